/*
 * A popup offering one, four, nine or sixteen split-screen layouts. The constructor inflates the
 * layout and routes clicks on each option's row and its image to onClick, where both views of an
 * option call the same delegate method and then dismiss. showPartScreen sizes the window from its
 * arguments and drops it below an anchor view with a horizontal offset worked out from the screen
 * width, with a different offset when the language needs mirroring. onClick calls the delegate
 * without a null check, so setDelegate must run before the popup can be tapped.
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
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgSplitScreenView implements View.OnClickListener{
    private Context context;
    private LinearLayout partScreenLl;
    private VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate;
    /**
     * 分屏部分
     */
    private LinearLayout oneSplitScreenLL;
    private LinearLayout fourSplitScreenLL;
    private LinearLayout nineSplitScreenLL;
    private LinearLayout sixteenSplitScreenLL;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;
    /**
     * Created in initViews with no size; showPartScreen gives its width and height on each show.
     */
    private PopupWindow partScreenPopupWindow;

    public MdlgSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        partScreenLl = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dlg_videoplay_splittscreen_view, null);
        oneSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_onesplitscreen);
        fourSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_foursplitscreen);
        nineSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_ninesplitscreen);
        sixteenSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_sixteensplitscreen);
        oneSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_onesplitscreen);
        fourSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_foursplitscreen);
        nineSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_sixteensplitscreen);

        oneSplitScreenLL.setOnClickListener(this);
        fourSplitScreenLL.setOnClickListener(this);
        nineSplitScreenLL.setOnClickListener(this);
        sixteenSplitScreenLL.setOnClickListener(this);
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    /**
     * 显示分屏弹框
     */
    public void showPartScreen(View view, int height, int width, int x, int y){
        // Params are only created when none exist; the window's size comes from the height and
        // width arguments, not from these params.
        ViewGroup.LayoutParams layoutParams = partScreenLl.getLayoutParams();
        // 更新PopupWindow的大小
        if(layoutParams==null){
            partScreenLl.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        partScreenPopupWindow.setHeight(height);
        partScreenPopupWindow.setWidth(width);
        //允许点击外部消失
        partScreenPopupWindow.setFocusable(true);
        //设置popwindow背景为透明
        ColorDrawable dw = new ColorDrawable(0x0000000);
        partScreenPopupWindow.setBackgroundDrawable(dw);

        // 计算弹框的横向偏移
        int xs = ScreenUtils.getScreenWidth(context) - x;
        // 需要翻转时更改弹框显示位置到左侧
        if (LanguageUtil.isNeedTurn(context)) {
            // The offset is the screen width minus x, for example 1080 - 300 = 780 pixels; when
            // LanguageUtil.isNeedTurn is true it becomes minus the full screen width and x is not
            // used.
            xs = -ScreenUtils.getScreenWidth(context);
        }
        // y is passed unchanged as the vertical offset from the anchor view.
        partScreenPopupWindow.showAsDropDown(view, xs, y);
    }

    public void hidePartScreen() {
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Row and image ids share a case, so a tap on either acts the same; any other id matches
        // no case and nothing happens.
        switch (view.getId()) {
            case R.id.btn_videoplay_onesplitscreen:
            case R.id.Ll_videoplay_onesplitscreen:
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            // 4分屏
            case R.id.btn_videoplay_foursplitscreen:
            case R.id.Ll_videoplay_foursplitscreen:
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_ninesplitscreen:
            case R.id.Ll_videoplay_ninesplitscreen:
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_sixteensplitscreen:
            case R.id.Ll_videoplay_sixteensplitscreen:
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
        }

    }

    public void setDelegate(VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }

}
