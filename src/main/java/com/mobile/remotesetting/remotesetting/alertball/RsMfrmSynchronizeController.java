/*
 * Shows the channels passed in through the launching intent, lets the user tick some, and returns
 * the ticked ones to the caller as the activity result. getBundleData reads the extras.
 * onCreateFunc binds the view and gives it that same list object. The view, the adapter and
 * onClickSelectAll therefore all set selection flags on shared Channel instances. On sync, the
 * selected channels go back under the "list" key with result code 1. MessageNotify also closes
 * with code 1 when a reply matching synchronizeFd carries ret 0.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同步设置
 * 
 */
public class RsMfrmSynchronizeController extends BaseController implements
		RsMfrmSynchronizeView.MfrmSynchronizeViewDelegate {

	private RsMfrmSynchronizeView mfrmSynchronizeView;

	/**
	 * Channels from the "channels" extra; the view and its adapter keep this same list, so flag
	 * changes made there are seen here.
	 */
	private List<Channel> list = null;

	/**
	 * Task handle that MessageNotify matches replies against and onDestroy stops; -1 marks that
	 * there is nothing to stop.
	 */
	private int synchronizeFd = -1;

	private Host host = null;

	private String recordingAudioName = null;

	private String ftp_url = null;
	private String ftp_username = null;
	private String ftp_password = null;
	
	private boolean hasPackaged = false;

	/**
	 * Result code used both for a successful reply and for returning the selected channels.
	 */
	private final int RESULT_CODE = 1;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			host = (Host) bundle.getSerializable("host");
			recordingAudioName = bundle.getString("speechListPosition");
			// Unchecked cast: the extra must have been stored as a serializable list of Channel,
			// or reading it later throws ClassCastException.
			list = (List<Channel>) bundle.getSerializable("channels");

			ftp_url = bundle.getString("ftp_url");
			ftp_username = bundle.getString("ftp_username");
			ftp_password = bundle.getString("ftp_password");
			// getBoolean yields false when the key is absent.
			hasPackaged = bundle.getBoolean("hasPackaged");

		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.rs_activity_synchronize_controller);
		mfrmSynchronizeView = (RsMfrmSynchronizeView) findViewById(R.id.rsmfrmSynchronizeView);
		mfrmSynchronizeView.setDelegate(this);
		// Any non-null list is shown; an empty one just gives an empty ListView.
		if (list != null && list.size() >= 0) {
			mfrmSynchronizeView.showUpdatelist(list);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-同步");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("语音上传-同步");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {
		try {
			// Replies for any other task handle are ignored.
			if (fd == synchronizeFd) {
				// The spinner is hidden first, so it closes even when the body is empty, has no
				// "ret", or fails to parse.
				if (mfrmSynchronizeView.rsCircleProgressBarView != null) {
					mfrmSynchronizeView.rsCircleProgressBarView
							.hideProgressBar();
				}

				if (buf != null && !"".equals(buf)) {
					JSONObject synchronize = new JSONObject(buf);
					if (synchronize.has("ret")) {
						int ret = synchronize.getInt("ret");
						// ret 0 is success: a toast, result code 1 with an empty intent, and the
						// screen closes. Any other value only shows a failure toast and keeps the
						// screen open.
						if (ret == 0) {
							T.showShort(this,
									R.string.remote_setting_system_configuration_synchronize_successed);
							Intent intent = new Intent();
							setResult(RESULT_CODE, intent);
							finish();
						} else {
							T.showShort(
									getApplicationContext(),
									R.string.remote_setting_system_configuration_synchronize_failed);
						}
					}
				}
			}

		} catch (Exception e) {
			// Malformed JSON lands here and is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int fd, int id, String json, int len,
			Object pointer) {
	}

	@Override
	public void onClickSync() {
		// Builds a new list of just the flagged channels in their list order; for example, with
		// channels 1 to 4 and 2 and 4 ticked, the result holds 2 and 4.
		if (list != null && list.size() > 0) {
			ArrayList<Channel> tmp = new ArrayList<Channel>();
			for (Channel channel : list) {
				if (channel.isSelect()) {
					tmp.add(channel);
				}
			}
			SyncToDevice(tmp);
		}
	}

	/**
	 * 同步
	 */
	private void SyncToDevice(ArrayList<Channel> synchronizeChannels) {
		if (synchronizeChannels != null && synchronizeChannels.size() >= 0
				&& host != null) {
			// With nothing ticked the user gets a hint and the screen stays open; when host is
			// null nothing happens at all.
			if (synchronizeChannels.size() == 0) {
				com.mobile.common.util.T.showShort(this,
						R.string.record_select_channels_to_synchronize);
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller reads the chosen channels back from the "list" extra of the result
				// intent.
				bundle.putSerializable("list", synchronizeChannels);
				intent.putExtras(bundle);
				setResult(RESULT_CODE, intent);
				finish();
			}
		}
	}

	@Override
	public void onClickCancel() {
		finish();
	}

	@Override
	public void onClickSelectAll() {
		if (list != null && list.size() > 0) {
			// Counts the ticked channels. If all are ticked the tap clears every flag, otherwise
			// it ticks every one. For example, with 3 of 4 ticked, all 4 become ticked and the
			// label switches to the check-none text.
			int n = 0;
			for (Channel channel : list) {
				if (channel.isSelect()) {
					n = n + 1;
				}
			}
			if (n == list.size()) {
				mfrmSynchronizeView.setText(false);
				for (Channel channel : list) {
					channel.setSelect(false);
				}
			} else {
				mfrmSynchronizeView.setText(true);
				for (Channel channel : list) {
					channel.setSelect(true);
				}
			}
			// Passes the same list again so the adapter redraws the new flags.
			mfrmSynchronizeView.showUpdatelist(list);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 停止取任务
		if (-1 != synchronizeFd) {
			// Stops the task by its handle and resets the field, so a second pass does not stop it
			// again.
			BusinessController.getInstance().stopTaskEx(synchronizeFd);
			synchronizeFd = -1;
		}

	}

}
