/*
 * Shows update notes with update and cancel actions, and remembers a "don't remind" choice in the
 * "show" preference. setContent must be called before the first show, since onCreate reads content
 * and forceUp only once. show() then decides whether the dialog appears at all. A forced update
 * hides the checkbox and makes cancel call cancelListener after dismissing. A normal update lets
 * cancel save the checkbox state.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.ScreenTool;
import com.le.xuanyuantong.util.SharedUtils;

public class UpVersionDialog extends Dialog   implements View.OnClickListener {

    private Context context;

    private TextView cancel, positive, tv_content;
    private CheckBox cbAgain;
    private View.OnClickListener confimListener;
    private View.OnClickListener cancelListener;
    private String content = "";
    private boolean forceUp;
    /**
     * Read from the "show" preference only in the one-argument constructor; with the two-argument
     * constructor it stays false.
     */
    private boolean canshow;
    private int from = 0;

    public UpVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpVersionDialog(Context context) {
        this(context, R.style.LodingDialog);
        canshow = (Boolean) SharedUtils.get(context, "show", true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setContentView(R.layout.dialog_up_version);
        setCancelable(false);
        setLocation();
        cancel = (TextView) findViewById(R.id.cancel);
        positive = (TextView) findViewById(R.id.positive);
        cbAgain = (CheckBox) findViewById(R.id.cb_notifitian);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancel.setOnClickListener(this);
        positive.setOnClickListener(this);
        if (forceUp) {
            cancel.setText("退出应用");
            cbAgain.setVisibility(View.GONE);
        } else {
            cancel.setText("稍后提醒");
        }
        // Semicolons become line breaks, so "a;b" shows as two lines; the text view scrolls when
        // the notes are long.
        tv_content.setText(content.replaceAll(";", "\n"));
    }

    private void setLocation() {
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对应窗口的属性，可以改变布局的宽高等值，类似于XML文件中
        p.width = (int) (ScreenTool.getScreenWidth(context) * 0.85);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(p);
    }

    public void setConfimListener(View.OnClickListener confimListener) {
        this.confimListener = confimListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setContent(String content, boolean forceUp, int from) {
        this.content = content;
        this.forceUp = forceUp;
        this.from = from;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive:
                // Choosing update turns reminders back on.
                SharedUtils.put(context, "show", true);
                if (null != confimListener) {
                    confimListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.cancel:
                if (cbAgain.getVisibility() == View.VISIBLE) {
                    // A checked box means stop reminding, so it stores false; an unchecked box
                    // stores true.
                    boolean cb = !cbAgain.isChecked();
                    SharedUtils.put(context, "show", cb);
                }
                dismiss();
                // The cancel listener runs only for forced updates, after the dialog is gone.
                if (forceUp && null != cancelListener) {
                    cancelListener.onClick(v);
                }
                break;
        }
    }

    @Override
    public void show() {
        // Forced updates and from == 1 always show. Otherwise the saved preference, read at
        // construction, decides, so a choice saved by this instance affects only later instances.
        if (forceUp) {
            super.show();
        } else if (from == 1) {
            super.show();
        } else if (canshow) {
            super.show();
        }
    }
}
