package com.mobile.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells which vendor system the phone runs, from the system properties the vendors set; the
 * push service is chosen by it.
 */
public class OSHelper {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private OSHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION));
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    /**
     * EMUI's major.minor version, e.g. 5.1 for "EmotionUI_5.1.1"; 0 when not EMUI.
     */
    public static double getEMUIVersion() {
        String value = getSystemProperty(KEY_EMUI_VERSION);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        Matcher m = Pattern.compile("(\\d+)(\\.(\\d+))?").matcher(value);
        if (!m.find()) {
            return 0;
        }
        String number = m.group(1) + (m.group(3) != null ? "." + m.group(3) : "");
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The vendor push channel this phone registers with: "huawei" on EMUI, "xiaomi" on MIUI,
     * otherwise the phone's brand in lower case.
     */
    public static String getBound() {
        if (isEMUI()) {
            return "huawei";
        }
        if (isMIUI()) {
            return "xiaomi";
        }
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
