/*
 * Collects a real name, an ID card number and a sex choice, checks them locally, and submits them
 * to the verification API together with the stored member's phone number and token. The sex is
 * picked from a list dialog whose listener sets sexCode and sex, and commit reads these values. On
 * success the member record is updated and saved, the next screen opens and this one finishes. On
 * failure the server's message is shown.
 */
package com.le.xuanyuantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Payment.PATrueNameShowActivity;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.util.Utils;
import com.le.xuanyuantong.view.BankListDialog;

import java.util.ArrayList;
import java.util.List;

public class VerifiedActivity extends BaseActivity {

    TextView tvTitle;
    TextView tvBack;
    EditText et_true_name;
    EditText et_card_number;
    TextView tvSex;
    Button btn_commit;

    private User user;
    private List<String> sexList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifed);
        ButterKnife.bind(this);

        sexList = new ArrayList<>();
        tvTitle.setText("实名认证");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member is reloaded on each resume, so commit sends the phone number and token of the
        // member stored at that moment.
        user = StoreMember.getInstance().getMember(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            default:
                break;
        }
    }

    private void showSexDialog() {
        // The list is cleared first because it is shared with the listener, and reopening the
        // dialog would otherwise append the two options again.
        sexList.clear();

        BankListDialog dialog = new BankListDialog(context, "SEX");

        sexList.add("男");
        sexList.add("女");
        dialog.setBankListBean(sexList);
        dialog.setOnConfirmListner(listner);
        dialog.show();
    }

    /**
     * sexCode stays null until a choice is made, which is how commit detects that no sex was
     * picked. sex defaults to 1 and is the value that gets sent.
     */
    private String sexCode;
    private int sex = 1;
    private BankListDialog.OnConfirmListner listner = new BankListDialog.OnConfirmListner() {
        @Override
        public void selectItem(int position, String fla) {
            // The "SEX" tag passed to the dialog comes back here, so selections from a dialog with
            // any other tag are ignored.
            if (fla.equals("SEX")) {
                tvSex.setText(sexList.get(position));
                // The item "男" at index 0 maps to code "1" and sex 1. Any other item maps to "0"
                // and 0.
                if (sexList.get(position).equals("男")) {
                    sexCode = "1";
                    sex = 1;
                } else {
                    sexCode = "0";
                    sex = 0;
                }
            }
        }
    };

    private void commit() {
        final String name = et_true_name.getText().toString().trim();
        final String carNo = et_card_number.getText().toString().trim();
        // Checks run in the order name, ID number, sex. The first failure shows its own toast and
        // returns before any request is made.
        if (TextUtils.isEmpty(name)) {
            showShortToast("姓名不能为空");
            return;
        } else if (!Utils.isChinese(name)) {
            showShortToast("请输入中文字符");
            return;
        }
        if (TextUtils.isEmpty(carNo)) {
            showShortToast("身份证号不能为空");
            return;
        } else if (!Utils.isCardId(carNo)) {
            showShortToast("请输入正确身份证号");
            return;
        }

        if (TextUtils.isEmpty(sexCode)) {
            showShortToast("性别不能为空");
            return;
        }

        showLodingDialog();
        Retrofit.getApi().verified(user.getCELLPHONENUMBER(), user.getTOKEN(),
                name, carNo, sex).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity baseEntity, String errorMsg) {
                closeLodingDialog();
                if (isSuccess) {
                    showShortToast("实名认证开通成功");

                    user.setREALNAME(name);
                    user.setIDCARDNUMBER(carNo);
                    // The local copy takes the submitted name, the number and status 2 before it
                    // is saved, so later reads of the stored member see them.
                    user.setCERTIFICATIONSTATUS(2);
                    StoreMember.getInstance().saveMember(context,user);

                    Intent intent = new Intent(context, PATrueNameShowActivity.class);
                    intent.putExtra("isFlag",true);
                    startActivity(intent);
                    finish();

                } else {
                    showShortToast(errorMsg);
                }
                return errorMsg;
            }
        });
    }
}
