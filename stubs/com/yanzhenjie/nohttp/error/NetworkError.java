/* Replacement for the HTTP library's error type (the library is not served): the server could not be reached. */
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
