package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * A top-up activity that the card-recharge screen shows.
 */
public class NFCActiveBean implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
