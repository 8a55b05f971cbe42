/*
 * Landscape hold-to-talk panel. Pressing the talk image switches it to its pressed drawable, hides
 * the close button and hint text, and calls onHorTianTouchDown; lifting or cancelling restores the
 * normal drawable, shows both views again and calls onTianHorTouchCannel. A tap on the close image
 * reports onClickHorTianTouchClosePop. Each delegate call is skipped while no delegate is set.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 横屏下的对讲
 */
public class HorVideoTianTalkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private View view;
    public CircleProgressBarView circleProgressBarView;
    private TextView textView;
    private ImageView tianTalkImg;
    private ImageView closeImg;
    protected VideoPlayContract.Views.HorVideoTianTalkViewDelegate delegate;

    public HorVideoTianTalkView(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, this);

        initViews(view);
    }

    protected void initViews(View view) {
        tianTalkImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = (TextView) view.findViewById(R.id.text_videoplay_tian_talk);

        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk_close:
                if (delegate != null) {
                    delegate.onClickHorTianTouchClosePop();
                }
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.HorVideoTianTalkViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                        // INVISIBLE keeps the hidden views' space, so the layout does not shift
                        // while the talk image is held.
                        closeImg.setVisibility(INVISIBLE);
                        textView.setVisibility(INVISIBLE);
                        if (delegate != null) {
                            delegate.onHorTianTouchDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel, such as when a parent takes over the gesture, is handled like a
                    // release, so talking ends even when the finger never lifts on the image.
                    case MotionEvent.ACTION_CANCEL:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                        closeImg.setVisibility(VISIBLE);
                        textView.setVisibility(VISIBLE);
                        if (delegate != null) {
                            delegate.onTianHorTouchCannel();
                        }
                        break;
                }
                break;
        }
        // Consuming the down event is what makes the image receive the later up and cancel events.
        return true;
    }

    /**
     * GONE removes the hint from the layout, unlike the INVISIBLE used during a press; a later
     * release sets it VISIBLE again regardless of this call.
     */
    public void hideText() {
        if (textView != null) {
            textView.setVisibility(GONE);
        }
    }

    public void showText() {
        if (textView != null) {
            textView.setVisibility(VISIBLE);
        }
    }
}
