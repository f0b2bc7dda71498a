/*
 * One shared holder that saves and reads the favourite bus-line list under a single preference key
 * through StoreList.
 */
package com.le.xuanyuantong.util;

import android.content.Context;

import com.le.xuanyuantong.bean.FavouriteLineBean;

import java.util.List;

/**
 * Keeps the favourite bus lines on the device (preferences, serialized list).
 */
public class StoreFavoriteLine {
    private static final String KEY = "favourite_line";
    private static StoreFavoriteLine instance = new StoreFavoriteLine();

    public static StoreFavoriteLine getInstance() {
        return instance;
    }

    public void saveFavouriteLineList(Context context, List<FavouriteLineBean> list) {
        // Replaces the whole stored list. Passing null clears it, after which reads give an empty
        // list.
        StoreList.save(context, KEY, list);
    }

    public List<FavouriteLineBean> getFavouriteLineList(Context context) {
        return StoreList.read(context, KEY);
    }
}
