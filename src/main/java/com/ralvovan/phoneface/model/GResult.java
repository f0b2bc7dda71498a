/*
 * Serializable bean that carries a capture result: image data as a Base64 string and as raw bytes,
 * a return code with its message, the camera type, the encryption type and key, the image version
 * and a picture count. Each field is set on its own through a setter, so picCount is not computed
 * from imgBase64. On timeout, the capture handler sets only the code, to -1, and the message.
 */
package com.ralvovan.phoneface.model;

import java.io.Serializable;

public class GResult implements Serializable {

    /**
     * 图片版本号
     */
    private String  version;
    /**
     * 图片结果
     */
    private String  imgBase64;
    /**
     * 回调结果
     */
    private int     returnCode;
    /**
     * 回调结果信息
     */
    private String  resultMsg;
    /**
     * 相机型号类型
     */
    private String  camType;

    /**
     * 加密方式
     */
    private String  cryptType;

    /**
     * 加密 key
     */
    private String  cryptKey;

    /**
     * Pic图片数量
     * @see #imgBase64
     */
    private int     picCount;
    /**
     * 目标图片 二进制
     */
    private byte[]  lastBitmap;

    /**
     * Returns the stored lastBitmap array itself, so a caller's edits also change this object.
     */
    public byte[] getLastImg() { return lastBitmap; }

    public void setLastImg(byte[] lastImg) { this.lastBitmap = lastImg; }

    public String getImgBase64() { return imgBase64; }

    public void setImgBase64(String imgBase64) { this.imgBase64 = imgBase64; }

    public String getCamType() { return camType; }

    public void setCamType(String camType) { this.camType = camType; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public int getReturnCode() { return returnCode; }

    public void setReturnCode(int returnCode) { this.returnCode = returnCode; }

    public String getResultMsg() { return resultMsg; }

    public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }

    public void setCryptType(String cryptType) { this.cryptType = cryptType; }

    public String getCryptType() { return cryptType; }

    public int getPicCount() { return picCount; }

    public void setPicCount(int picCount) { this.picCount = picCount; }

    public String getCryptKey() { return cryptKey; }

    public void setCryptKey(String cryptKey) { this.cryptKey = cryptKey; }
}
