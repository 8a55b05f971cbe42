package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A cloud storage account bound to a device.
 */
public class CloudAccount implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hostId;
	private String cloudId;
	private int cloudType;
	private String username;
	private String password;
	/**
	 * Per-channel cloud record switch; null when the account does not list channels.
	 */
	private int[] channelsEnable;

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int[] getChannelsEnable() {
		return channelsEnable;
	}
}
