package com.le.xuanyuantong.util;

/**
 * Base64 text of binary data (the RSA-encrypted password the login screens send).
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
