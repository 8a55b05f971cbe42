/*
 * Checks the user's existing gesture pattern before they can change gesture settings, and offers
 * other ways to verify. The LockView reports each drawn pattern through onFinish, where it is
 * compared with the stored gesture password from CommonUtil. A match clears the persisted lock
 * flag and opens MfrmGesturePasswordLockMenuActivity. Each wrong pattern increments failedCount,
 * and the sixth starts a 60-second TimeCount, saves the lock flag, and makes isLocked report true.
 * Instead of drawing, the user can open MfrmLoginModelSelectController and then go on to account
 * login or device verification.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.umeng.analytics.MobclickAgent;

public class MfrmCheckGesturePasswordActivity extends Activity implements LockView.CallBack, View.OnClickListener{
	
	private LockView lockView;
	private TextView tvSettingGestureText;
	/**
	 * Wrong patterns drawn in this lockout period. Six or more makes isLocked return true, and
	 * only TimeCount.onFinish sets it back to 0.
	 */
	private int failedCount     = 0;
	/**
	 * Request code for the model-select screen. The account-login screen uses request code 2.
	 */
	private static final int TO_MODEL_SELECT = 1;
	private TextView tvOtherVertify;
	private RelativeLayout checkGesturePassRl;
	private TimeCount timeCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			StatusBarUtil.setStatusBarColor(this,0);
			StatusBarUtil.StatusBarLightMode(this);
		}
		setContentView(R.layout.activity_gesture_password_check);
		initVew();
		initOnClickListener();
		// When the saved lock flag is set, a full 60-second lockout starts again with failedCount
		// at 6, however long ago the lock began. In this code the flag is cleared only when a
		// pattern matches.
		boolean isLock = CommonUtil.isGestureLock(this);
		if(isLock){
			failedCount = 6;
			timeCount = new TimeCount(60 * 1000, 1000);
			timeCount.start();
			CommonUtil.setGestureLock(this, true);
			tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
			tvSettingGestureText.setText(getResources().getString(R.string.gesture_vertify_locked));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手势密码修改-校验");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("手势密码修改-校验");
		MobclickAgent.onResume(this);
	}


	private void initOnClickListener() {
		lockView.setCallBack(this);
		tvOtherVertify.setOnClickListener(this);
		checkGesturePassRl.setOnClickListener(this);
	}

	private void initVew() {
		lockView = (LockView)this.findViewById(R.id.lock_view);
		tvSettingGestureText = (TextView) this.findViewById(R.id.tv_setting_gesture_text);
		tvOtherVertify = (TextView) findViewById(R.id.txt_other_verify);
		checkGesturePassRl = (RelativeLayout) findViewById(R.id.rl_gesture_check_back);
	}

	/**
	 * 绘制手势监听的回传passWord
	 */
	@Override
	public void onFinish(String passWord) {
		//获取已经设置的GesturePassword
		String gesturePassowrd = CommonUtil.getGesturePassword(this);
		// Patterns shorter than 3 characters are rejected without counting as a failure. For
		// example, "12" has length 2, so it shows a toast and the view resets.
		if(passWord.length() < 3){
			lockView.setError();
			Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toasttip),Toast.LENGTH_SHORT).show();
			resetLockView();
		}else{
			// With no stored password nothing can match, so the user only gets a toast and no
			// failure is counted.
			if(gesturePassowrd != null){
				if(gesturePassowrd.equals(passWord)){
					CommonUtil.setGestureLock(this, false);
					Intent intent = new Intent(this,MfrmGesturePasswordLockMenuActivity.class);
					startActivity(intent);
					finish();
				}else{
					lockView.setError();
					failedCount++;
					// The check uses == so the timer starts exactly once per lockout. After five
					// misses the sixth brings the count to 6 and starts the timer. Any later
					// attempts should already be blocked by isLocked.
					if(failedCount == 6){
						timeCount = new TimeCount(60 * 1000, 1000);
						timeCount.start();
						CommonUtil.setGestureLock(this, true);
					}
					tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
					tvSettingGestureText.setText(getResources().getString(R.string.setting_gesture_password_erropasswordtip));
					Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_left);
					tvSettingGestureText.startAnimation(shakeAnimation);
					resetLockView();
				}
			}else{
				Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_ussetpassword),Toast.LENGTH_SHORT).show();
				resetLockView();
			}
		}
	}

	@Override
	public boolean isLocked() {
		if(failedCount >= 6){
			tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
			tvSettingGestureText.setText(getResources().getString(R.string.gesture_vertify_locked));
			T.showShort(this, R.string.gesture_vertify_locked);
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.txt_other_verify:
				gotoOhterVeify();
				break;
			case R.id.rl_gesture_check_back:
				finish();
				break;
		}
	}

	private void gotoOhterVeify() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("from",3);
		intent.putExtras(bundle);
		intent.setClass(this,MfrmLoginModelSelectController.class);
		startActivityForResult(intent,TO_MODEL_SELECT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK return is handled. The returned extras must then hold "type", which
		// picks account login or device verification.
		if (requestCode == TO_MODEL_SELECT && resultCode == RESULT_OK  ) {
			int type = data.getExtras().getInt("type");
			if(type == UIMacro.MODEL_SELECT_UAER_ACCOUNT){
				Intent intent = new Intent();
				intent.setClass(this, UserLoginController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("from",5);
				overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
				intent.putExtras(bundle);
				// Started for a result so that a successful login, checked under request code 2
				// below, also closes this screen.
				startActivityForResult(intent, 2);
			}else if(type == UIMacro.MODEL_SELECT_DEVICE_VERTIFY){
				Intent intent = new Intent(this,
						MfrmLoginDeviceController.class);
				intent.putExtra("from", 3);
				startActivity(intent);
				// Device verification replaces this screen, so it finishes right away without
				// waiting for a result.
				finish();
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK  ) {
			finish();
		}
	}
	
	
	/**
	 * 解锁的口令选择滞时
	 */
	private void resetLockView() {
		// Resets the pattern after a 200 ms delay, so the error state stays visible briefly. The
		// Handler is bound to the looper of the calling thread, which here is the UI thread.
		int WHAT_DID_LOAD_DATA = 0 ;
		long DELAYTIME = 200L;
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				lockView.resetView();
				return false;
			}
		});
		handler.sendEmptyMessageDelayed(WHAT_DID_LOAD_DATA, DELAYTIME);
	}
	
	/* 计时器 */
	private class TimeCount extends CountDownTimer{
		
		/**
		 * Counts down the lockout. onTick does nothing, so the only effect is the reset in
		 * onFinish when the time runs out.
		 */
		TimeCount(long millisInFuture,long countDownInterval){
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
	
		}
		
		@Override
		public void onFinish() {
			// Lets the user draw again after the 60 seconds. The persisted lock flag is not
			// cleared here.
			failedCount = 0;
			this.cancel();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the timer so its onFinish cannot run after the activity has been destroyed.
		if(timeCount != null){
			timeCount.cancel();
			timeCount = null;
		}
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen. Because true is returned for every key code, all other keys are
		// consumed as well and never reach the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

}
