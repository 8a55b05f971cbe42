/*
 * Shows one row per list entry, labelled with its 1-based position, and reuses inflated rows
 * through a holder stored as the view tag. The row whose position was last passed to
 * recordPosition gets a colour from resources and every other row is painted white. updateList
 * swaps the backing list and recordPosition changes the highlight; neither redraws by itself, so
 * both take effect on the next getView pass.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;

import java.util.List;

public class MfrmPresettingAdapter extends BaseAdapter {
	private Context mContext;
	private List list;
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * recordPosition is called.
	 */
	private int currentItem = -1;
	 
	
	public MfrmPresettingAdapter(Context context,List dataList){
		this.mContext=context;   
		this.list=dataList; 
	} 
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? position : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Both branches return the position, so the id is always the row index.
		return list == null ? position : position;
	}
	
	@Override 
	public View getView(int position1, View convertView, ViewGroup parent) { 
		final int  position = position1;
	   PresettingHolderChild holderChild = null;
					// 提升效率
					if (null == convertView) { 
						holderChild = new PresettingHolderChild();  
						// 加载布局
							  convertView = LayoutInflater.from(mContext)
								.inflate(R.layout.activity_presetting_list, null); 
							  holderChild.numTxt = (TextView) convertView.findViewById(R.id.num_txt);
							  convertView.setTag(holderChild);
					} else { 
						holderChild = (PresettingHolderChild) convertView.getTag();
					}
					// The colour chosen depends only on whether currentItem equals this row's
					// position; the loop index is never read.
					for (int i = 0; i < list.size(); i++) { 
						if (currentItem == position) {
							convertView.setBackgroundColor(mContext.getResources().getColor(R.color.device_share_dlg_background));  
						}else {
							convertView.setBackgroundColor(Color.WHITE); 
						} 
					}
					// Position 0 shows "1", position 4 shows "5".
					holderChild.numTxt.setText(String.valueOf(position+1)) ;   
		return convertView;  
					}
	/**
	 * A null argument keeps the previous list and only logs.
	 */
	public void updateList(List list){
		if (list == null) {
			L.e("list == null");
		} else {
			this.list = list;
		}
	} 
	
	/**
	 * Passing -1, or any position outside the list, clears the highlight on the next redraw.
	 */
	public void recordPosition(int postion){
		currentItem = postion;
	}
	private class PresettingHolderChild{
		private TextView numTxt;
	} 
}
