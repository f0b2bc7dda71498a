/*
 * Holds BusLineName, BusLineType, BusLineId, OriginatingStation, TerminalStation and an int Labels
 * with plain accessors, none of which check or convert values.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 *  收藏线路列表
 */
public class FavouriteLineBean implements Serializable {
    private String BusLineName;
    private String BusLineType;
    /**
     * BusLineId is a String, so ids should be compared with equals rather than ==.
     */
    private String BusLineId;
    private String OriginatingStation;
    private String TerminalStation;
    /**
     * Labels is an int here, defaulting to 0, while FavouriteLineListBean keeps its own Labels as
     * a String; moving a value between them needs explicit parsing or formatting.
     */
    private int Labels;



    public int getLabels() {
        return Labels;
    }

    public void setLabels(int labels) {
        Labels = labels;
    }

    public String getBusLineName() {
        return BusLineName;
    }

    public void setBusLineName(String busLineName) {
        BusLineName = busLineName;
    }

    public String getBusLineType() {
        return BusLineType;
    }

    public void setBusLineType(String busLineType) {
        BusLineType = busLineType;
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
}
