/*
 * Mutable account record holding identity, profile, verification flags, payment channel and
 * account balance fields. It extends BaseEntity and is marked Serializable. Every accessor reads
 * or writes its field directly with no checks or conversion, so callers see exactly what was last
 * stored. Defaults differ by group: the profile strings from CELLPHONENUMBER through TOKEN start
 * as empty strings, the ints start at 0, and the remaining strings start as null.
 */
package com.le.xuanyuantong.bean;

import com.le.xuanyuantong.base.BaseEntity;

import java.io.Serializable;

public class User extends BaseEntity implements Serializable {
    /**
     * Unlike the strings declared after it, this one has no initializer, so a fresh User reports a
     * null customer id until setCUSTOMERID runs.
     */
    private String CUSTOMERID;
    /**
     * Starts as an empty string, as do the strings through TOKEN, so getters for unset profile
     * fields return "" rather than null. Any setter can still store null over it.
     */
    private String CELLPHONENUMBER = "";
    /**
     * Explicit 0, which is also the int default; TOUCHVERIFY, FACEVERIFY, TOUCHPAY and
     * REALNAMESTATUS below likewise read 0 until set.
     */
    private int CERTIFICATIONSTATUS = 0;
    private String REFERRERNUMBER = "";
    private String IDCARDNUMBER = "";
    private String IDCARDPHOTO = "";
    private String IDCARDPHOTOURL = "";
    private String GENDER = "";
    private String NICKNAME = "";
    private String BIRTHDAY = "";
    private String PROVINCENAME = "";
    private String CITYNAME = "";
    private String PORTRAITURL = "";
    private String PORTRAITNAME = "";
    private String TOKEN = "";
    private int TOUCHVERIFY;
    private int FACEVERIFY;
    private int TOUCHPAY;
    private int REALNAMESTATUS;
    /**
     * This string and the three after it have no initializer and read null until set, so callers
     * comparing them need a null check first.
     */
    private String REALNAMEID;
    private String REALNAME;
    private String UNBINDCUSTOMERACCOUNT;
    private String BusCardNum;

    /**
     * The PAYCHANNEL accessors appear before the field itself, which Java allows anywhere in the
     * class; the field reads 0 until set.
     */
    public int getPAYCHANNEL() {
        return PAYCHANNEL;
    }

    public void setPAYCHANNEL(int PAYCHANNEL) {
        this.PAYCHANNEL = PAYCHANNEL;
    }

    private int PAYCHANNEL;

    public String getREALNAMEID() {
        return REALNAMEID;
    }

    public void setREALNAMEID(String REALNAMEID) {
        this.REALNAMEID = REALNAMEID;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    public String getUNBINDCUSTOMERACCOUNT() {
        return UNBINDCUSTOMERACCOUNT;
    }

    public void setUNBINDCUSTOMERACCOUNT(String UNBINDCUSTOMERACCOUNT) {
        this.UNBINDCUSTOMERACCOUNT = UNBINDCUSTOMERACCOUNT;
    }

    public String getBusCardNum() {
        return BusCardNum;
    }

    public void setBusCardNum(String busCardNum) {
        BusCardNum = busCardNum;
    }

    public String getCUSTOMERID() {
        return CUSTOMERID;
    }

    public void setCUSTOMERID(String CUSTOMERID) {
        this.CUSTOMERID = CUSTOMERID;
    }

    public String getCELLPHONENUMBER() {
        return CELLPHONENUMBER;
    }

    public void setCELLPHONENUMBER(String CELLPHONENUMBER) {
        this.CELLPHONENUMBER = CELLPHONENUMBER;
    }

    public int getCERTIFICATIONSTATUS() {
        return CERTIFICATIONSTATUS;
    }

    public void setCERTIFICATIONSTATUS(int CERTIFICATIONSTATUS) {
        this.CERTIFICATIONSTATUS = CERTIFICATIONSTATUS;
    }

    public String getREFERRERNUMBER() {
        return REFERRERNUMBER;
    }

    public void setREFERRERNUMBER(String REFERRERNUMBER) {
        this.REFERRERNUMBER = REFERRERNUMBER;
    }

    public String getIDCARDNUMBER() {
        return IDCARDNUMBER;
    }

    public void setIDCARDNUMBER(String IDCARDNUMBER) {
        this.IDCARDNUMBER = IDCARDNUMBER;
    }

    public String getIDCARDPHOTO() {
        return IDCARDPHOTO;
    }

    public void setIDCARDPHOTO(String IDCARDPHOTO) {
        this.IDCARDPHOTO = IDCARDPHOTO;
    }

    public String getIDCARDPHOTOURL() {
        return IDCARDPHOTOURL;
    }

    public void setIDCARDPHOTOURL(String IDCARDPHOTOURL) {
        this.IDCARDPHOTOURL = IDCARDPHOTOURL;
    }

    public String getGENDER() {
        return GENDER;
    }

    public void setGENDER(String GENDER) {
        this.GENDER = GENDER;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }

    public String getPROVINCENAME() {
        return PROVINCENAME;
    }

    public void setPROVINCENAME(String PROVINCENAME) {
        this.PROVINCENAME = PROVINCENAME;
    }

    public String getCITYNAME() {
        return CITYNAME;
    }

    public void setCITYNAME(String CITYNAME) {
        this.CITYNAME = CITYNAME;
    }

    public String getPORTRAITURL() {
        return PORTRAITURL;
    }

    public void setPORTRAITURL(String PORTRAITURL) {
        this.PORTRAITURL = PORTRAITURL;
    }

    public String getPORTRAITNAME() {
        return PORTRAITNAME;
    }

    public void setPORTRAITNAME(String PORTRAITNAME) {
        this.PORTRAITNAME = PORTRAITNAME;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public int getTOUCHVERIFY() {
        return TOUCHVERIFY;
    }

    public void setTOUCHVERIFY(int TOUCHVERIFY) {
        this.TOUCHVERIFY = TOUCHVERIFY;
    }

    public int getFACEVERIFY() {
        return FACEVERIFY;
    }

    public void setFACEVERIFY(int FACEVERIFY) {
        this.FACEVERIFY = FACEVERIFY;
    }

    public int getTOUCHPAY() {
        return TOUCHPAY;
    }

    public void setTOUCHPAY(int TOUCHPAY) {
        this.TOUCHPAY = TOUCHPAY;
    }

    public int getREALNAMESTATUS() {
        return REALNAMESTATUS;
    }

    public void setREALNAMESTATUS(int REALNAMESTATUS) {
        this.REALNAMESTATUS = REALNAMESTATUS;
    }

    /**
     * The account fields are all strings with no initializer, so each reads null until its setter
     * runs.
     */
    private String AccNo;
    private String AccName;
    /**
     * Balance is kept as text, so any arithmetic needs the caller to parse it, and the getter
     * returns it exactly as stored with no formatting.
     */
    private String Balance;
    private String AvailableBalance;

    public String getAccNo() {
        return AccNo;
    }

    public void setAccNo(String accNo) {
        AccNo = accNo;
    }

    public String getAccName() {
        return AccName;
    }

    public void setAccName(String accName) {
        AccName = accName;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    /**
     * Returns the separately stored value; nothing in this class computes it from Balance or keeps
     * the two consistent.
     */
    public String getAvailableBalance() {
        return AvailableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        AvailableBalance = availableBalance;
    }
}
