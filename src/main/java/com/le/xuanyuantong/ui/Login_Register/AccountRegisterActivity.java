/*
 * Runs phone-number account registration. Asking for an SMS code first checks with the server that
 * the number is not registered yet, and only then requests the code and starts a 180-second
 * countdown on the code button. Submitting validates the inputs and the agreement box, then sends
 * the registration with the chosen pay channel. On success it stores the returned user, reports
 * the device id and moves on to fingerprint registration. All widget clicks arrive through
 * OnClick, wired by the generated view binder, and network results come back through enqueued
 * ApiCallBack callbacks that update the UI.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.SMSCode;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.SimpleWebActivity;
import com.le.xuanyuantong.ui.WebActivity;
import com.le.xuanyuantong.util.DeviceIdUtil;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.CompoundRadioGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRegisterActivity extends BaseActivity {
    EditText etName;
    EditText etCode;
    Button btCode;
    EditText etPwd;
    ImageView ivPwdStatus;
    CheckBox cbRegister;
    TextView tvTitle;
    CompoundRadioGroup radioGroup;
    TextView tvTips;
    /**
     * Tracks whether the password is shown in plain text; false means the next tap on the eye icon
     * reveals it.
     */
    private boolean isShow = false;
    /**
     * Sent with the registration request; 1 matches the default tip set in initView, and the radio
     * group switches it between 1 and 2.
     */
    private int payChannel = 1;
    /**
     * Copied from the inputs right before each request, because the asynchronous callbacks read
     * name again later in getSMSValidCode and updateImei.
     */
    private String name, pwd, code, recomcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initView and initData, since both touch bound fields that are
        // null until then.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the activity is gone;
        // time is created with the field, so it is not null here.
        time.cancel();
        super.onDestroy();
    }

    protected void initView() {
        tvTitle.setText("注册账号");
        tvTips.setText(getResources().getString(R.string.register_yc_tip));
    }


    protected void initData() {
        radioGroup.setOnCheckedChangeListener(new CompoundRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundRadioGroup group, int checkedId) {
                // Maps the checked id back to its radio button and switches on that button's id;
                // any other id leaves payChannel and the tip unchanged.
                switch (radioGroup.getRadioButtonByCheckedId(checkedId).getId()) {
                    case R.id.pay_by_youchu:
                        payChannel = 1;
                        tvTips.setText(getResources().getString(R.string.register_yc_tip));
                        break;
                    case R.id.pay_by_other:
                        payChannel = 2;
                        tvTips.setText(getResources().getString(R.string.register_zs_tip));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void OnClick(View view) {
        // Receives every click bound in the view binder and dispatches on the view id.
        switch (view.getId()) {
            case R.id.iv_pwd_status:
                changeVisibleStatus();
                break;
            case R.id.bt_code:
                getCode();
                break;
            case R.id.bt_register:
                register();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_protocol://用户协议
                getRegisterProtrolInfo("RegisterProtocal");
                break;
            case R.id.tv_privacy_policy://隐私协议
                Intent intent = new Intent(AccountRegisterActivity.this, SimpleWebActivity.class);
                // The privacy page loads directly from a URL built on the server base, while the
                // user agreement is fetched through getRegisterProtrolInfo first.
                intent.putExtra("loadUrl", Constant.SERVER_URL + "privacyPolicy.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 密码是否隐藏
     */
    public void changeVisibleStatus() {
        if (!isShow) {
            isShow = true;
            // Changing the input type can move the cursor, so the following setSelection puts it
            // back after the last character.
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPwd.setSelection(etPwd.getText().toString().length());
            ivPwdStatus.setImageResource(R.drawable.login_pwd_visible);
        } else {
            isShow = false;
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPwd.setSelection(etPwd.getText().toString().length());
            ivPwdStatus.setImageResource(R.drawable.login_pwd_unvisible);
        }
    }

    public void getCode() {
        name = etName.getText().toString();
        // Only emptiness is checked here; the number's format is left to the server.
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入手机号码");
            return;
        }
        getSMSCode();
    }

    /**
     * 发送验证码
     */
    private void getSMSCode() {
        showLodingDialog();
        // Existence is checked before any code is sent, so an already registered number gets a
        // hint to log in instead of an SMS.
        Retrofit.getApi().isUserExist(name, "0").enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity baseEntity, String msg) {
                if (success) {
                    if (baseEntity != null) {
                        try {
                            // The data payload is turned into a string and parsed as JSON, so it
                            // must carry a boolean "Exist" key.
                            JSONObject jsonObject = new JSONObject(baseEntity.getData().toString());
                            boolean Exist = jsonObject.getBoolean("Exist");
                            if (!Exist) {
                                Retrofit.getApi().getSMSValidCode(name).enqueue(new ApiCallBack<BaseEntity<SMSCode>>() {
                                    @Override
                                    public String onResult(boolean success, BaseEntity<SMSCode> SMSCodeBaseEntity, String msg) {
                                        closeLodingDialog();
                                        if (success) {
                                            showShortToast("验证码已发送");
                                            // The countdown starts only after the server confirms
                                            // sending, so a failed request leaves the button
                                            // usable.
                                            time.start();
                                        } else {
                                            showShortToast(msg);
                                        }
                                        return msg;
                                    }
                                });
                            } else {
                                closeLodingDialog();
                                showShortToast("您已注册，请直接进行登录");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        closeLodingDialog();
                        showShortToast(context.getString(com.le.xuanyuantong.R.string.no_data));
                    }
                } else {
                    closeLodingDialog();
                    showShortToast(msg);
                }
                return msg;

            }
        });
    }

    /**
     * 注册
     */
    public void register() {
        name = etName.getText().toString();
        code = etCode.getText().toString();
        pwd = etPwd.getText().toString();
        // Checks run in the order name, code, password, agreement box; the first failing one shows
        // its toast and stops, so at most one message appears per tap.
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入手机号码");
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
        if (!cbRegister.isChecked()) {
            showShortToast("请先阅读用户协议和隐私政策！");
            return;
        }
        hideKeyboard();
        loadregister();
    }

    private void loadregister() {
        showLodingDialog();
        // payChannel is read at send time, so the last radio choice before tapping register is the
        // one sent.
        Retrofit.getApi().register(name, pwd, code, "0", payChannel).enqueue(new ApiCallBack<BaseEntity<User>>() {
            @Override
            public String onResult(boolean success, BaseEntity<User> user, String msg) {
                closeLodingDialog();
                if (success) {
                    if (user != null) {
                        // The user is stored locally before the next screen opens; updateImei runs
                        // in the background and its result is ignored.
                        StoreMember.getInstance().saveMember(context, user.getData());
                        updateImei(name);
                        Intent intent = new Intent(context, FingerPrintRegisterActivity.class);
                        intent.putExtra("cellPhone", user.getData().getCELLPHONENUMBER());
                        startActivity(intent);
                        // Finishing removes the register screen, so going back from the
                        // fingerprint step does not return here.
                        finish();
                    } else {
                        showShortToast(context.getString(com.le.xuanyuantong.R.string.no_data));
                    }
                } else {
                    showShortToast(msg);
                }
                return msg;
            }
        });
    }

    /**
     * 注册协议/用户协议
     */
    private void getRegisterProtrolInfo(String channel) {
        showLodingDialog();
        // The channel string comes from OnClick; only the first returned entry is opened in
        // WebActivity.
        Retrofit.getApi().getHelpInfo(0, channel).enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
            @Override
            public String onResult(boolean success, BaseEntity<List<InfoBean>> infoBean, String msg) {
                closeLodingDialog();
                if (success) {
                    if (infoBean != null) {
                        List<InfoBean> infoBeans = infoBean.getData();
                        // An empty or missing list closes the dialog without any message or
                        // navigation.
                        if (infoBeans != null && !infoBeans.isEmpty()) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("infoBean", infoBeans.get(0));
                            startActivity(intent);
                        }
                    } else {
                        showShortToast(context.getString(com.le.xuanyuantong.R.string.no_data));
                    }
                } else {
                    showShortToast(msg);
                }
                return msg;
            }
        });
    }

    /**
     * Runs 180000 ms in 1000 ms steps; each tick shows whole seconds left by integer division,
     * e.g. 42500 ms remaining shows 42.
     */
    private CountDownTimer time = new CountDownTimer(180000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick and restored only in onFinish, so the code
            // button stays disabled for the full three minutes.
            btCode.setClickable(false);
            btCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btCode.setText("重新获取");
            btCode.setClickable(true);
        }
    };

    private void updateImei(String phonenumber) {
        // DeviceIdUtil supplies the device id sent with the phone number; the callback only
        // returns the message.
        Retrofit.getApi().updateImei(phonenumber, DeviceIdUtil.getDevUUid(this)).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean success, BaseEntity baseEntity, String msg) {
                return msg;
            }
        });
    }
}
