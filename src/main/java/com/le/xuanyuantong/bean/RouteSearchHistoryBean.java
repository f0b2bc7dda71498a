/*
 * Holds one point picked in a route search: a display name, plus latitude and longitude as
 * doubles. Both coordinates read 0.0 until their setters are called.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * 路线起终点搜索历史
 */
public class RouteSearchHistoryBean implements Serializable {

    private String Name;
    private double Latitude;
    private double Longitude;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
