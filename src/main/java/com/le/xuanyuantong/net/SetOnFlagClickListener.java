/*
 * Callback that reports a click along with the current int flag.
 */
package com.le.xuanyuantong.net;

public interface SetOnFlagClickListener {
    void OnFlagClickListener(int curFlag);
}
