package com.mobile.device.share.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title (a View) that shows whether its page is the selected one.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
