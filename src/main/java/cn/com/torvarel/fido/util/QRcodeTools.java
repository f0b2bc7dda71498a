/*
 * Generates and looks up signing key pairs in the Android keystore and, through native methods in
 * a loaded library, makes SM2 key pairs and signatures. EC and RSA generation choose a builder by
 * API level: KeyGenParameterSpec from 23 up and KeyPairGeneratorSpec below that. They return null
 * when the API level matches neither branch. SM2 keys come back from native code as byte arrays,
 * are wrapped in SM2PrivateKey and SM2PublicKey, and the string helpers encode those bytes in
 * URL-safe Base64. Checked exceptions from key generation escape unwrapped through sneakyThrow.
 */
package cn.com.torvarel.fido.util;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import cn.com.torvarel.fido.bean.SM2KeyPair;
import cn.com.torvarel.fido.bean.SM2PrivateKey;
import cn.com.torvarel.fido.bean.SM2PublicKey;
import cn.com.torvarel.fido.bean.SM2Signature;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class QRcodeTools {
    static {
        // Runs once, when the class is first initialized, so the native methods below are bound
        // before any call can reach them; if loading fails, class initialization fails.
        System.loadLibrary("essse");
    }

    /**
     * Only reads the public key bytes from skp and drops them; skp must hold an SM2PublicKey, or
     * the cast in genSM2PublicKey throws ClassCastException.
     */
    public static void QRcodeStorageSerialNumberWithUserID(KeyPair skp) {

        genSM2PublicKey(skp);


    }

    public static byte[] doSM2SignData(String priKeyAlias, byte[] fbc, byte[] sbc, Context ctx, byte[] sm2ID) {
        // A null result from the native sign call gives a null return; otherwise R and S are
        // handed together to StringsTools.getByteByTwo for the returned bytes.
        SM2Signature singrs = sign(ctx, priKeyAlias, fbc, sbc, sm2ID);
        if (singrs != null) {
            return StringsTools.getByteByTwo(singrs.getSigR(), singrs.getSigS());
        } else {
            return null;
        }
    }

    /**
     * Returns null below API 19, because neither branch runs; cn must be a curve name that
     * ECGenParameterSpec accepts.
     */
    public static KeyPair genECKeyTee(String cn, String userAlias,boolean biometric,int validDuration,Context ctx) {
        try {
            KeyPair keyPair = null;
            if (Build.VERSION.SDK_INT >= 23) {
                KeyGenParameterSpec.Builder par = new
                        KeyGenParameterSpec.Builder(userAlias, KeyProperties.PURPOSE_SIGN);

                // The key is made for PURPOSE_SIGN with SHA-256 only, so the keystore authorizes
                // signing with that digest alone.
                par.setDigests(KeyProperties.DIGEST_SHA256);
                // curve name, e.g. "SECP256R1"
                par.setAlgorithmParameterSpec(new ECGenParameterSpec(cn));


                if (biometric) {
                    par.setUserAuthenticationRequired(true);

                    // A zero or negative validDuration leaves the validity period unset, so with
                    // authentication required every use of the key needs its own user
                    // authentication.
                    if(validDuration>0)
                    {
                        par.setUserAuthenticationValidityDurationSeconds(validDuration);
                    }
                }

                KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
                kpg.initialize(par.build());
                keyPair = kpg.generateKeyPair();
            }

            // legacy key generation for API 19-22
            if ((Build.VERSION.SDK_INT >= 19)&&(Build.VERSION.SDK_INT < 23)) {

                Calendar start = new GregorianCalendar();
                Calendar end = new GregorianCalendar();
                // The legacy generator needs a self-signed certificate; it runs from now until 100
                // years on, with serial number 1 and subject CN=alias.
                end.add(Calendar.YEAR, 100);
                KeyPairGeneratorSpec serGenSpec = new KeyPairGeneratorSpec.Builder(
                        ctx)
                        .setAlias(userAlias)
                        .setSubject(new X500Principal("CN=" + userAlias))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .setKeySize(256)
                        .setKeyType("EC")
                        .build();
                KeyPairGenerator kpG = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                kpG.initialize(serGenSpec);
                keyPair = kpG.generateKeyPair();
            }

            // The version ranges do not overlap, so at most one branch has set keyPair.
            return keyPair;
        } catch (Exception e) {
            // The caught exception is rethrown as it is, not wrapped, even though the method
            // declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    /**
     * Same flow as genECKeyTee, but the legacy branch starts at API 18, so null is returned only
     * below 18; keyLength feeds both specs, for example 2048 from UtilTools.
     */
    public static KeyPair genRSAKeyTee(int keyLength, String userAlias,boolean biometric,int validDuration,Context ctx) {
        try {
            KeyPair keyPair = null;
            if (Build.VERSION.SDK_INT >= 23) {
                KeyGenParameterSpec.Builder par = new
                        KeyGenParameterSpec.Builder(userAlias, KeyProperties.PURPOSE_SIGN);

                par.setDigests(KeyProperties.DIGEST_SHA256);

                par.setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(keyLength,null));
                // Only PKCS#1 signature padding is authorized for this key.
                par.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1);
                if (biometric){
                    par.setUserAuthenticationRequired(true);

                    if(validDuration>0)
                    {
                           par.setUserAuthenticationValidityDurationSeconds(validDuration);
                    }
                }

                KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                kpg.initialize(par.build());
                keyPair = kpg.generateKeyPair();
            }

            // legacy key generation for API 18-22
            if ((android.os.Build.VERSION.SDK_INT >= 18)&&(android.os.Build.VERSION.SDK_INT < 23)) {
                Calendar start = new GregorianCalendar();
                Calendar end = new GregorianCalendar();
                end.add(Calendar.YEAR, 100);
                KeyPairGeneratorSpec serGenSpec = new KeyPairGeneratorSpec.Builder(
                        ctx)
                        .setAlias(userAlias)
                        .setSubject(new X500Principal("CN=" + userAlias))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .setKeySize(keyLength)
                        .setKeyType("RSA")
                        .build();
                KeyPairGenerator kpG = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                kpG.initialize(serGenSpec);
                keyPair = kpG.generateKeyPair();
            }

            return keyPair;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }


    public static byte[] getSM2PublicKey(KeyPair kp) {
        return genSM2PublicKey(kp);
    }

    /**
     * A null from the native generateKey gives null; otherwise the raw private and public bytes
     * are wrapped so they travel as a standard KeyPair that genSM2PublicKey and getPriKeyString
     * can unwrap later.
     */
    public static KeyPair genSM2KeyPair(String alias,Context ctx) {
        SM2KeyPair kp = generateKey(ctx, alias);
        if (kp != null) {
            SM2PrivateKey prv = new SM2PrivateKey(kp.getPrvKey());
            SM2PublicKey pub = new SM2PublicKey(kp.getPubKey());
            return new KeyPair(pub, prv);
        } else {
            return null;
        }

    }

    /**
     * Throws ClassCastException when the public key is not an SM2PublicKey, for example a pair
     * from genECKeyTee.
     */
    public static byte[] genSM2PublicKey(KeyPair kp) {
        SM2PublicKey pub = (SM2PublicKey) kp.getPublic();
        return pub.getPubKey();
    }


    /**
     * 生成SM2的密钥对
     *
     * @return SM2密钥对
     */
    public static native SM2KeyPair generateKey(Context ctx, String userID);

    /**
     * 国密SM2算法的签名
     */
    public static native SM2Signature sign(Context ctx, String user, byte[] metaInfo, byte[] signData, byte[] usim);


    /**
     * 国密SM2算法的验签
     */

    public static native int verifySign(byte[] fbc, byte[] sbc, byte[] usim, boolean isSm2);


    /**
     * get private key string
     */
    public static String getPriKeyString(Key prvKey) {
        // Only an SM2PrivateKey supplies bytes; any other key type, such as a keystore key, leaves
        // prvKeyDer null.
        byte[] prvKeyDer = null;
        if (prvKey instanceof SM2PrivateKey) {
            SM2PrivateKey sm2Key = (SM2PrivateKey) prvKey;
            prvKeyDer = sm2Key.getPrvKey();
        } else {
            prvKey.getEncoded();
            prvKeyDer = null;
        }
        // A null or empty byte array gives "TEEPrivateKey" followed by a random double, so the
        // string differs on each call.
        if (prvKeyDer != null && prvKeyDer.length != 0) {
            return StringsTools.urlSafeBase64Enc(prvKeyDer);
        } else {
            return "TEEPrivateKey" + Math.random();
        }
    }

    /**
     * get public key string
     */
    public static String getPubKeyString(Key pubKey) {
        // Only an SM2PublicKey supplies bytes; other key types and empty arrays end in the same
        // kind of random string as getPriKeyString.
        byte[] pubKeyDer = null;
        if (pubKey instanceof SM2PublicKey) {
            SM2PublicKey sm2Key = (SM2PublicKey) pubKey;
            pubKeyDer = sm2Key.getPubKey();
        } else {
            pubKey.getEncoded();
            pubKeyDer = null;
        }

        if (pubKeyDer != null && pubKeyDer.length != 0) {
            return StringsTools.urlSafeBase64Enc(pubKeyDer);
        } else {
            return "TEEPrivateKey" + Math.random();
        }
    }

    // Helper function for getting a privatekey entry from android keystore

    public static PrivateKey getPrivateKeyInTee(String alias) {
        PrivateKey pk = null;
        try {
            // load(null) must run before an AndroidKeyStore instance can be read; getKey with a
            // null password returns null when no entry exists. Any exception, including a failed
            // cast for a non-private-key entry, is printed and null is returned.
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            pk = (PrivateKey) ks.getKey(alias, null);
        } catch (Exception e){
            e.printStackTrace();
        }
        return pk;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
