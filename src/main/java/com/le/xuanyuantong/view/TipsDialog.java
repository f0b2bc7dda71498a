/*
 * Shows a title and message prompt with confirm and cancel buttons and reports the choice to an
 * OnConfirmListner. The listener comes from setOnConfirmListner or the showCallBack variants and
 * is cleared after one report. A button press calls it with true or false and nulls it before
 * dismissing. Any other dismissal, such as the back key, reaches onDismiss, which reports false.
 * Each show variant calls super.show first, since the views exist only after onCreate.
 */
package com.le.xuanyuantong.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.le.xuanyuantong.R;

public class TipsDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context context;
    private TextView titleTv;
    private TextView contentTv;
    private Button cancel, ok;

    private OnConfirmListner onConfirmListner;

    public TipsDialog(Context context) {
        // Theme id 0 lets AlertDialog pick its default theme.
        this(context, 0);
    }

    public TipsDialog(Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        setContentView(R.layout.dialog_tips);
        setCanceledOnTouchOutside(false);
        // Clearing these flags lets the soft keyboard open for input in the custom layout;
        // ADJUST_RESIZE then shrinks the window rather than covering it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        titleTv = (TextView) findViewById(R.id.dialog_tips_title);
        contentTv = (TextView) findViewById(R.id.dialog_tips_content);
        ok = (Button) findViewById(R.id.dialog_tips_confirm);
        cancel = (Button) findViewById(R.id.dialog_tips_cancel);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setOnDismissListener(this);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Takes and clears the listener first, so each listener hears at most one result.
        OnConfirmListner listener = onConfirmListner;
        onConfirmListner = null;
        if (listener != null) {
            listener.onConfirm(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tips_confirm:
                if (onConfirmListner != null) {
                    onConfirmListner.onConfirm(true);
                }
                break;
            case R.id.dialog_tips_cancel:
                if (onConfirmListner != null) {
                    onConfirmListner.onConfirm(false);
                }
                break;
        }
        // Nulling before dismiss keeps onDismiss from sending a second, false report after a
        // confirm.
        onConfirmListner = null;
        dismiss();
    }

    public void show(String content) {
        show("提示", content);
    }

    public void show(String title, String content) {
        super.show();
        titleTv.setText(title);
        contentTv.setText(content);
        // Hides cancel for a one-button notice; showCallBack does not reset visibility, so cancel
        // stays hidden on later showCallBack calls.
        cancel.setVisibility(View.GONE);
    }

    public void setOnConfirmListner(OnConfirmListner onConfirmListner) {
        this.onConfirmListner = onConfirmListner;
    }

    public void showSingleCallBack(String content, OnConfirmListner onConfirmListner) {
        this.onConfirmListner = onConfirmListner;
        super.show();
        cancel.setVisibility(View.GONE);
        titleTv.setText("提示");
        contentTv.setText(content);
    }
    public void showCallBack(String content, OnConfirmListner listener) {
        showCallBack("提示", content, listener);
    }
    public void showCallBack(String title, String content, OnConfirmListner onConfirmListner) {
        this.onConfirmListner = onConfirmListner;
        super.show();
        titleTv.setText(title);
        contentTv.setText(content);
    }
    public interface OnConfirmListner {
        public void onConfirm(boolean confirm);
    }
}
