/*
 * Screen that reads a serialized host list from the "listHost" extra and gives it to
 * MfrmAdvSearchView. When search is pressed, onClickSeniorSearch rejects a start time later than
 * the end time and then an empty host selection, showing a toast for each. A valid request returns
 * startTime, endTime and hostInfo with result code 2, then closes the screen.
 */
package com.mobile.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MfrmAdvSearchController extends BaseController implements MfrmAdvSearchView.MfrmAdvSearchViewDelegate {

	private final int INTENT_TO_SEARCH = 2;
	private List<Host> listHost;
	
	@Override
	protected void getBundleData() {
		Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // An unchecked cast; the extra must hold a serialized List of Host.
        this.listHost = (List<Host>) bundle.getSerializable("listHost");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_filemanager_advsearch_controller);
		MfrmAdvSearchView mfrmAdvSearchView = (MfrmAdvSearchView) this.findViewById(R.id.mfrmfileManagerAdvSearchView);
		mfrmAdvSearchView.setDelegate(this);
		// A null list leaves the view without data.
		if(this.listHost != null)
			mfrmAdvSearchView.setListData(this.listHost);
	}

	@Override
	public void MainNotifyFun(int wParam, int lParam, String strTitle,
			int intPlayerHandle, Object objVideoData) {
	}

	@Override
	public void MessageNotify(long wParam, String wsg, int arg1, int arg2) {
	}
	
	@Override
	public void onClickBack() {
		this.finish();
	}
	
	/**
	 * Returns true only when start is strictly later than end; a parse failure prints the trace
	 * and returns false, so the request goes on. Start on day 15 and end on day 14 gives true.
	 */
	private boolean getCurrentTime(String startTime,String endTime){
		SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd hh:mm:ss");  
		Date date_start = null;
		Date date_end = null;
		try {
			date_start = sdf.parse(startTime);
			date_end = sdf.parse(endTime);
			if(date_start.getTime() > date_end.getTime()){
				return true;
			}else{
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onClickSeniorSearch(String startTime, String endTime, String[] hostInfo) {
		// An analytics event is recorded on every press, before any check.
		MobclickAgent.onEvent(this,"android_search_custom_click",ViewMap.view(MfrmAdvSearchController.class));
		 // onClickSeniorSearch  开始停止时间判断
        if (this.getCurrentTime(startTime,endTime)) {
			T.showShort(this, this.getResources().getString(R.string.filemanage_time_error));
        } else if (hostInfo == null || hostInfo.length == 0) {
			T.showShort(this, this.getResources().getString(R.string.filemanage_select_device_please));
        } else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putString("startTime", startTime);
			bundle.putString("endTime", endTime);
			bundle.putSerializable("hostInfo", hostInfo);
			intent.putExtras(bundle);
			// Code 2 is sent as the result code, and the caller reads the three extras under these
			// keys.
			this.setResult(this.INTENT_TO_SEARCH, intent);
			this.finish();
		}
	}
}
