package com.mobile.common.po;

/**
 * A speech (prompt sound) of an alert ball, by name.
 */
public class Speech {
    private String name;
    private int channelNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
