/*
 * Shows a bottom popup with left and right buttons, a close button, labels for the current and
 * total page, and a progress bar. Left and right taps go to an MdlgCutVideoDelegate. update only
 * rewrites the two labels from numbers the caller supplies. showPop sizes and shows the popup and
 * attaches a dismiss listener, so closing by the close button, hidePop or dismissal by the window
 * ends in onClickCutVideoClosePop.
 */
package com.mobile.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;

public class MdlgCutVideoView implements View.OnClickListener{
	
	private PopupWindow cutVideoPopWindow;
	
	private RelativeLayout cutVideoRl;
	private LinearLayout partScreenLl;
	
	private TextView videoplayCutNowPageImg,videoplayCutAllPageImg;
	private ImageView cutRightImg,cutLeftImg,closeImg;
	private CircleProgressBarView circleProgressBarView;
	
	private MdlgCutVideoDelegate delegate;
	
	private Context context;
	
	public MdlgCutVideoView(Context context){
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_cut_video_view, null);
		cutVideoRl = (RelativeLayout) partScreenLl.findViewById(R.id.ltv_cut_video_play);
		
		cutRightImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_right_by_device);
		cutLeftImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_left_by_device);
		closeImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
		videoplayCutNowPageImg = (TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_now_page);
		videoplayCutAllPageImg = (TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_all_page);
		
		cutRightImg.setOnClickListener(this);
		cutLeftImg.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		
		cutVideoPopWindow = new PopupWindow(partScreenLl);
		// Focus plus a background drawable let the popup close on a back press or an outside
		// touch, and both run the dismiss listener set in showPop.
		cutVideoPopWindow.setFocusable(true);// 设置允许
		cutVideoPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		cutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null, "")); 
		
		circleProgressBarView = (CircleProgressBarView) partScreenLl.findViewById(R.id.circleProgressBarView);
	}


	public void showPop(View parent,int height){
		ViewGroup.LayoutParams param = partScreenLl.getLayoutParams();
		if(param == null)
			param = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT);
		param.height = height;
		param.width = ViewGroup.LayoutParams.MATCH_PARENT;
		partScreenLl.setLayoutParams(param);
		cutVideoPopWindow.setHeight(height);
		cutVideoPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		cutVideoPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Registered after showing, and again on every showPop, replacing the earlier listener.
		cutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				delegate.onClickCutVideoClosePop();
			}
		});
	}
	
	public void hidePop(){
		// Dismisses without checking isShowing; once showPop has run, the dismiss listener reports
		// the close to the delegate.
		cutVideoPopWindow.dismiss();
	}
	
	public void hideCircleProgressBarView(){
		// Guarded so these calls do nothing if the layout lacks the progress bar.
		if(null != circleProgressBarView)
			circleProgressBarView.hideProgressBar();
	}
	
	public void showCircleProgressBarView(){
		if(null != circleProgressBarView)
			circleProgressBarView.showProgressBar();
	}
	
	/**
	 * @param allPlayPage
	 * @param allPlayCount
	 * 当前页数选择，总页数
	 */
	public void update(int allPlayPage,int allPlayCount){
		// Each label is prefix, number, page suffix, e.g. allPlayPage 2 and allPlayCount 5 give
		// the now-prefix, 2, the suffix, then the all-prefix, 5, the suffix; numbers are shown as
		// given, with no range check.
		videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now)+allPlayPage+context.getString(R.string.videoplay_cut_device_page));
		videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all)+allPlayCount+context.getString(R.string.videoplay_cut_device_page));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_videoplay_cut_video_by_device_close:
			// The delegate hears of this close through the dismiss listener, not here.
			cutVideoPopWindow.dismiss();
			break;
		case R.id.btn_videoplay_cut_left_by_device:
			delegate.onClickCutLeft();
			break;
		case R.id.btn_videoplay_cut_right_by_device:
			delegate.onClickCutRight();
			break;
		}
	}
	
	public void setDelegate(MdlgCutVideoDelegate delegate){
		this.delegate = delegate;
	}
	
	public interface MdlgCutVideoDelegate{
		void onClickCutLeft();
		void onClickCutRight();
		void onClickCutVideoClosePop();
	}

	public boolean isShowCutVideoView() {
		return cutVideoPopWindow != null ? cutVideoPopWindow.isShowing() : false;
	}
	
	public boolean isShowCircleProgressBarView(){
		// isShown also needs every ancestor visible, so this is false while the popup is closed
		// even if the bar itself is visible.
		return circleProgressBarView != null ? circleProgressBarView.isShown() : false;
	}
}
