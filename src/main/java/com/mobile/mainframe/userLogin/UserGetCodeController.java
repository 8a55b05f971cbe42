/*
 * Drives a verification-code screen shared by registration (from 0 or 2) and password reset (from
 * 1): request a code, check it, then register or reset, and after a successful registration log
 * in. Each step starts an asynchronous BusinessController task and keeps its handle in a field.
 * MessageNotify routes each reply by comparing its handle with those fields, so a handle must be
 * stored before its reply can be matched. A Timer counts down from 60 seconds on a background
 * thread and posts each value to MyHandler, which updates the view on the main thread. onDestroy
 * stops the tasks, the timer and any pending messages.
 */
package com.mobile.mainframe.userLogin;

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
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.UserDevice;
import com.mobile.mainframe.mine.UserVerifyController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册控制器
 */
public class UserGetCodeController extends BaseController implements UserGetCodeView.MfrmRegisterViewDelegate
{

    /**
     * Flow selector from the "from" extra: 0 and 2 register, with 2 also asking the main screen to
     * open its menu, and 1 resets the password.
     */
    private int from = 0;
    /**
     * Handle of the code-request task; -1 means none is outstanding.
     */
    private long getValicateFd = -1;
    /**
     * Handle of the code-check task; -1 means none is outstanding.
     */
    private long valicateCodeFd = -1;
    /**
     * Handle of the register or reset task, matched in MessageNotify.
     */
    private long savePasswordFd;
    /**
     * Handle of the login task that follows a successful registration.
     */
    private long loginFd;

    /**
     * Seconds left in the countdown; the timer thread decrements it, and it goes back to 60
     * whenever the countdown stops.
     */
    private int getValicateCodeTime = 60;
    /**
     * Non-null while a countdown runs; while it is set, further taps on the get-code button start
     * no new request.
     */
    private Timer getValicateCodeTimer;

    private UserGetCodeView userGetCodeView;
    private String valicateCodeId; // 返回的验证码ID
    private String phoneNum; // 手机号码
    /**
     * Device description built for login; also handed to the same-user verify screen on ret -14.
     */
    private UserDevice userDevice;
    /**
     * Set only after the login task starts; holds the URL-encoded phone number.
     */
    private String username;
    /**
     * Taken from the view; the login reply stores it in the saved User.
     */
    private String password;

    private MyHandler myHandler;
    private static final int UPDATE_VALIDATE_CODE = 0; // 更新验证码
    /**
     * Request code for the verify screen opened when login returns -14.
     */
    private static final int SAME_USER_VERIFY_REQUEST = 10;
    /**
     * True when the "isFromBack" extra equals "RegeisterUnlockBridge". A successful login then
     * returns RESULT_OK to the caller, and a successful reset passes the marker on.
     */
    private boolean isFromUnlockBridge;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_register_controller);

        userGetCodeView = (UserGetCodeView) findViewById(R.id.activity_register_view);
        userGetCodeView.setDelegate(this);
        userGetCodeView.setTitle(from);
        // Handler() binds to the creating thread's looper, the main thread here, so the
        // countdown's view updates run on that thread.
        myHandler = new MyHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("获取验证码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("获取验证码");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            L.e("intent ==null");
        }
        else
        {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
            {
                L.e("bundle ==null");
            }
            else
            {
                // getInt returns 0 when the key is absent, so a missing "from" selects the
                // registration flow.
                from = bundle.getInt("from");
                String backKey=bundle.getString("isFromBack");
                // Objects.equals tolerates a null extra and yields false.
                isFromUnlockBridge=Objects.equals(backKey,"RegeisterUnlockBridge");
            }
        }
    }

    @Override
    public void onClickBack()
    {
        finish();
    }

    @Override
    public void onClickGetValicateCode(String phoneNum)
    {
        MobclickAgent.onEvent(this, "register_get_valicate_btn_click", ViewMap.view(UserGetCodeController.class));
        // A running countdown makes repeat taps do nothing, so at most one request starts in each
        // 60-second window unless a failure resets it.
        if (getValicateCodeTimer == null)
        {
            // The final local lets the task check whether it still belongs to the active timer
            // after closeTimer replaces or clears the field.
            final Timer timer = new Timer();
            getValicateCodeTimer = timer;
            // Delay 0 means the first tick runs at once, so the button shows 59 immediately. After
            // 59 more ticks, one per second, the value reaches 0, the "get again" label is posted,
            // and the counter returns to 60.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Locks the same monitor as the synchronized closeTimer, so a cancel from the
                    // main thread cannot interleave with a tick.
                    synchronized (UserGetCodeController.this)
                    {
                        // A tick from a timer that has already been closed leaves the counter
                        // alone.
                        if (getValicateCodeTimer != timer)
                        {
                            return;
                        }
                        getValicateCodeTime--;

                        Message message = new Message();
                        message.what = UPDATE_VALIDATE_CODE;
                        message.arg1 = getValicateCodeTime;

                        myHandler.sendMessage(message);
                        if (getValicateCodeTime == 0)
                        {
                            // Posting first means the 0 message still reaches the handler before
                            // the timer is cancelled.
                            closeTimer();
                            getValicateCodeTime = 60;
                        }
                    }
                }
            }, 0, 1000);
            // Any earlier request task is stopped so that its reply is no longer matched.
            if (getValicateFd != -1)
            {
                BusinessController.getInstance().stopTask(getValicateFd);
                getValicateFd = -1;
            }


            // Kept for loginUser, which logs in with the same number after registration.
            this.phoneNum = phoneNum;

            // module depends on region and flow. In China, from 0 and 2 give 0 and from 1 gives 1;
            // elsewhere, from 0 and 2 give 1 and from 1 gives 2. Any other from sends -1.
            int module = -1;
            if (AreaUtils.isCN())
            {
                if (from == 0 || from == 2)
                {
                    module = 0;
                }
                else if (from == 1)
                {
                    module = 1;
                }

                // In China the input is sent as a phone number.
                getValicateFd = BusinessController.getInstance().getIdentifycodeByPhone(phoneNum, "中国", 0, 12, module, messageCallBack);
            }
            else
            {
                if (from == 0 || from == 2)
                {
                    module = 1;
                }
                else if (from == 1)
                {
                    module = 2;
                }
                // Outside China the same input goes to the email-based request.
                getValicateFd = BusinessController.getInstance().getCloudSynIdentifycodeByEmail(phoneNum, "英语", 0, 12, module, messageCallBack);
            }

            // -1 means the task could not be created; a nonzero startTask result means it did not
            // start. Both are logged, and the countdown is stopped.
            if (getValicateFd == -1)
            {
                L.e("getValicateFd == -1");
                // resetValicateCountdown stops the timer, restores 60, drops queued ticks and
                // restores the get-again label.
                resetValicateCountdown();
            }
            else
            {
                if (BusinessController.getInstance().startTask(getValicateFd) != 0)
                {
                    L.e("!startTask");
                    resetValicateCountdown();
                }
            }
        }
    }

    @Override
    public void onClickRegister(String registerInfo, String valicateCode)
    {
        MobclickAgent.onEvent(this, "register_btn_click", ViewMap.view(UserGetCodeController.class));
        // An empty code is only logged; the user gets no message.
        if (TextUtils.isEmpty(valicateCode))
        {
            L.e("TextUtils.isEmpty(valicateCode)");
        }
        else
        {
            if (valicateCodeFd != -1)
            {
                BusinessController.getInstance().stopTask(valicateCodeFd);
                valicateCodeFd = -1;
            }
            // valicateCodeId comes from the code-request reply and is null until one succeeds; the
            // result arrives through MessageNotify in analysisValicateCode.
            valicateCodeFd = BusinessController.getInstance().checkIdentityCodeForEasyLive(valicateCodeId, valicateCode, registerInfo, messageCallBack);
            if (valicateCodeFd == -1)
            {
                T.showShort(this,R.string.login_register_code_error);
                L.e("valicateCodeFd == -1");
            }
            else
            {
                if (BusinessController.getInstance().startTask(valicateCodeFd) != 0)
                {
                    L.e("!startTask");
                    T.showShort(this,R.string.login_register_code_error);
                }
                else
                {
                    // The spinner is hidden again when MessageNotify receives this task's reply.
                    userGetCodeView.circleProgressBarView.showProgressBar();
                }
            }
        }
    }

    @Override
    public void onClickAgreement()
    {
        MobclickAgent.onEvent(this, "register_agrement_btn_click", ViewMap.view(UserGetCodeController.class));
        Intent intent = new Intent();
        intent.setClass(this, UserAgreementController.class);
        startActivity(intent);
    }

    @Override
    public boolean valicateCodeIdIsEmpty()
    {
        // True until a successful code-request reply stores an ID. optString gives "" for a
        // missing key, which also counts as empty.
        return valicateCodeId == null || valicateCodeId.isEmpty();
    }

    /**
     * 回收资源
     */
    private synchronized void closeTimer()
    {
        // Nulling the field makes any later tick of the old timer return early, and lets the next
        // tap create a new timer. Calling this again when no timer is set does nothing.
        if (getValicateCodeTimer != null)
        {
            getValicateCodeTimer.cancel();
            getValicateCodeTimer = null;
        }
    }

    private void resetValicateCountdown()
    {
        closeTimer();
        getValicateCodeTime = 60;
        // Removes ticks already posted so a late countdown text cannot overwrite the label set
        // next.
        myHandler.removeMessages(UPDATE_VALIDATE_CODE);
        userGetCodeView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin), false);
    }

    @Override
    public void MessageNotify(final long fd, String buf, int len, int user)
    {
        // A code-request reply is handled alone. The other three handles are each tested
        // separately, and each hides the spinner before its parser runs.
        if (getValicateFd == fd)
        {
            analysisValicate(buf);
        }
        else
        {
            if (valicateCodeFd == fd)
            {
                userGetCodeView.circleProgressBarView.hideProgressBar();
                analysisValicateCode(buf);
            }
            if (savePasswordFd == fd)
            {
                userGetCodeView.circleProgressBarView.hideProgressBar();
                analysisRegistUser(buf);
            }
            if (loginFd == fd)
            {
                userGetCodeView.circleProgressBarView.hideProgressBar();
                analysisLogin(buf);
            }
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata)
    {

    }

    /**
     * 登录
     *
     * @param buf
     */
    private void analysisLogin(String buf)
    {
        if (TextUtils.isEmpty(buf))
        {
            L.e("buf == null");
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(buf);
                // A missing "ret" defaults to -1, which falls to the generic login-failed toast.
                int ret = jsonObject.optInt("ret", -1);
                if (ret != 0)
                {
                    if (ret == -11)
                    {
                        T.showShort(this,R.string.login_error_user_not_exist);
                    }
                    else if (ret == -12)
                    {
                        T.showShort(this,R.string.login_error_password);
                    }
                    else if (ret == -16)
                    {
                        T.showShort(this,R.string.login_error_no_perssion);
                    }
                    else if(ret == -15)
                    {
                         T.showShort(this,R.string.register_code_null);
                    }
                    else if (ret == -13)
                    {
                        T.showShort(this,R.string.login_error_user_again);
                    }
                    else if (ret == -14)
                    {
                        // ret -14 opens the verify screen with type 1, the credentials and the
                        // device, started for a result under SAME_USER_VERIFY_REQUEST.
                        Intent intent = new Intent(this, UserVerifyController.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("username", username);
                        bundle.putString("password", password);
                        bundle.putSerializable("userDevice", userDevice);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, SAME_USER_VERIFY_REQUEST);
                    }
                    else
                    {
                        T.showShort(this,R.string.device_detail_login_failed);
                    }
                }
                else
                {
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null)
                    {
                        L.e("buf == null");
                    }
                    else
                    {

                        // optString returns "" for absent keys, so missing fields are saved as
                        // empty strings.
                        String strId = data.optString("SId");
                        String email = data.optString("email");
                        String loginId = data.optString("loginId");
                        String phoneNum = data.optString("phoneNum");
                        String sCaption = data.optString("SCaption");

                        User user = new User();
                        user.setEmail(email);
                        user.setLoginId(loginId);
                        user.setPhoneNum(phoneNum);
                        user.setStrId(strId);
                        user.setUserName(sCaption);
                        // password was stored by loginUser only once the login task had started.
                        user.setPassword(password);
                        user.setLogout(false);
                        LoginUtils.saveUserInfo(this, user);

                        // After saving the user, the code clears the gesture lock, syncs and binds
                        // devices, and checks alarm push.
                        CommonUtil.setGestureLock(this, false);
                        BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                        PushUtil.checkAlarmPush();
                        if(isFromUnlockBridge) {
                            // When opened from the unlock bridge, the caller gets RESULT_OK and
                            // this screen closes without opening the main screen.
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            // Reconnects under the new account in this order: log off P2P devices,
                            // log off SIP servers, add the user, then log on to the SIP servers.
                            LogonController.getInstance().logoffP2PDevice();
                            LogonController.getInstance().logoffAllSipServer();
                            LogonController.getInstance().addUserToServer();
                            LogonController.getInstance().logonAllSipServer();

                            goToMainView();
                        }

                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void goToMainView() {
        Message message = new Message();
        message.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
        // For from 2, arg1 asks the main screen to open its menu along with the user-info update.
        if(from == 2){
            message.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
        }

        // With no live MainActivity, a new one is started with empty alarm extras.
        if (MainActivity.getInstanceActivity() == null)
        {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("uri", "");
            mainIntent.putExtra("alarmId", "");
            mainIntent.putExtra("openType", 0);
            mainIntent.putExtra("alarmTypeId", 0);
            mainIntent.putExtra("hostId", "");
            // CLEAR_TOP removes activities above an existing MainActivity in the task.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }
        else
        {
            // The live instance's alarm-related state is cleared before it is brought forward.
            MainActivity.getInstanceActivity().setUri("");
            MainActivity.getInstanceActivity().setAlarmId("");
            MainActivity.getInstanceActivity().setAlarmTypeId(0);
            MainActivity.getInstanceActivity().openType = 0;
            MainActivity.getInstanceActivity().setHostId("");

            Intent mainIntent = new Intent(this, MainActivity.class);
            MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(message);
            // If the current content is the video fragment, it is resumed after the user change.
            if (MainActivity.contentFragment instanceof VideoPlayViewController)
            {
                VideoPlayViewController.getInstance().onResumeEx();
            }

            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }
    }

    private void analysisRegistUser(String buf)
    {
        if (TextUtils.isEmpty(buf))
        {
            L.e("buf == null");

            // With an empty reply, only from 0, 1 and 2 show a toast.
            if (from == 0 || from == 2) {
                T.showShort(this,R.string.login_register_error);
            }else if (from == 1)
            {
                T.showShort(this,R.string.reset_password_failed);
            }

        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.optInt("ret", -1);
                // ret 0 means success. In the registration flows, the app then logs in with the
                // new credentials. In the reset flow, it opens the success screen. Any other from
                // does nothing.
                if (ret == 0)
                {
                    Intent intent = new Intent();
                    if (from == 0 || from == 2)
                    {
                        loginUser();
                    }
                    else if (from == 1)
                    {
                        intent.setClass(this,UserResetPasswordSucController.class);
                        if(isFromUnlockBridge){
                            intent.putExtra("isFromBack", "RegeisterUnlockBridge");
                        }
                        startActivity(intent);
                        finish();
                    }
                }
                else
                {
                    // A missing "ret" defaults to -1 and lands here, so it shows the same failure
                    // toast as a server error.
                    if (from == 0 || from == 2) {
                        T.showShort(this,R.string.login_register_error);
                    }else if (from == 1)
                    {
                        T.showShort(this,R.string.reset_password_failed);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                if (from == 0 || from == 2) {
                    T.showShort(this,R.string.login_register_error);
                }else if (from == 1)
                {
                    T.showShort(this,R.string.reset_password_failed);
                }
            }
        }
    }

    private void loginUser()
    {
        try
        {
            phoneNum = URLEncoder.encode(phoneNum, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            L.e("URLEncoder wrong");
            return;
        }
        userDevice = getMineUserDevice();
        if(userDevice != null){
            if (loginFd != -1)
            {
                BusinessController.getInstance().stopTask(loginFd);
                loginFd = -1;
            }
            // The password is read again from the view; the fields are set only after the task
            // starts, so analysisLogin and the verify screen use values that match the request.
            String password = userGetCodeView.getRegistUserPassword();
            loginFd = BusinessController.getInstance().loginEx(phoneNum, password, 0,12, userDevice.getPhoneUUID(),
                    userDevice.getPhoneName(), userDevice.getPhoneModel(), userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), userDevice.getPhoneType(), messageCallBack);
            if (loginFd == -1)
            {
                L.e("loginFd == -1");
                T.showShort(this,R.string.device_detail_login_failed);
            }
            else
            {
                if (BusinessController.getInstance().startTask(loginFd) != 0)
                {
                    L.e("!startTask");
                    T.showShort(this,R.string.device_detail_login_failed);
                }
                else
                {
                    this.password = password;
                    this.username = phoneNum;
                    userGetCodeView.circleProgressBarView.showProgressBar();
                }
            }
        }    }

    private UserDevice getMineUserDevice()
    {
        // The field is assigned here as well as by the caller.
        userDevice = new UserDevice();
        String phoneuuid = SystemUtil.getIMEINormale(this);
        String phonename = SystemUtil.getDeviceCaption();
        String phonemodel = SystemUtil.getSystemModel();
        String phonesysversion = SystemUtil.getSystemVersion();
        String phoneappversion = AppUtils.getVersionName(this);
        // Empty values skip their setter, leaving that UserDevice field at its default.
        if (!TextUtils.isEmpty(phoneuuid))
        {
            userDevice.setPhoneUUID(phoneuuid);
        }
        if (!TextUtils.isEmpty(phonename))
        {
            userDevice.setPhoneName(phonename);
        }
        if (!TextUtils.isEmpty(phonemodel))
        {
            userDevice.setPhoneModel(phonemodel);
        }
        if (!TextUtils.isEmpty(phonesysversion))
        {
            userDevice.setPhoneSysVersion(phonesysversion);
        }
        if (!TextUtils.isEmpty(phoneappversion))
        {
            userDevice.setPhoneAppVersion(phoneappversion);
        }
        return userDevice;
    }

    /**
     * 解析验证码
     *
     * @param buf
     */
    private void analysisValicate(String buf)
    {
        if (TextUtils.isEmpty(buf))
        {
            L.e("buf == null");
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.optInt("ret", -1);
                // On any error the matching toast is shown, then the countdown stops and the
                // button shows the get-again label, so the user can request again right away.
                if (ret != 0)
                {
                    if (ret == -20)
                    {
                        T.showShort(this,R.string.local_setting_cloud_sync_send_message_max);
                    }
                    else  if (ret == -17)
                    {
                        if(AreaUtils.isCN()){
                            // ret -17 means the account already exists; the message names phone or
                            // email by region.
                            T.showShort(this, R.string.login_error_user_exist_phone);
                        }else{
                            T.showShort(this, R.string.login_error_user_exist_email);
                        }
                    }
                    else  if (ret == -11)
                    {
                        T.showShort(this,R.string.login_error_user_not_exist);
                    }
                    else if (ret == -37)
                    {
                        T.showShort(this,R.string.local_setting_cloud_sync_phone_error);
                    }
                    else
                    {
                        T.showShort(this,R.string.local_setting_cloud_sync_get_valicate_code_wrong);
                    }
                    closeTimer();
                    getValicateCodeTime = 60;
                    userGetCodeView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin), false);
                }
                else
                {
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null)
                    {
                        L.e("buf == null");
                        T.showShort(this,R.string.local_setting_cloud_sync_get_valicate_code_wrong);
                        closeTimer();
                        getValicateCodeTime = 60;
                        userGetCodeView.updateValicateCode(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code), false);
                    }
                    else
                    {
                        // On success the countdown keeps running. The stored ID is what
                        // checkIdentityCodeForEasyLive and registUserCount use later.
                        T.showLong(this,R.string.register_code_have_send);
                        valicateCodeId = data.optString("SIdentidyCode");
                    }
                }
            }
            catch (JSONException e)
            {
                // A parse failure is only logged; the countdown keeps running.
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析确认验证码
     *
     * @param buf
     */
    private void analysisValicateCode(String buf)
    {
        if (TextUtils.isEmpty(buf))
        {
            L.e("buf == null");
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.optInt("ret", -1);
                // -23 and -21 have their own messages; any other nonzero value, including a
                // missing "ret", shows the generic code error.
                if (ret != 0)
                {
                    if (ret == -23)
                    {
                        T.showShort(this,R.string.register_code_error);
                    }
                    else if(ret == -21)
                    {
                        T.showShort(this,R.string.register_code_null);
                    }
                    else
                    {
                        T.showShort(this,R.string.login_register_code_error);
                    }
                }
                else
                {
                    // A correct code moves on to registration or password reset.
                    registUserCount();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }


    private void registUserCount()
    {
        password = userGetCodeView.getRegistUserPassword();
        // A pending register or reset task is stopped before a new one replaces it.
        if (savePasswordFd != -1)
        {
            BusinessController.getInstance().stopTask(savePasswordFd);
            savePasswordFd = -1;
        }

        if (from == 0 || from == 2)
        {
            // The last argument is 0 in China and 1 elsewhere.
            if (AreaUtils.isCN())
            {
                savePasswordFd = BusinessController.getInstance().userRegiste(valicateCodeId, password, 0, messageCallBack);
            }
            else
            {
                savePasswordFd = BusinessController.getInstance().userRegiste(valicateCodeId, password, 1, messageCallBack);
            }
        }
        else if (from == 1)
        {
            // Reset uses the verified code ID and the new password.
            savePasswordFd = BusinessController.getInstance().resetPassword(valicateCodeId, password, messageCallBack);
        }


        // Any from other than 0, 1 or 2 leaves the handle at -1, which is logged with no toast.
        if (savePasswordFd == -1)
        {
            L.e("savePasswordFd == -1");
            if(from == 0 || from == 2)
            {
                T.showShort(this,R.string.login_register_error);
            }
            else if (from == 1)
            {
                T.showShort(this,R.string.reset_password_failed);
            }
        }
        else
        {
            if (BusinessController.getInstance().startTask(savePasswordFd) != 0)
            {
                L.e("!startTask");
                if(from == 0 || from == 2)
                {
                    T.showShort(this,R.string.login_register_error);
                }
                else if (from == 1)
                {
                    T.showShort(this,R.string.reset_password_failed);
                }
            }
            else
            {
                userGetCodeView.circleProgressBarView.showProgressBar();
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Every task is stopped so that no reply reaches this destroyed screen.
        if (getValicateFd != -1)
        {
            BusinessController.getInstance().stopTask(getValicateFd);
            getValicateFd = -1;
        }
        if (valicateCodeFd != -1)
        {
            BusinessController.getInstance().stopTask(valicateCodeFd);
            valicateCodeFd = -1;
        }
        if (savePasswordFd != -1)
        {
            BusinessController.getInstance().stopTask(savePasswordFd);
            savePasswordFd = -1;
        }
        if (loginFd != -1)
        {
            BusinessController.getInstance().stopTask(loginFd);
            loginFd = -1;
        }
        // The timer is closed before the handler is dropped, so ticks stop first;
        // removeCallbacksAndMessages(null) then clears everything still queued.
        closeTimer();
        if (myHandler != null)
        {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }


    /**
     * Receives countdown values from the timer thread and applies them to the view on the looper
     * thread it was created on.
     */
    private class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case UPDATE_VALIDATE_CODE:
                    boolean buttonUsed = false;
                    String showMessage = "";
                    // A nonzero value is formatted into the countdown text; for example, 42 fills
                    // register_get_validate_code with 42, with true as the second argument. At 0
                    // the get-again label is shown with false, the same value the reset paths
                    // pass.
                    if (msg.arg1 != 0)
                    {
                        buttonUsed = true;
                        showMessage = String.format(getResources().getString(R.string.register_get_validate_code), msg.arg1);
                    }
                    else
                    {
                        showMessage = getResources().getString(R.string.login_register_get_code_agin);
                    }
                    userGetCodeView.updateValicateCode(showMessage, buttonUsed);
                    break;
            }
        }
    }
}
