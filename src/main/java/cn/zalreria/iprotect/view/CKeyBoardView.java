/*
 * A 4×3 grid of digit, delete and finish keys. onInitialize makes one CKbdJniLib per box name, and
 * registering a box or a bare name selects which library later presses feed and which update
 * callback hears the new length. Finish callbacks are kept per name until onFinishInput takes
 * them, and the finish key is passed on to the registered CEditTextView rather than handled here.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardUpdateCallBack;

/**
 * The key area: digits, delete and finish. Typed characters go to the library of the box the
 * keyboard is registered to, never into a view's text.
 */
public class CKeyBoardView extends LinearLayout implements View.OnClickListener {

	public static final String KEY_DELETE = "删除";
	public static final String KEY_FINISH = "完成";
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
			KEY_DELETE, "0", KEY_FINISH};

	private final Map<String, CKbdJniLib> kbdLibs = new HashMap<String, CKbdJniLib>();
	private final Map<String, CKeyBoardFinishCallBack> finishCallBacks = new HashMap<String, CKeyBoardFinishCallBack>();
	private String cKeyBoardName;
	private CEditTextView cEditTextView;
	private CKeyBoardUpdateCallBack cKeyBoardUpdateCallBack;

	public CKeyBoardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			// Every third key starts a new row of equal weight, so the twelve keys form four rows:
			// 1-3, 4-6, 7-9, then delete, 0, finish.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			TextView key = new TextView(context);
			key.setText(KEYS[i]);
			key.setGravity(Gravity.CENTER);
			key.setTextColor(Color.BLACK);
			key.setOnClickListener(this);
			row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public CKbdJniLib onInitialize(CEditTextAttrSet cEditTextAttrSet) {
		CKbdJniLib kbdLib = new CKbdJniLib(cEditTextAttrSet);
		// A second initialize for the same name replaces that box's library, dropping whatever was
		// typed into the old one.
		kbdLibs.put(cEditTextAttrSet.name, kbdLib);
		return kbdLib;
	}

	public void registerCEditTextView(CEditTextView cEditTextView, CKeyBoardFinishCallBack cKeyBoardFinishCallBack) {
		this.cEditTextView = cEditTextView;
		registerCKeyBoardName(cEditTextView.getCEditTextName(), cEditTextView, cKeyBoardFinishCallBack);
	}

	public void registerCKeyBoardName(String cKeyBoardName, CKeyBoardUpdateCallBack cKeyBoardUpdateCallBack,
			CKeyBoardFinishCallBack cKeyBoardFinishCallBack) {
		this.cKeyBoardName = cKeyBoardName;
		this.cKeyBoardUpdateCallBack = cKeyBoardUpdateCallBack;
		// The finish callback is stored by name and survives unregisterCEditTextView, so a box can
		// still be finished after the keyboard has moved on to another.
		finishCallBacks.put(cKeyBoardName, cKeyBoardFinishCallBack);
	}

	public void unregisterCEditTextView() {
		cEditTextView = null;
		cKeyBoardName = null;
		cKeyBoardUpdateCallBack = null;
	}

	public String getCKeyBoardName() {
		return cKeyBoardName;
	}

	/** Hands what was typed into the named box to the finish callback registered for it. */
	public void onFinishInput(String cKeyBoardName) {
		// Removing the callback makes it fire at most once per registration; a name with no
		// library reports an empty string.
		CKeyBoardFinishCallBack cKeyBoardFinishCallBack = finishCallBacks.remove(cKeyBoardName);
		CKbdJniLib kbdLib = kbdLibs.get(cKeyBoardName);
		if (cKeyBoardFinishCallBack != null)
			cKeyBoardFinishCallBack.onFinish(cKeyBoardName, kbdLib == null ? "" : kbdLib.getInput());
	}

	@Override
	public void onClick(View v) {
		// Keys are told apart by their label text, so the delete and finish labels must differ
		// from every digit.
		String key = ((TextView) v).getText().toString();
		if (KEY_FINISH.equals(key)) {
			if (cEditTextView != null)
				cEditTextView.onFinishInput();
			return;
		}
		// A press made before onInitialize has created a library for the current name does
		// nothing.
		CKbdJniLib kbdLib = kbdLibs.get(cKeyBoardName);
		if (kbdLib == null)
			return;
		if (KEY_DELETE.equals(key))
			kbdLib.delChar();
		else
			kbdLib.addChar(key.charAt(0));
		if (cKeyBoardUpdateCallBack != null)
			cKeyBoardUpdateCallBack.onUpdate(cKeyBoardName, kbdLib.getLength());
	}
}
