package com.mobile.device.video.mvp.prenster;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Presenter for the live video screen. It implements every sub-view contract so that one object
 * holds the play state of all windows, the talk session and the timers.
 */
public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting, VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView, VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView, VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private VideoPlayContract.Views videoPlayView;
    private List<Host> hosts;
    private int talkFd;
    private boolean isHaveHigherLevelUser, isDecryptDialog;

    private Map<Integer, PlayStatus> playStatusMap;

    private Handler handler;
    private Timer initHostTimer, closeCircleProgressBarTimer;
    private boolean isPlay, isOpenSound, isCurShow;
    private int FROM_WHERE_SWITCH;

    /**
     * 抓拍设备当前画面图片
     * @param index 窗口序号
     * @return 缩略图文件，失败返回null
     */
    private File captureThumbnailImg(int index) {
        // Returns null if the window has no play handle (-1) or no play status, if the SDK capture
        // returns non-zero, or if the saved file is missing or empty.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == -1");
            return null;
        }
        String defentPath = AppMacro.CHANNEL_IMAGE_PATH;
        // Thumbnails are grouped in one folder per host. For host id "abc" and channel 2 the file
        // is CHANNEL_IMAGE_PATH/abc/abc-2-thumbnail.jpg, so every capture of a channel overwrites
        // its previous thumbnail.
        String realPath = defentPath + "/" + playStatus.getHost().getStrId() + "/";
        try {
            File file = new File(realPath);
            // 目录不存在，则创建
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum();
        realPath += name + "-thumbnail.jpg";
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, realPath);
        if (ret != 0) {
            L.e("sdkRealplayCapturePic failed !");
            return null;
        } else {
            // A zero-length file counts as a failed capture, even when the SDK returned 0.
            if (!FileUtils.isFileExists(realPath) || FileUtils.getFileSize(realPath) < 1) {
                L.e("" + "sdkRealplayCapturePic save picture failed !");
                return null;
            } else {
                File file = new File(realPath);
                return file;
            }
        }
    }

    /**
     * Each SDK callback identifies its window by play handle. A handle that no longer maps to a
     * play status is ignored.
     */
    private class StartPlayLinsenter implements VideoPlayContract.MainCallBackModel.StartPlayLinsenter {

        @Override
        public void hwRealDecoderError(int playfd) {
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus == null) {
                L.e("palyStatus == null");
                return;
            }
            //切换为软解码再重新播放
            palyStatus.setDecoderType(1);
            // Index, host, channel, stream and surface are read before the window is torn down, so
            // the same window can be restarted with them on the software decoder set above.
            int index = palyStatus.getIndex();
            Host host = palyStatus.getHost();
            Channel channel = palyStatus.getChannel();
            int stream = palyStatus.getStreamType();
            SurfaceView surface = palyStatus.getSurface();
            onMoveUpDestroy(palyStatus.getIndex(), true, false);
            onClickStartPlay(index, host, channel, surface, stream, 1);
        }

        @Override
        public void realPlayStop(int playfd) {
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus != null) {
                //停止播放，设置状态
                onMoveUpDestroy(palyStatus.getIndex(), false, false);
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getString(R.string.device_videoplay_play_video_failed));
                videoPlayView.setReplayStatus(true, palyStatus.getIndex());
            }
        }

        @Override
        public void realPlayFirstFrame(int playfd) {
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus != null) {
                palyStatus.setPlay(true);
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 2, "");
                videoPlayView.setReplayStatus(false, palyStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, palyStatus.getIndex());
                setFlowValue();
                if (palyStatus.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.showSmartCameraAlarmView(palyStatus.getIndex(), videoPlayView.getScreenCount());
                }
                // Only the window the user is viewing gets its talk and recording stopped and its
                // bottom buttons re-enabled.
                if (palyStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                    //是当前预览窗口,延时开启声音
                    if (palyStatus.isTalk()) {
                        //切屏之前的正在讲话，切屏停止
                        sdkStopTalk(palyStatus.getTalkFd());
                        talkFd = -1;
                        palyStatus.setTalk(false);
                        palyStatus.setTalkFd(talkFd);
                    }
                    if (palyStatus.isRecordStatus()) {
                        //录像状态则停止录像
                        stopRecord(palyStatus.getIndex());
                    }
                    int stream = palyStatus.getStreamType();
                    videoPlayView.setDefinitionImg(stream, false, false);
                    // The runnable reads the current window when it fires, not when it is posted.
                    // If the user switches windows within the 1000 ms, sound opens on the newly
                    // selected window.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onClickSound(true, videoPlayView.getCurScreenIndex());
                        }
                    }, 1000);
                    videoPlayView.setBottomNormalBtnAble();
                    videoPlayView.setRecordClickalbe(1);
                    // The talk button is enabled only when no talk session is open.
                    if (talkFd == -1) {
                        videoPlayView.setTalkStatus(1);
                    }
                    videoPlayView.setAlertStatus(1);
                    videoPlayView.videoPlayDefinitionClickable(true);
                } else {
                    //不是当前预览窗口,只记录声音开启状态
                    palyStatus.setOpenSound(true);
                }
                // Thumbnails are refreshed only when the channel list style setting is 2.
                if (2 == LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity())) {
                    updateImg(palyStatus);
                }

            }
        }

        @Override
        public void frontNoVideo(int playfd) {
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus != null) {
                palyStatus.setPlay(false);
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getString(R.string.device_videoplay_no_video_signal));
                videoPlayView.setReplayStatus(true, palyStatus.getIndex());
            }
        }

        @Override
        public void maxConnectCount() {
            videoPlayView.showToastMsg(getString(R.string.device_remoteplay_connect_full));
        }

        @Override
        public void lostVideoFrame(int playfd) {
            PlayStatus playStatus = getPlayStatus(playfd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            showLostFrametTip(playStatus);
        }

        @Override
        public void realPlayDecodeBufferFull(int playfd) {
            PlayStatus playStatus = getPlayStatus(playfd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // The counter is checked before it is incremented. Callbacks with counts 0 and 1 stay
            // silent, the tip first appears on the third callback and then on every later one.
            // Nothing here resets the counter.
            if (playStatus.getStreamFullCount() > 1) {
                showDecodeBufFullTip();
            }
            playStatus.setStreamFullCount(playStatus.getStreamFullCount() + 1);
        }

        @Override
        public void videoIsEncrypted(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // Once the decrypt prompt flag is set, repeated encryption callbacks for this window
            // are ignored.
            if (playStatus.isDecryptDialog()) {
                return;
            }
            Channel channel = playStatus.getChannel();
            if (channel != null) {
                String channel_id = channel.getStrId();
                // A password stored for the channel is tried automatically. A non-zero SDK result
                // is only logged here. A null or empty password flags the window for the prompt
                // instead.
                String password = BusinessController.getInstance().getVideoDecrypt(0, channel_id);
                if (password != null && !"".equals(password)) {
                    int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playFd, password);
                    if (devVideoPwd != 0) {
                        L.e("devVideoPwd !=0");
                    }
                } else {
                    playStatus.setDecryptDialog(true);
                    videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
                    videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());
                }
            }
        }

        @Override
        public void videoDecryptFailed(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // The same flag keeps repeated failure callbacks from showing the toast again.
            if (playStatus.isDecryptDialog()) {
                return;
            }
            playStatus.setDecryptDialog(true);
            videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
            videoPlayView.showToastMsg(videoPlayView.getSelfActivity().getResources().getString(R.string.video_encrypt_failed));
            videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());
        }

    }

    private class TalkLinsenter implements VideoPlayContract.MainCallBackModel.TalkLinsenter {

        @Override
        public void talkSuccessed(int talkfd) {
            // The progress timer is cancelled first so it cannot fire after a talk result has
            // already arrived.
            if (closeCircleProgressBarTimer != null) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.hideProgressBar();
            PlayStatus playStatus = getPlayStatusByTalkFd(talkfd);
            if (playStatus == null) {
                return;
            }
            // Devices that are not SmartCamera and have a smart IPC type other than 1 always get
            // talk mode 1. The others use UIMacro.TALK_MODEL, and only mode 0 opens a dedicated
            // talk view.
            if (playStatus.getHost().getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                    && playStatus.getHost().getSmartIpcType() != 1) {
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                videoPlayView.setTalkEnable(true);
            } else {
                if (UIMacro.TALK_MODEL == 0) {
                    //竖屏与横屏显示不同的对讲界面
                    if (ScreenUtils.getScreenHeight(videoPlayView.getSelfActivity())
                            > ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity())) {
                        videoPlayView.showTianTalkView(true);
                    } else {
                        videoPlayView.showHorTianTalk();
                    }
                } else {
                    videoPlayView.setBottomClick(true);
                }
                BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
            }
        }

        @Override
        public void talkFailed(int talkfd) {
            if (closeCircleProgressBarTimer != null) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            startTalkFailed();
            videoPlayView.setTalkEnable(true);
            PlayStatus playStatus = getPlayStatusByTalkFd(talkfd);
            if (playStatus != null) {
                // Sound is restored to the state the window had before talking started.
                onClickSound(playStatus.isOpenSound(), playStatus.getIndex());
            }
            videoPlayView.setBottomClick(true);
            videoPlayView.hideProgressBar();
        }

    }

    private class OtherCallBackLinsenter implements VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter {

        @Override
        public void ptzLower() {
            //只提示一次
            if (!isHaveHigherLevelUser) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_ptz_lower));
                isHaveHigherLevelUser = true;
            }
        }

        @Override
        public void loginSuccssed() {
            videoPlayView.hideProgressBar();
        }

        @Override
        public void cancelInitHostTimer() {
            if (initHostTimer != null) {
                initHostTimer.cancel();
                initHostTimer = null;
            }
        }

    }

    /**
     * Dispatches the message codes posted to this presenter. Every branch runs on the handler's
     * thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus channelStatus = (ChannelStatus) msg.obj;
                // Playback that the new channel status affects is stopped before the status is
                // stored and the host list is refreshed.
                stopVideoPlayByChannelStatus(channelStatus);
                setChannelStatus(channelStatus);
                refreshCurHostChannelState();
            } else if (msg.what == 2) {
                getFlowValue();
            } else if (msg.what == 3) {
                updateHost();
                initDefaultHostChanne();

            } else if (msg.what == 4) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == 5) {
                videoPlayView.hideProgressBar();
                if (isInitDefaultPriviewHostStatus(msg.arg1)) {
                    initDefaultPriviewHost();
                }
            } else if (msg.what == 6) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                if (hosts != null && hosts.size() > 0) {
                    resetStartPlayAllVideo();
                    // The switch source is reset only after a replay has actually been started.
                    // With no hosts it keeps its value.
                    FROM_WHERE_SWITCH = -1;
                } else {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                }
            } else if (msg.what == 8) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            } else if (msg.what == 100) {
                //仅在当前界面显示时重新播放
                if (isCurShow) {
                    Host host = (Host) msg.obj;
                    resetStartPlayVideo(host);
                }
            } else if (msg.what == 9) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                Host host = (Host) msg.obj;
                // In single-window mode only the current window is checked. Otherwise windows 0 to
                // screenCount-1 are scanned. Windows are matched to the host by string id.
                if (videoPlayView.getScreenCount() == 1) {
                    //单个窗口
                    PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
                    if (value != null && value.getHost().getStrId().equals(host.getStrId())) {
                        resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                    }
                } else {
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        PlayStatus value = playStatusMap.get(i);
                        if (value != null && value.getHost().getStrId().equals(host.getStrId())) {
                            resetViewBtnStatus(value.getIndex());
                        }
                    }
                }
            } else if (msg.what == 200) {
                clearPlayStatusMapByHostId((String) msg.obj);
            } else if (msg.what == 201) {
                Map<String, Host> map = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(map);
            } else if (msg.what == 10) {
                // Same cleanup as a talk failure callback, but no window's sound state is
                // restored.
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.hideProgressBar();
            } else if (msg.what == 11) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == 12) {
                updateSmartCaeraAlarmTime(msg.arg1, msg.arg2);
            } else if (msg.what == 13) {
                sendSmartCameraAlarmSound(msg.arg1);
            } else if (msg.what == 14) {
                int index = msg.arg1;
                PlayStatus playStatus = playStatusMap.get(index);
                // The alert button is re-enabled only if the expiring alarm belongs to the current
                // window and that window is still playing.
                if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                    videoPlayView.setAlertStatus(1);
                }
                videoPlayView.hideSmartCameraAlarmView(index);
                if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    // The handle is set to -1 so the speech task is not stopped a second time.
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if (msg.what == 3001) {
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }


}
