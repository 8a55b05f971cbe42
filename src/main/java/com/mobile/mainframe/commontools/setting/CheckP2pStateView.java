/*
 * Shows the P2P check screen: a title, a status line with a message below it, a back button and a
 * Next button. Both taps go to the WifiSettingDeleget.ViewBase the controller sets. The screen
 * starts in the checking state with the message hidden and changes through setSata.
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

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class CheckP2pStateView extends BaseView implements View.OnClickListener {

    // titlebar
    private TextView mTitleTxtWifi;//标题


    private RelativeLayout mWifiBackRl;//返回按钮
    private TextView mSettingTopTxtWifi;
    private ImageView mMiddleImgWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private WifiSettingDeleget.ViewBase deleget;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    public CheckP2pStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_check_p2p_state, this);
    }

    @Override
    public void initData(Object... extraData) {
        mTitleTxtWifi.setText(R.string.wifiipc_check_config);
        mSettingBottomTxtWifi.setText(R.string.smart_camera_next_step);
        setSata(-1, R.string.wifiipc_checking, false);
    }

    @Override
    protected void initViews() {
        // 设置显示样式
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        // initData runs after the lookups because it writes to the views found above.
        initData();
    }

    /**
     * Passing -1 leaves a text unchanged, and the flag only toggles the middle text. For example,
     * initData's (-1, wifiipc_checking, false) sets that text but hides it, and the controller's
     * ok call shows it.
     */
    public void setSata(int top, int middle, boolean isShowProgress) {
        if (top != -1) {
            mSettingTopTxtWifi.setText(top);
        }

        if (middle != -1) {
            mMiddleTxtWifi.setText(middle);
        }

        if (isShowProgress) {
            mMiddleTxtWifi.setVisibility(View.VISIBLE);
        } else {
            mMiddleTxtWifi.setVisibility(View.GONE);
        }

    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Taps before setDeleget has been called are ignored, and any other view id does nothing.
        if (deleget != null) {
            switch (v.getId()) {
                case R.id.rl_wifi_back://返回
                    deleget.onClickBack();
                    break;
                case R.id.lin_wifi_setting_next://下一步
                    deleget.onClickNext();
                    break;
                default:
                    break;
            }
        }
    }
}
