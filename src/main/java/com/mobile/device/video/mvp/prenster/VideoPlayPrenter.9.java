package com.mobile.device.video.mvp.prenster;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView,
        VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MainCallBackModel mainCallBackModel;

    private Handler handler;
    private Timer taikTimer;
    private TimerTask timerTalkTask;
    private Timer timerFlow;

    /**
     * True once any screen has started playing.
     */
    private boolean isPlay; //否正在向SDK获取数据
    private boolean isOpenSound; //标识开启/关闭声音操作
    private boolean soundState; //对讲前的声音状态
    private long lastToastTime; //记录上次网络弱提示时间
    private long currentToastTime; //记录本次网络弱提示时间
    private int talkFd;
    private int oneScreenStreamType;
    private Map<Integer, PlayStatus> playStatusMap;
    private boolean isDecryptDialog; //检测是否重复加密

    public void startTalkSDK(int index, int talkType) {
        int chNo = -1;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("channel == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("logonFd == -1");
            return;
        }
        // Only talk type 2 addresses a channel. Any other type passes -1.
        if (2 == talkType) {
            chNo = channel.getiNum();
        }

        //默认双向
        if ((host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1)
                && !TDLinkIntercomUtil.getIntercomType(((VideoPlayContract.Views) videoPlayView).getSelfActivity())) {
            UIMacro.TALK_MODEL = 0;
        } else {
            UIMacro.TALK_MODEL = 1;
        }
        ((VideoPlayContract.Views) videoPlayView).setTalkEnable(false);
        setTalkEnableTimer();

        //讲话
        talkFd = mainCallBackModel.sdkStartTalk(logonFd, chNo, host);
        playStatus.setTalkFd(talkFd);
        // Saves the sound state before talk changes isOpenSound, so a failed start can restore it.
        soundState = isOpenSound;
        if (talkFd > 0) {
            L.e("talkFd > 0");
            AudioManager audioManager = (AudioManager) ((VideoPlayContract.Views) videoPlayView).getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            ((VideoPlayContract.Views) videoPlayView).setTalkStatus(2);
            playStatus.setTalk(true);
            if (host.getiDevTypeId() == DevType.IpCamera.getValue()
                    || host.getiDevTypeId() == DevType.SmartCamera.getValue()
                    || talkType == 2) {
                soundState = isOpenSound;
                // 只有智能IPC在DDNS连接下保留声音状态
                if ((host.getiDevTypeId() != DevType.SmartCamera.getValue()
                        && host.getSmartIpcType() != 1)
                        || host.getiCurConntype() != ConnType.DDNS.getValue()) {
                    isOpenSound = false;
                }
            } else {
                isOpenSound = false;
            }
            // Smart camera in talk type 1: screens of other hosts are muted and screens of the
            // same host get sound opened. isOpenSound follows the result of the open call.
            if (((host.getiDevTypeId() == DevType.SmartCamera.getValue()
                    || host.getSmartIpcType() == 1)
                    && talkType == 1)) {
                for (Integer screenNo : playStatusMap.keySet()) {
                    PlayStatus ps = playStatusMap.get(screenNo);
                    if (ps != null && ps.isPlay()
                            && !ps.getHost().getStrId().equals(host.getStrId())) {
                        if (BusinessController.getInstance().sdkRealplayCloseSound(ps.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            ((VideoPlayContract.Views) videoPlayView).setSoundClickAble(2);
                        } else {
                            ((VideoPlayContract.Views) videoPlayView).setSoundClickAble(1);
                        }
                    } else if (ps != null && ps.isPlay()
                            && ps.getHost().getStrId().equals(host.getStrId())) {
                        if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                            L.e("audio open failed");
                            ((VideoPlayContract.Views) videoPlayView).setSoundClickAble(1);
                            playStatus.setOpenSound(false);
                            isOpenSound = false;
                        } else {
                            ((VideoPlayContract.Views) videoPlayView).setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                            isOpenSound = true;
                        }
                    }
                }
            } else {
                // Every other talk mutes every playing screen. The sound button state follows each
                // close result.
                for (Integer screenNo : playStatusMap.keySet()) {
                    PlayStatus ps = playStatusMap.get(screenNo);
                    if (ps != null && ps.isPlay()) {
                        if (BusinessController.getInstance().sdkRealplayCloseSound(ps.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            ((VideoPlayContract.Views) videoPlayView).setSoundClickAble(2);
                        } else {
                            ((VideoPlayContract.Views) videoPlayView).setSoundClickAble(1);
                        }
                    }
                }
            }
        } else {
            ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.device_videoplay_talk_failed));
            AudioManager audioManager = (AudioManager) ((VideoPlayContract.Views) videoPlayView).getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            // A failed talk undoes the audio routing and restores the sound state saved before the
            // attempt.
            onClickSound(soundState, index);
            isOpenSound = soundState;
            ((VideoPlayContract.Views) videoPlayView).setTalkStatus(1);
            playStatus.setTalk(false);
        }
    }

    private void setTalkEnableTimer() {
        // Cancels any pending timer first, so only one re-enable message is ever queued.
        if (taikTimer != null) {
            taikTimer.cancel();
            taikTimer = null;
        }
        taikTimer = new Timer();

        if (timerTalkTask != null) {
            timerTalkTask = null;
        }
        timerTalkTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 9;
                handler.sendMessage(msg);
            }
        };
        int OPEN_TALK_ENABLE_TIME = 5000;
        taikTimer.schedule(timerTalkTask, OPEN_TALK_ENABLE_TIME);
    }

    public void onClickRecord(boolean isRecording, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        // Stopping is allowed on a screen that no longer plays, so a recording can still be
        // closed. Starting needs a playing screen.
        if (playStatus == null || (!playStatus.isPlay() && isRecording)) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return;
        }
        if (getPlayFd(index) == -1) {
            L.e("playFd == -1");
            return;
        }
        if (isRecording) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }

    /**
     * * 开启强制录像
     *
     * @param index
     * @return true:开启成功
     */
    private boolean startRecord(int index) {
        MobclickAgent.onEvent(((VideoPlayContract.Views) videoPlayView).getSelfActivity(), "android_record_btn_click", ViewMap.view(VideoPlayViewController.class));
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME startTime = getCurrentTime();
        String recordFileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());

        int res = BusinessController.getInstance().sdkStartRecord(playFd, recordFileName);
        if (res == -1) {
            ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            ((VideoPlayContract.Views) videoPlayView).setRecordState(false, index);
            return false;
        }
        playStatus.setRecordStatus(true);
        ((VideoPlayContract.Views) videoPlayView).setRecordState(true, index);
        String imagePath = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        // If the snapshot fails, the image path is empty. It becomes "HW" when the surface's
        // decode type is 0.
        if (0 != BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, imagePath)) {
            imagePath = "";
            L.e("sdkRealplayCapturePic failed");
            int surId = playStatus.getSurface().getId();

            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surId);
            if (surfaceViewEx != null) {
                L.e("surfaceViewEx == null");
                int decodeType = surfaceViewEx.getDecodeType();
                if (decodeType == 0) {
                    imagePath = "HW";
                }
            }
        }
        // Channel keeps image path, file name and start time, and stopRecord reads them back to
        // register the file.
        Channel channel = playStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(imagePath);
            channel.setRecordFileName(recordFileName);
            channel.setRecordStartTime(startTime);
        }

        return true;
    }


    /**
     * 获取录像图片文件路径
     *
     * @param hostID
     * @param channelID
     * @return
     */
    private String getRecordFileImageName(String hostID, String channelID) {
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(now);

        // Snapshot name pattern: IMAGE_PATH + hostID-channelID-yyyyMMddHHmmss-r.jpg, using the
        // clock at call time.
        return AppMacro.IMAGE_PATH + hostID + "-" + channelID + "-" + timeNow + "-r" + ".jpg";
    }

    /**
     * 获取录像文件路径
     *
     * @param hostId
     * @param channelId
     * @return
     */
    private String getRecordFileName(Client_DVR_TIME ascTime, String hostId, String channelId) {
        // The Date constructor takes years since 1900 and a zero-based month, so year 2000 becomes
        // 100 and month 1 becomes 0. The name ends up as RECORDFILE_PATH +
        // hostId-channelId-yyyyMMddHHmmss.sdv.
        Date dtime = new Date(ascTime.year - 1900, ascTime.month - 1, ascTime.day, ascTime.hour, ascTime.minute, ascTime.second);
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(dtime);
        String streamType = ".sdv";
        return AppMacro.RECORDFILE_PATH + hostId + "-" + channelId + "-" + timeNow + streamType;
    }

    @Override
    public Map<Integer, PlayStatus> getPlayStatus() {
        return playStatusMap;
    }


    /**
     * @return 是否可以执行操作
     */
    @Override
    public boolean isCurScreentOnline(int index) {
        // A screen is operable only when it holds a playFd other than -1.
        if (getPlayFd(index) == -1) {
            L.e("playFd == -1");
            return false;
        } else {
            return true;
        }
    }

    /**
     * -1 when the screen has no PlayStatus or the stored playFd is -1.
     */
    private int getPlayFd(int index) {
        PlayStatus ps = playStatusMap.get(index);
        if (ps == null) {
            return -1;
        }
        return ps.getPlayFd();
    }


    /**
     * 关闭直播
     *
     * @param playFd
     * @return
     */
    private int sdkRealplayStop(int playFd, boolean isExchange) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return -1;
        }
        int b = -1;
        // The Ex stop call is used when isExchange is set. Returns -1 without calling the SDK for
        // fd -1.
        if (isExchange) {
            b = BusinessController.getInstance().sdkRealplayStopEx(playFd);
        } else {
            b = BusinessController.getInstance().sdkRealplayStop(playFd);
        }
        return b;
    }


    private void startPlay(int index, Host host, Channel channel, SurfaceView surfaceView, int streamType, int decoderType) {
        // Resets the encryption prompt guard on each play attempt.
        isDecryptDialog = false;
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (surfaceView == null) {
            L.e("surface == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        // Not logged on: screen status 4, offer replay, clear the flow text.
        if (logonFd == -1) {
            L.e("logonFd == -1");
            ((VideoPlayContract.Views) videoPlayView).setPlayStatus(index, 4, getString(R.string.device_videoplay_player_unline));
            ((VideoPlayContract.Views) videoPlayView).setReplayStatus(true, index);
            ((VideoPlayContract.Views) videoPlayView).showFlow(index, "");
            ((VideoPlayContract.Views) videoPlayView).setDisConnectAndReconnectImg(true);
            return;
        }
        L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surfaceView.getId());
        ((VideoPlayContract.Views) videoPlayView).closeZoom();
        // Live play is given iNum + 1 as the channel, while talk passes iNum unchanged. A playFd
        // of -1 means the start failed.
        int playFd = mainCallBackModel.sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surfaceView, decoderType);
        if (playFd == -1) {
            sdkStartPlayFialed(host, channel, index);

        } else {
            sdkStartPlaySuccssed(host, channel, index, playFd, surfaceView, streamType);
        }
        ((VideoPlayContract.Views) videoPlayView).setDisConnectAndReconnectImg(true);
    }

    //播放成功
    private void sdkStartPlaySuccssed(Host host, Channel channel, int index, int playFd, SurfaceView surface, int streamType) {
        // Status 1 is loading.
        isPlay = true;
        ((VideoPlayContract.Views) videoPlayView).setChannelViewState(host, channel, true);
        ((VideoPlayContract.Views) videoPlayView).setPlayStatus(index, 1, getString(R.string.device_videoplay_loading));
        ((VideoPlayContract.Views) videoPlayView).setReplayStatus(false, index);
        ((VideoPlayContract.Views) videoPlayView).setVideoEncrptyStatus(false, index);
        ((VideoPlayContract.Views) videoPlayView).setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        setFlowValue();
        // Reuses an existing PlayStatus so its talk, record and network counters survive a restart
        // of the same screen.
        PlayStatus ps = playStatusMap.get(index);
        if (ps == null) {
            ps = new PlayStatus();
            ps.setPlayFd(playFd);
            ps.setHost(host);
            ps.setChannel(channel);
            ps.setIndex(index);
            ps.setSurface(surface);
            ps.setStreamType(streamType);
            playStatusMap.put(index, ps);
        } else {
            ps.setPlayFd(playFd);
            ps.setHost(host);
            ps.setChannel(channel);
            ps.setIndex(index);
            ps.setSurface(surface);
            ps.setStreamType(streamType);
        }
        // Clears the stream-full counter on every successful start.
        ps.setStreamFullCount(0);
    }

    private void setFlowValue() {
        // Creates the flow timer once. It posts message 2 now and every 2000 ms after that, and is
        // never rebuilt while non-null.
        if (timerFlow == null) {
            timerFlow = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            };
            timerFlow.schedule(timerTask, 0, 2000);
        }
    }

    private void getFlowValue() {
        for (int index : playStatusMap.keySet()) {
            PlayStatus ps = playStatusMap.get(index);
            if (ps == null) {
                continue;
            }
            int playfd = ps.getPlayFd();
            if (playfd == -1) {
                continue;
            }
            // Bytes per second. -1 means no reading, so the screen is skipped. 10240 shows as
            // "10KB/s".
            int flow = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playfd);
            if (flow == -1) {
                continue;
            }
            checkNetState(ps, flow);
            ((VideoPlayContract.Views) videoPlayView).showFlow(ps.getIndex(), (flow / 1024) + "KB/s");
        }

    }

    //检测网络状态
    private void checkNetState(PlayStatus ps, int flow) {
        // With no phone network, samples do not count toward the bad streak.
        if (UIMacro.PHONE_NET_STATE == 0) { //没有网络
            return;
        }
        //有网络情况下
        if (ps.isPlay()) {
            netWorkUse(ps, flow);
        }
    }

    private void netWorkUse(PlayStatus value, int flow) {
        // A sample is bad below 8 KB/s, i.e. under 8192 bytes per second (8191 / 1024 = 7). A good
        // sample clears the bad streak, so only 5 bad samples in a row raise the warning, about 10
        // s at the 2 s flow tick.
        if ((flow / 1024) < 8) {
            value.setNetBadCount(value.getNetBadCount() + 1);
        } else {
            value.setNetBadCount(0);
            value.setNetGoodCount(value.getNetGoodCount() + 1);
        }

        // After 5 good samples a screen may warn again. hasNotify keeps one screen from warning
        // twice within a single bad period.
        if (value.getNetGoodCount() >= 5) { //有5次网络良好判定，将提醒设置为次
            value.setHasNotify(false);
        }

        if (value.getNetBadCount() >= 5) {
            value.setNetGoodCount(0);
            if (!value.isHasNotify()) {
                currentToastTime = Calendar.getInstance().getTimeInMillis();
                // Shows at most one weak-network toast per 60 s across all screens, because
                // lastToastTime is shared; 0 means none shown yet. Returning here leaves the bad
                // count at 5 or more, so the next sample tries again.
                if (Math.abs(currentToastTime - lastToastTime) <= 60000 && lastToastTime != 0) {
                    return;
                }
                lastToastTime = currentToastTime;
                // The toast depends on oneScreenStreamType being 0, then on whether only one
                // screen is in the map.
                if (oneScreenStreamType == 0) {
                    ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.video_net_is_bad));
                } else if (playStatusMap.size() == 1) {
                    ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.video_net_is_bad_one_screen));
                } else {
                    ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.video_net_is_bad_please_ck));
                }
                value.setNetBadCount(0);
                value.setHasNotify(true);
            }
        }
        // Wraps the good counter to 0 once it reaches 65535. It only grows while the bad streak
        // stays under 5.
        value.setNetGoodCount(value.getNetGoodCount() == 65535 ? 0 : value.getNetGoodCount());
    }


    //播放失败
    private void sdkStartPlayFialed(Host host, Channel channel, int index) {
        L.e("playFd == -1 ");
        ((VideoPlayContract.Views) videoPlayView).setChannelViewState(host, channel, false);
        ((VideoPlayContract.Views) videoPlayView).setPlayStatus(index, 3, getString(R.string.device_videoplay_content_video_failed));
        ((VideoPlayContract.Views) videoPlayView).setReplayStatus(true, index);
    }

    /**
     * 根据 playFd 获取 PlayStatus
     *
     * @param playFd
     * @return
     */
    private PlayStatus getPlayStatus(int playFd) {
        // Linear search. Returns the first PlayStatus holding this playFd, or null.
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }

        for (Integer i : playStatusMap.keySet()) {
            PlayStatus ps = playStatusMap.get(i);
            if (ps == null) {
                continue;
            }
            if (playFd == ps.getPlayFd()) {
                return ps;
            }
        }
        return null;
    }

    private int sdkStopTalk(int talkFd) {
        ((VideoPlayContract.Views) videoPlayView).setTalkEnable(true);
        if (talkFd == -1) {
            L.e("talkFd == -1");

            return -1;
        }
        return BusinessController.getInstance().sdkStopTalk(talkFd);
    }

    /**
     * 关闭强制录像
     */
    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        int res = BusinessController.getInstance().sdkStopRecord(playFd);
        // If the stop fails, the record state stays on so the UI matches a recording still in
        // progress.
        if (res != 0) {
            L.e("sdkStopRecord failed index=" + index);
            ((VideoPlayContract.Views) videoPlayView).showToastMsg(getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            ((VideoPlayContract.Views) videoPlayView).setRecordState(true, index);
            return false;
        }
        playStatus.setRecordStatus(false);
        ((VideoPlayContract.Views) videoPlayView).setRecordState(false, index);


        String imagePath = "";
        String recordFilePath = "";
        String strCaption = "";
        String strId = "";
        Client_DVR_TIME recordStartTime = null;
        Channel channel = playStatus.getChannel();

        if (channel == null) {
            L.e("channel == null");
        } else {
            imagePath = channel.getImagePath();
            recordFilePath = channel.getRecordFileName();
            strId = channel.getStrId();
            recordStartTime = channel.getRecordStartTime();

            // Without a start time nothing is registered, even though recording already stopped
            // and the UI shows it off.
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            }

            // Caption is host caption, '-', channel caption, then the start time in brackets, each
            // part through intFormat.
            strCaption = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" + (intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":" + intFormat(recordStartTime.second)) + ")";
        }
        Client_DVR_TIME recordEndTime = getCurrentTime();

        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }
        //查看文件大小
        int size = FileUtils.getFileSize(recordFilePath);
        // 文件过小说明是一个无效录像，删掉文件
        if (size <= 40) {// 40字节
            FileUtils.deleteFiles(recordFilePath);
            FileUtils.deleteFiles(imagePath);
        } else {
            // Registers the file only when the channel id is non-empty.
            if (strId != null && !"".equals(strId)) {
                int result = BusinessController.getInstance().addRecordFile(
                        strCaption,
                        recordFilePath,
                        recordStartTime,
                        recordEndTime,
                        size,
                        strId,
                        0,
                        imagePath);

                if (result != 0) {
                    L.e("addRecordFile failed");
                }
            }
        }
        return true;
    }
}
