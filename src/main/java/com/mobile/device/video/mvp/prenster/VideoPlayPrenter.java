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

/**
 * Presenter for the live video screen. It holds per-window play state, wires the model callbacks
 * into the view, and reacts to device broadcasts.
 */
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

    private static final int GETTING_AUTHORITY = -1;//获取权限 
    /**
     * 20 * 1000 = 20000 ms between polls of channel alarm and audio/video status.
     */
    private static final int GET_CHANNEL_STATUS_TIMES = 20 * 1000;//获取通道的报警状态和音视频时间间隔设备上线才获取报警状态
    private static final int START_GET_CHANNEL_STATUS_TIMES = 0 * 1000;//获取通道的报警状态和音视频时间间隔设备上线才获取报警状态
    private static final int DEVICE_STATUS_START = 0 * 1000;//设备状态更新刷新页面，如当前就是该设备就启动播放    
    /**
     * This works out to 0 + 1 * 1000 = 1000 ms, one second after DEVICE_STATUS_START.
     */
    private static final int DEVICE_STATUS_UPDATE = DEVICE_STATUS_START + 1 * 1000;//设备状态更新刷新页面，如当前就是该设备就启动播放    
    /**
     * Handler message codes are offsets from this base so they stay distinct. For example, the
     * last one is 1 + 13 = 14.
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

    private static final int HAVE_NO_AUTHORITY = 0;//没有权限 
    private static final int PTZ_CMD_CALL_CRUISE = 0x79;// 巡航    
    private static final int PTZ_CMD_STOP_CRUISE = 0x7b;// 停止巡航    

    private final int PTZ_SPEED = 2;

    private static final int SWITCH_FROM_ONPAUSE = 3;

    private static final int ALERT_STATUS_OFF = 0;
    private static final int ALERT_STATUS_ON = 1;

    private static final int BUTTEN_ABLE = 1;

    private static final int BUTTEN_UNABLE = 0;

    private static final int BUTTEN_USED = 2;

    private boolean isConnectAll = false;

    private boolean isPlay = false;

    private boolean isHasOnClickVideoScreen = false;

    public boolean isOpenVideoParam = false;

    public boolean isOpenAlarmOutput = false;

    private boolean isOpenSound = false;

    private boolean soundState = false;

    private boolean isCurShow = false;// 模块是否在显示状态中

    private boolean isHaveHigherLevelUser = false;// 当前用户已经没有云台控制的权限

    private boolean getVideoParamFlag;

    private boolean isParamSetting;

    private boolean isStart;

    private long lastToastTime = 0;

    private long currentToastTime = 0;

    private long lastBufFullTipTime = 0;//上个缓冲信息提示时间
    private int talkFd = -1;
    private Timer taikTimer;
    private TimerTask timerTalkTask;

    private int beforeScreenIndexId = -1;// 进入全屏模式时的窗格下标
    private int FROM_WHERE_SWITCH = -1;// 进入全屏模式来源窗口

    private int oneScreenStreamType = 1;// 高清标清切换标志，默认是子码流    0 为主码流   1为子码流
    private int decoderType = 1;

    private int allPlayNowPage = 0;// 正在播放的页数
    private int allPlayCount = 0;// 轮询页数
    private int viewCount = 4;//视图切换时，窗口个数

    private List<AlarmOutMsg> alarmOutMsgList;// 报警输出列表
    private int resetConnectCount = 0;
    private int getAlarmOutputOrientation = -1;
    private int setAlarmOutputPosition = -1;
    private MediaPlayer mediaAudioPlayer = null;

    private Host priviewHost;

    /**
     * Keyed by window index. It is a concurrent map because entries are removed while iterating
     * and from callbacks.
     */
    private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();
    private List<Speech> spechList;

    private Host currentHost;
    private Channel modifyChannel;
    private Host modifyHost;
    private String modifyCaption;

    private String fileName;
    private String pic_path;
    private String strStartDate;
    private String strStartTime;

    private Timer timer;
    private Timer timerFlow;
    private Timer showCaptureTimer;
    private Timer closeCircleProgressBarTimer;
    private Timer initDevcieStatusTimer;
    private Timer resetStartPlayAllVideoTimer;
    private Timer changeOrientationTimer;
    private Timer initHostTimer;
    private boolean isDecryptDialog = false;// 是否开启安全对话框显示
    private Timer tmrPTZInterval;
    private boolean sendPtzCmd;
    private int getPriviewHostCount;
    private Timer smartCameraAlarmSoundTimer;

    private Handler handler;

    private JSONArray idJsonArray;

    private JSONArray valueJsonArray;

    private List<Host> hosts;

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private VideoPlayContract.VideoPlayWebModel videoPlayWebModel;
    private VideoPlayContract.MainCallBackModel mainCallBackModel;
    /**
     * The listeners must be attached to the callback model here, before init() starts anything
     * that could fire them.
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

	@Override
	public void init() {
		// Order matters. The old player is released before a new one is created, so a repeated
		// init does not leave the previous MediaPlayer open. The handler exists before the
		// receiver is registered last.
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
		// Tears down every window index from 0 to 15, whether or not it is playing.
		for(int i = 0; i < 16; i++) {
	        onMoveUpDestroy(i, false, true);
	    }
		
	    // Each timer is cancelled and nulled, so a second onDestroy or a later null check skips
	    // it.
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
	    // The models are destroyed only after all timers have stopped, so no scheduled task
	    // reaches a destroyed model.
	    videoPlayMessageModel.destroy();
	    videoPlayWebModel.destroy();
		releasePlayer();
    }
	private void initListeningWindowIsDrawn() {
		videoPlayView.initListeningWindowIsDrawn();
		
	}
	private void initWindoeSleepStatus() {
		videoPlayView.initWindoeSleepStatus();
		
	}

	private void getShareTypeData() {
        // The default is written into the shared static field, so later users of AppMacro see it
        // too.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2p.service.example:7000";
        }
        videoPlayWebModel.getShareTypeData(new VideoPlayContract.VideoPlayWebModel.GetShareTypeDataLinsenter() {
			
			@Override
			public void getShareTypeDataSuccssed(JSONArray jsonArray) {
				// Stored under preference file "ShareTypeData" with key "shareType".
				ShareSaveUtil.saveShareTypeDataForSharedPreferences
		        (videoPlayView.getSelfActivity(), jsonArray, "ShareTypeData", "shareType");	
			}
			
			@Override
			public void getShareTypeDataFailed() {
                videoPlayView.showToastMsg(getString(R.string.get_share_type_failed));
			}
		});
	}
	private void registrationBroadcast() {
		LocalBroadcastManager broadcastManager = 

                LocalBroadcastManager.getInstance(InitApplication.getInstance());

        IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");

        // "type" selects the action. 1 means channels were changed or deleted on a host. 2 means
        // the host list changed. 3 means a single host was updated. Any other value carries login
        // status.
        broadcastManager.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle =intent.getExtras();
                if(bundle!=null) {
                     if(bundle.getInt("type")==1) {
                    	 String hostId = bundle.getString("hostId");
                    	 @SuppressWarnings("unchecked")
						List<Channel> deleteChannels = (List<Channel>) bundle.getSerializable("deleteChannel");
                         upDataHostByChangeChannel(hostId, deleteChannels);

                     }else if(bundle.getInt("type")==2) {
                         upDataHostByHostChange();
                     }else if(bundle.getInt("type")==3) {
                    	 // Type 3 reads the key "hostID" with a capital D, unlike type 1, which
                    	 // reads "hostId".
                    	 String hostId = bundle.getString("hostID");
                         upDataCurrentHost(hostId);
                     }else {
                         boolean isLogin = bundle.getBoolean("isLogin");
                         if(isLogin){

        					 // The host list is refreshed first, so the existence check sees the
        					 // current devices.
        					 getDeviceListDate();
                             videoPlayView.checkDeviceIsExsist(hosts);
                         }
                     }
                                    }    
            }
        }, intentFilter);
	}
	private void upDataCurrentHost(String hostId) {
        // Only acts while the module is shown and the update concerns the host currently
        // displayed. A null id is ignored.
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
		 // Channel names are relabelled even when nothing was deleted.
		 if (currentHost != null && currentHost.getStrId().equals(hostId)) {
			 videoPlayView.reSetShowChannelNameBymodify();        
		 }
		 if (deleteChannels == null || deleteChannels.size() == 0) {
             return;//没有更新
         }
      
		 // An explicit iterator is used so entries can be removed during the loop. A window
		 // matches when both its host id and its channel number equal a deleted channel's.
		 Iterator<Integer> iterator = playStatusMap.keySet().iterator();
         boolean isToast = false;
         while (iterator.hasNext()) {
             int id = iterator.next();
             for (int i = 0; i < deleteChannels.size(); i ++) {
                 int num = deleteChannels.get(i).getiNum();
                 if (playStatusMap.get(id).getHost().getStrId().equals(hostId)
                         && playStatusMap.get(id).getChannel().getiNum() == num) {
                     PlayStatus playStatus = playStatusMap.get(id);
                     // The window is stopped before its map entry is removed. The inner loop then
                     // breaks, because the entry is gone.
                     onMoveUpDestroy(playStatus.getIndex(), false, false);
                     iterator.remove();
                     isToast = true;
                     break;
                 }
             }
         }
         // At most one toast is shown, however many windows were closed.
         if(isToast) {
        	 Host host = LogonController.getInstance().getHostById(hostId);
        	 T.showShort(InitApplication.getInstance(),
                     host.getStrCaption()
                             + getString(R.string.device_share_status_changed));
             }
		
	}
	/**
	 * The first online host (getIsOnline() == 1) in list order becomes the default. If no host is
	 * online, the host info is cleared. If the list is null or empty, the view is left unchanged.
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
	private void initHandler() {
		handler = new MyHandler();
        // Lets LogonController post its messages to this presenter's handler.
        LogonController.getInstance().setHandler(handler);
    		
	}
    private void initAudioPlayer() {
        // MediaPlayer.create returns null if the player cannot be created.
        this.mediaAudioPlayer = MediaPlayer.create(videoPlayView.getSelfActivity(), R.raw.zhuatu);
    }  
	@Override
    public void getVideoParam(int index) {//获取视频参数
        PlayStatus playStatus = playStatusMap.get(index);
        // Re-entrancy guard: while a request is pending, further calls return at once. Every exit
        // path below clears the flag, or the request could never be retried.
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
        // -1 means there is no logon handle for the host, so the request is not sent.
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.showToastMsg(getString(R.string.device_notonline));
            getVideoParamFlag = false;
            return;
        }

        // The return value tells whether the request was issued. Results arrive later through the
        // listener.
        boolean isParamOk = videoPlayMessageModel.getParamSetting(channel, host, logonFd, new VideoPlayContract.MessageModel.VideoParamGettingLinsenter() {
			
			@Override
			public void getParamGettingStart() {
				// The guard is released as soon as the request starts, not when the result comes
				// back.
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
					// In active connection mode, the "not supported" message is prefixed to name
					// that mode.
					if (playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
						videoPlayView.showToastMsg(getString(R.string.active_modle)
								+ getString(R.string.device_not_support));
					} else {
						videoPlayView.showToastMsg(getString(R.string.device_not_support));
					}
                } else {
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
        // The progress bar is shown only when a request was actually issued. Otherwise it is
        // hidden and the guard is released here.
        if (!isParamOk) {
            getVideoParamFlag = false;
            videoPlayView.setVideoParamCircleProgressBarViews(false);
            videoPlayView.showToastMsg(getString(R.string.device_vodeoplay_videoparamget_fail));
            return;
        }else{
			videoPlayView.setVideoParamCircleProgressBarViews(true);
    	}		

    }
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
        // position must index into alarmOutMsgList, which has to be loaded before this is called.
        if (position >= alarmOutMsgList.size()) {
            L.e("position >= alarmOutMsgList.size()");
            return;
        }

        // Saved in a field because the callbacks read it to revert that row. A second call before
        // the reply arrives overwrites it, so callbacks report the position set last.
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
    	// If the request was not issued, the row is reverted at once and no progress bar is shown.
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
    	// The analytics event is logged on every click, before the groups are fetched.
    	MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
        return BusinessController.getInstance().getAllFavoriteGroupEx();
    }
	private class OtherCallBackLinsenter implements VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter{

		@Override
		public void ptzLower() {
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
			// The timer is nulled after cancelling, so onDestroy skips it.
			if (initHostTimer != null) {
		        initHostTimer.cancel();
		        initHostTimer = null;
		    }
		}

	}
}
