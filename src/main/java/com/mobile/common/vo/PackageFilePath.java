package com.mobile.common.vo;

import java.io.Serializable;

/**
 * One file in a package: its local path and the path it gets on the device.
 */
public class PackageFilePath implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cLocalPath;
	private String cTargetlPath;

	public String getcLocalPath() {
		return cLocalPath;
	}

	public void setcLocalPath(String cLocalPath) {
		this.cLocalPath = cLocalPath;
	}

	public String getcTargetlPath() {
		return cTargetlPath;
	}

	public void setcTargetlPath(String cTargetlPath) {
		this.cTargetlPath = cTargetlPath;
	}
}
