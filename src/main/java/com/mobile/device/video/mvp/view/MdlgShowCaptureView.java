/*
 * Shows a small popup holding a thumbnail of a captured image and a "click to preview" caption.
 * showCaptureView loads the image at the given path into the thumbnail with Glide, then sizes and
 * places the window through setCaptureSize. Tapping the thumbnail asks the delegate to show the
 * full image and then closes the popup.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgShowCaptureView implements View.OnClickListener {

    /**
     * Used to inflate the layout, as the Glide load context and to read the screen size.
     */
    private Context context;
    private VideoPlayContract.Views.MdlgShowPictureViewDelegate delegate;

    /**
     * 显示截图view
     */
    private PopupWindow capturePopupWindow;
    private RelativeLayout captureThumbnailLl;
    private ImageView captureThumbnailImg;
    private TextView captureThumbnailTxt;
    private LinearLayout captureLl;


    public MdlgShowCaptureView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.click_to_preview);
        captureThumbnailLl.setOnClickListener(this);

        // No size yet; setCaptureSize sets it on each show, and hidePopupWindow can run before the
        // first show because isShowing is then false.
        capturePopupWindow = new PopupWindow(captureLl);
    }

    /**
     * 显示截图view
     */
    public void showCaptureView(String path, View view, int offsetX, int offsetY) {

        // 加载截图缩略图
        Glide.with(context).load(path).thumbnail(0.1f).centerCrop().into(captureThumbnailImg);
        // Glide's thumbnail(0.1f) first shows a copy at a tenth of the target size while the full
        // image loads; centerCrop fills the image view.
        setCaptureSize(view, offsetX, offsetY);
    }

    /**
     * Size comes from the shorter screen side: portrait 1080 by 1920 gives 1080 / 3 = 360 wide and
     * 1080 / 4 = 270 high, and landscape 1920 by 1080 uses 1080, giving the same 360 by 270.
     */
    public void setCaptureSize(View view, int offsetX, int offsetY) {
        // 设置view的size
        if(ScreenUtils.getScreenWidth(context)< ScreenUtils.getScreenHeight(context)){
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context)/4);
        }else{
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/4);
        }

        //允许点击外部消失
        capturePopupWindow.setFocusable(true);
        //设置popwindow背景为透明
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        // Placed at the top end corner of the window holding view, shifted by offsetX and offsetY.
        capturePopupWindow.showAtLocation(view, Gravity.TOP|Gravity.END,offsetX,offsetY);
    }

    public void hidePopupWindow() {
        if (capturePopupWindow.isShowing()) {
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the thumbnail container is registered, so this is the single case that acts.
            case R.id.rl_capturethumbnail:
                if (delegate!=null){
                    delegate.onClickToShowImageView();
                }

                capturePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }


}
