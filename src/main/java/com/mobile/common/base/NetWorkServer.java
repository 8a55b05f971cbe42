package com.mobile.common.base;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * The app's one queue of web requests. Requests are told apart by their what code in the
 * listener's callbacks and can be cancelled together by their cancel sign.
 */
public class NetWorkServer {

    private static NetWorkServer instance;

    private final RequestQueue requestQueue;

    private NetWorkServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public static synchronized NetWorkServer getInstance() {
        if (instance == null) {
            instance = new NetWorkServer();
        }
        return instance;
    }

    /**
     * Queues the request; the listener is called back on the main thread with what.
     */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        requestQueue.add(what, request, listener);
    }

    /**
     * Cancels every queued or running request whose cancel sign is sign.
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }
}
