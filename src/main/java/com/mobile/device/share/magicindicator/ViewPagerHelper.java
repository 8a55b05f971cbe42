/*
 * Stateless glue that registers a page-change listener forwarding scroll and selection events to
 * the indicator, ignoring scroll-state changes. Each call adds another listener, so binding the
 * same pair twice forwards every event twice.
 */
package com.mobile.device.share.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Links a MagicIndicator to a ViewPager so the tabs follow the pages.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener fires only on later changes, so the current page is pushed once here to
        // make the tabs match the starting page.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
