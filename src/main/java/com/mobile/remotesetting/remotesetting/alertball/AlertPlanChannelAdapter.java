/*
 * Shows one row per channel with its caption and stores each row's position in view tags so taps
 * can find the channel. Selection lives in each Channel's own select flag, so the caller's list
 * objects carry it. In select mode, set by a long press, taps toggle that flag and the delegate
 * learns whether every channel is now selected. cancelChannelSelect both clears the flags and
 * leaves select mode, while channelSelectAll and channelSelectNone only change the flags.
 * updataList swaps the list without notifying.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 * Channel list. fromFlag 0 enables long-press multi-select and status icons; with fromFlag 0 or 1
 * taps go to the delegate while not in select mode.
 */
public class AlertPlanChannelAdapter extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener {
	private Context context;
	private List<Channel> channels;
	private AlertPlanChannelAdapterDelegate delegate;
	/**
	 * Select mode. Only onLongClick sets it and only cancelChannelSelect clears it.
	 */
	private boolean isShowChannelSelect = false;
	/**
	 * Stays -1 when the one-argument constructor is used, in which case taps and long presses do
	 * nothing.
	 */
	private int fromFlag =-1;
	/**
	 * Leaves channels null, so getCount is 0 until updataList supplies a list and a redraw is
	 * requested.
	 */
	public AlertPlanChannelAdapter(Context context) {
		super();
		this.context = context;
	}
	public AlertPlanChannelAdapter(Context context,List<Channel> channels,int fromFlag) {
		super();
		this.context = context;
		this.channels=channels;
		this.fromFlag=fromFlag;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels == null ? null : channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return channels == null ? 0 :position;
	}

	public void updataList(List<Channel> channels){
		this.channels = channels;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.rs_alert_plan_channel_item, null);
			holder = new ViewHolder();
			holder.alertPlanChannelitemRl = (RelativeLayout) convertView.findViewById(R.id.rl_alert_plan_channelitem);
			holder.alertPlanChanneNameTxt = (TextView) convertView.findViewById(R.id.txt_alert_plan_channelname);
			holder.alertPlanChannelItemSelectImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_select);
			holder.alertPlanChannelItemJumpImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_jump);
			holder.alertPlanChannelItemStatusImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_alert_plan_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.alertPlanChanneNameTxt.setText(channels.get(position).getStrCaption());
		// Position is rebound on every call because recycled rows move between positions. onClick
		// reads it back.
		holder.alertPlanChannelitemRl.setTag(position);
		holder.alertPlanChannelitemRl.setOnClickListener(this);
		//管理布防所有的Item
		if(fromFlag == 0){
			// With a single channel no long-press listener is attached, so select mode cannot be
			// entered from the list.
			if(channels.size() > 1){
				holder.alertPlanChannelitemRl.setOnLongClickListener(this);
				holder.alertPlanChannelItemStatusImgBtn.setVisibility(View.VISIBLE);
			}
			holder.alertPlanChannelItemJumpImgBtn.setVisibility(View.GONE);
			// Select buttons follow the mode flag, so notifyDataSetChanged after a mode change
			// shows or hides them on every row.
			if(isShowChannelSelect ){
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.VISIBLE);
			}else{
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.GONE);
			}
			if(channels.get(position).isSelect()){
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_select);
			}else{
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_normal);
			}
			if(channels.get(position).getAlertPlanStatus() == 1){
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_open);
			}else{
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_close);
			}
			holder.alertPlanChannelItemSelectImgBtn.setTag(position);
			holder.alertPlanChannelItemSelectImgBtn.setOnClickListener(this);
		}
		
		return convertView;
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The row and its select button share this path and both carry the position tag.
		if (id == R.id.rl_alert_plan_channelitem || id == R.id.img_channel_select) {
			if(fromFlag == 0
					||fromFlag == 1){
				int position = (Integer)v.getTag();
				if(isShowChannelSelect){
					if(channels.get(position).isSelect() ){
						channels.get(position).setSelect(false);
					}else {
						channels.get(position).setSelect(true);
					}
					// Example: with three channels and two selected, selecting the third reports
					// true to the delegate. Deselecting any one then reports false.
					checkAllChannelSelect(); 
					notifyDataSetChanged();
				}else{
					if(delegate != null){
						delegate.onClickChannel(channels.get(position),position );
					}
				}
			}
		}
	}
	
	/**
	 * Reports true only when the selected count equals the list size. The delegate must be set
	 * before select mode is used, since it is called directly.
	 */
	private void checkAllChannelSelect() {
		int selectNum = 0;
		int noselectNum = 0;
		for (Channel channel  : channels) {
			if(channel.isSelect()){
				selectNum ++;
			}else{
				noselectNum ++;
			}
		}
		if(selectNum == channels.size()){
			delegate.changeCheckAllStatus(true);
		}else{
			delegate.changeCheckAllStatus(false);
		}
	}

	

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.rl_alert_plan_channelitem) {
			if(!isShowChannelSelect) {
				isShowChannelSelect = true;
				this.notifyDataSetChanged();
				if(delegate != null){
					delegate.isShowChannelSelectView(isShowChannelSelect);
				}
			}
		}
		// Returning false leaves the long press unconsumed, so the row's click may still be
		// delivered on release. Select mode is already on by then, so that click toggles the
		// pressed channel.
		return false;
	}
	
	static class ViewHolder{
		RelativeLayout alertPlanChannelitemRl;
		TextView alertPlanChanneNameTxt;
		ImageButton alertPlanChannelItemSelectImgBtn;
		ImageButton alertPlanChannelItemJumpImgBtn;
		ImageButton alertPlanChannelItemStatusImgBtn;
	}
	
	/**
	 * Clears every channel's flag and exits select mode, which hides the select buttons on redraw.
	 */
	public void cancelChannelSelect(){
		for (Channel channel : channels) {
			channel.setSelect(false);
		}
		isShowChannelSelect = false;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Marks every channel selected without changing select mode.
	 */
	public void channelSelectAll(){
		for (Channel channel : channels) {
			channel.setSelect(true);
		}
		this.notifyDataSetChanged();
	}
	
	public void channelSelectNone(){
		for (Channel channel : channels) {
			channel.setSelect(false);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Stops at the first selected channel. An empty list returns false.
	 */
	public boolean isHaveSlectChannel(){
		boolean isHaveSlectChannel=false;
		for (Channel channel : channels) {
			if(channel.isSelect()){
				isHaveSlectChannel= true;
				break;
			}else{
				isHaveSlectChannel = false;
			}
		}
		return isHaveSlectChannel;
	}

	public void setDelegate(AlertPlanChannelAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface AlertPlanChannelAdapterDelegate {
		/**
		 * Called with true when a long press first enters select mode.
		 */
		void isShowChannelSelectView(boolean isShowChannelSelect);
		/**
		 * 改变全选按钮状态
		 */
		void changeCheckAllStatus(boolean isAllSelect);
		
		/**
		 * Receives the tapped channel and its row position when not in select mode.
		 */
		void onClickChannel(Channel channel,int position);
	}
	
	
}
