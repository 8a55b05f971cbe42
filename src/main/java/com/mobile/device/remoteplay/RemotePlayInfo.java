/*
 * Plain holder of one playback request. Every field keeps its Java default (0 or null) until its
 * setter runs. The getters return the stored references as they are, so the Host, Channel,
 * SurfaceView and Calendar stay shared with whoever set them.
 */
package com.mobile.device.remoteplay;

import android.view.SurfaceView;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import java.util.Calendar;

/**
 * A playback request waiting to run: window index, device, channel, surface, start time and stream.
 */
public class RemotePlayInfo {
	private int index;
	private Host host;
	private Channel channel;
	private SurfaceView surface;
	/**
	 * The Calendar is kept by reference, so a caller that later changes it also changes this
	 * request's start time.
	 */
	private Calendar time;
	/**
	 * Stays 0 unless setStreamType is called.
	 */
	private int streamType;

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

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
}
