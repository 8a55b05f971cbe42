/*
 * A screen where the user sets a gesture password by drawing it twice. The LockView reports each
 * finished pattern to onFinish. Patterns that are too short are rejected, and the first valid one
 * is kept in tempPass. A matching second pattern is saved and opens the gesture-lock menu screen,
 * while a mismatch shows a shaking error tip. After every attempt the pattern view is cleared
 * after a short delay, and the back row returns result code 1 and closes the screen.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class MfrmSettingGesturePasswordLockActivity extends Activity implements LockView.CallBack,View.OnClickListener{
    // 重置手势视图的消息标识
    private static final int START = 0;
    /** 重置手势视图前的延时（毫秒） */
    private static final long END = 200;
    protected LockView lockView;
    private TextView tvSettingGesturePasswordTip;
    private RelativeLayout settingGestureBakcRl;
    // 第一次输入的密码
    private String tempPass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and newer, the content is laid out behind the status and navigation bars and
        // the status bar is colored transparent; older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏和导航栏之下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this,Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_gesture_password_settinglock);
        // initView must run before initOnClickListener, because initOnClickListener uses the views
        // that initView finds.
        initView();
        initOnClickListener();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手势密码设置界面"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("手势密码设置界面");    //统计页面
        MobclickAgent.onResume(this);        //统计时长
    }
    private void initOnClickListener() {
        lockView.setCallBack(this);
        settingGestureBakcRl.setOnClickListener(this);
    }

    private void initView() {
        lockView = (LockView) findViewById(R.id.lock_view);
        tvSettingGesturePasswordTip = (TextView) findViewById(R.id.tv_setting_gesturepassword_tip);
        settingGestureBakcRl = ((RelativeLayout) findViewById(R.id.rl_gesture_set_back));
    }

    @Override
    public void onFinish(String password) {
        Animation shake;
        // Patterns shorter than three characters are rejected without touching tempPass, so a
        // short draw during confirmation keeps the first entry.
        if (password.length() < 3) {
            lockView.setError();
            Toast.makeText(MfrmSettingGesturePasswordLockActivity.this, getResources().getString(R.string.setting_gesture_password_toasttip) , Toast.LENGTH_SHORT).show();
        } else {
            // Example: drawing "1234" stores it in tempPass. Drawing "1234" again saves it and
            // opens the menu, while "1243" shows the error and keeps tempPass, so the next attempt
            // is compared against "1234" again.
            if (tempPass != null) {
                if (tempPass.equals(password)) {
                    CommonUtil.saveGesturePassword(this, password);
                    Intent intent = new Intent(MfrmSettingGesturePasswordLockActivity.this,MfrmGesturePasswordLockMenuActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(MfrmSettingGesturePasswordLockActivity.this, getResources().getString(R.string.setting_gesture_password_toastsuccess) , Toast.LENGTH_SHORT).show();
                } else {
                    lockView.setError();
                    tvSettingGesturePasswordTip.setTextSize(20);
                    tvSettingGesturePasswordTip.setTextColor(getResources().getColor(R.color.gesture_password_error));
                    tvSettingGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_toastfailure));
                    shake = AnimationUtils.loadAnimation(this, R.anim.shake_left);
                    tvSettingGesturePasswordTip.startAnimation(shake);
                }
            } else {
                tempPass = password;
                tvSettingGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_confrim));
            }
        }
        // The Handler runs on the calling thread's Looper and clears the pattern END milliseconds
        // later, whether the attempt was a success, an error or a first entry. This lets the error
        // state stay visible briefly before the view resets.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                lockView.resetView();
                return false;
            }
        }).sendEmptyMessageDelayed(START, END);
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back row uses this listener, so every click here returns result code 1 to the
        // caller and closes without saving.
        setResult(1);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
