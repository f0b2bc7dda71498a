/*
 * Holds six string values for a payment request: app id, partner id, timestamp, nonce, signature
 * and prepay id. Its getters and setters store and return them unchanged, and nothing here builds,
 * checks or signs them.
 */
package com.le.xuanyuantong.bean;

public class WXPayBean {
    private String AppID;
    private String PartnerID;
    /**
     * The timestamp is kept as a String rather than a number, so it passes along in whatever
     * textual form it was set.
     */
    private String TimeStamp;
    private String NonceStr;
    private String Sign;
    private String PrepayId;

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String AppID) {
        this.AppID = AppID;
    }

    public String getPartnerID() {
        return PartnerID;
    }

    public void setPartnerID(String PartnerID) {
        this.PartnerID = PartnerID;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String NonceStr) {
        this.NonceStr = NonceStr;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public void setPrepayId(String PrepayId) {
        this.PrepayId = PrepayId;
    }

}
