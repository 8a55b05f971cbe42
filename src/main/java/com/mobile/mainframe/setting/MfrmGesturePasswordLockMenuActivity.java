/*
 * Gesture password menu. The modify row or its button opens MfrmModifyGesturePasswordActivity. The
 * reset row or its button asks for confirmation through a CommomDialog; on confirm it empties the
 * "pattern" preferences and closes the menu. The back image just finishes.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.util.T;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势密码菜单：包含修改手势.重置手势.
 *
 */
public class MfrmGesturePasswordLockMenuActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout llGesturePasswordUpdate;
	private LinearLayout llGesturePasswordClear;
	private ImageButton passwordUpdate;
	private ImageButton passwordClear;
	private ImageView imgSettingGestureMenuBack;
	/**
	 * Editor over the "pattern" preferences, created once in initView and reused by the reset
	 * confirmation.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gesture_password_lockmenu);
		initView();
		addListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手势密码锁-菜单界面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("手势密码锁-菜单界面");
		MobclickAgent.onResume(this);
	}


	private void addListener() {
		llGesturePasswordUpdate.setOnClickListener(this);
		llGesturePasswordClear.setOnClickListener(this);
		imgSettingGestureMenuBack.setOnClickListener(this);
		passwordUpdate.setOnClickListener(this);
		passwordClear.setOnClickListener(this);

		
	}

	private void initView() {
		// Private-mode preferences file "pattern". initView must run before any click, since the
		// reset path needs editor.
		sharedPreferences = getSharedPreferences("pattern",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		llGesturePasswordUpdate = (LinearLayout) findViewById(R.id.ll_gesture_password_update);// 修改手势
		passwordUpdate = (ImageButton) findViewById(R.id.imgbtn_gesture_password_update);
		llGesturePasswordClear = (LinearLayout) findViewById(R.id.ll_gesture_password_clear);// 重置手势
		passwordClear = (ImageButton) findViewById(R.id.imgbtn_gesture_password_clear);
		imgSettingGestureMenuBack = (ImageView) findViewById(R.id.img_setting_gesture_menu_back);// 返回
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row and its image button share one case, so both do the same thing.
		case R.id.ll_gesture_password_update:
		case R.id.imgbtn_gesture_password_update:
			//修改手势
			intent = new Intent(MfrmGesturePasswordLockMenuActivity.this,
					MfrmModifyGesturePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_gesture_password_clear:
		case R.id.imgbtn_gesture_password_clear:
			final CommomDialog commomDialog = new CommomDialog(this,
					R.style.dialog);
			commomDialog.show();
			// The title is set after show(); only the listener below performs the reset.
			commomDialog.setTitle(getResources().getString(
					R.string.setting_gesture_password_issure));
			commomDialog.setListener(new CommomDialog.OnCloseListener() {
				// clear() drops every key in the "pattern" file, not a single entry, and commit()
				// writes synchronously before the menu closes. The toast still uses this
				// activity's context, since finish() only schedules the close.
				@Override
				public void onClick(Dialog dialog) {
					//重置手势
					editor.clear();
					editor.commit();
					finish();
					T.showShort(
							MfrmGesturePasswordLockMenuActivity.this,
							MfrmGesturePasswordLockMenuActivity.this
									.getResources()
									.getString(
											R.string.setting_gesture_password_clearsuccess));
				}
			});
			break;
		case R.id.img_setting_gesture_menu_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
