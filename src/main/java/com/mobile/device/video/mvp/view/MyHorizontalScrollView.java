package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip of buttons under the live view; it tells its delegate each time it scrolls,
 * so the screen can show the arrows toward the buttons still out of sight.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private MyHorizontalScrollDelegate delegate;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyHorizontalScrollView(MyHorizontalScrollDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (delegate != null) {
            delegate.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface MyHorizontalScrollDelegate {
        void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
