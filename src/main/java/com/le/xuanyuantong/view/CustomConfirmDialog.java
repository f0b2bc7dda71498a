/*
 * A centred two-button confirm dialog showing a plain title and body text at 85% of the screen
 * width. The title, body and both click listeners must be set before the dialog is shown, because
 * onCreate copies the text into the views once. Each button routes to its listener and dismisses
 * the dialog.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.ScreenTool;

public class CustomConfirmDialog extends Dialog implements View.OnClickListener{
    private TextView btClose;
    private TextView btPositive;
    private TextView tvTitle;
    private TextView tvData;
    private Context context;
    private String title;
    private String data;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public CustomConfirmDialog (Context context) {
        this(context, R.style.LodingDialog);
    }

    public CustomConfirmDialog (Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setLocation, which needs it to measure the screen width.
        context = getContext();
        setContentView(R.layout.dialog_custom_confirm);
        setLocation();
        tvTitle = findViewById(R.id.tv_title);
        tvData = findViewById(R.id.tv_data);
        btClose = findViewById(R.id.cancel);
        btPositive = findViewById(R.id.positive);
        btClose.setOnClickListener(this);
        btPositive.setOnClickListener(this);
        // Text is copied once here, so setData calls after the dialog is first shown do not update
        // it.
        tvTitle.setText(title);
        tvData.setText(data);

    }

    /**
     * 设置对话框居中显示
     */
    private void setLocation(){
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams p=dialogWindow.getAttributes();
        // 85% of the screen width, wider than CommonConfirmDialog's 75%.
        p.width= (int) (ScreenTool.getScreenWidth(context) * 0.85);
        p.height=WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity= Gravity.CENTER;

        onWindowAttributesChanged(p);
    }

    public void setData (String title,String data){
        this.data = data;
        this.title = title;
    }

    public void setConfirmListener (View.OnClickListener listener){
        confirmListener = listener;
    }

    public void setCancleListener (View.OnClickListener listener){
        cancelListener = listener;
    }

    /**
     * Cancel dismisses and then calls its listener, while confirm calls its listener and then
     * dismisses. Both listeners must be set before the buttons are clicked.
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
