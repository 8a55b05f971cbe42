/*
 * Form for changing the password, with three fields: the old password, the new one and a
 * confirmation. Each field has a clear button that appears only while the field holds text and a
 * show/hide toggle that appears only while the field has focus. The submit text becomes clickable
 * and highlighted only once all three fields hold text. On submit, the trimmed values go through
 * checkInfo, and only a passing set reaches the delegate's onClickSure. Validation errors are
 * shown next to the field at fault.
 */
package com.mobile.mainframe.mine;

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
import com.mobile.common.po.User;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.ShowMessage;

public class UserModifyPasswordView extends BaseView implements View.OnFocusChangeListener, TextWatcher {

    private ImageView backImg;
    /**
     * Public so the controller can show and hide the progress indicator around the request.
     */
    public CircleProgressBarView circleProgressBarView;
    private EditText beforePasswordEdit;
    private EditText newPasswordEdit;
    private EditText secondPasswordEdit;
    private ImageView beforePasswordShowImg;
    private ImageView beforePasswordClearImg;
    private ImageView newPasswordShowImg;
    private ImageView newPasswordClearImg;
    private ImageView secondPasswordShowImg;
    private ImageView secondPasswordClearImg;
    private TextView sureText;

    private ShowMessage showMessage;

    /**
     * False means the field is masked. A flag is flipped only by its toggle icon, and each flag is
     * kept in step with its field's transformation and eye icon.
     */
    private boolean beforePasswordShow=false;
    private boolean newPasswordShow=false;
    private boolean secondPasswordShow=false;

    public UserModifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_modify_password_view, this);
    }

    @Override
    public void initData(Object... value) {

    }

    @Override
    protected void initViews() {
        backImg=(ImageView)findViewById(R.id.img_modify_password_title);
        beforePasswordEdit=(EditText)findViewById(R.id.edt_modify_password_before);
        newPasswordEdit=(EditText)findViewById(R.id.edt_modify_password_new);
        secondPasswordEdit=(EditText)findViewById(R.id.edt_modify_password_second);
        beforePasswordShowImg=(ImageView)findViewById(R.id.img_modify_password_before_show);
        beforePasswordClearImg=(ImageView)findViewById(R.id.img_modify_password_before_clear);
        newPasswordShowImg=(ImageView)findViewById(R.id.img_modify_password_new_show);
        newPasswordClearImg=(ImageView)findViewById(R.id.img_modify_password_new_clear);
        secondPasswordShowImg=(ImageView)findViewById(R.id.img_modify_password_second_show);
        secondPasswordClearImg=(ImageView)findViewById(R.id.img_modify_password_second_clear);
        sureText=(TextView)findViewById(R.id.text_modify_password);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.modify_password_circleProgressBarView);

        // Shows the validation messages; checkInfo anchors it to a field before setting its text.
        showMessage = new ShowMessage(context);
    }

    @SuppressLint("ResourceAsColor")
    private void updateModifyColor(boolean modify){
        if (modify){
            sureText.setTextColor(getResources().getColor(R.color.white));
            sureText.setBackgroundResource(R.drawable.login_h);
            sureText.setClickable(true);
        }else{
            sureText.setTextColor(getResources().getColor(R.color.login_default));
            sureText.setBackgroundResource(R.drawable.login);
            sureText.setClickable(false);
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        sureText.setOnClickListener(this);
        // This comes after setOnClickListener because that call makes the view clickable again;
        // the button must start disabled while the fields are empty.
        sureText.setClickable(false);
        // The same watcher serves all three fields, and afterTextChanged recomputes every state
        // whatever field changed.
        beforePasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        secondPasswordEdit.addTextChangedListener(this);
        // Focus changes only show or hide the matching eye icon, as handled in onFocusChange.
        beforePasswordEdit.setOnFocusChangeListener(this);
        newPasswordEdit.setOnFocusChangeListener(this);
        secondPasswordEdit.setOnFocusChangeListener(this);
        beforePasswordShowImg.setOnClickListener(this);
        beforePasswordClearImg.setOnClickListener(this);
        newPasswordShowImg.setOnClickListener(this);
        newPasswordClearImg.setOnClickListener(this);
        secondPasswordShowImg.setOnClickListener(this);
        secondPasswordClearImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_modify_password_before_clear:
                // Setting empty text fires afterTextChanged, which then hides this clear button
                // and disables submit.
                beforePasswordEdit.setText("");
                break;
            case R.id.img_modify_password_before_show:
                // When shown, the text is masked again; when masked, it becomes plain. Either way
                // the cursor moves back to the end of the text, and the flag and icon are updated
                // to match.
                if (beforePasswordShow){
                    beforePasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    beforePasswordEdit.setSelection(beforePasswordEdit.getText().toString().length());
                    beforePasswordShow=false;
                    beforePasswordShowImg.setImageResource(R.drawable.eye_close);
                }else {
                    beforePasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    beforePasswordEdit.setSelection(beforePasswordEdit.getText().toString().length());
                    beforePasswordShow=true;
                    beforePasswordShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_modify_password_new_clear:
                newPasswordEdit.setText("");
                break;
            case R.id.img_modify_password_new_show:
                if (newPasswordShow){
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                    newPasswordShow=false;
                    newPasswordShowImg.setImageResource(R.drawable.eye_close);
                }else {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                    newPasswordShow=true;
                    newPasswordShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_modify_password_second_clear:
                secondPasswordEdit.setText("");
                break;
            case R.id.img_modify_password_second_show:
                if (secondPasswordShow){
                    secondPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    secondPasswordEdit.setSelection(secondPasswordEdit.getText().toString().length());
                    secondPasswordShow=false;
                    secondPasswordShowImg.setImageResource(R.drawable.eye_close);
                }else {
                    secondPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    secondPasswordEdit.setSelection(secondPasswordEdit.getText().toString().length());
                    secondPasswordShow=true;
                    secondPasswordShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_modify_password_title:
                if (delegate instanceof MfrmModifyPasswordViewDelegate) {
                    ((MfrmModifyPasswordViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.text_modify_password:
                // Values are trimmed before checking, while the enable check in afterTextChanged
                // uses the raw text. So a field holding only spaces enables the button but arrives
                // here as an empty string.
                String beforePassword=beforePasswordEdit.getText().toString().trim();
                String newPassword=newPasswordEdit.getText().toString().trim();
                String secondPassword=secondPasswordEdit.getText().toString().trim();
                // Nothing is sent when validation fails; checkInfo has already shown the reason.
                if(checkInfo(beforePassword,newPassword,secondPassword)){
                    if (delegate instanceof MfrmModifyPasswordViewDelegate) {
                        ((MfrmModifyPasswordViewDelegate) delegate).onClickSure(beforePassword,newPassword);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. A new password that differs
     * from its confirmation is flagged at the confirmation field. A missing stored user, or a new
     * password equal to the old one, is flagged at the new field, and so is a password that
     * CheckInput rejects. For example, old "abc123" with new and confirmation both "abc123" passes
     * the first check, fails the second and returns false. The old password is checked only
     * against the new one, not against the stored user.
     */
    private boolean checkInfo(String oldPwd,String newPwd,String verPwd){
        boolean canLogin = false;
        User user=LoginUtils.getUserInfo(context);
        if (!newPwd.equals(verPwd)) {
            showMessage.showMessage(secondPasswordEdit);
            showMessage.setMessageText(getResources().getString(R.string.modify_password_second_new));
        } else if (user==null||newPwd.equals(oldPwd)) {
            showMessage.showMessage(newPasswordEdit);
            showMessage.setMessageText(getResources().getString(R.string.modify_password_before_new));
        } else if (!CheckInput.checkPasswordForLogin(newPwd)) {
            showMessage.showMessage(newPasswordEdit);
            showMessage.setMessageText(getResources().getString(R.string.modify_password_new_error));
        } else {
            canLogin = true;
        }
        return canLogin;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.edt_modify_password_before:
                // The eye toggle shows only for the focused field; the clear buttons depend on
                // text, not focus.
                beforePasswordShowImg.setVisibility(hasFocus?VISIBLE:GONE);
                break;
            case R.id.edt_modify_password_new:
                newPasswordShowImg.setVisibility(hasFocus?VISIBLE:GONE);
                break;
            case R.id.edt_modify_password_second:
                secondPasswordShowImg.setVisibility(hasFocus?VISIBLE:GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This local holds the old-password field's text; all three values are read raw, without
        // trimming.
        String phoneNum = beforePasswordEdit.getText().toString();
        String  password = newPasswordEdit.getText().toString();
        String secondPassword = secondPasswordEdit.getText().toString();
        // Submit is enabled only when none of the three fields is empty.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(secondPassword)){
            updateModifyColor(true);
        } else {
            updateModifyColor(false);
        }

        // Each clear button's visibility follows only its own field, so typing in one field never
        // hides another field's button.
        if (!TextUtils.isEmpty(phoneNum)){
            beforePasswordClearImg.setVisibility(VISIBLE);
        } else {
            beforePasswordClearImg.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(password)){
            newPasswordClearImg.setVisibility(VISIBLE);
        } else {
            newPasswordClearImg.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(secondPassword)){
            secondPasswordClearImg.setVisibility(VISIBLE);
        } else {
            secondPasswordClearImg.setVisibility(GONE);
        }
    }

    public interface MfrmModifyPasswordViewDelegate {
        void onClickBack();
        void onClickSure(String oldPassword,String password);
    }
}
