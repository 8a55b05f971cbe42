/*
 * A modal dialog that collects a new password twice, rates the first entry's strength as it is
 * typed, and passes the password to an OnCloseListener on confirm. onCreate inflates the layout
 * and calls initView, which finds the views, installs input filters and wires the focus, show/hide
 * and button listeners. The text watcher updates the strength image and label and sets
 * modifyPasswordIsNotAllow, which the confirm handler checks before passing the trimmed password
 * on. setListener must be called before either button is tapped, because both handlers call the
 * listener directly.
 */
package com.mobile.device.device.smartcamera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivateDialog extends Dialog  {

	private EditText newPasswordEd;
	private EditText newPasswordConfEd;
	private ImageView passwordImg;
	private ImageView newPasswordStrenthImg;
	private TextView txtModifyPasswordLevel;
	private ImageView userPasswordSureImg;
	private ImageView userPswEditConfImg;
	private LinearLayout userPswEditConfir;
	private LinearLayout userPswEditCancle;

	private String newPassword;
	private String newPasswordConfir;
	private EditText presiousPasswordEd;
	private ImageView userPasswordImg;
	private String userName;
	private String userPassword;
	private String presiousPassword;
	private String userPasswordSure;
	/**
	 * True while the new password field shows plain text; each tap on passwordImg flips it along
	 * with the transformation method and icon.
	 */
	private boolean isNewPasswordOpen = false;
	private boolean isNewPasswordConfirOpen = false;
	/**
	 * Receives both the confirm and the cancel actions; it is assigned only through setListener.
	 */
	private OnCloseListener listener;
	/**
	 * Set to true when the checker reports a not-allowed level and back to false for weak, medium
	 * or strong; an empty field leaves it unchanged, and confirm is refused while it is true.
	 */
	private boolean modifyPasswordIsNotAllow = false;

	public ActivateDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Returns this so it can be chained, e.g. new ActivateDialog(ctx, theme).setListener(l).
	 */
	public ActivateDialog setListener(OnCloseListener l) {
		listener = l;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_smart_device_modifypassword);
		// Touches outside the window do not cancel; with onKeyDown also overridden, the two
		// buttons are the way to leave.
		this.setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		newPasswordEd = (EditText) findViewById(R.id.dlg_new_userpassword);
		passwordImg = (ImageView) findViewById(R.id.new_password);
		newPasswordStrenthImg = (ImageView) findViewById(R.id.img_password_level_smartmanage);
		txtModifyPasswordLevel = (TextView) findViewById(R.id.txt_remote_setting_password_smartlevel);
		newPasswordConfEd = (EditText) findViewById(R.id.dlg_new_userpassword_comfir);
		userPswEditConfImg = (ImageView) findViewById(R.id.img_new_password_comfir);
		userPswEditConfir = (LinearLayout) findViewById(R.id.ll_btn_sure_smartmanage);
		userPswEditCancle = (LinearLayout) findViewById(R.id.ll_btn_cancel_smartmanage);

		// Both fields get the same filters: inserts containing special characters are dropped, a
		// lone space is dropped, and length is capped at 15.
		setEditTextInhibitInputSpeChat(newPasswordEd);
		setEditTextInhibitInputSpeChat(newPasswordConfEd);

		// Only the first field is rated; the confirmation field is just compared against it on
		// confirm.
		newPasswordEd.addTextChangedListener(new ModifyUserPasswordChangedListener());

		// The eye icon shows only while its field has focus; INVISIBLE rather than GONE keeps the
		// layout from shifting.
		newPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordImg.setVisibility(View.VISIBLE);
				} else {
					passwordImg.setVisibility(View.INVISIBLE);
				}
			}
		});

		passwordImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the text is shown, switch back to masked dots; otherwise
				// HideReturnsTransformationMethod shows the characters as typed.
				if (isNewPasswordOpen) {
					newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isNewPasswordOpen = false;
					passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
				} else {
					newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isNewPasswordOpen = true;
					passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});

		newPasswordConfEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					userPswEditConfImg.setVisibility(View.VISIBLE);
				} else {
					userPswEditConfImg.setVisibility(View.INVISIBLE);
				}
			}
		});

		userPswEditConfImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNewPasswordConfirOpen) {
					newPasswordConfEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					isNewPasswordConfirOpen = false;
					userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_apper);
				} else {
					newPasswordConfEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					isNewPasswordConfirOpen = true;
					userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_hide);
				}
			}
		});

		userPswEditConfir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values are trimmed, so "abc " and "abc" count as equal. The checks run in
				// order (empty, mismatch, not allowed), and the listener is called only when all
				// three pass.
				newPassword = newPasswordEd.getText().toString().trim();
				newPasswordConfir = newPasswordConfEd.getText().toString().trim();
				if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)) {
					T.showShort(getContext(), getContext().getResources().getString(R.string.password_empty));
				} else if (!newPassword.equals(newPasswordConfir)) {
					T.showShort(getContext(), getContext().getResources().getString(R.string.input_different_password));
				} else if (modifyPasswordIsNotAllow) {
					T.showShort(getContext(), getContext().getResources().getString(R.string.device_pwd_not_allow));
				} else {
					// No dialog is passed; the listener decides whether and how to close this one.
					listener.onClickActivateDevice(null, newPassword);
				}
			}
		});

		userPswEditCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel does not dismiss the dialog itself; closing is left to the listener.
				listener.hiddenDiallog();
			}
		});
	}

	/**
	 * Only afterTextChanged does work; it re-rates the whole field text after every edit.
	 */
	class ModifyUserPasswordChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			CheckPasswordStrength ck = new CheckPasswordStrength();
			// An empty field resets the strength image to its default and hides the label.
			if (newPasswordEd.getText().toString().equals("")) {
				newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
				txtModifyPasswordLevel.setVisibility(View.GONE);
			} else {
				txtModifyPasswordLevel.setVisibility(View.VISIBLE);
				// The label is made visible before the switch, so a level that matches no case
				// leaves it visible with the previous edit's text, colour and flag.
				int templevel = ck.checkPassword(newPasswordEd.getText().toString());
				// 1001-1003: weak / medium / strong; 3001, 3002: password not allowed
				switch (templevel) {
				case CheckPasswordStrength.LEVEL_WEAK:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
					txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
					txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_weak));
					modifyPasswordIsNotAllow = false;
					break;
				case CheckPasswordStrength.LEVEL_MEDIUM:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
					txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.password_yellow));
					txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_medium));
					modifyPasswordIsNotAllow = false;
					break;
				case CheckPasswordStrength.LEVEL_STRONG:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
					txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.password_blue));
					txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_strong));
					modifyPasswordIsNotAllow = false;
					break;
				case CheckPasswordStrength.NOT_ALLOW_SHORT:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
					txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
					txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_not_allow));
					modifyPasswordIsNotAllow = true;
					break;
				case CheckPasswordStrength.NOT_ALLOW_CHAR:
					newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
					txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
					txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_not_allow));
					modifyPasswordIsNotAllow = true;
					break;
				default:
					break;
				}
			}
		}
	}

	public interface OnCloseListener {
		/**
		 * @param dialog
		 * @param confirm
		 */
		public void onClickActivateDevice(Dialog dialog, String confirm);

		public void hiddenDiallog();
	}

	/*
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so the Dialog's default key
		// handling, including back-to-cancel, does not run.
		return false;
	}

	/**
	 * 设置edittext不输入特殊字符
	 */
	private void setEditTextInhibitInputSpeChat(EditText editText) {
		// Called for each insertion, with source holding the inserted text. Returning "" drops the
		// insertion, and returning null accepts it unchanged.
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// A regex character class: if any one of its characters appears anywhere in the
				// inserted text, the whole insertion is dropped. For example, pasting "ab#c"
				// inserts nothing.
				String speChat = "['#:;@\"\\\\]";// 请不要动这个字符串
				Pattern pattern = Pattern.compile(speChat);
				Matcher matcher = pattern.matcher(source.toString());
				if (matcher.find())
					return "";
				else if (source.equals(" "))
					return "";
				else
					return null;
			}
		};
		// setFilters replaces any filters the field already had. The filters run in array order,
		// so the character filter sees the text before LengthFilter trims it to the 15-character
		// limit.
		editText.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(15) });

	}
}
