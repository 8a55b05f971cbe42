/*
 * Runs a QR-code scanning screen that reads a code from the live camera preview or from a picture
 * picked in the gallery, then opens the next screen. Both sources end in handleDecode, which uses
 * the fromType extra read at creation to choose a path. One path forwards the raw text to password
 * recovery; the other classifies it as a Wi-Fi camera code, a smart-camera code, a numeric device
 * code or a shared-device JSON. Camera permission is requested in onStart. Results from the
 * add-device screens come back through onActivityResult and are returned to the caller or lead to
 * the main screen.
 */
package com.mobile.device.device.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TextUtil;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.device.MfrmDeviceAddSelectController;
import com.mobile.device.device.QRCodeScanUtils;
import com.mobile.device.device.RGBLuminanceSource;
import com.mobile.device.device.retrievepwd.MfrmDeviceFindInfoController;
import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;
import com.mobile.device.device.zxing.qrcode.QRCodeView;
import com.mobile.device.device.zxing.zxing.ZXingView;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.commontools.setting.WifiResetController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.decode.InactivityTimer;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scanner view's delegate, so camera decode results, camera-open errors and ambient
 * brightness changes all arrive in this activity.
 */
public class MfrmZxingQRCode extends Activity implements QRCodeView.Delegate {

    private static final String TAG = MfrmZxingQRCode.class.getSimpleName();
    /**
     * Reset on each camera decode in addDeviceHandleDecode and shut down by destroy_2 when the
     * user leaves through a back action.
     */
    private InactivityTimer inactivityTimer;

    /**
     * Request code for the gallery pick; the chosen image is decoded from its file in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Request code used for every add-device screen started here; onActivityResult tells their
     * outcomes apart by the result code they send back.
     */
    private static final int ADD_REQUSET = 2; // 添加结果
    /**
     * Result codes this activity hands back to its own caller: 9 carries a list of hosts under
     * "SelectHosts", 10 carries a single host under "host".
     */
    private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
    private static final int ACTIVITY_RESULT_SUCCESS = 10;
    // 返回原因
    private static final int BACK_FROM_CLICK_SAVE = 20;
    /**
     * Result codes expected back from the add-device screens: 20 makes this scanner return the
     * host to its caller, 30 opens the main screen to play the new host.
     */
    private static final int BACK_FROM_CLICK_PREVIEW = 30;

    /**
     * Holds the bitmap last decoded from a gallery image, downsampled towards about 300 by 300
     * pixels.
     */
    private Bitmap scanBitmap;

    private ZXingView mZXingView;
    private ImageView selectPicImg;
    private ImageView backBtn;
    private RelativeLayout addDevcieRl;
    private ImageView lightImg;
    private TextView txtSupportFindPwd;
    private RelativeLayout backRL;

    /**
     * The iFlag value that marks a launch from video playback; add screens are then told
     * isFormVideoPlay is true.
     */
    private int FROM_VIDEOPLAY = 1;
    private int iFlag; // 根据iFlag来判断扫描成功后跳转页面（添加页面，视频播放页面）
    private int fromType; // 根据fromType来判断是用于添加设备的扫码还是用于设备找回密码的扫码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxingqrcode);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        inactivityTimer = new InactivityTimer(this);

        selectPicImg = (ImageView) findViewById(R.id.img_openpic);
        txtSupportFindPwd = (TextView) findViewById(R.id.txt_support_find_pwd);
        backBtn = (ImageView) findViewById(R.id.qrcode_back);
        addDevcieRl = (RelativeLayout) findViewById(R.id.rl_add_device);
        lightImg = (ImageView) findViewById(R.id.light_img);
        backRL = (RelativeLayout) findViewById(R.id.rl_qrcode_back);

        addListener();
        getBundleData();

    }

    /**
     * Without extras both modes stay 0, which selects add-device scanning, and the two views keep
     * their layout visibility. Mode 1 shows the password-recovery hint and hides the manual add
     * entry.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            iFlag = bundle.getInt("isFormVideoPlay", 0);
            fromType =  bundle.getInt("fromType", 0);
            if(fromType == 1){
                txtSupportFindPwd.setVisibility(View.VISIBLE);
                addDevcieRl.setVisibility(View.GONE);
            }else{
                txtSupportFindPwd.setVisibility(View.GONE);
                addDevcieRl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The back icon and its surrounding layout share the same back handler.
     */
    private void addListener() {
        selectPicImg.setOnClickListener(new OpenPicture());
        backBtn.setOnClickListener(new ClickBack());
        lightImg.setOnClickListener(new ClickLightSwitch());
        addDevcieRl.setOnClickListener(new ClickAddDevice());
        backRL.setOnClickListener(new ClickBack());
    }

    /**
     * Opens the system image picker; the picked image comes back under REQUEST_CODE.
     */
    class OpenPicture implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(MfrmZxingQRCode.this, "android_gallery_btn_click", ViewMap.view(MfrmZxingQRCode.class));
            Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
            innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(innerIntent, REQUEST_CODE);
        }
    }

    class ClickLightSwitch implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            light();
        }
    }

    /**
     * Shuts down the inactivity timer before finishing; only in password-recovery mode does it
     * also raise the main screen's static isFromFindDevice flag.
     */
    class ClickBack implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            destroy_2();
            finish();
            if(fromType == 1){
                MainActivity.isFromFindDevice = true;
            }
        }
    }

    /**
     * Opens the manual device-type selection screen, forwarding whether the scan came from video
     * playback, and waits for its outcome under ADD_REQUSET.
     */
    class ClickAddDevice implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(MfrmZxingQRCode.this, "android_handle_add_click", ViewMap.view(MfrmZxingQRCode.class));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if(iFlag == FROM_VIDEOPLAY){
                bundle.putBoolean("isFormVideoPlay", true);
            }else{
                bundle.putBoolean("isFormVideoPlay", false);
            }
            intent.putExtras(bundle);
            intent.setClass(MfrmZxingQRCode.this, MfrmDeviceAddSelectController.class);
            startActivityForResult(intent, ADD_REQUSET);

        }
    }


    // 手电筒
    boolean flag = true;
    /**
     * flag is true while the light is off and is what light() branches on; isOpen holds the
     * opposite state for the icon. onStop resets both to off.
     */
    private boolean isOpen = false;
    /**
     * Toggles the flashlight through the scanner view and swaps the icon; with no view nothing
     * changes. Example: the first press sees flag true, opens the light and shows the open icon;
     * the second press closes it again.
     */
    protected void light() {
        MobclickAgent.onEvent(this, "android_light_btn_click", ViewMap.view(MfrmZxingQRCode.class));
        if (mZXingView != null) {
            if (flag) {
                flag = false;
                // 开闪光灯
                mZXingView.openFlashlight();
                isOpen = true;
                setLightState(isOpen);
            } else {
                flag = true;
                // 关闪光灯
                mZXingView.closeFlashlight();
                isOpen = false;
                setLightState(isOpen);
            }
        }
    }

    /**
     * Only picks the icon for the given state; it never touches the flashlight itself.
     */
    private void setLightState(boolean isOpen){
        if(isOpen){
            lightImg.setImageResource(R.drawable.light_open);
        }else{
            lightImg.setImageResource(R.drawable.light_close);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name follows the scan mode; the icon is then refreshed from isOpen so
        // it matches the state after an onStop reset.
        if(fromType == 1){
            MobclickAgent.onPageStart("设备找回密码");
        }else{
            MobclickAgent.onPageStart("二维码扫描");
        }

        MobclickAgent.onResume(this);
        setLightState(isOpen);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the same page name that onResume started, so the analytics page start and end pair
        // up.
        if(fromType == 1){
            MobclickAgent.onPageEnd("设备找回密码");
        }else{
            MobclickAgent.onPageEnd("二维码扫描");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // The hardware back key always shuts down the timer and finishes, and, unlike the
        // on-screen back button, sets isFromFindDevice in both modes; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            MainActivity.isFromFindDevice = true;
            finish();
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mZXingView != null) {
            // Camera permission is asked for each time the screen starts; only when granted does
            // the preview start and recognition begin, otherwise a short toast is shown and no
            // preview runs.
            Acp.getInstance(this).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.CAMERA)
                            .setDeniedMessage(getResources().getString(R.string.permission_reason))
                            .setDeniedCloseBtn(getResources().getString(R.string.permission_close))
                            .setDeniedSettingBtn(getResources().getString(R.string.permission_setting))
                            .setRationalMessage(getResources().getString(R.string.permission_refuse))
                            .setRationalBtn(getResources().getString(R.string.permission_reason_i_know))
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
                            mZXingView.startSpotAndShowRect();// 显示扫描框，并开始识别
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            T.showShort(MfrmZxingQRCode.this, R.string.camera_permission_limit);
                        }
                    });
        }

    }

    @Override
    protected void onStop() {
        if (mZXingView != null) {
            // The light state is reset to off together with the camera stop, so after the camera
            // restarts the next light() press opens it and onResume shows the closed icon.
            mZXingView.stopCamera();
            flag = true;
            isOpen = false;
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mZXingView != null) {
            mZXingView.onDestroy();
            super.onDestroy();
        }

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    /**
     * 扫描二维码的结果，返回至此
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Camera results are re-encoded first and the URL query is extracted afterwards in
        // addDeviceHandleDecode; the gallery path does these two steps in the opposite order.
        String resultCode = recode(result);
        handleDecode(resultCode);
    }

    /**
     * Classifies a decoded code and opens the matching add flow. The order of checks matters: a
     * 35-character code ending in "001" is tested before the all-digit check, since such a code
     * made only of digits would also pass checkIELength.
     */
    private void addDeviceHandleDecode(String result){
        String strCode = null;
        // For a URL with a query string the code is its "qrcode" parameter, otherwise the whole
        // text; a query without that parameter leaves strCode null, which checkIELength and
        // isShareJson reject.
        Uri uri = Uri.parse(result.toString());
        String query = uri.getQuery();
        if (query == null) {
            strCode = result.toString();
        } else {
            strCode = uri.getQueryParameter("qrcode");
        }
        // Marks scanner activity for the inactivity timer before any branch leaves for another
        // screen.
        inactivityTimer.onActivity();
        if(isWifi(strCode)){
            //从二维码获取ssid名称 TAPxxxxxxxxxxxxxxxx
            String strAPSSID = "TAP" + strCode.substring(0,17);
            List<Character> array = new ArrayList<Character>();
            for (int idx = 0; idx < strAPSSID.length(); idx++) {
                char charStr = strAPSSID.charAt(idx);
                array.add(charStr);
            }
            // The name is reversed before hashing, so the hashed text ends in "PAT" and starts
            // with the seventeenth character of the code.
            Collections.reverse(array);
            String reverseStr = "";
            for (int i = 0; i < array.size(); i++) {
                reverseStr += array.get(i);
            }
            String reverseMD5Str = FileUtils.md5(reverseStr);
            // The password is the last eight characters of the digest in upper case; both values
            // go to the Wi-Fi reset screen and this scanner finishes. With a shorter digest no
            // screen is opened.
            if(reverseMD5Str.length() >= 8){
                String strAPPwd = reverseMD5Str
                        .substring(reverseMD5Str.length()-8).toUpperCase();
                Intent intent = new Intent(MfrmZxingQRCode.this, WifiResetController.class);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE);
                startActivity(intent);
                finish();
            }
        }
        else if(isSmartTian(strCode)){
            // For that build type this code kind is refused with the format-error toast, and
            // recognition is restarted one second later so scanning continues.
            if(BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()){
                //提示功能尚未开放
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mZXingView != null) {
                            mZXingView.startSpot();
                        }
                    }
                }, 1000);
                T.showShort(MfrmZxingQRCode.this, getResources().getString(R.string.device_device_qrcode_image_format_error));
            }else {
                // Characters 6 to 16 are examined; if all are digits the barcode sent on is empty,
                // otherwise only their last three characters are kept. Example: "12345AB6789"
                // gives "789", while "12345678901" gives "".
                String barCode = strCode.substring(6, 17);
                if (MfrmZxingQRCode.isNumeric(barCode)) {
                    barCode = "";
                } else {
                    barCode = barCode.substring(barCode.length() - 3, barCode.length());
                }

                // The smart-camera guide gets the launch origin, the barcode and search type 0;
                // this scanner stays open beneath it.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("from", iFlag);
                bundle.putString("barCode", barCode);
                bundle.putInt("searchType", 0);

                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
                startActivity(intent);
            }
        }else if(result.contains("http://iot.qq.com/add?")){
            // This branch tests the raw result rather than strCode, so a matching link is caught
            // here even when its query carries a "qrcode" value. Build type 7 refuses it as above;
            // other builds open the guide with an empty barcode.
            if(BuildConfig.app_version_type == 7){
                //提示功能尚未开放
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mZXingView != null) {
                            mZXingView.startSpot();
                        }
                    }
                }, 1000);
                T.showShort(MfrmZxingQRCode.this, getResources().getString(R.string.device_device_qrcode_image_format_error));
            }else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("from", iFlag);
                bundle.putString("barCode", "");
                bundle.putInt("searchType", 0);

                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
                startActivity(intent);
            }
        }
        else if(checkIELength(strCode) || isShareJson(strCode)){
            // All-digit codes of at least 22 characters and JSON objects with an "address" key
            // both go to the add-device screen under "Code", with the outcome returning under
            // ADD_REQUSET.
            Intent intent = new Intent(this, MfrmAddDeviceController.class);
            Bundle bundle = new Bundle();
            bundle.putString("Code", strCode);
            if (iFlag == FROM_VIDEOPLAY) {
                bundle.putBoolean("isFormVideoPlay", true);
            } else {
                bundle.putBoolean("isFormVideoPlay", false);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_REQUSET);
        } else{
            //提示格式错误
            new Handler().postDelayed(new Runnable() {
                // Anything else gets the format-error toast, and recognition resumes one second
                // later.
                public void run() {
                    if (mZXingView != null) {
                        mZXingView.startSpot();
                    }
                }
            }, 1000);
            T.showShort(MfrmZxingQRCode.this, getResources().getString(R.string.device_device_qrcode_image_format_error));
        }
    }
    /**
     * True when every character is a digit, so an empty string also yields true; checkIELength
     * rejects blank input before calling it.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    /**
     * A Wi-Fi code has exactly 35 characters and ends in "001".
     */
    private boolean isWifi(String result){
        if(!TextUtil.isEmpty(result)){
            if(result.length() == 35){
                String strLast = result.substring(result.length()-3);
                return strLast.equals("001");
            }
        }
        return false;
    }
    /**
     * A smart-camera code has exactly 30 characters with "03" at positions 22 and 23.
     */
    private boolean isSmartTian(String result){
        if(!TextUtil.isEmpty(result)){
            if(result.length() == 30){
                String barcodeType= result.substring(22,24);
                return barcodeType.equals("03");
            }
        }
        return false;
    }
    /**
     * Accepts non-blank text of at least 22 characters made only of digits; null gives false.
     */
    private boolean checkIELength(String result) {
        if(result != null && !"".equals(result.trim())){
            if(result.length() >= 22){
                return isNumeric(result);
            }
        }
        return false;
    }

    /**
     * Accepts text that parses as a JSON object with an "address" key; any parse failure is
     * printed and yields false.
     */
    private boolean isShareJson(String result){
        if(result != null && !"".equals(result.trim())){
            try {
                JSONObject jsonObj = new JSONObject(result);
                return jsonObj.has("address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * In password-recovery mode the text is passed on unchanged under "result", and this scanner
     * stays open.
     */
    public void findDevicePwdDecode(String result){
        Intent intent = new Intent(MfrmZxingQRCode.this, MfrmDeviceFindInfoController.class);
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Returns "" for null or empty input. Text whose characters all fit ISO-8859-1 has its Latin-1
     * bytes decoded again as GB2312; other text is returned as is. Pure ASCII such as "12345"
     * comes back unchanged. If the conversion throws UnsupportedEncodingException, the trace is
     * printed and "" is returned.
     */
    private String recode(String str) {
        String formart = "";

        if (TextUtils.isEmpty(str)) {
            return formart;
        }

        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return formart;
    }




    /**
     * 扫描结果
     *
     * @param result
     */
    public void handleDecode(String result) {


        // fromType 1 selects password recovery; every other value, including the default 0,
        // selects adding a device.
        if (fromType == 1){
            findDevicePwdDecode(result);
        }else{
            addDeviceHandleDecode(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The tip is appended on a new line at most once while dark, and when it is bright again
        // everything from that line on is cut. Example: "Scan" becomes "Scan\n" plus the tip on
        // the first dark callback, stays so on later ones, and returns to "Scan" once bright.
        String ambientBrightnessTip = "\n" + getResources().getString(R.string.zxing_sacn_qrcode_tip);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }


    private void destroy_2() {
        // Used only on the back paths, just before the activity finishes.
        inactivityTimer.shutdown();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Camera-open errors are only logged; nothing is shown to the user.
        Log.e(TAG, "打开相机出错");
    }

    // 获取图片路径 响应startActivityForResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);

        // Recognition and the scan box are restarted on every return, whatever the request or
        // result.
        mZXingView.startSpotAndShowRect();

        // Gallery pick: the file path comes from the DATA column, with QRCodeScanUtils.getPath as
        // fallback when the column is null or no cursor is returned. A cursor with no row leaves
        // the path null, so scanningImage returns null.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // 获取选中图片的路径
            String photo_path = null;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(imageReturnIntent.getData(), proj, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    photo_path = cursor.getString(column_index);
                    if (photo_path == null) {
                        photo_path = QRCodeScanUtils.getPath(getApplicationContext(), imageReturnIntent.getData());
                    }
                }
                cursor.close();
            } else {
                photo_path = QRCodeScanUtils.getPath(getApplicationContext(), imageReturnIntent.getData());
            }

            Result result = scanningImage(photo_path);
            // A null result, from a missing path, an undecodable file or no QR code found, shows
            // the format-error toast.
            if (result == null) {
                T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error));
            } else {
                // 数据返回

                String strCode = null;
                // Here the "qrcode" query parameter is taken before recode, and
                // addDeviceHandleDecode parses the extracted text as a URI once more.
                Uri uri = Uri.parse(result.toString());
                String query = uri.getQuery();
                if (query == null) {
                    strCode = result.toString();
                } else {
                    strCode = uri.getQueryParameter("qrcode");
                }
                String decodedCode = recode(strCode);
                handleDecode(decodedCode);

            }
        } else if (requestCode == ADD_REQUSET && resultCode == BACK_FROM_CLICK_SAVE) {
            // Saving on the add screen returns that host to this scanner's caller and closes the
            // scanner.
            Host host = (Host) imageReturnIntent.getSerializableExtra("host");
            Intent intent = new Intent();
            intent.putExtra("host", host);
            setResult(ACTIVITY_RESULT_SUCCESS, intent);
            finish();
        } else if (requestCode == ADD_REQUSET && resultCode == BACK_FROM_CLICK_PREVIEW) {
            Host host = (Host) imageReturnIntent.getSerializableExtra("host");
            // Preview after adding: the host list is refreshed, the main screen is told through
            // its static flag and the video controller that it came from adding, the logon loop is
            // switched to host updates, and the main screen is brought back with the activities
            // above it cleared.
            LogonController.getInstance().updateHostList();
            Intent intent = new Intent(MfrmZxingQRCode.this, MainActivity.class);
            // 记录是从添加完成后跳转
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
            VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
            LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 跳转到之前的主页面
            startActivity(intent);
            finish();

        }else if (requestCode == ADD_REQUSET && resultCode == 2005) {
            // Result code 2005 carries the selected hosts; with a null or empty list nothing
            // happens and the scanner stays open.
            List<Host> listHost = new ArrayList<Host>();
            listHost = (List<Host>) imageReturnIntent.getSerializableExtra("SelectHosts");
            if(listHost != null && listHost.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // From video playback only the first host is played, as in the preview case; otherwise
            // the whole list is returned to the caller under result code 9.
            if (iFlag == FROM_VIDEOPLAY) {
                Host host = listHost.get(0);
                LogonController.getInstance().updateHostList();
                intent = new Intent(MfrmZxingQRCode.this, MainActivity.class);
                MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;//是否从添加页面跳转到视频播放
                VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
                LogonController.getInstance().setThreadLoopType(AppMacro.LOGON_THREAD_UPDATE_HOST);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 跳转到之前的主页面
                startActivity(intent);
                finish();
            } else {
                bundle.putSerializable("SelectHosts", (Serializable) listHost);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(ACTIVITY_RESULT_SUCCESS_ADD_ALL, intent);
                finish();
            }
        }
        }
    }



// -----------------解析二维码图片 (start)------------------------------
    protected Result scanningImage(String path) {
        // An empty path returns null before any file access.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so calculateInSampleSize can choose
        // a rate before the real, smaller RGB_565 decode.
        options1.inJustDecodeBounds = true;

        scanBitmap = BitmapFactory.decodeFile(path, options1);
        options1.inPreferredConfig = Bitmap.Config.RGB_565;
        // The 300 by 300 target is fixed and does not depend on the actual screen size.
        int screenWidth = 300;
        int screenHeight = 300;
        options1.inSampleSize = calculateInSampleSize(options1, screenWidth, screenHeight);
        options1.inJustDecodeBounds = false;
        scanBitmap = BitmapFactory.decodeFile(path, options1);

        if (scanBitmap == null) {
            // 不做处理
            return null;
        } else {
            // The bitmap's pixels feed a hybrid binarizer and a QR-only reader with a UTF-8 hint;
            // not-found, checksum and format errors are printed and become null.
            RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            try {
                return reader.decode(bitmap1, hints);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * 计算图片解码的采样率
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Doubles a power-of-two rate while both half-dimensions divided by it still exceed the
        // target. Example: 4000 by 3000 with a 300 by 300 target gives halves 2000 and 1500, steps
        // through 1, 2 and 4, and stops at 8 because 1500/8 is 187; the decode is about 500 by
        // 375. An 800 by 600 image stays at 1, since 300 is not above 300.
        int inSampleSize = 1;

        // This test only decides whether to loop; the loop needs both halves above the target, so
        // a tall narrow image can stay at 1.
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            while ((heightRatio / inSampleSize) > reqHeight && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

        }

        return inSampleSize;
    }

// -----------------解析二维码图片 (end)------------------------------

}
