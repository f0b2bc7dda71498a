/*
 * Offers male, female and cancel rows in a titleless dialog. Each tap closes it, and a tap on
 * tv_boy or tv_girl passes that view to the caller's listener, which reads its id.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.le.xuanyuantong.R;

/**
 * 男 / 女 的选择框；点击交给调用者的监听（tv_boy、tv_girl）
 */
public class SexDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener listener;

    public SexDialog(Context context) {
        super(context, R.style.LodingDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sex);
        findViewById(R.id.tv_boy).setOnClickListener(this);
        findViewById(R.id.tv_girl).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before forwarding, so the listener runs after it starts closing;
        // tv_cancel is never forwarded.
        dismiss();
        if (v.getId() != R.id.tv_cancel && listener != null) {
            listener.onClick(v);
        }
    }
}
