/*
 * Runs a timed local-network device search, lists what it finds and lets the user log on to one
 * device to learn whether it is activated. FindServerNotifyFun posts each found device to
 * MyHandler, which drops duplicates, stores it in hostlist and redraws the view; the same handler
 * starts the search after one second and stops it after eleven. Credentials from the view's dialog
 * go to logonByDDNS, whose session handle logonFd filters MainNotifyFun. On login success
 * getDevctivationStatus asks for the activation state, and MessageNotify, filtered by
 * getActivationStatusFd, opens the activation or success screen. onDestroy releases the search,
 * the queued messages and both handles.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.NetAdminController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDevActivationAutoSearchController
        extends BaseController implements
        MfrmDevActivationAutoSearchView.MfrmDeviceAutoSearchDelegate,
        NetAdminController.NetAdminControllerDelegate {

    /**
     * Created in onCreateFunc; discovery results and the delayed start and stop requests all pass
     * through it, so list and view changes are made in handleMessage on the thread that created
     * it.
     */
    private Handler handler;
    /**
     * Devices found in the current search, at most one per product ID and per IP; emptied when a
     * search starts and handed to the view, which keeps the same list object.
     */
    private List<Host> hostlist;
    private MfrmDevActivationAutoSearchView mfrmDevActivationAutoSearchView;
    /**
     * True while the discovery service is running; guards startSearch and stopSearch so the
     * start-up and close-up calls are not repeated.
     */
    private boolean starDeviceSelfDiscoveryService = false;
    private boolean isMultipleChoice;
    /**
     * Handle of the current device logon session, or -1 when there is none; MainNotifyFun ignores
     * events for any other handle.
     */
    private int logonFd = -1;
    /**
     * Handle of the pending activation-status request, or -1; MessageNotify handles only replies
     * carrying this handle.
     */
    private long getActivationStatusFd = -1;
    List<Host> currentHosts;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u5c40\u57df\u7f51\u641c\u7d22");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentHosts = BusinessController.getInstance().getAllHosts();
        MobclickAgent.onPageStart("\u5c40\u57df\u7f51\u641c\u7d22");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_activation_auto_search_controller);

        mfrmDevActivationAutoSearchView = (MfrmDevActivationAutoSearchView) findViewById(R.id.device_activation_auto_search_view);
        mfrmDevActivationAutoSearchView.setDelegate(this);

        handler = new MyHandler();
        hostlist = new ArrayList<>();

        // Registers this screen with both controllers before the search is scheduled, so that
        // results and logon events can reach it.
        BusinessController.getInstance().setMainNotifyListener(this);
        NetAdminController.GetInstance().setDelegate(this);
        mfrmDevActivationAutoSearchView.loading();
        delayedStartAndStopSearch();
    }

    /**
     * Schedules the whole search in one call: message 0 starts it 1000 ms from now and message 2
     * stops it at 11000 ms, giving a search window of about 10 seconds. Both messages wait in
     * handler's queue, which is why onDestroy removes them.
     */
    public void delayedStartAndStopSearch() {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 1000);
        Message msgStop = new Message();
        msgStop.what = 2;
        handler.sendMessageDelayed(msgStop, 11000);
    }

    /**
     * Empties the previous results, then starts discovery only if it is not already running,
     * making the NetAdmin calls in this order: start-up, search mode, notification registration,
     * then the server seek.
     */
    public void startSearch() {
        hostlist.clear();
        if (!starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().NetAdminStartup();
            NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
            NetAdminController.GetInstance().NetAdminSetNotify();
            NetAdminController.GetInstance().NetAdminSeekServers();
        }
    }

    /**
     * Closes discovery if it is running and clears the flag so a later startSearch can start it
     * again; a second call does nothing.
     */
    public void stopSearch() {
        if (starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().NetAdminCloseup();
        }
    }

    /**
     * Dispatches by msg.what: 0 starts the search, 1 adds the Host carried in msg.obj, and 2 ends
     * the search and shows the empty-result text if nothing was found.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                startSearch();
            }

            if (msg.what == 1) {
                // Any arriving device hides the no-data text, even one that is then dropped as a
                // duplicate.
                mfrmDevActivationAutoSearchView.setNoData(false);
                Host host = (Host) msg.obj;
                //去掉同一局域网重复的设备
                if (hostlist != null && hostlist.size() > 0) {
                    // Returning early leaves both the list and the view unchanged; for example two
                    // announcements carrying product ID 123 leave a single row.
                    for (Host host1 : hostlist) {
                        if (host1.getStrProductId().equals(host.getStrProductId())) {
                            return;
                        }
                    }
                }

                hostlist.add(host);
                mfrmDevActivationAutoSearchView.updateSearchList(hostlist, 2002);
            }

            if (msg.what == 2) {
                stopSearch();
                mfrmDevActivationAutoSearchView.setSearchStop();
                // Checked only once the window has closed, so the no-data text means the whole
                // search produced no device.
                if (hostlist.size() == 0) {
                    mfrmDevActivationAutoSearchView.setNoData(true);
                }
            }
        }
    }

    /**
     * Called for each discovery answer. A Host is built only for device types 4 and 12, and only
     * when a product ID remains after every "ID" is removed from OemName: "ID12AB" gives "12AB",
     * while "ID" alone gives an empty string and the answer is skipped.
     */
    @Override
    public void FindServerNotifyFun(String server_ip, String server_mac,
                                    String ip_mask, String ip_gateway, String ip_dns, int DipChannelNum,
                                    int NetServerPort, int DevicePort, int DeviceType, int HttpPort,
                                    int DdnsType, String OemName, String KernelVersion, String flowcodelen) {

        Host host = new Host();
        String productId = OemName.replace("ID", "");
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        if ((DeviceType == 4) || (DeviceType == 12)) {
            host.setStrId("");
            host.setAddress(server_ip);
            host.setiPort(NetServerPort);
            host.setStrCaption(productId);
            host.setStrProductId(productId);
            // Each new Host is marked as owned by this app and as a P2P connection; onClickAddNow
            // later switches selected ones to DDNS.
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiConnType(ConnType.P2P.getValue());
            host.setStrDevTypeCaption(ConnType.P2P.getName());

            // Drops an answer whose IP is already listed; together with the product-ID check in
            // MyHandler this keeps one row per address and per product.
            for (int i=0; i<hostlist.size(); i++){
                String address = hostlist.get(i).getAddress();
                if (server_ip.equals(address)){
                    return;
                }
            }

            // The Host is handed to the handler instead of being added here, so every change to
            // hostlist happens in handleMessage.
            Message msg = new Message();
            msg.obj = host;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Reacts only to events for logonFd. Flag 3, logged as login success, leads to the
     * activation-status request. Flag 4, logged as login failure, and flags 47 and 48 log off and
     * put the dialog into its wrong-credentials state. Flag 5, logged as a disconnect, logs off
     * and closes the dialog.
     */
    @Override
    public void MainNotifyFun(int fd, int flag, String squence, int pdata, Object ppacket) {
        if (fd != logonFd) {
            return;
        }
        switch (flag) {
            case 3:
                L.i("EVENT_LOGIN_SUCCESS");
                getDevctivationStatus(fd);
                break;
            //用户名密码错误
            case 4:
                //用户名或密码错误
                logonOffDevice();
                // circleProgressBarView belongs to the dialog and is set only in the view's
                // showDialog, so these branches rely on the dialog having been shown.
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
                mfrmDevActivationAutoSearchView.changeActivationStatus(2);
                L.i("SDKMacro.EVENT_LOGIN_FAILED");
                break;

            //登录中服务器断掉
            case 5:
                logonOffDevice();
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
                mfrmDevActivationAutoSearchView.closeDialog();
                L.i("EVENT_LOGIN_DISCONNECT");
                break;

            case 47:
            case 48:
                logonOffDevice();
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
                mfrmDevActivationAutoSearchView.changeActivationStatus(2);
                break;
            default:
                break;
        }
    }

    /**
     * Ends the current session if there is one and resets logonFd to -1, so later calls do
     * nothing.
     */
    private void logonOffDevice() {
        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
    }

    /**
     * Requests the activation state over the logged-on session fd. Any earlier request is stopped
     * first, so at most one is outstanding and MessageNotify matches only the newest handle. If
     * the task cannot be created (-1) the spinner is hidden and nothing more happens; a failure to
     * start it is only logged.
     */
    private void getDevctivationStatus(int fd) {
        if (fd == -1) {
            mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
            return;
        }

        //暂停之前的getActivationStatusFd
        if (getActivationStatusFd != -1) {
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }

        DeviceActivation deviceAbility = new DeviceActivation();
        getActivationStatusFd = BusinessController.getInstance().sdkGetConfigEx(fd, 1, 90, deviceAbility, messageCallBack);

        if (getActivationStatusFd == -1) {
            L.e("devAbilityEnableFd == -1");
            mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(getActivationStatusFd) != 0) {
            L.e("getActivationStatusFd startTask failed");
        }
    }

    /**
     * Logs on only to a host with a non-empty address, using the dialog's username and password
     * and the host's port for both port fields. The host gets a fresh 32-character ID, a random
     * 36-character UUID with its four dashes removed. Any previous session is ended first, so
     * logonFd names the newest attempt.
     */
    private void logonByDDNS(Host host) {
        if (host != null && host.getAddress() != null && !host.getAddress().equals("")) {
            LogonHostInfo logonParam = new LogonHostInfo();
            host.setServerPassword("QQQQ");
            logonParam.type = 1;
            logonParam.account_name = host.getServerUsername();
            logonParam.account_passwd = host.getServerPassword();
            logonParam.dns_server_port = host.getiPort();
            logonParam.port = host.getiPort();
            logonParam.nvs_ip = host.getAddress();
            logonParam.username = host.getUsername();
            logonParam.password = host.getPassword();

            String strId = UUID.randomUUID().toString();
            strId = strId.replace("-", "");
            host.setStrId(strId);
            logonOffDevice();
            logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), ConnType.DDNS.getValue(), 0, logonParam);
        }
    }

    /**
     * Handles the activation-status reply, expected as JSON with an integer "ret" and, when ret is
     * 0, a "content" object. With ret 0 and activation 1 it logs off and opens the success screen;
     * with ret 0 and activation missing or any other value it keeps the session and opens the
     * activation screen. Empty text, a non-zero ret or unparsable JSON puts the dialog into its
     * retry state through changeActivationStatus(-1).
     */
    @Override
    public void MessageNotify(long msgCallFd, String extra, int msg, int buf_len) {
        if (msgCallFd != getActivationStatusFd) {
            return;
        }
        mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
        if (extra != null && !"".equals(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                int retState = jsonObject.getInt("ret");
                if (retState == 0) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    int activation = content.optInt("activation");
                    mfrmDevActivationAutoSearchView.closeDialog();
                    if (activation == 1) {
                        // The success screen receives no session handle, so the session is ended
                        // here; the activation branch keeps it open and passes logonFd on.
                        logonOffDevice();
                        gotoActivationSuccessView();
                    } else {
                        gotoActivationView();
                    }
                    // Discovery is closed once a conclusive status arrives, whichever screen
                    // opens.
                    stopSearch();
                } else {
                    mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
                }
            } catch (JSONException e) {
                mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
                e.printStackTrace();
            }
        } else {
            mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
        }
    }

    private void gotoActivationView() {
        // logonFd is still open at this point, because the activation branch of MessageNotify does
        // not log off.
        Intent intent = new Intent(this, MfrmDevActivationActivity.class);
        intent.putExtra("logonFd", logonFd);
        startActivity(intent);
    }

    //跳转到激活成功页面
    private void gotoActivationSuccessView() {
        Intent intent = new Intent(this, DeviceActivationSuccessController.class);
        intent.putExtra("isSuccess", true);
        startActivity(intent);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Toggles multi-select. Leaving it first clears every row's selection. The flag changes only
     * when the view accepts the switch, which it refuses while no result list exists.
     */
    @Override
    public void onClickMultipleChoice() {
        if (isMultipleChoice) {
            for (int i = 0; i < hostlist.size(); i++) {
                hostlist.get(i).setSelect(false);
            }
            if (mfrmDevActivationAutoSearchView.setMultipleChoiceView(false)) {
                isMultipleChoice = false;
            }
        } else {
            if (mfrmDevActivationAutoSearchView.setMultipleChoiceView(true)) {
                isMultipleChoice = true;
            }
        }
    }

    @Override
    public void onClickDeviceSearchListItem(Host host, int position) {

    }

    /**
     * Collects the selected rows, switching each one to the DDNS connection type, and shows a
     * toast instead of the dialog when none is selected.
     */
    @Override
    public void onClickAddNow() {
        MobclickAgent.onEvent(this, "android_multi_add_btn_click", ViewMap.view(MfrmDevActivationAutoSearchController.class));
        List<Host> selectHost = new ArrayList<>();
        for (int i = 0; i < hostlist.size(); i++) {
            if (hostlist.get(i).isSelect()) {
                hostlist.get(i).setiConnType(ConnType.DDNS.getValue());
                selectHost.add(hostlist.get(i));
            }
        }

        if (selectHost.size() == 0) {
            T.showShort(this, getResources().getString(R.string.device_auto_search_not_select));
            return;
        }
        mfrmDevActivationAutoSearchView.showDialog();
    }

    /**
     * Stores the entered credentials on the host, shows the dialog's spinner and starts a logon; a
     * null host is ignored.
     */
    @Override
    public void onClickVerify(Host host, String userName, String password) {
        if (host != null) {
            host.setUsername(userName);
            host.setPassword(password);
            mfrmDevActivationAutoSearchView.circleProgressBarView.showProgressBar();
            logonByDDNS(host);
        }
    }

    /**
     * Repeats only the status request over the existing session; the view calls this after a
     * status failure has put the dialog into its retry state.
     */
    @Override
    public void getDevctivationStatus() {
        mfrmDevActivationAutoSearchView.circleProgressBarView.showProgressBar();
        getDevctivationStatus(logonFd);
    }

    /**
     * Stops discovery, drops the queued start and stop messages so they cannot run after
     * destruction, and stops both task handles, resetting each to -1.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (starDeviceSelfDiscoveryService) {
            stopSearch();
        }

        handler.removeCallbacksAndMessages(null);
        if (hostlist.size() > 0) {
            hostlist.clear();
        }

        if (logonFd != -1) {
            BusinessController.getInstance().stopTaskEx(logonFd);
            logonFd = -1;
        }

        if (getActivationStatusFd != -1) {
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }

    }
}
