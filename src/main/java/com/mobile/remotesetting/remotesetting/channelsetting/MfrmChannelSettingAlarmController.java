/*
 * Loads and toggles the alarm-enable switches of one channel on a remote host device. On creation
 * it reads the Host and Channel from the intent extras, gets a login handle through the interface
 * that ARouter provides, and starts an asynchronous get-config task. The reply is matched in
 * MessageNotify, which decodes the JSON alarm list, removes the types this device cannot use, and
 * hands the matching channel to the view. Each switch the user flips comes back through a view
 * delegate method that starts its own set-config task, and the handle of each task is kept in its
 * own field so replies can be told apart.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.AlarmEnableDecodeUtils;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingPortAlarmConfigurationController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum;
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

public class MfrmChannelSettingAlarmController extends BaseController implements MfrmChannelSettingAlarmView.MfrmChannelSettingDelegate {

    /**
     * Device whose channel is being configured, taken from the "Host" extra; almost every method
     * reads its id, connection type and device type from it.
     */
    private Host host;
    /**
     * 通道信息
     **/
    private Channel channel;
    /**
     * Device type id copied from host in getBundleData; MessageNotify compares it with the
     * SmartCamera type.
     */
    private int type;
    /**
     * Index into channel.getLists() of the alarm item the user last toggled; setAlarmFailedView
     * uses it to flip that item back, so each delegate method records it before sending its
     * request.
     */
    private int childPosition;

    /**
     * Alarm type codes compared with AlarmEnable.getType(); MessageNotify filters items by the
     * lost and intelligent codes.
     */
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;


    /**
     * View that shows the progress bar and alarm switches and calls back into this class as its
     * delegate.
     */
    private MfrmChannelSettingAlarmView channelSettingAlarmView;
    /**
     * Channel list of the host; its size sets the length of the buffer array in channelGetConfig.
     */
    private List<Channel> channelinfo;


    /**
     * Kept from onCreateFunc for the connection-type lookup; the other methods fetch their own
     * local instance through ARouter.
     */
    private ARouterInterface aRouterInterface;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
            channel = (Channel) bundle.getSerializable("Channel");
            // The device type is copied once here, so the SmartCamera filter in MessageNotify uses
            // the type from the extras and not from the host fetched again later.
            type = host.getiDevTypeId();
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up the view, and channelinfo must be set
        // before channelGetConfig sizes its buffer from it.
        setContentView(R.layout.activity_channel_setting_alarm_controller);
        channelinfo = host.getChannels();
        initViews();
        // If the load request cannot be started, the screen closes at once. Otherwise the view
        // shows the channel from the extras while the reply is still pending.
        if (!channelGetConfig()) {
            L.e("MfrmChannelSettingAlarmController");
            onClickBack();
        } else {
            aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            // The current connection type of this host is passed to the view together with the
            // channel.
            int iCurrentConnType = aRouterInterface.getHostConnectType(host.getStrId());
            channelSettingAlarmView.initData(channel, iCurrentConnType);
        }
    }

    private void initViews() {
        // resetAllView clears the view before any data arrives, so no stale switches show while
        // the config loads.
        channelSettingAlarmView = (MfrmChannelSettingAlarmView) findViewById(R.id.channel_setting_menu_view);
        channelSettingAlarmView.setDelegate(this);
        channelSettingAlarmView.resetAllView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking. The same page name string goes to onPageStart here and to
        // onPageEnd in onPause, so the two calls pair up.
        MobclickAgent.onPageStart("\u62a5\u8b66\u4f7f\u80fd");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u62a5\u8b66\u4f7f\u80fd");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickBack() {
        // Closes the screen. It is also called when loading fails or the device rejects the read.
        finish();
    }

    /**
     * 通道报警配置获取
     */
    private long getChannelConfigFd = -1;

    /**
     * Returns true only when a login handle exists, the get task is created, and startTask returns
     * 0. With no login handle it shows a toast and never shows the progress bar. The other
     * failures hide the bar again and return false.
     */
    private boolean channelGetConfig() {
        boolean bRet = false;
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            // The view's progress bar is null-checked here, but the failure branches below call it
            // without a check.
            if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
            }

            AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
            // One slot per host channel; for example, a host with 8 channels gives an 8-element
            // array.
            alarmChannelInfo.alarmEnabled = new int[channelinfo.size()];

            // A running get task is stopped before a new one starts, so only one is in flight and
            // the stored handle always matches the newest request.
            if (getChannelConfigFd != -1) {
                BusinessController.getInstance().stopTask(getChannelConfigFd);
                getChannelConfigFd = -1;
            }
            // The reply is matched in MessageNotify by comparing its lFd with this handle; -1
            // means the task could not be created.
            getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 40, alarmChannelInfo, messageCallBack);
            if (getChannelConfigFd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
                channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            } else {
                // A non-zero result from startTask means the task was created but not started, so
                // it counts as a failure.
                if (BusinessController.getInstance().startTask(getChannelConfigFd) != 0) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                } else {
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * Handle of the running motion-detection set task, or -1 when none is held.
     */
    private long setMotionAlarmEnabledfd = -1;

    /**
     * 设置移动侦测
     */
    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int position) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_motion", ViewMap.view(MfrmChannelSettingAlarmController.class));
        // Recorded before the null check so that even a null config can revert the right item.
        childPosition = position;
        if (configAlarmEnable == null) {
            L.e("alarmEnable == null");
            setAlarmFailedView();
        } else {
            ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (logonFd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                setAlarmFailedView();
            } else {
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
                }
                // Device channel number: IP cameras always use 1, other devices use iNum plus one;
                // for example, iNum 3 is sent as 4.
                int chl = channel.getiNum();
                if (host != null) {
                    if (host.getiDevTypeId() == DevType.IpCamera.getValue()){
                        chl = 1;
                    }else {
                        chl += 1;
                    }
                }
                // The earlier task is stopped first. A late reply for the stopped handle no longer
                // matches any field, and MessageNotify ignores it.
                if (setMotionAlarmEnabledfd != -1) {
                    BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
                    setMotionAlarmEnabledfd = -1;
                }

                setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, chl, 1, configAlarmEnable, messageCallBack);

                // When the task cannot be created, only a toast is shown and the progress bar
                // hidden; the switch keeps the state the user gave it.
                if (setMotionAlarmEnabledfd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                } else {
                    // A non-zero startTask result only logs and hides the progress bar.
                    if (BusinessController.getInstance().startTask(setMotionAlarmEnabledfd) != 0) {
                        L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                        channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                    }
                }
            }
        }
    }

    /**
     * 设置视频丢失
     */
    private long setLoseAlarmEnabledfd = -1;


    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable, int position) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_lost", ViewMap.view(MfrmChannelSettingAlarmController.class));

        if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            T.showShort(this, getResources().getString(R.string.device_not_support));
        } else {
            childPosition = position;
            ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (logonFd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                setAlarmFailedView();
            } else {
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
                }
                int chl = channel.getiNum();
                // IP cameras are turned away above, so the channel number here is always iNum plus
                // one.
                chl += 1;
                if (setLoseAlarmEnabledfd != -1) {
                    BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
                    setLoseAlarmEnabledfd = -1;
                }
                // Same handle pattern as the motion request, held in its own field so its reply is
                // matched separately.
                setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, chl, 1, alarmEnable, messageCallBack);

                if (setLoseAlarmEnabledfd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                } else {
                    if (BusinessController.getInstance().startTask(setLoseAlarmEnabledfd) != 0) {
                        L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                        channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                    }
                }
            }
        }
    }

    /**
     * 设置视频遮挡
     */
    private long setCoverAlarmEnabledfd = -1;

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable shelterAlarmEnable, int position) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_cover", ViewMap.view(MfrmChannelSettingAlarmController.class));

        childPosition = position;
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
        } else {
            if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
            }
            int chl = channel.getiNum();
            if (host != null) {
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()){
                    chl = 1;
                }else {
                    chl += 1;
                }
            }
            if (setCoverAlarmEnabledfd != -1) {
                BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
                setCoverAlarmEnabledfd = -1;
            }
            // The reply is matched in MessageNotify by this handle; on a non-zero ret the item is
            // flipped back.
            setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, chl, 1, shelterAlarmEnable, messageCallBack);

            if (setCoverAlarmEnabledfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfai);
                channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            } else {
                if (BusinessController.getInstance().startTask(setCoverAlarmEnabledfd) != 0) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
            }
        }
    }

    /**
     * 设置智能分析使能
     */
    private long setSmartAlarmEnabledfd = -1;

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable shelterAlarmEnable, int position) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_intel", ViewMap.view(MfrmChannelSettingAlarmController.class));

        childPosition = position;
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
        } else {
            if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
            }
            int chl = channel.getiNum();
            if (host != null) {
                if (host.getiDevTypeId() == DevType.IpCamera.getValue()){
                    chl = 1;
                }else {
                    chl += 1;
                }
            }
            if (setSmartAlarmEnabledfd != -1) {
                BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
                setSmartAlarmEnabledfd = -1;
            }

            // A reply with ret -2 gets a dedicated not-supported toast in MessageNotify; other
            // non-zero values show the SDK error code.
            setSmartAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, chl, 1, shelterAlarmEnable, messageCallBack);

            if (setSmartAlarmEnabledfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
                channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            } else {
                if (BusinessController.getInstance().startTask(setSmartAlarmEnabledfd) != 0) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
            }
        }
    }

    @Override
    public void onClickPortAlarm() {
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

    @Override
    public void MessageNotify(long lFd, String nMessageId, int nMainId, int nSubId) {
        try {
            if (getChannelConfigFd == lFd) {

                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }

                // A null or empty reply to the load sends the get request again through
                // channelGetConfig.
                if (nMessageId != null && !"".equals(nMessageId)) {
                    JSONObject jsonObject = new JSONObject(nMessageId);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // On success the "alarm_enable" array under "content" is decoded into a
                        // list of channels, each with its alarm items.
                        JSONObject jsonContent = jsonObject.getJSONObject("content");
                        JSONArray jsonArray = jsonContent.getJSONArray("alarm_enable");
                        ARouterInterface intercenter = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                        // Filtering uses the host fetched again by id, not the one from the
                        // extras, except for the SmartCamera check, which uses the stored type.
                        Host mHost = intercenter.getHostById(host.getStrId());
                        List<Channel> channels = AlarmEnableDecodeUtils.decode(mHost, getApplicationContext(), jsonArray);
                        // 去掉设备不支持的报警类型
                        if (mHost.isChannelAlarmTypeEnable()){
                            for (int i = 0; i < channels.size(); i++) {
                                for (int y = 0; y <channels.get(i).getLists().size(); y++) {

                                    Iterator<AlarmEnable> it = channels.get(i).getLists().iterator();
                                    while(it.hasNext()){
                                        AlarmEnable alarm = it.next();
                                        if(alarm.getEnable() == -1){
                                            it.remove();
                                        }
                                    }
                                }
                            }
                        }
                        // IP cameras drop video-loss items.
                        if (mHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
                            for (int i = 0; i < channels.size(); i++) {
                                for (int y = 0; y <channels.get(i).getLists().size(); y++) {
                                    if (channels.get(i).getLists().get(y).getType() == TYPE_LOST_ALARM) {
                                        channels.get(i).getLists().remove(y);
                                    }
                                }
                            }
                        }
                        // Smart cameras drop video-loss and intelligent items. The y-- checks the
                        // same index again after a removal shifts the list left: removing index 1
                        // moves the old index 2 to index 1, which must be checked next.
                        if (type == Enum.DevType.SmartCamera.getValue()) {
                            for (int i = 0; i < channels.size(); i++) {
                                for (int y = 0; y < channels.get(i).getLists().size(); y++) {
                                    if (channels.get(i).getLists().get(y).getType() == TYPE_LOST_ALARM || channels.get(i).getLists().get(y).getType() == TYPE_INTEL_ALARM) {
                                        channels.get(i).getLists().remove(y);
                                        y--;
                                    }
                                }
                            }
                        }
                        //赋值显示
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getiNum() == channel.getiNum()) {
                                channel = channels.get(i);
                            }
                        }
                        channelSettingAlarmView.showAlarmGroup(channel);
                    } else {
                        // A failed read shows the SDK's last error code in the toast and closes
                        // the screen, since there is nothing to show.
                        int errorcode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_fail) + "(" + errorcode + ")");
                        onClickBack();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    channelGetConfig();
                }
            } else if (setMotionAlarmEnabledfd == lFd) {
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
                if (nMessageId != null && !"".equals(nMessageId)) {
                    JSONObject jsonObject = new JSONObject(nMessageId);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
                        } else {
                            int errorcode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorcode + ")");
                        }
                        setAlarmFailedView();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            } else if (setLoseAlarmEnabledfd == lFd) {
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
                if (nMessageId != null && !"".equals(nMessageId)) {
                    JSONObject jsonObject = new JSONObject(nMessageId);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
                        } else {
                            int errorcode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorcode + ")");
                        }
                        setAlarmFailedView();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            } else if (setCoverAlarmEnabledfd == lFd) {
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }

                if (nMessageId != null && !"".equals(nMessageId)) {

                    JSONObject jsonObject = new JSONObject(nMessageId);
                    int ret = jsonObject.getInt("ret");

                    if (ret != 0) {
                        int errorcode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorcode + ")");
                        setAlarmFailedView();
                    }
                } else {
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            } else if (setSmartAlarmEnabledfd == lFd) {
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }

                if (nMessageId != null && !"".equals(nMessageId)) {
                    JSONObject jsonObject = new JSONObject(nMessageId);
                    int ret = jsonObject.getInt("ret");

                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
                        } else {
                            int errorcode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorcode + ")");
                        }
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
    public void MainNotifyFun(int nMainId, int nSubId, String sMainMessage, int nMainBufferLen, Object object) {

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

    /**
     * Undoes a failed toggle by flipping the enable value of the item at childPosition: 0 becomes
     * 1, and any other value becomes 0. The whole alarm group is then redrawn from channel.
     */
    private void setAlarmFailedView() {
        long enable = channel.getLists().get(childPosition).getEnable();
        if (enable == 0L) {
            channel.getLists().get(childPosition).setEnable(1L);
        } else {
            channel.getLists().get(childPosition).setEnable(0L);
        }
        channelSettingAlarmView.showAlarmGroup(channel);
    }
}
