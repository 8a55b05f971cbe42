/*
 * Hosts the public video playback screen: it inflates one layout, finds its portrait and landscape
 * controls, and forwards their clicks, timeline drags and touches, and calendar picks to a
 * delegate that implements the nested interface. The view registers itself as the listener for the
 * timeline, the splash animation, touch and calendar events, and relays each one outward. A single
 * TimeShaftView instance is moved between the portrait container and the horizontal container by
 * toLand and toPort, which also switch its colours. Callers supply data through
 * setSelectedDayByRecord, refreshTimeShaft and updatePlayTime, and read state back through the
 * getters.
 */
package com.mobile.device.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.device.remoteplay.TimeShaftView;
import com.mobile.device.video.SplashView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements four callback interfaces so that initViews can register this same object as the
 * timeline, splash and calendar listener.
 */
public class MfrmPublicPlayBackView extends BaseView implements
		TimeShaftView.TimeShaftViewDelegate, SplashView.MdlgSplashViewDelegate,
		TimeShaftView.onTouchDownDelegate,
		CustomCalendarByRemotePlay.onCustomCalendarClickListener {
	private RelativeLayout playBackViewRl;
	// ------------------竖屏---------------
	// 播放背景View
	private SurfaceView surfaceView;
	// 返回按钮imgView
	private ImageView backImgPort;
	// 顶部的titleView
	private RelativeLayout topTitleViewPortRl;
	// 竖屏语音按钮Rl
	private LinearLayout soundPortRl;
	// 竖屏语音图标Img
	private ImageView soundPortImg;
	// 清晰度按钮Rl
	private LinearLayout streamPortRl;
	// 清晰度图标Img
	private ImageView streamPortImg;
	// 截屏按钮
	private LinearLayout catpicturePortRl;
	// 横屏截图按钮
	private RelativeLayout catpictureLandRl;
	// 底部View竖屏
	private RelativeLayout videoScreenBottomViewPortRl;
	// 底部vidw横屏
	private RelativeLayout videoScreenBottomViewLandRl;
	// 底部菜单
	private LinearLayout playbackBottomViewPortRl;
	// 显示下部时间轴的的矩形
	private RelativeLayout bottomTimeshaftviewRl;
	private RelativeLayout bottomTimeTextRl;
	// 竖屏画面情况显示TextView
	private TextView streamSpeedPortTxt;
	// 时间轴View
	private TimeShaftView timeShaftView;
	// 竖屏截图图标
	private ImageView capPortImg;
	// 竖屏清晰度文字
	private TextView ratePortTxt;
	// 左上角回放文字
	private TextView palyBackStatusText;
	// 流畅度flashView 动画
	private SplashView flashView;
	// 调整到横屏按钮
	private RelativeLayout fullscreenRl;
	// ------------横------------------
	// 横水平时间轴
	private LinearLayout horTimeShaftLl;
	// 播放画面
	private RelativeLayout playbackScreenviewRl;
	// 横屏退出全屏按钮
	private ImageView imgExit_Land;
	// 横屏语音按钮
	private ImageView soundLandImg;
	// 横屏清晰度按钮
	private ImageView streamLandImg;
	// 横屏画面情况显示TextView
	private TextView streamSpeedLandTxt;
	// 底部时间轴信息文字矩形框
	private RelativeLayout horTimeShaftFrameBoxTextRl;
	// 日历View
	private RelativeLayout playbackdateViewBoxRl;
	// 年月日
	private TextView dateText;
	// 时分秒
	private TextView timeText;
	// 底部时间轴
	private LinearLayout timeShaftLl;
	// 底部时间轴的伸缩按钮
	private ImageView timeshiftFold;
	// 新的自定义DatePickerView
	private CustomCalendarByRemotePlay customCalendar;
	/**
	 * One Date reused by onMoveTimeShaftChange, which overwrites its millis on every drag event
	 * instead of allocating a new Date.
	 */
	private Date date = new Date();
	// 声音是否打开
	private boolean isSoundState = false;

	/**
	 * Also passed to the delegate by both clarity buttons in onClickListener.
	 */
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public MfrmPublicPlayBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// With a non-null root, the two-argument inflate attaches the inflated layout to this
		// view, so the findViewById calls in initViews search this subtree.
		this.view = LayoutInflater.from(this.context).inflate(
				R.layout.activity_public_playback_view, this);
	}

	/**
	 * Takes no input; all state is pushed in through the public setters.
	 */
	@Override
	public void initData(Object... param) {
	}

	@Override
	protected void initViews() {
		// Each lookup casts to the exact widget type in the layout, so changing a view's type in
		// the XML means changing its cast here too.
		playBackViewRl = (RelativeLayout) findViewById(R.id.rl_playback_view);
		backImgPort = (ImageView) findViewById(R.id.img_back_port);// 返回按钮
		topTitleViewPortRl = (RelativeLayout) findViewById(R.id.rl_top_title_view_port);// 竖屏上部分的relativeLayout
		videoScreenBottomViewPortRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_view_port);// 竖屏底部菜单
		playbackBottomViewPortRl = (LinearLayout) findViewById(R.id.ll_playback_bottom_view);// 底部菜单
		streamSpeedPortTxt = (TextView) findViewById(R.id.text_stream_speed_port);// 竖屏画面情况显示TextView
		bottomTimeshaftviewRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_timeshaftview);// 底部时间轴
		bottomTimeTextRl = (RelativeLayout) findViewById(R.id.rl_playback_timeshaft_frame_box);// 显示时间的矩形
		playbackdateViewBoxRl = (RelativeLayout) findViewById(R.id.rl_playback_dateview_box);// 回放日期View
		palyBackStatusText = (TextView) findViewById(R.id.text_palyback_status);// 回放字样
		soundPortImg = (ImageView) findViewById(R.id.img_sound_port);// 语音图标
		streamPortImg = (ImageView) findViewById(R.id.img_stream_port);// 清晰度图标
		capPortImg = (ImageView) findViewById(R.id.img_public_playback_bottom_picture_port);// 截图
		ratePortTxt = (TextView) findViewById(R.id.txt_public_playback_bottom_rate_port);// 清晰度
		flashView = (SplashView) findViewById(R.id.view_public_live_flash);// 动画
		// Without this delegate, onSetAnimationEnd would never run and the splash view would stay
		// visible after showFlashViewAnimator.
		flashView.setDelegate(this);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);// 背景
		timeShaftView = (TimeShaftView) findViewById(R.id.timeShaftView);// 时间轴
		// Two registrations: one delivers the drag callbacks (onMoveTimeShaftChange and
		// onMoveTimeShaftChangeUp), the other delivers touch down, up and cancel.
		timeShaftView.setDelegate(this);
		timeShaftView.setOnDownDelegate(this);
		dateText = (TextView) findViewById(R.id.text_playback_timeshaft_date);// 日期
		timeText = (TextView) findViewById(R.id.text_playback_timeshaft_time);// 时间
		timeShaftLl = (LinearLayout) findViewById(R.id.ll_playback_timeshaft_root);// 时间轴
		timeshiftFold = (ImageView) findViewById(R.id.img_playback_timeshaft_fold);// 时间轴伸缩按钮
		horTimeShaftFrameBoxTextRl = (RelativeLayout) findViewById(R.id.ll_playback_timeshaft_frame_box_text);// 时间
		soundPortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_sound_port);// 语音
		catpicturePortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_picture_port);// 截图
		streamPortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_rate_port);// 清晰度
		fullscreenRl = (RelativeLayout) findViewById(R.id.rl_fullscreen);// 全屏
		playbackScreenviewRl = (RelativeLayout) findViewById(R.id.rl_playback_screenview);// 画面view
		videoScreenBottomViewLandRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_view_land);// 横屏底部菜单
		streamSpeedLandTxt = (TextView) findViewById(R.id.text_stream_speed_land);// 横屏画面情况显示TextView

		catpictureLandRl = (RelativeLayout) findViewById(R.id.rl_catpicture_land);// 截图全屏
		soundLandImg = (ImageView) findViewById(R.id.img_sound_land);// 语音全屏button

		streamLandImg = (ImageView) findViewById(R.id.img_stream_land);// 清晰度

		imgExit_Land = (ImageView) findViewById(R.id.img_public_playback_bottom_back_port);// 退出全屏按钮

		customCalendar = (CustomCalendarByRemotePlay) findViewById(R.id.calendar);// 日历显示
		// Routes arrow and day clicks to onLeftRowClick, onRightRowClick and onDayClick below.
		customCalendar
				.setCustomCalendarClickListener((CustomCalendarByRemotePlay.onCustomCalendarClickListener) this);
		// Starts the calendar on the month of the moment the view is built.
		customCalendar
				.setMonth(customCalendar.getMonthStr(new Date()));// 设置当前月份

		horTimeShaftLl = (LinearLayout) findViewById(R.id.ll_alarm_play_bottom_timeshaft);// 横屏时间轴

		// The portrait sound and capture rows start disabled until a caller invokes
		// setButtonsClickAble.
		setButtonsUnClickAble();

	}

	public int getCurrentSelectMonth() {

		return customCalendar.getCurrentSelectMonth();
	}

	public int getCureentSelectYear() {
		return customCalendar.getCureentSelectYear();
	}

	/**
	 * Passing an empty list removes every record mark from the calendar.
	 */
	public void clearSelectDayByRecord() {
		List<Integer> list = new ArrayList<Integer>();
		customCalendar.setSelectedDayByRecord(list, false);
	}

	/**
	 * dayList is a flag array: each position whose value is exactly 1 is added by its index, and
	 * any other value is skipped. For example, {0,1,0,1} gives [1,3]. An empty array behaves like
	 * clearSelectDayByRecord.
	 */
	public void setSelectedDayByRecord(int[] dayList) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < dayList.length; i++) {
			if (dayList[i] == 1) {
				list.add(i);
			}
		}

		customCalendar.setSelectedDayByRecord(list, false);
	}

	/**
	 * The view is made visible before it animates; onSetAnimationEnd hides it again when the
	 * animation ends.
	 */
	public void showFlashViewAnimator() {
		flashView.setVisibility(View.VISIBLE);
		flashView.showAnimation(1);
	}

	public void setText(String str) {
		palyBackStatusText.setText(str);
	}

	/**
	 * 转横屏显示
	 */
	public void toLand() {

		// --------------横屏--------------
		topTitleViewPortRl.setVisibility(View.GONE);
		// Reuses the existing params, which must be RelativeLayout.LayoutParams for this cast to
		// succeed, so that rules set in the XML are kept while the size becomes full screen.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playbackScreenviewRl
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.topMargin = DensityUtil.dip2px(context, 0);
		playbackScreenviewRl.setLayoutParams(params);
		videoScreenBottomViewPortRl.setVisibility(View.GONE);
		videoScreenBottomViewLandRl.setVisibility(View.VISIBLE);
		playbackBottomViewPortRl.setVisibility(View.GONE);
		bottomTimeTextRl.setVisibility(View.VISIBLE);
		// A View can have only one parent, so the timeline must leave the portrait container
		// before it is added to horToShaftLl; otherwise addView throws IllegalStateException.
		bottomTimeshaftviewRl.removeView(timeShaftView);
		bottomTimeshaftviewRl.setVisibility(View.GONE);
		// 设置时间轴颜色
		timeShaftView.setTextPaintColor(getResources().getColor(R.color.white));// 时间轴的文字颜色白
		timeShaftView.setLinePaintColor(getResources().getColor(R.color.white));// 时间轴的刻度颜色白
		dateText.setTextColor(getResources().getColor(R.color.white));// 年月日文字变成白色
		timeText.setTextColor(getResources().getColor(R.color.white));// 时间文字白色
		catpictureLandRl.setVisibility(View.VISIBLE);// 横屏截图
		palyBackStatusText.setVisibility(View.VISIBLE);
		// 横水平时间轴
		horTimeShaftLl.removeAllViews();
		horTimeShaftLl.addView(timeShaftView);
		horTimeShaftLl.setVisibility(View.VISIBLE);
		// The box is the screen width minus 152dp wide and 63dp tall. For example, if 152dp
		// converts to 456px on a 1920px-wide screen, the box is 1464px wide.
		RelativeLayout.LayoutParams lpBottomTimeText = new RelativeLayout.LayoutParams(
				(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(
						context, 152)), DensityUtil.dip2px(context, 63));// 底部刻度

		lpBottomTimeText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpBottomTimeText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The date and time strip shrinks to a 20dp bar with its own background; toPort restores
		// MATCH_PARENT and a white background.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 20));
		horTimeShaftFrameBoxTextRl.setLayoutParams(lp);
		horTimeShaftFrameBoxTextRl.setBackgroundColor(getResources().getColor(
				R.color.remoteplay_hor_bottom_date_bg));

		timeshiftFold.setVisibility(View.VISIBLE);// 横屏时间轴伸缩按钮
		// Applies the params built above, which pin the time box to the bottom-left corner.
		bottomTimeTextRl.setLayoutParams(lpBottomTimeText);
		// 日历框
		RelativeLayout.LayoutParams lpPlaybackdateViewBox = new RelativeLayout.LayoutParams(
				(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(
						context, 152)), RelativeLayout.LayoutParams.MATCH_PARENT);
		// The calendar box has the same width as the time box. Its 63dp bottom margin equals the
		// time box height, so it sits just above the box, with 90dp kept clear at the top.
		lpPlaybackdateViewBox.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpPlaybackdateViewBox.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpPlaybackdateViewBox.setMargins(0, DensityUtil.dip2px(context, 90), 0,
				DensityUtil.dip2px(context, 63));
		playbackdateViewBoxRl.setLayoutParams(lpPlaybackdateViewBox);

		// The landscape calendar is laid out but hidden; setDatePickWheelVisibility(true) can show
		// it later.
		playbackdateViewBoxRl.setVisibility(View.GONE);// 横屏隐藏日历view

	}

	/**
	 * 竖屏显示
	 */
	public void toPort() {
		// ---------------------竖屏--------------
		// 标题
		topTitleViewPortRl.setVisibility(View.VISIBLE);

		// 画面
		playbackScreenviewRl.setVisibility(View.VISIBLE);
		// 高度
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playbackScreenviewRl
				.getLayoutParams();
		// In portrait the video is full width and 240dp tall, starting 50dp down, below the title
		// bar.
		params.width = ScreenUtils.getScreenWidth(context);
		params.height = DensityUtil.dip2px(context, 240);
		params.topMargin = DensityUtil.dip2px(context, 50);
		playbackScreenviewRl.setLayoutParams(params);
		videoScreenBottomViewLandRl.setVisibility(View.GONE);
		videoScreenBottomViewPortRl.setVisibility(View.VISIBLE);
		playbackBottomViewPortRl.setVisibility(View.VISIBLE);
		playbackdateViewBoxRl.setVisibility(View.VISIBLE);// 日历显示
		// 底部时间刻度
		bottomTimeTextRl.setVisibility(View.VISIBLE);
		// 底部时间轴
		bottomTimeshaftviewRl.setVisibility(View.VISIBLE);
		catpictureLandRl.setVisibility(View.GONE);
		palyBackStatusText.setVisibility(View.VISIBLE);

		// 底部时间轴的颜色修改
		timeShaftView.setTextPaintColor(getResources().getColor(R.color.black));// 时间轴的文字颜色黑
		timeShaftView.setLinePaintColor(getResources().getColor(R.color.black));// 时间轴的刻度颜色黑
		dateText.setTextColor(getResources().getColor(R.color.black));// 年月日文字变成黑色
		timeText.setTextColor(getResources().getColor(R.color.black));// 时间文字黑色
		// 将时间轴从横屏中转移回来
		horTimeShaftLl.removeView(timeShaftView);
		bottomTimeshaftviewRl.removeAllViews();
		bottomTimeshaftviewRl.addView(timeShaftView);// 将时间轴转移回时间轴竖屏

		horTimeShaftLl.setVisibility(View.GONE);
		// 底部时间轴
		RelativeLayout.LayoutParams lpBottomTimeshaft = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
		lpBottomTimeshaft.addRule(RelativeLayout.ABOVE,
				R.id.ll_playback_bottom_view);
		bottomTimeshaftviewRl.setLayoutParams(lpBottomTimeshaft);// 底部时间轴

		// The time strip is 30dp tall, above the timeline row. The calendar box below fills the
		// space between the video area and this strip.
		RelativeLayout.LayoutParams lpBottomTimeText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30));
		lpBottomTimeText
				.addRule(RelativeLayout.ABOVE, R.id.rl_playback_bottom_timeshaftview);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		horTimeShaftFrameBoxTextRl.setLayoutParams(lp);
		horTimeShaftFrameBoxTextRl.setBackgroundColor(getResources().getColor(
				R.color.white));

		timeshiftFold.setVisibility(View.GONE);
		bottomTimeTextRl.setLayoutParams(lpBottomTimeText);
		// 日历框
		RelativeLayout.LayoutParams lpPlaybackdateViewBox = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lpPlaybackdateViewBox
				.addRule(RelativeLayout.ABOVE, R.id.rl_playback_timeshaft_frame_box);
		lpPlaybackdateViewBox.addRule(RelativeLayout.BELOW,
				R.id.rl_playback_screenview);
		playbackdateViewBoxRl.setLayoutParams(lpPlaybackdateViewBox);
	}

	/**
	 * 设置竖屏清晰度显示状态图标
	 * 
	 * @param b
	 */
	public void setStreamImg(boolean b) {
		// true selects the HD icons for both orientations and the HD label; false selects the SD
		// icons and label. The landscape button has no text.
		if (b) {
			streamPortImg
					.setImageResource(R.drawable.img_remoteplay_bottom_hd);// 高清
			streamLandImg
					.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
			ratePortTxt.setText(R.string.device_remoteplay_hd);// 高清

		} else {
			streamPortImg
					.setImageResource(R.drawable.img_remoteplay_bottom_sd);// 流畅

			streamLandImg
					.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
			ratePortTxt.setText(R.string.device_remoteplay_sd);// 流畅

		}
	}

	/**
	 * 设置截屏图标
	 * 
	 * @param b
	 */
	public void setCapPicImage(boolean b) {
		// Only the portrait capture icon changes, and it changes through its background, not its
		// image resource.
		if (b) {
			capPortImg
					.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
		} else {
			capPortImg
					.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
		}

	}

	/**
	 * 设置竖屏声音图标
	 * 
	 * @param b
	 */
	public void setSoundImg(boolean b) {
		// Storing b keeps the toggle in onClickListener in step with the icon shown, so the next
		// tap flips from the displayed state.
		if (b) {
			soundPortImg
					.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
			soundLandImg
					.setImageResource(R.drawable.video_img_sound_press_new);
			isSoundState = b;

		} else {
			soundPortImg
					.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
			soundLandImg
					.setImageResource(R.drawable.video_img_hor_sound_normal);
			isSoundState = b;
		}
	}

	/**
	 * Resets the flag to false, so the next sound tap sends isOpen = true to the delegate.
	 */
	public void setSoundImgUnable() {

		soundPortImg
				.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
		soundLandImg.setImageResource(R.drawable.video_img_hor_sound_normal);
		isSoundState = false;

	}

	/**
	 * 转换年月日显示文字
	 * 
	 * @param date
	 * @return
	 */

	private String date2DateStr(Date date) {
		// A new formatter is created on each call, so no shared formatter state exists between
		// callers. It uses the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	/**
	 * 转换时分秒显示文字
	 * 
	 * @param date
	 * @return
	 */
	private String date2timeStr(Date date) {
		// This output is later read back from timeText by onDayClick and parsed as the "HH:mm:ss"
		// part of its combined pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		return dateFormat.format(date);
	}

	/**
	 * 更新时间刻度
	 * 
	 * @param time
	 */
	public void updatePlayTime(Calendar time) {
		// A missing timeline is logged instead of throwing, so early calls are dropped.
		if (timeShaftView == null) {
			L.e("timeShaft == null");
		} else {
			timeShaftView.updatePlayTime(time);
		}
	}

	/**
	 * 刷新时间轴
	 * 
	 * @param recordList
	 * @param time
	 */
	public void refreshTimeShaft(List<HardPlayFile> recordList, Calendar time) {
		// Same guard as updatePlayTime: the record list and time are ignored when there is no
		// timeline.
		if (timeShaftView == null) {
			L.e("timeshaft == nul");
		} else {
			timeShaftView.refreshTimeShaft(recordList, time);
		}

	}

	/**
	 * 横屏的标题和底部菜单的显示状态
	 * 
	 * @return
	 */
	public boolean isLandTitleBottomOnShow() {
		// Only the landscape bottom menu's visibility decides the answer.
		return videoScreenBottomViewLandRl.getVisibility() == View.VISIBLE;
	}

	/**
	 * In both branches the portrait timeline container stays GONE, because in landscape the
	 * timeline lives in the horizontal container. true shows the landscape menu, the time box and
	 * the capture button, and hides the calendar; false hides them all.
	 */
	public void setLandTitleBottomOnShow(boolean b) {
		if (b) {
			videoScreenBottomViewLandRl.setVisibility(View.VISIBLE);// 点击屏幕的话，按钮显示出来
			bottomTimeshaftviewRl.setVisibility(View.GONE);
			// 底部底部时间刻度
			bottomTimeTextRl.setVisibility(View.VISIBLE);
			playbackdateViewBoxRl.setVisibility(View.GONE);
			catpictureLandRl.setVisibility(View.VISIBLE);
		} else {
			videoScreenBottomViewLandRl.setVisibility(View.GONE);
			bottomTimeshaftviewRl.setVisibility(View.GONE);
			bottomTimeTextRl.setVisibility(View.GONE);
			playbackdateViewBoxRl.setVisibility(View.GONE);
			videoScreenBottomViewLandRl.setVisibility(View.GONE);
			catpictureLandRl.setVisibility(View.GONE);
		}
	}

	/**
	 * 竖屏的标题和底部菜单的显示状态
	 * 
	 * @return
	 */
	public boolean isPortTitleBottomOnShow() {
		// Only the portrait bottom menu's visibility decides the answer.
		return videoScreenBottomViewPortRl.getVisibility() == View.VISIBLE;
	}

	public void setPortTitleBottomOnShow(boolean b) {
		if (b) {
			// 点击屏幕的话，按钮显示出来
			videoScreenBottomViewPortRl.setVisibility(View.VISIBLE);
		} else {
			videoScreenBottomViewPortRl.setVisibility(View.GONE);

		}

	}

	/**
	 * Both sets register this view as the click listener, so every button in either orientation is
	 * dispatched by id in onClickListener.
	 */
	@Override
	protected void addListener() {
		addPortListener();
		addLandListener();
	}

	private void addPortListener() {
		surfaceView.setOnClickListener(this);
		backImgPort.setOnClickListener(this);// 退出界面

		soundPortRl.setOnClickListener(this);// 语音
		catpicturePortRl.setOnClickListener(this);// 截图
		streamPortRl.setOnClickListener(this);// 码流
		timeShaftLl.setOnClickListener(this);// 旧的时间轴
		fullscreenRl.setOnClickListener(this);// 转横屏
	}

	private void addLandListener() {
		soundLandImg.setOnClickListener(this);// 语音
		catpictureLandRl.setOnClickListener(this);// 截图
		streamLandImg.setOnClickListener(this);// 码流
		imgExit_Land.setOnClickListener(this);// 返回
	}

	@Override
	protected void onClickListener(View v) {
		// Each case checks the delegate with instanceof. That is false for null, so a tap with no
		// delegate set does nothing.
		switch (v.getId()) {
		case R.id.surfaceView:
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate).onClickScreen();
			}
			break;
		case R.id.img_back_port:
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate).onClickBack();
			}
			break;
		case R.id.ll_public_playback_bottom_sound_port:// 声音按钮点击
			// The shared flag is toggled before the call, so the delegate receives the new state.
			// The portrait and landscape buttons flip the same flag. Both pass deviceType 0 and
			// isUpdateUI true.
			isSoundState = !isSoundState;
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate).onClickSound(
						isSoundState, 0, true);
			}
			break;
		case R.id.img_sound_land:// 声音按钮点击
			isSoundState = !isSoundState;
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate).onClickSound(
						isSoundState, 0, true);
			}
			break;
		case R.id.ll_public_playback_bottom_picture_port:// 截图按钮点击
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate)
						.onClickCatchPicture(0);
			}
			break;
		// Both capture buttons and both clarity buttons lead to the same delegate call, so they
		// behave the same in either orientation.
		case R.id.rl_catpicture_land:// 截图按钮点击
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate)
						.onClickCatchPicture(0);
			}
			break;
		case R.id.ll_public_playback_bottom_rate_port:// 清晰度按钮点击
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate)
						.onClickSettingStream(0, getSurfaceView());
			}
			break;
		case R.id.img_stream_land:// 清晰度按钮点击
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate)
						.onClickSettingStream(0, getSurfaceView());
			}
			break;
		// The landscape exit button asks the delegate to go back to portrait; the delegate is
		// expected to call toPort.
		case R.id.img_public_playback_bottom_back_port:// 水平退出
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate).onClickToPort();
			}
			break;
		case R.id.ll_playback_timeshaft_root:// 播放界面老的时间轴的点击事件
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate).onClickTime();
			}
			break;
		case R.id.rl_fullscreen:// 全屏按钮点击
			if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
				((MfrmPublicPlayBackViewDelegate) this.delegate)
						.onClickFullScreen();
			}
			break;
		}
	}

	/**
	 * 日期的显示和隐藏
	 * 
	 * @return
	 */

	public boolean getDatePickWheelVisibility() {
		// Reports only the calendar box's visibility, in either orientation.
		return this.playbackdateViewBoxRl.getVisibility() == VISIBLE;
	}

	public void setDatePickWheelVisibility(boolean b) {
		if (b) {
			playbackdateViewBoxRl.setVisibility(View.VISIBLE);
		} else {
			playbackdateViewBoxRl.setVisibility(View.GONE);
		}
	}

	/**
	 * 水平滑动
	 */
	@Override
	public void onMoveTimeShaftChangeUp(Calendar time) {
		// Runs when a drag ends. The delegate is told first, then the calendar jumps to the month
		// of the dragged time and marks that day, so both widgets show the same date.
		if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
			((MfrmPublicPlayBackViewDelegate) this.delegate)
					.onMoveTimeShaftChange(time, 0);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(time.getTime());
		customCalendar.setMonth(dateStr);
		customCalendar.setSelectedDay(time);

	}

	/**
	 * 改变时间
	 */

	@Override
	public void onMoveTimeShaftChange(Calendar calendar) {
		// Runs during a drag and only refreshes the two labels. Drag updates are sent to the
		// delegate only in onMoveTimeShaftChangeUp.
		date.setTime(calendar.getTimeInMillis());
		dateText.setText(date2DateStr(date));
		timeText.setText(date2timeStr(date));
	}

	/**
	 * 按钮不可点击
	 */
	public void setButtonsUnClickAble() {
		// Only the portrait sound and capture rows are disabled; the landscape buttons stay
		// clickable.
		soundPortRl.setEnabled(false);
		catpicturePortRl.setEnabled(false);
	}

	/**
	 * 按钮可用
	 */
	public void setButtonsClickAble() {
		// 竖版按钮
		soundPortRl.setEnabled(true);
		catpicturePortRl.setEnabled(true);

	}

	/**
	 * 获取播放时间
	 * 
	 * @return
	 */
	public Calendar getCurTimeShaftTime() {
		// The timeline's own position, which may differ from the time shown in timeText.
		return timeShaftView.getCurTimeShaftTime();
	}

	/**
	 * 是否可以控制时间轴
	 * 
	 * @param b
	 */
	public void setIsControlTimeShaft(boolean b) {
		// The value is passed to the timeline's setIsOpen.
		timeShaftView.setIsOpen(b);
	}

	/**
	 * 
	 * 设置刻度单位
	 * 
	 * @param scaleUnit
	 */
	public void setTimeShaftScaleUnit(int scaleUnit) {
		timeShaftView.setScaleUnit(scaleUnit);
	}

	@Override
	public void onSetAnimationEnd(int index) {
		// The animation index is ignored; any finished animation hides the splash view.
		flashView.setVisibility(View.GONE);
	}

	/**
	 * Every call from this view passes 0 as deviceType.
	 */
	public interface MfrmPublicPlayBackViewDelegate {
		public void onClickBack();

		public void onClickScreen();

		public void onClickSound(boolean isOpen, int deviceType,
				boolean isUpdateUI);

		public void onClickCatchPicture(int deviceType);

		public void onClickSettingStream(int deviceType, SurfaceView surfaceView);

		/**
		 * Fired after the month arrows and after a day click, once the calendar has changed.
		 */
		public void onChangedDate();

		public void onMoveTimeShaftChange(Calendar calendar, int deviceType);

		public void onClickDatePickWheelView(Calendar calendar, int deviceType);

		public void onClickTime();

		public void onClickFullScreen();

		public void onTouchDown();

		public void onTouchUp();

		public void onTouchCancel();

		public void onClickToPort();

	}

	/**
	 * moveTouch
	 */
	@Override
	public void onTouchDown() {
		// The three touch callbacks only pass the timeline's touch phases on to the delegate.
		if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
			((MfrmPublicPlayBackViewDelegate) this.delegate).onTouchDown();
		}

	}

	/**
	 * up
	 */
	@Override
	public void onTouchUp() {
		if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
			((MfrmPublicPlayBackViewDelegate) this.delegate).onTouchUp();
		}
	}

	/**
	 * cancel
	 */
	@Override
	public void onTouchCancel() {
		if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
			((MfrmPublicPlayBackViewDelegate) this.delegate).onTouchCancel();
		}

	}

	@Override
	public void onLeftRowClick() {
		// The calendar moves one month back before the delegate is notified, so the delegate sees
		// the new month through getCurrentSelectMonth.
		customCalendar.monthChange(-1);

		if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
			((MfrmPublicPlayBackViewDelegate) this.delegate).onChangedDate();
		}
	}

	@Override
	public void onRightRowClick() {
		// Same as onLeftRowClick, one month forward.
		customCalendar.monthChange(1);
		if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
			((MfrmPublicPlayBackViewDelegate) this.delegate).onChangedDate();
		}
	}

	@Override
	public void onWeekClick(int groupPosition, String str) {

	}

	@Override
	public void onTitleClick(String date, Date month) {

	}

	@Override
	public void onDayClick(int groupPostion, String date) {
		// The clicked day, as "yyyy-MM-dd", is joined with "-" to the time text already shown, so
		// the timeline keeps its time of day while the date changes.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

		Date date01 = new Date();
		try {
			// If parsing fails, for example while timeText is still empty, date01 keeps its
			// initial value of the current time.
			date01 = myFmt.parse(date + "-" + timeText.getText().toString().trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date01);
		// Updates the labels first, then gives the delegate the chosen moment, and then sends
		// onChangedDate.
		onMoveTimeShaftChange(calendar);// 时间更新
		((MfrmPublicPlayBackViewDelegate) this.delegate)
				.onClickDatePickWheelView(calendar, 0);
		if (this.delegate instanceof MfrmPublicPlayBackViewDelegate) {
			((MfrmPublicPlayBackViewDelegate) this.delegate).onChangedDate();
		}

	}
}
