/*
 * Activity behind the favourite-group editing screen. It loads all groups from BusinessController
 * and hands them to MfrmAdvEditFavoriteGroupView, then answers that view's delegate calls for add,
 * rename, delete, open and back. After a change the business layer accepts, it reloads the full
 * list and pushes it to the view. Row indexes reported by the view therefore refer to the list
 * this activity last loaded.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置-编辑喜爱组controller
 */

public class MfrmAdvEditFavoriteGroupController extends BaseController implements MfrmAdvEditFavoriteGroupView.MfrmAddFvoritegroupViewDelegate{
	/**
	 * The same list object the view and its popup index into; every reload replaces it.
	 */
	private List<FavouriteGroup> favouriteGroupsList = new ArrayList<FavouriteGroup>();
	private MfrmAdvEditFavoriteGroupView favoriteGroupView;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mainfram_localsetting_favorite_group_controller);
		favoriteGroupView = (MfrmAdvEditFavoriteGroupView) this.findViewById(R.id.setting_rename_group);
		favoriteGroupView.setDelegate(this);
		setData();
	}
	
	private void setData() {
		// Builds whose app_version_type is 5 or 6 read groups through getAllFavoriteGroupEx, and
		// all others use getAllFavoriteGroup. The same choice is repeated after every change.
		if(5 != BuildConfig.app_version_type.intValue() && 6 != BuildConfig.app_version_type.intValue()) {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		}else {
	    	favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
		}
		favoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}
	
	@Override
	protected void getBundleData() {
			
	}

	@Override
	public void MessageNotify(long msgType, String content, int result,
			int extra) {
		
	}

	@Override
	public void MainNotifyFun(int st, int cmd, String msgstr, int result,
			Object any) {
		
	}

	@Override
	public void onClickAddGroupName(String groupNewNameStr) {
		int ret = BusinessController.getInstance().addFavoriteGroup(groupNewNameStr, "");
    	// A result of -30 shows the group-name-exists message and leaves the list as it is. Any
    	// other result, including other failures, triggers a reload.
    	if(ret == -30) {
    		T.showShort(this.getApplicationContext(), this.getApplicationContext().getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
    	} else {
    		if(5 != BuildConfig.app_version_type.intValue() && 6 != BuildConfig.app_version_type.intValue()) {
    			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
    		}else {
    			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
    		}
			favoriteGroupView.refreshList(favouriteGroupsList);
    	}
	}
	
	@Override
	public void onClickBack() {
		this.finish();
	}
	
	@Override
	public void onClickEditName(String groupId, String groupNewNameStr) {
		int modifyGroupRet = BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewNameStr);
		// Only a 0 result reloads; any other result leaves the shown names unchanged, with no
		// message.
		if(modifyGroupRet == 0) {
			if(5 != BuildConfig.app_version_type.intValue() && 6 != BuildConfig.app_version_type.intValue()) {
				favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
			}else {
				favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
			}
			favoriteGroupView.refreshList(favouriteGroupsList);
		} 
	}
	@Override
	public void onClickJumpToChannelList(int position) {
		Intent intent = new Intent(this, MfrmEditFGChannelController.class);
		Bundle bundle = new Bundle();
		// position is the tapped row, so it indexes the list last loaded here. The whole group is
		// passed under the key "FavouriteGroup", which the receiving screen must read.
		FavouriteGroup favoriteGroup = favouriteGroupsList.get(position);
		bundle.putSerializable("FavouriteGroup", favoriteGroup);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickDelete(int position) {
		// Resolves the row index to a group id in this list; an out-of-range index throws from
		// get.
		int deleteGroupRet = BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(position).getGroupId());
		if(0 == deleteGroupRet) {
			if(5 != BuildConfig.app_version_type.intValue() && 6 != BuildConfig.app_version_type.intValue()) {
				favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
			}else {
				favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
			}
			favoriteGroupView.refreshList(favouriteGroupsList);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so each visit is
		// recorded as a matching pair.
		MobclickAgent.onPageStart("本地配置-编辑喜爱组");
		MobclickAgent.onResume(this);
		// Reloads on every return to the foreground, so the list reflects changes made while
		// another screen was on top.
		setData();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("本地配置-编辑喜爱组");
		MobclickAgent.onPause(this);
	}
	
}
