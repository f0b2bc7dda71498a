/*
 * Bundles one NFCRechargeOutApduBean under OUTAPDU with four strings, STEP, SERNO, QMONEY and
 * HMONEY, and prints them all in toString. Amounts stay strings, so callers parse them before any
 * arithmetic.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class NFCRechargeBean implements Serializable {

    /**
     * 命令集
     */
    private NFCRechargeOutApduBean OUTAPDU;
    /**
     * 阶段号
     */
    private String STEP;
    /**
     * 流水号
     */
    private String SERNO;
    /**
     * 起始金额
     */
    private String QMONEY;
    /**
     * 加值金额
     */
    private String HMONEY;

    public NFCRechargeOutApduBean getOUTAPDU() {
        return OUTAPDU;
    }

    /**
     * Keeps the passed reference rather than a copy.
     */
    public void setOUTAPDU(NFCRechargeOutApduBean OUTAPDU) {
        this.OUTAPDU = OUTAPDU;
    }

    public String getSTEP() {
        return STEP;
    }

    public void setSTEP(String STEP) {
        this.STEP = STEP;
    }

    public String getSERNO() {
        return SERNO;
    }

    public void setSERNO(String SERNO) {
        this.SERNO = SERNO;
    }

    /**
     * QMONEY and HMONEY are independent; nothing here derives one from the other.
     */
    public String getQMONEY() {
        return QMONEY;
    }

    public void setQMONEY(String QMONEY) {
        this.QMONEY = QMONEY;
    }

    public String getHMONEY() {
        return HMONEY;
    }

    public void setHMONEY(String HMONEY) {
        this.HMONEY = HMONEY;
    }

    @Override
    public String toString() {
        // OUTAPDU is added through its own toString, or as null when unset; the four strings are
        // single-quoted.
        return "NFCRechargeBean{" + "OUTAPDU=" + OUTAPDU + ", STEP='" + STEP
                + '\'' + ", SERNO='" + SERNO + '\'' + ", QMONEY='" + QMONEY
                + '\'' + ", HMONEY='" + HMONEY + '\'' + '}';
    }
}
