package com.mobile.common.po;

/**
 * Online state of the channels of a device, indexed by channel number (1 online).
 */
public class ChannelStatus {
    private int[] chnState;

    public int[] getChnState() {
        return chnState;
    }
}
