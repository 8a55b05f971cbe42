package com.mobile.common.po;

/**
 * Device time: the time, the time zone and whether time sync is enabled.
 */
public class ConfigDevTime {
    private int enable;
    private Client_DVR_TIME time;
    private long time_zone;

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setTime(Client_DVR_TIME time) {
        this.time = time;
    }

    public void setTime_zone(long time_zone) {
        this.time_zone = time_zone;
    }
}
