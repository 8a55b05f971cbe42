/*
 * BaseView that inflates the image viewer's layout. Its view, data and click hooks do nothing.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

/**
 * 文件管理
 * 
 */
public class MfrmShowImageView extends BaseView {

	
	/**
	 * Must be set through setActivity before toggleFullscreen uses its window.
	 */
	private FragmentActivity activity;
	
	public MfrmShowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setActivity(FragmentActivity activity){
		this.activity = activity;
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_filemanage_showimageview, this);
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	public void initData(Object... objects) {
		
	}

	/**
	 * Sets or clears FLAG_FULLSCREEN with a bitwise OR or AND, which keeps the other flags, then
	 * applies the attributes again.
	 */
	private void toggleFullscreen(boolean fullscreen) {  
		  WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();  
		   if (fullscreen) {  
			    attrs.flags |=WindowManager.LayoutParams.FLAG_FULLSCREEN;  
		   } else {  
			    attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		   }  
		  activity.getWindow().setAttributes(attrs);  
		 }

	@Override
	protected void addListener() {
		
	}

	@Override
	protected void onClickListener(View v) {
		
	}

}
