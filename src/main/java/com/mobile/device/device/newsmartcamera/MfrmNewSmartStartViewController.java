/*
 * Runs the first step of adding a smart camera. It shows an animated instruction image, a hint
 * with part of its text colored, and two buttons that answer whether the device's voice prompt was
 * heard. onCreate builds the views, wires the clicks, reads the isFormVideoPlay extra and, when
 * AppUtils allows it, opens a guidance dialog whose buttons go to the same onClick. "Heard" leads
 * to the Wi-Fi selection screen, after a location permission check on Android O and later, and
 * "not heard" opens a reset guide. Back, from the title bar or the key, asks for confirmation and
 * then returns to MainActivity, setting its static SWITCH_FROM_TO_VIDEOPLAY from the stored origin
 * flag.
 */
package com.mobile.device.device.newsmartcamera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.Eyenor.R;
import com.mobile.common.util.AppUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;

public class MfrmNewSmartStartViewController extends Activity implements View.OnClickListener
{

    private ImageView newSamrtStartImg;
    private RelativeLayout backRL;
    /**
     * Assigned only in showNoviceGuidanceDlg, so it stays null when the guidance dialog was never
     * shown.
     */
    private AlertDialog alertDialog;
    /**
     * Set when the guide video is launched, so that onResume can close the guidance dialog once
     * the user comes back from the player.
     */
    private boolean isPlayGuidVideo;
    private TextView smartCameraConfigTxt, voicePromptNotHeardTxt, voicePromptHeardTxt;
    private Activity activity;
    /**
     * Origin flag from the starting intent. It is passed on to the Wi-Fi step as "from", and
     * activitySkipToMain maps 1 to 1 and any other value to 10.
     */
    private int isFormVideoPlay = 0;
    /**
     * Request code that onRequestPermissionsResult matches to continue after the location
     * permission prompt.
     */
    private final static int GET_WIFI_PERMISSION = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar color and light status bar icons are applied only on Lollipop and later,
        // where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_start);
        activity = this;
        // initView must run before addListener, because the listeners are attached to the views it
        // looks up.
        initView();
        addListener();
        getBundleData();
        // The guidance dialog is shown only while the saved preference allows it; the "not show
        // ever" button turns it off.
        if (AppUtils.isShowNoviceGuidance(this)) {
            showNoviceGuidanceDlg();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPlayGuidVideo is only set from buttons inside the guidance dialog, so alertDialog has
        // been created by the time this check runs.
        if(isPlayGuidVideo && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // When the key is missing the value is 0, which activitySkipToMain treats like any
            // value other than 1.
            isFormVideoPlay = bundle.getInt("isFormVideoPlay", 0);
        }
    }


    private void addListener() {
        voicePromptNotHeardTxt.setOnClickListener(this);
        voicePromptHeardTxt.setOnClickListener(this);
        backRL.setOnClickListener(this);
    }

    private void initView() {
        voicePromptNotHeardTxt = findViewById(R.id.txt_voice_prompt_not_heard);
        voicePromptHeardTxt = findViewById(R.id.txt_voice_prompt_heard);
        backRL = findViewById(R.id.rl_title_back);
        smartCameraConfigTxt = findViewById(R.id.txt_smart_camera_config);
        newSamrtStartImg = findViewById(R.id.img_new_samrt_start);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.new_smart_start_hint));
        // Colors the characters at indexes 20 to 23 of the hint. The range is fixed, so a shorter
        // hint string makes setSpan throw an IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_blue_txt)),20,24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        smartCameraConfigTxt.setText(spannableString);
        // Plays the GIF with a static placeholder until it loads; SOURCE caching keeps the
        // original GIF data on disk for later loads.
        Glide.with(this).load(R.mipmap.new_samrt_start).asGif().placeholder(R.drawable.new_samrt_start_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(newSamrtStartImg);

    }

    @Override
    public void onClick(View v) {

        // One handler serves both the activity's own views and the views inside the guidance
        // dialog, which are told apart by view id.
        switch (v.getId()) {
            case R.id.rl_close:

                if(alertDialog != null) {
                    alertDialog.dismiss();
                }
                break;
            case R.id.rl_play_novice_guidance:
            case R.id.img_play_novice_guidance:
                // The MIME type is derived from the URL's file extension so that an ACTION_VIEW
                // handler for that type can play it. If no app can handle it, startActivity
                // throws, the exception is only printed, and the user stays here.
                String url = "http://203.0.113.10:7090/guide_video.mp4";
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                isPlayGuidVideo = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri,mimeType);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_not_show_ever:
                // Stores the preference that makes onCreate skip the guidance dialog on later
                // launches.
                AppUtils.setNoviceGuidance(this,false);
                if(alertDialog != null) {
                    alertDialog.dismiss();
                }
                break;
            case R.id.rl_title_back:
                onClickBack();
                break;
            case R.id.txt_voice_prompt_heard:
                // On Android O and later the location permissions are checked before going on;
                // older versions go straight to the Wi-Fi step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationAuthority();
                } else {
                    nextStep();
                }
                break;
            case R.id.txt_voice_prompt_not_heard:
                Intent intent1 = new Intent(this, com.mobile.device.device.smartcamera.MfrmSmartResetDevGuide.class);
                this.startActivity(intent1);
                break;
        }
    }


    private void onClickBack()
    {
        // Confirmation dialog; leaving happens only in its close listener, so closing it any other
        // way keeps the user here.
        CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.isShowTitleInfo(false);
        commonDialog.setTitleSize(15);
        commonDialog.setListener(new CommomDialog.OnCloseListener()
        {
            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                activitySkipToMain(isFormVideoPlay);

            }
        });

    }

    private void activitySkipToMain(int fromTag) {
        Intent intent = new Intent(this, MainActivity.class);
        // For example, an origin of 1 sets SWITCH_FROM_TO_VIDEOPLAY to 1, while 0 or any other
        // value sets it to 10.
        if (fromTag == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are finished; finish() also removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void nextStep() {
        Intent intent = new Intent(this, MfrmNewSmartWIFISelectController.class);
        Bundle bundle = new Bundle();
        // The Wi-Fi step reads the origin flag under "from", not under this activity's own extra
        // key.
        bundle.putInt("from",isFormVideoPlay);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    private void applicationAuthority() {
        final String[] authos = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Both coarse and fine location must already be granted to skip the prompt; if either is
        // missing, the explanation dialog is shown.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, authos[0])
                && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, authos[1])){
            nextStep();
        } else {
            CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
            commonDialog.show();
            commonDialog.setTitle(getResources().getString(R.string.new_smart_select_wifi_permission_info));
            commonDialog.isShowTitleInfo(false);
            commonDialog.setTitleSize(18);
            commonDialog.setListener(new CommomDialog.OnCloseListener()
            {
                @Override
                public void onClick(Dialog dialog)
                {
                    // The explanation dialog is closed here. The outcome arrives in
                    // onRequestPermissionsResult under GET_WIFI_PERMISSION.
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(activity, authos, GET_WIFI_PERMISSION);
                }
            });

        }
    }

    private void showNoviceGuidanceDlg(){
        // The dialog's buttons all register this activity as listener, so their clicks are handled
        // in onClick by id.
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_new_smart_novice_guidance, null);
        alertDialog = new AlertDialog.Builder(this).create();
        // show() is called before setContentView, so the custom layout replaces the content of the
        // dialog's created window.
        alertDialog.show();
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);//使除了dialog以外的地方不能被点击
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        RelativeLayout closeRL = (RelativeLayout)view.findViewById(R.id.rl_close);
        RelativeLayout playNoviceGuidanceRL = (RelativeLayout)view.findViewById(R.id.rl_play_novice_guidance);
        TextView notShowEverTxt = (TextView)view.findViewById(R.id.txt_not_show_ever);
        ImageView playNoviceGuidanceImg = (ImageView)view.findViewById(R.id.img_play_novice_guidance);

        closeRL.setOnClickListener(this);
        playNoviceGuidanceRL.setOnClickListener(this);
        notShowEverTxt.setOnClickListener(this);
        playNoviceGuidanceImg.setOnClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case GET_WIFI_PERMISSION:
                // The step proceeds only when both results are granted. A denial, or a cancelled
                // request with an empty array, does nothing, and "heard" can be tapped again.
                if (grantResults != null && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    nextStep();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle;
        // Only the first back event goes to onClickBack, so holding the key does not stack several
        // confirmation dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            isHandle = true;
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }

        return isHandle;
    }
}
