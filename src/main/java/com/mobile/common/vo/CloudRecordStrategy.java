/*
 * Groups a strategy's id, caption, two record switches, a time value and seven per-day
 * CloudRecordTemplate references, each written only through its own setter and held unchanged.
 * Serializing it writes every non-null template too, which works only because CloudRecordTemplate
 * is Serializable as well.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A cloud record strategy: its switches and one CloudRecordTemplate per weekday.
 */
public class CloudRecordStrategy implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String caption;
	/**
	 * Both record switches are ints, stored as given with nothing limiting them to 0 or 1.
	 */
	private int timerRecordEnable;
	private int alarmRecordEnable;
	private int strategyTime;
	/**
	 * Each week setter stores the reference it gets, so one template object passed for two days is
	 * shared by both, and a later change to it shows on both days.
	 */
	private CloudRecordTemplate week1template;
	private CloudRecordTemplate week2template;
	private CloudRecordTemplate week3template;
	private CloudRecordTemplate week4template;
	private CloudRecordTemplate week5template;
	private CloudRecordTemplate week6template;
	private CloudRecordTemplate week7template;

	public void setId(String id) {
		this.id = id;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setTimerRecordEnable(int timerRecordEnable) {
		this.timerRecordEnable = timerRecordEnable;
	}

	public void setAlarmRecordEnable(int alarmRecordEnable) {
		this.alarmRecordEnable = alarmRecordEnable;
	}

	public void setStrategyTime(int strategyTime) {
		this.strategyTime = strategyTime;
	}

	public void setWeek1template(CloudRecordTemplate week1template) {
		this.week1template = week1template;
	}

	public void setWeek2template(CloudRecordTemplate week2template) {
		this.week2template = week2template;
	}

	public void setWeek3template(CloudRecordTemplate week3template) {
		this.week3template = week3template;
	}

	public void setWeek4template(CloudRecordTemplate week4template) {
		this.week4template = week4template;
	}

	public void setWeek5template(CloudRecordTemplate week5template) {
		this.week5template = week5template;
	}

	public void setWeek6template(CloudRecordTemplate week6template) {
		this.week6template = week6template;
	}

	public void setWeek7template(CloudRecordTemplate week7template) {
		this.week7template = week7template;
	}
}
