/*
 * Custom view that shows recordings in a ListView, with a back button and a progress bar that the
 * controller toggles directly. It acts as the delegate of its list adapter and passes each row's
 * record and play taps, with the row position, on to its own delegate, together with back taps.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Speech;

import java.util.List;

public class MfrmSpeechListView extends BaseView implements MfrmSpeechListAdapter.MfrmSpeechListAdapterDelegate{

	private ListView speechListView;
	private ImageView imgBtn;
	private MfrmSpeechListAdapter mfrmSpeechListAdapter;
	/**
	 * Public so the controller can show and hide the spinner itself around its requests.
	 */
	public CircleProgressBarView circleProgressBarView;
	
	public interface MfrmSpeechListViewDelegate{
		void onClickRecorder(int position);
		void onClickPlaySpeech(int position);
		void onClickBack();
		
	}
	
	public MfrmSpeechListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_alertball_speechlist_view, this);	
	}

	@Override
	public void initData(Object... params) {
		
		
	}

	/**
	 * The first call creates the adapter and attaches it. Later calls hand the new list to the
	 * same adapter and notify it, so the ListView keeps one adapter.
	 */
	public void showUpdatelist(List<Speech >list ) {
		if(mfrmSpeechListAdapter==null){
			mfrmSpeechListAdapter= new MfrmSpeechListAdapter(context, list);
			speechListView.setAdapter(mfrmSpeechListAdapter);
			mfrmSpeechListAdapter.setDelegate(this);
		}else{
			mfrmSpeechListAdapter.updataList(list);
			mfrmSpeechListAdapter.notifyDataSetChanged();
		}		
	}
	
	@Override
	protected void initViews() {
		// Looked up on this view, since the layout was inflated into it.
		speechListView = (ListView)findViewById(R.id.lv_remotesetting_speech_list);
		imgBtn = (ImageView)findViewById(R.id.img_remotesetting_top_return);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		imgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.img_remotesetting_top_return:
			if (delegate instanceof MfrmSpeechListViewDelegate) {
				((MfrmSpeechListViewDelegate) delegate).onClickBack();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClickRecorder(int position) {
		// The row position is passed unchanged; the controller uses it to index its own list.
		if (delegate instanceof MfrmSpeechListViewDelegate) {
			((MfrmSpeechListViewDelegate) delegate).onClickRecorder(position);
		}
	}

	@Override
	public void onClickPlaySpeech(int position) {
		if (delegate instanceof MfrmSpeechListViewDelegate) {
			((MfrmSpeechListViewDelegate) delegate).onClickPlaySpeech(position);
		}
		
	}

}
