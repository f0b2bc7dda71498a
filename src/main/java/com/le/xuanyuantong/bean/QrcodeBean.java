/*
 * Holds a Code string, a Time string and an int isShowed value, with accessors and a toString.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class QrcodeBean implements Serializable {
    private String Time;
    private String Code;
    /**
     * isShowed is an int, not a boolean, and reads 0 until set; nothing here limits it to 0 or 1.
     */
    private int isShowed;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getIsShowed() {
        return isShowed;
    }

    public void setIsShowed(int isShowed) {
        this.isShowed = isShowed;
    }

    @Override
    public String toString() {
        return "QrcodeBean{" +
                "Time='" + Time + '\'' +
                ", Code='" + Code + '\'' +
                ", isShowed=" + isShowed +
                '}';
    }
}
