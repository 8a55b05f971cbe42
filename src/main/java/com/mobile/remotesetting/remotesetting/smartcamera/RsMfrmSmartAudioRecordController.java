/*
 * Records a short AMR voice clip for a smart camera, lets the user play it back, and saves it in
 * two stages: the file is uploaded to the platform server, then an add-audio task is started on
 * the device. Recording starts and stops through the SDK handle in recordFd, while two timers
 * drive a mm:ss display and an automatic stop at 61 seconds. uploadStatus records how far the save
 * got, so a retry after a failed device add skips the upload. The device's asynchronous reply
 * arrives in MessageNotify, which returns the clip to the caller and closes the screen on success.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.FileSizeUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.MultiUpload;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RsMfrmSmartAudioRecordController extends BaseController implements RsMfrmSmartAudioRecordView.MfrmSmartAudioRecordViewDelegate {

    /**
     * Handler message codes; together with WHAT_STOP (1) and WHAT_UPDATETIME (2) they are all
     * distinct, so the if-chain and the switch in InnerHandler never both act on one message.
     */
    private final static int MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR = 0;
    private static final int MESSAGE_SHOW_PROGRESSBAR = 3;
    private static final int MESSAGE_HIDE_PROGRESSBAR = 4;

    /**
     * SDK recording handle; -1 means no recording is in progress, and back, pause and stop logic
     * all branch on it.
     */
    private int recordFd = -1;

    private Timer updateTimer;
    private TimerTask updateTimerTask;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    private final int WHAT_STOP = 1;
    private final int WHAT_UPDATETIME = 2;
    // 录音开始时间
    private long longTime;

    private Host host;
    private String audioFilePath;
    private String audioName;
    private RecordingAudioEx recordAudio;
    private ScreenStatusReceiver mScreenStatusReceiver;
    /**
     * Handle of the pending add-audio task on the device; MessageNotify uses it to pick out the
     * reply to this task.
     */
    private long addAudiofd = -1;
    /**
     * Passed to the view's initData when the screen is created.
     */
    private ArrayList<String> recordingAudioList = new ArrayList<>();
    private RsMfrmSmartAudioRecordView mfrmSmartAudioRecordView;
    // 录音界面在onPause这个生命周期的标识
    private boolean isOnPause;
    // 播放返回id
    private long playFd = -1;

    /**
     * Values of uploadStatus, not handler message codes: 0 nothing saved yet, 1 uploaded to the
     * platform only, 2 added to the device.
     */
    private final static int DEV_DOWNLOAD_SUCESS = 2;
    private final static int UPLOAD_PLATFORM_SUCESS = 1;
    private final static int NO_UPLOAD = 0;
    /**
     * Result code sent back to the calling screen along with the saved recordAudio.
     */
    private final static int RESULT_CODE_AUDIO = 1;
    // 上传到平台是否成功
    private int uploadStatus;

    public RsMfrmSmartAudioRecordController() {
    }

    @Override
    protected void getBundleData() {
        // host is needed later by addAudioRecord to look up the logon handle for the device.
        Intent intent = getIntent();
        host = (Host) intent.getSerializableExtra("Host");
        recordingAudioList = intent.getStringArrayListExtra("recordingAudioList");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_smartcamera_recorder_controller);
        mfrmSmartAudioRecordView = (RsMfrmSmartAudioRecordView) findViewById(R.id.rs_activity_smartcamera_recorder_view);
        mfrmSmartAudioRecordView.setDelegate(this);
        handler = new InnerHandler();
        recordAudio = new RecordingAudioEx();
        // Registers this screen for SDK notifications so that MainNotifyFun and MessageNotify are
        // called.
        BusinessController.getInstance().setMainNotifyListener(this);
        mfrmSmartAudioRecordView.initData(recordingAudioList);
        uploadStatus = NO_UPLOAD;
        registSreenStatusReceiver();
    }

    /**
     * 注册锁屏广播
     */
    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    /**
     * Only command 28 is handled: it ends any playback in progress and resets the view's audition
     * status. Every other command is ignored.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String strJson, int jsonLen, Object userData) {
        switch (cmd) {
            case 28:
                onClickStopAudition();
                mfrmSmartAudioRecordView.setAuditionStatus(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void MessageNotify(long fd, String text, int text_len, int user_data) {
        try {
            if (text != null && !text.equals("")) {
                if (addAudiofd == fd) {
                    // The progress bar was shown by onClickSave and is hidden once the device
                    // replies, whatever the result.
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    JSONObject jsonObject = new JSONObject(text);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        deleteAudioRecordFile(audioFilePath);
                        JSONObject objectJson = (JSONObject) jsonObject.get("content");
                        recordAudio.setRecordingType(1);
                        recordAudio.setAudioName(audioName);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recordAudio", recordAudio);
                        intent.putExtras(bundle);
                        setResult(RESULT_CODE_AUDIO, intent);
                        finish();
                        uploadStatus = DEV_DOWNLOAD_SUCESS;
                    } else {
                        cancelTimer();
                        mfrmSmartAudioRecordView.updateTimeView("00:00");
                        mfrmSmartAudioRecordView.setRecorderState(false);
                        T.showShort(RsMfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
                    }
                }
            }
        } catch (Exception e) {
            // Reached for JSON errors such as a missing "ret" or "content", and gives the same UI
            // reset as a non-zero ret.
            cancelTimer();
            mfrmSmartAudioRecordView.updateTimeView("00:00");
            mfrmSmartAudioRecordView.setRecorderState(false);
            T.showShort(RsMfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
        }
    }

    /**
     * 删除录音文件
     */
    private boolean deleteAudioRecordFile(String target_file) {
        // Returns true only if the path is non-empty and FileUtils reports the delete succeeded.
        boolean flag = false;
        if (target_file != null && !"".equals(target_file) && FileUtils.deleteFiles(target_file)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClickBack() {
        // While recording, the exit tip dialog is shown instead of closing at once.
        if (recordFd == -1) {
            finish();
        } else {
            mfrmSmartAudioRecordView.showExitTipDialog();
        }
        // Marks that the user chose to leave, so onPause hides the save dialog that stopRecorder
        // is about to show.
        isOnPause = true;
    }

    @Override
    public void onClickExit() {
        finish();
        isOnPause = true;
    }

    @Override
    public void onClickStartRecord() {
        // Recording only starts when the audio-record permission check passes; otherwise a toast
        // is shown.
        if (checkPermission() == false) {
            T.showShort(this, R.string.no_authority);
        } else {
            MobclickAgent.onEvent(this, "android_remote_click_record_audio_start", ViewMap.view(RsMfrmSmartAudioRecordController.class));
            startRecorder();
        }
    }

    public boolean checkPermission() {
        return CheckAudioPermission.isHasAudioRecordPermission(this);
    }


    @Override
    public void onClickStopRecord() {
        MobclickAgent.onEvent(this, "android_remote_click_record_audio_stop", ViewMap.view(RsMfrmSmartAudioRecordController.class));
        stopRecorder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小天-报警联动声音-录音");
        MobclickAgent.onPause(this);
        // Leaving the screen while recording stops it. The stop normally shows the save dialog,
        // which is hidden again only when the pause comes from back or exit. The flag is then
        // cleared.
        if (recordFd != -1) {
            stopRecorder();
            if (isOnPause) {
                mfrmSmartAudioRecordView.hiddenDialog();
            }
            isOnPause = false;
        }
    }

    @Override
    public void onClickStartAudition() {
        MobclickAgent.onEvent(this, "android_remote_click_audition_start", ViewMap.view(RsMfrmSmartAudioRecordController.class));
        mfrmSmartAudioRecordView.setAuditionState(true);
        // Plays the clip only when the recorded file exists; with no file, only the view's
        // audition state changes.
        if (audioFilePath != null && !"".equals(audioFilePath) && FileUtils.isFileExists(audioFilePath)) {
            playFd = BusinessController.getInstance().sdkStartAudioAMRPlay(1, audioFilePath);
            // A -1 handle means playback did not start, so the view is put back to its not-playing
            // state.
            if (playFd == -1) {
                T.showShort(RsMfrmSmartAudioRecordController.this, getResources().getString(R.string.audioAuditionFail));
                mfrmSmartAudioRecordView.setAuditionStatus(true);
                mfrmSmartAudioRecordView.setAuditionFlag(false);
            } else {
                mfrmSmartAudioRecordView.setAuditionFlag(true);
            }
        }
    }

    @Override
    public void onClickStopAudition() {
        MobclickAgent.onEvent(this, "android_remote_click_audition_stop", ViewMap.view(RsMfrmSmartAudioRecordController.class));
        mfrmSmartAudioRecordView.setAuditionState(false);
        // Runs only while a playback handle is held. If the SDK stop fails, playFd is kept so a
        // later stop can try again.
        if (playFd != -1) {
            int ret = BusinessController.getInstance().sdkStopAudioAMRPlay(playFd);
            L.e("tyd---sdk----ret:" + ret);
            if (ret == -1) {
                T.showShort(RsMfrmSmartAudioRecordController.this, R.string.amr_stop_audio_play_fail);
                mfrmSmartAudioRecordView.setAuditionFlag(true);
            } else {
                mfrmSmartAudioRecordView.setAuditionFlag(false);
                cancelTimer();
                playFd = -1;
            }
        }
    }


    @Override
    public void onClickSave(final String text) {
        if (recordAudio != null && text != null && !"".equals(text)) {
            audioName = text;
            if (uploadStatus == NO_UPLOAD) {
                // 先上传到平台，然后成功之后再添加到设备
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = MESSAGE_SHOW_PROGRESSBAR;
                        handler.sendMessage(msg);
                        boolean flag = uploadFiles(audioFilePath, audioName);
                        if (flag == false) {
                            Message message = new Message();
                            message.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                            handler.sendMessage(message);
                        } else {
                            // 上传成功，需要添加录音到设备
                            uploadStatus = UPLOAD_PLATFORM_SUCESS;
                            boolean falg2 = addAudioRecord(audioName);
                            // 添加录音启动失败——隐藏进度条
                            if (falg2 == false) {
                                Message messg = new Message();
                                messg.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                                handler.sendMessage(messg);
                            }
                        }
                    }
                }).start();
            } else if (uploadStatus == UPLOAD_PLATFORM_SUCESS) {
                if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioRecordView.rsCircleProgressBarView.showProgressBar();
                }
                boolean flag2 = addAudioRecord(audioName);
                // 添加录音启动失败——隐藏进度条
                if (flag2 == false) {
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    T.showShort(this, R.string.add_amr_audio_fail);
                }
            }
        }
    }

    @Override
    public void setInitTimeFlag() {
        // Makes the next update tick take the current time as the start of recording.
        longTime = 0;
    }

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Elapsed time is shown as mm:ss. The format uses GMT so the milliseconds are not
            // shifted by the local zone; for example, 61500 ms since longTime shows "01:01".
            if (msg.what == WHAT_UPDATETIME) {
                // 计算总共的时间
                long cus = System.currentTimeMillis() - longTime;
                SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                mfrmSmartAudioRecordView.updateTimeView(timeFormat.format(new Date(cus)));
            } else if (msg.what == WHAT_STOP) {
                stopRecorder();
            }
            switch (msg.what) {
                case MESSAGE_HIDE_PROGRESSBAR:
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    break;
                case MESSAGE_SHOW_PROGRESSBAR:
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.showProgressBar();
                    }
                    break;
                case MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR:
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    T.showShort(RsMfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
                    break;
            }
        }
    }

    /**
     * 开始录音
     */
    private void startRecorder() {
        // The base record path comes from an interface looked up through ARouter, and a 14-digit
        // yyyyMMddHHmmss stamp and ".amr" are added to it, so each recording gets its own file.
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        audioFilePath = arouterInterface.getRecordFilePath() + "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".amr";
        recordFd = BusinessController.getInstance().sdkStartRecordAMR(1, audioFilePath);
        // The timers start and uploadStatus is reset only when the SDK returns a valid handle, so
        // a new clip is always uploaded again before it is added to the device.
        if (recordFd == -1) {
            T.showShort(this, R.string.amr_start_audio_record_fail);
        } else {
            mfrmSmartAudioRecordView.setRecorderState(true);
            initTimer();
            uploadStatus = NO_UPLOAD;
        }
    }

    /**
     * Starts an SDK task that adds recordAudio to the device and returns true only if startTask
     * returns 0. If no logon handle exists for the host, a toast is shown on the UI thread,
     * because this method may run on the worker thread from onClickSave.
     */
    private boolean addAudioRecord(String audio_name) {
        boolean flag = false;
        if (recordAudio != null) {
            ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            int logon_fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
            if (logon_fd == -1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(RsMfrmSmartAudioRecordController.this.getApplicationContext(), getResources().getText(R.string.cannot_set));
                        mfrmSmartAudioRecordView.updateTimeView("00:00");
                    }
                });
            } else {
                // A task still pending from an earlier try is stopped first, so only one add task
                // is tracked in addAudiofd.
                if (addAudiofd != -1) {
                    BusinessController.getInstance().stopTaskEx(addAudiofd);
                    addAudiofd = -1;
                }
                recordAudio.setAudioName(audio_name);
                // The size comes from the local file, so the file must still exist; MessageNotify
                // deletes it only after the device accepts it.
                recordAudio.setFileSize(FileSizeUtil.getFileSize(audioFilePath));
                recordAudio.setNewName("");
                recordAudio.setRecordingType(1);
                addAudiofd = BusinessController.getInstance().sdkManageAudioRecording(logon_fd, 0, recordAudio, 0, messageCallBack);
                if (addAudiofd != -1) {
                    long ret = BusinessController.getInstance().startTask(addAudiofd);
                    if (ret == 0) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    // 上传文件
    private boolean uploadFiles(String file_path, String audio_name) {
        boolean flag = false;
        if (recordAudio != null && file_path != null && !"".equals(file_path) && audio_name != null && audio_name != null && !"".equals(audio_name)) {
            try {
                String target_path = BusinessController.getInstance().getServerUrl();
                target_path = target_path + "file/uploadFileToFtp?fileName=" + URLEncoder.encode(audio_name, "UTF-8");
                HashMap<File, String> filesMp = new HashMap<File, String>();
                filesMp.put(new File(file_path), "files[]");
                MultiUpload multiU = new MultiUpload(target_path);
                String result = multiU.upload(filesMp);
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    return false;
                } else {
                    JSONObject objectJson = (JSONObject) jsonObject.get("content");
                    String audio_url = objectJson.getString("fullName").toString();
                    String ftp_uname = objectJson.getString("ftpUser").toString();
                    String ftp_pw = objectJson.getString("ftpPassword").toString();
                    recordAudio.setAudioUrl(audio_url);
                    recordAudio.setFtpUname(ftp_uname);
                    recordAudio.setFtpPwd(ftp_pw);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 结束录音
     */
    private void stopRecorder() {
        // Calling it while not recording does nothing. It is called from the stop button, the
        // 61-second timer, onPause and screen-off.
        if (recordFd != -1) {
            int ret = BusinessController.getInstance().sdkStopRecordAMR(recordFd);
            // Even when the SDK stop fails, the timers are cancelled and recordFd is cleared, so
            // the screen leaves the recording state; the save dialog appears only on a successful
            // stop.
            if (ret == -1) {
                T.showShort(this, R.string.stop_fail);
            } else {
                mfrmSmartAudioRecordView.setRecorderState(false);
                mfrmSmartAudioRecordView.showDialog();
            }
            cancelTimer();
            recordFd = -1;
        }
    }

    /**
     * Cancels any old timers first so ticks from a previous recording cannot overlap. The stop
     * task fires once after 60 s plus 1 s, so a recording is capped at about 61 seconds. The
     * update task runs every 200 ms from time 0.
     */
    private void initTimer() {
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT_STOP);
            }
        };

        updateTimer = new Timer();
        updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick stamps the start time. Both timer tasks run on timer threads and
                // only post messages, so the view is touched on the handler's thread.
                if (longTime < 1) {
                    longTime = System.currentTimeMillis();
                }
                handler.sendEmptyMessage(WHAT_UPDATETIME);
            }
        };
        // 设置定时执行停止录音
        timer.schedule(timerTask, (60 * 1000) + 1000);
        updateTimer.schedule(updateTimerTask, 0, 200);
    }

    private void cancelTimer() {
        // Pending progress and failure messages are removed too, so a toast or progress change
        // queued before the cancel is dropped.
        handler.removeMessages(WHAT_UPDATETIME);
        handler.removeMessages(WHAT_STOP);
        handler.removeMessages(MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR);
        handler.removeMessages(MESSAGE_SHOW_PROGRESSBAR);
        handler.removeMessages(MESSAGE_HIDE_PROGRESSBAR);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimerTask = null;
        }
        // Resetting to 0 makes the next initTimer stamp a fresh start time.
        longTime = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("小天-报警联动声音-录音");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clean-up order: pending messages and timers, then the add-audio task, then the screen
     * broadcast receiver registered in onCreateFunc.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (addAudiofd != -1) {
            BusinessController.getInstance().stopTaskEx(addAudiofd);
            addAudiofd = -1;
        }
        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
        }
    }

    /**
     * Turning the screen off stops a recording in progress, the same as the stop button; turning
     * it on does nothing.
     */
    class ScreenStatusReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCREEN_ON.equals(intent.getAction())) {

            } else if (SCREEN_OFF.equals(intent.getAction())) {
                stopRecorder();
            }
        }
    }
}
