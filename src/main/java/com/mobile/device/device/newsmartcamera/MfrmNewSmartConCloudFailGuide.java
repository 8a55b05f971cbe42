/*
 * Custom LinearLayout that inflates the connection-failure guide layout into itself and forwards
 * its back, cancel and reconnect clicks to a delegate. The constructor inflates the layout, finds
 * the three views and attaches their listeners, so those ids must exist in the layout. The hosting
 * screen supplies the delegate through setDelegate.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;

public class MfrmNewSmartConCloudFailGuide extends LinearLayout {

	//view
	private View view;
	private Button cancelConnectBtn;
	private Button afreshConnectBtn;
	private ImageView imgBack;
	//Delegate
	private MfrmNewSmartConCloudFailGuide.NewConCloudFailGuideDelegate newConCloudFailGuideDelegate;

	public MfrmNewSmartConCloudFailGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.activity_new_concloudfail,this);
		initVaraible();
		addListener();
	}

	private void initVaraible() {
		imgBack = (ImageView) findViewById(R.id.img_add_back);
		cancelConnectBtn = (Button)findViewById(R.id.cancelConnectBtn);
		afreshConnectBtn = (Button)findViewById(R.id.afreshConnectBtn);
	}

	/**
	 * Each view gets its own listener instance, and all of them share the same id switch.
	 */
	private void addListener() {
		imgBack.setOnClickListener(new onClick());
		cancelConnectBtn.setOnClickListener(new onClick());
		afreshConnectBtn.setOnClickListener(new onClick());
	}
	// 代理，把各个监听接口传递给控制器
	public interface NewConCloudFailGuideDelegate {

		public void onClickBack();
		public void onClickCancleConnection();
		public void onClickReconnection();
	}
	// 以后有控制权放给控制器
	public void setDelegate(MfrmNewSmartConCloudFailGuide.NewConCloudFailGuideDelegate delegate) {
		// Must be set before any button is clicked, because the listener calls the delegate
		// without a null check.
		this.newConCloudFailGuideDelegate = delegate;
	}

	// 所有按钮
	private class onClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.afreshConnectBtn: // 重新连接
				newConCloudFailGuideDelegate.onClickReconnection();
				break;

			case R.id.cancelConnectBtn: // 取消连接
				newConCloudFailGuideDelegate.onClickCancleConnection();
				break;

			case R.id.img_add_back: //返回
				newConCloudFailGuideDelegate.onClickBack();
				break;
			default:
				break;
			}
		}
	}

}
