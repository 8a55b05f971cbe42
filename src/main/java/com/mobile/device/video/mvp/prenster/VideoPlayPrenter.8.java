package com.mobile.device.video.mvp.prenster;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayPrenter extends
        BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView, VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView, VideoPlayContract.Prenster.HorVideoParamSettingView,
        VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    // 成员变量
    private Timer closeCircleProgressBarTimer;
    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private Host currentHost;
    private Handler handler;
    private Timer timerFlow;
    private boolean isConnectAll;
    private boolean isPlay;
    private boolean isOpenSound;
    private int talkFd;
    private int oneScreenStreamType;
    private Map<Integer, PlayStatus> playStatusMap;

    /**
     * 设置边，当前页面索引
     *
     * @param screenIndex Selected screen index
     */
    private void setScreenViewAndPage(int screenIndex) {
        videoPlayView.setIndexNum(screenIndex);
        // Forces single-screen layout for the selected screen.
        videoPlayView.setScreenNum(1);
        int allshouldplayScreencount = videoPlayView.getBeforeSreenNum();
        // The page label is 1-based. Example: index 2 with 4 screens gives "3/4".
        videoPlayView.showPage(true, (screenIndex + 1) + "/" + allshouldplayScreencount);
    }

    /**
     * 视频view回调 click start play btn
     * 点击某个view开始播放,此时能立刻通过playstatusMap的状态来判断界面的变化
     */
    @Override
    public void onClickStartPlay(int screenIndex, Host host, Channel channel, SurfaceView surfaceView,
                                 int defaultStreamType, int defaultDecoderType) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (host == null) {
            L.e("host == null");
            return;
        }


        if (surfaceView == null) {
            L.e("surface == null");
            return;
        }

        //当前频道播放
        if (host.getiDevTypeId() != DevType.IpCamera.getValue()
                && host.getiDevTypeId() != DevType.SmartCamera.getValue()
                && !host.isAdmin()) {

            Map<String, Channel> channelAuths = CommonUtil.getChannelAuth(videoPlayView.getSelfActivity(), host.getStrId());
            if (channelAuths != null && channelAuths.size() != 0) {
                // Stored authority entries are keyed as host id, channel id and user name joined
                // by "-". An entry found with a null value stops playback without any message.
                String channel_key = host.getStrId() + "-" + channel.getStrId() + "-" + host.getStrUsername();
                for (String key : channelAuths.keySet()) {
                    if (key.equals(channel_key)) {
                        Channel channelAuth = channelAuths.get(key);
                        if (channelAuth == null) {
                            return;
                        } else {
                            channel.setRmtRealplayAuth(channelAuth.getRmtRealplayAuth());
                        }
                        break;
                    }
                }
            }

            // Authority 0 means denied and -1 means still being fetched. Either one stops playback
            // with a toast.
            if (channel.getRmtRealplayAuth() == 0) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;
            } else if (channel.getRmtRealplayAuth() == -1) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;
            }
        }
        //是否有相同channel已播放
        //获取之前已经播放的channel,然后把该播放停止
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus playStatus_temp = playStatusMap.get(key);
            if (playStatus_temp == null) {
                continue;
            }

            Host host_temp = playStatus_temp.getHost();
            Channel channel_temp = playStatus_temp.getChannel();
            if (host_temp == null || channel_temp == null) {
                continue;
            }

            if (host.getStrId().equals(host_temp.getStrId()) && channel.getStrId().equals(channel_temp.getStrId())) {
                // An open play handle or the play flag means the channel is already shown on a
                // screen, so nothing starts. Otherwise the stale entry is torn down at its own
                // index and its map entry is dropped.
                if (playStatus_temp.getPlayFd() != -1 || playStatus_temp.isPlay()) {
                    L.i("host channel has played in current screen");
                    return;
                } else {
                    L.d("host channel has played backgroud, onMoveUpDestroy");
                    onMoveUpDestroy(playStatus_temp.getIndex(), false, true);
                    // The break is required because the call above may remove this key from
                    // playStatusMap. Iterating further over keySet after that change is not
                    // allowed.
                    break;
                }
            }
        }

        //如果云台显示，则关闭
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }

        //先停止该view的播放
        onMoveUpDestroy(screenIndex, false, true);
        //开始播放
        startPlay(screenIndex, host, channel, surfaceView, defaultStreamType, defaultDecoderType);
        // Checked after startPlay, so the definition icon reflects whether startPlay left a status
        // entry for this screen.
        videoPlayView.setDefinitionImg(defaultStreamType, playStatusMap.get(screenIndex) == null, false);
        videoPlayView.videoPlayDefinitionClickable(true);

    }

    @Override
    public void onMoveUpDestroy(int index, boolean isNotClearSurface, boolean isReMvvieView) {
        if (videoPlayView != null) {
            if (videoPlayView.isTianTalkShow()) {
                videoPlayView.closeTianTalkView();
            }
        }

        // Record and talk are closed before the stream is stopped, while the status entry and its
        // handle still exist.
        resetViewBtnStatus(index);
        resetSmartCameraAlarmBtns(index);
        //stop the realplay of this view
        int playFd = getPlayFd(index);
        if (playFd != -1) {
            int retCode = sdkRealplayStop(playFd, isNotClearSurface);
            if (retCode != 0) {
                L.e("sdkRealplayStop failed");
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_stop_play_failed));
            }
        }

        videoPlayView.setPlayChannelText(index, "");
        videoPlayView.showFlow(index, "");

        //隐藏回放标识
        videoPlayView.setReplayStatus(false, index);
        //隐藏加密标识
        videoPlayView.setVideoEncrptyStatus(false, index);

        //重新处理surface view, 清除画面
        if (!isNotClearSurface) {
            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(index);

            BusinessController.getInstance().sdkClearSurface(surfaceView);
            // Switching the surface to GONE and back to VISIBLE forces it to be recreated, so the
            // cleared frame is not redrawn.
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            //update showSurfaceViewState
            videoPlayView.setPlayStatusForOnMoveUp(index, 0, "");
        } else {
            //update showSurfaceViewState
            videoPlayView.setPlayStatusForOnMoveUp(index, 7, "");
        }

        PlayStatus playstatus = playStatusMap.get(index);
        if (playstatus != null) {
            if (playstatus.getSmartPlaySpeechfd() != -1) {
                videoPlayMessageModel.destroyTask(playstatus.getSmartPlaySpeechfd());
                playstatus.setSmartPlaySpeechfd(-1);
            }
            if (index == videoPlayView.getCurScreenIndex()) {
                videoPlayView.setBottomNormalBtnUnable();
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setAlertStatus(0);
                //清晰度置灰
                videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);
                videoPlayView.videoPlayDefinitionClickable(true);
            }

            // Talk status is reset only when no talk session is open on any screen.
            if (talkFd == -1) {
                videoPlayView.setTalkStatus(0);
            }

            videoPlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel(), false);

            // The entry stays in the map with no handle and the play flag cleared. It is removed
            // below only outside connect-all mode and when the caller asks for it.
            playstatus.setPlayFd(-1);
            playstatus.setPlay(false);

        } else {
            //清晰度置灰
            videoPlayView.setDefinitionImg(oneScreenStreamType, true, true);
            videoPlayView.videoPlayDefinitionClickable(false);

        }
        // In connect-all mode, entries are kept so the screens can be reconnected later.
        if (!isConnectAll && isReMvvieView) {
            playStatusMap.remove(index);
        }

        //mini disconnect button
        if (playStatusMap != null && playStatusMap.size() > 0) {
            //是否包含有播放窗口和将要播放窗口
            boolean hasPlayed = false;
            boolean hasPlayView = false;
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus playStatus_temp = playStatusMap.get(key);
                if (playStatus_temp == null) {
                    continue;
                }
                // Any non-null entry counts as a screen that is playing or about to play. Only an
                // open handle counts as played, which is what the disconnect image shows.
                hasPlayView = true;
                if (playStatus_temp.getPlayFd() != -1) {
                    hasPlayed = true;
                    break;
                }
            }


            videoPlayView.setDisConnectAndReconnectImg(hasPlayed);

            // The flow timer is cancelled only when no screen holds a status entry.
            if (!hasPlayView) {
                if (timerFlow != null) {
                    timerFlow.cancel();
                    timerFlow = null;
                }
            }
        } else {
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (timerFlow != null) {
                timerFlow.cancel();
                timerFlow = null;
            }
        }

        //更新分页按钮
        checkIsShowCutBtn(currentHost);
    }

    private void resetSmartCameraAlarmBtns(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
        } else {
            if (palyStatus.isOpenSmartCameraAlarmSound()) {
                // -1 marks the alarm countdown as inactive.
                palyStatus.setSmartCameraAlarmSeconds(-1);
                palyStatus.setOpenSmartCameraAlarmSound(false);
                videoPlayView.hideSmartCameraAlarmView(palyStatus.getIndex());
                // The alert button is re-enabled only for the selected screen, and only while it
                // is still playing.
                if (index == videoPlayView.getCurScreenIndex()) {
                    if (palyStatus.isPlay()) {
                        videoPlayView.setAlertStatus(1);
                    }
                }

                if (palyStatus.getSmartPlaySpeechfd() != -1) {
                    videoPlayMessageModel.destroyTask(palyStatus.getSmartPlaySpeechfd());
                    palyStatus.setSmartPlaySpeechfd(-1);
                }
            }
        }
    }

    /**
     * 分页上下页
     */
    public boolean checkIsShowCutBtn(Host host) {
        // Returns false for a null host and for IP or smart cameras, which have no channel paging.
        // currentHost is set only past this check, and showPageNum reads it.
        if (host == null || DevType.SmartCamera.getValue() == host.getiDevTypeId() || DevType.IpCamera.getValue() == host.getiDevTypeId()) {
            L.e("host == null");
            return false;
        }
        currentHost = host;
        SurfaceView[] surfaceViews = videoPlayView.getSurfaceView();
        if (surfaceViews == null || surfaceViews.length < 1) {
            L.e("surface == null");
            return false;
        }
        return showPageNum();
    }

    /**
     * 查看该host 所有可显示的channel数除以当前屏数量
     * 多通道 ：通道从1开始， 最后一个展示的通道除以可展示数量，得到可展示页数
     * 单通道：IPC NVR  当前展示页数是看playStatusMap状态，不能单独根据  currentPage/allPlayCount这样计算，因为开启多屏的情况下，选中框不一定在
     * 第一个位置，他有能在后面，比如4屏，选中第一个channel，开始播放，这时候切换两个屏，等第一屏的channel播放好之后，再回来的时候，current
     * Index就在第二屏的第一位置，而不是第一位置，所以在+1的时候是多少/n，不管n是0，1，还是2，3
     */

    private int allPlayNowPage, allPlayCount;

    private boolean showPageNum() {
        List<Channel> channels = currentHost.getChannels();
        int index = 0;
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return false;
        }
        int screencount = videoPlayView.getScreenCount();
        List<Channel> allShouldPlayChannels = new ArrayList<>();
        List<Channel> playChannels = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel_temp = channels.get(i);
            if (channel_temp == null) {
                continue;
            }
            // A channel counts toward paging only if its status is 1 and its realplay authority is
            // 1.
            if (channel_temp.getStatus() == 1 && channel_temp.getRmtRealplayAuth() == 1) {
                allShouldPlayChannels.add(channel_temp);
            }
        }

        if (playStatusMap == null) {
            playChannels.add(allShouldPlayChannels.get(0));
        } else {
            // With one screen, only the selected screen's channel counts. In multi-screen mode,
            // every screen up to the screen count is checked, because the selected frame need not
            // be on the first screen.
            if (screencount == 1) {
                PlayStatus status = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (status != null && status.getHost() != null && status.getChannel() != null && currentHost != null) {
                    if (status.getHost().getStrId().equals((currentHost.getStrId()))) {
                        playChannels.add(status.getChannel());
                    }
                }
            } else {
                for (int i = 0; i < screencount; i++) {
                    PlayStatus playStatus_temp = playStatusMap.get(i);
                    if (playStatus_temp == null) {
                        continue;
                    }

                    Host host_temp = playStatus_temp.getHost();
                    if (host_temp == null || playStatus_temp.getChannel() == null || currentHost == null) {
                        continue;
                    }
                    if (host_temp.getStrId().equals(currentHost.getStrId())) {
                        playChannels.add(playStatus_temp.getChannel());

                    }
                }
            }
        }

        // Sorts ascending by channel number, so the last element is the highest-numbered channel
        // on screen and marks how far paging has reached.
        Collections.sort(playChannels, new Comparator<Channel>() {
            @Override
            public int compare(Channel lhs, Channel rhs) {
                return lhs.getiNum() - rhs.getiNum();
            }
        });
        if (playChannels.size() > 0) {
            String lastPlayChannelStrId = playChannels.get(playChannels.size() - 1).getStrId();
            // if not found, index ends at allShouldPlayChannels.size()
            for (index = 0; index < allShouldPlayChannels.size(); index++) {
                if (allShouldPlayChannels.get(index).getStrId().equals(lastPlayChannelStrId)) {
                    break;
                }
            }

            // Turns the 0-based position of the last played channel into a count of channels up to
            // and including it. If that channel is not among the playable ones, the loop ends at
            // the list size and this makes it size + 1; the clamp below handles that.
            index++;
        }
        // Page math rounds up. Example: 10 playable channels on 4 screens, last played channel at
        // position 5: index becomes 6, so this is page 6 / 4 + 1 = 2, and the count below is 10 /
        // 4 + 1 = 3.
        if (index % screencount == 0) {
            allPlayNowPage = index / screencount;
        } else {
            allPlayNowPage = index / screencount + 1;
        }

        if (allShouldPlayChannels.size() % screencount == 0) {
            allPlayCount = allShouldPlayChannels.size() / screencount;
        } else {
            allPlayCount = allShouldPlayChannels.size() / screencount + 1;
        }

        // Keeps the current page within the page count when the last played channel was not found
        // in the playable list.
        if (allPlayNowPage > allPlayCount) {
            allPlayNowPage = allPlayCount;
        }
        updateCutVideoPlayPop();

        return allShouldPlayChannels.size() > 0 ? true : false;
    }

    public void updateCutVideoPlayPop() {
        videoPlayView.updateCutVideoPlayPop(allPlayNowPage, allPlayCount);
    }

    private void resetViewBtnStatus(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
        } else {
            if (palyStatus.isRecordStatus()) {
                onClickRecord(false, index);
            }

            if (palyStatus.isTalk()) {
                onClickTalk(index, false);
            }

            if (palyStatus.getHost() != null) {
                if (palyStatus.getHost().getiDevTypeId() == DevType.SmartCamera.getValue()) {
                    if (videoPlayView != null) {
                        if (videoPlayView.isTianTalkShow()) {
                            videoPlayView.closeTianTalkView();
                        }
                    }
                }
            }
        }
    }

    /**
     * 对讲，有3种情况
     *
     * @param screenIndex screenIndex
     * @param isOpen      true: 打开对讲 false：关闭对讲
     */
    @Override
    public void onClickTalk(int screenIndex, boolean isOpen) {
        if (isOpen == true) {
            PlayStatus status = playStatusMap.get(screenIndex);
            if (status == null) {
                L.e("playStatus == null || !playStatus.isPlay()");
                return;
            }

            if (!CheckAudioPermission.isHasAudioRecordPermission(videoPlayView.getSelfActivity())){
                videoPlayView.showToastMsg(getString(R.string.microphone_permission_limit));
                return;
            }

            // A talk request on a screen that is not playing is ignored without any message.
            if (status.isPlay()) {
                if (status.getPlayFd() == -1) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                    L.e("playFd == -1 index=" + screenIndex);
                    return;
                }

                Host host = status.getHost();
                if (host == null) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                    L.e("host == null");
                    return;
                }
                // Over DDNS, IP and smart cameras talk in mode 1, while a network video server
                // first asks the user for a talk type. Other device types do nothing.
                if (host.getiConnType() == ConnType.DDNS.getValue()) {
                    if ((host.getiDevTypeId() == DevType.IpCamera.getValue()
                            || host.getiDevTypeId() == DevType.SmartCamera.getValue())) {
                        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_nvr_click",
                                ViewMap.view(VideoPlayViewController.class));

                        if (!host.isTalkEnable()) {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                            videoPlayView.setTalkStatus(1);
                            return;
                        }

                        startTalkSDK(screenIndex, 1);
                    } else if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                        videoPlayView.showTalkType();
                    }

                } else {
                    // Smart cameras use mode 1 when currently connected by DDNS and mode 2
                    // otherwise.
                    if (host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {
                        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                            startTalkSDK(screenIndex, 1);
                        } else {
                            startTalkSDK(screenIndex, 2);
                        }
                        // Only a talk handle above 0 means talk opened. In that case the alarm
                        // sound and any speech task are stopped, so their audio does not overlap
                        // the talk session.
                        if (this.talkFd > 0) {
                            closeSmartCameraAlarmSoundTimer();
                            if (status.isOpenSmartCameraAlarmSound()) {
                                videoPlayView.hideSmartCameraAlarmView(status.getIndex());
                                status.setSmartCameraAlarmSeconds(-1);
                                status.setOpenSmartCameraAlarmSound(false);
                                videoPlayView.setAlertStatus(1);
                            }

                            if (status.getSmartPlaySpeechfd() != -1) {
                                BusinessController.getInstance().stopTaskEx(status.getSmartPlaySpeechfd());
                                status.setSmartPlaySpeechfd(-1);
                            }
                            videoPlayView.showProgressBar();
                            videoPlayView.setBottomClick(false);
                            // Cancels any earlier timer so that only one close message is pending.
                            if (closeCircleProgressBarTimer != null) {
                                closeCircleProgressBarTimer.cancel();
                                closeCircleProgressBarTimer = null;
                            }
                            closeCircleProgressBarTimer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer runs on its own thread, so it posts message 10
                                    // through the handler after 10 seconds instead of touching
                                    // views directly.
                                    Message msg = new Message();
                                    msg.what = 10;
                                    handler.sendMessage(msg);
                                }
                            };
                            closeCircleProgressBarTimer.schedule(timerTask, 10 * 1000L);
                        }
                    } else if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                        if (!host.isTalkEnable()) {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                            videoPlayView.setTalkStatus(1);
                            return;
                        }

                        startTalkSDK(screenIndex, 2);
                        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_ipc_click",
                                ViewMap.view(VideoPlayViewController.class));
                    } else if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                        videoPlayView.showTalkType();
                    }
                }
            }

        } else {
            // The status is looked up by the talk handle before the handle is reset to -1. After
            // that it can no longer be found.
            PlayStatus status = getPlayStatusByTalkFd(talkFd);

            sdkStopTalk(talkFd);

            talkFd = -1;
            if (status != null) {
                status.setTalkFd(talkFd);
            }
            AudioManager audioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            // Returns audio routing to normal playback once talk ends.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            videoPlayView.setTalkStatus(1);
            closeTalkPlayStatus();
            PlayStatus playStatus_temp = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus_temp == null) {
                videoPlayView.setSoundClickAble(0);
            } else {
                // When the selected screen is not playing, its sound is closed and the sound
                // button is disabled. When it is playing and sound was on, sound is reopened after
                // talk closes.
                if (!playStatus_temp.isPlay()) {
                    videoPlayView.setSoundClickAble(0);
                    BusinessController.getInstance().sdkRealplayCloseSound(playStatus_temp.getPlayFd());
                } else {
                    if (playStatus_temp.isOpenSound()) {
                        onClickSound(true, screenIndex);
                    }
                }
            }
        }
    }

}
