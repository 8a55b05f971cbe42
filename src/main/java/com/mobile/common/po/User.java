package com.mobile.common.po;

import java.io.Serializable;

/**
 * A cloud account user: the signed-in user kept by LoginUtils, or a person a device channel
 * is shared with (ShareChannelInfo). Serializable because it is saved and carried inside
 * ShareChannelInfo.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    /** account id (SId / userId) */
    private String strId;
    private String userName;
    private String password;
    private String email;
    private String phoneNum;
    private String loginId;
    /** true once the user has logged out */
    private boolean logout;
    /** selection state in the share lists */
    private boolean shareSelect;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public boolean isShareSelect() {
        return shareSelect;
    }

    public void setShareSelect(boolean shareSelect) {
        this.shareSelect = shareSelect;
    }
}
