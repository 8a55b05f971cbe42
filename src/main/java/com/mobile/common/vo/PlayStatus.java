/*
 * Holds the state of one play window as plain fields, each with a getter and setter. It covers the
 * Host and Channel shown, the SurfaceView drawn into, live and talk handles, sound, record and
 * network counters, record-search handles and results, and play times. Unlike the neighbouring
 * value classes it is not Serializable, and its SurfaceView field is a live view object. Nothing
 * here checks or links values, so resetting a window means setting each field back, handles
 * included.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * State of one play window (live view or playback): what plays there, its handles and its flags.
 * Every handle is -1 while no task runs.
 */
public class PlayStatus {
	/**
	 * Screen index of the window.
	 */
	private int index;
	/**
	 * Stored as given, with no copy, so this window and its caller share the same Host, Channel
	 * and SurfaceView objects.
	 */
	private Host host;
	private Channel channel;
	private SurfaceView surface;
	private int streamType;
	/**
	 * Live and talk handles are int and start at -1, so a new window holds no open stream or talk.
	 */
	private int playFd = -1;
	private int talkFd = -1;
	/**
	 * All flags start false, so a new window is not playing, talking, sounding or recording.
	 */
	private boolean isPlay;
	private boolean isTalk;
	private boolean isOpenSound;
	private boolean recordStatus;
	private int decoderType;
	/**
	 * An int rather than a boolean; it starts at 0, and nothing here limits its values.
	 */
	private int stopPlay;
	private int playRate;
	/**
	 * These counters start at 0 and change only through their setters. The caller does any
	 * increment or reset, for example reading 3 and writing 4.
	 */
	private int streamFullCount;
	private int netBadCount;
	private int netGoodCount;
	private boolean hasNotify;
	private boolean isDecryptDialog;
	private boolean isOpenSmartCameraAlarmSound;
	/**
	 * Starts at 0; the setter takes any int, negatives included.
	 */
	private int smartCameraAlarmSeconds;
	/**
	 * Search and speech handles are long and start at -1, while ptGetRecTemplateFd and ptLogonFd
	 * below are int. A long cannot go into those int setters without a cast.
	 */
	private long smartPlaySpeechfd = -1;
	private long getHardPlayFileListfd = -1;
	private long getSelectMonthRecordfd = -1;
	private int ptGetRecTemplateFd = -1;
	private int ptLogonFd = -1;
	/**
	 * Starts at 0; unlike the handles, it has no -1 default.
	 */
	private int ptStorageType;
	/**
	 * Start as empty lists that the search results are added to.
	 */
	private List<HardPlayFile> allHardPlayFiles = new ArrayList<>();
	/**
	 * The getters return these lists themselves, not copies, so adding through a getter changes
	 * this window's state. A setter replaces the list and may store null, after which the getter
	 * returns null.
	 */
	private List<SearchFileTime> searchFileTimeList = new ArrayList<>();
	/**
	 * Calendars are stored by reference, so changing one after it is set, for example with add,
	 * changes the value held here too. All three start null.
	 */
	private Calendar fileStartTimeTem;
	private Calendar fileEndTimeTem;
	private Calendar currentPlayTime;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public SurfaceView getSurface() {
		return surface;
	}

	public void setSurface(SurfaceView surface) {
		this.surface = surface;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public int getPlayFd() {
		return playFd;
	}

	public void setPlayFd(int playFd) {
		this.playFd = playFd;
	}

	public int getTalkFd() {
		return talkFd;
	}

	public void setTalkFd(int talkFd) {
		this.talkFd = talkFd;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isTalk() {
		return isTalk;
	}

	public void setTalk(boolean isTalk) {
		this.isTalk = isTalk;
	}

	public boolean isOpenSound() {
		return isOpenSound;
	}

	public void setOpenSound(boolean isOpenSound) {
		this.isOpenSound = isOpenSound;
	}

	public boolean isRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(boolean recordStatus) {
		this.recordStatus = recordStatus;
	}

	public int getDecoderType() {
		return decoderType;
	}

	public void setDecoderType(int decoderType) {
		this.decoderType = decoderType;
	}

	public int getStopPlay() {
		return stopPlay;
	}

	public void setStopPlay(int stopPlay) {
		this.stopPlay = stopPlay;
	}

	public int getPlayRate() {
		return playRate;
	}

	public void setPlayRate(int playRate) {
		this.playRate = playRate;
	}

	public int getStreamFullCount() {
		return streamFullCount;
	}

	public void setStreamFullCount(int streamFullCount) {
		this.streamFullCount = streamFullCount;
	}

	public int getNetBadCount() {
		return netBadCount;
	}

	public void setNetBadCount(int netBadCount) {
		this.netBadCount = netBadCount;
	}

	public int getNetGoodCount() {
		return netGoodCount;
	}

	public void setNetGoodCount(int netGoodCount) {
		this.netGoodCount = netGoodCount;
	}

	public boolean isHasNotify() {
		return hasNotify;
	}

	public void setHasNotify(boolean hasNotify) {
		this.hasNotify = hasNotify;
	}

	public boolean isDecryptDialog() {
		return isDecryptDialog;
	}

	public void setDecryptDialog(boolean isDecryptDialog) {
		this.isDecryptDialog = isDecryptDialog;
	}

	public boolean isOpenSmartCameraAlarmSound() {
		return isOpenSmartCameraAlarmSound;
	}

	public void setOpenSmartCameraAlarmSound(boolean isOpenSmartCameraAlarmSound) {
		this.isOpenSmartCameraAlarmSound = isOpenSmartCameraAlarmSound;
	}

	public int getSmartCameraAlarmSeconds() {
		return smartCameraAlarmSeconds;
	}

	public void setSmartCameraAlarmSeconds(int smartCameraAlarmSeconds) {
		this.smartCameraAlarmSeconds = smartCameraAlarmSeconds;
	}

	public long getSmartPlaySpeechfd() {
		return smartPlaySpeechfd;
	}

	public void setSmartPlaySpeechfd(long smartPlaySpeechfd) {
		this.smartPlaySpeechfd = smartPlaySpeechfd;
	}

	public long getGetHardPlayFileListfd() {
		return getHardPlayFileListfd;
	}

	public void setGetHardPlayFileListfd(long getHardPlayFileListfd) {
		this.getHardPlayFileListfd = getHardPlayFileListfd;
	}

	public long getGetSelectMonthRecordfd() {
		return getSelectMonthRecordfd;
	}

	public void setGetSelectMonthRecordfd(long getSelectMonthRecordfd) {
		this.getSelectMonthRecordfd = getSelectMonthRecordfd;
	}

	public int getPtGetRecTemplateFd() {
		return ptGetRecTemplateFd;
	}

	public void setPtGetRecTemplateFd(int ptGetRecTemplateFd) {
		this.ptGetRecTemplateFd = ptGetRecTemplateFd;
	}

	public int getPtLogonFd() {
		return ptLogonFd;
	}

	public void setPtLogonFd(int ptLogonFd) {
		this.ptLogonFd = ptLogonFd;
	}

	public int getPtStorageType() {
		return ptStorageType;
	}

	public void setPtStorageType(int ptStorageType) {
		this.ptStorageType = ptStorageType;
	}

	public List<HardPlayFile> getAllHardPlayFiles() {
		return allHardPlayFiles;
	}

	public void setAllHardPlayFiles(List<HardPlayFile> allHardPlayFiles) {
		this.allHardPlayFiles = allHardPlayFiles;
	}

	public List<SearchFileTime> getSearchFileTimeList() {
		return searchFileTimeList;
	}

	public void setSearchFileTimeList(List<SearchFileTime> searchFileTimeList) {
		this.searchFileTimeList = searchFileTimeList;
	}

	public Calendar getFileStartTimeTem() {
		return fileStartTimeTem;
	}

	public void setFileStartTimeTem(Calendar fileStartTimeTem) {
		this.fileStartTimeTem = fileStartTimeTem;
	}

	public Calendar getFileEndTimeTem() {
		return fileEndTimeTem;
	}

	public void setFileEndTimeTem(Calendar fileEndTimeTem) {
		this.fileEndTimeTem = fileEndTimeTem;
	}

	public Calendar getCurrentPlayTime() {
		return currentPlayTime;
	}

	public void setCurrentPlayTime(Calendar currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}
}
