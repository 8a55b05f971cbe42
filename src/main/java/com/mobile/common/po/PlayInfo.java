package com.mobile.common.po;

/**
 * Local file playback request: the id of the SurfaceView that shows the video.
 */
public class PlayInfo {
    public int Hwnd;
}
