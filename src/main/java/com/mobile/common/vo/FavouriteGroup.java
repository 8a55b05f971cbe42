/*
 * Stores a group's id, name, screen count, channel count and channel list; the accessors pass
 * values through unchanged.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of favourite channels and the screen count it opens with.
 */
public class FavouriteGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String groupName;
	private int screencount;
	/**
	 * Kept apart from channels: setChannelCount and setChannels do not update each other, so this
	 * count can differ from channels.size().
	 */
	private int channelCount;
	/**
	 * Starts as an empty list, so getChannels on a new group is non-null; setChannels replaces the
	 * reference, null included, and getChannels returns the live list, so adding to it changes the
	 * group.
	 */
	private List<Channel> channels = new ArrayList<>();

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getScreencount() {
		return screencount;
	}

	public void setScreencount(int screencount) {
		this.screencount = screencount;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
}
