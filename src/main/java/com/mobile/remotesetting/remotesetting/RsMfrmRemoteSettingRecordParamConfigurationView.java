/*
 * Keeps three values, preEnable, preTime and delayTime, that mirror what the screen shows.
 * initData and the two time setters write a value together with its text, and a tap on the switch
 * flips preEnable locally. All other taps reach the BaseView delegate only if it implements this
 * file's delegate interface. A tap on save builds a fresh AlarmRule from the three fields, so
 * times picked elsewhere must come back through setPreRecordTimeView or setDelayRecordTimeView
 * before they are saved.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.base.BaseView;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmRule;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

/**
 * Record parameters of one channel: pre-record on/off, pre-record time and delay-record time,
 * shown as read from the device. Time rows open the time picker through the delegate; save hands
 * the shown values back as an AlarmRule.
 */
public class RsMfrmRemoteSettingRecordParamConfigurationView extends BaseView {
    private ImageView backImg;
    private TextView titleText;
    private ImageView preEnableImg;
    private RelativeLayout preTimeRl;
    private TextView preTimeText;
    private ImageView preTimeArrowImg;
    private RelativeLayout delayTimeRl;
    private TextView delayTimeText;
    private TextView saveText;

    /**
     * Public so the controller can show and hide the spinner around device requests.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    /**
     * 1 means pre-record is on. Any other value shows the off image.
     */
    private int preEnable;
    /**
     * Seconds, as last shown. It is sent unchanged on save.
     */
    private int preTime;
    private int delayTime;

    public RsMfrmRemoteSettingRecordParamConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to it, and initViews finds its ids
        // there.
        view = inflater.inflate(R.layout.rs_activity_mfrmremote_setting_param_config_view, this);
    }

    /**
     * params[0] is the AlarmRule read from the device; its pre-record switch and both times are
     * shown.
     */
    @Override
    public void initData(Object... params) {
        // Any other argument leaves the fields and the views as they were.
        if (params == null || params.length == 0 || !(params[0] instanceof AlarmRule)) {
            return;
        }
        AlarmRule alarmRule = (AlarmRule) params[0];
        preEnable = alarmRule.getPre_enable();
        // The setters store each time as well as print it, so save sends the values that were read
        // unless they were changed.
        setPreRecordTimeView(alarmRule.getPre_time());
        setDelayRecordTimeView(alarmRule.getDelay_time());
        showPreEnable();
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_remote_setting_record_param_back);
        titleText = (TextView) findViewById(R.id.txt_remote_setting_record_param_title);
        preEnableImg = (ImageView) findViewById(R.id.img_remote_setting_pre_record_enable);
        preTimeRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_pre_record_time);
        preTimeText = (TextView) findViewById(R.id.txt_remote_setting_pre_record_time);
        preTimeArrowImg = (ImageView) findViewById(R.id.img_remote_setting_pre_record_time_arrow);
        delayTimeRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_delay_record_time);
        delayTimeText = (TextView) findViewById(R.id.txt_remote_setting_delay_record_time);
        saveText = (TextView) findViewById(R.id.txt_remote_setting_record_param_save);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        preEnableImg.setOnClickListener(this);
        preTimeRl.setOnClickListener(this);
        delayTimeRl.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_remote_setting_pre_record_enable) {
            // 1 becomes 0, and 0 or any other value becomes 1. This runs before the delegate
            // check, so the switch works with no delegate set.
            preEnable = preEnable == 1 ? 0 : 1;
            showPreEnable();
            return;
        }
        // Without a matching delegate, back, time and save taps do nothing.
        if (!(delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)) {
            return;
        }
        MfrmRemoteSettingChannelConfigurationViewDelegate viewDelegate = (MfrmRemoteSettingChannelConfigurationViewDelegate) delegate;
        if (id == R.id.img_remote_setting_record_param_back) {
            viewDelegate.onClickBackChannel();
        } else if (id == R.id.rl_remote_setting_pre_record_time) {
            viewDelegate.onClickPreRecordTime();
        } else if (id == R.id.rl_remote_setting_delay_record_time) {
            viewDelegate.onClickDelayRecordTime();
        } else if (id == R.id.txt_remote_setting_record_param_save) {
            // Only these three fields are set on the new rule.
            AlarmRule alarmRule = new AlarmRule();
            alarmRule.setPre_enable(preEnable);
            alarmRule.setPre_time(preTime);
            alarmRule.setDelay_time(delayTime);
            viewDelegate.onClickSave(alarmRule);
        }
    }

    public void setTittle(String title) {
        titleText.setText(title);
    }

    /**
     * A smart camera's pre-record time is not changed here, so its row shows no arrow.
     */
    public void setHost(Host host) {
        // A null host takes the else branch and shows the arrow.
        if (host != null && host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            preTimeArrowImg.setVisibility(View.INVISIBLE);
        } else {
            preTimeArrowImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param time seconds
     */
    public void setPreRecordTimeView(int time) {
        preTime = time;
        // Shown in seconds with an "s" suffix, e.g. 10 becomes "10s".
        preTimeText.setText(time + "s");
    }

    /**
     * @param time seconds
     */
    public void setDelayRecordTimeView(int time) {
        delayTime = time;
        delayTimeText.setText(time + "s");
    }

    private void showPreEnable() {
        // Only 1 shows the on image. For example, 2 shows off, and a tap would then set it to 1.
        preEnableImg.setImageResource(preEnable == 1 ? R.drawable.turn_on : R.drawable.turn_off);
    }

    /**
     * Callbacks for the back button, the two time rows and save. The switch has no callback
     * because the view handles it itself.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate {
        void onClickBackChannel();

        void onClickPreRecordTime();

        void onClickDelayRecordTime();

        void onClickSave(AlarmRule alarmRule);
    }
}
