/*
 * A dropdown menu, itself a PopupWindow, with share, favorite and channel-setting rows. The
 * constructor inflates the layout, sizes the menu to a fraction of the screen width, pins a small
 * triangle icon near the end edge, configures the window and registers the rows' clicks. A row tap
 * is passed, as the tapped view, to the listener set by setOnItemClickListener; the menu does not
 * close itself on a row tap. The share row is shown only in the CN area at first, and callers can
 * toggle the share and channel-setting rows later.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.mainframe.main.AreaUtils;

/**
 * 右上角更多按钮PopupWindow管理类
 */
public class MdlgMenuList extends PopupWindow implements View.OnClickListener {

    // region 私有变量
    private VideoPlayContract.Views.MdlgMenuListDelegate menuListListener;// 选项item的点击事件

    /**
     * Root of the inflated layout, used as the window's content view and as the view whose touches
     * can close the menu.
     */
    private View menuListPopView;// 列表view层

    private LinearLayout llMenuBg;// 列表整体背景层

    private LinearLayout llShare, llFavorite, llChannelSetting;// 菜单item

    private ImageView menuListTopIcon;// 列表上的上三角图标
    // endregion

    public MdlgMenuList(final Context context) {
        super(context);

        // 1.初始化View
        init(context);

        // Must follow init, because it installs menuListPopView, which init creates, as the
        // content view.
        setPopupWindow();

        llShare.setOnClickListener(this);
        llFavorite.setOnClickListener(this);
        llChannelSetting.setOnClickListener(this);
        // isHideShareBtn runs right after and decides the share row's final state by area.
        llShare.setVisibility(View.VISIBLE);
        isHideShareBtn();
    }

    /**
     * 初始化View
     */
    private void init(Context context) {

        menuListPopView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_menulist, null);

        // Below, this background gets 7/20 of the screen width; on a 1080-pixel-wide screen that
        // is 1080 * 7 / 20 = 378 pixels, with integer division dropping any fraction.
        llMenuBg = (LinearLayout) menuListPopView.findViewById(R.id.id_pop_layout);
        llShare = (LinearLayout) menuListPopView.findViewById(R.id.ll_videoplay_menulist_share);
        llFavorite = (LinearLayout) menuListPopView.findViewById(R.id.ll_videoplay_menulist_favorites);
        llChannelSetting = (LinearLayout) menuListPopView.findViewById(R.id.ll_videoplay_menulist_channel_setting);

        // ListTopIcon定位(竖屏)
        // 动态设置PopWindow的宽
        llMenuBg.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) * 7 / 20,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 动态设置上方三角图标距right和height和width
        menuListTopIcon = (ImageView) menuListPopView.findViewById(R.id.img_videoplay_menulist_topicon);
        // The cast requires the icon to sit in a RelativeLayout; it is pinned to the parent's end
        // with a 16dp end margin and sized 18dp wide by 10dp high.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuListTopIcon.getLayoutParams();
        params.setMarginEnd(DensityUtil.dip2px(context, 16));
        params.height = DensityUtil.dip2px(context, 10);
        params.width = DensityUtil.dip2px(context, 18);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        menuListTopIcon.setLayoutParams(params);


    }

    /**
     * 菜单是否隐藏通道设置
     */
    public void setLlChannelSettingHide(boolean isHide) {
        if (isHide) {
            llChannelSetting.setVisibility(View.GONE);
        } else {
            llChannelSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 菜单是否显示分享
     */
    public void setLlShareView(boolean isShow) {
        // Passing true shows the share row even outside the CN area, overriding what
        // isHideShareBtn set.
        if (isShow) {
            llShare.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.GONE);
        }
    }

    /**
     * 设置窗口的相关属性
     */
    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(this.menuListPopView);// 设置View
        // Wrap-content size lets the window follow the width given to the menu background in init.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        this.setOutsideTouchable(true);// 设置弹出窗口外可点击
        ColorDrawable dw = new ColorDrawable(0x0000000);// 实例化一个ColorDrawable
        this.setBackgroundDrawable(dw);// 设置弹出窗口的背景
        // menuListPopView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        this.menuListPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The row area starts at the top of the menu background, so an ACTION_UP above it,
                // in the root view's own coordinates, dismisses the menu.
                int height = menuListPopView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch reaching the root view, including those that
                // do not dismiss.
                return true;
            }
        });
    }

    /**
     * 区代码，如果不是中国区，隐藏分享功能
     */
    private void isHideShareBtn() {
        // The share row is visible only when AreaUtils.isCN() is true.
        if (AreaUtils.isCN()) {
            llShare.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.GONE);
        }

    }

    /**
     * 对外设置点击操作
     */
    public void setOnItemClickListener(VideoPlayContract.Views.MdlgMenuListDelegate listener) {
        this.menuListListener = listener;
    }

    /**
     * 监听点击事件，如果存在点击事件，则透传出去
     */
    @Override
    public void onClick(View view) {
        // With no listener a tap does nothing; the listener tells the rows apart by the view it
        // receives.
        if (menuListListener != null) {
            menuListListener.setOnItemClick(view);
        }
    }


    // region 常量
    public static final int AREA_INTRANET = 0;// 内网
    public static final int AREA_CHINA = 1;// 中国
    // endregion

}
