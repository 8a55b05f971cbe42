/*
 * Runs the rename-user screen. On create it reads the stored user, keeps the current name and
 * fills the view with it. onClickSure skips empty input and closes without a request when the name
 * is unchanged; otherwise it replaces any earlier task with a new one and starts it. MessageNotify
 * handles only the current task's reply. On ret 0 it saves the name to the stored user, tells
 * MainActivity's handler to refresh the user info and closes the screen. Each failure clears
 * userName. The task handle is -1 when nothing is running, and onDestroy stops any task still
 * tracked.
 */
package com.mobile.mainframe.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModifyUserNameController extends BaseController implements UserModifyUserNameView.MfrmModifyUserNameViewDelegate {
    private UserModifyUserNameView userModifyUserNameView;

    /**
     * Holds the handle of the running rename task, or -1 when none is running; only replies for
     * this handle are handled.
     */
    private long modifyUserNameFd = -1;

    /**
     * This starts as the stored name and is set to the new name once its task starts.
     * MessageNotify saves it on success and clears it to "" on any failure.
     */
    private String userName;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_user_name_controller);
        userModifyUserNameView = (UserModifyUserNameView)findViewById(R.id.activity_modify_user_name_view);
        userModifyUserNameView.setDelegate(this);
        User user=LoginUtils.getUserInfo(UserModifyUserNameController.this);
        // When no stored user exists, userName stays null and the field is left unset.
        if (user!=null){
            userName = user.getUserName();
            userModifyUserNameView.initValue(user.getUserName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的-修改用户名");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的-修改用户名");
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
    public void onClickSure(String newUserName) {
        MobclickAgent.onEvent(this, "mine_modify_user_name_btn_click", ViewMap.view(UserModifyUserNameController.class));
        if (TextUtils.isEmpty(newUserName)) {
            L.e("TextUtils.isEmpty(userName)");
            return;
        }else if (newUserName.equals(userName)){
            finish();
            return;
        }
        // Stops any earlier task so only one rename runs, and its late reply is then ignored by
        // the handle check.
        if (modifyUserNameFd != -1) {
            BusinessController.getInstance().stopTask(modifyUserNameFd);
            modifyUserNameFd = -1;
        }
        modifyUserNameFd = BusinessController.getInstance().modifyUsername(newUserName, messageCallBack);

        // A handle of -1 means the task could not be created, and userName keeps its previous
        // value.
        if (modifyUserNameFd == -1) {
            L.e("modifyPasswordFd == -1");
            T.showShort(this, R.string.modify_user_name_fail);
            return;
        }

        // Any non-zero start result counts as failure, and the name is not updated.
        if (BusinessController.getInstance().startTask(modifyUserNameFd) != 0) {
            L.e("!startTask");
            T.showShort(this, R.string.modify_user_name_fail);
            return;
        }
        // The new name is stored only once the task has started, so the success branch of
        // MessageNotify saves the name that was sent.
        userName = newUserName;
        userModifyUserNameView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        // Replies for other tasks share this callback and are ignored.
        if (modifyUserNameFd != fd) {
            return;
        }
        userModifyUserNameView.circleProgressBarView.hideProgressBar();

        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            userName = "";
            T.showShort(this, R.string.modify_user_name_fail);
            return;
        }

        try {
            JSONObject json = new JSONObject(buf);
            // A reply without a "ret" field reads as -1 and shows the generic failure message.
            int resultCode = json.optInt("ret", -1);

            if (0 == resultCode) {

                User user1 = LoginUtils.getUserInfo(UserModifyUserNameController.this);
                user1.setUserName(userName);
                LoginUtils.saveUserInfo(UserModifyUserNameController.this, user1);
                // Sends an empty message to the main screen's handler so it can refresh the user
                // info it shows.
                MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);
                T.showShort(this, R.string.modify_user_name_success);
                finish();
            } else if (-10 == resultCode) {

                userName = "";
                T.showShort(this, R.string.login_error_user_exist);
            } else {

                userName = "";
                T.showShort(this, R.string.modify_user_name_fail);
            }
        } catch (JSONException e) {
            // A reply that is not JSON is shown as a failure and clears userName.
            e.printStackTrace();
            userName = "";
            T.showShort(this, R.string.modify_user_name_fail);
        }
    }

    @Override
    public void MainNotifyFun(int fd, int svr, String buf, int len, Object user) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request if the screen closes before a reply arrives.
        if (modifyUserNameFd != -1) {
            BusinessController.getInstance().stopTask(modifyUserNameFd);
            modifyUserNameFd = -1;
        }
    }
}
