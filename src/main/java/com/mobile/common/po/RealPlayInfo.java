package com.mobile.common.po;

/**
 * Live-play request handed to the SDK. The fields are public because callers fill them directly.
 */
public class RealPlayInfo {
    /** decoder: 0 software, 1 hardware */
    public int factory_index;
    public int m_iDecode_type;
    /** 0 main stream, 1 sub stream */
    public int m_iStream_type;
    /** 1-based channel number */
    public int m_iChannel;
    /** id of the SurfaceView that shows the video */
    public int m_lHwnd;
    public int m_count;
}
