/*
 * Keeps two separate history lists through StoreList: traffic search entries under
 * "traffic_search_history" and route end points under "route_search_history". Each save/get pair
 * uses only its own key, so the two lists never overwrite each other.
 */
package com.le.xuanyuantong.util;

import android.content.Context;

import com.le.xuanyuantong.bean.RouteSearchHistoryBean;
import com.le.xuanyuantong.bean.TrafficSearchHistoryBean;

import java.util.List;

/**
 * Keeps the line/station/place search history and the route end-point history on the device.
 */
public class StoreTrafficSearchHistory {
    private static final String KEY = "traffic_search_history";
    private static final String ROUTE_KEY = "route_search_history";
    private static StoreTrafficSearchHistory instance = new StoreTrafficSearchHistory();

    public static StoreTrafficSearchHistory getInstance() {
        return instance;
    }

    public void saveSearchHistoryList(Context context, List<TrafficSearchHistoryBean> list) {
        StoreList.save(context, KEY, list);
    }

    public List<TrafficSearchHistoryBean> getSearchHistoryList(Context context) {
        return StoreList.read(context, KEY);
    }

    /**
     * ROUTE_KEY differs from the "route_history" key used by StoreSearchHistory, so this list is
     * stored apart from that one.
     */
    public void saveRouteHistoryList(Context context, List<RouteSearchHistoryBean> list) {
        StoreList.save(context, ROUTE_KEY, list);
    }

    public List<RouteSearchHistoryBean> getRouteHistoryList(Context context) {
        return StoreList.read(context, ROUTE_KEY);
    }
}
