package com.mobile.sdkstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the native device/cloud SDK: one simulated recorder or camera, kept in
 * memory. It has a login account, channels, alarm inputs, a configuration store (what is set is
 * what the next get returns; SimConfig gives the values a new device reports) and a recording that runs around the clock in one-hour files.
 */
public class SimDevice {
	public final String productId;
	public String address;
	public final int port;
	public String username;
	public String password;
	public String caption;
	public final int devTypeId;
	public final String devTypeCaption;
	public final int channelCount;
	public final int alarmInCount;
	/** Alarm outputs (relays) of the device, numbered from 1. */
	public int alarmOutCount = 1;
	/** Bytes per second of the main (0) and the sub stream (1), the rates every channel is set to. */
	public final int[] streamRates = {256 * 1024, 64 * 1024};
	/** Channels (from 1) whose stream is encrypted, with the video password that decrypts it. */
	public final Map<Integer, String> videoPasswords = new HashMap<Integer, String>();
	public String kernelVersion = "V1.0.0_20200101";
	public String ieVersion = "V1.0.0_20200101";
	public String wgVersion = "V1.0.0_20200101";
	public String uiVersion = "V1.0.0_20200101";
	public String mac;
	/** Activated: the admin password was set on the device (an unactivated one asks for it, command 90). */
	public boolean activated = true;
	/** A camera in set-up mode: the name of its own hotspot (SimWifi), null for the others. */
	public String hotspot;
	/** The Wi-Fi network it joined from set-up mode, null until then. */
	public String wifi;
	public String mask = "255.255.255.0";
	public String gateway = "127.0.0.1";
	public String dns = "127.0.0.1";
	/** Channel captions, index 0 is channel 1. */
	public final List<String> channelCaptions = new ArrayList<String>();
	/** Files kept on the device (speeches, face pictures), by path. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Configuration per "channel/class": the fields last set, as JSON. */
	private final Map<String, JSONObject> configs = new HashMap<String, JSONObject>();
	/** Size of one recorded hour, in bytes. */
	static final int RECORD_FILE_SIZE = 64 * 1024 * 1024;

	public SimDevice(String productId, String address, int port, String username, String password,
			String caption, int devTypeId, String devTypeCaption, int channelCount, int alarmInCount) {
		this.productId = productId;
		this.address = address;
		this.port = port;
		this.username = username;
		this.password = password;
		this.caption = caption;
		this.devTypeId = devTypeId;
		this.devTypeCaption = devTypeCaption;
		this.channelCount = channelCount;
		this.alarmInCount = alarmInCount;
		this.mac = String.format(Locale.US, "00:11:22:33:44:%02X", port & 0xff);
		for (int i = 0; i < channelCount; i++) {
			channelCaptions.add(caption + "-" + (i + 1));
		}
	}

	/** The stored configuration of one kind (the simple class name of its holder). */
	public synchronized JSONObject getConfig(int channel, String cls) {
		if (cls.equals("ChannelCaption") && channel >= 1 && channel <= channelCount) {
			try {
				return new JSONObject().put("captionByte", channelCaptions.get(channel - 1))
						.put("caption", channelCaptions.get(channel - 1));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		JSONObject json = configs.get(channel + "/" + cls);
		if (json == null && channel != 0) {
			json = configs.get("0/" + cls);
		}
		try {
			return json == null ? new JSONObject() : new JSONObject(json.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps the fields of a set request; the device account follows a user-management set. */
	public synchronized void setConfig(int channel, String cls, JSONObject fields) {
		if (cls.equals("ChannelCaption") && channel >= 1 && channel <= channelCount) {
			String c = fields.optString("captionByte", fields.optString("caption", ""));
			if (c.length() > 0) {
				channelCaptions.set(channel - 1, c);
			}
			return;
		}
		String key = channel + "/" + cls;
		JSONObject json = configs.get(key);
		if (json == null) {
			json = channel != 0 && configs.get("0/" + cls) != null ? getConfig(0, cls) : new JSONObject();
			configs.put(key, json);
		}
		SimReflect.merge(json, fields);
	}

	/**
	 * The one-hour files of a channel that overlap [start, stop]; the recording runs from
	 * midnight seven days back up to the current hour.
	 */
	public JSONArray findRecordFiles(int channel, Calendar start, Calendar stop) throws JSONException {
		JSONArray files = new JSONArray();
		if (channel < 1 || channel > channelCount) {
			return files;
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Calendar first = Calendar.getInstance();
		first.add(Calendar.DAY_OF_MONTH, -7);
		first.set(Calendar.HOUR_OF_DAY, 0);
		first.set(Calendar.MINUTE, 0);
		first.set(Calendar.SECOND, 0);
		first.set(Calendar.MILLISECOND, 0);
		Calendar now = Calendar.getInstance();
		Calendar t = (Calendar) first.clone();
		while (t.before(now)) {
			Calendar end = (Calendar) t.clone();
			end.add(Calendar.HOUR_OF_DAY, 1);
			if (end.after(start) && t.before(stop)) {
				Date from = t.getTime();
				Date to = (end.after(now) ? now : end).getTime();
				files.put(new JSONObject()
						.put("size", RECORD_FILE_SIZE)
						.put("filename", String.format(Locale.US, "%s_ch%02d_%s.sdv", productId, channel,
								new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(from)))
						.put("filetype", 0)
						.put("ch", channel)
						.put("starttime", fmt.format(from))
						.put("endtime", fmt.format(to))
						.put("result_simple", 1));
			}
			t = end;
		}
		return files;
	}
}
