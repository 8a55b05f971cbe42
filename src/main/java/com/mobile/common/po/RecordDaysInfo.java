/*
 * Lists the days that have recordings in one year and month.
 */
package com.mobile.common.po;

/**
 * The days with recordings in one month.
 */
public class RecordDaysInfo {
    /**
     * year and month are public and also have accessors, so they can be changed either way.
     */
    public int year;
    public int month;
    private int[] dayList;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Returns the stored array itself, not a copy, and null until setDayList is called.
     */
    public int[] getDayList() {
        return dayList;
    }

    public void setDayList(int[] dayList) {
        this.dayList = dayList;
    }
}
