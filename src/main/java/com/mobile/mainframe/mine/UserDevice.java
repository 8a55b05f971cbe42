/*
 * Holds one login-device record for an account. The controller fills it from each JSON entry of
 * the server's device list and passes it on to the verification screen through a Bundle with
 * putSerializable, which is why it implements Serializable.
 */
package com.mobile.mainframe.mine;

import java.io.Serializable;

public class UserDevice implements Serializable {
    private String strId;
    private String phoneUUID;
    /**
     * Defines the callbacks for each tappable area; the implementing host decides what login,
     * rename, password change, logout, cloud sync and device management do.
     */
    private String phoneName;
    /**
     * Filled with optInt, so it is 0 when the server leaves the key out.
     */
    private int phoneType;
    private String phoneModel;
    private String phoneSysVersion;
    /**
     * Read from the JSON key phoneAPPVersion, whose capitalisation differs from this field's name.
     */
    private String phoneAppVersion;
    /**
     * Holds the time returned by CommonUtil.time2TimeZone when that returns text, and the raw
     * server string otherwise.
     */
    private String lastLoginTime;
    /**
     * Also filled with optInt, so it defaults to 0 when the key is missing.
     */
    private int loginTime;
    private String userId;
    /**
     * Not sent by the server: the client sets it when phoneUUID matches this phone's identifier,
     * and the adapter uses it to show the current-device marker instead of the cancel button.
     */
    private boolean isCurDevice;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getPhoneUUID() {
        return phoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneSysVersion() {
        return phoneSysVersion;
    }

    public void setPhoneSysVersion(String phoneSysVersion) {
        this.phoneSysVersion = phoneSysVersion;
    }

    public String getPhoneAppVersion() {
        return phoneAppVersion;
    }

    public void setPhoneAppVersion(String phoneAppVersion) {
        this.phoneAppVersion = phoneAppVersion;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isCurDevice() {
        return isCurDevice;
    }

    public void setCurDevice(boolean curDevice) {
        isCurDevice = curDevice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null field appears as 'null'.
        return "UserDevice{" +
                "strId='" + strId + '\'' +
                ", phoneUUID='" + phoneUUID + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", phoneType=" + phoneType +
                ", phoneModel='" + phoneModel + '\'' +
                ", phoneSysVersion='" + phoneSysVersion + '\'' +
                ", phoneAppVersion='" + phoneAppVersion + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginTime=" + loginTime +
                ", userId='" + userId + '\'' +
                ", isCurDevice=" + isCurDevice +
                '}';
    }
}
