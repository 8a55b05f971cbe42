/*
 * Shows a menu of common device tools and opens a separate screen for each tapped row. The row
 * choices are a QR-code screen started with "fromType" 1, a Wi-Fi QR-code setup screen told it was
 * opened from here, and an automatic device search screen for activation. onCreateFunc inflates
 * the layout, binds the views and then attaches listeners, and this activity handles every click
 * itself in onClick. The back image sets a static flag on MainActivity and resumes the shared
 * video player before finishing.
 */
package com.mobile.mainframe.commontools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationAutoSearchController;
import com.mobile.mainframe.commontools.setting.WifiQRCodeController;
import com.mobile.mainframe.main.MainActivity;

/**
 * Acts as its own click listener, so every clickable view bound here is dispatched through the
 * switch in onClick by view id.
 */
public class MfrmCommonToolsActivity extends BaseController implements View.OnClickListener{

    private RelativeLayout rlTitle;
    private ImageView imgSelectBack;

    private RelativeLayout rlToolsDeviceFindpwd;
    private ImageView imgCommonToolsFindpwd;

    private RelativeLayout rlToolsDeviceWifi;
    private ImageView imgCommonToolsWifi;

    private RelativeLayout rlToolsDeviceActivation;
    private ImageView imgCommonToolsActive;

    /**
     * Reads no intent extras; the screen needs no input from its caller.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mfrm_common_tools);
        // initView must run before addLinister, because the listeners are set on the fields it
        // assigns; swapping the two would throw a NullPointerException on the first
        // setOnClickListener.
        initView();
        addLinister();
    }

    private void addLinister() {
        imgSelectBack.setOnClickListener(this);
        rlToolsDeviceWifi.setOnClickListener(this);
        rlToolsDeviceFindpwd.setOnClickListener(this);
        rlToolsDeviceActivation.setOnClickListener(this);
    }
    /**
     * Both notification callbacks are empty because this screen starts no device tasks and has no
     * replies to handle.
     */
    @Override
    public void MainNotifyFun ( int MainId, int SubId, String Msg, int len , Object object){}
    @Override
    public void MessageNotify(long businessID, String Param1, int Param2, int Param3) { }

    private void initView() {
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        imgSelectBack = (ImageView) findViewById(R.id.img_select_back);


        rlToolsDeviceFindpwd = (RelativeLayout) findViewById(R.id.rl_tools_device_findpwd);
        imgCommonToolsFindpwd = (ImageView) findViewById(R.id.img_common_tools_findpwd);

        rlToolsDeviceWifi = (RelativeLayout) findViewById(R.id.rl_tools_device_wifi);
        imgCommonToolsWifi = (ImageView) findViewById(R.id.img_common_tools_wifi);

        rlToolsDeviceActivation = (RelativeLayout) findViewById(R.id.rl_tools_device_activation);
        imgCommonToolsActive = (ImageView) findViewById(R.id.img_common_tools_active);


    }
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()){
            case R.id.img_select_back:
                // The flag is set before finishing so MainActivity can tell on return that the
                // user came back from this screen.
                MainActivity.isFromFindDevice = true;
                VideoPlayViewController.getInstance().onResumeEx();
                finish();
                break;
            case R.id.rl_tools_device_findpwd://找回密码
                bundle  = new Bundle();
                Intent FindPwdInfoIntent = new Intent(this,MfrmZxingQRCode.class);
                // The QR-code screen reads "fromType" from the bundle to learn which flow opened
                // it.
                bundle.putInt("fromType",1);
                FindPwdInfoIntent.putExtras(bundle);
                startActivity(FindPwdInfoIntent);
                break;
            case R.id.rl_tools_device_wifi://WiFi配置
                //使用WiFi配置相机 从常用工具进入
                Intent intent = new Intent(this, WifiQRCodeController.class);
                // The "from" extra tells the Wi-Fi setup screen that it was launched from the
                // common tools menu.
                intent.putExtra("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS);
                startActivity(intent);
                break;
            case R.id.rl_tools_device_activation://设备激活
                // The bundle is created empty, so the search screen is started without extras.
                bundle  = new Bundle();
                Intent FindPwdActivityIntent = new Intent(this,MfrmDevActivationAutoSearchController.class);
                FindPwdActivityIntent.putExtras(bundle);
                startActivity(FindPwdActivityIntent);
                break;
        }
    }
}
