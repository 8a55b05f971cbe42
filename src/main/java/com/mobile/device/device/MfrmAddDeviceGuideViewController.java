/*
 * Shows the add-device guide screen and sends each tapped entry to a setup flow: QR scanning for
 * IPC, NVR and ball cameras, LAN search, the new or old smart-camera setup, or the
 * WifiQRCodeController screen. The int isFormVideoPlay flag is read from the launching intent and
 * passed to every flow except WifiQRCodeController. On Android O and later, the old smart-camera
 * flow starts only after both location permissions are granted, either already or through the
 * dialog and onRequestPermissionsResult. The QR and LAN flows are started for result, and any host
 * or host list they return is passed back to this screen's caller before it closes.
 */
package com.mobile.device.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.autoSearch.DeviceLanSearchController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewController;
import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.WifiQRCodeController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 添加设备的引导界面
 */
public class MfrmAddDeviceGuideViewController extends Activity implements View.OnClickListener{
    private RelativeLayout smartCameraNewRL;
    private RelativeLayout smartCameraOldRL;
    private RelativeLayout scrollView;
    private RelativeLayout deviceLanRl;
    private RelativeLayout backRL;
    private RelativeLayout ballCameraRl;
    private RelativeLayout ipcRL;
    private RelativeLayout nvrRL;
    private RelativeLayout wifiCamaRL;
    private LinearLayout addDeviceSettingRl;
    private LinearLayout llMobile;
    /**
     * Kept so the permission dialog's listener can pass the Activity to requestPermissions; it is
     * assigned in onCreate before any click can reach that listener.
     */
    private Activity activity;
    /**
     * Request code for both the QR scan and LAN search screens, so onActivityResult handles their
     * results through the same branches.
     */
    private final static int JUMP_TO_QRCODE = 10;//跳转到扫码界面
    /**
     * Has the same value as JUMP_TO_QRCODE, but permission results arrive in
     * onRequestPermissionsResult and activity results arrive in onActivityResult, so the two codes
     * are never compared with each other.
     */
    private final static int GET_WIFI_PERMISSION = 10;//定位权限请求码
    /**
     * Result code the QR or LAN screens return for one added host; this screen returns the same
     * code to its own caller in that case.
     */
    private final static int ACTIVITY_RESULT_SUCCESS = 10;//添加设备成功的返回码
    /**
     * Result code for a batch of selected hosts stored under SelectHosts; it is forwarded
     * unchanged to the caller.
     */
    private final static int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;//一键添加设备成功的返回码
    /**
     * Read from the intent extras as an int; it stays 0 when the extras or the key are absent.
     */
    private int isFormVideoPlay = 0;                      //是否来自于视频播放，如果是则为1，默认为0


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        //修改状态栏字体颜色以及状态栏背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        activity = this;
        // Views must be looked up before addListener attaches click handlers to them.
        initView();
        addListener();
        getBundleData();
    }

    /**
     * 初始化UI
     */
    private void initView(){
        smartCameraNewRL = (RelativeLayout) findViewById(R.id.rl_add_device_smartcamera_new);//添加新版本
        wifiCamaRL = (RelativeLayout) findViewById(R.id.rl_add_wifi_cama);//添加摄像机2代超广角
        smartCameraOldRL = (RelativeLayout) findViewById(R.id.rl_add_device_smartcamera_old);//添加老版本
        ipcRL = (RelativeLayout) findViewById(R.id.rl_add_device_ipc); //添加IPC
        nvrRL = (RelativeLayout) findViewById(R.id.rl_add_device_nvr); //添加NVR
        deviceLanRl = (RelativeLayout) findViewById(R.id.rl_device_lan);//设备局域网搜索
        backRL = (RelativeLayout) findViewById(R.id.rl_title_back);//返回按钮
        ballCameraRl = (RelativeLayout) findViewById(R.id.rl_add_device_ballcamera);//添加球机
        addDeviceSettingRl = (LinearLayout) findViewById(R.id.rl_add_device_setting);//添加设备界面
        scrollView = (RelativeLayout) findViewById(R.id.rl_scrollView);//内容区域
        llMobile = (LinearLayout) findViewById(R.id.ll_new_mobile);//智能摄像机

        //如果内容界面底部距离屏幕底部不够的情况下，将内容界面下移
        int detaHeight = ScreenUtils.getScreenHeight(this) - DensityUtil.dip2px(this,156) - ScreenUtils.getStatusHeight(this);
        int contentHeight = DensityUtil.dip2px(this,435);
        if(detaHeight < contentHeight){
            // The existing layout params object is edited in place; setMargins also resets the
            // left, right and bottom margins to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dip2px(this,25),0,0);
        }
    }

    /**
     * 添加监听事件
     */
    private void addListener(){
        // Only the entries that onClick handles get this listener.
        smartCameraNewRL.setOnClickListener(this);
        smartCameraOldRL.setOnClickListener(this);
        ipcRL.setOnClickListener(this);
        nvrRL.setOnClickListener(this);
        deviceLanRl.setOnClickListener(this);
        backRL.setOnClickListener(this);
        ballCameraRl.setOnClickListener(this);
        wifiCamaRL.setOnClickListener(this);
    }

    /**
     * 获取上个界面传过来的数据
     */
    private void getBundleData(){
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            isFormVideoPlay = bundle.getInt("isFormVideoPlay", 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in addListener; any other id falls through to
        // default and does nothing.
        switch (v.getId()){
            case R.id.rl_add_device_smartcamera_new://跳转到新版智能摄像机
                onClickAddNewSmart();
                break;
            case R.id.rl_add_device_smartcamera_old://跳转到老版智能摄像机配置
                // From Android O on, this code checks both location permissions before the old
                // smart-camera flow; on older versions that flow starts directly.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//判断Android版本是否大于等于O
                    applicationAuthority();
                }else{
                    onClickAddOldSmart();
                }
                break;
            case R.id.rl_add_wifi_cama://跳转到摄像机2代超广角
                // isFormVideoPlay is not passed here, and finish() removes this guide from the
                // back stack, so no result comes back through it.
                Intent intentWifi = new Intent(this, WifiQRCodeController.class);
                intentWifi.putExtra("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE);
                startActivity(intentWifi);
                finish();
                break;
            // The IPC, NVR and ball camera entries all open the same QR scan screen.
            case R.id.rl_add_device_ipc://跳转到扫码界面
                onClickAddDevice();
                break;
            case R.id.rl_add_device_nvr://跳转到扫码界面
                onClickAddDevice();
                break;
            case R.id.rl_add_device_ballcamera://跳转到扫码界面
                onClickAddDevice();
                break;
            case R.id.rl_device_lan://局域网搜索
                onClickDeviceLan();
                break;
            case R.id.rl_title_back://返回按钮
                onClickBack();
                break;
            default:
                break;
        }
    }

    /**
     * 获取定位权限
     */
    private void applicationAuthority(){
            /** 应用授权*/
            if (ContextCompat.checkSelfPermission(MfrmAddDeviceGuideViewController.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(MfrmAddDeviceGuideViewController.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //有权限时直接进入老版本智能摄像机配网
                onClickAddOldSmart();
            } else {
                // Reached when either location permission is missing. The dialog explains the
                // need, and the permissions are requested only when the dialog listener's onClick
                // fires.
                CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
                commonDialog.show();
                commonDialog.setTitle(getResources().getString(R.string.new_smart_select_wifi_permission_info));
                commonDialog.isShowTitleInfo(false);
                commonDialog.setTitleSize(18);
                commonDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // The order matters because onRequestPermissionsResult reads
                        // grantResults[0] as coarse location and grantResults[1] as fine location.
                        String[] permissions = new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION};
                        // Uses the activity field because this inside the anonymous listener
                        // refers to the listener, not the Activity.
                        ActivityCompat.requestPermissions(activity, permissions, GET_WIFI_PERMISSION);
                    }
                });
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request is handled here. If either permission is denied, or the result
        // array has fewer than two entries, nothing happens and the user stays on this screen.
        if (requestCode == GET_WIFI_PERMISSION) {
            if (grantResults != null && grantResults.length >= 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    //验证是否许可权限
                    onClickAddOldSmart();
                }
            }
        }
    }

    /**
     * 老版本智能摄像机配网
     */
    private void onClickAddOldSmart() {
        //友盟计数
        MobclickAgent.onEvent(this, "add_old_smart_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
        // The flag travels under the key from, not isFormVideoPlay, along with an empty barCode
        // and searchType 0; MfrmDeviceAddSelectController.onClickSmartAdd builds the same keys.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", isFormVideoPlay); //是否来自于视频播放
        bundle.putString("barCode", "");
        bundle.putInt("searchType", 0);
        intent.putExtras(bundle);
        intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        // Because this screen finishes, the smart-camera setup reports no result back through it.
        finish();
    }


    /**
     * 添加设备（扫码二维码）
     */
    public void onClickAddDevice(){
                // Started for result with JUMP_TO_QRCODE so that an added host comes back through
                // onActivityResult.
                Intent intent = new Intent(MfrmAddDeviceGuideViewController.this, MfrmZxingQRCode.class);
                Bundle bundle = new Bundle();
                bundle.putInt("isFormVideoPlay",isFormVideoPlay);
                intent.putExtras(bundle);
                startActivityForResult(intent,JUMP_TO_QRCODE);
    }

    /**
     * 添加新版的智能摄像机
     */
    public void onClickAddNewSmart() {
        //友盟计数
        MobclickAgent.onEvent(this, "add_new_smart_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
        // Started with startActivity and without finish(), so this guide stays underneath and gets
        // no result from the new smart-camera flow.
        Intent intent = new Intent(this,MfrmNewSmartStartViewController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isFormVideoPlay",isFormVideoPlay);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 设备局域网搜索
     */
    public void onClickDeviceLan() {
        //友盟计数
        MobclickAgent.onEvent(this, "android_search_btn_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
                // Uses the same request code as the QR scan, so LAN search results are forwarded
                // by the same onActivityResult branches.
                Intent intent = new Intent(MfrmAddDeviceGuideViewController.this,DeviceLanSearchController.class);
                Bundle bundle = new Bundle();
                bundle.putInt("isFormVideoPlay",isFormVideoPlay);
                intent.putExtras(bundle);
                startActivityForResult(intent,JUMP_TO_QRCODE);
    }

    /**
     * 返回按钮
     */
    private void onClickBack(){
        // finish() delivers any result set with setResult to this screen's caller; if no result
        // was set, the caller sees RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read extras from data without a null check, so the child screens must
        // return an intent with result codes 10 and 9. Example: a QR scan returning 10 with a host
        // makes this screen return 10 with that same host and then close.
        if (requestCode==JUMP_TO_QRCODE&&resultCode==ACTIVITY_RESULT_SUCCESS){
            //添加单个设备成功时返回该设备
            Host host = (Host) data.getSerializableExtra("host");
            Intent intent = new Intent();
            intent.putExtra("host", host);
            setResult(ACTIVITY_RESULT_SUCCESS,intent);
            onClickBack();
        }else if (requestCode==JUMP_TO_QRCODE&&resultCode==ACTIVITY_RESULT_SUCCESS_ADD_ALL){
            //一键添加成功时返回选中的设备列表
            Intent intent = new Intent();
            // The cast back from Serializable is unchecked, so the child must store a List of
            // Host, and that list must be serializable for putSerializable.
            List<Host> SelectHosts = (List<Host>) data.getSerializableExtra("SelectHosts");
            Bundle bundle = new Bundle();
            bundle.putSerializable("SelectHosts", (Serializable) SelectHosts);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(ACTIVITY_RESULT_SUCCESS_ADD_ALL,intent);
            onClickBack();
        }
    }

}
