/*
 * Stores one boolean auth flag in the private "auth_data" preferences file; isAuth reads false
 * until saveAuth has written a value.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthInfoUtils {

    public static boolean isAuth(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auth_data", Context.MODE_PRIVATE);
        return sp.getBoolean("auth_tag", false);
    }

    public static void saveAuth(Context context, boolean isauthsucess) {
        SharedPreferences pref = context.getSharedPreferences("auth_data", Context.MODE_PRIVATE);
        pref.edit().putBoolean("auth_tag", isauthsucess).apply();
    }

}
