package com.mobile.wiget.business;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SystemConfig;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录控制器
 */
public class LogonController implements
		MessageCallBackController.MessageCallBackControllerListener,
		BusinessController.MainNotifyListener,
		NetAdminController.NetAdminControllerDelegate
{
	private MessageCallBackController messageCallBack = new MessageCallBackController();

	private Map<String, Alarm> faildAlarms = new HashMap<String, Alarm>();


	/**
	 * Runs its own Looper and does all download work on that thread, driven by message 11 (cancel)
	 * and message 12 (start with a list). At most one picture download is in progress at a time.
	 */
	public class DownloadImageTask extends Thread {
		private class InnerHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 11:
					// Clearing the failed set on cancel lets those alarms be tried again by the
					// next start.
					faildAlarms.clear();
					if (downloadFd != -1) {
						BusinessController.getInstance().stopTask(downloadFd);
						downloadFd = -1;
					}
					break;
				case 12:
					// 获取系统配置信息，判断是否需要下载图片
					SystemConfig sysConfig = BusinessController.getInstance()
							.getSystemConfig();
					if (null != sysConfig) {
						// A download_picture value of 0 ignores the request and keeps the previous
						// list. A null config still downloads.
						if (sysConfig.getDownload_picture() == 0) {
							return;
						}
					}
					tempAlarms = (List<Alarm>) msg.obj;
					faildAlarms.clear();
					next();
					break;
				}
			}
		}

		private List<Alarm> tempAlarms = new ArrayList<Alarm>();
		private Handler handler;
		private long downloadFd = -1;

		private MfrmAlarmManageController view;
		private MfrmAlarmDetailController alarmDetailController;
		private Alarm lastAlarm;
		private MfrmFaceAlarmDetailController faceAlarmDetailController;

		@Override
		public void run() {
			super.run();
			// The handler exists only after run() reaches this point. Until then, startTask and
			// cancelTask are dropped without notice.
			Looper.prepare();
			handler = new InnerHandler();
			Looper.loop();
		}

		public MfrmAlarmManageController getView() {
			return view;
		}

		public void setView(MfrmAlarmManageController view) {
			this.view = view;
		}

		private MfrmAlarmDetailController getAlarmDetailView() {
			return alarmDetailController;
		}

		public void setAlarmDetailView(MfrmAlarmDetailController mView) {
			this.alarmDetailController = mView;
		}

		private MfrmFaceAlarmDetailController getFaceAlarmDetailView() {
			return faceAlarmDetailController;
		}

		public void setFaceAlarmDetailView(MfrmFaceAlarmDetailController view) {
			this.faceAlarmDetailController = view;
		}

		private Alarm getLastAlarm() {
			return lastAlarm;
		}

		public void cancelTask() {
			if (handler != null) {
				handler.sendEmptyMessage(11);
			}
		}

		public void startTask(List<Alarm> alarms) {
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = 12;
				msg.obj = alarms;
				handler.sendMessage(msg);
			}
		}

		/**
		 * Starts only the first alarm that has no local image and has not already failed in this
		 * round.
		 */
		void next() {
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTask(downloadFd);
				downloadFd = -1;
			}
			for (Alarm a : tempAlarms) {
				if (!isExist(a) && faildAlarms.get(a.getStrId()) == null) {
					lastAlarm = a;
					download(a);
					break;
				}
			}
		}

		private boolean isExist(Alarm a) {
			String path;
			if (a.getiAlarmTypeId() == 15) {
				path = AppMacro.IMAGE_PATH + a.getFaceAlarmInfo().getSId()
						+ "-big.jpg";
			} else {
				path = AppMacro.IMAGE_PATH + a.getStrId() + "-a.jpg";
			}
			File file = new File(path);
			return file.exists() && file.isFile();
		}

		/**
		 * Hosts that are missing, offline, not logged on or without recording return without
		 * marking the alarm failed, so next() will pick it again.
		 */
		private void download(Alarm alarm) {
			Host host = getHostById(alarm.getStrHostId());
			if (null == host) {
				return;
			}
			LogonStatus logonStatus = getLogonStatusById(host.getStrId());
			if (logonStatus == null) {
				L.e("DownloadImageTask  logonStatus == null");
				return;
			}
			int fd = getLogonFd(host.getStrId());
			if (fd == -1) {
				L.e("DownloadImageTask  logonFd == -1");
				return;
			}
			if (host.getIsOnline() != 1) {
				L.e("DownloadImageTask host not online");
				return;
			}
			if (host.isRecordEnable() == false) {
				return;
			}
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTaskEx(downloadFd);
				downloadFd = -1;
			}
			if (alarm.getDtTime() == null) {
				// An alarm with no time is marked failed so next() skips it.
				faildAlarms.put(alarm.getStrId(), alarm);
			} else {
				Client_DVR_TIME alarmTime = new Client_DVR_TIME(
						alarm.getDtTime());
				String sTime = "";
				String path = "";
				if (alarm.getiAlarmTypeId() == 15) {
					sTime = alarm.getFaceAlarmInfo().getBigFileName();
					path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
				} else {
					path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
				}
				int useTcp = LogonController.getInstance()
						.getWhetherUseTcpByHostId(alarm.getStrHostId());
				int channelNo = 0;
				if (alarm.getiAlarmTypeId() == 5
						&& alarm.getArrayLinkSnap().size() > 0) {
					// The channel number goes in the high 16 bits and the first linked snap in the
					// low 16, both counted from 1. Channel 2 with snap 0 gives (3<<16)|1 = 196609.
					channelNo = (alarm.getiChannelNum() + 1) << 16 | (alarm
							.getArrayLinkSnap().get(0) + 1);
				} else {
					channelNo = alarm.getiChannelNum() + 1;
				}
				downloadFd = BusinessController.getInstance().sdkGetPicture(
						path, sTime, alarm.getStrHostId(), channelNo,
						alarm.getiAlarmTypeId(), alarmTime, 20,
						useTcp == 1 ? 1 : 0, messageCallBack);
				// A failure to create or to start the task marks the alarm failed.
				if (downloadFd == -1) {
					faildAlarms.put(alarm.getStrId(), alarm);
				} else {
					if (0 != BusinessController.getInstance().startTask(
							downloadFd)) {

						faildAlarms.put(alarm.getStrId(), alarm);
					}
				}
			}
		}
	}
}
