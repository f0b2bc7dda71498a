/*
 * Wraps one AMap BusStationItem as a search result; the inherited Type is not set here, so it
 * reads 0, the line value, unless a caller sets it to 1.
 */
package com.le.xuanyuantong.bean;

import com.amap.api.services.busline.BusStationItem;

public class TrafficSearchStationBean extends TrafficSearchBaseBean {

    private BusStationItem BusStationItem;

    public BusStationItem getBusStationItem() {
        return BusStationItem;
    }

    public void setBusStationItem(BusStationItem busStationItem) {
        BusStationItem = busStationItem;
    }
}
