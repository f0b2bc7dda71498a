/*
 * Callback that receives the position of the item a list has selected.
 */
package com.le.xuanyuantong.view.characterpickerlib;

/**
 * 列表选中事件接口
 */

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
