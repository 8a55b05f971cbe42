/*
 * Runs the Wi-Fi step of camera setup. It waits for the phone to be on Wi-Fi, fills the name field
 * from the connected SSID, and fills the password from what the delegate has stored for that name.
 * onResume starts a Timer that checks the Wi-Fi state every TIMER ms, and the first connected or
 * connecting reading posts GETWLANINFOSUCCESS to MyHandler. MyHandler then resolves the name
 * through formatWifiName and checkCurrentWIFIName on the handler's thread. Taps go through the
 * onClick listener to the delegate, Next is accepted only after the poll has set isOpenwifi, and
 * onDestroyView stops the timer and drops pending messages.
 */
package com.mobile.device.device.smartcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.T;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 小天摄像机WiFi选择设置
 */

public class MfrmSmartWIFISelectGuide extends RelativeLayout {

    /**
     * Public so the owning screen can show or hide the progress indicator directly.
     */
    public CircleProgressBarView circleProgressBarView;

    private RelativeLayout smartWifiNextRl;
    private ImageView imgBack,passWordImgBtn;

    private ImageButton accountImgBtn, savePasswordImgBtn;
    private LinearLayout passwordShowLl, savePasswordLayout;
    private EditText passwordEdt;
    private ImageView cancelImg;
    private EditText accountEdt;
    /**
     * 是否显示密码
     */
    private boolean isShowPassword;
    /**
     * Whether the entered password should be saved; the save row toggles it, and the stored entry
     * for a recognized network overwrites it.
     */
    private boolean isSavePassword;
    private View view;
    private Context context;
    /**
     * account and password hold the values captured at the last accepted Next tap, while
     * WLAN_userName and WLAN_password hold the stored entry for the current network.
     */
    private String account, password, WLAN_userName, WLAN_password;
    private String currentWIFIName = null;
    /**
     * 用于轮询WIFI开启情况的定时器（每2秒查询一次）
     */
    private Timer timers;
    /**
     * 是否已经开启WIFI
     */
    private boolean isOpenwifi = false;
    private MfrmSmartWIFISelectGuideDelegate wifiSelectGuideDelegate;
    /**
     * What-codes for MyHandler; each sender builds a Message carrying one of these three values.
     */
    public static final int GETWLANINFOSUCCESS = 1;
    public static final int GETWLANINFOFAILED = 2;
    public static final int GETWIFIINFOFAILED = 3;
    /**
     * Poll period in milliseconds for the Wi-Fi state timer started in onResume.
     */
    public static final int TIMER = 2000;
    private WifiUtils localWifiUtils;
    private CommomDialog commonDialog;
    private List<ScanResult> list;
    public Handler handler;
    public ArrayList<WLANInfo> listWlanInfo;

    /**
     * Upper limit on the UTF-8 byte length of the network name that Next accepts; for example, 47
     * ASCII letters pass, while 16 three-byte characters make 48 bytes and are refused.
     */
    private final static int MAX_WIFI_SSID = 47;

    public MfrmSmartWIFISelectGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_wifiselect, this);
        initVaraible();
        addListener();
        // The handler is bound to the looper of the thread that builds this view, so messages sent
        // from the Timer thread run there, where the views may be changed.
        handler = new MyHandler();
        listWlanInfo = new ArrayList<>();

    }

    private void initVaraible() {
        smartWifiNextRl = (RelativeLayout) findViewById(R.id.rl_smart_next);
        accountImgBtn = (ImageButton) findViewById(R.id.accountImgBtn);
        savePasswordImgBtn = (ImageButton) findViewById(R.id.savePasswordImgBtn);
        accountEdt = (EditText) findViewById(R.id.accountEdtText);
        // The name field starts with the scanning text and cannot take focus, so it cannot be
        // typed in; a tap on it goes to onClickAccount instead.
        accountEdt.setText(R.string.WLAN_scanning);
        accountEdt.setFocusable(false);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        passwordShowLl = (LinearLayout) findViewById(R.id.ll_password_show);
        passWordImgBtn = (ImageView) findViewById(R.id.password_img_btn);
        savePasswordLayout = (LinearLayout) findViewById(R.id.savePasswordLayout);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        cancelImg = (ImageView)findViewById(R.id.cancelImg) ;
        cancelImg.setColorFilter(context.getResources().getColor(R.color.white));
    }

    private void addListener() {
        smartWifiNextRl.setOnClickListener(new onClick());
        accountImgBtn.setOnClickListener(new onClick());
        savePasswordImgBtn.setOnClickListener(new onClick());
        savePasswordLayout.setOnClickListener(new onClick());
        accountEdt.setOnClickListener(new onClick());
        passWordImgBtn.setOnClickListener(new onClick());
        passwordShowLl.setOnClickListener(new onClick());
        cancelImg.setOnClickListener(new onClick());
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a toast on every change while the text is 32 or more characters long; the
                // text itself is not shortened.
                if(s.toString().length() >=32)
                    T.showShort(context,R.string.smart_password_max_32);
            }
        });
    }

    //判断手机上已经连接的WIFI与小天连接的WIFI是否一致，一致返回true
    public boolean wifiName() {
        // account must already be set by an accepted Next tap; it is compared with the name after
        // formatWifiName strips the quotes, so Home matches a connected "\"Home\"".
        currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
        // 当前连接的路由器名称跟小天设备的路由器名称一致
        if (!TextUtils.isEmpty(currentWIFIName) && account.equals(currentWIFIName)) {
            return true;
        }

        return false;
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's thread. Success re-reads and resolves the connected SSID, and
            // the name-failed code resets both fields to the scanning state.
            if (msg.what == GETWLANINFOFAILED) {// 打开WIFI失败
                Toast.makeText(context,
                        R.string.WLAN_failed_to_open, Toast.LENGTH_LONG).show();
                circleProgressBarView.hideProgressBar();
            } else if (msg.what == GETWLANINFOSUCCESS) {// 成功连接WIFI
                localWifiUtils = new WifiUtils(context);
                currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
                checkCurrentWIFIName(currentWIFIName);
            } else if (msg.what == GETWIFIINFOFAILED) {//获取用户名失败
                accountEdt.setText(R.string.WLAN_scanning);
                passwordEdt.setText("");

            }
        }
    }

    private void checkCurrentWIFIName(String wifiName) {
        if (wifiName == null || "".equals(wifiName) || "unknow ssid".equals(wifiName)) {
            // A null, empty or "unknow ssid" name leaves the field on the scanning text and
            // returns before any stored password is loaded.
            accountEdt.setText(getResources().getString(R.string.WLAN_scanning));
            //判断手机系统版本 8.0以上需要打开位置服务才能获取到规范的WIFIName
            if (Build.VERSION.SDK_INT >= 26) {
                // A new dialog is shown only when none is on screen, so repeated empty results do
                // not stack dialogs; confirming opens the system location settings without
                // dismissing it.
                if (commonDialog == null || !commonDialog.isShowing()) {
                    commonDialog = new CommomDialog(context, R.style.dialog);
                    commonDialog.show();
                    commonDialog.setTitle(getResources().getString(R.string.get_wifi_name_open_location_service));
                    commonDialog.isShowTitleInfo(false);
                    commonDialog.setTitleSize(18);
                    commonDialog.setTitleThickening();
                    commonDialog.setListener(new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(final Dialog dialog) {
                            //打开位置服务
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            return;
        }
        accountEdt.setText(wifiName);
        // getWifiInfo is called once for the check and again for each field. When it returns null
        // nothing else changes, and the password field keeps its current text.
        if (wifiSelectGuideDelegate.getWifiInfo(wifiName) != null) {
            WLAN_userName = wifiSelectGuideDelegate.getWifiInfo(wifiName).getWLAN_userName();
            WLAN_password = wifiSelectGuideDelegate.getWifiInfo(wifiName).getWLAN_password();
            isSavePassword = wifiSelectGuideDelegate.getWifiInfo(wifiName).isSaveSuccessful();
            // The save icon is set to match the stored flag, so icon and isSavePassword agree
            // before the user toggles them.
            if (isSavePassword) {
                savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
            } else {
                savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
            }
            passwordEdt.setText(WLAN_password);
            return;

        }

    }

    /**
     * This finds the first scan result whose SSID equals the connected name, bare or in quotes, and
     * returns it with surrounding quotes removed. Example: connected "\"Home\"" with Home scanned
     * returns Home. With no match, a quoted name is unquoted, while an unquoted name returns null.
     * Empty input returns null. Connected "\"Home5G\"" with scan list [Home, Home5G] returns Home5G.
     */
    private String formatWifiName(String tempSSID) {
        // Also replaces localWifiUtils, which getConnectedSSID and wifiName use afterwards.
        localWifiUtils = new WifiUtils(context);
        list = localWifiUtils.getScanResults();
        String ssid = null;
        if (!TextUtils.isEmpty(tempSSID)) {
            for (int i = 0; i < list.size(); i++) {
                ScanResult scanResult = list.get(i);
                if (!TextUtils.isEmpty(scanResult.SSID) && (tempSSID.equals(scanResult.SSID)
                        || tempSSID.equals("\"" + scanResult.SSID + "\""))) {
                    ssid = scanResult.SSID;
                    if (ssid.substring(0, 1).equals("\"") && ssid.substring(ssid.length() - 1).equals("\"")) {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                    return ssid;
                }
            }
            if (tempSSID.substring(0, 1).equals("\"") && tempSSID.substring(tempSSID.length() - 1).equals("\"")) {
                ssid = tempSSID.substring(1, tempSSID.length() - 1);
            }
            return ssid;
        }
        return ssid;
    }

    public void setAccountEdtText(String account) {
        accountEdt.setText(account);
    }

    public void setPasswordEdt(String password) {
        passwordEdt.setText(password);
    }

    /**
     * Needs localWifiUtils, which only formatWifiName and the success message create.
     */
    public String getConnectedSSID() {
        return localWifiUtils.getConnectedSSID();
    }

    public void alertOpenWifiFailed() {
        // Goes through the handler so the toast and the progress-bar change happen on the
        // handler's thread, whichever thread calls this.
        Message msg = new Message();
        msg.what = GETWLANINFOFAILED;
        handler.sendMessage(msg);
    }


    private class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.accountImgBtn || i == R.id.accountEdtText) {
                wifiSelectGuideDelegate.onClickAccount();

            } else if (i == R.id.savePasswordImgBtn || i == R.id.savePasswordLayout) {
                // The flag and the icon are flipped together, so the icon always shows the current
                // save choice.
                if (isSavePassword) {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                    isSavePassword = false;
                } else {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                    isSavePassword = true;
                }
            } else if (i == R.id.password_img_btn || i == R.id.ll_password_show) {
                // When the password is shown it switches back to masking, and otherwise to plain
                // text; the eye icon changes with it.
                if (isShowPassword) {
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword = false;
                    passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_apper);

                } else {
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassword = true;
                    passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_hide);

                }
            } else if (i == R.id.rl_smart_next) {
                // isOpenwifi is set only by the poll in onResume once it sees Wi-Fi connected or
                // connecting; before that, Next shows a hint and does nothing else.
                if(isOpenwifi){
                    password = passwordEdt.getText().toString();
                    account = accountEdt.getText().toString();
                    if (TextUtils.isEmpty(account)) {

                        Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Checks the UTF-8 byte count, not the character count, against
                        // MAX_WIFI_SSID; if the encoding throws, the check is skipped and the flow
                        // continues.
                        if (account.getBytes("utf-8").length > MAX_WIFI_SSID) {
                            Toast.makeText(context, R.string.smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The network info is saved through the delegate before the delegate is told
                    // to advance.
                    wifiSelectGuideDelegate.saveWifiInfo(account,password,isSavePassword);
                    wifiSelectGuideDelegate.onClickNextStep();
                }else{
                    Toast.makeText(context, R.string.smart_camera_select_wifi_info, Toast.LENGTH_SHORT).show();
                }

            } else if (i == R.id.cancelImg) {
                wifiSelectGuideDelegate.onClickBack();

            }
        }

    }
    public void onResume() {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取wifiNetworkInfo对象
        NetworkInfo.State wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // A disconnected or disconnecting state resets the fields to scanning through the handler;
        // any other state leaves them as they are.
        if (wifi == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTING)       //判断是否连接上
        {
            wifiUserName();        //未连接，再发message重新获取用户名
        }

        // 轮询等待用户开启WIFI，每2秒查询一次
        if (timers != null) {
            // Cancelling the earlier timer keeps a single poll running even when onResume runs
            // again.
            timers.cancel();
            timers = null;
        }
        timers = new Timer();
        // Runs at once and then every TIMER ms on the Timer's own thread. The first connected or
        // connecting reading posts success, sets isOpenwifi and stops the timer, so this poll does
        // not see a later drop.
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                    conWifiSuccess();
                    isOpenwifi = true;
                    if (timers != null) {
                        timers.cancel();
                        timers = null;
                    }
                }
            }
        }, 0, TIMER);

    }

    public void conWifiSuccess() {
        Message msg = new Message();
        msg.what = GETWLANINFOSUCCESS;
        handler.sendMessage(msg);

    }

    public void wifiUserName(){
        Message msg = new Message();
        msg.what = GETWIFIINFOFAILED;
        handler.sendMessage(msg);
    }

    //中断WiFi开启状态的轮询
    public void onDestroyView() {
        //取消查询WIFI开启状态的定时器
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        // The null token removes every pending message, so no queued success or failure message
        // touches the views after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    public void setDelegate(MfrmSmartWIFISelectGuideDelegate delegate) {
        wifiSelectGuideDelegate = delegate;
    }

    /**
     * The delegate must be set before any tap or success message, because onClick and
     * checkCurrentWIFIName call it without a null check.
     */
    public interface MfrmSmartWIFISelectGuideDelegate {
        public void onClickAccount();

        public void onClickNextStep();

        public void onClickBack();

        public WLANInfo getWifiInfo(String account);

        public void saveWifiInfo(String account,String password,Boolean mSaveSuccessful);

    }

}
