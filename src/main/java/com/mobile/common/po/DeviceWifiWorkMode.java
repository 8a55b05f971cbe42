/*
 * Carries a camera channel number and a Wi-Fi work mode code; both are set-only, with no getters.
 */
package com.mobile.common.po;

/**
 * Wi-Fi work mode of a camera.
 */
public class DeviceWifiWorkMode {
    private int iChannel;
    private int iWifiMode;

    public void setiChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public void setiWifiMode(int iWifiMode) {
        this.iWifiMode = iWifiMode;
    }
}
