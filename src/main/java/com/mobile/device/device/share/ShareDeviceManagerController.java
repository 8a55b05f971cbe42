/*
 * Loads, for one host, its channels and the users each one is shared to, and sends requests to
 * withdraw shares for the users picked in the view. getBundleData reads hostId and resolves the
 * Host, then onCreateFunc sets itself as the view's delegate and starts the fetch task. Fetch and
 * cancel each run as a BusinessController task whose handle is kept in shareDevicefd or
 * cancelDevicefd. MessageNotify compares the incoming fd with these handles to decide whether the
 * reply is a channel list to parse or a cancel result to apply to the adapter's data.
 */
package com.mobile.device.device.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDeviceManagerController extends BaseController implements
		ShareDeviceManagerView.ShareDeviceManagerViewDelegate {
	private ShareDeviceManagerView shareDeviceManagerView;
	/**
	 * Handle of the current fetch task, or -1 when none; MessageNotify compares against it to
	 * recognise channel-list replies.
	 */
	private long shareDevicefd = -1;
	/**
	 * Handle of the current cancel-share task, or -1 when none; matched in MessageNotify like
	 * shareDevicefd.
	 */
	private long cancelDevicefd = -1;
	/**
	 * One list reused across fetches; it is cleared before each successful parse so a repeated
	 * fetch does not append duplicate channels.
	 */
	private List<ShareChannelInfo> ShareChannelInfos;

	private Host host;
	/**
	 * Stays null when the intent carries no extras, in which case showDeviceManager returns
	 * without fetching.
	 */
	private String hostId = null;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		hostId = bundle.getString("hostId");
		// MessageNotify checks host for null and then falls back to the channel names sent by the
		// server.
		host = LogonController.getInstance().getHostById(hostId);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sharedevicemanager_controller);
		shareDeviceManagerView = (ShareDeviceManagerView) findViewById(R.id.sharedevice_manager_view);
		shareDeviceManagerView.setDelegate(this);
		// Must exist before showDeviceManager runs, because a fetch reply fills this list.
		ShareChannelInfos = new ArrayList<ShareChannelInfo>();
		showDeviceManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page name; it must match the name passed to onPageEnd in onPause so the two
		// are paired.
		MobclickAgent.onPageStart("设备分享-我的分享");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备分享-我的分享");
		MobclickAgent.onPause(this);
	}

	private void showDeviceManager() {
		if (TextUtils.isEmpty(hostId)) {
			L.e("TextUtils.isEmpty(hostId)");
			return;
		}
		// Stops any earlier fetch first, so only one fetch handle is live and a stale reply cannot
		// match shareDevicefd.
		if (shareDevicefd != -1) {
			BusinessController.getInstance().stopTask(shareDevicefd);
			shareDevicefd = -1;
		}
		shareDevicefd = BusinessController.getInstance()
				.getShareHostChannelUserInfo(hostId, messageCallBack);
		if (shareDevicefd == -1) {
			T.showShort(ShareDeviceManagerController.this, R.string.share_get_shareinfo_fail);
			return;
		}
		// A return of 0 counts as started; only then is the spinner shown, and MessageNotify hides
		// it when the reply arrives.
		if (BusinessController.getInstance().startTask(shareDevicefd) == 0) {
			shareDeviceManagerView.circleProgressBarView.showProgressBar();
		} else {
			T.showShort(ShareDeviceManagerController.this, R.string.share_get_shareinfo_fail);
		}

	}

	@Override
	public void MainNotifyFun(int what, int arg, String message, int extra,
			Object data) {

	}

	// 消息接收
	@Override
	public void MessageNotify(long fd, String buf, int code, int extra) {
		// Replies are routed by fd: shareDevicefd means a channel list and cancelDevicefd means a
		// cancel result; any other fd is ignored. Either matching branch hides the spinner first.
		if (shareDevicefd == fd) {
			shareDeviceManagerView.circleProgressBarView.hideProgressBar();
			if (buf != null && !("".equals(buf))) {
				try {
					JSONObject jsonObject = new JSONObject(buf);
					// getInt throws JSONException when "ret" is missing; the catch below turns
					// that into the same failure toast.
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						ShareChannelInfos.clear();
						JSONArray jsonarry = jsonObject.optJSONArray("content");
						boolean flag;
						for (int i = 0; jsonarry != null && i < jsonarry.length(); i++) {
							ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
							JSONObject jsonObject2 = jsonarry.getJSONObject(i);
							// optInt yields 0 when "channelNum" is absent.
							int channelNum = jsonObject2.optInt("channelNum");
							flag = false;
							// The local channel caption is preferred. For example, channelNum 2
							// takes the caption of the host channel whose getiNum() is 2; with no
							// match, or no host, the server's channelName is used.
							if (host != null) {
								for (Channel channel : host.getChannels()) {
									if (channel.getiNum() == channelNum) {
										shareChannelInfo.setChannelName(channel.getStrCaption());
										flag = true;
										break;
									}
								}
							}
							if (!flag) {
								shareChannelInfo.setChannelName(jsonObject2
										.optString("channelName"));
							}
							shareChannelInfo.setChannelId(jsonObject2
									.optString("channelId"));
							shareChannelInfo.setChannelNum(channelNum);
							
							JSONArray jsonArray = jsonObject2
									.optJSONArray("users");
							List<User> users = new ArrayList<User>();
							for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
								JSONObject json = jsonArray.getJSONObject(j);
								User user = new User();
								String userId = json.optString("userId");
								// Users with an empty userId are skipped, because the id is what a
								// cancel request later sends.
								if (!TextUtils.isEmpty(userId)) {
									user.setStrId(json.optString("userId"));
									user.setEmail(json.optString("email"));
									user.setPhoneNum(json.optString("phoneNum"));
									user.setUserName(json.optString("username"));
									users.add(user);
								}
							}
							shareChannelInfo.setShareUserArray(users);
							ShareChannelInfos.add(shareChannelInfo);
						}
						// showData filters again and shows only channels that have at least one
						// user.
						shareDeviceManagerView.showData(ShareChannelInfos);
					} else {
						T.showShort(ShareDeviceManagerController.this, R.string.share_get_shareinfo_fail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort(ShareDeviceManagerController.this, R.string.share_get_shareinfo_fail);
				}
			} else {
				L.e("MessageNotify buf == null");
			}
		} else if (cancelDevicefd == fd) {
			shareDeviceManagerView.circleProgressBarView.hideProgressBar();
			if (buf != null && !("".equals(buf))) {
				try {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// Edits the adapter's own list in place. Every user flagged isShareSelect
						// is removed, and any channel left with no users is unselected and removed
						// too, so the withdrawn shares disappear without a refetch.
						List<ShareChannelInfo> dataList = shareDeviceManagerView
								.getAdapterData();
						Iterator<ShareChannelInfo> shareChannelIterator = dataList
								.iterator();
						while (shareChannelIterator.hasNext()) {
							ShareChannelInfo shareChannelInfo = shareChannelIterator
									.next();
							List<User> list = shareChannelInfo
									.getShareUserArray();
							Iterator<User> shareItr = list.iterator();
							while (shareItr.hasNext()) {
								User user = shareItr.next();
								if (user.isShareSelect()) {
									shareItr.remove();
								}
							}
							if (shareChannelInfo.getShareUserArray().size() == 0) {
								shareChannelInfo.setSelect(false);
								shareChannelIterator.remove();
							}
						}
						// If every channel was removed, updataAdtpter shows the no-data text. The
						// cancel button is greyed because nothing is selected any more.
						shareDeviceManagerView.updataAdtpter();
						shareDeviceManagerView.updateCancelShareColor(false);
					} else {
						T.showShort(ShareDeviceManagerController.this, R.string.share_cancel_share_fail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort(ShareDeviceManagerController.this, R.string.share_cancel_share_fail);
				}
			} else {
				L.e("MessageNotify buf == null");
			}
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickCancelShare(List<ShareChannelInfo> shareChannelInfos) {
		MobclickAgent.onEvent(this, "device_cancel_btn_click",
				ViewMap.view(ShareDeviceManagerController.class));
		List<DisShareChannel> disShareChannellist = new ArrayList<DisShareChannel>();
		for (int i = 0; i < shareChannelInfos.size(); i++) {
			DisShareChannel disShareChannel = new DisShareChannel();
			ShareChannelInfo shareChannelInfo = shareChannelInfos.get(i);
			List<String> strings = new ArrayList<String>();
			for (int j = 0; j < shareChannelInfo.getShareUserArray().size(); j++) {
				User user = shareChannelInfo.getShareUserArray().get(j);
				if (user.isShareSelect()) {
					strings.add(user.getStrId());
				}
			}
			if (strings.size() == 0) {
				continue;
			}
			disShareChannel.setChannelId(shareChannelInfo.getChannelId());
			disShareChannel.setUserId(strings);
			disShareChannellist.add(disShareChannel);
		}
		cannelChannel(disShareChannellist);
	}

	/**
	 * An empty list only shows the "select a person" toast and sends nothing. Otherwise Gson
	 * serializes the list to a JSON array, and the task is started with the same stop, create,
	 * start steps as the fetch.
	 */
	private void cannelChannel(List<DisShareChannel> disShareChannellist) {
		String content = "";
		if (disShareChannellist != null && disShareChannellist.size() > 0) {
			Gson gson = new Gson();
			content = gson.toJson(disShareChannellist);
			if (cancelDevicefd != -1) {
				BusinessController.getInstance().stopTask(cancelDevicefd);
				cancelDevicefd = -1;
			}
			cancelDevicefd = BusinessController.getInstance()
					.disShareHostChannelToUser(content, messageCallBack);
			if (cancelDevicefd == -1) {
				T.showShort(ShareDeviceManagerController.this, R.string.share_cancel_share_fail);
				return;
			}
			if (BusinessController.getInstance().startTask(cancelDevicefd) == 0) {
				shareDeviceManagerView.circleProgressBarView.showProgressBar();
			} else {
				T.showShort(ShareDeviceManagerController.this, R.string.share_cancel_share_fail);
			}
		} else {
			T.showShort(ShareDeviceManagerController.this, R.string.share_cancelperson_not_select);
		}
	}

	/**
	 * Gson writes these field names, channelId and userId, into the request JSON, so renaming them
	 * changes what is sent.
	 */
	public class DisShareChannel {

		private String channelId;
		private List<String> userId;

		public String getChannelId() {
			return channelId;
		}

		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}

		public List<String> getUserId() {
			return userId;
		}

		public void setUserId(List<String> userId) {
			this.userId = userId;
		}
	}
}
