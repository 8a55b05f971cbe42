/*
 * Custom view for the favourite-group editing screen. It shows the groups in a list and opens an
 * add dialog from the add button. Taps, long-presses and the back button are forwarded to a
 * delegate of type MfrmAddFvoritegroupViewDelegate. A long-press opens an MdlgFavoriteGroupView
 * popup for that row; this view is the popup's delegate and relays its rename and delete results
 * unchanged to its own delegate. showFavoriteGroup must be called once to create the adapter,
 * because refreshList does nothing until the adapter exists.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.L;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

/**
 * 配置-编辑喜爱组view
 */

public class MfrmAdvEditFavoriteGroupView extends BaseView implements AdapterView.OnItemLongClickListener,MdlgFavoriteGroupView.MdlgFavoriteGroupViewDelegate,AdapterView.OnItemClickListener{
	/**
	 * The list last given to showFavoriteGroup or refreshList; the long-press popup receives this
	 * same reference together with the row index.
	 */
	private List<FavouriteGroup> favouriteGroupsList;
	private ImageView editFavoriteGroupAddBtn;
	private ListView editFavoriteGroupListView;
	private ImageView addFavoritegroupBackImg;
	private FavoriteGroupListAdapter favoriteGroupListAdapter;
	private MdlgFavoriteGroupView favoriteGroupView;
	private AttributeSet attributeSet;
	public MfrmAdvEditFavoriteGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributeSet = attrs;
	}
	
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_mainfram_localsetting_favorite_group_view, this);
	}
	
	@Override
	public void initData(Object... data) {
		// A null varargs array is logged and ignored. Otherwise the first element must be the
		// group list, and an empty array makes data[0] throw.
		if(null == data) {
			L.e("data = null");
			return;
		}
		
		this.favouriteGroupsList = (List<FavouriteGroup>) data[0];
	}
	
	@Override
	protected void initViews() {
		editFavoriteGroupAddBtn = (ImageView) this.findViewById(R.id.img_add);
		editFavoriteGroupListView = (ListView) this.findViewById(R.id.lv_localsetting_editFavoriteGroup);
		addFavoritegroupBackImg = (ImageView) this.findViewById(R.id.img_add_favorite_group_back);
		// Created with whatever list is set at this point, which may still be null;
		// showFavoriteGroupView replaces it with the current list on each long-press.
		favoriteGroupView = new MdlgFavoriteGroupView(favouriteGroupsList, context);
		favoriteGroupView.setDelegate(this);
	}

	@Override
	protected void addListener() {
		editFavoriteGroupAddBtn.setOnClickListener(this);
		addFavoritegroupBackImg.setOnClickListener(this);
		editFavoriteGroupListView.setOnItemLongClickListener(this);
		editFavoriteGroupListView.setOnItemClickListener(this);
	}
	
	public void refreshList(List<FavouriteGroup> favouriteGroupsList) {
		// Until showFavoriteGroup has created the adapter, this returns without storing the list,
		// so an early refresh is lost.
		if(null == favouriteGroupsList || null == favoriteGroupListAdapter) {
			return;
		}
		this.favouriteGroupsList = favouriteGroupsList;
		favoriteGroupListAdapter.setFavouriteGroups(favouriteGroupsList);
		favoriteGroupListAdapter.notifyDataSetChanged();
	}
	
	public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList) {
		// The field takes the new list, even a null one, before the null check.
		this.favouriteGroupsList = favouriteGroupsList;
		if(favouriteGroupsList == null){
			L.e("favouriteGroupsList == null");
			return;
		}
		
		if(null==favoriteGroupListAdapter){
			favoriteGroupListAdapter = new FavoriteGroupListAdapter(context, this.favouriteGroupsList);
			editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
		} else {
			// An existing adapter is reattached, given the new list, then told to redraw.
			editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
			favoriteGroupListAdapter.showFavoriteGroup(favouriteGroupsList);
			favoriteGroupListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_add:
			showDialog();
			break;
		case R.id.img_add_favorite_group_back:
			// instanceof is false while no delegate is set, so back, add, tap and relayed popup
			// results are ignored until the owner registers one.
			if(this.delegate instanceof MfrmAddFvoritegroupViewDelegate) {
				((MfrmAddFvoritegroupViewDelegate)this.delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}
	
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.video_menu_add_favorite_group));
		final View view = View.inflate(context,
				R.layout.dlg_add_favoritegroupname, null);
		builder.setView(view);
		builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText editText = (EditText) view
								.findViewById(R.id.dlg_add_editgroupname);
						String groupNewNameStr = null;
						groupNewNameStr = editText.getText().toString();
						// Trims only non-empty text. isEmpty below then rejects both empty and
						// whitespace-only names such as "   ", while " Home " is sent as "Home".
						if (null != groupNewNameStr && !"".equals(groupNewNameStr)) {
							groupNewNameStr = groupNewNameStr.trim();
						}
						// The dialog closes on the button press either way, so an empty name only
						// shows a toast and the add must be started again.
						if (TextUtils.isEmpty(groupNewNameStr)) {
							Toast.makeText(
							        context,
									getResources().getString(R.string.device_input_can_not_be_empty),
									Toast.LENGTH_SHORT)
									.show();
						} else {
							addGroupName(groupNewNameStr);
						}
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();

	}
	
	// delegate
	public interface MfrmAddFvoritegroupViewDelegate{
		public void onClickAddGroupName(String groupNewNameStr);
		public void onClickBack();
		public void onClickJumpToChannelList(int position);
		public void onClickDelete(int position);
		public void onClickEditName(String groupId, String groupNewNameStr);
	}
	
	private void addGroupName(String groupNewNameStr) {
		if(this.delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate)this.delegate).onClickAddGroupName(groupNewNameStr);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The popup anchors to this whole view and receives the current list and the tapped row
		// index.
		favoriteGroupView.showFavoriteGroupView(favouriteGroupsList, MfrmAdvEditFavoriteGroupView.this, position);
		// Returning true consumes the long-press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A plain tap hands the row index to the delegate, which opens that group's channel list.
		if(this.delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate)this.delegate).onClickJumpToChannelList(position);
		}
	}
	@Override
	public void onClickDelete(int position) {
		// Relays the popup's row index unchanged; the index refers to the list this view last
		// received.
		if(this.delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate)this.delegate).onClickDelete(position);
		}
	}
	@Override
	public void onClickEditName(String groupId, String groupNewNameStr) {
		if(this.delegate instanceof MfrmAddFvoritegroupViewDelegate) {
			((MfrmAddFvoritegroupViewDelegate)this.delegate).onClickEditName(groupId, groupNewNameStr);
		}
	}
}
