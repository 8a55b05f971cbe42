package com.mobile.common.po;

/**
 * State of one alarm output port ("alarmoutchn", "stat": 0 off, 1 on).
 */
public class AlarmOutMsg {
    private int alarmPortChn;
    private int stat;

    public int getAlarmPortChn() {
        return alarmPortChn;
    }

    public void setAlarmPortChn(int alarmPortChn) {
        this.alarmPortChn = alarmPortChn;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
