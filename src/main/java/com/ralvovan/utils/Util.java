package com.ralvovan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Util {

    /**
     * Decodes JPEG (or other encoded) bytes; null when there are none or they do not decode.
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
