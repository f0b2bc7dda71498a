/*
 * Shows a modal date picker for choosing an expiry date and reports the choice as text through
 * callbacks. The picker starts at the Calendar passed to the constructor, and every date change is
 * written straight back into that same Calendar object, so the caller's instance is changed too.
 * Confirming formats that Calendar as yyyy-MM-dd. The long-validity button sends a fixed text
 * instead of a date, and cancel calls a no-argument callback. Each of the three buttons dismisses
 * the dialog afterwards.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.le.xuanyuantong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 有效期日期选择对话框
 */
public class ValidityDateDialog extends Dialog implements View.OnClickListener, DatePicker.OnDateChangedListener {
    private OnConfirmListner Listner;
    private Button longValidity;
    private TextView cancel;
    private TextView positive;
    private Context context;
    private onCancelListner cListner;
    private DatePicker lv_date;
    private Calendar calendar;
    /**
     * Output is zero-padded, so month index 2 with day 5 prints as "-03-05" after the year.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private int selecePosition = -1;

    public ValidityDateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ValidityDateDialog(Context context, Calendar calendar) {
        this(context, R.style.DateDialog);
        // The calendar must be set before onCreate runs, because onCreate reads it to initialise
        // the picker.
        this.calendar = calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        setContentView(R.layout.dialog_date_validity);
        // Taps outside the dialog do not dismiss it, so the user closes it through the buttons.
        setCanceledOnTouchOutside(false);
        lv_date = (DatePicker) findViewById(R.id.datePicker);
        // Registering this dialog as the listener keeps calendar in step with the picker. Without
        // it, confirm would return the starting date.
        lv_date.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), ValidityDateDialog.this);
        cancel = (TextView) findViewById(R.id.cancel);
        positive = (TextView) findViewById(R.id.positive);
        longValidity = (Button) findViewById(R.id.btn_long_validity);
        longValidity.setOnClickListener(this);
        cancel.setOnClickListener(this);
        positive.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_long_validity:
                if (Listner != null) {
                    Listner.select("长期有效");
                }
                dismiss();
                break;
            case R.id.cancel:
                if (cListner != null) {
                    cListner.select();
                }
                dismiss();
                break;
            case R.id.positive:
                if (Listner != null) {
                    // The formatted value matches the date on screen because onDateChanged copies
                    // every change into calendar.
                    Listner.select(sdf.format(calendar.getTime()));
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based like Calendar months, so the value passes through
        // unchanged. For example, month 11 is December.
        calendar.set(year,month,dayOfMonth);
    }

    public void setOnConfirmListner(OnConfirmListner listner) {
        Listner = listner;
    }

    public void setOnCancelListner(onCancelListner listner) {
        this.cListner = listner;
    }

    public interface OnConfirmListner {
        void select(String str);
    }

    public interface onCancelListner {
        void select();
    }
}
