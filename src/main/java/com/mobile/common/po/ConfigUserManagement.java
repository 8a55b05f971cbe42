package com.mobile.common.po;

/**
 * Device user management request: an operation code and the accounts it applies to.
 */
public class ConfigUserManagement {
    /** operation code */
    public int deal;
    public UserManagementParam[] userManagementParamArray;

    public ConfigUserManagement() {
    }

    public ConfigUserManagement(int deal, UserManagementParam[] userManagementParamArray) {
        this.deal = deal;
        this.userManagementParamArray = userManagementParamArray;
    }
}
