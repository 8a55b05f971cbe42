/*
 * A two-row view offering HD and SD stream choices. Each row click is passed to a delegate that
 * implements the nested interface; the hosting screen supplies that delegate through setDelegate.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

public class MfrmOneScreenVideoStreamSelectView extends BaseView {

	private LinearLayout llVideoHD;
	private LinearLayout llVideoSD;
	public MfrmOneScreenVideoStreamSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_video_stream_select_view, this);
	}

	@Override
	protected void initViews() {
		llVideoHD = (LinearLayout) findViewById(R.id.ll_video_stream_hd);
		llVideoSD = (LinearLayout) findViewById(R.id.ll_video_stream_sd);
	}

	@Override
	protected void addListener() {
		llVideoHD.setOnClickListener(this);
		llVideoSD.setOnClickListener(this);
	}

	@Override
	public void initData(Object... params) {
		
	}

	@Override
	protected void onClickListener(View v) {
		// Dispatches by row id. The cast happens only after the instanceof check, so a delegate of
		// another type turns the click into a no-op.
		switch (v.getId()) {
		case R.id.ll_video_stream_hd:
			if(super.delegate != null && super.delegate instanceof MfrmVideoCollectionSelectDalegate){
				((MfrmVideoCollectionSelectDalegate)delegate).onClickVideoHD();
			}
			break;
		case R.id.ll_video_stream_sd:
			if(super.delegate != null && super.delegate instanceof MfrmVideoCollectionSelectDalegate){
				((MfrmVideoCollectionSelectDalegate)delegate).onClickVideoSD();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Implemented by the stream-select controller, which turns each choice into an activity
	 * result.
	 */
	public interface MfrmVideoCollectionSelectDalegate{
		public void onClickVideoHD();
		public void onClickVideoSD();
	}

}
