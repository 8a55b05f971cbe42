/*
 * Lets the user view and toggle the alarm enable flag of one alarm input port on a device. It
 * reads the Host and the zero-based port index from the extras and shows the current state as an
 * on/off image. On each tap it flips the state locally first and then writes it to the device. P2P
 * hosts go through asynchronous SDK tasks whose results come back in MessageNotify, matched by
 * task handle; other hosts use blocking SDK calls that return a result code directly. isEnable
 * mirrors the image, and a failed write calls changeEnableStatus again to restore the previous
 * value.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;

public class MfrmRemoteSettingPortAlarmEnableSet extends Activity
        implements View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener {
    private ImageView portAlarmEnableImg ;
    private RsCircleProgressBarView rsCircleProgressBarView ;
    private Host host ;
    /**
     * Stays -1 only when the intent has no extras; initViews then leaves the title unchanged.
     */
    private int portNum = -1 ;
    private ImageView backImg ;
    private TextView titleNameText ;
    private MessageCallBackController messageCallBack;
    /**
     * Handles of the running set and get tasks, or -1 when none is running. MessageNotify compares
     * incoming fds against them to tell a get reply from a set reply.
     */
    private long setPortAlarmEnableFd = -1 ;
    private long getPortAlarmEnableFd = -1 ;
    /**
     * Current enable state as shown on the image. Get results write it, and changeEnableStatus
     * flips it.
     */
    private boolean isEnable = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rs_activity_remotesetting_device_port_alarm_enable_set_view);

        getBundleData();

        initViews();

        addListener();

        // Created before the get call because the P2P path hands it to the SDK as the callback
        // target.
        messageCallBack = new MessageCallBackController(this);
        // The connection type picks the path for the whole screen: P2P uses task handles and
        // MessageNotify, and any other type uses blocking calls.
        if(host.getiConnType() == ConnType.P2P.getValue()) {
            getP2pPortAlarmEnable();
        }else {
            getDDNSPortAlarmEnable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            host = (Host) bundle.getSerializable("Host");
            portNum = bundle.getInt("PortNum");
        }
    }

    private void initViews() {
        portAlarmEnableImg = (ImageView) findViewById(R.id.img_port_alarm_enable) ;
        backImg = (ImageView) findViewById(R.id.img_remotesetting_device_port_alarm_enable_set_top_return);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.port_alarm_circle_progress_bar_view);
        titleNameText = (TextView) findViewById(R.id.tv_remotesetting_title_name);

        if(host != null && portNum >= 0) {
            // The port shown is one-based, so portNum 0 gives "<caption> - <port label>1".
            titleNameText.setText(host.getStrCaption()+" - "+getResources().getString(R.string.remote_setting_port_alarm_port)+(portNum+1));
        }
    }

    private void addListener() {
        backImg.setOnClickListener(this);
        portAlarmEnableImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_port_alarm_enable) {
            // The toggle is applied before the request, so the set methods send the new value, and
            // their failure branches flip it back.
            changeEnableStatus();

            if(host.getiConnType() == ConnType.P2P.getValue()) {
                setP2pPortAlarmEnable();
            }else {
                setDDNSPortAlarmEnable();
            }
        } else if (id == R.id.img_remotesetting_device_port_alarm_enable_set_top_return) {
            finish();
        }
    }

    /**
     * 获取P2P端口报警使能信息
     */
    private void getP2pPortAlarmEnable() {
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHostfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        // On this path a missing or logged-out session only shows a toast and leaves the screen
        // open without loading any state.
        if(logonHostfd == -1) {
            T.showShort(this, getResources().getText(R.string.cannot_set));
        }else {
            if(BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
                T.showShort(this, getResources().getText(R.string.cannot_set));
            }else {
                rsCircleProgressBarView.showProgressBar();
                // 获取端口报警使能信息
                ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
                configAlarmEnable.setType(5);

                // A new handle replaces the old one, so a late reply for the earlier task no
                // longer matches getPortAlarmEnableFd; the earlier task is also stopped here.
                if(getPortAlarmEnableFd != -1) {
                    BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
                    getPortAlarmEnableFd = -1 ;
                }
                // portNum+1 is passed as the device port number. The result arrives later in
                // MessageNotify, not as a return value here.
                getPortAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd,
                        portNum+1,
                        2,
                        configAlarmEnable,
                        messageCallBack);

                // If the task cannot be created or started, the screen closes, since no state
                // could be loaded.
                if(getPortAlarmEnableFd == -1) {
                    T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
                    rsCircleProgressBarView.hideProgressBar();
                    finish();
                }else {
                    if(BusinessController.getInstance().startTask(getPortAlarmEnableFd) != 0) {
                        T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
                        rsCircleProgressBarView.hideProgressBar();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 设置P2P端口报警使能
     */
    private void setP2pPortAlarmEnable() {
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHostfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(logonHostfd == -1) {
            T.showShort(this, getResources().getText(R.string.cannot_set));
            changeEnableStatus();
        }else {
            if(BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
                T.showShort(this, getResources().getText(R.string.cannot_set));
                changeEnableStatus();
            }else {
                ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
                configAlarmEnable.setType(5);

                // isEnable already holds the toggled value from onClick, so this sends the state
                // the user just chose. For example, tapping while off sends 1.
                if(isEnable) {
                    configAlarmEnable.setEnable(1);
                }else {
                    configAlarmEnable.setEnable(0);
                }

                // Replacing the handle means MessageNotify only handles the reply to the newest
                // write; replies to earlier writes from rapid taps go unmatched.
                if(setPortAlarmEnableFd != -1) {
                    BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
                    setPortAlarmEnableFd = -1 ;
                }

                rsCircleProgressBarView.showProgressBar();

                setPortAlarmEnableFd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
                        portNum+1,
                        1,
                        configAlarmEnable,
                        messageCallBack);

                // A write that never started rolls the image back at once. A started write is
                // judged later in MessageNotify.
                if(setPortAlarmEnableFd == -1) {
                    T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));

                    changeEnableStatus();

                    rsCircleProgressBarView.hideProgressBar();
                }else {
                    if(BusinessController.getInstance().startTask(setPortAlarmEnableFd) != 0) {
                        T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));

                        changeEnableStatus();

                        rsCircleProgressBarView.hideProgressBar();
                    }
                }
            }
        }
    }

    /**
     * 获取DDNS端口报警使能
     */
    private void getDDNSPortAlarmEnable() {
        // The progress bar is shown before the session lookup, so every exit path below has to
        // hide it again.
        rsCircleProgressBarView.showProgressBar();

        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHostfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(logonHostfd == -1) {
            T.showShort(this, getResources().getText(R.string.cannot_set));
            rsCircleProgressBarView.hideProgressBar();
            finish();
        }else {
            if(BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
                T.showShort(this, getResources().getText(R.string.cannot_set));
                rsCircleProgressBarView.hideProgressBar();
                finish();
            }else {
                ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
                configAlarmEnable.setType(5);
                // This call returns its result directly and fills configAlarmEnable in place, so
                // the image can be set right here.
                int ret = BusinessController.getInstance().sdkGetConfig(logonHostfd,
                        portNum+1,
                        2,
                        configAlarmEnable);

                // Any non-zero result closes the screen without a message.
                if(ret == 0) {
                    if(configAlarmEnable.getEnable() == 1) {
                        isEnable = true ;

                        portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);

                        rsCircleProgressBarView.hideProgressBar();
                    }else {
                        isEnable = false ;
                        portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);

                        rsCircleProgressBarView.hideProgressBar();
                    }
                }else {
                    rsCircleProgressBarView.hideProgressBar();
                    finish();
                }
            }
        }
    }

    /**
     * 设置DDNS端口报警使能
     */
    private void setDDNSPortAlarmEnable() {
        rsCircleProgressBarView.showProgressBar();

        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int logonHostfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(logonHostfd == -1) {
            T.showShort(this, getResources().getText(R.string.cannot_set));
            rsCircleProgressBarView.hideProgressBar();
            // Rolls back the toggle made in onClick, because nothing was written.
            changeEnableStatus();
        }else {
            if(BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0) {
                T.showShort(this, getResources().getText(R.string.cannot_set));
                rsCircleProgressBarView.hideProgressBar();
                changeEnableStatus();
            }else {
                ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
                configAlarmEnable.setType(5);

                if(isEnable) {
                    configAlarmEnable.setEnable(1);
                }else {
                    configAlarmEnable.setEnable(0);
                }

                // Blocks until a result code is returned. Every non-zero ret, -3 included,
                // restores the previous state; only the message differs.
                int ret = BusinessController.getInstance().sdkSetconfig(logonHostfd,
                        portNum+1,
                        1,
                        configAlarmEnable);

                if(ret == 0) {
                    rsCircleProgressBarView.hideProgressBar();
                    // 设置成功
                    T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
                }else if(ret == -3){
                    changeEnableStatus();

                    rsCircleProgressBarView.hideProgressBar();
                    // 设备不支持
                    T.showShort(this, getResources().getText(R.string.not_support));
                }else {
                    changeEnableStatus();

                    rsCircleProgressBarView.hideProgressBar();
                    // 设置失败
                    T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
                }
            }
        }
    }

    /**
     * 切换使能状态
     */
    private void changeEnableStatus() {
        // Flips isEnable and the image together so they stay in step. Calling it twice restores
        // the starting state, which is how failed writes undo the tap.
        if(isEnable) {
            isEnable = false ;
            portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
        }else {
            isEnable = true ;
            portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any task still pending when the screen closes and clears its handle.
        if(getPortAlarmEnableFd != -1) {
            BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
            getPortAlarmEnableFd = -1 ;
        }

        if(setPortAlarmEnableFd != -1) {
            BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
            setPortAlarmEnableFd = -1 ;
        }
    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int user) {
        try {
            // Replies are routed by comparing fd with the two stored handles, and a reply for any
            // other fd is ignored.
            if(fd == getPortAlarmEnableFd) {
                // The bar is hidden before parsing, so it also goes away when the JSON is
                // malformed and the catch below runs.
                rsCircleProgressBarView.hideProgressBar();

                if(buf != null && !"".equals(buf)) {
                    // Expected shape is {"ret":0,"content":{"enabled":1}}. With ret 0 and enabled
                    // 1 the switch shows on, and any other enabled value shows off.
                    JSONObject jsonObject = new JSONObject(buf) ;
                    int ret = jsonObject.getInt("ret") ;

                    if(ret == 0) {
                        JSONObject object = (JSONObject) jsonObject.get("content") ;
                        int enabled = object.getInt("enabled") ;
                        if(enabled == 1) {
                            isEnable = true ;
                            portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
                        }else {
                            portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
                            isEnable = false ;
                        }
                    }else {
                        // A failed read or an empty reply closes the screen, as there is no state
                        // to toggle.
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed)+"("+errorCode+")");
                        finish();
                    }
                }else {
                    T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
                    finish();
                }
            }else if(fd == setPortAlarmEnableFd) {
                rsCircleProgressBarView.hideProgressBar();

                if(buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf) ;
                    int ret = jsonObject.getInt("ret") ;

                    if(ret == 0) {
                        // 设置成功
                        T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
                    }else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        // 设置失败
                        T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed)+"("+errorCode+")");
                        // A rejected or empty write reply undoes the tap made in onClick.
                        changeEnableStatus();
                    }
                }else {
                    // 设置失败
                    T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
                    changeEnableStatus();
                }
            }
        }catch (Exception e) {
            // Parsing errors, such as a missing key, are only logged and leave isEnable and the
            // image as they were.
            e.printStackTrace();
        }
    }
}
