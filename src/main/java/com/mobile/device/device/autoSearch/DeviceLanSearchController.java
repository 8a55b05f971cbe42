/*
 * Activity that runs a LAN device discovery for about ten seconds, lists the P2P devices it finds,
 * lets the user select some, then adds them in bulk and shows a result dialog.
 * delayedStartAndStopSearch posts message 0 (start) and message 2 (stop) to MyHandler, while
 * FindServerNotifyFun filters each discovery and posts it as message 1. onClickBtnSure sets count
 * to the number of selected hosts and calls devInfoSave for each one. In the logged-in path,
 * devInfoSave starts a task whose result arrives in MessageNotify, matched through logonP2pMap;
 * otherwise it adds the host directly. Each outcome is appended to hostAddStateList and lowers
 * count, and at zero the progress bar hides and the result dialog opens.
 */
package com.mobile.device.device.autoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.NetAdminController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceLanSearchController extends BaseController implements
		DeviceLanSearchView.MfrmDeviceAutoSearchDelegate,
		NetAdminController.NetAdminControllerDelegate {
	/*** ui view*/
	private DeviceLanSearchView deviceLanSearchView;
	private Handler handler;
	/**
	 * Duplicates by product id are rejected both in FindServerNotifyFun and again in MyHandler.
	 */
	private List<Host> hostlist; //局域网扫描结果列表
	/**
	 * 2001 selects the LAN branch in getAddDeviceInfo; 2002 and 2006 select the address-based
	 * branches.
	 */
	private int addFromType = 2001; //添加设备的方式
	/**
	 * Ensures the discovery startup and closeup calls each run once per search.
	 */
	private boolean starDeviceSelfDiscoveryService = false;
	private int channelCount = 0;
	private boolean isMultipleChoice;
	/**
	 * When the bundle holds 1, onClickSure returns to MainActivity instead of setting a result.
	 */
	private int isFormVideoPlay;
	/**
	 * Maps a product id to the task handle returned by addHostById (-1 on failure); MessageNotify
	 * matches replies against it, and onDestroy stops the tasks.
	 */
	private Map<String, Long> logonP2pMap = new HashMap<String, Long>();
	/**
	 * Hosts chosen at the latest confirm; MessageNotify removes the failed ones, so onClickSure
	 * passes on only the hosts still present.
	 */
	private List<Host> selectHost;
	/**
	 * Number of add results still awaited; reaching zero triggers the result dialog.
	 */
	private int count = 0;
	private List<HostAddState> hostAddStateList = new ArrayList<HostAddState>();

	/**
	 * Result code that setResult uses when the selected hosts are handed back.
	 */
	private final static int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
	/**
	 * Created in onCreateFunc, so it handles messages on that thread's looper, and all hostlist
	 * changes and view updates for the search happen there.
	 */
	public class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				startSearch();
			}

			// The duplicate check is repeated here because several posts for the same id can be
			// queued before the first is added; in that case the second post returns without
			// adding.
			if (msg.what == 1) {
				deviceLanSearchView.setNoData(false);
				Host host = (Host) msg.obj;
				if (hostlist != null && hostlist.size()>0) {
					for(Host h: hostlist){
						if (h.getStrProductId().equals(host.getStrProductId())) {
							return;
						}
					}
				}
				hostlist.add(host);
				deviceLanSearchView.updateSearchList(hostlist);
			}
			// Fires 10 s after the start message, ends the search and shows the empty state if
			// nothing was found.
			if(msg.what == 2){
				stopSearch();
				deviceLanSearchView.setSearchStop();
				if (hostlist.size() == 0) {
					deviceLanSearchView.setNoData(true);
				}
			}
		}
	}


	/***
	 * 初始化activity这一层获取bundle中的数据
	 */
	@Override
	protected void getBundleData() {
		// Without extras, isFormVideoPlay stays 0.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			isFormVideoPlay = b.getInt("isFormVideoPlay");
		}
	}


	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_auto_search_new_controller);
		deviceLanSearchView = (DeviceLanSearchView) findViewById(R.id.device_auto_search_new_view);
		deviceLanSearchView.setDelegate(this);
		// The handler and the list must exist before delayedStartAndStopSearch posts messages and
		// before discovery callbacks, which this delegate receives, arrive.
		handler = new MyHandler();
		hostlist = new ArrayList<Host>();
		NetAdminController.GetInstance().setDelegate(this);

		deviceLanSearchView.loading();
		//搜索设备相关
		delayedStartAndStopSearch();
	}
	
	List<Host> currentHosts;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshes the already-added hosts on each resume; discovery and confirm compare against
		// this to skip known devices.
		currentHosts = BusinessController.getInstance().getAllHosts();
		
		// Analytics page tracking starts here and ends in onPause.
		MobclickAgent.onPageStart("\u8bbe\u5907\u641c\u7d22");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u8bbe\u5907\u641c\u7d22");
		MobclickAgent.onPause(this);
	}


	/**
	 * 延迟开启和关闭搜索。
	 */
	public void delayedStartAndStopSearch() {
		// Start runs at 1000 ms and stop at 11000 ms, giving a search window of about 10 s.
		Message message = new Message();
		message.what = 0;
		// 在handler里执行此延时操作，延时1000毫秒
		handler.sendMessageDelayed(message, 1000);
		Message message2 = new Message();
		message2.what = 2;
		// 在handler里执行此延时操作，延时1 * 11000毫秒
		handler.sendMessageDelayed(message2, 1 * 11000);
	}

	/**
	 * 开始搜索设备
	 */
	public void startSearch() {
		// Clearing here drops any results from an earlier search before new ones arrive.
		hostlist.clear();
		if (!starDeviceSelfDiscoveryService) {
			starDeviceSelfDiscoveryService = true;
			// The discovery service is brought up in this order: startup, search mode 0, notify
			// registration, then server seeking.
			NetAdminController.GetInstance()
					.NetAdminStartup();
			NetAdminController.GetInstance().NetAdminStartupSetSearchMode(0);
			NetAdminController.GetInstance()
					.NetAdminSetNotify();
			NetAdminController.GetInstance()
					.NetAdminSeekServers();
		}

	}

	/**
	 * 停止搜索设备
	 */
	public void stopSearch() {
		if (starDeviceSelfDiscoveryService) {
			starDeviceSelfDiscoveryService = false;
			// Closes the service only if it was started; onDestroy also relies on this guard.
			NetAdminController.GetInstance().NetAdminCloseup();
		}
	}

	@Override
	public void FindServerNotifyFun(String hostIp, String mac, String mask,
			String gateWay, String dNS, int videoChanNum, int serverPort,
			int clientPort, int deviceType, int httpPort, int productModel,
			String factoryId, String kernelVersion, String ocxVersion) {
		Host host = new Host();
		// Removes every "ID" substring, so "ID12345" becomes "12345"; an id that is empty
		// afterwards is ignored.
		factoryId = factoryId.replace("ID", "");
		if(!TextUtils.isEmpty(factoryId)){
			// Only device types 4 and 12 are turned into P2P hosts; other types are dropped.
			if (deviceType == 4 || deviceType == 12){
				host.setStrId("");
				host.setAddress(hostIp);
				host.setiPort(serverPort);
				host.setStrCaption(factoryId);
				host.setStrProductId(factoryId);
				host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
				host.setiConnType(ConnType.P2P.getValue());
				host.setStrDevTypeCaption(ConnType.P2P.getName());
				// Devices already in the account or already listed are skipped before posting.
				if (currentHosts != null && currentHosts.size() > 0) {
					for(Host h: currentHosts) {
						if (h.getStrProductId().equals(factoryId)) {
							return;
						}
					}
				}
				for (int i=0; i<hostlist.size();i++) {
					Host h = hostlist.get(i);
					String hId = h.getStrProductId();
					if (factoryId.equals(hId)) {
						return;
					}
				}
				// The list is changed only inside the handler, not in this callback.
				Message message = new Message();
				message.obj = host;
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void MainNotifyFun(int notify_id, int service_id, String caption, int method, Object object) {
		//这里不做任何处理
	}

	@Override
	public void MessageNotify(long server, String nRequest, int nTransId, int nCommandId) {
		// The server handle matches the task handle stored in logonP2pMap for a selected host, and
		// the reply JSON's ret field decides its state: 0, -10 and -22 are kept, and anything else
		// becomes -1. The iterator's remove is used so failed hosts can be dropped during the
		// loop. Any exception, such as a reply without ret, prints the trace and, if nothing is
		// pending, shows a toast instead of the dialog.
		try {
			Iterator<Host> ls = selectHost.iterator();
			while (ls.hasNext()) {
				Host host = ls.next();
				// The Long from the map is unboxed, so this compares handle values, not object
				// identity.
				if (logonP2pMap.containsKey(host.getStrProductId()) && server ==  logonP2pMap.get(host.getStrProductId())) {
					count--;
					HostAddState hostAddState = new HostAddState();
					hostAddState.setHost(host);
					//添加p2p设备
					JSONObject jsonObject = new JSONObject(nRequest);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						hostAddState.setAddState(0);
					} else if (ret == -10) {
						hostAddState.setAddState(-10);
					} else if (ret == -22) {
						hostAddState.setAddState(-22);
					} else {
						hostAddState.setAddState(-1);
					}
					hostAddStateList.add(hostAddState);
					if (ret != 0) {
						ls.remove();
					}
				}
			}

			if (count == 0) {
				deviceLanSearchView.circleProgressBarView.hideProgressBar();
				//押入成功列表，失败列表
				deviceLanSearchView.showDialog(hostAddStateList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (count == 0) {
				deviceLanSearchView.circleProgressBarView.hideProgressBar();
				T.showShort(DeviceLanSearchController.this, R.string.device_add_failed);
			}
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	public void onClickDeviceSearchListItem(Host host, int position) {
		// Selection is toggled by the row position in hostlist; the view then redraws its checked
		// state.
		if (hostlist.get(position).isSelect()) {
			hostlist.get(position).setSelect(false);
		} else {
			hostlist.get(position).setSelect(true);
		}
		deviceLanSearchView.updateSelectIndex();
	}


	/**
	 * For 2001, the product id becomes the host id, the address is cleared and the host is marked
	 * P2P. Other types get a random 32-character hex id and DDNS, and 2006 also takes the
	 * directory server settings and stores the device id as the QR code. Every path returns true.
	 */
	private boolean getAddDeviceInfo( Host host) {
			String deviceName = host.getStrCaption();
			String deviceId = host.getStrProductId();
			//选择添加方式
			if (addFromType == 2002) {
				deviceId = host.getAddress();
				deviceName = host.getAddress();
				if (TextUtils.isEmpty(String.valueOf(host.getiPort())))  {
					T.showShort(DeviceLanSearchController.this, R.string.device_input_can_not_be_empty);
				}
			}
			//局域网扫描
			if (addFromType == 2001) {
				host.setStrId(deviceId);
				host.setStrCaption(deviceName);
				host.setStrProductId(deviceId);
				host.setAddress("");
				host.setUsername(host.getUsername());
				host.setPassword(host.getPassword());
				host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
				host.setiConnType(ConnType.P2P.getValue());
				host.setStrDevTypeCaption(ConnType.P2P.getName());
			} else {
				//域名或IP的方式
				String devID = UUID.randomUUID().toString().replace("-", "");
				host.setStrId(devID);
				host.setAddress(host.getStrAddress());
				host.setiPort(host.getiPort());
				host.setUsername(host.getUsername());
				host.setPassword(host.getPassword());

				host.setiConnType(ConnType.DDNS.getValue());
				host.setStrDevTypeCaption(ConnType.DDNS.getName());

				if (addFromType == 2006) {
					host.setStrCaption(deviceId);
				} else {
					host.setStrCaption(deviceName);
				}

				host.setiSubConnType ((addFromType == 2006)
						? SubConnType.ACTIVE.getValue() : SubConnType.IPDOMAIN.getValue());
				if (this.addFromType == 2006) {
					DirectoryServerCfg directoryCfg = AppUtils.getActiveModeParam(InitApplication.getInstance());
					host.setAddress(directoryCfg.getDirectoryServerIp());
					host.setiPort(directoryCfg.getDirectoryServerPort());
					host.setServerPassword(directoryCfg.getDirectoryServerPassword());
					host.setServerUsername(directoryCfg.getDirectoryServerUsername());
					host.setStrQrcode(deviceId);
				}
			}
			return true;
	}

	@Override
	public void onClickBtnSure(String userName, String password) {
		// Only hosts that are selected at this moment are collected, and each is forced to P2P so
		// that devInfoSave takes its P2P branch.
		selectHost = new ArrayList<Host>();

		for (int j = 0; j < hostlist.size(); j++) {
			if (hostlist.get(j).isSelect()) {
				hostlist.get(j).setiConnType(ConnType.P2P.getValue());
				selectHost.add(hostlist.get(j));
			}
		}
		//未进行设备选择
		if (selectHost.size() == 0) {
			T.showShort(this, getResources().getString(R.string.device_auto_search_not_select));
			return;
		} else {
			// Resetting count and the result list lets each confirm start a fresh batch.
			count = 0;
			int size = selectHost.size();
			if(hostAddStateList != null) hostAddStateList.clear();
			for (int i=0; i<selectHost.size(); i++) {
				selectHost.get(i).setUsername(userName);
				selectHost.get(i).setPassword(password);
				if (!getAddDeviceInfo( selectHost.get(i))) {
					return;
				}
				//已经添加过的不添加了
				for (Host hostInUse: currentHosts) {
					if (hostInUse.getStrId().equals(selectHost.get(i).getStrId())) {
						int wayAddSize = size -1;
						T.showShort(this, R.string.device_is_already_exist);
						if (count != 0) {
							count -= size - i;
							if (count == 0) {
								deviceLanSearchView.circleProgressBarView.hideProgressBar();
								deviceLanSearchView.showDialog(hostAddStateList);
							}
						}
						return;
					}
				}
				if ( selectHost.get(i) == null) {
					L.e("host == null");
					return;
				}
				 selectHost.get(i).setiChannelCount(channelCount);
				// count is set to the full batch size, and the progress bar is shown, the first
				// time a host reaches saving.
				if (count == 0) {
					count = size;
					deviceLanSearchView.circleProgressBarView.showProgressBar();
				}
				devInfoSave(selectHost.get(i));
			}
		}
	}

	@Override
	public void onClickSelectAll(boolean isCheck) {
		// Applies the same checked state to every listed host.
		for (int i = 0; i < hostlist.size(); i++) {
			hostlist.get(i).setSelect(isCheck);
		}
		deviceLanSearchView.updateSelectIndex();
	}

	@Override
	public void onClickSure() {
		Intent intent = new Intent();
		// Coming from video play, this refreshes the host list, marks the switch back to playback,
		// hands the first selected host to the player and returns to MainActivity, clearing the
		// activities above it.
		if (isFormVideoPlay == 1) {
			LogonController.getInstance().updateHostList();
			intent.setClass(this, MainActivity.class);
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
			if (selectHost != null && selectHost.size() > 0) {
				Host host = selectHost.get(0);
				VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
			}
			LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			// Otherwise the selected hosts are returned to the caller under "SelectHosts" with
			// result code 9.
			Bundle bundle = new Bundle();
			bundle.putSerializable("SelectHosts", (Serializable) selectHost);
			intent.putExtras(bundle);
			setResult(ACTIVITY_RESULT_SUCCESS_ADD_ALL, intent);
			finish();
		}
	}

	private void devInfoSave(Host host) {
		HostAddState hostAddState = new HostAddState();
		hostAddState.setHost(host);
		//p2p情况下
		if (host.getiConnType() == (ConnType.P2P.getValue())) {
			// In this branch the add runs as a task: a -1 handle or a nonzero startTask result is
			// recorded as failure -1 at once, and otherwise the result arrives later in
			// MessageNotify.
			if (BusinessController.getInstance().islogin() == 0) {
				long fd = -1;
				if (fd != -1) BusinessController.getInstance().stopTask(fd);
				fd = BusinessController
						.getInstance()
						.addHostById(host, messageCallBack);
				if (fd == -1) {
					hostAddState.setAddState(-1);
					hostAddStateList.add(hostAddState);
					count--;
				} else if (BusinessController
						.getInstance()
						.startTask(fd) != 0L) {
					hostAddState.setAddState(-1);
					hostAddStateList.add(hostAddState);
					count--;
				}
				// The handle is stored even when it is -1, and onDestroy skips -1 handles.
				logonP2pMap.put(host.getStrProductId(), fd);
				if (count == 0) {
					deviceLanSearchView.circleProgressBarView.hideProgressBar();
					deviceLanSearchView.showDialog(hostAddStateList);
				}
				//本地登录状态下
			} else {
				// The local add is synchronous: codes 0, -30 and -32 are kept, and anything else
				// becomes -1.
				int result = BusinessController.getInstance().addLocalP2PHost(host);
				count--;
				if (result == 0) {
					hostAddState.setAddState(0);
				} else if(result == -30) {
					hostAddState.setAddState(-30);
				}else if(result == -32) {
					hostAddState.setAddState(-32);
				}else {
					hostAddState.setAddState(-1);
				}
				hostAddStateList.add(hostAddState);
				if (count == 0) {
					deviceLanSearchView.circleProgressBarView.hideProgressBar();
					//押入成功列表，失败列表
					deviceLanSearchView.showDialog(hostAddStateList);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops discovery, then drops any pending start or stop messages so none run after
		// destruction.
		if (starDeviceSelfDiscoveryService) {
			stopSearch();
		}
		handler.removeCallbacksAndMessages(null);
		if (hostAddStateList.size() > 0) {
			hostAddStateList.clear();
		}
		// Each task handle still open for a listed host is stopped and reset to -1 in the map.
		for (int k=0;k<hostlist.size();k++) {
			if (!logonP2pMap.containsKey(hostlist.get(k).getStrProductId())) {
				continue;
			}
			long fd = logonP2pMap.get(hostlist.get(k).getStrProductId());
			if (fd != -1) {
				BusinessController.getInstance().stopTask(fd);
				fd = -1;
			}
			logonP2pMap.put(hostlist.get(k).getStrProductId(),fd);
		}
		if (hostlist.size() > 0) {
			hostlist.clear();
		}
	}
}
