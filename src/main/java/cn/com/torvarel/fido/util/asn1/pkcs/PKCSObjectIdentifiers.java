package cn.com.torvarel.fido.util.asn1.pkcs;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * BouncyCastle's PKCS identifiers plus the EC public key and the SM2 / SM3-with-SM2 identifiers
 * (GM/T 0006) that the SM2 key and request code names.
 */
public interface PKCSObjectIdentifiers extends org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers {
    ASN1ObjectIdentifier ecPublicKey = new ASN1ObjectIdentifier("1.2.840.10045.2.1");
    ASN1ObjectIdentifier sm2 = new ASN1ObjectIdentifier("1.2.156.10197.1.301");
    ASN1ObjectIdentifier sm3withSM2 = new ASN1ObjectIdentifier("1.2.156.10197.1.501");
}
