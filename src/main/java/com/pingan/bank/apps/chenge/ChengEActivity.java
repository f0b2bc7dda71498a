/*
 * Hosts the bank's pages as fragments in a single container and chooses what to show from an
 * integer "type" in a bundle. onCreate sets up the secure window, the title and the progress
 * dialog. It then passes the launch extras to dispatchBundle, but only when "appSign" matches the
 * signature recomputed for the "source" package. Type 512 adds the first fragment, 513 replaces it
 * with a web fragment, and 408 and 409 hide or show loading. Back presses and activity results go
 * to the current fragment, and destroying the activity clears cookies and pending requests.
 */
package com.pingan.bank.apps.chenge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.pingan.bank.apps.chenge.fragment.BaseFragment;
import com.pingan.bank.apps.chenge.fragment.PaFragment;
import com.pingan.bank.apps.chenge.fragment.PaPreFragment;
import com.pingan.bank.apps.chenge.util.SignUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.pingan.bank.libs.volley.VolleyLog;

public class ChengEActivity extends BaseActivity {
	/**
	 * The fragment most recently added or swapped in; it receives back presses and activity
	 * results.
	 */
	private BaseFragment fragment;

	/**
	 * 软键盘管理类
	 */
	private InputMethodManager inputMethodManager = null;

	private TextView titleView;

	/**
	 * 隐藏软件键盘
	 */
	private void hideKeyboard() {
		try {
			// getCurrentFocus() can be null when no view has focus; the resulting exception is
			// caught, and the keyboard is left as it is.
			if (inputMethodManager != null && inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						ChengEActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 分发显示fragment
	 */
	@Override
	public final Bundle dispatchBundle(Bundle extras) {
		if (extras != null) {
			// A missing type defaults to -1, which matches no case, so only the base class
			// handling runs.
			int type = extras.getInt("type", -1);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			switch (type) {
				case 512:
					hideLoading();
					hideKeyboard();
					titleView.setText("");
					VolleyLog.a();
					fragment = PaPreFragment.newInstance(extras);
					// The tag "init" is the name onDestroy passes to popBackStackImmediate.
					transaction.add(R.id.pa_x_container, fragment, "init");
					try {
						// Allows the commit even after state has been saved; any other failure is
						// only logged.
						transaction.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("Fragment", e.getMessage());
					}
					break;
				case 408:
					hideLoading();
					break;
				case 409:
					showLoading();
					break;
				case 513:
					hideLoading();
					hideKeyboard();
					VolleyLog.a();
					fragment = PaFragment.getInstance(extras);
					// replace removes whatever is in the container, including the fragment added
					// for type 512.
					transaction.replace(R.id.pa_x_container, fragment,
							"web");
					try {
						transaction.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("Fragment", e.getMessage());
					}
					break;
			}
		}
		return super.dispatchBundle(extras);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so a back press never closes the activity by itself; any navigation
		// is left to the fragment.
		if(fragment != null)
			fragment.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside debug mode, FLAG_SECURE blocks screenshots and display on non-secure screens.
		if (!Common.isDebug)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setTheme(android.R.style.Theme_Holo_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is resolved by name at runtime.
		setContentView(getResources().getIdentifier("pa_x_activity_default", "layout", getPackageName()));

		if (Build.VERSION.SDK_INT >= 11) {
			dialog = new ProgressDialog((android.content.Context) ChengEActivity.this,android.R.style.Theme_Holo_Light_Panel);
		} else {
			dialog = new ProgressDialog((android.content.Context) ChengEActivity.this);
		}
		titleView = (TextView) findViewById(R.id.pa_x_title);
		findViewById(R.id.pa_x_back).setVisibility(View.GONE);
		titleView.setText("橙e网");
		titleView.setTextColor(Color.parseColor("#E95606"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		((ProgressDialog) dialog).setMessage("加载中...");
		((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
		Bundle extras = getIntent().getExtras();

		// With no extras, the result 4098 is set and the activity finishes. A missing source, a
		// missing appSign or a mismatched signature dispatches nothing and leaves only the title
		// shown.
		if (extras == null) {
			setResult(4098);
			finish();
		} else if (extras.containsKey("source")) {
			// 调用应用的包名
			String source = extras.getString("source");
			// 签名
			String signature = SignUtil.getSignature(this, source);
			if (extras.containsKey("appSign") && extras.getString("appSign").equalsIgnoreCase(signature)) {
				dispatchBundle(extras);
			}
		}
		// Set after the first dispatch, so hideKeyboard does nothing during that first call.
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onDestroy() {
		//强制清除cookie
		try{
			Log.i("ChengE", "!!!clear cookies!!!");
			PAVolley.clearCookies(ChengEActivity.this);
			PAVolley.cancelPendingRequests(null);
		}catch(Exception e){Log.e("ChengE", "clear cookies error: " + e.getMessage());}
		// Each cleanup step has its own try, so a failure in one does not skip the others or
		// super.onDestroy().
		try {
			getSupportFragmentManager().popBackStackImmediate("init", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d("ChengE", "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d("ChengE", "onStop");
		super.onStop();
	}

}
