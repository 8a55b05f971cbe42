/*
 * Dialog-styled activity that lists time zones from two parallel string arrays, display names and
 * zone numbers, and returns the picked pair to its caller. Picking a row sets result code 0 with
 * the extras "country" and "timeZoneNumber". A back press, or any touch the activity itself
 * receives, sets result code 1 with no data. Analytics page tracking starts in onResume and ends
 * in onPause.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.remotesetting.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * 时区选择
 * 
 */
public class MdlgRemoteSettingTimerZone extends Activity implements AdapterView.OnItemClickListener{

	private ListView listView;
	
	private RemoteSettingTimerZoneAdapter adapter;
	
	/**
	 * Result codes the caller uses to tell a selection (0) from a dismissal (1).
	 */
	private int CLICK_BACK=1;
	private int TIME_ZONE=0;
	
	private List<String> list=new ArrayList<String>();
	
	private List<String> listNumber=new ArrayList<String>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_remote_setting_timer_zone);
		initViews();
		addListener();
		// Must run after initViews, since it sets the adapter on listView.
		getListData();
		setViewStyle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-策略模板-时区选择");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-策略模板-时区选择");
		MobclickAgent.onResume(this);
	}
	
	private void addListener(){
		listView.setOnItemClickListener(this);
	}
	

	/**
	 * 设置弹框的样式大小
	 */
	private void setViewStyle() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Stretches the dialog window to the full display width.
		p.width = (int) (d.getWidth() * 1.0);
		getWindow().setAttributes(p);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		listView=(ListView)findViewById(R.id.lv_remote_setting_timer_zone);
	}

	/**
	 * 获取数据源
	 */
	public void getListData(){
		
		//国家
		list=Arrays.asList(getResources().getStringArray(R.array.remote_setting_time_zone_list));
		//时区编号
		listNumber=Arrays.asList(getResources().getStringArray(R.array.remote_setting_time_zone_list_number));
		// list and listNumber are read by the same index in onItemClick, so the two arrays must
		// share order and length.
		adapter=new RemoteSettingTimerZoneAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {
		Intent intent = new Intent();
		intent.putExtra("country", list.get(location));
		intent.putExtra("timeZoneNumber", listNumber.get(location));
		setResult(TIME_ZONE, intent);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch, and the dialog closes as a dismissal.
		setResult(CLICK_BACK);
		finish();
		return true;
	}
	
	@Override
	public void onBackPressed() {
		setResult(CLICK_BACK);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
