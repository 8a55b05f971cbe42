/*
 * Serializable bean for one device's upgrade check. It holds a version string and an int type code
 * for each of three components, their update descriptions for a prompt, a force flag and the
 * device's name and id. It also holds a needUpdate flag that defaults to false. The fields are
 * public and the accessors only read or write them, so a field and its getter always give the same
 * value.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceVersion implements Serializable {
    //带os升级标准信息
    public String version;
    public String ie_version;
    /**
     * ie_type, wg_type and ui_type are int codes set through setIeType, setWgType and setUiType.
     * No code shown here reads their values.
     */
    public int ie_type;
    public String wg_version;
    public int wg_type;
    public String ui_version;
    public int ui_type;
    public int dev_type;
    /**
     * isUpdateForce is a plain int. Callers that read it through getIsUpdateForce compare the
     * value themselves.
     */
    public int isUpdateForce;
    //带os升级补充信息 从带os升级信息 抽离出来 方便弹框展示
    public String updateInfo;

    /* 带os升级弹框展示需要
      1.target version   目标版本号,   备注：这个版本号 其实就是      IE/WG/UI版本号
      2.currVersion   当前版本号 ,     备注：这个版本号 其实是      IE/WG/UI版本号
      3.updateContent 更新内容,        备注：这个内容 其实是        kernelDescription/ieDescription/wgDescription/uiDescription
    */
    public String kernelDescription;
    public String ieDescription;
    public String wgDescription;
    public String uiDescription;

    //设备信息
    /* 标识当前是否需要升级 ,结果true 需要更新  false 不需要更新*/
    public boolean needUpdate = false;
    public String deviceName;
    public String deviceId;

    /**
     * setUpdate and getUpdate are the only accessors of needUpdate, and their names do not follow
     * the field's name.
     */
    public void setUpdate(boolean update) {
        needUpdate = update;
    }

    public boolean getUpdate() {
        return needUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This accessor keeps the underscore of dev_type, unlike the camel-case Ie, Wg and Ui
     * accessors below.
     */
    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    /**
     * getIeVersion reads ie_version. ConfigUpdate names its accessor for a field of the same name
     * getIe_version instead.
     */
    public String getIeVersion() {
        return ie_version;
    }

    public void setIeVersion(String version) {
        this.ie_version = version;
    }

    public int getIeType() {
        return ie_type;
    }

    public void setIeType(int type) {
        this.ie_type = type;
    }

    public String getWgVersion() {
        return wg_version;
    }

    public void setWgVersion(String version) {
        this.wg_version = version;
    }

    public int getWgType() {
        return wg_type;
    }

    public void setWgType(int type) {
        this.wg_type = type;
    }

    public String getUiVersion() {
        return ui_version;
    }

    public void setUiVersion(String version) {
        this.ui_version = version;
    }

    public int getUiType() {
        return ui_type;
    }

    public void setUiType(int type) {
        this.ui_type = type;
    }

    /**
     * The four description setters only store the text. Which description goes with which version
     * is decided by the caller.
     */
    public String getKernelDescription() {
        return kernelDescription;
    }

    public void setKernelDescription(String kernelDescription) {
        this.kernelDescription = kernelDescription;
    }

    public String getIeDescription() {
        return ieDescription;
    }

    public void setIeDescription(String ieDescription) {
        this.ieDescription = ieDescription;
    }

    public String getWgDescription() {
        return wgDescription;
    }

    public void setWgDescription(String wgDescription) {
        this.wgDescription = wgDescription;
    }

    public String getUiDescription() {
        return uiDescription;
    }

    public void setUiDescription(String uiDescription) {
        this.uiDescription = uiDescription;
    }

    public int getIsUpdateForce() {
        return isUpdateForce;
    }

    public void setIsUpdateForce(int isUpdateForce) {
        this.isUpdateForce = isUpdateForce;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
