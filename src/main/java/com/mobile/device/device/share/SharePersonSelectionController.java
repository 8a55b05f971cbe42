/*
 * Shares a device's channels with another account. The host id and channel list come from the
 * launching intent, and the local share history is loaded and handed to the view as tags. A typed
 * phone number or email first starts a user lookup task, whose reply opens a confirmation dialog;
 * confirming it, or tapping a history tag, starts the share task. Both tasks report back through
 * MessageNotify, which tells them apart by comparing the handle with getUserInfoFd and
 * shareDeviceFd; each holds -1 while no task of that kind is pending. After a successful share the
 * recipient is saved to history and the screen closes.
 */
package com.mobile.device.device.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.User;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备分享
 *
 */
public class SharePersonSelectionController extends BaseController implements
		SharePersonSelectionView.SharePersonSelectionViewDelegate {
	private SharePersonSelectionView sharePersonSelectionView;
	/*设备ID*/
	private String hostId;
	/**
	 * Channels to share, read from the "channels" extra; it stays null when the intent has no
	 * extras, and shareChannelToUser then returns without sharing.
	 */
	private List<Channel> shareChannels;
	private ShareChannelHistoryUtils shareChannelHistoryUtils;
	/**
	 * History in insertion order, oldest first, persisted under "history_share_channel_list";
	 * adding a new recipient keeps it at no more than 10 entries.
	 */
	private List<ShareUserInfo> shareChannelInfos;
	/**
	 * Recipient of the next share call: replaced by a lookup reply or a history tap, and its StrId
	 * is the id sent to the share task.
	 */
	private ShareUserInfo shareUser;
	/**
	 * 该用户不能分享给自己
	 */
	private final static int ERROR_NOT_SHARE_SELF = -25;
	/**
	 * Handle of the pending lookup task, -1 when none; MessageNotify matches replies against it.
	 */
	private long getUserInfoFd  = -1L;
	/**
	 * Handle of the pending share task, -1 when none; MessageNotify matches replies against it.
	 */
	private long shareDeviceFd = -1L;
	@Override
	protected void getBundleData() {
		// Without extras, hostId and shareChannels stay null, so any share attempt is silently
		// skipped.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null){
			L.e("bundle == null");
			return;
		}
		hostId = bundle.getString("hostId");
		shareChannels = (List<Channel>) bundle.getSerializable("channels");
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sharepersonselection_controller);
		sharePersonSelectionView = (SharePersonSelectionView)findViewById(R.id.shareperson_selection_view);
		sharePersonSelectionView.setDelegate(this);
		// Starts as an empty recipient, so shareChannelToUser's empty-StrId check blocks sharing
		// until a lookup or history tap fills it.
		shareUser = new ShareUserInfo();
		//本地分享历史记录
		shareChannelHistoryUtils = new ShareChannelHistoryUtils(this,"history_share_channel_info");
		// 读取历史记录
		shareChannelInfos = shareChannelHistoryUtils.getDataList("history_share_channel_list");
		// A null result becomes an empty list, so later size checks and adds need no null test.
		if(shareChannelInfos == null){
			shareChannelInfos = new ArrayList<ShareUserInfo>();
		}
		sharePersonSelectionView.showShareHistoryData(shareChannelInfos);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("\u8bbe\u5907\u5206\u4eab");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u8bbe\u5907\u5206\u4eab");
		MobclickAgent.onPause(this);
	}
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
	}
	@Override
	public void MessageNotify(long handle, String url, int content, int cookie) {
		try {
			// Replies are routed by handle; a handle matching neither field is ignored.
			if (getUserInfoFd == handle) {
				// The progress bar is hidden before parsing, so it is gone even when the reply is
				// empty or malformed.
				if (sharePersonSelectionView.circleProgressBarView != null){
					sharePersonSelectionView.circleProgressBarView.hideProgressBar();
				}
				if (url != null && !"".equals(url)){
					// The reply is JSON with "ret" and, on success, a "content" object; getString
					// throws if any of the four keys is missing, the catch below swallows it, and
					// no dialog appears.
					JSONObject jsonObj = new JSONObject(url);
					if (jsonObj.has("ret")) {
						int ret = jsonObj.getInt("ret");
						if ( ret== 0) {
							JSONObject jn = jsonObj.getJSONObject("content");
							shareUser = new ShareUserInfo();
							String phoneNum = jn.getString("phoneNum");
							shareUser.setPhoneNum(phoneNum);
							String sCaption = jn.getString("sCaption");
							shareUser.setUserName(sCaption);
							String sId = jn.getString("sId");
							shareUser.setStrId(sId);
							String email = jn.getString("email");
							shareUser.setEmail(email);
							// Region picks the contact shown in the dialog: phone number when
							// isCN, email otherwise.
							if (AreaUtils.isCN()) {
								showShareChannelToUserDialog(shareUser.getUserName(), shareUser.getPhoneNum());
							} else {
								showShareChannelToUserDialog(shareUser.getUserName(), shareUser.getEmail());
							}
						} else if (ret == -11){
							T.showShort(SharePersonSelectionController.this, R.string.share_user_not_exist);
						} else{
							T.showShort(SharePersonSelectionController.this, R.string.share_get_user_failed);
						}
					} else {
						T.showShort(SharePersonSelectionController.this, R.string.share_get_user_failed);
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			}else if(shareDeviceFd ==  handle){
				//分享设备
				if (sharePersonSelectionView.circleProgressBarView != null){
					sharePersonSelectionView.circleProgressBarView.hideProgressBar();
				}
				if (url != null && !"".equals(url)){
					JSONObject jsonObj = new JSONObject(url);
					if (jsonObj.has("ret")) {
						int ret = jsonObj.getInt("ret");
						if (ret == 0) {
							T.showShort(SharePersonSelectionController.this, R.string.share_success);
							boolean isSave = false;
							// Recipients are matched by StrId: an existing entry only has its name
							// refreshed and keeps its place, so repeat shares add no duplicate.
							for(int i = 0; i < shareChannelInfos.size(); i++){
								if(shareChannelInfos.get(i).getStrId().equals(shareUser.getStrId())){
									shareChannelInfos.get(i).setUserName(shareUser.getUserName());
									isSave = true;
									break;
								}
							}
							if(!isSave){
								//如果超过历史记录的长度
								if(shareChannelInfos.size() >= 10){
									shareChannelInfos.remove(0);
								}
								shareChannelInfos.add(shareUser);
							}
							// The whole list is written back on every successful share.
							shareChannelHistoryUtils.setDataList("history_share_channel_list", shareChannelInfos);
							//分享成功返回
							finish();
						} else if (ret == ERROR_NOT_SHARE_SELF){
							T.showShort(SharePersonSelectionController.this, R.string.share_selt_error);
						} else{
							T.showShort(SharePersonSelectionController.this, R.string.share_failed);
						}
					}
				} else {
					L.e("MessageNotify buf == null");
				}
				
			}
			
		} catch (Exception e) {
			// Any parse failure is only printed; the progress bar was already hidden above.
			e.printStackTrace();
		}
	}
		/**
		 * 返回
		 */
		@Override
		public void onClickBack() {
			finish();
		}

		/**
		 * 确定
		 */
		@Override
		public void onClickSure(int contactType,String phoneOrEmail) {
			//是否是输入自己
			User  user = LoginUtils.getUserInfo(this);
			// A null logged-in user or null input ends the click with no message.
			if (null == user || null == phoneOrEmail){
				return;
			}
			// Sharing to oneself is rejected locally, before any lookup, by comparing the input
			// with the logged-in account's email and phone.
			if (user.getEmail().equals(phoneOrEmail) || user.getPhoneNum().equals(phoneOrEmail)){
				T.showShort(SharePersonSelectionController.this, R.string.share_selt_error);
				return ;
			}
			// Format has already been checked by the view, which also chose contactType.
			getUserInfoByContact(contactType, phoneOrEmail);
		}
		/**
		 * 本地历史记录点击确定
		 */
		@Override
		public void onClickShareByHistoryList(ShareUserInfo shareUserInfo) {
			// shareUserInfo 有Email phoneNum
			shareUser = shareUserInfo;
			// A history entry already carries a StrId, so it skips the lookup and confirmation
			// dialog and shares at once.
			shareChannelToUser();
		}
		/**
		 * 删除历史记录
		 */
		@Override
		public void onClickDelete() {
			MobclickAgent.onEvent(this, "delete_share_history_btn_click",
					ViewMap.view(SharePersonSelectionController.class));
			// With no history, only a toast is shown and no confirmation dialog opens.
			if(shareChannelInfos.size() <= 0){
				//没有历史记录删除
				T.showShort(this, R.string.no_share_history_to_delete);
				return;
			}
			
			final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
			dialog.show();
			dialog.setTitle(getResources().getString(R.string.clear_local_share_history));
			dialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					// On confirm, storage is cleared, the list is reloaded and the tags are
					// redrawn, so the field and the view match storage.
					shareChannelHistoryUtils.deleteAllData();
					T.showShort(SharePersonSelectionController.this, R.string.sucess_to_clear_local_share_history);
					shareChannelInfos = shareChannelHistoryUtils.getDataList("history_search_list");
					if (shareChannelInfos == null) {
						shareChannelInfos = new ArrayList<ShareUserInfo>();
					}
					sharePersonSelectionView.showShareHistoryData(shareChannelInfos);
				}
			});
		}
	/**
	 * 联系输入根据邮箱或者电话获取用户信息
	 */
	private void getUserInfoByContact(int contactType, String content) {
		MobclickAgent.onEvent(this, "share_channel_to_user_btn_click", ViewMap.view(this.getClass()));
		// An earlier lookup still registered is stopped first, so only one lookup handle is live
		// and a late reply from the old task no longer matches getUserInfoFd.
		if (getUserInfoFd != -1L){
			BusinessController.getInstance().stopTask(getUserInfoFd);
			getUserInfoFd = -1L;
		}
		// -1 means the task could not be created and a non-zero startTask means it did not start;
		// the progress bar is shown only when the task really started.
		getUserInfoFd = BusinessController.getInstance().getPersonInfoByConnectInfo(contactType, content, messageCallBack);
		if (getUserInfoFd == -1L){
			T.showShort(this, R.string.share_get_user_failed);
		}else if(BusinessController.getInstance().startTask(getUserInfoFd) != 0) {
			L.e("!startTask");
			T.showShort(this, R.string.share_get_user_failed);
		}else{
			if (sharePersonSelectionView.circleProgressBarView != null){
				sharePersonSelectionView.circleProgressBarView.showProgressBar();
			}
		}
	}
	/**
	 * 弹出分享对话框
	 */
	private void showShareChannelToUserDialog(String name, String account) {
		// With an empty name or contact, no dialog is shown and nothing is reported.
		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(account)){
			return;
		}
		View view      = LayoutInflater.from(SharePersonSelectionController.this).inflate(R.layout.dlg_sharechannel_to_user, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(SharePersonSelectionController.this).create();
		// The dialog is shown before its window is customised; content view, focus flag and size
		// are then applied to the live window.
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setContentView(view);
		// 267 dp converted to pixels for the width; -2 is WRAP_CONTENT for the height.
		int width = DensityUtil.dip2px(this,267);
		alertDialog.getWindow().setLayout(width, -2);
		TextView userNameTxt = (TextView)view.findViewById(R.id.txt_username);
		TextView userContactTxt = (TextView)view.findViewById(R.id.txt_usercontact);
		TextView sureTxt = (TextView)view.findViewById(R.id.txt_sure);
		ImageView cancelImg = (ImageView)view.findViewById(R.id.img_cancel);
		
		userNameTxt.setText(name);
		userContactTxt.setText(account);
		sureTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SharePersonSelectionController.this, "share_to_other_user_btn_click", ViewMap.view(SharePersonSelectionController.class));
				//此处调用分享接口
				shareChannelToUser();
				alertDialog.dismiss();
			}
		});
		cancelImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// Outside touches do not dismiss it; only the cancel image or confirming closes the
		// dialog.
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 调用分享接口
	 */
	private void shareChannelToUser(){
		// Needs a recipient id, a host id and at least one channel; otherwise it returns with no
		// message.
		if (null == shareUser || TextUtils.isEmpty(shareUser.getStrId()) || TextUtils.isEmpty(hostId)
				|| null == shareChannels || shareChannels.size() <= 0){
			return ;
		}
		// Channel numbers go into a JSON array string, e.g. channels 1 and 3 give "[1,3]"; null
		// channels are skipped.
		JSONArray jsonArray = new JSONArray();
		for (Channel channel: shareChannels){
			if (channel != null){
				jsonArray.put(channel.getiNum());
			}
		}
		// Host and channels are stored on shareUser so they are kept in history if the share
		// succeeds.
		shareUser.setHostId(hostId);
		shareUser.setChannelNums(jsonArray.toString());
		
		// Same stop-then-create pattern as the lookup: a previous share task is stopped so its
		// late reply no longer matches shareDeviceFd.
		if(shareDeviceFd != -1L){
			BusinessController.getInstance().stopTask(shareDeviceFd);
			shareDeviceFd = -1L;
		}
		shareDeviceFd = BusinessController.getInstance().shareHostChannelToUser(shareUser.getStrId(), hostId, jsonArray.toString(), messageCallBack);
		if (shareDeviceFd == -1L){
			T.showShort(this, R.string.share_failed);
		}else if(BusinessController.getInstance().startTask(shareDeviceFd) != 0) {
			L.e("!startTask");
			T.showShort(this, R.string.share_failed);
		}else{
			if (sharePersonSelectionView.circleProgressBarView != null){
				sharePersonSelectionView.circleProgressBarView.showProgressBar();
			}
		}
		
	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any task still pending when the screen is destroyed is stopped, and its handle is reset.
		if (getUserInfoFd != -1L) {
			BusinessController.getInstance().stopTaskEx(getUserInfoFd);
			getUserInfoFd = -1L;
		}
		if(shareDeviceFd != -1L){
			BusinessController.getInstance().stopTaskEx(shareDeviceFd);
			shareDeviceFd = -1L;
		}
	}	
	
	
}
