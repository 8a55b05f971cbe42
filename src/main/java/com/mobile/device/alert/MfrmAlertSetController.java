/*
 * Drives the alert settings screen for one device channel. It plays live video, loads the device's
 * alert configuration, and lets the user draw a guard line or rectangle, pick an alert plan,
 * toggle alerting and steer PTZ. Each device request starts as an SDK task whose handle is kept in
 * a field. Replies arrive asynchronously in MessageNotify, which matches the handle and starts the
 * next request. The load runs ability, then either video-analysis switch, enable state, alert
 * type, plan list and points, or, for devices without the analysis ability, alert channels and
 * then plan list. Points are held locally in screen pixels and exchanged with the device on a
 * 0–10000 grid over a 4:3 video area.
 */
package com.mobile.device.alert;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.po.AlertStatus;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.VideoAlertLineConfig;
import com.mobile.common.po.VideoAlertTypeList;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.alertball.AlertPlanItem;
import com.mobile.remotesetting.remotesetting.alertball.GuardModel;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as delegate for both the view's clicks and the decrypt dialog's buttons, and receives SDK
 * replies through MessageNotify and MainNotifyFun. Fields such as drawType, isAlertOpen, the point
 * caches and the plan arrays link those callbacks to each other.
 */
public class MfrmAlertSetController extends BaseController implements MfrmAlertSetView.MfrmAlertSetViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate
{
	MfrmAlertSetView mfrmAlertSetView;
	private Channel channel;
	private Host host;
	/**
	 * Handle of the live-video session, -1 when none. PTZ and decrypt calls use it, and startPlay
	 * only starts a session while it is -1.
	 */
	private int playFd = -1;
	/**
	 * Set when notification 44 reports a lower permission. While it is true PTZ commands are not
	 * sent, and a stop command clears it again.
	 */
	private boolean isHaveHigherLevelUser = false;
	/**
	 * Each of these handle fields holds the handle of one in-flight SDK task, or -1 when none.
	 * MessageNotify compares a reply's fd against them to choose its branch, and onDestroy stops
	 * any that are still held.
	 */
	private long getAbilityFd = -1;
	private long getAlertChannelsFd = -1;
	private long setVideoPraseFd = -1;
	private long getAlterEnableStateFd = -1;
	private long setAlterEnableStateFd = -1;
	private long getVideoAlertTypeFd = -1;
	private long getAlertPlanListFd = -1;
	private long getVideoAlertLinePointFd = -1;
	private long setAlertPlanStatefd = -1;
	private long saveAlertPointListfd = -1;
	/**
	 * stopVideoSuc becomes true once this screen switched video analysis on; back then switches it
	 * off and that reply closes the screen. isAlertOpen mirrors the device's alert switch as last
	 * confirmed by a reply.
	 */
	private boolean stopVideoSuc = false, isAlertOpen;
	/**
	 * True while a decrypt dialog is open, so a second encrypted-stream or decrypt-failed
	 * notification does not open another.
	 */
	private boolean isDecryptDialog;
	/**
	 * Current mode: PLAN_TYPE_LINE, PLAN_TYPE_RECTANGLE, or PLAN_TYPE_OLD for devices without
	 * video analysis. It picks the point and plan caches, the plan labels and which reply path
	 * runs.
	 */
	private int drawType;
	/**
	 * True once cached points were drawn after the first frame. It keeps the first-frame handler
	 * from drawing again and is cleared in onPause.
	 */
	private boolean haveDraw;
	private MdlgVideoEncryptController mdlgVideoDecrypt;
	/**
	 * Plan arrays from the most recent parse or restore. setOldAlertPlanState builds its upload
	 * from them, so they must belong to the current drawType.
	 */
	private JSONArray alertPlanTypesArray = null;
	private JSONArray guardModelsArray = null;
	private JSONArray setenableArray = null;
	private static final int ALERT_COUNT= 1;
	/**
	 * Plan count from the latest parsed or restored content; it is the plan count finally sent on
	 * upload.
	 */
	private int alertCount;
	/**
	 * True when an old-style upload is an enable toggle rather than a save; its success reply then
	 * flips isAlertOpen.
	 */
	private boolean isClosing;
	/**
	 * Set by the first back action and not reset anywhere in this class, so back acts only once.
	 */
	private boolean isBacking;
	/**
	 * Per-type cache of points in screen pixels. Null means not yet loaded, which makes the click
	 * handlers fetch them from the device.
	 */
	private List<Point> linePointslist,rectanglePointslist;

	/**
	 * Default PTZ speed for commands whose orientation code carries no speed, such as focus and
	 * zoom.
	 */
	private final int PTZ_SPEED = 2;
	private final int ALERT_ABILITY_ABLE = 1;
	private final int VIDEO_PRASE_ABLE = 1;
	private final int VIDEO_PRASE_UNABLE = 0;
	/**
	 * Plan code for a custom plan. The same value in select_index marks a custom selection, and
	 * setOldAlertPlanState sends it when no plan is enabled.
	 */
	private final int PLAN_TYPE_ZERO = Integer.MAX_VALUE;
	private final int PLAN_TYPE_ONE = 1;
	private final int PLAN_TYPE_TWO = 2;
	private final int PLAN_TYPE_THREE = 3;
	private final int PLAN_TYPE_FOUR = 4;
	private final int PLAN_TYPE_FIVE = 5;
	private final int PLAN_TYPE_SIX = 6;
	/**
	 * model_type values: 0 enables the first (prohibited) guard model and 1 the second (warning).
	 */
	private final int SELECT_MODEL_ONE = 0;
	private final int SELECT_MODEL_TWO = 1;
	/**
	 * Parsed plan items per draw type; each stays null until that type's list has loaded once.
	 */
	private List<AlertPlanItem> rectanglePlanItemList = null;
	private List<AlertPlanItem> linePlanItemList = null;
	/**
	 * Raw plan-list content per type, kept so restorePlanArrays can refill the shared plan arrays
	 * when the user switches type.
	 */
	private JSONObject rectanglePlanContent = null;
	private JSONObject linePlanContent = null;

	/**
	 * Codes shared by drawType, selectType and the device: 0 rectangle, 1 line, -1 old-style plans
	 * without drawing.
	 */
	private final int PLAN_TYPE_RECTANGLE = 0;
	private final int PLAN_TYPE_LINE = 1;
	private final int PLAN_TYPE_OLD = -1;

	@Override
	protected void getBundleData()
	{
		// Reads channel and host from the launching intent's extras. If the intent or its extras
		// are missing, both stay null, and the request methods below then log and return early
		// instead of contacting the device.
		Intent intent = getIntent();

		if (intent == null)
		{
			L.e("intent == null");
		}
		else
		{
			Bundle bundle = intent.getExtras();

			if (bundle == null)
			{
				L.e("bundle == null");
			}
			else
			{
				channel = (Channel) bundle.getSerializable("channel");
				host = (Host) bundle.getSerializable("host");
			}
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState)
	{
		// The loading circle is shown, the view starts in plan mode, and alerting is drawn as off
		// until the device reports its real state. The ability request then starts the whole load
		// chain.
		setContentView(R.layout.activity_alert_controller);
		mfrmAlertSetView = (MfrmAlertSetView) findViewById(R.id.mfrmAlertView);
		mfrmAlertSetView.setDelegate(this);
		mfrmAlertSetView.showOrHiddenCircle(true);
		mfrmAlertSetView.isPlanOrPtz(true);
		mfrmAlertSetView.alertEnableState(false);
		getChannelAbility();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		MobclickAgent.onPageStart("警戒设置");
		MobclickAgent.onResume(this);
		// Registers this screen for main notifications such as encryption, first frame and PTZ
		// permission, which MainNotifyFun handles.
		BusinessController.getInstance().setMainNotifyListener(this);
		
		if (mfrmAlertSetView == null || channel == null || host == null)
		{
			L.e("channel == null || host == null");
		}
		else
		{
			// An existing session is stopped first because startPlay does nothing while playFd is
			// not -1. Each resume therefore gets a fresh session on the surface.
			if (playFd != -1)
			{
				stopPlay(playFd);
			}
			
			if (mfrmAlertSetView != null)
			{
				startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
			}
			
			mfrmAlertSetView.newDraw();
		}		
	}

	private void getChannelAbility()
	{
		MobclickAgent.onEvent(this, "get_new_alert_ability", ViewMap.view(MfrmAlertSetController.class));

		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}

		// A logon handle of -1 means the host has no live connection; nothing on this screen can
		// load without it, so the screen closes.
		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			T.showShort(this, R.string.device_notonline);
			finish();
		}
		else
		{
			// Stops an earlier ability task before starting a new one, so only one is held in
			// getAbilityFd.
			if (getAbilityFd != -1)
			{
				BusinessController.getInstance().stopTask(getAbilityFd);
				getAbilityFd = -1;
			}

			DeviceAbility deviceAbility = new DeviceAbility();
			// Channel numbers sent to the device here are one-based (getiNum()+1). The plan-list
			// request uses getiNum() unchanged, and the alert-channel reply is indexed by it.
			deviceAbility.setChnNum(channel.getiNum() + 1);
			// Asks for two ability ids at once. The reply handler reads id 12 as the
			// video-analysis ability and id 16 as preset and cruise support.
			int[] idlist = { 12, 16 };
			deviceAbility.setCount(idlist.length);
			deviceAbility.setId_list(idlist);
			int[] valuelist = { 0 };
			deviceAbility.setValue_list(valuelist);
			// Creating and starting a task are two steps. A -1 handle and a non-zero start result
			// both count as failure, and either one closes the screen.
			getAbilityFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 68, deviceAbility, messageCallBack);

			if (getAbilityFd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
				finish();
			}
			else
			{
				if (0 != BusinessController.getInstance().startTask(getAbilityFd))
				{
					mfrmAlertSetView.showOrHiddenCircle(false);
					T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
					finish();
				}
			}
		}
	}

	private void setVideoPrase(int state)
	{
		// Sends the on/off switch (command 3, one status value) for video analysis on this
		// channel. With VIDEO_PRASE_ABLE it opens the new-style flow. With VIDEO_PRASE_UNABLE it
		// is the back path, and its reply finishes the screen because stopVideoSuc is then true.
		if(state == VIDEO_PRASE_ABLE)
		{
			MobclickAgent.onEvent(this, "android_alert_stop_new_alert", ViewMap.view(MfrmAlertSetController.class));
		}
		else
		{
			MobclickAgent.onEvent(this, "android_alert_start_new_alert", ViewMap.view(MfrmAlertSetController.class));
		}

		mfrmAlertSetView.showOrHiddenCircle(true);

		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			// On the back path (UNABLE) an offline device closes the screen without a toast.
			if(state == VIDEO_PRASE_ABLE)
			{
				T.showShort(this, R.string.device_notonline);
			}
			
			finish();
		}
		else
		{
			if (setVideoPraseFd != -1)
			{
				BusinessController.getInstance().stopTask(setVideoPraseFd);
				setVideoPraseFd = -1;
			}

			CommonSwitch commonSwitch = new CommonSwitch();
			commonSwitch.setChnNum(channel.getiNum() + 1);
			commonSwitch.setCmd(3);
			commonSwitch.setCount(1);
			int[] setmState = { state };
			commonSwitch.setStatus(setmState);
			setVideoPraseFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, 69, commonSwitch, messageCallBack);

			if (setVideoPraseFd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				finish();
			}
			else
			{
				if (0 != BusinessController.getInstance().startTask(setVideoPraseFd))
				{
					mfrmAlertSetView.showOrHiddenCircle(false);
					finish();
				}
			}
		}
	}

	private void getAlertChannels()
	{
		// Reached only for devices without the analysis ability. It queries config 51 with channel
		// number 0, and the reply's per-channel state decides whether the old-style plan list is
		// loaded or the screen closes.
		MobclickAgent.onEvent(this, "android_alert_get_old_alert_channel_list", ViewMap.view(MfrmAlertSetController.class));

		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			T.showShort(this, R.string.device_notonline);
			finish();
			return;
		}

		if (getAlertChannelsFd != -1)
		{
			BusinessController.getInstance().stopTask(getAlertChannelsFd);
			getAlertChannelsFd = -1;
		}

		AlertStatus alertStatus = new AlertStatus();
		alertStatus.setChannelNum(0);
		getAlertChannelsFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 51, alertStatus, messageCallBack);

		if (getAlertChannelsFd == -1)
		{
			mfrmAlertSetView.showOrHiddenCircle(false);
			T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
			finish();
		}
		else
		{
			if (0 != BusinessController.getInstance().startTask(getAlertChannelsFd))
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
				finish();
			}
		}
	}

	private void getAlterEnableState()
	{
		// Reads the current motion-alert switch (command 4) for the channel. The reply sets
		// isAlertOpen and continues to getVideoAlertType only when the switch is on. Failures here
		// close the screen.
		MobclickAgent.onEvent(this, "android_alert_get_new_alert_enable_state", ViewMap.view(MfrmAlertSetController.class));

		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			L.e("logonFd == -1");
			finish();
		}
		else
		{
			if (getAlterEnableStateFd != -1)
			{
				BusinessController.getInstance().stopTask(getAlterEnableStateFd);
				getAlterEnableStateFd = -1;
			}

			CommonSwitch commonSwitch = new CommonSwitch();
			commonSwitch.setChnNum(channel.getiNum() + 1);
			commonSwitch.setCmd(4);
			commonSwitch.setCount(1);
			mfrmAlertSetView.showOrHiddenCircle(true);
			getAlterEnableStateFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 70, commonSwitch, messageCallBack);

			if (getAlterEnableStateFd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				finish();
			}
			else
			{
				if (0 != BusinessController.getInstance().startTask(getAlterEnableStateFd))
				{
					mfrmAlertSetView.showOrHiddenCircle(false);
					finish();
				}
			}
		}
	}

	private void setAlterTypeNoEnable()
	{
		mfrmAlertSetView.setAlterTypeNoEnable();
	}

	private void getVideoAlertType()
	{
		// Asks which drawing types the channel supports. Unlike the earlier steps, a failure here
		// only shows a toast and keeps the screen open.
		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			// 设备未在线
			T.showShort(this, R.string.device_notonline);
		}
		else
		{
			if (getVideoAlertTypeFd != -1)
			{
				BusinessController.getInstance().stopTask(getVideoAlertTypeFd);
				getVideoAlertTypeFd = -1;
			}

			VideoAlertTypeList videoAlertTypeList = new VideoAlertTypeList();
			videoAlertTypeList.setChannel(channel.getiNum() + 1);
			mfrmAlertSetView.showOrHiddenCircle(true);
			getVideoAlertTypeFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 72, videoAlertTypeList, messageCallBack);

			if (getVideoAlertTypeFd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(getApplicationContext(), R.string.get_new_alert_type_list_failed);
			}
			else
			{
				if (0 != BusinessController.getInstance().startTask(getVideoAlertTypeFd))
				{
					mfrmAlertSetView.showOrHiddenCircle(false);
					T.showShort(getApplicationContext(), R.string.get_new_alert_type_list_failed);
				}
			}
		}
	}

	private void getVideoAlertLinePoint(int type)
	{
		// Fetches saved points for the given type (0 rectangle, 1 line). On failure it only hides
		// the circle, and when offline it returns silently. The reply converts grid values to
		// pixels and caches them per type.
		MobclickAgent.onEvent(this, "android_alert_get_alert_line_point", ViewMap.view(MfrmAlertSetController.class));

		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			return;
		}

		if (getVideoAlertLinePointFd != -1)
		{
			BusinessController.getInstance().stopTask(getVideoAlertLinePointFd);
			getVideoAlertLinePointFd = -1;
		}

		VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
		videoAlertLineConfig.setAlertType(type);
		videoAlertLineConfig.setChannel(channel.getiNum() + 1);
		getVideoAlertLinePointFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 73, videoAlertLineConfig, messageCallBack);

		if (getVideoAlertLinePointFd == -1)
		{
			mfrmAlertSetView.showOrHiddenCircle(false);
		}
		else
		{
			if (0 != BusinessController.getInstance().startTask(getVideoAlertLinePointFd))
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
			}
		}
	}

	private void getAlertPlanList(int selectType)
	{
		// Loads the plan list for selectType (PLAN_TYPE_OLD, RECTANGLE or LINE). The reply goes
		// through analysisAlertPlanList, which also overwrites the shared plan arrays. For new
		// types the raw content is cached so restorePlanArrays can bring those arrays back later.
		MobclickAgent.onEvent(this, "android_alert_get_alert_plan_list", ViewMap.view(MfrmAlertSetController.class));

		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			T.showShort(this, R.string.device_notonline);
		}
		else
		{
			if (getAlertPlanListFd != -1)
			{
				BusinessController.getInstance().stopTask(getAlertPlanListFd);
				getAlertPlanListFd = -1;
			}

			mfrmAlertSetView.showOrHiddenCircle(true);
			AlertConfig alertConfig = new AlertConfig();
			alertConfig.setChanNo(channel.getiNum());
			alertConfig.setSelectType(selectType);
			getAlertPlanListFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum(), 52, alertConfig, messageCallBack);

			if (getAlertPlanListFd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(getApplicationContext(), R.string.get_alert_channel_message_failed);
			}
			else
			{
				if (0 != BusinessController.getInstance().startTask(getAlertPlanListFd))
				{
					mfrmAlertSetView.showOrHiddenCircle(false);
					T.showShort(getApplicationContext(), R.string.get_alert_channel_message_failed);
				}
			}
		}
	}

	private void setOldAlertPlanState(List<AlertPlanItem> alertPlanItemList, boolean isAlertOpen, int selectType)
	{
		// Uploads the chosen plan, guard models and enable flag with sdkUploadAlertChannelConfig.
		// It is reached from save (isClosing false) and, on old devices, from the enable toggle
		// (isClosing true). For new types a successful reply then calls saveAlertPointList, so the
		// plan is saved before the points.
		MobclickAgent.onEvent(this, "android_alert_click_save_btn", ViewMap.view(MfrmAlertSetController.class));

		// For new draw types nothing is sent while alerting is off. The old type may pass false
		// here, because that is how it switches alerting off.
		if (!isAlertOpen && selectType != PLAN_TYPE_OLD)
		{
			L.e("isAlertOpen && selectType != PLAN_TYPE_OLD");
		}
		else if (!NetUtils.isConnected(this))
		{
			T.showShort(this, R.string.net_fail);
		}
		else if (null == host)
		{
			L.e("null == host");
		}
		else if (null == alertPlanItemList || alertPlanItemList.size() <= 0)
		{
			L.e("alertPlanItemList == null || alertPlanItemList.size() <= 0");
		}
		else
		{
			int logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

			if (logonHostfd == -1)
			{
				T.showShort(this, R.string.device_notonline);
				return;
			}

			mfrmAlertSetView.showOrHiddenCircle(true);

			if (setAlertPlanStatefd != -1)
			{
				BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
				setAlertPlanStatefd = -1;
			}
			
			// When the current new type has no plans, only the drawn points are saved and the plan
			// upload is skipped. The loading circle was already shown for that save.
			if(selectType == PLAN_TYPE_RECTANGLE)
			{
				if(rectanglePlanItemList == null || rectanglePlanItemList.size() <= 0)
				{
					List<Point> points = mfrmAlertSetView.getCopyListPoint();
					saveAlertPointList(points, drawType);					
					return;
				}
			}
			else if(selectType == PLAN_TYPE_LINE)
			{
				if(linePlanItemList == null || linePlanItemList.size() <= 0)
				{
					List<Point> points = mfrmAlertSetView.getCopyListPoint();
					saveAlertPointList(points, drawType);					
					return;
				}
			}
			AlertConfig alertConfig = new AlertConfig();
			alertConfig.setResult(0);
			if (isAlertOpen)
			{
				alertConfig.setEnable(1);
			}
			else
			{
				alertConfig.setEnable(0);
			}

			alertConfig.setChanNo(channel.getiNum());
			boolean isConstem = true;

			// The first enabled plan sets a one-based index. Example: enables [0,1,0] give
			// selectIndex 2. With none enabled the index is Integer.MAX_VALUE, which
			// analysisAlertPlanList reads back as the custom plan.
			for (int i = 0; i < alertPlanItemList.size(); i++)
			{
				if (alertPlanItemList.get(i).getPlanEnable() == 1)
				{
					isConstem = false;
					alertConfig.setSelectIndex(i + 1);
					break;
				}
			}

			if (isConstem)
			{
				alertConfig.setSelectIndex(Integer.MAX_VALUE);
			}

			// These arrays come from the last parsed or restored content, so they must belong to
			// the current draw type; the line and rectangle handlers restore them first. The plan
			// count set here is replaced with alertCount further down.
			alertConfig.setPlanCount(alertPlanTypesArray.length());
			int[] planList = new int[alertPlanTypesArray.length()];

			for (int i = 0; i < alertPlanTypesArray.length(); i++)
			{
				try
				{
					// A JSONException for one entry leaves that slot at 0, and the loop goes on
					// with the next entry.
					planList[i] = (Integer) alertPlanTypesArray.get(i);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			alertConfig.setPlanList(planList);
			alertConfig.setModelCount(guardModelsArray.length());
			int[] modeltype = new int[guardModelsArray.length()];

			// For each plan, the index of its enabled guard model is stored, and a later enabled
			// model overrides an earlier one. Plans without models get 0. Example: models [off,
			// on] give 1.
			for (int i = 0; i < alertPlanItemList.size(); i++)
			{
				List<GuardModel> guardModels = alertPlanItemList.get(i).getGuardModels();

				if (guardModels != null && guardModels.size() > 0)
				{
					for (int j = 0; j < guardModels.size(); j++)
					{
						if (guardModels.get(j).getModelEnable() == 1)
						{
							modeltype[i] = j;
						}
					}
				}
				else
				{
					modeltype[i] = 0;
				}
			}

			alertConfig.setModelType(modeltype);
			alertConfig.setPlanCount(alertCount);
			// The setenable values are sent back exactly as the device last reported them.
			alertConfig.setSetenableCount(setenableArray.length());
			int[] setEnable = new int[setenableArray.length()];

			for (int i = 0; i < setenableArray.length(); i++)
			{
				try
				{
					setEnable[i] = (Integer) setenableArray.get(i);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
			alertConfig.setSetEnable(setEnable);
			alertConfig.setSelectType(selectType);
			// The reply is handled in MessageNotify under setAlertPlanStatefd.
			setAlertPlanStatefd = BusinessController.getInstance().sdkUploadAlertChannelConfig(logonHostfd, alertConfig, messageCallBack);

			if (setAlertPlanStatefd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
			}
			else if (0 != BusinessController.getInstance().startTask(setAlertPlanStatefd))
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
			}
		}
	}

	public void saveAlertPointList(List<Point> pointList, int type)
	{
		// Converts drawn screen points to the device's 0–10000 grid and writes them with config
		// 74. It also caches the list as the current type's points, so later type switches redraw
		// what was saved. The trim and cache read the field drawType while the request uses the
		// type argument; every call in this class passes drawType.
		MobclickAgent.onEvent(this, "android_alert_save_alert_point", ViewMap.view(MfrmAlertSetController.class));

		if (null == pointList)
		{
			L.e("pointList == null || pointList.size() <= 0");
			return;
		}

		// A closed rectangle from the view repeats its first point at the end, and that duplicate
		// is dropped before sending. Example: [A,B,C,D,A] becomes [A,B,C,D]. The caller's list is
		// modified in place.
		if(drawType == PLAN_TYPE_RECTANGLE && pointList.size() > 0)
		{
			Point lastPoint = pointList.get(pointList.size() - 1);
			Point firstPoint = pointList.get(0);
			if((lastPoint.x == firstPoint.x) && (lastPoint.y == firstPoint.y))
			{
				pointList.remove(pointList.size() - 1);
			}
		}
		
		if(drawType == PLAN_TYPE_LINE)
		{
			linePointslist = pointList;
		}
		else if(drawType == PLAN_TYPE_RECTANGLE)
		{
			rectanglePointslist = pointList;
		}
		
		// The points are already cached by this point, even when the early return below skips the
		// request.
		if (host == null || channel == null)
		{
			L.i("host == null || channel == nul");
			return;
		}
		
		mfrmAlertSetView.showOrHiddenCircle(true);

		if (saveAlertPointListfd != -1)
		{
			BusinessController.getInstance().stopTaskEx(saveAlertPointListfd);
			saveAlertPointListfd = -1;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());

		if (logonFd == -1)
		{
			mfrmAlertSetView.showOrHiddenCircle(false);
			T.showShort(this, R.string.device_notonline);
		}
		else
		{
			VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
			videoAlertLineConfig.setAlertType(type);
			videoAlertLineConfig.setChannel(channel.getiNum() + 1);
			com.mobile.common.po.LocationPoint[] points = new com.mobile.common.po.LocationPoint[pointList.size()];
			
			for (int i = 0; i < pointList.size(); i++)
			{
				android.graphics.Point p = pointList.get(i);
				com.mobile.common.po.LocationPoint lp = new com.mobile.common.po.LocationPoint();
				// x is scaled by screen width and y by a 4:3 height of width*3/4 in integer
				// arithmetic. Example with width 1080: the height is 810, so pixel (540,405)
				// becomes (5000,5000). MessageNotify applies the inverse when points are loaded.
				lp.setXP((int)(p.x * 10000.0/ScreenUtils.getScreenWidth(this)));
				lp.setYP((int)(p.y * 10000.0/(ScreenUtils.getScreenWidth(this) * 3/4)));
				points[i] = lp;
			}
			videoAlertLineConfig.setLinePoint(points);
			videoAlertLineConfig.setPointCount(points.length);
			saveAlertPointListfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, 74, videoAlertLineConfig, messageCallBack);

			if (saveAlertPointListfd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(getApplicationContext(), R.string.device_remotesetting_save_failed);
			}
			else
			{
				if (0 != BusinessController.getInstance().startTask(saveAlertPointListfd))
				{
					mfrmAlertSetView.showOrHiddenCircle(false);
					T.showShort(getApplicationContext(), R.string.device_remotesetting_save_failed);
				}
			}
		}
	}

	private int startPlay(SurfaceView surfaceView, Channel channel, Host host)
	{
		// Starts a real-time stream (stream type 1, decode type 1) on the surface and stores its
		// handle in playFd. While a session exists it does nothing and returns -1, so callers that
		// need a fresh session stop the old one first. A failed start shows a toast and returns
		// -1.
		int ret = -1;
		
		if (null == surfaceView || null == channel || null == host)
		{
			L.e("surfaceView == null || channel == null || host == null");
		}
		else
		{
			if (playFd == -1)
			{
				int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
				int streamType = 1, decodeType = 1;
				RealPlayInfo realPlayInfo = new RealPlayInfo();
				realPlayInfo.factory_index = decodeType;
				realPlayInfo.m_iDecode_type = decodeType;
				realPlayInfo.m_iStream_type = streamType;
				realPlayInfo.m_lHwnd = surfaceView.getId();
				realPlayInfo.m_iChannel = channel.getiNum() + 1;
				realPlayInfo.m_count = 0;
				playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surfaceView);

				if (playFd == -1)
				{
					T.showShort(this, R.string.share_live_startPlay_failed);
				}

				ret = playFd;
			}
		}
		
		return ret;
	}

	private void stopPlay(int playFd)
	{
		// The parameter shadows the field. The field is reset so startPlay can run again.
		BusinessController.getInstance().sdkRealplayStop(playFd);
		this.playFd = -1;
	}

	@Override
	public void onClickBack()
	{
		// Only the first back action counts. If this screen switched video analysis on, it is
		// switched off first and that reply closes the screen. Otherwise the screen closes at
		// once.
		if (!isBacking)
		{
			isBacking = true;

			if (stopVideoSuc)
			{
				setVideoPrase(VIDEO_PRASE_UNABLE);
			}
			else
			{
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed here and false is returned; every other key goes to the default
		// handling.
		boolean ret = false;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:// 返回键
				onClickBack();
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}

		return ret;
	}

	@Override
	public void onClickSave(List<AlertPlanItem> alertPlanItemList)
	{
		// Checks the input before saving. The drawing must pass the view's intersection check, a
		// line needs at least one point and a rectangle at least three. Example: a rectangle with
		// two points is rejected with a message.
		if (null == mfrmAlertSetView)
		{
			L.e("mfrmAlertSetView == null");
			return;
		}

		if (null == alertPlanItemList || alertPlanItemList.size() <= 0)
		{
			L.e("alertPlanItemList == null || alertPlanItemList.size() <= 0");
			return;
		}

		if(!mfrmAlertSetView.isHaveInterSection())
		{
			T.showShort(this, R.string.alert_type_foldline_not_cross);
			return;
		}
		
		List<Point> points = mfrmAlertSetView.getCopyListPoint();
		//点的情况或者线的情况
		if((drawType == PLAN_TYPE_LINE && (points == null || points.size() <= 0)) ||
		   (drawType == PLAN_TYPE_RECTANGLE && (points == null || points.size() <= 2)))
		{
			T.showShort(this, R.string.device_alert_lines_can_not_be_empty);
		}
		else
		{
			// isClosing is cleared so the old-type reply treats this as a save and does not flip
			// the enable switch.
			isClosing = false;
			setOldAlertPlanState(alertPlanItemList, isAlertOpen, drawType);
		}
	}

	@Override
	public void onClickAlertEnable()
	{
		// New devices toggle alerting through setAlterEnableState. Old devices have no separate
		// switch, so the plan upload carries the new enable value and isClosing tells its reply to
		// flip isAlertOpen.
		MobclickAgent.onEvent(this, "change_alert_enable_state", ViewMap.view(MfrmAlertSetController.class));
		if (drawType != PLAN_TYPE_OLD)
		{
			setAlterEnableState(!isAlertOpen);
		}
		else
		{
			isClosing = true;
			setOldAlertPlanState(mfrmAlertSetView.getAlertPlanItemList(),!isAlertOpen,drawType);
		}
	}

	private void setAlterEnableState(boolean isAlertOpen)
	{
		// Writes the inverted switch value (command 4) through config 69, the same config id
		// setVideoPrase uses. isAlertOpen is not changed here; the reply flips it only when ret is
		// 0.
		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1)
		{
			T.showShort(this, R.string.device_notonline);
		}
		else if (null == host || null == channel)
		{
			L.i("host == null || channel == nul");
		}
		else
		{
			if (setAlterEnableStateFd != -1)
			{
				BusinessController.getInstance().stopTask(setAlterEnableStateFd);
				setAlterEnableStateFd = -1;
			}

			CommonSwitch commonSwitch = new CommonSwitch();
			commonSwitch.setChnNum(channel.getiNum() + 1);
			commonSwitch.setCmd(4);
			commonSwitch.setCount(1);
			int[] setmState = new int[1];

			if (isAlertOpen)
			{
				setmState[0] = 1;
			}
			else
			{
				setmState[0] = 0;
			}

			commonSwitch.setStatus(setmState);
			mfrmAlertSetView.showOrHiddenCircle(true);
			setAlterEnableStateFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, 69, commonSwitch, messageCallBack);

			if (setAlterEnableStateFd == -1)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
			}
			else if (0 != BusinessController.getInstance().startTask(setAlterEnableStateFd))
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
			}
		}
	}

	@Override
	public void onClickAlertPlan()
	{
		// Returns to plan mode. Once video has shown a frame, re-running the current type's
		// handler redraws its cached points and plan list.
		mfrmAlertSetView.isPlanOrPtz(true);

		if (mfrmAlertSetView.getFirstFrame())
		{
			if (drawType == PLAN_TYPE_LINE)
			{
				onClickAlertLine();
			}
			else if (drawType == PLAN_TYPE_RECTANGLE)
			{
				onClickAlertRectangle();
			}
		}
	}

	@Override
	public void onClickAlertPtz()
	{
		// PTZ mode is refused for smart-camera devices and when host is missing.
		if (host == null)
		{
			T.showShort(this, R.string.device_not_support);
		}
		else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue())
		{
			T.showShort(this, R.string.device_not_support);
		}
		else
		{
			mfrmAlertSetView.isPlanOrPtz(false);
		}
	}

	@Override
	public void onClickAlertLine()
	{
		// Switches to the line type. Cached points are drawn only after the first video frame;
		// with none cached, the canvas is cleared and the points are fetched.
		if (null == mfrmAlertSetView)
		{
			L.e("mfrmAlertSetView == null");
			return;
		}
		
		drawType = PLAN_TYPE_LINE;
		mfrmAlertSetView.setLineOrRectangle(true);
		
		List<Point> points = linePointslist;
		
		if(points == null || points.size() <= 0)
		{
			mfrmAlertSetView.clearDraw();
			getVideoAlertLinePoint(PLAN_TYPE_LINE);
		}
		else if (mfrmAlertSetView.getFirstFrame())
		{
			// haveDraw keeps the first-frame handler in MainNotifyFun from drawing these points a
			// second time.
			haveDraw = true;
			mfrmAlertSetView.initDraw(points);
		}
		// The line plan list is fetched once. Later switches restore the cached content into the
		// shared arrays, so a save uploads the line type's values.
		if (linePlanItemList == null)
		{
			getAlertPlanList(PLAN_TYPE_LINE);
		}
		else
		{
			restorePlanArrays(linePlanContent);
			mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);
		}
	}

	@Override
	public void onClickAlertRectangle()
	{
		// Same steps as onClickAlertLine, using the rectangle type and its point and plan caches.
		if (null == mfrmAlertSetView)
		{
			L.e("mfrmAlertSetView == null");
			return;
		}

		drawType = PLAN_TYPE_RECTANGLE;
		mfrmAlertSetView.setLineOrRectangle(false);
		
		List<Point> points = rectanglePointslist;
		
		if(points == null || points.size() <= 0)
		{
			mfrmAlertSetView.clearDraw();
			getVideoAlertLinePoint(PLAN_TYPE_RECTANGLE);
		}
		else if (mfrmAlertSetView.getFirstFrame())
		{
			haveDraw = true;
			mfrmAlertSetView.initDraw(points);
		}
		
		if (rectanglePlanItemList == null)
		{
			getAlertPlanList(PLAN_TYPE_RECTANGLE);
		}
		else
		{
			restorePlanArrays(rectanglePlanContent);
			mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
		}
	}

	private void restorePlanArrays(JSONObject content)
	{
		// Puts a cached content's arrays and count back into the shared fields that
		// setOldAlertPlanState reads. Through the opt calls, missing keys give null arrays and a
		// count of 0. A null content leaves the fields unchanged.
		if (content == null)
		{
			return;
		}

		guardModelsArray = content.optJSONArray("model_type");
		alertPlanTypesArray = content.optJSONArray("plan_list");
		setenableArray = content.optJSONArray("setenable");
		alertCount = content.optInt("count");
	}

	@Override
	public void onMoveEventPTZ(int orientation, int speed)
	{
		// Maps view orientation codes to PTZ commands: 0 is stop and 1–8 are the eight directions
		// at the caller's speed. Codes 105–108 are focus and zoom at PTZ_SPEED (2), and 115 and
		// 116 send nothing here. Any other code sends a stop at speed 2.
		int cmd = SDKMacro.PTZ_CMD_STOP;
		int moveSpeed = PTZ_SPEED;

		switch (orientation)
		{
			case 0:
				cmd = SDKMacro.PTZ_CMD_STOP;
				moveSpeed = speed;
				break;
			case 1:
				cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
				moveSpeed = speed;
				break;
			case 2:
				cmd = SDKMacro.PTZ_CMD_MOVE_UP;
				moveSpeed = speed;
				break;
			case 3:
				cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
				moveSpeed = speed;
				break;
			case 4:
				cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
				moveSpeed = speed;
				break;
			case 5:
				cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
				moveSpeed = speed;
				break;
			case 6:
				cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
				moveSpeed = speed;
				break;
			case 7:
				cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
				moveSpeed = speed;
				break;
			case 8:
				cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
				moveSpeed = speed;
				break;
			case 115:
			case 116:
				return;
			case 105:
				cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
				break;
			case 106:
				cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
				break;
			case 107:
				cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
				break;
			case 108:
				cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
				break;
			default:
				break;
		}
		// Every command passes through PTZControl's throttle and permission check before reaching
		// the device.
		PTZControl(playFd, channel.getiNum() + 1, cmd, moveSpeed, 0);

		// A stop clears the lower-permission flag set by notification 44, so the next move is
		// tried again.
		if (cmd == SDKMacro.PTZ_CMD_STOP)
		{
			// 解决锁定用户权限不足的问题,还原登录状态
			isHaveHigherLevelUser = false;
		}
	}

	/**
	 * 是否有云台预置位、轨迹、巡航扭曲矫正
	 */
	public boolean checkPreSettingCruiseAuth()
	{
		// Used when the ability reply gives no clear answer for id 16. A missing host or id gives
		// false. A host whose configured and current connection are both P2P needs module version
		// 1008 or newer, and any other connection passes.
		if (null == host || null == host.getStrId())
		{
			return false;
		}

		// The connection types come from LogonController's host record, while the version comes
		// from this screen's own host.
		Host tmpHost = LogonController.getInstance().getHostById(host.getStrId());

		// 对于P2P设备，需要看P2P模块版本是否支持预置位
		if (tmpHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && tmpHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue())
		{
			return CheckWgVersionUtil.isNewWgVersion(1008, host.getWgVersion());
		}

		return true;
	}

	@Override
	public void onPreSettingCruise(int oritation, int speed, int position, boolean isSetting)
	{
		// Handles preset commands: 115 and 116 pass through as commands, 124 is sent as 116, and 0
		// or any other code becomes a stop. position goes out as the command parameter. isSetting
		// selects the failure message and, on success, closes the preset view.
		if (null == host)
		{
			L.e("host == null");
			return;
		}

		if (host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
				&& !CheckWgVersionUtil.isNewWgVersion(1008, host.getWgVersion()))
		{// P2P设备，模块版本小于1008需要提示不支持
			T.showShort(this, R.string.device_not_support);
			return;
		}

		if (null == channel)
		{
			L.e("channel == null");
			return;
		}
		else
		{
			int cmd = SDKMacro.PTZ_CMD_STOP;
			int moveSpeed = PTZ_SPEED;

			switch (oritation)
			{
				case 0:
					cmd = SDKMacro.PTZ_CMD_STOP;
					moveSpeed = speed;
					break;
				case 115:
					cmd = 115;
					moveSpeed = speed;
					break;
				case 116:
					cmd = 116;
					moveSpeed = speed;
					break;
				case 124:
					cmd = 116;
					moveSpeed = speed;
					break;
				default:
					break;
			}
			settingCruise(playFd, channel.getiNum() + 1, cmd, moveSpeed, position, isSetting);

			if (cmd == SDKMacro.PTZ_CMD_STOP)
			{
				// 解决锁定用户权限不足的问题,还原登录状态
				isHaveHigherLevelUser = false;
			}
		}
	}

	/**
	 * sendPtzCmd is set by tmrPTZInterval every 200 ms while PTZ is open and cleared by each send.
	 * This allows roughly one non-stop command per tick, while stop commands always go out.
	 */
	private boolean sendPtzCmd;
	private Timer tmrPTZInterval;

	private boolean settingCruise(int playFd, int channelINum, int cmd, int speed, int param, boolean isSetting)
	{
		// Sends one PTZ command with param as the preset position. The unbraced if covers the
		// whole inner if/else, so while the lower-permission flag is set nothing is sent and no
		// message appears.
		boolean isSuc = false;

		if ((sendPtzCmd || cmd == SDKMacro.PTZ_CMD_STOP))
		{
			sendPtzCmd = false;

			if (playFd == -1)
			{
				L.e("playFd == -1");
				return false;
			}

			Client_PTZ_Command command = new Client_PTZ_Command();
			command.cmd = cmd;

			// Only for connection type 0 is speed remapped: 5 becomes 3 and 7 becomes 4, and other
			// values pass unchanged.
			if (null != host && host.getiConnType() == 0)
			{ // 速度参数需要做转换
				switch (speed)
				{
					case 5:
						speed = 3;
						break;
					case 7:
						speed = 4;
						break;
					default:
						// do nothing
						break;

				}
			}

			command.speed = speed;
			command.param = param;
			if (!isHaveHigherLevelUser)
				if (0 != BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0))
				{
					L.e("sdkPTZControl return -1");

					if (isSetting)
					{
						T.showShort(this, getResources().getString(R.string.ptz_set_preset_failed));
					}
					else
					{
						T.showShort(this, getResources().getString(R.string.ptz_call_preset_failed));
					}
				}
				else
				{
					isSuc = true;

					if (isSetting)
					{
						mfrmAlertSetView.closeVideoPresettingView();
					}
				}
		}

		return isSuc;
	}

	private boolean PTZControl(int playFd, int channelINum, int cmd, int speed, int param)
	{
		// Uses the same throttle, permission block and speed mapping as settingCruise, but shows
		// no message. It returns true only when the SDK returns 0.
		boolean isSuc = false;

		if ((sendPtzCmd || cmd == SDKMacro.PTZ_CMD_STOP))
		{
			sendPtzCmd = false;

			if (playFd == -1)
			{
				L.e("playFd == -1");
				return false;
			}

			Client_PTZ_Command command = new Client_PTZ_Command();
			command.cmd = cmd;

			if (null != host && host.getiConnType() == 0)
			{ // 速度参数需要做转换
				switch (speed)
				{
					case 5:
						speed = 3;
						break;
					case 7:
						speed = 4;
						break;
					default:
						// do nothing
						break;
				}
			}

			command.speed = speed;
			command.param = param;

			if (!isHaveHigherLevelUser)
			{
				if (0 != BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0))
				{
					L.e("sdkPTZControl return -1");
				}
				else
				{
					isSuc = true;
				}
			}
		}

		return isSuc;
	}

	/**
	 * 设置Ptz是否打开
	 */
	@Override
	public void setPTZIsOpen(boolean open)
	{
		// Opening restarts the timer, with the first tick after 100 ms and then every 200 ms.
		// Closing cancels it, after which only stop commands pass the throttle. The TimerTask runs
		// on the timer's thread and only writes the flag.
		if (open)
		{
			if (null != tmrPTZInterval)
			{
				tmrPTZInterval.cancel();
				tmrPTZInterval = null;
			}

			tmrPTZInterval = new Timer();
			tmrPTZInterval.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					sendPtzCmd = true;
				}
			}, 100, 200);
		}
		else
		{
			if (null != tmrPTZInterval)
			{
				tmrPTZInterval.cancel();
				tmrPTZInterval = null;
			}
		}
	}
	
	@Override
	public void MessageNotify(long fd, String message, int seq, int reserve)
	{
		// This is the single reply callback for every SDK task, and fd is compared with each
		// stored handle to choose the branch. A request's handle must be stored before its reply
		// can be recognised. A JSONException anywhere lands in the catch at the end.
		try
		{
			if (fd == getAbilityFd)
			{// 获取设备能力
				if (TextUtils.isEmpty(message))
				{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errorCode + ")");
					if (mfrmAlertSetView != null)
					{
						mfrmAlertSetView.showOrHiddenCircle(false);
					}
					finish();
				}
				else
				{
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject == null)
					{
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errorCode + ")");
						if (mfrmAlertSetView != null)
						{
							mfrmAlertSetView.showOrHiddenCircle(false);
						}
						finish();
					}
					else
					{
						// A non-zero ret fails the ability load. The SDK's last error code is
						// appended to the message, and the screen closes.
						int ret = jsonObject.optInt("ret");
						if (ret != 0)
						{
							int errorCode = BusinessController.getInstance().getLastErrorCode();
							T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errorCode + ")");
							if (mfrmAlertSetView != null)
							{
								mfrmAlertSetView.showOrHiddenCircle(false);
							}
							finish();
						}
						else
						{
							JSONObject content = jsonObject.optJSONObject("content");
							if (content == null)
							{
								T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
								if (mfrmAlertSetView != null)
								{
									mfrmAlertSetView.showOrHiddenCircle(false);
								}
								finish();
							}
							else
							{
								JSONArray value_list = content.getJSONArray("value_list");
								JSONArray id_list = content.getJSONArray("id_list");
								if (value_list.length() < 1 || id_list.length() < 1)
								{
									mfrmAlertSetView.showOrHiddenCircle(false);
									T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
									finish();
								}
								else
								{
									// Walks value_list and id_list in parallel by index and acts
									// only on ids 12 and 16. Example: ids [12,16] with values
									// [1,2] start the new-style flow, and preset support is then
									// decided by checkPreSettingCruiseAuth.
									for (int i = 0; i < value_list.length(); i++)
									{
										int type = id_list.getInt(i);
										if (type == 12)
										{// 视频分析能力
											int enable = value_list.optInt(i);
											// With ability 12 on, line type is preset and video
											// analysis is switched on, and that reply continues
											// the chain. startPlay does nothing if onResume
											// already started a session.
											if (enable == ALERT_ABILITY_ABLE)
											{
												drawType = PLAN_TYPE_LINE;
												mfrmAlertSetView.isNewOrOldVersion(true);
												setVideoPrase(VIDEO_PRASE_ABLE);

												if (mfrmAlertSetView != null)
												{
													startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
												}
											}											
											else
											{
												String wgversion = host.getWgVersion();
	
												// Without the ability, devices with module version
												// 1000 or newer use the old plan flow. Older devices
												// are unsupported, and the screen closes.
												if (CheckWgVersionUtil.isNewWgVersion(1000, wgversion))
												{
													drawType = PLAN_TYPE_OLD;
													mfrmAlertSetView.isNewOrOldVersion(false);
													getAlertChannels();
												}
												else
												{
													T.showShort(getApplicationContext(), R.string.device_not_support);
													if (mfrmAlertSetView != null)
													{
														mfrmAlertSetView.showOrHiddenCircle(false);
													}
													finish();
												}
											}
										}
										else if (type == 16)
										{// 是否支持云台预置位、巡航和轨迹
											int enabling_state = value_list.optInt(i);

											if (enabling_state == 0)
											{// 明确表示不支持
												mfrmAlertSetView.setPresetEnable(false);
											}
											else if (enabling_state == 1)
											{// 明确表示支持
												mfrmAlertSetView.setPresetEnable(true);
											}
											else
											{// 兼容旧设备，直接判断wg版本
												if (checkPreSettingCruiseAuth())
												{
													mfrmAlertSetView.setPresetEnable(true);
												}
												else
												{
													mfrmAlertSetView.setPresetEnable(false);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else if (getAlertChannelsFd == fd)
			{// 老产品查阅报警联动是否支持
				JSONObject jsonObject = new JSONObject(message);
				if (jsonObject == null)
				{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					L.e("jsonObject == null");
					T.showShort(this, getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errorCode + ")");
					finish();
				}
				else
				{
					int ret = jsonObject.optInt("ret");
					if (ret != 0)
					{
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + errorCode + ")");
						finish();
					}
					else
					{
						if (mfrmAlertSetView != null)
						{
							startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
						}

						JSONObject content = jsonObject.getJSONObject("content");
						JSONArray stateArray = content.getJSONArray("state");

						// The state array is indexed by the zero-based channel number, and 1 means
						// supported. Example: a channel with getiNum() 2 reads state[2].
						if (stateArray != null && stateArray.length() > 0)
						{
							int state = (Integer) (stateArray.get(channel.getiNum()));

							if (state == 1)
							{
								getAlertPlanList(PLAN_TYPE_OLD);
							}
							else
							{
								T.showShort(this, R.string.device_not_support);
								finish();
							}
						}
						else
						{
							T.showShort(this, R.string.get_new_alert_enable_function_failed);
							finish();
						}
					}
				}
			}
			else if (setVideoPraseFd == fd)
			{// 设置开启或者关闭视频分析
				// If stopVideoSuc is already true, this reply belongs to the back-path switch-off,
				// so the screen closes. Otherwise it answers the switch-on: the enable state is
				// requested whatever ret is, and stopVideoSuc records whether analysis turned on.
				mfrmAlertSetView.showOrHiddenCircle(false);
				if (stopVideoSuc)
				{
					finish();
				}
				else
				{
					getAlterEnableState();

					JSONObject jsonObject = new JSONObject(message);
					int ret = jsonObject.optInt("ret");
					if (ret == 0)
					{
						stopVideoSuc = true;
					}
					else
					{
						stopVideoSuc = false;
						setAlterTypeNoEnable();
					}
				}
			}
			else if (getAlterEnableStateFd == fd)
			{// 获取异动报警是否开启
				mfrmAlertSetView.showOrHiddenCircle(false);
				JSONObject jsonObject = new JSONObject(message);
				int ret = jsonObject.optInt("ret");
				if (ret != 0)
				{
					mfrmAlertSetView.alertEnableState(false);
				}
				else
				{
					JSONObject content = jsonObject.optJSONObject("content");
					JSONArray jsonArray = content.optJSONArray("state");

					if (jsonArray != null && jsonArray.length() > 0)
					{
						// Only the first state value is read. The type list is requested only when
						// alerting is on.
						int state = (Integer) jsonArray.get(0);

						if (state == 1)
						{// 异动报警打开
							isAlertOpen = true;
							mfrmAlertSetView.alertEnableState(true);
							getVideoAlertType();
						}
						else
						{
							isAlertOpen = false;
							mfrmAlertSetView.alertEnableState(false);
						}
					}
					else
					{
						L.e("jsonArray == null || jsonArray.length() <= 0");
					}
				}
			}
			else if (getVideoAlertTypeFd == fd)
			{// 获取报警联动方案类型是点还是线
				mfrmAlertSetView.showOrHiddenCircle(false);
				JSONObject jsonObject = new JSONObject(message);
				int ret = jsonObject.optInt("ret");
				if (ret != 0)
				{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.get_new_alert_type_list_failed) + "(" + errorCode + ")");
					
					// On failure no type is selected. A cached plan list is shown again, rectangle
					// checked first; with none cached, alerting is shown as off.
					mfrmAlertSetView.setLineOrRectangleAllNoSelect();
					if(rectanglePlanItemList != null)
					{
						mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
					}
					else if(linePlanItemList != null)
					{
						mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);
					}
					else
					{
						mfrmAlertSetView.alertEnableState(false);
					}
				}
				else
				{
					JSONObject contentJson = jsonObject.optJSONObject("content");
					if (contentJson == null)
					{
						L.e("contentJson == null");
						return;
					}
					JSONArray selectType = contentJson.optJSONArray("select_type_list");

					if (selectType != null && selectType.length() > 0)
					{
						// Exactly one listed type selects that type, and any other count defaults
						// to line. A value other than 0 (rectangle) is treated as line. Example:
						// count 2 with list [0,1] gives line, and count 1 with list [0] gives
						// rectangle.
						int count = contentJson.optInt("select_type_count");
						
						if(count != 1 || selectType.length() <= 0)
						{
							//默认显示线条
							drawType = PLAN_TYPE_LINE;
						}
						else
						{
							drawType = selectType.getInt(0);
						}
						
						if(drawType == PLAN_TYPE_RECTANGLE)
						{
							drawType = PLAN_TYPE_RECTANGLE;
							mfrmAlertSetView.setLineOrRectangle(false);
							getAlertPlanList(drawType);
							getVideoAlertLinePoint(drawType);
						}
						else
						{
							drawType = PLAN_TYPE_LINE;
							mfrmAlertSetView.setLineOrRectangle(true);
							getAlertPlanList(drawType);
							getVideoAlertLinePoint(drawType);
						}
					}
					else
					{
						L.e("alertList == null");
					}
				}
			}
			else if (getAlertPlanListFd == fd)
			{// 获取报警方案列表
				mfrmAlertSetView.showOrHiddenCircle(false);
				JSONObject jsonObject = new JSONObject(message);
				int ret = jsonObject.optInt("ret");
				if (ret != 0)
				{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.get_alert_channel_message_failed) + "(" + errorCode + ")");
				}
				else
				{
					JSONObject content = jsonObject.getJSONObject("content");
					// For old devices the enable flag arrives with the plan list, since they have
					// no separate switch request.
					if (drawType == PLAN_TYPE_OLD)
					{
						int enable = content.getInt("enable");
						if (enable == 0)
						{
							isAlertOpen = false;
							mfrmAlertSetView.alertEnableState(false);
						}
						else
						{
							isAlertOpen = true;
							mfrmAlertSetView.alertEnableState(true);
						}
					}

					// New types cache both the raw content and the parsed items, so later type
					// switches need no new request. When no points are cached yet, an empty
					// drawing is started.
					if (drawType != PLAN_TYPE_OLD)
					{
						if (drawType == PLAN_TYPE_RECTANGLE)
						{
							rectanglePlanContent = content;
							rectanglePlanItemList = analysisAlertPlanList(content);
							mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
							//绘制初始化
							if(rectanglePointslist == null)
							{
								mfrmAlertSetView.initDraw(new ArrayList<Point>());
							}
						}
						else if (drawType == PLAN_TYPE_LINE)
						{
							linePlanContent = content;
							linePlanItemList = analysisAlertPlanList(content);
							mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);
							//绘制初始化
							if(linePointslist == null)
							{
								mfrmAlertSetView.initDraw(new ArrayList<Point>());
							}
						}
					}
					else
					{
						List<AlertPlanItem> planitemList = analysisAlertPlanList(content);
						mfrmAlertSetView.initMdlgAlertTypeList(planitemList, drawType != PLAN_TYPE_OLD);
					}
				}
			}
			else if (getVideoAlertLinePointFd == fd)
			{// 获取开启视频分析时的线或者点
				mfrmAlertSetView.showOrHiddenCircle(false);
				JSONObject jsonObject = new JSONObject(message);
				if (mfrmAlertSetView == null)
				{
					L.e("mfrmAlertSetView == null");
					return;
				}

				if (null == jsonObject)
				{
					L.e("jsonObject == null");

					if (mfrmAlertSetView.getFirstFrame())
					{
						mfrmAlertSetView.initDraw(new ArrayList<Point>());
					}
					return;
				}

				int ret = jsonObject.optInt("ret");

				// With a non-zero ret, no content or no points, an empty drawing starts only if a
				// frame has arrived. Otherwise MainNotifyFun draws when the first frame comes.
				if (ret != 0)
				{
					L.e("ret != 0");

					if (mfrmAlertSetView.getFirstFrame())
					{
						mfrmAlertSetView.initDraw(new ArrayList<Point>());
						return;
					}
				}
				else
				{
					JSONObject contentJson = jsonObject.optJSONObject("content");
					if (contentJson == null)
					{
						L.e("contentJson == null");
						if (mfrmAlertSetView.getFirstFrame())
						{
							mfrmAlertSetView.initDraw(new ArrayList<Point>());
							return;
						}
					}
					else
					{
						// The reply's alert_type, not drawType, decides which cache receives the
						// points. A late reply for a type the user has left still lands in that
						// type's list.
						int type = contentJson.optInt("alert_type");
						
						JSONArray pointsJsonArray = contentJson.optJSONArray("point_info");

						if (pointsJsonArray == null || pointsJsonArray.length() <= 0)
						{
							L.e("pointsJsonArray == null || pointsJsonArray.length() <= 0");

							if (mfrmAlertSetView.getFirstFrame())
							{
								mfrmAlertSetView.initDraw(new ArrayList<Point>());
								return;
							}
						}
						else
						{
							List<Point> points = new ArrayList<Point>();
							int screenWidth = ScreenUtils.getScreenWidth(this);
							for (int i = 0; i < pointsJsonArray.length(); i++)
							{
								Point point = new Point();
								JSONObject pointJsonObject = (JSONObject) pointsJsonArray.get(i);
								int x = pointJsonObject.optInt("x");
								// This is the inverse of saveAlertPointList: x*width/10000 and
								// y*(width*3/4)/10000. Example with width 1080: (5000,5000)
								// becomes (540,405).
								x = (int)(x * (screenWidth/10000.0));
								int y = pointJsonObject.optInt("y");
								y = (int)(y * (screenWidth * 3.0/4 /10000.0));
								point.set(x, y);
								points.add(point);
							}
							
							if(type == PLAN_TYPE_LINE)
							{
								linePointslist = points;
							}
							else if(type == PLAN_TYPE_RECTANGLE)
							{
								rectanglePointslist = points;
							}
							
							if (mfrmAlertSetView.getFirstFrame())
							{
								mfrmAlertSetView.initDraw(points);
							}
						}
					}
				}
			}
			else if (setAlertPlanStatefd == fd)
			{
				if (mfrmAlertSetView == null)
				{
					L.e("mfrmAlertSetView == null");
					return;
				}
				
				mfrmAlertSetView.showOrHiddenCircle(false);
				
				// An empty reply only hides the circle.
				if (message == null || "".equals(message))
				{
					return;
				}
				
				JSONObject jsonObject = new JSONObject(message);
				if (jsonObject.has("ret"))
				{
					int ret = jsonObject.getInt("ret");
					
					if (ret == 0)
					{
						// For new types the plan upload succeeded, so the points are saved next,
						// and that reply shows the result. For the old type, only an enable toggle
						// (isClosing) flips the switch.
						if(drawType != PLAN_TYPE_OLD)
						{
							List<Point> points = mfrmAlertSetView.getCopyListPoint();
							saveAlertPointList(points, drawType);
						}
						else
						{
							if (isClosing)
							{
								isClosing = false;
								isAlertOpen = !isAlertOpen;
								mfrmAlertSetView.alertEnableState(isAlertOpen);
							}

							T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_successed);
						}
					}
					else
					{
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + errorCode + ")");
					}
				}
			}
			else if (setAlterEnableStateFd == fd)
			{
				// An empty reply only hides the circle and leaves isAlertOpen unchanged.
				if (message == null || "".equals(message))
				{
					mfrmAlertSetView.showOrHiddenCircle(false);
					return;
				}
				JSONObject jsonObject = new JSONObject(message);
				if (jsonObject.has("ret"))
				{
					int ret = jsonObject.getInt("ret");
					if (ret == 0)
					{
						// isAlertOpen flips only on success. Turning alerting on reloads the type,
						// plans and points, and turning it off clears the drawing.
						isAlertOpen = !isAlertOpen;
						mfrmAlertSetView.alertEnableState(isAlertOpen);
						if (isAlertOpen)
						{
							getVideoAlertType();
						}
						else
						{
							mfrmAlertSetView.clearDraw();
							mfrmAlertSetView.showOrHiddenCircle(false);
						}
					}
					else
					{
						mfrmAlertSetView.showOrHiddenCircle(false);
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, getResources().getString(R.string.device_remotesetting_save_failed) + "(" + errorCode + ")");
					}

				}
			}
			else if (saveAlertPointListfd == fd)
			{// 保存报警区域或者警戒线
				// This is the last step of a save for new types, and its result is the message the
				// user sees.
				mfrmAlertSetView.showOrHiddenCircle(false);
				if (null == message || "".equals(message))
				{
					T.showShort(this, R.string.device_remotesetting_save_failed);
					return;
				}
				JSONObject jsonObject = new JSONObject(message);
				if (jsonObject.has("ret"))
				{
					int ret = jsonObject.getInt("ret");
					if (ret == 0)
					{
						T.showShort(this, R.string.device_remotesetting_save_successed);
					}
					else
					{
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, getResources().getString(R.string.device_remotesetting_save_failed) + "(" + errorCode + ")");
					}
				}
			}
		}
		catch (JSONException e)
		{
			// Only the alert-channel branch closes the screen on a parse failure; other branches
			// just log the exception.
			e.printStackTrace();

			if (fd == getAlertChannelsFd)
			{
				mfrmAlertSetView.showOrHiddenCircle(false);
				T.showShort(this, R.string.get_new_alert_enable_function_failed);
				finish();
			}
		}
	}

	@Override
	public void MainNotifyFun(int fd, int what, String message, int myfd, Object object)
	{
		// Handles code 26 (encrypted stream), 27 (decrypt failed), 44 (lower PTZ permission) and
		// 40 (first video frame); other codes are ignored.
		switch (what)
		{
			case 26:
				videoIsEncrypted(fd);
				break;
			case 27:
				videoDecryptFailed();
				break;
			case 44:
				// Warns once and blocks PTZ sends until a stop command clears the flag.
				if (!isHaveHigherLevelUser)
				{
					T.showShort(this, R.string.device_videoplay_ptz_lower);

					isHaveHigherLevelUser = true;
				}
				break;
			case 40:
				if (mfrmAlertSetView == null)
				{
					L.e("mfrmAlertSetView == null");
					return;
				}

				// Marks the frame as shown so the click handlers may draw. It then draws the
				// current type's cached points, or an empty drawing, unless they were already
				// drawn or the device uses old-style plans.
				mfrmAlertSetView.setFirstFrame(true);

				if (haveDraw)
				{
					L.e("haveDraw");
					return;
				}

				if(drawType == PLAN_TYPE_OLD)
				{
					L.e("!isNewVersion");
					return;
				}

				List<Point> points = null;
				if(drawType == PLAN_TYPE_LINE)
				{
					points = linePointslist;
				}
				else if(drawType == PLAN_TYPE_RECTANGLE)
				{
					points = rectanglePointslist;
				}
				
				if(points == null)
				{
					L.e("points == null || points.size() <= 0");
					points = new ArrayList<Point>();
				}
				mfrmAlertSetView.initDraw(points);
				break;
			default:
				break;
		}
	}

	private List<AlertPlanItem> analysisAlertPlanList(JSONObject alertJsonObject)
	{
		// Turns plan-list content into view items. As a side effect it stores model_type,
		// plan_list, setenable and count into the shared fields used for upload. A missing key
		// throws a JSONException, which is caught, and the items built so far are returned. A
		// count that is 0 or absent returns an empty list and leaves alertCount unchanged.
		if (alertJsonObject == null)
			return null;

		List<AlertPlanItem> alertPlanslist = new ArrayList<AlertPlanItem>();
		try
		{
			JSONArray guardModelsArray = alertJsonObject.getJSONArray("model_type");
			this.guardModelsArray = guardModelsArray;
			JSONArray alertPlanTypesArray = alertJsonObject.getJSONArray("plan_list");
			this.alertPlanTypesArray = alertPlanTypesArray;
			JSONArray setenableArray = alertJsonObject.getJSONArray("setenable");
			this.setenableArray = setenableArray;

			if (!alertJsonObject.has("count") || alertJsonObject.getInt("count") == 0)
			{
				return alertPlanslist;
			}

			alertCount = alertJsonObject.getInt("count");
			for (int i = 0; i < alertCount; i++)
			{
				AlertPlanItem alertPlanItem = new AlertPlanItem();
				// New types label each plan by its code (1–6, or Integer.MAX_VALUE for custom) and
				// skip code 0. Example: count 3 with codes [1,0,2] gives two items.
				if (drawType != PLAN_TYPE_OLD)
				{
					if((Integer) alertPlanTypesArray.get(i) == 0)
					{
						continue;
					}
					switch ((Integer) alertPlanTypesArray.get(i))
					{
						case PLAN_TYPE_ONE:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.new_alert_plan_one));
							break;
						case PLAN_TYPE_TWO:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.new_alert_plan_two));
							break;
						case PLAN_TYPE_THREE:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.new_alert_plan_three));
							break;
						case PLAN_TYPE_FOUR:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.new_alert_plan_four));
							break;
						case PLAN_TYPE_FIVE:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.new_alert_plan_five));
							break;
						case PLAN_TYPE_SIX:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.new_alert_plan_six));
							break;
						case PLAN_TYPE_ZERO:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.device_videoplay_custom));
							break;
						default:
							break;
					}
				}
				else
				{
					// For the old type, the label comes from the position (0–6) and the detail
					// from the plan code (0–7). Only code 7 gets guard models.
					switch (i)
					{
						case 0:
							alertPlanItem.setPlanType(MfrmAlertSetController.this.getResources().getString(R.string.remotesetting_alert_plan_typeone));
							break;
						case PLAN_TYPE_ONE:
							alertPlanItem.setPlanType(MfrmAlertSetController.this.getResources().getString(R.string.remotesetting_alert_plan_typetwo));
							break;
						case PLAN_TYPE_TWO:
							alertPlanItem.setPlanType(MfrmAlertSetController.this.getResources().getString(R.string.remotesetting_alert_plan_typethree));
							break;
						case PLAN_TYPE_THREE:
							alertPlanItem.setPlanType(MfrmAlertSetController.this.getResources().getString(R.string.remotesetting_alert_plan_typefour));
							break;
						case PLAN_TYPE_FOUR:
							alertPlanItem.setPlanType(MfrmAlertSetController.this.getResources().getString(R.string.remotesetting_alert_plan_typefive));
							break;
						case PLAN_TYPE_FIVE:
							alertPlanItem.setPlanType(MfrmAlertSetController.this.getResources().getString(R.string.remotesetting_alert_plan_typesix));
							break;
						case PLAN_TYPE_SIX:
							alertPlanItem.setPlanType(MfrmAlertSetController.this.getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
							break;
						default:
							break;
					}

					switch ((Integer) alertPlanTypesArray.get(i))
					{
						case 0:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_zero));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case 1:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_one));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case 2:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_two));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case 3:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_three));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case 4:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_four));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case 5:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_five));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case 6:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_six));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case 7:
							alertPlanItem.setPlanDetail(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_name_seven));
							List<GuardModel> guardModelList = new ArrayList<GuardModel>();

							// model_type at the same position picks which of the two models is
							// enabled: 0 turns on prohibited and 1 turns on warning. Any other
							// value leaves the model list empty.
							if ((Integer) guardModelsArray.get(i) == SELECT_MODEL_ONE)
							{
								GuardModel guardModel = new GuardModel();
								guardModel.setModelDesc(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_sub_prohibited));
								guardModel.setModelEnable(1);
								guardModelList.add(guardModel);
								GuardModel guardModel1 = new GuardModel();
								guardModel1.setModelDesc(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_sub_warning));
								guardModel1.setModelEnable(0);
								guardModelList.add(guardModel1);
							}
							else if ((Integer) guardModelsArray.get(i) == SELECT_MODEL_TWO)
							{
								GuardModel guardModel = new GuardModel();
								guardModel.setModelDesc(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_sub_prohibited));
								guardModel.setModelEnable(0);
								guardModelList.add(guardModel);
								GuardModel guardModel1 = new GuardModel();
								guardModel1.setModelDesc(MfrmAlertSetController.this.getResources().getString(R.string.alert_plan_sub_warning));
								guardModel1.setModelEnable(1);
								guardModelList.add(guardModel1);
							}

							alertPlanItem.setGuardModels(guardModelList);
							break;
						default:
							break;
					}
				}

				alertPlanslist.add(alertPlanItem);
			}

			// select_index is one-based, and 0 is treated as 1. Integer.MAX_VALUE shows the custom
			// label and enables no item, and so does an index beyond the list. Example:
			// select_index 2 enables the item at position 1.
			int select_index = alertJsonObject.getInt("select_index");

			if (select_index == 0)
			{
				select_index = 1;
			}

			if (select_index == Integer.MAX_VALUE)
			{
				mfrmAlertSetView.setAlertPlanMainTxt(getResources().getString(R.string.device_videoplay_custom));
			}
			else
			{
				if (select_index <= alertPlanslist.size())
				{
					alertPlanslist.get(select_index - 1).setPlanEnable(1);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return alertPlanslist;
	}

	public void videoIsEncrypted(int fd)
	{
		// On an encrypted stream, tries the password stored for this channel id. With none stored,
		// a password dialog opens, and isDecryptDialog keeps a second one from opening.
		if (channel == null)
		{
			return;
		}

		if (!isDecryptDialog)
		{
			String channel_id_password = channel.getStrId();
			String devvideodecrypt_password = BusinessController.getInstance().getVideoDecrypt(0, channel_id_password);

			if (devvideodecrypt_password == null || "".equals(devvideodecrypt_password))
			{
				isDecryptDialog = true;
				mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
				mdlgVideoDecrypt.setDecryptDelegate(this);
				mdlgVideoDecrypt.showDialog();
			}
			else
			{
				int devvideodecrypt = BusinessController.getInstance().sdkVideoDecrypt(fd, devvideodecrypt_password);
				if (devvideodecrypt != 0)
				{
					L.e("devVideoPwd !=0");
				}
			}
		}
	}

	public void videoDecryptFailed()
	{

		// Shows the failure message and a new password dialog, unless one is already open.
		if (channel == null)
		{
			return;
		}

		if (!isDecryptDialog)
		{
			T.showShort(this, R.string.video_encrypt_failed);

			isDecryptDialog = true;
			mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
			mdlgVideoDecrypt.setDecryptDelegate(this);
			mdlgVideoDecrypt.showDialog();
		}
	}

	@Override
	protected void onPause()
	{
		// Stops playback and clears haveDraw and the first-frame flag, so after resume the next
		// first frame redraws the points.
		super.onPause();

		MobclickAgent.onPageEnd("警戒设置");
		MobclickAgent.onPause(this);
		if (playFd != -1)
		{
			stopPlay(playFd);
		}

		haveDraw = false;
		mfrmAlertSetView.setFirstFrame(false);
	}

	@Override
	protected void onDestroy()
	{
		// The view's thread is stopped before the superclass teardown. The PTZ timer is then
		// cancelled, and every task handle still held is stopped and reset to -1.
		if (null != mfrmAlertSetView)
		{
			mfrmAlertSetView.destroyThread();
		}
		
		super.onDestroy();

		if (null != tmrPTZInterval)
		{
			tmrPTZInterval.cancel();
			tmrPTZInterval = null;
		}

		if (setAlertPlanStatefd != -1)
		{
			BusinessController.getInstance().stopTask(setAlertPlanStatefd);
			setAlertPlanStatefd = -1;
		}

		if (setAlterEnableStateFd != -1)
		{
			BusinessController.getInstance().stopTask(setAlterEnableStateFd);
			setAlterEnableStateFd = -1;
		}

		if (getAbilityFd != -1)
		{
			BusinessController.getInstance().stopTask(getAbilityFd);
			getAbilityFd = -1;
		}

		if (setVideoPraseFd != -1)
		{
			BusinessController.getInstance().stopTask(setVideoPraseFd);
			setVideoPraseFd = -1;
		}

		if (getAlertChannelsFd != -1)
		{
			BusinessController.getInstance().stopTask(getAlertChannelsFd);
			getAlertChannelsFd = -1;
		}

		if (getAlterEnableStateFd != -1)
		{
			BusinessController.getInstance().stopTask(getAlterEnableStateFd);
			getAlterEnableStateFd = -1;
		}

		if (getVideoAlertTypeFd != -1)
		{
			BusinessController.getInstance().stopTask(getVideoAlertTypeFd);
			getVideoAlertTypeFd = -1;
		}

		if (getVideoAlertLinePointFd != -1)
		{
			BusinessController.getInstance().stopTask(getVideoAlertLinePointFd);
			getVideoAlertLinePointFd = -1;
		}

		if (getAlertPlanListFd != -1)
		{
			BusinessController.getInstance().stopTask(getAlertPlanListFd);
			getAlertPlanListFd = -1;
		}

		if (saveAlertPointListfd != -1)
		{
			BusinessController.getInstance().stopTask(saveAlertPointListfd);
			saveAlertPointListfd = -1;
		}
	}

	@Override
	public void onClickDialogCancel()
	{
		// Cancel only dismisses the dialog.
		if (mdlgVideoDecrypt.isShowing())
		{
			mdlgVideoDecrypt.dismiss();
		}
	}

	@Override
	public void onClickDialogConfirm(String pwd)
	{
		// Tries the entered password on the current session. Only a password that works is stored
		// for the channel id, which videoIsEncrypted reads next time. isDecryptDialog is cleared
		// either way, so another dialog may open later.
		if (channel == null)
		{
			return;
		}

		int devvideodecrypt = BusinessController.getInstance().sdkVideoDecrypt(playFd, pwd);

		if (devvideodecrypt == 0)
		{
			BusinessController.getInstance().setVideoDecrypt(0, channel.getStrId(), pwd);// 存储加密密码
		}
		else
		{
			L.e("devVideoPwd != 0");
		}

		isDecryptDialog = false;

		if (mdlgVideoDecrypt.isShowing())
		{
			mdlgVideoDecrypt.dismiss();
		}
	}
}
