/*
 * Thin static wrappers that pass a tag and a message straight to Android's Log at the debug, error
 * and info levels.
 */
package com.ralvovan.utils;

import android.util.Log;

/**
 * Log shorthand for the capture SDK.
 */
public class LogUtil {

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }
}
