/*
 * Holds one saved address as read-only strings. It keeps a name, a classify code, and latitude and
 * longitude as text, so callers must parse the coordinates themselves.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * A collected home ("0") or company ("1") address.
 */
public class CollectionAddressBean implements Serializable {
    private String ADDRESSNAME;
    private String COLLECTCLASSIFY;
    private String LATITUDE;
    private String LONGITUDE;

    public String getADDRESSNAME() {
        return ADDRESSNAME;
    }

    public String getCOLLECTCLASSIFY() {
        return COLLECTCLASSIFY;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }
}
