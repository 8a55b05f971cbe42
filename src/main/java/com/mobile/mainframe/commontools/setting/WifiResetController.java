/*
 * Activity for the device-reset instruction step. It reads the AP SSID and password from the
 * launching Intent and hands them, along with the "from" extra, to the screen chosen next:
 * WifiResetNextController for the reset path or WifiStartSettingController to continue setup. The
 * back button and the hardware back key both open a quit confirmation that closes the shared
 * WifiConnectDeviceController instance before finishing.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

public class WifiResetController extends BaseController implements WifiSettingDeleget.WifiRestView {

    private WifiResetView mResetViewWifi;
    private String strAPSSID,strAPPwd;

    @Override
    protected void getBundleData() {
        // These values are only carried through to the next screen; getStringExtra returns null
        // when an extra is missing.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_controller);
        int flag = StatusBarUtil.StatusBarLightMode(this);
        // The status bar is tinted only when StatusBarUtil reports a non-zero mode.
        if (flag != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    private void initView() {
        mResetViewWifi = (WifiResetView)findViewById(R.id.wifi_reset_view);
        mResetViewWifi.setDeleget(this);
    }

    @Override
    public void onClickBack() {
        CommomDialog backDialog = new CommomDialog(this,R.style.dialog);
        backDialog.show();
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new CommomDialog.OnCloseListener(){

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // The shared controller is closed only if one exists, and this activity finishes
                // either way.
                if(WifiConnectDeviceController.getInstance() != null){
                    WifiConnectDeviceController.getInstance().close();
                }
                finish();
            }
        });
    }

    @Override
    public void onClickRest() {
        Intent intent = new Intent(this,WifiResetNextController.class);
        intent.putExtra("strAPPwd",strAPPwd);
        intent.putExtra("strAPSSID",strAPSSID);
        // A missing "from" extra is passed on as -1. Finishing afterwards keeps this step off the
        // back stack.
        int from = getIntent().getIntExtra("from",-1);
        intent.putExtra("from",from);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickNext() {
        Intent intent = new Intent(this,WifiStartSettingController.class);
        intent.putExtra("strAPPwd",strAPPwd);
        intent.putExtra("strAPSSID",strAPSSID);
        int from = getIntent().getIntExtra("from",-1);
        intent.putExtra("from",from);
        startActivity(intent);
        finish();
    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the default finish, so leaving goes through the same
        // confirmation as the on-screen back button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
