/*
 * Drives the middle panel of a video play screen. It inflates a host-name row, a drop-down host
 * list, a channel grid, a no-device placeholder and a pull-down page switcher into this
 * LinearLayout. A host arrives through the host adapter callbacks, refreshHost or onClickHostItem
 * and is stored in the shared host field. showChannelList then rebuilds the grid in the style held
 * in channelStyle, and setAllChannelStatus colors each channel, marks it clickable or not and
 * decides whether pulling is allowed. Three maps keyed by channel number let setChannelViewState
 * and updateImage find those views later. Touches go through two GestureDetectors to the
 * MiddleMenuDelegate, which several paths call without a null check, so setDelegate should run
 * before any user input.
 */
package com.mobile.device.video.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.remotesetting.remotesetting.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.common.widget.pullextend.PullExtendLayout;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also acts as the HostListAdapter delegate, so the adapter's onMoveDown and onClickPlayAll
 * callbacks land here once initHostData has created the adapter.
 */
public class MiddleMenuView extends LinearLayout implements HostListAdapter.HostListAdapterDelegate {

    /**
     * The constructor's context. It is used to create every dynamic view, for Glide requests and
     * for dp conversion.
     */
    private Context context;
    private RelativeLayout middleViewRL, hostShowRL;
    private TextView hostNameEdtTxt, txtCutAllPage, txtCutNowPage, txtCutAllPageHor, txtCutNowPageHor;
    private ImageView playBackImg, turnPreviousImg, turnNextImg, noDevicesImg, partScreenImg,
            disConnectAndReconnectAllImg, pullImg;
    private TextView noDevicesTetLineOne, noDevicesTetLineTwo, noDevicesTetLineThree,
            txtLastPage, txtNextPage;
    private ListView listView;
    private LinearLayout channelListLV, RinghtLl, SelectHostRel, videoMiddleChannelListLl,
            noDevicesLl, partScreenLL, disConnectAndReconnectAllLL, llLeftCut, llRightCut, llLeftCutHor,
            llRightCutHor;
    /**
     * Sizes and column count are recomputed by each layout style right before it builds.
     * channelBtnCol is the number of cells per row, and i % channelBtnCol == 0 starts a new row.
     */
    private int channelBtnW, channelBtnH, channelBtnMarginLL, channelBtnMarginLM,
            channelBtnMarginT, channelBtnWH, channelBtnTextSize = 20, channelBtnCol;
    int height;
    private Host host;
    float scale;
    private VideoPlayContract.Views.MiddleMenuDelegate delegate;
    private HostListAdapter hostListAdapter;
    /**
     * Keyed by channel.getiNum(). In every style it holds the channel's TextView, which the status
     * and state methods look up to recolor.
     */
    private Map<Integer, View> channelViewMap = new ConcurrentHashMap<>();
    /**
     * Channel number to thumbnail ImageView. Only the image style fills it, and each rebuild
     * overwrites entries by channel number.
     */
    private Map<Integer, View> channelImageMap = new ConcurrentHashMap<>();
    /**
     * Channel number to the transparent overlay drawn over each thumbnail. Its background becomes
     * the border when a channel is active.
     */
    private Map<Integer, View> channelBordeMap = new ConcurrentHashMap<>();
    /**
     * A pending-rebuild request, set through setUpdate. The global layout listener consumes it
     * once.
     */
    private boolean isUpdate = false;
    float innerX = 0, innerY = 0;
    /**
     * 0 means plain numbered buttons, 1 means captions, 2 means thumbnails with captions. The
     * constructor replaces the default with the saved setting.
     */
    public int channelStyle = 2;
    private ScrollView videoMiddleChannelListScrol;
    private PullExtendLayout pullExtendLayout;
    private GestureDetector doubleTouchGD, doubleTouchGDChannel;
    /**
     * The channel view that received the latest touch. The tap and long-press callbacks read the
     * Channel from its tag.
     */
    private View channelClickView;
    private int pullImagAlpha;
    /**
     * When true, alpha updates queued by handler message 1 are dropped. setCutView and message 2
     * set it, and every touch clears it again.
     */
    private boolean isAlreadySetPullImgAlpha = false;
    /**
     * Set by the channel detector's onShowPress and cleared by the scroll-view detector's tap and
     * long-press callbacks. Those callbacks therefore act on channelClickView only after a press
     * that started on a channel.
     */
    private boolean isClickChannel = false;
    private RelativeLayout rlPullView, rlPullViewHor;
    /**
     * Gates onFling and onScroll. It is written only by setPullImgAndPullState.
     */
    private boolean isCanPull = false;//是否可以下拉
    public boolean isModifyChannelName;//是否是修改的名字
    /**
     * A MyHandler instance handed to pullExtendLayout. It reacts to message codes 1 and 2.
     */
    private Handler handler;
    /**
     * The channel scroll view's vertical offset, captured at each touch. Zero means the list is at
     * its top, the only position where a downward drag is handed to the pull layout.
     */
    private int scrollY;//通道列表的滚动位置
    /**
     * The style used by the last showChannelList call. The image style compares it with
     * channelStyle to force a full rebuild after a style switch.
     */
    public int lastChannelStyle=-1;//上一个频道的style
    /**
     * The orientation seen by the previous image-style build. It starts false, so a first build in
     * landscape counts as a change.
     */
    private boolean beforeIsHorizontal;//上一次横竖屏
    /**
     * The host whose thumbnail grid was last fully built. Null, or a different id, forces a full
     * rebuild.
     */
    Host beforeHost=null;
    /**
     * The value of host.getIsOnline() that counts as online in the thumbnail and state checks.
     */
    private static final int IS_ONLINE=1;

    /**
     * A Glide target whose ready callback ignores the drawable, and whose failure callback only
     * defers to the base class.
     */
    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
        }
    };


    /**
     * Construction order matters. The layout is inflated first, initViews then looks up views,
     * addListener attaches listeners to them, and resetShowChannelName loads the saved style. At
     * this point host is still null, so nothing is drawn yet.
     */
    public MiddleMenuView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // An inflation failure is printed and swallowed, so the constructor carries on.
        try {
            inflater.inflate(R.layout.include_videoplay_middlemenu_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scale = getResources().getDisplayMetrics().density;

        //监听尺寸变化
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass, but only rebuilds when setUpdate(true) was
                // called. Clearing the flag afterwards means one request causes one rebuild, done
                // once widths such as middleViewRL.getWidth() reflect the new layout.
                if (isUpdate) {
                    updateChannelLayout();
                    isUpdate = false;
                }
            }
        });
        initViews();
        addListener();
        resetShowChannelName();
        // Created after initViews, so pullExtendLayout is already found when it receives the
        // handler.
        handler = new MyHandler();
        if (pullExtendLayout != null) {
            pullExtendLayout.setHandler(handler);
        }
    }

    /**
     * 通过下拉的y值计算Alpha
     */
    public int getImgAlpha(int pullScrollY) {

        // Maps pull distance to image alpha in the range 0 to 250. Below 10 gives 250, above 50
        // gives 0, and between them the result is 250 minus five times the distance. For example,
        // 10 gives 200, 30 gives 100 and 50 gives 0. The result is also cached in pullImagAlpha.
        if (pullScrollY > 50) {
            pullImagAlpha = 0;
        }
        if (pullScrollY < 10) {
            pullImagAlpha = 250;
        }
        if (10 <= pullScrollY && pullScrollY <= 50) {
            pullImagAlpha = 250 - (pullScrollY * 5);
        }

        return pullImagAlpha;
    }

    /**
     * 读取设置中保存的通道样式并刷新
     */
    public void resetShowChannelName() {
        // With no host selected, updateChannelLayout draws nothing, so only the stored style
        // changes.
        channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
        updateChannelLayout();
    }

    /**
     * 修改通道名后重新获取host并刷新通道
     */
    public void reSetShowChannelNameBymodify() {
        // The flag makes the next setChannelViewState fetch the host again, then clears it.
        isModifyChannelName = true;
        if (host != null) {
            // Re-reads the host by id so renamed captions are picked up. If the lookup returns
            // null, host becomes null and the grid stays as it was.
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host != null) {
                showChannelList(host.getChannels());
            }
        }
    }

    /**
     * 刷新host
     */
    public void updateHost() {
        if (host != null) {
            // Same refresh as after a rename, but it does not set the rename flag.
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host != null) {
                showChannelList(host.getChannels());
            }
        }
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        middleViewRL = (RelativeLayout) findViewById(R.id.ll_videoplay_middlemenu);
        hostShowRL = (RelativeLayout) findViewById(R.id.ll_video_hostlist);
        // doubleTouchGD serves the channel scroll view and handles fling, scroll, tap and long
        // press. doubleTouchGDChannel serves each channel cell and only records that a press began
        // there.
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        doubleTouchGDChannel = new GestureDetector(context, new OnGestureChannelListener());
        listView = (ListView) findViewById(R.id.ltv_select_hostlist);
        RinghtLl = (LinearLayout) findViewById(R.id.linearlayout_videoplay_middlemenu_right);
        hostNameEdtTxt = (TextView) findViewById(R.id.et_video_selecthost);
        playBackImg = (ImageView) findViewById(R.id.img_video_remoteplay);
        turnPreviousImg = (ImageView) findViewById(R.id.img_video_turn_previous);
        turnNextImg = (ImageView) findViewById(R.id.img_video_turn_next);
        channelListLV = (LinearLayout) findViewById(R.id.ll_video_channellist);
        SelectHostRel = (LinearLayout) findViewById(R.id.relativeLayout_videoplay_select_host);
        innerX = DensityUtil.dip2px(context, 43);
        innerY = DensityUtil.dip2px(context, 70);
        pullExtendLayout = (PullExtendLayout) findViewById(R.id.pull_extend);
        videoMiddleChannelListLl = (LinearLayout) findViewById(R.id.ll_video_moddle_channellist);
        videoMiddleChannelListScrol = (ScrollView) findViewById(R.id.ll_video_scrollView);
        txtCutNowPage = (TextView) findViewById(R.id.txt_videoplay_cut_now_page);
        txtCutAllPage = (TextView) findViewById(R.id.txt_videoplay_cut_all_page);
        txtCutNowPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_now_page_hor);
        txtCutAllPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_all_page_hor);
        noDevicesLl = (LinearLayout) findViewById(R.id.ll_video_nodevices);
        noDevicesImg = (ImageView) findViewById(R.id.img_video_nodevices);
        noDevicesTetLineOne = (TextView) findViewById(R.id.txt_video_nodevices_lineone);
        noDevicesTetLineTwo = (TextView) findViewById(R.id.txt_video_nodevices_linetwo);
        noDevicesTetLineThree = (TextView) findViewById(R.id.txt_video_nodevices_linethree);
        partScreenLL = (LinearLayout) findViewById(R.id.ll_view_part_screen);
        partScreenImg = (ImageView) findViewById(R.id.img_part_screen);
        disConnectAndReconnectAllLL = (LinearLayout) findViewById(R.id.ll_disconnect_all_and_reconnect);
        disConnectAndReconnectAllImg = (ImageView) findViewById(R.id.img_video_disconnect_all);
        pullImg = (ImageView) findViewById(R.id.img_pull_down);
        // The pull arrow starts hidden, and setPullImgAndPullState only shows it once a host with
        // several online channels is shown.
        pullImg.setVisibility(GONE);
        rlPullView = (RelativeLayout) findViewById(R.id.rl_show_cut_view);
        rlPullViewHor = (RelativeLayout) findViewById(R.id.rl_show_cut_view_hor);

        llLeftCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device);
        llRightCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device);
        llLeftCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device_hor);
        llRightCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device_hor);
        txtLastPage = (TextView) findViewById(R.id.txt_videoplay_cut_left_by_device);
        txtNextPage = (TextView) findViewById(R.id.txt_videoplay_cut_right_by_device);

        // Reads pullExtendLayout's state, so it must run after that view is found.
        setPullImgAndPullState(false);

        // The previous and next page labels are shown only when AreaUtils.isCN() is true.
        if (AreaUtils.isCN()) {
            setTurnPageView(true);
        } else {
            setTurnPageView(false);
        }
    }


    /**
     * 设置上下页
     *
     * @param flag 是否显示
     */
    public void setTurnPageView(boolean flag) {
        if (flag) {
            txtLastPage.setVisibility(View.VISIBLE);
            txtNextPage.setVisibility(View.VISIBLE);
        } else {
            txtLastPage.setVisibility(View.GONE);
            txtNextPage.setVisibility(View.GONE);
        }
    }

    /**
     * 添加点击监听
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void addListener() {
        // Every clickable view gets its own OnClickEvent, which dispatches on the view id. The
        // no-device views get their listeners later, in checkDeviceIsExsist and showNoDeviceLl.
        hostNameEdtTxt.setOnClickListener(new OnClickEvent());
        playBackImg.setOnClickListener(new OnClickEvent());
        turnPreviousImg.setOnClickListener(new OnClickEvent());
        turnNextImg.setOnClickListener(new OnClickEvent());
        partScreenLL.setOnClickListener(new OnClickEvent());
        disConnectAndReconnectAllLL.setOnClickListener(new OnClickEvent());
        // The scroll view's touches feed the pull gesture logic rather than channel taps.
        videoMiddleChannelListScrol.setOnTouchListener(new ShowCutViewTouchLinister());


        llLeftCut.setOnClickListener(new OnClickEvent());
        llRightCut.setOnClickListener(new OnClickEvent());
        llLeftCutHor.setOnClickListener(new OnClickEvent());
        llRightCutHor.setOnClickListener(new OnClickEvent());
    }


    public void setHostIsShowView(boolean isShow) {
        Drawable nav_up;
        // Picks the arrow icon that matches whether the host list is open.
        if (isShow) {
            nav_up = getResources().getDrawable(R.drawable.video_btn_searchchannel_is_show);
        } else {
            nav_up = getResources().getDrawable(R.drawable.video_btn_searchchannel_normal);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // The relative variant puts the icon at the end side, so it follows the layout direction
        // when LanguageUtil.isNeedTurn is true.
        if (LanguageUtil.isNeedTurn(getContext())) {
            hostNameEdtTxt.setCompoundDrawablesRelative(null, null, nav_up, null);
        } else {
            hostNameEdtTxt.setCompoundDrawables(null, null, nav_up, null);
        }

    }

    /**
     * 初始化设备列表
     */
    public void initHostData(List<Host> hosts) {
        // There are three cases. A null list resets to the "select a device" prompt. An existing
        // adapter just gets the new hosts and the list is shown. The first call creates the
        // adapter, the footer and the delegate link.
        if (hosts == null) {
            L.e("hosts == null");
            hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));
            setPullImgAndPullState(false);
            channelListLV.removeAllViews();
            host = null;
        } else if (listView.getAdapter() != null) {
            hostListAdapter.upDataView(hosts);
            hostShowRL.setVisibility(RelativeLayout.VISIBLE);
            setHostIsShowView(true);
            hostShowRL.bringToFront();
        } else {
            // The list is shown and brought in front of the channel grid before its adapter is
            // attached.
            hostShowRL.setVisibility(RelativeLayout.VISIBLE);
            setHostIsShowView(true);
            hostShowRL.bringToFront();
            hostListAdapter = new HostListAdapter(context, hosts);
            listView.setAdapter(hostListAdapter);
            // The footer is a 12dp empty spacer. The count check keeps it from being added twice.
            if (listView.getFooterViewsCount() == 0) {
                RelativeLayout linearLayout = new RelativeLayout(context);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 12));
                linearLayout.setLayoutParams(lp);
                listView.addFooterView(linearLayout);
                listView.setFooterDividersEnabled(false);
            }
            // Links adapter events back to onMoveDown and onClickPlayAll.
            hostListAdapter.setDelegate(this);
            // An empty list clears the selection the same way a null list does, but the host list
            // stays visible.
            if (hosts.size() <= 0) {
                hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));
                setPullImgAndPullState(false);
                channelListLV.removeAllViews();
                host = null;

            }
        }
    }


    /**
     * 更新切换的page页
     *
     * @param nowPage
     */
    public void updateCutVideoPlayPop(int nowPage, int allCountPage) {
        // Both the portrait and the landscape labels are written, so whichever variant
        // resetPullViewHor shows is current. For example, page 2 of 5 gives the now-label followed
        // by 2, and "/5" followed by the page label.
        txtCutNowPage.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPage.setText("/" + allCountPage + context.getString(R.string.videoplay_cut_device_page));
        txtCutNowPageHor.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPageHor.setText("/" + allCountPage + context.getString(R.string.videoplay_cut_device_page));
    }

    /**
     * 是否已经展开
     */
    public boolean isShowCutVideoView() {
        return pullExtendLayout.isShowCutVideoView();
    }

    /**
     * @param flag 是否打开切换pup
     */
    public void setCutView(boolean flag) {
        // Opening hides the pull arrow (alpha 0) and closing restores it to 250. The flag set
        // afterwards stops a pending handler update from overwriting that alpha before the next
        // touch.
        if (flag) {
            pullExtendLayout.doPullRefreshing(true, 0);
            pullImg.setImageAlpha(0);
        } else {
            pullExtendLayout.closeExtendHeadAndFooter();
            pullImg.setImageAlpha(250);
        }
        isAlreadySetPullImgAlpha = true;

    }

    public void setDisConnectAndReconnectImg(boolean disconnect) {
        if (disconnect) {
            disConnectAndReconnectAllImg.setImageResource(R.drawable.img_disconnect_all);
        } else {
            disConnectAndReconnectAllImg.setImageResource(R.drawable.img_reconnect_all);
        }
    }

    /**
     * Only 1, 4, 9 and 16 have their own icons. Any other count falls back to the single-screen
     * icon.
     */
    public void setSplitScreenViewImg(int currentScreenCount) {
        switch (currentScreenCount) {
            case 1:
                partScreenImg.setImageResource(R.drawable.video_img_one_split_screen);
                break;
            case 4:
                partScreenImg.setImageResource(R.drawable.video_img_four_split_screen);
                break;
            case 9:
                partScreenImg.setImageResource(R.drawable.video_img_nine_split_screen);
                break;
            case 16:
                partScreenImg.setImageResource(R.drawable.video_img_sixteen_split_screen);
                break;
            default:
                partScreenImg.setImageResource(R.drawable.video_img_one_split_screen);
        }
    }


    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Does nothing until a host is set. It is the rebuild path used by the layout listener and by
     * resetShowChannelName.
     */
    public void updateChannelLayout() {
        if (host != null) {
            hostNameEdtTxt.setText(host.getStrCaption());
            showChannelList(host.getChannels());
        }
    }

    /**
     * Returns to the no-selection state. The title prompt is restored, pulling is disabled and all
     * channel views are removed.
     */
    public void clearHostChannelTextInfo() {
        host = null;
        hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));
        setPullImgAndPullState(false);
        channelListLV.removeAllViews();
    }
    /**
     * Stores the host, rebuilds the grid and forwards the pick to the delegate along with
     * isLongPress. The delegate must already be set, because it is called without a check.
     */
    public void onClickHostItem(Host host, int[] channelsEnable, boolean isLongPress) {
        if (host == null) {
            L.e("host == null");
        }
        this.host = host;
        hostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());
        delegate.onClickHostItem(host, isLongPress);
    }

    /**
     * A null host is only logged, and the current selection is kept. Unlike onClickHostItem, it
     * does not notify the delegate.
     */
    public void refreshHost(Host host) {
        if (host == null) {
            L.e("host == null");
        } else {
            this.host = host;
            hostNameEdtTxt.setText(host.getStrCaption());
            showChannelList(host.getChannels());
        }
    }

    /**
     * 隐藏设备列表
     */
    public void dissHostList() {
        hostShowRL.setVisibility(RelativeLayout.GONE);
        setHostIsShowView(false);
    }

    /**
     * Exactly one of the two pull bars is visible: the landscape one when isHorView is true,
     * otherwise the portrait one.
     */
    public void resetPullViewHor(boolean isHorView) {
        if (isHorView) {
            rlPullView.setVisibility(View.GONE);
            rlPullViewHor.setVisibility(View.VISIBLE);
        } else {
            rlPullView.setVisibility(View.VISIBLE);
            rlPullViewHor.setVisibility(View.GONE);
        }
    }


    /**
     * 重新设置channel布局
     *
     * @return
     */
    public boolean resetChannelList() {
        // Returns false when no host is selected, otherwise the result of the style-specific
        // build.
        boolean flag;
        if (host == null) {
            L.e("host == null");
            flag = false;
        } else {
            flag = showChannelList(host.getChannels());
        }
        return flag;
    }

    public void setPullImgAndPullState(boolean flag) {
        // Enabling is ignored while the cut view is open, so isCanPull and the arrow keep their
        // state. Disabling always applies.
        if (!isShowCutVideoView() || !flag) {
            isCanPull = flag;
            if (flag) {
                pullImg.setVisibility(VISIBLE);
                pullExtendLayout.setInterceptTouchEventEnabled(true);
            } else {
                pullImg.setVisibility(GONE);
                pullExtendLayout.setInterceptTouchEventEnabled(false);
            }
        }
    }

    /**
     * 显示通道
     *
     * @param channelList
     * @return
     */
    private boolean showChannelList(List<Channel> channelList) {
        // An unknown style builds nothing and returns false. The status pass that follows also
        // matches no case.
        boolean flag=false;
        switch (channelStyle) {
            case 0:
                flag = showChannelListWithoutChannelName(channelList);
                break;
            case 1:
                flag = showChannelListAndChannelName(channelList);
                break;
            case 2:
                flag = showChannelListAndImg(channelList);
                break;
        }
        // Recorded only after the build, so the image style can detect a switch. For example,
        // going from style 0 to 2 leaves lastChannelStyle at 0 during the build and forces a full
        // rebuild.
        lastChannelStyle = channelStyle;
        // Colors each channel, sets its clickable flag and decides whether pulling is allowed, all
        // based on the views just built.
        setAllChannelStatus(channelList);
        return flag;
    }



    /**
     * 纯字样式 + 显示通道名
     *
     * @param channelList
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListAndChannelName(List<Channel> channelList) {
        boolean flag;

        if (channelList == null) {
            L.e("list == null");
            flag = false;
        } else {
            // Old views are copied before the map is cleared, so a cell can keep its previous text
            // color when the same Channel object sits at the same position.
            Map<Integer, View> channelViewMapTemp = new ConcurrentHashMap<>();
            for (Integer key : channelViewMap.keySet()) {
                View value = channelViewMap.get(key);
                channelViewMapTemp.put(key, value);
            }
            channelViewMap.clear();
            LinearLayout layoutChannelItem = null;
            channelListLV.removeAllViews();
            int iWidth;

            // This width is 0 before the first layout pass, which is one reason a rebuild can be
            // deferred to the global layout listener.
            iWidth = middleViewRL.getWidth();
            // Landscape uses one full-width column and portrait uses two half-width columns. Each
            // cell is a quarter as tall as it is wide, so a 1080 px wide panel in portrait gives
            // 540 by 135 cells.
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                channelBtnW = iWidth;
                channelBtnCol = 1;
            } else {
                channelBtnW = iWidth / 2;
                channelBtnCol = 2;
            }
            channelBtnH = channelBtnW / 4;
            channelBtnMarginLL = 10;
            channelBtnMarginLM = 10;
            channelBtnMarginT = 10;
            channelBtnTextSize = 10;
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                TextView channelBtn;
                View horizontalLineView;
                if (channel == null) {
                    L.e("channel == null)");
                } else {
                    // With two columns, indices 0, 2 and 4 each start a new horizontal row.
                    if (i % channelBtnCol == 0) {
                        layoutChannelItem = new LinearLayout(context);
                        layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
                        channelListLV.addView(layoutChannelItem);
                    }
                    Channel lastChannel = null;
                    // The old view is looked up by list position i, while the map is keyed by
                    // channel number.
                    TextView lastChannelView = (TextView) channelViewMapTemp.get(i);
                    if (lastChannelView != null) {
                        lastChannel = (Channel) lastChannelView.getTag();
                    }

                    channelBtn = new TextView(context);

                    channelBtn.setBackgroundDrawable(null);
                    // The identity check keeps the previous text color, for example the active
                    // color, only for the very same Channel object. Otherwise status 1 gets the
                    // resource color and any other status gets a fixed color.
                    if (lastChannel == channel) {
                        channelBtn.setTextColor(lastChannelView.getTextColors());
                    } else if (channel.getStatus() == 1) {
                        channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                    } else {
                        channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
                    }

                    channelBtn.setText(channel.getStrCaption());
                    channelBtn.setTextSize(16);
                    channelBtn.setMinEms(6);
                    // The id is the channel number, and the tag carries the Channel that the tap
                    // and long-press handlers read back.
                    channelBtn.setId(channel.getiNum());
                    channelBtn.setTag(channel);
                    channelBtn.setGravity(Gravity.CENTER_VERTICAL);
                    channelBtn.setPadding(30, 0, 30, 0);
                    channelBtn.setOnTouchListener(new ChannelViewTouchLinister());

                    horizontalLineView = new View(context);
                    // The divider is 60 px shorter than the panel, and its 30 px start and end
                    // margins center it. It is added once per row, before the row's first cell.
                    LayoutParams viewParamsline = new LayoutParams(iWidth - 60, 1);
                    horizontalLineView.setBackgroundColor(Color.parseColor("#dddddd"));
                    horizontalLineView.setLayoutParams(viewParamsline);


                    if (i % channelBtnCol == 0) {
                        viewParamsline.setMarginStart(30);
                        viewParamsline.setMarginEnd(30);
                        channelListLV.addView(horizontalLineView);
                    }
                    LinearLayout chAndchLayout = new LinearLayout(context);
                    chAndchLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LayoutParams viewParams = new LayoutParams(channelBtnW, channelBtnH);

                    viewParams.width = channelBtnW;
                    viewParams.height = channelBtnH;
                    if (i % channelBtnCol == 0) {
                        viewParams.setMargins(0, channelBtnMarginT, 0, 10);
                    } else {
                        viewParams.setMargins(0, channelBtnMarginT, 0, 10);
                    }

                    View verticalLineView = new View(context);
                    LayoutParams viewParamsVerticalLineView = new LayoutParams(1, channelBtnH);
                    verticalLineView.setBackgroundColor(Color.parseColor("#dddddd"));
                    viewParamsVerticalLineView.setMargins(0, 10, 0, 10);
                    verticalLineView.setLayoutParams(viewParamsVerticalLineView);

                    chAndchLayout.addView(channelBtn, viewParams);
                    // A vertical divider follows every cell except the last one in the list.
                    if (channelList.size() >= 1 && i < channelList.size() - 1) {
                        chAndchLayout.addView(verticalLineView);
                    }
                    layoutChannelItem.addView(chAndchLayout);
                    channelViewMap.put(channel.getiNum(), channelBtn);
                }
            }
            flag = true;
        }


        return flag;
    }

    /**
     * 图片样式
     *
     * @param channelList
     * @return
     */
    public boolean showChannelListAndImg(List<Channel> channelList) {

        // Snapshots of the old text and border views let unchanged cells keep their colors and
        // border when the grid is rebuilt.
        Map<Integer, View> channelViewMapTemp = new ConcurrentHashMap<>();
        for (Integer key : channelViewMap.keySet()) {
            View value = channelViewMap.get(key);
            channelViewMapTemp.put(key, value);
        }

        boolean isHorizontal;
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            isHorizontal = true;
        } else {
            isHorizontal = false;
        }

        Map<Integer, View> channelBordeMapTemp = new ConcurrentHashMap<>();
        for (Integer key : channelBordeMap.keySet()) {
            View value = channelBordeMap.get(key);
            channelBordeMapTemp.put(key, value);
        }

        //通道数量、名称、横竖屏或样式变化时重新刷一遍
        boolean isChange = false;
        // The grid counts as unchanged only when the count matches and every non-null channel has
        // a view whose trimmed text equals its caption. nameIsChange is true when the caption
        // matches. For example, renaming one of four channels sets isChange and stops the scan.
        if (channelViewMap.size() == channelList.size()) {
            for (Channel channel : channelList) {
                if (channel != null) {
                    if (!channelViewMap.containsKey(channel.getiNum())) {
                        isChange = true;
                        break;
                    }
                    TextView lastText = (TextView) channelViewMap.get(channel.getiNum());
                    String name = lastText.getText().toString().trim();
                    boolean nameIsChange = false;
                    if (channelViewMap.containsKey(channel.getiNum())) {
                        if (channel.getStrCaption().equals(name)) {
                            nameIsChange = true;
                        } else {
                            nameIsChange = false;
                        }
                    } else {
                        nameIsChange = false;
                    }
                    if (nameIsChange) {
                        isChange = false;
                    } else {
                        isChange = true;
                        break;
                    }
                }
            }
        } else {
            isChange = true;
        }


        // An orientation switch forces a rebuild because column count and cell width depend on it.
        // The current orientation is stored for the next call.
        if (beforeIsHorizontal!=isHorizontal){
            isChange=true;
        }
        beforeIsHorizontal=isHorizontal;

        if (lastChannelStyle != channelStyle) {
            isChange = true;
        }

        // A full rebuild happens when there is no previous host, the host id differs, or any
        // change was detected. Otherwise the else branch only refreshes thumbnails and colors in
        // place.
        if (beforeHost==null||!beforeHost.getStrId().equals(host.getStrId())||isChange){//不是同一个host或需要重建布局

            // Returns false and leaves the grid untouched when no host is selected.
            if (host==null){
                L.e("list == null");
                return false;
            }

            // The maps are cleared before new cells are registered, so each one holds only the
            // current grid.
            channelBordeMap.clear();
            channelViewMap.clear();
            beforeHost = host;
            LinearLayout layoutChannelItem = null;
            channelListLV.removeAllViews();
            int iWidth;
            // Uses the screen width, not the panel width. Landscape gives 2 columns of one sixth
            // of the width, portrait 3 columns of one third. A 1080 px portrait screen gives 360
            // px cells, a 202 px tall 16:9 image area and a channelBtnH of 352.
            iWidth = ScreenUtils.getScreenWidth(context);

            if (isHorizontal) {
                channelBtnW = iWidth / 6;
                channelBtnCol = 2;
            } else {
                channelBtnW = iWidth / 3;
                channelBtnCol = 3;
            }
            channelBtnH = (int) ((channelBtnW * 0.5625) + 150);
            channelBtnMarginT = 10;
            channelBtnMarginLM = 0;
            channelBtnTextSize = 13;
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                LinearLayout chAndchLayout;
                View horizontalLineView;
                if (channel == null) {
                    L.e("channel == null)");
                } else {
                    if (i % channelBtnCol == 0) {
                        layoutChannelItem = new LinearLayout(context);
                        layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
                        channelListLV.addView(layoutChannelItem);
                    }

                    //图片父布局
                    chAndchLayout = new LinearLayout(context);
                    LayoutParams viewParams = new LayoutParams(channelBtnW, LayoutParams.WRAP_CONTENT);
                    viewParams.width = channelBtnW;
                    viewParams.height = LayoutParams.WRAP_CONTENT;
                    viewParams.topMargin = channelBtnMarginT;
                    viewParams.bottomMargin = channelBtnMarginLM;
                    chAndchLayout.setLayoutParams(viewParams);
                    chAndchLayout.setOrientation(LinearLayout.VERTICAL);

                    //图片层
                    RelativeLayout imgLayout = new RelativeLayout(context);
                    // The image area is 16 px narrower than its cell, horizontally centered, and
                    // its height is 0.5625 of the cell width, that is 16:9.
                    LayoutParams params = new LayoutParams(channelBtnW-16, (int) (channelBtnW * 0.5625));
                    params.width = channelBtnW-16;
                    params.height = (int) (channelBtnW * 0.5625);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    imgLayout.setLayoutParams(params);

                    //图片
                    ImageView imageView = new ImageView(context);
                    LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params1);

                    //设置缩放样式
                    if (imageView != null) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    String url = "";
                    //加载图片
                    if (channel.getStatus() == 1) {
                        // Only channels with status 1 load a thumbnail. The time-based signature
                        // gives each request a new cache key, so a fresh file is read. Using the
                        // current drawable as placeholder avoids a blank frame, and the default
                        // image is shown on error. Other channels get the offline image.
                        url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                        Glide.with(context).load(url).dontAnimate()
                                .placeholder(imageView.getDrawable())
                                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.img_channel_default)
                                .signature(new StringSignature(System.currentTimeMillis() + "")).into(imageView);
                    } else {
                        imageView.setImageResource(R.mipmap.img_channel_offline);
                    }
                    // The channel_id tag records whether a thumbnail load was started, based on
                    // whether a URL was built. setAllChannelStatusAndImg reloads only when it is
                    // false, and setChannelViewStateAndImg resets it when a channel goes offline.
                    imageView.setTag(R.id.channel_id, !TextUtils.isEmpty(url));



                    imgLayout.addView(imageView);

                    //边框
                    LinearLayout paddingLinearLayout = new LinearLayout(context);
                    paddingLinearLayout.setLayoutParams(params1);

                    // The overlay shares the image's match_parent params and sits above it. It
                    // keeps the previous background, such as the active border, when the same
                    // Channel object was at this position before; otherwise it starts translucent.
                    LinearLayout lastLinearLayout = (LinearLayout) channelBordeMapTemp.get(i);
                    Channel lastChannel = null;
                    if (lastLinearLayout != null) {
                        lastChannel = (Channel) lastLinearLayout.getTag();
                    }
                    if (lastChannel != null && lastChannel == channel) {
                        paddingLinearLayout.setBackground(lastLinearLayout.getBackground());
                    } else {
                        paddingLinearLayout.setBackgroundResource(R.color.translucent);
                    }
                    paddingLinearLayout.setTag(channel);
                    imgLayout.addView(paddingLinearLayout);

                    chAndchLayout.addView(imgLayout);

                    //文字
                    TextView textView = new TextView(context);


                    // The caption keeps its old color under the same identity rule. Otherwise
                    // status 1 gets one fixed color and any other status a lighter fixed color.
                    TextView lastText = (TextView) channelViewMapTemp.get(i);
                    Channel lastChannel1 = null;
                    if (lastText != null) {
                        lastChannel1 = (Channel) lastText.getTag();
                    }
                    if (lastChannel1 != null && lastChannel1 == channel) {
                        textView.setTextColor(lastText.getTextColors());
                    } else if (channel.getStatus() == 1) {
                        textView.setTextColor(Color.parseColor("#525252"));
                    } else {
                        textView.setTextColor(Color.parseColor("#cccccc"));
                    }

                    LayoutParams textParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    textParams.topMargin = DensityUtil.dip2px(context, 4);
                    textParams.bottomMargin = DensityUtil.dip2px(context, 5);
                    textParams.leftMargin = DensityUtil.dip2px(context, 5);
                    textParams.rightMargin = DensityUtil.dip2px(context, 5);
                    textView.setLayoutParams(textParams);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // Captions use exactly two lines and are cut with an ellipsis at the end.
                    textView.setLines(2);
                    textView.setText(channel.getStrCaption());
                    textView.setTextSize(channelBtnTextSize);
                    textView.setTag(channel);
                    chAndchLayout.addView(textView);

                    //分割线
                    horizontalLineView = new View(context);
                    LayoutParams viewParamsline = new LayoutParams(iWidth, 1);
                    horizontalLineView.setBackgroundColor(Color.parseColor("#dddddd"));
                    horizontalLineView.setLayoutParams(viewParamsline);
                    // A full-width divider goes in before each new row.
                    if (i % channelBtnCol == 0) {
                        channelListLV.addView(horizontalLineView);
                    }


                    layoutChannelItem.addView(chAndchLayout);
                    // The whole cell takes the touches, and its three views are registered under
                    // the channel number for the later state updates.
                    chAndchLayout.setTag(channel);
                    chAndchLayout.setOnTouchListener(new ChannelViewTouchLinister());
                    channelViewMap.put(channel.getiNum(), textView);
                    channelImageMap.put(channel.getiNum(), imageView);
                    channelBordeMap.put(channel.getiNum(), paddingLinearLayout);

                }
            }
        } else {

            // The in-place refresh keeps the existing views. It reloads a thumbnail when the
            // channel has status 1, or when the host is online and is not a NetVideoServer;
            // otherwise it shows the offline image.
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                } else {
                    ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
                    TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
                    boolean isOnline = host.getIsOnline()== IS_ONLINE;
                    boolean isNVR = host.getiDevTypeId() == DevType.NetVideoServer.getValue();
                    // This is the same test as status 1 or (online and not NetVideoServer). Text
                    // color is set only in the reload branch, and the status pass that follows
                    // handles the offline colors.
                    if (channel.getStatus() == 1 || !(isNVR || !isOnline)) {
                        String url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                        if (channelImg != null) {
                            Glide.with(context).load(url).dontAnimate()
                                    .skipMemoryCache(false)
                                    .placeholder(channelImg.getDrawable())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.img_channel_default)
                                    .signature(new StringSignature(System.currentTimeMillis() + ""))
                                    .into(channelImg);
                        }
                        if (channelText != null) {
                            channelText.setTextColor(Color.parseColor("#525252"));
                        }
                    } else {
                        if (channelImg != null) {
                            channelImg.setImageResource(R.mipmap.img_channel_offline);
                        }
                    }
                }
            }
        }
        // Always returns true once the build or refresh has run.
        return true;
    }

    /**
     * 纯字样式 + 无通道名
     *
     * @param channelList
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListWithoutChannelName(List<Channel> channelList) {
        boolean flag;
        if (channelList == null) {
            L.e("list == null");
            flag = false;
        } else {
            Map<Integer, View> channelViewMapTemp = new HashMap<>();
            for (Integer key : channelViewMap.keySet()) {
                View value = channelViewMap.get(key);
                channelViewMapTemp.put(key, value);
            }
            channelViewMap.clear();
            LinearLayout layoutChannelItem = null;
            channelListLV.removeAllViews();
            int iWidth;
            // Cell size and margins come from the panel width.
            iWidth = middleViewRL.getWidth();
            // Landscape uses 3 columns, with squares one fifth of the width. The first-cell margin
            // is one eighth, the gaps are 3/40 and the top margin is 1/20. For a 1000 px panel
            // that gives 200 px squares, a 125 px first margin, 75 px gaps and a 50 px top margin.
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                channelBtnWH = iWidth / 5;
                channelBtnMarginLL = iWidth / 8;
                channelBtnMarginLM = (iWidth * 3) / 40;
                channelBtnMarginT = iWidth / 20;
                channelBtnTextSize = 12;
                channelBtnCol = 3;
            } else {
                // Portrait uses 5 columns. With a 1080 px panel, squares are 144 px and the five
                // start margins are each (1080 - 720) / 6 = 60 px, which leaves one more 60 px gap
                // at the end. The top margin is 21 px.
                channelBtnCol = 5;
                channelBtnWH = (iWidth * 4) / 30;
                channelBtnMarginLL = (iWidth - (channelBtnWH * 5)) / 6;
                channelBtnMarginLM = (iWidth - (channelBtnWH * 5)) / 6;
                channelBtnMarginT = iWidth / 50;
                channelBtnTextSize = 12;
            }
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                TextView channelBtn;
                if (channel == null) {
                    L.e("channel == null)");
                } else {

                    if (i % channelBtnCol == 0) {
                        layoutChannelItem = new LinearLayout(context);
                        layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
                        channelListLV.addView(layoutChannelItem);
                    }

                    Channel lastChannel = null;
                    View lastChannelView = channelViewMapTemp.get(i);
                    if (lastChannelView != null) {
                        lastChannel = (Channel) lastChannelView.getTag();
                    }

                    channelBtn = new TextView(context);
                    // The same Channel object at the same position keeps its previous background,
                    // so the pressed look survives a rebuild. It falls back to the normal drawable
                    // if that view had no background.
                    if (lastChannel == channel) { //与上次是同一通道时沿用原背景
                        if (lastChannelView.getBackground() == null) {
                            channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
                        } else {
                            channelBtn.setBackgroundDrawable(lastChannelView.getBackground());
                        }
                    } else {
                        channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
                    }

                    // Labels are one-based: channel number 0 shows "1".
                    channelBtn.setText(String.valueOf(channel.getiNum() + 1));
                    channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                    channelBtn.setTextSize(channelBtnTextSize);
                    channelBtn.setMinEms(6);
                    channelBtn.setId(channel.getiNum());
                    channelBtn.setTag(channel);
                    channelBtn.setGravity(Gravity.CENTER);
                    channelBtn.setPaddingRelative(10, 10, 10, 10);
                    channelBtn.setOnTouchListener(new ChannelViewTouchLinister());
                    LayoutParams viewParams = new LayoutParams(channelBtnWH, channelBtnWH);
                    viewParams.width = channelBtnWH;
                    viewParams.height = channelBtnWH;
                    // The first cell of a row gets the outer start margin and the others get the
                    // gap margin. All share the same top margin.
                    if (i % channelBtnCol == 0) {
                        viewParams.setMarginStart(channelBtnMarginLL);
                        viewParams.setMargins(0, channelBtnMarginT, 0, 0);
                    } else {
                        viewParams.setMarginStart(channelBtnMarginLM);
                        viewParams.setMargins(0, channelBtnMarginT, 0, 0);
                    }
                    layoutChannelItem.addView(channelBtn, viewParams);
                    channelViewMap.put(channel.getiNum(), channelBtn);
                }
            }
            flag = true;
        }
        return flag;
    }


    /**
     * Follows the same style switch as showChannelList, so it must run against views built in the
     * current style.
     */
    public void setAllChannelStatus(List<Channel> channelList) {
        switch (channelStyle) {
            case 0:
                setAllChannelStatusWithoutName(channelList);
                break;
            case 1:
                setAllChannelStatusAndName(channelList);
                break;
            case 2:
                setAllChannelStatusAndImg(channelList);
                break;
        }
    }


    /**
     * Channels whose number has no view are skipped and not counted.
     */
    public void setAllChannelStatusWithoutName(List<Channel> channelList) {
        if (null != channelList && channelList.size() != 0) {
            int online_single_Channel_Numbers = 0;
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
                if (channelBtn == null) {
                    L.e("channelBtn == null");
                    continue;
                }
                // Status 1 enables the channel and counts it as online. Any other status disables
                // it and resets the background, which drops a pressed look.
                if (channel.getStatus() == 1) {
                    channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                    channel.setClickEnable(true);
                    online_single_Channel_Numbers += 1;

                } else {
                    channelBtn.setTextColor(getResources().getColor(R.color.gray));
                    channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
                    channel.setClickEnable(false);
                }
            }

            // Pulling is allowed only when the host has more than one channel and at least one is
            // online. A single-channel host, or one with all channels offline, disables it.
            if (channelList.size() != 1 && online_single_Channel_Numbers >= 1) {
                setPullImgAndPullState(true);
            } else {
                setPullImgAndPullState(false);
            }
        } else {

            L.e("channelList == null || channelList.size() == 0");
        }

    }


    /**
     * Same counting and pull rule as the numbered style, but only the text color changes.
     */
    public void setAllChannelStatusAndName(List<Channel> channelList) {
        if (null != channelList && channelList.size() != 0) {
            int onlineSingleChannelNumbers = 0;
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());

                if (channelBtn == null) {
                    L.e("channelBtn == null");
                    continue;
                }
                if (channel.getStatus() == 1) {
                    // Reapplying the view's own colors leaves the current color, including the
                    // active one, as it is.
                    channelBtn.setTextColor(channelBtn.getTextColors());
                    channel.setClickEnable(true);
                    onlineSingleChannelNumbers += 1;
                } else {
                    channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
                    channel.setClickEnable(false);
                }
            }

            if (channelList.size() != 1 && onlineSingleChannelNumbers >= 1) {
                setPullImgAndPullState(true);
            } else {
                setPullImgAndPullState(false);
            }
        } else {

            L.e("channelList == null || channelList.size() == 0");
        }

    }

    /**
     * Cells missing either the caption or the image are skipped and not counted.
     */
    public void setAllChannelStatusAndImg(List<Channel> channelList) {
        if (null != channelList && channelList.size() != 0) {
            int onlineSingleChannelNumbers = 0;
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
                ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
                if (channelImg != null) {
                    channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (channelText == null) {
                    L.e("channelText == null");
                    continue;
                } else if (channelImg == null) {
                    L.e("channelImg == null");
                    continue;
                }
                // Channels with a negative status are left untouched: they are not recolored, not
                // counted and their clickable flag is not changed.
                if (!(channel.getStatus() < 0)) {

                    boolean isOnline = host.getIsOnline()== IS_ONLINE;
                    boolean isNVR = host.getiDevTypeId() == DevType.NetVideoServer.getValue();
                    // A channel counts as usable when it has status 1, or when the host is online
                    // and is not a NetVideoServer.
                    if (channel.getStatus() == 1 || (isOnline && !isNVR)) {
                        // The thumbnail is loaded only when no load was started for this view,
                        // that is when the channel_id tag is false.
                        boolean isSet = (Boolean) channelImg.getTag(R.id.channel_id);
                        if (!isSet) {
                            String url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                            if (channelImg != null) {
                                Glide.with(context).load(url).dontAnimate()
                                        .skipMemoryCache(false)
                                        .placeholder(channelImg.getDrawable())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.mipmap.img_channel_default)
                                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                                        .into(channelImg);
                            }
                        }
                        channelText.setTextColor(channelText.getTextColors());
                        channel.setClickEnable(true);
                        onlineSingleChannelNumbers += 1;
                    } else {
                        channelImg.setImageResource(R.mipmap.img_channel_offline);
                        channelText.setTextColor(Color.parseColor("#cccccc"));
                        channel.setClickEnable(false);
                    }
                }
            }

            // On top of the shared rule, IpCamera hosts never allow pulling. For example, four
            // channels with two online enable pulling on an NVR but disable it on an IpCamera.
            if (channelList.size() != 1 && onlineSingleChannelNumbers >= 1 && (host == null || host.getiDevTypeId() != DevType.IpCamera.getValue())) {
                setPullImgAndPullState(true);
            } else {
                setPullImgAndPullState(false);
            }
        } else {

            L.e("channelList == null || channelList.size() == 0");
        }

    }

    /**
     * 设置频道显示状态
     *
     * @param connectHost 连接的host
     * @param channel
     * @param state       频道图片显示的状态
     */
    public void setChannelViewState(Host connectHost, Channel channel, boolean state) {
        // After a rename, the host is fetched again once so that later lookups use the new
        // captions.
        if (isModifyChannelName) {//修改频道名字时重新获取host
            if (host != null) {
                host = LogonController.getInstance().getHostById(host.getStrId());
            }
            isModifyChannelName = false;
        }
        // Only the method that matches the current style is used, because each expects the views
        // of its own style in the maps.
        switch (channelStyle) {
            case 0:
                setChannelViewStateWithoutName(connectHost, channel, state);
                break;
            case 1:
                setChannelViewStateAndName(connectHost, channel, state);
                break;
            case 2:
                setChannelViewStateAndImg(connectHost, channel, state);
                break;
        }
    }

    /**
     * 图片
     *
     * @param connectHost 连接的host
     * @param channel
     * @param state       频道图片显示的状态
     */
    public void setChannelViewStateAndImg(Host connectHost, Channel channel, boolean state) {
        // Ignored unless the channel and the current host are present and connectHost has the same
        // id as the displayed host.
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int channelNum = channel.getiNum();
        if (host == null) {
            L.e("host == null");
            return;
        }
        // All three views must exist for the channel. If one is missing, the update is dropped
        // after logging.
        if (connectHost != null && connectHost.getStrId().equals(host.getStrId())) {
            TextView channelText = (TextView) channelViewMap.get(channelNum);
            ImageView channelImg = (ImageView) channelImageMap.get(channelNum);
            if (channelImg != null) {
                channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            LinearLayout channelBorde = (LinearLayout) channelBordeMap.get(channelNum);
            if (channelText == null) {
                L.e("channelText == null");
                return;
            } else if (channelImg == null) {
                L.e("channelImg == null");
                return;
            } else if (channelBorde == null) {
                L.e("channelBorde == null");
                return;
            }
            // The active state draws the border overlay and brings it in front within the image
            // area, then colors the caption with a fixed active color.
            if (state) {
                channelBorde.setBackgroundResource(R.drawable.channel_border);
                channelBorde.bringToFront();
                channelText.setTextColor(Color.parseColor("#76bd22"));
            } else {
                // Leaving the active state makes the overlay translucent again and recolors the
                // caption with the same usability test as the status pass.
                channelBorde.setBackgroundResource(R.color.translucent);


                boolean isOnline = host.getIsOnline()== IS_ONLINE;
                boolean isNVR = host.getiDevTypeId() == DevType.NetVideoServer.getValue();

                if (channel.getStatus() == 1 || (isOnline && !isNVR)) {

                    channelText.setTextColor(Color.parseColor("#525252"));
                } else {

                    // Resetting the tag lets the next status pass start a fresh thumbnail load
                    // once the channel is usable again.
                    channelImg.setTag(R.id.channel_id, false);

                    channelImg.setImageResource(R.mipmap.img_channel_offline);
                    channelText.setTextColor(Color.parseColor("#cccccc"));
                }

            }
        }
    }

    /**
     * Does nothing unless the host ids match and the image style is active. It requests a fresh
     * thumbnail with a new time-based signature and no error image.
     */
    public void updateImage(Host connectHost, Channel channel) {
        if (connectHost != null && channel != null && host != null) {
            if (connectHost.getStrId().equals(host.getStrId())) {
                ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
                if (channelImg != null) {
                    channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (channelStyle == 2) {
                        String url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                        Glide.with(context).load(url).dontAnimate()
                                .placeholder(channelImg.getDrawable())
                                .skipMemoryCache(false)
                                .signature(new StringSignature(System.currentTimeMillis() + ""))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(channelImg);
                    }
                }
            }
        } else {
            L.e("connectHost == null || channel == null || host == null");
        }
    }

    /**
     * 文字+通道名
     *
     * @param connectHost 连接的host
     * @param channel
     * @param state       频道图片显示的状态
     */
    public void setChannelViewStateAndName(Host connectHost, Channel channel, boolean state) {
        // Only the caption color changes. The active state gets a fixed color; otherwise status 1
        // gets the resource color and any other status a fixed color.
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int channelNum = channel.getiNum();
        View channelView = channelViewMap.get(channelNum);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (connectHost != null && connectHost.getStrId().equals(host.getStrId())) {
            TextView channelBtn = (TextView) channelViewMap.get(channelNum);
            if (channelBtn == null) {
                L.e("channelBtn == null");
            } else if (state) {
                channelBtn.setTextColor(Color.parseColor("#76bd22"));
            } else {
                if (channel.getStatus() == 1) {
                    channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                } else {
                    channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
                }
            }
        }
    }

    /**
     * 纯字
     *
     * @param connectHost 连接的host
     * @param channel
     * @param state       频道图片显示的状态
     */
    public void setChannelViewStateWithoutName(Host connectHost, Channel channel, boolean state) {
        // Swaps the pressed and normal backgrounds for the numbered button of a channel on the
        // displayed host.
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int channelNum = channel.getiNum();
        View channelView = channelViewMap.get(channelNum);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (connectHost != null && connectHost.getStrId().equals(host.getStrId())) {
            if (state) {
                channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_press));
            } else {
                channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            }
        }
    }


    /**
     * 检查设备是否存在,隐藏显示视图
     *
     * @param list
     */
    public void checkDeviceIsExsist(List<Host> list) {
        // An empty or null list shows the placeholder and makes its lines clickable. Portrait
        // shows the image and line two and hides line three. Landscape keeps the image's space
        // (INVISIBLE) but removes its listener, and hides line two.
        if (list == null || list.size() == 0) {
            noDevicesTetLineOne.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setOnClickListener(new OnClickEvent());
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.videoplay_nodevices_bg));
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                noDevicesImg.setOnClickListener(new OnClickEvent());
                noDevicesLl.setVisibility(View.VISIBLE);
                noDevicesImg.setVisibility(View.VISIBLE);
                noDevicesTetLineTwo.setVisibility(View.VISIBLE);
                noDevicesTetLineThree.setVisibility(View.GONE);
            } else {
                noDevicesImg.setOnClickListener(null);
                noDevicesLl.setVisibility(View.VISIBLE);
                noDevicesImg.setVisibility(View.INVISIBLE);
                noDevicesTetLineTwo.setVisibility(View.GONE);

            }
        } else {
            // With devices present, all placeholder listeners are removed, the background returns
            // to white and the placeholder is hidden.
            noDevicesImg.setOnClickListener(null);
            noDevicesTetLineOne.setOnClickListener(null);
            noDevicesTetLineTwo.setOnClickListener(null);
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.white));
            noDevicesLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the portrait placeholder and makes its image clickable, or hides it together with line
     * three.
     */
    public void showNoDeviceLl(boolean flag) {
        if (flag) {
            noDevicesLl.setVisibility(View.VISIBLE);
            noDevicesImg.setVisibility(View.VISIBLE);
            noDevicesImg.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setVisibility(View.VISIBLE);
            noDevicesTetLineThree.setVisibility(View.GONE);
        } else {
            noDevicesLl.setVisibility(View.GONE);
            noDevicesTetLineThree.setVisibility(View.GONE);
        }
    }

    /**
     * In landscape only line three is shown, and the placeholder block itself stays hidden.
     */
    public void showHorNoDeviceLl(boolean flag) {
        if (flag) {
            noDevicesTetLineThree.setVisibility(View.VISIBLE);
            noDevicesLl.setVisibility(View.GONE);
        } else {
            noDevicesLl.setVisibility(View.GONE);
            noDevicesTetLineThree.setVisibility(View.GONE);
        }
    }

    //内部类
    public class OnGestureChannelListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Only marks that a press started on a channel. The scroll-view detector then decides
         * between a tap and a long press.
         */
        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            isClickChannel = true;
        }
    }

    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Handles flings on the channel scroll view while pulling is allowed. A move of more than
         * 10 px up closes the cut view. A move of more than 10 px down with the list at its top
         * hands the gesture to the pull layout, for example from y 300 to 360 with scrollY 0.
         * Every other case turns interception off so the list scrolls normally.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean flag;

            if (!isCanPull) {
                flag = false;
            } else {
                if (e2 == null) {
                    L.e("e2 == null");
                    flag = false;
                } else if (e1 == null) {
                    L.e("e1 == null ");
                    flag = false;
                } else {
                    if (e1.getY() - e2.getY() > 10) {//   向上滑动
                        setCutView(false);
                        if (scrollY == 0 && isShowCutVideoView()) {
                            pullExtendLayout.setInterceptTouchEventEnabled(true);
                            flag = true;
                        } else {
                            pullExtendLayout.setInterceptTouchEventEnabled(false);
                            flag = false;
                        }
                    } else if (e2.getY() - e1.getY() > 10) {    //  向下滑动
                        if (scrollY == 0) {
                            pullExtendLayout.setInterceptTouchEventEnabled(true);
                            flag = true;
                        } else {
                            pullExtendLayout.setInterceptTouchEventEnabled(false);
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }
                }
            }
            return flag;
        }

        /**
         * Applies the same direction and top-of-list rules as onFling, but continuously while the
         * finger moves.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean flag;

            if (!isCanPull) {
                flag = false;
            } else {
                if (e2 == null) {
                    L.e("e2 == null");
                    flag = false;
                } else if (e1 == null) {
                    L.e("e1 == null");
                    flag = false;
                } else {
                    if (e1.getY() - e2.getY() > 10) {//   向上滑动
                        setCutView(false);
                        if (scrollY == 0 && isShowCutVideoView()) {
                            pullExtendLayout.setInterceptTouchEventEnabled(true);
                            flag = true;
                        } else {
                            pullExtendLayout.setInterceptTouchEventEnabled(false);
                            flag = false;
                        }
                    } else if (e2.getY() - e1.getY() > 10) {    //  向下滑动
                        if (scrollY == 0) {
                            pullExtendLayout.setInterceptTouchEventEnabled(true);
                            flag = true;
                        } else {
                            pullExtendLayout.setInterceptTouchEventEnabled(false);
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }
                }
            }

            return flag;
        }

        /**
         * Consumes the channel-press mark. The delegate hears only about channels whose clickable
         * flag was set by the status pass. Returns true for any channel press, even when nothing
         * is forwarded.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean flag;
            if (isClickChannel) {
                isClickChannel = false;
                if (host == null) {
                    L.e("host == null");
                    flag = true;
                } else {
                    if (delegate != null) {
                        Channel channel = (Channel) channelClickView.getTag();
                        if (channel.isClickEnable()) {
                            delegate.onClickItemsChannelName(host, channel);
                        }

                    }
                    flag = true;
                }
            } else {
                flag = false;
            }

            return flag;
        }

        /**
         * Any long press closes the cut view first. A press that began on a channel then forwards
         * that channel whatever its clickable flag.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            setCutView(false);
            if (isClickChannel) {
                isClickChannel = false;
                Channel channel = (Channel) channelClickView.getTag();
                if (delegate != null) {
                    delegate.longPressChannelBtn(host, channel);
                }
            }
        }


    }

    //监听器
    public class ShowCutViewTouchLinister implements View.OnTouchListener {

        /**
         * Clears the alpha lock so pull-driven alpha updates apply again, and records scrollY
         * before the detector's callbacks read it. If the detector does not claim the event,
         * interception is turned off and false lets the ScrollView handle it.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean flag;
            isAlreadySetPullImgAlpha = false;
            scrollY = view.getScrollY();
            boolean result = doubleTouchGD.onTouchEvent(event);

            if (result) {
                flag = true;
            } else {
                pullExtendLayout.setInterceptTouchEventEnabled(false);
                flag = false;
            }
            return flag;

        }
    }

    /**
     * Records the touched cell for the tag lookup and feeds only the channel detector.
     */
    public class ChannelViewTouchLinister implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            isAlreadySetPullImgAlpha = false;
            channelClickView = view;

            return doubleTouchGDChannel.onTouchEvent(event);
        }
    }

    //内部类
    private class OnClickEvent implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id.
            switch (v.getId()) {
                case R.id.et_video_selecthost:
                    // Toggles the host list. When it is hidden, the delegate is asked to open it;
                    // when it is shown, it is hidden and the delegate is told the same host was
                    // kept.
                    if (hostShowRL.getVisibility() == RelativeLayout.GONE) {
                        if (delegate != null) {
                            delegate.onClickHostNameEdit();
                        }
                    } else {
                        dissHostList();
                        if (delegate != null) {
                            delegate.onClickSameHost();
                        }
                    }
                    break;
                case R.id.txt_video_nodevices_lineone:
                case R.id.txt_video_nodevices_linetwo:
                case R.id.img_video_nodevices:
                    if (delegate != null) {
                        delegate.onClickQrCode();
                    }
                    break;
                case R.id.img_video_remoteplay:
                    if (delegate != null) {
                        delegate.onClickRemotePlay();
                    }
                    break;
                // Next passes 1 and previous passes 0 to onClickLeftRightScreen, along with the
                // current host.
                case R.id.img_video_turn_next:
                    if (delegate != null) {
                        delegate.onClickLeftRightScreen(host, 1);
                    }
                    break;
                case R.id.img_video_turn_previous:
                    if (delegate != null) {
                        delegate.onClickLeftRightScreen(host, 0);
                    }
                    break;
                case R.id.ll_disconnect_all_and_reconnect:
                    if (delegate != null) {
                        delegate.onClickDisConnectAndReconnectAll();
                    }
                    break;
                case R.id.ll_videoplay_cut_left_by_device:
                case R.id.ll_videoplay_cut_left_by_device_hor:
                    delegate.onClickCutRight();
                    break;
                case R.id.ll_videoplay_cut_right_by_device:
                case R.id.ll_videoplay_cut_right_by_device_hor:
                    delegate.onClickCutLeft();
                    break;
                case R.id.ll_view_part_screen:
                    // Passes the host row view and the channel list height, as measured at click
                    // time, to the delegate.
                    if (delegate != null && videoMiddleChannelListLl != null) {
                        delegate.onClickViewSplitScreen(SelectHostRel, videoMiddleChannelListLl.getHeight());
                    }
                    break;
            }
        }
    }

    /**
     * Adapter callback. It hides the list, then looks up the host's cloud account by product id
     * and passes its enabled channels, or null when there is none, to onClickHostItem.
     */
    @Override
    public void onMoveDown(Host host) {
        this.host = host;
        dissHostList();
        CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
        if (cloudAccount == null) {
            onClickHostItem(host, null, false);
        } else {
            int[] channelsEnable = cloudAccount.getChannelsEnable();
            onClickHostItem(host, channelsEnable, false);
        }
    }

    /**
     * Selects the host the same way as onMoveDown, then tells the delegate to play it with the
     * flag set to true.
     */
    @Override
    public void onClickPlayAll(Host host) {
        onMoveDown(host);
        if (delegate != null) {
            delegate.onMoveUpHostName(host, true);
        }
    }


    public void setDelegate(VideoPlayContract.Views.MiddleMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public Host getHost() {
        return host;
    }

    /**
     * Refreshes the adapter only when it exists and the list is currently visible.
     */
    public void updateList(List<Host> eSeetingHost) {
        if (hostListAdapter != null && hostShowRL.getVisibility() != RelativeLayout.GONE) {
            hostListAdapter.upDataView(eSeetingHost);
        }
    }

    /**
     * Returns 0 when the split-screen view was not found, and its width is also 0 before layout.
     */
    public int getSpliteViewWidth() {
        return partScreenLL != null ? partScreenLL.getWidth() : 0;
    }

    /**
     * 横屏时隐藏右侧按钮区域,竖屏时显示
     */
    public void setQRandPBViewState() {
        // Landscape hides the right-hand button area and portrait shows it.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            RinghtLl.setVisibility(View.GONE);
        } else {
            RinghtLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置频道列表和设备列表的底部边距
     */
    public void setChannelListLayoutMargin(boolean direction) {
        // Existing params are reused, so their other rules stay in place. The cast assumes both
        // views sit in a RelativeLayout.
        RelativeLayout.LayoutParams lpChannel = (RelativeLayout.LayoutParams) videoMiddleChannelListLl.getLayoutParams();
        if (lpChannel == null) {
            lpChannel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            lpChannel.width = LayoutParams.MATCH_PARENT;
            lpChannel.height = LayoutParams.MATCH_PARENT;
        }
        // Both lists fill the parent below the host-name row.
        lpChannel.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);

        RelativeLayout.LayoutParams lpHost = (RelativeLayout.LayoutParams) hostShowRL.getLayoutParams();
        if (lpHost == null) {
            lpHost = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            lpHost.width = LayoutParams.MATCH_PARENT;
            lpHost.height = LayoutParams.MATCH_PARENT;
        }
        lpHost.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);
        // When direction is true, 55dp is reserved at the bottom: as a margin for the channel list
        // and as padding for the host list.
        if (direction) {
            lpChannel.setMargins(0, 0, 0, DensityUtil.dip2px(context, 55));
            hostShowRL.setPadding(0, 0, 0, DensityUtil.dip2px(context, 55));
        } else {
            lpChannel.setMargins(0, 0, 0, 0);
            hostShowRL.setPadding(0, 0, 0, 0);
        }
        videoMiddleChannelListLl.setLayoutParams(lpChannel);
        hostShowRL.setLayoutParams(lpHost);
    }//setChannelListLayoutMargin()


    //内部类
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries the pull distance in arg1, which is turned into an alpha. For
            // example, 20 gives 150. It is applied on pullImg's queue unless setCutView or message
            // 2 set the lock since the last touch.
            if (msg.what == 1) {
                pullImagAlpha = getImgAlpha(msg.arg1);
                pullImg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlreadySetPullImgAlpha) {
                            pullImg.setImageAlpha(pullImagAlpha);
                        }
                    }
                });
            }
            // Message 2 restores full alpha and sets the lock, so queued message-1 updates are
            // dropped until the next touch.
            if (msg.what == 2) {
                pullImg.setImageAlpha(250);
                isAlreadySetPullImgAlpha = true;
            }
        }
    }
}
