/*
 * Builds a tab strip inside a HorizontalScrollView, where an inner FrameLayout stacks a
 * LinearLayout of title views under the adapter's indicator. build recreates everything from the
 * adapter whenever the adapter or adjust mode changes. onLayout then records each title's bounds,
 * which the indicator and the scrolling both read. The page events store the last position and
 * offset so a later layout can redraw the indicator in the same place, and they mark one title as
 * selected.
 */
package com.mobile.device.share.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip built from a CommonNavigatorAdapter: a row of title views with the indicator drawn
 * under them. In adjust mode the titles share the width evenly; otherwise they keep their own width
 * and the row scrolls sideways, keeping the selected title in view.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContainer;
    private final LinearLayout mTitleContainer;
    /**
     * Bounds of each title in container coordinates, refilled on every layout and empty before the
     * first one.
     */
    private final List<Rect> mPositionDataList = new ArrayList<Rect>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private int mSelectedIndex;
    /**
     * The last pager position and offset, replayed to the indicator after each layout so a
     * relayout during a swipe keeps it in place.
     */
    private int mLastPosition;
    private float mLastPositionOffset;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Lets the container stretch to the scroll view's width, which adjust mode needs to share
        // out the full width.
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContainer = new FrameLayout(context);
        mScrollView.addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        // Before an adapter is set, only the flag is stored; setAdapter does the build.
        if (mAdapter != null) {
            build();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    private void build() {
        // Old titles and the old indicator are removed first so that repeated builds do not stack
        // copies.
        mTitleContainer.removeAllViews();
        if (mIndicator != null) {
            mContainer.removeView((View) mIndicator);
            mIndicator = null;
        }
        if (mAdapter == null) {
            return;
        }
        // MATCH_PARENT with weight-1 titles splits the width evenly, while WRAP_CONTENT lets the
        // row grow past the screen and scroll.
        mContainer.getLayoutParams().width = mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so a later child index can then differ from
            // its adapter index.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        IPagerIndicator indicator = mAdapter.getIndicator(getContext());
        // An indicator that is not a View is dropped, so page events then only update the titles.
        if (indicator instanceof View) {
            mIndicator = indicator;
            mContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The selection survives a rebuild unless it is now out of range: with tab 4 selected, a
        // rebuild with 3 tabs falls back to 0.
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        updateTitles();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            mPositionDataList.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            // Only the offset fraction is kept, so 0 is passed for the pixel offset.
            mIndicator.onPageScrolled(mLastPosition, mLastPositionOffset, 0);
        }
        // Runs after the bounds are refreshed, so scrolling uses the current title positions.
        scrollToSelected();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mLastPosition = position;
        mLastPositionOffset = positionOffset;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        // Only when the last offset is exactly 0, meaning no swipe is part-way, is the indicator
        // moved straight to the new page; otherwise the ongoing scroll events carry it there.
        if (mLastPositionOffset == 0) {
            mLastPosition = position;
            if (mIndicator != null) {
                mIndicator.onPageScrolled(position, 0, 0);
            }
        }
        updateTitles();
        scrollToSelected();
    }

    private void updateTitles() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                // Each title is told its own index and the total count, so it can style itself by
                // its position.
                if (i == mSelectedIndex) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
    }

    private void scrollToSelected() {
        // In adjust mode every title already fits, and before the first layout there are no bounds
        // to read, so nothing scrolls.
        if (mAdjustMode || mSelectedIndex < 0 || mSelectedIndex >= mPositionDataList.size()) {
            return;
        }
        Rect selected = mPositionDataList.get(mSelectedIndex);
        // Centres the selected title: with its centre at 500 and the scroll view 400 wide, the
        // target is 300. A negative target is clamped to 0, and HorizontalScrollView limits the
        // far end itself.
        int target = selected.centerX() - mScrollView.getWidth() / 2;
        mScrollView.smoothScrollTo(Math.max(0, target), 0);
    }
}
