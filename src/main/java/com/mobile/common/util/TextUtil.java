package com.mobile.common.util;

/**
 * Text helpers.
 */
public class TextUtil {

    private TextUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True for null, "" or text of spaces only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
