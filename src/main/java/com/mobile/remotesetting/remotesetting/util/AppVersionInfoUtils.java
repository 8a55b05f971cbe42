/*
 * Saves the app version record as Gson JSON and a screen count as an int, each in its own
 * preferences file.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.mainframe.version.AppVersionInfo;

public class AppVersionInfoUtils {

    private static Gson gson;

    static {
        gson = new Gson();
    }

    public static AppVersionInfo getAppVersionInfo(Context context) {
        SharedPreferences appVerisonInfo = context.getSharedPreferences("app_version", 0);
        String info = appVerisonInfo.getString("app_version_info", "");
        // With nothing saved the string is empty, and Gson returns null for empty input, so
        // callers must handle a null record.
        AppVersionInfo appVersionInfo = gson.fromJson(info, AppVersionInfo.class);
        return appVersionInfo;
    }

    public static void saveAppVersionInfo(Context context, AppVersionInfo info) {
        SharedPreferences appverisoninfo = context.getSharedPreferences("app_version", 0);
        String toJson = gson.toJson(info);
        // apply stores asynchronously, while the in-memory value updates at once.
        appverisoninfo.edit().putString("app_version_info",toJson).apply();

    }

    public static void saveScreenNum(Context context, int screenNum) {
        SharedPreferences appverisoninfo = context.getSharedPreferences("screen_num", 0);
        appverisoninfo.edit().putInt("screen_num", screenNum).apply();

    }

    public static int getScreenNum(Context context) {

        SharedPreferences sp = context.getSharedPreferences("screen_num", 0);
        // Returns 4 until a screen count has been saved.
        return sp.getInt("screen_num",4);
    }
}
