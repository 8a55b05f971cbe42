/*
 * Shows the remote-setting menu for one host: a list of rows that open sub-screens, plus switches
 * for alarm push, device light, infrared lamp and offline alarm. Callers set it up with initData
 * and then fine-tune it with the visibility setters and showDDNSSmartdView. Because those calls
 * overwrite each other's visibility, the last call for a row wins. Taps are not acted on here:
 * onClickListener maps each view id to one MfrmRemoteSettingMenuViewDelegate method. Switch icons
 * change only when the caller pushes the device's state back through setPushEnable,
 * setLightSettingSwitchStatus, updateRedLightEnable or setOfflineAlarmEnable.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;

public class MfrmRemoteSettingMenuView extends BaseView {
    public MfrmRemoteSettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rs_activity_remote_setting_menu_view,this);
    }

    @Override
    public void initData(Object... data) {
        Host host = (Host) data[0];
        // data[1] must be an Integer. Casting Object to int unboxes it, so a missing or null value
        // throws here, before the host null check.
        int iConnType = (int) data[1];
        // With a null host, nothing below runs: the title, the DDNS hiding and the push switch
        // refresh are all skipped.
        if (null != host) {
            remotesettingMenuTitleTxt.setText(host.getStrCaption());
            // DDNS连接时隐藏报警配置、端口报警配置和报警推送
            if(iConnType == ConnType.DDNS.getValue()){
                alarmConfigurationRl.setVisibility(View.GONE);
                portAlarmConfigurationRl.setVisibility(View.GONE);
                alarmPushRl.setVisibility(View.GONE);
            }else{
                // alarmPushEnable holds the inverse of the shown state (1 until setPushEnable
                // runs, so the switch first shows off and a tap requests 1).
                setAlarmPushEnableStatus(alarmPushEnable == 0 ? 1 : 0);
            }
        }
    }

    /**
     * Takes the device's real push state. setAlarmPushEnableStatus then overwrites the field with
     * its inverse. For example, setPushEnable(0) stores 1 and shows off, so the next tap requests
     * 1.
     */
    public void setPushEnable(int enable){
        alarmPushEnable = enable;
        setAlarmPushEnableStatus(alarmPushEnable);
    }

    /**
     * A null or empty name falls back to the no-tone string, and both cases are wrapped in
     * parentheses, for example "(name)".
     */
    public void setText(String str){
        if (str == null || "".equals(str)){
            linkageDetailAudio.setText("("+ getResources().getString(R.string.audioRecordNoeTone)+")");
        }else{
            linkageDetailAudio.setText("("+str+")");
        }
    }
    public  void setSmartIpcView(boolean falg){
        if(falg){
            alarmLinkageManagementRl.setVisibility(VISIBLE);
        }else{
            alarmLinkageManagementRl.setVisibility(GONE);
        }
    }

    public  void setSmartLightView(boolean falg){
        if(falg){
            deviceLightRl.setVisibility(VISIBLE);
        }else{
            deviceLightRl.setVisibility(GONE);
        }
    }
    public  void setPortAlarmConfigurationRlView(boolean falg){
        if(falg){
            portAlarmConfigurationRl.setVisibility(VISIBLE);
        }else{
            portAlarmConfigurationRl.setVisibility(GONE);
        }
    }

    public  void setSmartInfraredLamView(boolean falg){
        if(falg){
            deviceInfraredLampRl.setVisibility(VISIBLE);
        }else{
            deviceInfraredLampRl.setVisibility(GONE);
        }
    }

    /**
     * Leaves only the format-card and record rows visible among the rows it touches. The offline
     * alarm row and the speech divider line are left as they are. A later call to any single
     * setter, such as setAudioView(true), shows its row again.
     */
    public void showDDNSSmartdView(){
        formatTfCardRl.setVisibility(VISIBLE);   //格式化tf卡
        systemConfigurationRl.setVisibility(GONE);     //系统配置
        recordConfigurationRl.setVisibility(VISIBLE);     //录像配置
        networkmConfigurationRl.setVisibility(GONE);      //网络配置
        accountConfigurationRl.setVisibility(GONE);    //账号配置
        alarmConfigurationRl.setVisibility(GONE);      //报警配置
        channelConfigurationRl.setVisibility(GONE);    //通道配置
        portAlarmConfigurationRl.setVisibility(GONE);  //端口报警配置
        alarmPushRl.setVisibility(GONE);
        speechUploadRl.setVisibility(GONE);       // 语音上传
        planManagementRl.setVisibility(GONE);     // 布防计划配置
        alarmLinkageManagementRl.setVisibility(GONE);      //联动管理
        deviceLightRl.setVisibility(GONE);      //设备照明灯
        deviceInfraredLampRl.setVisibility(GONE);      //设备红外灯

    }

    public void setFormatCardView(boolean falg){
        if(falg){
            formatTfCardRl.setVisibility(VISIBLE);
        }else{
            formatTfCardRl.setVisibility(GONE);
        }
    }

    public void setAudioView(boolean falg) {
        if(falg){
            speechUploadRl.setVisibility(VISIBLE);
        }else{
            speechUploadRl.setVisibility(GONE);
        }
    }

    public void setNetWorkView(boolean falg){
        if(falg){
            networkmConfigurationRl.setVisibility(VISIBLE);
        }else{
            networkmConfigurationRl.setVisibility(GONE);
        }
    }

    /**
     * The speech divider line follows the plan row, so both appear or vanish together.
     */
    public void setAlartPlanView(boolean falg){
        if(falg){
            planManagementRl.setVisibility(VISIBLE);
            UploadSpeechLine.setVisibility(VISIBLE);
        }else{
            planManagementRl.setVisibility(GONE);
            UploadSpeechLine.setVisibility(GONE);
        }
    }
    /**
     * Scans every LinkInfo, but acts only on entries of type 4. If several match, the last one
     * decides the label. Enable 1 shows the entry's name. Enable 0 and any other value both end up
     * showing the no-tone label, because setText("") falls back to it.
     */
    public void initDevConfig(ExtDevAlarmConfig alarmConfig) {
        for (int i = 0;i<alarmConfig.getInfo().size();i++){
            LinkInfo info = alarmConfig.getInfo().get(i);
            if(info.getType() == 4){
                  if (info.getEnable() == 1) {
                      setText(info.getName());
                  }else if(info.getEnable() == 0){
                        setText(getResources().getString(R.string.audioRecordNoeTone));
                    }else {
                      setText("");
                  }
            }
        }
    }


    /**
     * Refreshes only the title. Unlike initData, it leaves row visibility and the push switch
     * untouched.
     */
    public void remotesettingMenuTxt( Host host){
        if (null != host) {
            remotesettingMenuTitleTxt.setText(host.getStrCaption());
        }
    }
    @Override
    protected void initViews() {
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
        alarmLinkageManagementRl = (RelativeLayout) findViewById(R.id.rl_alarm_linkage_management);  //联动管理
        deviceLightRl = (RelativeLayout) findViewById(R.id.rl_device_light);              // 设备照明灯
        linkageDetailAudio = (TextView) findViewById(R.id.txt_linkage_detailaudio);
        formatTfCardRl = (RelativeLayout) findViewById(R.id.rl_format_tf_card);              // 格式化tf卡
        deviceInfraredLampRl = (RelativeLayout) findViewById(R.id.rl_device_infrared_lamp);              // 设备红外灯
        devicenfraredLampSwitch = (ImageView) findViewById(R.id.img_device_infrared_lamp_switch);    // 红外灯开关
    }

    /**
     * The two infrared lamp states updateRedLightEnable recognizes.
     */
    private int iClose = 0;
    private int iOpen = 1;
    /**
     * Any value other than 0 or 1 leaves the current icon unchanged.
     */
    public void updateRedLightEnable(int type){
        if (type == iOpen)
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_on);
        else if (type == iClose)
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_off);
    }

    /**
     * Every row or switch wired here must have a matching branch in onClickListener.
     */
    @Override
    protected void addListener() {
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
    }

    /**
     * Each branch forwards only when the delegate implements MfrmRemoteSettingMenuViewDelegate;
     * otherwise the tap is ignored. None of the branches changes a switch icon itself.
     */
    @Override
    protected void onClickListener(View view) {
        int resId = view.getId();
        if (resId == R.id.rl_system_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickSystemConfiguration();
            }

        } else if (resId == R.id.rl_record_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickRecordConfiguration();
            }

        } else if (resId == R.id.rl_network_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickNetworkConfiguration();
            }

        } else if (resId == R.id.rl_account_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAccountConfiguration();
            }

        } else if (resId == R.id.rl_alarm_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlarmConfiguration();
            }

        } else if (resId == R.id.rl_channel_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickChannelConfiguration();
            }

        }else if(resId == R.id.img_remote_setting_menu_back){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickBack();
            }
        }else if(resId == R.id.rl_port_alarm_configuration){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickPortAlarmConfiguration();
            }
        }else if (resId == R.id.imgview_alarm_push){
            if(delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlarmPushEnable(alarmPushEnable);
            }
        }else if(resId == R.id.img_device_light_switch){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickLightSettingSwitch();
            }
        }else if(resId == R.id.rl_speech_upload){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickSpeechUpload();
            }
        }else if(resId == R.id.rl_plan_management){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlertPlanManage();
            }
        }else if(resId == R.id.rl_alarm_linkage_management){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlarmLinkageManagement();
            }
        }else if (resId == R.id.rl_format_tf_card){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickFormatCard();
            }
        }else if (resId == R.id.img_device_infrared_lamp_switch){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickInfraredLampSwitch();
            }
        }else if (resId == R.id.img_offline_alarm_enable_switch){
            if (delegate instanceof MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate){
                ((MfrmRemoteSettingMenuViewDelegate)delegate).onClickOffAlarmEnable(!isOfflineAlarmEnable);
            }
        }
    }

    /**
     * Shows the given state but stores its inverse, so onClickListener can pass the field straight
     * on as the requested new state. Input 0 stores 1 and shows off; any nonzero input stores 0
     * and shows on.
     */
    public void setAlarmPushEnableStatus(int alarmPushEnable){
        if(alarmPushEnable == 0){
            this.alarmPushEnable = 1;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
        }else{
            this.alarmPushEnable = 0;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
        }
    }

    /**
     * Only paints the icon. The light switch click sends no state, so the delegate must track it.
     */
    public void setLightSettingSwitchStatus(boolean flag){
        if(flag){
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_on);
        }else{
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_off);
        }
    }
    public void isShowRecordConfigurationRl(boolean flag){
        if(flag){
            recordConfigurationRl.setVisibility(View.VISIBLE);
        }else{
            recordConfigurationRl.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the offline alarm icon, and is negated on tap to form the request. It stays false
     * until setOfflineAlarmEnable is called.
     */
    private boolean isOfflineAlarmEnable;

    public void isShowOfflineAlarmEnable(boolean flag){
        if(flag){
            offlineAlarmEnableRl.setVisibility(View.VISIBLE);
        }else {
            offlineAlarmEnableRl.setVisibility(View.GONE);
        }
    }
    public void setOfflineAlarmEnable(int offlineAlarmEnable){
        // Only 1 counts as enabled; 0 and any other value show off.
        if(offlineAlarmEnable == 1){
            isOfflineAlarmEnable = true;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_on);
        }else{
            isOfflineAlarmEnable = false;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_off);
        }
    }

    private ImageView alarmPushImgView;
    private RelativeLayout systemConfigurationRl;
    private RelativeLayout recordConfigurationRl;
    private RelativeLayout offlineAlarmEnableRl;
    private RelativeLayout networkmConfigurationRl;
    private RelativeLayout accountConfigurationRl;
    private RelativeLayout alarmConfigurationRl;
    private RelativeLayout alarmPushRl;
    private RelativeLayout deviceInfraredLampRl;
    private ImageView backImg;
    private RelativeLayout channelConfigurationRl;
    private RelativeLayout portAlarmConfigurationRl;
    private RelativeLayout speechUploadRl;
    private RelativeLayout deviceLightRl ;
    private TextView linkageDetailAudio;
    /**
     * Looked up in initViews but not used by any other method here, so callers drive the progress
     * view directly.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;//圆圈滚动球
    private RelativeLayout planManagementRl;
    private RelativeLayout alarmLinkageManagementRl;
    private TextView remotesettingMenuTitleTxt;
    private ImageView UploadSpeechLine;
    private ImageView deviceLightSwitch;
    private ImageView offlineAlarmEnableImg;
    private RelativeLayout formatTfCardRl;
    private ImageView devicenfraredLampSwitch;
    /**
     * Holds the push state a tap would request, the inverse of what is shown. It starts at 1,
     * matching a switch shown off.
     */
    private int alarmPushEnable = 1;

    /**
     * Implemented by the owning screen and reached through the inherited delegate field. The two
     * parameterized callbacks receive the state the user is asking for, not the state currently
     * shown.
     */
    public interface MfrmRemoteSettingMenuViewDelegate {
        void onClickSystemConfiguration();
        void onClickRecordConfiguration();
        void onClickNetworkConfiguration();
        void onClickAccountConfiguration();
        void onClickAlarmConfiguration();
        void onClickChannelConfiguration();
        void onClickBack();
        void onClickPortAlarmConfiguration();
        void onClickAlarmPushEnable(int alarmPushEnable);
        void onClickLightSettingSwitch();
        void onClickSpeechUpload();
        public  void onClickAlarmLinkageManagement();
        public  void onClickAlertPlanManage();
        public  void onClickFormatCard();
        public  void onClickInfraredLampSwitch();
        public  void onClickOffAlarmEnable(boolean isOfflineAlarmEnable);
    }

}
