package com.le.xuanyuantong.base;

import java.io.Serializable;

/**
 * The envelope of the card-recharge services: RESULT "0000" is success, RESMSG the message,
 * OUTPUT the data.
 */
public class BaseNfcEntity<T> implements Serializable {
    private String RESULT;
    private String RESMSG;
    private T OUTPUT;

    public boolean isSuccess() {
        return "0000".equals(RESULT);
    }

    public String getRESMSG() {
        return RESMSG;
    }

    public T getOUTPUT() {
        return OUTPUT;
    }
}
