/*
 * Hosts the area-selection screen. Taps on the area row open DlgAreaSelectInfo for a result, and
 * the chosen country and continent are written back into MfrmAreaSelectView. The AlREADYCLICK flag
 * stops a second tap from launching the picker again until a result with data arrives. Confirming
 * moves on to MainActivity only when the area text is non-empty.
 */
package com.mobile.mainframe.main;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.remotesetting.remotesetting.util.SaveMessage;
import com.mobile.common.util.T;
import com.umeng.analytics.MobclickAgent;

public class MfrmAreaSelectController extends BaseController implements
		MfrmAreaSelectView.MfrmAreaSelectDelegate {

	private MfrmAreaSelectView areaSelectView;
	private SaveMessage saveMessage;
	/**
	 * Request code passed to startActivityForResult. onActivityResult never compares against it,
	 * so every returning activity is handled the same way.
	 */
	private int resultNum = 0;
	
	@Override
	protected void onCreateFunc(Bundle arg0) {
		setContentView(R.layout.activity_area_select_controller);
		areaSelectView = (MfrmAreaSelectView) findViewById(R.id.mainframe_main_areaSelectViewWfrm);
		areaSelectView.setDelegate(this);
		saveMessage = new SaveMessage(this);
	}

	/** umeng日志统计 */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("地区选择");
        MobclickAgent.onResume(this);
    }
    
    /** umeng日志统计 */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("地区选择");
        MobclickAgent.onPause(this);
    }
	
	@Override
	public void MessageNotify(long lUserID, String psMessage, int dwHandleType, int dwType) {
		
	}

	@Override
	public void MainNotifyFun(int flag, int status, String user, int dwHandle, Object aVoid) {
	}

	@Override
	protected void getBundleData() {
	}

	private final String MSG = "HAD";
	/**
	 * 0 means the picker may be opened. It is set to 1 when the picker is launched, and only a
	 * result with non-null data and code 0 or 1 resets it to 0.
	 */
	private int AlREADYCLICK=0;
	@Override
	public void onClickAreaSelect() {
		if(AlREADYCLICK == 0) {		
			Intent intent = new Intent();
			intent.setClass(MfrmAreaSelectController.this, DlgAreaSelectInfo.class);
			startActivityForResult(intent, resultNum);
			saveMessage.saveMsg(MSG);
			AlREADYCLICK = 1;
		}
	}

	@Override
	public void onClickConmit() {
		// getTextViewInfo returns the view's text as a String, so in practice this tests for an
		// empty area field; an empty field shows a toast and the screen stays open.
		if(areaSelectView.getTextViewInfo() != null 
				&& !"".equals(areaSelectView.getTextViewInfo())) {
			Intent intent = new Intent();
			intent.setClass(MfrmAreaSelectController.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			T.showShort(this, getResources().getString(R.string.device_alarm_delete_plz_select));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(data == null) {
			L.i("data == null");
		} else {
			switch (resultCode) {
			case 0:
				String continents = data.getStringExtra("continents");
				String country = data.getStringExtra("country");		
				// Country comes first, then continent, so the extras "France" and "Europe" become
				// "France,Europe".
				String info = country + "," + continents; 
				areaSelectView.setTextViewInfo(info);
				AlREADYCLICK = 0;
				break;
				
			case 1:
				AlREADYCLICK = 0;
				break;
				
			default:
				break;
			}
		}
	}
}
