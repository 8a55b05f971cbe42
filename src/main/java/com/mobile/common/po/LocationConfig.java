/*
 * Holds a channel number, a result code and a list of positioning points, all set-only.
 */
package com.mobile.common.po;

/**
 * Points sent to a channel (3D positioning).
 */
public class LocationConfig {
    private int chnNum;
    private int result;
    /**
     * pointCount is not derived from sites.length; nothing here ties the two together, so set them
     * together.
     */
    private int pointCount;
    private LocationPoint[] sites;

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setSites(LocationPoint[] sites) {
        this.sites = sites;
    }
}
