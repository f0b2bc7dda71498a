/*
 * Read-only holder, with no setters, for an account's number, name, balance and available balance.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * The e-account balance as the wallet service answers it.
 */
public class BalanceBean implements Serializable {
    private String AccNo;
    private String AccName;
    /**
     * Amounts are strings, so parse them before comparing them or doing arithmetic.
     */
    private String Balance;
    private String AvailableBalance;

    public String getAccNo() {
        return AccNo;
    }

    public String getAccName() {
        return AccName;
    }

    public String getBalance() {
        return Balance;
    }

    public String getAvailableBalance() {
        return AvailableBalance;
    }
}
