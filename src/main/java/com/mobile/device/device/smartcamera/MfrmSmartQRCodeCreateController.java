/*
 * Activity behind the QR-code pairing screen. It reads the Wi-Fi name, password, MAC address and
 * source from its extras, builds a pairing string with the local IP and a time-based id, and has
 * BusinessController render it to a bitmap file. That file path is handed to the
 * MfrmSmartQRCodeCreate view. Generation is posted from a short-lived thread to a main-looper
 * handler, so it runs on the UI thread after onCreateFunc returns. On success a prompt sound
 * plays, after music volume is set to half and window brightness to 195 of 255. Next step forwards
 * these settings plus ip and uuid.
 */
package com.mobile.device.device.smartcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;

import java.util.Date;

/**
 * 类功能描述：二维码生成Activity
 */

public class MfrmSmartQRCodeCreateController extends BaseController implements MfrmSmartQRCodeCreate.MfrmSmartQRCodeCreateDelegate {
    private String TAG = "MfrmSmartQRCodeCreateController";
    private MfrmSmartQRCodeCreate smartQRCodeCreate;

    private String wlanUser = "";        // WLAN名
    private String wlanpassword = "";    // WLAN密码
    private String localMacAddress = "";
    private static final int SHOW_QRCODE = 2;
    /**
     * Bound to the main looper in onCreateFunc; it reacts only to SHOW_QRCODE.
     */
    private Handler handler = null;
    //添加音乐播放控件
    MediaPlayer mediaAudioPlayer = null;
    private int from;
    private String ip;

    private String uuid;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_smart_qrcode_create_controller);
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }

        smartQRCodeCreate = (MfrmSmartQRCodeCreate) findViewById(R.id.smartQRCodeCreateMfrm);
        smartQRCodeCreate.setDelegate(this);
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream to half its maximum, rounded down by integer division (7 when the
        // maximum is 15), with FLAG_PLAY_SOUND.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMax / 2, AudioManager.FLAG_PLAY_SOUND);
        // Releases any earlier player before creating a new one, so two MediaPlayer instances
        // aren't held at once.
        releasePlayer();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.xiaotian);

        handler = new MyHandler(Looper.getMainLooper());
        // The worker thread only posts SHOW_QRCODE. Because the handler uses the main looper,
        // setQRCodeImageSrc and its SDK calls run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SHOW_QRCODE;
                handler.sendMessage(msg);
            }
        }).start();
        // 195 / 255.0f is about 0.76 of full brightness, and it is applied to this window only.
        setWindowBrightness(195);
    }

    public class MyHandler extends Handler {

        public MyHandler(Looper lo) {
            super(lo);

        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_QRCODE:
                    setQRCodeImageSrc();
                    break;
            }
        }
    }

    /**
     * 实现SDK调用的基类BaseController的回调方法
     */
    @Override
    public void MessageNotify(long lUserID, String strGuid, int lHandle, int any) {

    }

    @Override
    public void MainNotifyFun(int type, int param1, String clientIp, int param3, Object obj) {

    }

    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 获取传递过来的参数
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            Log.e(TAG, "bundle == null");
        } else {
            // A missing key leaves the field null instead of the empty default; getQRCodeString
            // maps only a null password back to an empty string.
            wlanUser = bundle.getString("wlanUser");
            wlanpassword = bundle.getString("wlanPassword");
            localMacAddress = bundle.getString("localMacAddress");
            from = bundle.getInt("from");
        }
    }

    /**
     * 获取二维码对应的字符串
     */
    private String getQRCodeString() {
        WifiUtils wifiUtils = new WifiUtils(this);
        // ip and uuid are kept in fields because onClickNextStep forwards them; they stay null
        // until a QR code has been built.
        ip = wifiUtils.getIPString();
        if(wlanpassword == null)
            wlanpassword = "";
        // The millisecond time is cast to int, which keeps its low 32 bits, and is written as
        // unsigned hex, so a negative int gives eight hex digits.
        uuid = Integer.toHexString( (int)(new Date().getTime()));
        String qrCodeString = BusinessController.getInstance().getQrCodeEx(wlanUser, wlanpassword, ip, uuid);
        // A null or empty SDK result is logged and normalized to an empty string, which is still
        // passed to sdkMakeQrcodePicture.
        if (qrCodeString == null || "".equals(qrCodeString)) {
            Log.e(TAG, "qrCodeString == null");
            qrCodeString = "";
        }
        return qrCodeString;
    }

    /**
     * 设置二维码图片
     */
    private void setQRCodeImageSrc() {
        // A fresh millisecond timestamp names each bitmap, so repeated generations write to
        // different files under QRCODE_IMAGE_PATH.
        String qrcodePath = AppMacro.QRCODE_IMAGE_PATH + System.currentTimeMillis() + ".bmp";
        String codeStr = getQRCodeString();
        int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(codeStr, qrcodePath);
        // Only a return of 0 counts as success. Any other value is logged, and the view keeps
        // whatever image it had and no sound plays.
        if (iRet == 0) {
            smartQRCodeCreate.setQRCodeImageSrc(qrcodePath);
            playXiaotianSound();
        } else {
            Log.e(TAG, "iRet != 0");
        }
    }

    /**
     * 播放小天提示音
     */
    private void playXiaotianSound() {
        // Skipped when the player has been released or is still playing, so repeated calls don't
        // restart the prompt.
        if (mediaAudioPlayer != null && !mediaAudioPlayer.isPlaying()) {
            mediaAudioPlayer.start();
        }
    }

    /**
     * 实现MfrmSmartQRCodeCreate.MfrmSmartQRCodeCreateDelegate接口
     */
    @Override
    public void onClickNextStep() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmSmartConCloudSuccGuideController.class);
        intent.putExtra("wlanUser", wlanUser);
        intent.putExtra("wlanPassword", wlanpassword);
        intent.putExtra("localMacAddress", localMacAddress);
        intent.putExtra("searchType", 1);
        intent.putExtra("from", from);
        intent.putExtra("ip", ip);
        intent.putExtra("uuid", uuid);
        // This screen is not finished, so returning from the next screen lands back here with the
        // same QR code shown.
        startActivity(intent);
    }


    @Override
    public void onClickHelp() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmSmartQRCodeHelp.class);
        startActivity(intent);
    }

    /**
     * 释放MediaPlayer,防止内存溢出
     */
    private void releasePlayer() {
        // Nulling the field makes repeated calls no-ops and lets playXiaotianSound detect a
        // released player.
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    @Override
    public void onClickBack() {
        CommomDialog commonDialog = new CommomDialog(MfrmSmartQRCodeCreateController.this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(from);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void activitySkipToMain(int from) {
        Intent intent = new Intent(this, MainActivity.class);
        // SWITCH_FROM_TO_VIDEOPLAY becomes 1 when from is 1 and 10 otherwise, including the
        // default 0, before MainActivity starts; finish then closes this screen.
        if (from == 1)
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        else
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        startActivity(intent);
        finish();
    }

    /**
     * 设置页面亮度
     *
     * @param brightness 亮度值（0-255）
     */

    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Apply the brightness.
        lp.screenBrightness = brightness / 255.0f;
        // Set the brightness of this window.
        window.setAttributes(lp);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops the prompt when the screen leaves the foreground; the player is not
        // recreated on resume.
        releasePlayer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
