/*
 * Holds one ticket's buyer, city, price, status and refund details as strings with plain
 * accessors, plus a static helper that hides the tail of a card number for display. Being
 * Serializable, it can be passed whole through Java serialization.
 */
package com.le.xuanyuantong.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TicketBean implements Serializable {

    private String AnnualCardPic;
    private String BuyType;
    private String AssTravelCode;
    private String Name;
    /**
     * IDCardNumber is kept in full; formatCardNo returns a new string for display and leaves the
     * field as it is.
     */
    private String IDCardNumber;
    private String CityName;
    private String CityCode;

    private String Gender;
    /**
     * TicketPrice is text; parse it before any arithmetic or comparison.
     */
    private String TicketPrice;
    private String CustomerType;
    private String Status;
    private String PortraitUrl;
    private String EndDate;
    /**
     * 1--未退款 2 退款
     */
    private String RefundStatus ="";


    /**
     * Returns an empty string, not null, until set, because RefundStatus starts empty; every other
     * field starts as null.
     */
    public String getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        RefundStatus = refundStatus;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getAnnualCardPic() {
        return AnnualCardPic;
    }

    public void setAnnualCardPic(String AnnualCardPic) {
        this.AnnualCardPic = AnnualCardPic;
    }

    public String getBuyType() {
        return BuyType;
    }

    public void setBuyType(String BuyType) {
        this.BuyType = BuyType;
    }

    public String getAssTravelCode() {
        return AssTravelCode;
    }

    public void setAssTravelCode(String AssTravelCode) {
        this.AssTravelCode = AssTravelCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(String IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getTicketPrice() {
        return TicketPrice;
    }

    public void setTicketPrice(String TicketPrice) {
        this.TicketPrice = TicketPrice;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String CustomerType) {
        this.CustomerType = CustomerType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getPortraitUrl() {
        return PortraitUrl;
    }

    public void setPortraitUrl(String PortraitUrl) {
        this.PortraitUrl = PortraitUrl;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }


    // Masks the last four characters of a card number
    public static String formatCardNo(String cardNo) {
        // Empty or null input comes back unchanged, and so does any string of four characters or
        // fewer. Longer input loses its last four characters and gains five asterisks, so the
        // result is one character longer: "12345678" becomes "1234*****".
        return TextUtils.isEmpty(cardNo) ? cardNo : (cardNo.length() > 4 ? cardNo.substring(0, cardNo.length() - 4) + "*****" : cardNo);
    }
}
