/*
 * Shows a CityPickerDialog on a plain activity and sets the picker's three wheels to indices 4, 3
 * and 0. The test checks that the confirm button passes the province, city and district names at
 * those positions to OnConfirmListener.selectString.
 */
package com.le.xuanyuantong.view;

import android.app.Activity;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.view.characterpickerlib.CharacterPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CityPickerDialogTest extends TestBase {
    /**
     * Filled only by the listener, so it stays null unless confirm calls back.
     */
    private String[] picked;

    @Test
    public void pickedProvinceAndCityComeBack() {
        Activity a = Robolectric.setupActivity(Activity.class);
        CityPickerDialog dialog = new CityPickerDialog(a);
        dialog.setListener(new CityPickerDialog.OnConfirmListener() {
            @Override
            public void selectString(String option1, String option2, String option3) {
                picked = new String[]{option1, option2, option3};
            }
        });
        dialog.show();
        CharacterPickerView picker = (CharacterPickerView) dialog.findViewById(R.id.characterPickerView);
        // provinces and cities are sorted by name: 河南省 is fifth, 郑州市 the last of its cities
        picker.setCurrentItems(4, 3, 0);
        dialog.findViewById(R.id.bt_confim).performClick();
        assertEquals("河南省", picked[0]);
        assertEquals("郑州市", picked[1]);
        // Index 0 of the third wheel is the first district of the chosen city.
        assertEquals("中原区", picked[2]);
    }
}
