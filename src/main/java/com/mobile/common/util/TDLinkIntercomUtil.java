/*
 * Stores and reads one boolean intercom setting, using intercomType as both the preferences file
 * name and the key. It reads false until a value is saved, and saves use apply, so the write
 * finishes in the background.
 */
package com.mobile.common.util;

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
        editor.apply();
    }

}
