package com.le.xuanyuantong.base;

import java.io.Serializable;

/**
 * The envelope of every backend answer: the success flag, the server's message and the data.
 * A few services answer their list under "msg" instead of "data".
 */
public class BaseEntity<T> implements Serializable {
    private boolean success;
    private String message;
    private T data;
    private T msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public T getMsg() {
        return msg;
    }
}
