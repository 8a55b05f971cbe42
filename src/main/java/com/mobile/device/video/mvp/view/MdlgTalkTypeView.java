/*
 * A popup that slides in at the bottom for picking the talk type, NVR or IPC, with a close button.
 * The window, its animation, focus and background are set once in initViews. showTalkTypeView sets
 * the size and shows the popup at the bottom centre of the window holding the anchor view. onClick
 * reports 1 for the NVR row and 2 for the IPC row to the delegate, when one is set, and dismisses
 * in every handled case. Row labels are shown only in the CN area unless showText is called again.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.mainframe.main.AreaUtils;

public class MdlgTalkTypeView implements View.OnClickListener{

    private Context context;
    /**
     * Root of the inflated layout and content of the popup; its height is rewritten on each show.
     */
    private LinearLayout talkTypeLL;
    private VideoPlayContract.Views.MdlgTalkTypeViewDelegate delegate;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private ImageView closeTalkTypeImg;
    private TextView talkNVRText;
    private TextView talkIPCText;

    /**
     * 切换通道类型popupwindow
     */
    private PopupWindow talkTypePopupWindow;
    public MdlgTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        //加载PopupWindow的布局
        talkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_talk_type_view, null);
        talkNVRLL = talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        closeTalkTypeImg = talkTypeLL.findViewById(R.id.close_talk_img);
        talkNVRText = talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);
        talkIPCText = talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);

        //给Popwindow中的ll添加一个点击事件
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        closeTalkTypeImg.setOnClickListener(this);

        // These settings last for the window's life, so showTalkTypeView only has to size and show
        // it.
        talkTypePopupWindow = new PopupWindow(talkTypeLL);
        talkTypePopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        //允许点击外部消失
        talkTypePopupWindow.setFocusable(true);

        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        showText(AreaUtils.isCN());
    }

    /**
     * 显示话筒通道类型view
     */
    public void showTalkTypeView(View view, int pophHeight, int popWidth, int x, int y){
        // 更新PopupWindow的大小
        ViewGroup.LayoutParams params = talkTypeLL.getLayoutParams();
        // soltion  防止出现无法创建Layoutparams的情况
        if (params == null){
            // Inflating with a null parent can leave no params; these MATCH_PARENT values are
            // overwritten just below.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Layout and window both take pophHeight, and the layout width follows the window, which
        // takes popWidth.
        params.height = pophHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        talkTypeLL.setLayoutParams(params);
        //view的height采用和llLayout的height一致
        talkTypePopupWindow.setHeight(pophHeight);

        talkTypePopupWindow.setWidth(popWidth);
        // Offsets here are fixed at 0, so the x and y arguments do not move this popup.
        talkTypePopupWindow.showAtLocation(view,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
    }

    public void hidePopupWindow() {
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showText(boolean isCN) {
        if (isCN){
            talkNVRText.setVisibility(View.VISIBLE);
            talkIPCText.setVisibility(View.VISIBLE);
        }else{
            talkNVRText.setVisibility(View.GONE);
            talkIPCText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Closing sends nothing to the delegate.
            case R.id.close_talk_img:
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_nvr:
                // Value 1 stands for the NVR row and 2 for the IPC row below; no analytics event
                // is sent here, and the popup closes even with no delegate.
                if (delegate!=null){
                    delegate.onClickTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc:
                if (delegate!=null){
                    delegate.onClickTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
