/*
 * Record configuration menu with two entries, parameter configuration and mode configuration. It
 * takes the Host from the intent extras. For either entry it opens the channel list with fromType
 * 1 or 2 when the host has more than one channel, or that channel's own page with position 0 when
 * it has exactly one. A host that is missing or has no channels only shows a failure toast.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.umeng.analytics.MobclickAgent;

public class RsMfrmRemoteSettingRecordConfigurationController extends BaseController
		implements MfrmRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate {

	private MfrmRemoteSettingRecordConfigurationView mfrmRemoteSettingRecordConfigurationView;
	private Host host;
	/**
	 * Values sent as fromType; the channel list maps 1 to parameter configuration and 2 to mode
	 * configuration.
	 */
	private final int PARAME = 1;
	private final int MODE = 2;

	@Override
	protected void getBundleData() {
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			host = (Host) bd.getSerializable("Host");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mfrmremote_settingrecordconfig_controller);
		mfrmRemoteSettingRecordConfigurationView = (MfrmRemoteSettingRecordConfigurationView) findViewById(R.id.mfrmRemoteSettingRecordConfigurationView);
		mfrmRemoteSettingRecordConfigurationView.setDelegate(this);
	}

	/**
	 * Reports the page start and session resume to the analytics library under the page name 录像配置,
	 * and onPause ends both.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("录像配置");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("录像配置");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickParameConfig() {
		// For example, 4 channels go to the channel list with fromType 1, while a single channel
		// opens parameter configuration for position 0 directly.
		if (null != host && host.getChannels() !=null && host.getChannels().size() != 0) {
			if (host.getChannels().size() > 1) {
				Intent cIntent = new Intent();
				Bundle cBundle = new Bundle();
				cBundle.putSerializable("Host", host);
				cBundle.putInt("fromType", PARAME);
				cIntent.putExtras(cBundle);
				cIntent.setClass(this, RsMfrmRemoteSettingChanneiListController.class);
				this.startActivity(cIntent);
			} else {
				Intent cIntent = new Intent(this, MfrmRemoteSettingRecordParamConfigurationController.class);
				Bundle cBundle = new Bundle();
				cBundle.putSerializable("Host", host);
				cBundle.putInt("position", 0);
				cIntent.putExtras(cBundle);
				this.startActivity(cIntent);
			}
		} else {
			T.showShort(this,R.string.get_alert_channel_list_failed);
		}
	}

	@Override
	public void onClickModeConfig() {
		// Same split as onClickParameConfig, but the single-channel target is mode configuration
		// and fromType is 2.
		if (null != host && host.getChannels() !=null && host.getChannels().size() != 0) {
			if (host.getChannels().size() > 1) {
				Intent cIntent = new Intent();
				Bundle cBundle = new Bundle();
				cBundle.putSerializable("Host", host);
				cBundle.putInt("fromType", MODE);
				cIntent.putExtras(cBundle);
				cIntent.setClass(this, RsMfrmRemoteSettingChanneiListController.class);
				this.startActivity(cIntent);
			} else {
				Intent cIntent = new Intent(this, MfrmRemoteSettingRecordModeConfigurationController.class);
				Bundle cBundle = new Bundle();
				cBundle.putSerializable("Host", host);
				cBundle.putInt("position", 0);
				cIntent.putExtras(cBundle);
				this.startActivity(cIntent);
			}
		} else {
			 T.showShort(this,R.string.get_alert_channel_list_failed);
		}
	}

	@Override
	public void onClickBack() {
		this.finish();
	}

	@Override
	public void MessageNotify(long userHandle, String json, int dataLength, int from) {
		// 业务回调通知
	}

	@Override
	public void MainNotifyFun(int operation, int param1, String param2, int size, Object obj) {
		// 执行业务操作通知
	}

}
