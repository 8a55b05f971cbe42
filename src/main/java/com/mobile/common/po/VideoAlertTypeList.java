package com.mobile.common.po;

/**
 * Query of the alert types a channel supports.
 */
public class VideoAlertTypeList {
    private int channel;

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
