/*
 * Records a voice clip of about 21 seconds to speech.temp through BusinessController, plays it
 * back, and uploads it to the device. Uploading either sends speech.temp as is or first packages
 * it into speech.box, depending on the channel's box flag. The upload runs on a worker thread and
 * posts to the server. The FTP details it gets back are stored in fields, then handed through
 * InnerHandler to notifyCamera, which starts an SDK task telling the device to fetch the file. The
 * task's result comes back in MessageNotify. Two timers drive recording: one stops it after
 * recordTime seconds, and the other posts elapsed-time updates every 200 ms. The sync screen
 * reuses the same upload path, using the channels it returns.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.MultiUpload;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PackageFilePath;
import com.mobile.common.vo.PackageIPC;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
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
 * 录音
 */
public class MfrmRecorderController extends BaseController implements MfrmRecorderView.MfrmRecorderViewDelegate, OnResponseListener<String> {
	/**
	 * Message codes handled by InnerHandler; timer and worker threads post them so the view is
	 * only touched on the handler's thread.
	 */
	private final static int WHAT_UPDATETIME = 0x0C;
	private final static int WHAT_STOP = 0X0D;
	private final static int WHAT_NOTIFY_FAILED = 0x0E;
	private final static int WHAT_NOTIFY = 0x0F;
	private final static int WHAT_HIDE_PRO = 0x10;
	
	private MfrmRecorderView mfrmRecorderView;
	private Host host;
	private List<Channel> channels;
	private int channelPosition;
	/**
	 * Playback handle from sdkStartAudioRecordingPlayEx; -1 means no playback.
	 */
	private long FD_PLAYBACK = -1;
	/**
	 * Recorder handle; after a successful stop it holds the value returned by
	 * sdkStopAudioRecordingEx.
	 */
	private int FD_RECORDER = -1;
	private int FD_UPLOAD = 0x0B;
	/**
	 * Handle of the batch-add task; MessageNotify handles only notifications whose ServerObject
	 * matches it.
	 */
	private long FD_NOTIFY_CAMERA = -1;
	private boolean isPlayback = false;

	/**
	 * Written by the upload thread from the server reply, then read by notifyCamera and passed to
	 * the sync screen.
	 */
	private String ftp_url;
	private String ftp_username;
	private String ftp_password;
	/**
	 * Tells notifyCamera whether to report the size of speech.box or of speech.temp.
	 */
	private boolean hasPackaged;

	private final int RESULT_CODE = 1; // SynchronizeController 页面返回码
	private List<Channel> selectChannels;
	/**
	 * When true, notifyCamera targets selectChannels instead of the current channel.
	 */
	private boolean notifyAll = false;
	/**
	 * Used as the audio name sent to the device and as the file name under /nvs/syssound/ when
	 * packaging.
	 */
	private String speechListPosition;

	private AudioRecord audioRecord;
	private RequestQueue queue;
	private Request<String> request;
	
	private final int recordTime = 21; // 录音时长约为21秒
	private Handler handler;
	private Timer timer;
	private TimerTask timerTask;
	private Timer updateTimer;
	private TimerTask updateTimerTask;
	/**
	 * Recording start time for the elapsed display. A value of 0 means it has not been captured
	 * yet, and cancelTimer resets it to 0.
	 */
	private long delayTime;
    
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		host = (Host) intent.getSerializableExtra("host");
		channels = (List<Channel>) intent.getSerializableExtra("channels");
		speechListPosition = intent.getStringExtra("speechListPosition");
		// Falls back to the field's current value, 0 on a fresh instance, when the extra is
		// absent.
		channelPosition = intent.getIntExtra("channelPosition", channelPosition);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recorder);
		mfrmRecorderView=(MfrmRecorderView) findViewById(R.id.activity_recorder_view);
		mfrmRecorderView.setDelegate(this);
		mfrmRecorderView.setOtherBtnVisiable(false);
		// Created here, so its messages run on the thread that ran onCreateFunc.
		handler = new InnerHandler();
		queue = NoHttp.newRequestQueue();
		// Registers for MainNotifyFun, where message id 28 toggles playback.
		BusinessController.getInstance().setMainNotifyListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("\u8bed\u97f3\u4e0a\u4f20-\u5f55\u97f3"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u8bed\u97f3\u4e0a\u4f20-\u5f55\u97f3");
		MobclickAgent.onPause(this);
		// A non-null timer means recording is in progress, so leaving the page stops it.
		if(timer != null)
		{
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
	public void MainNotifyFun(int funid, int iMsgId, String szData, int iLen, Object object) {
		if (iMsgId == 28) {
			onClickPlay();
		}
	}
	
	@Override
	public void MessageNotify(long ServerObject, String buf, int buflen, int MsgId) {
		// Selection state is cleared whether or not ret is 0. Only ret 0 closes the screen. A
		// parse failure still hides the progress.
		try {
			if (ServerObject == FD_NOTIFY_CAMERA) {
				selectChannels = null;
				notifyAll = false;
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0)
				{
					// 上传成功
					T.showShort(this, R.string.device_videoplay_videoparamset_success);
					finish();
				}else{
					
					T.showShort(this, R.string.device_videoplay_videoparamset_fail);
				}
				mfrmRecorderView.hideProgress();
			}
		} catch (Exception e) {
			mfrmRecorderView.hideProgress();
			e.printStackTrace();
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	public void onClickPlay() {
		MobclickAgent.onEvent(this, "android_remote_uploadvoice_playaudio_local",ViewMap.view(MfrmRecorderController.class));
		if (!isPlayback) {
			startPlayback();
		} else {
			stopPlayback();
		}
	}
	
	/**
	 * 回放录音
	 */
	private void startPlayback() {
		if (!isPlayback) {
			// Clears any leftover handle before asking the SDK for a new one.
			if (FD_PLAYBACK != -1) {
				stopPlayback();
				FD_PLAYBACK = -1;
			}
			//先取对应声道的语音类型
			FD_PLAYBACK = BusinessController.getInstance().sdkStartAudioRecordingPlayEx(1, channels.get(channelPosition).getVoiceType(), AppMacro.RECORDFILE_PATH + "speech.temp");
			if (FD_PLAYBACK == -1) {
				T.showShort(this, R.string.play_local_record_failed);
			} else {
				isPlayback = true;
				mfrmRecorderView.setPlaybackState(true);
			}
		}
	}

	private void stopPlayback() {
		// 停止当前的播放
		if (isPlayback) {
			long ret = BusinessController.getInstance().sdkStopAudioRecordingPlayEx(FD_PLAYBACK);
			// On -1 the state stays playing, so the next click tries to stop again.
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
		MobclickAgent.onEvent(this, "android_remote_uploadvoice_upload",ViewMap.view(MfrmRecorderController.class));
		mfrmRecorderView.showProgress();
		notifyAll = false;
		// 判断是否加密
		if (channels.get(channelPosition).getBoxPackage() == 0) {// 没有加密
			hasPackaged = false;
			uploadFiles(AppMacro.RECORDFILE_PATH + "speech.temp", System.currentTimeMillis() / 1000 + ".box");
		} else {// 加密
			hasPackaged = true;
			packageSpeech();
		}
	}

	private void notifyCamera() {
		// Cancels a previous notify task so only one result can match FD_NOTIFY_CAMERA.
		if (FD_NOTIFY_CAMERA != -1) {
			BusinessController.getInstance().stopTask(FD_NOTIFY_CAMERA);
			FD_NOTIFY_CAMERA = -1;
		}
		RecordingAudioEx rex = new RecordingAudioEx();
		rex.setAudioName(speechListPosition);
		rex.setAudioUrl(ftp_url);
		rex.setFtpUname(ftp_username);
		rex.setFtpPwd(ftp_password);
		rex.setNewName("");
		if (!hasPackaged) {// 没打包
			rex.setFileSize((int) new File(AppMacro.RECORDFILE_PATH + "speech.temp").length());
		} else {// 打包
			rex.setFileSize((int) new File(AppMacro.RECORDFILE_PATH + "speech.box").length());
		}
		// Per-channel mask of 256 entries, with 1 at each target channel's iNum (channel iNum 3
		// sets temp[3]). An iNum outside 0..255 would throw on the store.
		int[] temp = new int[256];
		// 是否全部同步
		if (notifyAll) {
			// 判断是否选择了一组通道
			if (selectChannels == null) {
				// A sync with no returned selection stops here without contacting the device.
				return;
			} else {
				rex.setChanNum(256);// 一个页面选择多通道
				for (int i = 0; i < selectChannels.size(); i++) {
					temp[selectChannels.get(i).getiNum()] = 1;
				}
			}
		} else {// 一个页面控制多通道
			rex.setChanNum(256);
			temp[channels.get(channelPosition).getiNum()] = 1;
		}
		rex.setChannels(temp);
		FD_NOTIFY_CAMERA = BusinessController.getInstance()
				.sdkBatchAddAudioRecordingEx(LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()), rex, messageCallBack);
		// Both a -1 handle and a non-zero startTask result count as failure. On success the
		// outcome arrives later in MessageNotify.
		if (FD_NOTIFY_CAMERA == -1) {
			handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
			mfrmRecorderView.hideProgress();
		} else if (BusinessController.getInstance().startTask(FD_NOTIFY_CAMERA) != 0L) {
			handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
			mfrmRecorderView.hideProgress();
		}
	}

	/**
	 * 录音权限检测
	 * 
	 */
	public boolean checkPermission() {
		return CheckAudioPermission.isHasAudioRecordPermission(MfrmRecorderController.this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A granted code 10 returns early. A denied code 10 goes straight to super with no toast.
		// Any other code shows the toast first.
		if (requestCode == 10) {// 录音权限请求码
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				return;
			}
		} else {
			T.showShort(this, R.string.no_authority);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

	
	/**
	 * 大音频上传
	 * 
	 */
	private void uploadFiles(final String fileName, final String name) {
		// Null or empty arguments fail immediately and hide the progress, so no thread is started.
		if (fileName == null || "".equals(fileName) || name == null || name == null || "".equals(name)) {
			T.showShort(this, R.string.device_videoplay_videoparamset_fail);
			mfrmRecorderView.hideProgress();
			return;
		}
		// Network I/O runs off the UI thread, and every outcome is reported back through the
		// handler.
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					String url = BusinessController.getInstance().getServerUrl();
					url = url + "file/uploadFileToFtp?fileName=" + name;
					HashMap<File, String> fileMap = new HashMap<File, String>();
					// The file is sent under the multipart field name "files[]". The fileName
					// query parameter sets the name used on the server.
					fileMap.put(new File(fileName), "files[]");
					MultiUpload multiUpload = new MultiUpload(url);
					String result = multiUpload.upload(fileMap);
					JSONObject jsonObject = new JSONObject(result);
					int ret = jsonObject.getInt("ret");
					// Only ret 0 stores the FTP details and continues to notifyCamera. Other
					// replies and JSONException just hide the progress.
					if (ret == 0) {
						JSONObject content = jsonObject.getJSONObject("content");
						ftp_url = content.getString("fullName");
						ftp_username = content.getString("ftpUser");
						ftp_password = content.getString("ftpPassword");
						handler.sendEmptyMessage(WHAT_NOTIFY);
					}else{
						handler.sendEmptyMessage(WHAT_HIDE_PRO);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(WHAT_HIDE_PRO);
					e.printStackTrace();
				}
			};
		}.start();
	}

	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == WHAT_UPDATETIME)
			{
				// Elapsed ms formatted in UTC so no zone offset is added. For example, diff 65000
				// ms shows "01:05".
				long diff = System.currentTimeMillis() - delayTime;
				SimpleDateFormat simpleDate = new SimpleDateFormat("mm:ss",Locale.CHINA);
				simpleDate.setTimeZone(TimeZone.getTimeZone("UTC"));
				String time = simpleDate.format(new Date(diff));
				mfrmRecorderView.updateTime(time);
			}else if(msg.what == WHAT_STOP){
				// Sent by the 21-second timer. Because timer is still non-null, onClickRecorder
				// takes its stop branch.
				onClickRecorder();
			}else if(msg.what == WHAT_NOTIFY_FAILED){
				T.showShort(MfrmRecorderController.this, R.string.device_videoplay_videoparamset_fail);
			}else if(msg.what == WHAT_NOTIFY){
				notifyCamera();
			}else if(msg.what == WHAT_HIDE_PRO){
				mfrmRecorderView.hideProgress();
			}
		}
	}
	
	@Override
	public void onClickSync() {
		MobclickAgent.onEvent(this, "android_remote_uploadvoice_Synchronize", ViewMap.view(MfrmRecorderController.class));
		// Ignores clicks within 500 ms of the previous accepted one, so the sync screen is not
		// opened twice.
		if(System.currentTimeMillis() - clickSyncTime >= 500){
			// Set before launching, so onActivityResult's upload goes to the returned channels. It
			// is cleared if the screen returns no data.
			notifyAll = true;
			clickSyncTime = System.currentTimeMillis();
			Intent intent = new Intent(this, MfrmSynchronizeController.class);
			Bundle data = new Bundle();
			data.putSerializable("host", host);
			data.putSerializable("channels", (Serializable) channels);
			data.putString("speechListPosition", speechListPosition);
			data.putInt("channelPosition", channelPosition);
			data.putString("ftp_url", ftp_url);
			data.putString("ftp_username", ftp_username);
			data.putString("ftp_password", ftp_password);
			data.putBoolean("hasPackaged", hasPackaged);
			intent.putExtras(data);
			startActivityForResult(intent, 0);
		}
	}
	
	private long clickSyncTime = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null)
		{
			selectChannels = null;
			notifyAll = false;
		}else{
			// Any other result code with data leaves the state unchanged. Result 1 repeats
			// onClickUpload's path, but with notifyAll still true.
			if (resultCode == RESULT_CODE) {
				mfrmRecorderView.showProgress();
				selectChannels = (List<Channel>) data.getSerializableExtra("list");
				// 判断是否加密
				if (channels.get(channelPosition).getBoxPackage() == 0) {// 没有加密
					hasPackaged = false;
					uploadFiles(AppMacro.RECORDFILE_PATH + "speech.temp", System.currentTimeMillis() / 1000 + ".box");
				} else {// 加密
					hasPackaged = true;
					packageSpeech();
				}
			}
		}
	}
	
	
	/**
	 * 录制
	 */
	@Override
	public void onClickRecorder() {
		// timer doubles as the recording flag: it is non-null only between initTimer and
		// cancelTimer.
		if(timer == null)
		{
			MobclickAgent.onEvent(this, "android_remote_uploadvoice_startrecord", ViewMap.view(MfrmRecorderController.class));
			// 检测权限
			if (!checkPermission()) {
				T.showShort(this, R.string.no_authority);
				return;
			}else{
				startRecorder();
			}
		}else{
			MobclickAgent.onEvent(this, "android_remote_uploadvoice_stoprecord", ViewMap.view(MfrmRecorderController.class));
			stopRecorder();
		}
	}
	
	/**
	 * 开始录音
	 */
	private void startRecorder() {
		// With no host, recording is silently skipped.
		if(host == null) return;
		FD_RECORDER = BusinessController.getInstance().sdkStartAudioRecordingEx(1, channels.get(channelPosition).getVoiceType(), AppMacro.RECORDFILE_PATH + "speech.temp");
		if (FD_RECORDER == -1) {
			T.showShort(this, R.string.amr_start_audio_record_fail);
		} else {
			// 更改 Layout 布局的 录音与同步到摄像头
			mfrmRecorderView.setOtherBtnVisiable(false);
			mfrmRecorderView.setRecorderState(true);
			initTimer();
		}
	}

    /**
     * 停止录音
     */
    private void stopRecorder() {
		if(host == null) return;
    	int ret = BusinessController.getInstance().sdkStopAudioRecordingEx(channels.get(channelPosition).getVoiceType(), FD_RECORDER);
    	// On -1 the timers keep running, so the auto-stop message will try again.
    	if(ret == -1){
    		T.showShort(this, R.string.stop_fail);
    	}else{
    		FD_RECORDER = ret;
    		mfrmRecorderView.setOtherBtnVisiable(true);
    		mfrmRecorderView.setRecorderState(false);
    		cancelTimer();
    	}
    }
    
    private void initTimer(){
    	// Cancelling first keeps a second start from leaving old timers running.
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
				// The first tick captures the start time on the timer thread, so the display
				// starts at 00:00.
				if(delayTime < 1)
				{
					delayTime = System.currentTimeMillis();
				}
				handler.sendEmptyMessage(WHAT_UPDATETIME);
			}
		};
		// One-shot stop after recordTime * 1000 = 21000 ms, while the update task fires every 200
		// ms starting immediately.
		timer.schedule(timerTask, recordTime * 1000);
		updateTimer.schedule(updateTimerTask, 0, 200);
    }
    
    private void cancelTimer(){
    	// Drops queued time updates so a pending tick cannot overwrite the display after stopping.
    	handler.removeMessages(WHAT_UPDATETIME);
    	if(timer != null)
    	{
    		timer.cancel();
    		timer = null;
    		timerTask = null;
    	}
    	if(updateTimer != null)
    	{
    		updateTimer.cancel();
    		updateTimer = null;
    		updateTimerTask = null;
    	}
    	delayTime = 0;
    }
    
    /**
     * 打包语音文件
     */
	private void packageSpeech() {
		PackageIPC packageIpc = new PackageIPC();
		packageIpc.setiPackageType(3);
		packageIpc.setiCompany(0);
		// Only the main version depends on the channel: voice type 1 gives 8, and any other type
		// gives 7.
		if (channels.get(channelPosition).getVoiceType() == 1) {
			packageIpc.setiMainVersion(8);
		} else {
			packageIpc.setiMainVersion(7);
		}
		packageIpc.setiSubVerSion(65535);
		packageIpc.setiIsReboot(1);
		packageIpc.setiFileCount(1);
		packageIpc.setcPackagePath(AppMacro.RECORDFILE_PATH + "speech.box");
		packageIpc.setiMainVerification(1);
		packageIpc.setiChipVersion(1);
		PackageFilePath packageFilePath = new PackageFilePath();
		packageFilePath.setcLocalPath(AppMacro.RECORDFILE_PATH + "speech.temp");
		packageFilePath.setcTargetlPath("/nvs/syssound/" + speechListPosition);
		// The package is set to be written to speech.box, which is the file uploaded on success. A
		// return of -1 aborts and hides the progress.
		int errorCode = BusinessController.getInstance()
				.sdkPackageFileEx(1, 1, packageIpc, packageFilePath);
		if (errorCode == -1) {// 失败
			T.showShort(this, R.string.device_videoplay_videoparamset_fail);
			mfrmRecorderView.hideProgress();
		} else {
			uploadFiles(AppMacro.RECORDFILE_PATH + "speech.box", System.currentTimeMillis() / 1000 + ".box");
		}
	}
}
