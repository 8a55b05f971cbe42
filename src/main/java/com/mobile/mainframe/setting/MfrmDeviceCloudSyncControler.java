/*
 * Hosts the cloud-sync menu as an activity. It registers itself as delegate of
 * MfrmDeviceCloudSyncView and turns each menu tap into a start of MfrmCloudSyncValidateControler
 * with an int extra "cloudSync": 1 for backup, 2 for the reduct item, 0 for clear. Umeng page
 * timing runs from onResume to onPause.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MfrmDeviceCloudSyncControler extends BaseController implements MfrmDeviceCloudSyncView.MfrmDeviceCloudSyncDelegate {

	private MfrmDeviceCloudSyncView mfrmDeviceCloudSyncView;

	@Override
	protected void onCreateFunc(Bundle arg0) {
		setContentView(R.layout.activity_device_cloud_sync_controller);
		mfrmDeviceCloudSyncView = (MfrmDeviceCloudSyncView) findViewById(R.id.view_device_cloud_sync);
		mfrmDeviceCloudSyncView.setDelegate(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name must be passed to onPageStart and onPageEnd so the analytics can pair
		// the two calls.
		MobclickAgent.onPageStart("云同步"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("云同步");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

	}

	@Override
	protected void getBundleData() {

	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickBackupDeviceList() {
		
		// Backup opens only when at least one host exists; a null or empty list shows a toast and
		// starts nothing.
		List<Host> listDevices=LogonController.getInstance().getAllHostList();
		if(listDevices!=null&&listDevices.size()>0){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("cloudSync", 1);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmCloudSyncValidateControler.class);
			startActivity(intent);
		}else{
			T.showLong(this, R.string.local_setting_cloud_sync_backup_null);
		}
	}

	@Override
	public void onClickReductDeviceList() {
		// Unlike backup, this path and the clear path do not check the host list before opening
		// the validation screen.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("cloudSync", 2);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmCloudSyncValidateControler.class);
		startActivity(intent);
	}

	@Override
	public void onClickClearCloudData() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("cloudSync", 0);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmCloudSyncValidateControler.class);
		startActivity(intent);
	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

	}

}
