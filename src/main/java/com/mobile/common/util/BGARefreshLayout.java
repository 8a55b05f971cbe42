package com.mobile.common.util;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around one scrolling child (a list, grid or scroll view from the layout).
 * Pulling the child down at its top shows the refresh header; let go past the header's height,
 * the delegate's onBGARefreshLayoutBeginRefreshing runs until endRefreshing. Pushing up at the
 * child's end asks the delegate to load more (when the view holder allows it) until
 * endLoadingMore.
 */
public class BGARefreshLayout extends LinearLayout {

    /** Finger travel per pixel the header moves. */
    private static final float DRAG_RATIO = 1.8f;

    private final int touchSlop;
    private BGARefreshLayoutDelegate delegate;
    private BGANormalRefreshViewHolder viewHolder;
    private View headerView;
    private View footerView;
    private View contentView;
    private int headerHeight;
    private boolean refreshHeadEnable = true;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isPulling = false;
    private float downY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            // The content takes the room the header and footer leave.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
                contentView.setLayoutParams(lp);
            }
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Puts the holder's header (hidden above the top) and footer (hidden at the end) around the
     * content.
     */
    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (footerView != null) {
            removeView(footerView);
        }
        viewHolder = holder;
        headerHeight = holder.getRowHeight();
        headerView = holder.getRefreshHeaderView();
        addView(headerView, 0);
        setHeaderMargin(-headerHeight);
        footerView = holder.getLoadMoreFooterView();
        if (footerView != null) {
            footerView.setVisibility(GONE);
            addView(footerView);
        }
    }

    /**
     * Turns pull-to-refresh on or off; off also closes a header being shown.
     */
    public void setRefreshHeadEnable(boolean enable) {
        refreshHeadEnable = enable;
        if (!enable && !isRefreshing && headerView != null) {
            setHeaderMargin(-headerHeight);
        }
    }

    /**
     * Ends the refresh the delegate was asked for: the header hides again.
     */
    public void endRefreshing() {
        isRefreshing = false;
        if (viewHolder != null) {
            viewHolder.changeToPullDown();
            setHeaderMargin(-headerHeight);
        }
    }

    /**
     * Ends the loading the delegate was asked for: the footer hides again.
     */
    public void endLoadingMore() {
        isLoadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    isPulling = true;
                    return true;
                }
                if (dy < -touchSlop && canLoadMore()) {
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int margin = (int) ((ev.getY() - downY) / DRAG_RATIO) - headerHeight;
                margin = Math.max(-headerHeight, Math.min(margin, headerHeight));
                setHeaderMargin(margin);
                if (margin >= 0) {
                    viewHolder.changeToReleaseRefresh();
                } else {
                    viewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPulling = false;
                if (getHeaderMargin() >= 0) {
                    beginRefreshing();
                } else {
                    setHeaderMargin(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDown() {
        return refreshHeadEnable && viewHolder != null && !isRefreshing && contentView != null
                && !ViewCompat.canScrollVertically(contentView, -1);
    }

    private boolean canLoadMore() {
        return footerView != null && !isLoadingMore && !isRefreshing && contentView != null
                && !ViewCompat.canScrollVertically(contentView, 1);
    }

    private void beginRefreshing() {
        isRefreshing = true;
        setHeaderMargin(0);
        viewHolder.changeToRefreshing();
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        isLoadingMore = true;
        footerView.setVisibility(VISIBLE);
        if (delegate == null || !delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }

    /**
     * The header's top margin: -headerHeight hides it above the top, 0 shows it whole.
     */
    private void setHeaderMargin(int top) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.topMargin = top;
        headerView.setLayoutParams(lp);
    }

    private int getHeaderMargin() {
        return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /**
     * Receives the refresh and load-more requests. onBGARefreshLayoutBeginLoadingMore returns
     * false when there is nothing more to load.
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
