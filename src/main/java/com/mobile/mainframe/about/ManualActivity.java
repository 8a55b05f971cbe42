package com.mobile.mainframe.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.mainframe.main.AreaUtils;

/**
 * The user manual: the bundled manual page (Chinese or English after the area) in a WebView. Back
 * walks the page history first, then closes the screen.
 */
public class ManualActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setDefaultFontSize(15);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (AreaUtils.isZhCN()) {
            webView.loadUrl("file:///android_asset/guide/manual_cn.html");
        } else {
            webView.loadUrl("file:///android_asset/guide/manual_en.html");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
