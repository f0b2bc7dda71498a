/*
 * Sends an SMS code to the entered number, then logs in with the number and code. Both requests go
 * through Retrofit with a loading dialog that each callback closes. A sent code starts a
 * three-minute countdown on the code button, and a successful login stores the phone number and
 * member before starting the main screen in a new task.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.SMSCode;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;

/**
 * 短信验证码登录: the number gets a code, and the number with that code logs in and replaces the
 * task with MainActivity, as the password login does.
 */
public class SmsLoginActivity extends BaseActivity implements View.OnClickListener {
    EditText etName;
    EditText etCode;
    Button btCode;
    private String name;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        ((TextView) findViewById(R.id.tv_title)).setText("短信验证码登录");
        etName = (EditText) findViewById(R.id.et_name);
        etCode = (EditText) findViewById(R.id.et_code);
        btCode = (Button) findViewById(R.id.bt_code);
        etName.setText((String) SharedUtils.get(this, "userPhone", ""));
        btCode.setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_code:
                // The number is read here as well as in login, since a code can be requested
                // before any login attempt.
                name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入手机号码");
                    return;
                }
                getSMSCode();
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void getSMSCode() {
        showLodingDialog();
        Retrofit.getApi().getSMSValidCode(name).enqueue(new ApiCallBack<BaseEntity<SMSCode>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<SMSCode> data, String error) {
                closeLodingDialog();
                if (isSuccess) {
                    showShortToast("验证码已发送");
                    // The timer starts only on success, so a failed request can be retried at
                    // once.
                    time.start();
                } else {
                    showShortToast(error);
                }
                return error;
            }
        });
    }

    private void login() {
        name = etName.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast("请输入验证码");
            return;
        }
        hideKeyboard();
        showLodingDialog();
        Retrofit.getApi().SMSValidCodeLogin(name, code).enqueue(new ApiCallBack<BaseEntity<User>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<User> data, String error) {
                closeLodingDialog();
                if (isSuccess) {
                    // A successful call without a body shows a no-data toast and leaves the user
                    // on this screen.
                    if (data == null) {
                        showShortToast(context.getString(R.string.no_data));
                    } else {
                        // Saved under "userPhone" so the next visit prefills the number field from
                        // the same key.
                        SharedUtils.put(context, "userPhone", name);
                        StoreMember.getInstance().saveMember(context, data.getData());
                        Intent intent = new Intent(context, MainActivity.class);
                        // Clearing the task removes the login screens, so back does not return
                        // here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showShortToast(error);
                }
                return error;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick touches the button after the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Counts three minutes in one-second steps, 180000 ms in total, so the button first reads
     * about 180秒 and counts down before onFinish.
     */
    private CountDownTimer time = new CountDownTimer(1000 * 60 * 3, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled from the first tick, which follows start, and is enabled
            // again only in onFinish.
            btCode.setClickable(false);
            btCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btCode.setText("重新获取");
            btCode.setClickable(true);
        }
    };
}
