/*
 * Wraps four string fields, BTYPE, RESULT, RESMSG and TRADENO, around one nested CardMsgBean named
 * OUTPUT. Because CardMsgBean is also Serializable, serializing an item carries the nested OUTPUT
 * with it.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class CardOutputMsgItem implements Serializable {

    private String BTYPE;
    private String RESULT;
    private String RESMSG;
    private String TRADENO;
    private CardMsgBean OUTPUT;

    public String getBTYPE() {
        return BTYPE;
    }

    public void setBTYPE(String BTYPE) {
        this.BTYPE = BTYPE;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getRESMSG() {
        return RESMSG;
    }

    public void setRESMSG(String RESMSG) {
        this.RESMSG = RESMSG;
    }

    public String getTRADENO() {
        return TRADENO;
    }

    public void setTRADENO(String TRADENO) {
        this.TRADENO = TRADENO;
    }

    public CardMsgBean getOUTPUT() {
        return OUTPUT;
    }

    /**
     * Stores the given reference, so later changes to that CardMsgBean show through getOUTPUT.
     */
    public void setOUTPUT(CardMsgBean OUTPUT) {
        this.OUTPUT = OUTPUT;
    }

    @Override
    public String toString() {
        // String fields are single-quoted but OUTPUT is not, since it is printed through
        // CardMsgBean.toString.
        return "CardOutputMsgItem{" + "BTYPE='" + BTYPE + '\'' + ", RESULT='"
                + RESULT + '\'' + ", RESMSG='" + RESMSG + '\'' + ", TRADENO='"
                + TRADENO + '\'' + ", OUTPUT=" + OUTPUT + '}';
    }
}
