/*
 * Shows the channel-style picker as a window as wide as the screen and returns the chosen style to
 * the caller. It registers itself as the view's delegate. Each of the three callbacks logs an
 * analytics event, puts the matching UIMacro style constant under "channelStyle" in the result
 * intent with result code 0, and finishes. A touch that reaches the activity closes it without
 * setting a result.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.base.BaseController;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择频道显示风格  controller
 *
 */
public class MfrmChannelStyleSelectController extends BaseController
        implements MfrmChannelStyleSelectView.MfrmChannelStyleSelectViewDalegate {

    private MfrmChannelStyleSelectView mfrmChannelStyleSelectView;

    @Override
    protected void getBundleData() {


    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel_style_controller);
        mfrmChannelStyleSelectView = (MfrmChannelStyleSelectView) findViewById(R.id.view_channel_style_controller);
        mfrmChannelStyleSelectView.setDelegate(this);
        // Must run after setContentView, since it changes the attributes of the window that now
        // holds the view.
        setViewStyle();
    }


    private void setViewStyle() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is set to the full display width; height stays as the theme sets it.
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    /**
     * Touches the view's rows do not handle reach this method and close the picker. No setResult
     * is called, so no "channelStyle" extra is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Left empty: this screen handles no message or main notifications.
     */
    @Override
    public void MessageNotify(final long fd, final String buf, final int len, final int user) {

    }

    @Override
    public void MainNotifyFun(int fd, int what, String str, int EnAlarmType, Object object) {

    }

    @Override
    public void onClickChannelNum() {
        MobclickAgent.onEvent(this, "choose_channelstyle_index", ViewMap.view(MfrmChannelStyleSelectController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("channelStyle", UIMacro.CHANNEL_STYLE_NUMBER);
        intent.putExtras(bundle);
        // All three callbacks use result code 0, so the caller tells the choice apart by the
        // "channelStyle" extra, not by the code.
        setResult(0, intent);
        finish();
    }

    @Override
    public void onClickChannelName() {
        MobclickAgent.onEvent(this, "choose_channelstyle_name", ViewMap.view(MfrmChannelStyleSelectController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("channelStyle", UIMacro.CHANNEL_STYLE_NAME);
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }

    @Override
    public void onClickChannelThumbnail() {
        MobclickAgent.onEvent(this, "choose_channelstyle_thumbnail", ViewMap.view(MfrmChannelStyleSelectController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("channelStyle", UIMacro.CHANNEL_STYLE_THUMBNAIL);
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }
}
