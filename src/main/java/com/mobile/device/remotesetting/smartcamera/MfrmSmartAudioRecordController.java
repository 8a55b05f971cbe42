/*
 * Records a short AMR clip on the phone, lets the user play it back, then uploads it to a server
 * and registers it with the device behind the passed-in Host. Recording starts with startRecorder.
 * It ends through stopRecorder, which is reached from the stop button, screen-off, the 61 s timer
 * or onPause, and success opens the save dialog. onClickSave uploads on a worker thread with
 * uploadFiles, then addAudioRecord starts a device task, and MessageNotify handles that task's
 * reply. Handles recordFd, playFd and addAudiofd use -1 for "none", and InnerHandler carries timer
 * and worker events onto the UI thread.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.FileSizeUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.MultiUpload;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartAudioRecordController extends BaseController implements
		MfrmSmartAudioRecordView.MfrmSmartAudioRecordViewDelegate {
	private static final int RESULT_CODE_AUDIO = 1;
	/**
	 * Handle of the running SDK recording; -1 means idle, which onClickBack and onPause use to
	 * decide whether a recording must be stopped first.
	 */
	private int recordFd = -1;
	private final int WHAT_STOP = 1;
	private final int WHAT_UPDATETIME = 2;
	/**
	 * Handle of the device task started by addAudioRecord; MessageNotify ignores any reply whose
	 * msgId differs from it.
	 */
	private long addAudiofd = -1;
	private ScreenStatusReceiver mScreenStatusReceiver;
	private static final int DEV_DOWNLOAD_SUCESS = 2;
	private static final int NO_UPLOAD = 0;
	private static final int MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR = 0;
	private static final int MESSAGE_SHOW_PROGRESSBAR = 3;
	private static final int MESSAGE_HIDE_PROGRESSBAR = 4;
	/**
	 * Wall-clock start of the elapsed-time display; 0 means the first update tick has not yet
	 * stamped it.
	 */
	private long longTime;
	private boolean isOnPause;
	private String audioName;
	private RecordingAudioEx recordAudio;
	private Host host;

	private String audioFilePath;
	private Handler handler;

	/**
	 * 0 (NO_UPLOAD) until uploadFiles succeeds, then 1 so a retried save skips the upload, and
	 * DEV_DOWNLOAD_SUCESS once the device accepts the clip.
	 */
	private int uploadStatus;

	private MfrmSmartAudioRecordView mfrmSmartAudioRecordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private Timer timer;
	private Timer updateTimer;

	private TimerTask timerTask;
	private TimerTask updateTimerTask;

	private ArrayList<String> recordingAudioList = new ArrayList<String>();

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		host = (Host) intent.getSerializableExtra("Host");
		recordingAudioList = intent.getStringArrayListExtra("recordingAudioList");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(com.mobile.Eyenor.R.layout.activity_smartcamera_recorder_controller);
		mfrmSmartAudioRecordView = (MfrmSmartAudioRecordView) findViewById(com.mobile.Eyenor.R.id.activity_smartcamera_recorder_view);
		mfrmSmartAudioRecordView.setDelegate(this);

		// The handler must exist before any timer or worker thread posts to it; cancelTimer also
		// dereferences it.
		handler = new InnerHandler();
		recordAudio = new RecordingAudioEx();
		// Registers this controller for SDK notifications, which is how MainNotifyFun learns that
		// playback ended.
		BusinessController.getInstance().setMainNotifyListener(this);
		mfrmSmartAudioRecordView.initData(recordingAudioList);
		// A new screen starts with nothing uploaded, so the first save always uploads.
		uploadStatus = NO_UPLOAD;

		registSreenStatusReceiver();
	}

	private void registSreenStatusReceiver() {
		mScreenStatusReceiver = new ScreenStatusReceiver();
		IntentFilter screenStatusIF = new IntentFilter();
		screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
		screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenStatusReceiver, screenStatusIF);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("小天-报警联动声音-录音");
	    MobclickAgent.onResume(this);
	}

	/**
	 * Screen-off ends an active recording through stopRecorder (a no-op when recordFd is -1);
	 * screen-on needs no action.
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

	/**
	 * Two dispatches run on every message: the if/else handles the timer codes 1 and 2, the switch
	 * handles the progress codes 0, 3 and 4, and since the values are distinct each message
	 * reaches at most one branch.
	 */
	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_UPDATETIME) {
				// Elapsed milliseconds are formatted as a GMT time so the epoch offset reads as a
				// duration, e.g. 65000 ms gives "01:05"; with the 61 s auto-stop the display tops
				// out near "01:01".
				long cus = System.currentTimeMillis() - longTime;
				SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
				timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				mfrmSmartAudioRecordView.updateTimeView(timeFormat.format(new Date((cus))));

			} else if (msg.what == WHAT_STOP) {
				stopRecorder();
			}

			switch (msg.what) {
			case MESSAGE_SHOW_PROGRESSBAR:
				if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
					mfrmSmartAudioRecordView.circleProgressBarView
							.showProgressBar();
				}
				break;
			case MESSAGE_HIDE_PROGRESSBAR:
				if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
					mfrmSmartAudioRecordView.circleProgressBarView
							.hideProgressBar();
				}
				break;
			case MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR:
				if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
					mfrmSmartAudioRecordView.circleProgressBarView
							.hideProgressBar();
				}
				T.showShort(MfrmSmartAudioRecordController.this,
						R.string.add_amr_audio_fail);
				break;
			default:
				break;
			}
		};
	}

	@Override
	public void MainNotifyFun(int fd, int iType, String pData, int iLen,
			Object user) {
		switch (iType) {
		// AMR playback stopped
		case 28:
			// Runs the normal stop path so playFd is cleared and the stop is logged the same way
			// as a user tap.
			onClickStopAudition();
			mfrmSmartAudioRecordView.setAuditionStatus(true);
			break;
		}
	}

	private long playFd = -1;

	@Override
	public void MessageNotify(long msgId, String sMsgContent, int iErrorCode,
			int iDeviceSocket) {
		try {
			// Acts only on a non-empty reply to the current add task; replies to stopped or older
			// tasks fall through silently.
			if ((sMsgContent != null && !sMsgContent.equals(""))
					&& addAudiofd == msgId) {
				if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
					mfrmSmartAudioRecordView.circleProgressBarView
							.hideProgressBar();
				}
				JSONObject jsonObject = new JSONObject(sMsgContent);
				int ret = jsonObject.getInt("ret");
				// ret 0 means the device accepted the clip: the local file is deleted and
				// recordAudio, now named and typed, is handed back to the caller under result code
				// 1.
				if (ret == 0) {
					deleteAudioRecordFile(audioFilePath);
					JSONObject object = (JSONObject) jsonObject.get("content");
					recordAudio.setRecordingType(1);
					recordAudio.setAudioName(audioName);
					Intent intent = new Intent();
					// 把返回数据存入Intent
					Bundle bundle = new Bundle();
					bundle.putSerializable("recordAudio", recordAudio);
					intent.putExtras(bundle);
					setResult(RESULT_CODE_AUDIO, intent);// 设置返回数据
					finish();

					uploadStatus = DEV_DOWNLOAD_SUCESS;
				} else {
					// A rejected reply or a JSON parse failure resets the timer, time label and
					// recorder button so the user can record again.
					cancelTimer();
					mfrmSmartAudioRecordView.updateTimeView("00:00");
					mfrmSmartAudioRecordView.setRecorderState(false);
					T.showShort(MfrmSmartAudioRecordController.this,
							R.string.add_amr_audio_fail);
				}
			}
		} catch (Exception e) {
			cancelTimer();
			mfrmSmartAudioRecordView.updateTimeView("00:00");
			mfrmSmartAudioRecordView.setRecorderState(false);
			T.showShort(MfrmSmartAudioRecordController.this,
					R.string.add_amr_audio_fail);
		}
	}

	/**
	 * Returns true only for a non-empty path that FileUtils reports as deleted; an empty or null
	 * path deletes nothing.
	 */
	private boolean deleteAudioRecordFile(String audioFilePath) {
		boolean isDeleted = false;
		if (audioFilePath != null && !"".equals(audioFilePath)
				&& FileUtils.deleteFiles(audioFilePath)) {
			isDeleted = true;
		}
		return isDeleted;
	}

	@Override
	public void onClickBack() {
		// While recording, leaving needs confirmation through the exit dialog; isOnPause is set
		// either way so onPause knows the screen is being left on purpose.
		if (recordFd == -1) {
			finish();
		} else {
			mfrmSmartAudioRecordView.showExitTipDialog();
		}
		isOnPause = true;
	}

	@Override
	public void onClickExit() {
		finish();
		isOnPause = true;
	}

	@Override
	public void onClickStartRecord() {
		//添加判断权限是否开启
        if (!checkPermission()){
             T.showShort(this, R.string.no_authority) ;
             return;
        }
        MobclickAgent.onEvent(this, "android_remote_click_record_audio_start", ViewMap.view(MfrmSmartAudioRecordController.class));
		
		startRecorder();
	}

	// 判断录音权限
    public boolean checkPermission(){
        return CheckAudioPermission.isHasAudioRecordPermission(this);
    }

	@Override
	public void onClickStopRecord() {
		MobclickAgent.onEvent(this, "android_remote_click_record_audio_stop", ViewMap.view(MfrmSmartAudioRecordController.class));
		
		stopRecorder();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("小天-报警联动声音-录音");
	    MobclickAgent.onPause(this);
	
		// Pausing mid-recording stops it; stopRecorder opens the save dialog on success, so that
		// dialog is hidden again when the pause came from back or exit.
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
		MobclickAgent.onEvent(this, "android_remote_click_audition_start", ViewMap.view(MfrmSmartAudioRecordController.class));
		
		mfrmSmartAudioRecordView.setAuditionState(true);
		// Playback is attempted only when a recorded file exists on disk; otherwise the view just
		// switches to audition state.
		if (audioFilePath != null && !"".equals(audioFilePath)
				&& FileUtils.isFileExists(audioFilePath)) {
			playFd = BusinessController.getInstance()
					.sdkStartAudioAMRPlay(1, audioFilePath);
			// A -1 handle means playback never started, so the view is put back into its
			// not-playing state at once.
			if (playFd == -1) {
				T.showShort(this, getResources().getString(R.string.audioAuditionFail));
				mfrmSmartAudioRecordView.setAuditionStatus(true);
				mfrmSmartAudioRecordView.setAuditionFlag(false);
			} else {
				mfrmSmartAudioRecordView.setAuditionFlag(true);
			}
		}
	}

	@Override
	public void onClickStopAudition() {
		MobclickAgent.onEvent(this, "android_remote_click_audition_stop", ViewMap.view(MfrmSmartAudioRecordController.class));
		mfrmSmartAudioRecordView.setAuditionState(false);
		if (playFd != -1) {
			int iResult = BusinessController.getInstance()
					.sdkStopAudioAMRPlay(playFd);
			// If the SDK fails to stop playback, the audition flag stays set so the user can try
			// stopping again; playFd is kept for that retry.
			if (iResult == -1) {
				T.showShort(MfrmSmartAudioRecordController.this,
						R.string.amr_stop_audio_play_fail);
				mfrmSmartAudioRecordView.setAuditionFlag(true);
			} else {
				mfrmSmartAudioRecordView.setAuditionFlag(false);
				cancelTimer();
				playFd = -1;
			}
		}
	}

	@Override
	public void onClickSave(String saveAudioName) {
		if (recordAudio != null) {
			if (saveAudioName != null && !"".equals(saveAudioName)) {
				audioName = saveAudioName;
				// Uploading is network I/O, so it runs on a new thread and reports back only
				// through handler messages.
				if (uploadStatus == NO_UPLOAD) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							Message msg = new Message();
							msg.what = MESSAGE_SHOW_PROGRESSBAR;
							handler.sendMessage(msg);
							// A failed upload shows the failure toast; a successful one records
							// status 1 before registering, so if registration fails the next save
							// retries only registration.
							if (!uploadFiles(audioFilePath, audioName)) {
								Message msg1 = new Message();
								msg1.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
								handler.sendMessage(msg1);
							} else {
								uploadStatus = 1;
								if (!addAudioRecord(audioName)) {
									Message msg2 = new Message();
									msg2.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
									handler.sendMessage(msg2);
								}
							}
						}
					}).start();

				} else if (uploadStatus == 1) {
					if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
						mfrmSmartAudioRecordView.circleProgressBarView
								.showProgressBar();
					}
					if (!addAudioRecord(audioName)) {
						if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
							mfrmSmartAudioRecordView.circleProgressBarView
									.hideProgressBar();
						}
						T.showShort(this, R.string.add_amr_audio_fail);
					}
				}
			}
		}
	}

	@Override
	public void setInitTimeFlag() {
		// Zeroing longTime makes the next update tick restamp the start time.
		longTime = 0;
	}

	/**
	 * Each new recording resets uploadStatus, so a later save uploads the new file rather than
	 * reusing the old upload.
	 */
	private void startRecorder() {
		audioFilePath = mfrmSmartAudioRecordView.getAudioRecordFileName();
		recordFd = BusinessController.getInstance()
				.sdkStartRecordAMR(1, audioFilePath);
		if (recordFd == -1) {
			T.showShort(MfrmSmartAudioRecordController.this,
					R.string.amr_start_audio_record_fail);
		} else {
			mfrmSmartAudioRecordView.setRecorderState(true);
			initTimer();
			uploadStatus = NO_UPLOAD;
		}
	}

	private boolean addAudioRecord(String audio_name) {
		boolean isRunSuccess = false;
		if (recordAudio != null) {
			// The device connection is found by host id and connection type; -1 means it is not
			// logged on and nothing is sent.
			int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
			if (logonHostfd == -1) {
				// addAudioRecord can run on the worker thread, so the toast and label reset are
				// posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						T.showShort(getApplicationContext(), getResources()
								.getText(R.string.cannot_set));
						mfrmSmartAudioRecordView.updateTimeView("00:00");
					}
				});

			} else {
				// Any earlier add task is stopped first, so only one reply can match addAudiofd.
				if (addAudiofd != -1) {
					BusinessController.getInstance().stopTaskEx(addAudiofd);
					addAudiofd = -1;
				}
				recordAudio.setAudioName(audio_name);
				recordAudio.setFileSize(FileSizeUtil.getFileSize(audioFilePath));
				recordAudio.setNewName("");
				recordAudio
						.setRecordingType(1);
				addAudiofd = BusinessController
						.getInstance()
						.sdkManageAudioRecording(
								logonHostfd,
								0,
								recordAudio,
								0, messageCallBack);
				// Success requires both a valid task handle and startTask returning 0; the
				// device's answer arrives later in MessageNotify.
				if (addAudiofd != -1) {
					long lStartErr = BusinessController.getInstance().startTask(
							addAudiofd);
					if (lStartErr == 0L) {
						isRunSuccess = true;
					}
				}
			}
		}
		return isRunSuccess;
	}

	private boolean uploadFiles(String filePath, String name) {
		boolean success = false;
		if (recordAudio != null && filePath != null && !"".equals(filePath)
				&& name != null && name != null && !"".equals(name)) {
			try {
				String serverUrl = BusinessController.getInstance()
						.getServerUrl();
				// The name is URL-encoded as UTF-8, e.g. "door bell" is sent as "door+bell".
				String url = serverUrl + "file/uploadFileToFtp?fileName=" + URLEncoder.encode(name, "UTF-8");
				HashMap<File, String> resFile = new HashMap<File, String>();
				File file = new File(filePath);
				resFile.put(file, "files[]");
				MultiUpload m = new MultiUpload(url);
				String json = m.upload(resFile);
				JSONObject jsonObject = new JSONObject(json);
				int ret = jsonObject.getInt("ret");
				// On ret 0 the server's content supplies the stored file name and FTP user and
				// password, which are copied onto recordAudio for the device task.
				if (ret != 0) {
					return false;
				}
				JSONObject contentObject = (JSONObject) jsonObject
						.get("content");
				String audio_url = contentObject.getString("fullName")
						.toString();
				String ftp_uname = contentObject.getString("ftpUser")
						.toString();
				String ftp_pw = contentObject.getString("ftpPassword")
						.toString();
				recordAudio.setAudioUrl(audio_url);
				recordAudio.setFtpUname(ftp_uname);
				recordAudio.setFtpPwd(ftp_pw);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
			success = true;
		}
		return success;
	}

	/**
	 * The timer is cancelled and recordFd reset even when the SDK stop fails, so the controller
	 * always returns to idle; only a successful stop opens the save dialog.
	 */
	private void stopRecorder() {
		if (recordFd != -1) {
			int iResult = BusinessController.getInstance().sdkStopRecordAMR(
					recordFd);
			if (iResult == -1) {
				T.showShort(MfrmSmartAudioRecordController.this,
						R.string.stop_fail);
			} else {
				mfrmSmartAudioRecordView.setRecorderState(false);
				mfrmSmartAudioRecordView.showDialog();
			}
			cancelTimer();
			recordFd = -1;
		}

	}

	// Stops recording automatically after 61 s and refreshes the elapsed time every 200 ms
	private void initTimer() {
		// Cancelling first keeps a second start from leaving an older pair of timers running.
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
				// The start time is stamped on the first tick rather than at scheduling, after
				// cancelTimer or setInitTimeFlag has zeroed it.
				if (longTime < 1) {
					longTime = System.currentTimeMillis();
				}
				handler.sendEmptyMessage(WHAT_UPDATETIME);
			}
		};
		timer.schedule(timerTask, 61000);
		updateTimer.schedule(updateTimerTask, 0, 200);
	}

	private void cancelTimer() {
		// Queued messages are dropped so a late stop or tick cannot act after a reset; this also
		// drops pending progress-bar messages.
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
		longTime = 0;
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTimer();
		// An unanswered add task is stopped so its reply is not delivered to a destroyed screen.
		if (addAudiofd != -1) {
			BusinessController.getInstance().stopTaskEx(addAudiofd);
			addAudiofd = -1;
		}

		if (mScreenStatusReceiver != null) {
			unregisterReceiver(mScreenStatusReceiver);
		}

	}

}
