package com.le.xuanyuantong.ui.Payment;

import android.os.Bundle;
import android.view.View;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;

/**
 * 押金：MoneyActivity opens this once the ride deposit is paid; it tells the deposit and that it
 * comes back when the ride service is closed.
 */
public class DepositActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
