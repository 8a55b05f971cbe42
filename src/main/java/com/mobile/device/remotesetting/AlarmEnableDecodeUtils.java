/*
 * Builds per-channel alarm switch lists for the remote alarm settings screen. decode takes the
 * host's Channel objects and unpacks one integer per channel into four alarm states with
 * getSupportByJson. It then attaches a labelled AlarmEnable for each state. defaultIt gives every
 * channel the same four types, all switched off. Labels come from getAlarmTypeByCode, so type
 * codes 0 to 3 must stay aligned with its cases, and smart cameras keep only type 0 on both paths.
 */
package com.mobile.device.remotesetting;

import android.content.Context;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AlarmEnableDecodeUtils {

	/**
	 * Static, so the value set by the most recent constructor call is shared by all callers.
	 * defaultIt reads it instead of taking a host parameter, so a constructor call must come
	 * before defaultIt.
	 */
	private static Host host;
	
	public AlarmEnableDecodeUtils(Host host) {
		this.host = host;
	}

	/**
	 * Sets new alarm lists on the Channel objects returned by host.getChannels and returns those
	 * same objects in order.
	 */
	public static List<Channel> decode(Host host, Context context, JSONArray obj)
			throws Exception {
		List<Channel> returnData = new ArrayList<Channel>();
		List<Channel> oldCannels = host.getChannels();
		boolean isSupport = host.isChannelAlarmTypeEnable();
		// Array entries beyond the channel count are ignored, and channels beyond the array length
		// are left out of the result, so the result has the smaller of the two sizes.
		for (int j = 0; j < obj.length(); j++) {
			if (j < oldCannels.size()) {
				int[] enablesArrays;
				Channel channel = oldCannels.get(j);
				// An IP camera is decoded from element 0 alone, and that one value is applied to
				// every channel.
				if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
					enablesArrays = getSupportByJson(obj.getInt(0), isSupport);
				} else {
					enablesArrays = getSupportByJson(obj.getInt(j), isSupport);
				}
				List<AlarmEnable> enables = new ArrayList<>();
				// Index i is the alarm type code: 0 motion, 1 lost signal, 2 cover, 3 smart,
				// matching the cases in getAlarmTypeByCode.
				for (int i = 0; i < enablesArrays.length; i++) {
					// Smart cameras only expose the motion alarm
					if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
						if (i == 1 || i == 2 || i == 3) {
							continue;
						}
					}
					if (i < enablesArrays.length) {
						AlarmEnable alarmEnable = new AlarmEnable();
						// The value is -1 when the support bits mark the type as unsupported, and
						// it is stored as is.
						alarmEnable.setEnable(enablesArrays[i]);
						alarmEnable.setType(i);
						alarmEnable.setAlarmType(AlarmEnableDecodeUtils
								.getAlarmTypeByCode(context, i));
						enables.add(alarmEnable);
					}
				}
				channel.setLists(enables);
				returnData.add(channel);
			}
		}
		return returnData;
	}

	public static List<Channel> defaultIt(Context context,
			List<Channel> channels) {
		List<Channel> returnData = new ArrayList<Channel>();
		for (int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);
			List<AlarmEnable> enables = new ArrayList<>();
			// The fixed count of four matches the four states decoded from each integer in decode.
			for (int j = 0; j < 4; j++) {
				if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
					if (j == 1 || j == 2 || j == 3) {
						continue;
					}
				}
				AlarmEnable alarmEnable = new AlarmEnable();
				alarmEnable.setEnable(0);
				alarmEnable.setType(j);
				alarmEnable.setAlarmType(AlarmEnableDecodeUtils
						.getAlarmTypeByCode(context, j));
				enables.add(alarmEnable);
			}
			channel.setLists(enables);
			returnData.add(channel);
		}
		return returnData;
	}

	/**
	 * Codes outside 0 to 3 return null.
	 */
	private static String getAlarmTypeByCode(Context context, int i) {
		String alarmType = null;
		switch (i) {
		case 0:
			alarmType = context.getResources().getString(
					R.string.remote_setting_alarm_enable_type_move);
			break;
		case 1:
			alarmType = context.getResources().getString(
					R.string.remote_setting_alarm_enable_type_lose);
			break;
		case 2:
			alarmType = context.getResources().getString(
					R.string.remote_setting_alarm_enable_type_cover);
			break;
		case 3:
			alarmType = context.getResources().getString(
					R.string.remote_setting_alarm_enable_type_smart);
			break;
		default:
			break;
		}
		return alarmType;
	}

	@SuppressWarnings("unused")
	private static boolean[] getEnableByJson(int num) {
		String s = "";
		s = Integer.toBinaryString(num);
		int len = s.getBytes().length;
		for (int i = 0; i < (4 - len); i++) {
			s = "0" + s;
		}
		boolean enables[] = new boolean[s.trim().length()];
		for (int j = 0; j < enables.length; j++) {
			if (s.charAt(j) == '0') {
				enables[enables.length - 1 - j] = false;
			} else {
				enables[enables.length - 1 - j] = true;
			}
		}
		return enables;
	}

	// High 16 bits carry the support flags, low 16 bits the enable flags;
	// an unsupported type is reported as -1
	private static int[] getSupportByJson(int num, boolean isSupport) {
		// Example with isSupport true and num 0x00050003: the high half 5 gives support bits
		// 1,0,1,0 and the low half 3 gives enable bits 1,1,0,0, so the result is {1, -1, 0, -1}.
		int[] mid = new int[4];
		int support1 = 1;
		int support2 = 1;
		int support3 = 1;
		int support4 = 1;
		// Without support data every support flag stays 1, so the result is just the four low
		// enable bits.
		if (isSupport) {
			// Masking before the shift keeps only the high half. Sign extension from a negative
			// num only touches bits above the four that are read.
			int temp = (-65536 & num) >> 16;
			support1 = temp & 0x01;
			support2 = (temp >> 1) & 0x01;
			support3 = (temp >> 2) & 0x01;
			support4 = (temp >> 3) & 0x01;
		}
		int temp = (num & 0x0000FFFF);
		int enable1 = temp & 0x01;
		int enable2 = (temp >> 1) & 0x01;
		int enable3 = (temp >> 2) & 0x01;
		int enable4 = (temp >> 3) & 0x01;
		if (support1 == 0) {
			mid[0] = -1;
		} else {
			mid[0] = enable1;
		}
		if (support2 == 0) {
			mid[1] = -1;
		} else {
			mid[1] = enable2;
		}
		if (support3 == 0) {
			mid[2] = -1;
		} else {
			mid[2] = enable3;
		}
		if (support4 == 0) {
			mid[3] = -1;
		} else {
			mid[3] = enable4;
		}
		return mid;
	}
}
