/*
 * Holds one disk entry of a smart camera, filled field by field through setters. Only the id, the
 * type and the format state can be read back. The size and usage values are stored as plain ints
 * with no unit or range checks.
 */
package com.mobile.common.po;

/**
 * One disk of a smart camera (keys disk_id, disk_free, diskname, disk_used, disk_size,
 * subareacnt, useforbackup, formatstate, sleepstate).
 */
public class DiskInfo {
    private int disk_id;
    private int disk_type;
    private String diskname;
    private int diskfree;
    private int diskused;
    private int disksize;
    private int subareacnt;
    private int useforbackup;
    private int formatstate;
    private int sleepstate;

    public int getDisk_id() {
        return disk_id;
    }

    public void setDisk_id(int disk_id) {
        this.disk_id = disk_id;
    }

    /**
     * disk_type has no setter here, so a new instance reports 0 until something other than this
     * class's setters fills the field.
     */
    public int getDisk_type() {
        return disk_type;
    }

    public void setDiskname(String diskname) {
        this.diskname = diskname;
    }

    public void setDiskfree(int diskfree) {
        this.diskfree = diskfree;
    }

    public void setDiskused(int diskused) {
        this.diskused = diskused;
    }

    public void setDisksize(int disksize) {
        this.disksize = disksize;
    }

    public void setSubareacnt(int subareacnt) {
        this.subareacnt = subareacnt;
    }

    public void setUseforbackup(int useforbackup) {
        this.useforbackup = useforbackup;
    }

    /**
     * Any int passed to setFormatstate is returned unchanged; no state codes are checked or
     * translated here.
     */
    public int getFormatstate() {
        return formatstate;
    }

    public void setFormatstate(int formatstate) {
        this.formatstate = formatstate;
    }

    public void setSleepstate(int sleepstate) {
        this.sleepstate = sleepstate;
    }
}
