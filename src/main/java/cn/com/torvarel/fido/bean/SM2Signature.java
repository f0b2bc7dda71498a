/*
 * Holds the two halves of a signature as byte arrays, and getSignEncoded turns them into a DER
 * SEQUENCE of two INTEGERs.
 */
package cn.com.torvarel.fido.bean;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;

public class SM2Signature {
    private byte[] sigR;
    private byte[] sigS;

    public SM2Signature(byte[] sigR, byte[] sigS) {
        this.sigR = sigR;
        this.sigS = sigS;
    }

    public byte[] getSigR() {
        return sigR;
    }

    public byte[] getSigS() {
        return sigS;
    }

    public byte[] getSignEncoded() {
        // Each half is copied as exactly 32 bytes after a zero byte, so shorter arrays throw and
        // longer ones are cut; BigInteger(1, ...) reads the bytes as unsigned, so a half starting
        // with 0xFF still gives a positive INTEGER.
        byte[] r = new byte[33];
        byte[] s = new byte[33];
        r[0] = 0x0;
        s[0] = 0x0;
        System.arraycopy(sigR, 0, r, 1, 32);
        System.arraycopy(sigS, 0, s, 1, 32);
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERInteger(new BigInteger(1, r)));
        v.add(new DERInteger(new BigInteger(1, s)));

        byte[] encoded = null;

        try {
            encoded = (new DERSequence(v)).getEncoded("DER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encoded;
    }

}
