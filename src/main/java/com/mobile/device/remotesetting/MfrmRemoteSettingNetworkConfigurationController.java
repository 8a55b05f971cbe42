/*
 * Drives the remote network filter screen for one device: it reads the Host from the intent, looks
 * up its logon handle, fetches the device's IP filter configuration and writes edited
 * configuration back. onCreateFunc hands an empty list to the view, which keeps the same list
 * object, then starts the fetch. The SDK answers later through MessageNotify, which matches the
 * reply to the pending task by session handle and has getJsonContent parse it into that shared
 * list. Saves go the other way: the view calls onClickSave with the list and the selected filter
 * type, which are packed into a ConfigBlackwhite and sent as a separate task whose reply also
 * lands in MessageNotify. Each task handle is -1 while no task is tracked, and onDestroy stops
 * whichever one is still set.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigBlackwhite;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  远程设置网络配置Controller
 */
public class MfrmRemoteSettingNetworkConfigurationController extends BaseController implements
        MfrmRemoteSettingNetworkConfigurationView.MfrmRemoteSettingNetworkConfigurationViewDelegate {
	private MfrmRemoteSettingNetworkConfigurationView mfrmRemoteSettingNetworkConfigurationView;
	private Host host;
	/**
	 * Session handle for the device, taken from LogonController; -1 means no logon was found, and
	 * both fetching and saving refuse to run in that case.
	 */
	private int logonfd = -1;
	/**
	 * 网络配置获取返回内容
	 */
	private List<RemoteSettingNetwork> list;

	/**
	 * 保存网络配置HANDLE
	 */
	private long saveConfigBlackwhitefd = -1L;

	/**
	 * 获取网络配置HANDLE
	 */
	private long getConfigBlackwhitefd = -1L;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// The view must be found and given its delegate before initData and the fetch, because the
		// fetch shows the view's progress bar and the reply handlers write into the view.
		setContentView(R.layout.activity_remote_setting_network_configuration_controller);
		mfrmRemoteSettingNetworkConfigurationView = (MfrmRemoteSettingNetworkConfigurationView) this
		        .findViewById(R.id.remote_setting_network_configuration_view);
		mfrmRemoteSettingNetworkConfigurationView
		        .setDelegate(MfrmRemoteSettingNetworkConfigurationController.this);
		// This list object is shared: the view stores the same reference, so entries parsed in
		// getJsonContent and edits made in the view both reach onClickSave.
		list = new ArrayList<RemoteSettingNetwork>();
		mfrmRemoteSettingNetworkConfigurationView.initData(list, host);
		this.getRemoteSettingNetworkInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("网络管理"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("网络管理");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取远程设置网络列表
	 */
	private void getRemoteSettingNetworkInfo() {

		// Without a logon handle the screen cannot read settings, so it shows a message and
		// finishes instead of starting a task.
		if (logonfd == -1) {
			com.mobile.common.util.T.showShort(
			        MfrmRemoteSettingNetworkConfigurationController.this, this.getResources()
			                .getString(R.string.device_detail_cannotSet));
			this.onClickBack();
			return;
		} else {

			// Stops any earlier fetch before starting a new one so only one get handle is tracked;
			// a reply carrying the old handle then no longer matches in MessageNotify.
			if (getConfigBlackwhitefd != -1) {
				BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
				getConfigBlackwhitefd = -1L;
			}

			mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();

			
			ConfigBlackwhite configEmail = new ConfigBlackwhite();
			// The request is asynchronous: the return value is only a task handle, -1 on failure,
			// and the data arrives later in MessageNotify under this handle.
			getConfigBlackwhitefd = BusinessController.getInstance().sdkGetConfigEx(logonfd,0,39,configEmail, messageCallBack);
			if (getConfigBlackwhitefd == -1) {
				if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
				}
				com.mobile.common.util.T.showShort(
				        MfrmRemoteSettingNetworkConfigurationController.this, this.getResources()
				                .getString(R.string.remote_setting_get_param_failed));
				this.onClickBack();
				return;
			}
			// Creating and starting the task are two steps; a non-zero result from startTask
			// counts as failure and, like a -1 handle, closes the screen.
			if (0 != BusinessController.getInstance().startTask(getConfigBlackwhitefd)) {
				if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				com.mobile.common.util.T.showShort(
				        MfrmRemoteSettingNetworkConfigurationController.this, this.getResources()
				                .getString(R.string.remote_setting_get_param_failed));
				this.onClickBack();
				return;
			} 
		}

	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			// logonfd is resolved only when extras exist; with no bundle it stays -1, and the
			// checks in getRemoteSettingNetworkInfo and onClickSave reject the request.
			host = (Host) bundle.getSerializable("Host");
			logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
			        host.getiConnType());
		}
	}

	/**
	 * Called by the view's save controls with the view's live list and its current filter type (0,
	 * 1 or 2 as set by the view).
	 */
	@Override
	public void onClickSave(List<RemoteSettingNetwork> list, int type) {
		
		if (list != null) {
			if (logonfd == -1) {
				com.mobile.common.util.T.showShort(
				        MfrmRemoteSettingNetworkConfigurationController.this, this.getResources()
				                .getString(R.string.device_detail_cannotSet));
				return;
			} else {
				// An empty white list is refused for IP cameras and smart cameras: with list size
				// 0, device type IpCamera or SmartCamera and type 2, a message is shown and
				// nothing is sent; other types or device kinds may save an empty list.
				if (list.size() == 0
						&& (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
						|| host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue())
				        && type == 2) {
					com.mobile.common.util.T
					        .showShort(
					                MfrmRemoteSettingNetworkConfigurationController.this,
					                this.getResources()
					                        .getString(
					                                R.string.remote_setting_network_configuration_ipc_no_support_white_list_is_null));
					return;
				}
				// Any save still tracked is stopped first so MessageNotify only reacts to the
				// newest save.
				if (saveConfigBlackwhitefd != -1) {
					BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
					saveConfigBlackwhitefd = -1L;
				}

				mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();

				
				ConfigBlackwhite configFtp = new ConfigBlackwhite();
				configFtp.setFilter_type(type);
				// The IP count and addresses are set only when there are entries; for an empty
				// list just the filter type goes to the device. With two entries, ip_num is 2 and
				// filter_ip holds both IPs in list order.
				if(list.size() >0) {
					configFtp.setIp_num(list.size());
					String[] filter_ip = new String[list.size()];
					for(int i = 0;i<list.size();i++) {
						filter_ip[i] = list.get(i).getIp();
					}
					configFtp.setFilter_ip(filter_ip);
				}
				saveConfigBlackwhitefd = BusinessController.getInstance().sdkSetconfigEx(logonfd,
						0,38,configFtp, messageCallBack);

				// Unlike a failed fetch, a failed save keeps the screen open so the user can try
				// again.
				if (saveConfigBlackwhitefd == -1) {
					if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
						mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
						        .hideProgressBar();
						com.mobile.common.util.T.showShort(
						        MfrmRemoteSettingNetworkConfigurationController.this,
						        this.getResources()
						                .getString(
						                        R.string.remote_setting_network_configuration_save_failed));
					}
				} else {
					if (0 != BusinessController.getInstance().startTask(saveConfigBlackwhitefd)) {
						if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
							mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
							        .hideProgressBar();
							com.mobile.common.util.T.showShort(
							        MfrmRemoteSettingNetworkConfigurationController.this,
							        this.getResources()
							                .getString(
							                        R.string.remote_setting_network_configuration_save_failed));
						}
						L.e("!startTask");
					}
				}
			}
		}
	}

	/**
	 * Turns the content object of a successful get reply into list entries: each string in
	 * filterip becomes an unselected entry carrying filtertype, and then updateListViewType
	 * switches the view to that type and refreshes the adapter. Entries are appended to the shared
	 * list without clearing it. A JSONException is logged here; a non-string array element raises
	 * ClassCastException instead, which MessageNotify catches.
	 */
	private void getJsonContent(JSONObject json) {
		if (null == json || "".equals(json)) {
			return;
		}

		try {
			ConfigBlackwhite configFtp = new ConfigBlackwhite();
			configFtp.setFilter_type(json.getInt("filtertype"));
			JSONArray arr = json.getJSONArray("filterip");
			for(int i = 0; i< arr.length(); i++) {
				String filterip = (String) arr.get(i);
				RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
				remoteSettingNetwork.setIp(filterip);
				remoteSettingNetwork.setType(json.getInt("filtertype"));
				remoteSettingNetwork.setSelect(false);
				list.add(remoteSettingNetwork);
			}
			// This call also resets every entry's type and selection, so the screen shows the
			// filter type reported by the device.
			mfrmRemoteSettingNetworkConfigurationView.updateListViewType(json.getInt("filtertype"));
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClickBack() {
		this.finish();
	}

	@Override
	public void MessageNotify(long lSessionID, String strResult, int len, int type) {

		try {
			// Replies are routed by comparing the session id with the two tracked handles; a reply
			// matching neither is ignored.
			if (lSessionID == saveConfigBlackwhitefd) {
				if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
					        .hideProgressBar();
				}
				// The reply is JSON with an integer ret: 0 means success, and any other value
				// shows the save-failed message with the SDK's last error code in parentheses
				// after it.
				if (strResult != null && !"".equals(strResult)) {
					JSONObject json = new JSONObject(strResult);
					int retValue = json.getInt("ret");
					if (retValue == 0) {
						com.mobile.common.util.T
						        .showShort(
						                MfrmRemoteSettingNetworkConfigurationController.this,
						                this.getResources()
						                        .getString(
						                                R.string.remote_setting_network_configuration_save_successed));
					} else {
						int error = BusinessController.getInstance().getLastErrorCode();
						com.mobile.common.util.T
						        .showShort(
						                MfrmRemoteSettingNetworkConfigurationController.this,
						                this.getResources()
						                        .getString(
						                                R.string.remote_setting_network_configuration_save_failed)
						                        + "(" + error + ")");
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			} else if (lSessionID == getConfigBlackwhitefd) {
				if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
				}
				if (strResult != null && !"".equals(strResult)) {
					JSONObject json = new JSONObject(strResult);
					int retValue = json.getInt("ret");
					// Only a successful get fills the list; a failed one shows the error and
					// closes the screen, just as a failed request does.
					if (retValue == 0) {
						// 获取Json对象
						json = json.getJSONObject("content");
						// 解析
						getJsonContent(json);
					} else {
						int error = BusinessController.getInstance().getLastErrorCode();
						com.mobile.common.util.T
						        .showShort(
						                MfrmRemoteSettingNetworkConfigurationController.this,
						                this.getResources().getString(
						                        R.string.remote_setting_get_param_failed)
						                        + "(" + error + ")");
						this.onClickBack();
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int cmdid, int cmdflag, String result_json, int image, Object result) {

	}

	@Override
	protected void onDestroy() {
		// Stops whichever get or save task is still tracked and resets its handle to -1.
		super.onDestroy();

		if (getConfigBlackwhitefd != -1) {
			BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
			getConfigBlackwhitefd = -1L;
		}
		if (saveConfigBlackwhitefd != -1) {
			BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
			saveConfigBlackwhitefd = -1L;
		}
	}

}
