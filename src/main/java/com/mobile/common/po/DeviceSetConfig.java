package com.mobile.common.po;

/**
 * Activation settings sent to a device: find mode, bind (sync) flag and the key.
 */
public class DeviceSetConfig {
    private int iFindMode;
    private int iSynFlag;
    private String cModeInfo;

    public void setiFindMode(int iFindMode) {
        this.iFindMode = iFindMode;
    }

    public void setiSynFlag(int iSynFlag) {
        this.iSynFlag = iSynFlag;
    }

    public void setcModeInfo(String cModeInfo) {
        this.cModeInfo = cModeInfo;
    }
}
