/*
 * Shows a QR code that encodes Wi-Fi credentials for a camera to scan, then hands the setup data
 * on to the cloud-connect guide. onCreateFunc sets the music volume to half, prepares a prompt
 * sound and the window brightness, and posts SHOW_QRCODE from a worker thread to a handler on the
 * main looper. That handler asks BusinessController for the code string, renders it to a bitmap
 * file, shows it through MfrmNewSmartQRCodeView and plays the prompt. getQRCodeString stores ip
 * and uuid in fields, and onClickNextStep forwards them, so they stay null until a code has been
 * built. Back, whether by button or key, asks for confirmation before returning to MainActivity.
 */
package com.mobile.device.device.newsmartcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;

import java.util.Date;

public class MfrmNewSmartQRCodeController extends BaseController implements MfrmNewSmartQRCodeView.MfrmNewSmartQRCodeViewDelegate {
    private String TAG = "MfrmNewSmartQRCodeController";

    private MfrmNewSmartQRCodeView smartQRCodeCreate;

    /**
     * Filled from the launch extras by getBundleData. They start as empty strings, but
     * Bundle.getString returns null for a missing key.
     */
    private String wlanUser = "";
    private String wlanpassword = "";
    private String localMacAddress = "";
    /**
     * Entry tag from the caller. It is passed to the help and next-step screens, and
     * activitySkipToMain uses it to choose 1 or 10 for MainActivity.SWITCH_FROM_TO_VIDEOPLAY.
     */
    private int from;

    /**
     * getQRCodeString sets these together and onClickNextStep forwards them; they are null until a
     * code has been built.
     */
    private String uuid;
    private String ip;

    /**
     * The only message kind MyHandler acts on.
     */
    private static final int SHOW_QRCODE = 2;
    private Handler handler = null;

    /**
     * Prompt sound, created in onCreateFunc. onPause releases it and sets it to null, and nothing
     * shown recreates it on resume, so playXiaotianSound skips it after the first pause.
     */
    MediaPlayer mediaAudioPlayer = null;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_smart_qrcode_create_controller);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        smartQRCodeCreate = (MfrmNewSmartQRCodeView) findViewById(R.id.smartQRCodeCreateMfrm);
        smartQRCodeCreate.setDelegate(this);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 音乐音量设为最大值的一半
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_PLAY_SOUND);

        // Releases any earlier player before creating a new one; on a fresh instance the field is
        // already null.
        releasePlayer();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.xiaotian);

        // Bound to the main looper, so handleMessage and the view update it makes run on the UI
        // thread even though the message comes from the worker thread below.
        handler = new MyHandler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = SHOW_QRCODE;
                handler.sendMessage(message);
            }
        }).start();
        // 195 on a 0–255 scale; setWindowBrightness turns this into about 0.76.
        setWindowBrightness(195);
    }

    @Override
    public void MessageNotify(long uMsg, String strMsg, int MsgLen, int IndexId) {

    }

    @Override
    public void MainNotifyFun(int MsgId, int ExtraInfo, String pData, int DataLen, Object UserParam) {

    }

    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        // With no bundle, the fields keep their initial values: empty strings and from 0.
        if (bundle == null) {
            Log.e(TAG, "bundle == null");
            return;
        } else {
            wlanUser = bundle.getString("wlanUser");
            wlanpassword = bundle.getString("wlanPassword");
            localMacAddress = bundle.getString("localMacAddress");
            from = bundle.getInt("from");
        }
    }

    public class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_QRCODE:
                    setQRCodeImageSrc();
                    break;

                default:
                    break;
            }
        }
    }

    //获取二维码信息
    private String getQRCodeString() {
        WifiUtils mWifiManager = new WifiUtils(this);
        // Keeps the IP in a field so onClickNextStep can pass it to the next screen.
        ip = mWifiManager.getIPString();
        //原password为空则赋值""
        if (wlanpassword == null) {
            wlanpassword = "";
        }
        // Takes the current time in milliseconds, keeps its low 32 bits, and writes them as
        // unsigned hex without leading zeros. For example, low bits 0x1A2B3C4D give "1a2b3c4d".
        uuid = Integer.toHexString((int) new Date().getTime());

        String qrCodeString = BusinessController.getInstance().getQrCodeEx(wlanUser, wlanpassword, ip, uuid);
        // A null or empty result becomes "", so sdkMakeQrcodePicture always receives a non-null
        // string.
        if (qrCodeString == null || "".equals(qrCodeString)) {
            Log.e(TAG, "qrCodeString == null");
            qrCodeString = "";
        }

        return qrCodeString;
    }

    //生成二维码
    private void setQRCodeImageSrc() {
        // The millisecond timestamp gives each call its own file name under
        // AppMacro.QRCODE_IMAGE_PATH.
        String qrcodePath = AppMacro.QRCODE_IMAGE_PATH + System.currentTimeMillis() + ".bmp";
        String qrCodeString = getQRCodeString();

        int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrCodeString, qrcodePath);

        // A return of 0 means success. Only then is the image shown and the prompt played; any
        // other value is just logged.
        if (iRet == 0) {
            smartQRCodeCreate.setQRCodeImageSrc(qrcodePath);
            playXiaotianSound();
        } else {
            Log.e(TAG, "iRet != 0");
        }
    }

    //播放提示音
    private void playXiaotianSound() {
        // Does nothing when the player has been released (null) or is already playing, so the
        // prompt never restarts mid-play.
        if (mediaAudioPlayer != null && !mediaAudioPlayer.isPlaying()) {
            mediaAudioPlayer.start();
        }
    }

    //下一步，点击后跳转界面
    @Override
    public void onClickNextStep() {
        // Passes the same keys this screen reads, plus searchType 1 (QR code), ip and uuid. finish
        // takes this screen off the back stack.
        Intent intent = new Intent();
        intent.setClass(this, MfrmNewSmartConCloudSuccGuideController.class);
        intent.putExtra("wlanUser", wlanUser);
        intent.putExtra("wlanPassword", wlanpassword);
        intent.putExtra("localMacAddress", localMacAddress);
        intent.putExtra("searchType", 1); //搜索方式：二维码
        intent.putExtra("from", from);
        intent.putExtra("ip", ip);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
        finish();
    }

    //帮助界面
    @Override
    public void onClickHelp() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmNewSmartFailedHtmlInfo.class);
        // helpType 1 selects the can't-hear page in MfrmNewSmartFailedHtmlInfo.
        intent.putExtra("helpType", 1);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    private void releasePlayer() {
        if (mediaAudioPlayer != null) {
            // Stops, then releases; setting the field to null makes later checks skip the dead
            // player.
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    //确认后退回至主界面
    @Override
    public void onClickBack() {
        // The listener leaves for the main screen only when the dialog calls it; the dialog is
        // dismissed first.
        final CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.isShowTitleInfo(false);
        commonDialog.setTitleSize(15);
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
        boolean onBack = true;
        // 按返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onClickBack();
            onBack = true;
        } else {
            onBack = super.onKeyDown(keyCode, event);
        }

        return onBack;
    }

    private void activitySkipToMain(int fromTag) {
        Intent intent = new Intent(this, MainActivity.class);
        // fromTag 1 sets 1 and any other value sets 10. CLEAR_TOP removes the activities above an
        // existing MainActivity in the task, and finish closes this one as well.
        if (fromTag == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Apply the specified brightness.
        lp.screenBrightness = brightness / (float) 255;
        window.setAttributes(lp);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the player whenever the screen leaves the foreground, including
        // when help or next step opens.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
