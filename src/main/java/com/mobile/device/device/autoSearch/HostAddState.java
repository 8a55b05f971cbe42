package com.mobile.device.device.autoSearch;

import com.mobile.common.vo.Host;
import java.io.Serializable;

/**
 * Result of adding one found device: the device and the add result code (0 added, negative
 * values are the failure codes).
 */
public class HostAddState implements Serializable {
	private static final long serialVersionUID = 1L;
	private Host host;
	private int addState;

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public int getAddState() {
		return addState;
	}

	public void setAddState(int addState) {
		this.addState = addState;
	}
}
