/*
 * Shows a small popup at the top-end corner of a view's window with a thumbnail of a captured
 * picture, and tells a delegate when it is tapped. The constructor inflates the layout and builds
 * the window once. Each showCaptureView call loads the image, sizes the window from the screen and
 * shows it. A tap on the thumbnail area calls the delegate, if any, and then closes the popup.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.Eyenor.R;
import com.mobile.common.util.ScreenUtils;

public class MdlgShowCaptureView implements View.OnClickListener {

    private Context context;
    private PopupWindow capturePopupWindow;

    private LinearLayout captureLl;
    private RelativeLayout captureThumbnailLl;
    private ImageView captureThumbnailImg;
    private TextView captureThumbnailTxt;

    private MdlgShowPictureViewDelegate delegate;

    public MdlgShowCaptureView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = (RelativeLayout) captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView) captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView) captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.click_to_preview);
        captureThumbnailLl.setOnClickListener(this);
        capturePopupWindow = new PopupWindow(captureLl);
    }

    /**
     * 功能：显示弹框视图
     * 参数：
     *        capturePath  图片文件
     *        view  参照View
     *        x  偏移量x
     *        y  偏移量y
     * 返回值：无
     */
    public void showCaptureView(String capturePath, View view, int x, int y) {
        // Glide first shows a copy at one tenth of the size, then the full image cropped to fill
        // the view. The load runs asynchronously, so the window is shown on the next line without
        // waiting for it.
        Glide.with(context).load(capturePath).thumbnail(0.1f).centerCrop().into(captureThumbnailImg);
        setCaptureSize(view, x, y);
    }

    /**
     * 功能：设置弹框大小
     * 参数：
     *        view  参照View
     *        x  偏移量x
     *        y  偏移量y
     * 返回值：无
     */
    public void setCaptureSize(View view, int x, int y) {
        // 根据屏幕宽高中较短的一边设置弹框尺寸大小
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            // A 1080 by 1920 portrait screen gives a 360 by 270 px window. A screen reporting 1920
            // by 1080 uses the height instead and gets the same size.
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context) / 4);
        } else {
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 4);
        }
        capturePopupWindow.setFocusable(true);
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // With END and TOP gravity, x is measured in from the end edge and y down from the top of
        // the window holding the view.
        capturePopupWindow.showAtLocation(view, Gravity.END | Gravity.TOP, x, y);
    }

    /**
     * 功能：隐藏弹框
     * 参数：无
     * 返回值：无
     */
    public void hidePopupWindow() {
        if (capturePopupWindow.isShowing()) {
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the thumbnail area has a listener. The popup closes after the delegate call,
            // whether or not a delegate is set.
            case R.id.rl_capturethumbnail:
                if (delegate != null) {
                    delegate.onClickToShowImageView();
                }
                capturePopupWindow.dismiss();
                break;
        }
    }

    public interface MdlgShowPictureViewDelegate {
        void onClickToShowImageView();
    }
}
