/*
 * Drives the smart-camera add step that names a found camera, stores it as a local P2P host and
 * then opens the password-change screen. onCreate plays a connection chime and reads the found
 * device, the host and the source page from the intent extras. The view calls
 * onClickConnectionCamera, which records the phone's IP, picks a caption and then either starts an
 * async host modification or adds the host directly. The async result returns through
 * MessageNotify, matched by the modifyP2PFd task handle, and success opens the password screen.
 * Backing out asks for confirmation, saves the host and returns to the main screen; onDestroy
 * stops pending tasks.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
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
import com.mobile.device.device.smartcamera.ActivateDialog;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as delegate of the guide view, receiver of async SDK results through messageCallBack,
 * main-notify listener and close listener of the activate dialog.
 */
public class MfrmNewSmartSearchDevGuideController extends  Activity implements MfrmNewSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate, MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener , ActivateDialog.OnCloseListener {
	private MfrmNewSmartSearchDevGuide smartFindDevGuide = null;
	private String TAG = "MfrmSmartFindDevGuideController";
	
	public static String LIST = "LIST";
	/**
	 * Source page code from the "from" extra; a value of 1 makes the back path set the main screen
	 * switch to 1, any other value sets it to 10.
	 */
	private int fromTag;//来源页面
	/**
	 * Found device; its QR code keys the login status lookup, and its task handle is stopped in
	 * onDestroy.
	 */
	private SmartIpcInfo smartIpcInfo = null;
	private int searchType = 0;
	/**
	 * Replaced in onCreate by an instance bound to this activity, so that task results reach
	 * MessageNotify.
	 */
	private MessageCallBackController messageCallBack = new MessageCallBackController();
	private Map<String, LogonStatus> logonStatusMap = new HashMap<String, LogonStatus>();
	MediaPlayer mediaAudioPlayer =null;
	
	/**
	 * Read at activation and compared with connectIp; a mismatch means the phone changed networks
	 * in between.
	 */
	private String currentIp;  //当前手机所连接的Wi-Fi Ip
	private String connectIp;  //点击连接时手机的Ip
	private static final int MODIFY_PASSWORD = 10;
	/**
	 * Return codes of addLocalP2PHost handled in onClickConnectionCamera.
	 */
	private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
	private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
	private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
	/**
	 * Caption chosen at connect time, including any numeric suffix; reapplied to the cached host
	 * once the modify task succeeds.
	 */
	private String caption;
	private String barCode;
	private String password;
	private Host host;
	private AlertDialog alertDialog;  
	
	/**
	 * Handle of the pending modifyLocalP2PHost task, or -1 when none; MessageNotify compares
	 * incoming handles with it.
	 */
	private long modifyP2PFd = -1;
	private long modifyP2PCancelFd = -1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From API 19 on, the layout is drawn under the status and navigation bars, with a
        // transparent status bar and light-mode icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	Window window = getWindow();
        	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        	window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	        StatusBarUtil.setStatusBarColor(this, 0);
	        StatusBarUtil.StatusBarLightMode(this);
		}
        setContentView(R.layout.activity_new_smart_finddev_guid_controller);
        smartFindDevGuide = (MfrmNewSmartSearchDevGuide)findViewById(R.id.smartFindDevMfrm);
        smartFindDevGuide.setDelegate(this);
        BusinessController.getInstance().setMainNotifyListener(this);
        this.messageCallBack = new MessageCallBackController(this);
        
        // Frees any earlier player before a new one is created, so two players never exist at
        // once.
        releasePlayer();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.connect_success);
        playXiaotianSound();
        
        getBundleData();
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("配置向导-按提示音连接小天设备");
		MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置向导-按提示音连接小天设备");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Starts the chime once; returns quietly when create failed and left the player null, or when
	 * it is already playing.
	 */
	private void playXiaotianSound(){
		if (mediaAudioPlayer == null) {
			return;
		}
			if (mediaAudioPlayer.isPlaying() ) {
				return;
			}
			mediaAudioPlayer.start();
	}
	
	/**
	 * Nulls the field after release, so later calls, such as the one in onDestroy, do nothing.
	 */
	private void releasePlayer(){
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.stop();
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}
	
	/**
	 * Without extras, every field keeps its default and host stays null.
	 */
	private void getBundleData(){
		Bundle bundle = getIntent().getExtras();
        if(null == bundle){
        	L.e(TAG, "bundle == null");
        }else {
			smartIpcInfo = (SmartIpcInfo) bundle.getSerializable(MfrmNewSmartSearchDevGuideController.LIST);
			fromTag = bundle.getInt("from");
			if (null != bundle.get("searchType")) {
				searchType = bundle.getInt("searchType");
			}
			barCode = bundle.getString("barCode");
			host = (Host) bundle.getSerializable("host");
        }
	}

	@Override
	public void onClickConnectionCamera(String caption) {
		
		// 判断一下wifi是否断开，断开了弹出提示
		connectIp = NetWorkIPUtil.getIp(this);
		// An empty or null IP is taken to mean that Wi-Fi is down, so nothing is saved.
		if (null == connectIp || (connectIp.equals(""))){
			T.showShort(this, getResources().getString(R.string.device_wifi_disconnect));
			return;
		}
		
		int hostNum = LogonController.getInstance().getSmartHostList(caption);
		if (hostNum > 0) {
			this.caption = caption + hostNum;
			host.setStrCaption(caption + hostNum);
		}else {
			this.caption = caption;
			host.setStrCaption(caption);
		}
		// 先保存到缓存和数据库，再跳转修改密码
		host.setiConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
		boolean bHostExist = false;
		List<Host> list = BusinessController.getInstance().getAllHosts();
		// A host with the same id that is already stored is modified asynchronously, and its
		// result arrives in MessageNotify; otherwise the host is added synchronously and a success
		// opens the password screen at once.
		for(Host hs : list){
			if(hs.getStrId().equals(host.getStrId()))
			{
				bHostExist = true;
				// Stops the previous modify task first, so only the newest handle can match in
				// MessageNotify.
				if (modifyP2PFd != -1) {
					BusinessController.getInstance().stopTask(modifyP2PFd);
					modifyP2PFd = -1;
				}
				modifyP2PFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
				if(modifyP2PFd == -1){
					T.showShort(this, R.string.device_modify_failed);
				}
				else{
					long nRet = BusinessController.getInstance().startTask(modifyP2PFd); 
					// A non-zero start result counts as failure; only a started task shows the
					// progress circle, which MessageNotify hides.
					if(nRet != 0){
						T.showShort(this, R.string.device_modify_failed);
					} else {
						smartFindDevGuide.showCircleProgress();
					}
				}
				break;
			}  
		}
		if (!bHostExist) {
			int ret = BusinessController.getInstance().addLocalP2PHost(host);
			if (ret == ACTIVE_RET_OPERATE_ADD_EXIST){
				T.showShort(this, R.string.device_name_is_already_exist);
			} else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST){
				T.showShort(this, R.string.device_is_already_exist);
			} else if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS){
				onClickModifyPWD();
			} else {
				// Any other code is shown after the generic hint text; for example, -5 shows the
				// hint followed by -5.
				T.showShort(this, getResources().getString(R.string.device_error_default_hint) + ret);
			}
		}
		
	}

	/**
	 * Builds the modify-password dialog with a fixed size of 280 by 326 dp and keeps it in the
	 * alertDialog field, so that the click listener and hiddenDiallog can dismiss it.
	 */
	private void showToastDialog(){
		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.alert_dialog_new_smart_modify_device, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		// The content is set after show(), once the dialog window exists, and replaces the default
		// AlertDialog layout.
		alertDialog.setContentView(view);
		
		// 修改设备密码
		TextView modifyTxt = (TextView)view.findViewById(R.id.txt_modify_pwd);
		modifyTxt.setOnClickListener(new DialogOnClickListener(alertDialog));
		
		// 不修改密码
		TextView cancelTxt = (TextView)view.findViewById(R.id.txt_cancel);
		cancelTxt.setOnClickListener(new DialogOnClickListener(alertDialog));
		
		ImageView imgClose = (ImageView)view.findViewById(R.id.img_modify_pwd_close);
		imgClose.setOnClickListener(new DialogOnClickListener(alertDialog));
		
		int width = DensityUtil.dip2px(this, 280);
		int height = DensityUtil.dip2px(this, 326);
		alertDialog.getWindow().setLayout(width, height);
		alertDialog.setCanceledOnTouchOutside(false);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets views inside the dialog bring up the soft keyboard.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		this.alertDialog = alertDialog;
	}
	
	/**
	 * Dismisses through the activity's alertDialog field, not through its own stored dialog, and
	 * clears that field on each of the three buttons.
	 */
	private class DialogOnClickListener implements View.OnClickListener{
		
		private AlertDialog view;
		private DialogOnClickListener(AlertDialog alertDialog){
			this.view = alertDialog;
		}
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.txt_modify_pwd:
				// 修改设备密码
				MfrmNewSmartSearchDevGuideController.this.alertDialog.dismiss();
				MfrmNewSmartSearchDevGuideController.this.alertDialog = null;
				onClickModifyPWD();
				break;
			case R.id.txt_cancel:
				// 跳转到首页
				MfrmNewSmartSearchDevGuideController.this.alertDialog.dismiss();
				MfrmNewSmartSearchDevGuideController.this.alertDialog = null;
				dialogCancel();
				break;
			case R.id.img_modify_pwd_close:
				MfrmNewSmartSearchDevGuideController.this.alertDialog.dismiss();
				MfrmNewSmartSearchDevGuideController.this.alertDialog = null;
				break;
			}
		}
		
	}	
	
	/**
	 * Hands the source page, both IPs, the host and the found device to the password screen, then
	 * finishes, so Back from that screen does not return here.
	 */
	private void onClickModifyPWD(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
    	bundle.putInt("from", fromTag);
    	bundle.putString("currentIp", currentIp);
    	bundle.putString("connectIp", connectIp);
    	bundle.putSerializable("host", host);
    	bundle.putSerializable("smartIpcInfo", smartIpcInfo);
    	intent.putExtras(bundle);
		intent.setClass(MfrmNewSmartSearchDevGuideController.this, MfrmNewSmarModifyPwdViewController.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClickActivateDevice(Dialog dialog, String result) {
		// An empty or null password is logged and dropped without any message to the user.
		if (result == null || "".equals(result)) {
			L.e("password == null");
			return;
		}
		// 判断当前wifi网络和设备
		currentIp = NetWorkIPUtil.getIp(this);
		if (null == currentIp || (currentIp.equals(""))){
			T.showShort(this, getResources().getString(R.string.confirm_in_the_same_Wifi));
			return;
		}else if (!currentIp.equals(connectIp)) {
			T.showShort(this, getResources().getString(R.string.confirm_in_the_same_Wifi));
			return;
		}
		
		this.password = result;
		// 初始密码设置
		ConfigUserManagement tmpMgmt = new ConfigUserManagement();
		tmpMgmt.deal = 2;	
		UserManagementParam[] tmpMgmtKey = new UserManagementParam[1];
		tmpMgmtKey[0] = new UserManagementParam();
		tmpMgmtKey[0].username = "admin";
		tmpMgmtKey[0].password = result;
		tmpMgmtKey[0].auth = 4;
		tmpMgmt.userManagementParamArray = tmpMgmtKey;
		
		String strQRcode = null;
		// The lookup key is the first 22 characters of an all-digit QR code, and substring needs
		// the code to be at least that long. A code containing any other character leaves the key
		// null, and getLogonStatusById then finds nothing.
		if (TextUtils.isDigitsOnly(smartIpcInfo.getQrcode())) {
			strQRcode = smartIpcInfo.getQrcode().substring(0, 22);
		}
		LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(strQRcode);
		
		// A missing or logged-out status ends here with the failure toast, because there is no
		// login handle to send the config on.
		if (logonStatus == null || !logonStatus.isLogon()) {
			T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
			return;
		}
		// Stops an earlier password task, so only one such task per login status is running.
		if(logonStatus.getChangePasswordFd() != -1){
			BusinessController.getInstance().stopTaskEx(logonStatus.getChangePasswordFd());
			logonStatus.setChangePasswordFd(-1);
		}
		long changePwdFd = BusinessController.getInstance().sdkSetconfigEx(logonStatus.getLogonFd(), 0, 35, tmpMgmt, messageCallBack);
		// The new handle is stored even when it is -1, so a failed call leaves no stale handle on
		// the status.
		logonStatus.setChangePasswordFd(changePwdFd);
		if(changePwdFd == -1){
			T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
		}else{
			long nRet = BusinessController.getInstance().startTask(logonStatus.getChangePasswordFd());
			if(nRet != 0){
				T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
		    } else {
		    	smartFindDevGuide.showCircleProgress();
		    }
		}
	}

	private void modifyHostCaption() { // 结果在 MessageNotify 中回调
		// Runs only when both a caption and a host exist; it uses the same stop-then-restart
		// pattern as onClickConnectionCamera.
		if (caption != null && !"".equals(caption) && host != null) {
			host.setStrCaption(caption);
			if (modifyP2PFd != -1) {
				BusinessController.getInstance().stopTask(modifyP2PFd);
				modifyP2PFd = -1;
			}

			modifyP2PFd =  BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
			if(modifyP2PFd == -1){
				T.showShort(this, R.string.device_modify_failed);
			}
			else{
				long nRet = BusinessController.getInstance().startTask(modifyP2PFd); 
				if(nRet != 0){
					T.showShort(this, R.string.device_modify_failed);
				} else {
					// Updates the cached host's caption as soon as the task starts, without
					// waiting for its result.
					if(LogonController.getInstance().getHostById(host.getStrId()) != null){
						LogonController.getInstance().getHostById(host.getStrId()).setStrCaption(caption);
					}
				}
			}
		}
	}

	/**
	 * Sets the main screen switch to 1, gives the host to the video controller as a single-screen
	 * view, and clears the back stack down to the main activity.
	 */
	private void dialogCancel(){ 
		Intent intent = new Intent(MfrmNewSmartSearchDevGuideController.this, MainActivity.class);
		MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		 VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
		 VideoPlayViewController.getInstance().setScreenNum(1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		MfrmNewSmartSearchDevGuideController.this.finish();
	}
	
	@Override
	public void hiddenDiallog() {
		Intent intent = new Intent(MfrmNewSmartSearchDevGuideController.this, MainActivity.class);
		MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		 VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
		 VideoPlayViewController.getInstance().setScreenNum(1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		alertDialog.dismiss();
		MfrmNewSmartSearchDevGuideController.this.finish();
	}
	
	/**
	 * Runs the system ping with one packet and a 2-second deadline; it returns true only when the
	 * exit status is 0, and returns false on an I/O error or an interrupt.
	 */
	private boolean pingIpAddress(String ip) {
		boolean ret = false;
		try {
	        Process p = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 2 " + ip);
	        int result = p.waitFor();
		    if(result == 0){
		    	ret = true;
		    }else{
		    	ret = false;
		    }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch(InterruptedException e){
	    	e.printStackTrace();
	    }
		return ret;
	}

	/**
	 * Saves the host with the same existence check as onClickConnectionCamera, but starts the
	 * modify task without keeping its handle, so MessageNotify never matches it, and no outcome is
	 * reported to the user.
	 */
	private void devInfoSaveByModify(Host host2) {
		if (host2 == null){
			return;
		}
		host2.setiConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
		boolean bHostExist = false;
		List<Host> list = BusinessController.getInstance().getAllHosts();
		for(Host hs : list){
			if(hs.getStrId().equals(host2.getStrId()))
			{
				bHostExist = true;
				long nModifyFd = BusinessController.getInstance().modifyLocalP2PHost(host2, messageCallBack);
				if(nModifyFd == -1){
				}else{
					long nRet = BusinessController.getInstance().startTask(nModifyFd); 
					if(nRet != 0){
					}
				}
				break;
			}
		}
		if (!bHostExist) {
			BusinessController.getInstance().addLocalP2PHost(host2);
		}
	}
	
	@Override
	public void onClickCancle() {
		CommomDialog mdilag = new CommomDialog(this, R.style.dialog);
		mdilag.show();
		mdilag.setTitle(getResources().getString(R.string.smart_camera_alert_false_config));
		mdilag.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				
				// Without an earlier connect, caption is still null, so the default name is used.
				if (caption == null || caption.equals("")) {
					caption = getResources().getString(R.string.new_smart_default_name);
				}
				
				int hostNum = LogonController.getInstance().getSmartHostList(caption);
				if (hostNum > 0) {
					host.setStrCaption(caption + hostNum);
				}else {
					host.setStrCaption(caption);
				}
				devInfoSaveByModify(host);
				activitySkipToMain(fromTag);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		if(smartIpcInfo != null && -1 != smartIpcInfo.getFd()){
			BusinessController.getInstance().stopTaskEx(smartIpcInfo.getFd());
			smartIpcInfo.setFd(-1);
		}
		if(modifyP2PFd != -1){
			BusinessController.getInstance().stopTask(modifyP2PFd);
			modifyP2PFd = -1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealt = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onClickCancle();
			dealt = true;
		}
		
		return dealt;
	}
	
	/**
	 * A source code of 1 sets the main screen switch to 1; every other code sets it to 10 before
	 * the back stack is cleared.
	 */
	private void activitySkipToMain(int fromTag){
		Intent intent = new Intent(this,MainActivity.class);
		if (fromTag == 1) {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		}else{
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void MessageNotify(long fd, String jsonData, int len, int type) {
		// 修改设备成功后，跳转到修改密码页面
		try {
			if (modifyP2PFd == fd ) {
				smartFindDevGuide.hideProgressBar();
				if (TextUtils.isEmpty(jsonData)) {
					L.e("MessageNotify buf == null");
				} else {
					int ret = new JSONObject(jsonData).optInt("ret");
					if(ret == 0){
						if(LogonController.getInstance().getHostById(host.getStrId()) != null){
							LogonController.getInstance().getHostById(host.getStrId()).setStrCaption(caption);
						}
						onClickModifyPWD();
					}else if (ret == -30){
						T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
					}else if (ret == -31){
						T.showShort(this, R.string.device_is_already_exist);
					}else{
						T.showShort(this, getResources().getString(R.string.device_error_default_hint) + ret);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
	}

	@Override
	public void MainNotifyFun(int cmd, int arg1, String acc, int num, Object obj) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MfrmNewSmartSearchDevGuideController.MODIFY_PASSWORD && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				onClickCancle();
			}else {
				String tempPassword = bundle.getString("password");
				if ("".equals(tempPassword)) {
					onClickCancle();
				}
			}
		}
	}
}
