/*
 * Makes RadioButtons anywhere inside this layout act as one group. After inflation, bindButtons
 * walks the whole view tree once, gives an id to each button that lacks one and attaches a
 * listener. When a button becomes checked, setCheckedId unchecks the previously checked one by id
 * and notifies the group listener. Only buttons present at inflation are bound.
 */
package com.le.xuanyuantong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside nested layouts: checking one
 * unchecks the others and reports its id.
 */
public class CompoundRadioGroup extends LinearLayout {
    /**
     * Id of the checked button, or NO_ID. If the layout starts with several buttons checked, the
     * last one met in the tree walk is recorded.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while this class unchecks a button itself, so those changes are not handled as user
     * choices.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundRadioGroup group, int checkedId);
    }

    public CompoundRadioGroup(Context context) {
        super(context);
    }

    public CompoundRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    // Buttons are tracked and looked up by id, so each one needs an id.
                    child.setId(View.generateViewId());
                }
                if (((RadioButton) child).isChecked()) {
                    checkedId = child.getId();
                }
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // Uncheck events are ignored; only the newly checked button drives the
                        // update.
                        if (protectFromCheckedChange || !isChecked) {
                            return;
                        }
                        setCheckedId(button.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    private void setCheckedId(int id) {
        protectFromCheckedChange = true;
        // Checking the button that is already recorded skips the uncheck but still notifies the
        // listener.
        if (checkedId != View.NO_ID && checkedId != id) {
            RadioButton old = getRadioButtonByCheckedId(checkedId);
            if (old != null) {
                old.setChecked(false);
            }
        }
        protectFromCheckedChange = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void clearCheck() {
        protectFromCheckedChange = true;
        // Unlike setCheckedId, clearing the check does not notify the listener.
        RadioButton old = getRadioButtonByCheckedId(checkedId);
        if (old != null) {
            old.setChecked(false);
        }
        protectFromCheckedChange = false;
        checkedId = View.NO_ID;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public RadioButton getRadioButtonByCheckedId(int id) {
        if (id == View.NO_ID) {
            return null;
        }
        // findViewById searches all descendants, so it also finds buttons nested in inner layouts.
        View view = findViewById(id);
        return view instanceof RadioButton ? (RadioButton) view : null;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }
}
