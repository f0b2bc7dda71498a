/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text, using PKCS#1 v1.5 padding.
 */
package com.le.xuanyuantong.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (Base64 X.509 text from security/getPublicKey).
 */
public class KeysUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = android.util.Base64.decode(publicKey, android.util.Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With this padding one call takes at most the key size in bytes minus 11; for example, a
        // 1024-bit key takes at most 117 bytes.
        return cipher.doFinal(data);
    }
}
