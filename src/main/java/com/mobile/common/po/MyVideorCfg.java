package com.mobile.common.po;

/**
 * Address and port of the video server the SDK reports, used to log on DDNS devices.
 */
public class MyVideorCfg {
    private String address;
    private int port;

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }
}
