/*
 * Stand-in for the bank SDK's bundled Volley (outside code that can't be had here): wraps
 * com.android.volley's error.
 */
package com.pingan.bank.libs.volley;

public class VolleyError extends com.android.volley.VolleyError {
    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause == null ? null : cause.networkResponse);
        initCause(cause);
    }
}
