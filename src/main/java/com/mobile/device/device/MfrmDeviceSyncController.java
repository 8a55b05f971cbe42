/*
 * Collects an account number and password from its view, starts a background sync task through
 * BusinessController, and handles the task's JSON reply. onClickSync stops any running task before
 * starting a new one and keeps the new handle in syncFd. MessageNotify acts only on replies whose
 * fd matches that handle. A ret of 0 finishes the screen with result code 10, -11 shows a
 * login-failed message, and any other value shows a generic failure. onDestroy stops whatever task
 * handle is still held.
 */
package com.mobile.device.device;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/*****************************************************************
 * 
 * 同步easycloud帐号页面控制器
 * 
 ******************************************************************/
public class MfrmDeviceSyncController extends BaseController implements MfrmDeviceSyncView.MfrmDeviceSyncViewDelegate {
	private MfrmDeviceSyncView mfrmDeviceSyncView;
	/**
	 * -1 means no task is held; onClickSync and onDestroy check for it before stopping a task.
	 */
	private long syncFd = -1;//同步帐号句柄
	/**
	 * Passed to setResult only when the reply's ret is 0.
	 */
	private static final int ACTIVITY_RESULT_SUCCESS = 10;

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_sync_controller);
		mfrmDeviceSyncView = (MfrmDeviceSyncView)findViewById(R.id.device_device_mfrmDevicesyncview);
		mfrmDeviceSyncView.setDelegate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("同步EasyCloud账号"); //统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	@Override
	public void MainNotifyFun(int Msg, int param1, String param2, int param3, Object param4) {
		
	}

	@Override
	public void MessageNotify(long fd, String buf, int bufLen, int user) {
		// Replies carrying any other handle are ignored, so a reply from a task replaced by a
		// newer click does nothing here.
		if (syncFd == fd) {
			mfrmDeviceSyncView.showLoadingView(false);
			// A null or empty reply is shown as a sync failure.
			if (null != buf && !"".equals(buf)) {
				try {
					JSONObject obj = new JSONObject(buf);
					int ret = obj.getInt("ret");
					if (ret == 0) {
						T.showShort(this, R.string.remote_setting_system_configuration_synchronize_successed);
						setResult(ACTIVITY_RESULT_SUCCESS);
						finish();
					} else if (ret == -11) {
						T.showShort(this, R.string.device_detail_login_failed);
					} else {
						T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
					}

				} catch (Exception e) {
					T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
					e.printStackTrace();
				}
			} else {
				L.e("MessageNotify buf == null");
				T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
				
			}
		}
	}

	/**************************************************************
	 * 
	 *称：onClickSync
	 *  能：同步
	 * 
	 **************************************************************/
	@Override
	public void onClickSync(String numStr, String pswStr) {
		// Stopping the previous task first keeps at most one sync running from this screen.
		if (syncFd != -1) {
			BusinessController.getInstance().stopTask(syncFd);
			syncFd = -1;
		}
		syncFd = BusinessController.getInstance().getAllDeiviceForSync(numStr, pswStr, messageCallBack);
		// -1 from the creation call means no task was made, so nothing is started and the spinner
		// stays hidden.
		if (syncFd == -1) {
			T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
		} else {
			// startTask returns 0 on success; only then is the loading view shown, and
			// MessageNotify hides it again.
			if (0 != BusinessController.getInstance().startTask(syncFd)) {
				T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
			} else {
				mfrmDeviceSyncView.showLoadingView(true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mfrmDeviceSyncView.closeSoftKB();
		MobclickAgent.onPageEnd("同步EasyCloud账号");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the last task handle still held when the screen is destroyed.
		if (syncFd != -1) {
			BusinessController.getInstance().stopTask(syncFd);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}
}
