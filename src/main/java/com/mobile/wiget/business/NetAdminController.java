/*
 * Wraps the native NetAdmin device-search API behind a shared instance and relays each
 * found-server report to up to two delegates. startAutoSearch starts a Timer that runs once at
 * once and then every 20 seconds. While isStartSearch is true, each run calls startup, sets search
 * mode 1, registers for notifications and seeks servers. stopAutoSearch cancels the timer and
 * closes the native side if a search was on. Both methods, and the timer task, lock this
 * controller.
 */
package com.mobile.wiget.business;

import com.mobile.jni.NetAdminJNIAPI;

import java.util.Timer;
import java.util.TimerTask;

public class NetAdminController {
	private static NetAdminController instance = null;
	private NetAdminControllerDelegate delegate;
	private NetAdminControllerDelegate logonControllerDelegate;
	private Timer timer;
	private boolean isStartSearch;

	public static NetAdminController GetInstance() {
		if (instance == null) {
			instance = new NetAdminController();
		}
		return instance;
	}
	
	public int NetAdminStartup()
	{
		return NetAdminJNIAPI.GetInstance().NetAdmin_Startup();
	}
	
	public int NetAdminStartupSetSearchMode(int bNetZone)
	{
		return NetAdminJNIAPI.GetInstance().NetAdmin_Startup_Set_SearchMode(bNetZone);
	}
	
	public int NetAdminCloseup()
	{
		return NetAdminJNIAPI.GetInstance().NetAdmin_Closeup();
	}
	
	public int NetAdminSetNotify()
	{
		// Registers the static shared instance with the native layer.
		return NetAdminJNIAPI.GetInstance().NetAdmin_SetNotify(instance);
	}
	
	public int NetAdminSeekServers()
	{
		return NetAdminJNIAPI.GetInstance().NetAdmin_SeekServers();
	}
	
	public int NetAdminChangeIP(String _strMAC  , String _newIP  , String _cMask ,
			String _Gateway , String _cDNS)
	{
		return NetAdminJNIAPI.GetInstance().NetAdmin_ChangeIP(_strMAC, _newIP, _cMask, _Gateway, _cDNS);
	}

	public interface NetAdminControllerDelegate {
		void FindServerNotifyFun(String ip, String mac, String mask,
								 String gateway, String dns, int httpNum, int port,
								 int channel, int encode, int portPlus, int functionList,
								 String netType, String caption, String comment);
	}
	
	/**
	 * Receives one server's details and passes them to the general delegate, then to the logon
	 * delegate; a null delegate is skipped.
	 */
	void FindServerNotifyFun(String ip, String mac, String mask, String gateway, String dns,
			int httpNum, int port, int channel, int encode, int portPlus, int functionList,
			String netType, String caption, String comment) {
		if (this.delegate != null) {
			this.delegate.FindServerNotifyFun(ip, mac, mask, gateway, dns,
					httpNum, port, channel, encode, portPlus, functionList, netType, caption, comment);
		}
		
		if (this.logonControllerDelegate != null) {
			this.logonControllerDelegate.FindServerNotifyFun(ip, mac, mask, gateway, dns,
					httpNum, port, channel, encode, portPlus, functionList, netType, caption, comment);
		}
	}
	
	public void setDelegate(NetAdminControllerDelegate delegate) {
		this.delegate = delegate;
	}
	
	public void setLogonControllerDelegate(NetAdminControllerDelegate logonControllerDelegate) {
		this.logonControllerDelegate = logonControllerDelegate;
	}

	/**
	 * If no search was started, the timer is null and the flag false, so nothing native is called.
	 */
	public synchronized void stopAutoSearch() {

		if (null != timer) {
			timer.cancel();
			timer = null;
		}

		// Closeup runs only when a search was marked active.
		if (isStartSearch) {
			NetAdminCloseup();
		}

		isStartSearch = false;
	}

	public synchronized void startAutoSearch() {
		// An existing timer is kept. After stop clears the timer, a later start creates a new one.
		if (null == timer) {
			startAutoFindTimer();
		}

		// The first tick is scheduled with no delay but waits for this lock, so by the time it
		// runs it sees the flag as true.
		isStartSearch = true;
	}

	private void startAutoFindTimer() {
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Takes the same lock as start and stop, so a tick cannot run between stop's
				// closeup and the flag being cleared.
				synchronized (NetAdminController.this) {
					if (isStartSearch) {
						startAutoFindServer();
					}
				}
			}
		};
		timer.schedule(timerTask, 0, 20000);
	}

	private void startAutoFindServer() {
		// Runs on each tick, 20000 ms apart, with no closeup between ticks.
		NetAdminStartup();
		NetAdminStartupSetSearchMode(1);
		NetAdminSetNotify();
		NetAdminSeekServers();
	}
}
