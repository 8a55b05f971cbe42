/*
 * Drives the live-video screen. It turns user actions from the view into SDK calls through
 * BusinessController, LogonController and the message, web and callback models, and it pushes the
 * results back to the view. playStatusMap, keyed by window index 0..15, is the state shared by
 * almost every method: startPlay and sdkStartPlaySuccssed create or refresh entries,
 * onMoveUpDestroy stops a window and usually removes its entry, and most button handlers read the
 * entry of the selected window. Work from Timer threads (host polling, channel status, flow, talk
 * re-enable, siren countdown) is passed to MyHandler as message codes, so view updates run on the
 * thread that created the handler in init. init must run before anything posts messages; onResume
 * and onPause start and stop the polling, and they save or restore the window layout according to
 * FROM_WHERE_SWITCH.
 */
package com.mobile.device.video.mvp.prenster;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.Speech;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.device.video.mvp.model.VideoPlayMainCallBackModel;
import com.mobile.device.video.mvp.model.VideoPlayMessageModel;
import com.mobile.device.video.mvp.model.VideoPlayWebModel;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import android.view.SurfaceView;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.vo.RecodeFile;
import com.mobile.mainframe.main.MainActivity;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.ActivityInfo;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.SavePlayStatusUtils;
import android.os.Message;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.wiget.business.BusinessControllerEx;
import java.util.HashMap;
import android.app.Fragment;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.LogonStatus;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.remotesetting.remotesetting.util.LocalSettingConfigUtils;
import com.mobile.remotesetting.remotesetting.util.SortComparatorUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import com.mobile.common.util.CommonUtil;
import java.util.Comparator;
import android.media.AudioManager;
import android.view.View;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.BusinessJNIAPI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.mobile.common.macro.Enum;
import com.mobile.remotesetting.remotesetting.util.LocalSettingSaveUtils;
import com.mobile.common.vo.SystemConfig;
import com.mobile.wiget.util.EnumUtil;
import java.io.File;
import java.text.ParseException;
import android.app.Activity;
import android.net.Uri;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.po.LocationPoint;

/**
 * Presenter for the video play screen. Per-screen play state is kept in playStatusMap, keyed by
 * screen index.
 */
//连接sdk 界面逻辑
public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView,
        VideoPlayContract.Prenster.MdlgAlertSetViewDelegate{

    /**
     * Value that getRmtRealplayAuth reports while a channel's rights are still being fetched. The
     * start-play paths show a "getting authority" toast for it instead of playing, and the
     * preview-host poll keeps waiting while the first channel still reports it.
     */
    private static final int GETTING_AUTHORITY = -1;//获取权限 
    private static final int GET_CHANNEL_STATUS_TIMES = 20 * 1000;//获取通道的报警状态和音视频时间间隔设备上线才获取报警状态
    private static final int START_GET_CHANNEL_STATUS_TIMES = 0 * 1000;//获取通道的报警状态和音视频时间间隔设备上线才获取报警状态
    private static final int DEVICE_STATUS_START = 0 * 1000;//设备状态更新刷新页面，如当前就是该设备就启动播放    
    private static final int DEVICE_STATUS_UPDATE = DEVICE_STATUS_START + 1 * 1000;//设备状态更新刷新页面，如当前就是该设备就启动播放    
    /**
     * Message codes for MyHandler. Each one is HANDLE_GET_CHANNEL_STATUS plus an offset, which
     * gives the values 1 to 6 and 8 to 14. None of them equals the literal codes 100, 101, 200,
     * 201 or 3001 that MyHandler also handles.
     */
    private static final int HANDLE_GET_CHANNEL_STATUS = 1;
    private static final int HANDLE_GET_FLOW = HANDLE_GET_CHANNEL_STATUS + 1;
    private static final int HANDLE_INIT_DEFAULT_HOST_CHANNEL = HANDLE_GET_CHANNEL_STATUS + 2;//获取默认通道信息返回后进行播放    
    private static final int HANDLE_OPEN_SOUND = HANDLE_GET_CHANNEL_STATUS + 3;//启动声音播放    
    private static final int HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL = HANDLE_GET_CHANNEL_STATUS + 4;//获取默认预览通道信息返回后进行播放    
    private static final int HANDLE_REST_CONNECT_HOST_CHANNEL = HANDLE_GET_CHANNEL_STATUS + 5;
    private static final int HANDLE_CLEAR_HOST_CHANNEL = HANDLE_GET_CHANNEL_STATUS + 7;
    private static final int HANDLE_SET_TALK_ENABLE = HANDLE_GET_CHANNEL_STATUS + 8;//设置语音对讲可点按    
    private static final int HANDLE_CLOSE_CIRCLE = HANDLE_GET_CHANNEL_STATUS + 9;// 更新默认设备后关闭动画    
    private static final int STOP_VIDEO_PLAY = HANDLE_GET_CHANNEL_STATUS + 10;// 停止所有窗格   
    private static final int HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME = HANDLE_GET_CHANNEL_STATUS + 11;// 下次更新智能摄像机的链接成功时间
    private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND = HANDLE_GET_CHANNEL_STATUS + 12;// 播放智能摄像机警笛
    private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED = HANDLE_GET_CHANNEL_STATUS + 13;// 关闭智能摄像机警笛

    /**
     * Realplay right value that blocks playback for non-admin users of hosts that are not cameras.
     * onClickStartPlay and startPlayPageLeftRight show a no-authority toast and return when they
     * see it.
     */
    private static final int HAVE_NO_AUTHORITY = 0;//没有权限 
    /**
     * setCruise sends these two PTZ commands directly only for DDNS hosts. Other hosts go through
     * the message model with 1 and 2 instead.
     */
    private static final int PTZ_CMD_CALL_CRUISE = 0x79;// 巡航    
    private static final int PTZ_CMD_STOP_CRUISE = 0x7b;// 停止巡航    

    private final int PTZ_SPEED = 2;

    /**
     * onPause stores this value in FROM_WHERE_SWITCH. initDateByFrom, the restart timer and
     * onClickHostItem test for it to tell a return from the background apart from a first entry,
     * so that saved windows are restored instead of a default host being picked.
     */
    private static final int SWITCH_FROM_ONPAUSE = 3;

    private static final int ALERT_STATUS_OFF = 0;
    private static final int ALERT_STATUS_ON = 1;

    /**
     * State codes passed to the view's button setters: 1 enabled, 0 disabled and 2 in use, for
     * example sound on or a talk in progress. Several calls pass the literal 2 for the same in-use
     * state.
     */
    private static final int BUTTEN_ABLE = 1;

    private static final int BUTTEN_UNABLE = 0;

    private static final int BUTTEN_USED = 2;

    /**
     * While true, onMoveUpDestroy keeps a window's entry in playStatusMap even when asked to
     * remove it. Reconnect and paging code raise it so they can stop every window and then replay
     * from the same entries, and they clear it again on each exit path.
     */
    private boolean isConnectAll = false;

    /**
     * Set by the first successful stream start. After that, onClickReConnectAll always reconnects
     * from the snapshot kept in BusinessControllerEx, even if that snapshot is empty.
     */
    private boolean isPlay = false;

    /**
     * Set by onClickScreenView and cleared by the resume path. resetStartPlayAllVideo moves the
     * selection frame to the replayed window only while this is false, so a screen the user picked
     * after resuming stays selected.
     */
    private boolean isHasOnClickVideoScreen = false;

    /**
     * Set through setIsOpenVideoParam by the view. While it is true, checkParmSetting shows the
     * landscape parameter panel again whenever a playing window is selected.
     */
    public boolean isOpenVideoParam = false;

    /**
     * True while the alarm-output panel is open. A window switch then refetches the outputs for
     * the new window, and an empty or failed result goes to the landscape panel text instead of a
     * toast.
     */
    public boolean isOpenAlarmOutput = false;

    //否正在向SDK获取数据
    /**
     * 是否放声音
     */
    private boolean isOpenSound = false;

    //标识开启/关闭声音操作
    private boolean soundState = false;

    //是否执行过播放画面点击事件
    private boolean isCurShow = false;// 模块是否在显示状态中

    //是否有更高级别用户操作
    private boolean isHaveHigherLevelUser = false;// 当前用户已经没有云台控制的权限

    /**
     * Guards getVideoParam against overlapping requests. It is cleared on every early return, by
     * the model's start callback and by the failure callback, so a request that never reaches its
     * start callback leaves it set.
     */
    private boolean getVideoParamFlag;
    /**
     * Receiver for local broadcasts with the action "com.mobile.device.device". It is kept in a
     * field so that onDestroy can unregister it and set it to null.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Same guard as getVideoParamFlag, for onClickSaveVideoParamSetting. It is released on early
     * exits, on the model's start callback, or when the model refuses the request.
     */
    private boolean isParamSetting;

    /**
     * Last start or stop flag passed to setCruise. setCruise also uses its local parameter to
     * build the command.
     */
    private boolean isStart;

    //对讲前的声音状态
    //上次播放视频是否掉帧的时间(UTC)（掉帧toast一分钟显示一次）
    private long lastToastTime = 0;

    //记录上次网络弱提示时间
    //当前播放视频是否掉帧的时间(UTC)（掉帧toast一分钟显示一次）
    private long currentToastTime = 0;

    /**
     * Reset to the current time on every onResume. Because showDecodeBufFullTip needs five minutes
     * since this value, no decode-buffer-full toast can appear in the first five minutes after a
     * resume.
     */
    private long lastBufFullTipTime = 0;//上个缓冲信息提示时间
    /**
     * Compared with -1 to mean no talk session.
     */
    //记录本次网络弱提示时间
    private int talkFd = -1;
    /**
     * One-shot timer that re-enables the talk button 5 seconds after startTalkSDK disables it.
     * Each talk start cancels the previous one and creates a new one; onDestroy cancels it.
     */
    private Timer taikTimer;
    private TimerTask timerTalkTask;

    /**
     * Surface id of the window that was selected before, or -1 for none. checkAlarmOutPut compares
     * it with the new window's surface id to decide whether alarm outputs must be fetched again;
     * onClickScreenView updates it last.
     */
    private int beforeScreenIndexId = -1;// 进入全屏模式时的窗格下标
    //上一次选中画面的 SurfaceView id
    /** 1. 从快捷按钮跳进来， -1. 初始进来， 3.点击视频图标*/
    /**
     * 界面进入来源，3 表示不是从 onPause 返回
     */
    private int FROM_WHERE_SWITCH = -1;// 进入全屏模式来源窗口

    /** 单屏主子模式*/
    /**
     * 选择码流的主辅码流 0主码流  1辅码流
     */
    private int oneScreenStreamType = 1;// 高清标清切换标志，默认是子码流    0 为主码流   1为子码流
    //由于一窗口下码流类型切换使用
    //单画面码流类型
    /**
     * 选择是软解码还是硬解码
     */
    private int decoderType = 1;

    /**
     * 查看该host 所有可显示的channel数除以当前屏数量
     * 多通道 ：通道从1开始， 最后一个展示的通道除以可展示数量，得到可展示页数
     * 单通道：IPC NVR  当前展示页数是看playStatusMap状态，不能单独根据  currentPage/allPlayCount这样计算，因为开启多屏的情况下，选中框不一定在
     * 第一个位置，他有能在后面，比如4屏，选中第一个channel，开始播放，这时候切换两个屏，等第一屏的channel播放好之后，再回来的时候，current
     * Index就在第二屏的第一位置，而不是第一位置，所以在+1的时候是多少/n，不管n是0，1，还是2，3
     */
    private int allPlayNowPage = 0;// 正在播放的页数
    /**
     * Number of pages of eligible channels of currentHost, computed as a ceiling. For example, 10
     * channels on 4 screens give 10 / 4 = 2 with a remainder, so 3 pages. showPageNum and
     * onMoveUpHostName set it, and updateCutVideoPlayPop passes it to the view.
     */
    private int allPlayCount = 0;// 轮询页数
    /** 窗口数量*/
    private int viewCount = 4;//视图切换时，窗口个数

    /**
     * Filled by analysisAlarmOutputData. setAlarmOutPutEnable indexes it by the dialog row, so the
     * list must have been loaded before a row can be switched.
     */
    private List<AlarmOutMsg> alarmOutMsgList;// 报警输出列表
    /**
     * Number of one-second ticks since the restart timer began waiting after a return from the
     * background. Replay is forced once it reaches 10, and it goes back to 0 whenever the replay
     * message is sent.
     */
    private int resetConnectCount = 0;
    /**
     * Orientation of the last onClickAlarmOutPut request, -1 before the first one. A value of 2
     * sends results and errors to the landscape panel text; any other value uses toasts and the
     * portrait dialog.
     */
    private int getAlarmOutputOrientation = -1;
    /**
     * Row of the alarm output being switched. It is kept in a field so the asynchronous failure
     * callbacks can revert that row in the view.
     */
    private int setAlarmOutputPosition = -1;
    /**
     * Shutter sound for captures. It is created in init and released by releasePlayer both in init
     * and in onDestroy.
     */
    private MediaPlayer mediaAudioPlayer = null;

    /**
     * Host handed over by setHostInfoFromAddDevideUI. While FROM_WHERE_SWITCH is 1, the init poll
     * watches its login state and replaces it with LogonController's copy. The poll sets it to
     * null when it gives up or sees an error.
     */
    private Host priviewHost;

    /**
     * A concurrent map because Timer threads iterate it while the UI thread adds and removes
     * entries. reConnectAllVideo replaces the whole map, so a reference taken before that call
     * still points to the old map.
     */
    private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();
    /**
     * Speech names from getSpeechList. onClickAlertSound plays the first one and reports
     * unsupported while the list is null or empty.
     */
    private List<Speech> spechList;

    /**
     * Host shown in the middle menu. It is re-read from LogonController in several places and is
     * also set as a side effect by checkIsShowCutBtn, so any page-count check can change it.
     */
    private Host currentHost;
    /**
     * Channel, host and new caption of a pending rename. onPressChangeChannelCaption and
     * modifyChannelCaption set them, and the rename success callback and refreshChannelCaption
     * read them back.
     */
    private Channel modifyChannel;
    private Host modifyHost;
    private String modifyCaption;

    /**
     * Caption of the last capture. Together with pic_path and the start date and time strings, it
     * is written by catchPicture and read by onClickToShowImageView.
     */
    private String fileName;
    /**
     * 抓图保存路径
     */
    private String pic_path;
    private String strStartDate;
    private String strStartTime;

    /**
     * Polls the channel status of currentHost every 20 seconds; see initChannelStatusTimer. Hosts
     * that are cameras run without it.
     */
    private Timer timer;
    /**
     * Posts HANDLE_GET_FLOW every 2 seconds while streams exist. onMoveUpDestroy cancels it once
     * no entry is left, and onPause, onDestroy and resetplayStatusMap cancel it as well.
     */
    private Timer timerFlow;
    /**
     * Hides the capture thumbnail popup 3 seconds after it is shown. Each new capture replaces the
     * pending hide.
     */
    private Timer showCaptureTimer;
    // 成员变量
    private Timer closeCircleProgressBarTimer;
    /**
     * Refreshes the host list every second; see initRefreshDeviceTimer. getDeviceListDate restarts
     * it.
     */
    private Timer initDevcieStatusTimer;
    /**
     * Waits after a return from the background until the saved windows' hosts are online, then
     * asks MyHandler to replay them.
     */
    private Timer resetStartPlayAllVideoTimer;
    /**
     * Re-enables sensor rotation 2 seconds after an orientation change; see changeOrientationSet.
     */
    private Timer changeOrientationTimer;
    /**
     * 500 ms poll that picks the default host, or waits for the preview host to log in; see
     * initDefaultHostChannelTimer.
     */
    private Timer initHostTimer;
    /**
     * Reset on every startPlay. The decrypt-dialog state that callbacks actually check is kept on
     * each PlayStatus.
     */
    private boolean isDecryptDialog = false;// 是否开启安全对话框显示
    /**
     * While the PTZ panel is open, this timer sets sendPtzCmd every 200 ms, which limits direction
     * and preset commands to about five per second.
     */
    private Timer tmrPTZInterval;
    /**
     * Token consumed by each PTZ command that is not a stop. Stop commands go through without it,
     * so a release is never dropped by the rate limit.
     */
    private boolean sendPtzCmd;
    /** 获取Host的次数，超过100次（每500毫秒一次）没有获取到，就退出*/
    private int getPriviewHostCount;
    /**
     * One-second countdown shared by all smart-camera sirens. Only one runs at a time, and it
     * stops itself when no window has a siren left.
     */
    private Timer smartCameraAlarmSoundTimer;

    /**
     * MyHandler created in init. The same instance is given to LogonController, so login events
     * and this class's timers post to the same place.
     */
    private Handler handler;

    /**
     * Ability ids from getDevAbilityEnable. They pair by position with valueJsonArray, and
     * setDevEnable walks both one item at a time.
     */
    private JSONArray idJsonArray;

    /**
     * 云台能力信息
     */
    private JSONArray valueJsonArray;

    /**
     * Snapshot of all hosts from LogonController. getDeviceListDate refreshes it, updateHost edits
     * it in place from the online list, and many paths read it without a copy.
     */
    private List<Host> hosts;

    /**
     * The view and the three models. The message model sends device requests, the web model
     * fetches share data, and the callback model relays SDK play and talk events.
     */
    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private VideoPlayContract.VideoPlayWebModel videoPlayWebModel;
    private VideoPlayContract.MainCallBackModel mainCallBackModel;
    /**
     * Builds the models and plugs the three listener objects into the callback model, so SDK play,
     * talk and login events reach the inner classes at the end of this class.
     */
    public VideoPlayPrenter(VideoPlayContract.Views videoPlayView){
        this.videoPlayView=videoPlayView;       
        this.videoPlayMessageModel=new VideoPlayMessageModel();
        this.mainCallBackModel=new VideoPlayMainCallBackModel();
        StartPlayLinsenter startPlayLinsenter=new StartPlayLinsenter();
		TalkLinsenter talkLinsenter=new TalkLinsenter();
		OtherCallBackLinsenter otherCallBackLinsenter=new OtherCallBackLinsenter();
		videoPlayWebModel=new VideoPlayWebModel();
        mainCallBackModel.setOtherCallBackLinsenter(otherCallBackLinsenter);
        mainCallBackModel.setStartPlayLinsenter(startPlayLinsenter);
        mainCallBackModel.setTalkLinsenter(talkLinsenter);       
    }

	/**
	 * The order matters. The handler must exist before the broadcast receiver and the timers can
	 * post to it. releasePlayer runs before initAudioPlayer, so a repeated init releases the old
	 * shutter player before creating a new one.
	 */
	@Override
	public void init() {
		initWindoeSleepStatus();
		initListeningWindowIsDrawn();
        releasePlayer();
        initAudioPlayer();
        initHandler();
		isCurShow = true;
        getShareTypeData();       
        initWindowMode();          
        initShareShowByArea();
		registrationBroadcast();
	}
	@Override
    public void onDestroy()// 模块销毁
    {
		// Stops all 16 possible windows first. The third argument removes each entry, so
		// playStatusMap is empty before the timers and models are torn down.
		for(int i = 0; i < 16; i++) {
	        onMoveUpDestroy(i, false, true);
	    }
		
	    if(timer != null) {
	        timer.cancel();
	        timer = null;
	    }
	    
	    if(timerFlow != null) {
	        timerFlow.cancel();
	        timerFlow = null;
	    }

	    if(resetStartPlayAllVideoTimer != null) {
	        resetStartPlayAllVideoTimer.cancel();
	        resetStartPlayAllVideoTimer = null;
	    }
	    
	    if (initHostTimer != null) {
	    	initHostTimer.cancel();
	    	initHostTimer = null;
	    }	  

	    if(changeOrientationTimer != null) {
	    	changeOrientationTimer.cancel();
	    	changeOrientationTimer = null;
		}
	    if(taikTimer != null) {
	        taikTimer.cancel();
	        taikTimer = null;
	        timerTalkTask = null;
	    }

	    if (smartCameraAlarmSoundTimer != null) {
	    	smartCameraAlarmSoundTimer.cancel();
	    	smartCameraAlarmSoundTimer = null;
	    }
	    // The models are destroyed after all streams have stopped, and the receiver is
	    // unregistered last, so no broadcast can reach a half-torn-down presenter.
	    videoPlayMessageModel.destroy();
	    videoPlayWebModel.destroy();
	    if (broadcastReceiver != null) {
	        LocalBroadcastManager.getInstance(InitApplication.getInstance()).unregisterReceiver(broadcastReceiver);
	        broadcastReceiver = null;
	    }
		releasePlayer();
    }
	private void initListeningWindowIsDrawn() {
		videoPlayView.initListeningWindowIsDrawn();
		
	}
	private void initWindoeSleepStatus() {
		videoPlayView.initWindoeSleepStatus();
		
	}

	private void getShareTypeData() {
        // An empty service address is replaced by a default address before the request, so the
        // share-type fetch always has a target.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2p.service.example:7000";
        }
        videoPlayWebModel.getShareTypeData(new VideoPlayContract.VideoPlayWebModel.GetShareTypeDataLinsenter() {
			
			@Override
			public void getShareTypeDataSuccssed(JSONArray jsonArray) {
				// The list is cached in shared preferences under "ShareTypeData" with key
				// "shareType". A failure only shows a toast and leaves the cache unchanged.
				ShareSaveUtil.saveShareTypeDataForSharedPreferences
		        (videoPlayView.getSelfActivity(), jsonArray, "ShareTypeData", "shareType");	
			}
			
			@Override
			public void getShareTypeDataFailed() {
                videoPlayView.showToastMsg(getString(R.string.get_share_type_failed));
			}
		});
	}
	/**
	 * Listens for local device broadcasts. The extra "type" selects the action: 1 means a host's
	 * channels changed or were removed, 2 the host list changed, 3 one host was updated (this one
	 * reads the key "hostID", while type 1 reads "hostId"), and any other value carries a login
	 * flag that reloads the list.
	 */
	private void registrationBroadcast() {
		LocalBroadcastManager broadcastManager = 

                LocalBroadcastManager.getInstance(InitApplication.getInstance());

        IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");

        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle =intent.getExtras();
                if(bundle!=null) {
                     // Each bundle.getInt("type") call reads the same extra again. A bundle
                     // without the key reads as 0 and falls into the login branch.
                     if(bundle.getInt("type")==1) {
                    	 String hostId = bundle.getString("hostId");
                    	 @SuppressWarnings("unchecked")
						List<Channel> deleteChannels = (List<Channel>) bundle.getSerializable("deleteChannel");
                         upDataHostByChangeChannel(hostId, deleteChannels);

                     }else if(bundle.getInt("type")==2) {
                         upDataHostByHostChange();
                     }else if(bundle.getInt("type")==3) {
                    	 String hostId = bundle.getString("hostID");
                         upDataCurrentHost(hostId);
                     }else {
                         boolean isLogin = bundle.getBoolean("isLogin");
                         if(isLogin){

        					 getDeviceListDate();
                             videoPlayView.checkDeviceIsExsist(hosts);
                         }
                     }
                                    }    
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}
	/**
	 * Reacts only while the screen is shown and the id matches currentHost. It reloads that host
	 * from LogonController into the middle menu with the refresh flag set.
	 */
	private void upDataCurrentHost(String hostId) {
        if(isCurShow) {
            if (hostId != null && currentHost != null && hostId.equals(
                    currentHost.getStrId())) {
                Host host = LogonController.getInstance().getHostById(hostId);
				videoPlayView.initDefaultHostChannel(host, true);				
            }
        }
		
	}
	private void upDataHostByChangeChannel(String hostId,
			List<Channel> deleteChannels) {
		 // Channel captions of the shown host are refreshed even when nothing was deleted.
		 if (currentHost != null && currentHost.getStrId().equals(hostId)) {
			 videoPlayView.reSetShowChannelNameBymodify();        
		 }
		 if (deleteChannels == null || deleteChannels.size() == 0) {
             return;//没有更新
         }
      
		 // Stops every window that shows a removed channel of hostId. onMoveUpDestroy is called
		 // with false as the last argument and keeps the entry, so the iterator removal is what
		 // drops it.
		 Iterator<Integer> iterator = playStatusMap.keySet().iterator();
         boolean isToast = false;
         while (iterator.hasNext()) {
             int id = iterator.next();
             for (int i = 0; i < deleteChannels.size(); i ++) {
                 // Channels are matched by getiNum. For example, deleting channel 3 of host A
                 // stops any window showing A's channel 3; the inner break stops after the first
                 // match for that window.
                 int num = deleteChannels.get(i).getiNum();
                 if (playStatusMap.get(id).getHost().getStrId().equals(hostId)
                         && playStatusMap.get(id).getChannel().getiNum() == num) {
                     PlayStatus playStatus = playStatusMap.get(id);
                     onMoveUpDestroy(playStatus.getIndex(), false, false);
                     iterator.remove();
                     isToast = true;
                     break;
                 }
             }
         }
         // One toast with the host caption is shown when at least one window was stopped, not one
         // toast per window.
         if(isToast) {
        	 Host host = LogonController.getInstance().getHostById(hostId);
        	 T.showShort(InitApplication.getInstance(),
                     host.getStrCaption()
                             + getString(R.string.device_share_status_changed));
             }
		
	}
	/**
	 * Reloads the host list and selects the first host with isOnline 1. When no host is online the
	 * host info is cleared; an empty list returns early because getDeviceListDate has already
	 * cleared the view.
	 */
	private void upDataHostByHostChange() {		
		 getDeviceListDate();
	     if (hosts == null || hosts.size() == 0) {
	    	 return;
	     }
	        boolean isChose = false;
	        for (Host host : hosts) {
	            if (host.getIsOnline() == 1) {
	                videoPlayView.initDefaultHostChannel(host, false);
	                isChose = true;
	                break;
	            }
	        }
	        if (!isChose) {
	        	videoPlayView.clearHostInfo();
	        }
	
	}
	private void initShareShowByArea() {
		if (AreaUtils.isCN()) {		
			videoPlayView.setShareView(false);
        } else {
        	videoPlayView.setShareView(false);
        }
	}
	private void initWindowMode() {
		videoPlayView.initWindowMode();		
	}
	/**
	 * LogonController receives the same handler, so its events and this class's timer messages are
	 * handled in one place, on the thread that ran init.
	 */
	private void initHandler() {
		handler = new MyHandler();
        LogonController.getInstance().setHandler(handler);
    		
	}
    private void initAudioPlayer() {
        // MediaPlayer.create returns null when the sound cannot be loaded; playCatchPictureSound
        // checks for that before playing.
        this.mediaAudioPlayer = MediaPlayer.create(videoPlayView.getSelfActivity(), R.raw.zhuatu);
    }  
	/**
	 * Requests the video parameters of the window's channel through the message model. A false
	 * return from the model means the request was not sent, so the spinner is hidden and a toast
	 * is shown. Otherwise the spinner stays until hideCircleBar, and a successful result fills the
	 * parameter view.
	 */
	@Override
    public void getVideoParam(int index) {//获取视频参数
        PlayStatus playStatus = playStatusMap.get(index);
        if (getVideoParamFlag) {
            return;
        }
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
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            getVideoParamFlag = false;
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        // -1 means the host has no login session, which is reported as offline.
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.showToastMsg(getString(R.string.device_notonline));
            getVideoParamFlag = false;
            return;
        }

        boolean isParamOk = videoPlayMessageModel.getParamSetting(channel, host, logonFd, new VideoPlayContract.MessageModel.VideoParamGettingLinsenter() {
			
			@Override
			public void getParamGettingStart() {
				getVideoParamFlag = false;
			}
			
			@Override
			public void getParamGettingSuccessed(VideoParam videoParam) {
				videoPlayView.setVideoParam(videoParam);
			}
			
			@Override
			public void getParamGettingFailed(int errorCode) {
				// -207: the device does not support this request
				if (errorCode == -207) {
					if (playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
						videoPlayView.showToastMsg(getString(R.string.active_modle)
								+ getString(R.string.device_not_support));
					} else {
						videoPlayView.showToastMsg(getString(R.string.device_not_support));
					}
                } else {
                	// Error codes other than -207 are shown after a minus sign in the toast, for
                	// example 12 appears as "(-12)".
                	videoPlayView.showToastMsg(getString(R.string.device_vodeoplay_videoparamget_fail)
                            + "(-" + errorCode + ")");
                }
				getVideoParamFlag = false;
			}
			
			@Override
			public void hideCircleBar() {
				videoPlayView.setVideoParamCircleProgressBarViews(false);
			}
		});
        if (!isParamOk) {
            getVideoParamFlag = false;
            videoPlayView.setVideoParamCircleProgressBarViews(false);
            videoPlayView.showToastMsg(getString(R.string.device_vodeoplay_videoparamget_fail));
            return;
        }else{
			videoPlayView.setVideoParamCircleProgressBarViews(true);
    	}		

    }
	/**
	 * Switches one alarm output, chosen by its row in alarmOutMsgList, on the window's channel. It
	 * needs a logged-in host and a loaded list; a row past the end of the list is ignored. Every
	 * failure reverts that row through setAlarmOutputPosition.
	 */
	@Override
    public void setAlarmOutPutEnable(int index, final int position) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (logonFd == -1) {
        	videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }
        if (position >= alarmOutMsgList.size()) {
            L.e("position >= alarmOutMsgList.size()");
            return;
        }

        // Stored before the request because the failure callbacks run later and need the row that
        // was switched.
        this.setAlarmOutputPosition = position;
		boolean isParamSet = this.videoPlayMessageModel.setAlarmOutput(logonFd, playStatus.getChannel(), this.alarmOutMsgList.get(position), new VideoPlayContract.MessageModel.SetAlarmOutputLinsenter() {
            
            @Override
            public void SetAlarmOutputSuccessed() {
            	videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_success));
            }
            
            @Override
            public void SetAlarmOutputFailedReason() {
            	videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            	videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
               
            }
            
            @Override
            public void SetAlarmOutputFailed(String errorCode) {
            	videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            	videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail) + "(" + errorCode + ")");
            }

			@Override
			public void hideCircleBar() {
				videoPlayView.hideAlarmOutputCircleProgressBarView();
			}
        });
    	// A false return means the request was not sent. The row is reverted at once and no
    	// spinner is shown.
    	if (!isParamSet) {
        	videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
        	videoPlayView.showToastMsg(getString(R.string.smart_camera_ext_dev_setting_fail));
        	return;
    	}else{
    		videoPlayView.showAlarmOutCircleProgressBarView();
    	}
    }

    @Override
    public List<FavouriteGroup> onClickFavouriteBtn() {
    	// Logs an analytics event and returns every favourite group for the view to list.
    	MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
        return BusinessController.getInstance().getAllFavoriteGroupEx();
    }
	/**
	 * Receives the callbacks that are not about playback: lost PTZ rights, a successful login, and
	 * a request from the callback model to stop the default-host poll.
	 */
	private class OtherCallBackLinsenter implements VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter{

		@Override
		public void ptzLower() {
            //只提示一次
            // The flag suppresses repeats, so the "lower privilege" toast shows once while the
            // flag stays set.
            if (!isHaveHigherLevelUser) {
            	videoPlayView.showToastMsg(getString(R.string.device_videoplay_ptz_lower));
                isHaveHigherLevelUser = true;
            }
		}

		@Override
		public void loginSuccssed() {
			videoPlayView.hideProgressBar();
		}

		@Override
		public void cancelInitHostTimer() {
			if (initHostTimer != null) {
		        initHostTimer.cancel();
		        initHostTimer = null;
		    }
		}

	}

    //进入收藏组播放一组视频
    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels,int index,int iScreenNum,SurfaceView[] surfaceView,int screencount){
        // Clears all 16 windows before laying out the group, so the group's windows start from an
        // empty playStatusMap.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_play", ViewMap.view(VideoPlayViewController.class));
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        for(int i=0;i<16;i++){
            onMoveUpDestroy(i,false,true);
        }
        startPlayFavouriteGroup(channels,index,iScreenNum,surfaceView,screencount);
    }

    @Override
    public boolean keepOnLine(int index) {
        // A play handle means the window is still connected; an empty window also returns false.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return  false;
        }
        return true;
    }

    @Override
    public void onClickSaveGroupViewName(int screencount) {
        // Counts windows that hold a handle and have reached the first frame. The add-group dialog
        // is offered only when at least one does.
        int isPlayNum = 0;
        Iterator<Integer> keys = playStatusMap.keySet().iterator();
        while (keys.hasNext()) {
            Integer integer = keys.next();
            PlayStatus playStatus = playStatusMap.get(integer);
            if (playStatus != null && playStatus.getPlayFd() != -1
                    && playStatus.isPlay()) {
                isPlayNum++;
            }
        }
        if (isPlayNum == 0) {
            videoPlayView.showToastMsg(getString(R.string.current_screen_no_video_play));
        } else {
            videoPlayView.showAddFavoriteGroupDialog(screencount);
        }
    }

    @Override
    public void saveFavoriteGroupView(String groupName, int screencount) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));
        // The group stores the JSON from getChnnelId, that is, the channel ids and their window
        // indexes. A null string means no window is playing and leads to the "keep open" toast.
        String jsonStr = getChnnelId();

        if(groupName == null || "".equals(groupName)){
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_pleaseinputname));
            return ;
        }

        if(jsonStr == null || "".equals(jsonStr)){
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_keepopen));
        }else{
            int ret = BusinessController.getInstance()
                    .addFavoriteGroupEx(groupName, screencount, jsonStr);
            if (ret == 0) {
                updateFavouriteView();
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_add_group_success));
            }
            // -30 is shown as "group name already exists". Other non-zero results show nothing and
            // do not refresh the list.
            if (ret == -30) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
            }
        }
    }

    @Override
    public void onClickDelete(int position) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_delete", ViewMap.view(VideoPlayViewController.class));
        videoPlayView.showDeleteFavoriteDialog(position);
    }


    @Override
    public boolean deleateFavoriteGroup(int position) {
        // Re-reads the group list and deletes the group at position, so position must match the
        // list the view showed. Returns false on any non-zero result.
        List<FavouriteGroup> list = BusinessController
                .getInstance().getAllFavoriteGroupEx();
        //删除收藏组
        int ret = BusinessController.getInstance()
                .deleteFavoriteGroup(list.get(position).getGroupId());
        if(ret != 0){
            return false;
        }else{
            updateFavouriteView();
            return true;
        }
    }
    @Override
    public void onclickEditGroupName(String groupId, String groupNewName) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_modify", ViewMap.view(VideoPlayViewController.class));
        // The favourite list is refreshed only when the rename succeeded.
        int ret = BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewName);
        if(ret == 0){
            updateFavouriteView();
        }
    }

    public void updateFavouriteView(){
        // A null list leaves the view unchanged.
        List<FavouriteGroup> list =  BusinessController.getInstance().getAllFavoriteGroupEx();
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    /**
     * Builds {"channel_ids":[...],"channel_index":[...]} from windows that hold a play handle. The
     * two arrays are parallel and follow the map's iteration order; for example, windows 0 and 2
     * playing channels a and c give [a, c] and [0, 2]. Returns null when no window has a handle.
     */
    private  String getChnnelId(){
        JSONArray channel_ids_arr = null;
        String jsonStr = null;
        try {
            if(playStatusMap == null){
               return jsonStr;
            }
            channel_ids_arr = new JSONArray();
            JSONArray channel_Ids_arr = new JSONArray();
            Iterator<Integer> keys = playStatusMap.keySet().iterator();
            while (keys.hasNext()) {
                Integer integer = keys.next();
                PlayStatus playStatus = playStatusMap.get(integer);
                if (playStatus.getPlayFd() != -1) {
                    String channelId = playStatus.getChannel().getStrId();
                    int index = playStatus.getIndex();
                    channel_ids_arr.put(channelId);
                    channel_Ids_arr.put(index);
                }
            }
            if (channel_ids_arr.length() == 0) {
                return null;
            }
            JSONObject channelsJson = new JSONObject();
            channelsJson.put("channel_ids", channel_ids_arr);
            channelsJson.put("channel_index", channel_Ids_arr);
            jsonStr = channelsJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return  jsonStr;
    }


	/**
	 * Sends a preset set (115) or a preset call (116) to the window's PTZ. Control type 124 also
	 * maps to call 116, type 0 stops, and other types fall back to a stop. A P2P host on a P2P
	 * connection must pass CheckWgVersionUtil.isNewWgVersion with 1008. A stop clears
	 * isHaveHigherLevelUser, so the lower-privilege toast can appear again.
	 */
	@Override
	public void onPreSettingCruise(int index, int oritation, int speed, int position,boolean isSetting) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			return;
		}
		//如果是P2P设备必须检测版本号
		if(playStatus.getHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && 
				playStatus.getHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && !CheckWgVersionUtil.isNewWgVersion(1008, playStatus.getHost().getWgVersion())){
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
    	int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int cmd = SDKMacro.PTZ_CMD_STOP;
        int moveSpeed = 2;
        //115 设置预置点，116 调用预置点
        switch (oritation) {
		case 0:
			cmd = SDKMacro.PTZ_CMD_STOP;
			moveSpeed = speed;
			break;

			case 115:
				MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_set", ViewMap.view(VideoPlayViewController.class));
				cmd = 115;
				moveSpeed = speed;
				break;
			case 116:
			MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_call", ViewMap.view(VideoPlayViewController.class));
				cmd = 116;
				moveSpeed = speed;
				break;

        case 124:
            cmd = 116;
            moveSpeed = speed;
            break;
        default:
            break;
        }

        // The preset position travels as the command param, and the speed is the caller's value
        // for the handled types.
        settingCruise(playFd, playStatus.getChannel().getiNum() + 1, cmd, moveSpeed, position,isSetting);

        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    /**
     * 设置炮台巡航
     * @param playFd 设备的fd
     */

    private boolean settingCruise(int playFd, int channelINum, int cmd, int speed, int param, boolean isSetting) {

        //防止连续发送命令
        if (!sendPtzCmd && cmd != SDKMacro.PTZ_CMD_STOP) {
            return false;
        }
        // The token is consumed even when later checks fail, so the next command that is not a
        // stop waits for the next 200 ms refresh.
        sendPtzCmd = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        Client_PTZ_Command command = new Client_PTZ_Command();

        command.cmd = cmd;

        //修改客户端手机云镜速度
        PlayStatus playStatus =  getPlayStatus(playFd);

        if(playStatus != null){
            Host host = playStatus.getHost();

            if(host != null){
                // Hosts with connection type 0 map speeds 5 and 7 down to 3 and 4; other speeds
                // pass unchanged. For example, speed 7 is sent as 4.
                if(host.getiConnType() == 0){
                    //新ptz速度等级
                    switch (speed){
                        case 5:
                            speed = 3;
                            break;
                        case 7:
                            speed = 4;
                            break;
                    }
                }
            }
        }
        command.speed = speed;
        command.param = param;
        int level = 0;
        // Nothing is sent while a higher-level user holds the PTZ. isSetting closes the preset
        // panel only after the SDK accepted the command.
        if (isHaveHigherLevelUser) {
            return false;
        } else {
            int ret = BusinessController.getInstance()
                    .sdkPTZControlEx2(playFd, command, level);
            if (ret != 0) {
                L.e("sdkPTZControl return -1");
                return false;
            } else {
                if (isSetting) {
                    videoPlayView.closeVideoPresettingView();
                }
                return true;
            }
        }
    }
    /**
     * Checks talk rights for the chosen type before starting. Type 2 needs the channel's
     * front-talk right, and type 1 needs both the host's talk switch and the channel's remote-talk
     * right. A refusal resets the talk button to enabled; any other type goes straight to
     * startTalkSDK.
     */
    @Override
    public void onClickTalkType(int index, int type) {
	  	PlayStatus playStatus = playStatusMap.get(index);
	  	if(playStatus == null || !playStatus.isPlay()){
	  		L.e("playStatus == null || !playStatus.isPlay()");
	  		videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
	  		return;
	  	}
	  	Host host = playStatus.getHost();
	  	if(host == null){
	  		L.e("host == null");
	  		return;
	  	}
	  	Channel channel = playStatusMap.get(index).getChannel();
	  	if(type == 2){//如果是前端对讲
	  		if(channel.getRmtFrontTalkAuth() != 1){
	  			videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
				videoPlayView.setTalkStatus(BUTTEN_ABLE);
	  			return ;
	  		}
	  	}else if(type == 1){
	  		if(!host.isTalkEnable()){
	  			videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
				videoPlayView.setTalkStatus(BUTTEN_ABLE);
	  			return ;
	  		}
	  		if(channel.getRmtTalkAuth() != 1){
	  			videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
				videoPlayView.setTalkStatus(BUTTEN_ABLE);
	  			return ;
	  		}
	  	}
	  	
	  	startTalkSDK(index, type);
	  
	}
	
	
	/**
	 * Hands the last capture, built from the fields catchPicture set, to the image viewer through
	 * the static MainActivity.list. Before any capture those fields are null.
	 */
	@Override
	public void onClickToShowImageView() {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_capture_preview_click", ViewMap.view(VideoPlayViewController.class));
		ArrayList<RecodeFile> recodeFileList = new ArrayList<RecodeFile>();
		RecodeFile recodeFile = new RecodeFile();
		recodeFile.setStrImage(pic_path);
		recodeFile.setiFileType(1);
		recodeFile.setStrFileName(fileName);
		recodeFile.setStrStartDate(strStartDate);
		recodeFile.setStrStartTime(strStartTime);
		recodeFileList.add(recodeFile);
		MainActivity.list = recodeFileList;
        videoPlayView.jumpToShowImageController(0, 0);
	}

	/**
	 * Sends edited video parameters for a playing window. isParamSetting blocks overlapping saves;
	 * it is cleared on early exits, when the model starts the request, or when the model refuses
	 * it.
	 */
	@Override
	public void onClickSaveVideoParamSetting(int index, final VideoParam param) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_colorquality_btn_click", ViewMap.view(VideoPlayViewController.class));
		if(isParamSetting){
			return;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus == null || !playStatus.isPlay()){
			L.e("playStatus == null || !playStatus.isPlay() ");
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return ;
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
			return ;
		}
		Channel channel = playStatus.getChannel();
		if(channel == null){
			L.e("channel =  null");
			isParamSetting = false;
			return ;
		}

		boolean isParamok=videoPlayMessageModel.videoParamSetting(logonFd,channel,param, new VideoPlayContract.MessageModel.VideoParamSettingLinsenter() {
			@Override
			public void videoParamSettingStart() {
				isParamSetting = false;
			}

			@Override
			public void videoParamSettingSuccessed() {
				videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_success));

			}

			@Override
			public void videoParamSettingFailed(String errorCode) {
				videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "("+ errorCode +")");
			}
		});
		if(!isParamok){
			isParamSetting = false;
		}
		return;
	}

	@Override
	public void onClickAlert() {
		videoPlayView.jumpToAlertSet(getCurrentHost(),getCurrentChannel());
	}

	@Override
	public void onClickAlertSound() {
		// Plays the first speech of spechList on the device. Without a login session the toast
		// says it cannot be set; an empty list is reported as unsupported. The spinner is shown
		// only when the model accepted the request.
		int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(logonHostfd == -1){
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			return;
		}
		if(getCurrentHost().getChannels() == null){
			return ;
		}
		if(spechList == null || 0 == spechList.size()){
			videoPlayView.hideAlertSetViewCirbar();
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}

		boolean isParamOk=videoPlayMessageModel.playSpeech(logonHostfd,getCurrentChannel(),spechList.get(0).getName(), new VideoPlayContract.MessageModel.PlaySpeechLinsenter() {
			@Override
			public void PlaySpeechStart() {
				videoPlayView.hideAlertSetViewCirbar();
			}

			@Override
			public void PlaySpeechSuccessed() {
				videoPlayView.showToastMsg(getString(R.string.camera_is_playing_record));
			}

			@Override
			public void PlaySpeechFailed() {
				videoPlayView.showToastMsg(getString(R.string.audioAuditionFail));
			}
		});
		if(!isParamOk){
			videoPlayView.hideAlertSetViewCirbar();
		}else{
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertLaser(final boolean laserState) {
		// Switches the laser with a one-element command array, 1 for on and 0 for off. A success
		// updates the view through setLaserState(false, true), and the spinner shows only when the
		// request was sent.
		Host host = getCurrentHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(logonHostfd == -1){
			return;
		}
		int commandString[] = new int[1];
		if(laserState){
			commandString[0] = 1;
		}else{
			commandString[0] = 0;
		}

		boolean isParamOk=videoPlayMessageModel.setCommonSwitchLaser(logonHostfd,getCurrentChannel(),commandString, new VideoPlayContract.MessageModel.SetCommonSwitchLaserLinsenter() {
			@Override
			public void SetCommonSwitchLaserStart() {
				videoPlayView.hideAlertSetViewCirbar();
			}

			@Override
			public void SetCommonSwitchLaserSuccessed() {
				videoPlayView.setLaserState(false, true);
			}

			@Override
			public void SetCommonSwitchLaserFailed(String errorCode) {
				videoPlayView.showToastMsg(getString(R.string.alert_set_laser_failed) + "(" + errorCode + ")");
			}
		});
		if(isParamOk){
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertFlash(boolean falshState) {
		// Same pattern as the laser switch, for the flash. Success calls setFlashState(false,
		// true), and a failure shows the device's error code.
		Host host = getCurrentHost();
		if(host == null){
			L.e("host == null");
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(logonHostfd == -1){
			return;
		}
		int commandString[] = new int[1];
		if(falshState){
			commandString[0] = 1;
		}else{
			commandString[0] = 0;
		}

		boolean isParamOk=videoPlayMessageModel.setCommonSwitchFlash(logonHostfd,getCurrentChannel(),commandString, new VideoPlayContract.MessageModel.SetCommonSwitchFlashLinsenter() {
			@Override
			public void SetCommonSwitchFlashStart() {
				videoPlayView.hideAlertSetViewCirbar();
			}

			@Override
			public void SetCommonSwitchFlashSuccessed() {
				videoPlayView.setFlashState(false, true);
			}

			@Override
			public void SetCommonSwitchFlashFailed(String errorCode) {
				videoPlayView.showToastMsg(getString(R.string.alert_set_flash_failed) + "(" + errorCode + ")");
			}
		});

		if(isParamOk){
			videoPlayView.showAlertSetViewCirbar();
		}
	}
	@Override
	public void dismissVigilance(){
		videoPlayMessageModel.dismissVigilance();
	}


	//更新playStatus中的host注册时使用的名称和通道名字
	private void updataPlayStatusChannelName(){
		// Copies the current host caption and the matching channel caption from LogonController
		// into each window's own Host and Channel objects, so the captions drawn under the windows
		// follow renames.
		if(playStatusMap == null || playStatusMap.size() == 0){
			return;
		}

		for(int i = 0; i < playStatusMap.size(); i++){
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus == null || playStatus.getHost() == null){
				continue;
			}
            Host logonHost = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
			playStatus.getHost().setStrCaption(logonHost.getStrCaption());
			if(playStatus.getChannel() != null && logonHost.getChannels() != null){
				List<Channel> channelList = logonHost.getChannels();
				for(int j = 0; j < channelList.size(); j++){
					Channel logonChannel = channelList.get(j);
					if(logonChannel.getStrId().equals(playStatus.getChannel().getStrId())){
						playStatus.getChannel().setStrCaption(logonChannel.getStrCaption());
						break;
					}
				}
			}
		}
	}

	//智能语音报警
	private void sendSmartCameraAlarmSound(int index){
		// Sends the siren speech again and stores the returned task id on the window, replacing
		// the old one. The countdown timer triggers this every 5 seconds while a siren runs.
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || playStatus.getHost() == null){
			return;
		}
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(playStatus.getHost().getStrId(), playStatus.getHost().getiConnType());
		if(logonHostfd == -1){
			return;
		}
		long smartPlaySpeechfd=videoPlayMessageModel.sendSmartCameraAlarmSound(logonHostfd,playStatus.getSmartPlaySpeechfd());
		playStatus.setSmartPlaySpeechfd(smartPlaySpeechfd);
	}

	//设置智能摄像头报警时间
	private void updateSmartCaeraAlarmTime(int time,int index){
		// A negative time ends the siren: the countdown is hidden, the alert button is re-enabled
		// if the window is selected and playing, and the speech task is stopped. Otherwise the
		// remaining seconds are shown on that window.
		PlayStatus playStatus = playStatusMap.get(index);
		if(time < 0){
			videoPlayView.hideSmartCameraAlarmView(index);
			if(index == videoPlayView.getCurScreenIndex()){
				if(playStatus!=null && playStatus.isPlay()){
				videoPlayView.setAlertStatus(BUTTEN_ABLE);}
			}
			//取消掉播放语音任务
			if(playStatus != null && playStatus.getSmartPlaySpeechfd() != -1L){
				BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
				playStatus.setSmartPlaySpeechfd(-1L);
			}
		}else{
			videoPlayView.updateSmartCameraAlarmTime(index, time);
		}
	}


	public void startTalkFailed() {
		// Clears every window's talk flag, resets the button, stops the SDK talk handle and
		// forgets it. The 10 second talk timeout in MyHandler and the talk failure callback both
		// end up here.
		closeTalkPlayStatus();
		videoPlayView.setTalkStatus(BUTTEN_ABLE);//将开始对讲再次初始化, 啥也不干,等待点击
		sdkStopTalk(talkFd);
		talkFd = -1;
	}

	/**
	 * 关闭对讲状态
	 */
	private void closeTalkPlayStatus() {
		// Only indexes below the current screen count are scanned, so a talk flag on a hidden
		// window stays set.
		for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null && playStatus.isTalk())
				playStatus.setTalk(false);
		}
	}

	@Override
	public void stopVideoPlay(Host host) {

		// Marks every window of host as offline. It stops the stream, clears the text and flow,
		// and sets the handle to -1 and play to false, but keeps the entry so a later reconnect
		// can reuse it.
		if(host == null || videoPlayView == null){
			return ;
		}
		for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {

					// The bottom bar is reset only when the stopped window is the selected one.
					if (playStatus.getIndex() == videoPlayView.getCurSelectScreenNum()) {
						resetViewBtnStatus(playStatus.getIndex());
						resetSmartCameraAlarmBtns(playStatus.getIndex());
					}

					if (playStatus.getPlayFd() != -1) {

						int ret = sdkRealplayStop(playStatus.getPlayFd(), false);

						// With FROM_WHERE_SWITCH 22 the offline status and replay button are not
						// shown; the other clean-up still runs.
						if (FROM_WHERE_SWITCH != 22) {
							videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getString(R.string.device_videoplay_player_unline));
							videoPlayView.setReplayStatus(true, playStatus.getIndex());
						}
						videoPlayView.setPlayChannelText(playStatus.getIndex(), "");
						videoPlayView.showFlow(playStatus.getIndex(), "");
						videoPlayView.setDisConnectAndReconnectImg(true);
						videoPlayView.setBottomButtonUnable();
						videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);
						videoPlayView.videoPlayDefinitionClickable(true);
						videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
						if (ret != 0) {
							L.e("sdkRealplayStop failed");
						}
						playStatus.setPlayFd(-1);
						playStatus.setPlay(false);
					}
			}
		}
	}

	/**
	 * 清楚播放map，根据当前设备map
	 */
	public void clearPlayStatusMapByHostMap(Map<String , Host> map){
		// Stops and drops every window whose host id is a key in map. The surface keeps its last
		// frame (true), and removal goes through the iterator because onMoveUpDestroy is told not
		// to remove.
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			PlayStatus playStatus = playStatusMap.get(key);
			if(playStatus != null && playStatus.getHost() != null && map.get(playStatus.getHost().getStrId()) != null ){
				onMoveUpDestroy(playStatus.getIndex() , true , false);
				iterator.remove();
			}
		}
	}

	public void clearPlayStatusMapByHostId(String hostId){
		// Same as clearPlayStatusMapByHostMap, for a single host id.
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			if(playStatusMap.get(key).getHost().getStrId().equals(hostId)){
				PlayStatus playStatus = playStatusMap.get(key);
				onMoveUpDestroy(playStatus.getIndex() , true , false);
				iterator.remove();
			}
		}
	}

	private void resetStartPlayVideo(Host host) {

		// Restarts windows of host that are not playing, taking the login handle from
		// getRestLogonFd through startRestartPlay. An empty map returns at once.
		if (playStatusMap == null || playStatusMap.size() == 0) {
			L.e("playStatusMap == null");
			return;
		}

		// A single screen restarts only the selected window with the single-screen stream type.
		// Several screens first stop all matching windows and then restart them, each with stream
		// type 1.
		if (videoPlayView.getScreenCount() == 1) {
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurSelectScreenNum());
			if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId()) && !playStatus.isPlay()) {
				onMoveUpDestroy(playStatus.getIndex(), false, true);
				startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
			}
		} else {
			for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
				PlayStatus playStatus = playStatusMap.get(i);
				if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId()) && !playStatus.isPlay()) {
					onMoveUpDestroy(playStatus.getIndex(), false, false);
				}
			}
			for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
				PlayStatus playStatus = playStatusMap.get(i);
				if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId()) && !playStatus.isPlay()) {
					startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
				}
			}
		}
	}
	private void resetStartPlayAllVideo() {

		// Drops entries whose host is no longer in hosts, then restarts windows that have no
		// handle. The host of the last restarted window becomes the middle-menu host, and the
		// selection frame moves to that window unless a screen was clicked after the resume.
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return ;
		}

		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()){
			int idx = iterator.next();
			boolean isExeit = false;
			// hosts is read without a null check. MyHandler calls this only for
			// HANDLE_REST_CONNECT_HOST_CHANNEL after checking that hosts is non-empty.
			for(int i = 0 ; i < hosts.size() ; i++ ){

				if (playStatusMap.get(idx) != null && playStatusMap.get(idx).getHost() != null && playStatusMap.get(idx).getHost().getStrId().equals(hosts.get(i).getStrId())) {
					isExeit = true;
					break;
				}
			}
			if(!isExeit){
				iterator.remove();
			}
		}
		PlayStatus changePalyStatus=null;
		// One screen restarts only the selected window with the single-screen stream; several
		// screens restart every window without a handle with stream 1.
		if(videoPlayView.getScreenCount() ==1 ){
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
			if (playStatus != null && playStatus.getPlayFd() == -1) {
				onMoveUpDestroy(playStatus.getIndex(), false, false);
				startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
				changePalyStatus=playStatus;
				videoPlayView.setDefinitionImg(oneScreenStreamType,false,false);
				videoPlayView.videoPlayDefinitionClickable(true);

			}
		}else {
			for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
				PlayStatus playStatus = playStatusMap.get(i);
				if (playStatus != null && playStatus.getPlayFd() == -1) {
					onMoveUpDestroy(playStatus.getIndex(), false, false);
					startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
					changePalyStatus=playStatus;
				}
			}
		}
		if (changePalyStatus  != null) {
			if (changePalyStatus.getHost() != null) {
				videoPlayView.initDefaultHostChannel(changePalyStatus.getHost(), false);
				if(!isHasOnClickVideoScreen){
					videoPlayView.showMoveView(changePalyStatus.getIndex());
				}
			}
		}


	}

	private void initDefaultPriviewHost() {

		// Plays channel 0 of the preview host in the current window. Several screens force stream
		// 1, while one screen uses the single-screen setting. FROM_WHERE_SWITCH goes back to -1
		// afterwards. The caller checks isInitDefaultPriviewHostStatus first, so priviewHost has
		// at least one channel here.
		Channel channel = priviewHost.getChannels().get(0);
		videoPlayView.initDefaultHostChannel(priviewHost, false);

		int index = videoPlayView.getCurScreenIndex();
		// 多画面强制单码流播放
		if (videoPlayView.getScreenCount() != 1) {
			onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), 1, decoderType);
		} else {
			if (videoPlayView.getScreenCount() != -1)
				onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), oneScreenStreamType, decoderType);
		}
		FROM_WHERE_SWITCH = -1;
	}

	private boolean isInitDefaultPriviewHostStatus(int errorCode) {

		// Gatekeeper for the preview message. The codes 47, 48 and 61 look up the password-error,
		// locked and busy strings and return false, as do a null priviewHost and one without
		// channels. Only the remaining case returns true.
		boolean isPrivew = false;
		if (errorCode == 47) {
			getString(R.string.device_state_password_error);
		} else if (errorCode == 48) {
			getString(R.string.device_state_locked);
		} else if (errorCode == 61) {
			getString(R.string.device_state_busy);
		} else if (priviewHost == null) {
			getString(R.string.device_notonline);
			L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");
		} else if (priviewHost.getChannels().size() <= 0) {
			L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");
		} else {
			isPrivew = true;
		}
		return isPrivew;
	}

	/**
	 * 初始化默认设备：当前设备仍存在时用当前设备，否则用第一个在线的设备
	 */
	private void initDefaultHostChanne() {

		// Keeps currentHost when LogonController still knows it; otherwise the first host with
		// isOnline 1 is chosen. If none is online, nothing is selected.
		if (hosts == null || hosts.size() <= 0) {
			L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
			return;
		}

		if (currentHost != null && isHasThisHost(currentHost.getStrId())) {
			videoPlayView.initDefaultHostChannel(currentHost, false);
		} else {
			for (Host host : hosts) {
				if (host.getIsOnline() == 1) {
					videoPlayView.initDefaultHostChannel(host, false);
					break;
				}
			}
		}
	}
	//更新设备树列表
	private void updateHost() {

		// Merges the online list into hosts in place. A matching host copies authority, channels,
		// audio samples, channel count and type, and gets isOnline 1; every other host gets
		// isOnline 2.
		if(hosts == null ){
			L.e("adapterList == null");
			return ;
		}

		List<Host> onlinehosts = LogonController.getInstance().getOnlineHostList();

		Iterator<Host> iter = hosts.iterator();
		while (iter.hasNext()) {
			Host channelParentIps = iter.next();
			if (channelParentIps != null) {
				boolean isOnline = false;
				for (Host onlineHost : onlinehosts) {

					if (onlineHost == null) {
						continue;
					}

					if (channelParentIps.getStrId().equals(onlineHost.getStrId())) {
						channelParentIps.setAuthority(onlineHost.getAuthority());
						channelParentIps.setIsOnline(1);
						channelParentIps.setChannels(onlineHost.getChannels());
						channelParentIps.setChannelAudioSample(onlineHost.getChannelAudioSample());
						channelParentIps.setiChannelCount(onlineHost.getiChannelCount());
						channelParentIps.setiDevTypeId(onlineHost.getiDevTypeId());
						channelParentIps.setStrDevTypeCaption(onlineHost.getStrDevTypeCaption());
						isOnline = true;
						break;
					}
				}
				// When currentHost has gone offline, each of its channels is set to status 0 and
				// greyed in the channel list.
				if (!isOnline) {
					channelParentIps.setIsOnline(2);
					if (currentHost != null && channelParentIps.getStrId().equals(currentHost.getStrId())) {
						final Host host = channelParentIps;
						// updateHost runs on the device-refresh timer thread, so the view changes
						// are posted to the UI thread.
						videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								for (Channel channel : host.getChannels()) {
									channel.setStatus(0);
									videoPlayView.setChannelViewState(host, channel, false);
								}
							}
						});
					}
				}
			}
		}
	}


	private void stopVideoPlayByChannelStatus(ChannelStatus channelStatus) {

		// For windows of currentHost, stops any window whose channel state is not 1 and marks it
		// offline. getChnState is indexed by the channel's getiNum.
		int curScreentNum = videoPlayView.getScreenCount();
		for (int i = 0; i < curScreentNum; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null && playStatus.getHost() != null && currentHost != null && playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
				Channel channel = playStatus.getChannel();
				if (channelStatus.getChnState()[channel.getiNum()] != 1) { // 非在线
					onMoveUpDestroy(playStatus.getIndex(), false, false);
					videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getString(R.string.device_videoplay_player_unline));
				}
			}
		}
	}

	public void setChannelStatus(ChannelStatus channelStatus) {
		if (channelStatus == null) {
			L.e("channelStatus == null");
		} else {
			// Copies each channel's state from the array, indexed by getiNum, then redraws the
			// channel list.
			for (int i = 0; i < currentHost.getChannels().size(); i++) {
				Channel channel = currentHost.getChannels().get(i);
				channel.setStatus(channelStatus.getChnState()[channel.getiNum()]);
			}
			videoPlayView.updateChannelStatus(currentHost.getChannels());
		}
	}

	private void releasePlayer() {
		// Stops, releases and forgets the player, so later calls and playCatchPictureSound see no
		// player.
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.stop();
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}

	@Override
	public void onResume() {
		// The order matters. Callbacks are bound first so SDK events reach this presenter; then
		// the stream and decoder settings are read, hosts are reloaded (which restarts the
		// one-second refresh), orientation is fixed, and only then does initDateByFrom act on
		// FROM_WHERE_SWITCH.
		isCurShow  = true ;
		bindMainCallBack();

		initSingleScreenStream();																		//初始化单画面码流
		initlastBufFullTime();
		getDeviceListDate();
		initPlayDecoderType();
		initTxtShowByArea();
		initViewLandOrPortByGuided();
		initViewLandOrPort();
		initDisConnectAndReconnectImg() ;
		initDateByFrom();
		checkOtherDate();
	}

	private void initViewLandOrPortByGuided(){
		// 视频播放界面可能提前引导
		if (!MyPreferences.activityIsGuided(videoPlayView.getSelfActivity(), this.getClass().getName())) {
			if(videoPlayView.getSelfActivity() != null){
				videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	private void checkOtherDate(){
		//进入横竖屏操作
		changeOrientationSet(true);
		//监测设备在线情况 ，移除设备状态
		videoPlayView.checkDeviceIsExsist(hosts);
		//关闭提示框
		videoPlayView.closeAlertView();
		//重新设置通道名字显示状态
		videoPlayView.reSetShowChannelName();
	}

	private void bindMainCallBack() {
		mainCallBackModel.setMainCallBackOwner();
	}

	@Override
	public void onPause() {

		// Saves the layout, cancels the polling timers and stops every stream while keeping the
		// playStatusMap entries. FROM_WHERE_SWITCH is set to 3 last, so the next onResume restores
		// those windows.
		isCurShow = false ;
		videoPlayView.onClickClose();

		saveCurPlayStatusInfo();
		videoPlayView.hideProgressBar();
		// 关闭定时器
		closeSmartCameraAlarmSoundCloseTimer();
		closeInitHostTimer();
		closeInitDeviceStatusTimer();
		closeSmartCameraAlarmSoundTimer();
		resetStoptPlayAllVideo();
		FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
	}
	private void saveCurPlayStatusInfo() {
		String palyStatusInfo = savePlayStatusMap();
		SavePlayStatusUtils.saveLastPlayStatusInfo(videoPlayView.getSelfActivity(), palyStatusInfo);
	}

	private void closeInitDeviceStatusTimer() {
		if (initDevcieStatusTimer != null) {
			initDevcieStatusTimer.cancel();
			initDevcieStatusTimer = null;
		}
	}

	private void closeInitHostTimer() {
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
	}
	private void closeSmartCameraAlarmSoundCloseTimer() {
		if (closeCircleProgressBarTimer != null) {
			closeCircleProgressBarTimer.cancel();
			closeCircleProgressBarTimer = null;
		}
	}
	public String savePlayStatusMap() {

		// Serialises
		// {"viewCount":n,"play_status_info":[{"host_strId","channel_strId","stream_type","index"}]},
		// the keys getLastPlayStatusInfo reads back. For example, one window at index 2 on sub
		// stream in a four-screen layout gives viewCount 4 and one item with stream_type 1 and
		// index 2. A JSONException leaves the object partly filled.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("viewCount", videoPlayView.getScreenCount());
			JSONArray jsonArray = new JSONArray();
			for (Integer key : playStatusMap.keySet()) {
				JSONObject object = new JSONObject();
				PlayStatus playStatus = playStatusMap.get(key);
				if (playStatus != null) {
					object.put("host_strId", playStatus.getHost().getStrId());
					object.put("channel_strId", playStatus.getChannel().getStrId());
					object.put("stream_type", playStatus.getStreamType());
					object.put("index", playStatus.getIndex());
					jsonArray.put(object);
				}
			}
			jsonObject.put("play_status_info", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	private void resetStoptPlayAllVideo() {

		// Cancels the restart, flow and channel-status timers. Then, for each of the 16 windows,
		// it ends recording, talk and siren, stops the stream, gives the entry the view's fresh
		// surface and marks it not playing. Entries stay in the map for the resume path.
		if (resetStartPlayAllVideoTimer != null) {
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}

		if (timerFlow != null) {
			timerFlow.cancel();
			timerFlow = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (playStatusMap == null) {
			L.e("playStatusMap == null");
			return;
		}
		for (int i = 0; i < 16; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null) {
				resetViewBtnStatus(i);
				resetSmartCameraAlarmBtns(i);
				videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
				sdkRealplayStop(playStatus.getPlayFd(), false);
				// upDateSurface swaps in a new surface view, so the entry is pointed at the view's
				// current surface before any later start uses it.
				videoPlayView.upDateSurface(i);
				playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(i));
				playStatus.setPlayFd(-1);
				playStatus.setPlay(false);
				videoPlayView.setPlayStatus(i, 0, "");
				videoPlayView.setReplayStatus(false, i);
				videoPlayView.setVideoEncrptyStatus(false, i);
				videoPlayView.setPlayChannelText(i, "");
				videoPlayView.showFlow(i, "");
			}
		}
		videoPlayView.closeViedoScreen();
	}
	private void closeSmartCameraAlarmSoundTimer() {
		if (smartCameraAlarmSoundTimer != null) {
			smartCameraAlarmSoundTimer.cancel();
			smartCameraAlarmSoundTimer = null;
		}
	}
	private void initDateByFrom() {
		// -1 is a first entry and polls for a default host. 1 comes with a preview host: it clears
		// the saved windows and polls for that host. 3 is a return from onPause: it restores the
		// saved windows or, when none are left, falls back to the default-host poll. Any other
		// value does nothing here.
		switch (FROM_WHERE_SWITCH) {
			case -1:
				initDefaultHostChannelTimer();
				break;
			case 1:
				videoPlayView.showProgressBar();
				// Empties the reconnect snapshot in BusinessControllerEx, so "reconnect all"
				// cannot bring back windows from before the preview.
				clearConnectAllMap();
				clearAllScreenVideo();
				initDefaultHostChannelTimer();
				break;
			case SWITCH_FROM_ONPAUSE:
				// 从后台切回前台
				initViewLandOrPort();
				if (hosts == null || hosts.size() == 0) {    //没有设备的时候
					videoPlayView.clearHostInfo();
					videoPlayView.setBottomButtonUnable();
					videoPlayView.setDisConnectAndReconnectImg(false);
					videoPlayView.videoPlayDefinitionClickable(false);
					videoPlayView.setDefinitionImg(oneScreenStreamType, false,true);
					FROM_WHERE_SWITCH = -1;

				} else {

					// Selecting the current window first refreshes the bottom bar and drops its
					// entry if its host is gone.
					onClickScreenView(videoPlayView.getCurScreenIndex()) ;
					if (playStatusMap == null || playStatusMap.size() <= 0) {
						FROM_WHERE_SWITCH = -1;
						initDefaultHostChannelTimer();
					} else {
						// checkMapHostIsHas may remove entries during this loop; the key-set
						// iterator of a ConcurrentHashMap tolerates that.
						Iterator<Integer> iterator = playStatusMap.keySet().iterator();
						while (iterator.hasNext()) {
							int iiID = iterator.next();
							checkMapHostIsHas(iiID);
						}
						isHasOnClickVideoScreen = false;
						if (playStatusMap == null || playStatusMap.size() <= 0) {
							FROM_WHERE_SWITCH = -1;
							initDefaultHostChannelTimer();
						} else {
							resetStartPlayAllVideoTimer();
						}
					}
				}
				break;
			default:
				break;
		}
	}
	public void onClickScreenView(int iScreenNum) {
		// Called when a window gets selected. It drops the entry if its host is gone and then
		// refreshes every bottom-bar control from that entry, where null means an idle window.
		// Indexes outside 0..16 are rejected.
		isHasOnClickVideoScreen = true ;
		if (iScreenNum < 0 || iScreenNum > 16) {
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		PlayStatus playStatus = playStatusMap.get(iScreenNum);
		if (checkPlayStatusHost(playStatus, iScreenNum)) {
			playStatus = null;
		}
		// Each check below reads the same entry; setBeforeScreenIndexId runs last because
		// checkAlarmOutPut compares against the previous surface id.
		checkRecordStatus(playStatus, iScreenNum);
		checkAlertStatus(playStatus);
		checkParmSetting(playStatus);
		checkAlarmOutPut(playStatus, iScreenNum);
		checkTalkStatus(playStatus);
		checkSoundAndStreamStatus(playStatus, iScreenNum);
		checkOtherBottomBtnStatus(playStatus);
		setBeforeScreenIndexId(playStatus);
	}

	private void setBeforeScreenIndexId(PlayStatus playStatus) {

		if (playStatus != null) {
			// The surface id, not the index, identifies the window, so moving entries between
			// windows still counts as a change for checkAlarmOutPut.
			beforeScreenIndexId = playStatus.getSurface().getId();
		} else {
			beforeScreenIndexId = -1;
		}
	}


    /**
     * 此方法只包含：视频流和视频音；
     *
     * @param playStatus 连接的参数对象
     */
    private void checkSoundAndStreamStatus(PlayStatus playStatus, int index) {
        // Closes sound on every playing window first, so only the selected one can be reopened.
        for (Integer key : playStatusMap.keySet()) {//其他页音频关闭
            PlayStatus playStatusItem = playStatusMap.get(key);
            if (playStatusItem != null && playStatusItem.isPlay()) {
                BusinessController.getInstance().sdkRealplayCloseSound(playStatusItem.getPlayFd());
            }
        }

        int playFd = getPlayFd(index);
        if (playFd != -1) {//当前页连接音频开启
            videoPlayView.setSoundClickAble(BUTTEN_ABLE);
            // While a talk session exists (talkFd is not -1), sound stays as the talk left it.
            if (talkFd == -1) {
                onClickSound(playStatus.isOpenSound(), index);
            }//视频流

            videoPlayView.setDefinitionImg(playStatus.getStreamType(), false, false);
        } else {
            // No handle: the definition icon shows sub stream, and it is hidden when there is no
            // entry at all.
            videoPlayView.setDefinitionImg(1, playStatus == null, false);
        }
    }


    /**
     * 底部语音、录像、截图按钮状态处理
     *
     * @param playStatus
     */
    private void checkOtherBottomBtnStatus(PlayStatus playStatus) {
        //设置录像、截图按钮可点
        if (playStatus != null && playStatus.isPlay()) {
            videoPlayView.setBottomNormalBtnAble();
        } else {
            videoPlayView.setBottomNormalBtnUnable();
            videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
        }
    }

    private void checkTalkStatus(PlayStatus playStatus) {
        // A talking window keeps its current icon. A playing window without talk shows state 1,
        // and an idle window shows state 0.
        if (playStatus == null) {
            videoPlayView.setTalkImg(0, false);
        } else {
            if (playStatus.isPlay() || playStatus.isTalk()) {
                if (playStatus.isPlay() && !playStatus.isTalk()) {
                    videoPlayView.setTalkImg(1, false);
                }
            } else {
                videoPlayView.setTalkImg(0, false);
            }
        }
    }

    private void checkAlarmOutPut(PlayStatus playStatus, int index) {
        // Refetches only while the panel is open and the surface id differs from
        // beforeScreenIndexId, so selecting the same window again sends no request.
        int curScreenIndexId = -1;
        if (playStatus != null && playStatus.getSurface() != null) {
            curScreenIndexId = playStatus.getSurface().getId();
        }
        //报警输出打开时，换屏后重新获取报警输出
        if (isOpenAlarmOutput && beforeScreenIndexId != curScreenIndexId) {
            onClickAlarmOutPut(index, videoPlayView.getCurOrientation());
        }
    }

    /**
     * 如果连接成功，就判断参数配置界面是不是打开状态，如果是，就刷新
     *
     * @param playStatus 连接的参数对象
     */
    private void checkParmSetting(PlayStatus playStatus) {
        // The landscape parameter panel is reopened only for a playing window while the panel flag
        // is set.
        if (playStatus != null && isOpenVideoParam && playStatus.isPlay()) {
            videoPlayView.showHorVideoParamSetting();
        }
    }

    /**
     * 如果是在播放，就是当前防区的开启情况，如果不是，就默认为关闭
     *
     * @param playStatus
     */
    private void checkAlertStatus(PlayStatus playStatus) {
        // A smart camera with its siren running shows the alert button as in use (2); other
        // playing windows show it enabled, and idle windows disabled.
        if (playStatus != null && playStatus.isPlay()) {
            if (playStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && playStatus.isOpenSmartCameraAlarmSound()) {
                videoPlayView.setAlertStatus(2);
            } else {
                videoPlayView.setAlertStatus(BUTTEN_ABLE);
            }
        } else {
            videoPlayView.setAlertStatus(BUTTEN_UNABLE);
        }
    }

    /**
     * 录制状态
     *
     * @param playStatus
     * @param index
     */
    private void checkRecordStatus(PlayStatus playStatus, int index) {
        // A playing window shows its own record state; otherwise the record button is off and
        // disabled.
        if (playStatus != null && playStatus.isPlay()) {
            videoPlayView.setRecordClickalbe(BUTTEN_ABLE);
            videoPlayView.setRecordState(playStatus.isRecordStatus(), index);
        } else {
            videoPlayView.setRecordState(false, index);
            videoPlayView.setRecordClickalbe(BUTTEN_UNABLE);
        }
    }


    private boolean checkPlayStatusHost(PlayStatus playStatus, int index) {
        // Removes the entry when LogonController no longer knows the host. A true result tells the
        // caller to treat the window as empty.
        boolean hasR = false;
        if (playStatus != null && !isHasThisHost(playStatus.getHost().getStrId())) {
            playStatusMap.remove(Integer.valueOf(index));
            hasR = true;
        }
        return hasR;
    }

    /**
     * 报警输出
     */
    public void onClickAlarmOutPut(int index, int orientation) {
        // Fetches the alarm outputs of the window's channel. Shared hosts, bind status 2 and smart
        // cameras are refused, and P2P hosts of type NetVideoServer or IpCamera must pass the
        // WgVersion checks 1007 and 1010. With orientation 2 the landscape panel text shows
        // problems; otherwise toasts and the portrait dialog do.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_alarm_output_click", ViewMap.view(VideoPlayViewController.class));
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null && playStatus.isPlay()) {
            Channel channel = playStatus.getChannel();
            if (channel == null) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
                }
                L.e("channel == null");
            } else {
                Host host = playStatus.getHost();
                if (host == null) {
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
                    }
                    L.e("host == null");
                } else {
                    int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
                    if (logonFd == -1) {
                        if (getAlarmOutputOrientation == 2) {
                            videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
                        }
                        videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
                        L.e("logonFd == -1");
                    } else {
                        if (host.isShare()) {
                            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_output));
                        } else {
                            if (host.getBindStatus() == 2) {//绑定设备
                                videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_output));
                            } else {
                                Host logonHost = LogonController.getInstance().getHostById(host.getStrId());

                                if (logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {//nvr
                                    if (!CheckWgVersionUtil.isNewWgVersion(1007, logonHost.getWgVersion())) {//判断固件版本
                                        //不支持
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                        }
                                        videoPlayView.showToastMsg(getString(R.string.device_not_support));
                                        return;
                                    }
                                } else if (logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {//IP Camera
                                    if (!CheckWgVersionUtil.isNewWgVersion(1010, logonHost.getWgVersion())) {//判断固件版本
                                        //不支持
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                        }
                                        videoPlayView.showToastMsg(getString(R.string.device_not_support));
                                        return;
                                    }
                                } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                                    if (getAlarmOutputOrientation == 2 && isOpenAlarmOutput) {
                                        videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                    }
                                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                                    return;
                                }

                                // Recorded before the request, so checkAlarmOutPut sees a later
                                // window switch and refetches.
                                beforeScreenIndexId = playStatus.getSurface().getId();
                                getAlarmOutputOrientation = orientation;
                                boolean isParamOk = videoPlayMessageModel.getAlarmOutput(logonFd, playStatus.getChannel(), new VideoPlayContract.MessageModel.GetAlarmOutputLinsenter() {
                                    @Override
                                    public void GetAlarmOutputSuccessed(JSONObject jsonObject) {
                                        analysisAlarmOutputData(jsonObject);
                                    }

                                    @Override
                                    public void GetAlarmOutputFailed(String errorCode) {
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                                        }
                                        videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail) + "(-" + errorCode + ")");
                                    }

                                    @Override
                                    public void GetAlarmOutputFailedReason(int ret) {
                                        if (getAlarmOutputOrientation == 2) {
                                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                                        }
                                        String tips = "";
                                        // A host on the ACTIVE sub-connection gets its mode name
                                        // in front of the unsupported text.
                                        if (playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
                                            tips = getString(R.string.active_modle) + getString(R.string.device_not_support);
                                        } else {
                                            tips = getString(R.string.device_not_support);
                                        }
                                        videoPlayView.showToastMsg(tips);
                                    }

                                    @Override
                                    public void hideCircleBar() {
                                        videoPlayView.hideProgressBar();
                                    }
                                });

                                // A false return means nothing was sent, so no spinner is shown.
                                if (!isParamOk) {
                                    if (getAlarmOutputOrientation == 2) {
                                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                                    }
                                    videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
                                } else {
                                    videoPlayView.showProgressBar();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("playStatus == null");
        }
    }


    /**
     * 解析报警输出数据
     *
     * @param content
     */
    private void analysisAlarmOutputData(JSONObject
                                                 content) {
        // Reuses one list, so the row positions used by setAlarmOutPutEnable match the dialog
        // rows. It expects {"status":[{"alarmoutchn":n,"stat":s},...]}; for example, [{1,0},{2,1}]
        // gives two rows, channel 1 with stat 0 and channel 2 with stat 1.
        if (alarmOutMsgList == null) {
            alarmOutMsgList = new ArrayList<AlarmOutMsg>();
        } else {
            alarmOutMsgList.clear();
        }
        if (content == null) {//报警输出数据为空时,横屏显示空列表
            // A null result shows an empty landscape list while the panel is open; otherwise it is
            // reported as unsupported.
            if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            }
        } else {
            try {
                JSONArray arrayJSON = content.getJSONArray("status");
                if (arrayJSON.length() <= 0) {
                    // An empty list counts as unsupported in portrait, or when the landscape panel
                    // is closed; with the panel open it shows the failure text there instead.
                    if (getAlarmOutputOrientation == 1 || (getAlarmOutputOrientation == 2 && !getOpenAlarmOutput())) {
                        videoPlayView.showToastMsg(getString(R.string.device_not_support));
                    } else {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                } else {
                    int alarmoutchn = 0;
                    int stat = 0;
                    for (int i = 0; i < arrayJSON.length(); i++) {
                        AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                        JSONObject statue = (JSONObject) arrayJSON.get(i);
                        alarmoutchn = statue.getInt("alarmoutchn");
                        stat = statue.getInt("stat");
                        alarmOutMsg.setAlarmPortChn(alarmoutchn);
                        alarmOutMsg.setStat(stat);
                        alarmOutMsgList.add(alarmOutMsg);
                    }
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
                    } else {
                        videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error keeps the rows read before it in the list, but no dialog is shown.
                if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                } else {
                    videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
                }
            }
        }
    }

    /**
     * 点击打开关闭声音
     *
     * @param isOpen
     */
    public void onClickSound(boolean isOpen, int index) {
        // Acts only on the selected window. Opening first closes sound on every other window that
        // has it on, then opens this one. The window's flag and button (2 on, 1 off) follow the
        // SDK result, so a failed close leaves sound marked on.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_voice_btn_click", ViewMap.view(VideoPlayViewController.class));
        if (index == videoPlayView.getCurScreenIndex()) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus != null && playStatus.isPlay()) {
                int playFd = getPlayFd(index);
                if (playFd == -1) {
                    L.e("playFd == -1");
                } else {
                    // isOpenSound records the last request; startTalkSDK saves it as soundState
                    // and restores it on failure.
                    isOpenSound = isOpen;
                    if (isOpen) {

                        for (Integer key : playStatusMap.keySet()) {//其他页音频关闭
                            PlayStatus playStatusItem = playStatusMap.get(key);
                            if (playStatusItem != null && playStatusItem.isPlay() && playStatusItem.isOpenSound()) {
                                BusinessController.getInstance().sdkRealplayCloseSound(playStatusItem.getPlayFd());
                            }
                        }
                        int fd = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
                        if (fd != 0) {
                            L.e("audio open failed");
                            videoPlayView.setSoundClickAble(BUTTEN_ABLE);
                            playStatus.setOpenSound(false);
                        } else {
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                        }
                    } else {
                        int fd = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
                        if (fd != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                        } else {
                            videoPlayView.setSoundClickAble(BUTTEN_ABLE);
                            playStatus.setOpenSound(false);
                        }
                    }
                }
            } else {
                L.e("playStatus == null || !playStatus.isPlay()");
                videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
            }
        }
    }




    /**
     * Drops entries of removed hosts. The others show status 5, with empty text when playing and
     * the reconnecting text otherwise, and lose their replay and encryption marks.
     */
    private void checkMapHostIsHas(int key) {
        PlayStatus value = null;
        value = playStatusMap.get(key);
        if (value != null && !isHasThisHost(value.getHost().getStrId())) {
            playStatusMap.remove(Integer.valueOf(key));
            value = null;
        }
        if (value != null) {
            if (value.isPlay()) {
                videoPlayView.setPlayStatus(value.getIndex(), 5, "");
                videoPlayView.setReplayStatus(false, value.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, value.getIndex());
            } else {
                videoPlayView.setPlayStatus(value.getIndex(), 5, getString(R.string.device_videoplay_is_reconnect));
                videoPlayView.setReplayStatus(false, value.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, value.getIndex());
            }
        }
    }




    private boolean isHasThisHost(String hostId) {
        // A host counts as present while LogonController can find it by id.
        return LogonController.getInstance().getHostById(hostId) != null;
    }



    /**
     * 清除所有屏幕
     */
    private void clearAllScreenVideo() {
        // Stops every window and removes its entry, except while isConnectAll is set.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
    }

    /**
     * 回复初始值
     */
    private void clearConnectAllMap() {
        //用空map替换连接状态map
        Map<Integer, PlayStatus> playStatusMap = new HashMap<>();
        // The local map hides the field of the same name. Only the snapshot in
        // BusinessControllerEx is replaced; playStatusMap itself is not changed.
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, AppVersionInfoUtils.getScreenNum(videoPlayView.getSelfActivity()));
    }

    /**
     * 每秒检查设备是否在线，就绪或超过10次后通知重新播放所有窗口
     */
    private void resetStartPlayAllVideoTimer() {
        // Cancels any older wait first, so only one restart timer runs.
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }
        resetStartPlayAllVideoTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                List<Host> hostsTem = LogonController.getInstance().getOnlineHostList();
                // Acts only while FROM_WHERE_SWITCH is still 3; after the handler resets it to -1,
                // the remaining ticks do nothing.
                if (FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
                    // Up to 10 ticks wait for the hosts. For example, with windows on hosts A and
                    // B and only A online, sameCount is 1 of 2 and the wait goes on until B
                    // appears; on the eleventh tick message 6 is sent anyway. Ticks with no online
                    // host at all also count.
                    if (resetConnectCount < 10) {
                        resetConnectCount++;
                        if (hostsTem != null && hostsTem.size() > 0) {
                            int sameCount = 0;
                            for (Integer key : playStatusMap.keySet()) {
                                PlayStatus value = playStatusMap.get(key);
                                Host mapHost = value.getHost();
                                for (Host host : hostsTem) {
                                    if (host.getStrId().equals(mapHost.getStrId())) {
                                        sameCount++;
                                        break;
                                    }
                                }
                            }

                            // Every window in playStatusMap must have its host id in hostsTem. An
                            // empty map gives 0 == 0, so message 6 goes out on the first tick that
                            // sees any online host.
                            if (sameCount == playStatusMap.size()) {
                                if (resetStartPlayAllVideoTimer != null) {
                                    resetStartPlayAllVideoTimer.cancel();
                                    resetStartPlayAllVideoTimer = null;
                                }
                                Message msg = new Message();
                                msg.what = HANDLE_REST_CONNECT_HOST_CHANNEL;
                                handler.sendMessage(msg);
                                // The counter is reset, so a later return from the background gets
                                // its full wait again.
                                resetConnectCount = 0;
                            }
                        }
                    } else {
                        if (resetStartPlayAllVideoTimer != null) {
                            resetStartPlayAllVideoTimer.cancel();
                            resetStartPlayAllVideoTimer = null;
                        }
                        Message msg = new Message();
                        msg.what = HANDLE_REST_CONNECT_HOST_CHANNEL;
                        handler.sendMessage(msg);
                        resetConnectCount = 0;
                    }
                }
            }
        };
        // First tick after 1 second, then one every second until cancelled.
        resetStartPlayAllVideoTimer.schedule(timerTask, 1000, 1000);
    }

    private void initDefaultHostChannelTimer() {
        // Revalidates currentHost, then starts a 500 ms poll. With FROM_WHERE_SWITCH 1 it waits
        // for the preview host to log in with realplay rights, or for a password, lock or busy
        // state, and gives up after 100 ticks (about 50 seconds). With -1 or 3 it either refreshes
        // currentHost and starts channel polling, or waits for any online host with channels.
        if (currentHost != null && !isHasThisHost(currentHost.getStrId())) {
            currentHost = null;
            videoPlayView.clearHostInfo();
        } else if (currentHost != null){
            currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        initHostTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // getPriviewHostCount is shared by both branches and is reset on every exit, so
                // each new poll starts from 0.
                if (FROM_WHERE_SWITCH == 1) {
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        // priviewHost is non-null whenever FROM_WHERE_SWITCH is 1:
                        // setHostInfoFromAddDevideUI refuses null, and every path here that nulls
                        // it also resets FROM_WHERE_SWITCH to -1.
                        boolean isLogon = LogonController.getInstance().getLogonStatus(priviewHost.getStrId());
                        if (isLogon) {
                            priviewHost = LogonController.getInstance().getHostById(priviewHost.getStrId());
                            if (priviewHost != null && priviewHost.getChannels().size() > 0) {
                                // The poll keeps waiting while the first channel still reports
                                // GETTING_AUTHORITY.
                                if (priviewHost.getChannels().get(0).getRmtRealplayAuth() != GETTING_AUTHORITY) {
                                    if (initHostTimer != null) {
                                        initHostTimer.cancel();
                                        initHostTimer = null;
                                    }
                                    Message msg = new Message();
                                    msg.what = HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL;
                                    handler.sendMessage(msg);
                                    getPriviewHostCount = 0;
                                    FROM_WHERE_SWITCH = -1;
                                    return;
                                }
                            }
                        }
                        if (priviewHost != null && LogonController.getInstance().getPwdErrorType(priviewHost.getStrId())) {
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL;
                            // isInitDefaultPriviewHostStatus maps arg1 47 to the password-error
                            // case; 48 and 61 below map to locked and busy.
                            msg.arg1 = 47;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                        } else if (priviewHost != null && LogonController.getInstance().getDeviceLockErrorType(priviewHost.getStrId())){
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL;
                            msg.arg1 = 48;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                        } else if (priviewHost != null){
                            LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(priviewHost.getStrId());
                            if (logonStatus != null && logonStatus.getHost() != null){
                                // An isOnline value of 3 on the login status ends the wait with
                                // code 61.
                                if (logonStatus.getHost().getIsOnline() == 3){
                                    if (initHostTimer != null) {
                                        initHostTimer.cancel();
                                        initHostTimer = null;
                                    }
                                    priviewHost = null;
                                    Message msg = new Message();
                                    msg.what = HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL;
                                    msg.arg1 = 61;
                                    handler.sendMessage(msg);
                                    getPriviewHostCount = 0;
                                    FROM_WHERE_SWITCH = -1;
                                }
                            }
                        }
                    } else if (getPriviewHostCount >= 100) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        priviewHost = null;
                        Message msg = new Message();
                        msg.what = HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL;
                        handler.sendMessage(msg);
                        getPriviewHostCount = 0;
                        FROM_WHERE_SWITCH = -1;
                    }
                } else if (FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
                    // A known currentHost ends the poll at once. The host is re-read on the UI
                    // thread and shown in the middle menu, and channel polling starts.
                    if (currentHost != null) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        /** 中间操作栏的Host刷新 必须设置VideoPlayView的CurrentHost*/
                        videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
                                videoPlayView.refreshMiddleHost(currentHost);
                            }
                        });
                        initChannelStatusTimer();
                    } else {
                        if (getPriviewHostCount < 100) {
                            getPriviewHostCount++;
                            // The tick is counted before this return, so the 100-tick limit also
                            // ends a wait with an empty list.
                            if (null == hosts || hosts.size() <= 0) return;
                            Host temphost = null;
                            for (Host host : hosts) {
                                if (host.getIsOnline() == 1) {
                                    temphost = host;
                                    break;
                                }
                            }
                            if (temphost != null && temphost.getChannels().size() > 0) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                L.i("HANDLE_INIT_DEFAULT_HOST_CHANNEL start");
                                Message msg = new Message();
                                msg.what = HANDLE_INIT_DEFAULT_HOST_CHANNEL;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                            }
                        } else if (getPriviewHostCount >= 100){
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            getPriviewHostCount = 0;
                            /** 初始化 主机通道失败 接口*/
                            Message msg = new Message();
                            // After 100 ticks with no online host, MyHandler clears the host info.
                            msg.what = HANDLE_CLEAR_HOST_CHANNEL;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        };
        // Runs at once and then every 500 ms on the timer thread; view work goes through the
        // handler or runOnUiThread.
        initHostTimer.schedule(timerTask, 0, 500);
    }

    /**
     * 定时获取当前主机的通道状态
     */
    private void initChannelStatusTimer() {
        // Replaces any running status timer. Each 20 second tick asks the SDK for the channel
        // status of currentHost and posts it to MyHandler, but skips IP cameras and smart cameras.
        // No login session skips the tick.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (currentHost != null) {
                    int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                    if (logonFd == -1) {
                        L.e("logonFd == -1");
                        return;
                    }
                    ChannelStatus channelStatus = new ChannelStatus();
                    int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 30, channelStatus);
                    if (ret == 0) {
                        // currentHost can be cleared on the UI thread while the SDK call runs, so
                        // it is checked again.
                        if (currentHost == null) return;
                        if (currentHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                                || currentHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
                            return;
                        }
                        Message msg = new Message();
                        msg.what = HANDLE_GET_CHANNEL_STATUS;
                        msg.obj = channelStatus;
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        timer.schedule(timerTask,0,20 * 1000);
    }

    private void initDisConnectAndReconnectImg() {
        videoPlayView.setDisConnectAndReconnectImg(false);
    }

    private void initViewLandOrPort() {
        // Refreshes the layout from the real width and height unless FROM_WHERE_SWITCH is 4 or 22.
        if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22){
            if (ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity()) > ScreenUtils.getScreenHeight(videoPlayView.getSelfActivity())) {
                videoPlayView.freshToLand();
            } else {
                videoPlayView.freshToPort();
            }
        }
    }

    private void initlastBufFullTime() {
        lastBufFullTipTime = System.currentTimeMillis();
    }

    private String getString(int resourseId) {
        // Returns an empty string when the view has no activity, so text built after detach is
        // blank.
        return videoPlayView.getSelfActivity() == null ? "" : videoPlayView.getSelfActivity().getResources().getString(resourseId);
    }

    @Override
    public void showMiddleMenuHostList() {
        // An empty list shows the no-host state of the menu instead of the list.
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.middleMenuNoHost();
            return;
        }
        videoPlayView.showMiddleMenuHostList(hosts);
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        // An offline host only gets a toast. Otherwise the channel plays in the selected window:
        // one screen uses the configured stream, several screens use stream 1.
        if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_had_offline));
        } else {
            if (videoPlayView.getScreenCount() == 1) {
                onClickStartPlay(videoPlayView.getCurSelectScreenNum(),host,channel, videoPlayView.getCurSurfaceView(), oneScreenStreamType, decoderType);
            } else {
                onClickStartPlay(videoPlayView.getCurSelectScreenNum(),host,channel, videoPlayView.getCurSurfaceView(), 1, decoderType);
            }
        }
    }

    @Override
    public void onClickHostItem(Host host,boolean isLongPress) {
        // Selects a host from the menu. It stops the default-host poll, loads shared channels for
        // shared hosts, hides paging when the host changes and re-reads the host from
        // LogonController.
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }

        if (host.isShare()) {
            getShareChannels(host.getStrId());
        }
        if (this.currentHost != null && !TextUtils.isEmpty(this.currentHost.getStrId()) && !this.currentHost.getStrId().equals(host.getStrId())){
            videoPlayView.hideCutButton();
        }
        this.currentHost = LogonController.getInstance().getHostById(host.getStrId());
        if (this.currentHost == null) {
            videoPlayView.clearHostInfo();
            videoPlayView.setBottomButtonUnable();
            videoPlayView.setDisConnectAndReconnectImg(false);
        } else {
            refreshCurHostChannelState();
            // A long press or a multi-channel host starts channel polling, except for cameras,
            // which stop it. A single-channel host on a short press stops polling and plays its
            // only channel.
            if (isLongPress || currentHost.getChannels().size() != 1){
                if (this.currentHost.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                        && this.currentHost.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                    initChannelStatusTimer();
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                List<Channel> channels = currentHost.getChannels();
                if (channels == null || channels.size() < 1) return;
                // Stream type: the current window's, else the single-screen setting on one screen,
                // else stream 1.
                int ste = 1;
                PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (value == null) {
                    if (videoPlayView.getScreenCount() == 1) {
                        ste = oneScreenStreamType;
                    } else {
                        ste = 1;
                    }
                } else {
                    ste = value.getStreamType();
                }
                boolean isHave = false;
                // Only the first entry of this host is inspected. An idle entry (no handle, not
                // playing) is cleared so the host can start again; a live one means it is already
                // shown.
                for (Integer key : playStatusMap.keySet()) {
                    PlayStatus playStatus = playStatusMap.get(key);
                    if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                        if (playStatus.getPlayFd() == -1 && !playStatus.isPlay()) {
                            onMoveUpDestroy(playStatus.getIndex(), false, true);
                            isHave = false;
                        } else {
                            isHave = true;
                        }
                        break;
                    }
                }
                // While resuming (3) the saved windows are restored elsewhere, so nothing starts
                // here.
                if (FROM_WHERE_SWITCH != SWITCH_FROM_ONPAUSE) {
                    if (playStatusMap.size() > 0 && isHave) {
                        return;
                    }
                    onClickStartPlay(videoPlayView.getCurScreenIndex(),currentHost,currentHost.getChannels().get(0),videoPlayView.getCurSurfaceView(),ste, decoderType);
                    refreshCurHostChannelState();
                }
            }
        }
    }

    @Override
    public void onClickSameHost() {
        if (currentHost != null) {
            videoPlayView.updateChannelStatus(currentHost.getChannels());
        }
    }

    @Override
    public void onClickRemotePlay() {
        // Tells the remote-play fragment which host and channel to open before switching to it.
        Fragment remoteFragment = MfrmRemotePlayController.getInstance();
        setRemotePlaySupportRecode();
        videoPlayView.switchRemotePlay(remoteFragment);
    }

    private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
        // Rebuilds windows from the JSON written by savePlayStatusMap and skips hosts that no
        // longer exist. It also overwrites viewCount with the saved screen count. A channel that
        // no longer exists leaves the entry without a channel, and a parse error returns what was
        // built so far.
        Map<Integer, PlayStatus> lastPlayStatusMap = new HashMap<>();
        try {
            String palyStatusInfoStr = SavePlayStatusUtils.getLastPlayStatusInfo(videoPlayView.getSelfActivity());
            if (palyStatusInfoStr == null || "".equals(palyStatusInfoStr)) return lastPlayStatusMap;
            JSONObject jsonObject = new JSONObject(palyStatusInfoStr);
            viewCount = jsonObject.getInt("viewCount");
            JSONArray jsonArray = jsonObject.getJSONArray("play_status_info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String hostStrId = object.getString("host_strId");
                String channelStrId = object.getString("channel_strId");
                int streamType = object.getInt("stream_type");
                int index = object.getInt("index");
                if (isHasThisHost(hostStrId)) {
                    PlayStatus playStatus = new PlayStatus();
                    Host host = LogonController.getInstance().getHostById(hostStrId);
                    playStatus.setHost(host);
                    List<Channel> channels = host.getChannels();
                    for (Channel channel : channels) {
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
     * 重连所有视频
     */
    @Override
    public void onClickReConnectAll() {
        // Keeps entries while every window is stopped inside reConnectAllVideo. The source is the
        // snapshot saved by "disconnect all" once anything has played or when it holds windows;
        // otherwise it is the layout saved on pause.
        isConnectAll = true;
        Map<Integer, PlayStatus> tempPlayStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();
        if (isPlay) {
            int viewCount = BusinessControllerEx.getInstance().getViewCount();
            reConnectAllVideo(tempPlayStatusMap,viewCount);
        } else {
            if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
                int viewCount = BusinessControllerEx.getInstance().getViewCount();
                reConnectAllVideo(tempPlayStatusMap,viewCount);
            } else {
                Map<Integer, PlayStatus> lastPlayStatusMap = getLastPlayStatusInfo();
                reConnectAllVideo(lastPlayStatusMap,viewCount);
            }
        }
    }

    /**
     * 断线重连所有窗口的视频
     */
    private void reConnectAllVideo(Map<Integer, PlayStatus> tempPlayStatusMap,int viewCount) {
        // The page label is hidden for multi-screen layouts.
        if (viewCount != 1) {
            videoPlayView.showPage(false,"");
        }
        if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
            // All windows are stopped with isConnectAll set, so the old entries stay until the
            // field is replaced below.
            for (int i = 0; i < 16; i++) {
                onMoveUpDestroy(i, false, true);
            }
            // The field is replaced with new PlayStatus objects copied from the snapshot; their
            // Host and Channel objects are shared with it.
            playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>(clonePlayStatusMap(tempPlayStatusMap));
            if (playStatusMap == null || playStatusMap.size() <= 0) {
                videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
                isConnectAll = false;
                return;
            }
            List<Channel> channelsOnline = new ArrayList<>();
            List<Channel> channelsUnOnline = new ArrayList<>();
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus playStatus = playStatusMap.get(key);
                if (playStatus == null) continue;
                playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));
                Channel channel = playStatus.getChannel();
                if (isHasThisHost(playStatus.getHost().getStrId())) {
                    // Entries that had a handle when saved are collected first and reset to idle,
                    // so startPlay builds them again. If none had one, every entry with a channel
                    // is used instead.
                    if(playStatus.getPlayFd() != -1){
                        channel.setIndex(playStatus.getIndex());
                        channel.setSelect(true);
                        channelsOnline.add(channel);
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                    }
                }
            }
            // Each path that reaches reconnectAllDevice clears isConnectAll afterwards. If no
            // entry has a channel it stays set.
            if (channelsOnline.size() != 0) {
                boolean flag = reconnectAllDevice(channelsOnline,viewCount);
                videoPlayView.setDisConnectAndReconnectImg(flag);
                isConnectAll = false;
            } else {
                boolean isHaveChannels = false;
                for (int i = 0; i < 16; i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null) continue;
                    Channel channel = playStatus.getChannel();
                    if (channel != null) {
                        channel.setIndex(playStatus.getIndex());
                        channel.setSelect(true);
                        channelsUnOnline.add(channel);
                        isHaveChannels = true;
                    }
                }
                if (isHaveChannels) {
                    boolean flag = reconnectAllDevice(channelsUnOnline,viewCount);
                    videoPlayView.setDisConnectAndReconnectImg(flag);
                    isConnectAll = false;
                }
            }
        } else {
            videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
            isConnectAll = false;
        }
    }//解码类型

    public boolean reconnectAllDevice(List<Channel> favoriteDevices, int screencount) {
        // Fails with a toast if any channel has been deleted. It then sets the screen layout to
        // screencount and, for one screen, the page to the selected channel. Playback starts from
        // window 0, or from the selected window on a single screen.
        if (favoriteDevices == null || favoriteDevices.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return false;
        }

        for (int i = 0; i < favoriteDevices.size(); i++) {
            if (!isHasChannel(favoriteDevices.get(i))) {
                videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
                return false;
            }
        }
        setReconnectAllDevScreenCount(favoriteDevices, screencount);

        int index = 0;
        if (videoPlayView.getScreenCount() == 1) {
            index = videoPlayView.getCurSelectScreenNum();
        }
        onClickReconnectAllDevice(favoriteDevices, index, videoPlayView.getCurSelectScreenNum(), videoPlayView.getShowScreenSurfaceView(), screencount);
        return true;
    }

    public void onClickReconnectAllDevice(List<Channel> channels, int index, int iScreenNum, SurfaceView[] surface, int screencount) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        startPlayFavouriteGroup(channels, index, iScreenNum, surface, screencount);

    }

    private void startPlayFavouriteGroup(List<Channel> channels, int index, int iScreenNum, SurfaceView[] surface, int screencount) {
        // Three layouts by screencount. 0 plays channel i in window index+i. 1 plays only the last
        // channel in window index and returns. Any other count places each channel at its stored
        // index and skips indexes at or above the count; for example, count 4 with stored indexes
        // 0, 2 and 5 plays windows 0 and 2. A deleted channel stops the loop with a toast.
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // Several screens always use stream 1; one screen uses the configured single-screen
        // stream.
        int stremType = 1;
        if (videoPlayView.getScreenCount() == 1) {
            stremType = oneScreenStreamType;
        }

        for (int i = 0; i < channels.size(); i++) {
            // 如果打开的频道已被删除
            Channel channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
            if (channel == null) {
                videoPlayView.showToastMsg(getString(R.string.videoplay_menulist_favorite_null));
                return;
            }
            if(screencount == 0){
                Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
                onClickStartPlay(i+index, host, channel, surface[i], stremType, decoderType);
            }
            if(screencount == 1){
                Channel channeltemp = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size()-1).getStrId());
                Host host = LogonController.getInstance().getHostByChannelId(channeltemp.getStrId());
                onClickStartPlay(index,host, channeltemp, surface[0], stremType, decoderType);
                videoPlayView.initDefaultHostChannel(host,true);   //更新middleview通道
                return;
            }
            Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
            Channel channeltemp = channels.get(i);
            if(channeltemp != null && channeltemp.getIndex() < screencount){   //如果保存的序号超过最大屏幕数，不播放此通道
                onClickStartPlay(channels.get(i).getIndex(), host, channel, surface[channels.get(i).getIndex()], stremType, decoderType);
            }
        }
    }

    /******************************* reconnectAll *******************************/
    private boolean isHasChannel(Channel channel) {
        // A channel counts as present while LogonController can find it by id.
        return LogonController.getInstance().getChannelByChannelId(channel.getStrId()) == null ? false : true;
    }


    private void setReconnectAllDevScreenCount(List<Channel> channels, int screencount) {
        // For one screen, the selected channel decides the page, shown as its index plus 1 over
        // the previous screen count; for example, index 2 of 4 gives "3/4". When several channels
        // are selected, the last one wins.
        if (screencount == 1) {
            Channel channelSelected = null;
            for (Channel channel : channels) {
                if (channel != null && channel.isSelect()) {
                    channelSelected = channel;
                }
            }
            videoPlayView.setIndexNum(channelSelected.getIndex());
            videoPlayView.showPage(true, channelSelected.getIndex() +1 + "/" + videoPlayView.getBeforeSreenNum());
        }
        videoPlayView.setVideoScreenNum(screencount);
        videoPlayView.setMiddleSplitScreenViewImg(screencount);
        videoPlayView.setSplitScreenViewImg(screencount);
    }

    // 全部断开
    @Override
    public void onClickDisconnectAll(int videoScreenCount) {

        // 存储当前的播放列表状态
        Map<Integer, PlayStatus> tempPlayStatusMap = clonePlayStatusMap(playStatusMap);

        // 保存到常用组
        saveAllViewChannels(tempPlayStatusMap, videoScreenCount);

        // 断开所有的播放
        Map<Integer, PlayStatus> disconnectPlayStatusMap = clonePlayStatusMap(playStatusMap);
        // Two separate copies are made. One is saved for "reconnect all" and keeps the handles
        // seen before the stop, which reConnectAllVideo uses to pick windows; the other is used to
        // stop the windows.
        disConnectAllChannels(disconnectPlayStatusMap);

        if (videoPlayView.getScreenCount() == 1) {
            videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
            videoPlayView.showPage(false, "");
        }

        // Zoom is closed after all windows are stopped, for both single and multi layouts.
        videoPlayView.closeZoom();

    }

    private Map<Integer, PlayStatus> clonePlayStatusMap(Map<Integer, PlayStatus> playStatusMap2) {
        // Field-by-field copy into a plain HashMap. Host, Channel, surface and list fields are the
        // same objects as in the source; only the PlayStatus shells are new. Fields not listed,
        // such as the siren and decrypt state, start at the PlayStatus defaults.
        Map<Integer, PlayStatus> tempPlayStatusMap = new HashMap<Integer, PlayStatus>();

        if (null != playStatusMap2) {
            Iterator<Integer> iterator = playStatusMap2.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                PlayStatus playStatus = playStatusMap2.get(key);
                if (null != playStatus) {
                    PlayStatus playStatusClone = new PlayStatus();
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
        }
        return tempPlayStatusMap;
    }

    private void disConnectAllChannels(Map<Integer, PlayStatus> tempPlayStatusMap) {
        // 断开当前正在播放的数据
        if (tempPlayStatusMap != null && tempPlayStatusMap.size() > 0) {
            Set<Integer> keys = tempPlayStatusMap.keySet();
            for (Integer key : keys) {
                PlayStatus tempPlayStatus = tempPlayStatusMap.get(key);
                if (tempPlayStatus != null) {
                    onMoveUpDestroy(tempPlayStatus.getIndex(), false, true);
                    videoPlayView.upDateSurface(tempPlayStatus.getIndex());
                    tempPlayStatus.setSurface(videoPlayView.getShowScreenSurfaceView(tempPlayStatus.getIndex()));
                }
            }
        }

        // 断开所有播放数据
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        videoPlayView.setDisConnectAndReconnectImg(false);
        videoPlayView.closeDeleteChennalRL();
    }

    private void saveAllViewChannels(Map<Integer, PlayStatus> playStatusMap, int viewCount) {
        // Stores the snapshot and screen count in BusinessControllerEx, where onClickReConnectAll
        // reads them back.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, viewCount);
    }

    // 告诉Remote界面是否支持云录像
    private void setRemotePlaySupportRecode() {
        // Code 6 is passed in every case. Host and channel are passed only when the selected
        // window plays and its host has isRecordEnable or logs in by DDNS.
        boolean flag = currentIsPlay();
        if (flag) {// 如果当前播放，传递当前播放的Host和Channel

            PlayStatus tempPlayStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            Host tpHost = LogonController.getInstance().getHostById(tempPlayStatus.getHost().getStrId());

            // 当前设备没有云录像，并且不是DDNS方式登录
            if (!tpHost.isRecordEnable() && tpHost.getiConnType() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
            } else {
                MfrmRemotePlayController.getInstance().videoPlayView(6, getCurrentHost(), getCurrentChannel());
            }
        } else {
            MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
        }
    }

    private Channel getCurrentChannel() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        // Channel of the selected window, or null when it is empty.
        return playStatus == null ? null : playStatus.getChannel();
    }

    public Host getCurrentHost() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        // Host of the selected window's entry, not currentHost; null when the window is empty.
        return playStatus == null ? null : playStatus.getHost();
    }

    /**
     * 当前播放是否有数据
     *
     * @return true: 播放有数据
     */
    public boolean currentIsPlay() {
        // True whenever the selected window has an entry, even if it is not playing.
        return playStatusMap.get(videoPlayView.getCurScreenIndex()) == null ? false : true;
    }

    private void refreshCurHostChannelState() {
        // 列表状态
        Set<Integer> playStatusKeys = playStatusMap.keySet();
        // Turns on the playing mark for each channel of currentHost that some window plays with a
        // handle. It never turns marks off.
        for (Integer playStatusKey : playStatusKeys) {
            PlayStatus playStatus = playStatusMap.get(playStatusKey);
            for (int i = 0; i < currentHost.getChannels().size(); i++) {
                Channel channel = currentHost.getChannels().get(i);
                if (channel != null && channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    // 通道在播放中，就开始显示绿点
                    if (playStatus.getPlayFd() != -1) {
                        videoPlayView.setChannelViewState(playStatus.getHost(), channel, true);
                    }
                }
            }
        }

    }

    private void getShareChannels(String strId) {
        // The shared channels arrive later through LogonController.
        LogonController.getInstance().getShareChannels(strId);
    }

    /**
     * 初始化界面地理位置显示
     */
    @Override
    public void initTxtShowByArea() {
        if (AreaUtils.isCN()) {
            videoPlayView.setAreaView(true);
        } else {

            videoPlayView.setAreaView(false);
        }

    }

    private void initPlayDecoderType() {
        // Read from the settings on every resume and used by every later start that passes
        // decoderType.
        decoderType = HwDecoderUtils.getCurrentDecoderType(InitApplication.getInstance());
    }

    private void initSingleScreenStream()
    {
        // A flag of 0 selects stream 1; any other value selects stream 0, the main stream.
        int streamFlag = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());
        if(streamFlag == 0){
            oneScreenStreamType = 1;
        }
        else{
            oneScreenStreamType = 0;
        }
    }

    private void getDeviceListDate() {
        // Every call with a non-empty list restarts the one-second refresh timer.
        hosts = LogonController.getInstance().getAllHostList();
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.clearHostInfo();
            videoPlayView.showNoHost();
        } else {
            initRefreshDeviceTimer();
        }
    }

    private void initRefreshDeviceTimer() {
        // updateHost runs on the timer thread; the menu redraw and the page check are posted to
        // the UI thread.
        if (initDevcieStatusTimer != null) {
            initDevcieStatusTimer.cancel();
            initDevcieStatusTimer = null;
        }
        initDevcieStatusTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                if (hosts == null) {
                    L.e("adapterList == null");
                } else {
                    updateHost();
                    if (videoPlayView != null && videoPlayView.getSelfActivity() != null) {
                        videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hosts != null) {
                                    videoPlayView.updateMiddleMenuViewList(hosts);
                                    getCutVideoPlayPage();
                                }
                            }
                        });
                    }
                }
            }
        };
        initDevcieStatusTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * 获取Video分页数量
     */
    @Override
    public void getCutVideoPlayPage() {
        // checkIsShowCutBtn also sets currentHost to the same host and redraws the page counter.
        checkIsShowCutBtn(currentHost);
    }

    @Override
    public void onClickLeftRightScreen(int oredernumber, int cutnumber, int nCurSelScreenId, Host host, SurfaceView[] surface, int screencount) {

        // Ignored while PTZ is open. screencount 0 steps one window through the saved layout; 1
        // pages the current host's channels.
        if(videoPlayView.isPtzOpen()){
            return;
        }

        if (screencount == 0) {
            pageLeftRightScreen(oredernumber, nCurSelScreenId, surface);
            videoPlayView.hideCutButton();
            checkIsShowCutBtn(host);
        } else if (screencount == 1) {
            leftRightScreen(oredernumber, cutnumber, nCurSelScreenId, host, surface);
        }


    }

    /**
     * 获取Video分页方法
     */
    @Override
    public void updateCutVideoPlayPage() {
        updateCutVideoPlayPop();
    }

    @Override
    public void onMoveUpHostName(Host host) {
        // Fills the screens with the online channels of host. It stops all windows, then plays up
        // to screen-count online channels in list order from window index, and computes pages from
        // all online channels. For example, 9 online channels on 4 screens give allPlayCount 3 and
        // show paging, since 1 × 4 < 9.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }

        int index = 0;
        if (videoPlayView.getScreenCount() == 1) {
            index = videoPlayView.getCurSelectScreenNum();
        }
        int screenNum = videoPlayView.getScreenCount();

        if(videoPlayView.isPtzOpen()){
            videoPlayView.closePTZ();
        }

        videoPlayView.closeZoom();

        if (host == null) {
            L.e("host == null");
            return;
        } else {
            currentHost = host;
        }

        SurfaceView[] surface = videoPlayView.getSurfaceView();
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }

        List<Channel> channels = currentHost.getChannels();
        List<Channel> channelOnline = new ArrayList<Channel>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStatus() == 1) {
                channelOnline.add(channels.get(i));
            }
        }
        int[] channelIndex = new int[channelOnline.size()];
        for (int i = 0; i < channelIndex.length; i++) {
            channelIndex[i] = channelOnline.get(i).getIndex();
        }
        Arrays.sort(channelIndex);

        if (channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }

        // 取当前屏幕数以内的在线通道
        List<Channel> shouldLinkChannels = new ArrayList<Channel>();
        for (int i = 0; (i < host.getChannels().size() && shouldLinkChannels.size() < screenNum); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                shouldLinkChannels.add(channel);
            }
        }

        // SortComparatorUtil orders the chosen channels before they are assigned to windows.
        SortComparatorUtil comp = new SortComparatorUtil();
        Collections.sort(shouldLinkChannels, comp);

        // One screen showing one channel uses the single-screen stream; every other case uses
        // stream 1.
        if (screenNum == 1 && shouldLinkChannels.size() == 1) {
            Channel channel = shouldLinkChannels.get(0);
            if (channel != null) {
                onClickStartPlay(index, host, channel, surface[0], oneScreenStreamType, decoderType);
            }
        } else {
            for (int i = 0; i < shouldLinkChannels.size(); i++) {
                Channel channel = shouldLinkChannels.get(i);
                if (channel != null) {
                    onClickStartPlay(index + i, host, channel, surface[i], 1, decoderType);
                }
            }
        }

        // 计算所要链接的通道
        List<Channel> allShouldLinkChannels = new ArrayList<Channel>();
        for (int i = 0; i < host.getChannels().size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1) {
                allShouldLinkChannels.add(channel);
            }
        }

        // Ceiling division, for example 9 / 4 gives 2 with a remainder, so 3 pages.
        if (allShouldLinkChannels.size() % screenNum == 0) {
            allPlayCount = allShouldLinkChannels.size() / screenNum;
        } else {
            allPlayCount = allShouldLinkChannels.size() / screenNum + 1;
        }

        allPlayNowPage = 1;

        // 判断是否有分页
        if (allPlayNowPage * videoPlayView.getScreenCount() < allShouldLinkChannels.size()) {
            showCutButton();
        }

    }

    @Override
    public void onPressChangeChannelCaption(Host host, Channel channel) {
        // Remembers host and channel first, then refuses offline hosts, shared hosts (by the owner
        // marker or isShare), non-admins and bind status 2 before opening the rename dialog.
        if (host == null || channel == null) {
            return;
        }
        modifyHost = host;
        modifyChannel = channel;
        if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_had_offline));
            return;
        }
        Host logHost = LogonController.getInstance().getHostById(modifyHost.getStrId());
        // 如果是分享用户，则提示不能修改
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_modif_caption));
            return;
        }
        // 非管理员不允许修改设备别名
        if (!logHost.isAdmin()) {
            videoPlayView.showToastMsg(getString(R.string.no_authority));// 无操作权限
            return;
        }
        if (host.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_modif_caption));
            return;
        }
        videoPlayView.showModifyChannemNameDialog(channel.getStrCaption());

    }

    /** 修改画面通道名 回调 **/
    private void refreshChannelCaption(){
        //修改所有控制表的通道名称
        Host logonHost = LogonController.getInstance().getHostById(modifyHost.getStrId());
        // Updates the caption in LogonController's host and in BusinessController's store, asks
        // the login thread to refresh hosts, then renames the captions in the entries and the text
        // of every window showing the channel.
        if (null != logonHost && null != logonHost.getChannels()){
            for(int x = 0; x<logonHost.getChannels().size();x++){
                if (null == logonHost.getChannels().get(x)){
                    continue;
                }
                if(logonHost.getChannels().get(x).getStrId().equals(modifyChannel.getStrId())){
                    logonHost.getChannels().get(x).setStrCaption(modifyCaption);
                }
            }
        }

        if(BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(), modifyCaption) != 0){
            L.e("modifyChannelCaption fail");
        }

        //刷新hostlist更新设备信息
        LogonController.getInstance().updateHostList();

        LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST); //设置线程循环类型

        //更改设备数据后在画面通道名下显示新的的通道名称
        updataPlayStatusChannelName();
        videoPlayView.reSetShowChannelNameBymodify();

        if (null == playStatusMap) {
            L.e("playStatusMap == null");
            return;
        }
        Host curHost = null;
        Channel channel = null;

        // Window text is "host caption-channel caption".
        for(int y = 0; y < 16; y++){
            PlayStatus playStatus = playStatusMap.get(y);
            if(null == playStatus){
                continue;
            }
            curHost = playStatus.getHost();
            if(null == curHost || !curHost.getStrId().equals(modifyHost.getStrId())){
                continue;
            }

            channel = playStatus.getChannel();
            if(null == channel || !channel.getStrId().equals(modifyChannel.getStrId())){
                continue;
            }

            videoPlayView.setPlayChannelText(y, modifyHost.getStrCaption()+ "-" + modifyChannel.getStrCaption());
        }
    }

    @Override
    public void modifyChannelCaption(String channelCaption){
        // Sends the rename to the device; only on success is the caption stored locally by
        // refreshChannelCaption. Empty names are ignored. It relies on onPressChangeChannelCaption
        // having set modifyHost and modifyChannel.
        if(TextUtils.isEmpty(channelCaption)){
            L.e("name == null || channel == null");
            return ;
        }

        int logonHostfd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
        if(-1 == logonHostfd){
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            return ;
        }

        modifyCaption = channelCaption;

        boolean isParamOk =  videoPlayMessageModel.modifyChannelCaption(logonHostfd, modifyChannel, modifyHost.getiConnType(), modifyHost.getiDevTypeId(), modifyCaption,
                new VideoPlayContract.MessageModel.ModifyChannelCaptionLinsenter() {
                    @Override
                    public void ModifyChannelCaptionStart() {
                        videoPlayView.hideProgressBar();
                    }

                    @Override
                    public void ModifyChannelCaptionSuccessed() {
                        modifyChannel.setStrCaption(modifyCaption);
                        refreshChannelCaption();
                    }

                    @Override
                    public void ModifyChannelCaptionFailed(String errorCode) {
                        videoPlayView.showToastMsg(getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail)+"("+ errorCode + ")");
                    }
                });
        // A false return means nothing was sent, so the progress bar is hidden instead of shown.
        if (!isParamOk){
            videoPlayView.hideProgressBar();
            return;
        }
        videoPlayView.showProgressBar();

    }

    private void showCutButton(){
        videoPlayView.showCutButton();
        updateCutVideoPlayPop();
    }

    private void leftRightScreen(int index, int screenNum, int orientation, Host host, SurfaceView[] surface){
        //1、先删除index-screen范围外的playstatus
        for(int x = 0; x < 16; x++){
            PlayStatus playStatus = playStatusMap.get(x);

            if(null == playStatus){
                continue;
            }

            if(playStatus.getIndex() < index || playStatus.getIndex() >= (index + screenNum)){
                // The loop runs over window indexes rather than the key set, so no iterator is
                // involved in the removal.
                playStatusMap.remove(x);
            }
        }

        //2、得到一页中的通道并且播放
        // 2.1得到该页起始通道
        if(null == host){
            L.e("host == null");
            return;
        }
        currentHost = host;

        if(null == surface || surface.length < 1){
            L.e("surface == null");
            return;
        }
        List<Channel> channels = currentHost.getChannels();//得到所有通道
        List<Channel> channelOnline = new ArrayList<Channel>();

        if(null == channels || channels.size() < 1){
            L.e("channels == null && channels.size() < 1");
            return;
        }

        //只有在线的通道才需要移动切换
        for(int x = 0; x < channels.size(); x++){
            if(channels.get(x).getStatus() == 1 && channels.get(x).getRmtRealplayAuth() == 1){
                channelOnline.add(channels.get(x));
            }
        }

        if(channelOnline.size() == 0){
            return;
        }
        //让在线通道的序号从小到大排列
        int[] channelIndex = new int[channelOnline.size()];
        for(int x = 0; x < channelIndex.length; x++){
            channelIndex[x] = channelOnline.get(x).getiNum();
        }

        Arrays.sort(channelIndex);

        //创建list存放下一页需要的通道
        final List<Channel> shouldLinkChannels = new ArrayList<Channel>();

        // Going left, the anchor is the lowest-numbered eligible channel of currentHost in the
        // current windows, or the selected window's channel on a single screen. At the left edge a
        // toast ends the move.
        if(orientation == 0){//向左

            Channel curfirstChannel = null;
            int channelNum = host.getiChannelCount();

            if(screenNum == 1){//一通道时，取当前选中画面的通道
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playStatus != null && (playStatus.getHost().getStrId().equals(currentHost.getStrId())) && (playStatus.getChannel().getStatus() == 1) && playStatus.getChannel().getRmtRealplayAuth() == 1){
                    curfirstChannel = playStatus.getChannel();
                }
            }else{
                for(int x = 0; x < 16; x++){

                    PlayStatus playStatus = playStatusMap.get(x);

                    if(playStatus == null){
                        continue;
                    }else{
                        // The scan stops at the first window of another host.
                        if(!playStatus.getHost().getStrId().equals(currentHost.getStrId())){
                            break;
                        }else{
                            if(playStatusMap != null){
                                int channelNumTem = playStatus.getChannel().getiNum();
                                if(channelNumTem < channelNum){
                                    channelNum = channelNumTem;
                                    if(playStatus.getChannel().getStatus() == 1 && playStatus.getChannel().getRmtRealplayAuth() == 1){
                                        curfirstChannel = playStatus.getChannel();
                                    }
                                }
                            }
                        }
                    }

                }
            }
            if(null != curfirstChannel){
                if(curfirstChannel.getiNum() <= channelIndex[0]){
                    videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                    return;
                }

                Channel midChannel = null;
                // Takes up to screenNum eligible channels below the anchor's list position,
                // walking down, and fills any shortfall from the anchor upward. For example, with
                // channels 0..7 online, anchor 4 and page size 2, it picks 3 and 2, which play as
                // 2 and 3 after sorting.
                int cruChannelIndex = curfirstChannel.getiNum();

                //得到cruPosition在channels中的索引
                for(int x = 0; x < channels.size(); x++){
                    if(cruChannelIndex == channels.get(x).getiNum()){
                        cruChannelIndex = x;
                        break;
                    }

                }
                for(int x = cruChannelIndex - 1; x >= 0; x--){
                    midChannel = channels.get(x);

                    if(midChannel == null){

                    }else{
                        if(shouldLinkChannels.size() >= screenNum){
                            break;
                        }

                        if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                            shouldLinkChannels.add(midChannel);
                        }
                    }
                }
                if(shouldLinkChannels.size() < screenNum){
                    for(int x = cruChannelIndex; x < channels.size(); x++){
                        midChannel = channels.get(x);

                        if(midChannel == null){
                            continue;
                        }else{
                            if(shouldLinkChannels.size() >= screenNum){
                                break;
                            }

                            if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                shouldLinkChannels.add(midChannel);
                            }
                        }
                    }
                }
            }else{
                // No anchor: the first screenNum eligible channels are taken.
                for(int x = 0; x < host.getChannels().size(); x++){
                    Channel midChannel = channels.get(x);
                    if(midChannel == null){
                        continue;
                    }else{
                        if(shouldLinkChannels.size() >= screenNum){
                            break;
                        }

                        if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                            shouldLinkChannels.add(midChannel);
                        }
                    }
                }
            }

            Comparator comp = new SortComparatorUtil();
            Collections.sort(shouldLinkChannels, comp);

            // All windows are stopped before the page plays, so the new channels start in windows
            // index..index+n-1.
            for(int x = 0; x < 16; x++){
                onMoveUpDestroy(x, false, true);
            }
            for(int x = 0; x < shouldLinkChannels.size(); x++){
                Channel midChannel =  shouldLinkChannels.get(x);
                if(midChannel == null){
                    continue;
                }

                if(videoPlayView.getScreenCount() == 1){
                    onClickStartPlay(index + x, host, midChannel, surface[x],oneScreenStreamType,decoderType);

                }else{
                    onClickStartPlay(index + x, host, midChannel, surface[x], 1,decoderType);
                }
            }

        }else if(orientation == 1){//向右

            // Going right, the anchor is the highest-numbered eligible channel in the windows. A
            // window on channel 0 becomes the anchor while nothing higher has been seen. At the
            // right edge a toast ends the move.
            Channel curRightChannel = null;
            int channelNum = 0;

            for(int x = 0; x < 16; x++){
                PlayStatus playStatus = playStatusMap.get(x);


                if(null == playStatus){
                    continue;
                }else{
                    if(!playStatus.getHost().getStrId().equals(currentHost.getStrId())){
                        break;
                    }else{
                        if(playStatusMap != null){
                            int channelNumTem = playStatus.getChannel().getiNum();
                            if(channelNumTem > channelNum){
                                if(playStatus.getChannel().getStatus() == 1 && playStatus.getChannel().getRmtRealplayAuth() == 1){
                                    channelNum = channelNumTem;
                                    curRightChannel = playStatus.getChannel();
                                }
                            }else{
                                if(channelNumTem == 0){
                                    curRightChannel = playStatus.getChannel();
                                }
                            }
                        }
                    }
                }
            }
            if(null != curRightChannel){
                if(curRightChannel.getiNum() >= channelIndex[channelOnline.size() - 1]){
                    videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                    return;
                }

                Channel midChannel = null;
                int cruChannelIndex = curRightChannel.getiNum();

                //得到cruPosition在channels中的索引
                for(int x = 0; x < channels.size(); x++){
                    if(cruChannelIndex == channels.get(x).getiNum()){
                        cruChannelIndex = x;
                    }
                }
                // Takes up to screenNum eligible channels after the anchor, then fills a shortfall
                // walking back down from the anchor's next position.
                if(playStatusMap.size() < screenNum){
                    for(int x = cruChannelIndex + 1; x < channels.size(); x++){
                        midChannel = channels.get(x);

                        if(null == midChannel){

                        }else{
                            if(shouldLinkChannels.size() >= screenNum){
                                break;
                            }

                            if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                shouldLinkChannels.add(midChannel);
                            }
                        }
                    }
                }else{
                    for(int x = cruChannelIndex + 1; x < channels.size(); x++){

                        midChannel = channels.get(x);

                        if(null == midChannel){

                        }else{
                            if(shouldLinkChannels.size() >= screenNum){
                                break;
                            }

                            if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                shouldLinkChannels.add(midChannel);
                            }
                        }
                    }
                }
                if(shouldLinkChannels.size() < screenNum){
                    for(int x = cruChannelIndex + 1; x >= 0; x--){
                        midChannel = channels.get(x);

                        // Compares by reference, so a channel already picked is not added twice.
                        boolean isExist = false;
                        for(Channel channel: shouldLinkChannels){
                            if(channel == midChannel){
                                isExist = true;
                            }
                        }

                        if(!isExist){
                            if(null == midChannel){

                            }else{
                                if(shouldLinkChannels.size() >= screenNum){
                                    break;
                                }

                                if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                                    shouldLinkChannels.add(midChannel);
                                }
                            }
                        }
                    }
                }
            }else{
                for(int x = 0; x < host.getChannels().size(); x++){
                    Channel midChannel = channels.get(x);
                    if(null == midChannel){

                    }else{
                        if(shouldLinkChannels.size() >= screenNum){
                            break;
                        }

                        if(midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1){
                            shouldLinkChannels.add(midChannel);
                        }
                    }
                }
            }

            Comparator comp = new SortComparatorUtil();
            Collections.sort(shouldLinkChannels, comp);

            for(int x = 0; x < 16; x++){
                onMoveUpDestroy(x, false, true);
            }
            for(int x = 0; x < shouldLinkChannels.size(); x++){
                Channel midChannel =  shouldLinkChannels.get(x);
                if(null == midChannel){
                    continue;
                }

                if(videoPlayView.getScreenCount() == 1){
                    onClickStartPlay(index + x, host, midChannel, surface[x], oneScreenStreamType, decoderType);

                }else{
                    onClickStartPlay(index + x, host, midChannel, surface[x], 1, decoderType);
                }
            }

        }



        //3、发送切换后的播放分页号
        showPageNum();
    }

    public void pageLeftRightScreen(int index, int orientation, SurfaceView[] surface) {

        // Single-window paging through the saved layout. isConnectAll is raised first, so
        // onMoveUpDestroy keeps entries while every window is stopped; the next window's entry is
        // then replayed on its own surface. For example, index 2 of 4 going right plays window 3
        // and shows "4/4", while index 3 gets the last-page toast.
        isConnectAll = true;

        if(null == surface || surface.length < 1){
            L.e("surface == null");
            isConnectAll = false;
            return;
        }

        int nextIndex;

        boolean isConnect = videoPlayView.getConnectStatus();

        if(orientation == 0){
            nextIndex = index - 1;
            if(index <= 0){
                videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                isConnectAll = false;
                return;
            }
            for(int x = 0; x < 16; x++){
                // Windows in view state 7 are stopped with their last frame kept, and index, the
                // window being left, is shown in state 7 again.
                if(videoPlayView.getVideoplayOnline(x) == 7){
                    onMoveUpDestroy(x, true, true);
                    videoPlayView.setPlayStatus(index,7,"");
                    videoPlayView.setReplayStatus(false, index);
                    videoPlayView.setVideoEncrptyStatus(false, index);
                }else{
                    onMoveUpDestroy(x, false, true);
                }

            }

            // The window being left is marked idle, so its entry no longer looks live.
            PlayStatus playStatus = playStatusMap.get(index);
            if(null != playStatus){
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }

            setScreenViewAndPage(nextIndex);


            PlayStatus nextPlayStatus = playStatusMap.get(nextIndex);

            videoPlayView.setDisConnectAndReconnectImg(false);
            if(null == nextPlayStatus){
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            Channel channel = nextPlayStatus.getChannel();
            if(channel == null){
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            channel.setIndex(nextPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[nextIndex]);
            isConnectAll = false;
        }else if(orientation == 1){
            nextIndex = index + 1;

            int beforeViewCount = videoPlayView.getBeforeSreenNum();
            // The right edge is the previous screen count minus one, for example index 3 with 4
            // screens.
            if(index >= beforeViewCount - 1){
                videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                isConnectAll = false;
                return;
            }

            for(int x = 0; x < 16; x++){
                if(videoPlayView.getVideoplayOnline(x) == 7){
                    onMoveUpDestroy(x, true, true);
                    videoPlayView.setPlayStatus(index,7,"");
                    videoPlayView.setReplayStatus(false, index);
                    videoPlayView.setVideoEncrptyStatus(false, index);
                }else{
                    onMoveUpDestroy(x, true, true);
                }

            }

            PlayStatus playStatus = playStatusMap.get(index);
            if(null != playStatus){
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }

            setScreenViewAndPage(nextIndex);
            PlayStatus nextPlayStatus = playStatusMap.get(nextIndex);

            if(null == nextPlayStatus){

                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            Channel channel = nextPlayStatus.getChannel();
            if(channel == null){
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(isConnect);
                return;
            }
            channel.setIndex(nextPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[nextIndex]);
            isConnectAll = false;
        }
        // The connect button goes back to the state read before the move.
        videoPlayView.setDisConnectAndReconnectImg(isConnect);
    }

    /**
     * 左右切换页面时先检查通道的实时预览权限，再在指定画面上播放
     * @param channel
     */
    public void startPlayPageLeftRight(Channel channel, SurfaceView surfaceViews){
        // Reads the channel fresh from LogonController, so the realplay right and index come from
        // the login data. It checks rights the same way onClickStartPlay does, then starts with
        // the single-screen stream.
        Channel cureentChannel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());

        if(cureentChannel == null){
            return;
        }
        Host host = LogonController.getInstance().getHostByChannelId(cureentChannel.getStrId());
        int index = cureentChannel.getIndex();
        if(host == null){
            L.e("host == null");
            return;
        }

        if(surfaceViews == null){
            L.e("surface == null");
            return;
        }

        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && !host.isAdmin()) {
            Map<String, Channel> channelAuths = CommonUtil.getChannelAuth(videoPlayView.getSelfActivity(),host.getStrId());
            if (channelAuths != null && channelAuths.size() != 0) {
                // Per-user rights are keyed "hostId-channelId-username". A matching stored right
                // overrides the channel's own value, and a null stored value aborts the start.
                String channel_key = host.getStrId() + "-" + cureentChannel.getStrId() + "-" + host.getStrUsername();
                for(String key : channelAuths.keySet()) {
                    if (key.equals(channel_key)){
                        Channel channelAuth = channelAuths.get(key);
                        if (channelAuth == null){
                            return;
                        }
                        cureentChannel.setRmtRealplayAuth(channelAuth.getRmtRealplayAuth());
                        break;
                    }
                }
            }

            if (cureentChannel.getRmtRealplayAuth() == HAVE_NO_AUTHORITY) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;

            } else if (cureentChannel.getRmtRealplayAuth() == GETTING_AUTHORITY) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;

            }
        }


        Set<Integer> keys = playStatusMap.keySet();
        PlayStatus playStatus;
        for(Integer key : keys) {
            playStatus = playStatusMap.get(key);
            if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null){
                continue;
            }
            // If the channel sits idle in another window, the target window is cleared before the
            // start.
            if (host.getStrId().equals(playStatus.getHost().getStrId()) && cureentChannel.getStrId().equals(playStatus.getChannel().getStrId()) && playStatus.getPlayFd() == -1 && !playStatus.isPlay() &&  playStatus.getIndex() != index){
                L.d("host channel has played backgroud, onMoveUpDestroy");
                if(videoPlayView.getVideoplayOnline(index) == 7){
                    onMoveUpDestroy(index, false, true);
                    videoPlayView.setPlayStatus(index,7,"");
                    videoPlayView.setReplayStatus(false, index);
                    videoPlayView.setVideoEncrptyStatus(false, index);
                }else{
                    onMoveUpDestroy(index, false, true);
                }
                break;
            }
        }
        if(videoPlayView.isPtzOpen()){
            videoPlayView.closePTZ();
        }

        if(videoPlayView.getVideoplayOnline(index) == 7){
            onMoveUpDestroy(index, true, true);
            videoPlayView.setPlayStatus(index,7,"");
            videoPlayView.setReplayStatus(false, index);
            videoPlayView.setVideoEncrptyStatus(false, index);
        }else{
            onMoveUpDestroy(index, true, true);
        }

        startPlay(index, host, cureentChannel, surfaceViews, oneScreenStreamType, decoderType);

    }

    /**
     * 设置边，当前页面索引
     *
     * @param screenIndex Selected screen index
     */
    private void setScreenViewAndPage(int screenIndex) {
        // Switches to one screen on screenIndex and labels the page screenIndex+1 over the
        // previous screen count; for example, index 1 of 4 shows "2/4".
        videoPlayView.setIndexNum(screenIndex);
        videoPlayView.setScreenNum(1);
        int allshouldplayScreencount = videoPlayView.getBeforeSreenNum();
        videoPlayView.showPage(true, (screenIndex + 1) + "/" + allshouldplayScreencount);
    }

    /**
     * 视频view回调 click start play btn
     * 点击某个view开始播放,此时能立刻通过playstatusMap的状态来判断界面的变化
     */
    @Override
    public void onClickStartPlay(int screenIndex, Host host, Channel channel, SurfaceView surfaceView,
                                 int defaultStreamType, int defaultDecoderType) {
        // Main entry for playing a channel in a window. Non-admin users of hosts that are not
        // cameras need realplay right. A channel already live anywhere is left alone, an idle copy
        // elsewhere is cleared, and then the target window is stopped and started.
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (host == null) {
            L.e("host == null");
            return;
        }


        if (surfaceView == null) {
            L.e("surface == null");
            return;
        }

        //当前频道播放
        if (host.getiDevTypeId() != DevType.IpCamera.getValue()
                && host.getiDevTypeId() != DevType.SmartCamera.getValue()
                && !host.isAdmin()) {

            Map<String, Channel> channelAuths = CommonUtil.getChannelAuth(videoPlayView.getSelfActivity(), host.getStrId());
            if (channelAuths != null && channelAuths.size() != 0) {
                String channel_key = host.getStrId() + "-" + channel.getStrId() + "-" + host.getStrUsername();
                for (String key : channelAuths.keySet()) {
                    if (key.equals(channel_key)) {
                        Channel channelAuth = channelAuths.get(key);
                        if (channelAuth == null) {
                            return;
                        } else {
                            channel.setRmtRealplayAuth(channelAuth.getRmtRealplayAuth());
                        }
                        break;
                    }
                }
            }

            if (channel.getRmtRealplayAuth() == HAVE_NO_AUTHORITY) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;
            } else if (channel.getRmtRealplayAuth() == GETTING_AUTHORITY) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;
            }
        }
        //是否有相同channel已播放
        //获取之前已经播放的channel,然后把该播放停止
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus playStatus_temp = playStatusMap.get(key);
            if (playStatus_temp == null) {
                continue;
            }

            Host host_temp = playStatus_temp.getHost();
            Channel channel_temp = playStatus_temp.getChannel();
            if (host_temp == null || channel_temp == null) {
                continue;
            }

            if (host.getStrId().equals(host_temp.getStrId()) && channel.getStrId().equals(channel_temp.getStrId())) {
                // A handle or a first frame means the channel is live, so the request is dropped
                // instead of showing the channel twice.
                if (playStatus_temp.getPlayFd() != -1 || playStatus_temp.isPlay()) {
                    L.i("host channel has played in current screen");
                    return;
                } else {
                    L.d("host channel has played backgroud, onMoveUpDestroy");
                    onMoveUpDestroy(playStatus_temp.getIndex(), false, true);
                    break;
                }
            }
        }

        //如果云台显示，则关闭
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }

        //先停止该view的播放
        onMoveUpDestroy(screenIndex, false, true);
        //开始播放
        startPlay(screenIndex, host, channel, surfaceView, defaultStreamType, defaultDecoderType);
        // The definition icon is hidden when startPlay created no entry, which happens unless the
        // SDK returned a handle.
        videoPlayView.setDefinitionImg(defaultStreamType, playStatusMap.get(screenIndex) == null, false);
        videoPlayView.videoPlayDefinitionClickable(true);

    }

    @Override
    public void onMoveUpDestroy(int index, boolean isNotClearSurface, boolean isReMvvieView) {
        // Stops one window. It closes the talk view, ends record, talk and siren, stops the stream
        // (the Ex stop when the surface is kept), clears the labels, then wipes the surface
        // (status 0) or keeps its last frame (status 7). The entry loses its handle and is removed
        // when isReMvvieView is set and no connect-all is running.
        if (videoPlayView != null) {
            if (videoPlayView.isTianTalkShow()) {
                videoPlayView.closeTianTalkView();
            }
        }

        resetViewBtnStatus(index);
        resetSmartCameraAlarmBtns(index);
        //stop the realplay of this view
        int playFd = getPlayFd(index);
        // An empty window or one without a handle skips the SDK stop; a failed stop shows a toast
        // but the clean-up continues.
        if (playFd != -1) {
            int retCode = sdkRealplayStop(playFd, isNotClearSurface);
            if (retCode != 0) {
                L.e("sdkRealplayStop failed");
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_stop_play_failed));
            }
        }

        videoPlayView.setPlayChannelText(index, "");
        videoPlayView.showFlow(index, "");

        //隐藏回放标识
        videoPlayView.setReplayStatus(false, index);
        //隐藏加密标识
        videoPlayView.setVideoEncrptyStatus(false, index);

        //重新处理surface view, 清除画面
        if (!isNotClearSurface) {
            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(index);

            // Hiding and showing the SurfaceView makes Android destroy and recreate its surface,
            // so the cleared frame does not linger.
            BusinessController.getInstance().sdkClearSurface(surfaceView);
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            //update showSurfaceViewState
            videoPlayView.setPlayStatusForOnMoveUp(index, 0, "");
        } else {
            //update showSurfaceViewState
            videoPlayView.setPlayStatusForOnMoveUp(index, 7, "");
        }

        PlayStatus playstatus = playStatusMap.get(index);
        if (playstatus != null) {
            // A siren speech task left on the window is destroyed so it cannot keep running for a
            // stopped stream.
            if (playstatus.getSmartPlaySpeechfd() != -1) {
                videoPlayMessageModel.destroyTask(playstatus.getSmartPlaySpeechfd());
                playstatus.setSmartPlaySpeechfd(-1);
            }
            // The bottom buttons are reset only when the stopped window is the selected one.
            if (index == videoPlayView.getCurScreenIndex()) {
                videoPlayView.setBottomNormalBtnUnable();
                videoPlayView.setRecordClickalbe(BUTTEN_UNABLE);
                videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
                videoPlayView.setAlertStatus(BUTTEN_UNABLE);
                //清晰度置灰
                videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);
                videoPlayView.videoPlayDefinitionClickable(true);
            }

            // The talk button is greyed only when no talk session is active.
            if (talkFd == -1) {
                videoPlayView.setTalkStatus(BUTTEN_UNABLE);
            }

            videoPlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel(), false);

            playstatus.setPlayFd(-1);
            playstatus.setPlay(false);

        } else {
            //清晰度置灰
            videoPlayView.setDefinitionImg(oneScreenStreamType, true, true);
            videoPlayView.videoPlayDefinitionClickable(false);

        }
        if (!isConnectAll && isReMvvieView) {
            playStatusMap.remove(index);
        }

        //mini disconnect button
        if (playStatusMap != null && playStatusMap.size() > 0) {
            //是否包含有播放窗口和将要播放窗口
            boolean hasPlayed = false;
            boolean hasPlayView = false;
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus playStatus_temp = playStatusMap.get(key);
                if (playStatus_temp == null) {
                    continue;
                }
                hasPlayView = true;
                if (playStatus_temp.getPlayFd() != -1) {
                    hasPlayed = true;
                    break;
                }
            }


            videoPlayView.setDisConnectAndReconnectImg(hasPlayed);

            if (!hasPlayView) {
                if (timerFlow != null) {
                    timerFlow.cancel();
                    timerFlow = null;
                }
            }
        } else {
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (timerFlow != null) {
                timerFlow.cancel();
                timerFlow = null;
            }
        }

        //更新分页按钮
        checkIsShowCutBtn(currentHost);
    }

    private void resetSmartCameraAlarmBtns(int index) {
        // Ends a running siren on the window: countdown -1, flag off, view hidden, alert button
        // re-enabled for a playing selected window, and speech task destroyed. Windows without a
        // siren are left alone.
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
        } else {
            if (palyStatus.isOpenSmartCameraAlarmSound()) {
                palyStatus.setSmartCameraAlarmSeconds(-1);
                palyStatus.setOpenSmartCameraAlarmSound(false);
                videoPlayView.hideSmartCameraAlarmView(palyStatus.getIndex());
                if (index == videoPlayView.getCurScreenIndex()) {
                    if (palyStatus.isPlay()) {
                        videoPlayView.setAlertStatus(BUTTEN_ABLE);
                    }
                }

                if (palyStatus.getSmartPlaySpeechfd() != -1) {
                    videoPlayMessageModel.destroyTask(palyStatus.getSmartPlaySpeechfd());
                    palyStatus.setSmartPlaySpeechfd(-1);
                }
            }
        }
    }

    /**
     * 分页上下页
     */
    public boolean checkIsShowCutBtn(Host host) {
        // Cameras have no paging and return false. Otherwise currentHost becomes host, so every
        // caller also changes the middle-menu host.
        if (host == null || DevType.SmartCamera.getValue() == host.getiDevTypeId() || DevType.IpCamera.getValue() == host.getiDevTypeId()) {
            L.e("host == null");
            return false;
        }
        currentHost = host;
        SurfaceView[] surfaceViews = videoPlayView.getSurfaceView();
        if (surfaceViews == null || surfaceViews.length < 1) {
            L.e("surface == null");
            return false;
        }
        return showPageNum();
    }

    private boolean showPageNum() {
        // Computes paging for currentHost from the eligible channels, those online with realplay
        // right 1. The highest-numbered channel shown gives its 1-based position p, and the page
        // is p / screens rounded up. For example, eligible channels 0..9 on 4 screens showing 4..7
        // give p = 8, page 2 of 3.
        List<Channel> channels = currentHost.getChannels();
        int index = 0;
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return false;
        }
        int screencount = videoPlayView.getScreenCount();
        List<Channel> allShouldPlayChannels = new ArrayList<>();
        List<Channel> playChannels = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel_temp = channels.get(i);
            if (channel_temp == null) {
                continue;
            }
            if (channel_temp.getStatus() == 1 && channel_temp.getRmtRealplayAuth() == 1) {
                allShouldPlayChannels.add(channel_temp);
            }
        }

        if (playStatusMap == null) {
            playChannels.add(allShouldPlayChannels.get(0));
        } else {
            // One screen looks only at the selected window; several screens look at windows 0 to
            // screencount-1 that belong to currentHost.
            if (screencount == 1) {
                PlayStatus status = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (status != null && status.getHost() != null && status.getChannel() != null && currentHost != null) {
                    if (status.getHost().getStrId().equals((currentHost.getStrId()))) {
                        playChannels.add(status.getChannel());
                    }
                }
            } else {
                for (int i = 0; i < screencount; i++) {
                    PlayStatus playStatus_temp = playStatusMap.get(i);
                    if (playStatus_temp == null) {
                        continue;
                    }

                    Host host_temp = playStatus_temp.getHost();
                    if (host_temp == null || playStatus_temp.getChannel() == null || currentHost == null) {
                        continue;
                    }
                    if (host_temp.getStrId().equals(currentHost.getStrId())) {
                        playChannels.add(playStatus_temp.getChannel());

                    }
                }
            }
        }

        Collections.sort(playChannels, new Comparator<Channel>() {
            @Override
            public int compare(Channel lhs, Channel rhs) {
                return lhs.getiNum() - rhs.getiNum();
            }
        });
        if (playChannels.size() > 0) {
            String lastPlayChannelStrId = playChannels.get(playChannels.size() - 1).getStrId();
            // if not found, index ends at allShouldPlayChannels.size()
            for (index = 0; index < allShouldPlayChannels.size(); index++) {
                if (allShouldPlayChannels.get(index).getStrId().equals(lastPlayChannelStrId)) {
                    break;
                }
            }

            index++;
        }
        // With no window of this host, index stays 0, which gives page 0.
        if (index % screencount == 0) {
            allPlayNowPage = index / screencount;
        } else {
            allPlayNowPage = index / screencount + 1;
        }

        if (allShouldPlayChannels.size() % screencount == 0) {
            allPlayCount = allShouldPlayChannels.size() / screencount;
        } else {
            allPlayCount = allShouldPlayChannels.size() / screencount + 1;
        }

        // The cap covers a shown channel missing from the eligible list, whose position becomes
        // size+1.
        if (allPlayNowPage > allPlayCount) {
            allPlayNowPage = allPlayCount;
        }
        updateCutVideoPlayPop();

        // True when the host has at least one eligible channel.
        return allShouldPlayChannels.size() > 0 ? true : false;
    }

    public void updateCutVideoPlayPop() {
        videoPlayView.updateCutVideoPlayPop(allPlayNowPage, allPlayCount);
    }

    private void resetViewBtnStatus(int index) {
        // Stops recording and talk on a window before it is stopped, and closes the talk panel for
        // smart cameras; nothing happens for an empty window.
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
        } else {
            if (palyStatus.isRecordStatus()) {
                onClickRecord(false, index);
            }

            if (palyStatus.isTalk()) {
                onClickTalk(index, false);
            }

            if (palyStatus.getHost() != null) {
                if (palyStatus.getHost().getiDevTypeId() == DevType.SmartCamera.getValue()) {
                    if (videoPlayView != null) {
                        if (videoPlayView.isTianTalkShow()) {
                            videoPlayView.closeTianTalkView();
                        }
                    }
                }
            }
        }
    }

    /**
     * 对讲，有3种情况
     *
     * @param screenIndex screenIndex
     * @param isOpen      true: 打开对讲 false：关闭对讲
     */
    @Override
    public void onClickTalk(int screenIndex, boolean isOpen) {
        // Opening needs a window entry, microphone permission, a first frame and a handle. DDNS
        // hosts: cameras start talk type 1 after the talk-switch check, NetVideoServer hosts ask
        // for a talk type. Other hosts: smart cameras use type 1 on a DDNS current connection and
        // 2 otherwise, IP cameras use type 2, and NetVideoServer hosts ask.
        if (isOpen == true) {
            PlayStatus status = playStatusMap.get(screenIndex);
            if (status == null) {
                L.e("playStatus == null || !playStatus.isPlay()");
                return;
            }

            if (!CheckAudioPermission.isHasAudioRecordPermission(videoPlayView.getSelfActivity())){
                videoPlayView.showToastMsg(getString(R.string.microphone_permission_limit));
                return;
            }

            if (status.isPlay()) {
                if (status.getPlayFd() == -1) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                    L.e("playFd == -1 index=" + screenIndex);
                    return;
                }

                Host host = status.getHost();
                if (host == null) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                    L.e("host == null");
                    return;
                }
                if (host.getiConnType() == ConnType.DDNS.getValue()) {
                    if ((host.getiDevTypeId() == DevType.IpCamera.getValue()
                            || host.getiDevTypeId() == DevType.SmartCamera.getValue())) {
                        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_nvr_click",
                                ViewMap.view(VideoPlayViewController.class));

                        if (!host.isTalkEnable()) {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                            videoPlayView.setTalkStatus(BUTTEN_ABLE);
                            return;
                        }

                        startTalkSDK(screenIndex, 1);
                    } else if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                        videoPlayView.showTalkType();
                    }

                } else {
                    if (host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {
                        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                            startTalkSDK(screenIndex, 1);
                        } else {
                            startTalkSDK(screenIndex, 2);
                        }
                        // talkFd > 0 means the SDK accepted the request. The siren is cancelled,
                        // and HANDLE_CLOSE_CIRCLE after 10 seconds treats a missing talk result as
                        // a failure; talkSuccessed and talkFailed cancel that timer.
                        if (this.talkFd > 0) {
                            closeSmartCameraAlarmSoundTimer();
                            if (status.isOpenSmartCameraAlarmSound()) {
                                videoPlayView.hideSmartCameraAlarmView(status.getIndex());
                                status.setSmartCameraAlarmSeconds(-1);
                                status.setOpenSmartCameraAlarmSound(false);
                                videoPlayView.setAlertStatus(BUTTEN_ABLE);
                            }

                            if (status.getSmartPlaySpeechfd() != -1) {
                                BusinessController.getInstance().stopTaskEx(status.getSmartPlaySpeechfd());
                                status.setSmartPlaySpeechfd(-1);
                            }
                            videoPlayView.showProgressBar();
                            videoPlayView.setBottomClick(false);
                            if (closeCircleProgressBarTimer != null) {
                                closeCircleProgressBarTimer.cancel();
                                closeCircleProgressBarTimer = null;
                            }
                            closeCircleProgressBarTimer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = HANDLE_CLOSE_CIRCLE;
                                    handler.sendMessage(msg);
                                }
                            };
                            closeCircleProgressBarTimer.schedule(timerTask, 10 * 1000L);
                        }
                    } else if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                        if (!host.isTalkEnable()) {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                            videoPlayView.setTalkStatus(BUTTEN_ABLE);
                            return;
                        }

                        startTalkSDK(screenIndex, 2);
                        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_ipc_click",
                                ViewMap.view(VideoPlayViewController.class));
                    } else if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                        videoPlayView.showTalkType();
                    }
                }
            }

        } else {
            // Closing stops the session found by talkFd, restores normal audio routing, clears the
            // talk flags and reopens sound on the selected window if it had sound on.
            PlayStatus status = getPlayStatusByTalkFd(talkFd);

            sdkStopTalk(talkFd);

            talkFd = -1;
            if (status != null) {
                status.setTalkFd(talkFd);
            }
            AudioManager audioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            videoPlayView.setTalkStatus(BUTTEN_ABLE);
            closeTalkPlayStatus();
            PlayStatus playStatus_temp = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus_temp == null) {
                videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
            } else {
                if (!playStatus_temp.isPlay()) {
                    videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
                    // An entry that is not playing also gets its sound closed through its handle.
                    BusinessController.getInstance().sdkRealplayCloseSound(playStatus_temp.getPlayFd());
                } else {
                    if (playStatus_temp.isOpenSound()) {
                        onClickSound(true, screenIndex);
                    }
                }
            }
        }
    } //检测是否重复加密

    public void startTalkSDK(int index, int talkType) {
        // Starts a talk session on the window. Type 2 passes the channel number; other types pass
        // -1. The talk button is disabled for 5 seconds. On success, audio switches to
        // communication mode with the speaker on; on failure, the sound state from before the talk
        // is restored from soundState.
        int chNo = -1;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("channel == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("logonFd == -1");
            return;
        }
        if (2 == talkType) {
            chNo = channel.getiNum();
        }

        //默认双向
        if ((host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1)
                && !TDLinkIntercomUtil.getIntercomType(videoPlayView.getSelfActivity())) {
            // TALK_MODEL is a shared static; talkSuccessed and onTouchTianTalkClose read it later
            // to choose the talk view and close path.
            UIMacro.TALK_MODEL = 0;
        } else {
            UIMacro.TALK_MODEL = 1;
        }
        videoPlayView.setTalkEnable(false);
        setTalkEnableTimer();

        //讲话
        talkFd = mainCallBackModel.sdkStartTalk(logonFd, chNo, host);
        playStatus.setTalkFd(talkFd);
        soundState = isOpenSound;
        if (talkFd > 0) {
            L.e("talkFd > 0");
            AudioManager audioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            videoPlayView.setTalkStatus(2);
            playStatus.setTalk(true);
            if (host.getiDevTypeId() == DevType.IpCamera.getValue()
                    || host.getiDevTypeId() == DevType.SmartCamera.getValue()
                    || talkType == 2) {
                soundState = isOpenSound;
                // 只有智能IPC在DDNS连接下保留声音状态
                if ((host.getiDevTypeId() != DevType.SmartCamera.getValue()
                        && host.getSmartIpcType() != 1)
                        || host.getiCurConntype() != ConnType.DDNS.getValue()) {
                    isOpenSound = false;
                }
            } else {
                isOpenSound = false;
            }
            // A smart device with talk type 1 keeps sound open on windows of the same host and
            // closes it on others; every other case closes sound on every playing window.
            if (((host.getiDevTypeId() == DevType.SmartCamera.getValue()
                    || host.getSmartIpcType() == 1)
                    && talkType == 1)) {
                for (Integer screenNo : playStatusMap.keySet()) {
                    PlayStatus ps = playStatusMap.get(screenNo);
                    if (ps != null && ps.isPlay()
                            && !ps.getHost().getStrId().equals(host.getStrId())) {
                        if (BusinessController.getInstance().sdkRealplayCloseSound(ps.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                        } else {
                            videoPlayView.setSoundClickAble(BUTTEN_ABLE);
                        }
                    } else if (ps != null && ps.isPlay()
                            && ps.getHost().getStrId().equals(host.getStrId())) {
                        // Sound is opened on the talking window's handle, once for each playing
                        // entry of the same host.
                        if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                            L.e("audio open failed");
                            videoPlayView.setSoundClickAble(BUTTEN_ABLE);
                            playStatus.setOpenSound(false);
                            isOpenSound = false;
                        } else {
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                            isOpenSound = true;
                        }
                    }
                }
            } else {
                for (Integer screenNo : playStatusMap.keySet()) {
                    PlayStatus ps = playStatusMap.get(screenNo);
                    if (ps != null && ps.isPlay()) {
                        if (BusinessController.getInstance().sdkRealplayCloseSound(ps.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                        } else {
                            videoPlayView.setSoundClickAble(BUTTEN_ABLE);
                        }
                    }
                }
            }
        } else {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            AudioManager audioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            onClickSound(soundState, index);
            isOpenSound = soundState;
            videoPlayView.setTalkStatus(BUTTEN_ABLE);
            playStatus.setTalk(false);
        }
    }

    private void setTalkEnableTimer() {
        // Schedules HANDLE_SET_TALK_ENABLE after 5000 ms and replaces any pending one.
        if (taikTimer != null) {
            taikTimer.cancel();
            taikTimer = null;
        }
        taikTimer = new Timer();

        if (timerTalkTask != null) {
            timerTalkTask = null;
        }
        timerTalkTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = HANDLE_SET_TALK_ENABLE;
                handler.sendMessage(msg);
            }
        };
        int OPEN_TALK_ENABLE_TIME = 5000;
        taikTimer.schedule(timerTalkTask, OPEN_TALK_ENABLE_TIME);
    }

    public void onClickRecord(boolean isRecording, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        // Stopping is allowed on a window that has no first frame, starting is not; both need a
        // handle.
        if (playStatus == null || (!playStatus.isPlay() && isRecording)) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return;
        }
        if (getPlayFd(index) == -1) {
            L.e("playFd == -1");
            return;
        }
        if (isRecording) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }

    /**
     * * 开启强制录像
     *
     * @param index
     * @return true:开启成功
     */
    private boolean startRecord(int index) {
        // Starts SDK recording into a file named from host, channel and time, then captures a
        // cover image. If the capture fails and the surface uses decode type 0, the image path
        // becomes "HW" instead of a file. The path, file name and start time are stored on the
        // channel for stopRecord.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_record_btn_click", ViewMap.view(VideoPlayViewController.class));
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME startTime = getCurrentTime();
        String recordFileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());

        int res = BusinessController.getInstance().sdkStartRecord(playFd, recordFileName);
        // Only -1 counts as a failed start here.
        if (res == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
            return false;
        }
        playStatus.setRecordStatus(true);
        videoPlayView.setRecordState(true, index);
        String imagePath = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        if (0 != BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, imagePath)) {
            imagePath = "";
            L.e("sdkRealplayCapturePic failed");
            int surId = playStatus.getSurface().getId();

            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surId);
            if (surfaceViewEx != null) {
                L.e("surfaceViewEx == null");
                int decodeType = surfaceViewEx.getDecodeType();
                if (decodeType == 0) {
                    imagePath = "HW";
                }
            }
        }
        Channel channel = playStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(imagePath);
            channel.setRecordFileName(recordFileName);
            channel.setRecordStartTime(startTime);
        }

        return true;
    }


    /**
     * 获取录像图片文件路径
     *
     * @param hostID
     * @param channelID
     * @return
     */
    private String getRecordFileImageName(String hostID, String channelID) {
        // Image path: IMAGE_PATH followed by "host-channel-" plus the time as yyyyMMddHHmmss and
        // "-r.jpg".
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");

        return AppMacro.IMAGE_PATH + hostID + "-" + channelID + "-" + myFmt.format(now) + "-r" + ".jpg";
    }

    /**
     * 获取录像文件路径
     *
     * @param hostId
     * @param channelId
     * @return
     */
    private String getRecordFileName(Client_DVR_TIME ascTime, String hostId, String channelId) {
        // Client_DVR_TIME holds the full year and a 1-based month, so 1900 and 1 are subtracted
        // for the Date constructor. The name ends with the time as yyyyMMddHHmmss and ".sdv".
        Date dtime = new Date(ascTime.year - 1900, ascTime.month - 1, ascTime.day, ascTime.hour, ascTime.minute, ascTime.second);
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        return AppMacro.RECORDFILE_PATH + hostId + "-" + channelId + "-" + myFmt.format(dtime) + ".sdv";
    }

    @Override
    public Map<Integer, PlayStatus> getPlayStatus() {
        // Returns the live map, not a copy, so callers see every later change.
        return playStatusMap;
    }


    /**
     * @return 是否可以执行操作
     */
    @Override
    public boolean isCurScreentOnline(int index) {
        // An empty window counts as offline.
        if (getPlayFd(index) == -1) {
            L.e("playFd == -1");
            return false;
        } else {
            return true;
        }
    }

    private int getPlayFd(int index) {
        // Returns -1 for an empty window too, so callers treat "no entry" and "no handle" alike.
        PlayStatus ps = playStatusMap.get(index);
        if (ps == null) {
            return -1;
        }
        return ps.getPlayFd();
    }


    /**
     * 关闭直播
     *
     * @param playFd
     * @return
     */
    private int sdkRealplayStop(int playFd, boolean isExchange) {
        // isExchange selects the Ex stop, which callers use when the window's last frame is kept
        // on screen.
        if (playFd == -1) {
            L.e("playFd == -1");
            return -1;
        }
        int b = -1;
        if (isExchange) {
            b = BusinessController.getInstance().sdkRealplayStopEx(playFd);
        } else {
            b = BusinessController.getInstance().sdkRealplayStop(playFd);
        }
        return b;
    }


    private void startPlay(int index, Host host, Channel channel, SurfaceView surfaceView, int streamType, int decoderType) {
        // With no login session, the window shows offline (status 4) with a replay button.
        // Otherwise the SDK receives channel getiNum()+1, so channel 0 is sent as 1, and the
        // returned handle decides success or failure.
        isDecryptDialog = false;
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (surfaceView == null) {
            L.e("surface == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");
            videoPlayView.setDisConnectAndReconnectImg(true);
            return;
        }
        L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surfaceView.getId());
        videoPlayView.closeZoom();
        int playFd = mainCallBackModel.sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surfaceView, decoderType);
        if (playFd == -1) {
            sdkStartPlayFialed(host, channel, index);

        } else {
            sdkStartPlaySuccssed(host, channel, index, playFd, surfaceView, streamType);
        }
        // The disconnect-all button is enabled after every attempt that had a login session,
        // successful or not.
        videoPlayView.setDisConnectAndReconnectImg(true);
    }

    //播放成功
    private void sdkStartPlaySuccssed(Host host, Channel channel, int index, int playFd, SurfaceView surface, int streamType) {
        // Success here only means a handle. The entry's play flag stays as it was until
        // realPlayFirstFrame sets it. The method creates or updates the entry, resets the
        // buffer-full counter and starts flow polling.
        isPlay = true;
        videoPlayView.setChannelViewState(host, channel, true);
        videoPlayView.setPlayStatus(index, 1, getString(R.string.device_videoplay_loading));
        videoPlayView.setReplayStatus(false, index);
        videoPlayView.setVideoEncrptyStatus(false, index);
        videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        setFlowValue();
        PlayStatus ps = playStatusMap.get(index);
        if (ps == null) {
            ps = new PlayStatus();
            ps.setPlayFd(playFd);
            ps.setHost(host);
            ps.setChannel(channel);
            ps.setIndex(index);
            ps.setSurface(surface);
            ps.setStreamType(streamType);
            playStatusMap.put(index, ps);
        } else {
            ps.setPlayFd(playFd);
            ps.setHost(host);
            ps.setChannel(channel);
            ps.setIndex(index);
            ps.setSurface(surface);
            ps.setStreamType(streamType);
        }
        ps.setStreamFullCount(0);
    }

    private void setFlowValue() {
        // Starts the 2 second flow poll only once; later calls find it running.
        if (timerFlow == null) {
            timerFlow = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = HANDLE_GET_FLOW;
                    handler.sendMessage(msg);
                }
            };
            timerFlow.schedule(timerTask, 0, 2000);
        }
    }

    private void getFlowValue() {
        // Runs on the handler's thread. It shows each handle's received bytes per second as whole
        // KB/s (for example, 20480 B/s shows "20KB/s") and feeds the value to the weak-network
        // check.
        for (int index : playStatusMap.keySet()) {
            PlayStatus ps = playStatusMap.get(index);
            if (ps == null) {
                continue;
            }
            int playfd = ps.getPlayFd();
            if (playfd == -1) {
                continue;
            }
            int flow = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playfd);
            if (flow == -1) {
                continue;
            }
            checkNetState(ps, flow);
            videoPlayView.showFlow(ps.getIndex(), (flow / 1024) + "KB/s");
        }

    }

    //检测网络状态
    private void checkNetState(PlayStatus ps, int flow) {
        // A phone network state of 0 skips the weak-network check.
        if (UIMacro.PHONE_NET_STATE == 0) { //没有网络
            return;
        }
        //有网络情况下
        if (ps.isPlay()) {
            netWorkUse(ps, flow);
        }
    }

    private void netWorkUse(PlayStatus value, int flow) {
        // Counts 2 second samples below 8 KB/s. Five bad samples in a row reset the good count and
        // show a weak-network toast, at most once a minute and only if not yet warned. Five good
        // samples re-arm the warning. For example, 7 KB/s five times gives the toast, and 10 KB/s
        // five times allows the next one.
        if ((flow / 1024) < 8) {
            value.setNetBadCount(value.getNetBadCount() + 1);
        } else {
            value.setNetBadCount(0);
            value.setNetGoodCount(value.getNetGoodCount() + 1);
        }

        if (value.getNetGoodCount() >= 5) { //有5次网络良好判定，将提醒设置为次
            value.setHasNotify(false);
        }

        if (value.getNetBadCount() >= 5) {
            value.setNetGoodCount(0);
            if (!value.isHasNotify()) {
                currentToastTime = Calendar.getInstance().getTimeInMillis();
                // Within 60 seconds of the last toast the tip is skipped and the bad count is
                // kept, so the next bad sample checks again.
                if (Math.abs(currentToastTime - lastToastTime) <= 60000 && lastToastTime != 0) {
                    return;
                }
                lastToastTime = currentToastTime;
                if (oneScreenStreamType == 0) {
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad));
                } else if (playStatusMap.size() == 1) {
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_one_screen));
                } else {
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_please_ck));
                }
                value.setNetBadCount(0);
                value.setHasNotify(true);
            }
        }
        // The good count wraps to 0 at 65535.
        value.setNetGoodCount(value.getNetGoodCount() == 65535 ? 0 : value.getNetGoodCount());
    }


    //播放失败
    private void sdkStartPlayFialed(Host host, Channel channel, int index) {
        // The entry is left as it was; the window shows status 3 with a replay button.
        L.e("playFd == -1 ");
        videoPlayView.setChannelViewState(host, channel, false);
        videoPlayView.setPlayStatus(index, 3, getString(R.string.device_videoplay_content_video_failed));
        videoPlayView.setReplayStatus(true, index);
    }

    /**
     * 根据 playFd 获取 PlayStatus
     *
     * @param playFd
     * @return
     */
    private PlayStatus getPlayStatus(int playFd) {
        // Linear search by handle; returns null for -1 or no match.
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }

        for (Integer i : playStatusMap.keySet()) {
            PlayStatus ps = playStatusMap.get(i);
            if (ps == null) {
                continue;
            }
            if (playFd == ps.getPlayFd()) {
                return ps;
            }
        }
        return null;
    }

    private int sdkStopTalk(int talkFd) {
        // Re-enables the talk button even when there is no session.
        videoPlayView.setTalkEnable(true);
        if (talkFd == -1) {
            L.e("talkFd == -1");

            return -1;
        }
        return BusinessController.getInstance().sdkStopTalk(talkFd);
    }

    /**
     * 关闭强制录像
     */
    private boolean stopRecord(int index) {
        // Stops SDK recording, then files the result. A failed stop keeps the record state on.
        // Files of 40 bytes or less are deleted with their image; larger ones go into the record
        // list with the caption "host-channel(hh:mm:ss)" built from the stored start time.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        int res = BusinessController.getInstance().sdkStopRecord(playFd);
        if (res != 0) {
            L.e("sdkStopRecord failed index=" + index);
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return false;
        }
        playStatus.setRecordStatus(false);
        videoPlayView.setRecordState(false, index);


        String imagePath = "";
        String recordFilePath = "";
        String strCaption = "";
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

            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            }

            strCaption = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" + (intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":" + intFormat(recordStartTime.second)) + ")";
        }
        Client_DVR_TIME recordEndTime = getCurrentTime();

        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }
        //查看文件大小
        int size = FileUtils.getFileSize(recordFilePath);
        // 文件过小说明是一个无效录像，删掉文件
        if (size <= 40) {// 40字节
            FileUtils.deleteFiles(recordFilePath);
            FileUtils.deleteFiles(imagePath);
        } else {
            // A channel without an id is not added to the record list, but the file is kept.
            if (strId != null && !"".equals(strId)) {
                int result = BusinessController.getInstance().addRecordFile(
                        strCaption,
                        recordFilePath,
                        recordStartTime,
                        recordEndTime,
                        size,
                        strId,
                        0,
                        imagePath);

                if (result != 0) {
                    L.e("addRecordFile failed");
                }
            }
        }
        return true;
    }

    // 掉帧 toast
    private void showLostFrametTip(PlayStatus playStatus) {
        // Same one-minute throttle and message choice as the weak-network check: main stream,
        // single window, or the "please check" text.
        if (playStatus == null) {
            L.e("palyStatus == null");
        } else {
            currentToastTime = Calendar.getInstance().getTimeInMillis();
            if (Math.abs(currentToastTime - lastToastTime) > 60000L || lastToastTime == 0L) {
                if (oneScreenStreamType == 0) {    // 主码流
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad));
                } else if (playStatusMap.size() == 1) {
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_one_screen));
                } else {
                    videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_please_ck));
                }
                lastToastTime = currentToastTime;
            }
        }
    }

    // 解码缓冲区满 toast
    private static final long DECODE_BUF_FULL_TIP_SPAN = 5 * 60 * 1000;
    // 解码缓冲区满 toast
    private void showDecodeBufFullTip(){
        // Shows the tip at most once every 5 minutes: the main-stream text on one screen, the
        // one-screen text when several windows play, otherwise the "please check" text.
        long curTime = System.currentTimeMillis();
        if( (curTime - lastBufFullTipTime) >= DECODE_BUF_FULL_TIP_SPAN){
            lastBufFullTipTime = curTime;
            if (videoPlayView.getScreenCount() == 1 && oneScreenStreamType == 0)    // 主码流
            {
                videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full));
            } else if (videoPlayView.getScreenCount() > 1 && playStatusMap.size() > 1){ // 多窗口时候包含多图
                videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_one_screen));
            } else{
                videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_please_ck));
            }
        }
    }
    @Override
    public boolean getOpenAlarmOutput() {
        return isOpenAlarmOutput;
    }

    @Override
    public void setIsOpenVideoParam(boolean isOpenVideoParam) {
        this.isOpenVideoParam = isOpenVideoParam;
    }

    @Override
    public void setOpenAlarmOutput(boolean isOpenAlarmOutput) {
        this.isOpenAlarmOutput = isOpenAlarmOutput;
    }

    @Override
    public void onTouchTianTalkDown() {
        // Press-to-talk: sdkTalkControl(talkFd, 1, 0) on press. On a DDNS current connection the
        // selected window's sound is closed during the press and reopened on release.
        if (talkFd == -1) {
        } else {
            BusinessController.getInstance().sdkTalkControl(talkFd,1,0);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if(playStatus != null && playStatus.getHost().getiCurConntype() == Enum.ConnType.DDNS.getValue()){
                if(0 != BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd())){
                    L.e("audio close failed");
                    videoPlayView.setSoundClickAble(2);
                    isOpenSound = true;
                }else{
                    videoPlayView.setSoundClickAble(BUTTEN_ABLE);
                    isOpenSound = false;
                }
            }
        }
    }

    @Override
    public void onTouchTianTalkCannel() {
        // Release: sdkTalkControl(talkFd, 0, 1), and sound goes back on for DDNS connections.
        if (talkFd == -1) {
        } else {
            BusinessController.getInstance().sdkTalkControl(talkFd,0,1);
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if(playStatus != null && playStatus.getHost().getiCurConntype() == Enum.ConnType.DDNS.getValue()){
                if(0 != BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd())){
                    L.e("audio open failed");
                    videoPlayView.setSoundClickAble(BUTTEN_ABLE);
                    playStatus.setOpenSound(false);
                    isOpenSound = false;
                }else{
                    videoPlayView.setSoundClickAble(2);
                    playStatus.setOpenSound(true);
                    isOpenSound = true;
                }
            }
        }
    }

    @Override
    public void onTouchTianTalkClose() {
        // Ends a smart-camera talk in model 0, on the selected window if it has an entry,
        // otherwise on the talking window.
        if (talkFd == -1) {
        } else {
            PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
            if (playStatus != null) {
                Host  host = playStatus.getHost();
                if (host != null) {
                    videoPlayView.setBottomClick(true);
                    if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() && UIMacro.TALK_MODEL == 0) {
                        if (playStatusMap.get(videoPlayView.getCurScreenIndex()) != null) {
                            onClickTalk(videoPlayView.getCurScreenIndex(), false);
                        } else {
                            onClickTalk(playStatus.getIndex(), false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isNotFromOnPause() {
        // False only for SWITCH_FROM_ONPAUSE (3), which onPause sets. Any other value, including
        // the default -1, counts as not returning from onPause.
        return FROM_WHERE_SWITCH != SWITCH_FROM_ONPAUSE;
    }

    @Override
    public boolean checkPtzEnable() {
        // PTZ is refused with a toast for smart cameras and for empty windows.
        boolean isEnable = false;
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null && playStatus.getHost() != null) {
            Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
            if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            } else {
                isEnable = true;
            }
        } else {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
        }
        return isEnable;
    }

    @Override
    public void onCheckEnableAbility() {
        // Fetches PTZ abilities when the host is not P2P, or is P2P with the new protocol;
        // otherwise hides 3D point, preset and cruise. A failed fetch falls back to
        // checkPreSettingCruiseAuth, and a refused request shows presets and cruise but not 3D
        // points.
        int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonHostfd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
        } else {
            if (getCurrentHost().getiConnType() == Enum.ConnType.P2P.getValue() &&
                    LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()==true||
                    getCurrentHost().getiConnType() != Enum.ConnType.P2P.getValue()) {
                boolean isParamOk = videoPlayMessageModel.getPTZEnableAbility(
                        logonHostfd
                        , getCurrentChannel()
                        , new VideoPlayContract.MessageModel.PTZRockerGetAbilityLinsenter() {
                            @Override
                            public void getPTZEnableAbilitySuccessed(JSONArray valueJsonArray, JSONArray idJsonArray) {
                                showPTZEnableAbilitySuccessedView(valueJsonArray, idJsonArray);
                            }

                            @Override
                            public void getPTZEnableAbilityFailed() {
                                videoPlayView.isShow3DPointView(false);
                                if(checkPreSettingCruiseAuth()){
                                    videoPlayView.isShowPresettingView(true);
                                }else {
                                    videoPlayView.isShowPresettingView(false);
                                }

                                if(checkPreSettingCruiseAuth()){
                                    videoPlayView.isShowCruiseView(true);
                                }else {
                                    videoPlayView.isShowCruiseView(false);
                                }
                            }

                            @Override
                            public void hideCircleBar() {
                                videoPlayView.hideRockViewProgressBar();
                            }
                        });
                if (isParamOk == false){
                    videoPlayView.isShow3DPointView(false);
                    videoPlayView.isShowPresettingView(true);
                    videoPlayView.isShowCruiseView(true);
                }else {
                    videoPlayView.showRockViewProgressBar();
                }
            } else {
                videoPlayView.isShow3DPointView(false);
                videoPlayView.isShowPresettingView(false);
                videoPlayView.isShowCruiseView(false);
            }
        }
    }

    @Override
    public void onClickCatchPicture(int index) {
        // With split_snap 1, one screen captures the given window, and several screens capture
        // every playing window except those hardware-decoded while decoderType is 0. Otherwise the
        // given window is captured screenshots_number times in a row. The thumbnail appears only
        // when one picture was taken, and the sound and vibration follow unless a check returned
        // early.
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null){
            L.e("sysConfig == null");
        }else {
            if (playStatusMap == null){
                L.e("playStatusMap == null");
            }else {
                //多图抓图
                if (sysConfig.split_snap == 1) {
                    if (videoPlayView.getScreenCount() == 1) {
                        PlayStatus playStatus = playStatusMap.get(index);
                        if (playStatus == null || !playStatus.isPlay()) {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                            L.e("playStatus == null || !playStatus.isPlay()");
                            return;
                        }else {
                            if (isHardDecoder(playStatus) && decoderType == 0){
                                videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                                return;
                            }
                            catchPicture(index);
                            showCaptureThumbnaiView(pic_path);
                            videoPlayView.showAnimation(index);
                        }
                    } else {
                        int isPlayNum = 0;
                        int hardDecoderPlayNum = 0;
                        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                            PlayStatus playStatus = playStatusMap.get(i);
                            if (playStatus != null && playStatus.isPlay()) {
                                isPlayNum++;
                                if (isHardDecoder(playStatus) && decoderType == 0){
                                    hardDecoderPlayNum++;
                                }else {
                                    catchPicture(i);
                                    videoPlayView.showAnimation(i);
                                }
                            } else {
                                L.e("playStatus == null || !playStatus.isPlay()");
                                continue;
                            }
                        }
                        // Every playing window was skipped as hardware-decoded, so nothing was
                        // captured.
                        if (isPlayNum != 0 && isPlayNum == hardDecoderPlayNum) {
                            videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                            return;
                        }else if (isPlayNum == 1){
                            showCaptureThumbnaiView(pic_path);
                        }
                        if (isPlayNum == 0){
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                            return;
                        }
                    }
                } else {
                    PlayStatus playStatus = playStatusMap.get(index);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                        return;
                    }else{
                        if (isHardDecoder(playStatus) && decoderType == 0){
                            videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                            return;
                        }
                        //连拍图片张数
                        int screenshotsNumber = sysConfig.getScreenshots_number();
                        for (int i = 0; i < screenshotsNumber; i++) {
                            catchPicture(index);
                        }
                        if (screenshotsNumber == 1) {
                            showCaptureThumbnaiView(pic_path);
                        }
                        videoPlayView.showAnimation(index);
                    }
                }
                playCatchPictureSound();
                FileUtils.setVibrator( videoPlayView.getSelfActivity());
            }
        }
    }

    @Override
    public void onAlarmAlerShow() {
        getHostNewVigilanceEnable();
    }

    @Override
    public int getPlayStreamType(int index) {
        // Stream 1 is returned for empty windows.
        PlayStatus playstatus = playStatusMap.get(index);
        int playStreamType = 1;
        if (playstatus != null){
           playStreamType = playstatus.getStreamType();
        }
        return playStreamType;
    }

    @Override
    public void onClickSettingStream(int index,SurfaceView surface,int stream) {
        // Switches the window's stream only when it differs. The window is stopped, keeping the
        // last frame when decoderType is 1, restarted with the new stream, and paging is refreshed
        // when its host is currentHost.
        if(stream == 0){
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_quality_hd_click", ViewMap.view(VideoPlayViewController.class));
        }else if(stream == 1){
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_quality_sd_click", ViewMap.view(VideoPlayViewController.class));
        }
        Host host = null;
        Channel channel = null;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host != null && channel != null && stream != playStatus.getStreamType()) {
            if (decoderType == 1) {//硬解码
                onMoveUpDestroy(index,true,true);
            } else {//软解码
                onMoveUpDestroy(index,false,true);
            }
            startPlay(index, host, channel,surface, stream, decoderType);
            videoPlayView.setDefinitionImg(stream,playStatus == null,false);
            videoPlayView.videoPlayDefinitionClickable(true);

            if (currentHost != null && currentHost.getStrId().equals(host.getStrId())) {
                    checkIsShowCutBtn(currentHost);
            }
        }
    }

    @Override
    public void onHorClickRemotePlay() {
        onClickRemotePlay();
    }

    @Override
    public void onClickExitFullScreen() {

        // Portrait is requested only if not already set; sensor rotation returns 2 seconds later.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_rotate_btn_2port",ViewMap.view(VideoPlayViewController.class));

        if (videoPlayView.getSelfActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        changeOrientationSet(false);
    }

    @Override
    public void onClickRemoteSetting(int index) {
        // Opens remote setting for a playing window's host after checks: online, not an IP camera
        // on DDNS, DDNS hosts need light enable 1, P2P hosts that are not smart cameras need
        // isNewWgVersion, not shared, admin, and bind status not 2.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_videoplay_setting_btn_click",ViewMap.view(VideoPlayViewController.class));
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }

        Host host = playStatus.getHost();
        if (host == null){
            L.e("host == null");
        }else {
            if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1)//判断在线
            {
                videoPlayView.showToastMsg(getString(R.string.device_had_offline));
            } else {
                Host logonHost = LogonController.getInstance().getHostById(host.getStrId());
                if ((logonHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && logonHost.getiConnType() == Enum.ConnType.DDNS.getValue()) || (logonHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && logonHost.getiCurConntype() == Enum.ConnType.DDNS.getValue())) {//DDNS 连接的 IPC 不支持
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }else if(logonHost.getiConnType() == Enum.ConnType.DDNS.getValue() && logonHost.getLightEnable() != 1){
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }else if((logonHost.getiCurConntype() == Enum.ConnType.P2P.getValue() && logonHost.getiConnType() == Enum.ConnType.P2P.getValue()) && !isNewWgVersion(logonHost) && logonHost.getiDevTypeId() !=Enum.DevType.SmartCamera.getValue()) {
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }else {
                    if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {//是否分享设备
                        videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_remote_setting));
                        return;
                    }
                    //判断用户权限
                    if (!logonHost.isAdmin()) {
                        videoPlayView.showToastMsg(getString(R.string.no_authority));
                        return;
                    }else {
                        if (host.getBindStatus() == 2) {
                            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_remote_setting));
                        } else {
                            videoPlayView.jumpToRemoteSetting(logonHost);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void share2Public(int index) {
        // Needs a login, a sub-connection other than ACTIVE, a P2P host, a first frame and no
        // hardware decoding, then an own host (not shared), admin rights and bind status 1.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
        // 判断用户是否登录
        int loginState = BusinessController.getInstance().islogin();
        if(loginState != 0) {
            videoPlayView.showToastMsg(getString(R.string.share_message_notlogin));
            return ;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null){
            L.e("playStatus == null || !playStatus.isPlay()");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }else {
            //判断是否异瞳设备
            if (playStatus.getHost().getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {//异瞳设备不支持分享
                L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
                videoPlayView.showToastMsg(getString(R.string.device_not_support_active));
                return;
            }
            //判断是p2p还是ddns
            if (playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) {//DDNS
                L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
                videoPlayView.showToastMsg(getString(R.string.ddns_can_not_share));
                return;
            } else {
                if (!playStatus.isPlay()) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                    return;
                } else if (isHardDecoder(playStatus) && decoderType == 0) {
                    videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support_share));
                    return;
                } else if (playStatus != null) {
                    if (playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || playStatus.getHost().isShare()) {//是否分享设备
                        videoPlayView.showToastMsg(getString(R.string.share_device_hard_no_support_share));
                        return;
                    }else{
                        //判断用户权限
                        if (!playStatus.getHost().isAdmin()){
                            videoPlayView.showToastMsg(getString(R.string.no_authority));
                            return;
                        }else{
                            //检查设备绑定状态，只有绑定状态是 1 的设备才是自己的设备，才能被分享
                            if (playStatus.getHost().getBindStatus() != 1) {
                                videoPlayView.showToastMsg(getString(R.string.not_mine_device_no_support_share));
                                return;
                            }
                        }
                    }
                }
            }
        }

        File file = null;
        // 抓拍单图还是多图
        int channelStyle = LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity());
        if(channelStyle != 2) {
            // 抓拍
            file = captureImage4Share(index);
        } else {

            // 直接使用多图预览图 完整路径为：设备ID文件夹/设备ID-通道号-thumbnail.jpg
            String deviceDir = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId();
            String picFileName = playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail.jpg";
            String picFilePath = deviceDir + "/" + picFileName;
            file = new File(picFilePath);

            // 实时图片不存在时，抓拍
            if(!file.isFile() || !file.exists()
                    || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {

                file = captureImage4Share(index);
            }
        }

        if(file == null || !file.isFile() || !file.exists()
                || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
            videoPlayView.showToastMsg(getString(R.string.share_failed));
        } else {
            videoPlayView.jumpToShareToPublicView(playStatus.getHost(),playStatus.getChannel(), file.getAbsolutePath());
        }
    }

    @Override
    public void onClickDecrypt(String pwd) {
        // A correct password is stored per channel so videoIsEncrypted can reuse it; the dialog
        // flag is cleared either way.
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus != null){
            int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playStatus.getPlayFd(), pwd);
            if (devVideoPwd == 0) {
                BusinessController.getInstance().setVideoDecrypt(0, playStatus.getChannel().getStrId(), pwd);
                videoPlayView.setPlayStatus(playStatus.getIndex(),1,"");
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
            } else {
                L.e("devVideoPwd != 0");
            }
            playStatus.setDecryptDialog(false);
        }
    }

    /**
     * Cut-off for isNewWgVersion, compared as yyyyMMdd.
     */
    private static final String SMART_CAMERA_STANDARD_VERSION = "20160922";

    private File captureImage4Share(int screenIndex) {
        // Writes SHARE_IMAGE_PATH + "host-channelNumber.jpg". Returns null on no handle, SDK
        // failure or an empty file.
        File shareImage = null;
        int playFd = getPlayFd(screenIndex);
        if (playFd == -1) {
            L.e("playFd == -1");
        } else {
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus == null) {
                L.e("playStatus == -1");
            } else {
                String capturePath = AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
                int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, capturePath);
                if (ret != 0) {
                    L.e("sdkRealplayCapturePic failed !");
                } else {
                    boolean isExistFile = FileUtils.isFileExists(capturePath);
                    if (!isExistFile || FileUtils.getFileSize(capturePath) < 1) {
                        L.e("sdkRealplayCapturePic save picture failed !");
                    } else {
                        shareImage = new File(capturePath);
                    }
                }
            }
        }
        return shareImage;
    }

    @Override
    public void setCruise(int screenIndex, int cruiseType, int interval, int cruiseNo, boolean isStart) {
        // P2P hosts on P2P must pass the WgVersion check 1009. Non-DDNS hosts use the message
        // model with 1 to start and 2 to stop. DDNS hosts send PTZ 121 or 123 directly with param
        // cruiseNo-1, so cruise 1 is sent as 0.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_auto", ViewMap.view(VideoPlayViewController.class));
        if (getCurrentHost() != null && getCurrentHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
                && getCurrentHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && !(CheckWgVersionUtil.isNewWgVersion(1009, getCurrentHost().getWgVersion()))) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }
        PlayStatus playStatus = playStatusMap.get(screenIndex);
        this.isStart = isStart;
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }
        Host host1 = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
        if (host1.getiCurConntype() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && host1.getiConnType() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
            // 1 starts the cruise, 2 stops it
            int cmd;
            if (isStart) {
                cmd = 1;
            } else {
                cmd = 2;
            }
            videoPlayMessageModel.setCruise(logonFd, playStatus.getChannel(), cruiseNo, cmd, new VideoPlayContract.MessageModel.SetCruiseLinsenter() {
                @Override
                public void hideCircleBar() {
                    videoPlayView.hiddenCircleProgressBarView();
                }
            });
            videoPlayView.showCircleProgressBarView();
        } else {
            int playFd = getPlayFd(screenIndex);
            if (playFd == -1) {
                L.e("playFd == -1");
                return;
            }
            // PTZ command 121 starts the cruise, 123 stops it
            Client_PTZ_Command command = new Client_PTZ_Command();
            command.cmd = PTZ_CMD_CALL_CRUISE;
            if (!isStart)
                command.cmd = PTZ_CMD_STOP_CRUISE;
            command.speed = 2;
            command.param = cruiseNo - 1;
            // The direct command is skipped while a higher-level user holds the PTZ.
            if (!isHaveHigherLevelUser) {
                int ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0);
                if (ret != 0) {
                    L.e("sdkPTZControl return -1");
                }
            }
        }
    }

    private boolean isNewWgVersion(Host host) {
        boolean isNew = false;
        // Takes the last 8 characters of the version as yyyyMMdd and compares them with
        // SMART_CAMERA_STANDARD_VERSION; equal or later returns true. Shorter or unparsable
        // versions give false.
        if (host.getWgVersion() == null || "".equals(host.getWgVersion()) || host.getWgVersion().length() < 8) {
            return false;
        }
        String wgVersion = host.getWgVersion();
        String curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            long surVersionMillionSeconds = sdf.parse(curVersion).getTime();
            long standardVersionMillionSeconds = sdf.parse(SMART_CAMERA_STANDARD_VERSION).getTime();
            if ((surVersionMillionSeconds - standardVersionMillionSeconds) >= 0) {
                isNew = true;
            } else {
                isNew = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            isNew = false;
        }
        return isNew;
    }

    private void getHostNewVigilanceEnable() {
        // Opens the alert panel flow. Smart cameras toggle the siren instead, but not on DDNS. P2P
        // hosts need the new protocol, hosts that are not NetVideoServer go straight to the
        // ability fetch, and NetVideoServer hosts pass the DDNS light, share, admin and bind
        // checks, then ask whether vigilance is enabled.
        Host host = getCurrentHost();
        if (host == null) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }
        int loginFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (loginFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }
        if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            if (LogonController.getInstance().getHostConnectType(host.getStrId()) == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            } else {
                startSmartCameraAlarmSound(videoPlayView.getCurScreenIndex());
            }
            return;
        }
        if (getCurrentHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
            getHostEnableAbility(getCurrentHost());
            return;
        }
        Host hostTemp = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTemp.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }
        if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        if (!hostTemp.isAdmin()) {
            videoPlayView.showToastMsg(getString(R.string.no_authority));
            videoPlayView.closeAlertView();
            return;
        }
        if (hostTemp.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        boolean isParamOk = videoPlayMessageModel.getVigilanceEnable(loginFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetVigilanceEnableLinsenter() {
            @Override
            public void GetVigilanceEnableSuccessed(JSONArray valueJsonArray, JSONArray idJsonArray) {
                dealGetVigilanceEnable(valueJsonArray, idJsonArray);
            }

            @Override
            public void GetVigilanceEnableFailed() {
                getHostEnableAbility(getCurrentHost());
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideRockViewProgressBar();
            }
        });
        if (!isParamOk) {
            videoPlayView.closeAlertView();
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    private void dealGetVigilanceEnable(JSONArray valueJsonArray, JSONArray idJsonArray) {
        // Only id 18 matters: 0 closes the panel as unsupported, any other value continues to the
        // ability fetch.
        try {
            for (int i = 0; i < valueJsonArray.length(); i++) {
                int type = idJsonArray.getInt(i);
                int isEnable = valueJsonArray.optInt(i);
                switch (type) {
                    // vigilance ability
                    case 18:
                        if (isEnable == 0) {
                            videoPlayView.closeAlertView();
                            videoPlayView.showToastMsg(getString(R.string.device_not_support));
                            break;
                        }
                        getHostEnableAbility(getCurrentHost());
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getHostEnableAbility(Host host) {
        // Shows the alert panel, repeats the access checks, then fetches abilities. The success
        // callback stores ids and values, and the finish callback loads the speech list.
        videoPlayView.showAlertSetView();
        if (host == null) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }
        int loginFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (loginFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }
        Host hostTemp = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTemp.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        if (hostTemp.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        if (!hostTemp.isAdmin()) {
            videoPlayView.showToastMsg(getString(R.string.no_authority));
            videoPlayView.closeAlertView();
            return;
        }
        if (hostTemp.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
            videoPlayView.closeAlertView();
            return;
        }
        boolean isParamOk = videoPlayMessageModel.getDevAbilityEnable(loginFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetDevAbilityEnableLinsenter() {
            @Override
            public void GetDevAbilityEnableSuccessed(JSONArray valueJsonArray, JSONArray idJsonArray) {
                VideoPlayPrenter.this.valueJsonArray = valueJsonArray;
                VideoPlayPrenter.this.idJsonArray = idJsonArray;
            }

            @Override
            public void GetDevAbilityEnableFinish() {
                if (!getSpeechList()) {
                    videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed));
                    // 2 is the speech item of the alert view
                    videoPlayView.setAlertIsAble(2, false);
                }
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlertSetViewCirbar();
            }
        });
        if (!isParamOk) {
            videoPlayView.closeAlertView();
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }


    private boolean getSpeechList() {
        // Returns whether the request was sent. Its finish callback starts setDevEnable with
        // ability item 0, which chains to item 1.
        boolean isTry = false;
        if (getCurrentHost() != null) {
            int logonHostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
            if (logonHostfd == -1) {
                videoPlayView.showToastMsg(getString(R.string.cannot_set));
            } else {
                isTry = videoPlayMessageModel.getSpeechList(logonHostfd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetSpeechListLinsenter() {
                    @Override
                    public void GetSpeechListSuccessed(JSONArray valueJsonArray, int channel) {
                        Speech speechChannelNum = new Speech();
                        speechChannelNum.setChannelNum(channel);
                        List<Speech> list = new ArrayList<Speech>();
                        for (int i = 0; i < valueJsonArray.length(); i++) {
                            Speech speech = new Speech();
                            speech.setName((String) valueJsonArray.opt(i));
                            list.add(speech);
                        }
                        spechList = list;
                        videoPlayView.setAlertIsAble(2, true);
                    }

                    @Override
                    public void GetSpeechListFailed(String errorCode) {
                        videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(2, false);
                    }

                    @Override
                    public void GetSpeechListFinish() {
                        if (idJsonArray == null || valueJsonArray == null) {
                            videoPlayView.hideAlertSetViewCirbar();
                        } else if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
                            try {
                                int type = idJsonArray.getInt(0);
                                int isEnable = valueJsonArray.optInt(0);
                                setDevEnable(type, isEnable);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void hideCircleBar() {
                        videoPlayView.hideAlertSetViewCirbar();
                    }
                });
            }
        }
        return isTry;
    }

    private void setDevEnable(int type, int isEnable) {
        // Item 0 is handled first, item 1 next. When flash (13) is enabled, its config fetch
        // continues with item 1 in its finish callback; when disabled, item 1 is handled at once.
        // For example, ids [13, 14] with values [0, 1] disable the flash, then enable the laser
        // and fetch its config.
        switch (type) {
            // flash ability, item 0 of the alert view
            case 13:
                if (isEnable == 1) {
                    videoPlayView.setAlertIsAble(0, true);
                    boolean isTry = getFlashConfig();
                    if (!isTry) {
                        videoPlayView.showToastMsg(getString(R.string.alert_get_flash_failed));
                        videoPlayView.setAlertIsAble(0, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(0, false);
                    videoPlayView.setAlertIsUnsupport(13);
                    if (idJsonArray != null && valueJsonArray != null) {
                        int type1 = this.idJsonArray.optInt(1);
                        int isEnable1 = this.valueJsonArray.optInt(1);
                        setDevEnable(type1, isEnable1);
                    }
                }
                break;
            // laser ability, item 1 of the alert view
            case 14:
                if (isEnable == 1) {
                    videoPlayView.setAlertIsAble(1, true);
                    boolean isTry = getLaserConfig();
                    if (!isTry) {
                        videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed));
                        videoPlayView.setAlertIsAble(1, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(1, false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
            default:
                break;
        }
    }

    private boolean getLaserConfig() {
        // Returns whether the laser request was sent; it needs a current host with a login
        // session.
        boolean isTry = false;
        if (getCurrentHost() == null) {
            L.e("host == null");
        } else {
            int logonHostFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
            if (logonHostFd != -1) {
                isTry = videoPlayMessageModel.getCommonSwitchLaser(logonHostFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetCommonSwitchLaserLinsenter() {
                    @Override
                    public void GetCommonSwitchLaserSuccessed(JSONArray stateArray) {
                        dealGetCommonSwitchLaser(stateArray);
                    }

                    @Override
                    public void GetCommonSwitchLaserFailed(String errorCode) {
                        videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(1, false);
                        videoPlayView.setLaserState(false, false);
                    }

                    @Override
                    public void hideCircleBar() {
                        videoPlayView.hideAlertSetViewCirbar();
                    }
                });
            }
        }
        return isTry;
    }

    private void dealGetCommonSwitchLaser(JSONArray stateArray) {
        // 0 shows off and 1 shows on. Any other value, including a missing or bad one (-1),
        // disables the laser item.
        int laserState = -1;
        if (stateArray != null && stateArray.length() > 0) {
            try {
                laserState = stateArray.getInt(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (laserState == 0) {
            videoPlayView.setLaserState(false, false);
            videoPlayView.setAlertIsAble(1, true);
        } else if (laserState == 1) {
            videoPlayView.setLaserState(true, false);
            videoPlayView.setAlertIsAble(1, true);
        } else {
            videoPlayView.showToastMsg(getString(R.string.alert_get_laser_wrong));
            videoPlayView.setAlertIsAble(1, false);
        }
    }
    private boolean getFlashConfig(){
        // The finish callback continues with ability item 1 when both arrays hold more than one
        // element.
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
    private void dealGetCommonSwitchFlash(JSONArray valueArray) {
        // 0 shows off and 1 shows on. Any other value disables the flash item.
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

    private void startSmartCameraAlarmSound(int surfaceviewIndex) {
        // Toggles the siren. A running siren is stopped; otherwise 61 seconds are set and the
        // countdown starts. The first tick lowers it to 60, and since 60 is a multiple of 5, the
        // first siren is sent at once.
        PlayStatus playStatus = playStatusMap.get(surfaceviewIndex);
        if (playStatus != null) {
            if (playStatus.isOpenSmartCameraAlarmSound()) {
                videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
                playStatus.setSmartCameraAlarmSeconds(-1);
                playStatus.setOpenSmartCameraAlarmSound(false);
                videoPlayView.setAlertStatus(BUTTEN_ABLE);
            } else {
                playStatus.setOpenSmartCameraAlarmSound(true);
                playStatus.setSmartCameraAlarmSeconds(61);
                startSmartCameraAlarmSoundTimer();
                videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), videoPlayView.getScreenCount());
                videoPlayView.setAlertStatus(2);
            }
        }
    }

    private void startSmartCameraAlarmSoundTimer() {
        // A single shared timer; it returns if one is already running. Each second it lowers every
        // active siren, posts the new time, resends the siren every 5 seconds and ends it at 0.
        // The timer stops itself when no siren is left.
        if (smartCameraAlarmSoundTimer == null) {
            smartCameraAlarmSoundTimer = new Timer();
        } else {
            return;
        }

        TimerTask smartCameraAlarmSoundTimerTask = new TimerTask() {
            @Override
            public void run() {

                boolean isHavePlayViewOpenSmartCameraAlarmSound = false;
                for (int i = 0; i < 16; i++) {
                    PlayStatus temp = playStatusMap.get(i);
                    if (temp != null && temp.isOpenSmartCameraAlarmSound()) {

                        int tempItemSecond = temp.getSmartCameraAlarmSeconds();
                        tempItemSecond--;

                        // For example, 1 goes to 0, which ends the siren through
                        // HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED.
                        if (tempItemSecond <= 0) {
                            temp.setSmartCameraAlarmSeconds(-1);
                            temp.setOpenSmartCameraAlarmSound(false);

                            Message msg = new Message();
                            msg.what = HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED;
                            msg.arg1 = temp.getIndex();
                            handler.sendMessage(msg);
                        } else {
                            temp.setSmartCameraAlarmSeconds(tempItemSecond);

                            Message msg = new Message();
                            msg.what = HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME;
                            msg.arg1 = tempItemSecond;
                            msg.arg2 = temp.getIndex();
                            handler.sendMessage(msg);

                            if(tempItemSecond %5==0){
                                Message msg1 = new Message();
                                msg1.what = HANDLE_SEND_SMART_CAMERA_ALARM_SOUND;
                                msg1.arg1 = temp.getIndex();
                                handler.sendMessage(msg1);
                            }

                            isHavePlayViewOpenSmartCameraAlarmSound = true;
                        }
                    }
                }

                if (!isHavePlayViewOpenSmartCameraAlarmSound) {
                    closeSmartCameraAlarmSoundTimer();
                }
            }
        };
        smartCameraAlarmSoundTimer.schedule(smartCameraAlarmSoundTimerTask, 0L, 1000L);
    }
    private void playCatchPictureSound(){
        // Plays only when the system volume is above 0; a capture during playback rewinds the
        // sound.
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

    public void showCaptureThumbnaiView(final String path) {
        // Hides the popup 3 seconds later through the handler, replacing any earlier hide.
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
    public void catchPicture(int surfaceviewIndex) {
        // Captures one picture into a time-stamped file and records the caption and the date and
        // time for the viewer. It adds the picture to the record list as type 1 and asks the media
        // scanner to index it. A missing or empty file ends it quietly after the SDK call.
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
        String pic_name = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" +
                intFormat(cur_time.hour) + ":" + intFormat(cur_time.minute) + ":" + intFormat(cur_time.second) + ")";
        fileName = pic_name;
        // The time string is split on a space into the date part and the time part.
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
        if (fileSize <= 0) {
            return;
        }
        BusinessController.getInstance().addRecordFile(pic_name, pic_path, cur_time, cur_time, fileSize,playStatus.getChannel().getStrId(), 1, pic_path);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(pic_path)));
        videoPlayView.getSelfActivity().sendBroadcast(intent);
    }

    /*通过时间 获取到抓拍图片的名字时间*/
    private String getPictureName(Client_DVR_TIME time, String hostname, String channelName) {
        // Time fields are zero-padded to two digits, milliseconds too, so 5 ms becomes "05" and
        // 123 stays "123".
        String strTime = (time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour) +
                intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond));
        return AppMacro.PICTURE_PATH + hostname + "-" + channelName + "-" + strTime + "-v.jpg";
    }

    private String intFormat(int value) {
        // Pads values below 10 with a leading zero, for example 7 becomes "07" and 12 stays "12".
        return value > 9 ? "" + value : "0" + value;
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME cur_time = new Client_DVR_TIME();
        cur_time.day = timeShow.getDay();
        // TimeShow months are 0-based, hence the +1.
        cur_time.month = timeShow.getMonth() + 1;
        cur_time.year = timeShow.getYear();
        cur_time.hour = timeShow.getHour();
        cur_time.minute = timeShow.getMinute();
        cur_time.second = timeShow.getSecond();
        cur_time.millisecond = timeShow.getMilliSecond();
        return cur_time;
    }

    private boolean isHardDecoder(PlayStatus plays) {
        // Decode type 0 on the surface means hardware. A missing entry, surface or SurfaceViewEx
        // counts as software.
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

    private void showPTZEnableAbilitySuccessedView(JSONArray valueJsonArray, JSONArray idJsonArray) {
        // Ids 15 (3D point), 16 (preset) and 17 (cruise) show their view for value 1 and hide it
        // for 0. Other values for 16 and 17 fall back to checkPreSettingCruiseAuth.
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

    public boolean checkPreSettingCruiseAuth() {
        // Hosts that are not P2P on both connection fields are allowed; P2P hosts must pass
        // CheckWgVersionUtil with 1008. An empty window is not allowed.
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

    private PlayStatus getPlayStatusByTalkFd(int talkFd) {
        // Finds the window whose talk handle matches; null for -1 or no match.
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
        // Switching to one screen stops every other window, keeping the last frame when
        // isFirstFrame is set, and restarts the chosen window if its stream differs from the
        // single-screen setting. Switching to several screens restarts the windows below screenNum
        // on stream 1.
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
                            videoPlayView.setRecordClickalbe(BUTTEN_UNABLE);
                            videoPlayView.setTalkStatus(BUTTEN_UNABLE);
                        } else {
                            if (playStatus.isRecordStatus()) {
                                videoPlayView.setRecordState(true,curIndexNum);
                            }
                        }
                    }
                }
                videoPlayView.videoPlayDefinitionClickable(true);
            } else {
                videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
                videoPlayView.setRecordClickalbe(BUTTEN_UNABLE);
                videoPlayView.setTalkStatus(BUTTEN_UNABLE);
                videoPlayView.setAlertStatus(BUTTEN_UNABLE);
            }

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

                        // Playing sub-stream windows are left as they are; main-stream ones are
                        // stopped, and every window without a handle is started with stream 1.
                        if (playStatus.getStreamType() != 0) {
                            continue;
                        }

                        resetViewBtnStatus(i);
                        resetSmartCameraAlarmBtns(i);
                        videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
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
        // Portrait requests landscape; already landscape hides the right panel. Sensor rotation
        // returns 2 seconds later.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(),
                "android_rotate_btn_2land",
                ViewMap.view(VideoPlayViewController.class));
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
        // Swaps the entries of two windows and their indexes. A missing side moves the other
        // alone, for example moving 0 to an empty 3 leaves 0 empty. Both are removed before being
        // put back, so neither overwrites the other.
        if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);

        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }

        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }

        if (srcPlayStatus != null) {
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }

        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }

    @Override
    public void onClickHardwareDecode(int playIndex, SurfaceView surface, boolean hardwareDecode) {
        // hardwareDecode true means decoder 0. The stream restarts with the new decoder only when
        // it differs from the entry's, and the entry records it after the start.
        Host host = null;
        Channel channel = null;
        int decoderType = hardwareDecode ? 0 : 1;

        PlayStatus playStatus = playStatusMap.get(playIndex);
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        if (host == null || channel == null || decoderType == playStatus.getDecoderType()) {
            return;
        }

        sdkRealplayStop(playStatus.getPlayFd(), false);

        startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
        //更改解码
        playStatus.setDecoderType(decoderType);
    }

    @Override
    public void onMoveEventPTZ(int playIndex, int ePtzCtrlType, int para2) {
        // Maps the view's control types to SDK PTZ commands: 0 stop, 1 to 8 directions with para2
        // as speed, and 105 to 108 focus and zoom at the default speed 2.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_move", ViewMap.view(VideoPlayViewController.class));
        L.i("index=" + playIndex + " oritation=" + ePtzCtrlType);
        int playFd = getPlayFd(playIndex);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(playIndex);
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int cmd = SDKMacro.PTZ_CMD_STOP;
        int para3 = 0;
        int para4 = 2;
        switch (ePtzCtrlType) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                para4 = para2;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                para4 = para2;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                para4 = para2;
                break;
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                para4 = para2;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                para4 = para2;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                para4 = para2;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                para4 = para2;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                para4 = para2;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                para4 = para2;
                break;
            case 108:
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_smaller", ViewMap.view(VideoPlayViewController.class));
                break;
            case 107:
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_bigger", ViewMap.view(VideoPlayViewController.class));
                break;
            case 105:
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_far", ViewMap.view(VideoPlayViewController.class));
                break;
            case 106:
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_near", ViewMap.view(VideoPlayViewController.class));
                break;
            // these control types send no PTZ command
            case 10:
            case 115:
            case 116:
                return;
            default:
                break;
        }
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, cmd, para4, para3);
        // A stop clears isHaveHigherLevelUser, so the lower-privilege toast can appear again.
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    @Override
    public void setPTZIsOpen(boolean ptzIsOpen) {
        // While open, sendPtzCmd is set every 200 ms, first after 100 ms; closing cancels the
        // refresh.
        if (ptzIsOpen) {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
            tmrPTZInterval = new Timer();
            tmrPTZInterval.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPtzCmd = true;
                }
            }, 100, (long) 200);
        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }
    }

    @Override
    public boolean getPTZAuth(int index) {
        // Allowed with channel PTZ right 1, for IP cameras, or for admins; a refusal shows a
        // toast.
        boolean hasAuth = false;
        if (playStatusMap != null && index >= 0 && index <= 16) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus != null) {
                if (playStatus.getChannel().getRmtPtzcontrolAuth() == 1 || playStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || playStatus.getHost().isAdmin()) {
                    hasAuth = true;
                } else {
                    videoPlayView.showToastMsg(getString(R.string.channel_PTZ_authority_no));
                }
            }
        }
        return hasAuth;
    }

    @Override
    public void onClickSet3DPoint(int iPointCount, LocationPoint[] points) {
        // Sends the 3D point request for the selected window; a spinner shows only when the model
        // accepted it.
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (playStatus == null) {
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }

        boolean isOk = videoPlayMessageModel.set3DPoint(logonFd, playStatus.getChannel(), iPointCount, points, new VideoPlayContract.MessageModel.Set3DPointLinsenter() {

            @Override
            public void Set3DPointStart() {
                videoPlayView.hideVideoPlayViewProgressBar();
            }

            @Override
            public void Set3DPointFailed(String error) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "(" + error + ")");
            }

            @Override
            public void SetAlarmOutputFailedReason() {
                videoPlayView.showToastMsg(getString(R.string.not_support));

            }
        });
        if (!isOk) {
            videoPlayView.showToastMsg(getString(R.string.smart_camera_ext_dev_setting_fail));
        } else {
            videoPlayView.showVideoPlayViewProgressBar();
        }
    }

    @Override
    public void onClickReplay(int index) {

        // Stops the window while keeping its entry and last frame, then restarts it through
        // getRestLogonFd.
        PlayStatus playStatus = playStatusMap.get(index);
        if (null != playStatus) {
            onMoveUpDestroy(playStatus.getIndex(), true, false);
            if (videoPlayView.getScreenCount() == 1) {
                startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
            } else {
                startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
            }
        }
    }

    @Override
    public boolean getColorSetAuth(int index) {
        // Shared hosts and bind status 2 cannot set colours; an empty window returns false without
        // a toast.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        Host host = playStatus.getHost();
        if (host.isShare()) {
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_color_set));
            return false;
        }
        if (host.getBindStatus() == 2) {
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_color_set));
            return false;
        }
        return true;
    }

    /**
     * 重新连接播放
     */
    private void startRestartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType) {
        // Like startPlay, but the login handle comes from getRestLogonFd, and isDecryptDialog is
        // not reset.
        if (host == null) {
            L.e("host == null");
            return;
        }

        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (surface == null) {
            L.e("surface == null");
            return;
        }

        int logonFd = LogonController.getInstance().getRestLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");
            videoPlayView.setDisConnectAndReconnectImg(true);
        } else {
            L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());

            videoPlayView.closeZoom();
            int iPlayFd = mainCallBackModel.sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surface, decoderType);


            if (iPlayFd == -1) {
                sdkStartPlayFialed(host, channel, index);
            } else {
                sdkStartPlaySuccssed(host, channel, index, iPlayFd, surface, streamType);
            }
            videoPlayView.setDisConnectAndReconnectImg(true);
        }
    }

    private void PTZControl(int playFd, int channelINum, int cmd, int ptzParm1, int ptzParm2) {
        // Commands that are not a stop need the sendPtzCmd token; a stop always goes and is sent
        // three times. Hosts with connection type 0 map speeds 5 and 7 to 3 and 4. Nothing is sent
        // while a higher-level user holds the PTZ.
        if (sendPtzCmd || cmd == SDKMacro.PTZ_CMD_STOP) {
            sendPtzCmd = false;
        } else {
            return;
        }

        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        int iRet = -1;
        Client_PTZ_Command ptzCmd = new Client_PTZ_Command();
        ptzCmd.cmd = cmd;

        PlayStatus playStatus = getPlayStatus(playFd);
        if (playStatus != null) {
            Host host = playStatus.getHost();
            if (host != null && host.getiConnType() == 0) {
                switch (ptzParm1) {
                    case 5:
                        ptzParm1 = 3;
                        break;
                    case 7:
                        ptzParm1 = 4;
                        break;
                }
            }
        }

        ptzCmd.speed = ptzParm1;
        ptzCmd.param = ptzParm2;

        int level = 0;
        if (isHaveHigherLevelUser == false) {
            if (cmd == SDKMacro.PTZ_CMD_STOP) {
                for (int i = 0; i < 3; i++) {
                    iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptzCmd, level);
                }
            } else {
                iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptzCmd, level);
            }

            if (0 != iRet) {
                L.e("sdkPTZControl return -1");
            }
        }
    }

    private void changeOrientationSet(final boolean check) {
        // After 2 seconds: with check set and the side menu open, or no MainActivity, the timer
        // just ends; otherwise sensor orientation is requested if system auto-rotate is on.
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        final int TIMER = 2000;// 设定指定的时间time,此处为2000毫秒

        changeOrientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (check && (MainActivity.getInstanceActivity() == null || MainActivity.getInstanceActivity().isSlidOpen())) {
                    if (changeOrientationTimer != null) {
                        changeOrientationTimer.cancel();
                        changeOrientationTimer = null;
                    }
                } else if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
                    videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, TIMER);
    }

    @Override
    public void onClickSplitScreen(int iScreenNum) {
        // Going to one screen stops every other window, and the selected one too when on main
        // stream, then restarts the selected window on main stream. Going from one screen to
        // several stops a main-stream selected window and starts the windows below iScreenNum on
        // stream 1.
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        if (iScreenNum == 1) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_1", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 4) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_4", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 9) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_9", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 16) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_16", ViewMap.view(VideoPlayViewController.class));
        }
        int beforeViewCount = videoPlayView.getScreenCount();
        //page page 显示和隐藏
        if (beforeViewCount != 1 && iScreenNum == 1) {
            videoPlayView.showPage(true, (videoPlayView.getCurScreenIndex() + 1) + "/" + beforeViewCount);
        } else {
            videoPlayView.showPage(false, "");
        }

        if (iScreenNum == 1) {

            for (int playIndex = 0; playIndex < 16; playIndex++) {
                PlayStatus status = playStatusMap.get(playIndex);
                if (status != null) {
                    if (playIndex != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                        resetViewBtnStatus(playIndex);
                        resetSmartCameraAlarmBtns(playIndex);
                        videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                        sdkRealplayStop(status.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(playIndex);
                        status.setPlayFd(-1);
                        status.setPlay(false);
                    }
                }
            }
            if (oneScreenStreamType == 0) {//如是主码流重新startPlay 主码流
                PlayStatus status = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (status != null) {
                    startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), oneScreenStreamType, decoderType);
                }
            }

        } else {
            if (beforeViewCount == 1) {
                int index = videoPlayView.getCurScreenIndex();
                PlayStatus playStatusOne = playStatusMap.get(index);
                if (playStatusOne != null && oneScreenStreamType == 0) {
                    resetViewBtnStatus(index);
                    resetSmartCameraAlarmBtns(index);
                    videoPlayView.setChannelViewState(playStatusOne.getHost(), playStatusOne.getChannel(), false);
                    sdkRealplayStop(playStatusOne.getPlayFd(), true);
                    videoPlayView.setLastFarmeStatus(index);
                    playStatusOne.setPlayFd(-1);
                    playStatusOne.setPlay(false);
                }

                int playPosition = -1;
                for (int playIndex = 0; playIndex < iScreenNum; playIndex++) {
                    PlayStatus status = playStatusMap.get(playIndex);
                    if (status != null) {
                        if (playIndex != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                            startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), 1, decoderType);
                            playPosition = playIndex;
                        }
                    }
                }

                PlayStatus prePlayStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (prePlayStatus == null) {
                    videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
                } else {
                    if (playPosition != -1) {
                        onClickSound(prePlayStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
                    }
                }
            } else {
                // Between two multi-screen layouts, windows at or above the new count are stopped
                // with their last frame kept.
                for (int playIndex = iScreenNum; playIndex < 16; playIndex++) {
                    PlayStatus status = playStatusMap.get(playIndex);
                    if (status != null) {
                        resetViewBtnStatus(playIndex);
                        resetSmartCameraAlarmBtns(playIndex);
                        videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                        sdkRealplayStop(status.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(playIndex);
                        status.setPlayFd(-1);
                        status.setPlay(false);
                    }
                }

                int playPosition = -1;
                // Starts the windows from the old count up to the new one; for example, 4 to 9
                // screens starts windows 4 to 8. Sound goes back to the selected window only if
                // something started.
                for (int playIndex = beforeViewCount; playIndex < iScreenNum; playIndex++) {
                    PlayStatus status = playStatusMap.get(playIndex);
                    if (status != null) {
                        startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), 1, decoderType);
                        playPosition = playIndex;
                    }
                }
                PlayStatus prePlayStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (prePlayStatus == null) {
                    videoPlayView.setSoundClickAble(BUTTEN_UNABLE);
                } else {
                    if (playPosition != -1) {
                        onClickSound(prePlayStatus.isOpenSound(), videoPlayView.getCurScreenIndex());
                    }
                }
            }
        }
    }

    @Override
    public void setHostInfoFromAddDevideUI(int from, Host host) {
        // from is stored in FROM_WHERE_SWITCH; 1 makes the next onResume poll this host.
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.FROM_WHERE_SWITCH = from;
        priviewHost = host;
    }

    @Override
    public void setonKeyDownFlag(int from) {
        this.FROM_WHERE_SWITCH = from;
    }

    @Override
    public void cancelAutoOrientationTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    @Override
    public void resetplayStatusMap() {
        // Stops flow polling and drops entries whose host is not in BusinessController's host
        // list. Streams are not stopped here.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        Iterator<Integer> iterator = playStatusMap.keySet().iterator();
        List<Host> hosts = BusinessController.getInstance().getAllHosts();

        while (iterator.hasNext()) {
            Integer key = iterator.next();
            boolean isExist = false;
            for (Host host : hosts) {
                if (host != null && host.getStrId().equals(playStatusMap.get(key).getHost().getStrId())) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                iterator.remove();
            }
        }
    }

    private void updateImg(final PlayStatus playStatus) {
        // After 1 second, captures a thumbnail on the UI thread and tells the view to redraw that
        // channel's image.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView.getSelfActivity() != null) {
                    videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = captureThumbnailImg(playStatus.getIndex());
                            if (videoPlayView != null && file != null) {
                                videoPlayView.updateImg(playStatus.getHost(), playStatus.getChannel());
                            }
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * 抓拍设备当前画面图片
     * @param index 窗口序号
     * @return 缩略图文件，失败返回null
     */
    private File captureThumbnailImg(int index) {
        // Writes CHANNEL_IMAGE_PATH/host/host-channelNumber-thumbnail.jpg, the same path
        // share2Public reads for channel style 2. mkdir creates only the last directory level.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == -1");
            return null;
        }
        String defentPath = AppMacro.CHANNEL_IMAGE_PATH;
        String realPath = defentPath + "/" + playStatus.getHost().getStrId() + "/";
        try {
            File file = new File(realPath);
            // 目录不存在，则创建
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum();
        realPath += name + "-thumbnail.jpg";
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, realPath);
        if (ret != 0) {
            L.e("sdkRealplayCapturePic failed !");
            return null;
        } else {
            if (!FileUtils.isFileExists(realPath) || FileUtils.getFileSize(realPath) < 1) {
                L.e("" + "sdkRealplayCapturePic save picture failed !");
                return null;
            } else {
                return new File(realPath);
            }
        }
    }

    /**
     * SDK play callbacks, each matched to a window by its play handle.
     */
    private class StartPlayLinsenter implements VideoPlayContract.MainCallBackModel.StartPlayLinsenter {

        @Override
        public void hwRealDecoderError(int playfd) {
            // Switches the entry to decoder 1 and replays the channel, keeping the last frame.
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus == null) {
                L.e("palyStatus == null");
                return;
            }
            //切换为软解码再重新播放
            palyStatus.setDecoderType(1);
            int index = palyStatus.getIndex();
            Host host = palyStatus.getHost();
            Channel channel = palyStatus.getChannel();
            int stream = palyStatus.getStreamType();
            SurfaceView surface = palyStatus.getSurface();
            onMoveUpDestroy(palyStatus.getIndex(), true, false);
            onClickStartPlay(index, host, channel, surface, stream, 1);
        }

        @Override
        public void realPlayStop(int playfd) {
            // The SDK stopped the stream: the window is cleared but its entry is kept for a
            // replay.
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus != null) {
                //停止播放，设置状态
                onMoveUpDestroy(palyStatus.getIndex(), false, false);
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getString(R.string.device_videoplay_play_video_failed));
                videoPlayView.setReplayStatus(true, palyStatus.getIndex());
            }
        }

        @Override
        public void realPlayFirstFrame(int playfd) {
            // The first frame marks the entry as playing and starts flow polling. For the selected
            // window it ends any talk and recording carried over, restores the definition icon and
            // buttons, and opens sound after 1 second. Other windows only remember sound as on.
            // With channel style 2 a thumbnail is captured.
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus != null) {
                palyStatus.setPlay(true);
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 2, "");
                videoPlayView.setReplayStatus(false, palyStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, palyStatus.getIndex());
                setFlowValue();
                if (palyStatus.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.showSmartCameraAlarmView(palyStatus.getIndex(), videoPlayView.getScreenCount());
                }
                if (palyStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                    //是当前预览窗口,延时开启声音
                    if (palyStatus.isTalk()) {
                        //切屏之前的正在讲话，切屏停止
                        sdkStopTalk(palyStatus.getTalkFd());
                        talkFd = -1;
                        palyStatus.setTalk(false);
                        palyStatus.setTalkFd(talkFd);
                    }
                    if (palyStatus.isRecordStatus()) {
                        //录像状态则停止录像
                        stopRecord(palyStatus.getIndex());
                    }
                    int stream = palyStatus.getStreamType();
                    videoPlayView.setDefinitionImg(stream, false, false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onClickSound(true, videoPlayView.getCurScreenIndex());
                        }
                    }, 1000);
                    videoPlayView.setBottomNormalBtnAble();
                    videoPlayView.setRecordClickalbe(BUTTEN_ABLE);
                    if (talkFd == -1) {
                        videoPlayView.setTalkStatus(BUTTEN_ABLE);
                    }
                    videoPlayView.setAlertStatus(BUTTEN_ABLE);
                    videoPlayView.videoPlayDefinitionClickable(true);
                } else {
                    //不是当前预览窗口,只记录声音开启状态
                    palyStatus.setOpenSound(true);
                }
                if (2 == LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity())) {
                    updateImg(palyStatus);
                }

            }
        }

        @Override
        public void frontNoVideo(int playfd) {
            PlayStatus palyStatus = getPlayStatus(playfd);
            if (palyStatus != null) {
                // No video signal: the entry stops counting as playing and shows status 3 with a
                // replay button.
                palyStatus.setPlay(false);
                videoPlayView.setPlayStatus(palyStatus.getIndex(), 3, getString(R.string.device_videoplay_no_video_signal));
                videoPlayView.setReplayStatus(true, palyStatus.getIndex());
            }
        }

        @Override
        public void maxConnectCount() {
            videoPlayView.showToastMsg(getString(R.string.device_remoteplay_connect_full));
        }

        @Override
        public void lostVideoFrame(int playfd) {
            PlayStatus playStatus = getPlayStatus(playfd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            showLostFrametTip(playStatus);
        }

        @Override
        public void realPlayDecodeBufferFull(int playfd) {
            PlayStatus playStatus = getPlayStatus(playfd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // Needs more than two reports per start: counts 0 and 1 are silent, and from the third
            // report the tip can show.
            if (playStatus.getStreamFullCount() > 1) {
                showDecodeBufFullTip();
            }
            playStatus.setStreamFullCount(playStatus.getStreamFullCount() + 1);
        }

        @Override
        public void videoIsEncrypted(int playFd) {
            // Tries the password stored for the channel. Without one, it marks the dialog as open
            // once and shows the encrypted status 8.
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            if (playStatus.isDecryptDialog()) {
                return;
            }
            Channel channel = playStatus.getChannel();
            if (channel != null) {
                String channel_id = channel.getStrId();
                String password = BusinessController.getInstance().getVideoDecrypt(0, channel_id);
                if (password != null && !"".equals(password)) {
                    int devVideoPwd = BusinessController.getInstance().sdkVideoDecrypt(playFd, password);
                    if (devVideoPwd != 0) {
                        L.e("devVideoPwd !=0");
                    }
                } else {
                    playStatus.setDecryptDialog(true);
                    videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
                    videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());
                }
            }
        }

        @Override
        public void videoDecryptFailed(int playFd) {
            // Shown once per dialog, until onClickDecrypt clears the flag.
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            if (playStatus.isDecryptDialog()) {
                return;
            }
            playStatus.setDecryptDialog(true);
            videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
            videoPlayView.showToastMsg(videoPlayView.getSelfActivity().getResources().getString(R.string.video_encrypt_failed));
            videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());
        }

    }

    /**
     * Talk result callbacks, matched to a window by the talk handle.
     */
    private class TalkLinsenter implements VideoPlayContract.MainCallBackModel.TalkLinsenter {

        @Override
        public void talkSuccessed(int talkfd) {
            // Devices that are not smart get sdkTalkControl(talkFd, 1, 1) at once. Smart devices
            // use TALK_MODEL and, in model 0, show the press-to-talk panel in portrait or
            // landscape form.
            if (closeCircleProgressBarTimer != null) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.hideProgressBar();
            PlayStatus playStatus = getPlayStatusByTalkFd(talkfd);
            if (playStatus == null) {
                return;
            }
            if (playStatus.getHost().getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                    && playStatus.getHost().getSmartIpcType() != 1) {
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                videoPlayView.setTalkEnable(true);
            } else {
                if (UIMacro.TALK_MODEL == 0) {
                    //竖屏与横屏显示不同的对讲界面
                    if (ScreenUtils.getScreenHeight(videoPlayView.getSelfActivity())
                            > ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity())) {
                        videoPlayView.showTianTalkView(true);
                    } else {
                        videoPlayView.showHorTianTalk();
                    }
                } else {
                    videoPlayView.setBottomClick(true);
                }
                BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
            }
        }

        @Override
        public void talkFailed(int talkfd) {
            // Cancels the timeout, resets the talk state and gives the window its earlier sound
            // setting back.
            if (closeCircleProgressBarTimer != null) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            startTalkFailed();
            videoPlayView.setTalkEnable(true);
            PlayStatus playStatus = getPlayStatusByTalkFd(talkfd);
            if (playStatus != null) {
                onClickSound(playStatus.isOpenSound(), playStatus.getIndex());
            }
            videoPlayView.setBottomClick(true);
            videoPlayView.hideProgressBar();
        }

    }

    /**
     * Runs timer and SDK results on the handler's thread. Besides the HANDLE_ codes it takes 100
     * (replay a host's windows while shown), 101 (reset the buttons of a host's windows), 200 and
     * 201 (drop windows of a host id or of a host map), and 3001 (refresh captions).
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_GET_CHANNEL_STATUS) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus channelStatus = (ChannelStatus) msg.obj;
                stopVideoPlayByChannelStatus(channelStatus);
                setChannelStatus(channelStatus);
                refreshCurHostChannelState();
            } else if (msg.what == HANDLE_GET_FLOW) {
                getFlowValue();
            } else if (msg.what == HANDLE_INIT_DEFAULT_HOST_CHANNEL) {
                updateHost();
                initDefaultHostChanne();

            } else if (msg.what == HANDLE_OPEN_SOUND) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL) {
                videoPlayView.hideProgressBar();
                if (isInitDefaultPriviewHostStatus(msg.arg1)) {
                    initDefaultPriviewHost();
                }
            } else if (msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                // The resume replay needs a host list; FROM_WHERE_SWITCH returns to -1 after it.
                if (hosts != null && hosts.size() > 0) {
                    resetStartPlayAllVideo();
                    FROM_WHERE_SWITCH = -1;
                } else {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                }
            } else if (msg.what == HANDLE_CLEAR_HOST_CHANNEL) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            } else if (msg.what == 100) {
                //仅在当前界面显示时重新播放
                if (isCurShow) {
                    Host host = (Host) msg.obj;
                    resetStartPlayVideo(host);
                }
            } else if (msg.what == HANDLE_SET_TALK_ENABLE) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                Host host = (Host) msg.obj;
                if (videoPlayView.getScreenCount() == 1) {
                    //单个窗口
                    PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
                    if (value != null && value.getHost().getStrId().equals(host.getStrId())) {
                        resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                    }
                } else {
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        PlayStatus value = playStatusMap.get(i);
                        if (value != null && value.getHost().getStrId().equals(host.getStrId())) {
                            resetViewBtnStatus(value.getIndex());
                        }
                    }
                }
            } else if (msg.what == 200) {
                clearPlayStatusMapByHostId((String) msg.obj);
            } else if (msg.what == 201) {
                Map<String, Host> map = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(map);
            } else if (msg.what == HANDLE_CLOSE_CIRCLE) {
                // The 10 second talk timeout treats a missing talk result as a failure.
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.hideProgressBar();
            } else if (msg.what == STOP_VIDEO_PLAY) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME) {
                updateSmartCaeraAlarmTime(msg.arg1, msg.arg2);
            } else if (msg.what == HANDLE_SEND_SMART_CAMERA_ALARM_SOUND) {
                sendSmartCameraAlarmSound(msg.arg1);
            } else if (msg.what == HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED) {
                int index = msg.arg1;
                PlayStatus playStatus = playStatusMap.get(index);
                if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                    videoPlayView.setAlertStatus(BUTTEN_ABLE);
                }
                videoPlayView.hideSmartCameraAlarmView(index);
                if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if (msg.what == 3001) {
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }
}
