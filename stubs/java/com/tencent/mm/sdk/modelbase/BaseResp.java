/*
 * Stand-in for the WeChat SDK's response base (billing is not rebuilt here): the result code, its
 * text and the response type.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
