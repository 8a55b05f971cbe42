/*
 * Activity shown after the user chooses to reset the device. On creation it shows a one-button
 * notice. It forwards the AP SSID, password and "from" extras to WifiStartSettingController when
 * the user continues. Going back depends on the needClose extra: when it is true, a non-cancelable
 * quit confirmation closes the shared WifiConnectDeviceController and finishes; when it is false,
 * WifiResetController is reopened with the same extras.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.AssOneBtnDialog;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;

public class WifiResetNextController extends BaseController implements WifiSettingDeleget.ViewBase{

    private WifiResetNextView mResetNextViewWifi;
    private String strAPSSID,strAPPwd;
    private AutoWifiDialog backDialog;
    /**
     * Read from the launching Intent; it defaults to false, which makes back return to the reset
     * step instead of asking to quit.
     */
    private boolean needClose = false;

    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        needClose = getIntent().getBooleanExtra("needClose", false);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_next_controller);
        int flag = StatusBarUtil.StatusBarLightMode(this);
        if (flag != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        // The confirmation dialog is built here, before the user can press back, so onClickBack
        // can show it when needClose is true.
        initBackdialog();
        // The notice has no action on OK and appears each time this activity is created.
        AssOneBtnDialog assOneBtnDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        },"", getResources().getString(R.string.wifiipc_rest_post), getString(R.string.wifi_set_has_rest));
        assOneBtnDialog.show();
    }

    private void initView() {
        mResetNextViewWifi = (WifiResetNextView)findViewById(R.id.wifi_reset_next_view);
        mResetNextViewWifi.setDeleget(this);
    }

    @Override
    public void onClickBack() {
        if(needClose){
            backDialog.show();
        }else {
            // The previous step was finished when this one opened, so it is started again, with
            // the extras passed on and "from" defaulting to -1.
            Intent intent = new Intent(this, WifiResetController.class);
            intent.putExtra("strAPSSID",strAPSSID);
            intent.putExtra("strAPPwd",strAPPwd);
            int from = getIntent().getIntExtra("from",-1);
            intent.putExtra("from",from);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onClickNext() {
        Intent intent = new Intent(this, WifiStartSettingController.class);
        intent.putExtra("strAPSSID",strAPSSID);
        intent.putExtra("strAPPwd",strAPPwd);
        int from = getIntent().getIntExtra("from",-1);
        intent.putExtra("from",from);
        startActivity(intent);
        finish();
    }
    private void initBackdialog(){
        // The dialog is created only once, but its title and listener are set again on every call.
        // Because it is non-cancelable, back and outside touches cannot dismiss it; only the
        // listener closes it.
        if(backDialog == null){
            backDialog = new AutoWifiDialog(this,R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener(){

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if(WifiConnectDeviceController.getInstance() != null){
                    WifiConnectDeviceController.getInstance().close();
                }
                finish();
            }
        });
    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled by onClickBack, so the choice between confirm and
        // return also applies to the hardware key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
