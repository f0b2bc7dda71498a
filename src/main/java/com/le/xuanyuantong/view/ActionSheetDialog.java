/*
 * Builds the sheet in code. builder() creates the dialog and its vertical white container,
 * addSheetItem appends item rows in call order, and show() appends the cancel row and displays the
 * dialog. builder() must run before every other method, because they all use the dialog and
 * container it creates.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action sheet: one row per added item and a cancel row. A tap on an
 * item closes the sheet and hands the item's 1-based index to its listener.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout content;
    /**
     * Number of items added so far; the next item gets count + 1, so the first item is 1 and the
     * third is 3.
     */
    private int count;

    /**
     * Row text colours as hex strings for Color.parseColor; Cyan is also the fallback when
     * addSheetItem gets a null colour.
     */
    public enum SheetItemColor {
        Cyan("#037BFF");
        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Captured per row, so each click reports the number fixed when the row was added, not the
        // count at click time.
        final int which = ++count;
        TextView item = row(name, Color.parseColor((color == null ? SheetItemColor.Cyan : color).color));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        content.addView(item);
        return this;
    }

    public void show() {
        // Added in show() rather than in builder(), so the cancel row comes after every item added
        // before showing.
        TextView cancel = row("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        // Padding is in pixels, 30 above and 30 below, so the row height varies with screen
        // density.
        tv.setPadding(0, 30, 0, 30);
        return tv;
    }
}
