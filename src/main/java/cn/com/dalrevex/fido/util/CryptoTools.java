package cn.com.dalrevex.fido.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes, ciphers and the authenticators' key pairs. Key pairs live in Android's keystore (the
 * TEE) under an alias; where no keystore provider is installed they are kept in the app's private
 * preferences instead.
 */
public class CryptoTools {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static Context appContext;

    /** The context whose private preferences hold the keys when there is no keystore. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** SHA-256 of the UTF-8 text as 64 lowercase hex digits. */
    public static String hash2Hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(text.getBytes())) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** AES-GCM under the key's bytes; the answer is Base64 of IV and ciphertext. */
    public static String encrypt(String key, byte[] data) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new GCMParameterSpec(128, iv));
            byte[] ct = c.doFinal(data);
            byte[] out = new byte[iv.length + ct.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(ct, 0, out, iv.length, ct.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Undoes encrypt(String, byte[]); null for a wrong key or no ciphertext. */
    public static byte[] decrypt(String key, String ciphertext) {
        if (ciphertext == null) return null;
        try {
            byte[] in = Base64.decode(ciphertext, Base64.NO_WRAP);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new GCMParameterSpec(128, in, 0, 12));
            return c.doFinal(in, 12, in.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, PublicKey key) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            return c.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] data, PrivateKey key) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static KeyStore keyStore() {
        if (Build.VERSION.SDK_INT < 23) return null;
        try {
            KeyStore ks = KeyStore.getInstance(ANDROID_KEY_STORE);
            ks.load(null);
            return ks;
        } catch (Exception e) {
            return null; // no keystore provider here
        }
    }

    private static SharedPreferences keyPrefs() {
        return appContext.getSharedPreferences("fido_keys", Context.MODE_PRIVATE);
    }

    /** A new key pair under the alias, replacing any old one: "EC" (P-256, signing) or "RSA" (encryption). */
    public static KeyPair genKeyPair(String alias, String algorithm) {
        try {
            if (keyStore() != null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance(algorithm, ANDROID_KEY_STORE);
                g.initialize(new KeyGenParameterSpec.Builder(alias, "EC".equals(algorithm)
                        ? KeyProperties.PURPOSE_SIGN : KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).build());
                return g.generateKeyPair();
            }
            KeyPairGenerator g = KeyPairGenerator.getInstance(algorithm);
            g.initialize("EC".equals(algorithm) ? 256 : 2048);
            KeyPair kp = g.generateKeyPair();
            keyPrefs().edit().putString(alias, algorithm + ":"
                    + Base64.encodeToString(kp.getPrivate().getEncoded(), Base64.NO_WRAP)).commit();
            return kp;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The private key under the alias, or null when there is none. */
    public static PrivateKey getPrivateKey(String alias) {
        try {
            KeyStore ks = keyStore();
            if (ks != null) {
                return (PrivateKey) ks.getKey(alias, null);
            }
            String stored = keyPrefs().getString(alias, null);
            if (stored == null) return null;
            String[] p = stored.split(":");
            return KeyFactory.getInstance(p[0]).generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(p[1], Base64.NO_WRAP)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** SHA256withECDSA (DER) over the data with the alias's key; null when the key is gone. */
    public static byte[] sign(String alias, byte[] data) {
        PrivateKey key = getPrivateKey(alias);
        if (key == null) return null;
        try {
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initSign(key);
            s.update(data);
            return s.sign();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Deletes the key pair under the alias. */
    public static void delKeyInTee(String alias) {
        try {
            KeyStore ks = keyStore();
            if (ks != null) {
                ks.deleteEntry(alias);
            } else {
                keyPrefs().edit().remove(alias).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
