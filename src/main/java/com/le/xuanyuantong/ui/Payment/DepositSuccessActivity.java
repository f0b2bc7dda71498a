/*
 * Confirms that the deposit was paid; both the back view and the confirm button just close the
 * screen.
 */
package com.le.xuanyuantong.ui.Payment;

import android.os.Bundle;
import android.view.View;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;

/**
 * 押金缴纳成功：the bus ride service is open; back or the button closes the screen.
 */
public class DepositSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_success);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both wired views share this listener, so no id check is needed.
        finish();
    }
}
