/*
 * Loading overlay for video play views: a spinner and a text label inflated into this
 * LinearLayout. They start hidden and are shown or hidden together. None of the views takes focus
 * or clicks, and while visible the layout consumes touches. changeViewStyle resizes the spinner
 * and label by the screen count that VideoPlayViewController reports. handLerHide shows the layout
 * and hides everything again after three seconds.
 */
package com.mobile.common.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.device.video.mvp.VideoPlayViewController;

public class CircleProgressBarViewByStartPlay extends LinearLayout {

    private View view;
    private ProgressBar circle;
    private TextView loadTxt;
    private Context context;
    private final static int handLerHideTimer = 3 * 1000;
    private final static int VIDEOLADINGTIMER = 2 * 60 * 1000;
    private LinearLayout linearLayout;

    /**
     * Only stores the context and inflates nothing. view, circle, loadTxt and linearLayout
     * therefore stay null, and showProgressBar and hideProgressBar do nothing for instances built
     * this way.
     */
    public CircleProgressBarViewByStartPlay(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.context = context;
    }

    public CircleProgressBarViewByStartPlay(Context paramContext) {
        super(paramContext);
        this.context = paramContext;

        // With a root given and attach on, inflate returns that root. view is therefore this
        // layout itself, and the later findViewById calls on this or on view search the same tree.
        this.view = LayoutInflater.from(paramContext).inflate(R.layout.progressbar, this);
        // MyTouch returns true for every event, so touches on the overlay are consumed instead of
        // passing to views behind it.
        view.setOnTouchListener(new MyTouch());
        circle = (ProgressBar) view.findViewById(R.id.progressBar);
        circle.setBackgroundResource(R.drawable.bga_refresh_loading01);

        loadTxt = (TextView) findViewById(R.id.loadTxt);
        linearLayout = (LinearLayout)findViewById(R.id.progressBar_ll);
        view.setClickable(false);
        circle.setClickable(false);
        loadTxt.setEnabled(false);
        // Starts hidden; showProgressBar is needed to make it appear.
        view.setVisibility(View.GONE);
        circle.setVisibility(View.GONE);
        loadTxt.setVisibility(View.GONE);
        view.setFocusable(false);
        loadTxt.setFocusable(false);
        circle.setFocusable(false);
        linearLayout.setFocusable(false);

        // On API 23 and above, the spinner's indeterminate drawable is replaced with
        // frame_loading; older versions keep their existing one.
        if (Build.VERSION.SDK_INT > 22) {
            Drawable drawable = context.getApplicationContext().getResources().getDrawable(R.drawable.frame_loading);
            circle.setIndeterminateDrawable(drawable);
        }
    }

    public void showProgressBar() {
        // Visibility is set on the container and on both children together, so they appear and
        // disappear as one unit.
        if(view != null || circle != null) {
            view.setClickable(false);
            circle.setClickable(false);
            loadTxt.setClickable(false);
            view.setVisibility(View.VISIBLE);
            circle.setVisibility(View.VISIBLE);
            loadTxt.setVisibility(View.VISIBLE);
            view.setFocusable(false);
            loadTxt.setFocusable(false);
            circle.setFocusable(false);
            linearLayout.setFocusable(false);
        }
    }

    public void hideProgressBar() {
        if(view != null || circle != null) {
            view.setClickable(false);
            circle.setClickable(false);
            loadTxt.setEnabled(false);
            view.setVisibility(View.GONE);
            circle.setVisibility(View.GONE);
            loadTxt.setVisibility(View.GONE);
            view.setFocusable(false);
            loadTxt.setFocusable(false);
            circle.setFocusable(false);
            linearLayout.setFocusable(false);
        }
    }

    public void changeViewStyle(){
        // A count of -1 leaves the sizes unchanged. So does any count other than 1, 4, 9 or 16,
        // because the switch has no default.
        int iScreenNum = VideoPlayViewController.getInstance().getScreenCount();
        if(iScreenNum == -1){
            return ;
        }
        switch(iScreenNum){
            // Counts 1 and 4 get identical sizes: 12sp text in a 47 by 20 dip box shifted 3 dip
            // left, beside a 35 dip spinner.
            case 1:
                loadTxt.setTextSize(12.0f);
                // Casting to LinearLayout.LayoutParams requires loadTxt's layout params to be of
                // that type.
                LayoutParams lpTxt = (LayoutParams)loadTxt.getLayoutParams();
                lpTxt.setMargins(DensityUtil.dip2px(context, -3), 0, 0, 0);
                lpTxt.width = DensityUtil.dip2px(context, 47.0f);
                lpTxt.height = DensityUtil.dip2px(context, 20.0f);
                loadTxt.setLayoutParams(lpTxt);
                ViewGroup.LayoutParams lp = circle.getLayoutParams();
                lp.width = DensityUtil.dip2px(context, 35.0f);
                lp.height = DensityUtil.dip2px(context, 35.0f);
                circle.setLayoutParams(lp);

                loadTxt.setFocusable(false);
                circle.setFocusable(false);
                linearLayout.setFocusable(false);
                break;
            case 4:
                loadTxt.setTextSize(12.0f);
                lpTxt = (LayoutParams)loadTxt.getLayoutParams();
                lpTxt.setMargins(DensityUtil.dip2px(context, -3), 0, 0, 0);
                lpTxt.width = DensityUtil.dip2px(context, 47.0f);
                lpTxt.height = DensityUtil.dip2px(context, 20.0f);
                loadTxt.setLayoutParams(lpTxt);
                lp = circle.getLayoutParams();
                lp.width = DensityUtil.dip2px(context, 35.0f);
                lp.height = DensityUtil.dip2px(context, 35.0f);
                circle.setLayoutParams(lp);

                loadTxt.setFocusable(false);
                circle.setFocusable(false);
                linearLayout.setFocusable(false);
                break;
            case 9:
                // Nine screens shrink the text to 8sp in a 45 by 20 dip box shifted 4 dip left,
                // and keep the 35 dip spinner.
                loadTxt.setTextSize(8.0f);
                lpTxt = (LayoutParams)loadTxt.getLayoutParams();
                lpTxt.setMargins(DensityUtil.dip2px(context, -4), 0, 0, 0);
                lpTxt.width = DensityUtil.dip2px(context, 45.0f);
                lpTxt.height = DensityUtil.dip2px(context, 20.0f);
                loadTxt.setLayoutParams(lpTxt);
                lp = circle.getLayoutParams();
                lp.width = DensityUtil.dip2px(context, 35.0f);
                lp.height = DensityUtil.dip2px(context, 35.0f);
                circle.setLayoutParams(lp);

                loadTxt.setFocusable(false);
                circle.setFocusable(false);
                linearLayout.setFocusable(false);
                break;
            case 16:
                lp = circle.getLayoutParams();
                loadTxt.setTextSize(8.0f);
                lpTxt = (LayoutParams)loadTxt.getLayoutParams();
                // Sixteen screens use the smallest layout: 8sp text in a 30 by 10 dip box with a
                // 15 dip bottom margin, and a 25 dip spinner.
                lpTxt.setMargins(DensityUtil.dip2px(context, -2), 0, 0, DensityUtil.dip2px(context, 15));
                lpTxt.width = DensityUtil.dip2px(context, 30.0f);
                lpTxt.height = DensityUtil.dip2px(context, 10.0f);
                loadTxt.setLayoutParams(lpTxt);
                lp.width = DensityUtil.dip2px(context, 25.0f);
                lp.height = DensityUtil.dip2px(context, 25.0f);
                circle.setLayoutParams(lp);
                loadTxt.setFocusable(false);
                circle.setFocusable(false);
                linearLayout.setFocusable(false);
                break;
        }
    }

    /**
     * 隐藏文本显示
     */
    public void hideTextView() {
    }

    //本地相册预览视屏显示3s后隐藏
    public void handLerHide() {
        // Only the container is made visible here; the spinner and text keep whatever visibility
        // they had.
        view.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. Each call posts its own hide after handLerHideTimer (3000 ms), and none of
        // these posts is cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        }, handLerHideTimer);
    }

    private class MyTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
            return true;
        }
    }

}
