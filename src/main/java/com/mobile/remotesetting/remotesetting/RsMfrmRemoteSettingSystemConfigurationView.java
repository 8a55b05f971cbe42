/*
 * Shows a device's system configuration screen and turns the user's taps into delegate callbacks.
 * The overridden hooks inflate the layout, look up the rows and register this view as the click
 * listener for each row, and onClickListener picks the action by view id. initData reads a Host
 * and hides the time zone rows for smart cameras. Self test and restart ask for confirmation in a
 * dialog before the delegate is called. The caller writes results back through setTimeZone and
 * setSystemTime.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.common.util.ScreenUtils;

public class RsMfrmRemoteSettingSystemConfigurationView extends BaseView {

    MfrmRemoteSettingSystemConfigurationViewDelegate delegate;

    private RelativeLayout rlRemoteSettingTimeZone;
    private TextView txtRemoteSettingTimeZone;
    private ImageButton imgbtnRemoteSettingTimeZone;
    private RelativeLayout rlRemoteSettingSynchronizeTime;
    private RelativeLayout rlRemoteSettingSynchronizeTimeZone;
    private RelativeLayout rlRemoteSettingSelfTest;
    private RelativeLayout rlRemoteSettingRestart;
    private ImageView imgRemoteSettingSystemConfigurationBack;
    private TextView txtRemoteSettingSystemTime;

    //圆形进度条
    public RsCircleProgressBarView rsCircleProgressBarView;

    public RsMfrmRemoteSettingSystemConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view, so later
        // findViewById calls resolve against it.
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_remote_setting_system_configuration_view, this);
    }
    @Override
    public void initData(Object... data) {
        // Expects at least one argument with a Host first; an empty array throws, and a null Host
        // leaves row visibility as the layout defines it.
        Host host = (Host) data[0];
        if (host != null) {//智能摄像机隐藏时区设置
            // For example, a smart camera host calls isShowTimeZone(false), so both time zone rows
            // become GONE; any other type makes them VISIBLE.
            if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                isShowTimeZone(false);
            } else {
                isShowTimeZone(true);
            }
        }
    }

    /**
     * Must run before addListener, initData and the setters, because they all use the fields
     * assigned here and would throw on null otherwise.
     */
    @Override
    protected void initViews() {
        txtRemoteSettingSystemTime = (TextView) findViewById(R.id.txt_remote_setting_system_time);
        rlRemoteSettingTimeZone = (RelativeLayout) findViewById(R.id.rl_remote_setting_time_zone);
        txtRemoteSettingTimeZone = (TextView) findViewById(R.id.txt_remote_setting_time_zone);
        imgbtnRemoteSettingTimeZone = (ImageButton) findViewById(R.id.imgbtn_remote_setting_time_zone);
        rlRemoteSettingSynchronizeTime = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time);
        rlRemoteSettingSynchronizeTimeZone = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time_zone);
        rlRemoteSettingSelfTest = (RelativeLayout) findViewById(R.id.rl_remote_setting_self_test);
        rlRemoteSettingRestart = (RelativeLayout) findViewById(R.id.rl_remote_setting_restart);
        imgRemoteSettingSystemConfigurationBack = (ImageView) findViewById(R.id.img_remote_setting_system_configuration_back);


        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.Rs2circleProgressBarView);
    }

    @Override
    protected void addListener() {
        // Every row reports to the same handler, onClickListener, which tells them apart by view
        // id.
        rlRemoteSettingTimeZone.setOnClickListener(this);
        rlRemoteSettingSynchronizeTime.setOnClickListener(this);
        rlRemoteSettingSynchronizeTimeZone.setOnClickListener(this);
        rlRemoteSettingSelfTest.setOnClickListener(this);
        rlRemoteSettingRestart.setOnClickListener(this);
        imgbtnRemoteSettingTimeZone.setOnClickListener(this);
        imgRemoteSettingSystemConfigurationBack.setOnClickListener(this);

    }

    /**
     * A true argument shows the self test row; false hides it and also collapses its height.
     */
    public void iSHideByiCoonType(boolean iP2pType) {
        if (iP2pType) {
            rlRemoteSettingSelfTest.setVisibility(View.VISIBLE);
        } else {
            rlRemoteSettingSelfTest.setVisibility(View.INVISIBLE);
            // INVISIBLE alone would keep the row's space, so the row's params are replaced with
            // screen width and zero height; showing it again later does not restore the original
            // height.
            rlRemoteSettingSelfTest.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // The time zone row and its arrow button trigger the same action.
        if (id == R.id.rl_remote_setting_time_zone
                || id == R.id.imgbtn_remote_setting_time_zone) {//时区设置
            // A null delegate, or one that does not implement this interface, fails the check, so
            // the tap is ignored.
            if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickTimeZone();
            }
        } else if (id == R.id.rl_remote_setting_synchronize_time) { //同步时间
            // The delegate tells the two sync actions apart by this code, 1 for time and 2 for
            // time zone.
            int Type = 1;
            if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickSynchronize(Type);
            }
        } else if (id == R.id.rl_remote_setting_synchronize_time_zone) {//同步系统时间和时区
            int Type = 2;
            if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickSynchronize(Type);
            }
        } else if (id == R.id.rl_remote_setting_self_test) {//自检
            // The delegate is not called here; onClickSelfTest runs only from the dialog's
            // listener.
            final CommomDialog dialogSelf = new CommomDialog(context, R.style.dialog);
            dialogSelf.show();
            dialogSelf.setNegativeButtonShow(true);
            dialogSelf.setTitle(getResources().getString(R.string.remote_setting_system_configuration_readyto_selftest));
            dialogSelf.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {
                    // Inside the anonymous listener a plain super would mean the listener's own
                    // supertype, so the qualified form is needed to reach the outer view's
                    // inherited delegate.
                    if (RsMfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) RsMfrmRemoteSettingSystemConfigurationView.super.delegate).onClickSelfTest();
                    }
                }
            });
        } else if (id == R.id.rl_remote_setting_restart) { //重启
            // Follows the same confirm-then-dispatch pattern as self test, calling onClickRestart
            // from the dialog's listener.
            final CommomDialog dialogRestart = new CommomDialog(context, R.style.dialog);
            dialogRestart.show();
            dialogRestart.setNegativeButtonShow(true);
            dialogRestart.setTitle(getResources().getString(R.string.remote_setting_system_configuration_readyto_restart));
            dialogRestart.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {
                    if (RsMfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate) RsMfrmRemoteSettingSystemConfigurationView.super.delegate).onClickRestart();
                    }
                }
            });
        } else if (id == R.id.img_remote_setting_system_configuration_back) { //返回
            if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickBack();
            }
        }
    }

    /**
     * GONE removes both time zone rows from layout entirely, unlike the self test row, which is
     * hidden by shrinking its size.
     */
    private void isShowTimeZone(boolean iShow){
        if (iShow){
            rlRemoteSettingSynchronizeTimeZone.setVisibility(VISIBLE);
            rlRemoteSettingTimeZone.setVisibility(VISIBLE);
        }else {
            rlRemoteSettingSynchronizeTimeZone.setVisibility(GONE);
            rlRemoteSettingTimeZone.setVisibility(GONE);
        }
    }

    /**
     * Shows whatever text the caller supplies and does not format it.
     */
    public void setTimeZone(String country) {
        txtRemoteSettingTimeZone.setText(country);
    }

    /**
     * Displays the string as given, so the caller formats the device time.
     */
    public void setSystemTime(String systemTime) {
        txtRemoteSettingSystemTime.setText(systemTime);
    }

    /**
     * The host screen implements this interface and assigns it as the inherited delegate so it
     * receives every action from this view.
     */
    public interface MfrmRemoteSettingSystemConfigurationViewDelegate {

        void onClickBack();

        void onClickSelfTest();

        void onClickRestart();

        void onClickTimeZone();

        /**
         * Receives 1 for the time sync row and 2 for the time zone sync row.
         */
        void onClickSynchronize(int type);//(同步时间)type:1；(同步时区)type:2；


    }

}
