/*
 * Mutable holder for one saved address, with its type label and coordinates.
 */
package com.le.xuanyuantong.bean;

/**
 * 选好的回家/单位地址，Type为TrafficMainFragment.HOME或COMPANY
 */
public class AddressBean {

    private String Type;
    private String Address;
    /**
     * Latitude and longitude are boxed Doubles, so they are null until set. Unboxing an unset
     * value throws NullPointerException.
     */
    private Double Latitude;
    private Double Longitude;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }
}
