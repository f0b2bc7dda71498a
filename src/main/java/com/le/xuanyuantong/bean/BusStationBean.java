/*
 * Mutable holder of a station's id, its name and a flag that marks it as the current station.
 */
package com.le.xuanyuantong.bean;

/**
 * 公交线路上的一个站点
 */
public class BusStationBean {

    private String ID;
    private String Name;
    /**
     * Defaults to false; BusStationAdapter draws the name in red only when this is true.
     */
    private boolean CurrentStation;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isCurrentStation() {
        return CurrentStation;
    }

    public void setCurrentStation(boolean currentStation) {
        CurrentStation = currentStation;
    }
}
