/*
 * Holds a file's name, channel, type and size in private fields and its start and stop date and
 * time strings in public ones; every accessor stores or returns its value unchanged, and the date
 * and time text is neither parsed nor checked here.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * One recording file on a device: name, channel, type, size and its start and stop as
 * "yyyy-MM-dd" dates and "HH:mm:ss" times.
 */
public class HardPlayFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private String m_strfilename;
	private int m_iChannel;
	private int m_iType;
	/**
	 * Size as an int, so a value above Integer.MAX_VALUE cannot be held here.
	 */
	private int m_iSize;
	/**
	 * These four are public as well as having getters and setters, so code may write them directly
	 * and skip the setters; either way the same field changes.
	 */
	public String m_strStartDate;
	public String m_strStartTime;
	public String m_strStopDate;
	public String m_strStopTime;

	public String getM_strfilename() {
		return m_strfilename;
	}

	public void setM_strfilename(String m_strfilename) {
		this.m_strfilename = m_strfilename;
	}

	public int getM_iChannel() {
		return m_iChannel;
	}

	public void setM_iChannel(int m_iChannel) {
		this.m_iChannel = m_iChannel;
	}

	public int getM_iType() {
		return m_iType;
	}

	public void setM_iType(int m_iType) {
		this.m_iType = m_iType;
	}

	public int getM_iSize() {
		return m_iSize;
	}

	public void setM_iSize(int m_iSize) {
		this.m_iSize = m_iSize;
	}

	public String getM_strStartDate() {
		return m_strStartDate;
	}

	public void setM_strStartDate(String m_strStartDate) {
		this.m_strStartDate = m_strStartDate;
	}

	public String getM_strStartTime() {
		return m_strStartTime;
	}

	public void setM_strStartTime(String m_strStartTime) {
		this.m_strStartTime = m_strStartTime;
	}

	public String getM_strStopDate() {
		return m_strStopDate;
	}

	public void setM_strStopDate(String m_strStopDate) {
		this.m_strStopDate = m_strStopDate;
	}

	public String getM_strStopTime() {
		return m_strStopTime;
	}

	public void setM_strStopTime(String m_strStopTime) {
		this.m_strStopTime = m_strStopTime;
	}
}
