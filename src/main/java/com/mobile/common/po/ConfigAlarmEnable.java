package com.mobile.common.po;

/**
 * Enable switch of one alarm type (motion, lost, cover, smart, alarm port ...) set on a device.
 */
public class ConfigAlarmEnable {
    private int type;
    private int enable;

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
