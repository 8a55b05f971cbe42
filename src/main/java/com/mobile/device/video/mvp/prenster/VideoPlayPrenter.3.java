package com.mobile.device.video.mvp.prenster;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;

import com.mobile.Eyenor.R;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.LogonController;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the video play screen. Per-screen play state is kept in playStatusMap, keyed by
 * screen index.
 */
public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster
		, VideoPlayContract.Prenster.MiddleMenuView
		, VideoPlayContract.Prenster.VideoScreenView
		, VideoPlayContract.Prenster.MdlgSplitScreenView
		, VideoPlayContract.Prenster.VideoParamSetting
		, VideoPlayContract.Prenster.MdlgTianTalk
		, VideoPlayContract.Prenster.MdlgAlarmOutputView
		, VideoPlayContract.Prenster.MdlgFavoriteView
		, VideoPlayContract.Prenster.VideoPresettingSettingView
		, VideoPlayContract.Prenster.MdlgTalkTypeView
		, VideoPlayContract.Prenster.MdlgShowPictureView
		, VideoPlayContract.Prenster.HorVideoParamSettingView
		, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

	private Timer closeCircleProgressBarTimer;
	private Host currentHost;
	private List<Host> hosts;
	private Timer initDevcieStatusTimer;
	private Timer initHostTimer;
	private Host priviewHost;
	private Timer resetStartPlayAllVideoTimer;
	private Timer smartCameraAlarmSoundTimer;
	private Timer timer;
	private Timer timerFlow;
	private boolean isHasOnClickVideoScreen;//是否执行过播放画面点击事件
	private boolean isCurShow;
	private int talkFd;
	private int  beforeScreenIndexId ;               //上一次选中画面的 SurfaceView id
	/**
	 * Values used here: -1, 1, 3 and 22.
	 */
	private int FROM_WHERE_SWITCH;
	private int oneScreenStreamType;                                            //由于一窗口下码流类型切换使用
	private int decoderType ;
	private MediaPlayer mediaAudioPlayer;
	private Map<Integer, PlayStatus> playStatusMap;
	private VideoPlayContract.Views videoPlayView;
	private VideoPlayContract.MainCallBackModel mainCallBackModel;


	/**
	 * Talk flags are cleared before the talk button is reset. talkFd -1 then marks that no talk
	 * session is open.
	 */
	public void startTalkFailed() {
		closeTalkPlayStatus();
		videoPlayView.setTalkStatus(1);//将开始对讲再次初始化, 啥也不干,等待点击
		sdkStopTalk(talkFd);
		talkFd = -1;
	}

	/**
	 * 关闭对讲状态
	 */
	private void closeTalkPlayStatus() {
		for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null && playStatus.isTalk())
				playStatus.setTalk(false);
		}
	}

	@Override
	public void stopVideoPlay(Host host) {

		if(host == null || videoPlayView == null){
			return ;
		}
		for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {

					if (playStatus.getIndex() == videoPlayView.getCurSelectScreenNum()) {
						resetViewBtnStatus(playStatus.getIndex());
						resetSmartCameraAlarmBtns(playStatus.getIndex());
					}

					// playFd -1 means nothing is playing. Such screens are skipped, so stopping a
					// host twice has no effect.
					if (playStatus.getPlayFd() != -1) {

						int ret = sdkRealplayStop(playStatus.getPlayFd(), false);

						// When FROM_WHERE_SWITCH is 22, the offline text and replay button are not
						// shown. The other resets still apply.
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
						// A failed stop is only logged. The handle and play flag are cleared
						// regardless.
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
		// Entries are removed only through iterator.remove; calling playStatusMap.remove inside
		// this loop would break the keySet iteration.
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			int key = iterator.next();
			PlayStatus playStatus = playStatusMap.get(key);
			// Entries whose host IS present in the given map are destroyed and dropped; entries
			// for other hosts are kept.
			if(playStatus != null && playStatus.getHost() != null && map.get(playStatus.getHost().getStrId()) != null ){
				onMoveUpDestroy(playStatus.getIndex() , true , false);
				iterator.remove();
			}
		}
	}

	public void clearPlayStatusMapByHostId(String hostId){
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

		if (playStatusMap == null || playStatusMap.size() == 0) {
			L.e("playStatusMap == null");
			return;
		}

		// A single screen plays with oneScreenStreamType. Multiple screens are forced to stream
		// type 1. Every matching screen is destroyed before any is restarted.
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

		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return ;
		}

		// Prunes entries whose host is no longer in hosts before restarting, so only known hosts
		// are replayed.
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()){
			int idx = iterator.next();
			boolean isExeit = false;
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
		// Ends up holding the last screen restarted. Its host becomes the default selection. The
		// move view is shown only if no screen was clicked since the resume.
		PlayStatus changePalyStatus=null;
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

		// Requires priviewHost to be non-null with at least one channel, which
		// isInitDefaultPriviewHostStatus checks. The first channel is played.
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
		// Resets the switch so the next resume goes through the default host path.
		FROM_WHERE_SWITCH = -1;
	}

	/**
	 * True only when the code is not 47, 48 or 61 and priviewHost exists with at least one
	 * channel.
	 */
	private boolean isInitDefaultPriviewHostStatus(int errorCode) {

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

		if (hosts == null || hosts.size() <= 0) {
			L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
			return;
		}

		// Keeps the current host if it is still listed. Otherwise the first host with isOnline ==
		// 1 is used. If none is online, nothing is set.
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

		if(hosts == null ){
			L.e("adapterList == null");
			return ;
		}

		// Hosts found in the online list take its authority, channels and type data and get
		// isOnline 1. All others get isOnline 2.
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
				if (!isOnline) {
					channelParentIps.setIsOnline(2);
					if (currentHost != null && channelParentIps.getStrId().equals(currentHost.getStrId())) {
						// A final copy is needed for capture by the Runnable. Channel views are
						// updated on the UI thread.
						final Host host = channelParentIps;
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

		int curScreentNum = videoPlayView.getScreenCount();
		for (int i = 0; i < curScreentNum; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null && playStatus.getHost() != null && currentHost != null && playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
				Channel channel = playStatus.getChannel();
				// chnState is indexed by the channel's iNum. Any value other than 1 counts as not
				// online and stops that screen. Only screens of currentHost are checked.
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
			for (int i = 0; i < currentHost.getChannels().size(); i++) {
				Channel channel = currentHost.getChannels().get(i);
				// Each channel's iNum must be a valid index into chnState.
				channel.setStatus(channelStatus.getChnState()[channel.getiNum()]);
			}
			videoPlayView.updateChannelStatus(currentHost.getChannels());
		}
	}

	private void releasePlayer() {
		// stop comes before release, and the field is nulled so repeated calls do nothing.
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.stop();
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}

	/**
	 * initDateByFrom runs after the stream, decoder and orientation setup, because its restarts
	 * use those values.
	 */
	@Override
	public void onResume() {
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

		// onPause sets FROM_WHERE_SWITCH to 3 at the end, so the next onResume takes the
		// back-from-background branch of initDateByFrom.
		isCurShow = false ;
		videoPlayView.onClickClose();

		// The play layout is saved before resetStoptPlayAllVideo stops the streams. Only host,
		// channel, stream type and index are stored, never play handles.
		saveCurPlayStatusInfo();
		videoPlayView.hideProgressBar();
		// 关闭定时器
		closeSmartCameraAlarmSoundCloseTimer();
		closeInitHostTimer();
		closeInitDeviceStatusTimer();
		closeSmartCameraAlarmSoundTimer();
		resetStoptPlayAllVideo();
		FROM_WHERE_SWITCH = 3;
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
	/**
	 * Format: {"viewCount": n, "play_status_info": [{host_strId, channel_strId, stream_type,
	 * index}, ...]}. Null entries are skipped. A JSONException is only printed, so a partly filled
	 * object can be returned.
	 */
	public String savePlayStatusMap() {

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
		// All 16 slots are scanned, not just the visible screens. Entries stay in the map with
		// playFd -1 and a fresh surface, so resetStartPlayAllVideo can restart them on the next
		// resume.
		for (int i = 0; i < 16; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (playStatus != null) {
				resetViewBtnStatus(i);
				resetSmartCameraAlarmBtns(i);
				videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
				sdkRealplayStop(playStatus.getPlayFd(), false);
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
		// -1 loads the default host, 1 clears all screens and connections and then loads it, 3
		// restores after returning from background. Any other value does nothing.
		switch (FROM_WHERE_SWITCH) {
			case -1:
				initDefaultHostChannelTimer();
				break;
			case 1:
				videoPlayView.showProgressBar();
				clearConnectAllMap();
				clearAllScreenVideo();
				initDefaultHostChannelTimer();
				break;
			case 3:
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

					onClickScreenView(videoPlayView.getCurScreenIndex()) ;
					if (playStatusMap == null || playStatusMap.size() <= 0) {
						FROM_WHERE_SWITCH = -1;
						initDefaultHostChannelTimer();
					} else {
						// The size is tested again after these checks. If no entries remain, it
						// falls back to the default host instead of restarting.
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
		isHasOnClickVideoScreen = true ;
		// Indexes 0 to 16 pass this check.
		if (iScreenNum < 0 || iScreenNum > 16) {
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		PlayStatus playStatus = playStatusMap.get(iScreenNum);
		// When checkPlayStatusHost returns true, the screen is treated as empty, and every check
		// below resets its buttons with null.
		if (checkPlayStatusHost(playStatus, iScreenNum)) {
			playStatus = null;
		}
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
			beforeScreenIndexId = playStatus.getSurface().getId();
		} else {
			// -1 marks that the selected screen had no play entry.
			beforeScreenIndexId = -1;
		}
	}
}
