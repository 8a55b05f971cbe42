/*
 * On every scroll, works out again whether the view is at its top or its bottom and compares that
 * with the state from the previous scroll. The listener hears each arrival once, not on every
 * pixel while the view stays there.
 */
package com.mobile.mainframe.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when the content is scrolled to its top or to its bottom.
 */
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener mSmartScrollChangedListener;
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = getScrollY() <= 0;
        boolean bottom = false;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The view is at the bottom once the scroll offset plus the visible height covers the
            // child: scrollY 600, height 500, no padding and a 1100-pixel child give 1100 >= 1100.
            bottom = getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
        }
        if (mSmartScrollChangedListener != null) {
            // If the top and the bottom are reached in the same call, only onScrolledToTop is
            // called.
            if (top && !isScrolledToTop) {
                mSmartScrollChangedListener.onScrolledToTop();
            } else if (bottom && !isScrolledToBottom) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
        // The state is stored even with no listener, so a listener set later does not get an old
        // arrival.
        isScrolledToTop = top;
        isScrolledToBottom = bottom;
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
