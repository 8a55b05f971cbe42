/*
 * Activates a device through a login handle that the caller passes as the "logonFd" extra. On
 * creation it asks the device for a config and passes the reported "isCN" value to the view. When
 * the user submits a key and new password, it sends a set-config request with the key; a reply
 * with ret 0 starts a five-second wait, after which the admin password is set. Each request is a
 * task handle kept in a field, -1 when none, and MessageNotify routes each reply to its step by
 * comparing businessID with these handles. The result screen shows success only when the password
 * reply has ret 0; back and destroy log off the device.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.DeviceIsCN;
import com.mobile.common.po.DeviceSetConfig;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDevActivationActivity extends BaseController implements MfrmDevActivationView.MfrmDevActivationDelegate {

    /**
     * Login handle from the caller; -1 means there is no login, either because the extra was
     * missing or because logonOffDevice has already run.
     */
    private int logonFd;
    /**
     * Task handles for the three requests; -1 means no task is pending, and each is stopped before
     * its field is reused.
     */
    private long isCNfd = -1;
    private long setUserInfoFd = -1;
    private long changePasswordFd = -1;

    /**
     * Runs the delayed password step; its pending callbacks are removed in onDestroy.
     */
    private final Handler handler = new Handler();

    private MfrmDevActivationView mfrmDevActivationView;

    private String newPassword;//新密码
    private String newPasswordConfir;//确认新密码

    @Override
    protected void getBundleData() {
        // Defaults to -1, which makes getDevisCN show the login-failed toast instead of sending a
        // request.
        logonFd = getIntent().getIntExtra("logonFd",-1);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_activation_controller);
        mfrmDevActivationView = (MfrmDevActivationView) findViewById(R.id.device_activation_view);
        mfrmDevActivationView.setDelegate(this);
        //设备登陆成功之后，获取设备是否是国内设备
        getDevisCN();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备激活");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备激活");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int MainId, int SubId, String Msg, int len, Object object) {
    }
    //获取是否是国内设备的请求
    private void getDevisCN() {
        if (logonFd == -1){
            T.showShort(this, R.string.device_detail_login_failed);
        }else{
            // Stops any earlier query, so only one isCN request is in flight and only the newest
            // handle can match a reply.
            if (isCNfd != -1) {
                BusinessController.getInstance().stopTaskEx(isCNfd);
                isCNfd = -1;
            }
            DeviceIsCN deviceIsCN = new DeviceIsCN();
            // The reply is handled in MessageNotify, which matches it against the returned handle;
            // -1 means the request could not be created and only the spinner is hidden.
            isCNfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,1,91,deviceIsCN,messageCallBack);
            if (isCNfd == -1) {
                L.e("isCNfd == -1");
                mfrmDevActivationView.circleProgressBarView.hideProgressBar();
            } else {
                // A start failure is only logged, so the spinner stays visible until a reply
                // arrives.
                if(BusinessController.getInstance().startTask(isCNfd) != 0) {
                    L.e("isCNfd startTask failed");
                }
                mfrmDevActivationView.circleProgressBarView.showProgressBar();
            }
        }
    }
    private void gotoActivationSuccessView(boolean isSuccess){
        //跳转到激活结果页面成功为true，失败为false
        Intent intent  = new Intent(MfrmDevActivationActivity.this, DeviceActivationSuccessController.class);
        // Read by DeviceActivationSuccessController; finishing this screen keeps back from
        // returning to a half-finished activation.
        intent.putExtra("isSuccess",isSuccess);
        startActivity(intent);
        finish();
    }

    @Override
    public void MessageNotify(long businessID, String Param1, int Param2, int Param3) {
        if (businessID == isCNfd) {
            // Null or empty reply: hide the spinner and show a toast; the view is not updated.
            if (Param1 == null || "".equals(Param1)) {
                mfrmDevActivationView.circleProgressBarView.hideProgressBar();
                T.showShort(this, R.string.qrcode_getdeviceinfofail);
                return;
            }
            mfrmDevActivationView.circleProgressBarView.hideProgressBar();
            String result = Param1;
            try {
                // Expects a shape like {"ret":0,"content":{"isCN":1}}; a nonzero ret or a parse
                // error only shows the toast.
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    JSONObject JContent = jsonObject.getJSONObject("content");
                    int isCN = JContent.getInt("isCN");
                    mfrmDevActivationView.setIsCNView(isCN);
                } else {
                    T.showShort(this, R.string.qrcode_getdeviceinfofail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                T.showShort(this, R.string.qrcode_getdeviceinfofail);
            }

        }else if (businessID == setUserInfoFd){
            // A null reply opens the failure screen; an empty string fails JSON parsing and ends
            // up there too.
            if (Param1 == null) {
                gotoActivationSuccessView(false);
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(Param1);
                int ret = jSONObject.getInt("ret");
                if (ret == 0){
                    // ret 0 schedules the password change 5000 ms later, using the password stored
                    // by onClickActivationDevice.
                    mfrmDevActivationView.circleProgressBarView.showProgressBar();
                    //延迟5s后修改密码
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            modifyPassword(newPassword);
                            mfrmDevActivationView.circleProgressBarView.hideProgressBar();
                        }
                    },5000);
                }else {
                    gotoActivationSuccessView(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                gotoActivationSuccessView(false);
            }

        }else if (businessID == changePasswordFd){
            // The password reply is the last step; every outcome here opens the result screen.
            if (Param1 == null || "".equals(Param1)) {
                L.e("buf == null ");
                gotoActivationSuccessView(false);
                T.showShort(this,getResources().getString(R.string.smart_camera_activate_failed));
                return;
            }
            try {
                JSONObject jObject = new JSONObject(Param1);
                int ret = jObject.getInt("ret");
                // This is the only path that opens the result screen as a success.
                if (ret == 0) {
                    gotoActivationSuccessView(true);
                }else{
                    gotoActivationSuccessView(false);
                    T.showShort(this,getResources().getString(R.string.smart_camera_activate_failed));
                }
            } catch (JSONException e) {
                L.e("JSONException e error ");
                e.printStackTrace();
                gotoActivationSuccessView(false);
                T.showShort(this,getResources().getString(R.string.smart_camera_activate_failed));
            }
        }

    }

    @Override
    public void onClickBack() {
        // Logs off before finishing so the device login is not left open.
        logonOffDevice();
        finish();
    }
    private void logonOffDevice() {
        BusinessController.getInstance().sdkLogoffHost(logonFd);
        // Reset so a later call such as modifyPassword treats the login as gone.
        logonFd = -1;
    }
    //点击激活的时候，走到这一步
    @Override
    public void onClickActivationDevice(String KT, String newPassword, String newPasswordConfir) {
        //修改用户名称
        if (setUserInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(setUserInfoFd);
            setUserInfoFd = -1;
        }
        // Saved for the delayed password step, which runs after the set-config reply.
        this.newPassword=newPassword;
        DeviceSetConfig deviceSetConfig = new DeviceSetConfig();
        deviceSetConfig.setiFindMode(1);
        deviceSetConfig.setiSynFlag(1);//绑定
        deviceSetConfig.setcModeInfo(KT);//设置的密钥

        // The key KT travels in cModeInfo; the reply arrives in MessageNotify under setUserInfoFd.
        setUserInfoFd = BusinessController.getInstance().sdkSetconfigEx(
                logonFd, 0, 72, deviceSetConfig, messageCallBack);
        // On -1 only the spinner is hidden; no result screen opens and the user can submit again.
        if (setUserInfoFd == -1) {
            L.e("setUserInfoFd == -1");
            mfrmDevActivationView.circleProgressBarView.hideProgressBar();
        } else {
            if(BusinessController.getInstance().startTask(setUserInfoFd) != 0) {
                L.e("setUserInfoFd startTask failed");
            }
        }
    }

    //修改admin密码
    private void modifyPassword(String password) {
        // Null or empty password returns with no request sent, so no result screen opens.
        if(password == null || "".equals(password)){
            L.e("password == null");
            return;
        }

        // A one-entry user list that sets the "admin" account's password.
        UserManagementParam[] userManagementParams = new UserManagementParam[1];
        UserManagementParam userToAdd = new UserManagementParam();
        userToAdd.setUsername("admin");
        userToAdd.setPassword(password);
        userToAdd.setAuth(4);
        userManagementParams[0] = userToAdd;
        ConfigUserManagement configUserManagement = new ConfigUserManagement(2, userManagementParams);
        // Without a login handle no request is sent and only a toast is shown.
        if (logonFd == -1){
            T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
        }else{
            if (changePasswordFd != -1) {
                BusinessController.getInstance().stopTaskEx(changePasswordFd);
                changePasswordFd = -1;
            }

            changePasswordFd = BusinessController.getInstance().sdkSetconfigEx(logonFd,0,35,configUserManagement,messageCallBack);
            if (changePasswordFd == -1) {
                T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
            } else {
                // Nonzero from startTask means the task did not start: a toast is shown and the
                // spinner stays off.
                if(BusinessController.getInstance().startTask(changePasswordFd) != 0) {
                    T.showShort(this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
                }
                else
                {
                    mfrmDevActivationView.circleProgressBarView.showProgressBar();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtnv = false;
        // Only the first back event (repeat count 0) runs onClickBack; repeated events while the
        // key is held go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onClickBack();
            rtnv = true;
        } else {
            rtnv = super.onKeyDown(keyCode, event);
        }

        return rtnv;
    }
    @Override
    protected void  onDestroy(){
        super.onDestroy();
        // Drops the pending delayed password change so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Logs off and stops every task whose handle is still set, so no reply is handled after
        // destruction.
        logonOffDevice();
        if (isCNfd != -1) {
            BusinessController.getInstance().stopTaskEx(isCNfd);
            isCNfd = -1;
        }
        if (setUserInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(setUserInfoFd);
            setUserInfoFd = -1;
        }
        if (changePasswordFd != -1) {
            BusinessController.getInstance().stopTaskEx(changePasswordFd);
            changePasswordFd = -1;
        }
    }
}
