/*
 * Custom view for the first setup step: it shows the phone's current Wi-Fi name and a password
 * field, and checks the input before giving a WLANInfo to the delegate. onResume checks the Wi-Fi
 * state once right away and then starts a Timer that polls every TIMER ms off the UI thread. The
 * first time Wi-Fi is connected or connecting, it posts a success message, sets isOpenwifi and
 * stops. MyHandler turns these messages into UI work: on success it fills the SSID and any stored
 * password; on failure it clears the fields and calls noWifi. getWifiInfo and saveWifiInfo both
 * read and write the same wlanInfo object, which is created in initViews.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.util.WifiSupportUtil;
import com.mobile.wiget.business.BusinessController;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能相机设置第一步, 配置SSID 和PWD
 * 
 */
class WifiStartSettingView extends BaseView implements View.OnClickListener {

	/**
	 * Upper limit on the SSID's length in UTF-8 bytes, not in characters, checked in
	 * onClickNextStep.
	 */
	private static final int MAX_WIFI_SSID = 47;
	private TextView mTitleTxtWifi;// 标题
	private RelativeLayout mWifiBackRl;// 返回
	private EditText accountEdt, passwordEdt;// WiFi名称WiFi密码
	private LinearLayout mSettintChangeRightLin, mSettintHelpLin,
			mWifiSettingNextLin, mPasswordShowLl, mWifiInfoLl, mSavePasswordLayout;// 更改SSID、帮助按钮、配置完成、显示密码、WiFi信息、下次免密码
	private TextView mSmartChangeWifiHintTxt;// 还有问题的话
	private ImageView mImgBtnPassword, mMiddleImgWifi;// 显示隐藏密码、Wifi图标
	private TextView mMiddleTxtWifi, mSettingBottomTxtWifi,mSavePwdTxt;// 没有需要配置的WIFI。。。
	private WifiSettingDeleget.WifiSettingStartView deleget;
	private boolean isShowPassword;// 是否是显示密码
	private boolean isSavePassword = false;// 密码是否保存状态
	private ImageButton savePasswordImgBtn;// 下次免密码按钮
	/**
	 * Created in setInflate, so messages from the timer thread are handled on the thread that
	 * inflated the view.
	 */
	public Handler handler;// 开启与未开启
	/**
	 * Written from the timer thread once a connection is seen and read by the Next button; this
	 * class never sets it back to false.
	 */
	private boolean isOpenwifi = false;// 当前WiFi开启状态
	private String currentWIFIName = null;// 当前WiFi名称
	private WifiUtils localWifiUtils;
	private List<ScanResult> list;
	private int MAX_SSID_LEN = 47;
	private int LimitLength = 32;
	private int LEN_32 = 32;

	public WifiStartSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDeleget(WifiSettingDeleget.WifiSettingStartView deleget) {
		this.deleget = deleget;
	}

	@Override
	protected void setInflate() {
		// 布局
		view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_start, this);
		// Handler
		handler = new MyHandler();
		// WiFi扫描工具
		localWifiUtils = new WifiUtils(context);
	}

	@Override
	public void initData(Object... params) {
		mTitleTxtWifi.setText(R.string.wifiipc_config_wifi);// 标题
		mSettingBottomTxtWifi.setText(R.string.wifiipc_config_wifi);// Wifi
	}

	@Override
	protected void initViews() {
		mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);// 返回
		mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);// 标题
		accountEdt = (EditText) findViewById(R.id.accountEdtText);// WiFi名称
		mSettintChangeRightLin = (LinearLayout) findViewById(R.id.lin_settint_change_right);// 更改SSID
		mSmartChangeWifiHintTxt = (TextView) findViewById(R.id.txt_smart_change_wifi_hint);// 还有问题
		// 帮助
		mSettintHelpLin = (LinearLayout) findViewById(R.id.lin_settint_help);// 帮助
		passwordEdt = (EditText) findViewById(R.id.passwordEdt);// WiFi密码
		mImgBtnPassword = (ImageView) findViewById(R.id.password_img_btn);// 是否显示密码按钮
		mPasswordShowLl = (LinearLayout) findViewById(R.id.ll_password_show);// 点击显示密码
		mWifiInfoLl = (LinearLayout) findViewById(R.id.ll_wifi_info);// WiFi信息
		mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);// Wifi图标
		mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);// 没有需要配置的WIFI。。。
		mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);// Wifi
		mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);// 配置完成
		savePasswordImgBtn = (ImageButton) findViewById(R.id.savePasswordImgBtn);// 下次免密码按钮
		mSavePwdTxt = (TextView) findViewById(R.id.txt_save_pwd);// 下次免密码文字
		mSavePasswordLayout = (LinearLayout) findViewById(R.id.savePasswordLayout);// 下次免密码布局
		initData();
		// The single WLANInfo that getWifiInfo fills from storage and saveWifiInfo fills from the
		// input before it goes to the delegate.
		wlanInfo = new WLANInfo();// WLAN 账号与密码
		// glide 图片从mipmap显示到控件上
		Glide.with(context).load(R.mipmap.wifi_luyou).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mMiddleImgWifi);
	}

	public void onResume() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State gprs = mNetworkInfo.getState();
		// Only the disconnected and disconnecting states clear the fields and report no Wi-Fi
		// here; every other state is left to the polling timer.
		if (gprs == NetworkInfo.State.DISCONNECTED || gprs == NetworkInfo.State.DISCONNECTING) {
			wifiUserName();
		}
		// Cancels the timer from an earlier resume so that repeated resumes never run two polls at
		// once.
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
		timers = new Timer();
		// Starts with no delay and repeats every TIMER ms (2000) on the Timer's own thread, which
		// is why UI changes go through the handler.
		timers.schedule(new TimerTask() {
			@Override
			public void run() {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo.State gprs = mNetworkInfo.getState();
				if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
					conWifiSuccess();
					isOpenwifi = true; 
					// Stops after the first success; the next onResume starts a new poll.
					if (timers != null) {
						timers.cancel();
						timers = null;
					}
				}
			}
		} , 0, TIMER); 
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the polling once the view leaves the window, so no more messages are posted.
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
	}

	/**
	 * 没有连接WIFI
	 */
	public void wifiUserName() {
		Message msg = new Message();
		msg.what = GETWIFIINFOFAILED;
		handler.sendMessage(msg);
	}

	/**
	 * 连接WIFI
	 */
	public void conWifiSuccess() {
		Message msg = new Message();
		msg.what = GETWLANINFOSUCCESS;
		handler.sendMessage(msg);
	}

	@Override
	protected void addListener() {
		mSettintHelpLin.setOnClickListener(this);// 帮助
		mWifiBackRl.setOnClickListener(this);// 返回
		mSettintChangeRightLin.setOnClickListener(this);// 更改SSID
		mWifiSettingNextLin.setOnClickListener(this);// 配置完成
		mSavePasswordLayout.setOnClickListener(this);// 下次免密码
		mPasswordShowLl.setOnClickListener(this);
		savePasswordImgBtn.setOnClickListener(this);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// GETWLANINFOFAILED only shows a toast; the other two codes are the ones this class
			// sends.
			if (msg.what == GETWLANINFOFAILED) {
				// 开启wifi失败
				Toast.makeText(context, R.string.WLAN_failed_to_open, Toast.LENGTH_LONG).show();
			} else if (msg.what == GETWLANINFOSUCCESS) {
				// 开启wifi成功．获取当前WLAN信息
				currentWIFIName = WifiSupportUtil.getWIFIName(context);
				checkCurrentWIFIName(currentWIFIName);
			} else if (msg.what == GETWIFIINFOFAILED) {
				accountEdt.setText("");
				passwordEdt.setText("");
				if (deleget != null)
					deleget.noWifi();
			}
		}
	}

	private Timer timers;
	private WLANInfo wlanInfo;
	private String wlanPassword;
	private String WLAN_userName, WLAN_password, wifiSSID, wifiPwd;

	@Override
	protected void onClickListener(View v) {
		// Every click is ignored until setDeleget has been called.
		if (deleget != null) {
			switch (v.getId()) {
			case R.id.rl_wifi_back:// 返回
				deleget.onClickBack();
				break;
			case R.id.lin_settint_change_right:// 更改SSID
				deleget.onClickChangeWifi();
				break;
			case R.id.lin_settint_help:// 帮助
				deleget.onCliclHelp();
				break;
			// The layout and the button both toggle the same flag and icon; the choice is stored
			// only when Next calls saveWifiInfo.
			case R.id.savePasswordLayout:// 下次免密码
			case R.id.savePasswordImgBtn:
				if (isSavePassword) {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);// 不选中
					isSavePassword = false;
				} else {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);// 选中
					isSavePassword = true;
				}
				break;
			case R.id.ll_password_show:// 显示或隐藏密码
				// Switches between masked text and HideReturnsTransformationMethod, which shows
				// the password as plain text, and swaps the eye icon to match.
				if (isShowPassword) {
					passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
					isShowPassword = false;
					mImgBtnPassword.setBackgroundResource(R.drawable.device_pwd_apper);
				} else {
					passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
					isShowPassword = true;
					mImgBtnPassword.setBackgroundResource(R.drawable.device_pwd_hide);
				}
				break;
			case R.id.lin_wifi_setting_next:// 配置完成
				onClickNextStep();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 完成配置
	 */
	private void onClickNextStep() {
		// Until the timer has seen a connection, Next only shows the no-Wi-Fi prompt.
		if (isOpenwifi) {
			String password = passwordEdt.getText().toString();// 获取密码
			String account = accountEdt.getText().toString();// 获取WiFi名称
			// WiFi名称判断
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
			} else if (!WifiSupportUtil.is24GHz(context)) {
				deleget.is5G();
			} 
			else {
				try {
					// Counts bytes, not characters: 16 Chinese characters take 3 bytes each, 48 in
					// all, which is over 47 and rejected; 47 ASCII characters are exactly 47 bytes
					// and pass.
					int len = account.getBytes("utf-8").length;
					if (len > MAX_WIFI_SSID) {
						Toast.makeText(context, R.string.smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Saves before the empty-password confirmation, so the entry is stored even if the
				// user never confirms.
				saveWifiInfo(account, password, isSavePassword);
				// With an empty password, the user must confirm in a dialog before onClickNext is
				// called; only the dialog's confirm click moves on.
				if (wlanInfo.getWLAN_password() == null || "".equals(wlanInfo.getWLAN_password())) {// 密码为空的情况
					CommomDialog commonDialog = new CommomDialog(context, R.style.dialog);
					commonDialog.show();
					commonDialog.setTitle(getResources().getString(R.string.new_smart_search_dev_without_pwd));
					commonDialog.isShowTitleInfo(false);
					commonDialog.setTitleSize(15);
					commonDialog.setListener(new CommomDialog.OnCloseListener() {

						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
							deleget.onClickNext(wlanInfo);
						}
					});
				} else {
					deleget.onClickNext(wlanInfo);
				}
			}
		} else {
			deleget.noWifi();
		}
	}

	private void checkCurrentWIFIName(String currentWIFIName) {
		// Android reports "<unknown ssid>" when it will not expose the name, so that case is
		// treated the same as a missing name: the field shows a scanning text.
		if (currentWIFIName == null || "".equals(currentWIFIName) || "<unknown ssid>".equals(currentWIFIName)) { 
			accountEdt.setText(getResources().getString(R.string.WLAN_scanning));
			// 获取当前WiFi名称为空,显示扫描中并弹出提示框提示用户开启定位服务
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

				// A new location-settings prompt is built only when none is showing, so repeated
				// success messages do not stack dialogs.
				if (commonDialog == null || !commonDialog.isShowing()) {
					commonDialog = new CommomDialog(context, R.style.dialog);
					commonDialog.show();
					commonDialog.setTitle(getResources().getString(R.string.get_wifi_name_open_location_service));
					commonDialog.isShowTitleInfo(false);
					commonDialog.setTitleSize(18);
					commonDialog.setTitleThickening();
					commonDialog.setListener(new CommomDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog) {
							Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							context.startActivity(locationIntent);
						}
					});
				}
			}

		} else {
			accountEdt.setText(currentWIFIName);
			// getWifiInfo returns the shared wlanInfo, so this check passes once initViews has
			// run; each call queries the store again.
			if (getWifiInfo(currentWIFIName) != null) {
				// getWifiInfo does not set the user name, so this is whatever saveWifiInfo stored
				// earlier.
				WLAN_userName = getWifiInfo(currentWIFIName).getWLAN_userName();
				WLAN_password = getWifiInfo(currentWIFIName).getWLAN_password();
				// The stored save flag restores the remember-password icon and state for this
				// SSID.
				isSavePassword = getWifiInfo(currentWIFIName).isSaveSuccessful();
				if (isSavePassword) {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
				} else {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
				}
				passwordEdt.setText(WLAN_password);
			}
		}
	}

	/**
	 * Strips surrounding quotes, so "\"Home\"" becomes Home. The first scan result whose SSID equals
	 * the name, bare or in quotes, wins. Returns null for an empty name, or when nothing matches and
	 * the name is not quoted.
	 */
	private String formatWifiName(String currentWIFIName) {
		list = localWifiUtils.getScanResults();
		String wifiName = null;
		if (!TextUtils.isEmpty(currentWIFIName)) {
			for (int i = 0; i < list.size(); i++) {
				ScanResult wifi = list.get(i);

				if (!TextUtils.isEmpty(wifi.SSID) && (currentWIFIName.equals(wifi.SSID)
						|| currentWIFIName.equals("\"" + wifi.SSID + "\""))) {
					wifiName = wifi.SSID;
					if (wifiName.substring(0, 1).equals("\"") && wifiName.substring(wifiName.length() - 1).equals("\"")) {
						wifiName = wifiName.substring(1, wifiName.length() - 1);
					}
					break;
				}
			}
			if (wifiName == null) {
				if (currentWIFIName.substring(0, 1).equals("\"") && currentWIFIName.substring(currentWIFIName.length() - 1).equals("\"")) {
					wifiName = currentWIFIName.substring(1, currentWIFIName.length() - 1);
				}
			}
		}
		return wifiName;
	}
	private CommomDialog commonDialog;

	/**
	 * 取出配置数据
	 * 
	 * @param WIFIName
	 */
	public WLANInfo getWifiInfo(String WIFIName) {
		// The stored entry is JSON with "password" and "issave", where an issave of 1 means the
		// password was kept.
		String wifiInfoJson = BusinessController.getInstance().getWiFiInfo(WIFIName);
		String password = "";
		boolean isSaved = false;
		// With no stored entry, or a parse error, the defaults stay: an empty password and no save
		// flag; if only "issave" fails, the password read before it is kept.
		if (!TextUtils.isEmpty(wifiInfoJson)){
			try {
				JSONObject jsObject = new JSONObject(wifiInfoJson);
				password = jsObject.getString("password");
				isSaved =  (jsObject.getInt("issave") == 1)?true:false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Overwrites the password and save flag of the shared wlanInfo and leaves its user name
		// unchanged.
		if (wlanInfo != null) {
			wlanInfo.setWLAN_password(password);
			wlanInfo.setSaveSuccessful(isSaved);
		}
		return wlanInfo;
	}

	/**
	 * 保存账号和密码信息
	 * 
	 * @param account
	 * @param password
	 * @param isSavePassword
	 */
	public void saveWifiInfo(String account, String password, Boolean isSavePassword) {
		// wlanInfo always gets the typed password, so the next step receives it even when it is
		// not remembered.
		wlanInfo.setWLAN_userName(account);
		wlanInfo.setWLAN_password(password);
		wlanInfo.setSaveSuccessful(isSavePassword);
		// When remembering is off, an empty password is stored with the flag false, so a later
		// lookup of this SSID fills nothing; a nonzero result is only logged.
		if (isSavePassword) {
			if(BusinessController.getInstance().setWiFiInfo(account,password,isSavePassword)!=0){
				L.d("tag","saveWifiInfo Fail");
			}
		} else {
			if(BusinessController.getInstance().setWiFiInfo(account,"",isSavePassword)!=0){
				L.d("tag","saveWifiInfo Fail");
			}
		}
	}

	/**
	 * Message codes for MyHandler; TIMER is the polling period in milliseconds.
	 */
	public static final int GETWLANINFOSUCCESS = 1;
	public static final int GETWLANINFOFAILED = 2;
	public static final int GETWIFIINFOFAILED = 3;
	public static final int TIMER = 2000;

}
