/*
 * Inflates the camera power-on guide layout into this LinearLayout, looks up its views and colors
 * part of the tip text. It forwards taps to a delegate: the back icon goes to onClickCancle, and
 * both the connect button and the find-device row go to onClickConnectionCamera. The owning screen
 * must call setDelegate before any tap, and it can drive the circular progress indicator and the
 * find text through the public methods.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;

/**
 * 小天摄像机开机成功引导界面数据显示
 */
public class MfrmSmartSearchDevGuide extends LinearLayout implements View.OnClickListener{

    private MfrmSmartFindDevGuideDelegate delegate;
    private View view;
    private TextView connectionTxt,findDevTipWebView,findTextView;
    private RelativeLayout smartFindDeviceRl;
    private Context context;
    private CircleProgressBarView circleProgressBarView;
    private ImageView imgBack;

    public MfrmSmartSearchDevGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Inflating with this view as root attaches the layout as its children, so findViewById on
        // this view finds the layout's ids.
        view= LayoutInflater.from(context).inflate(R.layout.activity_smart_finddev_guid,this);
        // Views are looked up before listeners are attached, because addListener uses the fields
        // that initVaraible sets.
        initVaraible();
        addListener();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancelImgBtn) {
            // delegate stays null until setDelegate is called, so the owner must set it before the
            // view can be tapped.
            delegate.onClickCancle();

        } else if (i == R.id.connectionBtn || i == R.id.rl_smart_find_device) {
            delegate.onClickConnectionCamera();

        }
    }

    private void initVaraible(){
        findDevTipWebView = (TextView) findViewById(R.id.findDevTipWebView);
        connectionTxt = (TextView) findViewById(R.id.connectionBtn);
        smartFindDeviceRl = (RelativeLayout) findViewById(R.id.rl_smart_find_device);
        circleProgressBarView= (CircleProgressBarView) view.findViewById(R.id.findDevCircleProgressBarView);
        findTextView=(TextView)findViewById(R.id.findTextView);
        imgBack = (ImageView) findViewById(R.id.cancelImgBtn);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.smart_activate_device_after_hearing_message));
        // Colors the characters at indices 2 through 5 of the localized tip string (end index 6 is
        // exclusive); the string must be at least 6 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 2,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        findDevTipWebView.setText(spannableString);


    }
    /**
     * 显示转圈
     */
    public void showCircleProgress(){
        // The null check covers a layout without this id, in which case findViewById returned null
        // and nothing is shown.
        if(null != circleProgressBarView) {
            circleProgressBarView.showProgressBar();

        }
    }
    /**
     * 取消转圈
     */
    public void hideCircleProgress(){
        if(null != circleProgressBarView){
            circleProgressBarView.hideProgressBar();
        }
    }

    public void hideTextView(){
        if(null != circleProgressBarView) {



        }
    }
    private void addListener(){
        smartFindDeviceRl.setOnClickListener(this);
        connectionTxt.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }


    public interface MfrmSmartFindDevGuideDelegate {
        public void onClickCancle();
        public void onClickConnectionCamera();

    }

    public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
        this.delegate=delegate;
    }
    public void setfindText(String string){
        // Sets the text directly, so the layout must contain findTextView.
        findTextView.setText(string);
    }

}
