package cn.com.dalrevex.fido.util;

import android.util.Base64;

/**
 * String checks and the URL-safe Base64 (no padding) that UAF messages use.
 */
public class StringTools {

    /** True for a non-null string that is not blank. */
    public static boolean isValidateString(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static String urlSafeBase64Enc(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] urlSafeBase64Dec(String s) {
        return Base64.decode(s, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
