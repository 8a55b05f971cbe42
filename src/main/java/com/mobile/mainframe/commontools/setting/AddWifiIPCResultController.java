/*
 * Shows the result of adding a Wi-Fi camera and offers the next step. The animated extra selects
 * either failure, with a retry button and a reset link, or success, where the key icon is shown
 * unless isNormalPwd is set. Retry relaunches WifiConnectDeviceController with the saved network
 * and device extras, and the reset link closes any running WifiConnectDeviceController instance
 * and opens WifiResetController; on success the button just finishes. Back, whether from the key
 * or the top bar, asks for confirmation in a dialog, and confirming also closes that instance
 * before finishing.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;

public class AddWifiIPCResultController extends BaseController implements View.OnClickListener {

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private TextView mWifiResultTxtAdd;
    private ImageView mWifiResultImgAdd;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private String strAPSSID;
    private String strAPPwd;
    /**
     * Also false when the extra is missing, so the default view is the failure state.
     */
    private boolean animated = false;
    private AutoWifiDialog backDialog;
    private WLANInfo wlanInfo;
    private String factoryID;
    private int fromType;
    private ImageView mResultImgKey; //是否有无线密码的图标
    private TextView goToRest;
    private String strProductId;
    /**
     * Read only on success: true shows the success text and hides the key icon.
     */
    private boolean isNormalPwd = false;

    @Override
    protected void getBundleData() {
        animated = getIntent().getBooleanExtra("animated", false);
        factoryID = getIntent().getStringExtra("factoryID");
        // substring(2) needs factoryID to be present with at least two characters, or this line
        // throws; for example "AB1234" gives "1234".
        strProductId = factoryID.substring(2);
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        isNormalPwd=getIntent().getBooleanExtra("isNormalPwd",false);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifiipc_result_controller);
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        // initView reads animated and isNormalPwd, so the extras must already be loaded by the
        // time onCreateFunc runs.
        initView();
        initBackdialog();
    }

    private void initView() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        goToRest = (TextView) findViewById(R.id.txt_goto_rest);
        goToRest.setOnClickListener(this);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mWifiResultImgAdd = (ImageView) findViewById(R.id.add_wifi_result_img);
        mWifiResultTxtAdd = (TextView) findViewById(R.id.add_wifi_result_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mResultImgKey = (ImageView) findViewById(R.id.wifi_result_key_img);
        mWifiSettingNextLin.setOnClickListener(this);
        mTitleTxtWifi.setText(R.string.wifiipc_add_result);
        // On failure two strings are joined into one message and the reset link is shown; on
        // success the link is hidden.
        if (!animated) {
            mWifiResultImgAdd.setImageResource(R.mipmap.wifi_set_faild);
            mWifiResultTxtAdd.setText(getString(R.string.wifiipc_add_failed) + getString(R.string.wifiipc_check_wifi_tip));
            mSettingBottomTxtWifi.setText(R.string.wifiipc_re_check);
            mResultImgKey.setVisibility(View.GONE);
            goToRest.setVisibility(View.VISIBLE);
        } else {
            // When isNormalPwd is false the result text keeps whatever the layout set, and only
            // the key icon is shown.
            if (isNormalPwd) {
                mWifiResultTxtAdd.setText(getString(R.string.device_videoplay_favoritecolection_add_group_success));
                mResultImgKey.setVisibility(View.GONE);
            } else {
                mResultImgKey.setVisibility(View.VISIBLE);
            }
            goToRest.setVisibility(View.GONE);
        }
    }


    /**
     * Creates the dialog only on the first call, then resets its title and listener on each call;
     * its confirm action matches the one in onClickBack.
     */
    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(AddWifiIPCResultController.this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (WifiConnectDeviceController.getInstance()!=null) {
                    WifiConnectDeviceController.getInstance().close();
                }
                AddWifiIPCResultController.this.finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press opens a new confirmation dialog, and keys other than back go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            // 由确认对话框决定是否退出
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates and shows a new CommomDialog on each call before setting its title and listener.
     * Confirming dismisses it, closes the WifiConnectDeviceController instance returned by
     * getInstance if there is one, then finishes this screen.
     */
    public void onClickBack() {
        final CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commomDialog.isShowTitleInfo(false);
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (WifiConnectDeviceController.getInstance()!=null) {
                    WifiConnectDeviceController.getInstance().close();
                }
                AddWifiIPCResultController.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                onClickBack();
                break;
            case R.id.lin_wifi_setting_next:
                // On success the button only finishes; on failure it retries the connection with
                // animated set to true and check set to 1, then finishes this screen.
                if (animated) {
                    finish();
                } else {
                    Intent intent = new Intent(this, WifiConnectDeviceController.class);
                    intent.putExtra("animated", true);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("strAPPwd", strAPPwd);
                    intent.putExtra("factoryID", factoryID);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("from", fromType);
                    intent.putExtra("check", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.txt_goto_rest:
                // Closes any connection screen still returned by getInstance before moving to the
                // reset flow, the same as the confirm path of the back dialog.
                if (WifiConnectDeviceController.getInstance()!=null) {
                    WifiConnectDeviceController.getInstance().close();
                }
                Intent intent = new Intent(this, WifiResetController.class);
                intent.putExtra("animated", true);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("factoryID", factoryID);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("from", fromType);
                intent.putExtra("check", 1);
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
}
