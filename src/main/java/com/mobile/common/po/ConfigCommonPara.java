package com.mobile.common.po;

/**
 * A common on/off parameter of a device, selected by para_type.
 */
public class ConfigCommonPara {
    private int para_type;
    private int enable;

    public void setPara_type(int para_type) {
        this.para_type = para_type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
