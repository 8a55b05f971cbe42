package com.mobile.common.po;

/**
 * Channel OSD caption, as bytes in the device's character set.
 */
public class ConfigOsdInfo {
    public byte[] caption_byte;
}
