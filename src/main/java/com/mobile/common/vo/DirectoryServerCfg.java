/*
 * Holds the four directory-server values as plain fields behind matching getters and setters;
 * nothing is checked or derived, so a getter returns exactly what its setter last stored, and an
 * unset string reads as null.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The directory server that actively connecting devices register on: address, port and account.
 * The native SDK fills it in getDirectoryServerInfo.
 */
public class DirectoryServerCfg implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as the given text; no address parsing happens here.
	 */
	private String directoryServerIp;
	/**
	 * An int with no range check; it reads 0 until setDirectoryServerPort is called.
	 */
	private int directoryServerPort;
	private String directoryServerUsername;
	private String directoryServerPassword;

	public String getDirectoryServerIp() {
		return directoryServerIp;
	}

	public void setDirectoryServerIp(String directoryServerIp) {
		this.directoryServerIp = directoryServerIp;
	}

	public int getDirectoryServerPort() {
		return directoryServerPort;
	}

	public void setDirectoryServerPort(int directoryServerPort) {
		this.directoryServerPort = directoryServerPort;
	}

	public String getDirectoryServerUsername() {
		return directoryServerUsername;
	}

	public void setDirectoryServerUsername(String directoryServerUsername) {
		this.directoryServerUsername = directoryServerUsername;
	}

	public String getDirectoryServerPassword() {
		return directoryServerPassword;
	}

	public void setDirectoryServerPassword(String directoryServerPassword) {
		this.directoryServerPassword = directoryServerPassword;
	}
}
