package com.mobile.common.po;

/**
 * Character set name a device uses for captions (e.g. "gb2312", "UTF-8").
 */
public class DeviceCharSet {
    private String charSet;

    public String getCharSet() {
        return charSet;
    }
}
