/*
 * Wraps a CircleProgressBar in a LinearLayout that consumes every touch while visible.
 * showProgressBar makes it visible with the bar reset to 0, setNum forwards later values, and
 * hideProgressBar takes it out of layout.
 */
package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.util.CircleProgressBar;

public class RsUploadProgressBarView extends LinearLayout {

    private Context context;
    private View    view;
    private CircleProgressBar circleProgressBar;

    public RsUploadProgressBarView(Context context, AttributeSet attrs){
        super(context,attrs);

        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // inflate with this as an attached root returns this, so view is the widget itself.
        view = layoutInflater.inflate(R.layout.rs_upload_progressbar_view, this);

        circleProgressBar = (CircleProgressBar)findViewById(R.id.line_progress);

        view.setOnTouchListener(new MyTouch());
    }

    /**
     * 显示进度条
     */
    public void showProgressBar(){
        view.setVisibility(VISIBLE);
        // Each show starts from 0, so a value left from an earlier run is not displayed.
        setNum(0);
    }
    public void setNum(int number){
        circleProgressBar.setProgress(number);
    }
    /**
     * 隐藏进度条
     */
    public void hideProgressBar(){

        view.setVisibility(GONE);
    }

    private class MyTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

}
