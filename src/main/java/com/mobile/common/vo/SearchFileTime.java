/*
 * Holds a start and end Calendar with no check that start precedes end or that either is set. Both
 * are stored by reference and start null.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A time span already searched for recordings.
 */
public class SearchFileTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private Calendar startTime;
	private Calendar endTime;

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}
}
