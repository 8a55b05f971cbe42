/*
 * Shows alarm outputs in a bottom-anchored PopupWindow whose content is this LinearLayout, with
 * the layout inflated into it. The AlarmOutMsg list is drawn by an AlarmOutputAdapter that calls
 * back here. Enable taps are range-checked and passed to the VideoPlayContract delegate. The
 * failures the delegate reports are passed back into the adapter by index. The panel switches
 * between the list and a single message (setAlarmOutputTextData) and back (updateListData). The
 * close icon hides the popup and, in orientation 2, also tells the delegate.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.List;

public class MdlgAlarmOutputView extends LinearLayout implements View.OnClickListener,
    AlarmOutputAdapter.AlarmOutputAdapterDelegate {

  private PopupWindow                                 alarmOutputPopWindow;
  private VideoPlayContract.Views.MdlgAlarmOutputViewDelegate delegate;
  private View                                        view;
  private CircleProgressBarView                       circleProgressBarView;
  private ImageView                                   closeImg;
  private TextView                                    alarmOutputDataTxt;
  private ListView                                    alarmOutputLV;
  private LinearLayout                                alarmOutPutLL;
  private RelativeLayout                              alarmOutputDataRl;
  private AlarmOutputAdapter                          adapter;
  private List<AlarmOutMsg>                           list;
  private Context                                     context;
  /**
   * Stays -1 until setCurOrientation is called; only the value 2 makes closing notify the
   * delegate.
   */
  private int                                         curOrientation = -1;

  public MdlgAlarmOutputView(Context context, List<AlarmOutMsg> list) {
    super(context);
    this.context = context;
    // Passing this as root attaches the inflated layout as children of this view, so the returned
    // view is this itself.
    view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_alarm_output_view, this);
    this.list = list;
    initViews();
    addListener();
  }

  private void initViews() {
    closeImg = findViewById(R.id.img_close);
    alarmOutputLV = findViewById(R.id.lv_alarm_output);
    alarmOutputDataTxt = findViewById(R.id.txt_alarm_output_data);
    alarmOutputDataRl = findViewById(R.id.rl_alarm_output_data);
    circleProgressBarView = findViewById(R.id.circleProgressBarView);

    // The popup is focusable. It is also given a non-null background drawable; on many platform
    // versions a PopupWindow needs one to close on back or on an outside touch.
    alarmOutputPopWindow = new PopupWindow(this);
    alarmOutputPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
    alarmOutputPopWindow.setFocusable(true);
    alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

    // Starts in list mode with the message text hidden; the message container keeps the visibility
    // the layout gives it.
    alarmOutputLV.setVisibility(VISIBLE);
    alarmOutputDataTxt.setVisibility(GONE);
    adapter = new AlarmOutputAdapter(context, list);
    adapter.setDelegate(this);
    alarmOutputLV.setAdapter(adapter);
    adapter.notifyDataSetChanged();

  }

  private void addListener() {
    closeImg.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_close://隐藏自己
        hidePopupWindow();
        // Closing always hides the popup, but the delegate hears of it only when the stored
        // orientation is 2.
        if (curOrientation == 2) {
          delegate.onClickCloseHorAlarmOutput();
        }
        break;
    }
  }

  public void setCurOrientation(int curOrientation) {
    this.curOrientation = curOrientation;
  }

  /**
   * Applies height both to this view's own layout params (width forced to MATCH_PARENT) and to the
   * popup, whose width is width. The popup is then shown at the bottom centre of the anchor's
   * window with no offset.
   */
  public void showPopuWindow(View view,
                             int height,
                             int width,
                             int left,
                             int right)
  {
    ViewGroup.LayoutParams params = getLayoutParams();
    // The params are null until the view has been laid out in a parent, so a full-size default is
    // made first.
    if (params == null) {
      params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    params.height = height;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    setLayoutParams(params);
    alarmOutputPopWindow.setHeight(height);
    alarmOutputPopWindow.setWidth(width);
    alarmOutputPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  public void hidePopupWindow() {
    if (alarmOutputPopWindow.isShowing()) {
      alarmOutputPopWindow.dismiss();
    }
  }

  public void setDelegate(VideoPlayContract.Views.MdlgAlarmOutputViewDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onClickAlarmOutputEnable(int position) {
    // The delegate only receives indices that exist in the current list. Taps while the list is
    // null, or past its end, are dropped.
    if (list == null || position >= list.size()) {
      return;
    }
    delegate.onClickAlarmOutputEnable(position);
  }

  public void setAlarmOutputEnableFailed(int alarmId) {
    // -1 and indices past the end of the list are ignored; other values are passed to the adapter.
    if (alarmId != -1 && alarmId < list.size()) {
      adapter.setAlarmOutputEnableFailed(alarmId);
    }
  }

  public void hideCloseImg() {
    closeImg.setVisibility(GONE);
  }

  public void showCloseImg() {
    closeImg.setVisibility(VISIBLE);
  }

  /**
   * Switches to message mode: the list is hidden and the message and its container are shown.
   */
  public void setAlarmOutputTextData(int resId) {
    alarmOutputLV.setVisibility(GONE);
    alarmOutputDataTxt.setVisibility(VISIBLE);
    alarmOutputDataRl.setVisibility(VISIBLE);
    alarmOutputDataTxt.setText(resId);
  }

  public void updateListData(List<AlarmOutMsg> list) {
    alarmOutputLV.setVisibility(VISIBLE);
    alarmOutputDataTxt.setVisibility(GONE);
    alarmOutputDataRl.setVisibility(GONE);
    this.list = list;
    // A new adapter is built for the new list rather than refilling the old one. The delegate is
    // set again so enable taps still come back here.
    adapter = new AlarmOutputAdapter(context, list);
    adapter.setDelegate(this);
    alarmOutputLV.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  public void showCircleProgressBarView() {
    circleProgressBarView.showProgressBar();
  }

  public void hideCircleProgressBarView() {
    circleProgressBarView.hideProgressBar();
  }
}
