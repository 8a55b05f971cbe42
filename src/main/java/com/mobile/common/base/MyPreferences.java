package com.mobile.common.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored flags telling which screens have already shown their first-use guide. A screen is
 * recorded under its class name in the preference file PREFERENCE_NAME.
 */
public class MyPreferences {

    public static final String PREFERENCE_NAME = "activity_guided";

    private MyPreferences() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True when the guide of the screen with this class name has been shown.
     */
    public static boolean activityIsGuided(Context context, String className) {
        if (context == null || className == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(className, false);
    }
}
