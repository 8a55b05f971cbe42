/*
 * Shows a landscape popup with four split-screen buttons for 1, 4, 9 and 16 panes. Each tap calls
 * the matching HorMdlgSplitScreenViewDelegate method and then closes the popup, so a delegate must
 * be set before the popup is shown. The caller gives the size and position on each
 * showHorPartScreen call and can close the popup with hideHorPartScreen.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.Eyenor.R;
import com.mobile.common.util.ScreenUtils;

/**
 * 横屏分屏设置界面
 * 
 */
public class MdlgHorSplitScreenView implements View.OnClickListener {

	private PopupWindow partScreenPopupWindow;
	// 布局
	private LinearLayout partScreenLl;
	// 分屏图片
	private ImageView oneSplitScreenImg;
	private ImageView fourSplitScreenImg;
	private ImageView nineSplitScreenImg;
	private ImageView sixteenSplitScreenImg;

	private HorMdlgSplitScreenViewDelegate delegate;

	private LinearLayout partScreenParentLl;

	private Context context;

	public MdlgHorSplitScreenView(Context context) {
		super();
		this.context = context;
		initViews();
	}

	/**
	 * 功能描述：初始化控件，绑定监听事件
	 */
	private void initViews() {
		// 获取布局
		partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_hor_splittscreen_view, null);
		// 获取资源控件
		oneSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
		fourSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
		nineSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
		sixteenSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);

		oneSplitScreenImg.setOnClickListener(this);
		fourSplitScreenImg.setOnClickListener(this);
		nineSplitScreenImg.setOnClickListener(this);
		sixteenSplitScreenImg.setOnClickListener(this);

		// The popup wraps the inflated layout once; size, focus and background are applied on each
		// show.
		partScreenPopupWindow = new PopupWindow(partScreenLl);
	}

	/**
	 * 功能描述：弹出界面
	 * 
	 * @param parent
	 * @param height
	 * @param width
	 * @param x
	 * @param y
	 */
	public void showHorPartScreen(View parent, int height,
			int width, int x, int y) {

		ViewGroup.LayoutParams params = partScreenLl.getLayoutParams();
		// WRAP_CONTENT is used only when the layout has no params yet, and existing params are
		// kept as they are.
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		partScreenLl.setLayoutParams(params);
		partScreenPopupWindow.setHeight(height);
		partScreenPopupWindow.setWidth(width);
		partScreenPopupWindow.setFocusable(true);
		// Fully transparent background, so only the buttons' own drawing shows.
		ColorDrawable dw = new ColorDrawable(0x00000000); 
		partScreenPopupWindow.setBackgroundDrawable(dw);
		// The x offset is measured back from the right edge of the screen: on a 1920-pixel-wide
		// screen, x = 300 gives an offset of 1620 from the anchor.
		partScreenPopupWindow.showAsDropDown(parent,
				ScreenUtils.getScreenWidth(context) - x,
				y);

	}

	/**
	 * 功能描述：隐藏界面
	 */
	public void hideHorPartScreen() {
		partScreenPopupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each pane count notifies the delegate before dismissing, so the delegate runs while the
		// popup is still showing.
		case R.id.btn_hor_videoplay_foursplitscreen:
			delegate.onClick4SplitScreen();
			partScreenPopupWindow.dismiss();
			break;
		case R.id.btn_hor_videoplay_ninesplitscreen:
			delegate.onClick9SplitScreen();
			partScreenPopupWindow.dismiss();
			break;
		case R.id.btn_hor_videoplay_onesplitscreen:
			delegate.onClick1SplitScreen();
			partScreenPopupWindow.dismiss();
			break;
		case R.id.btn_hor_videoplay_sixteensplitscreen:
			delegate.onClick16SplitScreen();
			partScreenPopupWindow.dismiss();
			break;
		default:break;
		}
		
	}

	public void setDelegate(HorMdlgSplitScreenViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface HorMdlgSplitScreenViewDelegate {
		/**
		 * 功能描述：分成1屏
		 */
		void onClick1SplitScreen();

		/**
		 * 功能描述：分成4屏
		 */
		void onClick4SplitScreen();

		/**
		 * 功能描述：分成9屏
		 */
		void onClick9SplitScreen();

		/**
		 * 功能描述：分成16屏
		 */
		void onClick16SplitScreen();
	}
}
