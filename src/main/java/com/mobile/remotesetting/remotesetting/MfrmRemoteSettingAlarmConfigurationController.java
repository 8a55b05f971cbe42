/*
 * Drives the screen that reads and changes per-channel alarm switches (motion, signal loss, cover
 * and smart analysis) for one host. getBundleData reads the Host, then onCreateFunc shows a
 * default alarm list built from the host's channels and starts an asynchronous get-config task
 * through channelGetConfig. Every SDK reply comes back through MessageNotify, which matches the
 * reply's fd against the stored task handles. A get reply is decoded, filtered by device type,
 * stored in channelinfo and redrawn. A failed set reply flips the toggled item back through
 * setAlarmFailedView, using the position saved when that request was sent. Each handle field is -1
 * when idle, a new request of the same kind stops the previous one first, and onDestroy stops
 * every task still pending.
 */
package com.mobile.remotesetting.remotesetting;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description：单个通道报警配置界面
 */
public class MfrmRemoteSettingAlarmConfigurationController extends BaseController implements MfrmRemoteSettingAlarmConfigurationView.MfrmRemoteSettingAlarmConfigurationDelegate {
    /**
     * Handles of the SDK tasks in flight, one per request kind, with -1 meaning none.
     * MessageNotify tells which reply arrived only by comparing its fd with these, so a handle
     * must be reset to -1 whenever its task is stopped.
     */
    private long setMotionAlarmEnabledfd = -1;
    private long setLoseAlarmEnabledfd = -1;
    private long setCoverAlarmEnabledfd = -1;
    private long setSmartAlarmEnabledfd = -1;
    private long getChannelConfigFd = -1;

    private MfrmRemoteSettingAlarmConfigurationView alarmConfigurationView;
    /**
     * Item that setAlarmFailedView flips back. Each change method sets it when a request is sent,
     * and MessageNotify sets it again from the per-kind arrays before reverting, because a toggle
     * of another kind may have overwritten it while the first reply was pending.
     */
    private int groupPosition;//组下标
    private int childPosition;
    /**
     * {groupPosition, childPosition} saved when a request of each alarm kind is sent, so a late
     * failure reply reverts the item that request was for.
     */
    private int[] motionPosition = new int[2];
    private int[] losePosition = new int[2];
    private int[] coverPosition = new int[2];
    private int[] smartPosition = new int[2];

    /**
     * Type codes matched against AlarmEnable.getType() when MessageNotify filters the decoded list
     * for a device type.
     */
    private static final int TYPE_MOTION_ALARM = 0;//画面移动报警
    private static final int TYPE_LOST_ALARM = 1;//信号丢失报警
    private static final int TYPE_COVER_ALARM = 2;//遮盖报警
    private static final int TYPE_INTEL_ALARM = 3;//智能分析
    /**
     * Starts as the host's channel list and is replaced by the decoded list once a get succeeds.
     * groupPosition indexes it in the change methods and in setAlarmFailedView, so it must match
     * what the view shows.
     */
    private List<Channel> channelinfo;
    private Host host;
    /**
     * Read once from the bundle. The SmartCamera filter in MessageNotify uses this value, while
     * the IpCamera filter uses the host it fetches again.
     */
    private int type;//主机类型Id

    @Override
    protected void getBundleData() {
        // host and type are set only when extras exist. onCreateFunc calls host.getChannels()
        // directly, so the launching intent has to carry a Host under the "Host" key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
            type = host.getiDevTypeId();
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            if (getChannelConfigFd == fd) {
                if (alarmConfigurationView.rsCircleProgressBarView != null) {
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                // A null or empty reply to the get starts the request again. channelGetConfig
                // stops the old task before it creates a new one.
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // ret 0 means success, and the switches come from the content.alarm_enable
                        // array.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                        JSONArray jsonArray = jsonObject1.getJSONArray("alarm_enable");
                        // Fetches the host again by id through the ARouter provider instead of
                        // using the bundle copy, so its flags and type come from the app's current
                        // host record.
                        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                        Host host = arouterInterface.getHostById(this.host.getStrId());
                        List<Channel> channels = AlarmEnableDecodeUtils.decode(host, getApplicationContext(), jsonArray);
                        // For hosts with per-channel alarm types, entries whose enable is -1 are
                        // dropped. Iterator.remove allows removal during iteration. The outer y
                        // loop repeats the pass, and after the first pass no -1 entry remains.
                        if (host.isChannelAlarmTypeEnable()) {
                            for (int i = 0; i < channels.size(); i++) {
                                for (int y = 0; y < channels.get(i).getLists().size(); y++) {
                                    for (Iterator<AlarmEnable> iterator = channels.get(i).getLists().iterator(); iterator.hasNext(); ) {
                                        AlarmEnable alarmEnable = iterator.next();
                                        if (alarmEnable.getEnable() == -1) iterator.remove();
                                    }
                                }
                            }
                        }
                        // Signal-loss entries are taken out of the decoded list for IP cameras.
                        // changeLoseAlarmEnabled also refuses that kind for them.
                        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                            for (int i = 0; i < channels.size(); i++) {
                                for (int y = 0; y < channels.get(i).getLists().size(); y++) {
                                    if (channels.get(i).getLists().get(y).getType() == TYPE_LOST_ALARM)
                                        channels.get(i).getLists().remove(y);
                                }
                            }
                        }
                        // Smart cameras show neither signal-loss nor smart-analysis entries. y--
                        // after a removal makes the element that shifted into slot y get checked
                        // next. Example: [motion, loss, intel, cover] loses loss at y=1, then
                        // intel lands at y=1 and is removed, leaving [motion, cover].
                        if (type == DevType.SmartCamera.getValue()) {
                            for (int i = 0; i < channels.size(); i++) {
                                for (int y = 0; y < channels.get(i).getLists().size(); y++) {
                                    if (channels.get(i).getLists().get(y).getType() == TYPE_LOST_ALARM
                                            || channels.get(i).getLists().get(y).getType() == TYPE_INTEL_ALARM)
                                        channels.get(i).getLists().remove(y--);
                                }
                            }
                        }
                        // From here on, the change methods and setAlarmFailedView index this
                        // filtered list, the same one the view is given.
                        channelinfo = channels;
                        alarmConfigurationView.showAlarmGroup(channels);
                    } else {
                        // The error code from BusinessController is appended in parentheses to the
                        // failure text, and the screen closes because there is nothing valid to
                        // show.
                        int errorCode;
                        errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_fail) + "(" + errorCode + ")");
                        onClickBack();
                    }

                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    // Retries the read after an empty reply. There is no retry limit, so each
                    // further empty reply starts another request.
                    channelGetConfig();
                }
            } else if (setMotionAlarmEnabledfd == fd) {
                if (alarmConfigurationView.rsCircleProgressBarView != null) {
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
                        } else {
                            // errorCode is read from the global last-error value, not from the
                            // reply's ret.
                            int errorCode;
                            errorCode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
                        }
                        groupPosition = motionPosition[0];
                        childPosition = motionPosition[1];
                        setAlarmFailedView();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            } else if (setLoseAlarmEnabledfd == fd) {
                if (alarmConfigurationView.rsCircleProgressBarView != null) {
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
                        } else {
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
                        }
                        groupPosition = losePosition[0];
                        childPosition = losePosition[1];
                        setAlarmFailedView();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            } else if (setCoverAlarmEnabledfd == fd) {
                if (alarmConfigurationView.rsCircleProgressBarView != null) {
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
                        groupPosition = coverPosition[0];
                        childPosition = coverPosition[1];
                        setAlarmFailedView();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            } else if (setSmartAlarmEnabledfd == fd) {
                if (alarmConfigurationView.rsCircleProgressBarView != null) {
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
                        } else {
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
                        }
                        groupPosition = smartPosition[0];
                        childPosition = smartPosition[1];
                        setAlarmFailedView();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Order matters here. channelinfo must be set before channelGetConfig sizes its request
        // from it, and the view must be found and given its delegate before channelGetConfig
        // touches its progress bar.
        setContentView(R.layout.rs_activity_mfrmremote_settingalarmconfig_controller);
        channelinfo = host.getChannels();
        alarmConfigurationView = (MfrmRemoteSettingAlarmConfigurationView) findViewById(R.id.rs_remotesetting_alarm_view);

        alarmConfigurationView.setDelegate(this);

        // Builds a placeholder list from the host's channels, so the screen has rows while the
        // real values load.
        AlarmEnableDecodeUtils alarmEnableDecodeUtils = new AlarmEnableDecodeUtils(host);
        List<Channel> defaultlist = alarmEnableDecodeUtils.defaultIt(this, channelinfo);

        alarmConfigurationView.showAlarmGroup(defaultlist);

        // Returns true only when the get task was both created and started.
        boolean flag = channelGetConfig();

        // If the read could not be started, the screen closes. initData runs only when a reply is
        // pending.
        if (!flag) {
            L.e("MfrmRemoteSettingAlarmConfigurationController");
            onClickBack();
        } else {
            alarmConfigurationView.initData(host);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are paired: the same page name is started in onResume and ended in
        // onPause.
        MobclickAgent.onPageStart("报警使能");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报警使能");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Looks up the logon handle for this host's connection type, where -1 means no usable login.
     * It then creates the get task and starts it. The alarmEnabled array gets one slot per
     * channel, for example int[4] for four channels. The 0 and 40 arguments are passed as they
     * stand.
     */
    private boolean channelGetConfig() {
        boolean flag = false;
        int fd;
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            if (alarmConfigurationView.rsCircleProgressBarView != null) {
                alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
            }
            AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
            alarmChannelInfo.alarmEnabled = new int[channelinfo.size()];
            // Stops any earlier get first, so only one read is pending and a stale reply no longer
            // matches getChannelConfigFd.
            if (getChannelConfigFd != -1) {
                BusinessController.getInstance().stopTask(getChannelConfigFd);
                getChannelConfigFd = -1;
            }
            getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 40, alarmChannelInfo, messageCallBack);
            if (getChannelConfigFd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
                alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            } else {
                long startTaskResult = BusinessController.getInstance().startTask(getChannelConfigFd);
                // A non-zero startTask result counts as failure, and flag stays false so
                // onCreateFunc closes the screen.
                if (startTaskResult != 0) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }


    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int groupPosition, int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_motion", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        motionPosition = new int[]{groupPosition, childPosition};
        int fd;
        if (configAlarmEnable == null) {
            L.e("alarmEnable == null");
            setAlarmFailedView();
        } else {
            ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                setAlarmFailedView();
            } else {
                if (alarmConfigurationView.rsCircleProgressBarView != null) {
                    alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
                }

                // Device channel numbers are 1-based, while getiNum() is 0-based. IP cameras
                // always use channel 1, and other hosts use getiNum()+1, so iNum 0 becomes channel
                // 1 and iNum 3 becomes channel 4.
                int iChannelNo = channelinfo.get(groupPosition).getiNum();
                if (host != null) {
                    if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                        iChannelNo = 1;
                    } else {
                        iChannelNo += 1;
                    }
                }


                // Stops a still-pending motion set, so only the latest request's reply is matched
                // and possibly reverted.
                if (setMotionAlarmEnabledfd != -1) {
                    BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
                    setMotionAlarmEnabledfd = -1;
                }
                setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, iChannelNo, 1, configAlarmEnable, messageCallBack);
                // When the task cannot be created, the progress bar is hidden and the failure text
                // shown, but the item is not reverted here. The startTask failure branch below
                // does revert it.
                if (setMotionAlarmEnabledfd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                } else {
                    long startTaskResult = BusinessController.getInstance().startTask(setMotionAlarmEnabledfd);
                    if (startTaskResult != 0) {
                        L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                        alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
                        setAlarmFailedView();
                    }
                }
            }
        }
    }

    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int groupPosition, int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_lost", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            T.showShort(this, getResources().getString(R.string.device_not_support));
            return;
        }
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        losePosition = new int[]{groupPosition, childPosition};
        int fd;
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
        } else {
            if (alarmConfigurationView.rsCircleProgressBarView != null) {
                alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
            }
            // No IP camera case is needed, since those returned above, so the channel is always
            // getiNum()+1.
            int iChannelNo = channelinfo.get(groupPosition).getiNum() + 1;
            // Stops a still-pending signal-loss set before sending a new one.
            if (setLoseAlarmEnabledfd != -1) {
                BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
                setLoseAlarmEnabledfd = -1;
            }
            setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, iChannelNo, 1, configAlarmEnable, messageCallBack);
            if (setLoseAlarmEnabledfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
                alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            } else {
                long startTaskResult = BusinessController.getInstance().startTask(setLoseAlarmEnabledfd);
                if (startTaskResult != 0) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
                    setAlarmFailedView();
                }
            }
        }
    }

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int groupPosition, int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_cover", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        coverPosition = new int[]{groupPosition, childPosition};
        int fd;
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
        } else {
            if (alarmConfigurationView.rsCircleProgressBarView != null) {
                alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
            }

            // Same channel numbering as the motion request: 1 for IP cameras, getiNum()+1
            // otherwise.
            int iChannelNo = channelinfo.get(groupPosition).getiNum();
            if (host != null) {
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    iChannelNo = 1;
                } else {
                    iChannelNo += 1;
                }
            }
            // Stops a still-pending cover set before sending a new one.
            if (setCoverAlarmEnabledfd != -1) {
                BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
                setCoverAlarmEnabledfd = -1;
            }
            setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, iChannelNo, 1, configAlarmEnable, messageCallBack);
            if (setCoverAlarmEnabledfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfai);
                alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            } else {
                long startTaskResult = BusinessController.getInstance().startTask(setCoverAlarmEnabledfd);
                if (startTaskResult != 0) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfai);
                    setAlarmFailedView();
                }
            }
        }
    }

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable, int groupPosition, int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_intel", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        smartPosition = new int[]{groupPosition, childPosition};
        int fd;
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
        } else {
            if (alarmConfigurationView.rsCircleProgressBarView != null) {
                alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
            }
            // Same channel numbering as the motion request: 1 for IP cameras, getiNum()+1
            // otherwise.
            int iChannelNo = channelinfo.get(groupPosition).getiNum();
            if (host != null) {
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    iChannelNo = 1;
                } else {
                    iChannelNo += 1;
                }
            }
            // Stops a still-pending smart-analysis set before sending a new one.
            if (setSmartAlarmEnabledfd != -1) {
                BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
                setSmartAlarmEnabledfd = -1;
            }
            setSmartAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, iChannelNo, 1, configAlarmEnable, messageCallBack);
            if (setSmartAlarmEnabledfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
                alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            } else {
                long startTaskResult = BusinessController.getInstance().startTask(setSmartAlarmEnabledfd);
                if (startTaskResult != 0) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
                    setAlarmFailedView();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setLoseAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd = -1;
        }
        if (setMotionAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd = -1;
        }
        if (getChannelConfigFd != -1) {
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd = -1;
        }

        if (setSmartAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd = -1;
        }

        if (setCoverAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd = -1;
        }
    }

    /***
     * 设置失败时UI
     */
    private void setAlarmFailedView() {
        if (channelinfo.get(groupPosition).getLists().get(childPosition).getEnable() == 0) {
            channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(1);
        } else {
            channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(0);
        }
        alarmConfigurationView.showAlarmGroup(channelinfo);
    }
}
