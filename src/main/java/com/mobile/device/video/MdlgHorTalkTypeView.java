/*
 * Shows a popup below an anchor view that lets the user pick one of two talk types or close it.
 * The constructor inflates the layout once, connects each clickable child to this object's onClick
 * and wraps the layout in a PopupWindow. showTalkTypeView then only resizes and shows that same
 * window. Picking a type logs an analytics event, passes a type code to the delegate and closes
 * the popup, while the close image only closes it.
 */
package com.mobile.device.video;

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
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;

public class MdlgHorTalkTypeView implements View.OnClickListener {

    private Context context;
    private PopupWindow talkTypePopupWindow;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private ImageView talkNVRImg;
    private ImageView talkIPCImg;
    private ImageView talkCloseImg;
    private LinearLayout horTalkTypeLL;
    private TextView talkIPCText;
    private TextView talkNVRText;

    /**
     * Receives the chosen talk type. It may stay null, and then a choice only closes the popup and
     * logs no event.
     */
    private MdlgHorTalkTypeViewDelegate delegate;

    public MdlgHorTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the root has no layout params at first, and
        // showTalkTypeView checks for that.
        horTalkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_talk_type_view, null);
        talkNVRLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        talkNVRImg = (ImageView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_img);
        talkIPCImg = (ImageView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_img);
        talkCloseImg = (ImageView) horTalkTypeLL.findViewById(R.id.btn_videoplay_talk_type_close);
        talkIPCText = (TextView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);
        talkNVRText = (TextView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        talkNVRImg.setOnClickListener(this);
        talkIPCImg.setOnClickListener(this);
        talkCloseImg.setOnClickListener(this);
        talkTypePopupWindow = new PopupWindow(horTalkTypeLL);
        // The region check runs once, so the labels keep this visibility unless showText is called
        // again.
        showText(AreaUtils.isCN());

    }

    public void showTalkTypeView(View view, int height, int width, int x, int y) {
        // From the second call on, the params set earlier are reused and only their height
        // changes.
        ViewGroup.LayoutParams params = horTalkTypeLL.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = height;
        // The root fills the popup's width, while the popup itself takes the width argument. Both
        // heights match.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        horTalkTypeLL.setLayoutParams(params);
        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // x and y are offsets from the anchor's bottom-left corner, as PopupWindow.showAsDropDown
        // defines them.
        talkTypePopupWindow.showAsDropDown(view, x, y);
    }

    public void showText(boolean flag) {
        if (flag) {
            talkIPCText.setVisibility(View.VISIBLE);
            talkNVRText.setVisibility(View.VISIBLE);
        } else {
            talkIPCText.setVisibility(View.GONE);
            talkNVRText.setVisibility(View.GONE);
        }
    }

    public void setDelegate(MdlgHorTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void hidePopupWindow() {
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and its image both choose code 1. The analytics event is sent only when a
            // delegate is set, and the popup closes either way.
            case R.id.videoplay_talk_type_nvr:
            case R.id.videoplay_talk_type_nvr_img:
                if (delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_nvr_click",
                            ViewMap.view(MfrmVideoPlayController.class));
                    delegate.onClickHorTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            // Same flow as the NVR branch, with code 2 and its own event name.
            case R.id.videoplay_talk_type_ipc:
            case R.id.videoplay_talk_type_ipc_img:
                if (delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_ipc_click",
                            ViewMap.view(MfrmVideoPlayController.class));
                    delegate.onClickHorTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_talk_type_close:
                talkTypePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public interface MdlgHorTalkTypeViewDelegate {

        /**
         * talkType is 1 from the NVR row or image and 2 from the IPC row or image.
         */
        void onClickHorTalkType(int talkType);
    }
}
