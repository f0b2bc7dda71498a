package com.le.xuanyuantong.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain message dialogs.
 */
public class DialogUtil {

    /** Shows a message with an OK button; title and icon (a drawable id, 0 for none) are optional. */
    public static AlertDialog createDialog(Context context, String title, int icon, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null);
        if (title != null) builder.setTitle(title);
        if (icon != 0) builder.setIcon(icon);
        return builder.show();
    }
}
