/*
 * Lets the member edit the nickname. The current nickname is shown in the edit box, checked on
 * save and sent to the server as update type 0. On success it is stored and reported to the caller
 * with result code 10011, which SelfInfoActivity uses to reload.
 */
package com.le.xuanyuantong.ui.Main;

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
import com.le.xuanyuantong.util.StoreMember;

/**
 * 类描述：个人昵称修改
 */
public class SelfNameActivity extends BaseActivity {

    TextView tvBack;
    TextView tvTitle;
    TextView tvName;
    EditText etContent;

    private String nick;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_name_edit);
        ButterKnife.bind(this);
        tvTitle.setText("修改昵称");
        initData();
    }

    protected void initData() {
        user = StoreMember.getInstance().getMember(this);
        // Reads the member from the store; this same object is edited and sent on save.
        etContent.setText(user.getNICKNAME());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_save:
                saveEdit();
                break;
        }
    }

    public void saveEdit() {
        nick = etContent.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            showShortToast("昵称不能为空");
            return;
        }
        // Length counts UTF-16 chars with no trimming, so 10 characters pass, 11 are rejected and
        // spaces count.
        if (nick.length() > 10) {
            showShortToast("昵称不能大于最大长度");
            return;
        }
        hideKeyboard();
        // The cached user gets the new nickname before the request; on failure the store is not
        // updated.
        user.setNICKNAME(nick);
        updateUserInfo(user);
    }


    public void updateUserInfo(User user) {
        showLodingDialog();
        Retrofit.getApi().updateUserInfo(user.getCELLPHONENUMBER(), user.getTOKEN(), 0, user.getNICKNAME())
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity member, String msg) {
                        closeLodingDialog();
                        if (isOk) {
                            StoreMember.getInstance().saveMember(context, user);  // 缓存用户信息
                            showShortToast("修改成功");
                            // 10011 tells SelfInfoActivity, which opened this screen with request
                            // code 101, to reload the stored member.
                            setResult(10011);
                            finish();
                        } else {
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }

}
