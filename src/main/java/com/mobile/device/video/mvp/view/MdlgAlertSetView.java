/*
 * Wraps the alert-settings layout in a PopupWindow and acts as the click listener for its four
 * rows (alert set, sound, laser, flash) and its close icon, forwarding each tap to the
 * VideoPlayContract delegate. For laser and flash it sends the opposite of the locally tracked
 * state, i.e. the state being requested. The caller then confirms through setLaserState or
 * setFlashState, which update the tracked flags and icons. setAlertIsUnsupport and setAlertIsAble
 * grey out or disable single controls. Every close path ends in delegate.dismiss, so setDelegate
 * must come before the popup is shown or tapped.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgAlertSetView implements View.OnClickListener {

  private PopupWindow                                 popWindow;
  private VideoPlayContract.Views.MdlgAlertSetViewDelegate delegate;
  private TextView                                    alertSetTxt, soundSetTxt, laserSetTxt,
      flashSetTxt;
  private ImageView                                   closeImg, soundSetImg, laserSetImg,
      flashSetImg;
  private RelativeLayout                              alertChoseLl;
  private LinearLayout                                alertSetLl, soundSetLl, laserSetLl,
      flashSetLl;
  /**
   * Both flags start false and change only through setLaserState and setFlashState. They drive the
   * icons and the value sent on the next tap.
   */
  private boolean                                     laserState, falshState;
  public  CircleProgressBarView circleProgressBarView;
  private Context             context;

  public MdlgAlertSetView(Context context) {
    this.context = context;
    initViews();
  }

  @SuppressWarnings("deprecation")
  private void initViews() {
    alertChoseLl = (RelativeLayout) LayoutInflater.from(context)
        .inflate(R.layout.dlg_videoplay_alertset_view, null);
    alertSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_alertset);
    soundSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_sound);
    laserSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_laser);
    flashSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_falsh);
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

    // The popup is created without a size; showPopWindow sets height and width on each show.
    popWindow = new PopupWindow(alertChoseLl);
  }

  /**
   * All four labels change together; GONE also removes the space they take.
   */
  public void setAlertTextVisble(boolean isShow) {
    if (isShow) {
      alertSetTxt.setVisibility(View.VISIBLE);
      soundSetTxt.setVisibility(View.VISIBLE);
      laserSetTxt.setVisibility(View.VISIBLE);
      flashSetTxt.setVisibility(View.VISIBLE);
    } else {
      alertSetTxt.setVisibility(View.GONE);
      soundSetTxt.setVisibility(View.GONE);
      laserSetTxt.setVisibility(View.GONE);
      flashSetTxt.setVisibility(View.GONE);
    }
  }

  /**
   * The content's layout height and the popup height are both set to height, and the popup width
   * to width. A dismiss listener is registered on each show, replacing the previous one, so any
   * dismissal reaches delegate.dismiss.
   */
  public void showPopWindow(View view, int height, int width, int x, int y) {
    ViewGroup.LayoutParams params = alertChoseLl.getLayoutParams();
    if (params == null) {
      params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    params.height = height;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    alertChoseLl.setLayoutParams(params);
    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        MdlgAlertSetView.this.delegate.dismiss();
      }
    });
    popWindow.setFocusable(true);
    popWindow.setHeight(height);
    popWindow.setWidth(width);
    popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_alert_alertset:
        delegate.onClickAlertSet();
        break;
      case R.id.ll_alert_sound:

        delegate.onClickSound();
        break;
      case R.id.ll_alert_laser:
        // The stored flag is not flipped here. For example, with laserState false this sends
        // onClickLaser(true), and the icon stays unchanged until setLaserState is called.
        delegate.onClickLaser(!laserState);
        break;
      case R.id.ll_alert_falsh:
        delegate.onClickFlash(!falshState);
        break;
      // If the popup is showing, dismiss fires the listener set in showPopWindow, which calls
      // delegate.dismiss; it is called directly only when the popup is not showing.
      case R.id.img_alert_set_close:
        dismiss();
        break;
    }
  }

  /**
   * Ensures the delegate hears of a close exactly once, through the dismiss listener when the
   * popup is up, or directly otherwise.
   */
  public void dismiss() {
    if (popWindow.isShowing()) {
      popWindow.dismiss();
    } else {
      delegate.dismiss();
    }
  }

  private void addListener() {
    alertSetLl.setOnClickListener(this);
    soundSetLl.setOnClickListener(this);
    laserSetLl.setOnClickListener(this);
    flashSetLl.setOnClickListener(this);
    closeImg.setOnClickListener(this);
  }

  /**
   * With isChange true, the argument is ignored and the stored state is inverted. For example,
   * stored true with setLaserState(false, true) gives false, and setLaserState(true, false) gives
   * true. The icon is then redrawn from the stored value.
   */
  public void setLaserState(boolean laserState, boolean isChange) {
    if (isChange) {
      this.laserState = !this.laserState;
    } else {
      this.laserState = laserState;
    }
    setLaserImg(this.laserState);
  }

  /**
   * true shows img_videoplay_alert_laser, false the _enable variant.
   */
  private void setLaserImg(boolean laserState) {
    if (laserState) {
      laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser);
    } else {
      laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_enable);
    }
  }

  /**
   * Same rule as setLaserState: isChange inverts the stored flag, otherwise the argument is
   * stored, and the icon follows.
   */
  public void setFlashState(boolean falshState, boolean isChange) {
    if (isChange) {
      this.falshState = !this.falshState;
    } else {
      this.falshState = falshState;
    }
    setFlashImg(this.falshState);
  }

  private void setFlashImg(boolean isOpen) {
    if (isOpen) {
      flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash);
    } else {
      flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_enable);
    }
  }

  /**
   * Sound keeps no on/off flag; this is called only from setAlertIsAble, so the icon mirrors
   * whether sound is operable.
   */
  private void setSoundImg(boolean isOpen) {
    if (isOpen) {
      soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound);
    } else {
      soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound_unable);
    }

  }

  /**
   * 显示不支持的告警图标
   *
   * @param command_type 14：表示激光;13：表示灯光
   */
  public void setAlertIsUnsupport(int command_type) {
    // Other command types are ignored. A later setLaserState or setFlashState call replaces the
    // unsupported icon, since those setters set the image again.
    switch (command_type) {
      case 14:
        laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_ensupport);
        break;
      case 13:
        flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_ensupport);
        break;
      default:
        break;
    }

  }

  /**
   * 设置是否可操作
   *
   * @param index     0： 表示灯光 1：表示激光 2：表示声音
   * @param isOperate true：可以 false：置灰
   */
  public void setAlertIsAble(int index, boolean isOperate) {
    // Only sound also changes its icon; the flash and laser rows are just disabled, which stops
    // their clicks but leaves their icons as they were. Unknown indices do nothing.
    switch (index) {
      case 0:
        flashSetLl.setEnabled(isOperate);
        break;
      case 1:
        laserSetLl.setEnabled(isOperate);
        break;
      case 2:
        soundSetLl.setEnabled(isOperate);
        setSoundImg(isOperate);
        break;
      default:
        break;

    }
  }

  public void setDelegate(VideoPlayContract.Views.MdlgAlertSetViewDelegate delegate) {
    this.delegate = delegate;
  }

}
