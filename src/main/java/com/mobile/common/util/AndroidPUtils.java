package com.mobile.common.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Detects the screen notch on the two vendors' phones that announce it in their own way rather
 * than through the Android P display cutout.
 */
public class AndroidPUtils {

    /** The vendor feature flag of a notched screen. */
    private static final int VIVO_NOTCH = 0x00000020;
    private static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

    private AndroidPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True on a vivo phone whose screen has a notch.
     */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            return (Boolean) isFeatureSupport.invoke(ftFeature, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True on an OPPO phone whose screen has a notch.
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature(OPPO_NOTCH_FEATURE);
    }
}
