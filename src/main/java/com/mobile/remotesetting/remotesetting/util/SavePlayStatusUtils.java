/*
 * The value is passed through Gson as a JSON string, so the stored text is quoted and decoded back
 * on read.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * saveLastPlayStatusInfo 之后，可以 用 getLastPlayStatusInfo 获取 保存的data
 * 通过在 context.getSharedPreferences 传参数 "save_play_status_info" 获取SharedPreferences，
 * 每次都是从 同一个 SharedPreferences 读取数据，所以，每次保存最后一次的播放状态数据
 *
 */
public class SavePlayStatusUtils {

    private static Gson gson = new Gson();

    public static String getLastPlayStatusInfo(Context context){
        SharedPreferences pref = context.getSharedPreferences("save_play_status_info", Context.MODE_PRIVATE);
        String last = pref.getString("play_status_info", "");
        // When nothing was saved, the stored text is empty and Gson returns null rather than "".
        return gson.fromJson(last, String.class);

    }
    public static void saveLastPlayStatusInfo(Context context, String option) {
        SharedPreferences pref = context.getSharedPreferences("save_play_status_info", Context.MODE_PRIVATE);
        // commit writes synchronously before returning.
        pref.edit().putString("play_status_info", gson.toJson(option)).commit();
    }
}
