/*
 * Form for the address, port, user name and password of a directory server. The controller hands
 * in a DirectoryServerCfg and updateView copies it into the fields. On save, getAddDeviceInfo
 * checks the input and shows a toast for the first failing check, writes the values back into that
 * same object (creating it if needed), and passes it to the delegate. Back hides the keyboard,
 * then calls the delegate. The password field has an eye icon that shows or hides the text; the
 * icon is visible only while the field has focus.
 */
package com.mobile.device.device;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;

public class MfrmActiveModelAdvancedView extends BaseView {
	
	private EditText editDeviceAddPort,productIdEditTxt,deviceUsernameEditTxt,devicePasswordEditTxt;
	private RelativeLayout productIdRL,rlPort;
	private Button addDeviceSaveBtn;
	private ImageView backImg,imgDeviceAddIDorIP,passwordImg;
	/**
	 * showPassWord records whether the password is readable; hidePort, set by hidePortAndImg,
	 * makes validation skip the port.
	 */
	private boolean showPassWord,hidePort;
	private int smartIpcType;
	private LinearLayout deviceSaveLL;
	private TextView bindTipTxt;
	private String DDNSAddress;
	private int DDNSPort;
	/**
	 * The port check treats the minimum as exclusive and the maximum as inclusive, so valid ports
	 * run from 1 to 65535; P2P_ID_LENGTH is the cut used by setID.
	 */
	private int P2P_ID_LENGTH = 22,DDNSPortMax = 65535,DDNSPortMin = 0;
	private final String ADMIN = "admin";
	private final int MAX_INPUT_LENGTH = 32;
	public CircleProgressBarView circleProgressBarView;
	private TextView titleTxt;
	private DirectoryServerCfg activeModeParam;
	
	public MfrmActiveModelAdvancedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public interface MfrmActiveModelAdvancedViewDelegate {
		void onClickSaveBtn(DirectoryServerCfg activeModeParam);
		void onClickBackBtn();
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_active_mode_advanced, this);
	}

	@Override
	public void initData(Object... params) {
		
	}

	@Override
	protected void initViews() {
		rlPort = (RelativeLayout) findViewById(R.id.rl_device_add_port);
		editDeviceAddPort = (EditText)findViewById(R.id.edittxt_device_add_port);
		productIdRL = (RelativeLayout) findViewById(R.id.rl__device_productid);
		productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);
		deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
		devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
		devicePasswordEditTxt.setTypeface(Typeface.DEFAULT);
		backImg = (ImageView) findViewById(R.id.img_active_advanced_back);
		addDeviceSaveBtn = (Button)findViewById(R.id.btn_deviceadd_save);
		deviceSaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_save);
		imgDeviceAddIDorIP = (ImageView)findViewById(R.id.img_deviceadd_deviceid);
		passwordImg = (ImageView) findViewById(R.id.img_password);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.add_device_circleProgressBarView);
		bindTipTxt = (TextView) findViewById(R.id.txt_bind_tip);
		
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new LimitCharLengthFilter(MAX_INPUT_LENGTH);
		
		devicePasswordEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordImg.setVisibility(View.VISIBLE);
				}else {
					passwordImg.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Returning "" drops the whole inserted chunk when CheckInput.StrFilter flags it;
		// returning null keeps the input as typed.
		InputFilter inputFilter = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if(CheckInput.StrFilter(source.toString())){
					return "";
				}
				return null;
			}
		};
		// The character filter runs first, then the standard cap of MAX_INPUT_LENGTH characters.
		productIdEditTxt.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
	}
	
	public void setBindTipTxt(String tip) {
		bindTipTxt.setText(tip);
	}

	/**
	 * Also switches the icon beside the first field, so the port row and the icon always change
	 * together.
	 */
	public void hidePortAndImg(boolean hidePort) {
		this.hidePort = hidePort;
		if (hidePort) {
			rlPort.setVisibility(View.GONE);
			imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
		}else {
			rlPort.setVisibility(View.VISIBLE);
			imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
		}
	}
	
	public void setIDorIPorDDNSText(String str) {
		productIdEditTxt.setHint(str);
	}
	
	public void setActiveModeParam(DirectoryServerCfg activeModeParam) {
		this.activeModeParam = activeModeParam;
	}
	
	/**
	 * A null object leaves the fields as they are; the port is written as decimal text.
	 */
	public void updateView() {
		if (null != activeModeParam) {
			devicePasswordEditTxt.setText(activeModeParam.getDirectoryServerPassword());
			deviceUsernameEditTxt.setText(activeModeParam.getDirectoryServerUsername());
			productIdEditTxt.setText(activeModeParam.getDirectoryServerIp());
			editDeviceAddPort.setText(activeModeParam.getDirectoryServerPort() + "");
		}
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		deviceSaveLL.setOnClickListener(this);
		addDeviceSaveBtn.setOnClickListener(this);
		passwordImg.setOnClickListener(this);
	}
	
	/**
	 * 截取ID长度的值，赋给ID输入框
	 * @param value	输入的值
	 */
	public void setID(String value){
		// Input shorter than P2P_ID_LENGTH is ignored. A 30-character value is cut to its first 22
		// characters, and the user name is set to "admin".
		if (value!=null && value.length()>=P2P_ID_LENGTH) {
			String ID = value.substring(0, P2P_ID_LENGTH);
			productIdEditTxt.setText(ID);
			deviceUsernameEditTxt.setText(ADMIN);
		}
	}
	
	public void setText(String strId,int nPort,String strCaption,String strUser , int advanced) {
		productIdEditTxt.setText(strId);
		// -1 leaves the port field unchanged.
		if (nPort!=-1) {
			editDeviceAddPort.setText(nPort+"");
		}
		deviceUsernameEditTxt.setText(strUser);
		smartIpcType = advanced;
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_deviceadd_save:
		case R.id.linearlayout_device_save:
			// The delegate is called only when every check passes, and it gets the same object
			// that getAddDeviceInfo has just changed.
			boolean flag = getAddDeviceInfo();
			if (flag) {
				if(delegate instanceof MfrmActiveModelAdvancedViewDelegate){
					((MfrmActiveModelAdvancedViewDelegate)delegate).onClickSaveBtn(activeModeParam);
				}
			}
			break;
		case R.id.img_active_advanced_back:
			// Each field's window token is used to hide the keyboard before leaving.
			closeSoftKeyBoard(editDeviceAddPort);
			closeSoftKeyBoard(devicePasswordEditTxt);
			closeSoftKeyBoard(deviceUsernameEditTxt);
			closeSoftKeyBoard(productIdEditTxt);
			if (delegate instanceof MfrmActiveModelAdvancedViewDelegate) {
				((MfrmActiveModelAdvancedViewDelegate)delegate).onClickBackBtn();
			}
			break;
			
		case R.id.img_password:
			// Switches between masked and plain text and swaps the eye icon to match.
			if (showPassWord) {
				devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPassWord = false;
				passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
			}else {
				devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPassWord = true;
				passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
			}
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * 关闭软键盘
	 * @param editTxt
	 */
	public void closeSoftKeyBoard(EditText editTxt){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTxt.getWindowToken(), 0);
	}
	
	/**
	 * Caps total length in chars, cutting pasted or typed text to whatever room is left and never
	 * splitting a surrogate pair.
	 */
	private class LimitCharLengthFilter implements InputFilter {
		private int mMax = 0;

		private LimitCharLengthFilter(int max) {
			mMax = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Room left is the max minus the chars that remain after the replaced span. For
			// example, with max 32 and 30 chars already present, 5 inserted chars give keep 2, so
			// only the first 2 are kept.
			int keep = mMax - (dest.length() - (dend - dstart));
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null;
			} else {
				keep += start;
				// If the cut would leave a high surrogate without its pair, it is dropped too. If
				// that leaves nothing, the whole input is rejected.
				if (Character.isHighSurrogate(source.charAt(keep - 1))) {
					--keep;
					if (keep == start) {
						return "";
					}
				}
				return source.subSequence(start, keep);
			}
		}
	}
	
	private boolean getAddDeviceInfo(){
		String strId = productIdEditTxt.getText().toString().trim();
		String strPort = null;
		// The port is checked only while its field is shown. Otherwise strPort stays null, and the
		// stored port is left as it was.
		if (!hidePort) {
			strPort = editDeviceAddPort.getText().toString().trim();
			if (TextUtils.isEmpty(strPort)) {
				T.showShort(context, R.string.device_input_can_not_be_empty);
		        return false;
			}
			if (!TextUtils.isDigitsOnly(strPort)) {
				T.showShort(context, R.string.device_valuecheck);
		        return false;
			}
			try {
				// For example, "0" and "65536" are rejected. A string of digits too long for an
				// int passes isDigitsOnly, but Integer.valueOf throws, and the catch below turns
				// that into the same toast.
				if (!(DDNSPortMin < Integer.valueOf(strPort) && Integer.valueOf(strPort) <= DDNSPortMax)) {
					T.showShort(context, R.string.device_valuecheck);
			        return false;
				}
			} catch (NumberFormatException e) {
				T.showShort(context, R.string.device_valuecheck);
		        return false;
			}
		}

		String strUser = deviceUsernameEditTxt.getText().toString().trim();
		// Both values are trimmed before they are checked and before they are stored.
		String strPwd = devicePasswordEditTxt.getText().toString().trim();
		
		// The address, user name and password are all required; an empty port was already rejected
		// above.
		if (TextUtils.isEmpty(strId)||TextUtils.isEmpty(strUser)
				||TextUtils.isEmpty(strPwd)) {
			
			T.showShort(context, R.string.device_input_can_not_be_empty);
			return false;
		}
		if (!CheckInput.checkNumAndLetter(strUser)) {
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
			return false;
		}
		if (!CheckInput.CheckPassword(strPwd)) {
			T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
			return false;
		}
		
		// Creates the object when the controller supplied none, so the delegate never receives
		// null after a successful check.
		if (null == activeModeParam) {
			activeModeParam = new DirectoryServerCfg();
		}
		activeModeParam.setDirectoryServerPassword(strPwd);
		activeModeParam.setDirectoryServerUsername(strUser);
		activeModeParam.setDirectoryServerIp(strId);
		// the port is only entered when its field is shown
		if (strPort != null) {
			activeModeParam.setDirectoryServerPort(Integer.valueOf(strPort));
		}
		return true;		
	}
}
