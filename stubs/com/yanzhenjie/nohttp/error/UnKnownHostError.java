/* Replacement for the HTTP library's error type (the library is not served): the host name did not resolve. */
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }
}
