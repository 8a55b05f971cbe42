package com.mobile.common.po;

/**
 * A device as backed up to the cloud account. Gson writes its field names as the JSON keys, and
 * the restore reads the same keys (productId, userName, password, deviceName, param, connectType,
 * smartIpcType).
 */
public class CloudHost {
    private String productId;
    private String userName;
    /** AES-encrypted device password */
    private String password;
    private String deviceName;
    /** JSON text, e.g. {"isFromShare":0} */
    private String param;
    private int connectType;
    private int smartIpcType;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setConnType(int connectType) {
        this.connectType = connectType;
    }

    public void setSmartIpcType(int smartIpcType) {
        this.smartIpcType = smartIpcType;
    }
}
