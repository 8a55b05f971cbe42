/*
 * Shows the result of a device activation, choosing the icon, status text and button label from
 * the boolean extra "isSuccess", which counts as false when absent. onCreate binds the views,
 * hides the back image and reads the flag before initView runs, since initView needs both
 * findSuccessTxt and isSuccess set. The bottom text acts as the visible button: it returns to the
 * common tools menu with FLAG_ACTIVITY_CLEAR_TOP and then finishes.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.commontools.MfrmCommonToolsActivity;
import com.umeng.analytics.MobclickAgent;

public class DeviceActivationSuccessController extends Activity implements View.OnClickListener {

    private TextView findSuccessTxt;

    private ImageView imgBack;

    private ImageView imgActivationStatus;
    private TextView txtActivationStatus;

    private boolean isSuccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_activation_success_view);
        findSuccessTxt = (TextView) findViewById(R.id.text_device_find_success);
        imgBack = (ImageView) findViewById(R.id.img_device_find_success_back);
        imgBack.setOnClickListener(this);
        findSuccessTxt.setOnClickListener(this);
        // The back image is hidden, so the bottom text is the only visible way out besides the
        // system back key.
        imgBack.setVisibility(View.GONE);
        // A missing extra gives false, so the failure view is shown unless the caller passed true.
        isSuccess = getIntent().getBooleanExtra("isSuccess",false);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics starts here and is ended in onPause, so the two calls must
        // stay paired.
        MobclickAgent.onPageStart("设备激活成功");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备激活成功");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_device_find_success_back:
                finish();
                break;
            case R.id.text_device_find_success:
                Intent intent  = new Intent(DeviceActivationSuccessController.this, MfrmCommonToolsActivity.class);
                // With CLEAR_TOP, if the tools menu is already in the task, every activity above
                // it is removed and that menu is brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void initView(){
        imgActivationStatus = (ImageView) findViewById(R.id.img_activation_status);
        txtActivationStatus = (TextView) findViewById(R.id.txt_activation_status);
        // For example, true gives the success drawable, the "already active" text and a confirm
        // label; false gives the failed drawable, the "active failed" text and a reconfigure
        // label.
        if (isSuccess){
            imgActivationStatus.setImageResource(R.drawable.reset_pwd_suc);
            txtActivationStatus.setText(getResources().getString(R.string.wifiipc_already_active));
            findSuccessTxt.setText(getResources().getString(R.string.local_setting_confirm));
        }else {
            imgActivationStatus.setImageResource(R.drawable.img_setting_failed);
            txtActivationStatus.setText(getResources().getString(R.string.wifiipc_active_failed));
            findSuccessTxt.setText(getResources().getString(R.string.wifiipc_re_config));
        }
    }
}
