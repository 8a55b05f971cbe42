/*
 * Holds one shared channel of a host: its type, name, address, owning user, channel number, host
 * id, share end time and a selection flag used by list adapters. It implements Serializable and
 * declares no transient fields, so every field is written with Java serialization.
 */
package com.mobile.device.share;

import java.io.Serializable;

public class PublicChannel implements Serializable{
    private String typeId;
    private String channelName;
    /**
     * Shown in parentheses after the channel name when it is neither null nor empty.
     */
    private String channelAddress;
    private String userName;
    private int channelNum;
    /**
     * Read by PublicDevicesAdapter to pick the checked or unchecked icon in each child row.
     */
    private boolean isChannelSelect;
    private String hostId;
    /**
     * Kept as text and appended unchanged after a localized label in the list row.
     */
    private String shareEndTime;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelAddress() {
        return channelAddress;
    }

    public void setChannelAddress(String channelAddress) {
        this.channelAddress = channelAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public boolean isChannelSelect() {
        return isChannelSelect;
    }

    public void setChannelSelect(boolean channelSelect) {
        isChannelSelect = channelSelect;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getShareEndTime() {
        return shareEndTime;
    }

    public void setShareEndTime(String shareEndTime) {
        this.shareEndTime = shareEndTime;
    }
}
