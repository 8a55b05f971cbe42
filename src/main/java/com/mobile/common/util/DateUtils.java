package com.mobile.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The date in the given SimpleDateFormat pattern, in the phone's time zone.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * A time stamp in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTimeStamp(long timeMillis) {
        return format(new Date(timeMillis), DEFAULT_PATTERN);
    }
}
