/*
 * Feeds a list of Host objects to a list view as one text row per host, showing its caption in a
 * color set by online status. A null list reports zero rows and null items, and upDataView swaps
 * in a new list and refreshes the view.
 */
package com.mobile.device.remoteplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 远程回看主机列表
 */
@SuppressLint("InflateParams")
public class RemoteplayHostListAdapter extends BaseAdapter {

	private Context context;
	private List<Host> list;

	public RemoteplayHostListAdapter(Context context, List<Host> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is logged and reported as zero rows, so the list view then never asks
		// getView for a row.
		int count = 0;
		if (list == null) {
			L.e("list == null");
			count = 0;
		} else {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (list == null) {
			L.e("list == null");
			obj = null;
		} else {
			// A position outside the list makes List.get throw; there is no range check here.
			obj = list.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same host can get a different id after upDataView
		// reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With a null or empty list, convertView is returned as passed, possibly null. getCount
		// reports zero rows in that case, so the list view does not normally call here.
		if (list != null && list.size() > 0) {
			Host host = list.get(position);
			// A new row view is inflated only when there is none to recycle; recycled rows reuse
			// the ViewHolder stored in their tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.include_remoteplay_dlghostlistview_text, null);
				holder.videoHosttext = (TextView) convertView.findViewById(R.id.txt_video_hosttext);
				holder.videoHostRl = (RelativeLayout) convertView.findViewById(R.id.rr_video_host);
				holder.hostStatusImg = (ImageView) convertView.findViewById(R.id.img_host_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any isOnline value other than 1, such as 0, is shown in the
			// mainframe_videoplay_edittext_font color; 1 is shown in black.
			if (host.getIsOnline() != 1) {

				holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
			} else {
				holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.black));
			}

			holder.videoHosttext.setText(list.get(position).getStrCaption());
		}

		return convertView;
	}

	public void upDataView(List<Host> list) {
		// Stores the given list reference. notifyDataSetChanged then makes the list view call
		// getCount and getView again.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Per-row cache of the looked-up child views, attached to the row view as its tag.
	 */
	private class ViewHolder {
		TextView videoHosttext;
		RelativeLayout videoHostRl;
		ImageView hostStatusImg;
	}
}
