package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate,OnResponseListener<String>{
	/**
	 * 当前的设备
	 */
	private Host currentHost;
	/**
	 * 视频视图
	 */
	private MfrmVideoPlay videoPlayView;
	/**
	 * <br>
	 * 功能简述:逻辑播放状态
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:逻辑播放状态 key是所对应的 窗口。
	 */
	private Map<Integer,PlayStatus>  playStatusMap;
	
	private int             talkFd;
	/**
	 * 是否开启声音
	 */
	private boolean isOpenSound;
	/**
	 * 是否开启视频图像参数设置
	 */
	public boolean isOpenVideoParam;
	/**
	 *开启报警输出 
	 */
	public boolean isOpenAlarmOutput;
	
	/**
	 * <br>
	 * 功能简述: 分页用到的信息
	 * <br>
	 * 功能详细描述: 分页用到的信息
	 * <br>
	 * 注意: 分页用到的信息
	 */
	private int allPlayNowPage;
	private int allPlayCount;
	/**
	 * <br>
	 * 功能简述: 单窗口播放的分辨率
	 * <br>
	 * 功能详细描述: 单窗口播放的分辨率
	 * <br>
	 * 注意: 单窗口播放的分辨率
	 */
	private int oneScreenStreamType;
	private int beforeScreenIndexId;
	private long getSpeechListfd;
	private long devAbilityEnableFd;
	/**
	 * <br>
	 * 功能简述:硬件加速状态
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:0:软解 1：硬解
	 */
	private int decoderType;
	/**
	 * 是否点击过视频热区
	 */
	private boolean isHasOnClickVideoScreen;
	private long getVigilanceEnablefd;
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
	/**
	 * 当前播放的哪个屏幕的播放状态
	 */
	private boolean isPlay;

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

}
