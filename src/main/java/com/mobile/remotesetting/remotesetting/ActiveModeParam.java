package com.mobile.remotesetting.remotesetting;

import java.io.Serializable;

/**
 * The directory server that actively connecting devices register on (address, port, account),
 * filled by the native SDK in getDirectoryServerInfo.
 */
public class ActiveModeParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String serviceIP;
	private int port;
	private String serviceName;
	private String servicePwd;

	public void setServiceIP(String serviceIP) {
		this.serviceIP = serviceIP;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServicePwd(String servicePwd) {
		this.servicePwd = servicePwd;
	}
}
