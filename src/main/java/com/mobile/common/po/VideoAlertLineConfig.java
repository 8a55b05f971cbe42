/*
 * Holds an alert line for a channel: its alert type, a point count and the points, all set-only.
 */
package com.mobile.common.po;

/**
 * Alert (warning) line of a channel: its points.
 */
public class VideoAlertLineConfig {
    private int alertType;
    private int channel;
    /**
     * pointCount is kept separately from linePoint.length and is not updated when linePoint is
     * set, so set the two together.
     */
    private int pointCount;
    private LocationPoint[] linePoint;

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setLinePoint(LocationPoint[] linePoint) {
        this.linePoint = linePoint;
    }
}
