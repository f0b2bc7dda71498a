/*
 * Holds an SM2 key pair as returned with a device status code: the private key and the public
 * point split into its x and y coordinates, each as a raw byte array. Getters and setters hand out
 * and replace the arrays themselves, not copies, so a caller that alters a returned array alters
 * this object.
 */
package cn.com.dalrevex.fido.bean;

/**
 * SM2算法密钥对
 */
public class SM2KeyPair {
    /**
     * 设备返回信息
     */
    private int status;
    /**
     * 私钥
     */
    private byte[] prvKey;
    /**
     *  公钥x
     */
    private byte[] pubKeyX;
    /**
     *  公钥y
     */
    private byte[] pubKeyY;

    /**
     *  SM2密钥对封装
     * @param status 返回码
     * @param prvKey 私钥
     * @param pubKeyX  公钥x
     * @param pubKeyY  公钥y
     */
    public SM2KeyPair(int status, byte[] prvKey, byte[] pubKeyX, byte[] pubKeyY) {
        this.status = status;
        this.prvKey = prvKey;
        this.pubKeyX = pubKeyX;
        this.pubKeyY = pubKeyY;
    }

    public byte[] getPrvKey() {
        return prvKey;
    }

    public byte[] getPubKeyX() {
        return pubKeyX;
    }

    public byte[] getPubKeyY() {
        return pubKeyY;
    }

    public int getStatus() {
        return status;
    }

    public void setPrvKey(byte[] prvKey) {
        this.prvKey = prvKey;
    }

    public void setPubKeyX(byte[] pubKeyX) {
        this.pubKeyX = pubKeyX;
    }

    public void setPubKeyY(byte[] pubKeyY) {
        this.pubKeyY = pubKeyY;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
