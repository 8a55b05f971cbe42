/*
 * Wraps the cut-video layout in a bottom-anchored, full-width PopupWindow with left and right
 * arrows, a close button, two page labels and a progress spinner. Arrow taps go to the nested
 * MdlgCutVideoDelegate. The close button and hidePop dismiss the popup. Once showPop has run,
 * every dismissal reaches onClickCutVideoClosePop through the listener it sets. update rewrites
 * both labels from a channel number and a page count. The delegate must be set before showPop and
 * before any tap.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class MdlgCutVideoView implements View.OnClickListener {

  private PopupWindow                          cutVideoPopWindow;
  private CircleProgressBarView                circleProgressBarView;
  private LinearLayout                         partScreenLl;
  private RelativeLayout                       cutVideoRl;
  private ImageView                            cutRightImg, cutLeftImg, closeImg;
  private TextView                             videoplayCutNowPageImg, videoplayCutAllPageImg;
  private MdlgCutVideoView.MdlgCutVideoDelegate delegate;
  private Context                              context;

  public MdlgCutVideoView(Context context) {
    this.context = context;
    initViews();
  }

  private void initViews() {
    partScreenLl = (LinearLayout) LayoutInflater.from(context)
        .inflate(R.layout.dlg_videoplay_cut_video_view, null);
    cutVideoRl = (RelativeLayout) partScreenLl.findViewById(R.id.ltv_cut_video_play);
    cutRightImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_right_by_device);
    cutLeftImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_left_by_device);
    closeImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
    videoplayCutNowPageImg = (TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_now_page);
    videoplayCutAllPageImg = (TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_all_page);
    cutRightImg.setOnClickListener(this);
    cutLeftImg.setOnClickListener(this);
    closeImg.setOnClickListener(this);

    // The popup is focusable and given a non-null background drawable, which on many platform
    // versions a PopupWindow needs in order to close on back or on an outside touch.
    cutVideoPopWindow = new PopupWindow(partScreenLl);
    cutVideoPopWindow.setFocusable(true);
    cutVideoPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
    Drawable pd = new BitmapDrawable(null, "");
    cutVideoPopWindow.setBackgroundDrawable(pd);

    // The spinner is looked up after the popup is built; its show and hide methods check for null,
    // in case the layout lacks the view.
    circleProgressBarView = partScreenLl.findViewById(R.id.circleProgressBarView);
  }


  /**
   * bottomControl is the height used for both the content and the popup; the width is MATCH_PARENT
   * for both. The fallback ActionBar.LayoutParams is a ViewGroup.LayoutParams subclass, so it
   * carries height and width the same way.
   */
  public void showPop(View view, int bottomControl) {
    ViewGroup.LayoutParams params = partScreenLl.getLayoutParams();
    if (params == null) {
      params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    params.height = bottomControl;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    partScreenLl.setLayoutParams(params);
    cutVideoPopWindow.setHeight(bottomControl);
    cutVideoPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    cutVideoPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    // Registered right after showing; any dismissal happens later on the UI thread, so the
    // listener is already in place. Each call replaces the previous listener.
    cutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        delegate.onClickCutVideoClosePop();
      }
    });
  }

  /**
   * When the popup is showing, this fires the dismiss listener and so onClickCutVideoClosePop.
   */
  public void hidePop() {
    cutVideoPopWindow.dismiss();
  }

  public void hideCircleProgressBarView() {
    if (circleProgressBarView != null) {
      circleProgressBarView.hideProgressBar();
    }
  }

  public void showCircleProgressBarView() {
    if (circleProgressBarView != null) {
      circleProgressBarView.showProgressBar();
    }
  }

  /**
   * Each label is a prefix string, the number, then the page string. For example, mSelectChannel 3
   * and currentPage 5 give the "now" prefix + "3" + the page word, and the "all" prefix + "5" +
   * the page word.
   */
  public void update(int mSelectChannel, int currentPage) {
    videoplayCutNowPageImg
        .setText(context.getString(R.string.videoplay_cut_device_now) + mSelectChannel + context
            .getString(R.string.videoplay_cut_device_page));
    videoplayCutAllPageImg
        .setText(context.getString(R.string.videoplay_cut_device_all) + currentPage + context
            .getString(R.string.videoplay_cut_device_page));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_videoplay_cut_video_by_device_close:
        // Closing goes through dismiss, so the delegate is told by the listener rather than called
        // here.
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

  public void setDelegate(MdlgCutVideoView.MdlgCutVideoDelegate delegate) {
    this.delegate = delegate;
  }

  /**
   * Reports false if the popup was never created, otherwise whether it is on screen.
   */
  public boolean isShowCutVideoView() {
    return cutVideoPopWindow != null ? cutVideoPopWindow.isShowing() : false;
  }

  /**
   * isShown is true only while the spinner and all its ancestors are visible and attached to a
   * window.
   */
  public boolean isShowCircleProgressBarView() {
    return circleProgressBarView != null && circleProgressBarView.isShown();
  }

  public interface MdlgCutVideoDelegate {
    void onClickCutVideoClosePop();

    void onClickCutLeft();

    void onClickCutRight();
  }

}
