/*
 * Holds one device's Host with its push flag and a light flag; the push-enable adapter reads the
 * host and the push flag for each row.
 */
package com.mobile.device.alarm;

import com.mobile.common.vo.Host;
import java.io.Serializable;

/**
 * Alarm push switch of one device in the push-enable list.
 */
public class PushEnableInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Host host;
	/**
	 * Chooses the on or off switch image in that row.
	 */
	private boolean isPushEnable;
	private boolean isLight;

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public boolean isPushEnable() {
		return isPushEnable;
	}

	public void setPushEnable(boolean isPushEnable) {
		this.isPushEnable = isPushEnable;
	}

	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}
}
