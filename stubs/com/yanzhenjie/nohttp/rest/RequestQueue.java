/*
 * Replacement for the HTTP library's request queue (the library is not served): requests run on worker
 * threads; onStart, then onSucceed or onFailed, then onFinish reach the listener on the main thread.
 * A canceled request reports nothing more.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService workers;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new ArrayList<Request<?>>();

    public RequestQueue(int threads) {
        workers = Executors.newFixedThreadPool(threads);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (pending) {
            pending.add(request);
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                URLConnectionNetworkExecutor.Result result = NoHttp.getConfig().getNetworkExecutor().execute(request);
                T parsed = null;
                Exception exception = result.exception;
                if (exception == null) {
                    try {
                        parsed = request.parseResponse(result.body);
                    } catch (Exception e) {
                        exception = e;
                    }
                }
                final Response<T> response = new Response<T>(request, result.code, parsed, exception);
                deliver(request, new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                        synchronized (pending) {
                            pending.remove(request);
                        }
                    }
                });
            }
        });
    }

    private void deliver(final Request<?> request, final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    callback.run();
                }
            }
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (pending) {
            for (Request<?> request : new ArrayList<Request<?>>(pending)) {
                if (sign != null && sign.equals(request.getCancelSign())) {
                    request.cancel();
                    pending.remove(request);
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (pending) {
            for (Request<?> request : pending) {
                request.cancel();
            }
            pending.clear();
        }
    }

    public void stop() {
        cancelAll();
        workers.shutdown();
    }
}
