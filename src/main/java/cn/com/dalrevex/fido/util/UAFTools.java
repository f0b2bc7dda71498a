package cn.com.dalrevex.fido.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

/**
 * UAF helpers: the TLV form of authenticator commands and assertions (tag and length are 16-bit
 * little-endian, as are numbers), its tags, and the key-handle access token.
 */
public class UAFTools {

    // Commands and responses
    public static final int TAG_UAFV1_GETINFO_CMD = 0x3401;
    public static final int TAG_UAFV1_GETINFO_CMD_RESPONSE = 0x3601;
    public static final int TAG_UAFV1_REGISTER_CMD = 0x3402;
    public static final int TAG_UAFV1_REGISTER_CMD_RESPONSE = 0x3602;
    public static final int TAG_UAFV1_SIGN_CMD = 0x3403;
    public static final int TAG_UAFV1_SIGN_CMD_RESPONSE = 0x3603;
    public static final int TAG_UAFV1_DEREGISTER_CMD = 0x3404;
    public static final int TAG_UAFV1_DEREGISTER_CMD_RESPONSE = 0x3604;
    public static final int TAG_UAFV1_OPEN_SETTINGS_CMD = 0x3406;
    public static final int TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE = 0x3606;
    // Command fields
    public static final int TAG_KEYHANDLE = 0x2801;
    public static final int TAG_APPID = 0x2804;
    public static final int TAG_KEYHANDLE_ACCESS_TOKEN = 0x2805;
    public static final int TAG_USERNAME = 0x2806;
    public static final int TAG_ATTESTATION_TYPE = 0x2807;
    public static final int TAG_STATUS_CODE = 0x2808;
    public static final int TAG_AUTHENTICATOR_METADATA = 0x2809;
    public static final int TAG_ASSERTION_SCHEME = 0x280A;
    public static final int TAG_TC_DISPLAY_PNG_CHARACTERISTICS = 0x280B;
    public static final int TAG_TC_DISPLAY_CONTENT_TYPE = 0x280C;
    public static final int TAG_AUTHENTICATOR_INDEX = 0x280D;
    public static final int TAG_API_VERSION = 0x280E;
    public static final int TAG_AUTHENTICATOR_ASSERTION = 0x280F;
    public static final int TAG_TRANSACTION_CONTENT = 0x2810;
    public static final int TAG_AUTHENTICATOR_INFO = 0x3811;
    public static final int TAG_SUPPORTED_EXTENSION_ID = 0x2812;
    public static final int TAG_USERNAME_AND_KEYHANDLE = 0x3806;
    // Assertions
    public static final int TAG_UAFV1_REG_ASSERTION = 0x3E01;
    public static final int TAG_UAFV1_AUTH_ASSERTION = 0x3E02;
    public static final int TAG_UAFV1_KRD = 0x3E03;
    public static final int TAG_UAFV1_SIGNED_DATA = 0x3E04;
    public static final int TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
    public static final int TAG_SIGNATURE = 0x2E06;
    public static final int TAG_KEYID = 0x2E09;
    public static final int TAG_FINAL_CHALLENGE = 0x2E0A;
    public static final int TAG_AAID = 0x2E0B;
    public static final int TAG_PUB_KEY = 0x2E0C;
    public static final int TAG_COUNTERS = 0x2E0D;
    public static final int TAG_ASSERTION_INFO = 0x2E0E;
    public static final int TAG_AUTHENTICATOR_NONCE = 0x2E0F;
    public static final int TAG_TRANSACTION_CONTENT_HASH = 0x2E10;

    /** Little-endian bytes of the low n bytes of v. */
    public static byte[] le(long v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (v >>> (8 * i));
        return b;
    }

    /** The little-endian number in the whole array. */
    public static long le(byte[] b) {
        long v = 0;
        for (int i = b.length - 1; i >= 0; i--) v = (v << 8) | (b[i] & 0xff);
        return v;
    }

    /** Appends one tag, its length and its value. */
    public static void put(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag & 0xff);
        out.write(tag >>> 8);
        out.write(value.length & 0xff);
        out.write(value.length >>> 8);
        out.write(value, 0, value.length);
    }

    public static void put(ByteArrayOutputStream out, int tag, String value) {
        if (value != null) put(out, tag, value.getBytes());
    }

    /** One tag wrapping the bytes already written to inner. */
    public static byte[] wrap(int tag, ByteArrayOutputStream inner) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, tag, inner.toByteArray());
        return out.toByteArray();
    }

    /** The values of every tag of this one level, in order. */
    public static List<byte[]> all(byte[] data, int tag) {
        List<byte[]> found = new ArrayList<byte[]>();
        int i = 0;
        while (data != null && i + 4 <= data.length) {
            int t = (data[i] & 0xff) | (data[i + 1] & 0xff) << 8;
            int len = (data[i + 2] & 0xff) | (data[i + 3] & 0xff) << 8;
            if (i + 4 + len > data.length) break;
            if (t == tag) {
                byte[] v = new byte[len];
                System.arraycopy(data, i + 4, v, 0, len);
                found.add(v);
            }
            i += 4 + len;
        }
        return found;
    }

    /** The value of the first tag of this one level, or null. */
    public static byte[] get(byte[] data, int tag) {
        List<byte[]> found = all(data, tag);
        return found.isEmpty() ? null : found.get(0);
    }

    public static String getString(byte[] data, int tag) {
        byte[] v = get(data, tag);
        return v == null ? null : new String(v);
    }

    public static long getNumber(byte[] data, int tag, long def) {
        byte[] v = get(data, tag);
        return v == null ? def : le(v);
    }

    /** Binds a key-handle access token to the AppID, so a key opens only for its own application. */
    public static String mixKHATokenWithAppID(String khAccessToken, String appID) {
        return CryptoTools.hash2Hex(khAccessToken + "|" + appID);
    }

    /**
     * A new RSA pair in the keystore under the alias, used to encrypt a PIN (API 18 to 22).
     * type names the key use; userAuth would bind it to user authentication, which PIN keys skip.
     */
    public static KeyPair genUAuthKeyPair(int type, String alias, Context context, boolean userAuth) {
        CryptoTools.init(context);
        return CryptoTools.genKeyPair(alias, "RSA");
    }

    /** The private key of a pair genUAuthKeyPair made; type and unused as there. */
    public static PrivateKey getUAuthPrivateKeyTEE(int type, Object unused, String alias) {
        return CryptoTools.getPrivateKey(alias);
    }
}
