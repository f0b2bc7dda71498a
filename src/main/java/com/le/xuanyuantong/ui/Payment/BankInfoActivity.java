/*
 * Shows the user's bound bank card. onCreate inflates the layout, has ButterKnife fill the view
 * fields, sets the title, then requests the card for the stored member's phone number. The
 * asynchronous callback closes the loading dialog and either loads the card image with Glide and
 * shows the last four digits, or shows a toast; the back view finishes the screen.
 */
package com.le.xuanyuantong.ui.Payment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BankCardInfoBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.StoreMember;

public class BankInfoActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so initView and initData must run after that call.
     */
    ImageView ivBankInfo;
    TextView tvBankNumber;
    TextView tvTitle;
    TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("银行卡");
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void initData() {
        // Requires a stored member, since its phone number is the key for the card request.
        User user = StoreMember.getInstance().getMember(context);
        showLodingDialog();
        Retrofit.getApi().getBankCard(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity<BankCardInfoBean>>() {
            @Override
            public String onResult(boolean isOk, BaseEntity<BankCardInfoBean> entity, String str) {
                closeLodingDialog();
                if (isOk) {
                    if (entity != null) {
                        BankCardInfoBean bankCardInfoBean = entity.getData();
                        Glide.with(context).load(bankCardInfoBean.getCARDIMAGE()).into(ivBankInfo);
                        String CardNo = bankCardInfoBean.getBOUNDACCNO();
                        // Keeps the last four characters, e.g. a number ending 7890 shows 7890;
                        // the number must have at least four characters.
                        CardNo = CardNo.substring(CardNo.length() - 4, CardNo.length());
                        tvBankNumber.setText(CardNo);
                    } else {
                        showShortToast(context.getString(R.string.no_data));
                    }
                } else {
                    showShortToast(str);
                }
                return str;
            }
        });
    }
}
