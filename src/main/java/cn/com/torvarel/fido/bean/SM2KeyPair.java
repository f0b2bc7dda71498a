/*
 * Holds a private and a public key as raw byte arrays; the constructor stores the arrays it is
 * given, and the getters return those same arrays.
 */
package cn.com.torvarel.fido.bean;

public class SM2KeyPair {
    private byte[] prvKey;
    private byte[] pubKey;

    public SM2KeyPair(byte[] prvKey, byte[] pubKey) {
        this.prvKey = prvKey;
        this.pubKey = pubKey;
    }

    public byte[] getPrvKey() {
        return prvKey;
    }

    public byte[] getPubKey() {
        return pubKey;
    }
}
