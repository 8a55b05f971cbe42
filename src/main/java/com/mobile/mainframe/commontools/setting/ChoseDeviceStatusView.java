/*
 * Custom view for the device-status screen. It inflates its own layout, finds the back row and the
 * add and next rows, and turns clicks on them into calls on the WifiChoseDeleget that the owning
 * controller sets. The three text views are looked up but not written by this class.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class ChoseDeviceStatusView extends BaseView implements View.OnClickListener {

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi, mConnectNameWifi, mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin, mWifiSettingAddLin;

    /**
     * Stays null until setDeleget is called; any click that arrives before then is dropped.
     */
    private WifiSettingDeleget.WifiChoseDeleget deleget;

    public void setDeleget(WifiSettingDeleget.WifiChoseDeleget deleget) {
        this.deleget = deleget;
    }

    public ChoseDeviceStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // The layout is inflated into this view itself, so the ids below are found with its own
        // findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_chose_device_status_view, this);
    }

    /**
     * Takes no data; the arguments are ignored.
     */
    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mConnectNameWifi  = (TextView) findViewById(R.id.wifi_connect_name);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mWifiSettingAddLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_add);
    }

    @Override
    protected void addListener() {
        // Only these three rows get this class as their listener; the text views have no click
        // handling.
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingAddLin.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        // Routes by view id: back goes to onClickBack, add to onClickAdd and next to onClickNext,
        // and any other id is ignored.
        if (deleget != null) {
            switch (view.getId()) {
                case R.id.rl_wifi_back:
                    deleget.onClickBack();
                    break;
                case R.id.lin_wifi_setting_add:
                    deleget.onClickAdd();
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
