/*
 * Wraps an animated image in a LinearLayout that acts as a busy indicator and swallows every touch
 * while visible. showProgressBar and hideProgressBar toggle visibility and start or stop the
 * loaded animation on the image. handLerHide shows it and schedules hideProgressBar after 3000 ms
 * through handlerAlarm and hideRunnable. showProgressBar cancels that timer, so a pending hide
 * cannot close a fresh display.
 */
package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.remotesetting.R;

public class RsCircleProgressBarView extends LinearLayout {

    private Context context;
    private View    view;

    public ImageView imgView;

    private Animation animation;

    private Handler  handlerAlarm;
    private Runnable hideRunnable;

    //自动隐藏进度条的延迟时间
    private static final int handLerHideTimer = 3000;
    private static final int VIDEOLADINGTIMER = 120000;

    public RsCircleProgressBarView(Context context, AttributeSet attrs){
        super(context,attrs);

        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a root given and attachment on, inflate returns that root, so view is this layout
        // itself and its visibility is the whole widget's.
        view = layoutInflater.inflate(R.layout.rs_include_progressbar_view, this);

        imgView = (ImageView) findViewById(R.id.rs_img_gif);

        // Returning true consumes every touch, so taps do not reach views underneath while the
        // indicator is shown.
        view.setOnTouchListener(new MyTouch());

        animation = AnimationUtils.loadAnimation(context, R.anim.animation_circle_progress_bar);
        LinearInterpolator lin = new LinearInterpolator();
        // Replaces the animation's interpolator, so it runs at a constant rate.
        animation.setInterpolator(lin);

    }

    /**
     * 显示进度条
     */
    public void showProgressBar(){
        cancelHideTimer();
        view.setVisibility(view.VISIBLE);
        imgView.startAnimation(animation);
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressBar(){
        view.setVisibility(view.GONE);
        imgView.clearAnimation();
        animation.cancel();
    }

    /**
     * 显示进度条，3秒后自动隐藏
     */
    public void handLerHide(){
        view.setVisibility(view.VISIBLE);
        imgView.startAnimation(animation);
        // The handler binds to the calling thread's looper, so this must run on a thread that has
        // one. Each call posts its own hide after 3000 ms and drops the timer of any earlier call.
        cancelHideTimer();
        handlerAlarm = new Handler();
        hideRunnable = new Runnable() {
            public void run() {
               hideProgressBar();
            }
        };
        handlerAlarm.postDelayed(hideRunnable, handLerHideTimer); //手动关闭/播放进度条时的显示超时时间
    }

    private void cancelHideTimer(){
        // Both stay null until the first handLerHide, so before that there is nothing to cancel.
        if (handlerAlarm != null && hideRunnable != null) {
            handlerAlarm.removeCallbacks(hideRunnable);
        }
    }


    private class MyTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

}
