package com.mobile.common.po;

/**
 * Number of channels of a device.
 */
public class ChannelNum {
    public int num;
}
