/*
 * Creates a titleless dialog anchored at the bottom through its Builder: the caller sets a content
 * view, then create() wraps it in a window that spans the screen width. The Builder keeps no
 * reference to the dialogs it makes, so each create() call builds a new one.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.le.xuanyuantong.R;

/**
 * A full-width dialog at the bottom of the screen holding the content view given to its Builder
 * (the favourite-line and my-address menus).
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public static class Builder {
        private Context context;
        /**
         * Must be set before create(); it becomes the dialog's only content.
         */
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public void setContentView(View view) {
            this.contentView = view;
        }

        public BottomDialog create() {
            BottomDialog dialog = new BottomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Sizes the window itself, not only the content's layout params, so the window spans
            // the screen width.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
