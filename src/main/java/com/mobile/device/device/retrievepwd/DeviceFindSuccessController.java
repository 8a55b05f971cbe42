/*
 * Shows the screen that confirms the retrieval code was sent; tapping the success text or the back
 * image just finishes it. Page start and end, plus resume and pause, are reported to the analytics
 * agent under the same page name. onDestroy cancels network requests tagged with cancelObject.
 */
package com.mobile.device.device.retrievepwd;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.NetWorkServer;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description 验证码发送成功 界面
 */

public class DeviceFindSuccessController extends  Activity implements View.OnClickListener {

    /**
     * Static, so every instance shares one cancel sign.
     */
    private static Object cancelObject = new Object();
    private ImageView imgBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_find_success_view);
        TextView findSuccessTxt = (TextView) findViewById(R.id.text_device_find_success);
        imgBack = (ImageView) findViewById(R.id.img_device_find_success_back);
        findSuccessTxt.setOnClickListener(this);
        imgBack.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("验证码发送成功");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one started in onResume so the page time pairs up.
        MobclickAgent.onPageEnd("验证码发送成功");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    /**
     * @Title onClick()
     * @Description 点击事件监听回调
     * @return void
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same finish call.
            case R.id.text_device_find_success:
            case R.id.img_device_find_success_back:
                finish();
                break;
        }
    }
}
