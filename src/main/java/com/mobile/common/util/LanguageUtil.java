package com.mobile.common.util;

import android.content.Context;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;

import java.util.Locale;

/**
 * Language of the interface.
 */
public class LanguageUtil {

    private LanguageUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True when the interface language is written right to left (Arabic, Hebrew, Persian, ...),
     * so layouts and arrows must be mirrored.
     */
    public static boolean isNeedTurn(Context context) {
        Locale locale = Locale.getDefault();
        if (context != null && context.getResources().getConfiguration().locale != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
