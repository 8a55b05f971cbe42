package com.mobile.common.util;

import android.util.Log;

/**
 * Log helpers around android.util.Log. Without a tag the default tag is used. isDebug turns all
 * output off when false. While LogToFile collects, each line also goes to its file.
 */
public class L {

    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isDebug = true;
    private static final String TAG = "mobile";

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, String.valueOf(msg));
        LogToFile.write("I", TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, String.valueOf(msg));
        LogToFile.write("D", TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, String.valueOf(msg));
        LogToFile.write("E", TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, String.valueOf(msg));
        LogToFile.write("I", tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, String.valueOf(msg));
        LogToFile.write("D", tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, String.valueOf(msg));
        LogToFile.write("E", tag, String.valueOf(msg));
    }
}
