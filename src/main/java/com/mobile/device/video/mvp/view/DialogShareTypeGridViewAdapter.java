/*
 * Supplies grid cells for a list of ShareType choices, each with a selected or unselected marker
 * image and a name chosen by the device locale. updateList swaps the backing list but does not
 * notify the grid, so callers must call notifyDataSetChanged afterwards for the cells to change.
 */
package com.mobile.device.video.mvp.view;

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

import java.util.ArrayList;

public class DialogShareTypeGridViewAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;
	private ArrayList<ShareType> mList = null;
	private Context mContext = null;

	public DialogShareTypeGridViewAdapter(Context context,ArrayList<ShareType> List) {
		mContext = context;
		mList = List;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (null != mList) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Unlike getView, these accessors tolerate a null list.
		return (null != mList) ? mList.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		return (null != mList) ? position : 0;
	}

	public void updateList(ArrayList<ShareType> list) {
		if (list != null) {
			this.mList = list;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MfrmPublicManagerViewHolder holder;
		if (convertView == null) {
			holder = new MfrmPublicManagerViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.include_type_gridview_item, null);
			holder.ItemImage = (ImageView) convertView.findViewById(R.id.public_share_type);
			holder.ItemText = (TextView) convertView.findViewById(R.id.public_share_content);
			convertView.setTag(holder);
		} else {
			holder = (MfrmPublicManagerViewHolder) convertView.getTag();
		}
		// The marker is set from isSelect on every bind, so a change of selection needs only a
		// data-set refresh to show.
		if (mList.get(position).isSelect()) {
			holder.ItemImage.setImageResource(R.drawable.pitch_on);
		} else {
			holder.ItemImage.setImageResource(R.drawable.default_choose);
		}
		// Only the country code CN picks the Chinese name; every other locale uses getName and
		// widens the label to 85 dp, converted to pixels for the screen density.
		if (mContext.getResources().getConfiguration().locale.getCountry().equals("CN")) {// 中文
			holder.ItemText.setText(mList.get(position).getNameCN());

		} else {// 英文
			holder.ItemText.setText(mList.get(position).getName());
			ViewGroup.LayoutParams pa=holder.ItemText.getLayoutParams();
			pa.width= DensityUtil.dip2px(mContext,85);
			holder.ItemText.setLayoutParams(pa);

		}

		return convertView;
	}

	public class MfrmPublicManagerViewHolder {
		public ImageView ItemImage;
		public TextView ItemText;
	}
}
