/*
 * Lists channels by name and turns row taps, long presses and select-button taps into selection
 * changes or delegate callbacks. fromFlag picks the behaviour: with 0, rows show each channel's
 * alert plan status, and when there is more than one channel a long press enters a multi-select
 * mode in which taps toggle each channel's select flag and report whether all are selected; with
 * 1, taps hand the channel to onClickChannel; other values only show names. Selection state lives
 * on the Channel objects, and isShowChannelSelect is the mode flag shared by the listeners.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.Channel;

import java.util.List;

public class AlertPlanChannelAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	static class ViewHolder {
		RelativeLayout alertPlanChannelitemRl;
		TextView alertPlanChanneNameTxt;
		ImageButton alertPlanChannelItemSelectImgBtn;
		ImageButton alertPlanChannelItemJumpImgBtn;
		ImageButton alertPlanChannelItemStatusImgBtn;
	}

	private List<Channel> channels;
	private Context context;
	private boolean isShowChannelSelect = false;
	/**
	 * Stays -1 with the one-argument constructor, which also leaves channels null, so the list is
	 * empty until updataList supplies one.
	 */
	private int fromFlag = -1;

	public AlertPlanChannelAdapter(Context context) {
		this.context = context;
	}

	public AlertPlanChannelAdapter(Context context, List<Channel> channels, int fromFlag) {
		this.context = context;
		this.channels = channels;
		this.fromFlag = fromFlag;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels == null ? null : channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return channels == null ? 0 : position;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must.
	 */
	public void updataList(List<Channel> channels) {
		this.channels = channels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.alert_plan_channel_item, null);
			holder = new ViewHolder();
			holder.alertPlanChannelitemRl = (RelativeLayout) convertView.findViewById(R.id.rl_alert_plan_channelitem);
			holder.alertPlanChanneNameTxt = (TextView) convertView.findViewById(R.id.txt_alert_plan_channelname);
			holder.alertPlanChannelItemSelectImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_select);
			holder.alertPlanChannelItemJumpImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_jump);
			holder.alertPlanChannelItemStatusImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_alert_plan_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// channels is non-null here because getCount returns 0 for a null list, so no row is
		// requested.
		holder.alertPlanChanneNameTxt.setText(channels.get(position).getStrCaption());
		// The position rides in the view's tag so the single shared onClick can find the tapped
		// channel.
		holder.alertPlanChannelitemRl.setTag(position);
		holder.alertPlanChannelitemRl.setOnClickListener(this);

		if (fromFlag == 0) {
			// Long-press selection and the status icon are offered only when there are at least 2
			// channels.
			if (channels.size() > 1) {
				holder.alertPlanChannelitemRl.setOnLongClickListener(this);
				holder.alertPlanChannelItemStatusImgBtn.setVisibility(View.VISIBLE);
			}
			holder.alertPlanChannelItemJumpImgBtn.setVisibility(View.GONE);
			if (isShowChannelSelect) {
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.VISIBLE);
			} else {
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.GONE);
			}
			if (channels.get(position).isSelect()) {
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_select);
			} else {
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_normal);
			}

			// Status 1 shows the open icon; any other value shows the closed icon.
			if (channels.get(position).getAlertPlanStatus() == 1) {
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_open);
			} else {
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_close);
			}
			holder.alertPlanChannelItemSelectImgBtn.setTag(position);
			holder.alertPlanChannelItemSelectImgBtn.setOnClickListener(this);
		}

		return convertView;
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.rl_alert_plan_channelitem:
			// Enters select mode only once; further long presses change nothing. Returning false
			// leaves the long press unconsumed.
			if (!isShowChannelSelect) {
				isShowChannelSelect = true;
				notifyDataSetChanged();
				if (delegate != null) {
					delegate.isShowChannelSelectView(isShowChannelSelect);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_alert_plan_channelitem:
		case R.id.img_channel_select:
			// Taps do nothing unless fromFlag is 0 or 1.
			if (fromFlag == 0 || fromFlag == 1) {
				int position = (Integer) v.getTag();
				if (isShowChannelSelect) {
					// In select mode a tap flips the channel's flag, then the all-selected state
					// is reported and the rows redraw.
					if (channels.get(position).isSelect()) {
						channels.get(position).setSelect(false);
					} else {
						channels.get(position).setSelect(true);
					}
					checkAllChannelSelect();
					notifyDataSetChanged();
				} else {
					// Outside select mode only fromFlag 1 reaches the delegate; with fromFlag 0
					// plain taps do nothing.
					if (delegate != null && fromFlag != 0) {
						delegate.onClickChannel(channels.get(position), position);
					}

				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reports true only when every channel is selected: with 3 channels, 3 selected gives true and
	 * 2 gives false.
	 */
	private void checkAllChannelSelect() {
		int isSelectNum = 0;
		int noSelectNum = 0;
		for (Channel channel : channels) {
			if (channel.isSelect()) {
				isSelectNum++;
			} else {
				noSelectNum++;
			}
		}
		if (isSelectNum == channels.size()) {
			delegate.changeCheckAllStatus(true);
		} else {
			delegate.changeCheckAllStatus(false);
		}
	}

	/**
	 * Clears every flag and leaves select mode, but unlike onLongClick it does not tell the
	 * delegate the mode changed.
	 */
	public void cancelChannelSelect() {
		for (Channel channel : channels) {
			channel.setSelect(false);
		}
		isShowChannelSelect = false;
		notifyDataSetChanged();
	}

	public void channelSelectAll() {
		for (Channel channel : channels) {
			channel.setSelect(true);
		}
		notifyDataSetChanged();
	}

	public void channelSelectNone() {
		for (Channel channel : channels) {
			channel.setSelect(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Stops at the first selected channel; an empty list gives false.
	 */
	public boolean isHaveSlectChannel() {
		for (Channel channel : channels) {
			if (channel.isSelect()) {
				return true;
			}
		}
		return false;
	}

	public interface AlertPlanChannelAdapterDelegate {
		void onClickChannel(Channel channel, int position);

		void isShowChannelSelectView(boolean isShowChannelSelect);

		void changeCheckAllStatus(boolean isCheckedAll);

	}

	/**
	 * Null until setDelegate is called; onClick and onLongClick check for null before calling it.
	 */
	private AlertPlanChannelAdapterDelegate delegate;

	public void setDelegate(AlertPlanChannelAdapterDelegate delegate) {
		this.delegate = delegate;
	}
}
