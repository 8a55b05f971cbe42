/*
 * Activity where the user picks which channels a recording should be synchronised to. It gives the
 * picks back to its caller as a result and does not send them itself. It reads the host, channel
 * list, recording name and FTP fields from the extras, shows the channels, and select-all toggles
 * every channel's flag together. On sync, the selected channels go into the result intent under
 * "list" with result code 1, and the screen finishes. MessageNotify handles a reply whose fd
 * matches synchronizeFd.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MfrmSynchronizeController extends BaseController implements MfrmSynchronizeView.MfrmSynchronizeViewDelegate{

	private MfrmSynchronizeView mfrmSynchronizeView;
	private List<Channel> list = null;
	/**
	 * An int handle, compared with the long fd in MessageNotify; -1 means no task.
	 */
	private int synchronizeFd = -1;
	private Host host = null;
	private String recordingAudioName = null;
	private String ftp_url = null;
	private String ftp_username = null;
	private String ftp_password = null;
	private boolean hasPackaged = false;//后台是否打包
	/**
	 * Passed to setResult on both paths that finish with success.
	 */
	private final int RESULT_CODE = 1;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			host = (Host) bundle.getSerializable("host");
			// The recording name arrives under the key "speechListPosition", the same key the list
			// screen writes it to.
			recordingAudioName = bundle.getString("speechListPosition");
			list = (List<Channel>) bundle.getSerializable("channels");
			ftp_url = bundle.getString("ftp_url");
			ftp_username = bundle.getString("ftp_username");
			ftp_password = bundle.getString("ftp_password");
			hasPackaged = bundle.getBoolean("hasPackaged");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_synchronize_controller);
		mfrmSynchronizeView = (MfrmSynchronizeView)findViewById(R.id.mfrmSynchronizeView);
		mfrmSynchronizeView.setDelegate(this);
		if (null != list && list.size() >= 0) {
			mfrmSynchronizeView.showUpdatelist(list);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-同步"); //统计页面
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
			if (fd == synchronizeFd) {
				if (mfrmSynchronizeView.circleProgressBarView != null) {
					mfrmSynchronizeView.circleProgressBarView.hideProgressBar();
				}
				// ret 0 shows a success toast, sets the result with an empty intent and finishes;
				// any other ret shows a failure toast. A reply without ret is ignored, and any
				// exception is only printed.
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret")) {
						int result = jsonObject.getInt("ret");
						if (result == 0) {
							com.mobile.common.util.T.showShort(MfrmSynchronizeController.this, R.string.remote_setting_system_configuration_synchronize_successed);
							Intent intent = new Intent();
							setResult(RESULT_CODE, intent);
							finish();
						} else {
							com.mobile.common.util.T.showShort(getApplicationContext(), R.string.remote_setting_system_configuration_synchronize_failed);
						}	
					}	
				}
			}       
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int iMsgType, int iParam1, String iParam2, int iParam3, Object iParam4) {
		
	}

	@Override
	public void onClickSync() {
		// Collects the channels whose flag is set, in list order; an empty or null list does
		// nothing.
		if (list != null && list.size() > 0) {
			ArrayList<Channel> select_list = new ArrayList<Channel>();
			for (Channel channel : list) {
				if (channel.isSelect()) {
					select_list.add(channel);
				}
			}
			SyncToDevice(select_list);
		}
	}
	
	/**
	 * 同步
	 */
	private void SyncToDevice(ArrayList<Channel> list) {
		if (null != list && list.size() >= 0) {
			if (host != null) {
				// With nothing selected, a prompt toast is shown and the screen stays open.
				// Otherwise, for example with channels A, B and C where A and C are selected, the
				// caller receives [A, C] under "list".
				if (list.size() == 0) {
					com.mobile.common.util.T.showShort(MfrmSynchronizeController.this, R.string.record_select_channels_to_synchronize);
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", list);
					intent.putExtras(bundle);
					setResult(RESULT_CODE, intent);
					finish();
				}
			}
		}	
	}
	@Override
	public void onClickCancel() {
		finish();
	}
	@Override
	public void onClickSelectAll() {
		// If every channel is selected, all are cleared and setText(false) is called; otherwise
		// all are selected and setText(true) is called. For example, 2 of 3 selected makes all
		// three selected.
		if (list != null && list.size() > 0) {
			int select_size = 0;
			for (Channel channel : list) {
				if (channel.isSelect()) {
					select_size++;
				}
			}
			if (select_size == list.size()) {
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
			// Shows the list again so the rows reflect the changed flags.
			mfrmSynchronizeView.showUpdatelist(list);
		}
	}
	
	/**
	 * Back closes the screen. finish() runs before the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the sync task if its handle is set and resets it to -1.
		if (synchronizeFd != -1) {
			BusinessController.getInstance().stopTaskEx(synchronizeFd);
			synchronizeFd = -1;
		}
	}
	
}
