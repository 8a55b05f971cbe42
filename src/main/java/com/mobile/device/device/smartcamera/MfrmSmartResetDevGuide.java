/*
 * Reset-instructions screen for the smart camera. onCreate sets the layout and light status bar;
 * initVaraible then finds the views and colors part of each of two hint strings, and addlistener
 * wires the cancel icon. Both the cancel icon and the first Back key press just finish the
 * activity, returning to the screen that opened it.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.StatusBarUtil;

/**
 * 类功能描述：重置设备流程
 */

public class MfrmSmartResetDevGuide extends Activity implements View.OnClickListener {
    private ImageView cancelImgView;
    private TextView resetHintTxt;
    private TextView resetHint1Txt;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartdevice_reset_guide);
        int result= StatusBarUtil.StatusBarLightMode(this);
        if (result!=0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        initVaraible();
        addlistener();
    }

    private void initVaraible() {
        cancelImgView = (ImageView) findViewById(R.id.cancelImgBtn);
        resetHintTxt = (TextView) findViewById(R.id.txt_reset_hint);
        resetHint1Txt = (TextView) findViewById(R.id.txt_reset_hint1);

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.smart_camera_reset_hint));
        // Colors characters 21 through 36 of the reset hint (end offset 37 is exclusive). The
        // offsets count from the start of whichever translation is loaded, so the colored words
        // depend on the wording of that translation.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 21,37,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
        resetHintTxt.setText(spannableString);

        SpannableString spannableString1 = new SpannableString(getResources().getString(R.string.smart_camera_reset_hint1));
        // Same approach for the second hint: characters 8 through 13, with end offset 14
        // exclusive.
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 8,14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
        resetHint1Txt.setText(spannableString1);
    }

    /**
     * 监听事件
     */
    private void addlistener() {
        cancelImgView.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelImgBtn:
                finish();
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
