/*
 * A view that inflates the QR code dialog layout into itself and forwards taps on its confirm
 * button to a delegate. The overridden hooks inflate the layout, find the button and register this
 * view as its click listener.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

/**
 * 智能设备 - 二维码dialog
 */
public class MdlgSmartQRCodeDialog extends BaseView {

	/** 确定按钮 */
	private Button sureBtn;

	/**
	 * 构造
	 */
	public MdlgSmartQRCodeDialog(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public interface MdlgSmartQRCodeDialogDelegate {
		/**
		 * 点击 确定
		 */
		public void onClickSure();
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_qrcode_dialog, this);
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void initViews() {
		sureBtn = (Button) view.findViewById(R.id.sureBtn);
	}

	@Override
	protected void addListener() {
		sureBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.sureBtn:
			// A delegate that is null or does not implement MdlgSmartQRCodeDialogDelegate makes
			// the tap do nothing.
			if (null != delegate && delegate instanceof MdlgSmartQRCodeDialogDelegate) {
				((MdlgSmartQRCodeDialogDelegate) delegate).onClickSure();
			}
			break;
		default:
			break;
		}
	}

}
