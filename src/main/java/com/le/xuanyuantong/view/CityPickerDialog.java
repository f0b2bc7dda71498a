/*
 * A centred dialog around a CharacterPickerView with three linked columns. Each change in the
 * picker is copied into option1 to option3, and the confirm button hands those three values to the
 * OnConfirmListener before dismissing. Cancel just dismisses.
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
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.util.ScreenTool;
import com.le.xuanyuantong.view.characterpickerlib.CharacterPickerView;
import com.le.xuanyuantong.view.characterpickerlib.OnOptionChangedListener;
import com.le.xuanyuantong.view.characterpickerlib.OptionsWindowHelper;

public class CityPickerDialog extends Dialog implements View.OnClickListener{
    private CharacterPickerView pickerView;
    private OnConfirmListener listener;
    private TextView btCancel;
    private TextView btConfirm;
    /**
     * Hold whatever the picker last reported through onOptionChanged, or whatever was set through
     * the public setters.
     */
    public String option1;
    public String option2;
    public String option3;

    public CityPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CityPickerDialog(Context context) {
        this(context,R.style.MyDialog);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set before the content is inflated.
        setLocation();
        setContentView(R.layout.dialog_city_picker);
        pickerView = findViewById(R.id.characterPickerView);
        View linearLayout = findViewById(R.id.ll_dialog);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The dialog's root layout is given 90% of the screen width.
        layoutParams.width = (int) (ScreenTool.getScreenWidth(getContext()) * 0.9);
        btCancel = findViewById(R.id.bt_cancel);
        btConfirm = findViewById(R.id.bt_confim);
        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Data is loaded before setCurrentItems so the indices refer to loaded lists; 3, 0, 0
        // selects the fourth entry of the first column and the first entry of the other two.
        OptionsWindowHelper.setPickerData(pickerView);
        pickerView.setCurrentItems(3, 0, 0);
        pickerView.setOnOptionChangedListener(new OnOptionChangedListener() {
            @Override
            public void onOptionChanged (String option1, String option2, String option3) {
                setOption1(option1);
                setOption2(option2);
                setOption3(option3);
            }
        });
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()){
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_confim:
                if(listener != null){
                    listener.selectString(option1,option2,option3);
                }
                dismiss();
                break;
        }
    }

    /**
     * 设置对话框居中显示
     */
    private void setLocation(){
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams p=dialogWindow.getAttributes();
        p.width=WindowManager.LayoutParams.WRAP_CONTENT;
        p.height=WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity= Gravity.CENTER;

        // Applies the edited attributes to the dialog window.
        onWindowAttributesChanged(p);
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener{
        void selectString(String option1,String option2,String option3);

    }
}
