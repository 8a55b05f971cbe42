/*
 * Builds one list row per DiskInfo, showing its format state as text and colour and enabling or
 * disabling a format button to match. getView binds each row into the shared holder field, then
 * calls reloadFormatData, which calls setButtonEnable; both write only to that holder, so they act
 * on whichever row getView bound last. A tap on an enabled button goes to the delegate set through
 * setDelegate, unless the disk's state is 4 at tap time, when a toast is shown instead.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.util.T;

import java.util.List;

public class SmartDiskListAdapter extends BaseAdapter {
	
	/**
	 * Holder of the row most recently bound in getView; reloadFormatData and setButtonEnable read
	 * it, so calling them outside getView changes that last-bound row and not a chosen one.
	 */
	private  Holder  holder;
    private Context  context;
    private List<DiskInfo> diskInfos;
    private SmartDiskAdapterDelegate delegate;
    
    /**
     * Receives the tapped row's DiskInfo and position; it is not called while that disk's state is
     * 4.
     */
    public interface SmartDiskAdapterDelegate {
        public  void onClickFormtDisk(DiskInfo diskInfo,int position);
    }

	public SmartDiskListAdapter(Context context, List<DiskInfo> diskInfos) {
		
		this.context = context;
		// Only the reference is stored, so getCount and getView see whatever the list holds when
		// they run.
		this.diskInfos = diskInfos;
	}
	@Override
	public int getCount() {
		return diskInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return diskInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the list, not a particular
		// disk.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its Holder as a tag, so the view lookups are done only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_smart_disk_item, null);
			holder = new Holder();
			holder.insertDiskTxt = (TextView) convertView.findViewById(R.id.txt_if_insert_card);
			holder.formatDiskTxt = (TextView) convertView.findViewById(R.id.txt_has_format_diskcard);
			holder.diskFormatImg = (ImageView)convertView.findViewById(R.id.img_disk_card);
			holder.formatBtn = (Button)convertView.findViewById(R.id.btn_format);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
	    // Kept as a final object so the click listener reads its state when tapped, not when
	    // bound.
	    final DiskInfo diskInfo = diskInfos.get(position);
		// States 0 to 4 and -1 go through reloadFormatData. Any other value sets the text, its red
		// colour and enables the button.
		if(diskInfo.getFormatstate()==0){

			reloadFormatData(0);
		}else if(diskInfo.getFormatstate()==1){

			reloadFormatData(1);
		}else if(diskInfo.getFormatstate()==2){

			reloadFormatData(2);
		}else if(diskInfo.getFormatstate()==3){

			reloadFormatData(3);
		}else if(diskInfo.getFormatstate()==4){
			
			reloadFormatData(4);		
		}else if(diskInfo.getFormatstate()==-1){

			reloadFormatData(-1);
		}else{
			
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
		}
		// A new listener is set on every bind, so a recycled button reports the position and disk
		// of its current row.
		holder.formatBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The state is checked again because it can change after binding: a row bound at
				// state 0 has an enabled button, and if the disk has since reached state 4, a tap
				// shows the toast instead of reaching the delegate.
				if(diskInfo.getFormatstate()==4){
					T.showShort(context ,context.getResources().getString(R.string.has_disk_formatting));
				}else{
					delegate.onClickFormtDisk(diskInfo, position);	
				}	
			}
		});
		return convertView;
	}
	
	/**
	 * States 0, -1 and any other value give red "no format" text with the button enabled; 1 gives
	 * green text with it disabled; 2 and 3 give green text with it enabled; 4 gives green text
	 * with it disabled.
	 */
	public void reloadFormatData(int formatType){
		
		switch (formatType) {
		case 0:
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
			break;
			
		case 1:
			holder.formatDiskTxt.setText(R.string.has_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(false);
			break;
			
		case 2:
			holder.formatDiskTxt.setText(R.string.disk_format_hold);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(true);
			break;
			
		case 3:
			holder.formatDiskTxt.setText(R.string.disk_format_reading);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(true);
			break;
			
		case 4:
			holder.formatDiskTxt.setText(R.string.disk_formatting);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
			setButtonEnable(false);
			break;
		case -1:
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
			break;
			
		default:
			holder.formatDiskTxt.setText(R.string.no_format_disk);
			holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
			setButtonEnable(true);
			break;
		}
	}
	/**
	 * The drawable and the enabled flag change together, so a grey button is always one that can't
	 * be tapped.
	 */
	private void setButtonEnable(boolean enable){
		if(enable){
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format));
			holder.formatBtn.setEnabled(true);
		}else{
			holder.formatBtn.setBackground(context.getResources().getDrawable(R.drawable.smart_disk_format_gray));
			holder.formatBtn.setEnabled(false);
		}
	
	}
	/**
	 * Only swaps the list reference; the adapter is not notified here, so the caller must call
	 * notifyDataSetChanged to redraw rows.
	 */
	public void updateDsikList(List<DiskInfo> diskInfos){
		
		this.diskInfos =diskInfos;	
	}
	
	public void setDelegate(SmartDiskAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Caches a row's child views so binding a recycled row skips findViewById.
	 */
	static class Holder {
		
		TextView insertDiskTxt,formatDiskTxt;
		ImageView diskFormatImg;
		Button formatBtn;
	}

}
