/*
 * Holds four picture values of a channel, each with a matching getter and setter. It can be read,
 * edited and written back as a whole. The setters store any int unchanged, with no range check or
 * clamping.
 */
package com.mobile.common.po;

/**
 * Picture settings of a channel: brightness, chroma (hue), contrast and saturation.
 */
public class VideoParam {
    private int iVideoBrightness;
    private int iVideoChroma;
    /**
     * The field name is spelled iVideoConrtas, and its accessors use the same spelling.
     */
    private int iVideoConrtas;
    private int iVideoSaturability;

    public int getiVideoBrightness() {
        return iVideoBrightness;
    }

    public void setiVideoBrightness(int iVideoBrightness) {
        this.iVideoBrightness = iVideoBrightness;
    }

    public int getiVideoChroma() {
        return iVideoChroma;
    }

    public void setiVideoChroma(int iVideoChroma) {
        this.iVideoChroma = iVideoChroma;
    }

    public int getiVideoConrtas() {
        return iVideoConrtas;
    }

    public void setiVideoConrtas(int iVideoConrtas) {
        this.iVideoConrtas = iVideoConrtas;
    }

    public int getiVideoSaturability() {
        return iVideoSaturability;
    }

    public void setiVideoSaturability(int iVideoSaturability) {
        this.iVideoSaturability = iVideoSaturability;
    }
}
