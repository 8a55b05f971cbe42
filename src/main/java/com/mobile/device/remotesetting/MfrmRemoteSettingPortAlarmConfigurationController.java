/*
 * Shows one list row per alarm input of the Host passed in the launching intent, then opens
 * MfrmRemoteSettingPortAlarmEnableSet for the row the user picks. The view reports back-arrow and
 * row taps through its delegate interface, and this controller passes the same Host plus the
 * chosen port number on in a new intent.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Host;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmRemoteSettingPortAlarmConfigurationController extends BaseController
		implements MfrmRemoteSettingPortAlarmConfigurationView.MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
	private Host host;
	private MfrmRemoteSettingPortAlarmConfigurationView portAlarmConfigurationView;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_device_port_alarm_controller);
		portAlarmConfigurationView = (MfrmRemoteSettingPortAlarmConfigurationView) findViewById(R.id.remotesetting_device_port_alarm_view);
		portAlarmConfigurationView.setDelegate(this);
		// host must already be non-null here, because getPortAlarmData reads its alarm input count
		// to size the list.
		getPortAlarmData();
		portAlarmConfigurationView.initData(host);
	}

	protected void onResume() {
		super.onResume();
		// The same page label goes to onPageStart and onPageEnd so the analytics SDK can pair the
		// two calls as one page visit.
		MobclickAgent.onPageStart("端口报警使能");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("端口报警使能");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
		Bundle bd = getIntent().getExtras();
		if (bd != null && !"".equals(bd)) {
			// When the intent carries no extras, host stays null.
			host = (Host) bd.getSerializable("Host");
		}
	}

	private void getPortAlarmData() {
		// Builds zero-based indices, one per alarm input: a count of 3 gives [0, 1, 2], and a
		// count of 0 gives an empty list and an empty screen.
		List<Integer> numList = new ArrayList<Integer>();
		for (int i = 0; i < host.getiAlarmInCount(); i++) {
			numList.add(i);
		}
		portAlarmConfigurationView.initListView(numList);
	}

	public void onClickBack() {
		this.finish();
	}

	
	public void onClickPortAlarmName(int AlarmPortNum) {
		Intent i = new Intent();
		i.setClass(this, MfrmRemoteSettingPortAlarmEnableSet.class);
		Bundle bd = new Bundle();
		// The keys "Host" and "PortNum" must match the ones
		// MfrmRemoteSettingPortAlarmEnableSet.getBundleData reads.
		bd.putSerializable("Host", host);
		bd.putInt("PortNum", AlarmPortNum);
		i.putExtras(bd);
		MfrmRemoteSettingPortAlarmConfigurationController.this.startActivity(i);
	}

	@Override
	public void MessageNotify(long userHandle, String json, int dataLength, int from) {

	}

	@Override
	public void MainNotifyFun(int operation, int param1, String param2, int size, Object obj) {
		// 业务回调通知
		
	}
}
