/*
 * Runs the Wi-Fi selection step of a camera setup flow: it reads the launch extras, registers
 * itself as delegate of the MfrmSmartWIFISelectGuide view, and answers that view's callbacks. One
 * WLANInfo object holds the chosen network's name, password and save flag; saveWifiInfo,
 * getWifiInfo and onClickNextStep all read and change it, and saved records go through
 * BusinessController. The next step forwards these values with searchType, a random MAC, the from
 * tag and the bar code to an activity chosen by searchType. Back asks for confirmation and then
 * returns to MainActivity.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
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
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartWIFISelectGuideController extends Activity implements MfrmSmartWIFISelectGuide.MfrmSmartWIFISelectGuideDelegate {
    private String TAG = "MfrmSmartWIFISelectGuideController";
    
    private String wifiSSID;
    private WLANInfo wlanInfo;
    private String wlanPassword;
    private int fromTag;///< 从哪里启动该Activity
    /**
     * onActivityResult only handles results that carry this code.
     */
    private final static int ResultCode = 0;
    /**
     * Null when the extra is missing; onClickNextStep replaces it with "" before forwarding it.
     */
    private String barCode;     
    /**
     * Chooses the next screen: 0 leads to MfrmSmartConCloudSuccGuideController and 1 to
     * MfrmSmartQRCodeCreateController. It stays 0 when the extra or the whole bundle is missing.
     */
    private int searchType;     
    private MfrmSmartWIFISelectGuide   mfrmSmartWIFISelectGuide;
    
    private Timer timers;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the view has input
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Clear translucent status and navigation bars
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lets content draw behind the status and navigation bars while keeping the insets
            // stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Draw system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        
        
        setContentView(R.layout.activity_wifiselect_controller);
        // Runs before any callback, so fromTag, searchType and barCode are set by the time the
        // view calls back.
        getBundleData();
        mfrmSmartWIFISelectGuide = (MfrmSmartWIFISelectGuide)findViewById(R.id.wifiselectguide);
        // From here on the view calls onClickBack, onClickNextStep, onClickAccount, saveWifiInfo
        // and getWifiInfo on this activity.
        mfrmSmartWIFISelectGuide.setDelegate(this);
        // This single instance is reused and changed in place; getWifiInfo hands out this same
        // object.
        wlanInfo = new WLANInfo();
    }
    
    //获得上一页的传递值
    private void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        // With no extras, the fields keep their defaults: fromTag and searchType 0, barCode null.
        if (bundle == null) {
            L.e(TAG, "bundle == null"); 
        } else {
            fromTag = bundle.getInt("from");
            searchType = bundle.getInt("searchType");
            barCode = bundle.getString("barCode"); 
        }
    }
    
    //按下手机返回键
    @Override
    public void onClickBack() {
        // The dialog is shown first and then given its title and listener. Only the confirm action
        // leaves; it passes fromTag on to activitySkipToMain.
        CommomDialog commonDialog = new CommomDialog(MfrmSmartWIFISelectGuideController.this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(fromTag);
            }
        });
    }
    
    
    /**
    * @Description:保存WIFI信息
    * @param WIFIName
    */ 
    @Override
    public void saveWifiInfo(String WIFIName, String pwd, Boolean isSave) {
        // The shared wlanInfo is updated whatever the persistence result, so the next step still
        // uses these values if storing fails.
        wlanInfo.setWLAN_userName(WIFIName);
        wlanInfo.setWLAN_password(pwd);
        wlanInfo.setSaveSuccessful(isSave);
        // When not saving, an empty password is stored with the flag false, so no password is
        // kept. A nonzero result is only logged.
        if (isSave) {
            if (0 != BusinessController.getInstance().setWiFiInfo(WIFIName, pwd, isSave)) {
                L.d(TAG, "saveWifiInfo Fail");
            }
        } else {
            if (0 != BusinessController.getInstance().setWiFiInfo(WIFIName, "", isSave)) {
                L.d(TAG, "saveWifiInfo Fail");
            }
        }
        
    }
    
    
    /**
    * @Description:获取WIFI信息
    * @param WIFIName
    * @return
    */ 
    @Override
    public WLANInfo getWifiInfo(String WIFIName) {
        JSONObject jsObject;
        String password = "";
        boolean isSave = true;
        // The stored record is JSON with "password" and "issave", where 1 means saved. An empty
        // result or a parse error leaves the password empty and the saved flag at its earlier value.
        String wifiInfoStr = BusinessController.getInstance().getWiFiInfo(WIFIName);
        // Clearing first means a missing or unparsable record returns an empty password, not the
        // one from an earlier lookup.
        if (wlanInfo != null) {
            wlanInfo.setWLAN_password(password);
        }
        if (!TextUtils.isEmpty(wifiInfoStr)) {
            try {
                jsObject = new JSONObject(wifiInfoStr);
                password = jsObject.getString("password");
                // Example: {"password":"abc","issave":1} gives password "abc" and saved true. If
                // "issave" is missing, getInt throws before wlanInfo is updated, so the parsed
                // password is dropped as well.
                isSave = (jsObject.getInt("issave") == 1 ? true : false);
                if (wlanInfo != null) {
                    wlanInfo.setWLAN_password(password);
                    wlanInfo.setSaveSuccessful(isSave);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } 
        }
        
        // The shared object itself is returned, so callers see and cause later changes to it.
        return wlanInfo;
    }
    
    /**
     * 
    * @Description:Activity跳转到MainActivity
    * @param fromTag
     */ 
    private void activitySkipToMain(int fromTag){
        Intent intent = new Intent(MfrmSmartWIFISelectGuideController.this, MainActivity.class);
        // fromTag 1 sets the static flag to 1 and any other value sets it to 10, before
        // MainActivity is started.
        if(fromTag == 1){
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        }else{
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        startActivity(intent);
        // Finishing removes this screen, so going back from MainActivity does not return here.
        finish();
    }

    /**
    * @Description:点击下一步
     */ 
    @Override
    public void onClickNextStep() {
        // Both conditions are needed: the view's wifiName() check and an active Wi-Fi connection.
        // Otherwise the user gets a help toast and stays here.
        if ((mfrmSmartWIFISelectGuide.wifiName() )&& NetUtils.isWifi(getApplicationContext())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (wlanInfo == null) {
                L.e(TAG, "wlanInfo == null");
            } else {
                bundle.putString("wlanUser", wlanInfo.getWLAN_userName());
                bundle.putString("wlanPassword", wlanInfo.getWLAN_password());
                bundle.putInt("searchType", searchType);
                // A new random colon-separated MAC is made on every press instead of reading the
                // device's own address.
                bundle.putString("localMacAddress", getRandomMacAddress()); 
                bundle.putInt("from", fromTag);
                
                if (barCode == null) {
                    barCode = "";
                }
                bundle.putString("barCode", barCode); 
                intent.putExtras(bundle);
                if (searchType == 0) {
                    intent.setClass(MfrmSmartWIFISelectGuideController.this, MfrmSmartConCloudSuccGuideController.class);
                } else if (searchType == 1){
                    intent.setClass(MfrmSmartWIFISelectGuideController.this, MfrmSmartQRCodeCreateController.class);
                }
                startActivity(intent);
                // Closing this step means back from the next screen does not come back to Wi-Fi
                // selection.
                finish();
            }
        } else {
            T.showShort(MfrmSmartWIFISelectGuideController.this, R.string.smart_camera_select_wifi_help);
        }
        
    }
    
    
    /**
    * @Description:跳转到系统设置里面选择WIFI
     */ 
    @Override
    public void onClickAccount() {
        // Opens the system Wi-Fi settings with a plain startActivity, so no result comes back to
        // onActivityResult.
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the view refresh its state, such as the connected network, after the user returns
        // from settings.
        mfrmSmartWIFISelectGuide.onResume();
        // The page name must match the one in onPause so the analytics library pairs start and
        // end.
        MobclickAgent.onPageStart("配置向导-WIFI连接");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-WIFI连接");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!= null && data.getExtras() != null && !"".equals(data.getExtras())){
            Bundle bundle = data.getExtras();

                switch (resultCode) {
                    case ResultCode:
                        //wifi连接名称
                        wifiSSID = bundle.getString("wifiName");
                        if(wifiSSID == null || "".equals(wifiSSID)){
                            L.e(TAG, "wifiSSID == null");
                        } else {
                            // The returned network name always fills the account field; the
                            // password is handled separately below.
                            mfrmSmartWIFISelectGuide.setAccountEdtText(wifiSSID);
                            
                            String currentWIFIName = mfrmSmartWIFISelectGuide.getConnectedSSID();
                            if((getWifiInfo(wifiSSID) == null)&&("".equals(wifiSSID)))
                            {
                                L.e(TAG, "getWifiInfo(wifiSSID) == null");
                            }else if (!wifiSSID.equals(currentWIFIName)){
                                wlanPassword = getWifiInfo(wifiSSID).getWLAN_password();
                                
                                mfrmSmartWIFISelectGuide.setPasswordEdt(wlanPassword);
                            } 
                        }

                        break;
                    default:
                        break;
                }

            
        }
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first key-down event of a back press triggers the dialog, so holding the key
        // does not stack dialogs. Back never closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
    
    
    
    
    public String getLocalMacAddress() {
        // Reads the MAC reported by WifiManager for the current connection.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
    
    public String getRandomMacAddress() {
        return RandomMacAddress.getMacAddrWithFormat(":");
    }
    
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer if one exists, then lets the view release its resources.
        if(timers != null){
            timers.cancel();
            timers = null;
        } 
        mfrmSmartWIFISelectGuide.onDestroyView();
    }

}
