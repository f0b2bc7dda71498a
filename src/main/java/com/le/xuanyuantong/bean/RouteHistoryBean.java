/*
 * Stores one route's start and end, each as a name, an address and a latitude-longitude string, on
 * top of whatever BaseBean supplies.
 */
package com.le.xuanyuantong.bean;

public class RouteHistoryBean extends BaseBean {

    private String StartName;
    private String StartAddress;
    /**
     * Each coordinate pair is held as one string, not as numbers, so drawing or measuring a route
     * means parsing each string back into latitude and longitude.
     */
    private String StartLatLng;
    private String EndName;
    private String EndAddress;
    /**
     * EndLatLng takes the same string form as StartLatLng; nothing here keeps the two consistent.
     */
    private String EndLatLng;



    public String getStartName() {
        return StartName;
    }

    public void setStartName(String startName) {
        StartName = startName;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String startAddress) {
        StartAddress = startAddress;
    }

    public String getStartLatLng() {
        return StartLatLng;
    }

    public void setStartLatLng(String startLatLng) {
        StartLatLng = startLatLng;
    }

    public String getEndName() {
        return EndName;
    }

    public void setEndName(String endName) {
        EndName = endName;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String endAddress) {
        EndAddress = endAddress;
    }

    public String getEndLatLng() {
        return EndLatLng;
    }

    public void setEndLatLng(String endLatLng) {
        EndLatLng = endLatLng;
    }
}
