/*
 * Loads and saves a device's IP filter setting (white list, black list or no network access) for
 * one remote host. getBundleData resolves a logon handle from the Host passed in the intent.
 * onCreateFunc then binds the view, hands it the shared list and asks the device for the current
 * setting. Requests go out as SDK tasks whose handles are kept in fields, and MessageNotify
 * matches each reply by handle: a read reply fills the shared list and switches the view's mode,
 * while a save reply only reports the result. A pending task of the same kind is stopped before
 * each new request, and both are stopped when the screen is destroyed.
 */
package com.mobile.remotesetting.remotesetting;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigBlackwhite;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络控制
 *
 */
public class MfrmRemoteSettingNetworkConfigurationController extends BaseController implements MfrmRemoteSettingNetworkConfigurationView.MfrmRemoteSettingNetworkConfigurationViewDelegate {

    /**
     * Device being configured, read from the intent extras under "Host"; it stays null when the
     * intent carries no extras.
     */
    private Host host;

    /**
     * Logon handle for the host; -1 means there is no usable login, and the read and save paths
     * refuse to run in that case.
     */
    private int logonfd = -1;
    /**
     * Handle of the pending save task, or -1 when none; MessageNotify compares reply handles
     * against it.
     */
    private long saveConfigBlackwhitefd = -1;
    /**
     * Handle of the pending read task, or -1 when none.
     */
    private long getConfigBlackwhitefd = -1;

    private MfrmRemoteSettingNetworkConfigurationView mfrmRemoteSettingNetworkConfigurationView;
    /**
     * Same list object the view edits and shows. The view keeps this reference, so entries
     * appended in getJsonContent appear in the list view once its adapter is notified.
     */
    private List<RemoteSettingNetwork> list;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remote_setting_network_configuration_controller);

        mfrmRemoteSettingNetworkConfigurationView = (MfrmRemoteSettingNetworkConfigurationView) findViewById(R.id.rs_remote_setting_network_configuration_view);
        mfrmRemoteSettingNetworkConfigurationView.setDelegate(this);

        list = new ArrayList<RemoteSettingNetwork>();

        // initData needs two values, and it keeps a non-null list by reference, so the list must
        // exist before this call.
        mfrmRemoteSettingNetworkConfigurationView.initData(list, host);

        // The read starts only after the view is bound, because the progress bar and reply
        // handling both use it.
        getRemoteSettingNetworkInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name reported to the analytics SDK; onPause ends the same name, so the two strings
        // must match.
        MobclickAgent.onPageStart("网络管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("网络管理");
        MobclickAgent.onPause(this);
    }

    /**
     * Requests the current filter setting asynchronously: it stops any earlier read, shows the
     * progress bar, creates an SDK task with command code 39 and starts it, and the result arrives
     * in MessageNotify. A failure to create or start the task shows an error and closes the
     * screen, since there is nothing to edit.
     */
    private void getRemoteSettingNetworkInfo() {
        // Without a logon handle the device can't be reached, so the screen closes at once.
        if (-1 == logonfd) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }

        // Cancel an earlier read so that only one reply is matched against getConfigBlackwhitefd.
        if (-1 != getConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
            getConfigBlackwhitefd = -1;
        }
        mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.showProgressBar();

        ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();
        getConfigBlackwhitefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 39, configBlackwhite, messageCallBack);

        // 失败
        if (-1 == getConfigBlackwhitefd) {
            if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();

            }

            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBack();
        } else {
            // Creating the task does not send it; startTask does, and it returns 0 on success.
            long startTaskResult = BusinessController.getInstance().startTask(getConfigBlackwhitefd);

            // 失败
            if (0 != startTaskResult) {
                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }

                L.e("!startTask");

                T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                onClickBack();
            }
        }
    }

    @Override
    protected void getBundleData() {
        // The logon handle is looked up through a routed service by the host's id and connection
        // type. It stays -1 if the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            host = (Host) bundle.getSerializable("Host");

            ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            logonfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        }
    }

    @Override
    public void onClickSave(List<RemoteSettingNetwork> list, int type) {
        if (null == list) {
            return;
        }

        if (-1 == logonfd) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // IPC和智能相机不支持白名单为空
        if (0 == list.size() && (host.getiDevTypeId() == DevType.IpCamera.getValue() || host.getiDevTypeId() == DevType.SmartCamera.getValue()) && 2 == type) {
            T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_ipc_no_support_white_list_is_null));
            return;
        }

        // Stop an earlier save so that a stale reply is not taken for this one.
        if (-1 != saveConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
            saveConfigBlackwhitefd = -1;
        }
        mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.showProgressBar();

        ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();
        configBlackwhite.setFilter_type(type);
        // For an empty list, only the filter type is set on the request.
        if (list.size() > 0) {
            configBlackwhite.setIp_num(list.size());

            String[] ip = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ip[i] = list.get(i).getIp();
            }

            configBlackwhite.setFilter_ip(ip);
        }

        saveConfigBlackwhitefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 38, configBlackwhite, messageCallBack);

        // 失败
        if (-1 == saveConfigBlackwhitefd) {
            if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
            }
        } else {
            // A nonzero result means the save never went out, so the progress bar is hidden here
            // instead of in MessageNotify.
            long startTaskResult = BusinessController.getInstance().startTask(saveConfigBlackwhitefd);
            // 失败
            if (0 != startTaskResult) {

                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                }

                L.e("!startTask");
            }
        }
    }

    /**
     * Turns a read reply's content into list entries. Every string in "filterip" becomes an
     * unselected entry with type "filtertype" and is appended to the shared list;
     * updateListViewType then selects that mode in the view, resets types and selections, and
     * refreshes the adapter. A missing key throws JSONException, which is only logged: entries
     * added before it stay, but the view is not refreshed. A non-string array item throws
     * ClassCastException, which reaches the catch in MessageNotify.
     */
    private void getJsonContent(JSONObject jsonObject) {
        if (null == jsonObject || "".equals(jsonObject)) {
            return;
        }

        ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();

        try {
            configBlackwhite.setFilter_type(jsonObject.getInt("filtertype"));
            JSONArray jsonArray = jsonObject.getJSONArray("filterip");

            for (int i = 0; i < jsonArray.length(); i++) {
                String ip = (String) jsonArray.get(i);
                RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
                remoteSettingNetwork.setIp(ip);
                remoteSettingNetwork.setType(jsonObject.getInt("filtertype"));
                remoteSettingNetwork.setSelect(false);
                list.add(remoteSettingNetwork);
            }

            mfrmRemoteSettingNetworkConfigurationView.updateListViewType(jsonObject.getInt("filtertype"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Receives replies for tasks started here and tells them apart by handle; replies with any
     * other handle are ignored. The reply is JSON whose "ret" is 0 on success. On failure the
     * SDK's last error code is appended in parentheses to the failure text, such as "(5)". Any
     * parse error is caught and only logged.
     */
    @Override
    public void MessageNotify(long fd, String buf, int returnValue, int user) {
        try {
            // 设置返回
            if (fd == saveConfigBlackwhitefd) {
                // The progress bar is hidden before the payload is checked, so it does not stay up
                // on an empty reply.
                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");

                if (0 == ret) {
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_successed));
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + errorCode + ")");
                }
                // 获取返回
            } else if (fd == getConfigBlackwhitefd) {
                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }

                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");

                if (0 == ret) {
                    // Only this branch fills the shared list; a failed read closes the screen,
                    // just like a read that could not be started.
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    getJsonContent(jsonContent);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed) + "(" + errorCode + ")");
                    onClickBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int type, String buf, int mark, Object pUser) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop pending tasks so that none keeps running after the screen is gone.
        if (-1 != getConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
            getConfigBlackwhitefd = -1;
        }

        if (-1 != saveConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
            saveConfigBlackwhitefd = -1;
        }
    }
}
