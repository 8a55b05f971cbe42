package com.mobile.common.po;

/**
 * Alert status query of one channel.
 */
public class AlertStatus {
    private int channelNum;

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
