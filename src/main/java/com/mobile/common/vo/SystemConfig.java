/*
 * Plain holder of the app's settings as ints, each with a getter and setter. Nothing here checks
 * values, and every field starts at 0 until set.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The app's local settings as the native SDK stores them (JSON keys net_notify, net_flow,
 * alarm_push, auto_check_update, show_model, link_mix_channel, screenshots_number,
 * disk_reserved_space, split_snap, download_picture).
 */
public class SystemConfig implements Serializable {
	/**
	 * Fixed at 1, so stored objects keep reading after fields are added, and the new fields then
	 * read 0.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names do not all match the JSON keys above. mobile_net_notify and mobile_net_flow
	 * carry a mobile_ prefix and linkMixChannel is camel case, so a mapping by field name alone
	 * would not match those keys.
	 */
	private int mobile_net_notify;
	private int mobile_net_flow;
	private int alarm_push;
	private int auto_check_update;
	private int show_model;
	/**
	 * screenshots_number and disk_reserved_space are plain ints, with no unit or limit kept here.
	 */
	private int screenshots_number;
	private int disk_reserved_space;
	private int download_picture;
	private int linkMixChannel;
	/**
	 * 1 when a capture saves each split screen separately. Read directly by the play controllers.
	 */
	public int split_snap;

	public int getMobile_net_notify() {
		return mobile_net_notify;
	}

	public void setMobile_net_notify(int mobile_net_notify) {
		this.mobile_net_notify = mobile_net_notify;
	}

	public int getMobile_net_flow() {
		return mobile_net_flow;
	}

	public void setMobile_net_flow(int mobile_net_flow) {
		this.mobile_net_flow = mobile_net_flow;
	}

	public int getAlarm_push() {
		return alarm_push;
	}

	public void setAlarm_push(int alarm_push) {
		this.alarm_push = alarm_push;
	}

	public int getAuto_check_update() {
		return auto_check_update;
	}

	public void setAuto_check_update(int auto_check_update) {
		this.auto_check_update = auto_check_update;
	}

	public int getShow_model() {
		return show_model;
	}

	public void setShow_model(int show_model) {
		this.show_model = show_model;
	}

	public int getScreenshots_number() {
		return screenshots_number;
	}

	public void setScreenshots_number(int screenshots_number) {
		this.screenshots_number = screenshots_number;
	}

	public int getDisk_reserved_space() {
		return disk_reserved_space;
	}

	public void setDisk_reserved_space(int disk_reserved_space) {
		this.disk_reserved_space = disk_reserved_space;
	}

	public int getDownload_picture() {
		return download_picture;
	}

	public void setDownload_picture(int download_picture) {
		this.download_picture = download_picture;
	}

	public int getLinkMixChannel() {
		return linkMixChannel;
	}

	public void setLinkMixChannel(int linkMixChannel) {
		this.linkMixChannel = linkMixChannel;
	}

	/**
	 * Reads and writes the same public field that callers may also touch directly, so both paths
	 * always see one value.
	 */
	public int getSplit_snap() {
		return split_snap;
	}

	public void setSplit_snap(int split_snap) {
		this.split_snap = split_snap;
	}
}
