/*
 * Inflates the add-method selection layout and turns taps on its back button and six method rows
 * into calls on MfrmDeviceAddSelectDelegate. A click is forwarded only when the delegate field
 * implements that interface; otherwise the tap is dropped. setCNView and showActiveModel let the
 * owner hide the smart and active-model rows together with their titles.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

/**
 * 设备添加方式选择界面
 */
public class MfrmDeviceAddSelectView extends BaseView {


	private ImageView imgBack;
	private RelativeLayout rlP2PSelect,rl_domain;
	private RelativeLayout rlIPSelect;
	private RelativeLayout rlDDNSSelect;
	private RelativeLayout rlSmartSelect;
	private TextView txtSmartTitle;
	private RelativeLayout rlActiveModel;
	private TextView txtActiveModel;

	public MfrmDeviceAddSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflated with this view as the root, so the ids looked up in initViews come from this
		// layout.
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_add_select_view, this);
	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_select_back);
		rlP2PSelect = (RelativeLayout) findViewById(R.id.rl_p2p);
		rlIPSelect = (RelativeLayout) findViewById(R.id.rl_ip);
		rlDDNSSelect = (RelativeLayout) findViewById(R.id.rl_ddns);
		rlSmartSelect = (RelativeLayout) findViewById(R.id.rl_smart);
		txtSmartTitle = (TextView) findViewById(R.id.txt_smart_title);
		rlActiveModel = (RelativeLayout) findViewById(R.id.rl_active_model);
		txtActiveModel = (TextView) findViewById(R.id.txt_active_model_title);
		//DDNS域名配置
		rl_domain = (RelativeLayout) findViewById(R.id.rl_domain);
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		rlP2PSelect.setOnClickListener(this);
		rlIPSelect.setOnClickListener(this);
		rlDDNSSelect.setOnClickListener(this);
		rlSmartSelect.setOnClickListener(this);
		rlActiveModel.setOnClickListener(this);
		//DDNS域名配置
		rl_domain.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// Each listed id calls exactly one delegate method; any other id is ignored.
		switch (view.getId()) {
			case R.id.img_select_back:
				if ( delegate instanceof MfrmDeviceAddSelectDelegate ) {
					( (MfrmDeviceAddSelectDelegate) delegate ).onClickBackBtn();
				}
				break;
			case R.id.rl_p2p:
				if ( delegate instanceof MfrmDeviceAddSelectDelegate ) {
					( (MfrmDeviceAddSelectDelegate) delegate ).onClickP2PAdd();
				}
				break;
			case R.id.rl_ip:
				if ( delegate instanceof MfrmDeviceAddSelectDelegate ) {
					( (MfrmDeviceAddSelectDelegate) delegate ).onClickIPAdd();
				}
				break;
			case R.id.rl_ddns:
				if ( delegate instanceof MfrmDeviceAddSelectDelegate ) {
					( (MfrmDeviceAddSelectDelegate) delegate ).onClickDDNSAdd();
				}
				break;
			case R.id.rl_smart:
				if ( delegate instanceof MfrmDeviceAddSelectDelegate ) {
					( (MfrmDeviceAddSelectDelegate) delegate ).onClickSmartAdd();
				}
				break;
			case R.id.rl_active_model:
				if ( delegate instanceof MfrmDeviceAddSelectDelegate ) {
					( (MfrmDeviceAddSelectDelegate) delegate ).onClickActiveAdd();
				}
				break;
			case R.id.rl_domain:
				if ( delegate instanceof MfrmDeviceAddSelectDelegate ) {
					( (MfrmDeviceAddSelectDelegate) delegate ).onClickDomainAdd();
				}
				break;
		}

	}

	/**
	 * 是否是国内用户
     */
	public void setCNView(boolean isCN){
		if ( isCN ) {
			// Shows the smart row only when isCN is true and the build type is not 7. Example:
			// isCN true with type 3 shows it; isCN true with type 7 hides it; isCN false always
			// hides it.
			if(BuildConfig.app_version_type!=7){//版本类型为7时不显示"无线连接"相关按钮
				txtSmartTitle.setVisibility(View.VISIBLE);
				rlSmartSelect.setVisibility(View.VISIBLE);
			}else{
				txtSmartTitle.setVisibility(View.GONE);
				rlSmartSelect.setVisibility(View.GONE);
			}

		}else{
			txtSmartTitle.setVisibility(View.GONE);
			rlSmartSelect.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows or hides the active-model row and its title together; MfrmDeviceAddSelectController
	 * always passes true.
	 */
	public void showActiveModel(boolean isShow){
		if(isShow){
			txtActiveModel.setVisibility(View.VISIBLE);
			rlActiveModel.setVisibility(View.VISIBLE);
		}else{
			txtActiveModel.setVisibility(View.GONE);
			rlActiveModel.setVisibility(View.GONE);
		}
	}

	/**
	 * Implemented by MfrmDeviceAddSelectController; each method matches one clickable view handled
	 * in onClickListener.
	 */
	public interface MfrmDeviceAddSelectDelegate {
		void onClickBackBtn();

		void onClickP2PAdd();
		
		void onClickDomainAdd();

		void onClickIPAdd();

		void onClickDDNSAdd();

		void onClickSmartAdd();

		void onClickActiveAdd();
	}

}
