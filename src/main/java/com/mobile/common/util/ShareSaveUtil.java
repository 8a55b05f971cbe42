package com.mobile.common.util;

import android.content.Context;

import org.json.JSONArray;

/**
 * Keeps the list of public-share types (a JSON array from the web service) in a preference file.
 */
public class ShareSaveUtil {

    private ShareSaveUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Stores the array as text in the preference file under key; null stores nothing.
     */
    public static void saveShareTypeDataForSharedPreferences(Context context, JSONArray data,
                                                             String fileName, String key) {
        if (context == null || data == null) {
            return;
        }
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                .putString(key, data.toString()).commit();
    }

    /**
     * The stored array's text, or "" when none is stored.
     */
    public static String getShareTypeDataForSharedPreferences(Context context, String fileName,
                                                              String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
