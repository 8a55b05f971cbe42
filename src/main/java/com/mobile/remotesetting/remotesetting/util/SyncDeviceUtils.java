/*
 * Records the current local time as the last sync time in the private "user_sync" preferences and
 * reads it back as text; a null context is logged and skipped.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.common.util.DateUtils;
import com.mobile.common.util.L;

import java.util.Date;

public class SyncDeviceUtils {


    private static Gson gson = new Gson();

    public static String getSyncTime(Context context) {
        if(context == null){
            L.e("context == null");
            return "";
        }

        SharedPreferences pref = context.getSharedPreferences("user_sync", Context.MODE_PRIVATE);
        // Empty string until saveSyncTime has run once.
        String last = pref.getString("sync_time", "");
        return last;
    }

    public static void saveSyncTime(Context context) {

        if(context == null){
            L.e("context == null");
            return;
        }

        // Second-precision timestamp, e.g. "2000-01-31 08:05:09" for that moment.
        String time = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

        SharedPreferences pref = context.getSharedPreferences("user_sync", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously.
        pref.edit().putString("sync_time", time).apply();
    }

}
