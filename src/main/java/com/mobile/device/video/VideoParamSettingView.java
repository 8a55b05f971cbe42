/*
 * Popup panel with four seek bars for brightness, chroma, saturation and contrast, each mirrored
 * into a text label. Save builds a VideoParam from the label texts and hands it to the delegate;
 * the default button resets all four to 50 and sends those; the close image dismisses the popup.
 * setVideoParam loads device values into bars and labels. The constructor inflates the layout into
 * this view and makes it the popup's content, so the panel is shown through showStreamView.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.VideoParam;

/**
 * 视频颜色等参数设置
 */

public class VideoParamSettingView extends LinearLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	protected View view;
	protected SeekBar brightness;
	protected SeekBar chroma;
	protected SeekBar saturability;
	protected SeekBar contrast;
	protected TextView brightnessTxt;
	protected TextView chromaTxt;
	protected TextView saturabilityTxt;
	protected TextView contrastTxt;
	protected PopupWindow videoParamPopupWindow;
	private Context context;
	private Button saveBtn;
	private Button acquiesceBtn;
	public CircleProgressBarView circleProgressBarView;
	protected VideoParamSettingViewDelegate delegate;
	private ImageView closeImg;

	public interface VideoParamSettingViewDelegate {
		public void onClickSaveVideoParamSetting(VideoParam videoParam);
	}

	public void setDelegate(VideoParamSettingViewDelegate delegate) {
		this.delegate = delegate;
	}

	public VideoParamSettingView(Context context) {
		super(context);
		this.context = context;
		// With this view as root, the layout is attached to this LinearLayout and inflate returns
		// this view itself.
		view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_settingparamscreen_view, this);
		initViews(view);
	}

	private RelativeLayout videoParamsetRl;

	protected void initViews(View v) {
		videoParamsetRl = (RelativeLayout) findViewById(R.id.rtv_center_vidoparamsetting);
		brightness = (SeekBar) videoParamsetRl.findViewById(R.id.brightness);
		// The listener is attached after this first setProgress, so the labels keep their layout
		// text until a bar changes or setVideoParam runs.
		brightness.setProgress(50);
		brightness.setOnSeekBarChangeListener(this);
		chroma = (SeekBar) videoParamsetRl.findViewById(R.id.chroma);
		chroma.setProgress(50);
		chroma.setOnSeekBarChangeListener(this);
		saturability = (SeekBar) videoParamsetRl.findViewById(R.id.saturability);
		saturability.setProgress(50);
		saturability.setOnSeekBarChangeListener(this);
		contrast = (SeekBar) videoParamsetRl.findViewById(R.id.contrast);
		contrast.setProgress(50);
		contrast.setOnSeekBarChangeListener(this);

		brightnessTxt = (TextView) videoParamsetRl.findViewById(R.id.brightnesstext);
		chromaTxt = (TextView) videoParamsetRl.findViewById(R.id.chromatext);
		saturabilityTxt = (TextView) videoParamsetRl.findViewById(R.id.saturabilitytext);
		contrastTxt = (TextView) videoParamsetRl.findViewById(R.id.contrasttext);
		saveBtn = (Button) videoParamsetRl.findViewById(R.id.btnsave);
		saveBtn.setOnClickListener(this);
		acquiesceBtn = (Button) videoParamsetRl.findViewById(R.id.btnacquiesce);
		acquiesceBtn.setOnClickListener(this);
		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
		// The popup gets its size only in showStreamView.
		videoParamPopupWindow = new PopupWindow(v);
		videoParamPopupWindow.setFocusable(true);
		videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		closeImg = (ImageView) videoParamsetRl.findViewById(R.id.btn_videoplay_set_video_color_close);
		closeImg.setOnClickListener(this);
	}

	/**
	 * The view argument only anchors the popup; x and y are not used, and the popup opens at the
	 * bottom center with zero offsets, with height applied to both the content and the window.
	 */
	public void showStreamView(View view, int height, int width, int x, int y) {
		this.view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		videoParamPopupWindow.setHeight(height);
		videoParamPopupWindow.setWidth(width);
		videoParamPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnsave:
				VideoParam videoParam = new VideoParam();
				// Values are read from the labels, not the bars; parseInt throws if a label does
				// not hold an integer.
				videoParam.setiVideoBrightness(Integer.parseInt(brightnessTxt.getText().toString().trim()));
				videoParam.setiVideoChroma(Integer.parseInt(chromaTxt.getText().toString().trim()));
				videoParam.setiVideoSaturability(Integer.parseInt(saturabilityTxt.getText().toString().trim()));
				videoParam.setiVideoConrtas(Integer.parseInt(contrastTxt.getText().toString().trim()));
				// The delegate is used without a null check, so setDelegate must come first.
				delegate.onClickSaveVideoParamSetting(videoParam);
				break;
			case R.id.btnacquiesce:
				// The explicit setText calls keep the labels right even when a bar is already at
				// 50, since an unchanged progress fires no change callback.
				VideoParam recoverId = new VideoParam();
				brightness.setProgress(50);
				brightnessTxt.setText("50");
				chroma.setProgress(50);
				chromaTxt.setText("50");
				saturability.setProgress(50);
				saturabilityTxt.setText("50");
				contrast.setProgress(50);
				contrastTxt.setText("50");
				recoverId.setiVideoBrightness(50);
				recoverId.setiVideoChroma(50);
				recoverId.setiVideoSaturability(50);
				recoverId.setiVideoConrtas(50);
				delegate.onClickSaveVideoParamSetting(recoverId);
				break;
			case R.id.btn_videoplay_set_video_color_close://关闭
				videoParamPopupWindow.dismiss();
				break;
			default:
				break;
		}
	}

	public void hideVideoParamSettingView() {
		videoParamPopupWindow.dismiss();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so changes made in code also update the labels.
		switch (seekBar.getId()) {
			case R.id.brightness:
				brightnessTxt.setText("" + progress);
				break;
			case R.id.chroma:
				chromaTxt.setText("" + progress);
				break;
			case R.id.contrast:
				contrastTxt.setText("" + progress);
				break;
			case R.id.saturability:
				saturabilityTxt.setText("" + progress);
				break;
			default:
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 设置参数
	 */
	public void setVideoParam(VideoParam videoParam) {
		// setProgress clamps to the bar's range while the label shows the raw value, so a value
		// above the bar's maximum leaves the bar at its maximum and the label showing the larger
		// number.
		brightness.setProgress(videoParam.getiVideoBrightness());
		brightnessTxt.setText("" + videoParam.getiVideoBrightness());

		chroma.setProgress(videoParam.getiVideoChroma());
		chromaTxt.setText("" + videoParam.getiVideoChroma());

		saturability.setProgress(videoParam.getiVideoSaturability());
		saturabilityTxt.setText("" + videoParam.getiVideoSaturability());

		contrast.setProgress(videoParam.getiVideoConrtas());
		contrastTxt.setText("" + videoParam.getiVideoConrtas());
	}
}
