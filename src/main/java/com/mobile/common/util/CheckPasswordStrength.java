package com.mobile.common.util;

/**
 * Grades a device password. checkPassword returns LEVEL_WEAK, LEVEL_MEDIUM or LEVEL_STRONG by
 * how many kinds of characters it mixes (digits, lower-case, upper-case, symbols), or
 * NOT_ALLOW_SHORT / NOT_ALLOW_CHAR when the device would refuse it.
 */
public class CheckPasswordStrength {

    /** One kind of character. */
    public static final int LEVEL_WEAK = 1001;
    /** Two kinds of characters. */
    public static final int LEVEL_MEDIUM = 1002;
    /** Three or four kinds of characters. */
    public static final int LEVEL_STRONG = 1003;
    /** Shorter than MIN_LENGTH (an empty or factory default password is one). */
    public static final int NOT_ALLOW_SHORT = 3001;
    /** Longer than MAX_LENGTH, or holds a space or a character outside visible ASCII. */
    public static final int NOT_ALLOW_CHAR = 3002;

    public static final int MIN_LENGTH = 8;
    public static final int MAX_LENGTH = 32;

    public int checkPassword(String password) {
        if (password == null || password.length() < MIN_LENGTH) {
            return NOT_ALLOW_SHORT;
        }
        if (password.length() > MAX_LENGTH) {
            return NOT_ALLOW_CHAR;
        }
        boolean digit = false, lower = false, upper = false, symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 0x21 || c > 0x7E) {
                return NOT_ALLOW_CHAR;
            }
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                symbol = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (symbol ? 1 : 0);
        if (kinds >= 3) {
            return LEVEL_STRONG;
        }
        if (kinds == 2) {
            return LEVEL_MEDIUM;
        }
        return LEVEL_WEAK;
    }
}
