/*
 * Holds one message's ID, MESSCODE, MESSTITLE, MESSCONTENT, STATUS and ADDTIME with plain
 * accessors; nothing is validated.
 */
package com.le.xuanyuantong.bean;

public class MessageBean {

    /**
     * ID is an int and reads as 0 until set.
     */
    private int    ID;
    /** 消息类型编号 **/
    private String MESSCODE;
    /** 消息类型 **/
    private String MESSTITLE;
    /** 消息内容 **/
    private String MESSCONTENT;
    /** 状态 未读1 已读0 删除-1 **/
    private double STATUS;
    /** 时间 **/
    private String ADDTIME;


    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getMESSCODE() {
        return MESSCODE;
    }

    public void setMESSCODE(String mESSCODE) {
        MESSCODE = mESSCODE;
    }

    public String getMESSTITLE() {
        return MESSTITLE;
    }

    public void setMESSTITLE(String mESSTITLE) {
        MESSTITLE = mESSTITLE;
    }

    public String getMESSCONTENT() {
        return MESSCONTENT;
    }

    public void setMESSCONTENT(String mESSCONTENT) {
        MESSCONTENT = mESSCONTENT;
    }

    /**
     * STATUS is a double, so a code like 1 comes back as 1.0; compare with == 1.0 or cast to int
     * before switching on it.
     */
    public double getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(double sTATUS) {
        STATUS = sTATUS;
    }

    public String getADDTIME() {
        return ADDTIME;
    }

    public void setADDTIME(String aDDTIME) {
        ADDTIME = aDDTIME;
    }

}
