/*
 * Shows each channel's alarm switches for one device and sends switch changes to the device as
 * asynchronous SDK tasks. After the Host is read from the intent, onCreateFunc draws default
 * groups and starts a get-config task; MessageNotify decodes the JSON reply, filters entries by
 * device type and redraws the list. Each of the four switch handlers records its position, stops
 * any earlier task of its own kind, and starts a set task whose handle it keeps in a field.
 * MessageNotify tells replies apart by comparing the message id with those handle fields, and when
 * a set fails, setAlarmFailedView flips the switch back at the recorded position. onDestroy stops
 * whatever tasks are still held.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view's delegate: the view calls changeMoveAlarmEnabled, changeLoseAlarmEnabled,
 * shelterAlarmEnabled and intelligentAnalysis with the toggled entry and its group and child
 * position, and every SDK call here passes messageCallBack along with its request.
 */
public class MfrmRemoteSettingAlarmConfigurationController extends
		BaseController implements
		MfrmRemoteSettingAlarmConfigurationView.MfrmRemoteSettingAlarmConfigurationDelegate {
	/** 移动侦测 */
	private final static int TYPE_MOTION_ALARM   = 0;
	/** 视频丢失 */
	private final static int TYPE_LOST_ALARM     = 1;
	/**
	 * Type codes compared with AlarmEnable.getType() when the decoded lists are filtered;
	 * SmartCamera devices drop TYPE_LOST_ALARM and TYPE_INTEL_ALARM entries.
	 */
	private final static int TYPE_COVER_ALARM    = 2;
	private final static int TYPE_INTEL_ALARM    = 3;
	/**
	 * Task handles, one per kind of request, where -1 means none is pending. MessageNotify routes
	 * a reply by comparing its Msg with these fields. Each handler stops its own kind's previous
	 * task before starting a new one, so only the latest toggle of a kind is tracked.
	 */
	private long setMotionAlarmEnabledfd = -1;
	private long setLoseAlarmEnabledfd = -1;
	private long setCoverAlarmEnabledfd = -1;
	private long setSmartAlarmEnabledfd = -1;
	private long getChannelConfigFd = -1;
	private MfrmRemoteSettingAlarmConfigurationView alarmConfigurationView;
	/**
	 * These hold the group and child of the last toggled switch, whatever its kind.
	 * setAlarmFailedView reverts the switch at these positions; a reply first takes back the
	 * positions of its own kind.
	 */
	private int groupPosition;
	private int childPosition;
	/**
	 * Per-kind {group, child} pairs. For example, a motion toggle at (0,1) followed by a cover
	 * toggle at (2,0) leaves the shared fields at (2,0), and a failing motion reply reloads (0,1)
	 * from here before anything is reverted.
	 */
	private int[] motionPosition = new int[2];
	private int[] losePosition = new int[2];
	private int[] coverPosition = new int[2];
	private int[] smartPosition = new int[2];
	private Host host;
	private List<Channel> channelinfo;
	/** 设备类型 */
	private int type;
	@Override
	protected void getBundleData() {
		// host and type both come from the "Host" serializable extra; type later decides whether
		// the SmartCamera filtering in MessageNotify applies.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.host = (Host) bundle.getSerializable("Host");
			type=host.getiDevTypeId();
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mfrmremote_settingalarmconfig_controller);
		// channelinfo starts as the host's own channel list and is replaced by the decoded list
		// once the get-config reply succeeds.
		this.channelinfo = host.getChannels();
		alarmConfigurationView = (MfrmRemoteSettingAlarmConfigurationView) findViewById(R.id.remotesetting_alarm_view);
		alarmConfigurationView.setDelegate(this);
		// The instance is not kept; it is constructed with host before the static defaultIt call
		// builds the groups shown until the get-config reply is decoded.
		new AlarmEnableDecodeUtils(host);
		alarmConfigurationView
				.showAlarmGroup(AlarmEnableDecodeUtils.defaultIt(
						MfrmRemoteSettingAlarmConfigurationController.this,
						channelinfo));
		// initData runs only if the get-config task actually started; otherwise the screen logs
		// and closes at once.
		if (channelGetConfig()) {
			alarmConfigurationView.initData(host);
		} else {
			L.e("MfrmRemoteSettingAlarmConfigurationController");
			onClickBack();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause under the same page name, so the two
		// strings must stay identical.
		MobclickAgent.onPageStart("报警使能"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报警使能");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickBack() {
		// Also serves as the exit path when the initial read cannot start or the device returns an
		// error for it.
		finish();
	}

	/**
	 * Returns true only when a get-config task was created and startTask returned 0. With no logon
	 * handle it shows cannot_set and returns false without showing the progress bar. The reply is
	 * handled by the getChannelConfigFd branch of MessageNotify, which calls this method again
	 * when the reply is empty.
	 */
	private boolean channelGetConfig() {
		boolean ret = false;
		int logonFd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.cannot_set));
		} else {
			if ( alarmConfigurationView.circleProgressBarView != null) {
				alarmConfigurationView.circleProgressBarView.showProgressBar();
			}
			AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
			// Sized to the channel count; a host with 4 channels gives an int[4].
			alarmChannelInfo.alarmEnabled = new int[channelinfo.size()];
			// 上次还未获取成功时，先停掉上次的
			if (getChannelConfigFd != -1) {
				BusinessController.getInstance().stopTask(getChannelConfigFd);
				getChannelConfigFd = -1;
			}
			getChannelConfigFd = BusinessController.getInstance()
					.sdkGetConfigEx(logonFd, 0, 40, alarmChannelInfo,
							messageCallBack);
			if (getChannelConfigFd == -1) {
				T.showShort(
						getApplicationContext(),
						R.string.remote_setting_alarm_configuation_fail);
				alarmConfigurationView.circleProgressBarView
						.hideProgressBar();
			} else {
				long startTaskRet = BusinessController.getInstance()
						.startTask(getChannelConfigFd);
				if (startTaskRet != 0) {
					L.e(MfrmRemoteSettingAlarmConfigurationController.class
							.getSimpleName(), "!startTask");
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				} else {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Motion switch handler. The position is stored before any check, so the early failure paths
	 * (a null alarmEnable or no logon handle) revert the right switch through setAlarmFailedView.
	 * A started task finishes only in MessageNotify; a task that fails to start shows the motion
	 * failure text and reverts the switch immediately.
	 */
	@Override
	public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable,
			int groupPosition, int childPosition) {
		MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_motion",
				ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		motionPosition = new int[]{groupPosition, childPosition};
		if (alarmEnable == null) {
			L.e("alarmEnable == null");
			setAlarmFailedView();
		} else {
			int logonFd = LogonController.getInstance().getLogonFdByConnType(
					host.getStrId(), host.getiConnType());
			if (logonFd == -1) {
				T.showShort(getApplicationContext(),
						getResources().getText(R.string.cannot_set));
				setAlarmFailedView();
			} else {
				if ( alarmConfigurationView.circleProgressBarView != null) {
					alarmConfigurationView.circleProgressBarView
							.showProgressBar();
				}
				// The channel number sent is 1 for an IpCamera host and otherwise the channel's
				// iNum plus one; e.g. iNum 3 on a non-IPC device sends channel 4. The third
				// argument, 1, is the same in all four set handlers.
				int channelId=channelinfo.get(groupPosition).getiNum();
				int channel=1;
				if(host!=null){
					if(host.getiDevTypeId()==DevType.IpCamera.getValue()){
						channel=1;
					}else{
						channel=channelId+1;
					}
				}
				// 上次还未设置成功时,先停掉上次的
				if (setMotionAlarmEnabledfd != -1) {
					BusinessController.getInstance().stopTask(
							setMotionAlarmEnabledfd);
					setMotionAlarmEnabledfd = -1;
				}
				setMotionAlarmEnabledfd = BusinessController.getInstance()
						.sdkSetconfigEx(logonFd, channel,
								1, alarmEnable, messageCallBack);
				if (setMotionAlarmEnabledfd == -1) {
					T.showShort(
							getApplicationContext(),
							R.string.remote_setting_alarm_configuation_setmovealarmfail);
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				} else {
					long startTaskRet = BusinessController.getInstance()
							.startTask(setMotionAlarmEnabledfd);
					// A non-zero startTask result means the set never ran, so no reply will arrive
					// to revert the switch, and the revert happens here instead.
					if (startTaskRet != 0) {
						L.e(MfrmRemoteSettingAlarmConfigurationController.class
								.getSimpleName(), "!startTask");
						alarmConfigurationView.circleProgressBarView
								.hideProgressBar();
						T.showShort(getApplicationContext(),
								R.string.remote_setting_alarm_configuation_setmovealarmfail);
						setAlarmFailedView();
					}
				}
			}
		}
	}

	/**
	 * IpCamera hosts are refused with a toast before any state changes, so neither the shared
	 * positions nor losePosition move and no task is sent. Other hosts follow the same request
	 * steps as the motion handler, except that the channel number is always iNum plus one.
	 */
	@Override
	public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable,
			int groupPosition, int childPosition) {
		MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_lost",
				ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
		if (host.getiDevTypeId()==DevType.IpCamera.getValue()) {
			T.showShort(this, getResources().getString(R.string.device_not_support));
		}else {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			losePosition = new int[]{groupPosition, childPosition};
			int logonFd = LogonController.getInstance().getLogonFdByConnType(
					host.getStrId(), host.getiConnType());
			if (logonFd == -1) {
				T.showShort(getApplicationContext(),
						getResources().getText(R.string.cannot_set));
				setAlarmFailedView();
			} else {
				if ( alarmConfigurationView.circleProgressBarView != null) {
					alarmConfigurationView.circleProgressBarView
							.showProgressBar();
				}
				int channelId=channelinfo.get(groupPosition).getiNum();
				int channel=channelId+1;
				// 上次还未设置成功时,先停掉上次的
				if (setLoseAlarmEnabledfd != -1) {
					BusinessController.getInstance().stopTask(
							setLoseAlarmEnabledfd);
					setLoseAlarmEnabledfd = -1;
				}
				setLoseAlarmEnabledfd = BusinessController.getInstance()
						.sdkSetconfigEx(logonFd, channel,
								1, alarmEnable, messageCallBack);
				if (setLoseAlarmEnabledfd == -1) {
					T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				} else {
					long startTaskRet = BusinessController.getInstance()
							.startTask(setLoseAlarmEnabledfd);
					if (startTaskRet != 0) {
						L.e(MfrmRemoteSettingAlarmConfigurationController.class
								.getSimpleName(), "!startTask");
						alarmConfigurationView.circleProgressBarView
								.hideProgressBar();
						T.showShort(getApplicationContext(),
								R.string.remote_setting_alarm_configuation_setlosealarmfail);
						setAlarmFailedView();
					}
				}
			}
		}
	}

	/**
	 * Cover switch handler with the same request steps as the motion handler, tracked by
	 * coverPosition and setCoverAlarmEnabledfd. Its reply branch has no separate ret == -2 case,
	 * so any non-zero ret shows the cover failure text with the SDK's last error code.
	 */
	@Override
	public void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable,
			int groupPosition, int childPosition) {
		MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_cover",
				ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		coverPosition = new int[]{groupPosition, childPosition};
		int logonFd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.cannot_set));
			setAlarmFailedView();
		} else {
			if ( alarmConfigurationView.circleProgressBarView != null) {
				alarmConfigurationView.circleProgressBarView
						.showProgressBar();
			}
			int channelId=channelinfo.get(groupPosition).getiNum();
			int channel=1;
			if(host!=null){
				if(host.getiDevTypeId()==DevType.IpCamera.getValue()){
					channel=1;
				}else{
					channel=channelId+1;
				}
			}
			// 上次还未设置成功时,先停掉上次的
			if (setCoverAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(
						setCoverAlarmEnabledfd);
				setCoverAlarmEnabledfd = -1;
			}
			setCoverAlarmEnabledfd = BusinessController.getInstance()
					.sdkSetconfigEx(logonFd, channel,
							1, alarmEnable, messageCallBack);
			if (setCoverAlarmEnabledfd == -1) {
				T.showShort(
						getApplicationContext(),
						R.string.remote_setting_alarm_configuation_setshelteralarmfai);
				alarmConfigurationView.circleProgressBarView
						.hideProgressBar();
			} else {
				long startTaskRet = BusinessController.getInstance()
						.startTask(setCoverAlarmEnabledfd);
				if (startTaskRet != 0) {
					L.e(MfrmRemoteSettingAlarmConfigurationController.class
							.getSimpleName(), "!startTask");
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
					T.showShort(getApplicationContext(),
							R.string.remote_setting_alarm_configuation_setshelteralarmfai);
					setAlarmFailedView();
				}
			}
		}
	}
	/**
	 * Intelligent-analysis switch handler with the same steps as the cover handler, tracked by
	 * smartPosition and setSmartAlarmEnabledfd; its reply treats ret == -2 as not supported by the
	 * device.
	 */
	@Override
	public void intelligentAnalysis(ConfigAlarmEnable alarmEnable,int groupPosition, int childPosition) {
		MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_intel",
				ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		smartPosition = new int[]{groupPosition, childPosition};
		int logonFd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.cannot_set));
			setAlarmFailedView();
		} else {
			if ( alarmConfigurationView.circleProgressBarView != null) {
				alarmConfigurationView.circleProgressBarView
						.showProgressBar();
			}
			int channelId=channelinfo.get(groupPosition).getiNum();
			int channel=1;
			if(host!=null){
				if(host.getiDevTypeId()==DevType.IpCamera.getValue()){
					channel=1;
				}else{
					channel=channelId+1;
				}
			}
			// 上次还未设置成功时,先停掉上次的
			if (setSmartAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(
						setSmartAlarmEnabledfd);
				setSmartAlarmEnabledfd = -1;
			}
			setSmartAlarmEnabledfd = BusinessController.getInstance()
					.sdkSetconfigEx(logonFd, channel,
							1, alarmEnable, messageCallBack);
			if (setSmartAlarmEnabledfd == -1) {
				T.showShort(
						getApplicationContext(),
						R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
				alarmConfigurationView.circleProgressBarView
						.hideProgressBar();
			} else {
				long startTaskRet = BusinessController.getInstance()
						.startTask(setSmartAlarmEnabledfd);
				if (startTaskRet != 0) {
					L.e(MfrmRemoteSettingAlarmConfigurationController.class
							.getSimpleName(), "!startTask");
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
					T.showShort(getApplicationContext(),
							R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
					setAlarmFailedView();
				}
			}
		}
	}
	/**
	 * Left empty; this screen reacts only to MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int nChl, int nCountSucc, String sContent,
                              int nCountFail, Object Extension) {
	}

	/**
	 * Checks Msg against the five handle fields in order, and a Msg that matches none is ignored.
	 * Content is a JSON object whose "ret" is 0 on success. Each branch hides the progress bar
	 * before parsing, and any exception, such as a JSONException when "ret" is missing, is caught
	 * and only printed, which leaves the switches as they are.
	 */
	@Override
	public void MessageNotify(long Msg, String Content, int Param, int UseId) {
		try {
			if (getChannelConfigFd == Msg) {
				if (alarmConfigurationView.circleProgressBarView != null) {
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (Content != null && !"".equals(Content)) {
					JSONObject jsonObject = new JSONObject(Content);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// On success the entries come from content.alarm_enable and are decoded
						// against the host record held by LogonController rather than the Host
						// from the intent; that record also decides the first two filters below.
						JSONArray array = jsonObject.getJSONObject("content")
								.getJSONArray("alarm_enable");
						Host devData = LogonController.getInstance()
								.getHostById(host.getStrId());
						List<Channel> channels = AlarmEnableDecodeUtils
								.decode(devData, getApplicationContext(),
										array);
						// When the device reports per-channel alarm types, entries whose enable is
						// -1 are dropped through the iterator, which allows removal while the list
						// is being walked.
						if (devData.isChannelAlarmTypeEnable()) {
							for (int i = 0; i < channels.size(); i++) {
								for (int y = 0; y < channels.get(i).getLists()
										.size(); y++) {
									for (Iterator<AlarmEnable> iterator = channels
											.get(i).getLists().iterator(); iterator
											.hasNext();) {
										AlarmEnable alarmEnable = iterator
												.next();
										if (alarmEnable.getEnable() == -1) {
											iterator.remove();
										}
									}
								}
							}
						}
						//ipc不显示视频丢失
						if(devData.getiDevTypeId()==DevType.IpCamera.getValue()){
							for (int i = 0; i < channels.size(); i++) {
								for (int y = 0; y < channels.get(i).getLists()
										.size(); y++) {
									if(channels.get(i).getLists()
											.get(y).getType()==TYPE_LOST_ALARM){
										channels.get(i).getLists().remove(y);
									}
								}
							}
						}
						//聪明大脑不显示视频丢失、智能分析
						if(type==DevType.SmartCamera.getValue()){
							// This test uses the type read from the intent's Host, while the two
							// filters above use the LogonController record.
							for (int i = 0; i < channels.size(); i++) {
								for (int y = 0; y < channels.get(i).getLists()
										.size(); y++) {
									if(channels.get(i).getLists()
											.get(y).getType()==TYPE_LOST_ALARM||channels.get(i).getLists()
											.get(y).getType()==TYPE_INTEL_ALARM){
										// Decrementing y re-checks the element that shifted into
										// the freed slot. For types [0,1,2,3], the 1 at index 1 is
										// removed, index 1 now holds 2 and is kept, then the 3 now
										// at index 2 is removed, leaving [0,2].
										channels.get(i).getLists().remove(y--);
									}
								}
							}
						}
						// Storing the decoded list makes later handlers and setAlarmFailedView
						// index the same groups that are now on screen.
						channelinfo = channels;
						alarmConfigurationView.showAlarmGroup(channels);
					} else {
						// A non-zero ret on the initial read shows the failure text followed by
						// the SDK's last error code in parentheses, then closes the screen.
						int error = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.remote_setting_alarm_configuation_fail)
										+ "(" + error + ")");
						onClickBack();
					}
				} else {
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
					// An empty reply starts a fresh read. channelGetConfig stops the handle that
					// just answered and stores a new one, so only the new task's reply matches
					// this branch.
					channelGetConfig();
				}
			} else if (setMotionAlarmEnabledfd == Msg) {
				if (alarmConfigurationView.circleProgressBarView != null) {
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (Content != null && !"".equals(Content)) {
					JSONObject jsonObject = new JSONObject(Content);
					int ret = jsonObject.getInt("ret");
					// The motion positions are restored before ret is checked, because a toggle of
					// another kind may have overwritten groupPosition and childPosition since this
					// request was sent.
					groupPosition = motionPosition[0];
					childPosition = motionPosition[1];
					// ret 0 keeps the switch as toggled; -2 means the device does not support
					// motion alarms; any other value reports the SDK's last error code. Both
					// failure cases flip the switch back.
					if (ret == 0) {
					} else if (ret == -2) {
						T.showShort(getApplicationContext(),
								R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
						setAlarmFailedView();
					} else {
						int error = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.remote_setting_alarm_configuation_setmovealarmfail)
										+ "(" + error + ")");
						setAlarmFailedView();
					}
				} else {
					// An empty reply is only logged: the progress bar is already hidden and the
					// switch keeps its toggled state.
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
				}
			} else if (setLoseAlarmEnabledfd == Msg) {
				if (alarmConfigurationView.circleProgressBarView != null) {
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (Content != null && !"".equals(Content)) {
					JSONObject jsonObject = new JSONObject(Content);
					int ret = jsonObject.getInt("ret");
					// Same handling as the motion branch, using the lost-alarm positions and
					// message texts.
					groupPosition = losePosition[0];
					childPosition = losePosition[1];
					if (ret == 0) {
					} else if (ret == -2) {
						T.showShort(getApplicationContext(),
								R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
						setAlarmFailedView();
					} else {
						int error = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.remote_setting_alarm_configuation_setlosealarmfail)
										+ "(" + error + ")");
						setAlarmFailedView();
					}
				} else {
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
				}
			} else if (setCoverAlarmEnabledfd == Msg) {
				if (alarmConfigurationView.circleProgressBarView != null) {
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (Content != null && !"".equals(Content)) {
					JSONObject jsonObject = new JSONObject(Content);
					int ret = jsonObject.getInt("ret");
					groupPosition = coverPosition[0];
					childPosition = coverPosition[1];
					if (ret == 0) {
					} else {
						int error = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.remote_setting_alarm_configuation_setshelteralarmfai)
										+ "(" + error + ")");
						setAlarmFailedView();
					}

				} else {
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
				}
			}else if (setSmartAlarmEnabledfd == Msg) {
				if (alarmConfigurationView.circleProgressBarView != null) {
					alarmConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (Content != null && !"".equals(Content)) {
					JSONObject jsonObject = new JSONObject(Content);
					int ret = jsonObject.getInt("ret");
					groupPosition = smartPosition[0];
					childPosition = smartPosition[1];
					if (ret == 0) {
					}else if (ret == -2) {
						T.showShort(getApplicationContext(),
								R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
						setAlarmFailedView();
					} else {
						int error = BusinessController.getInstance()
								.getLastErrorCode();
						T.showShort(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail)
										+ "(" + error + ")");
						setAlarmFailedView();
					}

				} else {
					L.e("MfrmRemoteSettingAlarmConfigurationController",
							"MessageNotify buf == null");
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops every task still held and resets its handle to -1, so a reply carrying an old handle
	 * no longer matches any branch of MessageNotify.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (setLoseAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
			setLoseAlarmEnabledfd = -1;
		}
		if (setMotionAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
			setMotionAlarmEnabledfd = -1;
		}
		if (getChannelConfigFd != -1) {
			BusinessController.getInstance().stopTask(getChannelConfigFd);
			getChannelConfigFd = -1;
		}
		if (setSmartAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
			setSmartAlarmEnabledfd = -1;
		} if (setCoverAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
			setCoverAlarmEnabledfd = -1;
		}
	}

	/**
	 * 设置失败后，恢复修改前的状态
	 */
	private void setAlarmFailedView() {
		// Reads the enable value at groupPosition and childPosition of channelinfo and inverts it:
		// 0 becomes 1, and any other value becomes 0, so a stored 1 turns into 0. The whole list
		// is then redrawn from channelinfo, which is why every caller must first point
		// groupPosition and childPosition at the failed switch.
		long enable = ((AlarmEnable) channelinfo.get(groupPosition).getLists()
				.get(childPosition)).getEnable();
		if (enable == 0L) {
			((AlarmEnable) channelinfo.get(groupPosition).getLists().get(
					childPosition)).setEnable(1L);
		} else {
			((AlarmEnable) channelinfo.get(groupPosition).getLists().get(
					childPosition)).setEnable(0L);
		}
		alarmConfigurationView.showAlarmGroup(channelinfo);
	}
}
