/*
 * Moves the phone onto a Wi-Fi device's access point, logs on to the device, configures it, and
 * opens a result screen. autoTimer keeps trying to join the AP (from Android Q through system
 * Wi-Fi settings); once the phone is on it, loginTimer logs on at a fixed local address. Each SDK
 * task keeps its handle in a field, and MessageNotify matches returned handles to chain the steps:
 * activation, password, p2p entry, factory ID, home Wi-Fi, work mode. The phone then rejoins the
 * home Wi-Fi and, when adding a device, checkTimer polls a P2P logon until the device is added.
 * Shared stage flags drive two progress timers.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.ConfigWifiParam;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.DeviceFactoryInfo;
import com.mobile.common.po.DeviceSysConfig;
import com.mobile.common.po.DeviceWifiWorkMode;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;
import com.mobile.mainframe.commontools.setting.dialog.WifiNeedToJoinDialog;
import com.mobile.mainframe.commontools.setting.dialog.WifiWantToJoinDialog;
import com.mobile.mainframe.commontools.util.WifiSupportUtil;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.common.WifiProgressBarView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logon events reach MainNotifyFun once setMainNotifyListener(this) has run; replies to tasks
 * started with messageCallBack are handled in MessageNotify, matched by handle against the fields
 * below.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget,
        WifiSettingDeleget.WifiDialogDeleget {
    /**
     * View of the connect screen; initView binds it, initData fills it, and every toast is shown
     * through it.
     */
    private WifiConnectDeviceView mConnectViewWifi;
    /**
     * SSID and password of the device's own access point, read from the launching intent;
     * strAPSSID is compared with the current Wi-Fi name throughout to tell whether the phone is on
     * the AP.
     */
    private String strAPSSID;
    private String strAPPwd;
    /**
     * Screen that started this flow, -1 when the extra is absent; compared with
     * SET_WIF_CAMA_FROM_ADD_DEVICE to choose the add-device path, and with
     * SET_WIF_CAMA_FROM_COMMON_TOOLS in creatHost.
     */
    private int fromType;
    /**
     * Home network name and password; sent to the device in setWifiIPCConfig and used to move the
     * phone back afterward.
     */
    private WLANInfo wlanInfo;
    /**
     * Set to this activity at the end of onCreateFunc; getInstance returns null before that.
     */
    private static volatile WifiConnectDeviceController singleton = null;
    /**
     * Task handles here and below share one rule: -1 means no task is pending, any other value is
     * the handle the start method stored and MessageNotify compares against.
     */
    private long _setWifiConfigFd = -1;
    private boolean _selectedSynDevice = true;
    private long _getDeviceConfigFd = -1;
    private long _setDeviceConfigFd = -1;
    private long _getFactoryIDFd = -1;
    private long _setWifiWorkModeFd = -1;
    private long _addP2PHostAfterLoginFd = -1;
    /**
     * Handle of the logon to the device over its AP; every config method returns early while it is
     * -1, and logonOffDevice resets it.
     */
    private long _currentLoginFd = -1;
    /**
     * Fixed local address of the device while the phone is on its AP; used for the AP logon host
     * and the P2P logon host.
     */
    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";
    private Host host;
    private long _getHostInfoFd = -1;
    /**
     * Logon tries made by logonDeviceWithHost; once it reaches 5 the next call gives up.
     */
    private int _retryCount;
    /**
     * Polls made by getHostInfoByFactoryId; onResume resets it to 0 when check is 1.
     */
    private int _tryCount = 0;
    private AutoWifiDialog autoDialog;
    private AutoWifiDialog backDialog;
    /**
     * Whether the device ended up in the host list; onClickNext refuses to restart once it is
     * true, and it picks the animated result screen.
     */
    private boolean addSuccess = false;
    ConnectivityManager connectivityManager;
    /**
     * Password for the P2P logon and the added host; starts as the AP password and switches to the
     * fixed default when the device reports it is already activated.
     */
    private String connectDevicePwd;
    private String strServerId = null;
    /**
     * 自定义的广播
     */
    private WifiBroadcastReceiver wifiReceiver;
    private WifiNeedToJoinDialog needToJoinDialog;
    private WifiWantToJoinDialog wantToJoinDialog;
    private String factoryID;
    /**
     * Intent flag; 1 means this screen was resumed to run only the P2P check with a factoryID
     * taken from the intent.
     */
    private int check = -1;
    /**
     * Handle of the P2P logon through a server, held as an int unlike the other handles; -1 means
     * none pending.
     */
    private int logonFd = -1;
    /**
     * Set once the P2P logon succeeded and was logged off, so getHostInfoByFactoryId starts no
     * further ones.
     */
    private boolean isLogoff = false;
    /**
     * True while system Wi-Fi settings were opened from autoConnectWifi and the phone is not yet
     * on the AP; onWindowFocusChanged then opens no HideActivity.
     */
    private boolean isWifiDialog = false;
    private boolean isAdd = false;
    /**
     * Stage flags read by both progress timers, set as the flow advances: starConnect,
     * connectSuccess, starLogin, loginSuccess, startModify, setDeviceSuccess, startCheck,
     * CheckSuccess.
     */
    private boolean starConnect = false;
    private boolean loginSuccess;
    private boolean connectSuccess;
    private boolean isNormalPwd = false;
    private long getActivationStatusFd;
    private long _activeFd;
    private boolean modifySuccess;
    /**
     * Codes returned by addLocalP2PHost that createP2PWifiDevice compares against.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    private boolean setDeviceSuccess = false;
    private boolean startCheck = false;
    private boolean CheckSuccess = false;
    /**
     * Progress value (0 to 90) and its caption; written from both progress timer threads and
     * pushed to upProgress on the UI thread.
     */
    private int progers = 0;
    private String msg;
    private boolean starLogin = false;
    /**
     * Lets only one autoConnectWifi tick start a join; startAutoTimer clears it.
     */
    private boolean isConnectWifi = false;
    private boolean startModify;
    private boolean startSetDevice;
    private RsCircleProgressBarView progressBarView;
    private static final int CHECK_USERNAME_PASSWORD = 5;
    private static long lastClickTime = 0;
    /**
     * Makes the receiver act only on the first connection to the AP; onResume clears it before
     * Android Q.
     */
    private boolean isDealWifiChange = false;

    /**
     * Returns the activity stored in onCreateFunc, or null before it runs.
     */
    public static WifiConnectDeviceController getInstance() {
        return singleton;
    }

    /**
     * Failed join reports counted by callBackWifi while the phone is not on the AP.
     */
    private int wifiCount = 0;
    /**
     * Join result for the pre-Q path of autoConnectWifi. On success it stops the auto and login
     * timers; the logon itself is started by WifiBroadcastReceiver when the AP connection is seen.
     */
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {  //发起连接 ap所需参数
        @Override
        public void connnectResult(boolean connectResult) {
            showProgressBar();
            if (connectResult) {
                Log.e("tag", "connnectResult:连接wifi 时间" + System.currentTimeMillis());
                stopAutoTimer();
                stoploginTimer();
                showProgressBar();
            } else {
                String ssid = WifiSupportUtil.getWIFIName(WifiConnectDeviceController.this);
                // Counts only when the current SSID is null, differs from the AP, or is Android's
                // placeholder for an unknown SSID; from the 20th such report on, the failure toast
                // is shown.
                if (ssid == null || !ssid.equals(strAPSSID) || ssid.equals("<unknown ssid>")) {
                    wifiCount += 1;
                    if (wifiCount >= 20) {
                        com.mobile.common.util.T.showShort(WifiConnectDeviceController.this, getString(R.string.wifi_set_change_faild));
                        hidingProgressBar();
                    }
                }
            }
        }
    };

    /**
     * Loads the AP credentials, origin, home network and check flag from the intent;
     * connectDevicePwd starts equal to the AP password.
     */
    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        fromType = getIntent().getIntExtra("from", -1);
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        check = getIntent().getIntExtra("check", -1);
        connectDevicePwd = strAPPwd;
    }

    /**
     * Registers this as the SDK's main notify listener and the Wi-Fi receiver, builds the AP logon
     * host and publishes the instance. creatHost reads fromType and strAPSSID, so the intent
     * values must already be loaded here.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_connect_device_controller);
        int result = StatusBarUtil.StatusBarLightMode(this);//状态栏字体模块
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        BusinessController.getInstance().setMainNotifyListener(this);
        initView();
        initData();
        initDialog();
        initAutoWifiDialog();
        initBackdialog();
        registWifiBroad();
        host = creatHost();
        // Used to unbind the process from a specific network in successToChoseDeviceStatus and
        // getHostInfoByFactoryId.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        singleton = this;
    }

    /**
     * With check == 1 only the P2P check runs, using factoryID from the intent; otherwise, before
     * Android Q, every resume restarts the AP join and progress through onClickNext. From Android
     * Q nothing starts here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        check = getIntent().getIntExtra("check", -1);
        if (check == 1) {
            factoryID = getIntent().getStringExtra("factoryID");
            _tryCount = 0;
            // If a later stage was already reached, progress resumes at the check stage's 40.
            if (CheckSuccess || startCheck || startModify || loginSuccess) {
                progers = 40;
            }
            startCheckP2PRegistState();
        } else {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                isDealWifiChange = false; //外部只监听第一次wifi切换
                upProgress.setVisibility(View.VISIBLE);
                onClickNext();
            }
        }
    }

    /**
     * Progress view fed by updatePreGress and update2PreGress; hidden until the flow starts.
     */
    private WifiProgressBarView upProgress;

    /**
     * Passes the AP and home network data to the view; does nothing if initView found no view.
     */
    private void initData() {
        //初始化wifi信息

        if (mConnectViewWifi != null) {
            mConnectViewWifi.initData(strAPSSID, strAPPwd, wlanInfo);
        }
    }

    /**
     * Builds both join dialogs at 303 dp wide (215 dp and 198 dp tall, converted to pixels), tags
     * each with its type, shows the AP SSID and routes their buttons to onClickCancle and
     * onClickPost; neither can be dismissed with back.
     */
    private void initDialog() {
        //初始化Dialog
        needToJoinDialog = new WifiNeedToJoinDialog(this, R.style.dialog);
        wantToJoinDialog = new WifiWantToJoinDialog(this, R.style.dialog);
        WindowManager.LayoutParams pNeed = needToJoinDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        pNeed.width = DensityUtil.dip2px(this, 303);
        pNeed.height = DensityUtil.dip2px(this, 215);

        WindowManager.LayoutParams pWant = wantToJoinDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        pWant.width = DensityUtil.dip2px(this, 303);
        pWant.height = DensityUtil.dip2px(this, 198);

        needToJoinDialog.getWindow().setAttributes(pNeed); // 设置生效
        wantToJoinDialog.getWindow().setAttributes(pWant); // 设置生效

        needToJoinDialog.setType(needToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI);
        wantToJoinDialog.setType(wantToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI);
        wantToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setDeleget(this);
        wantToJoinDialog.setDeleget(this);
        wantToJoinDialog.setCancelable(false);
        needToJoinDialog.setCancelable(false);
    }

    /**
     * Binds the views; the progress view stays hidden until onResume or onActivityResult shows it.
     */
    private void initView() {
        mConnectViewWifi = (WifiConnectDeviceView) findViewById(R.id.wifi_connect_view);
        progressBarView = findViewById(R.id.wifi_recy_pro);
        mConnectViewWifi.setDeleget(this);
        upProgress = findViewById(R.id.roundprogress);
        upProgress.setVisibility(View.GONE);

    }

    /**
     * Stops every timer first so no background task calls into the activity or SDK after it is
     * gone, then unregisters the receiver and releases tasks and logons in dealloc.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stoploginTimer();
        stopcheckTimer();
        stopAutoTimer();
        stopUpdateTimer();
        stopUpdate2Timer();
        hidingProgressBar();
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        dealloc();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Back, from the view or the key, only asks for confirmation; backDialog's confirm stops the
     * auto timer and finishes.
     */
    @Override
    public void onClickBack() {
        backDialog.show();
    }


    /**
     * Restarts the join. The progress and auto timers are stopped before being started again,
     * because the start methods reuse any non-null instance and a cancelled Timer or TimerTask
     * cannot be scheduled again. autoNum is reset so the 20-second dialog countdown starts over.
     */
    @Override
    public void onClickNext() {
        stopUpdateTimer();
        stopUpdate2Timer();
        stopAutoTimer();
        if (addSuccess) {
            com.mobile.common.util.T.showShort(this, R.string.device_name_is_already_exist);
            Log.e("tag", "createP2PWifiDevice: --设备已经存在");
        } else {
            showProgressBar();
            autoNum = 0;
            startUpdateTimer();
            startUpdate2Timer();
            // Once any later stage has begun, the auto join is skipped and only the progress
            // timers run.
            if (!CheckSuccess && !startCheck && !startModify && !loginSuccess) {
                startAutoTimer();
            }
        }
    }

    /**
     * Builds the host for the AP logon: fixed address, port 3000, a 32-character hex id from a
     * UUID without dashes, and device credentials. From common tools with an SSID longer than 15
     * characters, the user name becomes the SSID's first 15 characters and the password is
     * md5ToBase64Code of the whole SSID; a 20-character SSID keeps its first 15. Otherwise the
     * fixed defaults stay.
     */
    private Host creatHost() {
        String strSuperUserName = "admin";
        String strSuperUserPassword = "1111";
        if (fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
            if (strAPSSID.length() > 15) {
                strSuperUserName = strAPSSID.substring(0, 15);
                strSuperUserPassword = BusinessController.getInstance().md5ToBase64Code(strAPSSID);
            }
        }
        Host host = new Host();
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setiPort(3000);
        host.setStrUsername(strSuperUserName);
        host.setStrPassword(strSuperUserPassword);
        host.setStrServerUsername("admin");
        host.setStrServerPassword("QQQQ");

        String strId = UUID.randomUUID().toString().replace("-", "");
        host.setStrId(strId);
        return host;
    }

    /**
     * Need-to-join just closes; want-to-join closes and returns to WifiStartSettingController with
     * the same AP data, finishing this screen.
     */
    @Override
    public void onClickCancle(int type) {
        if (type == needToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI) {
            if (needToJoinDialog != null) {
                needToJoinDialog.dismiss();
            }

        } else if (type == needToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI) {
            if (wantToJoinDialog != null) {
                wantToJoinDialog.dismiss();
                Intent ssid = new Intent(this, WifiStartSettingController.class);
                ssid.putExtra("strAPPwd", strAPPwd);
                ssid.putExtra("strAPSSID", strAPSSID);
                ssid.putExtra("from", getIntent().getIntExtra("from", -1));
                startActivity(ssid);
                finish();
            }
        }
    }

    @Override
    public void onClickPost(int type) {

    }


    /**
     * Run by loginTimer every 7.5 s. Each call counts a try even when a logon is still pending and
     * nothing is sent, so at most one logon is in flight; the sixth call (count already 5, about
     * 37.5 s in) stops the timer and opens the failure screen. The returned handle is what
     * MainNotifyFun matches.
     */
    private void logonDeviceWithHost(Host host) {
        if (_retryCount >= 5) {
            stoploginTimer();
            FailedToResultController();
        } else {
            _retryCount++;
            if (host != null) {
                if (_currentLoginFd != -1) {
                    return;
                }
                showProgressBar();
                LogonHostInfo logonInfo = new LogonHostInfo();
                _currentLoginFd = -1;
                // Fills both the server account and the device account from the host and logs on
                // by the DDNS connection type with no parent fd.
                if (!TextUtils.isEmpty(host.getAddress())) {
                    logonInfo.account_name = host.getServerUsername();
                    logonInfo.account_passwd = host.getServerPassword();
                    logonInfo.dns_server_port = host.getiPort();
                    logonInfo.port = host.getiPort();
                    if (host.getStrAddress() != null) {
                        logonInfo.nvs_ip = host.getStrAddress();
                    }
                    logonInfo.username = host.getStrUsername();
                    logonInfo.password = host.getStrPassword();

                    logonInfo.type = 1;
                    _currentLoginFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), ConnType.DDNS.getValue(), 0, logonInfo);
                    if (_currentLoginFd == -1) {
                        if (_retryCount >= 5) {
                            hidingProgressBar();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the home network name and password to the device. A previous run of this task is
     * stopped first so a stale reply cannot match the new handle. Failing to create or start the
     * task only shows a toast; MessageNotify switches the work mode after success.
     */
    private void setWifiIPCConfig() {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setWifiConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiConfigFd);
            _setWifiConfigFd = -1;
        }

        ConfigWifiParam configWifiParam = new ConfigWifiParam();
        String wlan_userName = wlanInfo.getWLAN_userName();
        configWifiParam.setStrWifiSSID(wlan_userName);
        configWifiParam.setStrWifiPwd(wlanInfo.getWLAN_password());


        _setWifiConfigFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_WIFIIPC_WIFI_PARAM, configWifiParam, messageCallBack);

        if (_setWifiConfigFd == -1) {
            showToast(R.string.wifiipc_config_failed);
        } else {
            if (BusinessController.getInstance().startTask(_setWifiConfigFd) != 0) {
                showToast(R.string.wifiipc_config_failed);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * Asks the device for work mode 1 on channel 0; on success MessageNotify continues with
     * successToChoseDeviceStatus.
     */
    private void changeDeviceWifiWorkMode() {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setWifiWorkModeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiWorkModeFd);
            _setWifiWorkModeFd = -1;
        }

        DeviceWifiWorkMode deviceWifiWorkMode = new DeviceWifiWorkMode();

        deviceWifiWorkMode.setiChannel(0);
        deviceWifiWorkMode.setiWifiMode(1);

        _setWifiWorkModeFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_WIFIIPC_WIFIWORKMODE, deviceWifiWorkMode, messageCallBack);

        if (_setWifiWorkModeFd == -1) {
            showToast(R.string.wifiipc_change_sta_failed);
        } else {
            if (BusinessController.getInstance().startTask(_setWifiWorkModeFd) != 0) {
                showToast(R.string.wifiipc_change_sta_failed);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * Reads the device's system config; MessageNotify turns the p2p entry on in the reply and
     * writes it back through resetDeviceConfig.
     */
    private void activateDeviceP2PConfig() {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_getDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getDeviceConfigFd);
            _getDeviceConfigFd = -1;
        }
        DeviceSysConfig deviceSysConfig = new DeviceSysConfig();
        Log.e("tag", "activateDeviceP2PConfig: ----" + _currentLoginFd);
        _getDeviceConfigFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 0, AppMacro.GET_DEVICE_SYS_CONFIG, deviceSysConfig, messageCallBack);
        if (_getDeviceConfigFd == -1) {
            showToast(R.string.wifiipc_get_p2p_failed);
        } else {
            if (BusinessController.getInstance().startTask(_getDeviceConfigFd) != 0) {
                showToast(R.string.wifiipc_get_p2p_failed);
            } else {
                showProgressBar();
            }
        }

    }

    /**
     * Reads the factory ID; MessageNotify stores it in factoryID and then calls setWifiIPCConfig.
     */
    private void getDeviceFactoryID() {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_getFactoryIDFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getFactoryIDFd);
            _getFactoryIDFd = -1;
        }
        DeviceFactoryInfo deviceFactoryInfo = new DeviceFactoryInfo();
        _getFactoryIDFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 0, AppMacro.GET_DEVICE_FACTORYID, deviceFactoryInfo, messageCallBack);

        if (_getFactoryIDFd == -1) {
            showToast(R.string.wifiipc_get_factoryid_failed);
        } else {
            if (BusinessController.getInstance().startTask(_getFactoryIDFd) != 0) {
                showToast(R.string.wifiipc_get_factoryid_failed);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * Called after the work-mode switch succeeded. Unbinds the process from the AP network (the
     * API differs before Android M), then joins the home network; whatever the join result, the
     * add-device flow starts the P2P check and other flows log off and open
     * ChoseDeviceStatusController.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void successToChoseDeviceStatus() {
        hidingProgressBar();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        WifiSupportUtil.connectWifiApByNameAndPwd(this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
            @Override
            public void connnectResult(boolean connectResult) {
                if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                    startCheck = true;
                    startCheckP2PRegistState();
                } else {
                    //添加Ap设备
                    Intent in = new Intent(WifiConnectDeviceController.this, ChoseDeviceStatusController.class);
                    logonOffDevice();
                    in.putExtra("animated", true);
                    in.putExtra("wlanInfo", wlanInfo);
                    in.putExtra("strAPSSID", strAPSSID);
                    in.putExtra("strAPPwd", strAPPwd);
                    in.putExtra("factoryID", factoryID);
                    in.putExtra("wlanInfo", wlanInfo);
                    in.putExtra("from", fromType);
                    startActivity(in);
                    finish();
                }
            }
        });
    }

    /**
     * Logs off the AP logon if one exists and marks it gone.
     */
    private void logonOffDevice() {
        if (_currentLoginFd != -1) {
            BusinessController.getInstance().sdkLogoffHost((int) _currentLoginFd);
            _currentLoginFd = -1;
        }
    }

    /**
     * Failure exit: before Android Q the phone is sent back to the home network without waiting
     * for the result, then ActiveResultController opens and this screen finishes.
     */
    private void FailedToResultController() {
        hidingProgressBar();
        //去结果页
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            WifiSupportUtil.connectWifiApByNameAndPwd(this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean connectResult) {
                }
            });
        }
        Intent intent = new Intent(this, ActiveResultController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("animated", false);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("from", fromType);
        intent.putExtra("strAPSSID", strAPSSID);
        startActivity(intent);
        finish();
    }

    /**
     * Writes the edited system config; on success MessageNotify reads the factory ID next.
     */
    private void resetDeviceConfig(DeviceSysConfig deviceSysConfig) {
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setDeviceConfigFd);
            _setDeviceConfigFd = -1;
        }
        _setDeviceConfigFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_DEVICE_SYS_CONFIG, deviceSysConfig, messageCallBack);

        if (_setDeviceConfigFd == -1) {
            showToast(R.string.wifi_msg_set_p2p_faild);
        } else {
            if (BusinessController.getInstance().startTask(_setDeviceConfigFd) != 0) {
                showToast(R.string.wifi_msg_set_p2p_faild);
            } else {
                showProgressBar();
            }
        }
    }


    /**
     * Timer and task driving logonDeviceWithHost.
     */
    private Timer loginTimer;
    private TimerTask loginTask;

    /**
     * Creates a new timer on every call; callers run stoploginTimer first so only one logon timer
     * exists.
     */
    private void startLoginTimer() {
        loginTask = new TimerTask() {
            @Override
            public void run() {
                logonDeviceWithHost(host);
            }
        };
        loginTimer = new Timer();
        // First run at once, then every 7.5 s.
        loginTimer.schedule(loginTask, 0, 7500);
    }

    private void stoploginTimer() {
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer.purge();
            loginTimer = null;
        }
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
    }


    private void showProgressBar() {

    }


    private void hidingProgressBar() {
    }

    @Override
    public void onCheckedChanged(boolean state) {
        _selectedSynDevice = state;
    }


    /**
     * Activates a device that is not yet activated by setting the admin account's password to the
     * AP password; the task id and arguments are fixed values passed through. Failing to create or
     * start the task goes straight to the failure screen; the reply is handled in MessageNotify
     * under _activeFd.
     */
    private void modifyPwdToActiveDevice() {
        startModify = true;
        showProgressBar();
        UserManagementParam[] userManagementParamArray = new UserManagementParam[1];
        UserManagementParam userManagementParam = new UserManagementParam();
        userManagementParam.setUsername("admin");
        userManagementParam.setPassword(strAPPwd);
        userManagementParam.setAuth(4);
        userManagementParamArray[0] = userManagementParam;
        ConfigUserManagement configUserManagement = new ConfigUserManagement(2, userManagementParamArray);
        if (_activeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_activeFd);
            _activeFd = -1;
        }

        _activeFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, 35, configUserManagement, messageCallBack);
        if (_activeFd == -1) {
            FailedToResultController();
        } else {
            if (BusinessController.getInstance().startTask(_activeFd) != 0) {
                FailedToResultController();
            }
        }
    }

    /**
     * Handles returns from system Wi-Fi settings: request 201 comes from autoConnectWifi on
     * Android Q and later, 202 from autoDialog's second button. After 201 with the phone on the
     * AP, the logon starts; in every other case the auto join restarts 2 s later with its tick
     * count reset.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "onActivityResult: " + resultCode + "-----time:" + System.currentTimeMillis());
        if (requestCode == 201 && WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            isWifiDialog = false;
            stoploginTimer();
            showProgressBar();
            mConnectViewWifi.showConnectViewAndroid10(true);
            starLogin = true;
            upProgress.setVisibility(View.VISIBLE);
            if (autoDialog.isShowing()) {
                autoDialog.dismiss();
            }
            startLoginTimer();
        } else {
            if (requestCode == 202) {
                showProgressBar();
            }
            // stopAutoTimer runs before startAutoTimer here for the same reuse rule as in
            // onClickNext.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoNum = 0;
                    stopAutoTimer();
                    startAutoTimer();
                }
            }, 2000);
        }
    }


    /**
     * Routes the hardware back key to the quit dialog and consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the P2P check: one logon attempt at once, then the polling timer.
     */
    private void startCheckP2PRegistState() {
        showProgressBar();
        stopcheckTimer();
        logonP2PHost();
        startcheckTimer();
    }

    private Timer checkTimer;
    private TimerTask checkTask;

    /**
     * Polls getHostInfoByFactoryId every 5 s, first run at once.
     */
    private void startcheckTimer() {//轮询遍历

        checkTask = new TimerTask() {
            @Override
            public void run() {
                getHostInfoByFactoryId();
            }
        };
        checkTimer = new Timer();
        checkTimer.schedule(checkTask, 0, 5000);
    }

    private void stopcheckTimer() {
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * Each poll counts a try; the 26th call (about 125 s in) stops polling and opens the result
     * screen unanimated. While the phone is still on the AP, the process is unbound from any
     * specific network so the default one is used. A new P2P logon starts only if none is pending
     * and none has already succeeded.
     */
    private void getHostInfoByFactoryId() {
        if (_tryCount > 24) {
            stopcheckTimer();
            hidingProgressBar();
            ToResultController(false);
        } else {
            _tryCount++;
            if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    connectivityManager.bindProcessToNetwork(null);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
            if (logonFd == -1 && !isLogoff) {
                logonP2PHost();
            }
        }
    }

    /**
     * Opens AddWifiIPCResultController with the flow's data; animated marks success, and
     * isNormalPwd tells whether the device was already activated.
     */
    private void ToResultController(boolean animated) {
        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("from", fromType);
        intent.putExtra("animated", animated);
        intent.putExtra("isNormalPwd", isNormalPwd);
        startActivity(intent);
        finish();
    }

    /**
     * Linear search of the SDK's host list by id; false when the list is null or holds no match.
     */
    private boolean isExistHost(String strId) {
        boolean exist = false;
        List<Host> tempLst = BusinessController.getInstance().getAllHosts();
        if (tempLst != null) {
            for (Host host : tempLst) {
                if (host.getStrId().equals(strId)) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }
        return exist;
    }

    /**
     * Adds the device as a P2P host once its P2P logon or host info confirmed it. Only a
     * 24-character factory ID is accepted; dropping its first two characters gives the
     * 22-character id used as id, caption and product id. An id already in the list stops polling
     * and ends with an unanimated result.
     */
    private void createP2PWifiDevice(String factoryId, String userName, String pwd) {
        if (factoryId.length() != 24 || TextUtils.isEmpty(factoryId)) {
            return;
        }
        Host host = new Host();
        String captionId = factoryId.substring(2);
        host.setStrId(captionId);
        host.setStrCaption(captionId);
        host.setStrProductId(captionId);
        host.setiChannelCount(1);
        host.setUsername(userName);
        host.setPassword(pwd);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setiConnType(0);
        host.setStrAddress("");
        host.setStrDevTypeCaption(ConnType.P2P.getName());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);
        boolean blExist = isExistHost(host.getStrId());
        if (blExist) {
            stopcheckTimer();
            showToast(R.string.device_name_is_already_exist);
            Log.e("tag", "createP2PWifiDevice: --设备已经存在");
            isAdd = true;
            LogonController.getInstance().logoffHost(host.getStrId());
            addSuccess = false;
            hidingProgressBar();
            ToResultController(false);
            return;
        }

        // Runs only if ConnType.P2P's value equals the connection type 0 set above; otherwise
        // nothing is added.
        if (host.getiConnType() == ConnType.P2P.getValue()) {
            // When islogin() returns 0 and the host is not a shared one, the device is bound
            // online and the reply arrives in MessageNotify; otherwise it is added locally and the
            // result screen opens at once.
            if (BusinessController.getInstance().islogin() == 0 && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
                if (_addP2PHostAfterLoginFd != -1) {
                    BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
                    _addP2PHostAfterLoginFd = -1;
                }

                _addP2PHostAfterLoginFd = BusinessController.getInstance().addHostById(host, messageCallBack);
                if (_addP2PHostAfterLoginFd == -1) {
                    showToast(R.string.device_add_failed);
                } else {
                    if (BusinessController.getInstance().startTask(_addP2PHostAfterLoginFd) != 0) {
                        showToast(R.string.device_add_failed);
                    }
                }
                showProgressBar();
            } else {
                host.setStrQrcode(host.getStrProductId());
                // The local add returns 0 on success; -30 and -32 show the already-exists toast,
                // any other code the add-failed toast, and every failure opens the result screen
                // unanimated.
                int addFlag = BusinessController.getInstance().addLocalP2PHost(host);
                if (addFlag != ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                    if (addFlag == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        showToast(R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else if (addFlag == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        showToast(R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else {
                        addSuccess = false;
                        showToast(R.string.device_add_failed);
                    }
                    ToResultController(false);
                } else {
                    // Refreshes the host list and sets the logon thread to update hosts before
                    // opening the animated result.
                    hidingProgressBar();
                    LogonController.getInstance().updateHostList();
                    LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
                    LogonController.getInstance().checkNetWorkStatus();
                    addSuccess = true;

                    ToResultController(true);
                }
            }
        }
    }

    /**
     * Queries whether the device is activated; without an AP logon it fails at once. The reply,
     * matched on getActivationStatusFd, chooses between the P2P config and a password change.
     */
    private void getDevctivationStatus() {
        showProgressBar();
        if (_currentLoginFd == -1) {
            hidingProgressBar();
            FailedToResultController();
        } else {
            if (getActivationStatusFd != -1) {
                BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
                getActivationStatusFd = -1;
            }

            DeviceActivation deviceAbility = new DeviceActivation();
            getActivationStatusFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 1, 90, deviceAbility, messageCallBack);
            if (getActivationStatusFd == -1) {
                L.e("devAbilityEnableFd == -1");
            }

            if (BusinessController.getInstance().startTask(getActivationStatusFd) != 0) {
                L.e("getActivationStatusFd startTask failed");
            }
        }
    }

    /**
     * Handles SDK logon events. Only command 3 acts: for the AP logon it stops retries and either
     * checks activation (add-device flow) or sends the home Wi-Fi at once; for the P2P logon it
     * confirms the device is online.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
        switch (cmd) {
            case 3: { //登录成功
                // Accepted only while WifiSupportUtil.isEffective holds for the AP SSID; otherwise
                // loginTimer keeps running and counting tries.
                if (fd == _currentLoginFd && WifiSupportUtil.isEffective(strAPSSID, this)) {
                    Log.e("tag", "MainNotifyFu:开始时间 " + System.currentTimeMillis());
                    stoploginTimer();
                    loginSuccess = true;
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        getDevctivationStatus();
                    } else {
                        setWifiIPCConfig();
                    }
                } else if (fd == logonFd) { //添加wifi设备走的逻辑
                    stopcheckTimer();
                    isLogoff = true;
                    BusinessController.getInstance().sdkLogoffHost(logonFd);
                    logonFd = -1;
                    CheckSuccess = true;
                    createP2PWifiDevice(factoryID, "admin", connectDevicePwd);
                }
                break;
            }
            // Failure commands are only logged; the timers' try limits decide when to give up.
            case 4:
            case 5:
            case 47:
            case 48: { //登录失败
                if (WifiSupportUtil.isEffective(strAPSSID, this)) {
                    if (fd == _currentLoginFd) {
                        Log.e("tag", "login----failed");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Routes SDK task replies by handle. buf is JSON with an integer ret, where 0 takes the
     * success path, and some replies carry content. A reply without ret, or without content where
     * it is read, throws JSONException, which is only printed and leaves the flow waiting.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            if (TextUtils.isEmpty(buf)) {
                Log.e("tag", "buf == nil");
            } else {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (fd == _activeFd) {
                    if (ret == 0) {
                        modifySuccess = true;
                        // After a password change the system config is read 5 s later;
                        // startSetDevice only records that this step began.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startSetDevice = true;
                                activateDeviceP2PConfig();
                            }
                        }, 5000);
                        Log.e("tag", "MessageNotify: 修改密码成功");

                    } else {
                        FailedToResultController();
                        Log.e("tag", "MessageNotify: 修改密码失败");
                    }
                } else if (fd == _setWifiConfigFd) {
                    hidingProgressBar();
                    if (ret == 0) {
                        // The work-mode switch follows 3 s after the Wi-Fi settings are accepted.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeDeviceWifiWorkMode();
                            }
                        }, 3000);
                        Log.e("tag", "MessageNotify: wifi配置成功");
                    } else {
                        FailedToResultController();
                        Log.e("tag", "MessageNotify: wifi配置失败");
                    }
                } else if (fd == _getDeviceConfigFd) {
                    hidingProgressBar();
                    if (ret == 0) {
                        JSONObject contentDic = jsonObject.getJSONObject("content");
                        if (contentDic != null) {
                            JSONArray nameListArr = contentDic.optJSONArray("name_list");
                            JSONArray stateListArr = contentDic.optJSONArray("state_list");

                            // Copies name_list and state_list into parallel arrays and forces the
                            // p2p entry's state to 1, keeping every other state; names [rtsp, p2p]
                            // with states [1, 0] go back as [1, 1]. Without a p2p entry the lists
                            // go back unchanged, and a state missing from state_list becomes 0.
                            int index = -1;
                            DeviceSysConfig deviceSysConfig = new DeviceSysConfig();
                            for (int i = 0; i < nameListArr.length(); i++) {
                                if (nameListArr.optString(i).equals("p2p")) {
                                    index = i;
                                    break;
                                }
                            }

                            String[] cName = new String[nameListArr.length()];
                            int[] iState = new int[nameListArr.length()];
                            for (int i = 0; i < nameListArr.length(); i++) {
                                cName[i] = nameListArr.optString(i);
                                iState[i] = stateListArr.optInt(i);
                            }

                            deviceSysConfig.setCname(cName);

                            if (index > -1) {
                                iState[index] = 1;
                            }
                            deviceSysConfig.setiState(iState);
                            resetDeviceConfig(deviceSysConfig);
                            Log.e("tag", "MessageNotify:getetDeviceConfig 成功");
                        }

                    } else {
                        Log.e("tag", "MessageNotify:getetDeviceConfig 失败");
                        FailedToResultController();
                        showToast(R.string.wifiipc_get_p2p_failed);
                    }
                }
                //设置P2P
                else if (fd == _setDeviceConfigFd) {
                    hidingProgressBar();
                    // The p2p entry is on; the factory ID is read next.
                    if (ret == 0) {
                        getDeviceFactoryID();
                    } else {
                        FailedToResultController();
                        showToast(R.string.wifiipc_open_p2p_failed);
                    }
                } else if (fd == _getFactoryIDFd) {//获取FactoryID
                    hidingProgressBar();
                    if (ret == 0) {
                        JSONObject contentDic = jsonObject.getJSONObject("content");
                        // optString returns an empty string, not null, when factory_id is absent;
                        // the flow continues to the Wi-Fi step either way.
                        factoryID = contentDic.optString("factory_id");
                        if (factoryID != null) {
                        }
                        Log.e("tag", "MessageNotify: setDeviceConfig成功" + factoryID);
                        setWifiIPCConfig();//设置wifi
                    } else {
                        Log.e("tag", "MessageNotify: setDeviceConfig失败");
                        FailedToResultController();
                        showToast(R.string.wifiipc_get_factoryid_failed);
                    }
                } else if (fd == _setWifiWorkModeFd) {//设备sta模式切换
                    hidingProgressBar();
                    if (ret == 0) {
                        Log.e("tag", "MessageNotify: 设备STA模式切换成功" + System.currentTimeMillis());
                        // Work mode switched: this marks the 40 stage and moves the phone back to
                        // the home network.
                        setDeviceSuccess = true;
                        successToChoseDeviceStatus();
                    } else {
                        FailedToResultController();
                        Log.e("tag", "MessageNotify: 设备STA模式切换失败");
                        showToast(R.string.wifiipc_change_sta_failed);
                    }
                } else if (fd == _getHostInfoFd) {

                    // The task is stopped as soon as its reply arrives; a non-empty sipServerId
                    // ends polling and adds the device, anything else waits for the next poll.
                    BusinessController.getInstance().stopTaskEx(fd);
                    if (ret == 0) {
                        JSONObject hostInfo = jsonObject.getJSONObject("content");
                        if (hostInfo != null) {
                            strServerId = hostInfo.optString("sipServerId");

                            if (!TextUtils.isEmpty(strServerId)) {
                                stopcheckTimer();
                                Log.e("tag", "MessageNotify: getHostInfo成功" + buf);
                                createP2PWifiDevice(factoryID, "admin", connectDevicePwd);
                                Log.e("tag", "MessageNotify: 设置完成" + System.currentTimeMillis());
                            }
                        }
                    }
                } else if (_addP2PHostAfterLoginFd == fd) {
                    // Online bind reply: 0 refreshes the host list; -10 builds a message around
                    // ownerCaption (a generic one when it is empty); -22 shows the not-registered
                    // toast; every outcome then opens the result screen, animated only on success.
                    if (ret == 0) {
                        LogonController.getInstance()
                                .updateHostList();

                        LogonController.getInstance()
                                .setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);

                        LogonController.getInstance().checkNetWorkStatus();
                        addSuccess = true;
                    } else if (ret == -10) {
                        addSuccess = false;
                        String ownerCaption;
                        JSONObject object = jsonObject.getJSONObject("content");
                        ownerCaption = object.getString("ownerCaption");
                        if (TextUtils.isEmpty(ownerCaption)) {
                            showToast(R.string.device_notaddtwice);
                        } else {
                            String str = getResources().getString(R.string.device_notaddtwice_one)
                                    + ownerCaption + getResources().getString(R.string.device_notaddtwice_two)
                                    + getResources().getString(R.string.device_notaddtwice_three);
                            showToast(str);
                        }
                    } else if (ret == -22) {
                        addSuccess = false;
                        showToast(R.string.device_notregister);
                    } else {
                        addSuccess = false;
                        showToast(R.string.device_add_failed);
                    }

                    hidingProgressBar();
                    ToResultController(addSuccess);
                    Log.e("tag", "MessageNotify: 绑定完成" + System.currentTimeMillis());
                } else if (getActivationStatusFd == fd) {//获取激活状态
                    if (buf == null || "".equals(buf) || buf.length() <= 0) {

                        hidingProgressBar();
                        FailedToResultController();

                    } else {
                        try {
                            // A ret other than 0, or a reply without content, ends in the failure
                            // screen.
                            if (ret == 0) {
                                JSONObject contentObject = jsonObject.getJSONObject("content");
                                int activation = contentObject.optInt("activation");
                                // An activated device keeps the fixed default password: it becomes
                                // the P2P password, isNormalPwd goes to the result screen, and the
                                // system config is read after 5 s. Otherwise the admin password is
                                // set first.
                                if (activation == 1) {
                                    modifySuccess = true;
                                    isNormalPwd = true;
                                    connectDevicePwd = "1111";
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startSetDevice = true;
                                            activateDeviceP2PConfig();
                                        }
                                    }, 5000);
                                    Log.e("tag", "MessageNotify: 已激活");
                                } else {
                                    modifyPwdToActiveDevice();
                                    Log.e("tag", "MessageNotify: 未激活");
                                }
                            } else {
                                hidingProgressBar();
                                FailedToResultController();
                            }
                        } catch (JSONException e) {
                            hidingProgressBar();
                            FailedToResultController();
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs on to the device through a logged-on server by product id, which is factoryID without
     * its first two characters, using the current P2P password; factoryID must be non-null and at
     * least two characters long. The server is the host's own or, when it has none, the first in
     * the logon server map. Nothing is sent unless that server's logon state is 1 and no P2P logon
     * is pending; MainNotifyFun matches the returned handle.
     */
    private void logonP2PHost() {
        Host hosts;
        hosts = new Host();
        String captionId = factoryID.substring(2);
        hosts.setStrId(captionId);
        hosts.setStrCaption(captionId);
        hosts.setStrProductId(captionId);
        hosts.setiChannelCount(1);
        hosts.setUsername("admin");
        hosts.setPassword(connectDevicePwd);
        hosts.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        hosts.setiConnType(0);
        hosts.setStrAddress(DEV_WIFIIPC_ADDRESS);
        hosts.setStrDevTypeCaption(ConnType.P2P.getName());
        hosts.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        hosts.setiPort(3000);
        Host host = hosts;

        if (host.getServerId() == null || host.getServerId().equals("")) {
            List<SipInfo> tempSips = new ArrayList<>();
            tempSips.addAll(LogonController.getInstance().getLogonServerDic().values());
            if (tempSips.size() > 0) {
                SipInfo tempSip = tempSips.get(0);
                host.setServerId(tempSip.getStrServerId());
            }
        }
        SipInfo sipInfo = LogonController.getInstance().getLogonServerDic().get(host.getServerId());
        if (sipInfo != null && sipInfo.getLogonState() == 1) {
            LogonHostInfo logonInfo = new LogonHostInfo();
            logonInfo.type = host.getiSubConnType();
            logonInfo.username = host.getUsername();
            logonInfo.password = host.getPassword();
            logonInfo.hasSecret = 1;
            logonInfo.tcp_enable = 0;
            logonInfo.relay_enable = 0;
            String productId = host.getStrProductId();
            if (productId != null && !"".equals(productId)) {
                if (logonFd == -1) {
                    logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId, 5, 0, logonInfo);
                    if (logonFd == -1) {
                        L.e("CheckP2PStateController  logonP2PHost  failed  logonFd == -1");
                    }
                }
            }
        }
    }

    /**
     * Timer for autoConnectWifi; autoNum counts its ticks.
     */
    private Timer autoTimer;
    private TimerTask autoTask;
    private int autoNum = 0;

    /**
     * Schedules a join attempt every 2 s, first at once. A non-null task or timer is reused, so
     * stopAutoTimer must run first: scheduling a TimerTask that is already scheduled or cancelled
     * throws IllegalStateException.
     */
    private void startAutoTimer() {
        isConnectWifi = false;
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    starConnect = true;
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        autoTimer.schedule(autoTask, 0, 2000);
    }

    /**
     * Cancels and drops both so the next start builds fresh ones.
     */
    private void stopAutoTimer() {
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    /**
     * 自动连接wifi
     */
    private void autoConnectWifi() {
        //如果存在就连接Wi-Fi
        if (backDialog != null && backDialog.isShowing()) {
            // Skipped while the quit dialog is open, without counting toward the 10-tick limit.
            return;
        }
        // Starts one join when the AP is reported effective or found by isExsits, and none was
        // started since startAutoTimer.
        if ((WifiSupportUtil.isEffective(strAPSSID, this) || WifiSupportUtil.isExsits(strAPSSID, this) != null) && !isConnectWifi) {
            isConnectWifi = true;
            autoDialog.dismiss();
            // From Android Q the timer stops and no direct join is made: if the phone is already
            // on the AP the logon starts, else system settings open under request 201 and
            // isWifiDialog keeps onWindowFocusChanged from opening HideActivity meanwhile.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                stopAutoTimer();
                if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
                    starConnect = true;
                    isWifiDialog = false;
                    stoploginTimer();
                    showProgressBar();
                    starLogin = true;
                    startLoginTimer();
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 201);
                    isWifiDialog = true;
                }
            } else {

                showProgressBar();
                // Before Android Q the join goes through WifiSupportUtil, with callBackWifi
                // receiving the result.
                WifiSupportUtil.connectWifiApByNameAndPwd(this, strAPSSID, strAPPwd, callBackWifi);
            }
        }
        autoNum += 1;
        Log.e("tag", "autoConnectWifi:自动连接wifi模式 ");
        // After more than 10 counted ticks (the 11th, about 20 s in) polling stops and the failure
        // dialog is shown on the UI thread; its buttons either return to the start screen or open
        // system settings under request 202.
        if (autoNum > 10 && autoDialog != null) {
            stopAutoTimer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    autoDialog.show();
                }
            });

        }
    }


    /**
     * Quit-confirm dialog, created once and not cancelable; confirming stops the join and
     * finishes, leaving the remaining cleanup to onDestroy.
     */
    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                stopAutoTimer();
                finish();
            }
        });
    }

    /**
     * 初始化Dialog
     */
    private void initAutoWifiDialog() {
        if (autoDialog == null) {
            autoDialog = new AutoWifiDialog(this, R.style.dialog);
            autoDialog.setCancelable(false);
        }
        autoDialog.setTitle(getResources().getString(R.string.wifiipc_wifi_connect_failed_ensure));
        autoDialog.isShowTitleInfo(false);
        // First button gives up and returns to WifiStartSettingController with the AP data.
        autoDialog.setOnLeftClickListener(new AutoWifiDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                stopAutoTimer();
                dialog.dismiss();
                Intent in = new Intent(WifiConnectDeviceController.this, WifiStartSettingController.class);
                in.putExtra("strAPPwd", strAPPwd);
                in.putExtra("strAPSSID", strAPSSID);
                in.putExtra("from", getIntent().getIntExtra("from", -1));
                startActivity(in);
                finish();
            }
        });
        // Second button opens system Wi-Fi settings under request 202 and resets the tick count;
        // onActivityResult restarts polling afterward.
        autoDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 202);
                autoNum = 0;
            }
        });
    }


    /**
     * Stops every pending config task and logs off the P2P logon. The AP logon is released through
     * logonOffDevice.
     */
    private void dealloc() {
        // Each pending task is stopped and its handle reset to -1.
        if (_setWifiConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiConfigFd);
            _setWifiConfigFd = -1;
        }
        if (_setWifiWorkModeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiWorkModeFd);
            _setWifiWorkModeFd = -1;
        }
        if (_getDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getDeviceConfigFd);
            _getDeviceConfigFd = -1;
        }
        if (_setDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setDeviceConfigFd);
            _setDeviceConfigFd = -1;
        }
        if (_getFactoryIDFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getFactoryIDFd);
            _getFactoryIDFd = -1;
        }
        if (_addP2PHostAfterLoginFd != -1) {
            BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
            _addP2PHostAfterLoginFd = -1;
        }
        if (_activeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_activeFd);
            _activeFd = -1;
        }
        if (_getHostInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getHostInfoFd);
            _getHostInfoFd = -1;
        }
        if (_addP2PHostAfterLoginFd != -1) {
            BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
            _addP2PHostAfterLoginFd = -1;
        }
        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
        logonOffDevice();
    }

    /**
     * On losing focus to anything but this screen's own dialogs, or to the next screen once this
     * one is finishing, HideActivity is opened. The one exception is the system Wi-Fi settings
     * opened for the AP: while isWifiDialog is set and the phone is not yet on the AP, nothing is
     * opened.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // Focus lost to this screen's own dialogs, or while finishing, is ignored.
            if (wantToJoinDialog != null && wantToJoinDialog.isShowing() || needToJoinDialog != null && needToJoinDialog.isShowing() || autoDialog != null && autoDialog.isShowing() || backDialog != null && backDialog.isShowing() || isFinishing()) {
                return;
            }
            if (!WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
                if (isWifiDialog) {
                    return;
                }
            }
            isWifiDialog = false;
            Intent intent = new Intent(this, HideActivity.class);
            startActivity(intent);
            Log.e("tag", "onWindowFocusChanged: 拦截弹窗");
        }
    }

    /**
     * Runs every 300 ms. The furthest stage flag wins, checked from latest to earliest, and moving
     * stages creep inside a band: connecting up to 9, logging on up to 19, activating up to 39,
     * checking from 40 to 90. With only starConnect set, 8 becomes 9, and the next tick's 10 is
     * clamped back to 9. Fixed stages jump: connected 10, logged on 20, device set 40, checked 90.
     */
    private void updatePreGress() {
        if (CheckSuccess) {
            progers = 90;
        } else if (startCheck) {
            if (progers < 40) {
                progers = 40;
                msg = getString(R.string.wifi_state_device_config);
            } else {
                progers++;
                msg = getString(R.string.wifi_state_device_connect);
            }
            if (progers >= 90) {
                progers = 90;
            }
        } else if (setDeviceSuccess) {
            msg = getString(R.string.wifi_state_device_config);
            progers = 40;
        } else if (startModify) {
            msg = getString(R.string.wifi_state_active);
            progers += 1;
            if (progers >= 39) {
                progers = 39;
            }

        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = getString(R.string.wifi_state_start_config);
            progers++;
            if (progers >= 20) {
                progers = 19;
            }

        } else if (connectSuccess) {
            progers = 10;
        } else if (starConnect) {

            progers += 1;
            if (progers >= 10) {
                progers = 9;
            }

            msg = getString(R.string.wifi_state_connect_hot_spot);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upProgress.setext(msg);
                upProgress.setNum(progers);
            }
        });
    }

    /**
     * Runs every 1 s and snaps progress to the current stage's fixed value (activating goes to
     * 39), refreshing captions where a stage has one; during checking the value updatePreGress
     * reached is kept.
     */
    private void update2PreGress() {
        if (CheckSuccess) {
            progers = 90;
        } else if (startCheck) {
            msg = getString(R.string.wifi_state_device_connect);
        } else if (setDeviceSuccess) {
            msg = getString(R.string.wifi_state_device_config);
            progers = 40;
        } else if (startModify) {
            msg = getString(R.string.wifi_state_active);
            progers = 39;
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = getString(R.string.wifi_state_start_config);
        } else if (connectSuccess) {
            progers = 10;
            msg = getString(R.string.wifi_state_connect_hot_spot);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upProgress.setext(msg);
                upProgress.setNum(progers);
            }
        });
    }

    /**
     * Timer for updatePreGress; start and stop follow the same reuse rule as the auto timer.
     */
    private Timer updateTimer;
    private TimerTask updateTask;

    private void startUpdateTimer() {
        if (updateTask == null) {
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    updatePreGress();
                }
            };
        }
        if (updateTimer == null) {
            updateTimer = new Timer();
        }
        // 300 ms period, first tick at once.
        updateTimer.schedule(updateTask, 0, 300);

    }

    private void stopUpdateTimer() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    private TimerTask update2Task;
    private Timer update2Timer;

    private void startUpdate2Timer() {
        if (update2Task == null) {
            update2Task = new TimerTask() {
                @Override
                public void run() {
                    update2PreGress();
                }
            };
        }
        if (update2Timer == null) {
            update2Timer = new Timer();
        }
        // 1 s period, first tick at once.
        update2Timer.schedule(update2Task, 0, 1000);
    }

    private void stopUpdate2Timer() {
        if (update2Task != null) {
            update2Task.cancel();
            update2Task = null;
        }
        if (update2Timer != null) {
            update2Timer.cancel();
            update2Timer = null;
        }
    }

    /**
     * Listens for Wi-Fi on/off, network state and scan result broadcasts until onDestroy
     * unregisters it.
     */
    private void registWifiBroad() {
        wifiReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //wifi开关
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);   //指定AP连接
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);//更新热点
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Both toast helpers post to the UI thread so they can be called from timer threads.
     */
    private void showToast(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.showToast(id);
            }
        });
    }

    private void showToast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.showToast(str);
            }
        });
    }

    /**
     * Public way to finish this screen, reachable through getInstance.
     */
    public void close() {
        finish();
    }

    /**
     * 自定义广播
     * 用来监听wifi开关以及连接wifi 更新热点列表
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        /**
         * Wi-Fi turned off before the P2P check stage ends the flow as a failure; other Wi-Fi
         * states are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //开关状态改变
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (!CheckSuccess && !startCheck) {
                            FailedToResultController();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                    default:
                        break;
                }
            }
            // 监听指定Wi-Fi的连接
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();

                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);   //获取wifi的ssid
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // On connecting to the AP (compared in the quoted form Android reports SSIDs
                    // in), marks the connect and logon stages and restarts the login timer once;
                    // isDealWifiChange blocks repeats until onResume clears it.
                    if (state == NetworkInfo.State.CONNECTED) {
                        String ssid = wifiInfo.getSSID();
                        if (ssid.equals("\"" + strAPSSID + "\"")) {
                            if (!isDealWifiChange) {
                                isDealWifiChange = true;
                                starLogin = true;
                                connectSuccess = true;
                                stoploginTimer();
                                startLoginTimer();
                            }
                        }
                    }

                }

            }

        }

    }

}
