/*
 * Stacks a right-aligned confirm text above a three-wheel picker that OptionsWindowHelper fills.
 * The picker's change listener keeps the last selected province, city and district in fields. A
 * tap on confirm passes those three values and their plain concatenation to the listener set
 * through setOnAddressPickerSure.
 */
package com.le.xuanyuantong.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.xuanyuantong.view.characterpickerlib.CharacterPickerView;
import com.le.xuanyuantong.view.characterpickerlib.OnOptionChangedListener;
import com.le.xuanyuantong.view.characterpickerlib.OptionsWindowHelper;

/**
 * Province / city / district picker with a confirm button; the confirm hands the joined address
 * and its three parts to the listener.
 */
public class AddressSelectView extends LinearLayout {
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * May be null; a confirm tap then does nothing.
     */
    private OnAddressPickerSureListener listener;

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String province, String city, String area);
    }

    public AddressSelectView(Context context) {
        this(context, null);
    }

    public AddressSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setTextColor(Color.parseColor("#037BFF"));
        sure.setGravity(Gravity.END);
        sure.setPadding(20, 20, 20, 20);
        addView(sure);
        CharacterPickerView picker = new CharacterPickerView(context);
        addView(picker);
        OptionsWindowHelper.setPickerData(picker);
        picker.setOnOptionChangedListener(new OnOptionChangedListener() {
            @Override
            public void onOptionChanged(String option1, String option2, String option3) {
                province = option1;
                city = option2;
                area = option3;
            }
        });
        // Runs after the change listener is attached, so the fields start at the first province,
        // city and district. Until this call they are empty strings.
        picker.setCurrentItems(0, 0, 0);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The parts are joined with no separator: parts P, C and D give "PCD".
                    listener.onSureClick(province + city + area, province, city, area);
                }
            }
        });
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }
}
