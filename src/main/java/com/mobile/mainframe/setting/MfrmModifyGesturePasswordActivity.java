/*
 * Activity that lets the user draw a new gesture password twice and saves it once both draws
 * agree. LockView reports each finished pattern to onFinish. onFinish keeps the first valid draw
 * in tempPass and compares the second one against it. A short pattern or a mismatch puts the view
 * into its error state. After every draw the pattern is cleared after a short delay.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：修改手势密码界面
 */
public class MfrmModifyGesturePasswordActivity extends Activity implements LockView.CallBack, View.OnClickListener {
  /**
   * First accepted draw waiting for confirmation; null means the next draw counts as the first.
   */
  private String tempPass = null;
  private static final int START = 0;
  /**
   * Delay in milliseconds before the drawn pattern is cleared; START is only the message code.
   */
  private static final long END = 200;
  private TextView tvModifyGesturePasswordTip;
  private RelativeLayout modifyPasswordBackRl;

  protected LockView lockView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On KitKat and later the content is laid out under a transparent status bar with light-mode
    // icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
      StatusBarUtil.StatusBarLightMode(this);
    }
    setContentView(R.layout.activity_gesture_password_modify);
    initView();
    initOnClickListener();
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("\u4fee\u6539\u624b\u52bf\u5bc6\u7801");
    MobclickAgent.onPause(this);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("\u4fee\u6539\u624b\u52bf\u5bc6\u7801");
    MobclickAgent.onResume(this);
  }

  private void initOnClickListener() {
    lockView.setCallBack(this);
    modifyPasswordBackRl.setOnClickListener(this);
  }

  private void initView() {
    lockView = (LockView) findViewById(R.id.lock_view);
    tvModifyGesturePasswordTip = (TextView) findViewById(R.id.tv_modify_gesturepassword_tip);
    modifyPasswordBackRl = (RelativeLayout) findViewById(R.id.rl_modify_password_back);
  }

  //***********************************修改手势密码************************************************
  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public boolean isLocked() {
    return false;
  }

  @Override public void onFinish(String password) {

    // Patterns under 3 characters are rejected without touching tempPass.
    if (password.length() < 3) {
      lockView.setError();
      Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
    } else {

      // On a mismatch tempPass is kept, so the user retries the confirmation against the same
      // first draw instead of starting over.
      if (tempPass != null) {
        if (tempPass.equals(password)) {
          // Saving happens only on a matching second draw; the activity then finishes, and the
          // success toast is still shown.
          CommonUtil.saveGesturePassword(this, password);
          finish();
          Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toastsuccess), Toast.LENGTH_SHORT).show();
        } else {
          lockView.setError();
          Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toastfailure), Toast.LENGTH_SHORT).show();
        }
      } else {
        // The first valid draw is held, and the tip switches to the confirmation prompt.
        tempPass = password;
        tvModifyGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_confrim));
      }
    }
    // Runs for every outcome, including after finish(); it clears the pattern or error display 200
    // ms later through a Handler on the current thread's looper.
    new Handler(new Handler.Callback() {
      @Override public boolean handleMessage(Message msg) {
        lockView.resetView();
        return false;
      }
    }).sendEmptyMessageDelayed(START, END);
  }

  @Override public void onClick(View v) {
    finish();
  }

  //***********************************修改手势密码************************************************

}
