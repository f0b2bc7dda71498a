/*
 * Shows long-duration toasts from text or from a string resource id, plus a fixed Chinese "search
 * failed, error code" message with the given code appended.
 */
package com.le.xuanyuantong.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /** Shows an AMap search error code. */
    public static void showerror(Context context, int rCode) {
        show(context, "搜索失败，错误码：" + rCode);
    }
}
