/*
 * Inflates the page layout into this view, sets the title, and sets the WebView's default font
 * size and zoom support. The caller chooses the page with loadLocalHtml. A tap on the back image
 * goes to the delegate only when the delegate implements MfrmNetworkTipDetailViewDelegate.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

/**
 * Title bar with a back button above a WebView showing the bundled page that explains what to do
 * when the network cannot be reached.
 */
public class MfrmNetworkTipDetailView extends BaseView {
    private ImageView backImg;
    private WebView webView;

    public MfrmNetworkTipDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view.
        view = LayoutInflater.from(context).inflate(R.layout.load_html_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.network_error);
        webView = (WebView) findViewById(R.id.webview);
        // Pages that set no size of their own show at 15.
        webView.getSettings().setDefaultFontSize(15);
        webView.getSettings().setSupportZoom(true);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // A delegate that does not implement this interface gets no back event.
        if (v.getId() == R.id.img_back && delegate instanceof MfrmNetworkTipDetailViewDelegate) {
            ((MfrmNetworkTipDetailViewDelegate) delegate).onClickBack();
        }
    }

    public void loadLocalHtml(String url) {
        // The string goes to loadUrl unchanged.
        webView.loadUrl(url);
    }

    public interface MfrmNetworkTipDetailViewDelegate {
        void onClickBack();
    }
}
