/*
 * Builds the per-channel remote settings menu for a device. It inflates a layout of setting rows
 * and switches, shows or hides rows as the caller reports host type, connection type and device
 * abilities, and forwards each tap to a MfrmChannelSettingViewDelegate. State comes in through
 * initData and the set/update methods, which also keep the alarm-push and offline-alarm values
 * that later taps send back out. The rename row is handled inside the view by a dialog that
 * filters and checks the new name before passing it to the delegate. The face-alarm row depends on
 * the face-setting row's visibility and the push state, so setSupportAbility and
 * setFaceControlView need to run before the push status is applied.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

public class MfrmVideoChannelSettingView extends BaseView {
    /**
     * Switch values compared in updateRedLightEnable: 0 shows the infrared lamp off and 1 shows it
     * on.
     */
    private int iClose = 0;
    private int iOpen = 1;
    /**
     * Holds the inverse of the last push state given to setAlarmPushEnableStatus, which makes it
     * the value a tap on the push switch sends to the delegate; e.g. a reported 0 (off) is stored
     * as 1. setFaceAlarmShow also reads it.
     */
    private int alarmPushEnable;
    private RelativeLayout systemConfigurationRl;
    private RelativeLayout recordConfigurationRl;
    private RelativeLayout networkmConfigurationRl;
    private RelativeLayout accountConfigurationRl;
    private RelativeLayout alarmConfigurationRl;
    private RelativeLayout channelConfigurationRl;
    private RelativeLayout portAlarmConfigurationRl;
    private RelativeLayout offlineAlarmEnableRl;
    private ImageView offlineAlarmEnableImg;
    private ImageView backImg;
    private ImageView alarmPushImgView;
    private ImageView deviceLightSwitch;
    private TextView remotesettingMenuTitleTxt;
    private RelativeLayout alarmPushRl;
    public RsCircleProgressBarView rsCircleProgressBarView;
    private RelativeLayout speechUploadRl;
    private RelativeLayout planManagementRl;
    private ImageView UploadSpeechLine;
    private RelativeLayout alarmLinkageManagementRl;
    private RelativeLayout deviceLightRl;
    private TextView linkageDetailAudio;
    private RelativeLayout formatTfCardRl;
    private RelativeLayout deviceInfraredLampRl;
    private ImageView devicenfraredLampSwitch;
    private TextView channelNameTxt;
    private Button channelFilpBtn;
    private Dialog dialog;
    private EditText inputText;
    private RelativeLayout channelFilpRl;
    private RelativeLayout rl;
    private RelativeLayout faceAlarmRl;
    private TextView titleText;
    private TextView sureText;
    private TextView cancleText;
    /**
     * Taken from initData's third argument and read again by updateChannelNameView; it stays null
     * if no channel was passed.
     */
    private Channel channel;
    private RelativeLayout rlFaceSetting;
    /**
     * Chooses how the push state drives the face-alarm row: true sets the row directly, false also
     * requires the face-setting row to be visible.
     */
    public boolean isSupportAbility;// 是否支持能力集
    /**
     * Current offline-alarm state as last reported through setOfflineAlarmEnable; a tap sends its
     * negation, and the icon changes only once the caller reports the new value back.
     */
    private boolean isOfflineAlarmEnable;

    public MfrmVideoChannelSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isSupportAbility 是否支持能力集
     */
    public void setSupportAbility(boolean isSupportAbility) {
        this.isSupportAbility = isSupportAbility;
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout directly to it, so the
        // findViewById calls in initViews can find its rows.
        view = inflater.inflate(R.layout.activity_video_channel_setting_view, this);

    }

    @Override
    public void initData(Object... args) {

        // Expects args[0] to be a Host, args[1] the connection type (unboxed to int) and args[2]
        // an optional Channel.
        Host host = (Host) args[0];
        int iConnType = (int) args[1];

        // A null host returns before the title, channel name or flip row is touched.
        if (host == null) {
            return;
        }
        remotesettingMenuTitleTxt.setText(host.getStrCaption());
        // Port alarm starts hidden here; setPortAlarmConfigurationRlView can show it afterwards.
        portAlarmConfigurationRl.setVisibility(View.GONE);

        // DDNS connections hide every alarm-related row instead of applying the push state.
        if (iConnType == ConnType.DDNS.getValue()) {
            alarmConfigurationRl.setVisibility(View.GONE);
            portAlarmConfigurationRl.setVisibility(View.GONE);
            alarmPushRl.setVisibility(View.GONE);
            faceAlarmRl.setVisibility(View.GONE);

        } else {
            // Passes the current field back in, which inverts it: with the initial 0 the switch
            // shows off and the field becomes 1.
            setAlarmPushEnableStatus(alarmPushEnable);
        }
        if (args[2] != null) {
            channel = (Channel) args[2];
            channelNameTxt.setText(channel.getStrCaption());
        }

        // Video flip is offered for every device type except SmartCamera.
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            channelFilpRl.setVisibility(View.GONE);
        } else {
            channelFilpRl.setVisibility(View.VISIBLE);
        }
    }

    public void setPushEnable(int pushEnable) {

        // The assignment is overwritten at once by setAlarmPushEnableStatus, which stores the
        // inverse; e.g. pushEnable 1 shows the switch on and leaves the field at 0.
        alarmPushEnable = pushEnable;
        setAlarmPushEnableStatus(alarmPushEnable);

    }

    public void setText(String text) {
        // Null or empty text falls back to the no-tone label; in both cases the label is wrapped
        // in parentheses, so a name X is shown as (X).
        if (text == null || "".equals(text)) {
            linkageDetailAudio.setText("(" + getResources().getString(R.string.audioRecordNoeTone) + ")");
            return;
        }
        linkageDetailAudio.setText("(" + text + ")");

    }

    //设置智能侦测
    public void setSmartIpcView(boolean flag) {
        if (flag) {
            alarmLinkageManagementRl.setVisibility(View.VISIBLE);
        } else {
            alarmLinkageManagementRl.setVisibility(View.GONE);

        }
    }

    /**
     * When isSupportAbility is false, call this before the push state is set, since
     * setFaceAlarmShow checks this row's visibility.
     */
    public void setFaceControlView(boolean flag) {
        if (flag) {
            rlFaceSetting.setVisibility(View.VISIBLE);
        } else {
            rlFaceSetting.setVisibility(View.GONE);

        }
    }

    //设置智能灯
    public void setSmartLightView(boolean flag) {

        if (flag) {
            deviceLightRl.setVisibility(View.VISIBLE);
        } else {
            deviceLightRl.setVisibility(View.GONE);
        }
    }

    //设置端口报警
    public void setPortAlarmConfigurationRlView(boolean flag) {
        if (flag) {
            portAlarmConfigurationRl.setVisibility(View.VISIBLE);
        } else {
            portAlarmConfigurationRl.setVisibility(View.GONE);
        }
    }

    //设置智能红外灯
    public void setSmartInfraredLamView(boolean flag) {
        if (flag) {
            deviceInfraredLampRl.setVisibility(View.VISIBLE);
        } else {
            deviceInfraredLampRl.setVisibility(View.GONE);
        }
    }

    public void showDDNSSmartdView() {
        // Layout for the DDNS smart-device case: among the rows listed, only SD card formatting
        // and record settings stay visible.
        formatTfCardRl.setVisibility(View.VISIBLE);//格式化SD卡
        systemConfigurationRl.setVisibility(View.GONE);//系统配置
        recordConfigurationRl.setVisibility(View.VISIBLE);//录像设置
        networkmConfigurationRl.setVisibility(View.GONE);//网络设置
        accountConfigurationRl.setVisibility(View.GONE);//账号管理
        alarmConfigurationRl.setVisibility(View.GONE);//报警配置
        channelConfigurationRl.setVisibility(View.GONE);//通道配置
        portAlarmConfigurationRl.setVisibility(View.GONE);//端口报警
        alarmPushRl.setVisibility(View.GONE);//报警推送
        faceAlarmRl.setVisibility(View.GONE);//人脸报警推送
        speechUploadRl.setVisibility(View.GONE);//音频上传
        planManagementRl.setVisibility(View.GONE);//布防计划
        alarmLinkageManagementRl.setVisibility(View.GONE);//报警联动
        deviceLightRl.setVisibility(View.GONE);//摄像头补光灯、
        deviceInfraredLampRl.setVisibility(View.GONE);//摄像头红外灯


    }

    public void setFormatCardView(boolean flag) {
        if (flag) {
            formatTfCardRl.setVisibility(View.VISIBLE);
        } else {
            formatTfCardRl.setVisibility(View.GONE);
        }
    }

    public void setAudioView(boolean flag) {
        if (flag) {
            speechUploadRl.setVisibility(View.VISIBLE);
        } else {
            speechUploadRl.setVisibility(View.GONE);
        }
    }

    public void setNetWorkView(boolean flag) {
        if (flag) {
            networkmConfigurationRl.setVisibility(View.VISIBLE);
        } else {
            networkmConfigurationRl.setVisibility(View.GONE);
        }
    }

    public void setAlartPlanView(boolean flag) {
        if (flag) {
            planManagementRl.setVisibility(View.VISIBLE);
        } else {
            planManagementRl.setVisibility(View.GONE);
        }
    }

    public void initDevConfig(ExtDevAlarmConfig devAlarmConfig) {

        // Scans every link entry; only type 4 entries change the audio label, and if several exist
        // the last one decides.
        for (int i = 0; i < devAlarmConfig.getInfo().size(); i++) {
            LinkInfo devConfigInfo = devAlarmConfig.getInfo().get(i);
            // 类型4：联动音频
            if (devConfigInfo.getType() == 4) {
                // Enable 1 shows the entry's name, 0 shows the no-tone label, and any other value
                // passes an empty string, which setText also turns into the no-tone label.
                if (devConfigInfo.getEnable() == 1) {
                    setText(devConfigInfo.getName());
                } else if (devConfigInfo.getEnable() == 0) {
                    setText(getResources().getString(R.string.audioRecordNoeTone));
                } else {
                    setText("");
                }
            }
        }
    }

    //设置设备名字
    public void remotesettingMenuTxt(Host host) {
        // A null host leaves the current title as it is.
        if (host != null) {
            remotesettingMenuTitleTxt.setText(host.getStrCaption());
        }

    }

    public void setFaceAlarmShow(boolean flag) {
        // Face alarm needs the face-setting row to be visible; with it visible, a field value of 1
        // (push reported off) hides the row, and otherwise flag decides. Trace from
        // setAlarmPushEnableStatus(1): the field becomes 0, flag is true, and the row is shown.
        if (rlFaceSetting.getVisibility() != View.GONE) {
            if (alarmPushEnable == 1) {
                faceAlarmRl.setVisibility(View.GONE);
            } else {
                faceAlarmRl.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        } else {
            faceAlarmRl.setVisibility(View.GONE);
        }
    }

    public void setFaceAlarmRlShow(boolean flag) {
        // Sets the face-alarm row from flag alone, ignoring the face-setting row and the push
        // state.
        if (flag) {
            faceAlarmRl.setVisibility(View.VISIBLE);
        } else {
            faceAlarmRl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initViews() {
        //系统配置
        systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_system_configuration);

        recordConfigurationRl = (RelativeLayout) findViewById(R.id.rl_record_configuration);

        networkmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_network_configuration);
        accountConfigurationRl = (RelativeLayout) findViewById(R.id.rl_account_configuration);
        alarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_alarm_configuration);
        channelConfigurationRl = (RelativeLayout) findViewById(R.id.rl_channel_configuration);
        portAlarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_port_alarm_configuration);
        offlineAlarmEnableRl = (RelativeLayout) findViewById(R.id.rl_offline_alarm_enable);
        offlineAlarmEnableImg = (ImageView) findViewById(R.id.img_offline_alarm_enable_switch);
        alarmPushRl = (RelativeLayout) findViewById(R.id.rl_alarm_push);
        backImg = (ImageView) findViewById(R.id.img_remote_setting_menu_back);
        alarmPushImgView = (ImageView) findViewById(R.id.imgview_alarm_push);
        deviceLightSwitch = (ImageView) findViewById(R.id.img_device_light_switch);
        remotesettingMenuTitleTxt = (TextView) findViewById(R.id.txt_remote_setting_menu_title);

        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.Rs1circleProgressBarView);

        speechUploadRl = (RelativeLayout) findViewById(R.id.rl_speech_upload);
        planManagementRl = (RelativeLayout) findViewById(R.id.rl_plan_management);
        UploadSpeechLine = (ImageView) findViewById(R.id.img_speech_upload_line);
        alarmLinkageManagementRl = (RelativeLayout) findViewById(R.id.rl_alarm_linkage_management);
        deviceLightRl = (RelativeLayout) findViewById(R.id.rl_device_light);
        linkageDetailAudio = (TextView) findViewById(R.id.txt_linkage_detailaudio);
        formatTfCardRl = (RelativeLayout) findViewById(R.id.rl_format_tf_card);
        deviceInfraredLampRl = (RelativeLayout) findViewById(R.id.rl_device_infrared_lamp);
        devicenfraredLampSwitch = (ImageView) findViewById(R.id.img_device_infrared_lamp_switch);
        channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
        channelFilpBtn = (Button) findViewById(R.id.btn_channel_video_filp);
        channelFilpRl = (RelativeLayout) findViewById(R.id.rl_channel_configuration_flip);
        rl = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
        rlFaceSetting = (RelativeLayout) findViewById(R.id.rl_face_setting);
        faceAlarmRl = (RelativeLayout) findViewById(R.id.rl_face_alarm);
    }

    @Override
    protected void addListener() {
        // Each row or switch routes its taps to onClickListener through this view; for the offline
        // alarm it is the switch image that listens, not its row.
        systemConfigurationRl.setOnClickListener(this);
        recordConfigurationRl.setOnClickListener(this);
        networkmConfigurationRl.setOnClickListener(this);
        accountConfigurationRl.setOnClickListener(this);
        alarmConfigurationRl.setOnClickListener(this);
        channelConfigurationRl.setOnClickListener(this);
        portAlarmConfigurationRl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        alarmPushImgView.setOnClickListener(this);
        deviceLightSwitch.setOnClickListener(this);
        speechUploadRl.setOnClickListener(this);
        planManagementRl.setOnClickListener(this);
        alarmLinkageManagementRl.setOnClickListener(this);
        formatTfCardRl.setOnClickListener(this);
        devicenfraredLampSwitch.setOnClickListener(this);
        offlineAlarmEnableImg.setOnClickListener(this);
        channelFilpBtn.setOnClickListener(this);
        rl.setOnClickListener(this);
        rlFaceSetting.setOnClickListener(this);
        faceAlarmRl.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        // Dispatch is by view ID; apart from the rename row, every branch does nothing unless the
        // delegate implements MfrmChannelSettingViewDelegate.
        int id = v.getId();
        if (id == R.id.rl_system_configuration) {
            //系统配置
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickSystemConfiguration();
            }

        } else if (id == R.id.rl_record_configuration) {
            //录像配置
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickRecordConfiguration();
            }

        } else if (id == R.id.rl_face_setting) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickFaceControlSetting();
            }
        } else if (id == R.id.rl_account_configuration) {
            //账号配置
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAccountConfiguration();
            }

        } else if (id == R.id.rl_alarm_configuration) {
            //报警配置
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlarmConfiguration();
            }

        } else if (id == R.id.rl_channel_configuration) {
            //通道配置
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickChannelConfiguration();
            }

        } else if (id == R.id.img_remote_setting_menu_back) {
            //back
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickBack();
            }

        } else if (id == R.id.rl_port_alarm_configuration) {
            //端口报警
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickPortAlarmConfiguration();
            }

        } else if (id == R.id.imgview_alarm_push) {
            //报警推送
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlarmPushEnable(alarmPushEnable);
            }

        } else if (id == R.id.img_device_light_switch) {
            //设备补光灯开启
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickLightSettingSwitch();
            }

        } else if (id == R.id.rl_speech_upload) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickSpeechUpload();
            }

        } else if (id == R.id.rl_plan_management) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlertPlanManage();
            }

        } else if (id == R.id.rl_alarm_linkage_management) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlarmLinkageManagement();
            }

        } else if (id == R.id.rl_format_tf_card) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickFormatCard();
            }

        } else if (id == R.id.img_device_infrared_lamp_switch) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickInfraredLampSwitch();
            }

        } else if (id == R.id.rl_modify_channel_name) {
            // Renaming is handled locally: the dialog checks the name before the delegate hears of
            // it.
            showDialog();
        } else if (id == R.id.img_offline_alarm_enable_switch) {
            // Sends the requested new state, the negation of the current one; isOfflineAlarmEnable
            // is left as is until setOfflineAlarmEnable reports back.
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickOffAlarmEnable(!isOfflineAlarmEnable);
            }

        } else if (id == R.id.btn_channel_video_filp) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickChannelFilp();
            }

        } else if (id == R.id.rl_face_alarm) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickFaceAlarmEnable();
            }
        }
    }
    /**
     * 修改通道名称对话框
     */
    private void showDialog() {
        // A new dialog is built on each call and stored in the field so the button listeners can
        // dismiss it; touching outside it does not close it.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);
        dialog.setCanceledOnTouchOutside(false);

        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        titleText.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        // The title is widened to 286 dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        layoutParams.width = width;
        titleText.setLayoutParams(layoutParams);

        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        // Pre-fills the input with the name currently shown.
        if (channelNameTxt != null) {
            inputText.setText(channelNameTxt.getText());
        }
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole inserted chunk and null keeps it. In a
                // CN locale the chunk must also pass checkInputChannelName, and in any locale it
                // is dropped when LimitInputemojiFilter matches it.
                String country = getResources().getConfiguration().locale.getCountry();

                if (country.equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any InputFilter the layout set on the field with this single filter.
        inputText.setFilters(new InputFilter[]{emojiFilter});
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30));
        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is trimmed first, so a name made only of spaces counts as empty and
                // gets the error toast; the dialog stays open after a rejection and closes once a
                // valid name is passed to the delegate.
                String strChanneltName = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(strChanneltName) || !CheckInput.CheckSpecAsc(strChanneltName)) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                } else {
                    onClickModifyChannelName(strChanneltName.trim());
                    dialog.dismiss();
                }

            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onClickModifyChannelName(String channelName) {
        if (delegate instanceof MfrmChannelSettingViewDelegate) {
            ((MfrmChannelSettingViewDelegate) delegate).onClickModifyChannelName(channelName);
        }
    }

    public void updateChannelNameView(String channelName) {
        // The argument only decides whether to refresh; the text shown comes from the channel's
        // caption, so a channel must have been passed to initData and must already carry the new
        // name.
        if (!TextUtils.isEmpty(channelName)) {
            channelNameTxt.setText(channel.getStrCaption());
        }
    }

    /**
     * Callbacks for the rows and switches; the view passes state only for alarm push, offline
     * alarm and rename, and leaves the rest to the implementer.
     */
    public interface MfrmChannelSettingViewDelegate {
        void onClickSystemConfiguration();

        void onClickRecordConfiguration();

        void onClickFaceControlSetting();

        /**
         * 账户管理
         */
        void onClickAccountConfiguration();

        void onClickAlarmConfiguration();

        void onClickChannelConfiguration();

        void onClickBack();

        void onClickPortAlarmConfiguration();

        /**
         * Receives the stored inverse of the displayed push state.
         */
        void onClickAlarmPushEnable(int alarmPushEnable);

        void onClickLightSettingSwitch();

        void onClickSpeechUpload();

        void onClickAlertPlanManage();

        void onClickAlarmLinkageManagement();

        void onClickFormatCard();

        void onClickInfraredLampSwitch();

        void onClickModifyChannelName(String channelName);

        /**
         * Receives the requested new state, not the current one.
         */
        void onClickOffAlarmEnable(boolean offlineAlarmEnable);

        void onClickChannelFilp();

        void onClickFaceAlarmEnable();
    }

    public void updateRedLightEnable(int enable) {
        // Values other than iOpen and iClose leave the icon unchanged.
        if (enable == iOpen) {
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_on);
        } else if (enable == iClose) {
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_off);
        }

    }

    public void setAlarmPushEnableStatus(int alarmPushEnable) {
        // 0 means push off: the switch shows off, the field stores 1 for the next tap, and the
        // face-alarm row is hidden. Any nonzero value shows the switch on and stores 0. The field
        // is set before the face-alarm call because setFaceAlarmShow reads it.
        if (alarmPushEnable == 0) {
            this.alarmPushEnable = 1;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
            // isSupportAbility has to be set before this runs; otherwise the path that checks the
            // face-setting row is used.
            if (isSupportAbility) {
                setFaceAlarmRlShow(false);
            } else {
                setFaceAlarmShow(false);
            }
        } else {
            this.alarmPushEnable = 0;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
            if (isSupportAbility) {
                setFaceAlarmRlShow(true);
            } else {
                setFaceAlarmShow(true);
            }

        }
    }

    public void setLightSettingSwitchStatus(boolean lightSettingSwitch) {
        // Only updates the icon; the tap callback carries no state, so the caller reports the
        // result back here.
        if (lightSettingSwitch) {
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_on);
        } else {
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_off);
        }
    }


    public void isShowRecordConfigurationRl(boolean isShow) {
        if (isShow) {
            recordConfigurationRl.setVisibility(View.VISIBLE);
        } else {
            recordConfigurationRl.setVisibility(View.GONE);
        }
    }

    public void isShowOfflineAlarmEnable(boolean isShow) {
        if (isShow) {
            offlineAlarmEnableRl.setVisibility(View.VISIBLE);
        } else {
            offlineAlarmEnableRl.setVisibility(View.GONE);
        }

    }

    public void setOfflineAlarmEnable(int offlineAlarmEnable) {
        // Only 1 counts as enabled; any other value shows the switch off, and a later tap then
        // requests enabling.
        if (offlineAlarmEnable == 1) {
            isOfflineAlarmEnable = true;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_on);
        } else {
            isOfflineAlarmEnable = false;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_off);

        }
    }

}
