/*
 * A panel of four seek bars (brightness, chroma, contrast, saturation), each paired with a text
 * view showing its value, plus save, default and close buttons that report through
 * HorVideoParamSettingViewDelegate. onProgressChanged keeps each label in step with its bar. Save
 * builds a VideoParam by parsing those labels, so the label text is what gets sent. setVideoParam
 * loads values from outside; the default button resets all four to 50 and sends them at once.
 * onClick calls the delegate without a null check, so setDelegate must come before any button tap.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.VideoParam;

public class HorVideoParamSettingView extends RelativeLayout implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

	protected HorVideoParamSettingViewDelegate delegate;
	
	private Context context;
	
	private View view;
	
	private RelativeLayout videoplayFullSettingParamRL;
	protected TextView videoplaySettingLuminanceTV;
	protected SeekBar videoplaySettingLuminanceVSB;
	protected TextView videoplaySettingTonalTV;
	protected SeekBar videoplaySettingTonalVSB;
	protected TextView videoplaySettingContrastTV;
	protected SeekBar videoplaySettingContrastVSB;
	protected TextView videoplaySettingSaturationTV;
	protected SeekBar videoplaySettingSaturationVSB;
	private Button videoplaySettingParamSaveBtn;
	private Button videoplaySettingParamDefaultBtn;
	private ImageView btnHorVidoparamsettingClose;
	public CircleProgressBarView circleProgressBarView;
	
	public HorVideoParamSettingView(Context context) {
		super(context);
		this.context = context;
		// Inflating with this as root attaches the layout to this view, so findViewById in
		// initViews searches the inflated children.
		view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_hor_right_setting_view, this);
		initViews(view);
	}
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own field
	 * initialisers.
	 */
	protected void initViews(View view){
		videoplayFullSettingParamRL = (RelativeLayout)findViewById(R.id.rtv_right_vidoparamsetting);
		videoplaySettingLuminanceTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_brightnesstext);
		videoplaySettingLuminanceVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
		// Each bar starts at 50 and its label is set too, so bar and label match before any
		// progress callback fires.
		videoplaySettingLuminanceVSB.setProgress(50);
		videoplaySettingLuminanceTV.setText("50");
		videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);
		
		videoplaySettingTonalTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_chroma);
		videoplaySettingTonalVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_chroma);
		videoplaySettingTonalVSB.setProgress(50);
		videoplaySettingTonalTV.setText("50");
		videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);
		
		videoplaySettingSaturationVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_saturation);
		videoplaySettingSaturationTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_saturation);
		videoplaySettingSaturationVSB.setProgress(50);
		videoplaySettingSaturationTV.setText("50");
		videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);
		
		videoplaySettingContrastVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_contrast);
		videoplaySettingContrastTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_contrast);
		videoplaySettingContrastVSB.setProgress(50);
		videoplaySettingContrastTV.setText("50");
		videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);
		
		videoplaySettingParamSaveBtn = (Button)videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_save);
		videoplaySettingParamSaveBtn.setOnClickListener(this);
		
		videoplaySettingParamDefaultBtn = (Button)videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_default);
		videoplaySettingParamDefaultBtn.setOnClickListener(this);
		
		circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
		
		btnHorVidoparamsettingClose = (ImageView)view.findViewById(R.id.btn_hor_vidoparamsetting_close);
		btnHorVidoparamsettingClose.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_videopaly_right_setting_save: //全屏参数设置保存
			VideoParam vdParam = new VideoParam();
			// Reads the label, not the bar; every write in this class puts a plain integer string
			// there, which parseInt needs.
			int iLuminance = Integer
					.parseInt(videoplaySettingLuminanceTV.getText()
							.toString().trim());
			int iTonal = Integer.parseInt(videoplaySettingTonalTV
					.getText().toString().trim());
			int iContrast = Integer
					.parseInt(videoplaySettingContrastTV.getText()
							.toString().trim());
			int iSaturation = Integer
					.parseInt(videoplaySettingSaturationTV.getText()
							.toString().trim());
			vdParam.setiVideoBrightness(iLuminance);
			vdParam.setiVideoConrtas(iContrast);
			vdParam.setiVideoSaturability(iSaturation);
			vdParam.setiVideoChroma(iTonal);
			delegate.onClickHorSettingParamSave(vdParam);
			break;
		case R.id.btn_videopaly_right_setting_default:// 全屏解码参数设置恢复默认值
			videoplaySettingLuminanceVSB.setProgress(50);
			videoplaySettingLuminanceTV.setText("50");
			videoplaySettingTonalVSB.setProgress(50);
			videoplaySettingTonalTV.setText("50");
			videoplaySettingContrastVSB.setProgress(50);
			videoplaySettingContrastTV.setText("50");
			videoplaySettingSaturationVSB.setProgress(50);
			videoplaySettingSaturationTV.setText("50");

			// Default sends 50 for all four straight to the delegate through the save callback,
			// with no separate save tap.
			VideoParam videoparam = new VideoParam();
			videoparam.setiVideoBrightness(50);
			videoparam.setiVideoChroma(50);
			videoparam.setiVideoSaturability(50);
			videoparam.setiVideoConrtas(50);
			delegate.onClickHorSettingParamSave(videoparam);
			break;

		case R.id.btn_hor_vidoparamsetting_close:
			delegate.onClickHorSettingParamClose();
			break;
		}
	}
	
	

	public void setDelegate(HorVideoParamSettingViewDelegate delegate) {
		this.delegate = delegate;
	}



	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.vsb_videoplay_hor_brightnesstext://亮度
			// This fires for user drags and also for setProgress calls that change the value.
			// Callers still set the text directly, which covers a setProgress that leaves the
			// value unchanged.
			videoplaySettingLuminanceTV.setText(""+progress);
			break;
		case R.id.vsb_videoplay_hor_chroma://色度
			videoplaySettingTonalTV.setText(""+progress);
			break;
		case R.id.vsb_videoplay_hor_contrast://对比度
			videoplaySettingContrastTV.setText(""+progress);
			break;
		case R.id.vsb_videoplay_hor_saturation://饱和度
			videoplaySettingSaturationTV.setText(""+progress);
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
	 * SeekBar clamps progress to its range, but the label is then set to the raw value, and save
	 * reads the label.
	 */
	public void setVideoParam(VideoParam videoParam){
		videoplaySettingLuminanceVSB.setProgress(videoParam.getiVideoBrightness());
		videoplaySettingLuminanceTV.setText(""+videoParam.getiVideoBrightness());
		videoplaySettingTonalVSB.setProgress(videoParam.getiVideoChroma());
		videoplaySettingTonalTV.setText(""+videoParam.getiVideoChroma());
		videoplaySettingSaturationVSB.setProgress(videoParam.getiVideoSaturability());
		videoplaySettingSaturationTV.setText(""+videoParam.getiVideoSaturability());
		videoplaySettingContrastVSB.setProgress(videoParam.getiVideoConrtas());
		videoplaySettingContrastTV.setText(""+videoParam.getiVideoConrtas());
	}
	

	
	/**
	 * Save is called from both the save and the default buttons; close only asks the owner to
	 * dismiss the panel.
	 */
	public interface HorVideoParamSettingViewDelegate{
		public void onClickHorSettingParamClose();
		public void onClickHorSettingParamSave(VideoParam videoparam);
	}
}
