package com.mobile.common.po;

/**
 * A camera's configuration list: item names and their states.
 */
public class DeviceSysConfig {
    private String[] cname;
    private int[] iState;

    public void setCname(String[] cname) {
        this.cname = cname;
    }

    public void setiState(int[] iState) {
        this.iState = iState;
    }
}
