package com.mobile.device.video.mvp.prenster;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting, VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView, VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView, VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private int FROM_WHERE_SWITCH;
    private Timer timerFlow;
    private Timer tmrPTZInterval;
    private Timer changeOrientationTimer;
    private boolean sendPtzCmd;
    //是否有更高级别用户操作
    private boolean isHaveHigherLevelUser = false;

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private VideoPlayContract.MainCallBackModel mainCallBackModel;
    private Map<Integer, PlayStatus> playStatusMap;
    private int oneScreenStreamType;
    private int decoderType;
    private Handler handler;
    private Host priviewHost;

    @Override
    public void onClickHardwareDecode(int playIndex, SurfaceView surface, boolean hardwareDecode) {
        Host host = null;
        Channel channel = null;
        // Hardware decode maps to 0 and software decode to 1.
        int decoderType = hardwareDecode ? 0 : 1;

        PlayStatus playStatus = playStatusMap.get(playIndex);
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        if (host == null || channel == null || decoderType == playStatus.getStreamType()) {
            return;
        }

        // The current stream is stopped before restarting on the same surface with the same stream
        // type and the new decoder. The decoder is recorded only after startPlay.
        sdkRealplayStop(playStatus.getPlayFd(), false);

        startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
        //更改解码
        playStatus.setDecoderType(decoderType);
    }

    @Override
    public void onMoveEventPTZ(int playIndex, int ePtzCtrlType, int para2) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_move", ViewMap.view(VideoPlayViewController.class));
        L.i("index=" + playIndex + " oritation=" + ePtzCtrlType);
        int playFd = getPlayFd(playIndex);
        // -1 means the index has no live stream, so there is nothing to steer.
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(playIndex);
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        // Defaults apply to zoom and focus, which do not set para4: speed 2 and param 0. An
        // unlisted control type falls through and sends a stop at speed 2.
        int cmd = SDKMacro.PTZ_CMD_STOP;
        int para3 = 0;
        int para4 = 2;
        switch (ePtzCtrlType) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                para4 = para2;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                para4 = para2;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                para4 = para2;
                break;
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                para4 = para2;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                para4 = para2;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                para4 = para2;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                para4 = para2;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                para4 = para2;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                para4 = para2;
                break;
            case 108:
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_smaller", ViewMap.view(VideoPlayViewController.class));
                break;
            case 107:
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_bigger", ViewMap.view(VideoPlayViewController.class));
                break;
            case 105:
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_far", ViewMap.view(VideoPlayViewController.class));
                break;
            case 106:
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_near", ViewMap.view(VideoPlayViewController.class));
                break;
            // these control types send no PTZ command
            case 10:
            case 115:
            case 116:
                return;
            default:
                break;
        }
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, cmd, para4, para3);
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    @Override
    public void setPTZIsOpen(boolean ptzIsOpen) {
        // Only one ticker exists: the old one is cancelled before a new one starts. The first tick
        // comes at 100 ms, then one every 200 ms. Closing PTZ leaves sendPtzCmd as it is, so one
        // pending move may still pass later.
        if (ptzIsOpen) {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
            tmrPTZInterval = new Timer();
            tmrPTZInterval.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPtzCmd = true;
                }
            }, 100, (long) 200);
        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }
    }

    @Override
    public boolean getPTZAuth(int index) {
        boolean hasAuth = false;
        // Indexes 0..16 inclusive are checked. Access is granted by the channel's remote PTZ right
        // equal to 1, an IP camera device type, or an admin host. A toast appears only when a
        // status exists but none of these hold. A missing status returns false silently.
        if (playStatusMap != null && index >= 0 && index <= 16) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus != null) {
                if (playStatus.getChannel().getRmtPtzcontrolAuth() == 1 || playStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || playStatus.getHost().isAdmin()) {
                    hasAuth = true;
                } else {
                    videoPlayView.showToastMsg(getString(R.string.channel_PTZ_authority_no));
                }
            }
        }
        return hasAuth;
    }

    @Override
    public void onClickSet3DPoint(int iPointCount, LocationPoint[] points) {
        // This acts on the current screen index, not on a passed index.
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus == null) {
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }

        // The progress bar is shown only when the request was issued. The start callback hides it
        // again.
        boolean isOk = videoPlayMessageModel.set3DPoint(logonFd, playStatus.getChannel(), iPointCount, points, new VideoPlayContract.MessageModel.Set3DPointLinsenter() {

            @Override
            public void Set3DPointStart() {
                videoPlayView.hideVideoPlayViewProgressBar();
            }

            @Override
            public void Set3DPointFailed(String error) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "(" + error + ")");
            }

            @Override
            public void SetAlarmOutputFailedReason() {
                videoPlayView.showToastMsg(getString(R.string.not_support));

            }
        });
        if (!isOk) {
            videoPlayView.showToastMsg(getString(R.string.smart_camera_ext_dev_setting_fail));
        } else {
            videoPlayView.showVideoPlayViewProgressBar();
        }
    }

    @Override
    public void onClickReplay(int index) {

        PlayStatus playStatus = playStatusMap.get(index);
        if (null != playStatus) {
            // The window is torn down first, then restarted. Single-screen uses the single-screen
            // stream type, and multi-screen always uses stream type 1.
            onMoveUpDestroy(playStatus.getIndex(), true, false);
            if (videoPlayView.getScreenCount() == 1) {
                startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
            } else {
                startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
            }
        }
    }

    @Override
    public boolean getColorSetAuth(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        Host host = playStatus.getHost();
        // Shared devices, and devices with bind status 2, are refused colour settings, each with
        // its own toast.
        if (host.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_color_set));
            return false;
        }
        if (host.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_color_set));
            return false;
        }
        return true;
    }

    /**
     * 重新连接播放
     */
    private void startRestartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType) {
        if (host == null) {
            L.e("host == null");
            return;
        }

        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (surface == null) {
            L.e("surface == null");
            return;
        }

        // With no logon handle, the window shows the offline state with a replay button and an
        // empty flow label. No stream is started.
        int logonFd = LogonController.getInstance().getRestLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");
            videoPlayView.setDisConnectAndReconnectImg(true);
        } else {
            L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());

            // Zoom is closed before the new stream is bound to the surface.
            videoPlayView.closeZoom();
            // The SDK is given channel iNum + 1, so iNum 0 opens channel 1.
            int iPlayFd = mainCallBackModel.sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surface, decoderType);


            if (iPlayFd == -1) {
                sdkStartPlayFialed(host, channel, index);
            } else {
                sdkStartPlaySuccssed(host, channel, index, iPlayFd, surface, streamType);
            }
            // The reconnect image is set in both outcomes of the start.
            videoPlayView.setDisConnectAndReconnectImg(true);
        }
    }

    private void PTZControl(int playFd, int channelINum, int cmd, int ptzParm1, int ptzParm2) {
        // Throttle: a move command goes out only when the interval timer has set sendPtzCmd, and
        // sending clears it, so at most one move goes out per 200 ms tick. A stop always passes,
        // so releasing the control is never dropped.
        if (sendPtzCmd || cmd == SDKMacro.PTZ_CMD_STOP) {
            sendPtzCmd = false;
        } else {
            return;
        }

        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        int iRet = -1;
        Client_PTZ_Command ptzCmd = new Client_PTZ_Command();
        ptzCmd.cmd = cmd;

        PlayStatus playStatus = getPlayStatus(playFd);
        if (playStatus != null) {
            Host host = playStatus.getHost();
            // On connection type 0, speed 5 is sent as 3 and speed 7 as 4. Every other speed is
            // sent unchanged.
            if (host != null && host.getiConnType() == 0) {
                switch (ptzParm1) {
                    case 5:
                        ptzParm1 = 3;
                        break;
                    case 7:
                        ptzParm1 = 4;
                        break;
                }
            }
        }

        ptzCmd.speed = ptzParm1;
        ptzCmd.param = ptzParm2;

        int level = 0;
        // Nothing is sent while isHaveHigherLevelUser is true. onMoveEventPTZ clears the flag
        // after every stop it sends.
        if (isHaveHigherLevelUser == false) {
            if (cmd == SDKMacro.PTZ_CMD_STOP) {
                // A stop is sent three times in a row. Only the result of the last call is checked
                // below.
                for (int i = 0; i < 3; i++) {
                    iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptzCmd, level);
                }
            } else {
                iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptzCmd, level);
            }

            if (0 != iRet) {
                L.e("sdkPTZControl return -1");
            }
        }
    }

    /**
     * A new call cancels any pending one, so only the last request within 2 seconds takes effect.
     */
    private void changeOrientationSet(final boolean check) {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        final int TIMER = 2000;// 设定指定的时间time,此处为2000毫秒

        changeOrientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With check set, a missing main activity or an open side menu drops the timer
                // without touching orientation. Otherwise sensor rotation is enabled only when
                // system auto-rotate is on.
                if (check && (MainActivity.getInstanceActivity() == null || MainActivity.getInstanceActivity().isSlidOpen())) {
                    if (changeOrientationTimer != null) {
                        changeOrientationTimer.cancel();
                        changeOrientationTimer = null;
                    }
                } else if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
                    videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, TIMER);
    }

    @Override
    public void onClickSplitScreen(int iScreenNum) {
        // Counts 0..16 are accepted. Analytics events are sent only for 1, 4, 9 and 16.
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        if (iScreenNum == 1) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_1", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 4) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_4", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 9) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_9", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 16) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_16", ViewMap.view(VideoPlayViewController.class));
        }
        int beforeViewCount = videoPlayView.getScreenCount();
        //page page 显示和隐藏
        if (beforeViewCount != 1 && iScreenNum == 1) {
            videoPlayView.showPage(true, (videoPlayView.getCurScreenIndex() + 1) + "/" + beforeViewCount);
        } else {
            videoPlayView.showPage(false, "");
        }

        if (iScreenNum == 1) {

            for (int playIndex = 0; playIndex < 16; playIndex++) {
                PlayStatus status = playStatusMap.get(playIndex);
                if (status != null) {
                    // The current window keeps its stream only when the single-screen stream type
                    // is 1. Every other window, and the current one on type 0, is stopped.
                    if (playIndex != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                        resetViewBtnStatus(playIndex);
                        resetSmartCameraAlarmBtns(playIndex);
                        videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                        sdkRealplayStop(status.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(playIndex);
                        // Resetting playFd to -1 and play to false marks the window idle.
                        // getPlayFd and later stops then skip it.
                        status.setPlayFd(-1);
                        status.setPlay(false);
                    }
                }
            }
            // Stream type 0 is the main stream here. The current window was stopped above and is
            // restarted on it.
            if (oneScreenStreamType == 0) {//如是主码流重新startPlay 主码流
                PlayStatus status = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (status != null) {
                    startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), oneScreenStreamType, decoderType);
                }
            }

        } else {
            // Leaving single-screen: a main-stream single window is stopped first. Then every
            // window up to the new count starts on stream type 1. The current window is skipped
            // when it is already playing on type 1.
            if (beforeViewCount == 1) {
                int index = videoPlayView.getCurScreenIndex();
                PlayStatus playStatusOne = playStatusMap.get(index);
                if (playStatusOne != null && oneScreenStreamType == 0) {
                    resetViewBtnStatus(index);
                    resetSmartCameraAlarmBtns(index);
                    videoPlayView.setChannelViewState(playStatusOne.getHost(), playStatusOne.getChannel(), false);
                    sdkRealplayStop(playStatusOne.getPlayFd(), true);
                    videoPlayView.setLastFarmeStatus(index);
                    playStatusOne.setPlayFd(-1);
                    playStatusOne.setPlay(false);
                }

                int playPosition = -1;
                for (int playIndex = 0; playIndex < iScreenNum; playIndex++) {
                    PlayStatus status = playStatusMap.get(playIndex);
                    if (status != null) {
                        if (playIndex != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                            startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), 1, decoderType);
                            playPosition = playIndex;
                        }
                    }
                }

                // Sound is restored for the current window only if some window was started. An
                // empty current window disables the sound button.
                PlayStatus prePlayStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (prePlayStatus == null) {
                    videoPlayView.setSoundClickAble(0);
                } else {
                    if (playPosition != -1) {
                        onClickSound(prePlayStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
                    }
                }
            } else {
                // Going from one multi-window layout to another: windows at or past the new count
                // are stopped. Only windows from the old count up to the new count are started.
                // For example, 4 to 9 starts 4..8, and 9 to 4 stops 4..15 and starts nothing.
                for (int playIndex = iScreenNum; playIndex < 16; playIndex++) {
                    PlayStatus status = playStatusMap.get(playIndex);
                    if (status != null) {
                        resetViewBtnStatus(playIndex);
                        resetSmartCameraAlarmBtns(playIndex);
                        videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                        sdkRealplayStop(status.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(playIndex);
                        status.setPlayFd(-1);
                        status.setPlay(false);
                    }
                }

                int playPosition = -1;
                for (int playIndex = beforeViewCount; playIndex < iScreenNum; playIndex++) {
                    PlayStatus status = playStatusMap.get(playIndex);
                    if (status != null) {
                        startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), 1, decoderType);
                        playPosition = playIndex;
                    }
                }
                PlayStatus prePlayStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (prePlayStatus == null) {
                    videoPlayView.setSoundClickAble(0);
                } else {
                    if (playPosition != -1) {
                        onClickSound(prePlayStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
                    }
                }
            }
        }
    }

    @Override
    public void setHostInfoFromAddDevideUI(int from, Host host) {
        // A null host is ignored, and FROM_WHERE_SWITCH stays unchanged.
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.FROM_WHERE_SWITCH = from;
        priviewHost = host;
    }

    @Override
    public void setonKeyDownFlag(int from) {
        this.FROM_WHERE_SWITCH = from;
    }

    @Override
    public void cancelAutoOrientationTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    @Override
    public void resetplayStatusMap() {
        // The flow timer is stopped before the map is pruned.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        // Entries whose host id is no longer among all hosts are removed through the iterator.
        // Removing through the map during iteration would throw ConcurrentModificationException.
        Iterator<Integer> iterator = playStatusMap.keySet().iterator();
        List<Host> hosts = BusinessController.getInstance().getAllHosts();

        while (iterator.hasNext()) {
            Integer key = iterator.next();
            boolean isExist = false;
            for (Host host : hosts) {
                if (host != null && host.getStrId().equals(playStatusMap.get(key).getHost().getStrId())) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                iterator.remove();
            }
        }
    }

    private void updateImg(final PlayStatus playStatus) {
        // The thumbnail is captured 1 second later on the UI thread. The view updates only when a
        // file was produced.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView.getSelfActivity() != null) {
                    videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = captureThumbnailImg(playStatus.getIndex());
                            if (videoPlayView != null && file != null) {
                                videoPlayView.updateImg(playStatus.getHost(), playStatus.getChannel());
                            }
                        }
                    });
                }
            }
        }, 1000);
    }
}
