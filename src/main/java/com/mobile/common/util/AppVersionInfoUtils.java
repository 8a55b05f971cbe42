/*
 * Persists an AppVersionInfo as Gson JSON in the "app_version" preferences file and a screen count
 * in its own "screen_num" file, both written with apply().
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.mainframe.version.AppVersionInfo;

public class AppVersionInfoUtils {
    private static Gson gson = new Gson();
    public static AppVersionInfo getAppVersionInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        String json = pref.getString("app_version_info", "");
        // With nothing stored, the empty-string default reaches Gson, which returns null for empty
        // input, so callers get null before the first save.
        return gson.fromJson(json, AppVersionInfo.class);
    }

    /**
     * 把版本信息保存到本地
     *
     * @param context
     */
    public static void saveAppVersionInfo(Context context, AppVersionInfo appVersionInfo) {
        SharedPreferences pref = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        pref.edit().putString("app_version_info", gson.toJson(appVersionInfo)).apply();
    }

    public static void saveScreenNum(Context context,int num) {
        SharedPreferences pref = context.getSharedPreferences("screen_num", Context.MODE_PRIVATE);
        pref.edit().putInt("screen_num", num).apply();
    }

    public static int getScreenNum(Context context) {
        SharedPreferences pref = context.getSharedPreferences("screen_num", Context.MODE_PRIVATE);
        // Returns 4 until saveScreenNum has stored a value.
        return pref.getInt("screen_num", 4);
    }

}
