package cn.com.torvarel.fido.util;

import android.util.Base64;

/**
 * String and byte helpers of the QR-code key SDK.
 */
public class StringsTools {

    /** a followed by b. */
    public static byte[] getByteByTwo(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Not null and not empty. */
    public static boolean isValidateString(String s) {
        return s != null && s.length() > 0;
    }

    public static String urlSafeBase64Enc(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static byte[] urlSafeBase64Dec(String s) {
        return Base64.decode(s, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
