package com.mobile.common.po;

/**
 * Query of the days of a month that have recordings ("record_days_info" of the reply).
 */
public class RecordDaysConfig {
    public int count;
    /** stream type */
    public int chan_type;
    /** 1-based channel number */
    public int channel;
    public int file_type;
    public int record_type;
    public RecordDaysInfo[] recordDaysInfos;

    public void setCount(int count) {
        this.count = count;
    }

    public int getChan_type() {
        return chan_type;
    }

    public void setChan_type(int chan_type) {
        this.chan_type = chan_type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }
}
