/*
 * Lays out up to sixteen video cells in a square grid inside an absolute layout, keeps track of
 * the selected cell, and turns touches into cell drag-and-swap, double-tap layout switching, fling
 * paging, pinch zoom and PTZ panel display. Each cell is a VideoplayHolder whose views are built
 * once in initVideoPlayWindow. setScreenNum then positions and sizes the visible cells from
 * iScreenWidth and iScreenHight, so setScreenViewLayout has to supply those sizes first. Touches
 * go from onTouch through a GestureDetector and a ScaleGestureDetector, and the results are
 * reported to VideoScreenViewDelegate. The delegate must be set before any touch or click, because
 * most of these paths call it without a null check. The selected index, the current and previous
 * split counts, poistionxy and the zoom and PTZ flags are state shared by many of the methods.
 */
package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.device.SmartCameraAlarmView;
import com.mobile.device.video.mvp.view.PTZRockerControlView;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：视频窗口view */
public class VideoScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener,PTZControlView.PTZControlViewDelegate,SplashView.MdlgSplashViewDelegate,PTZRockerControlView.PTZRockerControlViewDelegate,Device3DView.Mfrm3DViewDelegate{

    // ========================View定义==============================//
    /**
     * 最外层absoluteLay
     */
    private AbsoluteLayout videoWindownAL;

    /**
     * Created in showDevice3DView when the 3D view opens, and removed and set to null in
     * close3DView. It is null whenever isShow3DView is false.
     */
    private Device3DView device3DView;

    /**
     * Built once in initViews with this view as its delegate. In this class it is only hidden and
     * removed from the window, in closedPtz. Its direction events come back through
     * onMoveEventPTZ.
     */
    private PTZRockerControlView ptzRockerControlView;
    /**
     * 云台控制View
     */
    private PTZControlView ptzControlView;
    /**
     * 画面
     */
    private SurfaceViewEx surfaceViewEx;
    //============================================中间变量===============================//
    /**
     * 上一次的宽度与高度
     */
    private int scaleWidth;
    /**
     * Together with scaleWidth, holds the zoomed surface size as it stood after the last finished
     * pinch. onScale multiplies this base by the live factor, and onScaleEnd commits the product,
     * clamped between one and four times the window size.
     */
    private int scaleHight;
    /**
     * Toggled by showDevice3DView and cleared by close3DView. closedPtz calls close3DView, so
     * closing PTZ also drops the 3D view.
     */
    private boolean isShow3DView = false;
    /**
     * 双指触控
     */
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * 缩放时的定位次数
     */
    private int zoomFlag = 0;

    /**
     * 当前选中的屏幕编号
     */
    private int iIndexNum;
    /**
     * 视频窗口Holder
     */
    private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];

    /**
     * Root returned by inflating the layout into this LinearLayout. It is the view that hosts the
     * global layout listener which keeps videoPlayPosition current.
     */
    protected View view;

    /**
     * 屏幕宽度
     */
    private int iScreenWidth;

    /**
     * 屏幕高度
     */
    private int iScreenHight;

    /**
     * 当前分屏数
     */
    protected int iScreenNum = 4;
    /**
     * 上一个分屏数
     */
    protected int iBeforeNum = 4;

    /**
     * 上一次切换全屏屏幕当前位置X
     */
    protected int iBeforePoistionx = 1;
    /**
     * 上一次切换全屏屏幕当前位置Y
     */
    protected int iBeforePoistiony = 1;

    /**
     * 只可切换一个View的存储位置XY
     */
    private int[] poistionxy = new int[2];

    /**
     * 按下时的位置
     */
    private int xDownPosition = 0;
    /**
     * Together with xDownPosition, the finger's offset inside the touched cell, recorded at
     * ACTION_DOWN or on long press. moveView subtracts it so the cell stays under the finger at
     * the same relative point while dragged.
     */
    private int yDownPosition = 0;
    /**
     * xRawPosition and yRawPosition are the screen coordinates at ACTION_DOWN. moveView measures
     * travel from them: it ignores moves under 3dp and only starts highlighting drop targets after
     * 10dp.
     */
    private int xRawPosition;
    private int yRawPosition;

    /**
     * videoPlay初始化位置XY
     */
    private int[] videoPlayPosition = new int[2];
    // ========================按钮悬浮窗口View定义=====================================//

    /**
     * 悬浮按钮定时隐藏
     */
    private Timer levitationBtnTimer;
    /**
     * 悬浮按钮
     */
    private ImageView[] videoplaylevitationIV = new ImageView[1];
    /**
     * Auto-hide delay in milliseconds for the floating full-screen icon, used by the timer in
     * showLevitationBtn. PAGE_GONE below is the delay used by showPageVisiable for the page label.
     */
    private final int DELAY_GONE = 3000;// 3秒消失
    private final int PAGE_GONE = 5000;//5秒消失

    //========================标志变量=====================================//
    /**
     * 云台是否打开
     */
    private boolean isOpenPTZ = false;


    /**
     * 两个手指
     */
    private boolean isDoubleFinger = false;
    /**
     * 是否开启了放大
     */
    private boolean isOpenZoom = false;

    /**
     * 是否双击了
     */
    private boolean isDoubleClick = false;
    /**
     * Set by isDoubleClick(View) on every touch. It is true when the touched cell is the same one
     * as the previous touch, and onDoubleTap acts only in that case and then clears it.
     */
    private boolean isClickSameView;//双击同一个view


    /**
     * 是否长按
     */
    private boolean isLongPress = false;

    /**
     * 上次双击时的view
     */
    private View doubleClickView = null;

    /**
     * 震动
     */
    private Vibrator vibrator = null;
    /**
     * 移动手势
     */
    private GestureDetector doubleTouchGD;

    /**
     * 是否横屏调色
     */
    private boolean isLandColorAdjust = false;

    /**
     * PTZ打开时当前分屏数
     */
    protected int iPTZBeforeNum = 4;

    /**
     * One-shot timer that hides the page label. It is cancelled and replaced on each show, so only
     * the latest schedule fires, and it nulls itself after firing.
     */
    private Timer pageShowTimer;
    /**
     * Reassigned for every cell in initVideoPlayWindow and then once more at the end of initViews.
     * The instance from initViews is the one that showPageView and hiddenPageView add and remove.
     */
    public TextView pageTV;
    /**
     * Last page text shown. showPageView falls back to it when passed null, and single taps
     * re-show it through showPageVisiable.
     */
    private String pageText = "";

    /**
     * 正在移动的窗口编号
     */
    private int moveIndex = -1;


    /**
     * 硬解码
     */
    private boolean isHardWare;
    /**
     * 点击按钮ID
     */
    private final int FULL_SCREEN = 100;
    /**
     * Click id that onClick treats as a hardware-decode toggle. isHardWare is flipped and the new
     * value is sent to the delegate.
     */
    private final int HARDWARE_DECODE = 104;

    //标志位 是否是水平云台
    private boolean isHorTianTack;
    /**
     * Must be an Activity. Both auto-hide timers cast it in order to post their hide work back to
     * the UI thread.
     */
    private Context context;

    /**
     * 监听
     */
    protected VideoScreenViewDelegate delegate;
    /**
     * Kept so the two PTZ panels can be constructed with the same attributes as this view.
     */
    private AttributeSet attr;

    /**
     * Builds every child view right away. Nothing is sized until setScreenViewLayout supplies the
     * window dimensions.
     */
    public VideoScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attr = attrs;
        setFocusable(true);
        initViews();
    }

    /**
     * The order matters: the sixteen cells are added to videoWindownAL before the floating icon,
     * so the icon is drawn above them. The PTZ panels are created here but only enter the window
     * when PTZControl opens them.
     */
    private void initViews() {
        view = LayoutInflater.from(this.context).inflate(R.layout.include_videoplay_videoscreen_view, this);
        videoWindownAL = (AbsoluteLayout)view.findViewById(R.id.absolutelay_videowindown);
        ViewGroup.LayoutParams lp = videoWindownAL.getLayoutParams();
        initVideoPlayWindow(lp);
        //---------------------------按钮控制面板 start---------------------------------//
        creatLevitationIV();
        //---------------------------PTZ控制面板 start---------------------------------//
        ptzControlView = new PTZControlView(context, attr);
        ptzControlView .setDelegate(this);
        doubleTouchGD = new GestureDetector(context,new OnGestureListener());
        // Used only by onLongPress, for a 300ms vibration when a long press arms single-cell
        // dragging.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Runs after every global layout pass. It re-reads the window's on-screen origin into
        // videoPlayPosition, and onTouch passes that origin to moveView so raw finger coordinates
        // can be turned into window-relative positions.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {    //监听布局加载完成
            @Override
            public void onGlobalLayout() {
                videoWindownAL.getLocationOnScreen(videoPlayPosition);
            }
        });
        ptzRockerControlView = new PTZRockerControlView(context, attr);
        ptzRockerControlView.setDelegate(this);
        // This TextView replaces the one left by the cell loop and becomes the page label used by
        // showPageView.
        pageTV = new TextView(this.context);
    }

    /**
     * 显示3D视图
     */
    public void showDevice3DView(){
        // Works as a toggle. When the 3D view is open it is torn down and the floating icon is
        // shown again. Otherwise a new Device3DView is added covering the whole window and the
        // icon is hidden.
        if (isShow3DView){
            close3DView();
            showLevitation();
        }else {
            isShow3DView = true;
            // Built from the window's current left and top and the stored window size.
            // setScreenViewLayout must have run first, or the 3D view gets zero size.
            device3DView = new Device3DView(context,videoWindownAL.getLeft(),videoWindownAL.getTop(),iScreenWidth,iScreenHight);
            videoWindownAL.addView(device3DView);
            device3DView.setDelegate(this);
            ViewGroup.LayoutParams lp = device3DView.getLayoutParams();
            lp.width = iScreenWidth;
            lp.height= iScreenHight;
            device3DView.setLayoutParams(lp);
            device3DView.setVisibility(VISIBLE);
            hideLevitation();
        }
        // Reports the resulting state in both branches, so the delegate must be non-null here.
        delegate.isOpen3DView(isShow3DView);
    }

    /**
     * @return 云台状态是否为打开状态
     */
    public boolean getIsPTZOpen(){
        return isOpenPTZ;
    }

    /**
     * 原始View的高度与宽度
     * @param iWidth
     * @param iHight
     */
    @SuppressWarnings("deprecation")
    public void setScreenViewLayout(int iWidth,int iHight){

        // 原始数据
        this.iScreenWidth = iWidth;
        // These two sizes drive all geometry: setScreenNum divides them into cells, showPageView
        // and the PTZ panel use them directly, and the floating icon is positioned from them.
        this.iScreenHight = iHight;
        ViewGroup.LayoutParams layoutParams ;
        //---------------------------最外层Rela---------------------------------//
        if (videoWindownAL.getLayoutParams() != null) {
            layoutParams = videoWindownAL.getLayoutParams();
            layoutParams.width = iScreenWidth;
            layoutParams.height= iScreenHight;
        }else {
            layoutParams = new ViewGroup.LayoutParams(iScreenWidth,iScreenHight);
        }
        videoWindownAL.setLayoutParams(layoutParams);
        //---------------------------云台---------------------------------//
        if(isOpenPTZ && null != ptzControlView){
            ViewGroup.LayoutParams layoutParams2 = ptzControlView.getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.width = iScreenWidth;
                layoutParams2.height= iScreenHight;
                ptzControlView.setLayoutParams(layoutParams2);
            }
        }

        //---------------------------分屏---------------------------------//
        if (!isOpenPTZ) {
            iScreenNum = AppVersionInfoUtils.getScreenNum(context);
            setScreenNum(iScreenNum);
        }
    }


    /**
     * 创造放大的图标
     */
    private void creatLevitationIV(){
        // Slot 0 is the only floating icon in the array. It starts hidden and carries the
        // FULL_SCREEN id, so clicks reach the first case in onClick.
        videoplaylevitationIV[0] = new ImageView(this.context);
        videoplaylevitationIV[0].setVisibility(GONE);
        videoWindownAL.addView(videoplaylevitationIV[0]);
        ViewGroup.LayoutParams lp = videoplaylevitationIV[0].getLayoutParams();
        lp.width = DensityUtil.dip2px(context, 24);
        lp.height= DensityUtil.dip2px(context, 24);
        videoplaylevitationIV[0].setLayoutParams(lp);
        videoplaylevitationIV[0].setId(FULL_SCREEN);
        videoplaylevitationIV[0].setOnClickListener(this);
        videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
    }

    /**
     * Passes the orientation to both PTZ panels so they can adjust their own layouts.
     */
    public void setOritation(int oritation) {
        ptzRockerControlView.setOritation(oritation);
        ptzControlView.setOritation(oritation);
    }

    /**
     * When true, onFling stops turning horizontal swipes into page changes.
     */
    public void isHorTianTalkView(boolean isHorTianTalk) {
        this.isHorTianTack = isHorTianTalk;
    }
    /**
     * 初始化SplashView
     */

    public void showAnimation(int index){
        // Indexes outside 0..15 are ignored. Any splash already in the cell is removed before a
        // fresh one is added, so a cell never holds two. onSetAnimationEnd removes it when the
        // SplashView reports it has finished.
        if(index >= 0 && index < 16) {
            if(videoplayScreens[index].mdlgSplashView != null) {
                videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
                videoplayScreens[index].mdlgSplashView =null;
            }
            videoplayScreens[index].mdlgSplashView = new SplashView(context);
            videoplayScreens[index].mdlgSplashView.setDelegate(this);
            videoplayScreens[index].videoPlayRelativeLayout.addView(videoplayScreens[index].mdlgSplashView);
            videoplayScreens[index].mdlgSplashView.showAnimation(index);
        }
    }

    /**
     * 初始化窗口，16个视频画面
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi", "ResourceType" })
    private void initVideoPlayWindow(ViewGroup.LayoutParams layoutParams) {

        // For each of the sixteen cells it builds this tree: an outer RelativeLayout holding
        // relativeLayoutGroup (SurfaceView, record icon, flow text, and a vertical LinearLayout
        // with the replay icon above the status text) and a bottom-aligned channel strip. Sizes
        // and positions are left to setScreenNum.
        for (int i = 0; i < 16; i++) {

            videoplayScreens[i] = new VideoplayHolder();

            //视频播放（外层Rela）
            videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(this.context);
            // The 1dp padding leaves room for the border drawable set by setScreenNum and
            // showMoveView to show around the video.
            int pad = DensityUtil.dip2px(context, 1);
            videoplayScreens[i].videoPlayRelativeLayout.setPadding(pad,pad,pad,pad);

            videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(this.context);
            videoplayScreens[i].channelTV = new TextView(this.context);

            videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(this.context);
            videoplayScreens[i].textGroupTV = new TextView(this.context);
            videoplayScreens[i].linearLayoutGroup = new LinearLayout( this.context );
            videoplayScreens[i].linearLayoutGroup.setOrientation( LinearLayout.VERTICAL );
            videoplayScreens[i].linearLayoutGroup.setGravity(Gravity.CENTER);
            //画面
            videoplayScreens[i].videoplayGroupSV = new SurfaceView(this.context);
            videoplayScreens[i].recordGroupImg = new ImageView(this.context);
            videoplayScreens[i].recordGroupImg.setVisibility(GONE);
            videoplayScreens[i].replayImg = new ImageView(this.context);
            videoplayScreens[i].replayImg.setVisibility(GONE);
            // 设置setID
            videoplayScreens[i].videoplayGroupSV.setId(i + 200);
            videoplayScreens[i].flowTV = new TextView(this.context);
            pageTV					   = new TextView(this.context);
            // Mode 0 is the mode in which exchangeView and moveView skip the onMoveUpDestroy
            // callbacks for the cell.
            videoplayScreens[i].typeVideoplayOnline = 0;
            iIndexNum = 0;
            // The listener goes on the outer cell layout, so onTouch receives that layout as v.
            // exchangeView and showMoveView identify the cell by comparing against it.
            videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);

            videoplayScreens[i].relativeLayoutGroup .addView(videoplayScreens[i].videoplayGroupSV );
            videoplayScreens[i].relativeLayoutGroup .addView(videoplayScreens[i].recordGroupImg);
            videoplayScreens[i].relativeLayoutGroup .addView(videoplayScreens[i].flowTV);
            videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
            // Params for the channel strip, pinned to the bottom of the outer cell and full width.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup,relativeparams);
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout,lp);
            videoplayScreens[i].relativeLayoutGroup .addView(videoplayScreens[i].linearLayoutGroup);
            videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_TOP, DensityUtil.dip2px(context,10));
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].replayImg);
            videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].textGroupTV,params);
        }
    }
    //------------核心方法 start----------------////
    /**
     *  获取当前显示的画面
     * @return 当前显示的画面
     */
    public SurfaceView[] getShowScreenSurfaceView(){
        // In single mode only the selected cell's surface is returned, in a one-element array.
        // Otherwise the first iScreenNum surfaces are returned in holder order, which after swaps
        // is the on-screen order.
        SurfaceView[] surfaceViewGroup = new SurfaceView[iScreenNum];
        if (iScreenNum == 1) {
            surfaceViewGroup[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
        }else {
            for (int i = 0; i < iScreenNum; i++) {
                surfaceViewGroup[i] = videoplayScreens[i].videoplayGroupSV;
            }
        }
        return surfaceViewGroup;

    }

    public SurfaceView[] getAllScreenSurfaceView(){
        // Sized by iBeforeNum, the last multi-cell count, so it still returns the whole grid while
        // one cell fills the screen. For example, after switching from 9 cells to 1 it returns
        // nine surfaces.
        SurfaceView[] surfaceViewGroup = new SurfaceView[iBeforeNum];
        for (int i = 0; i < iBeforeNum; i++) {
            surfaceViewGroup[i] = videoplayScreens[i].videoplayGroupSV;
        }
        return surfaceViewGroup;
    }

    public SurfaceView getScreenSurfaceView(int index){
        SurfaceView surfaceViewGroup;
        // An index outside this check is logged and yields null instead of a surface.
        if (index >= 0 && index <= 16) {
            surfaceViewGroup = videoplayScreens[index].videoplayGroupSV;
        }else {
            L.e("index < 0 || index > UIMacro.MAX_VIDEO_SCREEN_NUM");
            surfaceViewGroup = null;
        }

        return surfaceViewGroup;
    }

    public SurfaceView getCurSurfaceView(){
        return videoplayScreens[iIndexNum].videoplayGroupSV;
    }
    /**
     * 当前选中的播放模式
     * @return 当前选中播放模式
     */
    public int getVideoplayOnline(){
        // Reads the mode of the selected cell. The mode values are set through setPlayStatus and
        // setPlayStatusForOnMoveUp.
        return videoplayScreens[iIndexNum].typeVideoplayOnline;
    }

    /**
     * @return 指定窗口的播放模式
     */
    public int getVideoplayOnline(int index){
        // The index is used as given, so the caller must keep it within 0..15.
        return videoplayScreens[index].typeVideoplayOnline;
    }

    /**
     * 获取当前的分屏编号
     * @return
     */
    public int getCurSelectScreenNum(){
        return iIndexNum;
    }

    /**
     * 当前点击了全屏状态
     * @param isOnClickFullScreen
     */
    public void changeFullScreenImg(boolean isOnClickFullScreen){
        // true restores the 24dp full-screen icon; false switches to the larger 30dp
        // enter-full-screen icon. The size changes with the image.
        if (isOnClickFullScreen) {
            ViewGroup.LayoutParams lp = videoplaylevitationIV[0].getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 24);
            lp.height= DensityUtil.dip2px(context, 24);
            videoplaylevitationIV[0].setLayoutParams(lp);
            videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
        }else {
            ViewGroup.LayoutParams lp = videoplaylevitationIV[0].getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 30);
            lp.height= DensityUtil.dip2px(context, 30);
            videoplaylevitationIV[0].setLayoutParams(lp);
            videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
        }
    }

    public void changeFullScreenLevitation(boolean status){
        // Showing the icon here cancels the pending auto-hide, so it stays visible. It is pinned
        // at the top right: x is the window width minus 30dp in pixels minus 10, and y is 10.
        if (status) {
            // 停止计时
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            videoplaylevitationIV[0].setVisibility(VISIBLE);
            videoplaylevitationIV[0].setX(iScreenWidth - DensityUtil.dip2px(context,30) - 10);
            videoplaylevitationIV[0].setY(10);
            videoplaylevitationIV[0].bringToFront();
        }else{
            videoplaylevitationIV[0].setVisibility(GONE);
        }
    }
    /**
     * 设置横屏调色状态
     */
    public void setColorAdjustStatus(boolean status) {
        isLandColorAdjust = status;
    }

    /**
     * 保存分屏数
     * @param screenNum
     */
    @SuppressWarnings("deprecation")
    public void setScreenNum( int screenNum){
        // Counts outside 1..16 are ignored, with no state changed.
        int index = 0;
        if ( screenNum <= 0 || screenNum > 16)
            return;
        // Clears the placeholder backgrounds that showMoveView puts on empty surfaces.
        clearSurfViewColor();
        // 保存数据
        AppVersionInfoUtils.saveScreenNum(context, screenNum);

        // Captures the selection before it may be reset, so the loop can record the new origin of
        // that cell in poistionxy.
        int indexNum = iIndexNum;
        // iBeforeNum only changes when leaving a multi-cell layout. Going 4 to 1 leaves it at 4,
        // so a double tap can return to four cells. Going 1 to 9 leaves it at 4 until the next
        // change away from 9.
        if (iScreenNum != 1) {
            iBeforeNum = iScreenNum;
        }
        iScreenNum = screenNum;
        if(iScreenNum != 1){	//多窗
            // A selection outside the new grid falls back to cell 0. For example, cell 5 is
            // selected when switching to 4 cells.
            if (screenNum <= iIndexNum) {
                iIndexNum = 0;
            }
            // Cells beyond the count are hidden and moved back to the origin, so stale positions
            // from earlier layouts or drags do not linger.
            for (int i = screenNum; i < 16; i++) {
                videoplayScreens[i].videoPlayRelativeLayout.setVisibility(GONE);
                videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                videoplayScreens[i].videoplayGroupSV.setVisibility(GONE);
            }
        }else{ //单窗
            // In single mode the selected cell is the only one laid out. The loop below starts at
            // its index and runs once.
            index = iIndexNum;
            for (int i = 0; i < 16; i++) {
                if (index != i) {
                    videoplayScreens[i].videoPlayRelativeLayout.setVisibility(GONE);
                    videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                    videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                    videoplayScreens[i].videoplayGroupSV.setVisibility(GONE);
                }
            }
        }
        // closedPtz clears isOpenPTZ before it calls setScreenNum itself, so that inner call skips
        // this branch.
        if (isOpenPTZ) {
            closedPtz();
        }
        // The grid side is the integer square root of the count, for example 3 for nine cells.
        // Cell width and height are the window size divided by that side.
        int iVideoNum = (int) Math.sqrt(screenNum);
        int iVideoCount = screenNum;

        int iWidth = iScreenWidth / iVideoNum;
        int iHeight = iScreenHight / iVideoNum;
        int iLeft = 0, iTop = 0;

        for (int i = index; i < iVideoCount + index; i++) {
            // The +1 offset, together with the width and height reduced by 2 below, leaves a 1px
            // gap around each cell. In a 1080x608 window with four cells, cell 1 sits at x 541, y
            // 1 with size 538x302.
            iLeft = (i - index) % iVideoNum * iWidth + 1;
            iTop = (i - index) / iVideoNum * iHeight + 1;

            videoplayScreens[i].videoPlayRelativeLayout.setVisibility(VISIBLE);
            // Records where the previously selected cell now sits. exchangeView uses poistionxy as
            // the spot a dropped cell returns to or swaps into.
            if (i == indexNum) {
                poistionxy[0] = iLeft;
                poistionxy[1] = iTop;
            }

            // 整个的小布局--------------------------------------------
            ViewGroup.LayoutParams lp = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
            lp.width = iWidth - 2;
            lp.height = iHeight - 2;
            videoplayScreens[i].videoPlayRelativeLayout.setX(iLeft);
            videoplayScreens[i].videoPlayRelativeLayout.setY(iTop);
            videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(lp);

            //画面相关--------------------------------------------relativelay
            lp = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoplayScreens[i].relativeLayoutGroup.setLayoutParams(lp);

            //linearlayout-------------------------------------
            lp = videoplayScreens[i].linearLayoutGroup .getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoplayScreens[i].linearLayoutGroup.setLayoutParams(lp);


            // 通道号
            lp = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(lp);
            videoplayScreens[i].channelTextRelativeLayout.setBackground(null);
            int channelSize = DensityUtil.dip2px(context, 4);
            videoplayScreens[i].channelTV.setTextSize(channelSize);
            videoplayScreens[i].channelTV.setX(0);
            videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[i].channelTV.setY(0);
            videoplayScreens[i].channelTV.setSingleLine(true);

            // surfaceview相关--------------------------------------------
            videoplayScreens[i].videoplayGroupSV.setVisibility(VISIBLE);
            lp = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoplayScreens[i].videoplayGroupSV.setLayoutParams(lp);
            videoplayScreens[i].videoplayGroupSV.setX(0);
            videoplayScreens[i].videoplayGroupSV.setY(0);
            // The pinch detector is only built for the single visible cell and is bound to its
            // index. onTouch only feeds it while one cell is shown.
            if(iScreenNum == 1){
                mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));
            }


            //textview相关--------------------------------------------
            lp = videoplayScreens[i].textGroupTV.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].textGroupTV.setLayoutParams(lp);
            int size = DensityUtil.dip2px(context,4);
            videoplayScreens[i].textGroupTV.setTextSize(size);
            videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.video_play_failed));
            videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            //-----------流量------------------------------------------
            lp = videoplayScreens[i].flowTV.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoplayScreens[i].flowTV.setLayoutParams(lp);
            videoplayScreens[i].flowTV.setGravity( Gravity.BOTTOM | Gravity.RIGHT );
            videoplayScreens[i].flowTV .setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
            videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
            videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);

            // Text sizes scale with density: 15 for one or four cells, 12 for nine, 10 for
            // sixteen, and for sixteen the status text loses its top padding.
            if(iScreenNum == 1){	//单窗
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);
                changeXTAlarmView(i, iScreenNum,videoplayScreens[i].smartCameraAlarmView);
                // The play status is looked up by the selected index, not by the loop index. When
                // that stream is not playing, the record and replay icon setup further down is
                // skipped for this cell.
                Map<Integer, PlayStatus> playStatusMap = MfrmVideoPlayController.getInstance().getPlayStatus();
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null &&
                        !playStatusMap.get(iIndexNum).isPlay()) {
                    continue;
                }
            }else if(iScreenNum == 4){
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);
                changeXTAlarmView(i, iScreenNum,videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatusMap = MfrmVideoPlayController.getInstance().getPlayStatus();
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null &&
                        !playStatusMap.get(iIndexNum).isPlay()) {
                    continue;
                }
            }else if (iScreenNum == 9) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(12);
                changeXTAlarmView(i, iScreenNum,videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatusMap = MfrmVideoPlayController.getInstance().getPlayStatus();
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null &&
                        !playStatusMap.get(iIndexNum).isPlay()) {
                    continue;
                }
            }else if(iScreenNum == 16) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 0), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(10);
                changeXTAlarmView(i, iScreenNum,videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatusMap = MfrmVideoPlayController.getInstance().getPlayStatus();
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null &&
                        !playStatusMap.get(iIndexNum).isPlay()) {
                    continue;
                }
            } else {
                // Only reached for counts other than 1, 4, 9 and 16. In portrait it gives the flow
                // text a size of 200.
                if(ScreenUtils.getScreenWidth(context) <=  ScreenUtils.getScreenHeight(context)){
                    videoplayScreens[i].flowTV.setTextSize(200);
                }
            }
            //-----------录像状态-------------------------------------------
            lp = videoplayScreens[i].recordGroupImg.getLayoutParams();
            size = DensityUtil.dip2px(context, 15);
            lp.width = size;
            lp.height = size;
            videoplayScreens[i].recordGroupImg.setLayoutParams(lp);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
            lp = videoplayScreens[i].replayImg.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 30);
            lp.height= DensityUtil.dip2px(context, 30);
            videoplayScreens[i].replayImg.setLayoutParams(lp);
            videoplayScreens[i].replayImg.setImageResource(R.drawable.videoplay_refersh);
        }

        // The border drawable marks the selected cell after layout.
        videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
        // In portrait the floating icon is restarted: hidden, then shown with a fresh 3-second
        // auto-hide, then raised above the cells.
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            hideLevitation();
            showLevitationBtn();
            topLevitation();
        }
    }

    /**
     * 获取当前分屏数
     * @return	分屏数
     */
    public int getScreenCount(){
        return iScreenNum;
    }

    /**
     * 设置当前选中的分屏号码
     * @param index 选中的分屏
     */
    public void setIndextNum( int index ) {
        // Changes only the index. Borders are left as they are, unlike onClickNumSreccn.
        iIndexNum = index;
    }

    /**
     * 点击其他屏幕需要做的操作
     * @param index
     */
    public void onClickNumSreccn(int index){
        // Indexes outside the visible grid are ignored. Otherwise the target cell gets the
        // selected border, all other visible cells get the normal one, and the selection moves.
        if(index >= 0 && index < iScreenNum){
            for (int i = 0; i < iScreenNum; i++) {
                if (i != index) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
                }else{
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                    iIndexNum = i;
                }
            }
        }
    }


    /**
     * 保持的播放状态 - 实时、历时
     * @param index
     * @param type
     * @param str
     */
    public void setPlayStatus( int index,int type,String str ) {
        // An index of -1 signals a failed stop and only shows a toast.
        if (index == -1) {
            T.showLong(context, this.getResources().getString(R.string.device_videoplay_stop_play_failed));
        }else{
            // Type 5 is never stored. Types 0 and 1 are ignored while the cell is in mode 7. Any
            // other type is stored. For example, a cell in mode 7 that receives type 1 stays in
            // mode 7, but its status text is still updated.
            if (type != 5 &&
                    (type != 0 && type != 1 || videoplayScreens[index].typeVideoplayOnline != 7)) {
                videoplayScreens[index].typeVideoplayOnline = type;
            }
            videoplayScreens[index].textGroupTV.setText( str );
        }
    }

    //停止播放时翻页及上下左右用
    public void setPlayStatusForOnMoveUp( int index,int type,String str ) {
        // Unlike setPlayStatus, the type is stored with no filtering. The index is not checked.
        videoplayScreens[index].typeVideoplayOnline = type;
        videoplayScreens[index].textGroupTV.setText(str);
    }
    /**
     * 保持通道号
     * @param index
     * @param str
     */
    public void setChannelText( int index,String str ) {
        videoplayScreens[index].channelTV .setText( str );
    }

    /**
     * 显示流量
     * @param index
     * @param flowStr
     */
    public void showFlow( int index, String flowStr ) {
        // Flow text is shown only for modes 1 and 2. In any other mode it is cleared, so a stale
        // rate does not remain after a stream stops.
        if(index >=0 && index <= 16){
            if (videoplayScreens[index].typeVideoplayOnline == 2
                    || videoplayScreens[index].typeVideoplayOnline == 1) {
                videoplayScreens[index].flowTV .setText( flowStr );
            }else{
                videoplayScreens[index].flowTV .setText( "" );
            }
        }

    }

    /**
     * 显示页码
     *
     * @param show 是否显示
     * @param page 页码文字
     */
    public void showPageVisiable(boolean show, String page) {
        if (show) {
            // A new show cancels any pending hide, so the label stays visible for a full PAGE_GONE
            // after the most recent call.
            if (pageShowTimer!=null) {
                pageShowTimer.cancel();
                pageShowTimer = null;
            }
            showPageView(page);
            pageShowTimer = new Timer();
            // The hide runs on the timer thread's schedule but is posted to the UI thread, since
            // views may only be touched there.
            pageShowTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hiddenPageView();
                            if (pageShowTimer != null) {
                                pageShowTimer.cancel();
                                pageShowTimer = null;
                            }
                        }
                    });
                }
            }, PAGE_GONE);
        } else {
            // Hiding immediately leaves any pending timer in place. When it fires, it just hides
            // the label again.
            hiddenPageView();
        }
    }

    /**
     * XT报警动画显示
     * @param index 图层index
     * @param iScreenNum 分屏数
     */
    public void showXTAlarmView(int index, int iScreenNum){
        // An existing alarm view is shown again and raised. The first alarm for a cell creates
        // one, and changeXTAlarmView sizes it and adds it to the cell.
        if (videoplayScreens[index].smartCameraAlarmView != null) {
            videoplayScreens[index].smartCameraAlarmView.setVisibility(VISIBLE);
            videoplayScreens[index].smartCameraAlarmView.bringToFront();
        }else{
            videoplayScreens[index].smartCameraAlarmView = new SmartCameraAlarmView(context);
            changeXTAlarmView(index,iScreenNum,videoplayScreens[index].smartCameraAlarmView);
        }
    }

    /**
     * 隐藏动画图层
     * @param index
     */
    public void hideXTAlarmView(int index){
        if (videoplayScreens[index].smartCameraAlarmView != null){
            // INVISIBLE, not GONE, so the view keeps its place and is reused by the next
            // showXTAlarmView.
            videoplayScreens[index].smartCameraAlarmView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 更新报警时间
     * @param index
     */
    public void updateXTAlarmTime(int index, int time){
        if (videoplayScreens[index].smartCameraAlarmView != null){
            videoplayScreens[index].smartCameraAlarmView.setSecondsTxt(time + "");
        }
    }

    /**
     * 修改报警图层样式
     * @param index 图层
     * @param iScreenNum 分屏数
     * @param smartCameraAlarmView smartCameraAlarmView
     */
    public void changeXTAlarmView(int index, int iScreenNum,SmartCameraAlarmView smartCameraAlarmView){
        // A null view is ignored. setScreenNum passes the holder's field, which stays null until
        // the cell's first alarm. Counts other than 1, 4, 9 and 16 keep whatever sizes were set
        // before.
        if (smartCameraAlarmView != null) {
            ViewGroup.LayoutParams lp  = smartCameraAlarmView.getLayoutParams();
            LinearLayout.LayoutParams layoutParams;
            // A view not yet attached has no params, so wrap-content LinearLayout params are given
            // first.
            if (lp == null ) {
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                smartCameraAlarmView.setLayoutParams(layoutParams);
            }
            smartCameraAlarmView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            //1个画面
            if (iScreenNum == 1) {
                // One cell: 12-size text, a 14dp icon, a 92x26dp text strip and 24dp top padding.
                // Four cells use the same sizes with 20dp padding.
                smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(12);											//报警文本
                smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(12);										//倒计时
                lp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();							//获取图片
                // When params already exist they are changed in place without setLayoutParams. The
                // remove and add at the end of this method attach the view again with those
                // values.
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
                    smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 14);
                    lp.height = DensityUtil.dip2px(context, 14);
                }
                lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();								//轮播文字
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 92), DensityUtil.dip2px(context, 26));
                    smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 92);
                    lp.height = DensityUtil.dip2px(context, 26);
                }
                smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 24), 0, 0);
            }
            //4个画面
            if (iScreenNum == 4) {
                smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(12);											//报警文本
                smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(12);										//倒计时
                lp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();							//获取图片
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
                    smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 14);
                    lp.height = DensityUtil.dip2px(context, 14);
                }
                lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();								//轮播文字
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 92), DensityUtil.dip2px(context, 26));
                    smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 92);
                    lp.height = DensityUtil.dip2px(context, 26);
                }
                smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 20), 0, 0);
            }
            //9个画面
            if (iScreenNum == 9) {
                // Nine and sixteen cells share the smaller style: 8-size text, a 12dp icon, a
                // 64x18dp strip and 12dp top padding.
                smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(8);											//报警文本
                smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(8);										//倒计时
                lp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();							//获取图片
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                    smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 12);
                    lp.height = DensityUtil.dip2px(context, 12);
                }
                lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();								//轮播文字
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 64), DensityUtil.dip2px(context, 18));
                    smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 64);
                    lp.height = DensityUtil.dip2px(context, 18);
                }
                smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 12), 0, 0);
            }
            //16个画面
            if (iScreenNum == 16) {
                smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(8);											//报警文本
                smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(8);										//倒计时
                lp = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();							//获取图片
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                    smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 12);
                    lp.height = DensityUtil.dip2px(context, 12);
                }
                lp = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();								//轮播文字
                if (lp == null) {
                    layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 64), DensityUtil.dip2px(context, 18));
                    smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(layoutParams);
                }else{
                    lp.width  = DensityUtil.dip2px(context, 64);
                    lp.height = DensityUtil.dip2px(context, 18);
                }
                smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 12), 0, 0);
            }
            // Removing first keeps the view from being added twice. Adding again makes it the last
            // child, so it is drawn above the video.
            videoplayScreens[index].videoPlayRelativeLayout.removeView(smartCameraAlarmView);
            videoplayScreens[index].videoPlayRelativeLayout.addView(smartCameraAlarmView);
        }
    }

    /**
     * 显示页码
     */
    private void showPageView(String page) {
        if (null != videoWindownAL && null != pageTV) {
            // A null page re-shows the last remembered text. Any non-null page becomes the new
            // remembered text.
            if (page == null) {
                page = pageText;
            }
            pageText = page;
            // Removing and adding again puts the label last in the window, so it draws above cells
            // and panels.
            videoWindownAL.removeView(pageTV);
            videoWindownAL.addView(pageTV);
            ViewGroup.LayoutParams lp;
            int size = DensityUtil.dip2px(context, 4);
            int textSize = 15;
            lp = pageTV.getLayoutParams();
            lp.width = iScreenWidth;
            lp.height = iScreenHight;
            // In portrait the label sits at six-sevenths of the window height minus 4dp, centred
            // minus 30px after a 16-cell layout or minus 15px otherwise. In landscape it sits 70dp
            // above the bottom.
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                pageTV.setY(iScreenHight * 6/7-size);
                if (iBeforeNum == 16) {
                    pageTV.setX(iScreenWidth / 2 - 30);
                }else{
                    pageTV.setX(iScreenWidth / 2 - textSize);
                }
            }else {
                int hight = DensityUtil.dip2px(context, 70);
                pageTV.setY(iScreenHight - hight);
                pageTV.setX(iScreenWidth / 2 - 30);
            }
            pageTV.setVisibility(VISIBLE);
            pageTV.setText(page);
            pageTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
            pageTV.setTextSize(textSize);
        } else {
            L.e("videoWindownAL == null || pageTV == null");
        }
    }

    /**
     * 隐藏页码
     */
    public void hiddenPageView() {
        // The label is hidden and detached. showPageView attaches it again each time.
        if (null != videoWindownAL && null != pageTV) {
            pageTV.setVisibility(GONE);
            videoWindownAL.removeView(pageTV);
        } else {
            L.e("videoWindownAL == null || pageTV == null");
        }
    }


    public int getBeforeScreenNum() {
        return iBeforeNum;
    }

    public void setRecordStatus(Boolean flag, int index){
        // A null flag leaves the record indicator unchanged.
        if(flag != null){
            if(flag){
                videoplayScreens[index].recordGroupImg.setVisibility(VISIBLE);
            }else{
                videoplayScreens[index].recordGroupImg.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The delegate hears of the full-screen request first. Then the icon is hidden, the
            // colour-adjust flag is cleared, PTZ is closed, and the grid is laid out again at the
            // current count.
            case FULL_SCREEN:
                delegate.onClickFullScreen();
                hideLevitation();
                if (isLandColorAdjust) {//如果横屏调色面板打开，切换时关闭他
                    isLandColorAdjust = !isLandColorAdjust;
                }
                closedPtz();
                setScreenNum(iScreenNum);
                break;
            case HARDWARE_DECODE:
                // Both branches flip isHardWare and report the new value, so each click toggles
                // hardware decoding.
                if(isHardWare){
                    isHardWare = !isHardWare;
                    delegate.onClickHardwareDecode(isHardWare);
                }else{
                    isHardWare = !isHardWare;
                    delegate.onClickHardwareDecode(isHardWare);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Performs the same steps as a click on the full-screen icon, for callers that have no view to
     * click.
     */
    public void setFullScreenState(){
        //真正的全屏
        delegate.onClickFullScreen();
        hideLevitation();
        if (isLandColorAdjust) {//如果横屏调色面板打开，切换时关闭他
            isLandColorAdjust = !isLandColorAdjust;
        }
        closedPtz();
        setScreenNum(iScreenNum);
    }

    /**
     * 展示上下左右的控制器UI
     */

    public void PTZControl() {
        // PTZ only opens for a cell in mode 2, and only when the delegate grants PTZ rights for
        // the selected index.
        if (videoplayScreens[iIndexNum].typeVideoplayOnline == 2){
            if (delegate.getPTZAuth(iIndexNum)) {
                // Remembers the layout from before PTZ so that closedPtz can restore it, for
                // example returning to four cells.
                if (!isOpenPTZ) {
                    iPTZBeforeNum = iScreenNum;
                }
                // PTZ always works on a single cell, so a multi-cell grid is collapsed first and
                // the delegate is told.
                if (iScreenNum != 1) {
                    // 切换成全屏
                    setScreenNum(1);
                    delegate.onDoubleClickScreenView(iScreenNum,getCurSelectScreenNum(),true);
                }
                if( !isOpenPTZ ){
                    // In portrait the panel is added last, on top of everything, and the floating
                    // icon is hidden.
                    if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {// 竖屏
                        delegate.showPtzView();
                        // Removing before adding keeps the panel from being attached twice if it
                        // was left in the window.
                        videoWindownAL.removeView(ptzControlView);
                        videoWindownAL.addView(ptzControlView);
                        ViewGroup.LayoutParams lp = ptzControlView.getLayoutParams();
                        lp.width        = iScreenWidth;
                        lp.height       = iScreenHight;
                        ptzControlView.setLayoutParams(lp);
                        ptzControlView.setVisibility(VISIBLE);
                        ptzControlView.showPTZControlView();
                        isOpenPTZ = true;
                        hideLevitation();
                        delegate.setPTZIsOpen(isOpenPTZ);
                    }else{
                        videoWindownAL.removeView(ptzControlView);
                        // In landscape the panel is inserted below the last two children, so the
                        // views added last, such as the icon or page label, stay above it.
                        videoWindownAL.addView(ptzControlView, videoWindownAL.getChildCount() - 2);
                        ViewGroup.LayoutParams lp = ptzControlView.getLayoutParams();
                        lp.width        = iScreenWidth;
                        lp.height       = iScreenHight;
                        ptzControlView.setLayoutParams(lp);
                        ptzControlView.setVisibility(VISIBLE);
                        ptzControlView.showPTZControlView();
                        isOpenPTZ = true;
                        delegate.setPTZIsOpen(isOpenPTZ);
                    }
                }else{
                    // Calling this while PTZ is open closes it, so the method works as a toggle.
                    // The controller is also told to close its rocker view.
                    closedPtz();
                    MfrmVideoPlayController.getInstance().onClickCloseRockerView();
                }
            }
        }
    }

    private void close3DView(){
        isShow3DView = false;
        if (device3DView != null){
            videoWindownAL.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }
    /**
     * 关闭云台面板
     */
    public void closedPtz() {
        // Does nothing when PTZ is closed. Otherwise it tears down the 3D view and both panels,
        // reports the closed state, and restores the pre-PTZ layout.
        if( isOpenPTZ ){
            close3DView();
            ptzControlView.hidePTZControlView();
            ptzControlView.setVisibility(GONE);
            videoWindownAL.removeView(ptzControlView);

            ptzRockerControlView.hidePTZControlView();
            ptzRockerControlView.setVisibility(GONE);
            videoWindownAL.removeView(ptzRockerControlView);
            // The flag is cleared before setScreenNum, because setScreenNum calls closedPtz again
            // whenever the flag is still set.
            isOpenPTZ = false;
            delegate.setPTZIsOpen(false);
            delegate.hidePtzView();
            hideLevitation();

            setScreenNum(iPTZBeforeNum);
            delegate.onDoubleClickScreenView(iPTZBeforeNum,getCurSelectScreenNum(),true);
            // The page label only stays when the restored layout is a single cell.
            if (iPTZBeforeNum != 1) {
                hiddenPageView();
            }
        }

    }

    public void setPTZScreenNum(){
        // Records the current count as the layout that closedPtz will restore.
        iPTZBeforeNum = iScreenNum;
    }


    // ============================================手势监听区域=============================================================/


    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        // Asks the parent not to intercept, so drags inside the grid are not taken over by an
        // enclosing view.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        isDoubleClick(v);
        // Pinch zoom is fed only with a single visible cell in mode 2, and not while the
        // colour-adjust panel is open.
        if ( mScaleGestureDetector != null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && !isLandColorAdjust) {//视频缩放
            mScaleGestureDetector.onTouchEvent(event);
        }

        // In multi-cell mode the touched cell's origin is saved. When a later double tap in single
        // mode returns to the grid, poistionxy is restored from it.
        if(iScreenNum != 1){
            iBeforePoistionx = (int)v.getX();
            iBeforePoistiony = (int)v.getY();
        }
        // The detector returns true when a listener reports the event handled, such as a double
        // tap acted on by onDoubleTap. Those events skip the drag handling below.
        if( !doubleTouchGD.onTouchEvent( event ) ){	//没有被双击消耗事件，进行如下处理
            int action = event.getAction();
            int xPosition = (int)event.getX();
            int yPosition = (int)event.getY();

            // The window's on-screen origin is kept current by the global layout listener and
            // turns raw coordinates into window-relative ones in moveView.
            int left = videoPlayPosition[0];
            int top = videoPlayPosition[1];
            // Dragging is active for every cell in a multi-cell grid, or for the single cell after
            // a long press has armed it.
            if (isLongPress || iScreenNum != 1) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing a cell selects it and raises it. Its origin, raw position and
                        // in-cell offset are saved as the base for the drag, and any earlier
                        // long-press arming is cleared.
                        showMoveView(v);
                        poistionxy[0] = (int)v.getX();
                        poistionxy[1] = (int)v.getY();
                        xRawPosition = (int)event.getRawX();
                        yRawPosition = (int)event.getRawY();
                        xDownPosition = xPosition;
                        yDownPosition = yPosition;
                        isLongPress = false;
                        break;
                    case MotionEvent.ACTION_POINTER_2_DOWN:
                        // A second finger stops dragging until the gesture ends, leaving
                        // two-finger input to pinch zoom.
                        isDoubleFinger = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // No drag while a double tap is being handled, while zoomed, or with two
                        // fingers down.
                        if (!isDoubleClick && !isOpenZoom && !isDoubleFinger) {
                            moveView( v, event, left, top );
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The release that ends a double tap only clears the flag. The layout
                        // switch already happened in onDoubleTap.
                        if(isDoubleClick){
                            isDoubleClick = false;
                        }else {
                            isDoubleFinger = false;
                            // Otherwise the release drops the cell. exchangeView swaps it into the
                            // cell under its centre or snaps it back to poistionxy, and the drag
                            // index is reset.
                            showMoveView(v);
                            exchangeView(v);
                            moveIndex = -1;
                        }
                        break;

                    default:
                        break;
                }
            }else{
                // In single mode without a long press there is nothing to drag, so only the
                // double-tap flag is cleared.
                isDoubleClick = false;
            }
        }
        // Always consumes the event, so each cell keeps receiving the full gesture through
        // ACTION_UP.
        return true;
    }

    /**
     * 双击同一个View的话，拖动不生效
     * @param view
     */
    private void isDoubleClick(View view){
        // Remembers the last touched cell. A double tap counts only if both taps land on the same
        // cell.
        if (view.equals(doubleClickView)){
            isClickSameView = true;
        }else{
            isClickSameView = false;
            doubleClickView = view;
        }

    }

    /**
     * Turns detector callbacks into layout switches, paging, long-press arming, tap actions and
     * panning while zoomed.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDoubleTap( MotionEvent e )
        {
            // Acts only for a second tap on the same cell, while not zoomed and with PTZ closed.
            // Returning false lets the touch continue into the drag handling in onTouch.
            if (isClickSameView && !isOpenZoom && !isOpenPTZ) {
                isClickSameView = false;
                // From a single cell it returns to the last grid size, restoring the cell's
                // previous grid origin in poistionxy. From a grid it switches to one cell with the
                // selected cell at the top left. isDoubleClick makes the next release skip the
                // drop logic.
                if(iScreenNum == 1){
                    poistionxy[0] = iBeforePoistionx;
                    poistionxy[1] = iBeforePoistiony;
                    isDoubleClick = true;
                    int iBefor = iBeforeNum;
                    setScreenNum(iBeforeNum);
                    delegate.onDoubleClickScreenView(iBefor,getCurSelectScreenNum(),true);
                }else{
                    isDoubleClick = true;
                    poistionxy[0] = 1;
                    poistionxy[1] = 1;
                    setScreenNum(1);
                    delegate.onDoubleClickScreenView(iScreenNum,getCurSelectScreenNum(),true);
                }

            }else{
                return false;
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // While not zoomed, a long press sets isLongPress and records the in-cell offset,
            // which lets the single cell be dragged. In single mode it also vibrates for 300ms and
            // stores the cell's origin as the snap-back point.
            if(!isOpenZoom){
                if (iScreenNum == 1 && !isDoubleClick) {
                    vibrator.vibrate(300);
                    poistionxy[0] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
                    poistionxy[1] = (int)videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
                }
                xDownPosition = (int)e.getX();
                yDownPosition = (int)e.getY();
                isLongPress = true;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //左右滑动切换画面
            if (iScreenNum == 1) {
                // Paging needs one cell, the flag from isHorTianTalkView off, no zoom, more than
                // 20px of horizontal travel, and horizontal speed greater than vertical speed.
                if (!isHorTianTack){
                    int i = (int)(e2.getX() - e1.getX());
                    if (!isOpenZoom && Math.abs(i) > 20) {
                        if (Math.abs(velocityX) > Math.abs(velocityY)) {
                            // In landscape a swipe is ignored while PTZ or the delegate's
                            // right-hand panel is showing. Otherwise the delegate is first asked
                            // to handle full screen before paging.
                            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
                                if(isOpenPTZ || delegate.isHorRightIsShow())
                                    return false;
                                else
                                    delegate.onClickFullScreen();
                            }
                            // A rightward fling (positive velocityX) reports 0 and a leftward one
                            // reports 1. Returning false leaves the event unconsumed in both
                            // cases.
                            if (velocityX > 0) {
                                delegate.onMoveToLeftOrRightScreen(0);
                            } else {
                                delegate.onMoveToLeftOrRightScreen(1);
                            }
                        }
                    }
                }

            }
            return false;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A visible replay button turns any confirmed single tap on the selected cell into a
            // replay request.
            if (videoplayScreens[iIndexNum].replayImg.getVisibility() == View.VISIBLE) {//重播按钮
                delegate.onClickReplay(iIndexNum);
            }else{
                // In portrait a tap shows the floating icon with its auto-hide unless PTZ is open.
                // In landscape the delegate toggles its overlay views. In single mode the page
                // label is shown again for five seconds.
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                    if (!isOpenPTZ) {
                        showLevitationBtn();
                        if (iScreenNum == 1) {
                            showPageVisiable(true, pageText);
                        }
                    }
                }else{
                    delegate.onClickChangeLevitationView();
                    if (iScreenNum == 1) {
                        showPageVisiable(true, pageText);
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1 , MotionEvent e2 , float distanceX , float distanceY )
        {
            // Pans the zoomed picture with one finger. GestureDetector reports distances as
            // previous position minus current, so they are negated to follow the finger.
            if( !isDoubleFinger && isOpenZoom ){
                ZoomMove((int)distanceX*-1, (int)distanceY*-1);
            }

            return false;
        }

    }
    /**
     * 缩放后的移动view的方法
     * @param mMoveX 移动的X轴
     * @param mMoveY 移动的Y轴
     */
    private void ZoomMove(int mMoveX,int mMoveY ){
        // Needs a surface captured by onScaleBegin or closeZoomBig. Offsets are clamped between
        // the limit and 0, so the picture edges never move inside the window.
        if(surfaceViewEx != null && null != videoWindownAL ){
            SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
            int maxSize                   = player.getOpenGLMaxSize();
            // The limit is the window size minus the surface size capped at the player's maximum
            // size. It is negative while zoomed. With a 1080px window and a 2160px surface it is
            // -1080.
            int x_limit                   = videoWindownAL.getLayoutParams().width - (surfaceViewEx.getWidth()>maxSize?maxSize:surfaceViewEx.getWidth());
            int y_limit                   = videoWindownAL.getLayoutParams().height - (surfaceViewEx.getHeight()>maxSize?maxSize:surfaceViewEx.getHeight());

            int x_Pre		= surfaceViewEx.getX();
            int y_Pre		= surfaceViewEx.getY();
            int x_After     = x_Pre+mMoveX;
            int y_After     = y_Pre+mMoveY;
            // Clamped to the range [limit, 0]. With a -1080 limit, an offset of -500 moved by -700
            // gives -1200, which becomes -1080.
            x_After = x_After >=0 ? 0:x_After;
            y_After = y_After >=0 ? 0:y_After;
            x_After = x_After <=x_limit ? x_limit:x_After;
            y_After = y_After <=y_limit ? y_limit:y_After;
            surfaceViewEx.setX(x_After);
            surfaceViewEx.setY(y_After);
            if( player != null ){
                // The player is given the new size and offset, so the rendered picture matches the
                // moved surface.
                player.updateSurfaceChange( surfaceViewEx.getWidth(), surfaceViewEx.getHeight(), x_After, y_After );
            }
        }
    }
    /**
     * 显示挂起菜单按钮
     */
    public void showLivitationNoClose(){
        // Shows the icon and then cancels its auto-hide timer, so it stays until hidden
        // explicitly.
        showLevitationBtn();
        if (levitationBtnTimer != null) {
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        topLevitation();

    }
    /**
     * 显示挂起菜单按钮
     */
    private void showLevitationBtn(){
        // 停止计时
        if (levitationBtnTimer != null) {
            // Any pending auto-hide is cancelled first, so repeated taps restart the 3-second
            // countdown rather than stacking timers.
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        if (MfrmVideoPlayController.getInstance() != null) {
            // The list is [0] in portrait or when the icon is already visible, and empty
            // otherwise. An empty list still schedules the hide.
            List<Integer> list = getShowLevitation();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    videoplaylevitationIV[list.get(i)].setVisibility(VISIBLE);
                    videoplaylevitationIV[list.get(i)].bringToFront();
                    // The icons are stacked up from the bottom-right corner: icon i sits 24dp
                    // times (i+1) plus 20px in from the right and bottom edges.
                    videoplaylevitationIV[list.get(i)].setX(iScreenWidth - DensityUtil.dip2px(context, 24*(i + 1)) - 20);
                    videoplaylevitationIV[list.get(i)].setY(iScreenHight - DensityUtil.dip2px(context, 24*(i + 1)) - 20);
                }
                // 3秒钟定时，之后隐藏挂起按钮
                levitationBtnTimer = new Timer();
                levitationBtnTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                hideLevitation();
                                if (levitationBtnTimer != null) {
                                    levitationBtnTimer.cancel();
                                    levitationBtnTimer = null;
                                }
                            }
                        });
                    }
                }, DELAY_GONE);
            }
        }
    }

    /**
     * 悬浮图标消失
     */
    public void hideLevitation() {

        // The visibility check skips redundant calls to setVisibility.
        if(videoplaylevitationIV[0].getVisibility() != View.GONE){
            videoplaylevitationIV[0].setVisibility(View.GONE);
        }
    }

    /**
     * 悬浮控制面板图标显示
     */
    public void showLevitation() {
        if(videoplaylevitationIV[0].getVisibility() != View.VISIBLE){
            videoplaylevitationIV[0].setVisibility(View.VISIBLE);
        }
    }

    /**
     * 悬浮控制面板图标置顶
     */
    public void topLevitation() {
        // Raises the first icon returned by getShowLevitation above the cells. In the
        // controller-present branch an empty list or an out-of-range slot is skipped.
        List<Integer> list;
        if(MfrmVideoPlayController.getInstance() == null){
            list = getShowLevitation();
            videoplaylevitationIV[list.get(0)].bringToFront();
        }else{
            list = getShowLevitation();
            if (list != null && list.size() != 0) {
                if (videoplaylevitationIV.length > list.get(0)) {
                    videoplaylevitationIV[list.get(0)].bringToFront();
                }
            }
        }
    }

    /**
     * 获取需要展示的悬浮按钮UI
     *
     * @return 需要展示的悬浮按钮
     */
    public List<Integer> getShowLevitation() {
        List<Integer> list = new ArrayList<Integer>();
        // Portrait always includes slot 0. In landscape it is included only while the icon is
        // already visible.
        boolean isShowLevitationBtn = ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context);
        if(isShowLevitationBtn || videoplaylevitationIV[0].getVisibility() == VISIBLE){
            list.add(0);
        }
        return list;
    }


    /**
     * 获取摇杆需要展示的悬浮按钮UI
     *
     * @return 需要展示的悬浮按钮
     */
    public List<Integer> getRockerShowLevitation() {
        List<Integer> list = new ArrayList<Integer>();
        // Only a single cell in mode 2 gets rocker buttons: slot 0 always, and slot 1 as well in
        // landscape.
        if (iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2) {
            list.add(0);
            if(ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
                list.add(1);
            }
        }
        return list;

    }

    public void exchangeView(View v) {
        // The dragged cell's centre decides the drop target, using its current translated
        // position.
        int xViewCentrePosition =(int)v.getX()+v.getWidth()/2;
        int yViewCentrePosition =(int)v.getY()+v.getHeight()/2;
        boolean flag = true;
        int viewIndex = -1;
        int iBar = 0;
        // In landscape the top 20dp is a drop zone. A centre inside it does not swap and is
        // reported with status 3 below.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            iBar = DensityUtil.dip2px(context, 20);
        }
        // Finds the array index of the dragged cell and marks it with the selected border.
        for (int i = 0; i < iScreenNum + 0; i++) {
            if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                viewIndex = i;
            }
        }
        // Checks each visible cell other than the dragged one. One whose bounds contain the
        // dragged centre, with the centre below the top zone, becomes the swap target.
        for (int i = 0; i < iScreenNum; i++) {
            if (getIsInView(v,  xViewCentrePosition,  yViewCentrePosition , i)
                    && yViewCentrePosition > iBar) {
                flag = false;
                // When the dragged view is not among the visible cells, cell 0 is reselected and
                // dropped in place, and the selected index is reported with status 2.
                if(viewIndex == -1){
                    showMoveView(0);
                    delegate.onMoveUpDestroy(2, iIndexNum);
                    break;
                }
                // The dragged cell takes the target's spot and the target moves to the dragged
                // cell's saved origin, so the two exchange places on screen.
                v.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
                v.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
                videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
                videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
                if(viewIndex == -1){
                    continue;
                }
                // The holders are swapped too, so array order keeps matching screen order. Surface
                // ids and modes travel with their holders.
                VideoplayHolder tempVH = new VideoplayHolder();
                tempVH = videoplayScreens[viewIndex];
                videoplayScreens[viewIndex] = videoplayScreens[i];
                videoplayScreens[i] = tempVH;
                if ( null != delegate) {

                    // The delegate gets the old selected index and the new position, and the
                    // selection follows the dropped cell.
                    delegate.onMoveChangeScreenView(iIndexNum, i);
                }
                iIndexNum = i;
            }
        }
        // With no target the cell snaps back to where the drag started.
        if (flag) {
            v.setX(poistionxy[0]);
            v.setY(poistionxy[1]);
        }
        // Cells in mode 0 are dropped silently. Others report status 3 when released in the top
        // zone and status 2 otherwise.
        if (videoplayScreens[iIndexNum].typeVideoplayOnline != 0) {
            if (yViewCentrePosition <= iBar) {
                delegate.onMoveUpDestroy(3, iIndexNum);
            } else {
                delegate.onMoveUpDestroy(2, iIndexNum);
            }
        }
        clearSurfViewColor();
    }

    private void clearSurfViewColor() {
        // Covers all sixteen surfaces, including hidden ones, so no placeholder background
        // survives a layout change.
        for(int i = 0 ; i < videoplayScreens.length ; i ++){
            videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
        }
    }


    public void moveView(View v, MotionEvent event, int left, int top) {
        int xMovePosition = (int) event.getRawX();
        int yMovePosition = (int) event.getRawY();
        int xViewCentrePosition =(int)v.getX()+v.getWidth()/2;
        int yViewCentrePosition =(int)v.getY()+v.getHeight()/2;
        // Movements within 3dp of the press are ignored. Beyond that, the cell follows the finger:
        // position = raw - in-cell offset - window origin. For example, raw x 600, offset 100 and
        // origin 0 give x 500.
        if (Math.abs(xMovePosition - xRawPosition) > DensityUtil.dip2px(context, 3)
                || Math.abs(yMovePosition  - yRawPosition) > DensityUtil.dip2px(context, 3)) {
            // In single mode the cell only moves vertically, since there is no horizontal slot to
            // swap into.
            if(iScreenNum != 1){
                v.setX(xMovePosition - xDownPosition - left);
            }
            v.setY(yMovePosition  - yDownPosition - top);
        }
        // After 10dp of travel, the cell under the dragged centre gets the target border and other
        // cells get the normal one. The centre was taken before this move's repositioning.
        if (Math.abs(xMovePosition - xRawPosition) > DensityUtil.dip2px(context, 10)
                || Math.abs(yMovePosition - yRawPosition) > DensityUtil.dip2px(context, 10)) {
            for (int i = 0; i < 16; i++) {
                if (getIsInView(v, xViewCentrePosition, yViewCentrePosition, i)) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
                } else {
                    if (!v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                        videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
                    }
                }
                if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                    // Records the dragged cell's array index for the drop-zone callbacks below and
                    // for onTouch to reset on release.
                    moveIndex = i;
                }
            }
            // For cells not in mode 0, the delegate hears whether the centre is in the top zone
            // (status 1) or below it (status 0) on every qualifying move. In portrait the zone
            // height is 0.
            if(videoplayScreens[moveIndex].typeVideoplayOnline != 0) {
                int iBar = 0;
                if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                    iBar = DensityUtil.dip2px(context, 20);
                }
                if (yViewCentrePosition <= iBar) {
                    if (moveIndex != -1) {
                        delegate.onMoveUpDestroy(1, moveIndex);
                    }

                }
                if (yViewCentrePosition > iBar) {
                    if (moveIndex != -1) {
                        delegate.onMoveUpDestroy(0, moveIndex);
                    }

                }
            }
        }
        // Keeps the selected surface drawn as a media overlay, so it stays visible above the other
        // surfaces while cells overlap during a drag.
        videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);
    }

    /**
     * Selects and raises the cell at the given index, saves its origin, then runs the drop logic
     * in place.
     */
    public void showMoveView( int iIndexNum) {
        View v = videoplayScreens[iIndexNum].videoPlayRelativeLayout;
        showMoveView(v);
        poistionxy[0] = (int) v.getX();
        poistionxy[1] = (int) v.getY();
        exchangeView(v);
    }

    /**
     * 显示移动的View
     *
     * @param v
     */
    public void showMoveView(View v) {
        int length = 16;
        for (int i = 0; i < length; i++) {
            // Every other cell gets the normal border. The touched cell becomes selected and gets
            // the moving border, or in a grid, when its mode is neither 2 nor 7, the no-video
            // border and an empty surface background.
            if (!v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                // 设置背景
                videoplayScreens[i].videoPlayRelativeLayout
                        .setBackgroundResource(R.drawable.videoplay_shape_normal);
            } else {
                if (videoplayScreens[i].typeVideoplayOnline != 2 &&
                        videoplayScreens[i].typeVideoplayOnline != 7 &&
                        iScreenNum != 1) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(
                            R.drawable.videoplay_shape_move_no_video);
                    videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
                }else{
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(
                            R.drawable.videoplay_shape_move);
                }
                iIndexNum = i;
            }
        }
        // Raising the cell keeps it above its neighbours while dragged, and the floating icon is
        // raised after it so it stays on top.
        v.bringToFront();
        topLevitation();
        delegate.onClickScreenView(iIndexNum);
    }

    /**
     * Bound to one cell index when built in setScreenNum. onScaleBegin uses that index to find the
     * cell's SurfaceViewEx.
     */
    @SuppressLint("NewApi")
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        int index;
        public ScaleGestureListener(int index){
            this.index = index;
        }
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinches are ignored while PTZ is open.
            if (isOpenPTZ) {
                //云台关闭之前不允许缩放
            }else{
                float mmScaleFactor = 1.0f;
                // Before the first zoom the base size is the window size. After that it is the
                // size committed by the last onScaleEnd.
                if(!surfaceViewEx.isOpenZoom() ){
                    scaleWidth  = videoWindownAL.getLayoutParams().width ;
                    scaleHight  = videoWindownAL.getLayoutParams().height;
                }
                mmScaleFactor               = detector.getScaleFactor();
                int preMiddleX              = (int)detector.getFocusX();
                int preMiddleY              = (int)detector.getFocusY();
                int distanceToX 			= Math.abs(surfaceViewEx.getX());
                int distanceToY 			= Math.abs(surfaceViewEx.getY());

                // Damping by base size: below twice the window the raw factor is used. Between two
                // and four times, the change is halved, for example 1.2 becomes 1.1. At four times
                // or more, only shrinking is allowed.
                if( scaleWidth < (videoWindownAL.getLayoutParams().width * 2) ){
                    mmScaleFactor           = detector.getScaleFactor();
                }else if( (videoWindownAL.getLayoutParams().width * 2 <= scaleWidth) && (scaleWidth < videoWindownAL.getLayoutParams().width * 4) ){
                    mmScaleFactor           = 1 + (detector.getScaleFactor() - 1)/2;
                }else{
                    if(mmScaleFactor > 1){
                        mmScaleFactor       = 1;
                    }
                }
                int zoom_widht              = (int)(scaleWidth * mmScaleFactor);
                int zoom_height             = (int)(scaleHight * mmScaleFactor);
                boolean isZzoom             = true;
                // Results within 10px of the window width snap back to the window size and mark
                // the picture as not zoomed. Results beyond four times the window are capped
                // there.
                if( zoom_widht < videoWindownAL.getLayoutParams().width + 10 ){
                    isZzoom					= false;
                    zoom_widht              = videoWindownAL.getLayoutParams().width;
                    zoom_height             = videoWindownAL.getLayoutParams().height;
                }else if( zoom_widht > videoWindownAL.getLayoutParams().width * 4 ){
                    zoom_widht              = videoWindownAL.getLayoutParams().width * 4;
                    zoom_height             = videoWindownAL.getLayoutParams().height * 4;
                }

                // The focus point in surface coordinates is the screen focus plus how far the
                // surface is shifted. Its ratio to the current size is kept, so the same content
                // stays under the fingers.
                int distance_X              = preMiddleX + distanceToX;
                int distance_Y              = preMiddleY + distanceToY;
                int currentDistanceToOldWidht		= surfaceViewEx.getWidth();
                int currentDistanceToOldHeight		= surfaceViewEx.getHeight();

                float ratio_width			= (float)(distance_X * 1.0/currentDistanceToOldWidht);
                float ratio_height			= (float)(distance_Y * 1.0/currentDistanceToOldHeight);
                int  after_distance_X		= (int)(ratio_width * zoom_widht);
                int  after_distance_Y       = (int)(ratio_height * zoom_height);		//移动焦点距离上边框
                int  end_x                  = after_distance_X;
                int  end_y                  = after_distance_Y;
                // New offset = focus - ratio * new size. With a 1000px window, surface at 0, focus
                // 500 and a new width of 1500: the ratio is 0.5, the new distance is 750, and the
                // offset is -250.
                int  cha_x                  = preMiddleX - end_x;
                int  cha_y                  = preMiddleY - end_y;


                // While the surface is at the origin, the first two callbacks after closeZoomBig
                // reset zoomFlag keep it pinned at the top left instead of centring on the
                // fingers.
                if(distanceToX == 0 && distanceToY ==0){
                    // 前两次缩放时保持在左上角
                    if(zoomFlag < 2){
                        cha_x = 0;
                        cha_y = 0;
                        surfaceViewEx.setX(cha_x);
                        surfaceViewEx.setY(cha_y);
                        zoomFlag ++;
                    }else{
                        surfaceViewEx.setX(cha_x);
                        surfaceViewEx.setY(cha_y);
                    }

                }else{
                    surfaceViewEx.setX(cha_x);
                    surfaceViewEx.setY(cha_y);
                }
                surfaceViewEx.setWidth(zoom_widht);
                surfaceViewEx.setHeight(zoom_height);
                surfaceViewEx.setOpenZoom(isZzoom);
                SW_VideoPlayerByOpenGL player  = surfaceViewEx.getSw_videoPlayerByOpenGL();
                if( player != null )
                    player.updateSurfaceChange( zoom_widht, zoom_height, cha_x, cha_y );
            }
            // Returning false keeps the detector measuring the factor from the gesture start,
            // which matches scaleWidth staying as the fixed base until onScaleEnd.
            return false;
        }
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            boolean flag = false;
            // The SurfaceViewEx is found by the cell surface's id. No surface, or decode type 0,
            // refuses the pinch.
            surfaceViewEx	= BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
            if (surfaceViewEx!=null) {
                if(surfaceViewEx.getDecodeType() == 0){
                    flag = false;
                    isOpenZoom = false;
                }else{
                    flag = true ;
                }
            }
            return flag;

        }
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Applies the same damping as onScale and commits the result as the new base size.
            float mmScaleFactor = detector.getScaleFactor();
            if( scaleWidth < videoWindownAL.getLayoutParams().width * 2 ){
                mmScaleFactor   = detector.getScaleFactor();
            }else if( videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth <= videoWindownAL.getLayoutParams().width * 4 ){
                mmScaleFactor   = 1 + (detector.getScaleFactor() - 1)/2;
            }else{
                if( mmScaleFactor > 1 ){
                    mmScaleFactor   = 1;
                }
            }
            scaleWidth   = (int)(scaleWidth * mmScaleFactor);
            scaleHight   = (int)(scaleHight * mmScaleFactor);

            //恢复试图
            if( scaleWidth < videoWindownAL.getLayoutParams().width + 10 ){
                scaleWidth = videoWindownAL.getLayoutParams().width;
                scaleHight = videoWindownAL.getLayoutParams().height;
                SW_VideoPlayerByOpenGL player  = surfaceViewEx.getSw_videoPlayerByOpenGL();
                if( player != null )
                    player.updateSurfaceChange( scaleWidth, scaleHight, 0, 0 );
                isOpenZoom = false;
            }else{
                if( scaleWidth > videoWindownAL.getLayoutParams().width * 4 ){
                    scaleWidth = videoWindownAL.getLayoutParams().width * 4;
                    scaleHight = videoWindownAL.getLayoutParams().height * 4;
                }
                isOpenZoom = true;
            }
        }
    }
    /**
     * 是否接触到View
     * @param v
     * @param xViewCentrePosition
     * @param yViewCentrePosition
     * @param i
     */
    public boolean getIsInView(View v, int xViewCentrePosition, int yViewCentrePosition, int i) {
        // The view itself never counts as a hit. The bounds test is strict, so a centre exactly on
        // an edge is not inside. All six conditions are evaluated because of the non-short-circuit
        // &.
        boolean flag = false;
        if ( v != null ){
            flag = (!v.equals(videoplayScreens[i].videoPlayRelativeLayout))
                    & (xViewCentrePosition > videoplayScreens[i].videoPlayRelativeLayout.getX())
                    & (xViewCentrePosition < videoplayScreens[i].videoPlayRelativeLayout.getX()
                    + videoplayScreens[i].videoPlayRelativeLayout.getWidth())
                    & (yViewCentrePosition > videoplayScreens[i].videoPlayRelativeLayout.getY())
                    & (yViewCentrePosition < videoplayScreens[i].videoPlayRelativeLayout.getY()
                    + videoplayScreens[i].videoPlayRelativeLayout.getHeight());
        }
        return flag;
    }

    /**
     * Holds all views and the play mode of one cell. exchangeView swaps whole holders, so a cell's
     * stream state moves with it on screen.
     */
    public class VideoplayHolder {

        public RelativeLayout	videoPlayRelativeLayout; //扩展窗口

        public TextView channelTV;//通道号
        public RelativeLayout channelTextRelativeLayout;

        public RelativeLayout relativeLayoutGroup; //画面所有布局
        public SurfaceView	videoplayGroupSV;// 视频画面
        public ImageView 	recordGroupImg;
        public ImageView 	replayImg;
        public LinearLayout linearLayoutGroup;
        public TextView		textGroupTV;
        public TextView		flowTV;


        /**
         * Null until showXTAlarmView first creates it, and then reused for later alarms.
         */
        public SmartCameraAlarmView smartCameraAlarmView;
        /**
         * Non-null only while a splash animation runs in this cell.
         */
        public SplashView mdlgSplashView;
        /**
         * 模式
         */
        public int  typeVideoplayOnline;

    }



    @Override
    public void onClickSet3DPoint(int pointCount, LocationPoint[] points){
        // Passes the 3D points chosen in Device3DView straight to the delegate.
        delegate.onClickSet3DPoint(pointCount,points);
    }
    /**
     * 重播按钮状态
     * @param flag			true:显示     false:隐藏
     * @param index			图层号
     */
    public void setReplayStatus(boolean flag, int index){
        // Shows or hides the cell's replay button. While it is visible, a confirmed single tap
        // requests replay instead of toggling overlays.
        if(flag){
            videoplayScreens[index].replayImg.setVisibility(View.VISIBLE);
        }else{
            videoplayScreens[index].replayImg.setVisibility(View.GONE);
        }
    }

    public void setDelegate(VideoScreenViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks the host must provide. Most are called without a null check, so setDelegate has to
     * run before the view is shown or touched.
     */
    public interface VideoScreenViewDelegate {
        void onClickFullScreen();
        void onClickScreenView(int index);
        void onClickHardwareDecode(boolean isHardWare);
        void onMoveToLeftOrRightScreen(int iIndex);
        void onMoveUpDestroy(int status, int iIndex);
        void onMoveChangeScreenView(int beforeIndex,int currentIndex);
        /***双击放大或缩小***/
        void onDoubleClickScreenView(int screenNum, int selectindex, boolean isRefresh);
        void onClickReplay(int iIndexNum);
        /***Ptz方向控制*/
        void onMoveEventPTZ(int index, int oritation, int speed);
        /***3D云台设置点***/
        void onClickSet3DPoint(int pointCount, LocationPoint[] points);
        void onClickVideoParamSetting();
        boolean getPTZAuth(int iIndexNum);

        void onClickChangeLevitationView();

        void showPtzView();

        void hidePtzView();

        void showHorPtzView();

        void setPTZIsOpen(boolean isOpen);

        void isOpen3DView(boolean isOpen);
        boolean isHorRightIsShow();


    }

    /**
     * 视频云台控制面板
     */
    @Override
    public void onTouchPTZShowLevitationBtn() {
        // In portrait only the icon is raised. In landscape it is raised while PTZ is open, and
        // the delegate is asked to toggle its overlay views.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            topLevitation();
        }else {
            if (isOpenPTZ) {
                topLevitation();
            }
            delegate.onClickChangeLevitationView();
        }
    }

    @Override
    public void onMoveEventPTZ(int oritation, int speed) {
        if ( null != delegate ) {
            // Adds the selected cell index to the panel's direction and speed before forwarding to
            // the delegate.
            delegate.onMoveEventPTZ(iIndexNum, oritation , speed);
        }
    }

    //============================================双指取消放大============================================//
    public boolean closeZoomBig() {
        // zoomFlag is always reset, so the next zoom starts pinned at the top left. The method
        // returns false only when zoomed and no SurfaceViewEx is found.
        zoomFlag = 0;
        if (isOpenZoom) {
            surfaceViewEx	= BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
            if (surfaceViewEx == null) {
                return false;
            }
            isOpenZoom				= false;
            int width               = videoWindownAL.getLayoutParams().width;
            int hight               = videoWindownAL.getLayoutParams().height;
            // The surface and player go back to the window size at the origin, ending the zoom.
            surfaceViewEx.setX(0);
            surfaceViewEx.setY(0);
            surfaceViewEx.setWidth( width );
            surfaceViewEx.setHeight( hight );
            surfaceViewEx.setOpenZoom(isOpenZoom);

            SW_VideoPlayerByOpenGL player  = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if( player != null )
                player.updateSurfaceChange( width, hight, 0, 0 );
        }
        return true;
    }

    public void closeViedoScreen(){
        // Hides the surfaces of all sixteen cells, visible or not. setScreenNum makes the laid-out
        // ones visible again.
        for(int i = 0 ; i < videoplayScreens.length ; i++){
            videoplayScreens[i].videoplayGroupSV.setVisibility(GONE);
        }
    }


    @Override
    public void onSetAnimationEnd(int index) {
        // Removes the finished splash from its cell. Indexes outside 0..15 and cells without a
        // splash are ignored.
        if(index >= 0 && index < 16 && videoplayScreens[index].mdlgSplashView != null) {
            videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
            videoplayScreens[index].mdlgSplashView =null;
        }
    }

    public void updateSurface(int index) {
        // Swaps in a fresh SurfaceView under the same id, so lookups by id in BusinessController
        // still match this cell.
        SurfaceView surfaceView = videoplayScreens[index].videoplayGroupSV;
        videoplayScreens[index].relativeLayoutGroup.removeView(videoplayScreens[index].videoplayGroupSV);
        videoplayScreens[index].videoplayGroupSV = new SurfaceView(context);
        videoplayScreens[index].videoplayGroupSV.setId(surfaceView.getId());
        videoplayScreens[index].relativeLayoutGroup.addView(videoplayScreens[index].videoplayGroupSV);
        // The new surface is added last and would cover the overlays, so each overlay is raised
        // again above it.
        videoplayScreens[index].linearLayoutGroup.bringToFront();
        videoplayScreens[index].recordGroupImg.bringToFront();
        videoplayScreens[index].replayImg.bringToFront();
        videoplayScreens[index].flowTV.bringToFront();
        videoplayScreens[index].textGroupTV.bringToFront();
    }

    /**
     * Mirrors the last disallow-intercept request made on this view, such as one from a child.
     * dispatchTouchEvent reads it to handle multi-finger events.
     */
    private boolean mIsDisallowIntercept = false; //是否取消了拦截

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int count = ev.getPointerCount();
        // With two or more pointers and interception disallowed, the parent is allowed to
        // intercept for the length of this dispatch, then the disallow request is restored.
        if (count > 1 && mIsDisallowIntercept) { //多点触摸&请求父类不拦截
            getParent().requestDisallowInterceptTouchEvent(false); //请求允许拦截
            boolean ret = super.dispatchTouchEvent(ev); //分发事件，再次回到该方法时会执行else块代码
            getParent().requestDisallowInterceptTouchEvent(true);//重置标志，请求不要拦截
            return ret;
        } else {//单指情况
            return super.dispatchTouchEvent(ev);
        }
    }

}
