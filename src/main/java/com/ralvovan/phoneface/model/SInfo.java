/*
 * Holds three strings given to the constructor. Each setter replaces its string without any
 * checking, so null is stored as is.
 */
package com.ralvovan.phoneface.model;

public class SInfo {
    /**
     * These fields are package-private, so code in the same package can read and write them
     * without the accessors.
     */
    String CustomInfo;
    String Serialno;
    String param;

    public SInfo(String customInfo, String serialno, String param) {
        CustomInfo = customInfo;
        Serialno = serialno;
        this.param = param;
    }

    public String getCustomInfo() {
        return CustomInfo;
    }

    public void setCustomInfo(String customInfo) {
        CustomInfo = customInfo;
    }

    public String getSerialno() {
        return Serialno;
    }

    public void setSerialno(String serialno) {
        Serialno = serialno;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
