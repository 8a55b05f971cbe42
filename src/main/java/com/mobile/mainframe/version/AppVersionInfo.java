package com.mobile.mainframe.version;

import java.io.Serializable;

/**
 * What the app knows about its own updates: the running version, the newest one on the server,
 * its change notes, the downloaded file and the version the user chose to skip. Saved as JSON.
 */
public class AppVersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String currentVersion;
	private String newVersion;
	private String updateContent;
	private String filePath;
	private String ignoreUpdateVersion;

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getIgnoreUpdateVersion() {
		return ignoreUpdateVersion;
	}

	public void setIgnoreUpdateVersion(String ignoreUpdateVersion) {
		this.ignoreUpdateVersion = ignoreUpdateVersion;
	}
}
