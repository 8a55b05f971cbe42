package com.mobile.device.video.mvp.prenster;

import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private Host currentHost;
    private List<Host> hosts;
    private VideoPlayContract.Views videoPlayView;
    private Handler handler;
    private Timer timer;
    private Timer initHostTimer;
    /** 获取Host的次数，超过100次（每500毫秒一次）没有获取到，就退出*/
    private int getPriviewHostCount;
    private Host priviewHost;
    /** 1. 从快捷按钮跳进来， -1. 初始进来， 3.点击视频图标*/
    private int FROM_WHERE_SWITCH;
    private Map<Integer, PlayStatus> playStatusMap;
    private boolean isConnectAll;
    private boolean isPlay;
    private long lastBufFullTipTime;
    /** 单屏主子模式*/
    private int oneScreenStreamType;
    private int decoderType;
    /** 窗口数量*/
    private int viewCount;

    private void initDefaultHostChannelTimer() {
        if (currentHost != null && !isHasThisHost(currentHost.getStrId())) {
            currentHost = null;
            videoPlayView.clearHostInfo();
        } else if (currentHost != null){
            currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        initHostTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Value 1 waits for priviewHost to finish logging in. Values -1 and 3 wait for
                // currentHost or for any online host. Any other value leaves the timer ticking
                // without doing anything.
                if (FROM_WHERE_SWITCH == 1) {
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        boolean isLogon = LogonController.getInstance().getLogonStatus(priviewHost.getStrId());
                        if (isLogon) {
                            priviewHost = LogonController.getInstance().getHostById(priviewHost.getStrId());
                            if (priviewHost != null && priviewHost.getChannels().size() > 0) {
                                // The host counts as ready only once its first channel's
                                // getRmtRealplayAuth is no longer -1. Until then the tick falls
                                // through to the error checks below.
                                if (priviewHost.getChannels().get(0).getRmtRealplayAuth() != -1) {
                                    if (initHostTimer != null) {
                                        initHostTimer.cancel();
                                        initHostTimer = null;
                                    }
                                    Message msg = new Message();
                                    msg.what = 5;
                                    handler.sendMessage(msg);
                                    getPriviewHostCount = 0;
                                    // Resetting to -1 makes any later tick that was already queued
                                    // take the default-host branch instead of polling priviewHost
                                    // again.
                                    FROM_WHERE_SWITCH = -1;
                                    return;
                                }
                            }
                        }
                        // The arg1 values 47, 48 and 61 tell the handler whether the wait ended on
                        // a password error, a device lock error or an online state of 3. A message
                        // 5 without arg1 means success or timeout.
                        if (priviewHost != null && LogonController.getInstance().getPwdErrorType(priviewHost.getStrId())) {
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = 5;
                            msg.arg1 = 47;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                        } else if (priviewHost != null && LogonController.getInstance().getDeviceLockErrorType(priviewHost.getStrId())){
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = 5;
                            msg.arg1 = 48;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                        } else if (priviewHost != null){
                            LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(priviewHost.getStrId());
                            if (logonStatus != null && logonStatus.getHost() != null){
                                if (logonStatus.getHost().getIsOnline() == 3){
                                    if (initHostTimer != null) {
                                        initHostTimer.cancel();
                                        initHostTimer = null;
                                    }
                                    priviewHost = null;
                                    Message msg = new Message();
                                    msg.what = 5;
                                    msg.arg1 = 61;
                                    handler.sendMessage(msg);
                                    getPriviewHostCount = 0;
                                    FROM_WHERE_SWITCH = -1;
                                }
                            }
                        }
                    } else if (getPriviewHostCount >= 100) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        priviewHost = null;
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                        getPriviewHostCount = 0;
                        FROM_WHERE_SWITCH = -1;
                    }
                } else if (FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH == 3) {
                    if (currentHost != null) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        /** 中间操作栏的Host刷新 必须设置VideoPlayView的CurrentHost*/
                        videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
                                videoPlayView.refreshMiddleHost(currentHost);
                            }
                        });
                        initChannelStatusTimer();
                    } else {
                        if (getPriviewHostCount < 100) {
                            getPriviewHostCount++;
                            // This returns without cancelling, and the counter has already gone
                            // up. An empty host list therefore still reaches the 100-tick failure,
                            // which sends message 8.
                            if (null == hosts || hosts.size() <= 0) return;
                            Host temphost = null;
                            for (Host host : hosts) {
                                // Only the first host whose getIsOnline is 1 is considered. Its
                                // channel list must also be non-empty before message 3 is sent.
                                if (host.getIsOnline() == 1) {
                                    temphost = host;
                                    break;
                                }
                            }
                            if (temphost != null && temphost.getChannels().size() > 0) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                L.i("HANDLE_INIT_DEFAULT_HOST_CHANNEL start");
                                Message msg = new Message();
                                msg.what = 3;
                                handler.sendMessage(msg);
                                // FROM_WHERE_SWITCH is not changed here, unlike in the priviewHost
                                // branch.
                                getPriviewHostCount = 0;
                            }
                        } else if (getPriviewHostCount >= 100){
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            getPriviewHostCount = 0;
                            /** 初始化 主机通道失败 接口*/
                            Message msg = new Message();
                            msg.what = 8;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        };
        // Polls every 500 ms, so the 100-tick limit in getPriviewHostCount gives up after about 50
        // seconds. Every branch that ends the wait cancels this timer and zeroes the counter.
        initHostTimer.schedule(timerTask, 0, 500);
    }

    /**
     * 定时获取当前主机的通道状态
     */
    private void initChannelStatusTimer() {
        // A cancelled Timer cannot be scheduled again. A fresh one is made each time, and
        // cancelling the old one keeps only one status poll running.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (currentHost != null) {
                    int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                    // While the host has no login handle (fd -1), each tick is skipped, but
                    // polling goes on.
                    if (logonFd == -1) {
                        L.e("logonFd == -1");
                        return;
                    }
                    ChannelStatus channelStatus = new ChannelStatus();
                    int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 30, channelStatus);
                    if (ret == 0) {
                        // currentHost may be cleared on another thread during the SDK call, so it
                        // is checked again before use.
                        if (currentHost == null) return;
                        // IP cameras and smart cameras never post a status update, even when the
                        // query succeeds.
                        if (currentHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                                || currentHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = channelStatus;
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        // Queries channel status right away and then every 20 seconds until the timer is
        // cancelled.
        timer.schedule(timerTask,0,20 * 1000);
    }

    private void initDisConnectAndReconnectImg() {
        videoPlayView.setDisConnectAndReconnectImg(false);
    }

    private void initViewLandOrPort() {
        // Values 4 and 22 of FROM_WHERE_SWITCH keep the current orientation.
        if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22){
            if (ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity()) < ScreenUtils.getStatusHeight(videoPlayView.getSelfActivity())) {
                videoPlayView.freshToLand();
            } else {
                videoPlayView.freshToPort();
            }
        }
    }

    private void initlastBufFullTime() {
        lastBufFullTipTime = System.currentTimeMillis();
    }

    private String getString(int resourseId) {
        // Returns an empty string when the view has no activity, so callers never receive null.
        return videoPlayView.getSelfActivity() == null ? "" : videoPlayView.getSelfActivity().getResources().getString(resourseId);
    }

    @Override
    public void showMiddleMenuHostList() {
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.middleMenuNoHost();
            return;
        }
        videoPlayView.showMiddleMenuHostList(hosts);
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_had_offline));
        } else {
            // Single-screen layout uses the chosen main/sub stream type. Several windows always
            // use stream type 1.
            if (videoPlayView.getScreenCount() == 1) {
                onClickStartPlay(videoPlayView.getCurSelectScreenNum(),host,channel, videoPlayView.getCurSurfaceView(), oneScreenStreamType, decoderType);
            } else {
                onClickStartPlay(videoPlayView.getCurSelectScreenNum(),host,channel, videoPlayView.getCurSurfaceView(), 1, decoderType);
            }
        }
    }

    @Override
    public void onClickHostItem(Host host,boolean isLongPress) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        // A manual host choice stops the automatic default-host search so that search cannot
        // override it.
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }

        if (host.isShare()) {
            getShareChannels(host.getStrId());
        }
        if (this.currentHost != null && !TextUtils.isEmpty(this.currentHost.getStrId()) && !this.currentHost.getStrId().equals(host.getStrId())){
            videoPlayView.hideCutButton();
        }
        this.currentHost = LogonController.getInstance().getHostById(host.getStrId());
        if (this.currentHost == null) {
            videoPlayView.clearHostInfo();
            videoPlayView.setBottomButtonUnable();
            videoPlayView.setDisConnectAndReconnectImg(false);
        } else {
            refreshCurHostChannelState();
            // A long press, or a host with anything other than exactly one channel, only refreshes
            // channel status. A short press on a single-channel host starts playing channel 0.
            if (isLongPress || currentHost.getChannels().size() != 1){
                if (this.currentHost.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                        && this.currentHost.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                    initChannelStatusTimer();
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                List<Channel> channels = currentHost.getChannels();
                if (channels == null || channels.size() < 1) return;
                int ste = 1;
                // Stream type comes from whatever is already on the current window. Otherwise it
                // is oneScreenStreamType in single-screen layout, or 1 with several windows.
                PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (value == null) {
                    if (videoPlayView.getScreenCount() == 1) {
                        ste = oneScreenStreamType;
                    } else {
                        ste = 1;
                    }
                } else {
                    ste = value.getStreamType();
                }
                boolean isHave = false;
                // Only the first entry found for this host is checked. An idle entry (fd -1 and
                // not playing) is torn down and played again. A live one blocks a second play of
                // the same host.
                for (Integer key : playStatusMap.keySet()) {
                    PlayStatus playStatus = playStatusMap.get(key);
                    // Every entry in playStatusMap is expected to hold a host.
                    if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                        if (playStatus.getPlayFd() == -1 && !playStatus.isPlay()) {
                            onMoveUpDestroy(playStatus.getIndex(), false, true);
                            isHave = false;
                        } else {
                            isHave = true;
                        }
                        break;
                    }
                }
                // Value 3 shows the host without starting playback.
                if (FROM_WHERE_SWITCH != 3) {
                    if (playStatusMap.size() > 0 && isHave) {
                        return;
                    }
                    onClickStartPlay(videoPlayView.getCurScreenIndex(),currentHost,currentHost.getChannels().get(0),videoPlayView.getCurSurfaceView(),ste, decoderType);
                    refreshCurHostChannelState();
                }
            }
        }
    }

    @Override
    public void onClickSameHost() {
        if (currentHost != null) {
            videoPlayView.updateChannelStatus(currentHost.getChannels());
        }
    }

    @Override
    public void onClickRemotePlay() {
        Fragment remoteFragment = MfrmRemotePlayController.getInstance();
        setRemotePlaySupportRecode();
        videoPlayView.switchRemotePlay(remoteFragment);
    }

    private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
        Map<Integer, PlayStatus> lastPlayStatusMap = new HashMap<>();
        try {
            String palyStatusInfoStr = SavePlayStatusUtils.getLastPlayStatusInfo(videoPlayView.getSelfActivity());
            // A null or empty saved string gives an empty map. The caller then shows the no-video
            // toast.
            if (palyStatusInfoStr == null || "".equals(palyStatusInfoStr)) return lastPlayStatusMap;
            JSONObject jsonObject = new JSONObject(palyStatusInfoStr);
            // This overwrites the viewCount field as a side effect. Callers that reconnect from
            // saved state depend on it.
            viewCount = jsonObject.getInt("viewCount");
            JSONArray jsonArray = jsonObject.getJSONArray("play_status_info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String hostStrId = object.getString("host_strId");
                String channelStrId = object.getString("channel_strId");
                int streamType = object.getInt("stream_type");
                int index = object.getInt("index");
                // Entries for hosts that are no longer in the list are dropped. If the saved
                // channel id is not found, the channel is left unset.
                if (isHasThisHost(hostStrId)) {
                    PlayStatus playStatus = new PlayStatus();
                    Host host = LogonController.getInstance().getHostById(hostStrId);
                    playStatus.setHost(host);
                    List<Channel> channels = host.getChannels();
                    for (Channel channel : channels) {
                        if (channelStrId.equals(channel.getStrId())) {
                            playStatus.setChannel(channel);
                        }
                    }
                    playStatus.setStreamType(streamType);
                    playStatus.setIndex(index);
                    lastPlayStatusMap.put(index, playStatus);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lastPlayStatusMap;
    }

    /**
     * 重连所有视频
     */
    @Override
    public void onClickReConnectAll() {
        isConnectAll = true;
        // Source order: while playing, the controller's current map is used. Otherwise that map is
        // used if it has entries, and the saved last session is used if it does not.
        Map<Integer, PlayStatus> tempPlayStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();
        if (isPlay) {
            int viewCount = BusinessControllerEx.getInstance().getViewCount();
            reConnectAllVideo(tempPlayStatusMap,viewCount);
        } else {
            if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
                int viewCount = BusinessControllerEx.getInstance().getViewCount();
                reConnectAllVideo(tempPlayStatusMap,viewCount);
            } else {
                // getLastPlayStatusInfo must run first, because it sets the viewCount field that
                // is passed on the next line.
                Map<Integer, PlayStatus> lastPlayStatusMap = getLastPlayStatusInfo();
                reConnectAllVideo(lastPlayStatusMap,viewCount);
            }
        }
    }

    /**
     * 断线重连所有窗口的视频
     */
    private void reConnectAllVideo(Map<Integer, PlayStatus> tempPlayStatusMap,int viewCount) {
        // With a view count other than 1, the multi-window page is shown before reconnecting.
        if (viewCount != 1) {
            videoPlayView.showPage(false,"");
        }
        if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
            // All 16 windows are torn down before the map is cloned. Later steps therefore work on
            // the cloned entries only.
            for (int i = 0; i < 16; i++) {
                onMoveUpDestroy(i, false, true);
            }
            playStatusMap = clonePlayStatusMap(tempPlayStatusMap);
            if (playStatusMap == null || playStatusMap.size() <= 0) {
                videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
                isConnectAll = false;
                return;
            }
            List<Channel> channelsOnline = new ArrayList<>();
            List<Channel> channelsUnOnline = new ArrayList<>();
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus playStatus = playStatusMap.get(key);
                if (playStatus == null) continue;
                playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));
                Channel channel = playStatus.getChannel();
                if (isHasThisHost(playStatus.getHost().getStrId())) {
                    // Only windows that had a play handle count as online. Their status is reset
                    // to fd -1 and not playing so the reconnect starts from a clean state.
                    if(playStatus.getPlayFd() != -1){
                        // Each channel carries its window index, so it can be matched back to its
                        // window.
                        channel.setIndex(playStatus.getIndex());
                        channel.setSelect(true);
                        channelsOnline.add(channel);
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                    }
                }
            }
            if (channelsOnline.size() != 0) {
                boolean flag = reconnectAllDevice(channelsOnline,viewCount);
                videoPlayView.setDisConnectAndReconnectImg(flag);
                isConnectAll = false;
            } else {
                // If no window had a handle, every saved channel in windows 0 to 15 is reconnected
                // instead.
                boolean isHaveChannels = false;
                for (int i = 0; i < 16; i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null) continue;
                    Channel channel = playStatus.getChannel();
                    if (channel != null) {
                        channel.setIndex(playStatus.getIndex());
                        channel.setSelect(true);
                        channelsUnOnline.add(channel);
                        isHaveChannels = true;
                    }
                }
                if (isHaveChannels) {
                    boolean flag = reconnectAllDevice(channelsUnOnline,viewCount);
                    videoPlayView.setDisConnectAndReconnectImg(flag);
                    isConnectAll = false;
                }
            }
        } else {
            videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
            isConnectAll = false;
        }
    }

}
