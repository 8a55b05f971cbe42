/*
 * Custom view for the QR-code pairing screen: it lays out and styles the instruction texts, shows
 * a QR image loaded from a file path and lets the user toggle an enlarged copy of that image. The
 * owning controller calls setQRCodeImageSrc once the image file exists. Back, next-step and help
 * taps reach that controller through MfrmSmartQRCodeCreateDelegate. Heights are computed from the
 * screen height in initViews: one third goes to the content block and most of the rest to the
 * common content block. Tapping either QR image switches between the normal layout and the
 * enlarged view.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.ScreenUtils;

import java.util.Locale;

/**
 * 类功能描述：二维码生成界面
 */

public class MfrmSmartQRCodeCreate extends BaseView {
    private ImageView cancelImgBtn;                 // 返回键
    private TextView helpTextView;                  //帮助
    private ImageView qrcodeImg;                    //二维码
    private TextView remarkTxt;
    private TextView nextStepTxt;                   //完成
    private RelativeLayout commonContentRl;
    private RelativeLayout showQrcodeRl;
    private ImageView showBigQrcodeImg;
    private ImageView qrcodeHint;
    private RelativeLayout contentRl;
    private String TAG = "MfrmSmartQRCodeCreate";

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public MfrmSmartQRCodeCreate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_qrcode_create, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initData(Object... arg) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initViews() {
        cancelImgBtn = (ImageView) findViewById(R.id.cancelImgBtn);
        helpTextView = (TextView) findViewById(R.id.helpTextView);
        nextStepTxt = (TextView) findViewById(R.id.nextStepTxt);
        qrcodeImg = (ImageView) findViewById(R.id.qrcodeImg);
        remarkTxt = (TextView) findViewById(R.id.remark_txt);
        commonContentRl = (RelativeLayout) findViewById(R.id.rl_common_content);
        showQrcodeRl = (RelativeLayout) findViewById(R.id.rl_show_qrcode);
        showBigQrcodeImg = (ImageView) findViewById(R.id.img_show_big_qrcode);
        qrcodeHint = (ImageView) findViewById(R.id.img_qrcode_hint);
        contentRl = (RelativeLayout) findViewById(R.id.rl_content);

        SpannableString spcSearchItem = new SpannableString(getResources().getString(R.string.qrcode_create_instruction));
        // The span positions 5 to 11 are character offsets into the translated string, clamped to
        // its length so a shorter translation colors less text. The colored range also shifts with
        // wording.
        spcSearchItem.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)),
                Math.min(5, spcSearchItem.length()), Math.min(11, spcSearchItem.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
        remarkTxt.setText(spcSearchItem);

        SpannableString spanStr = new SpannableString(
                getResources().getString(R.string.qrcode_create_help));
        // The same offset rule applies here: characters 6 to 12 of qrcode_create_help, clamped to
        // the length of the translation.
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)),
                Math.min(6, spanStr.length()), Math.min(12, spanStr.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
        helpTextView.setText(spanStr);

        // Only a country code of exactly "CN" selects the Chinese hint image; any other country,
        // including an empty one, gets the English image.
        Locale locale = getResources().getConfiguration().locale;  //获取设置的配置信息
        String country = locale.getCountry();
        if (country.equals("CN")) {
            qrcodeHint.setImageResource(R.drawable.smart_camera_qrcode_hint);
        } else {
            qrcodeHint.setImageResource(R.drawable.smart_camera_qrcode_hint_en);
        }

        int height = ScreenUtils.getScreenHeight(context);
        // Copying the existing params keeps only width and height and drops the rules and margins
        // from XML, which is why the ABOVE rule, the bottom alignment and the 45 dp bottom margin
        // are added back here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(contentRl.getLayoutParams());
        // Integer math: a 1920 px screen gives 640 px. Multiplying by one before dividing leaves
        // the truncating division last.
        layoutParams.height = height * 1 / 3;
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_smart_next);
        // RelativeLayout treats any nonzero value for this verb as set, so passing a view id here
        // turns parent-bottom alignment on.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_common_content);
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, 45));
        contentRl.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(commonContentRl.getLayoutParams());
        // Takes what remains after the content block and a 40 dp allowance. For example, a 1920 px
        // screen at density 3 (40 dp = 120 px) gives 1920 - 640 - 120 = 1160 px.
        layoutParams1.height = height - height * 1 / 3 - DensityUtil.dip2px(context, 40);
        commonContentRl.setLayoutParams(layoutParams1);

    }

    /**
     * 设置二维码图片
     */
    public void setQRCodeImageSrc(String qrcodePath) {
        // qrcodeImg is only assigned in initViews, so a call before that logs and loads nothing.
        // Both the small and the enlarged image load the same path with the same default drawable,
        // so either can be shown without another load.
        if (qrcodeImg != null) {
            ImageLoader.getInstance().loadImage(qrcodePath, context, R.drawable.defaut, qrcodeImg);
            ImageLoader.getInstance().loadImage(qrcodePath, context, R.drawable.defaut, showBigQrcodeImg);
        } else {
            Log.e(TAG, "qrcodeImg == null");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addListener() {
        cancelImgBtn.setOnClickListener(this);
        nextStepTxt.setOnClickListener(this);
        helpTextView.setOnClickListener(this);
        showQrcodeRl.setOnClickListener(this);
        qrcodeImg.setOnClickListener(this);
        showBigQrcodeImg.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            /* 返回 */
            case R.id.cancelImgBtn:
                // A null delegate, or one of another type, fails the instanceof test, so the tap
                // has no effect.
                if (this.delegate instanceof MfrmSmartQRCodeCreateDelegate) {
                    ((MfrmSmartQRCodeCreateDelegate) this.delegate).onClickBack();
                }
                break;
            /* 下一步 */
            case R.id.nextStepTxt:
                if (this.delegate instanceof MfrmSmartQRCodeCreateDelegate) {
                    ((MfrmSmartQRCodeCreateDelegate) this.delegate).onClickNextStep();
                }
                break;
            /* 在线帮助 */
            case R.id.helpTextView:
                if (this.delegate instanceof MfrmSmartQRCodeCreateDelegate) {
                    ((MfrmSmartQRCodeCreateDelegate) this.delegate).onClickHelp();
                }
                break;
            case R.id.qrcodeImg:
                // Tapping the small image while the enlarged view is visible restores both content
                // blocks. Otherwise it hides both blocks and shows the enlarged view.
                if (showQrcodeRl.getVisibility() == View.VISIBLE) {
                    showQrcodeRl.setVisibility(View.GONE);
                    contentRl.setVisibility(View.VISIBLE);
                    commonContentRl.setVisibility(View.VISIBLE);
                } else {
                    showQrcodeRl.setVisibility(View.VISIBLE);
                    commonContentRl.setVisibility(View.GONE);
                    contentRl.setVisibility(View.GONE);
                }
                break;
            case R.id.img_show_big_qrcode:
                // Same toggle as the small image, so either image switches between the enlarged
                // and the normal layout.
                if (showQrcodeRl.getVisibility() == View.VISIBLE) {
                    showQrcodeRl.setVisibility(View.GONE);
                    commonContentRl.setVisibility(View.VISIBLE);
                    contentRl.setVisibility(View.VISIBLE);
                } else {
                    showQrcodeRl.setVisibility(View.VISIBLE);
                    commonContentRl.setVisibility(View.GONE);
                    contentRl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Implemented by the controller that hosts this view and stored in the base-class delegate
     * field; each method matches one button case in onClickListener.
     */
    public interface MfrmSmartQRCodeCreateDelegate {

        void onClickBack();

        void onClickNextStep();

        void onClickHelp();
    }
}
