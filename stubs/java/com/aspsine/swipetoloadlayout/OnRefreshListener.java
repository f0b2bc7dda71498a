/*
 * Stand-in for the pull-to-refresh library's listener (the library is not served here): called
 * when the user pulls the list down from its top, or when setRefreshing(true) is called.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
