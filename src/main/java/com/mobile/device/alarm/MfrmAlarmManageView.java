/*
 * Shows a filterable alarm list with pull-down reload, load-more at the bottom, and an edit mode
 * for selecting alarms to delete or mark read. Three popup views pick the host and channels, the
 * alarm type and the time range. Each confirm callback stores the choice in host, channels,
 * alarmType or startTime/endTime and calls onMoveDownRefresh, so the delegate can read the filter
 * back through the getters. New pages come back through updateList or addList. Selection is kept
 * on each Alarm's isSelect flag, which signItem sets and the delete and read handlers scan.
 */
package com.mobile.device.alarm;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.device.MfrmDeviceManagerView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the delegate for its adapter and all three filter popups, so every user action comes
 * back into this class before anything goes to the outer delegate.
 */
public class MfrmAlarmManageView extends BaseView implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AlarmManageAdapter.AlarmManagerAdapterDelegate, ListView.OnScrollListener,
		MdlgAlarmSelectTypeView.MdlgAlarmSelectTypeViewDelegate, MdlgAlarmSelectHostView.MdlgSelecthostViewDelegate,
		MdlgAlarmSelectTimeView.MdlgSelectTtimeViewDelegate {
	/**
	 * Callbacks the owning screen implements; this view loads no data itself and only forwards
	 * what the user asked for, so each call site checks the inherited delegate's type before
	 * casting.
	 */
	public interface MfrmAlarmManageViewDelegate {
		/** 上拉刷新 **/
		void onMoveUpRefresh();

		/** 下拉刷新 **/
		void onMoveDownRefresh();

		/** 全部标记已读 **/
		void onClickAllMarkRead();

		/** 标记已读 **/
		void onClickMarkRead(String alarmIds);

		/** 删除报警 **/
		void onClickDelete(String[] alarmIds);

		/** 点击查看告警详情 **/
		void onClickAlarmDetall(Alarm alarm, int position);

		/** 告警推送设置 **/
		void onClickAlarmPushSetting();
	}

	protected AlarmManageAdapter alarmManageAdapter;
	public CircleProgressBarView circleProgressBarView; // 加载进度条
	/**
	 * Replaced by updateList with the caller's list, which is also handed to the adapter; click
	 * handlers read selection flags from here rather than from the adapter.
	 */
	protected List<Alarm> alarmList;

	private LinearLayout alarmDelLl, alarmReadLl, alarmSelectAllLl, noDataLl;
	private ImageView alarmDelImg, alarmReadImg, alarmSelectAllImg, selectDelImgBtn, selectDelCancelImgBtn;
	private RelativeLayout alarmSelectRl, alarmPushSettingRl, titleMenuRl, selectDelRl, selectDelCancelRl;

	private RelativeLayout alarmSelectTimeRl, alarmSelectTypeRl, alarmSelectHostRl;
	private ImageView selectTypeImg, selectHostImg, selectTimeImg;
	private TextView selectTimeTxt, selectTypeTxt, selectHostTxt;
	private LinearLayout alarmSelectTitleLl;
	private ImageView selectMenuImg;
	private List<Host> hostList = new ArrayList<Host>();
	private MdlgAlarmSelectHostView mdlgAlarmSelectHostView;
	private MdlgAlarmSelectTypeView mdlgAlarmSelectTypeView;
	private MdlgAlarmSelectTimeView mdlgAlarmSelectTimeView;

	private ListView listView;
	/**
	 * Mirrors the select-all icon; it is flipped by the select-all button and reset to false
	 * whenever the list is reloaded, extended or edit mode is entered or left.
	 */
	private boolean isSelectAll;
	private View bgView;

	private SwipeRefreshLayout alarmSwiperLayout;
	/**
	 * Expected in "yyyy-MM-dd HH:mm:ss" form, because both initData and onClickTimeSure parse them
	 * with that pattern; they stay empty until one of those runs.
	 */
	public String startTime = "", endTime = "";
	private List<Channel> channels = new ArrayList<Channel>();
	private List<AlarmType> alarmTypeList = new ArrayList<AlarmType>();
	/**
	 * Null means no host filter; onClickSure sets it from the host popup and onClickDismiss may
	 * restore its channel flags.
	 */
	private Host host;
	/**
	 * Null means no type filter, and getAlarmTypeId then reports -1.
	 */
	private AlarmType alarmType;
	/**
	 * Set during delete when a selected alarm belongs to a shared host or one with bind status 2;
	 * it is cleared only in the branch that shows the "not allowed" toast.
	 */
	private boolean haveOtherAlarm;

	private int isLogin = -1; // 判断用户是否登录

	public MfrmAlarmManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as the parent attaches the layout here, which the findViewById
		// calls in initViews rely on.
		view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_view, this);
	}

	@Override
	public void initData(Object... data) {
		// A non-null array must hold at least two elements, start then end time as strings, or the
		// cast or index throws.
		if (data != null) {
			startTime = (String) data[0];
			endTime = (String) data[1];
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			DateFormat df2 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
			// The label shows each bound as "MM-dd HH:mm" on its own line; on a parse failure the
			// label keeps its old text while the raw strings are still stored.
			try {
				String timeStart = df2.format(df.parse(startTime));
				String timeEnd = df2.format(df.parse(endTime));
				selectTimeTxt.setText(timeStart + "\n" + timeEnd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			isLogin = BusinessController.getInstance().islogin();
		}
	}

	@Override
	protected void initViews() {
		// Starts empty so addList and the click handlers can iterate before the first page
		// arrives.
		alarmList = new ArrayList<Alarm>();
		alarmSelectHostRl = (RelativeLayout) findViewById(R.id.rl_alarm_select_host);
		alarmSelectTypeRl = (RelativeLayout) findViewById(R.id.rl_alarm_select_type);
		alarmSelectTimeRl = (RelativeLayout) findViewById(R.id.rl_alarm_select_time);
		selectTimeTxt = (TextView) findViewById(R.id.txt_alarm_select_time);
		selectHostTxt = (TextView) findViewById(R.id.txt_alarm_select_host);
		selectTypeTxt = (TextView) findViewById(R.id.txt_alarm_select_type);
		noDataLl = (LinearLayout) findViewById(R.id.ll_no_data);
		listView = (ListView) findViewById(R.id.alarmList);
		alarmDelLl = (LinearLayout) findViewById(R.id.ll_alarm_select_del);
		alarmReadLl = (LinearLayout) findViewById(R.id.ll_alarm_select_read);
		alarmDelImg = (ImageView) findViewById(R.id.img_alarm_select_del);
		alarmReadImg = (ImageView) findViewById(R.id.img_alarm_select_read);
		alarmSelectAllImg = (ImageView) findViewById(R.id.img_alarm_select_all);
		alarmSelectAllLl = (LinearLayout) findViewById(R.id.ll_alarm_select_all);
		alarmSelectRl = (RelativeLayout) findViewById(R.id.rl_select_alarm);
		alarmSelectRl.setClickable(false);
		alarmPushSettingRl = (RelativeLayout) findViewById(R.id.rl_alarm_push_setting);
		selectMenuImg = (ImageView) findViewById(R.id.img_title_menu);
		titleMenuRl = (RelativeLayout) findViewById(R.id.rl_title_menu);
		bgView = findViewById(R.id.view_bg_alpha);
		selectTimeImg = (ImageView) findViewById(R.id.img_select_time);
		selectTypeImg = (ImageView) findViewById(R.id.img_select_type);
		selectHostImg = (ImageView) findViewById(R.id.img_select_host);
		selectDelImgBtn = (ImageView) findViewById(R.id.imgbtn_del_alarm_select);
		selectDelCancelImgBtn = (ImageView) findViewById(R.id.imgbtn_del_alarm_cancel);
		selectDelRl = (RelativeLayout) findViewById(R.id.rl_del_alarm_select);
		selectDelCancelRl = (RelativeLayout) findViewById(R.id.rl_del_alarm_cancel);
		alarmSelectTitleLl = (LinearLayout) findViewById(R.id.relativelay_alarm_select);
		alarmSwiperLayout = (SwipeRefreshLayout) findViewById(R.id.alarm_swipre_layout);
		// 设置下拉刷新进度条的颜色
		alarmSwiperLayout.setColorSchemeColors(context.getResources().getColor(R.color.alarm_changefirstColor),
				context.getResources().getColor(R.color.alarm_changesecondColor),
				context.getResources().getColor(R.color.alarm_changethirdColor),
				context.getResources().getColor(R.color.alarm_changeFourColor));

		// The type list is loaded once here and given to the type popup, which reports picks
		// through onClickTypeItem.
		alarmTypeList = AlarmTypeUtils.getAlarmTypes(context);
		mdlgAlarmSelectTypeView = new MdlgAlarmSelectTypeView(context);
		mdlgAlarmSelectTypeView.setDelegate(this);
		mdlgAlarmSelectTypeView.updateAlarmTypeList(alarmTypeList);

		mdlgAlarmSelectHostView = new MdlgAlarmSelectHostView(context);
		mdlgAlarmSelectHostView.setDelegate(this);

		mdlgAlarmSelectTimeView = new MdlgAlarmSelectTimeView(context);
		mdlgAlarmSelectTimeView.setDelegate(this);

		// The same host list feeds row rendering in the adapter and the host popup's choices.
		hostList = LogonController.getInstance().getAllP2PHostList();
		alarmManageAdapter = new AlarmManageAdapter(context);
		alarmManageAdapter.setHostList(hostList);
		listView.setAdapter(alarmManageAdapter);
		mdlgAlarmSelectHostView.updateHostList(hostList);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	/**
	 * Reassigns only this field; neither the adapter nor the host popup is given the new list
	 * here.
	 */
	public void upDateHosts() {
		hostList = LogonController.getInstance().getAllP2PHostList();
	}

	public boolean getHaveOtherAlarm() {
		return haveOtherAlarm;
	}

	public void setHaveOtherAlarm(boolean haveOtherAlarm) {
		this.haveOtherAlarm = haveOtherAlarm;
	}

	@Override
	protected void addListener() {
		alarmSwiperLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		alarmManageAdapter.setDelegate(this);
		listView.setOnScrollListener(this);
		alarmSelectHostRl.setOnClickListener(this);
		alarmSelectTypeRl.setOnClickListener(this);
		alarmSelectTimeRl.setOnClickListener(this);
		selectTimeImg.setOnClickListener(this);
		selectTypeImg.setOnClickListener(this);
		selectHostImg.setOnClickListener(this);
		selectDelImgBtn.setOnClickListener(this);
		selectDelRl.setOnClickListener(this);
		selectDelCancelRl.setOnClickListener(this);
		selectDelCancelImgBtn.setOnClickListener(this);
		alarmDelImg.setOnClickListener(this);
		alarmReadImg.setOnClickListener(this);
		alarmSelectAllImg.setOnClickListener(this);
		alarmSelectAllLl.setOnClickListener(this);
		alarmDelLl.setOnClickListener(this);
		alarmReadLl.setOnClickListener(this);
		alarmPushSettingRl.setOnClickListener(this);
	}

	/**
	 * Passes the current host and channels so the popup opens with the existing choice;
	 * setClickTrue(false) marks it unconfirmed, which lets onClickDismiss restore the old channel
	 * flags if the user closes it without confirming.
	 */
	public void showHostPopubWindow() {
		selectHostImg.setImageResource(R.drawable.alarm_manager_select_up);
		mdlgAlarmSelectHostView.showPopubWindow(alarmSelectHostRl, host, channels);
		mdlgAlarmSelectHostView.setClickTrue(false);
		noDataLl.setAlpha(0.5f);
		bgView.setVisibility(View.VISIBLE);
		// If the label still shows the default prompt, no host has been chosen yet, and the popup
		// hides its channel text.
		if (selectHostTxt.getText().toString()
				.equals(context.getResources().getString(R.string.alarm_select_host_and_channel))) {
			mdlgAlarmSelectHostView.setChannelTxtView(false);
		} else {
			mdlgAlarmSelectHostView.setChannelTxtView(true);
		}
	}

	public boolean isShowHostPopubWindow() {
		// Reports true when the popup has not been created yet.
		return mdlgAlarmSelectHostView != null ? mdlgAlarmSelectHostView.isShowHostPopubWindow() : true;
	}

	public void closeHostPopubWindow() {
		if (mdlgAlarmSelectHostView != null)
			mdlgAlarmSelectHostView.dissHostPopubWindow();
	}

	@Override
	protected void onClickListener(View v) {
		// Filter clicks flip the arrow icon up and dim the content; each popup's dismiss callback
		// flips it back and restores full opacity.
		switch (v.getId()) {
		case R.id.rl_alarm_select_type:
			selectTypeImg.setImageResource(R.drawable.alarm_manager_select_up);
			mdlgAlarmSelectTypeView.showPopupWindow(alarmSelectTypeRl);
			bgView.setVisibility(View.VISIBLE);
			noDataLl.setAlpha(0.5f);
			break;
		case R.id.rl_alarm_select_host:
			showHostPopubWindow();
			break;
		case R.id.rl_alarm_select_time:
			selectTimeImg.setImageResource(R.drawable.alarm_manager_select_up);
			mdlgAlarmSelectTimeView.showPopubWindow(alarmSelectTimeRl, startTime, endTime);
			bgView.setVisibility(View.VISIBLE);
			noDataLl.setAlpha(0.5f);
			break;
		case R.id.rl_alarm_push_setting:
			if (delegate instanceof MfrmAlarmManageViewDelegate) {
				((MfrmAlarmManageViewDelegate) delegate).onClickAlarmPushSetting();
			}
			break;
		// 全选
		case R.id.img_alarm_select_all:
		case R.id.ll_alarm_select_all:
			if (alarmManageAdapter != null) {
				// With no rows there is nothing to select, so the toggle is left unchanged and
				// only a toast is shown.
				if (alarmManageAdapter.getCount() < 1) {
					T.showShort(context, R.string.device_alarm_delete_plz_select);
					return;
				}
				// The adapter marks every row and the toolbar icons follow the new state;
				// isSelectAll callbacks from the adapter later keep this flag in step.
				isSelectAll = !isSelectAll;
				alarmManageAdapter.isSelectAll(isSelectAll);
				checkIsSelectAnyone(isSelectAll);
				if (isSelectAll) {
					alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
				} else {
					alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
				}

			}
			break;
		// 删除
		case R.id.img_alarm_select_del:
		case R.id.ll_alarm_select_del:
			// Collects deletable ids from the selected alarms, skipping those whose host is shared
			// or has bind status 2. For example, with three selected and one from a shared host,
			// two ids go to the confirm dialog; if the only one is shared, the "not allowed" toast
			// shows instead.
			List<String> idList = new ArrayList<String>();
			for (int i = 0; i < alarmList.size(); i++) {
				if (alarmList.get(i).getIsSelect() == 1) {
					if (alarmList.get(i) == null) {
						L.e("alarmList.get(i) == null");
					} else {
						Host logonHost = LogonController.getInstance().getHostById(alarmList.get(i).getStrHostId());
						if (logonHost.isShare() || logonHost.getBindStatus() == 2) {
							haveOtherAlarm = true;
						} else {
							idList.add(alarmList.get(i).getStrId());
						}
					}
				}
			}
			if (idList == null || idList.size() < 1) {
				if (haveOtherAlarm) {
					T.showShort(context, R.string.alarm_not_allow_delete_share_alarm);
					haveOtherAlarm = false;
				} else {
					T.showShort(context, R.string.device_alarm_delete_plz_select);
				}
			} else {
				// The delete goes to the delegate only when the dialog's confirm listener fires;
				// the captured id list is the one built above.
				CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
				commomDialog.show();
				commomDialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
				commomDialog.setListener(new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog) {
						if (delegate instanceof MfrmAlarmManageViewDelegate) {
							((MfrmAlarmManageViewDelegate) delegate)
									.onClickDelete(idList.toArray(new String[idList.size()]));
						}
					}
				});
			}
			break;
		// 标记已读
		case R.id.img_alarm_select_read:
		case R.id.ll_alarm_select_read:
			// Builds a comma-separated id list: ids "a" and "b" become "a,b," and the substring
			// below drops the trailing comma to give "a,b".
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < alarmList.size(); i++) {
				if (alarmList.get(i).getIsSelect() == 1) {
					buffer.append(alarmList.get(i).getStrId() + ",");
				}
			}
			// No selected alarm means an empty buffer, so a toast replaces the call.
			if (buffer == null || buffer.length() < 1) {
				T.showShort(context, R.string.device_alarm_delete_plz_select);
				return;
			}
			String strAlarmids = buffer.substring(0, buffer.length() - 1).trim();
			if (delegate instanceof MfrmAlarmManageViewDelegate) {
				((MfrmAlarmManageViewDelegate) delegate).onClickMarkRead(strAlarmids);
			}
			break;
		// 列表编辑状态
		case R.id.rl_del_alarm_select:
		case R.id.imgbtn_del_alarm_select:
			// Edit mode is entered only when there is at least one alarm to select.
			if (alarmList == null || alarmList.size() <= 0) {
				return;
			}
			showDelSelectDevice();
			break;
		// 返回
		case R.id.rl_del_alarm_cancel:
		case R.id.imgbtn_del_alarm_cancel:
			hideDelSelectDevice();
			break;
		default:
			break;
		}
	}

	/**
	 * Disables pull-to-refresh so a reload can't replace the list mid-selection, swaps the filter
	 * title bar for the edit toolbar and puts the adapter in selection mode.
	 */
	public void showDelSelectDevice() {
		alarmSwiperLayout.setEnabled(false);
		alarmSelectTitleLl.setVisibility(View.GONE);
		alarmSelectRl.setVisibility(View.VISIBLE);
		alarmPushSettingRl.setVisibility(View.GONE);
		selectDelCancelRl.setVisibility(View.VISIBLE);
		selectDelRl.setVisibility(View.GONE);
		selectMenuImg.setVisibility(View.GONE);
		titleMenuRl.setVisibility(View.GONE);
		if (alarmManageAdapter != null) {
			alarmManageAdapter.showDeleteSelect();
		}
		isSelectAll = false;
	}

	/**
	 * Reverses showDelSelectDevice and also greys out the delete and read icons and clears the
	 * select-all icon, so the next edit session starts clean.
	 */
	public void hideDelSelectDevice() {
		alarmSwiperLayout.setEnabled(true);
		alarmSelectTitleLl.setVisibility(View.VISIBLE);
		alarmSelectRl.setVisibility(View.GONE);
		alarmPushSettingRl.setVisibility(View.VISIBLE);
		selectDelCancelRl.setVisibility(View.GONE);
		selectDelRl.setVisibility(View.VISIBLE);
		selectMenuImg.setVisibility(View.VISIBLE);
		titleMenuRl.setVisibility(View.VISIBLE);
		checkIsSelectAnyone(false);
		if (alarmManageAdapter != null) {
			alarmManageAdapter.hideDeleteSelect();
		}
		isSelectAll = false;
		alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
		// The delegate may instead be the device manager's, which is told that edit mode ended.
		if (delegate instanceof MfrmDeviceManagerView.MfrmDeviceManagerViewDelege) {
			((MfrmDeviceManagerView.MfrmDeviceManagerViewDelege) delegate).hideDelSelectDevice();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// In selection mode taps toggle checkboxes through the adapter, so no detail screen is
		// opened.
		if (alarmManageAdapter.getSelectState()) {
			return;
		}
		// Guards against a position outside the current alarmList, for example when the list was
		// replaced with a shorter one.
		if (position < 0 || position >= alarmList.size()) {
			return;
		}
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onClickAlarmDetall(alarmList.get(position), position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long truePosition) {
		// Returning true consumes the long press so it is not followed by an item click; no action
		// is taken.
		return true;
	}

	public void setDelegate(MfrmAlarmManageViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onRefresh() {
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
	}

	public void setRefreshStatus(boolean refreshing) {
		if (alarmSwiperLayout != null) {
			alarmSwiperLayout.setRefreshing(refreshing);
		}
	}

	public void updateList(List<Alarm> alarms) {
		// The caller's list becomes alarmList and is also passed to the adapter, then selection
		// state and toolbar icons are reset.
		alarmList = alarms;
		isSelectAll(false);
		checkIsSelectAnyone(false);
		alarmManageAdapter.setData(alarms);
		alarmManageAdapter.notifyDataSetChanged();
		alarmSwiperLayout.setRefreshing(false);

		isSelectAll = false;
	}

	public void addList(List<Alarm> alarms) {
		// Appends the next page both to alarmList and through the adapter's addData, then resets
		// selection state as updateList does.
		alarmList.addAll(alarms);
		alarmManageAdapter.addData(alarms);
		isSelectAll(false);
		checkIsSelectAnyone(false);
		alarmManageAdapter.notifyDataSetChanged();
		alarmSwiperLayout.setRefreshing(false);

		isSelectAll = false;
	}

	@Override
	public void signItem(int position, String id, boolean sign) {
		if (alarmList != null && position < alarmList.size()) {
			alarmList.get(position).setIsSelect(sign ? 1 : 0);
			alarmManageAdapter.checkIsAllSelect();
		}
	}

	@Override
	public void isSelectAll(boolean isAllSelect) {
		if (isAllSelect) {
			alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
		} else {
			alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
		}
		isSelectAll = isAllSelect;
	}

	/** 有选中项时 **/
	@Override
	public void checkIsSelectAnyone(boolean isSelectAnyone) {
		// Only the delete icon is enabled or disabled; the read icon just changes image, and its
		// handler checks for a selection itself.
		if (isSelectAnyone) {
			alarmDelImg.setImageResource(R.drawable.device_list_select_delete);
			alarmReadImg.setImageResource(R.drawable.alarm_seelct_read_all);
			alarmDelImg.setEnabled(true);
		} else {
			alarmDelImg.setImageResource(R.drawable.device_list_select_delete_normal);
			alarmReadImg.setImageResource(R.drawable.alarm_seelct_read_all_unable);
			alarmDelImg.setEnabled(false);
		}
	}

	public int getAlarmTypeId() {
		return alarmType == null ? -1 : alarmType.getAlarmTypeId();
	}

	public String getStrStartTime() {
		return startTime;
	}

	public String getStrEndTime() {
		return endTime;
	}

	public int getListSize() {
		return alarmManageAdapter.getCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// While the edit toolbar is visible, scrolling never loads more and any refresh spinner is
		// cleared.
		if (alarmSelectRl.getVisibility() == View.VISIBLE) {
			setRefreshStatus(false);
			return;
		}
		// 停止滚动且到达底部时加载更多
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Loads more only once scrolling stops on the last row; with 20 rows, a last visible
			// position of 19 triggers onMoveUpRefresh.
			if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
				if (delegate instanceof MfrmAlarmManageViewDelegate) {
					((MfrmAlarmManageViewDelegate) delegate).onMoveUpRefresh();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public List<Alarm> getAlarmList() {
		return alarmList;
	}

	/** 刷新ListView的item */
	public void refreshListItem(Alarm alarm) {
		alarmManageAdapter.notifyDataSetChanged();
	}

	/** 点击设备选择框的确定键 */
	@Override
	public void onClickSure(Host host, List<Channel> channelSelectList) {
		// A null host means the filter was cleared and the label goes back to the default prompt;
		// either way the list is reloaded with the new filter.
		mdlgAlarmSelectHostView.hidePopupWindow();
		this.host = host;
		this.channels = channelSelectList;
		if (host != null) {
			selectHostTxt.setText(host.getStrCaption());
		} else {
			selectHostTxt.setText(R.string.alarm_select_host_and_channel);
		}
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
	}

	/** 点击重置按钮 */
	@Override
	public void onClickReset() {
		// Only the label is reset here; host and channels keep their values until onClickSure
		// stores new ones.
		selectHostTxt.setText(R.string.alarm_select_host_and_channel);
	}

	/** 设备选择框消失的回调 */
	@Override
	public void onClickDismiss(boolean isOnClickTrue, List<Boolean> beforeChannelsSelectStatus) {
		// Closed without confirming: channel flags are restored from the snapshot by index, so the
		// snapshot must not be longer than the host's channel list, and the host is marked
		// selected again.
		if (isOnClickTrue == false) {
			if (host != null && beforeChannelsSelectStatus != null) {
				for (int i = 0; i < beforeChannelsSelectStatus.size(); i++) {
					host.getChannels().get(i).setSelect(beforeChannelsSelectStatus.get(i));
				}
				host.setSelect(true);
				selectHostTxt.setText(host.getStrCaption());
			}
		}
		// Runs on every dismissal, confirmed or not, to undo the dimming applied when the popup
		// opened.
		bgView.setVisibility(View.GONE);
		noDataLl.setAlpha(1.0f);
		selectHostImg.setImageResource(R.drawable.alarm_manager_select_down);
	}

	@Override
	public void onClickTimeDissmiss() {
		bgView.setVisibility(View.GONE);
		noDataLl.setAlpha(1.0f);
		selectTimeImg.setImageResource(R.drawable.alarm_manager_select_down);
	}

	public List<Channel> getChannelList() {
		return channels;
	}

	public Host getHost() {
		return host;
	}

	/** 点击报警类型回调 */
	@Override
	public void onClickTypeItem(AlarmType alarmType) {
		// A null type clears the filter but leaves the label text unchanged; a reload follows
		// either way.
		this.alarmType = alarmType;
		if (alarmType != null) {
			selectTypeTxt.setText(alarmType.getAlarmType());
		}
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
	}

	/** 报警类型窗口消失回调 */
	@Override
	public void onClickTypeDissmiss() {
		selectTypeImg.setImageResource(R.drawable.alarm_manager_select_down);
		bgView.setVisibility(View.GONE);
		noDataLl.setAlpha(1.0f);
	}

	@Override
	public void onClickTimeSure(String startTime, String endTime) {
		// Stored before parsing, so the filter uses the new bounds even if the label can't be
		// reformatted; the format matches initData.
		this.startTime = startTime;
		this.endTime = endTime;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		DateFormat df2 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		try {
			String timeStart = df2.format(df.parse(startTime));
			String timeEnd = df2.format(df.parse(endTime));
			selectTimeTxt.setText(timeStart + "\n" + timeEnd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
	}

	public void setNoDataView(boolean isShow) {
		if (isShow) {
			noDataLl.setVisibility(View.VISIBLE);
		} else {
			noDataLl.setVisibility(View.GONE);
		}
	}

	public void oncancelTimer() {
		// Stops the time popup's timer; the owning screen calls this when it no longer needs the
		// view.
		mdlgAlarmSelectTimeView.cancelTimer();
	}

	/** 更新某个告警,不重新请求接口 */
	public void updateOneAlarm(int position, Alarm alarm) {
		// Position must be non-negative, since only the upper bound is checked before the set call
		// below.
		if (alarm == null || alarmList == null || position >= alarmList.size()) {
			return;
		}
		alarmList.set(position, alarm);
		alarmManageAdapter.setData(alarmList);
		alarmManageAdapter.notifyDataSetChanged();
	}
}
