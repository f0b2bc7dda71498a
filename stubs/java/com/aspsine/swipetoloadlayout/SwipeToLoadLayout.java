/*
 * Stand-in for the pull-to-refresh library's layout (the library is not served here), with only
 * the members the app calls. It holds the list (and the views beside it) like a FrameLayout: a pull
 * down while the shown child is at its top starts a refresh, a pull up while it is at its end
 * starts loading more. Each starts once, until the caller sets it back with setRefreshing(false) /
 * setLoadingMore(false).
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private final int touchSlop;
    /** How far a pull must go to start a refresh or a load. */
    private final int trigger;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int pull;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            this.refreshing = false;
        } else if (!this.refreshing && !loadingMore && refreshEnabled && onRefreshListener != null) {
            this.refreshing = true;
            onRefreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            this.loadingMore = false;
        } else if (!this.loadingMore && !refreshing && loadMoreEnabled && onLoadMoreListener != null) {
            this.loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    /** The first shown child: the list, or the empty view when the list is hidden. */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) pull = 1;
                else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) pull = -1;
                break;
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null) return false;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) pull = 1;
                    else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) pull = -1;
                }
                if (pull != 0) target.setTranslationY(pull * dy > 0 ? dy / 2 : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && pull * dy >= trigger;
                int was = pull;
                pull = 0;
                if (far && was == 1) setRefreshing(true);
                else if (far && was == -1) setLoadingMore(true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
