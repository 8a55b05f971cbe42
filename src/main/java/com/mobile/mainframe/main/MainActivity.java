/*
 * Runs the app's main screen: a sliding pane with a menu fragment on one side and a swappable
 * content fragment on the other, starting with the shared video-play fragment. On creation it
 * starts an app version check and a login-validity request and registers broadcast receivers.
 * Results come back through MessageNotify (matched by task handle), the NoHttp onSucceed callback,
 * and the main-thread MaictivyHandler, which is exposed through getMaictivyHandler. onResume acts
 * as a router: it reads openType, alarmTypeId and the static SWITCH_FROM_TO_VIDEOPLAY left by
 * other screens, opens a detail screen or swaps content, then resets them. Static fields such as
 * contentFragment, serverStatus and slidOpen are shared with other classes, and switchContent
 * keeps contentFragment in step with the fragment actually on screen.
 */
package com.mobile.mainframe.main;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.base.mvp.BaseFragment;
import com.mobile.common.common.AssCustomDialog;
import com.mobile.common.common.NetStateChangeReceiver;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.po.User;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.StartPictureVersionUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.device.MfrmDeviceVersionController;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.mine.MineController;
import com.mobile.mainframe.notify.MfrmServerNotifyController;
import com.mobile.mainframe.setting.MfrmLocalSettingGeneralController;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.mainframe.version.AppVersionInfo;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseController implements
        OnResponseListener<String> {
    /**
     * Routing code left by other screens and read once in the next onResume. 21 shows remote play,
     * 10 shows device management, and 0, 1, 2 and 4 switch back to video play through the menu.
     * Every path through that part of onResume puts it back to -1.
     */
    public static int SWITCH_FROM_TO_VIDEOPLAY = -1;
    /**
     * Static, so it outlives a single activity instance. onStop clears it when the app leaves the
     * foreground, and the next onResume then asks the server for its maintenance status.
     */
    private static boolean isActive = false;

    /**
     * Read by onResume: 1 makes the app exit, and 2 stops the delayed maintenance-status query
     * from being sent.
     */
    public static int serverStatus = 0;
    /**
     * Time of the last single back press, in milliseconds since the epoch. A second press within
     * 2000 ms of it exits the app.
     */
    private long lastCall_ACTION_BACT_Time = 0;
    /**
     * Request code passed to the NoHttp queue, so onSucceed can tell the login-check reply from
     * other replies.
     */
    private static final int WHAT_GET_LOGIN_AUTH = 12;
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 13;
    private String uri; // 扫二维码得到的查找设备的条件
    public int openType; // 是扫码添加还是着陆页跳转添加，还是跳转到报警列表
    private String alarmId;
    private int alarmTypeId;
    private String hostId;
    /**
     * Static and read by the panel listener, the key handler, the rotation observer and the
     * home-key receiver. Each of them dispatches on its runtime type, so it must always be the
     * fragment actually on screen.
     */
    public static Fragment contentFragment;// 用于切换的fragment
    /**
     * Static mirror of the pane state, set by the panel listener's open and close callbacks. It is
     * separate from the instance flag isSlidOpen.
     */
    public static boolean slidOpen = false;
    /**
     * When set, the next onResume opens the menu pane and clears this flag, skipping the rest of
     * the routing for that resume.
     */
    public static boolean isFromFindDevice = false;
    public static ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();

    private SlidingPaneFramework slidingPaneLayout;
    private MenuFragment menuFragment;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private MyReceiver receiver;
    private boolean isSyncEasyCloud = false;
    /**
     * Handle of the running maintenance-status task, or -1 when none is running. MessageNotify
     * compares incoming handles against it.
     */
    private long serverInfofd = -1;
    private NetStateChangeReceiver netStateChangeReceiver;
    private UpdataBroadcastReceiver updataBroadcastReceiver;
    /**
     * Makes onPanelSlide run its cancel-timers-and-lock-portrait step only once per slide gesture.
     * Open and close callbacks reset it to false.
     */
    private boolean firstTag = false;
    /**
     * Handle of the running app-version task, or -1 when none is running. MessageNotify compares
     * incoming handles against it.
     */
    private long appVersionCheckfd = -1;
    private AssCustomDialog assCustomDialog;

    /**
     * Same singleton as the first contentFragment. switchContent compares against it by identity
     * so that this one fragment is hidden and shown instead of removed.
     */
    private Fragment mfrmVideoPlayFragment;// videoplayFragment
    private Handler maictivyHandler;
    private boolean isNetWorkBroken = true; //是否断网，true 正常，false断网
    public  boolean isForcedUpgradeing = false;
    private Alarm alarm;

    int isfirst=-1;
    /**
     * Orientation captured in onPause: 1 when width exceeds height, 2 otherwise, -1 before the
     * first pause. onResume uses it to restore the orientation of the video screen.
     */
    int island=-1;
    /**
     * Set once the forced device-update screen has been started, so later version messages do not
     * open it again.
     */
    public boolean isShowDeviceUpdateDialog = false;
    private AudioManager audioManager; //音量控制器

    private RotationObserver mRotationObserver;
    /**
     * Set by the UPDATE_USER_INFO message when it asks for the menu to stay open. While it is
     * true, onResume skips closeMenu.
     */
    private boolean isSlidOpen = false;
    private RequestQueue queue;
    /**
     * Assigned in onCreateFunc. It is null until then, so getInstanceActivity callers depend on
     * this activity having been created.
     */
    private static MainActivity instanceActivity;
    public static MainActivity getInstanceActivity() {
        return instanceActivity;
    }
    public boolean isSyncEasyCloud() {
        return isSyncEasyCloud;
    }

    public  boolean isSlidOpen() {
        return isSlidOpen;
    }

    /**
     * Builds the pane and the initial fragments, starts the version check, reads launch extras,
     * registers receivers and may run the login check. The area URLs are set before checkCanLogin
     * because that request is built from AppMacro.WEB_SERVICE_URL.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.fragment_slidingpane_main_layout);
        slidingPaneLayout = (SlidingPaneFramework) findViewById(R.id.slidingpanellayout);
        slidingPaneLayout.setActivity(this);
        slidingPaneLayout.setDrawingCacheEnabled(false);
        menuFragment = new MenuFragment();
        menuFragment.setListener(this);
        maictivyHandler = new MaictivyHandler();
        queue = NoHttp.newRequestQueue();
        // Both fields get the same VideoPlayViewController instance, which is what makes the
        // identity checks in switchContent work.
        contentFragment = VideoPlayViewController.getInstance();
        mfrmVideoPlayFragment = VideoPlayViewController.getInstance();
        // Replace rather than add, so the two containers each hold only the menu and the video
        // fragment after creation.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.slidingpane_menu, menuFragment);
        transaction.replace(R.id.slidingpane_content,
                            contentFragment);
        transaction.commit();

        slidingPaneLayout.setPanelSlideListener(new MyPanelSlideListener());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        instanceActivity = this;

        //获取最新的版本信息
        getSoftwareNewVersion();
        // When an area config is present, the web service and HTTP base URLs are rebuilt from its
        // domain with fixed ports. Otherwise the existing AppMacro values are kept.
        AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getDomain() + ":7000";
            AppMacro.WEN_HTTPD_URL = "http://" + areaConfig.getDomain() + ":7090";
        }
        // Launch extras decide what onResume does first. openType defaults to 0 and alarmTypeId to
        // 0, and both take no special branch there.
        Intent intent = getIntent();
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS so playback state can be saved when the home or
        // recent-apps key is pressed.
        receiver = new MyReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, homeFilter);
        // A return value of 0 from islogin leads to the push check and the login-validity request.
        // Any other value skips both.
        int login = BusinessController.getInstance().islogin();
        if (login == 0) {
            PushUtil.checkAlarmPush();
            //检查当前账号是否仍可登录
            checkCanLogin();
        }
        // On API 24 and up, connectivity changes are received through a receiver registered at
        // runtime. Below that, both receiver fields stay null, and onDestroy's null checks then
        // skip unregistering them.
        UIMacro.PHONE_NET_STATE = NetUtils.getAPNType(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (netStateChangeReceiver == null) {
                netStateChangeReceiver = new NetStateChangeReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netStateChangeReceiver, filter);

            if (updataBroadcastReceiver == null) {
                updataBroadcastReceiver = new UpdataBroadcastReceiver();
            }
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(updataBroadcastReceiver, filter);
        }
        // The fingerprint prompt appears only when it has not been shown before and the device
        // supports fingerprints.
        if (!CommonUtil.isShowSecurity(MainActivity.this) && FingerprintUtil.isSupportFingerprint(MainActivity.this)) {
            final CommomDialog commomDialog = new CommomDialog(MainActivity.this, R.style.dialog);
            commomDialog.show();
            // The flag is stored as soon as the dialog shows, so the prompt appears once whichever
            // button is pressed.
            CommonUtil.setShowSecurity(MainActivity.this, true);
            commomDialog.setTitle(getResources().getString(R.string.setting_set_fingerprint_or_not));
            commomDialog.setPositiveButton(getResources().getString(R.string.fingerpoint_goto_open));
            commomDialog.setNegativeButton(getResources().getString(R.string.setting_set_fingerprint_not_use_now));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    //去开启指纹识别
                    CommonUtil.setShowSecurity(MainActivity.this, true);
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MfrmLocalSettingGeneralController.class);
                    startActivity(intent);
                }
            });
        }
        // Created here but not registered: onResume registers it and onDestroy unregisters it.
        mRotationObserver = new RotationObserver(new Handler());
    }
    /**
     * Asks the server whether this user on this device may still log in. The reply reaches
     * onSucceed under WHAT_GET_LOGIN_AUTH. Nothing is sent without a stored user id and a device
     * identifier, and any exception is printed and swallowed.
     */
    private void checkCanLogin() {
        try {
            User user = LoginUtils.getUserInfo(this);
            String deviceUUID = SystemUtil.getIMEINormale(this);
            if (user == null || TextUtils.isEmpty(user.getStrId()) || TextUtils.isEmpty(deviceUUID)) {
                return;
            }
            Request<String> stringRequest = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/checkCanLogin");
            stringRequest.add("userId", user.getStrId());
            stringRequest.add("deviceUUID", deviceUUID);
            // The request runs asynchronously on the NoHttp queue created in onCreateFunc, with
            // this activity as the listener.
            queue.add(WHAT_GET_LOGIN_AUTH, stringRequest, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String getSoftwareVersion() {
        // 当前软件的版本
        return AppUtils.getVersionName(this);
    }
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }
    public Alarm getAlarm() {
        return alarm;
    }


    public void isHidePublic() {
        menuFragment.isHidePublic();
    }

    /**
     *  获取最新的版本信息
     */
    private void getSoftwareNewVersion() {

        // Runs only while a network is connected. Any earlier version task is stopped first, so at
        // most one handle is live in appVersionCheckfd.
        if (NetUtils.isConnected(this)) {
            if (appVersionCheckfd != -1) {
                BusinessController.getInstance().stopTask(appVersionCheckfd);
                appVersionCheckfd = -1;
            }

            // The build's app_version_type is mapped to a systemType code between 0 and 4. If none
            // of the listed types match, it stays 0.
            int systemType = 0;
            if (BuildConfig.app_version_type == AppVersionType.AppTypeTiandy.getValue()) {
                systemType = 1;
            } else if (BuildConfig.app_version_type == AppVersionType.AppTypeOem.getValue()) {
                systemType = 0;
            } else if (BuildConfig.app_version_type == AppVersionType.AppTypeSmart.getValue()) {
                systemType = 2;
            } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyLive.getValue()) {
                systemType = 3;
            } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()) {
                systemType = 4;
            }
            int phoneySstemType = 0;//0 是android 1ios

            // The reply arrives later in MessageNotify, matched by this handle. A non-zero
            // startTask result is only logged, and the handle is kept.
            appVersionCheckfd = BusinessController.getInstance().getLastestVersion(systemType, phoneySstemType, messageCallBack);
            if (appVersionCheckfd != -1) {
                if (0 != BusinessController.getInstance().startTask(appVersionCheckfd)) {
                    Log.e("MainActivity", "starTask != 0");
                }
            }
        }
    }
    /**
     * 鉴定是否要更新版本 currentVersion < newVersion
     * @param currentVersion
     * @param newVersion
     * @return
     */
    private boolean isNewVersion(String currentVersion, String newVersion) {
        // Compares dot-separated integer versions and returns true only when newVersion is later.
        // Empty input gives false, and a segment that is not a decimal integer makes parseInt
        // throw NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String oldVer[] = currentVersion.split("\\.");
        String newVer[] = newVersion.split("\\.");
        int verlen = 0;
        // Only the shared prefix of segments is compared pairwise. For "2.2" against "2.1.9", the
        // loop stops at index 1 because 1 < 2, so the result is false.
        if (oldVer.length <= newVer.length) {
            verlen = oldVer.length;
        } else {
            verlen = newVer.length;
        }
        boolean bl = false;
        for (int i = 0; i < verlen; i++) {
            if (Integer.parseInt(newVer[i]) > Integer.parseInt(oldVer[i])) {
                return true;
            } else if (Integer.parseInt(newVer[i]) < Integer.parseInt(oldVer[i])) {
                return false;
            }
        }
        for (int i = verlen; i < newVer.length; i++) {
            if (Integer.parseInt(newVer[i]) > 0) {
                return true;
            }
        }
        return bl;
    }
    public SlidingPaneLayout getSlidingPaneLayout() {
        return slidingPaneLayout;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }
    public String getAlarmId() {
        return alarmId;
    }
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }
    /**
     * Marks an alarm as read only when the alarm list is the current content. Null or empty ids
     * are ignored.
     */
    public void setHasReadAlarm(String id) {
        if (id == null || "".equals(id))
            return;
        if (contentFragment instanceof MfrmAlarmManageController) {
            ((MfrmAlarmManageController)contentFragment).setHasReadAlarm(id);
        }
    }

    @Override
    public void onStart(int what) {
    }

    /**
     * A successful login-check reply whose JSON "ret" is not 0 logs the account out. Parse errors
     * are printed and ignored.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            switch (what) {
                case WHAT_GET_LOGIN_AUTH:
                    if (response.isSucceed() && new JSONObject(response.get().toString()).optInt("ret") != 0) {
                        logoutAccount();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailed(int what, Response<String> response) {

    }
    @Override
    public void onFinish(int what) {
    }
    /**
     * Logs out locally after the server refuses the session, then sends the user to the login
     * screen.
     */
    private void logoutAccount(){
        long logoutFd = BusinessControllerEx.getInstance().logoutEx();
        // logoutEx returns -1 on failure. In that case only a toast is shown, and the stored user
        // and screen stay unchanged.
        if (logoutFd == -1) {
            L.e("logoutFd == -1");
            //提示注销失败
            T.showShort(InitApplication.getInstance(), R.string.menu_logout_fail);
        } else {
            User userInfo = LoginUtils.getUserInfo(InitApplication.getInstance());
            if (userInfo != null) {
                // The password is cleared and the logout mark set before saving, so the stored
                // account cannot be used to log in again automatically.
                userInfo.setPassword("");
                userInfo.setLogout(true);
            }
            LoginUtils.saveUserInfo(this, userInfo);
            // Posting UPDATE_USER_INFO makes MaictivyHandler refresh the menu's user display on
            // the main thread.
            getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);
            LogonController.getInstance().updateHostList();
            // The host list is refreshed and the logon thread is switched to host updating, so
            // devices held for the old session are reloaded.
            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
            if (contentFragment instanceof VideoPlayViewController) {
                VideoPlayViewController.getInstance().onResumeEx();
            }

            //取消推送绑定
            PushUtil.unRegistAlarmPush();
            // Push alarms were unbound just above. The login screen is then opened with from=6 and
            // a bottom-in animation.
            T.showShort(this, R.string.user_need_to_logout);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 6);
            intent.putExtras(bundle);
            intent.setClass(InitApplication.getInstance(), UserLoginController.class);
            startActivity(intent);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        }
    }
    /**
     * 切换至报警页面
     */
    public void switchAlarmList() {
        // A new alarm list is created on each call, so switchContent's same-fragment check never
        // stops it. An open menu pane is then closed.
        Fragment fragment = new MfrmAlarmManageController();
        switchContent(fragment);
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
        }
    }
    /**
     * Swaps the content fragment and keeps the video fragment alive: leaving video hides it, and
     * returning shows it again. Other fragments are removed. Asking for the current fragment is a
     * no-op.
     */
    public void switchContent(Fragment to) {
        if (contentFragment == to) {
            L.e("contentFragment == to");
            return;
        } else {
            // Video playback is paused when leaving the video fragment and resumed when entering
            // it. A swap between two other fragments makes neither call.
            if (contentFragment instanceof VideoPlayViewController) {
                VideoPlayViewController.getInstance().onPauseEx();
            } else if (to instanceof VideoPlayViewController) {
                VideoPlayViewController.getInstance().onResumeEx();
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (mfrmVideoPlayFragment == to) {
                // If the video fragment is already attached, it was only hidden, so the outgoing
                // fragment is removed and video is shown. Otherwise it is added fresh.
                if (to.isAdded()) {
                    transaction.remove(contentFragment);
                    transaction.show(to);
                    transaction.commit();
                } else {
                    transaction.add(R.id.slidingpane_content, to);
                    transaction.commit();
                }
            } else if (contentFragment == mfrmVideoPlayFragment) {
                // Leaving video: it is hidden rather than removed, so its state and views survive
                // until it is shown again.
                transaction.hide(contentFragment);
                transaction.add(R.id.slidingpane_content, to);
                transaction.commit();
            } else {
                // Neither side is the video fragment, so the old one is removed before the new one
                // is added.
                transaction.remove(contentFragment);
                transaction.add(R.id.slidingpane_content, to);
                transaction.commit();
            }
            // Updated after the commit is queued, so later type checks in other callbacks see the
            // new fragment.
            contentFragment = to;
        }
    }
    /**
     * Closes the PTZ rocker and the talk view on the video screen before toggling the menu pane,
     * so neither stays open behind it.
     */
    public void toggleMenu(View view) {
        if (VideoPlayViewController.getInstance().isPtzOpen()) {
            VideoPlayViewController.getInstance().onClickCloseRockerView();
        }
        //如果打开对讲界面，切换时关闭对讲界面
        if (VideoPlayViewController.getInstance().isTianTalkShow()) {
            VideoPlayViewController.getInstance().showTianTalkView(false);
        }
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
        } else {
            slidingPaneLayout.openPane();
        }
    }

    /**
     * 监听对返回键及音量键的操作
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Volume keys are consumed and change the media stream with the system UI and a sound.
            // Back either leaves remote playback or runs the double-press exit. Any other key goes
            // to the superclass.
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // From remote playback, back destroys that fragment and returns to video,
                    // returning false without calling the superclass.
                    if (contentFragment instanceof MfrmRemotePlayController) {
                        contentFragment.onDestroy();
                        switchContent(mfrmVideoPlayFragment);
                        return false;
                    }
                    // Repeats from a held back key are ignored here and fall through to the
                    // superclass.
                    if (event.getRepeatCount() == 0) {
                        long DOUBLE_CLICK_TIME_DELAY = 2000;
                        // Example: a first press at t shows the toast and stores t. A second press
                        // at t+1500 ms is within 2000 ms, so the app exits; at t+2500 ms the toast
                        // shows again instead.
                        if (System.currentTimeMillis() - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY) {
                            // The flag value 22 is handed to the video controller before its
                            // resume call, as the controller expects on this exit path.
                            VideoPlayViewController.getInstance().setonKeyDownFlag(22);
                            VideoPlayViewController.getInstance().onResumeEx();
                            // Logging off every host runs on a separate thread so the key handler
                            // returns without waiting for the network.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LogonController.getInstance().logoffAllHost();
                                }
                            }).start();
                            // Play status is saved before exit, the same as on home or
                            // recent-apps, so playback can be restored next launch.
                            if (contentFragment instanceof VideoPlayViewController) {
                                String palyStatusInfo = ((VideoPlayViewController) contentFragment).savePlayStatusMap();
                                SavePlayStatusUtils.saveLastPlayStatusInfo(this, palyStatusInfo);
                            }
                            ExitApp();
                            return false;
                        } else {
                            Toast toast = Toast.makeText( getApplicationContext(), getApplicationContext().getResources().getString(R.string.mainframe_whethertoquit), Toast.LENGTH_SHORT);
                            toast.show();
                            lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                            return true;
                        }
                    }
                    break;
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The orientation is recorded here so that onResume can put the video screen back the way
        // it was.
        if (ScreenUtils.getScreenWidth(getApplicationContext()) > ScreenUtils.getScreenHeight(getApplicationContext())) {
            island=1;
        }  else {
            island=2;
        }
        isfirst=1;
        if (contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController.getInstance().onPauseEx();
        }
    }

    /**
     * isActive is cleared only when the whole app has left the foreground, not when another of its
     * activities covers this one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            L.d("isActive false");
            isActive = false;
        }
    }




    /**
     * Routes the launch or return: it re-registers the rotation observer, exits on server status
     * 1, handles openType 31 and 32, applies SWITCH_FROM_TO_VIDEOPLAY, restores video orientation,
     * and may query the server status.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Coming back from find-device opens the menu pane and skips everything else for this
        // resume.
        if (isFromFindDevice) {
            slidingPaneLayout.openPane();
            isFromFindDevice = false;
        } else {
            if (!isSlidOpen) {
                menuFragment.closeMenu();
                isSlidOpen = false;
            }
            if (mRotationObserver != null) {
                // Dropped first, so that each resume leaves one registration, not one more.
                mRotationObserver.stopObserver();
                mRotationObserver.startObserver();
            }
            if(serverStatus == 1){
                ExitApp();
            }
            // This runs once: openType is reset right after the add-device screen is started, so
            // later resumes do not open it again.
            if (openType == 31) { // 扫二维码结果或者跳转落地页面
                Intent intent = new Intent(this, MfrmAddDeviceController.class);
                Bundle bundle = new Bundle();
                bundle.putString("Code", uri);
                bundle.putBoolean("isFormVideoPlay", false);
                bundle.putBoolean("openType", true);
                intent.putExtras(bundle);
                startActivity(intent);
                openType = 0;
            } else {
                // For a push tap, alarmTypeId chooses the action: 10001 shows the alarm list,
                // 10002 resyncs devices, 10003 and 10004 refresh one host's shared channels or
                // resync when the host is unknown, 15 opens the face-alarm detail, and any other
                // value opens the alarm detail.
                if (openType == 32) { // 推送消息的点击跳转
                    if (alarmTypeId == 10001) {
                        switchAlarmList();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (alarmTypeId == 10002) {
                        T.showShort(this, R.string.device_list_refreshed);
                        BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                    } else if (alarmTypeId == 10003 || alarmTypeId == 10004) {
                        Host host = LogonController.getInstance().getHostById(hostId);
                        if (host == null) {
                            BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                        } else {
                            LogonController.getInstance().getShareChannels(hostId);
                        }
                    } else if (alarmTypeId == 15) {
                        Intent intent = new Intent(this, MfrmFaceAlarmDetailController.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", alarmId);
                        bundle.putInt("fromType", 2); // 来自推送
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, MfrmAlarmDetailController.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", alarmId);
                        bundle.putInt("fromType", 2); // 来自推送
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    openType = 0;
                    // Only the three device-related ids continue into the routing below. Every
                    // other push type returns here, leaving SWITCH_FROM_TO_VIDEOPLAY as it is for
                    // a later resume.
                    if (alarmTypeId == 10002 || alarmTypeId == 10003 || alarmTypeId == 10004) {

                    } else {
                        return;
                    }
                }

                //依据来源编号，切换到不同的内容页面
                if (SWITCH_FROM_TO_VIDEOPLAY == 21) {
                    // Remote playback is a singleton, so switchContent may receive the same
                    // instance it already holds and then do nothing.
                    Fragment fragment = MfrmRemotePlayController.getInstance();
                    switchContent(fragment);
                    SWITCH_FROM_TO_VIDEOPLAY = -1;
                } else if (SWITCH_FROM_TO_VIDEOPLAY == 10) {
                    Fragment fragment = new MfrmDeviceManageController();
                    switchContent(fragment);
                    SWITCH_FROM_TO_VIDEOPLAY = -1;

                } else {
                    // When video is already showing, the orientation captured in onPause is
                    // reapplied and playback resumes. A value of -1 changes nothing.
                    if (contentFragment instanceof VideoPlayViewController) {//根据横竖屏，强制切换到相应的方向
                        if (island==1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if(island==2){
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        VideoPlayViewController.getInstance().onResumeEx();
                    } else {
                        // When another fragment is showing, codes 0, 1, 2 and 4 switch back to
                        // video through the menu and close the pane. Any other code leaves the
                        // content as it is.
                        switch (SWITCH_FROM_TO_VIDEOPLAY) {
                            case 0:
                            case 1:
                                Fragment fragment = VideoPlayViewController.getInstance();
                                menuFragment.switchFragment(fragment, "");
                                slidingPaneLayout.closePane();
                                break;
                            case 2:
                                fragment = VideoPlayViewController.getInstance();
                                menuFragment.switchFragment(fragment, "");
                                slidingPaneLayout.closePane();
                                break;
                            case 4:
                                fragment = VideoPlayViewController.getInstance();
                                menuFragment.switchFragment(fragment, "");
                                slidingPaneLayout.closePane();
                                break;
                            default:
                                break;
                        }
                    }

                    SWITCH_FROM_TO_VIDEOPLAY = -1;
                    // The first resume after the app returns to the foreground schedules
                    // getServerInfo 500 ms later on a new main-thread Handler, unless serverStatus
                    // is 2.
                    if (!isActive) {
                        L.d("isActive true");
                        isActive = true;
                        if (serverStatus != 2) {
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    getServerInfo();
                                }

                            }.sendEmptyMessageDelayed(10, 500);
                        }
                    }
                }
            }
        }
    }
    // 获取后台状态
    private void getServerInfo() {
        // Stops any earlier status task so only one handle is tracked. The JSON reply arrives in
        // MessageNotify, where status 1 or 2 opens the notice screen.
        if (serverInfofd != -1) {
            BusinessController.getInstance().stopTaskEx(serverInfofd);
            serverInfofd = -1;
        }
        serverInfofd = BusinessController.getInstance().getMaintenance(
                messageCallBack);
        if (serverInfofd != -1) {
            if (0 != BusinessController.getInstance().startTask(serverInfofd)) {
                L.e("serverInfofd != 0");
            }
        }
    }

    // 显示后台状态
    private void alertSerVerInfo(String ServerTitle, String ServerInfo,
                                 int Status) {
        // A missing or empty title or body shows nothing.
        if (ServerTitle == null || "".equals(ServerTitle)) {
            return;
        }
        if (ServerInfo == null || "".equals(ServerInfo)) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(this, MfrmServerNotifyController.class);
        bundle.putString("ServerTitle", ServerTitle);
        bundle.putString("ServerInfo", ServerInfo);
        bundle.putInt("ServerStatus", Status);
        intent.putExtras(bundle);
        // Started for result with request code 0. If that screen returns result code 1,
        // onActivityResult exits the app.
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    // 退出应用
    private void ExitApp() {
        // Finishes every tracked activity at once, then kills this process from a timer thread 500
        // ms later.
        Timer timer = new Timer();
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                int currentPid = android.os.Process.myPid();
                android.os.Process.killProcess(currentPid);
            }

        };
        timer.schedule(timetask, 500);
        InitApplication.getInstance().removeALLActivity();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 exits whatever the request code. Otherwise, only the unknown-sources
        // settings request is handled.
        if (resultCode == 1) {
            ExitApp();
        } else if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            // On API 26 and up, the install is retried only if the user has now allowed installs
            // from this app. Otherwise a refusal toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (hasInstallPermission) {
                    installApk();
                } else {
                    //授权失败
                    T.showShort(this, R.string.refuse_install_unkonwn_resource_app);
                }
            }

        }
    }
    /**
     * setIntent makes later getIntent calls return this intent, but the extras read in
     * onCreateFunc are not read again here. Callers use the public setters to change the routing
     * fields.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Passes landscape or portrait to the video or remote-play fragment, whichever is showing. The
     * mine screen is forced back to portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (contentFragment instanceof VideoPlayViewController) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                ((VideoPlayViewController) contentFragment).toLand();
            } else {
                // 竖屏
                ((VideoPlayViewController) contentFragment).toPort();
            }

        }
        if (contentFragment instanceof MfrmRemotePlayController) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                ((MfrmRemotePlayController) contentFragment).toLand();
            } else {
                // 竖屏
                ((MfrmRemotePlayController) contentFragment).toPort();
            }

        }
        //竖屏切换成横屏，处理我的界面
        if (contentFragment instanceof MineController) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    /**
     * Handles asynchronous replies from BusinessController, telling the maintenance-status and
     * app-version tasks apart by handle. Only JSONException is caught, so a missing key ends
     * processing of that reply.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            if (serverInfofd == fd) {
                if (buf != null && !"".equals(buf)) {
                    L.d("isActive serverInfofd");
                    JSONObject jsonObject = new JSONObject(buf);
                    // Status 3 only sets isSyncEasyCloud. Statuses 1 and 2 show the notice screen
                    // when the reply carries both title and info.
                    int status = jsonObject.getInt("status");
                    if (status == 3) {
                        isSyncEasyCloud = true;
                    }
                    if (jsonObject.has("title") && jsonObject.has("info")) {
                        //0 正常;1：只能提示后台维护信息，user只能浏览视频，不能添加，修改，删除安防策略，不能添加，修改，删除设备和通道；2：服务器不可用状态，程序退出，提示用户稍后登录使用
                        if (status == 1) {
                            alertSerVerInfo(jsonObject.getString("title"), jsonObject.getString("info"), 1);
                        } else if (status == 2) {
                            alertSerVerInfo(jsonObject.getString("title"), jsonObject.getString("info"), 2);
                        }
                    }
                } else {
                    L.e("serverInfofd   buf == null");
                }
            } else if (appVersionCheckfd == fd) {
                if (buf != null && !buf.equals("")) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // Only ret 0 is processed, and a content field holding the text "null" means
                    // there is nothing to apply.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        String content = jsonObject.getString("content");
                        if (!content.equals("null")) {
                            AppVersionInfo appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
                            // When nothing is saved yet, a fresh record with a default
                            // ignore-version is used, so isNewVersion always has a value to
                            // compare against.
                            if (appVersionInfo == null || appVersionInfo.getIgnoreUpdateVersion() == null) {
                                appVersionInfo = new AppVersionInfo();
                                appVersionInfo.setIgnoreUpdateVersion("2.0.0.0");
                            }
                            JSONObject object = new JSONObject(content);
                                // enable 1 stores the running version as the newest and skips the
                                // update prompts. Any other value parses the full version data.
                                int isNewVersion = object.optInt("enable");
                                if(isNewVersion == 1){//代表当前版本是新版，请使用新版
                                    String currentVersion = getSoftwareVersion();
                                    appVersionInfo.setNewVersion(currentVersion);
                                    AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
                                }else{
                                    parseVersionInfo(object,appVersionInfo);
                                }
                                // The start picture is checked whatever the enable value is.
                                parseStartPic(object);
                        }
                    }
                } else {
                    L.e("buf == null ");
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the server's version data, then decides on a prompt. All keys are read with getString,
     * so a missing key throws before anything is saved.
     */
    private void parseVersionInfo(JSONObject object , AppVersionInfo appVersionInfo) throws JSONException {
        String newVersion = object.getString("version");
        appVersionInfo.setNewVersion(newVersion);
        String filePath = object.getString("filePath");
        appVersionInfo.setFilePath(filePath);
        String currentVersion = getSoftwareVersion();//当前版本
        appVersionInfo.setCurrentVersion(currentVersion);
        String updateContent = object.getString("param");
        appVersionInfo.setUpdateContent(updateContent);
        String mustUpdateVersion = object.getString("mustUpdateVersion");
        AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
        // 是否弹框强制升级、提示升级
        if (isNewVersion(currentVersion, mustUpdateVersion)) {
            // The running version is older than mustUpdateVersion, so the update screen opens with
            // flag 1 and no other check applies.
            Intent upgrage_Intent = new Intent(this, MfrmAppUpdateController.class);
            upgrage_Intent.putExtra("flag", 1);
            startActivity(upgrage_Intent);

        } else if (isNewVersion(currentVersion, newVersion)) {
            // An optional update sets the badges on the menu and the video screen. Example:
            // current 2.1, new 2.3 and ignored 2.3 set the badges, but no dialog opens because the
            // ignored version is not older than 2.3.
            menuFragment.setAppUpdateFlag(true);
            ((VideoPlayViewController) mfrmVideoPlayFragment).setUpdateFlag(true);
            if (isNewVersion(appVersionInfo.getIgnoreUpdateVersion(), newVersion)) {
                Intent upgrage_Intent = new Intent(this, MfrmAppUpdateController.class);
                upgrage_Intent.putExtra("flag", 0);
                startActivity(upgrage_Intent);
            }
        }
    }

    /**
     * The local start picture is named from the server's version, a -cn or -en suffix chosen by
     * area language type, and the file type. A download starts only when that file is missing.
     */
    private void parseStartPic(JSONObject object){
        final JSONObject startPictureInfo = object.optJSONObject("startPictureInfo");
        if (startPictureInfo != null) {
            final String startPictureVersion = startPictureInfo.optString("version");
            final String baseUrl = startPictureInfo.optString("baseUrl");
            final String fileType = startPictureInfo.optString("fileType");
            String currentStartPictureVer = StartPictureVersionUtil.getStartPictureVersion(this);
            String localUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + startPictureVersion + (AreaUtils.getCurAppLuaType() == 1?"-cn.":"-en.")+fileType;
            if (FileUtils.isFileExists(localUrl)) {//本地存在，不需要下载
            } else {
                upLoadImg(this, baseUrl, fileType, startPictureVersion,currentStartPictureVer);
            }
        }
    }
    /**
     *下载新图片到本地内
     * @param context
     */
    private void upLoadImg(final Context context, final String baseUrl,final String fileType, final String startPictureVersion, final String currentStartPictureVer) {
        // Builds the download URL from language type and screen shape, then downloads off the main
        // thread. An empty base URL or null context only logs.
        if (TextUtils.isEmpty(baseUrl) || context == null) {
            L.e("TextUtils.isEmpty(url) || context == null");
        } else {
            final String loadPictureUrl; //要下载的Url
            if (AreaUtils.getCurAppLuaType() == 1) {
                loadPictureUrl = baseUrl + (ScreenUtils.isAllScreenDevice() ? "ios-full-cn" : "ios-normal-cn") + "." + fileType;
            } else {
                loadPictureUrl = baseUrl + (ScreenUtils.isAllScreenDevice() ? "ios-full-en" : "ios-normal-en") + "." + fileType;
            }
            // The name must match the one parseStartPic checks, or the download would repeat on
            // every version reply.
            final String fileName = "startPicture-" + startPictureVersion + (AreaUtils.getCurAppLuaType() == 1 ? "-cn." : "-en.") + fileType;
            // Version and file type come from the server, so a name containing a path separator is
            // refused before it is joined to the image directory.
            if (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0 || fileName.indexOf(File.separatorChar) >= 0) {
                L.e("invalid start picture file name");
                return;
            }
            // A one-shot Timer thread is used because Glide's downloadOnly(...).get() blocks until
            // the file is fetched.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        File targetFile = new File(AppMacro.START_IMAGE_PATH + fileName);
                        File file = Glide.with(MainActivity.this)
                                .load(loadPictureUrl)
                                .downloadOnly(5000, 5000)
                                .get();
                        // The cached download is copied into the start-image directory. Only a
                        // successful copy posts the new version to the handler, which runs on the
                        // main thread.
                        boolean success = FileUtils.copyFile(file, targetFile);
                        if(success) {
                            Message message = new Message();
                            message.what = AppMacro.MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC;
                            message.obj = startPictureVersion;
                            maictivyHandler.sendMessage(message);
                        }
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }finally {
                        // Cancelling the timer in finally ends its thread whether the download
                        // succeeds or fails.
                        timer.cancel();
                    }
                }
            }, 0);
        }
    }
    @Override
    protected void getBundleData() {
    }



    /**
     * Stops both outstanding BusinessController tasks and undoes each registration made in
     * onCreateFunc or onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appVersionCheckfd != -1) {
            BusinessController.getInstance().stopTaskEx(appVersionCheckfd);
            appVersionCheckfd = -1;
        }
        if (serverInfofd != -1) {
            BusinessController.getInstance().stopTaskEx(serverInfofd);
            serverInfofd = -1;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (netStateChangeReceiver != null) {
            unregisterReceiver(netStateChangeReceiver);
        }
        if (updataBroadcastReceiver != null) {
            unregisterReceiver(updataBroadcastReceiver);
        }
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    /**
     * 用以监听home键的广播
     */
    private class MyReceiver extends BroadcastReceiver {
        /**
         * The "reason" extra of the close-system-dialogs broadcast tells which key caused it. Only
         * the home and recent-apps values are acted on.
         */
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    // Both reasons save the video play status, the same as the double-back exit,
                    // so playback can be restored later.
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        if (contentFragment instanceof VideoPlayViewController) {
                            String palyStatusInfo = ((VideoPlayViewController) contentFragment).savePlayStatusMap();
                            SavePlayStatusUtils.saveLastPlayStatusInfo(MainActivity.this, palyStatusInfo);
                        }
                    }
                    if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        if (contentFragment instanceof VideoPlayViewController) {
                            String palyStatusInfo = ((VideoPlayViewController) contentFragment).savePlayStatusMap();
                            SavePlayStatusUtils.saveLastPlayStatusInfo(MainActivity.this, palyStatusInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts to the menu pane: it scales the content while sliding, fixes orientation, and tells
     * the content fragment about the change.
     */
    private class MyPanelSlideListener implements SlidingPaneLayout.PanelSlideListener {

        @Override
        public void onPanelClosed(View panel) {
            // Resetting firstTag lets the next slide gesture cancel timers and lock portrait
            // again.
            firstTag = false;
            // Sensor rotation is re-enabled after closing only when the system auto-rotate setting
            // is on. Otherwise the portrait lock set during the slide stays.
            if (contentFragment instanceof VideoPlayViewController) {
                //用户开启了自动旋转时允许随传感器旋转
                if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }

            }
            // Remote playback gets sensor rotation back only after its guide has been shown.
            if (contentFragment instanceof MfrmRemotePlayController
                    && MyPreferences.activityIsGuided(
                    MfrmRemotePlayController.getInstance().getActivity()
                            .getBaseContext(),
                    "com.mobile.device.remoteplay.MfrmRemotePlayController")) {
                if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            // The first close onto device management after login runs one device sync, and the
            // shared flag stops it from running again.
            if (contentFragment instanceof MfrmDeviceManageController) {
                if (!BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS) {
                    BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                    BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = true;
                }
            }
            // Non-video fragments are reached through BaseFragmentController and the video
            // fragment through BaseFragment, since they have different base classes.
            if (contentFragment != null
                    && !(contentFragment instanceof VideoPlayViewController)) {
                ((BaseFragmentController) contentFragment)
                        .onSliding();
            } else {
                ((BaseFragment) contentFragment).onSliding();
            }
            slidOpen = false;

        }

        @Override
        public void onPanelOpened(View panel) {
            firstTag = false;
            if (contentFragment != null
                    && !(contentFragment instanceof VideoPlayViewController)) {
                ((BaseFragmentController) contentFragment)
                        .onSliding();
            } else {
                ((BaseFragment) contentFragment).onSliding();

            }

            slidOpen = true;
        }

        /**
         * Scales the content pane from 1.0 down to 0.8 as the menu opens. Example: a slideOffset
         * of 0.5 gives scale 1 - 0.2 * 0.5 = 0.9.
         */
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // Done once per gesture: it stops the playback screens' orientation timers and locks
            // portrait so the pane cannot rotate while sliding.
            if (!firstTag) {
                if (contentFragment instanceof VideoPlayViewController) {
                    ((VideoPlayViewController) contentFragment).cancelAutoOrientationTimer();
                }
                if (contentFragment instanceof MfrmRemotePlayController) {
                    ((MfrmRemotePlayController) contentFragment).cancelTimer();
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                firstTag = true;
            }
            final float scale = (1 - 0.2f * slideOffset);
            // When LanguageUtil.isNeedTurn is true, the pivot is the right screen edge; otherwise
            // it is the left edge. Scaling then keeps that edge in place.
            if (LanguageUtil.isNeedTurn(getBaseContext())) {
                panel.setPivotX(ScreenUtils.getScreenWidth(getBaseContext()));
            } else {
                panel.setPivotX(0);
            }
            panel.setPivotY(panel.getHeight() / 2.0f);
            panel.setScaleX(scale);
            panel.setScaleY(scale);
        }

    }
    public Handler getMaictivyHandler(){
    	return maictivyHandler;
    }

    /**
     * Runs on the main thread because it is created in onCreateFunc. It handles version badges,
     * network tips, user-info refresh, start-picture cleanup and the install permission request.
     */
    private class MaictivyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == AppMacro.MAINACTIVY_MESSAGE_VERSION_YES){
                DeviceVersion deviceVersion = (DeviceVersion) msg.obj;

                // A forced device update opens its dialog only if one has not been shown yet and
                // no forced upgrade is in progress. The device badge is set either way.
                if (deviceVersion != null && deviceVersion.getIsUpdateForce() == 1 && !isShowDeviceUpdateDialog && !isForcedUpgradeing) { //强制升级
                    Intent intent = new Intent(MainActivity.this, MfrmDeviceUpdateDialogController.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceVersion", deviceVersion);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    isShowDeviceUpdateDialog = true;
                }

                menuFragment.setDevUpdateFlag(true);
                if (mfrmVideoPlayFragment instanceof  VideoPlayViewController ) {
                    ((VideoPlayViewController)mfrmVideoPlayFragment).setUpdateFlag(true);
                }

            }else if(msg.what == AppMacro.MAINACTIVY_MESSAGE_VERSION_N0){
                menuFragment.setDevUpdateFlag(false);
                if (mfrmVideoPlayFragment instanceof VideoPlayViewController ) {
                    // The video screen's badge serves both app and device updates, so it is
                    // cleared only when the menu has no app update pending.
                    if (!menuFragment.isAppUpdate()) {
                        ((VideoPlayViewController)mfrmVideoPlayFragment).setUpdateFlag(false);
                    }
                }
            }else if(msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_BROKEN){
                // Losing the network clears isNetWorkBroken and shows the network tip on device
                // management.
                if (isNetWorkBroken) {
                    isNetWorkBroken = false;
                }
                if (contentFragment instanceof  MfrmDeviceManageController) {
                    ((MfrmDeviceManageController)contentFragment).setNetworkTipVisibility(true);
                }
            }else if(msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_MOBILE){
                // When the network comes back after a loss, the push check runs again in the CN
                // area if either OSHelper system check matches. Mobile and Wi-Fi take the same
                // path.
                if (!isNetWorkBroken) {
                    isNetWorkBroken = true;
                    if (AreaUtils.isCN() && (OSHelper.isEMUI() || OSHelper.isMIUI())) {
                        PushUtil.checkAlarmPush();
                    }

                }
                if (contentFragment instanceof  MfrmDeviceManageController) {
                    ((MfrmDeviceManageController)contentFragment).setNetworkTipVisibility(false);
                }
            }else if(msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_WIFI){
                if (!isNetWorkBroken){
                    isNetWorkBroken = true;
                    if (AreaUtils.isCN() && (OSHelper.isEMUI() || OSHelper.isMIUI())) {
                        PushUtil.checkAlarmPush();
                    }
                }
                if (contentFragment instanceof  MfrmDeviceManageController) {
                    ((MfrmDeviceManageController)contentFragment).setNetworkTipVisibility(false);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO) {
                if (menuFragment != null) {
                    menuFragment.updateUserInfo();
                }
                // With the open-menu argument, isSlidOpen stops the next onResume from closing the
                // menu, and the screen is locked to portrait.
                if(msg.arg1 == AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU) {
                    isSlidOpen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC) {
                final String version = (String) msg.obj;
                final String beforeVersion = StartPictureVersionUtil.getStartPictureVersion(MainActivity.this);
                // Files for the previous version are deleted only when the version actually
                // changed. Both the .jpg and .gif forms are deleted for both -cn and -en, and the
                // new version is then stored.
                if (!beforeVersion.equals(version)) {
                    final String gifCnUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + beforeVersion + "-cn.jpg";
                    final String jgpCnUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + beforeVersion + "-cn.gif";
                    final String gifEnUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + beforeVersion + "-en.jpg";
                    final String jpgEnUrl = AppMacro.START_IMAGE_PATH + "startPicture-" + beforeVersion + "-en.gif";
                    //删除过时的启动图片
                    FileUtils.deleteFiles(gifCnUrl);
                    FileUtils.deleteFiles(jgpCnUrl);
                    FileUtils.deleteFiles(gifEnUrl);
                    FileUtils.deleteFiles(jpgEnUrl);
                    StartPictureVersionUtil.setStartPictureVersion(MainActivity.this, version);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_INSTALLAPP) {
                // The result arrives in onRequestPermissionsResult with
                // INSTALL_PACKAGES_REQUESTCODE.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, AppMacro.INSTALL_PACKAGES_REQUESTCODE);
            }
        }
    }

    /**
     * Watches the system auto-rotate setting and, on change, switches the video or remote-play
     * screen between sensor rotation and no sensor.
     */
    private class RotationObserver  extends ContentObserver {
        ContentResolver mResolver = getContentResolver();

        /**
         * The Handler given in onCreateFunc is made on the main thread, so onChange runs there and
         * may call setRequestedOrientation.
         */
        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (contentFragment instanceof VideoPlayViewController) {
                //用户开启了自动旋转时允许随传感器旋转
                if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }

            }
            if (contentFragment instanceof MfrmRemotePlayController) {
                //用户开启了自动旋转时允许随传感器旋转
                if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }
            }
        }

        public void startObserver() {
            // Observes only the exact setting URI, without descendants. Registering the same
            // observer twice would give duplicate callbacks, which the stop-then-start in onResume
            // avoids.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

    }

    /**
     * Opens the device-version screen for the device in deviceVersion. If the host has no logon
     * handle for its connection type, only a toast is shown.
     */
    private void jumpToDeviceUpdate(DeviceVersion deviceVersion){
        Host host = LogonController.getInstance().getHostById(deviceVersion.getDeviceId());

        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putSerializable("latestVersion", deviceVersion);
        intent.putExtras(bundle);
        intent.setClass(MainActivity.this, MfrmDeviceVersionController.class);
        MainActivity.this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppMacro.INSTALL_PACKAGES_REQUESTCODE) {
            // A grant installs the downloaded APK. A denial on API 26 and up opens this app's
            // unknown-sources setting, whose result comes back under GET_UNKNOWN_APP_SOURCES.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                }
            }
        }
    }

    /**
     * Installs the APK found by queryDownloadedApk, if any. Nothing happens when no finished
     * download is found or the file is gone.
     */
    private void installApk() {
        // 查找已下载完成的apk并安装
        File file = queryDownloadedApk(this);
        if (file != null && file.exists()) {
            Intent installIntent = new Intent();
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A FileProvider content URI with a read grant lets the system installer open the file
            // without a raw file path.
            Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.mobile.Eyenor.FileProvider",
                    file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(installIntent);
        }
    }

    /**
    * 通过downLoadId查询下载的apk
    * @param context
    * @return
    */
    private static File queryDownloadedApk(Context context) {
        // Looks up a finished download by the id saved in the "downloadcomplete" preferences under
        // "refernece". Returns null when no id is stored, the query finds no successful row, or
        // the local URI is empty.
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferences preferences = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
        long downLoadId = preferences.getLong("refernece", -1);
        if (downLoadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            // Filtering on STATUS_SUCCESSFUL skips downloads that are still running or have
            // failed.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                // The cursor is closed whether or not a row was found.
                cur.close();
            }
        }
        return targetApkFile;
    }

}
