/*
 * Scanning screen that reads a device QR code, either live from the camera through WifiQRCodeView
 * or from a gallery image, and turns it into the device's access-point name and password for
 * WifiResetController. Each onStart checks the two location permissions and the camera permission.
 * If all three are granted it starts the camera view; otherwise it shows a dialog whose button
 * requests them. Gallery images are decoded by the view, unwrapped from a URL's qrcode parameter
 * when one is present, and re-encoded before handleDecode. handleDecode accepts only 35-character
 * codes with a fixed three-character suffix, builds the SSID from the first 17 characters, and
 * derives the password from an MD5 of the reversed SSID.
 */
package com.mobile.mainframe.commontools.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.zxing.Result;
import com.mobile.Eyenor.R;
import com.mobile.common.util.StatusBarUtils;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.QRCodeScanUtils;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.util.MD5Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 二维码扫描页
 **/
public class WifiQRCodeController extends AppCompatActivity implements WifiSettingDeleget.WifiQRDeleget {

    //图库选择
    private static final int REQUEST_CODE = 0;
    /**
     * Request code that links requestPermissions to the check in onRequestPermissionsResult.
     */
    private static final int GET_WIFI_PERMISSION = 10;
    /**页面相关View*/
    private WifiQRCodeView mQrViewWifi;

    /**二维码长度*/
    private int WIFI_QRCODE_LENGTH = 35;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.with(this).init();
        setContentView(R.layout.activity_wifi_qr_code_controller);
        initView();
    }

    private void initView() {
        mQrViewWifi = (WifiQRCodeView) findViewById(R.id.wifi_qr_view);
        mQrViewWifi.setDeleget(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so permissions are checked again after returning from the gallery
        // or the system permission screen.
        applicationAuthority();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Camera scanning follows the visible lifetime: it starts after the permission check in
        // onStart and stops here.
        mQrViewWifi.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQrViewWifi.onDestroy();
    }

    private void applicationAuthority() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mQrViewWifi.onStart();
        } else {
            // The dialog only explains why the permissions are needed; they are requested only
            // when its button fires the listener.
            CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
            commonDialog.show();
            commonDialog.setTitle(getResources().getString(R.string.new_smart_select_wifi_permission_info));
            commonDialog.isShowTitleInfo(false);
            commonDialog.setTitleSize(18);
            commonDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    String[] permission = { android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(WifiQRCodeController.this, permission, GET_WIFI_PERMISSION);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needs at least three results, all granted, in the order requested: coarse location, fine
        // location, camera. Any denial leaves the camera stopped until the next onStart repeats
        // the check.
        if(requestCode == GET_WIFI_PERMISSION
                && grantResults != null
                && grantResults.length > 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED){
            mQrViewWifi.onStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result, including a cancelled picker, so scanning resumes whenever this
        // screen gets a result back.
        mQrViewWifi.startSpotAndShowRect();
        //从相册选取二维码图片
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // The file path is read from the DATA column. If that value is null or no cursor is
            // returned, QRCodeScanUtils.getPath resolves the Uri instead. An empty cursor leaves
            // photo_path null.
            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
            String photo_path = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    photo_path = cursor.getString(column_index);
                    if (photo_path == null) {
                        photo_path = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                    }
                }
                cursor.close();
            } else {
                photo_path = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
            }

            Result result = mQrViewWifi.scanningImage(photo_path);
            if (result == null) {
                com.mobile.common.util.T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error));
            } else {
                // When the text parses as a URL with a query, the payload is its qrcode parameter,
                // so "...?qrcode=X" yields X. Text with no query is used whole. A query without
                // qrcode gives null, which recode turns into an empty string that handleDecode
                // rejects.
                Uri uri = Uri.parse(result.toString());
                String qrCode = uri.getQuery();
                if(qrCode == null) {
                    qrCode = result.toString();
                } else {
                    qrCode = uri.getQueryParameter("qrcode");
                }
                handleDecode(recode(qrCode));
            }
        }
    }

    // 转码
    private String recode(String str) {
        // Returns an empty string for null or empty input, and also when the charset conversion
        // throws.
        String formart = "";
        if(TextUtils.isEmpty(str)) {
            return formart;
        }
        try {
            // Text that fits ISO-8859-1 is treated as GB2312 bytes that were read as Latin-1 and
            // is decoded again; other text is kept as it is. Plain ASCII comes through unchanged,
            // because both charsets map it the same way.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e. printStackTrace();
        }
        return formart;
    }

    public void handleDecode(String result) {
        // Any other length, such as 34 or 36 characters, is ignored without any message to the
        // user.
        if(result.length() == WIFI_QRCODE_LENGTH) {
            String passWord = result.substring(result.length() - 3);
            // For a 35-character code, the suffix is characters 32 to 34 and the SSID part is
            // characters 0 to 16; characters 17 to 31 are not read.
            if(passWord.equals("001")) {
                // Prefix plus 17 characters gives a 20-character SSID, which is also what is sent
                // on as strAPSSID.
                String ssid = "TAP"+result.substring(0,17);
                List<Character> array = new ArrayList<Character>();

                // Reverses the SSID one character at a time; for example, "TAPabc" becomes
                // "cbaPAT".
                for (int i = 0 ; i < ssid.length(); i++) {
                    char s  = ssid.charAt(i);
                    array.add(s);
                }
                Collections.reverse(array);

                String value = "";
                for (int i = 0 ; i < array.size(); i++) {
                    String s  = String.valueOf(array.get(i));
                    value = value + s;
                }

                // 反转后的SSID取MD5，后8位大写作为密码
                String newPass = md5(value);
                // Uses the MD5 helper's output only if it has at least 8 characters, and takes the
                // last 8 in upper case; for example, a hex digest ending in 9f3a0c1e gives
                // 9F3A0C1E. A shorter result means nothing happens.
                if(newPass.length()>=8) {
                    String realPass = newPass.substring(newPass.length()-8).toUpperCase();
                    Intent intent = new Intent(this, WifiResetController.class);
                    intent.putExtra("strAPPwd",realPass);
                    intent.putExtra("strAPSSID",ssid);
                    // Passes on the caller's "from" extra, or -1 if it is absent. finish() then
                    // removes the scanner from the back stack.
                    intent.putExtra("from",getIntent().getIntExtra("from", -1));
                    startActivity(intent);
                    finish();
                }

            }
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickLight() {

    }

    @Override
    public void onClickAlbum() {
        //点击本地相册
        MobclickAgent.onEvent(this,
                "android_gallery_btn_click",ViewMap.view(MfrmZxingQRCode.class));
        // Opens the image picker; the chosen image comes back to onActivityResult under
        // REQUEST_CODE.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, REQUEST_CODE);
    }

    @Override
    public void QRCodeSuccess(String qrCode) {
        // Live camera results go straight to handleDecode, without the URL unwrapping or
        // re-encoding applied to gallery images.
        handleDecode(qrCode);
    }

    private String md5(String str) {
        return MD5Utils.stringToMD5(str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onClickBack, and the key is then still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  ) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
