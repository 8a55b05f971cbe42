package com.mobile.device.share.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected tab (a View); it is given the tabs' bounds and follows the pager.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The bounds of each tab title, in the indicator's coordinates.
     */
    void onPositionDataProvide(List<Rect> dataList);
}
