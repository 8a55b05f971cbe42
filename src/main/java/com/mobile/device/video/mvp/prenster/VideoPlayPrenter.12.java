package com.mobile.device.video.mvp.prenster;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private Handler handler;
    private Map<Integer, PlayStatus> playStatusMap;
    private Host currentHost;
    private int oneScreenStreamType;
    private int decoderType;
    private MediaPlayer mediaAudioPlayer;
    private Timer showCaptureTimer;
    private JSONArray idJsonArray;
    private Timer smartCameraAlarmSoundTimer;
    private JSONArray valueJsonArray;
    /**
     * Returns false when there is no current host or no logon fd (-1). Otherwise it returns what
     * the model call returns. Results arrive later through the listener.
     */
    private boolean getFlashConfig(){
        boolean isGetFlashSuccessed = false;

        final Host host = getCurrentHost();
        if (host == null) {
            L.e("host == null");
            return isGetFlashSuccessed;
        }

        int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (fd == -1) {
            return isGetFlashSuccessed;
        }

        isGetFlashSuccessed = videoPlayMessageModel.getCommonSwitchFlash(fd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetCommonSwitchFlashLinsenter() {
            @Override
            public void GetCommonSwitchFlashSuccessed(JSONArray valueArray) {
                dealGetCommonSwitchFlash(valueArray);
            }

            @Override
            public void GetCommonSwitchFlashFailed(String strError) {
                videoPlayView.showToastMsg(getString(R.string.alert_get_flash_failed) + "(" + strError + ")");
                videoPlayView.setAlertIsAble(0,false);
            }
            @Override
            public void GetCommonSwitchFlashFinish() {
                // Uses the idJsonArray and valueJsonArray fields, not the callback's own array.
                // Entry 1 of each is the type and enable value passed to setDevEnable.
                if (idJsonArray==null||valueJsonArray==null){
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                if (valueJsonArray.length() > 1 && idJsonArray.length() > 1) {
                    int type = idJsonArray.optInt(1);
                    int enable = valueJsonArray.optInt(1);
                    setDevEnable(type, enable);
                }
            }
            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlertSetViewCirbar();
            }
        });
        return isGetFlashSuccessed;
    }
    /**
     * Only a first element of 0 (off) or 1 (on) enables the alert control. A null or empty array,
     * a parse failure or any other value leaves result at -1. That shows the error toast and
     * disables the control.
     */
    private void dealGetCommonSwitchFlash(JSONArray valueArray) {
        int result = -1;
        if (valueArray != null && valueArray.length() > 0) {
            try {
                result = valueArray.getInt(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (result == 0) {
            videoPlayView.setFlashState(false,false);
            videoPlayView.setAlertIsAble(0,true);
        } else if (result == 1) {
            videoPlayView.setFlashState(true,false);
            videoPlayView.setAlertIsAble(0,true);
        } else {
            videoPlayView.showToastMsg(getString(R.string.alert_get_flash_wrong));
            videoPlayView.setFlashState(false,false);
            videoPlayView.setAlertIsAble(0,false);
        }
    }

    /**
     * Toggles the alarm sound for one view. Turning it off clears the countdown and sets alert
     * status 1. Turning it on starts a 60-second countdown and sets alert status 2. Nothing
     * happens if no status is stored at this index.
     */
    private void startSmartCameraAlarmSound(int surfaceviewIndex) {
        PlayStatus playStatus = playStatusMap.get(surfaceviewIndex);
        if (playStatus != null) {
            if (playStatus.isOpenSmartCameraAlarmSound()) {
                videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
                playStatus.setSmartCameraAlarmSeconds(-1);
                playStatus.setOpenSmartCameraAlarmSound(false);
                videoPlayView.setAlertStatus(1);
            } else {
                playStatus.setOpenSmartCameraAlarmSound(true);
                // Starts at 61 because the first tick fires with no delay and decrements first, so
                // the view shows 60 straight away.
                playStatus.setSmartCameraAlarmSeconds(61);
                startSmartCameraAlarmSoundTimer();
                videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), videoPlayView.getScreenCount());
                videoPlayView.setAlertStatus(2);
            }
        }
    }

    /**
     * Only one countdown timer serves all views. If it already exists, this returns, and the
     * running task picks up newly opened views because it rescans the map on every tick. The first
     * tick runs at once, then one follows every second.
     */
    private void startSmartCameraAlarmSoundTimer() {
        if (smartCameraAlarmSoundTimer == null) {
            smartCameraAlarmSoundTimer = new Timer();
        } else {
            return;
        }

        TimerTask smartCameraAlarmSoundTimerTask = new TimerTask() {
            @Override
            public void run() {

                boolean isHavePlayViewOpenSmartCameraAlarmSound = false;
                // Scans keys 0 to 15 only. A status stored under any other key is never counted
                // down.
                for (int i = 0; i < 16; i++) {
                    PlayStatus temp = playStatusMap.get(i);
                    if (temp != null && temp.isOpenSmartCameraAlarmSound()) {

                        int tempItemSecond = temp.getSmartCameraAlarmSeconds();
                        tempItemSecond--;

                        // An expired countdown ends the same way as a manual stop: seconds go to
                        // -1 and the flag is cleared. Message 14 with the view index then goes to
                        // the handler.
                        if (tempItemSecond <= 0) {
                            temp.setSmartCameraAlarmSeconds(-1);
                            temp.setOpenSmartCameraAlarmSound(false);

                            Message msg = new Message();
                            msg.what = 14;
                            msg.arg1 = temp.getIndex();
                            handler.sendMessage(msg);
                        } else {
                            temp.setSmartCameraAlarmSeconds(tempItemSecond);

                            // This task runs on the Timer thread, so view updates go through the
                            // handler. Message 12 carries the remaining seconds in arg1 and the
                            // view index in arg2.
                            Message msg = new Message();
                            msg.what = 12;
                            msg.arg1 = tempItemSecond;
                            msg.arg2 = temp.getIndex();
                            handler.sendMessage(msg);

                            // Fires on 60, 55, ... 5, so message 13 is sent for a view once every
                            // five seconds while its countdown runs.
                            if(tempItemSecond %5==0){
                                Message msg1 = new Message();
                                msg1.what = 13;
                                msg1.arg1 = temp.getIndex();
                                handler.sendMessage(msg1);
                            }

                            isHavePlayViewOpenSmartCameraAlarmSound = true;
                        }
                    }
                }

                // Stops the shared timer once no view has a countdown left.
                if (!isHavePlayViewOpenSmartCameraAlarmSound) {
                    closeSmartCameraAlarmSoundTimer();
                }
            }
        };
        smartCameraAlarmSoundTimer.schedule(smartCameraAlarmSoundTimerTask, 0L, 1000L);
    }
    /**
     * Plays only when the system stream volume is above zero. If the sound is already playing, it
     * restarts from the beginning instead of being started again.
     */
    private void playCatchPictureSound(){
        Activity activity = videoPlayView.getSelfActivity();
        AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if(mediaAudioPlayer!=null&&currentVolume>0){
            if(mediaAudioPlayer.isPlaying()){
                mediaAudioPlayer.seekTo(0);
            }else{
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * The previous timer is cancelled so an older one cannot hide the new thumbnail early. The
     * popup is hidden after 3 seconds, posted through the handler because TimerTask runs off the
     * UI thread.
     */
    public void showCaptureThumbnaiView(final String path) {
        videoPlayView.showCaptureThumbnaiView(path);
        if(showCaptureTimer!=null){
            showCaptureTimer.cancel();
            showCaptureTimer =null;
        }
        showCaptureTimer = new Timer();
        TimerTask showCaptureTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayView.hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(showCaptureTimerTask,3000L);
    }

    private String pic_path;
    private String fileName;
    private String strStartDate;
    private String strStartTime;
    /**
     * pic_path, fileName, strStartDate and strStartTime are set before the capture call. They
     * therefore hold this attempt's values even when the capture fails.
     */
    public void catchPicture(int surfaceviewIndex) {
        int playFd = getPlayFd(surfaceviewIndex);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        PlayStatus playStatus =  playStatusMap.get(surfaceviewIndex);

        /*1、获取抓拍时间，并以此时间作为文件保存的名称*/
        Client_DVR_TIME cur_time = getCurrentTime();

        pic_path = getPictureName(cur_time, playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        if (pic_path.isEmpty()) {
            return;
        }
        // Display name such as "Host-Ch(09:05:03)", with each time field zero-padded to two
        // digits.
        String pic_name = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" +
                intFormat(cur_time.hour) + ":" + intFormat(cur_time.minute) + ":" + intFormat(cur_time.second) + ")";
        fileName = pic_name;
        // client_DVR_TIME_To_String1 is split on the space into a date part and a time part.
        String[] mid = cur_time.client_DVR_TIME_To_String1().split(" ");
        strStartDate = mid[0];
        strStartTime = mid[1];
        /*2、调用库函数进行视频抓拍*/
        int result = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if(result!= 0){
            videoPlayView.showToastMsg(getString(R.string.device_video_catchpicture_fail));
            L.e("sdkRealplayCapturePic failed");
            return;
        }

        /*3、判断文件是否存在。若不存在，此抓拍操作失败，并返回*/
        if (!FileUtils.isFileExists(pic_path)) {
            L.e("!isFileExists(pic_path)");
            return;
        }

        int fileSize = FileUtils.getFileSize(pic_path);
        // An empty or unreadable file is not added to the record list.
        if (fileSize <= 0) {
            return;
        }
        BusinessController.getInstance().addRecordFile(pic_name, pic_path, cur_time, cur_time, fileSize,playStatus.getChannel().getStrId(), 1, pic_path);

        // Asks the media scanner to index the new picture so other apps can find it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File     file = new File(pic_path);
        Uri     uri = Uri.fromFile(file);
        intent.setData(uri);
        videoPlayView.getSelfActivity().sendBroadcast(intent);
    }

    /*通过时间 获取到抓拍图片的名字时间*/
    private String getPictureName(Client_DVR_TIME time, String hostname, String channelName) {
        // Year followed by month, day, hour, minute, second and millisecond. Millisecond is padded
        // to two digits only, so 7 gives "07" and 123 gives "123", and the name length varies.
        String strTime = (time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour) +
                intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond));
        return AppMacro.PICTURE_PATH + hostname + "-" + channelName + "-" + strTime + "-v.jpg";
    }

    private String intFormat(int value) {
        // Pads 0 to 9 with a leading zero (5 gives "05"); larger values are used as they are (12
        // gives "12").
        return value > 9 ? "" + value : "0" + value;
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME cur_time = new Client_DVR_TIME();
        cur_time.day = timeShow.getDay();
        // One is added to getMonth(), so a month of 0 from TimeShow is stored as 1.
        cur_time.month = timeShow.getMonth() + 1;
        cur_time.year = timeShow.getYear();
        cur_time.hour = timeShow.getHour();
        cur_time.minute = timeShow.getMinute();
        cur_time.second = timeShow.getSecond();
        cur_time.millisecond = timeShow.getMilliSecond();
        return cur_time;
    }

    /**
     * Only decode type 0 counts as hardware decoding. A missing status, surface or SurfaceViewEx
     * returns false.
     */
    private boolean isHardDecoder(PlayStatus plays) {
        if (plays == null || plays.getSurface() == null) {
            L.e("playStatus == null");
            return false;
        }

        boolean isHardDecode = true;// 此变量用来标记是否为硬解码
        int index = plays.getSurface().getId();
        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(index);
        if (surfaceViewEx == null) {
            L.e("surfaceViewEx == null");
            return false;
        }

        int sdkDecodeType = surfaceViewEx.getDecodeType();
        if (sdkDecodeType != 0) {// 软解
            isHardDecode = false;
        }

        return isHardDecode;
    }

    /**
     * Ids and values are paired by position. Type 15 is the 3D point view, 16 presetting and 17
     * cruise. For 16 and 17, a value other than 0 or 1 falls back to checkPreSettingCruiseAuth. If
     * the id array is shorter than the value array, getInt throws and the remaining entries are
     * skipped. A missing value reads as 0.
     */
    private void showPTZEnableAbilitySuccessedView(JSONArray valueJsonArray, JSONArray idJsonArray) {
        try {

            for (int i = 0; i < valueJsonArray.length(); i++) {
                int type = idJsonArray.getInt(i);
                int enable = valueJsonArray.optInt(i);
                switch (type) {
                    case 15:
                        if (enable == 1) {
                            videoPlayView.isShow3DPointView(true);
                        } else {
                            videoPlayView.isShow3DPointView(false);
                        }
                        break;
                    case 16:
                        if (enable == 0) {
                            videoPlayView.isShowPresettingView(false);
                        } else if (enable == 1) {
                            videoPlayView.isShowPresettingView(true);
                        } else {
                            if (checkPreSettingCruiseAuth()) {
                                videoPlayView.isShowPresettingView(true);
                            } else {
                                videoPlayView.isShowPresettingView(false);
                            }
                        }
                        break;
                    case 17:
                        if (enable == 0) {
                            videoPlayView.isShowCruiseView(false);
                        } else if (enable == 1) {
                            videoPlayView.isShowCruiseView(true);
                        } else {
                            if (checkPreSettingCruiseAuth()) {
                                videoPlayView.isShowCruiseView(true);
                            } else {
                                videoPlayView.isShowCruiseView(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * False when nothing is stored at the current screen index. When the host is both configured
     * and currently connected as P2P, this needs a wg version that counts as new against 1008. Any
     * other connection type is allowed.
     */
    public boolean checkPreSettingCruiseAuth() {
        boolean isAutuh = false;
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || playStatus.getHost() == null) {
            isAutuh = false;
        } else {
            Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
            if (host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
                    && host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
                if (CheckWgVersionUtil.isNewWgVersion(1008, playStatus.getHost().getWgVersion())) {
                    isAutuh = true;
                } else {
                    isAutuh = false;
                }
            }else{
                isAutuh = true;
            }
        }
        return isAutuh;
    }

    /**
     * Returns the first status whose talk fd matches, or null for -1 or no match.
     */
    private PlayStatus getPlayStatusByTalkFd(int talkFd) {
        PlayStatus playStatus = null;
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return playStatus;
        }

        Iterator it = playStatusMap.keySet().iterator();
        while (it.hasNext()) {
            Integer tempKey = (Integer) it.next();
            PlayStatus temp = playStatusMap.get(tempKey);
            if (talkFd == temp.getTalkFd()) {
                playStatus = temp;
                break;
            }
        }
        return playStatus;
    }

    //分屏切换
    @Override
    public void onDoubleClickScreenView(int screenNum, int curIndexNum, boolean isFirstFrame) {
        int beforeViewCount = videoPlayView.getBeforeSreenNum();
        if (beforeViewCount != 1 && screenNum == 1) {
            videoPlayView.showPage(true, (curIndexNum + 1) + "/" + beforeViewCount);
        } else {
            videoPlayView.showPage(false, "");
        }

        checkIsShowCutBtn(currentHost);

        if (screenNum == 1) {
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus != null && playStatus.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), screenNum);
                }

                if (i != curIndexNum && playStatus != null) { // 其他的画面停止播放
                    resetViewBtnStatus(i);
                    resetSmartCameraAlarmBtns(i);
                    videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                    sdkRealplayStop(playStatus.getPlayFd(), isFirstFrame);
                    // With isFirstFrame set, the stopped view keeps showing its last frame.
                    if (isFirstFrame) {
                        videoPlayView.setLastFarmeStatus(i);
                    }
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
            }

            PlayStatus playStatus = playStatusMap.get(curIndexNum);
            if (playStatus != null) {
                if (playStatus.getPlayFd() != -1) {
                    // A view playing on the wrong stream for single-screen mode is stopped, keeps
                    // its last frame, and is reopened on oneScreenStreamType.
                    if (oneScreenStreamType != playStatus.getStreamType()) {
                        resetViewBtnStatus(curIndexNum);
                        resetSmartCameraAlarmBtns(curIndexNum);
                        videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                        sdkRealplayStop(playStatus.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(playStatus.getIndex());
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                        startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
                    } else {
                        if (!playStatus.isPlay()) {
                            videoPlayView.setRecordClickalbe(0);
                            videoPlayView.setTalkStatus(0);
                        } else {
                            if (playStatus.isRecordStatus()) {
                                videoPlayView.setRecordState(true,curIndexNum);
                            }
                        }
                    }
                }
                videoPlayView.videoPlayDefinitionClickable(true);
            } else {
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setTalkStatus(0);
                videoPlayView.setAlertStatus(0);
            }

            // The definition image is shown only when nothing is stored at the selected index.
            boolean isShowDefinitionImg = (playStatus == null);
            videoPlayView.setDefinitionImg(oneScreenStreamType, isShowDefinitionImg, false);
        } else {
            for (int i = 0; i < screenNum; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus != null) {
                    if (playStatus.getPlayFd() != -1) {
                        if (playStatus.isOpenSmartCameraAlarmSound()) {
                            if (i == videoPlayView.getCurSelectScreenNum()) {
                                videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), screenNum);
                            }
                        }

                        // Views already on a non-zero stream keep playing untouched; the startPlay
                        // below is skipped for them too.
                        if (playStatus.getStreamType() != 0) {
                            continue;
                        }

                        resetViewBtnStatus(i);
                        resetSmartCameraAlarmBtns(i);
                        videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                        // With decoderType 0 the surface is cleared before the stream is stopped
                        // and again before it is restarted.
                        if(decoderType==0){
                            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(playStatus.getIndex());
                            BusinessController.getInstance().sdkClearSurface(surfaceView);
                        }
                        sdkRealplayStop(playStatus.getPlayFd(), true);
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                    }

                    if(decoderType==0){
                        SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(playStatus.getIndex());
                        BusinessController.getInstance().sdkClearSurface(surfaceView);
                    }
                    // Every stored view that reaches this line is (re)started on stream type 1,
                    // including ones that were not playing.
                    startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
                }
            }

            PlayStatus playStatus = playStatusMap.get(curIndexNum);
            boolean isShowDefinitionImg = (playStatus == null);
            videoPlayView.setDefinitionImg(1, isShowDefinitionImg, false);
        }
    }
    @Override
    public void onClickFullScreen() {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(),
                "android_rotate_btn_2land",
                ViewMap.view(VideoPlayViewController.class));
        // In portrait this requests landscape; already in landscape it only hides the right-hand
        // view.
        if (ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity()) < ScreenUtils
                .getScreenHeight(videoPlayView.getSelfActivity())) {//竖屏全屏
            videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayView.hideHorRightView();
        }
        changeOrientationSet(false);
    }

    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        // Accepts indices 0 through 16 inclusive.
        if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);

        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        // Both entries are removed before either is put back, so a swap cannot overwrite one
        // status with the other. If one side is empty, the other status simply moves and its old
        // slot becomes empty.
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }

        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }

        if (srcPlayStatus != null) {
            // The stored index is kept equal to the map key it now sits under.
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }

        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }

}
