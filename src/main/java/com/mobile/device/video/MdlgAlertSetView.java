/*
 * Builds an alert settings panel with four entries (alert settings, sound, laser, flash), a close
 * button and a progress bar, and shows it in a bottom-anchored PopupWindow. Taps go to an
 * MdlgAlertSetViewDelegate. Laser and flash taps send the opposite of the state the panel holds.
 * The panel's own laserState and falshState change only when the caller reports back through
 * setLaserState or setFlashState, which also switch the icons. setAlertIsAble turns entries on or
 * off by command type, and setAlertIsUnsupport swaps in a not-supported icon.
 */
package com.mobile.device.video;

import android.content.Context;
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

public class MdlgAlertSetView implements View.OnClickListener {
	
	private PopupWindow popWindow;

	private ImageView alertSetImg, soundSetImg, laserSetImg, flashSetImg;
	
	private RelativeLayout alertChoseLl;
	private LinearLayout alertSetLl, soundSetLl, laserSetLl, flashSetLl;

	private TextView alertSetTxt, soundSetTxt, laserSetTxt, flashSetTxt;

	private Context context;

	/**
	 * Last laser state the caller reported; false until setLaserState runs, and the base for the
	 * value sent on a laser tap.
	 */
	private boolean laserState;

	/**
	 * Last flash state the caller reported; false until setFlashState runs, and the base for the
	 * value sent on a flash tap.
	 */
	private boolean falshState;

	private ImageView closeImg;

	public CircleProgressBarView circleProgressBarView;
	
	private MdlgAlertSetViewDelegate delegate;
	
	public MdlgAlertSetView(Context context){
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, so the panel has no layout params until showPopWindow
		// supplies them.
		alertChoseLl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_alertset_view, null);

		alertSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_alertset);
		soundSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_sound);
		laserSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_laser);
		flashSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_falsh);

		alertSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_alertset);
		soundSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_sound);
		laserSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_laser);
		flashSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_flash);

		alertSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_alertset);
		soundSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_sound);
		laserSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_laser);
		flashSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_flash);

		closeImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_set_close);
		
		circleProgressBarView = (CircleProgressBarView) alertChoseLl.findViewById(R.id.circleProgressBarView);
		
		addListener();
		
		popWindow = new PopupWindow(alertChoseLl);
	}
	
	/**
	 * Shows or hides all four labels together; icons and click handling stay as they are.
	 */
	public void setAlertTextVisble(boolean flag){
		if(flag){
			alertSetTxt.setVisibility(View.VISIBLE);
			soundSetTxt.setVisibility(View.VISIBLE);
			laserSetTxt.setVisibility(View.VISIBLE);
			flashSetTxt.setVisibility(View.VISIBLE);
		}else{
			alertSetTxt.setVisibility(View.GONE);
			soundSetTxt.setVisibility(View.GONE);
			laserSetTxt.setVisibility(View.GONE);
			flashSetTxt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @param parent
	 * @param height
	 * @see：显示PopWindow弹窗
	 */
	public void showPopWindow(View parent,int height,int max,int x,int y) {
		ViewGroup.LayoutParams param = alertChoseLl.getLayoutParams();

		if (param == null)
			param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

		param.height = height;

		param.width = ViewGroup.LayoutParams.MATCH_PARENT;

		alertChoseLl.setLayoutParams(param);

		// This fires on every dismissal, whether from an outside touch, the back key or a
		// dismiss() call. The close button and dismiss() call delegate.dismiss() directly only when
		// the popup is not showing, so it runs once per close.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				delegate.dismiss();
			}
		});

		// The popup is max wide while the panel inside it is MATCH_PARENT; it sits at bottom
		// centre with zero offsets.
		popWindow.setFocusable(true);
		popWindow.setHeight(height);
		popWindow.setWidth(max);
		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_alert_set_close://警报器小窗口关闭按钮
			if (popWindow.isShowing())
				popWindow.dismiss();
			else
				delegate.dismiss();
			break;
		case R.id.ll_alert_alertset://警报器设置
			delegate.onClickAlertSet();
			break;
		case R.id.ll_alert_sound://声音
			delegate.onClickSound();
			break;
		case R.id.ll_alert_laser://激光
			// Asks for the opposite of the current state, e.g. laserState false sends true. The
			// field is not changed here, so the icon stays until setLaserState is called.
			delegate.onClickLaser(!laserState);
			break;
		case R.id.ll_alert_falsh://闪光
			delegate.onClickFlash(!falshState);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same close path as the close button, for callers outside the panel.
	 */
	public void dismiss(){
		if (popWindow.isShowing())
			popWindow.dismiss();
		else
			delegate.dismiss();
	}

	private void addListener() {
		alertSetLl.setOnClickListener(this);
		soundSetLl.setOnClickListener(this);
		laserSetLl.setOnClickListener(this);
		flashSetLl.setOnClickListener(this);
		closeImg.setOnClickListener(this);
	}

	/**
	 * type 为 true 时切换激光状态，否则设为 flag
	 * 
	 * @param flag
	 * @param type
	 */
	public void setLaserState(boolean flag,boolean type) {
		// e.g. laserState true with type true becomes false and shows the laser_enable drawable;
		// with type false, flag is taken as given.
		if(type)
			laserState = !laserState;
		else
			laserState = flag;
		setLaserImg(laserState);
	}

	/**
	 * true 开启 false 关闭
	 * 
	 * @param flag
	 */
	private void setLaserImg(boolean flag) {
		if (flag) {
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser);
		} else {
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_enable);
		}
	}

	/**
	 * type 为 true 时切换闪光状态，否则设为 flag
	 * 
	 * @param flag
	 * @param type
	 */
	public void setFlashState(boolean flag,boolean type) {
		// e.g. falshState false with type true becomes true and shows the flash drawable; with
		// type false, flag is taken as given.
		if(type)
			falshState = !falshState;
		else
			falshState = flag;
		setFlashImg(falshState);
	}

	/**
	 * true 开启 false 关闭
	 * 
	 * @param flag
	 */
	private void setFlashImg(boolean flag) {
		if (flag) {
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash);
		} else {
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_enable);
		}
	}

	/**
	 * Called only from setAlertIsAble for type 2, so the sound icon follows whether that entry is
	 * enabled.
	 */
	private void setSoundImg(boolean flag) {
		if (flag) {
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound);
		} else {
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound_unable);
		}
	}
	
	/**
	 * @param type
	 * @see：type:13=闪烁不支持,14=激光不支持
	 */
	public void setAlertIsUnsupport(int type){
		// Only the icon changes; the entry stays clickable unless setAlertIsAble disables it too.
		// Other values are ignored.
		switch (type) {
		case 13:
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_ensupport);
			break;
		case 14:
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_ensupport);
			break;
		default:
			break;
		}
	}

	/**
	 * @param type 0:闪烁，1：激光，2：声音
	 * @param flag 
	 * @see：根据命令值设置警报音是否可用，可点
	 */
	public void setAlertIsAble(int type,boolean flag){
		// Type 2 also swaps the sound icon; flash and laser only change clickability and leave
		// their icons to the state setters. Unknown types are ignored.
		switch (type) {
		case 0:
			flashSetLl.setEnabled(flag);
			break;
		case 1:
			laserSetLl.setEnabled(flag);
			break;
		case 2:
			soundSetLl.setEnabled(flag);
			setSoundImg(flag);
			break;
		default:
			break;
		}
	}
	
	public void setDelegate(MdlgAlertSetViewDelegate delegate) {
		this.delegate = delegate;
	}
	
	public interface MdlgAlertSetViewDelegate{
		void dismiss();
		void onClickSound();
		void onClickAlertSet();
		void onClickLaser(boolean stats);
		void onClickFlash(boolean stats);
	}

}
