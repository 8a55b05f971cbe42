/*
 * Edits a device's caption and credentials and saves them either locally or, when needed, on the
 * device itself as well. The Host arrives in the intent extra "Host", and its password is kept as
 * oldPassword before any edits. On save the view's Host is checked against the logged-in copy to
 * choose between a local modify task (P2P or DDNS) and a remote user-management call that is
 * confirmed through a view dialog. Each pending task is tracked by a handle that is -1 when idle,
 * and MessageNotify tells the replies apart by matching the fd against these handles. A successful
 * remote change updates the logon password and then runs the local modify; a successful P2P modify
 * also posts the password change for shared channels to the web service. onDestroy stops every
 * live task and cancels the HTTP requests tagged with cancelObject.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.remotesetting.remotesetting.util.DeviceAbilityUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

/*
 * @功能描述 设备信息修改：昵称和密码修改
 */

public class MfrmModifyDeviceController extends BaseController implements MfrmModifyDeviceView.MfrmModifyDeviceViewDelegate, OnResponseListener<String> {
    /**
     * Result code sent back through setResult when the user confirms a successful save, so the
     * caller can pick up the updated Host.
     */
    private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS	= 11; // 修改用户回复

    //近期分享频道修改密码
    private static final int MODIFY_PASSWORD_PUBLIC_SHARE_DATA = 0;

    private MfrmModifyDeviceView mfrmModifyDeviceView;
    private Host host;
    /**
     * Each handle is -1 when no task of that kind is pending; it is stopped before being replaced
     * and again in onDestroy.
     */
    private long modifyFlag = -1;
    private long modifyFlagEx = -1;
    private long modifyP2PFlag = -1;
    /**
     * Tag object attached to every NoHttp request from this screen, so onDestroy can cancel them
     * together with cancelBySign.
     */
    private Object cancelObject = new Object();
    private long setUserMangefd=-1;
    //修改前的设备密码
    private String oldPassword;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_modify_controller);
        mfrmModifyDeviceView = (MfrmModifyDeviceView)findViewById(R.id.device_device_mfrmmodifydeviceview);
        mfrmModifyDeviceView.setDelegate(this);
        // host comes from getBundleData, so the base class has to call that before onCreateFunc
        // for the view to receive a non-null Host.
        mfrmModifyDeviceView.initData(host);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u4fee\u6539\u8bbe\u5907");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u4fee\u6539\u8bbe\u5907");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        host = (Host) getIntent().getSerializableExtra("Host");
        if (host != null) {
            // With no extra, both host and oldPassword stay null.
            oldPassword = host.getPassword();
        }
    }

    @Override
    public void onClickSaveBtn(Host host) {
        MobclickAgent.onEvent(this, "android_add_btn_click",
                ViewMap.view(MfrmModifyDeviceController.class));
        if (host == null) {
            L.e("host == null");
            return;
        }
        //设备修改后，删除该设备配置能力
        DeviceAbilityUtils.deleteAbility(MfrmModifyDeviceController.this, host.getStrProductId());
        String strCaption = host.getStrCaption();
        //转义名称中的单引号
        strCaption = strCaption.replace("'", "''");
        host.setStrCaption(strCaption);
        devInfoSave(host);
    }

    private void devInfoSave(Host host){
        this.host = host;
        // Resets the earlier DDNS handle so a reply to a superseded modify task no longer matches
        // in MessageNotify.
        modifyFlagEx = -1;
        if (-1 != modifyFlag) {
            BusinessController.getInstance().stopTask(modifyFlag);
        }
        modifyFlag = -1;
        //验证设备密码
        boolean logonStatus = LogonController.getInstance().getLogonStatus(host.getStrId());//验证密码
        Host logonHost = LogonController.getInstance().getHostById(host.getStrId());

        // Without a logged-in copy of this host, or with no username on it, the save ends
        // silently.
        if (logonHost == null || logonHost.getUsername() == null) {
            return;
        }
        // Usernames match case-insensitively, so "Admin" and "admin" count as the same account.
        if (host.getUsername().toLowerCase().equals(logonHost.getUsername().toLowerCase())) {
            /* 用户名相同，密码不同 */
            if (host.getUsername().toLowerCase().equals(logonHost.getUsername().toLowerCase())
                    && !host.getPassword().equals(logonHost.getPassword())) {
                // With a changed password the device account is updated remotely only when the
                // host is logged in, the account is admin, and the device is not an IP or smart
                // camera over DDNS; every other path saves locally only.
                if (!logonStatus) {
                    modifyLocalDevice(true);
                    return;
                }
                if (logonHost.isAdmin()) {
                    /* Host是登陆成功的，且是管理员的话，需要判断设备类型 */
                    if (((logonHost.getiDevTypeId() == DevType.IpCamera.getValue())
                            || (logonHost.getiDevTypeId() == DevType.SmartCamera.getValue()))
                            && (logonHost.getiConnType() == ConnType.DDNS.getValue())	) {
                        modifyLocalDevice(true);
                    }else {
                        //远程修改账号密码
                        mfrmModifyDeviceView.showModifyDeviceDialog();
                    }
                }else {
                    //本地修改
                    modifyLocalDevice(true);
                }
            }else {
                //本地修改
                modifyLocalDevice(true);
            }
        } else {
            //本地修改
            modifyLocalDevice(true);
        }
    }

    /*
     * @功能注释 修改近期分享频道密码
     */
    private void modifyShareChannelPassword(Host host){
        // When no service base URL is configured, a default base is written into the shared
        // AppMacro field, so later users of that field see it too.
        if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2p.service.example:7000";
        }
        String getPublicTypeUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModifyPassword";

        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getPublicTypeUrl);
        // If encryption throws, the parameters after it and the cancel sign are not added, but the
        // request is still queued below.
        try {
            request.add("hostId", host.getStrId());
            request.add("username", host.getUsername());
            request.add("password", AESUtil.encrypt(oldPassword));
            request.add("newPassword", AESUtil.encrypt(host.getPassword()));
            request.setCancelSign(cancelObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply arrives in onSucceed with what set to MODIFY_PASSWORD_PUBLIC_SHARE_DATA.
        netWork.add(MODIFY_PASSWORD_PUBLIC_SHARE_DATA, request, this);
    }

    @Override
    public void onClickBackBtn() {
        finish();
    }

    @Override
    public void onClickDialogSure(boolean isFlash) {
        // Only a confirmed save sets the result code and returns the edited Host; otherwise the
        // screen closes with no result.
        if (isFlash) {
            Intent intent = new Intent();
            intent.putExtra("host", host);
            setResult(ACTIVE_RET_OPERATE_MODIFY_SUCCESS,intent);
        }
        finish();
    }

    @Override
    public void onClickDialogModifyDeviceSure(String usernama, String password) {
        //远程修改用户密码
        modifyRemoteSettingDevice(usernama,password);
    }

    @Override
    public void onClickCancle() {
        //支持修改失败本地修改
        modifyLocalDevice(true);
    }

    /*
     * @功能注释 高级参数
     */
    @Override
    public void onClickAdvancedParameter() {
        Intent data = new Intent();
        Bundle mBundle = new Bundle();
        data.putExtras(mBundle);
        data.setClass(this, MfrmActiveModelAdvancedController.class);
        startActivity(data);
    }

    /**
     * Chooses the modify task by the host's stored connection type: P2P or DDNS each get a task,
     * and any other type does nothing. A task handle of -1 or a nonzero startTask return shows a
     * failure toast; otherwise the spinner runs until MessageNotify hides it.
     */
    private void modifyLocalDevice(boolean modifyOwn) {
        int curConnect = LogonController.getInstance().getHostICurConnect(host.getStrId());
        if (curConnect == -1) {
            curConnect = host.getiConnType();
        } else {
            curConnect = LogonController.getInstance().getHostICurConnect(host.getStrId());
        }
        if (host.getiConnType() == ConnType.P2P.getValue()) {
            // Stops an older P2P task first, so at most one P2P modify is pending and only the
            // newest reply is matched.
            if (modifyP2PFlag != -1) {// 如果已经存在修改设备请求
                BusinessController.getInstance().stopTask(modifyP2PFlag);
                modifyP2PFlag = -1;
            }
            modifyP2PFlag = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
            if (modifyP2PFlag == -1) {// 如果添加到任务队列失败
                T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_modify_failed);
            } else if (BusinessController.getInstance().startTask(modifyP2PFlag) != 0) {// 添加到队列后立即开始
                T.showShort(mfrmModifyDeviceView.getContext(),R.string.device_modify_failed);
            } else {
                if (mfrmModifyDeviceView.circleProgressBarView != null) {
                    mfrmModifyDeviceView.circleProgressBarView.showProgressBar();
                }
            }
        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
            if (-1 != modifyFlag) {
                BusinessController.getInstance().stopTask(modifyFlag);
                modifyFlag = -1;
            }
            modifyFlag = BusinessController.getInstance().modifyDDNSHost(host, messageCallBack);
            if (modifyFlag == -1) {
                T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_modify_failed);
            } else if (BusinessController.getInstance().startTask(modifyFlag) != 0) {
                T.showShort(mfrmModifyDeviceView.getContext(),R.string.device_modify_failed);
            } else {
                if (mfrmModifyDeviceView.circleProgressBarView != null) {
                    mfrmModifyDeviceView.circleProgressBarView.showProgressBar();
                }
            }
        }
    }


    /*
     * @功能注释 修改设备账号密码
     */
    private void modifyRemoteSettingDevice(String usernama,String modifypassword) {
        if (setUserMangefd != -1) {// 如果已经存在修改设备请求
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }

        // The device must have a live logon on the host's connection type; without one the change
        // cannot be sent and a toast explains why.
        int lFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (lFd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }else {
            CheckPasswordStrength ck = new CheckPasswordStrength();
            int checkPassword = ck.checkPassword(modifypassword);
            // Passwords containing disallowed characters or too short are rejected here before
            // anything is sent to the device.
            if (checkPassword == CheckPasswordStrength.NOT_ALLOW_CHAR || checkPassword == CheckPasswordStrength.NOT_ALLOW_SHORT) {
                T.showShort(this, R.string.device_pwd_not_allow);
                return;
            }else {
                mfrmModifyDeviceView.circleProgressBarView.showProgressBar();
                MobclickAgent.onEvent(MfrmModifyDeviceController.this, "android_remote_user_modify",ViewMap.view(MfrmModifyDeviceController.class));

                // The request carries a single user entry built from the name and password entered
                // in the dialog.
                UserManagementParam[] userEntry = new  UserManagementParam[1];
                UserManagementParam uParam = new UserManagementParam();
                // 账号
                uParam.setUsername(usernama);
                // 密码
                uParam.setPassword(modifypassword);
                // 权限
                uParam.setAuth(4);
                userEntry[0] = uParam;
                ConfigUserManagement uManagement = new ConfigUserManagement(2, userEntry);

                setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(lFd,
                        0, 35,uManagement, messageCallBack);
                // If queueing or starting fails, only the spinner is hidden here; the start
                // failure is also logged.
                if (setUserMangefd == -1) {// 如果新增到任务队列失败
                    if (mfrmModifyDeviceView.circleProgressBarView != null) {
                        mfrmModifyDeviceView.circleProgressBarView.hideProgressBar();
                    }
                } else if (BusinessController.getInstance().startTask(setUserMangefd) != 0) {
                    if (mfrmModifyDeviceView.circleProgressBarView != null) {
                        mfrmModifyDeviceView.circleProgressBarView.hideProgressBar();
                    }
                    L.e("!startTask");
                }
            }
        }

    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {

        try {
            // Routes the reply by comparing fd with each pending handle; a reply for no current
            // handle is ignored. Each reply is a JSON object whose "ret" field decides the
            // outcome, and malformed JSON or a missing "ret" ends in the catch below.
            if (modifyFlag == fd) {// DDNS设备修改
                if (mfrmModifyDeviceView.circleProgressBarView != null) {
                    mfrmModifyDeviceView.circleProgressBarView.hideProgressBar();
                }
                if (null == buf || buf.equals("")) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        mfrmModifyDeviceView.showDialog(true);
                    } else if (ret == -30) {
                        T.showShort(mfrmModifyDeviceView.getContext(),
                                R.string.device_videoplay_favoritecolection_group_name_is_existed);
                    } else if (ret == -31) {
                        T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_is_already_exist);
                    } else {
                        T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_error_default_hint);
                    }
                }
            }else if (setUserMangefd == fd) {
                //设备修改用户密码
                if (mfrmModifyDeviceView.circleProgressBarView != null) {
                    mfrmModifyDeviceView.circleProgressBarView.hideProgressBar();
                }
                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // Updates the logged-in copy and marks the password as modified before the
                        // local save, so later steps use the new password; the local modify's own
                        // reply then comes back through this method under its P2P or DDNS handle.
                        Host logonHost = LogonController.getInstance().getHostById(host.getStrId());
                        logonHost.setPassword(host.getPassword());
                        LogonController.getInstance().setModifyPassword(true);
                        modifyLocalDevice(true);
                        LogonController.getInstance().changeLogonHostInfo(this.host.getStrId(), this.host.getPassword());
                    }else {
                        // The failure toast appends the SDK's last error code in parentheses.
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.device_remotesetting_save_failed) +"("+errorCode+")" );
                    }
                }
            } else if (modifyP2PFlag == fd) {
                if (mfrmModifyDeviceView.circleProgressBarView != null) {
                    mfrmModifyDeviceView.circleProgressBarView.hideProgressBar();
                }
                if (TextUtils.isEmpty(buf)) {
                    L.e("MessageNotify buf == null");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        //修改本地账号密码同时，并修改该设备包含的分享用户密码
                        if(host.getiConnType() == ConnType.P2P.getValue()) {
                                modifyShareChannelPassword(host);
                        }

                        mfrmModifyDeviceView.showDialog(true);
                    } else if (ret == -30) {
                        T.showShort(mfrmModifyDeviceView.getContext(),
                                R.string.device_videoplay_favoritecolection_group_name_is_existed);
                    } else if (ret == -31) {
                        T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_is_already_exist);
                    } else {
                        T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_modify_failed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int id, String buf, int len, Object user) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (-1 != modifyFlag) {// DDNS设备修改
            BusinessController.getInstance().stopTaskEx(modifyFlag);
            modifyFlag = -1;
        }
        if (-1 != modifyFlagEx) {
            BusinessController.getInstance().stopTaskEx(modifyFlagEx);
            modifyFlagEx = -1;
        }
        if (-1 != modifyP2PFlag) {// P2P设备修改
            BusinessController.getInstance().stopTaskEx(modifyP2PFlag);
            modifyP2PFlag = -1;
        }
        if(setUserMangefd != -1) {
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd =-1;
        }

        // Cancels any shared-channel request still pending so its listener is not called after
        // this screen is gone.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only HTTP 200 replies are dispatched; any other code is dropped without a message.
        if(response.responseCode() == 200) {
            String result = response.get();
            switch (what) {
                case MODIFY_PASSWORD_PUBLIC_SHARE_DATA:
                    checkChannelShareModifyResult(result);
                    break;
            }
        }

    }

    /*
     * @功能注释 近期分享频道修改密码
     */
    private void  checkChannelShareModifyResult(String result) {
        // Parses the service reply and reads "ret" if present; unparseable text is caught and
        // printed.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {
                jsonObject.optInt("ret");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
