/*
 * Share sheet dialog, anchored to the bottom at full width, with four share targets.
 * setShareFilePath stores the file path and its MIME type. Tapping a target passes both to
 * TDShareManager and then hides the dialog. initView reads imgFormat when onCreate runs, which
 * happens at the first show, so the type set before that show decides whether the second target is
 * visible.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.util.TDShareManager;

public class MDlgShareToOtherApplicationView extends Dialog implements
		View.OnClickListener {
	private LinearLayout wechatLL,wechatFriendLL, qqLL, otherLL;
	private Context context;
	private TDShareManager tdShareManager;
	/**
	 * Defaults to the image wildcard type, so an image is assumed until setShareFilePath says
	 * otherwise.
	 */
	private String mImgPath,imgFormat = "image/*";

	public MDlgShareToOtherApplicationView(Context context) {
		super(context, R.style.shareDialogTheme);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context is taken here rather than in the constructor, and onClick relies on it.
		context = MDlgShareToOtherApplicationView.this.getContext();
		setContentView(R.layout.dlg_share_to_other);
		getWindow().setGravity(Gravity.BOTTOM);

		// Widens the window to the full screen width and sizes its height to the content.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		initView();
		addListener();
		tdShareManager = new TDShareManager(context);
	}

	private void initView() {
		wechatLL = (LinearLayout)findViewById(R.id.ll_share_wechat);
		wechatFriendLL = (LinearLayout)findViewById(R.id.ll_share_wechat_friend);
		qqLL = (LinearLayout) findViewById(R.id.ll_share_qq);
		otherLL = (LinearLayout) findViewById(R.id.ll_share_other);
		
		// Evaluated once, inside onCreate; a later setShareFilePath changes the type passed on
		// click but not this visibility.
		if (imgFormat.equals("image/*")) {
			wechatFriendLL.setVisibility(View.VISIBLE);
		}else {
			wechatFriendLL.setVisibility(View.GONE);
		}
		
	}

	private void addListener() {
		wechatLL.setOnClickListener(this);
		wechatFriendLL.setOnClickListener(this);
		qqLL.setOnClickListener(this);
		otherLL.setOnClickListener(this);
	}
	
	public void setShareFilePath(String imgPath,boolean isVideo){
		mImgPath = imgPath;
		if (isVideo) {
			imgFormat = "video/*";
		}else {
			imgFormat = "image/*";
		}
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View imageView) {
		// Guards a click that arrives before onCreate has created the manager.
		if (tdShareManager == null) {
			tdShareManager = new TDShareManager(context);
		}
		switch (imageView.getId()) {
	        case R.id.ll_share_wechat:
	        	// The first argument picks the share target: 0, 1 and 2 for the three named rows,
	        	// while the fourth row opens the system share sheet.
	        	tdShareManager.shareImage(0, mImgPath, imgFormat);
	        	break;
			case R.id.ll_share_wechat_friend:
				tdShareManager.shareImage(1, mImgPath, imgFormat);
				break;
			case R.id.ll_share_qq:
				tdShareManager.shareImage(2, mImgPath, imgFormat);
				break;
			case R.id.ll_share_other:
				tdShareManager.showSystemShareBord(mImgPath, imgFormat);
				break;
		}
		// hide() keeps the dialog and its views, so the next show() does not run onCreate again.
		this.hide();
		
	}
	
}
