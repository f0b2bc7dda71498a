/*
 * Result callback taking a success flag, a result of any type and a message.
 */
package com.le.xuanyuantong.net;

public interface PACall<T>{
    void onResult(boolean isOk, T result, String msg);

}
