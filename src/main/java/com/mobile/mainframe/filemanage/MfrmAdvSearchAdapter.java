/*
 * Backs a list of hosts in which each row shows a caption, a selection icon and a divider. Tapping
 * a row flips that Host's choose flag and repaints the row's icon and text color in place, without
 * rebuilding the list. It then hands the whole list, chosen or not, to the delegate. Rows are
 * recycled through a ViewHolder stored in the view tag.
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

import java.util.ArrayList;
import java.util.List;

public class MfrmAdvSearchAdapter extends BaseAdapter {

	// 接收上下文
	private Context mContext;
	// 列表数据
	private List<Host> list = new ArrayList<Host>();
    private ViewHolder holder;
    private int position;
	
	public MfrmAdvSearchAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the caller's list rather than a copy, so toggles write into the caller's Host objects;
	 * it does not call notifyDataSetChanged.
	 */
	public void setList(List<Host> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.activity_adv_search_view, null, false);
			holder.txtHost = (TextView) convertView.findViewById(R.id.tv_adv_search);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.img_adv_search);
			holder.hotsRl = (RelativeLayout) convertView.findViewById(R.id.host_list);
			holder.lineImg = (ImageView) convertView.findViewById(R.id.avd_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is bound on each call, so a recycled row always toggles the host at its
		// current position.
		holder.hotsRl.setOnClickListener(new showHostInfo(this.list, position, holder));
        
		holder.txtHost.setText(this.list.get(position).getStrCaption());
		// The icon and text color are reset from the flag on every bind, so a recycled row does
		// not carry over the previous row's look.
		if (this.list.get(position).isChoose()) {
			holder.selectImg.setImageResource(R.drawable.device_select_choice);
			holder.txtHost.setTextColor(this.mContext.getResources().getColor(R.color.setting_gesture_green_light));
		} else {
			holder.selectImg.setImageResource(R.drawable.device_select_choice_no);
			holder.txtHost.setTextColor(this.mContext.getResources().getColor(R.color.black));
		}
		// The last row hides its divider line.
		if (position == (this.list.size() - 1)) {
			holder.lineImg.setVisibility(View.GONE);
		} else {
			holder.lineImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView txtHost;
		ImageView selectImg;
		RelativeLayout hotsRl;
		ImageView lineImg;
	}
	
	/**
	 * Holds the list, position and row holder from the bind; the holder lets a tap repaint its own
	 * row directly.
	 */
	private class showHostInfo implements View.OnClickListener{

	  	private List<Host> hosts;
		private int position;
		private ViewHolder holder;
		
	  	public showHostInfo(List<Host> hosts,int position ,ViewHolder holder) {
			this.hosts = hosts;
			this.position = position;
			this.holder = holder;
		}

		@Override
	  	public void onClick(View v) {
	  		// Turning a host off and on mirrors the colors used in getView: black with the "no"
	  		// icon, or green with the check icon.
	  		if(this.hosts.get(this.position).isChoose()){
	  			this.holder.selectImg.setImageResource(R.drawable.device_select_choice_no);
				this.holder.txtHost.setTextColor(MfrmAdvSearchAdapter.this.mContext.getResources().getColor(R.color.black));
	  			this.hosts.get(this.position).setChoose(false);
	  		}else{
	  			this.hosts.get(this.position).setChoose(true);
	  			this.holder.selectImg.setImageResource(R.drawable.device_select_choice);
				this.holder.txtHost.setTextColor(MfrmAdvSearchAdapter.this.mContext.getResources().getColor(R.color.setting_gesture_green_light));
	  		}
	  		// The delegate receives the full list, including unchosen hosts, and must read the
	  		// choose flags itself.
	  		if(MfrmAdvSearchAdapter.this.delegate != null)
	  			MfrmAdvSearchAdapter.this.delegate.getHostInfo(this.hosts);
	  	}
	  }
	
	/** 与用户交互抽象接口 */
	public static interface MfrmAdvSearchAdapterDelegate {
		void getHostInfo(List<Host> hosts);
	}

	private MfrmAdvSearchAdapterDelegate delegate;

	public void setDelegate(MfrmAdvSearchAdapterDelegate delegate) {
		this.delegate = delegate;
	}
}
