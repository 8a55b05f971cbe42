package com.mobile.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and dark-text (light status bar) mode.
 */
public class StatusBarUtil {

    /**
     * Returned by StatusBarLightMode when dark status bar text could not be set.
     */
    public static final int MODE_NONE = 0;
    /**
     * Returned by StatusBarLightMode when dark status bar text was set (Android 6.0 and later).
     */
    public static final int MODE_ANDROID_M = 1;

    private StatusBarUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Sets dark text and icons on the status bar. Returns MODE_NONE when the system cannot do it,
     * otherwise the mode used.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return MODE_ANDROID_M;
        }
        return MODE_NONE;
    }

    /**
     * Draws the status bar background in the given colour.
     */
    public static void initWindows(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * Sets the status bar colour (Android 5.0 and later).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
