/*
 * Stores the card details saved after a card sign-in as flat string fields plus one nested
 * NFCActiveBean, each with a plain getter and setter. Nothing here validates or converts values:
 * states, amounts and dates all stay strings exactly as set. Being Serializable, an instance can
 * be written whole through Java serialization, which also requires the nested activity bean to be
 * Serializable.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * 需要保存的卡签到的卡信息 data
 */
public class NfcSignbean implements Serializable{

    /**
     * 第三方公司编码  供乘车二维码使用
     */
    private String SCODE;
    /**
     * 第三方终端号  供乘车二维码使用
     */
    private String OPNO;
    private String CITYCODE;
    private String OIDNO;

    /**
     * 卡状态  1 激活   2已签到
     */
    private String CSTATE;
    /**
     * DEPOSIT and WMONEY, like every amount here, are kept as strings with no unit or scale fixed
     * by this class.
     */
    private String ONAME;
    private String DEPOSIT;
    private String WMONEY;

    /**
     * CSDATE, VDATE and SDATE are date strings in whatever format they were set with; ordering or
     * expiry checks must parse them first.
     */
    private String CSDATE;
    private String VDATE;
    private String CMTYPE;
    private String CSTYPE;
    private String DSTATUS;
    private String SDATE;
    /**
     * ORDERNO and SERNO also appear on PayResultItem, so a payment result's values can be copied
     * onto this bean field by field.
     */
    private String ORDERNO;
    private String SERNO;

    /**
     * 充值最小值
     */
    private String MINAMT;

    /**
     * 交通类型名称
     */
    private String TYPENAME;
    /**
     * 是否可充值 0-不可充值 1-可充值
     */
    private String RECHARGEABLE;


    /**
     * 最高充值限额（元）
     */
    private String UPLIMITED;



    /**
     * The only non-string field; it stays null unless setActivityData is called, so callers must
     * check it before reading from it.
     */
    private NFCActiveBean activityData;


    public String getSCODE() {
        return SCODE;
    }

    public void setSCODE(String SCODE) {
        this.SCODE = SCODE;
    }

    public String getOPNO() {
        return OPNO;
    }

    public void setOPNO(String OPNO) {
        this.OPNO = OPNO;
    }

    public String getCITYCODE() {
        return CITYCODE;
    }

    public void setCITYCODE(String CITYCODE) {
        this.CITYCODE = CITYCODE;
    }

    public String getOIDNO() {
        return OIDNO;
    }

    public void setOIDNO(String OIDNO) {
        this.OIDNO = OIDNO;
    }

    /**
     * Returns the status string as set and null until then, so compare as "2".equals(getCSTATE())
     * rather than calling a method on the result.
     */
    public String getCSTATE() {
        return CSTATE;
    }

    public void setCSTATE(String CSTATE) {
        this.CSTATE = CSTATE;
    }

    public String getONAME() {
        return ONAME;
    }

    public void setONAME(String ONAME) {
        this.ONAME = ONAME;
    }

    public String getDEPOSIT() {
        return DEPOSIT;
    }

    public void setDEPOSIT(String DEPOSIT) {
        this.DEPOSIT = DEPOSIT;
    }

    public String getWMONEY() {
        return WMONEY;
    }

    public void setWMONEY(String WMONEY) {
        this.WMONEY = WMONEY;
    }

    public String getCSDATE() {
        return CSDATE;
    }

    public void setCSDATE(String CSDATE) {
        this.CSDATE = CSDATE;
    }

    public String getVDATE() {
        return VDATE;
    }

    public void setVDATE(String VDATE) {
        this.VDATE = VDATE;
    }

    public String getCMTYPE() {
        return CMTYPE;
    }

    public void setCMTYPE(String CMTYPE) {
        this.CMTYPE = CMTYPE;
    }

    public String getCSTYPE() {
        return CSTYPE;
    }

    public void setCSTYPE(String CSTYPE) {
        this.CSTYPE = CSTYPE;
    }

    public String getDSTATUS() {
        return DSTATUS;
    }

    public void setDSTATUS(String DSTATUS) {
        this.DSTATUS = DSTATUS;
    }

    public String getSDATE() {
        return SDATE;
    }

    public void setSDATE(String SDATE) {
        this.SDATE = SDATE;
    }

    public String getORDERNO() {
        return ORDERNO;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    public String getSERNO() {
        return SERNO;
    }

    public void setSERNO(String SERNO) {
        this.SERNO = SERNO;
    }

    /**
     * Returns text; compare it with an entered amount only after parsing both as numbers, because
     * string order puts "100" before "20".
     */
    public String getMINAMT() {
        return MINAMT;
    }

    public void setMINAMT(String MINAMT) {
        this.MINAMT = MINAMT;
    }

    public String getTYPENAME() {
        return TYPENAME;
    }

    public void setTYPENAME(String TYPENAME) {
        this.TYPENAME = TYPENAME;
    }

    /**
     * Compare the result with "1" using equals; it is null if never set.
     */
    public String getRECHARGEABLE() {
        return RECHARGEABLE;
    }

    public void setRECHARGEABLE(String RECHARGEABLE) {
        this.RECHARGEABLE = RECHARGEABLE;
    }

    /**
     * Like MINAMT, the limit is text. With MINAMT "10" and UPLIMITED "500", an amount of 60 lies
     * inside the range only when all three are compared as numbers, because as strings "60" sorts
     * after "500".
     */
    public String getUPLIMITED() {
        return UPLIMITED;
    }

    public void setUPLIMITED(String UPLIMITED) {
        this.UPLIMITED = UPLIMITED;
    }

    public NFCActiveBean getActivityData() {
        return activityData;
    }

    public void setActivityData(NFCActiveBean activityData) {
        this.activityData = activityData;
    }

    /**
     * Lists every string field but leaves out activityData, so log lines show no activity details.
     */
    @Override
    public String toString() {
        return "NfcSignbean{" +
                "SCODE='" + SCODE + '\'' +
                ", OPNO='" + OPNO + '\'' +
                ", CITYCODE='" + CITYCODE + '\'' +
                ", OIDNO='" + OIDNO + '\'' +
                ", CSTATE='" + CSTATE + '\'' +
                ", ONAME='" + ONAME + '\'' +
                ", DEPOSIT='" + DEPOSIT + '\'' +
                ", WMONEY='" + WMONEY + '\'' +
                ", CSDATE='" + CSDATE + '\'' +
                ", VDATE='" + VDATE + '\'' +
                ", CMTYPE='" + CMTYPE + '\'' +
                ", CSTYPE='" + CSTYPE + '\'' +
                ", DSTATUS='" + DSTATUS + '\'' +
                ", SDATE='" + SDATE + '\'' +
                ", ORDERNO='" + ORDERNO + '\'' +
                ", SERNO='" + SERNO + '\'' +
                ", MINAMT='" + MINAMT + '\'' +
                ", UPLIMITED='" + UPLIMITED + '\'' +
                ", TYPENAME='" + TYPENAME + '\'' +
                ", RECHARGEABLE='" + RECHARGEABLE + '\'' +
                '}';
    }
}
