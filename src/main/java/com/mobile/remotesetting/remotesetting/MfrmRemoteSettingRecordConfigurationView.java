/*
 * Menu screen for recording settings with three tappable areas: parameter configuration, mode
 * configuration and a back arrow. Each tap is forwarded to the matching
 * MfrmRemoteSettingRecordConfigurationViewDelegate method on the delegate held by BaseView. This
 * happens only when that delegate implements the interface. The view also keeps the Host given to
 * initData.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.remotesetting.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Host;

public class MfrmRemoteSettingRecordConfigurationView extends BaseView {

	/**
	 * 回调
	 */
	public interface MfrmRemoteSettingRecordConfigurationViewDelegate {
		/**
		 *record parameter configuration
		 */
		public void onClickParameConfig();

		/**
		 *record mode configuration
		 */
		public void onClickModeConfig();

		/**
		 *back
		 */
		public void onClickBack();
	}

	private RelativeLayout parameterRl;
	private RelativeLayout modeRl;
	private ImageView backImg;
	private Host host;

	public MfrmRemoteSettingRecordConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater cInflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the rows directly to it, so initViews can then
		// look them up by id.
		cInflater.inflate(R.layout.activity_mfrmremote_settingrecordconfig_view, this);
	}

	@Override
	public void initData(Object... object) {
		// Reads only the first argument. A null there leaves any earlier host in place, and an
		// empty argument list throws ArrayIndexOutOfBoundsException.
		if(object[0]!=null){
			host=(Host)object[0];
		}
	}

	@Override
	protected void initViews() {
		parameterRl=(RelativeLayout)findViewById(R.id.rl_parameterconfiguration);
		modeRl=(RelativeLayout)findViewById(R.id.rl_modeconfiguration);
		backImg=(ImageView)findViewById(R.id.img_remote_setting_config_back);
	}

	@Override
	protected void addListener() {
		// All three views share this view as their listener, so onClickListener tells them apart
		// by id.
		parameterRl.setOnClickListener(this);
		modeRl.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.rl_parameterconfiguration:
			// The instanceof check keeps a delegate of another type from being cast, so such taps
			// are dropped.
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickParameConfig();
			}
			break;
		case R.id.rl_modeconfiguration:
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickModeConfig();
			}
			break;
		case R.id.img_remote_setting_config_back:
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickBack();
			}
			break;
		// Ids other than the three wired views fall through here and do nothing.
		default:
			break;
		}
	}

}
