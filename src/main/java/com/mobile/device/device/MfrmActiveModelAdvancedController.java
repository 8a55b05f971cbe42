/*
 * Activity for the advanced settings of active mode, built around MfrmActiveModelAdvancedView. On
 * each resume it loads the saved DirectoryServerCfg through AppUtils, hands it to the view and
 * refreshes the fields. When the view reports a save, it stores the object through AppUtils and
 * finishes. Back, from the button or the hardware key, finishes without saving. The analytics page
 * start and end are paired in onResume and onPause.
 */
package com.mobile.device.device;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.AppUtils;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmActiveModelAdvancedController extends BaseController implements MfrmActiveModelAdvancedView.MfrmActiveModelAdvancedViewDelegate {
	
	private MfrmActiveModelAdvancedView mfrmActiveModelAdvancedView;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_active_mode_advanced_controller);
		mfrmActiveModelAdvancedView = (MfrmActiveModelAdvancedView) findViewById(R.id.device_device_activemodeladvancedview);
		// Registers this activity so the view's save and back callbacks reach it.
		mfrmActiveModelAdvancedView.setDelegate(this);
	}
	/**
	 * Returns true only when scan parses as a JSON object that has an "address" key. Null, blank
	 * or unparseable input gives false, and a parse error is printed and then ignored.
	 */
	private boolean isShareJson(String scan) {
		if (scan == null || "".equals(scan.trim())) {
			return false;
		}
		boolean isShare = false;
		try {
			JSONObject json = new JSONObject(scan);
			if (json.has("address")) {
				isShare = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isShare;
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("主动模式高级参数");
		MobclickAgent.onResume(this);
		
        // Reloaded on every resume, so the fields show the last saved values. setActiveModeParam
        // must come before updateView, which reads it.
        DirectoryServerCfg activeModeParam = AppUtils.getActiveModeParam(this);
        mfrmActiveModelAdvancedView.setActiveModeParam(activeModeParam);
        mfrmActiveModelAdvancedView.updateView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Uses the same page name as onPageStart so the analytics tool can pair the two calls.
		MobclickAgent.onPageEnd("主动模式高级参数");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
		this.getIntent().getExtras();
	}

	@Override
	public void MessageNotify(long lSessionID, String pMessage, int nSize, int nUser) {
		
	}

	@Override
	public void MainNotifyFun(int nType, int nFunType, String pValue, int nResult, Object pUserData) {
		
	}

	@Override
	public void onClickBackBtn() {
		finish();
	}
	
	@Override
	public void onClickSaveBtn(DirectoryServerCfg activeModeParam) {
		
		MobclickAgent.onEvent(this, "android_save_btn_click", ViewMap.view(MfrmActiveModelAdvancedController.class));
		// Saves the object the view has just filled in, then closes the screen.
		AppUtils.saveActiveModeParam(this, activeModeParam);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key takes the same path as the on-screen back button.
		case KeyEvent.KEYCODE_BACK:
			onClickBackBtn();

			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
