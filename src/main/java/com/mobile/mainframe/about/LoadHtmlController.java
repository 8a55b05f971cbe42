/*
 * Activity that shows one bundled HTML page, chosen by the integer "tag" extra, and closes when
 * the view's back button is pressed. The same tag picks both the title and the page in
 * LoadHtmlView.
 */
package com.mobile.mainframe.about;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.ScreenUtil;

/**
 * 加载web页面
 */
public class LoadHtmlController extends BaseController implements LoadHtmlView.LoadHtmlViewDelegate
{
	private LoadHtmlView loadHtmlView;

	public int tag = 0;//0:用户协议 1:隐私声明 2:账号注销

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		// Without an intent or extras, tag keeps its default of 0.
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				tag = (Integer) bundle.get("tag");
			}
		}
	}

	@Override

	protected void onCreateFunc(Bundle arg0)
	{
		ScreenUtil.toogleFullScreen(this);
		setContentView(R.layout.activity_html_controller);
		loadHtmlView = (LoadHtmlView) findViewById(R.id.loadHtmlView);
		loadHtmlView.setDelegate(this);
		loadHtmlView.initTitle(tag);
		// initTitle and loadLocalHtml get the same tag, so the title always matches the loaded
		// page.
		loadHtmlView.loadLocalHtml(tag);
	}

	@Override
	public void onClickBack()
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user)
    {

	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object user) {

	}

}
