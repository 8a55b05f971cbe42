/*
 * Manages the user accounts on a remote device through a logged-in SDK handle: on creation it
 * requests the device's user list, and save events from the view send add, delete or modify
 * requests. Each SDK request returns a task handle kept in a field. MessageNotify matches the
 * finished task's fd against those fields to choose how to parse the JSON reply and update the
 * list the view shows. After a successful password change on a P2P device, the change is also sent
 * to a web service for shared channels. If the edited account is the one the app logs in with, the
 * stored host and its local P2P or DDNS record are updated. onDestroy stops each pending task and
 * cancels the HTTP request.
 */
package com.mobile.remotesetting.remotesetting;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户管理.
 * 
 */
public class RsMfrmRemoteSettingUsersManageController extends BaseController implements RsMfrmRemoteSettingUsersManageView.MfrmRemoteSettingUsersManageViewDelegate ,OnResponseListener<String>{
    /**
     * View that shows the user list and the progress bar, and calls back into this controller as
     * its delegate.
     */
    private RsMfrmRemoteSettingUsersManageView usersManageView;
    /**
     * Request id passed to NetWorkServer and matched in onSucceed to route the share-channel
     * reply.
     */
    private static final int MODIFY_PASSWORD_PUBLIC_SHARE_DATA = 0;
    /**
     * User list shared with the view. It is filled by the get reply, replaced by the list passed
     * to each save, then trimmed or redrawn when the set reply arrives.
     */
    private List<UserManagementParam> list = new ArrayList<UserManagementParam>();
    /**
     * Copy of the user sent in the last modify (sign 2), read in MessageNotify to check whether
     * the logged-in account was changed.
     */
    private UserManagementParam userManagementParam;
    /**
     * Device read from the intent extras; stays null when there are no extras.
     */
    private Host host = null;
    // 登入sdk获取到的句柄
    private int logonHostfd = -1;
    /**
     * Task handle of the pending set request, -1 when none; MessageNotify routes a reply here only
     * when its fd equals this value.
     */
    private long setUserMangefd = -1;
    /**
     * Task handle of the pending user-list request, -1 when none.
     */
    private long getUserManged = -1;
    // 修改P2P返回码
    private long modifyP2PFlag = -1L;
    // 修改本地设备：DDNS返回码
    private long modifyFlag = -1;

    /**
     * Operation of the last save (0 add, 1 delete, 2 modify), kept so MessageNotify knows how to
     * treat the set reply, which arrives later.
     */
    private int sign;
    // 设备修改成功后再修改公用共享通道密码
    private String oldPassword;
    /**
     * Password sent in the last modify, paired with oldPassword for the share-channel update.
     */
    private String newPassword;

    /**
     * Tag put on the HTTP request so onDestroy can cancel it with one call.
     */
    private Object cancelObject = new Object();

    /**
     * Requests the user list before setDevTypeId reads host, so host must already be set when this
     * runs.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remotesetting_usersmanage_controller);
        usersManageView = (RsMfrmRemoteSettingUsersManageView) findViewById(R.id.rs_remotesetting_usersmanage_view);
        // Registered before the list is requested so that later view events reach this controller.
        usersManageView.setDelegate(this);
        // 获取设备用户管理列表数据
        getUsersManageListData();
        // 设置设备类型
        usersManageView.setDevTypeId(host.getiDevTypeId());
    }
    @Override
    protected void onResume() {
        // The same page name is passed to onPageStart here and to onPageEnd in onPause, so the
        // analytics library can pair the two calls.
        super.onResume();
        // 统计码
        MobclickAgent.onPageStart("用户管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计码
        MobclickAgent.onPageEnd("用户管理");
        MobclickAgent.onPause(this);
    }

    /**
     * 获取设备用户管理列表数据.
     * 
     */
    private void getUsersManageListData() {

        // Without a logon handle no SDK request can be made, so the user is told and the screen
        // closes.
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickUsersManageTopReturn();
            return;
        }

        /**
         * 先停止
         */
        if (getUserManged != -1) {
            // The old handle is stopped and cleared first, so a late reply for it no longer
            // matches getUserManged in MessageNotify.
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }

        usersManageView.rsCircleProgressBarView.showProgressBar();
        // The array is sized from list, which is empty on the first call, so the request carries
        // an empty array and the reply fills the list.
        UserManagementParam[] userManagementParams = new UserManagementParam[list.size()];
        ConfigUserManagement configUserManagement = new ConfigUserManagement(3, userManagementParams);
        // The returned value is a task handle, not the data; nothing runs until startTask, and the
        // result arrives later in MessageNotify.
        getUserManged = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0,
                36, configUserManagement, messageCallBack);
        // -1 means the task could not be created; a nonzero startTask result means it could not
        // start. Either way the bar is hidden and the screen closes.
        if (-1 == getUserManged) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickUsersManageTopReturn();
        }
        else if (0 != BusinessController.getInstance().startTask(getUserManged)) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickUsersManageTopReturn();
        }
        else {
            // Shows the list as it stands, which may be empty, while the reply is pending.
            usersManageView.showUpdatelist(list);// 更新

        }

    }

    @Override
    protected void getBundleData() {
        // Reads the device and resolves its logon handle; with no extras, host stays null and
        // logonHostfd stays -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
            ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            // The handle is looked up by device id and connection type through the ARouter
            // service. Other methods compare it with -1 to decide whether settings are possible.
            logonHostfd = anInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        }

    }
    /**
     * 返回事件.
     */
    @Override
    public void onClickUsersManageTopReturn() {
        // Closes the screen. onDestroy then stops any pending tasks.
        finish();
    }

    /**
     * 保存事件: sign 0 添加, 1 删除, 2 修改.
     */
    @Override
    public void onClickUsersManageSave(List<UserManagementParam> list, int sign, int index,
            List<UserManagementParam> deleteList, String oldPassword) {
        // The field is replaced before any check, so even a save that returns early changes the
        // list that MessageNotify later reads.
        this.list = list;
        this.sign = sign;
        if (list == null || list.size() <= 0) {
            L.e("list == null || list.size() <= 0");
            return;
        }
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        /**
         * 先停止
         */
        if (setUserMangefd != -1) {
            // A previous set task is stopped and cleared, so only the newest save's reply matches
            // setUserMangefd.
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }

        int itemCount = 1;
        usersManageView.rsCircleProgressBarView.showProgressBar();
        UserManagementParam[] userManagementParams;
        // For an add, the new user must be the last element of list, and only that user is sent.
        // Example: with three entries, the one at index 2 is copied into a one-element array.
        if (sign == 0) {
            MobclickAgent.onEvent(this, "android_remote_user_add", ViewMap.view(RsMfrmRemoteSettingUsersManageController.class));
            userManagementParams = new UserManagementParam[itemCount];
            UserManagementParam userManagementParam = new UserManagementParam();
            String username = list.get(list.size() - 1).getUsername();
            String password = list.get(list.size() - 1).getPassword();
            int auth = list.get(list.size() - 1).getAuth();
            userManagementParam.setUsername(username);
            userManagementParam.setPassword(password);
            userManagementParam.setAuth(auth);
            userManagementParams[0] = userManagementParam;
        }
        else if (sign == 1) {
            MobclickAgent.onEvent(this, "android_remote_user_delete", ViewMap.view(RsMfrmRemoteSettingUsersManageController.class));
            // Every user in deleteList is copied into the request. list is not trimmed until the
            // reply reports success.
            userManagementParams = new UserManagementParam[deleteList.size()];
            for (int i = 0; i < deleteList.size(); i++) {
                UserManagementParam userManagementParam = new UserManagementParam();
                String username = deleteList.get(i).getUsername();
                String password = deleteList.get(i).getPassword();
                int auth = deleteList.get(i).getAuth();
                userManagementParam.setUsername(username);
                userManagementParam.setPassword(password);
                userManagementParam.setAuth(auth);
                userManagementParams[i] = userManagementParam;
            }
        }
        else if (sign == 2) {
            MobclickAgent.onEvent(this, "android_remote_user_modify", ViewMap.view(RsMfrmRemoteSettingUsersManageController.class));
            userManagementParams = new UserManagementParam[itemCount];
            UserManagementParam userManagementParam = new UserManagementParam();
            // index selects the edited user, whose new password and the old one are stored for the
            // share-channel update after success.
            String username = list.get(index).getUsername();
            String password = list.get(index).getPassword();
            int auth = list.get(index).getAuth();
            userManagementParam.setUsername(username);
            userManagementParam.setPassword(password);
            userManagementParam.setAuth(auth);
            this.userManagementParam = userManagementParam;
            userManagementParams[0] = userManagementParam;
            this.oldPassword = oldPassword;
            this.newPassword = password;
        }
        else {
            // Any other sign sends no request.
            return;
        }
        // sign goes in as the first argument, so the same call serves add, delete and modify.
        ConfigUserManagement configUserManagement = new ConfigUserManagement(sign, userManagementParams);
        // The reply arrives in MessageNotify. If creating or starting the task fails, only the bar
        // is hidden and list keeps the caller's contents.
        setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0,
                35, configUserManagement, messageCallBack);
        if (-1 == setUserMangefd) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
        }
        else if (0 != BusinessController.getInstance().startTask(setUserMangefd)) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
        }
    }

    /**
     * 同步修改分享通道的密码.
     * 
     * @param oldPassword
     * @param newPassword
     */
    private void modifyShareChannelPassword(String oldPassword, String newPassword) {
        // Both passwords must be non-empty, otherwise nothing is sent.
        if (oldPassword == null || "".equals(oldPassword)) {
            return;
        }
        if (newPassword == null || "".equals(newPassword)) {
            return;
        }
        // When no service URL is configured, a default is written back into AppMacro, so later
        // readers of it see the same value.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2p.example:7000";
        }
        String getPublicTypeUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModifyPassword";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getPublicTypeUrl);
        try {
            request.add("hostId", host.getStrId());
            request.add("username", host.getUsername());
            // Both passwords are AES-encrypted before sending. If encryption throws, the exception
            // is printed and the request is still sent with the fields added so far.
            request.add("password", AESUtil.encrypt(oldPassword));
            request.add("newPassword", AESUtil.encrypt(newPassword));
            request.setCancelSign(cancelObject);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The tag is set again outside the try, so the request stays cancellable even if the try
        // stops early.
        request.setCancelSign(cancelObject);
        // The reply comes back through onSucceed with what equal to
        // MODIFY_PASSWORD_PUBLIC_SHARE_DATA.
        netWork.add(MODIFY_PASSWORD_PUBLIC_SHARE_DATA, request, this);
    }

    /** 修改本地设备: P2P/DDNS */
    private void modifyLocalDevice() {

        // P2P
        if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            // Stops a previous P2P update first, so only the newest reply matches modifyP2PFlag.
            if (modifyP2PFlag != -1) {
                BusinessController.getInstance().stopTask(modifyP2PFlag);
                modifyP2PFlag = -1L;
            }

            // host already carries the new password, set in MessageNotify before this call.
            modifyP2PFlag = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
            if (modifyP2PFlag == -1L) {
                T.showShort(this, R.string.device_modify_failed);
                return;
            }
            else {
                long iRet = BusinessController.getInstance().startTask(modifyP2PFlag);
                if (iRet != 0) {
                    T.showShort(this, R.string.device_modify_failed);
                }
                else {
                    // The bar is shown only after a successful start; the modifyP2PFlag branch of
                    // MessageNotify hides it.
                    if (usersManageView.rsCircleProgressBarView != null) {
                        usersManageView.rsCircleProgressBarView.showProgressBar();
                    }
                }
            }
        }
        // DDNS
        else if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
            // The DDNS path stops an older task the same way but never shows the progress bar.
            if (-1 != modifyFlag) {
                BusinessController.getInstance().stopTask(modifyFlag);
                modifyFlag = -1;
            }

            modifyFlag = BusinessController.getInstance().modifyDDNSHost(host, messageCallBack);
            if (modifyFlag == -1) {
                T.showShort(this, R.string.device_modify_failed);
                return;
            }
            else {
                long iRet = BusinessController.getInstance().startTask(modifyFlag);
                if (iRet != 0) {
                    T.showShort(this, R.string.device_modify_failed);
                    return;
                }
            }
        }

    }

    /**
     * SDK任务结果回调.
     * 
     * @param fd
     * @param buf
     * @param len
     * @param user
     */
    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {

        try {
            // fd is compared with each stored handle in turn; a reply that matches none is
            // ignored.
            if (setUserMangefd == fd) {
                // The bar is hidden before parsing, so it goes away even when the reply is empty
                // or malformed.
                if (usersManageView.rsCircleProgressBarView != null) {
                    usersManageView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                // A missing or non-integer "ret" throws, and the catch at the end drops the reply
                // after printing it.
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    if (sign == 1) {
                        // On a successful delete, every entry whose select flag is set is removed
                        // from list.
                        Iterator<UserManagementParam> it = list.iterator();
                        while (it.hasNext()) {
                            UserManagementParam userManagementParam = it.next();
                            if (userManagementParam.isSelect()) {
                                it.remove();
                            }
                        }
                        T.showShort(
                                RsMfrmRemoteSettingUsersManageController.this,
                                getResources().getString(R.string.device_remotesetting_delete_successed));
                    }
                    else if (sign == 2) {
                        // The share-channel update is sent for P2P hosts before the checks below,
                        // so it goes out even if a later check returns.
                        if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
                            modifyShareChannelPassword(oldPassword, newPassword);
                        }
                        if (list.size() < 1) {
                            L.e("list == null");
                            return;
                        }

                        if (userManagementParam.getUsername() == null || "".equals(userManagementParam.getUsername())) {
                            L.e("userManagementParam.getUsername() == null");
                            return;
                        }
                        // 修改设备用户名密码成功之后, 检查是不是当前登录用户
                        if (userManagementParam.getUsername().toLowerCase().equals(host.getUsername().toLowerCase())) {
                            // Both this screen's host and the host returned by getHostById get the
                            // new password. modifyLocalDevice then updates the local record, and
                            // changeLogonHostInfo passes the password on.
                            host.setPassword(userManagementParam.getPassword());
                            ARouterInterface anInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager")
                                    .navigation();
                            Host host = anInterface.getHostById(this.host.getStrId());
                            host.setPassword(userManagementParam.getPassword());
                            modifyLocalDevice();
                            anInterface.changeLogonHostInfo(this.host.getStrId(), this.host.getPassword());
                        }
                    }
                    else {
                        // Only an add reaches this toast; a successful modify shows none.
                        T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                                getResources().getString(R.string.device_remotesetting_save_successed));
                    }
                    // Redraws the list after delete, modify or add, unless a modify check above
                    // returned first.
                    usersManageView.showUpdatelist(list);// 更新
                }
                else {
                    if (sign == 0) {
                        // A failed add removes the last element, undoing the user appended before
                        // the save. Example: four entries with the new one fourth go back to
                        // three.
                        list.remove(list.size() - 1);
                    }
                    usersManageView.showUpdatelist(list);// 更新
                    // The SDK's last error code is appended in parentheses. Example: code 5 gives
                    // the failure text followed by "(5)".
                    int iErrorCode = BusinessController.getInstance().getLastErrorCode();
                    if (sign == 1) {
                        T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                                getResources().getString(R.string.pt_filemanage_delete_failed) + "(" + iErrorCode + ")");
                    }
                    else {
                        T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                                getResources().getString(R.string.device_remotesetting_save_failed) + "(" + iErrorCode + ")");
                    }
                }
            }
            else if (getUserManged == fd) {
                if (usersManageView.rsCircleProgressBarView != null) {
                    usersManageView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                JSONObject jsonObject2 = null;
                if (ret == 0) {

                    // Expects content.UserInfo as an array. Each entry needs name, password and
                    // auth; a missing key throws, leaving the entries already appended in list.
                    jsonObject2 = jsonObject.getJSONObject("content");

                    JSONArray userInfo = jsonObject2.getJSONArray("UserInfo");
                    for (int i = 0; i < userInfo.length(); i++) {
                        UserManagementParam userManagementParam = new UserManagementParam();
                        JSONObject json = (JSONObject) userInfo.get(i);
                        userManagementParam.setUsername(json.getString("name"));
                        userManagementParam.setPassword(json.getString("password"));
                        userManagementParam.setAuth(json.getInt("auth"));
                        userManagementParam.setSelect(false);
                        // Entries are appended, not replaced, to the list, which is empty on the
                        // first load.
                        list.add(userManagementParam);
                    }
                    usersManageView.showUpdatelist(list);// 更新

                }
                else {
                    int iErrorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                            getResources().getString(R.string.remote_setting_get_param_failed) + "(" + iErrorCode + ")");
                    // A failed read closes the screen, since there is nothing to edit.
                    onClickUsersManageTopReturn();
                }
            }
            else if (modifyFlag == fd) {

                if (buf == null || buf.equals("")) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                // 修改失败
                if (0 != ret) {
                    // Return values -30 and -31 each get their own message, and any other nonzero
                    // value gets a default hint. ret 0 shows nothing.
                    if (ret == -30) {
                        T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                    }
                    else if (ret == -31) {
                        T.showShort(this, R.string.device_is_already_exist);
                    }
                    else {
                        T.showShort(this, R.string.device_error_default_hint);
                    }
                }
            }
            else if (modifyP2PFlag == fd) {
                // Hides the bar shown when the P2P update started.
                if (usersManageView.rsCircleProgressBarView != null) {
                    usersManageView.rsCircleProgressBarView.hideProgressBar();
                }

                if (buf == null || buf.equals("")) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");

                // 修改失败
                if (0 != ret) {
                    // Same mapping of return values to messages as the DDNS branch.
                    if (ret == -30) {
                        T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                    }
                    else if (ret == -31) {
                        T.showShort(this, R.string.device_is_already_exist);
                    }
                    else {
                        T.showShort(this, R.string.device_error_default_hint);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each handle still held is stopped, so no callback arrives after the screen is gone.
        if (getUserManged != -1) {
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }
        if (setUserMangefd != -1) {
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }
        if (modifyP2PFlag != -1) {
            BusinessController.getInstance().stopTask(modifyP2PFlag);
            modifyP2PFlag = -1L;
        }
        if (modifyFlag != -1) {
            BusinessController.getInstance().stopTask(modifyFlag);
            modifyFlag = -1;
        }
        // Cancels the share-channel request by its tag.
        NetWorkServer.getInstance().cancelBySign(cancelObject);

    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }
    @Override
    public void onStart(int what) {

    }
    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only HTTP 200 is parsed; other codes are dropped without notice, and onFailed does
        // nothing.
        if (response.responseCode() == 200) {
            String result = response.get().toString();
            switch (what) {
                // Routes by request id; other ids are ignored.
                case MODIFY_PASSWORD_PUBLIC_SHARE_DATA:
                    checkChannelShareModifyResult(result);
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * 检查分享通道密码修改结果.
     * 
     * @param result
     */
    private void checkChannelShareModifyResult(String result) {
        // The result is only logged. The screen and user are not told when the share-channel
        // update fails, or when "ret" is missing.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    L.e("checkChannelShareModifyResult error");
                }
            }
            else {
                L.e("checkChannelShareModifyResult error");
            }
        }
        catch (Exception e) {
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
