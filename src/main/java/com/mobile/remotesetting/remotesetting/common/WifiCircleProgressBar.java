package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.remotesetting.remotesetting.util.CircleProgressBar;

/**
 * The progress ring of the Wi-Fi set-up overlay (WifiProgressBarView): the same percent ring as
 * CircleProgressBar.
 */
public class WifiCircleProgressBar extends CircleProgressBar {

    public WifiCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
