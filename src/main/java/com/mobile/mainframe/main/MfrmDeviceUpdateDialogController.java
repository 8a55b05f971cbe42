/*
 * Shows a device firmware update prompt for a DeviceVersion passed in the launching intent. Its
 * updateInfo JSON supplies the labels and description, while the DeviceVersion itself supplies the
 * device name and version. getBundleData fills deviceVersion, and onCreateFunc hands it to setView
 * after the views are bound and the listeners attached. Ignore or cancel just closes the prompt,
 * confirm opens MfrmDeviceVersionController when the device has a logon handle, and Back schedules
 * the whole process to be killed. Both paths that finish the prompt clear MainActivity's
 * isShowDeviceUpdateDialog flag.
 */
package com.mobile.mainframe.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.device.device.MfrmDeviceVersionController;
import com.mobile.mainframe.notify.SmartScrollView;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备升级提示框
 */
public class MfrmDeviceUpdateDialogController extends BaseController implements
		View.OnClickListener,SmartScrollView.ISmartScrollChangedListener{

	private TextView ignoreTxt;
	private TextView lastVersionTxt;
	private LinearLayout yesLL;
	private ImageView cancelImg;
	private LinearLayout bottomLl;
	private RelativeLayout updateViewRl;
	private RelativeLayout rlBottom;
	private TextView txtUpdateTitle,txtDeviceNameTitle,txtDeviceName,txtVersionTitle,txtVersion,txtUpdateInfoTitle,txtUpdateInfo;
	private SmartScrollView scrollView;
	
	/**
	 * Assigned only in getBundleData. It stays null when the intent carries no extras, and then
	 * setView leaves the layout's default texts.
	 */
	private DeviceVersion deviceVersion;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.device_update_view);
		initViews();
		addListener();
		// Binding must come first, because setView writes into the text views that initViews looks
		// up.
		setView(deviceVersion);
	}

	/** umeng日志统计 */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备升级提示框");
        MobclickAgent.onResume(this);
    }
    
    /** umeng日志统计 */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备升级提示框");
        MobclickAgent.onPause(this);
    }

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				deviceVersion = (DeviceVersion) bundle.getSerializable("deviceVersion");
			}
		}
	}

	protected void initViews() {
		ignoreTxt = (TextView) findViewById(R.id.txt_app_update_ignore);
		lastVersionTxt = (TextView) findViewById(R.id.txt_app_max_version);
		yesLL = (LinearLayout) findViewById(R.id.ll_app_update_yes);
		cancelImg = (ImageView) findViewById(R.id.img_cancel);
		bottomLl = (LinearLayout) findViewById(R.id.ll_bottom);
		updateViewRl = (RelativeLayout) findViewById(R.id.rl_update_view);
		
		scrollView = (SmartScrollView) findViewById(R.id.scroll_view);
		rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		txtUpdateTitle = (TextView) findViewById(R.id.txt_device_update_title);
		txtDeviceNameTitle = (TextView) findViewById(R.id.txt_device_name_title);
		txtDeviceName = (TextView) findViewById(R.id.txt_device_name);
		txtVersionTitle = (TextView) findViewById(R.id.txt_device_last_version_title);
		txtVersion = (TextView) findViewById(R.id.txt_last_version);
		txtUpdateInfoTitle = (TextView) findViewById(R.id.txt_update_info_title);
		txtUpdateInfo = (TextView) findViewById(R.id.txt_device_update_info);
		txtUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	protected void addListener() {
		ignoreTxt.setOnClickListener(this);
		yesLL.setOnClickListener(this);
		cancelImg.setOnClickListener(this);
		scrollView.setScanScrollChangedListener(this);
	}
	
	/**
	 * 升级信息高度超过滚动区域时才显示底部提示
	 */
	public void setPullView(){
		// Heights are zero before layout, which is why this runs from onWindowFocusChanged.
		// INVISIBLE rather than GONE keeps the bottom row's space.
		if(txtUpdateInfo.getHeight() <= scrollView.getHeight()) {
			rlBottom.setVisibility(View.INVISIBLE);
		}else {
			rlBottom.setVisibility(View.VISIBLE);
		}
	}
	
	public void setView(DeviceVersion deviceVersion){
		if(deviceVersion != null){
			String updateInfo = deviceVersion.getUpdateInfo();
			try {
				// Every key is optional, and each present key sets only its own row. For example,
				// {"title":"A","newVersion":"B"} sets the title and the version label plus
				// getVersion(), and leaves the name and description rows untouched.
				JSONObject jsonObject= new JSONObject(updateInfo);
				if(jsonObject.has("title")){
					txtUpdateTitle.setText(jsonObject.optString("title"));
				}
				if(jsonObject.has("deviceName")){
					txtDeviceNameTitle.setText(jsonObject.optString("deviceName"));
					txtDeviceName.setText(deviceVersion.getDeviceName());
				}
				if(jsonObject.has("newVersion")){
					txtVersionTitle.setText(jsonObject.optString("newVersion"));
					txtVersion.setText(deviceVersion.getVersion());
				}
				if(jsonObject.has("updateInfoTitle")){
					txtUpdateInfoTitle.setText(jsonObject.optString("updateInfoTitle"));
					// The description body is read only when updateInfoTitle is present, so
					// without that key it is never shown.
					txtUpdateInfo.setText(jsonObject.optString("updateInfo"));
				}
			} catch (JSONException e) {
				// Only the constructor can throw here, so updateInfo that is not valid JSON leaves
				// every label at its layout default.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		setPullView();
	}
	
	/**
	 * 结束应用程序
	 */
	private void ExitApp() {
		// Each call creates a new Timer. The task ends the current process 500 ms later without
		// finishing this activity first.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		timer.schedule(task, 500);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated Back press triggers the exit and is consumed. Repeats from
		// a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ExitApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ignore and cancel close the dialog. The confirm row opens the version screen.
		case R.id.txt_app_update_ignore:
		case R.id.img_cancel:
			MainActivity.getInstanceActivity().isShowDeviceUpdateDialog = false;
			finish();
			break;
		case R.id.ll_app_update_yes:
			// The device is found by the id in deviceVersion. An fd of -1 from the connection
			// lookup means there is no logon handle, so the prompt stays open with a toast.
			Host host=LogonController.getInstance().getHostById(deviceVersion.getDeviceId());
			int fd=LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
			if(fd==-1){
				T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Host", host);
				bundle.putSerializable("latestVersion", deviceVersion);
				// The version screen receives the Host, this DeviceVersion as latestVersion, and
				// isFouceUpdate set to true.
				bundle.putBoolean("isFouceUpdate", true);
				intent.putExtras(bundle);
				intent.setClass(MfrmDeviceUpdateDialogController.this,
						MfrmDeviceVersionController.class);
				startActivity(intent);
				
				MainActivity.getInstanceActivity().isShowDeviceUpdateDialog = false;
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrolledToBottom() {
	}

	@Override
	public void onScrolledToTop() {
	}
}
