package cn.zalreria.iprotect.service;

/**
 * Told after each key: the box's name and how many characters it now holds.
 */
public interface CKeyBoardUpdateCallBack {
	void onUpdate(String cKeyBoardName, int length);
}
