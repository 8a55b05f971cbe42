/*
 * Share-management screen: an expandable list with channels as groups and their shared users as
 * children, backed by MyShareChannelAdapter, plus a toolbar that switches between normal and edit
 * mode. showData creates the adapter on its first non-empty call and later only swaps the
 * adapter's list. Edit mode, select-all and the cancel button's enabled state are set here and
 * pushed into the adapter. Back and cancel-share clicks go to ShareDeviceManagerViewDelegate,
 * while the adapter reports back through MyShareChannelAdapterDelegate to keep the select-all
 * label and the cancel button in sync.
 */
package com.mobile.device.device.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceManagerView extends BaseView implements
ExpandableListView.OnChildClickListener,
ExpandableListView.OnGroupClickListener,
ExpandableListView.OnGroupExpandListener,MyShareChannelAdapter.MyShareChannelAdapterDelegate {
	// 分享用户展示
	private ExpandableListView expandablelistview;
	/**
	 * Stays null until showData first receives a channel with users; setEdit, selectAll and
	 * getEditStatus check for null before using it.
	 */
	private MyShareChannelAdapter adapter;

	// 返回
	private ImageView backImg;

	// 取消分享
	private TextView cancelShareTxt;
	private RelativeLayout cacelShareRl;

	// 编辑
	private ImageView editImg;
	private TextView editText;
	private TextView cancelEditText;

	private TextView noDataTxt;

	/**
	 * Public so the controller can show and hide it around its network tasks.
	 */
	public CircleProgressBarView circleProgressBarView;

	public ShareDeviceManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_sharedevicemanager_view, this);
	}

	/**
	 * 设置编辑图标是否点击
	 *
	 * @param flag
	 */
	public void setEditImgClickable(boolean flag) {
		// Alpha 255 is fully opaque and 50 is dimmed; clickability follows, so the dimmed icon
		// ignores taps.
		editImg.setAlpha(flag ? 255 : 50);
		editImg.setClickable(flag);
	}

	/**
	 * 设置取消分享的背景颜色
	 *
	 * @param onClick
	 */
	@SuppressLint("ResourceAsColor")
	public void updateCancelShareColor(boolean onClick) {
		// true gives white text on the highlighted background and accepts taps; false restores the
		// default look and ignores taps.
		if (onClick) {
			cancelShareTxt.setTextColor(getResources().getColor(R.color.white));
			cancelShareTxt.setBackgroundResource(R.drawable.login_h);
			cancelShareTxt.setClickable(true);
		} else {
			cancelShareTxt.setTextColor(getResources().getColor(
					R.color.login_default));
			cancelShareTxt.setBackgroundResource(R.drawable.login);
			cancelShareTxt.setClickable(false);
		}
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		cancelShareTxt = (TextView) findViewById(R.id.text_cancel_share);

		expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);

		editImg = (ImageView) findViewById(R.id.img_edit);
		editText = (TextView) findViewById(R.id.text_edit);
		cancelEditText = (TextView) findViewById(R.id.text_cancel_edit);

		noDataTxt = (TextView) findViewById(R.id.txt_no_data);

		cacelShareRl = (RelativeLayout) findViewById(R.id.rl_cancel_share);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_share);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		editImg.setOnClickListener(this);
		editText.setOnClickListener(this);
		cancelEditText.setOnClickListener(this);

		cancelShareTxt.setOnClickListener(this);
		// Cancel starts disabled until the adapter reports a selection through isHasSelected.
		cancelShareTxt.setClickable(false);


		expandablelistview.setOnChildClickListener(this);
		expandablelistview.setOnGroupClickListener(this);
		expandablelistview.setOnGroupExpandListener(this);
		expandablelistview.setOnChildClickListener(this);
	}

	/**
	 * 是否显示没有数据
	 *
	 * @param flag
	 */
	public void setNoDataTxt(boolean flag) {
		// When there is no data, edit mode is left if it is active (setEdit toggles it off) and
		// the edit icon is disabled, so edit mode cannot be entered with nothing to pick.
		if (flag) {
			noDataTxt.setVisibility(View.VISIBLE);
			if (getEditStatus()) {
				setEdit();
			}
			setEditImgClickable(false);
		} else {
			noDataTxt.setVisibility(View.GONE);
			setEditImgClickable(true);
		}
	}

	/**
	 * 显示数据
	 *
	 * @param shareChannelInfos
	 */
	public void showData(List<ShareChannelInfo> shareChannelInfos) {
		// Keeps only channels with at least one user. For example, three channels where one has an
		// empty user list show two rows; if all three are empty, the no-data text is shown
		// instead.
		if (shareChannelInfos != null && shareChannelInfos.size() > 0) {
			List<ShareChannelInfo> ShareChannelInfoList = new ArrayList<ShareChannelInfo>();
			for (ShareChannelInfo shareChannelInfo : shareChannelInfos) {
				if (shareChannelInfo.getShareUserArray() != null
						&& shareChannelInfo.getShareUserArray().size() > 0) {
					ShareChannelInfoList.add(shareChannelInfo);
				}
			}
			if (ShareChannelInfoList.size() == 0) {
				setNoDataTxt(true);
			} else {
				setNoDataTxt(false);
				// On the first data, the adapter is created and every group is expanded and marked
				// showDetail. Later calls only replace the list and do not expand groups again.
				if (adapter == null) {
					adapter = new MyShareChannelAdapter(context,
							ShareChannelInfoList);
					adapter.setDelegate(this);
					expandablelistview.setAdapter(adapter);
					for (int i = 0; i < ShareChannelInfoList.size(); i++) {
						if (ShareChannelInfoList.get(i) != null) {
							if (ShareChannelInfoList.get(i)
									.getShareUserArray() != null
									&& ShareChannelInfoList.get(i)
									.getShareUserArray().size() > 0) {
								expandablelistview.expandGroup(i);
								ShareChannelInfoList.get(i).setShowDetail(true);
							}
						}
					}
				} else {
					adapter.updataList(ShareChannelInfoList);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			// Null or empty input clears the adapter's list so old rows do not stay on screen.
			if (adapter != null) {
				adapter.updataList(new ArrayList<ShareChannelInfo>());
				adapter.notifyDataSetChanged();
			}
			setNoDataTxt(true);
		}
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		// 返回
			case R.id.img_back:
				if (delegate instanceof ShareDeviceManagerViewDelegate) {
					((ShareDeviceManagerViewDelegate) delegate).onClickBack();
				}
				break;
			// 编辑
			case R.id.img_edit:
			case R.id.text_cancel_edit:
				setEdit();
				break;
			// 取消分享
			case R.id.text_cancel_share:
				// Passes the adapter's whole data set; the controller picks out the selected users
				// itself.
				if (adapter != null) {
					if (delegate instanceof ShareDeviceManagerViewDelegate) {
						((ShareDeviceManagerViewDelegate) delegate).onClickCancelShare(adapter.getData());
					}
				}
				break;
			// 全选或全不选
			case R.id.text_edit:
				selectAll();
				break;
			default:
				break;
		}
	}

	public List<ShareChannelInfo> getAdapterData() {
		return adapter.getData();
	}

	/**
	 * 全选或全不选
	 */
	private void selectAll() {
		// Flips the adapter's select-all flag and relabels the button for its next action, so
		// after everything is selected it reads "check none".
		if (adapter != null) {
			boolean isselect = adapter.isSelectAll();
			adapter.setIsSelectAll(!isselect);
			adapter.notifyDataSetChanged();
			setSelectAll(!isselect);
		}
	}

	public void setSelectAll(boolean isselect) {
		if (isselect) {
			editText.setText(R.string.alert_channel_checknone);
		} else {
			editText.setText(R.string.alert_channel_checkall);
		}
	}

	/**
	 * 设置编辑与选择
	 */
	private void setEdit() {
		if (adapter == null) {
			return;
		}
		// The select-all flag is reset on every toggle, whether edit mode is being entered or
		// left.
		adapter.setIsSelectAll(false);
		adapter.setIsEdit(!adapter.getIsEdit());

		// Edit mode hides the edit and back icons and shows select-all, cancel-edit and the
		// cancel-share bar; leaving edit mode does the reverse.
		if (adapter.getIsEdit()) {
			editImg.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			cancelEditText.setVisibility(View.VISIBLE);
			cacelShareRl.setVisibility(View.VISIBLE);
			backImg.setVisibility(View.GONE);
		} else {
			editImg.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			cancelEditText.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			cacelShareRl.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取编辑状态
	 */
	public boolean getEditStatus() {
		// Reports false while no adapter exists.
		return adapter == null ? false : adapter.getIsEdit();
	}

	// 代理
	public interface ShareDeviceManagerViewDelegate {
		public void onClickBack();

		public void onClickCancelShare(List<ShareChannelInfo> shareChannelInfos);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Flips the group's showDetail flag. Returning false lets the list still perform its own
		// expand or collapse.
		ShareChannelInfo group = adapter.getGroup(groupPosition);
		group.setShowDetail(!group.isShowDetail());
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}
	@Override
	public void setIsSelectAll() {
		if(adapter!=null){
			boolean flag=adapter.isSelectAll();
			setSelectAll(flag);
		}
	}
	@Override
	public void isHasSelected(boolean isSelected) {
		// Adapter callback: the cancel button is enabled only while some user is selected.
		updateCancelShareColor(isSelected);
	}

	/**
	 * 更新刷新适配器
	 */
	public void updataAdtpter() {
		// Called after a cancel has removed rows. An empty list switches to the no-data text,
		// which also leaves edit mode.
		List<ShareChannelInfo> dataList = getAdapterData();
		if (dataList == null || dataList.size() <= 0) {
			setNoDataTxt(true);
		}
		adapter.notifyDataSetChanged();
	}
}
