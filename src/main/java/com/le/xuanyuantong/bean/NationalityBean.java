/*
 * Pairs a NAME string with a code string; unlike most beans here, it is not Serializable.
 */
package com.le.xuanyuantong.bean;

public class NationalityBean {
    private String NAME;
    private String code;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
