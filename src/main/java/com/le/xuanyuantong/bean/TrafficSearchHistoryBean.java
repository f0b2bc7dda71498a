/*
 * Holds one entry of the traffic search history. Type decides which of the other fields matter,
 * and every field is set through its own setter with no checks.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * 交通搜索历史：31线路，41车站，51地点（LatLng为"lat,lng"）
 */
public class TrafficSearchHistoryBean implements Serializable {

    /**
     * Type is a primitive int, so an entry never given a type reads 0, which matches none of the
     * three listed kinds.
     */
    private int Type;
    private String Name;
    private String BusLineId;
    private String OriginatingStation;
    private String TerminalStation;
    /**
     * Stores a place entry's position as one string. Split it on the comma to get latitude first,
     * then longitude.
     */
    private String LatLng;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBusLineId() {
        return BusLineId;
    }

    public void setBusLineId(String busLineId) {
        BusLineId = busLineId;
    }

    public String getOriginatingStation() {
        return OriginatingStation;
    }

    public void setOriginatingStation(String originatingStation) {
        OriginatingStation = originatingStation;
    }

    public String getTerminalStation() {
        return TerminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        TerminalStation = terminalStation;
    }

    public String getLatLng() {
        return LatLng;
    }

    public void setLatLng(String latLng) {
        LatLng = latLng;
    }
}
