/*
 * Custom view for the system configuration screen that finds its rows, sends their clicks to the
 * controller through the delegate interface and offers setters for the clock and zone labels. The
 * two sync rows call the delegate directly with type 1 (time) or type 2 (zone). Self-test and
 * restart first show a confirmation dialog and call the delegate only from its listener. initData
 * and iSHideByiCoonType choose which rows show, based on the host's device type and connection
 * type.
 */
package com.mobile.device.remotesetting;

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

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

/**
 * 系统配置
 */
public class MfrmRemoteSettingSystemConfigurationView extends BaseView {

    private TextView txtRemoteSettingSystemTime;//系统时间
    private RelativeLayout rlRemoteSettingTimeZone;//时区设置
    private TextView txtRemoteSettingTimeZone;//时区显示
    private ImageButton imgbtnRemoteSettingTimeZone;//时区设置
    private RelativeLayout rlRemoteSettingSynchronizeTime;//同步时间
    private RelativeLayout rlRemoteSettingSynchronizeTimeZone;//同步时区
    private RelativeLayout rlRemoteSettingSelfTest;//自检
    private RelativeLayout rlRemoteSettingRestart;//重启
    private ImageView imgRemoteSettingSystemConfigurationBack;//返回
    /**
     * Public so the controller can show and hide the spinner around each SDK request and reply.
     */
    public CircleProgressBarView circleProgressBarView;

    //delagate
    MfrmRemoteSettingSystemConfigurationViewDelegate delegate;

    /**
     * Implemented by the controller; onClickSynchronize receives 1 for a time-only sync and 2 for
     * a zone-only sync.
     */
    public interface MfrmRemoteSettingSystemConfigurationViewDelegate {
        void onClickTimeZone();//时区设置

        void onClickSynchronize(int type);//同步

        void onClickSelfTest();//自检

        void onClickRestart();//重启

        void onClickBack();//返回
    }

    public MfrmRemoteSettingSystemConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_system_configuration_view, this);
    }

    @Override
    public void initData(Object... params) {

        // params[0] must be a Host or the cast throws; a null host leaves the rows as the layout
        // defines them.
        Host host = (Host) params[0];
        if (host != null) {
            // Smart cameras lose both the zone picker row and the zone sync row; every other
            // device type shows them.
            if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                //隐藏时区
                isShowTimeZone(false);
            } else {
                isShowTimeZone(true);
            }
        }

    }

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
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {

        rlRemoteSettingTimeZone.setOnClickListener(this);
        rlRemoteSettingSynchronizeTime.setOnClickListener(this);
        rlRemoteSettingSynchronizeTimeZone.setOnClickListener(this);
        rlRemoteSettingSelfTest.setOnClickListener(this);
        rlRemoteSettingRestart.setOnClickListener(this);
        // The zone row and its image button both open the picker, so each gets this listener and
        // both share one case below.
        imgbtnRemoteSettingTimeZone.setOnClickListener(this);
        imgRemoteSettingSystemConfigurationBack.setOnClickListener(this);

    }

    /**
     * 是否隐藏自检按钮
     *
     * @param isP2p
     */
    public void iSHideByiCoonType(boolean isP2p) {
        //1.显示自检按钮
        if (isP2p) {
            rlRemoteSettingSelfTest.setVisibility(View.VISIBLE);
        } else {//2.隐藏自检按钮
            // INVISIBLE alone keeps the row's space, so zero-height layout params at screen width
            // collapse it.
            rlRemoteSettingSelfTest.setVisibility(View.INVISIBLE);
            rlRemoteSettingSelfTest.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
        }
    }

    @Override
    protected void onClickListener(View view) {

        switch (view.getId()) {

            case R.id.imgbtn_remote_setting_time_zone:
            case R.id.rl_remote_setting_time_zone://时区设置
                // The instanceof test already fails on null, so a delegate that is missing or of
                // another type makes the tap do nothing.
                if (null != super.delegate
                        && super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                    ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickTimeZone();
                }
                break;
            case R.id.rl_remote_setting_restart://重启
                //dialog
                CommomDialog dialogRestart = new CommomDialog(context, R.style.dialog);
                // Restart is sent only from the dialog's confirm listener, not on the row tap
                // itself.
                dialogRestart.show();
                dialogRestart.setNegativeButtonShow(true);
                dialogRestart.setTitle(getResources().getString(R.string.remote_setting_system_configuration_readyto_restart));
                dialogRestart.setListener(new CommomDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        if (MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                            ((MfrmRemoteSettingSystemConfigurationViewDelegate) MfrmRemoteSettingSystemConfigurationView.super.delegate).onClickRestart();
                        }
                    }
                });

                break;

            case R.id.rl_remote_setting_self_test://自检
                //dialog
                CommomDialog dialogSelf = new CommomDialog(context, R.style.dialog);
                dialogSelf.show();
                dialogSelf.setNegativeButtonShow(true);
                dialogSelf.setTitle(getResources().getString(R.string.remote_setting_system_configuration_readyto_selftest));
                // Same confirm-first flow as restart, ending in onClickSelfTest.
                dialogSelf.setListener(new CommomDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        if (MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                            ((MfrmRemoteSettingSystemConfigurationViewDelegate) MfrmRemoteSettingSystemConfigurationView.super.delegate).onClickSelfTest();
                        }
                    }
                });

                break;

            case R.id.rl_remote_setting_synchronize_time://同步时间
                // Type 1 asks the controller for a time-only sync that keeps the date and time and
                // blanks the zone.
                int synchronizeTime = 1;
                if (null != super.delegate
                        && super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                    ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickSynchronize(synchronizeTime);
                }
                break;
            case R.id.rl_remote_setting_synchronize_time_zone://同步时区
                // Type 2 asks for a zone-only sync that sends the zone number with every time
                // field set to -1.
                int synchronizeTimeZone = 2;
                if (null != super.delegate
                        && super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                    ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickSynchronize(synchronizeTimeZone);
                }
                break;
            case R.id.img_remote_setting_system_configuration_back://返回
                if (null != super.delegate
                        && super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
                    ((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate).onClickBack();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 是否显示时区设置
     *
     * @param flag
     */
    private void isShowTimeZone(boolean flag) {
        if (flag) {
            rlRemoteSettingSynchronizeTimeZone.setVisibility(VISIBLE);
            rlRemoteSettingTimeZone.setVisibility(VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, removes the rows from layout, so no height change is needed
            // here.
            rlRemoteSettingSynchronizeTimeZone.setVisibility(GONE);
            rlRemoteSettingTimeZone.setVisibility(GONE);
        }
    }

    /**
     * 设置时区
     *
     * @param country
     */
    public void setTimeZone(String country) {

        // Shows the phone's zone name, the GMT+08:00 fallback or the country name returned by the
        // picker.
        txtRemoteSettingTimeZone.setText(country);
    }

    /**
     * 设置系统时间
     *
     * @param systemTime
     */
    public void setSystemTime(String systemTime) {
        // Called once a second from the controller's handler on the main thread while the screen
        // is resumed.
        txtRemoteSettingSystemTime.setText(systemTime);
    }

}
