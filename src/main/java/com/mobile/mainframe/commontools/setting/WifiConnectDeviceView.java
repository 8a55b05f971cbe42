/*
 * Custom view for the step where the phone connects to the device's access point. It shows the AP
 * name and password passed to initData, plays a GIF guide, and reports back, next and checkbox
 * changes to a WifiConnectDeleget. The starting state depends on the Android version: from Android
 * 10 (Q) the step guide shows with next visible, while older versions go straight to a waiting
 * state with next hidden. showConnectViewAndroid10 switches between these two states on request,
 * and showToast shows a message in an inline text view for one second.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.GifView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class WifiConnectDeviceView extends BaseView implements View.OnClickListener{

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi, mConnectNameWifi, mConnectPwdWifi, mConnectTitle,
            mSettingBottomTxtWifi, toastTxt;
    private CheckBox mConnectCheckWifi;
    private LinearLayout mWifiSettingNextLin;
    private GifView mMiddleImgWifi;

    /**
     * Set by the owner through setDeleget; while it is null, clicks and checkbox changes are
     * dropped.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    public WifiConnectDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_connect_device, this);
    }

    @Override
    public void initData(Object... args) {
        // Expects at least two String arguments, with args[0] as the AP name and args[1] as its
        // password. A null or empty value leaves the matching text as it was.
        if (args != null) {
            String apssid = (String)args[0];
            String appwd = (String)args[1];
            if (!TextUtils.isEmpty(apssid)) {
                mConnectNameWifi.setText(apssid);
            }

            if (!TextUtils.isEmpty(appwd)) {
                // The password is appended to the wifi_connect_pwd prefix string and shown in a
                // single TextView.
                mConnectPwdWifi.setText(getContext().getString(R.string.wifi_connect_pwd) + appwd);
            }
        }

    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mConnectNameWifi  = (TextView) findViewById(R.id.wifi_connect_name);
        mConnectPwdWifi = (TextView) findViewById(R.id.wifi_connect_pwd);
        mConnectTitle = (TextView) findViewById(R.id.wifi_connect_title);
        mConnectCheckWifi = (CheckBox) findViewById(R.id.wifi_connect_check);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mMiddleImgWifi = (GifView) findViewById(R.id.wifi_middle_img);

        toastTxt = (TextView) findViewById(R.id.wifi_connect_toast);
        // Starts empty; showToast fills it and clears it again.
        toastTxt.setText("");
        mTitleTxtWifi.setText(R.string.wifi_cama_seting);

        // Q is API level 29 (Android 10). Below Q, the GIF is resized to 250 by 298 dp and
        // centred, the waiting animation plays, and the next row is hidden so it cannot be tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
            mWifiSettingNextLin.setVisibility(VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250),
                    DensityUtil.dip2px(context, 298));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(layoutParams);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            // INVISIBLE keeps the row's space, so the layout does not shift when the row shows
            // again.
            mWifiSettingNextLin.setVisibility(INVISIBLE);
            mConnectTitle.setText(R.string.wifi_seting_plase_wait);
        }

    }

    //安卓10显示逻辑
    public void showConnectViewAndroid10(boolean isShow) {
        // true gives the same waiting state that older versions start in; false brings back the
        // guide GIF and the next row, but does not reset the layout params or title text set by
        // the true branch.
        if (isShow) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 250),
                    DensityUtil.dip2px(context, 298));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMiddleImgWifi.setLayoutParams(layoutParams);
            mMiddleImgWifi.setGifResource(R.mipmap.config_wifi_gf);
            mWifiSettingNextLin.setVisibility(INVISIBLE);
            mConnectTitle.setText(R.string.wifi_seting_plase_wait);
        } else {
            mMiddleImgWifi.setGifResource(R.mipmap.wifi_step_gf);
            mWifiSettingNextLin.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        // Forwards every change of checked state with the new value, including changes made from
        // code through setChecked.
        mConnectCheckWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (deleget != null) {
                    deleget.onCheckedChanged(b);
                }
            }
        });
    }

    @Override
    public void onClickListener(View view) {
        if (deleget != null) {
            switch (view.getId()) {
                case R.id.rl_wifi_back:
                    deleget.onClickBack();
                    break;
                case R.id.lin_wifi_setting_next:
                    deleget.onClickNext();
                    break;
                default:
                    break;
            }
        }
    }

    public void showToast(int ssidId) {
        toastTxt.setText(ssidId);
        toastTxt.setVisibility(VISIBLE);

        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one. Each call posts its own hide after 1000 ms; if a second call comes 500 ms
        // after the first, the first timer hides the second message after only 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastTxt.setText("");
                toastTxt.setVisibility(GONE);
            }
        }, 1000);
    }

    /**
     * Same as the resource version, but takes the text directly.
     */
    public void showToast(String ssidName) {
        toastTxt.setText(ssidName);
        toastTxt.setVisibility(VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastTxt.setVisibility(GONE);
                toastTxt.setText("");
            }
        }, 1000);
    }
}
