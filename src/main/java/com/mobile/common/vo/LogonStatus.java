/*
 * Holds one device's login state as plain fields, each with a getter and setter. The fields cover
 * the Host, three login handles, flags for each login path and its failure causes, and the handles
 * of follow-up requests. Nothing here checks, resets or links fields, so every value stays as last
 * written until a caller changes it. Serializing an instance also writes the Host it holds, so by
 * Java's rules that object must be serializable or null for the write to succeed.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * Login state of one device in LogonController: the Host, the login handles of its P2P and DDNS
 * connections and the handles of the tasks run after login. Every handle is -1 while no task runs.
 */
public class LogonStatus implements Serializable {
	/**
	 * Fixed at 1, so a stream written before fields are added or removed still reads back, with
	 * absent fields taking their Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	private Host host;
	/**
	 * The three login handles are int and start at -1 rather than Java's default 0, so a fresh
	 * object holds the no-task value in each.
	 */
	private int logonFd = -1;
	private int logonFdP2P = -1;
	private int logonFdDDNS = -1;
	/**
	 * All login flags start false, so a new object reads as not logged on over any path.
	 */
	private boolean isLogon;
	private boolean isLogonP2P;
	private boolean isLogonDDNS;
	private boolean isLogonRemotePlay;
	/**
	 * These failure flags (password error and device lock per path) are never cleared by this
	 * class, so they stay true until a caller sets them false again.
	 */
	private boolean isPwdError;
	private boolean isDDNSPwdError;
	private boolean isP2PDeviceLock;
	private boolean isDDNSDeviceLock;
	/**
	 * Kept apart from isLogonP2P and isLogonDDNS, and the class never sets one pair from the
	 * other, so the two pairs can disagree.
	 */
	private boolean isP2PHasLogon;
	private boolean isDDNSHasLogon;
	private boolean isGetHostInfoSucess;
	/**
	 * Request handles are long, unlike the int login handles, and each starts at -1. A handle
	 * keeps its last value after its answer arrives, since only a caller writes -1 back.
	 */
	private long getHostInfoFd = -1;
	private long getHostAbilityFd = -1;
	private long getDevAbilityEnableFd = -1;
	private long getLoginFailedReasonfd = -1;
	private long getUserListFd = -1;
	private long latestVersionfd = -1;
	private long changePasswordFd = -1;
	private long getChannelIntelAlarmFd = -1;
	private long getAudioSampleRatefd = -1;
	/**
	 * Number of audio sample-rate requests (32 channels each) and how many have answered.
	 */
	private int getAudioSampleRateCounts;
	/**
	 * Both counts start at 0, and nothing here increments or compares them. The caller reads a
	 * count, changes it and stores the new value through the setter.
	 */
	private int getAudioSampleRateCurCounts;

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public int getLogonFd() {
		return logonFd;
	}

	public void setLogonFd(int logonFd) {
		this.logonFd = logonFd;
	}

	public int getLogonFdP2P() {
		return logonFdP2P;
	}

	public void setLogonFdP2P(int logonFdP2P) {
		this.logonFdP2P = logonFdP2P;
	}

	public int getLogonFdDDNS() {
		return logonFdDDNS;
	}

	public void setLogonFdDDNS(int logonFdDDNS) {
		this.logonFdDDNS = logonFdDDNS;
	}

	public boolean isLogon() {
		return isLogon;
	}

	public void setLogon(boolean isLogon) {
		this.isLogon = isLogon;
	}

	public boolean isLogonP2P() {
		return isLogonP2P;
	}

	public void setLogonP2P(boolean isLogonP2P) {
		this.isLogonP2P = isLogonP2P;
	}

	public boolean isLogonDDNS() {
		return isLogonDDNS;
	}

	public void setLogonDDNS(boolean isLogonDDNS) {
		this.isLogonDDNS = isLogonDDNS;
	}

	public boolean isLogonRemotePlay() {
		return isLogonRemotePlay;
	}

	public void setLogonRemotePlay(boolean isLogonRemotePlay) {
		this.isLogonRemotePlay = isLogonRemotePlay;
	}

	public boolean isPwdError() {
		return isPwdError;
	}

	public void setPwdError(boolean isPwdError) {
		this.isPwdError = isPwdError;
	}

	public boolean isDDNSPwdError() {
		return isDDNSPwdError;
	}

	public void setDDNSPwdError(boolean isDDNSPwdError) {
		this.isDDNSPwdError = isDDNSPwdError;
	}

	public boolean isP2PDeviceLock() {
		return isP2PDeviceLock;
	}

	public void setP2PDeviceLock(boolean isP2PDeviceLock) {
		this.isP2PDeviceLock = isP2PDeviceLock;
	}

	public boolean isDDNSDeviceLock() {
		return isDDNSDeviceLock;
	}

	public void setDDNSDeviceLock(boolean isDDNSDeviceLock) {
		this.isDDNSDeviceLock = isDDNSDeviceLock;
	}

	public boolean isP2PHasLogon() {
		return isP2PHasLogon;
	}

	public void setP2PHasLogon(boolean isP2PHasLogon) {
		this.isP2PHasLogon = isP2PHasLogon;
	}

	public boolean isDDNSHasLogon() {
		return isDDNSHasLogon;
	}

	public void setDDNSHasLogon(boolean isDDNSHasLogon) {
		this.isDDNSHasLogon = isDDNSHasLogon;
	}

	public boolean isGetHostInfoSucess() {
		return isGetHostInfoSucess;
	}

	public void setGetHostInfoSucess(boolean isGetHostInfoSucess) {
		this.isGetHostInfoSucess = isGetHostInfoSucess;
	}

	public long getGetHostInfoFd() {
		return getHostInfoFd;
	}

	public void setGetHostInfoFd(long getHostInfoFd) {
		this.getHostInfoFd = getHostInfoFd;
	}

	public long getGetHostAbilityFd() {
		return getHostAbilityFd;
	}

	public void setGetHostAbilityFd(long getHostAbilityFd) {
		this.getHostAbilityFd = getHostAbilityFd;
	}

	public long getGetDevAbilityEnableFd() {
		return getDevAbilityEnableFd;
	}

	public void setGetDevAbilityEnableFd(long getDevAbilityEnableFd) {
		this.getDevAbilityEnableFd = getDevAbilityEnableFd;
	}

	public long getGetLoginFailedReasonfd() {
		return getLoginFailedReasonfd;
	}

	public void setGetLoginFailedReasonfd(long getLoginFailedReasonfd) {
		this.getLoginFailedReasonfd = getLoginFailedReasonfd;
	}

	public long getGetUserListFd() {
		return getUserListFd;
	}

	public void setGetUserListFd(long getUserListFd) {
		this.getUserListFd = getUserListFd;
	}

	public long getLatestVersionfd() {
		return latestVersionfd;
	}

	public void setLatestVersionfd(long latestVersionfd) {
		this.latestVersionfd = latestVersionfd;
	}

	public long getChangePasswordFd() {
		return changePasswordFd;
	}

	public void setChangePasswordFd(long changePasswordFd) {
		this.changePasswordFd = changePasswordFd;
	}

	public long getGetChannelIntelAlarmFd() {
		return getChannelIntelAlarmFd;
	}

	public void setGetChannelIntelAlarmFd(long getChannelIntelAlarmFd) {
		this.getChannelIntelAlarmFd = getChannelIntelAlarmFd;
	}

	public long getGetAudioSampleRatefd() {
		return getAudioSampleRatefd;
	}

	public void setGetAudioSampleRatefd(long getAudioSampleRatefd) {
		this.getAudioSampleRatefd = getAudioSampleRatefd;
	}

	public int getGetAudioSampleRateCounts() {
		return getAudioSampleRateCounts;
	}

	public void setGetAudioSampleRateCounts(int getAudioSampleRateCounts) {
		this.getAudioSampleRateCounts = getAudioSampleRateCounts;
	}

	public int getGetAudioSampleRateCurCounts() {
		return getAudioSampleRateCurCounts;
	}

	public void setGetAudioSampleRateCurCounts(int getAudioSampleRateCurCounts) {
		this.getAudioSampleRateCurCounts = getAudioSampleRateCurCounts;
	}
}
