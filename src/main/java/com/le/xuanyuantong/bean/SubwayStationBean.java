/*
 * Holds a station's name and two coordinate strings, exposed through getters only. Callers parse
 * the numbers themselves.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * A station of a subway line.
 */
public class SubwayStationBean implements Serializable {
    private String NAME;
    private String LANGITUDE;
    private String LATITUDE;

    public String getNAME() {
        return NAME;
    }

    public String getLANGITUDE() {
        return LANGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }
}
