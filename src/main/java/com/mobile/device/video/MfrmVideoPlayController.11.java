package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.L;
import com.mobile.common.util.ResolutionChangeUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 漂浮播放--控制层
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

    /**
     * The floating player view; the calls below read its screen count, current and selected
     * screen, and update its buttons and overlays.
     */
    private MfrmVideoPlay videoPlayView;

    private Timer timer;
    private Host currentHost;

    private int videoResoRatios[];
    private int videoFrameRates[];
    private int videoCodeRates[];

    //当前播放状态 key:屏幕位置
    private Map<Integer, PlayStatus> playStatusMap;
    private int FROM_WHERE_SWITCH;
    private Handler handler;
    private Timer initHostTimer;
    private int oneScreenStreamType;
    private int decoderType;

    /**
     * 自定义分辨率 帧率 码率结束
     */
    @Override
    public void onCustomStreamFinish(int screenIndex, int resoRatioWVIndex, int frameRateWVIndex, int codeRateWVIndex) {
        PlayStatus playStatus = playStatusMap.get(screenIndex);
        Host host = playStatus.getHost();
        // Only an admin host may change stream quality; others get a toast and no SDK call is
        // made.
        if (!host.isAdmin()) { // 是管理员则可以设置
            T.showShort(context, R.string.no_authority);
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        Channel channel = playStatus.getChannel();
        // Stream type 1 offers a shorter resolution list than stream type 0. Any other stream type
        // leaves the array from the previous call in place.
        if (playStatus.getStreamType() == 1) {
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                //小宝 智能看镜头有640*360 宽高比：1.777778 360/640=0.5625
                int resolution = ResolutionChangeUtil.resolutionChange(640, 360);

                videoResoRatios = new int[]{
                        2, resolution, 3,
                        4
                };
            } else {
                videoResoRatios = new int[]{
                        2, 3,
                        4
                };
            }

        } else if (playStatus.getStreamType() == 0) {
            videoResoRatios = new int[]{
                    4, 9, 10,
                    12
            };
        }
        // The wheel indexes are used directly as array positions, so each must lie within its
        // array. The SDK receives the channel number plus one, and the chosen frame rate is passed
        // in two argument slots.
        if (BusinessController.getInstance().setVideoQualityEx(logonFd, 
               channel.getiNum() + 1, playStatus.getStreamType(), 0,
               videoResoRatios[resoRatioWVIndex], videoFrameRates[frameRateWVIndex],
               videoCodeRates[codeRateWVIndex], videoFrameRates[frameRateWVIndex]) == -1) { // 失败
            // A -1 result is only logged. The user gets no feedback.
            L.d("setVideoQuality ERROR");
        }
    }

    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        // Positions from 0 to 16 inclusive are accepted. Anything else is logged and ignored.
        if (srcIndex < 0 || srcIndex > 16
                || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        // Both entries are removed before either is put back, so one status never ends up under
        // two keys. If only one side has a status, it moves to the other position. If neither
        // does, nothing changes.
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }
        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }
        if (srcPlayStatus != null) {
            // The status keeps its own index equal to its map key, because later code looks
            // screens up through getIndex().
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }
        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }

    @Override
    public void onClickHostItem(Host host,  boolean isLongPress) {

        if (host == null) {
            L.e("host == null");
            return;
        }

        //如果点击了hostlist 就取消掉Timer
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }

        // 如果host是分享的 就请求分享的channel
        if (host.isShare()) {
            L.e("tyd----55555");
            getShareChannels(host.getStrId());
        }


        // The cut button is hidden only when the chosen host differs from the previous one.
        if (currentHost != null && !TextUtils.isEmpty(currentHost.getStrId())){
            if (!currentHost.getStrId().equals(host.getStrId())){
                videoPlayView.hideCutButton();
            }
        }

        // The host is looked up again by id through LogonController. A null result disables every
        // control on the view.
        currentHost = LogonController.getInstance().getHostById(host.getStrId());

        /**
         * 这地方不用管它是否连接上 直接刷新设备的Channel状态
         */

        if (currentHost == null) {
            videoPlayView.clearHostInfo();
            videoPlayView.setCatchPictureStatus(0);
            videoPlayView.setRecordClickalbe(0);
            videoPlayView.setTalkStatus(0);
            videoPlayView.setSoundClickAble(0);
            videoPlayView.setPTZStatus(0);
            videoPlayView.setColorStatus(0);
            videoPlayView.setAlertStatus(0);
            videoPlayView.setRemoteSettingStatus(0);
            videoPlayView.setDisConnectAndReconnectImg(false);
        } else {
            // 设置通道图片状态
            refreshCurHostChannelState();

            // 非长按列表并且设备只有一个通道，自动播放
            if (!isLongPress && currentHost.getChannels().size() == 1) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                List<Channel> channels = currentHost.getChannels();
                if (channels == null || channels.size() < 1) {
                    return;
                }

                // A screen that already has a status keeps its stream type. On an empty screen,
                // single-screen view uses oneScreenStreamType and multi-screen view uses stream 1.
                PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
                int ste;
                if (value == null) {
                    if (videoPlayView.getScreenCount() == 1) {
                        ste = oneScreenStreamType;
                    } else {
                        ste = 1;
                    }
                } else {
                    ste = value.getStreamType();
                }

                // Hosts are compared by id. Playback starts only if no screen is playing this host
                // yet.
                boolean isHave = false;
                for (Integer key : playStatusMap.keySet()) {
                    PlayStatus playStatus = playStatusMap.get(key);
                    if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                        isHave = true;
                        break;
                    }
                }
                // Value 3 of FROM_WHERE_SWITCH is screenshot browsing, where auto-play is skipped.
                if (FROM_WHERE_SWITCH != 3 // 非截图浏览
                        && (playStatusMap.size() <= 0 || !isHave)) {
                    onClickStartPlay(videoPlayView.getCurScreenIndex(), currentHost, currentHost.getChannels().get(0), videoPlayView.getCurSurfaceView(), ste, decoderType);
                    // 刷新ui
                    refreshCurHostChannelState();
                }
            } else if (currentHost.getChannels().size() == 1) {
                // On a long press of a single-channel host, status polling stops and nothing
                // starts.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                // 定时获取设备的通道状态
                initChannelStatusTimer();
            }
        }
    }


    private void getShareChannels(String strId) {
        LogonController.getInstance().getShareChannels(strId);
    }

    /**
     * 创建Timer 定时获取设备的配置
     */
    private void initChannelStatusTimer() {

        // A cancelled Timer cannot take new tasks, so a fresh one is always created. This also
        // keeps only one polling task alive at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            int ret = 0;

            @SuppressWarnings("static-access")
            @Override
            public void run() {
                // This runs on the timer thread while currentHost can be replaced by the UI, so it
                // is checked again before use.
                if (currentHost != null) {
                    int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                    // Without a logon handle this tick does nothing. The timer keeps running and
                    // tries again on the next tick.
                    if (logonFd == -1) {
                        L.e("logonFd == -1");
                        return;
                    }
                    ChannelStatus channelStatus = new ChannelStatus();
                    ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 30, channelStatus);
                    // The status is only handed on for devices that are neither IpCamera nor
                    // SmartCamera. It goes to the handler's thread as message 1.
                    if (ret == 0 && currentHost != null && currentHost.getiDevTypeId() != DevType.IpCamera.getValue()
                            && currentHost.getiDevTypeId() != DevType.SmartCamera.getValue()) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = channelStatus;
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        // The first run is immediate, then it repeats every 20 000 ms (20 s).
        timer.schedule(timerTask, 0, 1000 * 20);
    }

    public void setChannelStatus(ChannelStatus channelStatus) {
        if (channelStatus == null) {
            L.e("channelStatus == null");
            return;
        }
        for (int i = 0; i < currentHost.getChannels().size(); i++) {
            Channel channel = currentHost.getChannels().get(i);
            // The state array is indexed by each channel's iNum, so it must have an entry for the
            // highest channel number.
            channel.setStatus(channelStatus.getChnState()[channel.getiNum()]);
        }
        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    /**
     * 设备断开
     */
    public void stopVideoPlay(Host host) {
        if (host == null
                || videoPlayView == null) {
            return;
        }
        int curScreentNum = videoPlayView.getScreenCount();
        for (int i = 0; i < curScreentNum; i++) {
            PlayStatus value = playStatusMap.get(i);
            if (value == null) {
                continue;
            }
            if (value.getHost().getStrId().equals(host.getStrId())) {
                // Button states are reset only when the disconnected screen is the one currently
                // selected.
                if (value.getIndex() == videoPlayView.getCurSelectScreenNum()) {
                    resetViewBtnStatus(value.getIndex());
                    resetSmartCameraAlarmBtns(value.getIndex()); //恢复智能看告警按钮
                }
                // Only screens with a live play handle (not -1) are stopped and reset.
                if (value.getPlayFd() != -1) {
                    int ret = sdkRealplayStop(value.getPlayFd(), false);

                    // When FROM_WHERE_SWITCH is 22, the offline overlay and replay button are not
                    // shown.
                    if (FROM_WHERE_SWITCH != 22) {
                        videoPlayView.setPlayStatus(value.getIndex(), 4, getResources().getString(R.string.device_videoplay_player_unline));
                        videoPlayView.setReplayStatus(true, value.getIndex());
                    }

                    videoPlayView.setPlayChannelText(value.getIndex(), "");
                    videoPlayView.showFlow(value.getIndex(), "");
                    videoPlayView.setDisConnectAndReconnectImg(true);
                    videoPlayView.setCatchPictureStatus(0);
                    videoPlayView.setRecordClickalbe(0);
                    //声音按钮状态设置为不可用重置按钮
                    videoPlayView.setSoundClickAble(0);
                    videoPlayView.setPTZStatus(0);
                    videoPlayView.setColorStatus(0);
                    videoPlayView.setTalkStatus(0);
                    videoPlayView.setAlarmOutputStatus(0);
                    videoPlayView.setAlertStatus(0);
                    videoPlayView.setRemoteSettingStatus(0);
                    videoPlayView.setDefinitionImg(oneScreenStreamType, value, true);
                    videoPlayView.videoPlayDefinitionClickable(true);
                    videoPlayView.setChannelViewState(value.getHost(), value.getChannel(), false);
                    // A failed stop is only logged. The handle is cleared to -1 either way, so the
                    // screen counts as stopped.
                    if (ret != 0) {
                        L.e("sdkRealplayStop failed");
                    }
                    value.setPlayFd(-1);
                    value.setPlay(false);
                }
            }
        }
    }


    private void updataPlayStatusChannelName() {
        if (playStatusMap == null || playStatusMap.size() == 0) {
            return;
        }
        for (PlayStatus playStatus : playStatusMap.values()) {
            if (playStatus != null && playStatus.getHost() != null) {
                Host logonHost = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
                // Captions are copied from the logon registry onto the stored host and channel, so
                // that renames appear in the playing screens. Channels are matched by id.
                playStatus.getHost().setStrCaption(logonHost.getStrCaption());
                if (playStatus.getChannel() != null && logonHost.getChannels() != null) {
                    List<Channel> channelList = logonHost.getChannels();
                    for (int j = 0; j < channelList.size(); j++) {
                        Channel logonChannel = channelList.get(j);
                        if (logonChannel.getStrId().equals(playStatus.getChannel().getStrId())) {
                            playStatus.getChannel().setStrCaption(logonChannel.getStrCaption());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查数组中正在播放的在线设备是否都在线，不在线就停止播放
     */
    private void stopVideoPlayByChannelStatus(ChannelStatus channelStatus) {
        int curScreentNum = videoPlayView.getScreenNum();
        for (int i = 0; i < curScreentNum; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null
                    || playStatus.getHost() == null
                    || currentHost == null
                    || !playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                continue;
            } else {
                Channel channel = playStatus.getChannel();
                // Any channel state other than 1 is treated as offline, and that screen is
                // stopped.
                if (channelStatus.getChnState()[channel.getiNum()] != 1) { // 设备不在线
                    // 停止播放
                    onMoveUpDestroy(playStatus.getIndex(), false, false);
                    videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getResources().getString(R.string.device_videoplay_player_unline));
                }
            }
        }
    }

    /**
     * 发送智能看切换的警报声
     */
    private void sendSmartCameraAlarmSound(int screenIndex) {
        PlayStatus playStatus = playStatusMap.get(screenIndex);
        if (playStatus == null
                || playStatus.getHost() == null) {
            return;
        }
        int logonHostfd = LogonController.getInstance().getLogonFdByConnType(playStatus.getHost().getStrId(), playStatus.getHost().getiConnType());
        if (logonHostfd == -1) {
            return;
        }
        long smartPlaySpeechfd = playStatus.getSmartPlaySpeechfd();
        // Any earlier speech task for this screen is stopped first, so only one alarm sound plays
        // at a time.
        if (smartPlaySpeechfd != -1) {
            BusinessController.getInstance().stopTaskEx(smartPlaySpeechfd);
            smartPlaySpeechfd = -1;
            playStatus.setSmartPlaySpeechfd(smartPlaySpeechfd);
        }
        smartPlaySpeechfd = BusinessController.getInstance().sdkPlayAudioRecording(logonHostfd, "警报", messageCallBack);
        if (smartPlaySpeechfd != -1) {
            if (BusinessController.getInstance().startTask(smartPlaySpeechfd) != 0) {
            }
        }
    }

    @Override
    public void onHorClickRemotePlay() {
        onClickRemotePlay();
    }

    @Override
    public void onDoubleClickScreenView(int screenNum, int curIndexNum, boolean isFirstFrame) {
        // 是否显示翻页的按钮
        int beforeViewCount = videoPlayView.getBeforeSreenNum();
        // The page indicator appears only when going from several screens to one. For example,
        // curIndexNum 2 after a 4-screen view shows "3/4".
        if (beforeViewCount == 1 || screenNum != 1) {
            videoPlayView.showPage(false, "");
        } else {
            videoPlayView.showPage(true, (curIndexNum + 1) + "/" + (beforeViewCount));
        }
        // 判断是否显示截切按钮
        checkIsShowCutBtn(currentHost);

        if (screenNum == 1) {
            // 设置分屏通道的图片状态
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                // 小宝分屏正在播放警报声声音图标状态改变
                if (playStatus != null && playStatus.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), screenNum);
                }
                if (i != curIndexNum) {
                    if (playStatus != null) { // 停止播放
                        resetViewBtnStatus(i);
                        resetSmartCameraAlarmBtns(i);
                        videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                        sdkRealplayStop(playStatus.getPlayFd(), isFirstFrame);
                        if (isFirstFrame) { //显示最后一帧
                            videoPlayView.setLastFarmeStatus(i);
                        }
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                    }
                    continue;
                }
            }
            PlayStatus value = playStatusMap.get(curIndexNum);
            if (value != null) {
                if (value.getPlayFd() != -1) {// 不为-1时才设置录像图像
                    // 判断码流

                    if (oneScreenStreamType != value.getStreamType()) {
                        resetViewBtnStatus(curIndexNum);
                        resetSmartCameraAlarmBtns(curIndexNum);
                        videoPlayView.setChannelViewState(value.getHost(), value.getChannel(), false);
                        sdkRealplayStop(value.getPlayFd(), true);
                        //显示最后一帧
                        videoPlayView.setLastFarmeStatus(value.getIndex());
                        value.setPlayFd(-1);
                        value.setPlay(false);
                        // 启动播放
                        startPlay(value.getIndex(), value.getHost(), value.getChannel(), value.getSurface(), oneScreenStreamType, decoderType);
                    } else {
                        if (!value.isPlay()) {
                            // 不是播放状态置灰答录像图标
                            videoPlayView.setRecordClickalbe(0);
                            videoPlayView.setTalkStatus(0);
                        } else {
                            if (value.isRecordStatus()) {
                                videoPlayView.setRecordState(true, curIndexNum);
                            }
                        }
                    }
                }
                videoPlayView.videoPlayDefinitionClickable(true);
            } else { //无视频时置灰图标
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setTalkStatus(0);
                videoPlayView.setAlertStatus(0);
            }
            videoPlayView.setDefinitionImg(oneScreenStreamType, value, false);
        } else { // 进入多屏播放
            PlayStatus value;
            for (int i = 0; i < screenNum; i++) {
                value = playStatusMap.get(i);
                if (value != null) {
                    if (value.getPlayFd() != -1) {
                        if (value.isOpenSmartCameraAlarmSound() && i == videoPlayView.getCurSelectScreenNum()) {
                            videoPlayView.showSmartCameraAlarmView(value.getIndex(), screenNum);
                        }
                        // In multi-screen view, screens already playing a stream other than 0 keep
                        // playing untouched. Type 0 screens are stopped and restarted on stream 1,
                        // as are screens with no handle.
                        if (value.getStreamType() != 0) {
                            continue;
                        }
                        resetViewBtnStatus(i);
                        resetSmartCameraAlarmBtns(i);
                        videoPlayView.setChannelViewState(value.getHost(), value.getChannel(), false);
                        // The surface is cleared only for decoder type 0.
                        if (decoderType == 0) {
                            //清空surface
                            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(value.getIndex());
                            BusinessController.getInstance().sdkClearSurface(surfaceView);
                        }
                        //停止播放
                        sdkRealplayStop(value.getPlayFd(), true);
                        value.setPlayFd(-1);
                        value.setPlay(false);
                    }
                    if (decoderType == 0) {
                        //清空surface
                        SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(value.getIndex());
                        BusinessController.getInstance().sdkClearSurface(surfaceView);
                    }
                    // 启动播放
                    startPlay(value.getIndex(), value.getHost(), value.getChannel(), value.getSurface(), 1, decoderType);
                }
            }
            // 设置流畅
            videoPlayView.setDefinitionImg(1, playStatusMap.get(curIndexNum), false);
        }
    }

    /**
     * Callers get the live map, so any changes they make affect this controller's state.
     */
    public Map<Integer, PlayStatus> getPlayStatus() {
        return playStatusMap;
    }

    /**
     * 设置hostList中的图片状态
     */
    private void refreshCurHostChannelState() {
        // Channels are matched by id. Only playing screens are marked; this method never clears a
        // mark.
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus value = playStatusMap.get(key);
            for (int i = 0; i < currentHost.getChannels().size(); i++) {
                Channel channel = currentHost.getChannels().get(i);
                if (channel == null) {
                    continue;
                }
                if (channel.getStrId().equals(value.getChannel().getStrId())) {
                    if (value.getPlayFd() != -1) {
                        videoPlayView.setChannelViewState(value.getHost(), channel, true);
                    }
                }
            }
        }
    }
}
