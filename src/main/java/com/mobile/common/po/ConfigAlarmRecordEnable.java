/*
 * Holds one channel's alarm-record switch; both ints are set-only and never read in this class.
 */
package com.mobile.common.po;

/**
 * Alarm-record switch of one channel.
 */
public class ConfigAlarmRecordEnable {
    private int channel;
    private int enable;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
