package com.mobile.common.po;

/**
 * An alarm type choice of the alarm list filter: its id (-1 for all types), its label and whether
 * it is selected.
 */
public class AlarmType {
    private int alarmTypeId;
    private String alarmType;
    private boolean select;

    public AlarmType(int alarmTypeId, String alarmType, boolean select) {
        this.alarmTypeId = alarmTypeId;
        this.alarmType = alarmType;
        this.select = select;
    }

    public int getAlarmTypeId() {
        return alarmTypeId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
