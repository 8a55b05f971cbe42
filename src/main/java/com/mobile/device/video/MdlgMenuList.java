/*
 * Builds a focusable popup menu with share and favorite rows, and forwards each tapped view to a
 * listener. The constructor inflates the layout, sizes the menu body from the screen width and
 * places the top arrow icon at the end edge. It then sets up the window and its touch handling.
 * Share is first made visible and then decided by region, so the region check wins unless
 * setLlShareView is called afterwards.
 */
package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.mainframe.main.AreaUtils;

public class MdlgMenuList extends PopupWindow implements View.OnClickListener {
    public static final int AREA_INTRANET = 0; // 内网
    public static final int AREA_CHINA = 1; // 国内
    private View menuListPopView;
    private OnItemClickListener menuListListener;
    private LinearLayout llMenuBg;
    private ImageView menuListTopIcon;

    private LinearLayout llShare;
    private LinearLayout llFavorite;

    public MdlgMenuList(Context context) {
        super(context);
        init(context);
        setPopupWindow();

        llShare.setOnClickListener(this);
        llFavorite.setOnClickListener(this);
        llShare.setVisibility(View.VISIBLE);
        isHideShareBtn();
    }

    private void init(Context context) {
        menuListPopView = LayoutInflater.from(context).inflate(
                R.layout.dlg_videoplay_menulist, null);
        llMenuBg = (LinearLayout) menuListPopView.findViewById(R.id.id_pop_layout);
        llShare = (LinearLayout) menuListPopView.findViewById(R.id.ll_videoplay_menulist_share);
        llFavorite = (LinearLayout) menuListPopView.findViewById(R.id.ll_videoplay_menulist_favorites);
        // The menu body is 7/20 of the screen width, so a 1080 px wide screen gives 378 px.
        // Multiplying before dividing keeps the integer result from losing precision.
        llMenuBg.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context) * 7 / 20, LinearLayout.LayoutParams.WRAP_CONTENT));

        menuListTopIcon = (ImageView) menuListPopView.findViewById(R.id.img_videoplay_menulist_topicon);
        // The cast requires the icon's parent in the layout to be a RelativeLayout, otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuListTopIcon.getLayoutParams();
        params.setMarginEnd(DensityUtil.dip2px(context, 16));
        params.height = DensityUtil.dip2px(context, 10);
        params.width = DensityUtil.dip2px(context, 18);
        // Pins the 18 by 10 dp arrow to the end edge of its parent with a 16 dp end margin.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        menuListTopIcon.setLayoutParams(params);
    }

    // 功能：控制分享选项的可见性和不可见
    public void setLlShareView(boolean falg) {
        if (falg) {
            llShare.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.GONE);
        }
    }

    //  功能：设置弹出框大小和背景
    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(menuListPopView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Being both focusable and outside-touchable means a tap outside the window closes it.
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // 功能：响应触摸事件，点击菜单区域上方时关闭弹出框
        menuListPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // This is the menu body's top inside the root. A release above that line closes
                // the menu, and a release on or below it does not.
                int height = menuListPopView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including those that leave the
                // menu open.
                return true;
            }
        });
    }

    // 功能：根据地区控制分享按钮的显示
    private void isHideShareBtn() {
        if (AreaUtils.isCN()) {
            llShare.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.GONE);

        }
    }

    // 布局点击事件回调
    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.menuListListener = listener;
    }

    // 重写OnClick
    @Override
    public void onClick(View v) {
        // The menu stays open after a tap. The listener must tell the rows apart by the view's id
        // and dismiss the menu itself if needed.
        if (menuListListener != null) {
            menuListListener.setOnItemClick(v);
        }
    }
}
