/*
 * Lays out and drives a video wall of up to 16 playback tiles inside one AbsoluteLayout. Each tile
 * is a VideoplayHolder of views. setScreenNum arranges the first n holders in a square grid, or
 * only the selected holder when n is 1. Touch input on a tile goes through onTouch, which feeds a
 * GestureDetector (double tap, long press, fling, tap, scroll) and, in single mode, a
 * ScaleGestureDetector for pinch zoom on the tile's SurfaceViewEx. Dragging a tile onto another
 * swaps both their positions and their array slots. The fields iScreenNum, iBeforeNum, iIndexNum
 * and poistionxy are the state shared across these paths, and user actions are reported outward
 * through the delegate.
 */
package com.mobile.device.video.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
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
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.device.SmartCameraAlarmView;
import com.mobile.device.video.SplashView;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class is its own touch and click listener for every tile and for the floating button. It
 * also acts as the delegate for the PTZ panel, the rocker panel, the splash animation and the 3D
 * overlay, so those child views report back through the callbacks implemented here.
 */
public class VideoScreenView extends LinearLayout implements
        View.OnTouchListener,
        View.OnClickListener,
        PTZControlView.PTZControlViewDelegate,
        SplashView.MdlgSplashViewDelegate,
        PTZRockerControlView.PTZRockerControlViewDelegate,
        Device3DView.Mfrm3DViewDelegate {
    /**
     * View id given to the floating full-screen button in creatLevitationIV; onClick switches on
     * it. It stays clear of the surface ids, which run from 200 to 215.
     */
    private final int FULL_SCREEN = 100;
    /**
     * Id that onClick handles by flipping isHardWare and reporting the new value to the delegate.
     */
    private final int HARDWARE_DECODE = 104;

    /**
     * Minimum gap in milliseconds between two handled double taps. onDoubleTap compares it against
     * onDoubleTapTime.
     */
    private static final long onDoubleTapInterval = 800;
    private GestureDetector doubleTouchGD;
    protected VideoPlayContract.Views.VideoScreenViewDelegate delegate;
    protected View view;
    private AbsoluteLayout videoWindownAL;// 视频窗口
    private PTZControlView ptzControlView;// ptz控制面板
    private PTZRockerControlView ptzRockerControlView;
    /**
     * Array position equals grid slot. exchangeView swaps entries when tiles are dragged, so index
     * i always holds whatever tile is currently drawn in slot i.
     */
    private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
    /*当前显示的屏数*/
    protected int iScreenNum = 4;
    /*保存未点击全屏显示，不是点击的哪一屏要显示的屏数*/
    protected int iBeforeNum = 4;
    /*切换前窗口位置*/
    protected int iBeforePoistionx = 1;
    /**
     * iBeforePoistionx/iBeforePoistiony are captured on each touch while more than one tile is
     * shown. onDoubleTap copies them into poistionxy when leaving single mode.
     */
    protected int iBeforePoistiony = 1;
    /**
     * Set by isDoubleClick(view) on every touch. onDoubleTap only acts when both taps landed on
     * the same tile.
     */
    private boolean isClickSameView;
    /**
     * Origin of the tile being dragged, recorded before it moves. exchangeView puts the target
     * tile here on a swap, or snaps the dragged tile back here when nothing is hit.
     */
    private int[] poistionxy = new int[2];
    private Context context;
    private AttributeSet attr;
    /*屏幕宽高*/
    private int iScreenWidth;
    /**
     * Set only by setScreenViewLayout. Every tile size, overlay size and button position in this
     * class is derived from this width and height.
     */
    private int iScreenHight;
    /*当前选择的那一屏号*/
    private int iIndexNum;
    /**
     * moveView subtracts this finger offset within the tile, plus the window's screen origin, from
     * the raw finger position. The tile therefore stays under the finger at the same point: raw x
     * 500, offset 40, window left 0 gives tile x 460.
     */
    private int xDownPosition = 0; // 手指按下去的相对于view左side坐标的x坐标
    private int yDownPosition = 0;
    private int xRawPosition; // 手指按下去的相对于坐标原点的原始坐标
    private int yRawPosition;
    /**
     * Screen location of videoWindownAL. The global layout listener refreshes it, and onTouch
     * hands it to moveView to turn raw coordinates into window coordinates.
     */
    private int[] videoPlayPosition = {0, 0};
    /*全屏浮标按钮*/
    private ImageView[] videoplaylevitationIV = new ImageView[1];
    /*浮标与翻页显示的延时隐藏时间*/
    private final int DELAY_GONE = 3000;
    private final int PAGE_GONE = 5000;
    /**
     * isDoubleFinger is set by a second pointer and cleared on release; it blocks dragging.
     * isOpenZoom routes scrolls to ZoomMove. isDoubleClick stops the ACTION_UP after a double tap
     * from also swapping tiles. isLongPress lets a single-mode tile be dragged.
     */
    private boolean isOpenPTZ = false, isDoubleFinger = false, isOpenZoom = false, isDoubleClick = false, isLongPress = false, isHardWare;
    private View doubleClickView = null;
    private Vibrator vibrator = null;
    /**
     * Page label shown over the window. showPageView adds it as the last child and hiddenPageView
     * removes it.
     */
    public TextView pageTV;// 当前滑动的页数
    private ScaleGestureDetector mScaleGestureDetector;
    private SurfaceViewEx surfaceViewEx;
    /**
     * While isLandColorAdjust is true, onTouch does not feed pinch events. A full-screen click
     * clears it. isHorTianTack disables fling page switching.
     */
    private boolean isLandColorAdjust = false, isHorTianTack;
    /**
     * Tile count in effect when PTZ was opened. closedPtz restores the grid to this count.
     */
    protected int iPTZBeforeNum = 4;
    /**
     * Committed zoom size, updated only in onScaleEnd. onScale multiplies it by the gesture's
     * factor to get the live size.
     */
    private int scaleWidth, scaleHight;
    /**
     * Last page text shown. showPageView reuses it when given null, and single taps redisplay it.
     */
    private String pageText = "";
    /**
     * Slot of the tile being dragged, found in moveView and reset to -1 on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int moveIndex = -1;
    /**
     * Each timer hides its view after a delay. Every show cancels the pending timer first, so only
     * the latest schedule ever fires.
     */
    private Timer pageShowTimer, levitationBtnTimer;
    //用于变焦处理，小于2时不处理x,y坐标
    private int zoomFlag = 0;
    /**
     * True while the Device3DView overlay is attached; showDevice3DView toggles it.
     */
    private boolean isShow3DView = false;
    /**
     * Time in milliseconds of the last double tap that was handled.
     */
    private long onDoubleTapTime = 0;

    /**
     * All 16 tiles are built here, but their sizes stay unset until setScreenViewLayout provides
     * the window size, because iScreenWidth and iScreenHight start at 0.
     */
    public VideoScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attr = attrs;
        setFocusable(true);
        initViews();
    }

    /**
     * videoWindownAL must be resolved first because the tiles and the floating button are added to
     * it. The tiles are added before the button, so the button is the later child and draws above
     * them. The PTZ views are created here but attached only when PTZ opens.
     */
    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this);

        videoWindownAL = (AbsoluteLayout) view.findViewById(R.id.absolutelay_videowindown);
        ViewGroup.LayoutParams lp = videoWindownAL.getLayoutParams();
        initVideoPlayWindow(lp);
        creatLevitationIV();
        ptzControlView = new PTZControlView(context, attr);
        ptzControlView.setDelegate(this);
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Fires on every layout pass, for example after rotation or resizing, so videoPlayPosition
        // always matches where the window currently sits on screen.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoWindownAL.getLocationOnScreen(videoPlayPosition);
            }
        });

        ptzRockerControlView = new PTZRockerControlView(context, attr);
        ptzRockerControlView.setDelegate(this);

        pageTV = new TextView(context);
    }

    /*点击3D按钮，显示3D标点的界面，否则隐藏*/
    public void showDevice3DView() {
        if (isShow3DView) {
            close3DView();
            showLevitation();
        } else {
            isShow3DView = true;
            // The overlay is added to the window, so it draws above the tiles. Its layout params
            // are then forced to the full window size.
            device3DView = new Device3DView(context, videoWindownAL.getLeft(), videoWindownAL.getTop(), iScreenWidth, iScreenHight);
            videoWindownAL.addView(device3DView);
            device3DView.setDelegate(this);
            ViewGroup.LayoutParams lp = device3DView.getLayoutParams();
            lp.width = iScreenWidth;
            lp.height = iScreenHight;
            device3DView.setLayoutParams(lp);
            device3DView.setVisibility(View.VISIBLE);

            hideLevitation();
        }
        delegate.isOpen3DView(isShow3DView);
    }


    public boolean getIsPTZOpen() {
        return isOpenPTZ;
    }

    /*设置显示窗口大小*/
    public void setScreenViewLayout(int iWidth, int iHight) {
        // Stores the new window size and resizes the window to match. When PTZ is open, only the
        // PTZ panel is resized and the single-tile layout is left alone. Otherwise the saved tile
        // count is reloaded and the grid is rebuilt at the new size.
        this.iScreenWidth = iWidth;
        this.iScreenHight = iHight;
        ViewGroup.LayoutParams layoutParams;
        if (videoWindownAL.getLayoutParams() != null) {
            layoutParams = videoWindownAL.getLayoutParams();
            layoutParams.width = iScreenWidth;
            layoutParams.height = iScreenHight;
        } else {
            layoutParams = new ViewGroup.LayoutParams(iScreenWidth, iScreenHight);
        }
        videoWindownAL.setLayoutParams(layoutParams);

        if (isOpenPTZ && ptzControlView != null) {
            ViewGroup.LayoutParams layoutParams1 = ptzControlView.getLayoutParams();
            if (null != layoutParams1) {
                layoutParams1.width = iScreenWidth;
                layoutParams1.height = iScreenHight;
                ptzControlView.setLayoutParams(layoutParams1);
            }
        }
        // Skipped while PTZ is open because setScreenNum would call closedPtz and collapse the
        // panel that was just resized.
        if (!isOpenPTZ) {
            iScreenNum = AppVersionInfoUtils.getScreenNum(context);//获取屏数
            setScreenNum(iScreenNum);//设置多少屏
        }
    }

    /*创建全屏按钮*/
    private void creatLevitationIV() {
        // The array holds one button, id FULL_SCREEN and 24dp square. It starts hidden, and the
        // show methods position it later.
        for (int i = 0; i < videoplaylevitationIV.length; i++) {
            videoplaylevitationIV[i] = new ImageView(context);
            videoplaylevitationIV[i].setVisibility(View.GONE);
            videoWindownAL.addView(videoplaylevitationIV[i]);
            ViewGroup.LayoutParams lp = videoplaylevitationIV[i].getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 24);
            lp.height = DensityUtil.dip2px(context, 24);
            videoplaylevitationIV[i].setLayoutParams(lp);
            switch (i) {
                case 0:
                    videoplaylevitationIV[i].setId(FULL_SCREEN);
                    videoplaylevitationIV[i].setOnClickListener(this);
                    videoplaylevitationIV[i].setImageResource(R.drawable.img_remoteplay_fullscreen);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The same orientation value is forwarded to both PTZ control views so they lay out alike.
     */
    public void setOritation(int isVertical) {
        ptzRockerControlView.setOritation(isVertical);
        ptzControlView.setOritation(isVertical);
    }

    public void isHorTianTalkView(boolean isHorTianTalk) {
        this.isHorTianTack = isHorTianTalk;
    }

    /**
     * Indexes outside 0 to 15 are ignored. Any running splash on that tile is removed before a new
     * one is attached, so a tile never holds two; onSetAnimationEnd removes it when the animation
     * ends.
     */
    public void showAnimation(int index) {
        if (index >= 0 && index < 16) {
            if (videoplayScreens[index].mdlgSplashView != null) {
                videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
                videoplayScreens[index].mdlgSplashView = null;
            }

            videoplayScreens[index].mdlgSplashView = new SplashView(context);
            videoplayScreens[index].mdlgSplashView.setDelegate(this);
            videoplayScreens[index].videoPlayRelativeLayout.addView(videoplayScreens[index].mdlgSplashView);
            videoplayScreens[index].mdlgSplashView.showAnimation(index);//显示动画
        }

    }

    @SuppressLint({"NewApi", "ResourceType"})
    /*初始化窗口*/
    private void initVideoPlayWindow(ViewGroup.LayoutParams layoutParams) {
        // Builds one tile per slot. The outer RelativeLayout has 1dp padding and holds a full-size
        // group and, pinned to the bottom, the channel name. The group holds the SurfaceView, the
        // record icon, the flow text and a vertical centred box with the replay icon, the decrypt
        // icon and the status text. Icons start hidden; sizes and text styles are applied later by
        // setScreenNum.
        for (int i = 0; i < 16; i++) {
            videoplayScreens[i] = new VideoplayHolder();
            videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);//设置每屏
            int pad = DensityUtil.dip2px(context, 1);
            videoplayScreens[i].videoPlayRelativeLayout.setPadding(pad, pad, pad, pad);
            videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);// 设置每一屏的名称
            videoplayScreens[i].channelTV = new TextView(context);
            videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
            videoplayScreens[i].textGroupTV = new TextView(context);
            videoplayScreens[i].linearLayoutGroup = new LinearLayout(context);
            videoplayScreens[i].linearLayoutGroup.setOrientation(LinearLayout.VERTICAL);
            videoplayScreens[i].linearLayoutGroup.setGravity(Gravity.CENTER);
            videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
            videoplayScreens[i].recordGroupImg = new ImageView(context);
            videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
            videoplayScreens[i].replayImg = new ImageView(context);
            videoplayScreens[i].replayImg.setVisibility(View.GONE);
            videoplayScreens[i].videoEncrypt = new ImageView(context);
            videoplayScreens[i].videoEncrypt.setVisibility(View.GONE);
            // Surface ids run from 200 to 215. closeZoomBig and onScaleBegin look up the
            // SurfaceViewEx by this id, and updateSurface copies it onto a replacement surface.
            videoplayScreens[i].videoplayGroupSV.setId(i + 200);//设置id
            videoplayScreens[i].flowTV = new TextView(context);// 设置流量文本框
            if (LanguageUtil.isNeedTurn(getContext())) {
                videoplayScreens[i].flowTV.setTextDirection(TEXT_DIRECTION_RTL);
                videoplayScreens[i].flowTV.setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
            }
            pageTV = new TextView(context);// 翻页显示
            videoplayScreens[i].typeVideoplayOnline = 0;//在线状态
            iIndexNum = 0; //当前选择的窗口
            // The listener sits on the outer tile, so onTouch receives that layout as its view.
            // The drag and swap code compares views against videoPlayRelativeLayout.
            videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);//设置触摸事件
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);//添加SurfaceView
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);//添加录像图标
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);//添加流量
            videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);//添加通道名
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(//设置通道名的位置
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup, relativeparams);
            videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout, lp);
            videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].linearLayoutGroup);
            videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_TOP, DensityUtil.dip2px(context, 10));
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].replayImg); //重播按钮
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].videoEncrypt);//解密按钮ImageView
            videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
            videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].textGroupTV, params);
        }
    }

    /**
     * The array length equals the shown tile count. In single mode the one entry is the selected
     * slot's surface (iIndexNum), not slot 0; for 4 tiles it returns the surfaces of slots 0 to 3.
     */
    public SurfaceView[] getShowScreenSurfaceView() {
        SurfaceView[] surfaceViewGroup = new SurfaceView[iScreenNum];
        if (iScreenNum == 1) {
            surfaceViewGroup[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
        } else {
            for (int i = 0; i < iScreenNum; i++) {
                surfaceViewGroup[i] = videoplayScreens[i].videoplayGroupSV;
            }
        }
        return surfaceViewGroup;
    }

    /**
     * Uses iBeforeNum, the last multi-tile count. In single mode it therefore still returns every
     * surface of the grid the user came from.
     */
    public SurfaceView[] getAllScreenSurfaceView() {
        SurfaceView[] surfaceViewGroup = new SurfaceView[iBeforeNum];
        for (int i = 0; i < iBeforeNum; i++) {
            surfaceViewGroup[i] = videoplayScreens[i].videoplayGroupSV;
        }
        return surfaceViewGroup;
    }

    /**
     * For an index that fails the range check, the method logs and returns null instead of a
     * surface.
     */
    public SurfaceView getScreenSurfaceView(int index) {
        SurfaceView view = null;
        if (index < 0 || index > 16) {
            L.e("index < 0 || index > UIMacro.MAX_VIDEO_SCREEN_NUM");
        } else {
            view = videoplayScreens[index].videoplayGroupSV;
        }
        return view;
    }

    public SurfaceView getCurSurfaceView() {
        return videoplayScreens[iIndexNum].videoplayGroupSV;
    }

    /**
     * Status code of the selected tile. It is 0 when the tile is created and is changed by
     * setPlayStatus and setPlayStatusForOnMoveUp.
     */
    public int getVideoplayOnline() {
        return videoplayScreens[iIndexNum].typeVideoplayOnline;
    }

    public int getVideoplayOnline(int ScreenIndex) {
        return videoplayScreens[ScreenIndex].typeVideoplayOnline;
    }

    public int getCurSelectScreenNum() {
        return iIndexNum;
    }

    /**
     * 切换全屏按钮的图标和大小
     *
     * @param showImg true：显示全屏按钮 false：显示小按钮
     */
    public void changeFullScreenImg(boolean showImg) {
        // true gives the 24dp full-screen icon and false the 30dp enter-full-screen icon; the
        // layout params are edited in place.
        if (showImg) {
            ViewGroup.LayoutParams lp = videoplaylevitationIV[0].getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 24);
            lp.height = DensityUtil.dip2px(context, 24);
            videoplaylevitationIV[0].setLayoutParams(lp);
            videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
        } else {
            ViewGroup.LayoutParams lp = videoplaylevitationIV[0].getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 30);
            lp.height = DensityUtil.dip2px(context, 30);
            videoplaylevitationIV[0].setLayoutParams(lp);
            videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
        }
    }

    /**
     * Pins the button near the top right with no auto-hide timer, cancelling any pending one. For
     * example, with a width of 1080 at density 3, x = 1080 - 90 - 10 = 980. In right-to-left
     * locales it sits 10dp from the left instead.
     */
    public void changeFullScreenLevitation(boolean isShow) {
        if (isShow) {
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            videoplaylevitationIV[0].setVisibility(View.VISIBLE);
            int x = iScreenWidth - DensityUtil.dip2px(context, 30) - 10;
            if (LanguageUtil.isNeedTurn(context)) {
                x = DensityUtil.dip2px(context, 10);
            }
            videoplaylevitationIV[0].setX(x);
            videoplaylevitationIV[0].setY(10);
            videoplaylevitationIV[0].bringToFront();
        } else {
            videoplaylevitationIV[0].setVisibility(View.GONE);
        }
    }

    public void setColorAdjustStatus(boolean isAdjust) {
        isLandColorAdjust = isAdjust;
    }

    /**
     * 通过索引设置要显示的屏数
     */
    public void setScreenNum(int iNewNum) {
        // Core layout routine; counts outside 1 to 16 are ignored. It hides unused tiles,
        // positions the shown ones in a square grid, and restyles each shown tile's text and icons
        // for the new count. It also closes PTZ and updates the selection border and floating
        // button.
        if (iNewNum <= 0 || iNewNum > 16) {
            return;
        }
        /*清除SurfaceView时，画面已捕捉渲染未清楚的图片*/
        clearSurfViewColor();
        // Persists the count; setScreenViewLayout reads it back through getScreenNum.
        AppVersionInfoUtils.saveScreenNum(context, iNewNum);

        // The selected slot before the switch. Its new grid origin is copied into poistionxy
        // during the loop.
        int OldIndex = iIndexNum;//切换时，记录点击了哪一屏
        int startPostion = 0;  //开始位置
        // iBeforeNum is updated only when leaving a multi-tile grid. Going 4 to 1 and then 1 to 1
        // keeps 4, so a double tap in single mode returns to the 4-tile grid.
        if (iScreenNum != 1) {
            iBeforeNum = iScreenNum;
        }
        iScreenNum = iNewNum;

        // In single mode the loop below lays out only the selected slot at full window size. Every
        // other tile is hidden and parked at 0,0 so it cannot overlap the one shown.
        if (iNewNum == 1) {
            startPostion = iIndexNum;
            for (int i = 0; i < 16; i++) {
                if (startPostion != i) {
                    videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                    // 避免之前重叠，只有一屏时，点哪一屏，其它屏上也显示
                    videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                    videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                    videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
                }
            }
        } else {
            // If the selected slot does not exist in the smaller grid, selection falls back to
            // slot 0; for example, selected slot 5 going to 4 tiles selects 0.
            if (iNewNum <= iIndexNum) {
                iIndexNum = 0;
            }

            // Slots from iNewNum to 15 are hidden and parked so leftover positions from a larger
            // grid do not show.
            for (int i = iNewNum; i < 16; i++) {
                videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
            }
        }
        // closedPtz clears isOpenPTZ before calling setScreenNum itself, so this nested call does
        // not reach closedPtz again.
        if (isOpenPTZ) {
            closedPtz();
        }


        // The column count is the integer square root, so 4, 9 and 16 give 2, 3 and 4. Example: a
        // 1080 by 810 window with 4 tiles gives cells of 540 by 405, and slot 3 lands at 541,406
        // with size 538 by 403.
        int iVideoNum = (int) Math.sqrt(iNewNum);//屏列数
        int iVideoCount = iNewNum;//屏个数
        int iWidth = iScreenWidth / iVideoNum;//每屏宽
        int iHeight = iScreenHight / iVideoNum;//每屏高
        for (int i = startPostion; i < iVideoCount + startPostion; i++) {
            // The +1 offset here and the -2 on the size below leave a one-pixel gap on each side
            // of every tile.
            float iLeft = (i - startPostion) % iVideoNum * iWidth + 1;//每屏x坐标
            float iTop = ((i - startPostion) / iVideoNum) * iHeight + 1;//每屏y坐标
            videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);// 显示
            // Records where the previously selected tile now sits; the drag code later uses this
            // as the origin to snap back to.
            if (i == OldIndex) {
                poistionxy[0] = (int) iLeft;
                poistionxy[1] = (int) iTop;
            }
            //            设置每一屏的位置
            ViewGroup.LayoutParams lp = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
            lp.width = iWidth - 2;
            lp.height = iHeight - 2;
            videoplayScreens[i].videoPlayRelativeLayout.setX(iLeft);
            videoplayScreens[i].videoPlayRelativeLayout.setY(iTop);
            videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(lp);
            //SurfaceView布局
            lp = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].relativeLayoutGroup.setLayoutParams(lp);
            //重播按钮，解密按钮
            lp = videoplayScreens[i].linearLayoutGroup.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].linearLayoutGroup.setLayoutParams(lp);

            //每个屏通道名
            lp = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();// 得到通道名
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(lp);// 设置通道名
            videoplayScreens[i].channelTextRelativeLayout.setBackground(null);
            videoplayScreens[i].channelTV.setTextSize(13);
            videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[i].channelTV.setGravity(Gravity.END);
            videoplayScreens[i].channelTV.setSingleLine(true);
            videoplayScreens[i].channelTV.setLines(1);
            videoplayScreens[i].channelTV.setEllipsize(TextUtils.TruncateAt.END);
            //            每屏SurfaceView
            videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
            lp = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
            lp.width = AbsoluteLayout.LayoutParams.MATCH_PARENT;
            lp.height = AbsoluteLayout.LayoutParams.MATCH_PARENT;
            videoplayScreens[i].videoplayGroupSV.setLayoutParams(lp);
            videoplayScreens[i].videoplayGroupSV.setX(0);
            videoplayScreens[i].videoplayGroupSV.setY(0);
            // Pinch zoom exists only in single mode and is bound to this slot. onTouch also checks
            // iScreenNum before feeding it, so the detector left over after returning to a grid
            // stays idle.
            if (iScreenNum == 1) {
                mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));
            }

            //播放图标
            lp = videoplayScreens[i].textGroupTV.getLayoutParams();
            lp.width = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
            lp.height = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].textGroupTV.setLayoutParams(lp);
            if (iScreenNum == 1) {
                videoplayScreens[i].textGroupTV.setTextSize(16f);
            } else {
                videoplayScreens[i].textGroupTV.setTextSize(10f);
            }
            videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.video_play_failed));
            videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
            //流量布局，底部与视频窗口距离为10dp
            lp = videoplayScreens[i].flowTV.getLayoutParams();// 得到流量文本框
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].flowTV.setLayoutParams(lp);// 设置流量文本框
            videoplayScreens[i].flowTV.setGravity(Gravity.BOTTOM | Gravity.END);
            videoplayScreens[i].flowTV.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
            videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
            videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
            // Each supported count sets its own status padding, flow text size and alarm view
            // layout.
            if (iScreenNum == 1) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15f);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatusMap = VideoPlayViewController.getInstance().getPlayStatus();
                // When the play status map reports the selected slot (iIndexNum, not i) as not
                // playing, the rest of this tile's setup is skipped: record, replay and decrypt
                // icon sizing.
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null && (!playStatusMap.get(iIndexNum).isPlay())) {
                    continue;
                }
            } else if (iScreenNum == 4) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15f);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatusMap = VideoPlayViewController.getInstance().getPlayStatus();
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null && (!playStatusMap.get(iIndexNum).isPlay())) {
                    continue;
                }
            } else if (iScreenNum == 9) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(12f);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatusMap = VideoPlayViewController.getInstance().getPlayStatus();
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null && (!playStatusMap.get(iIndexNum).isPlay())) {
                    continue;
                }
            } else if (iScreenNum == 16) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 0), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(10f);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatusMap = VideoPlayViewController.getInstance().getPlayStatus();
                if (playStatusMap != null && playStatusMap.get(iIndexNum) != null && (!playStatusMap.get(iIndexNum).isPlay())) {
                    continue;
                }
            } else {
                // Counts other than 1, 4, 9 and 16 get no padding or alarm layout; in portrait
                // their flow text size is set to 200.
                if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) {
                    videoplayScreens[i].flowTV.setTextSize(200f);
                }
            }
            /*录像图标*/
            lp = videoplayScreens[i].recordGroupImg.getLayoutParams();// 得到录像图标
            lp.width = DensityUtil.dip2px(context, 15);
            lp.height = DensityUtil.dip2px(context, 15);
            videoplayScreens[i].recordGroupImg.setLayoutParams(lp);// 录像图标
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);

            /*重播按钮高宽*/
            lp = videoplayScreens[i].replayImg.getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 30);
            lp.height = DensityUtil.dip2px(context, 30);
            videoplayScreens[i].replayImg.setLayoutParams(lp);// 重播按钮
            videoplayScreens[i].replayImg.setImageResource(R.drawable.videoplay_refersh);

            /*解密按钮高宽*/
            videoplayScreens[i].videoEncrypt.setLayoutParams(lp);
            videoplayScreens[i].videoEncrypt.setImageResource(R.drawable.video_encrpty);
            if (i >= 16) {
                return;
            }
        }
        // After the loop the selected slot gets the highlighted border. This is the only place
        // outside touch handling that marks the selection.
        videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);//设置选中时窗口状态
        /*竖屏时显示浮标*/
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            hideLevitation();
            showLevitationBtn();
            topLevitation();
        }
    }

    /**
     * 返回屏数
     *
     * @return
     */
    public int getScreenCount() {
        return iScreenNum;
    }

    /**
     * 设置当前选中的屏
     *
     * @param index
     */
    public void setIndextNum(int index) {
        iIndexNum = index;
    }

    /**
     * Indexes outside the shown tiles are ignored. Otherwise only the chosen tile gets the
     * highlighted border, and it becomes the selection.
     */
    public void onClickNumSreccn(int index) {
        if (index < 0 || index >= iScreenNum) {
            return;
        } else {
            for (int i = 0; i < iScreenNum; i++) {
                if (i != index) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
                } else {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
                    iIndexNum = i;
                }
            }
        }
    }

    /**
     * Index -1 shows a stop-failed toast. Otherwise the status is stored unless it is 5, or it is
     * 0 or 1 while the tile currently holds 7. For example, current 7 and new 1 keeps 7. The text
     * is updated in every case.
     */
    public void setPlayStatus(int index, int status, String strStatus) {
        if (index == -1) {
            T.showLong(context, getResources().getString(R.string.device_videoplay_stop_play_failed));
        } else {
            if (status != 5 && ((status != 0 && status != 1) || videoplayScreens[index].typeVideoplayOnline != 7)) {
                videoplayScreens[index].typeVideoplayOnline = status;
            }
            videoplayScreens[index].textGroupTV.setText(strStatus);
        }
    }

    /**
     * Unlike setPlayStatus, this stores the status with no filtering.
     */
    public void setPlayStatusForOnMoveUp(int index, int status, String strStatus) {
        videoplayScreens[index].typeVideoplayOnline = status;
        videoplayScreens[index].textGroupTV.setText(strStatus);
    }

    public void setChannelText(int index, String strText) {
        videoplayScreens[index].channelTV.setText(strText);
    }

    /**
     * 显示流量
     */
    public void showFlow(int index, String flowStr) {
        // Flow text is shown only while the tile's status is 1 or 2; any other status blanks it.
        if (index < 0 || index > 16) {
            return;
        }
        if (videoplayScreens[index].typeVideoplayOnline != 2 && videoplayScreens[index].typeVideoplayOnline != 1) {
            videoplayScreens[index].flowTV.setText("");
        } else {
            videoplayScreens[index].flowTV.setText(flowStr);
        }
    }

    /**
     * Showing cancels any earlier hide timer and schedules a new hide 5000 ms later. The timer
     * runs off the UI thread, so the hide is posted through the context, which must be an Activity
     * for the cast to work.
     */
    public void showPageVisiable(boolean flag, String page) {
        if (flag) {
            if (pageShowTimer != null) {
                pageShowTimer.cancel();
                pageShowTimer = null;
            }
            showPageView(page);
            pageShowTimer = new Timer();
            pageShowTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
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
            hiddenPageView();
        }
    }

    /**
     * The alarm view is created on first use; changeXTAlarmView then sizes it and adds it to the
     * tile. A view that already exists is made visible and raised above the tile's other children.
     */
    public void showXTAlarmView(int index, int iScreenNum) {
        if (videoplayScreens[index].smartCameraAlarmView != null) {
            videoplayScreens[index].smartCameraAlarmView.setVisibility(View.VISIBLE);
            videoplayScreens[index].smartCameraAlarmView.bringToFront();
        } else {
            videoplayScreens[index].smartCameraAlarmView = new SmartCameraAlarmView(context);
            changeXTAlarmView(index, iScreenNum, videoplayScreens[index].smartCameraAlarmView);
        }
    }

    public void hideXTAlarmView(int index) {
        if (videoplayScreens[index].smartCameraAlarmView != null) {
            videoplayScreens[index].smartCameraAlarmView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until showXTAlarmView has created the view for that tile.
     */
    public void updateXTAlarmTime(int index, int seconds) {
        if (videoplayScreens[index].smartCameraAlarmView != null) {
            videoplayScreens[index].smartCameraAlarmView.setSecondsTxt(seconds + "");
        }
    }

    //按屏数设置告警视图的大小和位置
    public void changeXTAlarmView(int index, int iScreenNum, SmartCameraAlarmView alarmView) {
        // A null view is ignored, which is what setScreenNum passes for tiles that have no alarm
        // view yet. Counts 1 and 4 use larger text and icons than 9 and 16; other counts keep the
        // current sizes. Removing and re-adding makes the view the tile's last child, so it draws
        // on top.
        if (alarmView != null) {
            ViewGroup.LayoutParams alarmViewParams = alarmView.getLayoutParams();
            if (alarmViewParams == null) {
                alarmViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                alarmView.setLayoutParams(alarmViewParams);
            }
            alarmView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            if (iScreenNum == 1) {
                alarmView.getSmartCameraAlarmTxt().setTextSize(12);
                alarmView.getSmartCameraSecondsTxt().setTextSize(12);

                alarmViewParams = alarmView.getSmartCameraAlarmImg().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
                    alarmView.getSmartCameraAlarmImg().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 14);
                    alarmViewParams.height = DensityUtil.dip2px(context, 14);
                }

                alarmViewParams = alarmView.getSmartCameraAlarmRL().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 92), DensityUtil.dip2px(context, 26));
                    alarmView.getSmartCameraAlarmRL().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 92);
                    alarmViewParams.height = DensityUtil.dip2px(context, 26);
                }
                alarmView.setPadding(0, DensityUtil.dip2px(context, 24), 0, 0);
            } else if (iScreenNum == 4) {
                alarmView.getSmartCameraAlarmTxt().setTextSize(12);
                alarmView.getSmartCameraSecondsTxt().setTextSize(12);

                alarmViewParams = alarmView.getSmartCameraAlarmImg().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
                    alarmView.getSmartCameraAlarmImg().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 14);
                    alarmViewParams.height = DensityUtil.dip2px(context, 14);
                }

                alarmViewParams = alarmView.getSmartCameraAlarmRL().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 92), DensityUtil.dip2px(context, 26));
                    alarmView.getSmartCameraAlarmRL().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 92);
                    alarmViewParams.height = DensityUtil.dip2px(context, 26);
                }
                alarmView.setPadding(0, DensityUtil.dip2px(context, 20), 0, 0);
            } else if (iScreenNum == 9) {
                alarmView.getSmartCameraAlarmTxt().setTextSize(8);
                alarmView.getSmartCameraSecondsTxt().setTextSize(8);

                alarmViewParams = alarmView.getSmartCameraAlarmImg().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                    alarmView.getSmartCameraAlarmImg().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 12);
                    alarmViewParams.height = DensityUtil.dip2px(context, 12);
                }

                alarmViewParams = alarmView.getSmartCameraAlarmRL().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 64), DensityUtil.dip2px(context, 18));
                    alarmView.getSmartCameraAlarmRL().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 64);
                    alarmViewParams.height = DensityUtil.dip2px(context, 18);
                }
                alarmView.setPadding(0, DensityUtil.dip2px(context, 12), 0, 0);
            } else if (iScreenNum == 16) {
                alarmView.getSmartCameraAlarmTxt().setTextSize(8);
                alarmView.getSmartCameraSecondsTxt().setTextSize(8);

                alarmViewParams = alarmView.getSmartCameraAlarmImg().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
                    alarmView.getSmartCameraAlarmImg().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 12);
                    alarmViewParams.height = DensityUtil.dip2px(context, 12);
                }

                alarmViewParams = alarmView.getSmartCameraAlarmRL().getLayoutParams();
                if (alarmViewParams == null) {
                    alarmViewParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 64), DensityUtil.dip2px(context, 18));
                    alarmView.getSmartCameraAlarmRL().setLayoutParams(alarmViewParams);
                } else {
                    alarmViewParams.width = DensityUtil.dip2px(context, 64);
                    alarmViewParams.height = DensityUtil.dip2px(context, 18);
                }
                alarmView.setPadding(0, DensityUtil.dip2px(context, 12), 0, 0);
            }
            videoplayScreens[index].videoPlayRelativeLayout.removeView(alarmView);

            videoplayScreens[index].videoPlayRelativeLayout.addView(alarmView);
        }
    }

    /**
     * A null page reuses pageText. The label is re-added as the window's last child so it sits
     * above the tiles. In portrait, y is six sevenths of the height minus 4dp: 810 at density 3
     * gives 694 - 12 = 682. x is half the width minus 15, or minus 30 for a 16-tile grid, and is
     * mirrored in right-to-left locales.
     */
    private void showPageView(String page) {
        if (videoWindownAL != null && pageTV != null) {
            if (page == null) {
                page = pageText;
            }
            pageText = page;
            videoWindownAL.removeView(pageTV);
            videoWindownAL.addView(pageTV);
            int iPadding = DensityUtil.dip2px(context, 4);
            int size = 15;
            ViewGroup.LayoutParams lp = pageTV.getLayoutParams();
            lp.width = iScreenWidth;
            lp.height = iScreenHight;

            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                pageTV.setY((iScreenHight * 6 / 7 - iPadding));
                int x;
                if (iBeforeNum == 16) {
                    x = iScreenWidth / 2 - 30;
                } else {
                    x = iScreenWidth / 2 - size;
                }
                if (LanguageUtil.isNeedTurn(context)) {
                    x = -x + size;
                }
                pageTV.setX(x);
            } else {
                // In landscape the label sits 70dp above the bottom and 30 pixels left of centre,
                // whatever the grid size.
                int hight = DensityUtil.dip2px(context, 70);
                pageTV.setY(iScreenHight - hight);
                pageTV.setX(iScreenWidth / 2 - 30);
            }
            pageTV.setVisibility(View.VISIBLE);
            pageTV.setText(page);
            pageTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
            pageTV.setTextSize(size);
        } else {
            L.e("videoWindownAL == null || pageTV == null");
        }
    }

    /**
     * Hides the label and detaches it from the window; showPageView attaches it again.
     */
    public void hiddenPageView() {
        if (videoWindownAL != null && pageTV != null) {
            pageTV.setVisibility(View.GONE);
            videoWindownAL.removeView(pageTV);
        } else {
            L.e("videoWindownAL == null || pageTV == null");
        }
    }

    /**
     * 屏幕切换之前的屏幕数
     *
     * @return
     */
    public int getBeforeScreenNum() {
        return iBeforeNum;
    }

    /**
     * A null flag leaves the record icon as it is.
     */
    public void setRecordStatus(Boolean isRecord, int idx) {
        if (isRecord == null) {
            return;
        }
        if (isRecord) {
            videoplayScreens[idx].recordGroupImg.setVisibility(View.VISIBLE);
        } else {
            videoplayScreens[idx].recordGroupImg.setVisibility(View.GONE);
        }
    }

    /**
     * Full screen: the delegate is told first, then the button is hidden, colour adjustment
     * cleared, PTZ closed, and the grid rebuilt at the current count so tiles fit the new window.
     * The hardware-decode case flips isHardWare and reports the new value; both branches do the
     * same.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case FULL_SCREEN: {
                delegate.onClickFullScreen();
                hideLevitation();
                if (isLandColorAdjust) {
                    isLandColorAdjust = !isLandColorAdjust;
                }
                closedPtz();
                setScreenNum(iScreenNum);
            }
            break;
            case HARDWARE_DECODE: {
                if (isHardWare) {
                    isHardWare = !isHardWare;
                    delegate.onClickHardwareDecode(isHardWare);
                } else {
                    isHardWare = !isHardWare;
                    delegate.onClickHardwareDecode(isHardWare);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Runs the same steps as the full-screen click for callers that have no clicked view.
     */
    public void setFullScreenState() {
        delegate.onClickFullScreen();
        hideLevitation();
        if (isLandColorAdjust) {
            isLandColorAdjust = !isLandColorAdjust;
        }
        closedPtz();
        setScreenNum(iScreenNum);
    }

    /**
     * Runs only when the selected tile's status is 2 and the delegate grants PTZ rights for it. It
     * toggles the panel: opening forces single mode first, and closing restores the grid saved in
     * iPTZBeforeNum.
     */
    public void PTZControl() {
        if (videoplayScreens[iIndexNum].typeVideoplayOnline != 2) {
            return;
        }

        if (!delegate.getPTZAuth(iIndexNum)) {
            return;
        }

        if (!isOpenPTZ) {
            // The grid count is saved only when opening, so a second open without a close does not
            // overwrite it with 1.
            iPTZBeforeNum = iScreenNum;
        }
        /*如果1屏以上时，切换为1屏*/
        if (iScreenNum != 1) {
            setScreenNum(1);
            delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum(), true);
        }

        if (!isOpenPTZ) {
            /*竖屏*/
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                delegate.showPtzView();
                videoWindownAL.removeView(ptzControlView);
                videoWindownAL.addView(ptzControlView);
                ViewGroup.LayoutParams lp = ptzControlView.getLayoutParams();
                lp.width = iScreenWidth;
                lp.height = iScreenHight;
                ptzControlView.setLayoutParams(lp);
                ptzControlView.setVisibility(View.VISIBLE);
                ptzControlView.showPTZControlView();
                isOpenPTZ = true;
                hideLevitation();
                delegate.setPTZIsOpen(true);
            } else {
                videoWindownAL.removeView(ptzControlView);
                // In landscape the panel is inserted below the window's last two children, so
                // those stay drawn above it.
                videoWindownAL.addView(ptzControlView, videoWindownAL.getChildCount() - 2);
                ViewGroup.LayoutParams lp = ptzControlView.getLayoutParams();
                lp.width = iScreenWidth;
                lp.height = iScreenHight;
                ptzControlView.setLayoutParams(lp);
                ptzControlView.setVisibility(View.VISIBLE);
                ptzControlView.showPTZControlView();
                isOpenPTZ = true;
                delegate.setPTZIsOpen(true);
            }
        } else {
            closedPtz();
            // Closing from here also tells the controller to close the rocker view.
            VideoPlayViewController.getInstance().onClickCloseRockerView();
        }

    }

    /**
     * Clears the flag and, if the overlay exists, detaches it and drops the reference; it is safe
     * to call when no overlay is open.
     */
    private void close3DView() {
        isShow3DView = false;
        if (device3DView != null) {
            videoWindownAL.removeView(device3DView);
            device3DView.destroyDrawingCache();
            device3DView = null;
        }
    }

    /**
     * Does nothing if PTZ is closed. isOpenPTZ is cleared before setScreenNum runs, so the nested
     * call does not return here. The grid saved when PTZ opened is then restored and reported to
     * the delegate. The page label is hidden unless that grid is single.
     */
    public void closedPtz() {
        if (isOpenPTZ) {
            close3DView();
            ptzControlView.hidePTZControlView();
            ptzControlView.setVisibility(View.GONE);
            videoWindownAL.removeView(ptzControlView);

            ptzRockerControlView.hidePTZControlView();
            ptzRockerControlView.setVisibility(View.GONE);
            videoWindownAL.removeView(ptzRockerControlView);

            isOpenPTZ = false;
            delegate.setPTZIsOpen(false);
            delegate.hidePtzView();
            hideLevitation();
            setScreenNum(iPTZBeforeNum); // 先隐藏再显示窗口数
            delegate.onDoubleClickScreenView(iPTZBeforeNum, getCurSelectScreenNum(), true);
            if (iPTZBeforeNum != 1) {
                hiddenPageView();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Stops the parent from intercepting, and the true return below consumes every event, so a
        // tile receives the whole gesture including drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        // 判断是否是点击同一个view
        isDoubleClick(view);
        // Pinch events reach the detector only in single mode, with the tile at status 2 and
        // colour adjustment off.
        if (mScaleGestureDetector != null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && !isLandColorAdjust) {
            mScaleGestureDetector.onTouchEvent(event);
        }

        // In grid mode the touched tile's position is remembered for the double tap that later
        // leaves single mode.
        if (iScreenNum != 1) {
            iBeforePoistionx = (int) view.getX();
            iBeforePoistiony = (int) view.getY();
        }
        // 手势被识别时不处理拖动
        boolean isDoubleTap = doubleTouchGD.onTouchEvent(event);
        // When the gesture detector consumed the event, as a handled double tap does, no drag
        // logic runs for it.
        if (!isDoubleTap) {
            int action = event.getAction(); // 按下去时候的动作
            int xPosition = (int) event.getX(); // 点击处相对于view坐标原点的x坐标
            int yPosition = (int) event.getY();
            int videoPlayLeft = videoPlayPosition[0]; // 视频窗口在屏幕上的x坐标
            int videoPlayTop = videoPlayPosition[1];
            // Dragging is active in grid mode, or in single mode once onLongPress has set
            // isLongPress. The next ACTION_DOWN that reaches this branch clears that flag.
            if (isLongPress == true || iScreenNum != 1) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN: // 手指按下
                        // On press the tile is selected and raised. Its origin, the raw finger
                        // point and the finger offset inside it are recorded for moveView and
                        // exchangeView.
                        showMoveView(view);

                        poistionxy[0] = (int) view.getX();
                        poistionxy[1] = (int) view.getY();
                        xRawPosition = (int) event.getRawX();
                        yRawPosition = (int) event.getRawY();

                        xDownPosition = xPosition;
                        yDownPosition = yPosition;
                        isLongPress = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves are ignored during a double tap, while zoomed, or once a second
                        // finger is down.
                        if (!isDoubleClick && !isOpenZoom && !isDoubleFinger) {
                            moveView(view, event, videoPlayLeft, videoPlayTop);
                        }
                        break;
                    case MotionEvent.ACTION_UP: // 手指离开
                    case MotionEvent.ACTION_CANCEL://事件被清空，
                        // The release that ends a double tap only clears the flag. The grid was
                        // already rebuilt, so it must not also trigger a swap.
                        if (isDoubleClick) {
                            isDoubleClick = false;
                            break;
                        }
                        isDoubleFinger = false;
                        showMoveView(view);
                        exchangeView(view);
                        moveIndex = -1;
                        break;
                    // A second finger arms isDoubleFinger, blocking drags until release.
                    case MotionEvent.ACTION_POINTER_DOWN://用于两指缩放时，触发两指
                        isDoubleFinger = true;
                        break;
                }
            } else {
                // In single mode without a long press, no drag happens and the double-tap flag is
                // cleared here instead.
                isDoubleClick = false;
            }

        }

        return true;
    }

    /**
     * 判断是否点击同一个view
     *
     * @param view
     */
    private void isDoubleClick(View view) {
        // Records the touched tile. A repeat touch on the same tile sets isClickSameView, and a
        // different tile becomes the new reference.
        if (view.equals(doubleClickView)) {
            isClickSameView = true;
        } else {
            isClickSameView = false;
            doubleClickView = view;
        }
    }


    /**
     * Pans the zoomed surface by the scroll delta, clamping each axis to between the limit and 0
     * so the content keeps covering the window. The width used is capped at the player's OpenGL
     * maximum. Example: window 1080, surface 2160 gives a limit of -1080, so a target of -1500
     * becomes -1080.
     */
    private void ZoomMove(int x_distance, int y_distance) {
        if (surfaceViewEx != null && videoWindownAL != null) {
            SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
            int maxSize = player.getOpenGLMaxSize();

            int x_limit = videoWindownAL.getLayoutParams().width - (surfaceViewEx.getWidth() > maxSize ? maxSize : surfaceViewEx.getWidth());
            int y_limit = videoWindownAL.getLayoutParams().height - (surfaceViewEx.getHeight() > maxSize ? maxSize : surfaceViewEx.getHeight());

            int x_Pre = surfaceViewEx.getX();
            int y_Pre = surfaceViewEx.getY();
            int x_After = x_Pre + x_distance;
            int y_After = y_Pre + y_distance;
            x_After = x_After >= 0 ? 0 : x_After;//限定第一坐标系范围
            y_After = y_After >= 0 ? 0 : y_After;

            x_After = x_After <= x_limit ? x_limit : x_After;//限定第四坐标系范围
            y_After = y_After <= y_limit ? y_limit : y_After;
            surfaceViewEx.setX(x_After);//移动x轴
            surfaceViewEx.setY(y_After);//移动y轴
            // The player is told the new size and offset so the rendered frame follows the moved
            // surface.
            player.updateSurfaceChange(surfaceViewEx.getWidth(), surfaceViewEx.getHeight(), x_After, y_After);
        }
    }

    /**
     * 显示浮标按钮，不自动隐藏
     */
    public void showLivitationNoClose() {
        // Shows the button, then cancels the hide timer that showLevitationBtn just started, so
        // the button stays up.
        showLevitationBtn();
        if (levitationBtnTimer != null) {
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }
        topLevitation();
    }

    /**
     * 显示浮标按钮，延时隐藏
     */
    private void showLevitationBtn() {
        // Places each listed button near the bottom right, stacked by index. For i = 0 at density
        // 3 with width 1080, x = 1080 - 72 - 20 = 988, and y follows the same formula from the
        // height. In right-to-left locales button 0 moves to 4dp from the left. A hide is then
        // scheduled 3000 ms later on the UI thread.
        if (levitationBtnTimer != null) {
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        }

        if (VideoPlayViewController.getInstance() == null) {
            return;
        }

        List<Integer> list = getShowLevitation();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                videoplaylevitationIV[list.get(i)].setVisibility(View.VISIBLE);
                videoplaylevitationIV[list.get(i)].bringToFront();
                int x = iScreenWidth - DensityUtil.dip2px(context, (i + 1) * 24) - 20;
                if (list.get(i) == 0 && LanguageUtil.isNeedTurn(context)) {
                    x = DensityUtil.dip2px(context, 4);
                }
                videoplaylevitationIV[list.get(i)].setX(x);
                videoplaylevitationIV[list.get(i)].setY(iScreenHight - DensityUtil.dip2px(context, (i + 1) * 24) - 20);
            }
            levitationBtnTimer = new Timer();
            levitationBtnTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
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


    /**
     * Checks the visibility first so repeated calls do not set it again.
     */
    public void hideLevitation() {
        if (videoplaylevitationIV[0].getVisibility() != View.GONE) {
            videoplaylevitationIV[0].setVisibility(View.GONE);
        }
    }

    public void showLevitation() {
        if (videoplaylevitationIV[0].getVisibility() != View.VISIBLE) {
            videoplaylevitationIV[0].setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示按钮后显示放在第一,否则在View之上方造成无法点击
     */
    public void topLevitation() {
        // getShowLevitation returns index 0 in portrait, or in landscape while the button is
        // visible, and an empty list otherwise. The second branch checks the list is non-empty and
        // in range before raising the button.
        List<Integer> list;
        if (VideoPlayViewController.getInstance() == null) {
            list = getShowLevitation();
            videoplaylevitationIV[list.get(0)].bringToFront();
        } else {
            list = getShowLevitation();
            if (list != null && list.size() != 0 && videoplaylevitationIV.length > list.get(0)) {
                videoplaylevitationIV[list.get(0)].bringToFront();
            }
        }

    }

    /**
     * In portrait the button is always listed. In landscape it is listed only if already visible,
     * so hidden landscape buttons are not re-shown by showLevitationBtn.
     */
    public List<Integer> getShowLevitation() {
        List<Integer> list = new ArrayList<Integer>();
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            list.add(0);
        } else if (videoplaylevitationIV[0].getVisibility() == View.VISIBLE) {
            list.add(0);
        }
        return list;
    }

    /**
     * Empty unless one tile is shown with status 2; then index 0 is listed, and index 1 as well in
     * landscape.
     */
    public List<Integer> getRockerShowLevitation() {
        List<Integer> list = new ArrayList<Integer>();
        if (iScreenNum != 1 || videoplayScreens[iIndexNum].typeVideoplayOnline != 2) {
            return list;
        }
        list.add(0);
        if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            list.add(1);
        }
        return list;
    }

    /**
     * 更换view窗口
     *
     * @param view
     */
    public void exchangeView(View view) {
        // The drop target is decided by the dragged tile's centre. In landscape a 20dp band at the
        // top counts as the toolbar, and a centre inside it never swaps.
        int xViewCentrePosition = (int) view.getX() + view.getWidth() / 2;//x轴中心点坐标
        int yViewCentrePosition = (int) view.getY() + view.getHeight() / 2;//y轴中心点坐标
        boolean isNoChange = true;
        int viewIndex = -1;//当前的所在窗口索引
        int iBar = 0;
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            /*横屏*/
            iBar = DensityUtil.dip2px(context, 20);
        }

        // Finds the dragged tile's slot, leaving viewIndex at -1 when the view is not a shown
        // tile, and gives it the highlighted border.
        for (int i = 0; i < 0 + iScreenNum; i++) {
            if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);//设置视频窗口边框
                viewIndex = i;
            }
        }
        for (int i = 0; i < iScreenNum + 0; i++) {
            // A hit is another shown tile whose bounds contain the centre. A drop inside the
            // toolbar band ends the search.
            if (getIsInView(view, xViewCentrePosition, yViewCentrePosition, i)) {
                if (yViewCentrePosition <= iBar) {
                    break;
                }
                isNoChange = false;
                // A view that is not a shown tile selects slot 0 through showMoveView and reports
                // code 2 for the selection to the delegate, with no swap.
                if (viewIndex == -1) {
                    showMoveView(0);
                    delegate.onMoveUpDestroy(2, iIndexNum);
                    break;
                }
                /*移动的view放到目标窗口位置，目标窗口放到移动view原来的位置*/
                view.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
                view.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());

                videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
                videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
                isNoChange = false;


                // 交换
                if (viewIndex != -1) {
                    // The holders are swapped too, so array order keeps matching screen order. The
                    // delegate gets the old and new index to remap its playback, and the selection
                    // follows the dragged tile to its new slot.
                    VideoplayHolder tempVH = new VideoplayHolder();
                    tempVH = videoplayScreens[viewIndex];
                    videoplayScreens[viewIndex] = videoplayScreens[i];
                    videoplayScreens[i] = tempVH;
                    if (delegate != null) {
                        delegate.onMoveChangeScreenView(iIndexNum, i);
                    }
                    iIndexNum = i;
                }
            }
        }
        // No hit means the tile snaps back to where it was picked up.
        if (isNoChange) {// 移动之后没有变化
            view.setX(poistionxy[0]);
            view.setY(poistionxy[1]);
        }
        /*移动和切换时，需要销毁本地远程录像退出动画*/
        if (videoplayScreens[iIndexNum].typeVideoplayOnline != 0) {
            if (yViewCentrePosition <= iBar) {
                delegate.onMoveUpDestroy(3, iIndexNum);
            } else {
                delegate.onMoveUpDestroy(2, iIndexNum);
            }
        }
        clearSurfViewColor();
    }

    /**
     * Clears the surface backgrounds that showMoveView sets on non-playing tiles, across all 16
     * slots rather than only the shown ones.
     */
    private void clearSurfViewColor() {
        //松开，恢复回来
        for (int i = 0; i < videoplayScreens.length; i++) {
            videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
        }
    }

    /**
     * 在移动view
     *
     * @param view
     * @param event
     * @param videoPlayLeft
     * @param videoPlayTop
     */
    public void moveView(View view, MotionEvent event, int videoPlayLeft, int videoPlayTop) {
        // The centre is read before this event's setX and setY, so hit testing uses the previous
        // position. The tile follows the finger only after 3dp of travel, and target highlighting
        // starts after 10dp.
        int xMovePosition = (int) event.getRawX();
        int yMovePosition = (int) event.getRawY();
        int xViewCentrePosition = (int) view.getX() + view.getWidth() / 2;//x轴中心点坐标
        int yViewCentrePosition = (int) view.getY() + view.getHeight() / 2;//y轴中心点坐标
        // 如果手指移动了,则这个快跟着一起移动
        if (Math.abs(xMovePosition - xRawPosition) > DensityUtil.dip2px(context, 3)
                || Math.abs(yMovePosition - yRawPosition) > DensityUtil.dip2px(context, 3)) {
            if (iScreenNum != 1) {
                // In single mode only the vertical position follows the finger. Example: raw x
                // 700, finger offset 100 and window left 0 give x 600.
                view.setX(xMovePosition - xDownPosition - videoPlayLeft);// 移动时x轴跟着移动
            }
            view.setY(yMovePosition - yDownPosition - videoPlayTop);// 移动时y轴跟着移动
        }
        if (Math.abs(xMovePosition - xRawPosition) > DensityUtil.dip2px(context, 10)
                || Math.abs(yMovePosition - yRawPosition) > DensityUtil.dip2px(context, 10)) {
            // Any tile under the centre gets the dashed border, other tiles get the normal one,
            // and the dragged tile keeps its own; the dragged tile's slot is stored in moveIndex.
            for (int i = 0; i < 16; i++) {
                // 如果手指移动到其他的view内,那么其他的view虚线显示
                if (getIsInView(view, xViewCentrePosition, yViewCentrePosition, i)) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
                } else if (!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                    // 如果手指没有移动到其他的view内,那么其他的view 虚线消失
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
                }
                // 记录点击view在gridview中的位置
                if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                    moveIndex = i;
                }
            }
            // For a dragged tile whose status is not 0, the delegate gets code 1 while its centre
            // is in the toolbar band and code 0 once it leaves.
            if (videoplayScreens[moveIndex].typeVideoplayOnline != 0) {
                int iBar = 0;
                if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                    iBar = DensityUtil.dip2px(context, 20);
                }
                /*1屏移动到工具栏时需要显示销毁监控，非1屏交换顺序时需要显示销毁监控。*/
                if (yViewCentrePosition <= iBar && moveIndex != -1) {
                    delegate.onMoveUpDestroy(1, moveIndex);
                }

                //移动显示监控时，清除上一次的监控
                if (yViewCentrePosition > iBar && moveIndex != -1) {
                    delegate.onMoveUpDestroy(0, moveIndex);
                }
            }


        }
        // Marks the selected slot's surface as a media overlay, making it draw above other video
        // surfaces while dragged.
        videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);
    }

    /**
     * Views and status code for one tile. exchangeView swaps holders as whole units, so a tile's
     * views and status always move together.
     */
    public class VideoplayHolder {
        // 设置窗口标签区域
        public RelativeLayout videoPlayRelativeLayout;
        public RelativeLayout channelTextRelativeLayout;
        public RelativeLayout relativeLayoutGroup;
        public SurfaceView videoplayGroupSV;
        public TextView channelTV;
        public TextView flowTV;
        public TextView textGroupTV;
        public ImageView recordGroupImg, replayImg, videoEncrypt;
        // 设置的窗口类型
        public int typeVideoplayOnline;
        public LinearLayout linearLayoutGroup;
        /**
         * Null until showXTAlarmView creates it for this tile.
         */
        public SmartCameraAlarmView smartCameraAlarmView;
        /**
         * Non-null only between showAnimation and onSetAnimationEnd.
         */
        public SplashView mdlgSplashView;
    }

    /**
     * 移动点击的view窗口
     *
     * @param index
     */
    public void showMoveView(int index) {
        // Selects the slot and runs exchangeView with its current position as origin. The tile
        // stays put unless its centre overlaps another tile. exchangeView uses this to select slot
        // 0 when the dragged view is not a tile.
        View view = videoplayScreens[index].videoPlayRelativeLayout;
        showMoveView(view);
        poistionxy[0] = (int) view.getX();
        poistionxy[1] = (int) view.getY();//滑动到指定的位置
        exchangeView(view);
    }

    /**
     * 移动相对应的view窗口
     *
     * @param view
     */
    public void showMoveView(View view) {
        // Only the matched tile is highlighted; any other view resets every border. A tile with
        // status 2 or 7, or in single mode, gets the move border. Otherwise it gets the no-video
        // border and a coloured surface background, which clearSurfViewColor removes later.
        for (int i = 0; i < 16; i++) {
            // 如果点击到gridview内的view,则高亮显示，如果是点击空白区域,则gridview内所有的view均为默认值
            if (!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
                videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
            } else {
                if (videoplayScreens[i].typeVideoplayOnline == 2 ||
                        videoplayScreens[i].typeVideoplayOnline == 7 || iScreenNum == 1) {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);//设置移动时窗口
                } else {
                    videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
                    videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
                }
                iIndexNum = i;
            }
        }
        // The tile is raised for dragging, then the button is raised again so the tile does not
        // cover it. The delegate is told the new selection.
        view.bringToFront();
        topLevitation();
        delegate.onClickScreenView(iIndexNum);
    }

    /**
     * 判断是否移动到某个view区域内
     *
     * @param view
     * @param xViewCentrePosition
     * @param yViewCentrePosition
     * @param i
     * @return
     */
    public boolean getIsInView(View view, int xViewCentrePosition, int yViewCentrePosition, int i) {
        // Strict bounds and a test that excludes the dragged tile itself. With a tile at x 541 and
        // width 538, centre x 541 misses and 542 to 1078 hit. The & operator evaluates every term.
        boolean isInView = false;
        if (null != view) {
            isInView = !view.equals(videoplayScreens[i].videoPlayRelativeLayout)
                    & xViewCentrePosition > videoplayScreens[i].videoPlayRelativeLayout.getX()
                    & xViewCentrePosition < videoplayScreens[i].videoPlayRelativeLayout.getX()
                    + videoplayScreens[i].videoPlayRelativeLayout.getWidth()
                    & yViewCentrePosition > videoplayScreens[i].videoPlayRelativeLayout.getY()
                    & yViewCentrePosition < videoplayScreens[i].videoPlayRelativeLayout.getY()
                    + videoplayScreens[i].videoPlayRelativeLayout.getHeight();
        }
        return isInView;
    }

    /**
     * Set only while the 3D overlay is open; close3DView clears it.
     */
    private Device3DView device3DView;

    @Override
    public void onClickSet3DPoint(int order, LocationPoint[] mLocationPoints) {
        // Forwards the 3D point from the overlay to the screen delegate unchanged.
        delegate.onClickSet3DPoint(order, mLocationPoints);
    }

    /**
     * Showing the replay icon hides the decrypt icon; hiding replay leaves decrypt as it was.
     */
    public void setReplayStatus(boolean isPlayback, int index) {
        if (isPlayback) {
            videoplayScreens[index].replayImg.setVisibility(View.VISIBLE);
            videoplayScreens[index].videoEncrypt.setVisibility(View.GONE);
        } else {
            videoplayScreens[index].replayImg.setVisibility(View.GONE);
        }
    }

    /**
     * The decrypt prompt hides the replay icon, flow text and channel name. Clearing it restores
     * flow and channel, but leaves replay hidden.
     */
    public void setVideoEncrptyStatus(boolean isShow, int index) {
        if (isShow) {
            videoplayScreens[index].videoEncrypt.setVisibility(View.VISIBLE);
            videoplayScreens[index].replayImg.setVisibility(View.GONE);
            videoplayScreens[index].flowTV.setVisibility(View.GONE);
            videoplayScreens[index].channelTV.setVisibility(View.GONE);
        } else {
            videoplayScreens[index].videoEncrypt.setVisibility(View.GONE);
            videoplayScreens[index].flowTV.setVisibility(View.VISIBLE);
            videoplayScreens[index].channelTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Most callbacks call the delegate without checking for null, so it must be set before touch
     * input arrives.
     */
    public void setDelegate(VideoPlayContract.Views.VideoScreenViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * In portrait the button is only raised. In landscape it is raised while PTZ is open, and the
     * delegate is asked to toggle its floating views.
     */
    @Override
    public void onTouchPTZShowLevitationBtn() {
        /*竖屏*/
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            topLevitation();
        } else {
            /*横屏*/
            if (isOpenPTZ) {
                topLevitation();
            }
            delegate.onClickChangeLevitationView();
        }
    }

    @Override
    public void onMoveEventPTZ(int code, int speed) {
        if (delegate != null) {
            // PTZ moves from the panel are applied to the selected slot.
            delegate.onMoveEventPTZ(iIndexNum, code, speed);
        }
    }

    /**
     * Resets the zoom step counter. If zoomed, the surface is returned to window size at 0,0 and
     * the player is told. It returns false only when zoomed but no SurfaceViewEx is registered for
     * the surface id; the zoom flag then stays set.
     */
    public boolean closeZoomBig() {
        zoomFlag = 0;
        if (isOpenZoom) {
            surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
            if (surfaceViewEx == null) {
                return false;
            }
            isOpenZoom = false;
            int width = videoWindownAL.getLayoutParams().width;
            int hight = videoWindownAL.getLayoutParams().height;
            surfaceViewEx.setX(0);
            surfaceViewEx.setY(0);
            surfaceViewEx.setWidth(width);
            surfaceViewEx.setHeight(hight);
            surfaceViewEx.setOpenZoom(isOpenZoom);
            SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if (player != null) {
                player.updateSurfaceChange(width, hight, 0, 0);
            }
        }
        return true;
    }

    /**
     * Hides every surface; setScreenNum makes the shown ones visible again.
     */
    public void closeViedoScreen() {
        for (int i = 0; i < videoplayScreens.length; i++) {
            videoplayScreens[i].videoplayGroupSV.setVisibility(GONE);
        }
    }

    /**
     * Called by SplashView when its animation ends. It detaches that tile's splash and clears the
     * reference so a later showAnimation starts clean.
     */
    @Override
    public void onSetAnimationEnd(int index) {
        if (index >= 0 && index < 16) {
            if (videoplayScreens[index].mdlgSplashView != null) {
                videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
                videoplayScreens[index].mdlgSplashView = null;
            }
        }
    }

    /**
     * Swaps in a fresh SurfaceView that keeps the old id, so lookups by id still find it. The new
     * surface is the group's last child, so the overlays are raised again above it. Arrays
     * returned earlier by the surface getters still reference the old surface.
     */
    public void updateSurface(int index) {
        SurfaceView oldSurface = videoplayScreens[index].videoplayGroupSV;
        videoplayScreens[index].relativeLayoutGroup.removeView(videoplayScreens[index].videoplayGroupSV);
        videoplayScreens[index].videoplayGroupSV = new SurfaceView(context);
        videoplayScreens[index].videoplayGroupSV.setId(oldSurface.getId());
        videoplayScreens[index].relativeLayoutGroup.addView(videoplayScreens[index].videoplayGroupSV);
        videoplayScreens[index].linearLayoutGroup.bringToFront();
        videoplayScreens[index].recordGroupImg.bringToFront();// 录像按钮
        videoplayScreens[index].replayImg.bringToFront();
        videoplayScreens[index].flowTV.bringToFront();// 流量文本
        videoplayScreens[index].textGroupTV.bringToFront();// 播放图标
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Remembers the last request so dispatchTouchEvent knows whether tiles have blocked the
        // parent.
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private boolean mIsDisallowIntercept;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For multi-pointer events while interception is blocked, the parent is allowed to
        // intercept for just this dispatch. The block is then restored so single-finger drags stay
        // with the tiles.
        boolean dispatchTouchEvent;
        //多指触摸时临时允许parentView拦截该事件
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            getParent().requestDisallowInterceptTouchEvent(false);
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }

    /**
     * Pinch zoom for one slot. onScaleBegin finds the slot's SurfaceViewEx. onScale resizes and
     * offsets it on each event from the committed base in scaleWidth and scaleHight, and
     * onScaleEnd commits the new base.
     */
    @SuppressLint("NewApi")
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        int index;

        public ScaleGestureListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom is ignored while the PTZ panel is open.
            if (isOpenPTZ) {
                return false;
            }
            /*未放大时，以窗口宽高为缩放基准*/
            if (!surfaceViewEx.isOpenZoom()) {
                scaleWidth = videoWindownAL.getLayoutParams().width;
                scaleHight = videoWindownAL.getLayoutParams().height;
            }
            float iscau = detector.getScaleFactor();

            int preMiddleX = (int) detector.getFocusX();//相对SurfaceView的
            int preMiddleY = (int) detector.getFocusY();//相对SurfaceView的
            int x_distance = Math.abs(surfaceViewEx.getX());
            int y_distance = Math.abs(surfaceViewEx.getY());

            // The factor is damped by zoom level. Below twice the window width it applies in full;
            // between twice and four times it is halved, so 1.2 becomes 1.1; beyond that, only
            // shrinking is allowed.
            if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {
                iscau = detector.getScaleFactor();
            } else if (videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth < videoWindownAL.getLayoutParams().width * 4) {
                iscau = 1 + (detector.getScaleFactor() - 1) / 2;
            } else if (iscau > 1) {
                iscau = 1;
            }

            boolean openZoom = true;
            int width = (int) (scaleWidth * iscau);
            int hight = (int) (scaleHight * iscau);
            // Sizes within 10 pixels of the window snap back to the window size and count as not
            // zoomed; sizes beyond four times the window are capped there.
            if (width < (videoWindownAL.getLayoutParams().width + 10)) {
                width = videoWindownAL.getLayoutParams().width;
                hight = videoWindownAL.getLayoutParams().height;
                openZoom = false;
            } else if (width > videoWindownAL.getLayoutParams().width * 4) {
                width = videoWindownAL.getLayoutParams().width * 4;
                hight = videoWindownAL.getLayoutParams().height * 4;
            }

            // The pinch focus stays fixed on the content. Its fraction across the current content
            // is applied to the new size, and the offset is the focus minus that. Example: focus
            // 540 with no offset on 1080 gives 0.5; new width 1620 gives 810, so the offset is
            // -270.
            int distance_X = preMiddleX + x_distance;
            int distance_Y = preMiddleY + y_distance;

            float ratioX = (float) (1.0 * distance_X / surfaceViewEx.getWidth());
            float ratioY = (float) (1.0 * distance_Y / surfaceViewEx.getHeight());

            int end_x = (int) (width * ratioX);
            int end_y = (int) (hight * ratioY);

            int cha_x = preMiddleX - end_x;
            int cha_y = preMiddleY - end_y;

            // While the content is unpanned, the first two scale events keep the offset at 0,0.
            // The zoomFlag counter for this resets in closeZoomBig.
            if (x_distance == 0 && y_distance == 0) {
                if (zoomFlag < 2) {
                    surfaceViewEx.setX(0);
                    cha_x = 0;
                    surfaceViewEx.setY(0);
                    cha_y = 0;
                    zoomFlag++;
                } else {
                    surfaceViewEx.setX(cha_x);
                    surfaceViewEx.setY(cha_y);
                }
            } else {
                surfaceViewEx.setX(cha_x);
                surfaceViewEx.setY(cha_y);
            }

            surfaceViewEx.setWidth(width);
            surfaceViewEx.setHeight(hight);
            surfaceViewEx.setOpenZoom(openZoom);

            SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if (player != null) {
                player.updateSurfaceChange(width, hight, cha_x, cha_y);
            }

            // Returning false leaves the event unhandled, so the detector keeps the factor
            // relative to the gesture start. This matches a base that is only committed in
            // onScaleEnd.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The gesture is refused when no SurfaceViewEx matches the surface id, or when its
            // decode type is 0, which also clears isOpenZoom.
            surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
            if (surfaceViewEx != null) {
                int type = surfaceViewEx.getDecodeType();
                if (type == 0) {
                    isOpenZoom = false;
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Commits the final size with the same damping, except the upper band edge is
            // inclusive here. Near-window sizes snap back, resize the player and end the zoom;
            // anything larger sets isOpenZoom so scrolls pan.
            float iscau = detector.getScaleFactor();
            if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {
                iscau = detector.getScaleFactor();
            } else if (videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth <= videoWindownAL.getLayoutParams().width * 4) {
                iscau = 1 + (detector.getScaleFactor() - 1) / 2;
            } else if (iscau > 1) {
                iscau = 1;
            }
            scaleWidth = (int) (scaleWidth * iscau);
            scaleHight = (int) (scaleHight * iscau);

            if (scaleWidth < (videoWindownAL.getLayoutParams().width + 10)) {
                scaleWidth = videoWindownAL.getLayoutParams().width;
                scaleHight = videoWindownAL.getLayoutParams().height;
                SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
                if (player != null) {
                    player.updateSurfaceChange(scaleWidth, scaleHight, 0, 0);
                }
                isOpenZoom = false;
            } else if (scaleWidth > videoWindownAL.getLayoutParams().width * 4) {
                scaleWidth = videoWindownAL.getLayoutParams().width * 4;
                scaleHight = videoWindownAL.getLayoutParams().height * 4;
                isOpenZoom = true;
            } else {
                isOpenZoom = true;
            }

        }
    }


    /**
     * Gesture callbacks for tiles. Double tap toggles between single and grid, long press arms
     * dragging, fling pages in single mode, single tap triggers tile actions, and scroll pans
     * while zoomed.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 两次双击间隔小于双击间隔、不是同一个view或PTZ打开时，双击无效
            boolean isHandle = false;
            // The tap is rejected within 800 ms of the last handled double tap, when the two taps
            // hit different tiles, or while PTZ is open.
            if (Calendar.getInstance().getTimeInMillis() - onDoubleTapTime < onDoubleTapInterval
                    || !isClickSameView || isOpenPTZ) {
                return false;
            }

            onDoubleTapTime = Calendar.getInstance().getTimeInMillis();
            // While zoomed, a double tap only resets the zoom and does not change the grid.
            if (isOpenZoom) {
                closeZoomBig();
            } else {
                isClickSameView = false;
                // 双击全屏
                if (iScreenNum == 1) {
                    // Leaving single mode restores the last grid count, using the position
                    // recorded while that grid was shown as the drag origin.
                    poistionxy[0] = iBeforePoistionx;
                    poistionxy[1] = iBeforePoistiony;

                    isDoubleClick = true;
                    int iBefor = iBeforeNum;
                    setScreenNum(iBeforeNum);
                    delegate.onDoubleClickScreenView(iBefor, getCurSelectScreenNum(), true);
                } else {
                    // Entering single mode makes the tapped tile fill the window; its origin
                    // becomes 1,1, matching the grid's one-pixel offset.
                    isDoubleClick = true;
                    poistionxy[0] = 1;
                    poistionxy[1] = 1;
                    setScreenNum(1);
                    delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum(), true);
                }
                isHandle = true;
            }
            return isHandle;
        }

        // 长按
        @Override
        public void onLongPress(MotionEvent e) {
            // Ignored while zoomed. In single mode the phone vibrates for 300 ms and the tile's
            // origin is saved, after which onTouch lets it be dragged.
            if (isOpenZoom) {
                return;
            }
            if (iScreenNum == 1 && !isDoubleClick) {
                vibrator.vibrate(300);
                poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
                poistionxy[1] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
            }

            xDownPosition = (int) e.getX();
            yDownPosition = (int) e.getY();
            isLongPress = true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Paging works only in single mode, with the isHorTianTack flag off and while not
            // zoomed.
            if (iScreenNum != 1 || isHorTianTack) { // 非单屏滑屏无效
                return false;
            }

            int moveSpace = (int) (e2.getX() - e1.getX());
            if (isOpenZoom) {
                return false;
            }
            // The swipe must travel more than 20 pixels and be faster horizontally than
            // vertically. In landscape, full screen is left first, unless PTZ is open or the
            // delegate reports its right panel shown. A positive velocity sends 0 to the delegate
            // and a negative one sends 1.
            if (Math.abs(moveSpace) > 20 && Math.abs(velocityX) > Math.abs(velocityY)) {
                if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) { // 全屏的状态下滑屏
                    if (isOpenPTZ || delegate.isHorRightIsShow()) {
                        return false;
                    }
                    delegate.onClickFullScreen();// 退出全屏
                }
                if (velocityX > 0) {
                    delegate.onMoveToLeftOrRightScreen(0);
                } else {
                    delegate.onMoveToLeftOrRightScreen(1);
                }
            }

            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The replay and decrypt prompts take priority; a tap while either is visible only
            // triggers that action.
            if (videoplayScreens[iIndexNum].replayImg.getVisibility() == View.VISIBLE) {
                delegate.onClickReplay(iIndexNum);//重播
                return super.onSingleTapConfirmed(e);
            }
            if (videoplayScreens[iIndexNum].videoEncrypt.getVisibility() == View.VISIBLE) {
                delegate.onClickDecrypt(iIndexNum);//解密
                return super.onSingleTapConfirmed(e);
            }
            /*竖屏*/
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                if (!isOpenPTZ) {
                    showLevitationBtn();  //PTZ(制云台)时不显示放大按钮
                    if (iScreenNum == 1) {
                        showPageVisiable(true, pageText);
                    }
                }
                /*横屏*/
            } else {
                delegate.onClickChangeLevitationView();
                if (iScreenNum == 1) {
                    showPageVisiable(true, pageText);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Ignored during two-finger gestures. distanceX and distanceY are the previous point
            // minus the current one, so they are negated to move the content with the finger.
            if (isDoubleFinger) {
                return false;
            }
            if (isOpenZoom) {
                ZoomMove((int) distanceX * -1, (int) distanceY * -1);
            }
            return false;
        }
    }
}
