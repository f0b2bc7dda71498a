package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which can't be had here (no push service to reach): it keeps
 * whether push is stopped and the alias set for this device, in the app's process.
 */
public class JPushInterface {
    private static boolean stopped;
    private static String alias = "";

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** An empty alias detaches the device from its account; the callback (may be null) is not called. */
    public static void setAlias(Context context, String newAlias, Object callback) {
        alias = newAlias == null ? "" : newAlias;
    }
}
