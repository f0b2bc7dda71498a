/*
 * Resets a forgotten password in two server round trips, each started from OnClick. The code
 * button checks that the phone number is registered, requests an SMS code and starts a
 * three-minute countdown that locks the button. The next button checks the inputs, verifies the
 * SMS code, then submits the new password and closes the screen on success. The text fields name,
 * code and pwd are the shared state: they are filled from the inputs before a request starts and
 * read again inside the callbacks.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.SMSCode;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    /**
     * Set by the generated view binder during ButterKnife.bind; null before bind and after unbind.
     */
    TextView tvTitle;
    EditText etName;
    EditText etCode;
    Button btCode;
    EditText etPwd;
    EditText etRepwd;
    ImageView ivPwdStatus;
    ImageView ivPwdStatus1;
    /**
     * Copies of the input text, kept as fields because the asynchronous callbacks read them after
     * the click handler has returned.
     */
    private String name;
    private String code;
    private String pwd;
    private String repwd;
    /**
     * 用于标记密码是否可见
     */
    private boolean isShow = false;
    /**
     * 用于标记确认密码是否可见
     */
    private boolean isReShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd1);
        // Must come after setContentView so the ids can be found, and before initTitle, which uses
        // tvTitle.
        ButterKnife.bind(this);
        initTitle();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer write to btCode after the screen is gone;
        // time is set when the object is built, so it is never null here.
        time.cancel();
        super.onDestroy();
    }

    protected void initTitle() {
        tvTitle.setText("找回密码");
    }

    /**
     * The code button only checks that the phone number is non-empty; the 11-character check is
     * done only in next.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_code:
                name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入手机号码");
                    return;
                }
                getSMSCode();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_next:
                next();
                break;
            case R.id.iv_pwd_status:
                changePwdVisibleStatus();
                break;
            case R.id.iv_pwd_status1:
                changeRePwdVisibleStatus();
                break;
        }
    }

    /**
     * 改变再输入密码的可见度
     */
    private void changeRePwdVisibleStatus() {
        if (!isReShow) {
            isReShow = true;
            etRepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type moves the cursor, so it is put back at the end of the
            // current text.
            etRepwd.setSelection(etRepwd.getText().toString().length());//重置光标
            ivPwdStatus1.setImageResource(R.drawable.login_pwd_visible);
        } else {
            isReShow = false;
            etRepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etRepwd.setSelection(etRepwd.getText().toString().length());//重置光标
            ivPwdStatus1.setImageResource(R.drawable.login_pwd_unvisible);
        }
    }


    /**
     * The checks run in order and the first failure shows its message and returns, so only one
     * message appears per tap. The phone number is not trimmed and only a minimum length is
     * enforced: "1380013" (7 characters) fails as too short, while a 12-character entry passes.
     */
    public void next() {
        name = etName.getText().toString();
        code = etCode.getText().toString();
        pwd = etPwd.getText().toString();
        repwd = etRepwd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入手机号码");
            return;
        } else if (11 > name.length()) {
            showShortToast("手机号不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showShortToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(repwd)) {
            showShortToast("请输入确认密码");
            return;
        } else if (!pwd.equals(repwd)) {
            showShortToast("两次密码不一致！");
            return;
        }
        // The keyboard is hidden once all checks pass, just before the verification request
        // starts.
        hideKeyboard();
        //通过验证 找回密码
        checkValidCode();
    }

    /**
     * 修改密码输入框可见度
     */
    public void changePwdVisibleStatus() {
        if (!isShow) {
            isShow = true;
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Same cursor reset as for the confirm field, since changing the input type moves the
            // cursor.
            etPwd.setSelection(etPwd.getText().toString().length());//重置光标
            ivPwdStatus.setImageResource(R.drawable.login_pwd_visible);
        } else {
            isShow = false;
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPwd.setSelection(etPwd.getText().toString().length());//重置光标
            ivPwdStatus.setImageResource(R.drawable.login_pwd_unvisible);
        }
    }

    /**
     * Shows the loading dialog, then chains two requests: the existence check, and only when Exist
     * is true the SMS request. Each branch handled below closes the dialog once its chain ends.
     */
    private void getSMSCode() {
        showLodingDialog();

        Retrofit.getApi().isUserExist(name,
                "0"
        ).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity data, String error) {
                if (isSuccess) {
                    if (data == null) {
                        showShortToast(context.getString(R.string.no_data));
                        closeLodingDialog();
                    } else {
                        try {
                            // The payload is turned into a string and parsed as JSON; getBoolean
                            // throws JSONException if "Exist" is missing or not a boolean, which
                            // lands in the catch below.
                            JSONObject jsonObject = new JSONObject(data.getData().toString());
                            boolean exist = jsonObject.getBoolean("Exist");
                            if (exist) {
                                //用户存在,获取验证码
                                Retrofit.getApi().getSMSValidCode(name).enqueue(new ApiCallBack<BaseEntity<SMSCode>>() {
                                    @Override
                                    public String onResult(boolean isSuccess, BaseEntity<SMSCode> data, String error) {
                                        closeLodingDialog();
                                        if (isSuccess) {
                                            showShortToast("验证码已发送");
                                            // Starts the lockout only after the server accepts the
                                            // SMS request, so a failed send leaves the button
                                            // usable.
                                            time.start();
                                        } else {
                                            showShortToast(error);
                                        }
                                        return error;
                                    }
                                });
                            } else {
                                //用户不存在
                                closeLodingDialog();
                                showShortToast("您还没有注册，请先进行注册");
                            }
                        } catch (JSONException e) {
                            // The catch closes the dialog and prints the trace but shows the user
                            // no message.
                            closeLodingDialog();
                            e.printStackTrace();
                        }
                    }

                } else {
                    closeLodingDialog();
                    showShortToast(error);
                }
                return error;
            }
        });
    }

    /**
     * Verifies the SMS code first and only then sends the new password, so a wrong code never
     * reaches the reset call. The dialog stays open across both requests and is closed in
     * whichever callback ends the chain.
     */
    private void checkValidCode() {
        showLodingDialog();
        Retrofit.getApi().judgeSMSValidCode(name, code).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity data, String error) {
                if (isSuccess) {
                    // name, pwd and code are read from the fields when this callback runs, not
                    // when next captured them.
                    Retrofit.getApi().frogetPassword(name, pwd, code).enqueue(new ApiCallBack<BaseEntity>() {
                        @Override
                        public String onResult(boolean isSuccess, BaseEntity data, String error) {
                            closeLodingDialog();
                            if (isSuccess) {
                                showShortToast("密码已重置!请使用新密码登录");
                                // Passes null as the stored member after the reset, then closes
                                // the screen.
                                StoreMember.getInstance().saveMember(ForgetPwdActivity.this, null);
                                finish();
                            } else {
                                showShortToast(error);
                            }
                            return error;
                        }
                    });
                } else {
                    closeLodingDialog();
                    showShortToast(error);
                }
                return error;
            }
        });
    }

    /**
     * Runs 180000 ms (3 minutes) with a tick every 1000 ms. Each tick shows the whole seconds
     * left, e.g. 179999 ms gives 179999 / 1000 = 179 and the text "179秒", and keeps the button
     * unclickable; onFinish restores the text and makes the button clickable again.
     */
    private CountDownTimer time = new CountDownTimer(1000 * 60 * 3, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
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
