/*
 * Help screen controller: it applies the status bar styling, finds the WifiHelpView and registers
 * itself as its ViewBase callback, so tapping the back row closes the screen. The next callback
 * and the two notify callbacks have empty bodies.
 */
package com.mobile.mainframe.commontools.setting;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

/**
 * Description: 帮助列表页
 **/
public class WifiHelpController extends BaseController implements WifiSettingDeleget.ViewBase {

    /**页面相关View*/
    private WifiHelpView mHelpViewWifi;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_help_controller);
        // The window is tinted only when StatusBarLightMode returns a nonzero value.
        int ret = StatusBarUtil.StatusBarLightMode(this);
        if (ret == 0) {
        } else {
            StatusBarUtil.initWindows(this,getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    private void initView() {
        mHelpViewWifi = (WifiHelpView) findViewById(R.id.wifi_help_view);
        mHelpViewWifi.setDeleget(this);
    }

    @Override
    public void MainNotifyFun(int action, int paramInt1, String paramString, int paramInt2, Object paramObject) {

    }

    @Override
    public void MessageNotify(long recvProcCode, String recvDevId, int recvResult, int recvCmd) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * WifiHelpView only ever sends onClickBack, so this is not reached from that view.
     */
    @Override
    public void onClickNext() {

    }
}
