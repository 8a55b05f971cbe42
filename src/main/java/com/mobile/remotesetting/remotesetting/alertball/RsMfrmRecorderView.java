/*
 * Renders the recorder screen: a time label, back, record, play, upload and sync buttons, and a
 * progress ring, inflated from its layout. Clicks are forwarded to whichever
 * `MfrmRecorderViewDelegate` has been set as the delegate. A private copy of the playback state,
 * set only by `setPlaybackState`, filters clicks: while it is true, only back and play reach the
 * delegate. The controller drives everything else through the public setters, such as button
 * visibility, icons, the clock text and the progress ring.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

public class RsMfrmRecorderView extends BaseView {

    private TextView textTime;
    private TextView textNotice;

    private ImageView imgBack;
    private ImageView imgRecorder;
    private ImageView imgPlay;
    /**
     * The upload button; it is hidden and shown together with play and sync.
     */
    private ImageView ingUpload;
    private ImageView imgSync;
    private RsCircleProgressBarView circle_recorder_progress; 
    /**
     * Mirrors the controller's playback state and changes only through `setPlaybackState`.
     */
    private boolean isPlayback = false;

    public RsMfrmRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing `this` as the root attaches the layout to this view, and `view` must be set
        // before `initViews` looks anything up.
        view = inflater.inflate(R.layout.rs_activity_recorder_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        textTime = (TextView) view.findViewById(R.id.text_recorder_time);
        textNotice = (TextView) view.findViewById(R.id.text_recorder_notice);

        imgBack = (ImageView) view.findViewById(R.id.img_recorder_back);
        imgPlay = (ImageView) view.findViewById(R.id.img_recorder_play);
        ingUpload = (ImageView) view.findViewById(R.id.img_recorder_upload);
        imgSync = (ImageView) view.findViewById(R.id.img_recorder_sync);
        imgRecorder = (ImageView) view.findViewById(R.id.img_recorder_recorder);

        circle_recorder_progress = (RsCircleProgressBarView) view.findViewById(R.id.circle_recorder_progress);
    }

    public void setOtherBtnVisiable(boolean isShow) {
        // `GONE` hides play, upload and sync without keeping their space, while back and record
        // stay visible.
        if (!isShow) {
            imgPlay.setVisibility(View.GONE);
            ingUpload.setVisibility(View.GONE);
            imgSync.setVisibility(View.GONE);
        } else {
            imgPlay.setVisibility(View.VISIBLE);
            ingUpload.setVisibility(View.VISIBLE);
            imgSync.setVisibility(View.VISIBLE);
        }
    }

    public void setPlaybackState(boolean isPlayback) {
        this.isPlayback = isPlayback;
        // Only icons change here; upload, sync and record are blocked by the `isPlayback` checks
        // in `onClickListener`.
        if (isPlayback) {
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
        int id = view.getId();
        if (id == R.id.img_recorder_back) {
            // A delegate that is null or of another type makes every click a no-op.
            if (delegate instanceof MfrmRecorderViewDelegate) {
                ((MfrmRecorderViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_recorder_play) {
            if (delegate instanceof MfrmRecorderViewDelegate) {
                ((MfrmRecorderViewDelegate) delegate).onClickPlay();
            }
        } else if (id == R.id.img_recorder_upload) {
            // Ignored during playback, so an upload cannot start while the clip is playing.
            if (!isPlayback) {
                if (delegate instanceof MfrmRecorderViewDelegate) {
                    ((MfrmRecorderViewDelegate) delegate).onClickUpload();
                }
            }
        } else if (id == R.id.img_recorder_sync) {
            if (!isPlayback) {
                if (delegate instanceof MfrmRecorderViewDelegate) {
                    ((MfrmRecorderViewDelegate) delegate).onClickSync();
                }
            }
        } else if (id == R.id.img_recorder_recorder) {
            // Ignored during playback, so recording cannot overwrite the file being played.
            if (!isPlayback) {
                if (delegate instanceof MfrmRecorderViewDelegate) {
                    ((MfrmRecorderViewDelegate) delegate).onClickRecorder();
                }
            }
        }
    }

    /**
     * Implemented by the controller, which calls `setDelegate` with itself.
     */
    public interface MfrmRecorderViewDelegate {
        void onClickBack();

        void onClickPlay();

        void onClickUpload();

        void onClickSync();

        void onClickRecorder();
    }

    /**
     * Receives the "mm:ss" text from the controller's clock ticks, five times per second.
     */
    public void updateTime(String text) {
        textTime.setText(text);
    }

    public void setRecorderState(boolean isRecorder) {
        // Shows the pause icon while recording and the record icon when idle.
        if (isRecorder) {
            imgRecorder.setImageResource(R.drawable.rc_recorder_pause);
        } else {
            imgRecorder.setImageResource(R.drawable.rc_recorder_recorder);
        }
    }
    

    /**
     * Shown for the whole upload-and-notify sequence; the controller hides it on each failure or
     * reply.
     */
    public void showProgress(){ 
    	circle_recorder_progress.showProgressBar();
    }

    public void hideProgress(){ 
    	circle_recorder_progress.hideProgressBar();
    }
}
