/*
 * Shows a bottom-anchored popup with a press-and-hold talk button, a close button, a hint text and
 * a circular progress bar, and reports the button's presses to a delegate. The constructor
 * inflates the layout and builds the PopupWindow once; showPop sizes and shows it, and hidePop or
 * the close button dismiss it. The dismiss listener calls the delegate without a null check, so
 * setDelegate must be called before the popup is dismissed, while the touch handler skips a
 * missing delegate.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgTianTalkView implements View.OnTouchListener ,View.OnClickListener{

    private Context context;
    private VideoPlayContract.Views.MdlgTianTalkDelegate delegate;
    private LinearLayout tianTalkLl;
    private ImageView tianTalkImg;
    private ImageView closeImg;
    private TextView textView;
    private PopupWindow tianTalkPopWindow;
    private CircleProgressBarView circleProgressBarView;

    public MdlgTianTalkView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null root, so the layout has no layout params until showPop supplies
        // them.
        tianTalkLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, null);
        tianTalkImg = (ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = (ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = (TextView) tianTalkLl.findViewById(R.id.text_videoplay_tian_talk);
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
        tianTalkPopWindow = new PopupWindow(tianTalkLl);
        // Not focusable and not outside-touchable, so touches outside the popup neither dismiss it
        // nor take focus from the video screen.
        tianTalkPopWindow.setFocusable(false);
        tianTalkPopWindow.setOutsideTouchable(false);
        tianTalkPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        tianTalkPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        circleProgressBarView= (CircleProgressBarView) tianTalkLl.findViewById(R.id.circleProgressBarView);

    }

    public void showPop(View parent, int h) {
        ViewGroup.LayoutParams params = tianTalkLl.getLayoutParams();
        if (params == null) {
            // Reached on the first show, because the layout was inflated without a parent; height
            // and width are overwritten just below anyway.
            params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = h;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tianTalkLl.setLayoutParams(params);
        // The window and its content get the same height h, so the layout fills the popup exactly.
        tianTalkPopWindow.setHeight(h);
        tianTalkPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored to the bottom of the parent's window, horizontally centred, with no offset.
        tianTalkPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Set again on every show, replacing the earlier listener; it fires for every dismissal,
        // whether from hidePop or the close button.
        tianTalkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickTianTouchClosePop();
            }
        });
    }

    public void hidePop() {
      tianTalkPopWindow.dismiss();
    }

    public void hideCircleProgressBarView(){
        if (circleProgressBarView!=null){
            circleProgressBarView.hideProgressBar();
        }
    }

    public void showCircleProgressBarView(){
        if (circleProgressBarView!=null){
            circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk_close:
                tianTalkPopWindow.dismiss();
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgTianTalkDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Returns whether the popup is on screen; the null branch is not reached after construction,
     * since initViews always creates the window.
     */
    public boolean isShowCutVideoView() {
        if (tianTalkPopWindow!=null){
            return  tianTalkPopWindow.isShowing();
        }
        return false;
    }


    /**
     * isShown is true only when the bar and all its ancestors are visible and attached to a
     * window, so it is false while the popup is hidden.
     */
    public boolean isShowCircleProgressBarView(){
        if (circleProgressBarView!=null){
            return  circleProgressBarView.isShown();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                        textView.setVisibility(View.INVISIBLE);
                        closeImg.setVisibility(View.INVISIBLE);
                        if (delegate!=null){
                            delegate.onTianTouchDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                        textView.setVisibility(View.VISIBLE);
                        closeImg.setVisibility(View.VISIBLE);
                        if (delegate!=null){
                            delegate.onTianTouchCannel();
                        }
                        break;
                }
                break;
        }
        return true;
    }


    public void hideText(){
        if (textView!=null){
            // GONE also frees the text's layout space, unlike the INVISIBLE used while the button
            // is held.
            textView.setVisibility(View.GONE);
        }
    }


    public void showText(){
        if (textView!=null){
            textView.setVisibility(View.VISIBLE);
        }
    }
}
