/*
 * Drives the screen that shows the phone's clock and time zone, and sends time sync, self-test and
 * restart requests to a logged-in device. On create it resolves the phone's zone to a zone number.
 * While the screen is resumed, a Timer posts a message each second to a main-thread Handler that
 * reformats the clock into systemTime. Each row tap reaches a delegate method, which builds a
 * config object, starts an SDK task through BusinessController and keeps its handle in
 * synchronizefd, selfTestfd or restartfd. MessageNotify matches each reply's handle against those
 * fields to pick the toast, and back and onDestroy stop whichever tasks are still held.
 */
package com.mobile.device.remotesetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.ConfigDeviceState;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 系统配置
 */
public class MfrmRemoteSettingSystemConfigurationController extends BaseController implements MfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate {

    private MfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;
    /**
     * Logon handle for the host; while it is -1, every action shows the cannot-set toast instead
     * of sending anything.
     */
    private int logonfd = -1;
    private Host host;
    private int iConnType;
    private Timer timer;
    private MyTask mytast;
    private Date currentTime;//当前时间
    /**
     * Last clock string formatted by setSystemTime; a sync sends this value, so it can trail the
     * real time by up to about one tick.
     */
    private String systemTime;//系统时间
    /**
     * Zone number sent with a zone sync; setTimerZone sets it from the phone's zone, and
     * onActivityResult replaces it with the picker result.
     */
    private String timeZoneNumber;//时区序号
    /**
     * Handles of pending SDK tasks, -1 when none; MessageNotify compares each reply's fd with
     * these to find the matching action.
     */
    private long synchronizefd = -1;
    private long selfTestfd = -1;
    private long restartfd = -1;
    private final int START = 0x00;//开始
    private final int AGAIN = 0x3e8;//重来
    /**
     * Fallback zone number used when the phone's zone name is not found in the resource list.
     */
    private String DEFAULT_TIMER_ZONE_NUMBER = "108";//默认时区序号


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_system_configuration_controller);
        remoteSettingSystemConfigurationViewMfrm = (MfrmRemoteSettingSystemConfigurationView) findViewById(R.id.remote_setting_system_configration_view);
        remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
        //设置时区
        setTimerZone();
        // isP2p and initData read iConnType and host, which getBundleData fills from the intent
        // extras.
        remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
        remoteSettingSystemConfigurationViewMfrm.initData(host);

    }

    /**
     * 是否是P2P连接方式
     */
    private boolean isP2p() {
        //1.是P2P连接
        if (iConnType != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
            // Any connection type other than DDNS counts as P2P, so only DDNS hosts hide the
            // self-test row.
            return true;
        } else { //2.不是P2P连接
            return false;
        }
    }

    /**
     * 设置时区
     */
    private void setTimerZone() {
        // The two arrays are read as parallel: the name at index i pairs with the number at the
        // same index in the second array.
        String[] timeZones = getResources().getStringArray(R.array.remote_setting_time_zone_list);
        String[] timeNum = getResources().getStringArray(R.array.remote_setting_time_zone_list_number);
        TimeZone tz = TimeZone.getDefault();
        // Short, non-daylight display name of the phone's default zone, compared with the list by
        // exact string equality.
        String timeZone = tz.getDisplayName(false, TimeZone.SHORT);
        int count = 0;
        for (int i = 0; i < timeZones.length; i++) {
            if (timeZones[i].equals(timeZone)) {
                timeZoneNumber = timeNum[i];
                break;
            }
            // count grows only for entries that do not match, so a match at index 3 leaves count
            // at 3, while a miss through a 40-entry list leaves it at 40 and triggers the fallback
            // below.
            count++;
        }
        //未匹配到时使用默认时区
        if (count == timeZones.length) {
            // Both the label and the number are replaced together, so the row never shows a name
            // that has no number.
            timeZone = "GMT+08:00";
            timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
        }

        remoteSettingSystemConfigurationViewMfrm.setTimeZone(timeZone);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开启定时器
        initTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-second refresh while the screen is not in front; onResume starts a fresh
        // timer.
        cancelTimer();
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
            logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
            iConnType = host.getiConnType();
        }
    }

    public void initTimer() {

        // Cancelling an earlier timer first keeps repeated resumes from running two tickers at
        // once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A new Timer is built because a cancelled Timer cannot schedule tasks again.
        timer = new Timer();
        mytast = new MyTask();
        //立即执行，每1000ms执行一次
        timer.schedule(mytast, 0, 1000);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            mytast = null;
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves the view update to the
     * handler.
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there and may touch the view;
     * only what == 1 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setSystemTime();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 设置系统时间
     */
    @SuppressLint("SimpleDateFormat")
    public void setSystemTime() {
        currentTime = new Date(System.currentTimeMillis());
        // Formats to 24-hour yyyy-MM-dd HH:mm:ss, the string that onClickSynchronize passes to
        // Client_DVR_TIME.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        systemTime = formatTime.format(currentTime);
        remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);
    }

    @Override
    public void onClickTimeZone() {
        //event
        MobclickAgent.onEvent(this, "android_remote_select_timezone", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
        Intent intent = new Intent();
        intent.setClass(this, MdlgRemoteSettingTimerZone.class);
        // Request code 0 is not checked in onActivityResult, which reacts only to resultCode.
        startActivityForResult(intent, 0);

    }

    /**
     * Type 1 comes from the sync-time row and type 2 from the sync-zone row. Both build one
     * ConfigDevTime from the latest systemTime and timeZoneNumber, then blank out with -1 the part
     * that type does not send.
     */
    @Override
    public void onClickSynchronize(int type) {
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
        } else {
            // A still-pending sync task is stopped first, so only one sync handle is tracked and a
            // reply is matched against the newest request.
            if (synchronizefd != -1) {
                BusinessController.getInstance().stopTask(synchronizefd);
                synchronizefd = -1;
            }
            remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();
            ConfigDevTime devTime = new ConfigDevTime();

            //现在
            Client_DVR_TIME time = new Client_DVR_TIME(systemTime);
            devTime.setEnable(1);
            devTime.setTime(time);
            // setTimerZone always assigns a number, so this is null only when the picker returned
            // no timeZoneNumber extra; the zone is then left unset.
            if (null != timeZoneNumber) {
                devTime.setTime_zone(Long.valueOf(timeZoneNumber));
            }
            if (type == 2) {
                //event
                MobclickAgent.onEvent(this, "android_remote_syn_timezone", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
                // Zone-only sync: every date and time field becomes -1 while the zone number is
                // kept.
                time.day = -1;
                time.hour = -1;
                time.minute = -1;
                time.month = -1;
                time.second = -1;
                time.year = -1;
            } else if (type == 1) {
                //event
                MobclickAgent.onEvent(this, "android_remote_syn_time", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
                // Time-only sync: the zone is overwritten with -1 while the date and time from
                // systemTime are kept.
                devTime.setTime_zone((long) -1);
            }
            // Returns -1 when no task could be created; otherwise the task still has to be
            // started, and its reply arrives in MessageNotify.
            synchronizefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 41, devTime, messageCallBack);
            if (synchronizefd == -1) {
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
            } else {
                // A non-zero result means the task did not start, so the spinner is hidden here
                // rather than left for MessageNotify to hide.
                if (0 != BusinessController.getInstance().startTask(synchronizefd)) {
                    if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                        remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                }
            }
        }

    }

    @Override
    public void onClickSelfTest() {
        //event
        MobclickAgent.onEvent(this, "android_remote_self_test", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
        } else {
            if (selfTestfd != -1) {
                BusinessController.getInstance().stopTask(selfTestfd);
                selfTestfd = -1;
            }
            remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();
            ConfigDeviceState deviceState = new ConfigDeviceState();
            // Self-test and restart send a ConfigDeviceState through the same SDK call and differ
            // only in the deal value: 2 here and 0 for restart.
            deviceState.setDeal(2);
            selfTestfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, deviceState, messageCallBack);
            if (selfTestfd == -1) {
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
            } else {
                if (0 != BusinessController.getInstance().startTask(selfTestfd)) {
                    if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                        remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                }
            }
        }
    }

    @Override
    public void onClickRestart() {
        //event
        MobclickAgent.onEvent(this, "android_remote_restart", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
        } else {
            // Same single-pending-task rule as the sync path, so the restart reply is matched to
            // the latest request.
            if (restartfd != -1) {
                BusinessController.getInstance().stopTask(restartfd);
                restartfd = -1;
            }
            remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();
            ConfigDeviceState deviceState = new ConfigDeviceState();
            deviceState.setDeal(0);
            restartfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, deviceState, messageCallBack);
            if (restartfd == -1) {
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
            } else {
                if (0 != BusinessController.getInstance().startTask(restartfd)) {
                    if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                        remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                }
            }
        }
    }

    /**
     * Also called from MessageNotify after a successful self-test or restart, so the screen closes
     * once the host has been logged off.
     */
    @Override
    public void onClickBack() {
        if (synchronizefd != -1) {
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1;
        }
        if (selfTestfd != -1) {
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1;
        }
        if (restartfd != -1) {
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1;
        }
        finish();
    }

    /**
     * Picks the branch by comparing fd with the three stored handles, and a reply matching none of
     * them is ignored. Each branch hides the spinner, then reads ret from the JSON body: 0 means
     * success, and any other value shows the SDK's last error code in the toast.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            if (fd == synchronizefd) {//同步
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    // A body that is not JSON or lacks ret throws JSONException, caught below, so
                    // the spinner is already hidden but no toast appears.
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        //同步成功
                        T.showShort(this
                                , getResources()
                                        .getString(R.string.remote_setting_system_configuration_synchronize_successed));
                    } else {
                        //同步失败
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        // For example, an error code of 5 appends "(5)" to the failure text.
                        T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed) + "(" + errorCode + ")");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (fd == selfTestfd) {//自检测
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        //自检成功
                        T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_selftest_successed));
                        // On success the host is logged off, and onClickBack stops the remaining
                        // tasks and finishes the screen.
                        LogonController.getInstance().logoffHost(host.getStrId());
                        onClickBack();
                    } else {
                        //自检失败
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_selftest_failed) + "(" + errorCode + ")");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (fd == restartfd) {//重启
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        //重启成功
                        T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_restart_successed));
                        LogonController.getInstance().logoffHost(host.getStrId());
                        onClickBack();
                    } else {
                        //重启失败
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_restart_failed) + "(" + errorCode + ")");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that do not go through onClickBack by stopping any task still held.
        if (restartfd != -1) {
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1;
        }
        if (selfTestfd != -1) {
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1;
        }
        if (synchronizefd != -1) {
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1;
        }
    }

    /**
     * Left empty: this screen acts only on replies delivered through MessageNotify.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without data returns here, before resultCode is read.
        if (data == null) {
            L.e("data == null");
            return;
        }
        // The picker answers a back press with CLICK_BACK (1) and no data, so only a chosen zone
        // lands on 0.
        switch (resultCode) {
            case 0:
                String country = data.getStringExtra("country");
                // Replaces the number found by setTimerZone and is sent by the next zone sync. It
                // may be null if the extra is absent, which onClickSynchronize checks for.
                timeZoneNumber = data.getStringExtra("timeZoneNumber");
                //通知UI界面改变数据
                remoteSettingSystemConfigurationViewMfrm.setTimeZone(country);
                break;

            default:
                break;
        }
    }
}
