/*
 * Shows a bottom popup that offers two talk types and passes the chosen code to a delegate. The
 * window's animation, focus and background are set once in initViews. Each show then only resizes
 * the window and places it at the bottom center of the window holding the given view. Picking a
 * type calls the delegate, if set, and closes the popup, while the close image only closes it.
 */
package com.mobile.device.video;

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
import com.mobile.mainframe.main.AreaUtils;

public class MdlgTalkTypeView implements View.OnClickListener {

    private Context context;
    private PopupWindow talkTypePopupWindow;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private ImageView closeTalkTypeImg;
    private LinearLayout talkTypeLL;
    private TextView talkNVRText;
    private TextView talkIPCText;

    private MdlgTalkTypeViewDelegate delegate;

    public MdlgTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        talkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_talk_type_view, null);
        talkNVRLL = (LinearLayout) talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = (LinearLayout) talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        closeTalkTypeImg = (ImageView) talkTypeLL.findViewById(R.id.close_talk_img);
        talkNVRText = (TextView) talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);
        talkIPCText = (TextView) talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        closeTalkTypeImg.setOnClickListener(this);
        talkTypePopupWindow = new PopupWindow(talkTypeLL);
        // The animation applies each time the window is shown, so setting it once here covers
        // every show.
        talkTypePopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        showText(AreaUtils.isCN());

    }

    public void showTalkTypeView(View view, int height, int width, int x, int y) {
        // The params are null on the first call because the layout was inflated without a parent.
        // Later calls reuse and resize the same object.
        ViewGroup.LayoutParams params = talkTypeLL.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        talkTypeLL.setLayoutParams(params);
        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        // x and y are not used. The popup always sits at the bottom center with no offset, and
        // view only identifies the window to show in.
        talkTypePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void hidePopupWindow() {
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showText(boolean flag) {
        if (flag) {
            talkNVRText.setVisibility(View.VISIBLE);
            talkIPCText.setVisibility(View.VISIBLE);
        } else {
            talkNVRText.setVisibility(View.GONE);
            talkIPCText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoplay_talk_type_nvr:
                // The NVR row sends 1 and the IPC row sends 2. If no delegate is set, the tap just
                // closes the popup.
                if (delegate != null) {
                    delegate.onClickTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc:
                if (delegate != null) {
                    delegate.onClickTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.close_talk_img:
                talkTypePopupWindow.dismiss();
                break;
        }
    }

    public interface MdlgTalkTypeViewDelegate {

        /**
         * talkType is 1 or 2, the same codes the horizontal talk-type popup sends.
         */
        void onClickTalkType(int talkType);
    }
}
