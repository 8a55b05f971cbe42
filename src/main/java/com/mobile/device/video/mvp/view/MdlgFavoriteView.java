/*
 * Shows the favourites popup for video playback, where the user picks a saved group to play or
 * edits the group list. The popup layout is inflated once in the constructor and reused.
 * showPopWindow and updateFavouriteView take a group list and a shared edit flag and hand both to
 * a MdlgFavoriteViewAdapter. Row clicks come back through the adapter's delegate methods and are
 * passed on unchanged to the VideoPlayContract delegate. The delegate must be set with setDelegate
 * before any button is clicked.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹popwHindow对应的View类
 */
public class MdlgFavoriteView implements MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate, View.OnClickListener {
    private Context context;

    /**
     * Holds the last non-null list passed in. onClick reads its size to decide whether edit mode
     * may start and whether the empty-list placeholder is shown.
     */
    private List<FavouriteGroup> list = new ArrayList<>();        //收藏夹目录列表

    private PopupWindow popupWindow;
    /**
     * Kept across showPopWindow calls, so reopening a non-empty popup keeps the previous mode. It
     * is forced back to false whenever an empty list arrives, and passed to the adapter on every
     * refresh.
     */
    private boolean flag = false;        //收藏夹编辑标记 false:没有处于编辑状态,true:处于编辑状态
    private VideoPlayContract.Views.MdlgFavoriteViewDelegate delegate;
    private RelativeLayout relativeLayout;
    private ListView listView;
    private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
    private TextView saveViewTxt;
    private ImageView imgSaveView;
    private ImageView editFavoriteListImg;
    private LinearLayout favoriterGroupViewLl;
    private LinearLayout favoriterGroupViewTipLl;

    /**
     * Builds the views once here, so later calls only update and reposition the same popup.
     */
    public MdlgFavoriteView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 需要用到View对象时，一定要进行实例化
     */
    private void initViews() {
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favirote, null);
        listView = ((ListView) relativeLayout.findViewById(R.id.listView_favorite));
        // A ViewStub has zero size and is not drawn, so this header takes no visible space above
        // the group rows.
        listView.addHeaderView(new ViewStub(context));
        saveViewTxt = (TextView) relativeLayout.findViewById(R.id.txt_video_viewcollection);

        //设置点击事件
        saveViewTxt.setOnClickListener(this);

        editFavoriteListImg = (ImageView) relativeLayout.findViewById(R.id.edit_favorite_list);
        editFavoriteListImg.setOnClickListener(this);

        favoriterGroupViewLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_favoriter_group_view_background);
        favoriterGroupViewLl.setOnClickListener(this);


        favoriterGroupViewTipLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_favoriter_group_view_background_tip);

        // In portrait the tip strip spans the full screen width. In landscape it is fixed at 200
        // dp, converted to pixels by DensityUtil.dip2px.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            favoriterGroupViewTipLl.setLayoutParams(layoutParams);
        }else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(context,200);
            favoriterGroupViewTipLl.setLayoutParams(layoutParams);
        }

        imgSaveView = (ImageView) relativeLayout.findViewById(R.id.img_save_view);

        //设置点击事件
        imgSaveView.setOnClickListener(this);

        // Height and width are not set here. They are applied on each showPopWindow call before
        // the popup is shown.
        popupWindow = new PopupWindow(relativeLayout);
    }


    /**
     * 显示窗口列表
     */
    public void showPopWindow(View view, int height, int width, int mBottom, List<FavouriteGroup> lists) {
        // A null list is only logged. The popup is still positioned and shown with whatever
        // adapter, if any, was set before.
        if (lists == null) {
            L.e("list == null");
        } else {
            list = lists;
            // With no groups there is nothing to edit, so edit mode is reset, the save image is
            // shown, and the clickable placeholder appears in place of the list.
            if (list.size() <= 0) {
                flag = false;
                imgSaveView.setVisibility(View.VISIBLE);
                editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
                favoriterGroupViewLl.setVisibility(View.VISIBLE);
            } else {
                editFavoriteListImg.setImageResource(flag ? R.drawable.videoplay_favorite_list_edit_complete_selector : R.drawable.videoplay_favorite_list_edit_selector);
                favoriterGroupViewLl.setVisibility(View.GONE);
            }

            // A new adapter is built on every show with the current flag. Its delegate is pointed
            // back here, so row buttons reach the onClick… callbacks below.
            mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context, lists, flag);
            listView.setAdapter(mdlgFavoriteViewAdapter);
            mdlgFavoriteViewAdapter.setDelegate(this);
        }

        // The root is laid out three times the popup width, for example width 300 gives 900, while
        // the window itself stays at the given width.
        int screnwidth = width * 3;
        ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
        if (lp == null)
            lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = screnwidth;
        relativeLayout.setLayoutParams(lp);
        popupWindow.setHeight(height);
        popupWindow.setWidth(width);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        // By default the popup is pushed right by two thirds of the screen, for example 1080 × 2 /
        // 3 = 720 px. When isNeedTurn is true it is shifted left by the full screen width instead.
        int xoff = ScreenUtils.getScreenWidth(context) * 2 / 3;

        //如果是阿拉伯,则将显示在屏幕左侧
        if (LanguageUtil.isNeedTurn(context)) {
            xoff = -ScreenUtils.getScreenWidth(context);
        }

        // mBottom is the vertical offset from the anchor's bottom edge.
        popupWindow.showAsDropDown(view, xoff, mBottom);
    }

    /**
     * 更新界面
     */
    public void updateFavouriteView(List<FavouriteGroup> lists) {
        // Uses the adapter built in showPopWindow, so that method must first have run with a
        // non-null list. The view state follows the same empty and non-empty rules as
        // showPopWindow.
        if (lists == null) {
            L.e("list == null");
        } else {
            list = lists;
            if (list.size() <= 0) {
                flag = false;
                imgSaveView.setVisibility(View.VISIBLE);
                editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
                favoriterGroupViewLl.setVisibility(View.VISIBLE);
            } else {
                favoriterGroupViewLl.setVisibility(View.GONE);
                editFavoriteListImg.setImageResource(flag ? R.drawable.videoplay_favorite_list_edit_complete_selector : R.drawable.videoplay_favorite_list_edit_selector);
            }
            mdlgFavoriteViewAdapter.updateFavouriteView(lists, flag);
            mdlgFavoriteViewAdapter.notifyDataSetChanged();
        }
    }

    public void hidePopWindow() {
        popupWindow.dismiss();
    }

    //----------------MdlgFavoriteViewAdapter回调方法的实现---start---------
    /**
     * 点击播放此场景的视频
     */
    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels, int screencount) {
        // Forwards the chosen group's channels and screen count to the presenter-side delegate.
        // This and the other callbacks below assume setDelegate was called.
        delegate.onClickStartPlayFavoutite(channels, screencount);
    }
    //----------------MdlgFavoriteViewAdapter回调方法的实现---------end----------------------------

    public void setDelegate(VideoPlayContract.Views.MdlgFavoriteViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the save image and the empty-list placeholder trigger the same save request.
            case R.id.img_save_view:
            case R.id.ll_favoriter_group_view_background:
                //点击保存窗口
                delegate.onClickFavoriteViewBtn();
                break;
            case R.id.edit_favorite_list:
                // Leaving edit mode brings back the save image and the plain edit icon.
                if (flag) {    //处于编辑状态
                    imgSaveView.setVisibility(View.VISIBLE);
                    editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
                    flag = false;
                } else {    //处于非编辑状态
                    // With an empty list, edit mode is not entered. Only the pressed icon is set,
                    // and the adapter refresh below is skipped.
                    if (list.size() <= 0) {
                        editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
                        break;
                    }
                    imgSaveView.setVisibility(View.GONE);
                    editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_complete_selector);
                    flag = true;
                }
                //处理编辑完成逻辑
                mdlgFavoriteViewAdapter.updateFavouriteView(list, flag);
                mdlgFavoriteViewAdapter.notifyDataSetChanged();
                if (list.size() <= 0) {// 可以空白出点击保存按钮
                    favoriterGroupViewLl.setVisibility(View.VISIBLE);
                } else {
                    favoriterGroupViewLl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 判断是否是在线状态
     */
    @Override
    public boolean keepOnLine() {
        return delegate.keepOnLine();
    }

    /**
     * 删除指定位置的收藏夹
     */
    @Override
    public void onClickDelete(int position) {
        delegate.onClickDelete(position);
    }

    /**
     * 修改收藏夹名称
     */
    @Override
    public void onclickEditGroupName(FavouriteGroup favouriteGroup) {
        delegate.onclickEditGroupName(favouriteGroup);
    }
}
