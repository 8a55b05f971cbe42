/*
 * Runs the last step of a guided smart-camera setup. It takes the discovered cameras passed in the
 * intent, plays a sound, shows how many were found, and turns each camera into a P2P host that is
 * either saved locally or added through a task. A dialog then lets the user keep the devices as
 * they are and open the main screen, or open an activation dialog that sends a new admin password
 * to each logged-on device. Replies from the password, add and modify tasks all arrive in
 * MessageNotify, which matches the reply's task handle (fd) against handles stored on LogonStatus
 * objects and in per-host maps. curHostNum counts the password replies still pending; when it
 * reaches zero the activity opens the main screen and finishes.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetWorkIPUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the guide view's delegate, the activity listens for SDK task replies, for main
 * notifications and for the activation dialog closing.
 */
public class MfrmSmartSearchDevGuideController extends Activity implements
		MfrmSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate,
		MessageCallBackController.MessageCallBackControllerListener,
		BusinessController.MainNotifyListener, ActivateDialog.OnCloseListener {

	/**
	 * Bound in onCreate; it receives the found-count text and shows or hides the progress circle
	 * while password tasks run.
	 */
	private MfrmSmartSearchDevGuide smartFindDevGuide = null;
	// 调试打印
	private String TAG = "MfrmSmartFindDevGuideController";
	/**
	 * Discovered cameras from the LIST extra. Every entry's QR code is cut to its first 22
	 * characters to form the device id, and each entry's search task fd is stopped in onDestroy.
	 */
	private ArrayList<SmartIpcInfo> smartIpcList = null;
	/**
	 * Intent extra key under which the caller must pass the camera list; getBundleData reads it
	 * unconditionally.
	 */
	public static String LIST = "LIST";
	/**
	 * Static, so it is recreated in each onCreate and set to null in onDestroy; a message posted
	 * after destruction has no handler.
	 */
	public static MyHandler handler;
	private final int MSG_FINDTEXT_SUCESS = 1;
	private int num;
	/**
	 * Value of the "from" extra; on cancel, 1 sends the main screen to video play and any other
	 * value selects 10.
	 */
	private int fromTag;
	private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0; // 操作添加成功
	private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30; // 添加 已经存在
	/**
	 * Stays 0 unless the extra is present; 1 forces smartIpcType 0 for every host built.
	 */
	private int searchType = 0;
	private String barCode;  //扫码的编码
	private static final int CHECK_USERNAME_PASSWORD = 5;

	/**
	 * Replaced in onCreate by an instance built with this activity, so the task replies it carries
	 * reach MessageNotify.
	 */
	private MessageCallBackController messageCallBack = new MessageCallBackController();

	private Map<String, LogonStatus> logonStatusMap = new HashMap<String, LogonStatus>();
	/**
	 * Product id to fd of the add task started in devInfoSave; the fd is stored even when it is
	 * -1, and onDestroy resets stopped entries to -1.
	 */
	private Map<String, Long> addP2PMap = new HashMap<String, Long>();
	/**
	 * Product id to fd of the local modify task started in devInfoSave for hosts that already
	 * exist.
	 */
	private Map<String, Long> modifyP2PMap = new HashMap<String, Long>();
	/**
	 * Host whose password reply or modify reply is being handled in MessageNotify.
	 */
	private Host host;
	/**
	 * New password kept from onClickActivateDevice, because the replies that need it arrive later
	 * in MessageNotify.
	 */
	private String password;
	private static final int CONNECT_TYPE_P2P = 0;
	/**
	 * Set to the camera count when hosts are built, then reset to 0 and incremented for each
	 * password task that starts, and decremented per matching reply. Example: three cameras with
	 * one not logged on gives 2, so the second reply ends the flow.
	 */
	private int curHostNum = 0;
	/**
	 * Null until onClickConnectionCamera runs; onDestroy uses that to skip stopping add and modify
	 * tasks.
	 */
	private List<Host> hostList;
	private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32; 
	/**
	 * Address recorded when the user connects; activation is refused unless the current address
	 * still matches it.
	 */
	private String connectIp;  				// 连接时的 ip
	/**
	 * Handle of the latest modify task started after a successful password change, or -1 when none
	 * is running.
	 */
	private long modifyP2PFd = -1;
	/**
	 * Ties each such modify handle to its host so the reply can be matched and removed.
	 */
	private Map<Long, Host> modifyPasswordHostMap = new HashMap<Long, Host>();
	
/**************播放提示音***************/
	MediaPlayer mediaAudioPlayer = null;		// mediaPlayer对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_finddev_guid_controller);
		
		// A non-zero result means light status-bar mode was not fully applied, so the window
		// colour is set to white separately.
		int result = StatusBarUtil.StatusBarLightMode(this);
		// 结果不为0时还需要单独设置状态栏颜色
				if (result != 0){
					StatusBarUtil.initWindows(this,getResources().getColor(R.color.white));
				}
				
		smartFindDevGuide = (MfrmSmartSearchDevGuide) this
				.findViewById(R.id.smartFindDevMfrm);
		smartFindDevGuide.setDelegate(this);
		BusinessController.getInstance().setMainNotifyListener(this);
		messageCallBack = new MessageCallBackController(this);
		// Any earlier player is stopped and released before a new one is created.
		releasePlayer();
		// 播放提示音
		mediaAudioPlayer = MediaPlayer.create(
				MfrmSmartSearchDevGuideController.this, R.raw.connect_success);
		playXiaotianSound();
		// The handler must exist before getBundleData, which posts the found-count message to it.
		initVaraible();
		getBundleData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the page to be
		// tracked.
		MobclickAgent.onPageStart("配置向导-按提示音连接小天设备");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置向导-按提示音连接小天设备");
		MobclickAgent.onPause(this);
	}
	
	// 播放声音
		private void playXiaotianSound() {
			// MediaPlayer.create can return null, and a player that is already playing is not
			// restarted.
			if(mediaAudioPlayer != null && !mediaAudioPlayer.isPlaying()){
				mediaAudioPlayer.start();
			}
		}
		// 释放player
		private void releasePlayer(){
			// Safe to call repeatedly: after the first call the field is null and later calls do
			// nothing.
			if(mediaAudioPlayer!=null){
				mediaAudioPlayer.stop();
				mediaAudioPlayer.release();
				mediaAudioPlayer = null;
			}
		}
		
	private void initVaraible() {
		// 初始化消息
		handler = new MyHandler();
	}
	

	/**
	 * Reads the camera list and the "from", "searchType" and "barCode" extras, then asks the
	 * handler to show how many cameras were found.
	 */
	private void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (this.getIntent() != null) {
			smartIpcList = (ArrayList<SmartIpcInfo>) getIntent()
					.getSerializableExtra(LIST);
			// num feeds the found-count text; the caller must supply the LIST extra for size() to
			// be available.
			num = smartIpcList.size();
		}
		if (bundle == null) {
			L.e(TAG, "bundle == null");
		} else {
			fromTag = bundle.getInt("from");
			if(bundle.get("searchType")!=null) {
				searchType = bundle.getInt("searchType");
			}
			barCode = bundle.getString("barCode");
			// 找到多少个设备应该主线程中  
			Message msg = new Message();
			msg.what = MSG_FINDTEXT_SUCESS;
			handler.sendMessage(msg);
		}
	}


	/**
	 * Builds one P2P host per discovered camera, saves them, then shows the keep-or-modify dialog.
	 */
	@Override
	public void onClickConnectionCamera() {
		// 此处可以做是否连接
		connectIp = NetWorkIPUtil.getIp(this);
		// Without a Wi-Fi address nothing is built; the address found here is kept in connectIp.
		if(connectIp ==  null || connectIp.equals("") ) {
			T.showShort(this, this.getResources().getString(R.string.device_wifi_disconnect));
			return;
		}
		activateDialog = new ActivateDialog(this, R.style.dialog);
		activateDialog.setListener(this);
		hostList = new ArrayList<Host>();
		// Provisional count; onClickActivateDevice resets it before counting started tasks.
		curHostNum = smartIpcList.size();		// 当前需要修改的host数目
		for(int i=0; i<smartIpcList.size(); i++) {
			Host host = new Host();
			String strId = null;
			// A single code shorter than 22 characters aborts the whole method, so no host is
			// saved and no dialog appears.
			if(smartIpcList.get(i).getQrcode().length() < 22) {
				L.e("smartIpcList.get(i).getQrcode().length() <22");
				return;
			}
			// Only all-digit codes yield an id. Example: a 25-digit code gives its first 22
			// digits; a code with letters leaves strId null and the empty check below aborts.
			if(TextUtils.isDigitsOnly(smartIpcList.get(i).getQrcode())) {
				strId = smartIpcList.get(i).getQrcode().substring(0, 22);
			}
			host.setStrId(strId);
			host.setStrCaption(strId);
			host.setStrProductId(strId);
			// Every new host starts with the admin username and this fixed password, which
			// activation later replaces.
			host.setPassword("1111");
			// The channel count is taken from an already known host with the same QR code, or
			// defaults to 1.
			Host host1 = BusinessController.getInstance().getHostInfoByQRcode(smartIpcList.get(i).getQrcode());
			host.setUsername("admin");
			if(host1 != null) {
				host.setiChannelCount(host1.getiChannelCount());
			}else {
				host.setiChannelCount(1);
			}
			host.setStrQrcode(smartIpcList.get(i).getQrcode());
			host.setStrOwnerId(AppMacro.APP_DEVICE_ID);                          // ownerId
			host.setiConnType(ConnType.P2P.getValue());
			host.setiDevTypeId(DevType.SmartCamera.getValue());
			host.setStrDevTypeCaption(ConnType.P2P.getName());
			
			// smartIpcType is 0 when searchType is 1 or a scanned bar code is present, otherwise
			// 1.
			if(searchType == 1) {
				host.setSmartIpcType(0);
			}else {
				if(barCode != null && !(barCode.equals("")) ) {
					host.setSmartIpcType(0);
				}else {
					host.setSmartIpcType(1);   // ipc
				}
			}
			
			host.setAddress(smartIpcList.get(i).getIp()); 						// IP地址
			host.setiPort(3000);                           										// 端口
			
			// An empty id stops the method before devInfoSave, so hosts built in earlier
			// iterations are not saved either.
			if(TextUtils.isEmpty(host.getStrId())) {
				L.e("host == null");
				return;
			}
			hostList.add(host);
		}
		// 保存set
		devInfoSave(hostList);
		// 显示memao
		showToastDialog();
		
	}

	ActivateDialog activateDialog;
	/**
	 * Kept so hiddenDiallog and the dialog's click listener can dismiss the dialog they did not
	 * create.
	 */
	private AlertDialog alertDialog; 					// modify memao

	private void showToastDialog() {
		// 第一步：
		View view = getLayoutInflater().inflate(R.layout.alertdialog_modify_device, null);
		// 第二步：
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom view is set on the window after show(), once the dialog window exists.
		dialog.getWindow().setContentView(view);
		// 第三步：
		TextView modifyTxt = (TextView) view.findViewById(R.id.alertdialog_modifyTxt);
		modifyTxt.setOnClickListener(new DialogOnClickListener(dialog));
		TextView saveTxt = (TextView) view.findViewById(R.id.alertdialog_saveTxt);
		saveTxt.setOnClickListener(new DialogOnClickListener(dialog));
		// A width of 286 dp converted to pixels for the current screen density.
		int width = DensityUtil.dip2px(this, 286);
		dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		// Touching outside does not close the dialog, so the user has to pick one of its two
		// options.
		dialog.setCanceledOnTouchOutside(false);
		// Clearing this flag lets the soft keyboard appear for input fields in the dialog window.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog = dialog;
	}

	/**
	 * Sends the new admin password to every discovered camera that is logged on, and counts the
	 * tasks that start.
	 */
	@Override
	public void onClickActivateDevice(Dialog dialog, String password) {
		if(password == null || "".equals(password)) {
			L.e("password == null");
			return;
		}
		String currentIp = NetWorkIPUtil.getIp(this);
		if(currentIp ==  null || currentIp.equals("") ) {
			T.showShort(this, this.getResources().getString(R.string.confirm_in_the_same_Wifi));
			return;
		}
		// A changed address is treated as a different network, so the password is not sent.
		if(!currentIp.equals(connectIp)) {
			T.showShort(this, this.getResources().getString(R.string.confirm_in_the_same_Wifi));
			return;
		}
			this.password = password;
			// One configuration object carrying a single admin entry with the new password is
			// reused for every camera; the deal, auth and command values are passed as they are.
			ConfigUserManagement configUserManagement = new ConfigUserManagement();
			configUserManagement.deal = 2;
			UserManagementParam userManagementParam = new UserManagementParam();
			userManagementParam.username = "admin";
			userManagementParam.password = password;
			userManagementParam.auth = 4;
			configUserManagement.userManagementParamArray = new UserManagementParam[1];
			configUserManagement.userManagementParamArray[0] = userManagementParam;
			// 循环去修改它的密码
			curHostNum = 0;
			for(int i=0; i<smartIpcList.size(); i++) {
				String strId = null;
				if(TextUtils.isDigitsOnly(smartIpcList.get(i).getQrcode())) {
					strId = smartIpcList.get(i).getQrcode().substring(0, 22);
				}
				
				LogonStatus logonStatus = LogonController.getInstance()
						.getLogonStatusById(strId);
				// A camera that is not logged on gets a failure toast and is not counted.
				if (logonStatus == null || !logonStatus.isLogon()) {
					T.showShort(
							this,
							getResources()
									.getString(
											R.string.device_remotesetting_usersmanage_moify_password_fail));
				} else {
					// A previous password task for the same camera is stopped before a new one is
					// started.
					if (logonStatus.getChangePasswordFd() != -1) {
						BusinessController.getInstance().stopTaskEx(
								logonStatus.getChangePasswordFd());
						logonStatus.setChangePasswordFd(-1);
					}
					long changePasswordFd = BusinessController.getInstance()
							.sdkSetconfigEx(logonStatus.getLogonFd(), 0, 35,
									configUserManagement, messageCallBack);
					// The handle is stored on the LogonStatus; MessageNotify matches replies by
					// comparing fd with it.
					logonStatus.setChangePasswordFd(changePasswordFd);
					if (changePasswordFd == -1) {
						T.showShort(
								this,
								getResources()
										.getString(
												R.string.device_remotesetting_usersmanage_moify_password_fail));
					} else {
						if (BusinessController.getInstance().startTask(
								logonStatus.getChangePasswordFd()) != 0) {
							T.showShort(
									this,
									getResources()
											.getString(
													R.string.device_remotesetting_usersmanage_moify_password_fail));
						} else {
							curHostNum++;
							smartFindDevGuide.showCircleProgress();
						}
					}
				}
		}
	}
	
	/**
	 * Called when the activation dialog closes: opens the main screen in single-screen playback of
	 * the first host, then finishes. hostList must hold at least one host.
	 */
	@Override
	public void hiddenDiallog() {
		Intent intent = new Intent(this, MainActivity.class);
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
			if (hostList.get(0) != null) {
				VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, hostList.get(0));
				VideoPlayViewController.getInstance().setScreenNum(1);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		alertDialog.dismiss();
		finish();

	}

	// 保存Hostsets
	private void devInfoSave(List<Host> hostList) {
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		if (hostList != null && hostList.size() != 0) {
			for (int i = 0; i < hostList.size(); i++) {
				if (hostList.get(i) != null && hostList.get(i).getiConnType() == ConnType.P2P.getValue()) {
					boolean isHave = false;
					for (Host item : hosts) {
						if (item.getStrId().equals(hostList.get(i).getStrId())) {
							isHave = true;
							long modifyFd = -1;
							// modifyFd is always -1 at this point, so the stop call here is
							// skipped.
							if (modifyFd != -1) {
								BusinessController.getInstance().stopTask(modifyFd);
							}
							modifyFd = BusinessController.getInstance().modifyLocalP2PHost( hostList.get(i), messageCallBack);
							if (modifyFd != -1) {
								BusinessController.getInstance().startTask(modifyFd);
							}
							modifyP2PMap.put(hostList.get(i).getStrProductId(),modifyFd);
							break;
						}
					}
					if (!isHave) {
						if (BusinessController.getInstance().islogin() != 0) {
							int addFlag = BusinessController.getInstance().addLocalP2PHost(hostList.get(i));
							// Result 0 falls through to the logon refresh; both exists codes and
							// any other result toast and return, skipping the remaining hosts.
							if(addFlag == 0) {
							}else if(addFlag == ACTIVE_RET_OPERATE_ADD_EXIST) {
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_is_already_exist);
								return;
							}else if(addFlag == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_is_already_exist);
								return;
							}else {
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
								return;
							}
							// After a local add, LogonController reloads its host list and checks
							// network status.
							LogonController.getInstance().updateHostList();
							LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
							LogonController.getInstance().checkNetWorkStatus();
						} else {
							if (hostList.get(i) != null) {
								long addP2PFd = BusinessController.getInstance().addHostById(hostList.get(i), messageCallBack);
								if (addP2PFd == -1) {
									T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
								} else {
									if (BusinessController.getInstance().startTask(addP2PFd) != 0) {
										T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
									}
								}
								// Recorded even when the fd is -1; onDestroy and MessageNotify
								// look it up by product id.
								addP2PMap.put(hostList.get(i).getStrProductId(), addP2PFd);
							} else {
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Asks for confirmation before leaving; confirming returns to the main screen according to
	 * fromTag.
	 */
	@Override
	public void onClickCancle() {
		CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
		commonDialog.show();
		commonDialog.setTitle(getResources().getString(R.string.smart_camera_alert_false_config));
		commonDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				activitySkipToMain(fromTag);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		if (handler != null) {
			// Pending messages are dropped so none touches the view after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		// 停止查扫码
		for(int i=0; i<smartIpcList.size(); i++) {
			SmartIpcInfo ipcInfo = smartIpcList.get(i);
			// Stops the search task still held by each discovered camera and marks it -1.
			if(-1 != ipcInfo.getFd() ) {
				BusinessController.getInstance().stopTaskEx(ipcInfo.getFd());
				ipcInfo.setFd(-1);
			}
		}
		// 未连接设备时 hostList 为空
		if (hostList == null) {
			return;
		}
		long fd = 0;
		for (int i = 0; i < hostList.size(); i++) {
			// Each recorded add or modify task is stopped and its entry set to -1.
			if (addP2PMap.get(hostList.get(i).getStrProductId()) != null) {
				fd = addP2PMap.get(hostList.get(i).getStrProductId());
				if (fd != -1) {
					BusinessController.getInstance().stopTask(fd);
					fd = -1;
				}
				addP2PMap.put(hostList.get(i).getStrProductId(), fd);
			}
			if (modifyP2PMap.get(hostList.get(i).getStrProductId()) != null) {
				fd = modifyP2PMap.get(hostList.get(i).getStrProductId());
				if (fd != -1) {
					BusinessController.getInstance().stopTask(fd);
					fd = -1;
				}
				modifyP2PMap.put(hostList.get(i).getStrProductId(), fd);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		// Back is consumed and routed to the cancel confirmation; other keys return false without
		// calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isHandle = true;
			onClickCancle();
		}
		return isHandle;
	}
	
	/**
	 * Handles the two options of the keep-or-modify dialog: modify opens the activation dialog,
	 * save opens the main screen with the first host.
	 */
	private class DialogOnClickListener implements View.OnClickListener {
		private AlertDialog view;

		private DialogOnClickListener(AlertDialog view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alertdialog_modifyTxt:
				activateDialog.show();
				alertDialog.dismiss();
				
				break;
			case R.id.alertdialog_saveTxt:
				Intent intent = new Intent(MfrmSmartSearchDevGuideController.this,MainActivity.class);
				MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
				if (hostList.get(0) != null) {
					VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, hostList.get(0));
					VideoPlayViewController.getInstance().setScreenNum(1);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				view.dismiss();
				finish();
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens the main screen without clearing the back stack; fromTag 1 selects video play (1),
	 * anything else selects 10.
	 */
	private void activitySkipToMain(int fromTag) {
		Intent intent = new Intent(this, MainActivity.class);
		if (fromTag == 1) {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		} else {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		this.startActivity(intent);
		this.finish();
	}
	
	// 类HANDLER
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FINDTEXT_SUCESS:
				// 显示找到的设备
				String[] str = getResources().getString(R.string.smart_camera_findout_dev).split("%");
				smartFindDevGuide.setfindText(str[0] + " " + num + " " + getResources().getString(R.string.device));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Matches a reply to password tasks first, then to add tasks, then to modify tasks, by
	 * comparing fd with the stored handles.
	 */
	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		for(SmartIpcInfo smartIpcInfo: smartIpcList) {
			// Each camera's id is the first 22 characters of its QR code, the same key used to
			// look it up when the password was sent.
			LogonStatus value = LogonController.getInstance().getLogonStatusById(smartIpcInfo.getQrcode().substring(0, 22));
			if(value != null && fd == value.getChangePasswordFd()) {
				// An empty reply returns from the whole method, so the add and modify checks below
				// are skipped as well.
				if(buf == null || "".equals(buf)) {
					L.e("buf == null ");
					return;
				}
				
				
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(buf);
					int ret = jsonObj.getInt("ret");
					Intent intent = new Intent(this, MainActivity.class);
					// On success the camera's host takes the new password, then it is either
					// modified locally if already listed or added locally.
					if (ret == 0) {
						host = value.getHost();
						host.setiConnType(ConnType.P2P.getValue());
						host.setPassword(password);
						List<Host> hosts = BusinessController.getInstance().getAllHosts();
						// 判断是否是在列表中
						boolean have = false;
						for(Host item: hosts) {
							if(item.getStrId().equals(host.getStrId())) {
								have = true;
								Host lastModifyHost = modifyPasswordHostMap.get(modifyP2PFd);
								// A modify task still running for the same host is stopped and
								// unmapped before a new one starts.
								if(modifyP2PFd != -1 && lastModifyHost != null && lastModifyHost.getStrId().equals(host.getStrId())) {
									BusinessController.getInstance().stopTask(modifyP2PFd);
									modifyPasswordHostMap.remove(modifyP2PFd);
									modifyP2PFd = -1;
								}
								modifyP2PFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
								if(modifyP2PFd != -1) {
									BusinessController.getInstance().startTask(modifyP2PFd);
									// Mapped so the modify reply is handled by the final block of
									// this method.
									modifyPasswordHostMap.put(modifyP2PFd, host);
								}
								break;
							}
						}
						// 不在列表中
						if(!have) {
							int addFlag = BusinessController.getInstance().addLocalP2PHost(host);
							if(addFlag == 0) {
							}else if(addFlag == ACTIVE_RET_OPERATE_ADD_EXIST) {
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_is_already_exist);
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
							}else if(addFlag == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_is_already_exist);
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
							}else {
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
							}
							// LogonController gets the new password whatever the add result; only
							// a result of 0 also prepares single-screen playback.
							LogonController.getInstance().changeLogonHostInfo(value.getHost().getStrId(), password);
							T.showShort(this, R.string.device_remotesetting_usersmanage_moify_password_success);
							if (addFlag == 0){
								MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
								VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, value.getHost());
								VideoPlayViewController.getInstance().setScreenNum(1);
							}
						}
					}
					// Decremented even when ret is not 0, so a failed camera still counts toward
					// completion.
					curHostNum--;
					// With all replies in, the progress and dialog are closed and the main screen
					// opens with the back stack cleared.
					if(curHostNum == 0) {
						// 隐藏memao
						smartFindDevGuide.hideCircleProgress();
						activateDialog.dismiss();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				
			}
		}
		
		// Replies to add tasks: 0 refreshes the logon host list, while -10, -22 and other codes
		// each show their own message.
		for(Host host: hostList) {
			if(addP2PMap.containsKey(host.getStrProductId())) {
				if(addP2PMap.get(host.getStrProductId()) == fd) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");

						if (ret == 0) { // 添加成功
							LogonController.getInstance().updateHostList();
							LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
							LogonController.getInstance().checkNetWorkStatus();
						} else if (ret == -10) {
							JSONObject object = jsonObject.optJSONObject("content");
							// When the reply carries an owner caption, it is inserted between the
							// message parts; otherwise a generic message is shown.
							String ownerCaption = object == null ? null : object.optString("ownerCaption");
							if(TextUtils.isEmpty(ownerCaption)){
								T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_notaddtwice);
							} else {
								String str = getResources().getString(R.string.device_notaddtwice_one)
										+ ownerCaption
										+ getResources().getString(R.string.device_notaddtwice_two)
										+ getResources().getString(R.string.device_notaddtwice_three);
								T.showShort(MfrmSmartSearchDevGuideController.this, str);
							}
						} else if (ret == -22) {
							T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_notregister);
						}else {
							T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_add_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Replies to local modify tasks: 0 logs the host off and reloads the host list; -30, -31
		// and other codes show messages.
		for(Host host: hostList) {
			if(modifyP2PMap.containsKey(host.getStrProductId())) {
				if(modifyP2PMap.get(host.getStrProductId()) == fd) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(buf);
						int ret = jsonObject.getInt("ret");
		
						if (ret == 0) { // 修改成功
							LogonController.getInstance().logoffHost(host.getStrId());
							LogonController.getInstance().updateHostList();
							LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
							LogonController.getInstance().checkNetWorkStatus();
						}else if(ret == -30) {
							T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
						}else if(ret == -31){
							T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_is_already_exist);
						} else {
							T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_error_default_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Handles the result of the modify task started after a successful password change. It
		// takes the host recorded for that task and reuses the password field set there.
		if(modifyPasswordHostMap.containsKey(fd)) {
			// Removing the entry means a repeated reply with the same fd is not handled twice.
			host = modifyPasswordHostMap.remove(fd);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) { // 修改成功
					LogonController.getInstance().changeLogonHostInfo(host.getStrId(), password);
					T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_remotesetting_usersmanage_moify_password_success);
					MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
					VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
					VideoPlayViewController.getInstance().setScreenNum(1);
				}else if(ret == -30) {
					T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
				}else if(ret == -31){
					T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_is_already_exist);
				} else {
					T.showShort(MfrmSmartSearchDevGuideController.this, R.string.device_error_default_hint);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * No main notification is handled here.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object uData) {
	}
}
