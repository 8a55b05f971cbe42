package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate,
		OnResponseListener<String> {

	private MfrmVideoPlay videoPlayView;
	/**
	 * Keyed by screen index.
	 */
	private Map<Integer, PlayStatus> playStatusMap;

	private Timer initDevcieStatusTimer;
	private Timer initHostTimer;

	private List<Host> hosts;
	private String fileName;
	private String strStartTime;
	private String strStartDate;
	MediaPlayer mediaAudioPlayer;

	private boolean sendPtzCmd; // 是否发送ptz指令
	private boolean isHaveHigherLevelUser;
	private String pic_path;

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

}
