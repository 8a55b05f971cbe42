/*
 * Stores and reads lists of ShareUserInfo as one JSON string per tag in a private
 * SharedPreferences file named by the caller, using Gson in both directions. The editor is created
 * once in the constructor and reused by setDataList.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelHistoryUtils {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public ShareChannelHistoryUtils(Context mContext, String preferenceName) {
		preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * 保存/历史记录
	 * 
	 * @param tag
	 *            标记
	 * @param datalist
	 */
	public void setDataList(String tag, List<ShareUserInfo> datalist) {
		if (null == datalist || datalist.size() <= 0)
			return;

		Gson gson = new Gson();
		// 转换成json数据，再保存
		String strJson = gson.toJson(datalist);
		// Wipes every key in the file first, so after a save only this tag remains; a null or
		// empty list returns earlier and leaves stored data untouched.
		editor.clear();
		editor.putString(tag, strJson);
		editor.commit();
	}

	/**
	 * 获取/历史记录
	 * 
	 * @param tag
	 * @return
	 */
	public List<ShareUserInfo> getDataList(String tag) {
		List<ShareUserInfo> datalist = new ArrayList<ShareUserInfo>();
		String strJson = preferences.getString(tag, null);
		// A missing tag yields an empty list rather than null.
		if (null == strJson) {
			return datalist;
		}
		Gson gson = new Gson();
		datalist = gson.fromJson(strJson, new TypeToken<List<ShareUserInfo>>() {
		}.getType());

		return datalist;
	}

	/**
	 * 清除数据
	 */
	public void deleteAllData() {
		preferences.edit().clear().commit();
	}

}
