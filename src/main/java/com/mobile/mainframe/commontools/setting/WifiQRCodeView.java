/*
 * Hosts the camera QR scanner, the flashlight toggle and the buttons for the Wi-Fi setup screen,
 * and passes scan results and button taps on to a WifiQRDeleget. The owner sets the delegate with
 * setDeleget and drives the camera through onStart, onStop and onDestroy. ZXingView reports back
 * through the QRCodeView.Delegate callbacks. scanningImage is a separate path that decodes a QR
 * code from an image file, such as one picked from the album. The flag and isOpen fields hold the
 * flashlight state between taps and are reset when the camera stops.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.device.device.RGBLuminanceSource;
import com.mobile.device.device.zxing.qrcode.QRCodeView;
import com.mobile.device.device.zxing.zxing.ZXingView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

import java.util.Hashtable;

class WifiQRCodeView extends BaseView implements View.OnClickListener,QRCodeView.Delegate {

    private LinearLayout mLinLight;
    private RelativeLayout mQrcodeBackRl;
    private FrameLayout mContainterCapture;
    private RelativeLayout mQrcodePhotoRl;
    private LinearLayout mAlbumLl;
    private RelativeLayout mCropLayoutCapture, mQrcodeScanRl, mTextRl;
    private ImageView mBackQrcode, lightImg;
    private ZXingView mZXingView;
    /**
     * Receives back, album and scan-result events; taps on the buttons are ignored while it is
     * null.
     */
    private WifiSettingDeleget.WifiQRDeleget deleget;
    /**
     * Holds the bitmap most recently decoded by scanningImage, sampled down so it is close to
     * 300x300.
     */
    private Bitmap scanBitmap;
    private SurfaceView mSurfaceview;
    /**
     * True means the flashlight is off and the next tap on the light button turns it on; isOpen
     * always holds the opposite value.
     */
    boolean flag = true;
    private boolean isOpen = false;

    public void setDeleget(WifiSettingDeleget.WifiQRDeleget deleget){
        this.deleget = deleget;
    }

    public WifiQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_qrcode, this);
    }


    @Override
    public void initData(Object... datas) {

    }

    @Override
    protected void initViews() {
        mSurfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mLinLight = (LinearLayout)findViewById(R.id.light_lin);
        mQrcodeScanRl = (RelativeLayout)findViewById(R.id.rl_qrcode_scan);
        lightImg = (ImageView)findViewById(R.id.light_img);
        mCropLayoutCapture = (RelativeLayout)findViewById(R.id.capture_crop_layout);
        mBackQrcode = (ImageView)findViewById(R.id.qrcode_back);
        mQrcodeBackRl = (RelativeLayout)findViewById(R.id.rl_qrcode_back);
        mQrcodePhotoRl = (RelativeLayout)findViewById(R.id.rl_qrcode_photo);
        mTextRl = (RelativeLayout)findViewById(R.id.rl_text);
        mAlbumLl = (LinearLayout)findViewById(R.id.ll_album);
        mContainterCapture = (FrameLayout)findViewById(R.id.capture_containter);


    }

    @Override
    protected void addListener() {
        mQrcodeBackRl.setOnClickListener(this);
        mLinLight.setOnClickListener(this);
        mQrcodePhotoRl.setOnClickListener(this);

        // Sends scan results, brightness changes and camera errors from ZXingView to the callbacks
        // below.
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onClickListener(View v) {
    }


    public void startSpotAndShowRect() {
        mZXingView.startSpotAndShowRect();
    }

    /**
     * Returns null for an empty path, for a file BitmapFactory cannot decode, and when no valid QR
     * code is found; otherwise it returns the decoded Result.
     */
    public Result scanningImage(String path) {
        if(TextUtils.isEmpty(path)){
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and returns no pixels, so the sample
        // size can be chosen before any memory is spent on the full image.
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;//inPreferredConfig存储像素
        // RGB_565 uses 2 bytes per pixel instead of 4, which together with sampling keeps large
        // photos small enough to decode.
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        if (scanBitmap != null) {
            RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            Result re = null;
            try {
                re = reader.decode(bitmap1, hints);
            } catch (NotFoundException | ChecksumException | FormatException e) {
                e.printStackTrace();
                return null;
            }
            return re;
        }
        return null;
    }

    /**
     * 获取缩放比例
     * @param options 已读取图片原始大小的属性
     * @param reqWidth 目标宽
     * @param reqHeight 目标高
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;   //outheight和outwidth存放与BitmapFactory.decodeFile()
        final int width = options.outWidth;     //outheight和outwidth存放原始图片大小
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            //让宽高或者长度能够有两个都大于或等于自己设定的图片宽高
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;  //以2的幂缩放
            }
        }
        return inSampleSize;
    }


    @Override
    public void onClick(View v) {
        // Without a delegate, every tap is ignored, including the flashlight button.
        if(deleget != null){
            switch (v.getId()){
                case R.id.light_lin:
                    light();
                    break;

                case R.id.rl_qrcode_back:
                    deleget.onClickBack();
                    break;

                case R.id.rl_qrcode_photo:
                    deleget.onClickAlbum();
                    break;
                default:
                break;
            }
        }
    }



    @Override
    public void onScanQRCodeSuccess(String result) {
        deleget.QRCodeSuccess(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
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

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("TAG", "打开相机出错");
    }


    /**
     * Starts the camera preview and then scanning with the scan box shown; before initViews has
     * run mZXingView is null, and the call does nothing.
     */
    public void onStart() {
        if(mZXingView != null){
            mZXingView.startCamera();
            mZXingView.startSpotAndShowRect();
        }
    }


    /**
     * Stopping the camera also switches off the flashlight, so the toggle state is reset to off to
     * stay in step with it.
     */
    protected void onStop() {
        if(mZXingView != null){
            mZXingView.stopCamera();
            flag = true;
            isOpen = false;
        }
    }


    protected void onDestroy() {
        if(mZXingView != null){
            mZXingView.onDestroy();
        }
    }

    /**
     * Each call flips the flashlight and updates the icon to match, so two taps return it to its
     * starting state.
     */
    protected void light() {
        if(mZXingView != null){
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

    private void setLightState(boolean isOpen) {
        if(isOpen){
            lightImg.setImageResource(R.drawable.light_open);
        }else{
            lightImg.setImageResource(R.drawable.light_close);
        }
    }
}
