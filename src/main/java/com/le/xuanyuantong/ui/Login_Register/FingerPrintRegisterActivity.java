/*
 * Offers to turn on fingerprint login right after registration. Open asks FidoUtils to bind, and
 * the outcome arrives later as a FingerEvent; only a true status moves on. Skip and back go
 * straight to the main screen, which replaces the whole task.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.event.FingerEvent;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.FidoUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * The step after registering (extra "cellPhone"): turn on fingerprint login through FIDO
 * (verification type "2", business "0", as in SecurityActivity) or skip it; either way the
 * registered user goes on to MainActivity.
 */
public class FingerPrintRegisterActivity extends BaseActivity implements View.OnClickListener {
    private String identification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_register);
        ((TextView) findViewById(R.id.tv_title)).setText("开启指纹登录");
        identification = getIntent().getStringExtra("cellPhone");
        findViewById(R.id.bt_open).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_open:
                // API 23 is where Android added its fingerprint API, so older phones get a toast
                // and stay on this screen.
                if (Build.VERSION.SDK_INT < 23) {
                    showShortToast("您的手机不支持此功能");
                    return;
                }
                // The FidoUtils instance is not kept; the outcome comes back only through the
                // event handler below.
                new FidoUtils(this, "2", "0").bindFido(identification, false, false, "");
                break;
            case R.id.tv_skip:
            case R.id.tv_back:
                goMain();
                break;
        }
    }

    @Subscribe
    public void changeFingerStatus(FingerEvent event) {
        // A false status leaves the user here to retry or skip.
        if (event.getStatus()) {
            goMain();
        }
    }

    private void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops the registration screens, so back from the main screen
        // does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
