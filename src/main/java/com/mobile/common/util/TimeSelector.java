/*
 * Keeps five wheels and selectedCalender in step. A move of any wheel goes through readPickers,
 * which rebuilds selectedCalender from all five wheels and schedules clampTask. Once the wheels
 * have rested for CLAMP_DELAY_MS, clampTask pulls the time back into [startCalendar, endCalendar]
 * and rewrites the wheels through updatePickers. setSelecterTime and show parse their strings into
 * the calendars, then clamp and redraw at once. The delayed clamp runs on a main-looper handler,
 * so cancelTimer should be called when the view is dropped.
 */
package com.mobile.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wheels for year, month, day, hour and minute, kept inside the range set with setSelecterTime
 * ("yyyy-MM-dd HH:mm" strings). selectedCalender always holds the time the wheels show.
 */
public class TimeSelector extends LinearLayout {

    public static final String FORMAT = "yyyy-MM-dd HH:mm";
    /** How long after the last wheel move the choice is pulled back into the range, in ms. */
    private static final long CLAMP_DELAY_MS = 300;

    /** The time the wheels show. */
    public Calendar selectedCalender = Calendar.getInstance();

    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clampTask = new Runnable() {
        @Override
        public void run() {
            clampToRange();
            updatePickers();
        }
    };

    public TimeSelector(Context context) {
        this(context, null);
    }

    public TimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The range defaults to 1970-01-01 00:00:00 through 2099-12-31 23:59:59 until
        // setSelecterTime replaces either end.
        startCalendar.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        endCalendar.set(2099, Calendar.DECEMBER, 31, 23, 59, 59);
        // Seconds and milliseconds are zeroed so that range comparisons match the minute the
        // wheels can show.
        selectedCalender.set(Calendar.SECOND, 0);
        selectedCalender.set(Calendar.MILLISECOND, 0);
        yearPicker = addPicker();
        monthPicker = addPicker();
        dayPicker = addPicker();
        hourPicker = addPicker();
        minutePicker = addPicker();
        // Month, hour and minute wheels have fixed bounds; the year and day bounds depend on the
        // range and the chosen month, so updatePickers sets them.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        updatePickers();
    }

    private NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                readPickers();
            }
        });
        // Zero width with weight 1 shares the row equally among the visible wheels.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * The range the choice is kept in; a string that cannot be read leaves that end unchanged.
     */
    public void setSelecterTime(String startTime, String endTime) {
        parseInto(startTime, startCalendar);
        parseInto(endTime, endCalendar);
        clampToRange();
        updatePickers();
    }

    /**
     * Shows the time ("yyyy-MM-dd HH:mm"), pulled into the range.
     */
    public void show(String time) {
        parseInto(time, selectedCalender);
        clampToRange();
        updatePickers();
    }

    /**
     * Drops a pending pull back into the range (call when the selector goes away).
     */
    public void cancelTimer() {
        handler.removeCallbacks(clampTask);
    }

    /**
     * Shows or hides each wheel: year, month, day, hour, minute.
     */
    void setFieldsVisible(boolean year, boolean month, boolean day, boolean hour, boolean minute) {
        yearPicker.setVisibility(year ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(month ? View.VISIBLE : View.GONE);
        dayPicker.setVisibility(day ? View.VISIBLE : View.GONE);
        hourPicker.setVisibility(hour ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(minute ? View.VISIBLE : View.GONE);
    }

    /**
     * Wheel months run 1 to 12, while Calendar months run 0 to 11.
     */
    private void readPickers() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue() - 1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // The day is capped at the length of the chosen month. For example, day 31 with the month
        // wheel moved to 2 in 2023 gives c a maximum of 28, so day 28 is stored.
        int day = Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        selectedCalender.set(year, month, day, hourPicker.getValue(), minutePicker.getValue(), 0);
        selectedCalender.set(Calendar.MILLISECOND, 0);
        // Each wheel move cancels and re-posts the clamp, so the pull into the range happens once,
        // 300 ms after the last move.
        cancelTimer();
        handler.postDelayed(clampTask, CLAMP_DELAY_MS);
    }

    private void clampToRange() {
        // An out-of-range choice snaps to the nearer end. With start 2020-05-10 08:00, a choice of
        // 2020-05-09 12:00 becomes 2020-05-10 08:00.
        if (selectedCalender.before(startCalendar)) {
            selectedCalender.setTimeInMillis(startCalendar.getTimeInMillis());
        } else if (selectedCalender.after(endCalendar)) {
            selectedCalender.setTimeInMillis(endCalendar.getTimeInMillis());
        }
        selectedCalender.set(Calendar.SECOND, 0);
        selectedCalender.set(Calendar.MILLISECOND, 0);
    }

    private void updatePickers() {
        yearPicker.setMinValue(startCalendar.get(Calendar.YEAR));
        // Math.max keeps the year maximum from falling below its minimum.
        yearPicker.setMaxValue(Math.max(startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR)));
        yearPicker.setValue(selectedCalender.get(Calendar.YEAR));
        monthPicker.setValue(selectedCalender.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // The day maximum follows the selected month, so February 2024 offers 1 to 29. It is set
        // before setValue so that the value fits the new bounds.
        dayPicker.setMaxValue(selectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(selectedCalender.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(selectedCalender.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(selectedCalender.get(Calendar.MINUTE));
    }

    private static void parseInto(String time, Calendar target) {
        if (time == null) {
            return;
        }
        try {
            // SimpleDateFormat is lenient by default, so a time like "2020-13-01 00:00" rolls over
            // into January 2021. On a ParseException the target keeps its previous time.
            target.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(time.trim()));
        } catch (ParseException e) {
            L.e("TimeSelector", "bad time " + time);
        }
    }
}
