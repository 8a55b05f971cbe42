/*
 * Shows the user agreement as a bundled HTML page in a WebView, choosing the Chinese or English
 * asset from the device locale's country. onCreate wires the back image, then resolves the URL
 * through initValues, then loads it, so the field must be set before loadLocalHtml runs.
 * Navigation inside the page is intercepted, with one special URL closing the screen. The hardware
 * back key steps back through WebView history before leaving.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mobile.Eyenor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议控制器
 */
public class UserAgreementController extends Activity implements View.OnClickListener
{
    private ImageView backImg;
    private WebView loadWebView;
    /**
     * Asset URL chosen by initValues; null until that method runs.
     */
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_view);
        loadWebView = (WebView) findViewById(R.id.web_user_agreement);
        backImg = (ImageView) findViewById(R.id.img_user_agreement_back);
        backImg.setOnClickListener(this);

        loadWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条，
        loadWebView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条，

        // initValues must come first: loadLocalHtml(url) reads this field, which is still null
        // before the call.
        initValues();
        loadLocalHtml(url);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start here and are ended in onPause, so every resume is paired with a
        // pause.
        MobclickAgent.onPageStart("用户协议");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户协议");
        MobclickAgent.onPause(this);
    }
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadLocalHtml(String url)
    {
        WebSettings webSettings = loadWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        loadWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 页面请求 http://start/ 时关闭协议页，其余跳转一律拦截
                if ("http://start/".equals(url))
                {
                    finish();
                }
                // Returning true for every URL, including the closing one, keeps the WebView from
                // loading any page the document links to.
                return true;
            }
        });
        loadWebView.setVerticalScrollBarEnabled(false); //取消滚动条
        loadWebView.loadUrl(url);
    }

    // 屏蔽返回键，改为HTML返回处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The key is consumed only when there is WebView history; otherwise the default Activity
        // handling runs, which closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack())
        {
            loadWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 初始化值
     */
    public void initValues()
    {
        Configuration config = getResources().getConfiguration();
        String country = config.locale.getCountry();
        // Only the exact country code "CN" selects the Chinese page; for example, a locale with
        // country "TW" or an empty country gets the English page.
        if (country.equals("CN"))
        {
            url = "file:///android_asset/guide/provision_cn.html";
        }
        else
        {
            url = "file:///android_asset/guide/provision_en.html";
        }
    }

    @Override
    protected void onDestroy()
    {

        super.onDestroy();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The back image is the only view registered with this listener.
            case R.id.img_user_agreement_back:
                finish();
                break;
        }
    }
}
