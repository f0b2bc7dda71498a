package com.le.xuanyuantong.view;

import android.content.Context;

/**
 * The bottom action sheet of the bus screens: the same sheet as ActionSheetDialog.
 */
public class BusActionSheetDialog extends ActionSheetDialog {
    public BusActionSheetDialog(Context context) {
        super(context);
    }
}
