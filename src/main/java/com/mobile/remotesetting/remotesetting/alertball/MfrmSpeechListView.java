/*
 * Shows the recordings in a ListView, with a back button and a progress bar that the controller
 * drives. Taps on a row's record or play action reach this view through the adapter delegate and
 * are passed on to a delegate that implements MfrmSpeechListViewDelegate.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.common.po.Speech;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

import java.util.List;

public class MfrmSpeechListView extends BaseView implements MfrmSpeechListAdapter.MfrmSpeechListAdapterDelegate {
    private ListView speechListView;
    private ImageView imgBtn;

    public MfrmSpeechListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_remotesetting_alertball_speechlist_view, this);
    }

    @Override
    public void initData(Object... params){


    }

    /**
     * Created on the first showUpdatelist call. After that, new lists are pushed into the same
     * adapter.
     */
    private MfrmSpeechListAdapter mfrmSpeechListAdapter;

    public void showUpdatelist(List<Speech> list ){
        // Only the first call registers this view as the adapter's delegate. Later calls replace
        // the rows and redraw them.
        if(mfrmSpeechListAdapter  == null){
            mfrmSpeechListAdapter = new MfrmSpeechListAdapter(context, list);
            speechListView.setAdapter(mfrmSpeechListAdapter);
            mfrmSpeechListAdapter.setDelegate(this);
        }else{
            mfrmSpeechListAdapter.updataList(list );
            mfrmSpeechListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        speechListView = (ListView) findViewById(R.id.lv_remotesetting_speech_list);
        imgBtn = (ImageView) findViewById(R.id.img_remotesetting_top_return);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        imgBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {

        // Only the back image has a listener (set in addListener), so this is the only id handled
        // here.
        if (view.getId() == R.id.img_remotesetting_top_return) {
            if(delegate instanceof MfrmSpeechListViewDelegate){
                ((MfrmSpeechListViewDelegate) delegate).onClickBack();
            }
        }
    }

    @Override
    public void onClickRecorder(int speechListPosition) {
        // The position is passed on unchanged, and the controller uses it as an index into the
        // list it gave to showUpdatelist.
        if(delegate instanceof MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate) delegate).onClickRecorder(speechListPosition);
        }
    }

    @Override
    public void onClickPlaySpeech(int position) {
        if(delegate instanceof MfrmSpeechListViewDelegate){
            ((MfrmSpeechListViewDelegate) delegate).onClickPlaySpeech(position);
        }
    }

    public interface  MfrmSpeechListViewDelegate {
         void onClickBack();  //返回
        void onClickRecorder(int position);
        void onClickPlaySpeech(int position);
    }

    /**
     * Public so the controller can show and hide it; the controller checks it for null first.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;
}
