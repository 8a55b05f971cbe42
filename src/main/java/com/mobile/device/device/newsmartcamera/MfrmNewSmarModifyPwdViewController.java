/*
 * Lets the user set a new password for the device's admin account, then rewrites the locally
 * stored host so it uses that password. onCreate builds the screen and reads the host, the two IPs
 * and the camera info from the launching intent. Save checks the two entries and the strength flag
 * kept up to date by the text watcher, then modifyPassword sends a user-management config over the
 * logged-on session. MessageNotify gets both asynchronous results: a successful change calls
 * devInfoSaveByModify, whose local P2P update ends in a second MessageNotify that refreshes the
 * logon info and returns to video play.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.L;
import com.mobile.common.util.NetWorkIPUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmNewSmarModifyPwdViewController extends Activity implements View.OnClickListener,MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {

    //View
    private TextView saveTxt = null;
    private ImageView pwdLevelImg = null;// 修改设备密码强度显示图片
    private EditText inputPwdEditTxt= null;
    private EditText inputPwdAgainEditTxt = null;
    private ImageView inputPwdImg = null;
    private ImageView inputPwdAgainImg = null;
    private TextView modifyPasswordLevelTxt = null;
    private CircleProgressBarView circleProgressBarView = null;

    //param
    private Host host;// 远程设置的设备主机信息
    /**
     * Kept in a field so that devInfoSaveByModify and the later MessageNotify can still use the
     * value after modifyPassword has returned.
     */
    private String password; //新的设备密码
    /**
     * Filled from the intent, but modifyPassword reads the phone's IP again before it sends
     * anything.
     */
    private String currentIp = null;//当前Android设备IP
    private String connectIp = null;//设备的连接IP
    private SmartIpcInfo smartIpcInfo;// 设备
    private MessageCallBackController messageCallBack;
    /**
     * Set by the text watcher on every edit of the first field. It is true only for the two
     * not-allowed strength results, and Save refuses to go on while it is true.
     */
    private boolean modifyPasswordIsNotAllow = false;// 密码强度是否不允许
    /**
     * Tracks whether the first field shows plain text. It is flipped by its eye icon.
     */
    private boolean isNewPasswordOpen = false;
    private boolean isNewPasswordConfirOpen = false;
    /**
     * -1 means no P2P modify task. An earlier task is stopped before a new one is stored here, and
     * onDestroy stops any task still running.
     */
    private long modifyP2pFd = -1;//修改P2P设备信息的任务描述符
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
        /* 设置状态栏的颜色，颜色是根据app主题自己设置的 */
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
        /* 浅色状态栏，图标显示为深色 */
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_modify_pwd);
        // Passed to the SDK calls below, so their results come back through MessageNotify on this
        // activity.
        messageCallBack = new MessageCallBackController(this);
        initView();
        addListener();

        // Runs after the views are set up. If the intent has no extras, host, the IPs and
        // smartIpcInfo all stay null.
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("host");
            currentIp = bundle.getString("currentIp");
            connectIp = bundle.getString("connectIp");
            smartIpcInfo = (SmartIpcInfo) bundle.getSerializable("smartIpcInfo");
        }
    }

    private void addListener() {
        saveTxt.setOnClickListener(this);
        pwdLevelImg.setOnClickListener(this);
        inputPwdAgainEditTxt.setOnClickListener(this);
        inputPwdEditTxt.setOnClickListener(this);
        inputPwdImg.setOnClickListener(this);
        inputPwdAgainImg.setOnClickListener(this);

    }

    private void initView(){
        saveTxt = (TextView) findViewById(R.id.txt_save);
        pwdLevelImg = (ImageView) findViewById(R.id.img_password_level_smartmanage);
        inputPwdEditTxt = (EditText) findViewById(R.id.edit_presious_userpassword);
        inputPwdAgainEditTxt = (EditText) findViewById(R.id.edit_presious_userpassword_again);
        inputPwdImg = (ImageView) findViewById(R.id.img_show_pwd);
        inputPwdAgainImg = (ImageView) findViewById(R.id.img_show_pwd_again);
        modifyPasswordLevelTxt = (TextView) findViewById(R.id.txt_remote_setting_password_smartlevel);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.findDevCircleProgressBarView);
        setEditTextInhibitInputSpeChat(inputPwdEditTxt);
        setEditTextInhibitInputSpeChat(inputPwdAgainEditTxt);
        // Only the first field has a watcher, so strength is judged from that entry alone.
        inputPwdEditTxt.addTextChangedListener(new ModifyUserPasswordChangedListener());
    }

    /**
     * Checks run in order: empty, mismatch, not-allowed strength. Both entries are trimmed first,
     * so "abc1 " and "abc1" count as the same.
     */
    private void onClickSave() {

        String newPassword = inputPwdEditTxt.getText().toString().trim();
        String newPasswordConfir = inputPwdAgainEditTxt.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)) {
            T.showShort(this, getResources().getString(R.string.password_empty));
        } else if (!newPassword.equals(newPasswordConfir)) {
            T.showShort(this, getResources().getString(R.string.input_different_password));
        } else if (modifyPasswordIsNotAllow) {
            T.showShort(this, getResources().getString(R.string.device_pwd_not_allow));
        } else {
            modifyPassword(newPassword);
        }

    }


    private void modifyPassword(String password) {

        if (password == null || "".equals(password)) {
            L.e("password == null");
            return;
        }
        currentIp = NetWorkIPUtil.getIp(this);
        if (currentIp == null || currentIp.equals("")) {
            T.showShort(this ,getResources().getString(R.string.confirm_in_the_same_Wifi));
            return;
        }

        if (!currentIp.equals(connectIp))
        {
            T.showShort(this ,getResources().getString(R.string.confirm_in_the_same_Wifi));
            return;
        }

        this.password = password;
        // Builds a config with one entry for the admin user that carries the new password. The
        // deal and auth values are sent exactly as set.
        ConfigUserManagement configUserManagement = new ConfigUserManagement();
        configUserManagement.deal = 2;
        UserManagementParam userManagementParam = new UserManagementParam();
        userManagementParam.username = "admin";
        userManagementParam.password = password;
        userManagementParam.auth = 4;
        configUserManagement.userManagementParamArray = new UserManagementParam[1];
        configUserManagement.userManagementParamArray[0] = userManagementParam;

        // Only an all-digit QR code is cut to its first 22 characters to form the key for the
        // logon lookup. Otherwise the key stays null.
        String addqrCode = null;
        if(TextUtils.isDigitsOnly(smartIpcInfo.getQrcode())){
            addqrCode = smartIpcInfo.getQrcode().substring(0,22);
        }
        LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(addqrCode);
        // A session that exists and is logged on is required. Without one, the user sees the
        // failure toast and nothing is sent.
        if (logonStatus != null && logonStatus.isLogon()) {
            // Any earlier change task on this session is stopped first, so each logon status
            // tracks a single task.
            if (logonStatus.getChangePasswordFd() != -1) {
                BusinessController.getInstance().stopTaskEx(logonStatus.getChangePasswordFd());
                logonStatus.setChangePasswordFd(-1);
            }
            long changePasswordFd = BusinessController.getInstance().sdkSetconfigEx(logonStatus.getLogonFd(), 0, 35, configUserManagement, messageCallBack);
            // The fd is stored even when it is -1. MessageNotify matches incoming results against
            // this stored value.
            logonStatus.setChangePasswordFd(changePasswordFd);
            if (changePasswordFd == -1) {
                T.showShort(this,getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
            } else if (BusinessController.getInstance().startTask(logonStatus.getChangePasswordFd()) != 0) {
                T.showShort(this,getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
            } else {
                circleProgressBarView.showProgressBar();
            }
        } else {
            T.showShort(this,getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
        }

    }

    /**
     * 禁止EditText输入非法字符，并限制密码长度
     *
     * @param editText
     */
    private void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is checked at once. If CheckInput rejects it, returning
                // empty drops the insertion, and returning null keeps it unchanged.
                if (!CheckInput.CheckPassword(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // The character filter runs before the cap of 15 characters.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(15)});
    }


    /**
     * Switches the host to the P2P connection type with the new password. It starts a local modify
     * task only when a stored host has the same id, and returns 0 only when that task started. In
     * every other case it returns -1 and goes straight to video play, because no second callback
     * will come.
     */
    private int devInfoSaveByModify(Host host) {
        int addFlag = -1;

        host.setiConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
        host.setPassword(password);
        List<Host> listHosts = BusinessController.getInstance().getAllHosts();
        for (Host host1 : listHosts) {
            if (host1.getStrId().equals(host.getStrId())) {
                // Stops an earlier modify task so that only one fd is tracked at a time.
                if (modifyP2pFd != -1) {
                    BusinessController.getInstance().stopTask(modifyP2pFd);
                    modifyP2pFd = -1;
                }
                modifyP2pFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
                if (modifyP2pFd == -1) {
                    T.showShort(this, R.string.device_modify_failed);
                } else {
                    if (BusinessController.getInstance().startTask(modifyP2pFd) != 0) {
                        T.showShort(this, R.string.device_modify_failed);
                    } else {
                        addFlag = 0;
                    }
                }
                break;
            }
        }
        if (addFlag != 0) {
            turnToVideoPlay(host);
        }
        return addFlag;
    }

    /**
     * Main notifications are received but not handled here.
     */
    @Override
    public void MainNotifyFun(int fd, int cmdId, String json, int len, Object userData) {

    }

    /**
     * Unlike modifyPassword, this always takes the first 22 characters of the QR code as the
     * lookup key, whether or not it is all digits.
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        if (smartIpcInfo == null || smartIpcInfo.getQrcode()== null) {
            return;
        }
        String qrCode = smartIpcInfo.getQrcode();
        LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(qrCode.substring(0, 22));
        // Result of the password change. ret 0 moves on to the local host update. Any other ret
        // shows a toast and hides the progress bar, leaving the user on this screen. An empty
        // buffer or bad JSON leaves for video play.
        if (fd == logonStatus.getChangePasswordFd()) {
            if (buf == null || "".equals(buf)) {
                L.e("buf == null ");
                turnToVideoPlay(logonStatus.getHost());
                return;
            }
            try {
                JSONObject object = new JSONObject(buf);
                int ret = object.getInt("ret");
                if (ret == 0) {
                    devInfoSaveByModify(logonStatus.getHost());
                } else {
                    T.showShort(this, R.string.device_remotesetting_usersmanage_moify_password_fail);
                    circleProgressBarView.hideProgressBar();
                }
            } catch (JSONException e) {
                L.e("JSONException e error ");
                e.printStackTrace();
                turnToVideoPlay(logonStatus.getHost());
            }
        }
        // Result of the local P2P update. Only ret 0 updates the stored logon password and shows
        // success, but every outcome ends in turnToVideoPlay.
        if (fd == modifyP2pFd) {
            if (buf == null || "".equals(buf)) {
                L.e("buf == null ");
                turnToVideoPlay(logonStatus.getHost());
                return;
            }
            try {
                JSONObject object = new JSONObject(buf);
                int ret = object.getInt("ret");
                if (ret == 0) {
                    LogonController.getInstance().changeLogonHostInfo(logonStatus.getHost().getStrId(), password);
                    T.showShort(this, R.string.device_remotesetting_usersmanage_moify_password_success);
                }
                turnToVideoPlay(logonStatus.getHost());
            } catch (JSONException e) {
                L.e("JSONException e error ");
                e.printStackTrace();
                turnToVideoPlay(logonStatus.getHost());
            }
        }
    }

    /**
     * The static switch flag and the host on the video controller are set before MainActivity
     * starts with CLEAR_TOP, so it opens video play for this host in one screen. This activity
     * then finishes.
     */
    public void turnToVideoPlay(Host host) {
        circleProgressBarView.hideProgressBar();
        Intent intent = new Intent(this,MainActivity.class);
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
        VideoPlayViewController.getInstance().setScreenNum(1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The edit texts and the strength image are also registered, but they have no case here,
        // so their clicks do nothing.
        switch (v.getId()){
            case R.id.txt_save:
                onClickSave();
                break;
            case R.id.img_show_pwd:
                // Each eye icon flips its own field between masked and plain text, swaps its image
                // and updates its own flag.
                if (isNewPasswordOpen) {
                    inputPwdEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordOpen = false;
                    inputPwdImg.setImageResource(R.drawable.new_smart_modify_pwd_normal);
                } else {
                    inputPwdEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordOpen = true;
                    inputPwdImg.setImageResource(R.drawable.new_smart_modify_pwd_press);
                }
                break;
            case R.id.img_show_pwd_again:
                if (isNewPasswordConfirOpen) {
                    inputPwdAgainEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = false;
                    inputPwdAgainImg.setImageResource(R.drawable.new_smart_modify_pwd_normal);
                } else {
                    inputPwdAgainEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = true;
                    inputPwdAgainImg.setImageResource(R.drawable.new_smart_modify_pwd_press);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a P2P modify task that is still pending when the screen goes away.
        if (modifyP2pFd != -1) {
            BusinessController.getInstance().stopTask(modifyP2pFd);
            modifyP2pFd = -1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press is consumed and does nothing. Only repeated key events reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            CheckPasswordStrength ck = new CheckPasswordStrength();
            // An empty field resets the image to the default and hides the level text. The
            // not-allowed flag keeps its last value, but Save rejects an empty field anyway.
            if (inputPwdEditTxt.getText().toString().equals("")) {
                pwdLevelImg.setImageResource(R.drawable.password_lv_default);
                modifyPasswordLevelTxt.setVisibility(View.GONE);
            } else {
                modifyPasswordLevelTxt.setVisibility(View.VISIBLE);
                // Each strength level sets its own image, colour and label. A result that matches
                // no case leaves all three and the flag unchanged.
                switch (ck.checkPassword(inputPwdEditTxt.getText().toString())) {
                    case CheckPasswordStrength.LEVEL_WEAK:
                        pwdLevelImg.setImageResource(R.drawable.password_lv_low);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.strength_status_weak));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_MEDIUM:
                        pwdLevelImg.setImageResource(R.drawable.password_lv_mi);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.password_yellow));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.strength_status_medium));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case CheckPasswordStrength.LEVEL_STRONG:
                        pwdLevelImg.setImageResource(R.drawable.password_lv_hi);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.password_blue));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.strength_status_strong));
                        modifyPasswordIsNotAllow = false;
                        break;
                    // Too short and bad characters both block Save by setting the flag to true.
                    case CheckPasswordStrength.NOT_ALLOW_SHORT:
                        pwdLevelImg.setImageResource(R.drawable.password_lv_default);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                    case CheckPasswordStrength.NOT_ALLOW_CHAR:
                        pwdLevelImg.setImageResource(R.drawable.password_lv_default);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                }
            }

        }
    }

}
