package com.mobile.common.po;

/**
 * Status of the lights (LEDs) of a device: one value per light.
 */
public class LightStatus {
    private int ledcnt;
    private int ledvaluesize;
    private int[] ledvalue;

    public void setLedcnt(int ledcnt) {
        this.ledcnt = ledcnt;
    }

    public void setLedvaluesize(int ledvaluesize) {
        this.ledvaluesize = ledvaluesize;
    }

    public int[] getLedvalue() {
        return ledvalue;
    }

    public void setLedvalue(int[] ledvalue) {
        this.ledvalue = ledvalue;
    }
}
