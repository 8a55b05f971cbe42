/*
 * Persists the default single-screen stream flag as an int in a private preferences file whose
 * name matches its key, "video_streamflag". Reads return 0 until a value is saved, and saving uses
 * apply, so the disk write is asynchronous.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class LocalSettingConfigUtils {

    private static Gson gson = new Gson();


    public static void saveDefaultOneScreenStreamFlagInfo(Context context,int streamFlag) {

        SharedPreferences pref = context.getSharedPreferences("video_streamflag", Context.MODE_PRIVATE);
        pref.edit().putInt("video_streamflag", streamFlag).apply();
    }

    public static int getDefaultOneScreenStreamFlagInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("video_streamflag", Context.MODE_PRIVATE);
        return pref.getInt("video_streamflag",0);
    }



}
