package com.mobile.common.po;

/**
 * Two-way talk request handed to the SDK: capture/play switches and the audio format. The fields
 * are public because callers fill them directly.
 */
public class TalkInfo {
    public int factory_index;
    public int m_blCapture;
    public int m_blPlay;
    public int one_hole_enable;
    public int channels;
    public int bit_per_sample;
    public int samples_per_sec;
}
