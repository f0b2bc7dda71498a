/*
 * Holds three strings, APDUDATA, APDUSW and RETDATA, with plain accessors and a toString.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * 命令集内的item
 **/
public class NFCRechargeCallBackApduBean implements Serializable {
    /**
     * apdl卡号值，
     */
    private String APDUDATA;
    /**
     * 返回状态 9000为执行正确
     */
    private String APDUSW;
    /**
     * 返回数据
     */
    private  String RETDATA;

    public String getAPDUDATA() {
        return APDUDATA;
    }

    public void setAPDUDATA(String APDUDATA) {
        this.APDUDATA = APDUDATA;
    }

    /**
     * Returns the status string unchanged; callers should compare it with equals, not ==, since it
     * is a String.
     */
    public String getAPDUSW() {
        return APDUSW;
    }

    public void setAPDUSW(String APDUSW) {
        this.APDUSW = APDUSW;
    }

    public String getRETDATA() {
        return RETDATA;
    }

    public void setRETDATA(String RETDATA) {
        this.RETDATA = RETDATA;
    }

    @Override
    public String toString() {
        // The output is labelled InapduDataItem rather than with the class name, so logs show that
        // label.
        return "InapduDataItem [APDUDATA=" + APDUDATA + ", APDUSW=" + APDUSW
                + ", RETDATA=" + RETDATA + "]";
    }

}
