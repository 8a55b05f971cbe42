/*
 * A dialog-style screen for choosing HD or SD stream quality. It shows the selection view, sets
 * itself as that view's delegate, and on a choice returns the result to the caller and closes. The
 * window is widened to the full display width when it is created.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseController;

public class MfrmOneScreenVideoStreamSelectController extends BaseController implements MfrmOneScreenVideoStreamSelectView.MfrmVideoCollectionSelectDalegate {

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_video_stream_select_controller);
		MfrmOneScreenVideoStreamSelectView videoStreamSelectView = (MfrmOneScreenVideoStreamSelectView) findViewById(R.id.mfrmOneScreenVideoStreamSelectView);
		videoStreamSelectView.setDelegate(this);
		setViewStyle();
	}

	private void setViewStyle() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Multiplying by 1.0 keeps the full display width; the change only takes effect once lp is
		// written back with setAttributes.
		lp.width = (int) (display.getWidth() * 1.0);
		getWindow().setAttributes(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes land here and close the screen without setting a
		// result, so the caller sees a cancellation.
		finish();
		return true;
	}

	@Override
	public void MessageNotify(long fd, String buf, int len, int user) {

	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
	}

	@Override
	public void onClickVideoHD() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("streamFlag_HD", 1);
		intent.putExtras(bundle);
		// The caller can tell the two choices apart by result code 11 versus 12, as well as by the
		// extra's key.
		setResult(11, intent);
		finish();
	}

	@Override
	public void onClickVideoSD() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("streamFlag_SD", 0);
		intent.putExtras(bundle);
		setResult(12, intent);
		finish();
	}
}
