/*
 * Lists the help topics and forwards each tap to a MfrmHelpViewDelegate, which MfrmHelpController
 * implements. Every topic except local settings has both a row and an arrow image. Both are
 * registered and map to the same delegate call through fall-through cases. During initViews the
 * public-help row's visibility is set three times: by version type, by region, then
 * unconditionally, so the last write decides.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.BuildConfig;
import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.main.AreaUtils;

public class MfrmHelpView extends BaseView {
	public final static  int AREA_INTRANET = 0;
	public final static  int AREA_CHINA = 1;
	
	protected RelativeLayout devicemanageRL, remotesettingRL, localsettingRL;
	private RelativeLayout videoplayRL, remoteplayRL, filemanageRL, publicRl;
	private RelativeLayout faqRl;
	//报警管理帮助
	private RelativeLayout alarmManageRL;
	
	private ImageView videoplayImg, remoteplayImg, devicemanageImg, filemanageImg, remotesettingImg,
			alarmManageImg, publicImg, faqImg;
	
	public MfrmHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_help, this);		
	}

	@Override
	public void initData(Object... arg0) {
	}

	@Override
	protected void initViews() {
		videoplayRL=(RelativeLayout)findViewById(R.id.relativelayout_help_videoplay);
		videoplayImg=(ImageView)findViewById(R.id.img_help_videoplay_arrow);
		remoteplayRL=(RelativeLayout)findViewById(R.id.relativelayout_help_remoteplay);
		remoteplayImg=(ImageView)findViewById(R.id.img_help_remoteplay_arrow);
		devicemanageRL=(RelativeLayout)findViewById(R.id.relativelayout_help_devicemanage);
		devicemanageImg=(ImageView)findViewById(R.id.img_help_devicemanage_arrow);
		filemanageRL=(RelativeLayout)findViewById(R.id.relativelayout_help_filemanage);
		filemanageImg=(ImageView)findViewById(R.id.img_help_filemanage_arrow);
		remotesettingRL=(RelativeLayout)findViewById(R.id.relativelayout_help_remotesetting);
		remotesettingImg=(ImageView)findViewById(R.id.img_help_remotesetting_arrow);	
		localsettingRL=(RelativeLayout)findViewById(R.id.relativelayout_help_localsetting);
		alarmManageRL=(RelativeLayout)findViewById(R.id.relativelayout_help_alarm);
		alarmManageImg=(ImageView)findViewById(R.id.img_help_alarmmanage_arrow);	
		publicRl = (RelativeLayout)findViewById(R.id.rl_public);
		publicImg=(ImageView)findViewById(R.id.img_help_public_arrow);
		faqRl = (RelativeLayout)findViewById(R.id.rl_faq);
		faqImg = (ImageView)findViewById(R.id.faq_img);
		// isHidePublicHelpView runs second, so its region result replaces the version-type result
		// from hidePublicHelpView.
		hidePublicHelpView();
		isHidePublicHelpView();
		// Applied after both checks, so the public row always ends up GONE. Because GONE views
		// receive no touches, its listeners never fire.
		publicRl.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏公告帮助
	 */
	private void hidePublicHelpView() {
		// Shows the public row for every version type except 5 and 6.
		if (BuildConfig.app_version_type != 5 && BuildConfig.app_version_type != 6) {
			publicRl.setVisibility(View.VISIBLE);
		}else {
			publicRl.setVisibility(View.GONE);
		}
	}
	
	private void isHidePublicHelpView() {
		// Depends only on AreaUtils.isCN().
		if(AreaUtils.isCN()) {
			publicRl.setVisibility(View.VISIBLE);
		}else {
			publicRl.setVisibility(View.GONE);
		}
	}
	@Override
	protected void addListener() {
		// Rows and their arrows both get this view as listener, so a tap on either reaches
		// onClickListener. Local settings has only its row registered.
		videoplayRL.setOnClickListener(this);
		videoplayImg.setOnClickListener(this);
		remoteplayRL.setOnClickListener(this);
		remoteplayImg.setOnClickListener(this);
		devicemanageRL.setOnClickListener(this);
		devicemanageImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		filemanageImg.setOnClickListener(this);
		remotesettingRL.setOnClickListener(this);
		remotesettingImg.setOnClickListener(this);
		alarmManageRL.setOnClickListener(this);
		alarmManageImg.setOnClickListener(this);
		publicRl.setOnClickListener(this);
		publicImg.setOnClickListener(this);
		faqRl.setOnClickListener(this);
		faqImg.setOnClickListener(this);
		localsettingRL.setOnClickListener(this);
	}
	@Override
	protected void onClickListener(View v) {
		// Ids are paired by fall-through so a row and its arrow trigger the same callback. Any
		// other id goes to default and does nothing.
		switch (v.getId()) {
		case R.id.img_help_videoplay_arrow:
		case R.id.relativelayout_help_videoplay:
			// The instanceof check is also false for a null delegate, so without setDelegate every
			// tap is dropped silently.
			if(delegate instanceof MfrmHelpViewDelegate){
        		((MfrmHelpViewDelegate)delegate).onClickVideoPlayHelp();
			}
			break;
		case R.id.img_help_remoteplay_arrow:
		case R.id.relativelayout_help_remoteplay:
			if(delegate instanceof MfrmHelpViewDelegate){
                ((MfrmHelpViewDelegate)delegate).onClickRemotePlayHelp();
			}
			break;
		case R.id.img_help_devicemanage_arrow:
		case R.id.relativelayout_help_devicemanage:
			if(delegate instanceof MfrmHelpViewDelegate){
        		((MfrmHelpViewDelegate)delegate).onClickDeviceManageHelp();
			}
			break;
		case R.id.img_help_alarmmanage_arrow:
		case R.id.relativelayout_help_alarm:
			if(delegate instanceof MfrmHelpViewDelegate){
	    		((MfrmHelpViewDelegate)delegate).onClickAlarmManageHelp();
			}
			break;
		case R.id.img_help_filemanage_arrow:
		case R.id.relativelayout_help_filemanage:
			if(delegate instanceof MfrmHelpViewDelegate){
        		((MfrmHelpViewDelegate)delegate).onClickFileManageHelp();
			}
			break;
		case R.id.img_help_localsetting_arrow:
		case R.id.relativelayout_help_localsetting:
			if(delegate instanceof MfrmHelpViewDelegate){
       		((MfrmHelpViewDelegate)delegate).onClickLocalSettingHelp();
			}
			break;	
		case R.id.img_help_public_arrow:
		case R.id.rl_public:
			if(delegate instanceof MfrmHelpViewDelegate){
        		((MfrmHelpViewDelegate)delegate).onClickPublicHelp();
			}
			break;
		case R.id.img_help_remotesetting_arrow:
		case R.id.relativelayout_help_remotesetting:
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickRemoteSettingHelp();
			}
			break;
		case R.id.rl_faq:
		case R.id.faq_img:
			if(delegate instanceof MfrmHelpViewDelegate){
				((MfrmHelpViewDelegate)delegate).onClickFaqHelp();
			}
			break;										
		default:
			break;
		}
		
	}

	/**
	 * Topic callbacks, one per help row. MfrmHelpController maps most of them to a help type for
	 * MfrmHelpFunctionIconActivity and leaves remote-setting and public help empty.
	 */
	public interface MfrmHelpViewDelegate{
		void onClickVideoPlayHelp();
		void onClickRemotePlayHelp();
		void onClickDeviceManageHelp();
		void onClickAlarmManageHelp();
		void onClickFileManageHelp();
		void onClickRemoteSettingHelp();
		void onClickLocalSettingHelp();
		void onClickPublicHelp();
		void onClickFaqHelp();
	}
}
