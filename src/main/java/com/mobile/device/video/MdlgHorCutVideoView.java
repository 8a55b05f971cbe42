/*
 * Shows a landscape popup for paging through device recording playback. It has left and right
 * buttons, a close button, current and total page labels, and a circular loading indicator. Left
 * and right taps go to the MdlgHorCutVideoDelegate. Every dismissal, whether from the close button
 * or hidePop, reports onClickHorCutVideoClosePop to that delegate, once showPop has registered the
 * dismiss listener. The caller refreshes the page labels with update and toggles the loader with
 * the progress methods.
 */
package com.mobile.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.LanguageUtil;

/**
 * 横屏
 * 
 */
public class MdlgHorCutVideoView implements View.OnClickListener {

	private PopupWindow horCutVideoPopWindow;
	// 布局
	private LinearLayout horCutVideoPlayLl;
	// 向右的按钮
	private ImageView cutRightImg;
	// 向左的按钮
	private ImageView cutLeftImg;
	// 关闭
	private ImageView closeImg;
	// 设备录像回放当前页数
	private TextView videoplayCutNowPageImg;
	// 设备录像回放总页数
	private TextView videoplayCutAllPageImg;
	// 环形加载框
	private CircleProgressBarView circleProgressBarView;

	private MdlgHorCutVideoDelegate delegate;

	private Context context;

	public MdlgHorCutVideoView(Context context) {
		super();
		this.context = context;
		initViews();
	}

	/**
	 * 功能描述：初始化控件，及绑定监听事件
	 */
	private void initViews() {
		// 获取布局
		horCutVideoPlayLl = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dlg_videoplay_hor_cut_all_play, null);
		// 获取资源
		cutRightImg = (ImageView) horCutVideoPlayLl
				.findViewById(R.id.btn_hor_cut_video_rigth);
		cutLeftImg = (ImageView) horCutVideoPlayLl
				.findViewById(R.id.btn_hor_cut_video_left);
		closeImg = (ImageView) horCutVideoPlayLl
				.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
		videoplayCutNowPageImg = (TextView) horCutVideoPlayLl
				.findViewById(R.id.img_videoplay_cut_now_page);
		videoplayCutAllPageImg = (TextView) horCutVideoPlayLl
				.findViewById(R.id.img_videoplay_cut_all_page);
		// 绑定事件
		cutRightImg.setOnClickListener(this);
		cutLeftImg.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		// popwindow设置
		horCutVideoPopWindow = new PopupWindow(horCutVideoPlayLl);
		// 环形加载框
		circleProgressBarView = (CircleProgressBarView) horCutVideoPlayLl
				.findViewById(R.id.circleProgressBarView);

	}

	/**
	 * 功能描述：弹出界面
	 * 
	 * @param parent
	 * @param screenheight
	 * @param horscreenwidth
	 */
	public void showPop(View parent, int screenheight, int horscreenwidth) {
		// Default horizontal offset: three popup widths to the right of the anchor, so a
		// horscreenwidth of 400 gives 1200.
		int screnwidth = 3 * horscreenwidth;
		ViewGroup.LayoutParams params = horCutVideoPlayLl.getLayoutParams();
		if (params == null) {
			params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		params.height = -1;
		params.width = screenheight;
		horCutVideoPlayLl.setLayoutParams(params);
		horCutVideoPopWindow.setHeight(screenheight);
		horCutVideoPopWindow.setWidth(horscreenwidth);
		horCutVideoPopWindow.setFocusable(true);
		// When LanguageUtil.isNeedTurn reports true, the offset becomes one popup width to the
		// left, for example -400.
		if (LanguageUtil.isNeedTurn(context)) {
			screnwidth = -horscreenwidth;
		}
		BitmapDrawable drawable = new BitmapDrawable(null, "");
		horCutVideoPopWindow.setBackgroundDrawable(drawable);
		// The y offset of -screenheight lifts the popup by its own height, so it sits over the
		// anchor instead of below it.
		horCutVideoPopWindow.showAsDropDown(parent, screnwidth,
				-screenheight);
		// Registered on each show, so it only fires for popups opened through showPop; it requires
		// a delegate, because every dismissal calls it.
		horCutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				delegate.onClickHorCutVideoClosePop();
			}
		});
	}

	/**
	 * 功能描述：隐藏界面
	 */
	public void hidePop() {
		horCutVideoPopWindow.dismiss();
	}

	/**
	 * 功能描述：更新当前页数和总页数
	 * 
	 * @param allPlayPage
	 * @param allPlayCount
	 */
	public void update(int allPlayPage, int allPlayCount) {

		// Each label is the localized prefix, the number and the page suffix joined together; for
		// example, page 2 gives the now-prefix, then 2, then the page suffix.
		videoplayCutNowPageImg
				.setText(context.getString(R.string.videoplay_cut_device_now)
						+ allPlayPage
						+ context.getString(R.string.videoplay_cut_device_page));
		videoplayCutAllPageImg
				.setText(context.getString(R.string.videoplay_cut_device_all)
						+ allPlayCount
						+ context
								.getString(R.string.videoplay_cut_device_page));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hor_cut_video_left:
			delegate.onClickHorCutLeft();
			break;
		case R.id.btn_hor_cut_video_rigth:
			delegate.onClickHorCutRight();
			break;
		case R.id.btn_videoplay_cut_video_by_device_close:
			// Dismissing here also reaches the delegate through the dismiss listener set in
			// showPop.
			horCutVideoPopWindow.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 功能描述：隐藏进度加载框
	 */
	public void hideCircleProgressBarView() {
		if (circleProgressBarView != null) {
			circleProgressBarView.hideProgressBar();
		}
	}

	/**
	 * 功能描述：判断切换录像界面是否显示
	 * 
	 * @return
	 */
	public boolean isShowCutVideoView() {
		// Reports false when the popup is not on screen.
		if (horCutVideoPopWindow != null) {
			return horCutVideoPopWindow.isShowing();
		}
		return false;

	}

	/**
	 * 功能描述：显示进度条
	 */
	public void showCircleProgressBarView() {
		if (circleProgressBarView != null) {
			circleProgressBarView.showProgressBar();
		}
	}

	public void setDelegate(MdlgHorCutVideoDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 功能描述：判断是否显示进度条
	 * @return
	 */
	public boolean isShowCircleProgressBarView() {
		// isShown is true only when the loader and all of its ancestors are visible and attached
		// to a window.
		if (circleProgressBarView != null) {
			return circleProgressBarView.isShown();
		}
		return false;
	}

	public interface MdlgHorCutVideoDelegate {
		/**
		 * 功能描述：点击关闭当前分割界面
		 */
		void onClickHorCutVideoClosePop();

		/**
		 * 切割向右点击事件
		 */
		void onClickHorCutRight();
		
		/**
		 * 切割向左点击事件
		 */
		void onClickHorCutLeft();

	}
}
