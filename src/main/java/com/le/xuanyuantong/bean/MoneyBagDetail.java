/*
 * Holds three strings, OpFare, OpDate and OpType, with plain accessors.
 */
package com.le.xuanyuantong.bean;

public class MoneyBagDetail {
    private String OpFare;
    private String OpDate;
    private String OpType;

    public String getOpFare() {
        return OpFare;
    }

    /**
     * Parameters share the field names, so this. is required for each assignment to reach the
     * field.
     */
    public void setOpFare(String OpFare) {
        this.OpFare = OpFare;
    }

    public String getOpDate() {
        return OpDate;
    }

    public void setOpDate(String OpDate) {
        this.OpDate = OpDate;
    }

    public String getOpType() {
        return OpType;
    }

    public void setOpType(String OpType) {
        this.OpType = OpType;
    }
}
