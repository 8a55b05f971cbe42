package com.mobile.common.po;

import java.io.Serializable;

/**
 * The Wi-Fi network chosen in the Wi-Fi camera set-up. Serializable because it travels in
 * Intents between the set-up screens.
 */
public class WLANInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String WLAN_userName;
    private String WLAN_password;
    private boolean saveSuccessful;

    public String getWLAN_userName() {
        return WLAN_userName;
    }

    public void setWLAN_userName(String WLAN_userName) {
        this.WLAN_userName = WLAN_userName;
    }

    public String getWLAN_password() {
        return WLAN_password;
    }

    public void setWLAN_password(String WLAN_password) {
        this.WLAN_password = WLAN_password;
    }

    public boolean isSaveSuccessful() {
        return saveSuccessful;
    }

    public void setSaveSuccessful(boolean saveSuccessful) {
        this.saveSuccessful = saveSuccessful;
    }
}
