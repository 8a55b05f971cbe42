/*
 * Startup prompt to create a gesture lock. The create area and button both open
 * MfrmSettingGesturePasswordLockActivity with request code 0, and the back image finishes with
 * result code 10. When the setup screen returns result 0, which is Activity.RESULT_CANCELED and
 * also what it returns if it sets none, this prompt closes too; other codes leave it open.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 软件启动时提示创建手势密码锁界面
 * 
 */
public class MfrmGesturePasswordLockPictureActivity extends Activity
		implements View.OnClickListener {

	private ImageView imgEditGestureBack;
	private Button btnSetingGesturePassword;
	private RelativeLayout rlSettingPasswordCreat;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception while building the layout or listeners is printed and swallowed, so
		// onCreate returns normally.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_gesture_password_lockpicture);
			initView();
			initClickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手势密码锁提示引导界面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("手势密码锁提示引导界面");
		MobclickAgent.onResume(this);
	}


	private void initClickListener() {
		btnSetingGesturePassword.setOnClickListener(this);
		imgEditGestureBack.setOnClickListener(this);
		rlSettingPasswordCreat.setOnClickListener(this);
	}

	private void initView() {
		rlSettingPasswordCreat = (RelativeLayout) findViewById(R.id.btn_setting_password_creat);
		btnSetingGesturePassword = (Button) findViewById(R.id.btn_seting_GesturePassword);
		imgEditGestureBack = (ImageView) findViewById(R.id.img_edit_gesture_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting_password_creat:
		case R.id.btn_seting_GesturePassword:
			intent = new Intent(MfrmGesturePasswordLockPictureActivity.this,
					MfrmSettingGesturePasswordLockActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.img_edit_gesture_back:
			// 10 is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
			setResult(10);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; 0 is the only one used here.
		if (resultCode == 0) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
