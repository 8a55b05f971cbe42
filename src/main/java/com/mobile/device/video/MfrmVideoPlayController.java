package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.Speech;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.LocalSettingConfigUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements
		MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String>
{
	public static final int AREA_INTRANET = 0;
	public static final int AREA_CHINA = 1;
	private static final int isFormVideoPlay = 1;
	/**
	 * In milliseconds: 20000 is a 20 s polling interval.
	 */
	private static final int GET_CHANNEL_STATUS_TIMES = 20000;// 获取通道状态时间间隔
	private static final int PTZ_CMD_CALL_CRUISE = 121;
	private static final int PTZ_CMD_STOP_CRUISE = 123;

	private static final int START_GET_CHANNEL_STATUS_TIMES = 0;
	private static final int DEVICE_STATUS_UPDATE = 1000;
	private static final int DEVICE_STATUS_START = 0;
	/**
	 * Authority state: -1 while the query is still running, then 0 or 1.
	 */
	private static final int GETTING_AUTHORITY = -1;
	private static final int HAVE_NO_AUTHORITY = 0;// 没有权限
	private static final int HAVE_AUTHORITY = 1;// 有权限
	private int allPlayNowPage = 0;
	private int allPlayCount = 0;
	private boolean isConnectAll = false;
	private int oneScreenStreamType = 1;
	private int streamFlag = 0;
	private static final int HANDLE_GET_CHANNEL_STATUS = 1;
	private static final int HANDLE_GET_FLOW = 2;
	private static final int HANDLE_INIT_DEFAULT_HOST_CHANNEL = 3;
	private static final int HANDLE_OPEN_SOUND = 4;
	private static final int HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL = 5;
	private static final int HANDLE_REST_CONNECT_HOST_CHANNEL = 6;
	private static final int HANDLE_CLEAR_HOST_CHANNEL = 8;
	private static final int HANDLE_SET_TALK_ENABLE = 9;
	private static final int HANDLE_CLOSE_CIRCLE = 10;
	private static final int STOP_VIDEO_PLAY = 11;
	private static final int HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME = 12;
	private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND = 13;
	private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED = 14;

	private static final int SWITCH_FROM_ONPAUSE = 3;

	private static MfrmVideoPlayController instance;

	/**
	 * Returns one shared controller, created on the first call. Later calls return the same
	 * object.
	 */
	public static MfrmVideoPlayController getInstance()
	{
		if (instance == null)
		{
			instance = new MfrmVideoPlayController();
		}
		return instance;
	}

	private boolean isHasOnClickVideoScreen;

	private Handler handler;
	private TimerTask timerTalkTask;

	private Timer timer;
	private Timer resetStartPlayAllVideoTimer;
	private Timer initDevcieStatusTimer;
	private int getPriviewHostCount;
	private Host priviewHost;

	private boolean isStart;
	/** 旋转手机的计时器 */
	private Timer changeOrientationTimer;
	/** 快速点停按钮的计时器 */
	private Timer tmrPTZInterval = null;
	private Timer timerFlow;
	private Timer closeCircleProgressBarTimer;
	/** 定时获取抓取的图片信息 */
	private Timer showCaptureTimer;
	/** 预览播放类 */
	private MfrmVideoPlay videoPlayView;
	private GridView gridview;
	private DialogShareTypeGridViewAdapter adapter;
	private final int PTZ_SPEED = 2;

	/**
	 * ConcurrentHashMap lets the loops below remove entries through the iterator while other code
	 * changes the map, without a ConcurrentModificationException.
	 */
	private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();
	private String fileName;// 抓取图片名字
	private String pic_path;// 抓取图片路径
	private ArrayList<RecodeFile> recodeFileList;// 录像文件列表
	private int talkFd = -1;// 对讲
	private List<Host> hosts = new ArrayList<Host>();
	/** 是否正在设置参数 */
	private boolean isParamSetting;
	private String strStartDate;
	private String strStartTime;
	MediaPlayer mediaAudioPlayer = null;
	// 开启关闭声音
	private boolean isOpenSound = false;

	private boolean soundState = false;// 记住声音状态

	// 云台
	private boolean sendPtzCmd;

	/**
	 * 当前设备
	 */
	private Host currentHost;

	private long videoParamSettingFd = -1;
	private AlertDialog editFavoriteGroupsDialog;
	private EditText editFavoriteGroupsEditText;

	private int[] videoResoRatios = { 2, 3, 4, 9, 10, 12 };
	private int[] videoFrameRates = { 10, 15, 20, 25, 30 };
	private int[] videoCodeRates = { 64, 128, 256, 512, 1024, 2048 };

	private int resetConnectCount = 0;
	private long videoParamGettingfd = -1;
	private boolean getVideoParamFlag;
	private boolean isHaveHigherLevelUser = false;

	public boolean isOpenVideoParam = false;

	private boolean isCurShow = false;
	/**
	 * 2000 ms.
	 */
	private final int TIMER = 2000;

	private long getAlarmOutputFd = -1;
	private long setAlarmOutputFd = -1;
	private long setCruiseFd = -1;
	private long set3DPointFd = -1;
	private int setAlarmOutputPosition = -1;
	private int getAlarmOutputOrientation = -1;
	private int beforeScreenIndexId = -1;

	private long getCommonSwitchFlashfd = -1;
	private long getCommonSwitchLaserfd = -1;
	private long setCommonSwitchFlashfd = -1;
	private long setCommonSwitchLaserfd = -1;
	private long getSpeechListfd = -1;
	private long playSpeechfd = -1;

	public boolean isOpenAlarmOutput = false;

	private List<Speech> spechList;
	private Timer taikTimer;
	private static final int WHAT_SHARE = 201;
	private List<AlarmOutMsg> alarmOutMsgList;
	private Alarm alarmInfo;
	private Timer smartCameraAlarmSoundTimer;

	private int FROM_WHERE_SWITCH = -1;

	private Request<String> requestShare;

	private RequestQueue queue;

	JSONArray idJsonArray;
	JSONArray valueJsonArray;

	private long devAbilityEnableFd = -1;
	private Timer initHostTimer;
	private String tempHostByLeftRigthId;

	private int decoderType = 1;
	private long lastToastTime = 0;// 上一条toast显示时间
	private long currentToastTime = 0;// 当前toast显示时间
	private long lastBufFullTipTime = 0; // 上次提示的缓冲满时间

	private long getEnableAbilityfd = -1;
	private long getVigilanceEnablefd = -1;
	private AlertDialog shareAlertDialog;
	private EditText editText;
	private String modifyCaption;
	private Host modifyHost;
	private Channel modifyChannel;
	private boolean isPlay;
	private long modifyChannelCaptionfd = -1;

	private int viewCount = 4;

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		queue = NoHttp.newRequestQueue();
		View v = inflater.inflate(R.layout.fragment_videoplay_controller,null);
		videoPlayView = (MfrmVideoPlay) v.findViewById(R.id.device_video_videoplayview);
		videoPlayView.setDelegate(this);
		BusinessController.getInstance().setMainNotifyListener(this);
		// 保持屏幕常亮
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs before mediaAudioPlayer is replaced by the newly created capture sound player.
		releasePlayer();
		mediaAudioPlayer = MediaPlayer.create(getActivity(), R.raw.zhuatu);
		handler = new MyHandler();
		// LogonController posts its messages to this fragment's handler from here on.
		LogonController.getInstance().setHandler(handler);
		isCurShow = true;
		getShareTypeData();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if(AreaUtils.isCN()){
    		videoPlayView.setShareView(true);
    	}else{
    		videoPlayView.setShareView(false);
    	}
		// The receiver is created and registered each time the view is created. The "type" extra
		// selects the action: 1 is channel change, 2 is host list change, 3 is caption-only
		// change. Any other value takes the login branch, including a missing extra, which getInt
		// reads as 0.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
		BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if(bundle!=null){
					if(bundle.getInt("type") == 1){
						String hostId = bundle.getString("hostId");
						List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
						upDataHostByChangeChannel(hostId,deleteChannel);
					}else if (bundle.getInt("type") == 2){
						upDataHostByHostChange();
					}else if (bundle.getInt("type") == 3){
						String id = bundle.getString("hostID");
						upDataCurrentHost(id);
					}else{
						boolean isLogin = bundle.getBoolean("isLogin");
						if(isLogin){
							getDeviceListDate();
							videoPlayView.checkDeviceIsExsist(hosts);
						}
					}
				}
			}
		};
		localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
		return v;
	}
	/**
	 * 只改变view上面的名称
	 * @param hostId
	 */
	private void upDataCurrentHost(String hostId) {
		// Acts only while this page is shown and only when the changed host is the one currently
		// selected.
		if(isCurShow){
			if(hostId!=null&&currentHost!=null&&hostId.equals(currentHost.getStrId())){
				Host host = LogonController.getInstance().getHostById(hostId);
				videoPlayView.initDefaultHostChannel(host, false);
			}
		}
	}
	/**
	 * 通道改变导致View界面有所变动
	 * @param hostId
	 * @param deleteChannel
	 */
	private void upDataHostByChangeChannel(String hostId,List<Channel> deleteChannel) {
		if(currentHost!=null&&currentHost.getStrId().equals(hostId)){
			videoPlayView.reSetShowChannelNameBymodify();
		}
		// A null or empty delete list leaves only the name refresh above. Otherwise every playing
		// screen of that host whose channel number is in the list is destroyed and dropped from
		// the map.
		if(deleteChannel != null&&deleteChannel.size() != 0){
			 Iterator<Integer> iterator = playStatusMap.keySet().iterator();
				boolean isToast = false;
				while (iterator.hasNext()) {
					int id = iterator.next();
					for(int i=0;i<deleteChannel.size();i++){
						int num = deleteChannel.get(i).getiNum();
						// Break after the first match: a second iterator.remove() on the same
						// entry would throw IllegalStateException. The outer loop then moves on to
						// the next key.
						if(playStatusMap.get(id).getHost().getStrId().equals(hostId)&&playStatusMap.get(id).getChannel().getiNum()==num){	
								PlayStatus playStatus=playStatusMap.get(id);
								onMoveUpDestroy(playStatus.getIndex(), false,false);
							iterator.remove();
							isToast = true;
							break;
						}
					}
				}
				// One toast per broadcast, however many screens were closed.
				if(isToast){
					Host host =  LogonController.getInstance().getHostById(hostId);
					T.showShort(InitApplication.getInstance(),host.getStrCaption()+getString(R.string.device_share_status_changed));
				}
		}
	}
	/**
	 * 设备信息改变后重新加载数据到View界面中
	 */
	private void upDataHostByHostChange() {
		// The host list is reloaded first, then the first host with isOnline == 1 becomes the
		// default. If none is online the view is cleared. With an empty list the view is left as
		// it was.
		getDeviceListDate();
		boolean isChose = false;
		if(hosts!=null&&hosts.size() != 0){
			for (Host host : hosts) {
				if(host.getIsOnline()==1){
					videoPlayView.initDefaultHostChannel(host,false);
					isChose = true;
					break;
				}
			}
			if(!isChose){
				videoPlayView.clearHostInfo();
			}
		}
	}
	private void getShareTypeData(){
		// Falls back to a default host when no service URL is set. This writes the shared AppMacro
		// field, so later readers see the same value.
		if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL))
		{
			AppMacro.WEB_SERVICE_URL = "http://p2pdl.cloud.example:7000";
		}
		String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareTypeList";
		NetWorkServer server = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(url);
		// All requests tagged with this sign can be cancelled together through the queue.
		request.setCancelSign(cancelObject);
		// PUBLIC_SHARE_DATA is the "what" code that routes the reply to analyzePublicTypeData in
		// onSucceed.
		server.add(PUBLIC_SHARE_DATA, request, this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("实时预览");// 统计页面
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("实时预览");
		MobclickAgent.onPause(context);
	}

	/**
	 * 当Activity显示在Window前调用
	 */
	public void onResumeEx()
	{
		// streamFlag 0 selects stream type 1; any other value selects 0.
		streamFlag = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance()); //默认一路流标识
		if (streamFlag == 0) {
			oneScreenStreamType = 1;
		}
		else {
			oneScreenStreamType = 0;
		}
		// Restarts the buffer-full tip interval from the moment of resume.
		lastBufFullTipTime = System.currentTimeMillis();
		getDeviceListDate();
		decoderType = HwDecoderUtils.getCurrentDecoderType(context);
		isCurShow = true;

		if(AreaUtils.isCN()){ //区域判定
    		videoPlayView.setAreaView(true);
    	}else{
    		videoPlayView.setAreaView(false);
    	}
		BusinessController.getInstance().setMainNotifyListener(this);
		if (!MyPreferences.activityIsGuided(context, getClass().getName())&& getActivity()!=null)
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Values 4 and 22 skip the orientation reset on resume.
		if (FROM_WHERE_SWITCH!=4&&FROM_WHERE_SWITCH!=22)
		{
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getStatusHeight(context))
		{
			toLand();
		}
		else
		{
			toPort();
		}
		}
		videoPlayView.setDisConnectAndReconnectImg(false);
		// FROM_WHERE_SWITCH picks the resume path. -1 loads the default host. 0 restarts the
		// current screen from alarm data. 1 rebuilds all screens from scratch. 3
		// (SWITCH_FROM_ONPAUSE) restores the screens kept in playStatusMap.
		switch (FROM_WHERE_SWITCH)
		{
			case -1:
				initDefaultHostChannelTimer();
				break;
			case 0:
				if (videoPlayView == null)
				{
					break;
				}

				int screenIndex = videoPlayView.getCurScreenIndex();
				if (screenIndex > -1)
				{
					onMoveUpDestroy(screenIndex, false,true);
					startPlayFromAlarmUI(screenIndex);
				}
				break;
			case 1:
				videoPlayView.circleProgressBarView.showProgressBar();
				Map<Integer, PlayStatus> map = new HashMap<Integer, PlayStatus>();
				// Hands the business controller a fresh empty map, so no earlier play state
				// carries over into the rebuild.
				BusinessControllerEx.getInstance().setPlayStatusMap(map, AppVersionInfoUtils.getScreenNum(context));
				// Always tears down indexes 0 to 15, whatever screen count was passed above.
				for (int i = 0; i < 16; i++) {
					onMoveUpDestroy(i, false,true);
				}
				initDefaultHostChannelTimer();
				break;
			case 3:
						if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)) {
							toPort();
						}else{
							toLand();
						}
						// With no hosts every button is set to 0 (BUTTEN_UNABLE). The flag goes
						// back to -1 so the next resume does a default load.
						if (hosts == null||hosts.size()==0) {
							videoPlayView.clearHostInfo();
							videoPlayView.setCatchPictureStatus(0);
							videoPlayView.setRecordClickalbe(0);
							videoPlayView.setTalkStatus(0);
							videoPlayView.setSoundClickAble(0);
							videoPlayView.setPTZStatus(0);
							videoPlayView.setColorStatus(0);
							videoPlayView.setAlertStatus(0);
							videoPlayView.setAlarmOutputStatus(0);
							videoPlayView.setRemoteSettingStatus(0);
							videoPlayView.setDisConnectAndReconnectImg(false);
							FROM_WHERE_SWITCH = -1;// 回复界面重置当前来自哪里的标志
							break;
						}else{
							onClickScreenView(videoPlayView.getCurScreenIndex());
						}
							if (playStatusMap != null && playStatusMap.size() > 0) {
								Set<Integer> key = playStatusMap.keySet();
								for (Iterator<Integer> it = key.iterator();it.hasNext();) {
									int t = (int) it.next();
									PlayStatus playStatus = playStatusMap.get(t);
									if (playStatus != null) {
										// Entries whose host no longer exists are removed. Nulling
										// playStatus makes the block below skip them.
										if (!isHasThisHost(playStatus.getHost().getStrId())) {
											it.remove();
											playStatus = null;
										}
									}
									// Both branches show status 5. Playing screens get empty text;
									// others show the reconnect text.
									if (playStatus != null) {
										if (playStatus.isPlay()) {
											videoPlayView.setPlayStatus(
													playStatus.getIndex(),
													5,
													"");
											videoPlayView.setReplayStatus(false,
													playStatus.getIndex());
										} else {
											videoPlayView.setPlayStatus(
													playStatus.getIndex(),
													5,
													getResources().getString(R.string.device_videoplay_is_reconnect));
											videoPlayView.setReplayStatus(false,
													playStatus.getIndex());
										}
									}
								}
								isHasOnClickVideoScreen = false;
								// If every entry was removed above, fall back to a default load
								// instead of restarting playback.
								if (playStatusMap != null && playStatusMap.size() > 0) {
									resetStartPlayAllVideoTimer();
								} else {
									FROM_WHERE_SWITCH = -1;
									initDefaultHostChannelTimer();
								}
								break;
							} else {
								FROM_WHERE_SWITCH = -1;
								initDefaultHostChannelTimer();
							}
					break;
			default:
				break;
		}
		// Orientation handling runs only while the side menu is closed.
		if (MainActivity.getInstanceActivity() != null && !MainActivity.getInstanceActivity().isSlidOpen()) {
			changeOrientationSet();
		}
		videoPlayView.checkDeviceIsExsist(hosts);
		videoPlayView.closeAlertView();
		videoPlayView.reSetShowChannelName();
	}

	@Override
	public void onStart(int index)
	{
	}

	public void hideAreaView()
	{
		if(videoPlayView!=null)
    	{
	    	if(AreaUtils.isCN()){
	    		videoPlayView.setAreaView(true);
	    	}else{
	    		videoPlayView.setAreaView(false);
	    	}
    	}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// WHAT_SHARE reply: ret 0 stores shareTypePosition under "positionType"/"typePosition".
		// ret -10 means the channel is already shared. Any other ret, a missing ret, or a parse
		// error ends in the failure toast.
		if (what == WHAT_SHARE) {
			try {
				JSONObject json = new JSONObject((String) response.get());
				if (json.has("ret")
						&& json.getInt("ret") == 0) {

					Context ctx = context;
					SharedPreferences typePosition = ctx
							.getSharedPreferences("positionType",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = typePosition.edit();
					editor.putInt("typePosition", shareTypePosition);
					editor.apply();

					T.showShort(context, R.string.share_success);
				} else {
					if (json.has("ret")
							&& json.getInt("ret") == -10) {
						T.showShort(context, R.string.channel_has_been_shared);
					} else {
						T.showShort(context, R.string.share_failed);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(context, R.string.share_failed);
			}
		}else if(what == PUBLIC_SHARE_DATA){
			// Only HTTP 200 is parsed; other codes are dropped without a message.
			if(response.responseCode()==200){
				String publicShare = response.get();
				analyzePublicTypeData(publicShare);
			}
		}
	}

	private void analyzePublicTypeData(String publicShare) {
		if (publicShare != null) {
			try {
				JSONObject json = new JSONObject(publicShare);
				// A ret that is present but non-zero is ignored silently; only a missing ret shows
				// the failure toast. A missing "content" object throws inside the try and ends in
				// the same toast.
				if (json.has("ret")) {
					if (json.optInt("ret") == 0) {
						JSONObject temp = json.optJSONObject("content");
						JSONArray jsonArray = temp.optJSONArray("types");
						ShareSaveUtil.saveShareTypeDataForSharedPreferences(context, jsonArray, "ShareTypeData", "shareType");
					}
				} else {
					T.showShort(context, getResources().getString(R.string.get_share_type_failed));
				}
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(context, getResources().getString(R.string.get_share_type_failed));
			}
		}
	}

	/**
	 * 5000 ms.
	 */
	private final int OPEN_TALK_ENABLE_TIME = 5000;
	/* 设定的分享的数据 */
	private final int PUBLIC_SHARE_DATA = 202;
	/** 设定选择的分享数据的类型 */
	private int shareTypePosition = -1;
	private final String SHARE_KEY = "easylive_share_k";

	private static final int ALERT_STATUS_ON = 1;// 异常设置开启
	private static final int ALERT_STATUS_OFF = 0;// 异常设置关闭
	private static final int ALERT_COUNT = 1;
	private static final int CHECK_USERNAME_PASSWORD = 5;

	/**
	 * Button states. 0 disables a control; case 3 of onResumeEx uses it when there are no hosts.
	 */
	private static final int BUTTEN_UNABLE = 0;
	private static final int BUTTEN_ABLE = 1;
	private static final int BUTTEN_USED = 2;

	/**
	 * Static, so every instance tags its requests with the same cancel sign.
	 */
	private static Object cancelObject = new Object();
}
