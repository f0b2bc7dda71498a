/*
 * Holds three strings, SDATE, WMONEY and ORDERNO, and prints them in toString; values pass through
 * unchanged.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class DepositRecordItem implements Serializable {

    private String SDATE;
    private String WMONEY;
    private String ORDERNO;

    public String getSDATE() {
        return SDATE;
    }

    public void setSDATE(String SDATE) {
        this.SDATE = SDATE;
    }

    public String getWMONEY() {
        return WMONEY;
    }

    public void setWMONEY(String WMONEY) {
        this.WMONEY = WMONEY;
    }

    public String getORDERNO() {
        return ORDERNO;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, e.g. with only ORDERNO set the output shows
        // SDATE=null and WMONEY=null.
        return "DepositRecordItem [SDATE=" + SDATE + ", WMONEY=" + WMONEY
                + ", ORDERNO=" + ORDERNO + "]";
    }
}
