package com.mobile.common.po;

/**
 * Alarm enable bits of the channels, one entry per channel.
 */
public class AlarmChannelInfo {
    public int[] alarmEnabled;
}
