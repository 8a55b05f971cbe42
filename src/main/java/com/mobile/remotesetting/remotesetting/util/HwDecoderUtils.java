/*
 * Stores the chosen decoder type as an int in a private preferences file and key both named
 * "decoderType". The getter returns 1 until a value has been saved, and the setter commits
 * synchronously.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

public class HwDecoderUtils {
    public static int getCurrentDecoderType(Context context) {
        String curDecoderType = "decoderType";
        SharedPreferences sharedPreferences = context.getSharedPreferences(curDecoderType, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(curDecoderType,1);
    }

    public static void setCurrentDecoderType(Context context, int decoderType){
        String curDecoderType = "decoderType";
        SharedPreferences sharedPreferences = context.getSharedPreferences(curDecoderType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(curDecoderType,decoderType);
        editor.commit();
    }
}
