/*
 * Builds a payment request from thirteen constructor arguments, covering every field except
 * Source, which is fixed by its initializer. Getters and setters exist for those thirteen fields.
 * All values are strings, no checks run on them, and there is no no-argument constructor.
 */
package com.le.xuanyuantong.bean;

public class PayReq {

    /**
     * 手机号
     */
    private String CELLPHONENUMBER;
    /**
     * token
     */
    private String TOKEN;
    /**
     * 交易渠道
     */
    private String Source = "6";
    /**
     * 交易类型
     */
    private String TRADETYPE;
    /**
     * 缴费单号
     */
    private String BILLKEY;
    /**
     * 缴费公司id
     */
    private String COMPANYID;
    /**
     * 缴费用户ID
     */
    private String CUSTOMERID;
    /**
     * 缴费用户合同号
     */
    private String CONTRACTNO;
    /**
     * 缴费合同金额
     */
    private String PAYAMOUNT;
    /**
     * 缴费用户客户名
     */
    private String CUSTOMERNAME;
    /**
     * FILED1 to FILED3 have no fixed meaning in this class; they pass through as given.
     */
    private String FILED1;
    private String FILED2;
    private String FILED3;
    /**
     * 充值金额
     */
    private String FILED4;

    /**
     * Parameter order differs from field order: CUSTOMERID comes after CUSTOMERNAME. Every
     * parameter is a String, so a swapped argument still compiles. Match callers to this exact
     * order; for example, the ninth argument becomes CUSTOMERID and the thirteenth becomes FILED4.
     */
    public PayReq(String CELLPHONENUMBER, String TOKEN, String TRADETYPE, String BILLKEY, String COMPANYID, String CONTRACTNO, String PAYAMOUNT, String CUSTOMERNAME, String CUSTOMERID, String FILED1, String FILED2, String FILED3, String FILED4) {
        // Source is not assigned here, so every instance keeps the value from its field
        // initializer.
        this.CELLPHONENUMBER = CELLPHONENUMBER;
        this.TOKEN = TOKEN;
        this.TRADETYPE = TRADETYPE;
        this.BILLKEY = BILLKEY;
        this.COMPANYID = COMPANYID;
        this.CONTRACTNO = CONTRACTNO;
        // PAYAMOUNT and FILED4 are both amounts held as text; nothing here checks that either
        // parses as a number.
        this.PAYAMOUNT = PAYAMOUNT;
        this.CUSTOMERNAME = CUSTOMERNAME;
        this.CUSTOMERID = CUSTOMERID;
        this.FILED1 = FILED1;
        this.FILED2 = FILED2;
        this.FILED3 = FILED3;
        this.FILED4 = FILED4;

    }

    /**
     * Setters let any field be replaced after construction, so a request object can still change
     * after it is built.
     */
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

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getTRADETYPE() {
        return TRADETYPE;
    }

    public void setTRADETYPE(String TRADETYPE) {
        this.TRADETYPE = TRADETYPE;
    }

    public String getBILLKEY() {
        return BILLKEY;
    }

    public void setBILLKEY(String BILLKEY) {
        this.BILLKEY = BILLKEY;
    }

    public String getCOMPANYID() {
        return COMPANYID;
    }

    public void setCOMPANYID(String COMPANYID) {
        this.COMPANYID = COMPANYID;
    }

    public String getCONTRACTNO() {
        return CONTRACTNO;
    }

    public void setCONTRACTNO(String CONTRACTNO) {
        this.CONTRACTNO = CONTRACTNO;
    }

    public String getPAYAMOUNT() {
        return PAYAMOUNT;
    }

    public void setPAYAMOUNT(String PAYAMOUNT) {
        this.PAYAMOUNT = PAYAMOUNT;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public void setCUSTOMERNAME(String CUSTOMERNAME) {
        this.CUSTOMERNAME = CUSTOMERNAME;
    }

    public String getFILED1() {
        return FILED1;
    }

    public void setFILED1(String FILED1) {
        this.FILED1 = FILED1;
    }

    public String getFILED2() {
        return FILED2;
    }

    public void setFILED2(String FILED2) {
        this.FILED2 = FILED2;
    }

    public String getFILED3() {
        return FILED3;
    }

    public void setFILED3(String FILED3) {
        this.FILED3 = FILED3;
    }

    public String getFILED4() {
        return FILED4;
    }

    public void setFILED4(String FILED4) {
        this.FILED4 = FILED4;
    }
}
