/*
 * Carries a transaction name, a URL, a Plain string and its Signature, all strings with plain
 * accessors. Being Serializable, it can be passed whole through Java serialization.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class PsbcBean implements Serializable {
    private String transName;
    private String psbcUrl;
    private String Plain;
    private String Signature;

    public String getTransName() {
        return transName;
    }
    public void setTransName(String transName) {
        this.transName = transName;
    }

    public String getPsbcUrl() {
        return psbcUrl;
    }
    public void setPsbcUrl(String psbcUrl) {
        this.psbcUrl = psbcUrl;
    }

    public String getPlain() {
        return Plain;
    }
    public void setPlain(String plain) {
        Plain = plain;
    }

    public String getSignature() {
        return Signature;
    }
    public void setSignature(String signature) {
        Signature = signature;
    }

    /**
     * Prints Plain and Signature in full, so any log of this object holds both values.
     */
    @Override
    public String toString() {
        return "PsbcBean{" +
                "transName='" + transName + '\'' +
                ", psbcUrl='" + psbcUrl + '\'' +
                ", Plain='" + Plain + '\'' +
                ", Signature='" + Signature + '\'' +
                '}';
    }
}
