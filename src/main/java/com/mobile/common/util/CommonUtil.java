/*
 * Static helpers in three groups: converting between epoch milliseconds, Calendar objects and
 * formatted date strings; checking whether a byte array is UTF-8 using juniversalchardet; and
 * reading and writing small settings and Gson-serialized objects in private SharedPreferences. The
 * class holds no state. Each call builds its own SimpleDateFormat or Gson, so calls do not share
 * formatter state. Most preferences sit in a file named the same as their key. Channel permissions
 * instead share one file and use a separate key per device. The getters fall back to false, an
 * empty string, or null when nothing has been saved.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.mozilla.universalchardet.UniversalDetector;

public class CommonUtil {

    /**
     * Calendar.MONTH is zero-based, hence the +1. HOUR is the 12-hour field (0–11) and no AM/PM
     * marker is added, and nothing is zero-padded, so 14:05:09 prints its time part as "2:5:9".
     */
    public static String CalendarToString(Calendar time) {
        String result = time.get(Calendar.YEAR) + "年"
                + (time.get(Calendar.MONTH) + 1) + "月"
                + time.get(Calendar.DATE) + "日"
                + time.get(Calendar.HOUR) + ":"
                + time.get(Calendar.MINUTE) + ":"
                + time.get(Calendar.SECOND);
        return result;
    }

    /**
     * Formats in the device's default time zone; Locale.CHINA only affects locale-sensitive
     * pattern letters such as month or weekday names.
     */
    public static String format(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Uses the 24-hour HOUR_OF_DAY field but still without zero padding, so 09:05:03 becomes
     * "9:5:3".
     */
    public static String CalendarToStringEx(Calendar time) {
        String result = time.get(Calendar.YEAR) + "-"
                + (time.get(Calendar.MONTH) + 1) + "-"
                + time.get(Calendar.DATE) + " "
                + time.get(Calendar.HOUR_OF_DAY) + ":"
                + time.get(Calendar.MINUTE) + ":"
                + time.get(Calendar.SECOND);
        return result;
    }

    /**
     * A string that fails to parse does not throw: the stack trace is printed and a Calendar
     * holding the current time is returned, so callers cannot tell failure from success.
     */
    public static Calendar calendarFromString(String timeStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date daystart = null;
        try {
            daystart = df.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (daystart != null) {
            calendar.setTime(daystart);
        }
        return calendar;
    }

    /**
     * Same as format(long, String) except that the pattern uses the default locale instead of
     * Locale.CHINA.
     */
    public static String timeToString(long time, String format) {
        SimpleDateFormat sfd = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sfd.format(date);
    }

    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().trim();
    }

    /**
     * Days are folded back into hours, so the hour part can exceed 23 and no field is padded. For
     * example, 90061000 ms (1 day, 1 h, 1 min, 1 s) gives 24 + 1 = "25:1:1".
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return (days * 24 + hours) + ":" + minutes + ":" + seconds;
    }

    /**
     * Formats the wall-clock time in the default zone, zero-padded on a 24-hour clock.
     */
    public static String CalendarToStringTime(Calendar time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(time.getTime());
    }

    /**
     * Formatting in GMT turns the value into an elapsed duration rather than a local clock time.
     * It wraps at 24 hours, so 90061000 ms gives "01:01:01", while formatDuring gives "25:1:1".
     */
    public static String timeToData(long mss) {
        Date date = new Date(mss);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Hours are dropped entirely, so 3725000 ms (1 h 2 min 5 s) gives "02:05".
     */
    public static String timeToDataEx(long mss) {
        Date date = new Date(mss);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Reads the string as a local time in the default zone and returns epoch milliseconds;
     * malformed input throws ParseException.
     */
    public static long dateToString(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = simpleDateFormat.parse(date);
        return date1.getTime();
    }

    /**
     * Formats in the default zone with Chinese year, month and day markers and zero padding.
     */
    public static String longToData(long info) throws ParseException {
        Date date = new Date(info);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return format.format(date);
    }

    /**
     * Today's date in the device's default time zone.
     */
    public static String getCurrentData() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//设置日期格式
        Date date = new Date();
        return df.format(date);// new Date()为获取当前系统时间
    }

    /**
     * Returns the epoch milliseconds of local midnight at the start of the given day.
     */
    public static long timeToString(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = simpleDateFormat.parse(date);
        return date1.getTime();
    }

    /**
     * Parses the text as if it were local time, then adds the current local offset from GMT
     * (GMT0's offset is zero) and reformats. This effectively reads the input as GMT and yields
     * local time: in UTC+8, "10:00" with pattern "HH:mm" becomes "18:00". Unparseable input
     * returns "".
     */
    public static String time2TimeZone(String date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        try {
            long time = simpleDateFormat.parse(date).getTime();
            Date date1 = new Date();
            int timezoneToday = TimeZone.getDefault().getOffset(date1.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date1.getTime());
            time = time + timezoneToday;
            Date date2 = new Date(time);
            return simpleDateFormat.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats today and parses it back to get local midnight, then steps back one calendar day.
     */
    public static String getYesterdayData() throws ParseException {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//设置日期格式
        String currentday = df.format(new Date());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeToString(currentday));
        // Calendar arithmetic rolls across month and year boundaries, so the first of a month
        // yields the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = calendar.getTimeInMillis();

        Date date = new Date(yesterday);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Returns false for null input and whenever the detector reports no charset or any charset
     * other than UTF-8.
     */
    public static boolean isUTF8(byte[] bytes) {
        boolean result = false;
        if (bytes != null) {
            String DEFAULT_ENCODING = "UTF-8";
            UniversalDetector detector = new UniversalDetector(null);
            detector.handleData(bytes, 0, bytes.length);
            detector.dataEnd();
            String encoding = detector.getDetectedCharset();
            detector.reset();
            if (encoding != null && encoding.equals(DEFAULT_ENCODING)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Uses commit(), which writes synchronously and returns whether the write succeeded. The other
     * setters use apply(), which writes in the background and reports nothing.
     */
    public static boolean saveCollectLogEnable(Context context, boolean collectLogEnable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean("collectLogEnable", collectLogEnable);
        return editor.commit();//提交修改
    }

    /**
     * Returns false until a value has been saved.
     */
    public static boolean getCollectLogEnable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("collectLogEnable", false);
    }

    public static void saveStartUpLogEnable(Context context, boolean startUpCollectLogEnable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean("startUpCollectLogEnable", startUpCollectLogEnable);
        editor.apply();
    }

    public static boolean getStartUpLogEnable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("startUpCollectLogEnable", false);
    }

    public static boolean getFingerPrintEnable(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("fingerPrintEnable", false);
    }

    public static void setFingerPrintEnable(Context context, boolean fingerPrintState) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean("fingerPrintEnable", fingerPrintState);
        editor.apply();
    }


    /**
     * An empty stored string counts as no password set, so saving "" through saveGesturePassword
     * makes this return false.
     */
    public static boolean isSetGesturePassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        String password = sharedPreferences.getString("pattern", "");
        return !"".equals(password);
    }


    /**
     * Returns "" when no pattern has been stored.
     */
    public static String getGesturePassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        return sharedPreferences.getString("pattern", "");
    }

    public static void saveGesturePassword(Context context, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("pattern", password);
        editor.apply();
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean isShowSecurity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("showSecurity", false);
    }

    public static void setShowSecurity(Context context, boolean isShowSecurity) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean("showSecurity", isShowSecurity);
        editor.apply();
    }


    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean isGestureLock(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("GestureLock", false);
    }

    public static void setGestureLock(Context context, boolean isLock) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean("GestureLock", isLock);
        editor.apply();
    }

    /**
     * The whole list is replaced as one JSON string on each save; a null list is stored as the
     * JSON text "null".
     */
    public static void saveDeviceList(Context context, List<Host> list) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceList", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String listHost = gson.toJson(list);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("deviceList", listHost);
        editor.apply();
    }

    /**
     * When nothing has been saved, the stored value is "" and Gson returns null for empty input,
     * so callers must handle a null list.
     */
    public static List<Host> getDeviceList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceList", Context.MODE_PRIVATE);
        String hostList = sharedPreferences.getString("deviceList", "");
        List<Host> list = null;
        Gson gson = new Gson();
        list = gson.fromJson(hostList, new TypeToken<List<Host>>() {
        }.getType());
        return list;
    }

    /**
     * Each device's map goes under its own "channelAuths-" + devId key in one shared file, so
     * saving for one device leaves other devices' entries untouched.
     */
    public static void saveChannelAuth(Context context, String devId, Map<String, Channel> channelMap) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("channelAuth", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String channelAuthList = gson.toJson(channelMap);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("channelAuths-" + devId, channelAuthList);
        editor.apply();
    }

    /**
     * Returns null when no map has been saved for this devId, following the same empty-string path
     * as getDeviceList.
     */
    public static Map<String, Channel> getChannelAuth(Context context, String devId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("channelAuth", Context.MODE_PRIVATE);
        String channelAuthList = sharedPreferences.getString("channelAuths-" + devId, "");
        Map<String, Channel> list = null;
        Gson gson = new Gson();
        list = gson.fromJson(channelAuthList, new TypeToken<Map<String, Channel>>() {
        }.getType());
        return list;
    }
}
