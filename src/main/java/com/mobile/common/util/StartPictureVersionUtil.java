/*
 * Stores and reads a start-picture version string in the private START_PICTURE preferences under
 * VERSION. A read before any save returns 0.1, and saves use apply, which writes in the
 * background.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StartPictureVersionUtil {

    public static String getStartPictureVersion(Context context) {
        SharedPreferences start = context.getSharedPreferences("START_PICTURE", Context.MODE_PRIVATE);
        return start.getString("VERSION", "0.1");
    }

    public static void setStartPictureVersion(Context context, String start_version) {
        SharedPreferences start = context.getSharedPreferences("START_PICTURE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = start.edit();
        editor.putString("VERSION", start_version);
        editor.apply();
    }
}
