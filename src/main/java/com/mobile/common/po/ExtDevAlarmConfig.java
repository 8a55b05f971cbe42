/*
 * Holds the alarm settings of one external device and its list of linkages. The scalar settings
 * and the time segment are set-only. Only the linkage list can be read back, because callers need
 * to go through its entries.
 */
package com.mobile.common.po;

import java.util.List;

/**
 * Alarm configuration of an external device (alarm type, arming, temperature limit, time
 * segment) and its linkage list.
 */
public class ExtDevAlarmConfig {
    private int alarm_type;
    private int alarm_enable;
    private int disarm_enable;
    private int temp_up;
    private AlarmTimeSegment time_seg;
    private List<LinkInfo> info;

    public void setAlarm_type(int alarm_type) {
        this.alarm_type = alarm_type;
    }

    public void setAlarm_enable(int alarm_enable) {
        this.alarm_enable = alarm_enable;
    }

    public void setDisarm_enable(int disarm_enable) {
        this.disarm_enable = disarm_enable;
    }

    public void setTemp_up(int temp_up) {
        this.temp_up = temp_up;
    }

    public void setTime_seg(AlarmTimeSegment time_seg) {
        this.time_seg = time_seg;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object. The
     * result is null until setInfo has been called.
     */
    public List<LinkInfo> getInfo() {
        return info;
    }

    public void setInfo(List<LinkInfo> info) {
        this.info = info;
    }
}
