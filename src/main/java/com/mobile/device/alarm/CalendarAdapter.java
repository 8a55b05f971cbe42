/*
 * Works out the whole grid once in its constructor: it sets the shown month's first day, steps
 * back to the Sunday on or before it, and then walks 42 days, storing each day number and whether
 * it can be checked. getView only reads these arrays. It reuses cells it built earlier and creates
 * a new CalendarItemEntity tag on each bind. Moving to another month needs a new adapter.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;

import java.util.Calendar;

/**
 * Month grid of the alarm day picker: six weeks of seven days, Sunday first. The month shown is
 * today's month moved by jumpMonth months and jumpYear years. Each cell is a LinearLayout whose
 * first child is the day TextView (id tvtext) and whose tag is its CalendarItemEntity; a cell is
 * checkable when it lies in the shown month and not after today.
 */
public class CalendarAdapter extends BaseAdapter {
    /**
     * Six rows of seven days always fit a month, whichever weekday it starts on.
     */
    private static final int CELLS = 42;

    private final Context context;
    private final int showYear;
    private final int showMonth;
    /**
     * days and checkable are indexed by grid position, 0 to 41.
     */
    private final int[] days = new int[CELLS];
    private final boolean[] checkable = new boolean[CELLS];

    /**
     * @param month_c today's month, 1-12
     */
    public CalendarAdapter(Context context, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.context = context;
        Calendar shown = Calendar.getInstance();
        // clear() resets the time fields, so the dates compared below are all at midnight.
        shown.clear();
        shown.set(year_c, month_c - 1, 1);
        shown.add(Calendar.YEAR, jumpYear);
        // Calendar carries overflow into the year: month_c 1 with jumpMonth -1 and jumpYear 0
        // shows December of the year before.
        shown.add(Calendar.MONTH, jumpMonth);
        showYear = shown.get(Calendar.YEAR);
        showMonth = shown.get(Calendar.MONTH) + 1;

        Calendar today = Calendar.getInstance();
        today.clear();
        // Built the same way as the cells, so today's own cell is not after today and stays
        // checkable.
        today.set(year_c, month_c - 1, day_c);

        Calendar cell = (Calendar) shown.clone();
        // Steps back to Sunday: if the first falls on a Wednesday (DAY_OF_WEEK 4, SUNDAY 1), the
        // grid starts 3 days earlier; if it falls on a Sunday, it does not move.
        cell.add(Calendar.DAY_OF_MONTH, -(shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < CELLS; i++) {
            days[i] = cell.get(Calendar.DAY_OF_MONTH);
            // Leading and trailing days of the next or previous month are never checkable, and
            // neither is a day after today.
            checkable[i] = cell.get(Calendar.MONTH) == shown.get(Calendar.MONTH) && !cell.after(today);
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public int getShowYear() {
        return showYear;
    }

    public int getShowMonth() {
        return showMonth;
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        // Returns the day number only, not a date, so equal days from different months look the
        // same.
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes convertView is a cell built by this method.
        LinearLayout cell = (LinearLayout) convertView;
        TextView dayText;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setGravity(Gravity.CENTER);
            // Cells are 40dp high, converted to pixels with the screen density.
            int height = (int) (40 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            dayText = new TextView(context);
            dayText.setId(R.id.tvtext);
            dayText.setGravity(Gravity.CENTER);
            cell.addView(dayText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            dayText = (TextView) cell.getChildAt(0);
        }
        // A new entity on every bind keeps a recycled cell's tag in line with the position it
        // shows now.
        CalendarItemEntity entity = new CalendarItemEntity();
        entity.setCheck(checkable[position]);
        cell.setTag(entity);
        dayText.setText(String.valueOf(days[position]));
        // Days that cannot be checked are drawn in gray.
        dayText.setTextColor(checkable[position] ? Color.BLACK : Color.GRAY);
        dayText.setBackgroundColor(Color.WHITE);
        return cell;
    }
}
