package com.mobile.common.po;

/**
 * Rights of a device user on each channel (live, playback, PTZ), one entry per channel.
 */
public class ChannelAuthority {
    private String userName;
    private int[] rmtRealplayAuth;
    private int[] rmtHardplayAuth;
    private int[] rmtPtzcontrolAuth;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int[] getRmtRealplayAuth() {
        return rmtRealplayAuth;
    }

    public int[] getRmtHardplayAuth() {
        return rmtHardplayAuth;
    }

    public int[] getRmtPtzcontrolAuth() {
        return rmtPtzcontrolAuth;
    }
}
