/*
 * Custom view for the recording screen. It inflates a layout with a time label, a notice label,
 * five image buttons and a circular progress bar, and passes button taps on to a delegate that
 * implements MfrmRecorderViewDelegate. The owning controller drives what is shown through
 * setPlaybackState, setRecorderState, updateTime, setOtherBtnVisiable and the show/hide progress
 * methods. While playback state is set, taps on record, sync and upload are dropped, so only back
 * and play reach the delegate.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

public class MfrmRecorderView extends BaseView{
	private ImageView imgBack, imgPlay, imgRecorder, imgSync, ingUpload;
	private TextView textTime, textNotice;
	private CircleProgressBarView circle_recorder_progress;
	/**
	 * Set only by setPlaybackState and read by onClickListener to block the record, sync and
	 * upload taps during playback.
	 */
	private boolean isPlayback = false;
	/**
	 * Each method matches one button; the controller set as delegate implements it.
	 */
	public interface MfrmRecorderViewDelegate {
		void onClickUpload();
		void onClickSync();
		void onClickRecorder();
		void onClickPlay();
		void onClickBack();
	}

	public MfrmRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this as root attaches the children to this view, and the returned view is
		// used for the lookups in initViews.
		view = LayoutInflater.from(context).inflate(R.layout.activity_recorder_view, this);
	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void initViews() {
		// Every setter below dereferences these fields, so initViews must have run before the
		// controller calls any of them.
		textTime = (TextView) view.findViewById(R.id.text_recorder_time);
		textNotice = (TextView) view.findViewById(R.id.text_recorder_notice);
		imgBack = (ImageView) view.findViewById(R.id.img_recorder_back);
		imgPlay = (ImageView) view.findViewById(R.id.img_recorder_play);
		ingUpload = (ImageView) view.findViewById(R.id.img_recorder_upload);
		imgSync = (ImageView) view.findViewById(R.id.img_recorder_sync);
		imgRecorder = (ImageView) view.findViewById(R.id.img_recorder_recorder);
		circle_recorder_progress = (CircleProgressBarView) view.findViewById(R.id.circle_recorder_progress);
	}
	
	/**
	 * GONE removes the play, upload and sync buttons from layout entirely rather than just hiding
	 * them; back and record are never affected.
	 */
	public void setOtherBtnVisiable(boolean visiable) {
		if(visiable == false) {
			imgPlay.setVisibility(View.GONE);
			ingUpload.setVisibility(View.GONE);
			imgSync.setVisibility(View.GONE);
		} else {
			imgPlay.setVisibility(View.VISIBLE);
			ingUpload.setVisibility(View.VISIBLE);
			imgSync.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stores the flag and swaps icons. For example, true shows the pause icon on play and the
	 * disabled icons on upload, sync and record, and later taps on those three are ignored until
	 * this is called with false.
	 */
	public void setPlaybackState(boolean isPlayback) {
		this.isPlayback = isPlayback;
		if(isPlayback) {
			imgPlay.setImageResource(R.drawable.rc_play_pause);
			ingUpload.setImageResource(R.drawable.rc_upload_disable);
			imgSync.setImageResource(R.drawable.rc_sync_disable);
			imgRecorder.setImageResource(R.drawable.rc_recorder_recorder_disable);
		} else {
			imgPlay.setImageResource(R.drawable.rc_play_play);
			ingUpload.setImageResource(R.drawable.rc_upload);
			imgSync.setImageResource(R.drawable.rc_sync);
			imgRecorder.setImageResource(R.drawable.rc_recorder_recorder);
		}
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		ingUpload.setOnClickListener(this);
		imgSync.setOnClickListener(this);
		imgRecorder.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// Every case checks the delegate's type first, so with no delegate, or one of another
		// type, the tap is dropped.
		switch (view.getId()) {
		case R.id.img_recorder_back:// 返回
			if (delegate instanceof MfrmRecorderViewDelegate) {
				((MfrmRecorderViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_recorder_play://播放
			if (delegate instanceof MfrmRecorderViewDelegate) {
				((MfrmRecorderViewDelegate) delegate).onClickPlay();
			}
			break;
		case R.id.img_recorder_recorder://录音
			// Record, sync and upload are live only when not in playback.
			if(isPlayback == false) {
				if (delegate instanceof MfrmRecorderViewDelegate) {
					((MfrmRecorderViewDelegate) delegate).onClickRecorder();
				}	
			}
			break;
		case R.id.img_recorder_sync://同步
			if(isPlayback == false) {
				if (delegate instanceof MfrmRecorderViewDelegate) {
					((MfrmRecorderViewDelegate) delegate).onClickSync();
				}
			}
			break;
		case R.id.img_recorder_upload://上传
			if(isPlayback == false) {
				if (delegate instanceof MfrmRecorderViewDelegate) {
					((MfrmRecorderViewDelegate) delegate).onClickUpload();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The string is shown exactly as given; formatting is the caller's job.
	 */
	public void updateTime(String time) {
		textTime.setText(time);
	}
	
	/**
	 * True shows the pause icon on record, false restores the normal record icon; isPlayback is
	 * not changed here.
	 */
	public void setRecorderState(boolean state) {
		if(state) {//录音开启状态
			imgRecorder.setImageResource(R.drawable.rc_recorder_pause);
		} else {
			imgRecorder.setImageResource(R.drawable.rc_recorder_recorder);
		}
	}
	
	public void showProgress() {
		circle_recorder_progress.showProgressBar();
	}
	
	public void hideProgress() {
		circle_recorder_progress.hideProgressBar();
	}
}
