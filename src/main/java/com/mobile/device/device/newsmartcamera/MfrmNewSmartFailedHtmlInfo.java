/*
 * Shows a bundled HTML help page in a WebView, chosen from the "helpType" extra and the locale's
 * country. onCreate styles the status bar and the WebView, then calls getBundleData to fill url
 * and from, and only after that calls loadLocalHtml, so the order of those two calls matters.
 * Script on the page can call back through JsInterface to open the older smart-camera boot guide,
 * passing the same from value. Navigating to one fixed URL closes the screen. Analytics page
 * tracking covers the time between onResume and onPause.
 */
package com.mobile.device.device.newsmartcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.Eyenor.R;
import com.umeng.analytics.MobclickAgent;

public class MfrmNewSmartFailedHtmlInfo extends Activity {

    /**
     * Asset URL of the page to show; getBundleData sets it only for help types 1 and 2.
     */
    private String url;
    /**
     * Entry tag from the "from" extra (0 when absent); JsInterface forwards it unchanged to the
     * old boot guide.
     */
    private int from;

    private WebView loadWebView;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_new_smart_failed_html_view);

        loadWebView = (WebView) findViewById(R.id.wv_new_smart_failed);
        loadWebView.setHorizontalScrollBarEnabled(false);
        loadWebView.setVerticalScrollBarEnabled(false);
        // The transparent colour and zero alpha let the layout behind show through wherever the
        // page draws no background of its own.
        loadWebView.setBackgroundColor(Color.TRANSPARENT);
        loadWebView.getBackground().setAlpha(0);

        // Must run before loadLocalHtml below, because it fills url.
        getBundleData();
        // Uses a hardware layer from KitKat on and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loadWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            loadWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        loadLocalHtml(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so analytics can match the
        // start and end of each visit.
        MobclickAgent.onPageStart("帮助");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("帮助");
        MobclickAgent.onPause(this);
    }

    /**
     * 载入本地html文件
     *
     * @param url:本地html文件路径
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadLocalHtml(String url) {

        // JavaScript must be on before page script can reach the object registered next;
        // "jsinterface" is the name the script calls it by.
        loadWebView.getSettings().setJavaScriptEnabled(true);
        loadWebView.addJavascriptInterface(new JsInterface(), "jsinterface");

        // Returning true consumes every link navigation, so the WebView never follows a link
        // itself. The one sentinel URL closes the activity; any other link does nothing.
        loadWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("https://start/".equals(url)) {
                    finish();
                }
                return true;
            }
        });

        loadWebView.setVerticalScrollBarEnabled(false);
        loadWebView.loadUrl(url);
    }

    /**
     * 返回点击事件
     *
     * @param v
     */
    public void onClickBack(View v) {
        finish();
    }


    /*
     * 按返回键时返回上一页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history. Only when there is no earlier page does the
        // key reach the activity's default handling; other keys go straight to super.
        boolean ret = true;
        // 按返回键时返回上一页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()) {
            loadWebView.goBack(); // goBack()表示返回WebView的上一页面
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 获取页面加载参数
     */
    public void getBundleData() {
        Intent intent = getIntent();
        int helpType = intent.getIntExtra("helpType", 0);
        from = intent.getIntExtra("from", 0);
        // Type 1 picks the can't-hear-the-prompt page and type 2 the smart Wi-Fi setup page. Each
        // has one file used when the locale country is "CN" and an "_en" file otherwise; for
        // example, country "US" with type 2 gives smart_wifi_config_en.html. Any other type leaves
        // url as it was.
        switch (helpType) {
            case 1://听不到声音

                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    url = "file:///android_asset/guide/help_not_hear.html";
                } else {
                    url = "file:///android_asset/guide/help_not_hear_en.html";
                }

                break;
            case 2://智能wifi方式配置

                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    url = "file:///android_asset/guide/smart_wifi_config.html";
                } else {
                    url = "file:///android_asset/guide/smart_wifi_config_en.html";
                }

                break;
            default:

                break;
        }
    }

    /**
     * The WebView calls these methods from page script on its own bridge thread, not the UI
     * thread. onClickOldSmart opens the old smart-camera boot guide and passes from along.
     */
    public class JsInterface {
        @JavascriptInterface
        public void onClickOldSmart() {
            Intent intent = new Intent(MfrmNewSmartFailedHtmlInfo.this, com.mobile.device.device.smartcamera.MfrmSmartDevBootGuideController.class);
            intent.putExtra("from", from);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
