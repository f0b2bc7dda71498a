/*
 * A grey, centred title strip for the secure keyboard. Registering a box adds the box's hint to
 * the title, and a name-only registration or finished input puts back the bare title.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The strip above the keys: names the keyboard and the box it types into.
 */
public class CKeyBoardHead extends TextView {

	private static final String TITLE = "安全键盘";

	public CKeyBoardHead(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
		setTextColor(Color.BLACK);
		setText(TITLE);
	}

	public void registerCEditTextView(CEditTextView cEditTextView) {
		CharSequence hint = cEditTextView.getHint();
		// A box without a hint keeps the bare title; a hint "PIN" shows the title, a dash and
		// "PIN".
		setText(hint == null ? TITLE : TITLE + " - " + hint);
	}

	public void registerCKeyBoardName(String cKeyBoardName) {
		setText(TITLE);
	}

	public void onFinishInput(String cKeyBoardName) {
		setText(TITLE);
	}
}
