/*
 * Holds one saved file's record as plain fields, most with a getter and setter. Dates and times
 * are kept as strings, so nothing here parses, orders or validates them, and comparing two files
 * means parsing them in the caller. index has only a setter, and isSelect is read through
 * getSelect rather than isSelect.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * One local file (picture or video) saved by the app: database id, name, path, thumbnail, the
 * channel it came from, size, type and its start and end as date and time strings.
 */
public class RecodeFile implements Serializable {
	/**
	 * Fixed at 1, so saved objects keep reading back when fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String strId;
	private String strFileName;
	private String strSavePath;
	private String strImage;
	private String strChannelId;
	private String strStartDate;
	private String strStartTime;
	private String strEndDate;
	private String strEndTime;
	/**
	 * iFileType and iFileSize start at 0. iFileSize is an int, so it holds at most
	 * Integer.MAX_VALUE, about 2 GB if counted in bytes.
	 */
	private int iFileType;
	private int iFileSize;
	private int index;
	/**
	 * Starts false, so a new record stays unselected until setSelect(true) is called.
	 */
	private boolean isSelect;

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public String getStrSavePath() {
		return strSavePath;
	}

	public void setStrSavePath(String strSavePath) {
		this.strSavePath = strSavePath;
	}

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public String getStrChannelId() {
		return strChannelId;
	}

	public void setStrChannelId(String strChannelId) {
		this.strChannelId = strChannelId;
	}

	public String getStrStartDate() {
		return strStartDate;
	}

	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public String getStrEndDate() {
		return strEndDate;
	}

	public void setStrEndDate(String strEndDate) {
		this.strEndDate = strEndDate;
	}

	public String getStrEndTime() {
		return strEndTime;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public int getiFileType() {
		return iFileType;
	}

	public void setiFileType(int iFileType) {
		this.iFileType = iFileType;
	}

	public int getiFileSize() {
		return iFileSize;
	}

	public void setiFileSize(int iFileSize) {
		this.iFileSize = iFileSize;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean getSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
