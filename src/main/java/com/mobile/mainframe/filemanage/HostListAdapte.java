/*
 * Adapter for a list of Host entries, where each row shows the host's caption and a chosen or
 * not-chosen icon. Clicking a row's layout flips that host's choose flag in the list the caller
 * passed in, since the adapter keeps that same list reference. It then redraws only that row's
 * icon and hands the whole list to the delegate, if one is set.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostListAdapte extends BaseAdapter{
	private List<Host> hosts;
	private Context mContext;

	/**
	 * The list is kept by reference, so flag changes made by row clicks are visible to whoever
	 * supplied it.
	 */
	public  HostListAdapte(List<Host> strHostId, Context context){
		this.hosts = strHostId;
		this.mContext = context;
	}
	@Override
	public int getCount() {
		return hosts.size();
	}
	@Override
	public Object getItem(int position) {
		return hosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable if the list is reordered.
		return position;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups happen only for a fresh row; recycled rows reuse the holder
		// stored in the view's tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dlghostlistview_seniorsearch, null,false);
			viewHolder.listHostImg = (ImageView) convertView.findViewById(R.id.img_choose);
			viewHolder.hostText = (TextView) convertView.findViewById(R.id.txt_host_id);
			viewHolder.hostListRl = (RelativeLayout) convertView.findViewById(R.id.host_list_rl);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.hostText.setText(hosts.get(position).getStrCaption());
		// A new listener is attached on every bind because a recycled row may now show a different
		// position.
		viewHolder.hostListRl.setOnClickListener(new showHostInfo(hosts,position,viewHolder));
		// The icon is always reset from the flag, or a recycled row would keep the previous host's
		// icon.
		if(hosts.get(position).isChoose()){
			viewHolder.listHostImg.setImageResource(R.drawable.device_select_choice);
		}else{
			viewHolder.listHostImg.setImageResource(R.drawable.device_select_choice_no);
		}
		return convertView;
	}
	private class ViewHolder{
		ImageView listHostImg;
		TextView hostText;
		RelativeLayout hostListRl;
	}
	private class showHostInfo implements View.OnClickListener{
		private	ViewHolder holder;
		private List<Host> hosts;
		private int position;
		public showHostInfo(List<Host> strHostId,int position,ViewHolder holder){
			this.hosts = strHostId;
			this.position = position;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			// The flag is flipped in place and the icon is updated directly, so no
			// notifyDataSetChanged is needed for the clicked row.
			if(hosts.get(position).isChoose()){
				holder.listHostImg.setImageResource(R.drawable.device_select_choice_no);
				hosts.get(position).setChoose(false);
			}else{
				hosts.get(position).setChoose(true);
				holder.listHostImg.setImageResource(R.drawable.device_select_choice);
			}
			// The delegate receives the full list, not just the toggled host; with no delegate the
			// click only toggles.
			if(delegate != null){
				delegate.getHostInfo(hosts);
			}
		}
	}
	private HostListAdapteDelegate delegate;

	public void setDelegate(HostListAdapteDelegate delegate) {
		this.delegate = delegate;
	}

	public interface  HostListAdapteDelegate{
		public void getHostInfo(List<Host> hosts);
	}
}
