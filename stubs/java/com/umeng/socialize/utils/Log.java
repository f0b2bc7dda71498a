/*
 * Stand-in for the Umeng share SDK (not served here): its log helper, handing on to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
    public static void e(String msg) {
        android.util.Log.e("umengsocial", msg);
    }
}
