/*
 * Shows a centered notice with a title, body text and a close button. setData must be called
 * before the first show, because onCreate copies the fields into the views once. The title gets a
 * fixed suffix appended, and a null title would appear as "null" followed by that suffix.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.ScreenTool;

public class TicketNoticeDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private String data;
    private String title;
    private TextView tvTitle;
    private TextView tvData;
    private Button btClose;
    public TicketNoticeDialog(Context context) {
        this(context, R.style.LodingDialog);
    }

    public TicketNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        setContentView(R.layout.dialog_notice_list);

        setLocation();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvData = (TextView) findViewById(R.id.tv_data);
        btClose = (Button) findViewById(R.id.bt_close);
        btClose.setOnClickListener(this);
        tvTitle.setText(title+"旅游年卡温馨提示");
        tvData.setText(data);
    }
    /**
     * Width is 85% of the screen, height wraps the text and the window is centered.
     */
    private void setLocation() {
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对应窗口的属性，可以改变布局的宽高等值，类似于XML文件中
        p.width = (int)(ScreenTool.getScreenWidth(context)*0.85);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        onWindowAttributesChanged(p);
    }
    public void setData(String title,String data){
        this.data = data;
        this.title = title;
    }

    /**
     * The close button is the only view registered, so any click dismisses.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
