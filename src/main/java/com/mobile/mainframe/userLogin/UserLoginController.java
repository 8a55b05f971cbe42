/*
 * Runs the account login screen. onResume reads the launch extras, whose "from" value picks a
 * branch: which controls show and what fills the account field. For entries 4 and 5, a logged-in
 * user who retypes the saved account and password is checked locally. Any other login starts an
 * asynchronous task through BusinessController, whose handle is kept in loginFd. The reply reaches
 * MessageNotify, which matches it to loginFd, and analysisLogin then saves the user and opens the
 * main screen or returns to the caller. A -14 reply opens a verification screen, whose result
 * comes back through onActivityResult.
 */
package com.mobile.mainframe.userLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.UserDevice;
import com.mobile.mainframe.mine.UserVerifyController;
import com.mobile.mainframe.setting.MfrmAreaSet;
import com.mobile.mainframe.setting.MfrmGesturePasswordLockMenuActivity;
import com.mobile.mainframe.setting.MfrmLocalSettingController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the view's delegate in onCreateFunc, so every button on UserLoginView reaches the
 * onClick methods here.
 */
public class UserLoginController extends BaseController implements UserLoginView.MfrmLoginViewDelegate{
	private String uri;
	private String alarmId;
	private int openType;
	private int alarmTypeId;
	private String hostId;
	private User user;
	/**
	 * -1 means no login task is pending; MessageNotify ignores replies whose fd differs from this
	 * value.
	 */
	private long loginFd = -1;
	/**
	 * Starts at 1 and is overwritten from the extras on each onResume; the values 1 to 6 and -1
	 * select the branches there and in the click handlers.
	 */
	private int from = 1;
	private UserDevice userDevice;
	private String username;
	private String password;
	/**
	 * Set only in the from == -1 branch, so the final else branch of onResume reuses whatever an
	 * earlier launch left here.
	 */
	private String registerInfo;
	private UserLoginView userLoginView;
	/**
	 * When true, a successful login ends with RESULT_OK and finish() instead of opening the main
	 * screen, and the forgot-password screen receives the same marker.
	 */
	private boolean isFromUnlockBridge;
	
	/**
	 * Request code for the verification screen; onActivityResult tests the result code against
	 * SAME_USER_VERIFY_RESULT and does not look at this value.
	 */
	private final static int SAME_USER_VERIFY_REQUEST = 10;
	private final static int SAME_USER_VERIFY_RESULT = 11;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_controller);
		
		userLoginView = (UserLoginView) findViewById(R.id.activity_login_view);
		userLoginView.setDelegate(this);
	}
	
	/**
	 * @描述: 获取用户手机信息
	 */
	private UserDevice getMineUserDevice() {
		// Stores the result in the field as well, because analysisLogin later passes the same
		// object to the verification screen.
		userDevice = new UserDevice();
		
		String phoneuuid = SystemUtil.getIMEINormale(this);
		String phonename = SystemUtil.getDeviceCaption();
		String phonemodel = SystemUtil.getSystemModel();
		String phonesysversion = SystemUtil.getSystemVersion();
		String phoneappversion = AppUtils.getVersionName(this);
		
		// Only non-empty values are copied, so an empty reading leaves that UserDevice property at
		// its default.
		if(!TextUtils.isEmpty(phoneuuid)) {
			userDevice.setPhoneUUID(phoneuuid);
		}
		
		if(!TextUtils.isEmpty(phonename)) {
			userDevice.setPhoneName(phonename);
		}
		
		if(!TextUtils.isEmpty(phonemodel)) {
			userDevice.setPhoneModel(phonemodel);
		}
		
		if(!TextUtils.isEmpty(phonesysversion)) {
			userDevice.setPhoneSysVersion(phonesysversion);
		}
		
		if(!TextUtils.isEmpty(phoneappversion)) {
			userDevice.setPhoneAppVersion(phoneappversion);
		}
		return userDevice;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录");
		MobclickAgent.onResume(this);
		
		// Tests the from value left by the previous onResume, so the password is cleared when the
		// screen returns after a launch with from == -1.
		if(from == -1) {
			userLoginView.clearPassword();
		}
		
		// onNewIntent calls setIntent, so this reads the most recent launch intent.
		Intent intent = getIntent();
		if(intent == null) {
			L.e("intent == null");
			return;
		}
		
		Bundle bundle = intent.getExtras();
		if(bundle == null) {
			L.e("bundle == null");
			return;
		}
		
		String isBackReturn = bundle.getString("isFromBack");
		// Objects.equals tolerates a missing extra, which leaves the flag false.
		if(Objects.equals(isBackReturn,"RegeisterUnlockBridge")){
			isFromUnlockBridge = true;
		}else{
			isFromUnlockBridge = false;
		}
		
		// getInt gives 0 when the key is missing, and 0 falls into the final else branch below.
		from = bundle.getInt("from");
		hostId = bundle.getString("hostId");
		userLoginView.initData(from);
		
		user = LoginUtils.getUserInfo(this);
		userLoginView.initHint();
		
		// Only this entry shows Skip and the area selector, and only it keeps the alarm extras
		// that are later forwarded to MainActivity.
		if(from == 1) {
			userLoginView.showSkip(true);
            userLoginView.isShowAreaSelect();
			
			if(user != null) {
				// In the CN area the account field is filled with the saved phone number, and
				// elsewhere with the saved email.
				if(AreaUtils.isCN()) {
					userLoginView.initValues(user.getPhoneNum());
				} else {
					userLoginView.initValues(user.getEmail());
				}
			}
			uri = bundle.getString("uri");
			alarmId = bundle.getString("alarmId");
			alarmTypeId = bundle.getInt("alarmTypeId");
			openType = bundle.getInt("openType");
		} else if(from == 3 || from == 2 || from == 6) {
			userLoginView.showSkip(false);
			
			if(user != null) {
				if(AreaUtils.isCN()) {
					userLoginView.initValues(user.getPhoneNum());
				} else {
					userLoginView.initValues(user.getEmail());
				}
			}
			
		}  else if(from == 4 || from == 5) {
			userLoginView.showSkip(false);
			
			if(user != null) {
				if(AreaUtils.isCN()) {
					userLoginView.initValues(user.getPhoneNum());
				} else {
					userLoginView.initValues(user.getEmail());
				}
			}
			
			// Entry 5 locks the account field, so the login can only confirm the current user.
			if(from == 5) {  // 手势密码修改或者取消时登录需要将用户名不可编辑
				userLoginView.setUserNameEnable();
			}
		} else if(from == -1) {
			// After registration, the new account is prefilled when the extra is present.
			registerInfo = bundle.getString("registerInfo");
			if (!TextUtils.isEmpty(registerInfo)) {
				userLoginView.initValues(registerInfo);
			}
		} else {
			userLoginView.showSkip(false);
			
			if (!TextUtils.isEmpty(registerInfo)) {
				userLoginView.initValues(registerInfo);
			}
		}
	}
	
	@Override
	protected void getBundleData() {
		
	}

	/**
	 * @描述: 返回键逻辑处理
	 */
	@Override
	public void onClickBack() {
		// Asks MainActivity, when it exists, to refresh the user info; entry 2 also asks it to
		// open its menu.
		Message message = new Message();
		message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
		if(from == 2) {
			message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
		}
		
		if(MainActivity.getInstanceActivity() != null) {
			MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(message);
		}
		
		// In the CN area, leaving the login screen closes every activity and kills the process
		// after a delay; elsewhere it only closes this screen.
		if(AreaUtils.isCN()) {
			InitApplication.getInstance().removeALLActivity();
			ExitApp();
		} else {
			finish();
		}
		
		overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
	}

	/**
	 * @描述: 按键逻辑处理
	 */
	private long lastCall_ACTION_BACT_Time = 0;
	private static final long DOUBLE_CLICK_TIME_DELAY = 2000;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// For these entries Back acts like the back button. Other entries need a second press
			// within DOUBLE_CLICK_TIME_DELAY: a press at 10000 ms shows the toast and is consumed,
			// and a press at 11500 ms (gap 1500 ms, at most 2000) exits. A press at 12500 ms would
			// show the toast again.
			if(from == 2 || from == 3 || from == 6 || from == 5 || from == 4) {
				onClickBack();
				return super.onKeyDown(keyCode, event);
			} else {
				// Auto-repeat events from a held key are neither acted on nor consumed.
				if (event.getRepeatCount() == 0) {
					if (System.currentTimeMillis() - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY) {
						InitApplication.getInstance().removeALLActivity();
						ExitApp();
					} else {
						T.showShort(this, getResources().getString(R.string.mainframe_whethertoquit));
						lastCall_ACTION_BACT_Time = System.currentTimeMillis();
						flag = true;
					}
				}
				return flag;
			}
			
		}
		flag =  super.onKeyDown(keyCode, event);
		return flag;
	}
	
	private void ExitApp() {
		Timer timer = new Timer();
		// Killing the process after 500 ms gives the finishing activities time to close first.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Process.killProcess(Process.myPid());
			}
		};
		timer.schedule(timerTask, 500);
	}

	/**
	 * @描述: 忘记密码逻辑处理
	 */
	@Override
	public void onClickForgetPassword() {
		MobclickAgent.onEvent(this, "login_forget_password_btn_click", ViewMap.view(UserLoginController.class));
		Intent intent = new Intent();
		Bundle localBundle = new Bundle();
		// The code screen is opened with from 1, and the unlock marker is forwarded so that screen
		// can return the same way.
		localBundle.putInt("from", 1);
		if (isFromUnlockBridge){
			localBundle.putString("isFromBack","RegeisterUnlockBridge");
		}
		intent.putExtras(localBundle);
		intent.setClass(this, UserGetCodeController.class);
		startActivity(intent);
		
	}

	/**
	 * @描述: 登陆按钮逻辑处理
	 * 
	 * @param userPhoneNum
	 * @param password
	 */
	@Override
	public void onClickLogin(String userPhoneNum, final String password) {
		MobclickAgent.onEvent(this, "login_btn_click", ViewMap.view(UserLoginController.class));
		String loginId;
		// In the gesture-lock entries, a user who is still logged in is checked against the saved
		// phone or email and password with no network call. A saved user that is null or logged
		// out falls through to the network login below.
		if(from == 5 || from == 4) {
			if(user != null && !user.isLogout()) {         //正常登陆状态也就是非logout状态
				if(user.getPhoneNum().equals(userPhoneNum) || user.getEmail().equals(userPhoneNum)) {     //只有在登陆的情况下将输入的账号和密码跟原来保存的账号密码进行比较
					if(user.getPassword().equals(password)) {
						// A local match turns the gesture lock off before leaving the screen.
						CommonUtil.setGestureLock(this, false);
						// Entry 5 opens the gesture menu and reports RESULT_OK to its caller.
						if(from == 5) {      //在开启手势密码情况下不需要更新用户信息
							Intent intent = new Intent(this, MfrmGesturePasswordLockMenuActivity.class);
							startActivity(intent);
							setResult(RESULT_OK);
							finish();
							return;
						}
						if (isFromUnlockBridge){
							setResult(RESULT_OK);
							finish();
							return;
						}
						goToMainView();
						
						return;
					} else {
						// A wrong local password stops here and no network login is tried.
						T.showShort(this, R.string.login_error_password);
						return;
					}
				} else  {
					if (!user.getPhoneNum().equals(userPhoneNum) && !user.getEmail().equals(userPhoneNum)) {
						// A different account logs the current one out and clears its saved state,
						// then continues to the network login with the new account.
						loginOut();       //退出当前账号
						afterLoginOut();      //更新用户信息并去登录其他账号
					}
				}
			}
		} else {
			// In the other entries, when islogin() returns 0 the session is logged out before the
			// new login. afterLoginOut reads the saved user here.
			if(BusinessController.getInstance().islogin() == 0) {
				loginOut();
				afterLoginOut();
			}
		}
		
		try {
			loginId = URLEncoder.encode(userPhoneNum, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			L.e("URLEncoder wrong");
			return;
		}
		userDevice = getMineUserDevice();
		if(userDevice == null) {
			return;
		}
		
		// Any earlier task is stopped first, so only the newest reply can match loginFd.
		if(loginFd != -1) {
			BusinessController.getInstance().stopTask(loginFd);
			loginFd = -1;
		}

		// Returns -1 when the task cannot be created; otherwise the reply arrives later through
		// messageCallBack.
		loginFd = BusinessController.getInstance().loginEx(loginId,
				password, 0, 12, userDevice.getPhoneUUID(), userDevice.getPhoneName(), 
				userDevice.getPhoneModel(), userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), 
				userDevice.getPhoneType(),messageCallBack);
		if(loginFd == -1) {
			L.e("loginFd == -1");
			T.showShort(this, R.string.device_detail_login_failed);
			return;
		} else {

			// A non-zero result means the task did not start. The entered credentials are stored
			// only on success, for analysisLogin and the verification screen; MessageNotify hides
			// the progress bar again.
			long startResult = BusinessController.getInstance().startTask(loginFd);
			if(startResult != 0) {
				L.e("!startTask");
				T.showShort(this, R.string.device_detail_login_failed);
			} else {
				this.password = password;
				this.username = loginId;
				userLoginView.circleProgressBarView.showProgressBar();
			}
		}
	}

	
	/**
	 * @描述: 注册逻辑处理
	 */
	@Override
	public void onClickRegister() {
		MobclickAgent.onEvent(this, "login_register_btn_click", ViewMap.view(UserLoginController.class));
		Intent intent = new Intent();
		Bundle localBundle = new Bundle();
		// Registration opens the code screen with from 0; the gesture-lock entries also pass type
		// 4.
		localBundle.putInt("from", 0);
		if(from == 5 || from == 4) {
			localBundle.putInt("type", 4);
		}
		intent.putExtras(localBundle);
		intent.setClass(this, UserGetCodeController.class);
		startActivity(intent);
		
	}
	
	private boolean loginOut() {
		boolean flag = true;
		// Returns false only when logoutEx gives -1; the callers in this class ignore the result.
		int logoutFd = BusinessControllerEx.getInstance().logoutEx();
		if(logoutFd == -1) {
			L.e("logoutFd == -1");
			flag = false;
		}

		return flag;
	}
	
	private void afterLoginOut() {
		// Clears the saved password and marks the user logged out before saving, so a later
		// onResume still prefills the account. Expects user to be non-null.
		user.setPassword("");
		user.setLogout(true);
		LoginUtils.saveUserInfo(this, user);
		
		// Refreshes the host list and switches the logon thread to host updating, then resumes a
		// video window if one is showing and unregisters alarm push.
		LogonController.getInstance().updateHostList();
		LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
		
		//退出登录更新视频窗口播放状态
		if(MainActivity.contentFragment instanceof VideoPlayViewController) {
			VideoPlayViewController.getInstance().onResumeEx();
		}
		
		PushUtil.unRegistAlarmPush();
	}

	public void goToMainView() {
		Message message = new Message();
		message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
		if(from == 2) {
			message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
		}
		
		// With no MainActivity instance, a new one is started with the alarm extras in its intent.
		// Otherwise those values are set on the existing instance, the refresh message is sent,
		// and CLEAR_TOP brings it forward.
		if(MainActivity.getInstanceActivity() == null) {
			Intent intent1 = new Intent(this, MainActivity.class);
			intent1.putExtra("uri", uri);
			intent1.putExtra("alarmId", alarmId);
			intent1.putExtra("openType", openType);
			intent1.putExtra("alarmTypeId", alarmTypeId);
			intent1.putExtra("hostId", hostId);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent1);
			
			finish();
		} else {
			MainActivity.getInstanceActivity().setUri(uri);
			MainActivity.getInstanceActivity().setAlarmId(alarmId);
			MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
			MainActivity.getInstanceActivity().openType = openType;
			MainActivity.getInstanceActivity().setHostId(hostId);
			
			Intent intent1 = new Intent(this, MainActivity.class);
			MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(message);
			
			//登陆更新视频窗口播放状态
			if(MainActivity.contentFragment instanceof VideoPlayViewController) {
				VideoPlayViewController.getInstance().onResumeEx();
			}
			
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			
			finish();
		}
	}

	/**
	 * @描述: 跳过逻辑处理
	 */
	@Override
	public void onClickSkip() {
		MobclickAgent.onEvent(this, "login_skip_btn_click", ViewMap.view(UserLoginController.class));
		// Opens the main screen like goToMainView, but it sends no user-info refresh message and
		// sets no CLEAR_TOP flag.
		if(MainActivity.getInstanceActivity() == null) {
			Intent intent1 = new Intent(this, MainActivity.class);
			intent1.putExtra("uri", uri);
			intent1.putExtra("alarmId", alarmId);
			intent1.putExtra("openType", openType);
			intent1.putExtra("alarmTypeId", alarmTypeId);
			intent1.putExtra("hostId", hostId);
			startActivity(intent1);
			finish();
		} else {
			MainActivity.getInstanceActivity().setUri(uri);
			MainActivity.getInstanceActivity().setAlarmId(alarmId);
			MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
			MainActivity.getInstanceActivity().openType = openType;
			MainActivity.getInstanceActivity().setHostId(hostId);
			
			Intent intent1 = new Intent(this, MainActivity.class);
			startActivity(intent1);
			finish();
		}
	}

	@Override
	public void onClickAreaSelect() {
		MobclickAgent.onEvent(this, "local_setting_area_select", ViewMap.view(MfrmLocalSettingController.class));
		Intent intent = new Intent(this, MfrmAreaSet.class);
		startActivity(intent);
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int oldseq) {
		// Replies for any other task handle are ignored.
		if(loginFd == fd) {
			userLoginView.circleProgressBarView.hideProgressBar();
			analysisLogin(buf);
		}
	}

	@Override
	public void MainNotifyFun(int libID, int code, String msg, int userID, Object o) {
		
	}
	
	// 解析登录结果
	private void analysisLogin(String buf){
		if(TextUtils.isEmpty(buf)) {
			L.e("buf == null");
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(buf);
			// A reply without "ret" counts as -1 and gets the generic failure toast.
			int ret = jsonObject.optInt("ret", -1);
			
			if(ret != 0) {
				if(ret == -11) {
					T.showShort(this, R.string.login_error_user_not_exist);
				} else if(ret == -12) {
					T.showShort(this, R.string.login_error_password);
				} else if(ret == -16) {
					T.showShort(this, R.string.login_error_no_perssion);
				} else if(ret == -15) {
					T.showShort(this, R.string.register_code_null);
				} else if(ret == -13) {
					T.showShort(this, R.string.login_error_user_again);
				} else if(ret == -14) {
					// Code -14 opens a verification screen with the encoded account, password and
					// device info; a result of SAME_USER_VERIFY_RESULT is handled in
					// onActivityResult.
					Intent intent = new Intent(this,UserVerifyController.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type",1);
					bundle.putString("username", username);
					bundle.putString("password", password);
					bundle.putSerializable("userDevice", userDevice);
					intent.putExtras(bundle);
					startActivityForResult(intent, SAME_USER_VERIFY_REQUEST);
				} else {
					T.showShort(this, R.string.device_detail_login_failed);
				}
			} else {
				// A success reply without "content" is logged and nothing else happens, so the
				// screen stays open.
				JSONObject jsonObjectDetail = jsonObject.optJSONObject("content");
				if(jsonObjectDetail == null) {
					L.e("buf == null");
					return;
				}
				
				String strId = jsonObjectDetail.optString("SId");
				String email = jsonObjectDetail.optString("email");
				String loginId = jsonObjectDetail.optString("loginId");
				String phoneNum = jsonObjectDetail.optString("phoneNum");
				String sCaption = jsonObjectDetail.optString("SCaption");
				
				User user = new User();
				user.setEmail(email);
				user.setLoginId(loginId);
				user.setPhoneNum(phoneNum);
				user.setStrId(strId);
				user.setUserName(sCaption);
				// The saved password is the one entered for this login, because the reply does not
				// carry it.
				user.setPassword(password);
				user.setLogout(false);
				
				LoginUtils.saveUserInfo(this, user);
				
				CommonUtil.setGestureLock(this, false);
				
				// Device binding sync and the alarm push check run before either exit, so they
				// also happen in the unlock-bridge case.
				BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
			
				PushUtil.checkAlarmPush();
				
				//解锁的情况下，登录后直接退出，返回到解锁界面
				if (isFromUnlockBridge){
					setResult(RESULT_OK);
					finish();
					return;
				}
					
				// The SIP servers and P2P devices are logged off before the new user is added,
				// then SIP logon runs again under that account.
				LogonController.getInstance().logoffP2PDevice();
				LogonController.getInstance().logoffAllSipServer();
				LogonController.getInstance().addUserToServer();
				LogonController.getInstance().logonAllSipServer();
				
				goToMainView();
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, and the user sees no toast.
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Repeats the success path of goToMainView after same-user verification, adding device
		// sync and the alarm push check. Any other result code leaves this screen open.
		if(resultCode == SAME_USER_VERIFY_RESULT) {
			
			BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
			
			PushUtil.checkAlarmPush();
			
			MainActivity tInstanceActivity = MainActivity.getInstanceActivity();
			if(tInstanceActivity == null) {
				Intent intent1 = new Intent(this, MainActivity.class);
				intent1.putExtra("uri", uri);
				intent1.putExtra("alarmId", alarmId);
				intent1.putExtra("openType", openType);
				intent1.putExtra("alarmTypeId", alarmTypeId);
				intent1.putExtra("hostId", hostId);
				startActivity(intent1);
				finish();
			} else {
				Message message = new Message();
				message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
				if(from == 2) {
					message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
				}
				
				MainActivity.getInstanceActivity().setUri(uri);
				MainActivity.getInstanceActivity().setAlarmId(alarmId);
				MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
				MainActivity.getInstanceActivity().openType = openType;
				MainActivity.getInstanceActivity().setHostId(hostId);
				
				Intent intent1 = new Intent(this, MainActivity.class);
				MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(message);
				
				//同用户登陆更新视频窗口播放状态
				if(MainActivity.contentFragment instanceof VideoPlayViewController) {
					VideoPlayViewController.getInstance().onResumeEx();
				}
				
				startActivity(intent1);
				
				finish();
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the next onResume reads the new extras.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending login so no reply arrives for a destroyed screen.
		if(loginFd != -1) {
			BusinessController.getInstance().stopTask(loginFd);
			loginFd = -1;
		}
	}
	
}
