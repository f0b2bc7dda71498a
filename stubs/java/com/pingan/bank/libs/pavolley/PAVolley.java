/*
 * Stand-in for the bank SDK's request queue (outside code that can't be had here): one Volley
 * queue for the SDK, with its user agent and cookies.
 */
package com.pingan.bank.libs.pavolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import java.net.CookieHandler;
import java.net.CookieManager;

public class PAVolley {
    private static final String TAG = "PAVolley";
    private static RequestQueue queue;
    private static String userAgent;
    private static CookieManager cookies;

    public static void init(Context context, String agent, boolean debug) {
        userAgent = agent;
        com.android.volley.VolleyLog.DEBUG = debug;
        if (cookies == null) {
            cookies = new CookieManager();
            CookieHandler.setDefault(cookies);
        }
        if (queue == null) {
            File cache = new File(context.getApplicationContext().getCacheDir(), "pavolley");
            queue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
            queue.start();
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static <T> void addToRequestQueue(com.android.volley.Request<T> request) {
        if (request.getTag() == null) request.setTag(TAG);
        queue.add(request);
    }

    /** A null tag cancels the requests queued without one. */
    public static void cancelPendingRequests(Object tag) {
        if (queue != null) queue.cancelAll(tag != null ? tag : TAG);
    }

    public static void clearCookies(Context context) {
        if (cookies != null) cookies.getCookieStore().removeAll();
    }
}
