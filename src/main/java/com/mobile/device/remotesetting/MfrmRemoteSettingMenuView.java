/*
 * Builds the remote-settings menu screen for one device: it inflates a layout, looks up each row
 * and switch, and turns taps into calls on a MfrmRemoteSettingMenuViewDelegate held in the
 * inherited delegate field. Control goes out through the delegate, and state comes back in through
 * the public setters, which show or hide rows and swap switch images between turn_on and turn_off.
 * Two switches keep local state, the push flag and the offline-alarm flag, so each tap reports the
 * value that switch should change to. initViews must have run before addListener or any setter,
 * because they all use the fields it fills.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.vo.Host;

public class MfrmRemoteSettingMenuView extends BaseView {
	
	/**
	 * Callbacks for the tappable items. Only onClickAlarmPushEnable and onClickOffAlarmEnable
	 * carry a value, which is the target state worked out from this view's stored flags. The light
	 * and infrared switches leave the new state to the receiver.
	 */
	public interface MfrmRemoteSettingMenuViewDelegate {
		void onClickSystemConfiguration();
		void onClickRecordConfiguration();
		void onClickNetworkConfiguration();
		void onClickAccountConfiguration();
		void onClickAlarmConfiguration();
		void onClickChannelConfiguration();
		void onClickPortAlarmConfiguration();
		void onClickBack();
		void onClickAlarmPushEnable(int enable);
		void onClickLightSettingSwitch();
		void onClickSpeechUpload();
		void onClickAlertPlanManage();
		void onClickAlarmLinkageManagement();
		void onClickFormatCard();
		void onClickInfraredLampSwitch();
		void onClickOffAlarmEnable(boolean offlineAlarmEnable);
	}
	
	private RelativeLayout systemConfigurationRl;
	private RelativeLayout deviceInfraredLampRl;
	private RelativeLayout recordConfigurationRl;
	private RelativeLayout networkmConfigurationRl;
	private RelativeLayout accountConfigurationRl;
	private RelativeLayout alarmConfigurationRl;
	private RelativeLayout channelConfigurationRl;
	private RelativeLayout portAlarmConfigurationRl;
	private RelativeLayout alarmPushRl;
	private RelativeLayout offlineAlarmEnableRl;
	
	private RelativeLayout speechUploadRl;
	private RelativeLayout planManagementRl;
	private ImageView UploadSpeechLine;
	
	private RelativeLayout alarmLinkageManagementRl;
	private RelativeLayout deviceLightRl;
	private RelativeLayout formatTfCardRl;
	
	private ImageView  backImg;
	private ImageView alarmPushImgView;
	private ImageView offlineAlarmEnableImg;
	private ImageView deviceLightSwitch;
	private ImageView devicenfraredLampSwitch;
	private TextView  remotesettingMenuTitleTxt;
	private TextView linkageDetailAudio;
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Codes compared against in updateRedLightEnable: 1 means on and 0 means off.
	 */
	private int iClose = 0;
	private int iOpen = 1;
	/**
	 * Holds the value to send when the push switch is tapped, which is the opposite of the
	 * displayed state. It starts at 1 (shown off) and is written only through
	 * setAlarmPushEnableStatus.
	 */
	private int alarmPushEnable = 1;
	/**
	 * Last offline-alarm state set by setOfflineAlarmEnable, and false until that is called; a tap
	 * reports its negation.
	 */
	private boolean isOfflineAlarmEnable;
	
	public MfrmRemoteSettingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		// Passing this as the root attaches the layout's children to this view, which is what lets
		// findViewById in initViews find them.
		view = LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_menu_view, this);
	}

	@Override
	protected void initViews() {
		// Every later method uses these fields, so calling any of them before this runs would
		// throw a NullPointerException.
		systemConfigurationRl = (RelativeLayout)findViewById(R.id.rl_system_configuration);
		recordConfigurationRl = (RelativeLayout)findViewById(R.id.rl_record_configuration);
		networkmConfigurationRl = (RelativeLayout)findViewById(R.id.rl_network_configuration);
		accountConfigurationRl = (RelativeLayout)findViewById(R.id.rl_account_configuration);
		alarmConfigurationRl = (RelativeLayout)findViewById(R.id.rl_alarm_configuration);
		channelConfigurationRl = (RelativeLayout)findViewById(R.id.rl_channel_configuration);
		portAlarmConfigurationRl = (RelativeLayout)findViewById(R.id.rl_port_alarm_configuration);
		offlineAlarmEnableRl = (RelativeLayout)findViewById(R.id.rl_offline_alarm_enable);
		offlineAlarmEnableImg = (ImageView)findViewById(R.id.img_offline_alarm_enable_switch);

		alarmPushRl = (RelativeLayout)findViewById(R.id.rl_alarm_push);
		backImg = (ImageView)findViewById(R.id.img_remote_setting_menu_back);
		alarmPushImgView = (ImageView)findViewById(R.id.imgview_alarm_push);
		deviceLightSwitch = (ImageView)findViewById(R.id.img_device_light_switch);
		remotesettingMenuTitleTxt = (TextView)findViewById(R.id.txt_remote_setting_menu_title);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		speechUploadRl = (RelativeLayout)findViewById(R.id.rl_speech_upload);
		planManagementRl = (RelativeLayout)findViewById(R.id.rl_plan_management);
		UploadSpeechLine = (ImageView)findViewById(R.id.img_speech_upload_line);
		alarmLinkageManagementRl = (RelativeLayout)findViewById(R.id.rl_alarm_linkage_management);
		deviceLightRl = (RelativeLayout)findViewById(R.id.rl_device_light);
		linkageDetailAudio = (TextView)findViewById(R.id.txt_linkage_detailaudio);
		formatTfCardRl = (RelativeLayout)findViewById(R.id.rl_format_tf_card);
		deviceInfraredLampRl = (RelativeLayout)findViewById(R.id.rl_device_infrared_lamp);
		devicenfraredLampSwitch = (ImageView)findViewById(R.id.img_device_infrared_lamp_switch);
	}

	@Override
	protected void addListener() {
		// Every view registered here is routed to onClickListener. The rows alarmPushRl,
		// offlineAlarmEnableRl, deviceLightRl and deviceInfraredLampRl are not registered, so only
		// their switch images respond to taps.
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

	@Override
	protected void onClickListener(View v) {
		// Each case checks the delegate's type first, so a tap is dropped without error when no
		// delegate is set or it has another type. Ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.rl_system_configuration:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickSystemConfiguration();
			}
			break;
		case R.id.rl_record_configuration:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickRecordConfiguration();
			}
			break;
		case R.id.rl_network_configuration:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickNetworkConfiguration();
			}
			break;
		case R.id.rl_account_configuration:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAccountConfiguration();
			}
			break;
		case R.id.rl_alarm_configuration:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlarmConfiguration();
			}
			break;
		case R.id.rl_channel_configuration:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickChannelConfiguration();
			}
			break;
		case R.id.rl_port_alarm_configuration:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickPortAlarmConfiguration();
			}
			break;
		case R.id.img_remote_setting_menu_back:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickBack();
			}
			break;
		// Sends the stored opposite value. With push shown on, alarmPushEnable is 0, so the
		// delegate is asked for 0. The view does not flip itself; it changes only when
		// setAlarmPushEnableStatus or setPushEnable is called back.
		case R.id.imgview_alarm_push:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlarmPushEnable(alarmPushEnable);
			}
			break;
		case R.id.img_device_light_switch:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickLightSettingSwitch();
			}
			break;
		case R.id.rl_speech_upload:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickSpeechUpload();
			}
			break;
		case R.id.rl_plan_management:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlertPlanManage();
			}
			break;
		case R.id.rl_alarm_linkage_management:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickAlarmLinkageManagement();
			}
			break;
		case R.id.rl_format_tf_card:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickFormatCard();
			}
			break;
		case R.id.img_device_infrared_lamp_switch:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickInfraredLampSwitch();
			}
			break;
		// Passes the negated flag, for example true while currently off. As with the push switch,
		// the image updates only after setOfflineAlarmEnable is called.
		case R.id.img_offline_alarm_enable_switch:
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate)delegate).onClickOffAlarmEnable(!isOfflineAlarmEnable);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * @param type
	 * @Description 红外灯开关状态
	 */
	public void updateRedLightEnable(int type) {
		// Values other than 0 and 1 leave the image as it is.
		if (type == iOpen) {
			devicenfraredLampSwitch.setImageResource(R.drawable.turn_on);
		}else if (type == iClose) {
			devicenfraredLampSwitch.setImageResource(R.drawable.turn_off);
		}
	}
	
	/**
	 * @param alarmPushEnable
	 * @Description:设置推送开关的交互
	 */
	public void setAlarmPushEnableStatus(int alarmPushEnable) {
		// Any nonzero value counts as on. Example: called with 1, it draws turn_on and stores 0,
		// so the next tap asks for 0.
		if (alarmPushEnable == 0) {
			this.alarmPushEnable = 1;
			alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
		}else {
			this.alarmPushEnable = 0;
			alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
		}
	}
	
	/**
	 * @param flag
	 * @Description:设置灯光设置开关的交互
	 */
	public void setLightSettingSwitchStatus(boolean flag) {
		// Only redraws the image; the light switch keeps no state here, which is why its tap sends
		// no value.
		if (flag) {
			deviceLightSwitch.setBackgroundResource(R.drawable.turn_on);
		}else {
			deviceLightSwitch.setBackgroundResource(R.drawable.turn_off);
		}
	}
	
	/**
	 * @Description:设置录像配置是否显示
	 * @param flag
	 */
	public void isShowRecordConfigurationRl(boolean flag) {
		if (flag) {
			// GONE rather than INVISIBLE, so a hidden row takes up no space in the layout; the
			// other show/hide setters follow the same pattern.
			recordConfigurationRl.setVisibility(View.VISIBLE);
		}else{
		    recordConfigurationRl.setVisibility(View.GONE);
		}
	}
	
	public void isShowOfflineAlarmEnable(boolean flag) {
		if (flag) {
			offlineAlarmEnableRl.setVisibility(View.VISIBLE);
		}else{
			offlineAlarmEnableRl.setVisibility(View.GONE);
		}
	}
	
	
	/***
	 * 设置DDNS智能配置项显示
	 */
	public void showDDNSSmartdView(){
		// For DDNS smart devices, only the format-card and record rows stay visible and the other
		// listed rows are hidden. The offline-alarm row is not touched and keeps its current
		// visibility.
		formatTfCardRl.setVisibility(View.VISIBLE);
		systemConfigurationRl.setVisibility(View.GONE);
		recordConfigurationRl.setVisibility(View.VISIBLE);
		networkmConfigurationRl.setVisibility(View.GONE);
		accountConfigurationRl.setVisibility(View.GONE);
		alarmConfigurationRl.setVisibility(View.GONE);
		channelConfigurationRl.setVisibility(View.GONE);
		portAlarmConfigurationRl.setVisibility(View.GONE);
		alarmPushRl.setVisibility(View.GONE);
		speechUploadRl.setVisibility(View.GONE);
		planManagementRl.setVisibility(View.GONE);
		alarmLinkageManagementRl.setVisibility(View.GONE);
		deviceLightRl.setVisibility(View.GONE);
		deviceInfraredLampRl.setVisibility(View.GONE);
	}
	
 /***
  * 设置Tf格式化显示
  * @param falg
  */
	public void setFormatCardView(boolean falg){
		if (falg) {
			formatTfCardRl.setVisibility(View.VISIBLE);
		}else{
			formatTfCardRl.setVisibility(View.GONE);
		}
	}
	
	public void setOfflineAlarmEnable(int offlineAlarmEnable){
		// Only exactly 1 counts as on; 0 or any other value draws off and clears the flag.
		if (offlineAlarmEnable == 1) {
			this.isOfflineAlarmEnable = true;
			offlineAlarmEnableImg.setImageResource(R.drawable.turn_on);
		}else{
			this.isOfflineAlarmEnable = false;
			offlineAlarmEnableImg.setImageResource(R.drawable.turn_off);
		}
	}
	
	
	
	/***
	 * 设置智能灯光显示
	 * @param falg
	 */
	public void setSmartLightView(boolean falg){
		if (falg) {
			deviceLightRl.setVisibility(View.VISIBLE);
		}else{
			deviceLightRl.setVisibility(View.GONE);
		}
	}
	
	
	/***
	 * 设置语音上传显示
	 * @param falg
	 */
	public void setAudioView(boolean falg){
		if (falg) {
			speechUploadRl.setVisibility(View.VISIBLE);
		}else{
			speechUploadRl.setVisibility(View.GONE);
		}
	}
	
	
	
	/***
	 *设置网络配置的显示
	 * @param falg
	 */
	
	public void setNetWorkView(boolean falg){
		if (falg) {
			networkmConfigurationRl.setVisibility(View.VISIBLE);
		}else{
			networkmConfigurationRl.setVisibility(View.GONE);
		}
	}
	
	/***
	 * 设置告警模板
	 * @param falg
	 */
	
	public void setAlartPlanView(boolean falg){
		if (falg) {
			planManagementRl.setVisibility(View.VISIBLE);
			// The divider image is shown and hidden together with the plan row.
			UploadSpeechLine.setVisibility(View.VISIBLE);
		}else{
			planManagementRl.setVisibility(View.GONE);
			UploadSpeechLine.setVisibility(View.GONE);
		}
	}
	
	
	/***
	 * 设置告警联动
	 * @param falg
	 */
	
	public void setSmartIpcView(boolean falg){
		if (falg) {
			alarmLinkageManagementRl.setVisibility(View.VISIBLE);
		}else{
			alarmLinkageManagementRl.setVisibility(View.GONE);
		}
	}
	
	public void setSmartInfraredLamView(boolean falg){
		if (falg) {
			deviceInfraredLampRl.setVisibility(View.VISIBLE);
		}else{
			deviceInfraredLampRl.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * @param alarmConfig
	 * @Description:初始化设备配置
	 */
	public void initDevConfig(ExtDevAlarmConfig alarmConfig){
		// Every type-4 entry rewrites the label, so when there are several, the last one in the
		// list wins; with none, the label keeps its earlier text. A null alarmConfig or info list
		// throws a NullPointerException.
		for (int i = 0; i < alarmConfig.getInfo().size(); i ++) {
			// Each list element must be a LinkInfo, or the cast throws a ClassCastException.
			LinkInfo linkageInfo = (LinkInfo) alarmConfig.getInfo().get(i);
			// 类型4为音频联动
			if (linkageInfo.getType() == 4) {
				// Enabled shows the linked name, and disabled shows the no-tone string. Any other
				// value passes an empty name, which setText also turns into the no-tone string.
				if (linkageInfo.getEnable() == 1) {
					setText(linkageInfo.getName());
				}else if (linkageInfo.getEnable() == 0) {
					setText(getResources().getString(R.string.audioRecordNoeTone));
				}else {
					setText("");
				}
			}
		}
	}
	
	/**
	 * @param host
	 * @Description:设置标题
	 */
	public void remotesettingMenuTxt(Host host) {
		// A null host leaves the title unchanged.
		if (host != null) {
		remotesettingMenuTitleTxt.setText(host.getStrCaption());
		}
		
	}

	@Override
	public void initData(Object... args) {
		// args must hold a Host (possibly null) at index 0 and an Integer at index 1. Fewer
		// arguments throw an ArrayIndexOutOfBoundsException, and a null second argument throws
		// when unboxed, even if the host is null.
		Host host = (Host)args[0];
		int iConnType = (Integer)args[1];
		// With a null host nothing else runs here, including the connection-type check.
		if (host != null) {
			remotesettingMenuTitleTxt.setText(host.getStrCaption());
			// DDNS connections hide the alarm, port-alarm and push rows, and the push switch is
			// not redrawn.
			if (iConnType == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()){
				alarmConfigurationRl.setVisibility(View.GONE);
				portAlarmConfigurationRl.setVisibility(View.GONE);
				alarmPushRl.setVisibility(View.GONE);
			}else {
				// Redraws the push switch from the current stored value. alarmPushEnable holds the
				// opposite of what is shown, so it is flipped back before the call. Example:
				// stored 1 (shown off) passes 0, which draws turn_off and stores 1 again.
				setAlarmPushEnableStatus(alarmPushEnable == 0 ? 1 : 0);
			}
		}
	}
	
	/**
	 * The assignment is replaced at once, because setAlarmPushEnableStatus stores the opposite of
	 * enable. After setPushEnable(1) the field holds 0 and the switch shows on.
	 */
	public void setPushEnable(int enable){
		alarmPushEnable = enable;
		setAlarmPushEnableStatus(alarmPushEnable);
	}
	
	public void setText(String str){
		// Null or empty text falls back to the no-tone string. Either way the label is wrapped in
		// parentheses, so a name X shows as (X).
		if (str != null && !"".equals(str)) {
			linkageDetailAudio.setText( "(" + str + ")");
		}else{
			linkageDetailAudio.setText( "(" + getResources().getString(R.string.audioRecordNoeTone) + ")");
		}
	}
}
