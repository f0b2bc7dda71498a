/*
 * Stand-in for the bank SDK's bundled Volley (outside code that can't be had here): the listener
 * types of its requests.
 */
package com.pingan.bank.libs.volley;

public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
