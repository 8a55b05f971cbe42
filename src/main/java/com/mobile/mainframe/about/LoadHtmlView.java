/*
 * Custom view with a title, a back button and a WebView that shows local asset pages. initTitle
 * and loadLocalHtml each switch on the same tag values 0, 1 and 2. They set the title text and
 * load a Chinese or English page picked by AreaUtils.isZhCN. Back clicks are forwarded to a
 * LoadHtmlViewDelegate.
 */
package com.mobile.mainframe.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.main.AreaUtils;

public class LoadHtmlView extends BaseView
{

	private ImageView backLImg;

	private TextView titleText;

	public WebView mWebView;

	public LoadHtmlView(Context context, AttributeSet attrs)
    {
		super(context, attrs);
	}

	@Override
	protected void setInflate()
    {
		// The layout is inflated into this view itself, so the children found below belong to it.
		view = LayoutInflater.from(context).inflate(R.layout.load_html_view, this);
	}

	@Override
	public void initData(Object... arg0)
    {

	}

	@Override
	protected void initViews()
    {
		backLImg = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) view.findViewById(R.id.txt_title);
		mWebView = (WebView) findViewById(R.id.webview);
		// JavaScript, a default font size of 15 and zoom are set before any page loads, and both
		// scroll bars are hidden.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultFontSize(15);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void addListener()
    {
		backLImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v)
    {
		switch (v.getId())
		{
			case R.id.img_back:
				// With no delegate, or a delegate of another type, the click is ignored.
				if (delegate instanceof LoadHtmlViewDelegate)
				{
					((LoadHtmlViewDelegate) delegate).onClickBack();
				}
				break;
		}
	}

	public void initTitle(int tag)
    {
		// Tags outside 0 to 2 leave the title unchanged.
		switch (tag)
		{
			case 0:
				titleText.setText(R.string.mine_about_user_agreement);
				break;
			case 1:
				titleText.setText(R.string.mine_about_privacy_statement);
				break;
			case 2:
				titleText.setText(R.string.mine_about_account_logout);
				break;
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(int tag)
    {
		// The language is checked once per call, and the English file is loaded when isZhCN is
		// false. For example, tag 1 with isZhCN false loads privacy_statement_en.html.
		boolean iszhcn = AreaUtils.isZhCN();
		switch (tag)
		{
			case 0:
				if (iszhcn)
				{
					mWebView.loadUrl("file:///android_asset/guide/provision_cn.html");
				} else
				{
					mWebView.loadUrl("file:///android_asset/guide/provision_en.html");
				}

				break;
			case 1:
				if (iszhcn)
				{
					mWebView.loadUrl("file:///android_asset/guide/privacy_statement_cn.html");
				} else
				{
					mWebView.loadUrl("file:///android_asset/guide/privacy_statement_en.html");
				}
				break;
			case 2:
				if (mWebView != null)
				{
					if (iszhcn)
					{
						mWebView.loadUrl("file:///android_asset/guide/help_log_out.html");
					} else
					{
						mWebView.loadUrl("file:///android_asset/guide/help_log_out_en.html");
					}
				}
				break;
			// Unknown tags load nothing, leaving the current page in place.
			default:
				break;
		}
	}

	public interface LoadHtmlViewDelegate
    {
		void onClickBack();
	}

}
