/*
 * Hands notifications over to the main thread. Each MessageNotify call wraps fd and buf in a
 * HandlerMessage and posts it to a Handler on the main looper. That handler then calls the
 * listener's MessageNotify, with buf's length as len and 0 as user; the caller's len and user are
 * not passed on. The listener can be replaced at any time, and cancelHandler drops pending
 * notifications.
 */
package com.mobile.device.device.smartcamera;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class ScrollBarView {
    private static final String TAG = "ScrollBarView";

    private static final int MESSAGE_CALLBACK = 1;

    private Handler handler = null;

    private MessageCallBackListener mListener = null;

    public interface MessageCallBackListener {
        void MessageNotify(long fd, String buf, int len, int user);
    }

    public ScrollBarView(MessageCallBackListener listener) {

        this.mListener = listener;
        // The main looper makes the listener run on the UI thread whichever thread calls
        // MessageNotify.
        handler = new MyHandler(Looper.getMainLooper());
    }

    /**
     * The int fd is widened to long, so this behaves exactly like the long overload.
     */
    void MessageNotify(final int fd, String buf, int len, int user) {
        if (handler == null) {
            Log.e(TAG, "handler == null");
            return;
        }
        Message msg = new Message();
        msg.what = MESSAGE_CALLBACK;
        HandlerMessage handlerMessage = new HandlerMessage();
        handlerMessage.fd = fd;
        handlerMessage.buf = buf;
        msg.obj = handlerMessage;
        // Posting is asynchronous: this returns before the listener runs.
        handler.sendMessage(msg);
    }

    void MessageNotify(final long fd, String buf, int len, int user) {
        if (handler == null) {
            Log.e(TAG, "handler == null");
            return;
        }
        Message msg = new Message();
        msg.what = MESSAGE_CALLBACK;
        HandlerMessage handlerMessage = new HandlerMessage();
        handlerMessage.fd = fd;
        handlerMessage.buf = buf;
        msg.obj = handlerMessage;
        handler.sendMessage(msg);
    }

    public void setOnRefreshListener(MessageCallBackListener listener) {
        // handleMessage reads mListener when it dispatches, so already queued messages go to the
        // new listener.
        this.mListener = listener;
    }

    public void cancelHandler(){
        // A null token removes every pending message, so queued notifications are never delivered.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CALLBACK:
                    HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
                    long fd = handlerMessage.fd;
                    String buf = handlerMessage.buf;
                    // A null buf or no listener drops the message silently. len is recomputed, for
                    // example "abc" gives 3.
                    if (buf != null && mListener != null) {
                        mListener.MessageNotify(fd, buf, buf.length(), 0);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private class HandlerMessage {
        long fd;
        String buf;
    }
}
