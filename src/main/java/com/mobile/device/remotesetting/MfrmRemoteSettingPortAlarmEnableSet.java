/*
 * Reads and toggles the alarm-enable switch of one alarm input port on a remote host. The host and
 * the zero-based port number come from the intent, and the SDK is addressed with port + 1. P2P
 * hosts use asynchronous tasks whose replies come back through MessageNotify, matched against the
 * stored task fds. Other hosts use blocking sdkGetConfig and sdkSetconfig calls. A tap flips the
 * switch locally first, and the failure paths flip it back with changeEnableStatus.
 */
package com.mobile.device.remotesetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;

public class MfrmRemoteSettingPortAlarmEnableSet extends Activity
		implements View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener {
	private Host host;
	/** port number of the port alarm */
	private int portNum = -1;
	/** asynchronous mission fd  of geting port alarm enable */
	private long getPortAlarmEnableFd = -1;
	/** asynchronous mission fd  of setting port alarm enable */
	private long setPortAlarmEnableFd = -1;
	private ImageView portAlarmEnableImg;
	private ImageView backImg;
	private TextView titleNameText;
	private CircleProgressBarView circleProgressBarView;
	private MessageCallBackController messageCallBack;
	/**
	 * Mirrors the switch icon: true pairs with turn_on and false with turn_off. It starts false
	 * until a read succeeds.
	 */
	private boolean isEnable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remotesetting_device_port_alarm_enable_set_view);
		// getBundleData must run before initViews, which builds the title from host and portNum,
		// and before the connection type check below.
		getBundleData();
		initViews();
		addListener();
		// The callback controller must exist before the P2P read, since it is handed to
		// sdkGetConfigEx as the listener for the reply.
		messageCallBack = new MessageCallBackController(this);
		
		// The connection type picks the path: P2P reads asynchronously, and any other type reads
		// synchronously on this thread.
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			getP2pPortAlarmEnable();
		} else {
			getDDNSPortAlarmEnable();
		}
		
	}

	protected void onPause() {
		super.onPause();
		
	}

	protected void onResume() {
		super.onResume();
		
	}

	private void getBundleData() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			host = (Host) bd.getSerializable("Host");
			// getInt yields 0 when "PortNum" is missing from a non-null bundle; portNum stays -1
			// only when there are no extras at all.
			portNum = bd.getInt("PortNum");
		}
	}

	private void initViews() {
		portAlarmEnableImg = (ImageView) findViewById(R.id.img_port_alarm_enable);
		backImg = (ImageView) findViewById(R.id.img_remotesetting_device_port_alarm_enable_set_top_return);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.port_alarm_circle_progress_bar_view);
		titleNameText = (TextView) findViewById(R.id.tv_remotesetting_title_name);
		// The title shows the port one-based, so portNum 0 displays as port 1, matching the port +
		// 1 sent to the SDK.
		if (host != null && portNum >= 0) {
			titleNameText.setText(host.getStrCaption() + " - "
					+ getResources().getString(R.string.remote_setting_port_alarm_port) + (portNum + 1));
		}
	}

	private void addListener() {
		backImg.setOnClickListener(this);
		portAlarmEnableImg.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_port_alarm_enable:
			// 报警使能的更新
			changeEnableStatus();
			if (host.getiConnType() == ConnType.P2P.getValue()) {
				setP2pPortAlarmEnable();
			} else {
				setDDNSPortAlarmEnable();
			}
			break;
		case R.id.img_remotesetting_device_port_alarm_enable_set_top_return:
			finish();
			break;
		default:
			break;
		}
	}

	/** 获取端口报警使能：p2p设备 */
	private void getP2pPortAlarmEnable() {
		int hostHandle = -1;
		int iLogonRet = 0;
		// A logon fd of -1 means there is no session for this host id; the screen then stays open
		// and no task is created.
		hostHandle = LogonController.getInstance().getLogonFd(host.getStrId());
		
		if (hostHandle == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
		} else {
			// 检查是否已登录
			iLogonRet = BusinessController.getInstance().sdkIsLogon(hostHandle);
			// sdkIsLogon returns 0 when the host is logged on; any other value stops here, before
			// a task is created.
			if (iLogonRet != 0) {
				// 未登录，获取登录失败 直接返回
				T.showShort(this, getResources().getText(R.string.cannot_set));
			} else {
				// 正在获取，让转动进度圈出现
				circleProgressBarView.showProgressBar();
				// 填充配置参数
				ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
				// Every read and write in this class uses the same type value on the
				// ConfigAlarmEnable object.
				configAlarmEnable.setType(5);
				// Stops a task left from an earlier read, so only one read fd is live and replies
				// to the old one no longer match getPortAlarmEnableFd.
				if (getPortAlarmEnableFd != -1) {
					BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
					getPortAlarmEnableFd = -1;
				}
				// 开始异步获取
				getPortAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(hostHandle, portNum + 1,
						2, configAlarmEnable, messageCallBack);
				// -1 means sdkGetConfigEx could not create the task. Otherwise the task still has
				// to be started, and a nonzero startTask result closes the screen because there is
				// no value to show.
				if (getPortAlarmEnableFd != -1) {
					long iRet = BusinessController.getInstance().startTask(getPortAlarmEnableFd);
					if (iRet != 0) {
						// 启动任务失败
						T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
						circleProgressBarView.hideProgressBar();
						finish();
					}
				} else {
					// 创建任务失败
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
					circleProgressBarView.hideProgressBar();
					finish();
				}
			}
		}
	}

	/** 设置报警使能 ：p2p设备 */
	private void setP2pPortAlarmEnable() {
		int hostHandle = -1;
		int iLogonRet = 0;
		hostHandle = LogonController.getInstance().getLogonFd(host.getStrId());
		
		if (hostHandle == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
			// Undoes the toggle that onClick made before calling this method.
			changeEnableStatus();
		} else {
			// 检查是否已登录
			iLogonRet = BusinessController.getInstance().sdkIsLogon(hostHandle);
			if (iLogonRet != 0) {
				// 未登录，获取登录失败 直接返回
				T.showShort(this, getResources().getText(R.string.cannot_set));
				changeEnableStatus();
			} else {
				ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
				configAlarmEnable.setType(5);
				// isEnable already holds the new value from the tap's toggle, so true sends 1 and
				// false sends 0.
				if (isEnable) {
					configAlarmEnable.setEnable(1);
				} else {
					configAlarmEnable.setEnable(0);
				}
				// As in the read path, an earlier set task is stopped so its reply can no longer
				// match setPortAlarmEnableFd.
				if (setPortAlarmEnableFd != -1) {
					BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
					setPortAlarmEnableFd = -1;
				}
				circleProgressBarView.showProgressBar();
				setPortAlarmEnableFd = BusinessController.getInstance().sdkSetconfigEx(hostHandle, portNum + 1,
						1, configAlarmEnable, messageCallBack);
				
				// Success here only means the task started; the outcome, and any revert, is
				// handled in MessageNotify.
				if (setPortAlarmEnableFd != -1) {
					long iRet = BusinessController.getInstance().startTask(setPortAlarmEnableFd);
					if (iRet != 0) {
						// 启动任务失败
						T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
						changeEnableStatus();
						circleProgressBarView.hideProgressBar();
					}
				} else {
					// 创建任务失败
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
					changeEnableStatus();
					circleProgressBarView.hideProgressBar();
				}
			}
		}
	}

	/** 获取端口报警使能：，ddns设备 */
	private void getDDNSPortAlarmEnable() {
		// The bar is shown before the blocking calls, so each branch below has to hide it again.
		circleProgressBarView.showProgressBar();
		int hostHandle = -1;
		int iLogonRet = 0;
		hostHandle = LogonController.getInstance().getLogonFd(host.getStrId());
		
		if (hostHandle == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			finish();
		} else {
			// 检查是否已登录
			iLogonRet = BusinessController.getInstance().sdkIsLogon(hostHandle);
			if (iLogonRet != 0) {
				// 未登录，获取登录失败 直接返回
				T.showShort(this, getResources().getText(R.string.cannot_set));
				circleProgressBarView.hideProgressBar();
				finish();
			} else {

				// 填充配置参数
				ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
				configAlarmEnable.setType(5);
				// 开始获取
				int iRet = BusinessController.getInstance().sdkGetConfig(hostHandle, portNum + 1,
						2, configAlarmEnable);

				// sdkGetConfig is blocking, and the enable field of configAlarmEnable is read back
				// right after a zero return. Any nonzero result closes the screen without a
				// message.
				if (iRet == 0) {
					// 获取 参数成功
					if (configAlarmEnable.getEnable() == 1) {
						// 使能为1
						isEnable = true;
						portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
						circleProgressBarView.hideProgressBar();
					} else {
						// 使能为0
						isEnable = false;
						portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
						circleProgressBarView.hideProgressBar();
					}
				} else {

					circleProgressBarView.hideProgressBar();
					finish();
				}
			}
		}
	}

	/** 设置报警使能 ：ddns设备 */
	private void setDDNSPortAlarmEnable() {
		// Shown before the blocking call; each outcome below hides it again.
		circleProgressBarView.showProgressBar();
		int hostHandle = -1;
		int iLogonRet = 0;
		hostHandle = LogonController.getInstance().getLogonFd(host.getStrId());
		
		if (hostHandle == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			changeEnableStatus();
		} else {
			// 检查是否已登录
			iLogonRet = BusinessController.getInstance().sdkIsLogon(hostHandle);
			if (iLogonRet != 0) {
				// 未登录，获取登录失败 直接返回
				T.showShort(this, getResources().getText(R.string.cannot_set));
				circleProgressBarView.hideProgressBar();
				changeEnableStatus();
			} else {
				// 填充配置参数
				ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
				configAlarmEnable.setType(5);
				// isEnable holds the value the tap just chose.
				if (isEnable) {
					configAlarmEnable.setEnable(1);
				} else {
					configAlarmEnable.setEnable(0);
				}
				int iRet = BusinessController.getInstance().sdkSetconfig(hostHandle, portNum + 1,
						1, configAlarmEnable);
				// Zero is success and keeps the toggled state.
				if (iRet == 0) {
					// 设置成功
					circleProgressBarView.hideProgressBar();
					T.showShort(this,
							getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
				} else {
					// -3 is treated as an unsupported operation and gets its own message. Both
					// failure branches undo the toggle.
					if (iRet == -3) {
						// 设备不支持当前操作
						T.showShort(this, getResources().getText(R.string.not_support));
						changeEnableStatus();
						circleProgressBarView.hideProgressBar();
					} else {
						// 设置失败
						changeEnableStatus();
						circleProgressBarView.hideProgressBar();
						T.showShort(this,
								getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
					}
				}
			}

		}
	}

	/**
	 * Keeps isEnable and the background drawable in step. The toggle is its own inverse: calling
	 * it twice restores both, which is how failure paths undo a tap.
	 */
	private void changeEnableStatus() {
		if (isEnable) {
			// 使能为1，现在为0
			isEnable = false;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
		} else {
			// 使能为0，现在为1
			isEnable = true;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any task fd still recorded is passed to stopTask and then cleared.
		if (getPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
			getPortAlarmEnableFd = -1;
		}
		if (setPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
			setPortAlarmEnableFd = -1;
		}
	}

	/**
	 * Routes each SDK reply by comparing userHandle with the stored fds, and ignores a handle that
	 * matches neither. A reply is JSON with an integer "ret", where 0 means success; for reads it
	 * also has a "content" object holding "enabled".
	 */
	public void MessageNotify(long userHandle, String json, int dataLength, int from) {
		// A malformed reply or a missing key throws a JSONException. It is caught below and only
		// printed: no message is shown and the switch is not reverted, although the progress bar
		// has already been hidden.
		try {
			if (userHandle == getPortAlarmEnableFd) {
				// 获取任务回调
				circleProgressBarView.hideProgressBar();
				// A null or empty reply to the read counts as failure and closes the screen.
				if ((json == null) || ("".equals(json)) || (json.length() <= 0)) {
					// response json is null or ""
					T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,
							getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
					finish();
				} else {
					// response json is string
					JSONObject jsonObject = new JSONObject(json);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject contentJson = (JSONObject) jsonObject.get("content");
						int iEnable = contentJson.getInt("enabled");
						// enabled 1 turns the switch on; any other value, such as 0, turns it off.
						if (iEnable == 1) {
							isEnable = true;
							portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
						} else {
							portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
							isEnable = false;
						}
					}else {
						// 失败 提示  结束
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,
								getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed)+"("+errorCode+")");
						finish();
					}
				}
			} else if (userHandle == setPortAlarmEnableFd) {
				// 设置任务回调
				circleProgressBarView.hideProgressBar();
				// For a write, a null or empty reply or a nonzero ret undoes the tap's toggle,
				// while ret 0 keeps it.
				if ((json == null) || ("".equals(json)) || (json.length() <= 0)) {
					// response json is null or ""
					T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,
							getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
					changeEnableStatus();
				} else {
					// response json is string
					JSONObject jsonObject = new JSONObject(json);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// 设置成功
						T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,
								getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
					}else {
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,
								getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed)+"("+errorCode+")");
						changeEnableStatus();
						}
				}

			}
		} catch (Exception e) {
			// 异常
			e.printStackTrace();
		}

	}

}
