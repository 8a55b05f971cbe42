/*
 * Records and returns the time of the last sync, kept as a yyyy-MM-dd HH:mm:ss string in the
 * private user_sync preferences under sync_time. A null context is logged and gives an empty
 * string on read and no write on save; a read before any save also returns an empty string.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Date;

public class SyncDeviceUtils {

    private static Gson gson = new Gson();

    public static String getSyncTime(Context context) {

        if (null == context) {
            L.e("context == null");
            return "";
        }
        SharedPreferences pref = context.getSharedPreferences("user_sync", Context.MODE_PRIVATE);
        return pref.getString("sync_time", "");
    }

    public static void saveSyncTime(Context context) {

        if (null == context) {
            L.e("context == null");
            return;
        }
        String time = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        SharedPreferences pref = context.getSharedPreferences("user_sync", Context.MODE_PRIVATE);
        pref.edit().putString("sync_time", time).apply();
    }

}
