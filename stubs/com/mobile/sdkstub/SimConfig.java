package com.mobile.sdkstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Part of the stand-in for the native device/cloud SDK: the configuration commands of a simulated
 * device (the CmdGetType of buss_sdk_get_config(_ex) and buss_sdk_set_config(_ex)). A get answers
 * the reply content the device sends for that command, in the device's own key names; a set
 * changes what the matching get answers next. Commands outside the table keep the holder's fields
 * under the holder's class name (SimDevice.getConfig/setConfig).
 */
final class SimConfig {
	/**
	 * One kind of configuration: the get command, the set commands that change it, the holder
	 * field that tells several stored values apart (or null), the value a new device reports, and
	 * the holder fields the device names differently ("holderField=replyKey").
	 */
	private static final Object[][] KINDS = {
			{7, new int[] {6, 41}, null, "{enabled:1,time_zone:8}", "enable=enabled"},
			{14, new int[] {13}, null, "{update:0,percent:100}", ""},
			{15, new int[0], null, "{}", ""},
			{18, new int[] {17}, "para_type", "{enable:0}", ""},
			{26, new int[0], "alarm_type", "{alarm_type:0,alarm_enable:0,disarm_enable:0,temp_up:0,LinkInfo:[],"
					+ "time_seg:{start_hour:0,start_minute:0,start_second:0,stop_hour:23,stop_minute:59,stop_second:59,"
					+ "day_list:[1,1,1,1,1,1,1]}}", ""},
			{31, new int[] {32}, null, "{preEnable:1,preTime:5,delayTime:30}", ""},
			{39, new int[] {38}, null, "{filtertype:0,filterip:[]}", ""},
			{46, new int[] {45}, null, "{enable:1}", ""},
			{48, new int[] {29}, null, "{brightness:128,chroma:128,contrast:128,saturability:128}",
					"iVideoBrightness=brightness,iVideoChroma=chroma,iVideoConrtas=contrast,iVideoSaturability=saturability"},
			{52, new int[0], null, "{result:0,enable:1,chanNo:0,select_type:1,select_index:1,count:2,plan_list:[1,2],"
					+ "model_count:2,model_type:[1,2],setenable_count:2,setenable:[1,0]}", ""},
			{58, new int[0], null, "{diskcnt:1,disk_info:[{disk_id:1,disk_free:20480,diskname:'SD',disk_used:12288,"
					+ "disk_size:32768,subareacnt:1,useforbackup:0,formatstate:0,sleepstate:0}]}", ""},
			{61, new int[] {60}, null, "{ledcnt:1,ledvaluesize:1,ledvalue:[0]}", ""},
			{70, new int[] {69}, "cmd", "{state:[1]}", "status=state"},
			{72, new int[0], null, "{select_type_list:[1,2],select_type_count:2}", ""},
			{73, new int[] {74}, null, "{alert_type:0,point_info:[]}", "alertType=alert_type"},
			{89, new int[0], null, "{param_list:[127]}", ""},
			{91, new int[0], null, "{isCN:1}", ""},
			{94, new int[] {95}, null, "{name_list:['p2p','upnp'],state_list:[1,1]}", "cname=name_list,iState=state_list"},
			{97, new int[0], null, "{charSet:'UTF-8'}", ""},
	};

	static final int GET_ALARM_ENABLE = 2;
	static final int SET_ALARM_ENABLE = 1;
	static final int SET_OSD_CAPTION = 8;
	static final int GET_VERSION = 12;
	static final int GET_CHANNEL_STATUS = 30;
	static final int GET_RECORD_SCHEDULE = 33;
	static final int SET_RECORD_SCHEDULE = 34;
	static final int SET_USERS = 35;
	static final int GET_USERS = 36;
	static final int GET_ALARM_CHANNELS = 40;
	static final int GET_PORT_NUM = 49;
	static final int GET_ALERT_CHANNELS = 51;
	static final int SET_PLAN_CHANNELS = 62;
	static final int GET_PLAN_CHANNELS = 63;
	static final int GET_ABILITY = 68;
	static final int GET_RECORD_DAYS = 75;
	static final int GET_FACTORY_ID = 96;
	static final int GET_DISKS = 58;
	/** Formats one disk (FormatDiskConfig.diskno): it is empty afterwards and reports state 1, formatted. */
	static final int SET_FORMAT_DISK = 57;
	static final int GET_ACTIVATION = 90;
	/** One linkage of an alarm type (ConfigAlarmLink), kept in the LinkInfo of that type's command 26. */
	static final int SET_ALARM_LINK = 20;
	static final int SET_TIME = 41;
	static final int GET_EXT_ALARM = 26;
	/** A device user's rights per channel (ChannelAuthority.userName): live, playback, PTZ. */
	static final int GET_CHANNEL_RIGHTS = 50;
	/** The alarm outputs' states {status:[{alarmoutchn, stat}]}; the set (AlarmOutPort) switches the listed ones. */
	static final int GET_ALARM_OUTPUTS = 65;
	static final int SET_ALARM_OUTPUTS = 66;
	/** Alarm-enable types 1..4 (motion, video loss, cover, smart) are bits 0..3 of a channel's word. */
	private static final int CHANNEL_ALARM_TYPES = 4;
	/** User-management actions of ConfigUserManagement.deal. */
	private static final int USER_ADD = 0;
	private static final int USER_DELETE = 1;
	private static final int USER_MODIFY = 2;

	private SimConfig() {
	}

	private static Object[] kind(int cmd, boolean set) {
		for (Object[] k : KINDS) {
			if (!set && (Integer) k[0] == cmd) {
				return k;
			}
			for (int s : (int[]) k[1]) {
				if (set && s == cmd) {
					return k;
				}
			}
		}
		return null;
	}

	private static JSONObject json(String s) {
		try {
			return new JSONObject(s);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The store key of a kind: its get command and, where the holder names one, the sub-kind. */
	private static String key(Object[] k, Object holder) {
		String sub = (String) k[2];
		return "cmd" + k[0] + (sub == null ? "" : "/" + SimReflect.field(holder, sub));
	}

	/** The holder's fields in the device's key names. */
	private static JSONObject deviceFields(Object[] k, Object holder) throws JSONException {
		JSONObject fields = SimReflect.toJson(holder);
		for (String r : ((String) k[4]).split(",")) {
			if (r.length() > 0) {
				String[] p = r.split("=");
				if (fields.has(p[0])) {
					fields.put(p[1], fields.remove(p[0]));
				}
			}
		}
		return fields;
	}

	/** The reply content of a get; null when the command is not in the table. */
	static JSONObject get(SimDevice d, int channel, int cmd, Object holder) throws JSONException {
		switch (cmd) {
			case GET_ALARM_ENABLE:
				return new JSONObject().put("enabled", alarmEnable(d, channel, SimReflect.field(holder, "type")));
			case GET_ALARM_CHANNELS: {
				JSONArray words = new JSONArray();
				for (int ch = 1; ch <= d.channelCount; ch++) {
					// the upper half flags each type as supported (read when the device reports ability 10)
					int word = ((1 << CHANNEL_ALARM_TYPES) - 1) << 16;
					for (int t = 1; t <= CHANNEL_ALARM_TYPES; t++) {
						word |= alarmEnable(d, ch, t) << (t - 1);
					}
					words.put(word);
				}
				return new JSONObject().put("alarm_enable", words);
			}
			case GET_VERSION:
				return new JSONObject().put("version", d.kernelVersion).put("devtype", d.devTypeId)
						.put("ie_version", d.ieVersion).put("ietype", 1).put("wg_version", d.wgVersion).put("wgtype", 1)
						.put("ui_version", d.uiVersion).put("uitype", 1);
			case GET_USERS: {
				JSONArray users = d.getConfig(0, "users").optJSONArray("UserInfo");
				if (users == null) {
					users = new JSONArray().put(new JSONObject().put("name", d.username).put("password", d.password)
							.put("auth", 1));
				}
				return new JSONObject().put("UserInfo", users);
			}
			case GET_RECORD_SCHEDULE: {
				JSONObject stored = d.getConfig(channel, "schedule");
				return stored.length() > 0 ? stored : allDaySchedule();
			}
			case GET_ALERT_CHANNELS:
			case GET_CHANNEL_STATUS: {
				JSONArray state = new JSONArray();
				for (int ch = 0; ch < d.channelCount; ch++) {
					state.put(1);
				}
				return new JSONObject().put("state", state).put("chnState", state);
			}
			case GET_PLAN_CHANNELS: {
				JSONObject armed = d.getConfig(0, "armed");
				JSONArray list = new JSONArray();
				Object chn = SimReflect.field(holder, "chn_list");
				for (int i = 0; chn instanceof int[] && i < ((int[]) chn).length; i++) {
					list.put(armed.optInt(String.valueOf(((int[]) chn)[i] - 1)));
				}
				return new JSONObject().put("statelist", list);
			}
			case GET_ABILITY: {
				JSONArray ids = new JSONArray();
				JSONArray values = new JSONArray();
				Object idList = SimReflect.field(holder, "id_list");
				for (int i = 0; idList instanceof int[] && i < ((int[]) idList).length; i++) {
					ids.put(((int[]) idList)[i]);
					values.put(1);
				}
				return new JSONObject().put("id_list", ids).put("value_list", values);
			}
			case GET_RECORD_DAYS:
				return recordDays(holder);
			case GET_FACTORY_ID:
				return new JSONObject().put("factory_id", "ID" + d.productId);
			case GET_ACTIVATION:
				return new JSONObject().put("activation", d.activated ? 1 : 0);
			case GET_PORT_NUM:
				return new JSONObject().put("portNum", d.alarmInCount);
			case GET_CHANNEL_RIGHTS: {
				// the device's own account has every right; other users see live video only
				int all = d.username.equals(SimReflect.field(holder, "userName")) ? 1 : 0;
				JSONArray live = new JSONArray();
				JSONArray rights = new JSONArray();
				for (int ch = 0; ch < d.channelCount; ch++) {
					live.put(1);
					rights.put(all);
				}
				return new JSONObject().put("rmt_realplay_auth", live).put("rmt_hardplay_auth", rights)
						.put("rmt_ptzcontrol_auth", rights);
			}
			case GET_ALARM_OUTPUTS: {
				JSONObject on = d.getConfig(0, "alarmOut");
				JSONArray status = new JSONArray();
				for (int port = 1; port <= d.alarmOutCount; port++) {
					status.put(new JSONObject().put("alarmoutchn", port).put("stat", on.optInt(String.valueOf(port))));
				}
				return new JSONObject().put("status", status);
			}
			default:
				break;
		}
		Object[] k = kind(cmd, false);
		if (k == null) {
			return null;
		}
		JSONObject stored = d.getConfig(channel, key(k, holder));
		if (stored.length() == 0) {
			stored = json((String) k[3]);
			if (cmd == 15) {
				stored.put("num", d.channelCount);
			}
			if (cmd == 94 && d.hotspot != null) {
				stored.getJSONArray("state_list").put(0, 0); // a camera from set-up mode has P2P off until it is turned on
			}
		}
		return stored;
	}

	/** Applies a set; false when the command is not in the table (the caller keeps the fields). */
	static boolean set(SimDevice d, int channel, int cmd, Object holder) throws JSONException {
		switch (cmd) {
			case SET_ALARM_ENABLE:
				d.setConfig(channel, "alarmEnable", new JSONObject().put(String.valueOf(SimReflect.field(holder, "type")),
						SimReflect.field(holder, "enable")));
				return true;
			case SET_OSD_CAPTION: {
				Object caption = SimReflect.field(holder, "caption_byte");
				if (caption instanceof byte[]) {
					String c = new String((byte[]) caption, Charset.forName("UTF-8")).trim();
					d.setConfig(channel, "ChannelCaption", new JSONObject().put("caption", c));
				}
				return true;
			}
			case SET_USERS:
				setUsers(d, holder);
				return true;
			case SET_FORMAT_DISK: {
				JSONObject disks = get(d, 0, GET_DISKS, holder);
				JSONArray list = disks.getJSONArray("disk_info");
				for (int i = 0; i < list.length(); i++) {
					JSONObject disk = list.getJSONObject(i);
					if (disk.getInt("disk_id") == (Integer) SimReflect.field(holder, "diskno")) {
						disk.put("disk_used", 0).put("disk_free", disk.getInt("disk_size")).put("formatstate", 1);
					}
				}
				d.setConfig(0, key(kind(GET_DISKS, false), holder), disks);
				return true;
			}
			case SET_RECORD_SCHEDULE: {
				JSONObject fields = SimReflect.toJson(holder);
				JSONObject schedule = get(d, channel, GET_RECORD_SCHEDULE, holder);
				schedule.put("task_enable", fields.optInt("task_enable"));
				if (fields.optInt("storage_time", -1) != -1) {
					schedule.put("storage_time", fields.optInt("storage_time"));
				}
				if (fields.has("time_record")) {
					schedule.put("time_record", fields.getJSONArray("time_record"));
				}
				d.setConfig(channel, "schedule", schedule);
				return true;
			}
			case SET_ALARM_LINK: {
				JSONObject link = SimReflect.toJson(holder);
				JSONObject config = get(d, channel, GET_EXT_ALARM, holder);
				JSONArray infos = config.getJSONArray("LinkInfo");
				JSONArray kept = new JSONArray();
				for (int i = 0; i < infos.length(); i++) {
					if (infos.getJSONObject(i).optInt("type") != link.optInt("alarm_link_type")) {
						kept.put(infos.getJSONObject(i));
					}
				}
				kept.put(new JSONObject().put("type", link.optInt("alarm_link_type")).put("id", link.optInt("edev_id"))
						.put("enable", link.optInt("link_enable")).put("name", link.optString("recording_name")));
				d.setConfig(channel, key(kind(GET_EXT_ALARM, false), holder), config.put("LinkInfo", kept));
				return true;
			}
			case SET_ALARM_OUTPUTS: {
				JSONArray list = SimReflect.toJson(holder).optJSONArray("list");
				JSONObject on = new JSONObject();
				for (int i = 0; list != null && i < list.length(); i++) {
					on.put(String.valueOf(list.getJSONObject(i).getInt("alarmPortChn")), list.getJSONObject(i).getInt("stat"));
				}
				d.setConfig(0, "alarmOut", on);
				return true;
			}
			case SET_PLAN_CHANNELS: {
				JSONObject armed = new JSONObject();
				Object chn = SimReflect.field(holder, "chn");
				for (int i = 0; chn instanceof int[] && i < ((int[]) chn).length; i++) {
					armed.put(String.valueOf(((int[]) chn)[i]), SimReflect.field(holder, "enable"));
				}
				d.setConfig(0, "armed", armed);
				return true;
			}
			default:
				break;
		}
		Object[] k = kind(cmd, true);
		if (k == null) {
			return false;
		}
		String key = key(k, holder);
		JSONObject stored = get(d, channel, (Integer) k[0], holder);
		JSONObject fields = deviceFields(k, holder);
		if (cmd == SET_TIME) {
			// the time sync marks the part it leaves unchanged with -1: the zone, or every field of the time
			if (fields.optLong("time_zone") == -1) {
				fields.remove("time_zone");
			}
			if (fields.optJSONObject("time") != null && fields.getJSONObject("time").optInt("year") == -1) {
				fields.remove("time");
			}
		}
		SimReflect.merge(stored, fields);
		if (cmd == 74) {
			stored.put("point_info", points(SimReflect.toJson(holder).optJSONArray("linePoint")));
		}
		d.setConfig(channel, key, stored);
		return true;
	}

	/** Copies a get's content into a holder (synchronous gets), device names mapped back. */
	static void fill(Object holder, int cmd, JSONObject content) throws JSONException {
		JSONObject fields = new JSONObject(content.toString());
		Object[] k = kind(cmd, false);
		if (cmd == GET_ALARM_ENABLE) {
			fields.put("enable", content.get("enabled"));
		} else if (k != null) {
			for (String r : ((String) k[4]).split(",")) {
				if (r.length() > 0) {
					String[] p = r.split("=");
					if (content.has(p[1])) {
						fields.put(p[0], content.get(p[1]));
					}
				}
			}
		}
		SimReflect.fill(holder, fields);
	}

	private static int alarmEnable(SimDevice d, int channel, Object type) {
		return d.getConfig(channel, "alarmEnable").optInt(String.valueOf(type), 1);
	}

	/** The device's user list after an add (0), delete (1) or modify (2) of ConfigUserManagement. */
	private static void setUsers(SimDevice d, Object holder) throws JSONException {
		JSONArray users = get(d, 0, GET_USERS, holder).getJSONArray("UserInfo");
		Object deal = SimReflect.field(holder, "deal");
		JSONArray params = SimReflect.toJson(holder).optJSONArray("userManagementParamArray");
		for (int i = 0; params != null && i < params.length(); i++) {
			JSONObject p = params.optJSONObject(i);
			if (p == null) {
				continue;
			}
			String name = p.optString("username");
			JSONArray kept = new JSONArray();
			for (int j = 0; j < users.length(); j++) {
				if (!users.getJSONObject(j).getString("name").equalsIgnoreCase(name)) {
					kept.put(users.getJSONObject(j));
				}
			}
			JSONObject user = new JSONObject().put("name", name).put("password", p.optString("password"))
					.put("auth", p.optInt("auth"));
			if (Integer.valueOf(USER_ADD).equals(deal) || Integer.valueOf(USER_MODIFY).equals(deal)) {
				kept.put(user);
			}
			users = kept;
			if (Integer.valueOf(USER_MODIFY).equals(deal) && name.equalsIgnoreCase(d.username)) {
				d.password = p.optString("password");
				d.activated = true;
			}
		}
		d.setConfig(0, "users", new JSONObject().put("UserInfo", users));
	}

	/** Every day records around the clock as the record mode screen writes it: slot 1 from 00:00 to 23:59, unused slots 0. */
	private static JSONObject allDaySchedule() throws JSONException {
		JSONArray week = new JSONArray();
		for (int day = 0; day < 7; day++) {
			JSONArray rules = new JSONArray();
			for (int r = 0; r < 4; r++) {
				rules.put(new JSONObject().put("enable", r == 0 ? 1 : 0).put("mode", r == 0 ? 1 : 0).put("start_time", 0)
						.put("end_time", r == 0 ? 86340 : 0));
			}
			week.put(new JSONObject().put("rec_rule", rules));
		}
		return new JSONObject().put("type", 1).put("task_enable", 1).put("storage_time", -1).put("time_record", week);
	}

	/** Days of the asked month with recordings: the last seven days up to today (SimDevice records). */
	private static JSONObject recordDays(Object holder) throws JSONException {
		JSONObject fields = SimReflect.toJson(holder);
		JSONArray infos = fields.optJSONArray("recordDaysInfos");
		JSONArray out = new JSONArray();
		for (int i = 0; infos != null && i < infos.length(); i++) {
			JSONObject info = infos.optJSONObject(i);
			if (info == null) {
				continue;
			}
			int year = info.optInt("year");
			int month = info.optInt("month");
			JSONArray days = new JSONArray();
			for (int day = 1; day <= 31; day++) {
				Calendar c = Calendar.getInstance();
				Calendar first = Calendar.getInstance();
				first.add(Calendar.DAY_OF_MONTH, -7);
				c.set(year, month - 1, 1, 12, 0, 0);
				boolean inMonth = day <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
				c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
				days.put(inMonth && !c.before(first) && !c.after(Calendar.getInstance()) ? 1 : 0);
			}
			out.put(new JSONObject().put("year", year).put("month", month).put("day_list", days));
		}
		return new JSONObject().put("count", out.length()).put("chan_type", fields.optInt("chan_type"))
				.put("channel", fields.optInt("channel")).put("file_type", fields.optInt("file_type"))
				.put("record_type", fields.optInt("record_type")).put("record_days_info", out);
	}

	/** LocationPoint {XP, YP} as the device's {x, y}. */
	private static JSONArray points(JSONArray linePoint) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; linePoint != null && i < linePoint.length(); i++) {
			JSONObject p = linePoint.optJSONObject(i);
			if (p != null) {
				Iterator<String> keys = p.keys();
				JSONObject q = new JSONObject();
				while (keys.hasNext()) {
					String key = keys.next();
					q.put(SimReflect.norm(key).substring(0, 1), p.get(key));
				}
				out.put(q);
			}
		}
		return out;
	}
}
