/*
 * Result callback taking a success flag, a BaseEntity-typed result and a message.
 */
package com.le.xuanyuantong.net;

import com.le.xuanyuantong.base.BaseEntity;

public interface ApiCall<T extends BaseEntity> {
    void onResult(boolean isOk, T result, String msg);
}
