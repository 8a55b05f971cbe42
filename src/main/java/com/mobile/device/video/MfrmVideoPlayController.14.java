package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.text.InputType;
import android.view.SurfaceView;
import android.widget.EditText;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.util.T;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controller of the live video play screen: teardown of resources when the
 * view is destroyed, orientation changes, PTZ and talk control, and the start
 * of two-way audio for a playing channel.
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {
    /**
     * This is static, so cancelBySign cancels the network requests of every instance that tags
     * them with this object.
     */
    private static Object cancelObject = new Object();
    private Timer changeOrientationTimer;
    private Host currentHost;
    private AlertDialog editFavoriteGroupsDialog;
    private EditText editFavoriteGroupsEditText;
    private EditText editText;
    private boolean getVideoParamFlag;
    private Timer initHostTimer;
    private Timer resetStartPlayAllVideoTimer;
    private boolean sendPtzCmd;
    private AlertDialog shareAlertDialog;
    private Timer smartCameraAlarmSoundTimer;
    private Timer taikTimer;
    private Timer timer;
    private Timer timerFlow;
    private TimerTask timerTalkTask;
    private Timer tmrPTZInterval;
    private MfrmVideoPlay videoPlayView;
    private Map<Integer, PlayStatus> playStatusMap;
    private int talkFd;
    private boolean isOpenSound;
    private boolean soundState;
    private long videoParamSettingFd;
    private int FROM_WHERE_SWITCH;
    private long videoParamGettingfd;
    public boolean isOpenVideoParam;
    public boolean isOpenAlarmOutput;
    private int allPlayNowPage;
    private int allPlayCount;
    private int oneScreenStreamType;
    private long getAlarmOutputFd;
    private long setAlarmOutputFd;
    private long setCruiseFd;
    private long set3DPointFd;
    private long getCommonSwitchFlashfd;
    private long getCommonSwitchLaserfd;
    private long setCommonSwitchFlashfd;
    private long setCommonSwitchLaserfd;
    private long getSpeechListfd;
    private long playSpeechfd;
    private long devAbilityEnableFd;
    private int decoderType;
    private long getEnableAbilityfd;
    private long getVigilanceEnablefd;
    private long modifyChannelCaptionfd;

    @Override
    public void getVideoParam(int curIndexNum) {
        PlayStatus playStatus = playStatusMap.get(curIndexNum);
        //To prevent repeated clicks
        if (!getVideoParamFlag) {
            // The flag is set before the null and logon checks, so an early return still counts as
            // a request taken. This method only ever sets it to true.
            getVideoParamFlag = true;
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            Channel channel = playStatus.getChannel();
            if (channel == null) {
                L.e("channel == null");
                return;
            }
            //stop before get
            if (videoParamGettingfd != -1) {
                BusinessController.getInstance().stopTask(videoParamGettingfd);
                videoParamGettingfd = -1;
            }
            VideoParam videoParam = new VideoParam();
            Host host = playStatus.getHost();
            if (host == null) {
                L.e("host == null");
                return;
            }
            int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
            if (logonFd == -1) {
                L.e("logonFd == -1");
                T.showShort(context, R.string.device_notonline);
                return;
            }
            // The channel is passed as getiNum() plus one. For example, getiNum() 0 is sent as 1.
            videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 48, videoParam, messageCallBack);
            // The progress view is shown before the fd is checked and hidden again only when the
            // fd is -1.
            videoPlayView.setVideoParamCircleProgressBarViews(true);
            if (videoParamGettingfd == -1) {
                videoPlayView.setVideoParamCircleProgressBarViews(false);
                T.showLong(context, getString(R.string.device_vodeoplay_videoparamget_fail));
                return;
            }
            // A failed start is only logged. The progress view stays shown and the fd is kept, so
            // onDestroyView or the next get will stop it.
            if (BusinessController.getInstance().startTask(videoParamGettingfd) != 0) {
                L.e("videoParamfd != 0");
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This tears down play windows 0 to 15 without checking which ones are playing.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        // timerTalkTask is cleared with its timer so the task is not reused after the timer is
        // cancelled.
        if (taikTimer != null) {
            taikTimer.cancel();
            taikTimer = null;
            timerTalkTask = null;
        }
        //clear smartCameraAlarmSoundTimer
        if (smartCameraAlarmSoundTimer != null) {
            smartCameraAlarmSoundTimer.cancel();
            smartCameraAlarmSoundTimer = null;
        }
        // -1 means no task is running. The two video parameter fds are stopped with stopTask and
        // the others with stopTaskEx, and each fd is reset so a second call does nothing.
        if (videoParamSettingFd != -1) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }
        if (videoParamGettingfd != -1) {
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            videoParamGettingfd = -1;
        }
        if (getAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            getAlarmOutputFd = -1;
        }
        if (setAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            setAlarmOutputFd = -1;
        }
        if (setCruiseFd != -1) {
            BusinessController.getInstance().stopTaskEx(setCruiseFd);
            setCruiseFd = -1;
        }
        if (set3DPointFd != -1) {
            BusinessController.getInstance().stopTaskEx(set3DPointFd);
            set3DPointFd = -1;
        }
        //light
        if (getCommonSwitchFlashfd != -1) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
            getCommonSwitchFlashfd = -1;
        }
        if (getCommonSwitchLaserfd != -1) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
            getCommonSwitchLaserfd = -1;
        }
        if (getSpeechListfd != -1) {
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            getSpeechListfd = -1;
        }
        if (playSpeechfd != -1) {
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
            playSpeechfd = -1;
        }

        //light
        if (setCommonSwitchFlashfd != -1) {
            BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
            setCommonSwitchFlashfd = -1;
        }
        if (setCommonSwitchLaserfd != -1) {
            BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
            setCommonSwitchLaserfd = -1;
        }

        if (devAbilityEnableFd != -1) {
            BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
            devAbilityEnableFd = -1;
        }
        if (getEnableAbilityfd != -1) {
            BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
            getEnableAbilityfd = -1;
        }
        if (getVigilanceEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTaskEx(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        // The player is released only after every window and task above has been stopped. Pending
        // network requests are cancelled last.
        releasePlayer();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void toLand() {
        MobclickAgent.onEvent(context, "android_rotate_btn_2land", ViewMap.view(MfrmVideoPlayController.class));
        videoPlayView.setHorView();
        videoPlayView.toLand();
        videoPlayView.hideTalkTypeView();
        if (FROM_WHERE_SWITCH != 3) {
            videoPlayView.hideCutButton();
        }
		videoPlayView.setChannelListLayoutMargin(false);
        toggleFullscreen(true);
        if (shareAlertDialog != null) {
            shareAlertDialog.dismiss();
        }
        if (editText != null) {
            closeSoftKeyBoard(editText);
            editText.clearFocus();
            // TYPE_NULL makes the field non-editable, so the soft keyboard does not come back when
            // it regains focus in landscape.
            editText.setInputType(InputType.TYPE_NULL);
        }
        if (editFavoriteGroupsDialog != null) {
            editFavoriteGroupsDialog.dismiss();
        }

        if (editFavoriteGroupsEditText != null) {
            closeSoftKeyBoard(editFavoriteGroupsEditText);
            editFavoriteGroupsEditText.clearFocus();
            editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    public void toPort() {
        MobclickAgent.onEvent(context, "android_rotate_btn_2port", ViewMap.view(MfrmVideoPlayController.class));
        videoPlayView.setNomalView();
        videoPlayView.toPort();
        if (FROM_WHERE_SWITCH != 3) {
            videoPlayView.hideCutButton();
        }
		videoPlayView.setChannelListLayoutMargin(true);
        videoPlayView.hideTalkTypeView();
        // Only the portrait switch clears these two flags. Switching to landscape keeps them.
        isOpenVideoParam = false;
        isOpenAlarmOutput = false;
        //Exit full screen
        toggleFullscreen(false);

        if (editText != null) {
            closeSoftKeyBoard(editText);
            editText.setInputType(InputType.TYPE_NULL);
            editText.clearFocus();
        }
        if (editFavoriteGroupsDialog != null) {
            editFavoriteGroupsDialog.dismiss();
        }
        if (editFavoriteGroupsEditText != null) {
            closeSoftKeyBoard(editFavoriteGroupsEditText);
            editFavoriteGroupsEditText.clearFocus();
            editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
        }
    }


    /**
     * Keep online
     * @param curIndexNum current-index-num
     * @return whether keep online
     */
    @Override
    public boolean keepOnLine(int curIndexNum) {
        // The window counts as online only while it has a play fd. -1 means nothing is playing
        // there.
        int playFd = getPlayFd(curIndexNum);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;
    }

    @Override
    public void setPTZIsOpen(boolean flag) {
        if (flag) {
            // Cancel the old timer first so only one timer ever sets sendPtzCmd.
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
            tmrPTZInterval = new Timer();
            // After 100 ms, and then every 200 ms, this raises sendPtzCmd on the timer thread.
            // Nothing here lowers it. Closing stops the raising but leaves the last value.
            tmrPTZInterval.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPtzCmd = true;
                }
            }, 100, 200);
        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }

    }

    /**
     * Shows the custom stream view for the current host
     * @param curIndexNum current-index-num
     */
    @Override
    public void onClickShowCustomStreamView(int curIndexNum) {
        PlayStatus playStatus = playStatusMap.get(curIndexNum);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        videoPlayView.initData(getCurrentHost());
    }

    public void cancelTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    /**
     * Plays the online channels of the given host
     */
    @Override
    public void onMoveUpHostName(Host host) {
        // Every window is stopped before the host's channels are started, so windows of the
        // previous host do not stay open.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        int flag = 0;
        // flag is the first window to fill. In single-screen mode it is the selected window,
        // otherwise 0.
        if (videoPlayView.getScreenCount() == 1) {
            flag = videoPlayView.getCurSelectScreenNum();
        }

        int screenNum = videoPlayView.getScreenCount();
        // PTZ and zoom are closed even when host is null and the method returns.
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }

        videoPlayView.closeZoom();

        if (host == null) {
            L.e("host == null");
            return;
        }

        currentHost = host;
        SurfaceView[] surface = videoPlayView.getSurfaceView();
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }

        List<Channel> channels = currentHost.getChannels();
        List<Channel> channelOnline = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStatus() == 1) {
                channelOnline.add(channels.get(i));
            }
        }
        int channelIndex[] = new int[channelOnline.size()];
        for (int i = 0; i < channelIndex.length; i++) {
            channelIndex[i] = channelOnline.get(i).getIndex();
        }
        Arrays.sort(channelIndex);
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }
        Channel channel;
        List<Channel> shouldLinkChannels = new ArrayList<>();
        // The first screenNum online channels are taken in list order and only then sorted. The
        // sort changes the window order, not which channels are picked.
        for (int i = 0; i < host.getChannels().size(); i++) {
            if (shouldLinkChannels.size() >= screenNum) {
                break;
            }
            channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                shouldLinkChannels.add(channel);
            }

        }
        Comparator<Channel> comp = new SortComparatorUtil();
        Collections.sort(shouldLinkChannels, comp);
        // A single screen uses oneScreenStreamType. Several screens always use stream type 1.
        if (screenNum == 1 && shouldLinkChannels.size() == 1) {
            channel = shouldLinkChannels.get(0);
            if (channel != null) {
                onClickStartPlay(flag, host, channel, surface[0], oneScreenStreamType, decoderType);
            }
        } else {
            // surface must have at least as many entries as channels chosen here, which is at most
            // screenNum.
            for (int i = 0; i < shouldLinkChannels.size(); i++) {
                channel = shouldLinkChannels.get(i);
                if (channel == null) {
                    continue;
                }
                onClickStartPlay(flag + i, host, channel, surface[i], 1, decoderType);
            }
        }

        //Initialize the number of turn
        List<Channel> allShouldLinkChannels = new ArrayList<>();
        for (int i = 0; i < host.getChannels().size(); i++) {
            channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                allShouldLinkChannels.add(channel);
            }

        }

        // This is the page count by ceiling division. For example, 10 online channels on 4 screens
        // give 3 pages, and 0 online channels give 0. screenNum must not be 0.
        if (allShouldLinkChannels.size() % screenNum == 0) {
            allPlayCount = allShouldLinkChannels.size() / screenNum;
        } else {
            allPlayCount = allShouldLinkChannels.size() / screenNum + 1;
        }

        // Paging restarts at page 1 for each host.
        allPlayNowPage = 1;
        // The cut button appears only when one page cannot hold every online channel. For example,
        // 4 screens with 5 channels shows it, and 4 channels does not.
        if (allPlayNowPage * videoPlayView.getScreenCount() < allShouldLinkChannels.size()) {
            showCutButton();
        }
    }

    private void showCutButton() {
        videoPlayView.showCutButton();
        updateCutVideoPlayPop();
    }

    public void updateCutVideoPlayPop() {
        videoPlayView.updateCutVideoPlayPop(allPlayNowPage, allPlayCount);
    }

    /**
     * Stops the playing windows
     */
    @Override
    public void OnClickDisconnection() {
        int presentScreenNum = videoPlayView.getScreenCount();
        // Single-screen mode stops only the selected window. Otherwise each mapped window is
        // stopped by the index stored in its PlayStatus.
        if (videoPlayView.getScreenCount() == 1) {
            onMoveUpDestroy(videoPlayView.getCurSelectScreenNum(), false, true);
        } else {
            for (int i = 0; i < presentScreenNum; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                onMoveUpDestroy(playStatus.getIndex(), false, true);
            }
        }
        videoPlayView.closeDeleteChennalRL();
    }

    @Override
    public boolean getPTZAuth(int curIndex) {//Get PTZ permission
        // Indexes 0 to 16 are accepted. Anything outside them, or a missing map, is refused
        // without a message.
        if (playStatusMap == null || curIndex < 0 || curIndex > 16) {
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(curIndex);
        if (playStatus == null) {
            return false;
        }
        // PTZ is allowed when the channel's remote PTZ authority is 1 or the host is an IpCamera.
        // Any other refusal shows a message.
        if (playStatus.getChannel().getRmtPtzcontrolAuth() == 1 ||
                playStatus.getHost().getiDevTypeId() == DevType.IpCamera.getValue()) {
            return true;
        }
        T.showShort(context, context.getResources().getString(R.string.channel_PTZ_authority_no));
        return false;
    }

    public boolean getIsPTZOpen() {
        return videoPlayView.getIsPTZOpen();
    }

    /**
     * @param talkIndex index of the window to talk on
     * @param pushStarter talk type; 2 talks on the window's own channel
     */
    public void startTalkSDK(int talkIndex, int pushStarter) {
        PlayStatus playStatus = playStatusMap.get(talkIndex);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            L.e("channel == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            L.e("logonFd == -1");
            return;
        }
        // -1 is passed unless pushStarter is 2, in which case the window's own channel number is
        // used.
        int talkChannel = -1;
        if (pushStarter == 2) {
            talkChannel = channel.getiNum();
        }
        int intercomTypeMode = 0;
        // Smart cameras, by device type or smartIpcType 1, use mode 1 only when
        // TDLinkIntercomUtil.getIntercomType returns true. All other hosts always use mode 1.
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {
            if (TDLinkIntercomUtil.getIntercomType(context)) {
                intercomTypeMode = 1;
            }
        } else {
            intercomTypeMode = 1;
        }
        // This is a global value and is set before sdkStartTalk is called.
        UIMacro.TALK_MODEL = intercomTypeMode;
        // The talk control is disabled before the start call, and setTalkEnableTimer is armed
        // straight after.
        videoPlayView.setTalkEnable(false);
        setTalkEnableTimer();
        talkFd = sdkStartTalk(logonFd, talkChannel, host);
        playStatus.setTalkFd(talkFd);
        // The sound state is saved before anything changes, so the failure branch can restore it.
        soundState = isOpenSound;
        // Only a positive fd counts as success. 0 and -1 both take the failure branch.
        if (talkFd > 0) {
            L.e("talkFd > 0");
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Two-way audio runs in communication mode on the speaker. The failure branch puts
            // back MODE_NORMAL with the speaker off.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            videoPlayView.setTalkStatus(2);
            playStatus.setTalk(true);
            if (host.getiDevTypeId() == DevType.IpCamera.getValue() ||
                    host.getiDevTypeId() == DevType.SmartCamera.getValue() ||
                    pushStarter == 2) {
                soundState = isOpenSound;
                // isOpenSound is left unchanged only for a smart camera host, by type or
                // smartIpcType, that is connected by DDNS. Every other case marks sound as off.
                if ((host.getiDevTypeId() != DevType.SmartCamera.getValue() && host.getSmartIpcType() != 1) ||
                        host.getiCurConntype() != ConnType.DDNS.getValue()) {
                    isOpenSound = false;
                }
            } else {
                isOpenSound = false;
            }
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {
                // On each pass setSoundClickAble is set to 2 when sound stays on and to 1 when it
                // is off. The value left at the end comes from the last window visited.
                if (pushStarter != 1) {//close the sound of every playing window
                    for (Integer key : playStatusMap.keySet()) {
                        PlayStatus value = playStatusMap.get(key);
                        if (value == null || !value.isPlay()) {
                            continue;
                        }
                        if (BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                            continue;
                        }
                        videoPlayView.setSoundClickAble(1);
                    }
                } else {//close the sound of other hosts, open the sound of the talking window
                    for (Integer key : playStatusMap.keySet()) {
                        PlayStatus value = playStatusMap.get(key);
                        if (value == null || !value.isPlay()) {
                            continue;
                        }

                        if (!value.getHost().getStrId().equals(host.getStrId())) {
                            if (BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd()) != 0) {
                                L.e("audio close failed");
                                videoPlayView.setSoundClickAble(2);
                                continue;
                            }
                            videoPlayView.setSoundClickAble(1);
                            continue;
                        }
                        // For every playing window of the talking host, sound is opened on the
                        // talking window's fd. The call repeats once for each such window.
                        if (value.getHost().getStrId().equals(host.getStrId())) {
                            if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                                L.e("audio open failed");
                                videoPlayView.setSoundClickAble(1);
                                playStatus.setOpenSound(false);
                                isOpenSound = false;
                                continue;
                            }
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                            isOpenSound = true;
                        }
                    }
                }
            } else {
                //close the sound of every playing window
                for (Integer cur : playStatusMap.keySet()) {
                    PlayStatus value = playStatusMap.get(cur);
                    if (value == null || !value.isPlay()) {
                        continue;
                    }
                    if (BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd()) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                        continue;
                    }
                    videoPlayView.setSoundClickAble(1);
                }
            }
        } else {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            // This restores the talking window's sound to the state saved before the attempt and
            // puts the talk status back to 1.
            onClickSound(soundState, talkIndex);
            isOpenSound = soundState;
            videoPlayView.setTalkStatus(1);
            playStatus.setTalk(false);
        }
    }

    public boolean getPtzViewState() {
        // This returns false when no view is attached.
        return videoPlayView != null && videoPlayView.getPtzViewState();
    }

    public void onClickCloseRockerView() {
        videoPlayView.onClickClose();
    }
}
