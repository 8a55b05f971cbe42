/*
 * Builds a pan-tilt-zoom control panel as a LinearLayout. The constructor inflates one of three
 * layouts (alert, landscape or portrait, chosen by comparing screen width to height), looks up the
 * joystick, zoom, focus, close, preset, cruise and 3D-positioning views, and attaches listeners to
 * them. Joystick moves, button presses and taps all become calls on MfrmPTZRockerViewDelegate.
 * Joystick directions turn into numbered move commands throttled to one per 200 ms. Held zoom and
 * focus buttons keep sending commands until release, and preset, cruise and 3D taps are gated by
 * capability flags that the owner sets. In alert mode the views are only looked up once
 * setPtzViewAdjust is called.
 */
package com.mobile.device.video;

import android.annotation.SuppressLint;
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

/**
 * Implements PTZControlViewDelegate only with empty bodies. Its own input arrives through the
 * joystick listener, the inner touch listener and onClick.
 */
public class MfrmPTZRockerView extends LinearLayout implements PTZControlView.PTZControlViewDelegate, View.OnClickListener {
    private Context context;
    /**
     * Holds the inflated root. Because inflate is called with this as parent and attachToRoot
     * true, it returns this view itself, so rockerViewRl and this name the same LinearLayout and
     * findViewById on either gives the same result.
     */
    private LinearLayout rockerViewRl;
    /**
     * The one joystick in use, taken from whichever layout was inflated. Each layout has its own
     * id for it, but all of them go through initrockerView.
     */
    private RockerView rockerVertical;
    private ImageView zoomUpImg;
    private ImageView zoomDownImg;
    private ImageView focusUpImg;
    private ImageView focusDownImg;
    private ImageView closeImg;
    private ImageView horCloseImg;
    private ImageView presettingImg;
    private ImageView cruiseImg;
    private ImageView positional3DImg;

    private MfrmPTZRockerViewDelegate delegate;

    private TextView zoomUpTxt;
    private TextView focusDownTxt;
    private TextView focusUpTxt;
    private TextView zoomDownTxt;
    private TextView presettingTxt;
    private TextView cruiseTxt;
    private TextView positional3DTxt;

    private TextView zoomTxt;
    private TextView focusTxt;

    private LinearLayout presettingLl;
    private LinearLayout cruiseLl;
    private LinearLayout pointional3DLl;

    private CircleProgressBarView circleProgressBarView;

    /**
     * Speed passed with every joystick command, including the type 0 sent on a direction change
     * and on release.
     */
    private int normalSpeed = 3;
    /**
     * Speed passed with zoom and focus commands. The release branch of the touch listener sends a
     * literal 2, which matches this value only while it stays 2.
     */
    private int normalFocusSpeed = 2;
    /**
     * Last joystick direction seen. It starts null, so the first direction event always counts as
     * a change and sends type 0 before the move.
     */
    private RockerView.Direction oldDirection;
    /**
     * Millisecond timestamps for the 200 ms throttle. lastTime is reset to 0 on each direction
     * change so the next move is sent at once.
     */
    private Long currentTime = (long) 0;
    private Long lastTime = (long) 0;

    /**
     * Capability flags, false until the owner calls setCruiseState, setPresettingState or
     * set3DPointState. While a flag is false, onClick shows the not-supported string and the
     * delegate is not called.
     */
    private boolean isCurise = false;
    private boolean isPresetting = false;
    private boolean is3DPoint = false;

    private AttributeSet attr;

    @SuppressLint("InflateParams")
    public MfrmPTZRockerView(Context context, AttributeSet attrs, boolean isAlert) {
        super(context, attrs);
        this.context = context;
        attr = attrs;

        // Same teardown as destroyView. On a new instance the fields are still null, so only
        // removeAllViews can have any effect here.
        if (this != null) {
            this.removeAllViews();
        }
        if (rockerViewRl != null) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }
        clearImageView();
        if (rockerVertical != null) {
            rockerVertical.clearBitmap();
        }

        // Alert mode inflates its layout but looks up no views yet. The addListener call at the
        // end then sees only null fields and registers nothing, so the panel stays inert until
        // setPtzViewAdjust runs initAlertView.
        if (isAlert) {
            rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_videoplay_alert_ptz_view, this, true);
        } else {

            // Orientation is judged from screen size at construction time. For example, 1920 by
            // 1080 picks the landscape layout, while 1080 by 1920 picks portrait; a square screen
            // also picks portrait because the test is strict. Rotating later does not re-inflate.
            if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {

                rockerViewRl = (LinearLayout) LayoutInflater.from(context)

                        .inflate(R.layout.include_videoplay_hor_ptz_view, this, true);
                initHorView();
            } else {
                rockerViewRl = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.include_videoplay_ptz_view, this, true);
                initViews();
            }
        }

        // Listeners are attached after the lookup so that the non-null checks in addListener see
        // the fields just found.
        addListener();
    }

    /**
     * Removes every child (rockerViewRl is this, so its removeAllViews repeats the first call),
     * drops rockerViewRl, and clears the button images and the joystick bitmap. Other fields keep
     * their references. setPtzViewAdjust reads rockerViewRl through initAlertView, so it needs to
     * run before this.
     */
    public void destroyView() {
        if (this != null) {
            this.removeAllViews();
        }
        if (rockerViewRl != null) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }
        clearImageView();
        if (rockerVertical != null) {
            rockerVertical.clearBitmap();
        }
    }

    /**
     * For the alert layout, caps the joystick height at two thirds of screen width when the given
     * height exceeds screen width. Example: on a 1080-wide screen, 1500 becomes 1080*2/3 = 720,
     * while 900 stays 900. It needs the alert layout from the constructor, since initAlertView
     * looks up alert ids.
     */
    public void setPtzViewAdjust(int height) {
        int mHeight = height;
        if (height > ScreenUtils.getScreenWidth(context)) {
            mHeight = ScreenUtils.getScreenWidth(context) * 2 / 3;
        }
        initAlertView(mHeight);
    }

    /**
     * Portrait lookup. Any id the layout lacks leaves its field null, which addListener,
     * clearImageView and hideControlText skip over.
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
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_img);
        cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_img);
        positional3DImg = (ImageView) this.findViewById(R.id.img_3d_positional);

        presettingLl = (LinearLayout) this.findViewById(R.id.ll_presetting);
        cruiseLl = (LinearLayout) this.findViewById(R.id.ll_cruise);
        pointional3DLl = (LinearLayout) this.findViewById(R.id.ll_3d_positional);


        zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_txt);
        zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_txt);
        focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_txt);
        focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_txt);
        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_txt);
        cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_txt);
        positional3DTxt = (TextView) this.findViewById(R.id.txt_3d_positional);

        // Uses the same id as the landscape lookup, so the progress methods work in either
        // orientation layout. The alert lookup never sets this field.
        circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.video_ptz_circleProgressBarView);

    }

    /**
     * Landscape counterpart of initViews, using the _hor_ ids. onClick and the touch listener tell
     * the two layouts apart by id, which is how the delegate receives false instead of true for
     * preset and cruise, and onClickClosePtzChangeView instead of onClickClose.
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
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_hor_img);
        cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_hor_img);
        positional3DImg = (ImageView) this.findViewById(R.id.img_hor_3d_positional);


        zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_hor_txt);
        zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_hor_txt);
        focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_hor_txt);
        focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_hor_txt);

        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_hor_txt);
        cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_hor_txt);
        positional3DTxt = (TextView) this.findViewById(R.id.txt_hor_3d_positional);

        presettingLl = (LinearLayout) this.findViewById(R.id.ll_hor_presetting);
        cruiseLl = (LinearLayout) this.findViewById(R.id.ll_hor_cruise);
        pointional3DLl = (LinearLayout) this.findViewById(R.id.ll_hor_3d_positional);

        circleProgressBarView = (CircleProgressBarView) this.findViewById(R.id.video_ptz_circleProgressBarView);
    }

    /**
     * Alert lookup. It sets the joystick height before initrockerView, then finds only the zoom,
     * focus and preset controls plus the zoom and focus labels; the close, cruise and 3D fields
     * stay null. It calls addListener itself because the constructor's call ran before these
     * fields existed.
     */
    private void initAlertView(int height) {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_alert_vertical);

        ViewGroup.LayoutParams lp = rockerVertical.getLayoutParams();
        // The height is applied only when the joystick already has layout params. Otherwise it
        // keeps its layout size.
        if (lp != null) {
            lp.height = height;
            rockerVertical.setLayoutParams(lp);
        }
        initrockerView(rockerVertical);

        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_up_alert_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_down_alert_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focus_up_alert_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focus_down_alert_img);

        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_alert_img);

        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_alert_txt);

        zoomTxt = (TextView) rockerViewRl.findViewById(R.id.zoom_alert_txt);
        focusTxt = (TextView) rockerViewRl.findViewById(R.id.focus_alert_txt);
        addListener();
    }

    /**
     * Shows the close button that matches the current screen shape, which is measured at call time
     * rather than at construction.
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

    /**
     * circleProgressBarView is set only by initViews and initHorView, so these two methods serve
     * the portrait and landscape layouts.
     */
    public void showPTZCircleProgressBarView() {
        circleProgressBarView.showProgressBar();
    }

    public void hidePTZCircleProgressBarView() {
        circleProgressBarView.hideProgressBar();
    }

    /**
     * Swaps the 3D-positioning icon between its pressed and normal image. The capability flag is
     * separate and is set by set3DPointState.
     */
    public void isOpen3DView(boolean isShow) {
        if (isShow) {
            positional3DImg.setImageResource(R.drawable.img_press_3d_positional);
        } else {
            positional3DImg.setImageResource(R.drawable.img_normal_3d_positional);
        }
    }

    /**
     * @Description ptz摇杆事件监听
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings({"deprecation"})
    private void initrockerView(RockerView rockerViewLeft) {
        // A null joystick is skipped, so a layout without the looked-up id gets no joystick
        // listener.
        if (rockerViewLeft != null) {
            rockerViewLeft.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
            rockerViewLeft.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void direction(RockerView.Direction direction) {
                    // On a change, sends type 0 at normalSpeed first, records the new direction
                    // and zeroes lastTime, so the throttle does not hold back the move for the new
                    // direction.
                    if (oldDirection != direction) {
                        delegate.onMoveRockerEventPTZ(0, normalSpeed);
                        oldDirection = direction;
                        lastTime = 0L;
                    }
                    currentTime = System.currentTimeMillis();
                    long betweenTime = Math.abs(currentTime - lastTime);
                    // Move commands are throttled to one per 200 ms, and lastTime starts at 0, so
                    // the first event always passes. Example: events at 1000, 1150 and 1250 ms
                    // send at 1000 and 1250, and 1150 is dropped (150 < 200). The stop above is
                    // not throttled, and a direction change resets lastTime, so the new direction
                    // goes out right after it.
                    if (betweenTime >= 200) {
                        // 时间间隔至少200ms才执行并且更新上次执行的时间
                        lastTime = currentTime;
                        // Maps directions to move codes: left 1, up 2, right 3, down 4, up-left 5,
                        // up-right 6, down-right 7, down-left 8. Any other direction value sends
                        // nothing.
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
                            default:
                                break;
                        }
                    }
                }

                // On release, sends type 0 with no throttle. oldDirection is kept, so pushing
                // again in the same direction sends no extra 0 first, and a push within 200 ms of
                // the last move is held back.
                @Override
                public void onFinish() {
                    // 摇杆抬起时回调
                    delegate.onMoveRockerEventPTZ(0, normalSpeed);
                }
            });
        }
    }

    /**
     * @Description PTZ控制的委托接口
     */

    public interface MfrmPTZRockerViewDelegate {

        /**
         * The touch listener sends zoom and focus with fixed types: 107 zoom up, 108 zoom down,
         * 106 focus up and 105 focus down, each with normalFocusSpeed.
         */
        public void onClickZoomUp(int type, int speed);

        public void onClickZoomDown(int type, int speed);

        public void onClickFocusUp(int type, int speed);

        public void onClickFocusDown(int type, int speed);

        /**
         * onClickClose comes from close_img and hor_close_img. onClickClosePtzChangeView comes
         * from the landscape pair close_hor_img and hor_hor_close_img.
         */
        public void onClickClose();

        public void onClickClosePtzChangeView();

        /**
         * Receives type 0 to 8 from the joystick at normalSpeed, or type 0 with speed 2 when a
         * touch-listener button is released.
         */
        public void onMoveRockerEventPTZ(int type, int speed);

        /**
         * isVer is true for portrait and alert preset ids and false for landscape ids; setCruise
         * follows the same rule.
         */
        public void setPresetting(boolean isVer);

        public void setCruise(boolean isVer);

        public void onClick3DPositional();
    }

    /**
     * Set this before any input, since every listener path calls delegate without a null check.
     */
    public void setDelegate(MfrmPTZRockerViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * @Description 添加button事件的监听
     */
    private void addListener() {
        // Each zoom, focus and close image gets press-and-hold handling through a new onClick
        // touch listener. Preset, cruise and 3D views get tap handling through this class's
        // onClick. Each view is null-checked because each layout finds only some of them.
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

    @Override
    public void onClick(View v) {
        // Tap handling gated by the capability flags: a disabled feature shows the not-supported
        // string and returns early. Alert preset ids share the portrait branch and pass true.
        switch (v.getId()) {
            case R.id.presetting_img:
            case R.id.presetting_alert_img:
            case R.id.presetting_txt:
            case R.id.presetting_alert_txt:
                if (!isPresetting) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(true);
                break;
            case R.id.cruise_img:
            case R.id.cruise_txt:
                if (!isCurise) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(true);
                break;
            case R.id.presetting_hor_img:
            case R.id.presetting_hor_txt:
                if (!isPresetting) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(false);
                break;
            case R.id.cruise_hor_img:
            case R.id.cruise_hor_txt:
                if (!isCurise) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(false);
                break;
            // Portrait and landscape ids for 3D positioning take the same path, and the delegate
            // call carries no orientation.
            case R.id.img_3d_positional:
            case R.id.txt_3d_positional:
            case R.id.img_hor_3d_positional:
            case R.id.txt_hor_3d_positional:
                if (!is3DPoint) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.onClick3DPositional();
                break;
            default:
                break;
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private class onClick implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                switch (v.getId()) {
                    case R.id.zoomUp_img:
                    case R.id.zoom_up_alert_img:
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomUp_hor_img:
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomDown_img:
                    case R.id.zoom_down_alert_img:
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.zoomDown_hor_img:
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.focusUp_img:
                    case R.id.focus_up_alert_img:
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusUp_hor_img:
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusDown_img:
                    case R.id.focus_down_alert_img:
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    case R.id.focusDown_hor_img:
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    // Close buttons take the same DOWN/MOVE path, so their delegate call can
                    // repeat while the finger moves, and their release also runs the reset branch
                    // below.
                    case R.id.close_img:
                    case R.id.hor_close_img:
                        delegate.onClickClose();
                        break;
                    case R.id.close_hor_img:
                    case R.id.hor_hor_close_img:
                        delegate.onClickClosePtzChangeView();
                        break;
                    case R.id.presetting_img:
                    case R.id.presetting_txt:
                        delegate.setPresetting(true);
                        break;
                    case R.id.presetting_hor_img:
                    case R.id.presetting_hor_txt:
                        delegate.setPresetting(false);
                        break;
                    case R.id.cruise_img:
                    case R.id.cruise_txt:
                        delegate.setCruise(true);
                        break;
                    case R.id.cruise_hor_img:
                    case R.id.cruise_hor_txt:
                        delegate.setCruise(false);
                        break;
                    default:
                        break;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // On ACTION_UP or ACTION_CANCEL, whichever button it was, all four zoom and focus
                // icons go back to normal and type 0 with speed 2 is sent. This is the same type
                // the joystick sends on release.
                zoomUpImg.setImageResource(R.drawable.zoom_up);
                zoomDownImg.setImageResource(R.drawable.zoom_down);
                focusUpImg.setImageResource(R.drawable.focus_down);
                focusDownImg.setImageResource(R.drawable.focus_up);
                delegate.onMoveRockerEventPTZ(0, 2);
            }
            // Returning true consumes every event, so the view's own click handling never runs for
            // these buttons.
            return true;
        }
    }

    /**
     * onClick reads this flag on each tap, so a change takes effect on the next tap.
     */
    public void setPresettingState(boolean hasPTZPreset) {
        isPresetting = hasPTZPreset;
    }

    public void setCruiseState(boolean hasPTZCruise) {
        isCurise = hasPTZCruise;
    }

    public void set3DPointState(boolean hasDspZoom) {
        is3DPoint = hasDspZoom;
    }

    /**
     * Both PTZControlViewDelegate callbacks are left empty, because this panel reports through its
     * own delegate.
     */
    @Override
    public void onTouchPTZShowLevitationBtn() {
    }

    @Override
    public void onMoveEventPTZ(int orientation, int speed) {

    }


    /**
     * Passing true shows and false hides every label the current layout found, including the alert
     * labels zoomTxt and focusTxt. The null checks cover the labels each layout lacks.
     */
    public void hideControlText(boolean isTxt) {
        if (isTxt) {
            if (zoomUpTxt != null) {
                zoomUpTxt.setVisibility(View.VISIBLE);
            }
            if (zoomDownTxt != null) {
                zoomDownTxt.setVisibility(View.VISIBLE);
            }
            if (focusUpTxt != null) {
                focusUpTxt.setVisibility(View.VISIBLE);
            }
            if (zoomUpTxt != null) {
                zoomUpTxt.setVisibility(View.VISIBLE);
            }
            if (focusDownTxt != null) {
                focusDownTxt.setVisibility(View.VISIBLE);
            }
            if (presettingTxt != null) {
                presettingTxt.setVisibility(View.VISIBLE);
            }
            if (zoomTxt != null) {
                zoomTxt.setVisibility(View.VISIBLE);
            }
            if (focusTxt != null) {
                focusTxt.setVisibility(View.VISIBLE);
            }
            if (cruiseTxt != null) {
                cruiseTxt.setVisibility(View.VISIBLE);
            }
            if (positional3DTxt != null) {
                positional3DTxt.setVisibility(View.VISIBLE);
            }
        } else {
            if (zoomUpTxt != null) {
                zoomUpTxt.setVisibility(View.GONE);
            }
            if (zoomDownTxt != null) {
                zoomDownTxt.setVisibility(View.GONE);
            }
            if (focusUpTxt != null) {
                focusUpTxt.setVisibility(View.GONE);
            }
            if (focusDownTxt != null) {
                focusDownTxt.setVisibility(View.GONE);
            }
            if (presettingTxt != null) {
                presettingTxt.setVisibility(View.GONE);
            }
            if (zoomTxt != null) {
                zoomTxt.setVisibility(View.GONE);
            }
            if (focusTxt != null) {
                focusTxt.setVisibility(View.GONE);
            }
            if (cruiseTxt != null) {
                cruiseTxt.setVisibility(View.GONE);
            }
            if (positional3DTxt != null) {
                positional3DTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the image on each ImageView that was found, keeping the references and their
     * listeners. Both the constructor and destroyView call it.
     */
    public void clearImageView() {
        if (zoomUpImg != null) {
            zoomUpImg.setImageBitmap(null);
        }
        if (zoomDownImg != null) {
            zoomDownImg.setImageBitmap(null);
        }
        if (focusUpImg != null) {
            focusUpImg.setImageBitmap(null);
        }
        if (focusDownImg != null) {
            focusDownImg.setImageBitmap(null);
        }
        if (closeImg != null) {
            closeImg.setImageBitmap(null);
        }
        if (horCloseImg != null) {
            horCloseImg.setImageBitmap(null);
        }
        if (presettingImg != null) {
            presettingImg.setImageBitmap(null);
        }
        if (cruiseImg != null) {
            cruiseImg.setImageBitmap(null);
        }
        if (positional3DImg != null) {
            positional3DImg.setImageBitmap(null);
        }
    }
}
