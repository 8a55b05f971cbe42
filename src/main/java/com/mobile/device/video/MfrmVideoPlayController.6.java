package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.LocationConfig;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.Speech;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

	/**视频播放控制UI**/
	private MfrmVideoPlay videoPlayView;
	
	/**视频播放通道UI状态集合**/
	private Map<Integer, PlayStatus> playStatusMap;

	private Handler handler;

	/**获取警戒使能任务id**/
	private long getVigilanceEnablefd;
	
	/****获取闪光灯配置任务id****/
	private long getCommonSwitchFlashfd;

	/**获取激光灯配置任务id  **/
	private long getCommonSwitchLaserfd;

	/*****设置激光灯任务id*****/
	private long setCommonSwitchLaserfd;

	/*****设置闪光灯任务id*****/
	private long setCommonSwitchFlashfd;

	/**获取声音列表**/
	private long getSpeechListfd;

	/**播放声音**/
	private long playSpeechfd;

	/**获取IPC能力**/
	private long getEnableAbilityfd;

	/**保存声音列表**/
	private List<Speech> spechList;
	
	private long set3DPointFd;

	/**
	 * 获取主机警戒使能（智能IPC直接切换声音闹钟）
	 */
	private void getHostNewVigilanceEnable() {
		Host currentHost = getCurrentHost();
		if (currentHost == null) {
			L.e("host == null");
			videoPlayView.closeAlertView();
			return;
		}
		// From here on, every rejection path closes the alert view so the UI does not stay in a
		// pending state.
		int fd = LogonController.getInstance().getLogonFdByConnType(currentHost.getStrId(), currentHost.getiConnType());
		if (fd == -1) {
			T.showShort(context, getResources().getString(R.string.cannot_set));
			videoPlayView.closeAlertView();
			return;
		}
		// Smart cameras skip the device query and toggle the local alarm countdown, except over
		// DDNS where they are unsupported. The alert view is left open in both branches.
		if (currentHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
			if (LogonController.getInstance().getHostConnectType(currentHost.getStrId()) == ConnType.DDNS.getValue()) {
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
			} else {
				startSmartCameraAlarmSound(videoPlayView.getCurScreenIndex());
			}
			return;
		}
		if (getCurrentHost().getiConnType() == ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}
		// Hosts that are not NetVideoServer are routed to the ability query. The owner, admin and
		// bind checks below apply only to NetVideoServer hosts.
		if (currentHost.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
			getHostEnableAbility(getCurrentHost());
			return;
		}
		Host hostTemp = LogonController.getInstance().getHostById(currentHost.getStrId());
		if (hostTemp.getiConnType() == ConnType.DDNS.getValue() && hostTemp.getLightEnable() != 1) {
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}
		// 分享的设备不允许修改警戒
		if (hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || hostTemp.isShare()) {
			T.showShort(context, R.string.share_device_not_allow_alarm_alter);
			videoPlayView.closeAlertView();
			return;
		}
		if (!hostTemp.isAdmin()) {
			T.showShort(context, context.getResources().getString(R.string.no_authority));
			videoPlayView.closeAlertView();
			return;
		}
		if (hostTemp.getBindStatus() == 2) {
			T.showShort(context, R.string.bind_device_not_allow_alarm_alter);
			videoPlayView.closeAlertView();
			return;
		}
		DeviceAbility devAbility = new DeviceAbility();
		// Config requests use a 1-based channel number, getiNum() + 1.
		devAbility.setChnNum(getCurrentChannel().getiNum() + 1);
		int[] cmds = new int[]{18};
		devAbility.setCount(cmds.length);
		devAbility.setId_list(cmds);
		// Any earlier request still pending is stopped first, so only the newest reply is tracked
		// in this field. -1 means no task. The same pattern guards every task id field here.
		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		// 68：能力使能配置
		getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, getCurrentChannel().getiNum() + 1,
				68, devAbility, messageCallBack);
		if (getVigilanceEnablefd == -1) {
			L.e("devAbilityEnableFd == -1");
			videoPlayView.closeAlertView();
			return;
		}
		long startTask = BusinessController.getInstance().startTask(getVigilanceEnablefd);
		// startTask returns 0 on success. The progress indicator is shown only after the task has
		// really started; the result arrives through messageCallBack.
		if (startTask != 0L) {
			L.e("devAbilityEnableFd startTask failed");
			videoPlayView.closeAlertView();
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	/**
	 * 切换智能ipc声音闹钟
	 */
	private void startSmartCameraAlarmSound(int index) {
		// Toggles the alarm on the current screen. With no PlayStatus for that index nothing
		// changes, not even the alert icon.
		PlayStatus p = playStatusMap.get(index);
		if (p != null) {
			if (p.isOpenSmartCameraAlarmSound()) {
				videoPlayView.hideSmartCameraAlarmView(p.getIndex());
				p.setSmartCameraAlarmSeconds(-1);
				p.setOpenSmartCameraAlarmSound(false);
				// 关闭警铃
				videoPlayView.setAlertStatus(1);
			}else {
				p.setOpenSmartCameraAlarmSound(true);
				// 61 rather than 60, because the timer's first tick runs immediately and
				// decrements before anything is shown.
				p.setSmartCameraAlarmSeconds(61);
				startSmartCameraAlarmSoundTimer();
				videoPlayView.showSmartCameraAlarmView(p.getIndex(), videoPlayView.getScreenNum());
				videoPlayView.setAlertStatus(2);
			}
		}
	}
	
	private Timer smartCameraAlarmSoundTimer;
	/**
	 * 启动智能ipc声音闹钟定时器，每秒为所有打开声音闹钟的通道倒计时
	 */
	private void startSmartCameraAlarmSoundTimer() {
		if (smartCameraAlarmSoundTimer == null) {
			smartCameraAlarmSoundTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					boolean isHave = false;
					// Only screen indices 0 to 15 are scanned; a PlayStatus stored under any other
					// key never counts down.
					for (int index = 0; index < 16; index++) {
						PlayStatus p = playStatusMap.get(index);
						if (p != null) {
							if (p.isOpenSmartCameraAlarmSound()) {
								// Worked example: startSmartCameraAlarmSound sets 61 and the first
								// tick runs at once (delay 0), so the view first gets 60. 60 is a
								// multiple of 5, so message 13 is also sent then. The 61st tick
								// reaches 0 and sends message 14.
								int times = p.getSmartCameraAlarmSeconds();
								times --;
								// Message 14 carries the screen index in arg1. Message 12 carries
								// the remaining seconds in arg1 and the index in arg2.
								if (times <= 0) {
									// 关闭声音闹钟
									p.setSmartCameraAlarmSeconds(-1);
									p.setOpenSmartCameraAlarmSound(false);
									Message m = new Message();
									m.what = 14;
									m.arg1 = p.getIndex();
									handler.sendMessage(m);
								}else {
									p.setSmartCameraAlarmSeconds(times);
									Message m = new Message();
									m.what = 12;
									m.arg1 = times;
									m.arg2 = p.getIndex();
									handler.sendMessage(m);
									if (times % 5 == 0) {
										Message m1 = new Message();
										m1.what = 13;
										m1.arg1 = p.getIndex();
										handler.sendMessage(m1);
									}
									isHave = true;
								}
							}
						}
					}
					// The timer stops itself once no channel is still counting. The field is set
					// back to null, so the next alarm creates a fresh Timer.
					if (!isHave) {
						closeSmartCameraAlarmSoundTimer();
					}
				}
			};
			// Ticks every 1000 ms, starting immediately.
			smartCameraAlarmSoundTimer.schedule(timerTask, 0, 1000);
		}
	}
	
	/**
	 * 关闭智能ipc声音闹钟定时器
	 */
	private void closeSmartCameraAlarmSoundTimer() {
		if (smartCameraAlarmSoundTimer != null) {
			smartCameraAlarmSoundTimer.cancel();
			smartCameraAlarmSoundTimer = null;
		}
	}

	/**
	 * 获取闪光灯配置
	 */
	private boolean getFlashConfig() {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return false;
		}
		int hostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (hostfd == -1) {
			return false;
		}
		if (getCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
			getCommonSwitchFlashfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(1);
		commonSwitch.setCount(1);
		getCommonSwitchFlashfd = BusinessController.getInstance().sdkGetConfigEx(hostfd, getCurrentChannel().getiNum() + 1,
				70, commonSwitch, messageCallBack);
		if (getCommonSwitchFlashfd == -1) {
			L.e("getCommonSwitchFlashfd == -1");
			return false;
		}
		long startTask = BusinessController.getInstance().startTask(getCommonSwitchFlashfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return false;
		}
		return true;
	}

	/**
	 * 获取激光灯配置
	 */
	private boolean getLaserConfig() {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return false;
		}
		int hostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (hostfd == -1) {
			return false;
		}
		if (getCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
			getCommonSwitchLaserfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(2);
		commonSwitch.setCount(1);
		getCommonSwitchLaserfd = BusinessController.getInstance().sdkGetConfigEx(hostfd, getCurrentChannel().getiNum() + 1,
				70, commonSwitch, messageCallBack);
		if (getCommonSwitchLaserfd == -1) {
			L.e("getCommonSwitchLaserfd == -1");
			return false;
		}
		long startTask = BusinessController.getInstance().startTask(getCommonSwitchLaserfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return false;
		}
		return true;
	}

	/**
	 * 获取声音列表
	 */
	private boolean getSpeechList() {
		if (getCurrentHost() == null) {
			return false;
		}
		int hostfd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (hostfd == -1) {
			T.showShort(context, getResources().getText(R.string.cannot_set));
			return false;
		}
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		// Unlike the config requests, the speech list call passes getiNum() unchanged.
		getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(hostfd, getCurrentChannel().getiNum(), messageCallBack);
		if (getSpeechListfd == -1) {
			L.e("getSpeechListfd == -1");
			return false;
		}
		long startTask = BusinessController.getInstance().startTask(getSpeechListfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return false;
		}
		return true;
	}

	@Override
	public void onClickAlert() {
		Intent intent = new Intent(context, MfrmAlertSetController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("host", getCurrentHost());
		bundle.putSerializable("channel", getCurrentChannel());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void onClickSet3DPoint(int pointCount, LocationPoint[] points) {
		// Works on the PlayStatus of the screen in focus, not on getCurrentHost(), so the channel
		// number comes from that screen's channel.
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus != null) {
			Host host = playStatus.getHost();
			if (host != null) {
				int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
				if (logonFd == -1) {
					T.showShort(context, R.string.device_detail_cannotSet);
					L.e("logonFd == -1");
				}else {
					if (set3DPointFd != -1) {
						BusinessController.getInstance().stopTaskEx(set3DPointFd);
						set3DPointFd = -1;
					}
					LocationConfig locationConfig = new LocationConfig();
					locationConfig.setChnNum(playStatus.getChannel().getiNum() + 1);
					locationConfig.setResult(0);
					locationConfig.setPointCount(pointCount);
					locationConfig.setSites(points);
					set3DPointFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, playStatus.getChannel().getiNum() + 1, 71, locationConfig, messageCallBack);
					if (set3DPointFd == -1) {
						T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
					}else {
						long startResult = BusinessController.getInstance().startTask(set3DPointFd);
						if (startResult != 0L) {
							T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
						} else {
							videoPlayView.showVideoPlayViewProgressBar();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClickAlertSound() {
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			T.showShort(context, getResources().getText(R.string.cannot_set));
			return;
		}
		if (getCurrentHost().getChannels() == null) {
			return;
		}
		if (playSpeechfd != -1) {
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
		// With no stored speech list the device is reported as unsupported. Otherwise only the
		// first entry is played.
		if(spechList == null || spechList.size() == 0){
			videoPlayView.hideAlertSetViewCirbar();
			T.showShort(context, R.string.device_not_support);
			return;
		}
		playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(fd, getCurrentChannel().getiNum(),
				spechList.get(0).getName(), messageCallBack);
		if (playSpeechfd == -1) {
			videoPlayView.hideAlertSetViewCirbar();
			return;
		}
		long startTask = BusinessController.getInstance().startTask(playSpeechfd);
		if (startTask != 0L) {
			videoPlayView.hideAlertSetViewCirbar();
			L.e("!startTask");
			return;
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertFlash(boolean falshState) {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return;
		}
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			return;
		}
		if (setCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
			setCommonSwitchFlashfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(1);
		commonSwitch.setCount(1);
		// The single status value is 1 for on and 0 for off, matching the one switch requested by
		// setCount(1).
		int[] status = new int[1];
		if (falshState) {
			status[0] = 1;
		} else {
			status[0] = 0;
		}
		commonSwitch.setStatus(status);
		setCommonSwitchFlashfd = BusinessController.getInstance().sdkSetconfigEx(fd, getCurrentChannel().getiNum() + 1,
				69, commonSwitch, messageCallBack);
		if (setCommonSwitchFlashfd == -1) {
			L.e("setCommonSwitchFlashfd == -1");
			return;
		}
		long startTask = BusinessController.getInstance().startTask(setCommonSwitchFlashfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return;
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	@Override
	public void onClickAlertLaser(boolean laserState) {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return;
		}
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			return;
		}
		if (setCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
			setCommonSwitchLaserfd = -1;
		}
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum() + 1);
		commonSwitch.setCmd(2);
		commonSwitch.setCount(1);
		int[] status = new int[1];
		if (laserState) {
			status[0] = 1;
		} else {
			status[0] = 0;
		}
		commonSwitch.setStatus(status);
		setCommonSwitchLaserfd = BusinessController.getInstance().sdkSetconfigEx(fd, getCurrentChannel().getiNum() + 1,
				69, commonSwitch, messageCallBack);
		if (setCommonSwitchLaserfd == -1) {
			L.e("setCommonSwitchLaserfd == -1");
			return;
		}
		long startTask = BusinessController.getInstance().startTask(setCommonSwitchLaserfd);
		if (startTask != 0L) {
			L.e("!startTask");
			return;
		} else {
			videoPlayView.showAlertSetViewCirbar();
		}
	}

	/**获取该通道支持哪些能力**/
	@Override
	public void onCheckEnableAbility() {
		// 判断主机是否登录成功
		int fd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (fd == -1) {
			T.showShort(context, R.string.cannot_set);
			return;
		}
		// Old-protocol P2P hosts cannot be queried, so the 3D point, presetting and cruise views
		// are all hidden.
		if (getCurrentHost().getiConnType() == ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
			videoPlayView.isShow3DPointView(false);
			videoPlayView.isShowPresettingView(false);
			videoPlayView.isShowCruiseView(false);
		}else {
			DeviceAbility devAbility = new DeviceAbility();
			devAbility.setChnNum(getCurrentChannel().getiNum() + 1);
			int[] cmds = new int[]{15,16,17}; 
			devAbility.setCount(cmds.length);
			devAbility.setId_list(cmds);
			if (getEnableAbilityfd != -1) {
				BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
				getEnableAbilityfd = -1;
			}
			getEnableAbilityfd = BusinessController.getInstance().sdkGetConfigEx(fd, getCurrentChannel().getiNum() + 1,
					68, devAbility, messageCallBack);
			// When the query cannot be created or started, presetting and cruise stay visible and
			// only the 3D point view is hidden.
			if (getEnableAbilityfd == -1) {
				videoPlayView.isShow3DPointView(false);
				videoPlayView.isShowPresettingView(true);
				videoPlayView.isShowCruiseView(true);
			}else {
				long startResult = BusinessController.getInstance().startTask(getEnableAbilityfd);
				if (startResult != 0L) {
					videoPlayView.isShow3DPointView(false);
					videoPlayView.isShowPresettingView(true);
					videoPlayView.isShowCruiseView(true);
				}else {
					videoPlayView.showRockViewProgressBar();
				}
			}
		}
	}
}
