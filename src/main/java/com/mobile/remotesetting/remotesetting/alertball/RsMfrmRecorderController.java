/*
 * Lets the user record a short voice clip for one camera channel, play it back, and push it to the
 * device. Recording and playback go through `BusinessController` SDK handles that point at the
 * same `speech.temp` file under the path from `ARouterInterface`. A `Timer` stops recording after
 * 21 seconds, and a second timer drives the on-screen clock. Upload runs on a background thread.
 * It optionally packages the clip into `speech.box` first, stores the FTP location the server
 * returns, and then posts to `InnerHandler`, which calls `notifyCamera` on the main thread. The
 * SDK result comes back through `MessageNotify`. The channels to notify depend on `notifyAll` and
 * `selectChannels`, which the sync screen's result sets.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PackageFilePath;
import com.mobile.common.vo.PackageIPC;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.MultiUpload;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity 管理者
 */
public class RsMfrmRecorderController extends BaseController implements RsMfrmRecorderView.MfrmRecorderViewDelegate, OnResponseListener<String> {

    /**
     * The sync screen's result starts an upload only when its result code equals this value and it
     * returns data.
     */
    private final int RESULT_CODE = 1;
    private RequestQueue queue;
    private Request<String> request;

    private RsMfrmRecorderView mfrmRecorderView;
    private Host host;
    private List<Channel> channels;
    private int channelPosition;
    /**
     * -1 means no playback handle is held; any other value is the handle that
     * `sdkStopAudioRecordingPlayEx` needs.
     */
    private long FD_PLAYBACK = -1;
    /**
     * Holds the start handle while recording; after a successful stop it holds whatever
     * `sdkStopAudioRecordingEx` returned.
     */
    private int FD_RECORDER = -1;
    private int FD_UPLOAD = 11;
    private boolean isPlayback = false;
    /**
     * Tells `notifyCamera` which file's size to report: `speech.box` when true, `speech.temp` when
     * false.
     */
    private boolean hasPackaged;
    /**
     * True after the sync screen is opened, so `notifyCamera` flags every channel in
     * `selectChannels` instead of only the current one.
     */
    private boolean notifyAll = false;
    private List<Channel> selectChannels;
    /**
     * Used as the audio name sent to the device and as the last part of the packaged target path.
     */
    private String speechListPosition;


    /**
     * These message codes are posted by the timer threads and the upload thread, so all view work
     * runs in `InnerHandler`.
     */
    private static final int WHAT_UPDATETIME = 12;
    private static final int WHAT_STOP = 13;
    private static final int WHAT_NOTIFY_FAILED = 14;
    private static final int WHAT_NOTIFY = 15;
    private static final int WHAT_HIDE_PRO = 16;


    private Handler handler;
    /**
     * Wall-clock start of the current recording in ms, or 0 when idle; the first clock tick sets
     * it.
     */
    private long delayTime;
    private Timer timer;
    private TimerTask timerTask;
    private Timer updateTimer;
    private TimerTask updateTimerTask;
    private String ftp_url;
    private String ftp_username;
    private String ftp_password;
    /**
     * Recording limit in seconds; `initTimer` schedules the stop at 1000 * 21 = 21000 ms.
     */
    private final int recordTime = 21;
    private long clickSyncTime = 0;
    /**
     * Handle of the batch-add task; `MessageNotify` ignores callbacks whose ID does not match it.
     */
    private long FD_NOTIFY_CAMERA = -1;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        host = (Host) intent.getSerializableExtra("host");
        channels = (List<Channel>) intent.getSerializableExtra("channels");
        speechListPosition = intent.getStringExtra("speechListPosition");
        // The default is the field's current value, 0 at this point, so a missing extra selects
        // the first channel.
        channelPosition = intent.getIntExtra("channelPosition", channelPosition);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_recorder);
        mfrmRecorderView = (RsMfrmRecorderView) findViewById(R.id.rs_activity_recorder_view);
        mfrmRecorderView.setDelegate(this);
        // Play, upload and sync stay hidden until a recording has been stopped successfully.
        mfrmRecorderView.setOtherBtnVisiable(false);
        handler = new InnerHandler();
        queue = NoHttp.newRequestQueue();
        // Registers this activity for the SDK callbacks `MainNotifyFun` and `MessageNotify`.
        BusinessController.getInstance().setMainNotifyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("语音上传-录音"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("语音上传-录音");
        MobclickAgent.onPause(this);
        // A non-null timer means a recording is running; it is stopped when the activity leaves
        // the foreground.
        if(timer != null){
            stopRecorder();
        }
        if (isPlayback) {
            stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public void MainNotifyFun(int iLoginID, int iMsgType, String chContent,
            int iMsgLen, Object pUserData) {
        // Message type 28 toggles playback exactly as a tap on the play button does.
        if (iMsgType == 28) {
            onClickPlay();
        }
    }

    @Override
    public void MessageNotify(long lFuncID, String szContent, int iTimeout,
            int iUserParam) {
        try {
            if (lFuncID == FD_NOTIFY_CAMERA) {
                // Each reply resets the screen to single-channel mode, so the next upload targets
                // only the current channel unless sync is chosen again.
                selectChannels = null;
                notifyAll = false;
                JSONObject json = new JSONObject(szContent);
                // The screen closes only when `ret` is 0; on any other value it stays open so the
                // user can retry.
                int ret = json.getInt("ret");
                if (ret == 0) {
                    T.showShort(RsMfrmRecorderController.this, R.string.device_videoplay_videoparamset_success);
                    finish();
                } else {
                    T.showShort(RsMfrmRecorderController.this, R.string.device_videoplay_videoparamset_fail);
                }
                mfrmRecorderView.hideProgress();
            }
        } catch (Exception e) {
            mfrmRecorderView.hideProgress();
            e.printStackTrace();
        }
    }

    /*------------------------
          mfrmRecorderView delegate
          ------------------------*/

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onClickPlay() {
        MobclickAgent.onEvent(this, "android_remote_uploadvoice_playaudio_local", ViewMap.view(RsMfrmRecorderController.class));
        if (isPlayback == false) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    private void startPlayback() {
        if (isPlayback == false) {
            // Any leftover handle is reset to -1 before a new playback starts.
            if (FD_PLAYBACK != -1) {
                stopPlayback();
                FD_PLAYBACK = -1;
            }
            //通过ARouter获取ARouterInterface的实例
            ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance()
                    .build("/app/ARouterInterfaceManager")
                    .navigation();

            String recoderFilePath = aRouterInterface.getRecordFilePath();
            // Plays the same `speech.temp` that `startRecorder` writes, using the selected
            // channel's voice type.
            FD_PLAYBACK = BusinessController.getInstance().sdkStartAudioRecordingPlayEx(1, channels.get(channelPosition).getVoiceType(),
                    recoderFilePath + "speech.temp");
            if (FD_PLAYBACK == -1) {
                T.showShort(this, R.string.play_local_record_failed);
            } else {
                isPlayback = true;
                mfrmRecorderView.setPlaybackState(true);
            }
        }
    }

    private void stopPlayback() {
        if (isPlayback) {
            // On -1 the handle and the "playing" state are kept, so the next tap tries to stop
            // again.
            long ret = BusinessController.getInstance().sdkStopAudioRecordingPlayEx(FD_PLAYBACK);
            if (ret == -1) {
                T.showShort(this, R.string.device_remoteplay_stop_playback_failed);
            } else {
                isPlayback = false;
                mfrmRecorderView.setPlaybackState(false);
                FD_PLAYBACK = -1;
            }
        }
    }

    @Override
    public void onClickUpload() {
        MobclickAgent.onEvent(this, "android_remote_uploadvoice_upload", ViewMap.view(RsMfrmRecorderController.class));
        // The progress ring stays up until a failure path or `MessageNotify` hides it.
        mfrmRecorderView.showProgress();
        // An upload from this button always targets only the current channel.
        notifyAll = false;
        // Box-package flag 0 uploads the raw `speech.temp`; any other value packages it into
        // `speech.box` first.
        if (channels.get(channelPosition).getBoxPackage() == 0) {
            hasPackaged = false;
            //通过ARouter获取ARouterInterface的实例
            ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance()
                    .build("/app/ARouterInterfaceManager")
                    .navigation();
            String recoderFilePath = aRouterInterface.getRecordFilePath();
            // The name is whole seconds plus ".box"; for example, 1234567 ms gives "1234.box".
            uploadFiles(recoderFilePath + "speech.temp", System.currentTimeMillis() / 1000 + ".box"); //使用时间作为文件名称
        } else {
            hasPackaged = true;
            packageSpeech();
        }
    }

    private void notifyCamera() {
        // A previous batch-add task is stopped so only one reply can match `FD_NOTIFY_CAMERA`.
        if (FD_NOTIFY_CAMERA != -1) {
            BusinessController.getInstance().stopTask(FD_NOTIFY_CAMERA);
            FD_NOTIFY_CAMERA = -1;
        }
        RecordingAudioEx recordingAudio = new RecordingAudioEx();
        recordingAudio.setAudioName(speechListPosition);
        recordingAudio.setAudioUrl(ftp_url);
        recordingAudio.setFtpUname(ftp_username);
        recordingAudio.setFtpPwd(ftp_password);
        recordingAudio.setNewName("");
       
        //通过ARouter获取ARouterInterface的实例
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance()
                .build("/app/ARouterInterfaceManager")
                .navigation();
        
        String recoderFilePath  = aRouterInterface.getRecordFilePath();
        if (!hasPackaged) {
            recordingAudio.setFileSize((int) new File(recoderFilePath + "speech.temp").length());
        } else {
            recordingAudio.setFileSize((int) new File(recoderFilePath + "speech.box").length());
        }
        // Holds one flag per channel number from 0 to 255, where 1 marks a target; a channel
        // number outside that range throws on indexing.
        int[] nums = new int[256];
        if (notifyAll) {
            if (selectChannels == null) {
                // Sync mode with no returned list ends here without starting a task.
                return;
            }
            recordingAudio.setChanNum(256);
            for (int i = 0; i < selectChannels.size(); i++) {
                nums[selectChannels.get(i).getiNum()] = 1;
            }
        } else {
            recordingAudio.setChanNum(256);
            nums[channels.get(channelPosition).getiNum()] = 1;
        }
        recordingAudio.setChannels(nums);
        // The login handle is looked up from the host ID and connection type.
        int logonHostfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        FD_NOTIFY_CAMERA = BusinessController.getInstance().sdkBatchAddAudioRecordingEx(
                logonHostfd, recordingAudio,
                messageCallBack);
        // A failed task creation and a non-zero `startTask` result both show the failure message
        // through the handler and hide the ring.
        if (FD_NOTIFY_CAMERA == -1) {
            handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            mfrmRecorderView.hideProgress();
        } else {
            if (BusinessController.getInstance().startTask(FD_NOTIFY_CAMERA) != 0) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                mfrmRecorderView.hideProgress();
            }
        }
    }

    public boolean checkPermission() {
        return CheckAudioPermission.isHasAudioRecordPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // For code 10, a grant returns without calling super and a denial falls to `break`
            // silently; any other code shows the no-authority message. Both of those paths then
            // reach super.
            case 10: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            break;
            default:
                T.showShort(this, R.string.no_authority);
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 上传文件。
     *
     * @param filePath
     * @param name
     */
    private void uploadFiles(final String filePath, final String name) {
        // An empty path or name stops before any thread starts, and the user sees the failure
        // message.
        if (filePath == null || "".equals(filePath)) {
            T.showShort(this, R.string.device_videoplay_videoparamset_fail);
            mfrmRecorderView.hideProgress();
            return;
        }
        if (name == null || "".equals(name)) {
            T.showShort(this, R.string.device_videoplay_videoparamset_fail);
            mfrmRecorderView.hideProgress();
            return;
        }
        // Network work runs off the main thread, and results come back only as handler messages.
        // The `ftp_*` fields are written here and read on the main thread once `WHAT_NOTIFY`
        // arrives.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                	String baseUrl=BusinessController.getInstance().getServerUrl();
                    // The file name goes in the query string, and the file is sent under the form
                    // field "files[]".
                    String url = baseUrl + "file/uploadFileToFtp?fileName=" + name;
                    HashMap<File, String> filesMap = new HashMap<File, String>();
                    filesMap.put(new File(filePath), "files[]");

                    MultiUpload upload = new MultiUpload(url);
                    String strResult = upload.upload(filesMap);
                    JSONObject jsonObject = new JSONObject(strResult);
                    int ret = jsonObject.getInt("ret");
                    // On `ret` 0 the server's `fullName`, `ftpUser` and `ftpPassword` are kept for
                    // `notifyCamera` and for the sync screen.
                    if (ret == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        ftp_url = content.getString("fullName");
                        ftp_username = content.getString("ftpUser");
                        ftp_password = content.getString("ftpPassword");
                        handler.sendEmptyMessage(WHAT_NOTIFY);
                    } else {
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void packageSpeech() {
        PackageIPC packageIPC = new PackageIPC();
        // Header values for the SDK package: type 3, company 0, and main version 8 for voice type
        // 1 or 7 otherwise.
        packageIPC.setiPackageType(3);
        packageIPC.setiCompany(0);
        if(channels.get(channelPosition).getVoiceType()== 1){
            packageIPC.setiMainVersion(8);
        }else {
            packageIPC.setiMainVersion(7);
        }

        //通过ARouter获取ARouterInterface的实例
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance()
                .build("/app/ARouterInterfaceManager")
                .navigation();
        String recoderFilePath = aRouterInterface.getRecordFilePath();

        packageIPC.setiSubVerSion(65535);
        packageIPC.setiIsReboot(1);
        packageIPC.setiFileCount(1);
        packageIPC.setcPackagePath(recoderFilePath + "speech.box");
        packageIPC.setiMainVerification(1);
        packageIPC.setiChipVersion(1);
        PackageFilePath filePath = new PackageFilePath();
        filePath.setcLocalPath(recoderFilePath + "speech.temp");
        // The device receives the clip at "/nvs/syssound/" followed by `speechListPosition`.
        filePath.setcTargetlPath("/nvs/syssound/" + speechListPosition);
        // -1 from packaging shows the failure message; otherwise the packaged `speech.box` is
        // uploaded.
        if (BusinessController.getInstance().sdkPackageFileEx(1, 1, packageIPC, filePath) == -1) {
            T.showShort(this, R.string.device_videoplay_videoparamset_fail);
            mfrmRecorderView.hideProgress();
        } else {
            uploadFiles(recoderFilePath + "speech.box", System.currentTimeMillis() / 1000 + ".box");
        }
    }

    @Override
    public void onClickSync() {
        MobclickAgent.onEvent(this, "android_remote_uploadvoice_Synchronize", ViewMap.view(RsMfrmRecorderController.class));
        // Taps within 500 ms of the last accepted one are ignored; for example, taps at 1000 and
        // 1300 ms give 300 < 500, so the second is dropped.
        if (System.currentTimeMillis() - clickSyncTime < 500) {
            return;
        }
        // Set before the sync screen opens so that a later `notifyCamera` uses the returned
        // channel list.
        notifyAll = true;
        clickSyncTime = System.currentTimeMillis();
        Intent intent = new Intent(RsMfrmRecorderController.this, RsMfrmSynchronizeController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("host", host);
        bundle.putSerializable("channels", (Serializable) channels);
        bundle.putString("speechListPosition", speechListPosition);
        bundle.putInt("channelPosition", channelPosition);
        // The FTP fields are still null here if no upload has succeeded in this activity.
        bundle.putString("ftp_url", ftp_url);
        bundle.putString("ftp_username", ftp_username);
        bundle.putString("ftp_password", ftp_password);
        bundle.putBoolean("hasPackaged", hasPackaged);
        intent.putExtras(bundle);
        // Request code 0; `onActivityResult` handles the reply without checking the code.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No returned data clears the selection and goes back to single-channel mode.
        if (data == null) {
            selectChannels = null;
            notifyAll = false;

        } else if (resultCode == RESULT_CODE) {
            mfrmRecorderView.showProgress();
            selectChannels = (List<Channel>) data.getSerializableExtra("list");
            if (channels.get(channelPosition).getBoxPackage() == 0) {
                hasPackaged = false;
                //通过ARouter获取ARouterInterface的实例
                ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance()
                        .build("/app/ARouterInterfaceManager")
                        .navigation();
                String recoderFilePath = aRouterInterface.getRecordFilePath();
                uploadFiles(recoderFilePath + "speech.temp", System.currentTimeMillis() / 1000 + ".box"); //使用时间作为文件名称
            } else {
                hasPackaged = true;
                packageSpeech();
            }
        }
    }

    @Override
    public void onClickRecorder() {
        // A null timer means no recording is running, so this tap starts one.
        if (timer == null) {
            MobclickAgent.onEvent(this, "android_remote_uploadvoice_startrecord", ViewMap.view(RsMfrmRecorderController.class));
            // The permission is only checked here; no request is issued from this method.
            if (!checkPermission()) {
                T.showShort(RsMfrmRecorderController.this, R.string.no_authority);
            } else {
                startRecorder();
            }
        } else {
            MobclickAgent.onEvent(this, "android_remote_uploadvoice_stoprecord", ViewMap.view(RsMfrmRecorderController.class));
            stopRecorder();
        }
    }

    private void startRecorder() {
        if (host == null) {
            return;
        }

        //通过ARouter获取ARouterInterface的实例
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance()
                .build("/app/ARouterInterfaceManager")
                .navigation();
        String recoderFilePath = aRouterInterface.getRecordFilePath();
        // Records to `speech.temp` under the shared record path with the channel's voice type; the
        // same file is later played, packaged or uploaded.
        FD_RECORDER = BusinessController.getInstance().sdkStartAudioRecordingEx(
                1, channels.get(channelPosition).getVoiceType(),
                recoderFilePath + "speech.temp");

        if (FD_RECORDER == -1) {
            T.showShort(this, R.string.amr_start_audio_record_fail);
        } else {
            // Other buttons are hidden while recording; `initTimer` then starts the auto-stop and
            // the clock.
            mfrmRecorderView.setOtherBtnVisiable(false);
            mfrmRecorderView.setRecorderState(true);
            initTimer();
        }

    }

    private void stopRecorder() {
        if (host == null) {
            return;
        }

        // Stopping needs the same voice type that was used at start, plus the recorder handle.
        int ret = BusinessController.getInstance().sdkStopAudioRecordingEx(channels.get(channelPosition).getVoiceType(), FD_RECORDER);
        if (ret == -1) {
            T.showShort(this, R.string.stop_fail);
        } else {
            FD_RECORDER = ret;
            // Play, upload and sync appear only after a successful stop, when a clip exists.
            mfrmRecorderView.setOtherBtnVisiable(true);
            mfrmRecorderView.setRecorderState(false);
            cancelTimer();
        }
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }

    private void initTimer() {
        // Clears any earlier timers so that a new recording never runs two clocks or two
        // auto-stops.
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
                // The first tick, at delay 0 with a 200 ms period, records the start time that
                // later ticks subtract from.
                if (delayTime < 1) {
                    delayTime = System.currentTimeMillis();
                }
                handler.sendEmptyMessage(WHAT_UPDATETIME);
            }
        };

        // A one-shot auto-stop at 21000 ms.
        timer.schedule(timerTask, 1000 * recordTime);
        updateTimer.schedule(updateTimerTask, 0, 200);
    }

    private void cancelTimer() {
        // Removes queued ticks, because a tick handled after `delayTime` resets to 0 would format
        // the whole current time instead of the elapsed time.
        handler.removeMessages(WHAT_UPDATETIME);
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

        // A reset to 0 lets the next recording's first tick take a fresh start time.
        delayTime = 0;
    }

    /**
     * Created in `onCreateFunc`, so its messages run on the main thread and may touch the view.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATETIME) {
                // Elapsed milliseconds are formatted as a UTC time. For example, 21000 ms shows
                // "00:21".
                long cus = System.currentTimeMillis() - delayTime;
                SimpleDateFormat simpleDate = new SimpleDateFormat("mm:ss", Locale.CHINA);
                simpleDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                mfrmRecorderView.updateTime(simpleDate.format(new Date(cus)));
            } else if (msg.what == WHAT_STOP) {
                // The auto-stop goes through `onClickRecorder`; the timer is still non-null there,
                // so it takes the stop branch.
                onClickRecorder();
            } else if (msg.what == WHAT_NOTIFY_FAILED) {
                T.showShort(RsMfrmRecorderController.this, R.string.device_videoplay_videoparamset_fail);
            } else if (msg.what == WHAT_NOTIFY) {
                // Runs on the main thread after the upload thread has stored the FTP fields.
                notifyCamera();
            } else if (msg.what == WHAT_HIDE_PRO) {
                mfrmRecorderView.hideProgress();
            }
        }
    }
}
