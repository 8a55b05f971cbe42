/*
 * Adapter that shows one row per Host, with the row text chosen by addFromType and, in
 * multiple-choice mode, a tick image that reflects each host's select flag. The caller swaps the
 * list with updataList and switches modes with openMultipleChoice; neither method redraws, so the
 * caller has to notify the list afterwards. Each time a row is bound, the delegate, if set, is
 * told whether any host is selected and whether all of them are.
 */
package com.mobile.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.Iterator;
import java.util.List;

public class DeviceSearchAdapter extends BaseAdapter {

	private Context context;
	private List<Host> hostlist;
	private int selectIndex = -1;
	private int addFromType;
	private boolean isChoice,isMultipleChoice;
	
	private DeviceSearchAdapterDelegate deviceSearchAdapterDelegate;
	
	/**
	 * The list is held by reference, so changes made to the caller's list show up at the next
	 * redraw.
	 */
	public DeviceSearchAdapter(Context context,List<Host> list,int addFromType){
		this.context = context;
		this.hostlist = list;
		this.addFromType = addFromType;
	}
	
	@Override
	public int getCount() {
		// Unlike the selection helpers below, this assumes hostlist is not null.
		return hostlist.size();
	}

	@Override
	public Object getItem(int position) {
		return hostlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged for the ListView to rebind its rows.
	 */
	public void updataList(List<Host> list){
		this.hostlist = list;
	}
	
	public void openMultipleChoice(boolean flag){
		isMultipleChoice = flag;
	}
	
	public void updateSelectIndex(boolean isChoice,int index){
		this.isChoice = isChoice;
		this.selectIndex = index;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a new view gets a ViewHolder stored in its tag, and a reused view
		// gets its cached child views back from that tag.
		if(convertView == null){
			convertView  =  LayoutInflater.from(context).inflate(R.layout.include_device_add_dlgipportitem_view, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.deviceSearchTextIport = (TextView) convertView.findViewById(R.id.device_device_text_iport);
			viewHolder.imgSelectChoice = (ImageView)convertView.findViewById(R.id.img_select_choice);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// the shown text depends on where the device is being added from
		if(addFromType == 2001){
			viewHolder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
		}else if (addFromType == 2002) {
			viewHolder.deviceSearchTextIport.setText(hostlist.get(position).getAddress());
		}else if(addFromType == 2006){
			viewHolder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
		}
		if(isMultipleChoice){
			viewHolder.imgSelectChoice.setVisibility(View.VISIBLE);
			// The tick mirrors Host.isSelect, so toggling that flag and rebinding the row updates
			// the image.
			if(hostlist.get(position).isSelect()){
				viewHolder.imgSelectChoice.setImageResource(R.drawable.share_select);
			}else {
				viewHolder.imgSelectChoice.setImageResource(R.drawable.share_select_normal);
			}
		}else{
			viewHolder.imgSelectChoice.setVisibility(View.GONE);
		}
		// Runs on every row bind, so the delegate sees the whole-list state again each time any
		// row is drawn.
		if (deviceSearchAdapterDelegate != null) {
			deviceSearchAdapterDelegate.isHasSelected(isHaveSelect());
			deviceSearchAdapterDelegate.isSelectAll(isSelectAll());
		}		
		return convertView;
	}
	
	public static interface DeviceSearchAdapterDelegate{
		void isHasSelected(boolean flag);
		void isSelectAll(boolean flag);
	}
	
	public void setDelegate(DeviceSearchAdapterDelegate delegate) {
		deviceSearchAdapterDelegate = delegate;
	}
	
	static class ViewHolder{
		TextView deviceSearchTextIport;
		ImageView imgSelectChoice;
	}
	
	/**
	 * Returns false for a null or empty list; otherwise true as soon as one non-null host is
	 * selected. Null entries are skipped.
	 */
	private boolean isHaveSelect(){
		if (hostlist == null || hostlist.size() <= 0) {
			L.e("hostlist == null || hostlist.size() <= 0");
			return false;
		}
		for (Host host : hostlist) {
			if (host!= null && host.isSelect()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An empty or null list gives false, and null entries are ignored, so [selected, null] gives
	 * true while [selected, unselected] gives false.
	 */
	private boolean isSelectAll(){
		if (hostlist == null || hostlist.size() <= 0) {
			L.e("hostlist == null || hostlist.size() <= 0");
			return false;
		}
		for (Host host : hostlist) {
			if (host!= null && !host.isSelect()) {
				return false;
			}
		}
		return true;
	}
}
