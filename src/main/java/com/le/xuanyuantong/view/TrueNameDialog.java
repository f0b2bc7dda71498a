/*
 * Prompts with an action button and a close icon in a centered dialog that the back key cannot
 * close. The button passes its click to the listener from setConfimListener and then dismisses.
 * The close icon posts a TrueNameDialogBean with closed set on the default EventBus and dismisses,
 * so subscribers can react to a dismissal without the action.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.bean.TrueNameDialogBean;
import com.le.xuanyuantong.util.ScreenTool;

import org.greenrobot.eventbus.EventBus;

public class TrueNameDialog extends Dialog   implements View.OnClickListener {

    private Context context;

    private Button truename;
    private ImageView close;

    private View.OnClickListener confimListener;

    public TrueNameDialog(Context context) {
        this(context, R.style.LodingDialog);
    }

    public TrueNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        setContentView(R.layout.dialog_true_name);
        setCancelable(false);
        setLocation();

        truename = (Button) findViewById(R.id.btn_truename);
        close = (ImageView) findViewById(R.id.close);
        truename.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    /**
     * Width is 85% of screen width, for example 612 px on a 720-pixel screen; the height follows
     * the content.
     */
    private void setLocation() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);;
        WindowManager.LayoutParams p = window.getAttributes();  //获取对应窗口的属性，可以改变布局的宽高等值，类似于XML文件中
        p.width = (int) (ScreenTool.getScreenWidth(context) * 0.85);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(p);
    }

    /**
     * Read at click time, so it can be set before or after show; without it the button only
     * dismisses.
     */
    public void setConfimListener(View.OnClickListener confimListener) {
        this.confimListener = confimListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_truename:
                if (null != confimListener){
                    confimListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.close:
                TrueNameDialogBean b = new TrueNameDialogBean();
                b.setClosed(true);
                EventBus.getDefault().post(b);
                dismiss();
                break;
        }
    }
}
