/*
 * Shows the first step of the smart-camera add flow and routes the user onward. onCreate reads
 * "from" and "barCode" from the launching intent and registers itself as the guide view's
 * delegate. That view's callbacks start the Wi-Fi selection screen with searchType 0 (standard,
 * carrying barCode) or 1 (QR code, without barCode), and this screen finishes either way. Back,
 * from the on-screen button or the hardware key, asks for confirmation before returning to
 * MainActivity.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;

/**
 * 类功能描述：启动添加流程流程控制
 */

public class MfrmSmartDevBootGuideController extends Activity implements MfrmSmartDevBootGuide.MfrmSmartDevBootDelegate {

    private MfrmSmartDevBootGuide smartDevice;

    /**
     * Source marker that defaults to 0 when the extra is absent. It is forwarded unchanged to the
     * next screen; only activitySkipToMain reads it here, and it only tells 1 apart from
     * everything else.
     */
    private int from;
    private String barCode; // 设备的二维码信息（扫描二维码时）的barCode

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_smartdevice_controller);

        int result= StatusBarUtil.StatusBarLightMode(this);
        if (result!=0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }

        from = getIntent().getIntExtra("from", 0);
        barCode = getIntent().getStringExtra("barCode");

        smartDevice = (MfrmSmartDevBootGuide) findViewById(R.id.smartDeviceMfrm);
        smartDevice.setDelegate(this);

    }

    @Override
    public void onClickStandardMode() {
        /* 标准模式 */
        Intent intent = new Intent(this, MfrmSmartWIFISelectGuideController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("barCode", barCode);
        bundle.putInt("searchType", 0);

        intent.putExtras(bundle);
        startActivity(intent);
        // finish removes this guide from the back stack, so backing out of the next screen won't
        // land here again.
        finish();
    }

    @Override
    public void onClickQRCode() {
        /* 二维码模式 */
        Intent intent = new Intent(this, MfrmSmartWIFISelectGuideController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putInt("searchType", 1);

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickBack() {
        /* 退出 */
        CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(from);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event (repeat count 0) is handled, and it goes through the same
        // confirmation dialog as the on-screen button; held-key repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void activitySkipToMain(int from) {
        Intent intent = new Intent(this, MainActivity.class);
        // SWITCH_FROM_TO_VIDEOPLAY is set on MainActivity before it starts: 1 when from is 1,
        // otherwise 10, so the default from of 0 gives 10.
        if (from == 1)
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        else
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        startActivity(intent);
        finish();
    }
}
