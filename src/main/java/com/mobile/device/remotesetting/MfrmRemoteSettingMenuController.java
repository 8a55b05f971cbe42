/*
 * Runs the remote-settings menu for one device. It picks which menu entries to show, reads current
 * switch states from the device, sends changes back and opens the sub-screens. onCreateFunc
 * chooses features from the connection type, device type and protocol version, then schedules
 * fetches through MyHandler, spaced requestIndex × DELAYTIME apart. Each fetch or set keeps its
 * task handle in its own fd field, with -1 meaning none, and MessageNotify matches each reply by
 * comparing its fd with those fields. Counted fetches raise getDataCount, and the progress bar
 * hides only when replies or endPendingGetData bring it back to zero.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.device.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartAudioManageController;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartDiskController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the menu view's delegate, because onCreateFunc registers it with setDelegate. The
 * onClick methods below therefore run on user actions, and they all act on the single host taken
 * from the intent.
 */
public class MfrmRemoteSettingMenuController extends BaseController
		implements MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate {
	private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;
	private Host host;
	/**
	 * Task handles for reading and writing the alarm-push switch and for reading the linkage
	 * configuration. Each is -1 when no task is held, and each request method stops the old task
	 * before it stores a new handle.
	 */
	private long getAlarmPushEnablefd = -1, setAlarmPushEnablefd = -1, basicInformationfd = -1;
	/**
	 * The push value the user last asked for. The set reply shows it in the view only when ret is
	 * 0, so a failed set leaves the view on the old value.
	 */
	private int alarmPushEnable;
	private Handler handler;
	/**
	 * Filled by parseExtDecDetail from the linkage reply. Its LinkInfo list supplies the audio
	 * name shown on the menu, and onActivityResult edits that list when the audio screen returns a
	 * choice.
	 */
	private ExtDevAlarmConfig alarmConfig = null;
	private AlarmTimeSegment alarmTimeSegment = null;
	/**
	 * Task handles for the audio channel list and the alert-plan channel list. Both are -1 when
	 * idle and are stopped with stopTaskEx in onDestroy.
	 */
	private long getChannelDetailfd = -1, getAlertPlanChannelsfd = -1;
	/**
	 * audioChannels holds the channels whose voice upload flag is 1, rebuilt on each successful
	 * audio reply. alertPlanChannels holds the channels whose alert plan state is 1. Both are
	 * handed to the channel picker screens.
	 */
	private List<Channel> audioChannels = new ArrayList<Channel>();
	private List<Channel> alertPlanChannels = new ArrayList<Channel>();

	/**
	 * Milliseconds between staggered fetches. With requestIndex at 1, 2 and 3, the scheduled
	 * fetches fire at 200, 400 and 600 ms after scheduling.
	 */
	private static final int DELAYTIME = 200;
	/**
	 * Counts the fetches scheduled since onCreateFunc or the last onPause. Each scheduling call
	 * increments it before it computes the delay, so later fetches wait longer and no two share a
	 * delay.
	 */
	private int requestIndex; // 请求操作的序列号

	/**
	 * Holds the LED count and values from the last light read. setLightStatus writes the requested
	 * value into its value array before sending, and the set-failure reply rewrites that array
	 * from flag.
	 */
	private LightStatus lightStatus = null;
	/**
	 * Value written into every LED entry when the user switches the indicator on or off.
	 */
	private final int SET_LIGHT_STATUS_ON = 100;
	private final int SET_LIGHT_STATUS_OFF = 0;
	/**
	 * flag is the last confirmed indicator state, true when any LED read back as LIGHT_ON.
	 * lightState is the value last requested, which the set reply uses to decide the new flag.
	 */
	private boolean flag = false;
	private int lightState = 0;
	//获取灯光状态
	private long getLightStatusfd = -1;
	//设置灯光状态
	private long setLightStatusfd = -1;

	/**
	 * LED value counted as "on" when a read reply is parsed, and written back on a failed set to
	 * restore the confirmed state.
	 */
	private final int LIGHT_ON = 100;
	private final int LIGHT_OFF = 0;
	
	/**
	 * Task handles for reading and writing the infrared lamp switch; both are -1 when idle.
	 */
	private long getInfraredLamStatusfd = -1;
	private long setInfraredLamStatusfd = -1;
	
	// 监控开关
	private long getVigilanceEnablefd = -1;
	/**
	 * The latest infrared request object, shared by the get and the set. The set reply reads
	 * para.getEnable(), so para must stay the object that setInfraredLamStatus sent until that
	 * reply arrives. A getInfraredLamStatus call in between replaces it.
	 */
	private ConfigCommonPara para = null;
	// 红外灯开关 0，1
	private final int TURN_OFF_STATUS = 0;
	private final int TURN_ON_STATUS = 1;
	/**
	 * The last confirmed infrared lamp state, 0 or 1. onClickInfraredLampSwitch toggles from this
	 * value rather than from what the view shows.
	 */
	private int infraredLamStatus = TURN_OFF_STATUS;
	/**
	 * Number of counted requests still waiting for a reply or for a failure path. It is raised
	 * only when the progress bar view exists, and every decrement checks the same condition, so
	 * the bar hides when the count returns to zero.
	 */
	private int getDataCount = 0;
	
	/**
	 * Audio name passed to the audio management screen and updated from its result.
	 */
	private String currentAudioName;

	/**
	 * Task handles for reading and writing the offline alarm switch, which are keyed by host id
	 * rather than by a login handle.
	 */
	private long getOfflineAlarmEnablefd = -1;
	private long setOfflineAlarmEnablefd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_menu_controller);
		// setContentView must run before findViewById. The delegate is set before any fetch is
		// scheduled, so a click during loading already reaches this controller.
		mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
		mfrmRemoteSettingMenuView.setDelegate(this);

		// Created before any sendEmptyMessageDelayed call below, because every scheduled fetch
		// goes through this handler.
		handler = new MyHandler();

		requestIndex = 0;
		// host is null unless getBundleData has already filled it. In that case the connection
		// type is -1, which matches neither branch below, so only initData runs.
		int iCurrentConnType = host == null ? -1 : LogonController.getInstance().getHostConnectType(host.getStrId());
		// The P2P branch builds the full menu: record and port-alarm entries, push and
		// offline-alarm reads, and the device-specific features.
		if (host != null && iCurrentConnType == ConnType.P2P.getValue()) {

			if (host.isRecordEnable()) {
				mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(true);
			} else {
				mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(false);
			}

			//端口报警配置
			if (host.getiAlarmInCount() <= 0) {
				mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(false);
			} else {
				mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(true);
			}

			mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);

			// The format entry is hidden first. The non-SmartCamera path below re-sets it from
			// sdFormatEnable, and the SmartCamera path re-sets it from the version check.
			mfrmRemoteSettingMenuView.setFormatCardView(false);
			// The push-switch and offline-alarm reads start at once instead of through the
			// handler, so they run before any staggered fetch.
			getAlarmPushEnable();
			
			getOfflineAlarmEnable();
			
			// For devices other than SmartCamera, this block decides the audio upload and alert
			// plan entries, either directly through getOldVigilance or after an ability query that
			// can fall back to it.
			if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {

				// P2P 连接时需要判断是否为新协议
				if (host.getiConnType() == ConnType.P2P.getValue()
						&& !LogonController.getInstance().getHostById(host.getStrId()).isNewWgProtocol()) {
					getOldVigilance();
				} else {
					getHostNewVigilanceEnable();
				}
				
				//设备是否支持磁盘格式化
				mfrmRemoteSettingMenuView.setFormatCardView(host.sdFormatEnable);
			}

			// SmartCamera devices hide the audio, alert plan and network entries. They then gate
			// each optional feature by CheckWgVersionUtil with its own threshold and schedule a
			// fetch only for the supported ones.
			if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
				mfrmRemoteSettingMenuView.setAudioView(false);
				mfrmRemoteSettingMenuView.setAlartPlanView(false);
				mfrmRemoteSettingMenuView.setNetWorkView(false);

				// 设备不支持智能摄像机模块
				if (!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setSmartIpcView(false);
				} else {// 支持
					mfrmRemoteSettingMenuView.setSmartIpcView(true);
					// A fresh config object is made before scheduling what 2, so parseExtDecDetail
					// has an object to fill when the linkage reply arrives.
					alarmConfig = new ExtDevAlarmConfig();
					requestIndex++;
					// If all three features pass and requestIndex started at 0, what 2, 3 and 4
					// fire at 200, 400 and 600 ms. That gives the linkage, light and infrared
					// reads in that order.
					handler.sendEmptyMessageDelayed(2, requestIndex * DELAYTIME);
				}

				// 设备不支持磁盘格式化
				if (!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setFormatCardView(false);
				} else {
					// 设备支持磁盘格式化
					mfrmRemoteSettingMenuView.setFormatCardView(true);
				}
				
				//设备不支持智能摄像机指示灯
				if (!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setSmartLightView(false);
				} else {
					//智能摄像机指示灯
					mfrmRemoteSettingMenuView.setSmartLightView(true);
					requestIndex++;
					handler.sendEmptyMessageDelayed(3, requestIndex * DELAYTIME);
				}
				
				//设备不支持智能摄像机红外灯
				if (!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())) {
					mfrmRemoteSettingMenuView.setSmartInfraredLamView(false);
				} else {
					//智能摄像机红外灯
					mfrmRemoteSettingMenuView.setSmartInfraredLamView(true);
					requestIndex++;
					handler.sendEmptyMessageDelayed(4, requestIndex * DELAYTIME);
				}
			}

		} else if (host != null && iCurrentConnType == ConnType.DDNS.getValue()) {
			if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
				mfrmRemoteSettingMenuView.showDDNSSmartdView();
			}
			mfrmRemoteSettingMenuView.isShowOfflineAlarmEnable(false);
		}

		// Runs for every connection type, with host possibly null and iCurrentConnType possibly
		// -1.
		mfrmRemoteSettingMenuView.initData(host, iCurrentConnType);
	}
	
	/**
	 * Schedules the audio channel fetch (what 0) when the device version passes threshold 1001,
	 * and the alert-plan fetch (what 1) when it passes 1000. A failed check hides that entry
	 * instead. When this runs from the ability reply, requestIndex still counts the earlier
	 * fetches, so the delays continue from there. For example, after two earlier fetches the next
	 * one waits 600 ms.
	 */
	private void getOldVigilance() {
		// 设备不支持语音上传
		if (!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())) {
			mfrmRemoteSettingMenuView.setAudioView(false);
		} else {
			requestIndex++;
			handler.sendEmptyMessageDelayed(0, requestIndex * DELAYTIME);
		}
		
		// 设备是否支持布防计划
		if (!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
			mfrmRemoteSettingMenuView.setAlartPlanView(false);
		} else {
			requestIndex++;
			handler.sendEmptyMessageDelayed(1, requestIndex * DELAYTIME);
		}
	}

	/**
	 * Queries one device ability and falls back to getOldVigilance in each of these cases: host is
	 * null, there is no login handle, the device is not a NetVideoServer, a DDNS host has a light
	 * enable other than 1, the user is not an admin, or the task cannot be created or started.
	 */
	private void getHostNewVigilanceEnable() {
		if (host == null) {
			L.e("host == null");
			getOldVigilance();
			return;
		}
		int loginFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (loginFd == -1) {
			getOldVigilance();
		} else {
			
			// Only NetVideoServer devices go on to the ability query; every other type returns
			// after the old path.
			if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
				getOldVigilance();
				return;
			}
			
			// Reads admin and light-enable flags from the logged-in host record, not from the host
			// passed in the intent.
			Host hostTmp = LogonController.getInstance().getHostById(host.getStrId());
			
			if (hostTmp.getiConnType() == ConnType.DDNS.getValue() && hostTmp.getLightEnable() != 1) {
				getOldVigilance();
				return;
			}
			
			//非管理员身份使用旧方式获取
			if (!hostTmp.isAdmin()) {
				getOldVigilance();
				return;
			}
			
			// Asks about one channel and the single ability id 18. The reply's value for that id
			// decides whether the audio upload and alert plan entries stay hidden or go through
			// getOldVigilance.
			DeviceAbility deviceAbility = new DeviceAbility();
			deviceAbility.setChnNum(1);
			int[] id_list = { 18 };
			deviceAbility.setCount(id_list.length);
			deviceAbility.setId_list(id_list);

			if (getVigilanceEnablefd != -1) {
				BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
				getVigilanceEnablefd = -1;
			}

			// This request does not add to getDataCount. Its reply hides the progress bar directly
			// instead of counting down.
			getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(loginFd, 1,
					68, deviceAbility, messageCallBack);
			
			// When the handle is -1 no task exists and no reply will come, so the old path runs at
			// once.
			if (getVigilanceEnablefd == -1) {
				L.e("devAbilityEnableFd == -1");
				getOldVigilance();
			} else {
				if (BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0) {
					L.e("devAbilityEnableFd startTask failed");
					getOldVigilance();
					return;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-菜单");
		MobclickAgent.onResume(this);
	}

	/**
	 * 获取当前红外灯状态
	 */
	private void getInfraredLamStatus() {
		// Returns before counting when there is no network. When there is no login handle it only
		// shows a toast, so getDataCount is not touched on either path.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			
			if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
				// The count is raised before the task starts. Every failure below therefore calls
				// endPendingGetData to take it back, because no reply will arrive for it.
				getDataCount++;
                mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
            }
			
			if (getInfraredLamStatusfd != -1) {
				BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
				getInfraredLamStatusfd = -1;
			}
			
			// Replaces para with a read request for parameter type 7. Any set reply still pending
			// will then read the enable value from this object.
			para = new ConfigCommonPara();// para_type = 7: 红外灯开关
			para.setEnable(1);
			para.setPara_type(7);
			
			getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0,
					18, para, messageCallBack);
			
			// A handle of -1 means the task was not created, and a nonzero startTask means it did
			// not start. Both show the same toast and release the counted slot.
			if (getInfraredLamStatusfd == -1) {
				T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
				endPendingGetData();
			} else {
				if (BusinessController.getInstance().startTask(getInfraredLamStatusfd) != 0) {
					endPendingGetData();
					T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
				}
			}
		}
	}
	
    /**
     * 获取报警开关 (离线)
     */
    public void getOfflineAlarmEnable() {

        // Returns silently before counting when the host or its id is missing, so the count stays
        // balanced.
        if (host == null || null == host.getStrId()) {
            return;
        }
        
        if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
			getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if (getOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }

        // This request is keyed by the host id rather than a login handle, so it needs no login
        // lookup. The previous task is stopped with stopTask, not stopTaskEx.
        getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(),
                messageCallBack);
        if (getOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            endPendingGetData();
        } else {
            if (BusinessController.getInstance().startTask(getOfflineAlarmEnablefd) != 0) {
                endPendingGetData();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            }
        }
    }

    /**
     * 设置报警开关 (离线)
     *
     * @param offlineAlarmEnable 是否开启
     */
    public void setOfflineAlarmEnable(int offlineAlarmEnable) {
        // Counted in getDataCount like the reads. Its reply decrements the count and shows the
        // value the device returns, not the value requested.
        if (host == null || null == host.getStrId()) {
            return;
        }
        
        if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
			getDataCount++;
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        if (setOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }

        setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(offlineAlarmEnable,
                host.getStrId(), messageCallBack);
        if (setOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
            endPendingGetData();
        } else {
            if (BusinessController.getInstance().startTask(setOfflineAlarmEnablefd) != 0) {
                endPendingGetData();
                T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
            }
        }
    }

	/**
	 * 获取摄像机指示灯状态
	 */
	private void getLightStatus() {
		// Needs network and a login handle. Failures before the count is raised only show a toast.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
				getDataCount++;
				mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
			}
			
			// Starts each read with a fresh LightStatus, so the reply fills an object with no
			// stale LED values. setLightStatus then reuses this object.
			lightStatus = new LightStatus();
			
			if (getLightStatusfd != -1) {
				BusinessController.getInstance().stopTaskEx(getLightStatusfd);
				getLightStatusfd = -1;
			}
			
			getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0,
					61, lightStatus, messageCallBack);
			
			if (getLightStatusfd == -1) {
				T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
				endPendingGetData();
			} else {
				if (BusinessController.getInstance().startTask(getLightStatusfd) != 0) {

					endPendingGetData();
					T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
				}
			}
		}
	}

	/**
	 * 获取联动配置
	 */
	private void getExtDevDetail() {
		// Has no network or null-host check of its own. It is reached only through handler message
		// 2, which onCreateFunc schedules after checking that host is not null.
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			
			if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
				getDataCount++;
                mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
            }
			if (basicInformationfd != -1) {
				BusinessController.getInstance().stopTaskEx(basicInformationfd);
				basicInformationfd = -1;
			}

			// Keeps the object created in onCreateFunc when it exists and sets alarm type 1 on it
			// before the request.
			if (alarmConfig == null) {
				alarmConfig = new ExtDevAlarmConfig();
			}
			alarmConfig.setAlarm_type(1);
			basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 1,
					26, alarmConfig, messageCallBack);
			
			if (basicInformationfd == -1) {
				T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
				endPendingGetData();
			} else {
				if (BusinessController.getInstance().startTask(basicInformationfd) != 0) {

					endPendingGetData();
					T.showShort(getApplicationContext(),R.string.linkage_sound_function_get_failed);
				}
			}
		}
	}

	/**
	 * 获取布防计划通道
	 */

	private void getAlertPlanChannel() {
		// A null host only logs. A failed create or start releases the count without a toast, and
		// the entry keeps whatever visibility it already had.
		if (host == null) {
			L.e("host == null");
		} else {
			int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
			if (logonHostfd == -1) {
				T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			} else {
				
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
					getDataCount++;
		            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		        }
				
				if (getAlertPlanChannelsfd != -1) {
					BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
					getAlertPlanChannelsfd = -1;
				}

				getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList(logonHostfd,
						messageCallBack);
				// startTask is evaluated only when the handle is not -1, because the ||
				// short-circuits.
				if (getAlertPlanChannelsfd == -1 || BusinessController.getInstance().startTask(getAlertPlanChannelsfd) != 0) {
					endPendingGetData();
				}
			}
		}

	}

	@Override
	protected void getBundleData() {
		// Fills host from the "Host" extra. Without extras, host stays null and onCreateFunc shows
		// only the base menu.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			host = (Host) bundle.getSerializable("Host");
		}
	}

	/**
	 * 获取推送开关
	 */
	private void getAlarmPushEnable() {
		// Reads the push switch with type 0. The reply handler reads content.enabled and passes it
		// to setPushEnable.
		if (host != null) {
			int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
			if (logonHostfd == -1) {
				T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			} else {
				
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
					getDataCount++;
		            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		        }
				
				if (getAlarmPushEnablefd != -1) {
					BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
					getAlarmPushEnablefd = -1;
				}
				ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
				alarmEnable.setType(0);
				getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0,
						2, alarmEnable, messageCallBack);
				
				if (getAlarmPushEnablefd == -1) {
					T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
					endPendingGetData();
				} else {
					if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) != 0) {
						endPendingGetData();
						T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
					}
				}
			}
		}
	}
	
	@Override
	public void onClickAlarmPushEnable(int enable) {
		MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch",
				ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host != null) {
			int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
			if (logonHostfd == -1) {
				T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			} else {
				
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		        }
				
				if (setAlarmPushEnablefd != -1) {
					BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
					setAlarmPushEnablefd = -1;
				}
				// Stored before sending so the success reply can show the requested value. A
				// failed reply leaves the view as it was.
				alarmPushEnable = enable;
				ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
				alarmEnable.setType(0);
				alarmEnable.setEnable(enable);
				setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0,
						1, alarmEnable, messageCallBack);
				
				if (setAlarmPushEnablefd == -1) {
					T.showShort(getApplicationContext(),getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				} else {
					if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
						T.showShort(getApplicationContext(),getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
						mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
					}
				}
			}
		}
	}
  
	@Override
	public void onClickLightSettingSwitch() {
		MobclickAgent.onEvent(this, "remote_smart_light_switch",ViewMap.view(MfrmRemoteSettingMenuController.class));
		// Inverts the last confirmed state. If flag is true, SET_LIGHT_STATUS_OFF (0) is sent;
		// otherwise 100 is sent. The chosen value is kept in lightState for the reply.
		lightState = flag ? SET_LIGHT_STATUS_OFF : SET_LIGHT_STATUS_ON;
		setLightStatus(lightState);
	}
	
	/**
	 * 设置智能摄像机指示灯
	 * @param state
	 * 指示灯的状态
	 */
	private void setLightStatus(int state ) {
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		
		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {
			if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
	            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
	        }
			if (setLightStatusfd != -1) {
				BusinessController.getInstance().stopTaskEx(setLightStatusfd);
				setLightStatusfd = -1;
			}
			
			if (lightStatus == null) {
				lightStatus = new LightStatus();
			}
			
			// With no successful read the array is null and the set is refused. The setter needs
			// the device's LED count to build the request.
			int[] lightValue = lightStatus.getLedvalue();
			if (lightValue == null) {
				T.showShort(MfrmRemoteSettingMenuController.this, R.string.remote_setting_menu_set_light_status_failed);
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
			} else {
				
				// For example, an array read back as [100, 100] with state 0 becomes [0, 0], and
				// ledcnt and ledvaluesize are both set to 2.
				for (int i = 0; i < lightValue.length; i++) {
					lightValue[i] = state;
				}
				
				lightStatus.setLedcnt(lightValue.length);
				lightStatus.setLedvaluesize(lightValue.length);
				
				setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0,
						60, lightStatus, messageCallBack);
				
				if (setLightStatusfd == -1) {

					T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				} else {
					if (BusinessController.getInstance().startTask(setLightStatusfd) != 0) {
						mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
						T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
					}
				}
			}
		}
	}
	
	/**
	 * 设置智能摄像机红外灯启动状态
	 */
	@Override
	public void onClickInfraredLampSwitch() {
		MobclickAgent.onEvent(this, "android_remote_click_infraredlamp_switch",
				ViewMap.view(MfrmRemoteSettingMenuController.class));
		// A status of 0 becomes 1. Any other stored value becomes 0, so the toggle always sends
		// either 0 or 1.
		int status = (infraredLamStatus == TURN_OFF_STATUS ? TURN_ON_STATUS : TURN_OFF_STATUS);
		setInfraredLamStatus(status);
	}
	
	/**
	 * 离线报警开关监听
	 */
    @Override
    public void onClickOffAlarmEnable(boolean isEnable) {
    	// Maps the switch to 1 for on and 0 for off before setOfflineAlarmEnable sends it.
    	int val = isEnable ? 1 : 0;
        setOfflineAlarmEnable(val);
    }

	/**
	 * 设置红外灯状态
	 * 
	 * @param status
	 *            红外灯开关映射接口类型 (0：关闭；1：开启)
	 */
	private void setInfraredLamStatus(int status) {
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}

		int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
		} else {

			if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
				mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
			}

			if (setInfraredLamStatusfd != -1) {
				BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
				setInfraredLamStatusfd = -1;
			}
			
			para = new ConfigCommonPara();
			
			para.setPara_type(7);
			para.setEnable(status);

			setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0,
					17, para, messageCallBack);
			if (setInfraredLamStatusfd == -1) {
				T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
				mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			} else {
				if (BusinessController.getInstance().startTask(setInfraredLamStatusfd) != 0) {
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
					T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);

				}
			}
		}

	}
	
	/**
	 * 语音上传
	 */
	@Override
	public void onClickSpeechUpload() {
		MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmRemoteSettingMenuController.class));
		// Needs at least one channel. A null host, missing channel list or empty list shows the
		// failure toast instead of opening a screen.
		if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
			T.showShort(this, R.string.get_alert_channel_list_failed);
		} else {
			// With several channels it opens the channel picker, passing audioChannels from the
			// last audio reply and fromFlag 1. With exactly one channel it opens the speech list
			// for position 0 using the keys "host", "channels" and "channelPosition".
			if (host.getChannels().size() > 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Host", host);
				bundle.putSerializable("channel", (Serializable) audioChannels);
				bundle.putInt("fromFlag", 1);
				intent.putExtras(bundle);
				intent.setClass(this, MfrmAlertPlanChannelController.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("host", host);
				bundle.putSerializable("channels", (Serializable) host.getChannels());
				bundle.putInt("channelPosition", 0);
				intent.putExtras(bundle);
				intent.setClass(this, MfrmSpeechListController.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * 系统配置
	 */
	@Override
	public void onClickSystemConfiguration() {
		MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmRemoteSettingMenuController.class));
		// This entry and the next few pass only host under "Host" and start the screen without
		// waiting for a result.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * 录像时间配置
	 */
	@Override
	public void onClickRecordConfiguration() {
		MobclickAgent.onEvent(this, "remote_record_configuration", ViewMap.view(MfrmRemoteSettingMenuController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingRecordConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * 网络配置
	 */
	@Override
	public void onClickNetworkConfiguration() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingNetworkConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * 账户配置
	 */
	@Override
	public void onClickAccountConfiguration() {
		MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingUsersManageController.class);
		startActivity(intent);
	}

	/**
	 * 报警配置
	 */
	@Override
	public void onClickAlarmConfiguration() {
		MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmRemoteSettingAlarmConfigurationController.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClickPortAlarmConfiguration() {
		MobclickAgent.onEvent(this,  "android_remote_port_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host != null) {
			// Refuses with a toast when the device reports no alarm inputs, even if the entry was
			// reached.
			if (host.getiAlarmInCount() <= 0){
				T.showShort(this, getResources().getString(R.string.remote_setting_port_alarm_error));
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Host", host);
				intent.putExtras(bundle);
				intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 通道管理
	 */
	@Override
	public void onClickChannelConfiguration() {
		MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
		// Needs a non-empty channel list, the same check as onClickSpeechUpload.
		if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}

		// Several channels open the channel list with fromType 3, and a single channel opens its
		// configuration at position 0. Both use request code 0, so the returned Host or caption
		// goes through onActivityResult.
		if (host.getChannels().size() > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("fromType", 3);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmRemoteSettingChanneiListController.class);
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(this, MfrmRemoteSettingChannelConfigurationController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position", 0);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * 报警联动管理
	 */
	@Override
	public void onClickAlarmLinkageManagement() {
		MobclickAgent.onEvent(this, "remote_linkage_management", ViewMap.view(MfrmRemoteSettingMenuController.class));

		// Derives the audio name from the LinkInfo entry whose type is 4. An enabled entry gives
		// its own name, and a disabled one gives the "no tone" string. For example, type 4 with
		// enable 1 and name "bell" yields "bell".
		String audioName = "";
		if (alarmConfig != null && alarmConfig.getInfo() != null) {
			for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
				LinkInfo linkInfo = alarmConfig.getInfo().get(i);
				if (linkInfo.getType() == 4) {
					if (linkInfo.getEnable() == 1) {
						audioName = linkInfo.getName();
                    } else {
						audioName = getResources().getString(R.string.audioRecordNoeTone);
                    }
					break;
				}
			}
		}

		// A missing config, no type-4 entry or a null or empty name all fall back to the "no tone"
		// string.
		if (audioName == null || "".equals(audioName)) {// 未获取到声音名称时默认显示“无声音”
			audioName = getResources().getString(R.string.audioRecordNoeTone);
		}
		currentAudioName = audioName;
		Intent intent = new Intent(this, MfrmSmartAudioManageController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putString("audioName", currentAudioName);
		intent.putExtras(bundle);
		// Started for a result so that resultCode 2 can bring back the chosen audio.
		startActivityForResult(intent, 0);
	}

	/**
	 * 格式化TF卡
	 */
	@Override
	public void onClickFormatCard() {
		MobclickAgent.onEvent(this, "remote_tfcard_format", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if (host != null) {
			Intent intent = new Intent(this, MfrmSmartDiskController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			T.showShort(this, R.string.device_not_support);
		}
	}

	/**
	 * 布防计划
	 */
	@Override
	public void onClickAlertPlanManage() {
		MobclickAgent.onEvent(this, "remote_alert_paln", ViewMap.view(MfrmRemoteSettingMenuController.class));
		// Passes the alertPlanChannels list from the last alert-plan reply. It is empty when that
		// reply has not arrived or failed.
		Intent intent = new Intent(this, MfrmAlertPlanChannelController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putSerializable("channel", (Serializable) alertPlanChannels);
		bundle.putInt("fromFlag", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent date) {
		super.onActivityResult(requestCode, resultCode, date);
		if (date != null) {
			Bundle bundle = date.getExtras();

			switch (resultCode) {
			case 0:
				// Result code 0 replaces host with the Host returned by the sub-screen, so later
				// clicks use its updated channels.
				host = (Host) bundle.getSerializable("Host");
				break;
			// RESULT_OK renames one channel. For example, position 1 with 3 channels sets the
			// second channel's caption, while an out-of-range position changes nothing.
			case RESULT_OK:
				int position = bundle.getInt("position");
				String strCaption = bundle.getString("strCaption");
				List<Channel> channels = host.getChannels();
				if (position >= 0 && position < channels.size()) {
					channels.get(position).setStrCaption(strCaption);
				}
				break;
			// Result code 2 brings back the chosen audio. It is applied only when the linkage
			// config has already been read, and then it updates the label and the type-4 LinkInfo.
			case 2:
				RecordingAudioEx recordingAudio = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
				if (recordingAudio != null) {
					if (alarmConfig != null) {
						if (alarmConfig.getInfo() != null) {
							mfrmRemoteSettingMenuView.setText(recordingAudio.getAudioName());
							currentAudioName = recordingAudio.getAudioName();
							for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
								LinkInfo linkInfo = alarmConfig.getInfo().get(i);
								if (linkInfo.getType() == 4) {
									// Choosing the "no tone" string disables the audio link
									// (enable 0). Any other name enables it (enable 1), and the
									// name is stored either way.
									if (currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))) {
										linkInfo.setEnable(0);
									} else {
										linkInfo.setEnable(1);
									}
									linkInfo.setName(recordingAudio.getAudioName());
									break;
								}
							}
						}
					}

				}
				break;
			}
		}
	}
	
	/**
	 * Reads per-channel audio details. A failure to create or start the task hides the audio entry
	 * and releases the counted slot.
	 */
	private void getAudioChannelDetails() {
		if (host != null) {
			int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
			if (logonHostfd == -1) {
				T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			} else {
				
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
					getDataCount++;
		            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		        }
				
				if (getChannelDetailfd != -1) {
					BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
					getChannelDetailfd = -1;
				}

				getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(logonHostfd,
						messageCallBack);
				if (getChannelDetailfd == -1) {
					mfrmRemoteSettingMenuView.setAudioView(false);
					endPendingGetData();
				} else {
					if (BusinessController.getInstance().startTask(getChannelDetailfd) != 0) {
						mfrmRemoteSettingMenuView.setAudioView(false);
						endPendingGetData();
						L.e("!startTask");
					}
				}
			}
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int value) {
		try {
			if (fd == getAlarmPushEnablefd) {
				// Counted replies decrement first, before checking buf, so an empty reply still
				// releases its slot.
				getDataCount--;
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				
				// An empty reply changes nothing and shows no toast.
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject content = jsonObject.getJSONObject("content");
						int enable = content.getInt("enabled");
						mfrmRemoteSettingMenuView.setPushEnable(enable);
					} else {
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed) + "(" + errorCode + ")");
					}
				}
			} else if (fd == setAlarmPushEnablefd) {
				// The push set was not counted, so its reply hides the bar without touching
				// getDataCount.
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						
						mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(alarmPushEnable);
					} else {
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "(" + errorCode + ")");
					}
				}
			} else if (fd == basicInformationfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				if (buf != null && !"".equals(buf)) {
					// A false return covers a missing config, a nonzero ret and any JSON error;
					// each shows the toast with the last error code.
					if (parseExtDecDetail(buf) == false) {// 解析出错
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed) + "(" + errorCode + ")");
					}
				}
			} else if (fd == getChannelDetailfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret")) {
						int ret = jsonObject.optInt("ret");
						if (ret == 0) {
							JSONObject content = jsonObject.getJSONObject("content");
							JSONArray voiceUploadEnable = content.getJSONArray("voice_upload"); // 是否支持语音上传0/1
							JSONArray audioFormat = content.getJSONArray("audio_format");
							JSONArray packageFormat = content.getJSONArray("package_format");
							List<Channel> channels = host.getChannels();
							// Each of the three arrays is applied up to the smaller of its length
							// and the channel count. For example, 4 channels with 8 voice_upload
							// values set only the first 4, and 4 channels with 2 values set only
							// 2.
							if (channels.size() < voiceUploadEnable.length()) {// 如果通道数小于语音通道数，那么只遍历能获取到的通道，去除语音通道大于总通道，导致数组越界
								for (int i = 0; i < channels.size(); i++) {
									channels.get(i).setVoiceUploadEnable(
											(Integer) voiceUploadEnable.opt(i));
								}
							} else {
								for (int i = 0; i < voiceUploadEnable.length(); i++) {
									channels.get(i).setVoiceUploadEnable(
											(Integer) voiceUploadEnable.opt(i));
								}
							}

							if (channels.size() < audioFormat.length()) {// 同上
								for (int i = 0; i < channels.size(); i++) {
									channels.get(i).setVoiceType((Integer) audioFormat.opt(i));
								}
							} else {
								for (int i = 0; i < audioFormat.length(); i++) {
									channels.get(i).setVoiceType((Integer) audioFormat.opt(i));
								}
							}

							if (channels.size() < packageFormat.length()) {// 同上
								for (int i = 0; i < channels.size(); i++) {
									channels.get(i).setBoxPackage((Integer) packageFormat.opt(i));
								}
							} else {
								for (int i = 0; i < packageFormat.length(); i++) {
									channels.get(i).setBoxPackage((Integer) packageFormat.opt(i));
								}
							}
							// The audio entry is shown only when at least one channel has voice
							// upload 1. Otherwise its visibility is left unchanged.
							audioChannels = setChannelInfoByHost();
							if (audioChannels.size() > 0) {
								mfrmRemoteSettingMenuView.setAudioView(true);
							}
						} else if (ret == -2) {
							L.e("暂不支持语音上传");
							mfrmRemoteSettingMenuView.setAudioView(false);
						} else {
							mfrmRemoteSettingMenuView.setAudioView(false);
						}
					} else {
						mfrmRemoteSettingMenuView.setAudioView(false);
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			} else if (fd == getAlertPlanChannelsfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret")) {
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {
							JSONObject content = jsonObject.getJSONObject("content");

							JSONArray state = content.getJSONArray("state");
							List<Channel> channels = host.getChannels();
							List<Channel> alartPlanChannels = new ArrayList<Channel>();
							// The loop runs to the smaller of the channel count and the state
							// array length, and it collects channels whose state is 1.
							if (channels.size() > state.length()) {
								for (int i = 0; i < state.length(); i++) {
									channels.get(i).setAlertPlanEnable(
											(Integer) state.get(i));
									if (channels.get(i).getAlertPlanEnable() == 1) {
										alartPlanChannels.add(channels.get(i));
									}
								}
							} else {
								for (int i = 0; i < channels.size(); i++) {
									channels.get(i).setAlertPlanEnable((Integer) state.get(i));
									if (channels.get(i).getAlertPlanEnable() == 1) {
										alartPlanChannels.add(channels.get(i));
									}
								}
							}
							// The entry needs more than one enabled channel. For example, 2
							// enabled channels show it, while 1 or 0 hide it.
							if (alartPlanChannels.size() > 1) {// 多于一个通道开启布防计划时显示入口
								mfrmRemoteSettingMenuView.setAlartPlanView(true);
							} else {
								mfrmRemoteSettingMenuView.setAlartPlanView(false);
							}
							// Stored even when the entry is hidden, so onClickAlertPlanManage
							// passes the latest list.
							this.alertPlanChannels = alartPlanChannels;
						} else {
							BusinessController.getInstance().getLastErrorCode();
							mfrmRemoteSettingMenuView.setAlartPlanView(false);
						}
					} else {
						mfrmRemoteSettingMenuView.setAlartPlanView(false);
					}
				} else {
					mfrmRemoteSettingMenuView.setAlartPlanView(false);
				}
			} else if (fd == getLightStatusfd) {
				getDataCount--;
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					
					int ret = jsonObject.getInt("ret");
					
					if (ret == 0) {
						JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
						
						// The value array is sized by ledcnt and filled from ledvalue, and both
						// are stored in lightStatus for later sets.
						int ledCnt = jsonObjectContent.getInt("ledcnt");
						lightStatus.setLedcnt(ledCnt);
						int[] ledValue = new int[ledCnt];
						JSONArray jsonArray = jsonObjectContent.getJSONArray("ledvalue");
						for (int i = 0; i < jsonArray.length(); i++) {
							ledValue[i] = (Integer) jsonArray.get(i);
						}
						lightStatus.setLedvalue(ledValue);
						lightStatus.setLedvaluesize(ledValue.length);
						
						// flag becomes true when any LED equals LIGHT_ON. For example, [100, 0]
						// gives true and [0, 0] gives false.
						int count = 0;
						for (int i = 0; i < ledValue.length; i++) {
							if (ledValue[i] == LIGHT_ON) {
								count++;
							}
						}
						
						if (count == 0) {
							flag = false;
						} else {
							flag = true;
						}
						mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
						
					} else {
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_light_status_failed) + "(" + errorCode + ")");
					}
				}
			} else if (fd == setLightStatusfd) {
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						
						// On success flag follows the requested value: 100 makes it true and 0
						// makes it false.
						if (lightState == SET_LIGHT_STATUS_ON) {
							flag = true;
						} else {
							flag = false;
						}
						
						mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
						
					} else {
						// On failure every LED entry is set back to LIGHT_ON or LIGHT_OFF
						// according to flag, the last confirmed state, so the next set starts from
						// that state.
						int[] ledValue = lightStatus.getLedvalue();
						
						for (int i = 0; i < ledValue.length; i++) {
							if (flag) {
								ledValue[i] = LIGHT_ON;
							} else {
								ledValue[i] = LIGHT_OFF;
							}
						}
						
						lightStatus.setLedcnt(ledValue.length);
						lightStatus.setLedvaluesize(ledValue.length);
						
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_light_status_failed) + "(" + errorCode + ")");
					}
				}
			} else if (fd == getInfraredLamStatusfd) {

				/*
				 * 获取成功时将获取到的状态更新到 UI 和 infraredLamStatus，否则弹出提示
				 */
				getDataCount--;
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret")) {
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {

							JSONObject content = jsonObject.getJSONObject("content");
							int status = content.getInt("enable");
							// The device's value becomes the stored state that the next toggle
							// starts from.
							infraredLamStatus = status;
							mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);

						} else {
							int errorCode = BusinessController.getInstance().getLastErrorCode();
							T.showShort(getApplicationContext(), getResources()
									.getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed) + "("
									+ errorCode + ")");
						}
					}
				}
			} else if (fd == setInfraredLamStatusfd) {
				/*
				 * 成功时将设置值赋给 infraredLamStatus 并更新 UI，失败时 UI 显示与设置值相反的状态，并弹出设置失败的提示
				 */
				
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret")) {
						int ret = jsonObject.getInt("ret");
						if (ret == 0) {
							// On success the stored state takes the value sent in para.
							infraredLamStatus = para.getEnable();
							mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
						} else {
							// On failure the view shows the opposite of the requested value, so a
							// failed request for 1 shows 0. infraredLamStatus is left unchanged.
							int status = para.getEnable();

							if (status == TURN_ON_STATUS) {
								status = TURN_OFF_STATUS;
							} else {
								status = TURN_ON_STATUS;
							}

							mfrmRemoteSettingMenuView.updateRedLightEnable(status);

							int errorCode = BusinessController.getInstance().getLastErrorCode();
							T.showShort(getApplicationContext(), getResources().getString(R.string.smart_camera_ext_dev_setting_fail) + "(" + errorCode + ")");
						}
					}
				}
			} else if (fd == getVigilanceEnablefd) {
				// The ability query was not counted, so the bar hides directly. An empty reply, a
				// missing ret or a nonzero ret all fall back to getOldVigilance.
				if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
		            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		        }
				
				if (buf == null || "".equals(buf)) {
					getOldVigilance();
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				if (!jsonObject.has("ret")) {
					getOldVigilance();
					return;
				}
				
				int nRet = jsonObject.getInt("ret");
				if (nRet != 0) {
					getOldVigilance();
					return;
				}

				JSONObject jsonContent = jsonObject.getJSONObject("content");
				JSONArray jsonArrValues = jsonContent.getJSONArray("value_list");// 支持的能力值
				JSONArray jsonArrIds = jsonContent.getJSONArray("id_list");

				// Loops over the value list and reads the id at the same index. Only id 18 is
				// acted on; any other ids are ignored.
				for (int i = 0; i < jsonArrValues.length(); i++) {
					int nId = jsonArrIds.getInt(i);
					int nValue = jsonArrValues.optInt(i);
					
					switch (nId) {
					
					case 18:
						//不支持时隐藏语音上传和布防计划
						if (nValue == 0) {
							mfrmRemoteSettingMenuView.setAudioView(false);
							mfrmRemoteSettingMenuView.setAlartPlanView(false);
						} else {
							//需要获取音频通道信息
							getOldVigilance();
						}
						break;
					}
				}
			} else if (fd == getOfflineAlarmEnablefd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        int offlineAlarmEnable = content.getInt("offlineAlarmEnable");// 配置项状态
                        // Shows the switch value the device reports under offlineAlarmEnable.
                        mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == setOfflineAlarmEnablefd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        int offlineAlarmEnable = content.getInt("offlineAlarmEnable");// 配置项状态
                        // The set reply also carries offlineAlarmEnable, and the view shows that
                        // returned value rather than the one sent.
                        mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed) + "(" + errorCode + ")");
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes back one counted fetch that will get no callback, and hides the bar when none remain.
	 */
	private void endPendingGetData() {
		// Decrements only when the bar view exists, the same condition under which the fetch
		// methods raised the count, so the count cannot drift below the number of pending fetches.
		if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
			getDataCount--;
			if (getDataCount == 0) {
				mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			}
		}
	}

	/**
	 * Returns the channels whose voice upload flag is 1, or null when host is null or has no
	 * channels. For example, flags [1, 0, 1] give the first and third channels.
	 */
	private List<Channel> setChannelInfoByHost() {
		List<Channel> channels = null;
		if (host != null && host.getChannels().size() > 0) {
			channels = new ArrayList<Channel>();
			for (int i = 0; i < host.getChannels().size(); i++) {
				Channel channel = host.getChannels().get(i);
				int isVoiceUploadEnable = channel.getVoiceUploadEnable();
				if (isVoiceUploadEnable == 1) {
					channels.add(host.getChannels().get(i));
				}
			}
		}
		return channels;
	}
	
	/**
	 * Fills alarmConfig from a linkage reply and pushes it to the view. It returns false when
	 * there is no config, when ret is not 0, or when a key is missing and a JSONException is
	 * thrown.
	 */
	private Boolean parseExtDecDetail(String buf) {
		if (alarmConfig == null) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(buf);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				JSONObject jsonContent = jsonObject.getJSONObject("content");
				if (jsonContent == null) {
					return false;
				}

				// Any of these getInt calls throws if its key is absent, so the view is not
				// updated with a partly filled config.
				alarmConfig.setAlarm_enable(jsonContent.getInt("alarm_enable"));
				alarmConfig.setAlarm_type(jsonContent.getInt("alarm_type"));
				alarmConfig.setDisarm_enable(jsonContent.getInt("disarm_enable"));
				alarmConfig.setTemp_up(jsonContent.getInt("temp_up"));

				JSONArray jsonArray = jsonContent.getJSONArray("LinkInfo");
				if (jsonArray == null) {
					return false;
				}

				// A new list is built on each call, so a reply replaces all earlier link entries
				// and the audio name follows the latest one.
				List<LinkInfo> linkInfoList = new ArrayList<LinkInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					LinkInfo info = new LinkInfo();
					JSONObject jsonObjectInfo = jsonArray.getJSONObject(i);
					if (jsonObjectInfo != null) {

						info.setType(jsonObjectInfo.getInt("type"));
						info.setId(jsonObjectInfo.getInt("id"));
						info.setEnable(jsonObjectInfo.getInt("enable"));
						info.setName(jsonObjectInfo.getString("name"));
						linkInfoList.add(info);
					}
				}

				alarmConfig.setInfo(linkInfoList);

				JSONObject jsonObjectTimeSeg = jsonContent.getJSONObject("time_seg");
				if (jsonObjectTimeSeg == null) {
					return false;
				}

				// The time segment is rebuilt on each call, and its day list is copied into an int
				// array of the same length.
				alarmTimeSegment = new AlarmTimeSegment();
				alarmTimeSegment.setStart_hour(jsonObjectTimeSeg.getInt("start_hour"));
				alarmTimeSegment.setStart_minute(jsonObjectTimeSeg.getInt("start_minute"));
				alarmTimeSegment.setStart_second(jsonObjectTimeSeg.getInt("start_second"));
				alarmTimeSegment.setStop_hour(jsonObjectTimeSeg.getInt("stop_hour"));
				alarmTimeSegment.setStop_minute(jsonObjectTimeSeg.getInt("stop_minute"));
				alarmTimeSegment.setStop_second(jsonObjectTimeSeg.getInt("stop_second"));
				JSONArray daylistArray = jsonObjectTimeSeg.getJSONArray("day_list");
				if (daylistArray == null) {
					return false;
				}
				int[] dayListTemp = new int[daylistArray.length()];
				for (int i = 0; i < daylistArray.length(); i++) {
					dayListTemp[i] = daylistArray.getInt(i);
				}
				alarmTimeSegment.setDay_list(dayListTemp);

				alarmConfig.setTime_seg(alarmTimeSegment);

				// The view receives the config only after every field has parsed.
				mfrmRemoteSettingMenuView.initDevConfig(alarmConfig);
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-菜单");
		MobclickAgent.onPause(this);
		// Resets the counter so fetches scheduled after this pause start again at a 200 ms delay.
		requestIndex = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops every task still held and resets its handle, so no reply is matched after the
		// screen is gone.
		if (getAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}

		if (setAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}

		if (basicInformationfd != -1) {
			BusinessController.getInstance().stopTask(basicInformationfd);
			basicInformationfd = -1;
		}

		if (getAlertPlanChannelsfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}

		if (getChannelDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}
		
		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		
		if (getOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
			getOfflineAlarmEnablefd = -1;
		}
		
		if (setOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
			setOfflineAlarmEnablefd = -1;
		}
		
		if (getLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getLightStatusfd);
			getLightStatusfd = -1;
		}
		
		if (setLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setLightStatusfd);
			setLightStatusfd = -1;
		}
		
		if (getInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
			getInfraredLamStatusfd = -1;
		}
		
		if (setInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
			setInfraredLamStatusfd = -1;
		}
		
		// Drops any fetch still waiting in the queue, so a delayed message cannot start a request
		// on a destroyed screen. The handler is then cleared.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
	
	/**
	 * Maps each scheduled message to its fetch: 0 reads audio channels, 1 the alert-plan channels,
	 * 2 the linkage config, 3 the indicator light and 4 the infrared lamp. onCreateFunc and
	 * getOldVigilance send these codes.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				getAudioChannelDetails();
			} else if (msg.what == 1) {
				getAlertPlanChannel();
			} else if (msg.what == 2) {
				getExtDevDetail();
			} else if (msg.what == 3) {
				getLightStatus();
			} else if (msg.what == 4) {
				getInfraredLamStatus();
			}
		}
	}
}
