/*
 * Serializable holder that pairs a device's id and name with a whole-device flag and the list of
 * its shared channels. The list is stored and returned by reference and is null until set.
 */
package com.mobile.device.share;

import java.io.Serializable;
import java.util.List;

/**
 * A device of the account with its channels shared to the public.
 */
public class PublicHost implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hostId;
	private String hostName;
	/**
	 * Separate from publicChannels; nothing here ties this flag to whether that list is empty or
	 * null.
	 */
	private boolean isHostPublic;
	private List<PublicChannel> publicChannels;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public boolean isHostPublic() {
		return isHostPublic;
	}

	public void setHostPublic(boolean isHostPublic) {
		this.isHostPublic = isHostPublic;
	}

	public List<PublicChannel> getPublicChannels() {
		return publicChannels;
	}

	public void setPublicChannels(List<PublicChannel> publicChannels) {
		this.publicChannels = publicChannels;
	}
}
