/*
 * Holds an alarm recording rule set through setters; the pre-record enable, pre-record time and
 * delay time can be read back, but the channel list cannot.
 */
package com.mobile.common.po;

/**
 * Alarm recording rule: linked channels, pre-record and delay times.
 */
public class AlarmRule {
    /**
     * The array is stored as given, not copied.
     */
    private int[] channal;
    private int pre_enable;
    private int pre_time;
    private int delay_time;

    public void setChannal(int[] channal) {
        this.channal = channal;
    }

    public int getPre_enable() {
        return pre_enable;
    }

    public void setPre_enable(int pre_enable) {
        this.pre_enable = pre_enable;
    }

    public int getPre_time() {
        return pre_time;
    }

    public void setPre_time(int pre_time) {
        this.pre_time = pre_time;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }
}
