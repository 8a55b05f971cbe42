/*
 * Plain holder of a server's id, SIP and STUN addresses, login name and password, and login handle
 * and state. Ports take any int unchecked. The name and password have setters only, so nothing in
 * this class reads them back.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A P2P (SIP) server the app logs on to: id, SIP and STUN addresses, and the login handle and
 * state (1 logged on) while connected.
 */
public class SipInfo implements Serializable {
	/**
	 * Fixed at 1, so stored objects keep reading after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String strServerId;
	private String strSipIp;
	private int sipPort;
	private String strStunIp;
	private int stunPort;
	private String strUserName;
	private String strPwd;
	/**
	 * Starts at -1, so a new object holds no server handle.
	 */
	private int serverFd = -1;
	/**
	 * Starts at 0, so a new object does not read as logged on, since only 1 means that.
	 */
	private int logonState;

	public String getStrServerId() {
		return strServerId;
	}

	public void setStrServerId(String strServerId) {
		this.strServerId = strServerId;
	}

	public String getStrSipIp() {
		return strSipIp;
	}

	public void setStrSipIp(String strSipIp) {
		this.strSipIp = strSipIp;
	}

	public int getSipPort() {
		return sipPort;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}

	public String getStrStunIp() {
		return strStunIp;
	}

	public void setStrStunIp(String strStunIp) {
		this.strStunIp = strStunIp;
	}

	public int getStunPort() {
		return stunPort;
	}

	public void setStunPort(int stunPort) {
		this.stunPort = stunPort;
	}

	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	public void setStrPwd(String strPwd) {
		this.strPwd = strPwd;
	}

	public int getServerFd() {
		return serverFd;
	}

	public void setServerFd(int serverFd) {
		this.serverFd = serverFd;
	}

	public int getLogonState() {
		return logonState;
	}

	public void setLogonState(int logonState) {
		this.logonState = logonState;
	}
}
