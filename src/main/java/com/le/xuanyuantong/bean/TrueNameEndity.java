/*
 * Plain data holder for a person's phone number, name, ID card number, ID card photo URL and an
 * integer certification status. Each getter and setter stores and returns its value unchanged.
 */
package com.le.xuanyuantong.bean;

public class TrueNameEndity {
    private String CellPhoneNumber;
    private String Name;
    private String IDCardNumber;
    private String IDCardPhotoUrl;
    /**
     * Primitive int, so it reads 0 until setCertificationStatus is called, while the String fields
     * read null until set.
     */
    private int CertificationStatus;

    public String getCellPhoneNumber() {
        return CellPhoneNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        CellPhoneNumber = cellPhoneNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIDCardNumber() {
        return IDCardNumber;
    }

    public void setIDCardNumber(String IDCardNumber) {
        this.IDCardNumber = IDCardNumber;
    }

    public String getIDCardPhotoUrl() {
        return IDCardPhotoUrl;
    }

    public void setIDCardPhotoUrl(String IDCardPhotoUrl) {
        this.IDCardPhotoUrl = IDCardPhotoUrl;
    }

    public int getCertificationStatus() {
        return CertificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        CertificationStatus = certificationStatus;
    }

}
