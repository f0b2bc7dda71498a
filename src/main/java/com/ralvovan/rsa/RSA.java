package com.ralvovan.rsa;

import android.util.Base64;

import com.ralvovan.utils.LogUtil;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the capture result for the side that holds the key: a fresh AES-128 key encrypts the
 * data (CTR, so the output is as long as the input) and the RSA key encrypts that AES key. The
 * output is the RSA block followed by the encrypted data; with the 512-bit demo key that is 64
 * bytes more than the input. The customer info and serial number set up in RSASetup make the
 * counter's start, so the same pair must be set up to decrypt.
 * The key is a PEM: a "PUBLIC KEY" only encrypts; a "PRIVATE KEY" (PKCS#8) does both.
 */
public class RSA {

    private static final String TAG = "RSA";

    private PublicKey publicKey;
    private PrivateKey privateKey;
    private byte[] iv;

    /** 0 when the key is read, -1 otherwise. */
    public int RSASetup(byte[] customInfo, byte[] serialno, String pem) {
        try {
            boolean isPrivate = pem.contains("PRIVATE KEY");
            String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(body, Base64.DEFAULT);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            if (isPrivate) {
                privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(der));
                RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
                publicKey = factory.generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
            } else {
                publicKey = factory.generatePublic(new X509EncodedKeySpec(der));
            }
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(customInfo);
            sha.update(serialno);
            iv = new byte[16];
            System.arraycopy(sha.digest(), 0, iv, 0, 16);
            return 0;
        } catch (Exception e) {
            LogUtil.E(TAG, "RSASetup: " + e);
            return -1;
        }
    }

    /** Writes the ciphertext to out; returns its length, or -1 when it fails or does not fit. */
    public int RSAEncrypt(byte[] in, byte[] out) {
        try {
            byte[] aesKey = new byte[16];
            new SecureRandom().nextBytes(aesKey);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] head = rsa.doFinal(aesKey);
            byte[] body = aes(Cipher.ENCRYPT_MODE, aesKey, in, 0, in.length);
            if (head.length + body.length > out.length) {
                LogUtil.E(TAG, "RSAEncrypt: output buffer too small");
                return -1;
            }
            System.arraycopy(head, 0, out, 0, head.length);
            System.arraycopy(body, 0, out, head.length, body.length);
            return head.length + body.length;
        } catch (Exception e) {
            LogUtil.E(TAG, "RSAEncrypt: " + e);
            return -1;
        }
    }

    /** Writes the plaintext to the start of out (the rest stays as it was); needs a private key. */
    public void RSADecrypt(byte[] in, byte[] out) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            int headLength = (((RSAPrivateCrtKey) privateKey).getModulus().bitLength() + 7) / 8;
            byte[] aesKey = rsa.doFinal(in, 0, headLength);
            byte[] body = aes(Cipher.DECRYPT_MODE, aesKey, in, headLength, in.length - headLength);
            System.arraycopy(body, 0, out, 0, Math.min(body.length, out.length));
        } catch (Exception e) {
            LogUtil.E(TAG, "RSADecrypt: " + e);
            throw new IllegalStateException("RSADecrypt failed", e);
        }
    }

    private byte[] aes(int mode, byte[] key, byte[] data, int offset, int length) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(data, offset, length);
    }
}
