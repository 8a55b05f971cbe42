package com.mobile.common.po;

/**
 * Alarm linkage of a smart camera: which prompt sound (external device id) an alarm type plays.
 */
public class ConfigAlarmLink {
    private int alarm_type;
    private int alarm_link_type;
    private int link_enable;
    /** audio id of the prompt sound */
    private int edev_id;
    private String recording_name;

    public void setAlarm_type(int alarm_type) {
        this.alarm_type = alarm_type;
    }

    public void setAlarm_link_type(int alarm_link_type) {
        this.alarm_link_type = alarm_link_type;
    }

    public void setLink_enable(int link_enable) {
        this.link_enable = link_enable;
    }

    public void setEdev_id(int edev_id) {
        this.edev_id = edev_id;
    }

    public void setRecording_name(String recording_name) {
        this.recording_name = recording_name;
    }
}
