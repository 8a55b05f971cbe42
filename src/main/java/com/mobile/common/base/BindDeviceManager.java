/*
 * Runs the business layer's device sync-and-bind task and reacts to its result.
 * synchronizedAndBindDevice stops any earlier task and starts a new one through a reused
 * MessageCallBackController. MessageNotify handles only the reply whose fd matches that task. On
 * success it reloads the host list, sends the local broadcast "com.mobile.device.device" with
 * refresh and login flags, switches the logon thread to LOGON_THREAD_UPDATE_HOST and saves the
 * sync time. A failed sync that was started at login clears LOGIN_SYNC_SUCCESS, and the delegate
 * shows and hides a dialog around later syncs.
 */
package com.mobile.common.base;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.SyncDeviceUtils;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.common.util.L;

import org.json.JSONObject;

public class BindDeviceManager implements MessageCallBackController.MessageCallBackControllerListener {
	private  static BindDeviceManager uniqueInstance = null;
	private MessageCallBackController messageCallBack;
	/**
	 * Id of the current sync task, or -1 when there is none; it is replaced on each sync call.
	 */
	private long synchronizedAndBindDeviceFd = -1;
	/**
	 * Starts true and is only set false here, after a failed login sync. While it is false, each
	 * later successful task start asks the delegate to show its dialog.
	 */
	public boolean LOGIN_SYNC_SUCCESS = true;

	public BindDeviceManagerDelegete deviceManagerDelegete;
	private boolean isLogin;

	/*
	 * 单例模式，只能通过该方法获取实例
	 */
    public static BindDeviceManager getInstance(){
        // Created on the first call and returned on every call after that.
        if (uniqueInstance == null){  
        	uniqueInstance = new BindDeviceManager();
        }
        return uniqueInstance;
    }
    
    public void synchronizedAndBindDevice(boolean isLogin){
		// The callback controller is made once and reused, so every task reports to this same
		// listener.
		if(messageCallBack == null){
			messageCallBack = new MessageCallBackController(this);
		}
		// Stops a task that is still tracked, so only the newest task's reply matches
		// synchronizedAndBindDeviceFd.
		if(this.synchronizedAndBindDeviceFd != -1){
			BusinessController.getInstance().stopTask(this.synchronizedAndBindDeviceFd);
			this.synchronizedAndBindDeviceFd = -1;
		}
		this.synchronizedAndBindDeviceFd = BusinessController.getInstance().synchronizedAndBindDevice(this.messageCallBack);
		// Returns early if no task was created or if startTask returns a nonzero result. In that
		// case isLogin keeps its old value and no dialog is shown.
		if(this.synchronizedAndBindDeviceFd == -1){
			L.e("synchronizedAndBindDeviceFd == -1");
			return;
		}
		long lRes = BusinessController.getInstance().startTask(this.synchronizedAndBindDeviceFd);
		if(lRes != 0){
			L.e("!startTask");
			return;
		}
		// isLogin is stored only after the task starts and is read when that task's reply arrives.
		this.isLogin = isLogin;
		if(!LOGIN_SYNC_SUCCESS && deviceManagerDelegete != null){
			deviceManagerDelegete.showDialog();
		}
	}

	public void setDelegete(BindDeviceManagerDelegete delegete){
		this.deviceManagerDelegete = delegete;
	}
	

	
	
	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		if(this.synchronizedAndBindDeviceFd == fd){
			if(deviceManagerDelegete != null){
				// The dialog is hidden before the payload is checked, so an empty or unparsable
				// reply still dismisses it.
				deviceManagerDelegete.hiddenDialog();
			}
			try {
				if (buf == null || buf.equals("")) { 
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject json = new JSONObject(buf);
				// For example, {"ret":0} takes the success path, while any other ret with isLogin
				// true sets LOGIN_SYNC_SUCCESS to false. A missing "ret" throws, and the catch
				// skips the isLogin reset below.
				int ret = json.getInt("ret");
				if (0 == ret) {
					LogonController.getInstance().updateHostList();
					LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
					Intent broadIntent = new Intent("com.mobile.device.device");
					broadIntent.putExtra("isNeedRefresh", true);
					broadIntent.putExtra("isLogin", isLogin);
					localBroadcastManager.sendBroadcast(broadIntent);
					LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
					SyncDeviceUtils.saveSyncTime(InitApplication.getInstance());
				} else {
					if(isLogin){
						LOGIN_SYNC_SUCCESS = false;
					}
				}
				// Reset after handling, so a later reply counts as part of login only if
				// synchronizedAndBindDevice(true) is called again.
				isLogin = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public interface BindDeviceManagerDelegete {
		void showDialog();

		void hiddenDialog();
	}
}
