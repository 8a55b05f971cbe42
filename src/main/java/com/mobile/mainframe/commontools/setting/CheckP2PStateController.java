/*
 * Runs the step that waits for a Wi-Fi IP camera to register over P2P and then adds it to the
 * user's devices. On create it logs on to the camera and starts a Timer that fires every five
 * seconds. Each tick retries the logon until a logon handle exists, or opens the result page once
 * about 65 seconds have passed. The SDK reports back through MainNotifyFun for the logon handle
 * and through MessageNotify for asynchronous tasks. A registration notification stops the timer,
 * updates CheckP2pStateView and adds the camera, either through a server-side task or as a local
 * host. Logon and task handles are kept as fields, with -1 meaning none, and onDestroy releases
 * them.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查p2p状态
 */
public class CheckP2PStateController extends BaseController implements WifiSettingDeleget.ViewBase {

    private static final int CHECK_USERNAME_PASSWORD = 5;

    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;            // 0:操作成功
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;            // 已经添加过此相机
    /**
     * Not tested separately in createP2PWifiDevice, so a -31 result takes the generic add-failed
     * branch.
     */
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;        // 已经存在相机ip
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;        // 已经存在相机(ip change)


    private TextView mIdTxt;
    private Dialog dialog;
    private EditText editDeviceUsername;
    private EditText editDevicePwd;
    private TextView txtBtnSure;

    /**
     * Handle of an SDK task whose replies MessageNotify matches by fd; -1 means no task, and
     * dealloc then skips it.
     */
    private long _getHostInfoFd = -1;
    /**
     * Handle of the add-by-id task used on the logged-in path; a new add stops the previous task
     * first, so replies are matched against the newest one only.
     */
    private long _addP2PHostAfterLoginFd = -1;
    /**
     * Number of timer ticks so far; getHostInfoByFactoryId gives up once it exceeds 12.
     */
    private int _tryCount = 0;
    private TimerTask checkTask;
    private Timer checkTimer;

    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";
    /**
     * Scanned id from the intent. The characters after its first two serve as device id, caption
     * and product id, and createP2PWifiDevice accepts only a 24-character value, which gives a
     * 22-character id.
     */
    private String factoryID;
    private String strProductId;
    private String strServerId = null;
    /**
     * Caller's origin. AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE makes MessageNotify add the camera at
     * once with admin and the AP password; any other value asks for credentials in a dialog.
     */
    private int fromType;
    /**
     * Outcome of the last add, which onClickNext passes to the result page as its animated flag.
     */
    private boolean addSuccess = false;

    private String strAPSSID;
    private String strAPPwd;
    /**
     * Logon handle from sdkLogonHostByType. While it is not -1, logonP2PHost does not log on
     * again, and MainNotifyFun matches notifications against it.
     */
    private int logonFd = -1;//登陆的fd

    private CheckP2pStateView mP2pViewCheck;
    private RsCircleProgressBarView progressBarView;
    /**
     * Set once the registration notification arrives, so later timer ticks stop retrying the logon
     * even after logonFd has been reset to -1.
     */
    private boolean isLogoff = false;
    private WLANInfo wlanInfo;


    @Override
    protected void getBundleData() {
        // substring(2) throws if the factoryID extra is missing or shorter than two characters;
        // the remainder is what the credentials dialog shows as the id.
        factoryID = getIntent().getStringExtra("factoryID");
        strProductId = factoryID.substring(2);
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");


    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_p2p_state_controller);
        // Registered before the first logon so that MainNotifyFun receives notifications for the
        // handle created in startCheckP2PRegistState.
        BusinessController.getInstance().setMainNotifyListener(this);
        initView();
        startCheckP2PRegistState();
    }

    private void initView() {
        mP2pViewCheck = (CheckP2pStateView) findViewById(R.id.check_p2p_view);
        mP2pViewCheck.setDeleget(this);
        progressBarView = findViewById(R.id.RscircleProgressBarView);
    }

    /**
     * 开始配网 ing
     */
    private void startCheckP2PRegistState() {
        showProgressBar();
        // Stopping any running timer first keeps a repeated start from leaving two timers ticking;
        // a cancelled Timer cannot be rescheduled, so startcheckTimer always builds a new one.
        stopcheckTimer();
        logonP2PHost();
        startcheckTimer();
    }

    /**
     * 登陆 检查是有是否注册成功
     */
    private void logonP2PHost() {
        // Builds a P2P IP-camera host with user admin and the AP password, the same way
        // createP2PWifiDevice builds the host it adds.
        Host host = new Host();
        String captionId = factoryID.substring(2);
        host.setStrId(captionId);
        host.setStrCaption(captionId);
        host.setStrProductId(captionId);
        host.setiChannelCount(1);
        host.setUsername("admin");
        host.setPassword(strAPPwd);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setiConnType(0);
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setStrDevTypeCaption(ConnType.P2P.getName());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        // serverId 为空时选取sips列表里第一个Id
        if (host.getServerId() == null || host.getServerId().equals("")) {
            // Falls back to the first server the logon server dictionary's values yield. With no
            // servers the id stays unset, the lookup below finds nothing and no logon happens.
            List<SipInfo> tempSips = new ArrayList<>();
            tempSips.addAll(LogonController.getInstance().getLogonServerDic().values());
            if (tempSips.size() > 0)
            {
                SipInfo tempSip = tempSips.get(0);
                host.setServerId(tempSip.getStrServerId());
            }
        }

        SipInfo sipInfo = LogonController.getInstance().getLogonServerDic().get(host.getServerId());
        // Logs on only through a server whose logon state is 1; otherwise this attempt does
        // nothing, and the next timer tick tries again.
        if (!(sipInfo == null || sipInfo.getLogonState() != 1))
        {
            //注册服务器
            LogonHostInfo logonInfo = new LogonHostInfo();
            logonInfo.type = host.getiSubConnType();
            logonInfo.username = host.getUsername();
            logonInfo.password = host.getPassword();
            logonInfo.hasSecret = 1;//0是没有秘钥 1是有秘钥
            logonInfo.tcp_enable = 0; // don't use TCP
            logonInfo.relay_enable = 0; // don't use relay
            String productId = host.getStrProductId();
            if (!(productId == null || "".equals(productId)))
            {
                // The guard keeps to one logon per handle; on failure the handle stays -1, so the
                // next tick retries.
                if (logonFd == -1)
                {
                    logonFd =
                        BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), productId, 5, 0, logonInfo);
                    if (logonFd == -1) {
                        L.e("CheckP2PStateController" + "  logonP2PHost  failed  logonFd == -1");
                    }
                }
            }
        }
    }

    /**
     * 检查连接IPC是否成功
     */
    private void startcheckTimer() {
        // The task runs on the Timer's own thread, which is why the progress-bar helpers post
        // their work to the UI thread.
        checkTask = new TimerTask() {
            @Override
            public void run() {
                getHostInfoByFactoryId();
            }
        };
        checkTimer = new Timer();
        // Delay 0 and period 5000 ms: the first check runs at once, then every five seconds.
        checkTimer.schedule(checkTask, 0, 5 * 1000);
    }

    /**
     * 停止检查连接IPC是否成功
     */
    private void stopcheckTimer() {
        // Both references are nulled, so a second stop does nothing and the next start creates
        // fresh objects.
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    // 显示等待进度条

    private void showProgressBar() {
        Log.e("tag", "hidingProgressBar: 显示");
        // Posted to the UI thread because the timer thread also reaches this method; the isShown
        // check avoids showing the bar twice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBarView != null && !progressBarView.isShown()) {
                    progressBarView.showProgressBar();
                }
            }
        });
    }

    // 隐藏等待进度条
    private void hidingProgressBar() {
        Log.e("tag", "hidingProgressBar: 隐藏");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBarView != null && progressBarView.isShown()) {
                    progressBarView.hideProgressBar();
                }
            }
        });
    }

    /**
     * 去到结果页面
     */
    private void ToResultController(boolean animated) {
        // The second putExtra for animated replaces the first, so the result page gets the
        // argument: false on timeout, addSuccess from Next. finish then removes this screen from
        // the back stack.
        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("animated", true);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("from", fromType);
        intent.putExtra("animated", animated);
        startActivity(intent);
        finish();
    }

    /**
     * 检查连接成功与否
     */
    private void getHostInfoByFactoryId() {
        // _tryCount is checked before it is incremented. Ticks at 0, 5 … 60 s raise it from 0 to
        // 13, and the tick at about 65 s sees 13 > 12, stops the timer and opens the result page
        // with animated false.
        if (this._tryCount > 12) {
            stopcheckTimer();
            hidingProgressBar();
            ToResultController(false);//超时了
            return;
        }

        this._tryCount += 1;
        // No retry while a logon handle is held or after the registration notification has
        // arrived; otherwise the logon is attempted again.
        if ((this.logonFd != -1) || (this.isLogoff))
        {
            return;
        }
        logonP2PHost();

    }

    /**
     * Reached from MessageNotify when fromType is not the add-device value; the user types the
     * credentials used for the add.
     */
    public void showDialog() {

        //使用自定义Dialog去实例完成布局
        dialog = new Dialog(this, R.style.dialog);
        //设置不可点击其他区域消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.wifi_setting_dlg_check_p2p_state_tips);
        mIdTxt = dialog.findViewById(R.id.txt_id);
        editDeviceUsername = dialog.findViewById(R.id.edit_device_username);
        editDevicePwd = dialog.findViewById(R.id.edit_device_pwd);
        txtBtnSure = dialog.findViewById(R.id.txt_btn_sure);
        // Shows the product id read in getBundleData, which is the factory id without its first
        // two characters.
        mIdTxt.setText(strProductId);

        txtBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = editDeviceUsername.getText().toString();
                String pwd = editDevicePwd.getText().toString();

                // The username is checked before the password, so with both empty only the
                // username toast appears. Valid input starts the add with the typed credentials
                // and closes the dialog.
                if (TextUtils.isEmpty(userName)) {
                    T.showShort(CheckP2PStateController.this, R.string.login_username_empty);
                } else if (TextUtils.isEmpty(pwd)) {
                    T.showShort(CheckP2PStateController.this, R.string.password_empty);
                } else {
                    showProgressBar();
                    createP2PWifiDevice(factoryID, userName, pwd);
                    closeDialog();
                }


            }
        });
        // 指定过滤
        InputFilter filter = new InputFilter() {


            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole inserted chunk when CheckInput rejects
                // it; returning null keeps the input as typed.
                boolean res = CheckInput.checkInputChannelName(source.toString());
                if (!res) {
                    return "";
                }
                return null;
            }
        };

        // The character filter and the 16-character cap apply to the username only; the password
        // field has no filter.
        editDeviceUsername.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});

        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Linear scan by device id over all known hosts. The first match shows a duplicate toast and
     * returns true; a null list counts as not existing.
     */
    private boolean isExistHost(String strId) {
        boolean exist = false;
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts != null) {
            for (Host item : hosts) {
                if (item.getStrId().equals(strId)) {
                    T.showShort(CheckP2PStateController.this, R.string.device_is_already_exist);
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * 创建网络设备
     *
     * @param factoryId 二维码
     * @param userName  用户名
     * @param pwd       密码
     */
    private void createP2PWifiDevice(String factoryId, String userName, String pwd) {
        // Only a 24-character id passes. Anything else returns without a toast and leaves the
        // progress bar as it was.
        if (factoryId.length() != 24 || TextUtils.isEmpty(factoryId)) {
            return;
        }

        Host host = new Host();
        String captionId = factoryId.substring(2);
        host.setStrId(captionId);
        host.setStrCaption(captionId);
        host.setStrProductId(captionId);
        host.setiChannelCount(1);
        host.setUsername(userName);
        host.setPassword(pwd);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setiConnType(0);
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setStrDevTypeCaption(ConnType.P2P.getName());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        boolean blExist = isExistHost(host.getStrId());

        // Proceeds only for a new device whose connection type, set to 0 above, equals
        // ConnType.P2P's value.
        if (!blExist && host.getiConnType() == ConnType.P2P.getValue()) {

            int addHostFlag = -1;
            // When islogin() returns 0 and the owner id is not the shared marker, the host is
            // added through an asynchronous task whose reply arrives in MessageNotify. Otherwise
            // it is added locally, and the result code is handled here.
            if (BusinessController.getInstance().islogin() == 0 && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {

                // Stops an outstanding add task so that MessageNotify only matches the newest one.
                if (_addP2PHostAfterLoginFd != -1) {
                    BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
                    _addP2PHostAfterLoginFd = -1;
                }

                _addP2PHostAfterLoginFd = BusinessController.getInstance().addHostById(host, messageCallBack);
                if (_addP2PHostAfterLoginFd == -1) {
                    T.showShort(CheckP2PStateController.this, R.string.device_add_failed);
                    hidingProgressBar();
                } else if (BusinessController.getInstance().startTask(_addP2PHostAfterLoginFd) != 0) {
                    // A task that is created but fails to start is reported the same way as a
                    // failed create.
                    T.showShort(CheckP2PStateController.this, R.string.device_add_failed);
                    hidingProgressBar();
                } else {
                    showProgressBar();
                }
            } else {
                // The local path stores the product id as the QR code before adding.
                host.setStrQrcode(host.getStrProductId());
                addHostFlag = BusinessController.getInstance().addLocalP2PHost(host);

                // Both 'already exists' codes show the same name-exists toast; -31 and any other
                // nonzero code show the generic failure.
                if (addHostFlag != ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                    if (addHostFlag == ACTIVE_RET_OPERATE_ADD_EXIST) {  //已添加设备的id
                        T.showShort(CheckP2PStateController.this, R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else if (addHostFlag == ACTIVE_RET_OPERATE_DEVICE_EXIST) {  // 已经添加过设备
                        T.showShort(CheckP2PStateController.this, R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else {
                        addSuccess = false;
                        T.showShort(CheckP2PStateController.this, R.string.device_add_failed);
                        hidingProgressBar();
                    }
                }else {
                    hidingProgressBar();
                    // add host success
                    LogonController.getInstance().updateHostList();
                    // After a successful add, the host list is refreshed and the logon thread is
                    // set to update hosts before the network check, the same steps MessageNotify
                    // runs for the asynchronous path.
                    LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
                    LogonController.getInstance().checkNetWorkStatus();
                    addSuccess = true;
                }
            }

        }
    }




    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
        // Only notifications for the current logon handle count, and cmd 3 is treated as the
        // device having registered with the server.
        if (fd == logonFd) {
            if (cmd == 3) {//注册服务器相关的消息
                // isLogoff is set before the handle is cleared, so a timer tick that runs in
                // between does not start a new logon.
                this.isLogoff = true;
                BusinessController.getInstance().sdkLogoffHost(this.logonFd);
                this.logonFd = -1;

                stopcheckTimer();
                mP2pViewCheck.setSata(R.string.wifiipc_check_p2p_state, R.string.wifiipc_check_p2p_state_ok, true);

                // Adds the device with admin and the AP password whatever fromType is, unlike the
                // reply path in MessageNotify.
                createP2PWifiDevice(factoryID, "admin", strAPPwd);


            }
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {


            // An empty reply is only logged; no task is stopped, and the progress bar stays as it
            // is.
            if (TextUtils.isEmpty(buf)) {
                Log.e("tag", "buf == nil");
            } else {

                JSONObject jsonObject = new JSONObject(buf);
                // optInt yields 0 when ret is absent, so a reply without ret is handled as
                // success.
                int ret = jsonObject.optInt("ret");

                if (fd == _getHostInfoFd) {
                    // The task is stopped as soon as its reply arrives, whatever the result.
                    BusinessController.getInstance().stopTaskEx(fd);

                    if (ret == 0) {
                        JSONObject hostInfo = jsonObject.getJSONObject("content");
                        if (hostInfo != null) {
                            strServerId = hostInfo.optString("sipServerId");
                            // An empty sipServerId leaves the timer running, so the check
                            // continues.
                            if (!TextUtils.isEmpty(strServerId)) {
                                stopcheckTimer();
                                mP2pViewCheck.setSata(R.string.wifiipc_check_p2p_state, R.string.wifiipc_check_p2p_state_ok, true);
                                if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                                    createP2PWifiDevice(factoryID, "admin", strAPPwd);
                                } else {
                                    showDialog();
                                }
                            }
                        }
                    }
                } else if (fd == _addP2PHostAfterLoginFd) {

                    if (ret == 0) {
                        LogonController.getInstance().updateHostList();
                        LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
                        LogonController.getInstance().checkNetWorkStatus();
                        addSuccess = true;
                    } else if (ret == -10) {
                        // For -10 the toast puts ownerCaption between three fixed strings, or
                        // shows a shorter message when it is empty. If content or ownerCaption is
                        // missing, getJSONObject or getString throws, and the catch below skips
                        // hidingProgressBar.
                        addSuccess = false;
                        JSONObject content = jsonObject.getJSONObject("content");
                        String ownerCaption = content.getString("ownerCaption");
                        if (TextUtils.isEmpty(ownerCaption)) {
                            T.showShort(this, R.string.device_notaddtwice);
                        } else {
                            String addinfo = "";
                            addinfo = getResources().getString(R.string.device_notaddtwice_one) + ownerCaption + getResources().getString(R.string.device_notaddtwice_two) + getResources().getString(R.string.device_notaddtwice_three);
                            T.showShort(this, addinfo);
                        }

                    } else if (ret == -22) {
                        addSuccess = false;
                        T.showShort(this, R.string.device_notregister);
                    } else {
                        addSuccess = false;
                        T.showShort(this, R.string.device_add_failed);
                    }

                    // Runs for every add reply that parsed, whatever ret was.
                    hidingProgressBar();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClickBack() {

        // Opens a confirmation dialog; only its confirm listener finishes the screen, and that
        // path does not open the result page.
        final CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.isShowTitleInfo(false);
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onClickNext() {
        // Goes to the result page whether or not the add has finished, passing the current
        // addSuccess.
        ToResultController(addSuccess);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before handles are released, so no later tick starts a new logon
        // after dealloc clears logonFd.
        stopcheckTimer();
        dealloc();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key sends it through the same confirmation as the title-bar back
            // button.
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases each SDK task and the logon this screen holds; every handle goes back to -1, so a
     * second call does nothing.
     */
    private void dealloc() {

        if (this._getHostInfoFd != -1)
        {
            BusinessController.getInstance().stopTaskEx(this._getHostInfoFd);
            this._getHostInfoFd = -1;
        }

        if (this._addP2PHostAfterLoginFd != -1)
        {
            BusinessController.getInstance().stopTaskEx(this._addP2PHostAfterLoginFd);
            this._addP2PHostAfterLoginFd = -1;
        }

        if (this.logonFd != -1)
        {
            BusinessController.getInstance().sdkLogoffHost(this.logonFd);
            this.logonFd = -1;
        }
    }

}
