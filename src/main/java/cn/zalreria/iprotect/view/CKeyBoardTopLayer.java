package cn.zalreria.iprotect.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Drawn over the head: marks the keyboard as secure while a box is registered to it.
 */
public class CKeyBoardTopLayer extends TextView {

	public CKeyBoardTopLayer(Context context) {
		super(context);
		setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		setTextColor(Color.rgb(0x00, 0x80, 0x00));
	}

	public void registerCEditTextView(CEditTextView cEditTextView) {
		setText("已加密");
	}

	public void registerCKeyBoardName(String cKeyBoardName) {
		setText("已加密");
	}

	public void onFinishInput(String cKeyBoardName) {
		setText("");
	}
}
