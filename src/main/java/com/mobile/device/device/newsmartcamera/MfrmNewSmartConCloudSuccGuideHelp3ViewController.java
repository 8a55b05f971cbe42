package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mobile.Eyenor.R;
import com.mobile.common.util.StatusBarUtil;

/**
 * Help page of the camera set-up flow (page 3): tips shown when the camera does not get online.
 * The title bar's back area closes it.
 */
public class MfrmNewSmartConCloudSuccGuideHelp3ViewController extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_smart_help3);
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        findViewById(R.id.rl_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title_back) {
            finish();
        }
    }
}
