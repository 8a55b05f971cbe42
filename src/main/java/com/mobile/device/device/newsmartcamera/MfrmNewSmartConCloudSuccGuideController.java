/*
 * Adds a smart camera once it has been given the Wi-Fi credentials, using two lookups that both
 * start in onCreate: a native device-code search through BusinessController whose result arrives
 * in MessageNotify, and a cloud HTTP request keyed by uuid that repeats every two seconds through
 * the handler until it returns a qrCode. Whichever lookup finds the camera first fills
 * smartIpcInfo, stops the other work and calls devInfoSave, which builds a Host and then modifies
 * an existing host, adds it locally, or adds it by id as an async task. Replies from those async
 * tasks also arrive in MessageNotify, matched by their fd fields. Success opens the search-success
 * screen, while failures return to the main screen or open the failure screen; the view's timer
 * calling onTime ends the wait either way.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.util.WifiUtils;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmNewSmartConCloudSuccGuideController extends Activity implements MfrmNewSmartConCloudSuccGuide.MfrmNewSmartConCloudSuccGuideDelegate,OnResponseListener<String>,MessageCallBackController.MessageCallBackControllerListener{
	/**
	 * Return codes of addLocalP2PHost; both of them show the same "already exists" toast.
	 */
	private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;//重复添加
	private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;//设备已存在
	/**
	 * The what code for the cloud request; the response callbacks ignore it.
	 */
	private static final int GET_SMART_INFO = 10;
	private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;//添加成功
	/**
	 * Handle of the native search; -1 means no search is running, so every stop path checks it and
	 * resets it to -1.
	 */
	private int qrCodefd = -1;	
	private MfrmNewSmartConCloudSuccGuide cloudSuccguid;
	/**
	 * buttonStatus starts as CANCEL and becomes FINISH once MessageNotify reports the camera;
	 * after that the cancel button acts as done.
	 */
	private final int CANCEL = 1;		
	private final int FINISH = 2;
	private int buttonStatus = CANCEL;
	/**
	 * Handler message that sends the cloud request again.
	 */
	private final int MSG_GET_SMART_CAMERA = 5;
	private String wlanUserName;
	private String wlanPassWord;
	private Integer searchType = 0;
	private SmartIpcInfo smartIpcInfo;
	private MessageCallBackController messageCallBack;
	private String localMacAddress;	
	private Host host;
	private int fromTag;
	private String ip;
	private String barCode;
	private String uuid;
	private boolean isFind;
	/**
	 * Cancel sign put on every cloud request so that all of them can be dropped with one
	 * cancelBySign call.
	 */
	private Object cancelObject = new Object();
	private boolean isShow;
	private RequestQueue queue;
	private int seatStatus = -1;
	/**
	 * Handles of the async modify and add tasks; MessageNotify tells their replies apart by
	 * comparing fd with these, and -1 means no task is pending.
	 */
	private long modifyP2PFd = -1;
	private long addP2PFd = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置沉浸式状态栏
		if(Build.VERSION.SDK_INT >= 21) { 
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));//设置颜色
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//显示状态栏图标颜色为深色
		}
		setContentView(R.layout.activity_new_cloud_successguide_controller);
		messageCallBack = new MessageCallBackController(this); 
		cloudSuccguid = (MfrmNewSmartConCloudSuccGuide)this.findViewById(R.id.smartConCloudSuccGuideMfrm);
		cloudSuccguid.setDelegate(this);
		// Keeps the screen awake while the search and the timer run.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);     
		initVaraible();
		getBundleData();
		queue= NoHttp.newRequestQueue();
		connectionCamera();	
		isFind = false;
		getSmartCameraInfo(uuid);
		cloudSuccguid.startSearchTimer();
	}
	/***恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("配置向导-连接小天成功");
		MobclickAgent.onResume(this);
		isShow = true;
	}
	/***初始化变量
	 */
	private void initVaraible(){			
		handler = new MyHandler();
	}
	/***获取从前一个activity传过来的Bundle数据
	 */
	private void getBundleData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			wlanUserName = bundle.getString("wlanUser");
			wlanPassWord = bundle.getString("wlanPassword");
			// Bundle.getInt returns 0 for a missing key, so searchType and fromTag default to 0.
			searchType = bundle.getInt("searchType");
			localMacAddress = bundle.getString("localMacAddress");
			fromTag = bundle.getInt("from");
			barCode = bundle.getString("barCode");
			ip = bundle.getString("ip");
			uuid= bundle.getString("uuid");
		}
	}

	/**
	 * 开始请求
	 * @param what
	 */
	@Override
	public void onStart(int what) {
		
	}
	/**
	 * 请求成功后的回调
	 * @param what
	 * @param response
	 */
	@Override
	public void onSucceed(int what, Response<String> response) {
		// Acts only on ret 0 with a non-empty content.qrCode; any other reply leaves isFind false,
		// so onFinish schedules another poll.
		if(response.isSucceed()){
			try {
				JSONObject json = new JSONObject(response.get().toString());
				if(json.optInt("ret") == 0){
					JSONObject content = json.optJSONObject("content");
					if(content!=null){
						if(content.has("qrCode")&&content.optString("qrCode")!=null&&!content.optString("qrCode").equals("")){
							// Marks the camera as found, so onFinish, which NoHttp calls after
							// this callback, does not schedule another poll.
							isFind = true;
							if(qrCodefd != -1){
								BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
								qrCodefd = -1;
							}
							cloudSuccguid.stopTimer();
							// Drops any queued poll message before saving.
							handler.removeCallbacksAndMessages(null);
							queue.cancelBySign(cancelObject);
							if(smartIpcInfo == null){
								smartIpcInfo = new SmartIpcInfo();
							}
							// Fills the info from the cloud record; fd and status -1 mean no task
							// is bound to it yet.
							smartIpcInfo.setIp(content.optString("devAddress"));
							smartIpcInfo.setQrcode(content.optString("qrCode"));
							smartIpcInfo.setPort(content.optInt("port"));
							smartIpcInfo.setFd(-1);
							smartIpcInfo.setStatus(-1);
							devInfoSave(smartIpcInfo);								
						}						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
	}
	/**
	 * 请求失败后的回调
	 * @param what
	 * @param response
	 */
	@Override
	public void onFailed(int what, Response<String> response) {
		
	}
	/**
	 * 请求结束后的回调
	 * @param what
	 */
	@Override
	public void onFinish(int what) {
		// Retries every 2000 ms until the camera is found; since onFailed is empty, a failed
		// request is retried only from here.
		if(!isFind){
			handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2000);
		}		
	}
	/***智能IPC信息保存
	 */
	private void devInfoSave(SmartIpcInfo smartIpcInfos){

		// Reuses one Host across calls, so a repeated save overwrites the earlier fields.
		if(host==null){
			host = new Host();
		}
		String strId = null;
		// A qrCode shorter than 22 characters stops the save with only a log line and no screen
		// change.
		if (smartIpcInfos.getQrcode().length() < 22) {
			L.e( "smartIpcList.get(i).getQrcode().length() <22");
			return;
		}
		// Only an all-digit code gives an id, made of its first 22 characters; a 30-digit code
		// gives its first 22 digits as id, caption and product id, while any other code leaves
		// strId null and the check below stops the save.
		if (TextUtils.isDigitsOnly(smartIpcInfos.getQrcode())) {
			strId = smartIpcInfos.getQrcode().substring(0, 22);
		}
		host.setStrId(strId);
		host.setStrCaption(strId);
		host.setStrProductId(strId);
		host.setStrQrcode(smartIpcInfos.getQrcode());
		host.setPassword("1111");										
		// The channel count comes from a known host with the same qrcode, otherwise it is 1.
		Host tmpHost = BusinessController.getInstance().getHostInfoByQRcode(smartIpcInfos.getQrcode());										
		host.setUsername("admin");										
		if(tmpHost != null) {
			host.setiChannelCount(tmpHost.getiChannelCount());
		} else {
			host.setiChannelCount(1);									 
		}
		host.setiDevTypeId(DevType.SmartCamera.getValue());
		host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
		host.setiConnType(ConnType.P2P.getValue());
		host.setStrDevTypeCaption(ConnType.P2P.getName());

		// The type is 0 when searchType is 1 or a barcode was given, and 1 otherwise.
		if(searchType == 1) {
			host.setSmartIpcType(0);
		} else {
			if(barCode != null && !barCode.equals("")) {
				host.setSmartIpcType(0);
			} else {
				host.setSmartIpcType(1);
			}
		}					
		host.setAddress(smartIpcInfos.getIp());
		// The port is fixed at 3000 whatever port the camera reported.
		host.setiPort(3000);						
		
		if(TextUtils.isEmpty(host.getStrId())) {
			L.e( "host == null");
			return;
		}
		
		List<Host> foundSameIdHost = BusinessController.getInstance().getAllHosts();
		boolean exist = false;
		// Looks for a host with the same id; on a match it starts a modify task and returns, and
		// the result comes back in MessageNotify through modifyP2PFd.
		for (int i = 0; i <foundSameIdHost.size(); ++i) {
			if(foundSameIdHost.get(i).getStrId().equals(host.getStrId())) {
				exist = true;								
				// Stops the previous modify task so that only one reply can be pending.
				if(modifyP2PFd != -1) {
					BusinessController.getInstance().stopTask(modifyP2PFd);
					modifyP2PFd = -1;
				}
				modifyP2PFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
				if(modifyP2PFd == -1) {
					T.showShort(this, R.string.device_modify_failed);
					return;
				}
				long ret = BusinessController.getInstance().startTask(modifyP2PFd);
				if(ret != 0) {
					T.showShort(this, R.string.device_modify_failed);
					return;
				}
				// Logs the host off as soon as the modify task has started.
				LogonController.getInstance().logoffHost(host.getStrId());
				break;
			}
		}
		if(exist) {
			return;
		}
				
		// When islogin is non-zero the host is added locally and synchronously, and 0 means
		// success; otherwise addHostById runs as an async task whose reply arrives in
		// MessageNotify through addP2PFd.
		if(BusinessController.getInstance().islogin()!= 0){
			int res = BusinessController.getInstance().addLocalP2PHost(host);
			if(res != 0) {
				if(res == ACTIVE_RET_OPERATE_ADD_EXIST){						
					T.showShort(this, R.string.device_is_already_exist);											
				}else if(res == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
					T.showShort(this, R.string.device_is_already_exist);											
				} else{
					T.showShort(this, R.string.device_add_failed);
				}
				return;
			}
			LogonController.getInstance().updateHostList();
			LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
			LogonController.getInstance().checkNetWorkStatus();
			searchSuccessed();										
		}else{									
			if(addP2PFd != -1) {
				BusinessController.getInstance().stopTask(addP2PFd);
				addP2PFd = -1;
			}
			addP2PFd = BusinessController.getInstance().addHostById(host, messageCallBack);
			if(addP2PFd == -1) {
				T.showShort(this, R.string.device_add_failed);
				return;
			}
			long ret = BusinessController.getInstance().startTask(addP2PFd);
			if(ret != 0) {
				T.showShort(this, R.string.device_add_failed);
				return;
			}
		}
	}
	/*** 连接摄像机
	 */
	private void connectionCamera(){			
        // The phone's current Wi-Fi IP is passed to the native search.
        WifiUtils wifi = new WifiUtils(this);
        String ip = wifi.getIPString();
        // A null barCode becomes an empty string before it is passed to the native call.
        if(barCode == null) {
        	barCode = "";
        }       
		qrCodefd = BusinessController.getInstance().startSearchSmartIPCByDeviceCodeEx(searchType, wlanUserName, wlanPassWord, barCode,localMacAddress,ip, messageCallBack);
	}
	/*** 取消点击回调
	 */
	@Override
	public void onClickCancle() {
		// Once the camera is found this acts as done; before that it asks for confirmation to
		// quit.
		if(buttonStatus == FINISH) {
			onClickDone();
		} else if(buttonStatus == CANCEL) {
			CommomDialog commonDialog;
			commonDialog = new CommomDialog(this, R.style.dialog);
			commonDialog.show();
			commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
			commonDialog.isShowTitleInfo(false);
			commonDialog.setListener(new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					// Confirming stops the timer and the native search, then returns to the main
					// screen.
					dialog.dismiss();	
					cloudSuccguid.stopTimer();
					if(qrCodefd!=-1){
						BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
						qrCodefd = -1;
					}
					activitySkipToMain(fromTag);
					return;
				}
			});	

		}
	}
	/***时间回调
	 */

	@Override
	public void onTime() {
		// The success branch needs a running native search and filled info. MessageNotify calls
		// this while qrCodefd is still set, so it lands here, whereas a timer expiry before any
		// result goes to the else branch.
		if(qrCodefd>=0&&smartIpcInfo!=null){
			if(qrCodefd!=-1){
				BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
				qrCodefd = -1;
			}
			queue.cancelBySign(cancelObject);
			queue.cancelAll();
			handler.removeCallbacksAndMessages(null);
			isFind = true;
			cloudSuccguid.stopTimer();
			devInfoSave(smartIpcInfo);
		}else{
			if(qrCodefd!=-1){
				BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
				qrCodefd = -1;
			}
			cloudSuccguid.stopTimer();
			queue.cancelBySign(cancelObject);
			queue.cancelAll();
			handler.removeCallbacksAndMessages(null);
			isFind = false;
			// Stops every lookup and opens the failure screen.
			searchFailed();
		}
	}
	/*** 搜索设备失败界面
	 */
	private void searchFailed() {
		Intent intent = new Intent();
		Bundle listBundle = new Bundle();
		listBundle.putInt("from", fromTag);

		intent.putExtras(listBundle);		
		// CLEAR_TOP followed by finish leaves no copy of this screen on the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this,MfrmNewSmartSearchDevFailViewController.class);
		startActivity(intent);				
		this.finish();
	}
	/*** 搜索设备成功界面
	 */
	private void searchSuccessed() {
		Intent intent = new Intent();
		Bundle listBundle = new Bundle();
		// Hands the found camera and the saved host to the next screen; searchType is always sent
		// as 1.
		listBundle.putSerializable("LIST", smartIpcInfo);
		listBundle.putString("wlanUser", wlanUserName);
		listBundle.putString("wlanpassword", wlanPassWord);
		listBundle.putInt("searchType", 1);
		listBundle.putInt("from", fromTag);
		listBundle.putString("barCode", barCode);
		listBundle.putSerializable("host", host);
		intent.putExtras(listBundle);		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MfrmNewSmartSearchDevGuideController.class);
		startActivity(intent);				
		this.finish();
	}
	/***完成点击回调
	 */
	@Override
	public void onClickDone() {
		// Stops the native search and then saves whatever smartIpcInfo currently holds.
		if(qrCodefd!=-1){
			BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			qrCodefd = -1;
		}
		devInfoSave(smartIpcInfo);		
		cloudSuccguid.stopTimer();
	}
	/*** 帮助界面点击回调
	 */
	@Override
	public void onClickHelp() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt("from", fromTag);
		intent.putExtras(b);
		intent.setClass(this, MfrmNewSmartConCloudSuccGuideHelp1ViewController.class);
		this.startActivity(intent);
	}
	/** 消息回调
	 */
	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {		
		try {
			// Sends each native reply to a branch by comparing its fd with the search handle and
			// the two task handles.
			if(qrCodefd ==fd){
				// A non-empty reply is JSON with port, ip and qrcode; it fills smartIpcInfo only
				// when that is still null, so an earlier cloud result is kept.
				if(buf!=null&&!buf.equals("")){
					JSONObject jsonObject = new JSONObject(buf);
					if(smartIpcInfo == null){
						smartIpcInfo = new SmartIpcInfo();	
						smartIpcInfo.setPort(jsonObject.getInt("port"));
						smartIpcInfo.setIp(jsonObject.getString("ip"));
						smartIpcInfo.setQrcode(jsonObject.getString("qrcode"));
						smartIpcInfo.setFd(-1);
						smartIpcInfo.setStatus(-1);
					}
					buttonStatus = FINISH;
					onTime();
				} else {
					if(qrCodefd != -1){
						BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
						qrCodefd = -1;
					}
					searchFailed();
				}
			} else if(fd ==modifyP2PFd) {
				// A reply of ret 0 from the modify task refreshes the host list and logon loop and
				// then opens the success screen.
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0) {
					LogonController.getInstance().updateHostList();
					LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
					LogonController.getInstance().checkNetWorkStatus();
					searchSuccessed();
				} else {
					T.showShort(this, R.string.device_add_failed);
					activitySkipToMain(fromTag);
				}
			} else if(fd ==addP2PFd) {
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0) {
					LogonController.getInstance().updateHostList();
					LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
					LogonController.getInstance().checkNetWorkStatus();
					searchSuccessed();
				} else {
					// For ret -10 the toast includes content.ownerCaption when it is present, and
					// uses a generic text otherwise.
					if(ret == -10) {
						String ownerCaption  = jsonObject.getJSONObject("content").getString("ownerCaption");
						if(TextUtils.isEmpty(ownerCaption)) {
							T.showShort(this, R.string.device_notaddtwice);
						} else {
							String str = getResources().getString(R.string.device_notaddtwice_one) + ownerCaption + getResources().getString(R.string.device_notaddtwice_two) +  getResources().getString(R.string.device_notaddtwice_three);
							T.showShort(this,str);
						}
					} else if(ret==-22) {
						T.showShort(this, R.string.device_notregister);
					} else {
						T.showShort(this, R.string.device_add_failed);
					}
					activitySkipToMain(fromTag);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as unparsable JSON or a missing key, stops the search and opens
			// the failure screen.
			if (qrCodefd != -1) {
				BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
				qrCodefd = -1;
			}
			searchFailed();
		}
	}	
	/***
	 *链接扫描二维码获取云平台的设备信息
	 * @param phoneId
	 */
	private void getSmartCameraInfo(String phoneId) {
		// Fills the shared static base URL when it is empty, so later requests reuse it.
		if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
			AppMacro.WEB_SERVICE_URL = "http://p2p.cloud.example:7000";
		}
		String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/device/getSmartCameraHost";
		Request<String> request = NoHttp.createStringRequest(url);
		request.setCancelSign(cancelObject);
		// The uuid from the bundle is sent as the phoneId parameter.
		request.add("phoneId", phoneId);
		queue.add(GET_SMART_INFO, request, this);
	}
	/***暂停
	 */

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置向导-连接小天成功");
		MobclickAgent.onPause(this);
		isShow = false;
	}
	/*** 返回键的监控
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always shows the quit dialog, whatever buttonStatus is, and consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
			commonDialog.show();
			commonDialog.setTitle(getResources().getString(
					R.string.qure_quit_camera));
			commonDialog.isShowTitleInfo(false);
			commonDialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					if (qrCodefd != -1) {
						BusinessController.getInstance()
								.stopSearchSmartIPC(qrCodefd);
						qrCodefd = -1;
					}
					cloudSuccguid.stopTimer();
					activitySkipToMain(fromTag);
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 退出
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases every search, timer, request and task that may still be running, so that none
		// of them calls back into a finished activity.
		if (qrCodefd != -1) {
			BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			qrCodefd = -1;
		}
		cloudSuccguid.stopTimer();
		queue.cancelBySign(cancelObject);
		queue.stop();
		handler.removeCallbacksAndMessages(null);
		// handler is static and shared by instances, so it is cleared only when this activity
		// created it, which leaves a newer instance's handler in place.
		if (handler.isOwnedBy(this)) {
			handler = null;
		}
		// A task bound to the camera info is stopped with stopTaskEx.
		if (smartIpcInfo != null && -1 != smartIpcInfo.getFd()) {
			BusinessController.getInstance().stopTaskEx(smartIpcInfo.getFd());
			smartIpcInfo.setFd(-1);
		}
		smartIpcInfo = null;
		messageCallBack = null;
		if(modifyP2PFd != -1) {
			BusinessController.getInstance().stopTask(modifyP2PFd);
			modifyP2PFd = -1;
		}
		if(addP2PFd != -1) {
			BusinessController.getInstance().stopTask(addP2PFd);
			addP2PFd = -1;
		}
	}
	private void activitySkipToMain(int fromTag) {		
		Intent intent = new Intent(this, MainActivity.class);
		// Sets the static flag that MainActivity reads: 1 when fromTag is 1, otherwise 10.
		if (fromTag == 1) {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		}else {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		startActivity(intent);
		finish();
	}
	/**
	 * Static, so it outlives this activity; onDestroy removes its messages.
	 */
	public static MyHandler handler;
	public class MyHandler extends Handler{	
		/**
		 * True when this handler's enclosing activity is the given object.
		 */
		private boolean isOwnedBy(Object owner) {
			return MfrmNewSmartConCloudSuccGuideController.this == owner;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_SMART_CAMERA:
				// Sends the cloud request again; its onFinish schedules the next poll.
				getSmartCameraInfo(uuid);
				break;

			default:
				break;
			}
		}
	}
}
