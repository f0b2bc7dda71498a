package com.le.xuanyuantong.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.LodingDialog;
import com.le.xuanyuantong.view.LodingDialogWithText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: the context field, toasts, the loading dialogs, keyboard hiding,
 * permission checks, and the EventBus registration that the screens' @Subscribe methods rely on.
 */
public class BaseActivity extends Activity {
    protected Context context;
    private LodingDialog lodingDialog;
    private LodingDialogWithText lodingDialogWithText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        closeLodingDialog();
        closeLodingDialogWhitTips();
        super.onDestroy();
    }

    /**
     * The interceptor in net.Retrofit posts this, on OkHttp's thread, when the server no longer
     * accepts the token; it is handled on the main thread, which the toast and start need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenFailure(String event) {
        if ("token failure".equals(event) && !isFinishing()) {
            StoreMember.getInstance().saveMember(this, null);
            showShortToast("登录已失效，请重新登录");
            Intent intent = new Intent(this, AccountLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLodingDialog() {
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog(this);
        }
        lodingDialog.show();
    }

    public void showLodingDialog(String tips) {
        closeLodingDialogWhitTips();
        lodingDialogWithText = new LodingDialogWithText(this, tips);
        lodingDialogWithText.show();
    }

    public void closeLodingDialog() {
        if (lodingDialog != null && lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }

    public void closeLodingDialogWhitTips() {
        if (lodingDialogWithText != null && lodingDialogWithText.isShowing()) {
            lodingDialogWithText.dismiss();
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Draws the screen under a translucent status bar. */
    public void showMenu() {
        if (Build.VERSION.SDK_INT > 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** True when the permission is held; otherwise asks for it and returns false. */
    public boolean getPermiss(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        return false;
    }
}
