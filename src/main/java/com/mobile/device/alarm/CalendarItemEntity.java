package com.mobile.device.alarm;

import java.io.Serializable;

/**
 * One day cell of the alarm time-select calendar.
 */
public class CalendarItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
