/*
 * Turns numeric alarm codes reported by devices into localized display text, and builds the list
 * of alarm-type choices. Top-level type codes go through getAlarmTypeName. Whole alarm records go
 * through montageAlarmDescription, which hands I/O port alarms to montagePortAlarmDescription and
 * otherwise looks up the matching channel on the host. Packed subtype codes go through
 * getAlarmSubTypeName, which splits the value into a high 16-bit family and a low 16-bit code and
 * dispatches to getAlarmTypeOld, getAlarmTypeIPC or getAlarmTypeNVR. All members are static and
 * keep no state, and every label is read from the string resources of the given Context.
 */
package com.mobile.device.alarm;

import android.content.Context;

import com.mobile.Eyenor.R;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警类型的工具类
 * Class AlarmTypeUtils
 */
public class AlarmTypeUtils {

	/**
	 * 老设备类型 移动侦测
	 */
	public static  final int ALARM_TYPE_MOTION = 1;
	/**
	 * 老设备类型 视频丢失
	 */
	public static  final int ALARM_TYPE_LOST = 2;
	/**
	 * 老设备类型 视频遮挡
	 */
	public static  final int ALARM_TYPE_COVER = 3;
	/**
	 * 老设备类型 智能
	 */
	public static  final int ALARM_TYPE_INTEL = 4;
	/**
	 * 老设备类型 I/O
	 */
	public static  final int ALARM_TYPE_PORT = 5;
	/**
	 * 老设备类型 人体感应
	 */
	public static final int ALARM_TYPE_HUMAN_BODY_INDUCTION = 6;
	/**
	 * 老设备类型 温度
	 */
	public static final int ALARM_TYPE_TEMPERATURE_ANOMALY = 7;
	/**
	 * 老设备类型 门
	 */
	public static final int ALARM_TYPE_DOOR = 8;
	/**
	 * 老设备类型 烟雾
	 */
	public static final int ALARM_TYPE_SMOKE = 9;
	/**
	 * 老设备类型 红外传感
	 */
	public static final int ALARM_TYPE_HUMAN_INFRARED_SENSOR = 10;
	/**
	 * 老设备类型 水浸
	 */
	public static final int ALARM_TYPE_WATER_OUT = 11;
	/**
	 * 老设备类型 高级移动侦测
	 */
	public static final int ALARM_TYPE_ADV_MOTION = 14;
	/**
	 * 老设备类型 人脸报警
	 */
	public static final int ALARM_TYPE_FACE_ALARM = 15;

	/**
	 * 老设备类型 流量报警
	 */
	public static final int ALARM_TYPE_FLOW = 16;

	/**
	 * 脱机设备的类型
	 */
	public static  final int ALARM_DEVICE_OFFLINE = 10001;

	/**
	 * Codes 10002 to 10004 sit in the same range as ALARM_DEVICE_OFFLINE. getAlarmTypeName has no
	 * case for them, so they fall to the unknown-alarm label, and getAlarmTypes does not offer
	 * them.
	 */
	public static  final int ALARM_DEVICE_SHARE = 10002;
	public static  final int ALARM_DEVICE_CANCEL_SHARE = 10003;
	public static  final int ALARM_DEVICE_UPDATE_SHARE = 10004;


	/**
	 * 老设备报警类型
	 */
	public static final int ALARM_SUBTYPE_OLD = 0;

	/** 绊线 */
	public static final int ALARM_SUBTYPE_TRIPWIRE = 0;

	/** 双鉴绊线 */
	public static final int ALARM_SUBTYPE_DBTRIPWIRE = 1;

	/** 周界 */
	public static final int ALARM_SUBTYPE_PERIMETER = 2;

	/** 逗留 */
	public static final int ALARM_SUBTYPE_LOITER = 3;

	/** IPC智能 */
	public static final int ALARM_SUBTYPE_IPC_VCA = 4;

	/** 车辆停放报警 */
	public static final int ALARM_SUBTYPE_PARKING = 4;

	/** 快速运动 */
	public static final int ALARM_SUBTYPE_RUN = 5;

	/** 高密度人员报警 */
	public static final int ALARM_SUBTYPE_HIGH_DENSITY = 6;

	/** 遗弃物报警 */
	public static final int ALARM_SUBTYPE_ABANDUM = 7;

	/** 物品被盗  */
	public static final int ALARM_SUBTYPE_OBJSTOLEN = 8;

	/** 人脸抓拍  */
	public static final int ALARM_SUBTYPE_FACESPOT = 9;

	/** 异常报警AVD*/
	public static final int ALARM_SUBTYPE_AVD = 10;

	/** 音频异常报警 */
	public static final int ALARM_SUBTYPE_CAP = 11;

	/** 拥挤报警 */
	public static final int ALARM_SUBTYPE_CAP_TD = 12;

	/** 物品搬移报警 */
	public static final int ALARM_SUBTYPE_CPC = 13;

	/** 颜色异常报警  */
	public static final int ALARM_SUBTYPE_CDD =  14;

	/** 声强突变报警 */
	public static final int ALARM_SUBTYPE_SVD = 15;
	
	/** AAD-声强异常报警  */
	public static final int ALARM_SUBTYPE_AAD = 16;
	
	/** VFD-视频对焦模糊报警  */
	public static final int ALARM_SUBTYPE_VFD = 17;
	
	/** LPR-车牌识别报警  */
	public static final int ALARM_SUBTYPE_LPR = 18;
	
	/** 人脸马赛克报警  */
	public static final int ALARM_SUBTYPE_FACEMOSAIC = 19;
	
	/** 车辆违停报警  */
	public static final int ALARM_SUBTYPE_ALPARK = 20;

	/** NVRVCA报警 */
	public static final int ALARM_SUBTYPE_NVR_VCA = 21;
	
	/** 告警行为和状态统计 */
	public static final int ALARM_SUBTYPE_ALERT = 22;
	
	/** 热力图 */
	public static final int ALARM_SUBTYPE_HEATMAP = 24;
	
	/** 停车看管 */
	public static final int ALARM_SUBTYPE_PARKGUARD = 28;
	
	/** 安全帽佩戴检测 */
	public static final int ALARM_SUBTYPE_HELMET = 30;
	
	/** 车牌遮挡报警  */
	public static final int ALARM_SUBTYPE_PLATESHADE = 36;
	
	/** 建筑物遮挡报警  */
	public static final int ALARM_SUBTYPE_STRUCTURE = 37;
	
	/** 老设备最大报警类型id */
	public static final int ALARM_SUBTYPE_MAX = 38;

	/**
	 * These two values exceed every other subtype code but still fit in the low 16 bits that
	 * getAlarmSubTypeName extracts. A packed code with family 0 or 4 and a low half of 500 or 501
	 * therefore reaches their cases in getAlarmTypeOld.
	 */
	public static final int ALARM_SUBTYPE_AL_PERIMETER = 500;
	public static final int ALARM_SUBTYPE_AL_TRIPWIRE = 501;
	
	
	/*****************************智能报警 *************************************/
	/**
	 * 主控智能报警类型定义
	 */
	public static final int ALARM_SUBTYPE_IPC_DISCERN = 20;

	/**IPC 人脸识别弹框值定义*/
	public static final int ALARM_SUBTYPE_DISCERN_IPC_TYPE_COMPARE = 0; // 人脸布控
	/**
	 * Values 0 and 1 are matched only by getAlarmTypeIPC, that is, after getAlarmSubTypeName has
	 * found family 20 in the high half; any other low half in that family gives the unknown label.
	 */
	public static final int ALARM_SUBTYPE_DISCERN_IPC_TYPE_STRANGER =1;  // 陌生人

	/**NVR VCA行为分类定义*/
	public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_DET = 1; 			//行为分析
	/**
	 * Values 1 to 5 are matched only by getAlarmTypeNVR, after family 21 is found in the high
	 * half. They overlap the old-device subtype numbers, so the family decides which label a low
	 * half of 3 gets: loiter in family 0, stranger in family 21.
	 */
	public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE = 2; 		//人脸比对
	public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER = 3; 		//陌生人
	public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY = 4; 		//频次布控
	public static final int ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD = 5; 		//重点监控
	
	/**
	 * 新设备报警子类型 热成像-测温类ID
	 */
	public static final int GUI_VCAEVENT_BODYTEM=55;//测温
	/**
	 * Though grouped with the thermal constants, 50, 51 and 55 are matched in getAlarmTypeOld, so
	 * they take effect only for families 0 and 4, not for the IPC or NVR families.
	 */
	public static final int GUI_VCAEVENT_FACEMASK=50;//识别到有口罩
	public static final int GUI_VCAEVENT_FACENOMASK=51;//识别到没有口罩
	 
	/**
	 * Maps a top-level alarm type to its localized label with a switch. Values with no case, such
	 * as 0, 12, 13 and 10002 to 10004, return the unknown-alarm string rather than null.
	 */
	public static  String getAlarmTypeName(Context context,int alarmType){
		String alarmTypeStr;
		switch (alarmType) {
		case AlarmTypeUtils.ALARM_TYPE_MOTION:
			alarmTypeStr = context.getResources().getString(R.string.type_motion_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_LOST:
			alarmTypeStr = context.getResources().getString(R.string.type_lost_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_COVER:
			alarmTypeStr = context.getResources().getString(R.string.type_cover_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_ADV_MOTION:
			alarmTypeStr = context.getResources().getString(R.string.type_adv_motion_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_INTEL:
			alarmTypeStr = context.getResources().getString(R.string.type_intel_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_PORT:
			alarmTypeStr = context.getResources().getString(R.string.type_alarmport_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_HUMAN_BODY_INDUCTION:
			alarmTypeStr = context.getResources().getString(R.string.type_human_body_induction_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_TEMPERATURE_ANOMALY:
			alarmTypeStr = context.getResources().getString(R.string.type_temperature_anomaly_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_DOOR:
			alarmTypeStr = context.getResources().getString(R.string.type_door_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_SMOKE:
			alarmTypeStr = context.getResources().getString(R.string.type_smoke_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_HUMAN_INFRARED_SENSOR:
			alarmTypeStr = context.getResources().getString(R.string.type_human_infrared_sensor_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_WATER_OUT:
			alarmTypeStr = context.getResources().getString(R.string.type_water_out);
			break;
		case AlarmTypeUtils.ALARM_DEVICE_OFFLINE:
			alarmTypeStr = context.getResources().getString(R.string.alarm_type_offline_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_FACE_ALARM:
			alarmTypeStr = context.getResources().getString(R.string.face_alarm);
			break;
		case AlarmTypeUtils.ALARM_TYPE_FLOW:
			alarmTypeStr = context.getResources().getString(R.string.alarm_passenger_flow_alarm);
			break;
		default:
			alarmTypeStr = context.getResources().getString(R.string.type_unknown_alarm);
          break;
		 }
		 return alarmTypeStr;
	}
	
	/**
	 * Builds a one-line origin text for an alarm: the come-from label plus the host caption, then,
	 * for channel alarms, a channel label plus a caption. A null alarm yields an empty string, and
	 * a null host yields the alarm's stored description. Port alarms are delegated and offline
	 * alarms stop after the host part. Any exception while building falls back to the stored
	 * description, for example a null channel list making the for-each loop throw.
	 */
	public static String montageAlarmDescription(Context context, Alarm alarm,
			Host host) {
		String report;
		if (alarm == null || host == null) {
			return alarm == null ? "" : alarm.getStrDescription();
		}
		try {
			if (alarm.getiAlarmTypeId() == ALARM_TYPE_PORT) {
				report = montagePortAlarmDescription(context, alarm, host);
			} else {
				report = context.getResources().getString(
						R.string.alarm_come_from)
						+ host.getStrCaption();
				if (alarm.getiAlarmTypeId() == ALARM_DEVICE_OFFLINE) {
					return report;
				}
				// Linear search for the first non-null channel whose number equals the alarm's
				// channel number; null entries are skipped so a sparse list does not throw.
				// Example: channels numbered 0, 1 and 2 with alarm channel 1 pick the second
				// entry.
				Channel channel = null;
				for (Channel c : host.getChannels()) {
					if (c==null){
						continue;
					}
					if (c.getiNum() == alarm.getiChannelNum()) {
						channel = c;
						break;
					}
				}
				if (channel != null) {
					return report
							+ ","
							+ context.getResources().getString(
									R.string.alarm_channel)
							+ channel.getStrCaption();
				}
				// No host channel matched, so the caption carried on the alarm itself is used
				// instead; the channel label is still included.
				return report
						+ ","
						+ context.getResources().getString(
								R.string.alarm_channel)
						+ alarm.getChannelCaption();
			}
		} catch (Exception e) { 
			report = alarm.getStrDescription();
		}
		// Reached only from the port branch or the catch, since the other branches return inside
		// the try.
		return report;

	}
	
	/**
	 * Builds the come-from label, host caption, port label and port number. The number is the
	 * alarm's zero-based channel number plus one, so channel 0 shows as port 1. Null inputs are
	 * handled as in montageAlarmDescription, and any exception returns the stored description.
	 */
	public static String montagePortAlarmDescription(Context context,
			Alarm alarm, Host host) {
		String report;
		if (alarm == null || host == null) {
			return alarm == null ? "" : alarm.getStrDescription();
		}
		try {
			report = context.getResources().getString(R.string.alarm_come_from)
					+ host.getStrCaption()
					+ ","
					+ context.getResources().getString(R.string.alarm_port)
					+ (alarm.getiChannelNum() + 1);
		} catch (Exception e) {
			report = alarm.getStrDescription();
		}
		return report;
	}
	
	/**
	 * 获取报警子类型名称
	 * @param context 上下文
	 * @param iSubType 报警子类型：高16位为主控类型（0、4 老设备；20 IPC智能；21 NVR VCA），低16位为具体子类型
	 * @param iType 报警事件类型 1人 ；2 车 ；3货物
	 * @return 事件类型名称加子类型名称
	 */
	public static String getAlarmSubTypeName(Context context,int iSubType,int iType){
		StringBuilder strBuf = new StringBuilder();
		// -1 is a sentinel: only the generic intelligent-alarm label is produced, with no
		// object-type prefix and no subtype lookup.
		if(iSubType == -1){
			//智能
			 strBuf.append(context.getString(R.string.type_intel_alarm));
		 }else{
			 //类型
			 String typeStr = "";
			 // iType 1, 2 and 3 select the personnel, car or goods prefix. Any other value leaves
			 // the prefix empty, so only the subtype name remains.
			 if(iType == 1){
				 typeStr = context.getString(R.string.alarm_subtype_personnel);
			 }else if(iType == 2){
				 typeStr = context.getString(R.string.alarm_subtype_car);
			 }else if(iType == 3){
				 typeStr = context.getString(R.string.alarm_subtype_goods);
			 }
			 strBuf.append(typeStr);

			 //主控类型
			 int iMainType = (iSubType&0xffff0000)>>16;
			 //子类型
			 int iNewSubType = (iSubType&0x0000ffff);

			 String subtype = "";
			 // The high half chooses the naming table and the low half is looked up in it.
			 // Example: 0x00150003 gives family 0x15 = 21 and code 3, so getAlarmTypeNVR returns
			 // the stranger label, while 0x00000004 gives family 0 and code 4, the parking label.
			 // The shift is arithmetic, so a negative code other than -1, such as -2, yields
			 // family -1; no branch matches and the subtype stays empty.
			 if(iMainType == 0){
				 //老设备事件类型 -- 无 表明老设备
				 subtype = getAlarmTypeOld( context, iNewSubType);
			 }else if(iMainType == 4){
				 //老设备事件类型 -- 4 表明老设备
				 subtype = getAlarmTypeOld( context, iNewSubType);
			 }else if(iMainType == 20){
				 //ipc 智能 事件类型
				 subtype = getAlarmTypeIPC( context, iNewSubType);
			 }else if(iMainType == 21){
				 //NVR vca 事件类型
				 subtype = getAlarmTypeNVR( context, iNewSubType);
			 }
			 strBuf.append(subtype);
		 }

		// Prefix and subtype are joined with no separator between them; trim removes whitespace at
		// the two ends of the joined text.
		return strBuf.toString().trim();
	}
	/**
	 * Returns only the low 16 bits of the packed value, the per-family code; for example,
	 * 0x00140001 returns 1. The family in the high half is not part of the result, so callers must
	 * check it separately when codes from different families need to be told apart.
	 */
	public static int getAlarmSubType(Context context,int iSubType,int iType){
		//主控类型
		int iMainType = (iSubType&0xffff0000)>>16;
		//子类型
		return (iSubType&0x0000ffff);
	}


	/**
	 * Table for families 0 and 4. ALARM_SUBTYPE_IPC_VCA and ALARM_SUBTYPE_PARKING are both 4, and
	 * Java allows one case per value, so in this method code 4 yields the parking label. Likewise,
	 * code 0 yields tripwire and code 20 yields the ALPARK label.
	 */
	private static String getAlarmTypeOld(Context context, int iNewSubType ) {
		String alarmTypeStr;
		switch (iNewSubType) {
			case AlarmTypeUtils.ALARM_SUBTYPE_TRIPWIRE:
				alarmTypeStr = context.getString(R.string.alarm_subtype_triptwire);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_DBTRIPWIRE:
				alarmTypeStr = context.getString(R.string.alarm_subtype_dbtriptwire);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_PERIMETER:
				alarmTypeStr = context.getString(R.string.alarm_subtype_perimeter);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_LOITER:
				alarmTypeStr = context.getString(R.string.alarm_subtype_loiter);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_PARKING:
				alarmTypeStr = context.getString(R.string.alarm_subtype_parking);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_RUN:
				alarmTypeStr = context.getString(R.string.alarm_subtype_run);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_HIGH_DENSITY:
				alarmTypeStr = context.getString(R.string.alarm_subtype_high_density);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_ABANDUM:
				alarmTypeStr = context.getString(R.string.alarm_subtype_abandum);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_OBJSTOLEN:
				alarmTypeStr = context.getString(R.string.alarm_subtype_objstolen);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_FACESPOT:
				alarmTypeStr = context.getString(R.string.alarm_subtype_facespot);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_AVD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_avd);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_CAP:
				alarmTypeStr = context.getString(R.string.alarm_subtype_cap);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_CAP_TD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_cap_td);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_CPC:
				alarmTypeStr = context.getString(R.string.alarm_subtype_cpc);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_CDD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_cdd);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_SVD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_svd);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_AAD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_aad);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_VFD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_vfd);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_LPR:
				alarmTypeStr = context.getString(R.string.alarm_subtype_lpr);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_FACEMOSAIC:
				alarmTypeStr = context.getString(R.string.alarm_subtype_facemosaic);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_ALPARK:
				alarmTypeStr = context.getString(R.string.alarm_subtype_alpark);
				break;
			case  GUI_VCAEVENT_FACEMASK:
				alarmTypeStr = context.getString(R.string.alarm_by_wearing_a_mask);
				break;
			case  GUI_VCAEVENT_FACENOMASK:
				alarmTypeStr = context.getString(R.string.alarm_no_wearing_a_mask);
				break;
			case   GUI_VCAEVENT_BODYTEM:
				alarmTypeStr = context.getString(R.string.alarm_abnormal_temperature);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_ALERT:
				alarmTypeStr = context.getString(R.string.alarm_subtype_alert);
				break;			
			case AlarmTypeUtils.ALARM_SUBTYPE_HEATMAP:
				alarmTypeStr = context.getString(R.string.alarm_subtype_heatmap);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_PARKGUARD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_parkguard);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_HELMET:
				alarmTypeStr = context.getString(R.string.alarm_subtype_helmet);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_PLATESHADE:
				alarmTypeStr = context.getString(R.string.alarm_subtype_plateshade);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_STRUCTURE:
				alarmTypeStr = context.getString(R.string.alarm_subtype_structure);
				break;
			case ALARM_SUBTYPE_AL_TRIPWIRE:
				alarmTypeStr = context.getString(R.string.alarm_subtype_al_tripwire);
				break;
			case ALARM_SUBTYPE_AL_PERIMETER:
				alarmTypeStr = context.getString(R.string.alarm_subtype_al_perimeter);
				break;
			// Unassigned codes such as 23, 25 or 38 fall here.
			default:
				alarmTypeStr = context.getString(R.string.type_unknown_alarm); //未知报警类型
				break;
		}
		 return alarmTypeStr;
	}



	//NVR VCA行为分类定义
	public static String getAlarmTypeNVR(Context context,int iNewSubType){
		String alarmTypeStr;

		switch (iNewSubType) {
			case AlarmTypeUtils.ALARM_SUBTYPE_VCA_NVR_TYPE_DET:
				alarmTypeStr = context.getString(R.string.alarm_subtype_vca_nvr_type_det);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE:
				alarmTypeStr = context.getString(R.string.alarm_subtype_vca_nvr_type_compare);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER:
				alarmTypeStr = context.getString(R.string.alarm_subtype_vca_nvr_type_stranger);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY:
				alarmTypeStr = context.getString(R.string.alarm_subtype_vca_nvr_type_frequency);
				break;

			case AlarmTypeUtils.ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD:
				alarmTypeStr = context.getString(R.string.alarm_subtype_vca_nvr_alarm_type_hold);
				break;
			default:
				alarmTypeStr = context.getString(R.string.type_unknown_alarm); //未知报警类型
				break;
		}
		return alarmTypeStr;
	}


	//IPC 智能 行为分类定义
	private static String getAlarmTypeIPC(Context context,int iNewSubType ) {
		String alarmTypeStr;

		switch (iNewSubType) {
			case AlarmTypeUtils.ALARM_SUBTYPE_DISCERN_IPC_TYPE_COMPARE:
				alarmTypeStr = context.getString(R.string.alarm_subtype_discern_ipc_type_compare);
				break;
			case AlarmTypeUtils.ALARM_SUBTYPE_DISCERN_IPC_TYPE_STRANGER:
				alarmTypeStr = context.getString(R.string.alarm_subtype_discern_ipc_type_stranger);
				break;
			default:
				alarmTypeStr = context.getString(R.string.type_unknown_alarm); //未知报警类型
				break;
		}
		return alarmTypeStr;
	}


	/**
	 * Builds a new list of nine entries in a fixed order for choosing an alarm type. The first
	 * entry uses id -1, which no type constant uses, with the default label and true as its third
	 * argument; every real type follows with false. Types 6 to 11 and 16 have labels in
	 * getAlarmTypeName but are not listed here.
	 */
	public static List<AlarmType> getAlarmTypes(Context context) {
		List<AlarmType> typeList = new ArrayList<>();
		typeList.add(new AlarmType(-1,context.getResources().getString(R.string.pt_remoteplay_storagetype_default), true));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_TYPE_MOTION, context.getResources()
				.getString(R.string.type_motion_alarm), false));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_TYPE_LOST, context.getResources()
				.getString(R.string.type_lost_alarm), false));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_TYPE_COVER, context.getResources()
				.getString(R.string.type_cover_alarm), false));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_TYPE_INTEL, context.getResources()
				.getString(R.string.type_intel_alarm), false));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_TYPE_PORT, context.getResources()
				.getString(R.string.type_alarmport_alarm), false));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_TYPE_ADV_MOTION, context.getResources()
				.getString(R.string.type_adv_motion_alarm), false));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_DEVICE_OFFLINE, context.getResources()
				.getString(R.string.alarm_type_offline_alarm), false));
		typeList.add(new AlarmType(AlarmTypeUtils.ALARM_TYPE_FACE_ALARM, context.getResources()
				.getString(R.string.face_alarm), false));
		return typeList;
	}
}
