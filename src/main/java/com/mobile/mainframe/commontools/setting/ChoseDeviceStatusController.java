/*
 * Screen that reads the Wi-Fi details passed in its intent and lets the user go back, move on to
 * the common-tools screen, or start adding a device. Its view reports taps through the
 * WifiChoseDeleget callbacks, and the WifiDialog reports its two buttons through
 * WifiDialogDeleget. Adding depends on the phone's current Wi-Fi name: when no usable name is
 * known, or it is the access point named in strAPSSID, the dialog asks the user to change network
 * and can open the system Wi-Fi settings. The isWifiSetting flag is set before that settings
 * screen opens and cleared in onResume, and onWindowFocusChanged reads it to decide which focus
 * losses to ignore.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.commontools.MfrmCommonToolsActivity;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.WifiDialog;
import com.mobile.mainframe.commontools.util.WifiSupportUtil;

/**
 * Description: 检测设备错误
 **/
public class ChoseDeviceStatusController extends BaseController implements WifiSettingDeleget.WifiChoseDeleget, WifiSettingDeleget.WifiDialogDeleget {

    /**页面相关View*/
    private ChoseDeviceStatusView mConnectViewWifi;

    /**
     * Built once in onCreateFunc; onWindowFocusChanged calls isShowing on it without a null check,
     * so it must exist before the window can lose focus.
     */
    private WifiDialog diaWifi;

    /**接收父页面数据*/
    private WLANInfo wlanInfo;
    /**
     * Filled from intent extras; strAPSSID is the name that onClickAdd compares with the phone's
     * current Wi-Fi.
     */
    private String factoryID, strAPSSID;
    /**Set while the system Wi-Fi settings this screen opened are in front*/
    private boolean isWifiSetting = false;

    @Override
    protected void getBundleData() {
        // A missing extra leaves its field null; in onClickAdd, equals(null) is then false, so
        // only the null and unknown-name checks apply.
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        factoryID = getIntent().getStringExtra("factoryID");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
    }

    /**
     * 初始化弹窗*/
    private void initDialog() {
        diaWifi = new WifiDialog(this, R.style.dialog);
        WindowManager.LayoutParams p = diaWifi.getWindow().getAttributes();
        // The dialog gets a fixed size of 303 by 218 dp, converted to pixels for the screen
        // density.
        p.width = DensityUtil.dip2px(this, 303);
        p.height = DensityUtil.dip2px(this, 218);
        diaWifi.getWindow().setAttributes(p);
        diaWifi.setValue(R.string.wifiipc_connect_wifi_first, R.string.wifiipc_connect_wifi_tip);
        diaWifi.setCancleValue(R.string.wifiipc_cancel);
        diaWifi.setDeleget(this);
        // This type is the value passed back to onClickCancle and onClickPost, and both ignore it.
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_chose_device_status);
        // The window is tinted with the add-device background colour only when StatusBarLightMode
        // returns a nonzero value; zero leaves the window unchanged.
        int ret = StatusBarUtil.StatusBarLightMode(this);
        if (ret == 0) {
        } else {
            StatusBarUtil.initWindows(this,getResources().getColor(R.color.add_device_bg));
        }
        initView();
        // The view and the dialog both exist before any tap can reach onClickAdd.
        initDialog();
    }

    private void initView() {
        mConnectViewWifi = findViewById(R.id.wifi_connect_view);
        mConnectViewWifi.setDeleget(this);
    }

    /**
     * 返回*/
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 下一步*/
    @Override
    public void onClickNext() {
        String ssidName = WifiSupportUtil.getWIFIName(this);
        // Opens the common-tools screen and finishes this one, so pressing back there does not
        // return here.
        Intent intent1 = new Intent(this, MfrmCommonToolsActivity.class);
        startActivity(intent1);
        finish();
    }

    /**
     * 前往添加*/
    @Override
    public void onClickAdd() {
        String serNetName = WifiSupportUtil.getWIFIName(this);
        // A null name, the platform's "<unknown ssid>" placeholder, or the device's own AP name
        // each opens the dialog; any other name leaves the tap with no effect here.
        if (serNetName == null || serNetName.equals(strAPSSID) || serNetName.equals("<unknown ssid>")) {
            if (diaWifi != null) {
                diaWifi.show();
            }
        }
    }

    @Override
    public void MainNotifyFun(int action, int paramInt1, String paramString, int paramInt2, Object paramObject) {

    }

    @Override
    public void MessageNotify(long recvProcCode, String recvDevId, int recvResult, int recvCmd) {

    }

    /**
     * 取消wifi连接弹窗*/
    @Override
    public void onClickCancle(int type) {
        if (diaWifi != null) {
            diaWifi.dismiss();
        }
    }

    @Override
    public void onClickPost(int type) {
        if (diaWifi != null) {
            diaWifi.dismiss();
        }

        // The dialog is dismissed first, so it is no longer showing when focus moves to the
        // settings screen.
        onClickChangeWifi();
    }

    /**
     * 前往设置*/
    public void onClickChangeWifi() {
        // Set before startActivity, so the focus loss caused by the settings screen does not start
        // HideActivity.
        isWifiSetting = true;
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once this screen is in front again, later focus losses are handled by
        // onWindowFocusChanged as usual.
        isWifiSetting = false;
    }

    /**
     * Covers a window that takes the focus, but not this screen's own dialog, the Wi-Fi settings
     * it opened, or the screen it moves on to.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isFinishing is true after finish() in onClickBack and onClickNext, so leaving by either
        // path starts nothing.
        if (!hasFocus && !diaWifi.isShowing() && !isWifiSetting && !isFinishing()) {
            Intent intent = new Intent(this,HideActivity.class);
            startActivity(intent);
            Log.e("tag", "onWindowFocusChanged: 拦截弹窗" );
        }
    }
}
