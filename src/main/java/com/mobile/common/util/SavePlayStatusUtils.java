/*
 * Persists one play-status string in the private save_play_status_info preferences under
 * play_status_info, encoding it as JSON with a shared Gson on save and decoding it on read. Saving
 * uses commit, which writes synchronously.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SavePlayStatusUtils {

	private static Gson gson = new Gson();

	public static String getLastPlayStatusInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences("save_play_status_info", Context.MODE_PRIVATE);
		return gson.fromJson(pref.getString("play_status_info", ""), String.class);
	}

	public static void saveLastPlayStatusInfo(Context context, String playStatusInfo) {
		SharedPreferences pref = context.getSharedPreferences("save_play_status_info", Context.MODE_PRIVATE);
		pref.edit().putString("play_status_info", gson.toJson(playStatusInfo)).commit();
	}

}
