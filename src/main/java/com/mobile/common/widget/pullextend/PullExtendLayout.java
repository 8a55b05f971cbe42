/*
 * Puts the header above the layout's top edge and reveals it by scrolling the layout itself, so
 * the scroll Y runs from minus the header height (open) to 0 (closed). onInterceptTouchEvent takes
 * over a vertical drag once it passes the touch slop, and onTouchEvent then moves the scroll with
 * the finger. On release, moveTo settles the layout either at once or through the Scroller, which
 * computeScroll advances frame by frame. isExtended holds the settled state, and onLayout uses it
 * to restore the open offset after a relayout.
 */
package com.mobile.common.widget.pullextend;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A layout whose first child (the extend header) sits above its top edge and is pulled into view
 * by dragging the second child (the content) down. Released past a third of the header's height
 * it stays open, otherwise it closes again. While the pull goes on, the handler set with
 * setHandler gets what=1 with the pull distance in dp in arg1; when the header closes it gets
 * what=2.
 */
public class PullExtendLayout extends ViewGroup {

    public static final int MSG_PULL_DISTANCE = 1;
    public static final int MSG_CLOSED = 2;

    /**
     * Duration in milliseconds of every animated settle passed to Scroller.startScroll.
     */
    private static final int ANIMATION_MS = 250;
    /** Finger travel per pixel the header moves. */
    private static final float DRAG_RATIO = 2f;

    /**
     * Only moveTo starts this animation and only computeScroll reads it, so a new move must stop
     * the old one first.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private View header;
    private View content;
    private Handler handler;
    private boolean interceptEnabled = true;
    /**
     * Set before an open or close animation starts, so during a closing animation it already reads
     * false.
     */
    private boolean isExtended = false;
    /**
     * True from the move that passes the slop until up or cancel; while it is false, onTouchEvent
     * leaves events to the default handling.
     */
    private boolean isDragging = false;
    /**
     * downY is where the gesture started and is used for the slop test; lastY is the previous
     * event's Y, so each move applies only its own increment.
     */
    private float downY;
    private float lastY;

    public PullExtendLayout(Context context) {
        this(context, null);
    }

    public PullExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With a single child there is no header, so onInterceptTouchEvent never takes a gesture.
        if (getChildCount() >= 2) {
            header = getChildAt(0);
            content = getChildAt(1);
        } else if (getChildCount() == 1) {
            content = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The size comes from the content alone; the header lies outside these bounds, above the
        // top.
        int width = content != null ? content.getMeasuredWidth() : 0;
        int height = content != null ? content.getMeasuredHeight() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (header != null) {
            int h = header.getMeasuredHeight();
            // Laid out from -h to 0, so the header shows only while the scroll Y is negative.
            header.layout(0, -h, width, 0);
        }
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        // Re-pins the open position after a relayout, but not while a drag or animation controls
        // the scroll, which would make it jump.
        if (isExtended && !isDragging && scroller.isFinished()) {
            scrollTo(0, -getHeaderHeight());
        }
    }

    private int getHeaderHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Whether a downward drag may open the header (an open header can always be pushed closed).
     */
    public void setInterceptTouchEventEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
    }

    /**
     * True while the header is open.
     */
    public boolean isShowCutVideoView() {
        return isExtended;
    }

    /**
     * Opens the header, animated when smooth is true, after delayMillis.
     */
    public void doPullRefreshing(final boolean smooth, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                isExtended = true;
                // The header height is read when the runnable runs, after the delay, not when the
                // call is made.
                moveTo(-getHeaderHeight(), smooth);
            }
        }, delayMillis);
    }

    /**
     * Closes the header.
     */
    public void closeExtendHeadAndFooter() {
        isExtended = false;
        moveTo(0, true);
        // MSG_CLOSED is sent right away, before the closing animation has finished.
        sendMessage(MSG_CLOSED, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a header, or with one of zero height, no gesture is ever taken from the
        // children.
        if (header == null || getHeaderHeight() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Opening needs the header closed, interception enabled and a downward travel
                // beyond the slop; closing needs only an upward travel beyond the slop while open,
                // even with interception disabled.
                boolean pullOpen = !isExtended && interceptEnabled && dy > touchSlop;
                boolean pushClose = isExtended && dy < -touchSlop;
                if (pullOpen || pushClose) {
                    isDragging = true;
                    // Resetting lastY here keeps the slop distance from being added to the first
                    // move.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Halving the finger travel: a 20px move down lowers the scroll Y by 10, showing
                // 10 more pixels of header; the result is clamped to [-header height, 0], so with
                // a 300px header, -295 minus 10 stops at -300.
                float dy = (ev.getY() - lastY) / DRAG_RATIO;
                lastY = ev.getY();
                int target = (int) Math.max(-getHeaderHeight(), Math.min(0, getScrollY() - dy));
                scrollTo(0, target);
                float density = getResources().getDisplayMetrics().density;
                // The pull is reported in dp and truncated: -target 300 at density 3 sends 100.
                sendMessage(MSG_PULL_DISTANCE, (int) (-target / density));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Uses integer division: for a 300px header the threshold is 100, so releasing
                // with 120px shown opens it, while 90px closes it and sends MSG_CLOSED.
                if (-getScrollY() > getHeaderHeight() / 3) {
                    isExtended = true;
                    moveTo(-getHeaderHeight(), true);
                } else {
                    closeExtendHeadAndFooter();
                }
                return true;
            default:
                // Every other action is consumed while dragging, so the children do not get it.
                return true;
        }
    }

    private void moveTo(int y, boolean smooth) {
        // Stops any running animation so the new one starts from the current scroll position, not
        // from where the old one would have ended.
        scroller.forceFinished(true);
        if (smooth) {
            // Animates from the current scroll Y to y; postInvalidate leads to computeScroll,
            // which drives the frames.
            scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), ANIMATION_MS);
            postInvalidate();
        } else {
            scrollTo(0, y);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each frame applies its Y and
        // asks for another frame until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void sendMessage(int what, int arg1) {
        // Without a handler the messages are dropped.
        if (handler != null) {
            // The value travels in arg1, and arg2 is always 0.
            handler.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }
}
