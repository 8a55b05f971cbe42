package com.mobile.mainframe.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

public class MfrmHelpFunctionIconActivity extends Activity {

	private TextView txtInfo;
	private WebView loadWebView;
	private String helpTypeTmp;
	private String url;
	private int helpType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_function_icon_view);
		loadWebView=(WebView)findViewById(R.id.activity_help_function_icon_view);
		loadWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条  
		loadWebView.setVerticalScrollBarEnabled(false);
		txtInfo=(TextView)findViewById(R.id.activity_title_info);
		// Order matters: this call fills url, which the next call loads. With a missing or unknown
		// type, url stays null.
		getBundleData();
		loadLocalHtml(url);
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
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) 
	public void loadLocalHtml(String url){
		loadWebView.getSettings().setJavaScriptEnabled(true);
		loadWebView.setWebViewClient(new WebViewClient() { 
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				// Returning true for every URL tells the WebView the app handled it, so no clicked
				// link is loaded. The start address is the only one acted on, by finishing this
				// activity.
				if("http://start/".equals(url)){
					MfrmHelpFunctionIconActivity.this.finish();
				}
				return true; 
			} 
		});	
		loadWebView.setVerticalScrollBarEnabled(false);
		
		loadWebView.loadUrl(url);
	}
	
	public void onClickBack(View view){
        finish();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// Consumes the back key only while the WebView has history to pop. Otherwise the default
		// handling runs, which finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()) {
			loadWebView.goBack();
			b= true;
		} else {
			b= super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	public void getBundleData() {
		helpTypeTmp = getIntent().getStringExtra("helpType");
		// Without the extra the method stops early, leaving both the title text and url unset.
		if(helpTypeTmp == null){
			L.e("helpTypeTmp == null");
			return;
		}
		// A non-numeric extra makes Integer.valueOf throw NumberFormatException. A numeric value
		// with no case below, for example 6 or 8, sets neither title nor url.
		helpType=Integer.valueOf(helpTypeTmp);
		switch(helpType){
			case 1:
				txtInfo.setText(getResources().getString(R.string.main_menu_live_preview));
				final String RESOURCES_CN = "CN";
				// Only the country code is compared, not the language: a zh_TW device gets the _en
				// page, while en_CN gets the Chinese one. Each case below repeats this choice for
				// its own page pair.
				if(getResources().getConfiguration().locale.getCountry().equals(RESOURCES_CN)){
					url="file:///android_asset/guide/help_videoPlay.html";
				}else {
					url="file:///android_asset/guide/help_videoPlay_en.html";
				}
				break;
			case 2:
				txtInfo.setText(getResources().getString(R.string.device_remoteplay_title));
				final String RESOURCES_CN_1 = "CN";
				if(getResources().getConfiguration().locale.getCountry().equals(RESOURCES_CN_1)){
					url="file:///android_asset/guide/help_remotePlay.html";
				}else {
					url="file:///android_asset/guide/help_remotePlay_en.html";
				}
				break;
			case 3:
				txtInfo.setText(getResources().getString(R.string.main_menu_device_manager));
				final String RESOURCES_CN_2 = "CN";
				if(getResources().getConfiguration().locale.getCountry().equals(RESOURCES_CN_2)){
					url="file:///android_asset/guide/help_deviceManager.html";
				}else {
					url="file:///android_asset/guide/help_deviceManager_en.html";
				}				
				break;
			case 7:
				txtInfo.setText(getResources().getString(R.string.main_menu_alarm_management));
				final String RESOURCES_CN_3 = "CN";
				if(getResources().getConfiguration().locale.getCountry().equals(RESOURCES_CN_3)){
					url="file:///android_asset/guide/help_alarmManager.html";
				}else {
					url="file:///android_asset/guide/help_alarmManager_en.html";
				}				
				break;
			case 4:
				txtInfo.setText(getResources().getString(R.string.main_menu_file_management));
				final String RESOURCES_CN_4 = "CN";
				if(getResources().getConfiguration().locale.getCountry().equals(RESOURCES_CN_4)){
					url="file:///android_asset/guide/help_fileManager.html";
				}else {
					url="file:///android_asset/guide/help_fileManager_en.html";
				}		
				break;
			case 5:
				txtInfo.setText(getResources().getString(R.string.main_menu_local_configuration));
				final String RESOURCES_CN_5 = "CN";
				if(getResources().getConfiguration().locale.getCountry().equals(RESOURCES_CN_5)){
					url="file:///android_asset/guide/help_localManager.html";
				}else {
					url="file:///android_asset/guide/help_localManager_en.html";
				}				
				break;
			case 9:
				txtInfo.setText(getResources().getString(R.string.main_menu_faq));
				final String RESOURCES_CN_9 = "CN";
				if(getResources().getConfiguration().locale.getCountry().equals(RESOURCES_CN_9)){
					url = "file:///android_asset/guide/help_faq.html";
				}else {
					url = "file:///android_asset/guide/help_faq_en.html";
				}				
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
