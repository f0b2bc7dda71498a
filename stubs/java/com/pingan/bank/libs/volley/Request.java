/*
 * Stand-in for the bank SDK's bundled Volley (outside code that can't be had here): hands on to
 * com.android.volley. Only the members the SDK calls.
 */
package com.pingan.bank.libs.volley;

import com.android.volley.AuthFailureError;
import com.pingan.bank.libs.pavolley.PAVolley;

import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, final Response.ErrorListener errorListener) {
        super(method, url, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (errorListener != null) errorListener.onErrorResponse(new VolleyError(error));
            }
        });
    }

    /** Every request carries the user agent PAVolley was set up with. */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
        if (PAVolley.getUserAgent() != null) headers.put("User-Agent", PAVolley.getUserAgent());
        return headers;
    }
}
