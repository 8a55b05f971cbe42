/*
 * Lays out the update dialog and forwards its three buttons to a MfrmAppUpdateViewDelegate set by
 * the owner. setView fills the version label and release notes and picks the visible controls from
 * the flag. setPullView and the SmartScrollView callbacks keep rlBottom visible only while the
 * notes are taller than the scroll view and the bottom has not been reached.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.notify.SmartScrollView;
import com.mobile.mainframe.version.AppVersionInfo;

public class MfrmAppUpdateView extends BaseView implements SmartScrollView.ISmartScrollChangedListener{
	private RelativeLayout updateViewRl;
	private TextView newVersionContent;
	private TextView lastVersionTxt;
	private TextView ignoreTxt;
	private LinearLayout yesLL;
	private ImageView cancelImg;
	private LinearLayout bottomLl;
	private SmartScrollView scrollView;
	private RelativeLayout rlBottom;

	public MfrmAppUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Passing this as the root attaches the inflated layout directly to this view.
		view = LayoutInflater.from(context).inflate(R.layout.app_update_view, this);
	}

	public interface MfrmAppUpdateViewDelegate{
		void onClickConfirm();
		void onClickCancel();
		void onClickIngore();
	}
	
	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		newVersionContent = (TextView) findViewById(R.id.txt_app_update_params);
		ignoreTxt = (TextView) findViewById(R.id.txt_app_update_ignore);
		lastVersionTxt=(TextView)view.findViewById(R.id.txt_app_max_version);
		yesLL=(LinearLayout)view.findViewById(R.id.ll_app_update_yes);
		cancelImg=(ImageView)view.findViewById(R.id.img_cancel);
		bottomLl = (LinearLayout) view.findViewById(R.id.ll_bottom);
		updateViewRl = (RelativeLayout) view.findViewById(R.id.rl_update_view);
		newVersionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		scrollView = (SmartScrollView) findViewById(R.id.scroll_view);
		rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
	}
	
	public void setPullView(){
        // Example: notes 300 px tall in a 500 px scroll view leave nothing to scroll, so the
        // bottom hint is hidden; notes 800 px tall show it.
        if(newVersionContent.getHeight() <=  scrollView.getHeight() ){
            rlBottom.setVisibility(INVISIBLE);
        }else{
            rlBottom.setVisibility(VISIBLE);
        }
	}

	public void setView(int flag,AppVersionInfo info){
		// A null info leaves every view as inflated. Flag 0 shows the ignore text and the bottom
		// bar, flag 1 hides both, and any other value hides only the ignore text.
		if(info!=null){
			lastVersionTxt.setText(getResources().getString(R.string.update_app_last_version)+info.getNewVersion());
			newVersionContent.setText(info.getUpdateContent());
		    if(flag==0){	
		    	ignoreTxt.setVisibility(View.VISIBLE);
		    	bottomLl.setVisibility(View.VISIBLE);
		    }else if(flag==1){	
		    	ignoreTxt.setVisibility(View.GONE);
		    	bottomLl.setVisibility(View.GONE);
		    }else{
		    	ignoreTxt.setVisibility(View.GONE);
		    	bottomLl.setVisibility(View.VISIBLE);
		    }
		}
	}
	@Override
	protected void addListener() {
		ignoreTxt.setOnClickListener(this);
		yesLL.setOnClickListener(this);
		cancelImg.setOnClickListener(this);
        scrollView.setScanScrollChangedListener(this);
	}


	@Override
	protected void onClickListener(View view) {
		// A click is forwarded only if the delegate implements MfrmAppUpdateViewDelegate;
		// otherwise it is dropped.
		switch (view.getId()) {
		case R.id.img_cancel:
			if(delegate instanceof MfrmAppUpdateViewDelegate)
				((MfrmAppUpdateViewDelegate)delegate).onClickCancel();
			break;
			
		case R.id.txt_app_update_ignore:
			if(delegate instanceof MfrmAppUpdateViewDelegate)
				((MfrmAppUpdateViewDelegate)delegate).onClickIngore();
			break;
			
		case R.id.ll_app_update_yes:
			if(delegate instanceof MfrmAppUpdateViewDelegate)
				((MfrmAppUpdateViewDelegate)delegate).onClickConfirm();
				
			break;
		}

	}

	/**
	 * At the bottom the hint always hides. At the top it comes back only if the notes are still
	 * taller than the scroll view.
	 */
	@Override
	public void onScrolledToBottom() {
        rlBottom.setVisibility(INVISIBLE );
	}

	@Override
	public void onScrolledToTop() {
        if(newVersionContent.getHeight() >  scrollView.getHeight()){
            rlBottom.setVisibility(VISIBLE);
        }
	}

}
