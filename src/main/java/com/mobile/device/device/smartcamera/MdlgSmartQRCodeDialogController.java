/*
 * A title-less Dialog that hosts the QR code view and blocks its caller until confirm is tapped.
 * showDialog shows the window and runs a nested message loop on the current thread. onClickSure
 * dismisses the dialog and sends a message whose handler throws, which ends that loop so
 * showDialog can return.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.mobile.Eyenor.R;

/**
 * 智能设备 - 二维码dialog - controller
 */
public class MdlgSmartQRCodeDialogController extends Dialog implements MdlgSmartQRCodeDialog.MdlgSmartQRCodeDialogDelegate {

	/** 视图 */
	private MdlgSmartQRCodeDialog smartQRCodeDialogMfrm;
	/** 代理 */
	private MdlgSmartQRCodeDialog.MdlgSmartQRCodeDialogDelegate delegate;

	/** Handler */
	private Handler handler;
	/**
	 * 返回值
	 */
	private String rtnString;

	/**
	 * 构造
	 */
	public MdlgSmartQRCodeDialogController(Context context) {
		super(context);

		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The context must be an Activity, or this cast throws ClassCastException.
		setOwnerActivity((Activity) context);
		setContentView(R.layout.activity_smart_qrcode_dialog_controller);

		smartQRCodeDialogMfrm = (MdlgSmartQRCodeDialog) findViewById(R.id.smartQRCodeDialogMfrm);
		// Registers this controller so that the confirm tap reaches onClickSure and then
		// hiddenDialog.
		smartQRCodeDialogMfrm.setDelegate(this);

		setCanceledOnTouchOutside(false);
	}

	/**
	 * 隐藏 dialog
	 */
	private void hiddenDialog() {
		// 释放窗口
		dismiss();
		// handler is created only in showDialog, so hiddenDialog depends on showDialog having run
		// first.
		Message m = handler.obtainMessage();
		handler.sendMessage(m);
	}

	/**
	 * 显示 dialog
	 */
	public String showDialog() {

		// Handler: 抛出异常以退出下面的消息循环
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The exception escapes Looper.loop on the same thread and is caught in
				// showDialog, which is what ends the wait.
				throw new RuntimeException();
			}
		};

		// 显示窗口
		show();
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

		// 锁定之前的线程
		try {
			Looper.getMainLooper();
			// Blocks here, dispatching events, until the handler above throws.
			Looper.loop();
		} catch (RuntimeException e2) {
		}

		// Returns the rtnString field as it stands when the loop ends.
		return rtnString;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press is reported as not handled and is not passed to super, so it does
		// not close the dialog; repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickSure() {
		hiddenDialog();
	}
}
