package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The plain loading spinner shown while a request runs.
 */
public class LodingDialog extends Dialog {
    public LodingDialog(Context context) {
        super(context, com.le.xuanyuantong.R.style.LodingDialog);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
