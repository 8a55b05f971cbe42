/*
 * Builds the alarm video playback screen from one layout that holds a video surface, a splash
 * animation, two seek bars and two sets of controls, one for portrait and one for landscape, and
 * keeps each pair in step. Taps on either set go through onClickListener to the host's
 * MfrmAlarmRemotePlayViewDelegate, which carries out the action. The host reports results back
 * through setters such as setVideoPlayState, setRecordState, setSoundViewState and setStreamView.
 * Progress comes in through initSeekBar and updatePlayTime, and user drags go back out through the
 * seek-bar callbacks. Button enablement follows setMiddleRemotePlayView, and the layout follows
 * toLandView and toPortView.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.BitmapZipUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remoteplay.HostChannelSelectView;
import com.mobile.device.video.SplashView;
import com.mobile.mainframe.main.AreaUtils;

/**
 * Acts as the SplashView delegate so the splash can hide itself when its animation ends, and as
 * the single change listener for both the portrait and the landscape seek bar.
 */
public class MfrmAlarmRemotePlayView extends BaseView implements SplashView.MdlgSplashViewDelegate,
		SeekBar.OnSeekBarChangeListener {

	private LinearLayout soundLl, closeLl, catchPicureLl, recordLl, stepLl, streamTypeLL;
	private SplashView splashView;
	/**
	 * The sense is inverted: setVideoPlayState(state) stores !state, so false means the play icon
	 * shows "playing" and true means stopped or paused.
	 */
	private boolean isPlayState = false;
	/* 录像截图小红点 */
	private ImageView recordPointImg, backImg;
	protected ImageView recordImgBtn, soundImgBtn, catchPicureImgBtn, streamTypeImg;

	/* 横竖屏播放 */
	private ImageView horSoundImg, horCaptureImg, horRecordImg, horPortImg, horStepImg, horStreamImg;
	protected ImageView stepImgBtn, playPauseImg;
	protected HostChannelSelectView hostChannelSelectView;
	private ImageView toLandImg, horPlaypauseImg;
	private RelativeLayout alarmPlayContentRl, horBottomLl, bottomContentRl;
	private LinearLayout bottomContentLl, horPlaypauseLl, horStepLl;
	private SurfaceView surfaceView;
	private TextView recordTxt, catchPicureTxt, soundTxt, stepTxt, streamTypeTxt, alarmPlayStateTxt;
	private TextView startTime, endTime, startTimeLand, endTimeLand;
	/* 全局进度条 */
	private SeekBar seekBar, seekBarLand;
	/**
	 * Last progress value, written by updatePlayTime (truncated from the float, so 42.7 becomes
	 * 42) and by onProgressChanged. It is sent along with play/pause requests and returned by
	 * getCurTimeSeekBar.
	 */
	private int percentage;
	protected AttributeSet attrs;

	public MfrmAlarmRemotePlayView(Context context, AttributeSet attr) {
		super(context, attr);
		attrs = attr;
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as the root attaches the layout's views as children, which is
		// what lets the findViewById calls in initViews find them.
		view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_remoteplay, this);
	}

	@Override
	public void initData(Object... params) {
	}

	/* 录像、对讲、声音、等 初始化状态 */
	private boolean isSoundState = false;
	/**
	 * Changes only in setRecordState. A record tap asks the delegate for the opposite of this
	 * value and does not flip it itself.
	 */
	private boolean isRecordState = false;

	@Override
	protected void initViews() {
		closeLl = (LinearLayout) findViewById(R.id.ll_alarm_play_close);
		backImg = (ImageView) findViewById(R.id.alarm_remote_back);
		surfaceView = (SurfaceView) findViewById(R.id.alarm_play_surfaceview);
		alarmPlayContentRl = (RelativeLayout) findViewById(R.id.layout_alarm_play_content);
		recordPointImg = (ImageView) findViewById(R.id.img_alarm_play_red_point);
		toLandImg = (ImageView) findViewById(R.id.img_alarm_play_toLand);
		alarmPlayStateTxt = (TextView) findViewById(R.id.text_alarm_play_status);
		splashView = (SplashView) findViewById(R.id.view_alarm_play_flash);
		splashView.setDelegate(this);
		// Order matters. The region branch below reads text views found in
		// initBottomRemotePlayView, and addListener reads fields from every helper, so those
		// fields stay null until these calls have run.
		initBottomRemotePlayView();
		initMiddleSeekBarView();
		initPlayView();
		initHorAlarmRemotePlayCtrlFrame();
		// Button captions show only for the region AreaUtils.isCN reports. Elsewhere they are GONE
		// and the icons stand alone.
		if (AreaUtils.isCN()) {
			catchPicureTxt.setVisibility(View.VISIBLE);
			recordTxt.setVisibility(View.VISIBLE);
			soundTxt.setVisibility(View.VISIBLE);
			stepTxt.setVisibility(View.VISIBLE);
			streamTypeTxt.setVisibility(View.VISIBLE);
		} else {
			catchPicureTxt.setVisibility(View.GONE);
			recordTxt.setVisibility(View.GONE);
			soundTxt.setVisibility(View.GONE);
			stepTxt.setVisibility(View.GONE);
			streamTypeTxt.setVisibility(View.GONE);
		}
	}

	private void initMiddleSeekBarView() {
		startTime = (TextView) findViewById(R.id.text_alarm_video_start_time);
		startTimeLand = (TextView) findViewById(R.id.text_alarm_video_start_time_land);
		endTime = (TextView) findViewById(R.id.text_alarm_video_end_time);
		endTimeLand = (TextView) findViewById(R.id.text_alarm_video_end_time_land);
		seekBar = (SeekBar) findViewById(R.id.seekBar_alarm_remote);
		seekBarLand = (SeekBar) findViewById(R.id.seekBar_alarm_remote_land);
		// One listener serves both bars, so a drag on either reaches the same callbacks and both
		// update the shared percentage field.
		seekBar.setOnSeekBarChangeListener(this);
		seekBarLand.setOnSeekBarChangeListener(this);

		// The thumb is rescaled to 12 by 20 dp. Each bar gets its own Drawable built from the same
		// resource.
		Drawable mDrawable = BitmapZipUtils.getNewDrawable(context, R.drawable.play, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(
				context, 20));
		seekBar.setThumb(mDrawable);

		Drawable mDrawable1 = BitmapZipUtils.getNewDrawable(context, R.drawable.play, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(
				context, 20));
		seekBarLand.setThumb(mDrawable1);

	}

	private void initPlayView() {
		// Gives the video frame a 4:3 box at full screen width, 130 dp below the top. With a 1080
		// px wide screen it is 1080 by 810. Multiplying before dividing keeps integer rounding
		// small, so 1079 gives 809.
		RelativeLayout.LayoutParams parameter = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
		parameter.width = ScreenUtils.getScreenWidth(context);
		parameter.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
		parameter.topMargin = DensityUtil.dip2px(context, 130);
		alarmPlayContentRl.setLayoutParams(parameter);
	}

	/* 横屏底部播放控制 */
	protected void initHorAlarmRemotePlayCtrlFrame() {
		// Landscape controls.
		horBottomLl = (RelativeLayout) findViewById(R.id.rl_alarm_play_content_bottom_land);
		bottomContentRl = (RelativeLayout) findViewById(R.id.alarm_remote_bottom_hor);
		horPlaypauseImg = (ImageView) findViewById(R.id.img_alarm_play_play_andpause_land);
		horPlaypauseLl = (LinearLayout) findViewById(R.id.ll_alarm_play_play_andpause_land);
		horSoundImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_sound_land);
		horRecordImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_record_land);
		horStepImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_step_land);
		horStepLl = (LinearLayout) findViewById(R.id.ll_alarm_play_bottom_step_land);
		horPortImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_toport_land);
		horCaptureImg = (ImageView) findViewById(R.id.img_alarm_play_capture_land);
		horStreamImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_stream_land);
		// Starts the landscape icons with the grey tint, to match the disabled portrait buttons
		// set in initBottomRemotePlayView. setButtonBackgroundStatusOpen swaps this tint for the
		// active one.
		horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horCaptureImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
	}

	/* 启动闪动画面 */
	public void showAnimation(int alarm_play_status) {
		// Skips the call if the view has not been set up yet. Once the animation ends,
		// onSetAnimationEnd hides the splash again.
		if (splashView != null) {
			splashView.setVisibility(View.VISIBLE);
			splashView.showAnimation(alarm_play_status);
		}
	}

	/* 更新播放状态信息 */
	public void updateState(String playStatus) {
		alarmPlayStateTxt.setText(playStatus);
	}

	@Override
	protected void addListener() {
		// Everything clickable reports to this view. Portrait and landscape controls that do the
		// same job share one case in onClickListener.
		stepLl.setOnClickListener(this);
		catchPicureLl.setOnClickListener(this);
		recordLl.setOnClickListener(this);
		soundLl.setOnClickListener(this);
		closeLl.setOnClickListener(this);
		backImg.setOnClickListener(this);
		streamTypeLL.setOnClickListener(this);
		playPauseImg.setOnClickListener(this);
		horCaptureImg.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		toLandImg.setOnClickListener(this);
		horPlaypauseImg.setOnClickListener(this);
		horPlaypauseLl.setOnClickListener(this);
		horStepImg.setOnClickListener(this);
		horStepLl.setOnClickListener(this);
		horSoundImg.setOnClickListener(this);
		horRecordImg.setOnClickListener(this);
		horPortImg.setOnClickListener(this);
		horStreamImg.setOnClickListener(this);
	}

	/**
	 * Keeps the portrait and landscape sound icons and the isSoundState flag together, so the next
	 * sound tap requests the opposite of what is shown.
	 */
	public void setSoundViewState(boolean isSoundState) {
		if (isSoundState) {
			soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
			horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
			this.isSoundState = isSoundState;
		} else {
			soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
			horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
			this.isSoundState = isSoundState;
		}
	}

	/* 设置播放状态 BEGIN =1, FAILED =0, STOP=2 */
	private final int playVideo = 1;
	/**
	 * Status codes accepted by setMiddleRemotePlayView.
	 */
	private final int stopVideo = 2;
	private final int noVideo = 0;

	/**
	 * Maps 0 to the disabled button look, 1 to the enabled look and 2 to only the stopped play
	 * icon, leaving the buttons enabled. Any other value changes nothing.
	 */
	public void setMiddleRemotePlayView(int nVideoStat) {
		switch (nVideoStat) {
			case noVideo:
				setButtonBackgroundStatusClose();
				break;
			case playVideo:
				setButtonBackgroundStatusOpen();
				break;
			case stopVideo:
				setVideoPlayState(false);
				break;
		}
	}

	/* 底部布局 */
	private void initBottomRemotePlayView() {
		bottomContentLl = (LinearLayout) findViewById(R.id.ll_alarm_content_bottom);
		stepLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_singleframe);
		catchPicureLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_capture);
		recordLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_video);
		soundLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_sound);
		streamTypeLL = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_stream);

		// 不使能
		stepLl.setEnabled(false);
		// These controls start disabled, so they deliver no clicks until
		// setButtonBackgroundStatusOpen enables them. The stream button and play/pause icon are
		// not disabled here.
		catchPicureLl.setEnabled(false);
		recordLl.setEnabled(false);
		soundLl.setEnabled(false);

		stepImgBtn = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_play_singleframe);
		playPauseImg = (ImageView) findViewById(R.id.img_alarm_remote_play);
		catchPicureImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_capture);
		recordImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_video);
		soundImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_sound);
		streamTypeImg = (ImageView) findViewById(R.id.img_bottom_alarm_play_stream);

		stepTxt = (TextView) findViewById(R.id.txt_alarm_play_singleframe);
		catchPicureTxt = (TextView) findViewById(R.id.txt_alram_play_capture);
		recordTxt = (TextView) findViewById(R.id.txt_alarm_play_video);
		soundTxt = (TextView) findViewById(R.id.txt_alarm_play_sound);
		streamTypeTxt = (TextView) findViewById(R.id.txt_alarm_play_stream);

	}

	public void toLandView() {
		// Landscape: the video fills the parent with no top margin, and the portrait bars, close
		// control and to-landscape icon are hidden.
		horBottomLl.setVisibility(View.VISIBLE);
		horCaptureImg.setVisibility(View.VISIBLE);
		closeLl.setVisibility(View.GONE);
		toLandImg.setVisibility(View.GONE);
		bottomContentLl.setVisibility(View.GONE);
		bottomContentRl.setVisibility(View.GONE);
		RelativeLayout.LayoutParams parameter = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
		parameter.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		parameter.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		parameter.topMargin = DensityUtil.dip2px(context, 0);
		alarmPlayContentRl.setLayoutParams(parameter);
	}

	public void toPortView() {
		// Restores the same 4:3 frame as initPlayView. The to-landscape icon is not shown again
		// here; setPortTitleBottomOnShow controls it.
		horBottomLl.setVisibility(View.GONE);
		closeLl.setVisibility(View.VISIBLE);
		bottomContentLl.setVisibility(View.VISIBLE);
		bottomContentRl.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams parameter = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
		parameter.width = ScreenUtils.getScreenWidth(context);
		parameter.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
		parameter.topMargin = DensityUtil.dip2px(context, 130);
		alarmPlayContentRl.setLayoutParams(parameter);
	}

	@Override
	protected void onClickListener(View v) {
		// Every request uses screen index 0, matching getScreenFocusIndex, because this screen has
		// a single video surface.
		switch (v.getId()) {
		// 返回上一界面
			case R.id.alarm_remote_back:
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					((MfrmAlarmRemotePlayViewDelegate) delegate).onClickBack();
				}
				break;
			case R.id.img_alarm_play_capture_land:
			case R.id.ll_bottom_alarm_play_capture:
				// 拍照
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					((MfrmAlarmRemotePlayViewDelegate) delegate).onClickCatchPicture(0);
				}
				break;
			case R.id.img_alarm_play_bottom_step_land:
			case R.id.ll_alarm_play_bottom_step_land:
			case R.id.ll_bottom_alarm_play_singleframe:
				// 单帧
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickStepping(0);
				break;
			case R.id.ll_bottom_alarm_play_stream:
			case R.id.img_alarm_play_bottom_stream_land:
				// Asks the delegate for the opposite stream. The icons change only when
				// setStreamView is called.
				setStreamType();
				break;
			case R.id.alarm_play_surfaceview:
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					((MfrmAlarmRemotePlayViewDelegate) delegate).onClickScreen();
				}
				break;
			case R.id.img_alarm_play_bottom_record_land:
			case R.id.ll_bottom_alarm_play_video:
				// Requests the opposite of isRecordState. The icon and flag change later, only
				// through setRecordState.
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					((MfrmAlarmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState ? false : true, 0);
				}
				break;
			case R.id.img_alarm_play_bottom_sound_land:
			case R.id.ll_bottom_alarm_play_sound:
				// The flag flips before the delegate is told, and it is not rolled back here
				// whatever the delegate does.
				isSoundState = isSoundState ? false : true;
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					((MfrmAlarmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, 0);
				}
				break;
			case R.id.img_alarm_play_play_andpause_land:
			case R.id.img_alarm_remote_play:
			case R.id.ll_alarm_play_play_andpause_land:
				// 暂停播放
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					// Flip first, then keep the flip only if the delegate accepts it. Example:
					// while playing, isPlayState is false and becomes true, and the delegate
					// receives true. If it returns true, setVideoPlayState(false) shows the
					// start-play icon and leaves isPlayState true. If it returns false, the flag
					// goes back to false and the icons stay as they were.
					isPlayState = !isPlayState;
					if (((MfrmAlarmRemotePlayViewDelegate) delegate).onClickPlayPause(isPlayState, 0, percentage)) {
						setVideoPlayState(isPlayState ? false : true);
					} else {
						isPlayState = false == isPlayState;
					}
				}
				break;
			case R.id.img_alarm_play_bottom_toport_land:
				// 横变竖
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					((MfrmAlarmRemotePlayViewDelegate) delegate).onClickToPort();
				}
				break;
			case R.id.img_alarm_play_toLand:
				// 竖变横
				if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
					((MfrmAlarmRemotePlayViewDelegate) delegate).onClickToLand();
				}
				break;
			default:
				break;
		}

	}

	public void setChannelViewState(Host mHost, Channel mChannel, boolean isShow) {
		// Does nothing unless a selector view exists and both host and channel are given.
		if (hostChannelSelectView == null) {
			return;
		}
		if (null == mChannel || null == mHost) {
			return;
		}
		hostChannelSelectView.setChannelViewState(mHost, mChannel, isShow);
	}

	/**
	 * 设置横向控制按钮栏的显示
	 * 
	 * @param on
	 *            是否显示
	 */
	public void setLandTitleBottomOnShow(boolean on) {
		if (on) {
			// bringToFront draws the landscape bar above its siblings, such as the video content,
			// in the same parent.
			horBottomLl.setVisibility(View.VISIBLE);
			horBottomLl.bringToFront();
		} else {
			horBottomLl.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置竖向控制按钮栏的显示
	 * 
	 * @param on
	 *            是否显示
	 */
	public void setPortTitleBottomOnShow(boolean on) {
		if (on) {
			toLandImg.setVisibility(View.VISIBLE);
		} else {
			toLandImg.setVisibility(View.GONE);
		}
	}

	public boolean isLandTitleBottomOnShow() {
		// True only for VISIBLE. INVISIBLE and GONE both count as hidden.
		return horBottomLl.getVisibility() == View.VISIBLE ? true : false;
	}

	public boolean isPortTitleBottomOnShow() {
		// Same check as above, for the to-landscape icon.
		return toLandImg.getVisibility() == View.VISIBLE ? true : false;
	}

	/* 回放 */
	public void updatePlayTime(long nTotalTime, float percent, long percentage) {
		// percent drives both the stored progress and the bar position. From 100 on, playback
		// counts as finished: the start-play icon shows, the buttons are disabled, and the
		// delegate receives the same true flag a user pause sends. This matches isPlayState, which
		// setVideoPlayState(false) has just set to true.
		this.percentage = (int) percent;
		updateTime(nTotalTime, percent, percentage);
		updateProgress((int) percent);
		if (percent >= 100) {// 播放结束
			setVideoPlayState(false);
			setButtonBackgroundStatusClose();
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickPlayPause(true, 0, this.percentage);// 真正数据到结尾
			}
		}
	}

	/* 更新进度 */
	public void updateProgress(int progress) {
		// Both bars move together. setProgress also fires onProgressChanged with fromUser false,
		// so percentage follows without notifying the delegate.
		seekBar.setProgress(progress);
		seekBarLand.setProgress(progress);
	}

	/* 更新播放时间条 */
	public void updateTime(long totalTime, float percent, long percentage) {
		// The long percentage parameter, not the int field it shadows, is the elapsed value shown.
		// At 100 or above, the total is shown instead, so the start label matches the end label.
		if (percent >= 100) {// 播放结束
			startTime.setText(CommonUtil.timeToDataEx(totalTime) + "");
			startTimeLand.setText(CommonUtil.timeToDataEx(totalTime) + "");
		} else {
			startTime.setText(CommonUtil.timeToDataEx(percentage) + "");
			startTimeLand.setText(CommonUtil.timeToDataEx(percentage) + "");
		}
	}

	/* 设置播放文件后，显示时间 */
	public void initSeekBar(long totalTime) {
		// Resets both start labels and the bars to zero and puts the total length on both end
		// labels. It is called once a file is set for playback.
		startTime.setText("00:00");
		startTimeLand.setText("00:00");
		endTime.setText(CommonUtil.timeToDataEx(totalTime) + "");
		endTimeLand.setText(CommonUtil.timeToDataEx(totalTime) + "");
		updateProgress(0);
	}

	/* 设置录像图标 */
	public void setRecordState(boolean state, int nScreenIndex) {
		// While recording, the red dot is visible and the caption turns red. Storing state in
		// isRecordState makes the next record tap request the opposite.
		if (state) {
			recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_recording));
			recordTxt.setTextColor(getResources().getColor(R.color.red));
			recordTxt.setText(getResources().getString(R.string.device_remoteplay_recording));

			horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_recording);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
			recordPointImg.setVisibility(View.VISIBLE);
		} else {
			recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_record));
			horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
			recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
			recordTxt.setText(getResources().getString(R.string.device_remoteplay_record));
			recordPointImg.setVisibility(View.GONE);
		}
		isRecordState = state;
	}

	/* 点亮、开启录像... */
	public void setButtonBackgroundStatusOpen() {
		// 播放、暂停
		stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_able);
		// Enabled look: step, capture, record and sound become clickable and the landscape icons
		// take the active tint. The sound icon itself is left to setSoundViewState.
		playPauseImg.setImageResource(R.drawable.localstartpause);
		// 拍照
		catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
		// 录像
		recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record);
		// 设置使能
		stepLl.setEnabled(true);
		catchPicureLl.setEnabled(true);
		recordLl.setEnabled(true);
		soundLl.setEnabled(true);
		// 横屏
		horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
		horStepImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		horPlaypauseImg.setImageResource(R.drawable.localstartpause);
		horCaptureImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
	}

	/* 点暗、关闭录像... */
	public void setButtonBackgroundStatusClose() {
		// 横屏播放
		horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
		// Disabled look: the same four controls stop delivering clicks and every icon goes grey,
		// with play/pause showing start-play.
		horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
		// 播放、暂停
		stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_enable);
		catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
		recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record_unable);
		soundImgBtn.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
		// 设置使能
		stepLl.setEnabled(false);
		catchPicureLl.setEnabled(false);
		recordLl.setEnabled(false);
		soundLl.setEnabled(false);
		// 横屏
		horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horCaptureImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
	}

	/**
	 * 点击步进后，更新视频播放状态
	 */
	public void onClickStepSetVideoPlayState() {
		// Always ends with isPlayState true, the paused sense, after a single-frame step. The next
		// play/pause tap therefore flips it to false and asks the delegate to play.
		if (!isPlayState) {
			isPlayState = !isPlayState;
		}
		playPauseImg.setImageResource(R.drawable.img_local_startplay);
	}

	/**
	 * 设置视频播放状态
	 */
	public void setVideoPlayState(boolean state) {
		// Stores the inverse of state. See isPlayState.
		isPlayState = false == state;
		if (state) {
			playPauseImg.setImageResource(R.drawable.localstartpause);
			// 横屏播放
			horPlaypauseImg.setImageResource(R.drawable.localstartpause);
			horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
			// The landscape step icon is re-enabled in both branches.
			horStepImg.setEnabled(true);

		} else {
			playPauseImg.setImageResource(R.drawable.img_local_startplay);
			// 横屏播放
			horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
			horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
			horStepImg.setEnabled(true);
		}
	}

	public SurfaceView getCurSurfaceView() {
		return surfaceView;
	}

	public int getScreenFocusIndex() {
		// Always 0: one screen, matching the index passed to every delegate call.
		return 0;
	}

	public interface MfrmAlarmRemotePlayViewDelegate {

		public void onClickScreen();

		public void onClickBack();

		public void onClickToLand();

		public void onClickToPort();

		public boolean onClickStepping(int nScreenIndex);

		/**
		 * The returned boolean decides whether the view keeps its flipped play state.
		 */
		public boolean onClickPlayPause(boolean isPlayStat, int screenIndex, long percentage);

		public void onClickCatchPicture(int nScreenIndex);

		public void onClickRecord(boolean isStartRecord, int nScreenIndex);

		public void onMoveUpDestroy(int nScreenIndex);

		public void onClickSettingStream(int nScreenIndex, SurfaceView surfaceView, int type);

		/* 获取当前屏幕的流类型 0：主码流 1：子码流 */
		public int getCurrentIndexStreamType(int nScreenIndex);

		/**
		 * Called continuously during a user drag. onMoveSeekBarChange gets the value on release.
		 */
		public void onProgressChanged(int progress);

		public void onMoveSeekBarChange(int progress, int nScreenIndex);

		public void onClickSound(boolean isStart, int index);

	}

	/**
	 * 切换码流
	 */
	private void setStreamType() {
		// Toggles between the two stream codes: 1 requests 0 and 0 requests 1. Any other value, or
		// a missing surface, sends nothing.
		int stream = ((MfrmAlarmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(0);
		if (surfaceView == null) {
			L.e("surfaceView == null");
		} else if (stream == 1) {
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickSettingStream(0, surfaceView, 0);
			}
		} else if (stream == 0) {
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickSettingStream(0, surfaceView, 1);
			}
		}
	}

	/**
	 * 设置码流视图，是否可点击（即：是否能切换）
	 * 
	 * @param stream
	 * @param isClick
	 */
	public void setStreamView(int stream, boolean isClick) {
		// isClick selects the enabled or the "unable" artwork and the active or grey landscape
		// tint. A stream value other than 0 or 1 leaves the images as they were, but the tint
		// still changes.
		if (!isClick) {
			if (stream == 1) {
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
				streamTypeTxt.setText(R.string.device_remoteplay_sd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
			} else if (stream == 0) {
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
				streamTypeTxt.setText(R.string.device_remoteplay_hd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
			}
			horStreamImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		} else {
			if (stream == 1) {
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
				streamTypeTxt.setText(R.string.device_remoteplay_sd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
			} else if (stream == 0) {
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
				streamTypeTxt.setText(R.string.device_remoteplay_hd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
			}
			horStreamImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}
	}

	/* 设置动画结束 */
	@Override
	public void onSetAnimationEnd(int alarm_play_status) {
		// Hides the splash once its animation completes, uncovering the video surface.
		splashView.setVisibility(View.GONE);
	}

	/**
	 * 进度条进度改变
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for both bars and for programmatic setProgress calls, so percentage always tracks
		// the last value set. Only user drags are forwarded.
		percentage = progress;
		if (fromUser) {
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onProgressChanged(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// On release, copies the dragged bar's value to both bars so portrait and landscape agree,
		// then reports that final position with index 0.
		if (seekBar == null) {
			L.e("seekBar == null");
		} else {
			updateProgress(seekBar.getProgress());
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onMoveSeekBarChange(seekBar.getProgress(), 0);
			}
		}
	}

	public long getCurTimeSeekBar() {
		// Returns the stored progress value from the bars or from updatePlayTime, not a time.
		return percentage;
	}
}
