package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Facts about the phone that the cloud account records for each logged-in phone.
 */
public class SystemUtil {

    private static final String PREFERENCE_NAME = "phone_id";
    private static final String KEY_ID = "uuid";

    private SystemUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Name shown for this phone: maker and model, e.g. "Acme X100".
     */
    public static String getDeviceCaption() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if (maker.length() == 0 || model.toLowerCase().startsWith(maker.toLowerCase())) {
            return model;
        }
        return maker + " " + model;
    }

    /**
     * Model of the phone.
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Android version of the phone, e.g. "10".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * An id that stays the same for this phone and app: the system's Android id, or else a
     * random UUID made once and kept in the preferences.
     */
    public static String getIMEINormale(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
