/*
 * Screen that completes registration or password reset by sending the new password. The from extra
 * picks the mode, the identifyCodeId extra is sent along with the password, and an isFromBack
 * marker is carried forward. onClickSure starts one asynchronous BusinessController task and keeps
 * its handle in savePasswordFd. MessageNotify matches results by that handle, hides the progress
 * bar, and on ret 0 opens the login screen (register) or the reset-success screen (reset). Every
 * failure path shows the mode's error toast and keeps the user on this screen.
 */
package com.mobile.mainframe.userLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSetPasswordController extends BaseController implements UserSetPasswordView.MfrmPasswordViewDelegate {
    private UserSetPasswordView userSetPasswordView;
    private String valicateCodeId;
    private int from = 0; //"from": 0 注册设置密码，"from": 1. 重置密码
    /**
     * Handle of the running task, or -1 when none; it limits requests to one and lets results for
     * other handles be ignored.
     */
    private long savePasswordFd = -1;
    private boolean isFromUnlockBridge;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_controller);
        userSetPasswordView = (UserSetPasswordView) findViewById(R.id.activity_password_view);
        userSetPasswordView.setDelegate(this);
        userSetPasswordView.setTitleText(from);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking: onPageStart here pairs with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("设置密码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置密码");
        MobclickAgent.onPause(this);
    }

    /**
     * With no intent or no extras every field keeps its default: from 0 (register) and a null
     * valicateCodeId.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent ==null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            L.e("bundle ==null");
            return;
        }

        from = bundle.getInt("from");
        valicateCodeId = bundle.getString("identifyCodeId");

            if(Objects.equals(bundle.getString("isFromBack"), "RegeisterUnlockBridge")){
                isFromUnlockBridge = true;
            }

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSure(String password) {
        MobclickAgent.onEvent(this, "set_password_btn_click", ViewMap.view(UserLoginController.class));
        // Cancels any earlier request before sending a new one, so a repeated tap leaves a single
        // task whose result MessageNotify accepts.
        if (savePasswordFd != -1) {
            BusinessController.getInstance().stopTask(savePasswordFd);
            savePasswordFd = -1;
        }

        if (from == 0) {
            // 国内区域注册，使用 手机号 注册
            if (AreaUtils.isCN()) {
                savePasswordFd = BusinessController.getInstance().userRegiste(
                        valicateCodeId, password, 0, messageCallBack);
            } else {
                // 国外区域注册，使用邮箱注册
                savePasswordFd = BusinessController.getInstance().userRegiste(
                        valicateCodeId, password, 1, messageCallBack);
            }
        } else if (from == 1) {
                savePasswordFd = BusinessController.getInstance().resetPassword(
                        valicateCodeId, password, messageCallBack);
            }

        // -1 means no task was created; for a from other than 0 or 1 no task is created and no
        // toast is shown.
        if (savePasswordFd == -1) {
            L.e("savePasswordFd == -1");
            if (from == 0) {
                T.showShort(this, R.string.login_register_error);
            } else if (from == 1) {
                T.showShort(this, R.string.reset_password_failed);
            }

        } else {
            // A non-zero startTask result counts as failure; the progress bar shows only for a
            // task that started.
            if (BusinessController.getInstance().startTask(savePasswordFd) != 0) {
                L.e("!startTask");
                if (from == 0) {
                    T.showShort(this, R.string.login_register_error);
                } else if (from == 1) {
                    T.showShort(this, R.string.reset_password_failed);
                }


            } else {
                userSetPasswordView.circleProgressBarView.showProgressBar();
            }

        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        // Results for any other handle are ignored, e.g. one from a task already replaced in
        // onClickSure.
        if (savePasswordFd == fd) {
            userSetPasswordView.circleProgressBarView.hideProgressBar();


            if (TextUtils.isEmpty(buf)) {
                L.e("buf == null");
                if (from == 0) {
                    T.showShort(this, R.string.login_register_error);
                } else if (from == 1) {
                    T.showShort(this, R.string.reset_password_failed);
                }
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(buf);
                // A missing ret reads as -1, so only an explicit 0 counts as success.
                int ret = jsonObject.optInt("ret", -1);
                if (ret == 0) {
                    Intent intent = new Intent();
                    if (from == 0) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        // Without content the login screen opens with no extras. Otherwise it gets
                        // from -1, the marker when set, and registerInfo holding the phone number
                        // (CN) or email from content.
                        if (content != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", -1);
                            if(isFromUnlockBridge){
                                bundle.putString("isFromBack", "RegeisterUnlockBridge");
                            }
                            if(AreaUtils.isCN()){
                                String phoneNum = content.optString("phoneNum");
                                bundle.putString("registerInfo", phoneNum);
                            }else {
                                String email = content.optString("email");
                                bundle.putString("registerInfo", email);
                            }
                            intent.putExtras(bundle);

                        }
                        intent.setClass(this, UserLoginController.class);
                    } else if (from == 1) {
                        // Reset success passes only the marker, as a plain extra, to the success
                        // screen.
                        intent.setClass(this, UserResetPasswordSucController.class);
                        if(isFromUnlockBridge){
                            intent.putExtra("isFromBack", "RegeisterUnlockBridge");
                        }
                    }
                    startActivity(intent);
                    finish();
                } else {
                    if (from == 0) {
                        T.showShort(this, R.string.login_register_error);
                    } else if (from == 1) {
                        T.showShort(this, R.string.reset_password_failed);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is treated like any other failed result.
                e.printStackTrace();
                if (from == 0) {
                    T.showShort(this, R.string.login_register_error);
                } else if (from == 1) {
                    T.showShort(this, R.string.reset_password_failed);
                }
            }


        }
    }

    @Override
    public void MainNotifyFun(int from, int msg, String buff, int length, Object obj) {

    }

    /**
     * Stops a task that is still recorded when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savePasswordFd != -1) {
            BusinessController.getInstance().stopTask(savePasswordFd);
            savePasswordFd = -1;
        }
    }
}
