package com.mobile.remotesetting.remotesetting.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks resident identity card numbers: the 18-character form (17 digits and a check character,
 * 0-9 or X) and the older 15-digit form. Both must start with a known province code and hold a real
 * birth date no later than today; the 18-character form must also carry the right check character
 * (ISO 7064 MOD 11-2).
 */
public class IdcardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim().toUpperCase();
        if (card.length() == 18) {
            return validateIdCard18(card);
        } else if (card.length() == 15) {
            return validateIdCard15(card);
        }
        return false;
    }

    private static boolean validateIdCard18(String card) {
        if (!card.substring(0, 17).matches("\\d{17}") || !card.substring(17).matches("[0-9X]")) {
            return false;
        }
        if (!isProvinceCode(card.substring(0, 2)) || !isBirthDate(card.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == card.charAt(17);
    }

    private static boolean validateIdCard15(String card) {
        if (!card.matches("\\d{15}")) {
            return false;
        }
        // The 15-digit form writes the birth year with two digits, all in the 1900s.
        return isProvinceCode(card.substring(0, 2)) && isBirthDate("19" + card.substring(6, 12), "yyyyMMdd");
    }

    private static boolean isProvinceCode(String code) {
        int value = Integer.parseInt(code);
        for (int provinceCode : PROVINCE_CODES) {
            if (provinceCode == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBirthDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            Date date = format.parse(text);
            return date.getTime() <= System.currentTimeMillis() && Integer.parseInt(text.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
