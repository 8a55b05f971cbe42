/*
 * Lists alarm ports as tappable rows and passes taps to a delegate. Each row shows the port label
 * followed by the stored port index plus one, so index 0 shows as port 1. Rows are recycled
 * through a ViewHolder kept in the view tag, and each row's layout tag carries its position for
 * onClick.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;

import java.util.List;

public class HostPortAlarmListViewAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Port indices. When null, as after the one-argument constructor, the list shows no rows.
	 */
	private List<Integer> list;
	private Context context;

	public HostPortAlarmListViewAdapter(Context context) {
		super();
		this.context = context;
	}

	public HostPortAlarmListViewAdapter(Context context, List<Integer> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			view = mInflater.inflate(
					R.layout.activity_remotesetting_device_port_alarm_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.portAlarmName = (TextView) view
					.findViewById(R.id.tv_remotesetting_device_port_alarm_itemname);
			viewHolder.portAlarmRL = (RelativeLayout) view
					.findViewById(R.id.rl_remotesetting_port_alarm_item);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.portAlarmName
				.setText(context
						.getResources()
						.getString(R.string.remote_setting_port_alarm_port)
						+ (list.get(position) + 1));
		// Set again on each bind so a recycled row reports its current position.
		viewHolder.portAlarmRL.setTag(position);
		viewHolder.portAlarmRL.setOnClickListener(this);
		return view;
	}

	private class ViewHolder {
		TextView portAlarmName;
		RelativeLayout portAlarmRL;
	}

	private HostPortAlarmListViewAdapterDelegate delegate;

	public void setDelegate(HostPortAlarmListViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_remotesetting_port_alarm_item:
			if (delegate != null) {
				// The delegate receives the row position, not the port index stored there. Nothing
				// happens when no delegate is set.
				delegate.onClickPortAlarmName((Integer) v.getTag());
			}
			break;
		default:
			break;
		}
	}

	public interface HostPortAlarmListViewAdapterDelegate {
		public void onClickPortAlarmName(int i);
	}

}
