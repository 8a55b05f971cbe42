package com.mobile.common.util;

import java.security.SecureRandom;

/**
 * Random text, e.g. a password for a new device user.
 */
public class RandomUtil {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * length random characters drawn from letters and/or digits; with both, at least one of each
     * (when length is 2 or more). With neither, digits are used.
     */
    public static String random(int length, boolean useLetters, boolean useDigits) {
        if (length <= 0) {
            return "";
        }
        String pool = (useLetters ? LETTERS : "") + (useDigits || !useLetters ? DIGITS : "");
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = pool.charAt(RANDOM.nextInt(pool.length()));
        }
        if (useLetters && useDigits && length >= 2) {
            int letterAt = RANDOM.nextInt(length);
            int digitAt = (letterAt + 1 + RANDOM.nextInt(length - 1)) % length;
            chars[letterAt] = LETTERS.charAt(RANDOM.nextInt(LETTERS.length()));
            chars[digitAt] = DIGITS.charAt(RANDOM.nextInt(DIGITS.length()));
        }
        return new String(chars);
    }
}
