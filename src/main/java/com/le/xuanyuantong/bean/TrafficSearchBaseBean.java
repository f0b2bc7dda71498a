/*
 * Holds the int Type tag that the line, station and POI search subclasses inherit.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class TrafficSearchBaseBean implements Serializable {

    private int Type;//0线路 1车站 2poi

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
