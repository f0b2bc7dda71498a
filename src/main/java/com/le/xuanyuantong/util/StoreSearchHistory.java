/*
 * Saves, loads and clears the route search history through StoreList under the single key
 * "route_history", reached through one shared instance created when the class loads.
 */
package com.le.xuanyuantong.util;

import android.content.Context;

import com.le.xuanyuantong.bean.RouteHistoryBean;

import java.util.List;

/**
 * Keeps the traffic tab's route search history on the device.
 */
public class StoreSearchHistory {
    private static final String KEY = "route_history";
    private static StoreSearchHistory instance = new StoreSearchHistory();

    public static StoreSearchHistory getInstance() {
        return instance;
    }

    public void saveSearchHistoryList(Context context, List<RouteHistoryBean> list) {
        StoreList.save(context, KEY, list);
    }

    public List<RouteHistoryBean> getSearchHistoryList(Context context) {
        return StoreList.read(context, KEY);
    }

    /**
     * Clearing is a save of null under the same key, so how the history reads back afterwards is
     * decided by StoreList.
     */
    public void clearSearchHistoryList(Context context) {
        StoreList.save(context, KEY, null);
    }
}
