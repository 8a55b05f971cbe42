/*
 * A custom view for the Wi-Fi step of smart-camera setup: it shows the phone's current SSID in a
 * read-only field, takes a password with an optional remember flag, and hands the result to a
 * delegate. The host calls setDelegate before any event arrives; onResume then starts a timer that
 * checks Wi-Fi state on a background thread. Once Wi-Fi is connected, the timer posts
 * GETWLANINFOSUCCESS, and the handler resolves the SSID through formatWifiName and fills stored
 * credentials through checkCurrentWIFIName. When Wi-Fi is disconnected, GETWIFIINFOFAILED clears
 * both fields and shows a prompt. The volatile isOpenwifi flag, set by the timer thread, gates the
 * Next button.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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

import com.mobile.Eyenor.R;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmNewSmartWIFISelectView extends RelativeLayout {
	/**
	 * Upper limit, in UTF-8 bytes, for the SSID checked on Next; for example, 16 Chinese
	 * characters at 3 bytes each make 48 bytes and are rejected.
	 */
	private static final int MAX_WIFI_SSID = 47;
	private TextView connectWifiTxt, wifiConfigTxt,smartChangeWifiHintTxt;
	private ImageButton savePasswordImgBtn;
	private LinearLayout savePasswordLayout,passwordShowLl;
	private RelativeLayout backRL;
	private ImageView passWordImgBtn;
	/**
	 * Each instance holds its own input fields.
	 */
	private EditText passwordEdt, accountEdt;
	/**
	 * isShowPassword tracks whether the password is unmasked; isSavePassword is the remember flag,
	 * loaded from stored WLANInfo and passed to saveWifiInfo.
	 */
	private boolean isShowPassword, isSavePassword;
	/**
	 * Written by the Timer thread and read by the click handler on the UI thread, hence volatile;
	 * it stays false until a connection is seen, so Next only shows a hint until then.
	 */
	private volatile boolean isOpenwifi = false;
	/**
	 * Kept so that repeated GETWIFIINFOFAILED messages reuse the showing dialog instead of
	 * stacking new ones.
	 */
	private CommomDialog connectWifiDialog;
	private MfrmNewSmartWIFISelectDelegate wifiSelectGuideDelegate;
	/**
	 * Location-settings prompt, held so that it is not reopened while it is still showing.
	 */
	private CommomDialog commonDialog;
	/**
	 * Created in the constructor with no looper argument, so it binds to the constructing thread's
	 * looper, and messages posted from the timer thread run there.
	 */
	public Handler handler;
	public ArrayList<WLANInfo> listWlanInfo;
	private WifiUtils localWifiUtils;
	private String account, password,currentWIFIName= null,WLAN_userName,WLAN_password;
	private List<ScanResult> list;
	private Context context;
	private View view;
	/**
	 * The active polling timer; onResume, cancelTimer and the timer thread all touch it only under
	 * synchronized(this).
	 */
	private Timer timers;
	

	public MfrmNewSmartWIFISelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_new_wifiselect, this);

		// Must run before addListener, because the listeners attach to the views this call looks
		// up.
		initVaraible();
		addListener();
		handler = new MyHandler();
		listWlanInfo = new ArrayList<WLANInfo>();
	}

	private void initVaraible() {
		connectWifiTxt = (TextView) findViewById(R.id.txt_smart_next);
		wifiConfigTxt = (TextView) findViewById(R.id.txt_wifi_config);
		savePasswordImgBtn = (ImageButton) findViewById(R.id.savePasswordImgBtn);
		accountEdt = (EditText) findViewById(R.id.accountEdtText);
		// The SSID field starts with the scanning text and is not focusable, so it is filled only
		// from the connected network or through setAccountEdtText.
		accountEdt.setText(R.string.WLAN_scanning);
		accountEdt.setFocusable(false);
		passwordEdt = (EditText) findViewById(R.id.passwordEdt);
		passwordShowLl = (LinearLayout)findViewById(R.id.ll_password_show);
		passWordImgBtn = (ImageView) findViewById(R.id.password_img_btn);
		savePasswordLayout = (LinearLayout) findViewById(R.id.savePasswordLayout);
		backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
		smartChangeWifiHintTxt = (TextView)findViewById(R.id.txt_smart_change_wifi_hint);
		RelativeLayout wifiLl = (RelativeLayout)findViewById(R.id.ll_wifi_img);
		
		String str = getResources().getString(R.string.new_smart_change_wifi_hint);
		SpannableString spannableString = new SpannableString(str);
		// Colours fixed character ranges of the localized hint: characters 0–11 blue, and
		// characters 26–27 green and underlined.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_blue_txt)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_green2_txt)), 26, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new UnderlineSpan(), 26, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		smartChangeWifiHintTxt.setText(spannableString);
		
		int height = ScreenUtils.getScreenHeight(context);
		// For example, on a 1920 px screen at density 3: 1920 − 840 = 1080, so the image block
		// gets a top margin of 1080/8 = 135 px.
		int middleheight = height - DensityUtil.dip2px(context, 280);
		
		// Copies the existing params so the width and height set in XML are kept, then places the
		// block below the info section.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wifiLl.getLayoutParams());
		layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_wifi_info);
		layoutParams.setMargins(0, middleheight*1/8, 0, 0);
		wifiLl.setLayoutParams(layoutParams);
		
		
	}

	private void addListener() {
		// Each view gets its own onClick instance; they all dispatch on the view id, so sharing
		// one instance would behave the same.
		connectWifiTxt.setOnClickListener(new onClick());
		savePasswordImgBtn.setOnClickListener(new onClick());
		savePasswordLayout.setOnClickListener(new onClick());
		accountEdt.setOnClickListener(new onClick());
		passWordImgBtn.setOnClickListener(new onClick());
		passwordShowLl.setOnClickListener(new onClick());
		backRL.setOnClickListener(new onClick());
		smartChangeWifiHintTxt.setOnClickListener(new onClick());
		wifiConfigTxt.setOnClickListener(new onClick());
		
		passwordEdt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1,
						int arg2, int arg3) {

				}
				@Override
				public void afterTextChanged(Editable s) {
					// Shows a warning on every change while the length is 32 or more; the text is
					// not truncated.
					if (s.toString().length() >= 32) {
						T.showShort(context,	R.string.smart_password_max_32);
						
					}
				}
			});
		
	}
	
	private void checkCurrentWIFIName(String currentWIFIName) {
		// Empty, null and the literal "unknow ssid" all take the scanning branch.
		if (currentWIFIName!=null&&!"".equals(currentWIFIName)&&!"unknow ssid".equals(currentWIFIName)) {
			accountEdt.setText(currentWIFIName);
			// The delegate lookup by SSID runs up to four times; a null result leaves the password
			// and remember flag untouched.
			if (wifiSelectGuideDelegate.getWifiInfo(currentWIFIName)!=null) {
				WLAN_userName = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_userName();
				WLAN_password = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_password();
				isSavePassword = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).isSaveSuccessful();
				if (isSavePassword) {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
				} else {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
				}
				passwordEdt.setText(WLAN_password);
			}
		} else {
			accountEdt.setText(getResources().getString(R.string.WLAN_scanning));
			// From Android 8.0 an unresolved SSID triggers a dialog whose confirm action opens the
			// system location settings; it is created only when no such dialog is showing.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
				if (commonDialog==null||!commonDialog.isShowing()) {
					commonDialog = new CommomDialog(context, R.style.dialog);
					commonDialog.show();
					commonDialog.setTitle(getResources().getString(R.string.get_wifi_name_open_location_service));
					commonDialog.isShowTitleInfo(false);
					commonDialog.setTitleSize(18);
					commonDialog.setTitleThickening();
					commonDialog.setListener(new CommomDialog.OnCloseListener() {

						@Override
						public void onClick(Dialog dialog) {
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							context.startActivity(intent);
						}
					});
				}
			}
		}
	}

	private class onClick implements OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The eye row and the eye icon share this toggle between the masked and plain-text
			// transformation.
			case R.id.ll_password_show:
			case R.id.password_img_btn:
				if (isShowPassword) {
					passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isShowPassword = false;
					passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_apper);
				} else {
					passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isShowPassword = true;
					passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_hide);
				}
				break;
			// Flips only the local flag and icon; the value is persisted when Next calls
			// saveWifiInfo.
			case R.id.savePasswordLayout:
			case R.id.savePasswordImgBtn:
				if (isSavePassword) {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
					isSavePassword = false;
				} else {
					savePasswordImgBtn
							.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
					isSavePassword = true;
				}
				break;
			case R.id.txt_smart_change_wifi_hint:
				wifiSelectGuideDelegate.onClickAccount();
				break;
			case R.id.txt_wifi_config:
				wifiSelectGuideDelegate.onClickWifiConfig();
				break;
			case R.id.rl_title_back:		
				wifiSelectGuideDelegate.onClickBack(true);
				break;
			case R.id.txt_smart_next:
				// isOpenwifi is set only by the polling timer after it sees a connected state, so
				// Next shows a hint until then.
				if (isOpenwifi) {
					password = passwordEdt.getText().toString();
					account = accountEdt.getText().toString();
					if (TextUtils.isEmpty(account)) {
						Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT)
								.show();
					} else {
						try {
							// Counts bytes, not characters; the encoding exception is only logged,
							// and the flow continues to save.
							if (account.getBytes("utf-8").length > MAX_WIFI_SSID) {
								Toast.makeText(context, R.string.smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} 
						// Saves before advancing, so the next step can read the stored
						// credentials.
						wifiSelectGuideDelegate.saveWifiInfo(account, password,isSavePassword);
						wifiSelectGuideDelegate.onClickNextStep();
					}
				} else {
					Toast.makeText(context, R.string.smart_camera_select_wifi_info, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Runs on the handler's looper thread, where the view and dialogs can be changed.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GETWLANINFOFAILED) {
				Toast.makeText(context, R.string.WLAN_failed_to_open, Toast.LENGTH_LONG).show();
			} else if (msg.what == GETWLANINFOSUCCESS) {
				// A fresh WifiUtils is stored here, and wifiName and getConnectedSSID rely on it,
				// so those need at least one success message first.
				localWifiUtils = new WifiUtils(context);
				currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
				checkCurrentWIFIName(currentWIFIName);
				
			} else if (msg.what == GETWIFIINFOFAILED) {
				accountEdt.setText("");
				passwordEdt.setText("");
				// Returns early if the connect-Wi-Fi dialog is already visible, after clearing the
				// fields.
				if (connectWifiDialog != null && connectWifiDialog.isShowing()) {
					return;
				}
				// The local variable shadows the commonDialog field; only connectWifiDialog keeps
				// the reference.
				final CommomDialog commonDialog = new CommomDialog(context, R.style.dialog);
				connectWifiDialog = commonDialog;
				commonDialog.show();
				commonDialog.setTitle(getResources().getString(R.string.new_smart_connect_wifi));
				commonDialog.setNegativeButtonShow(false);
				commonDialog.isShowTitleInfo(false);
				commonDialog.setTitleSize(15);
				commonDialog.setListener(new CommomDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog) {
						// Dismisses first, then lets the delegate open Wi-Fi selection.
						dialog.dismiss();
						wifiSelectGuideDelegate.onClickAccount();

					}
				});
			}
		}
	}

	/**
	 * 检查当前连接的wifi是否为所填的wifi
	 * 
	 * @return
	 */
	public boolean wifiName() {
		// Needs localWifiUtils, set by a success message, and account, set by a Next click; it
		// returns true only when the resolved SSID equals the entered one.
		currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
		if (TextUtils.isEmpty(currentWIFIName)||!account.equals(currentWIFIName)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 格式化wifi信息
	 * @param currentWIFIName
	 */
	private String formatWifiName(String currentWIFIName){
		// Returns the SSID without quotes. If the name matches a scan result, that result's SSID
		// is used; otherwise the name's own quotes are stripped. For example, "\"Home\"" gives
		// Home. An unquoted name with no scan match, such as Home, gives null, as does empty
		// input.
		String tempWIFIName = null;
		localWifiUtils = new WifiUtils(context);
		list = localWifiUtils.getScanResults();
		if (!TextUtils.isEmpty(currentWIFIName)) {
			for (int i=0;i<list.size();i++) {
				ScanResult wifiInfo = list.get(i);
				if (!TextUtils.isEmpty(wifiInfo.SSID)) {
					if (currentWIFIName.equals(wifiInfo.SSID) || currentWIFIName.equals("\"" + wifiInfo.SSID + "\"")) {
						tempWIFIName = wifiInfo.SSID;
						// Strips the surrounding quotes when the SSID begins and ends with one.
						if (tempWIFIName.substring(0, 1).equals("\"") && tempWIFIName.substring(tempWIFIName.length()-1).equals("\"")) {
							tempWIFIName = tempWIFIName.substring(1, tempWIFIName.length()-1);
						}
						return tempWIFIName;
					}
				}
			}
			if (currentWIFIName.substring(0, 1).equals("\"") && currentWIFIName.substring(currentWIFIName.length()-1).equals("\"")) {
				tempWIFIName = currentWIFIName.substring(1, currentWIFIName.length()-1);
			}
		}
		
		return tempWIFIName;
		
	}

	public void setAccountEdtText(String accountText) {
		accountEdt.setText(accountText);
	}

	public void setPasswordEdt(String passwordText) {
		passwordEdt.setText(passwordText);
	}
	/**
	 * 获取用户连接的SSID
	 * @return
	 */
	public String getConnectedSSID(){
		// Returns the raw SSID as WifiUtils reports it, before formatWifiName; localWifiUtils must
		// already be set.
		return localWifiUtils.getConnectedSSID();
	} 

	/**
	 * 成功连接wifi
	 */
	public void conWifiSuccess(){
		// Called from the Timer thread; sendMessage moves the work onto the handler's thread.
		Message msg = new Message();
		msg.what = GETWLANINFOSUCCESS;
		handler.sendMessage(msg);
	}
	/**
	 * 提示用户连接wifi
	 */
	public void wifiUserName() {
		Message msg = new Message();
		msg.what = GETWIFIINFOFAILED;
		handler.sendMessage(msg);
	}
	public void onResume() {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An immediate check, so the prompt appears without waiting for the first timer tick.
		State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (wifi == State.DISCONNECTED || wifi == State.DISCONNECTING) { // 没有连接wifi
			wifiUserName();
		}
		// Under the lock, the new timer replaces and cancels any earlier one, so only one poll
		// runs per view.
		final Timer timer = new Timer();
		synchronized (this) {
			if (timers != null) {
				timers.cancel();
				timers = null;
			}
			timers = timer;
		}
		// First run immediately, then every TIMER ms (2000) until a connected or connecting state
		// is seen.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ConnectivityManager conMan = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if (wifi == State.CONNECTED || wifi == State.CONNECTING) {// 已连接wifi
																			
					conWifiSuccess();
					isOpenwifi = true;
					// Stops after the first success, and clears the field only if this is still
					// the current timer, so a newer timer from a later onResume is kept.
					timer.cancel();
					synchronized (MfrmNewSmartWIFISelectView.this) {
						if (timers == timer) {
							timers = null;
						}
					}
				}
			}
		}, 0, TIMER);
	}
	/**
	 * Safe to call repeatedly: a second call finds the field null and does nothing.
	 */
	public void cancelTimer() {
		synchronized (this) {
			if (timers != null) {
				timers.cancel();
				timers = null;
			}
		}
	}
	public void cancelHandler() {
		// The null token removes every pending message; cancelTimer should come first, because a
		// running timer thread posts through this field.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	public void setDelegate(
			MfrmNewSmartWIFISelectDelegate wifiSelectDelegate) {
		this.wifiSelectGuideDelegate = wifiSelectDelegate;
	}

	/**
	 * Message codes handled by MyHandler: success resolves the SSID, the second code shows a
	 * toast, and the third asks the user to connect Wi-Fi.
	 */
	public static final int GETWLANINFOSUCCESS = 1;
	public static final int GETWLANINFOFAILED = 2;
	public static final int GETWIFIINFOFAILED = 3;
	/**
	 * Polling period in milliseconds for the Wi-Fi state timer.
	 */
	public static final int TIMER = 2000;

	/**
	 *         类说明 代理回调 希望由View而非Activity直接处理的部分在此中实现
	 */
	public interface MfrmNewSmartWIFISelectDelegate {
		
		/**
		 *  点击返回
		 */
		void onClickBack(boolean isCache);
		/**
		 *  点击变更wifi
		 */
		void onClickAccount();
		/**
		 *  点击wifi配置
		 */
		void onClickWifiConfig();
		/**
		 *  点击下一步
		 */
		void onClickNextStep();

		/**
		 *  保存wifi的信息
		 */
		void saveWifiInfo(String account, String password,Boolean isSavePassword);
		/**
		 * 根据SSID获取该wifi的相关信息
		 */
		WLANInfo getWifiInfo(String ssid);
	}


}
