/*
 * Gates the app behind a stored gesture password. LockView reports each drawn pattern to onFinish,
 * which compares it with the saved one. On success it either returns RESULT_OK to a caller that
 * opened this screen as an unlock bridge or routes to login or MainActivity, carrying the uri,
 * alarm and host extras along. Wrong patterns are counted in failedCount, and the sixth starts a
 * one-minute TimeCount and persists a lock flag, so a later launch starts locked again; isLocked
 * answers the LockView callback with that state. The other-verify link opens a mode picker whose
 * result, handled in onActivityResult, starts fingerprint, account or device verification.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主框架手势密码解锁界面
 */
public class MfrmGesturePasswordUnLockActivity extends Activity implements LockView.CallBack, View.OnClickListener {
    private LockView lockView;
    private TextView tvSettingGestureText;

    private TextView tvOtherVertify;

    /**
     * Alarm, host and uri extras are read from the launching intent and forwarded unchanged to
     * whichever screen follows an unlock; the int extras default to 0 when absent.
     */
    private String alarmId;
    private int alarmTypeId;
    private String hostId;
    private String uri;
    private int openType;

    /**
     * unLockStart is only the what code of the delayed reset message, and unLockEnd is its delay
     * in milliseconds, so the pattern's error state stays visible for 200 ms before the view
     * clears.
     */
    private int unLockStart = 0;
    private long unLockEnd = 200;

    /**
     * True when the launching intent's "from" extra names the unlock bridge; then a correct
     * pattern returns RESULT_OK to the caller instead of opening the main screen, and alternate
     * checks are started for a result.
     */
    private boolean isFromUnlockBridge = false;

    /**
     * Time in milliseconds of the last back press that showed the quit hint; since it starts at 0,
     * the first press always only shows the hint.
     */
    private long exitTime = 0;

    /**
     * Wrong attempts in this activity instance; at 6, input is refused until TimeCount's onFinish
     * resets it to 0.
     */
    private int failedCount = 0;

    /**
     * The running one-minute lockout timer, or null; it is kept in a field so onDestroy can cancel
     * it.
     */
    private TimeCount timeCount;

    private static final int TO_MODEL_SELECT = 1;//跳到登录模式

    private static final int FROM_BACK_VERTIFY = 2;//从后台解锁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the layout is drawn under a transparent status bar with light-mode
        // status bar text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);

            StatusBarUtil.setStatusBarColor(MfrmGesturePasswordUnLockActivity.this, Color.TRANSPARENT);

            // 设置状态栏字体颜色
            StatusBarUtil.StatusBarLightMode(MfrmGesturePasswordUnLockActivity.this);
        }
        setContentView(R.layout.activity_gesture_password_unlock);

        Intent fromIntent = getIntent();
        String fromBridge = fromIntent.getStringExtra("from");
        // Calling equals on the constant avoids a null check when the intent has no "from" extra.
        isFromUnlockBridge = "RegeisterUnlockBridge".equals(fromBridge);
        initVew();
        initOnClickListener();
        uri = fromIntent.getStringExtra("uri");
        openType = fromIntent.getIntExtra("openType", 0);
        alarmId = fromIntent.getStringExtra("alarmId");
        alarmTypeId = fromIntent.getIntExtra("alarmTypeId", 0);
        hostId = fromIntent.getStringExtra("hostId");
        boolean gestureIsLock = CommonUtil.isGestureLock(MfrmGesturePasswordUnLockActivity.this);

        // A lock flag persisted by an earlier instance restores the lockout: failedCount jumps
        // straight to 6 and a fresh full 60 s countdown starts, however long ago the lock began.
        if (gestureIsLock) {
            failedCount = 6;
            timeCount = new TimeCount(60 * 1000, 1000);
            timeCount.start();
            CommonUtil.setGestureLock(MfrmGesturePasswordUnLockActivity.this, true);
            tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            tvSettingGestureText.setText(getResources().getString(R.string.gesture_vertify_locked));
        }

    }

    /**
     * Analytics page timing starts in onResume and ends in onPause under the same page name, so
     * the two names must stay equal.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手势密码-解锁");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("手势密码-解锁");
        MobclickAgent.onResume(this);
    }

    private void initOnClickListener() {
        lockView.setCallBack(this);
        tvOtherVertify.setOnClickListener(this);
    }

    private void initVew() {
        lockView = (LockView) this.findViewById(R.id.lock_view);
        tvSettingGestureText = (TextView) this.findViewById(R.id.tv_setting_gesture_text);
        tvOtherVertify = (TextView) this.findViewById(R.id.txt_other_verify);
    }

    /**
     * Handles each completed pattern. Patterns under 3 points are rejected without counting as a
     * failure; otherwise the outcome depends on whether a saved password exists and matches. Every
     * path that keeps this screen open schedules resetLockView.
     */
    @Override
    public void onFinish(String password) {
        MobclickAgent.onEvent(MfrmGesturePasswordUnLockActivity.this, "check_gesture_password", ViewMap.view(MfrmLocalSettingController.class));
        String savePassWord = CommonUtil.getGesturePassword(MfrmGesturePasswordUnLockActivity.this);


        if (password.length() < 3) {
            lockView.setError();
            Toast.makeText(MfrmGesturePasswordUnLockActivity.this, getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
            resetLockView();
        } else {
            // A null saved password means none has been set: the user only gets a toast and the
            // attempt is not counted.
            if (savePassWord != null) {
                if (savePassWord.equals(password)) {//密码正确
                    // Clears the persisted lock flag on success; within this class, this is the
                    // only place that clears it.
                    CommonUtil.setGestureLock(MfrmGesturePasswordUnLockActivity.this, false);
                    if (isFromUnlockBridge) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A login check happens only when both the region check and the device
                        // locale's country say CN; elsewhere a correct pattern goes straight to
                        // MainActivity.
                        if (AreaUtils.isCN() && getResources().getConfiguration().locale.getCountry().equals("CN")) {
                            //检查是否有登录用户
                            User user = LoginUtils.getUserInfo(MfrmGesturePasswordUnLockActivity.this);
                            // A null user and a user who logged out lead to the same login screen,
                            // with "from" 1 and the pending extras, and this screen finishes; the
                            // return stops the code from falling through to MainActivity.
                            if (user == null) {
                                //App没有登录任何用户，跳转到融合平台登录
                                Intent intentLogin = new Intent(MfrmGesturePasswordUnLockActivity.this, UserLoginController.class);
                                Bundle extra = new Bundle();
                                extra.putInt("from", 1);

                                extra.putString("uri", uri);
                                extra.putString("alarmId", alarmId);
                                extra.putInt("openType", openType);
                                extra.putString("hostId", hostId);
                                intentLogin.putExtras(extra);
                                startActivity(intentLogin);
                                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                                finish();
                                return;
                            }
                            if (user.isLogout()) {
                                //App有登录用户，但是登录用户手动退出，跳转到融合平台登录
                                Intent intentLogin = new Intent(MfrmGesturePasswordUnLockActivity.this, UserLoginController.class);
                                Bundle extra = new Bundle();
                                extra.putInt("from", 1);
                                extra.putString("uri", uri);
                                extra.putString("alarmId", alarmId);
                                extra.putInt("openType", openType);
                                extra.putString("hostId", hostId);
                                intentLogin.putExtras(extra);
                                startActivity(intentLogin);
                                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                                finish();
                                return;
                            }
                        }
                        // Reached when not in bridge mode and the login checks pass or do not
                        // apply; MainActivity gets the pending extras and this screen finishes.
                        Intent intent = new Intent(MfrmGesturePasswordUnLockActivity.this, MainActivity.class);
                        intent.putExtra("uri", uri);
                        intent.putExtra("alarmId", alarmId);
                        intent.putExtra("openType", openType);
                        intent.putExtra("hostId", hostId);
                        startActivity(intent);
                        finish();

                    }

                } else {//密码错误
                    lockView.setError();
                    // Example: starting from 0, the sixth wrong pattern makes failedCount 6, which
                    // starts the 60 000 ms timer ticking every 1000 ms and persists the lock flag;
                    // because the test is ==, the timer starts only at exactly 6.
                    failedCount++;
                    if (failedCount == 6) {
                        timeCount = new TimeCount(60 * 1000, 1000);
                        timeCount.start();
                        CommonUtil.setGestureLock(MfrmGesturePasswordUnLockActivity.this, true);
                    }
                    tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
                    tvSettingGestureText.setText(getResources().getString(R.string.setting_gesture_password_erropasswordtip));

                    // The error text shakes, and the pattern is cleared after the reset delay.
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_left);
                    tvSettingGestureText.startAnimation(shake);
                    resetLockView();
                }

            } else {
                Toast.makeText(MfrmGesturePasswordUnLockActivity.this, getResources().getString(R.string.setting_gesture_password_ussetpassword), Toast.LENGTH_SHORT).show();
                resetLockView();
            }
        }
    }

    /**
     * Clears the pattern 200 ms later through a message posted to a Handler bound to the calling
     * thread's looper. Returning false from the callback also lets the Handler's own empty
     * handleMessage run.
     */
    private void resetLockView() {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                lockView.resetView();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(unLockStart, unLockEnd);
    }

    /**
     * Returns true while failedCount is 6 or more, and each such call also rewrites the hint in
     * red and shows a short toast. Once TimeCount resets the count to 0, it returns false again.
     */
    @Override
    public boolean isLocked() {
        boolean isLocked = false;
        if (failedCount >= 6) {
            tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            tvSettingGestureText.setText(getResources().getString(R.string.gesture_vertify_locked));
            T.showShort(MfrmGesturePasswordUnLockActivity.this, R.string.gesture_vertify_locked);
            isLocked = true;
        }
        return isLocked;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_other_verify:
                gotoOhterVeify();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the verification-mode picker with "from" 2 and waits for its choice under
     * TO_MODEL_SELECT.
     */
    private void gotoOhterVeify() {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("from", 2);
        intent.putExtras(mBundle);
        intent.setClass(MfrmGesturePasswordUnLockActivity.this, MfrmLoginModelSelectController.class);
        startActivityForResult(intent, TO_MODEL_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TO_MODEL_SELECT && resultCode == RESULT_OK) {
            // requireNonNull throws a NullPointerException when the picker's RESULT_OK carries no
            // extras.
            int loginType = Objects.requireNonNull(data.getExtras()).getInt("type");
            // The lock stays set here: the chosen check clears it once it has passed.
            // Type 1 opens the fingerprint check, 3 the login screen and 4 the device login
            // screen. Other values do nothing.
            if (loginType == UIMacro.MODEL_SELECT_FINGERPRINT) {
                Intent fingerPrintIntent = new Intent(MfrmGesturePasswordUnLockActivity.this, MfrmFingerPrintCheckViewController.class);
                fingerPrintIntent.putExtra("uri", uri);
                fingerPrintIntent.putExtra("alarmId", alarmId);
                fingerPrintIntent.putExtra("alarmTypeId", alarmTypeId);
                fingerPrintIntent.putExtra("openType", openType);
                fingerPrintIntent.putExtra("hostId", hostId);
                // In bridge mode the fingerprint check is started for a result under
                // FROM_BACK_VERTIFY, so this screen stays until the check succeeds; otherwise the
                // fingerprint check replaces this screen.
                if (isFromUnlockBridge) {
                    fingerPrintIntent.putExtra("from", "RegeisterUnlockBridge");
                    startActivityForResult(fingerPrintIntent, FROM_BACK_VERTIFY);
                } else {
                    startActivity(fingerPrintIntent);
                    finish();
                }
            } else if (loginType == UIMacro.MODEL_SELECT_UAER_ACCOUNT) {
                Intent intentLogin = new Intent();
                intentLogin.setClass(MfrmGesturePasswordUnLockActivity.this, UserLoginController.class);
                Bundle emailLoginBundle = new Bundle();
                emailLoginBundle.putInt("from", 4);
                emailLoginBundle.putString("uri", uri);
                emailLoginBundle.putString("alarmId", alarmId);
                emailLoginBundle.putInt("alarmTypeId", alarmTypeId);
                emailLoginBundle.putInt("openType", openType);
                emailLoginBundle.putString("hostId", hostId);
                // The slide-in transition is set before the login screen starts. This branch does
                // not finish this screen in either mode, and in bridge mode it adds "isFromBack"
                // to the bundle.
                MfrmGesturePasswordUnLockActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                if (isFromUnlockBridge) {
                    emailLoginBundle.putString("isFromBack", "RegeisterUnlockBridge");
                    intentLogin.putExtras(emailLoginBundle);
                    startActivityForResult(intentLogin, FROM_BACK_VERTIFY);
                } else {
                    intentLogin.putExtras(emailLoginBundle);
                    startActivity(intentLogin);
                }
            } else if (loginType == UIMacro.MODEL_SELECT_DEVICE_VERTIFY) {

                Intent vertifyPhoneIntent = new Intent(MfrmGesturePasswordUnLockActivity.this, MfrmLoginDeviceController.class);
                vertifyPhoneIntent.putExtra("uri", uri);
                vertifyPhoneIntent.putExtra("alarmId", alarmId);
                vertifyPhoneIntent.putExtra("alarmTypeId", alarmTypeId);
                vertifyPhoneIntent.putExtra("openType", openType);
                // The device screen receives "from" 2 in bridge mode and 1 otherwise.
                if (isFromUnlockBridge) {
                    vertifyPhoneIntent.putExtra("from", 2);
                    startActivityForResult(vertifyPhoneIntent, FROM_BACK_VERTIFY);
                } else {
                    vertifyPhoneIntent.putExtra("from", 1);
                    startActivity(vertifyPhoneIntent);
                    finish();
                }
            }
        } else if (requestCode == FROM_BACK_VERTIFY && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the countdown from calling onFinish after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    /**
     * Kills this app's process half a second later from a java.util.Timer background thread.
     */
    private void ExitApp() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        };
        timer.schedule(timerTask, 500);
    }

    /**
     * Two back presses within 2000 ms exit: the second schedules the process kill and returns
     * false, so the system also handles the key. Example: a press at 10 000 ms shows the hint and
     * sets exitTime; a press at 11 500 ms gives 1 500 ≤ 2000 and exits. Every other key returns
     * true and is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //KeyEvent.KEYCODE_BACK——手机屏幕底部的返回按钮
                if ((System.currentTimeMillis() - exitTime) <= 2000) {
                    ExitApp();
                    return false;
                } else {
                    T.showShort(MfrmGesturePasswordUnLockActivity.this, R.string.mainframe_whethertoquit);
                    exitTime = System.currentTimeMillis();
                }
                break;
        }
        return true;
    }

    /**
     * Inner timer that shares failedCount with the activity; its only effect is to reset the count
     * to 0 after the full duration, which ends the lockout for isLocked. onTick does nothing, so
     * no countdown is shown.
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            failedCount = 0;
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
        }
    }

}
