/*
 * Drives a verification screen that must succeed before a cloud sync of the device list runs:
 * clearing the cloud copy, backing up the local hosts, or restoring them. The mode arrives in from
 * through the "cloudSync" extra, and initTitle maps it to type (0 clear, 1 backup, 2 restore for
 * both modes 2 and 3). The user first asks for a code by phone in the CN region or by email
 * elsewhere. getValidateCode starts a 60-second countdown and an async request; MessageNotify
 * matches the reply by its task handle and stores the code id. onClickSure then sends the owner,
 * code id, code, type and URL-encoded host JSON, and analysisSure reports the result. On restore,
 * analysisHost adds the missing hosts and counts the DDNS additions in ddnsCount, so the screen
 * closes only when all their callbacks have arrived.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.CloudHost;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate for clicks and password-field focus changes, and receives task
 * replies through MessageNotify. Both request handles start at -1, meaning no task is running.
 */
public class  MfrmCloudSyncValidateControler extends BaseController implements
		MfrmCloudSyncValidateView.MfrmCloudSyncValidateDelegate {
	private MfrmCloudSyncValidateView mfrmCloudSyncValidateView;
	/**
	 * Mode from the caller: 0 clear, 1 backup, 2 and 3 restore. It stays 1 (backup) when no bundle
	 * arrives. Only mode 3 also sets the success result in analysisSure.
	 */
	private int from = 1;
	private MyHandler myHandler;
	/**
	 * Handler message code for one countdown tick; arg1 carries the seconds left.
	 */
	private final static int UPDATE_VALIDATE_CODE = 0x00;
	/**
	 * Non-null while a countdown runs, and getValidateCode does nothing until it is null again,
	 * which blocks repeat code requests. The timer thread and analysisValicate read and replace it
	 * under the activity's lock.
	 */
	private Timer getValicateCodeTimer;
	/**
	 * Seconds left before another code can be requested; reset to 60 when the countdown ends or
	 * the code request fails.
	 */
	private int getValicateCodeTime = 60;
	/**
	 * Handle of the code request task, compared in MessageNotify to route its reply to
	 * analysisValicate.
	 */
	private long getValicateCodeFd = -1;
	/**
	 * Id taken from the "SIdentidyCode" field of a successful code reply and sent with the typed
	 * code in onClickSure; null until such a reply arrives.
	 */
	private String valicateCodeId;
	
	/**
	 * Handle of the sync task started by onClickSure; its reply goes to analysisSure.
	 */
	private long valicateFd = -1;
	/**
	 * Operation code sent to the server and used to pick result toasts; initTitle sets it from
	 * from.
	 */
	private int type = from;
	/**
	 * Host whose password must be typed before a backup: the first online host, or else the first
	 * host in the list.
	 */
	private Host firstHost;
	/**
	 * Backup payload built by getLocalDeviceList. It is null when there are no hosts or encryption
	 * failed, and onClickSure then refuses the backup.
	 */
	private List<CloudHost> hosts;
	/**
	 * DDNS hosts still being added during a restore. analysisHost raises it for each started add
	 * task, and each unmatched callback in MessageNotify lowers it.
	 */
	private int ddnsCount = 0;
	private final static int VALIDATE_ERROR = -21;
	/**
	 * Result code returned to the caller after a restore completes.
	 */
	private static int ACTIVITY_RESULT_SUCCESS_SYNC = 12;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_sync_validate_controller);
		mfrmCloudSyncValidateView = (MfrmCloudSyncValidateView) findViewById(R.id.view_cloud_sync_validate);
		mfrmCloudSyncValidateView.setDelegate(this);
		// Created on the UI thread, so countdown ticks posted from the timer thread update the
		// views on that thread.
		myHandler = new MyHandler();
		// initTitle branches on from, so from must already hold the caller's mode; for backup it
		// also builds the host list and picks firstHost.
		initTitle();
		// In the CN region the layout is left as is and phone numbers are used; elsewhere the
		// email field is shown, and getValidateCode and onClickSure switch to email too.
		if(AreaUtils.isCN()){
			
		}else{
			mfrmCloudSyncValidateView.showEmailView();	
		}
	}
	
	/**
	 * Page name for analytics, chosen by from; modes 2 and 3 share one name, and an unknown mode
	 * gives an empty name.
	 */
	private String getTitleStr(){
		String titleStr = "";
		switch (from) {
		case 0:
			titleStr = "清空验证";
			break;
		case 1:
			titleStr = "备份验证";
			break;
		case 2:
			titleStr = "还原验证";
			break;
		case 3:
			titleStr = "还原验证";
			break;
		}
		return titleStr;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getTitleStr());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTitleStr());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (intent == null) {
			L.e("intent == null");
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				L.e("bundle == null");
			} else {
				// Bundle.getInt returns 0 for a missing key, which selects clear and replaces the
				// default of 1.
				from = bundle.getInt("cloudSync");
			}
		}
	}

	/**
	 * Sets the title and button text per mode, shows the device-password row only for backup, and
	 * sets type; mode 3 sends the same type 2 as mode 2. An unknown mode keeps the backup texts
	 * and leaves type at its initial 1.
	 */
	private void initTitle() {
		if (mfrmCloudSyncValidateView == null) {
			L.e("mfrmCloudSyncValidateView == null");
		} else {
			String title = getResources().getString(
					R.string.local_setting_cloud_sync_backup_validate);
			String sure = getResources().getString(
					R.string.local_setting_cloud_sync_backup);
			switch (from) {
			case 0:
				title = getResources().getString(
						R.string.local_setting_cloud_sync_clear_validate);
				sure = getResources().getString(
						R.string.local_setting_cloud_sync_clear);
				mfrmCloudSyncValidateView.showDeviceValidate(false);
				type = 0;
				break;
			case 1:
				title = getResources().getString(
						R.string.local_setting_cloud_sync_backup_validate);
				sure = getResources().getString(
						R.string.local_setting_cloud_sync_backup);
				mfrmCloudSyncValidateView.showDeviceValidate(true);
				type = 1;
				// Must run before initFirstDeviceName, because it sets the firstHost read there.
				getLocalDeviceList();
				initFirstDeviceName(firstHost);
				break;
			case 2:
				title = getResources().getString(
						R.string.local_setting_cloud_sync_download_validate);
				sure = getResources().getString(
						R.string.local_setting_cloud_sync_download);
				mfrmCloudSyncValidateView.showDeviceValidate(false);
				type = 2;
				break;
			case 3:
				title = getResources().getString(
						R.string.local_setting_cloud_sync_download_validate);
				sure = getResources().getString(
						R.string.local_setting_cloud_sync_download);
				mfrmCloudSyncValidateView.showDeviceValidate(false);
				type = 2;
				break;
			}
			mfrmCloudSyncValidateView.initTitleText(title);
			mfrmCloudSyncValidateView.initSureText(sure);
		}
	}

	private void getLocalDeviceList() {
		List<Host> hostList = LogonController.getInstance().getAllHostList();
		if (hostList == null || hostList.size() <= 0) {
			L.e("hostList == null");
			return;
		}
		hosts = new ArrayList<CloudHost>();
		for (Host host : hostList) {
			if (host == null) {
				break;
			}
			// Only the first online host is kept; later online hosts don't replace it.
			if ((host.getIsOnline() == 1) && (firstHost == null)) {
				firstHost = host;
			}
			CloudHost cloudHost = new CloudHost();
			
			cloudHost.setConnType(host.getiConnType());
			cloudHost.setDeviceName(host.getStrCaption());
			JSONObject jsonObject = new JSONObject();
			try {
				// The shared-host owner marker is stored as isFromShare 1, and analysisHost turns
				// it back into the same marker on restore.
				if ((host.getStrOwnerId())
						.equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
					jsonObject.put("isFromShare", 1);
					cloudHost.setParam(jsonObject.toString());
				} else {
					jsonObject.put("isFromShare", 0);
					cloudHost.setParam(jsonObject.toString());
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				String password = AESUtil.encrypt(host.getPassword());
				cloudHost.setPassword(password);
			} catch (Exception e) {
				e.printStackTrace();
				L.e("AESUtil wrong");
				// An encryption failure returns at once. hosts is cleared so that no partial list
				// is uploaded, and the fallback for firstHost is skipped.
				hosts = null;
				T.showShort(MfrmCloudSyncValidateControler.this,
						R.string.local_setting_cloud_sync_backup_error);
				return;
			}
			cloudHost.setUserName(host.getStrUsername());
			if (host.getiConnType() == ConnType.P2P.getValue()) {
				cloudHost.setProductId(host.getStrProductId());
			} else if (host.getiConnType() == ConnType.DDNS.getValue()) {
				cloudHost.setProductId(host.getAddress() + ":"
						+ host.getiPort());
			}
			cloudHost.setSmartIpcType(host.getSmartIpcType());
			hosts.add(cloudHost);
		}
		// No host was online, so the first listed host is checked instead.
		if (firstHost == null) {
			firstHost = hostList.get(0);
		}
	}

	/**
	 * Shows the device name inside the formatted prompt so the user knows which password to enter;
	 * nothing is shown when firstHost is null.
	 */
	private void initFirstDeviceName(Host host) {
		if ((host == null) || (mfrmCloudSyncValidateView == null)) {
			L.e("host == null");
			return;
		}
		String caption = host.getStrCaption();
		String str = getResources()
				.getString(
						R.string.local_setting_cloud_sync_backup_validate_device_username_start);
		String result = String.format(str, caption);
		mfrmCloudSyncValidateView.initFirstDeviceName(result);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void afterTextChanged(boolean hasFocus) {
		if (mfrmCloudSyncValidateView == null) {
			L.e("mfrmCloudSyncValidateView == null");
		} else {
			if (hasFocus) {
				mfrmCloudSyncValidateView.showDevicePasswordImg(false);
				mfrmCloudSyncValidateView.showDevicePasswordSeeImg(true);
			} else {
				String devicePassword = mfrmCloudSyncValidateView
						.getFirstDevicePassword();
				// An empty field just hides the indicator, without an error.
				if (devicePassword == null || "".equals(devicePassword)) {
					mfrmCloudSyncValidateView.showDevicePasswordImg(false);
				} else {
					boolean isCorrect = valicateDevicePassword(devicePassword);
					if (isCorrect) {
						mfrmCloudSyncValidateView.updateDevicePasswordImg(true);
					} else {
						mfrmCloudSyncValidateView
								.updateDevicePasswordImg(false);
						T.showShort(
								MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_device_password_error_tip);
					}
					mfrmCloudSyncValidateView.showDevicePasswordSeeImg(false);
				}
			}
		}
	}

	/**
	 * True only when the entered text equals firstHost's stored password exactly; false when the
	 * text is empty or no host was picked.
	 */
	private boolean valicateDevicePassword(String password) {
		if (password == null || "".equals(password)) {
			return false;
		}
		if (firstHost == null) {
			return false;
		}
		String hostPassword = firstHost.getPassword();
		if (hostPassword.equals(password)) {
			return true;
		}
		return false;
	}

	@Override
	public void onClickSure() {
		if (mfrmCloudSyncValidateView == null) {
			L.e("mfrmCloudSyncValidateView == null");
			return;
		}
		if (from == 1) {
			String devicePassword = mfrmCloudSyncValidateView
					.getFirstDevicePassword();
			if (devicePassword == null || "".equals(devicePassword)) {
				T.showShort(MfrmCloudSyncValidateControler.this,
						R.string.local_setting_cloud_sync_device_password_null);
				return;
			}
		}
		if(AreaUtils.isCN()){
			String phone = mfrmCloudSyncValidateView.getPhoneNum();
			if (phone == null || "".equals(phone)) {
				T.showShort(MfrmCloudSyncValidateControler.this,
						R.string.local_setting_cloud_sync_phone_null);
				return;
			} else {
				boolean isPhoneNum = CheckInput.checkPhoneNum(phone);
				if (!isPhoneNum) {
					T.showShort(MfrmCloudSyncValidateControler.this,
							R.string.local_setting_cloud_sync_phone_error);
					return;
				}
			}	
		}else {
			String email = mfrmCloudSyncValidateView.getEMail();
			if (email == null || "".equals(email)) {
				T.showShort(MfrmCloudSyncValidateControler.this,
						R.string.local_setting_cloud_sync_mail_null);
				return;
			} else {
				boolean isEmail = CheckInput.isEmail(email);
				if (!isEmail) {
					T.showShort(MfrmCloudSyncValidateControler.this,
							R.string.local_setting_cloud_sync_mail_error);
					return;
				}
			}	
		}
		String valicateCode = mfrmCloudSyncValidateView.getValidateCode();
		if (valicateCode == null || "".equals(valicateCode)) {
			T.showShort(MfrmCloudSyncValidateControler.this,
					R.string.local_setting_cloud_sync_valicate_code_null);
		} else {
			if(AreaUtils.isCN()){
				// The phone number serves as the owner id; the email plays that role in the other
				// branch.
				String ownerId = mfrmCloudSyncValidateView.getPhoneNum();
				String data = "";
				// Only backup sends host data; clear and restore send an empty string, which still
				// goes through URL encoding.
				if (from == 1) {
					if (hosts == null || hosts.size() <= 0) {
						T.showShort(MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_backup_null);
						return;
					}
					Gson gson = new Gson();
					data = gson.toJson(hosts);
				}

				// Any earlier sync task is stopped first so that only one reply can match
				// valicateFd.
				if (valicateFd != -1) {
					BusinessController.getInstance().stopTask(valicateFd);
					valicateFd = -1;
				}
				String st;
				try {
					st = URLEncoder.encode(data,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					L.e("URLEncoder wrong");
					return;
				}
				// Sends the owner, the id from the code reply, the typed code, type and the
				// encoded data; the reply is routed by valicateFd to analysisSure.
				valicateFd = BusinessController.getInstance()
						.synchronizeHostForEasylive(ownerId, valicateCodeId,
								valicateCode, type, st,
								messageCallBack);
				if (valicateFd == -1) {
					L.e("getValicateCodeFd == -1");
					T.showShort(MfrmCloudSyncValidateControler.this,
							R.string.local_setting_cloud_sync_get_valicate_code_error);
					return;
				} else {
					boolean isSuccess = (BusinessController.getInstance())
							.startTask(valicateFd) == 0;
					if (!isSuccess) {
						L.e("!startTask");
						return;
					}
				}
				// The progress bar appears only after the task starts; analysisSure or the last
				// DDNS callback hides it.
				mfrmCloudSyncValidateView.circleProgressBarView.showProgressBar();
			}else{
				// Same flow as the CN branch, with the email as owner id.
				String ownerId = mfrmCloudSyncValidateView.getEMail();
				String data = "";
				if (from == 1) {
					if (hosts == null || hosts.size() <= 0) {
						T.showShort(MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_backup_null);
						return;
					}
					Gson gson = new Gson();
					data = gson.toJson(hosts);
				}

				if (valicateFd != -1) {
					BusinessController.getInstance().stopTask(valicateFd);
					valicateFd = -1;
				}
				String st;
				try {
					st = URLEncoder.encode(data,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					L.e("URLEncoder wrong");
					return;
				}
				valicateFd = BusinessController.getInstance()
						.synchronizeHostForEasylive(ownerId, valicateCodeId,
								valicateCode, type, st,
								messageCallBack);
				if (valicateFd == -1) {
					L.e("getValicateCodeFd == -1");
					T.showShort(MfrmCloudSyncValidateControler.this,
							R.string.local_setting_cloud_sync_get_valicate_code_error);
					return;
				} else {
					boolean isSuccess = (BusinessController.getInstance())
							.startTask(valicateFd) == 0;
					if (!isSuccess) {
						L.e("!startTask");
						return;
					}
				}
				mfrmCloudSyncValidateView.circleProgressBarView.showProgressBar();
			}
		}
	}

	@Override
	public void getValidateCode() {
		if (getValicateCodeTimer == null) {
			if (mfrmCloudSyncValidateView == null) {
				L.e("mfrmCloudSyncValidateView == null");
			} else {
				if (from == 1) {
					String devicePassword = mfrmCloudSyncValidateView
							.getFirstDevicePassword();
					if (devicePassword == null || "".equals(devicePassword)) {
						T.showShort(
								MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_device_password_null);
						return;
					} else {
						boolean isCorrect = valicateDevicePassword(devicePassword);
						if (!isCorrect) {
							T.showShort(
									MfrmCloudSyncValidateControler.this,
									R.string.local_setting_cloud_sync_device_password_error);
							return;
						}
					}
				}
				if(AreaUtils.isCN()){
					String phone = mfrmCloudSyncValidateView.getPhoneNum();
					if (phone == null || "".equals(phone)) {
						T.showShort(MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_phone_null);
						return;
					} else {
						boolean isPhoneNum = CheckInput.checkPhoneNum(phone);
						if (!isPhoneNum) {
							T.showShort(MfrmCloudSyncValidateControler.this,
									R.string.local_setting_cloud_sync_phone_error);
							return;
						}
					}	
				}else{
					String email = mfrmCloudSyncValidateView.getEMail();
					if (email == null || "".equals(email)) {
						T.showShort(MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_mail_null);
						return;
					} else {
						boolean isEmail = CheckInput.isEmail(email);
						if (!isEmail) {
							T.showShort(MfrmCloudSyncValidateControler.this,
									R.string.local_setting_cloud_sync_mail_error);
							return;
						}
					}	
				}

				// The local timer reference lets each tick check that it still belongs to the
				// current countdown; a task from a cancelled or replaced timer returns without
				// changing the count.
				final Timer timer = new Timer();
				getValicateCodeTimer = timer;
				getValicateCodeTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						synchronized (MfrmCloudSyncValidateControler.this) {
							if (getValicateCodeTimer != timer) {
								return;
							}
							// Worked example: the first tick runs at once and shows 59. The
							// sixtieth tick, about 59 seconds later, reaches 0: it posts 0 so the
							// button text returns, cancels the timer and resets the count to 60
							// for the next request.
							getValicateCodeTime--;
							Message message = new Message();
							message.what = UPDATE_VALIDATE_CODE;
							message.arg1 = getValicateCodeTime;
							myHandler.sendMessage(message);
							if (getValicateCodeTime == 0) {
								if (getValicateCodeTimer != null) {
									getValicateCodeTimer.cancel();
									getValicateCodeTimer = null;
								}
								getValicateCodeTime = 60;
							}
						}
					}
				}, 0, 1000);
				// A previous code request still running is stopped so that its late reply no
				// longer matches getValicateCodeFd.
				if (getValicateCodeFd != -1) {
					BusinessController.getInstance().stopTask(
							getValicateCodeFd);
					getValicateCodeFd = -1;
				}
				// Both requests report through messageCallBack into MessageNotify.
				if(AreaUtils.isCN()){
					getValicateCodeFd = BusinessController.getInstance()
							.getIdentifycodeByPhone(
									mfrmCloudSyncValidateView.getPhoneNum(),
									"中国", 0, 12, 2,
									messageCallBack);
					
				}else{
					getValicateCodeFd = BusinessController.getInstance()
							.getCloudSynIdentifycodeByEmail(
									mfrmCloudSyncValidateView.getEMail(),
									"英语", 0, 12, 0,
									messageCallBack);
				}
				// If the task can't be created or started, only a log line is written and the
				// countdown keeps running.
				if (getValicateCodeFd == -1) {
					L.e("getValicateCodeFd == -1");
					return;
				}
				boolean isSuccess = (BusinessController.getInstance())
						.startTask(getValicateCodeFd) == 0;
				if (!isSuccess) {
					L.e("!startTask");
					return;
				}
			}
		}
	}

	/**
	 * Turns countdown ticks into button text on the UI thread. A non-zero count fills the seconds
	 * into the waiting text with backColor true; zero restores the request text with backColor
	 * false.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_VALIDATE_CODE:
				String result;
				boolean backColor;
				if (msg.arg1 != 0) {
					String str = getResources()
							.getString(
									R.string.local_setting_cloud_sync_get_valicate_code_unable);
					result = String.format(str, msg.arg1);
					backColor = true;
				} else {
					result = getResources().getString(
							R.string.local_setting_cloud_sync_get_valicate_code);
					backColor = false;
				}
				mfrmCloudSyncValidateView.updateValicateCode(result, backColor);
				break;
			}
		}
	}

	@Override
	public void MessageNotify(long nFd, String pBuffer, int nSize, int arg) {
		if (getValicateCodeFd == nFd) {
			analysisValicate(pBuffer);
		} else if (valicateFd == nFd) {
			analysisSure(pBuffer);
		}else{
			ddnsCount--;
			if (ddnsCount <= 0) {
				mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
				LogonController.getInstance().updateHostList();
				// Same refresh sequence that analysisSure runs when no DDNS adds are pending.
				LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
				LogonController.getInstance().checkNetWorkStatus();
				T.showShort(this,R.string.local_setting_cloud_sync_download_success);
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				data.putExtras(bundle);
				setResult(ACTIVITY_RESULT_SUCCESS_SYNC, data);
				finish();				
			}
		}
	}

	/**
	 * Handles the code request reply. A non-zero ret stops the countdown at once and re-enables
	 * the button, under the same lock the timer task uses; -20 gets its own message and other
	 * codes a generic one. On ret 0 the id in content.SIdentidyCode is kept for onClickSure.
	 */
	private void analysisValicate(String buf) {
		if (buf == null) {
			L.e("buf == null");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(buf);
			int result = jsonObject.getInt("ret");
			if (result != 0) {
				synchronized (MfrmCloudSyncValidateControler.this) {
					getValicateCodeTime = 60;
					Message message = new Message();
					message.what = UPDATE_VALIDATE_CODE;
					message.arg1 = 0;
					myHandler.sendMessage(message);
					if (getValicateCodeTimer != null) {
						getValicateCodeTimer.cancel();
						getValicateCodeTimer = null;
					}
				}
				if(result == -20){
					T.showShort(MfrmCloudSyncValidateControler.this,
							R.string.local_setting_cloud_sync_send_message_max);
				}else{
					T.showShort(MfrmCloudSyncValidateControler.this,
							R.string.local_setting_cloud_sync_get_valicate_code_wrong);
				}
				return;
			} else {
				JSONObject data = jsonObject.optJSONObject("content");
				if (data == null) {
					L.e("buf == null");
				} else {
					// optString yields an empty string when the field is absent, so valicateCodeId
					// then becomes empty rather than null.
					valicateCodeId = data.optString("SIdentidyCode");
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing ret only prints the stack trace, and the countdown keeps
			// running.
			e.printStackTrace();
		}
	}

	/**
	 * Handles the sync reply. On failure it hides the progress bar, shows -23 as a code error and
	 * other codes as a mode-specific error, and stays on screen so the user can retry. On success
	 * it shows the mode's toast or, for restore, adds the received hosts.
	 */
	private void analysisSure(String buf) {
		if (buf == null) {
			L.e("buf == null");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(buf);
			int result = jsonObject.getInt("ret");
			if (result != 0) {
				mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
				if(result == -23){
					T.showShort(MfrmCloudSyncValidateControler.this,
							R.string.local_setting_cloud_sync_get_valicate_code_error);
				}else{
					switch (type) {
					case 0:
						T.showShort(
								MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_clear_error);
						break;
					case 1:
						T.showShort(
								MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_backup_error);
						break;
					case 2:
						T.showShort(
								MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_download_error);
						break;
					}
				}
				return;
			} else {
				if (result == 0) {
					switch (type) {
					case 0:
						T.showShort(MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_clear_success);
						break;
					case 1:
						T.showShort(MfrmCloudSyncValidateControler.this,
								R.string.local_setting_cloud_sync_backup_success);
						break;
					case 2:
						analysisHost(jsonObject);
						break;
					}
				}
				// Only mode 3 reports success to the caller here; the DDNS path in MessageNotify
				// sets the result for any mode.
				if (from == 3) {
					Intent data = new Intent();
					setResult(ACTIVITY_RESULT_SUCCESS_SYNC, data);
				}
				// For clear and backup ddnsCount never rises, so those modes always close here on
				// success. With DDNS adds pending, MessageNotify closes the screen instead.
				if(ddnsCount <= 0){
					LogonController.getInstance().updateHostList();
					LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
					LogonController.getInstance().checkNetWorkStatus();
					mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
					finish();
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds Host objects from content.hostList and adds the ones not already present locally.
	 * P2P hosts are added directly; each DDNS host is added through its own task, counted in
	 * ddnsCount.
	 */
	private void analysisHost(JSONObject jsonObject) {
		if (jsonObject == null) {
			L.e("buf == null");
			return;
		}
		JSONObject hostJSON = jsonObject.optJSONObject("content");
		JSONArray hostList = hostJSON.optJSONArray("hostList");
		if ((hostList == null) || (hostList.length() == 0)) {
			T.showShort(MfrmCloudSyncValidateControler.this,
					R.string.public_no_data);
			return;
		}
		List<Host> hosts = LogonController.getInstance().getAllHostList();
		for (int i = 0; i < hostList.length(); i++) {
			
			Host host = new Host();
			JSONObject jsonObjectHost = hostList.optJSONObject(i);
			String productId = jsonObjectHost.optString("productId");
			String userName = jsonObjectHost.optString("userName");
			String password = jsonObjectHost.optString("password");
			String deviceName = jsonObjectHost.optString("deviceName");
			String param = jsonObjectHost.optString("param");
			try {
				JSONObject object = new JSONObject(param);
				String isFromShare = object.optString("isFromShare");
				// isFromShare "1" restores the shared-owner marker; any other value, or a missing
				// field, gives the app's own device id.
				if (isFromShare.equals("1")) {
					host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
				} else {
					host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			int connType = jsonObjectHost.optInt("connectType");
			int smartIpcType = jsonObjectHost.optInt("smartIpcType");
			host.setUsername(userName);
			// An empty password is left unset. A decrypt failure ends the whole method, so later
			// hosts, the flag reset and the toast below are skipped.
			if (password != null && !"".equals(password)) {
				try {
					String surePassword = AESUtil.decrypt(password);
					host.setPassword(surePassword);
				} catch (Exception e) {
					e.printStackTrace();
					L.e("AESUtil wrong");
					return;
				}
			}
			if (connType == ConnType.DDNS.getValue()) {
				String strId = UUID.randomUUID().toString().replace("-", "");
				host.setStrId(strId);
				host.setAddress(productId
						.substring(0, productId.indexOf(":")));
				host.setiPort(Integer.parseInt(productId
						.substring(productId.indexOf(":") + 1)));
				host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
				host.setStrDevTypeCaption(ConnType.DDNS.getName());
			} else if (connType == ConnType.P2P.getValue()) {
				// For P2P the product id also serves as the host id and the QR code.
				host.setStrId(productId);
				host.setStrProductId(productId);
				host.setAddress("");
				host.setStrQrcode(productId);
				host.setStrDevTypeCaption(ConnType.P2P.getName());
			}
			host.setStrCaption(deviceName);
			host.setiConnType(connType);
			host.setSmartIpcType(smartIpcType);
			host.setiChannelCount(0);
			// Entries without a product id are skipped.
			if (productId == null || "".equals(productId)) {
				L.e("productId == null");
				continue;
			} else {
				boolean isContain = false;
				// A host counts as present when its product id matches, or, for DDNS, when both
				// address and port equal an existing host's.
				for (Host host1 : hosts) {
					if (host1 == null) {
						continue;
					}
					if (productId.equals(host1.getStrProductId())) {
						isContain = true;
						break;
					} else {
						if(connType == ConnType.DDNS.getValue()){
							if(productId.substring(0, productId.indexOf(":")).equals(host1.getAddress()) && (Integer.parseInt(productId.substring(productId.indexOf(":")+1))== host1.getiPort())){
								isContain = true;
								break;
							}
						}
					}
				}
				if (isContain) {
					continue;
				} else {
					if (connType == ConnType.P2P.getValue()) {
						// P2P hosts are added without a callback, so they never affect ddnsCount.
						BusinessController.getInstance()
								.addLocalP2PHost(host);
					} else if (connType == ConnType.DDNS.getValue()) {
						long addDDNSFd = BusinessController.getInstance()
								.addDDNSHost(host, messageCallBack);
						// A DDNS host whose task can't be created is skipped silently, and one
						// whose task can't start shows an add-failure toast; only started tasks
						// raise ddnsCount.
						if (addDDNSFd == -1) {
							continue;
						}
						boolean isSuccess = BusinessController
								.getInstance().startTask(addDDNSFd) == 0;
						if (!isSuccess) {
							T.showShort(
									MfrmCloudSyncValidateControler.this,
									R.string.device_add_failed);
							continue;
						}
						ddnsCount++;
					}
				}
			}
		}
		// Resets the shared LOGIN_SYNC_SUCCESS flag once all entries have been processed.
		BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = false;
		// With DDNS adds still pending, the success toast is left to MessageNotify, which shows it
		// when the last add reports.
		if(ddnsCount <= 0){
			T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_download_success);
		}
	}

	/**
	 * Left empty; this screen reacts only to task replies through MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
	}
}
