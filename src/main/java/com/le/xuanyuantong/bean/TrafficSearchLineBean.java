/*
 * Wraps one AMap BusLineItem as a search result; the inherited Type defaults to 0, which already
 * matches the line tag.
 */
package com.le.xuanyuantong.bean;

import com.amap.api.services.busline.BusLineItem;

public class TrafficSearchLineBean extends TrafficSearchBaseBean {

    private BusLineItem BusLineItem;

    public BusLineItem getBusLineItem() {
        return BusLineItem;
    }

    public void setBusLineItem(BusLineItem busLineItem) {
        BusLineItem = busLineItem;
    }
}
