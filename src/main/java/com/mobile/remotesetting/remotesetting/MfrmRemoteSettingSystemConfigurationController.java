/*
 * Screen controller that lets the user push the phone's current time and time zone to a remote
 * device, run a device self-test or restart it. A one-second timer posts to a main-thread Handler,
 * which keeps systemTime and the displayed clock current, and a sync click sends that string plus
 * the chosen zone number. Each of the three commands is an SDK task whose handle is kept in its
 * own field, and MessageNotify matches the callback's fd against those handles to show the
 * outcome. A successful self-test or restart logs the host off and leaves the screen, while back
 * and destroy stop any tasks still pending.
 */
package com.mobile.remotesetting.remotesetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.ConfigDeviceState;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the view's delegate, so the view's click callbacks land in the onClick methods below.
 */
public class MfrmRemoteSettingSystemConfigurationController extends BaseController implements RsMfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate {

	private RsMfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;

	// 业务层 --- 日期与时间逻辑
	private Date currentTime;
	private Timer timer;
	private MyTask mytast;
	/**
	 * Latest formatted phone time, rewritten each tick by setSystemTime and read by
	 * onClickSynchronize to build the device time.
	 */
	private String systemTime;
	/**
	 * Zone number as a string, from the zone list resources or the picker result;
	 * onClickSynchronize parses it with Long.valueOf, and when it is null the zone is not set on
	 * the request.
	 */
	private String timeZoneNumber;
	
	// 注册登录sdk后的用户号，用于发送命令
	private int logonfd = -1;
	/**
	 * Each task handle is -1 while no request of that kind is pending; a new click for the same
	 * command stops the old task first, and MessageNotify tells the three apart by comparing
	 * against these.
	 */
	private long synchronizefd = -1; // 同步到本地时间返回值
	private long selfTestfd = -1; // 自检时返回值
	private long restartfd = -1; // 重启时返回值
	/**
	 * The timer starts at once (delay 0 ms) and repeats every 1000 ms, so the shown clock ticks
	 * once a second.
	 */
	private final int START = 0;
	private final int AGAIN = 1000;
	private String DEFAULT_TIMER_ZONE_NUMBER = "108"; //默认GMT+08:00北京时间
	private int iConnType;
	private Host host;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.rs_activity_remote_setting_system_configuration_controller);
		remoteSettingSystemConfigurationViewMfrm = (RsMfrmRemoteSettingSystemConfigurationView) findViewById(R.id.rs_remote_setting_system_configration_view);
		remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
		// isP2p reads iConnType, which only getBundleData sets; the flag passed on is false for a
		// DDNS host and true for any other connection type.
		setTimerZone();
		remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p() ? true : false);
		remoteSettingSystemConfigurationViewMfrm.initData(host);
	}
	/** 是否为非DDNS连接 */
	private boolean isP2p(){
		return iConnType !=  com.mobile.common.macro.Enum.ConnType.DDNS.getValue();
	}
	
	/**
	 * 校验时区
	 */
	private void setTimerZone() {
		String[] timeZones = getResources().getStringArray(R.array.remote_setting_time_zone_list);
		String[] timeNum = getResources().getStringArray(R.array.remote_setting_time_zone_list_number);
		TimeZone tz = TimeZone.getDefault();
		String timeZone = tz.getDisplayName(false, TimeZone.SHORT);
		int count = 0;
		// timeZoneNumber is set from the list when the device's short zone name exactly matches a
		// list entry; otherwise the default zone number is used.
		for(int i = 0; i < timeZones.length; i++) {
			if(timeZones[i].equals(timeZone)) {
				timeZoneNumber = timeNum[i];
				break;
			} else if(count == timeZones.length - 1) { 
				timeZone = "GMT+08:00"; //默认为北京时间
				timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
			}
			count++;
		}
		// Shows the zone a sync sends: the matched list entry, or the default GMT+08:00.
		remoteSettingSystemConfigurationViewMfrm.setTimeZone(timeZone);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The timer runs only while the screen is visible; onPause cancels it again.
		initTimer();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		cancelTimer();
	}
	
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, logonfd stays -1, so every command click only shows the cannot-set
		// toast.
		if (bundle != null) {
			host = (Host) bundle.getSerializable("Host");
			ARouterInterface aRouterInterface = (ARouterInterface) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
			logonfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
			iConnType = host.getiConnType();
		}
	}
	
	/**
	 * 初始化定时器
	 */
	public void initTimer() {
		// Cancelling any earlier timer first keeps repeated onResume calls from stacking several
		// one-second tasks.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		mytast = new MyTask();
		timer.schedule(mytast, START, AGAIN);
	}
	/**
	 * 销毁定时器
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			mytast = null;
		}
	}
	
	/** 设置系统时间 **/
	@SuppressLint("SimpleDateFormat")
	public void setSystemTime() {
		currentTime = new Date(System.currentTimeMillis());
		// A new formatter is built each tick and uses the device's default zone; the resulting
		// string is what Client_DVR_TIME receives on sync.
		SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		systemTime = formatTime.format(currentTime);
		remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);
	}
	
	@Override
	public void onClickTimeZone() {
		MobclickAgent.onEvent(this, "android_remote_select_timezone", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		Intent intent = new Intent();
		intent.setClass(this, MdlgRemoteSettingTimerZone.class);
		// The picker's answer comes back through onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickSynchronize(int type) {
		// 未取得连接标志
		if(logonfd == -1) {
			com.mobile.common.util.T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		
		// 重新发送时取消上次同步请求
		if(synchronizefd != -1) {
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		
		// The bar is hidden again by MessageNotify, or right below when the request cannot be
		// created (-1) or startTask returns nonzero.
		remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		
		ConfigDevTime devTime = new ConfigDevTime();
		Client_DVR_TIME time = new Client_DVR_TIME(systemTime);
		devTime.setEnable(1);
		devTime.setTime(time);
		if(timeZoneNumber != null) {
			devTime.setTime_zone(Long.valueOf(timeZoneNumber));
		}
		
		// type为2时，时间设为-1，只设置时区；type为1时，时区设为-1，只设置时间
		if(type == 2) { 
			MobclickAgent.onEvent(this, "android_remote_syn_timezone", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
			time.day = -1;
			time.hour = -1;
			time.minute = -1;
			time.month = -1;
			time.second = -1;
			time.year = -1;	
		} else if(type == 1) {
			MobclickAgent.onEvent(this, "android_remote_syn_time", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
			devTime.setTime_zone(-1L);	
		}
				
		// The returned handle is stored before startTask so that MessageNotify can match the
		// callback's fd to it.
		synchronizefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 41, devTime,messageCallBack);
		if(synchronizefd == -1) {
			if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			}
		} else {
			if (BusinessController.getInstance().startTask(synchronizefd) != 0) {
				L.e("!startTask");
				if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
			}
		}
	}

	@Override
	public void onClickSelfTest() {
		MobclickAgent.onEvent(this, "android_remote_self_test", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		if(logonfd == -1) {
			com.mobile.common.util.T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		
		if(selfTestfd != -1) {
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}
		
		remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		// Self-test and restart send the same config code 37 with a ConfigDeviceState; only the
		// deal value differs, 2 here and 0 in onClickRestart.
		ConfigDeviceState deviceState = new ConfigDeviceState();
		deviceState.setDeal(2);
		selfTestfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, deviceState,messageCallBack);
		if(selfTestfd == -1) {
			if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			}
		} else {
			if (BusinessController.getInstance().startTask(selfTestfd) != 0) {
				L.e("!startTask");
				if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
			}
		}
	}

	@Override
	public void onClickRestart() {
		MobclickAgent.onEvent(this, "android_remote_restart", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		if(logonfd == -1) {
			com.mobile.common.util.T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		
		if(restartfd != -1) {
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}
		
		remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		
		ConfigDeviceState deviceState = new ConfigDeviceState();
		deviceState.setDeal(0);
		restartfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, deviceState,messageCallBack);
		if(restartfd == -1) {
			if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			}
		} else {
			if (BusinessController.getInstance().startTask(restartfd) != 0) {
				L.e("!startTask");
				if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
			}
		}
	}

	@Override
	public void onClickBack() {
		// Stops whichever command tasks are still pending before finishing; MessageNotify also
		// calls this after a successful self-test or restart.
		if(synchronizefd != -1) {
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		
		if(selfTestfd != -1) {
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}
		
		if(restartfd != -1) {
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}
		finish();
	}

	private class MyTask extends TimerTask {
		@Override
		public void run() {
			// The TimerTask runs on the timer's own thread, so it only posts message what = 1 and
			// leaves the view update to the handler.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Created without a Looper argument as an activity field, so it handles messages on the main
	 * thread that built the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setSystemTime();
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		// Results for all three commands arrive here; the bar is hidden before the buffer is
		// checked, so an empty or unparsable reply still clears it, and a JSON error or a missing
		// ret is caught below and only printed.
		try {
			
			// 同步到本地时间
			if(fd == synchronizefd) {
				if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject object = new JSONObject(buf);
				int ret = object.getInt("ret");
				// ret 0 means success; otherwise the SDK's last error code is appended to the
				// failure toast in parentheses, e.g. "(5)".
				if (ret == 0) {
					com.mobile.common.util.T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_synchronize_successed));
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					com.mobile.common.util.T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed) + "(" + errorCode + ")");
				}
			} else if (fd == selfTestfd) {
				if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject object = new JSONObject(buf);
				int ret = object.getInt("ret");
				if (ret == 0) {
					com.mobile.common.util.T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_selftest_successed));
					// After a successful self-test the host is logged off and the screen closes
					// through onClickBack, which also stops the other pending tasks.
					ARouterInterface aRouterInterface = (ARouterInterface) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
					aRouterInterface.logoffHost(host.getStrId());
					onClickBack();
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					com.mobile.common.util.T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_selftest_failed) + "(" + errorCode + ")");
				}
			} else if(fd == restartfd) {
				if (remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null) {
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject object = new JSONObject(buf);
				int ret = object.getInt("ret");
				if (ret == 0) {
					com.mobile.common.util.T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_restart_successed));
					ARouterInterface aRouterInterface = (ARouterInterface) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
					aRouterInterface.logoffHost(host.getStrId());
					onClickBack();
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					com.mobile.common.util.T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_restart_failed) + "(" + errorCode + ")");
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending tasks even when the screen is closed without going through onClickBack.
		if(restartfd != -1) {
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}
		
		if(selfTestfd != -1) {
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}
		
		if(synchronizefd != -1) {
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; any result with data and result code 0 replaces the zone
		// number and the shown zone name.
		if(data == null) {
			L.e("data == null");
			return;
		}
		switch(resultCode) {
		case 0:
			String country = data.getStringExtra("country");
			timeZoneNumber = data.getStringExtra("timeZoneNumber");
			remoteSettingSystemConfigurationViewMfrm.setTimeZone(country);
			break;
		}
	}
}
