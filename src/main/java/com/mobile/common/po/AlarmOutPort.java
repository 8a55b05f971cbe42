/*
 * Holds a count and an array of alarm output port states, set separately for sending.
 */
package com.mobile.common.po;

/**
 * Alarm output ports to set.
 */
public class AlarmOutPort {
    private int count;
    private AlarmOutMsg[] list;

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(AlarmOutMsg[] list) {
        this.list = list;
    }
}
