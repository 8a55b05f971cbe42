/*
 * Holds a timed-recording task with its type, enable flag, storage time and a schedule. The
 * schedule is an array of TaskSchedule, each of which holds a day's RecRule periods.
 */
package com.mobile.common.po;

/**
 * Timed (cloud/server) recording: type, enable, storage time and the weekly schedule.
 */
public class ServerTimeRecordEnable {
    private int type;
    private int task_enable;
    private int storage_time;
    private TaskSchedule[] time_record;

    public void setType(int type) {
        this.type = type;
    }

    public void setTask_enable(int task_enable) {
        this.task_enable = task_enable;
    }

    /**
     * Returns the value exactly as set; no unit conversion happens here.
     */
    public int getStorage_time() {
        return storage_time;
    }

    public void setStorage_time(int storage_time) {
        this.storage_time = storage_time;
    }

    /**
     * Returns the stored array itself, so edits to its entries change this object. It is null
     * until setTime_record is called.
     */
    public TaskSchedule[] getTime_record() {
        return time_record;
    }

    public void setTime_record(TaskSchedule[] time_record) {
        this.time_record = time_record;
    }
}
