/*
 * Shows a landscape popup for choosing a split-screen layout of 1, 4, 9 or 16 panes. The layout is
 * inflated once and the popup is reused on each showHorPartScreen call. Each choice calls the
 * matching method on the VideoPlayContract delegate and then closes the popup, so the delegate
 * must be set with setDelegate before any option is clicked.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 横屏分屏设置
 */
public class MdlgHorSplitScreenView implements View.OnClickListener {
    private Context context;

    private LinearLayout partScreenLl;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;
    private PopupWindow partScreenPopupWindow;            //分屏弹框
    private LinearLayout partScreenParentLl;        //分屏弹框的父布局
    private VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate;

    public MdlgHorSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_splittscreen_view, null);
        oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
        fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
        nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);

        //设置点击事件
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);

        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    /**
     * 打开横屏分屏选择框
     */
    public void showHorPartScreen(View view, int height, int width, int x, int y){
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Wrap-content params are used only when the root has none yet. Params set earlier are
        // kept.
        ViewGroup.LayoutParams param = partScreenLl.getLayoutParams();
        if (param == null) {
            param = lp;
        }
        partScreenLl.setLayoutParams(param);
        partScreenPopupWindow.setHeight(height);
        partScreenPopupWindow.setWidth(width);
        partScreenPopupWindow.setFocusable(true);
        // Color 0 is fully transparent, so only the inflated layout is visible around the buttons.
        ColorDrawable dw = new ColorDrawable(0);
        partScreenPopupWindow.setBackgroundDrawable(dw);
        // The horizontal offset is the screen width minus x, for example 1920 − 400 = 1520 px from
        // the anchor's left edge. y is the vertical offset below the anchor.
        partScreenPopupWindow.showAsDropDown(view, ScreenUtils.getScreenWidth(context) - x, y);
    }

    public void hideHorPartScreen(){
        partScreenPopupWindow.dismiss();
    }


    //按钮点击事件
    @Override
    public void onClick(View v) {
        // Each option notifies the delegate first and then dismisses the popup. An unknown id does
        // neither.
        switch (v.getId()) {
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
        }
    }

    //设置委托
    public void setDelegate(VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }

}
