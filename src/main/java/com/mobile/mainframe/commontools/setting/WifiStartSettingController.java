/*
 * Activity for the first smart-camera setup step; it hosts WifiStartSettingView and answers its
 * callbacks. On create it reads the AP SSID, the AP password and an update flag from the launching
 * intent, and copies the AP password to the clipboard. It also builds two WifiDialog prompts, one
 * for 5 GHz and one for no Wi-Fi; the view opens them through is5G and noWifi, and confirming
 * either one opens the system Wi-Fi settings. Each resume refreshes the view and, on API 23+, asks
 * for coarse location. When the view hands back a WLANInfo, it is forwarded with the intent extras
 * to WifiConnectDeviceController.
 */
package com.mobile.mainframe.commontools.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.WifiDialog;

/**
 * 智能相机设置第一步，配置SSID 和 PWD
 */
public class WifiStartSettingController extends BaseController implements
        WifiSettingDeleget.WifiSettingStartView, WifiSettingDeleget.WifiDialogDeleget {
    private WifiStartSettingView mStartSettingViewWifi;
    ClipboardManager manager;
    private String strAPSSID, strAPPwd;
    private WifiDialog diaWifi;

    /**
     * Carried unchanged from the incoming "updatepwd" extra to the next screen.
     */
    private boolean updataPwdSuccess = false;
    private WifiDialog diag5G;

    private final static int RC_LOCATION = 1;
    /**
     * Set only when the user refuses the location request, which stops onResume from asking again
     * during this activity's lifetime.
     */
    private boolean locationDenied = false;

    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_start_setting_controller);

        int result = StatusBarUtil.StatusBarLightMode(this);
        if(result != 0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));

        }

        manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        initView();
        initDialog();
        // Puts the AP password from the intent on the system clipboard as plain text.
        ClipData mClipData = ClipData.newPlainText("Label", strAPPwd);
        manager.setPrimaryClip(mClipData);
    }

    private void initDialog() {
        diag5G = new WifiDialog(this, R.style.dialog);
        diaWifi = new WifiDialog(this, R.style.dialog);

        // Both dialogs are given the same fixed size of 303 x 218 dp, converted to pixels for the
        // current screen density.
        WindowManager.LayoutParams layoutParams = diag5G.getWindow().getAttributes();
        layoutParams.width = DensityUtil.dip2px(this, 303);
        layoutParams.height = DensityUtil.dip2px(this, 218);
        diag5G.getWindow().setAttributes(layoutParams);


        WindowManager.LayoutParams diaWifiParams = diaWifi.getWindow().getAttributes();
        diaWifiParams.width = DensityUtil.dip2px(this, 303);
        diaWifiParams.height = DensityUtil.dip2px(this, 218);
        diaWifi.getWindow().setAttributes(diaWifiParams);

        diag5G.setValue(R.string.wifiipc_no_5G_tip, R.string.wifiipc_use_2_4G_tip);
        diaWifi.setValue(R.string.wifiipc_connect_wifi_first, R.string.wifiipc_connect_wifi_tip);
        diaWifi.setCancleValue(R.string.wifiipc_cancel);
        diag5G.setDeleget(this);
        diaWifi.setDeleget(this);
        // The type is passed back in onClickCancle and onClickPost, so one delegate can tell the
        // two dialogs apart.
        diag5G.setType(WifiDialog.DIALOG_TYPE_5G);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);
    }

    private void initView() {
        mStartSettingViewWifi = (WifiStartSettingView) findViewById(R.id.wifi_start_setting_view);
        mStartSettingViewWifi.setDeleget(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the view re-check the Wi-Fi state and restart its connection polling each time the
        // screen returns, for example after the system Wi-Fi settings.
        mStartSettingViewWifi.onResume();

        // This runs on every resume, so the request is made again each time until coarse location
        // is granted or the user denies it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !locationDenied) {
            getLocationToSetWifiConfig();
        }
    }

    /**
     * 定位权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void getLocationToSetWifiConfig() {
        String perms = Manifest.permission.ACCESS_COARSE_LOCATION;
        // The request is sent only while the permission is missing, so once it is granted later
        // resumes do nothing.
        if(ActivityCompat.checkSelfPermission(this,perms) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{perms},RC_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults){
        if (requestCode == RC_LOCATION) {

            // An empty result array leaves locationDenied false, so the next resume asks again.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                locationDenied = true;
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClickBack() {
        CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.isShowTitleInfo(false);
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }


    @Override
    public void onClickNext() {

    }

    @Override
    public void onClickChangeWifi() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onCliclHelp() {
        Intent intent = new Intent(WifiStartSettingController.this, WifiHelpController.class);
        startActivity(intent);
    }

    @Override
    public void noWifi() {
        // Called by the view when Wi-Fi is off or not connected; the null check covers a call made
        // before initDialog has run.
        if (diaWifi != null)
            diaWifi.show();
    }

    @Override
    public void is5G() {
        if (diag5G != null)
            diag5G.show();
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(long miSessionID, String strMsg, int nImgResult, int result) {

    }

    @Override
    public void onClickNext(WLANInfo wlanInfo) {
        // The WLANInfo from the view goes with the AP credentials and the flags this screen
        // received, so the next step has both networks.
        Intent intent = new Intent(WifiStartSettingController.this, WifiConnectDeviceController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        // Passes -1 when the launching intent had no "from" extra.
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        intent.putExtra("updatepwd", updataPwdSuccess);
        startActivity(intent);
        // Closes this step so that going back from the connect screen skips it.
        finish();
    }

    @Override
    public void onClickCancle(int type) {
        // Types other than the two dialog types are ignored.
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (diag5G != null)
                diag5G.dismiss();
        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (diaWifi != null)
                diaWifi.dismiss();
        }
    }

    @Override
    public void onClickPost(int type) {
        // Confirming either dialog closes it and sends the user to the system Wi-Fi settings to
        // pick another network.
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (diag5G != null)
                diag5G.dismiss();
            onClickChangeWifi();
        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (diaWifi != null) {
                diaWifi.dismiss();
            }
            onClickChangeWifi();
        }
    }

    /**
     * Back shows the quit confirmation and consumes the key event; other keys go to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
