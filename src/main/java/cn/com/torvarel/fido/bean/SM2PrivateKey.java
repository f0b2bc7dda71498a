package cn.com.torvarel.fido.bean;

import java.security.PrivateKey;

/**
 * Holds the raw SM2 private key bytes, as SM2PublicKey holds the public ones.
 */
public class SM2PrivateKey implements PrivateKey {
    private static final long serialVersionUID = 1L;
    private byte[] prvKey;

    public SM2PrivateKey(byte[] prvKey) {
        this.prvKey = prvKey;
    }

    @Override
    public String getAlgorithm() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return prvKey;
    }

    @Override
    public String getFormat() {
        return null;
    }

    public byte[] getPrvKey() {
        return prvKey;
    }
}
