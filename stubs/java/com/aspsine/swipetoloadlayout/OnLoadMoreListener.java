/*
 * Stand-in for the pull-to-refresh library's listener (the library is not served here): called
 * when the user pulls the list up past its end, or when setLoadingMore(true) is called.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
