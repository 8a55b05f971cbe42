/*
 * Lays out the sync screen: two text fields, a back image, a sync button and a progress bar, with
 * clicks forwarded to a MfrmDeviceSyncViewDelegate. Sync clicks are checked here first, so
 * onClickSync receives only trimmed, non-empty account and password strings. The controller drives
 * the view back through showLoadingView and closeSoftKB. initViews must run before addListener and
 * before those public methods, because they all use the fields it sets.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;

/*****************************************************************
 * 说	 明：同步easyCloud帐号页面视图
 ******************************************************************/
public class MfrmDeviceSyncView extends BaseView {
	private EditText numEdit;										//输入帐号控件
	private EditText passwordEdit;										//密码控件
	private ImageView backImg;									//返回按钮控件
	private Button syncBtn;											//同步控件
	private CircleProgressBarView circleProgressBarView;			//加载控件
    

	public MfrmDeviceSyncView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... obj) {
		//重写父类方法
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root puts the layout's children inside it, so findViewById
		// in initViews can find them.
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_sync_view,this);
	}

	@Override
	protected void initViews() {
		numEdit = (EditText)findViewById(R.id.edit_device_number);
		passwordEdit = (EditText)findViewById(R.id.edit_device_password);
		backImg = (ImageView)findViewById(R.id.img_device_back);
		syncBtn = (Button)findViewById(R.id.btn_sync);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView_device_sync);
		
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		syncBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Each case checks the delegate's type; without a matching delegate, clicks do nothing.
		switch (v.getId()){
			case R.id.img_device_back:
				if(delegate instanceof MfrmDeviceSyncViewDelegate){
					((MfrmDeviceSyncViewDelegate)delegate).onClickBack();
				}
				break;
			case R.id.btn_sync:
				if(delegate instanceof MfrmDeviceSyncViewDelegate){
					String numStr = numEdit.getText().toString().trim();
					String pswStr = passwordEdit.getText().toString().trim();
					// Trimming comes first, so input of only spaces such as "   " also counts as
					// empty and shows the message instead of starting a sync.
					if( "".equals(numStr) || "".equals(pswStr)){
						T.showShort(context, R.string.device_input_can_not_be_empty);
					}else{
						((MfrmDeviceSyncViewDelegate)delegate).onClickSync(numStr, pswStr);
					}
				}
				break;

			default:
				break;
		}
	}
	
	/**************************************************************
	 * 
	 *称：showLoadingView 
	 *能：显示加载动画
	 * 
	 **************************************************************/
	public void showLoadingView(boolean flag){
		// true shows the progress bar while a sync runs; false hides it.
		if (flag) {
			circleProgressBarView.showProgressBar();
		}else {
			circleProgressBarView.hideProgressBar();
		}
	}

	/**************************************************************
	 * 
	 *称：closeSoftKB
	 *能：关闭软键盘
	 * 
	 **************************************************************/
	public void closeSoftKB(){
		// Both fields' window tokens are passed, so the keyboard is hidden whichever field had
		// focus.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(numEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}

	/**
	 * Implemented by MfrmDeviceSyncController; one callback carries back clicks, the other
	 * validated sync input.
	 */
	public interface MfrmDeviceSyncViewDelegate{

		void onClickBack();

		void onClickSync(String numStr, String pswStr);
	}
}
