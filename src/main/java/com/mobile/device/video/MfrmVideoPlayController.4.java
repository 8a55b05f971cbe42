package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String>
{
	private boolean isConnectAll = false;
	private Host currentHost;
	// 播放状态集合
	private Map<Integer, PlayStatus> playStatusMap;
	private Timer timerFlow;
	private Timer closeCircleProgressBarTimer;
	// 语音对讲fd
	private int talkFd;
	// 单画面码流类型
	private int oneScreenStreamType;
	private int decoderType;
	private boolean isOpenSound;
	private boolean isPlay;
	private String pic_path;
	private MfrmVideoPlay videoPlayView;
	private Handler handler;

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
                if (isPlayNum == hardDecoderPlayNum)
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
	
	private Timer showCaptureTimer;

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

}
