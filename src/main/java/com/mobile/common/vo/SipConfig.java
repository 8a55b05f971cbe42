/*
 * Plain holder of a server id, a SIP address and port, and a STUN address and port, each with a
 * getter and setter. Ports are ints with no range check, so values outside 0 to 65535 pass
 * through. Unset ports read 0 and unset strings read null.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A P2P (SIP) server's addresses as the native SDK takes them.
 */
public class SipConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sId;
	private String sipIp;
	private int sipPort;
	private String sipStunIp;
	private int stunPort;

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getSipIp() {
		return sipIp;
	}

	public void setSipIp(String sipIp) {
		this.sipIp = sipIp;
	}

	public int getSipPort() {
		return sipPort;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}

	public String getSipStunIp() {
		return sipStunIp;
	}

	public void setSipStunIp(String sipStunIp) {
		this.sipStunIp = sipStunIp;
	}

	public int getStunPort() {
		return stunPort;
	}

	public void setStunPort(int stunPort) {
		this.stunPort = stunPort;
	}
}
