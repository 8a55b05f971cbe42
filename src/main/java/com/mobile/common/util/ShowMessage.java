package com.mobile.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small error note shown under an input field: showMessage(field) opens it there, then
 * setMessageText puts the text in. It closes by itself after SHOW_TIME_MS or on a touch outside.
 */
public class ShowMessage {

    private static final long SHOW_TIME_MS = 3000;
    private static final int PADDING_DP = 6;

    private final Context context;
    private final TextView messageText;
    private final PopupWindow popupWindow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ShowMessage(Context context) {
        this.context = context;
        messageText = new TextView(context);
        int padding = DensityUtil.dip2px(context, PADDING_DP);
        messageText.setPadding(padding, padding, padding, padding);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(13);
        messageText.setBackgroundColor(Color.rgb(0xD3, 0x2F, 0x2F));
        popupWindow = new PopupWindow(messageText, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
    }

    /**
     * Opens the note under the anchor (an input field) and restarts its timer.
     */
    public void showMessage(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        handler.removeCallbacks(dismissTask);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(anchor);
        handler.postDelayed(dismissTask, SHOW_TIME_MS);
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }

    private void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
