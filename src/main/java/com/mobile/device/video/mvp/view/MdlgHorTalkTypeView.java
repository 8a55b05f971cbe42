/*
 * Builds a popup from an inflated layout that offers two talk-type choices and a close button. The
 * constructor wires every clickable view to this object and hides the choice labels outside the CN
 * area. showTalkTypeView sizes the layout and window, then drops the popup below an anchor view.
 * onClick turns a tap into a delegate call with 1 or 2, logs an analytics event for that choice
 * and dismisses. Without a delegate set through setDelegate, a tap only closes the popup;
 * hidePopupWindow lets the caller close it from outside.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Full-screen popup for choosing the talk type. In onClick the NVR row or its
 * image reports 1 to the delegate, the IPC row or image reports 2, and the close image only dismisses.
 */
public class MdlgHorTalkTypeView implements View.OnClickListener{
    /**
     * Kept for inflating the layout and for the analytics events sent from onClick.
     */
    private Context context;
    /**
     * Receives the chosen talk type; while it is null, onClick sends no event and only dismisses.
     */
    private VideoPlayContract.Views.MdlgHorTalkTypeViewDelegate delegate;

    /**
     * 全屏情况下的切换通道类型popupwindow
     */
    private PopupWindow talkTypePopupWindow;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private ImageView talkNVRImg;
    private ImageView talkIPCImg;
    private ImageView talkCloseImg;
    /**
     * Root of the inflated layout; it is the popup's content view and the view whose layout params
     * showTalkTypeView rewrites.
     */
    private LinearLayout horTalkTypeLL;
    private TextView talkIPCText;
    private TextView talkNVRText;

    public MdlgHorTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Inflated with a null parent, so the root may have no layout params until
        // showTalkTypeView supplies them.
        horTalkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_talk_type_view, null);
        talkNVRLL = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        talkNVRImg = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_img);
        talkIPCImg = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_img);
        talkCloseImg = horTalkTypeLL.findViewById(R.id.btn_videoplay_talk_type_close);
        talkIPCText = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);
        talkNVRText = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);
        //给Popwindow中的ll添加一个点击事件
        talkIPCLL.setOnClickListener(this);
        // The row layouts share the cases of their images in onClick, so a tap anywhere on a row
        // chooses its talk type.
        talkNVRLL.setOnClickListener(this);

        //将各个按钮设置为可点击事件
        talkNVRImg.setOnClickListener(this);
        talkIPCImg.setOnClickListener(this);
        talkCloseImg.setOnClickListener(this);

        // Created without a size; width and height are only given in showTalkTypeView, so the
        // popup is meant to be shown through that method.
        talkTypePopupWindow = new PopupWindow(horTalkTypeLL);
        // Label visibility is fixed by the area at construction; a later call to showText replaces
        // it.
        showText(AreaUtils.isCN());
    }

    /**
     * 显示话筒通道类型view
     */
    public void showTalkTypeView(View view, int pophHeight, int popWidth, int x, int y){
        // 更新PopupWindow的大小
        ViewGroup.LayoutParams params = horTalkTypeLL.getLayoutParams();
        // soltion  防止出现无法创建Layoutparams的情况
        if (params == null){
            // The MATCH_PARENT values only make the params valid; both are overwritten just below.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Layout and window both take pophHeight so the content fills the window, while the layout
        // width always follows the window, which takes popWidth.
        params.height = pophHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        horTalkTypeLL.setLayoutParams(params);
        //view的height采用和llLayout的height一致
        talkTypePopupWindow.setHeight(pophHeight);

        talkTypePopupWindow.setWidth(popWidth);

        //允许点击外部消失
        talkTypePopupWindow.setFocusable(true);

        //设置透明背景
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        // Focus and background are set again on every show; x and y shift the popup from its
        // default place just below the anchor view.
        talkTypePopupWindow.showAsDropDown(view,x,y);
    }

    /**
     * When isCN is false both labels are GONE, so they take no space in their rows.
     */
    public void showText(boolean isCN) {
        if (isCN){
            talkIPCText.setVisibility(View.VISIBLE);
            talkNVRText.setVisibility(View.VISIBLE);
        }else{
            talkIPCText.setVisibility(View.GONE);
            talkNVRText.setVisibility(View.GONE);
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgHorTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Checks isShowing first, so it can be called whether or not the popup is open.
     */
    public void hidePopupWindow() {
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing sends nothing to the delegate.
            case R.id.btn_videoplay_talk_type_close:
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_nvr:
            case R.id.videoplay_talk_type_nvr_img:
                // The event is logged only when a delegate is set, and before the delegate is
                // told; the popup closes either way.
                if (delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_nvr_click", ViewMap.view(VideoPlayViewController.class));
                    delegate.onClickHorTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc:
            case R.id.videoplay_talk_type_ipc_img:
                if (delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_ipc_click", ViewMap.view(VideoPlayViewController.class));
                    // Same steps as the NVR branch, with the IPC event name and the value 2.
                    delegate.onClickHorTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
