package com.mobile.mainframe.setting.bean;

import java.io.Serializable;

/**
 * One alarm push time plan of the account: id, user, weekdays ("1,2,3"), start and end times,
 * time zone and creation time, as the push server sends them.
 */
public class PushTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sId;
	private String sUserId;
	private String sDay;
	private String sStartTime;
	private String sEndTime;
	private String iTimeZone;
	private String sCreateTime;

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public void setsUserId(String sUserId) {
		this.sUserId = sUserId;
	}

	public String getsDay() {
		return sDay;
	}

	public void setsDay(String sDay) {
		this.sDay = sDay;
	}

	public String getsStartTime() {
		return sStartTime;
	}

	public void setsStartTime(String sStartTime) {
		this.sStartTime = sStartTime;
	}

	public String getsEndTime() {
		return sEndTime;
	}

	public void setsEndTime(String sEndTime) {
		this.sEndTime = sEndTime;
	}

	public void setiTimeZone(String iTimeZone) {
		this.iTimeZone = iTimeZone;
	}

	public void setsCreateTime(String sCreateTime) {
		this.sCreateTime = sCreateTime;
	}
}
