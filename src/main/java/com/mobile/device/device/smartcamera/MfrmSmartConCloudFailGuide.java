/*
 * A layout for the connection-failure page that reports taps on its back image, cancel button and
 * reconnect button to a ConCloudFailGuideDelegate. The constructor inflates the layout, then finds
 * the views, then attaches listeners, so the views exist before their listeners are set.
 * setDelegate must be called before any tap, since the click handler calls the delegate directly.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;

public class MfrmSmartConCloudFailGuide extends LinearLayout {
	/**
	 * This field has the same name as its interface type; inside this class, an expression using
	 * that name refers to the field.
	 */
	private ConCloudFailGuideDelegate ConCloudFailGuideDelegate;
	private View view;
	private ImageView imgBack;// 返回键
	private Button cancelConnectBtn, afreshConnectBtn;// 取消连接,重新连接

	public MfrmSmartConCloudFailGuide(Context context, AttributeSet attr) {
		super(context, attr);
		// Inflating with this as the root attaches the layout as children, which is why
		// findViewById on this view finds the buttons.
		view = LayoutInflater.from(context).inflate(R.layout.activity_concloudfail, this);
		initVaraible();
		addListener();
	}

	private void initVaraible() {
		// 返回键
		imgBack = (ImageView) findViewById(R.id.img_add_back);
		// 取消连接小天
		cancelConnectBtn = (Button) findViewById(R.id.cancelConnectBtn);
		// 重新连接小天
		afreshConnectBtn = (Button) findViewById(R.id.afreshConnectBtn);
	}

	private void addListener() {
		// Each view gets its own listener instance; the class holds no state, so all three act
		// alike and dispatch by view id.
		imgBack.setOnClickListener(new onClick());
		cancelConnectBtn.setOnClickListener(new onClick());
		afreshConnectBtn.setOnClickListener(new onClick());
	}

	public interface ConCloudFailGuideDelegate {
		/**
		 * 返回键
		 */
		void onClickBack();

		/**
		 * 重新连接
		 */
		void onClickReconnection();

		/**
		 * 取消连接
		 */
		void onClickCancleConnection();
	}

	public void setDelegate(ConCloudFailGuideDelegate delegate) {
		ConCloudFailGuideDelegate = delegate;
	}

	private class onClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.img_add_back:// 返回键
				ConCloudFailGuideDelegate.onClickBack();
				break;
			case R.id.cancelConnectBtn:// 取消连接小天
				ConCloudFailGuideDelegate.onClickCancleConnection();
				break;
			case R.id.afreshConnectBtn:// 重新连接小天
				ConCloudFailGuideDelegate.onClickReconnection();
				break;

			default:
				break;
			}
		}
	}

}
