/*
 * Builds the help-and-about screen. After the base view inflates the layout and finds its rows, it
 * shows or hides rows by version type and region. Each tap then goes to a
 * MfrmHelpAboutViewDelegate that the host supplies. Callers push data in: initData sets the
 * version text and getSoftwareNewVersion toggles the update marker. The QR image has two extra
 * uses: five quick taps ask the delegate for a dialog, and a long press shares the image path held
 * in imageStr. Every delegate call is guarded by an instanceof check, so taps do nothing when no
 * matching delegate is set.
 */
package com.mobile.mainframe.about;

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
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.TDShareManager;
import com.mobile.device.device.MDlgShareToOtherApplicationView;
import com.mobile.mainframe.main.AreaUtils;

public class MfrmHelpAboutView extends BaseView{
	/**
	 * Start time in milliseconds of the current five-tap series on the QR image. It is stamped
	 * only on the first tap of a series.
	 */
	private long firstTime = 0; // 第一次点击的时间
	/**
	 * Taps counted in the current series. It resets to 0 once it reaches five, whether or not the
	 * dialog opens.
	 */
	private int onClickDownloadQRCodeCount = 0;
	
	protected RelativeLayout feedbackRL , rlMunual;
	protected ImageView downloadQRCode;
	
	protected RelativeLayout versioncheckRL;
	private RelativeLayout accountlogoutRL, useragreementRL , privacystatementRL ;
	private RelativeLayout helpRL;
	private TDShareManager tdShareManager;
	private ImageView versionUpdata;
	private TextView versionText;
	private String versionName;
	public CircleProgressBarView circleProgressBarView ;
	
	public MfrmHelpAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	};
	@Override
	protected void setInflate(){
		view = LayoutInflater.from(context).inflate(R.layout.fragment_helpabout, this);
	}
	@Override
	public void initData(Object... arg0) {
		// Expects at least one argument whose first element is the version name as a String or
		// null. A null array or a null name leaves the version text as the layout set it.
		if(arg0!=null){
			versionName=(String)arg0[0];
			if(versionName!=null){
				initVersion();
			}
		}
	}
	@Override
	protected void initViews() {
		downloadQRCode=(ImageView)findViewById(R.id.img_qrcodepic);
		versionText=(TextView)findViewById(R.id.txt_helpabout_version);
		helpRL=(RelativeLayout)findViewById(R.id.relativelayout_helpabout_help);
		feedbackRL=(RelativeLayout)findViewById(R.id.relativelayout_helpabout_feedback_all);
		rlMunual = (RelativeLayout)findViewById(R.id.rl_helpabout_manual);
		versioncheckRL=(RelativeLayout)findViewById(R.id.relativelayout_helpabout_versioncheck);
		useragreementRL = (RelativeLayout)findViewById(R.id.relativelayout_helpabout_useragreement_all);
		privacystatementRL = (RelativeLayout)findViewById(R.id.relativelayout_helpabout_privacystatement_all);
		accountlogoutRL = (RelativeLayout)findViewById(R.id.relativelayout_helpabout_accountlogout_all);
		versionUpdata=(ImageView)findViewById(R.id.img_helpabout_updata);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.helpabout_circleProgressBarView);
		// Two separate switches pick the rows: version type 7 versus any other type, and whether
		// AreaUtils reports both a Chinese locale and the China region. For other types, feedback,
		// agreement, privacy and account rows show, while manual and help show only in that
		// region. For type 7, help, feedback and manual are hidden, and the three legal rows show
		// only in that region.
		if (BuildConfig.app_version_type != 7) {
			feedbackRL.setVisibility(View.VISIBLE);
			if (AreaUtils.isZhCN() && AreaUtils.isCN()) {
				rlMunual.setVisibility(View.VISIBLE);
				helpRL.setVisibility(View.VISIBLE);
				useragreementRL.setVisibility(View.VISIBLE);
				privacystatementRL.setVisibility(View.VISIBLE);
				accountlogoutRL.setVisibility(View.VISIBLE);
			} else {
				rlMunual.setVisibility(View.GONE);//屏蔽用户手册
				helpRL.setVisibility(View.GONE);//屏蔽帮助
				useragreementRL.setVisibility(View.VISIBLE);//用户协议
				privacystatementRL.setVisibility(View.VISIBLE);//隐私声明
				accountlogoutRL.setVisibility(View.VISIBLE);//注销账号
			}
		} else {//该版本类型不显示帮助、反馈、用户手册
			helpRL.setVisibility(View.GONE);
			feedbackRL.setVisibility(View.GONE);
			rlMunual.setVisibility(View.GONE);//屏蔽用户手册
			helpRL.setVisibility(View.GONE);//屏蔽帮助
			if (AreaUtils.isZhCN() && AreaUtils.isCN()) {
				useragreementRL.setVisibility(View.VISIBLE);
				privacystatementRL.setVisibility(View.VISIBLE);
				accountlogoutRL.setVisibility(View.VISIBLE);
			}else{
				//屏蔽掉三个条目
				useragreementRL.setVisibility(View.GONE);
				privacystatementRL.setVisibility(View.GONE);
				accountlogoutRL.setVisibility(View.GONE);
			}
		}
		// Created here so the long-press handler can reuse it. That handler also builds one if
		// this is still null.
		tdShareManager=new TDShareManager(context);
	}
	@Override
	protected void addListener() {
		helpRL.setOnClickListener(this);
		feedbackRL.setOnClickListener(this);
		versioncheckRL.setOnClickListener(this);
		// Long press and tap share the QR image. When the long-press handler returns false,
		// Android still delivers the tap on release, so it counts toward the five-tap series.
		downloadQRCode.setOnLongClickListener(new onLongClick());
		downloadQRCode.setOnClickListener(this);
		rlMunual.setOnClickListener(this);
		useragreementRL.setOnClickListener(this);
		privacystatementRL.setOnClickListener(this);
		accountlogoutRL.setOnClickListener(this);
	}
	@Override
	protected void onClickListener(View v) {
		
		final int MAX_ONCLICK_COUNT = 5;	
		switch (v.getId()) {
		case R.id.relativelayout_helpabout_help://帮助
			if(delegate instanceof MfrmHelpAboutViewDelegate){
        		((MfrmHelpAboutViewDelegate)delegate).onClickGetHelpContent();
			}
			break;
		case R.id.relativelayout_helpabout_feedback_all://问题反馈
			if(delegate instanceof MfrmHelpAboutViewDelegate){
        		((MfrmHelpAboutViewDelegate)delegate).onClickFeedBack();
			}
			break;
		case R.id.relativelayout_helpabout_versioncheck://版本检测
			if(delegate instanceof MfrmHelpAboutViewDelegate){
        		((MfrmHelpAboutViewDelegate)delegate).onClickNewVersion();
			}
			break;
		case R.id.img_qrcodepic:
			// The first tap of a series stamps the time that the fifth tap is measured against.
			if(onClickDownloadQRCodeCount == 0) {
				firstTime = System.currentTimeMillis();
			}
        	onClickDownloadQRCodeCount++;
			// Worked example: taps at 0, 300, 600, 900 and 1200 ms reach five with 1200 <= 1500,
			// so the dialog opens. If the fifth tap lands at 1600 ms, the count still resets and
			// nothing opens, so the next tap starts a fresh series.
			if(onClickDownloadQRCodeCount>=MAX_ONCLICK_COUNT){
				onClickDownloadQRCodeCount=0;
				
				long tempTime=System.currentTimeMillis();
				final int FIVE_ONCLICK_MAX_TIME=1500;
				if (tempTime-firstTime <= FIVE_ONCLICK_MAX_TIME) {
					if(delegate instanceof MfrmHelpAboutViewDelegate){
		        		((MfrmHelpAboutViewDelegate)delegate).showDialog();
					}
				}
			}
			break;
		case R.id.rl_helpabout_manual://手册
			if(delegate instanceof MfrmHelpAboutViewDelegate){
        		((MfrmHelpAboutViewDelegate)delegate).onClickManual();
			}
			break;
			case R.id.relativelayout_helpabout_useragreement_all://用户协议
				if(delegate instanceof MfrmHelpAboutViewDelegate){
					((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(0);
				}
				break;
			case R.id.relativelayout_helpabout_privacystatement_all://隐私声明
				if(delegate instanceof MfrmHelpAboutViewDelegate){
					((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(1);
				}
				break;
			case R.id.relativelayout_helpabout_accountlogout_all://账号注销指引
				if(delegate instanceof MfrmHelpAboutViewDelegate){
					((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(2);
				}
				break;
			default:
			break;
		}
	}	
	
	public void getQRCodePic(String codePathStr){
		
	}
	
	/**
	 * Shows the update marker when isNewVersion is true and removes it from layout (GONE)
	 * otherwise. versionUpdata must already be found by initViews.
	 */
	public void getSoftwareNewVersion(boolean isNewVersion){
        if(isNewVersion){
        	versionUpdata.setVisibility(View.VISIBLE);
        }else{
        	versionUpdata.setVisibility(View.GONE);
        }
    }
	
	private void initVersion(){
		// The version name is appended right after the app name with no separator, so a name of
		// "V2.0" gives the app name immediately followed by V2.0.
		versionText.setText(getResources().getString(R.string.app_name)+versionName);
	}
	/**
	 * Callbacks the host implements for this screen; each tap calls at most one of them.
	 * onClickLoadHtml receives 0 for the user agreement row, 1 for the privacy statement row and 2
	 * for the account deregistration guide row, so the host must read the codes the same way.
	 */
	public interface MfrmHelpAboutViewDelegate {
		void onClickGetHelpContent();
		void onClickFeedBack();
		void onClickNewVersion();
		void showDialog();
		void onClickManual();
		void onClickLoadHtml(int type);
	}
	
	private String imageStr;
	private class onLongClick implements android.view.View.OnLongClickListener{
		@Override
		public boolean onLongClick(View v) {
			if (imageStr != null) {
				if(AreaUtils.isCN()){
					MDlgShareToOtherApplicationView dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(context);
					dlgShareToOtherApplicationView.setShareFilePath(imageStr,false);
					dlgShareToOtherApplicationView.show();
				}else{
					if (tdShareManager==null) {
						tdShareManager=new TDShareManager(context);
					}
					tdShareManager.showSystemShareBord(imageStr, "image/*");
				}
				return true;
			}
			return false;
		}
    }
}
