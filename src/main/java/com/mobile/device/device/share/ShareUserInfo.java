/*
 * Holds one share record in fields filled through setters. hostId and channelNums have setters but
 * no getters in this class, so the other parts of the program cannot read them back through this
 * class.
 */
package com.mobile.device.device.share;

import java.io.Serializable;

/**
 * A user a device is shared with, and which of its channels ("channelNums", a JSON array).
 */
public class ShareUserInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps objects serialized before a compatible field change readable
	 * afterwards.
	 */
	private static final long serialVersionUID = 1L;
	private String strId;
	private String userName;
	private String phoneNum;
	private String email;
	private String hostId;
	private String channelNums;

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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setChannelNums(String channelNums) {
		this.channelNums = channelNums;
	}
}
