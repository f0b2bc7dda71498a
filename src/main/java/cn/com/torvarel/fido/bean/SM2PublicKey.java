/*
 * Wraps raw public key bytes as a java.security.PublicKey so they can be passed where that type is
 * expected. Each call to getEncoded builds a fresh DER SubjectPublicKeyInfo from the current
 * array, which setPubKey can replace.
 */
package cn.com.torvarel.fido.bean;

import cn.com.torvarel.fido.util.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.security.PublicKey;

public class SM2PublicKey implements PublicKey {
    private static final long serialVersionUID = 1L;
    private byte[] pubKey;

    public SM2PublicKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }

    @Override
    public String getAlgorithm() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        // Prefixes the 64-byte key with 0x04 to give a 65-byte key field. pubKey must hold at
        // least 64 bytes or arraycopy throws.
        byte[] keyBytes = new byte[65];
        keyBytes[0] = 0x04;
        System.arraycopy(pubKey, 0, keyBytes, 1, 64);
        // The algorithm identifier pairs the EC public key OID with the sm2 OID as its parameter;
        // only the first 64 bytes of pubKey are used, so any extra bytes are dropped.
        SubjectPublicKeyInfo pubKeyInfo = new SubjectPublicKeyInfo((new AlgorithmIdentifier(PKCSObjectIdentifiers.ecPublicKey, PKCSObjectIdentifiers.sm2)), keyBytes);
        return pubKeyInfo.getDEREncoded();
    }

    @Override
    public String getFormat() {
        return null;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public void setPubKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }
}
