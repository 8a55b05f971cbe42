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
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.remotesetting.remotesetting.util.LocalSettingConfigUtils;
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
import android.os.Message;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.vo.LogonStatus;
import org.json.JSONException;
import android.app.Activity;
import android.media.AudioManager;
import android.net.Uri;
import android.view.SurfaceView;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.FileUtils;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.vo.SystemConfig;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import android.app.Fragment;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.PresetConfig;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.device.device.MfrmAddDeviceGuideViewController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.LocationConfig;
import com.mobile.common.po.LocationPoint;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.common.macro.Enum;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import java.text.ParseException;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.po.VideoParam;
import com.mobile.remotesetting.remotesetting.util.SortComparatorUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import com.mobile.common.po.AlarmOutPort;
import com.mobile.remotesetting.remotesetting.util.LocalSettingSaveUtils;
import com.mobile.device.share.ShareToPublicViewController;
import com.mobile.device.share.ShareType;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.common.po.ChannelStatus;
import com.mobile.remotesetting.remotesetting.util.ResolutionChangeUtil;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.ImageView;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.util.CheckInput;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import android.text.InputType;
import com.mobile.common.util.TDLinkIntercomUtil;
import android.widget.AdapterView;
import com.mobile.jni.BusinessJNIAPI;

@SuppressLint("UseSparseArrays")
/**视频监播控制*/
/**
 * @Description: 实时播放
 */
/**
 * Controller behind MfrmVideoPlay. It pages channels across the video windows and saves image
 * parameters for a playing window.
 */
/**
 * This controller backs the video play view. It handles sharing, favourite group edits, device
 * alarm output, and orientation restore.
 */
/**
 * 漂浮播放--控制层
 */
/**
 * 报警输出，闪光灯，激光灯，喊话控制器<br />
 *
 */
/**
 * 视频播放控制器
 */
/**
 * Controller of the live video play screen: teardown of resources when the
 * view is destroyed, orientation changes, PTZ and talk control, and the start
 * of two-way audio for a playing channel.
 */
/**
 * Controller for the video play screen. It keeps one PlayStatus per screen index in playStatusMap
 * and turns view callbacks and handler messages into SDK calls.
 */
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
	/**
	 * <br>
	 * 功能简述: 分页用到的信息
	 * <br>
	 * 功能详细描述: 分页用到的信息
	 * <br>
	 * 注意: 分页用到的信息
	 */
	private int allPlayNowPage = 0;
	private int allPlayCount = 0;
	/**
	 * True while a page switch runs. Every return in the orientation 0 and 1 branches clears it.
	 */
	private boolean isConnectAll = false;
	/**单屏播放时，当前的码流*/
	// 单画面码流类型
	/**
	 * <br>
	 * 功能简述: 单窗口播放的分辨率
	 * <br>
	 * 功能详细描述: 单窗口播放的分辨率
	 * <br>
	 * 注意: 单窗口播放的分辨率
	 */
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

	/**默认为false*/
	/**
	 * 是否点击过视频热区
	 */
	private boolean isHasOnClickVideoScreen;

	private Handler handler;
	private TimerTask timerTalkTask;

	private Timer timer;
	/**重试开启所有视频播放的定时器*/
	private Timer resetStartPlayAllVideoTimer;
	/**初始化主机、通道列表定时器*/
	private Timer initDevcieStatusTimer;
	/**获取设备的重试次数*/
	private int getPriviewHostCount;
	/**进入预览界面之前的主机*/
	private Host priviewHost;

	private boolean isStart;
	/** 旋转手机的计时器 */
	private Timer changeOrientationTimer;
	/** 快速点停按钮的计时器 */
	private Timer tmrPTZInterval = null;
	/**流量统计定时器*/
	private Timer timerFlow;
	/**关闭圆形进度条定时器*/
	private Timer closeCircleProgressBarTimer;
	/** 定时获取抓取的图片信息 */
	private Timer showCaptureTimer;
	/** 预览播放类 */
	/**视频播放控制UI**/
	/**
	 * 视频视图
	 */
	// ----------------view------------------//
	/**
     * The floating player view; the calls below read its screen count, current and selected
     * screen, and update its buttons and overlays.
     */
	/**
     * Every branch dereferences this view, so it must be set before any reply can arrive.
     */
	private MfrmVideoPlay videoPlayView;
	private GridView gridview;
	private DialogShareTypeGridViewAdapter adapter;
	private final int PTZ_SPEED = 2;

	/**
	 * ConcurrentHashMap lets the loops below remove entries through the iterator while other code
	 * changes the map, without a ConcurrentModificationException.
	 */
	/**当前所有进行监播的视频与通道*/
	/**
	 * Keyed by screen index.
	 */
	// 播放状态集合
	/**
     * Keyed by window index. A window with no entry has no stream, and the getters below return
     * null or false for it.
     */
	/**视频播放通道UI状态集合**/
	/**
	 * <br>
	 * 功能简述:逻辑播放状态
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:逻辑播放状态 key是所对应的 窗口。
	 */
	// 主界面
	/**
	 * Window index to play state. Only keys 0 to 15 are ever read, and any key may be absent.
	 */
	/**
	 * The map is keyed by the index that the view passes to each callback.
	 */
	//当前播放状态 key:屏幕位置
	/**
     * Read by window index 0 to 15 after a channel rename succeeds. Keys outside that range are
     * never visited.
     */
	private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();
	private String fileName;// 抓取图片名字
	private String pic_path;// 抓取图片路径
	private ArrayList<RecodeFile> recodeFileList;// 录像文件列表
	// 语音对讲fd
	/**
     * Compared against -1 as "no talk session"; the talk handlers below do nothing while it is -1.
     */
	private int talkFd = -1;// 对讲
	//视图
	/**设备列表*/
	/**
     * 当前选择的设备列表
     */
	private List<Host> hosts = new ArrayList<Host>();
	/** 是否正在设置参数 */
	//切换视频墙的主机
	/**
	 * Blocks a second parameter save. It is set before the request and cleared on every failure
	 * return, but stays set once a task has started.
	 */
	/**
     * Cleared as soon as the setting reply arrives, before its content is checked.
     */
	private boolean isParamSetting;
	private String strStartDate;
	private String strStartTime;
	MediaPlayer mediaAudioPlayer = null;
	// 开启关闭声音
	/**
     * 是否开启实时音频标志
     */
	/**
	 * 是否开启声音
	 */
	private boolean isOpenSound = false;

	private boolean soundState = false;// 记住声音状态

	// 云台
	/**
     * 发送云台控制命令标志
     */
	private boolean sendPtzCmd;

	/**
	 * 当前设备
	 */
	/**当前主机*/
	/**
	 * 当前的设备
	 */
	//播放的ID及通道号等信息
	private Host currentHost;

	/**
	 * -1 means no parameter task. An earlier task is stopped before a new one replaces this value.
	 */
	// 视频参数设置监听
	private long videoParamSettingFd = -1;
	private AlertDialog editFavoriteGroupsDialog;
	private EditText editFavoriteGroupsEditText;

	private int[] videoResoRatios = { 2, 3, 4, 9, 10, 12 };
	private int[] videoFrameRates = { 10, 15, 20, 25, 30 };
	private int[] videoCodeRates = { 64, 128, 256, 512, 1024, 2048 };

	private int resetConnectCount = 0;
	/**
     * Each handle here is compared with the fd of an incoming reply. A handle still at its default
     * of 0 matches an fd of 0, and the first such field in branch order takes the reply.
     */
	private long videoParamGettingfd = -1;
	/**
     * Cleared on every video parameter reply, successful or not.
     */
	private boolean getVideoParamFlag;
	// 是否发送ptz指令
	/**
     * 是否有更高级别的用户在操作
     */
	private boolean isHaveHigherLevelUser = false;

	/**
	 * 是否开启视频图像参数设置
	 */
	public boolean isOpenVideoParam = false;

	/**true  mFramgment 在页面上  false mFramemgnet 不在当前页面*/
	private boolean isCurShow = false;
	/**
	 * 2000 ms.
	 */
	private final int TIMER = 2000;

	/**
	 * These are handles of the pending alarm output get and set tasks. Each is set to -1 once it
	 * is stopped or fails to be created.
	 */
	private long getAlarmOutputFd = -1;
	private long setAlarmOutputFd = -1;
	/**
     * 预置点配置任务fd
     */
	private long setCruiseFd = -1;
	private long set3DPointFd = -1;
	/**
	 * The set target row is kept so a failed set can tell the view which row to reset.
	 */
	/**
     * Row handed back to the view when setting the alarm output fails.
     */
	private int setAlarmOutputPosition = -1;
	/**
	 * A value of 2 selects the horizontal alarm output views. Other values use the normal dialog.
	 */
	// 是否为查询报警输出参数
	private int getAlarmOutputOrientation = -1;
	private int beforeScreenIndexId = -1;

	/****获取闪光灯配置任务id****/
	private long getCommonSwitchFlashfd = -1;
	/**获取激光灯配置任务id  **/
	private long getCommonSwitchLaserfd = -1;
	/*****设置闪光灯任务id*****/
	private long setCommonSwitchFlashfd = -1;
	/*****设置激光灯任务id*****/
	private long setCommonSwitchLaserfd = -1;
	/**获取声音列表**/
	private long getSpeechListfd = -1;
	/**播放声音**/
	private long playSpeechfd = -1;

	/**
	 *开启报警输出 
	 */
	public boolean isOpenAlarmOutput = false;

	/**保存声音列表**/
	private List<Speech> spechList;
	/**重新请求允许对讲定时器*/
	private Timer taikTimer;
	private static final int WHAT_SHARE = 201;
	private List<AlarmOutMsg> alarmOutMsgList;
	/**由报警界面进入*/
	private Alarm alarmInfo;
	private Timer smartCameraAlarmSoundTimer;

	/**用于区分从哪个界面调到视频播放界面  1代表从添加设备页面跳转过来*/
	private int FROM_WHERE_SWITCH = -1;

	private Request<String> requestShare;

	private RequestQueue queue;

	// 设备能力使能的 id 列表与值列表
	JSONArray idJsonArray;
	/**
     * Filled only by a successful ability-enable reply. Entry 0 is passed to setDevEnable after
     * the speech list reply, and entry 1 after the flash state reply. While either array is null,
     * those replies only hide the progress bar and stop.
     */
	JSONArray valueJsonArray;

	/**
     * Holds -1 when no ability request is running. Only one request is kept at a time.
     */
	private long devAbilityEnableFd = -1;
	private Timer initHostTimer;
	private String tempHostByLeftRigthId;

	/**
	 * <br>
	 * 功能简述:硬件加速状态
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:0:软解 1：硬解
	 */
	private int decoderType = 1;
	/**
     * Shared by all streams, so the bad network warning is limited to one per minute for the whole
     * screen, not per stream.
     */
	private long lastToastTime = 0;// 上一条toast显示时间
	private long currentToastTime = 0;// 当前toast显示时间
	private long lastBufFullTipTime = 0; // 上次提示的缓冲满时间

	/**获取IPC能力**/
	/**
     * The reply to this request carries ability ids 15, 16 and 17, which decide whether the 3D
     * point, presetting and cruise views are shown.
     */
	private long getEnableAbilityfd = -1;
	/**获取警戒使能任务id**/
	// 喊话音频列表
	/**
     * The reply carries ability id 18, whose value decides whether the host ability query follows.
     */
	private long getVigilanceEnablefd = -1;
	private AlertDialog shareAlertDialog;
	private EditText editText;
	private String modifyCaption;
	private Host modifyHost;
	private Channel modifyChannel;
	/**
	 * 当前播放的哪个屏幕的播放状态
	 */
	private boolean isPlay;
	/**
     * The modify* fields must be set before the rename request is sent. The reply reads them to
     * update the channel object, the logon host and the play windows.
     */
	private long modifyChannelCaptionfd = -1;

	private int viewCount = 4;
	private BroadcastReceiver mBroadcastReceiver;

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
		mBroadcastReceiver = new BroadcastReceiver() {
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
	/**
     * This is static, so cancelBySign cancels the network requests of every instance that tags
     * them with this object.
     */
	private static Object cancelObject = new Object();
	@Override
	public void onFailed(int what, Response<String> response) {
		// Only request 201 shows a failure toast.
		if (what == 201) {
			T.showShort(context, R.string.share_failed);
		}
	}
	@Override
	public void onFinish(int what) {
	}
	private void releasePlayer()
    {
        if(mediaAudioPlayer!=null)
        {
            // Nulled after release so a second call does nothing; a released MediaPlayer cannot be
            // reused.
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    /**重置playStatus*/
	public void resetplayStatusMap(){
      if(timerFlow!=null){
        timerFlow.cancel();
        timerFlow=null;
      }
      Iterator<Integer> iterator = playStatusMap.keySet().iterator();
      List<Host> list = BusinessController.getInstance().getAllHosts();
      while(iterator.hasNext())
      {
        Integer hostId = iterator.next();
        boolean isExist = false;
         for (Host host : list) {
             if (host == null) continue;
            if (host.getStrId().equals(playStatusMap.get(hostId).getHost().getStrId())) {
                isExist = true;
                break;
            }
         }
         if(!isExist) {
             iterator.remove();
         }
      }
    }

	/**
	 * Order matters: the layout is saved before playback stops. Setting 3 at the end lets
	 * resetStartPlayAllVideoTimer, which acts only on 3, resume these screens later.
	 */
	public void onPauseEx(){
		videoPlayView.onClickClose();
		String palyStatusInfo = savePlayStatusMap();
		SavePlayStatusUtils.saveLastPlayStatusInfo(getActivity() , palyStatusInfo);
		videoPlayView.circleProgressBarView.hideProgressBar();
		if(closeCircleProgressBarTimer!=null){
			closeCircleProgressBarTimer.cancel();
			closeCircleProgressBarTimer=null;
		}
		isCurShow=false;
		if (initHostTimer!= null){
			initHostTimer.cancel();
		  	initHostTimer = null;
		}
		if(initDevcieStatusTimer!=null){
			initDevcieStatusTimer.cancel();
			initDevcieStatusTimer=null;
		}
		closeSmartCameraAlarmSoundTimer();
	    resetStoptPlayAllVideo();
        FROM_WHERE_SWITCH = 3;
	}

	/**
	 * Format: {"viewCount", "play_status_info":[{host_strId, channel_strId, stream_type, index}]}.
	 * Null entries are skipped. On JSONException, whatever was built so far is returned.
	 */
	public String savePlayStatusMap(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("viewCount",videoPlayView.getScreenCount());
			JSONArray jsonArray = new JSONArray();
			Set<Integer> integerSet = playStatusMap.keySet();
			Iterator<Integer> iterator = integerSet.iterator();
			while(iterator.hasNext()){
				int key = iterator.next();
				JSONObject jsonObject1 = new JSONObject();
				PlayStatus playStatus = playStatusMap.get(key);
				if(playStatus != null){
					jsonObject1.put("host_strId",playStatus.getHost().getStrId());
					jsonObject1.put("channel_strId",playStatus.getChannel().getStrId());
					jsonObject1.put("stream_type",playStatus.getStreamType());
					jsonObject1.put("index",playStatus.getIndex());
					jsonArray.put(jsonObject1);
				}
			}
			jsonObject.put("play_status_info",jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public int getScreenNum(){
		if(videoPlayView != null){
			return videoPlayView.getScreenCount();
		}
		// -1 means the view is not created yet.
		return -1;
	}

	public void setScreenNum(int num){
		if(videoPlayView != null)
			videoPlayView.setScreenNum(num);
	}
	/**
	 * One-shot: posts what=9 after 5 s. Any pending timer is cancelled first, so only one request
	 * is ever queued.
	 */
	private void setTalkEnableTimer(){
		if(taikTimer!=null){
			taikTimer.cancel();
			taikTimer=null;
		}
		taikTimer=new Timer();
		if(timerTalkTask!=null){
			timerTalkTask=null;
		}
		timerTalkTask = new TimerTask() {
			public void run() {
				// Timer tasks run on a background thread; the handler moves the work to its own
				// thread.
				Message msg=new Message();
        		msg.what=9;
        		handler.sendMessage(msg);
			}
		};
		taikTimer.schedule(timerTalkTask, 5*1000);
	}
	@Override
	protected void getBundleData() {
	}

	/**重新请求视频*/
	private void resetStartPlayAllVideo(){
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return ;
		}
		Iterator<Integer> iiterator = playStatusMap.keySet().iterator();
		while(iiterator.hasNext()){
			int hostId = iiterator.next();
			boolean isExeit = false;
			for(int i = 0; i < hosts.size(); i ++){
				if(playStatusMap.get(hostId) != null && playStatusMap.get(hostId).getHost()!=null && playStatusMap.get(hostId).getHost().getStrId().equals(hosts.get(i).getStrId())){
					isExeit = true;
					break;
				}
			}
			if(isExeit == false){
				iiterator.remove();
			}
		}

		PlayStatus playStatus = null;
		// Only screens with playFd -1 (stopped) are restarted. Single screen uses
		// oneScreenStreamType; split screens always use stream type 1.
		if(videoPlayView.getScreenCount() == 1){
			PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
			if(ps == null){
				return ;
			}
			if(ps.getPlayFd() != -1) {
				return ;
			}

			onMoveUpDestroy(ps.getIndex(), false, false);
			playStatus = ps;
			startPlay(ps.getIndex(), ps.getHost(), ps.getChannel(),ps.getSurface(), oneScreenStreamType, decoderType);
	        videoPlayView.setDefinitionImg(oneScreenStreamType,ps,false);
	        videoPlayView.videoPlayDefinitionClickable(true);
		}else{
			for(int i = 0; i < videoPlayView.getScreenCount(); i ++) {
				PlayStatus ps = playStatusMap.get(i);
				if(ps != null && ps.getPlayFd() == -1){
					onMoveUpDestroy(ps.getIndex(), false, false);
					startPlay(ps.getIndex(),
							ps.getHost(), ps.getChannel(), ps.getSurface(), 1, decoderType);
					playStatus = ps;
				}
			}
		}
		// playStatus is the last screen restarted, which becomes the default host and highlighted
		// screen unless the user already clicked one.
		if (playStatus != null && playStatus.getHost() != null) {
            videoPlayView.initDefaultHostChannel(playStatus.getHost(), false);
			if (!isHasOnClickVideoScreen) {
				videoPlayView.showMoveView(playStatus.getIndex());
			}
		}
	}


    /**
     * Restarts only screens of the given host that are not playing.
     */
    private void resetStartPlayVideo(Host host) {
		if (playStatusMap == null || playStatusMap.size() == 0) {
			L.e("playStatusMap == null");
			return;
		}
		if (videoPlayView.getScreenCount() == 1) {
			PlayStatus ps = playStatusMap.get(videoPlayView.getCurSelectScreenNum());
			if (ps == null || !ps.getHost().getStrId().equals(host.getStrId()) || ps.isPlay()) {
				return;
			}
			onMoveUpDestroy(ps.getIndex(), false, true);
			startRestartPlay(ps.getIndex(), ps.getHost(), ps.getChannel(), ps.getSurface(),
					oneScreenStreamType, decoderType);
		} else {
			PlayStatus ps = null;
			// All stale sessions are destroyed in a first pass before any restart, so no new
			// stream opens while an old one for the same host is still up.
			for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
				ps = playStatusMap.get(i);
				if (ps != null && ps.getHost().getStrId().equals(host.getStrId()) && !ps.isPlay()) {
					onMoveUpDestroy(ps.getIndex(), false, false);
					continue;
				}
			}
			for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
				ps = playStatusMap.get(i);
				if (ps != null && ps.getHost().getStrId().equals(host.getStrId()) && !ps.isPlay()) {
					startRestartPlay(ps.getIndex(), ps.getHost(), ps.getChannel(),
							ps.getSurface(), 1, decoderType);
				}
			}
		}
	}

	/**停止所有视频，但不释放*/
	private void resetStoptPlayAllVideo(){
		if(resetStartPlayAllVideoTimer != null){
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}
      if(timerFlow!=null){
        timerFlow.cancel();
        timerFlow=null;
      }
      	if(timer != null){
      		timer.cancel();
      		timer = null;
      	}

		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return;
		}
		PlayStatus ps = null;
		// Walks the 16 screen slots by index; missing slots are skipped.
		for(int i = 0; i < 16; i ++){
			ps = playStatusMap.get(i);
			if(ps != null){
				resetViewBtnStatus(i);
				resetSmartCameraAlarmBtns(i);
				videoPlayView.setChannelViewState(ps.getHost(), ps.getChannel(), false);
				sdkRealplayStop(ps.getPlayFd(), false);
				// The surface is refreshed, then re-read so the next startPlay draws on the new
				// one.
				videoPlayView.upDateSurface(i);
				ps.setSurface(videoPlayView.getShowScreenSurfaceView(i));
				ps.setPlayFd(-1);
				ps.setPlay(false);
				videoPlayView.setPlayStatus(i, 0, "");
				videoPlayView.setReplayStatus(false, i);
				videoPlayView.setPlayChannelText(i, "");
				videoPlayView.showFlow(i,"");
			}
		}
		videoPlayView.closeViedoScreen();
	}
	
	/**设置onKeyDown标记*/
	public void setonKeyDownFlag(int from)
	{
		this.FROM_WHERE_SWITCH = from;
	}

	/**
	 * 播放报警通道视频
	 * @param index 窗口index
	 */
	private void startPlayFromAlarmUI(int index)
	{
		if (alarmInfo==null) {
			L.e("alarm == null");
			return;
		}
		// Switches to one screen before looking up the alarm's host and channel.
		videoPlayView.setScreenNum(1);
			Host host = LogonController.getInstance().getHostById(alarmInfo.getStrHostId());
			if (host != null) {
				Channel channel = null;
				int chlId = alarmInfo.getiChannelNum();
				for (Channel ch : host.getChannels()) {
					// The channel is matched by channel number. With no match, alarmInfo is kept
					// and a no-authority toast is shown.
					if(ch.getiNum()==chlId){
						channel=ch;
						break;
					}
				}
				if (channel == null) {
					T.showShort(InitApplication.getInstance(), R.string.no_authority);
					return;
				}
				videoPlayView.initDefaultHostChannel(host, false);
				// Only NetVideoServer devices start playback here (stream 1, decoder 1). alarmInfo
				// and FROM_WHERE_SWITCH are cleared either way, so the alarm is not replayed.
				if(host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()){
					startPlay(index, host, channel, videoPlayView.getShowScreenSurfaceView(index), 1, 1);
				}
				alarmInfo = null;
				FROM_WHERE_SWITCH=-1;
			}else{
				L.e("host == null");
			}
	}

	/**
	 * 设置跳转来源及要预览的主机
	 * @param from int 跳转来源
	 * @param host host
	 */
	public void setHostInfoFromAddDevideUI(int from ,Host host){
		// A null host leaves the current source and preview host unchanged.
		if (host==null)
		{
			L.e("host == null");
			return;
		}
		this.FROM_WHERE_SWITCH = from;
		priviewHost= host;
	}


	/**
	 * Polls once a second after a one-second delay, and only while FROM_WHERE_SWITCH is 3. It
	 * posts what=6 once every saved entry's host is found in hosts, or after 10 ticks whatever the
	 * result. An empty map gives 0 == 0, so it fires on the first tick that sees an online host.
	 */
	private void resetStartPlayAllVideoTimer(){
		if(resetStartPlayAllVideoTimer != null){
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}
		resetStartPlayAllVideoTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {

		        List<Host> hostsTem = LogonController.getInstance().getOnlineHostList();

		        if(FROM_WHERE_SWITCH ==3)
			        {
		    			// Each window's host must be among the online hosts in hostsTem.
		    			if (resetConnectCount < 10) {
		    				resetConnectCount++;
		    				if(hostsTem != null && hostsTem.size() > 0 ){
		    					int count = 0;
		    					Set<Integer> integerSet = playStatusMap.keySet();
		    					Iterator<Integer> iterator = integerSet.iterator();
		    					while(iterator.hasNext()){
		    						int key = iterator.next();
		    						PlayStatus playStatus = playStatusMap.get(key);
		    						Host h = playStatus.getHost();
		    						for (Host host : hostsTem) {
		    							if(host.getStrId().equals(h.getStrId())){
		    							  count++;
		    							  break;
		    							}
		    						}
		    					}

		    					if(count == playStatusMap.size()){
			    					if(resetStartPlayAllVideoTimer != null){
				    					resetStartPlayAllVideoTimer.cancel();
				    					resetStartPlayAllVideoTimer = null;
			    					}
		    						Message msg = new Message();
		    						msg.what = 6;
		    						handler.sendMessage(msg);
		    						resetConnectCount = 0;
		    					}
		    				}
		    			} else if (resetConnectCount >= 10) {
		    				    if(resetStartPlayAllVideoTimer != null){
		    				    	resetStartPlayAllVideoTimer.cancel();
		    				    	resetStartPlayAllVideoTimer = null;
		    				    }

		    					Message msg = new Message();
		    					msg.what = 6;
		    					handler.sendMessage(msg);
		    					resetConnectCount = 0;
		    			  }
			        }
			}
		};
		resetStartPlayAllVideoTimer.schedule(timerTask, 1000, 1000);
	}


	/**
	 * 初始化当前所设备通道
	 */
	private void initDefaultHostChannelTimer()
	{
		//当前主机已被删除时清除主机信息
		if (currentHost != null && !isHasThisHost(currentHost.getStrId())) {
			currentHost = null;
			videoPlayView.clearHostInfo();
		}else if(currentHost!=null){
		  currentHost=LogonController.getInstance().getHostById(currentHost.getStrId());
		}

		if(initHostTimer!=null)
		{
		  initHostTimer.cancel();
		  initHostTimer=null;
		}

		initHostTimer = new Timer(); 
		TimerTask timerTask = new TimerTask() { 
			@Override
			public void run() {
				// Add-device path: waits for priviewHost to log on with a first channel whose
				// realplay auth is not -1. Success and timeout both post what=5 with no arg1; the
				// failure exits set arg1 47, 48 or 61 so the handler can tell them apart.
				if(FROM_WHERE_SWITCH == 1){
					if(getPriviewHostCount<100){
						getPriviewHostCount++;
						boolean isLogonSuccess = LogonController.getInstance().getLogonStatus(priviewHost.getStrId());
						if(isLogonSuccess){
							priviewHost=LogonController.getInstance().getHostById(priviewHost.getStrId());
							if(priviewHost!=null&&priviewHost.getChannels().size()>0&&priviewHost.getChannels().get(0).getRmtRealplayAuth()!=-1){
								if(initHostTimer!=null)
								{
								  initHostTimer.cancel();
								  initHostTimer=null;
								}
								Message msg=new Message();
								msg.what = 5;
								handler.sendMessage(msg);
								getPriviewHostCount=0;
								FROM_WHERE_SWITCH=-1;
								return ;
							}
						}
						if(priviewHost!=null&&LogonController.getInstance().getPwdErrorType(priviewHost.getStrId())){
							if(initHostTimer!=null)
							{
							  initHostTimer.cancel();
							  initHostTimer=null;
							}
							priviewHost = null;
							Message msg = new Message();
							msg.what = 5;
							msg.arg1 = 47;
							handler.sendMessage(msg);
							getPriviewHostCount = 0;
							FROM_WHERE_SWITCH=-1;
						}else if(priviewHost!=null&&LogonController.getInstance().getDeviceLockErrorType(priviewHost.getStrId())){
							if(initHostTimer!=null)
							{
							  initHostTimer.cancel();
							  initHostTimer=null;
							}
							priviewHost = null;
							Message msg = new Message();
							msg.what = 5;
							msg.arg1 = 48;
							handler.sendMessage(msg);
							getPriviewHostCount = 0;
							FROM_WHERE_SWITCH=-1;
						}else if(priviewHost!=null){
							LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(priviewHost.getStrId());
							if(logonStatus!=null&&logonStatus.getHost()!=null&&logonStatus.getHost().getIsOnline()==3){
								if(initHostTimer!=null)
								{
								  initHostTimer.cancel();
								  initHostTimer=null;
								}
								priviewHost = null;
								Message msg = new Message();
								msg.what = 5;
								msg.arg1 = 61;
								handler.sendMessage(msg);
								getPriviewHostCount = 0;
								FROM_WHERE_SWITCH=-1;
							}
						}
					}else if(getPriviewHostCount >=100 ){
						if(initHostTimer!=null)
						{
						  initHostTimer.cancel();
						  initHostTimer=null;
						}
						priviewHost = null;
						Message msg = new Message();
						msg.what = 5;
						handler.sendMessage(msg);
						getPriviewHostCount = 0;
						FROM_WHERE_SWITCH=-1;
					}
				}else if (FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH==3) {
					if(currentHost!=null){
						if(initHostTimer!=null)
						{
						  initHostTimer.cancel();
						  initHostTimer=null;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								currentHost=LogonController.getInstance().getHostById(currentHost.getStrId());
								videoPlayView.refreshMiddleHost(currentHost);
							}
						});
						initChannelStatusTimer();
					}else if(getPriviewHostCount < 100){
						getPriviewHostCount++;
						// The tick was already counted, so an empty list still ends in what=8
						// after 100 ticks.
						if(hosts == null || hosts.size() == 0){
							return;
						}
						Host temphost = null;
						for (Host host : hosts) {
							if(host.getIsOnline()==1){
								temphost=host;
								break;
							}
						}
						if(temphost!=null&&temphost.getChannels().size()>0){
							if(initHostTimer!=null){
							initHostTimer.cancel();
							initHostTimer=null;
							}
							{
								L.i("HANDLE_INIT_DEFAULT_HOST_CHANNEL start");
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
								getPriviewHostCount = 0;
							}
						}
					} else if (getPriviewHostCount >= 100) {						
						  if(initHostTimer!=null)
						  {
							  initHostTimer.cancel();
							  initHostTimer=null;
						  }
						  getPriviewHostCount = 0;
						  Message msg = new Message();
						  msg.what = 8;
						  handler.sendMessage(msg);
					}
				}
			}
		};
		initHostTimer.schedule(timerTask, 0, 500);
	}
	
	private int getPlayFd(int index)
	{
		PlayStatus ps = playStatusMap.get(index);
		// -1 for an empty slot, the same value used for "not playing".
		return ps == null ? -1 : ps.getPlayFd();
	}

	/**
	 * Scans every stream for a matching playFd. Returns null for -1 or when nothing matches.
	 */
	private PlayStatus getPlayStatus(int playFd) {
		if (playFd == -1) {
			L.e("playFd == -1");
			return null;
		}
		PlayStatus status = null;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			status = playStatusMap.get(key);
			if (playFd == status.getPlayFd())
				return status;
		}
		return null;
	}

	private PlayStatus getPlayStatusByTalkFd(int talkFd) {
		if (talkFd == -1) {
			L.e("talkFd == -1");
			return null;
		}
		PlayStatus status = null;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			status = playStatusMap.get(key);
			if (talkFd == status.getTalkFd())
				return status;
		}
		return null;
	}

	/**
	 * With month 3, day 7, 09:05:02 and 40 ms, the time part is the year followed by "0307090502"
	 * and then "40".
	 */
	private String getPictureName(Client_DVR_TIME time, String hostName, String channelName) {
		String strTime = "";
		strTime = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour)
				+ intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
		return AppMacro.PICTURE_PATH + hostName + "-" + channelName + "-" + strTime + "-v.jpg";
	}

	private Client_DVR_TIME getCurrentTime() {
		TimeShow timeShow = new TimeShow();
		Client_DVR_TIME cur_time = new Client_DVR_TIME();
		cur_time.day = timeShow.getDay();
		cur_time.month = timeShow.getMonth() + 1; // 月份从0开始
		cur_time.year = timeShow.getYear();
		cur_time.hour = timeShow.getHour();
		cur_time.minute = timeShow.getMinute();
		cur_time.second = timeShow.getSecond();
		cur_time.millisecond = timeShow.getMilliSecond();
		return cur_time;
	}

	/**
	 * Zero-pads to two digits: 5 becomes "05" and 12 stays "12". Wider values are not padded, so a
	 * millisecond of 123 stays "123" while 7 becomes "07".
	 */
	private String intFormat(int value) {
		if (value > 9) {
			return value + "";
		} else {
			return "0" + value;
		}
	}

	private String getRecordFileName(Client_DVR_TIME time, String hostName, String channelName) {
		// Date takes the year minus 1900 and a zero-based month. This reverses the +1 applied in
		// getCurrentTime. Milliseconds are dropped, so names only resolve to the second.
		Date dateTime = new Date((time.year - 1900), (time.month - 1), time.day, time.hour, time.minute, time.second);
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeNow = myFmt.format(dateTime);
		return AppMacro.RECORDFILE_PATH + hostName + "-" + channelName + "-" + timeNow + ".sdv";
	}

	private String getRecordFileImageName(String hostName, String channelName) {
		Date now = new Date();
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeNow = myFmt.format(now);
		return AppMacro.IMAGE_PATH + hostName + "-" + channelName + "-" + timeNow + "-r.jpg";
	}

	/**
	 * Stores the image path, record file name and start time on the channel, because stopRecord
	 * reads them back from there.
	 */
	private boolean startRecord(int index) {
		MobclickAgent.onEvent(context, "android_record_btn_click", ViewMap.view(MfrmVideoPlayController.class));
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		Client_DVR_TIME startTime = getCurrentTime();
		// This is a second getCurrentTime call, so the file name can be a second later than the
		// start time that is stored.
		String recordFileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus
				.getChannel().getStrId());
		int ret = BusinessController.getInstance().sdkStartRecord(playFd, recordFileName);
		if (ret == -1) {
			T.showLong(context, getResources().getString(R.string.device_videoplay_record_failed));
			playStatus.setRecordStatus(false);
			videoPlayView.setRecordState(false, index);
			return false;
		}
		playStatus.setRecordStatus(true);
		videoPlayView.setRecordState(true, index);
		String imagePath = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
		ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, imagePath);
		// If the capture fails, the image path becomes empty, or "HW" when the surface decodes in
		// hardware (decode type 0).
		if (ret != 0) {
			imagePath = "";
			L.e("sdkRealplayCapturePic failed");
			int screenHwId = playStatus.getSurface().getId();
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(screenHwId);
			if (surfaceViewEx == null) {
				L.e("surfaceViewEx == null");
			} else {
				int decodeType = surfaceViewEx.getDecodeType();
				if (decodeType == 0)
					imagePath = "HW";
			}

		}

		Channel channel = playStatus.getChannel();
		if (null != channel) {
			channel.setImagePath(imagePath);
			channel.setRecordFileName(recordFileName);
			channel.setRecordStartTime(startTime);
		}
		return true;
	}

	/**
	 * If the SDK fails to stop, the screen is left marked as recording. Otherwise the state is
	 * cleared before any file checks run.
	 */
	private boolean stopRecord(int index) {
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		int ret = -1;
		ret = BusinessController.getInstance().sdkStopRecord(playFd);
		// 停止录像失败
		if (0 != ret) {
			L.e("sdkStopRecord failed index=" + index);
			T.showLong(context, getResources().getString(R.string.device_videoplay_stop_record_failed));
			playStatus.setRecordStatus(true);
			videoPlayView.setRecordState(true, index);
			return false;
		}
		playStatus.setRecordStatus(false);
		videoPlayView.setRecordState(false, index);

		// 停止录像所需要的5个参数
		String imagePath = "";
		String recordFilePath = "";
		String recordFileCaption = "";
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
			// The recording state is already cleared at this point, so returning here leaves the
			// file on disk but never registers it.
			if (recordStartTime == null) {
				L.e("recordStartTime == null");
				return false;
			}
			recordFileCaption = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption()
					+ "(" + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":"
					+ intFormat(recordStartTime.second) + ")";
		}
		Client_DVR_TIME endTime = getCurrentTime();

		// 停止录像成功
		if (!FileUtils.isFileExists(imagePath)) { // 作一步错误校验
			L.e("!isFileExists(imagePath)");
		}
		int recordFileSize = FileUtils.getFileSize(recordFilePath);
		// A file of 40 bytes or less is treated as empty. It is deleted along with its image and
		// not registered, yet the call still counts as a success.
		if (recordFileSize <= 40) {
			// 文件过小，删除且不添加到数据库
			FileUtils.deleteFiles(recordFilePath);
			FileUtils.deleteFiles(imagePath);
			return true;
		}

		// If strId is empty, ret still holds the 0 from the successful stop, so no error is
		// logged.
		if (strId != null && !"".equals(strId)) {
			ret = BusinessController.getInstance().addRecordFile(recordFileCaption, recordFilePath, recordStartTime,
					endTime, recordFileSize, strId, 0, imagePath);
		}
		if (0 != ret) {
			L.e("addRecordFile failed");
		}

		return true;
	}

	/**
	 * 获取设备列表，并定时更新设备状态
	 */
	private void getDeviceListDate() {
		hosts = LogonController.getInstance().getAllHostList();
		if (hosts == null || hosts.size() == 0) {
			videoPlayView.clearHostInfo();
			videoPlayView.showNoHost();
			return;
		}

		// Any earlier polling timer is cancelled first, so only one is running. The context must
		// be an Activity.
		if (initDevcieStatusTimer != null) {
			initDevcieStatusTimer.cancel();
			initDevcieStatusTimer = null;
		}
		final Activity activity = (Activity) context;
		initDevcieStatusTimer = new Timer();

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// 更新设备状态数据，发现异常，不更新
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
							videoPlayView.updateMiddleMenuViewList(hosts);
							getCutVideoPlayPage();
						}
					}
				});
			}

		};
		// Runs at once, then every second on the timer thread. View updates are posted to the UI
		// thread.
		initDevcieStatusTimer.schedule(timerTask, 0, 1000);

	}

	/**
	 * 更新设备状态
	 */
	private void updateHost() {
		if (hosts == null) {
			L.e("adapterList == null");
			return;
		}

		List<Host> onlinehosts = LogonController.getInstance().getOnlineHostList();
		Iterator<Host> iter = hosts.iterator();
		while (iter.hasNext()) {
			Host host = iter.next();
			if (host == null)
				continue;
			for (Host onlineHost : onlinehosts) {
				if (onlineHost == null)
					continue;
				if (host.getStrId().equals(onlineHost.getStrId())) {
					host.setAuthority(onlineHost.getAuthority());
					host.setIsOnline(1);
					host.setChannels(onlineHost.getChannels());
					host.setChannelAudioSample(onlineHost.getChannelAudioSample());
					host.setiChannelCount(onlineHost.getiChannelCount());
					host.setiDevTypeId(onlineHost.getiDevTypeId());
					host.setStrDevTypeCaption(onlineHost.getStrDevTypeCaption());
				}
			}
		}
	}

	/**
	 * 清除指定设备的播放状态缓存
	 */
	public void clearPlayStatusMapByHostId(String hostId) {
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			int id = iterator.next();
			if (playStatusMap.get(id).getHost().getStrId().equals(hostId)) {
				PlayStatus playStatus = playStatusMap.get(id);
				onMoveUpDestroy(playStatus.getIndex(), true, false);
				iterator.remove();
			}
		}
	}

	/**
	 * 清除所给设备的播放状态缓存
	 */
	public void clearPlayStatusMapByHostMap(Map<String, Host> hostMap) {

		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			int id = iterator.next();
			PlayStatus playStatus = playStatusMap.get(id);
			if (playStatus != null && playStatus.getHost() != null) {

				if (hostMap.get(playStatus.getHost().getStrId()) != null) {
					onMoveUpDestroy(playStatus.getIndex(), true, false);
					iterator.remove();

				}
			}
		}
	}

	public void clearPlayStatusMap() {
		playStatusMap.clear();
	}

	/**
	 * 实时监视
	 */
	private int sdkRealplayStart(int index, int logonFd, int iChannel, int iStreamType, SurfaceView surface,
			int factoryIndx) {

		if (surface == null) {
			L.e("surface == null");
			return -1;
		}

		if (logonFd == -1) {
			L.e("logonFd == -1");
			return -1;
		}

		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if (factoryIndx == 0) {

			// Hiding and then showing the SurfaceView makes it destroy and re-create its surface
			// before the stream is bound to it.
			if (surface.getVisibility() != View.GONE) {
				surface.setVisibility(View.GONE);
			}

			if (surface.getVisibility() != View.VISIBLE) {
				surface.setVisibility(View.VISIBLE);
			}

			SurfaceViewEx surfaceView = BusinessController.getInstance().getSurfaceViewEx(surface.getId());
			if (surfaceView == null) {
				surfaceView = new SurfaceViewEx();
				surfaceView.setOpenZoom(false);
				surfaceView.setSurfaceView(surface);
				surfaceView.setX(0);
				surfaceView.setY(0);
				surfaceView.setWidth(surface.getLayoutParams().width);
				surfaceView.setHeight(surface.getLayoutParams().height);
				surfaceView.setCount(0);
				surfaceView.setIndex(0);
			}
			BusinessController.getInstance().setSurfaceView(surface.getId(), surfaceView);
			// Factory 0 is hardware decoding. When every hardware surface is in use, the stream
			// falls back to factory 1, which also becomes its decode type.
			boolean maxHardDecode = BusinessController.getInstance().isMaxHwSurfaceView();
			if (maxHardDecode) {
				// 硬解已满，改用其他解码
				factoryIndx = 1;
			} else {
				// 设置组件默认使用的硬解
				surfaceView.setDecodeType(0);
			}
		}

		RealPlayInfo info = new RealPlayInfo();
		info.factory_index = factoryIndx; // 指定播放库 0 硬解
		info.m_iDecode_type = factoryIndx; // 解码类型
		info.m_iStream_type = iStreamType; // 码流类型
		info.m_lHwnd = surface.getId(); // 窗口句柄
		info.m_iChannel = iChannel; // 通道号
		info.m_count = 0;
		int playfd = BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
		return playfd;
	}

	/**
	 * Virtual hosts are stopped through the Ex variant.
	 */
	private int sdkRealplayStop(int playFd, boolean isVirtual_Host) {
		if (playFd == -1) {
			L.e("playFd == -1");
			return -1;
		}
		int ret = -1;
		if (isVirtual_Host)
			ret = BusinessController.getInstance().sdkRealplayStopEx(playFd);
		else
			ret = BusinessController.getInstance().sdkRealplayStop(playFd);

		return ret;
	}

	/**
	 * A non-stop command goes out only while sendPtzCmd is set, and any command that gets past
	 * this check clears the flag. Each move therefore needs the flag set again, while a stop is
	 * never blocked.
	 */
	private void PTZControl(int playFd, int channelINum, int command, int speed, int param) {
		// 未允许发送ptz指令时，只响应停止命令
		if (!sendPtzCmd && command != SDKMacro.PTZ_CMD_STOP) {
			return;
		}
		sendPtzCmd = false;

		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}

		Client_PTZ_Command ptz_command = new Client_PTZ_Command();
		ptz_command.cmd = command;
		PlayStatus playStatus = getPlayStatus(playFd);
		if (null != playStatus) {
			Host host = playStatus.getHost();
			if (null != host) {
				// For connection type 0, speed 5 is sent as 3 and speed 7 as 4. Every other speed
				// passes through unchanged.
				if (host.getiConnType() == 0) {
					switch (speed) {
					case 5:
						speed=3;
						break;
					case 7:
						speed=4;;
						break;
					}
				}
			}
		}
		ptz_command.speed = speed;
		ptz_command.param = param;

		int indexOfNVR = 0;
		int ret = -1;

		// Nothing is sent while isHaveHigherLevelUser is set. The stop command is sent three
		// times, and ret keeps only the result of the last attempt.
		if (!isHaveHigherLevelUser) {
			if (command == SDKMacro.PTZ_CMD_STOP) {
				// 重复发送3次停止命令
				for (int i = 0; i < 3; i++) {
					ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_command, indexOfNVR);
				}
			} else {
				ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_command, indexOfNVR);
			}
			if (0 != ret) {
				L.e("sdkPTZControl return -1");
			}
		}
	}

	/**
	 * A channelNum of -1 uses the host's audio settings. Any other value must match the iNum of a
	 * channel in the host's list. A zero field falls back to 1 channel, 16 bits or 8000 Hz.
	 */
	private int sdkStartTalk(int logonfd, int channelNum, Host host) {
		if (logonfd == -1 || null == host) {
			L.e("logonFd == -1 || null == host");
			return -1;
		}

		int talkFd = -1;
		TalkInfo talkInfo = new TalkInfo();
		talkInfo.factory_index = 1;

		int blCapture = 1;
		talkInfo.m_blCapture = blCapture;
		talkInfo.m_blPlay = 1;

		if (host.isOneHoleEnable()) {
			talkInfo.one_hole_enable = 1; // 单耳模式
		} else {
			talkInfo.one_hole_enable = 0;
		}

		final int defaultChannelAudioSample = 1;
		final int defaultSamplesPerSec = 8000; // 音频采样率
		final int defaultBitPerSample = 16; // 音频采样位数

		List<Channel> channels;
		if (channelNum != -1) {

			Channel selectChannel = null;
			channels = host.getChannels();
			for (Channel channel : channels) {
				if (null == channel)
					continue;
				if (channel.getiNum() == channelNum) {
					selectChannel = channel;
					break;
				}
			}
			if (selectChannel == null) {
				L.e("selectChannel == null");
				return -1;
			}

			talkInfo.channels = selectChannel.getChannelAudioSample() != 0 ? selectChannel.getChannelAudioSample()
					: defaultChannelAudioSample;
			talkInfo.bit_per_sample = selectChannel.getBit_per_sample() != 0 ? selectChannel.getBit_per_sample()
					: defaultBitPerSample;
			talkInfo.samples_per_sec = selectChannel.getSamples_per_sec() != 0 ? selectChannel.getSamples_per_sec()
					: defaultSamplesPerSec;

		} else {
			talkInfo.channels = host.getChannelAudioSample() != 0 ? host.getChannelAudioSample()
					: defaultChannelAudioSample;
			talkInfo.bit_per_sample = host.getBit_per_sample() == 0 ? defaultBitPerSample : host.getBit_per_sample();
			talkInfo.samples_per_sec = host.getSamples_per_sec() == 0 ? defaultSamplesPerSec : host
					.getSamples_per_sec();
		}
		talkFd = BusinessController.getInstance().sdkStartTalkByType(logonfd, channelNum, talkInfo, 0, null);
		return talkFd;
	}

	/**
	 * 结束对讲
	 */
	private int sdkStopTalk(int talkFd) {
		// The talk button is re-enabled even when there is no talk handle to stop.
		videoPlayView.setTalkEnable(true);
		if (talkFd == -1) {
			L.e("talkFd == -1");
			return -1;
		}
		int ret;
		ret = BusinessController.getInstance().sdkStopTalk(talkFd);
		return ret;
	}

	/**
	 * 播放抓拍成功声音
	 */
	private void playCatchPictureSound() {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int current = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (mediaAudioPlayer != null && current > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			} else {
				mediaAudioPlayer.start();
			}
		}
	}

	/**
	 * 取消录像、对讲等状态
	 * 
	 * @param index
	 */
	private void resetViewBtnStatus(int index) {
		// Uses the same handlers as the record and talk buttons, so the screen state and the SDK
		// state stay in step.
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("palyStatus == null");
			return;
		}

		if (playStatus.isRecordStatus()) {// 录像
			onClickRecord(false, index);
		}

		if (playStatus.isTalk()) { // 对讲
			onClickTalk(index, false);
		}

		if (playStatus.getHost() != null
				&& playStatus.getHost().getiDevTypeId() == DevType.SmartCamera.getValue()
				&& videoPlayView != null
				&& videoPlayView.isTianTalkShow()) {// 天地对讲
			videoPlayView.closeTianTalkView();
		}
	}

	/**
	 * 关闭门灯报警
	 * 
	 * @param index
	 */
	private void resetSmartCameraAlarmBtns(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("palyStatus == null");
			return;
		}

		// An alarm seconds value of -1 clears the countdown. The alert status is reset only for
		// the current screen while it is playing.
		if (playStatus.isOpenSmartCameraAlarmSound()) {// 门灯
			playStatus.setSmartCameraAlarmSeconds(-1);
			playStatus.setOpenSmartCameraAlarmSound(false);
			videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
			if (index == videoPlayView.getCurScreenIndex() && playStatus.isPlay()) {
				videoPlayView.setAlertStatus(1);
			}
			// 停止正在播放的语音
			if (playStatus.getSmartPlaySpeechfd() != -1) {
				BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
				playStatus.setSmartPlaySpeechfd(-1L);
			}
		}

	}

	/**
	 * 抓拍
	 * 
	 * @param index
	 */
	public void catchPicture(int index) {

		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}

		PlayStatus playStatus = playStatusMap.get(index);
		Client_DVR_TIME startTime = getCurrentTime();
		pic_path = getPictureName(startTime, playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
		if (pic_path.isEmpty()) {
			return;
		}
		String pic_name = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "("
				+ intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second)
				+ ")";
		// These fields are set before the capture, so they change even when the capture fails.
		fileName = pic_name;
		// Expects the date and the time to be separated by a single space.
		String[] mid = startTime.client_DVR_TIME_To_String1().split(" ");
		strStartDate = mid[0];
		strStartTime = mid[1];
		int ret;
		ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
		if (0 != ret) {
			T.showShort(context, R.string.device_video_catchpicture_fail);
			L.e("sdkRealplayCapturePic failed");
		} else {
			Client_DVR_TIME endTime = startTime;
			if (!FileUtils.isFileExists(pic_path)) { // 作一步错误校验
				L.e("!isFileExists(pic_path)");
			} else {

				int fileSize = FileUtils.getFileSize(pic_path);
				if (fileSize > 0) {
					// Start and end are the same for a picture. Type 1 here sets pictures apart
					// from recordings, which stopRecord registers with type 0.
					ret = BusinessController.getInstance().addRecordFile(pic_name, pic_path, startTime, endTime,
							fileSize, playStatus.getChannel().getStrId(), 1, pic_path);
					// Asks the media scanner to index the new file so it shows up in other apps.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File file = new File(pic_path);
					Uri uri = Uri.fromFile(file);
					intent.setData(uri);
					context.sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * Decode type 0 means hardware decoding. Returns false when the surface has no SurfaceViewEx.
	 */
	private boolean isHardDecoder(PlayStatus plays) {
		if (plays == null || plays.getSurface() == null) {
			L.e("playStatus == null");
			return false;
		}
		int screenHwId = plays.getSurface().getId();
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(screenHwId);
		if (surfaceViewEx == null) {
			L.e("surfaceViewEx == null");
			return false;
		} else {
			int decodeType = surfaceViewEx.getDecodeType();
			if (decodeType == 0)
				return true;
			else
				return false;
		}
	}

	@Override
	public void onClickCatchPicture(int index)
	{
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		if (sysConfig == null)
		{
			L.e("sysConfig == null");
			return;
		}
		if (playStatusMap == null)
		{
			L.e("playStatusMap == null");
			return;
		}
		// With split_snap 1 and several windows, every playing window is captured. Windows that
		// are hard-decoded while decoderType is 0 are skipped.
		if (sysConfig.split_snap == 1)
		{
			if (videoPlayView.getScreenCount() == 1)
			{
				PlayStatus playStatus = playStatusMap.get(index);
				if (playStatus == null || !playStatus.isPlay())
				{
					T.showShort(context, R.string.device_videoplay_nostartplay);
					L.e("playStatus == null || !playStatus.isPlay()");
					return;
				}
				// Capture is refused for a hard-decoded stream while decoderType is 0.
				if (isHardDecoder(playStatus) && decoderType == 0)
				{
					T.showShort(context, R.string.tip_decode_hard_no_support);
					return;
				}
				catchPicture(index);
				showCaptureThumbnaiView(pic_path);
				videoPlayView.showAnimation(index);
			}
			else
			{
                int isPlayNum = 0;
                int hardDecoderPlayNum = 0;
                for (int i = 0; i < videoPlayView.getScreenCount(); i++)
                {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null || !playStatus.isPlay())
                    {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        continue;
                    }
                    isPlayNum++;
                    if (isHardDecoder(playStatus) && decoderType == 0)
                    {
                        hardDecoderPlayNum++;
                        continue;
                    }
                    catchPicture(i);
                    videoPlayView.showAnimation(i);
                }
                if (isPlayNum != 0 && isPlayNum == hardDecoderPlayNum)
                {
                    T.showShort(context, R.string.tip_decode_hard_no_support);
                    return;
                }
                // pic_path holds the path of the last catchPicture, so a thumbnail is shown only
                // when exactly one window is playing.
                if (isPlayNum == 1)
                {
                    showCaptureThumbnaiView(pic_path);
                }
                if (isPlayNum == 0)
                {
                    T.showShort(context, R.string.device_videoplay_nostartplay);
                    return;
                }
			}
		}
		else
		{
			PlayStatus playStatus = playStatusMap.get(index);
			if (playStatus == null || !playStatus.isPlay())
			{
				L.e("playStatus == null || !playStatus.isPlay()");
				T.showShort(context, R.string.device_videoplay_nostartplay);
				return;
			}
			if (isHardDecoder(playStatus) && decoderType == 0)
			{
				T.showShort(context, R.string.tip_decode_hard_no_support);
				return;
			}
			// Takes a burst of screenshotsNumber captures of the same window. A thumbnail is shown
			// only for a single shot, since pic_path keeps just the last one.
			int screenshotsNumber = sysConfig.getScreenshots_number();
			for (int i = 0; i < screenshotsNumber; i++)
			{
				catchPicture(index);
			}
			if (screenshotsNumber == 1)
			{
				showCaptureThumbnaiView(pic_path);
			}
			videoPlayView.showAnimation(index);
		}
		playCatchPictureSound();
		FileUtils.setVibrator(context);
	}

	public void showCaptureThumbnaiView(String fithPath)
	{
		videoPlayView.showCaptureThumbnaiView(fithPath);
		// Cancelling the pending timer makes each new capture restart the 3 second window, instead
		// of letting an older timer hide the new thumbnail.
		if(showCaptureTimer != null){
			showCaptureTimer.cancel();
			showCaptureTimer = null;
		}
		showCaptureTimer = new Timer();
		TimerTask showCatureViewTask = new TimerTask()
		{
			public void run()
			{
				// TimerTask runs on the Timer's own thread, so the hide is posted to the handler's
				// thread.
				handler.post(new Runnable()
				{
					public void run()
					{
						videoPlayView.hidePopupWindow();
					}
				});
			}
		};
		showCaptureTimer.schedule(showCatureViewTask, 3 * 1000);
	}

	@Override
	public void onClickRecord(boolean isOpen, int index)
	{
		PlayStatus playStatus = playStatusMap.get(index);
		// Starting a recording requires a playing window. Stopping is allowed even when the window
		// is no longer playing.
		if (playStatus == null || (!playStatus.isPlay() && isOpen))
		{
			L.e("playStatus == null || !playStatus.isPlay() ");
			return;
		}
		int playFd = getPlayFd(index);
		if (playFd == -1)
		{
			L.e("playFd == -1");
			return;
		}
		if (isOpen)
		{
			startRecord(index);
		}
		else
		{
			stopRecord(index);
		}
	}

	/**
	 * 开始实时预览
	 */
	private void startPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType)
	{
		if (host == null)
		{
			L.e("host == null");
			return;
		}
		if (channel == null)
		{
			L.e("channel == null");
			return;
		}
		if (surface == null)
		{
			L.e("surface == null");
			return;
		}

		// 获取登录成功的logonFd
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		// -1 means no logged-on session for this host. The window shows the offline state and
		// offers replay, and no map entry is created.
		if (logonFd == -1)
		{
			L.e("logonFd == -1");
			videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
			videoPlayView.setReplayStatus(true, index);
			videoPlayView.showFlow(index, "");
			videoPlayView.setDisConnectAndReconnectImg(true);
			return;
		}

		L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());
		videoPlayView.closeZoom();

		// 开启实时播放
		int playFd = sdkRealplayStart(index, logonFd, channel.getiNum()+1, streamType, surface, decoderType);

		// 播放失败
		if (playFd == -1)
		{
			L.e("playFd == -1 ");
			videoPlayView.setChannelViewState(host, channel, false);
			videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
			videoPlayView.setReplayStatus(true, index);
		}
		else
		{
			isPlay = true;
			videoPlayView.setChannelViewState(host, channel, true);
			videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_loading));
			videoPlayView.setReplayStatus(false, index);
			videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
			setFlowValue();
			PlayStatus playStatus = playStatusMap.get(index);
			// An existing entry is reused, so fields not set below keep their earlier values.
			if(playStatus == null)
            {
				playStatus = new PlayStatus();
				playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
				playStatus.setStreamType(streamType);
                playStatusMap.put(index, playStatus);
            }
            else
            {
				playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
				playStatus.setStreamType(streamType);
            }
			// The stall counter is reset on every successful start, for new and reused entries
			// alike.
			playStatus.setStreamFullCount(0);// 卡时间复原
		}
		videoPlayView.setDisConnectAndReconnectImg(true);
	}

	/**
	 * 使用重连后的logonFd重新开始实时预览
	 */
	private void startRestartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType)
	{
		if (host == null)
		{
			L.e("host == null");
			return;
		}
		if (channel == null)
		{
			L.e("channel == null");
			return;
		}
		if (surface == null)
		{
			L.e("surface == null");
			return;
		}

		// 获取登录成功的logonFd
		int logonFd = LogonController.getInstance().getRestLogonFd(host.getStrId());
		if (logonFd == -1)
		{
			L.e("logonFd == -1");
			videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
			videoPlayView.setReplayStatus(true, index);
			videoPlayView.showFlow(index, "");
			videoPlayView.setDisConnectAndReconnectImg(true);
			return;
		}

		L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());
		videoPlayView.closeZoom();

		// 开启实时播放
		int playFd = sdkRealplayStart(index, logonFd, channel.getiNum()+1, streamType, surface, decoderType);
		// 播放失败
		if (playFd == -1)
		{
			videoPlayView.setChannelViewState(host, channel, false);
			videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
			videoPlayView.setReplayStatus(true, index);
		}
		else
		{
			videoPlayView.setChannelViewState(host, channel, true);
			videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_loading));
			videoPlayView.setReplayStatus(false, index);
			videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
			setFlowValue();
			PlayStatus playStatus = playStatusMap.get(index);
			if(playStatus == null)
            {
				playStatus = new PlayStatus();
				playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
				playStatus.setStreamType(streamType);
                playStatusMap.put(index, playStatus);
            }
            else
            {
				playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
				playStatus.setStreamType(streamType);
            }
			playStatus.setStreamFullCount(0);// 卡时间复原
		}
		videoPlayView.setDisConnectAndReconnectImg(true);
	}

	@Override
	public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType)
	{
		MobclickAgent.onEvent(context, "android_play_channel", ViewMap.view(MfrmRemotePlayController.class));

		if (channel == null)
		{
			L.e("channel == null");
			return;
		}
		if (host == null)
		{
			L.e("host == null");
			return;
		}
		if (surface != null)
		{
			// The authority check applies only to non-admin hosts that are neither IpCamera nor
			// SmartCamera. 0 refuses, -1 means authority is still being fetched, and any other
			// value proceeds.
			if(host.getiDevTypeId() != DevType.IpCamera.getValue() && host.getiDevTypeId() != DevType.SmartCamera.getValue() && !host.isAdmin())
			{
				// 根据设备的授权判断是否可以显示播放
				if(channel.getRmtRealplayAuth() == 0)
				{
					T.showShort(context, R.string.no_authority);
					return;
				}
				else if(channel.getRmtRealplayAuth() == -1)
				{
					T.showShort(context, R.string.channel_authority_getting_auth);
					return;
				}
			}
			
			// This loop calls onMoveUpDestroy, which can remove from playStatusMap, so it must
			// break right after. Iterating the key set after a removal would throw
			// ConcurrentModificationException.
			for (Integer key : playStatusMap.keySet())
			{
				PlayStatus value = playStatusMap.get(key);
				if (value.getHost() == null || value.getChannel() == null)
				{
					continue;
				}
				if (host.getStrId().equals(value.getHost().getStrId()))
				{
					if (channel.getStrId().equals(value.getChannel().getStrId()))
					{
						// A matching entry with playFd -1 that is not playing is leftover state,
						// so it is torn down and this start goes ahead. A live match returns, so
						// the same host and channel never start in a second window.
						if (value.getPlayFd() == -1 && !value.isPlay())
						{
							L.d("host channel has played backgroud, onMoveUpDestroy");
							onMoveUpDestroy(value.getIndex(), false, true);
							break;
						}
						L.i("host channel has played in current screen");
						return;
					}
				}
			}
			if (videoPlayView.isPtzOpen())
			{
				videoPlayView.closePTZ();
			}
			// The target window's previous stream is always stopped before the new one starts,
			// even when the stream belongs to a different channel.
			onMoveUpDestroy(index, false, true);
			startPlay(index, host, channel, surface, streamType, decoderType);
			// playStatusMap.get(index) can be null here if startPlay returned early or the SDK
			// start failed, because no entry is created on failure.
			videoPlayView.setDefinitionImg(streamType, playStatusMap.get(index), false);
			videoPlayView.videoPlayDefinitionClickable(true);
		}
		else
		{
			L.e("surface == null");
		}
	}

	@Override
	public void onClickTalk(int index, boolean isTalkState)
	{
		if (isTalkState)
		{
			PlayStatus playStatus = playStatusMap.get(index);
			if (playStatus == null)
			{
				L.e("playStatus == null || !playStatus.isPlay()");
				return;
			}
			// The microphone permission is checked before the play state, so a missing permission
			// is reported even for an idle window.
			if (!CheckAudioPermission.isHasAudioRecordPermission(context))
			{
				T.showShort(getActivity(), getResources().getString(R.string.microphone_permission_limit));
				return;
			}
			if (!playStatus.isPlay())
			{
				return;
			}
			int playFd = playStatus.getPlayFd();
			if (playFd == -1)
			{
				T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
				L.e("playFd == -1 index=" + index);
				return;
			}
			Host host = playStatus.getHost();
			if (host == null)
			{
				T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
				L.e("host == null");
				return;
			}
			// A NetVideoServer shows a talk type choice instead of starting talk. IpCamera and
			// SmartCamera over DDNS use talk mode 1.
			if (host.getiConnType() == ConnType.DDNS.getValue())
			{
				if(host.getiDevTypeId() != DevType.IpCamera.getValue() && host.getiDevTypeId() != DevType.SmartCamera.getValue())
				{
					if (host.getiDevTypeId() == DevType.NetVideoServer.getValue())
					{
						videoPlayView.showTalkType();
					}
				}
				else
				{
					MobclickAgent.onEvent(context, "android_talk_nvr_click", ViewMap.view(MfrmVideoPlayController.class));
					if (!host.isTalkEnable())
					{
						T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
						videoPlayView.setTalkStatus(1);
						return;
					}
					startTalkSDK(index, 1);
				}

			}
			else
			{
				if (host.getiDevTypeId() != DevType.SmartCamera.getValue() && host.getSmartIpcType() != 1)
				{
					if (host.getiDevTypeId() == DevType.IpCamera.getValue())
					{
						if (!host.isTalkEnable())
						{
							T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
							videoPlayView.setTalkStatus(1);
							return;
						}
						startTalkSDK(index, 2);
                        MobclickAgent.onEvent(context, "android_talk_ipc_click", ViewMap.view(MfrmVideoPlayController.class));
					}
					else if (host.getiDevTypeId() == DevType.NetVideoServer.getValue())
					{
						videoPlayView.showTalkType();
					}
				}
				else
				{
					// For smart cameras, the mode follows the current connection type: 1 for DDNS,
					// 2 otherwise.
					if (host.getiCurConntype() == ConnType.DDNS.getValue())
					{
						startTalkSDK(index, 1);
					}
					else
					{
						startTalkSDK(index, 2);
					}
					// A talkFd above 0 means talk started. The alarm sound timer and any speech
					// task are stopped so they do not play during talk.
					if (talkFd > 0)
					{
						closeSmartCameraAlarmSoundTimer();
						if (playStatus.isOpenSmartCameraAlarmSound())
						{
							videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
							playStatus.setSmartCameraAlarmSeconds(-1);
							playStatus.setOpenSmartCameraAlarmSound(false);
							videoPlayView.setAlertStatus(1);
						}
						
						if(playStatus.getSmartPlaySpeechfd() != -1)
                        {
                            BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                            playStatus.setSmartPlaySpeechfd(-1);
                        }

						// 显示进度条
						videoPlayView.circleProgressBarView.showProgressBar();
						videoPlayView.setBottomClick(false);
						// Only one close timer is pending at a time. After 10 seconds the handler
						// receives message 10 to close the progress bar.
						if (closeCircleProgressBarTimer != null)
						{
							closeCircleProgressBarTimer.cancel();
							closeCircleProgressBarTimer = null;
						}
						closeCircleProgressBarTimer = new Timer();

						// 10秒后通知关闭进度条
						TimerTask task = new TimerTask()
						{
							@Override
							public void run()
							{
								Message msg = new Message();
								msg.what = 10;
								handler.sendMessage(msg);
							}
						};
						closeCircleProgressBarTimer.schedule(task, 10 * 1000);
					}
				}
			}
		}
		else
		{ // 点击说话停止
			// The window is looked up by talkFd before talkFd is reset to -1. Looking it up after
			// the reset would not find it.
			PlayStatus playStatusTalk = getPlayStatusByTalkFd(talkFd);
			sdkStopTalk(talkFd);
			talkFd = -1;
			if(playStatusTalk != null)
            {
                playStatusTalk.setTalkFd(talkFd);
            }
			// Audio routing returns to normal mode with the speakerphone off once talk ends.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(false);
			videoPlayView.setTalkStatus(1);
			closeTalkPlayStatus();
			PlayStatus playStatus_temp = playStatusMap.get(videoPlayView.getCurScreenIndex());
			if (playStatus_temp == null)
			{
				videoPlayView.setSoundClickAble(0);
				return;
			}
			if (!playStatus_temp.isPlay())
			{
				videoPlayView.setSoundClickAble(0);
				BusinessController.getInstance().sdkRealplayCloseSound(playStatus_temp.getPlayFd());
				return;
			}
			// Sound that was open before talk is switched back on after talk stops.
			if (playStatus_temp.isOpenSound())// 对讲关闭需恢复播放声音状态
			{
				onClickSound(true, index);
			}
		}
	}

	/**
	 * 重置所有窗口的对讲标记
	 */
	private void closeTalkPlayStatus()
	{
		// Only indexes below the current screen count are cleared, so entries at higher keys keep
		// their talk flag.
		for (int i = 0; i < videoPlayView.getScreenCount(); i++)
		{
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus == null)
			{
				continue;
			}
			if (playStatus.isTalk())
			{
				playStatus.setTalk(false);
				continue;
			}
		}
	}
	
	public boolean isTianTalkShow()
	{
		if (videoPlayView != null && videoPlayView.isTianTalkShow())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void closeTianPopwindow()
	{
		videoPlayView.showTianTalkView(false);
	}
	
	/**
	 * 对讲启动失败
	 */
	public void startTalkFailed()
	{
		// 遍历playStatusMap，重置talk标志
		closeTalkPlayStatus();
		// 重置对讲按钮状态
		videoPlayView.setTalkStatus(1);
		// The SDK stop uses the current talkFd before it is reset to -1.
		sdkStopTalk(talkFd);
		talkFd = -1;
	}
	
	@Override
	public void onMoveUpDestroy(int index, boolean haveLastFrame, boolean isRemove)
	{
        // The Tian talk view is closed before the window is torn down.
        if (videoPlayView != null && videoPlayView.isTianTalkShow())
        {
            videoPlayView.closeTianTalkView();
        }

		// 停止SDK播放
        resetViewBtnStatus(index);
        resetSmartCameraAlarmBtns(index);
		int playFd = getPlayFd(index);
		// A window with no playFd skips the SDK stop but still has its view reset.
		if (playFd != -1)
		{
			int ret = sdkRealplayStop(playFd, haveLastFrame);
			if (ret != 0)
			{
				L.e("sdkRealplayStop failed");
				T.showLong(context, getResources().getString(R.string.device_videoplay_stop_play_failed));
			}
		}
		videoPlayView.setPlayChannelText(index, "");
		videoPlayView.showFlow(index, "");
		videoPlayView.setReplayStatus(false, index);
		// Without a last frame, the surface buffer is cleared so the previous picture does not
		// remain.
		if (!haveLastFrame)
		{
			SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(index);
			// 清空surface的buffer
			BusinessController.getInstance().sdkClearSurface(surfaceView);
			surfaceView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			videoPlayView.setPlayStatusForOnMoveUp(index, 0, "");
		}
		else
		{
			videoPlayView.setPlayStatusForOnMoveUp(index, 7, "");
		}
		PlayStatus playstatus = playStatusMap.get(index);
		if (playstatus != null)
		{
	        if(playstatus.getSmartPlaySpeechfd() != -1)
	        {
	            BusinessController.getInstance().stopTaskEx(playstatus.getSmartPlaySpeechfd());
	            playstatus.setSmartPlaySpeechfd(-1);
	        }
			// The toolbar buttons are reset only when the destroyed window is the selected one.
			if(index == videoPlayView.getCurScreenIndex())
			{
				videoPlayView.setCatchPictureStatus(0);
				videoPlayView.setRecordClickalbe(0);
				videoPlayView.setSoundClickAble(0);
				videoPlayView.setPTZStatus(0);
				videoPlayView.setColorStatus(0);
				videoPlayView.setAlarmOutputStatus(0);
				videoPlayView.setAlertStatus(0);
				videoPlayView.setRemoteSettingStatus(0);
				videoPlayView.setDefinitionImg(oneScreenStreamType, playstatus, true);
				videoPlayView.videoPlayDefinitionClickable(true);
			}
			// The talk button is reset only when no talk session is active.
			if (talkFd == -1)
			{
				videoPlayView.setTalkStatus(0);
			}
            // 设置PlayStaus
            videoPlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel(), false);
            playstatus.setPlayFd(-1);
            playstatus.setPlay(false);
		}
		else
		{
			// Here playstatus is null, so setDefinitionImg receives null and the definition button
			// is disabled.
			videoPlayView.setDefinitionImg(oneScreenStreamType, playstatus, true);
			videoPlayView.videoPlayDefinitionClickable(false);
		}
		// While isConnectAll is set, entries stay in the map with playFd -1 and play false, even
		// when isRemove is true.
		if (!isConnectAll && isRemove)
		{
            playStatusMap.remove(Integer.valueOf(index));
		}
		// The flow timer stops only when no non-null entry is left. Entries that are stopped but
		// kept still keep it running.
		if(playStatusMap == null || playStatusMap.size() <= 0)
		{
			videoPlayView.setDisConnectAndReconnectImg(false);
			if(timerFlow != null)
			{
				timerFlow.cancel();
				timerFlow = null;
			}
		}
		else
		{
			boolean hasPlayView = false;
			boolean hasWillPlayView = false;
			for (Integer key : playStatusMap.keySet())
			{
				PlayStatus playStatus = playStatusMap.get(key);
				if(playStatus == null)
				{
					continue;
				}
				// Any non-null entry counts as a window to be played. Only one with a live playFd
				// turns on the reconnect image.
				hasWillPlayView = true;
				if(playStatus.getPlayFd() != -1)
				{
					hasPlayView = true;
					break;
				}
			}
			videoPlayView.setDisConnectAndReconnectImg(hasPlayView);
			if(!hasWillPlayView)
			{
				if(timerFlow != null)
				{
					timerFlow.cancel();
					timerFlow = null;
				}
			}
		}
		checkIsShowCutBtn(currentHost);
	}

    /**
     * 单机设备显示
     */
    @Override
    public void onClickHostNameEdit() {
        // An empty or missing device list shows a toast instead of the picker.
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null");
            T.showShort(context, R.string.device_add_default_txt3);
        } else {
            videoPlayView.initHostData(hosts);
        }
    }


    //单机设备刷新UI
    @Override
    public void onClickSameHost() {
        if(currentHost != null) {
            videoPlayView.updateChannelStatus(currentHost.getChannels());
        }
    }

    @Override
    public void onClickItemsHostName(String hostId) {

    }

    @Override
    public void onClickAddDevice() {
        MobclickAgent.onEvent(context, "videoplay_add_device_btn_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
        Intent intent = new Intent();

        // Mainland builds open the add-device guide and others go straight to QR scanning; both
        // get isFormVideoPlay = 1 in the extras.
        if (AreaUtils.isCN()) {
            intent.setClass(context, MfrmAddDeviceGuideViewController.class);
        } else {
            //国际版跳转
            intent.setClass(context, MfrmZxingQRCode.class);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("isFormVideoPlay", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onClickToShowImageView()
     */
    @Override
    public void onClickToShowImageView() {
        MobclickAgent.onEvent(context, "android_capture_preview_click", ViewMap.view(MfrmVideoPlayController.class));
        // The viewer takes its files from the static MainActivity.list, so this one-item list must
        // be set there before the activity starts; index 0 in the extras selects that single
        // entry.
        recodeFileList = new ArrayList<RecodeFile>();
        RecodeFile file = new RecodeFile();
        file.setStrImage(pic_path);
        file.setiFileType(1);
        file.setStrFileName(fileName);
        file.setStrStartDate(strStartDate);
        file.setStrStartTime(strStartTime);
        recodeFileList.add(file);
        MainActivity.list = recodeFileList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        intent.setClass(context, MfrmShowImageController.class);
        startActivity(intent);
    }

    /**
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onClickRemotePlay()
     */
    @Override
    public void onClickRemotePlay() {
        MobclickAgent.onEvent(context, "android_playback_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        Fragment nextFragment = MfrmRemotePlayController.getInstance();
        // True for any window with a status entry, even if its stream has stopped.
        boolean isPlay = currentIsPlay();
        if (isPlay) {
            PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
            Host host = LogonController.getInstance().getHostById(ps.getHost().getStrId());
            // Playback gets the current host and channel only if the device records or is
            // configured for DDNS; otherwise it opens with nothing preselected.
            if (host.isRecordEnable() || host.getiConnType() == ConnType.DDNS.getValue()) {
                MfrmRemotePlayController.getInstance().videoPlayView(6, getCurrentHost(), getCurrentChannel());
            } else {
                MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
            }
        } else {
            MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
        }
        ((MainActivity) getActivity()).switchContent(nextFragment);

    }

    private Host getCurrentHost() {
        PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (ps == null) {
            return null;
        } else {
            return ps.getHost();
        }
    }

    private Channel getCurrentChannel() {
        PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (ps == null) {
            return null;
        } else {
            return ps.getChannel();
        }
    }

    /**
     * Only checks that the window has a status entry; isPlay() is not consulted.
     */
    private boolean currentIsPlay() {
        PlayStatus ps = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (ps == null) {
            return false;
        }
        return true;
    }

    /**
     * @param isOpen 是否打开声音
     * @Description: 实时音频开启/关闭响应方法
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onClickSound(boolean, int)
     */
    @Override
    public void onClickSound(boolean isOpen, int index) {
        MobclickAgent.onEvent(context, "android_voice_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        // Clicks from any window other than the selected one are ignored.
        if (index == videoPlayView.getCurScreenIndex()) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                // State 0 marks the sound button unavailable. Below, 1 goes with sound off and 2
                // with sound on, matching setOpenSound.
                videoPlayView.setSoundClickAble(0);
                return;
            }
            int playFd = getPlayFd(index);
            if (playFd == -1) {
                L.e("playFd == -1");
            } else {
                // Set before the SDK call, so it holds the requested state even when opening or
                // closing fails.
                isOpenSound = isOpen;
                if (isOpen) {
                    //先将其他已经打开声音的窗口关闭
                    for (Integer keyIndex : playStatusMap.keySet()) {
                        PlayStatus pStatus = playStatusMap.get(keyIndex);
                        if (pStatus != null && pStatus.isPlay()) {
                            if (pStatus.isOpenSound()) {
                                BusinessController.getInstance().sdkRealplayCloseSound(pStatus.getPlayFd());
                            }
                        }
                    }
                    // 开启实时音频
                    if (BusinessController.getInstance().sdkRealplayOpenSound(playFd) != 0) {
                        L.e("audio open failed");

                        videoPlayView.setSoundClickAble(1);
                        playStatus.setOpenSound(false);
                    } else {
                        videoPlayView.setSoundClickAble(2);
                        playStatus.setOpenSound(true);
                    }
                } else {
                    // 关闭实时音频
                    if (BusinessController.getInstance().sdkRealplayCloseSound(playFd) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                        playStatus.setOpenSound(true);
                    } else {
                        videoPlayView.setSoundClickAble(1);
                        playStatus.setOpenSound(false);
                    }
                }
            }
        }
    }

    /**
     * @param oritation 转动的方向
     *                  <ul>
     *                  <li>0:停止</li>
     *                  <li>1:左转</li>
     *                  <li>2:上转</li>
     *                  <li>3:右转</li>
     *                  <li>4:下转</li>
     *                  <li>5:向左上方转动</li>
     *                  <li>6:向右上方转动</li>
     *                  <li>7:向右下方转动</li>
     *                  <li>8:向左下方转动</li>
     *                  <li>105:焦点放大</li>
     *                  <li>106:焦点缩小</li>
     *                  <li>107:放大</li>
     *                  <li>108:缩小</li>
     *                  </ul>
     * @Description: 云台转动/停止响应的方法
     * @see MfrmVideoPlay.MfrmVideoPlayDelegate#onMoveEventPTZ(int, int, int)
     */
    @Override
    public void onMoveEventPTZ(int index, int oritation, int speed) {
        MobclickAgent.onEvent(context, "android_zoom_move", ViewMap.view(MfrmVideoPlayController.class));
        L.i("index=" + index + " oritation=" + oritation);
        // -1 means the window has no stream, so nothing is sent.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus ps = playStatusMap.get(index);
        Channel selChannel = ps.getChannel();
        if (selChannel == null) {
            L.e("channel == null");
        } else {
            int cmd = SDKMacro.PTZ_CMD_STOP;
            // The default param 2 stays for focus and zoom (105 to 108), which ignore the speed
            // argument. A direction not listed sends STOP with param 2.
            int param = 2;
            switch (oritation) {
                case 0:
                    cmd = SDKMacro.PTZ_CMD_STOP;
                    param = speed;
                    break;
                case 1:
                    cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                    param = speed;
                    break;
                case 2:
                    cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                    param = speed;
                    break;
                case 3:
                    cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                    param = speed;
                    break;
                case 4:
                    cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                    param = speed;
                    break;
                case 5:
                    cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                    param = speed;
                    break;
                case 6:
                    cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                    param = speed;
                    break;
                case 7:
                    cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                    param = speed;
                    break;
                case 8:
                    cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                    param = speed;
                    break;
                case 105:
                    cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                    MobclickAgent.onEvent(context, "android_zoom_rate_far", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                case 106:
                    cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                    MobclickAgent.onEvent(context, "android_zoom_rate_near", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                case 107:
                    cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                    MobclickAgent.onEvent(context, "android_zoom_bigger", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                case 108:
                    cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                    MobclickAgent.onEvent(context, "android_zoom_smaller", ViewMap.view(MfrmVideoPlayController.class));
                    break;
                // These return without sending anything; 115 and 116 are handled by
                // onPreSettingCruise.
                case 10:
                case 115:
                case 116:
                    return;
            }

            // The SDK channel number is one-based: channel iNum 0 is sent as 1.
            PTZControl(playFd, ps.getChannel().getiNum() + 1, cmd, param, 0);
            // settingCruise sends nothing while isHaveHigherLevelUser is set; a stop clears it so
            // later commands go out again.
            if (cmd == SDKMacro.PTZ_CMD_STOP) {
                isHaveHigherLevelUser = false;
            }
        }
    }

    /**
     * 预置点控制
     */
    @Override
    public void onPreSettingCruise(int index, int oritation, int speed, int position, boolean isSetting) {

        L.i("  index=" + index + " oritation=" + oritation);
        PlayStatus ps = playStatusMap.get(index);
        if (ps != null) {
            // A host configured and currently connected over P2P needs wg version 1008 or newer
            // for presets. Older ones get a toast and nothing is sent.
            if (ps.getHost().getiConnType() == ConnType.P2P.getValue() && ps.getHost().getiCurConntype() == ConnType.P2P.getValue()) {
                String wgVersion = ps.getHost().getWgVersion();
                if (!CheckWgVersionUtil.isNewWgVersion(1008, wgVersion)) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
            }
            int playFd = getPlayFd(index);
            if (playFd == -1 ) {
                L.e("playFd == -1");
            } else {
                Channel selChannel = ps.getChannel();
                if (selChannel == null) {
                    L.e("channel == null");
                } else {
                    int cmd = SDKMacro.PTZ_CMD_STOP;
                    int param = 2;
                    // 124 sends the same command as 116 but without logging the call event. An
                    // unlisted value sends STOP with the given position.
                    switch (oritation) {
                        case 0:
                            cmd = SDKMacro.PTZ_CMD_STOP;
                            param = speed;
                            break;
                        case 115:
                            MobclickAgent.onEvent(context, "android_zoom_presetpoint_set", ViewMap.view(MfrmVideoPlayController.class));
                            cmd = 115;
                            param = speed;
                            break;
                        case 116:
                            MobclickAgent.onEvent(context, "android_zoom_presetpoint_call", ViewMap.view(MfrmVideoPlayController.class));
                            cmd = 116;
                            param = speed;
                            break;
                        case 124:
                            cmd = 116;
                            param = speed;
                    }

                    // The arguments are positional: local param becomes settingCruise's speed and
                    // position becomes its param. For example, speed 5 and position 3 send speed 5
                    // (3 on connection type 0) and param 3.
                    settingCruise(playFd, ps.getChannel().getiNum() + 1, cmd, param, position, isSetting);
                    if (cmd == SDKMacro.PTZ_CMD_STOP) {
                        isHaveHigherLevelUser = false;
                    }
                }
            }
        }

    }

    /**
     * Sends one preset command. Returns true only when the SDK accepts it. Returns false when the
     * gate is closed, the fd is -1, a higher-level user holds control, or the call fails.
     */
    private boolean settingCruise(final int playFd, int iNum, final int cmd, int speed, final int param, boolean isStart) {
        boolean res = false;
        // sendPtzCmd admits a single command and is cleared here; STOP always passes.
        if (sendPtzCmd || cmd == SDKMacro.PTZ_CMD_STOP) {
            sendPtzCmd = false;
            if (playFd == -1) {
                L.e("playFd == -1");
            } else {
                Client_PTZ_Command client_PTZ_Command = new Client_PTZ_Command();
                client_PTZ_Command.cmd = cmd;
                PlayStatus ps = getPlayStatus(playFd);
                if (ps != null) {
                    Host host = ps.getHost();
                    if (host != null && host.getiConnType() == 0) {
                        // 连接类型为0时转换云台速度档位
                        switch (speed) {
                            case 5:
                                speed = 3;
                                break;
                            case 7:
                                speed = 4;
                                break;
                            default:
                                break;
                        }
                    }
                }
                client_PTZ_Command.speed = speed;
                client_PTZ_Command.param = param;
                if (!isHaveHigherLevelUser) {
                    int flag = 0;
                    int iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, client_PTZ_Command, flag);
                    if (iRet != 0) {
                        L.e("sdkPTZControl return -1");
                    } else {
                        // The presetting view closes only after a successful send with isStart
                        // set.
                        if(isStart) {
                            videoPlayView.closeVideoPresettingView();
                        }
                        res = true;
                    }
                }
            }
        }
        return res;

    }

    /**
     * @Description: 开始或停止预置点巡航
     * @param index 窗口序号
     */
    @Override
    public void setCruise(int index, int oritation, int speed, int position, boolean isStart) {
        MobclickAgent.onEvent(context, "android_zoom_presetpoint_auto", ViewMap.view(MfrmVideoPlayController.class));
        PlayStatus ps = playStatusMap.get(index);
        // Stored even when the window has nothing playing.
        this.isStart = isStart;
        if (ps == null) {
            L.e("playStatus == null");

        } else {
            Channel selChannel = ps.getChannel();
            if (selChannel == null) {
                L.e("channel == null");
            } else {
                Host host = ps.getHost();
                if (host == null) {
                    L.e("host == null");
                } else {
                    // 获取登录fd
                    int logonFd = LogonController.getInstance().getLogonFd(ps.getHost().getStrId());
                    // -1 means there is no login for this device, so cruising cannot be set.
                    if (logonFd == -1) {
                        T.showShort(context, R.string.device_detail_cannotSet);
                        L.e("logonFd == -1");
                    } else {
                        Host ipChannel = LogonController.getInstance().getHostById(ps.getHost().getStrId());
                        int picConnType = ipChannel.getiCurConntype();
                        // A device that is DDNS by current or configured connection gets a direct
                        // PTZ command. All others go through a config task.
                        if (picConnType == ConnType.DDNS.getValue() || ipChannel.getiConnType() == ConnType.DDNS.getValue()) {

                            int playFd = getPlayFd(index);
                            if (playFd == -1) {
                                L.e("playFd == -1");
                            } else {
                                Client_PTZ_Command client_PTZ_Command = new Client_PTZ_Command();
                                // 121 starts the cruise and 123 stops it; speed is fixed at 2.
                                client_PTZ_Command.cmd = 121;
                                if (!isStart) {
                                    client_PTZ_Command.cmd = 123;
                                }
                                client_PTZ_Command.speed = 2;
                                // This command takes a zero-based preset, so position 1 is sent as
                                // 0. The config path below passes position unchanged.
                                client_PTZ_Command.param = position - 1;
                                if (!isHaveHigherLevelUser) {
                                    int flag = 0;
                                    int iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, client_PTZ_Command, flag);
                                    if (iRet != 0) {
                                        L.e("sdkPTZControl return -1");
                                    }
                                }
                            }
                        } else {
                            // Only one config task is kept: a pending one is stopped before a new
                            // one is created.
                            if (setCruiseFd != -1) {
                                BusinessController.getInstance().stopTaskEx(setCruiseFd);
                                setCruiseFd = -1;
                            }

                            PresetConfig presetConfig = new PresetConfig();
                            presetConfig.setResult(0);
                            presetConfig.setIndex(position);
                            presetConfig.setChnNum(ps.getChannel().getiNum() + 1);
                            if (isStart) {
                                // Command type 1 starts and 2 stops.
                                presetConfig.setCmdType(1);
                            } else {
                                presetConfig.setCmdType(2);
                            }
                            setCruiseFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, ps.getChannel().getiNum() + 1, 67,
                                    presetConfig, messageCallBack);
                            // The progress indicator shows only if the task was created and
                            // startTask returned 0.
                            if (setCruiseFd != -1) {
                                // 执行配置
                                if (BusinessController.getInstance().startTask(setCruiseFd) == 0) {
                                    videoPlayView.showCircleProgressBarView();

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否支持预置点操作
     */
    public boolean checkPreSettingCruiseAuth() {
        // Any window with a host passes, except a host configured and currently connected over P2P
        // whose wg version is below 1008. No status or no host gives false.
        boolean res = false;
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus ps = playStatusMap.get(index);
        if (ps != null && ps.getHost() != null) {
            Host h = LogonController.getInstance().getHostById(ps.getHost().getStrId());
            res = true;
            if ((h.getiCurConntype() == ConnType.P2P.getValue()) && (h.getiConnType() == ConnType.P2P.getValue())) {
                String wgVersion = ps.getHost().getWgVersion();
                res = CheckWgVersionUtil.isNewWgVersion(1008, wgVersion);
            }
        }

        return res;
    }

    @Override
    public boolean checkPtzEnable() {
        // Returns false with a toast for smart cameras, shared devices, bind status 2, or a window
        // with no device.
        boolean res = false;
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus ps = playStatusMap.get(index);
        if (ps != null && ps.getHost() != null) {
            Host h = LogonController.getInstance().getHostById(ps.getHost().getStrId());
            if (h.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                T.showShort(context, getResources().getString(R.string.device_not_support));
            }else if(h.isShare()){
                //分组共享设备不允许操作控制云台
                T.showShort(context,R.string.share_device_not_allow_ptz);
            } else if(h.getBindStatus() == 2){
                T.showShort(context,R.string.bind_device_not_allow_ptz);
            } else {
                res = true;
            }
        } else {
            T.showShort(context, getResources().getString(R.string.device_not_support));
        }
        return res;
    }

    @Override
    public void onTouchTianTalkClose() {
        if (talkFd != -1) {
            PlayStatus ps = getPlayStatusByTalkFd(talkFd);
            if (ps != null) {
                Host h = ps.getHost();
                if (h != null) {
                    videoPlayView.setBottomClick(true);
                    // Only smart cameras with TALK_MODEL 0 end the talk here. The selected window
                    // is used if it has a status; otherwise the window that owns the talk.
                    boolean flag = (h.getiDevTypeId() == DevType.SmartCamera.getValue())
                            && (UIMacro.TALK_MODEL == 0);
                    if (flag) {
                        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                        if (playStatus != null) {
                            onClickTalk(videoPlayView.getCurScreenIndex(), false);
                        } else {
                            onClickTalk(ps.getIndex(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 对讲按键按下
     */
    @Override
    public void onTouchTianTalkDown() {
        if (talkFd != -1) {
            // Pressing sends talk control (1, 0). On a current DDNS connection, live audio is
            // closed while talking.
            BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus != null) {
                if (playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
                    // 关闭实时音频
                    if (BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd()) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                        isOpenSound = true;
                    } else {
                        videoPlayView.setSoundClickAble(1);
                        isOpenSound = false;
                    }
                }
            }
        }
    }

    /**
     * 取消对讲
     */
    @Override
    public void onTouchTianTalkCannel() {
        if (talkFd != -1) {
            // Releasing sends (0, 1). On a current DDNS connection, live audio is reopened and
            // both sound flags follow the result.
            BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus != null) {
                if (playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
                    // 开启实时音频
                    if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                        L.e("audio open failed");
                        videoPlayView.setSoundClickAble(1);
                        playStatus.setOpenSound(false);
                        isOpenSound = false;
                    } else {
                        videoPlayView.setSoundClickAble(2);
                        playStatus.setOpenSound(true);
                        isOpenSound = true;
                    }
                }
            }
        }
    }

    @Override
    public void onAlarmAlerShow() {
        getHostNewVigilanceEnable();
    }

	/**
	 * 获取主机警戒使能（智能IPC直接切换声音闹钟）
	 */
	private void getHostNewVigilanceEnable() {
		Host currentHost = getCurrentHost();
		if (currentHost == null) {
			L.e("host == null");
			videoPlayView.closeAlertView();
			return;
		}
		// From here on, every rejection path closes the alert view so the UI does not stay in a
		// pending state.
		int fd = LogonController.getInstance().getLogonFdByConnType(currentHost.getStrId(), currentHost.getiConnType());
		if (fd == -1) {
			T.showShort(context, getResources().getString(R.string.cannot_set));
			videoPlayView.closeAlertView();
			return;
		}
		// Smart cameras skip the device query and toggle the local alarm countdown, except over
		// DDNS where they are unsupported. The alert view is left open in both branches.
		if (currentHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
			if (LogonController.getInstance().getHostConnectType(currentHost.getStrId()) == ConnType.DDNS.getValue()) {
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
			} else {
				startSmartCameraAlarmSound(videoPlayView.getCurScreenIndex());
			}
			return;
		}
		if (getCurrentHost().getiConnType() == ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}
		// Hosts that are not NetVideoServer are routed to the ability query. The owner, admin and
		// bind checks below apply only to NetVideoServer hosts.
		if (currentHost.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
			getHostEnableAbility(getCurrentHost());
			return;
		}
		Host hostTemp = LogonController.getInstance().getHostById(currentHost.getStrId());
		if (hostTemp.getiConnType() == ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}
		// 分享的设备不允许修改警戒
		if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()) {
			T.showShort(context, R.string.share_device_not_allow_alarm_alter);
			videoPlayView.closeAlertView();
			return;
		}
		if (!hostTemp.isAdmin()) {
			T.showShort(context, context.getResources().getString(R.string.no_authority));
			videoPlayView.closeAlertView();
			return;
		}
		if (hostTemp.getBindStatus() == 2) {
			T.showShort(context, R.string.bind_device_not_allow_alarm_alter);
			videoPlayView.closeAlertView();
			return;
		}
		DeviceAbility devAbility = new DeviceAbility();
		// Config requests use a 1-based channel number, getiNum() + 1.
		devAbility.setChnNum(getCurrentChannel().getiNum() + 1);
		int[] cmds = new int[]{18};
		devAbility.setCount(cmds.length);
		devAbility.setId_list(cmds);
		// Any earlier request still pending is stopped first, so only the newest reply is tracked
		// in this field. -1 means no task. The same pattern guards every task id field here.
		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		// 68：能力使能配置
		getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, getCurrentChannel().getiNum() + 1,
				68, devAbility, messageCallBack);
		if (getVigilanceEnablefd == -1) {
			L.e("devAbilityEnableFd == -1");
			videoPlayView.closeAlertView();
			return;
		}
		long startTask = BusinessController.getInstance().startTask(getVigilanceEnablefd);
		// startTask returns 0 on success. The progress indicator is shown only after the task has
		// really started; the result arrives through messageCallBack.
		if (startTask != 0L) {
			L.e("devAbilityEnableFd startTask failed");
			videoPlayView.closeAlertView();
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	/**
	 * 切换智能ipc声音闹钟
	 */
	private void startSmartCameraAlarmSound(int index) {
		// Toggles the alarm on the current screen. With no PlayStatus for that index nothing
		// changes, not even the alert icon.
		PlayStatus p = playStatusMap.get(index);
		if (p != null) {
			if (p.isOpenSmartCameraAlarmSound()) {
				videoPlayView.hideSmartCameraAlarmView(p.getIndex());
				p.setSmartCameraAlarmSeconds(-1);
				p.setOpenSmartCameraAlarmSound(false);
				// 关闭警铃
				videoPlayView.setAlertStatus(1);
			}else {
				p.setOpenSmartCameraAlarmSound(true);
				// 61 rather than 60, because the timer's first tick runs immediately and
				// decrements before anything is shown.
				p.setSmartCameraAlarmSeconds(61);
				startSmartCameraAlarmSoundTimer();
				videoPlayView.showSmartCameraAlarmView(p.getIndex(), videoPlayView.getScreenNum());
				videoPlayView.setAlertStatus(2);
			}
		}
	}
	/**
	 * 启动智能ipc声音闹钟定时器，每秒为所有打开声音闹钟的通道倒计时
	 */
	private void startSmartCameraAlarmSoundTimer() {
		if (smartCameraAlarmSoundTimer == null) {
			smartCameraAlarmSoundTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					boolean isHave = false;
					// Only screen indices 0 to 15 are scanned; a PlayStatus stored under any other
					// key never counts down.
					for (int index = 0; index < 16; index++) {
						PlayStatus p = playStatusMap.get(index);
						if (p != null) {
							if (p.isOpenSmartCameraAlarmSound()) {
								// Worked example: startSmartCameraAlarmSound sets 61 and the first
								// tick runs at once (delay 0), so the view first gets 60. 60 is a
								// multiple of 5, so message 13 is also sent then. The 61st tick
								// reaches 0 and sends message 14.
								int times = p.getSmartCameraAlarmSeconds();
								times --;
								// Message 14 carries the screen index in arg1. Message 12 carries
								// the remaining seconds in arg1 and the index in arg2.
								if (times <= 0) {
									// 关闭声音闹钟
									p.setSmartCameraAlarmSeconds(-1);
									p.setOpenSmartCameraAlarmSound(false);
									Message m = new Message();
									m.what = 14;
									m.arg1 = p.getIndex();
									handler.sendMessage(m);
								}else {
									p.setSmartCameraAlarmSeconds(times);
									Message m = new Message();
									m.what = 12;
									m.arg1 = times;
									m.arg2 = p.getIndex();
									handler.sendMessage(m);
									if (times % 5 == 0) {
										Message m1 = new Message();
										m1.what = 13;
										m1.arg1 = p.getIndex();
										handler.sendMessage(m1);
									}
									isHave = true;
								}
							}
						}
					}
					// The timer stops itself once no channel is still counting. The field is set
					// back to null, so the next alarm creates a fresh Timer.
					if (!isHave) {
						closeSmartCameraAlarmSoundTimer();
					}
				}
			};
			// Ticks every 1000 ms, starting immediately.
			smartCameraAlarmSoundTimer.schedule(timerTask, 0, 1000);
		}
	}
	
	/**
	 * 关闭智能ipc声音闹钟定时器
	 */
	private void closeSmartCameraAlarmSoundTimer() {
		if (smartCameraAlarmSoundTimer != null) {
			smartCameraAlarmSoundTimer.cancel();
			smartCameraAlarmSoundTimer = null;
		}
	}

	/**
	 * 获取闪光灯配置
	 */
	private boolean getFlashConfig() {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return false;
		}
		int hostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (hostfd == -1) {
			return false;
		}
		if (getCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
			getCommonSwitchFlashfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(1);
		commonSwitch.setCount(1);
		getCommonSwitchFlashfd = BusinessController.getInstance().sdkGetConfigEx(hostfd, getCurrentChannel().getiNum() + 1,
				70, commonSwitch, messageCallBack);
		if (getCommonSwitchFlashfd == -1) {
			L.e("getCommonSwitchFlashfd == -1");
			return false;
		}
		long startTask = BusinessController.getInstance().startTask(getCommonSwitchFlashfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return false;
		}
		return true;
	}

	/**
	 * 获取激光灯配置
	 */
	private boolean getLaserConfig() {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return false;
		}
		int hostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (hostfd == -1) {
			return false;
		}
		if (getCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
			getCommonSwitchLaserfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(2);
		commonSwitch.setCount(1);
		getCommonSwitchLaserfd = BusinessController.getInstance().sdkGetConfigEx(hostfd, getCurrentChannel().getiNum() + 1,
				70, commonSwitch, messageCallBack);
		if (getCommonSwitchLaserfd == -1) {
			L.e("getCommonSwitchLaserfd == -1");
			return false;
		}
		long startTask = BusinessController.getInstance().startTask(getCommonSwitchLaserfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return false;
		}
		return true;
	}

	/**
	 * 获取声音列表
	 */
	private boolean getSpeechList() {
		if (getCurrentHost() == null) {
			return false;
		}
		int hostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (hostfd == -1) {
			T.showShort(context, getResources().getText(R.string.cannot_set));
			return false;
		}
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		// Unlike the config requests, the speech list call passes getiNum() unchanged.
		getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(hostfd, getCurrentChannel().getiNum(), messageCallBack);
		if (getSpeechListfd == -1) {
			L.e("getSpeechListfd == -1");
			return false;
		}
		long startTask = BusinessController.getInstance().startTask(getSpeechListfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return false;
		}
		return true;
	}

	@Override
	public void onClickAlert() {
		Intent intent = new Intent(context, MfrmAlertSetController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("host", getCurrentHost());
		bundle.putSerializable("channel", getCurrentChannel());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void onClickSet3DPoint(int pointCount, LocationPoint[] points) {
		// Works on the PlayStatus of the screen in focus, not on getCurrentHost(), so the channel
		// number comes from that screen's channel.
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus != null) {
			Host host = playStatus.getHost();
			if (host != null) {
				int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
				if (logonFd == -1) {
					T.showShort(context, R.string.device_detail_cannotSet);
					L.e("logonFd == -1");
				}else {
					if (set3DPointFd != -1) {
						BusinessController.getInstance().stopTaskEx(set3DPointFd);
						set3DPointFd = -1;
					}
					LocationConfig locationConfig = new LocationConfig();
					locationConfig.setChnNum(playStatus.getChannel().getiNum() + 1);
					locationConfig.setResult(0);
					locationConfig.setPointCount(pointCount);
					locationConfig.setSites(points);
					set3DPointFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, playStatus.getChannel().getiNum() + 1, 71, locationConfig, messageCallBack);
					if (set3DPointFd == -1) {
						T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
					}else {
						long startResult = BusinessController.getInstance().startTask(set3DPointFd);
						if (startResult != 0L) {
							T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
						} else {
							videoPlayView.showVideoPlayViewProgressBar();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClickAlertSound() {
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			T.showShort(context, getResources().getText(R.string.cannot_set));
			return;
		}
		if (getCurrentHost().getChannels() == null) {
			return;
		}
		if (playSpeechfd != -1) {
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
		// With no stored speech list the device is reported as unsupported. Otherwise only the
		// first entry is played.
		if(spechList == null || spechList.size() == 0){
			videoPlayView.hideAlertSetViewCirbar();
			T.showShort(context, R.string.device_not_support);
			return;
		}
		playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(fd, getCurrentChannel().getiNum(),
				spechList.get(0).getName(), messageCallBack);
		if (playSpeechfd == -1) {
			videoPlayView.hideAlertSetViewCirbar();
			return;
		}
		long startTask = BusinessController.getInstance().startTask(playSpeechfd);
		if (startTask != 0L) {
			videoPlayView.hideAlertSetViewCirbar();
			L.e("!startTask");
			return;
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertFlash(boolean falshState) {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return;
		}
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			return;
		}
		if (setCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
			setCommonSwitchFlashfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(1);
		commonSwitch.setCount(1);
		// The single status value is 1 for on and 0 for off, matching the one switch requested by
		// setCount(1).
		int[] status = new int[1];
		if (falshState) {
			status[0] = 1;
		} else {
			status[0] = 0;
		}
		commonSwitch.setStatus(status);
		setCommonSwitchFlashfd = BusinessController.getInstance().sdkSetconfigEx(fd, getCurrentChannel().getiNum() + 1,
				69, commonSwitch, messageCallBack);
		if (setCommonSwitchFlashfd == -1) {
			L.e("setCommonSwitchFlashfd == -1");
			return;
		}
		long startTask = BusinessController.getInstance().startTask(setCommonSwitchFlashfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return;
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertLaser(boolean laserState) {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return;
		}
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			return;
		}
		if (setCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
			setCommonSwitchLaserfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(2);
		commonSwitch.setCount(1);
		int[] status = new int[1];
		if (laserState) {
			status[0] = 1;
		} else {
			status[0] = 0;
		}
		commonSwitch.setStatus(status);
		setCommonSwitchLaserfd = BusinessController.getInstance().sdkSetconfigEx(fd, getCurrentChannel().getiNum() + 1,
				69, commonSwitch, messageCallBack);
		if (setCommonSwitchLaserfd == -1) {
			L.e("setCommonSwitchLaserfd == -1");
			return;
		}
		long startTask = BusinessController.getInstance().startTask(setCommonSwitchLaserfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return;
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	/**获取该通道支持哪些能力**/
	@Override
	public void onCheckEnableAbility() {
		// 判断主机是否登录成功
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			T.showShort(context, R.string.cannot_set);
			return;
		}
		// Old-protocol P2P hosts cannot be queried, so the 3D point, presetting and cruise views
		// are all hidden.
		if (getCurrentHost().getiConnType() == ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
			videoPlayView.isShow3DPointView(false);
			videoPlayView.isShowPresettingView(false);
			videoPlayView.isShowCruiseView(false);
		}else {
			DeviceAbility devAbility = new DeviceAbility();
			devAbility.setChnNum(getCurrentChannel().getiNum() + 1);
			int[] cmds = new int[]{15,16,17}; 
			devAbility.setCount(cmds.length);
			devAbility.setId_list(cmds);
			if (getEnableAbilityfd != -1) {
				BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
				getEnableAbilityfd = -1;
			}
			getEnableAbilityfd = BusinessController.getInstance().sdkGetConfigEx(fd, getCurrentChannel().getiNum() + 1,
					68, devAbility, messageCallBack);
			// When the query cannot be created or started, presetting and cruise stay visible and
			// only the 3D point view is hidden.
			if (getEnableAbilityfd == -1) {
				videoPlayView.isShow3DPointView(false);
				videoPlayView.isShowPresettingView(true);
				videoPlayView.isShowCruiseView(true);
			}else {
				long startResult = BusinessController.getInstance().startTask(getEnableAbilityfd);
				if (startResult != 0L) {
					videoPlayView.isShow3DPointView(false);
					videoPlayView.isShowPresettingView(true);
					videoPlayView.isShowCruiseView(true);
				}else {
					videoPlayView.showRockViewProgressBar();
				}
			}
		}
	}
	@Override
	public void onClickRemoteSetting(int index) {
		// 友盟
		MobclickAgent.onEvent(context, "android_videoplay_setting_btn_click", ViewMap.view(MfrmVideoPlayController.class));
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus != null && playStatus.isPlay()){
			Host host = playStatus.getHost();
			if(host == null){//设备为空。
				L.e("host == null");
				return;
			}
			int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
			// A logon fd of -1 means the device is offline.
			if(logonFd == -1){
				T.showShort(context, getResources().getText(R.string.device_had_offline));
				return;
			}
			Host logonHost = LogonController.getInstance().getHostById(host.getStrId());
			// Checks run in this order, and each shows a message and stops. IP cameras on DDNS are
			// rejected first. Device type and connection data come from the logged-on host, not
			// from the play status.
			if( logonHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && logonHost.getiConnType() == Enum.ConnType.DDNS.getValue()|| logonHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && logonHost.getiCurConntype() == Enum.ConnType.DDNS.getValue()){
                T.showShort(context, context.getResources().getString(R.string.device_not_support));
                return;
            }
			// A DDNS connection additionally requires light enable to equal 1.
			if(logonHost.getiConnType() == Enum.ConnType.DDNS.getValue() && logonHost.getLightEnable() != 1){
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
				return;
			}
			// Pure P2P devices need firmware at or past the cut-off, unless they are smart
			// cameras.
			if(logonHost.getiCurConntype() == Enum.ConnType.P2P.getValue() 
					&& logonHost.getiConnType() == Enum.ConnType.P2P.getValue()
					&& !isNewWgVersion(logonHost)
					&& logonHost.getiDevTypeId() != Enum.DevType.SmartCamera.getValue()){
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
                return;
			}
			// A device counts as shared if either the owner id marker or the share flag is set.
			if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) { // 设备为共享设备
                T.showShort(context, R.string.share_device_not_allow_remote_setting);
                return;
            }
			if(!logonHost.isAdmin()){
				T.showShort(context, context.getResources().getString(R.string.no_authority));
                return;
			}
			// Bind status 2 marks a bound device, which also blocks remote setting.
			if (host.getBindStatus() == 2) { // 设备为绑定设备
                T.showShort(context, R.string.bind_device_not_allow_remote_setting);
                return;
            }
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", logonHost);
			intent.putExtras(bundle);
			intent.setClass(context, MfrmRemoteSettingMenuController.class);
			startActivity(intent);
			
		}else{
			L.e("playStatus == null || !playStatus.isPlay() ");
			T.showShort(context, R.string.device_videoplay_nostartplay);
		}
	}
	
	/**
	 * 停止所有定时任务。
	 */
	@Override
	public   void dismissVigilance() {
		
		// -1 marks a task as not running. Resetting after stopping makes repeated calls harmless.
		if(getVigilanceEnablefd!= -1){
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		
		if(devAbilityEnableFd != -1){
			BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
			devAbilityEnableFd = -1;
		}
		
		if(getSpeechListfd != -1){
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
	}
	
	/**
	 * 点击重连
	 */
	@Override
	public void onClickReplay(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus != null){
			//刷新窗口！
			onMoveUpDestroy(playStatus.getIndex(),true,false);
			// A single screen replays at the chosen single-screen stream type. Multi-screen always
			// uses stream type 1.
			if(videoPlayView.getScreenCount() == 1){//单屏的时候
				startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(),oneScreenStreamType,decoderType);
			}else{
				startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1,decoderType);
				
				
			}
		}
	}
	/**
	 * 获得分辨率
	 */
	@Override
	public int getPlayStreamType(int index){
		// Windows without a status report stream type 1.
		int streamType = 1;
		PlayStatus playstatus = playStatusMap.get(index);
		if(playstatus != null){
			streamType = playstatus.getStreamType();
		}
		return streamType;
	}
	
	@Override
	public boolean checkIsShowCutBtn(Host host) {
		// 判断是否显示分页切换按钮
		videoPlayView.getScreenCount();
		// For cameras or a null host this returns before currentHost is updated, so the previous
		// host is kept.
		if(host == null  || host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() || host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()){
			L.e("host == null");
			return false;
		}
		currentHost = host;
		SurfaceView[] surface = videoPlayView.getSurfaceView();
		if(surface == null  || surface.length < 1){
			L.e("surface == null");
			return false;
		}
		/**
		 * 显示页数的按钮
		 */
		return showPageNum();
		
	}
	/**
	 * <br>
	 * 功能简述: 显示页数
	 * <br>
	 * 功能详细描述: 显示页数
	 * <br>
	 * 注意: 显示页数
	 */
	private boolean showPageNum() {
		/**
		 * 获取所有通道。但是有len判断和没有通道的情况下的判断
		 */
		List<Channel> channels = currentHost.getChannels();
		if(channels == null  || channels.size() < 1){
			L.e("channels == null && channels.size() < 1");
			return false;
		}
		/**
		 * 当前显示的第几个通道 获取一个屏幕有多少个播放的窗口。当前的
		 */
		int nowViewNum = 0 ; 
		int screenNum = videoPlayView.getScreenNum();
		List<Channel> allShouldLinkChannels = new ArrayList<Channel>();
		List<Channel> shouldLinkChannels = new ArrayList<Channel>();
		
		// Only channels with status 1 and remote real-play permission 1 count toward paging and
		// the returned result.
		for (int i = 0; i < channels.size(); i++) {
			Channel midChannel = channels.get(i);
			if (midChannel != null 
					&& midChannel.getStatus() == 1 
					&& midChannel.getRmtRealplayAuth() == 1 
					) {
				allShouldLinkChannels.add(midChannel);
			}
		}
		
		if(playStatusMap == null){
			//当前无通道播放 添加第一个通道
			shouldLinkChannels.add(allShouldLinkChannels.get(0));
		}else{
			if(screenNum == 1){//单屏播放的情况
				int screenIndex = videoPlayView.getCurScreenIndex();
				PlayStatus playStatus = playStatusMap.get(screenIndex);
				if(playStatus != null && playStatus.getHost() != null && playStatus.getChannel() != null && currentHost != null){
					if(playStatus.getHost().getStrId().equals(currentHost.getStrId())){
						shouldLinkChannels.add(playStatus.getChannel());
					}
				}
			}else{
				for (int i = 0; i < screenNum; i++) {
					PlayStatus playStatus = playStatusMap.get(i);
					if(playStatus != null && playStatus.getHost() != null && playStatus.getChannel() != null && currentHost != null){
						if(playStatus.getHost().getStrId().equals(currentHost.getStrId())){
							shouldLinkChannels.add(playStatus.getChannel());
						}
					}
				}
				
			}
		}
		if(shouldLinkChannels.size() > 0){
			// The last entry is the matched window with the highest index, because windows were
			// scanned in ascending order. The page shown is the one holding that window's channel.
			String id  = shouldLinkChannels.get(shouldLinkChannels.size()-1).getStrId();
				// This finds the 1-based position of that channel among the linkable channels. If
				// the id is not found, the loop ends at the list size, so the increment below
				// yields size + 1. The clamp further down brings that back to the last page.
				for (nowViewNum = 0; nowViewNum < allShouldLinkChannels.size(); nowViewNum++) {
					if(allShouldLinkChannels.get(nowViewNum).getStrId().equals(id)){
						break;
					}
				}
				nowViewNum++;
		}
			
			
			// Ceiling division turns the 1-based position into a page number. With 4 windows per
			// screen, position 5 gives page 2 and position 8 also gives page 2. Nine channels give
			// 3 pages.
			if(nowViewNum%screenNum == 0){
				allPlayNowPage = nowViewNum/screenNum;
			}else{
				allPlayNowPage = nowViewNum/screenNum + 1;
			}
			if(allShouldLinkChannels.size()%screenNum == 0){
				allPlayCount = allShouldLinkChannels.size()/screenNum;
			}else{
				allPlayCount = allShouldLinkChannels.size()/screenNum + 1;
			}
			// This clamp covers the not-found case. It keeps the current page from passing the
			// page count.
			if(allPlayNowPage > allPlayCount){
				allPlayNowPage = allPlayCount;
			}
			
			updateCutVideoPlayPop();
			return allShouldLinkChannels.size() > 0;
		
		
	}
	/**
	 *  <br>
	 * 功能简述: 刷新分页界面
	 */
	@Override
	public void updateCutVideoPlayPage(){
		updateCutVideoPlayPop();
	}
	
	/**
	 * <br>
	 * 功能简述: 点击跳转到的视频通道
	 * <br>
	 * 功能详细描述: 点击跳转到的视频通道
	 * <br>
	 * 注意: 点击跳转到的视频通道
	 * @param host 当前正在播放的设备
	 */
	@Override
	public void onClickItemsChannelName(Host host,Channel channel) {
		int logonId = LogonController.getInstance().getLogonFd(host.getStrId());
		if(logonId == -1){
			/**
			 * 在线状态为离线。不会去发送实时流
			 */
			T.showShort(context, R.string.device_had_offline);
			return;
		}
		
		// This local value shadows the field, so playback uses the decoder type read at click
		// time.
		int decoderType = HwDecoderUtils.getCurrentDecoderType(context);
		if(videoPlayView.getScreenCount() == 1){//单屏的时候
			onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), oneScreenStreamType,decoderType);
		}else{
			onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), 1,decoderType);
		}
		

	}
	@Override
	public void getCutVideoPlayPage() {
		checkIsShowCutBtn(currentHost);
		
	}

	/**
	 * <br>
	 * 功能简述: 判断是否是新固件版本
	 * <br>
	 * 功能详细描述: 判断是否是新固件版本
	 * <br>
	 * 注意: 判断是否是新固件版本
	 * @param host
	 * @return
	 */
	private boolean isNewWgVersion(Host host) {
		boolean result = false;
		// A null, empty or shorter-than-eight version is treated as old firmware.
		if(host.getWgVersion() == null || "".equals(host.getWgVersion())  || host.getWgVersion().length() < 8){
			return result;
		}
		String wgVersion = host.getWgVersion();
		// Only the last eight characters are compared, parsed as yyyyMMdd. A version ending in a
		// date on or after the fixed cut-off counts as new.
		String curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			long surVersionMillionSeconds = sdf.parse(curVersion).getTime();
			long standardVersionMillionSeconds = sdf.parse("20160922").getTime();
			if(surVersionMillionSeconds - standardVersionMillionSeconds >= 0){// 时间超过或等于20160922表示为新固件
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public void onClickScreenView(int index) {
		isHasOnClickVideoScreen = true;
		// Indexes 0 through 16 are accepted.
		if (index < 0 || index > 16) {
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		} 
		
		PlayStatus playStatus = playStatusMap.get(index);
		
		// A saved status whose host is no longer present is dropped. The window is then treated as
		// empty.
		if(playStatus != null && !isHasThisHost(playStatus.getHost().getStrId())){
			playStatusMap.remove(index);
			playStatus = null;
		}
		if(playStatus != null && playStatus.isPlay()){
			//有录像
			videoPlayView.setRecordClickalbe(1);
			videoPlayView.setRecordState(playStatus.isRecordStatus(),index);
		}else{
			videoPlayView.setRecordState(false,index);
			videoPlayView.setRecordClickalbe(0);
		}
		
		// 创建报警图标
		if(playStatus != null && playStatus.isPlay()){
			if(playStatus.getHost().getiDevTypeId() == Enum.DevType.SmartCamera.getValue()
					&& playStatus.isOpenSmartCameraAlarmSound()){// 如果是智能摄像机并且开启了报警声音就显示关闭按钮
				videoPlayView.setAlertStatus(2);
			}else{
				videoPlayView.setAlertStatus(1);
			}
		}else{
			videoPlayView.setAlertStatus(0);
		}
		
		//视频图像参数设置
		if(playStatus != null && isOpenVideoParam && playStatus.isPlay()){
			videoPlayView.showHorVideoParamSetting();
		}
		int curScreenIndexId =  -1;
		if(playStatus != null && playStatus.getSurface()!=null){
	    	curScreenIndexId = playStatus.getSurface().getId();	
			
		}
		//开启报警输出
		if(isOpenAlarmOutput && beforeScreenIndexId != curScreenIndexId){
			onClickAlarmOutPut(index, videoPlayView.getCurOrientation());
		}
		if(playStatus == null){
			//设备播放停止。增加显示对讲按钮
			videoPlayView.setTalkImg(0,false);
		}else if(!playStatus.isPlay() && !playStatus.isTalk()){
			//偶发性的出现这种问题。对讲按钮不显示。所以在这里否则显示。
			videoPlayView.setTalkImg(0,false);
		}else if(playStatus.isPlay() && !playStatus.isTalk()){
			videoPlayView.setTalkImg(1,false);
		}
		
		// Sound is closed on every playing window before the selected one is reopened. This
		// ensures only one window outputs audio.
		for(int screenId : playStatusMap.keySet()){
			PlayStatus value = playStatusMap.get(screenId);
			if(value != null && value.isPlay()){
				// 之前还在切换多屏回单屏的瞬间。不会为null 但是无码流进来
				BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd());
			}
		}
		int playFd = getPlayFd(index);
		if(playFd != -1){
			videoPlayView.setSoundClickAble(1);
			// Sound is not reopened while a talk session holds talkFd, which is -1 when idle.
			if(talkFd == -1){
				//没有在对讲才开启声音
				onClickSound(playStatus.isOpenSound(), index);
			}
			videoPlayView.setDefinitionImg(playStatus.getStreamType(),playStatus,false); 
		}else{
			videoPlayView.setDefinitionImg(1,playStatus,false);
		}
		if (playStatus != null &&  playStatus.isPlay()) {
			videoPlayView.setCatchPictureStatus(1);
			videoPlayView.setColorStatus(1);
			videoPlayView.setAlarmOutputStatus(1);
			videoPlayView.setPTZStatus(1);
			videoPlayView.setRemoteSettingStatus(1);
			
		}  else {
			videoPlayView.setCatchPictureStatus(0);
			videoPlayView.setColorStatus(0);
			videoPlayView.setAlarmOutputStatus(0);
			videoPlayView.setPTZStatus(0);
			videoPlayView.setSoundClickAble(0);
			videoPlayView.setRemoteSettingStatus(0);
		}

		// The surface id recorded here is compared on the next click.
		if(playStatus != null){
			beforeScreenIndexId = playStatus.getSurface().getId();
		}else{
			beforeScreenIndexId = -1;
		}
	}


	@Override
	public void onClickSplitScreen(int iScreenNum) {
		if(iScreenNum < 0 || iScreenNum > 16){
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		
		//友盟添加播放相关的监听
		if(iScreenNum==1){
			MobclickAgent.onEvent(context, "android_splitframe_2_1",ViewMap.view(MfrmVideoPlayController.class));
		}else if(iScreenNum==4){
			MobclickAgent.onEvent(context, "android_splitframe_2_4", ViewMap.view(MfrmVideoPlayController.class));
		}else if(iScreenNum==9){
			MobclickAgent.onEvent(context, "android_splitframe_2_9", ViewMap.view(MfrmVideoPlayController.class));
		}else if(iScreenNum==16){
			MobclickAgent.onEvent(context, "android_splitframe_2_16",ViewMap.view(MfrmVideoPlayController.class));
		}
		
		int beforeViewCount = videoPlayView.getScreenCount();
		PlayStatus playStatus = null;
		Channel ch = null;
		/**
		 * 判断是从1-->多屏还是多屏--->单屏
		 */
		if(beforeViewCount != 1 && iScreenNum == 1){
			//从多屏--->单屏 显示分页
			videoPlayView.showPage(true,(videoPlayView.getCurScreenIndex() + 1) + "/" + beforeViewCount);
		}else{
			videoPlayView.showPage(false,"");
		}
		if(iScreenNum == 1) {// 从多屏-->单屏
			for (int i = 0; i < 16; i++) {
				playStatus = playStatusMap.get(i);
				// When switching to single screen, every other window is stopped. The current
				// window is kept only when the single-screen stream type is 1, since it is already
				// playing that stream. Otherwise it is stopped too.
				if(playStatus != null && (i != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1)){
					resetViewBtnStatus(i);
	        	    resetSmartCameraAlarmBtns(i);
	        		ch = playStatus.getChannel();
	        		videoPlayView.setChannelViewState(playStatus.getHost(),ch, false);
					sdkRealplayStop(playStatus.getPlayFd(),true);	
	        		videoPlayView.setLastFarmeStatus(i);//关闭播放后 修复因为视频转场问题导致最后一帧没有显示
	        	
	        	    playStatus.setPlayFd(-1);
					playStatus.setPlay(false);
					
				}
			}
			
			// Only stream type 0 restarts the current window here, using the single-screen stream
			// type.
			if(oneScreenStreamType == 0){//如果不需要重连的话 就不会切换当前的播放通道了
				// 重新开始当前视频播放。
				playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
				if(playStatus!=null){
					startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType,decoderType);
				}
			}
			
		} else if(beforeViewCount == 1){//之前是单屏幕 变成多屏的情况
			// 单屏切换到多屏
			int index = videoPlayView.getCurScreenIndex();
			playStatus = playStatusMap.get(index);
			// A single window playing stream 0 is stopped first, so it can restart below on stream
			// 1 like the other windows.
			if(playStatus != null && oneScreenStreamType == 0){
				resetViewBtnStatus(index);
	        	resetSmartCameraAlarmBtns(index);
	    		ch = playStatus.getChannel();
	    		videoPlayView.setChannelViewState(playStatus.getHost(),ch, false);
				sdkRealplayStop(playStatus.getPlayFd(),true);	
	    		videoPlayView.setLastFarmeStatus(index);//关闭播放后 修复因为视频转场问题导致最后一帧没有显示
	        	
	    		playStatus.setPlayFd(-1);
				playStatus.setPlay(false);
			}
			
			int num = -1;
			
			for (int i = 0; i < iScreenNum; i++) {
				playStatus = playStatusMap.get(i);
				// The current window is skipped only when it already runs stream 1. Every other
				// window with a saved status is started on stream 1.
				if(playStatus != null && (i != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1)){//重连 并且是当前的分屏
					startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1,decoderType);
					num = i;
				}
			}
			
			
			playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
			if(playStatus == null){
				videoPlayView.setSoundClickAble(0);
			}else{
				// Sound is reapplied only if at least one window was started in this call.
				if(num != -1){// 说明当前有视频播放
					onClickSound(playStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
				}
			}
			
		}else {
			int num = -1;
			// When going between two multi-screen layouts, windows beyond the new count are
			// stopped. Only windows newly revealed by growing are started. When shrinking, the
			// second loop does not run.
			for (int i = iScreenNum ; i < 16; i++) {
				playStatus = playStatusMap.get(i);
				if(playStatus != null ){
					resetViewBtnStatus(i);
		        	resetSmartCameraAlarmBtns(i);
		    		ch = playStatus.getChannel();
		    		videoPlayView.setChannelViewState(playStatus.getHost(), ch, false);
					sdkRealplayStop(playStatus.getPlayFd(),true);	
		    		videoPlayView.setLastFarmeStatus(i);//关闭播放后 修复因为视频转场问题导致最后一帧没有显示
		        	
		    		playStatus.setPlayFd(-1);
					playStatus.setPlay(false);
				}
			}
			
			for (int i = beforeViewCount; i < iScreenNum; i++) {
				playStatus = playStatusMap.get(i);
				if(playStatus != null ){
					startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1,decoderType);
					num = i;
				}
			}
			playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
			
			if(playStatus == null){
				videoPlayView.setSoundClickAble(0);
			}else{
				if(num != -1){// 说明当前有视频播放
					onClickSound(playStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
				}
				
			}
			
		}
		
	}

	
	@Override
	public void onClickSettingStream(int index,SurfaceView surface,int stream) {
		if(stream == 0){
			MobclickAgent.onEvent(context, "android_quality_hd_click",ViewMap.view(MfrmVideoPlayController.class));
		}else if(stream == 1){
			MobclickAgent.onEvent(context, "android_quality_sd_click", ViewMap.view(MfrmVideoPlayController.class));
		}
		Host host = null;
		Channel channel = null;
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus != null){
			host = playStatus.getHost();
			channel = playStatus.getChannel();
		}
		// Because host is checked first, a missing status never reaches getStreamType. Choosing
		// the stream already in use does nothing.
		if(host == null   || channel == null ||  stream == playStatus.getStreamType()){
			//上一次和当前的分辨率一样  不进行处理。
			return;
		}

		// The second argument follows the hardware decoding state, where 1 means hardware.
		if (decoderType == 1) {
			onMoveUpDestroy(index,true,true);
		}else{
			onMoveUpDestroy(index,false,true);
		}
		
		startPlay(index, host, channel, surface,stream,decoderType);
		
		videoPlayView.setDefinitionImg(stream,playStatus,false);//更新界面视图效果
		
		videoPlayView.videoPlayDefinitionClickable(true);
		if(currentHost != null && currentHost.getStrId().equals(host.getStrId())){
			checkIsShowCutBtn(currentHost);//判断是否显示分页
		}
		
	}

	@Override
	public void onClickStartPlayFavoutite(List<Channel> channels, int index,
			int proId, SurfaceView[] surfaceView,int screencount) {
		MobclickAgent.onEvent(context, "android_favorite_play",ViewMap.view(MfrmVideoPlayController.class));
		if (channels != null && channels.size() != 0) {
			// All 16 windows are torn down before a favourite group starts. Reconnect-all below
			// starts the group without tearing down.
			for (int i = 0; i < 16; i++) {
				onMoveUpDestroy(i,false,true);
			}
			startPlayFavouriteGroup(channels, index, proId, surfaceView, screencount);
		} else {
			L.e("channels == null || channels.size() == 0");
		}
	}

	/**
	 * 点击重连全部设备
	 */
	@Override
	public void onClickReconnectAllDevice(List<Channel> channels, int index,
			int screenCount, SurfaceView[]surfaceViews,int screencount) {
		if (channels != null && channels.size() != 0) {
			startPlayFavouriteGroup(channels, index, screenCount, surfaceViews, screencount);
		} else {
			L.e("channels == null || channels.size() == 0");
		}
	}

	/**
	 * Starts a saved favourite group, and the value of screencount picks the layout. With 0,
	 * channel i goes to slot index + i on surfaceView[i], so surfaceView needs at least
	 * channels.size() entries. With 1, only the last channel is played, in slot index, and the
	 * method returns on the first pass. Otherwise each channel goes to the slot stored in its own
	 * getIndex().
	 */
	private void startPlayFavouriteGroup(List<Channel> channels, int index,//设置收藏所得屏幕
										 int iScreenNum, SurfaceView[] surfaceView, int screencount) {
		if (channels == null || channels.size() == 0) {
			L.e("channels == null || channels.size() == 0");
			return;
		}

		Channel channel;
		Host host;
		int stremType;// 码流类型
		Channel channelTemp;
		// A single-screen layout uses the configured oneScreenStreamType, and every multi-screen
		// layout uses stream type 1.
		if (videoPlayView.getScreenCount() == 1) {
			stremType = oneScreenStreamType;
		} else {
			stremType = 1;
		}

		for (int i = 0; i < channels.size(); i++) {
			channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
			// A channel that is no longer known stops the whole group. Channels earlier in the
			// list keep playing.
			if (channel == null) {
				T.showShort(context, R.string.videoplay_menulist_favorite_null);
				return;
			}
			if (screencount == 0) {
				host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
				onClickStartPlay(i + index, host, channel, surfaceView[i], stremType,decoderType);//开始播放
			}
			if (screencount == 1) {
				Channel channel1 = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size() - 1).getStrId());//默认一个摄像机
				Host host1 = LogonController.getInstance().getHostByChannelId(channel1.getStrId());
				onClickStartPlay(index, host1, channel1, surfaceView[0],
						stremType,decoderType);//开始播放
				videoPlayView.initDefaultHostChannel(host1, true);
				return;
			}
			host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
			channelTemp = channels.get(i);
			if (channelTemp == null || channelTemp.getIndex() >= screencount) {//设置收藏较多需要过滤
				continue;
			}
			onClickStartPlay(channels.get(i).getIndex(), host, channel,
					surfaceView[channels.get(i).getIndex()], stremType,decoderType);
			// The default host is set again after every channel that starts, and it always ends up
			// as the host of the first channel in the list.
			Host firstHost = LogonController.getInstance().getHostByChannelId(channels.get(0).getStrId());
			videoPlayView.initDefaultHostChannel(firstHost, true);
		}
	}

	@Override
	public List<FavouriteGroup> onClickFavouriteBtn() {
		MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class));
		return BusinessController.getInstance().getAllFavoriteGroupEx();
	}

	@Override
	public void onClickDisconnectAll(int viewCount) {
		// Two separate clones are taken. disConnectAllChannels writes new surfaces into its
		// entries, and the copy handed to BusinessControllerEx must stay untouched by that.
		Map<Integer, PlayStatus> tempPlayStatusMap = clonePlayStatusMap(playStatusMap);//克隆当前播放摄像机
		saveAllViewChannels(tempPlayStatusMap, viewCount);//保存当前摄像机状态至BusinessControllerEx
		Map<Integer, PlayStatus> disconnectPlayStatusMap = clonePlayStatusMap(playStatusMap);//克隆当前播放摄像机
		disConnectAllChannels(disconnectPlayStatusMap);//断开所有分屏，但surface依然在内存中
		// When only one screen is shown, the view goes back to the screen count it had before the
		// single view.
		if (videoPlayView.getScreenCount() == 1) {
			videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
			videoPlayView.showPage(false, "");
		}
		videoPlayView.closeZoom();
	}

	private void saveAllViewChannels(Map<Integer, PlayStatus> playStatusMap, int viewCount) {
		MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
		BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, viewCount);
	}

	/**
	 * Builds a new PlayStatus for each key, copying the fields through their setters. A null map
	 * gives an empty map and never null, and null entries are dropped.
	 */
	private Map<Integer, PlayStatus> clonePlayStatusMap(Map<Integer, PlayStatus> playStatusMap) {
		Map<Integer, PlayStatus> tempPlayStatusMap = new HashMap<Integer, PlayStatus>();
		if (playStatusMap == null) {
			return tempPlayStatusMap;
		}
		int key;
		PlayStatus playStatus;
		PlayStatus playStatusClone;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			key = iterator.next();
			playStatus = playStatusMap.get(key);
			if (playStatus != null) {
				playStatusClone = new PlayStatus();
				playStatusClone.setGetSelectMonthRecordfd(playStatus.getGetSelectMonthRecordfd());
				playStatusClone.setTalkFd(playStatus.getTalkFd());
				playStatusClone.setOpenSound(playStatus.isOpenSound());
				playStatusClone.setPtStorageType(playStatus.getPtStorageType());
				playStatusClone.setPtGetRecTemplateFd(playStatus.getPtGetRecTemplateFd());
				playStatusClone.setPtLogonFd(playStatus.getPtLogonFd());
				playStatusClone.setPtLogonFd(playStatus.getPtLogonFd());
				playStatusClone.setDecoderType(playStatus.getDecoderType());
				playStatusClone.setGetHardPlayFileListfd(playStatus.getGetHardPlayFileListfd());
				playStatusClone.setStopPlay(playStatus.getStopPlay());

				playStatusClone.setPlayRate(playStatus.getPlayRate());
				playStatusClone.setStreamType(playStatus.getStreamType());
				playStatusClone.setTalk(playStatus.isTalk());
				playStatusClone.setHost(playStatus.getHost());
				playStatusClone.setChannel(playStatus.getChannel());
				playStatusClone.setPlayFd(playStatus.getPlayFd());
				playStatusClone.setPlay(playStatus.isPlay());
				playStatusClone.setRecordStatus(playStatus.isRecordStatus());
				playStatusClone.setIndex(playStatus.getIndex());
				playStatusClone.setSurface(playStatus.getSurface());
				playStatusClone.setAllHardPlayFiles(playStatus.getAllHardPlayFiles());
				playStatusClone.setSearchFileTimeList(playStatus.getSearchFileTimeList());
				playStatusClone.setFileStartTimeTem(playStatus.getFileStartTimeTem());
				playStatusClone.setFileEndTimeTem(playStatus.getFileEndTimeTem());
				playStatusClone.setCurrentPlayTime(playStatus.getCurrentPlayTime());
				playStatusClone.setNetBadCount(playStatus.getNetBadCount());
				playStatusClone.setNetGoodCount(playStatus.getNetGoodCount());
				playStatusClone.setHasNotify(playStatus.isHasNotify());
				tempPlayStatusMap.put(key, playStatusClone);
			}
		}
		return tempPlayStatusMap;
	}
	private void disConnectAllChannels(Map<Integer, PlayStatus> tempPlayStatusMap) {
		if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
			for (Integer key : tempPlayStatusMap.keySet()) {
				PlayStatus playStatus = tempPlayStatusMap.get(key);
				if (playStatus == null) {
					continue;
				}
				// Each saved entry is stopped and its surface rebuilt, and the new surface is
				// stored so a later reconnect can draw into it.
				onMoveUpDestroy(playStatus.getIndex(), false, true);
				videoPlayView.upDateSurface(playStatus.getIndex());
				playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));//保存surface在内存中
			}
		}

		// Also stops slots 0 to 15 whether or not they are in the map, so no screen outside the
		// saved state keeps playing.
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		videoPlayView.setDisConnectAndReconnectImg(false);
		videoPlayView.closeDeleteChennalRL();
	}

	@Override
	public void onClickReConnectAll() {
		isConnectAll = true;
		Map<Integer, PlayStatus> tempPlayStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();//获取断开播放的直播视频信息
		// While playing, the stored map is used even when empty, and reConnectAllVideo then shows
		// the "no video" toast.
		if (isPlay) {
			int viewCount = BusinessControllerEx.getInstance().getViewCount();
			reConnectAllVideo(tempPlayStatusMap, viewCount);
		} else {
			if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {//重新连接断开的摄像机
				int viewCount = BusinessControllerEx.getInstance().getViewCount();
				reConnectAllVideo(tempPlayStatusMap, viewCount);
			} else {
				// getLastPlayStatusInfo also sets the field viewCount, so it must run before that
				// field is passed on the next line.
				tempPlayStatusMap = getLastPlayStatusInfo();
				reConnectAllVideo(tempPlayStatusMap, viewCount);//连接先关闭的左右分屏
			}
		}

	}

	private void reConnectAllVideo(Map<Integer, PlayStatus> tempPlayStatusMap, int viewCount) {

		if (viewCount != 1) {
			videoPlayView.showPage(false, "");//设置界面显示
		}

		if (tempPlayStatusMap == null || tempPlayStatusMap.size() <= 0) {
			T.showShort(context, R.string.no_device_video_can_play);
			isConnectAll = false;
			return;
		}
		//关闭所有播放（停止播放，但可选择是否销毁播放）
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		
		// Works on a clone, so resetting playFd below leaves the map kept in BusinessControllerEx
		// unchanged.
		playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>(clonePlayStatusMap(tempPlayStatusMap));//克隆摄像机播放状态
		if (playStatusMap == null || playStatusMap.size() <= 0) {
			T.showShort(context, R.string.no_device_video_can_play);
			isConnectAll = false;
			return;
		}

		List<Channel> channelsOnline = new ArrayList<Channel>();
		PlayStatus playStatus;
		int key;
		boolean isHaveChannels;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			key = iterator.next();
			playStatus = playStatusMap.get(key);
			if (playStatus != null) {
				// The surface is taken from the view again, because the stored one may belong to a
				// surface that has since been rebuilt.
				playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));
				Channel channel = playStatus.getChannel();
				// Entries whose host is no longer known to LogonController are skipped.
				if (!isHasThisHost(playStatus.getHost().getStrId())) {
					continue;
				}
				// Only entries that were playing (playFd not -1) are collected. They are marked as
				// stopped until reconnectAllDevice starts them again.
				if (playStatus.getPlayFd() != -1) {
					channel.setIndex(playStatus.getIndex());
					channel.setSelect(true);
					channelsOnline.add(channel);
					playStatus.setPlayFd(-1);
					playStatus.setPlay(false);
				}
			}
		}

		if (channelsOnline.size() != 0) {//重新连接摄像机
			boolean flag = videoPlayView.reconnectAllDevice(channelsOnline, viewCount);//重新连接图片显示
			videoPlayView.setDisConnectAndReconnectImg(flag);
			isConnectAll = false;
		} else {
			// When nothing was playing, every entry that has a channel is reconnected instead.
			// Only keys 0 to 15 are looked up here.
			List<Channel> channelsUnOnline = new ArrayList<Channel>();
			isHaveChannels = false;
			for (int i = 0; i < 16; i++) {
				playStatus = playStatusMap.get(i);
				if (playStatus != null) {
					Channel channel = playStatus.getChannel();
					if (channel != null) {
						channel.setIndex(playStatus.getIndex());
						channel.setSelect(true);
						channelsUnOnline.add(channel);
						isHaveChannels = true;
					}
				}
			}

			if (isHaveChannels) {
				boolean flag = videoPlayView.reconnectAllDevice(channelsUnOnline, viewCount);
				videoPlayView.setDisConnectAndReconnectImg(flag);
				isConnectAll = false;
			}
		}
	}
	/**
	 * 返回上一个界面时，保存的播放信息
	 */
	private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
		Map<Integer, PlayStatus> lastPlayStatusMap = new HashMap<Integer, PlayStatus>();
		try {
			String palyStatusInfoStr = SavePlayStatusUtils.getLastPlayStatusInfo(getActivity());
			if (palyStatusInfoStr != null && !"".equals(palyStatusInfoStr)) {
				JSONObject jsonObject = new JSONObject(palyStatusInfoStr);
				viewCount = jsonObject.getInt("viewCount");
				JSONArray jsonArray = jsonObject.getJSONArray("play_status_info");
				String hostStrId;
				String channelStrId;
				int streamType;
				int index;
				PlayStatus playStatus;
				Host host;
				JSONObject object;
				for (int i = 0; i < jsonArray.length(); i++) {
					object = jsonArray.getJSONObject(i);
					hostStrId = object.getString("host_strId");
					channelStrId = object.getString("channel_strId");
					streamType = object.getInt("stream_type");
					index = object.getInt("index");

					if (!isHasThisHost(hostStrId))//若不存在，不设置摄像机
						continue;
					playStatus = new PlayStatus();
					host = LogonController.getInstance().getHostById(hostStrId);
					playStatus.setHost(host);
					// If no channel matches, the channel is left unset. If several match, the last
					// one wins.
					for (Channel channel : host.getChannels()) {
						if (channelStrId.equals(channel.getStrId())) {
							playStatus.setChannel(channel);
						}
					}
					playStatus.setStreamType(streamType);
					playStatus.setIndex(index);
					lastPlayStatusMap.put(index, playStatus);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastPlayStatusMap;
	}

	/**
	 * For example, index 2 with four screens gives "2/4".
	 */
	private String setPageText(int index) {
		if (videoPlayView == null)
			return "";
		int beforeScreenView = videoPlayView.getScreenCount();
		return index + "/" + beforeScreenView;
	}

	private boolean isHasThisHost(String hostId) {
		Host tempHosts = LogonController.getInstance().getHostById(hostId);
		if (tempHosts == null) {
			return false;
		}
		return true;
	}

	public boolean getPlayState(int index) {
		int playFd = getPlayFd(index);
		// A playFd of -1 means the slot has no open play handle.
		if (playFd != -1) {
			return true;
		} else {
			L.e("playFd == -1 index=" + index);
			return false;
		}
	}

	public void updateFavouriteView() {
		List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
		if (list == null) {
			L.e("list == null");
			return;
		}
		videoPlayView.updateFavouriteView(list);
	}

	@Override
	public void onClickSaveGroupViewName(int screencount) {
		int isPlayNum = 0;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		int i;
		PlayStatus value;
		while (iterator.hasNext()) {
			i = iterator.next();
			value = playStatusMap.get(i);
			if (value == null) {
				continue;
			}
			// Only counts slots that both have a handle and are flagged as playing. With none, a
			// toast is shown and no dialog opens.
			if (value.getPlayFd() != -1) {
				if (value.isPlay())
					isPlayNum++;
			}
		}
		if (isPlayNum == 0) {
			T.showShort(context, R.string.current_screen_no_video_play);
			return;
		}
		showAddFavoriteGroupDialog(screencount);// 添加收藏
	}

	private void showAddFavoriteGroupDialog(final int screencount) {//用户添加常用组
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
		editFavoriteGroupsDialog = new AlertDialog.Builder(context).create();
		final AlertDialog alertDialog = editFavoriteGroupsDialog;
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 加这个代码保证键盘弹出而页面不做处理
		alertDialog.getWindow().setContentView(view);// 必须放在后面，不然显示不出布局
		// A fixed width of 286dp, converted to pixels for this device.
		int screenWidth = DensityUtil.dip2px(context, 286);
		alertDialog.getWindow().setLayout(screenWidth, LayoutParams.WRAP_CONTENT);
		final EditText editText = (EditText) view.findViewById(R.id.edit_favorite_group_caption);
		editFavoriteGroupsEditText = editText;
		// Passes a limit of 30 for the group name.
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));// 自定义监听
		TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
		sureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String data = editText.getText().toString().trim();
				if (data == null || "".equals(data)) {// 不对该字符串做任何判断，因为收藏夹名字需要保存
				} else {
					data = data.replaceAll(" ", "");
				}
				// A name that is empty after trimming shows a toast and keeps the dialog open.
				if (data.length() == 0) {
					Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					}
					saveFavoriteGroupView(data, screencount);// 保存收藏视图
					alertDialog.dismiss();
				}
			}
		});
		TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
	}

	private void saveFavoriteGroupView(String groupName, int screencount) {//保存当前播放摄像机至常用组
		MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
		String jsonStr = getChnnelId();//屏幕索引与通道信息
		if (groupName == null || "".equals(groupName)) {
			Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_pleaseinputname), Toast.LENGTH_SHORT).show();
		} else {
			if (jsonStr == null || "".equals(jsonStr)) {
				Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_keepopen), Toast.LENGTH_SHORT).show();
			} else {
				int ret = BusinessController.getInstance().addFavoriteGroupEx(groupName, screencount, jsonStr);//保存常用组
				// 0 means saved, so the favourite list is reloaded. Codes other than 0 and -30
				// show no message.
				if (ret == 0) {
					updateFavouriteView();
					T.showShort(context, R.string.device_videoplay_favoritecolection_add_group_success);
				}
				// 组名已存在
				if (ret == -30) {
					T.showShort(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
				}
			}
		}
	}

	/**
	 * Builds {"channel_ids":[...],"channel_index":[...]} as two parallel arrays in the same order.
	 * For example, playing slots 0 and 2 give ids [a, b] and indexes [0, 2]. Returns null when no
	 * slot is playing.
	 */
	private String getChnnelId() {// 屏幕索引与通道信息
		if (playStatusMap == null)
			return null;
		try {
			JSONArray array = new JSONArray();
			JSONArray arrayIndex = new JSONArray();
			Iterator<Integer> iterator = playStatusMap.keySet().iterator();
			int key;
			PlayStatus value;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = playStatusMap.get(key);
				if (value.getPlayFd() != -1) {//拼接有播放的摄像机通道ID，索引
					String str = value.getChannel().getStrId();
					int channelIndex = value.getIndex();
					array.put(str);// 通道ID
					arrayIndex.put(channelIndex);// 屏幕索引
				}
			}
			if (array.length() == 0) {
				return null;
			}
			JSONObject object = new JSONObject();
			object.put("channel_ids", array);
			object.put("channel_index", arrayIndex);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike getChnnelId, this includes every entry whether or not it is playing. The ids and
	 * captions are parallel arrays of equal length.
	 */
	private String getChannelIDArr() {//屏幕索引与通道信息
		if (playStatusMap == null)
			return null;
		try {
			JSONArray arrayId = new JSONArray();
			JSONArray arrayCaption = new JSONArray();
			Iterator<Integer> iterator = playStatusMap.keySet().iterator();
			String strCaption;
			int key;
			PlayStatus value;
			String strId;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = playStatusMap.get(key);
				strId = value.getChannel().getStrId();
				strCaption = value.getChannel().getStrCaption();
				arrayId.put(strId);// 通道ID
				arrayCaption.put(strCaption);// 通道名字
			}
			if (arrayId == null || arrayId.length() == 0) {
				return null;
			}
			if (arrayCaption == null || arrayCaption.length() == 0) {
				return null;
			}
			JSONObject object = new JSONObject();
			object.put("channel_captions", arrayCaption);
			object.put("channel_ids", arrayId);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public void onClickLeftRightScreen(int index, int screenNum, int orientation, Host host, SurfaceView[] surface, int type) {
		// Paging is ignored while PTZ control is open. Type 0 pages between screens, type 1 moves
		// left or right, and any other type does nothing.
		if (videoPlayView.isPtzOpen())
			return;
		if (type == 0) {
			pageLeftRightScreen(index, orientation, surface);
			videoPlayView.hideCutButton();
			checkIsShowCutBtn(host);
		} else if (type == 1) {
			leftRightScreen(index, screenNum, orientation, host, surface);
		}
	}
	
	/**
	 * Single-window paging: orientation 0 goes to page index-1 and 1 goes to index+1. surface is
	 * indexed by page, so it needs an entry at the target page.
	 */
	public void pageLeftRightScreen(final int index,final int orientation,SurfaceView[] surface){
		isConnectAll = true;
		if (surface == null || surface.length < 1) {
			L.e("surface == null");
			isConnectAll = false;
			return;
		}
		// Read before the windows are torn down, so the disconnect/reconnect image can be put back
		// as it was on every exit.
		boolean isConnect = videoPlayView.getConnectStatus();
		
		if (orientation == 0) {
			final int nextIndex = index-1;
			//上一页
			if (index > 0) {
					//切换页之前停止当前页的播放
					for (int i = 0; i < 16; i++) {
						if (videoPlayView.getVideoplayOnline(i) == 7) {
							//切换页之前是否清除hadlastframe
							onMoveUpDestroy(i, true,true);
							videoPlayView.setPlayStatus(index, 7, "");
							videoPlayView.setReplayStatus(false, index);
						}else{
							onMoveUpDestroy(i, false,true);
						}
					}
					// The old page's entry is kept but marked stopped (fd -1, not playing).
					// startPlayPageLeftRight looks for exactly this state.
					PlayStatus playStatus = playStatusMap.get(index);
					if(playStatus != null){
						playStatus.setPlayFd(-1);
						playStatus.setPlay(false);
					}
					//切换前页
					setScreenViewAndPage(nextIndex);
					PlayStatus nextPlayStatus;
					nextPlayStatus = playStatusMap.get(nextIndex);
					videoPlayView.setDisConnectAndReconnectImg(false);
					if(nextPlayStatus != null){
						Channel channel = nextPlayStatus.getChannel();
						if(channel != null){
							channel.setIndex(nextPlayStatus.getIndex());
							startPlayPageLeftRight(channel,surface[nextIndex]);
						}else{isConnectAll = false;
							videoPlayView.setDisConnectAndReconnectImg(isConnect);
							return;
						}
					}else{isConnectAll = false;
						videoPlayView.setDisConnectAndReconnectImg(isConnect);
						return;
					}
					isConnectAll = false;
			} else {
				T.showToast(getActivity(), context.getResources().getString(R.string.device_movetofirst), 1000L);
				isConnectAll = false;
				return;
			}
		} else if (orientation == 1) {
			final int nextIndex = index+1;
			// Pages run from 0 to count-1, so index count-1 has no next page.
			int beforeViewCount = videoPlayView.getBeforeSreenNum();
				//不是最后一页
				if (index < beforeViewCount - 1) {
					//切换页之前停止当前页的播放
					for (int i = 0; i < 16; i++) {
						if (videoPlayView.getVideoplayOnline(i) == 7) {
							//切换页之前是否清除hadlastframe
							onMoveUpDestroy(i, true,true);
							videoPlayView.setPlayStatus(index, 7, "");
							videoPlayView.setReplayStatus(false, index);
						}else{
							onMoveUpDestroy(i, true,true);
						}
					}
					PlayStatus playStatus = playStatusMap.get(index);
					if(playStatus != null){
						playStatus.setPlayFd(-1);
						playStatus.setPlay(false);
					}
					//切换后页
					setScreenViewAndPage(nextIndex);
					PlayStatus nextPlayStatus;
					nextPlayStatus = playStatusMap.get(nextIndex);
					if(nextPlayStatus != null){
						Channel channel = nextPlayStatus.getChannel();
						if(channel != null){
							channel.setIndex(nextPlayStatus.getIndex());
							startPlayPageLeftRight(channel,surface[nextIndex]);
						}else{isConnectAll = false;
							videoPlayView.setDisConnectAndReconnectImg(isConnect);
							return;
						}
					}else{isConnectAll = false;
						videoPlayView.setDisConnectAndReconnectImg(isConnect);
						return;
					}
					isConnectAll = false;
				} else {
					T.showToast(getActivity(), context.getResources().getString(R.string.device_movetolast), 1000L);
					isConnectAll = false;
					return;
				}
		}
		// Reached after a successful switch, or when orientation is neither 0 nor 1.
		videoPlayView.setDisConnectAndReconnectImg(isConnect);
	}
	
	
	/**
	 * Shows one window and a one-based label. For example, index 0 of 4 pages shows "1/4".
	 */
	private void setScreenViewAndPage(final int index){
		videoPlayView.setIndexNum(index);
		videoPlayView.setScreenNum(1);
		int beforeViewCount = videoPlayView.getBeforeSreenNum();
		videoPlayView.showPage(true,index+1+"/"+beforeViewCount);
	}
	
	/**
	 * Looks the channel up again by string id and plays it in that channel's own index. It returns
	 * silently if the channel, host or surface is missing.
	 */
	public void startPlayPageLeftRight(Channel channel,SurfaceView surfaceViews){
		Channel cureentChannel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
		if(cureentChannel != null){
			Host host =   LogonController.getInstance().getHostByChannelId(cureentChannel.getStrId());
			int index = cureentChannel.getIndex();
			if (host == null) {
				L.e("host == null");
				return;
			}
			if (surfaceViews == null) {
				L.e("surface == null");
				return;
			}
			
			// The realplay check applies only to non-admin hosts that are neither IpCamera nor
			// SmartCamera. Value 0 refuses, -1 means still being fetched, and any other value
			// proceeds.
			if(host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
					&& host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
					&& !host.isAdmin()){
				if(cureentChannel.getRmtRealplayAuth() == 0){
					T.showShort(context, R.string.no_authority);
					return;
				}
				else if(cureentChannel.getRmtRealplayAuth() == -1){//直播权限获取中
					T.showShort(context, R.string.channel_authority_getting_auth);
					return;
				}
			}
			
			// Looks for the same host and channel left stopped in another window. Only the first
			// match tears down the target window.
			Set<Integer> indexSet = playStatusMap.keySet();
			Iterator<Integer> keyIterator = indexSet.iterator();
			while (keyIterator.hasNext()) {
				int key = keyIterator.next().intValue();
				PlayStatus value = playStatusMap.get(key);
				if(value == null) continue;
				if(value.getHost() == null || value.getChannel() == null) continue;
				if(host.getStrId().equals(value.getHost().getStrId())
						&& cureentChannel.getStrId().equals(value.getChannel().getStrId())
						&& value.getPlayFd() == -1
						&& !value.isPlay() 
						&& value.getIndex() != index){
					L.d("host channel has played backgroud, onMoveUpDestroy");
					if (videoPlayView.getVideoplayOnline(index) == 7) {
						onMoveUpDestroy(index, false,true);
						videoPlayView.setPlayStatus(index, 7, "");
						videoPlayView.setReplayStatus(false, index);
					}else{
						onMoveUpDestroy(index, false,true);
					}
					break;
				}
			}
			
			if (videoPlayView.isPtzOpen()) {
				videoPlayView.closePTZ();
			}
			
			// The target window is cleared of its last frame right before startPlay, so the new
			// stream starts on an empty window.
			if (videoPlayView.getVideoplayOnline(index) == 7) {
				//切换页之前是否清除hadlastframe
				onMoveUpDestroy(index, true,true);
				videoPlayView.setPlayStatus(index, 7, "");
				videoPlayView.setReplayStatus(false, index);
			}else{
				onMoveUpDestroy(index, true,true);
			}
			startPlay(index, host, cureentChannel, surfaceViews,oneScreenStreamType,decoderType);
		}
	}
	
	/**
	 * Multi-window paging over one host's channels. Windows index to index+screenNum-1 receive
	 * channels, and surface[i] feeds window index+i.
	 */
	public void leftRightScreen(final int index,final int screenNum,int orientation,Host host,SurfaceView[] surface){
		/* 移除不在当前页范围内的播放状态 */
		int i = 0;
		for (i = 0; i < 16; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if(playStatus == null) continue;
			if(playStatus.getIndex() < index || playStatus.getIndex() >= (index+screenNum)){
				playStatusMap.remove(i);
			}
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		currentHost = host;
		
		if (surface == null || surface.length < 1) {
			L.e("surface == null");
			return;
		}
		
		List<Channel> channels = currentHost.getChannels();
		final List<Channel> channelOnline = new ArrayList<Channel>();
		if(channels == null || channels.size() < 1){
			L.e("channels == null && channels.size() < 1"); 
			return;
		}
		//获取全部在线通道
		for (i = 0; i < channels.size(); i++) {
			// A channel counts only with status 1 and realplay auth 1. Every candidate below uses
			// the same test.
			if(channels.get(i).getStatus() == 1   && channels.get(i).getRmtRealplayAuth() == 1){
				channelOnline.add(channels.get(i));
			}
		}
		
		if(channelOnline.size() == 0) return;
		
		//在线通道channelIndex排序
		int[] channelIndex = new int[channelOnline.size()];
		for (i = 0; i < channelIndex.length; i++) {
			channelIndex[i] = channelOnline.get(i).getiNum();
		}
		Arrays.sort(channelIndex);
		
		List<Channel> shouldLinkChannels = new ArrayList<Channel>();
		Channel curfirstChannel = null;
		Channel curRightChannel = null;
		if(orientation == 0){
			// Starts at the channel count, so any shown channel's iNum can become the minimum.
			int channelNum = host.getiChannelCount();//moveup
			
			if(screenNum == 1){
				PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
				if(value != null){
					if(value.getHost().getStrId().equals(currentHost.getStrId())
							&& value.getChannel().getStatus() == 1
							&& value.getChannel().getRmtRealplayAuth() == 1){//全屏获取通道
						curfirstChannel = value.getChannel();//获取将要移上去的第一个通道
					}
				}
			}else{
				for (i = 0; i < 16; i++) {
					PlayStatus value = playStatusMap.get(i);
					if(value != null){
						if(value.getHost().getStrId().equals(currentHost.getStrId())){
							if (playStatusMap != null) {
								int channelNumTem = value.getChannel().getiNum();
								if(channelNumTem < channelNum){
									channelNum = channelNumTem;//若想获取某个通道信道值最小的channel
									if(value.getChannel().getStatus() == 1
											&& value.getChannel().getRmtRealplayAuth() == 1){
										curfirstChannel = value.getChannel();//循环地获取将要移上去的第一个通道
									}
								}
							}
						}else{
							//one device
							break;
						}
					}
				}
			}
			if(curfirstChannel != null){
				// At or before the first online channel: nothing is stopped and the user is told.
				if(curfirstChannel.getiNum() <=  channelIndex[0]){//比较将要移上去的第一个通道与第一在线通道的大小，小了表示已经到了第一个窗口
					T.showToast(getActivity(), context.getResources().getString(R.string.device_movetofirst), 1000L);
					return;
				}

			// Turns the iNum into a list position, using the first match. With no match it keeps
			// the raw iNum.
			int cruChannelIndex = curfirstChannel.getiNum();//转换为chanelsList的index
			for (i = 0; i < channels.size(); i++) {//获取当前在线通道channels.get(i)的index
				if(cruChannelIndex == channels.get(i).getiNum()){
					cruChannelIndex = i;
					break;
				}
			}
			Channel midChannel;
			// Collects up to screenNum online channels backwards from just before the current
			// position. If that is short, the next loop fills forward from the current position.
			for (i = cruChannelIndex-1; i >= 0; i--) {
				midChannel = channels.get(i);
				if(midChannel == null) continue;
				if(shouldLinkChannels.size() >= screenNum) break;
				if(midChannel.getStatus() == 1
						 && midChannel.getRmtRealplayAuth() == 1){
					shouldLinkChannels.add(midChannel);
				}
			}
			if(shouldLinkChannels.size() < screenNum){//徒手数出上一个通道
				for (i = cruChannelIndex; i <channels.size(); i++) {
					midChannel = channels.get(i);
					if(midChannel == null) continue;
					if(shouldLinkChannels.size() >= screenNum) break;
					if(midChannel.getStatus() == 1
							 && midChannel.getRmtRealplayAuth() == 1){
						shouldLinkChannels.add(midChannel);
					}
				}
			}
		
			}else{//获取不到当前通道，则获取前面screenNum个在线通道
				// When no shown channel qualifies, the first screenNum online channels are taken.
				for (i = 0; i < host.getChannels().size(); i++) {
					Channel midChannel = channels.get(i);
					if(midChannel == null) continue;
					if(shouldLinkChannels.size() >= screenNum) break;
					if(midChannel.getStatus() == 1
							 && midChannel.getRmtRealplayAuth() == 1){
						shouldLinkChannels.add(midChannel);
					}
				}
			}
			
		}else if(orientation == 1){
			// Finds the largest shown online iNum. A channel with iNum 0 becomes the candidate
			// without the online test, since it can never exceed the starting 0.
			int channelNum = 0;//moverighttemp
			for (i = 0; i < 16; i++) {
				PlayStatus value = playStatusMap.get(i);
				if(value != null){
					if(value.getHost().getStrId().equals(currentHost.getStrId())){
						if (playStatusMap != null) {
							int channelNumTem = value.getChannel().getiNum();
							if(channelNumTem > channelNum){
								if(value.getChannel().getStatus() == 1
							       		   && value.getChannel().getRmtRealplayAuth() == 1){
									channelNum = channelNumTem;//若想获取某个通道信道值最大的channel
									curRightChannel = value.getChannel();
								}
							}else{
								if(channelNumTem == 0)
									curRightChannel = value.getChannel();
							}
						}
					}else{
						//one device
						break;
					}
				}
			}
			if(curRightChannel != null){
			// At or past the last online channel, the call stops here.
			if(curRightChannel.getiNum() >=  channelIndex[channelOnline.size()-1]){//比较最右侧通道与最后一个在线通道的大小，大于等于表示已经到了最后一个窗口
				T.showToast(getActivity(), context.getResources().getString(R.string.device_movetolast), 1000L);
				return;
			}
			
				// Unlike the backward case, this keeps the last matching position.
				int cruChannelIndex = curRightChannel.getiNum();//curRightChannel的index
				for (i = 0; i < channels.size(); i++) {//获取chaenls的与curRightChannel相同的index
					if(cruChannelIndex == channels.get(i).getiNum()){
						cruChannelIndex = i;
					}
				}
				
				Channel midChannel;
				
				if(playStatusMap.size() <screenNum){
					for (i = cruChannelIndex+1; i <channels.size(); i++) {
						midChannel = channels.get(i);
						if(midChannel == null) continue;
						if(shouldLinkChannels.size() >= screenNum) break;
						if(midChannel.getStatus() == 1
								 && midChannel.getRmtRealplayAuth() == 1){
							shouldLinkChannels.add(midChannel);
						}
					}
				}else{
					for (i = cruChannelIndex+1; i < channels.size(); i++) {
						midChannel = channels.get(i);
						if(midChannel == null) continue;
						if(shouldLinkChannels.size() >= screenNum) break;
						if(midChannel.getStatus() == 1
								 && midChannel.getRmtRealplayAuth() == 1){
							shouldLinkChannels.add(midChannel);
						}
					}
				}
				
				// When the forward scan is short, the backward scan skips channels already chosen,
				// compared by reference.
				if(shouldLinkChannels.size() < screenNum){//徒手往上找一个索引
					for (i = cruChannelIndex+1; i >= 0; i--) {
						midChannel = channels.get(i);
						boolean isExist = false;
						for (Channel channel : shouldLinkChannels) 
							if (channel == midChannel)
								isExist = true;
						if(isExist) continue;
						if(midChannel == null) continue;
						if(shouldLinkChannels.size() >= screenNum) break;
						if(midChannel.getStatus() == 1
								 && midChannel.getRmtRealplayAuth() == 1){
							shouldLinkChannels.add(midChannel);
						}
					}
				}
			}else{//屏幕显示没有设备，则获取前面screenNum个在线通道
				for (i = 0; i < host.getChannels().size(); i++) {
					Channel midChannel = channels.get(i);
					if(midChannel == null) continue;
					if(shouldLinkChannels.size() >= screenNum) break;
					if(midChannel.getStatus() == 1
							 && midChannel.getRmtRealplayAuth() == 1){
						shouldLinkChannels.add(midChannel);
					}
				}
			}
			
		}
		
		if(orientation == 0 || orientation == 1){
			// The backward scan collects in descending order. Sorting makes window order follow
			// SortComparatorUtil.
			Comparator comp = new SortComparatorUtil();
			Collections.sort(shouldLinkChannels, comp);
			
			/* shouldLinkChannels为要播放的通道 */
			//先清除全部窗口的播放
			for(i = 0;i < 16;i++){
				onMoveUpDestroy(i, false,true);//这里最后一个参数为true，防止底下的OnClick无法播放
			}
			//根据将要显示的通道重新从初始index屏开始将通道放入surface
			for(i = 0;i < shouldLinkChannels.size();i++){
				Channel midChannel = shouldLinkChannels.get(i);
				if(midChannel == null) continue;
				// Only the single-window layout uses oneScreenStreamType. Multi-window always
				// requests stream type 1.
				if(videoPlayView.getScreenCount() == 1){
					onClickStartPlay(index+i, host, midChannel, surface[i],oneScreenStreamType,decoderType);
				}else{
					onClickStartPlay(index+i, host, midChannel, surface[i],1,decoderType);
				}
			}
		}
		showPageNum();
	}

	/**
	 * 保存参数设置
	 */
	@Override
	public void onClickSaveVideoParamSetting(int index, VideoParam param) {
		// Logged even when the save is then ignored.
		MobclickAgent.onEvent(context, "android_colorquality_btn_click", ViewMap.view(MfrmVideoPlayController.class));
		if(isParamSetting) return;
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null || !playStatus.isPlay()){
			L.e("playStatus == null || !playStatus.isPlay() ");
			T.showShort(context, R.string.device_videoplay_nostartplay);
			return;
		}
			
		
		if(param == null){
			L.e("param == null");
			return;
		}
		
		Host host = playStatus.getHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		
		isParamSetting = true;
		
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if(logonFd == -1){
			L.e("logonFd == -1");
			isParamSetting = false;
			return;
		}
		
		Channel channel = playStatus.getChannel();
		if(channel == null){
			L.e("channel =  null");
			isParamSetting = false;
			return;
		}
		
		// At most one parameter task exists, so the previous one is stopped first.
		if(videoParamSettingFd != -1){
			BusinessController.getInstance().stopTask(videoParamSettingFd);
			videoParamSettingFd = -1;
		}
		// The channel is sent as getiNum()+1, so iNum 0 is sent as 1.
		videoParamSettingFd = BusinessController.getInstance().sdkSetconfigEx(logonFd,channel.getiNum()+1,29,param, messageCallBack);
		if(videoParamSettingFd == -1){
			L.e("videoParamSettingFd == -1");
			isParamSetting = false;
			return;
		}
		// Any nonzero result from startTask counts as failure.
		if(BusinessController.getInstance().startTask(videoParamSettingFd) != 0){
			L.e("!startTask");
			isParamSetting = false;
			return;
		}
		
	}
	
	@Override
	public void onClickFullScreen() {
		MobclickAgent.onEvent(context, "android_rotate_btn_2land", ViewMap.view(MfrmVideoPlayController.class));
		// Portrait requests landscape, while landscape only hides the right view.
		// changeOrientationSet runs in both cases.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			videoPlayView.hideHorRightView();
		}
		changeOrientationSet();
	}
	
	@Override
	public void setIsOpenVideoParam(boolean flag) {
		isOpenVideoParam = flag;
	}
	
	@Override
	public void share2Public(int index) {
		MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class) );
		
		int login = BusinessController.getInstance().islogin();
        if(login != 0){
        	com.mobile.common.util.T.showShort(context, R.string.share_message_notlogin);
        	return ;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        
        // The null check must stay first because every later branch dereferences the host. The
        // order of the branches decides which refusal message the user sees.
        if(playStatus == null){
        	L.e("playStatus == null || !playStatus.isPlay()");
        	com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
        	return ;
        }else if(playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()){
			L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
        	com.mobile.common.util.T.showShort(context, R.string.device_not_support_active);
			return;
        }else if(playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) { //ddns IP不支持该功能
			L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
			com.mobile.common.util.T.showShort(context, R.string.ddns_can_not_share);
			return;
		}else if(!playStatus.isPlay()){
			com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
			return;
		}else if(isHardDecoder(playStatus) && decoderType == 0 ){
        	com.mobile.common.util.T.showShort(context, R.string.tip_decode_hard_no_support_share);
        	return;
        }else if(playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || playStatus.getHost().isShare()) {
        	com.mobile.common.util.T.showShort(context, R.string.share_device_hard_no_support_share);
			return;
		}else if (!playStatus.getHost().isAdmin()) {
			com.mobile.common.util.T.showShort(context, R.string.no_authority);
			return;
		}else if (playStatus.getHost().getBindStatus() != 1) {
			com.mobile.common.util.T.showShort(context, R.string.not_mine_device_no_support_share);
			return;
		}
        
        File f = null;
        // Channel style 2 reuses the stored cover image, for example
        // CHANNEL_IMAGE_PATH/A1/A1-3-thumbnail.jpg for host A1, channel 3. This is the same name
        // that captureThumbnailImg writes. A missing or empty file falls back to a fresh capture.
        if(LocalSettingSaveUtils.getChannelStyle(context) != 2){
        	f = captureImage4Share(index);
        }else{
        	String shotThumbnailFilePath = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId()+"/"+ playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail.jpg";
        	f = new File(shotThumbnailFilePath);
        	if( !f.isFile() || !f.exists() ||  (FileUtils.getFileSize(f.getAbsolutePath())) < 1){
        		f = captureImage4Share(index);
        	}
        }
        
		// The capture returns null on failure, and a zero-byte file counts as failure.
		if (null!=f && f.isFile() && f.exists() && (FileUtils.getFileSize(f.getAbsolutePath())) >= 1){
			Intent intent = new Intent(context, ShareToPublicViewController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("channel", playStatus.getChannel());
			bundle.putSerializable("host", playStatus.getHost());
			bundle.putString("image", f.getAbsolutePath());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			com.mobile.common.util.T.showShort(context, R.string.share_failed);
        }
        
	}
	
	@Override
	public void onClickDelete(final int position) {
		MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class) );
		
		showDeleteFavoriteDialog(position);
		
	}
	
	private void showDeleteFavoriteDialog(final int position){
		
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_delete_favorite_group_tip, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its content and size are set, so that setContentView replaces
		// the window's default layout.
		alertDialog.show();
		// Clearing this flag lets the dialog window take input method focus.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        // The fixed size of 230 x 113 dp is converted to pixels for the current density.
        int screenWidth = DensityUtil.dip2px(context, 230);
        int screenheight = DensityUtil.dip2px(context, 113);
        alertDialog.getWindow().setLayout(screenWidth, screenheight);
        TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class) );
    			
            	List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
				// position indexes the group list as read at click time, not at dialog creation.
				// On a non-zero result the dialog stays open.
				int deleteGroupRet = BusinessController.getInstance().deleteFavoriteGroup(list.get(position).getGroupId());
				if(deleteGroupRet == 0){
					updateFavouriteView();
					com.mobile.common.util.T.showShort(context, R.string.device_remotesetting_delete_successed);
					alertDialog.dismiss();
				}
            }
        });
        TextView cancelText = (TextView) view.findViewById(R.id.dlg_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onclickEditGroupName(String groupId ,String groupNewName) {
		MobclickAgent.onEvent(context, "android_favorite_modify", ViewMap.view(MfrmVideoPlayController.class) );
		
		final int modifyGroupRet = BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewName);
		if(modifyGroupRet == 0){
			updateFavouriteView();
		}
	}
	
	@Override
	public void onClikCloseCutVideoPop() {
		tempHostByLeftRigthId = "";
	}
	@Override
	public void onClickAlarmOutPut(int index,int orientation) {
		
		MobclickAgent.onEvent(context, "android_alarm_output_click", ViewMap.view(MfrmVideoPlayController.class) );
		
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null || !playStatus.isPlay()){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			L.e("playStatus == null");
			return;
		}
		Channel channel = playStatus.getChannel();
		if(channel == null){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			L.e("channel == null");
			return;
		}
		Host host = playStatus.getHost();
		if(host == null){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			L.e("host == null");
			return;
		}
		
		int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
		if(logonFd == -1){
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
			}
			com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
			L.e("logonFd == -1");
			return;
		}
		
		if(host.isShare()){
			com.mobile.common.util.T.showShort(context, R.string.share_device_not_allow_alarm_output);
			return ;
		}
		
		if(host.getBindStatus() == 2 ){
			com.mobile.common.util.T.showShort(context, R.string.bind_device_not_allow_alarm_output);
			return ;
		}
		
		Host logonHost = LogonController.getInstance().getHostById(host.getStrId());
		// The logged-on host is used here because it carries the live connection type and wg
		// version, not the copy held in playStatus.
		if(logonHost.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
			com.mobile.common.util.T.showShort(context, R.string.device_not_support);
			return;
        }
		
		// P2P devices need a minimum wg version for alarm output
		if(logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()){
			if(!CheckWgVersionUtil.isNewWgVersion(1007, logonHost.getWgVersion())){
				if(getAlarmOutputOrientation == 2){
					videoPlayView.setAlarmOutputTextData(R.string.not_support);
				}
				com.mobile.common.util.T.showShort(context, R.string.device_not_support);
				return ;
			}
		} else if( logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()){
			if(!CheckWgVersionUtil.isNewWgVersion(1010, logonHost.getWgVersion())){
				if(getAlarmOutputOrientation == 2){
					videoPlayView.setAlarmOutputTextData(R.string.not_support);
				}
				com.mobile.common.util.T.showShort(context, R.string.device_not_support);
				return ;
			}
		}else if(host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
			if(getAlarmOutputOrientation == 2 && isOpenAlarmOutput){
				videoPlayView.setAlarmOutputTextData(R.string.not_support);
			}
			com.mobile.common.util.T.showShort(context, R.string.device_not_support);
			return ;
		}
		
		beforeScreenIndexId = playStatus.getSurface().getId();
		// The orientation is stored only here, so every early return above still tests the value
		// left by the previous request. analysisAlarmOutputData reads it later to pick the
		// horizontal or the normal dialog.
		getAlarmOutputOrientation = orientation;
		// A new read replaces any pending one, so at most one get task runs and a late reply
		// cannot fill the list for an older request.
		if(getAlarmOutputFd != -1){
			BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
			getAlarmOutputFd = -1;
		}
		
		AlarmOutPort alarmOutPort = new AlarmOutPort();
		// The SDK takes a channel number one higher than getiNum(), so channel 0 is sent as 1. The
		// returned handle only identifies the task. The configuration arrives later through
		// messageCallBack.
		getAlarmOutputFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, playStatus.getChannel().getiNum()+1, 65, alarmOutPort, messageCallBack);
		if (getAlarmOutputFd == -1) {
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
			}
			com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
			return;
		}
		if(BusinessController.getInstance().startTask(getAlarmOutputFd) != 0L) {
			if(getAlarmOutputOrientation == 2){
				videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
			}
			com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
			return;
		}
		
		videoPlayView.circleProgressBarView.showProgressBar();
	}
	@Override
	public void setAlarmOutPutEnable(int index , int position) {
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null){
			L.e("playStatus == null");
			return;
		}
		Channel channel = playStatus.getChannel();
		if(channel == null){
			L.e("channel == null");
			return;
		}
		Host host = playStatus.getHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		
		int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
		if(logonFd == -1){
			com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
			L.e("logonFd == -1");
			return;
		}
		// position must index the list from the last successful read, because that list is cleared
		// and refilled on every read.
		if(position >= alarmOutMsgList.size()){
			L.e("position >= alarmOutMsgList.size()");
			return;
		}
		setAlarmOutputPosition = position;
		// A pending set task is stopped first, so only the latest enable request can report back.
		if(setAlarmOutputFd != -1){
			BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
			setAlarmOutputFd = -1;
		}
		// Only the one selected port is sent, with a count of 1, taken from the list filled by the
		// last read.
		AlarmOutMsg[] alarmOutMsgs = new AlarmOutMsg[]{alarmOutMsgList.get(position)};
		AlarmOutPort alarmOutPort = new AlarmOutPort();
		alarmOutPort.setCount(1);
		alarmOutPort.setList(alarmOutMsgs);
		
		setAlarmOutputFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, playStatus.getChannel().getiNum()+1, 66, alarmOutPort, messageCallBack);
		if (setAlarmOutputFd == -1) {
			videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
			com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
			return;
		}
		if(BusinessController.getInstance().startTask(setAlarmOutputFd) != 0L) {
			videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
			com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
			return;
		}

		videoPlayView.showAlarmOutCircleProgressBarView();
	}
	
	private void analysisAlarmOutputData(JSONObject connect){
		
		// The list object is reused and cleared so ports from an earlier device never remain in
		// it.
		if(alarmOutMsgList == null){
			alarmOutMsgList = new ArrayList<AlarmOutMsg>();
		}else{
			alarmOutMsgList.clear();
		}
		
		// With no payload, an empty list is still shown in the horizontal dialog when alarm output
		// is open. Every other case only shows a toast.
		if(connect == null){
			if(getAlarmOutputOrientation == 2 &&  getOpenAlarmOutput()){
				videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
			}else{
				com.mobile.common.util.T.showShort(context, R.string.device_not_support);
			}
			return;
		}
		JSONArray jsonArray;
		try {
			jsonArray = connect.getJSONArray("status");
			// An empty status array writes the failure text into the view, except in orientation
			// 1, or orientation 2 with alarm output closed, which get a toast instead.
			if(jsonArray.length() <= 0){
				if(getAlarmOutputOrientation != 1 && (getAlarmOutputOrientation != 2 ||  getOpenAlarmOutput())){
					videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
				}else{
					com.mobile.common.util.T.showShort(context, R.string.device_not_support);
				}
				return;
			}
			// Each entry needs integer alarmoutchn and stat keys. A missing key throws, which
			// leaves the entries parsed so far in the list and shows the get-failure message.
			for (int i = 0; i < jsonArray.length(); i++) {
				AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                JSONObject statue = (JSONObject) jsonArray.get(i); 
                int alarmoutchn = statue.getInt("alarmoutchn");  
                int stat = statue.getInt("stat");
                alarmOutMsg.setAlarmPortChn(alarmoutchn);
                alarmOutMsg.setStat(stat);
                alarmOutMsgList.add(alarmOutMsg);
			}
			
			if(getAlarmOutputOrientation == 2){
				videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
			}else{
				videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			if(getAlarmOutputOrientation == 2 && getOpenAlarmOutput()){
				videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
			}else{
				com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
			}
		}
	}
	
	@Override
	public void setOpenAlarmOutput(boolean isOpenAlarmOutput) {
		this.isOpenAlarmOutput = isOpenAlarmOutput;
	}
	
	@Override
	public boolean getOpenAlarmOutput(){
		return isOpenAlarmOutput;
	}
	
	/**
	 * 设置分享平台的GridVIew  的adapter
	 * @param publics
	 */
	public void setGridviewAdapter(ArrayList<ShareType> publics){
		if(null == publics || publics.size() < 0){
			L.e("publics == null");
			return;
		}
		adapter = new DialogShareTypeGridViewAdapter(context, publics);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void closeSoftKeyBoard(EditText editText){
		InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
	}
	
	private File captureImage4Share(int index){
		File file = null;
		int playFd = getPlayFd(index);
		if(playFd == -1){
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null){
			L.e("playStatus == -1");
			return null;
		}
		
		// No separator is added after SHARE_IMAGE_PATH, for example SHARE_IMAGE_PATH + "A1-3.jpg".
		// Each share overwrites the previous image of the same channel.
		String picturePath = AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
		
		// A zero return is not trusted alone. The file must exist and hold at least one byte.
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, picturePath);
		if(ret != 0){
			L.e("sdkRealplayCapturePic failed !");
		} else {
			boolean isSuccess = FileUtils.isFileExists(picturePath);
			if (isSuccess && FileUtils.getFileSize(picturePath) >= 1) {
				// 保存图片成功  
				file = new File(picturePath);
			} else {
				// 保存图片失败  
				L.e("sdkRealplayCapturePic save picture failed !");
			}
		}
		return file;
	}
	
	/**
	 * 截取封面图
	 */
	private File captureThumbnailImg(int index){
		File file = null;
		int playFd = getPlayFd(index);
		if(playFd == -1){
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null){
			L.e("playStatus == -1");
			return null;
		}
		String shotThumbnailFilePath = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId()+"/";
		try {
			File thumbnailDir = new File(shotThumbnailFilePath);
		    if (!thumbnailDir.exists()) {
		    	// mkdir creates only the host folder, so CHANNEL_IMAGE_PATH must already exist.
		    	// Errors are only logged and the capture is still attempted.
		    	thumbnailDir.mkdir();
		    }
		}catch (Exception e){
			e.printStackTrace();
		}
		
		String picturePath = shotThumbnailFilePath + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail" + ".jpg";
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, picturePath);
		if(ret != 0){
			L.e("sdkRealplayCapturePic failed !");
		}else{
			boolean isSuccess = FileUtils.isFileExists(picturePath);
			if (isSuccess && FileUtils.getFileSize(picturePath) >= 1) {
				// 保存图片成功  
				file = new File(picturePath);
			} else {
				// 保存图片失败  
				L.e("sdkRealplayCapturePic save picture failed !");
			}
		}
		return file;
		
	}
	
	@Override
	public void onClickExitFullScreen() {
		MobclickAgent.onEvent(context, "android_rotate_btn_2port", ViewMap.view(MfrmVideoPlayController.class) );
		
		// Portrait is requested only when it is not already set.
		if (getActivity().getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		changeOrientationSet();
	}

	@Override
	public void changeOrientationSet() {
		// Cancelling the old timer ensures that only the latest orientation change schedules the
		// restore.
		if(changeOrientationTimer != null){
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
		changeOrientationTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// This runs on the timer thread 2000 ms later. Sensor rotation returns only if
				// system auto-rotate is on, and the fragment may have lost its activity by then.
				if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext()) ) {
					Activity activity = getActivity();
					if (activity != null) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				}
			}
		};
		changeOrientationTimer.schedule(task, 2000);
	}
	
	private void toggleFullscreen(boolean enable) {
		if(getActivity() != null){
				WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
				if (enable) {
		            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		        } else {
		            // Only the fullscreen bit is cleared, and the other window flags are kept.
		            // setAttributes is needed for either change to take effect.
		            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        }
	        getActivity().getWindow().setAttributes(attrs);
		}
    }

    /**
     * 自定义分辨率 帧率 码率结束
     */
    @Override
    public void onCustomStreamFinish(int screenIndex, int resoRatioWVIndex, int frameRateWVIndex, int codeRateWVIndex) {
        PlayStatus playStatus = playStatusMap.get(screenIndex);
        Host host = playStatus.getHost();
        // Only an admin host may change stream quality; others get a toast and no SDK call is
        // made.
        if (!host.isAdmin()) { // 是管理员则可以设置
            T.showShort(context, R.string.no_authority);
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        Channel channel = playStatus.getChannel();
        // Stream type 1 offers a shorter resolution list than stream type 0. Any other stream type
        // leaves the array from the previous call in place.
        if (playStatus.getStreamType() == 1) {
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                //小宝 智能看镜头有640*360 宽高比：1.777778 360/640=0.5625
                int resolution = ResolutionChangeUtil.resolutionChange(640, 360);

                videoResoRatios = new int[]{
                        2, resolution, 3,
                        4
                };
            } else {
                videoResoRatios = new int[]{
                        2, 3,
                        4
                };
            }

        } else if (playStatus.getStreamType() == 0) {
            videoResoRatios = new int[]{
                    4, 9, 10,
                    12
            };
        }
        // The wheel indexes are used directly as array positions, so each must lie within its
        // array. The SDK receives the channel number plus one, and the chosen frame rate is passed
        // in two argument slots.
        if (BusinessController.getInstance().setVideoQualityEx(logonFd, 
               channel.getiNum() + 1, playStatus.getStreamType(), 0,
               videoResoRatios[resoRatioWVIndex], videoFrameRates[frameRateWVIndex],
               videoCodeRates[codeRateWVIndex], videoFrameRates[frameRateWVIndex]) == -1) { // 失败
            // A -1 result is only logged. The user gets no feedback.
            L.d("setVideoQuality ERROR");
        }
    }

    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        // Positions from 0 to 16 inclusive are accepted. Anything else is logged and ignored.
        if (srcIndex < 0 || srcIndex > 16
                || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        // Both entries are removed before either is put back, so one status never ends up under
        // two keys. If only one side has a status, it moves to the other position. If neither
        // does, nothing changes.
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }
        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }
        if (srcPlayStatus != null) {
            // The status keeps its own index equal to its map key, because later code looks
            // screens up through getIndex().
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }
        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }

    @Override
    public void onClickHostItem(Host host,  boolean isLongPress) {

        if (host == null) {
            L.e("host == null");
            return;
        }

        //如果点击了hostlist 就取消掉Timer
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }

        // 如果host是分享的 就请求分享的channel
        if (host.isShare()) {
            L.e("tyd----55555");
            getShareChannels(host.getStrId());
        }


        // The cut button is hidden only when the chosen host differs from the previous one.
        if (currentHost != null && !TextUtils.isEmpty(currentHost.getStrId())){
            if (!currentHost.getStrId().equals(host.getStrId())){
                videoPlayView.hideCutButton();
            }
        }

        // The host is looked up again by id through LogonController. A null result disables every
        // control on the view.
        currentHost = LogonController.getInstance().getHostById(host.getStrId());

        /**
         * 这地方不用管它是否连接上 直接刷新设备的Channel状态
         */

        if (currentHost == null) {
            videoPlayView.clearHostInfo();
            videoPlayView.setCatchPictureStatus(0);
            videoPlayView.setRecordClickalbe(0);
            videoPlayView.setTalkStatus(0);
            videoPlayView.setSoundClickAble(0);
            videoPlayView.setPTZStatus(0);
            videoPlayView.setColorStatus(0);
            videoPlayView.setAlertStatus(0);
            videoPlayView.setRemoteSettingStatus(0);
            videoPlayView.setDisConnectAndReconnectImg(false);
        } else {
            // 设置通道图片状态
            refreshCurHostChannelState();

            // 非长按列表并且设备只有一个通道，自动播放
            if (!isLongPress && currentHost.getChannels().size() == 1) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                List<Channel> channels = currentHost.getChannels();
                if (channels == null || channels.size() < 1) {
                    return;
                }

                // A screen that already has a status keeps its stream type. On an empty screen,
                // single-screen view uses oneScreenStreamType and multi-screen view uses stream 1.
                PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
                int ste;
                if (value == null) {
                    if (videoPlayView.getScreenCount() == 1) {
                        ste = oneScreenStreamType;
                    } else {
                        ste = 1;
                    }
                } else {
                    ste = value.getStreamType();
                }

                // Hosts are compared by id. Playback starts only if no screen is playing this host
                // yet.
                boolean isHave = false;
                for (Integer key : playStatusMap.keySet()) {
                    PlayStatus playStatus = playStatusMap.get(key);
                    if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                        isHave = true;
                        break;
                    }
                }
                // Value 3 of FROM_WHERE_SWITCH is screenshot browsing, where auto-play is skipped.
                if (FROM_WHERE_SWITCH != 3 // 非截图浏览
                        && (playStatusMap.size() <= 0 || !isHave)) {
                    onClickStartPlay(videoPlayView.getCurScreenIndex(), currentHost, currentHost.getChannels().get(0), videoPlayView.getCurSurfaceView(), ste, decoderType);
                    // 刷新ui
                    refreshCurHostChannelState();
                }
            } else if (currentHost.getChannels().size() == 1) {
                // On a long press of a single-channel host, status polling stops and nothing
                // starts.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                // 定时获取设备的通道状态
                initChannelStatusTimer();
            }
        }
    }


    private void getShareChannels(String strId) {
        LogonController.getInstance().getShareChannels(strId);
    }

    /**
     * 创建Timer 定时获取设备的配置
     */
    private void initChannelStatusTimer() {

        // A cancelled Timer cannot take new tasks, so a fresh one is always created. This also
        // keeps only one polling task alive at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            int ret = 0;

            @SuppressWarnings("static-access")
            @Override
            public void run() {
                // This runs on the timer thread while currentHost can be replaced by the UI, so it
                // is checked again before use.
                if (currentHost != null) {
                    int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                    // Without a logon handle this tick does nothing. The timer keeps running and
                    // tries again on the next tick.
                    if (logonFd == -1) {
                        L.e("logonFd == -1");
                        return;
                    }
                    ChannelStatus channelStatus = new ChannelStatus();
                    ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 30, channelStatus);
                    // The status is only handed on for devices that are neither IpCamera nor
                    // SmartCamera. It goes to the handler's thread as message 1.
                    if (ret == 0 && currentHost != null && currentHost.getiDevTypeId() != DevType.IpCamera.getValue()
                            && currentHost.getiDevTypeId() != DevType.SmartCamera.getValue()) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = channelStatus;
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        // The first run is immediate, then it repeats every 20 000 ms (20 s).
        timer.schedule(timerTask, 0, 1000 * 20);
    }

    public void setChannelStatus(ChannelStatus channelStatus) {
        if (channelStatus == null) {
            L.e("channelStatus == null");
            return;
        }
        for (int i = 0; i < currentHost.getChannels().size(); i++) {
            Channel channel = currentHost.getChannels().get(i);
            // The state array is indexed by each channel's iNum, so it must have an entry for the
            // highest channel number.
            channel.setStatus(channelStatus.getChnState()[channel.getiNum()]);
        }
        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    /**
     * 设备断开
     */
    public void stopVideoPlay(Host host) {
        if (host == null
                || videoPlayView == null) {
            return;
        }
        int curScreentNum = videoPlayView.getScreenCount();
        for (int i = 0; i < curScreentNum; i++) {
            PlayStatus value = playStatusMap.get(i);
            if (value == null) {
                continue;
            }
            if (value.getHost().getStrId().equals(host.getStrId())) {
                // Button states are reset only when the disconnected screen is the one currently
                // selected.
                if (value.getIndex() == videoPlayView.getCurSelectScreenNum()) {
                    resetViewBtnStatus(value.getIndex());
                    resetSmartCameraAlarmBtns(value.getIndex()); //恢复智能看告警按钮
                }
                // Only screens with a live play handle (not -1) are stopped and reset.
                if (value.getPlayFd() != -1) {
                    int ret = sdkRealplayStop(value.getPlayFd(), false);

                    // When FROM_WHERE_SWITCH is 22, the offline overlay and replay button are not
                    // shown.
                    if (FROM_WHERE_SWITCH != 22) {
                        videoPlayView.setPlayStatus(value.getIndex(), 4, getResources().getString(R.string.device_videoplay_player_unline));
                        videoPlayView.setReplayStatus(true, value.getIndex());
                    }

                    videoPlayView.setPlayChannelText(value.getIndex(), "");
                    videoPlayView.showFlow(value.getIndex(), "");
                    videoPlayView.setDisConnectAndReconnectImg(true);
                    videoPlayView.setCatchPictureStatus(0);
                    videoPlayView.setRecordClickalbe(0);
                    //声音按钮状态设置为不可用重置按钮
                    videoPlayView.setSoundClickAble(0);
                    videoPlayView.setPTZStatus(0);
                    videoPlayView.setColorStatus(0);
                    videoPlayView.setTalkStatus(0);
                    videoPlayView.setAlarmOutputStatus(0);
                    videoPlayView.setAlertStatus(0);
                    videoPlayView.setRemoteSettingStatus(0);
                    videoPlayView.setDefinitionImg(oneScreenStreamType, value, true);
                    videoPlayView.videoPlayDefinitionClickable(true);
                    videoPlayView.setChannelViewState(value.getHost(), value.getChannel(), false);
                    // A failed stop is only logged. The handle is cleared to -1 either way, so the
                    // screen counts as stopped.
                    if (ret != 0) {
                        L.e("sdkRealplayStop failed");
                    }
                    value.setPlayFd(-1);
                    value.setPlay(false);
                }
            }
        }
    }


    private void updataPlayStatusChannelName() {
        if (playStatusMap == null || playStatusMap.size() == 0) {
            return;
        }
        for (PlayStatus playStatus : playStatusMap.values()) {
            if (playStatus != null && playStatus.getHost() != null) {
                Host logonHost = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
                // Captions are copied from the logon registry onto the stored host and channel, so
                // that renames appear in the playing screens. Channels are matched by id.
                playStatus.getHost().setStrCaption(logonHost.getStrCaption());
                if (playStatus.getChannel() != null && logonHost.getChannels() != null) {
                    List<Channel> channelList = logonHost.getChannels();
                    for (int j = 0; j < channelList.size(); j++) {
                        Channel logonChannel = channelList.get(j);
                        if (logonChannel.getStrId().equals(playStatus.getChannel().getStrId())) {
                            playStatus.getChannel().setStrCaption(logonChannel.getStrCaption());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查数组中正在播放的在线设备是否都在线，不在线就停止播放
     */
    private void stopVideoPlayByChannelStatus(ChannelStatus channelStatus) {
        int curScreentNum = videoPlayView.getScreenNum();
        for (int i = 0; i < curScreentNum; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null
                    || playStatus.getHost() == null
                    || currentHost == null
                    || !playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                continue;
            } else {
                Channel channel = playStatus.getChannel();
                // Any channel state other than 1 is treated as offline, and that screen is
                // stopped.
                if (channelStatus.getChnState()[channel.getiNum()] != 1) { // 设备不在线
                    // 停止播放
                    onMoveUpDestroy(playStatus.getIndex(), false, false);
                    videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getResources().getString(R.string.device_videoplay_player_unline));
                }
            }
        }
    }

    /**
     * 发送智能看切换的警报声
     */
    private void sendSmartCameraAlarmSound(int screenIndex) {
        PlayStatus playStatus = playStatusMap.get(screenIndex);
        if (playStatus == null
                || playStatus.getHost() == null) {
            return;
        }
        int logonHostfd = LogonController.getInstance().getLogonFdByConnType(playStatus.getHost().getStrId(), playStatus.getHost().getiConnType());
        if (logonHostfd == -1) {
            return;
        }
        long smartPlaySpeechfd = playStatus.getSmartPlaySpeechfd();
        // Any earlier speech task for this screen is stopped first, so only one alarm sound plays
        // at a time.
        if (smartPlaySpeechfd != -1) {
            BusinessController.getInstance().stopTaskEx(smartPlaySpeechfd);
            smartPlaySpeechfd = -1;
            playStatus.setSmartPlaySpeechfd(smartPlaySpeechfd);
        }
        smartPlaySpeechfd = BusinessController.getInstance().sdkPlayAudioRecording(logonHostfd, "警报", messageCallBack);
        playStatus.setSmartPlaySpeechfd(smartPlaySpeechfd);
        if (smartPlaySpeechfd != -1) {
            if (BusinessController.getInstance().startTask(smartPlaySpeechfd) != 0) {
            }
        }
    }

    @Override
    public void onHorClickRemotePlay() {
        onClickRemotePlay();
    }

    @Override
    public void onDoubleClickScreenView(int screenNum, int curIndexNum, boolean isFirstFrame) {
        // 是否显示翻页的按钮
        int beforeViewCount = videoPlayView.getBeforeSreenNum();
        // The page indicator appears only when going from several screens to one. For example,
        // curIndexNum 2 after a 4-screen view shows "3/4".
        if (beforeViewCount == 1 || screenNum != 1) {
            videoPlayView.showPage(false, "");
        } else {
            videoPlayView.showPage(true, (curIndexNum + 1) + "/" + (beforeViewCount));
        }
        // 判断是否显示截切按钮
        checkIsShowCutBtn(currentHost);

        if (screenNum == 1) {
            // 设置分屏通道的图片状态
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                // 小宝分屏正在播放警报声声音图标状态改变
                if (playStatus != null && playStatus.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), screenNum);
                }
                if (i != curIndexNum) {
                    if (playStatus != null) { // 停止播放
                        resetViewBtnStatus(i);
                        resetSmartCameraAlarmBtns(i);
                        videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                        sdkRealplayStop(playStatus.getPlayFd(), isFirstFrame);
                        if (isFirstFrame) { //显示最后一帧
                            videoPlayView.setLastFarmeStatus(i);
                        }
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                    }
                    continue;
                }
            }
            PlayStatus value = playStatusMap.get(curIndexNum);
            if (value != null) {
                if (value.getPlayFd() != -1) {// 不为-1时才设置录像图像
                    // 判断码流

                    if (oneScreenStreamType != value.getStreamType()) {
                        resetViewBtnStatus(curIndexNum);
                        resetSmartCameraAlarmBtns(curIndexNum);
                        videoPlayView.setChannelViewState(value.getHost(), value.getChannel(), false);
                        sdkRealplayStop(value.getPlayFd(), true);
                        //显示最后一帧
                        videoPlayView.setLastFarmeStatus(value.getIndex());
                        value.setPlayFd(-1);
                        value.setPlay(false);
                        // 启动播放
                        startPlay(value.getIndex(), value.getHost(), value.getChannel(), value.getSurface(), oneScreenStreamType, decoderType);
                    } else {
                        if (!value.isPlay()) {
                            // 不是播放状态置灰答录像图标
                            videoPlayView.setRecordClickalbe(0);
                            videoPlayView.setTalkStatus(0);
                        } else {
                            if (value.isRecordStatus()) {
                                videoPlayView.setRecordState(true, curIndexNum);
                            }
                        }
                    }
                }
                videoPlayView.videoPlayDefinitionClickable(true);
            } else { //无视频时置灰图标
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setTalkStatus(0);
                videoPlayView.setAlertStatus(0);
            }
            videoPlayView.setDefinitionImg(oneScreenStreamType, value, false);
        } else { // 进入多屏播放
            PlayStatus value;
            for (int i = 0; i < screenNum; i++) {
                value = playStatusMap.get(i);
                if (value != null) {
                    if (value.getPlayFd() != -1) {
                        if (value.isOpenSmartCameraAlarmSound() && i == videoPlayView.getCurSelectScreenNum()) {
                            videoPlayView.showSmartCameraAlarmView(value.getIndex(), screenNum);
                        }
                        // In multi-screen view, screens already playing a stream other than 0 keep
                        // playing untouched. Type 0 screens are stopped and restarted on stream 1,
                        // as are screens with no handle.
                        if (value.getStreamType() != 0) {
                            continue;
                        }
                        resetViewBtnStatus(i);
                        resetSmartCameraAlarmBtns(i);
                        videoPlayView.setChannelViewState(value.getHost(), value.getChannel(), false);
                        // The surface is cleared only for decoder type 0.
                        if (decoderType == 0) {
                            //清空surface
                            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(value.getIndex());
                            BusinessController.getInstance().sdkClearSurface(surfaceView);
                        }
                        //停止播放
                        sdkRealplayStop(value.getPlayFd(), true);
                        value.setPlayFd(-1);
                        value.setPlay(false);
                    }
                    if (decoderType == 0) {
                        //清空surface
                        SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(value.getIndex());
                        BusinessController.getInstance().sdkClearSurface(surfaceView);
                    }
                    // 启动播放
                    startPlay(value.getIndex(), value.getHost(), value.getChannel(), value.getSurface(), 1, decoderType);
                }
            }
            // 设置流畅
            videoPlayView.setDefinitionImg(1, playStatusMap.get(curIndexNum), false);
        }
    }

    /**
     * Callers get the live map, so any changes they make affect this controller's state.
     */
    public Map<Integer, PlayStatus> getPlayStatus() {
        return playStatusMap;
    }

    /**
     * 设置hostList中的图片状态
     */
    private void refreshCurHostChannelState() {
        // Channels are matched by id. Only playing screens are marked; this method never clears a
        // mark.
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus value = playStatusMap.get(key);
            for (int i = 0; i < currentHost.getChannels().size(); i++) {
                Channel channel = currentHost.getChannels().get(i);
                if (channel == null) {
                    continue;
                }
                if (channel.getStrId().equals(value.getChannel().getStrId())) {
                    if (value.getPlayFd() != -1) {
                        videoPlayView.setChannelViewState(value.getHost(), channel, true);
                    }
                }
            }
        }
    }

    /**
     * 视频参数设再监听服务器请求
     */
    @Override
    public void MessageNotify(long fd, String buf, final int len, int user) {
        // Handles one reply by matching its fd against the request handles below. Most branches
        // hide their progress bar before parsing, so the bar closes even when a JSONException ends
        // the branch early. The outer catch only prints the trace, and any view updates after the
        // failing line are skipped.
        try {
            if (videoParamSettingFd == fd) {
                isParamSetting = false;
                // An empty reply is only logged, and no toast is shown.
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        T.showToast(getActivity(), getString(R.string.device_videoplay_videoparamset_success), 500L);
                    } else {
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        T.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.device_videoplay_videoparamset_fail)
                                        + "("
                                        + errorCode
                                        + ")"
                                , 500L);
                        L.e("videoParamSetting ret !=0");
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (videoParamGettingfd == fd) {
                // Cleared before parsing, so the flag resets even when the reply is malformed.
                getVideoParamFlag = false;

                videoPlayView.setVideoParamCircleProgressBarViews(false);
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // Only ret 0 fills the four picture values. A missing brightness, chroma,
                    // contrast or saturability key throws, and the view keeps its old values.
                    if (jsonObject.getInt("ret") == 0) {
                        VideoParam videoParam = new VideoParam();
                        JSONObject contentObject = jsonObject
                                .getJSONObject("content");
                        if (contentObject == null) {
                            T.showShort(
                                    context,
                                    getResources()
                                            .getString(
                                                    R.string.device_vodeoplay_videoparamget_fail));
                        } else {
                            videoParam.setiVideoBrightness(contentObject
                                    .getInt("brightness"));
                            videoParam.setiVideoChroma(contentObject
                                    .getInt("chroma"));
                            videoParam.setiVideoConrtas(contentObject
                                    .getInt("contrast"));
                            videoParam.setiVideoSaturability(contentObject
                                    .getInt("saturability"));
                            videoPlayView.setVideoParam(videoParam);
                        }
                    } else {
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        // The code is shown with a leading minus: error code 7 reads "(-7)" after
                        // the message.
                        T.showShort(
                                context,
                                getResources()
                                        .getString(
                                                R.string.device_vodeoplay_videoparamget_fail)
                                        + "(-" + errorCode + ")");
                        getVideoParamFlag = false;
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (fd == getAlarmOutputFd) {
                // Hidden first, so the spinner closes on every outcome, including a parse failure.
                videoPlayView.circleProgressBarView.hideProgressBar();
                if (buf == null || buf.equals("")) {
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                    int errorCode = BusinessController.getInstance()
                            .getLastErrorCode();
                    T.showShort(context,
                            context.getResources().getString(
                                    R.string.videoplay_alarmout_get_fail)
                                    + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A reply without "ret" changes nothing beyond the hidden progress bar.
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            analysisAlarmOutputData(jsonObject
                                    .getJSONObject("content"));
                        } else if (ret == -204 || ret == -205 || ret == -206) {
                            if (getAlarmOutputOrientation == 2) {
                                videoPlayView.setAlarmOutputTextData(R.string.not_support);
                            }
                            T.showShort(context, R.string.device_not_support);
                        } else {
                            if (getAlarmOutputOrientation == 2) {
                                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                            }
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(context,
                                    getResources().getString(
                                            R.string.videoplay_alarmout_get_fail)
                                            + "(-" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == setAlarmOutputFd) {
                videoPlayView.hideAlarmOutputCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    // The row at setAlarmOutputPosition is marked failed both for an empty reply
                    // and for a non-zero ret.
                    videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                    T.showShort(context, R.string.videoplay_alarmout_get_fail);
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            T.showShort(context, R.string.device_videoplay_videoparamset_success);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();

                            videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                            T.showShort(context,
                                    getResources().getString(
                                            R.string.videoplay_alarmout_get_fail)
                                            + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == setCruiseFd) {
                // Every outcome only hides the progress bar. A ret of 0 shows nothing either.
                videoPlayView.hiddenCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {

                        }
                    }
                }
            } else if (fd == set3DPointFd) {
                videoPlayView.hideVideoPlayViewProgressBar();
                if (buf == null || buf.equals("")) {
                    int errorCode = BusinessController.getInstance()
                            .getLastErrorCode();
                    T.showShort(context,
                            getResources().getString(
                                    R.string.device_videoplay_videoparamset_fail)
                                    + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        int ret = jsonObject.getInt("ret");
                        // ret 0 is silent. -2 means unsupported. -1 and any other code show the
                        // last error code.
                        if (ret != 0) {
                            if (ret == -1) {
                                int errorCode = BusinessController
                                        .getInstance().getLastErrorCode();
                                T.showShort(
                                        context,
                                        getResources()
                                                .getString(
                                                        R.string.device_videoplay_videoparamset_fail)
                                                + "(" + errorCode + ")");
                            } else if (ret == -2) {
                                T.showShort(context, R.string.not_support);
                            } else {
                                int errorCode = BusinessController
                                        .getInstance().getLastErrorCode();
                                T.showShort(
                                        context,
                                        getResources()
                                                .getString(
                                                        R.string.device_videoplay_videoparamset_fail)
                                                + "(" + errorCode + ")");
                            }
                        }
                    }
                }
            } else if (fd == getCommonSwitchFlashfd) {
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.hideAlertSetViewCirbar();
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {

                            JSONObject contentObject = jsonObject
                                    .getJSONObject("content");
                            JSONArray array = contentObject
                                    .getJSONArray("state");
                            // Only state[0] is read. An empty array keeps -1, which, like any
                            // value other than 0 or 1, is shown as an unexpected state and
                            // disables the flash toggle.
                            int flashState = -1;
                            if (array.length() > 0) {
                                flashState = array.getInt(0);
                            }
                            if (flashState == 0) {
                                videoPlayView.setFlashState(false, false);
                                // Alert toggle indices used here are 0 for flash, 1 for laser and
                                // 2 for speech.
                                videoPlayView.setAlertIsAble(0, true);
                            } else if (flashState == 1) {
                                videoPlayView.setFlashState(true, false);
                                videoPlayView.setAlertIsAble(0, true);
                            } else {
                                T.showShort(context,
                                        R.string.alert_get_flash_wrong);
                                videoPlayView.setFlashState(false, false);
                                videoPlayView.setAlertIsAble(0, false);
                            }

                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(context,
                                    getResources().getString(
                                            R.string.alert_get_flash_failed)
                                            + "(" + errorCode + ")");
                            videoPlayView.setAlertIsAble(0, false);
                        }
                    }

                    // This continues the chain started by the ability-enable reply, using entry 1.
                    // Without both arrays the chain ends here and the progress bar is closed.
                    if (idJsonArray == null || valueJsonArray == null) {
                        videoPlayView.hideAlertSetViewCirbar();
                        return;
                    }
                    // Both arrays need at least two entries. With fewer, nothing further runs and
                    // the progress bar is not hidden in this branch.
                    if (valueJsonArray.length() > 1) {
                        if (idJsonArray.length() > 1) {
                            int type = idJsonArray.getInt(1);
                            int enable = valueJsonArray.optInt(1);
                            setDevEnable(type, enable);
                        }
                    }

                }
            } else if (fd == getCommonSwitchLaserfd) {
                // Unlike the flash branch, the progress bar is hidden on every laser reply, and no
                // ability entry is applied afterwards.
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject contentObject = jsonObject
                                    .getJSONObject("content");
                            JSONArray array = contentObject
                                    .getJSONArray("state");
                            // Same rules as the flash state, for toggle index 1. A failed reply
                            // also turns the laser state off.
                            int LaserState = -1;
                            if (array != null && array.length() > 0) {
                                LaserState = array.getInt(0);
                            }
                            if (LaserState == 0) {
                                videoPlayView.setLaserState(false, false);
                                videoPlayView.setAlertIsAble(1, true);
                            } else if (LaserState == 1) {
                                videoPlayView.setLaserState(true, false);
                                videoPlayView.setAlertIsAble(1, true);
                            } else {
                                T.showShort(context,
                                        R.string.alert_get_laser_wrong);
                                videoPlayView.setAlertIsAble(1, false);
                            }
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    context.getResources().getString(
                                            R.string.alert_get_laser_failed)
                                            + "(" + errorCode + ")");
                            videoPlayView.setAlertIsAble(1, false);
                            videoPlayView.setLaserState(false, false);
                        }
                    }
                }
            } else if (fd == getSpeechListfd) {
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    videoPlayView.hideAlertSetViewCirbar();
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.optInt("ret") == 0) {
                            Speech speechChannelNum = new Speech();
                            JSONObject jsonObjectContent = jsonObject
                                    .getJSONObject("content");
                            JSONArray jsonArray = jsonObjectContent
                                    .getJSONArray("audio_name");
                            speechChannelNum.setChannelNum(jsonObjectContent
                                    .optInt("channel"));

                            // The new list replaces spechList as a whole, one Speech per
                            // audio_name entry in reply order. An empty array still enables the
                            // speech toggle.
                            List<Speech> list = new ArrayList<Speech>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Speech speech = new Speech();
                                speech.setName((String) jsonArray.opt(i));
                                list.add(speech);
                            }
                            spechList = list;
                            videoPlayView.setAlertIsAble(2, true);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    getResources().getString(
                                            R.string.get_speech_list_failed)
                                            + "(" + errorCode + ")");
                            videoPlayView.setAlertIsAble(2, false);
                        }
                    } else {
                        // A reply without "ret" counts as a failed speech list fetch.
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        T.showShort(
                                context,
                                getResources().getString(
                                        R.string.get_speech_list_failed)
                                        + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(2, false);
                    }

                    // Entry 0 of the ability-enable lists is applied only after the speech list
                    // reply, whatever that reply's outcome was.
                    if (idJsonArray == null || valueJsonArray == null) {
                        videoPlayView.hideAlertSetViewCirbar();
                        return;
                    }
                    if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
                        int type = idJsonArray.getInt(0);
                        int enable = valueJsonArray.optInt(0);
                        setDevEnable(type, enable);
                    }
                }
            } else if (fd == playSpeechfd) {
                // Any outcome of the audition request closes the progress bar first.
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.optInt("ret") == 0) {
                            T.showShort(context,
                                    R.string.camera_is_playing_record);
                        } else {
                            T.showShort(context, R.string.audioAuditionFail);
                        }
                    } else {
                        T.showShort(context, R.string.audioAuditionFail);
                    }
                }
            } else if (fd == setCommonSwitchLaserfd) {// 设置激光灯
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            // Only a ret 0 reply updates the laser state. A failure only shows a
                            // toast.
                            videoPlayView.setLaserState(false, true);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    context.getResources().getString(
                                            R.string.alert_set_laser_failed)
                                            + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == setCommonSwitchFlashfd) {// 设置闪光灯
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            // Only a ret 0 reply updates the flash state. A failure only shows a
                            // toast.
                            videoPlayView.setFlashState(false, true);
                        } else {
                            int errorCode = BusinessController.getInstance()
                                    .getLastErrorCode();
                            T.showShort(
                                    context,
                                    context.getResources().getString(
                                            R.string.alert_set_flash_failed)
                                            + "(" + errorCode + ")");
                        }
                    }
                }
            } else if (fd == devAbilityEnableFd) {
                if (buf == null || "".equals(buf)) {
                    L.e("buf == null ");
                    videoPlayView.hideAlertSetViewCirbar();
                } else {
                    // A malformed reply here hides the progress bar and returns, so the speech
                    // list is never requested.
                    try {
                        JSONObject jsonObj = new JSONObject(buf);
                        if (jsonObj.getInt("ret") == 0) {
                            JSONObject content = jsonObj.getJSONObject("content");
                            // The arrays are replaced only on ret 0. Otherwise their earlier
                            // values, or null, stay, and the speech list is still requested.
                            valueJsonArray = content.getJSONArray("value_list");
                            idJsonArray = content.getJSONArray("id_list");
                        }
                    } catch (JSONException e) {
                        L.e("JSONException e error ");
                        videoPlayView.hideAlertSetViewCirbar();
                        e.printStackTrace();
                        return;
                    }
                    // The speech list request is the next step of the chain. If it cannot be sent,
                    // the speech toggle (index 2) is disabled.
                    if (!getSpeechList()) {
                        T.showShort(context, R.string.get_speech_list_failed);
                        videoPlayView.setAlertIsAble(2, false);
                    }
                }
            } else if (fd == getEnableAbilityfd) {
                videoPlayView.hideRockViewProgressBar();
                if (buf == null || buf.equals("")) {
                    // An empty reply hides the 3D point view and shows both presetting and cruise.
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.isShow3DPointView(false);
                    videoPlayView.isShowPresettingView(true);
                    videoPlayView.isShowCruiseView(true);
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray valueJsonArray = content
                                    .getJSONArray("value_list");
                            JSONArray idJsonArray = content
                                    .getJSONArray("id_list");
                            // Walks value_list and reads id_list at the same index. A shorter
                            // id_list throws JSONException, so later entries are not applied. Ids
                            // other than 15, 16 and 17 are ignored.
                            for (int i = 0; i < valueJsonArray.length(); i++) {
                                int type = idJsonArray.getInt(i);// 返回的type值
                                int enable = valueJsonArray.optInt(i);
                                switch (type) {
                                    case 16:
                                        // 0 hides the view and 1 shows it. Any other value defers
                                        // to checkPreSettingCruiseAuth.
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
                                    case 15:
                                        // Only 1 shows the 3D point view; any other value hides
                                        // it.
                                        if (enable == 1) {
                                            videoPlayView.isShow3DPointView(true);
                                        } else {
                                            videoPlayView.isShow3DPointView(false);
                                        }
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // A non-zero ret hides the 3D point view. Presetting and cruise then
                            // follow checkPreSettingCruiseAuth alone. A reply without "ret" leaves
                            // all three views as they were.
                            videoPlayView.isShow3DPointView(false);// type 15
                            if (checkPreSettingCruiseAuth()) {// type 16
                                videoPlayView.isShowPresettingView(true);
                            } else {
                                videoPlayView.isShowPresettingView(false);
                            }
                            if (checkPreSettingCruiseAuth()) {// type 17
                                videoPlayView.isShowCruiseView(true);
                            } else {
                                videoPlayView.isShowCruiseView(false);
                            }
                        }
                    }
                }
            } else if (fd == getVigilanceEnablefd) {
                videoPlayView.hideRockViewProgressBar();
                if (buf == null || buf.equals("")) {
                    // An empty reply requests nothing further.
                    L.e("buf == null || buf.equals('')");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject content = jsonObject
                                    .getJSONObject("content");
                            JSONArray valueJsonArray = content
                                    .getJSONArray("value_list");
                            JSONArray idJsonArray = content
                                    .getJSONArray("id_list");
                            for (int i = 0; i < valueJsonArray.length(); i++) {
                                int type = idJsonArray.getInt(i);// 返回的type值
                                int enable = valueJsonArray.optInt(i);
                                // Only id 18 is acted on. If a ret 0 reply lacks it, no host
                                // ability query follows.
                                switch (type) {
                                    case 18:
                                        // 值为0时关闭报警输出，并且不能去点停止报警
                                        if (enable == 0) {
                                            // A value of 0 ends here, and the host ability query
                                            // is not sent.
                                            videoPlayView.closeAlertView();
                                            T.showShort(
                                                    context,
                                                    context.getResources()
                                                            .getString(
                                                                    R.string.device_not_support));
                                        } else {
                                            // Any other value, like a failed reply or one without
                                            // "ret", goes on to the host ability query for the
                                            // current host.
                                            getHostEnableAbility(getCurrentHost());
                                        }
                                        break;
                                }
                            }
                        } else {
                            getHostEnableAbility(getCurrentHost());
                        }
                    } else {
                        getHostEnableAbility(getCurrentHost());
                    }
                }
            } else if (modifyChannelCaptionfd == fd) {
                // The progress view is checked for null before use, unlike the other branches.
                if (videoPlayView.circleProgressBarView != null) {
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject json = new JSONObject(buf);

                    if (json.getInt("ret") == 0) {
                        // On success the new caption is written to the channel held here, to the
                        // matching channel of the logon host, and to
                        // BusinessController.modifyChannelCaption. A non-zero return from that
                        // last call is only logged.
                        modifyChannel.setStrCaption(modifyCaption);

                        Host logonHost = LogonController.getInstance().getHostById(modifyHost.getStrId());

                        if (null != logonHost && null != logonHost.getChannels()) {
                            for (int x = 0; x < logonHost.getChannels().size(); x++) {

                                // Channels are matched by id, and null entries are skipped.
                                if (null != logonHost.getChannels().get(x) && logonHost.getChannels().get(x)
                                        .getStrId().equals(modifyChannel.getStrId())) {
                                    logonHost.getChannels().get(x)
                                            .setStrCaption(modifyCaption);
                                }
                            }
                        }


                        if (BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(), modifyCaption) != 0) {
                            L.e("modifyChannelCaption fail");
                        }
                        // The host list refresh and loop type 1 follow every successful rename,
                        // before the window titles change.
                        LogonController.getInstance().updateHostList();
                        LogonController.getInstance().setThreadLoopType(1);
                        updataPlayStatusChannelName();
                        videoPlayView.reSetShowChannelNameBymodify();

                        // Without a play status map the window titles stay unchanged, even though
                        // the caption is already stored.
                        if (null == playStatusMap) {
                            L.e("playStatusMap == null");
                            return;
                        }

                        // Windows 0 to 15 are checked. Each one playing this host and channel gets
                        // the title hostCaption-channelCaption, e.g. "Gate-Cam2" for host "Gate"
                        // and channel "Cam2".
                        for (int y = 0; y < 16; y++) {
                            PlayStatus playStatus = playStatusMap.get(y);

                            if (null != playStatus) {
                                Host curHost = playStatus.getHost();

                                if (null != curHost
                                        && curHost.getStrId().equals(
                                        modifyHost.getStrId())) {
                                    Channel channel = playStatus.getChannel();

                                    if (null != channel
                                            && channel.getStrId().equals(
                                            modifyChannel.getStrId())) {
                                        videoPlayView
                                                .setPlayChannelText(y, modifyHost.getStrCaption() + "-" + modifyChannel.getStrCaption());
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-zero ret leaves every cached caption unchanged and only shows the
                        // error code.
                        int errorCode = BusinessController.getInstance()
                                .getLastErrorCode();
                        T.showShort(
                                getActivity(),
                                getResources().getString(
                                        R.string.remote_setting_channel_configuration_modify_channel_name_fail)
                                        + "(" + errorCode + ")");
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error in any branch ends here, with no toast and no further view update.
            e.printStackTrace();
        }
    }

    /**
     * 功能描述:根据设备能力启用或禁用闪光灯/激光的设置项。
     *
     * @param type
     * @param enable
     * @return void
     */
    private void setDevEnable(int type, int enable) {
        // Types 13 and 14 map to alert rows 0 and 1 through (type - 13); any other type is
        // ignored.
        switch (type) {
            case 13:
                if (enable == 1) {
                    videoPlayView.setAlertIsAble((type - 13), true);
                    boolean flag = getFlashConfig();
                    if (!flag) {
                        T.showShort(context, R.string.alert_get_flash_failed);
                        videoPlayView.setAlertIsAble((type - 13), false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble((type - 13), false);
                    videoPlayView.setAlertIsUnsupport(13);
                    // When type 13 is unsupported, the second entry of the capability arrays is
                    // applied next, so the laser row is still set up after the flash row is marked
                    // unsupported.
                    if (idJsonArray != null && valueJsonArray != null) {
                        type = idJsonArray.optInt(1);
                        enable = valueJsonArray.optInt(1);
                        setDevEnable(type, enable);
                    }
                }
                break;
            case 14:
                if (enable == 1) {
                    videoPlayView.setAlertIsAble((type - 13), true);
                    boolean flag = getLaserConfig();
                    if (!flag) {
                        T.showShort(context, R.string.alert_get_laser_failed);
                        videoPlayView.setAlertIsAble((type - 13), false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble((type - 13), false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
        // The cmd values are notification codes; every branch looks up the screen by fd and skips
        // silently, or logs, when no PlayStatus matches.
        switch (cmd) {
            case 14:
                PlayStatus palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    onMoveUpDestroy(palyStatus.getIndex(), false, false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_play_video_failed));
                    videoPlayView.setReplayStatus(true, palyStatus.getIndex());
                }
                break;
            case 3:
                videoPlayView.circleProgressBarView.hideProgressBar();
                break;
            case 17:
                //开启对讲成功
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                videoPlayView.circleProgressBarView.hideProgressBar();

                palyStatus = getPlayStatusByTalkFd(fd);
                if (palyStatus != null) {
                    if (palyStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || palyStatus.getHost().getSmartIpcType() == 1) {
                        // In TALK_MODEL 0 the talk panel follows orientation: the vertical panel
                        // when height exceeds width, the horizontal one otherwise.
                        if (UIMacro.TALK_MODEL == 0) {
                            if (ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)) {
                                videoPlayView.showTianTalkView(true);
                            } else {
                                videoPlayView.showHorTianTalk();
                            }
                        } else {
                            videoPlayView.setBottomClick(true);
                        }

                        BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
                    } else {
                        BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                        videoPlayView.setTalkEnable(true);
                    }
                }
                break;
            case 18:
                //开启对讲失败
                //关闭开启对讲的动画
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                // After a failed talk start, sound is restored to the state stored in the screen's
                // PlayStatus.
                palyStatus = getPlayStatusByTalkFd(fd);
                if (palyStatus != null) {
                    onClickSound(palyStatus.isOpenSound(), palyStatus.getIndex());
                }
                videoPlayView.setBottomClick(true);

                videoPlayView.circleProgressBarView.hideProgressBar();
                break;
            case 21:
                palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    palyStatus.setPlay(false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getResources().getString(R.string.device_videoplay_no_video_signal));
                    videoPlayView.setReplayStatus(true, palyStatus.getIndex());
                }
                break;
            case 22:
                T.showShort(context, getResources().getString(R.string.device_remoteplay_connect_full));
                break;
            case 40:
                palyStatus = getPlayStatus(fd);
                if (palyStatus != null) {
                    palyStatus.setPlay(true);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 2, "");
                    videoPlayView.setReplayStatus(false, palyStatus.getIndex());
                    setFlowValue();

                    //开启了智能摄像机报警声音时显示报警视图
                    if (palyStatus.isOpenSmartCameraAlarmSound()) {
                        videoPlayView.showSmartCameraAlarmView(palyStatus.getIndex(), videoPlayView.getScreenNum());
                    }

                    // Only the selected screen gets its talk and recording stopped and its toolbar
                    // re-enabled; other screens just get their sound flag set so it applies when
                    // they are selected.
                    if (palyStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                        if (palyStatus.isTalk()) {
                            sdkStopTalk(palyStatus.getTalkFd());
                            talkFd = -1;
                            palyStatus.setTalk(false);
                            palyStatus.setTalkFd(talkFd);
                        }
                        if (palyStatus.isRecordStatus()) {
                            stopRecord(palyStatus.getIndex());
                        }

                        //更新清晰度图标
                        int stream = palyStatus.getStreamType();
                        videoPlayView.setDefinitionImg(stream, palyStatus, false);

                        //开启声音判断
                        onClickSound(true, videoPlayView.getCurScreenIndex());
                        videoPlayView.setCatchPictureStatus(1);

                        videoPlayView.setColorStatus(1);
                        videoPlayView.setAlertStatus(1);
                        videoPlayView.setPTZStatus(1);
                        videoPlayView.setRecordClickalbe(1);
                        // talkFd -1 means no talk session, so the talk button is re-enabled only
                        // when none is running.
                        if (talkFd == -1) {
                            videoPlayView.setTalkStatus(1);
                        }
                        videoPlayView.setAlarmOutputStatus(1);
                        videoPlayView.setAlertStatus(1);
                        videoPlayView.setRemoteSettingStatus(1);
                        videoPlayView.videoPlayDefinitionClickable(true);
                    } else {
                        palyStatus.setOpenSound(true);
                    }
                    final Activity activity = (Activity) context;

                    final PlayStatus p1 = palyStatus;
                    // The one-element array lets the task cancel its own Timer once, making the
                    // thumbnail capture a single run 1000 ms after playback starts.
                    final Timer[] t1 = new Timer[1];
                    t1[0] = new Timer();
                    TimerTask removeImgTask = new TimerTask() {
                        @Override
                        public void run() {
                            captureThumbnailImg(p1.getIndex()); //拍照

                            // TimerTask runs on the timer thread, so the view update is posted to
                            // the UI thread and skipped if the view is already gone.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (videoPlayView != null) {
                                        videoPlayView.updateImg(p1.getHost(), p1.getChannel());
                                    }
                                }
                            });
                            if (t1[0] != null) {
                                t1[0].cancel();
                                t1[0] = null;
                            }
                        }
                    };
                    t1[0].schedule(removeImgTask, 1000);
                }
                break;
            case 44:
                // The lower-level PTZ toast is shown once; the flag keeps later notifications
                // silent.
                if (!isHaveHigherLevelUser) {
                    T.showShort(context, getResources().getString(R.string.device_videoplay_ptz_lower));
                    isHaveHigherLevelUser = true;
                }
                break;
            /**** 播放不正常状态回调 *****/
            case 53:
            case 54:
                palyStatus = getPlayStatus(fd);
                if (palyStatus == null) {
                    L.e("palyStatus == null");
                    break;
                } else {
                    // On abnormal playback the screen switches to decoder type 1 and is restarted
                    // with the same host, channel, surface and stream.
                    palyStatus.setDecoderType(1);
                    // These values are read before onMoveUpDestroy tears the screen down, so the
                    // restart does not depend on the status object afterwards.
                    int index = palyStatus.getIndex();
                    Host host = palyStatus.getHost();
                    Channel channel = palyStatus.getChannel();
                    int stream = palyStatus.getStreamType();

                    //停止播放
                    SurfaceView surface = palyStatus.getSurface();
                    onMoveUpDestroy(palyStatus.getIndex(), true, false);

                    //重新播放
                    onClickStartPlay(index, host, channel, surface, stream, 1);
                }
                break;
            case 59:
                /**** 播放不正常状态回调 *****/
                PlayStatus palyStat = getPlayStatus(fd);
                if (palyStat == null) {
                    L.e("playStatus == null");
                    break;
                } else {
                    // The count is tested before it is incremented, so the first two buffer-full
                    // reports are ignored and the tip is considered from the third one on (counts
                    // 0 and 1 are silent, 2 shows it).
                    if (palyStat.getStreamFullCount() > 1) {
                        showDecodeBufFullTip();
                    }
                    palyStat.setStreamFullCount(palyStat.getStreamFullCount() + 1);
                }
                break;
            case 58:
                palyStat = getPlayStatus(fd);
                if (palyStat == null) {
                    L.e("playStatus == null");
                    break;
                } else {
                    /**** 播放不正常状态回调 *****/
                    showLostFrametTip(palyStat);
                }
                break;
        }
    }

    private void showLostFrametTip(PlayStatus palyStat) {
        if (palyStat == null) {
            L.e("palyStatus == null");
        } else {
            /**** 播放不正常状态回调 *****/
            currentToastTime = Calendar.getInstance().getTimeInMillis();

            // Limits the lost-frame toast to one per minute. lastToastTime 0 lets the first one
            // through, and Math.abs still lets it through if the clock moved backwards.
            if (Math.abs(currentToastTime - lastToastTime) > 1 * 60 * 1000 || lastToastTime == 0) {
                // Stream type 0 gets the plain message; otherwise the wording depends on whether
                // exactly one screen is playing.
                if (oneScreenStreamType == 0) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad));
                } else {
                    if (playStatusMap.size() == 1) {
                        T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
                    } else {
                        T.showShort(context, getResources().getString(R.string.video_net_is_bad_please_ck));
                    }
                }

                lastToastTime = currentToastTime;
            }
        }
    }

    /**
     * 解码缓冲区满的提示，按单屏/多屏预览给出不同的提示。
     */
    private void showDecodeBufFullTip() {
        long curTime = System.currentTimeMillis();
        // lastBufFullTipTime starts at 0, so the first tip always shows; after that at most one
        // every 300000 ms.
        if (curTime - lastBufFullTipTime < 5 * 60 * 1000) {// 5分钟之内不再重复提示
            return;
        }
        lastBufFullTipTime = curTime;

        // One screen at stream type 0, several screens with several playing, and every other mix
        // each get their own message.
        if ((videoPlayView.getScreenCount() == 1) && (oneScreenStreamType == 0)) {// 单屏预览
            com.mobile.common.util.T.showShort(context, getResources().getString(R.string.video_decodebuf_full));
        } else if ((videoPlayView.getScreenCount() > 1) && (playStatusMap.size() > 1)) {// 多屏预览
            com.mobile.common.util.T.showShort(context, getResources().getString(R.string.video_decodebuf_full_one_screen));
        } else {
            com.mobile.common.util.T.showShort(context, getResources().getString(R.string.video_decodebuf_full_please_ck));
        }
    }

	/*
     * 设置流量信息
	 */
    private void setFlowValue() {
        // Only one flow timer is ever created; it posts message 2 to the handler right away and
        // then every 2000 ms, so handler must be set before playback starts.
        if (timerFlow == null) {
            timerFlow = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            };
            timerFlow.schedule(task, 0, 2 * 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClickHardwareDecode(int index, SurfaceView surfaceView, boolean isHardwareDecoder) {
        int decoderType;
        Host host = null;
        Channel channel = null;
        // Hardware decoding is decoder type 0 and software decoding is type 1.
        if (isHardwareDecoder) {
            decoderType = 0;
        } else {
            decoderType = 1;
        }
        PlayStatus playStatus = playStatusMap.get(index);

        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        // Playback is restarted only when the screen has a host and a channel; the old stream is
        // stopped before the new one starts on the same surface.
        if (host != null && channel != null) {
            if (decoderType != playStatus.getDecoderType()) {
                sdkRealplayStop(playStatus.getPlayFd(), false);
                startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
                playStatus.setDecoderType(decoderType);
            }
        }
    }

    @Override
    public boolean getColorSetAuth(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        if (playStatus == null) {
            L.e("playStatus == null");
        } else {
            host = playStatus.getHost();

            if (host.isShare()) {
                T.showShort(context, R.string.share_device_not_allow_color_set);
            } else if (host.getBindStatus() == 2) {
                T.showShort(context, R.string.bind_device_not_allow_color_set);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPressChangeChannelCaption(Host host, Channel channel) {
        if (host != null && channel != null) {
            // Host and channel are stored before the checks because showDialog and
            // modifyChannelCaption read them later.
            modifyHost = host;
            modifyChannel = channel;
            int fd = LogonController.getInstance().getLogonFd(host.getStrId());
            // A logon fd of -1 means the device is offline, so no rename is offered.
            if (fd == -1) {
                T.showShort(context, getResources().getText(R.string.device_had_offline));
            } else {
                //拿到正确的数据
                Host logonHost = LogonController.getInstance().getHostById(modifyHost.getStrId());
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
                    T.showShort(context, R.string.share_device_not_allow_modif_caption);
                } else {
                    // Admin rights are read from the host held by LogonController, not from the
                    // host passed in.
                    if (!logonHost.isAdmin()) {
                        T.showShort(context, context.getResources().getString(R.string.no_authority));
                    } else if (host.getBindStatus() == 2) {
                        //绑定的设备不允许修改通道名称，给出提示
                        T.showShort(context, R.string.bind_device_not_allow_modif_caption);
                    } else {
                        showDialog();
                    }
                }
            }
        }
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        title.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams params = title.getLayoutParams();
        params.width = width;
        title.setLayoutParams(params);

        final EditText inputEditText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        final ImageView clearCaptionImg = (ImageView) dialog.findViewById(R.id.img_clear_caption);
        inputEditText.setSingleLine(true);
        inputEditText.setHint("");
        inputEditText.setText(modifyChannel.getStrCaption());
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //中文进行过滤
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    boolean result = com.mobile.common.util.CheckInput.checkInputChannelName(source.toString());
                    if (!result) {
                        return "";
                    }
                }
                //表情过滤
                boolean isSpe = com.mobile.common.util.CheckInput.LimitInputemojiFilter(source.toString());
                if (isSpe) {
                    return "";
                }
                return null;
            }
        };
        inputEditText.setFilters(new InputFilter[]{inputFilter});
        // The caption is capped at 30 characters, and the watcher also drives the clear button.
        inputEditText.addTextChangedListener(new MaxLimitTextWatcher(inputEditText, 30, clearCaptionImg));
        // Sets the clear button for the prefilled caption, before the user types anything.
        if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
            clearCaptionImg.setVisibility(View.VISIBLE);
        } else {
            clearCaptionImg.setVisibility(View.GONE);
        }
        clearCaptionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.setText("");
            }
        });
        TextView sureBtn = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureBtn.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channelCaption = inputEditText.getText().toString().trim();
                // The dialog stays open on an empty or rejected name so the user can correct it.
                if (!TextUtils.isEmpty(channelCaption) && com.mobile.common.util.CheckInput.CheckSpecAsc(channelCaption)) {
                    modifyChannelCaption(channelCaption.trim());//修改通道名称。
                    dialog.dismiss();
                } else {
                    T.showShort(MfrmVideoPlayController.this.context, MfrmVideoPlayController.this.context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                }
            }
        });

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancelBtn.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 功能描述:修改通道名称.
     *
     */
    private void modifyChannelCaption(String channelCaption) {
        if (TextUtils.isEmpty(channelCaption)) {
            L.e("name == null || channel == null");
            return;
        }
        //拿回用户已登陆的 FD
        int fd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
        // Uses the fd for this host's connection type; -1 means the setting cannot be sent.
        if (fd == -1) {
            com.mobile.common.util.T.showShort(getActivity(), getResources().getString(R.string.device_detail_cannotSet));
            return;
        } else {
            // -1 means no rename task is pending; an earlier one is stopped so only the latest
            // caption is sent.
            if (modifyChannelCaptionfd != -1) {
                BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
                modifyChannelCaptionfd = -1;
            }

            videoPlayView.circleProgressBarView.showProgressBar();

            // The caption is kept so the result callback can apply it.
            modifyCaption = channelCaption;
            ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
            //按连接类型和设备类型选择通道名称的编码
            try {
                // DDNS video servers always use gb2312. Other DDNS devices are asked for their
                // charset (config 97), falling back to gb2312 if the query fails. All other
                // connection types use UTF-8.
                if (modifyHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                    if (modifyHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                        configOsdInfo.caption_byte = channelCaption.getBytes("gb2312");
                    } else {
                        String charSet = "gb2312";
                        DeviceCharSet deviceCharSet = new DeviceCharSet();
                        int ret = BusinessController.getInstance().sdkGetConfig(fd, 0, 97, deviceCharSet);
                        if (ret == 0) {
                            charSet = deviceCharSet.getCharSet();
                        }
                        configOsdInfo.caption_byte = channelCaption.getBytes(charSet);
                    }
                } else {
                    configOsdInfo.caption_byte = channelCaption.getBytes("UTF-8");
                }

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                videoPlayView.circleProgressBarView.hideProgressBar();
                return;
            }
            // The channel number is passed one-based, e.g. iNum 0 is sent as 1.
            modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(fd, modifyChannel.getiNum() + 1, 8, configOsdInfo, messageCallBack);
            // The progress bar is hidden here only if the request could not be created or started;
            // otherwise it stays until the callback.
            if (modifyChannelCaptionfd == -1) {
                if (videoPlayView.circleProgressBarView != null) {
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
            } else {
                if (BusinessController.getInstance().startTask(modifyChannelCaptionfd) != 0) {
                    if (videoPlayView.circleProgressBarView != null) {
                        videoPlayView.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                }
            }
        }
    }

    @Override
    public void getVideoParam(int curIndexNum) {
        PlayStatus playStatus = playStatusMap.get(curIndexNum);
        //To prevent repeated clicks
        if (!getVideoParamFlag) {
            // The flag is set before the null and logon checks, and every early return clears it
            // again so that a later request is not ignored.
            getVideoParamFlag = true;
            if (playStatus == null) {
                L.e("playStatus == null");
                getVideoParamFlag = false;
                return;
            }
            Channel channel = playStatus.getChannel();
            if (channel == null) {
                L.e("channel == null");
                getVideoParamFlag = false;
                return;
            }
            //stop before get
            if (videoParamGettingfd != -1) {
                BusinessController.getInstance().stopTask(videoParamGettingfd);
                videoParamGettingfd = -1;
            }
            VideoParam videoParam = new VideoParam();
            Host host = playStatus.getHost();
            if (host == null) {
                L.e("host == null");
                getVideoParamFlag = false;
                return;
            }
            int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
            if (logonFd == -1) {
                L.e("logonFd == -1");
                T.showShort(context, R.string.device_notonline);
                getVideoParamFlag = false;
                return;
            }
            // The channel is passed as getiNum() plus one. For example, getiNum() 0 is sent as 1.
            videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 48, videoParam, messageCallBack);
            // The progress view is shown before the fd is checked and hidden again only when the
            // fd is -1.
            videoPlayView.setVideoParamCircleProgressBarViews(true);
            if (videoParamGettingfd == -1) {
                videoPlayView.setVideoParamCircleProgressBarViews(false);
                T.showLong(context, getString(R.string.device_vodeoplay_videoparamget_fail));
                getVideoParamFlag = false;
                return;
            }
            // A failed start is logged and clears the flag. The progress view stays shown and the
            // fd is kept, so onDestroyView or the next get will stop it.
            if (BusinessController.getInstance().startTask(videoParamGettingfd) != 0) {
                L.e("videoParamfd != 0");
                getVideoParamFlag = false;
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This tears down play windows 0 to 15 without checking which ones are playing.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        // timerTalkTask is cleared with its timer so the task is not reused after the timer is
        // cancelled.
        if (taikTimer != null) {
            taikTimer.cancel();
            taikTimer = null;
            timerTalkTask = null;
        }
        //clear smartCameraAlarmSoundTimer
        if (smartCameraAlarmSoundTimer != null) {
            smartCameraAlarmSoundTimer.cancel();
            smartCameraAlarmSoundTimer = null;
        }
        // -1 means no task is running. The two video parameter fds are stopped with stopTask and
        // the others with stopTaskEx, and each fd is reset so a second call does nothing.
        if (videoParamSettingFd != -1) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }
        if (videoParamGettingfd != -1) {
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            videoParamGettingfd = -1;
        }
        if (getAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            getAlarmOutputFd = -1;
        }
        if (setAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            setAlarmOutputFd = -1;
        }
        if (setCruiseFd != -1) {
            BusinessController.getInstance().stopTaskEx(setCruiseFd);
            setCruiseFd = -1;
        }
        if (set3DPointFd != -1) {
            BusinessController.getInstance().stopTaskEx(set3DPointFd);
            set3DPointFd = -1;
        }
        //light
        if (getCommonSwitchFlashfd != -1) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
            getCommonSwitchFlashfd = -1;
        }
        if (getCommonSwitchLaserfd != -1) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
            getCommonSwitchLaserfd = -1;
        }
        if (getSpeechListfd != -1) {
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            getSpeechListfd = -1;
        }
        if (playSpeechfd != -1) {
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
            playSpeechfd = -1;
        }

        //light
        if (setCommonSwitchFlashfd != -1) {
            BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
            setCommonSwitchFlashfd = -1;
        }
        if (setCommonSwitchLaserfd != -1) {
            BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
            setCommonSwitchLaserfd = -1;
        }

        if (devAbilityEnableFd != -1) {
            BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
            devAbilityEnableFd = -1;
        }
        if (getEnableAbilityfd != -1) {
            BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
            getEnableAbilityfd = -1;
        }
        if (getVigilanceEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTaskEx(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        // The player is released only after every window and task above has been stopped. Pending
        // network requests are cancelled last.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(InitApplication.getInstance()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        releasePlayer();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void toLand() {
        MobclickAgent.onEvent(context, "android_rotate_btn_2land", ViewMap.view(MfrmVideoPlayController.class));
        videoPlayView.setHorView();
        videoPlayView.toLand();
        videoPlayView.hideTalkTypeView();
        if (FROM_WHERE_SWITCH != 3) {
            videoPlayView.hideCutButton();
        }
		videoPlayView.setChannelListLayoutMargin(false);
        toggleFullscreen(true);
        if (shareAlertDialog != null) {
            shareAlertDialog.dismiss();
        }
        if (editText != null) {
            closeSoftKeyBoard(editText);
            editText.clearFocus();
            // TYPE_NULL makes the field non-editable, so the soft keyboard does not come back when
            // it regains focus in landscape.
            editText.setInputType(InputType.TYPE_NULL);
        }
        if (editFavoriteGroupsDialog != null) {
            editFavoriteGroupsDialog.dismiss();
        }

        if (editFavoriteGroupsEditText != null) {
            closeSoftKeyBoard(editFavoriteGroupsEditText);
            editFavoriteGroupsEditText.clearFocus();
            editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
        }
    }

    @Override
    public void toPort() {
        MobclickAgent.onEvent(context, "android_rotate_btn_2port", ViewMap.view(MfrmVideoPlayController.class));
        videoPlayView.setNomalView();
        videoPlayView.toPort();
        if (FROM_WHERE_SWITCH != 3) {
            videoPlayView.hideCutButton();
        }
		videoPlayView.setChannelListLayoutMargin(true);
        videoPlayView.hideTalkTypeView();
        // Only the portrait switch clears these two flags. Switching to landscape keeps them.
        isOpenVideoParam = false;
        isOpenAlarmOutput = false;
        //Exit full screen
        toggleFullscreen(false);

        if (editText != null) {
            closeSoftKeyBoard(editText);
            editText.setInputType(InputType.TYPE_NULL);
            editText.clearFocus();
        }
        if (editFavoriteGroupsDialog != null) {
            editFavoriteGroupsDialog.dismiss();
        }
        if (editFavoriteGroupsEditText != null) {
            closeSoftKeyBoard(editFavoriteGroupsEditText);
            editFavoriteGroupsEditText.clearFocus();
            editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
        }
    }


    /**
     * Keep online
     * @param curIndexNum current-index-num
     * @return whether keep online
     */
    @Override
    public boolean keepOnLine(int curIndexNum) {
        // The window counts as online only while it has a play fd. -1 means nothing is playing
        // there.
        int playFd = getPlayFd(curIndexNum);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;
    }

    @Override
    public void setPTZIsOpen(boolean flag) {
        if (flag) {
            // Cancel the old timer first so only one timer ever sets sendPtzCmd.
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
            tmrPTZInterval = new Timer();
            // After 100 ms, and then every 200 ms, this raises sendPtzCmd on the timer thread.
            // Nothing here lowers it. Closing stops the raising but leaves the last value.
            tmrPTZInterval.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPtzCmd = true;
                }
            }, 100, 200);
        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }

    }

    /**
     * Shows the custom stream view for the current host
     * @param curIndexNum current-index-num
     */
    @Override
    public void onClickShowCustomStreamView(int curIndexNum) {
        PlayStatus playStatus = playStatusMap.get(curIndexNum);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        videoPlayView.initData(getCurrentHost());
    }

    public void cancelTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    /**
     * Plays the online channels of the given host
     */
    @Override
    public void onMoveUpHostName(Host host) {
        // Every window is stopped before the host's channels are started, so windows of the
        // previous host do not stay open.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        int flag = 0;
        // flag is the first window to fill. In single-screen mode it is the selected window,
        // otherwise 0.
        if (videoPlayView.getScreenCount() == 1) {
            flag = videoPlayView.getCurSelectScreenNum();
        }

        int screenNum = videoPlayView.getScreenCount();
        // PTZ and zoom are closed even when host is null and the method returns.
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }

        videoPlayView.closeZoom();

        if (host == null) {
            L.e("host == null");
            return;
        }

        currentHost = host;
        SurfaceView[] surface = videoPlayView.getSurfaceView();
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }

        List<Channel> channels = currentHost.getChannels();
        List<Channel> channelOnline = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStatus() == 1) {
                channelOnline.add(channels.get(i));
            }
        }
        int channelIndex[] = new int[channelOnline.size()];
        for (int i = 0; i < channelIndex.length; i++) {
            channelIndex[i] = channelOnline.get(i).getIndex();
        }
        Arrays.sort(channelIndex);
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }
        Channel channel;
        List<Channel> shouldLinkChannels = new ArrayList<>();
        // The first screenNum online channels are taken in list order and only then sorted. The
        // sort changes the window order, not which channels are picked.
        for (int i = 0; i < host.getChannels().size(); i++) {
            if (shouldLinkChannels.size() >= screenNum) {
                break;
            }
            channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                shouldLinkChannels.add(channel);
            }

        }
        Comparator<Channel> comp = new SortComparatorUtil();
        Collections.sort(shouldLinkChannels, comp);
        // A single screen uses oneScreenStreamType. Several screens always use stream type 1.
        if (screenNum == 1 && shouldLinkChannels.size() == 1) {
            channel = shouldLinkChannels.get(0);
            if (channel != null) {
                onClickStartPlay(flag, host, channel, surface[0], oneScreenStreamType, decoderType);
            }
        } else {
            // surface must have at least as many entries as channels chosen here, which is at most
            // screenNum.
            for (int i = 0; i < shouldLinkChannels.size(); i++) {
                channel = shouldLinkChannels.get(i);
                if (channel == null) {
                    continue;
                }
                onClickStartPlay(flag + i, host, channel, surface[i], 1, decoderType);
            }
        }

        //Initialize the number of turn
        List<Channel> allShouldLinkChannels = new ArrayList<>();
        for (int i = 0; i < host.getChannels().size(); i++) {
            channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                allShouldLinkChannels.add(channel);
            }

        }

        // This is the page count by ceiling division. For example, 10 online channels on 4 screens
        // give 3 pages, and 0 online channels give 0. screenNum must not be 0.
        if (allShouldLinkChannels.size() % screenNum == 0) {
            allPlayCount = allShouldLinkChannels.size() / screenNum;
        } else {
            allPlayCount = allShouldLinkChannels.size() / screenNum + 1;
        }

        // Paging restarts at page 1 for each host.
        allPlayNowPage = 1;
        // The cut button appears only when one page cannot hold every online channel. For example,
        // 4 screens with 5 channels shows it, and 4 channels does not.
        if (allPlayNowPage * videoPlayView.getScreenCount() < allShouldLinkChannels.size()) {
            showCutButton();
        }
    }

    private void showCutButton() {
        videoPlayView.showCutButton();
        updateCutVideoPlayPop();
    }

    public void updateCutVideoPlayPop() {
        videoPlayView.updateCutVideoPlayPop(allPlayNowPage, allPlayCount);
    }

    /**
     * Stops the playing windows
     */
    @Override
    public void OnClickDisconnection() {
        int presentScreenNum = videoPlayView.getScreenCount();
        // Single-screen mode stops only the selected window. Otherwise each mapped window is
        // stopped by the index stored in its PlayStatus.
        if (videoPlayView.getScreenCount() == 1) {
            onMoveUpDestroy(videoPlayView.getCurSelectScreenNum(), false, true);
        } else {
            for (int i = 0; i < presentScreenNum; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                onMoveUpDestroy(playStatus.getIndex(), false, true);
            }
        }
        videoPlayView.closeDeleteChennalRL();
    }

    @Override
    public boolean getPTZAuth(int curIndex) {//Get PTZ permission
        // Indexes 0 to 16 are accepted. Anything outside them, or a missing map, is refused
        // without a message.
        if (playStatusMap == null || curIndex < 0 || curIndex > 16) {
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(curIndex);
        if (playStatus == null) {
            return false;
        }
        // PTZ is allowed when the channel's remote PTZ authority is 1 or the host is an IpCamera.
        // Any other refusal shows a message.
        if (playStatus.getChannel().getRmtPtzcontrolAuth() == 1 ||
                playStatus.getHost().getiDevTypeId() == DevType.IpCamera.getValue()) {
            return true;
        }
        T.showShort(context, context.getResources().getString(R.string.channel_PTZ_authority_no));
        return false;
    }

    public boolean getIsPTZOpen() {
        return videoPlayView.getIsPTZOpen();
    }

    /**
     * @param talkIndex index of the window to talk on
     * @param pushStarter talk type; 2 talks on the window's own channel
     */
    public void startTalkSDK(int talkIndex, int pushStarter) {
        PlayStatus playStatus = playStatusMap.get(talkIndex);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            L.e("channel == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            L.e("logonFd == -1");
            return;
        }
        // -1 is passed unless pushStarter is 2, in which case the window's own channel number is
        // used.
        int talkChannel = -1;
        if (pushStarter == 2) {
            talkChannel = channel.getiNum();
        }
        int intercomTypeMode = 0;
        // Smart cameras, by device type or smartIpcType 1, use mode 1 only when
        // TDLinkIntercomUtil.getIntercomType returns true. All other hosts always use mode 1.
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {
            if (TDLinkIntercomUtil.getIntercomType(context)) {
                intercomTypeMode = 1;
            }
        } else {
            intercomTypeMode = 1;
        }
        // This is a global value and is set before sdkStartTalk is called.
        UIMacro.TALK_MODEL = intercomTypeMode;
        // The talk control is disabled before the start call, and setTalkEnableTimer is armed
        // straight after.
        videoPlayView.setTalkEnable(false);
        setTalkEnableTimer();
        talkFd = sdkStartTalk(logonFd, talkChannel, host);
        playStatus.setTalkFd(talkFd);
        // The sound state is saved before anything changes, so the failure branch can restore it.
        soundState = isOpenSound;
        // Only a positive fd counts as success. 0 and -1 both take the failure branch.
        if (talkFd > 0) {
            L.e("talkFd > 0");
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Two-way audio runs in communication mode on the speaker. The failure branch puts
            // back MODE_NORMAL with the speaker off.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            videoPlayView.setTalkStatus(2);
            playStatus.setTalk(true);
            if (host.getiDevTypeId() == DevType.IpCamera.getValue() ||
                    host.getiDevTypeId() == DevType.SmartCamera.getValue() ||
                    pushStarter == 2) {
                soundState = isOpenSound;
                // isOpenSound is left unchanged only for a smart camera host, by type or
                // smartIpcType, that is connected by DDNS. Every other case marks sound as off.
                if ((host.getiDevTypeId() != DevType.SmartCamera.getValue() && host.getSmartIpcType() != 1) ||
                        host.getiCurConntype() != ConnType.DDNS.getValue()) {
                    isOpenSound = false;
                }
            } else {
                isOpenSound = false;
            }
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {
                // On each pass setSoundClickAble is set to 2 when sound stays on and to 1 when it
                // is off. The value left at the end comes from the last window visited.
                if (pushStarter != 1) {//close the sound of every playing window
                    for (Integer key : playStatusMap.keySet()) {
                        PlayStatus value = playStatusMap.get(key);
                        if (value == null || !value.isPlay()) {
                            continue;
                        }
                        if (BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                            continue;
                        }
                        videoPlayView.setSoundClickAble(1);
                    }
                } else {//close the sound of other hosts, open the sound of the talking window
                    for (Integer key : playStatusMap.keySet()) {
                        PlayStatus value = playStatusMap.get(key);
                        if (value == null || !value.isPlay()) {
                            continue;
                        }

                        if (!value.getHost().getStrId().equals(host.getStrId())) {
                            if (BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd()) != 0) {
                                L.e("audio close failed");
                                videoPlayView.setSoundClickAble(2);
                                continue;
                            }
                            videoPlayView.setSoundClickAble(1);
                            continue;
                        }
                        // For every playing window of the talking host, sound is opened on the
                        // talking window's fd. The call repeats once for each such window.
                        if (value.getHost().getStrId().equals(host.getStrId())) {
                            if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                                L.e("audio open failed");
                                videoPlayView.setSoundClickAble(1);
                                playStatus.setOpenSound(false);
                                isOpenSound = false;
                                continue;
                            }
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                            isOpenSound = true;
                        }
                    }
                }
            } else {
                //close the sound of every playing window
                for (Integer cur : playStatusMap.keySet()) {
                    PlayStatus value = playStatusMap.get(cur);
                    if (value == null || !value.isPlay()) {
                        continue;
                    }
                    if (BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd()) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                        continue;
                    }
                    videoPlayView.setSoundClickAble(1);
                }
            }
        } else {
            T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            // This restores the talking window's sound to the state saved before the attempt and
            // puts the talk status back to 1.
            onClickSound(soundState, talkIndex);
            isOpenSound = soundState;
            videoPlayView.setTalkStatus(1);
            playStatus.setTalk(false);
        }
    }

    public boolean getPtzViewState() {
        // This returns false when no view is attached.
        return videoPlayView != null && videoPlayView.getPtzViewState();
    }

    public void onClickCloseRockerView() {
        videoPlayView.onClickClose();
    }

    @Override
    public void onClickTalkType(int which, int way) {
        PlayStatus playStatus = playStatusMap.get(which);
        if (playStatus != null) {
            if (!playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(context, R.string.device_videoplay_nostartplay);
                return;
            }
        } else {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        Channel channel = playStatusMap.get(which).getChannel();

        // Way 2 needs front talk permission on the channel. Way 1 needs talk enabled on the host
        // and remote talk permission. Any other way goes straight to startTalkSDK.
        if(way==2){
            if(channel.getRmtFrontTalkAuth() != 1){
                T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                // Status 1 puts the talk button back after a refusal.
                videoPlayView.setTalkStatus(1);
                return;
            }
        }else if(way==1){
            if (host.isTalkEnable()) {
                if(channel.getRmtTalkAuth()!=1){
                    T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                    videoPlayView.setTalkStatus(1);
                    return;
                }
            } else {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        }

        startTalkSDK(which, way);
    }

	/**
     * Checks the host's permissions, then requests the alarm abilities of the current channel.
     *
     * @param host the host to query
     */
    private void getHostEnableAbility(Host host) {
        // The alert view opens first, so every early return below must close it again.
        videoPlayView.showAlertSetView();
        if (host == null) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }

        int logOnFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logOnFd == -1) {
            T.showShort(context, getResources().getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }

        // The checks below use the host record that LogonController keeps under the same id, not
        // the argument itself.
        Host hostTemp = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTemp.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
        } else if (hostTemp.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
        } else if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()){
            T.showShort(context, R.string.share_device_not_allow_alarm_alter);
            videoPlayView.closeAlertView();
        } else {
            // is Admin
            if (!hostTemp.isAdmin()) {
                T.showShort(context, context.getResources().getString(R.string.no_authority));
                videoPlayView.closeAlertView();
            } else if(hostTemp.getBindStatus()==2){
                T.showShort(context, R.string.bind_device_not_allow_alarm_alter);
                videoPlayView.closeAlertView();
            } else {
                DeviceAbility deviceAbility = new DeviceAbility();
                // The channel number sent to the SDK is one based.
                deviceAbility.setChnNum(getCurrentChannel().getiNum() + 1);
                int[] id_list = new int[]{13, 14};
                deviceAbility.setCount(id_list.length);
                deviceAbility.setId_list(id_list);
                // Stops any earlier request still running, so a late reply from it cannot mix with
                // this one.
                if (devAbilityEnableFd != -1) {
                    BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
                    devAbilityEnableFd = -1;
                }

                devAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(logOnFd, getCurrentChannel().getiNum() + 1, 68, deviceAbility, messageCallBack);
                if (devAbilityEnableFd == -1) {
                    L.e("devAbilityEnableFd == -1");
                    videoPlayView.closeAlertView();
                    return;
                }
                // A non-zero result from startTask means the task did not start.
                if (BusinessController.getInstance().startTask(devAbilityEnableFd) != 0) {
                    L.e("devAbilityEnableFd startTask failed");
                    videoPlayView.closeAlertView();
                    return;
                }
                // The progress indicator appears only after the task has started.
                videoPlayView.showAlertSetViewCirbar();
            }
        }
    }
	
	// Counts slow and fast seconds of a stream and warns about a bad network at most once a minute.
	private void netWorkUse(PlayStatus value, int netFlow) {
        // Uses whole KB/s. For example, 7000 bytes/s gives 6 and counts as bad, while 8192 gives 8
        // and counts as good. A good sample clears the bad run, so only five bad samples in a row
        // raise a warning.
        if(netFlow / 1024 < 8){
            value.setNetBadCount(value.getNetBadCount() + 1);
        }else {
            value.setNetBadCount(0);
            value.setNetGoodCount(value.getNetGoodCount() + 1);
        }

        // Five good samples clear hasNotify, so the stream can warn again if it gets bad later.
        if(value.getNetGoodCount()>=5){
            value.setHasNotify(false);
        }

        if(value.getNetBadCount() >= 5){
            // Resets the good run so that, after a warning, hasNotify stays set until five more
            // good samples arrive.
            value.setNetGoodCount(0);
            if(!value.isHasNotify()){
                currentToastTime = Calendar.getInstance().getTimeInMillis();

                // While the warning is held back, the counters and hasNotify stay as they are, so
                // each later bad sample tries again until the minute has passed. A zero
                // lastToastTime lets the first warning through.
                if(Math.abs(currentToastTime-lastToastTime) <= 60000L && lastToastTime != 0)
                    return;

                lastToastTime = currentToastTime;
                if(oneScreenStreamType == 0){
                    T.showShort(context,getResources().getString(R.string.video_net_is_bad));
                }else{
                    if(playStatusMap.size() == 1){
                        T.showShort(context,getResources().getString(R.string.video_net_is_bad_one_screen));
                    }else{
                        T.showShort(context,getResources().getString(R.string.video_net_is_bad_please_ck));
                    }
                }
                value.setNetBadCount(0);
                value.setHasNotify(true);
            }
        }
        // Keeps the good count from growing without limit on a long stream. It goes back to 0 only
        // when it reaches exactly 65535.
        value.setNetGoodCount(value.getNetGoodCount() == 65535 ? 0 : value.getNetGoodCount());
    }


    public int getMiddleMenuView() {
        return videoPlayView.getMiddleMenuView();
    }

    public void setUpdateFlag(boolean showUpdateFlag) {
        videoPlayView.setUpdateFlag(showUpdateFlag);
    }




    /**
     * Keeps a single selection in the share type grid and stores the chosen position in
     * shareTypePosition.
     */
    private class OnItemTypeClick implements AdapterView.OnItemClickListener {
        private ArrayList<ShareType> list;

        public OnItemTypeClick(ArrayList<ShareType> values) {
            this.list = values;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An empty list has nothing to select.
            if (list.size() < 1) {
                return;
            }
            list.get(position).setSelect(true);
            shareTypePosition = position;
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs controller work on the handler's thread, chosen by msg.what.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus channelStatus = (ChannelStatus) msg.obj;
                // Playback is stopped using the new status before that status is stored and the
                // channel state is redrawn.
                stopVideoPlayByChannelStatus(channelStatus);
                setChannelStatus(channelStatus);
                refreshCurHostChannelState();
            } else if (msg.what == 2) {
                Iterator<Integer> integerIterator = playStatusMap.keySet().iterator();
                while (integerIterator.hasNext()){
                    int key = integerIterator.next();
                    PlayStatus value = playStatusMap.get(key);
                    if (value == null)
                        continue;
                    int playfd = value.getPlayFd();
                    // A play fd of -1 means nothing is playing on that screen. A rate of -1 means
                    // no reading, and then nothing is shown.
                    if (playfd != -1){
                      int netFlow = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playfd);
                      if (netFlow != -1) {
                          // The network check runs only while the phone reports a network and the
                          // screen is playing. The rate is still shown either way.
                          if (UIMacro.PHONE_NET_STATE != 0 && value.isPlay()){
                              netWorkUse(value, netFlow);
                          }
                          // Shows whole KB/s. For example, 20480 bytes/s shows as "20KB/s".
                          videoPlayView.showFlow(value.getIndex(), netFlow/1024 + "KB/s");
                      }
                    }
                }
            } else if (msg.what == 3) {
                updateHost();

                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                    return;
                }

                // Keeps the current host while it is still in the list. Otherwise it takes the
                // first online host, and if none is online nothing is set up.
                if (currentHost != null && isHasThisHost(currentHost.getStrId())) {
                    videoPlayView.initDefaultHostChannel(currentHost, false);
                } else {
                    // Fall back to the first online host
                    for (Host host : hosts) {
                        if (host.getIsOnline() == 1) {
                            videoPlayView.initDefaultHostChannel(host, false);
                            break;
                        }
                    }
                }
            } else if (msg.what == 4) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == 5) {
                videoPlayView.circleProgressBarView.hideProgressBar();
                // These arg1 codes are reported with their own messages before the preview host is
                // looked at.
                if(msg.arg1 == 47){
                    T.showShort(context,getResources().getString(R.string.device_state_password_error));
                }else if(msg.arg1 == 48){
                    T.showShort(context,getResources().getString(R.string.device_state_locked));
                }else if(msg.arg1 == 61){
                    T.showShort(context,getResources().getString(R.string.device_state_busy));
                }else if (priviewHost == null) {
                    T.showShort(context,getResources().getString(R.string.device_notonline));
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");
                }else if (priviewHost.getChannels().size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");
                } else {
                    // Play the first channel: sub stream in multi-screen, the chosen stream in one screen
                    Channel channel = priviewHost.getChannels().get(0);
                    videoPlayView.initDefaultHostChannel(priviewHost, false);
                    int index = videoPlayView.getCurScreenIndex();
                    if (videoPlayView.getScreenCount() != 1) {
                        onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), 1, decoderType);
                    } else if (videoPlayView.getScreenCount() != -1) {
                        onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), oneScreenStreamType, decoderType);
                    }
                    // Reset only after playback was started. The error branches above leave
                    // FROM_WHERE_SWITCH as it was.
                    FROM_WHERE_SWITCH = -1;
                }
            }else if (msg.what == 6) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                    return;
                }
                resetStartPlayAllVideo();
                FROM_WHERE_SWITCH = -1;
            }else if (msg.what == 8) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            } else if (msg.what == 100) {
                // Reconnect requests are ignored while this screen is not being shown.
                if (!isCurShow)
                    return;
                Host host = (Host) msg.obj;
                resetStartPlayVideo(host);
            } else if (msg.what == 9) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                Host host = (Host) msg.obj;
                if (videoPlayView.getScreenCount() == 1) {
                    PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                    if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                        resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                    }
                } else {
                    // With several screens, every screen that plays the given host has its buttons
                    // reset.
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        PlayStatus playStatus = playStatusMap.get(i);
                        if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                            resetViewBtnStatus(playStatus.getIndex());
                        }
                    }
                }
            } else if (msg.what == 200) {
                clearPlayStatusMapByHostId((String) msg.obj);
            } else if (msg.what == 201) {
                Map<String, Host> map = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(map);
            } else if (msg.what == 10) {
               // Cancels the pending timer before the controls are put back, so it does not act
               // after the talk attempt has failed.
               if(closeCircleProgressBarTimer!=null) {
                   closeCircleProgressBarTimer.cancel();
                   closeCircleProgressBarTimer = null;
               }
                T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.circleProgressBarView.hideProgressBar();
            } else if (msg.what == 11) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == 12) {
                int time = msg.arg1;
                int index = msg.arg2;
                PlayStatus playStatus = playStatusMap.get(index);
                // A negative time means the alarm has ended. The alert button is restored only for
                // the current screen if it is still playing.
                if (time < 0) {
                    videoPlayView.hideSmartCameraAlarmView(index);
                    if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                        videoPlayView.setAlertStatus(1);
                    }
                    if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                        BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                        // Setting the fd to -1 makes sure the speech task is stopped only once,
                        // even when message 14 handles the same screen.
                        playStatus.setSmartPlaySpeechfd(-1);
                    }
                } else {
                    videoPlayView.updateSmartCameraAlarmTime(index, time);
                }
            } else if (msg.what == 13) {
                sendSmartCameraAlarmSound(msg.arg1);
            } else if (msg.what == 14) {

                int index = msg.arg1;
                PlayStatus playStatus = playStatusMap.get(index);
                if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                    videoPlayView.setAlertStatus(1);
                }
                videoPlayView.hideSmartCameraAlarmView(index);

                if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if ( msg.what == 3001 ) {
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }
}
