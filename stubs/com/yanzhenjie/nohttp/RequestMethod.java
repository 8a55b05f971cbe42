/* Replacement for the HTTP library's request methods (the library is not served). */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD
}
