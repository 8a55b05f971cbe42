/*
 * Turns a list of HostAddState entries into rows that show each device's product id and the
 * outcome of adding it. Rows are recycled through a ViewHolder kept in the view tag. updataList
 * only swaps the list reference, so the caller must call notifyDataSetChanged afterwards, as
 * AddSuccessDialog.updateList does. State 0 shows the success text in green, and every other state
 * shows the same failure text in red.
 */
package com.mobile.device.device.autoSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.Eyenor.R;

import java.util.List;

/**
 * Description: 添加结果列表适配器
 * 
 * 
 */
public class AddSuccessDeviceAdapter extends BaseAdapter {
	private Context context;
	private List<HostAddState> hostlist;

	public AddSuccessDeviceAdapter(Context context, List<HostAddState> hostlist) {
		this.context = context;
		this.hostlist = hostlist;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return hostlist == null ? 0 : hostlist.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null; with a list, a position outside its range throws from List.get.
		return hostlist == null ? null : hostlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the reference is replaced, and no redraw is requested here.
	 */
	public void updataList(List<HostAddState> hostlist) {
		this.hostlist = hostlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// The row is inflated once, and its two TextViews are cached in a holder stored as the
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_device_lan_success_list_view, null);
			holder.deviceNum = (TextView) convertView
					.findViewById(R.id.text_device_num);
			holder.addState = (TextView) convertView
					.findViewById(R.id.text_device_add_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the list is empty, the position is out of range or the entry is null, nothing is
		// set, and a recycled row keeps whatever text it showed before.
		if (hostlist != null && hostlist.size() > 0) {
			if (hostlist.size() > position) {
				HostAddState host = hostlist.get(position);
				if(host != null){
					holder.deviceNum.setText(host.getHost().getStrProductId());
					//修改列表结果 
					switch (host.getAddState()) {
					//成功
					case 0:
						holder.addState.setText(context.getResources().getText(R.string.device_videoplay_favoritecolection_add_group_success));
						holder.addState.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
						break;
					// The listed error codes and the default case all render the same failure
					// string in red; for example, state -10 and state -1 look identical.
					case -22:
						holder.addState.setText(context.getResources().getText(R.string.device_remotesetting_add_user_failed));
						holder.addState.setTextColor(context.getResources().getColor(R.color.red));
						break;
					case -10:
						holder.addState.setText(context.getResources().getText(R.string.device_remotesetting_add_user_failed));
						holder.addState.setTextColor(context.getResources().getColor(R.color.red));
						break;
					case -32:
						holder.addState.setText(context.getResources().getText(R.string.device_remotesetting_add_user_failed));
						holder.addState.setTextColor(context.getResources().getColor(R.color.red));
						break;
					case -30:
						holder.addState.setText(context.getResources().getText(R.string.device_remotesetting_add_user_failed));
						holder.addState.setTextColor(context.getResources().getColor(R.color.red));
						break;
					default:
						holder.addState.setText(context.getResources().getText(R.string.device_remotesetting_add_user_failed));
						holder.addState.setTextColor(context.getResources().getColor(R.color.red));
						break;
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's product id text and result text for reuse.
	 */
	static class ViewHolder {
		TextView deviceNum;
		TextView addState;
	}
}
