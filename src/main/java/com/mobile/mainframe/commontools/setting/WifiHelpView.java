/*
 * Custom view for the help page that sets its title and forwards taps on the back row to a
 * ViewBase callback. initViews calls initData itself, so the title is set as soon as the child
 * views have been found.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class WifiHelpView extends BaseView implements View.OnClickListener{

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private WifiSettingDeleget.ViewBase deleget;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    public WifiHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_help, this);
    }

    @Override
    public void initData(Object... args) {
        // Ignores its arguments and only sets the title, so mTitleTxtWifi must already have been
        // found by initViews.
        mTitleTxtWifi.setText(R.string.wifi_help);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);

        // Called with no arguments, right after the title view has been looked up.
        initData();
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View view) {
        // Only the back row has a listener, so onClickBack is the only callback this view ever
        // sends.
        if (deleget != null) {
            switch (view.getId()) {
                case R.id.rl_wifi_back:
                    deleget.onClickBack();
                    break;
                default:
                    break;
            }
        }
    }
}
