/*
 * Offers an action button and a close icon in a centered dialog that the back key cannot close.
 * The button forwards its click to the listener given to setConfimListener and then dismisses. The
 * close icon instead posts an OpenQrcodeDialogBean marked closed on the default EventBus, so
 * subscribers elsewhere learn the dialog was dismissed without the action. These two paths are the
 * only ways out.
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
import com.le.xuanyuantong.bean.OpenQrcodeDialogBean;
import com.le.xuanyuantong.util.ScreenTool;

import org.greenrobot.eventbus.EventBus;

public class OpenQrcodeDialog extends Dialog   implements View.OnClickListener {

    private Context context;

    private Button openopenQrcode;
    private ImageView close;

    private View.OnClickListener confimListener;

    public OpenQrcodeDialog(Context context) {
        this(context, R.style.LodingDialog);
    }

    public OpenQrcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        setContentView(R.layout.dialog_open_qrcode);
        setCancelable(false);
        setLocation();

        openopenQrcode = (Button) findViewById(R.id.btn_openQrcode);
        close = (ImageView) findViewById(R.id.close);
        openopenQrcode.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    /**
     * Centers the window at 85% of screen width (918 px on a 1080-pixel screen) and lets the
     * height follow the content.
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
     * Read only on click, so it may be set before or after show; if unset, the button just
     * dismisses.
     */
    public void setConfimListener(View.OnClickListener confimListener) {
        this.confimListener = confimListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_openQrcode:
                if (null != confimListener){
                    confimListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.close:
                OpenQrcodeDialogBean b = new OpenQrcodeDialogBean();
                b.setClosed(true);
                EventBus.getDefault().post(b);
                dismiss();
                break;
        }
    }
}
