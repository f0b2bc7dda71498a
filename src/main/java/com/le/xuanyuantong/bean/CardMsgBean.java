/*
 * Holds seven string fields, DEPOSIT through VDATE, behind plain accessors and renders them all in
 * toString. Values are stored and returned unchanged, so null stays null.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class CardMsgBean implements Serializable {

    private String DEPOSIT;
    private String CMTYPE;
    private String CSTYPE;
    private String CSDATE;
    private String WMONEY;
    private String CSTATE;
    private String VDATE;

    public String getDEPOSIT() {
        return DEPOSIT;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * only overwrite the parameter.
     */
    public void setDEPOSIT(String DEPOSIT) {
        this.DEPOSIT = DEPOSIT;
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

    public String getCSDATE() {
        return CSDATE;
    }

    public void setCSDATE(String CSDATE) {
        this.CSDATE = CSDATE;
    }

    public String getWMONEY() {
        return WMONEY;
    }

    public void setWMONEY(String WMONEY) {
        this.WMONEY = WMONEY;
    }

    public String getCSTATE() {
        return CSTATE;
    }

    public void setCSTATE(String CSTATE) {
        this.CSTATE = CSTATE;
    }

    public String getVDATE() {
        return VDATE;
    }

    public void setVDATE(String VDATE) {
        this.VDATE = VDATE;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, e.g. an unset DEPOSIT gives "CardMsgBean
        // [DEPOSIT=null, ..."; CardOutputMsgItem embeds this text in its own toString.
        return "CardMsgBean [DEPOSIT=" + DEPOSIT + ", CMTYPE=" + CMTYPE
                + ", CSTYPE=" + CSTYPE + ", CSDATE=" + CSDATE + ", WMONEY="
                + WMONEY + ", CSTATE=" + CSTATE + ", VDATE=" + VDATE + "]";
    }

}
