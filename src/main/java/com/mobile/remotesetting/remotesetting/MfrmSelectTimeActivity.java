/*
 * Dialog-style picker for a recording time length, filled from the type and devType extras. type 0
 * offers 5, 10, 15 and 60 seconds, and any other type offers 10, 15, 30, 60 and 600. Tapping a row
 * returns result code 1 to 5 with that value in seconds under a per-row key, and a touch that no
 * row handles returns 6 with no data.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 录像配置 -延录 -时间选择
 */
public class MfrmSelectTimeActivity extends Activity implements View.OnClickListener {

	private LinearLayout llSelectTimeOne;
	private LinearLayout llSelectTimeTwo;
	private LinearLayout llSelectTimeThree;
	private LinearLayout llSelectTimeFour;
	private LinearLayout llSelectTimeFive;

	private int timeOne;
	private int timeTwo;
	private int timeThree;
	private int timeFour;
	private int timeFive;
	private TextView timeOneTxt;
	private TextView timeTwoTxt;
	private TextView timeThreeTxt;
	private TextView timeFourTxt;
	private TextView timeFiveTxt;
	/**
	 * Chooses the option set in initTime and which rows initViews shows.
	 */
	private int type;// 时间类型，0与其他取值对应不同的可选时间
	private int devType; //设备类型
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_dlg_select_param_time);
			getBundleData();
			initViews();
			addLinstener();
			setViewStyle();
		}
	
		/** 获取跳转前的界面传来的数据 */
		private void getBundleData() {
			Bundle bundle = getIntent().getExtras();
			// With no extras, type and devType stay 0 and initTime is skipped, so the type-0
			// layout shows with every value 0.
			if (bundle == null || "".equals(bundle)) {
				return;
			}
			type = bundle.getInt("type");
			devType = bundle.getInt("devType");
			initTime(type);
		}
		
		private void initTime(int type) {
			// In type 0 timeFive is never set and stays 0; its row is hidden in initViews.
			if(type == 0) {
				timeOne = 5;
				timeTwo = 10;
				timeThree = 15;
				timeFour = 60;
			} else {
				timeOne = 10;
				timeTwo = 15;
				timeThree = 30;
				timeFour = 60;
				timeFive = 600;
			}
		}

		/**
		 * 设置页面风格
		 */
		@SuppressWarnings("deprecation")
		private void setViewStyle() {
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
			android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参值
			// Width is the display width times 1.0, so the dialog spans the full screen width.
			p.width = (int) (d.getWidth() * 1.0); // 宽度设置为全屏
			getWindow().setAttributes(p); // 设置生效
		}
	
		/**
		 * 初始化页面信息
		 */
		private void initViews() {
			llSelectTimeOne = (LinearLayout) this.findViewById(R.id.ll_settingtime_one);
			llSelectTimeTwo = (LinearLayout) this.findViewById(R.id.ll_settingtime_two);
			llSelectTimeThree = (LinearLayout) this.findViewById(R.id.ll_settingtime_three);
			llSelectTimeFour = (LinearLayout) this.findViewById(R.id.ll_settingtime_four);
			llSelectTimeFive = (LinearLayout) this.findViewById(R.id.ll_settingtime_five);
			
			timeOneTxt = (TextView) this.findViewById(R.id.txt_settingtime_one);
			timeTwoTxt = (TextView) this.findViewById(R.id.txt_settingtime_two);
			timeThreeTxt = (TextView) this.findViewById(R.id.txt_settingtime_three);
			timeFourTxt = (TextView) this.findViewById(R.id.txt_settingtime_four);
			timeFiveTxt = (TextView) this.findViewById(R.id.txt_settingtime_five);
			
			if(type == 0) {
				llSelectTimeFive.setVisibility(View.GONE);
				// IpCamera and SmartCamera devices lose the 60 s row here, leaving 5, 10 and 15 s.
				if(devType == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || devType == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
					llSelectTimeFour.setVisibility(View.GONE);
				}
				timeOneTxt.setText(timeOne+"s");
				timeTwoTxt.setText(timeTwo+"s");
				timeThreeTxt.setText(timeThree+"s");
				timeFourTxt.setText(timeFour+"s");
			} else {
				llSelectTimeFive.setVisibility(View.VISIBLE);
				// For those two device types the 600 s row is hidden instead, leaving 10 to 60 s.
				if(devType == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || devType == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
					llSelectTimeFive.setVisibility(View.GONE);
				}
				timeOneTxt.setText(timeOne+"s");
				timeTwoTxt.setText(timeTwo+"s");
				timeThreeTxt.setText(timeThree+"s");
				timeFourTxt.setText(timeFour+"s");
				timeFiveTxt.setText(timeFive+"s");
			}
		}
	
		private void addLinstener() {
			llSelectTimeOne.setOnClickListener(this);
			llSelectTimeTwo.setOnClickListener(this);
			llSelectTimeThree.setOnClickListener(this);
			llSelectTimeFour.setOnClickListener(this);
			llSelectTimeFive.setOnClickListener(this);
		}
	
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The result code equals the row number and the extra key names it, e.g. row three
			// returns code 3 with THREEQUANTUM = 15 for type 0 or 30 otherwise; the caller must
			// read the key that matches the code.
			if (id == R.id.ll_settingtime_one) {
				Intent i1 = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("ONEQUANTUM",timeOne);
				i1.putExtras(bundle1);
				setResult(1, i1);
				finish();
			} else if (id == R.id.ll_settingtime_two) {
				Intent i2 = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putInt("TWOQUANTUM", timeTwo);
				i2.putExtras(bundle2);
				setResult(2, i2);
				finish();
			} else if (id == R.id.ll_settingtime_three) {
				Intent i3 = new Intent();
				Bundle bundle3 = new Bundle();
				bundle3.putInt("THREEQUANTUM", timeThree);
				i3.putExtras(bundle3);
				setResult(3, i3);
				finish();
			} else if (id == R.id.ll_settingtime_four) {
				Intent i4 = new Intent();
				Bundle bundle4 = new Bundle();
				bundle4.putInt("FOURQUANTUM", timeFour);
				i4.putExtras(bundle4);
				setResult(4, i4);
				finish();
			} else if (id == R.id.ll_settingtime_five) {
				Intent i5 = new Intent();
				Bundle bundle5 = new Bundle();
				bundle5.putInt("FIVEQUANTUM", timeFive);
				i5.putExtras(bundle5);
				setResult(5, i5);
				finish();
			}

		}
	
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			setResult(6);
			finish();
			return true;
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Page end and the analytics pause here pair with the start calls in onResume, using
			// the same page name.
			MobclickAgent.onPageEnd("\u8fdc\u7a0b\u914d\u7f6e-\u5f55\u50cf\u914d\u7f6e-\u53c2\u6570\u914d\u7f6e-\u5ef6\u5f55\u3001\u9884\u5f55\u65f6\u95f4\u9009\u62e9");
			MobclickAgent.onPause(this);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("\u8fdc\u7a0b\u914d\u7f6e-\u5f55\u50cf\u914d\u7f6e-\u53c2\u6570\u914d\u7f6e-\u5ef6\u5f55\u3001\u9884\u5f55\u65f6\u95f4\u9009\u62e9");
			MobclickAgent.onResume(this);
		}
}
