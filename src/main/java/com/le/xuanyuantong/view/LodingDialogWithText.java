/*
 * Shows a loading dialog with one line of text that the back key cannot close. The tips string
 * from the three-argument constructor is copied into the tip_text view when onCreate runs on first
 * show; the other constructors leave it empty.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.le.xuanyuantong.R;

public class LodingDialogWithText extends Dialog {
    private TextView tvTips;
    private String tips = "";

    public LodingDialogWithText(Context context) {
        this(context, R.style.LodingDialog);
    }

    public LodingDialogWithText(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LodingDialogWithText(Context context, String tips) {
        this(context, R.style.LodingDialog);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading_with_text);
        // Back key cannot close it, so the caller must dismiss it.
        setCancelable(false);

        initView();
    }
    private void initView(){
        tvTips = (TextView)findViewById(R.id.tip_text);
        tvTips.setText(tips);
    }
}
