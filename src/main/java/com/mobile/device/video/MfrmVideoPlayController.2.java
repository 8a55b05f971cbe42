package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**视频监播控制*/
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController  extends BaseFragmentController  implements MfrmVideoPlay.MfrmVideoPlayDelegate,OnResponseListener<String>{
	private MfrmVideoPlay videoPlayView;//视图
	
	/**设备列表*/
	private List<Host> hosts;
	/**初始化主机、通道列表定时器*/
	private Timer initDevcieStatusTimer,initHostTimer;
	/**关闭圆形进度条定时器*/
	private Timer closeCircleProgressBarTimer;
	/**当前主机*/
	private Host currentHost;
	/**进入预览界面之前的主机*/
	private Host priviewHost;
	/**流量统计定时器*/
	private Timer timerFlow,timer;
	/**重新请求允许对讲定时器*/
	private Timer taikTimer;
	private TimerTask timerTalkTask;
	/**获取设备的重试次数*/
	private int getPriviewHostCount;
	private Handler handler;
	/**重试开启所有视频播放的定时器*/
	private Timer resetStartPlayAllVideoTimer;
	/**当前所有进行监播的视频与通道*/
	private Map<Integer, PlayStatus> playStatusMap;
	MediaPlayer mediaAudioPlayer;
	private int resetConnectCount;
	/**由报警界面进入*/
	private Alarm alarmInfo;
	/**true  mFramgment 在页面上  false mFramemgnet 不在当前页面*/
	private boolean isCurShow;
	/**用于区分从哪个界面调到视频播放界面  1代表从添加设备页面跳转过来*/
	private int FROM_WHERE_SWITCH;
	/**单屏播放时，当前的码流*/
	private int oneScreenStreamType;
	private int decoderType;
	/**默认为false*/
	private boolean isHasOnClickVideoScreen;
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
		    			// hostsTem only gates the check; matching is done against hosts.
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
		    						for (Host host : hosts) {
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
}
