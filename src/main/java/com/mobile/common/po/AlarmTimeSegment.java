/*
 * Holds an arming time segment, filled through setters only: start and stop are each given as
 * hour, minute and second, and day_list lists the days the segment applies to.
 */
package com.mobile.common.po;

/**
 * Arming time segment: start and stop time and the days it applies to.
 */
public class AlarmTimeSegment {
    private int start_hour;
    private int start_minute;
    private int start_second;
    private int stop_hour;
    private int stop_minute;
    private int stop_second;
    /**
     * The array is stored as given, so later changes made by the caller show here.
     */
    private int[] day_list;

    public void setStart_hour(int start_hour) {
        this.start_hour = start_hour;
    }

    public void setStart_minute(int start_minute) {
        this.start_minute = start_minute;
    }

    public void setStart_second(int start_second) {
        this.start_second = start_second;
    }

    public void setStop_hour(int stop_hour) {
        this.stop_hour = stop_hour;
    }

    public void setStop_minute(int stop_minute) {
        this.stop_minute = stop_minute;
    }

    public void setStop_second(int stop_second) {
        this.stop_second = stop_second;
    }

    public void setDay_list(int[] day_list) {
        this.day_list = day_list;
    }
}
