/*
 * Hosts the Wi-Fi selection step of the smart camera setup, with the layout's
 * MfrmNewSmartWIFISelectView drawing the UI and calling back through its delegate interface. The
 * delegate methods load and store credentials per network through BusinessController, and they
 * keep the chosen name, password and save flag in the shared wlanInfo object. When the user
 * continues while on Wi-Fi and the view's check passes, nextStep packs wlanInfo, a random MAC
 * string and the "from" origin flag into extras for the QR code screen. Exits go back to
 * MainActivity through activitySkipToMain, and onDestroy stops the view's timer and handler.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.RandomMacAddress;
import com.mobile.common.util.T;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmNewSmartWIFISelectController extends Activity implements MfrmNewSmartWIFISelectView.MfrmNewSmartWIFISelectDelegate
{

    private MfrmNewSmartWIFISelectView mfrmNewSmartWIFISelectView;
    private String TAG = "MfrmSmartWIFISelectGuideController";
    /**
     * Result code that onActivityResult accepts for a picked network name; other codes are
     * ignored.
     */
    private static final int ResultCode = 0;

    private String wlanPassword;
    private String wifiSSID;
    private WLANInfo wlanInfo;
    /**
     * Origin flag from the "from" extra; it is forwarded to the QR code screen and decides the
     * MainActivity switch value on exit.
     */
    private int fromTag;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_wifiselect_controller);
        getBundleData();
        mfrmNewSmartWIFISelectView = (MfrmNewSmartWIFISelectView) findViewById(R.id.newwifiselectguide);
        mfrmNewSmartWIFISelectView.setDelegate(this);
        // Until this line runs, getWifiInfo returns null, because it returns this field.
        wlanInfo = new WLANInfo();
    }
    private void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            L.e(TAG, "bundle == null");
        } else {
            // A missing "from" key yields 0.
            fromTag = bundle.getInt("from");
        }
    }

    @Override
    public void onClickBack(boolean isShowDialog)
    {

        // false leaves at once; true asks for confirmation first and leaves only from the dialog's
        // close listener.
        if(!isShowDialog) {
            activitySkipToMain(fromTag);
        } else {
            CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
            commonDialog.show();
            commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
            commonDialog.isShowTitleInfo(false);
            commonDialog.setTitleSize(15);
            commonDialog.setListener(new CommomDialog.OnCloseListener()
            {
                @Override
                public void onClick(Dialog dialog)
                {
                    dialog.dismiss();
                    activitySkipToMain(fromTag);
                }
            });

        }
    }

    @Override
    public void saveWifiInfo(String account, String password, Boolean isSavePassword)
    {

        // wlanInfo always keeps the entered password, even when the user chose not to save it;
        // only the stored copy drops it.
        wlanInfo.setWLAN_userName(account);
        wlanInfo.setWLAN_password(password);
        wlanInfo.setSaveSuccessful(isSavePassword);
        int result;
        if(isSavePassword) {
            result = BusinessController.getInstance().setWiFiInfo(account, password, isSavePassword);
            if (result != 0){
                L.d(TAG, "saveWifiInfo Fail");
            }
        } else {
            // When saving is declined, an empty password is stored together with the flag, so a
            // later getWifiInfo returns an empty password.
            result = BusinessController.getInstance().setWiFiInfo(account, "", isSavePassword);
            if (result != 0){
                L.d(TAG, "saveWifiInfo Fail");
            }
        }


    }

    @Override
    public WLANInfo getWifiInfo(String WIFIName)
    {
        boolean isSave = true;
        // For example, {"password":"abc","issave":1} sets password "abc" and saved true, and an
        // issave of 0 sets saved false. An empty result, or JSON lacking either key, leaves
        // wlanInfo unchanged because the exception is only printed.
        String informationJson = BusinessController.getInstance().getWiFiInfo(WIFIName);
        if(!TextUtils.isEmpty(informationJson)) {
            JSONObject jsObject;
            try {
                jsObject = new JSONObject(informationJson);
                String password = jsObject.getString("password");
                int save = jsObject.getInt("issave");
                if(save == 1) {
                   isSave = true;
                } else {
                    isSave = false;
                }
                if(wlanInfo != null) {
                    wlanInfo.setWLAN_password(password);
                    wlanInfo.setSaveSuccessful(isSave);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Returns the shared field itself, so callers that change the result also change the state
        // that nextStep sends on.
        return wlanInfo;
    }

    private void activitySkipToMain(int fromTag) {
        Intent intent = new Intent(this, MainActivity.class);
        if (fromTag == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



    //点击下一步
    @Override
    public void onClickNextStep()
    {
        // Both the view's wifiName() check and an active Wi-Fi connection are required; otherwise
        // only a help message is shown.
        if (mfrmNewSmartWIFISelectView.wifiName() && NetUtils.isWifi(getApplicationContext())) {
            if (wlanInfo == null) {
                L.e(TAG,"wlanInfo == null");
            } else {
                // A null or empty password does not block the step; the user confirms in a dialog
                // and continues without one.
                if(wlanInfo.getWLAN_password() != null && !"".equals(wlanInfo.getWLAN_password())) {
                    nextStep();
                } else {
                    CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
                    commonDialog.show();
                    commonDialog.setTitle(getResources().getString(R.string.new_smart_search_dev_without_pwd));
                    commonDialog.isShowTitleInfo(false);
                    commonDialog.setTitleSize(15);
                    commonDialog.setListener(new CommomDialog.OnCloseListener()
                    {
                        @Override
                        public void onClick(Dialog dialog)
                        {
                            dialog.dismiss();
                            nextStep();
                        }
                    });

                }

            }

        } else {
            T.showShort(this, R.string.smart_camera_select_wifi_help);
        }
    }

    private void nextStep() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Keys read by the QR code screen. searchType is fixed at 1 and barCode at an empty string
        // in this flow.
        bundle.putString("wlanUser",wlanInfo.getWLAN_userName());
        bundle.putString("wlanPassword",wlanInfo.getWLAN_password());
        bundle.putInt("searchType",1);
        String localMacAddress = getRandomMacAddress();
        bundle.putString("localMacAddress",localMacAddress);
        bundle.putInt("from",fromTag);
        bundle.putString("barCode","");
        intent.putExtras(bundle);
        intent.setClass(MfrmNewSmartWIFISelectController.this, MfrmNewSmartQRCodeController.class);
        startActivity(intent);
    }

    @Override
    public void onClickAccount(){
        // Opens the system Wi-Fi settings so the user can join a network there.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onClickWifiConfig()
    {
        Intent intent = new Intent();
        intent.setClass(this, MfrmNewSmartFailedHtmlInfo.class);
        // helpType 2 selects which help content MfrmNewSmartFailedHtmlInfo shows.
        intent.putExtra("helpType",2);
        startActivity(intent);
    }


    @Override protected void onResume()
    {
        super.onResume();

        mfrmNewSmartWIFISelectView.onResume();
        // The analytics page name here must match the one in onPause so that start and end pair
        // up.
        MobclickAgent.onPageStart("配置向导-WIFI连接");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-WIFI连接");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Results without extras are ignored, and of the rest only ResultCode is handled.
        if(data != null && data.getExtras() != null){
            Bundle bundle = data.getExtras();
            switch (resultCode){
                case ResultCode:

                    wifiSSID = bundle.getString("wifiName");
                    if(wifiSSID == null || "".equals(wifiSSID)){
                        L.e(TAG,"wifiSSID == null");
                    } else {

                        mfrmNewSmartWIFISelectView.setAccountEdtText(wifiSSID);
                        String currentWIFIName = mfrmNewSmartWIFISelectView.getConnectedSSID();

                        if(getWifiInfo(wifiSSID) == null && "".equals(wifiSSID)){
                            L.e(TAG,"getWifiInfo(wifiSSID) == null");
                        } else {
                            // When the picked network is not the connected one, the password is
                            // cleared first and then reloaded from storage. It stays empty if
                            // nothing is stored, and that empty value is what the password field
                            // receives.
                            if (!wifiSSID.equals(currentWIFIName)) {
                                wlanInfo.setWLAN_password("");
                                wlanPassword = getWifiInfo(wifiSSID).getWLAN_password();
                                mfrmNewSmartWIFISelectView.setPasswordEdt(wlanPassword);
                            }
                        }
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle;
        // Only the first back event is handled, and it always goes through the confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack(true);
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }

        return isHandle;
    }


    public String getRandomMacAddress(){
        // Formats the random MAC address with colon separators before it is sent to the QR code
        // screen.
        return RandomMacAddress.getMacAddrWithFormat(":");
    }


    @Override
    protected void onDestroy() {
        // The view's timer and handler are stopped before super.onDestroy so that they do not fire
        // on a destroyed activity.
        mfrmNewSmartWIFISelectView.cancelTimer();
        mfrmNewSmartWIFISelectView.cancelHandler();

        super.onDestroy();
    }
}
