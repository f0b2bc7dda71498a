package cn.com.dalrevex.fido.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * Small helpers of the SDK screens.
 */
public class CommonTools {

    /** True for a non-null, non-empty array. */
    public static boolean isValidateByteArray(byte[] data) {
        return data != null && data.length > 0;
    }

    /**
     * Turns an authenticator icon, a "data:image/png;base64,..." URL, into a drawable; null when it
     * holds no picture.
     */
    public static Drawable iconToDrawable(String icon) {
        if (!StringTools.isValidateString(icon)) {
            return null;
        }
        byte[] png = Base64.decode(icon.substring(icon.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
