/*
 * Activity that hosts the failure guide view and acts as its delegate. onCreate binds the view and
 * reads the Wi-Fi credentials, search type, MAC address and origin tag from the intent. Reconnect
 * passes those values on to MfrmNewSmartConCloudSuccGuideController and finishes. Back, cancel and
 * the hardware back key all return to MainActivity through activitySkipToMain. onResume and
 * onPause report the page to MobclickAgent.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

public class MfrmNewSmartConCloudFailGuideController extends Activity implements MfrmNewSmartConCloudFailGuide.NewConCloudFailGuideDelegate {

	private MfrmNewSmartConCloudFailGuide mfrmNewSmartConCloudFailGuide;
	private String TAG = "MfrmSmartConCloudFailGuideController";
	//param
	private int searchType;
	private String wlanUserName;
	private String wlanPassWord;
	private String localMacAddress;
	private int fromTag;    //来源的标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_new_concloudfailguide_controller);
		mfrmNewSmartConCloudFailGuide = (MfrmNewSmartConCloudFailGuide)findViewById(R.id.ConCloudFailGuide);
		mfrmNewSmartConCloudFailGuide.setDelegate(this);
		getBundleData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("配置向导-连接小天失败");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置向导-连接小天失败");
		MobclickAgent.onPause(this);
	}

	/**
	 * Without extras, the fields keep their defaults: null strings, and 0 for searchType and
	 * fromTag.
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null ) {
			L.e(TAG, "bundle == null");
		}else{
			wlanUserName = bundle.getString("wlanUser");
			wlanPassWord = bundle.getString("wlanpassword");
			searchType = bundle.getInt("searchType");
			localMacAddress = bundle.getString("localMacAddress");
			fromTag = bundle.getInt("from");
		}
	}


	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	public void onClickBack() {
		activitySkipToMain(fromTag);
	}

	@Override
	public void onClickReconnection() {
		// Builds new extras from the values read in getBundleData, under the keys shown, and this
		// screen finishes after starting the next one.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("wlanUser",wlanUserName);
		bundle.putString("wlanPassword",wlanPassWord);
		bundle.putInt("searchType",searchType);
		bundle.putString("localMacAddress",localMacAddress);
		bundle.putInt("from",fromTag);

		intent.putExtras(bundle);

		intent.setClass(MfrmNewSmartConCloudFailGuideController.this,MfrmNewSmartConCloudSuccGuideController.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClickCancleConnection() {
		activitySkipToMain(fromTag);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed and leaves for MainActivity, the same as cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			activitySkipToMain(fromTag);
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}


	private void activitySkipToMain(int fromTag) {
		Intent intent = new Intent(this,MainActivity.class);
		// fromTag 1 sets the static switch to 1. Any other value, including the default 0, sets it
		// to 10 before MainActivity starts.
		if(fromTag == 1){
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		}else{
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
