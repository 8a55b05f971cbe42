package com.mobile.common.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.Eyenor.R;

/**
 * Loading overlay placed in a screen's layout. It starts hidden; while shown it spins and takes
 * every touch, so the views underneath get none until it is hidden again.
 */
public class CircleProgressBarView extends LinearLayout {

    private View view;
    private ProgressBar circle;
    private TextView loadTxt;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.progressbar, this);
        circle = (ProgressBar) view.findViewById(R.id.progressBar);
        loadTxt = (TextView) view.findViewById(R.id.loadTxt);
        view.setOnTouchListener(new MyTouch());
        view.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay and its spinner.
     */
    public void showProgressBar() {
        view.setVisibility(View.VISIBLE);
        if (circle != null) {
            circle.setVisibility(View.VISIBLE);
        }
        if (loadTxt != null) {
            loadTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay; touches reach the views underneath again.
     */
    public void hideProgressBar() {
        view.setVisibility(View.GONE);
    }

    /**
     * Consumes each touch while the overlay is shown.
     */
    private class MyTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
}
