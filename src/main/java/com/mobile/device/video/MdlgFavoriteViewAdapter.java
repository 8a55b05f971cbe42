/*
 * Binds favourite groups to list rows and turns taps on a row's buttons into delegate calls. Each
 * row shows the group name with either a play button (normal mode) or rename and delete buttons
 * (edit mode), as chosen by isEditable. Every button is tagged with its row position, and onClick
 * uses that tag to look up the group in the current list. updateFavouriteView swaps the list and
 * mode but does not refresh the rows, so the caller must also call notifyDataSetChanged.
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
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class MdlgFavoriteViewAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private List<FavouriteGroup> list;

	/**
	 * Chooses between the play button and the rename and delete buttons for every row on the next
	 * bind.
	 */
	private boolean isEditable = false;

	// 构造函数
	public MdlgFavoriteViewAdapter(Context context,
			List<FavouriteGroup> list, boolean isEditable) {
		super();
		this.context = context;
		this.list = list;
		this.isEditable = isEditable;
	}

	@Override
	public int getCount() {
		if (list == null) {
			L.e("list == null");
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			L.e("list == null");
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder of the row most recently bound; it is replaced on every getView call.
	 */
	private ViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list == null || list.size() <= 0) {
			L.e("list == null || list.size() <= 0");
			return null;
		} else {
			viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dlg_videoplay_favorite_item, null);

				viewHolder.groupName = (TextView) convertView
						.findViewById(R.id.txt_groupname);
				viewHolder.renameFavoriteGroupImg = (ImageView) convertView.findViewById(R.id.img_rename_favorite_group);
				viewHolder.groupPlayImgBtn = (ImageView) convertView
						.findViewById(R.id.imgbtn_groupplay);
				viewHolder.groupDeleteImgBtn = (ImageView) convertView
						.findViewById(R.id.imgbtn_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			// Listeners and tags are set again on each bind because recycled rows may show a
			// different position.
			viewHolder.groupPlayImgBtn.setOnClickListener(this);
			viewHolder.groupDeleteImgBtn.setOnClickListener(this);
			viewHolder.renameFavoriteGroupImg.setOnClickListener(this);
			
			if (isEditable == true) {
				viewHolder.groupPlayImgBtn.setVisibility(View.GONE);
				viewHolder.groupDeleteImgBtn.setVisibility(View.VISIBLE);
				viewHolder.renameFavoriteGroupImg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.groupPlayImgBtn
						.setVisibility(View.VISIBLE);
				viewHolder.groupDeleteImgBtn.setVisibility(View.GONE);
				viewHolder.renameFavoriteGroupImg.setVisibility(View.GONE);
			}

			viewHolder.groupName.setText(list.get(position).getGroupName());

			// The position tag is what onClick uses to find the group, so it must be refreshed
			// whenever a row is reused.
			viewHolder.groupPlayImgBtn.setTag(position);
			viewHolder.groupDeleteImgBtn.setTag(position);
			viewHolder.renameFavoriteGroupImg.setTag(position);

		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (list == null) {
			L.e("list == null");
			return;
		}
		// A tag can point past the end after the list shrinks: with 2 groups left, a row still
		// tagged 3 is ignored.
		if (list.size() <= 0 || (Integer) v.getTag() >= list.size()) {
			L.e("list.size<=0");
			return;
		}
		switch (v.getId()) {
		case R.id.imgbtn_groupplay:
			// Play only starts for a group holding at least one channel; an empty group shows a
			// short notice instead.
			if (list.get((Integer) v.getTag()).getChannelCount() > 0) {
				delegate.onClickStartPlayFavoutite(list.get((Integer) v.getTag())
						.getChannels(), list.get((Integer) v.getTag())
						.getScreencount());

			} else {
				T.showShort(context, R.string.videoplay_menulist_favorite_null);
			}
			break;
		case R.id.imgbtn_delete:
			delegate.onClickDelete((Integer) v.getTag());
			break;
		case R.id.img_rename_favorite_group:
			delegate.onclickEditGroupName(list.get((Integer) v.getTag()));
			break;
		default:
			break;
		}

	}

	private MdlgFavoriteViewAdapterDelegate delegate;

	public class ViewHolder {
		private TextView groupName;
		private ImageView renameFavoriteGroupImg;
		private ImageView groupPlayImgBtn;
		private ImageView groupDeleteImgBtn;
	}

	/**
	 * 功能描述：更新数据列表
	 * 
	 * @param list
	 */
	public void updateFavouriteView(List<FavouriteGroup> list,
			boolean isEditable) {
		// Only stores the new list and mode; rows change after the caller calls
		// notifyDataSetChanged.
		this.list = list;
		this.isEditable = isEditable;
	}

	public void setDelegate(MdlgFavoriteViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MdlgFavoriteViewAdapterDelegate {
		/**
		 * 功能描述：开始播放当前收藏
		 * 
		 * @param channels 要播放的通道
		 * @param screencount 当前的分屏数量
		 */
		void onClickStartPlayFavoutite(List<Channel> channels, int screencount);

		/**
		 * 是否保持在线
		 * @return
		 */
		boolean keepOnLine();
		
		/**
		 * 功能描述：删除一个分组
		 * 
		 * @param position
		 *            需要删除的位置信息
		 */
		void onClickDelete(int position);
		
		/**
		 * 功能描述：编辑一个分组
		 * 
		 * @param favouriteGroup
		 *            需要编辑的分组
		 */
		void onclickEditGroupName(FavouriteGroup favouriteGroup);
	}

}
