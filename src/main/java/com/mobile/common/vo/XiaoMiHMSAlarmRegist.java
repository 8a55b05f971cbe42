package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A push-channel registration for alarm pushes: phone brand, token, action (1 register),
 * the user id and the server address to send it to.
 */
public class XiaoMiHMSAlarmRegist implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bound;
	private String tokenId;
	private int registType;
	private String userId;
	private String uri;

	public String getBound() {
		return bound;
	}

	public void setBound(String bound) {
		this.bound = bound;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public int getRegistType() {
		return registType;
	}

	public void setRegistType(int registType) {
		this.registType = registType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
