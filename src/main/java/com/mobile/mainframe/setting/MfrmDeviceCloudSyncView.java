/*
 * Shows the cloud-sync menu with a back icon and three rows for backup, download and clear.
 * setInflate inflates the layout into this view, initViews finds the four widgets, and addListener
 * makes this the click listener of each. Every tap is mapped by view id to one method of the
 * MfrmDeviceCloudSyncDelegate passed in through setDelegate.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

public class MfrmDeviceCloudSyncView extends BaseView implements View.OnClickListener {

	private ImageView backImg;

	private AttributeSet attributeSet;

	private RelativeLayout backupDeviceListRL;

	private RelativeLayout downloadDeviceListRl;

	private RelativeLayout clearDeviceListRl;

	public MfrmDeviceCloudSyncView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attributeSet = attrs;
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_cloud_sync_view, this);
	}

	@Override
	public void initData(Object... arg0) {

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_device_cloud_sync_back);
		backupDeviceListRL = (RelativeLayout) findViewById(R.id.rl_backup_device_list);
		downloadDeviceListRl = (RelativeLayout) findViewById(R.id.rl_download_device_list);
		clearDeviceListRl = (RelativeLayout) findViewById(R.id.rl_clear_device_list);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		backupDeviceListRL.setOnClickListener(this);
		downloadDeviceListRl.setOnClickListener(this);
		clearDeviceListRl.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// The download row maps to onClickReductDeviceList. Each call is guarded by instanceof, so
		// without a delegate of that type a tap does nothing.
		switch (v.getId()) {
		case R.id.img_device_cloud_sync_back:
			if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
				((MfrmDeviceCloudSyncDelegate) delegate).onClickBack();
			}
			break;
		case R.id.rl_backup_device_list:
			if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
				((MfrmDeviceCloudSyncDelegate) delegate).onClickBackupDeviceList();
			}
			break;
		case R.id.rl_clear_device_list:
			if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
				((MfrmDeviceCloudSyncDelegate) delegate).onClickClearCloudData();
			}
			break;
		case R.id.rl_download_device_list:
			if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
				((MfrmDeviceCloudSyncDelegate) delegate).onClickReductDeviceList();
			}
			break;
		}
	}

	/**
	 * Implemented by MfrmDeviceCloudSyncControler, which opens the validation screen with a
	 * different "cloudSync" value for each of the three rows.
	 */
	public interface MfrmDeviceCloudSyncDelegate {
		void onClickBack();

		void onClickBackupDeviceList();

		void onClickReductDeviceList();

		void onClickClearCloudData();
	}

}
