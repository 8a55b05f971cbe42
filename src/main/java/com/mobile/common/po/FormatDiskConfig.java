/*
 * Names the disk to format by its number and type; both are set-only.
 */
package com.mobile.common.po;

/**
 * Format request for one disk.
 */
public class FormatDiskConfig {
    private int diskno;
    private int diskType;

    public void setDiskno(int diskno) {
        this.diskno = diskno;
    }

    public void setDiskType(int diskType) {
        this.diskType = diskType;
    }
}
