package cn.zalreria.iprotect.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardService;
import cn.zalreria.iprotect.service.CKeyBoardUpdateCallBack;

/**
 * An input box typed into by the secure keyboard only: a click binds CKeyBoardService and shows
 * the keyboard for it; the box shows one mask character per typed character, and what was typed
 * goes to the finish callback when input is finished.
 */
public class CEditTextView extends EditText implements CKeyBoardUpdateCallBack, View.OnClickListener {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final CEditTextAttrSet cEditTextAttrSet = new CEditTextAttrSet();
	private CKeyBoardService cKeyBoardService;
	private CKeyBoardFinishCallBack cKeyBoardFinishCallBack;
	private boolean bound;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			cKeyBoardService = ((CKeyBoardService.CKeyBoardBuild) service).getCKeyBoardService();
			cKeyBoardService.onInitialize(cEditTextAttrSet);
			showCKeyBoard();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			cKeyBoardService = null;
		}
	};

	public CEditTextView(Context context) {
		this(context, null);
	}

	public CEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cEditTextAttrSet.maxLength = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 0);
		setInputType(InputType.TYPE_NULL);
		setOnClickListener(this);
	}

	/** The box's name is its resource id's name. */
	public String getCEditTextName() {
		return getId() == NO_ID ? null : getResources().getResourceEntryName(getId());
	}

	public void setCKeyBoardFinishCallBack(CKeyBoardFinishCallBack cKeyBoardFinishCallBack) {
		this.cKeyBoardFinishCallBack = cKeyBoardFinishCallBack;
	}

	@Override
	public void onClick(View v) {
		if (cKeyBoardService == null) {
			cEditTextAttrSet.name = getCEditTextName();
			getContext().bindService(new Intent(getContext(), CKeyBoardService.class), connection,
					Context.BIND_AUTO_CREATE);
			bound = true;
		} else if (!cKeyBoardService.isShowCKeyBoardView(this)) {
			showCKeyBoard();
		}
	}

	private void showCKeyBoard() {
		int statusBarHeight = 0;
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0)
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		cKeyBoardService.showCKeyBoardView(this, statusBarHeight, cKeyBoardFinishCallBack);
	}

	@Override
	public void onUpdate(String cKeyBoardName, int length) {
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < length; i++)
			mask.append('*');
		setText(mask);
	}

	/** The finish key: hides the keyboard, which hands what was typed to the finish callback. */
	public void onFinishInput() {
		if (cKeyBoardService != null)
			cKeyBoardService.onFinishInput(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (bound) {
			getContext().unbindService(connection);
			bound = false;
			cKeyBoardService = null;
		}
		super.onDetachedFromWindow();
	}
}
