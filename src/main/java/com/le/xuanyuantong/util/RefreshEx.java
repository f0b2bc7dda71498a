package com.le.xuanyuantong.util;

import android.widget.AbsListView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Ties a list to its SwipeToLoadLayout: once a scroll stops on the last row and the list can go no
 * further, the next page loads by itself, so a list longer than the screen still pages on.
 */
public class RefreshEx {

    public static void fixCanNotScrollBug(final SwipeToLoadLayout swipeToLoadLayout, ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && !view.canScrollVertically(1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
