/*
 * Static helpers in two groups. The date and time helpers convert between epoch milliseconds,
 * Calendar objects and strings, using the device's default time zone except where GMT is set.
 * getYesterdayData chains formatting with the yyyy-MM-dd parser timeToString(String). The other
 * helpers persist app flags and a gesture pattern in SharedPreferences, and each setting gets its
 * own private preferences file named after its key. A getter and its setter share only that key
 * string, and every boolean getter here returns false until a value has been saved.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import org.mozilla.universalchardet.UniversalDetector;

public class CommonUtil {


    /**
     * Calendar类型转String类型
     * @param time
     * @return
     */
    public static String CalendarToString(Calendar time) {
        // Fields are appended without zero padding. HOUR is the 12-hour field (0 to 11) with no
        // AM/PM marker, so a time of 14:05:09 prints its time part as 2:5:9.
        StringBuilder result = new StringBuilder();
        result.append(time.get(Calendar.YEAR));
        result.append("年");
        // Calendar.MONTH is zero-based, so January is stored as 0 and the +1 prints it as 1.
        result.append(time.get(Calendar.MONTH) + 1);
        result.append("月");
        result.append(time.get(Calendar.DAY_OF_MONTH));
        result.append("日");
        result.append(time.get(Calendar.HOUR));
        result.append(":");
        result.append(time.get(Calendar.MINUTE));
        result.append(":");
        result.append(time.get(Calendar.SECOND));
        return result.toString();
    }

    public static String format(long date, String dateFormatStr) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException; timeToString(long, String) behaves the same way.
        SimpleDateFormat df = new SimpleDateFormat(dateFormatStr);
        return df.format(new Date(date));
    }

    public static String CalendarToStringEx(Calendar time) {
        // Uses the same unpadded layout as CalendarToString but with dashes and HOUR_OF_DAY, so
        // 14:05:09 prints as 14:5:9. calendarFromString can read this form back, because
        // SimpleDateFormat parses numeric fields of any width when a separator follows them.
        StringBuilder result = new StringBuilder();
        result.append(time.get(Calendar.YEAR));
        result.append("-");
        result.append(time.get(Calendar.MONTH) + 1);
        result.append("-");
        result.append(time.get(Calendar.DAY_OF_MONTH));
        result.append(" ");
        result.append(time.get(Calendar.HOUR_OF_DAY));
        result.append(":");
        result.append(time.get(Calendar.MINUTE));
        result.append(":");
        result.append(time.get(Calendar.SECOND));
        return result.toString();
    }

    public static Calendar calendarFromString(String timeStr) {
        // On unparseable text the ParseException is printed and swallowed, so the caller gets the
        // current time instead of an error.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date daystart;
        try {
            daystart = df.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            daystart = null;
        }

        // getInstance starts at the current moment in the default zone, and setTime overrides that
        // only when parsing succeeded.
        Calendar calendar = Calendar.getInstance();
        if (null != daystart) {
            calendar.setTime(daystart);
        }

        return calendar;
    }


    public static String timeToString(long time, String fromat) {
        // The overload timeToString(String) goes the other way, from a date string to
        // milliseconds.
        SimpleDateFormat df = new SimpleDateFormat(fromat);
        return df.format(new Date(time));
    }


    /**
     * 获取UUID
     * @return
     */
    public static String getUUID() {
        // randomUUID gives a random UUID whose toString is the 36-character hyphenated hex form.
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str.trim();
    }


    public static String formatDuring(long mss) {
        // Each unit is the remainder below the next larger unit, divided by its own size. The
        // constants are int products (86,400,000 for a day) that fit in an int before being
        // widened for the long division. Negative input gives negative parts, because % keeps the
        // sign of the dividend.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        // Whole days are added to the hours and nothing is padded. For example, 3723000 ms gives
        // "1:2:3" and 90000000 ms (25 h) gives "25:0:0".
        return  "" + (days * 24 + hours) + ":" + minutes + ":" + seconds;
    }

    /**
     * Calendar类型转HH:mm:ss格式的String
     * @param time
     * @return
     */
    public static String CalendarToStringTime(Calendar time) {
        // The formatter uses the default time zone, so this shows the instant's clock time in that
        // zone, not in the Calendar's own zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(time.getTime());
    }

    public static String timeToData(long time) {
        Date date=new Date(time);//毫秒数转为HH:mm:ss格式的String
        SimpleDateFormat format=new SimpleDateFormat("HH:mm:ss");
        // GMT makes the millisecond count read as a duration from zero instead of a local clock
        // time. HH wraps after 23, so 90000000 ms (25 h) gives 01:00:00.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static String timeToDataEx(long time) {
        Date date=new Date(time);//毫秒数转为mm:ss格式的String
        SimpleDateFormat format=new SimpleDateFormat("mm:ss");
        // Only minutes and seconds are shown, so whole hours drop out: 3723000 ms (1 h 2 min 3 s)
        // gives 02:03.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static long dateToString(String time) throws ParseException {
        // Parses a local yyyy-MM-dd HH:mm:ss string to epoch milliseconds. Unlike
        // calendarFromString, unparseable text throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=simpleDateFormat.parse(time);
        long info=date.getTime();//将string转为long值
        return info;
    }

    public static String longToData(long info) throws ParseException {
        Date date=new Date(info);
        // Output is zero-padded in the default time zone, and callers still have to handle the
        // declared ParseException.
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return  format.format(date);
    }

    /**
     * 获取yyyy-MM-dd格式的当前日期
     * @return
     */
    public static String getCurrentData(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }

    public static long timeToString(String time) throws ParseException {
        // Returns the epoch milliseconds of local midnight at the start of the given day;
        // getYesterdayData depends on this truncation.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Date date=simpleDateFormat.parse(time);
        long info=date.getTime();//将string转为long值
        return info;
    }

    /**
     * 获取昨天的时间，yyyy-MM-dd格式
     * @return
     * @throws ParseException
     */
    public static String getYesterdayData() throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then reparsing cuts the current time down to local midnight. The code
        // then steps back one calendar day from there.
        String curDay = df.format(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeToString(curDay));
        // add on DAY_OF_MONTH rolls the month and year when needed, so the first day of a month
        // gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterDay = calendar.getTimeInMillis();//昨天
        Date date=new Date(yesterDay);
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        String yesterdayData = format.format(date);
        return  yesterdayData;
    }

    /**
     * 判断字节数组是否使用 UTF-8 编码
     * @param bytes
     * @return
     */
    public static boolean isUTF8(byte[] bytes) {
        // Returns true only when the detector names exactly "UTF-8". Null input, an undecided
        // detector (null charset) and any other charset name all give false.
        boolean result = false;
        if (bytes != null)
        {
            final String DEFAULT_ENCODING = "UTF-8";
            UniversalDetector detector = new UniversalDetector(null);
            detector.handleData(bytes, 0, bytes.length);
            // dataEnd has to follow handleData so the detector settles on a verdict before
            // getDetectedCharset is read.
            detector.dataEnd();
            String encoding = detector.getDetectedCharset();
            detector.reset();
            if (encoding != null && encoding.equals(DEFAULT_ENCODING))
            {
                result = true;
            }
        }
        return result;
    }

    public static boolean saveCollectLogEnable(Context context, boolean collectLogEnable) {
        // This setter writes with commit, which writes synchronously and reports success as the
        // return value. The other setters here use apply, which returns at once with no result.
        String key = "collectLogEnable";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, collectLogEnable);
        return editor.commit();
    }

    public static boolean getCollectLogEnable(Context context) {
        // Reads the same file and key that saveCollectLogEnable writes.
        String key = "collectLogEnable";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void saveStartUpLogEnable(Context context, boolean startUpCollectLogEnable) {
        // Paired with getStartUpLogEnable through the file and key "startUpCollectLogEnable".
        String key = "startUpCollectLogEnable";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, startUpCollectLogEnable);
        editor.apply();
    }

    public static boolean getStartUpLogEnable(Context context) {
        String key = "startUpCollectLogEnable";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getFingerPrintEnable(Context context) {
        // Read by this method and written by setFingerPrintEnable under the key
        // "fingerPrintEnable".
        String key = "fingerPrintEnable";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setFingerPrintEnable(Context context, boolean fingerPrintState) {
        String key = "fingerPrintEnable";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, fingerPrintState);
        editor.apply();
    }

    public static boolean isSetGesturePassword(Context context) {
        // The default for a missing key is also "", so an absent key and an empty saved pattern
        // both count as not set.
        String key = "pattern";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String password = sharedPreferences.getString(key, "");
        return !"".equals(password);
    }

    public static String getGesturePassword(Context context) {
        // Returns "" when no pattern has been saved.
        String key = "pattern";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void saveGesturePassword(Context context, String password) {
        // apply returns before the write reaches disk, but later reads in the same process see the
        // new pattern at once.
        String key = "pattern";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, password);
        editor.apply();
    }

    public static boolean isShowSecurity(Context context) {
        // Paired with setShowSecurity through the key "showSecurity".
        String key = "showSecurity";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setShowSecurity(Context context, boolean isShowSecurity) {
        String key = "showSecurity";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, isShowSecurity);
        editor.apply();
    }

    public static boolean isGestureLock(Context context) {
        // Paired with setGestureLock through the key "GestureLock", which is separate from the
        // stored pattern under "pattern".
        String key = "GestureLock";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setGestureLock(Context context, boolean isLock) {
        String key = "GestureLock";
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, isLock);
        editor.apply();
    }
}
