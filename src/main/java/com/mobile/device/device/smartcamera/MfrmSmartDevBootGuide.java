/*
 * Inflates the first screen of the smart-device setup, colors part of its two guide strings, and
 * passes taps on the cancel icon, QR-code mode and standard mode to a delegate, which decides what
 * each choice does.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;

public class MfrmSmartDevBootGuide extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View view;
    public ImageView cancelImgView;
    public TextView standardTxt;
    public TextView qrCodeTxt;
    private TextView conDevGuideTxt;
    private TextView conDevGuideTxt1;
    private TextView conDevGuideTxtTitle;
    
    private MfrmSmartDevBootDelegate addSmartDeviceDelegate;


    public MfrmSmartDevBootGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.activity_add_smartdevice, this);
        initVaraible();
        addListener();
    }

    private void initVaraible() {
        cancelImgView = (ImageView) view.findViewById(R.id.cancelImgBtn);
        standardTxt = (TextView) view.findViewById(R.id.standard_mode);
        qrCodeTxt = (TextView) view.findViewById(R.id.qrcode_mode);
        conDevGuideTxt = (TextView)view.findViewById(R.id.txt_dev_guide);
        conDevGuideTxt1 = (TextView)view.findViewById(R.id.txt_dev_guide1); 
        conDevGuideTxtTitle = (TextView)findViewById(R.id.txt_dev_guide_title);
        SpannableString spanStr = new SpannableString(getResources().getString(R.string.config_dev_guide));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Colors characters 7 through 25 (end 26 is exclusive); setSpan throws
        // IndexOutOfBoundsException if the resource string is shorter than 26 characters.
        spanStr.setSpan(colorSpan, 7, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        conDevGuideTxt.setText(spanStr);
        SpannableString spanStr1 = new SpannableString(getResources().getString(R.string.config_dev_guide1));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Same coloring for the second guide string over characters 7 through 15, which needs at
        // least 16 characters.
        spanStr1.setSpan(colorSpan1, 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        conDevGuideTxt1.setText(spanStr1);
    }

    private void addListener() {
        cancelImgView.setOnClickListener(this);
        standardTxt.setOnClickListener(this);
        qrCodeTxt.setOnClickListener(this);
    }

    /**
     * onClick calls the delegate without a null check, so it must be set before the view can be
     * tapped.
     */
    public void setDelegate(MfrmSmartDevBootDelegate delegate) {
        this.addSmartDeviceDelegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Each tap maps by view id to exactly one delegate call; clicks on views with other ids do
        // nothing.
        switch (v.getId()) {
            case R.id.cancelImgBtn:
                addSmartDeviceDelegate.onClickBack();
                break;
            case R.id.qrcode_mode:
                addSmartDeviceDelegate.onClickQRCode();
                break;
            case R.id.standard_mode:
                addSmartDeviceDelegate.onClickStandardMode();
                break;
        }
    }

    /**
     * One callback for each clickable view; the host activity implements them to go back or to
     * start the chosen setup mode.
     */
    public interface MfrmSmartDevBootDelegate {
        void onClickBack();

        void onClickQRCode();

        void onClickStandardMode();
    }
}
