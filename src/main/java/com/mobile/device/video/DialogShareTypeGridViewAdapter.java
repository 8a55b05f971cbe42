/*
 * Grid adapter that shows ShareType entries as an image marking selection plus a name chosen by
 * the device locale. Rows are inflated once and reused through a view holder kept in the view tag.
 * Each bind reads the entry at its position and sets both image and text again, so recycled rows
 * show no stale selection.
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
import com.mobile.common.util.DensityUtil;
import com.mobile.device.share.ShareType;

import java.util.List;
import java.util.Locale;

public class DialogShareTypeGridViewAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<ShareType> mList = null;
	
	public DialogShareTypeGridViewAdapter(Context context,List<ShareType> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0: mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList == null ? null:mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return mList == null ? 0:i;
	}

	/**
	 * A null argument keeps the current list. The method does not call notifyDataSetChanged, so
	 * the grid shows the new list only when the caller triggers a redraw.
	 */
	public void updateList(List<ShareType> list){
		if(list != null){
			mList = list;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		MfrmPublicManagerViewHolder holder = null;
		if(convertView == null){
			holder = new MfrmPublicManagerViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.include_type_gridview_item, null);
			holder.ItemImage = (ImageView)convertView.findViewById(R.id.public_share_type);
			holder.ItemText = (TextView)convertView.findViewById(R.id.public_share_content);
			convertView.setTag(holder);
		}else{
			holder = (MfrmPublicManagerViewHolder)convertView.getTag();
		}
		ShareType type = mList.get(position);
		if(type.isSelect()){
			holder.ItemImage.setImageResource(R.drawable.share_to_public_type_select);
		}else{
			holder.ItemImage.setImageResource(R.drawable.share_to_public_type_unselect);
		}
		
		Locale local = mContext.getResources().getConfiguration().locale;
		// Only the country code CN uses getNameCN. Any other country, including Chinese in another
		// region, uses getName and widens the text to 85 dp converted to pixels.
		if(local.getCountry().equals("CN")){
			holder.ItemText.setText(type.getNameCN());
		}else{
			holder.ItemText.setText(type.getName());
			ViewGroup.LayoutParams lp = holder.ItemText.getLayoutParams();
			lp.width = DensityUtil.dip2px(mContext, 85);
			holder.ItemText.setLayoutParams(lp);
		}
		return convertView;
	}
	
	public class MfrmPublicManagerViewHolder{
		public ImageView ItemImage;
		public TextView ItemText;
	}

}
