/*
 * Drives a registration or password-recovery form with an account field, a verification-code
 * field, two password fields and an agreement checkbox. The account field is a phone number when
 * AreaUtils.isCN() is true and an email address otherwise. initViews binds the widgets and
 * addListener registers this object for every click and for text changes in all four fields.
 * Clicks are routed by id in onClickListener, and user actions reach the delegate only when it
 * implements MfrmRegisterViewDelegate. The flags agreementSelect, textIsNotNull and
 * startGetValicateCode are shared by afterTextChanged, the checkbox handler and updateValicateCode
 * to decide when the two action buttons are enabled. Submitting checks the agreement, the account
 * format, code validity reported by the delegate and then the passwords, in that order, before
 * calling onClickRegister.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShowMessage;
import com.mobile.common.util.T;
import com.mobile.mainframe.main.AreaUtils;

/**
 * 注册、找回密码
 */
public class UserGetCodeView extends BaseView implements TextWatcher {
    private ImageView backImg;
    private TextView titleText;
    private TextView findPasswordTipsText;
    private EditText phoneNumEdit;
    private EditText valicateCodeEdit;
    private ImageView clearPhoneNumImg;
    private ImageView clearCodeImg;
    /*获取验证码*/
    private LinearLayout getValicateCodeLL;
    private TextView getValicateCodeText;

    private TextView registerText;

    private LinearLayout registerDetailLL;
    private ImageView registerSelectImg;
    private TextView registerAgreementText;

    private RelativeLayout registerSelectRL;
    private LinearLayout agreementLL;
    private RelativeLayout viewRL;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Built in initViews because it needs the context; each failed check shows the popup anchored
     * on the offending field and only then sets its text.
     */
    private ShowMessage showMessage;//提示弹出框

    /**
     * When false, updateRegisterColor keeps the submit button disabled whatever the fields
     * contain.
     */
    private boolean agreementSelect = true;//用户协议是否勾选了同意,默认为勾选上
    /**
     * Written only by afterTextChanged; the checkbox handler reads it so that re-ticking the
     * agreement re-enables submit only if the account and code fields are both non-empty. Password
     * fields play no part in it.
     */
    private boolean textIsNotNull = false;//手机号、邮箱和验证码是否都输入了，两个都输入后注册后面按钮颜色才改变
    /**
     * Set only through updateValicateCode; while true, afterTextChanged leaves the get-code button
     * alone so the caller's text and disabled state are not overwritten by typing.
     */
    private boolean startGetValicateCode = false;//是否已经点击获取验证码

    //新设置密码、确认密码
    private boolean firstPasswordShow = false;//新设置密码是否显示密码,false为隐藏
    private boolean secondPasswordShow = false;//确认密码是否显示密码,false为隐藏
    private EditText passwordFirstEdit;
    private ImageView passowrdFirstShowImg;
    private ImageView passowrdFirstClearImg;
    private EditText passwordSecondEdit;
    private ImageView passwordSecondShowImg;
    private ImageView passwordSecondClearImg;

    public UserGetCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the layout to this view, which is what lets the
        // findViewById calls in initViews find the children.
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_register_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_register_back);
        clearPhoneNumImg = (ImageView) findViewById(R.id.img_register_phone_num_clear);
        clearCodeImg = (ImageView) findViewById(R.id.img_register_valicate_code_clear);
        titleText = (TextView) findViewById(R.id.txt_register_title);
        findPasswordTipsText = (TextView) findViewById(R.id.txt_register_find_password_tips);

        phoneNumEdit = (EditText) findViewById(R.id.edt_register_phone_num);
        valicateCodeEdit = (EditText) findViewById(R.id.edt_register_valicate_code);
        getValicateCodeLL = (LinearLayout) findViewById(R.id.ll_register_get_valicate_code);
        getValicateCodeText = (TextView) findViewById(R.id.text_register_get_valicate_code);

        registerDetailLL = (LinearLayout) findViewById(R.id.ll_register_detail);
        registerText = (TextView) findViewById(R.id.text_register);
        registerSelectImg = (ImageView) findViewById(R.id.img_register_select);
        registerSelectRL = (RelativeLayout) findViewById(R.id.rl_register_select);
        registerAgreementText = (TextView) findViewById(R.id.text_register_agreement);
        agreementLL = (LinearLayout) findViewById(R.id.ll_register_agreement);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.register_circleProgressBarView);
        viewRL = (RelativeLayout) findViewById(R.id.rl_view);
        showMessage = new ShowMessage(context);
        passwordFirstEdit = (EditText)findViewById(R.id.edt_password);
        passwordSecondEdit = (EditText)findViewById(R.id.edt_password_second);
        passowrdFirstShowImg = (ImageView)findViewById(R.id.img_password_first_show);
        passowrdFirstClearImg = (ImageView)findViewById(R.id.img_password_first_clear);
        passwordSecondShowImg = (ImageView)findViewById(R.id.img_password_second_show);
        passwordSecondClearImg = (ImageView) findViewById(R.id.img_password_second_clear);
    }

    /**
     *邮箱登录
     */
    public void initValues(@NonNull String email) {
        // An empty value (TextUtils.isEmpty also accepts null) only logs and leaves the field as
        // it was.
        if (TextUtils.isEmpty(email)) {
            L.i("TextUtils.isEmpty(email)");
        } else {
            // If the watchers are already attached, this setText runs afterTextChanged, which
            // shows the clear icon and can enable the get-code button.
            phoneNumEdit.setText(email);
        }
    }

    /**
     * 当必要输入信息输入时，注册或找回密码字体应变色
     */
    @SuppressLint("ResourceAsColor")
    private void updateRegisterColor(boolean enable) {
        // Submit is enabled only when the caller passes true and the agreement is ticked; for
        // example enable=true with agreementSelect=false still greys it out and makes it
        // unclickable.
        if (!enable || !agreementSelect) {
            registerText.setTextColor(getResources().getColor(R.color.login_default));
            registerText.setBackgroundResource(R.drawable.login);
            registerText.setClickable(false);
        } else {
            registerText.setTextColor(getResources().getColor(R.color.white));
            registerText.setBackgroundResource(R.drawable.login_h);
            registerText.setClickable(true);
        }
    }

    private void updateGetValicateCodeColor(boolean enable) {
        // Clickability and colour always change together, so a grey button never accepts taps.
        getValicateCodeLL.setClickable(enable);
        getValicateCodeText.setTextColor(enable ? getResources().getColor(R.color.get_valicate_code)
                : getResources().getColor(R.color.get_valicate_code_unable));
    }

    /**
     * 根据页面类型，设置相应的文字
     *
     * @param type 0:注册页面 1:找回密码页面
     */
    public void setTitle(int type) {
        // Type 2 gets the same registration texts as type 0.
        if (type == 0 || type == 2) {
            titleText.setText(R.string.register_registe);
            findPasswordTipsText.setVisibility(GONE);
            agreementLL.setVisibility(VISIBLE);
            registerText.setText(R.string.register_registe_and_agree);
        } else if (type == 1) {
            titleText.setText(R.string.register_find_password);
            findPasswordTipsText.setVisibility(VISIBLE);
            agreementLL.setVisibility(GONE);
            registerText.setText(R.string.register_find_password);
        }

        // Region settings are applied even for a type other than 0, 1 or 2, which leaves the title
        // texts unchanged.
        if (AreaUtils.isCN()) {
            // Phone keypad plus an 11-character length filter; the other branch changes only the
            // hint and tips text and keeps the layout's input settings.
            phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            //中国地区为"手机号"
            phoneNumEdit.setHint(R.string.register_phone_num);
            findPasswordTipsText.setText(R.string.register_find_password_tips_china);
        } else {
            //其它地区为"Email"
            phoneNumEdit.setHint(R.string.register_email);
            findPasswordTipsText.setText(R.string.register_find_password_tips);
        }
    }

    /**
     * 是否显示"注册"需要同意的东西
     */
    public void showRegisterDetail(boolean isShow) {
        // INVISIBLE keeps the section's space in the layout, so hiding it does not shift the views
        // below.
        if (isShow) {
            registerDetailLL.setVisibility(VISIBLE);
        } else {
            registerDetailLL.setVisibility(INVISIBLE);
        }
    }

    /**
     * 更新获取验证码按钮显示的内容
     */
    public void updateValicateCode(String text, boolean startGetValicateCode) {
        // Empty text or an unbound view returns before anything changes, so the flag keeps its
        // previous value.
        if (TextUtils.isEmpty(text)) {
            L.e("TextUtils.isEmpty(text)");
            return;
        }
        if (getValicateCodeText == null) {
            L.e("getValicateCodeText == null");
            return;
        }
        // Stored so afterTextChanged knows whether it may touch the get-code button.
        this.startGetValicateCode = startGetValicateCode;
        getValicateCodeText.setText(text);

        // true disables the button; false enables it at once without checking the account field,
        // and the next edit re-evaluates it from the account text.
        updateGetValicateCodeColor(!startGetValicateCode);
    }

    @Override
    protected void addListener() {
        // Each click listener here is this view; the matching branches are in onClickListener.
        backImg.setOnClickListener(this);
        clearPhoneNumImg.setOnClickListener(this);
        clearCodeImg.setOnClickListener(this);

        getValicateCodeLL.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once the account field has text.
        getValicateCodeLL.setClickable(false);//默认不可以点击
        registerText.setOnClickListener(this);
        registerText.setClickable(false);//默认不可以点击
        registerAgreementText.setOnClickListener(this);

        // One watcher serves all four fields; afterTextChanged ignores which Editable changed and
        // rereads the account and code fields, so password edits also re-run the button logic.
        phoneNumEdit.addTextChangedListener(this);
        valicateCodeEdit.addTextChangedListener(this);

        registerSelectRL.setOnClickListener(this);

        viewRL.setOnClickListener(this);

        passowrdFirstShowImg.setOnClickListener(this);
        passowrdFirstClearImg.setOnClickListener(this);

        passwordSecondShowImg.setOnClickListener(this);
        passwordSecondClearImg.setOnClickListener(this);

        passwordFirstEdit.addTextChangedListener(this);
        passwordSecondEdit.addTextChangedListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            //返回
            case R.id.img_register_back:
                // A null delegate or one of another type fails instanceof, so the click is
                // silently ignored.
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickBack();
                }
                break;
            //手机号清除
            case R.id.img_register_phone_num_clear:
                phoneNumEdit.setText("");
                break;
            //验证码清除
            case R.id.img_register_valicate_code_clear:
                valicateCodeEdit.setText("");
                break;
            //获取验证码
            case R.id.ll_register_get_valicate_code:
                // Trimmed before validation, so surrounding spaces neither fail the format check
                // nor reach the delegate.
                String phoneNum = phoneNumEdit.getText().toString().trim();
                // On a bad format checkPhoneNumOrEmail has already shown the popup; the delegate
                // is not called and the keyboard stays open.
                if (checkPhoneNumOrEmail(phoneNum)) {
                    if (delegate instanceof MfrmRegisterViewDelegate) {
                        ((MfrmRegisterViewDelegate) delegate).onClickGetValicateCode(phoneNum);
                    }
                    //关闭软键盘
                    KeyBoardUtils.closeKeybord(phoneNumEdit, context);
                    KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                }
                break;
            //注册、找回密码
            case R.id.text_register:
                String phoneNumRegiste = phoneNumEdit.getText().toString().trim();
                String valicateCode = valicateCodeEdit.getText().toString().trim();
                // The agreement is checked before any field and reported with a toast rather than
                // an anchored popup.
                if (!agreementSelect) {
                    //请先阅读并同意相关协议
                    T.showShort(context, R.string.register_have_read_unselect);
                    return;
                }
                if (checkPhoneNumOrEmail(phoneNumRegiste)) {
                    // Runs only after the account passed; a code the delegate reports as empty or
                    // invalid stops here, before the passwords are looked at.
                    if (checkValicateCodeInvalid()) {
                        //处于无效状态的
                        showMessage.showMessage(valicateCodeEdit);
                        showMessage.setMessageText(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code_error));
                        return;
                    }
                    String firstPassword = passwordFirstEdit.getText().toString().trim();
                    String secondPassword = passwordSecondEdit.getText().toString().trim();
                    // The passwords are not passed to onClickRegister; the delegate can read the
                    // confirmed one through getRegistUserPassword.
                    if (checkInfo(firstPassword, secondPassword)) {
                        if (delegate instanceof MfrmRegisterViewDelegate) {
                            ((MfrmRegisterViewDelegate) delegate).onClickRegister(phoneNumRegiste, valicateCode);
                        }
                    }
                }
                break;
            case R.id.text_register_agreement:
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickAgreement();
                }
                break;
            case R.id.rl_register_select:
                // Unticking greys the button immediately; ticking again re-enables it only when
                // textIsNotNull is true.
                if (agreementSelect) {
                    registerSelectImg.setImageResource(R.drawable.no_accept);
                    //勾选框为空则一直为不可点击状态
                    updateRegisterColor(false);
                    agreementSelect = false;
                } else {
                    registerSelectImg.setImageResource(R.drawable.accept);
                    agreementSelect = true;
                    if (textIsNotNull)
                        updateRegisterColor(true);
                }
                break;
            // A tap on the background closes the keyboard for the account and code fields only.
            case R.id.rl_view:
                KeyBoardUtils.closeKeybord(phoneNumEdit, context);
                KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                break;
            //新密码显示隐藏
            case R.id.img_password_first_show:
                if (firstPasswordShow) {
                    //密码：隐藏
                    passwordFirstEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
                    firstPasswordShow = false;
                    passowrdFirstShowImg.setImageResource(R.drawable.eye_close);
                } else {
                    //密码：明文
                    passwordFirstEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
                    firstPasswordShow = true;
                    passowrdFirstShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            //新密码clear
            case R.id.img_password_first_clear:
                passwordFirstEdit.setText("");
                break;
            //确认密码显示隐藏
            case R.id.img_password_second_show:
                if (secondPasswordShow) {
                    //密码：隐藏
                    passwordSecondEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
                    secondPasswordShow = false;
                    passwordSecondShowImg.setImageResource(R.drawable.eye_close);
                } else {
                    //密码：明文
                    passwordSecondEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
                    secondPasswordShow = true;
                    passwordSecondShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            //确认密码clear
            case R.id.img_password_second_clear:
                passwordSecondEdit.setText("");
                break;
        }
    }

    /**
     * 验证两次输入和新密码是否符合条件
     */
    private boolean checkInfo(String firstPassword, String secondPassword) {
        // Equality is checked first, so for "abc1" and "abc2" the mismatch popup appears on the
        // confirmation field and the rule check never runs.
        boolean checkResult = false;//默认为false
        if (!firstPassword.equals(secondPassword)) {
            //两次输入不一致
            showMessage.showMessage(passwordSecondEdit);
            showMessage.setMessageText(getResources().getString(R.string.set_password_no_equal));
            return checkResult;
        }
        // Only the first password is tested against the rule, because the step above has already
        // shown both are equal.
        if (!CheckInput.checkPasswordForLogin(firstPassword)) {
            //密码不符合要求
            showMessage.showMessage(passwordFirstEdit);
            showMessage.setMessageText(getResources().getString(R.string.set_password_error));
            return checkResult;
        }
        return true;
    }

    /**
     * Description : 验证码能否正常使用
     * valicateCodeIdIsEmpty()=true,为验证码为空或无效
     */
    private boolean checkValicateCodeInvalid () {
        // Without a matching delegate the code is treated as usable and submission continues.
        boolean valicateCodeIsInvalid = false;//默认为正常
        if (delegate instanceof MfrmRegisterViewDelegate) {
            valicateCodeIsInvalid = ((MfrmRegisterViewDelegate) delegate).valicateCodeIdIsEmpty();
        }
        return valicateCodeIsInvalid;
    }

    /**
     * 校验账号是否合法
     */
    private boolean checkPhoneNumOrEmail(String phone) {
        // The region picks the rule: CheckInput.CheckNum in the CN region, CheckInput.isEmail
        // elsewhere; failures anchor the popup on the account field.
        if (AreaUtils.isCN()) {
            if (!CheckInput.CheckNum(phone)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_phone_num_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(phone)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_email_error));
                return false;
            }
        }
        return true;
    }

    //=============================== 控制‘注册or找回密码’按钮可点的控制 StartRegion =================================//
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields directly rather than using s, because the same watcher is attached to
        // four fields.
        String phoneNum = phoneNumEdit.getText().toString();
        String code = valicateCodeEdit.getText().toString();
        // For example, account "138" with an empty code disables submit and sets textIsNotNull to
        // false; submit still also needs agreementSelect.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(code)) {
            updateRegisterColor(true);
            textIsNotNull = true;
        } else {
            updateRegisterColor(false);
            textIsNotNull = false;
        }
        // Outside the period set by updateValicateCode, the get-code button depends only on the
        // account field being non-empty.
        if (!startGetValicateCode) {
            updateGetValicateCodeColor(!TextUtils.isEmpty(phoneNum));
        }
        /****************显示清除按钮*****************/
        if (!TextUtils.isEmpty(phoneNum)){
            clearPhoneNumImg.setVisibility(VISIBLE);
        }else {
            clearPhoneNumImg.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(code)){
            clearCodeImg.setVisibility(VISIBLE);
        }else {
            clearCodeImg.setVisibility(GONE);
        }

        /****************显示清除按钮*****************/
    }
    //=============================== 控制‘注册or找回密码’按钮可点的控制 EndRegion =================================//

    public interface MfrmRegisterViewDelegate {
        void onClickBack();

        /**
         * Returning true makes the submit handler show the code error popup and stop before the
         * passwords are checked.
         */
        boolean valicateCodeIdIsEmpty();

        /**
         * Receives the trimmed account after the format check passed.
         */
        void onClickGetValicateCode(String phoneNumOrEmailStr);

        /**
         * Receives the trimmed account and code only after the agreement, format, code and
         * password checks all passed.
         */
        void onClickRegister(String phoneNumOrEmailStr, String valicateCodeStr);

        void onClickAgreement();
    }

    /**
     * Returns the confirmation field's trimmed text, the same value checkInfo compared.
     */
    public String getRegistUserPassword() {
        // Reads the field at call time, so later edits to the confirmation field change the
        // returned value.
        return passwordSecondEdit.getText().toString().trim();
    }

}
