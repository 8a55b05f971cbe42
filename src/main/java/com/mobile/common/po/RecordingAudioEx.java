package com.mobile.common.po;

import java.io.Serializable;

/**
 * A prompt sound (audio recording) of a smart camera or alert ball: the device's list entries
 * ("audio_name", "recording_type", "audio_id") and the upload data of a new recording.
 * Serializable because it travels in Bundles between the audio screens.
 */
public class RecordingAudioEx implements Serializable {
    private static final long serialVersionUID = 1L;

    private int audioId;
    private String audioName;
    /** name being edited, applied to audioName on save */
    private String newName;
    /** 0: the "no prompt sound" entry */
    private int recordingType;
    private boolean select;
    private String audioUrl;
    private String ftpUname;
    private String ftpPwd;
    private int fileSize;
    private int chanNum;
    /** channel mask, 1 for each target channel */
    private int[] channels;

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public int getRecordingType() {
        return recordingType;
    }

    public void setRecordingType(int recordingType) {
        this.recordingType = recordingType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setFtpUname(String ftpUname) {
        this.ftpUname = ftpUname;
    }

    public void setFtpPwd(String ftpPwd) {
        this.ftpPwd = ftpPwd;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setChanNum(int chanNum) {
        this.chanNum = chanNum;
    }

    public void setChannels(int[] channels) {
        this.channels = channels;
    }
}
