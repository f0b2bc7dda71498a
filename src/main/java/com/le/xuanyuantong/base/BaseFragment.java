/*
 * The helpers here depend on context, which is the hosting activity taken in onCreate. None of
 * them may run before onCreate or after the fragment is detached.
 */
package com.le.xuanyuantong.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.le.xuanyuantong.view.LodingDialog;

/**
 * Base of the tab fragments: the context field, toasts, the loading dialog and keyboard hiding.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    private LodingDialog lodingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    public void showShortToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showLodingDialog() {
        // The dialog is built on first use and reused by later calls; closeLodingDialog only hides
        // it.
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog(context);
        }
        lodingDialog.show();
    }

    public void closeLodingDialog() {
        if (lodingDialog != null && lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        // getActivity() must be non-null here, so call this only while the fragment is attached.
        // When no view has focus, nothing happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
