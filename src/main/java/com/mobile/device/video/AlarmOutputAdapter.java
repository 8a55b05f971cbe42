/*
 * Binds a list of AlarmOutMsg entries to rows, each with a name label and an on/off image, and
 * turns taps on the image into a delegate callback. A tap flips the entry's stat in the list at
 * once and redraws, then reports the row position. If the change then fails, the owner calls
 * setAlarmOutputEnableFailed with that position to flip it back. The list is held by reference, so
 * the owner and the adapter see the same entries.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.AlarmOutMsg;

import java.util.List;

public class AlarmOutputAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context context;
	private List<AlarmOutMsg> list;
	private AlarmOutputAdapterDelegate delegate;
	
	public AlarmOutputAdapter(Context context,List<AlarmOutMsg> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position boxed, not the AlarmOutMsg; callers that want the entry must read
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}
	
	private class ViewHolder{
		ImageView alarmOutputEnable;
		TextView alarmOutputName;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_alarm_output, null);
			viewHolder.alarmOutputEnable = (ImageView)convertView.findViewById(R.id.img_alarm_output_enable);
			viewHolder.alarmOutputName = (TextView)convertView.findViewById(R.id.txt_alarm_output_name);
			
			// The listener is attached once per inflated row; the position it needs is re-tagged
			// on every bind below.
			viewHolder.alarmOutputEnable.setOnClickListener(this);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Re-tagged on each bind because recycled rows move to other positions; onClick reads this
		// tag to find the entry.
		viewHolder.alarmOutputEnable.setTag(position);
		viewHolder.alarmOutputName.setText(context.getResources().getString(R.string.videoplay_alarmout) + list.get(position).getAlarmPortChn());
		
		// A stat of 0 shows the off image; any other value counts as on.
		if(list.get(position).getStat() == 0){
			viewHolder.alarmOutputEnable.setImageResource(R.drawable.turn_off);
		}else{
			viewHolder.alarmOutputEnable.setImageResource(R.drawable.turn_on);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_alarm_output_enable:
			// Without a delegate a tap changes nothing, not even the image.
			if(delegate != null){
				int position = (Integer)v.getTag();
				AlarmOutMsg alarmOutMsg = list.get(position);
				if(alarmOutMsg.getStat() == 0){
					alarmOutMsg.setStat(1);
				}else{
					alarmOutMsg.setStat(0);
				}
				notifyDataSetChanged();
				delegate.onClickAlarmOutputEnable(position);
			}
			break;
		}
		
	}
	
	/**
	 * Undoes the toggle made in onClick by flipping stat again, then redraws; a position of -1 or
	 * one past the list end is ignored.
	 */
	public void setAlarmOutputEnableFailed(int position){
		if(position != -1 && position < list.size()){
			AlarmOutMsg alarmOutMsg = list.get(position);
			if(alarmOutMsg.getStat() == 0){
				alarmOutMsg.setStat(1);
			}else{
				alarmOutMsg.setStat(0);
			}
			notifyDataSetChanged();
		}
	}

	public void setDelegate(AlarmOutputAdapterDelegate delegate) {
		this.delegate = delegate;
	}



	public interface AlarmOutputAdapterDelegate{
		void onClickAlarmOutputEnable(int position);
	}
}
