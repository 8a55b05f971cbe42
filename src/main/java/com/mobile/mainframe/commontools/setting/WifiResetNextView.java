/*
 * Inflates the layout for the reset-confirmation step, fills its title, bottom text and middle
 * image, and passes taps on the back area and the next row to a WifiSettingDeleget.ViewBase set by
 * the owning activity. The texts are set by initData, which initViews calls once the views are
 * found. Taps on any other view are ignored.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class WifiResetNextView extends BaseView {
    private TextView title;
    private TextView mSettingBottomTxtWifi;
    private TextView mSettingTopTxtWifi;
    private TextView mMiddleTxtWifi;
    private ImageView mMiddleImgWifi;
    private RelativeLayout mWifiBackRl;
    private LinearLayout mWifiSettingNextLin;
    /**
     * When this is null, taps are ignored; the owning activity sets it right after finding the
     * view.
     */
    private WifiSettingDeleget.ViewBase deleget;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget){
        this.deleget = deleget;
    }

    public WifiResetNextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root attaches the layout directly to it.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest_next, this);
    }


    @Override
    public void initData(Object... datas) {
        // These fields are assigned in initViews, so this only works after they have been found;
        // initViews calls it last for that reason.
        mSettingBottomTxtWifi.setText(R.string.wifi_setting_nest_light);
        title.setText(R.string.wifi_set_rest);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout)findViewById(R.id.rl_wifi_back);
        mWifiSettingNextLin = (LinearLayout)findViewById(R.id.lin_wifi_setting_next);
        mSettingTopTxtWifi = (TextView)findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView)findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView)findViewById(R.id.wifi_setting_bottom_txt);
        title = (TextView)findViewById(R.id.wifi_title_txt);
        // Glide loads the mipmap resource asynchronously into the middle image.
        Glide.with(context).load(R.mipmap.wifi_rest).into(mMiddleImgWifi);
        initData();
    }

    @Override
    protected void addListener() {
        // Only these two views are registered, so the default branch below is reached only for
        // other ids.
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The view id decides which delegate callback runs; with no delegate, nothing happens.
        if(deleget != null){
            switch (v.getId()){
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

}
