/*
 * Plays one recorded video file, passed in the intent extra "bundleRecord", through
 * BusinessController playback calls that all take the handle kept in playFd. Starting is always
 * delayed: startPlay or onResume schedule a 100 ms Timer that posts MESS_START_PLAY to the UI
 * handler, and that handler opens the file, seeks to the saved pos and starts a one-second
 * progress timer. Each progress tick reads the position and play time on the timer thread and
 * posts MESS_UPDATE_PLAY_TIME, so the handler can pause at the end and refresh the view. The
 * view's button callbacks share pos, playSpeed, isPlayBackward and stepState with these handler
 * steps. Lifecycle callbacks pause and restore playback, and further methods handle password
 * prompts for encrypted video and picture capture.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.PlayInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmLocalPlayController extends BaseController implements
        MfrmLocalPlayView.MfrmLocalPlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {

    /**
     * Message code the progress timer posts every second, so the handler checks the stop
     * conditions and refreshes the play time on the UI thread.
     */
    public final static int MESS_UPDATE_PLAY_TIME = 0;
    /**
     * Message code posted 100 ms after a start is requested, so the handler opens and plays the
     * file on the UI thread.
     */
    public final static int MESS_START_PLAY = 1;
    /**
     * Both the initial delay and the period, in milliseconds, of the progress timer.
     */
    private final static int TIMER_SECOND = 1 * 1000;
    /**
     * handles play time updates and the delayed play start
     */
    private Handler handler;
    /**
     * start playing video file timer
     */
    private Timer startPlayTimer;
    /**
     * update progress timer
     *
     */
    private Timer timer;
    /**
     * system audio playing
     */
    MediaPlayer mediaAudioPlayer = null;
    /**
     * The layout view that owns the surface and the controls, and that calls back into this
     * controller through MfrmLocalPlayViewDelegate.
     */
    private MfrmLocalPlayView mfrmLoaclPlayView;
    /**
     * video play id
     * <p>
     * -1 : play file failed;
     * <p>
     * other : play success, fd is use for play control;
     */
    private long playFd = -1;
    /**
     * playback rate exponent
     * <p>
     * 0,1,2,3, that means 1x speed, 2x speed ,4x speed and 8x speed;
     *
     */
    private int playSpeed = 0;
    /**
     * the time of start playing video
     */
    private Calendar currentStartTime;
    /**
     * record file to play
     *
     */
    private RecodeFile recodeFile;
    /**
     * playback backward
     *
     */
    private boolean isPlayBackward = false;
    /**
     * is screen rotation? 0: no ; 1: play ; 2: pause;
     *
     */
    private int isRestart = 0;
    /**
     * decoder type 0 : hard decoding; 1 : soft decoding;
     */
    private int decoderType = 1;
    /**
     * the time length of video
     */
    private long timeLength = 0;
    /**
     * the position of video that to play
     */
    private float pos;
    /**
     * stepping flag
     */
    private boolean stepState = false;
    /**
     * is playing? the same to Activity OnPause ad OnResume
     */
    private boolean isPlayPause = false;
    /**
     * current playing position time
     */
    int iCurTime;
    /**
     * picture captured time
     */
    private String capturetime;
    /**
     * video encrypted dialog
     */
    private MdlgVideoEncryptController mdlgVideoDecrypt;
    /**
     * videoDecrypt dialog show flag
     */
    private boolean isDecryptDialog;

    /**
     * Registers as the view's delegate and as the main notify listener, so MainNotifyFun receives
     * playback events. It also prepares the capture sound and the UI handler, and reads the
     * decoder type that later starts will use.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filemanage_localplay_controller);
        mfrmLoaclPlayView = (MfrmLocalPlayView) findViewById(R.id.filemanage_localplay_view);
        mfrmLoaclPlayView.setDelegate(this);
        BusinessController.getInstance().setMainNotifyListener(this);
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        mediaAudioPlayer = MediaPlayer.create(getApplicationContext(), R.raw.zhuatu);
        // The handler is created on the UI thread here, so Timer threads reach the view only by
        // sending it messages.
        handler = new MyHandler();
        // MESS_START_PLAY passes this value to sdkPlayOpenFile. Code 55 in MainNotifyFun can later
        // change it to 1.
        decoderType = HwDecoderUtils.getCurrentDecoderType(this);
        try {
            // setTitleInfo reads recodeFile, which getBundleData fills from the intent.
            mfrmLoaclPlayView.setTitleInfo(recodeFile);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("本地播放");
        MobclickAgent.onResume(this);
        // isRestart is 1 only when onPause saw active playback, so video the user had paused stays
        // paused when the screen returns.
        if (isRestart == 1) {
            if (mfrmLoaclPlayView != null && mfrmLoaclPlayView.isPlayState()) {
                // With hard decoding, the handle is closed and reopened: the surface is hidden and
                // shown again, and then the same delayed MESS_START_PLAY as in startPlay follows.
                // The handler resumes at the kept pos, because stopPlay does not reset it. With
                // soft decoding, the open handle is just resumed.
                if (decoderType == 0) {
                    stopPlay();
                    mfrmLoaclPlayView.getSurfaceView().setVisibility(View.GONE);
                    mfrmLoaclPlayView.getSurfaceView().setVisibility(View.VISIBLE);
                    if (startPlayTimer != null) {
                        startPlayTimer.cancel();
                        startPlayTimer = null;
                    }
                    startPlayTimer = new Timer();
                    startPlayTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                Message message = new Message();
                                message.what = MESS_START_PLAY;
                                handler.sendMessage(message);
                            }
                            if (startPlayTimer != null) {
                                startPlayTimer.cancel();
                                startPlayTimer = null;
                            }
                        }
                    }, 100);
                } else {
                    playPause(true);
                }
                mfrmLoaclPlayView.setVideoPlayState(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("本地播放");
        MobclickAgent.onPause(this);
        // Records whether video was playing, so onResume knows whether to resume (1) or stay
        // paused (2).
        if (isPlayPause) {
            isRestart = 1;
        } else {
            isRestart = 2;
        }
        if (mfrmLoaclPlayView != null) {
            // Pauses only when a handle is open, because playPause with playFd -1 would start
            // playback instead.
            if (playFd != -1) {
                playPause(false);
            }
            mfrmLoaclPlayView.setVideoPlayState(false);
        }
    }

    @Override
    protected void getBundleData() {
        // A missing record is only logged, and later methods dereference recodeFile.
        recodeFile = (RecodeFile) getIntent().getSerializableExtra(
                "bundleRecord");
        if (null == recodeFile) {
            L.e("listRecodeFile == null");
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
    }

    @Override
    public void MainNotifyFun(int ChID, int ResultData, String result, int Mark, Object Reserve) {
        // ResultData 26 leads to decryption, 27 to the wrong-password prompt, and 55 closes the
        // current handle and starts playback again with decoderType 1. Other codes are ignored.
        switch (ResultData) {
            case 26:
                videoIsEncrypted();
                break;
            case 27:
                videoDecryptFailed();
                break;
            case 55:
                if (playFd != -1) {
                    stopPlay();
                }
                // startPlay only schedules the start. The handler reads decoderType when
                // MESS_START_PLAY arrives 100 ms later, so the assignment on the next line still
                // applies to this start.
                startPlay(1);
                decoderType = 1;
                break;
            default:
                break;
        }
    }

    /**
     * video is encrypted
     */
    public void videoIsEncrypted() {
        if (recodeFile != null) {
            // The flag keeps a second dialog from opening while one is up. It is cleared only in
            // onClickDialogConfirm.
            if (isDecryptDialog == false) {
                String channel_id = recodeFile.getStrChannelId();
                // A password saved earlier for this channel, under type 1, is tried silently. The
                // dialog opens only when none is stored.
                String devPwd = BusinessController.getInstance().getVideoDecrypt(
                        1, channel_id);
                if (devPwd != null && !"".equals(devPwd)) {
                    long sdkRet = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd,
                            devPwd);
                    if (sdkRet != 0) {
                        L.e("devVideoPwd !=0");
                    }
                } else {
                    isDecryptDialog = true;
                    mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                    mdlgVideoDecrypt.setDecryptDelegate(this);
                    mdlgVideoDecrypt.showDialog();
                }
            }
        }
    }

    /**
     * video decrypt password incorrect
     */
    public void videoDecryptFailed() {
        // Opens the same dialog as videoIsEncrypted, after a failure toast, without trying a
        // stored password first.
        if (isDecryptDialog == false) {
            T.showShort(this, R.string.video_encrypt_failed);
            isDecryptDialog = true;
            mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
            mdlgVideoDecrypt.setDecryptDelegate(this);
            mdlgVideoDecrypt.showDialog();
        }
    }

    @Override
    public void onClickStepping() {
        MobclickAgent.onEvent(this, "android_play_stip_click",
                ViewMap.view(MfrmLocalPlayController.class));
        // On the first press the video is paused, then sdkPlayPlay is called and the speed is
        // reset. stepState then stays true until playPause(true), startPlay or stopPlay clears it,
        // so later presses skip this block.
        if (!stepState) {
            playPause(false);
            BusinessController.getInstance().sdkPlayPlay(playFd);
            this.playSpeed = 0;
            stepState = !stepState ? true : false;
        }
        if (playFd != -1) {
            L.e("playFd != -1");
        }
        // Each press advances playback by one sdkPlayStep.
        int iRet = BusinessController.getInstance().sdkPlayStep(playFd);
        if (iRet == -1) {
            L.e("iRet == -1");
        }
    }

    @Override
    public void onClickFastBackward() {
        MobclickAgent.onEvent(this, "android_play_fastback_click",
                ViewMap.view(MfrmLocalPlayController.class));
        if (playFd != -1) {
            L.e("playFd != -1");
        }
        // Backward is a single mode, not a speed level, so a second press only shows a toast. Fast
        // forward, playPause and a time-shaft seek clear it, and the handler pauses once pos
        // reaches 0 in this mode.
        if (isPlayBackward) {
            T.showShort(this,
                    getResources().getString(R.string.filemanage_localplay_backward_already));
        } else {
            isPlayBackward = true;
            int iRet = BusinessController.getInstance().sdkPlayFastbackward(playFd);
            if (iRet == -1) {
                L.e("iRet == -1");
            }
            this.playSpeed = 0;
        }
    }

    @Override
    public void onClickFastForward() {
        MobclickAgent.onEvent(this, "android_play_fastgo_click",
                ViewMap.view(MfrmLocalPlayController.class));
        if (playFd != -1) {
            L.e("playFd != -1");
        }
        /* control maximum speedo rate */
        if (decoderType == 0) {
            if ((playSpeed + 1) > 1) {
                BusinessController.getInstance().sdkPlayPlay(playFd);
                this.playSpeed = 0;
                T.showToast(this,
                        getResources().getString(R.string.device_remoteplay_player_normal), 500);
                return;
            }
        } else {
            if ((playSpeed + 1) > 3) {
                BusinessController.getInstance().sdkPlayPlay(playFd);
                this.playSpeed = 0;
                T.showToast(this,
                        getResources().getString(R.string.device_remoteplay_player_normal), 500);
                return;
            }
        }
        /* set fast play , one click and double speed */
        playSpeed = playSpeed + 1;
        // The toast shows the multiplier 2^playSpeed, for example "4" for playSpeed 2, while
        // sdkPlayFast receives the exponent itself.
        T.showToast(
                this,
                (int) (Math.pow(2.0, playSpeed))
                        + getResources().getString(
                        R.string.device_remoteplay_player_fast_mulriple), 500);
        int iRet = BusinessController.getInstance().sdkPlayFast(playFd, playSpeed);
        if (iRet == -1) {
            L.e("iRet == -1");
        }
        isPlayBackward = false;
    }

    @Override
    public void onClickPlayPause(boolean isPlayState) {
        MobclickAgent.onEvent(this, "android_play_pause_click",
                ViewMap.view(MfrmLocalPlayController.class));
        // At the end of the file, the handle is closed and pos is reset, so playPause sees playFd
        // -1 and starts again from the beginning rather than resuming at the end.
        if (pos >= 100) {
            pos = 0;
            iCurTime = 0;
            stopPlay();
        }
        playPause(isPlayState);
    }

    /**
     * play pause or resume
     */
    private void playPause(boolean isPlayState) {
        int iRet;
        // With no open handle, any call, even a pause request, starts playback through the delayed
        // start, and the flags below are left untouched.
        if (playFd == -1) {
            L.d("playFd == -1");
            startPlay(decoderType);
        } else {
            if (isPlayState) {/* restart play */
                stepState = false;
                iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
                mfrmLoaclPlayView.setVideoPlayState(true);
            } else {/* playPause */
                iRet = BusinessController.getInstance().sdkPlayPause(playFd);
                mfrmLoaclPlayView.setVideoPlayState(false);
            }
            if (iRet != 0) {/* do not playPause or restart */
                L.d("iRet != 0");
            }
            // The view and the flags are updated whatever the SDK returned. Speed and backward
            // mode are cleared because a plain play or pause leaves both.
            isPlayPause = isPlayState;
            playSpeed = 0;
            isPlayBackward = false;
        }
    }

    /**
     * start play
     *
     * @param surfaceView
     * @param recordFile
     */
    private int sdkStartPlay(SurfaceView surfaceView, RecodeFile recordFile, int decoder_type) {
        // The surface is registered with BusinessController under its view id, and the same id
        // goes into PlayInfo.Hwnd. onClickCatchPicture later looks up this entry by that id to
        // read its decode type.
        SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
        surfaceViewEx.setSurfaceView(surfaceView);
        surfaceViewEx.setX(0);
        surfaceViewEx.setY(0);
        surfaceViewEx.setWidth(surfaceView.getWidth());
        surfaceViewEx.setHeight(surfaceView.getHeight());
        BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewEx);
        PlayInfo playInfo = new PlayInfo();
        playInfo.Hwnd = surfaceView.getId();
        String strFileName = recordFile.getStrSavePath();
        // playFd takes the open result, -1 on failure according to the field comment. The method
        // returns the sdkPlayPlay result, which the handler compares with -1.
        playFd = BusinessController.getInstance().sdkPlayOpenFile(decoder_type, playInfo, strFileName);
        int iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
        // Audio is opened on each start. onClickSound also logs an analytics event and sets the
        // voice button from the result.
        onClickSound(true);
        return iRet;
    }

    /**
     * start play video
     * <p>
     * 1 : start timer to start play, set time : 100 millisecond;
     */
    private boolean startPlay(int decoder_type) {
        stepState = false;
        // Any open handle is closed first, so a start always opens a fresh one.
        if (playFd != -1) {
            L.e("playFd != -1");
            stopPlay();
        }
        // Without a surface, nothing is scheduled and false is returned.
        if (mfrmLoaclPlayView.getSurfaceView() == null) {
            L.e("mfrmLoaclPlayView.getSurfaceView() == null");
            return false;
        } else {
            // Cancelling a pending start timer leaves at most one MESS_START_PLAY outstanding.
            if (startPlayTimer != null) {
                startPlayTimer.cancel();
                startPlayTimer = null;
            }
            startPlayTimer = new Timer();
            startPlayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        Message message = new Message();
                        message.what = MESS_START_PLAY;
                        handler.sendMessage(message);
                    }
                    // The timer runs once, so it is cancelled after posting, which ends its
                    // thread.
                    if (startPlayTimer != null) {
                        startPlayTimer.cancel();
                        startPlayTimer = null;
                    }
                }
            }, 100);
            return true;
        }
    }

    /**
     * start timer update progress
     */
    private void startUpdateProgressTimer() {
        // The previous progress timer is cancelled, so only one timer polls the handle.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread. pos is a 0–100 percentage, and iCurTime is
                // milliseconds into the file, since it is added to getTimeInMillis. For example, a
                // record starting at 10:00:00 with iCurTime 65000 gives 10:01:05 in
                // currentStartTime.
                pos = BusinessController.getInstance().sdkPlayGetPos(playFd);
                iCurTime = BusinessController.getInstance().sdkPlayGetPlayTime(playFd);
                Calendar startCalendar = CommonUtil.calendarFromString(recodeFile.getStrStartDate()
                        + " " + recodeFile.getStrStartTime());
                long currentTime = startCalendar.getTimeInMillis() + iCurTime;
                Calendar calendar = Calendar.getInstance();
                Date d = new Date();
                d.setTime(currentTime);
                calendar.setTime(d);
                currentStartTime = calendar;
                Message msg = new Message();
                msg.what = MESS_UPDATE_PLAY_TIME;
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    L.e("handler = null");
                }
            }
        };
        timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
    }

    /**
     * stop play video,exit application or exit video
     */
    private void stopPlay() {
        // Stops and closes audio, then closes the file, then sets playFd to -1, so later calls see
        // no open handle. pos and iCurTime are kept, and the next MESS_START_PLAY resumes from
        // pos.
        if (playFd != -1) {
            L.e("playFd != -1");
        }
        int iRet = BusinessController.getInstance().sdkPlayStop(playFd);
        onClickSound(false);
        if (iRet == -1) {
            L.e("iRet == -1");
        }
        iRet = BusinessController.getInstance().sdkPlayCloseFile(playFd);
        if (iRet != 0) {
            L.e("iRet != 0 ");
        }
        playFd = -1;
        // Cancelling the progress timer stops further MESS_UPDATE_PLAY_TIME messages for the
        // closed handle.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mfrmLoaclPlayView.setVideoPlayState(false);
        stepState = false;
    }

    /**
     * Runs on the UI thread, which created it in onCreateFunc. Every file open and every view
     * update from the timers happens here.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_UPDATE_PLAY_TIME) {
                L.i("currentStartTime=" + CommonUtil.CalendarToString(currentStartTime) + " pos="
                        + pos);
                Calendar endCalendar = CommonUtil.calendarFromString(recodeFile.getStrEndDate()
                        + " " + recodeFile.getStrEndTime());
                // Three conditions pause playback: pos reaching 100, backward mode reaching pos 0,
                // and the computed clock time reaching the record's end time. The time display is
                // refreshed only while that end time has not been reached.
                if (pos >= 100) {
                    playPause(false);
                    mfrmLoaclPlayView.setVideoPlayState(false);
                }
                if (isPlayBackward && pos == 0) {
                    playPause(false);
                    mfrmLoaclPlayView.setVideoPlayState(false);
                }
                if (currentStartTime.equals(endCalendar)
                        || currentStartTime.after(endCalendar)) {
                    playPause(false);
                    mfrmLoaclPlayView.setVideoPlayState(false);
                } else {
                    try {
                        mfrmLoaclPlayView.updatePlayTime(timeLength, pos, iCurTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MESS_START_PLAY) {
                // pos is read before the file opens. It holds the last seek or progress value, so
                // after a seek to 40% while stopped, playback starts at 40. A value of 0 plays
                // from the beginning with no seek.
                int playPos = (int) pos;
                int iRet = sdkStartPlay(mfrmLoaclPlayView.getSurfaceView(), recodeFile,
                        decoderType);
                /* set play POS */
                if (playPos != 0) {
                    BusinessController.getInstance().sdkPlaySetPos(playFd, playPos);
                }
                // Only a successful play sets isPlayPause, so that onPause records 1, starts
                // progress polling, and builds the time shaft from one entry that spans the whole
                // record.
                if (iRet != -1) {
                    isPlayPause = true;
                    /* start update progress */
                    startUpdateProgressTimer();
                    mfrmLoaclPlayView.setVideoPlayState(true);
                    CommonUtil.calendarFromString(recodeFile
                            .getStrStartDate() + " " + recodeFile.getStrStartTime());
                    List<HardPlayFile> listPlayFiles = new ArrayList<HardPlayFile>();
                    HardPlayFile hardPlayFile = new HardPlayFile();
                    hardPlayFile.m_strStartDate = recodeFile.getStrStartDate();
                    hardPlayFile.m_strStartTime = recodeFile.getStrStartTime();
                    hardPlayFile.m_strStopDate = recodeFile.getStrEndDate();
                    hardPlayFile.m_strStopTime = recodeFile.getStrEndTime();
                    listPlayFiles.add(hardPlayFile);
                    try {
                        long longStartTime = CommonUtil.dateToString(recodeFile
                                .getStrStartDate()
                                + " "
                                + recodeFile.getStrStartTime());
                        long longEndTime = CommonUtil.dateToString(recodeFile
                                .getStrEndDate()
                                + " "
                                + recodeFile.getStrEndTime());
                        // timeLength is the end value minus the start value as parsed by
                        // dateToString. It is passed with pos and iCurTime to updatePlayTime on
                        // each tick.
                        timeLength = longEndTime - longStartTime;
                        mfrmLoaclPlayView.refreshTimeShaft(listPlayFiles, timeLength);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared first, so no SDK events reach the finishing screen. Next,
        // stopPlay closes the handle. Then the pending messages are removed and the handler is
        // nulled, so any timer task still running skips posting.
        BusinessController.getInstance().setMainNotifyListener(null);
        stopPlay();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }


    @Override
    public void onClickCatchPicture() {
        MobclickAgent.onEvent(this, "android_capture_btn_click",
                ViewMap.view(MfrmLocalPlayController.class));
        // Capture needs an open handle, and it is refused with a toast when the registered surface
        // has decode type 0 (hard decoding per the field comment).
        if (playFd == -1) {
            L.e("playFd == -1");
            T.showShort(this, R.string.device_videoplay_nostartplay);
        } else {
            int id = mfrmLoaclPlayView.getSurfaceView().getId();
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
                    .getSurfaceViewEx(id);
            if (surfaceViewEx == null) {
                L.e("surfaceViewEx == null");
                return;
            }
            int decoder_mode = surfaceViewEx.getDecodeType();
            if (decoder_mode == 0) {
                T.showShort(this, R.string.tip_decode_hard_no_support);
                return;
            }
            SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
            if (sysConfig == null) {
                L.e("sysConfig == null");
                return;
            }
            // The configured count sets how many images one press takes. A count of 3, for
            // example, makes three catchPicture calls, followed by a single sound and a single
            // vibration.
            int number = sysConfig.getScreenshots_number();
            for (int i = 0; i < number; i++) {
                catchPicture();
            }
            playCatchPictureSound();
            FileUtils.setVibrator(this);
        }
    }

    /**
     * catch picture and save to local, update ui
     */
    public void catchPicture() {
        Client_DVR_TIME startTime = getCurrentTime();
        // The picture path is built from the wall clock to the millisecond, so each capture of a
        // burst gets a path of its own.
        String picPath = getPictureName();
        // The display name is the record's base name plus the wall-clock time, so 9:05:07 gives
        // "(09:05:07)".
        String pic_name = getFileName() + "(" + intFormat(startTime.hour)
                + ":" + intFormat(startTime.minute) + ":"
                + intFormat(startTime.second) + ")";
        int iRet = BusinessController.getInstance().sdkPlayCapturePic(playFd,
                0, picPath);
        if (iRet != 0) {
            L.e("catch picture failed");
        } else {
            // A capture is added to the record list, with type 1, the channel id and the same
            // start and end time, only when the SDK returns 0 and the file exists. The media
            // scanner is notified afterwards.
            Client_DVR_TIME endTime = startTime;
            if (FileUtils.isFileExists(picPath) == false) {
                L.e("!isFileExists(pic_path)");
            } else {
                int fileSize = FileUtils.getFileSize(picPath);
                BusinessController.getInstance().addRecordFile(pic_name, picPath, startTime,
                        endTime, fileSize, recodeFile.getStrChannelId(),
                        1, picPath);
                /* update jpeg file on system */
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(picPath);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * pad a value to two digits
     */
    private String intFormat(int value) {
        String str = "";
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        if (value > 9) {
            str = "" + value;
        } else {
            str = "0" + value;
        }
        return str;
    }

    /**
     * get capture picture name
     * <p>
     * PATH-captureTime-type.jpg
     */
    private String getPictureName() {
        // The base name comes from the record's save path, so captures of one record share a
        // prefix and differ only by capture time.
        String filename = getFileName();
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmssSSS"); // 公元年-月-日
        // 时：分：秒
        capturetime = myFmt.format(now);
        // The result has the form PICTURE_PATH + base name + "-" + 17-digit capture time +
        // "-l.jpg". splitFileName(1, ...) drops the last two '-' parts to get the base name back.
        // The time is also kept in capturetime.
        return AppMacro.PICTURE_PATH + filename + "-" + capturetime + "-l.jpg";
    }

    /**
     * get file name
     * <p>
     * PATH-startTime-type.dav
     * <p>
     * get start time from file name
     */
    private String getFileName() {
        String recfilename = recodeFile.getStrSavePath();
        // Type 0 strips the record directory and drops the last '-' part of the save path.
        return splitFileName(0, recfilename);
    }

    /**
     * split file name
     * <p>
     * PATH-startTime-type.dav
     * <p>
     * get start time from file name
     */
    private String splitFileName(int fileType, String filename) {
        String s;
        // A null or empty name gives "". Type 1 removes PICTURE_PATH and keeps all '-' parts but
        // the last two, and type 0 removes RECORDFILE_PATH and keeps all but the last. For
        // example, with type 0 the remainder "ch1-120000-r.dav" gives "ch1-120000".
        if (filename == null || filename.equals("")) {
            L.e("filename == null || filename.equals");
            s = "";
        } else {
            String[] fileName;
            String name = "";
            if (fileType == 1) {
                int len = AppMacro.PICTURE_PATH.length();
                fileName = filename.substring(len, filename.length()).split("\\-");
                for (int i = 0; i < fileName.length - 2; i++) {
                    name = name + fileName[i].toString() + "-";
                }
            } else if (fileType == 0) {
                int len = AppMacro.RECORDFILE_PATH.length();
                fileName = filename.substring(len, filename.length()).split("\\-");
                for (int i = 0; i < fileName.length - 1; i++) {
                    name = name + fileName[i].toString() + "-";
                }
            }
            // Drops the trailing '-' that the loop adds after each kept part.
            s = name.substring(0, name.length() - 1);
        }
        return s;
    }

    /**
     * play catch picture voice
     */
    private void playCatchPictureSound() {
        AudioManager mAudioManager;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        assert mAudioManager != null;
        // The shutter sound plays only while the system stream volume is above 0. If the sound is
        // still playing from a previous capture, seekTo(0) restarts it instead of calling start.
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null && (current > 0)) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * get current time
     *
     * @return : current time
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME cur_time = new Client_DVR_TIME();
        cur_time.day = timeShow.getDay();
        // Fields are copied from TimeShow, with one added to the month before storing.
        cur_time.month = timeShow.getMonth() + 1;
        cur_time.year = timeShow.getYear();
        cur_time.hour = timeShow.getHour();
        cur_time.minute = timeShow.getMinute();
        cur_time.second = timeShow.getSecond();
        return cur_time;
    }

    @Override
    public void onMoveTimeShaftChange(int percentage) {
        MobclickAgent.onEvent(this, "android_timeline_move",
                ViewMap.view(MfrmLocalPlayController.class));
        // The percentage is clamped to 0–100, so -5 becomes 0 and 130 becomes 100. With no open
        // handle, the value just stays in pos, and the next MESS_START_PLAY seeks there.
        pos = percentage;
        if (pos <= 0) {
            pos = 0;
        } else if (pos >= 100) {
            pos = 100;
        }
        if (playFd != -1) {
            int iRet = BusinessController.getInstance().sdkPlaySetPos(playFd, (int) pos);
            if (iRet != 0) {
                L.e("iRet != 0");
            }
        }
        this.playSpeed = 0;
        isPlayBackward = false;
        mfrmLoaclPlayView.setVideoPlayBtnState(true);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void startPlayVideo() {
        // Starts playback only while isRestart is 0, that is, before the first onPause. After
        // that, onResume decides whether to restart.
        if (isRestart == 0) {
            startPlay(decoderType);
        }
    }

    @Override
    public void onClickSound(boolean isOpen) {
        MobclickAgent.onEvent(this, "local_sound_btn_click",
                ViewMap.view(MfrmLocalPlayController.class));
        // Without an open handle, only a toast is shown. The voice button follows the actual
        // result: a failed open leaves it off, and a failed close leaves it on.
        if (playFd == -1) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
        } else if (isOpen) {
            long iRet = BusinessController.getInstance().sdkPlayOpenAudio(playFd);
            if (iRet != 0) {
                L.e("audio open failed");
                mfrmLoaclPlayView.setVoiceBtnImg(false);
            } else {
                mfrmLoaclPlayView.setVoiceBtnImg(true);
            }
        } else {
            int iRet = BusinessController.getInstance().sdkPlayCloseAudio(playFd);
            if (iRet != 0) {
                L.e("audio close failed");
                mfrmLoaclPlayView.setVoiceBtnImg(true);
            } else {
                mfrmLoaclPlayView.setVoiceBtnImg(false);
            }
        }
    }

    @Override
    public void onClickDialogCancel() {
        // Cancelling dismisses the dialog but leaves isDecryptDialog true, so videoIsEncrypted and
        // videoDecryptFailed open no further dialog.
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    @Override
    public void onClickDialogConfirm(String pwd) {
        if (recodeFile != null) {
            long sdkRet = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, pwd);
            // A correct password is stored for the channel under type 1, the same key
            // videoIsEncrypted reads, so later plays decrypt without asking. The flag is cleared
            // either way, so event 27 can show the dialog again.
            if (sdkRet == 0) {/* password is correct */
                BusinessController.getInstance().setVideoDecrypt(1,recodeFile.getStrChannelId(), pwd);
            } else {
                L.e("devVideoPwd != 0");
            }
            isDecryptDialog = false;
            if (mdlgVideoDecrypt.isShowing()) {
                mdlgVideoDecrypt.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The back key finishes the screen and is consumed. Other keys go to the default
            // handling.
            case KeyEvent.KEYCODE_BACK: {
                onClickBack();
                result = true;
            }
            break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
