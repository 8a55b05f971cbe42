/*
 * Shows and edits one channel's pre-record and post-alarm delay recording settings on a remote
 * device. getBundleData resolves the host, the channel and a logon handle. onCreateFunc then
 * starts an asynchronous get task whose JSON reply arrives in MessageNotify and fills the view.
 * Tapping a time row opens MfrmSelectTimeActivity; its result comes back through onActivityResult
 * and updates the view. Saving starts a set task that is also answered in MessageNotify. The two
 * task handles are the shared state: a new task of the same kind stops the old one, and onDestroy
 * stops both.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmRule;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate, so button taps in the view come back here as the onClick callbacks.
 */
public class MfrmRemoteSettingRecordParamConfigurationController extends BaseController implements RsMfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {
    private RsMfrmRemoteSettingRecordParamConfigurationView rsMfrmRemoteSettingRecordParamConfigurationView;
    /**
     * Stays -1 until getBundleData gets a logon handle from the router interface; -1 blocks both
     * fetching and saving.
     */
    private int logonHostfd = -1;
    /**
     * Handle of the running save task, or -1 when none; MessageNotify compares each reply's fd
     * with this and with gettingRecordParamfd to route it.
     */
    private long settingRecordParamfd = -1;
    private long gettingRecordParamfd = -1;
    /**
     * Index into host.getChannels(), read from the "position" extra.
     */
    private int position = -1;
    private Host host;
    private Channel channel;
    /**
     * Last picked time, shared by the pre-record and delay pickers; only the request code decides
     * which view field receives it.
     */
    private int time;
    /**
     * ONE to FIVE are picker result codes, and each selects a matching extras key ("ONEQUANTUM"
     * and so on).
     */
    private final int ONE = 1;
    private final int TWO = 2;
    private final int THREE = 3;
    private final int FOUR = 4;
    private final int FIVE = 5;
    private final int NO_CHANGE = 6;// 不修改则返回6
    /**
     * Used both as the "type" extra for the picker and as the request code, so onActivityResult
     * can tell which row was edited.
     */
    private final int PRE_RECORD = 0;
    private final int DELAY_RECORD = 1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_mfrmremote_setting_param_config_controller);
        rsMfrmRemoteSettingRecordParamConfigurationView = (RsMfrmRemoteSettingRecordParamConfigurationView) findViewById(R.id.rs_remotesetting_param_configview);
        // The delegate must be set before the fetch starts, because a failed fetch calls
        // onClickBackChannel.
        rsMfrmRemoteSettingRecordParamConfigurationView.setDelegate(this);
        setTittle();
        // Only starts the request; the values reach the view later through MessageNotify.
        getSettingAlarmParam();
        rsMfrmRemoteSettingRecordParamConfigurationView.setHost(host);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-录像配置-参数配置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-录像配置-参数配置");
        MobclickAgent.onPause(this);
    }

    private void setTittle() {
        // Without a channel the title is left unset and only an error is logged.
        if (channel == null) {
            L.e("channel == null");
        } else {
            String channelName = channel.getStrCaption();
            rsMfrmRemoteSettingRecordParamConfigurationView.setTittle(channelName);
        }
    }

    /**
     * 获取设备参数
     */
    private void getSettingAlarmParam() {
        // With no logon handle nothing can be read, so a toast is shown and the screen closes.
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBackChannel();
        } else {
            // Stops any earlier get task so that only one reply can match gettingRecordParamfd.
            if (-1 != gettingRecordParamfd) {
                BusinessController.getInstance().stopTask(gettingRecordParamfd);
                gettingRecordParamfd = -1;
            }
            rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.showProgressBar();
            // An empty rule is sent with the request; the reply comes back as JSON rather than in
            // this object.
            AlarmRule alarmRule = new AlarmRule();
            // The device channel number is iNum plus one, so iNum 0 is sent as 1; 31 is the get
            // code, paired with 32 in onClickSave.
            gettingRecordParamfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, channel.getiNum() + 1,
                    31, alarmRule, messageCallBack);
            // A -1 handle means the task was never created, so the screen gives up and closes.
            if (gettingRecordParamfd == -1) {
                if (rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                T.showShort(this,
                        getResources().getString(R.string.remote_setting_get_param_failed));
                onClickBackChannel();
            } else {
                // A nonzero startTask result counts as failure; the handle stays stored and is
                // stopped in onDestroy.
                if (BusinessController.getInstance().startTask(gettingRecordParamfd) != 0) {
                    if (rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView != null) {
                        rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                    T.showShort(this,
                            getResources().getString(R.string.remote_setting_get_param_failed));
                    onClickBackChannel();
                }
            }
        }
    }


    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras hold the position as a serialized Integer and the whole Host.
            position = (Integer) bundle.getSerializable("position");
            host = (Host) bundle.getSerializable("Host");
            channel = host.getChannels().get(position);
            // Looks up the router service at "/app/ArouterInterfaceManager" to get the logon
            // handle for this host's id and connection type.
            ARouterInterface ARouterInterfaceManager = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager")
                    .navigation();
            logonHostfd = ARouterInterfaceManager.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        }
    }

    @Override
    public void onClickBackChannel() {
        finish();
    }

    @Override
    public void onClickPreRecordTime() {
        MobclickAgent.onEvent(this, "android_remote_record_readytime", ViewMap.view(
                MfrmRemoteSettingRecordParamConfigurationController.class));
        // Smart cameras get no picker here, so tapping this row only records the analytics event
        // for them.
        if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {// 智能摄像机不在此处修改预录时间
            Intent intent = new Intent();
            intent.setClass(this, MfrmSelectTimeActivity.class);
            Bundle bundle = new Bundle();
            // The picker gets the row type and the device type; PRE_RECORD also serves as the
            // request code.
            bundle.putInt("type", PRE_RECORD);
            bundle.putInt("devType", host.getiDevTypeId());
            intent.putExtras(bundle);
            startActivityForResult(intent, PRE_RECORD);
        }
    }

    @Override
    public void onClickDelayRecordTime() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmSelectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", DELAY_RECORD);
        bundle.putInt("devType", host.getiDevTypeId());
        intent.putExtras(bundle);
        startActivityForResult(intent, DELAY_RECORD);
    }

    @Override
    public void onClickSave(AlarmRule alarmRule) {
        MobclickAgent.onEvent(this, "android_remote_record_configtime_save", ViewMap.view(
                MfrmRemoteSettingRecordParamConfigurationController.class));
        // Returns quietly when there is nothing to send or no channel to address.
        if (alarmRule == null || channel == null) {
            L.e("alarmRule == null || channel == null");
            return;
        }
        // Unlike a failed fetch, a missing logon handle here only shows a toast and leaves the
        // screen open.
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
        } else {
            // Stops any pending save so that a reply to an earlier save cannot be taken for this
            // one.
            if (-1 != settingRecordParamfd) {
                BusinessController.getInstance().stopTask(settingRecordParamfd);
                settingRecordParamfd = -1;
            }
            rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.showProgressBar();
            // The rule carries a one-element channel array, so the device applies it to this
            // channel only.
            int chn[] = new int[1];
            chn[0] = channel.getiNum() + 1;
            alarmRule.setChannal(chn);
            settingRecordParamfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channel.getiNum() + 1,
                    32, alarmRule, messageCallBack);
            // If the task cannot be created or started, only the spinner is hidden; no toast is
            // shown.
            if (settingRecordParamfd == -1) {
                if (rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
            } else {
                if (BusinessController.getInstance().startTask(settingRecordParamfd) != 0) {
                    if (rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView != null) {
                        rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the codes ONE to FIVE, time is read from the matching key; for example, result code
        // 3 reads "THREEQUANTUM". Any other code except NO_CHANGE keeps the previous time and
        // still applies it to the view.
        if (this.NO_CHANGE != resultCode) {
            if (this.ONE == resultCode) {
                time = data.getExtras().getInt("ONEQUANTUM");
            }
            if (this.TWO == resultCode) {
                time = data.getExtras().getInt("TWOQUANTUM");
            }
            if (this.THREE == resultCode) {
                time = data.getExtras().getInt("THREEQUANTUM");
            }
            if (this.FOUR == resultCode) {
                time = data.getExtras().getInt("FOURQUANTUM");
            }
            if (this.FIVE == resultCode) {
                time = data.getExtras().getInt("FIVEQUANTUM");
            }
            // Request code PRE_RECORD updates the pre-record row; every other request code updates
            // the delay row.
            if (requestCode == PRE_RECORD) {
                rsMfrmRemoteSettingRecordParamConfigurationView.setPreRecordTimeView(time);
            } else {
                rsMfrmRemoteSettingRecordParamConfigurationView.setDelayRecordTimeView(time);
            }
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int bufLen,
                              int advName) {
        try {
            // The fd tells the two kinds of reply apart; a reply matching neither handle is
            // ignored.
            if (settingRecordParamfd == fd) {
                if (rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                // The spinner is hidden before parsing, so an empty or malformed reply still
                // clears it.
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A "ret" of 0 means success. Any other value shows the SDK's last error code
                    // in parentheses, for example "(12)" after the failure text.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        T.showShort(this,
                                getResources().getString(R.string.device_videoplay_videoparamset_success));
                    } else {
                        int errID = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this,
                                getResources().getString(R.string.device_videoplay_videoparamset_fail)
                                        + "(" + errID + ")");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }


            } else if (gettingRecordParamfd == fd) {
                if (rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // The reply's "content" fields preEnable, delayTime and preTime go into a
                        // fresh rule, which is tagged with this channel before it fills the view.
                        JSONObject content = jsonObject.getJSONObject("content");
                        AlarmRule alarmRule = new AlarmRule();
                        int chn[] = new int[1];
                        chn[0] = channel.getiNum() + 1;
                        alarmRule.setChannal(chn);
                        alarmRule.setPre_enable(content.getInt("preEnable"));
                        alarmRule.setDelay_time(content.getInt("delayTime"));
                        alarmRule.setPre_time(content.getInt("preTime"));
                        rsMfrmRemoteSettingRecordParamConfigurationView.initData(alarmRule);
                    } else {
                        int errID = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this,
                                getResources().getString(R.string.remote_setting_get_param_failed)
                                        + "(" + errID + ")");
                        // A failed fetch closes the screen, as failures inside
                        // getSettingAlarmParam do.
                        onClickBackChannel();
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }

            }
        } catch (JSONException e) {
            // Parse errors are only printed, and the screen stays as it was.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any handle still held, including one whose startTask call failed earlier.
        if (gettingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(gettingRecordParamfd);
            gettingRecordParamfd = -1;
        }
        if (settingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(settingRecordParamfd);
            settingRecordParamfd = -1;
        }
    }

    @Override
    public void MainNotifyFun(int lFileHandle, int msgType, String pchDVRIP,
                              int nDVRPort, Object dwUserData) {


    }

}
