/*
 * A dialog around a DatePicker that starts at the Calendar passed to the constructor and writes
 * each picked date back into that same Calendar object. Confirm sends the date formatted as
 * yyyy-MM-dd to the OnConfirmListener, and cancel calls the cancel listener; both then dismiss.
 * The Context-and-Calendar constructor must be used, because onCreate reads the calendar.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.le.xuanyuantong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateDialog extends Dialog implements DatePicker.OnDateChangedListener,View.OnClickListener {

    /**
     * Formats the picked date; the month is padded to two digits, so month index 0 becomes "01".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private TextView cancel, positive;
    private DatePicker lv_date;
    private int selecePosition = -1;
    private Calendar calendar;
    private OnConfirmListner Listner;
    private onCancelListner cListner;

    public DateDialog (Context context, int themeResId) {
        super(context, themeResId);
    }

    public DateDialog (Context context, Calendar calendar) {
        this(context, R.style.DateDialog);
        this.calendar = calendar;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setContentView(R.layout.dialog_date);
        setCanceledOnTouchOutside(false);
        lv_date = findViewById(R.id.datePicker);
        // Calendar.MONTH is zero-based, the same as DatePicker's monthOfYear, so no adjustment is
        // needed in either direction.
        lv_date.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        cancel = findViewById(R.id.cancel);
        positive = findViewById(R.id.positive);
        // Blocking focus on the picker's children keeps its number fields from taking focus and
        // opening the soft keyboard.
        lv_date.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        cancel.setOnClickListener(this);
        positive.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (cListner != null) {
                    cListner.select();
                }
                dismiss();
                break;
            case R.id.positive:
                if (Listner != null) {
                    // Formats the shared Calendar, which already holds the last date reported
                    // through onDateChanged.
                    Listner.select(sdf.format(calendar.getTime()));
                }
                dismiss();
                break;
        }
    }

    /**
     * 日期改变回调
     * @param view DatePicker
     * @param year Year
     * @param monthOfYear MonthOfYear
     * @param dayOfMonth DayOfMonth
     */
    @Override
    public void onDateChanged (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Changes only year, month and day on the caller's Calendar; the time of day is kept.
        calendar.set(year, monthOfYear, dayOfMonth);
    }

    public interface OnConfirmListner {
        void select (String date);
    }

    public void setOnConfirmListner (OnConfirmListner listner) {
        this.Listner = listner;
    }

    public interface onCancelListner {
        void select ();
    }

    public void setOnCancelListner (onCancelListner listner) {
        this.cListner = listner;
    }
}
