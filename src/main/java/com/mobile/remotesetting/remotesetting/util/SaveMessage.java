/*
 * Saves and reads strings in the private "msg" preferences file, with "msg" as the default key;
 * every write goes through the one editor made in the constructor and commits synchronously.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class SaveMessage {

	private SharedPreferences sp=null;
	private SharedPreferences.Editor editor=null;
	private String KEY="msg";
	
	public SaveMessage(Context context){
		sp=context.getSharedPreferences("msg", Context.MODE_PRIVATE);
		editor=sp.edit();
	}
	
	public void saveMsg(String in){
		saveMsg(KEY,in);
	}
	
	public void saveMsg(String key,String in){
		editor.putString(key, in);
		editor.commit();
	}
	
	public void cleanMsg(){
		cleanMsg(KEY);
	}
	
	public void cleanMsg(String key){
		// Clearing stores an empty string instead of removing the key, so getMsg returns "" either
		// way.
		editor.putString(key, "");
		editor.commit();
	}
	
	public String getMsg(){
		return getMsg(KEY);
	}
	
	public String getMsg(String key){
		String get=sp.getString(key, "");
		if(get==null){
			get="";
		}
		return get;
	}
	
	
	
}
