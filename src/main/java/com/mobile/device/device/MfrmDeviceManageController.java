/*
 * Controller for the device list screen: it fills MfrmDeviceManagerView from LogonController's
 * host list and handles every action the view reports back through its delegate (delete, batch
 * delete, edit, details, cloud, share, remote setting, play, add, sync, pull-to-refresh).
 * Long-running operations (single delete, batch delete, sync-and-bind) are started as
 * BusinessController tasks whose handles are kept in fields; MessageNotify tells their replies
 * apart by comparing the handle it receives with each field. A successful sync sends a local
 * broadcast that this fragment's own receiver turns into an onResume refresh. Batch deletion is a
 * loop spread across onClickDelMoreDevice, MessageNotify and dealDeleteMore that shares the
 * deleteCount, delSuccessCount and delFaileCount counters.
 */
package com.mobile.device.device;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.Eyenor.R;
import com.mobile.cloud.cloud.MfrmCloudManageController;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.remotesetting.remotesetting.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.share.MfrmQRCodeShareController;
import com.mobile.device.device.share.ShareChannelSelectionController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.setting.MfrmCloudSyncValidateControler;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDeviceManageController extends BaseFragmentController implements
		MfrmDeviceManagerView.MfrmDeviceManagerViewDelege,
		BindDeviceManager.BindDeviceManagerDelegete {
	/**
	 * The view is created in onCreateViewFunc and used without a null check in most callbacks, so
	 * they rely on the view having been created first.
	 */
	private MfrmDeviceManagerView mfrmDeviceManagerView;

	/**
	 * Handle of the single-delete task; -1 means no task is running, and MessageNotify matches
	 * replies against it.
	 */
	private long deleteDialogfd = -1;
	private MessageCallBackController messageCallBack;
	/**
	 * The host of the most recent single delete, kept so its favourite channels and cached images
	 * can be removed once the delete reply reports success.
	 */
	private Host host;

	/**
	 * Request codes passed to startActivityForResult and result codes that onActivityResult
	 * compares with the ones the started screens return.
	 */
	private static final int ADD_REQUSET = 2;
	private static final int MODIFY_REQUSET = 3;
	private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
	private static final int ACTIVITY_RESULT_SUCCESS = 10;
	private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;
	
	private static final int ACTIVITY_RESULT_SUCCESS_SYNC = 12;
	private static final int ACTIVITY_REQUEST_SUCCESS_SYNC = 13;

	/**
	 * Handle of the batch-delete task for the host currently being deleted; it is replaced for
	 * each host in the batch.
	 */
	private long deleteMorefd = -1;
	/**
	 * The batch being deleted, stored when deleteCount is 0; it is the same list object the view
	 * passed in, so clearDeleteSelectStatus empties that object.
	 */
	private List<Host> delHosts;
	/**
	 * Working copy of the host list shown by the view; getDeviceListDate refills it in place so
	 * the same object stays bound to the view.
	 */
	private CopyOnWriteArrayList<Host> mineList = new CopyOnWriteArrayList<Host>();
	/**
	 * True while the view shows delete-selection mode; it stops onClickDelDeviceSelect from
	 * opening that mode twice and is reset by the hideDelSelectDevice callback.
	 */
	private boolean isShowDelSelectDevice = false;
	/**
	 * Batch-delete counters: deleteCount is the index of the next host to process, and the other
	 * two count replies that succeeded and hosts that failed to start or reply.
	 */
	private int deleteCount = 0;
	private int delSuccessCount = 0;
	private int delFaileCount = 0;
	/**
	 * Handle of the pull-to-refresh sync-and-bind task, -1 when none is running.
	 */
	private long synchronizedAndBindDeviceFd = -1;
	private BroadcastReceiver mReceiver;
	/**
	 * Inflates the layout, wires this controller as delegate of the view and of BindDeviceManager,
	 * fills the list, and registers a local receiver that onDestroyView removes again.
	 */
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_devicemanage_controller, null);

		mfrmDeviceManagerView = (MfrmDeviceManagerView) view
				.findViewById(R.id.device_device_mfrmdevicemanagerview);

		mfrmDeviceManagerView.setDelegate(this);

		mfrmDeviceManagerView.setDeviceListData(getDeviceListDate());

		messageCallBack = new MessageCallBackController(this);

		BindDeviceManager.getInstance().setDelegete(this);
		
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
				.getInstance(InitApplication.getInstance());
		IntentFilter mIntentFilter = new IntentFilter(
				"com.mobile.device.device");
		// Receives the "com.mobile.device.device" broadcast, which MessageNotify sends after a
		// successful sync; an isNeedRefresh extra of true reruns onResume to reload the list.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					boolean isNeedRefresh = bundle.getBoolean("isNeedRefresh");
					if (isNeedRefresh) {
						onResume();
					}
				}
			}
		};
		mLocalBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
		return view;
	}

	/**
	 * Null-checked because it can be called before the view exists.
	 */
	public void setNetworkTipVisibility(boolean isNetworkError) {

		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.setNetworkTipVisibility(isNetworkError);
		}
	}

	@Override
	protected void getBundleData() {

	}

	/**
	 * Reloads the list, shows the empty-state placeholder when no host is left, and updates the
	 * network warning from the current connection state.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("设备管理");
		MobclickAgent.onResume(context);

		mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
		if (mineList.size() > 0) {
			mfrmDeviceManagerView.showAddDeviceDefault(false);
		} else {
			mfrmDeviceManagerView.showAddDeviceDefault(true);
		}
		if (NetUtils.isConnected(context)) {
			mfrmDeviceManagerView.setNetworkTipVisibility(false);
		} else {
			mfrmDeviceManagerView.setNetworkTipVisibility(true);
		}
		
        // Any islogin result other than 0 turns off pull-to-refresh; a result of 0 leaves it as it
        // was.
        int login = BusinessController.getInstance().islogin();
		if(login != 0){
			mfrmDeviceManagerView.setRefreshEnable(false);
		}
	}

	/**
	 * Starts an asynchronous delete of one host; the outcome arrives in MessageNotify under
	 * deleteDialogfd, and only that path hides the progress bar.
	 */
	@Override
	public void onClickDeleteDevice(int pos, Host host) {
		MobclickAgent.onEvent(context, "android_delete_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		this.host = host;
		String host_id = host.getStrId();
		// A delete still pending from an earlier tap is stopped, so only the newest reply is
		// handled.
		if (deleteDialogfd != -1) {
			BusinessController.getInstance().stopTask(deleteDialogfd);
			deleteDialogfd = -1;
		}

        DeviceAbilityUtils.deleteAbility(getActivity(), host.getStrProductId());
		deleteDialogfd = BusinessController.getInstance().deleteHost(host_id,
				messageCallBack);
		// Either failure step (no handle created, or startTask returning nonzero) only shows a
		// toast, and the progress bar is not shown.
		if (deleteDialogfd == -1) {
			T.showShort(mfrmDeviceManagerView.getContext(),
					R.string.device_delete_failed);
		} else {
			if(BusinessController.getInstance().startTask(deleteDialogfd) != 0){
				T.showShort(mfrmDeviceManagerView.getContext(),
						R.string.device_delete_failed);			
			} else {
				mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
			}
		}
	}

	/**
	 * Opens the modify screen for result; shared hosts and hosts with bind status 2 are refused
	 * with a toast.
	 */
	@Override
	public void onClickDeviceEdit(Host host) {
		MobclickAgent.onEvent(context, "android_edit_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}

		// 共享设备给我的，不能修改设备名
		if (host.isShare()) {
			T.showShort(context, R.string.share_device_cant_modify_deviceinfo);
			return;
		}
		if (host.getBindStatus() == 2) {
			T.showShort(context,
					R.string.bind_device_not_allow_modify_deviceinfo);
			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);

		intent.setClass(mfrmDeviceManagerView.getContext(),
				MfrmModifyDeviceController.class);
		intent.putExtras(bundle);
		// The reply is handled in onActivityResult only when the result code is
		// ACTIVE_RET_OPERATE_MODIFY_SUCCESS and the request code is MODIFY_REQUSET.
		startActivityForResult(intent, MODIFY_REQUSET);
		this.clearDeleteSelectView();
		this.clearDeleteSelectStatus();
	}

	/**
	 * Opens device details for the logged-on copy of the host; the checks run in order and the
	 * first one that fails shows its toast and returns.
	 */
	@Override
	public void onClickDeviceInfo(Host host) {
		MobclickAgent.onEvent(context, "android_detail_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}

		// A logon handle of -1 is treated as the device being offline.
		if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
			T.showShort(context, getResources()
					.getText(R.string.device_had_offline));
			return;
		}

		// The logged-on copy is checked, not the tapped list entry: the owner id equal to the
		// shared-host marker or the share flag, then isAdmin, then bind status 2, each blocks the
		// details screen.
		Host logonHost = LogonController.getInstance().getHostById(
				host.getStrId());

		// 共享设备给我的，不能查看详情
		if (logonHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| logonHost.isShare()) {
			T.showShort(context, R.string.share_device_not_allow_detail);
			return;
		}
		
		if (!logonHost.isAdmin()) {
			T.showShort(
					context,
					context.getResources().getString(
							R.string.no_authority));
			return;
		}
		if (logonHost.getBindStatus() == 2) {
			T.showShort(context,
					R.string.bind_device_not_allow_detail);
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", logonHost);
		intent.setClass(mfrmDeviceManagerView.getContext(),
				MfrmDeviceDetailsController.class);
		intent.putExtras(bundle);
		startActivity(intent);
		this.clearDeleteSelectView();
		this.clearDeleteSelectStatus();
	}

	/**
	 * Opens cloud management for the tapped host with no online or permission checks.
	 */
	@Override
	public void onClickDeviceClound(Host host) {

		if (host == null) {
			L.e("host == null");
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);

		intent.setClass(context, MfrmCloudManageController.class);
		intent.putExtras(bundle);
		startActivity(intent);
		this.clearDeleteSelectView();
		this.clearDeleteSelectStatus();
	}

	@Override
	public void onClickDeviceErcodeImage() {
	}

	/**
	 * Chooses between two sharing screens by login state; both need the logged-on copy of the host
	 * and refuse shared hosts and non-admin users.
	 */
	@Override
	public void onClickShareQRCode(Host host) {
		MobclickAgent.onEvent(context, "android_share_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}
		Host logonHost = LogonController.getInstance().getHostById(
				host.getStrId());
		if (logonHost == null) {
			L.e("host==null");
			return;
		}
		// Hosts whose sub-connection type is ACTIVE are refused before any other check.
		if (logonHost.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
			T.showShort(context, R.string.device_not_support_active);
			return;
		}
		// When islogin returns 0 the stricter path applies: the host must be online for its
		// connection type, have bind status exactly 1, connect by P2P and have at least one
		// channel, and then opens channel selection; any other login state opens the QR code share
		// screen after only the share and admin checks.
		if (BusinessController.getInstance().islogin() == 0) {
			if (LogonController.getInstance().getLogonFdByConnType(
					logonHost.getStrId(), logonHost.getiConnType()) == -1) {
				T.showShort(InitApplication.getInstance(),
						R.string.device_notonline);
				return;
			}
			// 共享设备给我的，不能再次共享
			if ("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(
					logonHost.getStrOwnerId())
					|| logonHost.isShare()) {
				T.showShort(context, R.string.not_allow_share_again);
				return;
			}
			if (!logonHost.isAdmin()) {
				T.showShort(
						context,
						context.getResources().getString(
								R.string.no_authority));
				return;
			}
			if (logonHost.getBindStatus() != 1) {
				T.showShort(
						context,
						R.string.share_device_not_mine_message);
				return;
			}
			
			if(logonHost.getiConnType() != com.mobile.common.macro.Enum.ConnType.P2P.getValue())
			{
				T.showShort(
						context,
						R.string.ddns_can_not_share);
				return;
			}
			if(logonHost.getChannels().size() <= 0)
			{
				T.showShort(
						context,
						R.string.share_device_no_channel_message);
				return;
			}
			
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", logonHost);
			intent.setClass(mfrmDeviceManagerView.getContext(),
					ShareChannelSelectionController.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// 共享设备给我的，不能再次共享
			if (logonHost.getStrOwnerId().equals(
					"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
					|| logonHost.isShare()) {
				T.showShort(context, R.string.not_allow_share_again);
				return;
			}
			if (!logonHost.isAdmin()) {
				T.showShort(
						context,
						context.getResources().getString(
								R.string.no_authority));
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", logonHost);
			intent.setClass(mfrmDeviceManagerView.getContext(),
					MfrmQRCodeShareController.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		this.clearDeleteSelectView();
		this.clearDeleteSelectStatus();
	}

	/**
	 * Opens the remote setting menu; the device-type checks use the logged-on copy, while the
	 * share and bind-status checks use the tapped host.
	 */
	@Override
	public void onClickRemoteSetting(Host host) {

		MobclickAgent.onEvent(context, "android_setting_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}

		Host logonHost;
		if (LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()) == -1) {
			T.showShort(context, getResources()
					.getText(R.string.device_had_offline));
			return;
		}
		// Three cases are refused as not supported: an IpCamera whose configured or current
		// connection type is DDNS; any DDNS host whose light enable flag is not 1; a host that is
		// P2P for both connection types, fails isNewWgVersion and is not a SmartCamera.
		logonHost = LogonController.getInstance().getHostById(host.getStrId());
		
		if((logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && logonHost
				.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) || (logonHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && logonHost
				.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()))
		{
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;
		}
		else if ((logonHost
				.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue())
				&& logonHost.getLightEnable() != 1)
		{
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;
		}
		else if(logonHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && logonHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && !isNewWgVersion(logonHost) && logonHost.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue())
		{
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;
		}
		// 共享设备给我的，不能远程设置
		if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| host.isShare()) {
			// Shared hosts are refused here, after the support checks, so an unsupported shared
			// host shows the "not supported" toast instead.
			T.showShort(context, R.string.share_device_not_allow_remote_setting);
			return;
		}
		if (!logonHost.isAdmin()) {
			T.showShort(
					context,
					context.getResources().getString(
							R.string.no_authority));
			return;
		}
		if (host.getBindStatus() == 2) {
			T.showShort(context,
					R.string.bind_device_not_allow_remote_setting);
			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", logonHost);
		intent.putExtras(bundle);
		intent.setClass(context, MfrmRemoteSettingMenuController.class);
		startActivity(intent);
		this.clearDeleteSelectView();
		this.clearDeleteSelectStatus();
		
	}
	
	/**
	 * Treats the last eight characters of the wg version as a yyyyMMdd date and returns true when
	 * that date is on or after the fixed reference day; a null, empty or shorter version such as
	 * "V1.0" returns false.
	 */
	private boolean isNewWgVersion(Host host)
	{
		boolean isNew = false;
		if(host.getWgVersion() == null || "".equals(host.getWgVersion()))
			return isNew;
		if(host.getWgVersion().length() < 8)
	    	return isNew;
		String curVersion = host.getWgVersion();
		// Only the suffix is parsed, so any prefix before the final eight characters is ignored.
		curVersion = curVersion.substring(curVersion.length()-8,curVersion.length());
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		 try {
			long surVersionMillionSeconds = (sdf.parse(curVersion)).getTime();
			long standardVersionMillionSeconds = sdf.parse("20160922").getTime();
			if((surVersionMillionSeconds - standardVersionMillionSeconds) >= 0)
			{
				isNew = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isNew;
		
	}

	/**
	 * Switches MainActivity to the shared video fragment set up to play all channels of the host;
	 * an offline host only shows a toast.
	 */
	@Override
	public void onClickPlayVideo(Host host) {
		MobclickAgent.onEvent(context, "android_play_channel_all",
				ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}
		if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
			T.showShort(context, getResources()
					.getText(R.string.device_had_offline));
			return;
		} else {
			this.clearDeleteSelectView();
			this.clearDeleteSelectStatus();

			// The first argument 1 is passed to VideoPlayViewController as given; the fragment is
			// a singleton, so this call changes the state it shows.
			VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(
					1, host);
			Fragment remoteFragment = VideoPlayViewController.getInstance();
			((MainActivity) this.getActivity()).switchContent(remoteFragment);
		}
	}

	/**
	 * Enters delete-selection mode only when the list has hosts and the mode is not already shown.
	 */
	@Override
	public void onClickDelDeviceSelect() {
		MobclickAgent.onEvent(context, "android_delete_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		if (mineList == null || mineList.size() <= 0) {
			T.showShort(context, getResources().getString(
					R.string.device_list_no_device));
			return;
		}
		if (!isShowDelSelectDevice) {
			isShowDelSelectDevice = true;
			mfrmDeviceManagerView.showDelSelectDevice();
		}
	}

	/**
	 * Deletes one host per call, using deleteCount as the index. A host that is null or whose task
	 * fails to start is skipped and the method calls itself for the next one; a host whose task
	 * starts waits for MessageNotify, which calls dealDeleteMore to continue. Example with three
	 * hosts where the second fails to start: host 0 starts (count 1), its reply succeeds; host 1
	 * fails (failures 1, count 2) and recursion starts host 2 (count 3); its reply succeeds and
	 * dealDeleteMore finishes with 2 successes and 1 failure.
	 */
	@Override
	public void onClickDelMoreDevice(List<Host> delHosts) {
		MobclickAgent.onEvent(context, "android_deleteall_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		// Also returns when the list is not longer than the current index, so a call made after
		// the batch is done does nothing.
		if (null == delHosts || delHosts.size() <= 0
				|| delHosts.size() <= deleteCount) {
			L.e("null == delHosts || delHosts.size() <= 0 || delHosts.size() <= deleateCount");
			return;
		}
		// Only the first call of a batch stores the list and shows the progress bar; later
		// recursive calls reuse the stored list.
		if (0 == deleteCount) {
			this.delHosts = delHosts;
			mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
		}
		Host host = delHosts.get(deleteCount);
		if (host == null) {
			deleteCount++;
			if (deleteCount == delHosts.size()) {
				dealDeleteMore();
			} else {
				onClickDelMoreDevice(delHosts);
			}
			return;
		}
		String host_id = host.getStrId();
		// Only one batch task is tracked; a previous handle is stopped before the next host's
		// delete is created.
		if (deleteMorefd != -1) {
			BusinessController.getInstance().stopTask(deleteMorefd);
			deleteMorefd = -1;
		}

        DeviceAbilityUtils.deleteAbility(getActivity(), host.getStrProductId());
		deleteMorefd = BusinessController.getInstance().deleteHost(host_id,
				messageCallBack);
		// When no task handle is created the host counts as failed, and the batch either moves to
		// the next host or ends through dealDeleteMore.
		if (deleteMorefd == -1) {
			delFaileCount++;
			deleteCount++;
			if (deleteCount == delHosts.size()) {
				dealDeleteMore();
			} else {
				onClickDelMoreDevice(delHosts);
			}
		} else {
			if (BusinessController.getInstance().startTask(deleteMorefd) != 0) {
				delFaileCount++;
				deleteCount++;
				if (deleteCount == delHosts.size()) {
					dealDeleteMore();
				} else {
					onClickDelMoreDevice(delHosts);
				}
			} else {
				// On a successful start the index already points at the next host; the counters
				// for this host are updated when its reply reaches MessageNotify.
				deleteCount++;
			}
		}
	}

	/**
	 * Removes each channel of the deleted host from every favourite group that holds it, matching
	 * channels by string id; null groups and channels are skipped.
	 */
	private void deleteFavoriteGroupChannel(Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		List<FavouriteGroup> allFavoritegroup = BusinessController
				.getInstance().getAllFavoriteGroupEx();
		if (allFavoritegroup == null) {
			return;
		}
		for (FavouriteGroup favouriteGroup : allFavoritegroup) {
			if (favouriteGroup == null) {
				continue;
			}
			for (Channel favChannelTemp : favouriteGroup.getChannels()) {
				if (favChannelTemp == null) {
					continue;
				}
				for (Channel channelTemp : host.getChannels()) {
					if (channelTemp == null) {
						continue;
					}
					// After the first match the inner loop stops and the next favourite channel is
					// checked, so each favourite entry is deleted at most once.
					if (channelTemp.getStrId().equals(favChannelTemp.getStrId())) {
						BusinessController.getInstance()
								.deleteFavoriteGroupChannel(
										favouriteGroup.getGroupId(),
										favChannelTemp.getStrId());
						break;
					}
				}
			}
		}
	}

	/**
	 * Removes the cached channel image folder for the host, named by the host id under
	 * CHANNEL_IMAGE_PATH.
	 */
	private void deleteChannelImage(Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		String strFileImagePath = AppMacro.CHANNEL_IMAGE_PATH + "/"
				+ host.getStrId();
		FileUtils.deleteDirectory(strFileImagePath);
	}

	@Override
	public void hideDelSelectDevice() {
		isShowDelSelectDevice = false;
	}

	/**
	 * Inside CN the add flow begins with the guide screen, elsewhere it goes straight to the QR
	 * code scanner; both are started with ADD_REQUSET.
	 */
	@Override
	public void onClickAddDevice() {
		MobclickAgent.onEvent(context, "android_add_btn_click",
				ViewMap.view(MfrmDeviceManageController.class));
		Intent intent = new Intent();
		if (AreaUtils.isCN()) {
			intent.setClass(mfrmDeviceManagerView.getContext(),
					MfrmAddDeviceGuideViewController.class);
		} else {
			intent.setClass(mfrmDeviceManagerView.getContext(),
					MfrmZxingQRCode.class);
		}

		startActivityForResult(intent, ADD_REQUSET);
		this.clearDeleteSelectView();
		this.clearDeleteSelectStatus();
	}

    /**
     * Opens the cloud sync validation screen with cloudSync set to 3; onActivityResult refreshes
     * the list only when it returns ACTIVITY_RESULT_SUCCESS_SYNC for this request code.
     */
    @Override
    public void onClickCloudSyncDevice() {
        Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("cloudSync", 3);
		intent.putExtras(bundle);
		intent.setClass(context, MfrmCloudSyncValidateControler.class);
		startActivityForResult(intent, ACTIVITY_REQUEST_SUCCESS_SYNC);
    }

	@Override
	public void onClickTipDetail() {
		MobclickAgent.onEvent(context, "android_device_network_error_detail",
				ViewMap.view(MfrmDeviceManageController.class));
		Intent intent = new Intent(context, MfrmNetworkTipDetailController.class);
		startActivity(intent);
	}

	/**
	 * Starts a sync-and-bind task for pull-to-refresh; on success the refresh indicator is stopped
	 * later by MessageNotify, on either failure step it is stopped here with a toast.
	 */
	@Override
	public void onMoveDownRefresh() {
		
		MobclickAgent.onEvent(context, "devicelist_refresh",
				ViewMap.view(MfrmDeviceManageController.class));
        // A refresh still pending is stopped first, so only the newest task's reply matches
        // synchronizedAndBindDeviceFd.
        if (synchronizedAndBindDeviceFd != -1) {
            BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
            synchronizedAndBindDeviceFd = -1;
        }
        synchronizedAndBindDeviceFd = BusinessController.getInstance().synchronizedAndBindDevice(messageCallBack);
        if (-1 == synchronizedAndBindDeviceFd) {
            L.e("synchronizedAndBindDeviceFd == -1");
            mfrmDeviceManagerView.stopRefreshLayout();
            T.showShort(context, R.string.refresh_device_fail);
            return;
        }
        if (BusinessController.getInstance().startTask(synchronizedAndBindDeviceFd) != 0) {
            L.e("!startTask");
            mfrmDeviceManagerView.stopRefreshLayout();
            T.showShort(context, R.string.refresh_device_fail);
            return;
        }
        
	}

	/**
	 * Builds the list the view shows in three steps and returns mineList itself, not a copy.
	 */
	private CopyOnWriteArrayList<Host> getDeviceListDate() {
		CopyOnWriteArrayList<Host> hostList = LogonController.getInstance()
				.getAllHostList();
		if (mineList == null) {
			mineList = new CopyOnWriteArrayList<Host>();
		}
		
		/**
		 * 1、合并删除选择状态
		 */
		for (Host hostTemp_Mine : mineList) {
			for (Host hostTemp_All : hostList) {
				if (hostTemp_Mine.getStrId().equals(hostTemp_All.getStrId())) {
					hostTemp_All.setDeleteSelect(hostTemp_Mine
							.isDeleteSelect());
					break;
				}
			}
		}

		/**
		 * 2、更新设备列表
		 */
		mineList.clear();
		// The same list object is refilled rather than replaced, which keeps the reference held by
		// the view valid.
		mineList.addAll(hostList);

		/**
		 * 3、更新设备是否在线
		 */
		List<Host> onlinehosts = LogonController.getInstance()
				.getOnlineHostList();
		// Hosts found in the online list get online flag 1 and that entry's latest-version flag;
		// hosts missing from it keep the values they came with.
		for (Iterator<Host> iter = mineList.iterator(); iter.hasNext();) {
			Host host = iter.next();
			if (host == null) {
				continue;
			}
			for (Host onlineHost : onlinehosts) {
				if (onlineHost == null) {
					continue;
				}
				if (host.getStrId().equals(onlineHost.getStrId())) {
					host.setLatestVersion(onlineHost.isLatestVersion());
					host.setIsOnline(1);
				}
			}
		}
		return mineList;
	}

	/**
	 * Tells MainActivity through its handler whether any host is not on the latest version; one
	 * outdated host sends VERSION_YES, and an empty list or all hosts up to date send VERSION_N0.
	 */
	private void checkIsHaveNewVersion() {
		if (mineList != null && mineList.size() != 0) {
			for (Host host : mineList) {
				if (!host.isLatestVersion()) {
					MainActivity.getInstanceActivity()
							.getMaictivyHandler()
							.sendEmptyMessage(
									AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
					return;
				}
			}
			MainActivity.getInstanceActivity().getMaictivyHandler()
					.sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
		} else {
			MainActivity.getInstanceActivity().getMaictivyHandler()
					.sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
		}

	}

	/**
	 * Handles results from the modify, add and cloud sync screens; each path reloads the host list
	 * from LogonController before refreshing the view.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ACTIVE_RET_OPERATE_MODIFY_SUCCESS
				&& requestCode == MODIFY_REQUSET) {
			// The modified host is logged off and the host list reloaded, then the logon thread is
			// set to update mode and the network checked.
			Host host = (Host) data.getSerializableExtra("host");
			if (host != null) {
				LogonController.getInstance().logoffHost(host.getStrId());
				LogonController.getInstance().updateHostList();
				LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
				LogonController.getInstance().checkNetWorkStatus();
			}
			mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
		} else if (resultCode == ACTIVITY_RESULT_SUCCESS
				|| resultCode == ACTIVITY_RESULT_SUCCESS_ADD_ALL) {
			// This branch checks only the result code, so any screen returning
			// ACTIVITY_RESULT_SUCCESS or ACTIVITY_RESULT_SUCCESS_ADD_ALL leads here, whatever the
			// request code.
			LogonController.getInstance().updateHostList();
			mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
			if (mineList.size() > 0) {
				mfrmDeviceManagerView.showAddDeviceDefault(false);
			} else {
				mfrmDeviceManagerView.showAddDeviceDefault(true);
			}
			LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
			LogonController.getInstance().checkNetWorkStatus();
		} else if(ACTIVITY_REQUEST_SUCCESS_SYNC == requestCode && ACTIVITY_RESULT_SUCCESS_SYNC == resultCode){
            LogonController.getInstance().updateHostList();
            mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
            if (mineList.size() > 0) {
                mfrmDeviceManagerView.showAddDeviceDefault(false);
            } else {
                mfrmDeviceManagerView.showAddDeviceDefault(true);
            }
            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
            LogonController.getInstance().checkNetWorkStatus();
        }
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object udata) {

	}

	/**
	 * Routes each task reply by its handle: the single delete, the current batch delete or the
	 * sync-and-bind refresh; replies carry a JSON object whose "ret" field is 0 on success.
	 */
	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		// The progress bar is hidden before the payload is checked, so an empty reply also ends
		// the spinner.
		if (deleteDialogfd == fd) {
			mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
			if (buf == null || "".equals(buf)) {
				L.e("MessageNotify buf == null");
				return;
			} else {
				try {

					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						LogonController.getInstance().updateHostList();
						mfrmDeviceManagerView
								.updateList(getDeviceListDate());
						// Clean-up uses the host stored by onClickDeleteDevice; favourite entries
						// and cached images are removed only after the server confirms the delete.
						if (host != null) {
							/**
							 * 设备删除成功后，需要删除该设备的分组收藏通道
							 */
							deleteFavoriteGroupChannel(host);
							deleteChannelImage(host);

						}
						LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
						
						VideoPlayViewController.getInstance()
								.resetplayStatusMap();
						
						// Deleting a host can change whether any outdated host remains, so the
						// version indicator is updated again.
						checkIsHaveNewVersion();
						T.showShort(
								mfrmDeviceManagerView.getContext(),
								R.string.device_remotesetting_delete_successed);
					} else {
						T.showShort(mfrmDeviceManagerView.getContext(),
								R.string.device_delete_failed);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort(mfrmDeviceManagerView.getContext(),
							R.string.device_delete_failed);
				}
			}
		} else if (deleteMorefd == fd) {
			try {
				// A null reply becomes an empty string, which makes JSONObject throw; the catch
				// counts it as a failure, so the batch always moves on to dealDeleteMore.
				JSONObject jsonObject = new JSONObject(buf == null ? "" : buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					delSuccessCount++;
				} else {
					delFaileCount++;
				}

				dealDeleteMore();

			} catch (JSONException e) {
				e.printStackTrace();
				delFaileCount++;
				dealDeleteMore();
			}
		} else if (synchronizedAndBindDeviceFd == fd) {
			if (mfrmDeviceManagerView != null) {
				mfrmDeviceManagerView.stopRefreshLayout();
			}
			try {
				if (null == buf || buf.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					T.showShort(context, R.string.refresh_device_fail);
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");

				if (ret == 0) {
					LogonController.getInstance().updateHostList();
					
					// The list is not redrawn here; the broadcast reaches this fragment's
					// receiver, which calls onResume to reload it.
					LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
							.getInstance(InitApplication.getInstance());
					Intent mIntent = new Intent("com.mobile.device.device");
					mIntent.putExtra("isNeedRefresh", true);
					mLocalBroadcastManager.sendBroadcast(mIntent);
					LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
					LogonController.getInstance().checkNetWorkStatus();
					// Sets BindDeviceManager's LOGIN_SYNC_SUCCESS flag after a successful sync.
					BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = true;
					
				}else{
					T.showShort(context, R.string.refresh_device_fail);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(context, R.string.refresh_device_fail);
			}
		}
	}

	/**
	 * Continues the batch while hosts remain; once deleteCount equals the batch size it refreshes
	 * the list, cleans up every non-null host in the batch, reports the counts and resets the
	 * counters.
	 */
	private void dealDeleteMore() {
		if (deleteCount != delHosts.size()) {
			onClickDelMoreDevice(delHosts);
		} else {
			// 处理UI展示逻辑
			LogonController.getInstance().updateHostList();
			CopyOnWriteArrayList<Host> hosts = getDeviceListDate();
			// When no host is left, selection mode and the options menu are closed and the
			// empty-state placeholder is shown.
			if (null == hosts || hosts.size() <= 0) {
				mfrmDeviceManagerView.hideDelSelectDevice();
				mfrmDeviceManagerView.hideMoreOptions();
				// 更新默认界面
				mfrmDeviceManagerView.showAddDeviceDefault(true);
			}

			mfrmDeviceManagerView.updateList(hosts);
			for (Host host : delHosts) {
				if (host == null) {
					continue;
				}
				deleteFavoriteGroupChannel(host);
				deleteChannelImage(host);
			}
			LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);

			VideoPlayViewController.getInstance().resetplayStatusMap();

			// A mixed outcome shows both counts, for example 2 successes and 1 failure; only an
			// all-success batch shows the plain message and clears the selection.
			if (deleteCount != delSuccessCount) {
				T.showShort(context, getResources().getString(
						R.string.device_remotesetting_delete_successed)
						+ delSuccessCount
						+ ", "
						+ getResources().getString(
								R.string.pt_filemanage_delete_failed)
						+ delFaileCount);
			} else {
				T.showShort(context, getResources().getString(
						R.string.device_delete_success));
				mfrmDeviceManagerView.checkIsSelectAnyone(false);
			}
			// Counters are reset before the next batch; this also clears the stored delHosts list.
			clearDeleteSelectStatus();
			checkIsHaveNewVersion();
			mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备管理");
		MobclickAgent.onPause(context);
	}

	/**
	 * Resets the batch counters to zero and empties the stored batch list; it is called whenever
	 * the user leaves selection mode by opening another screen.
	 */
	public void clearDeleteSelectStatus() {
		deleteCount = 0;
		delSuccessCount = 0;
		delFaileCount = 0;
		if (delHosts != null) {
			delHosts.clear();
		}
	}

	public void clearDeleteSelectView() {
		mfrmDeviceManagerView.hideDelSelectDevice();
		mfrmDeviceManagerView.hideMoreOptions();
	}

	/**
	 * Unregisters the receiver added in onCreateViewFunc, so broadcasts after the view is gone do
	 * not call onResume.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(InitApplication.getInstance())
					.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Stops any single-delete, batch-delete or sync task still pending, so no reply is delivered
	 * once the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mfrmDeviceManagerView.cleanTimer();
		if (deleteDialogfd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteDialogfd);
			deleteDialogfd = -1;
		}
		if (deleteMorefd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteMorefd);
			deleteMorefd = -1;
		}
		if (synchronizedAndBindDeviceFd != -1) {
            BusinessController.getInstance().stopTaskEx(synchronizedAndBindDeviceFd);
            synchronizedAndBindDeviceFd = -1;
        }
	}

	/**
	 * BindDeviceManager delegate callbacks; they show or hide the view's progress bar and do
	 * nothing before the view exists.
	 */
	@Override
	public void showDialog() {
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void hiddenDialog() {
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
		}
	}

}
