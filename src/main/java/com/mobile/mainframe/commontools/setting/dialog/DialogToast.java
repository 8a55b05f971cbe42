/*
 * Shows a centered toast-like message or a loading view that can close itself after a delay. The
 * class extends Dialog, but all showing and hiding goes through its inner Dialog mDialog.
 * showToast shows mDialog and starts a thread that sleeps for mShowTime ms and then posts a
 * message to handler, which dismisses mDialog on the handler's thread. Call showTimeAndMessage
 * before showToast. Otherwise mShowTime is 0 and the dialog closes almost at once.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;

public class DialogToast extends Dialog implements Runnable {
    private static final int SUCCESS = 0;
    private LinearLayout ll_toast;
    private TextView tv_toast;
    private Context mContext;
    private Dialog mDialog;
    private int mShowTime;
    /**
     * Handler(Callback) binds to the Looper of the thread that builds this object, so a
     * DialogToast must be constructed on a thread that has a Looper, normally the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    mDialog.dismiss();
                    break;
            }
            return false;
        }
    }) {
    };

    public DialogToast(Context context) {
        super(context, R.style.ToastDialog);
        mContext = context;
        mDialog = new Dialog(mContext, R.style.ToastDialog);
        // Back presses cannot close the inner dialog, so only the timer or dismiss closes it.
        mDialog.setCancelable(false);
        initView();
        initViews();
        initData();
    }

    /**
     * It runs after setContentView and places the window in the center, sized to its content.
     */
    private void initData() {
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams winLayoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        winLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        winLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(winLayoutParams);
    }

    private void initView() {
        mDialog.setContentView(R.layout.dialog_toast);
    }

    private void initViews() {
        ll_toast = mDialog.findViewById(R.id.ll_toast);
        tv_toast = mDialog.findViewById(R.id.tv_toast);
    }


    /**
     * Example: showTimeAndMessage("Saved", 2000) followed by showToast keeps the message up for
     * about two seconds.
     */
    public void showTimeAndMessage(CharSequence text, int time) {
        ll_toast.setVisibility(View.VISIBLE);
        mShowTime = time;
        tv_toast.setText(text);
    }

    /**
     * Hides only the text row. showDialog then keeps the dialog up until dismiss is called.
     */
    public void showLoading() {
        ll_toast.setVisibility(View.GONE);
    }


    /**
     * Runs on the thread started by showToast. It sleeps mShowTime ms once and then posts a
     * dismiss request to the handler.
     */
    @Override
    public void run() {
        for (; ; ) {
            try {
                Thread.sleep(mShowTime);
                dialogCancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }


    public void showDialog() {
        mDialog.show();
    }

    @Override
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showToast() {
        mDialog.show();
        // Each call starts its own thread, so two calls post two dismiss messages.
        new Thread(this).start();
    }

    public void dialogCancel() {
        Message msg = Message.obtain();
        msg.what = SUCCESS;
        handler.sendMessage(msg);
    }
}
