/*
 * Drives a device-list screen. It inflates a layout, wires its buttons, and forwards user actions
 * to a delegate that implements MfrmDeviceManagerViewDelege, while a DeviceManagerAdapter calls
 * back into it for per-row events. Data enters through setDeviceListData, which builds the
 * adapter, adds a list footer and starts a repeating poll. The poll writes each Host's online and
 * version state from LogonController and then redraws the list on the UI thread. A
 * delete-selection mode, switched by showDelSelectDevice and hideDelSelectDevice, swaps the title
 * controls and shares the isSelectAll flag with the adapter. setDeviceListData has to run before
 * showDelSelectDevice or showAddDeviceDefault, because both use the footer row that it creates.
 */
package com.mobile.device.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.BGANormalRefreshViewHolder;
import com.mobile.common.util.BGARefreshLayout;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the adapter's delegate for row events and as the pull-to-refresh delegate, relaying both
 * to MfrmDeviceManagerViewDelege.
 */
public class MfrmDeviceManagerView extends BaseView implements
		DeviceManagerAdapter.DeviceManagerAdapterDelegate, BGARefreshLayout.BGARefreshLayoutDelegate {
	private RelativeLayout deviceSynchronizationRl, delDevSelectRl, deviceAddDefaultRl, deviceDeleateMoreRl,itemDeviceAddDefaultRl;
	private ImageView delDevSelectImg, addDeviceImg, delDevCancelImg,
			dialogDeviceInfoImg, selectMenuImg, selectDeleteImg,addDeviceDefaultImg,deviceSlectAllImg;
	private ListView listView;
	private Button syncBtn;
	private LinearLayout deviceModePopLL,cloudSyncDeviceLl,deviceSelectAllLL;
	/**
	 * Holds the list last passed to setDeviceListData or updateList; hideDelSelectDevice reads it
	 * to decide whether the footer add row comes back.
	 */
	private CopyOnWriteArrayList<Host> list;
	private TextView titleTxt;
	/**
	 * Holds the host whose popup was last opened by showMoreOptions; the popup's play,
	 * remote-setting and info rows act on it.
	 */
	private Host curHost;
	private RelativeLayout titleMenuRl;
	private RelativeLayout networkTipRl;
	/**
	 * Set by the select-all row in this view and overwritten by the adapter through
	 * isSelectAll(boolean); both delete-mode switches reset it to false.
	 */
	private boolean isSelectAll;
	private BGARefreshLayout refreshLayout;

	public CircleProgressBarView circleProgressBarView;
	private PopupWindow pop;
	private DeviceManagerAdapter adapter;
	/**
	 * Holds the status-poll timer; logonStatusTimers replaces it and cleanTimer cancels it.
	 */
	private Timer timer;
	private static final int DEVICE_STATUS_START = 0x0;
	private static final int DEVICE_STATUS_UPDATE = 3000;


	public MfrmDeviceManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			// Passing this as the root attaches the inflated layout to this view; view keeps the
			// result for the lookups in initViews.
			view = inflater.inflate(R.layout.fragment_devicemanage, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData(Object... data) {
	}

	@Override
	protected void initViews() {
		titleTxt = (TextView) view.findViewById(R.id.txt_title_menu);
		titleTxt.setText(R.string.main_menu_device_manager);
		addDeviceImg = (ImageView) findViewById(R.id.img_add_device);
		listView = (ListView) view.findViewById(R.id.device_listview);
		deviceSynchronizationRl = (RelativeLayout) findViewById(R.id.rl_device_info_bottom);
		delDevSelectImg = (ImageView) findViewById(R.id.img_del_device_select);
		delDevSelectRl = (RelativeLayout) findViewById(R.id.rl_select_device);
		deviceDeleateMoreRl = (RelativeLayout) findViewById(R.id.rl_device_select_del_more);
		deviceSelectAllLL = (LinearLayout) findViewById(R.id.ll_device_select_all);
		deviceSlectAllImg = (ImageView) findViewById(R.id.img_device_select_all);
		syncBtn = (Button) findViewById(R.id.btn_device_synchronization);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		deviceAddDefaultRl = (RelativeLayout) findViewById(R.id.rl_device_add_default);
		delDevCancelImg = (ImageView) findViewById(R.id.img_del_device_cancel);
		selectMenuImg = (ImageView) findViewById(R.id.img_title_menu);
		titleMenuRl = (RelativeLayout)findViewById(R.id.rl_title_menu);
		selectDeleteImg=(ImageView) findViewById(R.id.img_device_select_del);
        addDeviceDefaultImg = (ImageView)findViewById(R.id.img_device_add_default);
		cloudSyncDeviceLl = (LinearLayout)findViewById(R.id.ll_cloud_sync_device);
		networkTipRl = (RelativeLayout)findViewById(R.id.rl_network_tip);

		refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_device_list_refresh);
		refreshLayout.setDelegate(this);
		BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(InitApplication.getInstance().getApplicationContext(), false);
		refreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
		// 初始化弹出菜单
		initPopuWindow();

	}

	/**
	 * An error hides pull-to-refresh and shows the tip row. Clearing it goes through
	 * setRefreshEnable, so refresh only returns when the user is logged in.
	 */
	public void setNetworkTipVisibility(boolean isNetworkError){
		if(isNetworkError){
			setRefreshEnable(false);
			networkTipRl.setVisibility(View.VISIBLE);
		}else{
			setRefreshEnable(true);
			networkTipRl.setVisibility(View.GONE);
		}
	}



	@Override
	protected void addListener() {
		addDeviceImg.setOnClickListener(this);
		delDevSelectImg.setOnClickListener(this);
		deviceDeleateMoreRl.setOnClickListener(this);
		deviceSelectAllLL.setOnClickListener(this);
		deviceSynchronizationRl.setOnClickListener(this);
		syncBtn.setOnClickListener(this);
		delDevCancelImg.setOnClickListener(this);
		selectDeleteImg.setOnClickListener(this);
		addDeviceDefaultImg.setOnClickListener(this);
		cloudSyncDeviceLl.setOnClickListener(this);
		networkTipRl.setOnClickListener(this);
	}

	/**
	 * One dispatcher serves the views registered in addListener, the popup rows from
	 * initPopuWindow and the footer add row; popup actions pass curHost.
	 */
	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
			case R.id.img_add_device:
			case R.id.img_device_add_default:
			case R.id.rl_item_device_add_default:
				onClickAddDevice();
				break;
			// Refresh is re-enabled before leaving delete mode, so the login check in
			// setRefreshEnable decides whether the header works again.
			case R.id.img_del_device_cancel:
				setRefreshEnable(true);
				hideDelSelectDevice();
				break;
			// Pull-to-refresh is turned off before the delegate is asked to start selection, and
			// the cancel button turns it back on.
			case R.id.img_del_device_select:
				setRefreshEnable(false);
				if (delegate instanceof MfrmDeviceManagerViewDelege) {
					((MfrmDeviceManagerViewDelege) delegate).onClickDelDeviceSelect();
				}
				break;
			case R.id.img_device_select_del:
			case R.id.rl_device_select_del_more:
				onDeleteMoreHost();
				break;
			// Flips the flag, pushes it to the adapter and swaps the icon. Passing the same flag
			// to checkIsSelectAnyone enables the delete button only when everything is selected,
			// and disables it when the flag drops to false.
			case R.id.ll_device_select_all:
				if(adapter!=null) {
					isSelectAll = !isSelectAll;
					adapter.isSelectAll(isSelectAll);
					if (isSelectAll) {
						deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
					} else {
						deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
					}
					checkIsSelectAnyone(isSelectAll);
				}
				break;
			case R.id.ll_cloud_sync_device:
				if (delegate instanceof MfrmDeviceManagerViewDelege) {
					((MfrmDeviceManagerViewDelege) delegate).onClickCloudSyncDevice();
				}
				break;
			case R.id.rl_device_info:
				if (delegate instanceof MfrmDeviceManagerViewDelege) {
					((MfrmDeviceManagerViewDelege) delegate).onClickDeviceInfo(curHost);
				}
				break;
			case R.id.rl_network_tip:
				if (delegate instanceof MfrmDeviceManagerViewDelege) {
					((MfrmDeviceManagerViewDelege) delegate).onClickTipDetail();
				}
				break;
			case R.id.rl_play:
				if (delegate instanceof MfrmDeviceManagerViewDelege) {
					((MfrmDeviceManagerViewDelege) delegate).onClickPlayVideo(curHost);
				}
				break;
			case R.id.rl_remote_setting:
				if (delegate instanceof MfrmDeviceManagerViewDelege) {
					((MfrmDeviceManagerViewDelege) delegate).onClickRemoteSetting(curHost);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Builds the per-row options popup at 150 by 50 dp; its rows report through onClickListener.
	 * The background, outside-touchable and focusable settings let a touch outside the popup, or
	 * the back key, dismiss it.
	 */
	private void initPopuWindow() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dlg_device_list_more, null);
		RelativeLayout playRl = (RelativeLayout) view.findViewById(R.id.rl_play);
		deviceModePopLL = (LinearLayout) view.findViewById(R.id.ll_device_more_popuwindow);
		RelativeLayout remotesettingRl = (RelativeLayout) view.findViewById(R.id.rl_remote_setting);
		RelativeLayout deviceInfoRl = (RelativeLayout) view.findViewById(R.id.rl_device_info);
		dialogDeviceInfoImg = (ImageView) view.findViewById(R.id.img_device_dialog_info_update_flag);
		playRl.setOnClickListener(this);
		remotesettingRl.setOnClickListener(this);
		deviceInfoRl.setOnClickListener(this);
		pop = new PopupWindow(view, DensityUtil.dip2px(getContext(), 150),
				DensityUtil.dip2px(getContext(), 50));
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
	}
	/**
	 * A null argument becomes an empty list, so the adapter always receives a non-null list. Each
	 * call builds a fresh adapter, adds a footer and restarts the poll.
	 */
	public void setDeviceListData(CopyOnWriteArrayList<Host> list){
		if(list == null) {
			this.list = new CopyOnWriteArrayList<>();
		}else{
			this.list = list;
		}
		adapter = new DeviceManagerAdapter(context);
		adapter.setDelegate(this);
		adapter.setList(this.list);
		listView.setAdapter(adapter);
		// The footer's add row shares the add-device handler with the title and placeholder add
		// buttons.
		if(context != null){
			View listBottom =  LayoutInflater.from(context).inflate(R.layout.item_device_list_foot_view, null);
			listView.addFooterView(listBottom);
			itemDeviceAddDefaultRl = (RelativeLayout) listBottom.findViewById(R.id.rl_item_device_add_default);
			itemDeviceAddDefaultRl.setOnClickListener(this);
		}
		// Tests the argument rather than this.list; both give the same result, since a null
		// argument was swapped for an empty list. For example, null or size 0 shows the
		// placeholder through showAddDeviceDefault(true).
		if (list != null && list.size() > 0) {
			showAddDeviceDefault(false);
		}else{
			showAddDeviceDefault(true);
		}
		adapter.notifyDataSetChanged();
		logonStatusTimers();
	}

	/**
	 * Hands a new host list to the adapter and redraws it.
	 * @param list
	 */
	public void refreshDeviceList( CopyOnWriteArrayList<Host> list){
		// A null list is only logged and is still handed to the adapter. Nothing happens until
		// setDeviceListData or updateList has created the adapter, and this.list is not updated
		// here.
		if (list == null) {
			L.e("list == null");
		}
		if(adapter != null){
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}

	}

	public void onClickAddDevice() {
		if (delegate instanceof MfrmDeviceManagerViewDelege) {
			((MfrmDeviceManagerViewDelege)delegate).onClickAddDevice();
		}
	}

	public void stopRefreshLayout(){
		refreshLayout.endRefreshing();
	}

	/**
	 * Enabling requires islogin() to return 0; any other value returns early and leaves the header
	 * as it was. Disabling always applies.
	 */
	public void setRefreshEnable(boolean isRefreshEnable){
		if(isRefreshEnable){
			int ret = BusinessController.getInstance().islogin();
			if (ret != 0) {
				return;
			}
		}
		if(refreshLayout != null){
			refreshLayout.setRefreshHeadEnable(isRefreshEnable);
		}
	}

	/**
	 * Cancels any earlier timer so that only one poll runs, then schedules a task that rewrites
	 * each host's status.
	 */
	public void logonStatusTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Assumes the view's context is an Activity, because the redraw is posted with
		// runOnUiThread.
		final Activity activity = (Activity) context;
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Reads the adapter's current list on each tick, so a list swapped in through
				// refreshDeviceList or updateList is polled from the next tick.
				CopyOnWriteArrayList<Host> adapterList = adapter.getList();
				if (adapterList == null) {
					L.e("adapterList == null");
					return;
				}
				synchronized (adapterList) {
					for (Host host : adapterList) {
						if (host != null) {
							boolean isLogon = LogonController.getInstance()
									.getLogonStatus(host.getStrId());
							int logonState = LogonController.getInstance()
									.getLogonConnectState(host.getStrId());
							Host logonHost = LogonController.getInstance().getHostById(host.getStrId());
							// A host that is not logged on gets 2 when there is no network (APN
							// type 0). Otherwise a connect state of 1 maps to 0 and any other
							// state is copied unchanged; for example, state 3 gives isOnline 3.
							// Such hosts are also marked latest-version, which hides the popup's
							// update flag.
							if (!isLogon) {
								if (NetUtils.getAPNType(context) == 0) {
									host.setIsOnline(2);
								} else {
									if (logonState == 1) {
										host.setIsOnline(0);
									} else {
										host.setIsOnline(logonState);
									}
								}
								host.setLatestVersion(true);
								continue;
							}

							// A logged-on host is online (1) and takes its version flag from the
							// controller's copy of the host, if there is one.
							host.setIsOnline(1);
							if(logonHost != null){
								host.setLatestVersion(logonHost.isLatestVersion());
							}
						}
					}
				}
				// The task runs on the Timer's own thread, so the adapter redraw is posted to the
				// UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		// The first run is immediate, and later runs follow every 3000 ms until cancelled.
		timer.schedule(timerTask, 0, 3000);
	}

	/**
	 * Enters delete-selection mode: hides the title controls and footer add row, disables the
	 * delete button and resets select-all. It relies on itemDeviceAddDefaultRl from
	 * setDeviceListData.
	 */
	public void showDelSelectDevice() {
		delDevSelectRl.setVisibility(View.VISIBLE);
		delDevCancelImg.setVisibility(View.VISIBLE);
		delDevSelectImg.setVisibility(View.GONE);
		addDeviceImg.setVisibility(View.GONE);
		selectMenuImg.setVisibility(View.GONE);
		titleMenuRl.setVisibility(View.GONE);
		itemDeviceAddDefaultRl.setVisibility(View.GONE);
		checkIsSelectAnyone(false);
		if(adapter != null) {
			adapter.showDeleteSelect();
		}
		isSelectAll = false;
	}

	/**
	 * Leaves delete-selection mode. The footer add row returns only when this.list is non-empty,
	 * the select-all icon is reset, and the delegate is told last.
	 */
	public void hideDelSelectDevice() {
		delDevSelectRl.setVisibility(View.GONE);
		delDevCancelImg.setVisibility(View.GONE);
		delDevSelectImg.setVisibility(View.VISIBLE);
		addDeviceImg.setVisibility(View.VISIBLE);
		selectMenuImg.setVisibility(View.VISIBLE);
		titleMenuRl.setVisibility(View.VISIBLE);
		if(list != null && list.size() >0) {
			itemDeviceAddDefaultRl.setVisibility(View.VISIBLE);
		}
		if(adapter != null) {
			adapter.hideDeleteSelect();
		}
		isSelectAll = false;
		deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
		if (delegate instanceof MfrmDeviceManagerViewDelege) {
			((MfrmDeviceManagerViewDelege) delegate).hideDelSelectDevice();
		}
	}

	/**
	 * Hands pull-down refresh to the delegate; stopRefreshLayout has to be called to end the
	 * spinner.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		if (delegate instanceof MfrmDeviceManagerViewDelege) {
			((MfrmDeviceManagerViewDelege) delegate).onMoveDownRefresh();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	/**
	 * Stops polling; the next setDeviceListData call, or a direct logonStatusTimers call, starts
	 * it again.
	 */
	public void cleanTimer() {
		if (timer == null) {
			L.e("timer == null");
			return;
		}
		timer.cancel();
		timer = null;
	}

	/**
	 * Receives every user action this view cannot handle alone; each call site checks that the
	 * delegate implements it.
	 */
	public static interface MfrmDeviceManagerViewDelege {
		public void onClickAddDevice();

		public void onClickDeviceEdit(Host host);

		public void onClickShareQRCode(Host host);

		public void onClickDeleteDevice(int position, Host host);

		public void onClickDeviceClound(Host host);

		public void onClickDeviceInfo(Host host);

		public void onClickRemoteSetting(Host host);

		public void onClickPlayVideo(Host host);

		public void onClickDeviceErcodeImage();

		public void onClickDelDeviceSelect();

		public void hideDelSelectDevice();

		public void onClickDelMoreDevice(List<Host> host);

		public void onMoveDownRefresh();

		public void onClickCloudSyncDevice();

		public void onClickTipDetail();
	}

	@Override
	public void onEditHost(int position, Host host) {
		if (delegate instanceof MfrmDeviceManagerViewDelege) {
			((MfrmDeviceManagerViewDelege)delegate).onClickDeviceEdit(host);
		}
	}

	/**
	 * Does nothing when no rows are selected. Otherwise it shows a confirmation dialog, and its
	 * close listener passes the list captured at open time to the delegate.
	 */
	public void onDeleteMoreHost(){
		if(adapter != null){
			final List<Host> delHosts = adapter.getDelHosts();
			if(delHosts != null && delHosts.size() > 0){
				final CommomDialog commomDialog = new CommomDialog(context,
						R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(getResources().getString(
						R.string.device_delete_dialog_message));
				commomDialog.setListener(new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog) {
						if (delegate instanceof MfrmDeviceManagerViewDelege) {
							((MfrmDeviceManagerViewDelege) delegate)
									.onClickDelMoreDevice(delHosts);
						}
					}
				});
			}
		}

	}

	@Override
	public void onDeleteHost(final int position, final Host host) {
		final CommomDialog commomDialog = new CommomDialog(context,
				R.style.dialog);
		commomDialog.show();
		commomDialog.setTitle(getResources().getString(
				R.string.device_delete_dialog_message));
		commomDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				if (delegate instanceof MfrmDeviceManagerViewDelege) {
					((MfrmDeviceManagerViewDelege) delegate)
							.onClickDeleteDevice(position, host);
				}
			}
		});
	}

	@Override
	public void onLongClickHostQRCode(int position, final Host host, String path) {
		MDlgShareToOtherApplicationView dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(context);
		dlgShareToOtherApplicationView.setShareFilePath(path, false);
		dlgShareToOtherApplicationView.show();
	}

	@Override
	public void showMoreOptions(View topView, View bottomView, View view,
			final Host host, int position) {
		if(host == null){
			L.e("showMoreOptions host == null");
			return;
		}
		if (pop == null || view == null) {
			return;
		}
		this.curHost = host;
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int[] location1 = getScreenSize(context);

		final int[] topViewLocation = new int[2];
		topView.getLocationInWindow(topViewLocation);
		if (location1[1] - location[1] < pop.getHeight() + 100) {
			deviceModePopLL.setBackground(getResources().getDrawable(
					R.drawable.device_list_more_popuwindow_above));
			// The above placement shifts left by half the popup width plus 44 dp, and up by the
			// popup height.
			pop.showAtLocation(topView, Gravity.NO_GRAVITY, topViewLocation[0] - pop.getWidth()/2-DensityUtil.dip2px(getContext(), 44),
					topViewLocation[1]-pop.getHeight());
		} else {
			deviceModePopLL.setBackground(getResources().getDrawable(
					R.drawable.device_list_more_popuwindow));
			pop.showAsDropDown(bottomView, -DensityUtil.dip2px(getContext(), 120), 0);
		}
		// The update badge in the popup shows only for hosts whose version is not the latest.
		if (host.isLatestVersion()) {
			dialogDeviceInfoImg.setVisibility(View.GONE);
		} else {
			dialogDeviceInfoImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the default display's width and height in pixels, in that order.
	 */
	public static  int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return new int[] { outMetrics.widthPixels, outMetrics.heightPixels };
	}

	public void hideMoreOptions() {
		if (pop != null) {
			pop.dismiss();
		}
	}

	@Override
	public void onClickShare(Host host) {
		if (delegate instanceof MfrmDeviceManagerViewDelege) {
			((MfrmDeviceManagerViewDelege) delegate).onClickShareQRCode(host);
		}
	}

	@Override
	public void isSelectAll(boolean isSelectAll) {
		if (isSelectAll) {
			deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
		} else {
			deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
		}
		this.isSelectAll = isSelectAll;
	}

	@Override
	public void showDeviceLockInfo() {
		CommomDialog commomDialog = new CommomDialog(context,R.style.dialog);
		commomDialog.show();
		commomDialog.setNegativeButtonShow(false);
		commomDialog.setTitle(getResources().getString(R.string.device_locked_descrition));

	}

	@Override
	public void checkIsSelectAnyone(boolean isSelectAnyone) {
		if (isSelectAnyone) {
			selectDeleteImg.setImageResource(R.drawable.device_list_select_delete);
			selectDeleteImg.setEnabled(true);
		} else {
			selectDeleteImg.setImageResource(R.drawable.device_list_select_delete_normal);
			selectDeleteImg.setEnabled(false);
		}

	}

	/**
	 * Unlike setDeviceListData, this keeps an existing adapter and adds no footer and no timer; a
	 * null list is passed through and shows the placeholder.
	 */
	public void updateList(CopyOnWriteArrayList<Host> newList){
		this.list = newList;
		if(adapter == null){
			adapter = new DeviceManagerAdapter(context);
			adapter.setDelegate(this);
			listView.setAdapter(adapter);
		}
		if (list != null && list.size() > 0) {
			showAddDeviceDefault(false);
		}else{
			showAddDeviceDefault(true);
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Switches between the centered add placeholder and the footer add row; the footer row is
	 * restored only outside delete-selection mode.
	 */
	public void showAddDeviceDefault(boolean isShow){
		if(isShow){
			deviceAddDefaultRl.setVisibility(View.VISIBLE);
			itemDeviceAddDefaultRl.setVisibility(View.GONE);
		}else{
			deviceAddDefaultRl.setVisibility(View.GONE);
			if(adapter != null && !adapter.getShowDeleteSelect()) {
				itemDeviceAddDefaultRl.setVisibility(View.VISIBLE);
			}
		}
	}


}
