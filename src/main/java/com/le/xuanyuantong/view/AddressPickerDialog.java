/*
 * Shows a bottom-anchored dialog that holds an address selection view. The dialog spans the full
 * screen width and 65% of its height, uses a transparent background and a slide animation. The
 * close icon dismisses it, and callers configure the picker through getView.
 */
package com.le.xuanyuantong.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.le.xuanyuantong.R;

public class AddressPickerDialog extends Dialog {

    public AddressPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_address_picker);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Display display= ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth(); //宽度为屏幕宽度
        // For example, a 1920px-tall display gives a dialog 1248px high.
        p.height = (int) (display.getHeight() * 0.65); //高度为屏幕的0.65
        getWindow().setAttributes(p);      //设置生效
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.anim_dialog_foot);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initView();
    }

    private void initView() {
        ImageView imageView = findViewById(R.id.pop_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The view is looked up on each call. It can be used once the constructor has set the content
     * view.
     */
    public AddressSelectView getView() {
        return findViewById(R.id.pop_address);
    }
}
