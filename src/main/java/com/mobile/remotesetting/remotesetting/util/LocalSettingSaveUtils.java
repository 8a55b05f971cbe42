/*
 * Stores the channel display style as an int in the private file "local_setting_channel_style"
 * under the key "isShowChannelName". getChannelStyle returns 2 until a style is saved, and
 * saveChannelStyle commits synchronously.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSettingSaveUtils {

    public static int getChannelStyle(Context context){
        SharedPreferences pref = context.getSharedPreferences("local_setting_channel_style", Context.MODE_PRIVATE);
        return  pref.getInt("isShowChannelName",2);
    }

    /**
     * 保存通道的显示样式
     * @param context 上下文
     * @param channelStyle 通道样式
     */
    public static void saveChannelStyle(Context context,int channelStyle){
        SharedPreferences pref = context.getSharedPreferences("local_setting_channel_style", Context.MODE_PRIVATE);
        pref.edit().putInt("isShowChannelName",channelStyle).commit();
    }
}
