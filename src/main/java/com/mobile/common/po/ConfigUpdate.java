/*
 * Serializable bean that carries one overall version string and three component version strings,
 * with plain getters and setters and a readable toString.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ConfigUpdate implements Serializable {
    //最新
    public String version ;
    public String ie_version;
    public String wg_version;
    public String ui_version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIe_version() {
        return ie_version;
    }

    public void setIe_version(String ie_version) {
        this.ie_version = ie_version;
    }

    public String getWg_version() {
        return wg_version;
    }

    public void setWg_version(String wg_version) {
        this.wg_version = wg_version;
    }

    public String getUi_version() {
        return ui_version;
    }

    public void setUi_version(String ui_version) {
        this.ui_version = ui_version;
    }

    /**
     * Each value is wrapped in single quotes, so a field that was never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "ConfigUpdate{" +
                "version='" + version + '\'' +
                ", ie_version='" + ie_version + '\'' +
                ", wg_version='" + wg_version + '\'' +
                ", ui_version='" + ui_version + '\'' +
                '}';
    }
}
