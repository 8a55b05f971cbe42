/*
 * A centred, single-line text title with 10 dp of padding at the left and right, whose colour
 * switches between two stored values when it is selected or deselected. setNormalColor stores the
 * colour and also applies it at once, while setSelectedColor only stores its colour until the next
 * onSelected. Both colours start at 0 until set.
 */
package com.mobile.device.share.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mobile.device.share.magicindicator.buildins.UIUtil;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text tab title: one colour when selected, another when not.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int mSelectedColor;
    private int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // Pads only left and right, so the text height alone sets the vertical size.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The index and count are not used; only the stored colour matters.
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applying the colour here makes an unselected title show it before any onDeselected call.
        setTextColor(normalColor);
    }
}
