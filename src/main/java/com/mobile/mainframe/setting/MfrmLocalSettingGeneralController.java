/*
 * Runs the general local-settings screen: the view reports taps through its delegate interface,
 * and this activity turns each one into a stored setting. Snapshot count, disk reserve and
 * split-snap live in one SystemConfig object. It is fetched from BusinessController at creation
 * and written back whole after each change. Gesture password, log collection, intercom and
 * fingerprint flags are stored through CommonUtil and other helper utilities. Picker screens are
 * started for a result, and onActivityResult maps their result codes to stored values. Turning
 * fingerprint on starts a keystore-backed sensor session whose success callback is what finally
 * stores the flag.
 */
package com.mobile.mainframe.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.remotesetting.remotesetting.util.AppTestInnerNetUtil;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.T;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 功能：通用设置界面
 */
public class MfrmLocalSettingGeneralController extends BaseController implements MfrmLocalSettingGeneralView.MfrmLocalSettingGeneralViewDelegate {

    /**
     * Driven by every handler here; bound in onCreateFunc, which also makes this controller its
     * delegate, so no other method may run before it.
     */
    private MfrmLocalSettingGeneralView mfrmLocalSettingGeneralView;

    /**
     * Shared by the click handlers; each one builds a fresh Intent before starting a screen, so
     * nothing carries over between taps.
     */
    private Intent intent;
    /**
     * Cached by getSysData and then edited in place by the setters. When it is null, every save
     * path shows the save-failed toast and writes nothing.
     */
    private SystemConfig sysConfig = null;
    /**
     * Recomputed from the host list on each onResume before it decides whether the intercom row is
     * shown.
     */
    private boolean isHaveSmartCamera = false;
    private String intentOrder = Intent.ACTION_SEND;
    private String strWeChatActivityName = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * Created lazily and reused for later attempts; the success and error callbacks dismiss it.
     */
    private AlertDialog fingerPrintDialog;
    /**
     * Bound to the hint text of the most recently inflated dialog layout, so the failure and help
     * callbacks can only use it after showFingerPrintDialog has run.
     */
    private TextView verifyHintTxt;

    //指纹密钥
    private static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Set in startListening and cleared again by cancelFingerPrint.
     */
    private FingerprintManager fingerprintManager;
    /**
     * Loaded by initKey; initCipher reads the key from it, so initKey must run first.
     */
    private KeyStore keyStore;

    /**
     * Wrapped in a CryptoObject for the sensor session; authentication is what unlocks the key
     * behind it.
     */
    private Cipher cipher;
    /**
     * One signal per listening session. cancelFingerPrint cancels and nulls it, so a repeated call
     * does nothing.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * No extras are read; the screen builds its state from stored settings in onCreateFunc.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before findViewById can return the settings view.
        setContentView(R.layout.activity_localsetting_grneral_controller);
        mfrmLocalSettingGeneralView = (MfrmLocalSettingGeneralView) findViewById(R.id.mainfarm_setting_general_view);
        // The delegate is set before initData so that the view's callbacks reach this controller
        // from the first interaction.
        mfrmLocalSettingGeneralView.setDelegate(this);

        // The gesture-password row's mode depends on whether a password is already stored;
        // onResume repeats this after the password screens return.
        if (CommonUtil.isSetGesturePassword(this)) {
            mfrmLocalSettingGeneralView.initData(UIMacro.HAS_PASSWORD);
        } else {
            mfrmLocalSettingGeneralView.initData(UIMacro.NO_PASSWORD);
        }

        // The log row is resolved before the config values are loaded. Both only touch the view,
        // so neither depends on the other.
        showOperationLogItem();
        getSysData();

        // The fingerprint row is hidden on devices without support, and the stored switch state is
        // read only when the row is shown.
        if (!FingerprintUtil.isSupportFingerprint(this)) {
            mfrmLocalSettingGeneralView.isShowFingerPrintView(false);
        } else {
            mfrmLocalSettingGeneralView.isShowFingerPrintView(true);
            getFingerPrintState();
        }

    }

    /**
     * Business-layer notifications are ignored on this screen.
     */
    @Override
    public void MainNotifyFun(int eventType, int param1, String param2, int param3, Object param4) {

    }

    @Override
    public void MessageNotify(long messageId, String message, int param1, int param2) {

    }

    /**
     * Creates an AES key under a fixed alias in the Android keystore. It is limited to CBC with
     * PKCS7 padding and needs user authentication, so it can only be used through a CryptoObject
     * that the sensor has unlocked. Any failure is rethrown unchecked.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android keystore takes no stream or password, but it still has to be loaded
            // before keys can be read or created.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the transformation from the same constants as the key spec, here
     * "AES/CBC/PKCS7Padding". A mode or padding that differs from the key's would make init fail.
     * It reads the key from keyStore, so initKey must already have run.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initCipher() {
        try {
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The collect-log row appears only when the inner-net state is on. When it is shown, its
     * switch is preset from the stored flag.
     */
    private void showOperationLogItem() {
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(this);
        if (isInnerNet) {
            boolean collectLogEnable = CommonUtil.getCollectLogEnable(this);
            mfrmLocalSettingGeneralView.isShowCollectLogView(true);
            mfrmLocalSettingGeneralView.setCollectLogEnable(collectLogEnable);
        } else {
            mfrmLocalSettingGeneralView.isShowCollectLogView(false);
        }
    }

    /**
     * 获取截图数量和磁盘保留空间
     */
    private void getSysData() {
        // Any read here comes from the business layer's current config; a null result leaves the
        // labels at their layout defaults, and every later save reports failure.
        sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            return;
        }
        int diskReservedSpace = sysConfig.getDisk_reserved_space();
        int screenshotsNumber = sysConfig.getScreenshots_number();
        int splitSnap = sysConfig.getSplit_snap();

        // A zero is treated as unset and leaves the label untouched; for example, a count of 4 is
        // shown as "4".
        if (screenshotsNumber != 0) {
            mfrmLocalSettingGeneralView.setScreenshotsNmber(screenshotsNumber + "");
        }

        if (diskReservedSpace != 0) {
            mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedSpace + "");
        }

        // Any nonzero split-snap value counts as on.
        if (splitSnap == 0) {
            mfrmLocalSettingGeneralView.setSplitSnapEnable(false);
        } else {
            mfrmLocalSettingGeneralView.setSplitSnapEnable(true);
        }

    }

    /**
     * 获取指纹开关状态
     */
    private void getFingerPrintState() {
        // Only the stored preference is shown here; whether the system still has fingerprints
        // enrolled is checked later, when the switch is turned on.
        boolean state = CommonUtil.getFingerPrintEnable(this);
        mfrmLocalSettingGeneralView.setFingerPrintStrte(state);
    }

    /**
     * 截图数量的设置
     *
     * @param screenNumber
     */
    public void setScreenshotsData(int screenNumber) {
        if (sysConfig == null) {
            T.showShort(MfrmLocalSettingGeneralController.this, MfrmLocalSettingGeneralController.this.getResources().getString(R.string.cloud_account_management_save_failed));
            return;
        }
        sysConfig.setScreenshots_number(screenNumber);
        if (BusinessController.getInstance().setSystemConfig(sysConfig) == -1) {
            T.showShort(MfrmLocalSettingGeneralController.this, MfrmLocalSettingGeneralController.this.getResources().getString(R.string.cloud_account_management_save_failed));
        }
    }

    /**
     * 磁盘可用空间设置
     *
     * @param diskReserved
     */
    public void setDiskReservedSpaceData(int diskReserved) {
        if (sysConfig == null) {
            T.showShort(MfrmLocalSettingGeneralController.this, MfrmLocalSettingGeneralController.this.getResources().getString(R.string.cloud_account_management_save_failed));
            return;
        }
        sysConfig.setDisk_reserved_space(diskReserved);
        if (BusinessController.getInstance().setSystemConfig(sysConfig) == -1) {
            T.showShort(MfrmLocalSettingGeneralController.this, MfrmLocalSettingGeneralController.this.getResources().getString(R.string.cloud_account_management_save_failed));
        }
    }

    /**
     * Uses request code 1, which onActivityResult reads as the disk-reserve branch.
     */
    @Override
    public void onClickDiskReservedSpace() {
        MobclickAgent.onEvent(MfrmLocalSettingGeneralController.this, "android_disk_leave_click", ViewMap.view(MfrmLocalSettingController.class));
        intent = new Intent();
        intent.setClass(MfrmLocalSettingGeneralController.this, MfrmSettingDiskReservedSpaceController.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Uses request code 0, the snapshot branch in onActivityResult.
     */
    @Override
    public void onClickNumberOfScreenshots() {
        MobclickAgent.onEvent(MfrmLocalSettingGeneralController.this, "android_capture_num_click", ViewMap.view((MfrmLocalSettingController.class)));
        intent = new Intent();
        intent.setClass(MfrmLocalSettingGeneralController.this, MfrmNumberOfScreenshotsController.class);
        startActivityForResult(intent, 0);
    }

    /**
     * With a password stored, the user verifies it first; without one, a new password is set. Both
     * screens use request code 0, so their results reach the same branch as the snapshot picker,
     * where only result codes 1 to 4 are acted on.
     */
    @Override
    public void onClickLocalsettingPasswordButton() {
        MobclickAgent.onEvent(MfrmLocalSettingGeneralController.this, "set_gesture_password", ViewMap.view(MfrmLocalSettingController.class));

        if (CommonUtil.isSetGesturePassword(MfrmLocalSettingGeneralController.this)) {
            intent = new Intent();
            intent.setClass(MfrmLocalSettingGeneralController.this, MfrmCheckGesturePasswordActivity.class);
            startActivityForResult(intent, 0);
        } else {
            intent = new Intent();
            intent.setClass(MfrmLocalSettingGeneralController.this, MfrmSettingGesturePasswordLockActivity.class);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Maps the switch to 0 or 1 and stores it in the config. It returns true only when the config
     * exists and setSystemConfig does not return -1.
     */
    @Override
    public boolean onClickSplitSnap(Boolean splitSnapEnable) {
        MobclickAgent.onEvent(MfrmLocalSettingGeneralController.this, "android_capture_split_click", ViewMap.view(MfrmLocalSettingController.class));
        int splitSnap = 0;
        if (splitSnapEnable) {
            splitSnap = 1;
        }

        if (sysConfig == null) {
            T.showShort(MfrmLocalSettingGeneralController.this, MfrmLocalSettingGeneralController.this.getResources().getString(R.string.cloud_account_management_save_failed));
            return false;
        }
        sysConfig.setSplit_snap(splitSnap);
        if (BusinessController.getInstance().setSystemConfig(sysConfig) == -1) {
            T.showShort(MfrmLocalSettingGeneralController.this, MfrmLocalSettingGeneralController.this.getResources().getString(R.string.cloud_account_management_save_failed));
            return false;
        }
        return true;
    }

    /**
     * Flips the stored intercom type and keeps the view switch and the stored value in step,
     * whatever the view currently shows.
     */
    @Override
    public void onClickIntercom() {
        MobclickAgent.onEvent(MfrmLocalSettingGeneralController.this, "tdlink_intercomset_click", ViewMap.view(MfrmLocalSettingGeneralController.class));
        boolean is_check = TDLinkIntercomUtil.getIntercomType(this);
        if (is_check) {
            mfrmLocalSettingGeneralView.setTDLinkIntercom(false);
            TDLinkIntercomUtil.setIntercomType(this, false);
        } else {
            mfrmLocalSettingGeneralView.setTDLinkIntercom(true);
            TDLinkIntercomUtil.setIntercomType(this, true);
        }
    }


    @Override
    public void onClickback() {
        finish();
    }

    /**
     * If startup logging is on, collection is opened or closed at once. Otherwise, turning it on
     * only shows the view's dialog, when one exists. The flag is saved in every case, and the save
     * result is returned.
     */
    @Override
    public boolean onClickCollectLog(Boolean collectLogEnable) {
        boolean startUpLogOpen = CommonUtil.getStartUpLogEnable(this);
        if (startUpLogOpen) {
            if (collectLogEnable) {
                LogToFile.openCollectLog();
            } else {
                LogToFile.closeCollectLog();
            }
        } else {
            if (collectLogEnable) {
                if (mfrmLocalSettingGeneralView.dialog != null) {
                    mfrmLocalSettingGeneralView.dialog.show();
                }
            }
        }
        return CommonUtil.saveCollectLogEnable(this, collectLogEnable);

    }

    /**
     * The file path is the log directory constant joined to the collect-log file name. When no
     * file exists, a toast asks the user to enable log collection instead of opening the share
     * board.
     */
    @Override
    public void shareCollectLog() {
        String logPath = AppMacro.LOG_MESSAGE_PATH + AppMacro.COLLECT_LOG_FILE_NAME;
        boolean isExist = FileUtils.isFileExists(logPath);
        if (isExist) {
            TDShareManager tdShareManager = new TDShareManager(MfrmLocalSettingGeneralController.this);
            tdShareManager.showSystemShareBord(logPath, "*/*");
        } else {
            T.showShort(MfrmLocalSettingGeneralController.this, R.string.localsetting_general_open_log_enable);
        }
    }

    @Override
    public void onClickCloudSync() {
        intent = new Intent(this, MfrmDeviceCloudSyncControler.class);
        startActivity(intent);
    }

    /**
     * Always returns false, and it never stores the on state itself. Turning it on either sends
     * the user to system settings, when no fingerprint is enrolled, or starts a sensor session
     * that stores the flag in onAuthenticationSucceeded. Turning it off shows a confirmation
     * dialog whose button clears both the view and the stored flag.
     */
    @Override
    public boolean onClickFingerPrintSwitchBtn(boolean state) {
        MobclickAgent.onEvent(this, "set_finger_prin", ViewMap.view(MfrmLocalSettingGeneralController.class));
        if (state) {
            //检查系统是否有指纹
            if (!FingerprintUtil.isFingerprintOpen(this)) {
                CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.fingerpoint_into_ssystem_setting));
                commomDialog.setTitleInfo(getResources().getString(R.string.setting_set_fingerprint_cannot_be_used));
                commomDialog.setPositiveButton(getResources().getString(R.string.fingerpoint_goto_open));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                });

            } else {
                // The order is required: the key must exist before the cipher can be initialized,
                // and the cipher must be ready before it is handed to the sensor; the dialog then
                // binds the hint text the callbacks use.
                initKey();
                initCipher();
                startListening(cipher);
                showFingerPrintDialog();
            }

        } else {
            CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
            commomDialog.show();
            CommonUtil.setShowSecurity(this, true);
            commomDialog.setTitle(getResources().getString(R.string.setting_set_fingerprint_not_use_tip));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    mfrmLocalSettingGeneralView.setFingerPrintStrte(false);
                    CommonUtil.setFingerPrintEnable(MfrmLocalSettingGeneralController.this, false);
                }
            });
        }


        return false;
    }

    /**
     * Each call makes a new cancellation signal, so cancelFingerPrint always stops the latest
     * session. The flags are 0, and no handler is passed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startListening(Cipher cipher) {
        mCancellationSignal = new CancellationSignal();
        fingerprintManager = getSystemService(FingerprintManager.class);
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), mCancellationSignal, 0, new MyCallBack(), null);
    }

    /**
     * Receives the results of the sensor session started in startListening. It updates the
     * dialog's hint text on failed or help events, and it closes the dialog and cancels the signal
     * on success or on an error that is not a cancel. Only success stores the fingerprint flag and
     * turns the view switch on.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public class MyCallBack extends FingerprintManager.AuthenticationCallback {
        // 当出现错误的时候回调此函数，比如多次尝试都失败了的时候，errString是错误信息
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Any error other than a cancel stops the sensor, so the dialog is closed.
            if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                // A cancel comes from cancelFingerPrint, which already stops listening; every
                // other error closes the dialog and stops listening here.
                T.showShort(MfrmLocalSettingGeneralController.this, errString);
                fingerPrintDialog.dismiss();
                mCancellationSignal.cancel();
            }
        }

        // 当指纹验证失败的时候会回调此函数，失败之后允许多次尝试，失败次数过多会停止响应一段时间然后再停止sensor的工作
        @Override
        public void onAuthenticationFailed() {
            // A failed match only recolors the hint; the session stays open so the user can try
            // again.
            verifyHintTxt.setTextColor(getResources().getColor(R.color.red));
            verifyHintTxt.setText(R.string.verify_failed);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Only one help code changes the hint; every other help message leaves it as it is.
            switch (helpMsgId) {
                case 1023:
                    verifyHintTxt.setTextColor(getResources().getColor(R.color.verify_existing_fingerprints));
                    verifyHintTxt.setText(R.string.verify_existing_fingerprints);
                    break;
                default:
                    break;
            }
        }

        // 当验证的指纹成功时会回调此函数，然后不再监听指纹sensor
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // This is the only path that sets the stored fingerprint flag to true.
            T.showShort(MfrmLocalSettingGeneralController.this, R.string.verify_has_open);
            if (fingerPrintDialog != null) {
                fingerPrintDialog.dismiss();
            }
            mfrmLocalSettingGeneralView.setFingerPrintStrte(true);
            CommonUtil.setFingerPrintEnable(MfrmLocalSettingGeneralController.this, true);
            // The sensor session ends here after success, so a later touch causes no further
            // callbacks.
            mCancellationSignal.cancel();
        }
    }

    /**
     * Reuses the dialog but inflates a new layout on every call, which rebinds verifyHintTxt to
     * the new text view. The content is set after show, so the inflated layout replaces the
     * AlertDialog's own content.
     */
    private void showFingerPrintDialog() {
        if (fingerPrintDialog == null) {
            fingerPrintDialog = new AlertDialog.Builder(this).create();
        }
        fingerPrintDialog.show();
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_fingerprint, null);
        fingerPrintDialog.setContentView(view);
        verifyHintTxt = (TextView) view.findViewById(R.id.txt_verification_fingerprint);
        TextView cancel = (TextView) view.findViewById(R.id.txt_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerPrintDialog.dismiss();
                cancelFingerPrint();
            }
        });
        // The dialog is fixed at 268 by 280 dp, converted to pixels for this screen density.
        int screenWidth = DensityUtil.dip2px(this, 268);
        int screenHeight = DensityUtil.dip2px(this, 280);
        fingerPrintDialog.getWindow().setLayout(screenWidth, screenHeight);
        // Touching outside does not close the dialog; the cancel text and the back key both stop
        // the sensor listening.
        fingerPrintDialog.setCanceledOnTouchOutside(false);
        // Back or any other cancel of the dialog stops the sensor session as well, so no callback
        // fires after the dialog has gone.
        fingerPrintDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFingerPrint();
            }
        });
        fingerPrintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


    }

    private void openApp() {
        PackageManager mPackageManager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        /**
         * queryIntentActivities获取系统中注册的符合的Intent和Activities对应的resolveinfo，
         * 相当于从PackageManager中返回ActivityIntentInfo列表，如果没有，就返回一个空的List.
         */
        List<ResolveInfo> mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);

        /**
         * 重新按名称排序
         */
        Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));

        for (ResolveInfo res : mAllApps) {
            String pkg = res.activityInfo.packageName;
            String cls = res.activityInfo.name;
            if (pkg.contains("com.tencent.mm")) {
                ComponentName componet = new ComponentName(pkg, cls);
                Intent intent = new Intent();
                intent.setComponent(componet);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        }

    }


    /**
     * Results without an Intent are dropped, so a picker that closes without setting data changes
     * nothing. The request code chooses the field, and the result code chooses the value, while
     * the label text comes from an extra named for that option.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            L.e("data == null");
            return;
        }

        // Snapshot result codes 1 to 4 are stored as the count itself; for example, result 3
        // stores 3 and shows the "screenshotsThree" extra.
        if (requestCode == 0) {
            String screenNumber;
            switch (resultCode) {
                case 1:
                    screenNumber = data.getStringExtra("screenshotsOne");
                    setScreenshotsData(1);
                    mfrmLocalSettingGeneralView.setScreenshotsNmber(screenNumber);
                    break;
                case 2:
                    screenNumber = data.getStringExtra("screenshotsTwo");
                    setScreenshotsData(2);
                    mfrmLocalSettingGeneralView.setScreenshotsNmber(screenNumber);
                    break;
                case 3:
                    screenNumber = data.getStringExtra("screenshotsThree");
                    setScreenshotsData(3);
                    mfrmLocalSettingGeneralView.setScreenshotsNmber(screenNumber);
                    break;
                case 4:
                    screenNumber = data.getStringExtra("screenshotsFour");
                    setScreenshotsData(4);
                    mfrmLocalSettingGeneralView.setScreenshotsNmber(screenNumber);
                    break;
            }
        }

        // Disk result codes 5 to 9 map to 50, 100, 200, 500 and 1024; for example, result 7 stores
        // 200 and shows the "diskReservedPaceThree" extra. Any other code is ignored.
        if (requestCode == 1) {
            String diskReservedPace;
            switch (resultCode) {
                case 5:
                    diskReservedPace = data.getStringExtra("diskReservedPaceOne");
                    setDiskReservedSpaceData(50);
                    mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 6:
                    diskReservedPace = data.getStringExtra("diskReservedPaceTwo");
                    setDiskReservedSpaceData(100);
                    mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 7:
                    diskReservedPace = data.getStringExtra("diskReservedPaceThree");
                    setDiskReservedSpaceData(200);
                    mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 8:
                    diskReservedPace = data.getStringExtra("diskReservedPaceFour");
                    setDiskReservedSpaceData(500);
                    mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 9:
                    diskReservedPace = data.getStringExtra("diskReservedPaceFive");
                    setDiskReservedSpaceData(1024);
                    mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPace);
                    break;
            }
        }


    }

    /**
     * Runs after each return from the password and picker screens. It refreshes the password row
     * and decides whether the intercom row is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("通用设置");
        MobclickAgent.onResume(this);
        if (CommonUtil.isSetGesturePassword(MfrmLocalSettingGeneralController.this)) {
            mfrmLocalSettingGeneralView.initData(UIMacro.HAS_PASSWORD);
        } else {
            mfrmLocalSettingGeneralView.initData(UIMacro.NO_PASSWORD);
        }

        isHaveSmartCamera = false;
        // Stops at the first host whose type id matches the smart-camera value. A null or empty
        // list leaves the flag false.
        List<Host> host = BusinessController.getInstance().getAllHosts();
        if (host != null && host.size() > 0) {
            for (int i = 0; i < host.size(); i++) {
                if (host.get(i).getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                    isHaveSmartCamera = true;
                    break;
                }
            }
        }

        // With no smart camera, the row is hidden and the stored intercom type is forced off.
        // Otherwise, the row shows the stored value.
        if (isHaveSmartCamera) {
            mfrmLocalSettingGeneralView.visibleTDLinkIntercom(isHaveSmartCamera);
            mfrmLocalSettingGeneralView.setTDLinkIntercom(TDLinkIntercomUtil.getIntercomType(this));
        } else {
            mfrmLocalSettingGeneralView.visibleTDLinkIntercom(isHaveSmartCamera);
            TDLinkIntercomUtil.setIntercomType(this, isHaveSmartCamera);
        }

    }

    /**
     * Called from the dialog's cancel text, from its cancel listener and from onDestroy. The null
     * check makes repeated calls harmless.
     */
    public void cancelFingerPrint() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            fingerprintManager = null;
        }
    }

    /**
     * Stops any open sensor session when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelFingerPrint();
    }


}
