/*
 * Shows live video from one device channel in one of two modes, chosen by the intent's fromType: a
 * shared public channel, or an alarm video opened from a push message. Public mode logs on to the
 * device itself with the credentials it was given, starts playback only after the login-success
 * event, and logs off when leaving. Alarm mode takes an existing login handle from
 * LogonController, starts playback at once and adds two-way talk. Native SDK events reach
 * MainNotifyFun, which starts, stops or restarts playback and finishes the screen on login errors.
 * The handles logonFd, playFd and talkFd are shared by all methods, with -1 meaning none. Timers
 * post to InnerHandler to hide the bars and poll the speed, and recordings and snapshots are
 * written to files and registered through addRecordFile.
 */
package com.mobile.device.share;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.init.InitApplication;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view's delegate for button clicks, as the NoHttp listener for the cover upload
 * (those callbacks are empty), and as the delegate of the password dialog for encrypted video.
 */
public class MfrmPublicLiveController extends BaseController implements
	MfrmPublicLiveView.MfrmPublicLiveViewDelegate, OnResponseListener<String>, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {
	private MfrmPublicLiveView mfrmPublicLiveView;
	private Handler handler;
	private SurfaceView surfaceView;
	/**
	 * In public mode this is the handle returned by logonHost. In alarm mode it is read from
	 * LogonController. Login events in MainNotifyFun are ignored unless their fd equals this
	 * value.
	 */
	private int logonFd = -1;           //设备登录句柄
	/**
	 * Set only by the login-success event (cmd 3) for this logonFd, so it stays false in alarm
	 * mode. Public-mode playback, stopping in onPause and onClickPlayback all depend on it.
	 */
	private boolean loginHasBack = false; //设备登录回调
	private int playFd = -1;             //播放句柄
	private boolean isVoiceOn = false;  //音频开关状态
	private boolean isRecorderOn = false;//录像开关状态
	private boolean isMainRateOn = false;//清晰度开关状态
	private boolean isTalkOn = false;//是否开启对讲
	private int talkFd = -1;//对讲句柄
	/**
	 * Set by the first-frame event (cmd 40) and cleared by onClickRate. Voice, record, talk and
	 * capture refuse to act while it is false.
	 */
	private boolean frameHasBack = false; //是否有码流返回
	
	/**
	 * Passed to startPlay as both factory index and decode type. onResume refreshes it, but the
	 * first alarm-mode startPlay in onCreateFunc still uses this initial 1.
	 */
	private int decoderType = 1;
	
	private boolean isLand; //是否为横屏状态
	/**
	 * Keeps the screen locked to the orientation chosen by a rotate button for 2 s, then hands it
	 * back to the sensor if auto-rotate is on.
	 */
	private Timer orientationTimer; //切换横竖屏后恢复自动旋转的定时器
	private Timer titleBottomTimer;
	private Timer speedTimer;
	/**
	 * Started when a camera talk request succeeds. It fires after 10 s unless the
	 * device-recording-start event (cmd 17) or the talk-failure event (cmd 18) cancels it first.
	 */
	private Timer closeCircleProgressBarTimer; //对讲等待超时定时器
	
	/**
	 * Shutter sound created from a raw resource in onCreateFunc and released in onDestroy.
	 */
	MediaPlayer mediaAudioPlayer=null;//播放拍照声音
	
	//设备变更广播
	private BroadcastReceiver broadcastReceiver;
	
	private String hostId;
	private int channelNum;
	private String username;
	private String password;
	private String sipServerId;
	private String shareName; //分享视频名称，对应channel的名称
	/**
	 * Stream type used by the last startPlay: 0 when isMainRateOn is true, 1 otherwise. The
	 * first-frame handler copies it back into isMainRateOn.
	 */
	private int currentStream = 1;//当前流
	
	/**
	 * Created only in public mode, the only mode that can upload a cover image.
	 */
	private RequestQueue queue;
	/**
	 * Tag put on every upload request so that onDestroy can cancel all pending ones with
	 * cancelBySign.
	 */
	private Object cancelObject = new Object();
	/**
	 * Read with a default of -1. A value other than 1 or 2 skips both setup branches and both
	 * lifecycle branches.
	 */
	private int fromType = 0; //0-无，1-公共视界，2-报警视频（&BundleData）
	/**
	 * Keeps a second decrypt dialog from opening while one is showing. Both dialog callbacks clear
	 * it.
	 */
	private boolean isDecryptDialog = false;
	
	private Alarm alarm = null;
	private Host alarmHost; //报警视频host
	private Channel alarmChannel; //报警视频channel
	/**
	 * Defaults to true when the extra is missing, which makes uploadImage skip the upload.
	 */
	private boolean haveImage;//分享视频是否存在抓图
	private RotationObserver mRotationObserver;
	/**
	 * startRecorder sets this field and the next two, and stopRecorder reads them to register the
	 * file.
	 */
	private String recordFileName;
	private String recordImagePath;
	private Client_DVR_TIME recordStartTime;
	private static final int FROM_PUBLICMANAGER_VIEW=1; //公共视界
	private static final int FROM_PUSHMESSAGE_VIEW=2; //推送消息
	private static final int CHECK_USERNAME_PASSWORD = 5;
	/**
	 * The WHAT_ codes and HANDLE_CLOSE_CIRCLE share one switch in InnerHandler, so their values
	 * must stay distinct.
	 */
	private static final int WHAT_HIDE_TITLEBOTTOM_LAND=101;
	private static final int WHAT_SHOW_TITLEBOTTOM_LAND=102;
	private static final int WHAT_HIDE_TITLEBOTTOM_PORT=103;
	private static final int WHAT_SHOW_TITLEBOTTOM_PORT=104;
	private static final int WHAT_GET_SPEED=105; //获取速率
	private static final int WHAT_UPLOAD_IMAGE=106; //截图上传服务器
	private static final int HANDLE_CLOSE_CIRCLE = 10; // 对讲等待超时，关闭定时器
	/**
	 * Compared with the "stop_video" extra of the device broadcast, not with a handler message.
	 */
	private static final int STOP_VIDEO_PLAY = 11; //远程停止视频播放
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		fromType = intent.getIntExtra("fromType", -1); //确认本次调用来自报警视频还是公共视界
		
		if (fromType==FROM_PUBLICMANAGER_VIEW) {
			hostId = intent.getStringExtra("hostId");
			channelNum = intent.getIntExtra("channelNum", -1);
			username = intent.getStringExtra("username");
			password = intent.getStringExtra("password");
			shareName = intent.getStringExtra("shareName");
			sipServerId = intent.getStringExtra("sipServerId");
			haveImage = intent.getBooleanExtra("haveImage", true);
			// sipServerId and haveImage are not checked here. A missing SIP server is reported
			// later by logonHost.
			if (null == hostId || -1 == channelNum
					|| null == username || null == password
					|| null == shareName) {
				com.mobile.common.util.T.showShort(this, R.string.get_data_fail);
				onFinish();
			}
		} else if(fromType == FROM_PUSHMESSAGE_VIEW){ //报警视频
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				L.e("bundle == null");
			} else {
					alarm = (Alarm)bundle.getSerializable("Alarm");
					if(alarm != null){
						alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
						// Uses the first linked video channel when there is one, otherwise the
						// alarm's own channel. For example, a linked list [3] gives channelNum 3,
						// and an empty list gives getiChannelNum().
						channelNum = (alarm.getArrayLinkVideo().size()==0 ? alarm.getiChannelNum() : alarm.getArrayLinkVideo().get(0).intValue());
						if (alarmHost != null) {
							hostId = alarmHost.getStrId();
							// Takes the first non-null channel whose number matches. alarmChannel
							// stays null if none matches.
							for (Channel channel : alarmHost.getChannels()) {
								if (channel != null
										&& channel.getiNum() == channelNum) {
									alarmChannel = channel;
									break;
								}
							}
							// With no matching channel, hostId is already set but shareName and
							// alarmChannel stay null. Talk, decrypt and captions then take their
							// null-channel paths.
							if(alarmChannel==null){
								com.mobile.common.util.T.showShort(InitApplication.getInstance(), R.string.no_authority);
								return;
							}
							shareName = alarmChannel.getStrCaption();
						}
					}
			}
		}
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.layout_public_live_controller);
		mfrmPublicLiveView = (MfrmPublicLiveView) findViewById(R.id.layout_publicLive_view);
		mfrmPublicLiveView.setDelegate(this);
		mfrmPublicLiveView.initData(fromType);
		// Keeps the display on for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler = new InnerHandler();
		// Starts in portrait. The orientation timer later gives rotation back to the sensor when
		// the system allows auto-rotate.
		setDelayOrientationPort();
		setdelayTitleBottomPort();
		// Routes native SDK events to MainNotifyFun. onFinish detaches this again.
		BusinessController.getInstance().setMainNotifyListener(this);
		// The observer runs on the main thread's looper. It is started in onResume and stopped in
		// onPause and onDestroy.
		mRotationObserver = new RotationObserver(new Handler());
		mfrmPublicLiveView.updateStatus(getResources().getString(R.string.share_live_islogin));
		surfaceView = mfrmPublicLiveView.getSurfaceView();
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		if(fromType == FROM_PUBLICMANAGER_VIEW){
			mfrmPublicLiveView.setTitle(shareName);
			mfrmPublicLiveView.setRemotePlayBtnOnShow(false);
			mfrmPublicLiveView.setTalkBtnOnShow(false);
			// The logon result arrives later as an event. Playback waits for cmd 3, because
			// onResume starts it only once loginHasBack is true.
			logonFd = logonHost(hostId, username, password);
			queue = NoHttp.newRequestQueue();
		}else if (fromType == FROM_PUSHMESSAGE_VIEW) {
			mfrmPublicLiveView.setRemotePlayBtnOnShow(false);
			mfrmPublicLiveView.setTalkBtnOnShow(true);
			// Reuses the login that LogonController already holds for the alarm's host, so no
			// login event is awaited before playback starts.
			logonFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
			if(playFd == -1)
				playFd = startPlay(mfrmPublicLiveView.getSurfaceView(),decoderType);
			// Reacts to device-change broadcasts. Type 1 closes the screen when the alarm's host
			// lost a channel whose number equals channelNum. Type 2 closes it when the host is no
			// longer known. A "stop_video" extra equal to STOP_VIDEO_PLAY only stops playback.
			broadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();
					if (bundle == null)
						return;
					if (bundle.getInt("type") == 1) {
						String hostId = bundle.getString("hostId");
						List<Channel> deleteChannels = (List<Channel>)bundle.getSerializable("deleteChannel");
						if(!TextUtils.isEmpty(hostId)){
							if(hostId.equals(alarm.getStrHostId())){//判断被删除设备是不是报警视频的设备，如果是则提示并关闭，否则不处理
								// Each entry of the deleted list is compared by channel number.
								// The first match ends the screen.
								for (int i = 0; i < deleteChannels.size(); i++) {
									if(channelNum == deleteChannels.get(i).getiNum()){
										com.mobile.common.util.T.showShort(InitApplication.getInstance(), "device_not_share_3");
										finish();
										return;
									}
								}
							}
						}
					} else if(bundle.getInt("type") == 2){
						Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
						if(host == null){
							com.mobile.common.util.T.showShort(InitApplication.getInstance(), "device_not_share_3");
							finish();
						}
					} else if (bundle.getInt("stop_video") == STOP_VIDEO_PLAY) {
						stopVideoPlay(alarmHost);
					}
				}
			};
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
	        // Registered through LocalBroadcastManager, so only in-process broadcasts with this
	        // action reach the receiver.
	        IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
	        localBroadcastManager.registerReceiver(broadcastReceiver,intentFilter);
			// With no login for the host, the screen shows the offline message and closes.
			if (logonFd == -1) {
				com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
						R.string.device_videoplay_player_unline);
				
				onFinish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a changed decoder setting takes effect at the next
		// startPlay.
		decoderType = HwDecoderUtils.getCurrentDecoderType(MfrmPublicLiveController.this);
		if(mRotationObserver!= null)
			mRotationObserver.startObserver();
		if(AreaUtils.isCN()){
			mfrmPublicLiveView.setAreaView(true);
		}else{
			mfrmPublicLiveView.setAreaView(false);
		}
		mfrmPublicLiveView.updateStatus(MfrmPublicLiveController.this.getResources()
				.getString(R.string.device_videoplay_loading));
		// Stops any stream left from before, so that the branches below open a fresh handle.
		if(playFd != -1)
			stopPlay(playFd);
		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			MobclickAgent.onPageStart("\u516c\u5171\u89c6\u754c-\u9884\u89c8");
			MobclickAgent.onResume(MfrmPublicLiveController.this);
			if (logonFd != -1) {
				// If the login callback has not come yet, cmd 3 in MainNotifyFun starts playback
				// instead.
				if(loginHasBack)
					playFd = startPlay(mfrmPublicLiveView.getSurfaceView(),decoderType);
			}
		} else if (fromType == FROM_PUSHMESSAGE_VIEW) {
			MobclickAgent.onPageStart("\u62a5\u8b66\u89c6\u9891-\u9884\u89c8");
			MobclickAgent.onResume(MfrmPublicLiveController.this);
			if (logonFd != -1)
				playFd = startPlay(mfrmPublicLiveView.getSurfaceView(),decoderType);
		}
		if(speedTimer != null){
			speedTimer.cancel();
			speedTimer = null;
		}
		// The first tick comes 100 ms after scheduling and then one every 1000 ms. Each tick runs
		// on the timer thread and only posts WHAT_GET_SPEED, so the label is updated on the main
		// thread.
		speedTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if(handler != null)
					handler.sendEmptyMessage(WHAT_GET_SPEED);
			}
		};
		speedTimer.schedule(timerTask, 100, 1000);
	}

	@Override
	protected void onPause(){
		super.onPause();
		if(mRotationObserver!= null)
			mRotationObserver.stopObserver();
		// Recording must stop before the stream does. stopRecorder needs playFd, and stopPlay
		// resets it to -1.
		if(isRecorderOn && playFd != -1)
			stopRecorder();
		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			MobclickAgent.onPageEnd("\u516c\u5171\u89c6\u754c-\u9884\u89c8");
			MobclickAgent.onPause(MfrmPublicLiveController.this);
			// Stops the public stream only after the login callback, which is the only case where
			// onResume can have started one.
			if (playFd != -1 && loginHasBack){
				stopPlay(playFd);
			}
		} else if (fromType == FROM_PUSHMESSAGE_VIEW) {
			MobclickAgent.onPageEnd("\u62a5\u8b66\u89c6\u9891-\u9884\u89c8");
			MobclickAgent.onPause(MfrmPublicLiveController.this);
			// In alarm mode the talk spinner and its timeout are dropped first, then talk is
			// closed, then the stream is stopped.
			mfrmPublicLiveView.previewCircle.hideProgressBar();
			if (closeCircleProgressBarTimer != null) {
				closeCircleProgressBarTimer.cancel();
				closeCircleProgressBarTimer = null;
			}
			//关闭对讲功能
			if (isTalkOn) {
				closeTalk();
			}
			if(alarmHost != null && alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() && mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()){
				mfrmPublicLiveView.closeTianTalkView();
			}
			if (playFd != -1)
				stopPlay(playFd);
		}
		if(speedTimer != null){
			speedTimer.cancel();
			speedTimer = null;
		}
		// Buttons stay disabled until the next first-frame event (cmd 40) enables them again.
		mfrmPublicLiveView.setButtonsUnClickAble();
	}
	
	/**
	 * Tears down the screen and closes it. onFinish(int), the NoHttp callback, is a different
	 * method.
	 */
	private void onFinish() {
		// Detaches from native events first, so that no late event reaches a screen that is
		// closing.
		BusinessController.getInstance().setMainNotifyListener(null);
		if(orientationTimer!=null){
			orientationTimer.cancel();
			orientationTimer = null;
		}
		if(titleBottomTimer!=null){
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		if(speedTimer != null){
			speedTimer.cancel();
			speedTimer = null;
		}
		// The timer tasks check handler for null before posting, so clearing it here stops any
		// tick that is still pending from touching the view.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		if (isRecorderOn && playFd != -1) {
			stopRecorder();
		}
		if(playFd != -1)
			stopPlay(playFd);
		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			// Logs off on a new Timer thread with zero delay, so the SDK call does not run on the
			// caller's thread.
			new Timer().schedule(new TimerTask() {
				
				@Override
				public void run() {
					if (logonFd != -1) {
						BusinessController.getInstance().sdkLogoffHost(logonFd);
						logonFd = -1;
					}
				}
			}, 0);
		} else if (fromType == FROM_PUSHMESSAGE_VIEW) {
			// The alarm-mode handle came from LogonController, so it is only forgotten here and
			// not logged off.
			logonFd = -1;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only in alarm mode. Pending uploads are cancelled through their
		// shared sign, and the shutter sound player is released.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		if(broadcastReceiver != null)
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
		if(mRotationObserver!= null)
			mRotationObserver.stopObserver();
		if(queue!=null)
			queue.cancelBySign(cancelObject);
		if(mediaAudioPlayer != null){
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}

	/**
	 * 开始播放
	 * @return 播放句柄
	 */
	private int startPlay(SurfaceView surfaceView, int decoderType) {
		// Setting a SurfaceView to GONE and then VISIBLE makes it drop and recreate its surface.
		// This is done only for decoder type 0.
		if (decoderType==0) {
			if(surfaceView.getVisibility() != View.GONE)
				surfaceView.setVisibility(View.GONE);
			if(surfaceView.getVisibility() != View.VISIBLE)
				surfaceView.setVisibility(View.VISIBLE);
		}
		RealPlayInfo realPlay = new RealPlayInfo();
		realPlay.factory_index = decoderType;
		realPlay.m_iDecode_type = decoderType;
		// Stream type 0 when isMainRateOn is true, 1 otherwise. The value is kept in currentStream
		// so the first-frame handler can sync the quality icon.
		realPlay.m_iStream_type = (isMainRateOn? 0 : 1);
		currentStream = realPlay.m_iStream_type;
		// The view id identifies the surface. Capture code later looks up the SurfaceViewEx by
		// this same id.
		realPlay.m_lHwnd = surfaceView.getId();
		// The SDK channel is one more than channelNum. For example, channelNum 0 is requested as
		// channel 1.
		realPlay.m_iChannel = channelNum + 1;
		realPlay.m_count = 0;
		// Assigns the field directly as well as returning it, so callers that ignore the result
		// still hold the new handle. -1 means the start failed.
		playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlay,surfaceView);
		if (playFd == -1)
			com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
					R.string.share_live_startPlay_failed);
		return playFd;
	}

	/**
	 * 关闭播放
	 * @param fd
	 */
	private void stopPlay(int fd) {
		//关闭对讲功能
		if(fromType == FROM_PUSHMESSAGE_VIEW){
			if (isTalkOn) {
				closeTalk();
			}
			if(alarmHost != null && alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()  && mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()){
				mfrmPublicLiveView.closeTianTalkView();
			}
		}
		BusinessController.getInstance().sdkRealplayStop(fd);
		// Resets the field whatever fd was passed. Every caller passes playFd itself.
		playFd = -1;
	}
	
	/**
	 * Starts a P2P logon through the SIP server named by sipServerId. The return value is only the
	 * handle. Success or failure comes later as cmd 3, 4, 47 or 48 with the same fd.
	 */
	private int logonHost(final String hostId,final String username,final String password) {
		int fd = -1;
		LogonHostInfo logonHostInfo = new LogonHostInfo();
		logonHostInfo.username = username;
		logonHostInfo.password = password;
		logonHostInfo.type = Enum.ConnType.P2P.getValue();
		SipInfo sipInfo = LogonController.getInstance().getSipInfoWithServerId(sipServerId);
		// Without a matching SIP server, no logon is attempted and -1 is returned after a toast.
		if (sipInfo == null) {
			com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
					this.getResources().getString(R.string.share_live_logonHost_failed));
			fd = -1;
		} else {
			fd =  BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(),
					hostId, 5, 0, logonHostInfo);
		}
		return fd;
	}

	/**
	 * Reuses onPause to stop recording, talk, the stream and the speed timer, then shows zero
	 * speed and the offline status. A null host does nothing.
	 */
	public void stopVideoPlay(Host host){
		if (null == host||mfrmPublicLiveView==null)
			return;
		onPause();
		mfrmPublicLiveView.updateSpeed("0KB/s");
		mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_player_unline));
	}
	
	/**
	 * 主线程消息数据处理
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		// Events that carry a login handle act only when fd matches logonFd, and the first-frame
		// event acts only when fd matches playFd. The other cases act regardless of fd.
		switch (cmd) {
		case 3:// 登录成功
			if(logonFd == fd){
				loginHasBack = true;
				// Starts the stream only if none is running, so a repeated success event does not
				// open a second stream.
				if(playFd == -1)
					playFd = startPlay(surfaceView,decoderType);
			}
			break;
		case 4:// 登录失败
			if(logonFd == fd){
				// A buf of exactly "486" or "406" shows the connection-full message. A null, empty
				// or other buf shows the offline message. Every case then closes the screen.
				if(buf != null && !"".equals(buf)){
					if("486".equals(buf) || "406".equals(buf)){
						com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
								R.string.device_remoteplay_connect_full);
					}else{
						com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
								R.string.device_videoplay_player_unline);
					}
				}else{
					com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
							R.string.device_videoplay_player_unline);
				}
				onFinish();
			}
			break;
		case 5:// 播放流停止
			if (fromType == FROM_PUBLICMANAGER_VIEW) {
				// In public mode the host is looked up by hostId. If it is not found,
				// stopVideoPlay does nothing.
				Host host = LogonController.getInstance().getHostById(hostId);
				stopVideoPlay(host);
			} else if (fromType == FROM_PUSHMESSAGE_VIEW) {
				stopVideoPlay(alarmHost);
			}
			break;
		case 14:
			if(fromType == FROM_PUSHMESSAGE_VIEW){
				if (isTalkOn) {
					closeTalk();
				}
				if(alarmHost != null && alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()  && mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()){
					mfrmPublicLiveView.closeTianTalkView();
				}
			}
			break;
		case 17:// 设备录音开始
			if (closeCircleProgressBarTimer != null) {
				closeCircleProgressBarTimer.cancel();
				closeCircleProgressBarTimer = null;
			}
			// Device recording has started, so the talk timeout is cancelled and the spinner is
			// hidden before talk mode is set on talkFd.
			mfrmPublicLiveView.previewCircle.hideProgressBar();
			if (alarmHost != null) {
				if (alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()
						|| alarmHost.getSmartIpcType() == 1) {
					// In half-duplex mode the push-to-talk view is shown, in portrait form when
					// the screen is taller than wide and in landscape form otherwise.
					if (UIMacro.TALK_MODEL == 0) {
						//半双工
						if (ScreenUtils.getScreenHeight(this) > ScreenUtils.getScreenWidth(this)) {
							mfrmPublicLiveView.showTianTalkView(true);
						} else {
							mfrmPublicLiveView.showHorTianTalk();
						}
					}
					BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
				} else {
					BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
				}
			}
			break;
		case 18:// 对讲失败
			//失败后，关闭定时器
			if (closeCircleProgressBarTimer != null) {
				closeCircleProgressBarTimer.cancel();
				closeCircleProgressBarTimer = null;
			}
			// 失败提示
			com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
					getResources().getString(R.string.device_videoplay_talk_failed));

			// Undoes the talk state just as closeTalk does: the talk handle is released, audio
			// returns to normal mode with the speaker off, and stream sound is reopened if the
			// stream is running and sound is off.
			isTalkOn = false;
			sdkStopTalk(talkFd);
			talkFd = -1;
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			mAudioManager.setSpeakerphoneOn(false);
			mfrmPublicLiveView.setTalkImage(false);
			if (frameHasBack&& playFd != -1) {
				if (!isVoiceOn) {
					int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
					if(ret != 0){
						com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_open_failed);
					}else{
						isVoiceOn = true;
					}
					// 打开声音播放
					mfrmPublicLiveView.setVoiceImage(isVoiceOn);
				}
			}
			//取消圆形进度
			mfrmPublicLiveView.previewCircle.hideProgressBar();
			break;
		case 21:
			//error stream
			onPause();
			mfrmPublicLiveView.updateSpeed("0KB/s");
			mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_no_video_signal));
			break;
		case 26:// 视频加密
			videoIsEncrypted(fd);
			break;
		case 27:// 视频解密失败
			videoDecryptFailed();
			break;
		case 40:// 第1帧码流返回
			if (fd == playFd) {
				frameHasBack = true;
				// Clears the loading text once video arrives, then tries to turn on stream sound.
				mfrmPublicLiveView.updateStatus("");
				// 打开声音播放
				int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
				if (ret != 0) {
					com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_open_failed);
				} else {
					isVoiceOn = true;
					mfrmPublicLiveView.setVoiceImage(isVoiceOn);
					// The public cover snapshot is taken only when sound opened successfully.
					if (fromType == FROM_PUBLICMANAGER_VIEW) {
						catchPicture();
					}
				}
				mfrmPublicLiveView.setVoiceImage(isVoiceOn);
				// For example, currentStream 1 gives isMainRateOn false and the sub-stream icon.
				// Any other value gives the main-stream icon.
				if (currentStream == 1) {
					isMainRateOn = false;
				} else {
					isMainRateOn = true;
				}
				mfrmPublicLiveView.setRateImage(isMainRateOn);
				mfrmPublicLiveView.setCapPicImage(frameHasBack);
				mfrmPublicLiveView.setRecorderImage(false);
				mfrmPublicLiveView.setTalkImage(false);
				// The buttons disabled in onPause become usable again here.
				mfrmPublicLiveView.setButtonsClickAble();
			}
			break;
		case 47:
			if(logonFd == fd){
				com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
						R.string.share_video_longoninfo_error);
				onFinish();
			}
			break;
		case 48:// 设备被锁
			if(logonFd == fd){
				com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
						R.string.device_state_locked);
				onFinish();
			}
			break;
		case 53:
		case 54:
			// Restarts playback with decoder type 1, whatever decoderType holds, after stopping
			// the old stream and, in alarm mode, closing talk.
			if(playFd != -1){
				stopPlay(playFd);
			}
			mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));
			if(logonFd != -1){
				if(fromType == FROM_PUSHMESSAGE_VIEW){
					if (isTalkOn) {
						closeTalk();
					}
					if(alarmHost != null && alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()  && mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()){
						mfrmPublicLiveView.closeTianTalkView();
					}
				}
				playFd = startPlay(mfrmPublicLiveView.getSurfaceView(),1);
			}
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * Does something only in alarm mode, where alarmChannel can be set. A password saved for the
	 * channel is applied to the stream at once, and only when none is saved does the user get a
	 * dialog. The parameter is the event's fd, which shadows the field.
	 */
	public void videoIsEncrypted(int playFd) {
		if (null == alarmChannel || isDecryptDialog) {
			return;
		}
		String channel_id = alarmChannel.getStrId();
		String password = BusinessController.getInstance().getVideoDecrypt(0, channel_id);
		if (null == password || "".equals(password)) {
			isDecryptDialog = true;
			mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
			mdlgVideoDecrypt.setDecryptDelegate(this);
			mdlgVideoDecrypt.showDialog();
		} else {
			int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playFd, password);
			// A rejected saved password is only logged. The decrypt-failed event (cmd 27) then
			// opens the dialog.
			if (devVideoPwd != 0) {
				L.e("devVideoPwd !=0");
			}
		}
	}

	/**
	 * Shows the failure toast and asks for a new password, unless a dialog is already open.
	 */
	public void videoDecryptFailed() {
		if (null == alarmChannel || isDecryptDialog) {
			return;
		}
		com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.video_encrypt_failed);
		isDecryptDialog = true;
		mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
		mdlgVideoDecrypt.setDecryptDelegate(this);
		mdlgVideoDecrypt.showDialog();
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Cancels any pending bar-hide first, because each branch below arms its own 2 s timer.
		if(titleBottomTimer!=null){
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		// Landscape is taken when the orientation is undefined, equals 11, or the measured width
		// exceeds the height. Otherwise only the portrait value leads to portrait, and any other
		// value leaves isLand and the layout unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
				|| newConfig.orientation == 11
				|| (ScreenUtils.getScreenWidth(this)>ScreenUtils.getScreenHeight(this))) {
			//当前为横屏， 在此处添加额外的处理代码
			mfrmPublicLiveView.toLand();
			toggleFullscreen(true);
			isLand = true;
			setdelayTitleBottomLand();
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//当前为竖屏， 在此处添加额外的处理代码
			mfrmPublicLiveView.toPort();
			toggleFullscreen(false);
			isLand = false;
			setdelayTitleBottomPort();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Sets or clears the FLAG_FULLSCREEN bit without touching the other window flags.
	 */
	private void toggleFullscreen(boolean fullscreen){
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullscreen)
		{
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		else
		{
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(attrs);
	}

	@Override
	public void onClickBack() {
		if(fromType == FROM_PUBLICMANAGER_VIEW){
			onFinish();
		}else if(fromType == FROM_PUSHMESSAGE_VIEW){
			onFinish();
			// The zoom transition applies only to the alarm-mode exit, and it is requested after
			// finish.
			overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		}
	}
	
	@Override
	public void onClickPlayview() {
		// A tap hides the visible bars or shows hidden ones. Only showing re-arms the 2 s
		// auto-hide, and a hide timer still pending just hides them again.
		if(isLand){
			if(mfrmPublicLiveView.isLandTitleBottomOnShow()){
				mfrmPublicLiveView.setLandTitleBottomOnShow(false);
			}else{
				mfrmPublicLiveView.setLandTitleBottomOnShow(true);
				setdelayTitleBottomLand();
			}
		}else{
			if(mfrmPublicLiveView.isPortTitleBottomOnShow()){
				mfrmPublicLiveView.setPortTitleBottomOnShow(false);
			}else{
				mfrmPublicLiveView.setPortTitleBottomOnShow(true);
				setdelayTitleBottomPort();
			}
		}
	}
	
	//切换横屏底部view消失
	private void setdelayTitleBottomLand(){
		// Only one hide can be pending: the old timer is cancelled before a new one is made.
		if(titleBottomTimer!=null){
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		titleBottomTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer thread, so it posts to the handler instead of
				// touching views. After onFinish the handler is null and nothing is posted.
				if(handler != null)
					handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
			}
		};
		titleBottomTimer.schedule(timerTask, 2000);
	}
	
	//切换竖屏底部view消失
	private void setdelayTitleBottomPort(){
		if(titleBottomTimer!=null){
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		titleBottomTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if(handler != null)
					handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
			}
		};
		titleBottomTimer.schedule(timerTask, 2000);
	}
	/**
	 * 获取当前速率
	 */
	private void updateSpeed(){
		// Converts bytes per second to whole kilobytes by integer division. For example, 153600
		// gives "150KB/s". A result of -1 leaves the previous text on screen.
		if(playFd != -1){
			int speed = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
			if(speed != -1){
				mfrmPublicLiveView.updateSpeed((speed/1024) + "KB/s");
			}
		}
	}
	
	@Override
	public void onClick2Land() {
		setDelayOrientationLand();
		MobclickAgent.onEvent(this, "android_rotate_btn_2land",ViewMap.view(MfrmPublicLiveController.class));
	}
	
	//开始横屏，orientationTimer取消
	private void setDelayOrientationLand(){
		if(orientationTimer!=null){
			orientationTimer.cancel();
			orientationTimer = null;
		}
		// Locks landscape at once. After 2 s, sensor rotation returns only if the system
		// auto-rotate setting is on, otherwise the lock stays.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		orientationTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		};
		orientationTimer.schedule(timerTask, 2000);
	}
	
	//开始竖屏，orientationTimer取消
	private void setDelayOrientationPort(){
		// Same as setDelayOrientationLand but locks portrait. It is also used at startup.
		if(orientationTimer!=null){
			orientationTimer.cancel();
			orientationTimer = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orientationTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		};
		orientationTimer.schedule(timerTask, 2000);
	}
	
	@Override
	public void onClickVoice() {
		MobclickAgent.onEvent(this, "android_voice_btn_click",ViewMap.view(MfrmPublicLiveController.class));
		// Sound can be toggled only when a stream exists and its first frame has arrived.
		if (playFd == -1) {
			
			com.mobile.common.util.T.showLong(MfrmPublicLiveController.this,
					getResources().getString(R.string.share_channel_play_not_start));
        } else if (!frameHasBack) {
        	
        	com.mobile.common.util.T.showLong(MfrmPublicLiveController.this,
        			getResources().getString(R.string.share_channel_play_not_start));
        } else {
			// The flag and icon change only when the SDK returns 0. On failure the old state stays
			// and a toast is shown.
			if (isVoiceOn) {
				// 关闭声音播放
				int ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
				if(ret != 0){
					com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_close_failed);
				}else{
					isVoiceOn = false;
					mfrmPublicLiveView.setVoiceImage(isVoiceOn);
				}
			} else {
				// 打开声音播放
				int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
				if(ret != 0){
					com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_open_failed);
				}else{
					isVoiceOn = true;
					mfrmPublicLiveView.setVoiceImage(isVoiceOn);
				}
			}
        }
	}

	@Override
	public void onClickRecorder() {
		MobclickAgent.onEvent(this, "android_record_btn_click",ViewMap.view(MfrmPublicLiveController.class));
        // Only the first-frame flag is checked. startRecorder hands any SDK failure back through
        // its return code.
        if (!frameHasBack) {
        	com.mobile.common.util.T.showLong(MfrmPublicLiveController.this,
        			getResources().getString(R.string.share_channel_play_not_start));
        } else {
			if (isRecorderOn) {
				stopRecorder();
			} else {
				startRecorder();
			}
        }
	}

	@Override
	public void onClickTalk() {
		MobclickAgent.onEvent(this, "alarm_talk_click", ViewMap.view(MfrmPublicLiveController.class));

		if (isTalkOn) {
			closeTalk();
		} else {
			startTalk();
		}
	}

	/**
	 * 关闭对讲
	 */
	private void closeTalk(){
		// sdkStopTalk ignores -1, so this is harmless when no talk is open. The audio mode set by
		// startTalkSDK is undone here.
		sdkStopTalk(talkFd);
		talkFd = -1;
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		mAudioManager.setSpeakerphoneOn(false);
		mfrmPublicLiveView.setTalkImage(false);
		isTalkOn = false;
		// Stream sound is reopened after talk only if a stream is running and sound was off. The
		// icon follows the result.
		if (frameHasBack && playFd != -1) {
			if (!isVoiceOn) {
				int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
				if(ret != 0){
					com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_open_failed);
				}else{
					isVoiceOn = true;
				}
				// 打开声音播放
				mfrmPublicLiveView.setVoiceImage(isVoiceOn);
			}
		}
	}

	/**
	 * 开启对讲
	 */
	private void startTalk() {
		// Checks run in this order: microphone permission, first frame, then stream handle. Each
		// failure shows its own toast.
		if (!CheckAudioPermission
				.isHasAudioRecordPermission(MfrmPublicLiveController.this)) {
			com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
					this.getResources().getString(R.string.microphone_permission_limit));
        } else if (!frameHasBack) {
        	com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
        			this.getResources().getString(R.string.share_channel_play_not_start));
        } else if (playFd == -1) {
        	com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
        			this.getResources().getString(R.string.share_channel_play_not_start));
        } else {
        	// Only alarm hosts connected by P2P can talk. Any other connection type, or a null
        	// host, does nothing.
        	if(alarmHost != null && alarmHost.getiConnType() == Enum.ConnType.P2P.getValue()) {
				if (alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) {
					//判断设备当前登录方式，DDNS 与其他方式使用不同的对讲类型
					if (alarmHost.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
						startTalkSDK(1);
					} else {
						startTalkSDK(2);
					}
					// A positive handle starts a 10 s timeout. If neither the recording-start nor
					// the failure event arrives, HANDLE_CLOSE_CIRCLE reports failure and stops
					// talk.
					if (talkFd > 0) {
						// 显示不定进度框
						mfrmPublicLiveView.previewCircle.showProgressBar();
						if (closeCircleProgressBarTimer != null) {
							closeCircleProgressBarTimer.cancel();
							closeCircleProgressBarTimer = null;
						}
						closeCircleProgressBarTimer = new Timer();
						TimerTask timerTask = new TimerTask() {
							@Override
							public void run() {
								Message msgMessage = new Message();
								msgMessage.what = HANDLE_CLOSE_CIRCLE;
								handler.sendMessage(msgMessage);
							}
						};
						closeCircleProgressBarTimer.schedule(timerTask, 10000);
					}
				} else if (alarmHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
					// IP cameras need talk enabled on the host, and network video servers need the
					// channel's front-talk permission equal to 1.
					if (!alarmHost.isTalkEnable()) {
						com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
								getResources().getString(R.string.device_videoplay_talkdisable));
					} else {
						startTalkSDK(2);
					}
				} else if (alarmHost.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {
					if (alarmChannel == null) {
						L.e("channel == null");
					} else if (alarmChannel.getRmtFrontTalkAuth() != 1) {
						com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.device_videoplay_talkdisable);
					} else {
						startTalkSDK(2);
					}
				}
			}
        }
	}

	/**
	 * 调用对讲
	 * @param type 1:不指定通道  2:指定报警通道
	 */
	public void startTalkSDK(int type) {
		if (this.alarmChannel == null) {
			L.e("channel == null");
		} else {
			int logonFd = LogonController.getInstance().getLogonFd(alarmHost.getStrId());
			if (logonFd == -1) {
				com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
						MfrmPublicLiveController.this.getResources().getString(R.string.device_videoplay_talk_failed));
				L.e("logonFd == -1");
			} else {
				int channelNum = -1;
				if (type == 2) {
					channelNum = this.alarmChannel.getiNum();
				}
				// UIMacro.TALK_MODEL is a shared static. Camera types take it from the user's
				// intercom setting, and every other device type gets 1. Events 17 and the touch
				// handlers read it later.
				if (alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) {
					if (TDLinkIntercomUtil.getIntercomType(MfrmPublicLiveController.this)) {
						//双工
						UIMacro.TALK_MODEL = 1;
					} else {
						//半双工
						UIMacro.TALK_MODEL = 0;
					}
				} else {
					//双工
					UIMacro.TALK_MODEL = 1;
				}
				talkFd = sdkStartTalk(logonFd, channelNum, alarmHost);
				if (talkFd > 0) {
					isTalkOn = true;
					L.e("talkFd > 0");
					AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					// Communication mode with the speakerphone on is set only on success. The
					// failure branch resets audio to normal.
					mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
					mAudioManager.setSpeakerphoneOn(true);
					mfrmPublicLiveView.setTalkImage(true);
					// Stream sound is closed unless the host is a camera type talking with type 1,
					// in which case it is opened instead. Closing is skipped when no stream or no
					// frame exists yet.
					if (!(alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) || type != 1) {
						if (!frameHasBack || playFd == -1) {
							return;
						}
						//关闭视频声音
						if (BusinessController.getInstance().sdkRealplayCloseSound(playFd) != 0) {
							L.e("audio close failed");
						} else {
							isVoiceOn = false;
							mfrmPublicLiveView.setVoiceImage(isVoiceOn);
						}
					} else {
						//打开视频声音
						int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
						if (ret != 0) {
							com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_open_failed);
						} else {
							isVoiceOn = true;
							mfrmPublicLiveView.setVoiceImage(isVoiceOn);
						}
					}
				} else {
					com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
							getResources().getString(R.string.device_videoplay_talk_failed));
					AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					mAudioManager.setMode(AudioManager.MODE_NORMAL);
					mAudioManager.setSpeakerphoneOn(false);
				}
			}
		}
	}

    /**
     * Builds a TalkInfo with capture and playback on and asks the SDK to start talk. It returns -1
     * without calling the SDK when logonFd is -1 or host is null.
     */
    private int sdkStartTalk(int logonFd,int channel,Host host){
    	int talkFd = -1;
    	if(logonFd == -1 || null == host){
    		L.e("logonFd == -1 || null == host");
    		return talkFd;
    	}
		int TAG = 0;
		TalkInfo talkInfo = new TalkInfo();
		talkInfo.factory_index = 1;
    	
    	talkInfo.m_blCapture = 1;
    	talkInfo.m_blPlay = 1;
		// Copies the host's one-hole setting as 1 or 0.
		if (host.isOneHoleEnable()) {
			talkInfo.one_hole_enable = 1;
		} else {
			talkInfo.one_hole_enable = 0;
		}
    	// With a channel, the audio format comes from the first matching channel of the host. With
    	// -1, it comes from the host itself.
    	if(channel != -1){
    		Channel channelSelect = null;
    		for (Channel channelCompute : host.getChannels()) {
    			if (channelCompute != null
    					&& channelCompute.getiNum() == channel) {
    				channelSelect = channelCompute;
    				break;
    			}
    		}
    		// 未设置的音频参数使用默认值
    		talkInfo.channels = (channelSelect.getChannelAudioSample() != 0 ? channelSelect.getChannelAudioSample() : 1);
    		talkInfo.bit_per_sample = (channelSelect.getBit_per_sample() == 0 ? 16 : channelSelect.getBit_per_sample());
    		talkInfo.samples_per_sec = (channelSelect.getSamples_per_sec() == 0 ? 8000 : channelSelect.getSamples_per_sec());
    	}else{
    		talkInfo.channels = (host.getChannelAudioSample() != 0 ? host.getChannelAudioSample() : 1);
    		talkInfo.bit_per_sample = (host.getBit_per_sample() == 0 ? 16 : host.getBit_per_sample());
    		talkInfo.samples_per_sec = (host.getSamples_per_sec() == 0 ? 8000 : host.getSamples_per_sec());
    	}
    	talkFd = BusinessController.getInstance().sdkStartTalkByType(logonFd, channel, talkInfo, TAG, null);
    	return talkFd;
    }

    private void sdkStopTalk(int alarmFd){
    	if(alarmFd == -1){
    		L.e("talkFd == -1");
    		return;
    	}
    	BusinessController.getInstance().sdkStopTalk(alarmFd);
    }
    
	@Override
	public void onClickPlayback() {
		// Only a public session with a completed login can open playback. The login handle is
		// passed on so the playback screen reuses it.
		if(loginHasBack){
			Public newPublic = new Public();
			newPublic.setHostId(hostId);
			newPublic.setChannelNum(channelNum);
			newPublic.setUserName(username);
			newPublic.setPassword(password);
			newPublic.setShareName(shareName);
			if (logonFd == -1) {
				com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
						R.string.device_videoplay_player_unline);
			} else {
				Intent intent = new Intent(MfrmPublicLiveController.this,MfrmPublicPlayBackController.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("newPublic", newPublic);
				bundle.putInt("logonFd", logonFd);
				bundle.putString("shareName", shareName);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * 停止录像
	 */
	private void stopRecorder(){
		// If the SDK fails to stop, isRecorderOn stays true and the user is told. On success the
		// file is kept or discarded by its size.
		int ret = BusinessController.getInstance().sdkStopRecord(playFd);
		if(ret != 0){
			L.e("sdkStopRecord failed");
			com.mobile.common.util.T.showLong(MfrmPublicLiveController.this,
					MfrmPublicLiveController.this.getResources().getString(R.string.device_videoplay_stop_record_failed));
			
		} else {
			isRecorderOn = false;
			mfrmPublicLiveView.setRecorderImage(isRecorderOn);
			// 录像文件信息存入数据库
			String recordFile_caption = "";
			String imagePath = recordImagePath;
			String recordFilePath = recordFileName;
			if (this.recordStartTime == null) {
				L.e("recordStartTime == null");
			} else {
				if(fromType == FROM_PUBLICMANAGER_VIEW){
					// The caption is the share name with the start time. For example, shareName
					// "Gate" and a start of 9:05:30 give "Gate(09:05:30)". In alarm mode it is
					// host caption, dash, channel caption, then the same time.
					recordFile_caption = shareName + "("
							+ intFormat(recordStartTime.hour) + ":"
							+ intFormat(recordStartTime.minute) + ":"
							+ intFormat(recordStartTime.second) + ")";
				} else if(fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel != null){
					recordFile_caption = alarmHost.getStrCaption() + "-" + alarmChannel.getStrCaption()
							+ "("+ intFormat(recordStartTime.hour) + ":"
							+ intFormat(recordStartTime.minute) + ":"
							+ intFormat(recordStartTime.second) + ")";
				}
				
				// Alarm recordings are keyed by the channel's string id, and everything else by
				// channelNum as text.
				String channelId = "";
				if(fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel != null)
					channelId = alarmChannel.getStrId();
				else
					channelId = "" + channelNum;
				Client_DVR_TIME endTime = getCurrentTime();
				if (!FileUtils.isFileExists(imagePath))
					L.e("!isFileExists(imagePath)");
				int size = FileUtils.getFileSize(recordFilePath);
				// Files of 40 bytes or less are deleted together with their thumbnail instead of
				// being registered. Registered entries use kind 0, while snapshots use 1.
				if (size > 40) {
					if(channelId != null&&!"".equals(channelId)) {
						ret = BusinessController.getInstance()
								.addRecordFile(recordFile_caption, recordFilePath, recordStartTime, endTime,
										size, channelId, 0, imagePath);
					}

					if (ret != 0) {
						L.e("addRecordFile failed");
					}
				} else {
					FileUtils.deleteFiles(recordFilePath);
					FileUtils.deleteFiles(imagePath);
				}
			}
		}
	}
	
    /**
     * 转成两位数字字符串形式
     * @param value
     * @return
     */
    private String intFormat(int value){
    	String result;
    	if(value > 9){
    		result = "" + value;
    	}
    	else{
    		result = "0" + value;
    	}
    	return result;
    }

	/**
	 * 开始录像
	 */
	private void startRecorder(){
		// The start time is kept for the caption and the registry entry. The file name takes its
		// timestamp from a separate clock read.
		recordStartTime = getCurrentTime();
		String channelId = ""+channelNum;
		recordFileName = getRecordFileName(getCurrentTime(),hostId, ""+channelId);
		if (BusinessController.getInstance().sdkStartRecord(playFd, recordFileName) == -1) {
			
			com.mobile.common.util.T.showLong(MfrmPublicLiveController.this,
					MfrmPublicLiveController.this.getResources().getString(R.string.device_videoplay_record_failed));
		} else {
			isRecorderOn = true;
			mfrmPublicLiveView.setRecorderImage(isRecorderOn);
			recordImagePath = getRecordFileImageName(hostId, ""+channelId);
			// Right after recording starts, a snapshot is taken as the thumbnail. On failure the
			// path becomes empty, or "HW" when the surface uses decode type 0.
			int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, recordImagePath);
			if(ret != 0){
				recordImagePath = "";
				L.e("sdkRealplayCapturePic failed");
				int id = mfrmPublicLiveView.getSurfaceView().getId();
				SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(id);
				if(surfaceViewEx != null){
					L.e("surfaceViewEx == null");
					int decodeType = surfaceViewEx.getDecodeType();
					// 硬解无法抓图，标记为硬解
					if (decodeType == 0) {
						recordImagePath = "HW";
					}
				}
			}
		}
	}
	
	@Override
	public void onClickPicture() {
		MobclickAgent.onEvent(this, "android_capture_btn_click",
				ViewMap.view(MfrmPublicLiveController.class));
		// Capture needs the first frame and a registered SurfaceViewEx for the view id. Decode
		// type 0 is refused with a tip.
		if (!frameHasBack) {
			com.mobile.common.util.T.showLong(
					MfrmPublicLiveController.this,
					getResources().getString(
							R.string.share_channel_play_not_start));
		} else {
			if (mfrmPublicLiveView == null) {
				L.e("mfrmPublicLiveView == null");
				return;
			}
			SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
			int id = mfrmPublicLiveView.getSurfaceView().getId();
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(id);
			if (surfaceViewEx == null) {
				L.e("surfaceViewEx == null");
				return;
			}
			int decodeType = surfaceViewEx.getDecodeType();
			if (decodeType == 0) {
				com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,R.string.tip_decode_hard_no_support);
				return;
			} else {
				// split_snap equal to 1 takes one picture. Otherwise screenshots_number pictures
				// are taken in a row, and with 0 none is taken while the sound and vibration still
				// play.
				if (sysConfig.split_snap == 1) {
					clickCapture();
				} else {
					// 抓图张数
					int screenshotsNumber = sysConfig.getScreenshots_number();
					for (int i = 0; i < screenshotsNumber; i++) {
						clickCapture();
					}
				}
				playCatchPictureSound();
				
				FileUtils.setVibrator(this);
			}
		}
	}

	/**
	 * Saves one snapshot, registers it as kind 1 with equal start and end times, flashes the view,
	 * and asks the media scanner to index the file.
	 */
	private void clickCapture() {
		Client_DVR_TIME startTime = getCurrentTime();
		String pic_path = getPictureName(startTime,hostId, ""+channelNum);
		if(pic_path.isEmpty())
			return;
		String pic_name = "";
		if(fromType == FROM_PUBLICMANAGER_VIEW){
			pic_name = shareName + "("
					+ intFormat(startTime.hour) + ":"
					+ intFormat(startTime.minute) + ":"
					+ intFormat(startTime.second) + ")";
		}else if(fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel != null){
			pic_name = alarmHost.getStrCaption() + "-" + alarmChannel.getStrCaption()
					+ "("+ intFormat(startTime.hour) + ":"
					+ intFormat(startTime.minute) + ":"
					+ intFormat(startTime.second) + ")";
		}
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
		// A failed capture or a missing or empty file ends here without registering anything.
		if(ret != 0){
			com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.device_video_catchpicture_fail);
			L.e("sdkRealplayCapturePic failed");
			return;
		}
		Client_DVR_TIME endTime = startTime;
		if (!FileUtils.isFileExists(pic_path)) {
			L.e("!isFileExists(pic_path)");
			return;
		}
		int size = FileUtils.getFileSize(pic_path);
		if (size > 0) {
			String channelId = "";
			if(fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel != null)
				channelId = alarmChannel.getStrId();
			else
				channelId = ""+channelNum;
			BusinessController.getInstance().addRecordFile(pic_name,
					pic_path, startTime, endTime, size, channelId,
					1, pic_path);
				mfrmPublicLiveView.showFlashViewAnimator();
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(pic_path);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);
			
		}

	}

	/**
	 * 抓取分享视频封面图
	 */
	private void catchPicture() {
		if (!frameHasBack)
			return;
		String pic_path = AppMacro.SHARE_IMAGE_PATH + hostId + "-" + channelNum + ".jpg";
		if (pic_path.isEmpty())
			return;
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
		if (ret != 0) {
			L.e("sdkRealplayCapturePic failed");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(pic_path);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
		uploadImage(file);
	}

	/**
	 * 分享视频无封面时上传截图
	 */
	private void uploadImage(File file) {
		// Uploads only when the share had no image and the file exists with at least 1 byte.
		if (haveImage || !file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1)
			return;
		try {
			// An empty service base URL is replaced by a fixed default before the request is
			// built.
			if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
				AppMacro.WEB_SERVICE_URL = "http://share.example:7000";
			}
			Request<String> requestShare = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL
					+ "/wsp2p/rest/public/shareChannelForPt", RequestMethod.POST);
			// The form fields and the file go in one POST body. The response callbacks are empty,
			// so the result is not used.
			requestShare.add("hostId", hostId);
			requestShare.add("channelNum", channelNum);
			requestShare.add("single", true);
			requestShare.add("file", file);
			requestShare.setCancelSign(cancelObject);
			queue.add(WHAT_UPLOAD_IMAGE, requestShare, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 播放抓图声音
     */
	private void playCatchPictureSound(){
		
        AudioManager audioManager = (AudioManager) MfrmPublicLiveController.this.getSystemService(Context.AUDIO_SERVICE);
        int audioStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // Plays only when the system stream volume is above 0. A sound already playing is rewound
        // to the start instead of being started again.
        if (mediaAudioPlayer != null && audioStreamVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
            	mediaAudioPlayer.start();
            }
        }
	}
	
	@Override
	public void onClickRate() {
		MobclickAgent.onEvent(this, "android_quality_toggle_click",ViewMap.view(MfrmPublicLiveController.class));
		// Flips the quality, finalizes any recording and stops the stream, then restarts it with
		// the other stream type.
		if (isMainRateOn) {
			isMainRateOn = false;
		} else {
			isMainRateOn = true;
		}
		if (isRecorderOn) {
			stopRecorder();
		}
		if (playFd != -1) {
			stopPlay(playFd);
		}
		// Clearing the flag makes the frame-dependent buttons refuse until the restarted stream
		// sends its first frame.
		frameHasBack = false;
		mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));
		if (playFd == -1) {
			// startPlay stores the new handle in playFd itself, so its return value is not needed
			// here.
			startPlay(mfrmPublicLiveView.getSurfaceView(),decoderType);
		}
		mfrmPublicLiveView.setRateImage(isMainRateOn);
	}
	
	@Override
	public void onClick2Port() {
		setDelayOrientationPort();
		MobclickAgent.onEvent(this, "android_rotate_btn_2port", ViewMap.view(MfrmPublicLiveController.class));
	}
	
	//摄像头对讲中抬起功能
	@Override
	public void onTouchTianTalkClose() {
		// Releasing the push-to-talk button closes talk only for a camera in half-duplex mode.
		if (talkFd != -1) {
			if (alarmHost != null && alarmHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
				if (UIMacro.TALK_MODEL == 0) {
					//半双工摄像头抬起挂断对讲，恢复音频功能
					closeTalk();
				}
			}
		}
	}
	
	//摄像头对讲中按下功能
	@Override
	public void onTouchTianTalkDown() {
		if (talkFd != -1) {
			// On press, talk control is sent with 1 and 0. When the host's current connection is
			// DDNS, stream sound is muted while the user speaks.
			BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
				//半双工摄像头按下时关闭视频声音功能
				if (alarmHost != null && alarmHost.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
					int ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
					if (ret != 0) {
						com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_close_failed);
					} else {
						isVoiceOn = false;
						mfrmPublicLiveView.setVoiceImage(isVoiceOn);
					}
				}
		}
	}

	@Override
	public void onTouchTianTalkCannel() {
		if (talkFd != -1) {
				// On release, talk control is sent with 0 and 1. For a DDNS connection, stream
				// sound is turned back on.
				BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
				if (alarmHost != null && alarmHost.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
					int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
					if (ret != 0) {
						com.mobile.common.util.T.showShort(MfrmPublicLiveController.this, R.string.share_channel_open_voice_open_failed);
					} else {
						isVoiceOn = true;
						mfrmPublicLiveView.setVoiceImage(isVoiceOn);
					}
			}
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

	/**
	 * Names the recording thumbnail from hostId, channelId and the wall-clock time to the second,
	 * with an "-r.jpg" suffix. Snapshots use "-v.jpg".
	 */
	private String getRecordFileImageName(String hostId, String channelId) {
		java.util.Date now = new Date();
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeNow = myFmt.format(now);
		return AppMacro.IMAGE_PATH + hostId + "-" + channelId + "-" + timeNow
				+ "-r.jpg";
	}

	private String getRecordFileName(Client_DVR_TIME time,String hostId, String channelId) {
		// java.util.Date counts years from 1900 and months from 0, hence the -1900 and -1.
		// getCurrentTime stores months from 1.
		java.util.Date dtime = new Date(time.year-1900, time.month - 1,
				time.day, time.hour, time.minute, time.second);
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeNow = myFmt.format(dtime);
		return AppMacro.RECORDFILE_PATH + hostId + "-" + channelId + "-"
				+ timeNow + ".sdv";
	}

	/**
	 * Adds the milliseconds, so captures in the same second still get different names as long as
	 * their milliseconds differ. The year is added unpadded.
	 */
	private String getPictureName(Client_DVR_TIME time, String hostId, String channelId) {
		String strTime = time.year + intFormat(time.month) + intFormat(time.day)
				+ intFormat(time.hour) + intFormat(time.minute)
				+ intFormat(time.second) + intFormat(time.millisecond);
		return AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-"
				+ strTime + "-v.jpg";
	}
    
	private Client_DVR_TIME getCurrentTime(){
    	TimeShow timeShow = new TimeShow();
    	Client_DVR_TIME cur_time =  new Client_DVR_TIME();
    	cur_time.day = timeShow.getDay();
    	// Adds one to TimeShow's month. getRecordFileName subtracts it again before building a
    	// Date.
    	cur_time.month = timeShow.getMonth() + 1;
    	cur_time.year = timeShow.getYear();
    	cur_time.hour = timeShow.getHour();
    	cur_time.minute = timeShow.getMinute();
    	cur_time.second = timeShow.getSecond();
    	cur_time.millisecond = timeShow.getMilliSecond();
    	return cur_time;
    }
	
	/**
	 * Runs on the looper of the thread that created it in onCreateFunc. The timer tasks post here
	 * so that views are changed on that thread.
	 */
	private class InnerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Talk timed out: the timer is dropped, the user is told, and talk state, icon and
				// spinner are reset.
				case HANDLE_CLOSE_CIRCLE:
					if (closeCircleProgressBarTimer != null) {
						closeCircleProgressBarTimer.cancel();
						closeCircleProgressBarTimer = null;
					}

					// 失败提示
					com.mobile.common.util.T.showShort(MfrmPublicLiveController.this,
							getResources().getString(R.string.device_videoplay_talk_failed));

					// 取消对讲
					isTalkOn = false;
					sdkStopTalk(talkFd);
					mfrmPublicLiveView.setTalkImage(false);
					talkFd = -1;
					//取消圆形进度
					mfrmPublicLiveView.previewCircle.hideProgressBar();
					break;
				case WHAT_HIDE_TITLEBOTTOM_LAND:
					mfrmPublicLiveView.setLandTitleBottomOnShow(false);
					break;
				case WHAT_SHOW_TITLEBOTTOM_LAND:
					mfrmPublicLiveView.setLandTitleBottomOnShow(true);
					break;
				case WHAT_HIDE_TITLEBOTTOM_PORT:
					mfrmPublicLiveView.setPortTitleBottomOnShow(false);
					break;
				case WHAT_SHOW_TITLEBOTTOM_PORT:
					mfrmPublicLiveView.setPortTitleBottomOnShow(true);
					break;
				case WHAT_GET_SPEED:
					updateSpeed();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// In landscape, Back returns to portrait. In portrait it closes the screen. The key is
		// consumed in both cases.
		case KeyEvent.KEYCODE_BACK:
			if(isLand){
				onClick2Port();
			}
			else {
				onFinish();
			}

			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	/**
	 * Watches the system auto-rotate setting. When it changes, the screen follows the sensor or is
	 * fixed without it.
	 */
	private class RotationObserver extends ContentObserver {
		ContentResolver mResolver = getContentResolver();

		public RotationObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
		}

		public void startObserver() {
			// Watches only the accelerometer-rotation setting URI itself, not its descendants.
			mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
		}

		public void stopObserver() {
			mResolver.unregisterContentObserver(this);
		}
	}
	
	
	/**
	 * A new dialog controller is created each time a password is asked for.
	 */
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	
	@Override
	public void onClickDialogCancel() {
		// Clearing the flag lets the next encryption event open a dialog again.
		isDecryptDialog = false;
		if (mdlgVideoDecrypt.isShowing()) {
			mdlgVideoDecrypt.dismiss();
		}
	}

	@Override
	public void onClickDialogConfirm(String pwd) {
		if (null == alarmChannel) {
			return;
		}
		// The password is tried on the current stream and saved for the channel only when the SDK
		// accepts it, so later encryption events apply it without asking.
		int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playFd, pwd);
		if (devVideoPwd == 0) {
			BusinessController.getInstance().setVideoDecrypt(0, alarmChannel.getStrId(), pwd);
		} else {
			L.e("devVideoPwd != 0");
		}
		isDecryptDialog = false;
		if (mdlgVideoDecrypt.isShowing()) {
			mdlgVideoDecrypt.dismiss();
		}
	}
}
