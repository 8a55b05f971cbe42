/* Replacement for the HTTP library's logger (the library is not served): logs through android.util.Log when debug is on. */
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
