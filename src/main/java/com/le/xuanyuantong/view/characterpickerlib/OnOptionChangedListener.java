/*
 * Callback that receives the three option strings chosen after any change.
 */
package com.le.xuanyuantong.view.characterpickerlib;

/**
 * 选项改变事件接口
 */

public interface OnOptionChangedListener {

    void onOptionChanged(String option1, String option2, String option3);
}
