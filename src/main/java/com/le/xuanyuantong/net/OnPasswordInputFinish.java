/*
 * Declares a single no-argument inputFinish callback for listeners to implement.
 */
package com.le.xuanyuantong.net;

public interface OnPasswordInputFinish {
    void inputFinish();
}
