/*
 * Static help screen for QR pairing. onCreate sets the layout and light status bar, looks up the
 * two buttons and then attaches listeners. The cancel icon and the complete button both just close
 * the activity, which returns to whichever screen started it.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.StatusBarUtil;

/**
 * 类功能描述：二维码帮助提示
 */

public class MfrmSmartQRCodeHelp extends Activity {
    private ImageView cancleImg;                //退出
    private TextView completeBtn;               //完成


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_qrcode_help);
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }

        // The views must be looked up before addListener uses them, so this order matters.
        initVaraible();
        addListener();
    }

    /**
     * 添加监听
     */
    private void addListener() {
        // Each button gets its own MyClick instance; the handler reads only the view id, so one
        // shared instance would behave the same.
        cancleImg.setOnClickListener(new MyClick());
        completeBtn.setOnClickListener(new MyClick());
    }

    /**
     * 初始化变量
     */
    private void initVaraible() {
        cancleImg = (ImageView) findViewById(R.id.cancelImgBtn);
        completeBtn = (TextView) findViewById(R.id.completeBtn);
    }

    /**
     * 内部类
     */
    public class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancelImgBtn:
                    finish();
                    break;
                case R.id.completeBtn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
