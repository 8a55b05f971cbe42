package com.mobile.common.po;

import java.io.Serializable;

/**
 * Enable state of one alarm kind of a channel (Channel.getLists()). Serializable because
 * Channel travels in Intents and Bundles.
 */
public class AlarmEnable implements Serializable {
    private static final long serialVersionUID = 1L;

    /** alarm kind code: 0 motion, 1 video lost, 2 cover, 3 intelligent */
    private int type;
    /** label of the alarm kind */
    private String alarmType;
    /** 1 on, 0 off, -1 not supported */
    private long enable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public long getEnable() {
        return enable;
    }

    public void setEnable(long enable) {
        this.enable = enable;
    }
}
