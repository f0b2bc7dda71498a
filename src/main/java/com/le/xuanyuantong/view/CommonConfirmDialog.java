/*
 * A centred two-button confirm dialog with a title and a body. The body is either plain text or a
 * SpannableStringBuilder whose clickable spans respond to taps. setData, setBtnText and both
 * listeners are only read in onCreate and onClick, so they must be set before the dialog is first
 * shown or clicked. The window is 75% of the screen wide and dims what lies behind it.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.ScreenTool;

public class CommonConfirmDialog extends Dialog implements View.OnClickListener{
    private TextView btClose;
    private TextView btPositive;
    private TextView tvTitle;
    private TextView tvData;
    private Context context;
    private String title;
    private String data;
    /**
     * Empty defaults mean the buttons keep the text from the layout unless setBtnText supplies
     * non-empty strings.
     */
    private String cancelText = "";
    private String sureText = "";
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private SpannableStringBuilder builder;

    public CommonConfirmDialog (Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonConfirmDialog (Context context) {
        this(context, R.style.LodingDialog);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set here, before setLocation, which uses it to read the screen width.
        context = getContext();
        setContentView(R.layout.dialog_common_confirm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.3 leaves the content behind at 70% brightness once FLAG_DIM_BEHIND is added.
        lp.dimAmount = 0.3f; //设置dialog背景半透明（模糊度）
        getWindow().setAttributes(lp);
        //设置背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setLocation();
        tvTitle = findViewById(R.id.tv_title);
        tvData = findViewById(R.id.tv_data);
        btClose = findViewById(R.id.cancel);
        btPositive = findViewById(R.id.positive);
        btClose.setOnClickListener(this);
        btPositive.setOnClickListener(this);
        tvTitle.setText(title);
        tvData.setText(data);
        // A spannable body replaces the plain text, and LinkMovementMethod makes its
        // ClickableSpans respond to taps.
        if(builder != null && !"".equals(builder)){
            tvData.setText(builder);
            tvData.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if(cancelText != null && !"".equals(cancelText)){
            btClose.setText(cancelText);
        }
        if(sureText != null && !"".equals(sureText)){
            btPositive.setText(sureText);
        }
    }

    /**
     * 设置对话框居中显示
     */
    private void setLocation(){
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams p=dialogWindow.getAttributes();
        p.width= (int) (ScreenTool.getScreenWidth(context) * 0.75);
        p.height=WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity= Gravity.CENTER;

        onWindowAttributesChanged(p);
    }

    public void setData (String title,String data){
        this.data = data;
        this.title = title;
    }

    /**
     * Does not clear a plain body set earlier; the builder simply takes precedence in onCreate.
     */
    public void setData (String title,SpannableStringBuilder builder){
        this.builder = builder;
        this.title = title;
    }

    public void setBtnText(String leftStr,String rightStr){
        cancelText = leftStr;
        sureText = rightStr;
    }

    public void setConfirmListener (View.OnClickListener listener){
        confirmListener = listener;
    }

    public void setCancleListener (View.OnClickListener listener){
        cancelListener = listener;
    }

    /**
     * Cancel dismisses before calling its listener, while confirm calls its listener first. Both
     * listeners must be set before the buttons are clicked.
     */
    @Override
    public void onClick (View view) {
        switch (view.getId()){
            case R.id.cancel:
                dismiss();
                cancelListener.onClick(view);
                break;
            case R.id.positive:
                confirmListener.onClick(view);
                dismiss();
                break;
        }
    }
}
