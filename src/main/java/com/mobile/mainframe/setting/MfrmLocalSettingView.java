/*
 * Shows the top-level local-settings panel: it inflates one layout, looks up its rows and
 * switches, and forwards taps to a MfrmLocalSettingViewDelegate when the inherited delegate is
 * one. The host sets current values through the setters (hardware decoder, picture download, alarm
 * push, stream type, channel style, area name). The picture-download and alarm-message switches
 * keep a local flag that flips on every tap and is passed to the delegate, which cannot veto it.
 * The alarm switch also shows the alarm-plan row only when a logged-in user is found.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.vo.AreaConfig;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;

/**
 * 功能说明:本地设置控件
 */
public class MfrmLocalSettingView extends BaseView {
	/**
	 * Declares its own view field, hiding any inherited field of that name, so setInflate here
	 * fills only this one.
	 */
	private android.view.View view;

	public MfrmLocalSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		//实例化View

		view = LayoutInflater.from(context).inflate(R.layout.fragment_localsetting, this);
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void initViews() {
		// A failed lookup or cast is printed and swallowed, leaving the remaining fields null.
		// addListener and the setters then dereference those fields.
		try {
			// 按钮
			localSettingGeneralLL = (LinearLayout) view.findViewById(R.id.ll_localsetting_general);
			hwDecoderImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_hwdecoder);
			streamTypeTxt = (TextView) view.findViewById(R.id.txt_localsetting_stream_type);
			streamTypeLl = (LinearLayout) view.findViewById(R.id.ll_localsetting_show_stream_type);
			downLoadPictureBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_download_picture_enableswitch);
			alarmMessageEnableSwitch = (ImageButton) findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch);
			txtAreaSet = (TextView) view.findViewById(R.id.txt_area_set);// 区域设置
			llAreaSet = (LinearLayout) view.findViewById(R.id.ll_area_set);
			llAlarmPlan = (LinearLayout) view.findViewById(R.id.ll_localsetting_alarm_plan);
			localSettingChannelStyleLL = (LinearLayout) view.findViewById(R.id.ll_localsetting_channel_style);
			channelStyleText = (TextView) view.findViewById(R.id.text_localsetting_channel_style);
			circleProgressBarView=(CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void addListener() {
		alarmMessageEnableSwitch.setOnClickListener(this);
		llAreaSet.setOnClickListener(this);
		llAlarmPlan.setOnClickListener(this);
		downLoadPictureBtn.setOnClickListener(this);
		hwDecoderImgBtn.setOnClickListener(this);
		localSettingGeneralLL.setOnClickListener(this);
		streamTypeLl.setOnClickListener(this);
		localSettingChannelStyleLL.setOnClickListener(this);
	}

	/**
	 * Only the stored flag changes, not the icon. Pair it with setDownLoadPictureState so the next
	 * tap starts from the shown state.
	 */
	public void setDownLoadPictureEnable(boolean flag) {
		downLoadPictureEnable = flag;

	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.ll_localsetting_general:
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					((MfrmLocalSettingViewDelegate) delegate).onClickGeneralSetting();
				}
				break;
			case R.id.ll_localsetting_hwdecoder:
			case R.id.imgbtn_localsetting_hwdecoder:
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					((MfrmLocalSettingViewDelegate) delegate).onClickHwDecoder();
				}
				break;
			case R.id.imgbtn_localsetting_download_picture_enableswitch:
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					// Example: with the flag false, a tap sets the on icon, reports true, then
					// sets the flag true. The next tap reports false before switching the icon
					// off.
					if (downLoadPictureEnable == false) {
						setDownLoadPictureState(true);
						((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(true);
					} else {
						((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(false);
						setDownLoadPictureState(false);
					}
					downLoadPictureEnable = !downLoadPictureEnable;
				}
				break;
			case R.id.imgbtn_localsetting_message_alarm_enableswitch:
				User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					if (alarmEnableFlag == false) {
						alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
						// The alarm-plan row appears only for a stored user with a non-empty id
						// who is not logged out.
						if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
							llAlarmPlan.setVisibility(View.GONE);
						} else {
							llAlarmPlan.setVisibility(View.VISIBLE);
						}
						((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(true);
					} else {
						alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
						llAlarmPlan.setVisibility(View.GONE);
						((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(false);
					}
					// Flips after the delegate call, so during that call alarmEnableFlag still
					// holds the old value while the argument holds the new one.
					alarmEnableFlag = !alarmEnableFlag;
				}
				break;
			// 区域选择
			case R.id.ll_area_set:
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					((MfrmLocalSettingViewDelegate) delegate).onClickAreaSet();
				}
				break;
			case R.id.ll_localsetting_alarm_plan: {
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmPlan();
				}
			}
			break;

			case R.id.ll_localsetting_show_stream_type:
				// Passes the flag last set by setOneScreenStreamType. A tap does not change it.
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					((MfrmLocalSettingViewDelegate) delegate).onClickStreamFlagSwitch(streamFlag);
				}
				break;
			case R.id.ll_localsetting_channel_style:
				if (delegate instanceof MfrmLocalSettingViewDelegate) {
					((MfrmLocalSettingViewDelegate) delegate).onClickChannelStyle();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 硬解开关按钮
	 */
	private ImageButton hwDecoderImgBtn;
	private ImageButton downLoadPictureBtn;
	private TextView streamTypeTxt;

	/**
	 * 软解开关状态
	 *
	 * @param hwDecoderState true  : 硬解，false ：软解
	 */
	public void setHwDecoderState(Boolean hwDecoderState) {
		// A null Boolean throws NullPointerException on unboxing.
		if (hwDecoderState) {
			hwDecoderImgBtn.setBackgroundResource(R.drawable.turn_on);
		} else {
			hwDecoderImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}
	private TextView channelStyleText;
	public void setDownLoadPictureState(Boolean dowmLoadPictureState) {
		if (dowmLoadPictureState) {
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_on);
		} else {
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	/**
	 * 0 shows the middle-definition label and any other value shows the super-definition label.
	 * The value is kept for the next stream-type tap.
	 */
	public void  setOneScreenStreamType(int streamFlag){
		this.streamFlag=streamFlag;
		if (this.streamFlag==0) {
			streamTypeTxt.setText(R.string.device_videoplay_middledefinition);
		}else {
			streamTypeTxt.setText(R.string.device_videoplay_superdefinition);
		}

	}
	public  void setChannelStyle(int channelStyle){
		// A value that matches none of the three UIMacro styles leaves the text unchanged.
		switch (channelStyle){
			case UIMacro.CHANNEL_STYLE_NUMBER:
				channelStyleText.setText(R.string.display_channel_number);
				break;
			case UIMacro.CHANNEL_STYLE_NAME:
				channelStyleText.setText(R.string.display_channel_name);
				break;
			case UIMacro.CHANNEL_STYLE_THUMBNAIL:
				channelStyleText.setText(R.string.display_channel_thumbnail);
				break;
		}

	}

	private TextView txtAreaSet;
	private boolean alarmEnableFlag = false;
	/**
	 * Starts false. It is set by setDownLoadPictureEnable and flipped on each tap of the download
	 * switch.
	 */
	private boolean downLoadPictureEnable ;
	// 消息报警开关
	private ImageButton alarmMessageEnableSwitch;
	protected LinearLayout llAreaSet;
	// 报警布防计划
	protected LinearLayout llAlarmPlan;
	protected LinearLayout streamTypeLl;
	private LinearLayout localSettingGeneralLL,localSettingChannelStyleLL;
	/**
	 * Stays 0 until setOneScreenStreamType is called.
	 */
	private int streamFlag;
	// 圆形进度条
	public CircleProgressBarView circleProgressBarView;
	/**
	 * 本地设置Delegate
	 *
	 */
	public interface MfrmLocalSettingViewDelegate {
		void onClickDownLoadPicture(Boolean isdownPictureEnable);
		
		void onClickHwDecoder();

		void onClickAlarmPlan();

		void onClickAreaSet();

		void onClickAlarmMessageSwitch(Boolean flag);

		void onClickGeneralSetting();

		void onClickStreamFlagSwitch(int streamFlag);

		void onClickChannelStyle();

	}

	// 更新区域配置view
	public void updateAreaSet() {
		// Does nothing before txtAreaSet is found or when AreaUtils.getLastSelectAreaConfig
		// returns null. Otherwise it shows that config's area name.
		if (txtAreaSet != null) {
			AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(context);
			if (areaConfig != null) {
				txtAreaSet.setText(areaConfig.getAreaName());
			}
		}
	}

	/**
	 * 设置推送开关状态
	 *
	 * @param flag True开，False关
	 */
	public void setAlarmMessageEnable(Boolean flag) {
		// Applies the same icon and alarm-plan visibility as a tap, without calling the delegate.
		// Storing the flag makes the next tap switch it the other way.
		alarmEnableFlag = flag;

		User user = LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
		if (flag) {
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
			if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
				llAlarmPlan.setVisibility(View.GONE);
			} else {
				llAlarmPlan.setVisibility(View.VISIBLE);
			}
		} else {
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
			llAlarmPlan.setVisibility(View.GONE);
		}
	}

}
