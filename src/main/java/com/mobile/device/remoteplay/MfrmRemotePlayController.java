/*
 * Runs the remote playback screen: it takes the view's delegate calls, logs on to devices,
 * searches recorded files around a chosen time, starts and steers playback per window, and turns
 * SDK callbacks into view updates. Per-window state lives in playStatusMap keyed by screen index,
 * and per-host logon state lives in logonStatusMap keyed by host id; nearly every method reads or
 * updates one of them. The usual path is onClickStartPlay, then searchPlaybackFileList, then
 * MessageNotify with the file list, then startHardPlay, then MainNotifyFun event 41, which starts
 * the progress timer that feeds the time shaft through MyHandler. Several java.util.Timer tasks
 * run on their own threads and hand UI work back through the handler or runOnUiThread. onPause
 * stops windows but keeps their PlayStatus so onResume can replay them, and destroyTask tears down
 * timers, windows and logons in that order.
 */
package com.mobile.device.remoteplay;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.common.po.RecordDaysInfo;
import com.mobile.common.util.AndroidPUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.remotesetting.remotesetting.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment controller that is both the remote play view's delegate and the business layer's main
 * notify listener (set in onCreateViewFunc), so user actions and device events both arrive on this
 * class.
 */
public class MfrmRemotePlayController extends BaseFragmentController implements
		MfrmRemotePlayView.MfrmRemotePlayViewDelegate {

	private MfrmRemotePlayView mfrmRemotePlayView;
	/**
	 * Host list for the device picker; it starts as a copy-on-write list but is replaced by
	 * whatever LogonController.getAllHostList returns, and updateHost mutates its entries from a
	 * timer thread.
	 */
	private List<Host> hosts = new CopyOnWriteArrayList<Host>();
	/**
	 * Shared instance handed out by getInstance; other screens reach this controller through it,
	 * for example to call videoPlayView before switching here.
	 */
	private static MfrmRemotePlayController instance;
	private Timer timer;// 时间轴更新timer
	private BroadcastReceiver broadcastReceiver;
	private Handler handler;
	/**
	 * Retry timer from initDefaultHostChannelTimer; it is cancelled in onPause,
	 * resetStoptPlayAllVideo and destroyTask, and by itself once it posts the reconnect message.
	 */
	private Timer initHostTimer;
	/**
	 * Number of reconnect ticks so far; reset to 0 whenever the reconnect message is sent.
	 */
	private int initHostTimerCount = 0;
	private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();/*the index of playstatus in map must be same as the screenindex*/
	private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<String, LogonStatus>();// 登陆状态
	/**
	 * Window that the progress timer polls and whose search results refresh the time shaft in
	 * MessageNotify; changed by onClickScreenView, onMoveChangeScreenView and videoPlay.
	 */
	private int curScreenIndex = 0;// 当前选中窗口的索引值
	MediaPlayer mediaAudioPlayer = null;
	private Host currentHost = null;
	/**
	 * Copied from localType in onClickStartPlay; the value CLOUD_PLAY_BACK (1) makes startHardPlay
	 * and getPlaybackFileList use the cloud logon instead of the device logon.
	 */
	private int remotePlayType = -1;
	/**
	 * Last logon handle fetched by videoPlay, onClickHostItem or the logon helpers;
	 * getPlaybackFileList and startHardPlay each work with their own local handle instead.
	 */
	private int logonFd = -1;
	/**
	 * Most recent cloud logon, read by getPlaybackFileList when remotePlayType is CLOUD_PLAY_BACK;
	 * logoffAllHost resets it to -1.
	 */
	private int cloudLogonfd = -1;
	private List<Integer> cloudLogonfds = new ArrayList<Integer>();
	private Timer showCaptureTimer;
	private Timer updateHostListTimer;
	/**
	 * PlayStatus stores an index into this array, not a speed; index 4 is normal speed 1, lower
	 * indices are backward and higher ones forward. The fast buttons only move between indices 2
	 * and 6, so the reachable speeds are 4x and 2x backward, normal, and 2x and 4x forward.
	 */
	private int[] playRateArray = new int[] { -16, -8, -4, -2, 1, 2, 4, 8, 16 };// 回放速
	private final int playVideo = 1;// 播放的状态
	private final int stopVideo = 2;
	private final int noVideo = 0;
	/**
	 * How the screen was entered or left: one of the SWITCH_FROM_* constants, or -1 once handled.
	 * onPause and onResume branch on it, and the reconnect timer quits as soon as it is no longer
	 * SWITCH_FROM_ONPAUSE.
	 */
	private int FROM_WHERE_SWITCH = -1;
	private Timer timerFlow;
	/**
	 * Period in milliseconds of the flow check that setFlowValue schedules; each tick posts
	 * MESS_HANDLE_GET_FLOW.
	 */
	private final int TIMER = 2000;

	/**
	 * Host and channel passed in by videoPlayView when coming from live view; videoPlay and the
	 * logon paths use this pair to open that channel without user input.
	 */
	private Host playBackHost = null;
	private Channel playBackChannel = null;
	private Timer changeOrientationTimer; 
	private Timer startAlarmPlayBackTimer = null;
	/**
	 * Set by onResume when coming from live view; the first logon path that opens playBackChannel
	 * clears it, and failed logons clear it too, so the channel is opened at most once per switch.
	 */
	private boolean isFromVideoPlay=false;

	/**
	 * Cache of record days per month. Outer key is channel id + year + month + stream or channel
	 * type; inner key is SERLECTING while a query runs or SERLECTING_SUCCESS once the day array
	 * has arrived.
	 */
	private Map<String, Map<String, int[]>> recordDataMap = new HashMap<String, Map<String, int[]>>();
	/**
	 * Last month and year asked for by getSelectMonthRecordStart; MessageNotify rebuilds the cache
	 * key from them when a month query fails.
	 */
	private int month = -1;
	private int year = -1;

	/**
	 * Stored under SERLECTING only to mark a month query as running; the code checks just for its
	 * presence, never its contents.
	 */
	private int[] clearDayList = new int[32];
	/**
	 * True while a window plays at a speed other than normal; set by the fast and backward
	 * buttons, cleared on resume or on return to normal.
	 */
	private boolean isNotPlayNormal;
	/**
	 * Set true when a file-list callback matches a window, false when the callback is empty or
	 * returns no files; onDoubleClickScreenView shows the no-record state only while it is false.
	 */
	private boolean isRemotePlay;
	/**
	 * Path and display details of the last picture taken by CatchPicture, kept so
	 * onClickToShowImageView can open it.
	 */
	private String pic_path;
	private String fileName;
	private String strStartDate;
	private String strStartTime;
	/**
	 * True after pause, fast or backward play; the next onClickStepping first sets speed 1 and
	 * resumes, then clears it, so later steps go straight to PLAYER_STEP.
	 */
	private boolean stepState;
	/**
	 * Time of the last weak-network toast; netWorkUse compares the current time against it to show
	 * at most one such toast per 60 s over all windows.
	 */
	private long lastToastTime = 0;
	private long currentToastTime = 0;
	/**
	 * Channel last started by onClickStartPlay; the month record query asks about this channel
	 * even when another window has focus.
	 */
	private Channel queryRecordChannel;

	/**
	 * Lazily creates the shared controller on first call and returns the same object afterwards.
	 */
	public static MfrmRemotePlayController getInstance() {
		if (instance == null) {
			instance = new MfrmRemotePlayController();
		}
		return instance;
	}

	/**
	 * Inflates the layout, wires the view delegate, the capture sound, the SDK listener and the
	 * handler, and registers the local broadcast receiver that onDestroy later unregisters.
	 */
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.activity_remoteplay_controller, null);
		this.mfrmRemotePlayView = (MfrmRemotePlayView) layout
				.findViewById(R.id.device_remoteplay_view);
		this.mfrmRemotePlayView.setDelegate(this);
		mfrmRemotePlayView.hideSteam(false);
		// A re-created view would otherwise keep the player from the earlier creation alive, so it
		// is released before a new one is loaded.
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.release();
		}
		mediaAudioPlayer = MediaPlayer.create(getActivity(), R.raw.zhuatu);
		// From here on the business layer delivers device events to MainNotifyFun on this
		// instance.
		BusinessController.getInstance().setMainNotifyListener(this);
		// MyHandler is created on the UI thread here, so messages posted to it from timer tasks
		// run on that thread.
		handler = new MyHandler();
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mfrmRemotePlayView.setTimeShaftScaleUnit(300);

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(InitApplication.getInstance());
		IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
		// Type 1 carries a host id and the channels removed from it; type 2 means the host list
		// itself changed. Other types and intents without extras are ignored.
		broadcastReceiver = new BroadcastReceiver() {

			@SuppressWarnings("unchecked")
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					if (bundle.getInt("type") == 1) {
						String hostId = bundle.getString("hostId");
						List<Channel> deleteChannels = (List<Channel>) bundle
								.getSerializable("deleteChannel");
						upDataHostByChangeChannel(hostId, deleteChannels);
					} else if (bundle.getInt("type") == 2) {
						upDataHostByHostChange();
					}
				}
			}
		};

		localBroadcastManager.registerReceiver(broadcastReceiver,
				intentFilter);
		
		return layout;
	}

	/**
	 * Reloads hosts and picks the first host with isOnline == 1 as currentHost, showing its
	 * channels; when no host is online the channel panel is cleared. getDeviceListDate also
	 * restarts the once-a-second host refresh timer.
	 */
	private void upDataHostByHostChange() {// 监听到更新操作
		getDeviceListDate();
		if (hosts == null || hosts.size() == 0) {
			return;
		}
		boolean isChose = false;
		for (Host host : hosts) {
			if (host.getIsOnline() == 1) {
				mfrmRemotePlayView.initChannelListView(host);
				currentHost = host;
				isChose = true;
				break;
			}
		}
		if (!isChose) {
			mfrmRemotePlayView.clearHostChannelInfo();
		}
	}

	/**
	 * Refreshes the channel list when the changed host is current, then closes every window that
	 * plays a removed channel of that host, matched by host id and channel number, and shows one
	 * toast naming the host.
	 */
	private void upDataHostByChangeChannel(String hostId,
			List<Channel> deleteChannels) {// 监听到更新操作
		if (currentHost != null) {
			if (currentHost.getStrId().equals(hostId)) {
				mfrmRemotePlayView.initChannelListView(currentHost);
			}
		}
		if (deleteChannels == null || deleteChannels.size() == 0) {
			return;
		}
		Iterator<Entry<Integer, PlayStatus>> iter = playStatusMap.entrySet()
				.iterator();
		boolean isToast = false;
		while (iter.hasNext()) {
			Map.Entry<Integer, PlayStatus> entry = iter.next();
			Integer key = entry.getKey();
			// Each entry is checked against all removed channels; the inner break stops after the
			// first match, since the window is already closed.
			for (int i = 0; i < deleteChannels.size(); i++) {
				int num = deleteChannels.get(i).getiNum();
				if (playStatusMap.get(key).getHost().getStrId().equals(hostId)
						&& playStatusMap.get(key).getChannel().getiNum() == num) {
					PlayStatus playStatus = playStatusMap.get(key);
					onMoveUpDestroy(playStatus.getIndex());
					iter.remove();
					isToast = true;
					break;
				}
			}
		}
		// Only one toast is shown however many windows were closed.
		if (isToast) {
			Host host = LogonController.getInstance().getHostById(hostId);
			T.showShort(InitApplication.getInstance(), host.getStrCaption()
					+ getString(R.string.device_share_status_changed));
		}
	}

	/**
	 * Opens the channel handed over from live view: logs on by DDNS, adopts a one-hole logon, or
	 * starts a P2P logon, then shows the host's channel list for the focused window.
	 */
	private void videoPlay() {
		if (playBackHost == null || playBackChannel == null) {
			// With no target yet, MESS_DELAYED_TIME fires after 30 ms and isLandOrPort shows the
			// device list in portrait or the right-hand menu in landscape.
			handler.sendEmptyMessageDelayed(MESS_DELAYED_TIME, 30);
			return;
		}
		// A host counts as DDNS when either its configured or its current connection type is DDNS.
		if (playBackHost.getiConnType() == ConnType.DDNS.getValue()
				|| playBackHost.getiCurConntype() == ConnType.DDNS.getValue()) {
			logonByDDNS(playBackHost);
		} else {
			Host logonHost = LogonController.getInstance().getHostById(
					playBackHost.getStrId());
			// For one-hole hosts the LogonController logon is recorded as logged on; the target
			// channel opens right away only when this entry is new, otherwise the logon event in
			// MainNotifyFun opens it.
			if (logonHost.isOneHoleEnable()) {
				logonFd = LogonController.getInstance().getLogonFd(
						logonHost.getStrId());
				LogonStatus logonStatus = logonStatusMap
						.get(logonHost.getStrId());
				if (logonStatus == null) {
					logonStatus = new LogonStatus();
					logonStatus.setLogonFd(logonFd);
					logonStatus.setPwdError(false);
					logonStatus.setP2PDeviceLock(false);
					logonStatus.setHost(logonHost);
					logonStatus.setLogon(true);
					logonStatusMap.put(logonHost.getStrId(), logonStatus);
					if (isFromVideoPlay & playBackChannel != null
							& playBackHost != null) {
						isFromVideoPlay = false;
						mfrmRemotePlayView.onClickItemsChannelName(logonHost,
								playBackChannel);
					}
				}
			} else {
				logonByP2P(playBackHost);
			}
		}
		// Focus is read after logon starts so later search results refresh the time shaft of the
		// focused window.
		curScreenIndex = mfrmRemotePlayView.getScreenFocusIndex();
		mfrmRemotePlayView.initChannelListView(playBackHost);
	}

	/**
	 * Compares screen width and height to decide between the portrait device list and the
	 * landscape side menu.
	 */
	private void isLandOrPort(){
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils
				.getScreenHeight(context)) {
			mfrmRemotePlayView.showDeviceListView(isHaveCurHost());
		} else {
			mfrmRemotePlayView.showRomotePlayHorRightMenu();
		}
		
	}
	
	@Override
	protected void getBundleData() {
	}

	/**
	 * Marks touches as intercepted, records orientation in island, stops playback unless leaving
	 * for the device list, and cancels the reconnect timer.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程回放");
		MobclickAgent.onPause(context); 
		UIMacro.IS_INTERCEPT_TOUCH = true;
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils
				.getScreenHeight(context)) {
			island = 1;
		} else {
			island = 2;
		}
		isfirst = 1;
		// Leaving for the device list keeps playback running; any other pause stops every window
		// but keeps its PlayStatus and timeline position so onResume can replay it.
		if (FROM_WHERE_SWITCH != SWITCH_FROM_DEVICELIST) {
			resetStoptPlayAllVideo();
		}
		// Set after the check above so the next onResume knows playback must be restored.
		FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
		if (mfrmRemotePlayView != null) {
			mfrmRemotePlayView.closeMdlgHostListView();
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		T.showShort(context, R.string.device_memory_insufficient);
	}

	/**
	 * Refreshes the decoder choice and host list, re-enables rotation, then either starts the
	 * reconnect wait after a pause or opens the channel handed over from live view, and finally
	 * lays out for the current orientation.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Windows started after resume use the decoder type currently chosen in settings.
		decoderType = HwDecoderUtils.getCurrentDecoderType(context);
		MobclickAgent.onPageStart("远程回放");
		MobclickAgent.onResume(context);
		getDeviceListDate();
		changeOrientationSet();
		UIMacro.IS_INTERCEPT_TOUCH = false;
		mfrmRemotePlayView.setScreenView(true);
		// After a pause each saved window shows the reconnect status and
		// initDefaultHostChannelTimer waits for their hosts to reappear before replaying them.
		if (FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
			if (playStatusMap != null && playStatusMap.size() > 0) {
				Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Integer key = iterator.next().getKey();
					PlayStatus value = playStatusMap.get(key);
					mfrmRemotePlayView.setPlayStatus(value.getIndex(), 5,
							getResources().getString(R.string.device_videoplay_is_reconnect));
				}
				initDefaultHostChannelTimer();
			}
		} else if (FROM_WHERE_SWITCH == SWITCH_FROM_VIDEOPLAY) {
			isFromVideoPlay = true;
			videoPlay();
			mfrmRemotePlayView.setRemotePlayView();
		}
		// Portrait runs the view's landscape switch first and then toPort; landscape goes straight
		// to toLand.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils
				.getScreenHeight(context)) {
			mfrmRemotePlayView.toLandView();
			toPort();
		} else {
			toLand();
		}
		mfrmRemotePlayView.resetShowChannelName();
	}

	/**
	 * Decoder type passed to every startHardPlay call; sdkHardplayStart treats 0 as a hardware
	 * decoder request, and onResume refreshes it from settings.
	 */
	private int decoderType = 1;
	private int island = -1;// 1:横屏 2：竖屏
	/**
	 * Set to 1 in onPause; nothing in this class reads it back.
	 */
	private int isfirst = -1;

	/**
	 * Returns true when the window's surface is registered with decode type 0, which this class
	 * treats as hardware decoding; a missing status or SurfaceViewEx gives false and a log line.
	 */
	private boolean isHardDecoder(PlayStatus plays) {
		boolean isHardDecoder = false;
		if (plays == null) {
			L.e("playStatus == null");
		} else {
			int id = plays.getSurface().getId();
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
					.getSurfaceViewEx(id);
			if (surfaceViewEx == null) {
				L.e("surfaceViewEx == null");
			} else {
				int decodeType = surfaceViewEx.getDecodeType();
				if (decodeType == 0) {
					isHardDecoder = true;
				}
			}

		}
		return isHardDecoder;
	}

	/**
	 * Switches the view to landscape, shifts it 30 dp right on the two notch checks, and hides the
	 * status bar.
	 */
	@Override
	public void toLand() {
		MobclickAgent.onEvent(context,"android_rotate_btn_2land",ViewMap.view(this.getClass()));

		if(mfrmRemotePlayView != null){
			mfrmRemotePlayView.toLandView();
			// The left margin keeps content away from the notch in landscape; toPort sets the
			// margin back to 0.
			if(AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mfrmRemotePlayView.getLayoutParams());
				lp.setMargins(DensityUtil.dip2px(context,30),0, 0, 0 );
				mfrmRemotePlayView.setLayoutParams(lp);
			}
		}
		
		toggleFullscreen(true);
	}

	/**
	 * Switches the view to portrait, clears the notch margin set by toLand, and shows the status
	 * bar again.
	 */
	@Override
	public void toPort() {
		MobclickAgent.onEvent(context,"android_rotate_btn_2port",ViewMap.view(this.getClass())); 
		mfrmRemotePlayView.toPortView();
		if(AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mfrmRemotePlayView.getLayoutParams());
			lp.setMargins(0,0, 0, 0 );
			mfrmRemotePlayView.setLayoutParams(lp);
		}
		toggleFullscreen(false);
	}

	/**
	 * Once the guide finishes, sensor rotation is re-enabled after the usual delay.
	 */
	@Override
	public void continueGuide(boolean isFinish) {
		if (isFinish) {
			changeOrientationSet();
		}
	}

	/**
	 * Sets or clears FLAG_FULLSCREEN on the activity window; does nothing when the fragment is
	 * detached.
	 */
	private void toggleFullscreen(boolean fullscreen) {
		if (getActivity() != null) {
			WindowManager.LayoutParams attrs = getActivity().getWindow()
					.getAttributes();
			if (fullscreen) {
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			} else {
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			getActivity().getWindow().setAttributes(attrs);
		}
	}

	/**
	 * Cancels a pending rotation re-enable started by changeOrientationSet.
	 */
	public void cancelTimer() {
		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
	}

	/**
	 * Two seconds after a forced orientation change, sensor rotation is restored, and only when
	 * system auto-rotate is on; a second call within those 2 s restarts the delay.
	 */
	@Override
	public void changeOrientationSet() {
		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
		changeOrientationTimer = new Timer();
		changeOrientationTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (getActivity() != null
						&& ScreenUtils.isScreenAutoRotate(InitApplication
								.getInstance().getApplicationContext())) {
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
				// The task ends its own timer so the field is null again for the next call.
				if (changeOrientationTimer != null) {
					changeOrientationTimer.cancel();
					changeOrientationTimer = null;
				}
			}
		}, 2000);
	}

	/**
	 * Starts an asynchronous file search around time for one window and stores the handle and
	 * search window in the window's PlayStatus; the result arrives in MessageNotify, which then
	 * starts playback.
	 */
	private void searchPlaybackFileList(int index, Host host,
			Channel channel, SurfaceView surface, Calendar time, int streamType) {
		mfrmRemotePlayView.setButtonBackgroundStatusClose();
		// Only the focused window updates the stream selector.
		if (index == curScreenIndex) {
			mfrmRemotePlayView.setStreamViewStrate(true, streamType);
		}
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		if (surface == null) {
			L.e("surface == null");
			return;
		}

		Client_DVR_TIME start_time = new Client_DVR_TIME();
		Client_DVR_TIME stop_time = new Client_DVR_TIME();
		Calendar temp_1 = Calendar.getInstance();
		// The search window spans 4 hours centred on the chosen time, so 14:00 gives 12:00 to
		// 16:00; Calendar rolls over days and months.
		temp_1.setTimeInMillis(time.getTimeInMillis() - 2 * 3600 * 1000);// 2 hour before
		start_time.day = temp_1.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, the device time struct is 1-based.
		start_time.month = temp_1.get(Calendar.MONTH) + 1;
		start_time.year = temp_1.get(Calendar.YEAR);
		start_time.hour = temp_1.get(Calendar.HOUR_OF_DAY);
		start_time.minute = temp_1.get(Calendar.MINUTE);
		start_time.second = temp_1.get(Calendar.SECOND);

		temp_1.setTimeInMillis(time.getTimeInMillis() + 2 * 3600 * 1000);// 2 hour after
		stop_time.day = temp_1.get(Calendar.DAY_OF_MONTH);
		stop_time.month = temp_1.get(Calendar.MONTH) + 1;
		stop_time.year = temp_1.get(Calendar.YEAR);
		stop_time.hour = temp_1.get(Calendar.HOUR_OF_DAY);
		stop_time.minute = temp_1.get(Calendar.MINUTE);
		stop_time.second = temp_1.get(Calendar.SECOND);

		mfrmRemotePlayView.setPlayStatus(index, 5,
				getResources().getString(R.string.device_videoplay_player_search_file));
		mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-"
				+ channel.getStrCaption());
		mfrmRemotePlayView.setChannelViewState(host, channel, true);
		// getPlaybackFileList returns -2 for no logon, -1 for a failed search request, or the
		// search handle.
		long fd = getPlaybackFileList(index, start_time, stop_time, host,
				channel, streamType);
		// getPlaybackFileList has already shown the offline status for -2, so only the channel
		// highlight is reset.
		if (fd == -2) {
			L.e("logonFd == -1 getPlaybackFileList failed");
			mfrmRemotePlayView.setChannelViewState(host, channel, false);
		} else if (fd == -1) {
			L.e("fd == -1 getPlaybackFileList failed");
			SurfaceView surfaceView = mfrmRemotePlayView
					.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(surfaceView);
			surfaceView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			mfrmRemotePlayView.setPlayStatus(index, 5, getResources().getString(
					R.string.device_remoteplay_query_failed));
			mfrmRemotePlayView.setChannelViewState(host, channel, false);
		} else {
			PlayStatus playStatus = playStatusMap.get(index);
			if (playStatus == null) {
				playStatus = new PlayStatus();
				playStatusMap.put(index, playStatus);
			}
			playStatus.setFileStartTimeTem(CommonUtil
					.calendarFromString(start_time.client_DVR_TIME_To_String()));
			playStatus.setFileEndTimeTem(CommonUtil
					.calendarFromString(stop_time.client_DVR_TIME_To_String()));
			playStatus.setGetHardPlayFileListfd(fd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surface);
			playStatus.setStreamType(streamType);
			// Playback later starts from this time, not from the first file found.
			playStatus.setCurrentPlayTime(time);
		}
	}

	/**
	 * Stops any search still running for the window, picks the logon handle for the playback mode,
	 * and starts a new file search task; returns its handle, -1 on failure, or -2 when no logon
	 * handle exists.
	 */
	private long getPlaybackFileList(int index, Client_DVR_TIME start_time,
			Client_DVR_TIME stop_time, Host host, Channel channel, int playStream) {
		if (host == null) {
			L.e("host == null");
			return -1;
		}
		// A window runs at most one search at a time; the old task is stopped so its late callback
		// finds no matching window.
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus != null) {
			long getHardPlayFileListfd = playStatus
					.getGetHardPlayFileListfd();
			if (getHardPlayFileListfd != -1) {
				BusinessController.getInstance().stopTaskEx(
						getHardPlayFileListfd);
				playStatus.setGetHardPlayFileListfd(-1);
			}
		}

		long getHardPlayFileListfd = -1;
		int iPlaybackOneHoleAuth = 0;
		// Ability index 4 equal to 1 marks playback one-hole auth; such hosts use the logon held
		// in logonStatusMap instead of the shared one.
		int[] ints = DeviceAbilityUtils.getAbility(host.getStrAblity());
		if (null != ints && ints.length > 4) {
			if (ints[4] == 1) {
				iPlaybackOneHoleAuth = 1;
			}
		}
		int logonFd;
		// Cloud playback always uses the latest cloud logon, whatever the device abilities.
		if (remotePlayType == CLOUD_PLAY_BACK) {
			logonFd = cloudLogonfd;
		} else {
			if (iPlaybackOneHoleAuth == 1) {
				logonFd = getLogonFd(host.getStrId());
			} else {
				logonFd = LogonController.getInstance().getLogonFd(
						host.getStrId());
			}
		}
		// No handle: the surface is cleared and the offline status is shown here, so callers only
		// reset their own state.
		if (logonFd == -1) {
			L.e("logonFd == -1");
			SurfaceView surfaceView = mfrmRemotePlayView
					.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(surfaceView);
			surfaceView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			mfrmRemotePlayView
					.setPlayStatus(
							index,
							4,
							getResources().getString(
									R.string.device_videoplay_player_unline));
			return -2;
		}
		// SDK channels are 1-based, and the sub stream (playStream 1) sets bit 16: iNum 2 gives 3,
		// then 0x10003.
		int channel_num = channel.getiNum() + 1;

		if (playStream == 1) {
			channel_num = channel_num & 0xffff;
			channel_num = channel_num | 0x10000;
		}
		L.i("buss_sdk_find_file start_time="
				+ start_time.client_DVR_TIME_To_String() + " stop_time="
				+ stop_time.client_DVR_TIME_To_String());
		getHardPlayFileListfd = BusinessController.getInstance()
				.sdkFindFile(logonFd, channel_num, 0, null,
						start_time, stop_time, messageCallBack);
		if (getHardPlayFileListfd == -1) {
			return -1;
		}
		// A task that fails to start is reported as -1.
		if (BusinessController.getInstance().startTask(getHardPlayFileListfd) != 0) {
			L.e("startTask ! 0");
			return -1;
		}
		return getHardPlayFileListfd;
	}

	/**
	 * 根据窗口 获取窗口放的是哪个通道的视频
	 * 
	 * @param index
	 *            窗口索引
	 * @return 该窗口的视频播放句柄
	 */
	private int getPlayFd(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		int playFd = -1;
		if (playStatus == null) {
			return -1;
		}
		playFd = playStatus.getPlayFd();
		return playFd;
	}

	/**
	 * 根据播放句柄 获取窗口的播放状态
	 * 
	 * @param playFd
	 *            视频播放句柄
	 * @return 播放的状态
	 */
	private PlayStatus getPlayStatus(int playFd) {
		// Linear scan of all windows; returns the first whose play handle equals playFd, or null.
		if (playFd == -1) {
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = null;
		Iterator<Entry<Integer, PlayStatus>> iter = playStatusMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, PlayStatus> entry = iter.next();
			Integer key = entry.getKey();
			PlayStatus val = playStatusMap.get(key);
			if (playFd == val.getPlayFd()) {
				playStatus = val;
				break;
			}
		}
		return playStatus;
	}

	/**
	 * 根据获取文件句柄获取对应状态
	 * 
	 * @param getHardPlayFileListfd
	 *            获取文件句柄
	 * @return 播放状态
	 */
	private PlayStatus getPlayStatusByGetFileListFd(long getHardPlayFileListfd) {
		if (getHardPlayFileListfd == -1) {
			L.e("getHardPlayFileListfd == -1");
			return null;
		}
		PlayStatus playStatus = null;
		Iterator<Entry<Integer, PlayStatus>> iter = playStatusMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, PlayStatus> entry = iter.next();
			Integer key = entry.getKey();
			PlayStatus val = playStatusMap.get(key);
			if (getHardPlayFileListfd == val.getGetHardPlayFileListfd()) {
				playStatus = val;
				break;
			}
		}
		return playStatus;
	}

	/**
	 * Finds the window whose month-record query handle equals the given handle; MessageNotify uses
	 * it for callbacks that are not file-list searches.
	 */
	private PlayStatus getSelectMonthRecordfd(long getSelectMonthRecordfd) {
		if (getSelectMonthRecordfd == -1) {
			L.e("getHardPlayFileListfd == -1");
			return null;
		}
		PlayStatus playStatus = null;
		Iterator<Entry<Integer, PlayStatus>> iter = playStatusMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, PlayStatus> entry = iter.next();
			Integer key = entry.getKey();
			PlayStatus val = playStatusMap.get(key);
			if (getSelectMonthRecordfd == val.getGetSelectMonthRecordfd()) {
				playStatus = val;
				break;
			}
		}
		return playStatus;
	}

	/**
	 * Builds PICTURE_PATH + host-channel-time-h.jpg with every time field padded by intFormat; a
	 * millisecond value of 5 becomes 05 while 123 stays 123.
	 */
	private String getPictureName(Client_DVR_TIME time, String hostName,
			String channelName) {
		String strTime = time.year + intFormat(time.month)
				+ intFormat(time.day) + intFormat(time.hour)
				+ intFormat(time.minute) + intFormat(time.second)
				+ intFormat(time.millisecond);
		return AppMacro.PICTURE_PATH + hostName + "-" + channelName + "-"
				+ strTime + "-h" + ".jpg";
	}

	/**
	 * Pads to two digits only: 7 gives 07, 12 stays 12, and 123 stays 123.
	 */
	private String intFormat(int value) {
		return value > 9 ? "" + value : "0" + value;
	}

	/**
	 * 获得当前时间.
	 * 
	 * @return Client_DVR_TIME
	 */
	private Client_DVR_TIME getCurrentTime() {
		// Reads the current wall clock through TimeShow and adds 1 to its month, as with Calendar.
		TimeShow timeShow = new TimeShow();
		Client_DVR_TIME cur_time = new Client_DVR_TIME();
		cur_time.day = timeShow.getDay();
		cur_time.month = timeShow.getMonth() + 1;
		cur_time.year = timeShow.getYear();
		cur_time.hour = timeShow.getHour();
		cur_time.minute = timeShow.getMinute();
		cur_time.second = timeShow.getSecond();
		cur_time.millisecond = timeShow.getMilliSecond();
		return cur_time;
	}

	/**
	 * Fills HardPlayInfo for a time-range playback and starts it on the surface; returns the play
	 * handle, or -1 when surface, start or end time is missing.
	 */
	private int sdkHardplayStart(int index, int logonFd, Channel channel,
			int fromType, int playStream, Calendar startTime, Calendar endTime,
			SurfaceView surface, int DecoderType) {
		if (surface == null) {
			L.e("surface == null");
			return -1;
		}
		if (startTime == null) {
			Log.e("TAG", "startTime == null");
			return -1;
		}
		if (endTime == null) {
			Log.e("TAG", "endTime == null");
			return -1;
		}

		// Decoder type 0 is a hardware request; the surface is hidden and shown again and
		// registered with a SurfaceViewEx before playing.
		if (DecoderType == 0) {
			if (surface.getVisibility() != View.GONE) {
				surface.setVisibility(View.GONE);
			}
			if (surface.getVisibility() != View.VISIBLE) {
				surface.setVisibility(View.VISIBLE);
			}
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
					.getSurfaceViewEx(surface.getId());
			// A new SurfaceViewEx starts unzoomed at 0,0 with the surface's layout size.
			if (surfaceViewEx == null) {
				surfaceViewEx = new SurfaceViewEx();
				surfaceViewEx.setOpenZoom(false);
				surfaceViewEx.setSurfaceView(surface);
				surfaceViewEx.setX(0);
				surfaceViewEx.setY(0);
				surfaceViewEx.setWidth(surface.getLayoutParams().width);
				surfaceViewEx.setHeight(surface.getLayoutParams().height);
				surfaceViewEx.setCount(0);
				surfaceViewEx.setIndex(0);
			}
			BusinessController.getInstance().setSurfaceView(surface.getId(),
					surfaceViewEx);
			// When isMaxHwSurfaceView returns true the request falls back to decoder type 1;
			// otherwise the surface is tagged decode type 0, which isHardDecoder later reads to
			// refuse fast play, backward play and capture.
			boolean isHardDecoder = BusinessController.getInstance()
					.isMaxHwSurfaceView();
			if (isHardDecoder) {
				DecoderType = 1;
			} else {
				surfaceViewEx.setDecodeType(0);
			}
		}

		HardPlayInfo info = new HardPlayInfo();
		info.filename = "";
		info.factory_index = DecoderType;
		info.m_iChannel = channel.getiNum() + 1;
		info.m_iDecodeType = DecoderType;
		// Start and end are turned into text and parsed back into the device time struct.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String strStartTime = dateFormat.format(startTime.getTime());
		String strEndTime = dateFormat.format(endTime.getTime());
		Client_DVR_TIME starTime = new Client_DVR_TIME(strStartTime);
		Client_DVR_TIME stopTime = new Client_DVR_TIME(strEndTime);
		info.m_iStarttime = starTime;
		info.m_iStoptime = stopTime;
		info.m_iType = 1;
		info.m_iAlarmType = 0;
		info.m_iVideoQuality = 0;
		info.m_iRetransmit = 0;
		info.m_iStreamType = playStream;// playStream=0 表示主码流 1，表示子码流
		Host logonHost = LogonController.getInstance().getHostById(channel.getHost().getStrId());
		// The one-hole flag comes from LogonController's copy of the host, which startHardPlay
		// sets on the channel just before.
		if (logonHost.isOneHoleEnable()) {
			info.one_hole_enable = 1;
		} else {
			info.one_hole_enable = 0;
		}
		if (channel.getHost() != null && channel.getHost().getStrId() != null) {
			info.deviceId = channel.getHost().getStrId();
		} else {
			info.deviceId = "";
		}
		L.i("starTime=" + starTime.client_DVR_TIME_To_String()
				+ " stopTime=" + stopTime.client_DVR_TIME_To_String());
		int ret = BusinessController.getInstance().sdkHardplayStartEx2(
				logonFd, 0, fromType, info, surface);

		return ret;
	}

	/**
	 * Returns -1 without calling the SDK when there is no handle, so callers may pass -1 safely.
	 */
	private int sdkHardplayStop(int playFd, boolean isSwitchBackGroud) {
		if (playFd == -1) {
			L.e("playfd == -1");
			return -1;
		}
		return BusinessController.getInstance().sdkHardplayStop(playFd,
				isSwitchBackGroud);
	}

	/**
	 * Chooses a logon handle (one-hole, cloud, own playback logon or shared), starts a 4-hour
	 * playback from time, and records the handle in the window's PlayStatus; playing is only
	 * confirmed later by event 41.
	 */
	private boolean startHardPlay(int index, Host host, Channel channel,
			Calendar time, SurfaceView surface, int streamType, int DecoderType) {
		if (host == null) {
			L.e("host == null");
			return false;
		}

		if (channel == null) {
			L.e("channel == null");
			return false;
		}
		int iPlaybackOneHoleAuth = 0;
		int[] iAbility = DeviceAbilityUtils.getAbility(host.getStrAblity());
		if (null != iAbility && iAbility.length > 4) {
			if (iAbility[4] == 1) {
				iPlaybackOneHoleAuth = 1;
			}
		}
		// The channel is pointed at LogonController's host so sdkHardplayStart reads one-hole
		// state and device id from it.
		Host logonHost = LogonController.getInstance().getHostById(
				host.getStrId());
		channel.setHost(logonHost);
		int logonFd;
		if (logonHost.isOneHoleEnable()) {
			logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		} else {
			// Cloud playback logs on per start through the SIP server of the host's server id;
			// without a server id or SIP info the start is refused with a toast.
			if (remotePlayType == CLOUD_PLAY_BACK) {
				LogonHostInfo logon_Host_Info = new LogonHostInfo();
                logon_Host_Info.type = 3;
                String token = "token";
                String url = "11";

                logon_Host_Info.username = "";
                logon_Host_Info.password = "";
                logon_Host_Info.proxy_ip = "";
                logon_Host_Info.nvs_ip = "";
                logon_Host_Info.account_name = "";
                logon_Host_Info.account_passwd = "";
                logon_Host_Info.url = url;
                logon_Host_Info.host_id = host.getStrProductId();
                logon_Host_Info.token = token;

                logon_Host_Info.refresh_base_url = "http://127.0.0.1";
                logon_Host_Info.type = 3;
                logon_Host_Info.cloudname = "baidu";
                logon_Host_Info.ca_path = AppMacro.CLOUD_CA_PATH;
                if (null == host.getServerId()) {
                	T.showShort(context,getResources().getString(R.string.share_live_logonHost_failed));
                    return false;
                }
                SipInfo sipInfo = LogonController.getInstance().getSipInfoWithServerId(host.getServerId());
                if (null == sipInfo) {
                	T.showShort(context,getResources().getString(R.string.share_live_logonHost_failed));
                    return false;
                }
                // The new handle also becomes cloudLogonfd, which later file searches use.
                logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), host.getStrProductId(),
                        1, 1, logon_Host_Info);
                cloudLogonfd = logonFd;
                // Other windows may still play on earlier cloud logons; logoffAllHost ends them all.
                if (logonFd != -1) {
                    cloudLogonfds.add(logonFd);
                }
			}else if (iPlaybackOneHoleAuth == 1) {
				logonFd = getLogonFd(host.getStrId());
			} else {
				logonFd = LogonController.getInstance().getLogonFd(
						host.getStrId());
			}
		}

		// Without a logon the window is cleared and marked offline, and false is returned.
		if (logonFd == -1) {
			L.e("logonFd == -1");
			SurfaceView surfaceView = mfrmRemotePlayView
					.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(surfaceView);
			surfaceView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			mfrmRemotePlayView
					.setPlayStatus(
							index,
							4,
							getResources().getString(
									R.string.device_videoplay_player_unline));
			return false;
		}
		// Playback range is 4 hours from the start time, so 12:00 plays until 16:00.
		Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(time.getTimeInMillis() + 4 * 3600 * 1000);// 4 hour after
		L.i("sdkHardplayStart index=" + index + " logonFd=" + logonFd
				+ " ch=" + channel.getiNum() + " streamType=" + streamType);
		mfrmRemotePlayView.closeZoom();
		int playFd;
		// The fromType argument is 1 for hosts with playback one-hole auth and 0 otherwise.
		if (iPlaybackOneHoleAuth == 1) {
			playFd = sdkHardplayStart(index, logonFd, channel,
					1, streamType,
					time, temp, surface, DecoderType);
		} else {
			playFd = sdkHardplayStart(index, logonFd, channel,
					0, streamType,
					time, temp, surface, DecoderType);
		}

		if (playFd == -1) {
			L.e("sdkHardplayStart playFd == -1");
			SurfaceView surfaceView = mfrmRemotePlayView
					.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(surfaceView);
			surfaceView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			mfrmRemotePlayView
					.setPlayStatus(
							index,
							3,
							getResources()
									.getString(
											R.string.device_remoteplay_start_playback_failed));
			return false;
		}
		// Status stays at loading until event 41 marks the window as playing.
		mfrmRemotePlayView.setPlayStatus(index, 1,
				getResources().getString(R.string.device_videoplay_loading));
		mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-"
				+ channel.getStrCaption());
		// Each start restarts the periodic flow check that feeds netWorkUse.
		setFlowValue();
		mfrmRemotePlayView.setChannelViewState(host, channel, true);
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			playStatus = new PlayStatus();
			playStatus.setPlayFd(playFd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surface);
			playStatusMap.put(index, playStatus);
		} else {
			playStatus.setPlayFd(playFd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surface);
		}
		// Restarts the decode-buffer-full count that event 60 uses to delay its tip.
		playStatus.setStreamFullCount(0);
		return true;
	}

	/**
	 * 回掉的数据设置到 HardPlayFile中
	 * 
	 * @param arrayRecodeFiles
	 *            JSONArray 回调获取到的数据
	 * @param playStatus
	 *            对应的播放状态
	 * @return 文件list
	 */
	private List<HardPlayFile> parseJsonToHardPlayFileList(
			JSONArray arrayRecodeFiles, PlayStatus playStatus) {
		if (playStatus == null) {
			L.e("playStatus == null");
			return null;
		}
		// Files are appended to the window's existing list, so every search of this window adds to
		// it, and the returned list is that same list.
		List<HardPlayFile> hardPlayFiles = playStatus.getAllHardPlayFiles();
		try {
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				HardPlayFile hardPlayFile = new HardPlayFile();
				JSONObject jsonObjectHardPlayFile = arrayRecodeFiles
						.optJSONObject(i);
				long iSize = jsonObjectHardPlayFile.getInt("size");
				hardPlayFile.setM_iSize((int) iSize);
				int result_simple = jsonObjectHardPlayFile.optInt("result_simple");
				if(result_simple == 0 && hardPlayFile.getM_iSize() < 50 * 1024){
					/* result_simple 为 0 时过滤掉50KB以下的文件*/
					continue;
				}
				hardPlayFile.setM_strfilename(jsonObjectHardPlayFile
						.getString("filename"));
				int iType = jsonObjectHardPlayFile.getInt("filetype");
				hardPlayFile.setM_iType(iType);

				int iChannelNum = jsonObjectHardPlayFile.getInt("ch");
				hardPlayFile.setM_iChannel(iChannelNum);

				String strStartTime = jsonObjectHardPlayFile
						.getString("starttime");
				// starttime and endtime are split at the space into a date part and a time part.
				String[] midBeg = strStartTime.split("\\ ");
				hardPlayFile.setM_strStartDate(midBeg[0]);
				hardPlayFile.setM_strStartTime(midBeg[1]);

				String strStopTime = jsonObjectHardPlayFile
						.getString("endtime");
				String[] midEnd = strStopTime.split("\\ ");
				hardPlayFile.setM_strStopDate(midEnd[0]);
				hardPlayFile.setM_strStopTime(midEnd[1]);
				hardPlayFiles.add(hardPlayFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted newest start first; Timestamp.valueOf needs the date and time joined by one
		// space, as rebuilt here.
		Collections.sort(playStatus.getAllHardPlayFiles(),
				new Comparator<HardPlayFile>() {
					public int compare(HardPlayFile arg0, HardPlayFile arg1) {
						String dateTime1 = arg0.m_strStartDate + " "
								+ arg0.m_strStartTime;
						String dateTime2 = arg1.m_strStartDate + " "
								+ arg1.m_strStartTime;
						Timestamp t1 = Timestamp.valueOf(dateTime1);
						Timestamp t2 = Timestamp.valueOf(dateTime2);
						return t2.compareTo(t1);
					}
				});
		return hardPlayFiles;
	}

	/**
	 * 开始时间更新的timer
	 */
	private void startUpdateProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Only the focused window is polled, once per second after a 1 s delay.
				int playfd = getPlayFd(curScreenIndex);
				if (playfd == -1) {
					L.e("playfd == -1");
					return;
				}
				int[] outValue = new int[1];
				int ret = BusinessController
						.getInstance()
						.sdkHardplayControl(
								playfd,
								SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX,
								null, 0, outValue);
				L.e("tyd----outValue[0]:" + outValue[0]);
				// A failed query or a zero time leaves the time shaft unchanged.
				if (ret == -1 || outValue[0] == 0) {
					L.e("error ret = " + ret + " outValue=" + outValue[0]);
					return;
				}
				Date date = new Date();
				TimeZone local = TimeZone.getDefault();
				int localOffset = local.getOffset(date.getTime());
				TimeZone utc = TimeZone.getTimeZone("GMT0");
				int utcoffset = utc.getOffset(date.getTime());
				// The SDK time is handled as local seconds; the zone offset (utcoffset is 0) is
				// subtracted to get epoch seconds, so under UTC+8 28800 s are taken off.
				int timezoneOffset = (localOffset - utcoffset) / 1000;
				int cur_time_stamp = outValue[0] - timezoneOffset;

				Calendar calendar = Calendar.getInstance();
				Date dateTem = new Date();
				long times = (long) cur_time_stamp * 1000;
				dateTem.setTime(times);
				calendar.setTime(dateTem);
				// The time goes through MyHandler so the time shaft is updated on the UI thread.
				Message msg = new Message();
				msg.what = MESS_UPDATE_PLAY_TIME;
				msg.obj = calendar;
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
	 * 
	 * @param hostId
	 *            设备id
	 * @return 登录句柄
	 */
	public int getLogonFd(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}
		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			return -1;
		} else {
			// -2 marks a password error, kept apart from -1 for no logon.
			if (logonStatus.isPwdError()) {
				return -2;
			}
			// For logons this screen did not create, the state is refreshed from LogonController
			// whenever that one is logged on.
			if (!logonStatus.isLogonRemotePlay()) {
				LogonStatus logonStatusTemp = LogonController.getInstance()
						.getLogonStatusById(hostId);
				if (logonStatusTemp != null && logonStatusTemp.isLogon()) {
					logonStatus.setLogon(logonStatusTemp.isLogon());
					logonStatus.setLogonFd(logonStatusTemp.getLogonFd());
				}

			}
			if (logonStatus.isLogon()) {
				return logonStatus.getLogonFd();
			}
			return -1;
		}
	}

	/**
	 *判读当前时间是否在文件列表里头
	 * @param curTime 当前时间
	 * @param searchFileTimeList 搜索列表
	 * @return 是否找到时间对应的文件
	 */
	private boolean isHasSearchFile(Calendar curTime,
			List<SearchFileTime> searchFileTimeList) {
		if (searchFileTimeList == null || searchFileTimeList.size() <= 0) {
			return false;
		}
		boolean hasfile = false;
		for (int i = 0; i < searchFileTimeList.size(); i++) {
			SearchFileTime searchFileTime = searchFileTimeList.get(i);
			if (searchFileTime == null || searchFileTime.getStartTime() == null
					|| searchFileTime.getEndTime() == null) {
				continue;
			}
			L.d("searchFileTime curTime"
					+ CommonUtil.CalendarToString(curTime)
					+ " getStartTime="
					+ CommonUtil.CalendarToString(searchFileTime
							.getStartTime())
					+ " getEndTime="
					+ CommonUtil.CalendarToString(searchFileTime.getEndTime()));
			// Both ends of a window are inclusive.
			if (curTime.getTimeInMillis() <= searchFileTime.getEndTime()
					.getTimeInMillis()
					&& curTime.getTimeInMillis() >= searchFileTime
							.getStartTime().getTimeInMillis()) {
				hasfile = true;
				break;
			}
		}
		return hasfile;
	}

	/**
	 * 使用上次的search 的文件时间片段 切换时间 找对应的文件
	 * @param index 当前选中窗口
	 * @param time 时间
	 */
	private void checkTimeFileList(int index, Calendar time) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		// A time inside an earlier search window starts playback at once; otherwise a new 4-hour
		// search runs and MessageNotify starts playback.
		if (isHasSearchFile(time, playStatus.getSearchFileTimeList())) {
			mfrmRemotePlayView.setButtonBackgroundStatusClose();
			startHardPlay(playStatus.getIndex(), playStatus.getHost(),
					playStatus.getChannel(), time, playStatus.getSurface(),
					playStatus.getStreamType(), decoderType);
		} else {
			searchPlaybackFileList(playStatus.getIndex(), playStatus.getHost(),
					playStatus.getChannel(), playStatus.getSurface(), time,
					playStatus.getStreamType());
		}
	}

	/**
	 * Plays the capture sound only when system volume is above 0, restarting it from the beginning
	 * if it is still playing.
	 */
	private void playCatchPictureSound() {
		AudioManager manager = (AudioManager) getActivity().getSystemService(
				Activity.AUDIO_SERVICE);
		int volume = manager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (mediaAudioPlayer != null && volume > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			} else {
				mediaAudioPlayer.start();
			}
		}
	}

	private void setSoundViewState(boolean isOpen) {
		mfrmRemotePlayView.setSoundViewState(isOpen);
	}

	/**
	 * Stops recording and closes sound before a window stops, so stopRecord can finish and
	 * register the record file.
	 */
	private void resetViewBtnStatus(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		if (playStatus.isRecordStatus()) {
			onClickRecord(false, index);
		}
		if (playStatus.isOpenSound()) {
			onClickSound(false, index);
		}
	}

	// 时间滚动条移动以后停止正在播放的视频
	@Override
	public void onMoveTimeShaftChange(Calendar time, int index) {
		// Stops recording at once, then after 1 s stops the window's playback, clears its surface
		// and replays from the new time; each new move within that second cancels the pending one.
		MobclickAgent.onEvent(context,"android_timeline_move",ViewMap.view(this.getClass()));
		FROM_WHERE_SWITCH = -1;// 此处重置该变量
		if (time == null) {
			L.e("time == null");
			return;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus != null) {
			if (playStatus.isRecordStatus()) {
				stopRecord(index);
			}
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (playStatus != null) {
			if (playStatus.isPlay()) {
				// Resets the stored speed index to 4, normal speed, for the restart.
				playStatus.setPlayRate(4);
			}
		}
		// Only the last timeline position within 1 s is acted on.
		if (tmrOnMoveUpInterval != null) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		final Activity activity = getActivity();
		final Calendar timeTem = time;
		final int indexTem = index;
		tmrOnMoveUpInterval = new Timer();
		tmrOnMoveUpInterval.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer thread hands the stop and restart to the UI thread of the activity
				// captured before scheduling.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlayStatus playStatus = playStatusMap.get(indexTem);
						if (playStatus == null) {
							L.i("playStatus == null");
						} else {
							int playFd = getPlayFd(indexTem);
							if (playFd != -1) {
								// Stopping with isSwitchBackGroud true differs from the false used
								// when a window closes.
								sdkHardplayStop(playFd, true);
								playStatus.setStopPlay(STOP_NONE);
								playStatus.setPlayFd(-1);
								playStatus.setPlay(false);
								mfrmRemotePlayView.setPlayStatus(indexTem, 0,
										"");
							}
							SurfaceView surfaceView = mfrmRemotePlayView
									.getCurSurfaceView(indexTem);
							BusinessController.getInstance().sdkClearSurface(surfaceView);
							playStatus.setCurrentPlayTime(timeTem);
							checkTimeFileList(indexTem, timeTem);
						}
					}
				});
			}
		}, 1000);// 给一定时间去停止播放
	}

	@Override
	public boolean onClickStepping(int index) {
		MobclickAgent.onEvent(context,"android_play_stip_click",ViewMap.view(this.getClass()));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}

		if (playStatus.isRecordStatus()) {
			stopRecord(index);
		}

		int playFd = getPlayFd(index);
		if (playFd == -1) {
			return false;
		}
		// The play button shows paused and the window is marked STOP_STEP, so recording is refused
		// until normal play resumes.
		mfrmRemotePlayView.setVideoPlayState(false);
		playStatus.setStopPlay(STOP_STEP);
		if (stepState) {
			int rate = 1;
			BusinessController.getInstance().sdkHardplayControl(playFd,
					SDKMacro.PLAYER_FAST,
					String.valueOf(rate),
					0, null);// 单步的时候要先加速到1倍速
			int ret1 = BusinessController.getInstance().sdkHardplayControl(
					playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
			if (ret1 != 0) {
				T.showShort(
						context,
						getResources().getString(
								R.string.filemanage_localplay_step_faild));
				return false;
			}
			mfrmRemotePlayView.onClickStepSetVideoPlayState();
			stepState = !stepState;
		}

		int ret = BusinessController.getInstance().sdkHardplayControl(playFd,
				SDKMacro.PLAYER_STEP, null, 0, null);
		if (ret != 0) {
			T.showShort(
					context,
					getResources().getString(
							R.string.filemanage_localplay_step_faild));
			return false;
		}
		return true;
	}

	@Override
	public boolean onClickFastBack(int index) {
		MobclickAgent.onEvent(context,"android_play_fastback_click",ViewMap.view(this.getClass()));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		if(isHardDecoder(playStatus)){
			T.showShort(context,R.string.device_not_support);
			return false;
		}
		if (playStatus.getHost().getiDevTypeId() == DevType.SmartCamera.getValue()){
			T.showShort(context,R.string.device_not_support);
			return false;
		}
				
		if (playStatus.isRecordStatus()) {
			stopRecord(index);
		}
		if(playStatus.getHost().getiConnType() == ConnType.DDNS.getValue()
				|| playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()){
			T.showShort(context,R.string.device_not_support);
			return false;
		}
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			return false;
		}

		int index_rate = playStatus.getPlayRate();
		// Indices 4 and 3 step down, anything else goes back to 4: normal gives 2x back, then 4x
		// back, then normal again.
		if (index_rate > 2 && index_rate <= 4) {
			index_rate--;
		} else {
			index_rate = 4;
		}
		int rate = playRateArray[index_rate];
		if (rate < 0) {
			rate = -rate;
		}
		int ret = -1;
		if (index_rate == 4) {
			isNotPlayNormal = false;
			// On P2P links speed is set to 1 before normal play resumes; only the PLAYER_PLAY
			// result is checked.
			if(playStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
				ret = BusinessController.getInstance().sdkHardplayControl(
						playFd, SDKMacro.PLAYER_FAST,
						String.valueOf(rate), 0, null);
			}
			ret = BusinessController.getInstance().sdkHardplayControl(playFd,
					SDKMacro.PLAYER_PLAY, null, 0, null);
			mfrmRemotePlayView.setRemotePlay(true);
		} else {
			isNotPlayNormal = true;
			// The array value is negative for backward speeds, so its absolute value goes with
			// PLAYER_BACKWARD.
			ret = BusinessController.getInstance().sdkHardplayControl(playFd,
					SDKMacro.PLAYER_BACKWARD, String.valueOf(rate),
					0, null);
			stepState = true;
			mfrmRemotePlayView.setRemotePlay(false);
		}
		if (ret != 0) {
			T.showShort(
					context,
					getResources().getString(
							R.string.filemanage_localplay_backward_faild));
			return false;
		}
		// The index is stored only when the SDK call succeeded.
		playStatus.setPlayRate(index_rate);
		if (index_rate != 4) {
			T.showShort(
					context,
					Math.abs(playRateArray[index_rate])
							+ getResources()
									.getString(
											R.string.device_remoteplay_player_back_mulriple));
		} else {
			T.showShort(
					context,
					getResources().getString(
							R.string.device_remoteplay_player_normal));
		}
		return true;
	}

	@Override
	public boolean onClickFastForward(int index) {
		MobclickAgent.onEvent(context,"android_play_fastgo_click",ViewMap.view(this.getClass()));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		if(isHardDecoder(playStatus)){
			T.showShort(context,R.string.device_not_support);
			return false;
		}
		if (playStatus.isRecordStatus()) {
			stopRecord(index);
		}

		int playFd = getPlayFd(index);
		if (playFd == -1) {
			return false;
		}

		int index_rate = playStatus.getPlayRate();
		// Indices 4 and 5 step up, anything else (6, or a backward index) goes back to 4.
		if (index_rate < 6 && index_rate >= 4) {
			index_rate++;
		} else {
			index_rate = 4;
		}
		int rate = playRateArray[index_rate];
		if (rate < 0) {
			rate = -rate;
		}
		int ret = -1;
		// Speed 1 occurs only at index 4, so this branch is the return to normal play.
		if (rate == 1) {
			isNotPlayNormal = false;
			
			if(playStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
				ret = BusinessController.getInstance().sdkHardplayControl(
						playFd, SDKMacro.PLAYER_FAST,
						String.valueOf(rate), 0, null);
			}
			ret = BusinessController.getInstance().sdkHardplayControl(playFd,
					SDKMacro.PLAYER_PLAY, null, 0, null);
			mfrmRemotePlayView.setRemotePlay(true);
		} else {
			isNotPlayNormal = true;
			ret = BusinessController.getInstance().sdkHardplayControl(playFd,
					SDKMacro.PLAYER_FAST, String.valueOf(rate), 0,
					null);
			stepState = true;
			mfrmRemotePlayView.setRemotePlay(false);
		}
		if (ret != 0) {
			T.showShort(context, getResources().getString(R.string.filemanage_localplay_fast_faild));
			return false;
		}

		playStatus.setPlayRate(index_rate);
		if (index_rate != 4) {
			T.showShort(
					context,
					playRateArray[index_rate]
							+ getResources()
									.getString(
											R.string.device_remoteplay_player_fast_mulriple));
		} else {
			T.showShort(
					context,
					getResources().getString(
							R.string.device_remoteplay_player_normal));
		}
		return true;
	}

	@Override
	public boolean onClickPlayPause(boolean isOpen, int index) {
		MobclickAgent.onEvent(context,"android_play_pause_click",ViewMap.view(this.getClass()));
		L.i("isOpen=" + isOpen + " index=" + index);
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}

		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}
		if (isOpen) {
			if (BusinessController.getInstance().sdkHardplayControl(playFd,
					SDKMacro.PLAYER_PAUSE, null, 0, null) != 0) {
				T.showShort(
						context,
						getResources().getString(
								R.string.device_remoteplay_player_pause_error));
				return false;
			} else {
				// A paused window cannot keep recording, so recording stops once the pause
				// succeeds.
				if (playStatus.isRecordStatus()) {
					stopRecord(index);
				}
				stepState = true;
				playStatus.setStopPlay(STOP_STEP);
				playStatus.setPlayRate(4);
			}
		} else {
			isNotPlayNormal = false;
			// Resuming on P2P from another speed resets the device speed to 1 before PLAYER_PLAY.
			if(playStatus.getHost().getiConnType() == ConnType.P2P.getValue()){
				if (playStatus.getPlayRate() != 4) {
					BusinessController.getInstance().sdkHardplayControl(playFd,
							SDKMacro.PLAYER_FAST, String.valueOf(1), 0, null);
				}
			}
			
			if (BusinessController.getInstance().sdkHardplayControl(playFd,
					SDKMacro.PLAYER_PLAY, null, 0, null) != 0) {
				T.showShort(context, getResources().getString(R.string.device_videoplay_videoPlay));
				return false;
			} else {
				isNotPlayNormal = false;
				playStatus.setStopPlay(STOP_PLAY);
				playStatus.setPlayRate(4);// 复位
			}
		}
		return true;
	}

	/**
	 * 拍图保存图片的路径
	 */
	public void CatchPicture(int index) {
		// Captures the window's frame to a file named from host id, channel id and time, then
		// registers it as record file type 1 and asks the media scanner to index it.
		MobclickAgent.onEvent(context, "android_capture_btn_click", ViewMap.view(this.getClass()));
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}
		int format = 0;// jpg图片
		PlayStatus playStatus = playStatusMap.get(index);
		Client_DVR_TIME startTime = getCurrentTime();
		pic_path = getPictureName(getCurrentTime(), playStatus
				.getHost().getStrId(), playStatus
				.getChannel().getStrId());
		// The picture details are saved in fields before capture so onClickToShowImageView can
		// open the last picture.
		if (!pic_path.isEmpty()) {
			String pic_name = playStatus.getHost().getStrCaption()
					+ "-" + playStatus.getChannel().getStrCaption()
					+ "(" + intFormat(startTime.hour) + ":"
					+ intFormat(startTime.minute) + ":"
					+ intFormat(startTime.second) + ")";
			fileName = pic_name;
			String mid[] = startTime.client_DVR_TIME_To_String1().split(" ");
			strStartDate = mid[0];
			strStartTime = mid[1];
			int iRet = BusinessController.getInstance()
					.sdkHardplayCapturePic(playFd, format, pic_path);
			if (iRet != 0) {
				T.showShort(context, R.string.device_video_catchpicture_fail);
				return;
			}
			Client_DVR_TIME endTime = startTime;
			// Registration and the media scan happen only when the file exists with a size above
			// 0.
			if (!FileUtils.isFileExists(pic_path)) {
				L.e("!isFileExists(pic_path)");
				return;
			}
			int fileSize = FileUtils.getFileSize(pic_path);
			if (fileSize > 0) {
				iRet = BusinessController.getInstance()
						.addRecordFile(pic_name, pic_path, startTime, endTime,
								fileSize, playStatus.getChannel().getStrId(),
								1, pic_path);
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(pic_path);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				context.sendBroadcast(intent);
			}
		}
		
	}
	
	/**
	 * Captures a frame into the per-host channel image folder and returns the file, or null when
	 * capture or saving failed.
	 */
	private File captureThumbnailImg(int index){
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null){
			L.e("playStatus == -1");
			return null;
		}
		File file = null;
		String path = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId() + "/";
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// One file per host and channel number, so each capture overwrites the previous thumbnail.
		String picturePath = path + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail" + ".jpg";
		int ret = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, picturePath);
		if (ret != 0) {
			L.e("sdkRealplayCapturePic failed !");
		} else if(!FileUtils.isFileExists(picturePath) || FileUtils.getFileSize(picturePath) < 1){
			L.e("sdkRealplayCapturePic save picture failed !");
		} else{
			file = new File(picturePath);
		}
		return file;
	}

	@Override
	public void onClickCatchPicture(int index) {
		SystemConfig sysConfig = BusinessController.getInstance()
				.getSystemConfig();
		if (sysConfig == null) {
			L.e("sysConfig == null");
			return;
		}
		if (playStatusMap == null) {
			L.e("playStatusMap == null");
			return;
		}
		// With split_snap 1 and several windows shown, every playing window of the first 4 is
		// captured.
		if (sysConfig.split_snap == 1) {
			if (mfrmRemotePlayView.getScreenCount() == 1) {
				PlayStatus playStatus = playStatusMap.get(index);
				if (playStatus == null || !playStatus.isPlay()) {
					L.e("playStatus == null || !playStatus.isPlay()");
					return;
				}
				if (isHardDecoder(playStatus)) {
					T.showShort(context, R.string.tip_decode_hard_no_support);
					return;
				}
				CatchPicture(index);
				showCaptureThumbnaiView(pic_path);
				mfrmRemotePlayView.showAnimation(index);
			} else {
				int isPlayNum = 0;
				int hardDecoderPlayNum=0;
				for (int i = 0; i < 4; i++) {
					PlayStatus playStatus = playStatusMap.get(i);
					if (playStatus == null || !playStatus.isPlay()) {
						L.e("playStatus == null || !playStatus.isPlay()");
						continue;
					}
					isPlayNum++;
					if (isHardDecoder(playStatus)) {//硬解视频数
						hardDecoderPlayNum++;
						continue;
					}
					CatchPicture(i);
					mfrmRemotePlayView.showAnimation(i);
				}
				// Warns only when windows play and every one of them is hardware decoded; mixed
				// cases capture the others silently.
				if(isPlayNum > 0 && isPlayNum==hardDecoderPlayNum){
					T.showShort(context, R.string.tip_decode_hard_no_support);
					return;
				}
				// The thumbnail popup is shown only when exactly one window played; pic_path then
				// holds that picture.
				if (isPlayNum == 1){
					showCaptureThumbnaiView(pic_path);
				}
				if (isPlayNum == 0) {
					T.showShort(
							context,
							R.string.device_videoplay_nostartplay);
					return;
				}
			}
		} else {
			PlayStatus playStatus = playStatusMap.get(index);
			if (playStatus == null || !playStatus.isPlay()) {
				L.e("playStatus == null || !playStatus.isPlay()");
				T.showShort(
						context, R.string.device_videoplay_nostartplay);
				return;
			}
			if (isHardDecoder(playStatus)) {
				T.showShort(context, R.string.tip_decode_hard_no_support);
				return;
			}
			// Without split snap, the focused window is captured screenshots_number times; the
			// thumbnail appears only for a single shot.
			final int screenshotsNumber = sysConfig.getScreenshots_number();
			for (int i = 0; i < screenshotsNumber; i++) {
				CatchPicture(index);
			}
			if (screenshotsNumber == 1){
				showCaptureThumbnaiView(pic_path);
			}
			mfrmRemotePlayView.showAnimation(index);
		}
		playCatchPictureSound();
		FileUtils.setVibrator(context);
	}

	/**
	 * Shows the thumbnail popup and hides it 3 s later; a new capture restarts the 3 s.
	 */
	public void showCaptureThumbnaiView(String filePath) {
		mfrmRemotePlayView.showCaptureThumbnaiView(filePath);
		if (showCaptureTimer != null) {
			showCaptureTimer.cancel();
			showCaptureTimer = null;
		}
		showCaptureTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mfrmRemotePlayView.hidePopupWindow();
					}
				});
			}
		};
		showCaptureTimer.schedule(timerTask, 3000);
	}

	@Override
	public void onClickRecord(boolean isOpen, int index) {
		MobclickAgent.onEvent(context,"android_record_btn_click",ViewMap.view(this.getClass()));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return;
		}
		if (playStatus.getPlayRate() != 4) {
			mfrmRemotePlayView.setRecordState(false, index);
			T.showShort(
					context,
					getResources().getString(
							R.string.device_videoplay_normal_first));
			return;
		}
		if (playStatus.getStopPlay() == STOP_STEP) {
			mfrmRemotePlayView.setRecordState(false, index);
			T.showShort(
					context,
					getResources().getString(
							R.string.device_videoplay_normal_first));
			return;
		}
		if (isOpen) {
			startRecord(index);
		} else {
			stopRecord(index);
		}
	}

	/**
	 * Stops the SDK recording, then registers the file with its cover image and times, or deletes
	 * both when the file is too small.
	 */
	private boolean stopRecord(int index) {
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		int ret = BusinessController.getInstance()
				.sdkPlaybackStopRecord(playFd);
		if (ret != 0) {
			L.e("sdkStopRecord failed index=" + index);
			T.showShort(
					context,
					getResources().getString(
							R.string.device_videoplay_stop_record_failed));
			// On failure the record button stays on while the window was recording.
			if (playStatus.isRecordStatus()) {
				playStatus.setRecordStatus(true);
				mfrmRemotePlayView.setRecordState(true, index);
			}
			return false;
		} else {
			playStatus.setRecordStatus(false);
			mfrmRemotePlayView.setRecordState(false, index);
		}
		String imagePath = "";
		String recordFilePath = "";
		String recordFileCaption = "";
		String hostId = "";
		Client_DVR_TIME startTime = null;
		Client_DVR_TIME endTime = null;
		Channel channel = playStatus.getChannel();
		if (channel == null) {
			L.e("channel == null");
		} else {
			imagePath = channel.getImagePath();
			recordFilePath = channel.getRecordFileName();
			hostId = channel.getStrId();
			startTime = channel.getRecordStartTime();
			if (startTime == null) {
				L.e("recordStartTime == null");
				return false;
			}
			recordFileCaption = playStatus.getHost().getStrCaption() + "-"
					+ playStatus.getChannel().getStrId() + "("
					+ intFormat(startTime.hour) + ":"
					+ intFormat(startTime.minute) + ":"
					+ intFormat(startTime.second) + ")";
		}

		endTime = getCurrentTime();
		if (!FileUtils.isFileExists(imagePath)) {
			L.e("!isFileExists(imagePath)");
		}

		// 获取文件大小
		int recordFileSize = FileUtils.getFileSize(recordFilePath);
		// Recordings of 40 bytes or less are deleted with their cover image instead of being
		// registered.
		if (recordFileSize <= 40) {
			FileUtils.deleteFiles(recordFilePath);
			FileUtils.deleteFiles(imagePath);
		} else {
			// Registration needs a non-empty id from the channel; otherwise ret keeps the stop
			// result.
			if (hostId != null && !"".equals(hostId)) {
				ret = BusinessController.getInstance().addRecordFile(
						recordFileCaption, recordFilePath, startTime, endTime,
						recordFileSize, hostId, 0, imagePath);
			}
			if (ret != 0) {
				L.e("addRecordFile failed");
			}
		}
		return true;
	}

	/**
	 * Starts recording to a time-stamped file and captures a cover image, storing paths and start
	 * time on the channel for stopRecord.
	 */
	private boolean startRecord(int index) {
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		Client_DVR_TIME startTime = getCurrentTime();
		// Spaces are removed from host and channel captions so file names contain none.
		String recordFilePath = getRecordFileName(getCurrentTime(), playStatus
				.getHost().getStrCaption().replace(" ", ""), playStatus
				.getChannel().getStrCaption().replace(" ", ""));
		int ret = BusinessController.getInstance().sdkPlaybackStartRecord(
				playFd, recordFilePath, 0);
		if (ret == -1) {
			T.showShort(context,
					getResources()
							.getString(R.string.device_videoplay_record_failed));
			playStatus.setRecordStatus(false);
			mfrmRemotePlayView.setRecordState(false, index);
		} else {
			playStatus.setRecordStatus(true);
			mfrmRemotePlayView.setRecordState(true, index);
		}
		// 截图
		String imageFileName = getRecordFileImageName(
				playStatus.getHost().getStrCaption(),
				playStatus.getChannel()
						.getStrCaption());
		// When capture fails on a hardware-decoded surface, the literal HW is stored instead of a
		// path; otherwise the image name is empty.
		ret = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0,
				imageFileName);
		if (ret != 0) {
			L.e("sdkRealplayCapturePic failed");
			imageFileName = "";
			int id = playStatus.getSurface().getId();
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
					.getSurfaceViewEx(id);
			if (surfaceViewEx == null) {
				L.e("surfaceViewEx == null");
			} else {
				int decodeType = surfaceViewEx.getDecodeType();
				if (decodeType == 0) {
					imageFileName = "HW";
				}
			}
		}
		Channel channel = playStatus.getChannel();
		if (channel != null) {
			channel.setImagePath(imageFileName);
			channel.setRecordFileName(recordFilePath);
			channel.setRecordStartTime(startTime);
		}
		return true;
	}

	/**
	 * java.util.Date counts years from 1900 and months from 0, hence the two offsets before
	 * formatting as yyyyMMddHHmmss.
	 */
	private String getRecordFileName(Client_DVR_TIME time, String hostName,
			String channelName) {
		Date dtime = new Date(time.year - 1900, time.month - 1, time.day,
				time.hour, time.minute, time.second);
		
		SimpleDateFormat myFmt=new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		String timeNow=myFmt.format(dtime);
		return AppMacro.RECORDFILE_PATH + hostName + "-" + channelName + "-"
				+ timeNow + ".sdv";
	}

	/**
	 * Uses the current time, not the record start time, so its name can differ from the video's by
	 * a second.
	 */
	private String getRecordFileImageName(String hostName, String channelName) {
		Date now =new Date();
		SimpleDateFormat myFmt=new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		String timeNow=myFmt.format(now);
		return AppMacro.IMAGE_PATH + hostName + "-" + channelName + "-"
				+ timeNow + "-r.jpg";
	}

	@Override
	public boolean isHaveCurHost() {
		return currentHost == null ? false : true;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onClickSound(boolean isOpen, int index) {
		MobclickAgent.onEvent(context,"android_voice_btn_click",ViewMap.view(this.getClass()));
		if (index != mfrmRemotePlayView.getScreenFocusIndex()) {
			return;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return;
		}
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}
		if (isOpen) {
			Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Integer key = iterator.next().getKey();
				PlayStatus value = playStatusMap.get(key);
				if (value != null && value.isPlay()) {
					BusinessController.getInstance().sdkRealplayCloseSound(
							value.getPlayFd());
				}
			}
			int ret = BusinessController.getInstance().sdkHardplayControl(
					playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0,
					null);
			// The sound flag follows the SDK result, so the view never shows sound on after a
			// failed open.
			if (ret != 0) {
				L.e("audio open failed");
				setSoundViewState(false);
				playStatus.setOpenSound(false);
			} else {
				setSoundViewState(true);
				playStatus.setOpenSound(true);
			}
		} else {
			int ret = BusinessController.getInstance().sdkHardplayControl(
					playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0,
					null);
			if (ret != 0) {
				L.e("audio close failed");
				playStatus.setOpenSound(true);
			} else {
				setSoundViewState(false);
				playStatus.setOpenSound(false);
			}
		}
	}

	@Override
	public void onClickStartPlay(int index, Host host, Channel channel,
			SurfaceView surface, int localType, Calendar time, int streamType) {
		Calendar nowTime = Calendar.getInstance();
		MobclickAgent.onEvent(context,"android_play_channel",ViewMap.view(this.getClass()));
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		int logonFd = -1;
		// Requires a shared device logon even for hosts that later use their own playback logon.
		logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(context, R.string.device_had_offline);
			return;
		}
		if (surface == null) {
			L.e("surface == null");
			return;
		}
		queryRecordChannel = channel;

		if (host != null) {
			// For non-admin users on devices other than IP and smart cameras (app version type 3
			// only), the right is read from the stored channel rights keyed host-channel-username.
			if (host.getiDevTypeId()!=DevType.IpCamera.getValue()
					&& host.getiDevTypeId()!=DevType.SmartCamera.getValue()) {
				if (!host.isAdmin() && BuildConfig.app_version_type == 3) {
					Map<String, Channel> channelAuths = CommonUtil.getChannelAuth(context, host.getStrId());
					if (null != channelAuths && channelAuths.size() != 0) {
						String channel_key = host.getStrId() + "-" + channel.getStrId() + "-" + host.getStrUsername();
						Iterator<String> it = channelAuths.keySet().iterator();
						while (it.hasNext()) {
							String key = it.next();
							if (key.equals(channel_key)) {
								Channel auth_chan = channelAuths.get(key);
								if (null == auth_chan) {
									return;
								}
								channel.setRmtHardplayAuth(auth_chan.getRmtHardplayAuth());
								break;
							}
						}
					}
					// Playback is refused when the right is known to be missing and while it is
					// still being fetched.
					if (channel.getRmtHardplayAuth() == HAVE_NO_AUTHORITY) {
						T.showShort(context, R.string.no_authority);
						return;
					}else if (channel.getRmtHardplayAuth() == GETTING_AUTHORITY) {
						T.showShort(context, R.string.channel_authority_getting_auth);
						return;
					}
				}
			}
		}

		remotePlayType = localType;

		// Matching is by object identity; a window that plays or holds a handle is left alone,
		// otherwise it is closed so the channel can move to the new window.
		Iterator<Map.Entry<Integer, PlayStatus>> entries = playStatusMap
				.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, PlayStatus> entry = entries.next();
			PlayStatus playStatus = entry.getValue();
			if (host == playStatus.getHost()
					&& channel == playStatus.getChannel()) {
				if (playStatus.getPlayFd() != -1 || playStatus.isPlay()) {
					L.i("host channel has played in current screen");
					return;
				}
				L.d("host channel has played backgroud, onMoveUpDestroy");
				onMoveUpDestroy(playStatus.getIndex());
				break;
			}
		}
		// 之前的关闭 现在再来开
		onMoveUpDestroy(index);

		// Times within the last hour, or in the future, start one hour earlier: 10:00 chosen at
		// 10:30 starts at 09:00.
		long times = time.getTimeInMillis();
		long now_times = System.currentTimeMillis();
		if ((now_times - times) < 3600000) {
			nowTime.setTimeInMillis(times - 3600000);
		} else {
			nowTime.setTimeInMillis(times);
		}
		RemotePlayInfo remotePlayInfo = new RemotePlayInfo();
		remotePlayInfo.setIndex(index);
		remotePlayInfo.setChannel(channel);
		remotePlayInfo.setHost(host);
		remotePlayInfo.setSurface(surface);
		remotePlayInfo.setTime(nowTime);
		remotePlayInfo.setStreamType(streamType);

		// Only a state of 1, connected, starts the search; anything else reports offline.
		int state = getHostState(host);// 检测当前设备连接状态
		if (state == 1) {
			searchPlaybackFileList(remotePlayInfo.getIndex(),
					remotePlayInfo.getHost(), remotePlayInfo.getChannel(),
					remotePlayInfo.getSurface(), remotePlayInfo.getTime(),
					remotePlayInfo.getStreamType());
		} else {
			T.showShort(context, getString(R.string.device_had_offline));
			mfrmRemotePlayView.setChannelViewState(remotePlayInfo.getHost(),
					remotePlayInfo.getChannel(), false);
		}
	}

	/**
	 * 关闭视频的操作
	 * 
	 * @param index
	 *            当前视频窗口
	 */
	@Override
	public void onMoveUpDestroy(int index) {
		// Indices outside 0 to 15 are ignored.
		if (index < 0 || index >= 16) {
			L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index="
					+ index);
			return;
		}
		// Recording and sound are closed first so the record file is finished before the player
		// stops.
		resetViewBtnStatus(index);
		PlayStatus playstatus = playStatusMap.get(index);
		if (playstatus != null) {
			// Search and template tasks still running are stopped so their callbacks no longer
			// find this window.
			long getHardPlayFileListfd = playstatus.getGetHardPlayFileListfd();
			if (getHardPlayFileListfd != -1) {
				BusinessController.getInstance().stopTaskEx(
						getHardPlayFileListfd);
				playstatus.setGetHardPlayFileListfd(-1);
			}
			int getPtGetRecTemplateFd = playstatus.getPtGetRecTemplateFd();
			if (getPtGetRecTemplateFd != -1) {
				BusinessController.getInstance()
						.stopTaskEx(getPtGetRecTemplateFd);
				playstatus.setPtGetRecTemplateFd(-1);
			}

			if (playstatus.getPlayFd() != -1) {
				int ret = sdkHardplayStop(playstatus.getPlayFd(), false);
				if (ret != 0
						&& mfrmRemotePlayView.getPlayStatus(index) != 3) {
					L.e("sdkRealplayStop failed");

					T.showLong(
							context,
							getResources()
									.getString(
											R.string.device_remoteplay_stop_playback_failed));
				}
			}
			playstatus.setStopPlay(STOP_NONE);
			playstatus.setPlay(false);
			playstatus.setPlayFd(-1);

			mfrmRemotePlayView.setMiddleRemotePlayView(playstatus
					.getStopPlay());
			mfrmRemotePlayView.setChannelViewState(playstatus.getHost(),
					playstatus.getChannel(), false);
		}
		mfrmRemotePlayView.setPlayStatus(index, 0, "");
		mfrmRemotePlayView.setPlayChannelText(index, "");
		// The entry is removed, so a later start in this window creates a fresh PlayStatus.
		playStatusMap.remove(index);
		// The progress timer stops once no window is left.
		if (playStatusMap.size() <= 0) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		// The surface is cleared and the time shaft emptied even when the window had no
		// PlayStatus.
		SurfaceView surfaceView = mfrmRemotePlayView
				.getCurSurfaceView(index);
		BusinessController.getInstance().sdkClearSurface(surfaceView);

		surfaceView.setVisibility(View.GONE);
		surfaceView.setVisibility(View.VISIBLE);
		mfrmRemotePlayView.refreshTimeShaft(null, null);
	}

	private static final int PLAYBACK_TYPE_TIME = 1;
	/**
	 * Value of localType that selects cloud playback in remotePlayType.
	 */
	private static final int CLOUD_PLAY_BACK = 1;
	private static final int SWITCH_FROM_DEVICELIST = 4;
	/**
	 * Public so callers of videoPlayView can say the switch came from live view.
	 */
	public static final int SWITCH_FROM_VIDEOPLAY = 6;
	private static final int SWITCH_FROM_ONPAUSE = 3;
	/**
	 * Handler message codes; the timers post MESS_UPDATE_PLAY_TIME, MESS_REST_CONNECT_HOST_CHANNEL
	 * and MESS_HANDLE_GET_FLOW.
	 */
	private static final int MESS_UPDATE_PLAY_TIME = 0;
	private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;
	private static final int MESS_HANDLE_GET_FLOW = 2;
	private static final int MESS_DELAYED_TIME = 3;
	private static final int MESS_ALARM_PLAYBACK_FAIL = 5;
	private static final int MESS_LOGON_HOST_OVER_TIME = 1001;
	private static final int MESS_LOGON_HOST_SUCCESS = 2001;
	private static final int TIMER_SECOND = 1000;
	/**
	 * Compared with Channel.getRmtHardplayAuth in onClickStartPlay.
	 */
	private static final int HAVE_AUTHORITY = 1;
	private static final int HAVE_NO_AUTHORITY = 0;
	private static final int GETTING_AUTHORITY = -1;

	/**
	 * Runs on the UI thread and applies results posted from timers and logon paths to the view.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESS_UPDATE_PLAY_TIME) {
				Calendar time = (Calendar) msg.obj;
				mfrmRemotePlayView.updatePlayTime(time);
			} else if (msg.what == MESS_REST_CONNECT_HOST_CHANNEL) {
				L.i("msg.what == MESS_REST_CONNECT_HOST_CHANNEL");
				resetStarttPlayAllVideo();
			} else if (msg.what == MESS_DELAYED_TIME) {
				isLandOrPort();
			} else if (msg.what == MESS_ALARM_PLAYBACK_FAIL) {
				SurfaceView surfaceView = mfrmRemotePlayView
						.getShowScreenSurfaceView(mfrmRemotePlayView
								.getScreenFocusIndex());
				BusinessController.getInstance().sdkClearSurface(surfaceView);

				surfaceView.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
				mfrmRemotePlayView
						.setPlayStatus(
								mfrmRemotePlayView.getScreenFocusIndex(),
								4,
								getResources()
										.getString(
												R.string.device_videoplay_player_unline));
			} else if (msg.what == MESS_LOGON_HOST_OVER_TIME) {
				RemotePlayInfo remotePlayInfo = (RemotePlayInfo) msg.obj;
				if (remotePlayInfo != null) {
					if (context != null) {
						SurfaceView surfaceView = mfrmRemotePlayView
								.getShowScreenSurfaceView(remotePlayInfo
										.getIndex());
						BusinessController.getInstance().sdkClearSurface(
								surfaceView);

						surfaceView.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						mfrmRemotePlayView
								.setPlayStatus(
										remotePlayInfo.getIndex(),
										5,
										context.getResources()
												.getString(
														R.string.device_remoteplay_query_failed));
					}
					mfrmRemotePlayView.setChannelViewState(remotePlayInfo
							.getHost(), remotePlayInfo.getChannel(), false);
				}
			} else if (msg.what == MESS_LOGON_HOST_SUCCESS) {
				RemotePlayInfo remotePlayInfo = (RemotePlayInfo) msg.obj;
				if (remotePlayInfo != null) {
					searchPlaybackFileList(remotePlayInfo.getIndex(),
							remotePlayInfo.getHost(),
							remotePlayInfo.getChannel(),
							remotePlayInfo.getSurface(),
							remotePlayInfo.getTime(),
							remotePlayInfo.getStreamType());
				}

			} else if (msg.what == MESS_HANDLE_GET_FLOW) {
				Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
						.entrySet().iterator();
				while (iterator.hasNext()) {
					int key = iterator.next().getKey();
					PlayStatus value = playStatusMap.get(key);
					if (value == null) {
						continue;
					}
					int playfd = value.getPlayFd();
					if (playfd == -1) {
						continue;
					}
					int bytes = BusinessJNIAPI.GetInstance()
							.buss_sdk_get_rx_bytes_per_sec(0x1, playfd);
					if (bytes == -1) {
						continue;
					}
					if (UIMacro.PHONE_NET_STATE != 0) {
						if (!value.isPlay()) {
							continue;
						}
						netWorkUse(value, bytes);
					}

				}
			}
		}
	}

	/**
	 * Counts good and bad flow samples per window and shows a weak-network toast after 5 bad
	 * samples in a row, at most once per 60 s and once per bad spell.
	 */
	private void netWorkUse(PlayStatus value, int bytes) {

		// Integer division: 8191 bytes per second gives 7 and counts as bad, 8192 gives 8 and
		// counts as good.
		if (bytes / 1024 < 8)// 网络差8k
		{
			value.setNetBadCount(value.getNetBadCount() + 1);
		} else {
			value.setNetBadCount(0);
			value.setNetGoodCount(value.getNetGoodCount() + 1);
		}
		// Five good samples allow the next bad spell to warn again.
		if (value.getNetGoodCount() >= 5) {
			value.setHasNotify(false);
		}
		if (value.getNetBadCount() >= 5) {
			value.setNetGoodCount(0);
			if (!value.isHasNotify()) {// 假如没有提示过
				currentToastTime = Calendar.getInstance().getTimeInMillis();
				// A toast within the last 60 s suppresses this one, but the bad count is kept, so
				// the next sample tries again.
				if (Math.abs(currentToastTime - lastToastTime) <= 60 * 1000
						&& lastToastTime != 0) {
					return;
				}
				// Single-window layouts and layouts with one active window get the stream-specific
				// hint; several windows get a general hint.
				if (mfrmRemotePlayView.getScreenCount() == 1) {
					if (value.getStreamType() == 0) {// 主码流
						T.showShort(
								context,
								getResources().getString(
										R.string.video_net_is_bad));
					} else {
						T.showShort(
								context,
								getResources().getString(
										R.string.video_net_is_bad_one_screen));
					}
				} else {
					if (playStatusMap.size() == 1) {
						if (value.getStreamType() == 0) {// 主码流
							T.showShort(
									context,
									getResources().getString(
											R.string.video_net_is_bad));
						} else {
							T.showShort(
									context,
									getResources()
											.getString(
													R.string.video_net_is_bad_one_screen));
						}
					} else {
						T.showShort(
								context,
								getResources().getString(
										R.string.video_net_is_bad_please_ck));
					}
				}

				value.setNetBadCount(0);// 一分钟内只提示一次
				value.setHasNotify(true);
				lastToastTime = currentToastTime;
			}
		}

		// Resets the good count to 0 when it reaches 0xffff.
		value.setNetGoodCount(value.getNetGoodCount() != 0xffff ? value
				.getNetGoodCount() : 0);

	}

	/**
	 * Delays the replay after a timeline move by 1 s; each new move cancels the pending task.
	 */
	private Timer tmrOnMoveUpInterval;

	@Override
	public void onClickDisconnection() {
		MobclickAgent.onEvent(context,"android_disconnectall_btn",ViewMap.view(this.getClass()));
		for (int i = 0; i < 4; i++) {
			mfrmRemotePlayView.setStreamViewStrate(false, -1);
			onMoveUpDestroy(i);
		}
		mfrmRemotePlayView.closeZoom();
	}

	/**
	 * Stores where the switch came from and the channel to open; onResume acts on these values.
	 */
	public void videoPlayView(int from, Host playBackHost,
			Channel playBackChannel) {
		FROM_WHERE_SWITCH = from;

		if (playBackHost != null) {
			this.playBackHost = playBackHost;
		} else {
			this.playBackHost = null;
		}
		if (playBackChannel != null) {
			this.playBackChannel = playBackChannel;
		} else {
			this.playBackChannel = null;
		}
	}

	@Override
	public void onClickHostChannelSelect() {// 刷新列表
		if (hosts == null) {
			return;
		}
		mfrmRemotePlayView.initHostData(hosts);
	}

	/**
	 * Loads hosts from LogonController; with none, clears the view and currentHost. Otherwise
	 * restarts a timer that marks each host online or offline every second and pushes the list to
	 * the view.
	 */
	private void getDeviceListDate() {
		hosts = LogonController.getInstance().getAllHostList();
		if (hosts == null || hosts.size() == 0) {
			mfrmRemotePlayView.clearHostInfo();
			currentHost = null;
			return;
		}
		if (updateHostListTimer != null) {
			updateHostListTimer.cancel();
			updateHostListTimer = null;
		}
		// The context must be an Activity, since view updates go through its runOnUiThread.
		final Activity activity = (Activity) context;
		updateHostListTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (hosts == null) {
					L.e("adapterList == null");
					return;
				}
				updateHost();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (hosts == null) {
							L.e("list == null");
						} else {
							mfrmRemotePlayView.updateHostData(hosts);
						}
					}
				});
			}
		};
		updateHostListTimer.schedule(timerTask, 0, TIMER_SECOND);
	}

	// 用在线设备列表刷新设备的在线状态和通道信息
	private void updateHost() {
		if (hosts == null) {
			L.e("adapterList == null");
			return;
		}
		List<Host> onlinehosts = LogonController.getInstance().getOnlineHostList();
		Iterator<Host> iter = hosts.iterator();
		while (iter.hasNext()) {
			Host host = iter.next();
			if (host == null) {
				continue;
			}
			boolean isOnline = false;
			for (Host onlineHost : onlinehosts) {
				if (onlineHost == null || !host.getStrId().equals(onlineHost.getStrId())) {
					continue;
				}
				host.setAuthority(onlineHost.getAuthority());
				host.setIsOnline(1);
				host.setChannels(onlineHost.getChannels());
				host.setChannelAudioSample(onlineHost.getChannelAudioSample());
				host.setiChannelCount(onlineHost.getiChannelCount());
				host.setiDevTypeId(onlineHost.getiDevTypeId());
				host.setStrDevTypeCaption(onlineHost.getStrDevTypeCaption());
				isOnline = true;
				break;
			}
			if (!isOnline) {
				host.setIsOnline(2);
			}
		}
	}

	@Override
	public void onClickHostItem(Host host) {// 设备列表Host点击
		if (host == null) {
			L.e("host == null");
			return;
		}
		currentHost = host;
		if (host.isShare()) {
			LogonController.getInstance().getShareChannels(host.getStrId());
		}

		// Channels are matched by channel id only, across all windows.
		Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next().getKey();
			PlayStatus value = playStatusMap.get(key);
			for (int i = 0; i < host.getChannels().size(); i++) {
				Channel channel = host.getChannels().get(i);
				if (channel == null) {
					continue;
				}
				if (channel.getStrId().equals(value.getChannel().getStrId())) {
					mfrmRemotePlayView.setChannelViewState(host, channel, true);
				}
			}
		}

		if (host.getiConnType() == ConnType.DDNS.getValue()
				|| host.getiCurConntype() == ConnType.DDNS.getValue()) {
			logonByDDNS(host);
		} else {
			Host logonHost = LogonController.getInstance().getHostById(
					host.getStrId());
			// One-hole hosts adopt the shared logon and are recorded as logged on and P2P.
			if (logonHost.isOneHoleEnable()) {
				logonFd = LogonController.getInstance().getLogonFd(
						logonHost.getStrId());
				LogonStatus logonStatus = logonStatusMap
						.get(logonHost.getStrId());
				if (logonStatus == null) {
					logonStatus = new LogonStatus();
					logonStatus.setLogonFd(logonFd);
					logonStatus.setPwdError(false);
					logonStatus.setP2PDeviceLock(false);
					logonStatus.setHost(logonHost);
					logonStatus.setLogon(true);
					logonStatus.setLogonP2P(true);
					logonStatusMap.put(logonHost.getStrId(), logonStatus);
				}
			} else {
				logonByP2P(host);
			}
		}

	}

	// 返回值为1表示已连接
	private int getHostState(Host host) {
		// Default 2 for a null host; 1 means connected.
		int state = 2;
		if (host == null) {
			return state;
		}

		LogonStatus logonStatus = logonStatusMap.get(host.getStrId());
		if (logonStatus != null) {
			if (logonStatus.getLogonFd() != -1 && logonStatus.isLogon()) {
				state = 1;
			} else {
				// Logons created by this screen are not overridden by LogonController's state.
				if (!logonStatus.isLogonRemotePlay()) {
					state = LogonController.getInstance()
							.getLogonConnectState(host.getStrId());
				}
			}
		} else {
			state = LogonController.getInstance().getLogonConnectState(
					host.getStrId());
		}
		return state;
	}

	/**
	 * Adopts the shared DDNS logon into logonStatusMap when none is recorded and opens the pending
	 * live-view channel; without a handle the pending request is dropped.
	 */
	private void logonByDDNS(Host host) {
		if (host == null) {
			return;
		}
		String hostId = host.getStrId();
		if (hostId == null || "".equals(hostId)) {
			return;
		}
		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
			if (logonFd != -1) {
				logonStatus = new LogonStatus();
				logonStatus.setLogonFd(logonFd);
				logonStatus.setDDNSPwdError(false);
				logonStatus.setLogonDDNS(true);
				logonStatus.setDDNSDeviceLock(false);
				logonStatus.setHost(host);
				logonStatus.setLogon(true);
				logonStatusMap.put(hostId, logonStatus);
				if (isFromVideoPlay & playBackChannel != null & playBackHost != null) {
					isFromVideoPlay = false;
					mfrmRemotePlayView.onClickItemsChannelName(playBackHost,
							playBackChannel);
				}

			} else {
				isFromVideoPlay = false;
			}
		}
	}

	/**
	 * Logs on over P2P: hosts with playback one-hole auth get a logon of their own through the SIP
	 * server, others adopt the shared logon. Nothing happens when an entry already exists or the
	 * host id, TCP mode or product id is missing.
	 */
	private void logonByP2P(Host host) {
		if (host != null) {
			LogonHostInfo logon_Host_Info = new LogonHostInfo();
			logon_Host_Info.type = host.getiSubConnType();
			logon_Host_Info.username = host.getUsername();
			logon_Host_Info.password = "";// 密码不需要
			String hostId = host.getStrId();
			if (hostId == null || "".equals(hostId)) {
				return;
			}
			// hasSecret is set when DeviceAbilityUtils says this product needs MD5.
			if (DeviceAbilityUtils.whetherNeedMd5(context,host.getStrProductId())) {
				logon_Host_Info.hasSecret = 1;
			} else {
				logon_Host_Info.hasSecret = 0;
			}
			// -1 from the TCP lookup means the host is not online, so logon is skipped.
			int tcpType = LogonController.getInstance().getWhetherUseTcpByHostId(host.getStrId());
			if (-1 == tcpType) {
				L.e("not online");
				return;
			} else {
				logon_Host_Info.tcp_enable = tcpType;
			}

			L.i("logonByP2P logonInfo.username="
					+ logon_Host_Info.username + " logonInfo.password="
					+ logon_Host_Info.password);
			String productId = host.getStrProductId();
			if (productId == null || "".equals(productId)) {
				return;
			}
			LogonStatus logonStatus = logonStatusMap.get(hostId);
			int iPlaybackOneHoleAuth = 0;
			int[] iAbility = DeviceAbilityUtils.getAbility(host.getStrAblity());
			if (null != iAbility && iAbility.length > 4) {
				if (iAbility[4] == 1) {
					iPlaybackOneHoleAuth = 1;
				}
			}
			SipInfo sipInfo = LogonController.getInstance()
					.getSipInfoWithServerId(host.getServerId());
			if (logonStatus == null) {
				if (iPlaybackOneHoleAuth == 1) {
					if (null == sipInfo) {
						isFromVideoPlay = false;
						return;
					}
					// The logon is asynchronous; the progress bar shows until event 3 or 4 arrives
					// for this handle.
					logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId, 5, 1, logon_Host_Info);
					if (logonFd != -1) {
						mfrmRemotePlayView.circleProgressBarView.showProgressBar();
						logonStatus = new LogonStatus();
						logonStatus.setLogonFd(logonFd);
						logonStatus.setPwdError(false);
						logonStatus.setP2PDeviceLock(false);
						logonStatus.setHost(host);
						logonStatus.setLogonP2P(true);
						logonStatus.setLogon(true);
						// Marks this logon as made by this screen, so getLogonFd and getHostState
						// skip LogonController's state for it.
						logonStatus.setLogonRemotePlay(true);
						logonStatusMap.put(hostId, logonStatus);
					} else {
						isFromVideoPlay = false;
					}
				} else {
					logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
					if (logonFd != -1) {
						logonStatus = new LogonStatus();
						logonStatus.setLogonFd(logonFd);
						logonStatus.setPwdError(false);
						logonStatus.setP2PDeviceLock(false);
						logonStatus.setHost(host);
						logonStatus.setLogon(true);
						logonStatus.setLogonP2P(true);
						logonStatusMap.put(hostId, logonStatus);
						if (isFromVideoPlay & playBackChannel != null & playBackHost != null) {
							isFromVideoPlay = false;
							mfrmRemotePlayView.onClickItemsChannelName(playBackHost, playBackChannel);
						}
					} else {
						isFromVideoPlay = false;
					}
				}
			}
		}
	}

	/**
	 * Scans logonStatusMap for the entry whose handle equals logonFd; returns null for -1 or no
	 * match.
	 */
	private LogonStatus getLogonStatus(int logonFd) {
		if (logonFd == -1) {
			L.e("logonFd == -1");
			return null;
		}
		Iterator<String> iterator = logonStatusMap.keySet().iterator();
		LogonStatus logonStatus = null;
		while (iterator.hasNext()) {
			String key = iterator.next();
			LogonStatus value = logonStatusMap.get(key);
			if (logonFd == value.getLogonFd()) {
				logonStatus = value;
				break;
			}
		}
		return logonStatus;
	}

	/**
	 * Logs off only logons this class made (the cloud logons, and non-one-hole hosts with playback
	 * one-hole auth; DDNS is skipped). It then forgets all entries, shared ones included.
	 */
	public void logoffAllHost() {
		for (int fd : cloudLogonfds) {
			BusinessController.getInstance().sdkLogoffHost(fd);
		}
		cloudLogonfds.clear();
		cloudLogonfd = -1;
		if (logonStatusMap != null) {
			Collection<LogonStatus> entrys = logonStatusMap.values();
			for (LogonStatus logonStatus : entrys) {
				if (logonStatus == null) {
					continue;
				}
				if(logonStatus.getHost().getiConnType() == ConnType.DDNS.getValue()
						|| logonStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()){
					continue;
				}
				int[] iAbility = DeviceAbilityUtils.getAbility(logonStatus.getHost().getStrAblity());
				int iPlaybackOneHoleAuth = 0;
				if (null != iAbility && iAbility.length > 4){
					if (iAbility[4] == 1){
						iPlaybackOneHoleAuth = 1;
					}
				}
				
				if (!logonStatus.getHost().isOneHoleEnable()) {
					if(iPlaybackOneHoleAuth == 1){
						int logonFd = logonStatus.getLogonFd();
						BusinessController.getInstance().sdkLogoffHost(logonFd);
						logonStatus.setLogon(false);
						logonStatus.setLogonFd(-1);
					}
					
				}
			}
			logonStatusMap.clear();
		}
	}

	/**
	 * Replays saved windows after a pause: only layouts of 1 or 4 windows are handled, a window
	 * restarts only when its time falls in a searched window, and others show the no-record state.
	 */
	private void resetStarttPlayAllVideo() {
		mfrmRemotePlayView.setButtonBackgroundStatusClose();
		if (playStatusMap == null) {
			L.e("playStatusMap == null");
			return;
		}
		if (mfrmRemotePlayView == null) {
			L.e("mfrmRemotePlayView == null");
			return;
		}
		int screenNum = mfrmRemotePlayView.getScreenCount();
		int focusIndex = mfrmRemotePlayView.getScreenFocusIndex();
		if (screenNum <= 0) {
			L.e("screenNum <= 0 screenNum=" + screenNum);
			return;
		}
		if (screenNum == 1) {
			if (focusIndex < 0) {
				return;
			}
			PlayStatus playStatus = playStatusMap.get(focusIndex);
			if (playStatus == null || playStatus.getHost() == null
					|| playStatus.getChannel() == null
					|| playStatus.getCurrentPlayTime() == null
					|| playStatus.getSurface() == null) {
				return;
			}
			// Windows whose saved time is outside every searched window show no-record instead of
			// starting.
			if (!judgeRePlayTimes(playStatus.getCurrentPlayTime(),
					playStatus.getSearchFileTimeList())) {
				SurfaceView surfaceView = mfrmRemotePlayView
						.getShowScreenSurfaceView(playStatus.getIndex());
				BusinessController.getInstance().sdkClearSurface(surfaceView);

				surfaceView.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
				mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 3,
						getResources()
								.getString(
										R.string.device_remoteplay_query_null));
				mfrmRemotePlayView.setChannelViewState(playStatus.getHost(),
						playStatus.getChannel(), true);
			} else {
				// A window that already plays is left as it is.
				if (playStatus.isPlay()) {
					return;
				}
				startHardPlay(playStatus.getIndex(), playStatus.getHost(),
						playStatus.getChannel(),
						playStatus.getCurrentPlayTime(),
						playStatus.getSurface(), playStatus.getStreamType(),
						decoderType);
			}

		} else if (screenNum == 4) {
			boolean isHavePlay = false;
			for (int i = 0; i < screenNum; i++) {
				PlayStatus playStatus = playStatusMap.get(i);
				if (playStatus == null || playStatus.getHost() == null
						|| playStatus.getChannel() == null
						|| playStatus.getCurrentPlayTime() == null
						|| playStatus.getSurface() == null) {
					continue;
				}
				if (!judgeRePlayTimes(playStatus.getCurrentPlayTime(),
						playStatus.getSearchFileTimeList())) {
					SurfaceView surfaceView = mfrmRemotePlayView
							.getShowScreenSurfaceView(playStatus.getIndex());
					BusinessController.getInstance().sdkClearSurface(surfaceView);

					surfaceView.setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 3,
							getResources().getString(
									R.string.device_remoteplay_query_null));
					mfrmRemotePlayView.setChannelViewState(
							playStatus.getHost(), playStatus.getChannel(), true);
				} else {
					if (playStatus.isPlay()) {
						continue;
					}
					isHavePlay = true;
					startHardPlay(playStatus.getIndex(), playStatus.getHost(),
							playStatus.getChannel(),
							playStatus.getCurrentPlayTime(),
							playStatus.getSurface(), playStatus.getStreamType(),
							decoderType);
				}
			}
			// The progress timer starts only when at least one window was started.
			if (isHavePlay)
				startUpdateProgressTimer();
		}
	}

	/**
	 * True when some searched window starts or ends within 2 hours of time: for 12:00, a window
	 * from 09:00 to 10:30 counts, one from 06:00 to 09:00 does not.
	 */
	private boolean judgeTimes(Calendar time,
			List<SearchFileTime> searchFileTimeList) {
		if (searchFileTimeList == null || searchFileTimeList.size() <= 0) {
			return false;
		}
		Calendar c_1 = Calendar.getInstance();
		Calendar c_2 = Calendar.getInstance();
		c_1.setTimeInMillis(time.getTimeInMillis() - 2 * 3600 * 1000);// 2 hour
		c_2.setTimeInMillis(time.getTimeInMillis() + 2 * 3600 * 1000);// 2 hour

		for (int i = 0; i < searchFileTimeList.size(); i++) {
			SearchFileTime searchFileTime = searchFileTimeList.get(i);
			if (searchFileTime == null) {
				continue;
			}
			if ((searchFileTime.getStartTime().getTimeInMillis() >= c_1
					.getTimeInMillis() && searchFileTime.getStartTime()
					.getTimeInMillis() <= c_2.getTimeInMillis())
					|| (searchFileTime.getEndTime().getTimeInMillis() >= c_1
							.getTimeInMillis() && searchFileTime.getEndTime()
							.getTimeInMillis() <= c_2.getTimeInMillis())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when time lies inside a searched window, both ends inclusive.
	 */
	private boolean judgeRePlayTimes(Calendar time,
			List<SearchFileTime> searchFileTimeList) {
		if (searchFileTimeList == null || searchFileTimeList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < searchFileTimeList.size(); i++) {
			SearchFileTime searchFileTime = searchFileTimeList.get(i);
			if (searchFileTime == null) {
				continue;
			}

			if (searchFileTime.getStartTime().getTimeInMillis() <= time
					.getTimeInMillis()
					&& searchFileTime.getEndTime().getTimeInMillis() >= time
							.getTimeInMillis()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Stops the progress and reconnect timers and every playing window 0 to 3, keeping each
	 * PlayStatus with its timeline time so resetStarttPlayAllVideo can replay it.
	 */
	private void resetStoptPlayAllVideo() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}

		if (playStatusMap == null) {
			L.e("playStatusMap == null");
			return;
		}
		for (int i = 0; i < 4; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus == null) {
				continue;
			}
			// Windows without a handle only take the current timeline time.
			if (playStatus.getPlayFd() == -1) {
				L.e("playStatus.getPlayFd() == -1");
				Calendar calendar = Calendar.getInstance();
				calendar = mfrmRemotePlayView.getCurTimeShaftTime();
				playStatus.setCurrentPlayTime(calendar);
				continue;
			}
			// Only the focused window saves the timeline time; others keep their earlier time.
			if (i == mfrmRemotePlayView.getScreenFocusIndex()) {
				Calendar calendar = Calendar.getInstance();
				calendar = mfrmRemotePlayView.getCurTimeShaftTime();
				playStatus.setCurrentPlayTime(calendar);
			}
			resetViewBtnStatus(i);
			sdkHardplayStop(playStatus.getPlayFd(), false);
			mfrmRemotePlayView.setPlayStatus(i, 0, "");
			mfrmRemotePlayView.setPlayChannelText(i, "");

			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			playStatus.setStopPlay(STOP_NONE);
			// Saved windows come back at normal speed.
			playStatus.setPlayRate(4);
			mfrmRemotePlayView.setMiddleRemotePlayView(playStatus
					.getStopPlay());
			mfrmRemotePlayView.setChannelViewState(playStatus.getHost(),
					playStatus.getChannel(), false);
		}
	}

	@Override
	public void onDoubleClickScreenView(int screenNum, int curIndexNum) {
		L.i("screenNum=" + screenNum + " curIndexNum=" + curIndexNum);
		if (screenNum == 1) {
			for (int i = 0; i < 16; i++) {
				if (i != curIndexNum) {
					PlayStatus playStatus = playStatusMap.get(i);
					if (playStatus == null) {
						continue;
					}
					int id = playStatus.getSurface().getId();
					SurfaceViewEx surfaceViewEx = BusinessController
							.getInstance().getSurfaceViewEx(id);
					if (surfaceViewEx == null) {
						L.e("surfaceViewEx == null");
						continue;
					}
					int decodeType = surfaceViewEx.getDecodeType();
					// Hardware-decoded windows are stopped and saved with the timeline time, not
					// paused.
					if (decodeType == 0) {
						resetViewBtnStatus(i);
						sdkHardplayStop(playStatus.getPlayFd(), false);
						Calendar calendar = Calendar.getInstance();
						Calendar calendar_temp = mfrmRemotePlayView
								.getCurTimeShaftTime();
						calendar.setTimeInMillis(calendar_temp
								.getTimeInMillis());
						playStatus.setCurrentPlayTime(calendar);
						playStatus.setDecoderType(0);
						playStatus.setPlay(false);
						playStatus.setPlayFd(-1);
					} else if (playStatus.isPlay()) {
						if (playStatus.getStopPlay() == STOP_PLAY) {
							onClickPlayPause(true, i);
							// onClickPlayPause set STOP_STEP; putting STOP_PLAY back lets the
							// multi-window branch resume this window later.
							playStatus.setStopPlay(STOP_PLAY);// 不设置为未播放状态
						}
					}
				}
			}
			// 音频状态 与录像状态 要还原
			if (playStatusMap.get(curIndexNum) != null
					&& playStatusMap.get(curIndexNum).isPlay()) {
				// The focused window reapplies its saved sound and record state after the switch.
				onClickSound(playStatusMap.get(curIndexNum).isOpenSound(),
						curIndexNum);
				mfrmRemotePlayView.setRecordState(playStatusMap.get(curIndexNum)
						.isRecordStatus(), curIndexNum);
			}
		} else {
			for (int i = 0; i < screenNum; i++) {
				PlayStatus value = playStatusMap.get(i);
				if (value == null) {
					continue;
				}
				if (i == curIndexNum) {
					continue;
				}
				// Windows with no searched files within 2 hours of their time show no-record, only
				// while isRemotePlay is false.
				if (!judgeTimes(value.getCurrentPlayTime(),
						value.getSearchFileTimeList())) {
					if(!isRemotePlay){
						SurfaceView surfaceView = mfrmRemotePlayView
								.getShowScreenSurfaceView(value.getIndex());
						BusinessController.getInstance().sdkClearSurface(surfaceView);

						surfaceView.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						mfrmRemotePlayView.setPlayStatus(value.getIndex(), 3,
								getResources().getString(
										R.string.device_remoteplay_query_null));
						mfrmRemotePlayView.setChannelViewState(value.getHost(),
								value.getChannel(), true);
					}
				} else {
					int id = value.getSurface().getId();
					SurfaceViewEx surfaceViewEx = BusinessController
							.getInstance().getSurfaceViewEx(id);
					if (surfaceViewEx == null) {
						L.e("surfaceViewEx == null");
						continue;
					}
					int decodeType = surfaceViewEx.getDecodeType();
					// Hardware-decoded windows were stopped on entering single view, so they are
					// started again.
					if (decodeType == 0) {
						startHardPlay(value.getIndex(), value.getHost(),
								value.getChannel(), value.getCurrentPlayTime(),
								value.getSurface(), value.getStreamType(),
								decoderType);
					} else {
						// Paused windows resume; windows that were not playing are stopped if
						// needed and restarted.
						if (value.isPlay()) {
							if (value.getStopPlay() == STOP_PLAY) {
								onClickPlayPause(false, i);
							}
						} else {
							if (value.getPlayFd() != -1) {
								sdkHardplayStop(value.getPlayFd(), false);
								value.setPlayFd(-1);
							}
							startHardPlay(value.getIndex(), value.getHost(),
									value.getChannel(),
									value.getCurrentPlayTime(),
									value.getSurface(), value.getStreamType(),
									decoderType);
						}
					}
				}

			}
		}
	}

	/**
	 * Applies a logon change to the windows 0 to 3 of that host: after logon, windows not playing
	 * are restarted; after logoff, each window is stopped and marked offline.
	 */
	private void setCurHostRemoteVideo(LogonStatus logonStatus) {
		if (logonStatus == null) {
			return;
		}
		Host curHost = logonStatus.getHost();
		if (curHost == null) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			PlayStatus play = playStatusMap.get(i);
			if (play == null) {
				continue;
			}
			Host host = play.getHost();
			if (host == null) {
				continue;
			}
			if (!curHost.getStrId().equals(host.getStrId())) {
				continue;
			}
			if (logonStatus.isLogon()) {
				if (play.isPlay()) {
					continue;
				}
				if (play.getPlayFd() != -1) {
					sdkHardplayStop(play.getPlayFd(), false);
				}
				// When the focused window restarts, the host list is refreshed and the device list
				// is hidden.
				if (mfrmRemotePlayView.getScreenFocusIndex() == play.getIndex()) {
					onClickHostChannelSelect();
					mfrmRemotePlayView.hideDeviceListView();
				}
				// Restarts through the full start path with localType 0, so the rights check and
				// file search run again.
				onClickStartPlay(play.getIndex(), play.getHost(),
						play.getChannel(), play.getSurface(), 0,
						play.getCurrentPlayTime(), play.getStreamType());
			} else {
				// Logoff: recording and sound close, playback stops, and the window keeps its
				// PlayStatus but is reset to offline at normal speed.
				resetViewBtnStatus(play.getIndex());
				mfrmRemotePlayView.closeZoom();
				if (play.getPlayFd() != -1) {
					int ret = sdkHardplayStop(play.getPlayFd(), false);
					if (ret != 0
							&& mfrmRemotePlayView.getPlayStatus(play
									.getIndex()) != 3) {
						L.e("sdkRealplayStop failed");

						T.showLong(
								context,
								getResources()
										.getString(
												R.string.device_remoteplay_stop_playback_failed));
					}
				}
				mfrmRemotePlayView.refreshTimeShaft(null, null);
				play.setAllHardPlayFiles(null);
				mfrmRemotePlayView.setPlayChannelText(i, "");
				mfrmRemotePlayView.setPlayStatus(play.getIndex(), 4,
						getResources()
								.getString(
										R.string.device_videoplay_player_unline));
				play.setStopPlay(STOP_NONE);
				play.setPlay(false);
				play.setPlayFd(-1);
				play.setPlayRate(4);
				mfrmRemotePlayView.setMiddleRemotePlayView(play.getStopPlay());
				mfrmRemotePlayView.setChannelViewState(host, play.getChannel(),
						false);
			}
		}
	}

	/**
	 * Stops every window that holds a handle and marks it offline, keeping the PlayStatus; the
	 * focused window saves the timeline time first.
	 */
	public void pauseAllPlayer() {
		Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next().getKey();
			PlayStatus play = playStatusMap.get(key);
			if (play == null) {
				continue;
			}
			if (play.getPlayFd() == -1) {
				continue;
			}
			resetViewBtnStatus(play.getIndex());
			mfrmRemotePlayView.closeZoom();
			mfrmRemotePlayView.refreshTimeShaft(null, null);
			play.setAllHardPlayFiles(null);
			sdkHardplayStop(play.getPlayFd(), false);
			if (play.getIndex() == mfrmRemotePlayView.getScreenFocusIndex()) {
				play.setCurrentPlayTime(mfrmRemotePlayView.getCurTimeShaftTime());
			}

			mfrmRemotePlayView
					.setPlayStatus(
							play.getIndex(),
							4,
							getResources()
									.getString(
											R.string.device_videoplay_player_unline));
			mfrmRemotePlayView.setPlayChannelText(play.getIndex(), "");
			play.setPlayFd(-1);
			play.setPlay(false);
			play.setStopPlay(STOP_NONE);
			play.setPlayRate(4);
			mfrmRemotePlayView.setMiddleRemotePlayView(play.getStopPlay());
			mfrmRemotePlayView.setChannelViewState(play.getHost(),
					play.getChannel(), false);
		}

	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		PlayStatus playStatus = null;
		try {
			// An empty reply also clears isRemotePlay.
			if (null == buf || buf.equals("")) {
				L.e("MessageNotify buf == null");
				isRemotePlay = false;
				return;
			}
			playStatus = getPlayStatusByGetFileListFd(fd);
			if (playStatus != null) {// 本地
				isRemotePlay = true;

				Object json = new JSONTokener(buf).nextValue();
				// A file search answers with a JSON object only for errors; ret -1 and -2 show
				// different failure texts.
				if (json instanceof JSONObject) {// 有异常
					JSONObject jsonObject = (JSONObject) json;
					int ret = jsonObject.getInt("ret");
					if (ret == -1) {
						SurfaceView surfaceView = mfrmRemotePlayView
								.getShowScreenSurfaceView(playStatus.getIndex());
						BusinessController.getInstance().sdkClearSurface(surfaceView);

						surfaceView.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(),
								5, getResources().getString(
										R.string.device_remoteplay_query_failed));
					} else if (ret == -2) {
						SurfaceView surfaceView = mfrmRemotePlayView
								.getShowScreenSurfaceView(playStatus.getIndex());
						BusinessController.getInstance().sdkClearSurface(surfaceView);

						surfaceView.setVisibility(View.GONE);
						surfaceView.setVisibility(View.VISIBLE);
						mfrmRemotePlayView
								.setPlayStatus(
										playStatus.getIndex(),
										5,
										getResources()
												.getString(
														R.string.device_remoteplay_query_later));
					}
					return;
				}
				// A non-empty array holds the found files.
				JSONArray arrayRecodeFiles = new JSONArray(buf);
				if (arrayRecodeFiles.length() == 0) {// 无录像文件
					isRemotePlay = false;
					SurfaceView surfaceView = mfrmRemotePlayView
							.getShowScreenSurfaceView(playStatus.getIndex());
					BusinessController.getInstance().sdkClearSurface(surfaceView);

					surfaceView.setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5,
							getResources().getString(
									R.string.device_remoteplay_query_null));
					return;
				}

				List<HardPlayFile> hardPlayFiles = parseJsonToHardPlayFileList(
						arrayRecodeFiles, playStatus);
				if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
					SurfaceView surfaceView = mfrmRemotePlayView
							.getShowScreenSurfaceView(playStatus.getIndex());
					BusinessController.getInstance().sdkClearSurface(surfaceView);

					surfaceView.setVisibility(View.GONE);
					surfaceView.setVisibility(View.VISIBLE);
					mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5,
							getResources().getString(
									R.string.device_remoteplay_query_null));
					return;
				}
				// Only the focused window's time shaft shows the files.
				if (playStatus.getIndex() == curScreenIndex) {
					L.i("refreshTimeShaft currentStartTime="
							+ CommonUtil.CalendarToString(playStatus.getCurrentPlayTime()));
					mfrmRemotePlayView.refreshTimeShaft(hardPlayFiles,
							playStatus.getCurrentPlayTime());
				}
				// The searched window starts at the earliest file found, or at the requested start
				// when no start time parses, and always ends at the requested end.
				Calendar curTime = getMinCalander(hardPlayFiles);
				SearchFileTime searchFileTime = new SearchFileTime();
				if(curTime != null){
					searchFileTime.setStartTime(curTime);
				}else{
					searchFileTime.setStartTime(playStatus
							.getFileStartTimeTem());
				}
				searchFileTime.setEndTime(playStatus.getFileEndTimeTem());
				// isHasSearchFile and judgeRePlayTimes later use this list to skip a new search.
				playStatus.getSearchFileTimeList().add(searchFileTime);

				// Any player still running in the window is stopped before playback restarts from
				// the saved time.
				if (playStatus.getPlayFd() != -1) {
					sdkHardplayStop(playStatus.getPlayFd(), false);
				}
				startHardPlay(playStatus.getIndex(), playStatus.getHost(),
						playStatus.getChannel(),
						playStatus.getCurrentPlayTime(),
						playStatus.getSurface(), playStatus.getStreamType(),
						decoderType);
			} else {
				// Replies that match no file search are treated as month-record queries.
				PlayStatus playStatus_ = getSelectMonthRecordfd(fd);
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {// 操作成功,有录像文件
					JSONObject content = jsonObject.getJSONObject("content");
					RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
					recordDaysConfig.setCount(content.optInt("count"));
					recordDaysConfig.setChan_type(content.optInt("chan_type"));
					recordDaysConfig.setChannel(content.optInt("channel"));
					recordDaysConfig.setFile_type(content.optInt("file_type"));
					recordDaysConfig.setRecord_type(content.optInt("record_type"));
					JSONArray recordDays = content
							.optJSONArray("record_days_info");
					List<RecordDaysInfo> recordDaysInfoList = new ArrayList<RecordDaysInfo>();
					
					for (int i = 0; i < recordDays.length(); i++) {
						RecordDaysInfo info = new RecordDaysInfo();
						info.setMonth(recordDays.optJSONObject(i).optInt(
								"month"));
						info.setYear(recordDays.optJSONObject(i).optInt("year"));
						JSONArray arry = recordDays.optJSONObject(i)
								.optJSONArray("day_list");
						// Each month's cache entry is emptied or created before its days are
						// stored.
						String keyCompare = playStatus_.getChannel().getStrId()
								+ info.getYear() + info.getMonth()
								+ playStatus_.getStreamType();
						Map<String, int[]> dayList = recordDataMap
								.get(keyCompare);
						if(dayList!=null){
							dayList.clear();
						}else{
							dayList = new HashMap<String, int[]>();
						}
						int[] daysList = new int[arry.length()];
						for (int j = 0; j < arry.length(); j++) {
							daysList[j] = arry.optInt(j);
						}
						info.setDayList(daysList);
						recordDaysInfoList.add(info);
						dayList.put(SERLECTING_SUCCESS, daysList);
						recordDataMap.put(playStatus_.getChannel().getStrId()
								+ info.getYear() + info.getMonth()
								+ recordDaysConfig.getChan_type(), dayList);
					}
					// Days are shown only for the month currently selected in the calendar.
					int currentSelectMonth = mfrmRemotePlayView
							.getCurrentSelectMonth();
					for (int i = 0; i < recordDaysInfoList.size(); i++) {
						if (recordDaysInfoList.get(i).getMonth() == currentSelectMonth) {
							mfrmRemotePlayView
									.setSelectedDayByRecord(recordDaysInfoList
											.get(i).getDayList());
							return;
						}
					}

				} else {// 操作失败
					// A failed query empties the cache entry for the last requested month, so the
					// next request asks again.
					String keyCompare = playStatus_.getChannel().getStrId()
							+ year + month + playStatus_.getStreamType();
					Map<String, int[]> dayList = recordDataMap.get(keyCompare);
					if(dayList!=null){
						dayList.clear();
					}
				}
			}
		} catch (Exception e) {
			// Any parse error on a file search shows the query-failed status for that window.
			e.printStackTrace();
			playStatus = getPlayStatusByGetFileListFd(fd);
			if (playStatus != null) {
				SurfaceView surfaceView = mfrmRemotePlayView
						.getShowScreenSurfaceView(playStatus.getIndex());
				BusinessController.getInstance().sdkClearSurface(surfaceView);

				surfaceView.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
				mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5,
						getResources().getString(
								R.string.device_remoteplay_query_failed));
			}
		}

	}

	/**
	 * Returns the earliest start time among the files, parsing the date and time parts joined
	 * without a space; any unparsable entry makes the result null.
	 */
	private Calendar getMinCalander(List<HardPlayFile> hardPlayFiles) {
		Calendar curTime = null;
		Calendar tempCal;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss",
				Locale.CHINA);
		try {
			for (HardPlayFile hardPlayFile : hardPlayFiles) {
				tempCal = Calendar.getInstance();
				String timeStr = hardPlayFile.getM_strStartDate()
						+ hardPlayFile.getM_strStartTime();
				Date date = sdf.parse(timeStr);
				if (date != null) {
					tempCal.setTime(date);
					if (curTime == null) {
						curTime = tempCal;
						continue;
					} else {
						if(curTime.after(tempCal)){
							curTime = tempCal;
						}
					}

				}

			}
		} catch (ParseException e) {
			curTime = null;
			e.printStackTrace();
		}
		return curTime;
	}

	/*
	 * 从暂停恢复后 等待之前播放的设备重新出现在设备列表中(最多10次) 再重新开始播放
	 */
	private void initDefaultHostChannelTimer() {
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		initHostTimer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// The host list is reloaded on every tick.
				hosts = LogonController.getInstance().getAllHostList();
				if (FROM_WHERE_SWITCH != SWITCH_FROM_ONPAUSE) {
					return;
				}
				// Ticks 1 to 10 count up and check hosts; on tick 11 the replay is forced even if
				// hosts are still missing, so the wait lasts about 11 s.
				if (initHostTimerCount < 10) {
					initHostTimerCount++;
				} else if (initHostTimerCount >= 10) {
					L.i(" initHostTimerCount >= 10");
					if (initHostTimer != null) {
						initHostTimer.cancel();
						initHostTimer = null;
					}
					Message msg = new Message();
					msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
					handler.sendMessage(msg);
					initHostTimerCount = 0;
					FROM_WHERE_SWITCH = -1;
					return;
				}
				if (hosts == null || hosts.size() <= 0) {
					L.e("hosts == null ||  hosts.size() <= 0");
					return;
				}

				// Counts windows whose host id appears in the reloaded list; replay starts only
				// when all of them match.
				int sameCount = 0;
				Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
						.entrySet().iterator();
				while (iterator.hasNext()) {
					int key = iterator.next().getKey();
					PlayStatus playStatus = playStatusMap.get(key);
					Host mapHost = playStatus.getHost();
					for (Host host : hosts) {
						if (host.getStrId().equals(mapHost.getStrId())) {
							sameCount++;
							break;
						}
					}
				}
				if (sameCount != playStatusMap.size()) {
					return;
				}
				if (initHostTimer != null) {
					initHostTimer.cancel();
					initHostTimer = null;
				}
				Message msg = new Message();
				msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
				handler.sendMessage(msg);
				initHostTimerCount = 0;
				FROM_WHERE_SWITCH = -1;
			}
		};
		initHostTimer.schedule(timerTask, TIMER_SECOND, TIMER_SECOND);

	}

	/**
	 * Re-applies the stored non-normal speed once playback starts; DDNS hosts and normal speed are
	 * left alone.
	 */
	private void setVideoBackOrFront(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("null == playStatus || !playStatus.isPlay()");
			return;
		}
		if (playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
			return;
		}

		int playFd = getPlayFd(index);
		if (playFd == -1) {
			return;
		}

		int index_rate = playStatus.getPlayRate();
		if (index_rate != 4) {
			int rate = playRateArray[index_rate];
			if (rate < 0) {
				rate = -rate;
				BusinessController.getInstance().sdkHardplayControl(playFd,
						SDKMacro.PLAYER_BACKWARD, String.valueOf(rate),
						0, null);
				stepState = true;
			} else {
				BusinessController.getInstance().sdkHardplayControl(playFd,
						SDKMacro.PLAYER_FAST, String.valueOf(rate), 0,
						null);
				stepState = true;
			}
		}
	}

	/**
	 * 底层回调函数的处理
	 * 
	 * @param fd
	 *            底层返回的句柄
	 * @param cmd
	 *            事件
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object udata) {
		switch (cmd) {
		// If a live-view channel is pending, it is opened and this logon is not used to restart
		// windows.
		case 3: {// 登录成功
			LogonStatus logonStatus = getLogonStatus(fd);
			if (logonStatus == null) {
				break;
			}
			mfrmRemotePlayView.circleProgressBarView.hideProgressBar();
			if (isFromVideoPlay) {
				isFromVideoPlay = false;
				mfrmRemotePlayView.onClickItemsChannelName(playBackHost,
						playBackChannel);
				break;
			}
			// A successful logon restarts the host's windows that are not playing.
			logonStatus.setLogon(true);
			logonStatus.setPwdError(false);
			setCurHostRemoteVideo(logonStatus);
			break;
		}
		case 4: {// 登录断开
			LogonStatus logonStatus = getLogonStatus(fd);
			if (logonStatus == null) {
				break;
			}
			mfrmRemotePlayView.circleProgressBarView.hideProgressBar();
			if (isFromVideoPlay) {
				isFromVideoPlay = false;
				mfrmRemotePlayView.onClickItemsChannelName(playBackHost,
						playBackChannel);
			}
			logonStatus.setLogon(false);
			logonStatus.setPwdError(false);
			setCurHostRemoteVideo(logonStatus);
			break;
		}
		case 5: {// 注销
			LogonStatus logonStatus = getLogonStatus(fd);
			if (logonStatus == null) {
				break;
			}
			logonStatus.setLogon(false);
			logonStatus.setPwdError(false);
			setCurHostRemoteVideo(logonStatus);
			break;
		}
		case 14: {// 回放失败
			mfrmRemotePlayView.setButtonBackgroundStatusClose();
			PlayStatus playStatus = getPlayStatus(fd);
			if (playStatus == null) {
				break;
			}
			playStatus.setPlay(false);
			SurfaceView surfaceView = mfrmRemotePlayView
					.getShowScreenSurfaceView(playStatus.getIndex());
			BusinessController.getInstance().sdkClearSurface(surfaceView);
			surfaceView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			mfrmRemotePlayView
					.setPlayStatus(
							playStatus.getIndex(),
							3,
							getResources()
									.getString(
											R.string.device_remoteplay_playback_failed));
			break;
		}
		case 23: {// 该时间没有录像
			mfrmRemotePlayView.setButtonBackgroundStatusClose();
			PlayStatus playStatus = getPlayStatus(fd);
			if (playStatus == null) {
				break;
			}
			playStatus.setPlay(false);
			SurfaceView surfaceView = mfrmRemotePlayView
					.getShowScreenSurfaceView(playStatus.getIndex());
			BusinessController.getInstance().sdkClearSurface(surfaceView);
			surfaceView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			mfrmRemotePlayView
					.setPlayStatus(
							playStatus.getIndex(),
							3,
							getResources()
									.getString(
											R.string.device_videoplay_no_video_on_time));
			break;
		}
		case 30:// 回放连接数已满
			if (context != null) {
				T.showShort(context, R.string.device_remoteplay_connect_full);
			}
			break;
		// First frames arrived: the progress timer starts, the window is marked playing, sound
		// opens after 1 s when the window has focus, and the stored speed is applied.
		case 41: {// 开始播放
			final PlayStatus playStatus = getPlayStatus(fd);
			if (playStatus == null) {
				break;
			}
			startUpdateProgressTimer();
			playStatus.setPlay(true);
			playStatus.setStopPlay(STOP_PLAY);
			if (playStatus.getIndex() == mfrmRemotePlayView
					.getScreenFocusIndex()) {
				mfrmRemotePlayView.setButtonBackgroundStatusOpen();
				mfrmRemotePlayView.setVideoPlayState(true);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onClickSound(true, playStatus.getIndex());
					}
				}, 1000);
			} else {
				// An unfocused window only remembers sound as open; onClickScreenView opens it
				// when the window gains focus.
				playStatus.setOpenSound(true);
			}
			mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 2, "");
			setVideoBackOrFront(playStatus.getIndex());
			final Activity activity = (Activity) context;
			// With channel style 2, a thumbnail is taken 1 s after start and the channel image in
			// the view refreshes.
			if(2 == LocalSettingSaveUtils.getChannelStyle(context)){
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {	
								File file = captureThumbnailImg(playStatus.getIndex());
								if(mfrmRemotePlayView != null && file != null) {
									mfrmRemotePlayView.updateImg(playStatus.getHost(), playStatus.getChannel());
								}
							}
						});
					   
					}
				}, 1000);
			}		
			break;
		}
		case 48: {// 注销
			LogonStatus logonStatus = getLogonStatus(fd);
			if (logonStatus == null) {
				break;
			}
			logonStatus.setLogon(false);
			logonStatus.setPwdError(false);
			setCurHostRemoteVideo(logonStatus);
			break;
		}
		case 53:
		// Events 53 and 54 restart the window with decoder type 1.
		case 54:// 切换解码方式
			changeSWVideo(fd);
			break;
		case 60: {// 解码缓冲区满
			PlayStatus playStatus = getPlayStatus(fd);
			if (playStatus == null) {
				L.e("playStatus == null");
				break;
			}
			// The tip appears from the third buffer-full event on: counts 0 and 1 stay silent, 2
			// warns.
			if ((playStatus.getStreamFullCount()) > 1) {
				showDecodeBufFullTip(fd);
			}
			playStatus.setStreamFullCount((playStatus.getStreamFullCount()) + 1);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows a decode-buffer-full hint at most once per 5 minutes over all windows; the text
	 * depends on stream type and how many windows play.
	 */
	private void showDecodeBufFullTip(int fd) {
		long CurTime = System.currentTimeMillis();
		if ((CurTime - lastBufFullTipTime) < 5 * 60 * 1000) {
			return;
		}
		lastBufFullTipTime = CurTime;
		PlayStatus playStatus = getPlayStatus(fd);
		if (playStatus == null) {
			return;
		}
		int StreamType = playStatus.getStreamType();
		if (StreamType == 0) {
			// 主码流
			T.showShort(context, getResources().getString(R.string.video_decodebuf_full));
		} else if (StreamType == 1 && mfrmRemotePlayView.getScreenCount() > 1
				&& playStatusMap.size() > 1) {
			// 子码流
			T.showShort(context,getResources().getString(R.string.video_decodebuf_full_one_screen));
		} else {
			T.showShort(context,getResources().getString(R.string.video_decodebuf_full_please_ck));
		}
	}

	/**
	 * Stops the window's tasks and player and restarts it at its saved time with decoder type 1.
	 */
	private void changeSWVideo(int playFd) {
		PlayStatus palyStatus = getPlayStatus(playFd);
		if (palyStatus == null) {
			L.e("palyStatus == null");
			return;
		}
		int index = palyStatus.getIndex();
		if (index < 0 || index >= 16) {
			L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index="
					+ index);
			return;
		}
		resetViewBtnStatus(index);
		PlayStatus playstatus = playStatusMap.get(index);
		if (playstatus != null) {
			long getHardPlayFileListfd = playstatus.getGetHardPlayFileListfd();
			if (getHardPlayFileListfd != -1) {
				BusinessController.getInstance().stopTaskEx(
						getHardPlayFileListfd);
				playstatus.setGetHardPlayFileListfd(-1);
			}
			int getPtGetRecTemplateFd = playstatus.getPtGetRecTemplateFd();
			if (getPtGetRecTemplateFd != -1) {
				BusinessController.getInstance()
						.stopTaskEx(getPtGetRecTemplateFd);
				playstatus.setPtGetRecTemplateFd(-1);
			}

			if (playstatus.getPlayFd() != -1) {
				sdkHardplayStop(playstatus.getPlayFd(), false);
			}
			startHardPlay(palyStatus.getIndex(), palyStatus.getHost(),
					palyStatus.getChannel(), palyStatus.getCurrentPlayTime(),
					palyStatus.getSurface(), palyStatus.getStreamType(), 1);
		}
	}

	/**
	 * Restarts the flow check: every 2 s, starting now, MESS_HANDLE_GET_FLOW runs netWorkUse for
	 * each playing window.
	 */
	private void setFlowValue() {
		if (timerFlow != null) {
			timerFlow.cancel();
			timerFlow = null;
			timerFlow = new Timer();
		} else {
			timerFlow = new Timer();
		}
		timerFlow.schedule(new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MESS_HANDLE_GET_FLOW;
				handler.sendMessage(msg);
			}
		}, 0, TIMER);
	}

	@Override
	public void getSelectMonthRecordStart(int operation) {
		int currentSelectMonth = mfrmRemotePlayView.getCurrentSelectMonth();
		int currentSelectYear = mfrmRemotePlayView.getCureentSelectYear();
		month = currentSelectMonth;
		year = currentSelectYear;
		PlayStatus plays = playStatusMap.get(operation);
		if (plays == null) {
			L.e("playStatus == null");
			mfrmRemotePlayView.clearSelectDayByRecord();
			return;
		}

		if (queryRecordChannel == null) {
			L.e("queryRecordChannel == null");
			mfrmRemotePlayView.clearSelectDayByRecord();
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFd(
				plays.getHost().getStrId());
		if (logonHostfd == -1) {
			return;
		}
		Host host = LogonController.getInstance().getHostById(
				plays.getHost().getStrId());
		// The cache and the query run only when the host is not found or is a NetVideoServer;
		// otherwise nothing happens.
		if (host == null
				|| host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
			String keyCompare = plays.getChannel().getStrId()
					+ currentSelectYear + currentSelectMonth
					+ plays.getStreamType();
			// An empty cache skips straight to a new query; a missing entry for the key clears the
			// calendar but does not mark a query.
			if (recordDataMap != null && recordDataMap.size() > 0) {
				Map<String, int[]> logonDaysList = recordDataMap
						.get(keyCompare);
				if(logonDaysList == null ||  logonDaysList.size()<1){
					mfrmRemotePlayView.clearSelectDayByRecord();
				}else{
					// A cached day list is shown and no new query is sent.
					if (logonDaysList.get(SERLECTING_SUCCESS) != null) {
						mfrmRemotePlayView.setSelectedDayByRecord(logonDaysList.get(SERLECTING_SUCCESS));
						return;
					}else{
						mfrmRemotePlayView.clearSelectDayByRecord();
					}
					// While a query runs for this key, nothing is sent; otherwise the key is
					// marked as running before the query goes out.
					if (logonDaysList.get(SERLECTING) != null) {// 获取中
						mfrmRemotePlayView.clearSelectDayByRecord();
						return;
					} else {// 从来没取过
						logonDaysList.put(SERLECTING, clearDayList);// 设置状态为正在获取
					}
				}
			}
			// Any earlier month query of this window is stopped before a new one starts.
			if (plays.getGetSelectMonthRecordfd() != -1) {
				BusinessController.getInstance().stopTask(
						plays.getGetSelectMonthRecordfd());
				plays.setGetSelectMonthRecordfd(-1);
			}

			// The query asks for one month of the focused window's stream type, for channel
			// queryRecordChannel, counted from 1.
			RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
			recordDaysConfig
					.setChan_type(getCurrentIndexStreamType(mfrmRemotePlayView
							.getScreenFocusIndex()));
			recordDaysConfig.setChannel(queryRecordChannel.getiNum() + 1);
			recordDaysConfig.setFile_type(1);
			recordDaysConfig.setRecord_type(0);
			recordDaysConfig.setCount(1);
			RecordDaysInfo[] recordDaysInfos = new RecordDaysInfo[1];
			recordDaysInfos[0] = new RecordDaysInfo();
			recordDaysInfos[0].setYear(currentSelectYear);
			recordDaysInfos[0].setMonth(currentSelectMonth);
			recordDaysConfig.recordDaysInfos = recordDaysInfos;
			long getSelectMonthRecordfd = BusinessController.getInstance()
					.sdkGetConfigEx(logonHostfd,queryRecordChannel.getiNum(), 75, recordDaysConfig, messageCallBack);
			plays.setGetSelectMonthRecordfd(getSelectMonthRecordfd);
			if (plays.getGetSelectMonthRecordfd() != -1) {
				if (BusinessController.getInstance().startTask(
						plays.getGetSelectMonthRecordfd()) != 0) {
					L.e("!startTask");
					return;
				}
			}
		}

	}

	@Override
	public void onClickRemotePlayHorBack() {
		if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} 
		changeOrientationSet();
	}
	/**
	 * 获取通道云存储使能信息
	 */
	@Override
	public int[] getHostChannelsCloudEnable(Host host) {
		int[] channelsEnable = null;
		if (null != host) {
			CloudAccount ca = BusinessController.getInstance()
					.getHostCloudInfo(host.getStrProductId());
			if (null != ca) {
				channelsEnable = ca.getChannelsEnable();
			}
		}
		return channelsEnable;
	}
	
	@Override
	public void onClickBack() {
		if (this.changeOrientationTimer != null) {
			this.changeOrientationTimer.cancel();
			this.changeOrientationTimer = null;
		}
		if (this.startAlarmPlayBackTimer != null) {
			this.startAlarmPlayBackTimer.cancel();
			this.startAlarmPlayBackTimer = null;
		}
		destroyTask();
		getActivity().finish();
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
         LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(InitApplication.getInstance());
        if (broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        destroyTask();
    }
	
    /**
     * Cancels all timers, closes windows 0 to 3, logs off, drops pending handler messages, and
     * stops search and template tasks of any PlayStatus still in the map.
     */
    public void destroyTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (updateHostListTimer != null) {
            updateHostListTimer.cancel();
            updateHostListTimer = null;
        }
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        // onMoveUpDestroy removes each closed window, so later loops only see windows above index
        // 3.
        for (int i = 0; i < 4; i++) {
            onMoveUpDestroy(i);
        }
        // Logoff comes after the players stop so no playback still uses a logon being closed.
        logoffAllHost();

        handler.removeCallbacksAndMessages(null);
        Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
                .entrySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next().getKey();
            PlayStatus value = playStatusMap.get(key);
            if (value != null && value.getGetHardPlayFileListfd() != -1) {
                BusinessController.getInstance().stopTaskEx(
                        value.getGetHardPlayFileListfd());
                value.setGetHardPlayFileListfd(-1);
            }
            if (value != null && value.getPtGetRecTemplateFd() != -1) {
                BusinessController.getInstance().stopTask(
                        value.getPtGetRecTemplateFd());
                value.setPtGetRecTemplateFd(-1);
            }
        }
    }

	@Override
	public void onClickChangeToVideoPlay() {
		Fragment fragment = VideoPlayViewController.getInstance();
		MainActivity.getInstanceActivity().switchContent(fragment);
	}
	
	@Override
	public void onClickFullScreen() {
		MobclickAgent.onEvent(context,"android_rotate_btn_2land",ViewMap.view(this.getClass()));
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils
				.getScreenHeight(context)) {// 竖
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			mfrmRemotePlayView.hideDeviceListView();
		}
		changeOrientationSet();
	}
	@Override
	public void onClickSplitScreen(int iScreenNum) {
		if (iScreenNum == 1) {
			MobclickAgent.onEvent(context,"android_splitframe_2_1",ViewMap.view(this.getClass()));
		} else if (iScreenNum == 4) {
			MobclickAgent.onEvent(context,"android_splitframe_2_4",ViewMap.view(this.getClass()));
		} else if (iScreenNum == 9) {
			MobclickAgent.onEvent(context,"android_splitframe_2_9",ViewMap.view(this.getClass()));
		} else if (iScreenNum == 16) {
			MobclickAgent.onEvent(context,"android_splitframe_2_16",ViewMap.view(this.getClass()));
		}
		if (iScreenNum < 0
				|| iScreenNum > 16) {
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		for (int i = 0; i < 16; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null) {
				sdkHardplayStop(playStatus.getPlayFd(), false);
				playStatus.setPlayFd(-1);
				playStatus.setPlay(false);
			}
		}
		int iCount = 0;
		Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next().getKey();
			PlayStatus playStatus = playStatusMap.get(key);
			if (playStatus != null) {
				// Windows without a saved time restart one hour before now.
				Calendar time = Calendar.getInstance();
				if (playStatus.getCurrentPlayTime() != null) {
					time = playStatus.getCurrentPlayTime();
				} else {
					time.setTimeInMillis(time.getTimeInMillis() - 3600 * 1000);
				}
				startHardPlay(playStatus.getIndex(), playStatus.getHost(),
						playStatus.getChannel(), time,
						playStatus.getSurface(), playStatus.getStreamType(),
						decoderType);
				iCount++;
				if (iCount >= iScreenNum) {
					break;
				}
			}
		}
	}

	@Override
	public void onClickScreenView(int iScreenNum) {
		if (iScreenNum < 0
				|| iScreenNum > 16) {
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		// Selecting the focused window again does nothing.
		if (curScreenIndex == iScreenNum) {
			return;
		}
		// With the calendar open, record days are fetched for the new window.
		if (mfrmRemotePlayView.isShowCalendar()) {
			getSelectMonthRecordStart(iScreenNum);
		}
		
		curScreenIndex = iScreenNum;
		PlayStatus playStatus = playStatusMap.get(iScreenNum);
		if (playStatus != null) {
			mfrmRemotePlayView.refreshTimeShaft(
					playStatus.getAllHardPlayFiles(), null);
		} else {
			mfrmRemotePlayView.refreshTimeShaft(null, null);
		}
		if (playStatus != null) {
			mfrmRemotePlayView.setMiddleRemotePlayView(playStatus
					.getStopPlay());
			mfrmRemotePlayView.setStreamViewStrate(true,
					playStatus.getStreamType());
		} else {
			mfrmRemotePlayView.setStreamViewStrate(false, -1);
			mfrmRemotePlayView.setButtonBackgroundStatusClose();
		}
		if (playStatus != null && playStatus.isPlay()) {
			mfrmRemotePlayView.setRecordState(playStatus.isRecordStatus(),
					iScreenNum);
		}
		if (playStatus != null) {
			mfrmRemotePlayView.setStreamView(playStatus.getStreamType());
		} else {
			mfrmRemotePlayView.setStreamViewStrate(false, -1);
		}
		if ((playStatus != null && playStatus.isPlay() && timer == null)) {
			startUpdateProgressTimer();
		}
		// Sound is closed on every playing window before the new focus decides its own.
		Iterator<Entry<Integer, PlayStatus>> iterator = playStatusMap
				.entrySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next().getKey();
			PlayStatus value = playStatusMap.get(key);
			if (value != null && value.isPlay()) {
				BusinessController.getInstance().sdkHardplayControl(
						value.getPlayFd(), SDKMacro.PLAYER_CLOSE_AUDIO,
						null, 0, null);
			}
		}
		int playFd = getPlayFd(iScreenNum);
		if (playFd != -1 && playStatus.isPlay()) {// 音频
			onClickSound(playStatus.isOpenSound(), iScreenNum);
		} else if (playStatus != null) {
			if (playStatus.isPlay()) {
				setSoundViewState(false);
			}
			// A window with files and a handle but not playing resumes at its saved time;
			// otherwise it restarts at the current timeline time.
			if (playStatus.getAllHardPlayFiles() != null
					&& playStatus.getAllHardPlayFiles().size() > 0
					&& playFd != -1 && !playStatus.isPlay()) {
				onMoveTimeShaftChange(playStatus.getCurrentPlayTime(),
						iScreenNum);
			} else {
				onMoveTimeShaftChange(mfrmRemotePlayView.getCurTimeShaftTime(),
						iScreenNum);
			}
		}

	}

	@Override
	public void onMoveChangeScreenView(int iSrcScreenIndex, int iDstScreenIdex) {
		if (iSrcScreenIndex < 0
				|| iSrcScreenIndex > 16
				|| iDstScreenIdex < 0
				|| iDstScreenIdex > 16) {
			L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM"
					+ " || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		PlayStatus srcPlayStatus = playStatusMap.get(iSrcScreenIndex);
		PlayStatus dstPlayStatus = playStatusMap.get(iDstScreenIdex);
		if (srcPlayStatus != null) {
			playStatusMap.remove(iSrcScreenIndex);
		}
		if (dstPlayStatus != null) {
			playStatusMap.remove(iDstScreenIdex);
		}
		if (srcPlayStatus != null) {
			// Each PlayStatus gets its new index so later lookups by index and fd agree.
			srcPlayStatus.setIndex(iDstScreenIdex);
			playStatusMap.put(iDstScreenIdex, srcPlayStatus);
		}
		if (dstPlayStatus != null) {
			dstPlayStatus.setIndex(iSrcScreenIndex);
			playStatusMap.put(iSrcScreenIndex, dstPlayStatus);
		}
		curScreenIndex = iDstScreenIdex;

		return;
	}

	@Override
	public void onClickDatePickWheelView(Calendar time, int index) {
		MobclickAgent.onEvent(context,"android_datepic_btn_click",ViewMap.view(this.getClass()));
		onMoveTimeShaftChange(time, index);
		mfrmRemotePlayView.updatePlayTime(time);
	}

	/**
	 * STOP_PLAY is set when playback starts or resumes, STOP_STEP after pause or step, STOP_NONE
	 * after a stop.
	 */
	private static final int STOP_NONE = 0;
	private static final int STOP_PLAY = 1;
	private static final int STOP_STEP = 2;

	@Override
	public int getCurrentIndexStreamType(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == null");
			return -1;
		}
		return playStatus.getStreamType();
	}
	
	@Override
	public void onClickSettingStream(int screenIndex,
			SurfaceView surfaceView, int streamType) {
		if(streamType == 0){
			MobclickAgent.onEvent(context, "android_quality_hd_click", ViewMap.view(this.getClass()));
		}else if(streamType == 1){
			MobclickAgent.onEvent(context, "android_quality_sd_click", ViewMap.view(this.getClass()));
		}
		Host host = null;
		Channel channel = null;
		PlayStatus playStatus = playStatusMap.get(screenIndex);
		if (playStatus != null) {
			host = playStatus.getHost();
			channel = playStatus.getChannel();
		}
		// A window with no channel is shown as offline on the focused window.
		if (host == null || channel == null) {
			SurfaceView sur = mfrmRemotePlayView.getShowScreenSurfaceView(screenIndex);
			BusinessController.getInstance().sdkClearSurface(sur);

			sur.setVisibility(View.GONE);
			sur.setVisibility(View.VISIBLE);
			mfrmRemotePlayView.setPlayStatus(mfrmRemotePlayView
					.getScreenFocusIndex(), 4, getResources()
					.getString(R.string.device_videoplay_player_unline));
			return;
		}
		
		if (playStatus.getHost().getiConnType() == ConnType.DDNS.getValue()
				&& streamType == 1) {
			T.showShort(context, getResources().getString(R.string.device_not_support));
			return;
		}

		if (streamType == playStatus.getStreamType()) {
			return;
		}
		if (streamType == 0) {
			mfrmRemotePlayView.setStreamView(0);
		} else if (streamType == 1) {
			mfrmRemotePlayView.setStreamView(1);
		}
		// The PlayStatus is read before this call, which removes it from the map.
		onMoveUpDestroy(screenIndex);
		// 设置SurfaceView
		if (surfaceView != null) {
			searchPlaybackFileList(screenIndex, host, channel, surfaceView,
					playStatus.getCurrentPlayTime(), streamType);
		}
	}
	
	/**
	 * Inner keys of recordDataMap entries.
	 */
	private static final String SERLECTING = "SERLECTING";
	private static final String SERLECTING_SUCCESS = "SERLECTING_SUCCESS";

	private long lastBufFullTipTime = 0;

	@Override
	public void onClickToShowImageView() {
		ArrayList<RecodeFile> recodeFileList = new ArrayList<RecodeFile>();
		RecodeFile recodeFile = new RecodeFile();
		
		recodeFile.setStrImage(pic_path);
		recodeFile.setiFileType(1);
		recodeFile.setStrFileName(fileName);
		recodeFile.setStrStartDate(strStartDate);
		recodeFile.setStrStartTime(strStartTime);
		recodeFileList.add(recodeFile);
		MainActivity.list = recodeFileList;

		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putInt("index", 0);
		mBundle.putInt("tag", 0);
		mIntent.putExtras(mBundle);
		mIntent.setClass(context, MfrmShowImageController.class);
		startActivity(mIntent);
		
	}

}
