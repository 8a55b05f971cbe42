/*
 * Shows the cloud-sync verification screen: a phone or e-mail field, a verification-code field
 * with a request button, an optional first-device name and password block, and a confirm button.
 * Taps, and focus changes on the device-password field, go to the MfrmCloudSyncValidateDelegate
 * set as this view's delegate. initViews finds every widget inside the layout that setInflate
 * inflates, and addListener wires them, so that order must hold. The owning code reads input back
 * through the get methods and pushes UI state through the init, update and show methods, most of
 * which log and return a default when a widget was not found. The only state kept here is the
 * showPassWord flag for the device-password field.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;

public class MfrmCloudSyncValidateView extends BaseView implements View.OnClickListener, View.OnFocusChangeListener {

	private AttributeSet attributeSet;
	private LinearLayout deviceInfoLL;
	private EditText phoneEdt;
	private EditText eMailEdt;
	private EditText valicateEdt;
	private TextView getValicateCodeText;
	private TextView hintValicateCodeTxt;
	private LinearLayout getValicateCodeLL;
	private TextView validateSureText;
	private LinearLayout validateSureLL;
	private TextView titleText;
	private ImageView backImg;
	private TextView firstDeviceNameText;
	private EditText firstDevicePasswordEdt;
	private ImageView firstDevicePasswordImg;
	private ImageView seeFirstDevicePasswordImg;
	/**
	 * Whether the device password is shown as plain text; only the eye-icon branch of
	 * onClickListener writes it, together with the field's transformation and icon.
	 */
	private boolean showPassWord = false;
	/**
	 * Public and not touched by this view's own methods after lookup in initViews.
	 */
	public CircleProgressBarView circleProgressBarView;
	private LinearLayout phoneLL;
	private LinearLayout eMailLL;
	public MfrmCloudSyncValidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attributeSet = attrs;
	}

	@Override
	protected void setInflate() {
		// Inflating with this as the root attaches the layout to this view, which is why the
		// findViewById calls in initViews can find its widgets.
		view = LayoutInflater.from(context).inflate(R.layout.activity_cloud_sync_validate_view, this);
	}

	@Override
	public void initData(Object... arg0) {
	}

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.txt_cloud_sync_validate_title);
		backImg = (ImageView) findViewById(R.id.img_cloud_sync_validate_back);
		firstDeviceNameText = (TextView) findViewById(R.id.text_first_device_name);
		firstDevicePasswordEdt = (EditText) findViewById(R.id.edt_first_device_password);
		firstDevicePasswordImg = (ImageView) findViewById(R.id.img_first_device_password);
		seeFirstDevicePasswordImg = (ImageView) findViewById(R.id.img_first_device_password_see);
		phoneEdt = (EditText) findViewById(R.id.edt_phone);
		valicateEdt = (EditText) findViewById(R.id.edt_validate_code);
		getValicateCodeText = (TextView) findViewById(R.id.text_get_valicate_code);
		getValicateCodeLL = (LinearLayout) findViewById(R.id.ll_get_valicate_code);
		validateSureText = (TextView) findViewById(R.id.text_cloud_sync_validate);
		validateSureLL = (LinearLayout) findViewById(R.id.ll_cloud_sync_validate);
		deviceInfoLL = (LinearLayout) findViewById(R.id.ll_first_name);
		circleProgressBarView=(CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		hintValicateCodeTxt = (TextView) findViewById(R.id.txt_hint_cloud_sync_input);
		
		phoneLL = (LinearLayout) findViewById(R.id.ll_phone);
		eMailLL = (LinearLayout) findViewById(R.id.ll_mail);
		eMailEdt = (EditText) findViewById(R.id.edt_mail);
		
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden device block also gives up its space in the
	 * layout.
	 */
	public void showDeviceValidate(boolean isShow) {
		if (isShow) {
			deviceInfoLL.setVisibility(View.VISIBLE);
		} else {
			deviceInfoLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the other init methods, this logs and leaves the text unchanged if the widget was not
	 * found, for example when it is called before initViews.
	 */
	public void initTitleText(String title) {
		if (titleText == null) {
			L.e("titleText == null");
			return;
		}
		titleText.setText(title);
	}

	public void initSureText(String strSure) {
		if (validateSureText == null) {
			L.e("validateSureText == null");
			return;
		}
		validateSureText.setText(strSure);
	}

	public void initFirstDeviceName(String name) {
		if (firstDeviceNameText == null) {
			L.e("firstDeviceNameText == null");
			return;
		}
		firstDeviceNameText.setText(name);
	}

	public String getEMail() {
		String mail = "";
		if (eMailEdt == null) {
			L.e("phoneEdt == null");
		} else {
			mail = eMailEdt.getText().toString().trim();
		}
		return mail;
	}
	
	public String getPhoneNum() {
		String phone = "";
		if (phoneEdt == null) {
			L.e("phoneEdt == null");
		} else {
			phone = phoneEdt.getText().toString().trim();
		}
		return phone;
	}

	public String getValidateCode() {
		String validate = "";
		if (valicateEdt == null) {
			L.e("valicateEdt == null");
		} else {
			validate = valicateEdt.getText().toString().trim();
		}
		return validate;
	}

	/**
	 * backEnable true picks the gray background and false the green one, while the text is set
	 * either way. Only the label is null-checked, so getValicateCodeLL must already be set by
	 * initViews.
	 */
	public void updateValicateCode(String validateText, boolean backEnable) {
		if (getValicateCodeText == null) {
			L.e("getValicateCodeText == null");
			return;
		}
		getValicateCodeText.setText(validateText);
		if (backEnable) {
			getValicateCodeLL.setBackground(getResources().getDrawable(R.drawable.device_btn_gray_background));
		} else {
			getValicateCodeLL.setBackground(getResources().getDrawable(R.drawable.device_btn_green_background));
		}
	}

	public void updateDevicePasswordImg(boolean right) {
		if (firstDevicePasswordImg == null) {
			L.e("firstDevicePasswordImg == null");
			return;
		}
		// Making the icon visible first means a previously hidden mark reappears with the new
		// right or wrong image.
		showDevicePasswordImg(true);
		if (right) {
			firstDevicePasswordImg.setImageResource(R.drawable.cloud_sync_device_password_yes);
		} else {
			firstDevicePasswordImg.setImageResource(R.drawable.cloud_sync_device_password_wrong);
		}
	}

	/**
	 * No null check here, so this needs initViews to have run.
	 */
	public void showDevicePasswordImg(boolean isShow) {
		if (isShow) {
			firstDevicePasswordImg.setVisibility(View.VISIBLE);
		} else {
			firstDevicePasswordImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the eye icon changes; the field's masking and showPassWord stay as they were, so the
	 * next tap in onClickListener still acts on the old flag.
	 */
	public void updateDevicePasswordSeeImg(boolean showPassword) {
		if (seeFirstDevicePasswordImg == null) {
			L.e("firstDevicePasswordImg == null");
			return;
		}
		showDevicePasswordSeeImg(true);
		if (showPassword) {
			seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_hide);
		} else {
			seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_apper);
		}
	}

	public void showDevicePasswordSeeImg(boolean isShow) {
		if (isShow) {
			seeFirstDevicePasswordImg.setVisibility(View.VISIBLE);
		} else {
			seeFirstDevicePasswordImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Trimming drops leading and trailing spaces, so a password " 12 " is returned as "12".
	 */
	public String getFirstDevicePassword() {
		String password = "";
		if (firstDevicePasswordEdt == null) {
			L.e("valicateEdt == null");
		} else {
			password = firstDevicePasswordEdt.getText().toString().trim();
		}
		return password;
	}

	/**
	 * Only these five widgets get listeners; the phone and e-mail fields are read on demand
	 * through the getters.
	 */
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		validateSureLL.setOnClickListener(this);
		getValicateCodeLL.setOnClickListener(this);
		firstDevicePasswordEdt.setOnFocusChangeListener(this);
		seeFirstDevicePasswordImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Each delegate call is guarded by instanceof, so with no delegate, or one of another
		// type, the tap does nothing.
		switch (v.getId()) {
		case R.id.img_cloud_sync_validate_back:
			if (delegate instanceof MfrmCloudSyncValidateDelegate) {
				((MfrmCloudSyncValidateDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_first_device_password_see:
			// Shown: switch back to PasswordTransformationMethod to mask the text. Hidden:
			// HideReturnsTransformationMethod displays it in plain text. Flag and icon change
			// together so the next tap reverses this one.
			if (showPassWord) {
				firstDevicePasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPassWord = false;
				seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_apper);
			} else {
				firstDevicePasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPassWord = true;
				seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_hide);
			}
			break;
		case R.id.ll_cloud_sync_validate:
			if (delegate instanceof MfrmCloudSyncValidateDelegate) {
				((MfrmCloudSyncValidateDelegate) delegate).onClickSure();
			}
			break;
		case R.id.ll_get_valicate_code:
			if (delegate instanceof MfrmCloudSyncValidateDelegate) {
				((MfrmCloudSyncValidateDelegate) delegate).getValidateCode();
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The focus flag, not the text, is passed on: leaving the password field calls
		// afterTextChanged(false) and entering it calls afterTextChanged(true).
		switch (v.getId()) {
		case R.id.edt_first_device_password:
			if (delegate instanceof MfrmCloudSyncValidateDelegate) {
				((MfrmCloudSyncValidateDelegate) delegate).afterTextChanged(hasFocus);
			}
			break;
		}
	}

	public interface MfrmCloudSyncValidateDelegate {
		void onClickBack();

		void onClickSure();

		void getValidateCode();

		void afterTextChanged(boolean b);
	}

	/**
	 * Hides the phone row, shows the e-mail row and swaps the input hint. Each widget is checked
	 * separately, so a missing one does not stop the others from changing.
	 */
	public void showEmailView() {
		if(phoneLL!=null){
			phoneLL.setVisibility(View.GONE);
		}
		if(eMailLL!=null){
			eMailLL.setVisibility(View.VISIBLE);
		}
		if(hintValicateCodeTxt!=null){
			hintValicateCodeTxt.setText(getResources().getString(R.string.local_setting_cloud_sync_mail_input));
		}
		
	}
	
}
