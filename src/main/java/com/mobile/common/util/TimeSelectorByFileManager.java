package com.mobile.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog that picks a date and/or time for a text field. show(field, which) opens it on the
 * field's current value; on OK the choice is written into the field in the output format
 * (setDataFormat(String), "yyyy-MM-dd" unless set) and passed to the result handler, if any.
 * The dates offered lie between the start and end given to the constructor.
 */
public class TimeSelectorByFileManager {

    private static final String[] INPUT_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};

    private final Context context;
    private final ResultHandler resultHandler;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    private String outputFormat = "yyyy-MM-dd";
    private boolean showYear = true, showMonth = true, showDay = true, showHour = false, showMinute = false;

    public TimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate,
                                     String endDate) {
        this.context = context;
        this.resultHandler = resultHandler;
        startCalendar = parse(startDate, false);
        endCalendar = parse(endDate, true);
    }

    /**
     * The SimpleDateFormat pattern the choice is written in.
     */
    public void setDataFormat(String format) {
        if (format != null) {
            outputFormat = format;
        }
    }

    /**
     * Which fields can be picked: year, month, day, hour, minute, second (seconds are always 0).
     */
    public void setDataFormat(boolean year, boolean month, boolean day, boolean hour, boolean minute,
                              boolean second) {
        showYear = year;
        showMonth = month;
        showDay = day;
        showHour = hour;
        showMinute = minute;
    }

    /**
     * Opens the dialog for the field; which (1 start, 2 end) is handed back to the result
     * handler.
     */
    public void show(final TextView field, final int which) {
        final TimeSelector selector = new TimeSelector(context);
        selector.setFieldsVisible(showYear, showMonth, showDay, showHour, showMinute);
        SimpleDateFormat minuteFormat = new SimpleDateFormat(TimeSelector.FORMAT, Locale.US);
        boolean timeOnly = !showYear && !showMonth && !showDay;
        Calendar current = parse(field == null ? null : field.getText().toString(), false);
        final Calendar low;
        final Calendar high;
        if (timeOnly) {
            // Only the time of day counts: keep the choice within one day.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(current.getTimeInMillis());
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            low = (Calendar) day.clone();
            String from = minuteFormat.format(day.getTime());
            day.set(Calendar.HOUR_OF_DAY, 23);
            day.set(Calendar.MINUTE, 59);
            high = (Calendar) day.clone();
            selector.setSelecterTime(from, minuteFormat.format(day.getTime()));
        } else {
            low = startCalendar;
            high = endCalendar;
            selector.setSelecterTime(minuteFormat.format(startCalendar.getTime()),
                    minuteFormat.format(endCalendar.getTime()));
        }
        selector.show(minuteFormat.format(current.getTime()));

        new AlertDialog.Builder(context)
                .setView(selector)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        selector.cancelTimer();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        selector.cancelTimer();
                        Calendar chosen = selector.selectedCalender;
                        if (chosen.before(low)) {
                            chosen = low;
                        } else if (chosen.after(high)) {
                            chosen = high;
                        }
                        String text = new SimpleDateFormat(outputFormat, Locale.US)
                                .format(chosen.getTime());
                        if (field != null) {
                            field.setText(text);
                        }
                        if (resultHandler != null) {
                            resultHandler.handle(text, which);
                        }
                    }
                })
                .show();
    }

    /**
     * The text in the first format that reads it; now when none does. A date without a time
     * means the day's start, or its last minute when endOfDay is set.
     */
    private static Calendar parse(String text, boolean endOfDay) {
        Calendar c = Calendar.getInstance();
        if (text == null) {
            return c;
        }
        for (String format : INPUT_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                sdf.setLenient(false);
                Date date = sdf.parse(text.trim());
                if (format.equals("HH:mm")) {
                    Calendar time = Calendar.getInstance();
                    time.setTime(date);
                    c.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    c.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                } else {
                    c.setTime(date);
                    if (format.equals("yyyy-MM-dd") && endOfDay) {
                        c.set(Calendar.HOUR_OF_DAY, 23);
                        c.set(Calendar.MINUTE, 59);
                    }
                }
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                return c;
            } catch (ParseException e) {
                // try the next format
            }
        }
        return c;
    }

    /**
     * Receives the chosen text and which field it was for.
     */
    public interface ResultHandler {
        void handle(String time, int which);
    }
}
