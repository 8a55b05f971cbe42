package com.mobile.common.po;

/**
 * IP filter (black or white list) of a device.
 */
public class ConfigBlackwhite {
    private int filter_type;
    private int ip_num;
    private String[] filter_ip;

    public void setFilter_type(int filter_type) {
        this.filter_type = filter_type;
    }

    public void setIp_num(int ip_num) {
        this.ip_num = ip_num;
    }

    public void setFilter_ip(String[] filter_ip) {
        this.filter_ip = filter_ip;
    }
}
