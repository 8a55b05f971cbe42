/* Replacement for the HTTP library's error type (the library is not served): connecting or reading timed out. */
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
