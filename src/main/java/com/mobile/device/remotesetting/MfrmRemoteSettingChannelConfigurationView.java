/*
 * Shows one channel's settings screen: a name row, a video-flip row and a back button, with the
 * channel and its host passed in through initData. Taps on the flip and back controls go straight
 * to a delegate that implements the nested interface. A tap on the name row opens a dialog that
 * filters and validates a new name before handing it to that delegate. The channel stored by
 * initData is read again when the name label is refreshed, so initData must run before
 * updateChannelNameView.
 */
package com.mobile.device.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

public class MfrmRemoteSettingChannelConfigurationView extends BaseView {
	private TextView channelNameTxt;
	private RelativeLayout rl;
	private Button channelFilpBtn;
	
	private TextView titleText;
	private ImageView backImg;
	public CircleProgressBarView circleProgressBarView;
	private Dialog dialog;
	private EditText inputText;
	private TextView sureText;
	private TextView cancleText;
	private TextView channelTitleText;
	/**
	 * Set by initData and read by updateChannelNameView; it stays null until initData receives a
	 * non-null first argument.
	 */
	private Channel channel;
	private Host host;
	private RelativeLayout channelFilpRl;

	public MfrmRemoteSettingChannelConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_remote_setting_channel_configuration_view,
				this);
	}

	@Override
	public void initData(Object... data) {
		// data[0] is the Channel and data[1] the Host; nothing changes when the channel is null,
		// and a null host leaves the title unset and the flip row visible.
		if (data[0] != null) {
			channel = ((Channel)data[0]);
			host = (Host) data[1];
			channelNameTxt.setText(channel.getStrCaption());
			if (host != null && channel != null) {
				channelTitleText.setText(host.getStrCaption() + " - " + channel.getStrCaption());
			}
			// Smart cameras hide the flip row; any other device type, or a missing host, shows it.
			if (host != null && host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
				this.channelFilpRl.setVisibility(View.GONE);
			}
			else {
				this.channelFilpRl.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initViews() {
		channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
		rl = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
		channelFilpBtn = (Button) findViewById(R.id.btn_channel_video_filp);
		backImg = (ImageView) findViewById(R.id.img_remote_setting_channel_configuration_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		channelTitleText = (TextView) findViewById(R.id.txt_remote_setting_channel_configuration_title);
		channelFilpRl = (RelativeLayout) findViewById(R.id.rl_channel_video_filp);
	}

	@Override
	protected void addListener() {
		rl.setOnClickListener(this);
		channelFilpBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		// 通道名称修改
		case R.id.rl_modify_channel_name:
			showDialog();
			break;
		// 通道翻转
		case R.id.btn_channel_video_filp:
			// Each delegate call happens only when delegate implements this view's interface;
			// otherwise the tap is ignored.
			if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
				((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickChannelFilp();
			}
			break;
		// 返回
		case R.id.img_remote_setting_channel_configuration_back:
			if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
				((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickBack();
			}
			break;
			
		default:
			break;
		}

	}

	private void showDialog() {
		// A new dialog is built on every tap of the name row, and the dialog field then points at
		// the newest one.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
		dialog.setCanceledOnTouchOutside(false);
		titleText = (TextView) dialog.findViewById(R.id.txt_title);
		titleText.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
		// The title width is fixed at 286 dp, converted to pixels before it is set on the layout
		// params.
		int width = DensityUtil.dip2px(context, 286.0F);
		ViewGroup.LayoutParams linearParams = titleText.getLayoutParams();
		linearParams.width = width;
		titleText.setLayoutParams(linearParams);
		inputText = (EditText) dialog
				.findViewById(R.id.edit_favorite_group_caption);
		inputText.setSingleLine(true);
		inputText.setHint("");
		// Prefills the field with the label's current text so the user edits the existing name.
		if (channelNameTxt != null) {
			inputText.setText(channelNameTxt.getText());
		}
		// Runs on every insertion: returning an empty string drops the inserted text and returning
		// null keeps it. Under a CN-country locale the text must also pass checkInputChannelName.
		// In every locale, text flagged by LimitInputemojiFilter is dropped.
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if (getResources().getConfiguration().locale.getCountry()
						.equals("CN")) {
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
		// setFilters installs this array as the field's filter list, so this emoji filter is the
		// only one active on the field.
		inputText.setFilters(new InputFilter[] { emojiFilter });
		// Length is further bounded by MaxLimitTextWatcher with a limit of 30.
		inputText
				.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30));
		sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
		sureText.setText(context.getResources().getString(
				R.string.pt_uesr_dialog_sure));
		sureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The name is trimmed before it is checked, so a name of only spaces counts as
				// empty and shows the error toast. The dialog stays open until a name passes both
				// checks.
				String name = inputText.getText().toString().trim();
				if (!TextUtils.isEmpty(name) && CheckInput.CheckSpecAsc(name)) {
					onClickModifyChannelName(name.trim());
					dialog.dismiss();
				} else {
					T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
				}
			}
		});
		cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
		cancleText.setText(context.getResources().getString(
				R.string.smart_camera_activate_cancel));
		cancleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Implemented by the owner of this view: flip and back arrive from taps, and
	 * onClickModifyChannelName receives the trimmed, validated name from the dialog.
	 */
	public interface MfrmRemoteSettingChannelConfigurationViewDelegate {
		void onClickChannelFilp();
		void onClickBack();
		void onClickModifyChannelName(String text);
	}
	
	/**
	 * @方法描述: 更新页面显示的名字
	 */
	public void updateChannelNameView(String channelName) {
		// The argument only decides whether the update happens; the label text is read from the
		// stored channel, so the caption shown is whatever that channel object holds at the time
		// of the call.
		if (!TextUtils.isEmpty(channelName)) {
			this.channelNameTxt.setText(channel.getStrCaption());
		}
	}
	
	private void onClickModifyChannelName(String text) {
		if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
			((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickModifyChannelName(text);
		}
	}
	
	public class TextWatcherLintener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	
	
}
