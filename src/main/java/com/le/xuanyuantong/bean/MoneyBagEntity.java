/*
 * Holds two strings, OnLineFare and OnlineNo, with plain accessors.
 */
package com.le.xuanyuantong.bean;

public class MoneyBagEntity {
    private String OnLineFare;

    public String getOnlineNo() {
        return OnlineNo;
    }

    public void setOnlineNo(String onlineNo) {
        OnlineNo = onlineNo;
    }

    /**
     * Declared after its accessors; field order does not affect them.
     */
    private String OnlineNo;

    public String getOnLineFare() {
        return OnLineFare;
    }

    public void setOnLineFare(String OnLineFare) {
        this.OnLineFare = OnLineFare;
    }
}
