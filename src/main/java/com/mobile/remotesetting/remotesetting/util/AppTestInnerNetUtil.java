/*
 * Persists one boolean flag in the private appInnerNet preferences file; reads give false until
 * the flag has been set.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppTestInnerNetUtil {

    public static boolean getAppInnerNetState(Context context) {
        SharedPreferences appInnerNet = context.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE);
        return appInnerNet.getBoolean("appInnerNet_state", false);
    }

    public static void setAppTestInnerNet(Context context, boolean state) {
        SharedPreferences appInnerNet = context.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread, and its success result is
        // discarded.
        appInnerNet.edit().putBoolean("appInnerNet_state", state).commit();
    }
}
