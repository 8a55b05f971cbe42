/*
 * FrameLayout that holds at most one CommonNavigator, sized to fill it, and forwards pager scroll
 * and selection events to it. Events that arrive while no navigator is set are dropped.
 * ViewPagerHelper.bind is the caller that delivers these events.
 */
package com.mobile.device.share.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mobile.device.share.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holder of a tab strip (the navigator); ViewPagerHelper feeds it the pager's scroll events.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so it is not removed and re-added.
        if (mNavigator == navigator) {
            return;
        }
        // The previous navigator is detached before the new one is added, so passing null leaves
        // the holder empty.
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
