package com.pingan.bank.apps.chenge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The SDK's screens: a loading dialog and dispatchBundle, through which pages ask the screen to
 * show another page or the loading state.
 */
public class BaseActivity extends FragmentActivity {
	protected Dialog dialog;

	public Bundle dispatchBundle(Bundle extras) {
		return extras;
	}

	protected void showLoading() {
		if (dialog != null && !dialog.isShowing() && !isFinishing())
			dialog.show();
	}

	protected void hideLoading() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
