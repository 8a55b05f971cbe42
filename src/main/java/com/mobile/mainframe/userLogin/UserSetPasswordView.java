/*
 * Builds a two-field password screen: a new password and its confirmation, each with a show/hide
 * toggle and a clear button, plus a confirm button that stays disabled until both fields hold
 * text. BaseView's hooks inflate the layout, look up the child views and wire listeners, and this
 * view acts as the click, text-change and focus listener for its own children. On confirm, the
 * trimmed entries are checked for equality and then against CheckInput's login password rule. Only
 * when both checks pass is the first password handed to a MfrmPasswordViewDelegate. setTitleText
 * switches the labels between the set-password and find-password modes.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.ShowMessage;

/**
 * 设置密码
 */
public class UserSetPasswordView extends BaseView implements View.OnFocusChangeListener, TextWatcher {
	private ImageView backImg;
	private ImageView passowrdFirstShowImg;
	/**
	 * Public so owning code can reach the progress view; within this class it is only looked up in
	 * initViews.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ImageView passowrdFirstClearImg;
	private ImageView passwordSecondShowImg;
	private ImageView passwordSecondClearImg;
	private EditText passwordFirstEdit;
	private EditText passwordSecondEdit;
	private TextView titleText;
	private TextView passwordSureText;
	/**
	 * True while the first field shows plain text; starts false, so the field begins masked, and
	 * each tap on its eye icon flips it.
	 */
	private boolean firstPasswordShow = false;
	private boolean secondPasswordShow = false;
	/**
	 * Created in initViews and used by checkInfo to show a validation message anchored to the
	 * offending field.
	 */
	private ShowMessage showMessage;

	private static final int SHOW_FIRST_PASSWORD_ERROR = 0;
	private static final int SHOW_SECOND_PASSWORD_ERROR = 1;

	public UserSetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Passing this as the root attaches the inflated layout directly to this view.
		view = LayoutInflater.from(context).inflate(R.layout.activity_password_view, this);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_password_back);
		titleText = (TextView) findViewById(R.id.txt_password_title);
		passowrdFirstShowImg = (ImageView) findViewById(R.id.img_password_first_show);
		passowrdFirstClearImg = (ImageView) findViewById(R.id.img_password_first_clear);
		passwordSecondShowImg = (ImageView) findViewById(R.id.img_password_second_show);
		passwordSecondClearImg = (ImageView) findViewById(R.id.img_password_second_clear);
		passwordFirstEdit = (EditText) findViewById(R.id.edt_password);
		passwordSecondEdit = (EditText) findViewById(R.id.edt_password_second);
		passwordSureText = (TextView) findViewById(R.id.text_password_sure);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.password_circleProgressBarView);

		showMessage = new ShowMessage(context);
	}

	/**
	 * Switches text colour, background and clickability together, so the confirm button never
	 * looks enabled while ignoring taps, or the reverse; afterTextChanged drives it.
	 */
	@SuppressLint("ResourceAsColor")
	private void updateSureColor(boolean onClickable) {
		if (onClickable) {
			passwordSureText.setTextColor(getResources().getColor(R.color.white));
			passwordSureText.setBackgroundResource(R.drawable.login_h);
			passwordSureText.setClickable(true);
		} else {
			passwordSureText.setTextColor(getResources().getColor(R.color.login_default));
			passwordSureText.setBackgroundResource(R.drawable.login);
			passwordSureText.setClickable(false);
		}
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		passowrdFirstShowImg.setOnClickListener(this);
		passowrdFirstClearImg.setOnClickListener(this);
		passwordSecondShowImg.setOnClickListener(this);
		passwordSecondClearImg.setOnClickListener(this);
		passwordSureText.setOnClickListener(this);
		// setOnClickListener on the line above makes a view clickable, so this call must come
		// after it or the confirm button would start enabled with empty fields.
		passwordSureText.setClickable(false);
		// Both fields share one watcher, so afterTextChanged rereads both fields instead of using
		// the Editable it is passed.
		passwordFirstEdit.addTextChangedListener(this);
		passwordSecondEdit.addTextChangedListener(this);
		passwordFirstEdit.setOnFocusChangeListener(this);
		passwordSecondEdit.setOnFocusChangeListener(this);
	}

	/**
	 * Callback contract for the owner of this view; delegate comes from BaseView, and if it does
	 * not implement this interface, back and confirm taps are silently ignored.
	 */
	public interface MfrmPasswordViewDelegate {

		void onClickBack();
		void onClickSure(String password);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_password_back:
			if (delegate instanceof MfrmPasswordViewDelegate) {
				((MfrmPasswordViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_password_first_clear:
			// Clearing the text fires afterTextChanged, which hides this clear button and disables
			// confirm.
			passwordFirstEdit.setText("");
			break;
		case R.id.img_password_first_show:
			// PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
			// shows it plainly; setSelection then puts the cursor after the last character so
			// typing continues at the end.
			if (firstPasswordShow) {
				passwordFirstEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
				firstPasswordShow = false;
				passowrdFirstShowImg.setImageResource(R.drawable.eye_close);
			} else {
				passwordFirstEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
				firstPasswordShow = true;
				passowrdFirstShowImg.setImageResource(R.drawable.eye_open);
			}
			break;
		case R.id.img_password_second_clear:
			passwordSecondEdit.setText("");
			break;
		case R.id.img_password_second_show:
			if (secondPasswordShow) {
				passwordSecondEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
				secondPasswordShow = false;
				passwordSecondShowImg.setImageResource(R.drawable.eye_close);
			} else {
				passwordSecondEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
				secondPasswordShow = true;
				passwordSecondShowImg.setImageResource(R.drawable.eye_open);
			}
			break;
		case R.id.text_password_sure:
			// Both values are trimmed before comparing and before being passed on, so " abc1" and
			// "abc1 " match and "abc1" is what the delegate receives.
			String firstPassword = passwordFirstEdit.getText().toString().trim();
			String secondPassword = passwordSecondEdit.getText().toString().trim();
			if (checkInfo(firstPassword, secondPassword)) {
				if (delegate instanceof MfrmPasswordViewDelegate) {
					((MfrmPasswordViewDelegate) delegate).onClickSure(firstPassword);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 0 selects the set-password labels and 1 the find-password labels; any other value leaves
	 * both texts unchanged.
	 */
	public void setTitleText(int type) {
		if (type == 0) {
			titleText.setText(R.string.set_password_title);
			passwordSureText.setText(R.string.set_password_sure);
		} else if (type == 1) {//找回密码
			titleText.setText(R.string.set_password_find_password_title);
			passwordSureText.setText(R.string.register_find_password);
		}
	}

	/**
	 * Shows at most one message: a mismatch is reported on the second field and the format rule is
	 * not checked. Only equal values are tested against the rule, with the error shown on the
	 * first field. Example: "abc123" and "abc124" give only the mismatch message.
	 */
	private boolean checkInfo(String firstPassword, String secondPassword) {
		boolean check = true;
		if (!firstPassword.equals(secondPassword)) {
			showMessage.showMessage(passwordSecondEdit);
			showMessage.setMessageText(getResources().getString(R.string.set_password_no_equal));
			check = false;
		} else if (!CheckInput.checkPasswordForLogin(firstPassword)) {
			showMessage.showMessage(passwordFirstEdit);
			showMessage.setMessageText(getResources().getString(R.string.set_password_error));
			check = false;
		}

		return check;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Runs after an edit in either field. Example: first "a", second empty leaves confirm
	 * disabled, shows the first clear button and hides the second.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String passwordFirst = passwordFirstEdit.getText().toString();
		String passwordSecond = passwordSecondEdit.getText().toString();
		if (!TextUtils.isEmpty(passwordFirst) && !TextUtils.isEmpty(passwordSecond)) {
			updateSureColor(true);
		} else {
			updateSureColor(false);
		}

		if (!TextUtils.isEmpty(passwordFirst)) {
			passowrdFirstClearImg.setVisibility(VISIBLE);
		} else {
			passowrdFirstClearImg.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(passwordSecond)) {
			passwordSecondClearImg.setVisibility(VISIBLE);
		} else {
			passwordSecondClearImg.setVisibility(GONE);
		}
	}

	/**
	 * The show/hide toggle appears only on the focused field, while the clear buttons follow
	 * whether the field has text.
	 */
	@Override
	public void onFocusChange(final View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.edt_password:
			passowrdFirstShowImg.setVisibility(hasFocus ? VISIBLE : GONE);
			break;
		case R.id.edt_password_second:
			passwordSecondShowImg.setVisibility(hasFocus ? VISIBLE : GONE);
			break;
		default:
			break;
		}
	}
}
