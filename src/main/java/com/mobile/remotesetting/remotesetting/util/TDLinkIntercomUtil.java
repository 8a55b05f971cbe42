/*
 * Keeps one intercom flag; the same name serves as both preferences file and key, and false is
 * returned until it is set.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TDLinkIntercomUtil {
    public static boolean getIntercomType(Context context) {
        String curIntercomType = "intercomType";
        SharedPreferences sharedPreferences = context.getSharedPreferences(curIntercomType, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(curIntercomType, false);
    }

    public static void setIntercomType(Context context, boolean intercomType) {
        String curIntercomType = "intercomType";
        SharedPreferences sharedPreferences = context.getSharedPreferences(curIntercomType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(curIntercomType, intercomType);
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }
}
