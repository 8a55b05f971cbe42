/*
 * Shown when the device search fails. It offers reset diagnosis and device reset, and both forward
 * from in a Bundle. The back button and the back key both ask for confirmation and then return to
 * MainActivity, clearing activities above it; from chooses the value written to
 * MainActivity.SWITCH_FROM_TO_VIDEOPLAY.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;

public class MfrmNewSmartSearchDevFailViewController extends Activity implements View.OnClickListener {

	private RelativeLayout backRL;
	private TextView resetiagnosisTxt, resetDeviceTxt;
	private int from;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_new_smart_search_dev_fail);
		// initView must come before addListener, which dereferences the views it finds.
		initView();
		addListener();
		getBundleData();
	}

	/**
	 * 获取页面跳转参数
	 */
	private void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return;
		} else {
			// getInt without a default gives 0 when the key is missing.
			from = bundle.getInt("from");
		}
	}

	private void addListener() {
		backRL.setOnClickListener(this);
		resetiagnosisTxt.setOnClickListener(this);
		resetDeviceTxt.setOnClickListener(this);
	}

	private void initView() {
		backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
		resetiagnosisTxt = (TextView) findViewById(R.id.txt_new_smart_reset_diagnosis);
		resetDeviceTxt = (TextView) findViewById(R.id.txt_new_smart_reset_device);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_back://返回
				onClickBack();
				break;
			case R.id.txt_new_smart_reset_diagnosis://重置诊断
				// MfrmNewSmartResetDiagonsis reads this "from" with a default of 0.
				Intent intent = new Intent(this, MfrmNewSmartResetDiagonsis.class);
				Bundle bundle = new Bundle();
				bundle.putInt("from", from);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.txt_new_smart_reset_device://重置设备
				Intent intent2 = new Intent(this, com.mobile.device.device.smartcamera.MfrmSmartResetDevGuide.class);
				Bundle bundle2 = new Bundle();
				bundle2.putInt("from", from);
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			default:
				break;
		}
	}


	private void onClickBack() {
		final CommomDialog mQuitCommonDialog = new CommomDialog(this, R.style.dialog);
		mQuitCommonDialog.show();
		mQuitCommonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
		mQuitCommonDialog.isShowTitleInfo(false);
		mQuitCommonDialog.setTitleSize(15);
		// Navigation happens only through this listener, after the dialog is dismissed.
		mQuitCommonDialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				activitySkipToMain(from);
			}
		});
	}

	private void activitySkipToMain(int fromTag) {
		Intent intent = new Intent(this, MainActivity.class);
		// 1 maps to 1 and every other tag to 10; CLEAR_TOP then removes activities above an
		// existing MainActivity.
		if (fromTag == 1) {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		} else {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		// 按返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onClickBack();
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}


}
