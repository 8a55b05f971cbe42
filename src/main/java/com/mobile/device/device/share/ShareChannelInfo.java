/*
 * Serializable data holder for one channel on the sharing screens: its id, sequence number, name
 * and the users it is shared with, plus two UI flags for whether its user list is expanded and
 * whether it is selected. Being Serializable lets instances be put into Bundle extras with
 * putSerializable.
 */
package com.mobile.device.device.share;

import com.mobile.common.po.User;

import java.io.Serializable;
import java.util.List;

public class ShareChannelInfo implements Serializable {
	private String channelId;// 通道id
	private int channelNum;// 通道序列号
	private boolean isShowDetail;// 是否展开显示列表
	private boolean isSelect;// 是否被选择
	/**
	 * Stays null until setShareUserArray is called.
	 */
	private List<User> shareUserArray;// 每个通道下面的人员集合
	private String channelName;

	
	
	public List<User> getShareUserArray() {
		return shareUserArray;
	}

	public void setShareUserArray(List<User> shareUserArray) {
		this.shareUserArray = shareUserArray;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public boolean isShowDetail() {
		return isShowDetail;
	}

	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

}
