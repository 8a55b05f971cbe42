/*
 * Hosts the help topic list and acts as its delegate. It turns each topic tap into a numeric help
 * type and opens MfrmHelpFunctionIconActivity to show it. Remote-setting and public-help taps do
 * nothing, and the device notification callbacks are left empty. onResume and onPause report the
 * same page name to MobclickAgent so each page start is matched by an end.
 */
package com.mobile.mainframe.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

public class MfrmHelpController extends BaseController implements MfrmHelpView.MfrmHelpViewDelegate {
	private MfrmHelpView mfrmHelpView;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_help_controller);
		mfrmHelpView=(MfrmHelpView)findViewById(R.id.mainframe_helpabout_helpview);
		// Must follow findViewById, because the view forwards taps only to a delegate that
		// implements its interface.
		mfrmHelpView.setDelegate(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("\u5e2e\u52a9");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u5e2e\u52a9");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void getBundleData() {
	}
	@Override
	public void MessageNotify(long deviceLoginID, String msgJson, int cmdID, int DMSSCode) {
    	
    }
	@Override
	public void MainNotifyFun(int type, int flag, String jSonStr,
			int jSonStrSize, Object userData) {
	}
	public void onClickBack(View view){
        finish();
    }
	@Override
	public void onClickVideoPlayHelp() {
		startHelpContent(1);
	}
	@Override
	public void onClickRemotePlayHelp() {
		startHelpContent(2);
	}
	@Override
	public void onClickDeviceManageHelp() {
		startHelpContent(3);
	}
	@Override
	public void onClickAlarmManageHelp() {
		startHelpContent(7);
	}
	@Override
	public void onClickFileManageHelp() {
		startHelpContent(4);
	}
	@Override
	public void onClickFaqHelp() {
		startHelpContent(9);
	}
	@Override
	public void onClickRemoteSettingHelp() {
	}
	@Override
	public void onClickLocalSettingHelp() {
		startHelpContent(5);
	}
	@Override
	public void onClickPublicHelp() {
	}
	private void startHelpContent(int helpType){
		Intent intent=new Intent();
		intent.setClass(this, MfrmHelpFunctionIconActivity.class);
		// The type travels as a String because the receiving activity reads it with getStringExtra
		// and parses it. The numbers used here (1, 2, 3, 4, 5, 7, 9) must match that activity's
		// switch cases.
		intent.putExtra("helpType", String.valueOf(helpType));
        startActivity(intent);
	}
}
