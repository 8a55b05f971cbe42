package com.mobile.common.vo;

import java.io.Serializable;

/**
 * One entry of a device's IP filter list: the address, the filter type and whether it is selected.
 */
public class RemoteSettingNetwork implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ip;
	private int type;
	private boolean isSelect;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
