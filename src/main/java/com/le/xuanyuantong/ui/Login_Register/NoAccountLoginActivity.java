/*
 * Signs a user in with phone number and password, and links to the register, forgot-password and
 * SMS-login screens. login checks the trimmed inputs and asks the server for a public key tied to
 * the phone number. The key's callback encrypts the password with it, Base64-encodes the result
 * into passwd and sends the login request with a device id. On success the phone number and
 * returned user are stored and MainActivity replaces the whole task.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.Base64Utils;
import com.le.xuanyuantong.util.DeviceIdUtil;
import com.le.xuanyuantong.util.KeysUtil;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;

public class NoAccountLoginActivity extends BaseActivity {

    EditText etPhone;
    EditText etPwd;
    TextView tvRegister;
    TextView tvSmsLogin;
    TextView tvForgerPwd;
    private String name;
    private String pwd;
    /**
     * Holds the encoded password between the key callback that writes it and sendLoging, which
     * reads it.
     */
    String passwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initView();
    }

    protected void initView() {

    }

    /**
     * Unknown ids fall through the switch and do nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                Intent intent = new Intent(this, AccountRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_sms_login:
                startActivity(new Intent(this, SmsLoginActivity.class));
                break;
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Both inputs are trimmed, so an entry of only spaces counts as empty.
        name = etPhone.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showShortToast("密码不能为空");
            return;
        }
        dealPassWordWithPublicKey(name, pwd);
        // Runs right after the key request is queued, so the keyboard hides while the request is
        // still pending.
        hideKeyboard();
    }

    private void dealPassWordWithPublicKey(String name, String pwd) {
        Retrofit.getApi().getPublicKey(name).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity data, String error) {
                if(isSuccess){
                    // The key is taken as a string and handed to KeysUtil exactly as the server
                    // returned it.
                    String key = (String) data.getData();
                    try {
                        // If encryption throws, no login request is sent and the catch shows
                        // a message.
                        byte[] bytes = KeysUtil.encryptByPublicKey(pwd.getBytes(),key);
                        // Base64 turns the encrypted bytes into text that can be sent as a request
                        // parameter.
                        passwd = Base64Utils.encode(bytes);
                        sendLoging();
                    }catch (Exception e){
                        e.printStackTrace();
                        showShortToast("登录失败，请重试");
                    }
                }
                return error;
            }
        });

    }

    private void sendLoging(){
        // The loading dialog appears only for the login request itself, not for the earlier key
        // request.
        showLodingDialog();
        Retrofit.getApi().newLogin(name,passwd,
                "0", DeviceIdUtil.getDevUUid(this)).enqueue(new ApiCallBack<BaseEntity<User>>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity<User> data, String error) {
                closeLodingDialog();
                if (isSuccess) {
                    if (data == null) {
                        showShortToast(context.getString(R.string.no_data));
                    } else {
                        // Saves the phone number under "userPhone" before storing the returned
                        // user.
                        SharedUtils.put(context, "userPhone", name);
                        StoreMember.getInstance().saveMember(context, data.getData());
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this login screen and everything under
                        // it, so Back from MainActivity does not return here.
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
}
