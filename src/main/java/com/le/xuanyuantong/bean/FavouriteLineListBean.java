/*
 * Groups a list of FavouriteLineBean entries with a String Labels.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  收藏线路列表
 */
public class FavouriteLineListBean implements Serializable {

    private List<FavouriteLineBean> FavouriteLineList;
    private String Labels;

    public String getLabels() {
        return Labels;
    }

    public void setLabels(String labels) {
        Labels = labels;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by callers change this bean's list;
     * null if never set.
     */
    public List<FavouriteLineBean> getFavouriteLineList() {
        return FavouriteLineList;
    }

    public void setFavouriteLineList(List<FavouriteLineBean> favouriteLineList) {
        FavouriteLineList = favouriteLineList;
    }
}
