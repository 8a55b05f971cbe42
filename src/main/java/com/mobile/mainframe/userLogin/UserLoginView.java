/*
 * Login form view with an account field and a password field. It shows or hides their clear
 * buttons and enables the login button only when both fields hold text. AreaUtils.isCN() makes the
 * account a phone number (otherwise an email), and it also sets the hint, the validation rule, the
 * area picker's visibility and whether back or skip can show. Clicks are routed by view id to the
 * delegate only when it implements MfrmLoginViewDelegate, so any other delegate gets no calls. The
 * from value stored by initData is read in addListener, so it affects listener setup only if it is
 * set before that runs.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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
import com.mobile.mainframe.main.AreaUtils;

public class UserLoginView extends BaseView implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Mode value taken from initData; when it is 5 the account field gets no text watcher and
     * typing does not toggle its clear button.
     */
    private int from;
    private EditText phoneNumEdit;
    private EditText passwordEdit;
    private TextView forgetPasswordText;
    private TextView loginText;
    private TextView registerText;
    private TextView skipText;
    private TextView txtAreaSelect; // 国家区域选择


    private ImageView backImg;
    private ImageView seePasswordImg;
    private ImageView clearPhoneNumImg;
    private ImageView clearPasswordImg;

    /**
     * True while the password is shown as plain characters; flipped by each tap on the eye icon.
     */
    private boolean showPassWord = false;
    private ShowMessage showMessage;

    /**
     * Public, unlike the other child views, so code outside this class can show and hide the
     * progress indicator.
     */
    public CircleProgressBarView circleProgressBarView;


    /**
     * Callbacks a delegate must implement to receive this view's clicks; onClickLogin gets the
     * trimmed account and password only after the account passed validation.
     */
    public interface MfrmLoginViewDelegate {
        void onClickBack();

        void onClickLogin(String account, String password);

        void onClickRegister();

        void onClickForgetPassword();

        void onClickSkip();

        void onClickAreaSelect();
    }

    public UserLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_login_view, this);
    }

    /**
     * Takes the first argument as the from mode; with a null array from keeps its default of 0.
     */
    @Override
    public void initData(Object... obj) {
        if (obj != null) {
            from = (int) obj[0];
        }
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_login_back);
        seePasswordImg = (ImageView) findViewById(R.id.img_login_see_password);
        clearPhoneNumImg = (ImageView) findViewById(R.id.img_login_phone_num_clear);
        clearPasswordImg = (ImageView) findViewById(R.id.img_login_password_clear);
        phoneNumEdit = (EditText) findViewById(R.id.edt_login_phone_num);
        passwordEdit = (EditText) findViewById(R.id.edt_login_password);
        forgetPasswordText = (TextView) findViewById(R.id.text_login_forget_password);
        loginText = (TextView) findViewById(R.id.text_login);
        registerText = (TextView) findViewById(R.id.text_login_register);
        skipText = (TextView) findViewById(R.id.text_login_skip);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.login_circleProgressBarView);
        showMessage = new ShowMessage(context);
        // Password input types switch an EditText to a monospace face, so the default typeface is
        // set back to match the other fields.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        txtAreaSelect = (TextView) findViewById(R.id.txt_area_select);
        // The area picker is offered only in the CN area, where accounts are phone numbers.
        if (AreaUtils.isCN()) {
            txtAreaSelect.setVisibility(VISIBLE);
        } else {
            txtAreaSelect.setVisibility(GONE);
        }
    }

    /**
     * Switches the login button between an active look (white text, login_h background, clickable)
     * and an inactive one; while not clickable, taps on it produce no click.
     */
    @SuppressLint("ResourceAsColor")
    private void updateLoginColor(boolean isLogin) {
        if (isLogin) {
            loginText.setTextColor(this.getResources().getColor(R.color.white));
            loginText.setBackgroundResource(R.drawable.login_h);
            loginText.setClickable(true);
        } else {
            loginText.setTextColor(this.getResources().getColor(R.color.login_default));
            loginText.setBackgroundResource(R.drawable.login);
            loginText.setClickable(false);
        }


    }

    /**
     * The hint follows the same area rule that checkPhoneNumOrEmail uses: phone number for CN,
     * email elsewhere.
     */
    public void initHint() {
        if (AreaUtils.isCN()) {
            phoneNumEdit.setHint(R.string.register_phone_num);
        } else {
            phoneNumEdit.setHint(R.string.register_email);
        }
    }

    /**
     * Prefills the account; null and empty both leave the field blank.
     */
    public void initValues(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNumEdit.setText("");
        } else {
            phoneNumEdit.setText(phoneNum);
        }
    }


    /**
     * Locks the account field and hides its clear button and the forgot-password and register
     * links, leaving only password entry.
     */
    public void setUserNameEnable(){
        phoneNumEdit.setEnabled(false);
        clearPhoneNumImg.setVisibility(GONE);
        forgetPasswordText.setVisibility(GONE);
        registerText.setVisibility(GONE);
    }


    public void clearPassword() {
        passwordEdit.setText("");
    }

    /**
     * In the CN area back and skip are both hidden whatever the argument. Elsewhere exactly one of
     * them shows: true shows skip and hides back, false does the reverse.
     */
    public void showSkip(boolean showSkip) {
        if (AreaUtils.isCN()) {
            backImg.setVisibility(GONE);
            skipText.setVisibility(GONE);
        } else {
            backImg.setVisibility(showSkip?GONE:VISIBLE);
            skipText.setVisibility(showSkip?VISIBLE:GONE);
        }
    }

    /**
     * Reapplies the area-picker rule from initViews, reading AreaUtils.isCN() again at call time.
     */
    public void isShowAreaSelect() {
        if (AreaUtils.isCN()) {
            txtAreaSelect.setVisibility(VISIBLE);
        } else {
            txtAreaSelect.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        seePasswordImg.setOnClickListener(this);
        clearPhoneNumImg.setOnClickListener(this);
        clearPasswordImg.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the login button is disabled again right
        // after; afterTextChanged enables it once both fields have text.
        loginText.setClickable(false);
        registerText.setOnClickListener(this);
        skipText.setOnClickListener(this);
        // With from 5 typing in the account field fires no afterTextChanged, so the login button
        // then updates only on password edits.
        if(from!=5){
            phoneNumEdit.addTextChangedListener(this);
        }

        passwordEdit.addTextChangedListener(this);
        txtAreaSelect.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; every delegate call is skipped when the delegate does not implement
     * MfrmLoginViewDelegate.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_login_back:
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_login_see_password:
                // Both branches move the cursor to the end after changing the transformation
                // method. HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them.
                if (showPassWord) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    showPassWord = false;
                    seePasswordImg.setImageResource(R.drawable.eye_close);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    showPassWord = true;
                    seePasswordImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_login_phone_num_clear:
                phoneNumEdit.setText("");
                break;
            case R.id.img_login_password_clear:
                passwordEdit.setText("");
                break;
            case R.id.text_login_forget_password:
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickForgetPassword();
                }
                break;
            case R.id.text_login:
                String phoneNum = phoneNumEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if(checkInfo(phoneNum,password)){
                    if(delegate instanceof MfrmLoginViewDelegate){
                        ((MfrmLoginViewDelegate) delegate).onClickLogin(phoneNum,password);
                    }
                }
                break;
            case R.id.text_login_register:
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickRegister();
                }
                break;
            case R.id.text_login_skip:
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickSkip();
                }
                break;
            case R.id.txt_area_select:
                if (delegate instanceof MfrmLoginViewDelegate) {
                    ((MfrmLoginViewDelegate) delegate).onClickAreaSelect();
                }
                break;
            default:
                break;
        }
    }


    /**
     * On failure it shows the matching error message anchored to the account field and returns
     * false, so the login callback is not made.
     */
    private boolean checkPhoneNumOrEmail(String phoneNum) { // 中文区域检测手机号码是否合法，其他区域检测邮箱是否合法
        if (AreaUtils.isCN()) {
            if (!CheckInput.checkPhoneNum(phoneNum)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_error_phone_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(phoneNum)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_error_email_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the account check alone; the password argument is not examined here.
     */
    private boolean checkInfo(String phoneNum, String password) {
        if (!checkPhoneNumOrEmail(phoneNum)) {
            return false;
        }

        return true;
    }

    /**
     * Shows the eye icon while the watched view has focus and hides it when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            seePasswordImg.setVisibility(VISIBLE);
        } else {
            seePasswordImg.setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both field watchers share this method, so it rereads both fields instead of using s.
     * Emptiness is checked untrimmed: account "a" with password " " enables login, and the
     * click-time validation then decides.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = phoneNumEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            updateLoginColor(true);
        } else {
            updateLoginColor(false);
        }


        // Skipped when from is 5, leaving the account clear button as it was.
        if(from!=5){
            if (!TextUtils.isEmpty(phone)) {
                clearPhoneNumImg.setVisibility(VISIBLE);
            } else {
                clearPhoneNumImg.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(password)) {
            clearPasswordImg.setVisibility(VISIBLE);
        } else {
            clearPasswordImg.setVisibility(GONE);
        }

    }
}
