/*
 * Runs the change-password screen and sends the request. When the view reports a valid submit,
 * onClickSure stops any earlier request, creates a task through BusinessController, starts it and
 * shows a progress indicator. The reply comes back in MessageNotify, which ignores replies for
 * other task handles. It reads the "ret" code, saves the new password to the stored user when that
 * code is 0, and shows a message for each outcome. onDestroy stops any task still tracked in
 * modifyPasswordFd, and -1 there means no task.
 */
package com.mobile.mainframe.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModifyPasswordController extends BaseController implements UserModifyPasswordView.MfrmModifyPasswordViewDelegate {
    private UserModifyPasswordView userModifyPasswordView;

    private long modifyPasswordFd = -1;

    /**
     * Set only after the task starts, so MessageNotify saves the password that was actually sent.
     */
    private String password;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_password_controller);
        userModifyPasswordView = (UserModifyPasswordView)findViewById(R.id.activity_modify_password_view);
        userModifyPasswordView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的-修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的-修改密码");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void getBundleData() {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSure(String beforePassword, String newPassword) {
        MobclickAgent.onEvent(this, "mine_modify_password_btn_click", ViewMap.view(UserModifyPasswordController.class));
        // The view already checks the fields, so this mainly guards direct calls and fields left
        // with only spaces, which the view trims to empty.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(beforePassword)) {
            L.e("TextUtils.isEmpty(password)");
            return;
        }
        // Stops the earlier task first, so only one request runs and a late reply to it fails the
        // handle check in MessageNotify.
        if (modifyPasswordFd!=-1){
            BusinessController.getInstance().stopTask(modifyPasswordFd);
            modifyPasswordFd=-1;
        }
        modifyPasswordFd = BusinessController.getInstance().modifyPassword(beforePassword, newPassword, messageCallBack);

        // A handle of -1 means the task could not be created, so nothing was started and the
        // progress indicator stays hidden.
        if (modifyPasswordFd == -1) {
            L.e("modifyPasswordFd == -1");
            T.showShort(this, R.string.modify_password_fail);
            return;
        }

        // Any non-zero start result counts as failure; the password is not kept and no progress is
        // shown.
        if (BusinessController.getInstance().startTask(modifyPasswordFd) != 0) {
            L.e("!startTask");
            T.showShort(this, R.string.modify_password_fail);
            return;
        }
        this.password = newPassword;
        userModifyPasswordView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        // Callbacks for other tasks share this method, so any handle other than the current one is
        // ignored.
        if (modifyPasswordFd != fd) {
            return;
        }
        userModifyPasswordView.circleProgressBarView.hideProgressBar();

        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            T.showShort(this, R.string.modify_password_fail);
            return;
        }

        try {
            JSONObject json = new JSONObject(buf);
            // A reply with no "ret" field reads as -1 and falls to the generic failure message.
            int resultCode = json.optInt("ret", -1);

            // On success the stored user record gets the new password, so later reads of it see
            // the change, and then the screen closes.
            if (0 == resultCode) {

                User user1 = LoginUtils.getUserInfo(UserModifyPasswordController.this);
                user1.setPassword(this.password);
                LoginUtils.saveUserInfo(UserModifyPasswordController.this, user1);
                T.showShort(this, R.string.modify_password_success);
                finish();
            } else if (-12 == resultCode) {

                T.showShort(this, R.string.modify_password_before_error);
            } else {

                T.showShort(this, R.string.modify_password_fail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int svr, String buf, int len, Object user) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request if the screen closes before a reply arrives.
        if (modifyPasswordFd!=-1){
            BusinessController.getInstance().stopTask(modifyPasswordFd);
            modifyPasswordFd=-1;
        }
    }
}
