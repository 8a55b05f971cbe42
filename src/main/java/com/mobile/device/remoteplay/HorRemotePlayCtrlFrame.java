package com.mobile.device.remoteplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Landscape control frame laid over the playback panes: the adapter's title on top; at the bottom
 * the adapter's time-shaft strip, a row with the time-line header (left) and the time line (right),
 * and the adapter's controls; a date picker slot on the left and a floating button on the right.
 * The floating parts ("inside" views) hide on their own a few seconds after the last use; a tap
 * on the pane toggles them. While locked (a side list is open) they stay hidden.
 */
public class HorRemotePlayCtrlFrame extends FrameLayout {
    private static final long AUTO_HIDE_DELAY = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout titleContainer;
    private final LinearLayout bottomPanel;
    private final FrameLayout timeShaftStripContainer;
    private final FrameLayout timeShaftLeftContainer;
    private final FrameLayout timeShaftRightContainer;
    private final FrameLayout bottomContainer;
    private final FrameLayout datePickLeftContainer;
    private final ImageView rightSuspendView;
    private View custumDateView;
    private boolean locked;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // A date picker left open keeps the controls up until it closes.
            if (custumDateView != null && custumDateView.getParent() != null
                    && custumDateView.getVisibility() == VISIBLE) {
                scheduleHide();
                return;
            }
            setInsideVisibility(INVISIBLE);
        }
    };

    public HorRemotePlayCtrlFrame(Context context) {
        this(context, null);
    }

    public HorRemotePlayCtrlFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorRemotePlayCtrlFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleContainer = new FrameLayout(context);
        content.addView(titleContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout middle = new FrameLayout(context);
        content.addView(middle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        datePickLeftContainer = new FrameLayout(context);
        middle.addView(datePickLeftContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.BOTTOM));
        rightSuspendView = new ImageView(context);
        int margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        LayoutParams suspendParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        suspendParams.setMargins(margin, margin, margin, margin);
        middle.addView(rightSuspendView, suspendParams);

        bottomPanel = new LinearLayout(context);
        bottomPanel.setOrientation(LinearLayout.VERTICAL);
        content.addView(bottomPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        timeShaftStripContainer = new FrameLayout(context);
        bottomPanel.addView(timeShaftStripContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout timeShaftRow = new LinearLayout(context);
        timeShaftRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomPanel.addView(timeShaftRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        timeShaftLeftContainer = new FrameLayout(context);
        timeShaftRow.addView(timeShaftLeftContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        timeShaftRightContainer = new FrameLayout(context);
        timeShaftRow.addView(timeShaftRightContainer, new LinearLayout.LayoutParams(0,
                (int) (50 * context.getResources().getDisplayMetrics().density), 1));
        bottomContainer = new FrameLayout(context);
        bottomPanel.addView(bottomContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the frame's parts from the adapter, title first and bottom controls last.
     */
    public void setAdapter(HorRemotePlayCtrlFrameAdapter adapter) {
        titleContainer.removeAllViews();
        timeShaftStripContainer.removeAllViews();
        bottomContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        addIfAny(titleContainer, adapter.getTitleView());
        addIfAny(timeShaftStripContainer, adapter.getTimeShaftView());
        addIfAny(bottomContainer, adapter.getBottomView());
    }

    /**
     * The date picker; while it is shown the controls do not hide.
     */
    public void setCustumDateView(View custumDateView) {
        this.custumDateView = custumDateView;
    }

    /**
     * The floating button on the right; it hides and shows with the other controls.
     */
    public ImageView getRightSuspendView() {
        return rightSuspendView;
    }

    /**
     * Shows the controls and starts the auto-hide countdown again.
     */
    public void onUse() {
        if (locked) {
            return;
        }
        setInsideVisibility(VISIBLE);
        scheduleHide();
    }

    /**
     * A tap on the pane: hides the controls when shown, else shows them.
     */
    public void onClickChangeLevitationView() {
        if (locked) {
            return;
        }
        if (getVisibilityInSide() == VISIBLE) {
            handler.removeCallbacks(hideRunnable);
            setInsideVisibility(INVISIBLE);
        } else {
            onUse();
        }
    }

    /**
     * Visibility of the floating controls.
     */
    public int getVisibilityInSide() {
        return bottomPanel.getVisibility();
    }

    /**
     * The user touched a control: the shown controls stay for another full delay.
     */
    public void onTouchUp() {
        if (!locked && getVisibilityInSide() == VISIBLE) {
            scheduleHide();
        }
    }

    public void onTouchCancel() {
        onTouchUp();
    }

    /**
     * Hides the controls and keeps them hidden until setFrameUnlock.
     */
    public void setFrameLockOnHide() {
        locked = true;
        handler.removeCallbacks(hideRunnable);
        setInsideVisibility(INVISIBLE);
    }

    public void setFrameUnlock() {
        locked = false;
        onUse();
    }

    public void clearTimeShaftLeftView() {
        timeShaftLeftContainer.removeAllViews();
    }

    public void clearTimeShaftRightView() {
        timeShaftRightContainer.removeAllViews();
    }

    public void clearDatePickLeftView() {
        datePickLeftContainer.removeAllViews();
    }

    public void resetTimeShaftLeftView(View view) {
        replaceContent(timeShaftLeftContainer, view);
    }

    public void resetTimeShaftRightView(View view) {
        replaceContent(timeShaftRightContainer, view);
    }

    public void resetDatePickLeftView(View view) {
        replaceContent(datePickLeftContainer, view);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY);
    }

    private void setInsideVisibility(int visibility) {
        titleContainer.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
        rightSuspendView.setVisibility(visibility);
        datePickLeftContainer.setVisibility(visibility);
    }

    private static void addIfAny(ViewGroup container, View view) {
        if (view != null) {
            container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static void replaceContent(ViewGroup container, View view) {
        container.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
