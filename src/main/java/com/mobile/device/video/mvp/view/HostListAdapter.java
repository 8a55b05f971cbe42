/*
 * Binds a list of Host objects to rows of a list view, each showing the host caption and a
 * play-all icon. A host whose online flag is not 1 gets a greyed row, and every tap target in it
 * shows a "not online" toast. For an online host, taps on the caption or the row go to
 * delegate.onMoveDown, and taps on the icon go to delegate.onClickPlayAll, with the host at that
 * row's position. upDataView swaps the backing list and redraws. setDelegate must be called before
 * an online row is tapped, because the listeners call the delegate directly.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostListAdapter extends BaseAdapter {
	private Context context;
	private boolean isLongPress;
	private Vibrator vibrator = null;
	float innerX = 0;
	float innerY = 0;
	private List<Host> list;
	private int listPosition = -1;
	private HostListAdapterDelegate delegate;

	public HostListAdapter(Context context, List<Host> list) {
		this.context = context;
		this.list = list;
	}

	public interface HostListAdapterDelegate {
		void onMoveDown(Host host);

		void onClickPlayAll(Host host);
	}

	@Override
	public int getCount() {
		// A null list is logged and reported as zero rows, so the list view asks for no rows.
		int count = 0;
		if (list == null) {
			L.e("list == null");
		} else {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int postion) {
		// A null list gives null; otherwise List.get throws for a position outside the list.
		Object object = null;
		if (list == null) {
			L.e("list == null");
		} else {
			object = list.get(postion);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so ids do not follow a host when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Host host = list.get(position);
		ViewHolder holder = null;
		// A new row is inflated without a parent and given a fresh holder; a recycled row reuses
		// the holder kept in its tag. The child views are looked up again in both cases.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.include_videoplay_dlghostlistview_text,
							null);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.videoHosttext = (TextView) convertView
				.findViewById(R.id.txt_video_hosttext);
		holder.videoHostRl = (RelativeLayout) convertView
				.findViewById(R.id.rr_video_play_host);
		holder.videoPlayAllImg = (ImageView) convertView
				.findViewById(R.id.img_video_play_all);
		convertView.setTag(holder);
		// Listeners, icon and text colour are set on every bind. A recycled row may still carry
		// the listeners of an offline or online host it showed before.
		if (host.getIsOnline() != 1) {
			holder.videoPlayAllImg.setOnClickListener(new UnlineListener());
			holder.videoPlayAllImg
					.setImageResource(R.drawable.img_video_play_all_unable);
			holder.videoHosttext.setOnClickListener(new UnlineListener());
			holder.videoHosttext.setTextColor(context.getResources().getColor(
					R.color.mainframe_videoplay_edittext_font));
			holder.videoHostRl.setOnClickListener(new UnlineListener());
		} else {
			holder.videoHosttext.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.videoHosttext.setOnClickListener(new Ontouch(position));
			holder.videoHostRl.setOnClickListener(new Ontouch(position));
			holder.videoPlayAllImg
					.setImageResource(R.drawable.img_video_play_all);
			// The position is captured, but list is read at click time. After upDataView, the host
			// at that index in the new list is the one passed.
			holder.videoPlayAllImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					delegate.onClickPlayAll(list.get(position));
				}
			});
		}

		// The caption is written only when the position is inside the current list.
		if (list != null && list.size() > position) {
			holder.videoHosttext.setText(list.get(position).getStrCaption());
		}
		return convertView;
	}

	private class UnlineListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			T.showShort(context, R.string.device_notonline);
		}

	}

	/**
	 * Keeps the row index and resolves the host from list only when clicked.
	 */
	public class Ontouch implements View.OnClickListener {
		int position = -1;

		public Ontouch(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			delegate.onMoveDown(list.get(position));
		}
	}

	/**
	 * 刷新显示
	 *
	 * @param list2
	 */
	public void upDataView(List<Host> list2) {
		// Replaces the list reference, then notifies so getCount and getView read the new one.
		this.list = list2;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView videoHosttext;
		RelativeLayout videoHostRl;
		ImageView videoPlayAllImg;
	}

	public void setDelegate(HostListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

}
