/*
 * Drives the "mine" screen: the view reports taps through the delegate methods, which open the
 * user-name, password and device-manager screens, start login or logout, or run a cloud sync. A
 * sync creates a task through BusinessController, keeps its handle in synchronizedAndBindDeviceFd
 * and shows a loading text. MessageNotify matches results to that handle and either updates the
 * sync time or shows a failure text, which a two-second Timer and MyHandler later replace with the
 * last sync time. onDestroy stops the handler, the timer and any running task, and a result from
 * the device manager can trigger the same logout as the button.
 */
package com.mobile.mainframe.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SyncDeviceUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 我的界面的控制器
 *
 */
public class MineController extends BaseFragmentController implements MineView.MfrmMineViewDelegate {

    private MineView mineView;

    /**
     * Request code for the device-manager screen; onActivityResult does not check it and acts on
     * the result code and extras alone.
     */
    private static final int REQUEST_USER_DEVICE_CODE = 2;

    /**
     * Result code the device-manager screen must return for its "flag" extra to be read.
     */
    private static final int RESULT_USER_DEVICE_CODE = 3;

    /**
     * Value of the "flag" extra that makes onActivityResult run onClickLogout.
     */
    private static final int LOGOUT_TO_MAINE = 2;

    /**
     * Handle of the current sync task, or -1 when there is none; MessageNotify ignores
     * notifications whose fd differs from it.
     */
    private long synchronizedAndBindDeviceFd = -1;

    /**
     * Pending two-second task that restores the sync time after a failure; it is replaced on each
     * failure and cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Set in onCreateViewFunc and nulled in onDestroy; the timer task copies it into a local
     * first, so a concurrent reset to null cannot make it crash.
     */
    private Handler myHandler;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_controller, null);
        mineView = (MineView) rootView.findViewById(R.id.mainframe_mine);
        mineView.setDelegate(this);
        // Created on the thread that builds the view, so its messages are handled on that thread
        // and may update mineView.
        myHandler = new MyHandler();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info and sync time are reloaded on every resume, so changes made on the screens
        // opened from here show on return; MainActivity's handler is also asked to refresh its
        // user info.
        User userInfo = LoginUtils.getUserInfo(InitApplication.getInstance());
        mineView.initValues(userInfo);
        String lastSynctime = SyncDeviceUtils.getSyncTime(InitApplication.getInstance());
        mineView.syncTime(lastSynctime);
        MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);
        MobclickAgent.onPageStart("我的");
        MobclickAgent.onResume(context);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void getBundleData() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps a queued message 0 from updating a destroyed view, and
        // nulling the field makes a still-scheduled timer task skip sending.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Stops an unfinished sync so that no later result arrives for this controller.
        if (synchronizedAndBindDeviceFd != -1) {
            BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
            synchronizedAndBindDeviceFd = -1;
        }
    }


    /**
     * 点击修改用户名按钮
     *
     */
    @Override
    public void onClickUserName() {
        MobclickAgent.onEvent(context, "mine_modify_user_name_btn_click", ViewMap.view(MineController.class));
        Intent intent = new Intent();
        intent.setClass(context, UserModifyUserNameController.class);
        startActivity(intent);

    }

    /**
     * 点击修改密码按钮
     *
     */
    @Override
    public void onClickModifyPassword() {
        MobclickAgent.onEvent(context, "mine_modify_password_btn_click", ViewMap.view(MineController.class));
        Intent intent = new Intent();
        intent.setClass(context, UserModifyPasswordController.class);
        startActivity(intent);
    }

    /**
     * 点击云同步按钮
     *
     */
    @Override
    public void onClickCloudSync() {
        MobclickAgent.onEvent(context, "mine_cloud_sync_btn_click", ViewMap.view(MineController.class));
        // Any earlier sync task is stopped before a new one is created, so only the newest handle
        // is tracked and matched in MessageNotify.
        if (synchronizedAndBindDeviceFd != -1) {
            BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
            synchronizedAndBindDeviceFd = -1;
        }
        // Creation and start are separate steps: creation returns -1 on failure and startTask
        // returns 0 on success. On either failure the method returns without showing the loading
        // text.
        synchronizedAndBindDeviceFd = BusinessController.getInstance().synchronizedAndBindDevice(messageCallBack);
        if (synchronizedAndBindDeviceFd == -1) {
            L.e("synchronizedAndBindDeviceFd == -1");
            return;
        }
        long res = BusinessController.getInstance().startTask(synchronizedAndBindDeviceFd);
        if (res != 0) {
            L.e("!startTask");
            return;
        }
        // The loading text stays until MessageNotify writes a time or a failure message.
        mineView.syncTime(getResources().getString(R.string.mine_sync_loading));
    }

    /**
     * 点击注销按钮
     *
     */
    @Override
    public void onClickLogout() {
        MobclickAgent.onEvent(context, "mine_logout_btn_click", ViewMap.view(MineController.class));
        User userInfo = LoginUtils.getUserInfo(InitApplication.getInstance());
        // A return of -1 means the logout failed and the stored user is left unchanged; any other
        // value continues the logout.
        int logoutRet = BusinessControllerEx.getInstance().logoutEx();
        if (logoutRet == -1) {
            L.e("logoutFd == -1");
            T.showShort(InitApplication.getInstance(), R.string.menu_logout_fail);
        } else {
            if (userInfo != null) {
                // The saved user keeps its account but loses the password and is marked as logged
                // out, then it is written back before the host list is refreshed.
                userInfo.setPassword("");
                userInfo.setLogout(true);
            }
            LoginUtils.saveUserInfo(context, userInfo);
            LogonController.getInstance().updateHostList();
            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
            // If video playback is the main screen's current content, its onResumeEx is run again
            // after the logout.
            if (MainActivity.contentFragment instanceof VideoPlayViewController) {
                VideoPlayViewController videoPlayViewController = VideoPlayViewController.getInstance();
                videoPlayViewController.onResumeEx();
            }
            //将推送的停掉
            PushUtil.unRegistAlarmPush();
            //跳转到登录界面
            Intent logoutIntent = new Intent();
            Bundle bundle = new Bundle();
            // "from" = 3 marks a launch from this screen; the welcome page uses 1.
            bundle.putInt("from", 3);
            logoutIntent.putExtras(bundle);
            logoutIntent.setClass(InitApplication.getInstance(), UserLoginController.class);
            startActivity(logoutIntent);
            getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            // Finishes the whole main activity, not just this fragment, so Back from the login
            // screen cannot return to the logged-out session.
            MainActivity.getInstanceActivity().finish();
        }
    }


    /**
     * 点击登录按钮
     */
    @Override
    public void onClickLogin() {
        MobclickAgent.onEvent(context, "mine_login_btn_click", ViewMap.view(MineController.class));
        Intent logoutIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 3);
        logoutIntent.putExtras(bundle);
        logoutIntent.setClass(InitApplication.getInstance(), UserLoginController.class);
        // Unlike logout, this does not finish MainActivity, so it stays beneath the login screen.
        startActivity(logoutIntent);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    /**
     * 点击登陆设备管理按钮
     */
    @Override
    public void onClickLoginDeviceManagement() {
        MobclickAgent.onEvent(context, "mine_device_manager_btn_click", ViewMap.view(MineController.class));
        Intent intent = new Intent();
        intent.setClass(InitApplication.getInstance(), UserDeviceManagerController.class);
        startActivityForResult(intent, REQUEST_USER_DEVICE_CODE);
    }

    @Override
    public void MainNotifyFun(int nType, int fd, String pData, int nLen, Object object) {

    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        if (synchronizedAndBindDeviceFd == fd) {
            // The progress bar is hidden for every result of this task, even an empty one, which
            // leaves the text as it was.
            mineView.circleProgressBarView.hideProgressBar();
            try {
                if (buf == null || buf.equals("")) {
                    Log.e("MessageNotify", "buf == null || buf.equals(\'\')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                // A missing "ret" or malformed JSON throws and goes to the catch branch, which
                // shows the same failure text as a non-zero ret.
                int resp = jsonObject.getInt("ret");
                if (resp == 0) {
                    LogonController.getInstance().updateHostList();
                    final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                    // A local broadcast with isNeedRefresh = true tells receivers registered for
                    // this action to refresh.
                    Intent intent = new Intent("com.mobile.device.device");
                    intent.putExtra("isNeedRefresh", true);
                    localBroadcastManager.sendBroadcast(intent);
                    LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
                    LogonController.getInstance().checkNetWorkStatus();
                    // The sync time is saved first and then read back, so the screen shows the
                    // stored value rather than one built here.
                    SyncDeviceUtils.saveSyncTime(InitApplication.getInstance());
                    String lastSynctime = SyncDeviceUtils.getSyncTime(InitApplication.getInstance());
                    mineView.syncTime(lastSynctime);
                    // Sets a shared flag in BindDeviceManager marking that a sync succeeded.
                    BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = true;
                } else {
                    mineView.syncTime(getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed));
                    showSyncErrorTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mineView.syncTime(getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed));
                showSyncErrorTimer();
            }
        }
    }

    /**
     * 两秒后重新显示同步时间
     *
     */
    private void showSyncErrorTimer() {
        // Cancelling the old timer restarts the two-second wait when failures arrive in quick
        // succession, so only one restore is pending at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        final Timer ownTimer = new Timer();
        timer = ownTimer;
        ownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler handler = myHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
                // Cancelling inside run ends the timer's thread after its single run.
                ownTimer.cancel();
            }
        }, 2000);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent only by the failure timer; it puts the last stored sync time back
            // in place of the failure text.
            if (msg.what == 0) {
                String lastSynctime = SyncDeviceUtils.getSyncTime(InitApplication.getInstance());
                mineView.syncTime(lastSynctime);

            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns without extras is ignored. For example, the device manager
        // returning result 3 with flag 2 runs onClickLogout, while result 3 with any other flag
        // does nothing.
        if (data == null) {
            L.e("data == null");
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_USER_DEVICE_CODE:
                switch (bundle.getInt("flag")) {
                    case LOGOUT_TO_MAINE:
                        onClickLogout();
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

}
