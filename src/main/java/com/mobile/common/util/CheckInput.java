package com.mobile.common.util;

import java.util.regex.Pattern;

/**
 * Checks on what the user types: addresses, names, passwords, phone numbers and mail addresses,
 * plus the tests the input filters use to drop special characters and emoji.
 */
public class CheckInput {

    /** Length of a P2P device id, all digits. */
    private static final int P2P_ID_LENGTH = 22;
    /** Longest device user name or password. */
    private static final int DEVICE_FIELD_MAX = 32;

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern HAS_DIGIT = Pattern.compile(".*\\d.*", Pattern.DOTALL);
    private static final Pattern NUM_AND_LETTER = Pattern.compile("^[A-Za-z0-9]+$");
    /** Device user name: letters, digits and underscore. */
    private static final Pattern DEVICE_NAME = Pattern.compile("^[A-Za-z0-9_]{1," + DEVICE_FIELD_MAX + "}$");
    /** Device password: visible ASCII characters, no spaces. */
    private static final Pattern DEVICE_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{0," + DEVICE_FIELD_MAX + "}$");
    /** Account password: 6 to 16 visible ASCII characters. */
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
    /** Mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** ASCII characters a device cannot keep in a name. */
    private static final String SPEC_ASC = "\\/:*?\"<>|'&%";
    /**
     * Punctuation and symbols, ASCII and full width, that name and id fields refuse; not the dot and colon
     * of the IP addresses and domain names the device id fields take.
     */
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}';,\\[\\]<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]");
    /** Letters of any script, digits and underscore. */
    private static final Pattern WORD_CHARS = Pattern.compile("^[\\p{L}\\p{N}_]*$");
    /** Letters of any script, digits, underscore, hyphen, dot and space. */
    private static final Pattern NAME_CHARS = Pattern.compile("^[\\p{L}\\p{N}_\\-. ]*$");
    private static final Pattern NOT_WORD_CHAR = Pattern.compile("[^\\p{L}\\p{N}_]");

    private CheckInput() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True for a dotted IPv4 address such as 192.168.1.10.
     */
    public static boolean CheckIP(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    /**
     * True when the text is one or more digits.
     */
    public static boolean CheckNum(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    /**
     * True when the text contains at least one digit.
     */
    public static boolean HasDigit(String text) {
        return text != null && HAS_DIGIT.matcher(text).matches();
    }

    /**
     * True for a device password: up to 32 visible ASCII characters.
     */
    public static boolean CheckPassword(String password) {
        return password != null && DEVICE_PASSWORD.matcher(password).matches();
    }

    /**
     * True for a device user name: 1 to 32 letters, digits or underscores.
     */
    public static boolean InputName(String name) {
        return name != null && DEVICE_NAME.matcher(name).matches();
    }

    /**
     * True when the text is one or more ASCII letters or digits.
     */
    public static boolean checkNumAndLetter(String text) {
        return text != null && NUM_AND_LETTER.matcher(text).matches();
    }

    /**
     * True for an account password: 6 to 16 visible ASCII characters.
     */
    public static boolean checkPasswordForLogin(String password) {
        return password != null && LOGIN_PASSWORD.matcher(password).matches();
    }

    /**
     * True for an 11-digit mobile number.
     */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * True for a mail address of the form name@domain.tld.
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * True for a P2P device id: digits only, at least 22 of them.
     */
    public static boolean checkDeviceId(String address) {
        return address != null && address.length() >= P2P_ID_LENGTH && DIGITS.matcher(address).matches();
    }

    /**
     * True when the text holds none of the ASCII characters a device cannot keep in a name
     * (\ / : * ? " < > | ' &amp; %).
     */
    public static boolean CheckSpecAsc(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (SPEC_ASC.indexOf(text.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the text contains punctuation or a symbol (ASCII or full width).
     */
    public static boolean StrFilter(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    /**
     * True when the text contains an emoji or another character outside the basic plane.
     */
    public static boolean LimitInputemojiFilter(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isEmojiCharacter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)   // miscellaneous symbols and dingbats
                || (c >= 0x2B00 && c <= 0x2BFF)   // arrows and stars
                || (c >= 0xFE00 && c <= 0xFE0F)   // variation selectors
                || c == 0x200D || c == 0x20E3;    // joiner, keycap
    }

    /**
     * True when the text holds only letters, digits and underscores (an audio file name).
     */
    public static boolean checkInput(String text) {
        return text != null && WORD_CHARS.matcher(text).matches();
    }

    /**
     * True when the text holds only letters, digits, underscore, hyphen, dot and space (a
     * channel name).
     */
    public static boolean checkInputChannelName(String text) {
        return text != null && NAME_CHARS.matcher(text).matches();
    }

    /**
     * True when the text holds only letters, digits, underscore, hyphen, dot and space (a
     * person's name).
     */
    public static boolean checkName(String text) {
        return text != null && NAME_CHARS.matcher(text).matches();
    }

    /**
     * The text without the characters checkInput refuses.
     */
    public static String stringFilter(String text) {
        if (text == null) {
            return "";
        }
        return NOT_WORD_CHAR.matcher(text).replaceAll("").trim();
    }
}
