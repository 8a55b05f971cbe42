/*
 * Exposes each part of a time snapshot read-only, with no setters, so the values never change once
 * built; a fresh reading needs a new TimeShow.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The current local time, taken when the object is made. getMonth is 0-based, as in Calendar.
 */
public class TimeShow implements Serializable {
	private static final long serialVersionUID = 1L;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private int milliSecond;

	public TimeShow() {
		// One Calendar instance feeds every field, so all parts come from the same instant. For
		// example, 2:05 pm reads hour 14, since HOUR_OF_DAY is 24-hour.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		milliSecond = calendar.get(Calendar.MILLISECOND);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getMilliSecond() {
		return milliSecond;
	}
}
