/*
 * Runs a verification-code check for one user in one of two modes chosen by the "type" extra: type
 * 1 logs in with the password plus code, and any other type checks the code and then deletes a
 * login device over HTTP. Requesting a code starts a 60-second countdown on a Timer, whose ticks
 * pass through MyHandler to the view. It also starts a business task, whose reply arrives in
 * MessageNotify; the check and login tasks reply there too, and each reply is routed by its task
 * handle. Both confirm paths send the code id stored when the request step succeeds. Results go
 * back to the caller through setResult before finish, and onDestroy stops all tasks, the timer,
 * the HTTP queue and pending messages.
 */
package com.mobile.mainframe.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVerifyController extends BaseController
        implements UserVerifyView.UserVerifyViewDelegate, OnResponseListener<String> {

    private UserVerifyView userVerifyView;

    private MyHandler myHandler;

    /**
     * Non-null only while a countdown runs, and it doubles as the guard that ignores repeated code
     * requests; it is touched from the timer thread under the controller's lock.
     */
    private Timer getValicateCodeTimer;

    /**
     * Seconds left; reset to 60 whenever the countdown ends or a code request fails.
     */
    private int getValicateCodeTime = 60;

    /**
     * Set from a successful code request and null until then.
     */
    private String valicateCodeId;

    private String username;

    private String password;

    private String valicateCode;

    /**
     * 1 selects login with password; any other value selects device removal.
     */
    private int type;

    private UserDevice userDevice;

    private RequestQueue queue;

    private static final int UPDATE_VALIDATE_CODE = 0;

    /**
     * Result code after a successful login; CANCEL_ACCOUNT_RESULT is used for the device-removal
     * path with NEED_REFRESH or LOGOUT_TO_MAINE in its "flag" extra.
     */
    private static final int SAME_USER_VERIFY_RESULT = 11;

    private static final int CANCEL_ACCOUNT_RESULT = 12;

    private static final int LOGOUT_TO_MAINE = 2;

    private static final int NEED_REFRESH = 1;

    private static final int RET_NO_AUTH = -16;

    private static final int WHAT_DELETE_LOGIN_DEVICE = 13;

    /**
     * Task handles, -1 when none is tracked; MessageNotify compares an incoming fd with each to
     * pick the parser, and onDestroy stops any still set.
     */
    private long getValicateFd = -1;

    private long valicateCodeFd = -1;

    private long loginWithCaptchaFd = -1;

    @Override
    protected void getBundleData() {
        Intent it = getIntent();
        // With no intent or extras, type stays 0 and username null, so the screen runs in
        // device-removal mode with no title.
        if (it == null) {
            L.e("intent ==null");
            return;
        }
        Bundle bundle = it.getExtras();
        if (bundle == null) {
            L.e("bundle ==null");
            return;
        }
        type = bundle.getInt("type");
        userDevice = (UserDevice) bundle.getSerializable("userDevice");
        username = bundle.getString("username");
        if (type == 1) {
            // Read only in login mode; loginWithCaptcha sends it, and it is saved with the user
            // after login.
            password = bundle.getString("password");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_verify_controller);
        userVerifyView = (UserVerifyView) findViewById(R.id.userVerifyView);
        userVerifyView.setDelegate(this);
        // Used only for the deleteLoginDevice request.
        queue = NoHttp.newRequestQueue();
        if (username != null) {
            userVerifyView.setTitle(username, type);
        }
        // Built on the thread running onCreateFunc, so handleMessage runs there and not on the
        // timer thread.
        myHandler = new MyHandler();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("切换手机登录校验");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("切换手机登录校验");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickGetValicateCode(String username) {
        if (type == 1) {
            MobclickAgent.onEvent(this, "login_verify_btn_click", ViewMap.view(UserVerifyController.class));
        } else {
            MobclickAgent.onEvent(this, "cancel_auth_verify_btn_click", ViewMap.view(UserVerifyController.class));
        }
        // While a countdown runs, further taps do nothing.
        if (getValicateCodeTimer == null) {
            // Kept in a final local so each task can check that it still belongs to the current
            // timer.
            final Timer timer = new Timer();
            getValicateCodeTimer = timer;
            getValicateCodeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The lock serialises ticks with the resets in analysisValicate, which take
                    // the same monitor.
                    synchronized (UserVerifyController.this) {
                        // A task whose timer was closed or replaced stops here, so a late tick
                        // cannot decrement a counter that was just reset.
                        if (getValicateCodeTimer != timer) {
                            return;
                        }
                        // The first tick runs at once, so 60 becomes 59 and the view shows 59; the
                        // sixtieth tick sends 0, which the handler turns into the retry label, and
                        // then the timer closes and the counter returns to 60.
                        getValicateCodeTime--;
                        Message msg = new Message();
                        msg.what = UPDATE_VALIDATE_CODE;
                        msg.arg1 = getValicateCodeTime;
                        myHandler.sendMessage(msg);
                        if (getValicateCodeTime == 0) {
                            closeTimer();
                            getValicateCodeTime = 60;
                        }
                    }
                }
            }, 0, 1000);

            // Stops any earlier request task so only one is tracked at a time.
            if (getValicateFd != -1) {
                BusinessController.getInstance().stopTask(getValicateFd);
                getValicateFd = -1;
            }

            // The region picks the channel: a phone-number request with a region literal, or an
            // email request with a language literal; both reply through messageCallBack.
            if (AreaUtils.isCN()) {
                getValicateFd = BusinessController.getInstance().getIdentifycodeByPhone(username, "中国", 0, 12, 3, messageCallBack);
            } else {
                getValicateFd = BusinessController.getInstance().getCloudSynIdentifycodeByEmail(username, "英语", 0, 12, 3, messageCallBack);
            }

            // On either failure below only a log is written, and the countdown already started
            // keeps running.
            if (getValicateFd == -1) {
                L.e("getValicateFd == -1");
                return;
            }
            long result = BusinessController.getInstance().startTask(getValicateFd);
            if (result != 0) {
                L.e("!startTask");
                return;
            }
        }
    }

    @Override
    public void onClickSure(String valicateCode) {
        // An empty code is logged and ignored, with no message to the user.
        if (TextUtils.isEmpty(valicateCode)) {
            L.e("TextUtils.isEmpty(valicateCode)");
            return;
        }
        this.valicateCode = valicateCode;
        if (type == 1) {
            loginWithCaptcha();
        } else {
            checkIdentityCodeForEasyLive();
        }
    }

    private void checkIdentityCodeForEasyLive() {
        // Same stop-then-replace pattern as the code request.
        if (valicateCodeFd != -1) {
            BusinessController.getInstance().stopTask(valicateCodeFd);
            valicateCodeFd = -1;
        }
        valicateCodeFd = BusinessController.getInstance().checkIdentityCodeForEasyLive(valicateCodeId, valicateCode, username, messageCallBack);
        if (valicateCodeFd == -1) {
            T.showShort(this, R.string.login_register_code_error);
            L.e("valicateCodeFd == -1");
            return;
        }
        long result = BusinessController.getInstance().startTask(valicateCodeFd);
        if (result != 0) {
            L.e("!startTask");
            T.showShort(this, R.string.login_register_code_error);
            return;
        }

        // Shown only after the task starts; MessageNotify hides it when the reply arrives.
        userVerifyView.verifyCircleProgressBarView.showProgressBar();
    }

    private void loginWithCaptcha() {
        // Without the device from the extras, login does nothing.
        if (userDevice == null) {
            return;
        }
        if (loginWithCaptchaFd != -1) {
            BusinessController.getInstance().stopTask(loginWithCaptchaFd);
            loginWithCaptchaFd = -1;
        }
        loginWithCaptchaFd = BusinessController.getInstance().loginWithCaptcha(username, password, valicateCode,
                valicateCodeId, userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(),
                userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), userDevice.getPhoneType(), messageCallBack);
        if (loginWithCaptchaFd == -1) {
            T.showShort(this, R.string.device_detail_login_failed);
            L.e("loginWithCaptchaFd == -1");
            return;
        }
        long result = BusinessController.getInstance().startTask(loginWithCaptchaFd);
        if (result != 0) {
            L.e("!startTask");
            T.showShort(this, R.string.device_detail_login_failed);
            return;
        }
        userVerifyView.verifyCircleProgressBarView.showProgressBar();
    }

    @Override
    public boolean valicateCodeIdIsEmpty() {
        return valicateCodeId == null || valicateCodeId.isEmpty() ? true : false;
    }

    @Override
    public void onStart(int what) {
        // Shown for the HTTP delete request and hidden in onFinish, which follows both success and
        // failure.
        userVerifyView.verifyCircleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // A failed HTTP response stops before parsing; a parse error reaches the catch and
            // shows the same failure toast.
            if (!response.isSucceed()) {
                T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
                return;
            }
            JSONObject json = new JSONObject(response.get().toString());
            // Only the device-delete request id is acted on.
            switch (what) {
                case WHAT_DELETE_LOGIN_DEVICE:
                    // ret 0 returns flag 1 so the caller refreshes; -16 returns flag 2 so it logs
                    // out; any other ret shows failure and keeps the screen open.
                    if (json.optInt("ret") == 0) {
                        T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_suc);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", NEED_REFRESH);
                        intent.putExtras(bundle);
                        setResult(CANCEL_ACCOUNT_RESULT, intent);
                        finish();
                    } else if (json.optInt("ret") == RET_NO_AUTH) {
                        T.showShort(UserVerifyController.this, R.string.user_need_to_logout);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", LOGOUT_TO_MAINE);
                        intent.putExtras(bundle);
                        setResult(CANCEL_ACCOUNT_RESULT, intent);
                        finish();
                    } else {
                        T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
    }

    @Override
    public void onFinish(int what) {
        userVerifyView.verifyCircleProgressBarView.hideProgressBar();
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_VALIDATE_CODE:
                    String text;
                    boolean isgetValicateCodeText;
                    // arg1 carries the seconds left, for example 42, which fills the format string
                    // and keeps the view in countdown state; 0 switches to the retry label.
                    if (msg.arg1 != 0) {
                        isgetValicateCodeText = true;
                        String registerGetCode = getResources().getString(R.string.register_get_validate_code);
                        text = String.format(registerGetCode, msg.arg1);
                    } else {
                        isgetValicateCodeText = false;
                        text = getResources().getString(R.string.login_register_get_code_agin);
                    }
                    userVerifyView.updateValicateCode(text, isgetValicateCodeText);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Callers reset the counter themselves; clearing the field lets onClickGetValicateCode start a
     * new countdown.
     */
    private void closeTimer() {
        if (getValicateCodeTimer != null) {
            getValicateCodeTimer.cancel();
            getValicateCodeTimer = null;
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int error, int ser) {
        // An fd that matches none of the handles, such as one from a stopped task, is ignored;
        // only the check and login replies hide the progress bar, since the code request never
        // showed it.
        if (getValicateFd == fd) {
            analysisValicate(buf);
        } else if (valicateCodeFd == fd) {
            userVerifyView.verifyCircleProgressBarView.hideProgressBar();
            analysisValicateCode(buf);
        } else if (loginWithCaptchaFd == fd) {
            userVerifyView.verifyCircleProgressBarView.hideProgressBar();
            analysisLoginWithCaptcha(buf);
        }
    }

    private void analysisLoginWithCaptcha(String buf) {
        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            return;
        }
        try {
            JSONObject json = new JSONObject(buf);
            // A missing ret becomes -1 and falls to the generic failure toast.
            int ret = json.optInt("ret", -1);
            if (ret == 0) {
                JSONObject content = json.optJSONObject("content");
                if (content == null) {
                    L.e("buf == null");
                    T.showShort(this, R.string.device_detail_login_failed);
                    return;
                }

                // The caption becomes the user name, and the password from the extras is saved
                // with it.
                String strId = content.optString("SId");
                String email = content.optString("email");
                String loginId = content.optString("loginId");
                String phoneNum = content.optString("phoneNum");
                String sCaption = content.optString("SCaption");

                User user = new User();
                user.setEmail(email);
                user.setLoginId(loginId);
                user.setPhoneNum(phoneNum);
                user.setStrId(strId);
                user.setUserName(sCaption);
                user.setPassword(password);
                user.setLogout(false);
                LoginUtils.saveUserInfo(this, user);//保存用户信息
                // After saving, gesture lock is turned off, devices are synchronised and push is
                // checked, then the P2P and server connections are logged off, the user is
                // re-added and servers are logged on, before result 11 is returned.
                CommonUtil.setGestureLock(this, false);
                BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                PushUtil.checkAlarmPush();
                LogonController.getInstance().logoffP2PDevice();
                // 注销广域网服务器
                LogonController.getInstance().logoffAllSipServer();
                // 添加用户到服务器
                LogonController.getInstance().addUserToServer();
                // 登录广域网服务器
                LogonController.getInstance().logonAllSipServer();
                setResult(SAME_USER_VERIFY_RESULT);
                finish();
            } else if (ret == -11) {
                T.showShort(this, R.string.login_error_user_not_exist);
            } else if (ret == -12) {
                T.showShort(this, R.string.login_error_password);
            } else if (ret == -21) {
                T.showShort(this, R.string.register_code_null);
            } else if (ret == -16) {
                T.showShort(this, R.string.login_error_no_perssion);
            } else if (ret == -15) {
                // -15 and -21 show the same message.
                T.showShort(this, R.string.register_code_null);
            } else if (ret == -13) {
                T.showShort(this, R.string.login_error_user_again);
            } else if (ret == -23) {
                T.showShort(this, R.string.register_code_error);
            } else {
                T.showShort(this, R.string.device_detail_login_failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int nNoticeType, int nMainType, String lpRcvBuf, int nResult, Object pUserData) {

    }

    private void analysisValicate(String buf) {
        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            return;
        }

        try {
            JSONObject json = new JSONObject(buf);
            int ret = json.optInt("ret", -1);
            // On success the code-entry part is shown and the code id stored; missing content is
            // handled as a failure.
            if (ret == 0) {
                JSONObject content = json.optJSONObject("content");
                if (content == null) {
                    L.e("buf == null");
                    T.showShort(this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
                    // Held under the timer task's lock so no tick runs between closing and
                    // resetting; removeMessages drops ticks already posted, so an old count cannot
                    // overwrite the label set next.
                    synchronized (this) {
                        closeTimer();
                        getValicateCodeTime = 60;
                        myHandler.removeMessages(UPDATE_VALIDATE_CODE);
                    }
                    userVerifyView.updateValicateCode(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code), false);
                    return;
                }
                userVerifyView.showRegisterDetail(true);
                valicateCodeId = content.optString("SIdentidyCode");
            } else {
                // -17 picks its message by region, like the request itself.
                if (ret == -20) {//超过最大次数
                    T.showShort(this, R.string.local_setting_cloud_sync_send_message_max);
                } else if (ret == -17) {//用户存在
                    if (AreaUtils.isCN()) {
                        T.showShort(this, R.string.login_error_user_exist_phone);
                    } else {
                        T.showShort(this, R.string.login_error_user_exist_email);
                    }
                } else {
                    T.showShort(this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
                }
                synchronized (this) {
                    closeTimer();
                    getValicateCodeTime = 60;
                    myHandler.removeMessages(UPDATE_VALIDATE_CODE);
                }
                userVerifyView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    private void analysisValicateCode(String buf) {
        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            return;
        }

        try {
            JSONObject json = new JSONObject(buf);
            int ret = json.optInt("ret", -1);
            // Only ret 0 continues, to the HTTP device deletion.
            if (ret == 0) {//验证码校验通过，同时去删除设备
                deleteUserDeviceWithUUID();
            } else {
                if (ret == -23) {
                    T.showShort(this, R.string.register_code_error);//注册码错误
                } else if (ret == -21) {
                    T.showShort(this, R.string.register_code_null);//注册码为空
                } else {
                    T.showShort(this, R.string.login_register_code_error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用：通过登录UUID删除用户的登录设备
     */
    private void deleteUserDeviceWithUUID() {
        try {
            User user = LoginUtils.getUserInfo(this);
            String phoneUUID = SystemUtil.getIMEINormale(this);
            // Any missing piece returns with no message, and the progress bar is already hidden by
            // MessageNotify.
            if (user == null || TextUtils.isEmpty(user.getStrId()) || userDevice == null || TextUtils.isEmpty(phoneUUID)) {
                return;
            }
            // Deletes the device whose id came from the extras for the saved user, naming this
            // phone's id; the reply reaches onSucceed or onFailed under WHAT_DELETE_LOGIN_DEVICE.
            Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/deleteLoginDevice");
            request.add("strId", userDevice.getStrId());
            request.add("userId", user.getStrId());
            request.add("phoneUUID", phoneUUID);
            queue.add(WHAT_DELETE_LOGIN_DEVICE, request, this);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each tracked task is stopped so no reply reaches the destroyed view.
        if (getValicateFd != -1) {
            BusinessController.getInstance().stopTask(getValicateFd);
            getValicateFd = -1;
        }
        if (valicateCodeFd != -1) {
            BusinessController.getInstance().stopTask(valicateCodeFd);
            valicateCodeFd = -1;
        }
        if (loginWithCaptchaFd != -1) {
            BusinessController.getInstance().stopTask(loginWithCaptchaFd);
            loginWithCaptchaFd = -1;
        }
        closeTimer();
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
        if (myHandler != null) {
            // A null token removes every pending callback and message, including queued countdown
            // ticks.
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
