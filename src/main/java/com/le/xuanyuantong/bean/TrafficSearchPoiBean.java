/*
 * Wraps one AMap PoiItem as a search result; the inherited Type is not set here, so it reads 0
 * unless a caller sets it to 2.
 */
package com.le.xuanyuantong.bean;

import com.amap.api.services.core.PoiItem;

public class TrafficSearchPoiBean extends TrafficSearchBaseBean {

    private PoiItem PoiItem;

    public PoiItem getPoiItem() {
        return PoiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        PoiItem = poiItem;
    }
}
