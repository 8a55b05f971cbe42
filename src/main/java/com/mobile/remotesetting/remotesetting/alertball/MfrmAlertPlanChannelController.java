/*
 * Shows a host's channels in one of two flows picked by fromFlag from the launch extras. With 0 it
 * is the alert-plan list: each channel's arm status is fetched, and channels can be armed or
 * disarmed together. With 1 a row click opens the speech list screen. Requests go through
 * BusinessController as queued tasks whose handles are kept in the fd fields, and each reply
 * reaches MessageNotify, which picks its branch by matching that handle, then updates the shared
 * channels list and redraws MfrmAlertPlanChannelView. A status chosen on the select screen returns
 * through onActivityResult, and pending tasks are stopped in onDestroy.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlertPlanChannelsStatus;
import com.mobile.common.po.ChannelProtectEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类说明 警戒预案通道设置
 *
 */
public class MfrmAlertPlanChannelController extends BaseController
        implements MfrmAlertPlanChannelView.MfrmChanneitListWithAlarmViewDelegate {
    /**
     * 设置通道警戒预案请求码
     */
    private static final int SET_CHANNEL_ALERT_PLAN = 100;
    /**
     * 警戒预案通道视图
     */
    private MfrmAlertPlanChannelView mfrmAlertPlanChannelView;
    /**
     * 主机信息
     */
    private Host host = null;
    /**
     * 通道列表
     */
    private List<Channel> channels = null;
    /**
     * 获取警戒预案通道列表fd
     */
    private int getAlertPlanChannelsfd = -1;
    /**
     * 来自报警应答处理和语音对讲的标志1为语音上传，0为报警应答预案，-1是错误
     */
    private int fromFlag = -1;
    /**
     * 获取通道详情
     */
    private long getChannelDetailfd = -1;
    /**
     * 一键布防或者撤防
     */
    private long setChannelsAlertPlanEnablefd = -1;
    /**
     * 获取每个通道布防状态
     */
    private long getChannelsAlertPlanStatusfd = -1;
    /**
     * 当前设置的布防或者撤防类型
     */
    private int curSetEnable = -1;
    /**
     * 自定义通道时是否全选
     */
    private boolean isAKeySelect = false;


    /**
     * Reads the host, its channel list and fromFlag from the launch extras; with no extras all
     * three keep their defaults of null, null and -1. If the extras hold no "fromFlag" key,
     * Bundle.getInt returns 0, which selects the alert-plan flow rather than the -1 error value.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
            // The cast is unchecked, so a list holding some other element type is not caught here
            // and would only fail later, when an element is read as a Channel.
            channels = (List<Channel>) bundle.getSerializable("channel");
            fromFlag = bundle.getInt("fromFlag");
            if (fromFlag == -1) {
            }
        }
    }

    /**
     * Inflates the layout and registers this controller as the view's delegate, so row clicks, the
     * arm/disarm action and back presses come back to onClickChannel, onClickAKeyToDefense and
     * onClickBack.
     */
    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.rs_activity_alert_plan_channel_controller);
        mfrmAlertPlanChannelView = (MfrmAlertPlanChannelView) findViewById(R.id.rsmfrmAlertPlanChannelView);
        mfrmAlertPlanChannelView.setDelegate(this);
        mfrmAlertPlanChannelView.setTitle(host);
        mfrmAlertPlanChannelView.initData(fromFlag);
        // The list is shown for any fromFlag other than -1. With a non-empty list and fromFlag -1,
        // neither the list nor the no-channel text is shown.
        if (channels != null && channels.size() > 0) {
            if (fromFlag != -1) {
                mfrmAlertPlanChannelView.showUpdatelist(channels);
                // Only the alert-plan flow asks for per-channel arm status; the reply arrives
                // later in MessageNotify and refreshes this same list in place.
                if (fromFlag == 0) {
                    //警戒状态
                    getChanelsAlertPlanStatus();
                }
            }
        } else {
            mfrmAlertPlanChannelView.showNoChannelTxt();
        }
    }

    /**
     * Starts analytics page tracking under a page name chosen by fromFlag; for any other flag only
     * the session resume is recorded. Each name here must match the one passed to onPageEnd in
     * onPause for the pair to close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fromFlag == 0) {
            MobclickAgent.onPageStart("\u8b66\u6212\u9884\u6848-\u901a\u9053\u5217\u8868");
        } else if (fromFlag == 1) {
            MobclickAgent.onPageStart("\u8bed\u97f3\u4e0a\u4f20-\u901a\u9053\u5217\u8868");
        }
        MobclickAgent.onResume(this);
    }


    /**
     * Ends the page tracking opened in onResume, using the same fromFlag choice, before recording
     * the session pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (fromFlag == 0) {
            MobclickAgent.onPageEnd("\u8b66\u6212\u9884\u6848-\u901a\u9053\u5217\u8868");
        } else if (fromFlag == 1) {
            MobclickAgent.onPageEnd("\u8bed\u97f3\u4e0a\u4f20-\u901a\u9053\u5217\u8868");
        }
        MobclickAgent.onPause(this);
    }

    /**
     * 获取警戒预案通道状态
     */
    private void getChanelsAlertPlanStatus() {
        // Looks up the host's logon handle through the router service. A result of -1 means there
        // is no usable login for this host and connection type, so the cannot-set toast is shown
        // and no request is sent.
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            // An empty or missing list returns before the progress bar is shown, so no spinner is
            // left waiting for a reply that will never come.
            if (channels == null || channels.size() < 1) {
                return;
            }
            mfrmAlertPlanChannelView.rsCircleProgressBarView.showProgressBar();
            // A status request still pending is stopped and its handle cleared first, so a late
            // reply to it no longer matches getChannelsAlertPlanStatusfd in MessageNotify.
            if (getChannelsAlertPlanStatusfd != -1) {
                BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
                getChannelsAlertPlanStatusfd = -1;
            }
            AlertPlanChannelsStatus alertPlanChannelsStatus = new AlertPlanChannelsStatus();
            alertPlanChannelsStatus.setAlertType(1);
            // Channel numbers are sent as getiNum() plus one, so rows with iNum 0, 1 and 2 are
            // requested as 1, 2 and 3. state_list goes out zero-filled with the same length, and
            // count equals the list size.
            int[] chn_list = new int[channels.size()];
            int[] state_list = new int[channels.size()];
            for (int i = 0; i < channels.size(); i++) {
                chn_list[i] = channels.get(i).getiNum() + 1;
            }
            alertPlanChannelsStatus.setState_list(state_list);
            alertPlanChannelsStatus.setChn_list(chn_list);
            alertPlanChannelsStatus.setCount(channels.size());
            // The request is only created here; -1 means it could not be made. startTask must then
            // run it, and any non-zero return counts as failure. On both failure paths the
            // progress bar is hidden and the same toast shown, because no reply will arrive to
            // hide it.
            getChannelsAlertPlanStatusfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 63,
                    alertPlanChannelsStatus, messageCallBack);
            if (getChannelsAlertPlanStatusfd == -1) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                T.showShort(getApplicationContext(), R.string.get_channel_alert);
                return;
            }
            long iflag = BusinessController.getInstance().startTask(getChannelsAlertPlanStatusfd);
            if (iflag != 0) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                T.showShort(getApplicationContext(), R.string.get_channel_alert);
            }
        }
    }

    /**
     * General notifications are ignored by this screen; only task replies in MessageNotify are
     * handled.
     */
    @Override
    public void MainNotifyFun(int type, int param, String str, int user, Object obj) {
    }

    /**
     * Single callback for every task started with messageCallBack. The fd picks the branch by
     * comparison with the handles saved when each request was started, so a handle must be stored
     * before its reply can be matched. Any exception, such as malformed JSON or a missing key, is
     * caught at the end and only printed.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            if (fd == getAlertPlanChannelsfd) { // 获取警戒预案通道列表
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        int retError = jsonObject.getInt("ret");
                        if (retError == 0) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray jsonArray = content.getJSONArray("state");
                            List<Channel> channels = host.getChannels();
                            List<Channel> channelList = new ArrayList<>();
                            if (channels.size() > jsonArray.length()) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    channels.get(i).setAlertPlanEnable((int) jsonArray.get(i));
                                    if (channels.get(i).getAlertPlanEnable() == 1) {
                                        channelList.add(channels.get(i));
                                    }
                                }
                            } else {
                                for (int i = 0; i < channels.size(); i++) {
                                    channels.get(i).setAlertPlanEnable((int) jsonArray.get(i));
                                    if (channels.get(i).getAlertPlanEnable() == 1) {
                                        channelList.add(channels.get(i));
                                    }
                                }
                            }
                            this.channels = channelList;
                            mfrmAlertPlanChannelView.showUpdatelist(this.channels);
                        } else {
                            T.showShort(MfrmAlertPlanChannelController.this, R.string.get_audio_auth_failed);
                        }
                    }
                }
            } else if (fd == getChannelDetailfd) {   //获取通道详情获取语音格式等
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject contend = jsonObject.getJSONObject("content");
                            //语音
                            JSONArray voiceArray = contend.getJSONArray("voice_upload");
                            //语音格式
                            JSONArray audioArray = contend.getJSONArray("audio_format");
                            //包装格式
                            JSONArray packageArray = contend.getJSONArray("package_format");
                            List<Channel> channelList = host.getChannels();
                            if (channelList.size()<voiceArray.length()) {
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelList.get(i).setVoiceUploadEnable((int) voiceArray.opt(i));
                                }
                            } else {
                                for (int i = 0; i < voiceArray.length(); i++) {
                                    channelList.get(i).setVoiceUploadEnable((int) voiceArray.opt(i));
                                }
                            }
                            if (channelList.size()<audioArray.length()) {
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelList.get(i).setVoiceType((int) audioArray.opt(i));
                                }
                            } else {
                                for (int i = 0; i < audioArray.length(); i++) {
                                    channelList.get(i).setVoiceType((int) audioArray.opt(i));
                                }
                            }
                            if (channelList.size()<packageArray.length()) {
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelList.get(i).setBoxPackage((int) packageArray.opt(i));
                                }
                            } else {
                                for (int i = 0; i < packageArray.length(); i++) {
                                    channelList.get(i).setBoxPackage((int) packageArray.opt(i));
                                }
                            }
                            channels = setChannelInfoByHost();
                            mfrmAlertPlanChannelView.showUpdatelist(channels);
                        } else {
                            T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                        }
                    } else {
                        T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (fd == setChannelsAlertPlanEnablefd) {  //一键布防设置
                // Reply to an arm/disarm request. The result is applied from curSetEnable and
                // isAKeySelect, saved by onClickAKeyToDefense when sending, and not from the reply
                // body: the whole list when every channel was sent, otherwise only the rows still
                // marked selected.
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            // Any curSetEnable other than 1 is treated as disarm, setting status 0
                            // and showing the removal texts.
                            if (curSetEnable == 1) {
                                if (isAKeySelect) {
                                    for (Channel channel : channels) {
                                        channel.setAlertPlanStatus(1);
                                    }
                                } else {
                                    for (Channel channel : channels) {
                                        if (channel.isSelect()) {
                                            channel.setAlertPlanStatus(1);
                                        }
                                    }
                                }
                                T.showShort(getApplicationContext(), R.string.alert_channel_protect_success);
                            } else {
                                if (isAKeySelect) {
                                    for (Channel channel : channels) {
                                        channel.setAlertPlanStatus(0);
                                    }
                                } else {
                                    for (Channel channel : channels) {
                                        if (channel.isSelect()) {
                                            channel.setAlertPlanStatus(0);
                                        }
                                    }
                                }
                                T.showShort(getApplicationContext(), R.string.alert_channel_removal_success);
                            }
                            // The selection view is hidden and the list redrawn only on success;
                            // on a failed reply the statuses and the selection view are left as
                            // they were.
                            mfrmAlertPlanChannelView.isShowChannelSelectView(false);
                            mfrmAlertPlanChannelView.updateList(channels);
                        } else {
                            // A non-zero ret shows the failure text with the SDK's last error code
                            // in brackets, for example the protect-failed text followed by "(5)".
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            if (curSetEnable == 1) {
                                T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_protect_failed) + "(" + errorCode + ")");
                            } else {
                                T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_removal_failed) + "(" + errorCode + ")");
                            }
                        }
                    } else {
                        // A body without "ret" gives the plain failure text with no error code,
                        // chosen by the same arm or disarm value.
                        if (curSetEnable == 1) {
                            T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                        } else {
                            T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                        }
                    }
                } else {
                    L.e("MessageNotify buf == null");
                    // An empty or null body is logged and still reported as a failure, so the user
                    // is not left without feedback after the spinner hides.
                    if (curSetEnable == 1) {
                        T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                    } else {
                        T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                    }
                }
            } else if (fd == getChannelsAlertPlanStatusfd) {
                // Reply to the status query. Entry i of "statelist" sets the arm status of
                // channels[i], matching the order in which chn_list was built, and updateList
                // redraws the rows without replacing the list.
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            if (content != null && !"".equals(content)) {
                                JSONArray jsonArray = content.getJSONArray("statelist");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    channels.get(i).setAlertPlanStatus(jsonArray.getInt(i));
                                }
                                mfrmAlertPlanChannelView.updateList(channels);
                            }
                        } else {
                            // A non-zero ret shows the status-query failure text with the SDK's
                            // last error code in brackets.
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.get_channel_alert) + "(" + errorCode + ")");
                        }
                    } else {
                        T.showShort(getApplicationContext(), R.string.get_channel_alert);
                    }
                } else {
                    L.e("MessageNotify buf == null");
                    T.showShort(getApplicationContext(), R.string.get_channel_alert);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选开启语音上传的通道
     */
    private List<Channel> setChannelInfoByHost() {
        // Collects, in host order, the host's channels whose voice-upload flag is 1. The list is
        // new, but it holds the same Channel objects, so later changes made through it also change
        // the host's channels.
        List<Channel> list = null;
        if (host != null || host.getChannels().size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < host.getChannels().size(); i++) {
                if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                    list.add(host.getChannels().get(i));
                }
            }
        }
        return list;
    }

    /**
     * Closes this screen; any pending tasks are stopped in onDestroy.
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Opens the next screen for the clicked row, passing the host, the whole current list and the
     * row index. In flow 0 the select screen is started for a result so the chosen status can come
     * back; in flow 1 the speech list opens with no result expected. Any other flag does nothing.
     */
    @Override
    public void onClickChannel(Channel channel, int item) {
        if (fromFlag != -1) {
            if (fromFlag == 0) {
                Intent intent = new Intent(MfrmAlertPlanChannelController.this, MfrmAlertPlanSelectController.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("host", host);
                // The list is passed as Serializable, so the next screen reads it under
                // "channels"; item has to index this same list, because onActivityResult applies
                // the returned "position" to it.
                bundle.putSerializable("channels", (Serializable) channels);
                bundle.putInt("channelPosition", item);
                intent.putExtras(bundle);
                startActivityForResult(intent, SET_CHANNEL_ALERT_PLAN);
            } else if (fromFlag == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("host", host);
                bundle.putSerializable("channels", (Serializable) channels);
                bundle.putInt("channelPosition", item);
                intent.putExtras(bundle);
                intent.setClass(MfrmAlertPlanChannelController.this, MfrmSpeechListController.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Only a RESULT_OK reply to SET_CHANNEL_ALERT_PLAN is applied: "position" picks the row,
     * "status" gives its new arm status, and the list is redrawn. Missing keys read as 0 through
     * Bundle.getInt, so a bundle without them sets row 0 to status 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_CHANNEL_ALERT_PLAN && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int position = bundle.getInt("position");
                int status = bundle.getInt("status");
                channels.get(position).setAlertPlanStatus(status);
                mfrmAlertPlanChannelView.updateList(channels);
            }
        }
    }

    /**
     * Sends one arm request (defenseOrRemove 1) or disarm request (0). When checked is true every
     * channel in the list is sent; otherwise only rows whose isSelect is true are sent. The mode
     * and the enable value are saved in fields so MessageNotify can apply the same choice when the
     * reply arrives.
     */
    @Override
    public void onClickAKeyToDefense(boolean checked, int defenseOrRemove) {
        // Analytics events are sent only for the values 0 and 1; any other value still goes on to
        // send the request.
        if (defenseOrRemove == 1) {
            MobclickAgent.onEvent(MfrmAlertPlanChannelController.this, "android_remote_alartplan_protect", ViewMap.view(MfrmAlertPlanChannelController.class));
        } else if (defenseOrRemove == 0) {
            MobclickAgent.onEvent(MfrmAlertPlanChannelController.this, "android_remote_alartplan_removal", ViewMap.view(MfrmAlertPlanChannelController.class));
        }
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // Same logon-handle lookup as the status query: -1 gives the cannot-set toast and nothing
        // is sent.
        int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            if (channels == null || channels.size() < 1) {
                return;
            }
            mfrmAlertPlanChannelView.rsCircleProgressBarView.showProgressBar();
            // An arm/disarm request still pending is stopped and cleared, so only the reply to the
            // request sent below can match setChannelsAlertPlanEnablefd.
            if (setChannelsAlertPlanEnablefd != -1) {
                BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
                setChannelsAlertPlanEnablefd = -1;
            }
            // These are stored before sending, because the reply branch reads them to decide which
            // rows to update and which texts to show.
            curSetEnable = defenseOrRemove;
            isAKeySelect = checked;
            ChannelProtectEnable channelProtectEnable = new ChannelProtectEnable();
            channelProtectEnable.setAlertType(1);
            channelProtectEnable.setEnable(defenseOrRemove);
            if (checked) {
                // In this request channel numbers go out as getiNum() unchanged, so rows with iNum
                // 0, 1 and 2 are sent as 0, 1 and 2, and count equals the list size.
                int[] chn = new int[channels.size()];
                for (int i = 0; i < channels.size(); i++) {
                    chn[i] = channels.get(i).getiNum();
                }
                channelProtectEnable.setChn(chn);
                channelProtectEnable.setCount(channels.size());
            } else {
                // Selected numbers are gathered in a list first, since the array size is known
                // only after filtering. With rows 0 and 2 of three selected, chn holds their two
                // iNum values and count is 2. With none selected, an empty array and a count of 0
                // are still sent.
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).isSelect()) {
                        list.add(channels.get(i).getiNum());
                    }
                }
                int[] chn = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    chn[i] = list.get(i);
                }
                channelProtectEnable.setChn(chn);
                channelProtectEnable.setCount(list.size());
            }
            // As in the status query, -1 means the request could not be created, and a non-zero
            // startTask return means it did not start. Each case hides the progress bar and shows
            // the arm or disarm failure text that matches defenseOrRemove.
            setChannelsAlertPlanEnablefd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 62, channelProtectEnable, messageCallBack);
            if (setChannelsAlertPlanEnablefd == -1) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (defenseOrRemove == 1) {
                    T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                } else {
                    T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                }
                return;
            }
            long iflag = BusinessController.getInstance().startTask(setChannelsAlertPlanEnablefd);
            if (iflag != 0) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (defenseOrRemove == 1) {
                    T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                } else {
                    T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                }
            }
        }
    }

    /**
     * Stops every task whose handle is still set and resets it to -1, so a callback arriving after
     * this screen is destroyed matches no branch in MessageNotify.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        if (setChannelsAlertPlanEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
            setChannelsAlertPlanEnablefd = -1;
        }
        if (getChannelsAlertPlanStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
            getChannelsAlertPlanStatusfd = -1;
        }

    }


}
