/*
 * Shows a screen where the user requests a verification code for a stored mobile number and then
 * types it in. All decisions go to a UserVerifyViewDelegate. setTitle stores the number. Tapping
 * the get-code button hides the detail area, asks the delegate to send a code and closes the
 * keyboard. The owner then calls updateValicateCode with countdown text, which disables that
 * button until a call with false arrives. A text watcher enables the confirm button and clear icon
 * only while the field has text. Confirm asks the delegate whether the code is empty, and either
 * shows an error or passes the trimmed code on.
 */
package com.mobile.mainframe.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShowMessage;

public class UserVerifyView extends BaseView implements TextWatcher
{
    private ImageView backImg;
    private ImageView valicateCodeClearImg;
    private LinearLayout getValicateCodeLl;
    private TextView getValicateCodeTxt;
    private EditText valicateCodeEdit;
    private TextView titleTxt;
    private TextView sureTxt;
    private LinearLayout valicateCodeDetailLl;
    private RelativeLayout viewRL;
    public CircleProgressBarView verifyCircleProgressBarView;

    private ShowMessage showMessage;
    // 是否获取验证码
    private boolean startGetValicateCode = false;
    /**
     * Stays null until setTitle receives a non-empty mobile; get-code taps do nothing while it is
     * null or empty.
     */
    private String accountStr;
    private TextView findPwdTipTxt;
    
    public UserVerifyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.activity_user_verify_view, this);
    }

    @Override
    public void initData(Object... params)
    {
    }

    @Override
    protected void initViews()
    {
        findPwdTipTxt = (TextView) this.findViewById(R.id.txt_find_password_tips);
        backImg = (ImageView) this.findViewById(R.id.img_back);
        valicateCodeClearImg = (ImageView) this.findViewById(R.id.img_valicate_code_clear);
        getValicateCodeLl = (LinearLayout) this.findViewById(R.id.ll_get_valicate_code);
        getValicateCodeTxt = (TextView) this.findViewById(R.id.text_get_valicate_code);
        valicateCodeEdit = (EditText) this.findViewById(R.id.edt_valicate_code);
        titleTxt = (TextView) this.findViewById(R.id.txt_title);
        sureTxt = (TextView) this.findViewById(R.id.txt_sure);
        valicateCodeDetailLl = (LinearLayout) this.findViewById(R.id.ll_valicate_code_detail);
        viewRL = (RelativeLayout) this.findViewById(R.id.rl_view);
        verifyCircleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.verify_circleProgressBarView);
        showMessage = new ShowMessage(context);
        // The flag starts false, so on first setup the get-code button is clickable and shown in
        // its enabled color.
        if (!startGetValicateCode)
        {
            updateGetValicateCodeColor(true);
        }
    }

    @Override
    protected void addListener()
    {
        valicateCodeClearImg.setOnClickListener(this);
        getValicateCodeLl.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        viewRL.setOnClickListener(this);
        backImg.setOnClickListener(this);
        valicateCodeEdit.addTextChangedListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void updateRegisterColor(boolean onClickable)
    {
        if (onClickable)
        {
            sureTxt.setTextColor(getResources().getColor(R.color.white));
            sureTxt.setBackgroundResource(R.drawable.login_h);
            sureTxt.setClickable(true);
        }
        else
        {
            sureTxt.setTextColor(getResources().getColor(R.color.login_default));
            sureTxt.setBackgroundResource(R.drawable.login);
            sureTxt.setClickable(false);
        }
    }

    /**
     * Turning clickability off is what blocks repeated code requests during a countdown; the color
     * only reflects that state.
     */
    private void updateGetValicateCodeColor(boolean onClickable)
    {
        getValicateCodeLl.setClickable(onClickable);
        getValicateCodeTxt.setTextColor(onClickable ? getResources().getColor(R.color.get_valicate_code) : getResources().getColor(R.color.get_valicate_code_unable));
    }

    /**
     * False uses INVISIBLE rather than GONE, so the detail area keeps its space and the layout
     * does not shift.
     */
    public void showRegisterDetail(boolean isCancelVerity)
    {
        if (isCancelVerity)
        {
            valicateCodeDetailLl.setVisibility(View.VISIBLE);
        }
        else
        {
            valicateCodeDetailLl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty text or a missing text view only logs, leaving both the flag and the button untouched.
     * For example, ("59s", true) sets the flag, shows "59s" and disables the button, while a later
     * call with false re-enables it.
     */
    public void updateValicateCode(String updateText, boolean startCountDown)
    {
        if (TextUtils.isEmpty(updateText))
        {
            L.e("TextUtils.isEmpty(text)");
        }
        else if (getValicateCodeTxt == null)
        {
            L.e("getValicateCodeText == null");
        }
        else
        {
            startGetValicateCode = startCountDown;
            getValicateCodeTxt.setText(updateText);
            updateGetValicateCodeColor(!startCountDown);
        }
    }

    /**
     * 标题、提示语设置
     * @param mobile
     * @param tag 1.登录验证 其他.移除验证
     */
    public void setTitle(String mobile, int tag)
    {
        if (tag == 1)
        {
            titleTxt.setText(R.string.user_login_verify);
        }
        else
        {
            titleTxt.setText(R.string.user_cancel_auth_verify);
        }
        // An empty mobile keeps any number stored by an earlier call.
        if (!TextUtils.isEmpty(mobile))
        {
            accountStr = mobile;
        }
        // The tip is the mobile placed between two string resources.
        findPwdTipTxt.setText(getResources().getString(R.string.user_verify_send_captcha_1) + mobile + getResources().getString(R.string.user_verify_send_captcha_2));
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.img_back:
                if (delegate instanceof UserVerifyViewDelegate)
                {
                    ((UserVerifyViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_valicate_code_clear:
                valicateCodeEdit.setText("");
                break;
            case R.id.ll_get_valicate_code:
                // Without a stored number the tap is ignored entirely, so the detail area stays as
                // it was.
                if (!TextUtils.isEmpty(accountStr))
                {
                    showRegisterDetail(false);
                    if (delegate instanceof UserVerifyViewDelegate)
                    {
                        ((UserVerifyViewDelegate) delegate).onClickGetValicateCode(accountStr);
                    }
                    // The keyboard closes after the delegate has been told, using the code field
                    // as the focus anchor.
                    KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                }
                break;
            case R.id.txt_sure:
                // Despite its name, this holds the typed code, with surrounding spaces removed by
                // trim before the delegate sees it.
                String verifyMobile = valicateCodeEdit.getText().toString().trim();
                // Whether the code counts as empty is decided by the delegate, not by this view's
                // own text check.
                if (checkValicateCodeInvalid())
                {
                    // The message is anchored to the code field first, and its text is set
                    // afterwards.
                    showMessage.showMessage(valicateCodeEdit);
                    showMessage.setMessageText(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code_error));
                }
                else
                {
                    if (delegate instanceof UserVerifyViewDelegate)
                    {
                        ((UserVerifyViewDelegate) delegate).onClickSure(verifyMobile);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the delegate does not implement the interface. In that case the confirm
     * branch also skips onClickSure, so nothing happens.
     */
    private boolean checkValicateCodeInvalid()
    {
        boolean invalid = false;
        if (delegate instanceof UserVerifyViewDelegate)
        {
            invalid = ((UserVerifyViewDelegate) delegate).valicateCodeIdIsEmpty();
        }
        return invalid;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Reads the field directly rather than s; both hold the same text here.
        String validateCode = valicateCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(validateCode))
        {
            updateRegisterColor(true);
        }
        else
        {
            updateRegisterColor(false);
        }
        // Runs on every edit, so the get-code button returns to its enabled look whenever no
        // countdown is active.
        if (!startGetValicateCode)
        {
            updateGetValicateCodeColor(true);
        }
        // GONE rather than INVISIBLE, so the clear icon frees its space when the field is empty.
        if (!TextUtils.isEmpty(validateCode))
        {
            valicateCodeClearImg.setVisibility(View.VISIBLE);
        }
        else
        {
            valicateCodeClearImg.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks the hosting controller implements. onClickSure gets the trimmed code,
     * onClickGetValicateCode gets the stored mobile, and valicateCodeIdIsEmpty is consulted before
     * every confirm.
     */
    public interface UserVerifyViewDelegate
    {
        public void onClickSure(String content);

        public void onClickGetValicateCode(String mobileNumber);

        public void onClickBack();

        boolean valicateCodeIdIsEmpty();
    }

}
