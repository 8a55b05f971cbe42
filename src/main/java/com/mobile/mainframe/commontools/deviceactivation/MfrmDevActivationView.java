/*
 * Runs the device activation form, where the user enters a reserved phone number or email for
 * password recovery and a new password typed twice, and the view checks these before passing them
 * to its delegate. setIsCNView picks phone or email mode, and the flag it sets, isCn, steers both
 * the empty-field tip and the format check at submit. A text watcher on the new password field
 * rates strength on each edit, updates the level image and text, and records in passwordIsNotAllow
 * whether the password is rejected. The save click reads that flag as the last gate before
 * onClickActivationDevice.
 */
package com.mobile.mainframe.commontools.deviceactivation;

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
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;

public class MfrmDevActivationView extends BaseView {
    private EditText editDeviceNewPwd;
    private EditText editReservedInfo;
    private EditText editDeviceNewPwdConfim;
    private LinearLayout deviceModifySaveLL;
    private ImageView imgBack;
    private TextView txtReservedInfoTip;
    private TextView txtReservedInfo;
    public CircleProgressBarView circleProgressBarView;
    private TextView txtPasswordLv;                                                         //密码强度的文字
    private ImageView imgPasswordLevel;                                                     //密码强度

    /**
     * Set by the strength watcher: true after a NOT_ALLOW_SHORT or NOT_ALLOW_CHAR result, false
     * after a weak, medium or strong one; any other result, or an emptied field, leaves it at its
     * last value.
     */
    private boolean passwordIsNotAllow = false;                //判断修改密码时用户输入的相关密码是否符合格式要求
    /**
     * True selects phone mode and false selects email mode; it starts false, so until setIsCNView
     * runs the form validates an email.
     */
    private boolean isCn;


    public MfrmDevActivationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callbacks for the host set as delegate; onClickActivationDevice receives trimmed values that
     * have already passed every check in onClickListener.
     */
    public interface MfrmDevActivationDelegate {
        void onClickBack();
        void onClickActivationDevice(String reservedPhone, String newPassword, String confirmPassword);
    }


    @Override
    protected void setInflate() {
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_dev_activation_view, this);
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_activation_circleProgressBarView);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        editDeviceNewPwd = (EditText) findViewById(R.id.edit_new_pwd);
        editDeviceNewPwdConfim = (EditText) findViewById(R.id.edit_new_pwd_confim);
        deviceModifySaveLL = (LinearLayout) findViewById(R.id.ll_device_activation);
        txtReservedInfoTip = (TextView) findViewById(R.id.txt_reserved_info_tip);
        txtReservedInfo = (TextView) findViewById(R.id.txt_reserved_info);
        editReservedInfo = (EditText) findViewById(R.id.edit_reserved_info);
    }

    @Override
    protected void addListener() {
        // Uses the fields found in initViews, so initViews has to run first. Only the new password
        // field gets the strength watcher; the confirmation field is compared only at submit.
        imgBack.setOnClickListener(this);
        editDeviceNewPwd.addTextChangedListener(new ModifyUserPasswordChangedListener());
        deviceModifySaveLL.setOnClickListener(this);
    }


    /**
     * Sets isCn and swaps the tip, label and input hint together, so the later empty-field toast
     * and format check follow the same mode as the text on screen.
     */
    public void setIsCNView(int isCN) {
        // 0 和 3 使用手机号找回密码，其余使用邮箱
        if (0 == isCN || 3 == isCN) {
            isCn = true;
            txtReservedInfoTip.setText(context.getResources().getString(R.string.wifiipc_phone_used_find_pwd));
            txtReservedInfo.setText(context.getResources().getString(R.string.wifiipc_device_phoneinfo));
            editReservedInfo.setHint(context.getResources().getString(R.string.wifiipc_input_device_phoneinfo));
        } else {
            isCn = false;
            txtReservedInfoTip.setText(context.getResources().getString(R.string.wifiipc_email_used_find_pwd));
            txtReservedInfo.setText(context.getResources().getString(R.string.wifiipc_device_emailinfo));
            editReservedInfo.setHint(context.getResources().getString(R.string.wifiipc_input_device_emailinfo));
        }
    }


    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_auto_search_back:
                // instanceof is false for a null delegate or one of another type, so the click
                // then does nothing.
                if (delegate instanceof MfrmDevActivationDelegate)
                    ((MfrmDevActivationDelegate) delegate).onClickBack();
                break;

            // Checks run in a fixed order and stop at the first failure with a toast: reserved
            // info present, its format, both passwords present, equality, then the strength flag;
            // the delegate is called only if all of them pass.
            case R.id.ll_device_activation: {
                // The value is trimmed, so input made only of spaces counts as empty and takes the
                // else branch at the end.
                String reservedPhone = editReservedInfo.getText().toString().trim();
                if (!TextUtils.isEmpty(reservedPhone)) {

                    // checkPhoneNumOrEmail shows its own toast on failure, so this branch needs no
                    // else.
                    if (checkPhoneNumOrEmail(reservedPhone)) {
                        String newPassword = editDeviceNewPwd.getText().toString().trim();
                        String newPasswordConfir = editDeviceNewPwdConfim.getText().toString().trim();

                        if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(newPasswordConfir)) {

                            // Both values are compared after trimming, so "abc1" and "abc1 " count
                            // as equal, while "abc1" and "abc2" show the not-same toast.
                            if (newPassword.equals(newPasswordConfir)) {
                                // Relies on the watcher having rated the current text; the flag is
                                // only as fresh as the last edit of the new password field.
                                if (!this.passwordIsNotAllow) {
                                    if (delegate instanceof MfrmDevActivationDelegate)
                                        ((MfrmDevActivationDelegate) delegate).onClickActivationDevice(reservedPhone, newPassword, newPasswordConfir);

                                } else {
                                    T.showShort(context, getResources().getString(R.string.wifiipc_pwd_tip));
                                }
                            } else {
                                T.showShort(context, getResources().getString(R.string.wifiipc_pwd_not_same));
                            }
                        } else {
                            T.showShort(context, getResources().getString(R.string.wifiipc_pwd_cant_empty));
                        }
                    }
                } else {
                    // The tip repeats the current mode's input hint, phone or email.
                    if (isCn) {
                        T.showShort(context, getResources().getString(R.string.wifiipc_input_device_phoneinfo));
                    } else {
                        T.showShort(context, getResources().getString(R.string.wifiipc_input_device_emailinfo));
                    }
                }
            }
            break;
        }
    }

    /**
     * Validates against the current mode and shows the matching error toast before returning
     * false; in email mode the parameter holds an email even though it is named phoneNum.
     */
    private boolean checkPhoneNumOrEmail(String phoneNum) {
        if (isCn) {
            if (!CheckInput.checkPhoneNum(phoneNum)) {
                T.showShort(context, getResources().getString(R.string.login_error_phone_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(phoneNum)) {
                T.showShort(context, getResources().getString(R.string.login_error_email_error));
                return false;
            }
        }
        return true;
    }

    /****************************************
     * 监听密码强度的类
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
            // A new checker is made for each edit, and the level is computed from the field's
            // current text rather than from s, which holds the same content.
            CheckPasswordStrength ck = new CheckPasswordStrength();
            // An empty field resets the image and hides the text but leaves passwordIsNotAllow
            // unchanged; at submit the empty-password check comes before the flag is read.
            if (editDeviceNewPwd.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
            } else {
                txtPasswordLv.setVisibility(View.VISIBLE);
                int intPassword = ck.checkPassword(editDeviceNewPwd.getText().toString());
                switch (intPassword) {
                    case CheckPasswordStrength.LEVEL_WEAK:// 弱
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_MEDIUM:// 中
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_medium));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                        passwordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_STRONG:// 高强度
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_strong));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                        passwordIsNotAllow = false;
                        break;
                    // Rejected results look the same as a weak password but set the flag, so for
                    // example a NOT_ALLOW_SHORT password shows as weak and is then blocked at
                    // submit.
                    case CheckPasswordStrength.NOT_ALLOW_SHORT:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_CHAR:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                }
            }
        }
    }


}
