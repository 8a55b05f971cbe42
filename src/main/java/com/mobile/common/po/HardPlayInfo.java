package com.mobile.common.po;

/**
 * Remote-playback request handed to the SDK. The fields are public because callers fill them
 * directly.
 */
public class HardPlayInfo {
    public String filename;
    /** decoder: 0 software, 1 hardware */
    public int factory_index;
    public int m_iDecodeType;
    /** 1-based channel number */
    public int m_iChannel;
    public Client_DVR_TIME m_iStarttime;
    public Client_DVR_TIME m_iStoptime;
    public int m_iType;
    public int m_iAlarmType;
    public int m_iVideoQuality;
    public int m_iRetransmit;
    /** 0 main stream, 1 sub stream */
    public int m_iStreamType;
    public int one_hole_enable;
    public String deviceId;
    /** id of the SurfaceView that shows the video */
    public int m_lHwnd;
}
