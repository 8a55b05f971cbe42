/*
 * Holds a template id, a weekday number and four start/end time pairs as plain fields, each filled
 * through its own setter with no check.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The cloud record times of one weekday: up to four start/end pairs.
 */
public class CloudRecordTemplate implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Stored as an int with no range check.
	 */
	private int week;
	/**
	 * Start and end times are strings kept as given; nothing here parses them or keeps a start
	 * before its end, and each pair is set independently of the others.
	 */
	private String oneStartTime;
	private String oneEndTime;
	private String twoStartTime;
	private String twoEndTime;
	private String threeStartTime;
	private String threeEndTime;
	private String fourStartTime;
	private String fourEndTime;

	public void setId(String id) {
		this.id = id;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setOneStartTime(String oneStartTime) {
		this.oneStartTime = oneStartTime;
	}

	public void setOneEndTime(String oneEndTime) {
		this.oneEndTime = oneEndTime;
	}

	public void setTwoStartTime(String twoStartTime) {
		this.twoStartTime = twoStartTime;
	}

	public void setTwoEndTime(String twoEndTime) {
		this.twoEndTime = twoEndTime;
	}

	public void setThreeStartTime(String threeStartTime) {
		this.threeStartTime = threeStartTime;
	}

	public void setThreeEndTime(String threeEndTime) {
		this.threeEndTime = threeEndTime;
	}

	public void setFourStartTime(String fourStartTime) {
		this.fourStartTime = fourStartTime;
	}

	public void setFourEndTime(String fourEndTime) {
		this.fourEndTime = fourEndTime;
	}
}
