package com.mobile.common.po;

/**
 * Device state command (for example a reboot), given by deal.
 */
public class ConfigDeviceState {
    private int deal;

    public void setDeal(int deal) {
        this.deal = deal;
    }
}
