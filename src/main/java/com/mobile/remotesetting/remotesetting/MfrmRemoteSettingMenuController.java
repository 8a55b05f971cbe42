/*
 * Runs the remote-settings menu screen for one device: it reads the Host from the launching
 * intent, picks which menu rows to show from the connection type, the device type and
 * firmware-version checks, and fetches current switch states from the device. Each fetch stores
 * its task handle in an fd field and is started through BusinessController, either at once or as a
 * handler message spaced DELAYTIME apart. Every reply arrives in MessageNotify, which finds its
 * request by comparing the session with those fields. getDataCount tracks fetches still awaited so
 * the shared progress bar hides after the last one. Clicks open sub-screens with the Host in a
 * bundle or send set requests whose replies update the switches, and onDestroy stops every stored
 * task.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartDiskController;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate, so each row tap arrives here. The fd fields pair each request with
 * its reply: a field holds a task handle while that request is outstanding and -1 otherwise.
 */
public class MfrmRemoteSettingMenuController extends BaseController implements MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate {

    /**
     * Found by id in onCreateFunc; its rsCircleProgressBarView is the bar that getDataCount
     * governs, and several paths test it for null before counting.
     */
    private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;
    /**
     * Filled by getBundleData from the "Host" extra and read throughout onCreateFunc, so it must
     * be set before that runs. When it is null, mCurrentType becomes -1 and no fetch is scheduled.
     * onActivityResult may replace it with a copy sent back by a sub-screen.
     */
    private Host host;
    /**
     * A MyHandler created in onCreateFunc before any message is posted; onDestroy clears its queue
     * and sets it to null.
     */
    private Handler handler;
    /**
     * Multiplier for the staggered handler messages: each scheduled fetch first increments it,
     * then waits requestIndex * DELAYTIME. Three fetches scheduled in a row wait 200, 400 and 600
     * ms, which keeps calls to the device interface apart.
     */
    private int requestIndex;
    /**
     * Audio name last picked for the linkage sound, set when the linkage screen opens and when it
     * returns result code 2.
     */
    private String currentAudioName;
    /**
     * Handle of the alarm-push read; its reply passes the "enabled" value to the view.
     */
    private long getAlarmPushEnablefd = -1;
    /**
     * Handle of the alarm-push write; its reply hides the bar without touching getDataCount,
     * because onClickAlarmPushEnable never counted it.
     */
    private long setAlarmPushEnablefd = -1;
    /**
     * Handle of the linkage-sound config read started by getExtDevDetail; its reply is parsed into
     * alarmConfig.
     */
    private long basicInformationfd = -1;
    private long getOfflineAlarmEnablefd = -1;
    private long setOfflineAlarmEnablefd = -1;
    /**
     * Linkage-sound configuration, created for smart cameras in onCreateFunc or on demand in
     * getExtDevDetail, filled by parseExtDecDetail, read by onClickAlarmLinkageManagement and
     * edited by onActivityResult for result code 2.
     */
    private ExtDevAlarmConfig alarmConfig = null;
    /**
     * Time window parsed with the linkage config and attached to alarmConfig; a new object is
     * built on each successful parse.
     */
    private AlarmTimeSegment alarmTimeSegment = null;
    private long getChannelDetailfd = -1;
    private long getAlertPlanChannelsfd = -1;
    /**
     * Channels whose voiceUploadEnable is 1, rebuilt by setChannelInfoByHost after the
     * audio-channel reply and handed to the channel picker when speech upload is tapped with more
     * than one channel.
     */
    private List<Channel> audioChannels = new ArrayList<Channel>();
    /**
     * Channels whose alert-plan state is 1, replaced on each alert-plan reply and passed to the
     * alert-plan screen.
     */
    private List<Channel> alertPlanChannels = new ArrayList<Channel>();
    /**
     * LED state shared by the light read and write: getLightStatus creates it, its reply fills
     * ledcnt and ledvalue, and setLightStatus rewrites that same ledvalue array in place before
     * sending it.
     */
    private LightStatus lightStatus = null;
    /**
     * Values written into every LED slot by setLightStatus: 100 for on, 0 for off.
     */
    private final int SET_LIGHT_STATUS_ON = 100;
    private final int SET_LIGHT_STATUS_OFF = 0;
    /**
     * True when the last light reply or successful write left at least one LED on; the light
     * switch tap sends the opposite state.
     */
    private boolean flag = false;
    /**
     * The state most recently requested by the light switch, kept so the write reply knows what
     * the device accepted.
     */
    private int lightState = SET_LIGHT_STATUS_OFF;
    private long getLightStatusfd = -1;
    private long setLightStatusfd = -1;
    /**
     * The push state the user asked for, held until the write reply confirms it and it is passed
     * to the view.
     */
    private int alarmPushEnable;
    /**
     * Value a LED reports when on; the light reply counts slots equal to it, and a failed write
     * restores slots to it or to LIGHT_OFF.
     */
    private final int LIGHT_ON = 100;
    private final int LIGHT_OFF = 0;
    private long getInfraredLamStatusfd = -1;
    private long setInfraredLamStatusfd = -1;
    private long getVigilanceEnablefd = -1;
    /**
     * Request body shared by the infrared read and write. The write reply reads para.getEnable()
     * to learn what was asked, so para must still hold the write request when that reply arrives.
     */
    private ConfigCommonPara para = null;
    private final int TURN_OFF_STATUS = 0;
    private final int TURN_ON_STATUS = 1;
    /**
     * Last confirmed infrared state; a tap sends TURN_ON_STATUS when this equals TURN_OFF_STATUS
     * and TURN_OFF_STATUS for any other value.
     */
    private int infraredLamStatus = TURN_OFF_STATUS;

    private static final int DELAYTIME = 200;//请求c层接口之间的时间间隔
    /**
     * Only fetches add to it (the alarm-push read, offline-alarm read and write, linkage, audio,
     * alert-plan, light and infrared reads), and only when the bar view exists. Example: three
     * fetches started gives 3, and the bar hides when the third reply or endPendingGetData brings
     * it back to 0.
     */
    private int getDataCount = 0;//记录进行中的请求数量，全部返回后才关闭Progressbar

    /**
     * 服务间通信接口（获取设备连接类型,内网、P2P、DDNS）
     */
    private ARouterInterface aRouterInterface;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before findViewById can find the menu view, and the delegate must
        // be set before taps can reach this class.
        setContentView(R.layout.activity_remote_setting_menu_rm_controller);
        mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
        mfrmRemoteSettingMenuView.setDelegate(this);
        // Created before any sendEmptyMessageDelayed below, since every scheduled fetch is posted
        // to it.
        handler = new MyHandler();
        requestIndex = 0;
        // Looked up by route path through ARouter; it supplies connection type, logon handles and
        // host records, so it must exist before mCurrentType is computed on the next line.
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // -1 stands for no host, which matches neither branch below, so only initData runs.
        int mCurrentType = host == null ? -1 : aRouterInterface.getHostConnectType(host.getStrId());
        if (host != null && mCurrentType == EnumUtil.ConnType.P2P.getValue()) {
            // The record-configuration row follows the host's record flag, and the port-alarm row
            // below is hidden when the host reports no alarm inputs.
            if (host.isRecordEnable()) {
                mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(true);
            } else {
                mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(false);
            }
            if (host.getiAlarmInCount() <= 0) {
                mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(false);
            } else {
                mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(true);
            }
            mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);
            // Hidden first; non-smart devices then take host.sdFormatEnable, and smart cameras
            // take the result of the 1003 version check.
            mfrmRemoteSettingMenuView.setFormatCardView(false);
            // These two reads start at once, not through the handler, so they overlap with the
            // staggered ones that follow.
            getAlarmPushEnable();
            getOfflineAlarmEnable();

            // Non-smart devices connected by P2P without the new protocol take the old version
            // checks directly; the rest go through getHostNewVigilanceEnable, which may itself
            // fall back to the old checks.
            boolean newWgProtocol = aRouterInterface.isNewWgProtocol(host.getStrId());
            if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
                //老设备协议的话走老设备接口
                if ((host.getiConnType() == ConnType.P2P.getValue()) && !newWgProtocol) {
                    getOldVigilance();
                } else {
                    getHostNewVigilanceEnable();//新设备协议 走新接口
                }

                mfrmRemoteSettingMenuView.setFormatCardView(host.sdFormatEnable);
            }

            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {//判断是否是智能设备
                // Smart cameras never show the audio, alert-plan or network rows; the version
                // checks below decide the smart rows and queue messages 2, 3 and 4.
                mfrmRemoteSettingMenuView.setAudioView(false);
                mfrmRemoteSettingMenuView.setAlartPlanView(false);
                mfrmRemoteSettingMenuView.setNetWorkView(false);
                if (!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())) {
                    mfrmRemoteSettingMenuView.setSmartIpcView(false);
                } else {
                    mfrmRemoteSettingMenuView.setSmartIpcView(true);
                    // Created here so getExtDevDetail, run by message 2, has an object to fill.
                    alarmConfig = new ExtDevAlarmConfig();
                    requestIndex++;
                    // Example: if the 1002, 1004 and 1006 checks all pass with requestIndex at 0,
                    // messages 2, 3 and 4 fire after 200, 400 and 600 ms.
                    handler.sendEmptyMessageDelayed(2, requestIndex * DELAYTIME);
                }

                if (!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())) {
                    mfrmRemoteSettingMenuView.setFormatCardView(false);
                } else {
                    mfrmRemoteSettingMenuView.setFormatCardView(true);
                }

                if (!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())) {
                    mfrmRemoteSettingMenuView.setSmartLightView(false);
                } else {
                    mfrmRemoteSettingMenuView.setSmartLightView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(3, requestIndex * DELAYTIME);
                }

                if (!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())) {
                    mfrmRemoteSettingMenuView.setSmartInfraredLamView(false);
                } else {
                    mfrmRemoteSettingMenuView.setSmartInfraredLamView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(4, requestIndex * DELAYTIME);
                }
            }
        } else if (host != null && mCurrentType == ConnType.DDNS.getValue()) {
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {//判断是否是智能设备
                mfrmRemoteSettingMenuView.showDDNSSmartdView();
            }
            mfrmRemoteSettingMenuView.isShowOfflineAlarmEnable(false);
        }

        // Runs for every case, including a null host with type -1.
        mfrmRemoteSettingMenuView.initData(host, mCurrentType);
    }

    /**
     * 老设备功能开关接口 - true 显示
     */
    private void getOldVigilance() {
        // Each passing check queues one message (0 for audio channels, 1 for alert plans) and
        // raises requestIndex, so a later call adds further delay. Failing checks hide the row
        // with no request.
        if (!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())) {    //判断是否显示语音上传模块
            mfrmRemoteSettingMenuView.setAudioView(false);
        } else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(0, requestIndex * DELAYTIME);
        }

        if (!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
            mfrmRemoteSettingMenuView.setAlartPlanView(false);
        } else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(1, requestIndex * DELAYTIME);
        }
    }

    /**
     * 根据设备上报的数值判断，是否显示该界面对应的模块
     */
    private void getHostNewVigilanceEnable() {
        // Each failure below falls back to getOldVigilance; a request is sent only for a
        // NetVideoServer with a logon handle whose record from getHostById is an admin and is not
        // a DDNS host with light enable other than 1.
        if (host == null) {
            L.e("host == null");
            getOldVigilance();
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            getOldVigilance();
        } else {
            if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
                getOldVigilance();
            } else {
                Host h = aRouterInterface.getHostById(host.getStrId());
                if (h.getiConnType() == ConnType.DDNS.getValue() && h.getLightEnable() != 1) {
                    getOldVigilance();
                } else {
                    if (!h.isAdmin()) {
                        getOldVigilance();
                    } else {
                        // Asks for one ability, id 18, on one channel; the reply handler acts only
                        // on that id.
                        final DeviceAbility deviceAbility = new DeviceAbility();
                        deviceAbility.setChnNum(1);
                        int[] channel = {18};
                        deviceAbility.setCount(channel.length);
                        deviceAbility.setId_list(channel);
                        // Stops any earlier request first so only the newest handle can match a
                        // reply.
                        if (getVigilanceEnablefd != -1) {
                            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
                            getVigilanceEnablefd = -1;
                        }
                        // Not added to getDataCount; its reply hides the bar directly.
                        getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, 1, 68, deviceAbility, messageCallBack);
                        if (getVigilanceEnablefd == -1) {
                            L.e("devAbilityEnableFd == -1");
                            getOldVigilance();
                        } else if (BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0) {
                            L.e("devAbilityEnableFd startTask failed");
                            getOldVigilance();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; onPause ends the same page name.
        MobclickAgent.onPageStart("远程配置-菜单");
        MobclickAgent.onResume(this);
    }

    private void getInfraredLamStatus() {
        // The network and logon checks return before getDataCount is raised, so these early exits
        // need no endPendingGetData.
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());

        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        // Counted before the task is created, which is why each failure below calls
        // endPendingGetData to balance it.
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        if (getInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
            getInfraredLamStatusfd = -1;
        }
        // A fresh request body, replacing any para left by an earlier infrared write.
        para = new ConfigCommonPara();
        para.setEnable(1);
        para.setPara_type(7);
        getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 18, para, messageCallBack);

        if (getInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
            endPendingGetData();
        } else if (BusinessController.getInstance().startTask(getInfraredLamStatusfd) != 0) {
            endPendingGetData();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
        }
    }

    /*
    获取免密报警开关状态
     */
    public void getOfflineAlarmEnable() {
        // Keyed by the host's string id, not a logon handle, so it runs without checking the
        // network or the connection type.
        if (host != null) {
            if (host.getStrId() != null) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    getDataCount++;
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
                }
                // A repeat read cancels the earlier one so only the newest handle can match a
                // reply.
                if (getOfflineAlarmEnablefd != -1) {
                    BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
                    getOfflineAlarmEnablefd = -1;
                }

                getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(), messageCallBack);
                if (getOfflineAlarmEnablefd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
                    endPendingGetData();
                } else if (BusinessController.getInstance().startTask(getOfflineAlarmEnablefd) != 0) {
                    endPendingGetData();
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
                }
            }
        }
    }

    /**
     * 设置 免密报警开关状态
     *
     * @param state 免密报警开关状态
     */
    public void setOfflineAlarmEnable(int state) {
        // Unlike the other writes this one is counted in getDataCount, and its reply decrements
        // it; state is 1 to turn on and 0 to turn off.
        if (host != null) {
            if (host.getStrId() != null) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    getDataCount++;
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
                }
                if (setOfflineAlarmEnablefd != -1) {
                    BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
                    setOfflineAlarmEnablefd = -1;
                }

                setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(state, host.getStrId(), messageCallBack);
                if (setOfflineAlarmEnablefd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
                    endPendingGetData();
                } else if (BusinessController.getInstance().startTask(setOfflineAlarmEnablefd) != 0) {
                    endPendingGetData();
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
                }
            }
        }
    }

    /**
     * Needs the network and a logon handle; when either is missing it returns before counting.
     */
    private void getLightStatus() {
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());

        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        // A new object replaces any earlier one, so setLightStatus only has an LED array once this
        // read's reply has filled it.
        lightStatus = new LightStatus();
        if (getLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLightStatusfd);
            getLightStatusfd = -1;
        }
        getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 61, lightStatus, messageCallBack);

        if (getLightStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
            endPendingGetData();
        } else if (BusinessController.getInstance().startTask(getLightStatusfd) != 0) {
            endPendingGetData();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
        }
    }

    /**
     * 联动声音 获取基本信息
     */
    private void getExtDevDetail() {
        // Called only from message 2, which is queued for smart cameras; unlike the other reads it
        // does not check host for null or test the network first.
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        if (basicInformationfd != -1) {
            BusinessController.getInstance().stopTaskEx(basicInformationfd);
            basicInformationfd = -1;
        }
        // Reuses the object made in onCreateFunc so parseExtDecDetail fills the same instance the
        // view and onClickAlarmLinkageManagement read.
        if (alarmConfig == null) {
            alarmConfig = new ExtDevAlarmConfig();
        }
        alarmConfig.setAlarm_type(1);
        basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(fd, 1, 26, alarmConfig, messageCallBack);
        if (basicInformationfd == -1) {
            T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
            endPendingGetData();
        } else if (BusinessController.getInstance().startTask(basicInformationfd) != 0) {
            endPendingGetData();
            T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
        }
    }

    /**
     * 布控计划 获取通道详情
     */
    private void getAlertPlanChannel() {
        if (host == null) {
            L.e("host == null");
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        // On failure the count is taken back with no message shown, and the alert-plan row keeps
        // whatever state it had.
        getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList(fd, messageCallBack);
        if (getAlertPlanChannelsfd == -1 || BusinessController.getInstance().startTask(getAlertPlanChannelsfd) != 0) {
            endPendingGetData();
        }
    }

    @Override
    protected void getBundleData() {
        // No extras leaves host null, which onCreateFunc treats as connection type -1.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.host = (Host) bundle.getSerializable("Host");
        }
    }

    /**
     * 获取推送 功能开关
     */
    @SuppressWarnings("static-access")
    private void getAlarmPushEnable() {
        // With no host the method does nothing, so no count is added.
        if (host != null) {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());

            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                return;
            }

            if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                getDataCount++;
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
            }

            if (getAlarmPushEnablefd != -1) {
                BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
                getAlarmPushEnablefd = -1;
            }

            // Type 0 is sent in both the read and the write of this switch.
            ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
            alarmEnable.setType(0);

            getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 2, alarmEnable, messageCallBack);

            if (getAlarmPushEnablefd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
                endPendingGetData();
            } else if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) != 0) {
                endPendingGetData();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
            }
        }
    }

    /**
     * 点击推送开关
     */
    @Override
    @SuppressWarnings("static-access")
    public void onClickAlarmPushEnable(int status) {
        // Analytics event first, so the tap is recorded even when no request is sent.
        MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host != null) {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());

            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                return;
            }

            // Shown without raising getDataCount; the write reply hides it unconditionally.
            if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
            }

            if (setAlarmPushEnablefd != -1) {
                BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
                setAlarmPushEnablefd = -1;
            }

            // Stored before sending so the success reply can pass the asked-for value to the view.
            alarmPushEnable = status;

            ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
            alarmEnable.setType(0);
            alarmEnable.setEnable(status);
            setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 1, alarmEnable, messageCallBack);

            if (setAlarmPushEnablefd == -1) {
                T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            } else if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
                T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            }
        }
    }

    /**
     * 设置灯光开关
     */
    @Override
    public void onClickLightSettingSwitch() {
        MobclickAgent.onEvent(this, "remote_smart_light_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // Example: the last reply showed one LED at 100, so flag is true and the tap sends
        // SET_LIGHT_STATUS_OFF, 0.
        lightState = (flag) ? SET_LIGHT_STATUS_OFF : SET_LIGHT_STATUS_ON;
        setLightStatus(lightState);
    }

    private void setLightStatus(int state) {
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());

        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        if (setLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setLightStatusfd);
            setLightStatusfd = -1;
        }

        // A fresh LightStatus here carries no LED array from the device, so the null check below
        // then ends the write with a failure message.
        if (lightStatus == null) {
            lightStatus = new LightStatus();
        }
        int ledvalue[] = lightStatus.getLedvalue();
        if (ledvalue == null) {
            T.showShort(this, R.string.remote_setting_menu_set_light_status_failed);
            if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            }
        } else {
            // Writes state into every slot of the cached array in place. Example: four LEDs and
            // state 100 give [100, 100, 100, 100] with ledcnt and ledvaluesize both 4.
            for (int i = 0; i < ledvalue.length; i++) {
                ledvalue[i] = state;
            }
            lightStatus.setLedcnt(ledvalue.length);
            lightStatus.setLedvaluesize(ledvalue.length);

            setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 60, lightStatus, messageCallBack);
            if (setLightStatusfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            } else if (BusinessController.getInstance().startTask(setLightStatusfd) != 0) {
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
            }
        }
    }

    @Override
    public void onClickInfraredLampSwitch() {
        MobclickAgent.onEvent(this, "android_remote_click_infraredlamp_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        int type = 0;
        // Any status other than TURN_OFF_STATUS counts as on, so the tap sends TURN_OFF_STATUS.
        if (infraredLamStatus == TURN_OFF_STATUS) {
            type = TURN_ON_STATUS;
        } else {
            type = TURN_OFF_STATUS;
        }
        setInfraredLamStatus(type);
    }

    /**
     * 打开或关闭免密报警
     *
     * @param isOnAlarmEnable true:打开 false关闭
     */
    @Override
    public void onClickOffAlarmEnable(boolean isOnAlarmEnable) {
        // Maps the view's boolean to the 1 or 0 that setOfflineAlarmEnable sends.
        setOfflineAlarmEnable(isOnAlarmEnable ? 1 : 0);
    }

    private void setInfraredLamStatus(int type) {
        if (!NetUtils.isConnected(this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());

        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        if (setInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
            setInfraredLamStatusfd = -1;
        }
        // para is replaced with the write body; its enable value is what the reply handler treats
        // as the requested state.
        para = new ConfigCommonPara();
        para.setPara_type(7);
        para.setEnable(type);
        setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 17, para, messageCallBack);
        if (setInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(setInfraredLamStatusfd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
        }
    }

    /**
     * 点击语音上传
     */
    @Override
    public void onClickSpeechUpload() {
        MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // With no host or no channels the row cannot open anything, so the alert-channel failure
        // text is shown.
        if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
            T.showShort(this, R.string.get_alert_channel_list_failed);
            return;
        }
        //多个通道选择通道界面
        if (host.getChannels().size() > 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putSerializable("channel", (Serializable) audioChannels);
            bundle.putInt("fromFlag", 1);
            intent.putExtras(bundle);
            intent.setClass(MfrmRemoteSettingMenuController.this, MfrmAlertPlanChannelController.class);
            startActivity(intent);
        } else { //单个通道直接进入 语音上传界面
            // A single channel goes straight to the speech list at index 0; this screen takes
            // lowercase "host" and "channels" keys, unlike the "Host" key used elsewhere.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            bundle.putSerializable("channels", (Serializable) host.getChannels());
            bundle.putInt("channelPosition", 0);
            intent.putExtras(bundle);
            intent.setClass(MfrmRemoteSettingMenuController.this, MfrmSpeechListController.class);
            startActivity(intent);
        }
    }

    /**
     * 点击系统配置
     */
    @Override
    public void onClickSystemConfiguration() {
        MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // Each configuration row passes only the Host under "Host"; the sub-screen does the rest.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(MfrmRemoteSettingMenuController.this, MfrmRemoteSettingSystemConfigurationController.class);
        startActivity(intent);
    }

    /**
     * 点击录像设置
     */
    @Override
    public void onClickRecordConfiguration() {
        MobclickAgent.onEvent(this, "remote_record_configuration", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(MfrmRemoteSettingMenuController.this, RsMfrmRemoteSettingRecordConfigurationController.class);
        startActivity(intent);
    }

    /**
     * 点击网络设置
     */
    @Override
    public void onClickNetworkConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(MfrmRemoteSettingMenuController.this, MfrmRemoteSettingNetworkConfigurationController.class);
        startActivity(intent);
    }

    /**
     * 点击账号设置
     */
    @Override
    public void onClickAccountConfiguration() {
        MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(MfrmRemoteSettingMenuController.this, RsMfrmRemoteSettingUsersManageController.class);
        startActivity(intent);
    }

    @Override
    public void onClickAlarmConfiguration() {
        MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // A null host leaves the tap with no effect apart from the analytics event.
        if (host != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(MfrmRemoteSettingMenuController.this, MfrmRemoteSettingAlarmConfigurationController.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClickPortAlarmConfiguration() {
        MobclickAgent.onEvent(this, "android_remote_port_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host != null) {
            // Checked again here because the row's visibility was set only in the P2P branch of
            // onCreateFunc.
            if (host.getiAlarmInCount() <= 0) {
                T.showShort(this, getResources().getString(R.string.remote_setting_port_alarm_error));
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Host", host);
                intent.putExtras(bundle);
                intent.setClass(MfrmRemoteSettingMenuController.this, MfrmRemoteSettingPortAlarmConfigurationController.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 点击通道设置、进入通道配置界面{@link RsMfrmRemoteSettingChannelConfigurationController}
     */
    @Override
    public void onClickChannelConfiguration() {
        MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
            T.showShort(this, R.string.get_alert_channel_list_failed);
            return;
        }
        // Both routes use startActivityForResult, so a renamed caption comes back through
        // onActivityResult as RESULT_OK.
        if (host.getChannels().size() > 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("fromType", 3); //3- 代表通道设置点击进入通道选择界面
            intent.putExtras(bundle);
            intent.setClass(MfrmRemoteSettingMenuController.this, RsMfrmRemoteSettingChanneiListController.class);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(MfrmRemoteSettingMenuController.this, RsMfrmRemoteSettingChannelConfigurationController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("position", 0);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAlarmLinkageManagement() {
        MobclickAgent.onEvent(this, "remote_linkage_management", ViewMap.view(MfrmRemoteSettingMenuController.class));
        // A local name shadows the field until it is copied across below.
        String currentAudioName = "";
        if (alarmConfig != null && alarmConfig.getInfo() != null) {
            // Stops at the first LinkInfo of type 4: if its enable is 1 its name is used,
            // otherwise the no-tone string. Example: info [type 2, type 4 enable 0 "Bell"] yields
            // the no-tone string.
            for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
                if (alarmConfig.getInfo().get(i).getType() == 4) {
                    if (alarmConfig.getInfo().get(i).getEnable() == 1) {
                        currentAudioName = alarmConfig.getInfo().get(i).getName();
                        break;
                    } else {
                        currentAudioName = getResources().getString(R.string.audioRecordNoeTone);
                        break;
                    }
                }
            }
        }
        // No config, no type-4 entry or an empty name all fall back to the no-tone string.
        if (currentAudioName == null || "".equals(currentAudioName)) {
            currentAudioName = getResources().getString(R.string.audioRecordNoeTone);
        }
        this.currentAudioName = currentAudioName;
        Intent intent = new Intent(MfrmRemoteSettingMenuController.this, RsMfrmSmartAudioManageController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putString("audioName", this.currentAudioName);
        intent.putExtras(bundle);
        // Request code 0; result code 2 from that screen carries the chosen audio back.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickFormatCard() {
        MobclickAgent.onEvent(this, "remote_tfcard_format", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host != null) {
            // The disk screen gets only the Host; with no host the device_not_support text is
            // shown.
            Intent intent = new Intent(this, RsMfrmSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            T.showShort(this, R.string.device_not_support);
        }
    }

    @Override
    public void onClickAlertPlanManage() {
        MobclickAgent.onEvent(this, "remote_alert_paln", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent(MfrmRemoteSettingMenuController.this, MfrmAlertPlanChannelController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        // Holds only channels whose alert-plan state was 1 in the last reply, or the empty initial
        // list if no reply has arrived.
        bundle.putSerializable("channel", (Serializable) alertPlanChannels);
        bundle.putInt("fromFlag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are told apart by resultCode only; requestCode is always 0 here.
        if (intent == null) {
            return;
        }
        Bundle b = intent.getExtras();
        switch (resultCode) {
            case RESULT_OK:
                // RESULT_OK renames one channel caption; an index outside the host's channel list
                // is ignored.
                int position = b.getInt("position");
                String strCaption = b.getString("strCaption");
                List<Channel> list = host.getChannels();
                if (position >= 0 && position < list.size()) {
                    list.get(position).setStrCaption(strCaption);
                }
                break;
            case RESULT_CANCELED:
                // A cancelled sub-screen may return an edited Host, which replaces the one held
                // here.
                host = (Host) b.getSerializable("Host");
                break;
            case 2:
                // Example: picking the no-tone entry sets enable 0 on the first type-4 LinkInfo,
                // and any other name sets enable 1, with the name stored in both cases. Nothing
                // changes when alarmConfig or its info list is missing.
                RecordingAudioEx audio = (RecordingAudioEx) b.getSerializable("recordingAudio");
                if (audio != null && alarmConfig != null && alarmConfig.getInfo() != null) {
                    this.mfrmRemoteSettingMenuView.setText(audio.getAudioName());
                    this.currentAudioName = audio.getAudioName();
                    for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
                        if (alarmConfig.getInfo().get(i).getType() == 4) {
                            if (this.currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))) {
                                alarmConfig.getInfo().get(i).setEnable(0);
                            } else {
                                alarmConfig.getInfo().get(i).setEnable(1);
                            }
                            alarmConfig.getInfo().get(i).setName(audio.getAudioName());
                            break;
                        }
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * 语音上传，获取设备支持情况
     */
    private void getAudioChannelDetails() {
        // Runs from message 0; a failure to create or start the task hides the audio row as well
        // as taking back the count.
        if (host == null) {
            return;
        }
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());

        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }

        getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(fd, messageCallBack);
        if (getChannelDetailfd == -1) {
            mfrmRemoteSettingMenuView.setAudioView(false);
            endPendingGetData();
        } else {
            if (BusinessController.getInstance().startTask(getChannelDetailfd) != 0) {
                mfrmRemoteSettingMenuView.setAudioView(false);
                endPendingGetData();
                L.e("!startTask");
            }
        }
    }

    /**
     * Takes back one counted fetch that will get no callback, and hides the bar when none remain.
     */
    private void endPendingGetData() {
        // Decrements only when the bar exists, the same condition under which the fetches
        // increment, so the count stays balanced.
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount--;
            if (getDataCount == 0) {
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            }
        }
    }

    @Override
    public void MessageNotify(long lSession, String strJson, int iType, int code) {
        // Each branch is chosen by comparing the session with a stored handle, and the first match
        // wins. Counted fetches decrement before parsing so an empty or bad reply still lets the
        // bar hide; any exception, such as a missing JSON key or a failed Integer cast, is caught
        // at the end.
        int iCode;
        try {
            if (lSession == getAlarmPushEnablefd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                iCode = json.getInt("ret");
                if (iCode == 0) {
                    JSONObject content = json.getJSONObject("content");
                    int enable = content.getInt("enabled");
                    mfrmRemoteSettingMenuView.setPushEnable(enable);
                } else {
                    // The shown error code comes from BusinessController's last error, not from
                    // the reply's ret.
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed) + "(" + errorCode + ")");
                }
            } else if (lSession == setAlarmPushEnablefd) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                iCode = json.getInt("ret");
                if (iCode == 0) {
                    mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(alarmPushEnable);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
                }
            } else if (lSession == basicInformationfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                // parseExtDecDetail fills alarmConfig and updates the view only when the whole
                // reply parses; false leads to the failure text.
                Boolean isParseSuccess = parseExtDecDetail(strJson);
                if (!isParseSuccess) {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed) + "(" + errorCode + ")");
                }
            } else if (lSession == getChannelDetailfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson != null && !"".equals(strJson)) {
                    JSONObject json = new JSONObject(strJson);
                    if (json.has("ret")) {
                        iCode = json.optInt("ret");
                        if (iCode == 0) {
                            JSONObject content = json.getJSONObject("content");
                            JSONArray voice_upload = content.getJSONArray("voice_upload");
                            JSONArray audio_format = content.getJSONArray("audio_format");
                            JSONArray package_format = content.getJSONArray("package_format");
                            // Copies per-index values onto the host's channels up to the shorter
                            // length. Example: four channels and a two-entry voice_upload array
                            // update channels 0 and 1 only.
                            List<Channel> list = host.getChannels();
                            int i = 0;
                            if (list.size() < voice_upload.length()) {
                                for (i = 0; i < list.size(); i++) {
                                    list.get(i).setVoiceUploadEnable((Integer) voice_upload.opt(i));
                                }
                            } else {
                                for (i = 0; i < voice_upload.length(); i++) {
                                    list.get(i).setVoiceUploadEnable((Integer) voice_upload.opt(i));
                                }
                            }
                            if (list.size() < audio_format.length()) {
                                for (i = 0; i < list.size(); i++) {
                                    list.get(i).setVoiceType((Integer) audio_format.opt(i));
                                }
                            } else {
                                for (i = 0; i < audio_format.length(); i++) {
                                    list.get(i).setVoiceType((Integer) audio_format.opt(i));
                                }
                            }
                            if (list.size() < package_format.length()) {
                                for (i = 0; i < list.size(); i++) {
                                    list.get(i).setBoxPackage((Integer) package_format.opt(i));
                                }
                            } else {
                                for (i = 0; i < package_format.length(); i++) {
                                    list.get(i).setBoxPackage((Integer) package_format.opt(i));
                                }
                            }
                            // The row becomes visible only when at least one channel ended with
                            // voiceUploadEnable 1.
                            audioChannels = setChannelInfoByHost();
                            if (audioChannels.size() > 0) {
                                mfrmRemoteSettingMenuView.setAudioView(true);
                            }
                        } else if (iCode == -2) { //处理 返回错误码“-2”（"当前版本不支持音频上传"） 隐藏语音上传
                            L.e("暂不支持语音上传");
                            mfrmRemoteSettingMenuView.setAudioView(false);
                        } else {
                            mfrmRemoteSettingMenuView.setAudioView(false);
                        }
                    } else {
                        mfrmRemoteSettingMenuView.setAudioView(false);
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (lSession == getAlertPlanChannelsfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson != null && !"".equals(strJson)) {
                    JSONObject json = new JSONObject(strJson);
                    if (json.has("ret")) {
                        iCode = json.getInt("ret");
                        if (iCode == 0) {
                            JSONObject content = json.getJSONObject("content");
                            JSONArray state = content.getJSONArray("state");
                            // Marks each channel's alert-plan state and gathers those at 1, up to
                            // the shorter of the two lengths.
                            List<Channel> list = host.getChannels();
                            List<Channel> list2 = new ArrayList<Channel>();
                            int i = 0;
                            if (list.size() > state.length()) {
                                for (i = 0; i < state.length(); i++) {
                                    list.get(i).setAlertPlanEnable((Integer) state.get(i));
                                    if (list.get(i).getAlertPlanEnable() == 1) {
                                        list2.add(list.get(i));
                                    }
                                }
                            } else {
                                for (i = 0; i < list.size(); i++) {
                                    list.get(i).setAlertPlanEnable((Integer) state.get(i));
                                    if (list.get(i).getAlertPlanEnable() == 1) {
                                        list2.add(list.get(i));
                                    }
                                }
                            }

                            // The row needs more than one enabled channel. Example: states [1, 0,
                            // 1] give two and show it; [1, 0] give one and hide it.
                            if (list2.size() > 1) {
                                mfrmRemoteSettingMenuView.setAlartPlanView(true);
                            } else {
                                mfrmRemoteSettingMenuView.setAlartPlanView(false);
                            }
                            //布控 通道
                            alertPlanChannels = list2;
                        } else {
                            // The error code is read here but not shown; only the row is hidden.
                            iCode = BusinessController.getInstance().getLastErrorCode();
                            mfrmRemoteSettingMenuView.setAlartPlanView(false);
                        }
                    } else {
                        mfrmRemoteSettingMenuView.setAlartPlanView(false);
                    }
                } else {
                    mfrmRemoteSettingMenuView.setAlartPlanView(false);
                }
            } else if (lSession == getLightStatusfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                iCode = json.getInt("ret");
                if (iCode == 0) {
                    JSONObject content = json.getJSONObject("content");

                    int ledcnt = content.getInt("ledcnt");
                    lightStatus.setLedcnt(ledcnt);

                    // Sized by ledcnt, while the loop below walks the reply's ledvalue array.
                    int[] ledvalue = new int[ledcnt];
                    JSONArray array = content.getJSONArray("ledvalue");
                    for (int i = 0; i < array.length(); i++) {
                        ledvalue[i] = ((Integer) array.get(i)).intValue();
                    }

                    lightStatus.setLedvalue(ledvalue);
                    lightStatus.setLedvaluesize(ledvalue.length);

                    // Example: [0, 100, 0] counts one LED at LIGHT_ON, so flag becomes true and
                    // the switch shows on.
                    int count = 0;
                    for (int i = 0; i < ledvalue.length; i++) {
                        if (ledvalue[i] == LIGHT_ON) {
                            count++;
                        }
                    }
                    flag = (count == 0) ? false : true;
                    mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.remote_setting_menu_get_light_status_failed)).append("(").append(errorCode).append(")").toString());
                }
            } else if (lSession == setLightStatusfd) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }

                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                iCode = json.getInt("ret");
                if (iCode == 0) {
                    // On success the requested state becomes the confirmed one.
                    flag = (lightState == SET_LIGHT_STATUS_ON) ? true : false;
                    mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
                } else {
                    // On failure the cached LED array is set back to the state flag still records,
                    // so the array and the switch again agree with the state before the tap.
                    int[] ledvalue = lightStatus.getLedvalue();
                    for (int i = 0; i < ledvalue.length; i++) {
                        if (flag) {
                            ledvalue[i] = LIGHT_ON;
                        } else {
                            ledvalue[i] = LIGHT_OFF;
                        }
                    }
                    lightStatus.setLedcnt(ledvalue.length);
                    lightStatus.setLedvaluesize(ledvalue.length);
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.remote_setting_menu_set_light_status_failed)).append("(").append(errorCode).append(")").toString());
                }
            } else if (lSession == getInfraredLamStatusfd) {

                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson == null || "".equals(strJson)) {
                    return;
                }

                JSONObject json = new JSONObject(strJson);
                if (json.has("ret")) {
                    iCode = json.getInt("ret");

                    if (iCode == 0) {
                        JSONObject content = json.getJSONObject("content");

                        // The device's enable value is kept as is; the next tap treats any value
                        // but TURN_OFF_STATUS as on.
                        infraredLamStatus = content.getInt("enable");
                        mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed)).append("(").append(errorCode).append(")").toString());
                    }
                }

            } else if (lSession == setInfraredLamStatusfd) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }

                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                if (json.has("ret")) {
                    iCode = json.getInt("ret");

                    if (iCode == 0) {
                        // Success makes the requested value, held in para, the confirmed state.
                        infraredLamStatus = para.getEnable();
                        mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
                    } else {
                        // Failure gives the view the opposite of what was asked, i.e. the state
                        // before the tap; infraredLamStatus is unchanged, so the next tap asks
                        // again for the same state.
                        int type = para.getEnable();
                        if (type == TURN_ON_STATUS) {
                            type = TURN_OFF_STATUS;
                        } else {
                            type = TURN_ON_STATUS;
                        }
                        mfrmRemoteSettingMenuView.updateRedLightEnable(type);
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.smart_camera_ext_dev_setting_fail)).append("(").append(errorCode).append(")").toString());
                    }
                }
            } else if (lSession == getVigilanceEnablefd) {
                // This request was never counted, so the bar is hidden directly.
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                // An empty reply, a nonzero ret or a missing ret all fall back to the old version
                // checks.
                if (strJson == null || "".equals(strJson)) {
                    getOldVigilance();
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                if (json.has("ret")) {
                    iCode = json.getInt("ret");
                    if (iCode == 0) {
                        JSONObject content = json.getJSONObject("content");
                        JSONArray value_listJsonArray = content.getJSONArray("value_list");
                        JSONArray id_listJsonArray = content.getJSONArray("id_list");
                        // value_list and id_list are paired by index.
                        for (int i = 0; i < value_listJsonArray.length(); i++) {
                            int id = id_listJsonArray.getInt(i);
                            int value = value_listJsonArray.optInt(i);
                            switch (id) {
                                case 18:
                                    // Value 0 hides both the audio and alert-plan rows without any
                                    // version check; any other value runs the old checks, which
                                    // may queue messages 0 and 1.
                                    if (value == 0) {
                                        mfrmRemoteSettingMenuView.setAudioView(false);
                                        mfrmRemoteSettingMenuView.setAlartPlanView(false);
                                    } else {
                                        getOldVigilance();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        getOldVigilance();
                    }
                } else {
                    getOldVigilance();
                }
            } else if (lSession == getOfflineAlarmEnablefd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }

                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                iCode = json.getInt("ret");
                if (iCode == 0) {
                    JSONObject content = json.getJSONObject("content");
                    // Read and write replies both carry the resulting switch state under
                    // offlineAlarmEnable, and both pass it to the view.
                    int offlineAlarmEnable = content.getInt("offlineAlarmEnable");
                    mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed)).append("(").append(errorCode).append(")").toString());
                }
            } else if (lSession == setOfflineAlarmEnablefd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (strJson == null || "".equals(strJson)) {
                    return;
                }
                JSONObject json = new JSONObject(strJson);
                iCode = json.getInt("ret");
                if (iCode == 0) {
                    JSONObject content = json.getJSONObject("content");
                    int offlineAlarmEnable = content.getInt("offlineAlarmEnable");

                    mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), new StringBuilder().append(getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed)).append("(").append(errorCode).append(")").toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the host's channel order and only channels whose voiceUploadEnable is 1. A null host
     * or an empty channel list gives null rather than an empty list.
     */
    private List<Channel> setChannelInfoByHost() {
        List<Channel> chns = null;
        if (host != null && host.getChannels().size() > 0) {
            chns = new ArrayList<Channel>();
            for (int i = 0; i < host.getChannels().size(); i++) {
                if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                    chns.add(host.getChannels().get(i));
                }
            }
        }
        return chns;
    }

    @Override
    public void MainNotifyFun(int iCmd, int iOption, String strParam, int iLen, Object clientPtr) {

    }

    /**
     * Built in onCreateFunc, so it runs on that thread's looper. Each what value starts one fetch:
     * 0 audio channels, 1 alert-plan channels, 2 linkage config, 3 light status, 4 infrared lamp;
     * other values are ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                getAudioChannelDetails();
            } else if (msg.what == 1) {
                getAlertPlanChannel();
            } else if (msg.what == 2) {
                getExtDevDetail();
            } else if (msg.what == 3) {
                getLightStatus();
            } else if (msg.what == 4) {
                getInfraredLamStatus();
            }
        }
    }

    /**
     * 解析联动声音 接口
     */
    private Boolean parseExtDecDetail(String strJson) {
        // Returns false for a missing config, a nonzero ret or any JSON error; only a full parse
        // updates the view and returns true.
        Boolean b = false;

        if (alarmConfig == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(strJson);
            int iCode = json.getInt("ret");
            if (iCode == 0) {
                JSONObject contentJsonObject = json.getJSONObject("content");
                if (contentJsonObject == null) {
                    return false;
                }
                // These setters run before later keys are read, so a reply that fails further on
                // still leaves these fields changed in alarmConfig.
                alarmConfig.setAlarm_enable(contentJsonObject.getInt("alarm_enable"));
                alarmConfig.setAlarm_type(contentJsonObject.getInt("alarm_type"));
                alarmConfig.setDisarm_enable(contentJsonObject.getInt("disarm_enable"));
                alarmConfig.setTemp_up(contentJsonObject.getInt("temp_up"));


                JSONArray infoJsonArray = contentJsonObject.getJSONArray("LinkInfo");
                if (infoJsonArray == null) {
                    return false;
                }
                // A new list replaces the old info list on each parse, with one LinkInfo per array
                // entry in reply order.
                List<LinkInfo> linkInfoList = new ArrayList<LinkInfo>();
                for (int j = 0; j < infoJsonArray.length(); j++) {
                    LinkInfo linkInfo = new LinkInfo();
                    JSONObject linkInfoObj = infoJsonArray.getJSONObject(j);
                    if (linkInfoObj == null) {
                        continue;
                    }
                    linkInfo.setType(linkInfoObj.getInt("type"));
                    linkInfo.setId(linkInfoObj.getInt("id"));
                    linkInfo.setEnable(linkInfoObj.getInt("enable"));
                    linkInfo.setName(linkInfoObj.getString("name"));
                    linkInfoList.add(linkInfo);
                }
                alarmConfig.setInfo(linkInfoList);

                JSONObject time_segJsonObject = contentJsonObject.getJSONObject("time_seg");
                if (time_segJsonObject == null) {
                    return false;
                }
                alarmTimeSegment = new AlarmTimeSegment();
                alarmTimeSegment.setStart_hour(time_segJsonObject.getInt("start_hour"));
                alarmTimeSegment.setStart_minute(time_segJsonObject.getInt("start_minute"));
                alarmTimeSegment.setStart_second(time_segJsonObject.getInt("start_second"));
                alarmTimeSegment.setStop_hour(time_segJsonObject.getInt("stop_hour"));
                alarmTimeSegment.setStop_minute(time_segJsonObject.getInt("stop_minute"));
                alarmTimeSegment.setStop_second(time_segJsonObject.getInt("stop_second"));

                JSONArray daylistArray = time_segJsonObject.getJSONArray("day_list");
                if (daylistArray == null) {
                    return false;
                }
                // Copies day_list entries one by one into a new int array of the same length.
                int[] dayListTemp = new int[daylistArray.length()];
                for (int j = 0; j < daylistArray.length(); j++) {
                    dayListTemp[j] = daylistArray.getInt(j);
                }
                alarmTimeSegment.setDay_list(dayListTemp);
                alarmConfig.setTime_seg(alarmTimeSegment);
            } else {
                return b;
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            return b;
        }

        // Reached only after every field has been read, so the view never gets a half-filled time
        // segment from this method.
        mfrmRemoteSettingMenuView.initDevConfig(alarmConfig);
        b = true;
        return b;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-菜单");
        MobclickAgent.onPause(this);
        // Resets the stagger so schedules made after the pause start again at 200 ms.
        requestIndex = 0;
    }

    /**
     * 界面销毁需要停止各个接口请求，释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each outstanding task is stopped and its field set back to -1, so that field no longer
        // matches a reply session.
        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }

        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }

        if (basicInformationfd != -1) {
            BusinessController.getInstance().stopTask(basicInformationfd);
            basicInformationfd = -1;
        }

        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        if (getVigilanceEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        if (getOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }
        if (setOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }
        if (getLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLightStatusfd);
            getLightStatusfd = -1;
        }
        if (setLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setLightStatusfd);
            setLightStatusfd = -1;
        }
        if (getInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
            getInfraredLamStatusfd = -1;
        }
        if (setInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
            setInfraredLamStatusfd = -1;
        }
        // Drops queued fetch messages so none runs after destroy; handler is nulled afterwards, so
        // nothing may be posted to it from here on.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
