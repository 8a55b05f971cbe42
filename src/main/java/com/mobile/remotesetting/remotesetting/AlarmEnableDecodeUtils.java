/*
 * Turns a JSON array of per-channel alarm bitmasks into AlarmEnable lists attached to a Host's
 * existing Channel objects, or fills channels with all-zero defaults instead. Each int packs
 * support flags in its upper 16 bits and enable flags in its lower 16. getSupportByJson unpacks
 * four alarm types into 1, 0, or -1 for unsupported. decode takes the host as a parameter, but
 * defaultIt reads the static host set by the constructor, so an instance must be created first,
 * and every caller shares that field.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.macro.Enum.DevType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AlarmEnableDecodeUtils {
	private static Host host;

	public AlarmEnableDecodeUtils(Host host) {
		AlarmEnableDecodeUtils.host = host;
	}

	/**
	 * Handles one JSON element per channel and stops at the host's channel count. An IpCamera
	 * reads element 0 for every channel. The returned channels are the host's own objects, changed
	 * in place through setLists.
	 */
	public static List<Channel> decode(Host host, Context context, JSONArray obj)
			throws Exception {
		int[] enablesArrays;
		List<Channel> channels = new ArrayList<Channel>();
		List<Channel> oldCannels = host.getChannels();
		boolean isSupport = host.isChannelAlarmTypeEnable();
		for (int j = 0; j < obj.length(); j++) {
			if (j >= oldCannels.size()) {
				break;
			}
			Channel channel = oldCannels.get(j);
			if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
				enablesArrays = getSupportByJson(obj.getInt(0), isSupport,
						channel);
			} else {
				enablesArrays = getSupportByJson(obj.getInt(j), isSupport,
						channel);
			}
			List<AlarmEnable> enables = new ArrayList<AlarmEnable>();
			for (int i = 0; i < enablesArrays.length; i++) {
				// A SmartCamera keeps only type 0, so its list has a single entry.
				if ((host.getiDevTypeId() == DevType.SmartCamera.getValue())
						&& (i == 1 || i == 2 || i == 3)) {
					continue;
				}
				if (i < enablesArrays.length) {
					AlarmEnable alarmEnable = new AlarmEnable();
					alarmEnable.setEnable(enablesArrays[i]);
					alarmEnable.setType(i);
					alarmEnable.setAlarmType(getAlarmTypeByCode(context, i));
					enables.add(alarmEnable);
				} else {
					break;
				}
			}
			channel.setLists(enables);
			channels.add(channel);
		}
		return channels;
	}
	
	/**
	 * Gives each passed channel four types with enable 0 (only type 0 for a SmartCamera), changing
	 * the channels in place and returning them in the same order.
	 */
	public static List<Channel> defaultIt(Context context,List<Channel> channels){
		List<Channel> returnData=new ArrayList<Channel>();
		for (int i = 0; i < channels.size(); i++) {
			Channel channel=channels.get(i);
			List<AlarmEnable> enables = new ArrayList<AlarmEnable>();
			for (int j = 0; j < 4; j++) {
				if ((host.getiDevTypeId() == DevType.SmartCamera.getValue())
						&& (j == 1 || j == 2 || j == 3)) {
					continue;
				}
					AlarmEnable alarmEnable = new AlarmEnable();
					alarmEnable.setEnable(0L);
					alarmEnable.setType(j);
					alarmEnable.setAlarmType(getAlarmTypeByCode(context, j));
					enables.add(alarmEnable);
			}
			channel.setLists(enables);
			returnData.add(channel);
		}
		return returnData;
	}

	/**
	 * Indices 0 to 3 map to localized type names; any other index yields null.
	 */
	private static String getAlarmTypeByCode(Context context, int i) {
		String alarmType = null;
		switch (i) {
		case 0:
			alarmType = context
					.getResources()
					.getString(
							R.string.remote_setting_alarm_enable_type_move);
			break;
		case 1:
			alarmType = context
					.getResources()
					.getString(
							R.string.remote_setting_alarm_enable_type_lose);
			break;
		case 2:
			alarmType = context
					.getResources()
					.getString(
							R.string.remote_setting_alarm_enable_type_cover);
			break;
		case 3:
			alarmType = context
					.getResources()
					.getString(
							R.string.remote_setting_alarm_enable_type_smart);
			break;

		default:
			break;
		}
		return alarmType;

	}

	private static boolean[] getEnableByJson(int num) {
		String str = Integer.toBinaryString(num);
		byte[] b = str.getBytes();
		int length = b.length;
		for (int j = 0; j < (4 - length); j++) {
			str = "0" + str;
		}
		boolean[] mid = new boolean[str.trim().length()];
		for (int i = 0; i < mid.length; i++) {
			if (str.charAt(i) == '0')
				mid[mid.length - 1 - i] = false;
			else
				mid[mid.length - 1 - i] = true;
		}
		return mid;
	}

	/**
	 * Example with isSupport true and num 0x00050003: support is 5 and the enable bits are 3, so
	 * the result is [1, -1, 0, -1]. When isSupport is false, every type counts as supported and
	 * the result is just the low four bits.
	 */
	private static int[] getSupportByJson(int num, boolean isSupport,
			Channel channel) {
		int iSupport1 = 1;
		int iSupport2 = 1;
		int iSupport3 = 1;
		int iSupport4 = 1;
		int[] mid = new int[4];
		// ~0xff << 8 gives the mask 0xFFFF0000, so support takes the upper half shifted down; only
		// its low four bits are read, one per alarm type.
		if (isSupport) {
			// upper 16 bits: support flags
			int support = (((~0xff) << 8) & num) >> 16;
			iSupport1 = (support >> 0) & 1;
			// A channel with intelligent alarm enabled forces type 0 to count as supported
			// whatever its bit says.
			if (channel.isEnableIntelAlarm()) {
				iSupport1 = 1;
			}
			iSupport2 = (support >> 1) & 1;
			iSupport3 = (support >> 2) & 1;
			iSupport4 = (support >> 3) & 1;
		}
		// lower 16 bits: enable flags
		num = num & 0xffff;
		int enable1 = (num >> 0) & 1;
		int enable2 = (num >> 1) & 1;
		int enable3 = (num >> 2) & 1;
		int enable4 = (num >> 3) & 1;
		if (iSupport1 == 0) {
			mid[0] = -1;
		} else {
			mid[0] = enable1;
		}
		if (iSupport2 == 0) {
			mid[1] = -1;
		} else {
			mid[1] = enable2;
		}
		if (iSupport3 == 0) {
			mid[2] = -1;
		} else {
			mid[2] = enable3;
		}
		if (iSupport4 == 0) {
			mid[3] = -1;
		} else {
			mid[3] = enable4;
		}
		return mid;
	}

}
