package com.mobile.common.po;

/**
 * Alert state of a list of channels for one alert type.
 */
public class AlertPlanChannelsStatus {
    private int alertType;
    private int count;
    private int[] chn_list;
    private int[] state_list;

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChn_list(int[] chn_list) {
        this.chn_list = chn_list;
    }

    public void setState_list(int[] state_list) {
        this.state_list = state_list;
    }
}
