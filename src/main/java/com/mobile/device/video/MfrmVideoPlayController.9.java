package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller behind MfrmVideoPlay. It pages channels across the video windows and saves image
 * parameters for a playing window.
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String>{
	
	private MfrmVideoPlay videoPlayView;
	
	/**
	 * Window index to play state. Only keys 0 to 15 are ever read, and any key may be absent.
	 */
	private Map<Integer, PlayStatus> playStatusMap;//播放的ID及通道号等信息

	private Host currentHost;//切换视频墙的主机

	/**
	 * Blocks a second parameter save. It is set before the request and cleared on every failure
	 * return, but stays set once a task has started.
	 */
	private boolean isParamSetting;
	/**
	 * -1 means no parameter task. An earlier task is stopped before a new one replaces this value.
	 */
	private long videoParamSettingFd;
	private boolean isPlay;
	private int oneScreenStreamType;
	private int decoderType;
	
	public boolean isOpenVideoParam;
	/**
	 * True while a page switch runs. Every return in the orientation 0 and 1 branches clears it.
	 */
	private boolean isConnectAll;
	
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

}
