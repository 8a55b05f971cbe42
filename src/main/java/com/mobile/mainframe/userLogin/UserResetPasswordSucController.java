/*
 * Screen shown after a password reset succeeds; it hosts UserResetPasswordSucView, acts as its
 * delegate, and either closes or opens the login screen. It records whether the launching intent
 * carried the isFromBack marker "RegeisterUnlockBridge" and passes that marker on to the login
 * screen.
 */
package com.mobile.mainframe.userLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

public class UserResetPasswordSucController extends BaseController implements UserResetPasswordSucView.MfrmResetPasswordSucViewDelegate {
    /**
     * True when the isFromBack extra equals RegeisterUnlockBridge; Objects.equals lets a missing
     * extra compare as false without throwing.
     */
    private boolean isFromUnlockBridge;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password_success_controller);
        UserResetPasswordSucView userResetPasswordSucView = (UserResetPasswordSucView) findViewById(R.id.activity_reset_password_success_view);
        userResetPasswordSucView.setDelegate(this);
        Intent intent = getIntent();
        String isFromBack = intent.getStringExtra("isFromBack");
        if(Objects.equals(isFromBack, "RegeisterUnlockBridge") ){
            isFromUnlockBridge = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void getBundleData() {

    }

    public void onClickBack(View view) {
        finish();
    }


    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {

    }

    @Override
    public void MainNotifyFun(int from, int msg, String buff, int length, Object obj) {

    }

    @Override
    public  void onClickBack() {
        finish();
    }

    /**
     * Logs an analytics event, then starts UserLoginController with from set to -1 plus the marker
     * when it was received. It finishes this screen so back does not return here.
     */
    @Override
    public void onClickLogin() {
        MobclickAgent.onEvent(this, "reset_password_suc_to_login_btn_click", ViewMap.view(UserLoginController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", -1);
        if(isFromUnlockBridge){
            bundle.putString("isFromBack", "RegeisterUnlockBridge");
        }
        intent.putExtras(bundle);
        intent.setClass(this, UserLoginController.class);
        startActivity(intent);
        finish();
    }

}
