package cn.zalreria.iprotect.service;

/**
 * Told when input into a keyboard-bound box is finished: the box's name and what was typed.
 */
public interface CKeyBoardFinishCallBack {
	void onFinish(String cKeyBoardName, String input);
}
