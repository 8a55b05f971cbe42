/*
 * Serializable value object for one publicly shared channel, made up only of fields with getters
 * and setters and no checks. Because serialVersionUID is fixed at 1, Java serialization still
 * accepts stored copies after compatible changes to the fields. Strings are null and numbers 0
 * until set.
 */
package com.mobile.device.share;

import java.io.Serializable;

/**
 * One channel shared to the public: device and channel, login, share name and end time,
 * picture and the P2P server it is reached through.
 */
public class Public implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hostId;
	private int channelNum;
	private String userName;
	private String password;
	private String shareName;
	/**
	 * A raw long with no conversion here; it is 0 until set.
	 */
	private long shareEndTime;
	private String imageUrl;
	/**
	 * Stored separately from imageUrl; nothing here keeps this flag in step with whether imageUrl
	 * is null.
	 */
	private boolean isHaveImage;
	private String sipServerId;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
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

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public long getShareEndTime() {
		return shareEndTime;
	}

	public void setShareEndTime(long shareEndTime) {
		this.shareEndTime = shareEndTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isHaveImage() {
		return isHaveImage;
	}

	/**
	 * The bean-style names isHaveImage and setHaveImage describe a property called haveImage, not
	 * isHaveImage.
	 */
	public void setHaveImage(boolean isHaveImage) {
		this.isHaveImage = isHaveImage;
	}

	public String getSipServerId() {
		return sipServerId;
	}

	public void setSipServerId(String sipServerId) {
		this.sipServerId = sipServerId;
	}
}
