package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * A subway station entrance and the bus lines that stop there.
 */
public class SubwayEntranceBean implements Serializable {
    private String NAME;
    private String BUSINFO;

    public String getNAME() {
        return NAME;
    }

    public String getBUSINFO() {
        return BUSINFO;
    }
}
