/*
 * Lists reset-diagnosis help entries. The title bar closes the screen, and each of three rows
 * opens its own help or reset-guide screen with no extras. from is read from the launch extras (0
 * when absent), but none of the rows passes it on.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;

public class MfrmNewSmartResetDiagonsis extends Activity implements View.OnClickListener {
	private int from;
	private RelativeLayout backRL;
	private RelativeLayout help1RL, help2RL, help3RL;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_new_smart_reset_diagonsis);
		// initView must come before addListener, which dereferences the views it finds.
		initView();
		addListener();
		getBundleData();
	}

	private void initView() {
		// The whole title bar, not only an arrow, closes the screen.
		backRL = (RelativeLayout) findViewById(R.id.rl_title);
		help1RL = (RelativeLayout) findViewById(R.id.rl_resert_diagonsis_help1);
		help2RL = (RelativeLayout) findViewById(R.id.rl_resert_diagonsis_help2);
		help3RL = (RelativeLayout) findViewById(R.id.rl_resert_diagonsis_help3);
	}

	private void addListener() {
		backRL.setOnClickListener(this);
		help1RL.setOnClickListener(this);
		help2RL.setOnClickListener(this);
		help3RL.setOnClickListener(this);
	}

	private void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return;
		} else {
			// Stays 0 when the key or the whole bundle is missing.
			from = bundle.getInt("from", 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title:
				finish();
				break;
			// Row 2 opens the Help3 controller, and row 3 opens the reset guide from the older
			// smartcamera package.
			case R.id.rl_resert_diagonsis_help1:
				Intent intent = new Intent();
				intent.setClass(this, MfrmNewSmartConCloudSuccGuideHelp1ViewController.class);
				startActivity(intent);
				break;

			case R.id.rl_resert_diagonsis_help2:
				Intent intent2 = new Intent();
				intent2.setClass(this, MfrmNewSmartConCloudSuccGuideHelp3ViewController.class);
				startActivity(intent2);
				break;
			case R.id.rl_resert_diagonsis_help3:
				Intent intent3 = new Intent();
				intent3.setClass(this, com.mobile.device.device.smartcamera.MfrmSmartResetDevGuide.class);
				startActivity(intent3);
				break;
			default:
				break;
		}
	}
}
