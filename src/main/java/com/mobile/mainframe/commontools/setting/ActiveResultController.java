/*
 * Shows the outcome of a Wi-Fi setting attempt, with the animated extra choosing success or
 * failure text, image and button label. The extras read in getBundleData are carried forward when
 * the bottom button opens WifiResetNextController, with animated forced to false, and this screen
 * then finishes. Whenever the window loses focus while the screen is not finishing, it starts
 * HideActivity.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;

public class ActiveResultController extends BaseController implements View.OnClickListener {

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private TextView mResultTxtWifi;
    private ImageView mResultImgWifi;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private String strAPSSID;
    private String strAPPwd;
    private boolean animated;
    private AutoWifiDialog backDialog;
    private WLANInfo wlanInfo;
    private boolean updataPwdSuccess = false;//是否更新无线密码成功的标志
    /**
     * Becomes -1 when the from extra is absent, and is forwarded to the next screen unchanged.
     */
    private int fromType;
    private ImageView keyImg;

    /**
     * Extras that are missing fall back to null, false or -1; an animated value of false selects
     * the failure layout.
     */
    @Override
    protected void getBundleData() {
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        animated = getIntent().getBooleanExtra("animated", false);
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
        fromType = getIntent().getIntExtra("from", -1);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_result_controller);
        // The window colour is set only when StatusBarLightMode returns a nonzero result.
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        // initView has to come before initData, which writes to the views that initView finds.
        initView();
        initData();
    }

    private void initData() {
        // True gives success text and image with a done label, and false gives failure with a
        // retry label; the bottom button's action is the same in both cases.
        if (animated) {
            mResultTxtWifi.setText(R.string.wifiipc_config_success);
            mSettingBottomTxtWifi.setText(R.string.wifiipc_done);
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_success);
        } else {
            mResultTxtWifi.setText(R.string.wifi_setting_failt);
            mSettingBottomTxtWifi.setText(R.string.wifi_setting_rest);
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_faild);
        }
    }

    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(ActiveResultController.this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                ActiveResultController.this.finish();
            }
        });
    }



    /**
     * Only the back row and the next row get click handlers, and both are routed to onClick.
     */
    private void initView() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mResultImgWifi = (ImageView) findViewById(R.id.wifi_result_img);
        mResultTxtWifi = (TextView) findViewById(R.id.wifi_result_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                finish();
                break;
            case R.id.lin_wifi_setting_next:
                // Both outcomes lead here. animated is passed as false, and the finish() that
                // follows removes this result screen, so it is no longer on the back stack under
                // the next screen.
                Intent intent = new Intent(this, WifiResetNextController.class);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("animated", false);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("from", fromType);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void MainNotifyFun(int nResult, int nUserCBParam, String strErr, int nDataType, Object objData) {

    }

    @Override
    public void MessageNotify(long nUserCBParam, String strErr, int nResult, int nDataType) {

    }

    /**
     * This fires on every focus loss, system windows included, but not once this screen is
     * finishing for the next one, so HideActivity can be started many times.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && !isFinishing()) {
            Intent intent = new Intent(this, HideActivity.class);
            startActivity(intent);
            Log.e("tag", "onWindowFocusChanged: 拦截弹窗");
        }
    }
}
