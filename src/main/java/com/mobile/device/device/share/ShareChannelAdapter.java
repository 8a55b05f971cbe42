/*
 * Binds a list of Channel objects to rows showing each channel's caption and a selected or
 * unselected icon, and tells an optional delegate whether any channel is selected. The list is
 * held by reference, so selection flags changed elsewhere appear on the next redraw after
 * updataList and notifyDataSetChanged. Each row render rescans the whole list, so the delegate can
 * keep dependent controls in step with the current selection.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;

import java.util.List;

public class ShareChannelAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null; getCount then reports zero rows, so the ListView asks for no views.
	 */
	private List<Channel> list;
	private ShareChannelAdapterDelegate delegate;

	static class ViewHolder {
		TextView channelCaptionTxt;
		ImageView selectStateImg;
	}

	public ShareChannelAdapter(Context context, List<Channel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with a channel when the list changes.
		return list == null ? 0 : position;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards for the
	 * ListView to redraw.
	 */
	public void updataList(List<Channel> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// 如果view没有缓存的话
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.share_channellist_item, null);
			holder = new ViewHolder();
			holder.channelCaptionTxt = (TextView) view.findViewById(R.id.txt_channel_caption);
			holder.selectStateImg = (ImageView) view.findViewById(R.id.img_select_state);
			view.setTag(holder);// 把holder缓存到view中
		} else {
			holder = (ViewHolder) view.getTag();// 把缓存的view取出来
		}
		holder.channelCaptionTxt.setText(list.get(position).getStrCaption());
		if (list.get(position).isSelect()) {
			holder.selectStateImg.setImageResource(R.drawable.share_select);
		} else {
			holder.selectStateImg.setImageResource(R.drawable.share_select_normal);
		}
		// Runs for every bound row, so the delegate hears the current any-selected state after
		// each redraw; for example, after a tap clears the last selected channel it receives
		// false.
		if (delegate != null) {
			delegate.isHasSelected(isHaveSelect());
		}

		return view;
	}

	/**
	 * Stops at the first non-null selected channel; a null or empty list gives false and logs an
	 * error.
	 */
	private boolean isHaveSelect() {
		boolean isHasSelected = false;
		if (list != null && list.size() > 0) {
			for (Channel channel : list) {
				if (channel != null && channel.isSelect()) {
					isHasSelected = true;
					break;
				}
			}
		} else {
			L.e("list == null || list.size() <= 0");
		}
		return isHasSelected;
	}

	public interface ShareChannelAdapterDelegate {
		void isHasSelected(boolean isHasSelected);
	}

	public void setDelegate(ShareChannelAdapterDelegate delegate) {
		this.delegate = delegate;
	}

}
