/*
 * Wraps a WifiCircleProgressBar and a text label in a LinearLayout that consumes every touch while
 * visible. showProgressBar shows it with the bar at 0, setNum and setext update the bar and the
 * label, and hideProgressBar takes it out of layout.
 */
package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;

public class WifiProgressBarView extends LinearLayout {

    private Context context;
    private View    view;
    private WifiCircleProgressBar circleProgressBar;
    private TextView textView;

    public WifiProgressBarView(Context context, AttributeSet attrs){
        super(context,attrs);

        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // inflate with this as an attached root returns this, so view and the widget are the same
        // object.
        view = layoutInflater.inflate(R.layout.wifi_progressbar_view, this);

        circleProgressBar = (WifiCircleProgressBar)findViewById(R.id.line_progress);
        textView = (TextView)findViewById(R.id.progress_txt);

        view.setOnTouchListener(new MyTouch());
    }

    /**
     * 显示进度条
     */
    public void showProgressBar(){
        view.setVisibility(VISIBLE);
        // Resets only the bar; the label keeps whatever setext last set.
        setNum(0);
    }
    public void setext(String text){
        textView.setText(text);
    }
    public void setNum(int number){
        circleProgressBar.setProgress(number);
    }
    /**
     * 隐藏进度条
     */
    public void hideProgressBar(){

        // GONE frees the widget's space in layout as well as hiding it.
        view.setVisibility(GONE);
    }

    private class MyTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

}
