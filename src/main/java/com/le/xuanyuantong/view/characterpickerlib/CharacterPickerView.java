/*
 * Shows three NumberPicker wheels side by side over three parallel lists: level-two list i belongs
 * to level-one entry i, and level-three list [i][j] belongs to level-two entry [i][j]. setPicker
 * loads the lists, and setCurrentItems refills all three wheels for a chosen path and reports the
 * selected strings. Turning a wheel by hand calls setCurrentItems with the wheels above it
 * unchanged and the wheels below it reset to 0.
 */
package com.le.xuanyuantong.view.characterpickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels (e.g. province, city, district). Changing a wheel, by hand or through
 * setCurrentItems, refills the wheels below it and reports the three selected strings.
 */
public class CharacterPickerView extends LinearLayout {
    private NumberPicker[] wheels = new NumberPicker[3];
    private List<String> options1 = new ArrayList<>();
    private List<List<String>> options2 = new ArrayList<>();
    private List<List<List<String>>> options3 = new ArrayList<>();
    private OnOptionChangedListener listener;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            // Blocks focus from reaching the wheel's inner text field, so the field cannot be
            // edited and does not raise the keyboard.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final int level = i;
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (level == 0) {
                        setCurrentItems(newVal, 0, 0);
                    } else if (level == 1) {
                        setCurrentItems(wheels[0].getValue(), newVal, 0);
                    } else {
                        setCurrentItems(wheels[0].getValue(), wheels[1].getValue(), newVal);
                    }
                }
            });
            // Zero width with weight 1 gives each of the three wheels an equal third of the width.
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(wheels[0], options1, 0);
        // Shows the first province's cities and that first city's districts; the listener is not
        // called here.
        fill(wheels[1], options2.isEmpty() ? null : options2.get(0), 0);
        fill(wheels[2], options3.isEmpty() || options3.get(0).isEmpty() ? null : options3.get(0).get(0), 0);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        fill(wheels[0], options1, option1);
        // An index beyond the list gives null, which fill() shows as one blank entry and pick()
        // reports as "".
        List<String> level2 = option1 < options2.size() ? options2.get(option1) : null;
        fill(wheels[1], level2, option2);
        List<String> level3 = option1 < options3.size() && option2 < options3.get(option1).size()
                ? options3.get(option1).get(option2) : null;
        fill(wheels[2], level3, option3);
        // setValue inside fill() does not fire the wheels' change listeners, so this report does
        // not repeat itself recursively.
        if (listener != null) {
            listener.onOptionChanged(pick(options1, option1), pick(level2, option2), pick(level3, option3));
        }
    }

    public void setOnOptionChangedListener(OnOptionChangedListener listener) {
        this.listener = listener;
    }

    private static String pick(List<String> items, int index) {
        return items != null && index >= 0 && index < items.size() ? items.get(index) : "";
    }

    private static void fill(NumberPicker wheel, List<String> items, int index) {
        // Cleared before the range changes, so the wheel never indexes a displayed-values array
        // left from a previous, shorter list.
        wheel.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setDisplayedValues(new String[]{""});
            return;
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        // Clamped to the list: index 5 on three items selects 2, and -1 selects 0.
        wheel.setValue(Math.min(Math.max(index, 0), items.size() - 1));
    }
}
