/*
 * A layout for the connecting step that shows a round progress bar, a status text, a found-device
 * text and a result area, and reports events to a MfrmSmartConCloudSuccGuideDelegate. The
 * constructor inflates the layout, finds the views and then installs listeners. A tap on the
 * result area calls onClickCancle, and a Handler handed to the progress bar calls onTime when a
 * message arrives while searchedDev is still 0. The owning code updates the texts through the
 * setters, writes searchedDev directly, and must set the delegate before either event can happen.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.ProgressBarView;

public class MfrmSmartConCloudSuccGuide extends LinearLayout {
	private MfrmSmartConCloudSuccGuideDelegate cloudSuccguidDelegate;
	private View view;
	private Context context;
	// 进度条显示
	public ProgressBarView roundProgressBar;
	// 连接小天
	public TextView tryConnectionText;
	private TextView smartFindDeviceTxt;
	private TextView smartDeviceFinishTxt;
	private RelativeLayout smartSearchDoneRl;
	private ImageView imgCirculeLoading;
	/**
	 * Written by the owning code; while it is 0, a progress-bar message triggers the timeout
	 * callback, and any other value suppresses it.
	 */
	public int searchedDev;
	private Activity activity;

	public MfrmSmartConCloudSuccGuide(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_cloud_successguide, this);
		initVaraible();
		addListener();
	}

	private void initVaraible() {
		// 连接中
		tryConnectionText = (TextView) findViewById(R.id.tryconnection_txt);
		// 进度条
		roundProgressBar = (ProgressBarView) findViewById(R.id.roundprogress);
		// 找到设备的文字
		smartFindDeviceTxt = (TextView) findViewById(R.id.smart_find_device);
		// 搜索结果按钮
		smartSearchDoneRl = (RelativeLayout) findViewById(R.id.rl_smart_search_done);
		// 搜索结果文字
		smartDeviceFinishTxt = (TextView) findViewById(R.id.smart_device_finish_txt);
	}

	/**
	 * 设置activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private void addListener() {
		smartSearchDoneRl.setOnClickListener(new OnClick());
		// The no-argument Handler is bound to the looper of the thread that builds this view, so
		// its messages are handled on that thread.
		roundProgressBar.setHandeler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// For example, a message with searchedDev at 0 calls onTime, while with
				// searchedDev at 2 it does nothing.
				if (searchedDev == 0) {
					cloudSuccguidDelegate.onTime();
				}
			}
		});
	}

	/**
	 * 设置连接的文字
	 */
	public void setTryConnectionText(String text) {
		tryConnectionText.setText(text);
	}

	/**
	 * 设置小天找到设备的文字
	 */
	public void setSmartFindDeviceTxt(String text) {
		// Makes the text visible the first time it is set; nothing here hides it again.
		smartFindDeviceTxt.setVisibility(View.VISIBLE);
		smartFindDeviceTxt.setText(text);
	}

	/**
	 * 设置找到设备后rl界面的文字
	 */
	public void setSmartFindDeviceRlTxt(String text) {
		smartDeviceFinishTxt.setText(text);
	}

	public interface MfrmSmartConCloudSuccGuideDelegate {
		/**
		 * 按钮
		 */
		void onClickCancle();

		/**
		 * 完成
		 */
		void onClickDone();

		/**
		 * 响应超时
		 */
		void onTime();
	}

	public void setDelegate(MfrmSmartConCloudSuccGuideDelegate delegate) {
		cloudSuccguidDelegate = delegate;
	}

	private class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// 按钮
			case R.id.rl_smart_search_done:
				// The result area reports onClickCancle to the delegate.
				cloudSuccguidDelegate.onClickCancle();
				break;

			default:
				break;
			}
		}

	}
}
