/*
 * Holds one Sign string value through a plain getter and setter.
 */
package com.le.xuanyuantong.bean;

public class AliPayBean {
    private String Sign;

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }
}
