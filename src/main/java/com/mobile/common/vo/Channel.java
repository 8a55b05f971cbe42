/*
 * A serializable holder for one device channel. It carries the channel's identity and caption, its
 * owning Host, thumbnail and recording details, the id, address and port of its source, permission
 * codes, and audio and alarm settings. Almost every member is a plain getter or setter. Equality
 * and hashing both use exactly five values: the host's id, strId, clientSupId, clientSupIp and
 * clientSupPort. So two channels that share those values are equal even if caption, status or
 * permissions differ.
 */
package com.mobile.common.vo;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.Client_DVR_TIME;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Channel implements Serializable {
	/**
	 * The version is fixed at 1. Writing a Channel also serializes its Host, Client_DVR_TIME and
	 * AlarmEnable values, so those types must be serializable for the write to succeed.
	 */
	private static final long serialVersionUID = 1L;
	private int channelAudioSample;
	private int bit_per_sample;
	private int samples_per_sec;
	private int alertPlanStatus;
	private String HostCaption;
	private String strId; //设备通道id
	private String strCaption;
	private int iNum;		//设备通道序号
	private String strThumbnailPath;
	private int index;	//	设备通道索引
	/**
	 * A channel built with the no-argument or list constructor starts with status 1, not 0; the
	 * full constructor overwrites it.
	 */
	private int status = 1;
	private String imagePath;
	private String recordFileName;
	private Client_DVR_TIME recordStartTime;
	private boolean isSelect;
	private Host host;
	/**
	 * The list starts empty and non-null. The list constructor, setLists and the full constructor
	 * store whatever they are given, including null.
	 */
	private List<AlarmEnable> lists = new ArrayList<>();
	private String clientSupId;
	private String devSupId;
	private String clientSupIp;
	private int clientSupPort;
	private int level;
	private boolean isFavourite = false;
	/**
	 * Has no default, so it is null until it is set.
	 */
	private List<Integer> authority;
	/**
	 * These three permission fields start at -1, while rmtTalkAuth, rmtFrontTalkAuth and rmtVCAuth
	 * start at 0. An unset value therefore reads differently for the two groups.
	 */
	private int rmtRealplayAuth = -1; //实时视频播放权限
	private int rmtHardplayAuth = -1; //硬盘录像回放权限
	private int rmtPtzcontrolAuth = -1; //云台控制权限
	private int rmtTalkAuth;
	private int rmtFrontTalkAuth;
	private int rmtVCAuth;
	private int alertPlanEnable; //布防计划是否启用
	private int voiceUploadEnable; //前端语音上行是否使能
	private int voiceType;	// 音频编码类型
	private int boxPackage; // 音视频包类型
	public int getChannelAudioSample() {
		return channelAudioSample;
	}

	public boolean isEnableIntelAlarm() {
		return enableIntelAlarm;
	}

	public void setEnableIntelAlarm(boolean enableIntelAlarm) {
		this.enableIntelAlarm = enableIntelAlarm;
	}

	/**
	 * Declared below its accessors, which Java allows. It starts as false.
	 */
	private boolean enableIntelAlarm;

	// 视频通道是否可以点击
	public boolean isClickEnable() {
		return isClickEnable;
	}

	public void setClickEnable(boolean clickEnable) {
		isClickEnable = clickEnable;
	}

	private boolean isClickEnable;

	public void setChannelAudioSample(int channelAudioSample) {
		this.channelAudioSample = channelAudioSample;
	}
	public int getBit_per_sample() {
		return bit_per_sample;
	}
	public void setBit_per_sample(int bit_per_sample) {
		this.bit_per_sample = bit_per_sample;
	}
	public int getSamples_per_sec() {
		return samples_per_sec;
	}
	public void setSamples_per_sec(int samples_per_sec) {
		this.samples_per_sec = samples_per_sec;
	}
	public int getAlertPlanStatus() {
		return alertPlanStatus;
	}
	public void setAlertPlanStatus(int alertPlanStatus) {
		this.alertPlanStatus = alertPlanStatus;
	}
	public String getHostCaption() {
		return HostCaption;
	}
	public void setHostCaption(String hostCaption) {
		HostCaption = hostCaption;
	}

	public int getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}

	public void setRmtRealplayAuth(int rmtRealplayAuth) {
		this.rmtRealplayAuth = rmtRealplayAuth;
	}

	public int getRmtHardplayAuth() {
		return rmtHardplayAuth;
	}

	public void setRmtHardplayAuth(int rmtHardplayAuth) {
		this.rmtHardplayAuth = rmtHardplayAuth;
	}

	public int getRmtPtzcontrolAuth() {
		return rmtPtzcontrolAuth;
	}

	public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller also change this channel.
	 */
	public List<AlarmEnable> getLists() {
		return lists;
	}

	public List<Integer> getAuthority() {
		return authority;
	}

	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean favourite) {
		isFavourite = favourite;
	}
	/**
	 * Runs the no-argument constructor first so that the other field defaults apply, then replaces
	 * the default list with the given one.
	 */
	public Channel(List<AlarmEnable> lists) {
		this();
		this.lists=lists;
	}
	public void setLists(List<AlarmEnable> lists) {
		this.lists=lists;
	}

    public Channel() {
    }

    /**
     * These fields are not parameters and keep their defaults: the audio sample fields,
     * alertPlanStatus, alertPlanEnable, voiceUploadEnable, voiceType, boxPackage and
     * playbackOneHoleAuth. Status and the three permission fields that default to -1 are
     * overwritten by the arguments.
     */
    public Channel(String strId, String strCaption, int iNum, String strThumbnailPath, int index, int status, boolean isSelect, List<AlarmEnable> lists, Host host, String clientSupId, String devSupId, String clientSupIp, int clientSupPort, int level, boolean isFavourite, String hostCaption, List<Integer> authority, int rmtRealplayAuth, int rmtHardplayAuth, int rmtPtzcontrolAuth, int rmtTalkAuth, int rmtFrontTalkAuth, int rmtVCAuth, String imagePath, String recordFileName, Client_DVR_TIME recordStartTime, int streamType, boolean isClickEnable, boolean enableIntelAlarm) {
		this.strId = strId;
		this.strCaption = strCaption;
		this.iNum = iNum;
		this.strThumbnailPath = strThumbnailPath;
		this.index = index;
		this.status = status;
		this.isSelect = isSelect;
		this.lists = lists;
		this.host = host;
		this.clientSupId = clientSupId;
		this.devSupId = devSupId;
		this.clientSupIp = clientSupIp;
		this.clientSupPort = clientSupPort;
		this.level = level;
		this.isFavourite = isFavourite;
		HostCaption = hostCaption;
		this.authority = authority;
		this.rmtRealplayAuth = rmtRealplayAuth;
		this.rmtHardplayAuth = rmtHardplayAuth;
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
		this.rmtTalkAuth = rmtTalkAuth;
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
		this.rmtVCAuth = rmtVCAuth;
		this.imagePath = imagePath;
		this.recordFileName = recordFileName;
		this.recordStartTime = recordStartTime;
		this.isClickEnable = isClickEnable;
		this.enableIntelAlarm = enableIntelAlarm;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}


	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public int getiNum() {
		return iNum;
	}

	/**
	 * Returns the value it just stored, through the assignment expression. For example, setiNum(3)
	 * returns 3.
	 */
	public int setiNum(int iNum) {
		return this.iNum = iNum;
	}

	public String getStrThumbnailPath() {
		return strThumbnailPath;
	}


	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}

	public Client_DVR_TIME getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(Client_DVR_TIME start_time) {
		this.recordStartTime = start_time;
	}

	/**
	 * A static accessor for the constant, so it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getIndex() {
		return index;
	}


	public void setIndex(int index) {
		this.index = index;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getRmtTalkAuth() {
		return rmtTalkAuth;
	}

	public void setRmtTalkAuth(int rmtTalkAuth) {
		this.rmtTalkAuth = rmtTalkAuth;
	}

	public int getRmtFrontTalkAuth() {
		return rmtFrontTalkAuth;
	}

	public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
	}

	public int getRmtVCAuth() {
		return rmtVCAuth;
	}

	public void setRmtVCAuth(int rmtVCAuth) {
		this.rmtVCAuth = rmtVCAuth;
	}

	public int getAlertPlanEnable() {
		return alertPlanEnable;
	}

	public void setAlertPlanEnable(int alertPlanEnable) {
		this.alertPlanEnable = alertPlanEnable;
	}

	public int getVoiceUploadEnable() {
		return voiceUploadEnable;
	}

	public void setVoiceUploadEnable(int voiceUploadEnable) {
		this.voiceUploadEnable = voiceUploadEnable;
	}

	public int getVoiceType() {
		return voiceType;
	}

	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
	}

	public int getBoxPackage() {
		return boxPackage;
	}

	public void setBoxPackage(int boxPackage) {
		this.boxPackage = boxPackage;
	}

	/**
	 * Prints only identity, index, status and file details. Host, permission, source-address and
	 * audio fields are left out. A null recordStartTime prints as "null".
	 */
	@Override
	public String toString() {
		return "Channel [strId=" + strId + ", strCaption=" + strCaption + ", iNum=" + iNum + ", strThumbnailPath="
				+ strThumbnailPath + ", index=" + index + ", status=" + status
				+ ", imagePath=" + imagePath + ", recordFileName=" + recordFileName + ", recordStartTime="
				+ recordStartTime + "]";
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public String getClientSupId() {
		return clientSupId;
	}

	public void setClientSupId(String clientSupId) {
		this.clientSupId = clientSupId;
	}

	public String getDevSupId() {
		return devSupId;
	}

	public void setDevSupId(String devSupId) {
		this.devSupId = devSupId;
	}

	public String getClientSupIp() {
		return clientSupIp;
	}

	public void setClientSupIp(String clientSupIp) {
		this.clientSupIp = clientSupIp;
	}

	public int getClientSupPort() {
		return clientSupPort;
	}

	public void setClientSupPort(int clientSupPort) {
		this.clientSupPort = clientSupPort;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPlaybackOneHoleAuth() {
		return playbackOneHoleAuth;
	}

	public void setPlaybackOneHoleAuth(int playbackOneHoleAuth) {
		this.playbackOneHoleAuth = playbackOneHoleAuth;
	}

	/**
	 * Declared below its accessors and starts at 0.
	 */
	private int playbackOneHoleAuth;

	/**
	 * The other channel's host, its id, strId, clientSupId and clientSupIp are each dereferenced,
	 * so they must be non-null before this is called. This channel's host must be non-null too.
	 * The port is compared by value.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Channel && ((Channel)o).getHost().getStrId().equals(host.getStrId()) && ((Channel)o).getStrId().equals(
				getStrId()) && ((Channel)o).getClientSupId().equals(clientSupId) && ((Channel)o).getClientSupIp().equals(clientSupIp) && ((Channel)o).getClientSupPort() == clientSupPort) {
			return true;
		}
		return false;
	}

	/**
	 * Combines the same five values as equals, using the usual multiply-by-31 chain and counting
	 * any null as 0. For example, with every string null and port 8000, the result stays 0 through
	 * the first four steps and ends as 8000. Int overflow wraps silently.
	 */
	@Override
	public int hashCode() {
		// Unlike equals, this tolerates a null host.
		String hostId = host == null ? null : host.getStrId();
		int result = hostId == null ? 0 : hostId.hashCode();
		result = 31 * result + (strId == null ? 0 : strId.hashCode());
		result = 31 * result + (clientSupId == null ? 0 : clientSupId.hashCode());
		result = 31 * result + (clientSupIp == null ? 0 : clientSupIp.hashCode());
		result = 31 * result + clientSupPort;
		return result;
	}
}
