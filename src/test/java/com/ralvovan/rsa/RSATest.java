package com.ralvovan.rsa;

import android.util.Base64;

import com.le.xuanyuantong.TestBase;

import org.junit.Test;

import java.security.KeyPairGenerator;

import static org.junit.Assert.assertEquals;

public class RSATest extends TestBase {

    /** Framed as CameraFragment's requestLocal encrypts and getImgA decrypts. */
    @Test
    public void encryptThenDecryptGivesTheImageBack() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(512);
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.encodeToString(gen.generateKeyPair().getPrivate().getEncoded(), Base64.DEFAULT)
                + "-----END PRIVATE KEY-----\n";
        String customInfo = "app", serialno = "face", img = Base64.encodeToString(new byte[300], Base64.NO_WRAP);

        RSA rsa = new RSA();
        assertEquals(0, rsa.RSASetup(customInfo.getBytes("UTF-8"), serialno.getBytes("UTF-8"), pem));
        String plain = customInfo + serialno + img;
        int length = 64 + plain.length();
        byte[] encrypted = new byte[length];
        int len = rsa.RSAEncrypt(plain.getBytes(), encrypted);
        assertEquals(length, len);

        RSA other = new RSA();
        other.RSASetup(customInfo.getBytes("UTF-8"), serialno.getBytes("UTF-8"), pem);
        byte[] decrypted = new byte[length];
        other.RSADecrypt(java.util.Arrays.copyOf(encrypted, len), decrypted);
        String text = new String(decrypted).substring((customInfo + serialno).length());
        assertEquals(img, text.substring(0, text.indexOf("\0")));
    }

    @Test
    public void unreadableKeyFailsSetup() {
        assertEquals(-1, new RSA().RSASetup("a".getBytes(), "b".getBytes(), "not a key"));
    }
}
