/*
 * Gates entry to the app with a fingerprint check, with a fallback to other unlock methods. Each
 * onResume, and each tap on the fingerprint image, runs checkFingerPrint. When FingerprintUtil
 * reports fingerprints enabled, it regenerates an AES key in AndroidKeyStore, binds a cipher over
 * that key to a FingerprintManager session, and shows a dialog whose hint text the session
 * callbacks update. A match leads to loginOrGotoMainFrame, which either hands RESULT_OK back to
 * the caller or forwards the uri, alarm and host extras to the login screen or MainActivity. The
 * other-method path goes through MfrmLoginModelSelectController for a result, and onActivityResult
 * opens the chosen verification screen.
 */
package com.mobile.mainframe.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.security.KeyStore;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 指纹验证
 */
public class MfrmFingerPrintCheckViewController extends Activity implements View.OnClickListener {
    private ImageView imgFingerPrintCheck;
    private TextView otherCheckTxt;
    private Cipher cipher;
    private FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Static handle set to the latest created instance in onCreate; nothing in this class resets
     * it.
     */
    public static Activity instance = null;
    /**
     * Non-null only while a session started by startListening has not yet gone through
     * cancelFingerPrint, which relies on the null to make repeat calls do nothing.
     */
    private CancellationSignal mCancellationSignal;
    /**
     * Doubles as the request code for the method-select screen and as the "from" extra sent to
     * that screen and to the login screen.
     */
    private static final int TO_MODEL_SELECT = 1;
    /**
     * Request code for verification screens opened in unlock-bridge mode; their RESULT_OK finishes
     * this activity too.
     */
    private static final int FROM_BACK_VERTIFY = 2;
    /**
     * Bound each time the dialog content is inflated in showFingerPrintDialog; the authentication
     * callbacks write into it.
     */
    private TextView verifyHintTxt;
    private AlertDialog fingerPrintDialog;

    /**
     * True when the launching intent's "from" extra equals "RegeisterUnlockBridge". In that mode
     * success is reported with setResult instead of opening another screen, and fallback screens
     * are started for a result.
     */
    private boolean isFromUnlockBridge = false;
    /**
     * These values are copied from the launching intent in onCreate and passed on unchanged to
     * whichever screen takes over. The int ones default to 0 when absent.
     */
    private String uri;
    private int openType;
    private String alarmId;
    private String hostId;
    private int alarmTypeId;

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the content is laid out behind a transparent status bar with
        // light-mode icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_fingerprint_checkview);
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // Publishes the instance before the views and extras are read.
        instance = this;
        initVew();
        initOnClickListener();
        isFromUnlockBridge = ("RegeisterUnlockBridge".equals(from));
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sensor session whenever the activity leaves the foreground. onResume starts a
        // fresh one, with a newly generated key, when it returns.
        cancelFingerPrint();
        MobclickAgent.onPageEnd("APP启动-指纹验证-解锁");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkFingerPrint();
        MobclickAgent.onPageStart("APP启动-指纹验证-解锁");
        MobclickAgent.onResume(this);
    }

    private void initOnClickListener() {
        imgFingerPrintCheck.setOnClickListener(this);
        otherCheckTxt.setOnClickListener(this);
    }

    private void initVew() {
        imgFingerPrintCheck = (ImageView) findViewById(R.id.img_fingerprint_check);
        otherCheckTxt = (TextView) findViewById(R.id.txt_other_verify);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_fingerprint_check://指纹验证
                checkFingerPrint();
                break;
            case R.id.txt_other_verify://其它方式验证
                gotoOhterVeify();
                break;
        }
    }

    /**
     * 生成key，存储到AndroidKeyStore
     */
    @TargetApi(23)
    private void initKey() {
        // Loading with a null parameter is how AndroidKeyStore is opened. Generating under
        // DEFAULT_KEY_NAME again replaces the earlier key, so every check gets a new key. Because
        // user authentication is required, the key serves crypto operations only after the user
        // authenticates. Any failure is rethrown unchecked and so escapes checkFingerPrint.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)//设置用户身份验证有关
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 实例化KEY  然后指定模式、填充和验证方式，来生成密码
     */
    @TargetApi(23)
    private void initCipher() {
        // Reads keyStore, which initKey sets, so it must run after initKey. The transformation
        // "AES/CBC/PKCS7Padding" matches the key's block mode and padding. Encrypt mode without an
        // IV lets the keystore generate one. Failures are rethrown unchecked.
        try {
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 开始指纹验证
     *
     * @param cipher 指定密码，finger来认证cipher，
     */
    @TargetApi(23)
    private void startListening(Cipher cipher) {
        // Each session gets its own signal, stored so that cancelFingerPrint and the callbacks can
        // stop it.
        mCancellationSignal = new CancellationSignal();
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
        fingerprintManager = getSystemService(FingerprintManager.class);
        // Flags 0 and a null handler mean callbacks arrive on the main thread, so they may update
        // views directly. The cipher travels only as the CryptoObject; nothing is encrypted with
        // it here.
        fingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                switch (errMsgId) {
                    // A cancel comes from cancelFingerPrint, which already stops listening; every
                    // other error stops the sensor, so it closes the dialog and stops listening.
                    case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                        break;
                    // Lockout falls through to the default branch, which shows errString, closes
                    // the dialog and cancels the signal.
                    case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT://验证失败次数过多被锁定，弹出吐司
                    default:
                        T.showShort(MfrmFingerPrintCheckViewController.this, errString);
                        fingerPrintDialog.dismiss();
                        mCancellationSignal.cancel();
                        break;
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                switch (helpMsgId) {
                    // Help code 1023 replaces the hint with the verify_existing_fingerprints text
                    // and color; every other help code is ignored.
                    case 1023:
                        verifyHintTxt.setTextColor(getResources().getColor(R.color.verify_existing_fingerprints));
                        verifyHintTxt.setText(R.string.verify_existing_fingerprints);
                        break;
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Success closes the dialog if one exists, ends the session, then routes onward.
                if (null != fingerPrintDialog)
                    fingerPrintDialog.dismiss();
                mCancellationSignal.cancel();
                loginOrGotoMainFrame();
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger does not end the session; the user can retry while the
                // hint shows verify_failed in red.
                verifyHintTxt.setTextColor(getResources().getColor(R.color.red));
                verifyHintTxt.setText(R.string.verify_failed);
            }
        }, null);
    }

    /**
     * 检查指纹是否开启，否则给出提示
     */
    private void checkFingerPrint() {
        // Logged on every attempt, including each tap on the fingerprint image.
        MobclickAgent.onEvent(this, "check_finger_print", ViewMap.view(MfrmFingerPrintCheckViewController.class));
        if (FingerprintUtil.isFingerprintOpen(MfrmFingerPrintCheckViewController.this)) {
            // Order matters: the key must exist before initCipher reads it, and the cipher before
            // startListening wraps it. The dialog comes last, yet its hint view is bound before
            // any callback runs, because callbacks are posted to the main thread after this method
            // returns.
            initKey();
            initCipher();
            startListening(cipher);
            showFingerPrintDialog();
        } else {
            // With fingerprints not enabled, a dialog explains this, and its positive button leads
            // to the other verification methods.
            CommomDialog commomDialog = new CommomDialog(MfrmFingerPrintCheckViewController.this, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(getResources().getString(R.string.fingerpoint_into_ssystem_setting));
            commomDialog.setTitleInfo(getResources().getString(R.string.setting_set_fingerprint_cannot_be_used));
            commomDialog.setPositiveButton(getResources().getString(R.string.finger_print_select_other_method));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    gotoOhterVeify();
                }
            });
        }
    }

    /**
     * 跳转到其他验证方式界面和所携带的参数
     */
    private void gotoOhterVeify() {
        // The answer comes back to onActivityResult under TO_MODEL_SELECT, which reads its "type"
        // extra.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", TO_MODEL_SELECT);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmLoginModelSelectController.class);
        startActivityForResult(intent, TO_MODEL_SELECT);
    }

    /**
     * 显示指纹dialog，设置界面不可点击
     */
    private void showFingerPrintDialog() {
        // One dialog per activity, reused across attempts.
        if (fingerPrintDialog == null) {
            fingerPrintDialog = new AlertDialog.Builder(this).create();
        }
        // Content is inflated and bound only when the dialog is not already up, so repeat calls
        // while it shows keep the existing hint view.
        if (!fingerPrintDialog.isShowing()) {
            fingerPrintDialog.show();
            View view = getLayoutInflater().inflate(R.layout.alert_dialog_fingerprint, null);
            // Set after show(), since AlertDialog installs its own content when first shown and
            // would otherwise replace this view.
            fingerPrintDialog.setContentView(view);
            verifyHintTxt = (TextView) view.findViewById(R.id.txt_verification_fingerprint);
            TextView cancel = (TextView) view.findViewById(R.id.txt_dialog_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel text both hides the dialog and stops listening.
                    fingerPrintDialog.dismiss();
                    cancelFingerPrint();
                }
            });
            // 268 by 305 dp, converted to pixels for the window layout.
            int dialogWidth = DensityUtil.dip2px(this, 268);
            int dialogHeight = DensityUtil.dip2px(this, 305);
            fingerPrintDialog.getWindow().setLayout(dialogWidth, dialogHeight);
            // Outside taps do not close it. Back still cancels it, and onCancel then stops the
            // session.
            fingerPrintDialog.setCanceledOnTouchOutside(false);
            fingerPrintDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelFingerPrint();
                }
            });
            //设置界面可编辑,在AlertDialog.Builder  show的时候设置此属性
            fingerPrintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    /**
     * 关闭手势的检查并且跳转到登陆的
     */
    private void loginOrGotoMainFrame() {
        // Runs first, so every success path passes false to CommonUtil.setGestureLock.
        CommonUtil.setGestureLock(this, false);
        // In bridge mode the caller gets RESULT_OK and no other screen opens.
        if (isFromUnlockBridge) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // Only in the CN area, when islogin() returns non-zero and openType is not 32, does the
        // login screen open with every forwarded extra. For example, openType 32 goes to the
        // MainActivity branch whatever islogin() returns.
        if (AreaUtils.isCN()) {
            int target = BusinessController.getInstance().islogin();
            if (target != 0 && openType != 32) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("from", TO_MODEL_SELECT);
                bundle.putString("uri", uri);
                bundle.putString("alarmId", alarmId);
                bundle.putInt("alarmTypeId", alarmTypeId);
                bundle.putString("hostId", hostId);
                bundle.putInt("openType", openType);
                intent.putExtras(bundle);
                intent.setClass(this, UserLoginController.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                finish();
                return;
            }
        }
        // Without a live MainActivity the values travel as extras. Otherwise they are set on the
        // existing instance, which is then started again with a bare intent.
        if (null == MainActivity.getInstanceActivity()) {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("uri", uri);
            intent.putExtra("alarmId", alarmId);
            intent.putExtra("alarmTypeId", alarmTypeId);
            intent.putExtra("openType", openType);
            intent.putExtra("hostId", hostId);
            startActivity(intent);
            finish();
        } else {
            MainActivity.getInstanceActivity().setUri(uri);
            MainActivity.getInstanceActivity().setAlarmId(alarmId);
            MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
            MainActivity.getInstanceActivity().openType = openType;
            MainActivity.getInstanceActivity().setHostId(hostId);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        //离开界面取消指纹验证
        cancelFingerPrint();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the method-select screen is handled here. Its "type" extra picks
        // gesture, account or device verification; any other type does nothing.
        if (requestCode == TO_MODEL_SELECT && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            int currentType = bundle.getInt("type");
            if (currentType == UIMacro.MODEL_SELECT_GESTURE_PASSWORD) {
                Intent intent = new Intent(this, MfrmGesturePasswordUnLockActivity.class);
                intent.putExtra("uri", uri);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmTypeId", alarmTypeId);
                intent.putExtra("openType", openType);
                intent.putExtra("hostId", hostId);
                // In bridge mode the gesture screen also gets the bridge marker and this activity
                // waits for its result; otherwise this activity is replaced.
                if (isFromUnlockBridge) {
                    intent.putExtra("from", "RegeisterUnlockBridge");
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    startActivity(intent);
                    finish();
                }
            } else if (currentType == UIMacro.MODEL_SELECT_UAER_ACCOUNT) {
                // hasDevice is true when at least one host is known; for example, 0 hosts gives
                // false.
                int size = BusinessController.getInstance().getAllHosts().size();
                Intent intent = new Intent();
                intent.setClass(this, UserLoginController.class);
                Bundle bd = new Bundle();
                bd.putInt("from", 4);
                if (size > 0) {
                    bd.putBoolean("hasDevice", true);
                } else {
                    bd.putBoolean("hasDevice", false);
                }
                bd.putString("uri", uri);
                bd.putString("alarmId", alarmId);
                bd.putInt("alarmTypeId", alarmTypeId);
                bd.putInt("openType", openType);
                // hostId goes straight onto the intent; putExtras then merges bd into the same
                // extras, so the login screen receives both.
                intent.putExtra("hostId", hostId);
                if (isFromUnlockBridge) {
                    // In bridge mode the marker rides as "isFromBack" and the result is awaited.
                    bd.putString("isFromBack", "RegeisterUnlockBridge");
                    intent.putExtras(bd);
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    intent.putExtras(bd);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            } else if (currentType == UIMacro.MODEL_SELECT_DEVICE_VERTIFY) {
                Intent intent = new Intent(this, MfrmLoginDeviceController.class);
                intent.putExtra("uri", uri);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmTypeId", alarmTypeId);
                intent.putExtra("openType", openType);
                // The device screen gets an int "from". It is 2 in bridge mode, where the result
                // is awaited, and 1 otherwise, with this activity finished.
                if (isFromUnlockBridge) {
                    intent.putExtra("from", 2);
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (requestCode == FROM_BACK_VERTIFY && resultCode == Activity.RESULT_OK) {
            finish();
        }

    }

    private void ExitApp() {
        // Ends the process by killing its own pid from a Timer thread 500 ms later.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        timer.schedule(task, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back schedules ExitApp and returns false; every other key returns true. super.onKeyDown
        // is never called.
        boolean qr = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ExitApp();
                qr = false;
                break;
        }
        return qr;
    }

    /**
     * Cancels the live session, then clears the signal and manager so later calls skip the cancel.
     * It does not close the dialog.
     */
    public void cancelFingerPrint() {
        if (null != mCancellationSignal) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            fingerprintManager = null;
        }
    }

}
