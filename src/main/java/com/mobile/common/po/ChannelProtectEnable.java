package com.mobile.common.po;

/**
 * Turns an alert type on or off for a list of channels.
 */
public class ChannelProtectEnable {
    private int alertType;
    private int enable;
    private int count;
    private int[] chn;

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChn(int[] chn) {
        this.chn = chn;
    }
}
