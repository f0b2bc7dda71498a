/*
 * Stores one static Handler that UI screens such as InputPWDActivity read to post their result
 * messages to whoever set it.
 */
package cn.com.dalrevex.fido.ui;

import android.os.Handler;

/**
 * UI之间的消息回调处理
 *
 */
public class FIDOUISDK {

    private static Handler handler;

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 设置消息回调句柄
     */
    public static void setHandler(Handler handler) {
        FIDOUISDK.handler = handler;
    }
}
