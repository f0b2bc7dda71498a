/*
 * Changes the logged-in user's password. commit checks the three fields in order and stops with a
 * toast at the first check that fails. When all checks pass, it sends the old and new passwords
 * with the stored user's phone number and token, and closes the screen only when the server
 * reports success.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;

/**
 * 修改密码 (from SettingActivity): the old password, the new one twice; the logged-in user's
 * number and token go with them.
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    EditText etOldPwd;
    EditText etPwd;
    EditText etRepwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etRepwd = (EditText) findViewById(R.id.et_repwd);
        // Only these two views are wired to this listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.bt_commit).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                commit();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void commit() {
        String oldPwd = etOldPwd.getText().toString();
        String pwd = etPwd.getText().toString();
        String repwd = etRepwd.getText().toString();
        // The checks run in this order, so an empty old password is reported before anything about
        // the new one. The new password is only checked for being empty, and the repeat must match
        // it exactly: "abc" against "abc " fails.
        if (TextUtils.isEmpty(oldPwd)) {
            showShortToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showShortToast("请输入新密码");
            return;
        }
        if (!pwd.equals(repwd)) {
            showShortToast("两次密码不一致！");
            return;
        }
        // The keyboard is hidden and the stored member is read only after every check has passed,
        // so a rejected form never reaches the network.
        hideKeyboard();
        User user = StoreMember.getInstance().getMember(this);
        showLodingDialog();
        Retrofit.getApi().modifyPassword(user.getCELLPHONENUMBER(), oldPwd, pwd, user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity data, String error) {
                // The dialog closes on both outcomes before the toast. On failure the fields keep
                // their text, so the user can correct them and press commit again.
                closeLodingDialog();
                if (isSuccess) {
                    showShortToast("密码修改成功");
                    finish();
                } else {
                    showShortToast(error);
                }
                return error;
            }
        });
    }
}
