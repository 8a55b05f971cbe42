package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mobile.common.po.User;

/**
 * Keeps the cloud account's user (id, name, password, logout flag, ...) in the app's private
 * preferences, as JSON.
 */
public class LoginUtils {

    private static final String PREFERENCE_NAME = "login_user";
    private static final String KEY_USER = "user";

    private LoginUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Stores the user, replacing the one stored before; null removes it.
     */
    public static void saveUserInfo(Context context, User user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, new Gson().toJson(user));
        }
        editor.commit();
    }

    /**
     * The stored user, or null when none has been stored.
     */
    public static User getUserInfo(Context context) {
        String json = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            L.e("LoginUtils", "stored user unreadable: " + e.getMessage());
            return null;
        }
    }
}
