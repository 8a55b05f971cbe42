/*
 * An Activity for the failed-connection step of setup that shows the failure guide and handles its
 * three actions. onCreate sets the layout, registers itself as delegate and then reads the Wi-Fi
 * name, password, search type, MAC address and origin tag from the intent extras. Reconnect passes
 * those values to MfrmSmartConCloudSuccGuideController and finishes. Back, cancel and the hardware
 * back key all return to MainActivity through activitySkipToMain, which sets a static flag from
 * the origin tag.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

/**
 * 小天配置连接失败页面
 */
public class MfrmSmartConCloudFailGuideController extends Activity implements
		MfrmSmartConCloudFailGuide.ConCloudFailGuideDelegate {
	private MfrmSmartConCloudFailGuide mfrmSmartConCloudFailGuide;

	// 组件name
	private String TAG = "MfrmSmartConCloudFailGuideController";
	// wifi
	private String wlanUserName, wlanPassWord, localMacAddress;
	// 连接类型
	private int searchType, fromTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置视图
		setContentView(R.layout.activity_concloudfailguide_controller);
		mfrmSmartConCloudFailGuide = (MfrmSmartConCloudFailGuide) findViewById(R.id.ConCloudFailGuide);
		mfrmSmartConCloudFailGuide.setDelegate(this);
		// 获取传输数据
		getBundleData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPause so the analytics library can
		// pair the start and end calls.
		MobclickAgent.onPageStart("配置向导-连接小天失败"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置向导-连接小天失败");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取传输过来的数据
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the fields keep their defaults (null strings, 0 ints), so fromTag 0 later
		// sends the user to main with the flag set to 10.
		if (bundle == null) {
			L.e(TAG, "bundle == null");
		} else {
			wlanUserName = bundle.getString("wlanUser");
			wlanPassWord = bundle.getString("wlanpassword");
			searchType = bundle.getInt("searchType");
			localMacAddress = bundle.getString("localMacAddress");
			fromTag = bundle.getInt("from");
		}
	}

	@Override
	public void onClickBack() {
		// 返回
		activitySkipToMain(fromTag);
	}

	@Override
	public void onClickReconnection() {
		// 重新连接小天
		Intent intent = new Intent();
		// A new bundle carries the stored values on to the reconnect page under the keys written
		// here.
		Bundle bundle = new Bundle();
		bundle.putString("wlanUser", wlanUserName);
		bundle.putString("wlanPassword", wlanPassWord);
		bundle.putInt("searchType", searchType);
		bundle.putString("localMacAddress", localMacAddress);
		bundle.putInt("from", fromTag);
		intent.putExtras(bundle);
		intent.setClass(MfrmSmartConCloudFailGuideController.this, MfrmSmartConCloudSuccGuideController.class);
		startActivity(intent);
		// Finishing removes the failure page, so back from the next page does not return to it.
		finish();
	}

	@Override
	public void onClickCancleConnection() {
		// 取消连接
		activitySkipToMain(fromTag);
	}

	/*
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press goes to main and returns true, so the Activity's default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			activitySkipToMain(fromTag);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void activitySkipToMain(int fromTag) {
		Intent intent = new Intent(MfrmSmartConCloudFailGuideController.this, MainActivity.class);
		// Only fromTag 1 sets the flag to 1; any other value, including the 0 from missing extras,
		// sets 10. The flag is static and is set before startActivity.
		if (fromTag == 1) {
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		} else {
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
