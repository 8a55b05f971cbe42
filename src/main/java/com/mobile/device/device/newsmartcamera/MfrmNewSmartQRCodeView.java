/*
 * Custom view for the QR code screen. It inflates the layout, loads an animated scan hint, shows
 * the same QR bitmap in a normal image and an enlarged panel, and forwards back, next-step and
 * help clicks to its delegate. Tapping either QR image swaps which of the normal content and the
 * enlarged panel is visible. Delegate calls happen only when the delegate implements
 * MfrmNewSmartQRCodeViewDelegate. addListener uses the fields that initViews fills, so initViews
 * has to run first.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.ImageLoader;

public class MfrmNewSmartQRCodeView extends BaseView {

    private ImageView qrcodeImg;
    private TextView nextStepTxt;    //下一步

    private TextView helpTextView; //听不到提示音
    private RelativeLayout backRL; //返回键
    //放大二维码的界面
    private RelativeLayout showQrcodeRl;
    /**
     * Copy of the QR bitmap shown inside showQrcodeRl.
     */
    private ImageView showBigQrcodeImg;
    //放大二维码的动图
    private ImageView qrcodeHint;
    /**
     * Normal screen content, hidden while the enlarged panel is showing.
     */
    private RelativeLayout contentRl;

    private String TAG = "MfrmSmartQRCodeCreate";

    public MfrmNewSmartQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initData(Object... obj) {

    }

    @Override
    protected void setInflate() {
        // Inflates with this as the root, so findViewById in initViews finds the children.
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_new_smart_qrcode_create, this);
    }

    @Override
    protected void initViews() {
        helpTextView = (TextView) findViewById(R.id.txt_new_smart_qrcode_not_hear);
        nextStepTxt = (TextView) findViewById(R.id.txt_next_step);

        qrcodeImg = (ImageView) findViewById(R.id.img_qrcode);
        backRL = (RelativeLayout) findViewById(R.id.rl_title_back);

        showQrcodeRl = (RelativeLayout) findViewById(R.id.rl_show_qrcode);
        showBigQrcodeImg = (ImageView) findViewById(R.id.img_show_big_qrcode);
        qrcodeHint = (ImageView) findViewById(R.id.img_qrcode_hint);

        contentRl = (RelativeLayout) findViewById(R.id.rl_normal);
        //gif加载
        Glide.with(context).load(R.mipmap.scan_qrcode).asGif()
                .placeholder(R.drawable.scan_qrcode_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(qrcodeHint);
    }

    /**
     * Loads one bitmap file into both the small and the enlarged image, with R.drawable.defaut as
     * the fallback; if initViews has not set qrcodeImg, it only logs.
     */
    public void setQRCodeImageSrc(String qrcodePath) {
        if (null != qrcodeImg) {
            //二维码加载
            ImageLoader.getInstance().loadImage(qrcodePath, context, R.drawable.defaut, qrcodeImg);
            ImageLoader.getInstance().loadImage(qrcodePath, context, R.drawable.defaut, showBigQrcodeImg);
        } else {
            Log.e(TAG, "qrcodeImg == null");
        }
    }

    @Override
    protected void addListener() {
        // onClickListener routes every registered view by its id.
        backRL.setOnClickListener(this);
        nextStepTxt.setOnClickListener(this);
        helpTextView.setOnClickListener(this);
        showQrcodeRl.setOnClickListener(this);
        qrcodeImg.setOnClickListener(this);
        showBigQrcodeImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back: //返回键

                // instanceof is false for a null delegate, so no call is made then.
                if (delegate instanceof MfrmNewSmartQRCodeViewDelegate) {
                    ((MfrmNewSmartQRCodeViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.txt_next_step://下一步
                if (delegate instanceof MfrmNewSmartQRCodeViewDelegate) {
                    ((MfrmNewSmartQRCodeViewDelegate) delegate).onClickNextStep();
                }
                break;
            // Both images share one toggle: tapping the small image shows the enlarged panel, and
            // tapping the enlarged one brings the normal content back. INVISIBLE hides a view but
            // keeps its layout space.
            case R.id.img_qrcode:
            case R.id.img_show_big_qrcode:
                if (showQrcodeRl.getVisibility() == VISIBLE) {
                    showQrcodeRl.setVisibility(INVISIBLE);
                    contentRl.setVisibility(VISIBLE);
                } else {
                    showQrcodeRl.setVisibility(VISIBLE);
                    contentRl.setVisibility(INVISIBLE);
                }
                break;
            case R.id.txt_new_smart_qrcode_not_hear:

                if (delegate instanceof MfrmNewSmartQRCodeViewDelegate) {
                    ((MfrmNewSmartQRCodeViewDelegate) delegate).onClickHelp();
                }
                break;
            default:
                break;
        }
    }


    /**
     * MfrmNewSmartQRCodeController implements this.
     */
    public interface MfrmNewSmartQRCodeViewDelegate {
        //返回键
        void onClickBack();

        //下一步
        void onClickNextStep();

        //不能听到声音
        void onClickHelp();
    }

}
