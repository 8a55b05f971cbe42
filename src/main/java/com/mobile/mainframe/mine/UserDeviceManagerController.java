/*
 * Lists the devices an account has logged in from and starts cancelling one of them. On creation
 * it loads the saved user and sends one device-list request through a NoHttp queue. This class is
 * its own response listener: onStart and onFinish show and hide the progress bar, and onSucceed
 * parses the reply, marks this phone's entry and moves it to the front before handing the list to
 * the view. A cancel tap opens a confirmation dialog that starts the verification screen for a
 * result, and onActivityResult then either reloads the list or finishes with a logout result.
 */
package com.mobile.mainframe.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDeviceManagerController extends BaseController
        implements UserDeviceManagerView.UserDeviceManagerViewDelegate, OnResponseListener<String> {
    /**
     * These values travel in the "flag" extra: 1 asks for a reload, and 2 asks to leave, which is
     * passed back to the caller under result code 3.
     */
    private static final int LOGOUT_TO_MAINE = 2;
    private static final int NEED_REFRESH = 1;
    private static final int RESULT_USER_DEVICE_CODE = 3;
    // 跳转到验证码
    private static final int CANCEL_ACCOUNT_REQUEST = 10;
    /**
     * The verification screen reports back with this result code, and onActivityResult acts only
     * on it.
     */
    private static final int CANCEL_ACCOUNT_RESULT = 12;

    private UserDeviceManagerView userDeviceManagerView;
    /**
     * This tag is passed with the request and returned in every callback; it is the only request
     * this screen sends, so the callbacks do not check it.
     */
    private static final int WHAT_GET_LOGIN_DEVICE_LIST = 11;
    private RequestQueue queue;
    private User user;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_device_manager_controller);
        userDeviceManagerView = (UserDeviceManagerView) findViewById(R.id.userDeviceManagerView);
        // The delegate is set before the request starts, and user is loaded before
        // getLoginDeviceList, which reads it.
        userDeviceManagerView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        user = LoginUtils.getUserInfo(this);
        getLoginDeviceList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name opens and closes the analytics page, pairing the calls in onResume
        // and onPause.
        MobclickAgent.onPageStart("历史登录设备列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("历史登录设备列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the queue is stopped before super.onDestroy, so no
        // reply reaches the views of a finished screen.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
        super.onDestroy();
    }

    private void getLoginDeviceList() {
        try {
            // Without a user or its strId no request is sent, and no message is shown.
            if (user != null && !TextUtils.isEmpty(user.getStrId())) {
                Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/getUserLoginDevices");
                request.add("userId", user.getStrId());
                // The reply returns through this class's OnResponseListener methods, tagged with
                // WHAT_GET_LOGIN_DEVICE_LIST.
                queue.add(WHAT_GET_LOGIN_DEVICE_LIST, request, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, R.string.user_get_login_device_failed);
        }
    }

    @Override
    public void MainNotifyFun(int msgType, int elementID, String strJson, int nLen, Object lpBuf) {

    }

    @Override
    public void MessageNotify(long message_id, String message_name, int type, int status) {

    }

    @Override
    public void onClickBack() {
        finish();
    }


    @Override
    public void onClickCancel(UserDevice userDevice) {
        // 提示，满足条件，跳转下一页
        showCancelTipDialog(userDevice);
    }

    private void showCancelTipDialog(final UserDevice userDevice) {
        // A null device opens nothing.
        if (null != userDevice) {
            View dlgCancelTip = LayoutInflater.from(this).inflate(R.layout.dlg_cancel_tip, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced, because the AlertDialog
            // installs its own content when first shown and would overwrite an earlier call;
            // FLAG_ALT_FOCUSABLE_IM is cleared so the window can work with the input method.
            dialog.show();
            Objects.requireNonNull(dialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setContentView(dlgCancelTip);
            // The dialog window is fixed at 300 by 300 dp, converted to pixels.
            int tW = DensityUtil.dip2px(this, 300);
            int tH = DensityUtil.dip2px(this, 300);
            dialog.getWindow().setLayout(tW, tH);
            TextView txtCancel = (TextView) dlgCancelTip.findViewById(R.id.txt_cancel);
            TextView txtSure = (TextView) dlgCancelTip.findViewById(R.id.txt_sure);
            txtSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The account passed on is the phone number in the CN region and the email
                    // elsewhere; if that value is missing the tap returns early and the dialog
                    // stays open.
                    String accountStr = "";
                    if (AreaUtils.isCN()){
                        if(user!=null&&!TextUtils.isEmpty(user.getPhoneNum())){
                            accountStr=user.getPhoneNum();
                        }else {
                            return;
                        }
                    }else {
                        if (user!=null&&!TextUtils.isEmpty(user.getEmail())){
                            accountStr=user.getEmail();
                        }else {
                            return;
                        }
                    }

                    Intent intent = new Intent(UserDeviceManagerController.this, UserVerifyController.class);
                    Bundle bundle = new Bundle();
                    // The verification screen gets type 2, the chosen device and the account, and
                    // the dialog closes only after that screen has been started.
                    bundle.putInt("type", 2);
                    bundle.putSerializable("userDevice", userDevice);
                    bundle.putString("username", accountStr);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CANCEL_ACCOUNT_REQUEST);
                    dialog.dismiss();
                }
            });
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Only the two buttons close the dialog; a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onStart(int what) {
        userDeviceManagerView.mineDeviceCircleView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // A reply the library marks as failed shows the empty view and a toast, and a ret
            // other than 0 does the same below.
            if (!response.isSucceed()) {
                userDeviceManagerView.setNoDataView(true);
                T.showShort(this, R.string.user_get_login_device_failed);
            } else {
                JSONObject result = new JSONObject(response.get().toString());
                int ret = result.optInt("ret");
                if (ret == 0) {
                    JSONArray content = result.optJSONArray("content");
                    UserDevice userDevice = null;
                    List<UserDevice> userDevices = new ArrayList<>();
                    for (int i = 0; i < content.length(); i++) {
                        userDevice = new UserDevice();
                        // strId is read with getString, so an entry without it throws and the
                        // whole reply falls to the catch block; the other keys use opt methods and
                        // fall back to empty text or 0. A missing content array also ends in the
                        // catch block.
                        userDevice.setStrId(content.optJSONObject(i).getString("strId"));
                        userDevice.setPhoneUUID(content.optJSONObject(i).optString("phoneUUID"));
                        userDevice.setPhoneName(content.optJSONObject(i).optString("phoneName"));
                        userDevice.setPhoneType(content.optJSONObject(i).optInt("phoneType"));
                        userDevice.setPhoneModel(content.optJSONObject(i).optString("phoneModel"));
                        userDevice.setPhoneSysVersion(content.optJSONObject(i).optString("phoneSysVersion"));
                        userDevice.setPhoneAppVersion(content.optJSONObject(i).optString("phoneAPPVersion"));
                        userDevice.setLastLoginTime(content.optJSONObject(i).optString("lastLoginTime"));
                        // 转时间
                        String phoneDate = CommonUtil.time2TimeZone(userDevice.getLastLoginTime(), "yyyy-MM-dd HH:mm:ss");
                        if (!TextUtils.isEmpty(phoneDate))
                            userDevice.setLastLoginTime(phoneDate);
                        userDevice.setLoginTime(content.optJSONObject(i).optInt("loginTime"));
                        userDevice.setUserId(content.optJSONObject(i).optString("userId"));
                        // 判断当前设备
                        if (SystemUtil.getIMEINormale(this).equals(userDevice.getPhoneUUID())) {
                            userDevice.setCurDevice(true);
                        }
                        userDevices.add(userDevice);
                    }

                    // 当前设备放到列表首位
                    UserDevice curDevice = null;
                    UserDevice tempDevice = null;
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // the flagged entry is taken out so it is not listed twice when reinserted at
                    // index 0, for example [A, B, cur] becomes [cur, A, B].
                    Iterator<UserDevice> ite = userDevices.iterator();
                    while (ite.hasNext()) {
                        tempDevice = ite.next();
                        if (tempDevice != null && tempDevice.isCurDevice()) {
                            curDevice = tempDevice;
                            ite.remove();
                        }
                    }
                    if (curDevice != null)
                        userDevices.add(0, curDevice);
                    userDeviceManagerView.showData(userDevices);
                } else {
                    T.showShort(this, R.string.user_get_login_device_failed);
                    userDeviceManagerView.setNoDataView(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            userDeviceManagerView.setNoDataView(true);
            T.showShort(this, R.string.user_get_login_device_failed);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // A network failure ends the same way as a failed reply, with the empty view and a toast.
        userDeviceManagerView.setNoDataView(true);
        T.showShort(this, R.string.user_get_login_device_failed);
    }

    @Override
    public void onFinish(int what) {
        // Runs after onSucceed or onFailed, so the progress bar shown in onStart is hidden in both
        // cases.
        userDeviceManagerView.mineDeviceCircleView.hideProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returning screen set no data, nothing is done.
        if (data == null) {
            L.e("data == null");
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The switch is on the result code alone: flag 1 reloads the list, and flag 2 is
            // passed back under result code 3 before this screen closes. Any other flag, including
            // 0 when the key is missing, does nothing.
            switch (resultCode) {
                case CANCEL_ACCOUNT_RESULT:
                    int flag = bundle.getInt("flag");
                    if (flag == NEED_REFRESH) {
                        getLoginDeviceList();
                    } else if (flag == LOGOUT_TO_MAINE) {
                        Intent intent = new Intent();
                        Bundle temp = new Bundle();
                        temp.putInt("flag", LOGOUT_TO_MAINE);
                        intent.putExtras(temp);
                        setResult(RESULT_USER_DEVICE_CODE, intent);
                        finish();
                    }
                    break;
            }
        }
    }
}
