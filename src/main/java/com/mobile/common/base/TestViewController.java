/*
 * Screen that shows a TestView with its two fields set from "test" and "1111", and reacts to the
 * view's buttons and to business callbacks. hostId starts with a fixed default and is replaced
 * from the intent's "hostId" extra whenever extras exist. Back, from the button or the back key,
 * calls logoffHost and then finishes; confirm calls connectCloud. MessageNotify shows a toast for
 * the reply to bussFd based on its "ret" value, and MainNotifyFun shows a toast for commands 3, 4
 * and 5.
 */
package com.mobile.common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.Eyenor.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TestViewController extends BaseController implements TestView.TestViewDelegate{
	private final static String TAG = "TestViewController";
	/**
	 * Delay of 2000 milliseconds before finishTimer closes the activity.
	 */
	private final int FINISH_TIME = 2*1000;
	
	private TestView testView;

	private String hostId = "9876543210987654321033";
	private int loginfd = -1;

	@Override
	protected void onCreateFunc(Bundle arg0) {
		setContentView(R.layout.activity_testview_controller);
		testView = (TestView) findViewById(R.id.testView);
		
		testView.setDelegate(this);
		testView.initData("test","1111");
		loginHost();
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			Log.e(TAG,"bundle == null");
		} else {
			// When the extras lack "hostId", getString returns null, and that null replaces the
			// default.
			hostId = bundle.getString("hostId");
		}
	}
	
	
	private void connectCloud(){
	}
	
	private void loginHost(){
	}

	private void logoffHost() {
	}
	
	// 自动结束
	void finishTimer(){
		 Timer timer = new Timer(); 
		 // The task runs on the Timer's own background thread and calls finish from there.
		 timer.schedule(new TimerTask() {
			 @Override 
			 public void run() {
				 TestViewController.this.finish(); 
			 }}, FINISH_TIME);
	}
	
	@Override
	public void onClick_Back() {
		logoffHost();
		finish();
	}

	@Override
	public void onClick_Sure() {
		connectCloud();
	}
	
	@Override
	 public void MessageNotify(long nFd, String pParam, int nLen,
                               int user) {
		try {
			// A null or empty payload returns before the fd check, so no toast is shown.
			if (pParam == null || pParam.equals("")) {
				Log.e(TAG,"MessageNotify buf == null");
				return;
			}
			
			if (this.bussFd == nFd) {
				// One message is shown when "ret" is 0 and another otherwise. A parse error,
				// including a missing "ret", shows the same message as the nonzero case.
				JSONObject json = new JSONObject(pParam);
				int ret = json.getInt("ret");
				if (0 == ret) {
					Toast.makeText(this, "连接平台sucess！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "连接平台失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
		} catch (Exception e) {
			Toast.makeText(this, "连接平台失败！", Toast.LENGTH_SHORT).show();
		}
		
	}


	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		// Only commands 3, 4 and 5 show a toast; all other commands are ignored.
		switch (cmd) {
		case 3:
			Toast.makeText(this, "logon sucess", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast toast = Toast.makeText(this, "login_failed", Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 5:
			Toast toast2 = Toast.makeText(this, "login_disconnect", Toast.LENGTH_SHORT);
			toast2.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 重写按键返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of the back key is handled here; auto-repeat events fall through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			onClick_Back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
