/*
 * Builds a pan-tilt-zoom control panel and forwards its joystick and buttons to a delegate. At
 * construction it inflates one of three layouts: alert, landscape (screen width greater than
 * height) or portrait. Joystick directions become numbered move commands sent through
 * onMoveRockerEventPTZ. A stop is sent whenever the direction changes and on release, and moves
 * are spaced at least 200 ms apart. Zoom, focus and close buttons react to touch, sending while
 * pressed and a stop on release. Preset, cruise and 3D positioning react to clicks and are gated
 * by support flags from the three state setters. setDelegate must come before any input, since
 * every handler calls the delegate without a null check.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.RockerView;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * Also receives PTZControlView callbacks, but both of them are left empty at the end of the class.
 */
public class MfrmPTZRockerView extends LinearLayout implements PTZControlView.PTZControlViewDelegate, View.OnClickListener {

    /**
     * Receives every command from the joystick and buttons; it is dereferenced directly, so it
     * must be set before the user can touch the panel.
     */
    private VideoPlayContract.Views.MfrmPTZRockerViewDelegate delegate;

    /**
     * The joystick of whichever layout is active; it is bound by initViews, initHorView or
     * initAlertView, and its listener is installed by initrockerView.
     */
    private RockerView rockerVertical;
    private ImageView closeImg, horCloseImg,zoomUpImg, zoomDownImg, focusUpImg, focusDownImg, cruiseImg, positional3DImg;
    private ImageView presettingImg;
    private LinearLayout rockerViewRl,presettingLl,cruiseLl,pointional3DLl;
    /**
     * Speed passed with every joystick move and stop command.
     */
    private static final int normalSpeed = 3;
    /**
     * Speed passed with zoom and focus commands; the release stop in the touch handler uses the
     * literal 2, which has the same value.
     */
    private static final int normalFocusSpeed = 2;
    /**
     * Last direction the joystick reported; it is null until the first callback, so that first
     * callback always sends a stop before its move.
     */
    private RockerView.Direction oldDirection;
    /**
     * Millisecond timestamps for the 200 ms spacing of joystick moves; lastTime holds the time of
     * the last move sent, or 0 right after a direction change.
     */
    private Long currentTime = 0L;
    private Long lastTime = 0L;
    private Context context;
    private TextView presettingTxt;
    private TextView cruiseTxt;
    private TextView positional3DTxt;
    private TextView zoomUpTxt,zoomDownTxt,focusUpTxt,focusDownTxt;
    private TextView focusTxt,zoomTxt;

    /**
     * These default to false, so until the owner sets them, preset, cruise and 3D clicks only show
     * the not-supported message.
     */
    private boolean isPresetting;
    private boolean isCurise;
    private boolean is3DPoint;
    private AttributeSet attr;
    private CircleProgressBarView circleProgressBarView;

    /**
     * isAlert selects the alert layout, whose views are bound later by setPtzViewAdjust. Otherwise
     * the orientation decides, and a square screen (width equal to height) gets the portrait
     * layout.
     */
    public MfrmPTZRockerView(Context context, AttributeSet attrs, boolean isAlert) {
        super(context, attrs);
        this.context = context;
        this.attr = attrs;
        // Runs the same teardown as destroyView before inflating.
        if(this != null){
            this.removeAllViews();
        }
        if (rockerViewRl != null) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }
        clearImageView();
        if(rockerVertical != null){
            rockerVertical.clearBitmap();
        }
        if (isAlert) {
            // inflate with attachToRoot true returns the root, so rockerViewRl is this view itself
            // and the cast to LinearLayout holds. For this layout the image fields are still null
            // when addListener runs below, so its listeners are attached in initAlertView instead.
            rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                    .include_videoplay_alert_ptz_view, this, true);
        } else {
            // Landscape only when width is strictly greater than height.
            if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
                rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                        .include_videoplay_hor_ptz_view, this, true);
                initHorView();
            } else {
                rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                        .include_videoplay_ptz_view, this, true);
                initViews();
            }
        }
        // Its null checks skip whatever the chosen layout did not bind.
        addListener();
    }

    /**
     * Removes the inflated children, drops rockerViewRl, clears the images of the ImageView fields
     * still held and asks the joystick to release its bitmap. setPtzViewAdjust cannot be used
     * afterwards, because it looks views up through rockerViewRl.
     */
    public void destroyView(){
        if(this != null){
            this.removeAllViews();
        }
        if (rockerViewRl != null) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }

        clearImageView();
        if(rockerVertical != null){
            rockerVertical.clearBitmap();
        }
    }

    /**
     * Caps the joystick height at two thirds of the screen width when the request exceeds that
     * width. For example, with width 1080 a request of 1500 becomes 720, while 900 stays 900. Only
     * call this on a view built with isAlert true, since the alert joystick is looked up and used
     * directly.
     */
    public void setPtzViewAdjust(int height) {
        final int width = ScreenUtils.getScreenWidth(context);
        if (height > width) {
            height = width * 2 / 3;
        }
        initAlertView(height);
    }


    /**
     * Binds the portrait layout. Lookups through findViewById and through rockerViewRl search the
     * same view, because rockerViewRl is this.
     */
    private void initViews() {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_vertical);
        initrockerView(rockerVertical);

        closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_img);
        horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_close_img);
        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_img);
        presettingImg = (ImageView)rockerViewRl.findViewById(R.id.presetting_img);
        cruiseImg = (ImageView)rockerViewRl.findViewById(R.id.cruise_img);
        positional3DImg = (ImageView)findViewById(R.id.img_3d_positional);
        presettingLl = (LinearLayout)findViewById(R.id.ll_presetting);
        cruiseLl = (LinearLayout)findViewById(R.id.ll_cruise);
        pointional3DLl = (LinearLayout)findViewById(R.id.ll_3d_positional);

        zoomUpTxt = (TextView)rockerViewRl.findViewById(R.id.zoomUp_txt);
        zoomDownTxt = (TextView)rockerViewRl.findViewById(R.id.zoomDown_txt);
        focusUpTxt = (TextView)rockerViewRl.findViewById(R.id.focusUp_txt);
        focusDownTxt = (TextView)rockerViewRl.findViewById(R.id.focusDown_txt);
        presettingTxt = (TextView)rockerViewRl.findViewById(R.id.presetting_txt);
        cruiseTxt = (TextView)rockerViewRl.findViewById(R.id.cruise_txt);
        positional3DTxt = (TextView)findViewById(R.id.txt_3d_positional);
        // Only the portrait and landscape layouts bind this view, so the progress-bar methods need
        // one of them.
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.video_ptz_circleProgressBarView);
    }

    /**
     * Binds the landscape layout. Its hor ids are what onClick and the touch handler check to pass
     * false to setPresetting and setCruise, and to call onClickClosePtzChangeView.
     */
    private void initHorView() {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_hor_vertical);
        initrockerView(rockerVertical);

        closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_hor_img);
        horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_hor_close_img);
        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_hor_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_hor_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_hor_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_hor_img);
        presettingImg = (ImageView)rockerViewRl.findViewById(R.id.presetting_hor_img);
        cruiseImg = (ImageView)rockerViewRl.findViewById(R.id.cruise_hor_img);
        positional3DImg = (ImageView)findViewById(R.id.img_hor_3d_positional);

        zoomUpTxt = (TextView)rockerViewRl.findViewById(R.id.zoomUp_hor_txt);
        zoomDownTxt = (TextView)rockerViewRl.findViewById(R.id.zoomDown_hor_txt);
        focusUpTxt = (TextView)rockerViewRl.findViewById(R.id.focusUp_hor_txt);
        focusDownTxt = (TextView)rockerViewRl.findViewById(R.id.focusDown_hor_txt);
        presettingTxt = (TextView)rockerViewRl.findViewById(R.id.presetting_hor_txt);
        cruiseTxt = (TextView)rockerViewRl.findViewById(R.id.cruise_hor_txt);
        positional3DTxt = (TextView)findViewById(R.id.txt_hor_3d_positional);

        presettingLl = (LinearLayout)findViewById(R.id.ll_hor_presetting);
        cruiseLl = (LinearLayout)findViewById(R.id.ll_hor_cruise);
        pointional3DLl = (LinearLayout)findViewById(R.id.ll_hor_3d_positional);

        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.video_ptz_circleProgressBarView);
    }

    /**
     * Binds the alert layout: the joystick, zoom, focus, preset and two combined labels. Close,
     * cruise and 3D fields stay unbound here, so addListener skips them.
     */
    private void initAlertView(int height) {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_alert_vertical);
        ViewGroup.LayoutParams lp = rockerVertical.getLayoutParams();
        // When the joystick has no layout params, the inflated height is kept.
        if (lp != null) {
            lp.height = height;
            rockerVertical.setLayoutParams(lp);
        }
        initrockerView(rockerVertical);

        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_up_alert_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_down_alert_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focus_up_alert_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focus_down_alert_img);
        presettingImg = (ImageView)rockerViewRl.findViewById(R.id.presetting_alert_img);

         presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_alert_txt);
         zoomTxt = (TextView) rockerViewRl.findViewById(R.id.zoom_alert_txt);
         focusTxt = (TextView) rockerViewRl.findViewById(R.id.focus_alert_txt);

        // setOnTouchListener and setOnClickListener replace any earlier listener, so running this
        // a second time does not stack handlers.
        addListener();
    }

    /**
     * Shows one of the two close buttons according to the orientation at call time. It does
     * nothing when closeImg is unbound, as in the alert layout, and otherwise expects horCloseImg
     * to be bound too.
     */
    public void setView() {
        if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            if (closeImg != null) {
                closeImg.setVisibility(View.GONE);
                horCloseImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (closeImg != null) {
                closeImg.setVisibility(View.VISIBLE);
                horCloseImg.setVisibility(View.GONE);
            }
        }
    }

    public void showPTZCircleProgressBarView(){
        circleProgressBarView.showProgressBar();
    }

    public void hidePTZCircleProgressBarView(){
        circleProgressBarView.hideProgressBar();
    }

    /**
     * positional3DImg is bound only by the portrait and landscape layouts.
     */
    public void isOpen3DView(boolean isOpen3D){
        if (isOpen3D) {
            positional3DImg.setImageResource(R.drawable.img_press_3d_positional);
        } else {
            positional3DImg.setImageResource(R.drawable.img_normal_3d_positional);
        }
    }

    /**
     * Installs an 8-direction listener on the given joystick and does nothing when it is null.
     */
    private void initrockerView(RockerView rockerViewLeft) {
        if (rockerViewLeft != null) {
            rockerViewLeft.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
            rockerViewLeft.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void direction(RockerView.Direction direction) {
                    // Stop the previous movement when the direction changes
                    if (oldDirection != direction) {
                        // A null oldDirection on the first callback also triggers this stop. The
                        // stop ignores the throttle, and the move for the new direction is sent
                        // right after it.
                        delegate.onMoveRockerEventPTZ(0, normalSpeed);
                        oldDirection = direction;
                        // Resetting lastTime to 0 makes the difference below equal the current
                        // epoch time, far above 200, so the new direction's move is sent at once.
                        lastTime = 0L;
                    }
                    currentTime = System.currentTimeMillis();
                    // Send at most one move command every 200 ms
                    long abs = Math.abs(currentTime - lastTime);
                    // For example, after a move sent at 1000 ms, a callback at 1150 ms in the same
                    // direction is dropped (150 < 200), while one at 1210 ms is sent (210).
                    if (abs >= 200) {
                        lastTime = currentTime;
                        // Codes sent: left 1, up 2, right 3, down 4, up-left 5, up-right 6,
                        // down-right 7, down-left 8. Any other Direction value sends no move.
                        switch (direction) {
                            case DIRECTION_LEFT:
                                delegate.onMoveRockerEventPTZ(1, normalSpeed);
                                break;
                            case DIRECTION_RIGHT:
                                delegate.onMoveRockerEventPTZ(3, normalSpeed);
                                break;
                            case DIRECTION_UP:
                                delegate.onMoveRockerEventPTZ(2, normalSpeed);
                                break;
                            case DIRECTION_DOWN:
                                delegate.onMoveRockerEventPTZ(4, normalSpeed);
                                break;
                            case DIRECTION_UP_LEFT:
                                delegate.onMoveRockerEventPTZ(5, normalSpeed);
                                break;
                            case DIRECTION_UP_RIGHT:
                                delegate.onMoveRockerEventPTZ(6, normalSpeed);
                                break;
                            case DIRECTION_DOWN_LEFT:
                                delegate.onMoveRockerEventPTZ(8, normalSpeed);
                                break;
                            case DIRECTION_DOWN_RIGHT:
                                delegate.onMoveRockerEventPTZ(7, normalSpeed);
                                break;
                        }
                    }
                }
                @Override
                public void onFinish() {
                    // Sends a stop on release. oldDirection and lastTime are kept, so a new drag
                    // in the same direction sends no stop first and still waits out the 200 ms
                    // spacing from the last move.
                    delegate.onMoveRockerEventPTZ(0, normalSpeed);
                }
            });
        }
    }

    public void setDelegate(VideoPlayContract.Views.MfrmPTZRockerViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Zoom, focus and close buttons get touch listeners so they act for as long as they are held.
     * Preset, cruise and 3D views get click listeners handled by onClick. Each bound view gets its
     * own touch-handler instance.
     */
    private void addListener() {
        if (zoomUpImg != null) {
            zoomUpImg.setOnTouchListener(new onClick());
        }
        if (zoomDownImg != null) {
            zoomDownImg.setOnTouchListener(new onClick());
        }
        if (focusUpImg != null) {
            focusUpImg.setOnTouchListener(new onClick());
        }
        if (focusDownImg != null) {
            focusDownImg.setOnTouchListener(new onClick());
        }
        if (closeImg != null) {
            closeImg.setOnTouchListener(new onClick());
        }
        if (horCloseImg != null) {
            horCloseImg.setOnTouchListener(new onClick());
        }
        if (presettingImg != null) {
            presettingImg.setOnClickListener(this);
        }
        if (cruiseImg != null) {
            cruiseImg.setOnClickListener(this);
        }
        if (presettingTxt != null) {
            presettingTxt.setOnClickListener(this);
        }
        if (cruiseTxt != null) {
            cruiseTxt.setOnClickListener(this);
        }
        if (positional3DTxt != null) {
            positional3DTxt.setOnClickListener(this);
        }
        if (positional3DImg != null) {
            positional3DImg.setOnClickListener(this);
        }
    }

    /**
     * Routes clicks by view id. Portrait and alert ids pass true to setPresetting and setCruise,
     * and landscape ids pass false. Each feature is checked against its support flag at click
     * time; when the flag is false, the device_not_support string is shown and the delegate is not
     * called.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_3d_positional:
            case R.id.img_hor_3d_positional:
            case R.id.txt_3d_positional:
            case R.id.txt_hor_3d_positional:
                if(!is3DPoint){
                    T.showShort(context,getResources().getString(R.string.device_not_support));
                    return;
                }
               delegate.onClick3DPositional();
                break;
            case R.id.presetting_img:
            case R.id.presetting_txt:
            case R.id.presetting_alert_img:
            case R.id.presetting_alert_txt:
                if(!isPresetting){
                    T.showShort(context,getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(true);
                break;
            case R.id.presetting_hor_img:
            case R.id.presetting_hor_txt:
                if(!isPresetting){
                    T.showShort(context,getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(false);
                break;
            case R.id.cruise_img:
            case R.id.cruise_txt:
                if(!isCurise){
                    T.showShort(context,getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(true);
                break;
            case R.id.cruise_hor_img:
            case R.id.cruise_hor_txt:
                if(!isCurise){
                    T.showShort(context,getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(false);
                break;
            default:
                break;
        }
    }

    /**
     * Both ACTION_DOWN and ACTION_MOVE send the command, so a held finger that moves repeats it on
     * every move event with no throttle. ACTION_UP or ACTION_CANCEL restores the four zoom and
     * focus images and sends a stop, whichever view was touched.
     */
    private class onClick implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // Landscape and portrait/alert ids send the same command codes (107, 108, 106,
                // 105) at the focus speed; only the matched id differs.
                switch (v.getId()) {
                    case R.id.zoomUp_hor_img:
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomUp_img:
                    case R.id.zoom_up_alert_img:
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomDown_hor_img:
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.zoomDown_img:
                    case R.id.zoom_down_alert_img:
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.focusUp_hor_img:
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusUp_img:
                    case R.id.focus_up_alert_img:
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusDown_hor_img:
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    case R.id.focusDown_img:
                    case R.id.focus_down_alert_img:
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    // Close actions fire on press and again on each move event while the finger
                    // stays down.
                    case R.id.close_hor_img:
                    case R.id.hor_hor_close_img:
                        delegate.onClickClosePtzChangeView();
                        break;
                    case R.id.close_img:
                    case R.id.hor_close_img:
                        delegate.onClickClose();
                        break;
                    case R.id.presetting_hor_img:
                    case R.id.presetting_hor_txt:
                        delegate.setPresetting(false);
                        break;
                    case R.id.presetting_img:
                    case R.id.presetting_txt:
                        delegate.setPresetting(true);
                        break;
                    case R.id.cruise_hor_img:
                    case R.id.cruise_hor_txt:
                        delegate.setCruise(false);
                        break;
                    case R.id.cruise_img:
                    case R.id.cruise_txt:
                        delegate.setCruise(true);
                        break;
                    default:
                        break;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // These four fields are used without null checks, so every layout that attaches
                // this handler must bind all of them, as all three layouts do.
                zoomUpImg.setImageResource(R.drawable.zoom_up);
                zoomDownImg.setImageResource(R.drawable.zoom_down);
                focusUpImg.setImageResource(R.drawable.focus_down);
                focusDownImg.setImageResource(R.drawable.focus_up);
                // Sends the same stop that the joystick uses (code 0), with speed 2, also when a
                // close button is released.
                delegate.onMoveRockerEventPTZ(0, 2);
            }
            // Returning true consumes the whole gesture, so these views never produce click
            // events.
            return true;
        }
    }

    /**
     * These flags are read only in onClick when a click arrives, so they may be updated at any
     * time.
     */
    public void setPresettingState(boolean state){
        isPresetting = state;
    }

    public void setCruiseState(boolean state){
        isCurise = state;
    }

    public void set3DPointState(boolean state){
        is3DPoint = state;
    }

    /**
     * true makes every bound label VISIBLE, and false sets them to GONE so they take no layout
     * space. The null checks let the same method serve all layouts: the alert layout binds zoomTxt
     * and focusTxt, the others bind a label per button.
     */
    public void hideControlText(boolean showText){
        if(showText){
            if(zoomUpTxt != null){
                zoomUpTxt.setVisibility(VISIBLE);
            }
            if(zoomDownTxt != null){
                zoomDownTxt.setVisibility(VISIBLE);
            }
            if(focusUpTxt != null){
                focusUpTxt.setVisibility(VISIBLE);
            }
            if(zoomUpTxt != null){
                zoomUpTxt.setVisibility(VISIBLE);
            }
            if(focusDownTxt != null){
                focusDownTxt.setVisibility(VISIBLE);
            }
            if(presettingTxt != null){
                presettingTxt.setVisibility(VISIBLE);
            }
            if(zoomTxt != null){
                zoomTxt.setVisibility(VISIBLE);
            }
            if(focusTxt != null){
                focusTxt.setVisibility(VISIBLE);
            }
            if(cruiseTxt != null){
                cruiseTxt.setVisibility(VISIBLE);
            }
            if(positional3DTxt != null){
                positional3DTxt.setVisibility(VISIBLE);
            }
        }else{
            if(zoomUpTxt != null){
                zoomUpTxt.setVisibility(GONE);
            }
            if(zoomDownTxt != null){
                zoomDownTxt.setVisibility(GONE);
            }
            if(focusUpTxt != null){
                focusUpTxt.setVisibility(GONE);
            }
            if(focusDownTxt != null){
                focusDownTxt.setVisibility(GONE);
            }
            if(presettingTxt != null){
                presettingTxt.setVisibility(GONE);
            }
            if(zoomTxt != null){
                zoomTxt.setVisibility(GONE);
            }
            if(focusTxt != null){
                focusTxt.setVisibility(GONE);
            }
            if(cruiseTxt != null){
                cruiseTxt.setVisibility(GONE);
            }
            if(positional3DTxt != null){
                positional3DTxt.setVisibility(GONE);
            }
        }
    }

    /**
     * Clears the image of every bound ImageView field. The joystick is handled separately through
     * clearBitmap by the constructor and destroyView.
     */
    public void clearImageView(){
        if(zoomUpImg != null){
            zoomUpImg.setImageBitmap(null);
        }
        if(zoomDownImg != null){
            zoomDownImg.setImageBitmap(null);
        }
        if(focusUpImg != null){
            focusUpImg.setImageBitmap(null);
        }
        if(focusDownImg != null){
            focusDownImg.setImageBitmap(null);
        }
        if(closeImg != null){
            closeImg.setImageBitmap(null);
        }
        if(horCloseImg != null){
            horCloseImg.setImageBitmap(null);
        }
        if(presettingImg != null){
            presettingImg.setImageBitmap(null);
        }
        if(cruiseImg != null){
            cruiseImg.setImageBitmap(null);
        }
        if(positional3DImg != null){
            positional3DImg.setImageBitmap(null);
        }
    }

    /**
     * Empty, so PTZControlView movement and levitation-button events have no effect on this panel.
     */
    @Override
    public void onMoveEventPTZ(int oritation, int speed) {

    }

    @Override
    public void onTouchPTZShowLevitationBtn() {

    }
}
