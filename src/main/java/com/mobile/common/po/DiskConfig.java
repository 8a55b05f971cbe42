package com.mobile.common.po;

/**
 * Disk count of a smart camera.
 */
public class DiskConfig {
    private int diskcnt;

    public void setDiskcnt(int diskcnt) {
        this.diskcnt = diskcnt;
    }
}
