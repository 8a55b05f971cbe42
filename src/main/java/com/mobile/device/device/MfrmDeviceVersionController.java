/*
 * Runs a device firmware upgrade screen. It reads the device's current version (config call 12),
 * asks the business layer whether a newer one exists, sends the upgrade (set-config call 13), then
 * polls upgrade status (config call 14) every 10 s while a second timer moves the progress bar
 * every 3 s. Each request is an asynchronous task whose token is kept in a field, and
 * MessageNotify matches each reply's fd against those fields to pick the next step. Timer threads
 * hand view updates to MyHandler. In forced mode, checkNextNeedDevice then moves on to the next
 * online host that still needs a forced upgrade.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.ConfigUpdate;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/****************************************************************************
 *
 * Description: 设备升级
 *
 *
 ****************************************************************************/
public class MfrmDeviceVersionController extends BaseController implements
        MfrmDeviceVersionView.MfrmDeviceVersionDelegate {
    /**
     * The view this screen drives; it reports button presses back through the delegate methods
     * below.
     */
    private MfrmDeviceVersionView mfrmDeviceVersion;
    /**
     * In the forced path this is filled from the device's own reply rather than from the bundle.
     */
    private DeviceVersion curVersion; // 当前版本信息
    private DeviceVersion newVersion; // 要更新版本的信息
    /**
     * Upgrade payload sent with the set-config call; copyDeviceInfo fills its version strings from
     * newVersion just before sending.
     */
    private ConfigUpdate configUpdate; // 要更新版本的信息
    /**
     * Each task token is -1 when no task is pending; MessageNotify compares an incoming fd against
     * these, so a stale value would send a reply to the wrong branch.
     */
    private long updatefd = -1; // 发送升级命令的TaskToken
    private long modifyDeviceVersionfd = -1; // 用来设置设备的版本信息和升级状态的TaskToken
    private long getConfigUpdateStatus = -1; // 获取升级状态的TaskToken
    private long getDeviceVersionfd = -1; // 获取当前设别版本的数据
    private long getLatestVersionfd = -1; // 获取新版本数据
    /**
     * Two independent timers run during an upgrade; onClickBack treats a non-null
     * getUpdateStatusTimer as an upgrade in progress.
     */
    private Timer updateProgressTimer; // 更新进度条的定时器
    private Timer getUpdateStatusTimer; // 获取升级状态的定时器
    /**
     * Tick counters, reset to 0 only when their timer is stopped; the tick limits in the timer
     * tasks bound each timer's lifetime.
     */
    private int updateProgressTimeCount = 0; // 进度条更新次数
    private int getUpdateStatusTimeCount = 0; // 获取升级状态次数
    /**
     * Created in onCreateFunc, so its messages run on that thread; nulled in onDestroy.
     */
    private Handler myHandler;
    /**
     * Read from the bundle; when true, leaving the screen reopens MainActivity, and a finished or
     * failed upgrade chains to the next host instead of staying on this device.
     */
    private boolean isFouceUpdate;
    private List<Host> hosts;
    /**
     * The device currently being upgraded; checkNextNeedDevice replaces it when moving on to
     * another host.
     */
    private Host host;

    /**
     * Periods in milliseconds for the progress timer and for the status-polling timer.
     */
    private final int UPDATE_PROGRESS_TIME = 3000;
    private final int GET_UPDATE_STATUS_TIME = 10000;

    /**
     * Message codes posted from the timer threads to MyHandler.
     */
    private final int UPDATE_PROGRESS = 1;
    private final int GET_UPDATE_PROGRESS_FAIL = 2;

    private TimerTask updateProgressTimerTask;
    private TimerTask getUpdateStatudTimerTask;

    /**
     * True until the first "new version available" reply arrives; that reply starts the upgrade
     * automatically, and later ones are forwarded to MainActivity instead.
     */
    private boolean isFirst = true;

    public MfrmDeviceVersionController() {
        // Starts with empty objects so the getters below have something to read when getBundleData
        // finds no bundle and returns early.
        curVersion = new DeviceVersion();
        newVersion = new DeviceVersion();
        configUpdate = new ConfigUpdate();
    }

    /**
     * Picks the screen mode from newVersion's force flag. A forced upgrade shows the progress area
     * and starts the version query chain at once. An optional one only shows the versions passed
     * in and waits for the update button.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_update_controller);

        mfrmDeviceVersion = (MfrmDeviceVersionView) findViewById(R.id.deviceVersionMfrm);
        mfrmDeviceVersion.setDelegate(this);
        myHandler = new MyHandler();
        if (newVersion.getIsUpdateForce() == 1) {
            mfrmDeviceVersion.showProgressVisiable(true);
            getP2PDeviceType();
            hosts = LogonController.getInstance().getOnlineHostList();
        } else {
            mfrmDeviceVersion.showVersionInfo(curVersion, newVersion);
            mfrmDeviceVersion.showProgressVisiable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u8bbe\u5907\u5347\u7ea7");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u8bbe\u5907\u5347\u7ea7");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the launch extras and expects a "latestVersion" entry, since its force flag is read
     * right after. curVersion is taken from the bundle only for non-forced upgrades, because the
     * forced path fetches it from the device.
     */
    @Override
    protected void getBundleData() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e("bundle == null");
            return;
        }
        isFouceUpdate = bundle.getBoolean("isFouceUpdate");
        host = (Host) bundle.getSerializable("Host");
        newVersion = (DeviceVersion) bundle.getSerializable("latestVersion");
        if (newVersion.getIsUpdateForce() != 1) {
            curVersion = (DeviceVersion) bundle.getSerializable("curVersion");
        }
    }

    @Override
    public void onClickBack() {
        // 判断是否正在升级
        if (getUpdateStatusTimer != null) {
            // Back is refused while status polling runs; the screen can be left only before
            // polling starts, or after it succeeds or times out.
            T.showShort(this, R.string.device_updating_cannot_operate);
            return;
        }
        // Otherwise every pending task is cancelled and its token cleared so no late reply is
        // dispatched. The global forced-upgrade flag and both timers are then cleared before
        // leaving.
        if (updatefd != -1) {
            BusinessController.getInstance().stopTaskEx(updatefd);
            updatefd = -1;
        }
        if (modifyDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
            modifyDeviceVersionfd = -1;
        }
        if (getConfigUpdateStatus != -1) {
            BusinessController.getInstance().stopTaskEx(getConfigUpdateStatus);
            getConfigUpdateStatus = -1;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        MainActivity.getInstanceActivity().isForcedUpgradeing = false;
        stopGetUpdateStatusTimer();
        stopUpdateProgressTimer();
        // A forced-upgrade launch returns to a new MainActivity instead of only finishing.
        if (isFouceUpdate) {
            Intent intent = new Intent(MfrmDeviceVersionController.this,
                    MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial back press goes through onClickBack and is consumed; repeated back
        // events and all other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 根据连接类型得到不同的数据
     */
    private void getP2PDeviceType() {
        // Resolves the login handle for the current host by its id and connection type. A result
        // of -1 means there is no usable session, so an error is shown and the screen leaves
        // through onClickBack.
        int logonFd = LogonController.getInstance().getLogonFdByConnType(
                host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(MfrmDeviceVersionController.this, getResources()
                    .getText(R.string.device_detail_cannot_get_info));
            onClickBack();
        } else {
            // Any earlier version query is stopped first, so only one reply can match
            // getDeviceVersionfd.
            if (getDeviceVersionfd != -1) {
                BusinessController.getInstance()
                        .stopTaskEx(getDeviceVersionfd);
                getDeviceVersionfd = -1;
            }
            mfrmDeviceVersion.circleProgressBarView.showProgressBar();
            DeviceVersion getDeviceVersion = new DeviceVersion();
            // The reply arrives in MessageNotify's getDeviceVersionfd branch, which goes on to
            // call getLatestVersion.
            getDeviceVersionfd = BusinessController.getInstance()
                    .sdkGetConfigEx(logonFd, 0,
                            12, getDeviceVersion,
                            messageCallBack);

            // Either a failed task creation (-1) or a non-zero startTask result hides the spinner
            // and shows the same failure toast.
            if (getDeviceVersionfd == -1) {
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                T.showShort(MfrmDeviceVersionController.this, getResources()
                        .getString(R.string.get_version_fail));
            } else if (BusinessController.getInstance().startTask(
                    getDeviceVersionfd) != 0) {
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(MfrmDeviceVersionController.this, getResources()
                        .getString(R.string.get_version_fail));
            }
        }
    }

    @Override
    public void onClickUpdate() {
        // Records the button press in analytics and marks MainActivity as being in a forced
        // upgrade before sending the command; onClickBack and checkNextNeedDevice clear that flag
        // again.
        MobclickAgent.onEvent(this, "android_update_btn_click",
                ViewMap.view(MfrmDeviceVersionController.class));
        MainActivity.getInstanceActivity().isForcedUpgradeing = true;
        updateDeviceVersion();
    }

    @Override
    public void onClickSuccess() {
        // The success button leaves through the normal back path, which also restores MainActivity
        // for forced launches.
        onClickBack();
    }

    /**
     * 启动更新进度定时器
     *
     */
    private void startUpdateProgressTimer() {
        // Reuses the existing Timer if there is one; each call schedules a fresh task on it.
        if (null == updateProgressTimer) {
            updateProgressTimer = new Timer();
        }
        // Runs on the timer thread. Ticks 1 to 99 post UPDATE_PROGRESS with the tick as arg1, so
        // the bar moves one step every 3 s and reaches 99 after about 294 s. The 100th tick, at
        // about 297 s, stops the timer without posting; 100 is set only when the device reports
        // completion.
        updateProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                updateProgressTimeCount++;
                if (updateProgressTimeCount > 99) {
                    stopUpdateProgressTimer();
                } else {
                    Message message = myHandler.obtainMessage();
                    message.what = UPDATE_PROGRESS;
                    message.arg1 = updateProgressTimeCount;
                    myHandler.sendMessage(message);
                }
            }
        };
        updateProgressTimer.schedule(updateProgressTimerTask, 0,
                UPDATE_PROGRESS_TIME);
    }

    /**
     * 停止更新进度定时器
     *
     */
    private void stopUpdateProgressTimer() {
        // Cancelling drops all scheduled tasks, and the counter is reset so the next start counts
        // from zero.
        if (null != updateProgressTimer) {
            updateProgressTimer.cancel();
            updateProgressTimer = null;
            updateProgressTimeCount = 0;
        }
    }

    /**
     * 启动获取升级状态定时器
     *
     */
    private void startGetUpdateStatusTimer() {
        if (null == getUpdateStatusTimer) {
            getUpdateStatusTimer = new Timer();
        }
        // Polls immediately and then every 10 s. Ticks 1 to 42 each call getUpdateStatus, so polls
        // run from 0 s through 410 s. The 43rd tick, at 420 s, stops polling and posts
        // GET_UPDATE_PROGRESS_FAIL to the handler.
        getUpdateStatudTimerTask = new TimerTask() {
            @Override
            public void run() {
                getUpdateStatusTimeCount++;
                if (getUpdateStatusTimeCount > 42) {
                    // The timer is stopped from its own task before the failure is posted, so no
                    // further polls start while the handler reacts.
                    stopGetUpdateStatusTimer();
                    myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
                } else {
                    getUpdateStatus();
                }
            }
        };
        getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, 0,
                GET_UPDATE_STATUS_TIME);

    }

    /**
     * 停止获取升级状态定时器
     *
     */
    private void stopGetUpdateStatusTimer() {
        if (null != getUpdateStatusTimer) {
            getUpdateStatusTimer.cancel();
            // Nulling the field is what lets onClickBack allow leaving the screen again.
            getUpdateStatusTimer = null;
            getUpdateStatusTimeCount = 0;
        }
    }

    /**
     * 获取升级状态
     * 
     * @return void
     */
    private void getUpdateStatus() {
        // Called on the status timer thread. Each poll replaces the previous status query and
        // passes newVersion as the target object; the reply is read in MessageNotify's
        // getConfigUpdateStatus branch. Without a session the poll is skipped silently, and the
        // next tick tries again.
        int logonFd = LogonController.getInstance().getLogonFdByConnType(
                host.getStrId(), host.getiConnType());
        if (logonFd != -1) {
            if (getConfigUpdateStatus != -1) {
                BusinessController.getInstance()
                        .stopTask(getConfigUpdateStatus);
                getConfigUpdateStatus = -1;
            }
            getConfigUpdateStatus = BusinessController.getInstance()
                    .sdkGetConfigEx(logonFd, 0,
                            14, newVersion,
                            messageCallBack);
            if (getConfigUpdateStatus != -1
                    && (BusinessController.getInstance().startTask(
                            getConfigUpdateStatus) != 0)) {
                L.e("!startTask");
            }
        }
    }

    /**
     * 初始化设备升级信息
     * 
     * @return void
     */
    private void copyDeviceInfo() {
        if (null == newVersion) {
            L.e("newVersion == null");
            return;
        }
        // Copies the target main, ie, wg and ui version strings from newVersion into configUpdate,
        // which is the object the set-config call in updateDeviceVersion sends.
        configUpdate.setIe_version(newVersion.getIeVersion());
        configUpdate.setUi_version(newVersion.getUiVersion());
        configUpdate.setVersion(newVersion.getVersion());
        configUpdate.setWg_version(newVersion.getWgVersion());
    }

    /**
     * 升级设备
     * 
     * @return void
     */
    private void updateDeviceVersion() {
        int logonFd = LogonController.getInstance().getLogonFdByConnType(
                host.getStrId(), host.getiConnType());
        // The payload is prepared before the session check, so it is ready for whichever branch
        // follows.
        copyDeviceInfo();
        if (logonFd == -1) {
            T.showShort(MfrmDeviceVersionController.this, getResources()
                    .getString(R.string.device_detail_cannot_get_info));
            onClickBack();
        } else {
            // Any earlier upgrade command is stopped so that only the newest token is matched in
            // MessageNotify.
            if (updatefd != -1) {
                BusinessController.getInstance().stopTask(updatefd);
                updatefd = -1;
            }
            mfrmDeviceVersion.circleProgressBarView.showProgressBar();
            // When accepted, the reply reaches MessageNotify's updatefd branch, which starts both
            // timers.
            updatefd = BusinessController
                    .getInstance()
                    .sdkSetconfigEx(logonFd, 0,
                            13, configUpdate,
                            messageCallBack);
            if (updatefd == -1) {
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                T.showShort(MfrmDeviceVersionController.this, getResources()
                        .getString(R.string.device_update_failed));
            } else if (BusinessController.getInstance().startTask(updatefd) != 0) {
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(MfrmDeviceVersionController.this, getResources()
                        .getString(R.string.device_update_failed));
            }
        }
    }

    /**
     * Dispatches each asynchronous reply by comparing fd with the stored tokens, in this order:
     * upgrade command, version record update, status poll, device version, latest version. Each
     * reply body is JSON with an integer "ret", where 0 means success, and an empty buf ends
     * handling. Any exception, including a missing JSON key, is caught at the bottom and only
     * printed.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            if (updatefd == fd) { // 升级命令的返回
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int result = jsonObject.getInt("ret");
                if (result == 0) { // 升级命令已经发送到设备
                    // Shows the progress area and starts both timers. It then records the new
                    // version for this device through modifyDeviceVersionEx, whose reply lands in
                    // the next branch.
                    mfrmDeviceVersion.showProgressVisiable(true);
                    startGetUpdateStatusTimer();
                    startUpdateProgressTimer();
                    modifyDeviceVersionfd = BusinessController
                            .getInstance()
                            .modifyDeviceVersionEx(
                                    host.getStrId(),
                                    newVersion.getDev_type(),
                                    newVersion.getVersion(),
                                    newVersion.getIeType(),
                                    newVersion.getIeVersion(),
                                    newVersion.getWgType(),
                                    newVersion.getWgVersion(),
                                    newVersion.getUiType(),
                                    newVersion.getUiVersion(), messageCallBack);
                    if (modifyDeviceVersionfd == -1) {
                        T.showShort(MfrmDeviceVersionController.this,
                                getResources()
                                        .getString(
                                                R.string.smart_camera_ext_dev_detail_get_info_fail));
                    } else if (BusinessController.getInstance().startTask(
                            modifyDeviceVersionfd) != 0) {
                        L.e("!startTask");
                    }
                } else {
                    // The toast appends the business layer's last error code; for example, a code
                    // of 5 shows the failure text followed by "(5)".
                    final int ret = BusinessController.getInstance()
                            .getLastErrorCode();
                    T.showShort(MfrmDeviceVersionController.this, getResources()
                            .getString(R.string.device_update_failed) + "(" + ret + ")");
                }
            } else if (modifyDeviceVersionfd == fd) {
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int result = jsonObject.getInt("ret");
                // This branch only reports the outcome of the version record; the upgrade itself
                // is tracked by the status poll.
                if (result == 0) {
                    T.showShort(MfrmDeviceVersionController.this, getResources()
                            .getString(R.string.device_update_start));
                } else {
                    T.showShort(MfrmDeviceVersionController.this, getResources()
                            .getString(R.string.device_update_failed));
                }
            } else if (getConfigUpdateStatus == fd) { // 获取升级进度
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int result = jsonObject.getInt("ret");
                if (result == 0) { // 获取升级状态成功,解析返回的json数据
                    JSONObject jsonobject = jsonObject.getJSONObject("content");
                    jsonobject.getInt("update");
                    // Only "percent" decides the outcome here. Any value below 100 leaves both
                    // timers running for the next poll.
                    int percent = jsonobject.getInt("percent");
                    if (percent < 100) { // 升级进度小于百分之百
                        return;
                    } else {
                        // At 100 both timers stop and the bar is set to 100. An optional upgrade
                        // then shows the success view, and a forced one tries the next host first.
                        stopGetUpdateStatusTimer();
                        stopUpdateProgressTimer();
                        mfrmDeviceVersion.updateProgress(100);
                        T.showShort(MfrmDeviceVersionController.this,
                                R.string.device_update_success);
                        if (newVersion.getIsUpdateForce() != 1 && isFouceUpdate == false) {
                            mfrmDeviceVersion.showUpdateSuccess();
                        } else {
                            // checkNextNeedDevice(true) clears this host's forced flags and may
                            // switch to another host and restart the query chain; the progress
                            // area stays visible while it does.
                            if (checkNextNeedDevice(true)) {
                                mfrmDeviceVersion.showProgressVisiable(true);
                            } else {
                                mfrmDeviceVersion.showUpdateSuccess();
                            }
                        }
                    }
                }
            } else if (getDeviceVersionfd == fd) { // 获取设备版本
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                JSONObject jsonObject = new JSONObject(buf);
                int result = jsonObject.getInt("ret");

                if (result == 0) {
                    JSONObject contentObject = (JSONObject) jsonObject
                            .get("content");
                    // If the ie, wg or ui type is -1, the chain stops here with no message beyond
                    // the hidden spinner.
                    if (contentObject.getInt("ietype") != -1
                            && contentObject.getInt("wgtype") != -1
                            && contentObject.getInt("uitype") != -1) {
                        // curVersion can be null only when a non-forced launch had no "curVersion"
                        // extra; in that case it is created here.
                        if (null == curVersion) {
                            curVersion = new DeviceVersion();
                        }
                        // Only the version and wg_version strings are stored in curVersion; the ie
                        // and ui version strings are passed on through contentObject.
                        curVersion.setVersion(contentObject.getString("version"));
                        curVersion.setWgVersion(contentObject
                                .getString("wg_version"));

                        curVersion.setDev_type(contentObject.getInt("devtype"));
                        curVersion.setIeType(contentObject.getInt("ietype"));
                        curVersion.setWgType(contentObject.getInt("wgtype"));
                        curVersion.setUiType(contentObject.getInt("uitype"));
                        // 设备版本获取成功，获取最新版本
                        getLatestVersion(contentObject);
                    }
                }
            } else if (fd == getLatestVersionfd) {
                // The spinner is hidden before the empty check, so it disappears even when the
                // reply is empty.
                if (mfrmDeviceVersion.circleProgressBarView != null) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("buf == null ");
                    return;
                }
                JSONObject jsonObj;
                // Has its own JSONException catch, so a malformed reply here logs a specific
                // message instead of reaching the outer catch.
                try {
                    jsonObj = new JSONObject(buf);
                    int result = jsonObj.getInt("ret");
                    if (result == 0) {
                        JSONObject jsonobject = jsonObj
                                .getJSONObject("content");

                        int needUpdate = jsonobject.getInt("update");
                        // "update" equal to 1 means a newer version exists; any other value ends
                        // here silently. The "isUpdateForce" and "updateInfo" keys are read with
                        // opt, so their absence does not throw.
                        if (needUpdate == 1) {
                            if (null == newVersion) {
                                newVersion = new DeviceVersion();
                            }
                            newVersion.setIsUpdateForce(jsonobject.optInt("isUpdateForce"));
                            newVersion.setVersion(jsonobject
                                    .getString("kernel_version"));
                            newVersion.setIeVersion(jsonobject
                                    .getString("ie_version"));
                            newVersion.setWgVersion(jsonobject
                                    .getString("wg_version"));
                            newVersion.setUiVersion(jsonobject
                                    .getString("ui_version"));
                            newVersion.setUpdateInfo(jsonobject
                                    .optString("updateInfo"));
                            newVersion.setUpdate(true);
                            mfrmDeviceVersion.showVersionInfo(curVersion,
                                    newVersion);
                            // The first offer for this screen starts the upgrade automatically.
                            // Later offers come after checkNextNeedDevice has switched hosts; they
                            // are tagged with that host's id and caption and posted to
                            // MainActivity instead.
                            if (isFirst) {
                                onClickUpdate();
                                isFirst = false;
                            } else {
                                newVersion.setDeviceId(host.getStrId());
                                newVersion.setDeviceName(host.getStrCaption());
                                // The post is skipped when MainActivity or its handler is not
                                // available.
                                if (MainActivity.getInstanceActivity() != null
                                        && MainActivity.getInstanceActivity()
                                                .getMaictivyHandler() != null) {
                                    Message message = new Message();
                                    message.what = AppMacro.MAINACTIVY_MESSAGE_VERSION_YES;
                                    message.obj = newVersion;
                                    MainActivity.getInstanceActivity()
                                            .getMaictivyHandler()
                                            .sendMessage(message);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    L.e("JSONException e error ");
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有下一台设备需要强制升级
     * </p>
     * <pre>
     *     true: 存在下一台设备需要自动升级
     *     false：不存在下一台设备需要自动升级
     * </pre>
     */
    private boolean checkNextNeedDevice(boolean isSuccess){
        // Clears the global forced-upgrade flag, then marks the current host as handled. A success
        // also clears its updateForce and latestVersion flags, while a failure leaves them set.
        MainActivity.getInstanceActivity().isForcedUpgradeing = false;
        if(isSuccess){
            host.setUpdateForce(false);
            host.setLatestVersion(false);
        }
        host.setHasUpdateForce(true);
        // Re-reads the online list, and the entry whose string id matches takes the current host's
        // flags, so the search below skips it.
        hosts = LogonController.getInstance().getOnlineHostList();
        for (Host host_tmp : hosts) {
            if (host.getStrId().equals(host_tmp.getStrId())) {
                host_tmp.setUpdateForce(host.isUpdateForce());
                host_tmp.setHasUpdateForce(host.isHasUpdateForce());
                break;
            }
        }
        // Picks the first host that is not yet handled and still needs a forced upgrade, makes it
        // current, and restarts the chain with getP2PDeviceType. Example: with A handled and
        // upgraded, B handled after a failure and C forced but unhandled, C is chosen.
        for (Host host_tmp : hosts) {
            if (!host_tmp.isHasUpdateForce() && host_tmp.isUpdateForce()) {
                host = host_tmp;
                getP2PDeviceType();
                return true;
            }
        }
        return false;
    }
    /**
     * Has an empty body, so these notifications are ignored by this screen.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
        // 回调
    }

    /*
     * 获取最新版本
     */
    public void getLatestVersion(JSONObject contentObject) {
        // Receives the "content" object of the device version reply. Without a session the screen
        // shows a login error and leaves.
        int logonFd = LogonController.getInstance().getLogonFdByConnType(
                host.getStrId(), host.getiConnType());

        if (logonFd == -1) {
            T.showShort(MfrmDeviceVersionController.this, getResources()
                    .getString(R.string.device_detail_login_failed));
            onClickBack();
        } else {
            if (getLatestVersionfd != -1) {
                BusinessController.getInstance()
                        .stopTaskEx(getLatestVersionfd);
                getLatestVersionfd = -1;
            }
            try {
                // The device's type codes are copied into newVersion first, so the later upgrade
                // and version record carry the same types the device reported.
                newVersion.setDev_type(contentObject.getInt("devtype"));
                newVersion.setIeType(contentObject.getInt("ietype"));
                newVersion.setWgType(contentObject.getInt("wgtype"));
                newVersion.setUiType(contentObject.getInt("uitype"));
                // Asks the business layer whether a newer version exists for the device's current
                // versions; the reply lands in MessageNotify's getLatestVersionfd branch.
                getLatestVersionfd = BusinessController.getInstance()
                        .haveNewVersion(contentObject.getInt("devtype"),
                                           contentObject.getString("version"),
                                           contentObject.getInt("ietype"),
                                           contentObject.getString("ie_version"),
                                contentObject.getInt("wgtype"),
                                contentObject.getString("wg_version"),
                                contentObject.getInt("uitype"),
                                contentObject.getString("ui_version"),
                                messageCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The token is -1 at this point unless a request was created, so a JSONException while
            // building the request also ends in this failure toast.
            if (getLatestVersionfd == -1) {
                T.showShort(MfrmDeviceVersionController.this, getResources()
                        .getText(R.string.get_version_fail));
            } else if (BusinessController.getInstance().startTask(
                    getLatestVersionfd) != 0) {
                Log.e("TAG", "!startTask");
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels every pending task and both timers, then removes the handler's queued messages
        // and drops it, so nothing already queued reaches the destroyed screen.
        super.onDestroy();
        if (updatefd != -1) {
            BusinessController.getInstance().stopTaskEx(updatefd);
            updatefd = -1;
        }
        if (modifyDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
            modifyDeviceVersionfd = -1;
        }
        if (getConfigUpdateStatus != -1) {
            BusinessController.getInstance().stopTaskEx(getConfigUpdateStatus);
            getConfigUpdateStatus = -1;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        stopUpdateProgressTimer();
        stopGetUpdateStatusTimer();
        if (null != myHandler) {
            //释放handler
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
    /**
     * Runs on the thread that created it in onCreateFunc and applies timer results to the view;
     * UPDATE_PROGRESS sets the bar to the tick count carried in arg1.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    mfrmDeviceVersion.updateProgress(msg.arg1);
                    break;
                case GET_UPDATE_PROGRESS_FAIL:
                    // Status polling timed out, so both timers stop. An optional upgrade only
                    // hides the progress area. A forced one marks the host as handled without
                    // clearing its flags and moves to the next host, or leaves the screen when
                    // none is left.
                    stopUpdateProgressTimer();
                    stopGetUpdateStatusTimer();
                    T.showShort(MfrmDeviceVersionController.this, R.string.device_update_failed);
                    if (newVersion.getIsUpdateForce() != 1 && isFouceUpdate == false) {
                        mfrmDeviceVersion.showProgressVisiable(false);
                    } else {
                        if (checkNextNeedDevice(false)) {
                            mfrmDeviceVersion.showProgressVisiable(true);
                        } else {
                            onClickBack();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
