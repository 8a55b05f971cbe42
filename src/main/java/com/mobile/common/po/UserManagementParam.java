package com.mobile.common.po;

/**
 * One device user account (name, password, rights level) as sent to and read from the device
 * in a ConfigUserManagement. The fields are public because callers fill them directly.
 */
public class UserManagementParam {
    public String username;
    public String password;
    /** rights level, 4 for the admin account set on a new camera */
    public int auth;
    /** selection state in the user list */
    private boolean select;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
