package com.mobile.common.po;

/**
 * Recording rules of one day of the week.
 */
public class TaskSchedule {
    private RecRule[] rec_rule;

    public RecRule[] getRec_rule() {
        return rec_rule;
    }

    public void setRec_rule(RecRule[] rec_rule) {
        this.rec_rule = rec_rule;
    }
}
