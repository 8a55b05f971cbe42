/*
 * Draws one row per Channel, showing its caption and a ticked or normal image chosen by isSelect.
 * The adapter keeps a reference to the list it is given, not a copy, so flag changes made
 * elsewhere appear after notifyDataSetChanged. Row views are reused through a ViewHolder stored in
 * each view's tag.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

public class SyncChannelsAdapter extends BaseAdapter {

	private Context context;

	private List<Channel> channels;

	public SyncChannelsAdapter(Context context, List<Channel> channels) {
		super();
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels == null ? null : channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return channels == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered; the holder caches its two
		// children in the tag, so the lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sync_channels_item, null);
			viewHolder = new ViewHolder();
			viewHolder.channelNameTxt = (TextView) convertView
					.findViewById(R.id.txt_channel_name);
			viewHolder.channelSelectStateImg = (ImageView) convertView
					.findViewById(R.id.btn_channel_select_state);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.channelNameTxt.setText(channels.get(position)
				.getStrCaption());

		// Both branches always set an image, which matters because a recycled row may still show
		// the previous channel's state.
		if (channels.get(position).isSelect()) {
			viewHolder.channelSelectStateImg
					.setImageResource(R.drawable.img_channel_select);
		} else {
			viewHolder.channelSelectStateImg
					.setImageResource(R.drawable.img_channel_normal);
		}

		return convertView;
	}

	public void updataList(List<Channel> channels) {

		// Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
		this.channels = channels;

	}

	private class ViewHolder {
		/**
		 * 通道名
		 */
		TextView channelNameTxt;

		/**
		 * 选择状态
		 */
		ImageView channelSelectStateImg;

	}

}
