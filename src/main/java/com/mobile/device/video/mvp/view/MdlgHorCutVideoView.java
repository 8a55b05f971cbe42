/*
 * Shows a popup that controls paged channel cycling in landscape: left and right buttons, a close
 * button, page counters and a start-up progress indicator. Button clicks go to a
 * MdlgHorCutVideoDelegate. Any dismissal of the popup, including the close button, reaches the
 * delegate through onClickHorCutVideoClosePop. The delegate must be set before showPop is called
 * or a button is clicked.
 */
package com.mobile.device.video.mvp.view;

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
 * 横屏分屏轮巡View
 */
public class MdlgHorCutVideoView implements View.OnClickListener {
    private Context context;

    private PopupWindow horCutVideoPopWindow;
    private LinearLayout horCutVideoPlayLl;
    private ImageView cutRightImg;
    private ImageView cutLeftImg;
    private ImageView closeImg;
    private TextView videoplayCutNowPageImg;        //当前的所在的轮巡页
    private TextView videoplayCutAllPageImg;        //当前一共轮巡多少页
    private MdlgHorCutVideoDelegate delegate;
    /**
     * May be null if the layout has no such view. The show, hide and isShown helpers below check
     * for that.
     */
    private CircleProgressBarView circleProgressBarView;        //启动播放进度条

    public MdlgHorCutVideoView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        horCutVideoPlayLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_cut_all_play, null);
        cutRightImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_rigth);
        cutLeftImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_left);
        closeImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
        videoplayCutNowPageImg = (TextView) horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_now_page);
        videoplayCutAllPageImg = (TextView) horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_all_page);

        //设置点击事件
        cutRightImg.setOnClickListener(this);
        cutLeftImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);

        // The popup wraps the inflated root. Its size is applied in showPop.
        horCutVideoPopWindow = new PopupWindow(horCutVideoPlayLl);
        circleProgressBarView = (CircleProgressBarView) horCutVideoPlayLl.findViewById(R.id.circleProgressBarView);
    }


    public void showPop(View view, int height, int width) {

        // The default horizontal offset is three times the popup width, for example 250 gives 750
        // px to the right of the anchor.
        int screnwidth = width * 3;
        ViewGroup.LayoutParams lp = horCutVideoPlayLl.getLayoutParams();
        if (lp == null)
            lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = height;
        horCutVideoPlayLl.setLayoutParams(lp);
        horCutVideoPopWindow.setHeight(height);
        horCutVideoPopWindow.setWidth(width);
        horCutVideoPopWindow.setFocusable(true);
        horCutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        // When isNeedTurn is true, the offset becomes minus the width, placing the popup left of
        // the anchor.
        if (LanguageUtil.isNeedTurn(context)) {//兼容阿拉伯,显示屏幕左侧
            screnwidth = -width;
        }

        // A y offset of -height lifts the popup by its own height from the anchor's bottom edge.
        // For example, 200 moves it 200 px up.
        horCutVideoPopWindow.showAsDropDown(view, screnwidth, -height);

        // Set on every show, replacing the previous listener. It fires for any dismissal, whether
        // by hidePop, the close button or a touch outside, so the delegate always learns the popup
        // closed.
        horCutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickHorCutVideoClosePop();
            }
        });
    }

    public void hidePop() {
        horCutVideoPopWindow.dismiss();
    }

    /**
     * 更新当前轮巡的数据
     */
    public void update(int allPlayPage, int allPlayCount) {
        // Each label is built as prefix string + number + page string. For example, allPlayPage 2
        // and allPlayCount 5 fill the two labels with 2 and 5.
        videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now) + allPlayPage + context.getString(R.string.videoplay_cut_device_page));
        videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all) + allPlayCount + context.getString(R.string.videoplay_cut_device_page));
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
                // Closing does not call the delegate directly. The dismiss listener set in showPop
                // does that.
                horCutVideoPopWindow.dismiss();
                break;
        }
    }


    //视频启动的进度显示与隐藏
    public void hideCircleProgressBarView() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    public boolean isShowCutVideoView() {
        // Returns false only when the popup is null or not currently showing.
        return horCutVideoPopWindow != null ? horCutVideoPopWindow.isShowing() : false;
    }

    public void showCircleProgressBarView() {
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    //弹框的委托
    public interface MdlgHorCutVideoDelegate {
        //关闭轮巡
        void onClickHorCutVideoClosePop();

        //轮巡往左移动
        void onClickHorCutLeft();

        //轮巡往右移动
        void onClickHorCutRight();
    }

    //设置委托
    public void setDelegate(MdlgHorCutVideoDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * CircleProgressBarView是否显示
     */
    public boolean isShowCircleProgressBarView() {
        // isShown is true only if the bar and all its ancestors are visible and attached.
        return circleProgressBarView != null ? circleProgressBarView.isShown() : false;
    }
}
