/*
 * Shows a bundled HTML terms page in a WebView, picking a Chinese or an English asset from the
 * locale's country. The WebView loads no link tapped inside the page, and one fixed URL closes the
 * activity. The back key steps back through WebView history before leaving, and analytics page
 * start and end are logged on resume and pause.
 */
package com.mobile.device.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mobile.Eyenor.R;
import com.umeng.analytics.MobclickAgent;

public class DisclaimerViewController extends Activity implements View.OnClickListener{
	
	private WebView loadWebView;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_disclaimer_view);
	    loadWebView = (WebView)findViewById(R.id.web_disclaimer);
	    ImageView backImg = (ImageView)findViewById(R.id.img_disclaimer_back);
	    backImg.setOnClickListener(this);
	    loadWebView.setHorizontalScrollBarEnabled(false);
	    loadWebView.setVerticalScrollBarEnabled(false);
	    // initValues must run first, because it sets the url field that loadLocalHtml receives.
	    initValues();
	    loadLocalHtml(url);
	    
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is used in onPause, so analytics can pair the start and end of each
		// visit.
		MobclickAgent.onPageStart("分享视频隐私保护策略");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分享视频隐私保护策略");
		MobclickAgent.onPause(this);
	}
		
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(String localUrl){
		
		loadWebView.getSettings().setJavaScriptEnabled(true);
		loadWebView.setWebViewClient(new WebViewClient(){
 	    	
  		    @Override
   		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
   		    	// The page signals "close" by navigating to this fixed address, which ends the
   		    	// activity.
   		    	if("http://start/".equals(url)){	
   		    		finish();
   		    	}
   			   // Returning true for every URL stops the WebView from loading any of them, so links
   			   // in the page do nothing except the close address.
   			   return true;
   		    }	   	    
   	    });
		loadWebView.setVerticalScrollBarEnabled(false);
		loadWebView.loadUrl(localUrl); 
	}
 
	
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {

     	//button back can go to the defined Web page 
     	if (keyCode == KeyEvent.KEYCODE_BACK && loadWebView.canGoBack()) { 
     		loadWebView.goBack(); 
     		return true; 
     	}
     	return super.onKeyDown(keyCode, event);
     }
	public void initValues(){
		
        // Only the country is tested: a zh_CN locale gets the Chinese page, while zh_TW gives "TW"
        // and gets the English one.
        if(getResources().getConfiguration().locale.getCountry().equals("CN")){
		
		    url="file:///android_asset/guide/provision_cn.html";
	    }else{
		
	 	    url="file:///android_asset/guide/provision_en.html";
        }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();	
	}
	@Override
	public void onClick(View v) {		
		// Only the back image is handled here; any other id is ignored.
		switch (v.getId()) {
		case R.id.img_disclaimer_back:
			finish();
			break;
		default:
			break;
		}	
	}
}
