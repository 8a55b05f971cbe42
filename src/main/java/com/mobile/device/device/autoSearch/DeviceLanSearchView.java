/*
 * Shows the results of a LAN device search. While searching it spins a loading image, then it
 * shows a multi-select list of found hosts with select-all and add controls, and a dialog
 * reporting how each add went. Each user action (back, select all, add, item tap, dialog confirm)
 * goes to the delegate inherited from BaseView, but only when that delegate implements
 * MfrmDeviceAutoSearchDelegate; otherwise it is dropped. The adapter reports selection changes
 * back through isHasSelected and isSelectAll, which keep the isSelectAll flag, the select-all
 * label and the add button's look in step. loading must run before setSearchStop, because
 * setSearchStop cancels the animation loading creates.
 */
package com.mobile.device.device.autoSearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceSearchAdapter;

import java.util.List;

/**
 * 设备局域网搜索  view<br>
 */
public class DeviceLanSearchView extends BaseView implements AdapterView.OnItemClickListener,
		DeviceSearchAdapter.DeviceSearchAdapterDelegate, AddSuccessDialog.OnSureListener {

	private ImageView imgBack;
	private TextView selectAllText;
	private ImageView imgAutoSearchGif;
	private TextView txtAutoSearchNoData;
	private RelativeLayout rlLoading, rlLoadingEnd;
	private ListView listSearchDevice;
	private DeviceSearchAdapter deviceSearchAdapter;
	private List<Host> hostlist;
	public CircleProgressBarView circleProgressBarView;
	private TextView addDeviceText;
	/**
	 * Tracks whether every row is selected. The select-all button flips it, adapter callbacks set
	 * or clear it, and it picks the select-all label text.
	 */
	private boolean isSelectAll = false;
	private AddSuccessDialog addSuccessDialog;
	/**
	 * Holds the rotation from the latest loading call so setSearchStop can cancel it.
	 */
	private Animation myAlphaAnimation;
	private ImageView userPasswordImg;

	/**
	 * 设备界面搜索界面代理
	 */
	public interface MfrmDeviceAutoSearchDelegate {
		/**
		 * 返回按钮
		 */
		public void onClickBack();

		/**
		 * 添加设备
		 */
		public void onClickBtnSure(String username, String password);

		/**
		 * 全选按钮是否被点击，并获得点击后全选按钮的状态
		 */
		public void onClickSelectAll(boolean selected);

		/**
		 * 自动搜索点击条目事件
		 */
		public void onClickDeviceSearchListItem(Host host, int position);

		/**
		 * 添加设备成功点击“确定”按钮后的回掉
		 */
		public void onClickSure();
	}

	public DeviceLanSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_auto_search_new_view,
				this);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
		selectAllText = (TextView) findViewById(R.id.text_select_all);
		imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
		txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);
		listSearchDevice = (ListView) findViewById(R.id.list_search_device);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_auto_search_circleProgressBarView);
		addDeviceText = (TextView) findViewById(R.id.text_add_device);
		// 添加设备成功对话框
		addSuccessDialog = new AddSuccessDialog(context, R.style.dialog, this);
	}

	/**
	 * loading...
	 */
	public void loading() {
		rlLoading.setVisibility(View.VISIBLE);
		rlLoadingEnd.setVisibility(View.GONE);

		imgAutoSearchGif.setImageResource(R.mipmap.img_device_lan_loading);
		 // One full turn per 1000 ms, repeated without end at constant speed through the linear
		 // interpolator, until setSearchStop cancels it.
		 myAlphaAnimation = new RotateAnimation(
		 0.0f, 360.0f,
		 RotateAnimation.RESTART,
		 0.5f,RotateAnimation.RESTART,
		 0.5f);//提供的参数为相对于X轴的开始位置的旋转角度和结束位置的旋转角度，以及旋转的中心位置。
		myAlphaAnimation.setRepeatCount(Animation.INFINITE);
		myAlphaAnimation.setDuration(1000);
		myAlphaAnimation.setInterpolator(new LinearInterpolator());
		// setAnimation plus startNow begins the rotation at once on the image.
		imgAutoSearchGif.setAnimation(myAlphaAnimation);
		myAlphaAnimation.startNow();

	}

	/**
	 * 设置查询停止。
	 */
	public void setSearchStop() {

		// Cancelling first stops the endless rotation before its panel is hidden and the finished
		// panel shown.
		myAlphaAnimation.cancel();
		rlLoading.setVisibility(View.GONE);
		rlLoadingEnd.setVisibility(View.VISIBLE);

	}

	/**
	 * 如果没有局域网设备提示没有局域网设备
	 * @param noData 为true时显示没有设备的提示
	 */
	public void setNoData(boolean noData) {

		if (noData) {
			txtAutoSearchNoData.setVisibility(View.VISIBLE);
		} else {
			txtAutoSearchNoData.setVisibility(View.GONE);
		}
	}

	/***
	 * 设置添加按钮的颜色和可点击状态
	 */
	@SuppressLint("ResourceAsColor")
	private void updateShareColor(boolean isSelected) {
		// True gives white text on the highlighted background and makes the button clickable;
		// false greys it out and disables clicks, so add works only while the adapter reports at
		// least one selected row.
		if (isSelected) {
			addDeviceText.setTextColor(getResources().getColor(
					R.color.white));
			addDeviceText.setBackgroundResource(R.drawable.login_h);
			addDeviceText.setClickable(true);
		} else {
			addDeviceText.setTextColor(getResources().getColor(
					R.color.login_default));
			addDeviceText.setBackgroundResource(R.drawable.login);
			addDeviceText.setClickable(false);
		}

	}

	/**
	 * 
	 * 根据全选状态更改全选按钮的文字
	 */
	private void updateSelectState() {
		if (isSelectAll) {
			selectAllText.setText(R.string.pt_device_list_checknone);
		} else {
			selectAllText.setText(R.string.device_select_all);
		}
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		listSearchDevice.setOnItemClickListener(this);
		addDeviceText.setOnClickListener(this);
		// Add starts disabled until the adapter reports a selection through isHasSelected.
		addDeviceText.setClickable(false);
	}

	/**
	 * 更新设备列表
	 * 
	 * @param hostList
	 */
	public void updateSearchList(List<Host> hostList) {
		// A null list is logged and ignored, leaving the current list and adapter unchanged.
		if (null == hostList) {
			L.e("hostList == null");
			return;
		}
		// Kept so onItemClick can map a tapped position back to its Host.
		hostlist = hostList;

		// The first non-null list builds the adapter in multi-choice mode with this view as its
		// delegate; later lists reuse that adapter and refresh it.
		if (deviceSearchAdapter == null) {
			deviceSearchAdapter = new DeviceSearchAdapter(context, hostlist,
					2001);
			deviceSearchAdapter.openMultipleChoice(true);
			deviceSearchAdapter.setDelegate(this);
			listSearchDevice.setAdapter(deviceSearchAdapter);

		} else {
			deviceSearchAdapter.updataList(hostlist);
			deviceSearchAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 更新当前多选列表的状态
	 */
	public void updateSelectIndex() {
		if (deviceSearchAdapter != null) {
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示成功失败提示对话框
	 */
	public void showDialog(List<HostAddState> hostAddStateList) {
		if (addSuccessDialog == null) {
			addSuccessDialog = new AddSuccessDialog(context, R.style.dialog,
					this);
		}
		addSuccessDialog.show();
		// Not cancelable, so the dialog can't be dismissed by cancelling and the user answers
		// through its own button, which reaches onClick below.
		addSuccessDialog.setCancelable(false);
		addSuccessDialog.updateList(hostAddStateList);

	}

	public boolean dialogIsShow() {
		return addSuccessDialog != null ? addSuccessDialog.isShowing() : false;
	}

	/**
	 * 列表是否有选中
	 */
	@Override
	public void isHasSelected(boolean isSelected) {
		// Any deselection clears the select-all flag; a true value leaves the flag alone, since
		// only isSelectAll sets it true.
		if (!isSelected) {
			isSelectAll = false;
		}
		updateSelectState();
		updateShareColor(isSelected);
	}

	/**
	 * 全部选中时更改UI状态
	 */
	@Override
	public void isSelectAll(boolean selectAll) {
		// Called by the adapter when all rows become selected or stop being so, keeping the label
		// in step.
		isSelectAll = selectAll;
		updateSelectState();
	}

	@Override
	public void onClick(Dialog dialog) {
		// Forwards the confirm press from the add-result dialog.
		if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
			((MfrmDeviceAutoSearchDelegate) delegate).onClickSure();
		}
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_auto_search_back:
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
			}
			break;
		case R.id.text_select_all:// 全选
			// The flag flips here before the delegate hears of it; the label text is refreshed
			// only when the adapter later calls isSelectAll or isHasSelected.
			isSelectAll = !isSelectAll;

			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate)
						.onClickSelectAll(isSelectAll);
			}
			break;
		case R.id.text_add_device:
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate).onClickBtnSure("admin", "1111");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps past the end of the list, for example position 3 in a list of three hosts,
		// and logs them instead of passing them on.
		if (null == hostlist || position >= hostlist.size()) {
			L.e("hosts == null || poistion >= this.hosts.size()");
			return;
		}
		if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
			((MfrmDeviceAutoSearchDelegate) delegate)
					.onClickDeviceSearchListItem(hostlist.get(position),
							position);
		}
	}
}
