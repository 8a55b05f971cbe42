/*
 * Activity controller that plays back recorded video from one shared device channel, using the
 * logon handle, host id, credentials and channel number passed in its start bundle. Start-up and
 * each timeline move follow the same path: a file search is issued for a four-hour window around
 * the chosen time, and its reply arrives in MessageNotify. That reply caches the window as a
 * searched range and starts hard playback, after which a one-second timer polls the play position
 * into the view through the main-thread handler. All playback state lives in one PlayStatus, and
 * SDK callbacks are matched to it by comparing their fd with the stored play, file-search and
 * month-query fds. A separate month query marks record days on the calendar and is cached per
 * host, channel, year, month and stream type. onPause stops playback and saves the position,
 * onResume reconnects one second later from it, and onDestroy cancels every Timer.
 */
package com.mobile.device.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.common.po.RecordDaysInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the view's delegate for every button and timeline event, and as the BusinessController
 * listener for player events (MainNotifyFun) and SDK query replies (MessageNotify).
 */
public class MfrmPublicPlayBackController extends BaseController implements MfrmPublicPlayBackView.MfrmPublicPlayBackViewDelegate {
	// 标题和底部控制栏自动隐藏定时器
	private Timer titleBottomTimer;
	// 标志是否是横屏
	private boolean isLand = false;
	// 横屏全屏时，标题和控制栏需要自动隐藏的handler消息
	private static final int WHAT_HIDE_TITLEBOTTOM_LAND = 101;
	// 竖屏时，标题和控制栏需要自动隐藏的handler消息
	private static final int WHAT_HIDE_TITLEBOTTOM_PORT = 103;

	private static final int PLAYBACK_TYPE_TIME = 1;// 按时间回放

	private static final int MESS_UPDATE_PLAY_TIME = 0;// 消息 改变播放时间
	private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;// 消息 重置连接主机/通道窗口
	private static final int TIMER_SECOND = 1000;// 1秒
	// 从onPause切换回来
	private static final int SWITCH_FROM_ONPAUSE = 5;

	/**
	 * Created in onCreate on the main thread, so it delivers to the main looper; Timer tasks post
	 * hide, progress and reconnect work through it because they run on their own threads.
	 */
	private Handler handler;
	/**
	 * Shared by both orientation methods, so a new orientation request cancels a pending release
	 * to the sensor.
	 */
	private Timer orientationTimer;// 切换横竖屏时启动定时器
	private Timer initHostTimer;// 启动回放 延迟1秒再执行开始
	//媒体播放器，执行抓图声音
	MediaPlayer mediaAudioPlayer;
	private RotationObserver mRotationObserver;

	private MfrmPublicPlayBackView mfrmPublicPlayBackView;
	/**
	 * Filled by getBundleData; onCreateFunc and both month-cache keys dereference it, so the start
	 * bundle must carry it.
	 */
	private Public newPublic = null;
	/**
	 * The one playback state for this screen; play fd -1 means nothing is playing, and the stored
	 * search and month-query fds identify which query a reply belongs to.
	 */
	private PlayStatus playStatus = null;
	/**
	 * Set by onClickStartPlay; getSelectMonthRecordStart returns early while it is null, so no
	 * month query runs before the first play request.
	 */
	private Channel queryRecordChannel;
	private final int playVideo = 1;
	private final int noVideo = 0;
	/**
	 * Not reassigned in this class; it is the play index at start-up and the index given to
	 * onMoveUpDestroy in onDestroy.
	 */
	private int index = 0;
	/**
	 * MessageNotify refreshes the timeline only when the play index equals this value.
	 */
	private int curScreenIndex = 0;
	// 标志从哪里切换到这里
	private int FROM_WHERE_SWITCH = -1;
	// 主子码流之间切换
	private int streamType;
	// 定时器监听每一个时间点上回放的内容
	private Timer timer;
	// 码流图片标志
	private boolean flag = false;

	// 按月查询中状态的关键字
	private static final String SERLECTING = "SERLECTING";
	// 按月查询成功状态的关键字
	private static final String SERLECTING_SUCCESS = "SERLECTING_SUCCESS";
	// 定时器延迟1000ms之后执行
	private Timer tmrOnMoveUpInterval;

	/**
	 * -1 means no logon; the file search, the month query and startHardPlay all stop early on -1.
	 */
	private int logonFd = -1;
	// 解码器类型
	private int decoderType = 1;
	// 抓图保存路径
	private String pic_path;

	// 默认没有月份
	private int month = -1;
	// 默认没有年份
	private int year = -1;

	// 按月查询数据
	private Map<String, Map<String, int[]>> recordDataMap = new HashMap<String, Map<String, int[]>>();

	// 清空按月查询日数据
	private int clearDayList[] = new int[32];

	// 监控点名称
	private String shareName = "";

	/**
	 * Reads newPublic, logonFd and shareName from the extras; logonFd is unboxed from an Integer
	 * extra.
	 */
	@Override
	protected void getBundleData() {
		// 获取从上一个activity页面传递过来的参数
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && !"".equals(bundle)) {
			newPublic = (Public) bundle.getSerializable("newPublic");
			logonFd = (Integer) bundle.get("logonFd");
			shareName = bundle.getString("shareName");
		}
	}

	/**
	 * Builds a Host and a Channel from the share data and asks for playback at the current time on
	 * stream type 0; the actual start happens later, when the file-search reply reaches
	 * MessageNotify.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_public_playback_controller);
		// 实例化view视图
		mfrmPublicPlayBackView = (MfrmPublicPlayBackView) findViewById(R.id.mfrmPublicPlayBackView);
		// 设置视图对象关联
		mfrmPublicPlayBackView.setDelegate(this);
		// Registers this controller so player events reach MainNotifyFun.
		BusinessController.getInstance().setMainNotifyListener(this);
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);// 初始化抓拍声音
		handler = new InnerHandler();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mfrmPublicPlayBackView.setTimeShaftScaleUnit(300);
		// Locks portrait now; two seconds later the lock is released to the sensor only if system
		// auto-rotate is on.
		setDelayOrientationPort();// 自动横竖屏
		setdelayTitleBottomPort();// 开始时标题、底部延迟自动消失
		int type = 0;
		Calendar time = Calendar.getInstance();
		streamType = 0;
		// flag true marks stream type 0 on the stream button, matching onClickSettingStream.
		flag = true;
		// 设置码流图片
		mfrmPublicPlayBackView.setStreamImg(flag);
		SurfaceView surface = mfrmPublicPlayBackView.getSurfaceView();// 获取播放视频的Surface
		
		Host host = new Host();
		host.setStrId(newPublic.getHostId());
		host.setUsername(newPublic.getUserName());
		host.setPassword(newPublic.getPassword());
		
		Channel channel = new Channel();
		channel.setiNum(newPublic.getChannelNum());
		// playStatus must exist before onClickStartPlay, because searchPlaybackFileList stores the
		// search fd and play parameters in it.
		playStatus = new PlayStatus();
		onClickStartPlay(index, host, channel, surface, type, time, streamType);
		
		// 实例化监听
		mRotationObserver = new RotationObserver(new Handler());
	}

	@Override
	protected void onPause() {
		// Marks the pause so the next onResume schedules a reconnect; stopping first saves the
		// current play position into playStatus.
		FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
		resetStoptPlayAllVideo(false);
		super.onPause();
		MobclickAgent.onPageEnd("\u516c\u5171\u89c6\u754c-\u56de\u653e");
		MobclickAgent.onPause(this);
		if (mRotationObserver != null) {
			mRotationObserver.stopObserver();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("\u516c\u5171\u89c6\u754c-\u56de\u653e");
		MobclickAgent.onResume(this);
		// 获取解码类型
		decoderType = HwDecoderUtils.getCurrentDecoderType(this);
		// 按月查询
		getSelectMonthRecordStart();

		// Only true after onPause: the first resume after onCreate sees -1 and does not reconnect,
		// since onCreateFunc already asked for playback.
		if (FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {// 恢复时
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_is_reconnect));
			initDefaultHostChannelTimer();
		}

		// 注册监听
		if (mRotationObserver != null) {
			mRotationObserver.startObserver();
		}
	}

	/**
	 * Marks which days of the calendar's month have recordings, checking a per-key cache of
	 * finished and in-flight queries before sending a request to the device.
	 */
	private void getSelectMonthRecordStart() {
		// DateGridView的月份
		int month = mfrmPublicPlayBackView.getCurrentSelectMonth();
		// DateGridView的年份
		int year = mfrmPublicPlayBackView.getCureentSelectYear();
		// Kept in fields so a failed reply in MessageNotify can rebuild the same cache key.
		this.month = month;
		this.year = year;
		if (playStatus == null) {
			L.e("playStatus == null");
			mfrmPublicPlayBackView.clearSelectDayByRecord();
			return;
		}
		if (queryRecordChannel == null) {
			L.e("queryRecordChannel == null");
			mfrmPublicPlayBackView.clearSelectDayByRecord();
			return;
		}
		if (logonFd != -1) {
			// Host id, channel number, year, month and stream type are concatenated with no
			// separator; MessageNotify builds its key from the reply the same way.
			String keyCompare = newPublic.getHostId() + newPublic.getChannelNum() + year + month + playStatus.getStreamType();
			Map<String, int[]> stateMap;
			if (recordDataMap != null && recordDataMap.size() > 0) {
				stateMap = recordDataMap.get(keyCompare);
				if (stateMap != null && stateMap.size() >= 1) {
					// A cached result is painted directly and no request is sent.
					if (stateMap.get(SERLECTING_SUCCESS) != null) {
						mfrmPublicPlayBackView.setSelectedDayByRecord(stateMap.get(SERLECTING_SUCCESS));
						return;
					} else {
						mfrmPublicPlayBackView.clearSelectDayByRecord();
						// A query for this key is already in flight, so the calendar stays cleared
						// until its reply arrives.
						if (stateMap.get(SERLECTING) != null) {
							mfrmPublicPlayBackView.clearSelectDayByRecord();
							return;
						} else {
							// Marks the key as in flight with the placeholder array; a key that
							// has no map entry at all is requested without this mark.
							stateMap.put(SERLECTING, clearDayList);
						}
					}
				} else {
					mfrmPublicPlayBackView.clearSelectDayByRecord();
				}
			}
			//请求数据
			if (playStatus.getGetSelectMonthRecordfd() != -1) {// 关闭按月查询的TASK
				BusinessController.getInstance().stopTask(playStatus.getGetSelectMonthRecordfd());
				playStatus.setGetSelectMonthRecordfd(-1);
			}

			RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
			recordDaysConfig.chan_type = playStatus.getStreamType();
			// The request carries the channel number plus one, as the file search and
			// sdkHardplayStart also do.
			recordDaysConfig.channel = queryRecordChannel.getiNum() + 1;
			recordDaysConfig.file_type = 1;
			recordDaysConfig.record_type = 0;
			recordDaysConfig.count = 1;
			recordDaysConfig.recordDaysInfos = new RecordDaysInfo[1];
			recordDaysConfig.recordDaysInfos[0] = new RecordDaysInfo();
			recordDaysConfig.recordDaysInfos[0].year = year;
			recordDaysConfig.recordDaysInfos[0].month = month;
			// The reply arrives in MessageNotify, where this fd routes it to the month-query
			// branch.
			long getSelectMonthRecordfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, queryRecordChannel.getiNum(), 75, recordDaysConfig,
					messageCallBack);
			playStatus.setGetSelectMonthRecordfd(getSelectMonthRecordfd);
			if (playStatus.getGetSelectMonthRecordfd() != -1) {
				long ret = BusinessController.getInstance().startTask(playStatus.getGetSelectMonthRecordfd());
				if (ret != 0) {
					L.e("!startTask");
				}
			}
		}
	}

	// 初始化默认主机通道进行回放 延迟1秒请求
	private void initDefaultHostChannelTimer() {
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		// The task runs on a Timer thread, so the restart is posted to the handler, and clearing
		// the flag keeps a later resume from reconnecting unless another pause set it again.
		initHostTimer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
				handler.sendMessage(msg);
				FROM_WHERE_SWITCH = -1;
			}
		};
		initHostTimer.schedule(timerTask, TIMER_SECOND);
	}

	// 重置/停止回放视频
	private void resetStoptPlayAllVideo(boolean isShowToast) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Nothing is playing, so the position is taken from the timeline view.
		if (playStatus.getPlayFd() == -1) {// 处于播放暂停状态
			Calendar curTime = Calendar.getInstance();
			curTime = mfrmPublicPlayBackView.getCurTimeShaftTime();
			playStatus.setCurrentPlayTime(curTime);
		} else {
			resetViewBtnStatus(0, isShowToast);
			int[] outValue = new int[1];
			// Reads the player position before stopping it; a result of -1 or 0 falls back to the
			// timeline position.
			int ret = BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(),
					SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
			sdkHardplayStop(playStatus.getPlayFd());
			mfrmPublicPlayBackView.setText("");
			Calendar curTime = Calendar.getInstance();
			if (ret == -1 || outValue[0] == 0) {
				curTime = mfrmPublicPlayBackView.getCurTimeShaftTime();
			} else {
				Date nowDate = new Date();
				TimeZone nowTimeZone = TimeZone.getDefault();
				int timezone1 = nowTimeZone.getOffset(nowDate.getTime());
				nowTimeZone = TimeZone.getTimeZone("GMT0");
				int timezone2 = nowTimeZone.getOffset(nowDate.getTime());
				// timezone2 is the GMT offset, 0, so timeZone is the local offset in seconds; at
				// UTC+8 it is 28800, and the reported seconds are moved back eight hours before
				// becoming a Date.
				int timeZone = (timezone1 - timezone2) / 1000;
				int time = outValue[0] - timeZone;

				Date date = new Date();
				date.setTime((long) time * 1000);
				curTime.setTime(date);
			}
			playStatus.setCurrentPlayTime(curTime);
			// Play fd -1 is the not-playing state that getPlayFd, the progress timer and the
			// callbacks check.
			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			playStatus.setStopPlay(0);
		}
	}

	// 重置/播放回放视频
	private void resetStarttPlayVideo(int decoderType) {
		if (playStatus == null) {
			return;
		}
		if (playStatus.getHost() == null) {
			return;
		}
		if (playStatus.getChannel() == null) {
			return;
		}
		if (playStatus.getCurrentPlayTime() == null) {
			return;
		}
		if (playStatus.getSurface() == null) {
			return;
		}
		boolean hasList = judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList());
		if (!hasList) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_null));
			return;
		}
		boolean flag = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
				playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);

		if (flag) {
			startUpdateProgressTimer();
		}
	}

	// 判断时间是否有录像文件
	private boolean judgeTimes(Calendar mCalendar, List<SearchFileTime> searchFileTimeList) {
		// 没有查询到数据的情况下直接返回
		if (searchFileTimeList == null || searchFileTimeList.size() <= 0) {
			return false;
		}
		/**
		 * mCalendar为拖动条、dataPicker选择的时间
		 * <p>
		 * 1、循环查询文件列表集合，判断是否有匹配的时间
		 * <p>
		 * 2、开始存回放画面的时间，在时间轴两边各扩大2小时
		 **/
		final long recordMaxTime = 7200000l;
		Calendar starttime = Calendar.getInstance();
		Calendar endtime = Calendar.getInstance();
		starttime.setTimeInMillis(mCalendar.getTimeInMillis() - recordMaxTime);
		endtime.setTimeInMillis(mCalendar.getTimeInMillis() + recordMaxTime);
		// Matches when a cached range's start or end lies within two hours either side of the
		// time; for 10:00, a range 08:30 to 09:15 matches through its end. Only the start and end
		// points are tested.
		for (int i = 0; i < searchFileTimeList.size(); i++) {
			SearchFileTime searchFileTime = searchFileTimeList.get(i);
			if (searchFileTime != null) {
				if ((searchFileTime.getStartTime().getTimeInMillis() >= starttime.getTimeInMillis() && searchFileTime
						.getStartTime().getTimeInMillis() <= endtime.getTimeInMillis())
						|| (searchFileTime.getEndTime().getTimeInMillis() >= starttime.getTimeInMillis() && searchFileTime
								.getEndTime().getTimeInMillis() <= endtime.getTimeInMillis())) {
					return true;
				}
			}
		}
		return false;
	}

	// 播放视频
	private void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int playbackType,
			Calendar playTime, int streamtype) {
		MobclickAgent.onEvent(this, "android_play_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		if (surface == null) {
			L.e("surface == null");
			return;
		}
		queryRecordChannel = channel;
		getPlayFd();// 获取当前播放的fd 是什么
		// 播放之前 停止正在播放的
		onMoveUpDestroy(index, true);
		// Moves the caller's Calendar back one hour; with the two-hour search margin, asking at
		// 12:00 searches 09:00 to 13:00 and plays from 11:00.
		playTime.setTimeInMillis(playTime.getTimeInMillis() - 3600000L);
		searchPlaybackFileList(index, host, channel, surface, playTime, streamtype);
	}

	// 查询文件列表
	private void searchPlaybackFileList(int index, Host host, Channel channel, SurfaceView surface, Calendar playTime,
			int streamtype) {
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		if (surface == null) {
			L.e("surface == null");
			return;
		}
		Client_DVR_TIME start_time = new Client_DVR_TIME();
		Client_DVR_TIME stop_time = new Client_DVR_TIME();

		// 获些查询时间
		Calendar tempCalendar = Calendar.getInstance();
		// Client_DVR_TIME months count from 1 while Calendar's count from 0, hence the +1 in both
		// blocks.
		tempCalendar.setTimeInMillis(playTime.getTimeInMillis() - 7200000L);
		start_time.day = tempCalendar.get(Calendar.DAY_OF_MONTH);
		start_time.month = (1 + tempCalendar.get(Calendar.MONTH));
		start_time.year = (tempCalendar.get(Calendar.YEAR));
		start_time.hour = (tempCalendar.get(Calendar.HOUR_OF_DAY));
		start_time.minute = (tempCalendar.get(Calendar.MINUTE));
		start_time.second = (tempCalendar.get(Calendar.SECOND));

		tempCalendar.setTimeInMillis(playTime.getTimeInMillis() + 7200000L);
		stop_time.day = tempCalendar.get(Calendar.DAY_OF_MONTH);
		stop_time.month = (1 + tempCalendar.get(Calendar.MONTH));
		stop_time.year = (tempCalendar.get(Calendar.YEAR));
		stop_time.hour = (tempCalendar.get(Calendar.HOUR_OF_DAY));
		stop_time.minute = (tempCalendar.get(Calendar.MINUTE));
		stop_time.second = (tempCalendar.get(Calendar.SECOND));

		mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_search_file));
		long fd = getPlaybackFileList(index, start_time, stop_time, host, channel, streamtype);
		if (fd == -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
		} else {
			if (playStatus == null) {
				playStatus = new PlayStatus();
			}
			// The window is held as temporary bounds until files come back; only then does
			// MessageNotify add it to the searched ranges.
			playStatus.setFileStartTimeTem(CommonUtil.calendarFromString(start_time.client_DVR_TIME_To_String()));
			playStatus.setFileEndTimeTem(CommonUtil.calendarFromString(stop_time.client_DVR_TIME_To_String()));
			playStatus.setGetHardPlayFileListfd(fd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surface);
			playStatus.setStreamType(streamtype);
			// The play time is saved only on success; a failed search leaves the earlier values in
			// playStatus.
			playStatus.setCurrentPlayTime(playTime);
		}
	}

	// 得到查询文件列表的fd
	private long getPlaybackFileList(int index, Client_DVR_TIME start_time, Client_DVR_TIME stop_time, Host host,
			Channel channel, int playStream) {
		long getHardPlayFileListfd = -1;
		if (host == null) {
			L.e("host == null");
			return -1;
		}

		// Only one file search runs at a time; the previous task is stopped and its fd cleared.
		if (playStatus != null) {
			getHardPlayFileListfd = playStatus.getGetHardPlayFileListfd();
			if (getHardPlayFileListfd != -1) {
				BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
				playStatus.setGetHardPlayFileListfd(-1);
			}
		}

		if (logonFd == -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_unline));
			return -1;
		}
		int iChannelNo = channel.getiNum() + 1;
		if (playStream == 1) {
			// Stream type 1 is carried in the channel argument: the low 16 bits keep the channel
			// and bit 16 is set, so channel 3 becomes 0x00010003.
			iChannelNo = ((0x0000FFFF & iChannelNo) | 0x00010000);
		}
		L.i("buss_sdk_find_file start_time=" + start_time.client_DVR_TIME_To_String() + " stop_time="
				+ stop_time.client_DVR_TIME_To_String());
		getHardPlayFileListfd = BusinessController.getInstance().sdkFindFile(logonFd, iChannelNo, 0, null,
				start_time, stop_time, messageCallBack);
		if (getHardPlayFileListfd == -1) {
			getHardPlayFileListfd = -1;
		} else {
			// A task that fails to start is returned as -1, so the caller shows the query-failed
			// text.
			long ret = BusinessController.getInstance().startTask(getHardPlayFileListfd);
			if (ret != 0) {
				L.e("startTask ! 0");
				getHardPlayFileListfd = -1;
			}
		}
		return getHardPlayFileListfd;
	}

	/**
	 * 重置/刷新view的按钮状态：打开的声音关闭
	 */
	private void resetViewBtnStatus(int index, boolean isShowToast) {
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		if (playStatus.isOpenSound()) {
			onClickSound(false, index, isShowToast);
		}
	}

	/**
	 * Stops current playback and forgets all searched ranges, so the next move always searches
	 * again; the timeline is cleared even when nothing was playing.
	 */
	public void onMoveUpDestroy(int index, boolean isShowToast) {
		resetViewBtnStatus(index, isShowToast);
		int playFd = getPlayFd();
		if (playFd != -1) {
			sdkHardplayStop(playFd);
			playStatus.setStopPlay(0);
			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			playStatus.setSearchFileTimeList(new ArrayList<SearchFileTime>());
			mfrmPublicPlayBackView.setText("");
		}
		mfrmPublicPlayBackView.refreshTimeShaft(null, null);
	}

	// 获取当前播放的fd 是什么
	private int getPlayFd() {
		// A null playStatus reads as not playing.
		if (playStatus == null)
			return -1;
		return playStatus.getPlayFd();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Cancels the pending auto-hide first; each branch below restarts it for its own bar set.
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		// Landscape is chosen when the orientation is undefined or equals 11, or when the screen
		// is wider than it is tall; only an explicit portrait orientation takes the portrait
		// branch.
		if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED || newConfig.orientation == 11
				|| ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {// 横屏操作
			mfrmPublicPlayBackView.toLand();
			toggleFullscreen(true);
			isLand = true;
			setdelayTitleBottomLand();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏操作
			mfrmPublicPlayBackView.toPort();
			toggleFullscreen(false);
			isLand = false;
			setdelayTitleBottomPort();
		}
		super.onConfigurationChanged(newConfig);
	}

	// 设置全屏/非全屏
	private void toggleFullscreen(boolean fullscreen) {
		// Adds or clears FLAG_FULLSCREEN on the window attributes and reapplies them.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// 设置全屏Flag
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {// 设置成非全屏
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(attrs);
	}

	/**
	 * Restarts the five-second timer that hides the portrait title and bottom bars; each call
	 * replaces the pending one.
	 */
	private void setdelayTitleBottomPort() {
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		titleBottomTimer = new Timer();
		titleBottomTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
			}
		}, 5000);
	}

	/**
	 * Maps a callback fd to playStatus only when it equals the current play fd; events from a
	 * player already stopped return null and are ignored.
	 */
	private PlayStatus getPlayStatus(int playfd) {
		if (playfd == -1) {
			PlayStatus status = null;
			L.e("playFd == -1");
			return status;
		} else if (playfd == playStatus.getPlayFd()) {
			return playStatus;
		} else {
			return null;
		}
	}

	// 视频播放结果回调
	@Override
	public void MainNotifyFun(int fd, int msg, String buf, int len, Object user) {
		PlayStatus playStatus;
		switch (msg) {
		// 回放失败
		case 14:
			playStatus = getPlayStatus(fd);
			if (playStatus != null) {
				playStatus.setPlay(false);
				mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_playback_failed));
			}
			break;
		// 回放连接已满
		case 30:
			T.showShort(this, R.string.device_remoteplay_connect_full);
			break;
		// 开始播放视频
		case 41:
			playStatus = getPlayStatus(fd);
			if (playStatus != null) {
				playStatus.setPlay(true);
				playStatus.setStopPlay(1);
				mfrmPublicPlayBackView.setText("");
				// Sound opens automatically once playback starts; play is already true, so the
				// toast check in onClickSound passes.
				onClickSound(true, 0, true);
				mfrmPublicPlayBackView.setCapPicImage(true);
				mfrmPublicPlayBackView.setButtonsClickAble();
			}
			break;
		// 重新开始回放
		case 53:
		case 54:
			// Restarts from the saved position with decoder type 1, not the decoderType field read
			// in onResume.
			resetStarttPlayVideo(1);
			break;
		default:
			break;
		}
	}

	// 获取视频文件列表fd返回的消息内容
	private PlayStatus getPlayStatusByGetFileListFd(long getHardPlayFileListfd) {
		if (getHardPlayFileListfd == -1) {
			return null;
		} else if (getHardPlayFileListfd == playStatus.getGetHardPlayFileListfd()) {
			return playStatus;
		} else {
			return null;
		}
	}

	/* JSONArray 改 HardPlayFile */
	private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray arrayRecodeFiles, PlayStatus playStatus) {
		if (playStatus == null) {
			L.e("playStatus == null");
			return null;
		}
		List<HardPlayFile> allHardPlayFiles = playStatus.getAllHardPlayFiles();
		try {
			for (int i = 0; i < arrayRecodeFiles.length(); i++) {
				HardPlayFile recodeFile = new HardPlayFile();
				JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
				recodeFile.setM_iSize(recodeFileObj.getInt("size"));
				int result_simple = recodeFileObj.optInt("result_simple");
				// result_simple为0时过滤小于50K的录像文件
				if (result_simple != 0 || (recodeFile.getM_iSize() >= 50 * 1024)) {
					recodeFile.setM_strfilename(recodeFileObj.getString("filename"));
					recodeFile.setM_iType(recodeFileObj.getInt("filetype"));
					recodeFile.setM_iChannel(recodeFileObj.getInt("ch"));

					// Start and end arrive as "date time" strings, split on the space into their
					// date and time parts.
					String[] midBeg = recodeFileObj.getString("starttime").toString().split("\\ ");
					recodeFile.setM_strStartDate(midBeg[0]);
					recodeFile.setM_strStartTime(midBeg[1]);
					String[] midEnd = recodeFileObj.getString("endtime").toString().split("\\ ");
					recodeFile.setM_strStopDate(midEnd[0]);
					recodeFile.setM_strStopTime(midEnd[1]);
					allHardPlayFiles.add(recodeFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 将集合中的数据按开始时间倒序排序
		Collections.sort(playStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
			@Override
			public int compare(HardPlayFile o1, HardPlayFile o2) {
				String startDate1 = o1.m_strStartDate + " " + o1.m_strStartTime;
				String startDate2 = o2.m_strStartDate + " " + o2.m_strStartTime;
				Timestamp ts1 = Timestamp.valueOf(startDate1);
				Timestamp ts2 = Timestamp.valueOf(startDate2);
				return ts2.compareTo(ts1);
			}
		});
		return allHardPlayFiles;
	}

	// 开始录像回放
	private boolean startHardPlay(int index, Host host, Channel channel, Calendar calendar, SurfaceView surface,
			int streamType, int deoceType) {
		if (host == null) {
			L.e("host == null");
			return false;
		}

		if (channel == null) {
			L.e("channel == null");
			return false;
		}

		if (logonFd == -1) {
			L.e("logonFd == -1");
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_unline));
			return false;
		}

		Calendar playINfo_endCalendar = Calendar.getInstance();
		long playTime = calendar.getTimeInMillis();
		// The play request covers four hours from the start time, for example 11:00 to 15:00.
		playINfo_endCalendar.setTimeInMillis(playTime + 4 * 60 * 60 * 1000);

		int playFd = sdkHardplayStart(index, logonFd, channel, streamType, calendar, playINfo_endCalendar, surface,
				deoceType);
		boolean blRet = true;

		if (playFd == -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_start_playback_failed));
			blRet = false;
		} else {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_loading));
		}
		// The fd is stored even when it is -1, which leaves playStatus in the not-playing state.
		playStatus.setPlayFd(playFd);
		playStatus.setHost(host);
		playStatus.setChannel(channel);
		playStatus.setIndex(index);
		playStatus.setSurface(surface);
		return blRet;
	}

	private int sdkHardplayStart(int index, int logonFd, Channel channel, int playStream, Calendar startTime,
			Calendar stopTime, SurfaceView surface, int decodertype) {
		if (surface == null) {
			int playFd = -1;
			L.e("surface == null");
			return playFd;
		}

		if (startTime == null) {
			int playFd = -1;
			Log.e("TAG", "startTime == null");
			return playFd;
		}

		if (stopTime == null) {
			int playFd = -1;
			Log.e("TAG", "endTime == null");
			return playFd;
		}
		if (decodertype == 0) {
			if (surface.getVisibility() != View.GONE) {
				surface.setVisibility(View.GONE);
			}
			if (surface.getVisibility() != View.VISIBLE) {
				surface.setVisibility(View.VISIBLE);
			}
		}
		HardPlayInfo playInfo = new HardPlayInfo();
		playInfo.filename = "";
		playInfo.factory_index = decodertype;
		// The player gets the channel number plus one, as the searches do.
		playInfo.m_iChannel = channel.getiNum() + 1;
		playInfo.m_iDecodeType = decodertype;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 构造开始、结束日期
		String strStartTime = format.format(startTime.getTime());
		String strEndTime = format.format(stopTime.getTime());
		Client_DVR_TIME starTime = new Client_DVR_TIME(strStartTime);
		Client_DVR_TIME stopTime1 = new Client_DVR_TIME(strEndTime);
		playInfo.m_iStarttime = starTime;
		playInfo.m_iStoptime = stopTime1;
		playInfo.m_iType = PLAYBACK_TYPE_TIME;
		playInfo.m_iAlarmType = 0;
		playInfo.m_iVideoQuality = 0;
		playInfo.m_iRetransmit = 0;
		playInfo.m_iStreamType = playStream;
		if (channel.getHost() != null && channel.getHost().getStrId() != null) {
			playInfo.deviceId = channel.getHost().getStrId();
		} else {
			playInfo.deviceId = "";
		}
		L.i("starTime=" + starTime.client_DVR_TIME_To_String() + " stopTime="
				+ stopTime1.client_DVR_TIME_To_String());
		// Returns the new play fd, or -1 when the SDK could not start playback.
		return BusinessController.getInstance().sdkHardplayStart(logonFd, playInfo, surface);
	}

	/**
	 * After a one-second delay, polls the player every second on a Timer thread and posts the
	 * converted position to the handler, which moves the timeline; failed reads are only logged.
	 */
	private void startUpdateProgressTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				int playfd = getPlayFd();// 获取当前播放视频的fd
				if (playfd == -1) {
					L.e("playfd == -1");
					return;
				}
				int[] outValue = new int[1];
				int ret = BusinessController.getInstance().sdkHardplayControl(playfd,
						SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
				if (ret == -1 || outValue[0] == 0) {

					L.e("error ret = " + ret + " outValue=" + outValue[0]);
				} else {
					Date nowDate = new Date();
					TimeZone nowTimeZone = TimeZone.getDefault();
					int timezone1 = nowTimeZone.getOffset(nowDate.getTime());
					nowTimeZone = TimeZone.getTimeZone("GMT0");
					int timezone2 = nowTimeZone.getOffset(nowDate.getTime());
					// Same conversion as in resetStoptPlayAllVideo: the local offset in seconds is
					// taken off the reported position.
					int timeZone = (timezone1 - timezone2) / 1000;
					int time = outValue[0] - timeZone;
					Calendar curTime = Calendar.getInstance();
					Date date = new Date();
					date.setTime((long) time * 1000);
					curTime.setTime(date);
					Message msg = new Message();
					msg.what = MESS_UPDATE_PLAY_TIME;
					msg.obj = curTime;
					if (handler != null)
						handler.sendMessage(msg);
					else
						L.e("handler = null");
				}
			}
		};
		timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {// 获取视频文件列表
		PlayStatus playStatus;
		try {
			if (buf != null && !buf.equals("")) {
				// fd 与 获取视频列表的fd相等
				playStatus = getPlayStatusByGetFileListFd(fd);
				if (playStatus != null) {
					Object object = new JSONTokener(buf).nextValue();
					// An object instead of an array is an error status; -2 and -1 show different
					// texts, and other values show nothing.
					if (object instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) object;
						int ret = jsonObject.getInt("ret");
						if (ret == -2) {
							mfrmPublicPlayBackView.setText(getResources().getString(
									R.string.device_remoteplay_query_later));
						}
						if (ret == -1) {
							mfrmPublicPlayBackView.setText(getResources().getString(
									R.string.device_remoteplay_query_failed));
						}
					} else {
						JSONArray arrayRecodeFiles = new JSONArray(buf);
						if (arrayRecodeFiles.length() == 0) {
							mfrmPublicPlayBackView.setText(getResources().getString(
									R.string.device_remoteplay_query_null));
						} else {
							// 解析收到的回放数据，将数据添加到集合中
							List<HardPlayFile> allHardPlayFiles = parseJsonToHardPlayFileList(arrayRecodeFiles,
									playStatus);
							if (allHardPlayFiles != null && allHardPlayFiles.size() != 0) {
								// The timeline is refreshed only for the play index that matches
								// curScreenIndex.
								if (playStatus.getIndex() == curScreenIndex) {
									L.i("refreshTimeShaft currentStartTime="
											+ CommonUtil.CalendarToString(playStatus.getCurrentPlayTime()));
									mfrmPublicPlayBackView.refreshTimeShaft(allHardPlayFiles,
											playStatus.getCurrentPlayTime());
								}
								// Records the searched window so isHasSearchFile lets later moves
								// inside it play at once without another search.
								SearchFileTime searchFileTime = new SearchFileTime();
								searchFileTime.setStartTime(playStatus.getFileStartTimeTem());
								searchFileTime.setEndTime(playStatus.getFileEndTimeTem());
								playStatus.getSearchFileTimeList().add(searchFileTime);
								// Any stream still open is stopped before the new one starts, so
								// only one player holds the surface.
								if (playStatus.getPlayFd() != -1) {
									sdkHardplayStop(playStatus.getPlayFd());
								}
								boolean blRet = startHardPlay(playStatus.getIndex(), playStatus.getHost(),
										playStatus.getChannel(), playStatus.getCurrentPlayTime(),
										playStatus.getSurface(), playStatus.getStreamType(), decoderType);
								if (blRet) {
									startUpdateProgressTimer();
								}
							} else {
								mfrmPublicPlayBackView.setText(getResources().getString(
										R.string.device_remoteplay_query_null));
							}
						}
					}
				} else {
					// 按月查询
					PlayStatus playStatusByRecord = getSelectMonthRecordfd(fd);
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject json = jsonObject.getJSONObject("content");
						RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
						recordDaysConfig.setCount(json.optInt("count"));
						recordDaysConfig.setChan_type(json.optInt("chan_type"));
						recordDaysConfig.setChannel(json.optInt("channel"));
						recordDaysConfig.setFile_type(json.optInt("file_type"));
						recordDaysConfig.setRecord_type(json.optInt("record_type"));
						JSONArray array = json.optJSONArray("record_days_info");
						List<RecordDaysInfo> recordDaysInfoList = new ArrayList<RecordDaysInfo>();
						for (int i = 0; i < array.length(); i++) {
							RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
							recordDaysInfo.setMonth(array.optJSONObject(i).optInt("month"));
							recordDaysInfo.setYear(array.optJSONObject(i).optInt("year"));
							JSONArray jsonArray = array.optJSONObject(i).optJSONArray("day_list");
							String keyCompare = newPublic.getHostId() + newPublic.getChannelNum()
									+ recordDaysInfo.getYear() + recordDaysInfo.getMonth()
									+ playStatusByRecord.getStreamType();
							// An existing entry, including one marked in flight, is cleared and
							// reused, so the result replaces the in-flight mark.
							Map<String, int[]> stateMap = recordDataMap.get(keyCompare);
							if (stateMap != null) {
								stateMap.clear();
							} else {
								stateMap = new HashMap<String, int[]>();
							}
							int[] dayList = new int[jsonArray.length()];
							for (int j = 0; j < jsonArray.length(); j++) {
								dayList[j] = jsonArray.optInt(j);
							}
							recordDaysInfo.setDayList(dayList);
							recordDaysInfoList.add(recordDaysInfo);

							// The result is stored under a key built from the reply's chan_type
							// where the lookup key used the stream type.
							stateMap.put(SERLECTING_SUCCESS, dayList);
							recordDataMap.put(
									newPublic.getHostId() + newPublic.getChannelNum() + recordDaysInfo.getYear()
											+ recordDaysInfo.getMonth() + recordDaysConfig.getChan_type(), stateMap);
						}
						// DateGridView的月份
						int month = mfrmPublicPlayBackView.getCurrentSelectMonth();
						// Days are painted only when a returned month equals the month now shown,
						// so a reply for a month the user has left is cached but not painted.
						for (int i = 0; i < recordDaysInfoList.size(); i++) {
							if (recordDaysInfoList.get(i).getMonth() == month) {
								mfrmPublicPlayBackView.setSelectedDayByRecord(recordDaysInfoList.get(i).getDayList());
								return;
							}
						}
					} else {
						// A failed reply rebuilds the key from the year and month saved by
						// getSelectMonthRecordStart; clearing its map drops the in-flight mark, so
						// the next call asks again.
						String keyCompare = newPublic.getHostId() + newPublic.getChannelNum() + year + this.month
								+ playStatusByRecord.getStreamType();
						// 清空数据
						Map<String, int[]> stateMap = recordDataMap.get(keyCompare);
						if (stateMap != null) {
							stateMap.clear();
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error shows the query-failed text only when the fd was the file search.
			playStatus = getPlayStatusByGetFileListFd(fd);
			if (playStatus != null) {
				mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
			}
		}
	}

	// 得到按月查询fd的播放状态
	private PlayStatus getSelectMonthRecordfd(long getSelectMonthRecordfd) {
		if (getSelectMonthRecordfd == -1) {
			L.e("getHardPlayFileListfd == -1");
			return null;
		} else if (getSelectMonthRecordfd == playStatus.getGetSelectMonthRecordfd()) {
			return playStatus;
		} else {
			return null;
		}
	}

	// 停止播放视频
	private int sdkHardplayStop(int playfd) {
		// An fd of -1 returns -1 without calling the SDK.
		if (playfd == -1) {
			L.e("playfd == -1");
			return -1;
		}
		return BusinessController.getInstance().sdkHardplayStop(playfd, false);
	}

	// 移动时间轴位置
	@Override
	public void onMoveTimeShaftChange(Calendar time, int index) {
		MobclickAgent.onEvent(this, "android_timeline_move", ViewMap.view(MfrmPublicPlayBackController.class));
		final Calendar timeTem;
		final int indexTem;
		if (isLand) {
			setdelayTitleBottomLand();
		}
		if (time == null) {
			L.e("time == null");
			return;
		}
		// Stops position polling while the user drags, so progress updates do not pull the
		// timeline back.
		if (timer != null && playStatus != null && playStatus.isPlay()) {
			timer.cancel();
			timer = null;
		}
		if (tmrOnMoveUpInterval != null) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		timeTem = time;
		indexTem = index;
		tmrOnMoveUpInterval = new Timer();
		tmrOnMoveUpInterval.schedule(new TimerTask() {
			@Override
			public void run() {
				// The work returns to the UI thread because it touches views and the playStatus
				// that handler messages also use.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (playStatus == null) {
							L.i("playStatus == null");
							return;
						}

						int playFd = getPlayFd();
						if (playFd != -1) {
							sdkHardplayStop(playFd);// 停止播放 先
							playStatus.setStopPlay(0);
							playStatus.setPlayFd(-1);
							playStatus.setPlay(false);
							mfrmPublicPlayBackView.setText("");
						}
						// The new time is saved before checking, so a following search and a later
						// resume both start from it.
						playStatus.setCurrentPlayTime(timeTem);
						checkTimeFileList(indexTem, timeTem);
					}
				});
			}
		}, 1000);

	}

	// 检查时间是否在查询文件列表里，是-直接播放，否则查询列表
	private boolean checkTimeFileList(int index, Calendar time) {

		// Plays at once when the time lies in a searched range; otherwise it searches again and
		// MessageNotify starts playback. Returns true whenever playStatus exists.
		if (playStatus == null) {
			L.e("playStatus == null");
			return false;
		}
		boolean blRet = isHasSearchFile(time, playStatus.getSearchFileTimeList());
		if (blRet) {
			blRet = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), time,
					playStatus.getSurface(), playStatus.getStreamType(), decoderType);
			if (blRet) {
				startUpdateProgressTimer();
			}
		} else {
			searchPlaybackFileList(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
					playStatus.getSurface(), time, playStatus.getStreamType());
		}
		return true;
	}

	// 查询列表里是否有匹配的时间
	private boolean isHasSearchFile(Calendar curTime, List<SearchFileTime> list) {
		if (list == null || list.size() <= 0) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			SearchFileTime searchFileTime = list.get(i);
			if (searchFileTime != null && searchFileTime.getStartTime() != null && searchFileTime.getEndTime() != null) {
				L.d("searchFileTime curTime" + CommonUtil.CalendarToString(curTime) + " getStartTime="
						+ CommonUtil.CalendarToString(searchFileTime.getStartTime()) + " getEndTime="
						+ CommonUtil.CalendarToString(searchFileTime.getEndTime()));
				// The time must lie inside a range, ends included; with a range 09:00 to 13:00,
				// 12:59 plays at once and 13:01 triggers a new search.
				if (curTime.getTimeInMillis() <= searchFileTime.getEndTime().getTimeInMillis()
						&& curTime.getTimeInMillis() >= searchFileTime.getStartTime().getTimeInMillis()) {
					return true;
				}
			}
		}
		return false;
	}

	// 更改时间
	@Override
	public void onClickDatePickWheelView(Calendar calendar, int type) {
		MobclickAgent.onEvent(this, "android_datepic_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		// The picker's type argument is passed on as the play index.
		onMoveTimeShaftChange(calendar, type);
		mfrmPublicPlayBackView.updatePlayTime(calendar);
	}

	// 打开/关闭声音
	@Override
	public void onClickSound(boolean isOpen, int index, boolean isShowToast) {
		MobclickAgent.onEvent(this, "android_voice_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		// With isShowToast true the call is refused with a toast unless playing; with false, as
		// from resetViewBtnStatus while stopping, it goes on even when not playing.
		if (playStatus == null || (!playStatus.isPlay() && isShowToast)) {
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}
		int audiofd = getPlayFd();
		if (audiofd == -1) {
			L.e("playFd == -1");
			return;
		}
		int ret = 0;
		if (isOpen) {
			if (playStatus != null && playStatus.isPlay()) {
				// Closes sound on the same fd through the realplay call before opening hardplay
				// audio.
				BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd());
			}
			ret = BusinessController.getInstance().sdkHardplayControl(audiofd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0,
					null);
			if (ret != 0) {
				L.e("audio open failed");
				mfrmPublicPlayBackView.setSoundImg(false);
				playStatus.setOpenSound(false);
			} else {
				mfrmPublicPlayBackView.setSoundImg(true);
				playStatus.setOpenSound(true);
			}
		} else {
			ret = BusinessController.getInstance().sdkHardplayControl(audiofd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0,
					null);
			if (ret != 0) {
				L.e("audio close failed");
				// A failed close leaves openSound true, so the next stop tries to close again.
				playStatus.setOpenSound(true);
			} else {
				mfrmPublicPlayBackView.setSoundImg(false);
				playStatus.setOpenSound(false);
			}
		}
	}

	// 抓拍照片
	@Override
	public void onClickCatchPicture(int index) {
		MobclickAgent.onEvent(this, "android_capture_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		// Needs a playing stream; the surface id selects the SDK's view record, whose decode type
		// decides whether capture is allowed.
		if (playStatus != null && playStatus.isPlay()) {
			int id = playStatus.getSurface().getId();
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(id);
			if (surfaceViewEx == null) {
				L.e("surfaceViewEx == null");
				return;
			}
			int decodeType = surfaceViewEx.getDecodeType();
			if (decodeType == 0) {
				T.showShort(this, R.string.tip_decode_hard_no_support);
			} else {
				SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
				// split_snap 1 takes one shot and any other value takes screenshots_number shots;
				// the sound and vibration run once per click, after all shots.
				if (sysConfig.split_snap == 1) {
					CatchPicture(index);
				} else {
					int screenshotsNumber = sysConfig.getScreenshots_number();
					for (int i = 0; i < screenshotsNumber; i++) {
						CatchPicture(index);
					}
				}

				playCatchPictureSound();
				FileUtils.setVibrator(this);
			}

		} else {
			L.e("playStatus == null || !playStatus.isPlay()");
			T.showShort(this, R.string.device_videoplay_nostartplay);
		}

	}

	private void playCatchPictureSound() { // 调用声音
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sound plays only when the system stream volume is above zero; a sound still playing is
		// rewound, not started twice.
		int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (mediaAudioPlayer != null && volume > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			} else {
				mediaAudioPlayer.start();
			}
		}
	}

	private Client_DVR_TIME getCurrentTime() {
		TimeShow timeShow = new TimeShow();
		Client_DVR_TIME cur_time = new Client_DVR_TIME();
		cur_time.day = (timeShow.getDay());
		cur_time.month = (timeShow.getMonth() + 1);
		cur_time.year = (timeShow.getYear());

		cur_time.hour = (timeShow.getHour());
		cur_time.minute = (timeShow.getMinute());
		cur_time.second = (timeShow.getSecond());

		cur_time.millisecond = (timeShow.getMilliSecond());
		return cur_time;
	}

	private String getPictureName(Client_DVR_TIME time, String hostName, String channelName) {
		// The name is PICTURE_PATH + host + "-" + channel + "-" + time + "-h.jpg", with each time
		// part zero-padded and no separators.
		String strTime = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour)
				+ intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
		return AppMacro.PICTURE_PATH + hostName + "-" + channelName + "-" + strTime + "-h.jpg";
	}

	private String intFormat(int value) {
		// Pads to at least two digits: 7 gives "07", 42 gives "42", and 123 stays "123".
		return value > 9 ? "" + value : "0" + value;
	}

	/**
	 * Saves one frame from the current player to a timed file, registers it as a record file named
	 * after the share and clock time, flashes the view and asks the media scanner to index it.
	 */
	public void CatchPicture(int index) {
		int iRet = 0;
		int infoType = 0;
		int playFd = getPlayFd();
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}
		Client_DVR_TIME curTime2 = getCurrentTime();
		String hostName = playStatus.getHost().getStrId();
		String channelName = playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum();

		// The path uses a fresh time reading, while the display name uses curTime2, read just
		// before.
		pic_path = getPictureName(getCurrentTime(), hostName, channelName);

		// 路径为空时不抓图
		if (pic_path.isEmpty()) {
			return;
		}

		String picName = shareName + "(" + intFormat(curTime2.hour) + ":" + intFormat(curTime2.minute) + ":"
				+ intFormat(curTime2.second) + ")";

		iRet = BusinessController.getInstance().sdkHardplayCapturePic(playFd, infoType, pic_path);
		if (iRet != 0) {
			T.showShort(this, R.string.device_video_catchpicture_fail);
		} else {
			Client_DVR_TIME startTime = curTime2;
			// 判断文件是否存在
			boolean exists = FileUtils.isFileExists(pic_path);
			if (!exists) {
				L.e("!isFileExists(pic_path)");
				return;
			}
			// 获取文件的大小
			int size = FileUtils.getFileSize(pic_path);
			// Only a file with data is registered and announced; a zero-size file is left with no
			// notice.
			if (size > 0) {
				Client_DVR_TIME endTime = curTime2;
				iRet = BusinessController.getInstance().addRecordFile(picName, pic_path, startTime, endTime, size,
						channelName, 1, pic_path);
				if (iRet != 0) {
					L.e("ret = " + iRet);
				}
				mfrmPublicPlayBackView.showFlashViewAnimator();

				// 使新生成的图片立即显示在图片界面中
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = new File(pic_path);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);
			}
		}
	}

	// 返回 方法
	@Override
	public void onClickBack() {
		finish();
	}

	// 切换横屏
	@Override
	public void onClickFullScreen() {
		// Forces landscape now and releases to the sensor after two seconds if auto-rotate is on.
		setDelayOrientationLand();
		MobclickAgent.onEvent(this, "android_rotate_btn_2land", ViewMap.view(MfrmPublicPlayBackController.class));
	}

	// 切换竖屏
	@Override
	public void onClickToPort() {
		setDelayOrientationPort();
		MobclickAgent.onEvent(this, "android_rotate_btn_2port", ViewMap.view(MfrmPublicPlayBackController.class));
	}

	// 点击时间
	@Override
	public void onClickTime() {
		MobclickAgent.onEvent(this, "android_datepic_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		// The date wheel toggles only in landscape; in portrait this only logs the event.
		if (isLand) {
			boolean flag = mfrmPublicPlayBackView.getDatePickWheelVisibility();
			if (flag) {
				mfrmPublicPlayBackView.setDatePickWheelVisibility(false);
			} else {
				mfrmPublicPlayBackView.setDatePickWheelVisibility(true);
			}
		}
	}

	// 点击屏幕显示/隐藏标题和底部栏
	@Override
	public void onClickScreen() {
		// Toggles the bars for the current orientation; showing them restarts the five-second
		// auto-hide, and hiding them leaves any pending timer in place.
		if (isLand) {
			if (mfrmPublicPlayBackView.isLandTitleBottomOnShow()) {
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(false);
			} else {
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(true);
				setdelayTitleBottomLand();
			}
		} else {
			if (mfrmPublicPlayBackView.isPortTitleBottomOnShow()) {
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(false);
			} else {
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(true);
				setdelayTitleBottomPort();
			}

		}
	}

	// 设置流类型
	@Override
	public void onClickSettingStream(int index, SurfaceView surface) {
		// Toggles between stream types 0 and 1 and updates the icon; playback then stops and a new
		// search starts from the saved play time on the new stream, and play resumes when that
		// reply arrives.
		if (playStatus.getStreamType() == 0) {
			streamType = 1;
			flag = false;
		} else {
			streamType = 0;
			flag = true;
		}
		mfrmPublicPlayBackView.setStreamImg(flag);
		Host host = null;
		Channel channel = null;
		if (playStatus != null) {
			host = playStatus.getHost();
			channel = playStatus.getChannel();
		}
		if (host != null && channel != null && streamType != playStatus.getStreamType()) {
			// 播放之前 停止正在播放的
			onMoveUpDestroy(index, true);
			if (surface != null) {
				searchPlaybackFileList(index, host, channel, surface, playStatus.getCurrentPlayTime(), streamType);
			}
		}
	}

	// 触摸按下
	@Override
	public void onTouchDown() {
		// In landscape a touch keeps the bars up by cancelling auto-hide until onTouchUp restarts
		// it.
		if (isLand && titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
	}

	// 触摸弹起
	@Override
	public void onTouchUp() {
		if (isLand) {
			setdelayTitleBottomLand();
		}
	}

	// 取消触摸
	@Override
	public void onTouchCancel() {

	}

	// 点击下一天 上一天 或者 选择天数
	@Override
	public void onChangedDate() {
		// Restarts the landscape auto-hide, then queries record days for the month now shown.
		if (isLand) {
			if (titleBottomTimer != null) {
				titleBottomTimer.cancel();
				titleBottomTimer = null;
			}
			titleBottomTimer = new Timer();
			titleBottomTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
				}
			}, 5000);
		}
		getSelectMonthRecordStart();
	}

	// 采用延时的方式切换方向
	private void setDelayOrientationLand() {
		// Forces landscape now; after two seconds orientation returns to the sensor only if system
		// auto-rotate is on, so the button overrides device tilt for that time.
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		orientationTimer = new Timer();
		orientationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}, 2000);
	}

	private void setDelayOrientationPort() {
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		// Same as setDelayOrientationLand, but forcing portrait first.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orientationTimer = new Timer();
		orientationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}, 2000);
	}

	/**
	 * Restarts the five-second timer that hides the landscape title and bottom bars; each call
	 * replaces the pending one.
	 */
	private void setdelayTitleBottomLand() {
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		titleBottomTimer = new Timer();
		titleBottomTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
			}
		}, 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels all five timers before stopping playback, so no pending task posts work after
		// teardown.
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}

		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if (tmrOnMoveUpInterval != null) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		onMoveUpDestroy(index, false);
		// A file search may still be running; it is stopped here, since onMoveUpDestroy only stops
		// playback.
		if (playStatus != null && playStatus.getGetHardPlayFileListfd() != -1) {
			BusinessController.getInstance().stopTaskEx(playStatus.getGetHardPlayFileListfd());
			playStatus.setGetHardPlayFileListfd(-1);
		}
		// 解注册 监听函数
		if (mRotationObserver != null) {
			mRotationObserver.stopObserver();
		}
		if (mediaAudioPlayer != null) {
			// Releases the capture sound player and nulls it, so playCatchPictureSound skips it.
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}

	/**
	 * Runs on the main thread and handles the hide, progress and reconnect messages that Timer
	 * tasks post.
	 */
	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_HIDE_TITLEBOTTOM_LAND:
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(false);
				break;
			case WHAT_HIDE_TITLEBOTTOM_PORT:
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(false);
				break;
			case MESS_UPDATE_PLAY_TIME:
				Calendar curTime = (Calendar) msg.obj;
				mfrmPublicPlayBackView.updatePlayTime(curTime);
				break;
			case MESS_REST_CONNECT_HOST_CHANNEL:
				resetStarttPlayVideo(decoderType);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Follows the system auto-rotate setting: the sensor when it is on, a fixed orientation when
	 * it is off. It is registered in onResume and removed in onPause and onDestroy.
	 */
	private class RotationObserver extends ContentObserver {
		/**
		 * Taken from the activity when the observer is built in onCreateFunc.
		 */
		ContentResolver mResolver = getContentResolver();

		public RotationObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			boolean flag = ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext());
			if (flag) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
		}

		// 开始监听
		public void startObserver() {
			mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
					false, this);
		}

		// 停止监听
		public void stopObserver() {
			mResolver.unregisterContentObserver(this);
		}
	}
}
