/*
 * Builds and drives the middle panel of a video-play screen: a host selector with a drop-down host
 * list, a grid of channel cells for the chosen host, paging and split-screen controls, and a
 * no-device prompt. A Host arrives through initHostData, the list adapter callbacks or
 * refreshHost. showChannelList then rebuilds the grid in one of three styles picked by
 * channelStyle and records each cell in maps keyed by channel number, and setAllChannelStatus
 * recolours the cells and decides whether pulling the paging panel is allowed. Later selection and
 * thumbnail updates find their cells through those maps, so they only take effect after a rebuild
 * for the same host. Touches pass through two GestureDetectors that switch the PullExtendLayout's
 * touch interception on and off, and user actions go out to a MiddleMenuDelegate.
 */
package com.mobile.device.video;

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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.remotesetting.remotesetting.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.common.widget.pullextend.PullExtendLayout;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as the HostListAdapter's delegate, so picking or play-all in the host list comes back here
 * through onMoveDown and onClickPlayAll.
 */
public class MiddleMenuView extends LinearLayout implements HostListAdapter.HostListAdapterDelegate{
	
	/**
	 * Compared with Channel.getStatus(); any other status value is treated as offline everywhere
	 * in this class.
	 */
	private static final int IS_ONLINE = 1;

	int height;
	/**
	 * Screen density from the display metrics, read once in the constructor.
	 */
	float scale;

	private RelativeLayout middleViewRL;//整个View
	private RelativeLayout hostShowRL;//设备列表的容器
	private LinearLayout RinghtLl;//扫一扫和远程回放的容器
	private TextView hostNameEdtTxt;//设备名文本
	private ImageView playBackImg;//远程回放按钮
	private ImageView turnPreviousImg;//翻台切换上一台
	private ImageView turnNextImg;//翻台切换下一台
	private LinearLayout SelectHostRel;//选择设备布局
	private LinearLayout videoMiddleChannelListLl;//中间通道列表容器
	private ScrollView videoMiddleChannelListScrol;//中间通道列表滚动容器
	private LinearLayout partScreenLL;//多分屏容器
	private LinearLayout channelListLV = null;//通道内部容器
	private GestureDetector doubleTouchGD;
	private GestureDetector doubleTouchGDChannel;
	private ImageView partScreenImg;//多分屏图片
	private ImageView disConnectAndReconnectAllImg;//断开/重连按钮
	private LinearLayout disConnectAndReconnectAllLL;//断开/重连布局

	private HostListAdapter hostListAdapter;
	private ListView listView;
	private PullExtendLayout pullExtendLayout;
	private View channelClickView;
	private MiddleMenuDelegate delegate;
	private Context context;
	/**
	 * In the two text styles this holds each channel's button TextView; in image style it holds
	 * the caption TextView. It is cleared and refilled on every rebuild, so entries always belong
	 * to the last list shown.
	 */
	private Map<Integer, View> channelViewMap = new ConcurrentHashMap<>();//通道对应视图
	/**
	 * Only filled in image style (channelStyle 2); the other styles leave it empty after it is
	 * cleared, so image lookups return null there.
	 */
	private Map<Integer, View> channelImageMap = new ConcurrentHashMap<>();//图片模式中通道对应图片视图
	/**
	 * Only filled in image style; holds the full-size overlay layer whose background draws the
	 * selection border.
	 */
	private Map<Integer, View> channelBordeMap = new ConcurrentHashMap<>();//记录选中通道的背景
	private Handler handler;
	private Host host;
	/**
	 * Set by reSetShowChannelNameBymodify; setChannelViewState then refetches the host once and
	 * clears the flag.
	 */
	public boolean isModifyChannelName;

	private TextView txtCutNowPage;//当前页面
	private TextView txtCutAllPage;//总页面
	private TextView txtCutNowPageHor;//横屏当前页面
    private TextView txtCutAllPageHor;//横屏总页面
	private TextView noDevicesTetLineOne;
	private TextView noDevicesTetLineTwo;
	private TextView noDevicesTetLineThree;
	private ImageView noDevicesImg;
	private LinearLayout noDevicesLl;

	private int channelBtnW;//按钮的宽度
	private int channelBtnWH;//按钮宽高
	private int channelBtnH;//通道高度
	private int channelBtnCol;//每行显示通道个数
	private int channelBtnMarginLL;//第一列的左边距
	private int channelBtnMarginLM;//中间列的左边距
	private int channelBtnMarginT;//通道上边距
	private int channelBtnTextSize = 20;//通道文字大小
	/**
	 * Scroll offset of the channel ScrollView, captured on every touch before the gesture detector
	 * runs, so the scroll and fling handlers can tell whether the list is at its top (0).
	 */
	private int scrollY;//ScrollView滑动距离。
	private RelativeLayout rlPullView;
	private ImageView pullImg;
	private RelativeLayout rlPullViewHor;
	private TextView txtLastPage;//前翻页
	private TextView txtNextPage; //后翻页
	private LinearLayout llLeftCut;//左边翻页按钮
	private LinearLayout llRightCut;//右边翻页按钮
	private LinearLayout llLeftCutHor;//横屏左边翻页按钮
	private LinearLayout llRightCutHor;//横屏右边翻页按钮
	/**
	 * When true, the next global layout pass rebuilds the channel grid and clears the flag; this
	 * lets a rebuild wait until the views have real widths.
	 */
	private boolean isUpdate = false;


	float innerX = 0, innerY = 0;
	//0-不显示通道名，1-显示通道名；2-显示图片
	public int channelStyle = 2;
	/**
	 * Last alpha worked out for the pull arrow; written by getImgAlpha and read by the Runnable
	 * posted in MyHandler.
	 */
	private int pullImagAlpha;
	/**
	 * Once setCutView or a what == 2 message fixes the arrow alpha, this blocks scroll-driven
	 * alpha updates until the next touch on a channel or on the ScrollView resets it.
	 */
	private boolean isAlreadySetPullImgAlpha = false;
	/**
	 * Set by the channel detector's show-press callback and used up by the ScrollView detector's
	 * single-tap callback, which turns a press on a channel cell into a channel click.
	 */
	private boolean isClickChannel = false;
	/**
	 * Mirrors the last state applied by setPullImgAndPullState; the scroll and fling handlers do
	 * nothing while it is false.
	 */
	private boolean isCanPull = false;

	/**
	 * Setup order matters: views are looked up in initViews before listeners are attached and
	 * before resetShowChannelName runs. The handler is created last and given to the pull layout
	 * so scroll offsets can reach MyHandler. At construction host is still null, so
	 * resetShowChannelName only reads the style setting.
	 */
	public MiddleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			inflater.inflate(R.layout.include_videoplay_middlemenu_view, this);
		}catch (Exception e){
			e.printStackTrace();
		}
		scale = getResources().getDisplayMetrics().density;

		// Grid sizes come from getWidth(), which is 0 before layout; a caller that sets isUpdate
		// gets the rebuild done here once real sizes exist.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (isUpdate) {
					updateChannelLayout();
					isUpdate = false;
				}
			}
		});

		// initViews calls setPullImgAndPullState, which asks pullExtendLayout for its state, so
		// the pull layout must be found before that call; initViews keeps that order internally.
		initViews();
		addListener();
		resetShowChannelName();
		// The handler is created after initViews, so any message it handles finds pullImg already
		// set.
		handler = new MyHandler();

		if (null != pullExtendLayout) {
			pullExtendLayout.setHandler(handler);
		}
	}

	/**
	 * Maps the pull-layout scroll offset to an arrow alpha: above 50 it is 0, below 10 it is 250,
	 * and from 10 to 50 it is 250 - 5 * offset. For example, 20 gives 150 and 49 gives 5.
	 */
	public int getImgAlpha(int pullScrollY){
		if(pullScrollY>50){
			pullImagAlpha = 0;
		}
		if(pullScrollY<10){
			pullImagAlpha = 250;
		}
		if(10<=pullScrollY&&pullScrollY<=50){
			pullImagAlpha = 250-5*(pullScrollY);
		}
		return pullImagAlpha;
	}

	/**
	 * 重新读取通道显示模式并刷新通道列表
	 */
	public void resetShowChannelName(){
		// The style is read fresh from local settings on every call, so a changed setting takes
		// effect on the next rebuild.
		this.channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
		updateChannelLayout();
	}

	/**
	 * Refetches the current host by id so renamed channels are picked up, then rebuilds the grid.
	 * If the lookup returns null, host becomes null and the grid is left as it was.
	 */
	public void reSetShowChannelNameBymodify(){
		isModifyChannelName = true;
		if(this.host != null){
			host = LogonController.getInstance().getHostById(host.getStrId());
			if(host != null){
				showChannelList(host.getChannels());
			}
		}
		
	}
	
	/**
	 * 更新当前主机
	 */
	public void updateHost()
	{
		// Same refetch-and-rebuild as reSetShowChannelNameBymodify, but it does not set
		// isModifyChannelName.
		if(host != null){
			host = LogonController.getInstance().getHostById(host.getStrId());
			if(host != null){
				showChannelList(host.getChannels());
			}
		}
		
	}

	/**
	 * UI初始化
	 */
	protected void initViews() {
		// Every lookup below assumes the inflated layout; if inflation failed in the constructor,
		// these return null and the later calls on them fail.
		middleViewRL = (RelativeLayout) findViewById(R.id.ll_videoplay_middlemenu);
		hostShowRL = (RelativeLayout) findViewById(R.id.ll_video_hostlist);
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		doubleTouchGDChannel = new GestureDetector(context, new OnGestureChannelListener());
		listView = (ListView) findViewById(R.id.ltv_select_hostlist);
		RinghtLl = findViewById(R.id.linearlayout_videoplay_middlemenu_right);
		hostNameEdtTxt = findViewById(R.id.et_video_selecthost);
		playBackImg = findViewById(R.id.img_video_remoteplay);
		turnPreviousImg = findViewById(R.id.img_video_turn_previous);
		turnNextImg = findViewById(R.id.img_video_turn_next);
		channelListLV = findViewById(R.id.ll_video_channellist);
		SelectHostRel = findViewById(R.id.relativeLayout_videoplay_select_host);
		// innerX and innerY hold 43dp and 70dp converted to pixels for the current density.
		innerX = DensityUtil.dip2px(context, 43);
		innerY = DensityUtil.dip2px(context, 70);
		pullExtendLayout = findViewById(R.id.pull_extend);
		videoMiddleChannelListLl = findViewById(R.id.ll_video_moddle_channellist);
		videoMiddleChannelListScrol = findViewById(R.id.ll_video_scrollView);
		txtCutNowPage = (TextView) findViewById(R.id.txt_videoplay_cut_now_page);
		txtCutAllPage = (TextView) findViewById(R.id.txt_videoplay_cut_all_page);
		txtCutNowPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_now_page_hor);
		txtCutAllPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_all_page_hor);
		noDevicesLl = (LinearLayout)findViewById(R.id.ll_video_nodevices);
		noDevicesImg = (ImageView) findViewById(R.id.img_video_nodevices);
		noDevicesTetLineOne = (TextView) findViewById(R.id.txt_video_nodevices_lineone);
		noDevicesTetLineTwo = (TextView) findViewById(R.id.txt_video_nodevices_linetwo);
		noDevicesTetLineThree = (TextView) findViewById(R.id.txt_video_nodevices_linethree);
		partScreenLL = (LinearLayout) findViewById(R.id.ll_view_part_screen);
		partScreenImg = (ImageView) findViewById(R.id.img_part_screen);
		disConnectAndReconnectAllLL = (LinearLayout)findViewById(R.id.ll_disconnect_all_and_reconnect);
		disConnectAndReconnectAllImg = (ImageView) findViewById(R.id.img_video_disconnect_all);

		pullImg = (ImageView)findViewById(R.id.img_pull_down);
		pullImg.setVisibility(GONE);

		rlPullView = (RelativeLayout)findViewById(R.id.rl_show_cut_view);
		rlPullViewHor = (RelativeLayout)findViewById(R.id.rl_show_cut_view_hor);
		llLeftCut = (LinearLayout)findViewById(R.id.ll_videoplay_cut_left_by_device);
		llRightCut = (LinearLayout)findViewById(R.id.ll_videoplay_cut_right_by_device);
		llLeftCutHor = (LinearLayout)findViewById(R.id.ll_videoplay_cut_left_by_device_hor);
		llRightCutHor = (LinearLayout)findViewById(R.id.ll_videoplay_cut_right_by_device_hor);
		txtLastPage = (TextView)findViewById(R.id.txt_videoplay_cut_left_by_device);
		txtNextPage = (TextView)findViewById(R.id.txt_videoplay_cut_right_by_device);
		
		// Starts with the arrow hidden and interception off until a host with a pullable channel
		// list is shown.
		setPullImgAndPullState(false);

		// The paging text labels are shown only when AreaUtils reports the CN region; the arrow
		// layouts stay clickable either way.
		if (AreaUtils.isCN()) {
			setTurnPageView(true);
		}else {
			setTurnPageView(false);
		}
	}

	/**
	 * Only the two text labels change; the surrounding arrow layouts keep their visibility and
	 * click listeners.
	 */
	public void setTurnPageView(boolean isShow) {
		if (isShow) {
			txtLastPage.setVisibility(VISIBLE);
			txtNextPage.setVisibility(VISIBLE);
		}else {
			txtLastPage.setVisibility(GONE);
			txtNextPage.setVisibility(GONE);
		}
	}
	
	

	/**
	 * 添加事件监听
	 */
    @SuppressLint("ClickableViewAccessibility")
	protected void addListener() {
		// Each view gets its own OnClickEvent instance, but they all switch on the clicked view's
		// id, so one handler serves every control.
		hostNameEdtTxt.setOnClickListener(new OnClickEvent());
		playBackImg.setOnClickListener(new OnClickEvent());
		turnPreviousImg.setOnClickListener(new OnClickEvent());
		turnNextImg.setOnClickListener(new OnClickEvent());
		partScreenLL.setOnClickListener(new OnClickEvent());
		disConnectAndReconnectAllLL.setOnClickListener(new OnClickEvent());
		// The ScrollView listener records the scroll offset and feeds the main gesture detector,
		// which decides between channel taps and pulling the paging panel.
		videoMiddleChannelListScrol.setOnTouchListener(new ShowCutViewTouchLinister());
		llLeftCut.setOnClickListener(new OnClickEvent());
		llRightCut.setOnClickListener(new OnClickEvent());
		llLeftCutHor.setOnClickListener(new OnClickEvent());
		llRightCutHor.setOnClickListener(new OnClickEvent());

	}

	/**
	 * 主机列表展开和隐藏
	 */
	public void setHostIsShowView(boolean isShow) {
		// The drawable bounds must be set by hand because setCompoundDrawables, unlike the
		// intrinsic-bounds variant, draws nothing with empty bounds.
		Drawable nav_up;
		if (isShow) {
			nav_up = getResources().getDrawable(R.drawable.video_btn_searchchannel_is_show);
		} else {
			nav_up = getResources().getDrawable(R.drawable.video_btn_searchchannel_normal);
		}
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		hostNameEdtTxt.setCompoundDrawables(null, null, nav_up, null);
	}

    /**
     * 初始化主机列表
     */
    public void initHostData(List<Host> hosts) {
        // A null list resets the panel: prompt text, no pull, empty grid and no current host. The
        // host list visibility is left unchanged.
        if (hosts == null) {
            L.e("hosts == null");
            hostNameEdtTxt.setText(InitApplication.getInstance().getResources()
                    .getString(R.string.filemanage_select_device_please));
            setPullImgAndPullState(false);
            channelListLV.removeAllViews();
            host = null;
        } else if (listView.getAdapter() != null) {
            hostListAdapter.upDataView(hosts);
            hostShowRL.setVisibility(View.VISIBLE);
            setHostIsShowView(true);
            hostShowRL.bringToFront();
        } else {
			// First call: the adapter and its delegate are created once, and later calls take the
			// branch above.
			hostShowRL.setVisibility(View.VISIBLE);
			setHostIsShowView(true);
			hostShowRL.bringToFront();
            hostListAdapter = new HostListAdapter(context, hosts);
            listView.setAdapter(hostListAdapter);
            // The footer count check keeps a repeated first-time call from stacking several 12dp
            // spacer footers.
            if (listView.getFooterViewsCount() == 0) {

                // 列表底部添加空白footer
                RelativeLayout linearLayout = new RelativeLayout(context);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 12));
                linearLayout.setLayoutParams(lp);
                listView.addFooterView(linearLayout);
                listView.setFooterDividersEnabled(false);

            }

            hostListAdapter.setDelegate(this);
            // An empty list still creates the adapter and shows the list, but clears the selection
            // just like the null case.
            if (hosts.size() <= 0) {
                hostNameEdtTxt.setText(InitApplication.getInstance().getResources()
                        .getString(R.string.filemanage_select_device_please));
                setPullImgAndPullState(false);
                channelListLV.removeAllViews();
                host = null;
            }
        }
    }

	/**
	 * 翻页弹窗更新当前翻页和总翻页数
	 */
	public void updateCutVideoPlayPop(int nowPage, int allCountPage) {
		//更新竖屏
		txtCutNowPage.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
		// For nowPage 2 and allCountPage 5, the texts read as the "now" string followed by 2, and
		// "/5" followed by the "page" string, in both the portrait and the landscape pair.
		txtCutAllPage.setText("/" + allCountPage + context.getString(R.string.videoplay_cut_device_page));

		//更新横屏
		txtCutNowPageHor.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
		txtCutAllPageHor.setText("/" + allCountPage + context.getString(R.string.videoplay_cut_device_page));
	}

	/**
	 * 判断当前翻页view是否显示
	 */
	public boolean isShowCutVideoView() {
		// Delegates to the pull layout; setPullImgAndPullState uses this to leave the pull state
		// alone while the paging panel is open.
		return pullExtendLayout.isShowCutVideoView();
	}

	/**
	 * 设置翻页view显示和隐藏
	 */
	public void setCutView(boolean isShow) {
		// Opening pulls the layout open and hides the arrow (alpha 0); closing restores alpha 250.
		// The flag set at the end keeps queued scroll-driven alpha updates from overriding this
		// value.
		if (isShow) {
			pullExtendLayout.doPullRefreshing(true, 0);
			pullImg.setImageAlpha(0);
		} else {
			pullExtendLayout.closeExtendHeadAndFooter();
			pullImg.setImageAlpha(250);
		}
		isAlreadySetPullImgAlpha = true;

	}

	/**
	 * 设置断开重连按钮状态
	 */
	public void setDisConnectAndReconnectImg(boolean disconnect) {
		if (disconnect) {
			disConnectAndReconnectAllImg.setImageResource(R.drawable.img_disconnect_all);
		} else {
			disConnectAndReconnectAllImg.setImageResource(R.drawable.img_reconnect_all);
		}
	}

	/**
	 * 设置分屏按钮图片
	 */
	public void setSplitScreenViewImg(int currentScreenCount){
		// Only the counts 1, 4, 9 and 16 have their own icons; any other count, such as 6, shows
		// the single-screen icon.
		switch (currentScreenCount){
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

	/**
	 * Reports whether a rebuild is waiting for the next global layout pass.
	 */
	public boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * Pass true before a change that alters the panel's width, such as rotation, so the grid is
	 * rebuilt after the new layout.
	 */
	public void setUpdate(boolean update) {
		isUpdate = update;
	}

	/**
	 * Does nothing without a current host; otherwise it refreshes the name label and rebuilds the
	 * grid in the current style.
	 */
	public void updateChannelLayout() {
		if (this.host != null) {
			this.hostNameEdtTxt.setText(this.host.getStrCaption());
			this.showChannelList(this.host.getChannels());
		}
	}

	/**
	 * 清空设备名、通道列表文字等
	 */
	public void clearHostChannelTextInfo(){
		// Resets the same state as the null branch of initHostData without touching the host list.
		host = null;
		hostNameEdtTxt.setText(InitApplication.getInstance().getResources()
				.getString(R.string.filemanage_select_device_please));
		setPullImgAndPullState(false);
		channelListLV.removeAllViews();
	}

	/**
	 * 点击子项事件
	 */
	public void onClickHostItem(Host host, int[] channelsEnable, boolean isLongPress) {
		if (host == null) {
			L.e("host == null");
		}
		// The delegate is called after the grid has been rebuilt, so it sees the new host already
		// shown; setDelegate must have been called first.
		this.host = host;
		hostNameEdtTxt.setText(host.getStrCaption());
		showChannelList(host.getChannels());
		delegate.onClickHostItem(host, isLongPress);
	}

	/**
	 * Unlike onClickHostItem, this neither notifies the delegate nor changes the host list's
	 * visibility.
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
	 * Hides the host list and switches the selector arrow back to its normal icon.
	 */
	public void dissHostList() {
		hostShowRL.setVisibility(View.GONE);
		setHostIsShowView(false);
	}

	/**
	 * 横竖屏切换翻页view
	 */
	public void resetPullViewHor(boolean isHor) {
		// Exactly one of the portrait and landscape paging bars is visible after each call.
		if (isHor) {
			rlPullView.setVisibility(GONE);
			rlPullViewHor.setVisibility(VISIBLE);
		}else {
			rlPullView.setVisibility(VISIBLE);
			rlPullViewHor.setVisibility(GONE);
		}
	}

	/**
	 * 横竖屏切换通道列表
	 */
	public boolean resetChannelList() {
		// Returns false when there is no host or the list could not be built; otherwise it returns
		// the chosen builder's result.
		boolean flag = false;
		if (host == null) {
			L.e("host == null");
		} else {
			flag = showChannelList(host.getChannels());
		}
		return flag;
	}

	/**
	 * 设置下拉箭头显示隐藏和下拉状态
	 */
	public void setPullImgAndPullState(boolean isShow) {
		// While the paging panel is open, both the arrow and interception keep their current
		// state, and isCanPull is not updated either.
		if (isShowCutVideoView()) {
			return;
		}

		isCanPull = isShow;
		if (isShow) {
			pullImg.setVisibility(VISIBLE);
			pullExtendLayout.setInterceptTouchEventEnabled(true);
		} else {
			pullImg.setVisibility(GONE);
			pullExtendLayout.setInterceptTouchEventEnabled(false);
		}
	}

    /**
     * 显示通道列表
     */
    private boolean showChannelList(List<Channel> channelList) {
        // An unknown channelStyle builds nothing and returns false, but setAllChannelStatus still
        // runs and also does nothing for that style.
        boolean flag = false;
        switch (channelStyle){
            case 0:
                flag = showChannelListWithoutChannelName(channelList);
                break;
            case 1:
                flag = showChannelListAndChannelName(channelList);
                break;
            case 2:
                flag = showChannelListAndImg(channelList);
                break;
			default :
				break;
        }
        // Runs after the rebuild because it looks the new cells up in the maps the builder just
        // filled.
        setAllChannelStatus(channelList);
        return flag;
    }

	/**
	 * 通道按钮内容包含通道名
	 */
	@SuppressLint("ClickableViewAccessibility")
	private boolean showChannelListAndChannelName(List<Channel> channelList) {
		// Name style: one row per channel in landscape, two per row in portrait, each cell a
		// full-width or half-width text button with divider lines.
		if (channelList == null) {
			L.e("list == null");
			return false;
		}
		/**
		 * 当前选中的view，保存起来方便重新创建后加上选中标记
		 **/
		Map<Integer, View> channelViewMapTemp = new ConcurrentHashMap<Integer, View>();
		// Snapshot of the old cells taken before clearing, so the previously selected cell can
		// keep its highlight colour after rebuilding.
		for (Integer key : channelViewMap.keySet()) {
			View value = channelViewMap.get(key);
			channelViewMapTemp.put(key, value);
		}
		channelViewMap.clear();
		LinearLayout layoutChannelItem = null;
		channelListLV.removeAllViews();
		// Width of the whole middle panel; it is 0 before the first layout, which would give
		// zero-size cells.
		int iWidth = middleViewRL.getWidth();

		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			//横屏
			channelBtnW = iWidth;
			channelBtnCol = 1;
		} else {
			//竖屏
			channelBtnW = iWidth / 2;
			channelBtnCol = 2;
		}
		// Cells are four times wider than tall: a 1080 px portrait panel gives 540 px wide, 135 px
		// high cells in two columns.
		channelBtnH = (int) (channelBtnW / 4);
		channelBtnMarginLL = 10;
		channelBtnMarginLM = 10;
		channelBtnMarginT = 10;
		channelBtnTextSize = 10;

		for (int i = 0; i < channelList.size(); i++) {

			Channel channel = channelList.get(i);
			if (channel == null) {
				L.e("channel == null)");
				continue;
			}
			// A new horizontal row begins whenever the loop index is a multiple of the column
			// count, so rows follow list positions.
			if (i % channelBtnCol == 0) {
				layoutChannelItem = new LinearLayout(context);
				layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
				channelListLV.addView(layoutChannelItem);
			}

			// The old cell is looked up with the loop index i in a map keyed by channel number, so
			// it lines up when channel numbers match list positions.
			Channel lastChannel = null;
			TextView lastChannelView = (TextView) channelViewMapTemp.get(i);
			if (lastChannelView != null) {
				lastChannel = (Channel) lastChannelView.getTag();
			}

			TextView channelBtn = new TextView(context);
			channelBtn.setBackgroundDrawable(null);

			// The highlight is kept only when the old cell's tag is the very same Channel object;
			// a host refetched with new Channel objects loses it.
			if (lastChannel == channel && lastChannelView != null) {
				channelBtn.setTextColor(getResources().getColor(R.color.select_option));
			} else if (channel.getStatus() == IS_ONLINE) {
				channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
			} else {
				channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
			}
			channelBtn.setText(channel.getStrCaption());
			channelBtn.setTextSize(16);
			channelBtn.setMinEms(6);
			channelBtn.setId(channel.getiNum());
			channelBtn.setTag(channel);
			channelBtn.setGravity(Gravity.CENTER_VERTICAL);
			channelBtn.setPadding(30,0,30,0);
			channelBtn.setOnTouchListener(new ChannelViewTouchLinister());

			//水平分界线view
			View horizontalLineView = new View(context);
			// The divider spans the panel width less 60 px, then gets 30 px start and end margins
			// so it is centred.
			LinearLayout.LayoutParams viewParamsline = new LinearLayout.LayoutParams(iWidth - 60, 1);
			horizontalLineView.setBackgroundColor(Color.parseColor("#dddddd"));
			horizontalLineView.setLayoutParams(viewParamsline);

			// The divider is added to the outer container after the row that was just created, so
			// each row is followed by a line.
			if (i % channelBtnCol == 0) {
				viewParamsline.setMarginStart(30);
				viewParamsline.setMarginEnd(30);
				channelListLV.addView(horizontalLineView);
			}

			LinearLayout chAndchLayout = new LinearLayout(context);
			chAndchLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(channelBtnW, channelBtnH);
			viewParams.width = channelBtnW;
			viewParams.height = channelBtnH;
			if (i % channelBtnCol == 0) {
				viewParams.setMargins(0, channelBtnMarginT, 0, 10);
			} else {
				viewParams.setMargins(0, channelBtnMarginT, 0, 10);
			}

			// 竖直分界线View
			View verticalLineView = new View(context);
			LinearLayout.LayoutParams viewParamsVerticalLineView = new LinearLayout.LayoutParams(1, channelBtnH);
			verticalLineView.setBackgroundColor(Color.parseColor("#dddddd"));
			viewParamsVerticalLineView.setMargins(0,10,0,10);
			verticalLineView.setLayoutParams(viewParamsVerticalLineView);

			chAndchLayout.addView(channelBtn, viewParams);
			// A vertical separator follows every cell except the one for the last list entry.
			if(!(channelList.size() < 1)) {
				if (i < (channelList.size() - 1)) {//判断是否是最后一条通道
					chAndchLayout.addView(verticalLineView);
				}
			}

			layoutChannelItem.addView(chAndchLayout);

			// Keyed by channel number, which the status and selection methods later use to find
			// this button.
			channelViewMap.put(channel.getiNum(), channelBtn);

		}

		return true;
	}

	/**
	 * 显示通道内部控件
	 */
	public boolean showChannelListAndImg(List<Channel> channelList) {
		/**
		 * 当前选中的view，保存起来方便重新创建后加上选中标记
		 **/
		Map<Integer, View> channelViewMapTemp = new ConcurrentHashMap<Integer, View>();
		// Snapshots of captions and border layers are taken before the maps are cleared, so the
		// selected border and colour can be copied onto the rebuilt cells.
		for (Integer key : channelViewMap.keySet()) {

			View value = channelViewMap.get(key);
			channelViewMapTemp.put(key, value);

		}

		Map<Integer, View> channelBordeMapTemp = new ConcurrentHashMap<Integer, View>();
		for (Integer key : channelBordeMap.keySet()) {

			View value = channelBordeMap.get(key);
			channelBordeMapTemp.put(key, value);

		}

		// These checks run after the snapshots are taken, so an early return leaves the current
		// grid and maps untouched.
		if (channelList == null) {
			L.e("list == null");
			return false;
		}
		if (host == null) {
			L.e("list == null");
			return false;
		}
		// All three maps are cleared together so text, image and border entries always describe
		// the same rebuilt cells.
		channelViewMap.clear();
		channelImageMap.clear();
		channelBordeMap.clear();

		LinearLayout layoutChannelItem = null;
		channelListLV.removeAllViews();
		// Uses the channel container's own width, unlike the text styles, which measure the whole
		// middle panel.
		int iWidth = channelListLV.getWidth();
		boolean isHorizontal = false;

		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			isHorizontal = true;
		} else {
			isHorizontal = false;
		}

		// Two columns in landscape, three in portrait.
		if (isHorizontal) {
			channelBtnW = iWidth / 2;
			channelBtnCol = 2;
		} else {
			channelBtnW = iWidth / 3;
			channelBtnCol = 3;
		}
		// The thumbnail is 16:9 of the cell width, plus 100 px for the caption: a 1080 px portrait
		// width gives 360 px cells, a 202 px image and a 302 px cell.
		channelBtnH = (int) (channelBtnW * 0.5625) + 100;
		channelBtnMarginT = 20;
		channelBtnMarginLM = 0;
		channelBtnTextSize = DensityUtil.dip2px(context, 4);

		for (int i = 0; i < channelList.size(); i++) {

			Channel channel = channelList.get(i);

			if (channel == null) {

				L.e("channel == null)");

				continue;
			}
			if (i % channelBtnCol == 0) {

				layoutChannelItem = new LinearLayout(context);
				layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
				channelListLV.addView(layoutChannelItem);

			}

			// Each cell is a vertical stack: a RelativeLayout holding the thumbnail and the border
			// layer, then the caption.
			LinearLayout ll = new LinearLayout(context);
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(channelBtnW, channelBtnH);
			viewParams.width = channelBtnW;
			viewParams.height = channelBtnH;

			viewParams.topMargin = channelBtnMarginT;
			viewParams.bottomMargin = channelBtnMarginLM;
			ll.setLayoutParams(viewParams);
			ll.setOrientation(LinearLayout.VERTICAL);

			// The image box is 16 px narrower than the cell and centred in it; its height uses the
			// same 16:9 rule as above.
			RelativeLayout rl = new RelativeLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(channelBtnW - 16,
					(int) (channelBtnW * 0.5625));
			params.width = channelBtnW - 16;
			params.height = (int) (channelBtnW * 0.5625);
			params.gravity = Gravity.CENTER_HORIZONTAL;

			rl.setLayoutParams(params);

			ImageView img = new ImageView(context);
			LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -1);

			img.setLayoutParams(fillParams);
			img.setScaleType(ScaleType.FIT_XY);

			String url = "";

			// Online channels load a thumbnail from local storage. For host id "abc" and channel 3
			// the path is the image directory, then /abc/abc-3-thumbnail.jpg.
			if (channel.getStatus() == IS_ONLINE) {
				url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-"
						+ channel.getiNum() + "-thumbnail.jpg";

				// No disk cache and a signature made from the current time give each load a new
				// cache key, so Glide rereads the file instead of showing an older thumbnail.
				Glide.with(context).load(url)
						.dontAnimate()
						.placeholder(R.mipmap.img_channel_default)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.error(R.mipmap.img_channel_default)
						.signature(new StringSignature(System.currentTimeMillis() + ""))
						.into(img);
			} else {
					img.setImageResource(R.mipmap.img_channel_offline);

			}

			// Records whether a thumbnail path was set (true only for online channels); the status
			// methods read this to decide whether a default image is needed.
			img.setTag(R.id.channel_id, !TextUtils.isEmpty(url));

			rl.addView(img);

			// Full-size layer added after the image, so it sits above it and its background can
			// draw the selection border.
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(fillParams);
			// Looked up by loop index; the old border background is copied only when the old layer
			// carried the very same Channel object.
			LinearLayout lastLinearLayout = (LinearLayout) channelBordeMapTemp.get(i);
			Channel lastChannel = null;
			if (lastLinearLayout != null) {

				lastChannel = (Channel) lastLinearLayout.getTag();

			}

			if (lastChannel != null) {

				if (lastChannel == channel) {

					linearLayout.setBackground(lastLinearLayout.getBackground());
				} else {
					linearLayout.setBackgroundResource(R.color.translucent);
				}

			} else {
				linearLayout.setBackgroundResource(R.color.translucent);
			}

			linearLayout.setTag(channel);
			rl.addView(linearLayout);

			ll.addView(rl);
			TextView text = new TextView(context);

			// Same identity rule for the caption colour: a matching old caption keeps the
			// highlight, and otherwise the colour follows the online status.
			TextView lastText = (TextView) channelViewMapTemp.get(i);
			Channel lastChannel1 = null;
			if (lastText != null) {

				lastChannel1 = (Channel) lastText.getTag();

			}

			if (lastChannel1 != null) {
				if (lastChannel1 == channel) {
					text.setTextColor(getResources().getColor(R.color.select_option));
				} else if (channel.getStatus() == IS_ONLINE) {
					text.setTextColor(Color.parseColor("#525252"));
				} else {
					text.setTextColor(Color.parseColor("#cccccc"));
				}
			} else {

				if (channel.getStatus() == IS_ONLINE) {
					text.setTextColor(Color.parseColor("#525252"));
				} else {
					text.setTextColor(Color.parseColor("#cccccc"));

				}

			}
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			textParams.topMargin = DensityUtil.px2dip(context, 25);
			textParams.leftMargin = 8;
			textParams.rightMargin = 8;
			text.setLayoutParams(textParams);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setLines(2);
			text.setHeight(20);
			text.setText(channel.getStrCaption());
			text.setTextSize(channelBtnTextSize);
			text.setTag(channel);
			ll.addView(text);

			// Divider as wide as the container, added after each newly created row just as in the
			// name style.
			View horizontalLineView = new View(context);
			LinearLayout.LayoutParams viewParamsline = new LinearLayout.LayoutParams(iWidth, 1);
			horizontalLineView.setBackgroundColor(Color.parseColor("#dddddd"));
			horizontalLineView.setLayoutParams(viewParamsline);

			// Touch handling is attached to the whole cell, so a press on the image or the caption
			// counts as a click on that channel.
			if (i % channelBtnCol == 0) {
				channelListLV.addView(horizontalLineView);
			}

			layoutChannelItem.addView(ll);

			ll.setTag(channel);
			// Text, image and border are stored under the same channel number so later updates can
			// reach all three parts of a cell.
			ll.setOnTouchListener(new ChannelViewTouchLinister());

			channelViewMap.put(channel.getiNum(), text);
			channelImageMap.put(channel.getiNum(), img);
			channelBordeMap.put(channel.getiNum(), linearLayout);

		}
		return true;
	}

	/**
	 * 显示完全没有通道名的通道列表
	 */
	@SuppressLint("ClickableViewAccessibility")
	private boolean showChannelListWithoutChannelName(List<Channel> channelList) {
		// Number style: square buttons labelled with the channel number plus one, five per row in
		// portrait and three in landscape.
		if (channelList == null) {
			L.e("list == null");
			return false;
		}
		/**
		 * 当前选中的view，保存起来方便重新创建后加上选中标记
		 **/
		Map<Integer, View> channelViewMapTemp = new HashMap<Integer, View>();
		// Unlike the other builders this snapshot is a plain HashMap; it is local to this call, so
		// only this method uses it.
		for (Integer key : channelViewMap.keySet()) {
			View value = channelViewMap.get(key);
			channelViewMapTemp.put(key, value);
		}
		channelViewMap.clear();
		LinearLayout layoutChannelItem = null;
		channelListLV.removeAllViews();
		// Measures the whole middle panel, like the name style.
		int iWidth = middleViewRL.getWidth();

		// Landscape example with a 1000 px panel: 200 px squares, a 125 px first-column margin, 75
		// px between columns and a 50 px top margin.
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			/* 横屏 */
			channelBtnWH = iWidth / 5;
			channelBtnMarginLL = iWidth / 8;
			channelBtnMarginLM = iWidth * 3 / 40;
			channelBtnMarginT = iWidth / 20;
			channelBtnTextSize = 12;
			channelBtnCol = 3;
		} else {
			/* 竖屏 */
			channelBtnCol = 5;
			channelBtnWH = iWidth * 4 / 30;
			channelBtnMarginLL = (iWidth - channelBtnWH * 5) / 6;
			channelBtnMarginLM = (iWidth - channelBtnWH * 5) / 6;
			channelBtnMarginT = iWidth / 50;
			channelBtnTextSize = 12;
		}

		for (int i = 0; i < channelList.size(); i++) {

			Channel channel = channelList.get(i);
			if (channel == null) {
				L.e("channel == null)");
				continue;
			}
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

			TextView channelBtn = new TextView(context);
			// A kept selection copies the old pressed background; when that background is null it
			// falls back to the normal one.
			if (lastChannel == channel && lastChannelView != null) {
				if (lastChannelView.getBackground() == null) {
					channelBtn.setBackgroundDrawable(
							getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
				} else {
					channelBtn.setBackgroundDrawable(lastChannelView.getBackground());
				}
			} else {
				channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
			}

			// Channel numbers start at zero, so channel 0 is labelled 1.
			channelBtn.setText(String.valueOf(channel.getiNum() + 1));
			channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
			channelBtn.setTextSize(channelBtnTextSize);
			channelBtn.setMinEms(6);
			channelBtn.setId(channel.getiNum());
			channelBtn.setTag(channel);
			channelBtn.setGravity(Gravity.CENTER);
			channelBtn.setPaddingRelative(10,10,10,10);
			channelBtn.setOnTouchListener(new ChannelViewTouchLinister());

			// setMarginStart runs before setMargins, and setMargins overwrites the left margin;
			// which value is used depends on the layout direction resolution.
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(channelBtnWH, channelBtnWH);
			viewParams.width = channelBtnWH;
			viewParams.height = channelBtnWH;
			if (i % channelBtnCol == 0) {
				viewParams.setMarginStart(channelBtnMarginLL);
				viewParams.setMargins(0, channelBtnMarginT, 0, 0);
			} else {
				viewParams.setMarginStart(channelBtnMarginLM);
				viewParams.setMargins(0, channelBtnMarginT, 0, 0);
			}
			layoutChannelItem.addView(channelBtn, viewParams);
			// Stored by channel number for setAllChannelStatusWithoutName and
			// setChannelViewStateWithoutName.
			channelViewMap.put(channel.getiNum(), channelBtn);
		}
		return true;
	}

    /**
     * 刷新整个集合中通道的状态，(ONLINE or OFFLINE)
     */
    public void setAllChannelStatus(List<Channel> channelList) {
    	// Chooses the status routine for the current style, which must match the style that built
    	// the grid or its lookups find no cells.
    	switch (channelStyle){

			case 0:
				setAllChannelStatusWithoutName(channelList);
				break;
			case 1:
				setAllChannelStatusAndName(channelList);
				break;
			case 2:
				setAllChannelStatusAndImg(channelList);
				break;
			default:
				break;

		}

	}

	/**
	 * 设置通道模式下所有通道均无通道名
	 */
	public void setAllChannelStatusWithoutName(List<Channel> channelList) {
		// An empty or null list returns before the pull state is updated, so the arrow keeps its
		// previous state.
		if (channelList == null || channelList.size() == 0) {
			L.e("channelList == null || channelList.size() == 0");
			return;
		}
		int onlineNum = 0;
		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
			if (channelBtn == null) {
				L.e("channelBtn == null");
				continue;
			}
			if (channel.getStatus() == IS_ONLINE) {
				channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
				// The click-enable flag set on each Channel is what the single-tap handler checks
				// before reporting a channel click.
				channel.setClickEnable(true);
				onlineNum++;
			} else {
				// Offline buttons are also reset to the normal background, which drops any pressed
				// look left from a selection.
				channelBtn.setTextColor(getResources().getColor(R.color.gray));
				channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
				channel.setClickEnable(false);
			}

		}

		// Pulling is allowed only with more than one channel and at least one online: 4 channels
		// with none online, or a single online channel, both disable it.
		if ((channelList.size() == 1) || onlineNum < 1) {
			setPullImgAndPullState(false);
		} else {
			setPullImgAndPullState(true);
		}
	}

	/**
	 * 仅显示通道名
	 */
	public void setAllChannelStatusAndName(List<Channel> channelList) {
		if (channelList == null || channelList.size() == 0) {
			L.e("channelList == null || channelList.size() == 0");
			return;
		}
		int onlineNum = 0;
		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
			if (channelBtn == null) {
				L.e("channelBtn == null");
				continue;
			}
			if (channel.getStatus() == IS_ONLINE) {
				// An online button already in the highlight colour keeps it, since that colour is
				// how a selected channel is shown in this style.
				if (channelBtn.getCurrentTextColor() != getResources().getColor(R.color.select_option)) {
					channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
				}
				channel.setClickEnable(true);
				onlineNum++;
			} else {
				channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
				channel.setClickEnable(false);
			}

		}

		if ((channelList.size() == 1) || onlineNum < 1) {
			setPullImgAndPullState(false);
		} else {
			setPullImgAndPullState(true);
		}
	}

	/**
	 * 显示通道名和图片
	 */
	public void setAllChannelStatusAndImg(List<Channel> channelList) {
		if (channelList == null || channelList.size() == 0) {
			L.e("channelList == null || channelList.size() == 0");
			return;
		}
		int onlineNum = 0;

		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
			ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());

			if (channelText == null) {
				L.e("channelText == null");
				continue;
			}
			if (channelImg == null) {
				L.e("channelImg == null");
				continue;
			}

			if (channel.getStatus() == IS_ONLINE) {
				// Reads the boolean stored at build time; an online channel built without a
				// thumbnail path gets the default image loaded here.
				boolean hasImage = (boolean) channelImg.getTag(R.id.channel_id);
				if (!hasImage) {
					Glide.with(context)
							.load(R.mipmap.img_channel_default)
							.placeholder(R.mipmap.img_channel_default)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.signature(new StringSignature(System.currentTimeMillis() + ""))
							.into(channelImg);
				}

				// Online captions get the highlight colour here whether or not they are selected;
				// setChannelViewStateAndImg later sets unselected ones back to dark grey.
				channelText.setTextColor(getResources().getColor(R.color.select_option));
				channel.setClickEnable(true);
				onlineNum++;
			} else {
				// Offline cells always load the offline image, replacing any thumbnail shown
				// before.
				Glide.with(context)
						.load(R.mipmap.img_channel_offline)
						.placeholder(R.mipmap.img_channel_offline)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.signature(new StringSignature(System.currentTimeMillis() + ""))
						.into(channelImg);
				channelText.setTextColor(Color.parseColor("#cccccc"));
				channel.setClickEnable(false);
			}

		}

		if ((channelList.size() == 1) || onlineNum < 1) {
			setPullImgAndPullState(false);
		} else {
			setPullImgAndPullState(true);
		}
	}
    /**
     * 设置通道按钮的选中状态，单击、长按通道后需要更新单个通道的状态
     */
	public void setChannelViewState(Host connectHost, Channel channel, boolean isChecked) {
		// Refetches the host once after a channel rename so the id comparisons in the style
		// routines use the updated Host.
		if (isModifyChannelName) {
			if(host != null){
				host = LogonController.getInstance().getHostById(host.getStrId());
			}
			isModifyChannelName = false;
		}

		// Dispatches on style like setAllChannelStatus; an unknown style makes this a no-op.
		switch (channelStyle){

			case 0:
				setChannelViewStateWithoutName(connectHost, channel, isChecked);
				break;
			case 1:
				setChannelViewStateAndName(connectHost, channel, isChecked);
				break;
			case 2:
				setChannelViewStateAndImg(connectHost, channel, isChecked);
				break;
			default:
				break;

		}


	}

	/**
	 * 通道选中时设置对应的通道图标内容的状态
	 */
	public void setChannelViewStateAndImg(Host connectHost, Channel channel, boolean isChecked) {
		if (channel == null) {
			L.e("channel == null");
			return;
		}

		int channelNum = channel.getiNum();

		// Updates are applied only when they come for the host currently shown; events for any
		// other host id, or a null connectHost, are ignored.
		if (host == null) {

			L.e("host == null");

			return;
		} else if (connectHost == null || !connectHost.getStrId().equals(host.getStrId())) {

			return;

		} else {

			TextView channelText = (TextView) channelViewMap.get(channelNum);
			ImageView channelImg = (ImageView) channelImageMap.get(channelNum);
			LinearLayout channelBorde = (LinearLayout) channelBordeMap.get(channelNum);

			if (channelText == null) {
				L.e("channelText == null");
				return;
			}
			if (channelImg == null) {
				L.e("channelImg == null");
				return;
			}
			if (channelBorde == null) {
				L.e("channelBorde == null");
				return;
			}

			// Selecting sets the border drawable on the overlay and brings it to the front so it
			// is drawn above the thumbnail.
			if (isChecked) {
				channelBorde.setBackgroundResource(R.drawable.channel_border);
				channelBorde.bringToFront();

				channelText.setTextColor(getResources().getColor(R.color.select_option));

			} else {
				channelBorde.setBackgroundResource(R.color.translucent);

				if (channel.getStatus() == IS_ONLINE) {
					boolean hasImage = (boolean) channelImg.getTag(R.id.channel_id);
					if (!hasImage) {
						Glide.with(context)
								.load(R.mipmap.img_channel_default)
								.placeholder(R.mipmap.img_channel_default)
								.diskCacheStrategy(DiskCacheStrategy.NONE)
								.signature(new StringSignature(System.currentTimeMillis() + ""))
								.into(channelImg);
					}
					channelText.setTextColor(Color.parseColor("#525252"));
				} else {
					// Marks the cell as having no thumbnail so a later return online loads the
					// default image instead of relying on a stale path.
					channelImg.setTag(R.id.channel_id, false);
					Glide.with(context)
							.load(R.mipmap.img_channel_offline)
							.placeholder(R.mipmap.img_channel_offline)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.signature(new StringSignature(System.currentTimeMillis() + ""))
							.into(channelImg);

					channelText.setTextColor(Color.parseColor("#cccccc"));
				}
			}

		}
	}

	public void updateImage(Host connectHost, Channel channel) {
		if (connectHost == null || channel == null) {
			L.e("connectHost == null || channel == null");
			return;
		}

		// Only refreshes when the connection belongs to the current host, the grid is in image
		// style and the cell exists.
		if (host != null && connectHost.getStrId().equals(host.getStrId())) {
			ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
			if (channelStyle == 2 && channelImg != null) {
				String url = AppMacro.CHANNEL_IMAGE_PATH
						+ "/" + host.getStrId() + "/" + host.getStrId() + "-"
						+ channel.getiNum() + "-thumbnail.jpg";
				// The current drawable is used as placeholder so the cell keeps its old picture
				// while the new thumbnail loads.
				Glide.with(context).load(url)
						.placeholder(channelImg.getDrawable())
						.signature(new StringSignature(System.currentTimeMillis() + ""))
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.into(channelImg);
			}

		}
	}

	/**
	 * 设置显示通道名模式下的通道状态变化
	 */
	public void setChannelViewStateAndName(Host connectHost, Channel channel, boolean isChecked) {
		if (channel == null) {
			L.e("channel == null");
			return;
		}

		int channelNum = channel.getiNum();

		// The cell is looked up before the host checks, so a missing cell is reported even for
		// other hosts' events.
		View channelView = channelViewMap.get(channelNum);
		if (channelView == null) {
			L.e("channelView == null");
			return;
		}

		if (host == null) {

			L.e("host == null");

			return;
		} else if (connectHost == null || !connectHost.getStrId().equals(host.getStrId())) {

			return;

		} else {

			TextView channelBtn = (TextView) channelViewMap.get(channelNum);

			if (channelBtn == null) {
				L.e("channelBtn == null");
				return;
			}

			// Selection is shown by text colour alone in this style; unselecting goes back to the
			// online or offline colour.
			if (isChecked) {

				channelBtn.setTextColor(getResources().getColor(R.color.select_option));

			} else {

				if (channel.getStatus() == IS_ONLINE) {
					channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));

				} else {
					channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
				}
			}

		}
	}

	/**
	 * 显示完全无通道名的通道状态变化
	 */
	public void setChannelViewStateWithoutName(Host connectHost, Channel channel, boolean isChecked) {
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
		} else if (connectHost == null || !connectHost.getStrId().equals(host.getStrId())) {

			return;

		} else {
			// Selection in number style swaps the button background between the pressed and normal
			// drawables.
			if (isChecked) {

				channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_press));

			} else {

				channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));

			}

		}
	}

	/**
	 * 判断是否已添加设备
	 */
	public void checkDeviceIsExsist(List<Host> hosts) {

		// With devices present, the no-device prompt is hidden, its click listeners are removed
		// and the panel background returns to white.
		if (hosts != null && hosts.size() != 0) {
			noDevicesImg.setOnClickListener(null);
			noDevicesTetLineOne.setOnClickListener(null);
			noDevicesTetLineTwo.setOnClickListener(null);
			middleViewRL.setBackgroundColor(getResources().getColor(R.color.white));
			noDevicesLl.setVisibility(View.GONE);
		} else {

			noDevicesTetLineOne.setOnClickListener(new OnClickEvent());
			noDevicesTetLineTwo.setOnClickListener(new OnClickEvent());
			middleViewRL.setBackgroundColor(getResources().getColor(R.color.videoplay_nodevices_bg));

			// Portrait shows the prompt image and second line and makes the image clickable;
			// landscape keeps the image's space but hides it and drops its listener.
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				//竖屏

				noDevicesImg.setOnClickListener(new OnClickEvent());
				noDevicesLl.setVisibility(VISIBLE);
				noDevicesImg.setVisibility(VISIBLE);
				noDevicesTetLineTwo.setVisibility(VISIBLE);
				noDevicesTetLineThree.setVisibility(GONE);

			} else {
				//横屏

				noDevicesImg.setOnClickListener(null);
				noDevicesLl.setVisibility(VISIBLE);
				noDevicesImg.setVisibility(View.INVISIBLE);
				noDevicesTetLineTwo.setVisibility(GONE);
			}
		}
	}

	/**
	 * 控制没有设备布局隐藏或显示
	 */
	public void showNoDeviceLl(boolean isShow) {
		// Showing always uses the portrait look, with the image clickable; hiding also hides the
		// third line.
		if (isShow) {
			noDevicesLl.setVisibility(VISIBLE);
			noDevicesImg.setVisibility(VISIBLE);
			noDevicesImg.setOnClickListener(new OnClickEvent());
			noDevicesTetLineTwo.setVisibility(VISIBLE);
			noDevicesTetLineThree.setVisibility(GONE);
		} else {
			noDevicesLl.setVisibility(GONE);
			noDevicesTetLineThree.setVisibility(GONE);
		}
	}

	/**
	 * 显示横屏时没有设备对应布局
	 */
	public void showHorNoDeviceLl(boolean isShow) {
		// The landscape variant shows only the third text line and hides the container.
		if (isShow) {
			noDevicesTetLineThree.setVisibility(VISIBLE);
			noDevicesLl.setVisibility(GONE);
		} else {
			noDevicesLl.setVisibility(GONE);
			noDevicesTetLineThree.setVisibility(GONE);
		}
	}

	/**
	 * Must be set before a host is picked or a paging arrow is clicked, since those paths call the
	 * delegate without a null check.
	 */
	public void setDelegate(MiddleMenuDelegate delegate) {

		this.delegate = delegate;
	}

	public Host getHost() {
		return host;
	}

	/**
	 * Receiver of this panel's user actions; within this class the calls come from the click
	 * handler, the gesture listeners and the host-list callbacks.
	 */
	public interface MiddleMenuDelegate {

        /**
         * 点击/长按选择打开的主机
         */
        void onClickHostItem(Host host, boolean ifLong);

		/**
		 * 判断是否需要显示翻页按钮
		 */
		boolean checkIsShowCutBtn(Host host);

		/**
		 * 点击通道翻页左键
		 */
		void onClickCutLeft();

		/**
		 * 点击通道翻页右键
		 */
		void onClickCutRight();

		/**
		 * 翻页设备列表需要更新起始页
		 */
		void updateCutVideoPlayPage();

        /***
         * 点击当前视频回放或停止回放
         */
        void onClickRemotePlay();

        /**
         * 选择设备下拉框
         */
        void onClickHostNameEdit();

        /**
         * host-down-move-up事件。
         */
        void onMoveHostName(Float x, Float y);

        /**
         * 移动设备选中设备
         */
        void onMoveUpHostName(Host host, boolean ifPlayAll);

        /**
         * 选择已经选中的通道
         */
        void onClickSameHost();

        /**
         * 点击底部通道名
         */
        void onClickItemsChannelName(Host host, Channel channel);

        /***
         * 长按底部通道名
         */
        void longPressChannelBtn(Host host, Channel channel);

        /**
         * 切换上一个/下一个画面
         */
        void onClickLeftRightScreen(Host host, int which);


        /**
         * 长按列表中的某项
         */
        void onMoveLongPressHostName(String str);

        void onClickFavouriteBtn();

        void OnClickDisconnection();

        /**
         * 没有设备时点击图片或文字
         */
        void onClickQrCode();

		void onClickTalk();

		/**
		 * 点击断开全部按钮
		 */
		void onClickDisConnectAndReconnectAll();

		/**
		 * 点击分屏操作进行分屏的切换
		 */
		void onClickViewSplitScreen(View view, int height);
    }

	/**
	 * Returns 0 when the split-screen layout was not found; before layout, getWidth itself also
	 * returns 0.
	 */
	public int getSpliteViewWidth() {

		return partScreenLL != null ? partScreenLL.getWidth() : 0;

	}

	/**
	 * Attached to channel cells; its only job is to mark that a press started on a channel, which
	 * the ScrollView's detector then turns into a click.
	 */
	public class OnGestureChannelListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
			// onShowPress fires after a short hold without movement, so a quick fling across a
			// cell normally does not mark a channel click.
			isClickChannel = true;
		}
	}

	
	/**
	 * Attached to the channel ScrollView: single taps become channel clicks, long presses open the
	 * channel action, and vertical drags switch the pull layout's interception.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Without a preceding channel press the tap is not consumed, so other handlers may
			// still get it.
			if (isClickChannel) {
				isClickChannel = false;
				if (host == null) {
					L.e("host == null");
					return true;
				}
				if (delegate != null) {

					// channelClickView was set by the channel touch listener on the same gesture;
					// disabled (offline) channels are swallowed without notifying the delegate.
					Channel channel = (Channel) channelClickView.getTag();

					if (channel.isClickEnable()) {
                        delegate.onClickItemsChannelName(host, channel);
                    }

				}

				return true;

			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			// Any long press closes the paging panel first, even when it did not start on a
			// channel.
			setCutView(false);
			if (channelClickView == null) {
				return;
			}
			Channel channel = (Channel) channelClickView.getTag();
			// Long press is forwarded only in the name and image styles; number style (0) ignores
			// it.
			switch (channelStyle){
				case 1:
					if (delegate != null) {

						delegate.longPressChannelBtn(host, channel);

					}
					break;
				case 2:
					if (delegate != null) {

						delegate.longPressChannelBtn(host, channel);

					}
					break;
				default:
					break;
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// Only vertical distance counts, with a 10 px dead zone: a move from y 300 to y 285
			// counts as an upward drag, and one to 295 is ignored.
			if (isCanPull) {
				if (e2 == null) {
					L.e("e2 == null");
					return false;
				}
				if (e1 == null) {
					L.e("e1 == null");
					return false;
				}
				float beginY = e1.getY();
				float endY = e2.getY();
				float minMove = 10f;

				// An upward drag closes the paging panel. If the list is at its top and the panel
				// is still showing, interception stays on so the pull layout can finish closing.
				if (beginY - endY > minMove) {
					//上拉

					setCutView(false);

					// The downward branch below enables interception only at the top of the list,
					// so the pull layout opens instead of the ScrollView scrolling.
					if (scrollY == 0) {
						// ScrollView处于顶部

						if (isShowCutVideoView()) {
							pullExtendLayout.setInterceptTouchEventEnabled(true);
							return true;
						}
					}
					// In the middle of the list interception is turned off so the ScrollView
					// handles the drag itself.
					pullExtendLayout.setInterceptTouchEventEnabled(false);
				} else if (endY - beginY > minMove) {
					//下划
					if (scrollY == 0) {
						// ScrollView处于顶部
						pullExtendLayout.setInterceptTouchEventEnabled(true);
						return true;
					}
					pullExtendLayout.setInterceptTouchEventEnabled(false);
				}
			}
			return false;
		}

		/**
		 * Fling mirrors onScroll with the same 10 px threshold and the same top-of-list rules,
		 * covering gestures that end in a fling.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (isCanPull) {
				float minMove = 10f;
				if (e2 == null) {
					L.e("e2 == null");
					return false;
				}
				if (e1 == null) {
					L.e("e1 == null ");
					return false;
				}
				float beginY = e1.getY();
				float endY = e2.getY();

				if (beginY - endY > minMove) {
					setCutView(false);
					//上拉
					if (scrollY == 0) {
						// ScrollView处于顶部
						if (isShowCutVideoView()) {
							pullExtendLayout.setInterceptTouchEventEnabled(true);
							return true;
						}
					}
					pullExtendLayout.setInterceptTouchEventEnabled(false);
				} else if (endY - beginY > minMove) {
					// 下拉
					if (scrollY == 0) {
						// ScrollView处于顶部
						pullExtendLayout.setInterceptTouchEventEnabled(true);
						return true;
					}
					pullExtendLayout.setInterceptTouchEventEnabled(false);
				}
			}
			return false;
		}


	}

	/**
	 * Remembers which cell was touched and feeds the channel detector; the returned value tells
	 * Android whether the cell consumed the event.
	 */
	public class ChannelViewTouchLinister implements OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			isAlreadySetPullImgAlpha = false;
			// Stored for the later single-tap and long-press callbacks, which read the Channel
			// from this view's tag.
			channelClickView = v;
			boolean value = doubleTouchGDChannel.onTouchEvent(event);
			return value;
		}

	}
	
	/**
	 * Records the scroll offset before the gesture detector runs, so the scroll and fling
	 * callbacks see the current position.
	 */
	public class ShowCutViewTouchLinister implements OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			isAlreadySetPullImgAlpha = false;
			scrollY = v.getScrollY();
			boolean value = doubleTouchGD.onTouchEvent(event);
			// When the detector does not consume the event, interception is turned off so the
			// ScrollView scrolls normally.
			if (value) {
				return true;
			}else {
				pullExtendLayout.setInterceptTouchEventEnabled(false);
			}
			return false;
		}

	}

	/**
	 * One handler for every clickable control; it tells them apart by view id.
	 */
	private class OnClickEvent implements View.OnClickListener {

		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.et_video_selecthost:// 选择主机
					// The selector toggles: with the list showing it hides it and reports the same
					// host; otherwise it asks the delegate to open the list.
					if (hostShowRL.getVisibility() != View.GONE) {
						dissHostList();

						if (delegate != null) {

							delegate.onClickSameHost();
						}

					} else {
						if (delegate != null) {
							delegate.onClickHostNameEdit();
						}
					}
					break;
				case R.id.img_video_remoteplay:// 视频回放

					if (delegate != null) {

						delegate.onClickRemotePlay();
					}
					break;
				case R.id.img_video_turn_next://下一个
					if(delegate != null)
					{
						// Direction is passed as a number: 1 for the next view, 0 for the previous
						// one.
						delegate.onClickLeftRightScreen(host, 1);
					}
					break;
				case R.id.img_video_turn_previous://上一个
					if(delegate != null)
					{
						delegate.onClickLeftRightScreen(host, 0);
					}
					break;
				case R.id.ll_view_part_screen:
					if(delegate != null && videoMiddleChannelListLl != null)
					{
						// Passes the host selector row as anchor, along with the channel area's
						// current height.
						delegate.onClickViewSplitScreen(SelectHostRel, videoMiddleChannelListLl.getHeight());
					}
					break;
				case R.id.img_video_nodevices:
				case R.id.txt_video_nodevices_lineone:
				case R.id.txt_video_nodevices_linetwo:
					if (delegate != null) {
						delegate.onClickQrCode();
					}
					break;
				case R.id.ll_disconnect_all_and_reconnect:
					if (delegate != null) {
						delegate.onClickDisConnectAndReconnectAll();
					}
					break;
				// The left arrows call onClickCutRight and the right arrows call onClickCutLeft;
				// no null check on the delegate.
				case R.id.ll_videoplay_cut_left_by_device:
				case R.id.ll_videoplay_cut_left_by_device_hor:
					//左箭头 翻页
					delegate.onClickCutRight();
					break;
				case R.id.ll_videoplay_cut_right_by_device:
				case R.id.ll_videoplay_cut_right_by_device_hor:
					//右箭头 翻页
					delegate.onClickCutLeft();
					break;
				default:
					break;


			}
		}

	}

	@Override
	public void onMoveDown(Host host) {

		// Sets the outer field explicitly because the parameter shares its name.
		MiddleMenuView.this.host = host;
		dissHostList();
		// The cloud account is looked up by the host's product id; without one the channel enable
		// array stays null.
		CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
		int[] channelsEnable;
		if (cloudAccount == null) {
			channelsEnable = null;
		} else {
			channelsEnable = cloudAccount.getChannelsEnable();
		}
		// onClickHostItem rebuilds the grid for this host and notifies the delegate with
		// isLongPress false.
		onClickHostItem(host, channelsEnable, false);
	}

	/**
	 * Play-all first selects the host as a normal pick, then tells the delegate to play all of its
	 * channels.
	 */
	@Override
	public void onClickPlayAll(Host host) {
		onMoveDown(host);
		delegate.onMoveUpHostName(host, true);
	}

	/**
	 * Refreshes the host list only while it is showing; a hidden list gets new data through
	 * initHostData instead.
	 */
	public void updateList(List<Host> hosts) {
		if (hostListAdapter != null && this.hostShowRL.getVisibility() != View.GONE) {
			hostListAdapter.upDataView(hosts);
		}
	}

	/**
	 * Hides the right-hand scan and playback buttons in landscape and shows them in portrait.
	 */
	public void setQRandPBViewState() {
		// 扫一扫和远程回放图标的判断。
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			/* 横屏 */
			RinghtLl.setVisibility(View.GONE);

		} else {
			/* 竖屏 */
			RinghtLl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 根据参数设置通道列表容器和设备列表容器的底部间距
	 */
	public void setChannelListLayoutMargin(boolean isShowNavigation) {
		// Both containers are forced to fill their parent below the host selector row; existing
		// params are reused so other rules stay in place.
		RelativeLayout.LayoutParams lpChannel = (RelativeLayout.LayoutParams) videoMiddleChannelListLl.getLayoutParams();
		if (lpChannel == null) {
			lpChannel = new RelativeLayout.LayoutParams(-1, -1);
		} else {
			lpChannel.width = -1;
			lpChannel.height = -1;
		}
		// addRule on reused params keeps any earlier rules and sets BELOW again.
		lpChannel.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);

		RelativeLayout.LayoutParams lpHost = (RelativeLayout.LayoutParams) hostShowRL.getLayoutParams();
		if (lpHost == null) {

			lpHost = new RelativeLayout.LayoutParams(-1, -1);
		} else {
			lpHost.width = -1;
			lpHost.height = -1;
		}
		lpHost.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);

		// With a navigation bar, 55dp is kept free at the bottom: as a margin on the channel area
		// and as padding inside the host list.
		if (isShowNavigation) {
			lpChannel.setMargins(0, 0, 0, DensityUtil.dip2px(context, 55));
			hostShowRL.setPadding(0, 0, 0, DensityUtil.dip2px(context, 55));
		} else {
			lpChannel.setMargins(0, 0, 0, 0);
			hostShowRL.setPadding(0, 0, 0, 0);
		}

		videoMiddleChannelListLl.setLayoutParams(lpChannel);
		hostShowRL.setLayoutParams(lpHost);
	}

	/**
	 * Receives scroll updates from the pull layout: what 1 turns the offset in arg1 into an arrow
	 * alpha, and what 2 restores the arrow fully and locks it.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {

				// Example: an offset of 20 gives alpha 150, applied only if nothing has fixed the
				// alpha since the last touch.
				pullImagAlpha = getImgAlpha(msg.arg1);

				// The alpha is applied in a Runnable posted to the arrow view, so the lock flag is
				// checked when the Runnable runs.
				pullImg.post(new Runnable() {
					@Override
					public void run() {
						if(!isAlreadySetPullImgAlpha){
							pullImg.setImageAlpha(pullImagAlpha);
						}

					}
				});

			}
			// Fixes the arrow at alpha 250 and sets the lock so queued what 1 updates do not dim
			// it again.
			if (msg.what == 2) {

				pullImg.setImageAlpha(250);
				isAlreadySetPullImgAlpha = true;

			}
		}


	}

}
