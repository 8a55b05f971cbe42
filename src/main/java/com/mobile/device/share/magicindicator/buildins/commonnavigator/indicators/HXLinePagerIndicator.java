/*
 * Draws one filled, anti-aliased rounded bar near the bottom edge of this view, placed from tab
 * bounds passed in through onPositionDataProvide and moved by onPageScrolled. On each scroll event
 * it takes the current and next tab, works out where each end of the line sits for both tabs,
 * blends the two by the interpolated page offset into mLineRect, and calls invalidate so onDraw
 * paints that rect. The bounds list must be supplied before scroll events arrive; until then
 * scroll calls return early and the rect stays empty. The setters change mode, size, offset,
 * corner radius and interpolators but do not redraw, so their effect shows on the next
 * onPageScrolled.
 */
package com.mobile.device.share.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line at the bottom of the tab strip under the selected tab. While the pager is dragged
 * its left end moves by the start interpolator and its right end by the end interpolator, so the line
 * stretches and catches up.
 */
public class HXLinePagerIndicator extends View implements IPagerIndicator {
    /**
     * As wide as the tab.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * lineWidth wide, centred under the tab.
     */
    public static final int MODE_EXACTLY = 2;

    /**
     * The style and colour are set in the constructor; only the colour set there is ever used,
     * since no setter changes it.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written by onPageScrolled and read by onDraw. It starts as an all-zero rect, so nothing
     * visible is drawn before the first scroll event.
     */
    private final RectF mLineRect = new RectF();
    /**
     * Holds the caller's list by reference, so later changes the caller makes to that list show up
     * on the next scroll.
     */
    private List<Rect> mPositionDataList = new ArrayList<Rect>();
    private int mMode = MODE_MATCH_EDGE;
    /**
     * Lifts the whole line this many pixels above the view's bottom edge.
     */
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    /**
     * Defaults to 0, which gives square corners.
     */
    private float mRoundRadius;
    /**
     * Maps the page offset (0 to 1) to how far the left end has travelled; a different end
     * interpolator makes the line stretch and shrink during a swipe.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    public HXLinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#2E9BF0"));
        // Converts the default sizes from dp to pixels: at density 2 the line is 6 px high and, in
        // MODE_EXACTLY, 20 px wide.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints whatever rect the last onPageScrolled computed; it does no layout of its own.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing can be placed without tab bounds, and a negative position has no tab, so both
        // cases leave the line where it was.
        if (mPositionDataList.isEmpty() || position < 0) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Clamping to the last index keeps get() in range: with 3 tabs and position 2, both
        // current and next are tab 2, so the line stays still under the last tab.
        Rect current = mPositionDataList.get(Math.min(position, last));
        Rect next = mPositionDataList.get(Math.min(position + 1, last));
        float leftX = lineLeft(current);
        float nextLeftX = lineLeft(next);
        float rightX = lineRight(current);
        float nextRightX = lineRight(next);
        // Example with linear interpolators: current left 0, next left 100 and offset 0.5 give a
        // left of 50; a faster start interpolator would put the left end further along than the
        // right.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // Top and bottom come from the current height on every scroll event, so a height change
        // shows only after the next scroll.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        // Requests the onDraw that paints the new rect.
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        // A null list is swapped for an empty one so the isEmpty check in onPageScrolled never
        // meets null.
        mPositionDataList = dataList == null ? new ArrayList<Rect>() : dataList;
    }

    /**
     * Gives where the line's left end sits under one tab. In MODE_EXACTLY, a tab spanning 100 to
     * 200 with a 20 px line gives 150 − 10 = 140.
     */
    private float lineLeft(Rect tab) {
        // Any mode other than MODE_EXACTLY falls back to the tab's edges; setMode lets only the
        // two declared modes through.
        switch (mMode) {
            case MODE_EXACTLY:
                return tab.exactCenterX() - mLineWidth / 2;
            default:
                return tab.left;
        }
    }

    /**
     * Mirror of lineLeft: for the same tab as in lineLeft's example, the right end is at 160 in
     * MODE_EXACTLY, or 200 otherwise.
     */
    private float lineRight(Rect tab) {
        switch (mMode) {
            case MODE_EXACTLY:
                return tab.exactCenterX() + mLineWidth / 2;
            default:
                return tab.right;
        }
    }

    public void setMode(int mode) {
        // Rejects every value but the two constants, so for example 1 throws.
        if (mode != MODE_MATCH_EDGE && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // A null interpolator is replaced by a linear one, so the getInterpolation calls in
        // onPageScrolled never run on null.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
