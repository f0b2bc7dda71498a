/*
 * Stand-in for the bank SDK's bundled Volley (outside code that can't be had here): its log
 * switch and tag, handed on to com.android.volley.VolleyLog.
 */
package com.pingan.bank.libs.volley;

public class VolleyLog {
    /** Whether Volley logs in detail; applied by a(). */
    public static boolean a = false;

    public static void setTag(String tag) {
        com.android.volley.VolleyLog.setTag(tag);
    }

    /** Applies the switch a to Volley's log. */
    public static void a() {
        com.android.volley.VolleyLog.DEBUG = a;
    }
}
