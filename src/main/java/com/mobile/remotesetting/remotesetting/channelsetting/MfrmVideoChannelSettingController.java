/*
 * Drives the remote-settings menu for one channel of a host device. It decides which menu rows the
 * view shows from the host's connection type, device type, account rights and firmware version,
 * then reads the current switch states from the device and lets the user change them or open
 * deeper setting screens. Each device read or write is started as a BusinessController task whose
 * handle is kept in a matching fd field; MessageNotify later receives the JSON reply and routes it
 * by comparing the incoming handle with those fields. Slower reads are spaced out through
 * MyHandler messages sent at growing delays, and getDataCount counts pending reads so the shared
 * progress bar hides when that count falls back to zero. Child screens feed changes back through
 * onActivityResult, and onDestroy stops the held tasks and clears queued handler messages.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.AbilityAssemble;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingPortAlarmConfigurationController;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingSystemConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChanneiListController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChannelConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingRecordConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingUsersManageController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.remotesetting.remotesetting.channelsetting.facealarm.FaceAlarmEnableController;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.FaceLibraryInfo;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentController;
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate: the view reports taps through the onClick callbacks, and the
 * controller pushes device state back through setter calls on mfrmVideoChannelSettingView, so both
 * sides must agree on the row and switch methods used here.
 */
public class MfrmVideoChannelSettingController extends BaseController implements MfrmVideoChannelSettingView.MfrmChannelSettingViewDelegate {

    /**
     * Bound in onCreateFunc before any request is made; its rsCircleProgressBarView is the one
     * progress indicator shared by every read and write on this screen, which is why the
     * pending-read counter exists.
     */
    private MfrmVideoChannelSettingView mfrmVideoChannelSettingView;

    /**
     * Read from the launching intent with a default of 1 and only forwarded to the face deployment
     * screen; this controller does not branch on it.
     */
    private int IsChina;// 是否在国内

    /**
     * Comes from the launching intent; onActivityResult replaces it with the Host returned by a
     * child screen that finishes with RESULT_CANCELED and data.
     */
    private Host host;// 设备

    /**
     * Channel this menu edits. Its iNum is matched against channel lists from the device, and iNum
     * + 1 is the device channel number used for the caption and flip writes.
     */
    private Channel channel;// 通道

    /**
     * All fd fields share one rule: -1 means no task is held, a new request stops the old handle
     * before storing a new one, and MessageNotify identifies each reply by equality with these
     * fields.
     */
    private long getAlarmPushEnablefd = -1;// 获取报警推送是否开启
    private long setAlarmPushEnablefd = -1;// 设置报警推送是否开启
    private long basicInformationfd = -1;// 扩展设备基本信息
    /**
     * Value sent by the last alarm push tap, kept so the set reply can show it in the view once
     * the device answers with ret 0; the reply itself is only checked for ret.
     */
    private int alarmPushEnable;// 报警推送使能情况

    // 智能ipc联动设置
    private ExtDevAlarmConfig alarmConfig = null;// 扩展设备设置配置Info
    /**
     * Rebuilt by parseExtDecDetail from the time_seg object on each successful linkage read and
     * then attached to alarmConfig.
     */
    private AlarmTimeSegment alarmTimeSegment = null;// 扩展设备设置配置时间段
    /**
     * Name of the sound used by the type-4 link entry; recomputed before the audio screen opens
     * and overwritten by that screen's result with code 2.
     */
    private String currentAudioName;// 当前联动音名称

    /**
     * Spacing in milliseconds between staggered reads: the n-th read scheduled through the handler
     * fires after n * 200 ms.
     */
    private static final int DELAYTIME = 200;

    // 比较慢的数据，延迟获取
    private int requestIndex;

    /**
     * Router-provided bridge to app-level host data: connection type, login fd by connection type,
     * host lookup by id, protocol check and the host list refresh.
     */
    private ARouterInterface aRouterInterface;

    /**
     * Handle of the audio channel read scheduled as handler message 0.
     */
    private long getChannelDetailfd = -1;
    /**
     * Handle of the alert plan read scheduled as handler message 1.
     */
    private long getAlertPlanChannelsfd = -1;
    /**
     * Channels whose voice upload flag is 1, rebuilt from each audio channel reply; narrowed to
     * just the current channel object when that channel is among them.
     */
    private List<Channel> audioChannels = new ArrayList<>();
    /**
     * Channels whose alert plan state is 1, replaced by each successful alert plan reply and
     * handed to the alert plan screen; empty until that reply arrives.
     */
    private List<Channel> alertPlanChannels = new ArrayList<>();

    // ------------------------Wg补光灯状态
    private LightStatus lightStatus = null;
    /**
     * Holds the same values as LIGHT_ON and LIGHT_OFF below; this pair is compared with lightState
     * in the set reply, while the other pair is written into the LED array.
     */
    private final int SET_LIGHT_STATUS_ON = 100;// 打开补光灯状态
    private final int SET_LIGHT_STATUS_OFF = 0;// 关闭补光灯状态
    /**
     * True when at least one LED read back as 100, or after a successful switch to on; the view's
     * switch mirrors it and a tap requests the opposite state.
     */
    private boolean flag = false;// 补光灯当前状态下为关闭状态
    /**
     * Target LED value of the pending set request, so the set reply knows which state the switch
     * should show once the device accepts it.
     */
    private int lightState = SET_LIGHT_STATUS_OFF;
    private long getLightStatusfd = -1;// 获取补光灯状态
    private long setLightStatusfd = -1;// 设置补光灯状态
    /**
     * Value written into every ledvalue entry when switching on, and the value counted as on when
     * the read reply is parsed.
     */
    private final int LIGHT_ON = 100;// 补光灯开启状态
    private final int LIGHT_OFF = 0;// 补光灯关闭状态
    // ------------------------somc补光灯状态
    private long getInfraredLamStatusfd = -1;// 获取红外灯状态
    private long setInfraredLamStatusfd = -1;// 设置红外灯状态
    private long getVigilanceEnablefd = -1;
    private long getAbilityAssembleFd = -1;
    /**
     * Shared by the infrared read and write; each call builds a fresh object, and the write reply
     * reads para.getEnable() to learn which state was requested.
     */
    private ConfigCommonPara para = null;
    /**
     * Infrared lamp states as sent in, and read from, the device's enable field.
     */
    private final int TURN_OFF_STATUS = 0;
    private final int TURN_ON_STATUS = 1;

    /**
     * Last infrared state confirmed by the device; a tap sends the other value, 0 becoming 1 and 1
     * becoming 0.
     */
    private int infraredLamStatus = TURN_OFF_STATUS;// somc默认为关闭状态

    /**
     * Runs the staggered reads (what 0 to 4) and the host list refresh after a rename (what 1001);
     * set to null in onDestroy after its queue is cleared.
     */
    private MyHandler handler;

    /**
     * Count of reads awaiting a reply. Each read raises it only when the progress bar view exists,
     * and the matching reply branch lowers it, hiding the bar when it reaches 0; set requests
     * other than the offline alarm write leave it alone.
     */
    private int getDataCount = 0;// 从设备获取数据的条数

    // ------------------------宕机告警
    private long getOfflineAlarmEnablefd = -1;
    private long setOfflineAlarmEnablefd = -1;

    // ------------------------修改通道名称
    private long modifyChannelCaptionfd = -1;
    /**
     * Name sent in the last rename request, applied to the local channel and host only when the
     * device replies with ret 0.
     */
    private String channelCaption;
    /**
     * Set true after a rename the device accepted and false after one it refused.
     */
    private boolean isChannelNameChange = false;

    // ------------------------翻转
    private long setVideoFlipfd = -1;

    // ------------------------人脸布控
    private long getFaceLibAndEnableFd = -1;
    /**
     * Accumulates face libraries across pages; cleared only when a request starts from index 0, so
     * later pages append to earlier ones.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();
    /**
     * Start offset of the next face library page; each successful page adds 20 to it.
     */
    private int faceLibIndex = 0;

    // ------------------------人脸报警
    private int[] faceAlarmConfigAbilityArr;

    /**
     * Layout, view and delegate are bound before any request because every request path touches
     * mfrmVideoChannelSettingView. Rows are then toggled by connection type: the P2P branch checks
     * device type, alarm inputs and firmware versions and schedules reads, while the DDNS branch
     * only hides the offline alarm row and may switch to the smart-camera DDNS layout. With a null
     * host the connection type is -1, neither branch runs, and only initData is called.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_video_channel_setting_controller);

        mfrmVideoChannelSettingView = (MfrmVideoChannelSettingView) findViewById(R.id.remote_setting_menu_view);

        mfrmVideoChannelSettingView.setDelegate(this);

        handler = new MyHandler();

        // Restarts the delay sequence so the first read scheduled below fires after 200 ms.
        requestIndex = 0;

        // Resolved by route path here; every later method reads login fds and host data through
        // this field.
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // Falls back to -1 when host is null so the two host branches below are skipped without
        // dereferencing host.
        int iCurrentConnType = host == null ? -1 : aRouterInterface.getHostConnectType(host.getStrId());
        if (host != null && iCurrentConnType == EnumUtil.ConnType.P2P.getValue()) {
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                if (host.isRecordEnable()) {
                    mfrmVideoChannelSettingView.isShowRecordConfigurationRl(true);

                } else {
                    mfrmVideoChannelSettingView.isShowRecordConfigurationRl(false);

                }
            } else {
                mfrmVideoChannelSettingView.isShowRecordConfigurationRl(false);
            }
            // The port alarm row needs at least one alarm input; a count of 0 or less hides it,
            // and the tap handler repeats this check.
            if (host.getiAlarmInCount() <= 0) {
                mfrmVideoChannelSettingView.setPortAlarmConfigurationRlView(false);
            } else {
                mfrmVideoChannelSettingView.setPortAlarmConfigurationRlView(true);
            }

            mfrmVideoChannelSettingView.remotesettingMenuTxt(host);
            // 默认不显示
            mfrmVideoChannelSettingView.setFormatCardView(false);

            // These two reads start at once rather than through the handler delay, each raising
            // getDataCount if the bar exists.
            getAlarmPushEnable();
            getOfflineAlarmEnable();

            //首先获取新版本协议
            boolean isNewWgProtocol = aRouterInterface.isNewWgProtocol(host.getStrId());

            //在非智能ipc的时候查看是否支持音频上传、布防覆盖区
            if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {

                // Only old-protocol P2P hosts are judged by firmware version straight away; other
                // hosts first ask the device for its vigilance ability, and that path falls back
                // to the same version checks when it cannot be used.
                if (host.getiConnType() == ConnType.P2P.getValue() && !isNewWgProtocol) {
                    getOldVigilance();
                } else {
                    //获取认证之后的新版本开关
                    getHostNewVigilanceEnable();
                }
            }

            // Smart cameras never show the audio upload, alert plan or network rows; their
            // linkage, card, light and infrared rows each depend on a separate firmware version
            // threshold checked below.
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                mfrmVideoChannelSettingView.setAudioView(false);
                mfrmVideoChannelSettingView.setAlartPlanView(false);
                mfrmVideoChannelSettingView.setNetWorkView(false);

                //根据版本过滤
                if (!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setSmartIpcView(false);
                } else {
                    // 联动设置
                    mfrmVideoChannelSettingView.setSmartIpcView(true);
                    // Created before the delayed read so getExtDevDetail and the linkage audio
                    // screen have an object to fill and inspect.
                    alarmConfig = new ExtDevAlarmConfig();
                    // Each enabled read bumps requestIndex first, so when all three smart-camera
                    // thresholds are met the reads for messages 2, 3 and 4 fire at 200, 400 and
                    // 600 ms.
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(2, requestIndex * DELAYTIME);
                }

                //根据版本过滤
                if (!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setFormatCardView(false);
                } else {
                    mfrmVideoChannelSettingView.setFormatCardView(true);
                }

                //根据版本过滤
                if (!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setSmartLightView(false);
                } else {
                    mfrmVideoChannelSettingView.setSmartLightView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(3, requestIndex * DELAYTIME);
                }

                // 红外灯控制
                if (!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())) {
                    mfrmVideoChannelSettingView.setSmartInfraredLamView(false);
                } else {
                    mfrmVideoChannelSettingView.setSmartInfraredLamView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(4, requestIndex * DELAYTIME);
                }
            }

            // Face features are probed from firmware version 2000 for any P2P host; the ability
            // reply then decides whether face library pages are fetched.
            if (CheckWgVersionUtil.isNewWgVersion(2000, host.getWgVersion())) {
                getAbilityAssembleForFaceAlarmConfig(0);
            }
        } else if (host != null && iCurrentConnType == ConnType.DDNS.getValue()) {

            // DDNS hosts schedule no reads here; smart cameras get their DDNS layout and every
            // DDNS host loses the offline alarm row.
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                mfrmVideoChannelSettingView.showDDNSSmartdView();
            }

            mfrmVideoChannelSettingView.isShowOfflineAlarmEnable(false);
        }

        // Runs last on every path, after the rows have been toggled, and receives the resolved
        // connection type, which may be -1.
        mfrmVideoChannelSettingView.initData(host, iCurrentConnType, channel);
    }

    /**
     * 获取能力抽象,用于人脸报警配置
     *
     * @param chn
     */
    private void getAbilityAssembleForFaceAlarmConfig(int chn) {
        // Reads an ability block from the device, answered in the getAbilityAssembleFd branch of
        // MessageNotify, which decodes its bit mask. Without network or a login fd the method ends
        // with a toast and starts no request.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
        } else if (host != null && host.getStrId() != null) {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                // Counted as a pending read, so its reply lowers getDataCount again.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    getDataCount++;
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }

                // Stopping the previous task ensures only one reply can match the field.
                if (getAbilityAssembleFd != -1) {
                    BusinessController.getInstance().stopTaskEx(getAbilityAssembleFd);
                    getAbilityAssembleFd = -1;
                }

                // The query object carries fixed channel, major and minor type values, while the
                // chn argument goes to the SDK call separately; the only caller passes 0.
                AbilityAssemble abilityAssemble = new AbilityAssemble();
                abilityAssemble.setiChn(0x7fffffff);
                abilityAssemble.setiMajorType(0x40);
                abilityAssemble.setiMinorType(0x0c);
                getAbilityAssembleFd = BusinessController.getInstance().sdkGetConfigEx(fd, chn, 89, abilityAssemble, messageCallBack);
                // A -1 handle or a failed start ends with a toast and hides the bar; no reply
                // arrives for such a request.
                if (getAbilityAssembleFd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_face_alarm_failed);
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                } else if (BusinessController.getInstance().startTask(getAbilityAssembleFd) != 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_face_alarm_failed);
                }
            }
        }
    }

    /**
     * 按旧版本判断是否支持音频上传、一键布防
     */
    private void getOldVigilance() {
        // 音频上传
        if (!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())) {
            // Version-based fallback for non-smart devices: below 1001 the audio upload row is
            // hidden, otherwise the audio channel read (message 0) is scheduled one delay step
            // after the last one. It is also called from MessageNotify, so it can schedule reads
            // after onCreateFunc has finished.
            mfrmVideoChannelSettingView.setAudioView(false);
        } else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(0, requestIndex * DELAYTIME);
        }

        // 一键布防
        if (!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
            // Below 1000 the alert plan row is hidden; otherwise message 1 is scheduled one more
            // step later, so from a fresh start both reads land at 200 and 400 ms.
            mfrmVideoChannelSettingView.setAlartPlanView(false);
        } else {
            requestIndex++;
            handler.sendEmptyMessageDelayed(1, requestIndex * DELAYTIME);
        }
    }

    /**
     * 获取能力集，主设备开关，音频上传 布防覆盖区
     */
    private void getHostNewVigilanceEnable() {
        // Each early exit falls back to getOldVigilance. Only a NetVideoServer host with a login
        // fd, an admin account and, when on DDNS, a cloud light flag of 1, reaches the device
        // ability query.
        if (host == null) {
            L.e("host == null");
            getOldVigilance();
            return;
        }

        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            getOldVigilance();
        } else if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
            getOldVigilance();
        } else {
            // Looks up the app's stored copy of the host by id to read its connection type, cloud
            // light flag and admin rights rather than relying on the copy passed in.
            Host hostTemp = aRouterInterface.getHostById(host.getStrId());
            if (hostTemp.getiConnType() == ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) { // DDNS设备 需要判断云端开关
                getOldVigilance();
                return;
            }

            if (!hostTemp.isAdmin()) { //不是管理员
                getOldVigilance();
                return;
            }
            // The reply to this query is read in MessageNotify by pairing its id_list and
            // value_list entries by index.
            DeviceAbility devAbility = new DeviceAbility();
            devAbility.setChnNum(1);
            int idList[] = new int[]{18}; // 查询是否支持布防覆盖区
            devAbility.setCount(idList.length);
            devAbility.setId_list(idList);

            if (getVigilanceEnablefd != -1) {
                BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
                getVigilanceEnablefd = -1;
            }

            // A -1 handle or a failed start falls back to the version checks. This request does
            // not raise getDataCount, and its reply branch hides the bar directly.
            getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, 1, 68, devAbility, messageCallBack);
            if (getVigilanceEnablefd == -1) {
                L.e("devAbilityEnableFd == -1");
                getOldVigilance();
            } else if (BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0) {
                L.e("devAbilityEnableFd startTask failed");
                getOldVigilance();
            }
        }
    }

    /**
     * Page timing for the analytics library starts here and ends in onPause under the same page
     * name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-菜单"); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
    }

    /**
     * 获取设备Somc红外灯状态
     */
    private void getInfraredLamStatus() {
        // Triggered by handler message 4 for smart cameras at version 1006 or later. It reads the
        // lamp state with para type 7, and the reply branch stores content.enable in
        // infraredLamStatus and shows it.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
        } else {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    getDataCount++;
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }

                if (getInfraredLamStatusfd != -1) {
                    BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
                    getInfraredLamStatusfd = -1;
                }

                para = new ConfigCommonPara();
                para.setEnable(1);
                para.setPara_type(7);
                getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 18, para, messageCallBack);
                if (getInfraredLamStatusfd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                } else if (BusinessController.getInstance().startTask(getInfraredLamStatusfd) != 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
                }
            }
        }
    }

    /**
     * 设置服务器离线报警开关
     *
     * @param isEnable
     */
    public void setOfflineAlarmEnable(int isEnable) {
        // Writes the server-side offline alarm switch by host id instead of through a device login
        // fd; the reply carries the resulting value, which the view then shows.
        if (host == null || host.getStrId() == null) {
            return;
        }

        // Unlike the other writes this one is counted, and its reply branch lowers getDataCount to
        // match.
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }

        if (setOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }

        setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(isEnable, host.getStrId(), messageCallBack);
        if (setOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(setOfflineAlarmEnablefd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
        }
    }

    /**
     * 获取人脸库 -1 表示全部人脸库
     */
    public void getFaceLibListAndEnable(int iStartIndex) {

        // Clearing happens before the host check, so a start index of 0 empties the list even when
        // no request follows.
        if (iStartIndex == 0) {
            faceLibraryInfoList.clear();
        }

        if (host == null || host.getStrId() == null) {
            return;
        }

        // Without a login fd it falls back to the version-based vigilance checks and requests no
        // face libraries.
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            getOldVigilance();
            return;
        } else {
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                getDataCount++;
                mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
            }

            if (getFaceLibAndEnableFd != -1) {
                BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
                getFaceLibAndEnableFd = -1;
            }

            // The -1 argument asks for all libraries and iStartIndex selects the page;
            // MessageNotify requests the following pages itself until the reported total is
            // reached.
            getFaceLibAndEnableFd = BusinessController.getInstance().sdkGetfaceLibConfig(fd, -1, iStartIndex, messageCallBack);
            if (getFaceLibAndEnableFd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            } else if (BusinessController.getInstance().startTask(getFaceLibAndEnableFd) != 0) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
            }
        }
    }

    /**
     * 获取服务器离线报警开关
     */
    public void getOfflineAlarmEnable() {
        // Reads the server-side offline alarm switch for this host id; the reply's
        // offlineAlarmEnable value is passed straight to the view.
        if (host == null || host.getStrId() == null) {
            return;
        }

        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
        }

        if (getOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }

        getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(), messageCallBack);
        if (getOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
        } else if (BusinessController.getInstance().startTask(getOfflineAlarmEnablefd) != 0) {
            mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
        }
    }

    /**
     * 获取wg补光灯状态
     */
    private void getLightStatus() {
        // Triggered by handler message 3 for smart cameras at version 1004 or later. A fresh
        // LightStatus is created for each read, and the reply fills its ledcnt and ledvalue, which
        // setLightStatus then reuses as the array it writes back.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
        } else {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    getDataCount++;
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }

                lightStatus = new LightStatus();

                if (getLightStatusfd != -1) {
                    BusinessController.getInstance().stopTaskEx(getLightStatusfd);
                    getLightStatusfd = -1;
                }

                getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 61, lightStatus, messageCallBack);
                if (getLightStatusfd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                } else if (BusinessController.getInstance().startTask(getLightStatusfd) != 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
                }
            }
        }
    }

    // 获取联动配置详情
    private void getExtDevDetail() {
        // Triggered by handler message 2 for smart cameras at version 1002 or later; it reads the
        // linkage configuration into alarmConfig with alarm type 1, and parseExtDecDetail fills
        // the rest from the reply.
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                getDataCount++;
                mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
            }
            if (basicInformationfd != -1) {
                BusinessController.getInstance().stopTaskEx(basicInformationfd);
                basicInformationfd = -1;
            }
            // Reused when present so a re-read updates the same object that the linkage audio
            // screen logic inspects.
            if (alarmConfig == null) {
                alarmConfig = new ExtDevAlarmConfig();
            }
            alarmConfig.setAlarm_type(1);
            basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(fd, 1, 26, alarmConfig, messageCallBack);
            if (basicInformationfd == -1) {
                T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            } else if (BusinessController.getInstance().startTask(basicInformationfd) != 0) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
            }
        }
    }

    /**
     * 判断一键布防是否开启
     */
    private void getAlertPlanChannel() {
        // Triggered by handler message 1; reads which channels have the alert plan armed, and the
        // reply decides whether the row shows. Unlike the other reads, a failed create or start
        // gives no toast.
        if (host == null) {
            L.e("host == null");
            return;
        }

        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                getDataCount++;
                mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
            }

            if (getAlertPlanChannelsfd != -1) {
                BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
                getAlertPlanChannelsfd = -1;
            }

            getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList(fd, messageCallBack);
            if (getAlertPlanChannelsfd != -1) {
                BusinessController.getInstance().startTask(getAlertPlanChannelsfd);
            }
        }
    }

    /**
     * Fills IsChina, host and channel from the launching intent; with no extras all three keep
     * their defaults of 0, null and null, which onCreateFunc handles by skipping the host
     * branches.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            IsChina = bundle.getInt("IsChina", 1);
            host = (Host) bundle.getSerializable("Host");
            assert host != null;
            channel = (Channel) bundle.getSerializable("Channel");
        }
    }

    /**
     * 获取报警推送开关
     */
    private void getAlarmPushEnable() {
        // Reads the alarm push switch with type 0; the reply's content.enabled goes straight to
        // the view.
        if (host != null) {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    getDataCount++;
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }
                if (getAlarmPushEnablefd != -1) {
                    BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
                    getAlarmPushEnablefd = -1;
                }
                ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
                alarmEnable.setType(0);
                getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 2, alarmEnable, messageCallBack);
                if (getAlarmPushEnablefd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                } else if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) != 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
                }
            }
        }
    }

    /**
     * Single callback for every task started with messageCallBack. The branch is picked by which
     * stored handle equals fd, each branch parses buf as JSON with ret 0 meaning success, and a
     * null or empty buf skips parsing. Any exception thrown while parsing, such as a missing key,
     * is caught at the bottom and only printed, leaving the rest of that branch undone.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            if (fd == getAlarmPushEnablefd) {
                // Read replies lower the pending count before parsing, so the bar can hide even
                // when the reply turns out to be bad.
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);

                    if (jsonObject.getInt("ret") == 0) {
                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        int enable = contentObject.getInt("enabled");
                        mfrmVideoChannelSettingView.setPushEnable(enable);
                    } else {
                        // The toast appends the SDK's last error code in parentheses after the
                        // failure text, a pattern the other branches repeat.
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == setAlarmPushEnablefd) {
                // Set replies hide the bar directly because their requests never raised
                // getDataCount.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);

                    if (jsonObject.getInt("ret") == 0) {
                        // Shows the value remembered at tap time, since only ret is read from this
                        // reply.
                        mfrmVideoChannelSettingView.setAlarmPushEnableStatus(alarmPushEnable);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == basicInformationfd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    // parseExtDecDetail returns false for a non-zero ret or a missing section,
                    // which is reported together with the error code.
                    if (!(parseExtDecDetail(buf))) {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == getChannelDetailfd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject jsonObjectChannel = jsonObject.getJSONObject("content");
                            JSONArray voiceUpload = jsonObjectChannel.getJSONArray("voice_upload");// 语音上传
                            JSONArray audioFormat = jsonObjectChannel.getJSONArray("audio_format");// 音频格式
                            JSONArray packageFormat = jsonObjectChannel.getJSONArray("package_format");// 打包格式
                            // Per-channel flags are copied by index for the shorter of the host's
                            // channel list and each array. With 4 channels and an 8-entry
                            // voice_upload only indexes 0 to 3 are written; with 8 channels and 4
                            // entries, channels 4 to 7 keep their previous values.
                            List<Channel> channelList = host.getChannels();
                            if (channelList.size() < voiceUpload.length()) {
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelList.get(i).setVoiceUploadEnable((int) voiceUpload.opt(i));
                                }
                            } else {
                                for (int i = 0; i < voiceUpload.length(); i++) {
                                    channelList.get(i).setVoiceUploadEnable((int) voiceUpload.opt(i));
                                }
                            }

                            if (channelList.size() < audioFormat.length()) {
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelList.get(i).setVoiceType((int) audioFormat.opt(i));
                                }
                            } else {
                                for (int i = 0; i < audioFormat.length(); i++) {
                                    channelList.get(i).setVoiceType((int) audioFormat.opt(i));
                                }
                            }

                            if (channelList.size() < packageFormat.length()) {
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelList.get(i).setBoxPackage((int) packageFormat.opt(i));
                                }
                            } else {
                                for (int i = 0; i < packageFormat.length(); i++) {
                                    channelList.get(i).setBoxPackage((int) packageFormat.opt(i));
                                }
                            }

                            // Rebuilds the upload-capable list from the flags just written into
                            // the host's channels.
                            audioChannels = setChannelInfoByHost();

                            // 判断能获取的通道列表中 有没有当前通道
                            boolean isSameChannel = false;
                            // The audio row is shown only when the current channel's iNum is among
                            // the upload-capable channels; a null or empty list leaves the row as
                            // it was.
                            if (audioChannels != null && audioChannels.size() > 0) {
                                for (int i = 0; i < audioChannels.size(); i++) {
                                    if (audioChannels.get(i).getiNum() == channel.getiNum()) {
                                        isSameChannel = true;
                                        mfrmVideoChannelSettingView.setAudioView(true);
                                    }
                                }

                                //如果有，替换掉传过来的通道信息，保证一致
                                if (isSameChannel) {
                                    // Narrows the list to the channel object passed into this
                                    // screen, so later users see that instance instead of the
                                    // host's entry.
                                    audioChannels.clear();
                                    audioChannels.add(channel);
                                }

                            }
                        } else if (ret == -2) {
                            L.e("暂不支持语音上传");
                            mfrmVideoChannelSettingView.setAudioView(false);
                        } else {
                            mfrmVideoChannelSettingView.setAudioView(false); // 不支持音频上传
                        }
                    } else {
                        mfrmVideoChannelSettingView.setAudioView(false);
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (fd == getAlertPlanChannelsfd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject object = jsonObject.getJSONObject("content");
                            JSONArray jsonArray = object.getJSONArray("state");
                            // Alert plan states are copied by index up to the shorter length, and
                            // the channels whose state is 1 are collected in order.
                            List<Channel> channelList = host.getChannels();
                            List<Channel> list = new ArrayList<Channel>();
                            if (channelList.size() > jsonArray.length()) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    channelList.get(i).setAlertPlanEnable((int) jsonArray.get(i));
                                    if (channelList.get(i).getAlertPlanEnable() == 1) {
                                        list.add(channelList.get(i));
                                    }
                                }
                            } else {
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelList.get(i).setAlertPlanEnable((int) jsonArray.get(i));
                                    if (channelList.get(i).getAlertPlanEnable() == 1) {
                                        list.add(channelList.get(i));
                                    }
                                }
                            }
                            // 一键布防通道中有该通道时显示
                            if (list.size() > 1) {
                                // Reached only with two or more armed channels; the row is shown
                                // when one of them has the current iNum, otherwise its visibility
                                // is left unchanged. With one or no armed channel the row is
                                // hidden below.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getiNum() == channel.getiNum()) {
                                        mfrmVideoChannelSettingView.setAlartPlanView(true);
                                    }
                                }
                            } else {
                                mfrmVideoChannelSettingView.setAlartPlanView(false);
                            }
                            // Stored even when empty so the alert plan screen receives the latest
                            // armed list.
                            alertPlanChannels = list;
                        } else {
                            BusinessController.getInstance().getLastErrorCode();
                            mfrmVideoChannelSettingView.setAlartPlanView(false);
                        }
                    } else {
                        mfrmVideoChannelSettingView.setAlartPlanView(false);
                    }
                } else {
                    mfrmVideoChannelSettingView.setAlartPlanView(false);
                }
            } else if (fd == getLightStatusfd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        JSONObject object = jsonObject.getJSONObject("content");
                        // ledvalue is sized from ledcnt and filled from the array, then the number
                        // of entries equal to 100 sets the switch. Example: [0, 100] gives a count
                        // of 1 and flag true, [0, 0] gives flag false.
                        int ledcnt = object.getInt("ledcnt");
                        lightStatus.setLedcnt(ledcnt);
                        int[] ledvalue = new int[ledcnt];
                        JSONArray array = object.getJSONArray("ledvalue");
                        for (int i = 0; i < array.length(); i++) {
                            ledvalue[i] = (int) array.get(i);
                        }
                        lightStatus.setLedvalue(ledvalue);
                        lightStatus.setLedvaluesize(ledvalue.length);

                        int count = 0;
                        for (int i = 0; i < ledvalue.length; i++) {
                            if (ledvalue[i] == LIGHT_ON) {
                                count++;
                            }
                        }

                        if (count == 0) {
                            flag = false;
                        } else {
                            flag = true;
                        }

                        mfrmVideoChannelSettingView.setLightSettingSwitchStatus(flag);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_light_status_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == setLightStatusfd) {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        // On success the switch follows the requested value in lightState rather
                        // than a value read back from the device.
                        if (lightState == SET_LIGHT_STATUS_ON) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        mfrmVideoChannelSettingView.setLightSettingSwitchStatus(flag);
                    } else {
                        // On failure the stored LED values are refilled from flag, which still
                        // holds the state from before the tap, so the next write starts from the
                        // last confirmed state.
                        int ledvalueTemp[] = lightStatus.getLedvalue();
                        // 还原原始存值
                        for (int i = 0; i < ledvalueTemp.length; i++) {
                            if (flag) {
                                ledvalueTemp[i] = LIGHT_ON;
                            } else {
                                ledvalueTemp[i] = LIGHT_OFF;
                            }
                        }
                        lightStatus.setLedcnt(ledvalueTemp.length);
                        lightStatus.setLedvaluesize(ledvalueTemp.length);

                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(),
                                getResources().getString(R.string.remote_setting_menu_set_light_status_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == getInfraredLamStatusfd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            // Saved so the next tap sends the opposite value.
                            infraredLamStatus = content.getInt("enable");
                            mfrmVideoChannelSettingView.updateRedLightEnable(infraredLamStatus);
                        } else {
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed) + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == setInfraredLamStatusfd) {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            // Success takes the requested value from para, the object the write
                            // request sent.
                            infraredLamStatus = para.getEnable();
                            mfrmVideoChannelSettingView.updateRedLightEnable(infraredLamStatus);
                        } else {
                            // On failure the view gets the opposite of the requested value,
                            // restoring the switch: a failed request for 1 shows 0.
                            // infraredLamStatus keeps its earlier value.
                            int type = para.getEnable();
                            if (type == TURN_ON_STATUS) {
                                type = TURN_OFF_STATUS;
                            } else {
                                type = TURN_ON_STATUS;
                            }
                            mfrmVideoChannelSettingView.updateRedLightEnable(type);
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.smart_camera_ext_dev_setting_fail) + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == getVigilanceEnablefd) {
                // Hidden unconditionally because the ability query never raised getDataCount.
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);

                    if (jsonObject.has("ret")) {

                        if (jsonObject.getInt("ret") == 0) {

                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray valueJsonArray = content.getJSONArray("value_list");
                            JSONArray idJsonArray = content.getJSONArray("id_list");
                            // ids and values are paired by index, and only id 18 is acted on;
                            // other ids are skipped.
                            for (int i = 0; i < valueJsonArray.length(); i++) {

                                int type = idJsonArray.getInt(i);
                                int enable = valueJsonArray.optInt(i);// 是否布防

                                switch (type) {

                                    case 18:// 布防覆盖区

                                        // A value of 0 hides both the audio and alert plan rows;
                                        // any other value hands the decision to the version
                                        // checks, as do all failure paths below.
                                        if (enable == 0) {

                                            mfrmVideoChannelSettingView.setAudioView(false); // 不支持音频上传

                                            mfrmVideoChannelSettingView.setAlartPlanView(false); // 不支持布防覆盖区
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
                } else {
                    getOldVigilance();
                }
            }
            // 获取宕机告警开关状态
            else if (fd == getOfflineAlarmEnablefd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        int offlineAlarmEnable = contentObject.getInt("offlineAlarmEnable");
                        mfrmVideoChannelSettingView.setOfflineAlarmEnable(offlineAlarmEnable);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed) + "(" + errorCode + ")");
                    }
                }
            }
            // 设置宕机告警开关状态
            else if (fd == setOfflineAlarmEnablefd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // The write reply is parsed like the read reply: its content value, not the
                    // requested one, is what the view shows.
                    if (jsonObject.getInt("ret") == 0) {
                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        int offlineAlarmEnable = contentObject.getInt("offlineAlarmEnable");
                        mfrmVideoChannelSettingView.setOfflineAlarmEnable(offlineAlarmEnable);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")");
                    }
                }
            }

            else if (modifyChannelCaptionfd == fd) {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);

                    if (jsonObject.getInt("ret") == 0) {
                        // Local caption changes happen only after ret 0: the passed channel, the
                        // logged-in host's channel at the same index, and the stored record
                        // through modifyChannelCaption, whose failure is only logged.
                        channel.setStrCaption(channelCaption);
                        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                        Host logonHost = aRouterInterface.getHostById(host.getStrId());
                        if (logonHost != null) {
                            if (logonHost.getChannels() != null) {
                                if (channel != null) {
                                    channel.setStrCaption(channelCaption);
                                    logonHost.getChannels().get(channel.getIndex()).setStrCaption(channelCaption);
                                }
                            }
                        }
                        if (BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channelCaption) != 0) {
                            L.e("modifyChannelCaption fail");
                        }

                        isChannelNameChange = true;

                        mfrmVideoChannelSettingView.updateChannelNameView(channelCaption);

                        // Message 1001 makes the handler ask the app to refresh its host list and
                        // video play view so the new caption appears there.
                        Message msg = new Message();
                        msg.what = 1001;
                        handler.sendMessage(msg);
                    } else {
                        isChannelNameChange = false;
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(MfrmVideoChannelSettingController.this,
                                getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "("
                                        + errorCode + ")");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (setVideoFlipfd == fd) {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);

                    // The flip reply only produces a toast; no local state changes either way.
                    if (jsonObject.getInt("ret") != 0) {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(
                                MfrmVideoChannelSettingController.this,
                                getResources().getString(R.string.remote_setting_channel_configuration_filp_fail) + "(" + errorCode + ")");
                    } else {
                        T.showShort(
                                MfrmVideoChannelSettingController.this,
                                getResources().getString(R.string.remote_setting_channel_configuration_filp_success));
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (getFaceLibAndEnableFd == fd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // The face rows start hidden and show only when both ret and iResult are 0;
                    // iResult -2 hides them without a toast, and other results add a not-supported
                    // toast.
                    int ret = jsonObject.getInt("ret");
                    boolean isShowFaceSetting = false;// 默认不显示人脸设置

                    if (ret == 0) {

                        JSONObject contentObject = jsonObject.getJSONObject("content");

                        int result = contentObject.getInt("iResult");

                        if (result == 0) {

                            isShowFaceSetting = true;
                            int iCount = contentObject.getInt("iCount");
                            int iTotal = contentObject.getInt("iTotal");
                            JSONArray idJsonArray = contentObject.getJSONArray("libIdList");// 人脸库ID列表
                            JSONArray nameJsonArray = contentObject.getJSONArray("libNameList");// 人脸库名称列表
                            JSONArray textJsonArray = contentObject.getJSONArray("libTextList");// 人脸库标签列表

                            // iCount entries are read from the three parallel arrays at the same
                            // index, so all three must hold at least iCount items.
                            for (int i = 0; i < iCount; i++) {
                                FaceLibraryInfo faceLibraryInfo = new FaceLibraryInfo();
                                faceLibraryInfo.setLibId((int) idJsonArray.get(i));
                                faceLibraryInfo.setLibName((String) nameJsonArray.get(i));
                                faceLibraryInfo.setLibText((String) textJsonArray.get(i));
                                faceLibraryInfoList.add(faceLibraryInfo);
                            }

                            // 分页获取，每页20条
                            faceLibIndex += 20;

                            // Paging example with iTotal 45: after the first page faceLibIndex is
                            // 20 and page 20 is requested, then 40, and at 60 the chain stops.
                            // With iTotal 20 or less no further page is requested.
                            if (iTotal > 20 && faceLibIndex < iTotal) {
                                getFaceLibListAndEnable(faceLibIndex);
                            }

                        } else if (result != -2) {
                            // -2 时不提示
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_device_not_support_face));
                        }

                    }

                    // Both face rows follow the same flag and are set after every page reply,
                    // including failed ones.
                    mfrmVideoChannelSettingView.setFaceControlView(isShowFaceSetting);
                    mfrmVideoChannelSettingView.setFaceAlarmShow(isShowFaceSetting);
                }

            } else if (getAbilityAssembleFd == fd) {
                getDataCount--;
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // optInt and optJSONObject do not throw on a missing key, so a reply without
                    // ret reads as 0; a reply without content then ends in the outer catch.
                    int ret = jsonObject.optInt("ret");

                    if (ret == 0) {
                        JSONObject contentObject = jsonObject.optJSONObject("content");
                        JSONArray abilityArr = contentObject.optJSONArray("param_list");
                        if (abilityArr.length() > 0) {
                            // Only the first param_list value is used, as a bit mask.
                            int faceAlarmAbility = abilityArr.optInt(0);

                            // Bit 0 says whether the analysis ability exists; without it the face
                            // library read is still attempted and the ability flag sent to the
                            // view stays false.
                            int iSupport = faceAlarmAbility & 1;
                            boolean isSupportAbility = false;//是否支持智能分析能力
                            boolean isShowFaceSetting = false;//是否支持人脸能力

                            if (iSupport == 1) {
                                isSupportAbility = true;

                                // Allocated once and reused, so later replies overwrite the same
                                // seven slots that the face alarm screen receives.
                                if (faceAlarmConfigAbilityArr == null) {
                                    faceAlarmConfigAbilityArr = new int[7];
                                }

                                // 按位拆分低7位能力
                                for (int i = 0; i < 7; i++) {
                                    // Bits 0 to 6 are stored one per slot. Example: a mask of 67
                                    // (binary 1000011) sets slots 0, 1 and 6, so the alarm config
                                    // row shows because of slot 1 and the library read starts
                                    // because of bit 6.
                                    faceAlarmConfigAbilityArr[i] = faceAlarmAbility >> i & 1;
                                }

                                boolean isShowfaceAlarmConfig = false;//支持人脸报警配置

                                // 第1~4位任一支持时显示人脸报警配置
                                if (faceAlarmConfigAbilityArr[1] == 1 || faceAlarmConfigAbilityArr[2] == 1 || faceAlarmConfigAbilityArr[3] == 1 ||
                                        faceAlarmConfigAbilityArr[4] == 1) {
                                    isShowfaceAlarmConfig = true;
                                }

                                // Bit 6 alone decides whether face libraries are fetched in this
                                // branch.
                                int iSupportFaceLib = faceAlarmAbility >> 6 & 1;
                                if (iSupportFaceLib == 1) {
                                    isShowFaceSetting = true;
                                    getFaceLibListAndEnable(faceLibIndex);
                                }

                                // Face control follows bit 6 here, but the later face library
                                // reply sets the same row again from its iResult.
                                mfrmVideoChannelSettingView.setFaceControlView(isShowFaceSetting);
                                mfrmVideoChannelSettingView.setFaceAlarmRlShow(isShowfaceAlarmConfig);
                            } else {
                                getFaceLibListAndEnable(faceLibIndex);
                            }
                            mfrmVideoChannelSettingView.setSupportAbility(isSupportAbility);
                        }
                    } else if (ret == -3) {
                        // ret -3 still attempts the face library read; other non-zero ret values
                        // change nothing.
                        getFaceLibListAndEnable(faceLibIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 筛选出支持音频上传的通道
    private List<Channel> setChannelInfoByHost() {
        // Returns null when host is null or has no channels, otherwise a new list, possibly empty,
        // of the host's channels whose voice upload flag is 1, in host order.
        List<Channel> listChannels = null;
        if (host != null) {
            if (host.getChannels().size() > 0) {
                listChannels = new ArrayList<>();
                for (int i = 0; i < host.getChannels().size(); i++) {
                    if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                        listChannels.add(host.getChannels().get(i));
                    }
                }
            }
        }

        return listChannels;
    }

    /**
     * 解析扩展设备设置
     */
    private Boolean parseExtDecDetail(String buf) {
        // Fills the existing alarmConfig rather than a new object, and on success also pushes the
        // config to the view; false means ret was non-zero or the JSON did not parse.
        if (alarmConfig == null) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            int ret = jsonObject.getInt("ret");
            if (ret != 0) {
                return false;
            }

            // With org.json a missing key makes the get calls throw JSONException, which the catch
            // below turns into false.
            JSONObject jsonContent = jsonObject.getJSONObject("content");
            if (jsonContent == null) {
                return false;
            }

            alarmConfig.setAlarm_enable(jsonContent.getInt("alarm_enable"));
            alarmConfig.setAlarm_type(jsonContent.getInt("alarm_type"));
            alarmConfig.setDisarm_enable(jsonContent.getInt("disarm_enable"));
            alarmConfig.setTemp_up(jsonContent.getInt("temp_up"));
            JSONArray linkInfoArray = jsonContent.getJSONArray("LinkInfo");

            if (linkInfoArray == null) {
                return false;
            }
            List<LinkInfo> linkInfoList = new ArrayList<>();

            // Each link entry needs type, id, enable and name; one missing field aborts the whole
            // parse.
            for (int i = 0; i < linkInfoArray.length(); i++) {
                LinkInfo linkInfo = new LinkInfo();
                JSONObject linkInfoObj = linkInfoArray.getJSONObject(i);
                if (linkInfoObj != null) {
                    linkInfo.setType(linkInfoObj.getInt("type"));
                    linkInfo.setId(linkInfoObj.getInt("id"));
                    linkInfo.setEnable(linkInfoObj.getInt("enable"));
                    linkInfo.setName(linkInfoObj.getString("name"));
                    linkInfoList.add(linkInfo);
                }
            }
            alarmConfig.setInfo(linkInfoList);

            JSONObject jsonTimeSeg = jsonContent.getJSONObject("time_seg");
            if (jsonTimeSeg == null) {
                return false;
            }

            alarmTimeSegment = new AlarmTimeSegment();
            alarmTimeSegment.setStart_hour(jsonTimeSeg.getInt("start_hour"));
            alarmTimeSegment.setStart_minute(jsonTimeSeg.getInt("start_minute"));
            alarmTimeSegment.setStart_second(jsonTimeSeg.getInt("start_second"));
            alarmTimeSegment.setStop_hour(jsonTimeSeg.getInt("stop_hour"));
            alarmTimeSegment.setStop_minute(jsonTimeSeg.getInt("stop_minute"));
            alarmTimeSegment.setStop_second(jsonTimeSeg.getInt("stop_second"));
            JSONArray daylistArray = jsonTimeSeg.getJSONArray("day_list");
            if (daylistArray == null) {
                return false;
            }

            // day_list is copied into a plain int array of the same length.
            int[] dayListTemp = new int[daylistArray.length()];
            for (int i = 0; i < daylistArray.length(); i++) {
                dayListTemp[i] = daylistArray.getInt(i);
            }

            alarmTimeSegment.setDay_list(dayListTemp);

            alarmConfig.setTime_seg(alarmTimeSegment);

            // The view receives the config only after every section has parsed.
            mfrmVideoChannelSettingView.initDevConfig(alarmConfig);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Left empty; replies for this screen are handled in MessageNotify.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    /**
     * Sends the new alarm push switch with type 0; the view changes only after a ret 0 reply. This
     * write does not raise getDataCount, and its reply hides the bar directly.
     */
    @Override
    public void onClickAlarmPushEnable(int enable) {
        MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch",
                ViewMap.view(MfrmVideoChannelSettingController.class));// 点击报警推送开关
        if (host != null) {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }
                if (setAlarmPushEnablefd != -1) {
                    BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
                    setAlarmPushEnablefd = -1;
                }
                // Remembered before sending so the reply branch can show it.
                alarmPushEnable = enable;
                ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
                alarmEnable.setType(0);
                alarmEnable.setEnable(enable);
                setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 1, alarmEnable, messageCallBack);
                if (setAlarmPushEnablefd == -1) {
                    T.showShort(getApplicationContext(),
                            getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                } else if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
                    T.showShort(getApplicationContext(),
                            getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
            }
        }
    }

    /**
     * Requests the opposite of flag: switching on writes 100 to every LED and switching off writes
     * 0, while lightState keeps the target for the reply.
     */
    @Override
    public void onClickLightSettingSwitch() {
        MobclickAgent.onEvent(this, "remote_smart_light_switch",
                ViewMap.view(MfrmVideoChannelSettingController.class));// 智能相机灯光控制
        int tag;
        if (flag) {
            tag = LIGHT_OFF;
        } else {
            tag = LIGHT_ON;
        }
        lightState = tag;
        setLightStatus(tag);
    }

    /**
     * 设置设备wg补光灯状态
     *
     * @param status
     */
    private void setLightStatus(int status) {
        // Depends on an earlier successful read, since the LED array from getLightStatus is what
        // gets written back.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
        } else {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }

                if (setLightStatusfd != -1) {
                    BusinessController.getInstance().stopTaskEx(setLightStatusfd);
                    setLightStatusfd = -1;
                }

                if (lightStatus == null) {
                    lightStatus = new LightStatus();
                }

                // With no stored LED array the write is refused with a toast and nothing is sent.
                int[] ledvalueTemp = lightStatus.getLedvalue();
                if (ledvalueTemp == null) {
                    T.showShort(this, R.string.remote_setting_menu_set_light_status_failed);
                    if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                        mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                    }
                } else {
                    // Every entry gets the same status, so all LEDs switch together; ledcnt and
                    // ledvaluesize are then reset to the array length before sending.
                    for (int i = 0; i < ledvalueTemp.length; i++) {
                        ledvalueTemp[i] = status;
                    }
                    lightStatus.setLedcnt(ledvalueTemp.length);
                    lightStatus.setLedvaluesize(ledvalueTemp.length);
                    setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 60, lightStatus,
                            messageCallBack);
                    if (setLightStatusfd == -1) {
                        T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
                        mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                    } else if (BusinessController.getInstance().startTask(setLightStatusfd) != 0) {
                        mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                        T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
                    }
                }
            }
        }
    }

    /**
     * Toggles from the last confirmed state; a stored state other than 0 or 1 sends 0.
     */
    @Override
    public void onClickInfraredLampSwitch() {
        MobclickAgent.onEvent(this, "android_remote_click_infraredlamp_switch",
                ViewMap.view(MfrmVideoChannelSettingController.class));// 点击红外灯开关
        int type = 0;
        if (infraredLamStatus == TURN_OFF_STATUS) {
            type = TURN_ON_STATUS;
        } else if (infraredLamStatus == TURN_ON_STATUS) {
            type = TURN_OFF_STATUS;
        }

        setInfraredLamStatus(type);
    }

    /**
     * Maps the view's boolean to 1 or 0 for the server write.
     */
    @Override
    public void onClickOffAlarmEnable(boolean isEnable) {
        setOfflineAlarmEnable(isEnable ? 1 : 0);
    }

    /**
     * 设置设备somc红外灯状态
     */
    private void setInfraredLamStatus(int type) {
        // Writes the lamp state with para type 7; para is kept in the field so the reply branch
        // can compare the outcome with the requested value.
        if (!NetUtils.isConnected(this)) {
            T.showShort(this, R.string.net_fail);
        } else {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }

                if (setInfraredLamStatusfd != -1) {
                    BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
                    setInfraredLamStatusfd = -1;
                }

                // Replaces the object built by the read, so only the latest request's enable value
                // is kept.
                para = new ConfigCommonPara();
                para.setPara_type(7);
                para.setEnable(type);
                setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 17, para,
                        messageCallBack);
                if (setInfraredLamStatusfd == -1) {
                    T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                } else if (BusinessController.getInstance().startTask(setInfraredLamStatusfd) != 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
                }
            }
        }
    }

    /**
     * Opens the speech list with the whole channel list and the current channel's iNum as
     * channelPosition, using the lowercase keys host and channels; a host without channels gets a
     * toast instead.
     */
    @Override
    public void onClickSpeechUpload() {
        MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmVideoChannelSettingController.class));
        if (host != null && host.getChannels() != null) {
            if (host.getChannels().size() != 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("host", host);
                bundle.putSerializable("channels", (Serializable) host.getChannels());
                bundle.putInt("channelPosition", channel.getiNum());
                intent.putExtras(bundle);
                intent.setClass(this, MfrmSpeechListController.class);
                this.startActivity(intent);
            } else {
                T.showShort(MfrmVideoChannelSettingController.this, R.string.get_alert_channel_list_failed);
            }
        } else {
            T.showShort(MfrmVideoChannelSettingController.this, R.string.get_alert_channel_list_failed);
        }
    }

    /**
     * Child setting screens here receive the host under the key Host.
     */
    @Override
    public void onClickSystemConfiguration() {
        MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmVideoChannelSettingController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickRecordConfiguration() {
        MobclickAgent.onEvent(this, "remote_record_configuration", ViewMap.view(MfrmVideoChannelSettingController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, RsMfrmRemoteSettingRecordConfigurationController.class);
        startActivity(intent);
    }

    /**
     * Passes the libraries collected so far by the paged reads, which may be an empty list when no
     * page has arrived.
     */
    @Override
    public void onClickFaceControlSetting() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putInt("IsChina", IsChina);
        bundle.putSerializable("FaceLibraryInfoList", (Serializable) faceLibraryInfoList);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmFaceDeploymentController.class);
        startActivity(intent);
    }

    /**
     * Opens user management with only the host.
     */
    @Override
    public void onClickAccountConfiguration() {
        MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmVideoChannelSettingController.class));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, RsMfrmRemoteSettingUsersManageController.class);
        startActivity(intent);
    }

    // 通道 设置
    @Override
    public void onClickAlarmConfiguration() {
        // Opens channel alarm settings with both host and channel; nothing happens when host is
        // null.
        MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmVideoChannelSettingController.class));
        if (host != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putSerializable("Channel", channel);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmChannelSettingAlarmController.class);
            startActivity(intent);
        }
    }

    /**
     * 报警口设置
     */
    @Override
    public void onClickPortAlarmConfiguration() {
        // Repeats the alarm input check from onCreateFunc; 0 or fewer inputs gives a toast instead
        // of opening the screen.
        MobclickAgent.onEvent(this, "android_remote_port_alarm_enable",
                ViewMap.view(MfrmVideoChannelSettingController.class));// 报警口布防
        if (host != null) {
            if (host.getiAlarmInCount() <= 0) {
                T.showShort(this, getResources().getString(R.string.remote_setting_port_alarm_error));
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Host", host);
                intent.putExtras(bundle);
                intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 通道管理
     */
    @Override
    public void onClickChannelConfiguration() {
        // Hosts with more than one channel open the channel list with fromType 3, while a
        // single-channel host jumps straight to channel 0's configuration. Both use request code
        // 0, and a returned caption is applied in onActivityResult.
        MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmVideoChannelSettingController.class));

        if (host != null && host.getChannels() != null) {
            if (host.getChannels().size() != 0) {

                if (host.getChannels().size() > 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Host", host);
                    bundle.putInt("fromType", 3);
                    intent.putExtras(bundle);
                    intent.setClass(MfrmVideoChannelSettingController.this,
                            RsMfrmRemoteSettingChanneiListController.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(MfrmVideoChannelSettingController.this, RsMfrmRemoteSettingChannelConfigurationController.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Host", host);
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            } else {
                T.showShort(MfrmVideoChannelSettingController.this, R.string.get_alert_channel_list_failed);
            }
        } else {
            T.showShort(MfrmVideoChannelSettingController.this, R.string.get_alert_channel_list_failed);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Uses the first link entry of type 4: its name when enabled, the no-tone string when
     * disabled. No such entry, or an empty or null name, also yields the no-tone string. The audio
     * screen answers with result code 2.
     */
    @Override
    public void onClickAlarmLinkageManagement() {
        MobclickAgent.onEvent(this, "remote_linkage_management", ViewMap.view(MfrmVideoChannelSettingController.class));
        String audioNameTemp = "";
        if (alarmConfig != null && alarmConfig.getInfo() != null) {
            for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
                LinkInfo linkInfo = alarmConfig.getInfo().get(i);
                if (linkInfo.getType() == 4) {
                    if (linkInfo.getEnable() == 1) {
                        audioNameTemp = linkInfo.getName();
                    } else {
                        audioNameTemp = getResources().getString(R.string.audioRecordNoeTone);
                    }
                    break;
                }
            }
        }

        // Covers both a missing type-4 entry and an enabled entry with an empty name.
        if (audioNameTemp == null || "".equals(audioNameTemp)) {
            audioNameTemp = getResources().getString(R.string.audioRecordNoeTone);
        }

        currentAudioName = audioNameTemp;
        Intent intent = new Intent(this, RsMfrmSmartAudioManageController.class);
        Bundle b = new Bundle();
        b.putSerializable("Host", host);
        b.putString("audioName", currentAudioName);
        intent.putExtras(b);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens the storage card screen; a null host only shows a toast.
     */
    @Override
    public void onClickFormatCard() {
        MobclickAgent.onEvent(this, "remote_tfcard_format", ViewMap.view(MfrmVideoChannelSettingController.class));

        if (host != null) {
            Intent intent = new Intent(this, RsMfrmSmartDiskController.class);
            Bundle b = new Bundle();
            b.putSerializable("Host", host);
            intent.putExtras(b);
            startActivity(intent);
        } else {
            T.showShort(this, R.string.device_not_support);
        }
    }

    /**
     * Hands over the armed channel list from the last alert plan reply, which is empty if no reply
     * has come.
     */
    @Override
    public void onClickAlertPlanManage() {
        MobclickAgent.onEvent(this, "remote_alert_paln", ViewMap.view(MfrmVideoChannelSettingController.class));

        Intent intent = new Intent(this, MfrmAlertPlanChannelController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putSerializable("channel", (Serializable) alertPlanChannels);
        bundle.putInt("fromFlag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Dispatches on resultCode rather than requestCode, since every child started for a result
     * here uses request code 0. A result without data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            switch (resultCode) {
                case RESULT_CANCELED:
                    // The returned Host replaces the current one for later taps and child screens.
                    host = (Host) bundle.getSerializable("Host");
                    break;
                case RESULT_OK:
                    int position = bundle.getInt("position");
                    String strCaption = bundle.getString("strCaption");

                    List<Channel> listChannel = host.getChannels();
                    // An out-of-range position is ignored. Example: with 4 channels, position 4 or
                    // -1 changes nothing.
                    if (position >= 0 && position < listChannel.size()) {
                        listChannel.get(position).setStrCaption(strCaption);
                    }
                    break;

                case 2:
                    // Result 2 comes from the audio screen; the chosen name updates the view and
                    // the first type-4 link entry, whose enable becomes 0 only when the name
                    // equals the no-tone string.
                    RecordingAudioEx recordingAudio = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
                    if (recordingAudio != null && alarmConfig != null && alarmConfig.getInfo() != null) {
                        mfrmVideoChannelSettingView.setText(recordingAudio.getAudioName());
                        currentAudioName = recordingAudio.getAudioName();
                        for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
                            LinkInfo linkInfo = alarmConfig.getInfo().get(i);
                            if (linkInfo.getType() == 4) {
                                if (currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))) {
                                    linkInfo.setEnable(0);
                                } else {
                                    linkInfo.setEnable(1);
                                }
                                linkInfo.setName(recordingAudio.getAudioName());
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor in onCreateFunc, so it uses the main thread's
     * looper and its messages run there.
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
            } else if (msg.what == 1001) {
                // Asks the app to refresh its host list and play view after a rename.
                ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                aRouterInterface.updateHostListAndVideoPlayView(AppMacro.LOGON_THREAD_UPDATE_HOST);
            }
        }
    }

    // 获取通道详情
    private void getAudioChannelDetails() {
        // Triggered by handler message 0; reads the voice upload, audio format and package format
        // arrays for all channels, handled in the getChannelDetailfd branch.
        if (host != null) {
            int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (fd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    getDataCount++;
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
                }

                if (getChannelDetailfd != -1) {
                    BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
                    getChannelDetailfd = -1;
                }

                // On a -1 handle or failed start the audio row is hidden and the count raised
                // above is given back.
                getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(fd, messageCallBack);
                if (getChannelDetailfd == -1) {
                    mfrmVideoChannelSettingView.setAudioView(false);
                    releaseAudioChannelProgress();
                } else if (BusinessController.getInstance().startTask(getChannelDetailfd) != 0) {
                    mfrmVideoChannelSettingView.setAudioView(false);
                    releaseAudioChannelProgress();
                    L.e("!startTask");
                }
            }
        }
    }

    /**
     * Undoes one getDataCount increment for a request that never started, hiding the bar when
     * nothing else is pending; like the increment, it only acts when the bar view exists.
     */
    private void releaseAudioChannelProgress() {
        if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
            getDataCount--;
            if (getDataCount == 0) {
                mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
            }
        }
    }

    /**
     * Page timing for the analytics library ends here, matching onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-菜单"); // 统计页面
        MobclickAgent.onPause(this);// 统计时长

        // Reads scheduled after returning to this screen start again from a 200 ms delay instead
        // of adding to old offsets.
        requestIndex = 0;
    }

    /**
     * Stops the task handles listed below so their replies are not routed to this finished screen,
     * then drops queued handler messages, including delayed reads not yet run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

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

        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }

        if (setVideoFlipfd != -1) {
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }

        if (getFaceLibAndEnableFd != -1) {
            BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
            getFaceLibAndEnableFd = -1;
        }

        if (getAbilityAssembleFd != -1) {
            BusinessController.getInstance().stopTask(getAbilityAssembleFd);
            getAbilityAssembleFd = -1;
        }

        // Clearing must come before nulling the field, otherwise queued reads could still fire.
        handler.removeCallbacksAndMessages(null);

        handler = null;
    }

    /**
     * Ignores an empty name or a missing channel. The caption is encoded by connection and device
     * type: UTF-8 outside DDNS, gb2312 for a DDNS NetVideoServer, and for other DDNS devices the
     * charset the device reports through a blocking sdkGetConfig call, with gb2312 when that call
     * returns non-zero.
     */
    @Override
    public void onClickModifyChannelName(String name) {
        MobclickAgent.onEvent(this, "android_remote_channel_modifyname",
                ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        if (TextUtils.isEmpty(name) || channel == null) {
            L.e("name == null || channel == null");
            return;
        }

        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager")
                .navigation();
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(MfrmVideoChannelSettingController.this, getResources().getString(R.string.device_detail_cannotSet));
        } else {
            if (modifyChannelCaptionfd != -1) {
                BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
                modifyChannelCaptionfd = -1;
            }

            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();

            channelCaption = name;

            ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
            try {
                // Only DDNS hosts take the charset path; every other connection type uses UTF-8.
                if (host.getiConnType() == ConnType.DDNS.getValue()) {
                    if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {//WG-DDNS通道名称特殊处理，使用gb2312编码
                        configOsdInfo.caption_byte = name.getBytes("gb2312");
                    } else {
                        String charset = "gb2312";
                        DeviceCharSet deviceCharSet = new DeviceCharSet();
                        int ret = BusinessController.getInstance().sdkGetConfig(fd, 0, 97, deviceCharSet);
                        if (ret == 0) {
                            charset = deviceCharSet.getCharSet();
                        }

                        configOsdInfo.caption_byte = name.getBytes(charset);
                    }
                } else {
                    configOsdInfo.caption_byte = name.getBytes("UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The device channel number is iNum + 1, so iNum 0 is sent as 1; the reply branch
            // applies the caption locally.
            modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(fd, channel.getiNum() + 1, 8, configOsdInfo, messageCallBack);
            if (modifyChannelCaptionfd == -1) {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
            } else if (BusinessController.getInstance().startTask(modifyChannelCaptionfd) != 0) {
                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
            }
        }
    }

    /**
     * Sends a fixed flip value of 3 to device channel iNum + 1; the reply only shows a success or
     * failure toast.
     */
    @Override
    public void onClickChannelFilp() {
        MobclickAgent.onEvent(this, "android_remote_channel_flip",
                ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager")
                .navigation();
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(MfrmVideoChannelSettingController.this, getResources().getString(R.string.device_detail_cannotSet));
        } else {
            if (setVideoFlipfd != -1) {
                BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
                setVideoFlipfd = -1;
            }

            mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
            ConfigVideoFlip congfigVideoFlip = new ConfigVideoFlip();
            // The value is passed as a long literal and not derived from any current flip state.
            congfigVideoFlip.setFlip(3L);
            int iChannelNo = channel.getiNum() + 1;
            if (setVideoFlipfd != -1) {
                BusinessController.getInstance().stopTask(setVideoFlipfd);
                setVideoFlipfd = -1;
            }
            setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(fd, iChannelNo, 4, congfigVideoFlip,
                    messageCallBack);
            if (setVideoFlipfd == -1) {

                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                T.showShort(
                        MfrmVideoChannelSettingController.this,
                        getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));

            } else if (BusinessController.getInstance().startTask(setVideoFlipfd) != 0) {

                if (mfrmVideoChannelSettingView.rsCircleProgressBarView != null) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }
                T.showShort(
                        MfrmVideoChannelSettingController.this,
                        getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
            }

        }

    }

    /**
     * Passes the bit slots decoded from the last ability reply; the array is null when no reply
     * has reported bit 0 set.
     */
    @Override
    public void onClickFaceAlarmEnable() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("host", host);
        bundle.putIntArray("faceAlarmConfigAbilityArr", faceAlarmConfigAbilityArr);
        intent.putExtras(bundle);
        intent.setClass(this, FaceAlarmEnableController.class);
        startActivity(intent);
    }
}
