package com.mobile.common.po;

/**
 * Number of alarm input ports of a device.
 */
public class DDNSPortNum {
    private int portNum;

    public int getPortNum() {
        return portNum;
    }
}
