/*
 * Drives the waiting screen of the smart-camera setup, where the phone searches for the camera it
 * has just given Wi-Fi credentials to. A native search is started through BusinessController, and
 * in cloud mode a web service is also polled for the camera's host every two seconds. Results come
 * in by two paths: MessageCallBack, which the native search feeds through ScrollBarView, and
 * onSucceed, which handles HTTP replies. Both fill smartIpclst, which is handed to
 * MfrmSmartSearchDevGuideController. qrCodefd holds the native search handle and is stopped before
 * each exit, and cancelObject tags every HTTP request so that one cancelBySign call drops them
 * all. An empty callback, an exception or a timeout with no device sends the user to
 * MfrmSmartSearchDevFailGuideController instead.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartConCloudSuccGuideController extends Activity implements MfrmSmartConCloudSuccGuide.MfrmSmartConCloudSuccGuideDelegate, OnResponseListener<String> {

    /**
     * Wraps MessageCallBack and is passed to the native search as its callback target, so device
     * reports arrive in MessageCallBack.MessageNotify.
     */
    private ScrollBarView scrollBarView;//扫头回调
    private MfrmSmartConCloudSuccGuide cloudSuccguid;

    private String wlanUserName;
    private String wlanPassWord;
    private String barCode;
    private String localMacAddress;
    private RequestQueue queue;
    /**
     * Devices found so far, sent on as a Serializable list; in cloud mode an entry is added only
     * while the list is empty, so it holds at most one.
     */
    private ArrayList<SmartIpcInfo> smartIpclst;
    /**
     * Handle returned by the native search, or -1 when none is running; callbacks are matched
     * against it through their err argument.
     */
    private int qrCodefd = -1;
    /**
     * CANCEL and FINISH are the two values of buttonStatus: it stays CANCEL until the first device
     * is found, and onClickCancle then behaves as a done button.
     */
    private final int CANCEL = 1;
    private final int FINISH = 2;
    private int fromTag;
    private int buttonStatus = 1;//按钮状态
    /**
     * MSG_CHANGE_SUCESS, CONNECTION_PT_SUCCESS and MSG_GET_SMART_CAMERA are the what codes that
     * MyHandler switches on.
     */
    private final int MSG_CHANGE_SUCESS = 3;//改变成功
    private final int CONNECTION_PT_SUCCESS = 4;//连接正式平台成功
    private final int MSG_GET_SMART_CAMERA = 5;
    /**
     * Device count written into the found text; it is set before MSG_CHANGE_SUCESS is posted so
     * the handler reads the new value.
     */
    private int num;
    /**
     * Static so callbacks can post to it; onDestroy sets it to null, and that also ends the
     * polling loop in onFinish.
     */
    public static MyHandler handler;
    private Integer searchType = 0;//0:局域网 1:云端配置
    /**
     * Becomes true once the web service returns a non-empty qrCode; while it is false, every
     * finished request schedules another poll.
     */
    private boolean isFind;
    private String uuid;
    private String ip;
    private static final int GET_SMART_INFO = 10;
    /**
     * Cancel sign shared by all HTTP requests, so onTime, onDestroy and the cloud branch of
     * MessageCallBack can cancel pending polls together.
     */
    private Object cancelObject = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and later the layout is drawn under the system bars, with a fully transparent
        // status bar and light-mode status icons.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, 0);//设置全透明状态栏
            StatusBarUtil.StatusBarLightMode(this);
        }

        setContentView(R.layout.activity_cloud_successguide_controller);
        cloudSuccguid = (MfrmSmartConCloudSuccGuide) findViewById(R.id.smartConCloudSuccGuideMfrm);
        cloudSuccguid.setDelegate(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        // Order matters: scrollBarView must exist before connectionCamera passes it to the native
        // search, and the bundle must be read first so that searchType, the credentials and
        // barCode are set.
        initVaraible();
        getBundleData();
        // The queue must be created before getSmartCameraInfo adds the first poll request.
        queue = NoHttp.newRequestQueue();
        connectionCamera();
        // Cloud mode starts the polling loop that onFinish keeps going until a qrCode is found.
        if (searchType == 1) {//云端配置
            isFind = false;
            getSmartCameraInfo(uuid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("配置向导-连接小天成功");
        MobclickAgent.onResume(this);
    }

    private void initVaraible() {
        scrollBarView = new ScrollBarView(new MessageCallBack());
        smartIpclst = new ArrayList<SmartIpcInfo>();
        handler = new MyHandler();
    }

    private void getBundleData() {

        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            wlanUserName = bundle.getString("wlanUser");
            wlanPassWord = bundle.getString("wlanPassword");
            searchType = bundle.getInt("searchType");
            localMacAddress = bundle.getString("localMacAddress");
            fromTag = bundle.getInt("from"); //1:监控首页 其它：视频回看
            barCode = bundle.getString("barCode");
            ip = bundle.getString("ip");
            uuid = bundle.getString("uuid");
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A reply counts as a find only when ret is 0 and content.qrCode is present and non-empty;
        // any other reply leaves isFind false, so onFinish polls again.
        if (response.isSucceed()) {
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                if (jsonObject.optInt("ret") == 0) {
                    JSONObject jo = jsonObject.optJSONObject("content");
                    if (jo != null && jo.has("qrCode") && !jo.optString("qrCode").equals("")) {
                        isFind = true;
                        // The native search is stopped and the callback detached so that
                        // MessageCallBack reports nothing more once the server has answered.
                        if (qrCodefd != -1) {
                            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                            qrCodefd = -1;
                        }
                        if (scrollBarView != null) {
                            scrollBarView.setOnRefreshListener(null);
                        }
                        // If MessageCallBack already added the device, this step is skipped,
                        // because that path moves on through onTime.
                        if (smartIpclst.size() == 0) {
                            SmartIpcInfo info = new SmartIpcInfo();
                            info.setIp(jo.optString("devAddress"));
                            info.setQrcode(jo.optString("qrCode"));
                            info.setPort(jo.optInt("port"));
                            // fd and status start at -1, the same as in MessageCallBack; onDestroy
                            // stops only tasks whose fd is not -1.
                            info.setFd(-1);
                            info.setStatus(-1);
                            smartIpclst.add(info);

                            Intent intent = new Intent();
                            Bundle listBundle = new Bundle();
                            listBundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
                            listBundle.putString("wlanUser", wlanUserName);
                            listBundle.putString("wlanpassword", wlanPassWord);
                            if (searchType != null) {
                                listBundle.putInt("searchType", searchType);
                            }
                            listBundle.putInt("from", fromTag);
                            intent.putExtras(listBundle);
                            intent.setClass(this, MfrmSmartSearchDevGuideController.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {
        // Runs after every request, whether it succeeded or failed, so this gives a 2000 ms poll
        // loop; it ends when isFind turns true or when onDestroy clears handler.
        if (!isFind && handler != null) {
            //未找到设备时再次请求接口
            handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2 * 1000);
        }
    }

    /**
     * 开始连接小天网关
     */
    private void connectionCamera() {
        WifiUtils wifiUtils = new WifiUtils(this);
        // The phone's current Wi-Fi IP is handed to the native search along with the credentials
        // and MAC address.
        String myIPAddress = wifiUtils.getIPString();
        // A null barCode becomes "" so the native call gets a string; "" later means no barcode
        // filter in MessageCallBack.
        if (barCode == null) {
            barCode = "";
        }
        qrCodefd = BusinessController.getInstance().startSearchSmartIPCByDeviceCodeEx(searchType, wlanUserName, wlanPassWord, barCode, localMacAddress, myIPAddress, scrollBarView);
    }


    @Override
    public void onClickCancle() {//取消
        // Once a device has been found, the button finishes and opens the list; before that it
        // asks for confirmation and, if confirmed, stops the search and returns to the main
        // screen.
        if (buttonStatus == FINISH) {
            cloudSuccguid.roundProgressBar.setStop(true);
            onClickDone();
        } else if (buttonStatus == CANCEL) {
            CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
            commonDialog.show();
            commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
            commonDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    cloudSuccguid.roundProgressBar.setStop(true);
                    if (qrCodefd != -1) {
                        BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                        qrCodefd = -1;
                    }
                    activitySkipToMain(fromTag);
                }
            });
        }
    }

    private class MessageCallBack implements ScrollBarView.MessageCallBackListener {
        @Override
        public void MessageNotify(long err, String buf, int len, int user) {
            try {
                if (qrCodefd == err) {
                    if (buf != null && !buf.equals("")) {
                        JSONObject json = new JSONObject(buf);
                        if (searchType == 0) {//局域网searchType
                            if (smartIpclst != null) {
                                // LAN mode skips a device whose qrcode is already listed, so
                                // repeated reports do not add duplicates.
                                for (int i = 0; i < smartIpclst.size(); i++) {
                                    SmartIpcInfo info = smartIpclst.get(i);
                                    if (info.getQrcode().equals(json.getString("qrcode"))) {
                                        Log.d("smartIpclst", smartIpclst.size() + "");
                                        return;
                                    }
                                }
                            }
                            // Barcode filter: with barCode "A1", a device reporting "B2" is
                            // dropped and one reporting "A1" is kept; a device without a barcode
                            // is kept only when barCode is empty.
                            if (json.has("barcode")) {//搜到匹配的设备
                                String barcode = json.getString("barcode");
                                if (barCode != null && !barCode.equals("") && !barCode.equals(barcode)) {
                                    //条码不匹配
                                    return;//滤除掉
                                }
                            } else {
                                if (barCode != null && !barCode.equals("")) {
                                    return;//滤除掉
                                }
                            }
                            SmartIpcInfo ipcInfo = new SmartIpcInfo();
                            ipcInfo.setPort(json.getInt("port"));
                            ipcInfo.setIp(json.getString("ip"));
                            ipcInfo.setQrcode(json.getString("qrcode"));
                            ipcInfo.setFd(-1);
                            ipcInfo.setStatus(-1);
                            smartIpclst.add(ipcInfo);

                            num = smartIpclst.size();//回调一次显示出找到几个设备
                            buttonStatus = FINISH;//当不为0时
                            // Tells the native layer that this device was accepted, then updates
                            // the count text through handler rather than touching views here.
                            BusinessController.getInstance().searchFinishedResponse(ipcInfo);
                            Message message = new Message();
                            message.what = MSG_CHANGE_SUCESS;
                            handler.sendMessage(message);
                            // When a barcode was given, the first matching device is enough, so
                            // the list screen opens at once.
                            if (barCode != null && !barCode.equals("")) {
                                onClickDone();//设备码不为空，直接跳到列表页面
                            }
                        } else if (searchType == 1) {//云端配置searchType
                            if (smartIpclst.size() == 0) {
                                SmartIpcInfo ipcInfo = new SmartIpcInfo();
                                ipcInfo.setPort(json.getInt("port"));
                                ipcInfo.setIp(json.getString("ip"));
                                ipcInfo.setQrcode(json.getString("qrcode"));
                                ipcInfo.setFd(-1);
                                ipcInfo.setStatus(-1);
                                smartIpclst.add(ipcInfo);
                            }
                            num = smartIpclst.size();//回调一次显示出找到几个设备
                            // Cloud mode keeps only the first device, stops the polling and calls
                            // onTime, which opens the list because qrCodefd is still set and the
                            // list is not empty.
                            if (num > 0) {//搜到设备时停掉请求
                                queue.cancelBySign(cancelObject);
                                buttonStatus = FINISH;//当不为0时
                                Message message = new Message();
                                message.what = MSG_CHANGE_SUCESS;
                                handler.sendMessage(message);
                                onTime();
                            }
                        }

                    } else {
                        if (qrCodefd != -1) {
                            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                            qrCodefd = -1;//重置
                        }

                        Bundle listBundle = new Bundle();
                        listBundle.putInt("type", 0);
                        listBundle.putInt("searchType", searchType);
                        listBundle.putInt("from", fromTag);
                        listBundle.putString("barCode", barCode);
                        Intent intent = new Intent(MfrmSmartConCloudSuccGuideController.this, MfrmSmartSearchDevFailGuideController.class);
                        intent.putExtras(listBundle);
                        startActivity(intent);
                        finish();

                    }
                }

            } catch (Exception e) {
                // Any error here, such as a missing JSON key or bad JSON, stops the search and
                // opens the fail screen with type 0, the same as an empty callback.
                e.printStackTrace();
                if (qrCodefd != -1) {
                    BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                    qrCodefd = -1;//重置
                }
                Bundle listBundle = new Bundle();
                listBundle.putInt("type", 0);
                listBundle.putInt("searchType", searchType);
                listBundle.putInt("from", fromTag);
                listBundle.putString("barCode", barCode);

                Intent intent = new Intent(MfrmSmartConCloudSuccGuideController.this, MfrmSmartSearchDevFailGuideController.class);
                intent.putExtras(listBundle);
                startActivity(intent);
                finish();
            }
        }
    }


    @Override
    public void onTime() { //时间到

        Intent intent = new Intent();
        queue.cancelBySign(cancelObject);//关闭网络请求
        // Success needs both a live search handle and at least one device; otherwise the fail
        // screen opens with type 1 to mark a timeout.
        if ((qrCodefd >= 0) && (smartIpclst != null) && (smartIpclst.size() > 0)) {
            if (qrCodefd != -1) {
                BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                qrCodefd = -1;//重置
            }
            cloudSuccguid.roundProgressBar.setStop(true);
            Bundle listBundle = new Bundle();
            listBundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
            listBundle.putString("wlanUser", wlanUserName);
            listBundle.putString("wlanpassword", wlanPassWord);
            if (searchType != null) {
                listBundle.putInt("searchType", searchType);
            }
            listBundle.putInt("from", fromTag);
            intent.putExtras(listBundle);
            intent.setClass(this, MfrmSmartSearchDevGuideController.class);
            startActivity(intent);
            finish();

        } else {
            if (qrCodefd != -1) {
                BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                qrCodefd = -1;//重置
            }
            cloudSuccguid.roundProgressBar.setStop(true);
            Bundle listBundle = new Bundle();
            listBundle.putInt("type", 1);//1:表示超时
            listBundle.putInt("from", fromTag);
            listBundle.putString("barCode", barCode);
            if (searchType != null) {
                listBundle.putInt("searchType", searchType);
            }
            intent.putExtras(listBundle);
            intent.setClass(this, MfrmSmartSearchDevFailGuideController.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClickDone() {
        // Opens the list screen with whatever smartIpclst holds at this point, after stopping the
        // native search.
        if (qrCodefd != -1) {
            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
            qrCodefd = -1;//重置
        }
        Intent intent = new Intent();
        Bundle listBundle = new Bundle();
        listBundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
        listBundle.putString("wlanUser", wlanUserName);
        listBundle.putString("wlanpassword", wlanPassWord);
        listBundle.putInt("from", fromTag);
        listBundle.putString("barCode", barCode);
        intent.putExtras(listBundle);
        intent.setClass(this, MfrmSmartSearchDevGuideController.class);
        startActivity(intent);
        finish();//点完成时跳到列表页面
    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_SUCESS:
                    // The found text is the part of the string resource before its first %, then
                    // the count and the device word; for example, with num 2 it reads that prefix,
                    // " 2 " and the device word.
                    String s[] = getResources().getString(R.string.smart_camera_findout_dev).split("%");
                    String deviceNum = s[0] + " " + num + " " + getResources().getString(R.string.device);
                    cloudSuccguid.setSmartFindDeviceTxt(deviceNum);
                    String s2 = getResources().getString(R.string.smart_camera_btn_finish);
                    cloudSuccguid.setSmartFindDeviceRlTxt(s2);
                    break;
                case CONNECTION_PT_SUCCESS:
                    String s1 = getResources().getString(R.string.smart_camera_try_connect_device);
                    cloudSuccguid.setTryConnectionText(s1);
                    break;
                case MSG_GET_SMART_CAMERA:
                    // Each poll re-enters through the handler, so the delay set in onFinish can be
                    // cleared by removeCallbacksAndMessages.
                    getSmartCameraInfo(uuid);
                    break;
            }
        }
    }

    private void getSmartCameraInfo(String uuid) {
        // If no base URL is set, a default is written into the shared AppMacro field, so later
        // uses anywhere see it too.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://api.host.example:7000";
        }

        String strURL = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/device/getSmartCameraHost";
        Request<String> request = NoHttp.createStringRequest(strURL);
        // The cancel sign lets a single cancelBySign call drop this request along with any other
        // pending poll.
        request.setCancelSign(cancelObject);
        request.add("phoneId", uuid);
        // GET_SMART_INFO is the request's what value; the reply goes to onSucceed and onFinish on
        // this activity.
        queue.add(GET_SMART_INFO, request, this);
    }

    @Override
    protected void onPause() {//当此页面暂停时
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-连接小天成功");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下返回键时弹出确认退出对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not close the screen directly: it opens the confirm dialog and returns
            // true, and the activity leaves only after the user confirms.
            CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
            commonDialog.show();
            commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
            commonDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    if (qrCodefd != -1) {
                        BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                        qrCodefd = -1;
                    }
                    cloudSuccguid.roundProgressBar.setStop(true);
                    activitySkipToMain(fromTag);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop the native search, cancel the requests and stop the queue, detach
        // the scroll view, clear the handler, which also ends the poll loop, and stop any
        // per-device task whose fd was set.
        if (qrCodefd != -1) {
            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
            qrCodefd = -1;//重置
        }
        queue.cancelBySign(cancelObject);
        queue.stop();
        scrollBarView.cancelHandler();
        if (scrollBarView != null) {
            scrollBarView.setOnRefreshListener(null);
        }

        handler.removeCallbacksAndMessages(null);
        handler = null;

        for (int i = 0; i < smartIpclst.size(); i++) {
            SmartIpcInfo info = smartIpclst.get(i);
            if (-1 != info.getFd()) {
                BusinessController.getInstance().stopTaskEx(info.getFd());
                info.setFd(-1);
            }
        }

    }

    private void activitySkipToMain(int fromTag) {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity reads this static switch: fromTag 1 (the monitoring home page) sets it to
        // 1, and any other value sets it to 10.
        if (fromTag == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        startActivity(intent);
        finish();//跳转回主页面
    }
}
