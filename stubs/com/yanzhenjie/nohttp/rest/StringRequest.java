/* Replacement for the HTTP library's text request (the library is not served): the answer's body as UTF-8 text. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(byte[] body) throws Exception {
        return body == null ? "" : new String(body, "UTF-8");
    }
}
