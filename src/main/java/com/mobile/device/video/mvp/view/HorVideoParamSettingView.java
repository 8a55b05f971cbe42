/*
 * Landscape panel with four seek bars for brightness, chroma, saturation and contrast, each
 * mirrored into a number label, plus save, reset-to-default and close controls. Dragging a bar
 * only updates its label; nothing reaches the delegate until save, which reads the four labels
 * back as integers and sends them in a VideoParam. Reset sets every bar and label to 50 and sends
 * that value set at once. setVideoParam loads outside values into the same bars and labels.
 * setDelegate must be called before any button is pressed, because the click handler uses the
 * delegate without a null check.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 横屏下的图像参数设置
 */
public class HorVideoParamSettingView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context context;
    private View view;
    private RelativeLayout videoplayFullSettingParamRL;
    protected TextView videoplaySettingLuminanceTV;
    protected SeekBar videoplaySettingLuminanceVSB;
    protected TextView videoplaySettingTonalTV;
    protected SeekBar videoplaySettingTonalVSB;
    protected SeekBar videoplaySettingSaturationVSB;
    protected TextView videoplaySettingSaturationTV;
    protected SeekBar videoplaySettingContrastVSB;
    protected TextView videoplaySettingContrastTV;
    private Button videoplaySettingParamSaveBtn;
    private Button videoplaySettingParamDefaultBtn;
    public CircleProgressBarView circleProgressBarView;
    private ImageView btnHorVidoparamsettingClose;

    protected VideoPlayContract.Views.HorVideoParamSettingViewDelegate delegate;

    public HorVideoParamSettingView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout as its children, so findViewById on
        // this view reaches the panel's widgets.
        view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_hor_right_setting_view, this);
        initViews(view);
    }

    /**
     * Called from the constructor, so an override runs before any subclass field initializers.
     * Bars and labels are looked up inside the panel layout, while the progress view and close
     * image are looked up from the inflated root.
     */
    protected void initViews(View view) {
        videoplayFullSettingParamRL = (RelativeLayout) findViewById(R.id.rtv_right_vidoparamsetting);
        videoplaySettingLuminanceTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_brightnesstext);
        videoplaySettingLuminanceVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        // The bar is set before its listener is attached, so its label is set by hand to match.
        videoplaySettingLuminanceVSB.setProgress(50);
        videoplaySettingLuminanceTV.setText("50");
        videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);

        videoplaySettingTonalTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_chroma);
        videoplaySettingTonalVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_chroma);
        videoplaySettingTonalVSB.setProgress(50);
        videoplaySettingTonalTV.setText("50");
        videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);

        videoplaySettingSaturationVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_saturation);
        videoplaySettingSaturationTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_saturation);
        videoplaySettingSaturationVSB.setProgress(50);
        videoplaySettingSaturationTV.setText("50");
        videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);

        videoplaySettingContrastVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_contrast);
        videoplaySettingContrastTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_contrast);
        videoplaySettingContrastVSB.setProgress(50);
        videoplaySettingContrastTV.setText("50");
        videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);

        videoplaySettingParamSaveBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_save);
        videoplaySettingParamSaveBtn.setOnClickListener(this);
        videoplaySettingParamDefaultBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_default);
        videoplaySettingParamDefaultBtn.setOnClickListener(this);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        btnHorVidoparamsettingClose = (ImageView) view.findViewById(R.id.btn_hor_vidoparamsetting_close);
        btnHorVidoparamsettingClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videopaly_right_setting_save:
                VideoParam videoParam = new VideoParam();
                // Save reads the labels rather than the bars, relying on onProgressChanged and
                // setVideoParam to keep each label a plain integer; a non-numeric label would make
                // parseInt throw NumberFormatException.
                int iLuminance = Integer.parseInt(videoplaySettingLuminanceTV.getText().toString().trim());
                int iTonal = Integer.parseInt(videoplaySettingTonalTV.getText().toString().trim());
                int iContrast = Integer.parseInt(videoplaySettingContrastTV.getText().toString().trim());
                int iSaturation = Integer.parseInt(videoplaySettingSaturationTV.getText().toString().trim());
                videoParam.setiVideoBrightness(iLuminance);
                videoParam.setiVideoConrtas(iContrast);
                videoParam.setiVideoSaturability(iSaturation);
                videoParam.setiVideoChroma(iTonal);
                delegate.onClickHorSettingParamSave(videoParam);
                break;
            case R.id.btn_videopaly_right_setting_default:
                // The explicit setText calls keep each label right even when a bar is already at
                // 50, since setProgress then leaves the value unchanged and does not fire
                // onProgressChanged.
                videoplaySettingLuminanceVSB.setProgress(50);
                videoplaySettingLuminanceTV.setText("50");
                videoplaySettingTonalVSB.setProgress(50);
                videoplaySettingTonalTV.setText("50");
                videoplaySettingContrastVSB.setProgress(50);
                videoplaySettingContrastTV.setText("50");
                videoplaySettingSaturationVSB.setProgress(50);
                videoplaySettingSaturationTV.setText("50");
                VideoParam videoParamDefault = new VideoParam();
                videoParamDefault.setiVideoBrightness(50);
                videoParamDefault.setiVideoChroma(50);
                videoParamDefault.setiVideoSaturability(50);
                videoParamDefault.setiVideoConrtas(50);
                delegate.onClickHorSettingParamSave(videoParamDefault);
                break;
            case R.id.btn_hor_vidoparamsetting_close:
                delegate.onClickHorSettingParamClose();
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.HorVideoParamSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.vsb_videoplay_hor_brightnesstext:
                // Fires for user drags and programmatic setProgress calls alike, because fromUser
                // is not checked, keeping each label equal to its bar.
                videoplaySettingLuminanceTV.setText("" + progress);
                break;
            case R.id.vsb_videoplay_hor_chroma:
                videoplaySettingTonalTV.setText("" + progress);
                break;
            case R.id.vsb_videoplay_hor_contrast:
                videoplaySettingContrastTV.setText("" + progress);
                break;
            case R.id.vsb_videoplay_hor_saturation:
                videoplaySettingSaturationTV.setText("" + progress);
                break;
        }
    }

    /**
     * Nothing happens at the start or end of a drag; only progress changes matter.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each label is written after setProgress, so it ends up holding the raw value even when the
     * bar clamps that value to its own range.
     */
    public void setVideoParam(VideoParam videoParam) {
        videoplaySettingLuminanceVSB.setProgress(videoParam.getiVideoBrightness());
        videoplaySettingLuminanceTV.setText("" + videoParam.getiVideoBrightness());
        videoplaySettingTonalVSB.setProgress(videoParam.getiVideoChroma());
        videoplaySettingTonalTV.setText("" + videoParam.getiVideoChroma());
        videoplaySettingSaturationVSB.setProgress(videoParam.getiVideoSaturability());
        videoplaySettingSaturationTV.setText("" + videoParam.getiVideoSaturability());
        videoplaySettingContrastVSB.setProgress(videoParam.getiVideoConrtas());
        videoplaySettingContrastTV.setText("" + videoParam.getiVideoConrtas());
    }

}
