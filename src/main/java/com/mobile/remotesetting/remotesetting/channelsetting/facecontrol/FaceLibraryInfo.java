package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import java.io.Serializable;

/**
 * A face library of a device: id, name and description.
 */
public class FaceLibraryInfo implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No range is enforced. Any int, including 0 or a negative number, is stored.
	 */
	private int libId;
	private String libName;
	private String libText;

	public int getLibId() {
		return libId;
	}

	public void setLibId(int libId) {
		this.libId = libId;
	}

	public String getLibName() {
		return libName;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}

	public String getLibText() {
		return libText;
	}

	public void setLibText(String libText) {
		this.libText = libText;
	}
}
