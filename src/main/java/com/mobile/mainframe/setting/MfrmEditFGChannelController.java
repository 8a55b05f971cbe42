/*
 * Lets the user edit the channels of one favourite group. getBundleData reads the group from the
 * "FavouriteGroup" extra and onCreateFunc hands it to MfrmEditFGChannelView; the view's delegate
 * callbacks then delete channels through BusinessController and refresh the list, or open
 * MfrmHostChannelControler to add more. Channels placed in the static list by
 * setDevicesForEasyLive are added to the group on the next onResume, and the list is then cleared
 * so they are added only once. That static list is shared by all instances of this activity.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MfrmEditFGChannelController extends BaseController implements MfrmEditFGChannelView.MfrmEditFGChannelViewDelegate {
	private MfrmEditFGChannelView mfrmEditFGChannelView;
	private FavouriteGroup favourite;
	/**
	 * Static, so a list set while this activity is not running still waits for the next onResume.
	 */
	private static List<Channel> deviceDetails;
	private static final int IS_FROM_FG_CHANNEL = 1;
	private static final int IS_FROM_EASYLIVE_CHANNEL = 2;	

	public static  void setDevicesForEasyLive(List<Channel> devices){
		deviceDetails = devices;
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_fg_channe_controller);
		mfrmEditFGChannelView = (MfrmEditFGChannelView) findViewById(R.id.favoriter_channel_list_view);
		mfrmEditFGChannelView.setDelegate(this);
		// favourite is only set by getBundleData, so this branch depends on that having run first;
		// with no extras the view is left without data.
		if (null != favourite) {
			mfrmEditFGChannelView.initData(favourite);
		} 
	}

	@Override
	public void MessageNotify(long pViewHandler, String pMsgBuf, int pMsgID, int pSmgKey) {
	}

	@Override
	public void MainNotifyFun(int pSessionID, int pMsgID, String pMsgBuf, int pMsgChannel, Object pUserParam) {
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			favourite = (FavouriteGroup) bundle.getSerializable("FavouriteGroup");
		}
		
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickAddBtn() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("FAVOURITE", favourite);
		intent.setClass(this, MfrmHostChannelControler.class);
		intent.putExtras(bundle);
		// Started with request code IS_FROM_FG_CHANNEL (1), and the current group is passed along
		// under the key "FAVOURITE".
		startActivityForResult(intent, IS_FROM_FG_CHANNEL);
	}

	/**
	 * 删除选中的列表数据
	 */
	@Override
	public void onClickDeleteBtn(List<Channel> channelsDelete) {
		// Only entries whose isSelect is true are removed, with one BusinessController call per
		// selected channel using its string id.
		for (int i = 0; i < channelsDelete.size(); i++) {
			if (channelsDelete.get(i).isSelect()) {
				BusinessController.getInstance().deleteFavoriteGroupChannel(favourite.getGroupId(), channelsDelete.get(i).getStrId());
			}
		}
		// App version types 5 and 6 reload the group through the Ex lookup and the others through
		// the plain one. The list is then refreshed and setBtnView(false) leaves the edit-button
		// state.
		if (BuildConfig.app_version_type.intValue() == 5
				|| BuildConfig.app_version_type.intValue() == 6) {
			favourite = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
		} else {
			favourite = BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
		}
		mfrmEditFGChannelView.refreshList(favourite);
		mfrmEditFGChannelView.setBtnView(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); 
		MobclickAgent.onResume(this);
		FavouriteGroup favouriteGroup=null;
		// A pending list is added and then set to null so a later resume does not add it again.
		// With nothing pending, refreshList receives null.
		if(deviceDetails!=null&&deviceDetails.size()>0){
			addGroupChannel(deviceDetails);
			favouriteGroup=BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
			deviceDetails=null;
		}
		mfrmEditFGChannelView.refreshList(favouriteGroup);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickCancel() {
		mfrmEditFGChannelView.setBtnView(false);
	}

	private void addGroupChannel(List<Channel> easyLivecChannels) {
		for(Channel easyLivecChannel : easyLivecChannels){
			int result = BusinessController.getInstance().addFavoriteGroupChannel(favourite.getGroupId(), easyLivecChannel.getStrId());
			// A result of 0 counts as success, and only then is the channel appended to the local
			// copy of the group.
			if(0 == result){
				favourite.getChannels().add(easyLivecChannel);
			}
		}
	}
	
}
